package com.evroro.dmsmms.interfaces;

/**
 * Display break / product selection dialog.
 */
public interface SelectDisplayInterface {
    /**
     * subPosition is a second index inside the row at position, given together with the item code.
     */
    void onChangeDisplayBreak(int position, int subPosition, String itemCode);
    /**
     * status is the new selected state of the product.
     */
    void onProductSelected(int position, String itemCode, boolean status);
    void onSaveDisplay();
    void onCancel();
}
