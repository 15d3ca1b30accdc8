/*
 * Wraps the JSON "results" array so Gson can deserialize a product history response directly into
 * a list of CustomerProductHistory.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerProductHistoryResponse {
    @SerializedName("results")
    private List<CustomerProductHistory> list;

    public List<CustomerProductHistory> getList() {
        return list;
    }

    public void setList(List<CustomerProductHistory> list) {
        this.list = list;
    }
}
