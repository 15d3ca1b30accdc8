/*
 * Gson target wrapping the "results" array as OM_DisplayAnswer objects; getList returns null if
 * the key is missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayAnswerResponse {
    @SerializedName("results")
    private List<OM_DisplayAnswer> list;

    public List<OM_DisplayAnswer> getList() {
        return list;
    }
    public void setList(List<OM_DisplayAnswer> list) {
        this.list = list;
    }
}
