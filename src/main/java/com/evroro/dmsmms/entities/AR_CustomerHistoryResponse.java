/*
 * Wraps the results array of a JSON reply as AR_CustomerHistory rows; the list is null when that
 * key is absent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AR_CustomerHistoryResponse {

    public List<AR_CustomerHistory> getLstAR_CustomerHistory() {
        return List;
    }

    public void setLstAR_CustomerHistory(List<AR_CustomerHistory> lstAR_CustomerHistory) {
        this.List = lstAR_CustomerHistory;
    }

    @SerializedName("results")
    private List<AR_CustomerHistory> List;

}
