/*
 * Wraps the CustomerSales rows that Gson reads from the "results" array of a reply.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerSalesResponse {

    @SerializedName("results")
    private List<CustomerSales> list;

    public List<CustomerSales> getList() {
        return list;
    }
}
