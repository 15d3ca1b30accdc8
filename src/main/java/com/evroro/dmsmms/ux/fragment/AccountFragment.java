/*
 * Builds the account tab. onCreate reads the active user once, and onCreateView sets up the shared
 * MainActivity toolbar, fills five text views from that user and wires the log-out button. Log-out
 * needs a network connection and then runs a ProgressSyncDialog whose SyncInterface callbacks
 * decide the outcome: success clears the user and restarts at the login screen in a fresh task,
 * while failure only shows a toast. onResume marks the bottom-bar tab each time the fragment comes
 * to the front.
 */
package com.evroro.dmsmms.ux.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evroro.dmsmms.LoginPageActivity;
import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;

/**
 * Account tab: the salesman's details and log-out. Log-out first sends the day's data with a
 * log-out sync; only when it succeeds is the user removed and the login screen shown again.
 */
public class AccountFragment extends Fragment {
    /**
     * Read once in onCreate; when it is null the account fields keep their layout text.
     */
    private User user;

    public static AccountFragment newInstance() {
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = SettingsMy.getActiveUser(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be MainActivity, or the casts below throw ClassCastException. The toolbar
        // shows this tab's title, the home icon is hidden, and tapping the back area calls
        // onHomeSelected.
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText(getString(R.string.main_tab_account));
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onHomeSelected();
            }
        });

        if (user != null) {
            ((TextView) view.findViewById(R.id.txt_account_code)).setText(user.getUserCode());
            ((TextView) view.findViewById(R.id.txt_account_name)).setText(user.getName());
            ((TextView) view.findViewById(R.id.txt_account_phone)).setText(user.getPhone());
            ((TextView) view.findViewById(R.id.txt_account_email)).setText(user.getEmail());
            ((TextView) view.findViewById(R.id.txt_account_cpny)).setText(user.getCpnyCode());
        }
        view.findViewById(R.id.btn_logout).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                logout();
            }
        });
        return view;
    }

    private void logout() {
        // Without a network connection the sync is never started and the user stays logged in.
        if (!Utils.checkNetwork(getActivity())) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, getString(R.string.No_network_connection), MsgUtils.ToastLength.SHORT);
            return;
        }
        ProgressSyncDialog.newInstance(true, "0", new SyncInterface() {
            @Override
            public void onSyncSuccess() {
                // The stored user is removed before the login screen starts. NEW_TASK together
                // with CLEAR_TASK empties the task, so pressing back on the login screen cannot
                // return to MainActivity, and finish ends this activity as well.
                LoginPageActivity.logoutUser(getActivity());
                Intent intent = new Intent(getActivity(), LoginPageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void onSyncFail() {
                // A failed sync leaves the user logged in, and only a toast is shown.
                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, getString(R.string.main_logout_fail), MsgUtils.ToastLength.SHORT);
            }
        }).show(getFragmentManager(), "ProgressSyncDialog");
    }

    @Override
    public void onResume() {
        // Selecting tab 3 here also updates the bottom bar when this fragment returns from the
        // back stack.
        super.onResume();
        ((MainActivity) getActivity()).selectTab(3);
    }
}
