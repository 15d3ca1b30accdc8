/*
 * Wraps the list of Customer objects that Gson reads from the "results" array of a reply.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerResponse {

    @SerializedName("results")
    private List<Customer> list;

    public List<Customer> getList() {
        return list;
    }
}
