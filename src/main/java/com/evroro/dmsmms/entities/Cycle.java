/*
 * Stores one calendar row with an ID, cycle, week, year and a from and to date, read by Gson from
 * the annotated keys and exposed only through getters. Every value, dates included, is a string,
 * so a date range must be parsed before comparing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the cycle (SI_Cycle) or week-cycle (SI_WeekCycle) calendar.
 */
public class Cycle {

    @SerializedName("ID")
    private String iD;

    @SerializedName("Cycle")
    private String cycle;

    @SerializedName("Week")
    private String week;

    @SerializedName("Year")
    private String year;

    @SerializedName("FromDate")
    private String fromDate;

    @SerializedName("ToDate")
    private String toDate;

    public String getID() {
        return iD;
    }

    public String getCycle() {
        return cycle;
    }

    public String getWeek() {
        return week;
    }

    public String getYear() {
        return year;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }
}
