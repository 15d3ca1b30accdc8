/*
 * Wraps the JSON array under "results" as a list of OM_DisplayQuest; getList returns null when
 * that key is missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayQuestResponse {
    @SerializedName("results")
    private List<OM_DisplayQuest> list;

    public OM_DisplayQuestResponse() {
    }

    public List<OM_DisplayQuest> getList() {
        return list;
    }

    public void setList(List<OM_DisplayQuest> list) {
        this.list = list;
    }
}
