/*
 * Wraps a JSON object whose "results" array Gson maps to a list of stock rows; the list is null
 * when the key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IN_ItemLocIMPResponse {
    @SerializedName("results")
    private List<IN_ItemLocIMP> list;

    public List<IN_ItemLocIMP> getList() {
        return list;
    }

    public void setList(List<IN_ItemLocIMP> list) {
        this.list = list;
    }
}
