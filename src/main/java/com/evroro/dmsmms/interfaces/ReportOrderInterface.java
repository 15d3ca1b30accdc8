package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.CartItem;

/**
 * Rows of the salesman's orders of the day.
 */
public interface ReportOrderInterface {
    void onOrderSelected(CartItem cartItem);
    void onDelete(CartItem cartItem, String status);
    void onShare(CartItem cartItem);
}
