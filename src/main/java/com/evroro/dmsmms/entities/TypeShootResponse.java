/*
 * Gson wrapper whose "results" array becomes the photo-type list; null when the key is missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TypeShootResponse {

    @SerializedName("results")
    private List<TypeOfShoots> list;

    public List<TypeOfShoots> getList() {
        return list;
    }
}
