/*
 * Wraps the list of Product entries that Gson reads from the JSON key "results".
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductsResponse {

    @SerializedName("results")
    private List<Product> list;

    public List<Product> getList() {
        return list;
    }
}
