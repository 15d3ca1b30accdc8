/*
 * Holds one salesman's revenue row as three strings: salesman, cycle and total. Gson maps them
 * from "Salesman", "Cycle" and "Total", and the constructor sets all three. The total stays text,
 * so no number check is made.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class RevenuesSalesman {
    @SerializedName("Salesman")
    private String salesman;
    @SerializedName("Cycle")
    private String cycle;
    @SerializedName("Total")
    private String total;

    public RevenuesSalesman(String salesman, String cycle, String total) {
        this.salesman = salesman;
        this.cycle = cycle;
        this.total = total;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
