/*
 * Wraps the JSON "results" array so Gson can deserialize it straight into a list of
 * CustomerNoteProduct.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerNoteProductResponse {

    @SerializedName("results")
    private List<CustomerNoteProduct> list;

    public List<CustomerNoteProduct> getList() {
        return list;
    }

    public void setList(List<CustomerNoteProduct> list) {
        this.list = list;
    }
}
