/*
 * Wraps a JSON reply whose "results" array Gson reads into SalesPriceApplyFor records; getList
 * returns that list as is, or null when the key was absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesPriceApplyForResponse {
    @SerializedName("results")
    private List<SalesPriceApplyFor> list;

    public List<SalesPriceApplyFor> getList() {
        return list;
    }

    public void setList(List<SalesPriceApplyFor> list) {
        this.list = list;
    }
}
