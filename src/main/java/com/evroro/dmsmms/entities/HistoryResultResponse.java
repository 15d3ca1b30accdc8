/*
 * Wraps the list of HistoryResult entries that Gson reads from the JSON key "results" of an
 * answer.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryResultResponse {

    @SerializedName("results")
    private List<HistoryResult> list;

    public List<HistoryResult> getList() {
        return list;
    }
}
