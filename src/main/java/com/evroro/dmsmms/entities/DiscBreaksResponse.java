/*
 * Wraps the DiscBreaks rows that Gson reads from the "results" array of a reply.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscBreaksResponse {

    @SerializedName("results")
    private List<DiscBreaks> list;

    public List<DiscBreaks> getList() {
        return list;
    }
}
