/*
 * Holds one order line as mutable state filled by Gson or by setters. Most fields are String, so
 * Gson stores JSON numbers in them as their text, e.g. "Qty": 4 becomes "4". Only the four amount
 * fields are double, and for them a missing key or JSON null leaves 0.0, the same as a real zero.
 * No member computes anything: quantities, prices and discounts are only stored and returned.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One order line (OrderDetail table). The server key of each field is the OrderDetail column
 * name, e.g. QtyCS for qtyBox and QtyEA for qtyOdd. Money amounts are numbers.
 */
public class CartItemDetail {

    @SerializedName("Code")
    private String code;

    /**
     * OrderCode is stored independently of any CartItem; putting this line into CartItem.setList
     * does not update it.
     */
    @SerializedName("OrderCode")
    private String orderCode;

    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("ProductCode")
    private String productCode;

    @SerializedName("ProductType")
    private String productType;

    /**
     * ParentProductCode is stored as sent; no link to another line's productCode is kept or
     * checked here.
     */
    @SerializedName("ParentProductCode")
    private String parentProductCode;

    /**
     * Qty, QtyCS and QtyEA are three separate texts; nothing here derives one from the others or
     * checks that they agree.
     */
    @SerializedName("Qty")
    private String qty;

    @SerializedName("QtyCS")
    private String qtyBox;

    @SerializedName("QtyEA")
    private String qtyOdd;

    @SerializedName("Unit")
    private String unit;

    /**
     * UnitRate is text as well: Double.parseDouble on a missing value throws NullPointerException,
     * and Integer.parseInt("1.0") throws NumberFormatException even though the text looks whole.
     */
    @SerializedName("UnitRate")
    private String unitRate;

    /**
     * The key spells UnitMullDiv with two l's while the field and its accessors use unitMuldiv.
     */
    @SerializedName("UnitMullDiv")
    private String unitMuldiv;

    @SerializedName("Price")
    private String price;

    /**
     * Price and PriceManual are both kept; this class does not choose between them.
     */
    @SerializedName("PriceManual")
    private String priceManual;

    @SerializedName("TaxAmt")
    private double taxAmt;

    @SerializedName("TxbAmt")
    private double txbAmt;

    /**
     * OrigAmt, TxbAmt, TaxAmt and Amount are not derived from one another here; each setter
     * changes only its own field.
     */
    @SerializedName("OrigAmt")
    private double origAmt;

    /**
     * Amount is a double here while the header's Amount in CartItem is text, so combining the two
     * needs the header value parsed first.
     */
    @SerializedName("Amount")
    private double amount;

    /**
     * FreeItem is text, not a boolean; whatever the server sends, such as a number or true, is
     * kept as its string form.
     */
    @SerializedName("FreeItem")
    private String freeItem;

    @SerializedName("TaxID")
    private String taxID;

    @SerializedName("SiteCode")
    private String siteCode;

    @SerializedName("WhseLoc")
    private String whseLoc;

    /**
     * The line discount's ID and sequence carry no Line prefix (DiscID, DiscSeq), unlike the group
     * and document ones; only line and group have manual variants.
     */
    @SerializedName("DiscID")
    private String discID;

    @SerializedName("DiscSeq")
    private String discSeq;

    @SerializedName("LineDisc")
    private String lineDisc;

    @SerializedName("LineDiscPercent")
    private String lineDiscPercent;

    @SerializedName("LineDiscManual")
    private String lineDiscManual;

    @SerializedName("LineDiscPercentManual")
    private String lineDiscPercentManual;

    @SerializedName("GroupDiscID")
    private String groupDiscID;

    @SerializedName("GroupDisc")
    private String groupDisc;

    @SerializedName("GroupDiscSeq")
    private String groupDiscSeq;

    @SerializedName("GroupDiscManual")
    private String groupDiscManual;

    @SerializedName("GroupDiscPercent")
    private String groupDiscPercent;

    @SerializedName("DocDisc")
    private String docDisc;

    @SerializedName("DocDiscPercent")
    private String docDiscPercent;

    @SerializedName("DocDiscID")
    private String docDiscID;

    /**
     * Key DocDiscSeq maps to a field and accessors named docDiscSeqID, unlike CartItem where the
     * same key maps to docDiscSeq.
     */
    @SerializedName("DocDiscSeq")
    private String docDiscSeqID;

    @SerializedName("BottleCode")
    private String bottleCode;

    @SerializedName("PalletCode")
    private String palletCode;

    @SerializedName("Note")
    private String note;

    /**
     * Status is free text with no check on its value.
     */
    @SerializedName("Status")
    private String status;

