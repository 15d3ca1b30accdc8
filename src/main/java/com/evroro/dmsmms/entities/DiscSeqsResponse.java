/*
 * Wraps the DiscSeqs rows that Gson reads from the "results" array of a reply.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscSeqsResponse {

    @SerializedName("results")
    private List<DiscSeqs> list;

    public List<DiscSeqs> getList() {
        return list;
    }
}
