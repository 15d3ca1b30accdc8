package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.Order;

/**
 * A recent order picked.
 */
public interface OrderInterface {
    void onOrderSelected(Order order);
}
