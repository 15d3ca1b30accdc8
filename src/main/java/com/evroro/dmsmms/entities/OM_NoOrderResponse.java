/*
 * Collects the "NoOrders" array of a JSON response into OM_NoOrder entries; the list is null when
 * that key is missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_NoOrderResponse {
    @SerializedName("NoOrders")
    private List<OM_NoOrder> list;

    public List<OM_NoOrder> getList() {
        return list;
    }

    public void setList(List<OM_NoOrder> list) {
        this.list = list;
    }
}
