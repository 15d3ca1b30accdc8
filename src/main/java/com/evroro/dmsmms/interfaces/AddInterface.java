package com.evroro.dmsmms.interfaces;

/**
 * Result of the add-customer dialog.
 */
public interface AddInterface {
    void onSuccesful(String mess);
}
