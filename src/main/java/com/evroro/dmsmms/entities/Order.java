/*
 * Holds one order line: order code, order date, ship date, SKU, full price, amount, line, group
 * and document discounts, original amount, note and a sync flag. Every value is a String except
 * fullPrice, which is a double, so only the price is numeric without parsing. Objects come either
 * from the twelve-argument constructor or from the empty constructor followed by setters.
 */
package com.evroro.dmsmms.entities;

public class Order {
    private String code,date,sku,shipDate,amount,linedisc,origAmt,note,isSync,groupDisc,docDisc;
    /**
     * fullPrice is 0.0 when the empty constructor is used and setFullPrice is never called.
     */
    private double fullPrice;
    public Order(){}

    /**
     * Takes shipDate before sku and fullPrice as the fifth argument, e.g. new Order("SO1", d, s,
     * "SKU9", 12.5, ...) stores s as shipDate and "SKU9" as sku; a swapped pair of these Strings
     * compiles without any error.
     */
    public Order(String code, String date,String shipDate, String sku, double fullPrice,String amount, String linedisc, String origAmt, String note, String isSync, String groupDisc, String docDisc) {


        this.code = code;
        this.date = date;
        this.shipDate = shipDate;
        this.sku = sku;
        this.fullPrice = fullPrice;
        this.amount = amount;
        this.linedisc = linedisc;
        this.origAmt = origAmt;
        this.note = note;
        this.isSync = isSync;
        this.groupDisc = groupDisc;
        this.docDisc = docDisc;
    }

    public String getDocDisc() {
        return docDisc;
    }

    public void setDocDisc(String docDisc) {
        this.docDisc = docDisc;
    }

    public String getGroupDisc() {
        return groupDisc;
    }

    public void setGroupDisc(String groupDisc) {
        this.groupDisc = groupDisc;
    }

    public String getShipDate() {
        return shipDate;
    }

    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLinedisc() {
        return linedisc;
    }

    public void setLinedisc(String linedisc) {
        this.linedisc = linedisc;
    }

    public String getOrigAmt() {
        return origAmt;
    }

    public void setOrigAmt(String origAmt) {
        this.origAmt = origAmt;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public double getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(double fullPrice) {
        this.fullPrice = fullPrice;
    }
}
