/*
 * Wraps the JSON array under "results" as a list of OM_DisplayImage, exposed as item rather than
 * list; it is null if the key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OM_DisplayImageResponse {
    @SerializedName("results")
    private List<OM_DisplayImage> item;

    public OM_DisplayImageResponse() {
    }

    public List<OM_DisplayImage> getItem() {
        return item;
    }

    public void setItem(List<OM_DisplayImage> item) {
        this.item = item;
    }
}
