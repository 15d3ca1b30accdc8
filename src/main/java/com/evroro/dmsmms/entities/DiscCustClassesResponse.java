/*
 * Wraps the DiscCustClasses rows that Gson reads from the "results" array of a reply.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscCustClassesResponse {

    @SerializedName("results")
    private List<DiscCustClasses> list;

    public List<DiscCustClasses> getList() {
        return list;
    }
}
