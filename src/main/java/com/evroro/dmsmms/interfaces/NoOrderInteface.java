package com.evroro.dmsmms.interfaces;

/**
 * The no-order dialog asks to create an order instead.
 */
public interface NoOrderInteface {
    void OnCreateOrder();
}
