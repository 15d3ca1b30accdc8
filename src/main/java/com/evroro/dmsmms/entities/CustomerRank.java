/*
 * Holds a customer's amount and rank, read by Gson from the CustCode, Amount and Rank keys. Both
 * values stay text, so ordering by rank or amount needs parsing first.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerRank {
    @SerializedName("CustCode")
    private String CustCode;
    @SerializedName("Amount")
    private String Amount;
    @SerializedName("Rank")
    private String Rank;

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setRank(String rank) {
        Rank = rank;
    }

    public String getAmount() {
        return Amount;
    }

    public String getCustCode() {
        return CustCode;
    }

    public String getRank() {
        return Rank;
    }
}
