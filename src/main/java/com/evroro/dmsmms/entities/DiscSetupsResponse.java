/*
 * Wraps the DiscSetups rows that Gson reads from the "results" array of a reply.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscSetupsResponse {

    @SerializedName("results")
    private List<DiscSetups> list;

    public List<DiscSetups> getList() {
        return list;
    }
}
