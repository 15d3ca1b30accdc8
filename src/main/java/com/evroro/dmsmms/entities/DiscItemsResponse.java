/*
 * Wraps the DiscItems rows that Gson reads from the "results" array of a reply.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscItemsResponse {

    @SerializedName("results")
    private List<DiscItems> list;

    public List<DiscItems> getList() {
        return list;
    }
}
