/*
 * Holds one product line with a code, name, integer quantity and unit, plus an optional fYLast
 * text that is set afterwards.
 */
package com.evroro.dmsmms.entities;

/**
 * A product line of a customer's purchase history, read from local tables.
 */
public class HistorySale {

    private String code;

    private String name;

    /**
     * qty is an int, unlike the string quantities of the upload classes.
     */
    private int qty;

    private String unit;

    /**
     * fYLast is not set by the constructor and stays null until setFYLast is called.
     */
    private String fYLast;

    public HistorySale(String code, String name, int qty, String unit) {
        this.code = code;
        this.name = name;
        this.qty = qty;
        this.unit = unit;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getQty() {
        return qty;
    }

    public String getUnit() {
        return unit;
    }

    public String getFYLast() {
        return fYLast;
    }

    public void setFYLast(String fYLast) {
        this.fYLast = fYLast;
    }
}
