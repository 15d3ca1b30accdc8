/*
 * Gson target for the "OM_Frequencys" array; the list field is public, so code can change it
 * without going through the setter.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_FrequencyResponse {
    @SerializedName("OM_Frequencys")
    public List<OM_Frequency> list;

    public List<OM_Frequency> getList() {
        return list;
    }

    public void setList(List<OM_Frequency> list) {
        this.list = list;
    }
}
