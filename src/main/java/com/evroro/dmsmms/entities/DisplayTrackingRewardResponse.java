/*
 * Wraps a JSON object whose "results" array Gson turns into a list of reward records; the list
 * stays null when that key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DisplayTrackingRewardResponse {
    @SerializedName("results")
    private List<DisplayTrackingReward> list;

    public List<DisplayTrackingReward> getList() {
        return list;
    }

    public void setList(List<DisplayTrackingReward> list) {
        this.list = list;
    }
}
