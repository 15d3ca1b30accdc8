/*
 * Wraps the list of Reason rows that Gson reads from the JSON key "results".
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReasonsResponse {

    @SerializedName("results")
    private List<Reason> list;

    public List<Reason> getList() {
        return list;
    }
}
