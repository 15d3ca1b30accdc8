/*
 * Gson wrapper whose "results" array becomes the support-type list; null when the key is missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TypeOfSupportResponse {

    @SerializedName("results")
    private List<TypeOfSupport> list;

    public List<TypeOfSupport> getList() {
        return list;
    }
}
