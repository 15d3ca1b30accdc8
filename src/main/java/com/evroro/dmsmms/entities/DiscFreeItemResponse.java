/*
 * Wraps the DiscFreeItems rows that Gson reads from the "results" array of a reply.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscFreeItemResponse {

    @SerializedName("results")
    private List<DiscFreeItems> list;

    public List<DiscFreeItems> getList() {
        return list;
    }
}
