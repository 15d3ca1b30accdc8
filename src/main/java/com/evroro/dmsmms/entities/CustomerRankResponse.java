/*
 * Wraps the JSON "results" array so Gson can deserialize it straight into a list of CustomerRank.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerRankResponse {

    @SerializedName("results")
    private List<CustomerRank> list;

    public List<CustomerRank> getList() {
        return list;
    }

    public void setList(List<CustomerRank> list) {
        this.list = list;
    }
}
