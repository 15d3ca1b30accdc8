package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of LOAD_ORDER: the salesman's orders (order headers) under "Orders".
 */
public class Cart {

    @SerializedName("Orders")
    private List<CartItem> cartItems;

    public List<CartItem> getCartItems() {
        return cartItems;
    }
}
