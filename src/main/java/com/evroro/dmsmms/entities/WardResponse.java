/*
 * Gson wrapper whose "results" array becomes AddressCode items for wards; null when the key is
 * missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WardResponse {

    @SerializedName("results")
    private List<AddressCode> list;

    public List<AddressCode> getList() {
        return list;
    }
}
