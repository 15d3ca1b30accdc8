/*
 * Wraps the CustomerInfoRevenues JSON array so Gson can deserialize the response straight into a
 * list of CustomerInfo.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerInfoResponse {

    @SerializedName("CustomerInfoRevenues")
    private List<CustomerInfo> list;

    public List<CustomerInfo> getList() {
        return list;
    }

    public void setList(List<CustomerInfo> list) {
        this.list = list;
    }
}
