/*
 * Holds eight integer values, one per visit step such as check-in, feedback, orders and shipping,
 * read by Gson from the keys in its annotations. The no-argument constructor leaves every value at
 * 0. Gson then overwrites only the keys present in the JSON, so a missing step reads as 0. The
 * eight-argument constructor sets all steps at once, in field order.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class StepConfig {
    @SerializedName("Checkin")
    private int Checkin;
    @SerializedName("Feedback")
    private int Feedback;
    @SerializedName("Merchandizing")
    private int Merchandizing;
    @SerializedName("OutletPicsTracking")
    private int OutletPicsTracking;
    @SerializedName("POSM")
    private int POSM;
    @SerializedName("CheckCountStock")
    private int CheckCountStock;
    @SerializedName("Orders")
    private int Orders;
    @SerializedName("Shipping")
    private int Shipping;

    /**
     * Parameters follow field order. All are ints, so a swapped pair still compiles and sets the
     * wrong step: passing 1 then 0 gives Checkin 1 and Feedback 0, and reversing them silently
     * flips both.
     */
    public StepConfig(int checkin, int feedback, int merchandizing, int outletPicsTracking, int POSM, int checkCountStock, int orders, int shipping) {
        Checkin = checkin;
        Feedback = feedback;
        Merchandizing = merchandizing;
        OutletPicsTracking = outletPicsTracking;
        this.POSM = POSM;
        CheckCountStock = checkCountStock;
        Orders = orders;
        Shipping = shipping;
    }

    /**
     * With no initialisers on the fields, every step is 0 until Gson or a setter changes it.
     */
    public StepConfig() {
    }

    public int getCheckCountStock() {
        return CheckCountStock;
    }

    public int getCheckin() {
        return Checkin;
    }

    public int getFeedback() {
        return Feedback;
    }

    public int getMerchandizing() {
        return Merchandizing;
    }

    public int getOrders() {
        return Orders;
    }

    public int getOutletPicsTracking() {
        return OutletPicsTracking;
    }

    public int getPOSM() {
        return POSM;
    }

    public int getShipping() {
        return Shipping;
    }

    public void setCheckCountStock(int checkCountStock) {
        CheckCountStock = checkCountStock;
    }

    public void setCheckin(int checkin) {
        Checkin = checkin;
    }

    public void setFeedback(int feedback) {
        Feedback = feedback;
    }

    public void setMerchandizing(int merchandizing) {
        Merchandizing = merchandizing;
    }

    public void setOrders(int orders) {
        Orders = orders;
    }

    public void setOutletPicsTracking(int outletPicsTracking) {
        OutletPicsTracking = outletPicsTracking;
    }

    public void setPOSM(int POSM) {
        this.POSM = POSM;
    }

    public void setShipping(int shipping) {
        Shipping = shipping;
    }
}
