/*
 * Gson target wrapping the "results" array as OM_DiscSeq_Opt objects; the list is null when the
 * key is missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DiscSeq_OptRespones {
    @SerializedName("results")
    private List<OM_DiscSeq_Opt> list;

    public List<OM_DiscSeq_Opt> getList() {
        return list;
    }

    public void setList(List<OM_DiscSeq_Opt> list) {
        this.list = list;
    }
}
