/*
 * Wraps a JSON reply whose array sits under the "SalesPriceDetails" key, not the "results" key the
 * other wrappers use; getList returns that list, or null if the key was absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesPriceDetailResponse {
    @SerializedName("SalesPriceDetails")
    private List<SalesPriceDetail> list;

    public List<SalesPriceDetail> getList() {
        return list;
    }

    public void setList(List<SalesPriceDetail> list) {
        this.list = list;
    }
}
