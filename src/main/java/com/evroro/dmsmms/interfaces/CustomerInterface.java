package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.Customer;

/**
 * Row actions of the customer lists.
 */
public interface CustomerInterface {
    void onCheckinCustomerSelected(Customer customer);
    void onCustomerSelected(Customer customer);
    void onDeleted(Customer customer);
}
