/*
 * Shows a home screen of six tappable tiles inside MainActivity, and each tile opens another
 * screen through a navigation method on that activity. onCreateView inflates the layout,
 * reconfigures the host's title, toolbar, back button and bottom bar, then initData binds the tile
 * views and their click handlers. onDestroyView releases that binding, and onPrepareOptionsMenu
 * hides the activity's action items while this screen is up. Every handler casts getActivity() to
 * MainActivity, so the fragment only works hosted by that activity.
 */
package com.evroro.dmsmms.ux.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;

public class HomeDisplayFragment extends Fragment {

    /**
     * Loaded from SettingsMy in onCreate and not read again anywhere in this class.
     */
    private User user;

    /**
     * These six views are assigned by HomeDisplayFragment_ViewBinding during initData and set back
     * to null on unbind, so they hold views only between onCreateView and onDestroyView.
     */
    @BindView(R.id.view_display)
    public View viewDisplay;

    @BindView(R.id.view_result)
    public View viewResult;

    @BindView(R.id.view_display_long_term)
    public View viewDisplayLongTerm;

    @BindView(R.id.view_register_long_term)
    public View viewRegistLongTerm;

    @BindView(R.id.view_register)
    public View viewRegist;

    @BindView(R.id.view_list_register)
    public View viewListRegister;

    private ProgressDialog progressDialog;

    private Unbinder unbinder;

    public HomeDisplayFragment() {
    }

    /**
     * The arguments Bundle is empty, so every instance is configured the same way.
     */
    public static HomeDisplayFragment newInstance() {
        HomeDisplayFragment fragment = new HomeDisplayFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment is not asked to take part in the options menu, and
        // onPrepareOptionsMenu below would not run for it.
        setHasOptionsMenu(true);

        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_display, container, false);
        ((MainActivity) getActivity()).txtTitle.setText("Trang chủ");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        initData(view);
        return view;
    }

    @OnClick(R.id.view_register)
    void onViewRegisterOnclick() {
        ((MainActivity) getActivity()).onListProgramSelected();
    }

    @OnClick(R.id.view_list_register)
    void onViewListRegisterOnclick() {
        ((MainActivity) getActivity()).onListProgram1Selected();
    }

    @OnClick(R.id.view_display)
    void onViewDisplayOnclick() {
        ((MainActivity) getActivity()).onSaleSelected();
    }

    /**
     * The long-term display tile opens the same sale screen as the plain display tile, and the
     * long-term register tile below matches the plain register tile.
     */
    @OnClick(R.id.view_display_long_term)
    void onViewDisplayLongTermOnclick() {
        ((MainActivity) getActivity()).onSaleSelected();
    }

    @OnClick(R.id.view_register_long_term)
    void onViewRegistLongTermOnclick() {
        ((MainActivity) getActivity()).onListProgramSelected();
    }

    @OnClick(R.id.view_result)
    void onViewResultOnclick() {
        ((MainActivity) getActivity()).onResultViaDrugStoreSelected();
    }


    private void initData(View view) {
        // Binding must follow inflation because each tile id is looked up in this view. The
        // returned Unbinder is kept so onDestroyView can release the views and listeners.
        unbinder = ButterKnife.bind(this, view);

        progressDialog = Utils.generateprogressDialog(getContext(), false, "Đang tải");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null for an id the menu lacks, so these lines assume the activity's
        // menu defines all six items.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a destroy without a completed bind, and clearing the field stops a
        // second unbind, which would throw IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


}
