/*
 * Wraps the Discounts rows that Gson reads from the "results" array of a reply.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscountsResponse {

    @SerializedName("results")
    private List<Discounts> list;

    public List<Discounts> getList() {
        return list;
    }
}
