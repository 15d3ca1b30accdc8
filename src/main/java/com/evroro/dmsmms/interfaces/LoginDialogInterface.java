package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.User;

/**
 * Login screen actions, implemented by LoginPageActivity.
 */
public interface LoginDialogInterface {
    void successfulLoginOrRegistration(User user);
    void login(String username, String password);
    void exportData();
}
