/*
 * Wraps the JSON "results" array so Gson can deserialize it straight into a list of
 * CustomerProgram.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerProgramResponse {

    @SerializedName("results")
    private List<CustomerProgram> list;

    public List<CustomerProgram> getList() {
        return list;
    }

    public void setList(List<CustomerProgram> list) {
        this.list = list;
    }
}
