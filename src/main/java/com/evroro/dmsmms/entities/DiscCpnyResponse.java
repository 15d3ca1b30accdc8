/*
 * Wraps the DiscCpny rows that Gson reads from the "results" array of a reply.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscCpnyResponse {

    @SerializedName("results")
    private List<DiscCpny> list;

    public List<DiscCpny> getList() {
        return list;
    }
}
