/*
 * Wraps the OrderDetails array of a JSON reply as a list of CartItemDetail; the list is null when
 * that key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartDetailResponse {
    public List<CartItemDetail> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<CartItemDetail> cartItems) {
        this.cartItems = cartItems;
    }

    @SerializedName("OrderDetails")
    private List<CartItemDetail> cartItems;
}
