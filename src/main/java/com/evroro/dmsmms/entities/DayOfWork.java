/*
 * Stores the working day, the current day and a process value from a reply, all as strings that
 * Gson fills and only getters expose.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class DayOfWork {

    @SerializedName("DayOfWork")
    private String dayOfWork;

    @SerializedName("DayOfCurrent")
    private String dayOfCurrent;

    @SerializedName("Process")
    private String process;

    public String getDayOfWork() {
        return dayOfWork;
    }

    public String getDayOfCurrent() {
        return dayOfCurrent;
    }

    public String getProcess() {
        return process;
    }
}
