/*
 * Wraps the ReportSellOut list under the JSON key "ReportSellOuts" so Gson reads a whole report
 * reply at once.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportSellOutResponse {
    @SerializedName("ReportSellOuts")
    private List<ReportSellOut> list;

    public List<ReportSellOut> getList() {
        return list;
    }

    public void setList(List<ReportSellOut> list) {
        this.list = list;
    }
}
