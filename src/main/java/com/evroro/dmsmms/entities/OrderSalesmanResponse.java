/*
 * Gson fills list from the JSON array keyed exactly "OrderSalemans"; getList returns it unchanged,
 * or null when the key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderSalesmanResponse {
    @SerializedName("OrderSalemans")
    private List<OrderSalesman> list;

    public List<OrderSalesman> getList() {
        return list;
    }

    public void setList(List<OrderSalesman> list) {
        this.list = list;
    }
}
