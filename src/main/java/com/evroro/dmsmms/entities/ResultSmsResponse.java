/*
 * Wraps the ResultSms list under the JSON key "results". The field is named item even though it
 * holds a list.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultSmsResponse {

    @SerializedName("results")
    private List<ResultSms> item;

    public List<ResultSms> getItem() {
        return item;
    }

    public void setItem(List<ResultSms> item) {
        this.item = item;
    }


}
