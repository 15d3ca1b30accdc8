/*
 * Wraps the list of DisplayDetail entries that Gson reads from the JSON key "results" of an
 * answer.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DisplayDetailResponse {

    @SerializedName("results")
    private List<DisplayDetail> list;

    public List<DisplayDetail> getList() {
        return list;
    }
}
