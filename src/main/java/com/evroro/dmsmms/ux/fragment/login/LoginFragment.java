/*
 * Shows a user code field and a password field, checks that both have content, and passes them to
 * a LoginDialogInterface; a second tappable text passes an export request to the same interface.
 * The interface is stored by newInstance in a plain field, not in the arguments, so a fragment the
 * system rebuilds through its no-argument constructor starts without it. In that case onCreateView
 * takes the host activity if it implements the interface. The initial user code does travel in the
 * arguments.
 */
package com.evroro.dmsmms.ux.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.interfaces.LoginDialogInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Login tab of LoginPageActivity: user code and password, handed to
 * LoginDialogInterface.login(userCode, password). An empty field is refused with a toast and no
 * request is made. The user code field starts with the given code, else with the last code used
 * (SettingsMy.getUserEmailHint). "Xuất dữ liệu" hands the local database to the activity
 * (LoginDialogInterface.exportData).
 */
public class LoginFragment extends Fragment {
    /**
     * Bundle key for the initial user code; unlike the listener field, arguments survive the
     * fragment being recreated.
     */
    private static final String ARG_USER_CODE = "user_code";

    private LoginDialogInterface loginDialogInterface;
    private TextInputLayout userCodeInput;
    private TextInputLayout passwordInput;

    /**
     * The listener is only held on this instance. A null or empty userCode is stored as given and
     * replaced later by the saved hint.
     */
    public static LoginFragment newInstance(LoginDialogInterface loginDialogInterface, String userCode) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_USER_CODE, userCode);
        LoginFragment fragment = new LoginFragment();
        fragment.loginDialogInterface = loginDialogInterface;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Fallback for an instance that lacks the listener, such as one rebuilt after recreation.
        // If the activity does not implement the interface, taps on both controls do nothing.
        if (loginDialogInterface == null && getActivity() instanceof LoginDialogInterface) {
            loginDialogInterface = (LoginDialogInterface) getActivity();
        }
        userCodeInput = view.findViewById(R.id.login_user_code_input);
        passwordInput = view.findViewById(R.id.login_password_input);
        Button btnLogin = view.findViewById(R.id.login_btn_login);
        TextView txtExport = view.findViewById(R.id.login_export_data);

        // Bundle.getString with a default also returns "" when null was stored, so newInstance(i,
        // null) and newInstance(i, "") both end up using SettingsMy.getUserEmailHint().
        String userCode = getArguments() == null ? "" : getArguments().getString(ARG_USER_CODE, "");
        if (userCode.isEmpty()) {
            userCode = SettingsMy.getUserEmailHint();
        }
        Utils.setTextToInputLayout(userCodeInput, userCode);

        btnLogin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only the user code is trimmed: "  NV001 " is sent as "NV001". A password of
                // spaces counts as filled and is sent exactly as typed.
                String user = Utils.getTextFromInputLayout(userCodeInput).trim();
                String password = Utils.getTextFromInputLayout(passwordInput);
                // The checks run in order, so when both fields are empty only the user-code toast
                // appears.
                if (user.isEmpty()) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, getString(R.string.login_empty_user_code), MsgUtils.ToastLength.SHORT);
                    return;
                }
                if (password.isEmpty()) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, getString(R.string.login_empty_password), MsgUtils.ToastLength.SHORT);
                    return;
                }
                // The keyboard is closed before the login call so it does not cover whatever the
                // interface shows next.
                Utils.hideSoftKeyboard(getActivity(), userCodeInput, passwordInput);
                if (loginDialogInterface != null) {
                    loginDialogInterface.login(user, password);
                }
            }
        });

        txtExport.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (loginDialogInterface != null) {
                    loginDialogInterface.exportData();
                }
            }
        });
        return view;
    }
}
