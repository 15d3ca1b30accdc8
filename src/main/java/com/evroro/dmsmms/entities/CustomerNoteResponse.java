/*
 * Wraps the JSON "results" array so Gson can deserialize it straight into a list of CustomerNote.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerNoteResponse {
    @SerializedName("results")
    private List<CustomerNote> list;

    public List<CustomerNote> getList() {
        return list;
    }

    public void setList(List<CustomerNote> list) {
        this.list = list;
    }
}
