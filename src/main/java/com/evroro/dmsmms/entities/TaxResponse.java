/*
 * Gson wrapper whose "results" array becomes list; list is null if that key is missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaxResponse {

    @SerializedName("results")
    private List<Tax> list;

    public List<Tax> getList() {
        return list;
    }
}
