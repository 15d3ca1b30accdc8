/*
 * Wraps a JSON reply whose "results" array Gson reads into StockProduct items. When the key is
 * missing, getList returns a new empty list instead of null, but that list is not kept.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StockProductResponse {
    @SerializedName("results")
    private List<StockProduct> list;

    public List<StockProduct> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<StockProduct> list) {
        this.list = list;
    }
}
