/*
 * Gson target wrapping the "results" array as OM_DisplayBreak objects; the list is null if the key
 * is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayBreakResponse {
    @SerializedName("results")
    private List<OM_DisplayBreak> list;

    public List<OM_DisplayBreak> getList() {
        return list;
    }

    public void setList(List<OM_DisplayBreak> list) {
        this.list = list;
    }
}
