package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.Product;

/**
 * Quantity dialogs report a checked quantity or a step back.
 */
public interface CheckQtyInterface {
    void onQtyChecked(Product product, String quantity, String name, double value1, double value2);
    void onBack();
}
