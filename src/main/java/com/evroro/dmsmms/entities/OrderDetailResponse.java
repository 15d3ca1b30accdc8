/*
 * Gson fills item from the JSON "results" object as one CartItemDetailRes; getItem returns it, or
 * null when absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OrderDetailResponse {
    @SerializedName("results")
    private CartItemDetailRes item;

    public CartItemDetailRes getItem() {
        return item;
    }

    public void setItem(CartItemDetailRes item) {
        this.item = item;
    }
}
