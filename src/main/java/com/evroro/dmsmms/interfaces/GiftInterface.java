package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.ProductGiftDisplay;

/**
 * Gift quantity entered in the gift list.
 */
public interface GiftInterface {
    void onQty(ProductGiftDisplay gift);
}
