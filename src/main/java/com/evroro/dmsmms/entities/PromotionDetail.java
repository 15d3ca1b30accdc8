/*
 * Holds one detail row of a discount: its IDs, line reference and description, a break quantity, a
 * break amount, a discount amount and two String settings. Fields start as null or 0 through the
 * implicit constructor and change only through setters.
 */
package com.evroro.dmsmms.entities;

public class PromotionDetail {
    private String discID;
    private String discSeqID;
    private String lineRef;
    private String descr;
    /**
     * breakQty is an int while breakAmt and discAmt are doubles, so a fractional quantity cannot
     * be stored; unset numbers read as 0.
     */
    private int breakQty;
    private double discAmt;
    private double breakAmt;
    /**
     * discFor and proAplForItem have same-named fields in ProductGift and PromotionEvent, and here
     * they are plain text with no checks.
     */
    private String discFor;
    private String proAplForItem;

    public String getDiscFor() {
        return discFor;
    }

    public void setDiscFor(String discFor) {
        this.discFor = discFor;
    }

    public String getProAplForItem() {
        return proAplForItem;
    }

    public void setProAplForItem(String proAplForItem) {
        this.proAplForItem = proAplForItem;
    }

    public double getBreakAmt() {
        return breakAmt;
    }

    public void setBreakAmt(double breakAmt) {
        this.breakAmt = breakAmt;
    }

    public String getDiscID() {
        return discID;
    }

    public void setDiscID(String discID) {
        this.discID = discID;
    }

    public String getDiscSeqID() {
        return discSeqID;
    }

    public void setDiscSeqID(String discSeqID) {
        this.discSeqID = discSeqID;
    }

    public String getLineRef() {
        return lineRef;
    }

    public void setLineRef(String lineRef) {
        this.lineRef = lineRef;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public int getBreakQty() {
        return breakQty;
    }

    public void setBreakQty(int breakQty) {
        this.breakQty = breakQty;
    }

    public double getDiscAmt() {
        return discAmt;
    }

    public void setDiscAmt(double discAmt) {
        this.discAmt = discAmt;
    }
}
