package com.evroro.dmsmms.interfaces;

/**
 * Callbacks of WarnDialog, YesNoDialog and SuccessDialog.
 */
public interface PopupInterface {
    /** The single button of WarnDialog. */
    void warnDialog();
    void yesOption();
    void noOption();
    void successDialog();
}
