/*
 * Wraps the CustNoOrders JSON array so Gson can deserialize the whole response into one list of
 * CustNoOrder.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustNoOrderResponse {

    @SerializedName("CustNoOrders")
    private List<CustNoOrder> list;

    public List<CustNoOrder> getList() {
        return list;
    }

    public void setList(List<CustNoOrder> list) {
        this.list = list;
    }
}
