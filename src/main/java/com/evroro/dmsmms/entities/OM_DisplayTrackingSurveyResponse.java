/*
 * Collects the "results" array of a survey response into OM_DisplayTrackingSurvey entries; the
 * list is null if Gson finds no such key.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayTrackingSurveyResponse {
    @SerializedName("results")
    private List<OM_DisplayTrackingSurvey> list;

    public List<OM_DisplayTrackingSurvey> getList() {
        return list;
    }

    public void setList(List<OM_DisplayTrackingSurvey> list) {
        this.list = list;
    }
}
