package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.StockProduct;

/**
 * Lot rows of the expiry-date list.
 */
public interface EndDateInterface {
    void onDateSelected(StockProduct.Lot lot);
    void onDeleteSelected(StockProduct.Lot lot);
}
