/*
 * Wraps the DiscCusts rows that Gson reads from the "results" array of a reply.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscCustsResponse {

    @SerializedName("results")
    private List<DiscCusts> list;

    public List<DiscCusts> getList() {
        return list;
    }
}
