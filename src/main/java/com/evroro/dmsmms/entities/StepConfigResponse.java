/*
 * Wraps a JSON reply whose array sits under "StepConfigs", read into StepConfig items; getList
 * returns it as is, or null if the key is missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StepConfigResponse {
    @SerializedName("StepConfigs")
    private List<StepConfig> list;

    public List<StepConfig> getList() {
        return list;
    }

    public void setList(List<StepConfig> list) {
        this.list = list;
    }
}
