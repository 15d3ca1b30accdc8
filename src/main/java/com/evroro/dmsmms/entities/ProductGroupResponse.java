/*
 * Wraps the list of ProductGroup rows that Gson reads from the JSON key "results" of an answer.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductGroupResponse {

    @SerializedName("results")
    private List<ProductGroup> list;

    public List<ProductGroup> getList() {
        return list;
    }
}
