package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * LOAD_DAYOFWORK answers one object, not a list.
 */
public class DayOfWorkResponse {

    @SerializedName("results")
    private DayOfWork item;

    public DayOfWork getItem() {
        return item;
    }
}
