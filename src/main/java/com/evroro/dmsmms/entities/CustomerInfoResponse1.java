/*
 * Wraps a single CustomerInfoData object found under the JSON key "results", rather than a list.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerInfoResponse1 {

    @SerializedName("results")
    private CustomerInfoData item;

    public CustomerInfoData getItem() {
        return item;
    }

    public void setItem(CustomerInfoData item) {
        this.item = item;
    }
}
