/*
 * Wraps the JSON "results" array so Gson can deserialize it straight into a list of CustomerGroup
 * entries.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerGroupResponse {

    @SerializedName("results")
    private List<CustomerGroup> list;

    public List<CustomerGroup> getList() {
        return list;
    }

    public void setList(List<CustomerGroup> list) {
        this.list = list;
    }
}
