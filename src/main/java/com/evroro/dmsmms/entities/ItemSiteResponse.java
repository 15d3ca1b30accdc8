/*
 * Wraps a JSON object whose "ItemSites" array Gson turns into a list of ItemSite; the list is null
 * if the key is missing.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemSiteResponse {
    @SerializedName("ItemSites")
    private List<ItemSite> list;

    public List<ItemSite> getList() {
        return list;
    }

    public void setList(List<ItemSite> list) {
        this.list = list;
    }
}
