/*
 * Shows the KPI report screen as two swipeable tabs in a ViewPager, after setting the host
 * MainActivity's toolbar title and back button. onCreateView runs setTab, initView and
 * setViewPager in that order, because setViewPager needs the viewPager and tab fields that
 * initView finds. The page fragments are held by a ViewPagerAdapter on the child fragment manager.
 * The same bottom-bar reselect handling as the report menu is installed again here, since that
 * listener is shared by every screen that sets it.
 */
package com.evroro.dmsmms.ux.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ViewPagerAdapter;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.evroro.dmsmms.ux.fragment.report_kpi.NOPSDSFragment;
import com.evroro.dmsmms.ux.fragment.report_kpi.StatisticReportFragment;
import com.google.android.material.tabs.TabLayout;
import com.roughike.bottombar.OnTabReselectListener;

public class ReportKPIFragment extends Fragment {
    private ViewPagerAdapter adapter;
    private ViewPager viewPager;
    private TabLayout tab;

    public static ReportKPIFragment newInstance() {
        ReportKPIFragment fragment = new ReportKPIFragment();
        Bundle bundle = new Bundle();
        // The bundle is empty; it only ensures getArguments returns a non-null bundle.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu below is called and can hide the activity's menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MainActivity or each cast throws. Unlike the report menu, bottom bar
        // visibility is left as the previous screen set it, and the back area calls onBackPressed,
        // so it follows the activity's normal back handling instead of jumping to the home screen.
        View view = inflater.inflate(R.layout.fragment_report_kpi, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Báo cáo KPI");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // setViewPager reads viewPager and tab, so initView must run first or setAdapter throws
        // NullPointerException.
        setTab();
        initView(view);
        setViewPager();
        return view;
    }

    private void setTab() {
        ((MainActivity) getActivity()).bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int tabId) {
                switch (tabId) {
                    case R.id.action_home:
                        // getActivity is null once the fragment is detached, so the call throws
                        // NullPointerException, which is logged rather than crashing.
                        try {
                            ((MainActivity) getActivity()).onHomeSelected();

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.action_location:
                        try {
                            ((MainActivity) getActivity()).onMapSelected();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        break;
                    case R.id.action_notification:
                        try {
                            ((MainActivity) getActivity()).onNotificationSelected();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.action_account:
                        try {
                            ((MainActivity) getActivity()).onAccountSelected();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.action_sync:
                        // Sync is offered only with a network; otherwise a warning dialog whose
                        // callbacks do nothing is shown.
                        if (Utils.checkNetwork(getContext())) {
                            ProgressSyncDialog.newInstance(new SyncInterface() {
                                @Override
                                public void onSyncSuccess() {
                                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thành công", MsgUtils.ToastLength.SHORT);
                                }

                                @Override
                                public void onSyncFail() {
                                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thất bại", MsgUtils.ToastLength.SHORT);
                                }
                            }).show(getFragmentManager(), "ProgressSyncDialog");
                        } else
                            WarnDialog.newInstance(getString(R.string.No_network_connection), "Vui lòng bật 4G/3G/Wifi để tiếp tục", new PopupInterface() {
                                @Override
                                public void successDialog() {

                                }

                                @Override
                                public void warnDialog() {

                                }

                                @Override
                                public void yesOption() {

                                }

                                @Override
                                public void noOption() {

                                }
                            }).show(getFragmentManager(), "WarnDialog");
                        break;
                }
            }
        });
    }

    private void setViewPager() {
        // The child fragment manager ties the pages to this fragment's lifecycle instead of the
        // activity's. addFrag order is page order, so the statistics report is page 0 and
        // NOPSDSFragment is page 1.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(StatisticReportFragment.newInstance(), "Báo cáo KPIs");
        adapter.addFrag(NOPSDSFragment.newInstance(), "KH không PSDS");
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, labelled from the adapter's page
        // titles, and keeps tab selection and swiping in step; it comes after setAdapter so both
        // pages exist when the tabs are built.
        tab.setupWithViewPager(viewPager);
    }

    private void initView(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        tab = view.findViewById(R.id.tabs);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null for an id the menu lacks, so this requires all six ids in the
        // activity's options menu; each is hidden while the KPI screen is shown.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

}
