/*
 * Wraps a single RevenuesSalesman object, not a list, read by Gson from the JSON key
 * "RevenueSalesman".
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class RevenuesSalesmanResponse {

    @SerializedName("RevenueSalesman")
    private RevenuesSalesman revenuesSalesman;

    public RevenuesSalesman getRevenuesSalesman() {
        return revenuesSalesman;
    }

    public void setRevenuesSalesman(RevenuesSalesman revenuesSalesman) {
        this.revenuesSalesman = revenuesSalesman;
    }
}
