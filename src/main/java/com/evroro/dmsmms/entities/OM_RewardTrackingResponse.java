/*
 * Gson fills item from the "results" array of reward rows; getList returns it as is, or null when
 * the key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_RewardTrackingResponse {

    @SerializedName("results")
    private List<OM_RewardTracking> item;

    public List<OM_RewardTracking> getList() { return item; }
    public void setItem(List<OM_RewardTracking> item) { this.item = item; }
}
