/*
 * Wraps the list of DisplayHeader rows that Gson reads from the JSON key "results" of an answer.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DisplayHeaderResponse {

    @SerializedName("results")
    private List<DisplayHeader> list;

    public List<DisplayHeader> getList() {
        return list;
    }
}
