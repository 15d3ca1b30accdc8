/*
 * Gson reads the answer's results array into this list; getList returns null when that key is
 * absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigurationResponse {

    @SerializedName("results")
    private List<Configuration> list;

    public List<Configuration> getList() {
        return list;
    }
}
