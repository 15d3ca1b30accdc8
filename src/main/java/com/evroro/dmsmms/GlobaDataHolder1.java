package com.evroro.dmsmms;

import com.evroro.dmsmms.entities.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Second process-wide holder: the products picked on the customer note-product screen, which
 * clears it when the user leaves with the back button.
 */
public class GlobaDataHolder1 {
    private static GlobaDataHolder1 globaDataHolder;

    private final List<Product> a = new ArrayList<>();

    private GlobaDataHolder1() {
    }

    public static synchronized GlobaDataHolder1 getGlobaDataHolder() {
        if (globaDataHolder == null) {
            globaDataHolder = new GlobaDataHolder1();
        }
        return globaDataHolder;
    }

    public List<Product> getA() {
        return a;
    }
}
