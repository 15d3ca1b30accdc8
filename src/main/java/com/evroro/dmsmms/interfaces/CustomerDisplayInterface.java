/*
 * Three row callbacks; check-in passes a CustomerDisplay while selection and deletion pass a plain
 * Customer.
 */
package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.CustomerDisplay;

/**
 * Row actions of the display-customer lists.
 */
public interface CustomerDisplayInterface {
    void onCustomerSelected(Customer customer);
    void onCheckinCustomerSelected(CustomerDisplay customer);
    void onDeleted(Customer customer);
}
