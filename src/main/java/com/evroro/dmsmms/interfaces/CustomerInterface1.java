/*
 * Four row callbacks over three types: selection gets a Customer, check-in a CustomerDisplay, and
 * level change and deletion a CustomerRegister.
 */
package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.CustomerDisplay;
import com.evroro.dmsmms.entities.CustomerRegister;

/**
 * Row actions of the programme registration lists.
 */
public interface CustomerInterface1 {
    void onCustomerSelected(Customer customer);
    void onCheckinCustomerSelected(CustomerDisplay customer);
    void onChangeLevel(CustomerRegister customer);
    void onDeleted(CustomerRegister customer);
}
