/*
 * Gson wrapper whose "results" array becomes the unit-conversion list; null when the key is
 * missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnitConversionsResponse {

    @SerializedName("results")
    private List<UnitConversions> list;

    public List<UnitConversions> getList() {
        return list;
    }
}
