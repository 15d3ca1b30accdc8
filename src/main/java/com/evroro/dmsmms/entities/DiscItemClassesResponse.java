/*
 * Wraps the DiscItemClasses rows that Gson reads from the "results" array of a reply.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscItemClassesResponse {

    @SerializedName("results")
    private List<DiscItemClasses> list;

    public List<DiscItemClasses> getList() {
        return list;
    }
}
