package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.AddressCode;

/**
 * A province, district or ward picked from an address list.
 */
public interface AddressInterface {
    void onAdress(AddressCode address);
}
