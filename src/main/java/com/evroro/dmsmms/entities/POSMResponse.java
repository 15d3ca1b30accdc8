/*
 * Gson fills list from the "results" array of POSM rows; getList never returns null.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class POSMResponse {
    @SerializedName("results")
    private List<POSM> list;

    public List<POSM> getList() {
        // The empty list is new on each call and not stored, so adding to it leaves the response
        // unchanged.
        if (list == null) return new ArrayList<>();
        return list;
    }

    public void setList(List<POSM> list) {
        this.list = list;
    }
}
