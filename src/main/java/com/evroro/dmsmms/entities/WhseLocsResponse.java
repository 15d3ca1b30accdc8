/*
 * Gson wrapper whose "results" array becomes the warehouse-location list; null when the key is
 * missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WhseLocsResponse {

    @SerializedName("results")
    private List<WhseLocs> list;

    public List<WhseLocs> getList() {
        return list;
    }
}
