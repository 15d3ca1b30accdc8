/*
 * Holds one gift line of a report as read by Gson, with the quantity and points as numbers rather
 * than text. The total is stored as supplied and is not computed from the quantity and per-gift
 * points.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class GiftReport {
    @SerializedName("GiftCode")
    private String giftCode;
    @SerializedName("GiftName")
    private String giftName;
    /**
     * Starts at 0, so a record without a "Qty" key reports zero; a JSON value that is not a whole
     * number makes Gson fail the parse.
     */
    @SerializedName("Qty")
    private int qty = 0;
    @SerializedName("GiftPoint")
    private double giftPoint = 0;
    @SerializedName("TotalPoint")
    private double totalPoint;

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getGiftPoint() {
        return giftPoint;
    }

    public void setGiftPoint(double giftPoint) {
        this.giftPoint = giftPoint;
    }

    public double getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(double totalPoint) {
        this.totalPoint = totalPoint;
    }
}
