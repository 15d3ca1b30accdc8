/*
 * Single-method callback that hands one StockProduct.Lot to its implementer.
 */
package com.evroro.dmsmms.entities;

public interface LotDateInterface {
    void onDateLot(StockProduct.Lot lot);
}