    /**
     * Each accessor reads or writes a single field with no side effect, so setting fields in any
     * order gives the same object.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getParentProductCode() {
        return parentProductCode;
    }

    public void setParentProductCode(String parentProductCode) {
        this.parentProductCode = parentProductCode;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getQtyBox() {
        return qtyBox;
    }

    public void setQtyBox(String qtyBox) {
        this.qtyBox = qtyBox;
    }

    public String getQtyOdd() {
        return qtyOdd;
    }

    public void setQtyOdd(String qtyOdd) {
        this.qtyOdd = qtyOdd;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitRate() {
        return unitRate;
    }

    public void setUnitRate(String unitRate) {
        this.unitRate = unitRate;
    }

    public String getUnitMuldiv() {
        return unitMuldiv;
    }

    public void setUnitMuldiv(String unitMuldiv) {
        this.unitMuldiv = unitMuldiv;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceManual() {
        return priceManual;
    }

    public void setPriceManual(String priceManual) {
        this.priceManual = priceManual;
    }

    public double getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(double taxAmt) {
        this.taxAmt = taxAmt;
    }

    public double getTxbAmt() {
        return txbAmt;
    }

    public void setTxbAmt(double txbAmt) {
        this.txbAmt = txbAmt;
    }

    public double getOrigAmt() {
        return origAmt;
    }

    public void setOrigAmt(double origAmt) {
        this.origAmt = origAmt;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Any double is accepted, including negative values and NaN.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getFreeItem() {
        return freeItem;
    }

    public void setFreeItem(String freeItem) {
        this.freeItem = freeItem;
    }

    public String getTaxID() {
        return taxID;
    }

    public void setTaxID(String taxID) {
        this.taxID = taxID;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getWhseLoc() {
        return whseLoc;
    }

    public void setWhseLoc(String whseLoc) {
        this.whseLoc = whseLoc;
    }

    public String getDiscID() {
        return discID;
    }

    public void setDiscID(String discID) {
        this.discID = discID;
    }

    public String getDiscSeq() {
        return discSeq;
    }

    public void setDiscSeq(String discSeq) {
        this.discSeq = discSeq;
    }

    public String getLineDisc() {
        return lineDisc;
    }

    public void setLineDisc(String lineDisc) {
        this.lineDisc = lineDisc;
    }

    public String getLineDiscPercent() {
        return lineDiscPercent;
    }

    public void setLineDiscPercent(String lineDiscPercent) {
        this.lineDiscPercent = lineDiscPercent;
    }

    public String getLineDiscManual() {
        return lineDiscManual;
    }

    public void setLineDiscManual(String lineDiscManual) {
        this.lineDiscManual = lineDiscManual;
    }

    public String getLineDiscPercentManual() {
        return lineDiscPercentManual;
    }

    public void setLineDiscPercentManual(String lineDiscPercentManual) {
        this.lineDiscPercentManual = lineDiscPercentManual;
    }

    public String getGroupDiscID() {
        return groupDiscID;
    }

    public void setGroupDiscID(String groupDiscID) {
        this.groupDiscID = groupDiscID;
    }

    public String getGroupDisc() {
        return groupDisc;
    }

    public void setGroupDisc(String groupDisc) {
        this.groupDisc = groupDisc;
    }

    public String getGroupDiscSeq() {
        return groupDiscSeq;
    }

    public void setGroupDiscSeq(String groupDiscSeq) {
        this.groupDiscSeq = groupDiscSeq;
    }

    public String getGroupDiscManual() {
        return groupDiscManual;
    }

    public void setGroupDiscManual(String groupDiscManual) {
        this.groupDiscManual = groupDiscManual;
    }

    public String getGroupDiscPercent() {
        return groupDiscPercent;
    }

    public void setGroupDiscPercent(String groupDiscPercent) {
        this.groupDiscPercent = groupDiscPercent;
    }

    public String getDocDisc() {
        return docDisc;
    }

    public void setDocDisc(String docDisc) {
        this.docDisc = docDisc;
    }

    public String getDocDiscPercent() {
        return docDiscPercent;
    }

    public void setDocDiscPercent(String docDiscPercent) {
        this.docDiscPercent = docDiscPercent;
    }

    public String getDocDiscID() {
        return docDiscID;
    }

    public void setDocDiscID(String docDiscID) {
        this.docDiscID = docDiscID;
    }

    public String getDocDiscSeqID() {
        return docDiscSeqID;
    }

    public void setDocDiscSeqID(String docDiscSeqID) {
        this.docDiscSeqID = docDiscSeqID;
    }

    public String getBottleCode() {
        return bottleCode;
    }

    public void setBottleCode(String bottleCode) {
        this.bottleCode = bottleCode;
    }

    public String getPalletCode() {
        return palletCode;
    }

    public void setPalletCode(String palletCode) {
        this.palletCode = palletCode;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
