/*
 * Wraps a JSON object whose "Frequencies" array Gson turns into a list of Frequency items; the
 * list is null when the key is missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FrequencyResponse {
    @SerializedName("Frequencies")
    private List<Frequency> list;

    public List<Frequency> getList() {
        return list;
    }

    public void setList(List<Frequency> list) {
        this.list = list;
    }
}
