/*
 * Holds one order header as plain mutable state. Gson fills the annotated fields from the JSON
 * keys named in each @SerializedName, and the same keys are used if a CartItem is written back to
 * JSON. A key missing from the answer leaves its field null. Every getter returns the stored value
 * as is, with no check or conversion, so callers deal with null and with parsing text into numbers
 * or dates.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order header ([Order] table). Read from the server by loadOrder, from the [Order] table for
 * upload and for the day's order list. Every value is kept as text.
 */
public class CartItem {

    @SerializedName("Code")
    private String code;

    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("BackOrderCode")
    private String backOrderCode;

    /**
     * TranType and Type are two separate keys with no link between them in this class.
     */
    @SerializedName("TranType")
    private String tranType;

    @SerializedName("Type")
    private String type;

    @SerializedName("CustCode")
    private String custCode;

    @SerializedName("CustName")
    private String custName;

    /**
     * Gson's String adapter also takes JSON numbers and booleans, so "TotalQty": 12 arrives here
     * as "12".
     */
    @SerializedName("TotalQty")
    private String totalQty;

    @SerializedName("TotalQtyBottle")
    private String totalQtyBottle;

    /**
     * TotalDisc, DocDisc, GroupDisc and LineDisc, like OrigAmt, TxbAmt, TaxAmt and Amount, are
     * stored independently; nothing here adds them up or keeps them consistent.
     */
    @SerializedName("TotalDisc")
    private String totalDisc;

    /**
     * Money values are text: a caller doing arithmetic must parse them first, Double.parseDouble
     * on a null field throws NullPointerException, and a value like "1,500" fails with
     * NumberFormatException.
     */
    @SerializedName("Amount")
    private String amount;

    @SerializedName("TaxAmt")
    private String taxAmt;

    @SerializedName("TxbAmt")
    private String txbAmt;

    @SerializedName("OrigAmt")
    private String origAmt;

    @SerializedName("ShippingFee")
    private String shippingFee;

    @SerializedName("DocDiscPercent")
    private String docDiscPercent;

    /**
     * The Java name writes disc in lower case while the key is DocDiscPercentManual; getters and
     * setters follow the Java name.
     */
    @SerializedName("DocDiscPercentManual")
    private String docdiscPercentManual;

    /**
     * Same case split as above: key DocDiscManual, accessor getDocdiscManual.
     */
    @SerializedName("DocDiscManual")
    private String docdiscManual;

    @SerializedName("DocDisc")
    private String docDisc;

    @SerializedName("DocDiscID")
    private String docDiscID;

    @SerializedName("DocDiscSeq")
    private String docDiscSeq;

    @SerializedName("GroupDisc")
    private String groupDisc;

    @SerializedName("LineDisc")
    private String lineDisc;

    /**
     * Dates stay as the server sent them; nothing here checks or converts their format, so sorting
     * them sorts text.
     */
    @SerializedName("OrderDate")
    private String orderDate;

    @SerializedName("ShipDate")
    private String shipDate;

    @SerializedName("BillDate")
    private String billDate;

    @SerializedName("ReturnDate")
    private String returnDate;

    @SerializedName("Salesman")
    private String salesman;

    /**
     * Set only by Gson when reading JSON, since the class has no setter for it.
     */
    @SerializedName("Shipman")
    private String shipman;

    @SerializedName("Cashier")
    private String cashier;

    /**
     * Status is text too, so any comparison against a status value is a string comparison in which
     * case and spacing matter.
     */
    @SerializedName("Status")
    private String status;

    @SerializedName("Note")
    private String note;

    @SerializedName("SiteCode")
    private String siteCode;

    @SerializedName("CycleNbr")
    private String cycleNbr;

    @SerializedName("ContractCode")
    private String contractCode;

    @SerializedName("ReasonCode")
    private String reasonCode;

    private String isSync;

    /**
     * Also keyed as list by field name; it stays null until a caller or Gson fills it, and
     * iterating it while null throws NullPointerException.
     */
    private List<CartItemDetail> list;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getBackOrderCode() {
        return backOrderCode;
    }

    public void setBackOrderCode(String backOrderCode) {
        this.backOrderCode = backOrderCode;
    }

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }

    public String getTotalQtyBottle() {
        return totalQtyBottle;
    }

    public void setTotalQtyBottle(String totalQtyBottle) {
        this.totalQtyBottle = totalQtyBottle;
    }

    public String getTotalDisc() {
        return totalDisc;
    }

    public void setTotalDisc(String totalDisc) {
        this.totalDisc = totalDisc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(String taxAmt) {
        this.taxAmt = taxAmt;
    }

    public String getTxbAmt() {
        return txbAmt;
    }

    public void setTxbAmt(String txbAmt) {
        this.txbAmt = txbAmt;
    }

    public String getOrigAmt() {
        return origAmt;
    }

    public void setOrigAmt(String origAmt) {
        this.origAmt = origAmt;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getDocDiscPercent() {
        return docDiscPercent;
    }

    public void setDocDiscPercent(String docDiscPercent) {
        this.docDiscPercent = docDiscPercent;
    }

    public String getDocdiscPercentManual() {
        return docdiscPercentManual;
    }

    public void setDocdiscPercentManual(String docdiscPercentManual) {
        this.docdiscPercentManual = docdiscPercentManual;
    }

    public String getDocdiscManual() {
        return docdiscManual;
    }

    public void setDocdiscManual(String docdiscManual) {
        this.docdiscManual = docdiscManual;
    }

    public String getDocDisc() {
        return docDisc;
    }

    public void setDocDisc(String docDisc) {
        this.docDisc = docDisc;
    }

    public String getDocDiscID() {
        return docDiscID;
    }

    public void setDocDiscID(String docDiscID) {
        this.docDiscID = docDiscID;
    }

    public String getDocDiscSeq() {
        return docDiscSeq;
    }

    public void setDocDiscSeq(String docDiscSeq) {
        this.docDiscSeq = docDiscSeq;
    }

    public String getGroupDisc() {
        return groupDisc;
    }

    public void setGroupDisc(String groupDisc) {
        this.groupDisc = groupDisc;
    }

    public String getLineDisc() {
        return lineDisc;
    }

    public void setLineDisc(String lineDisc) {
        this.lineDisc = lineDisc;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getShipDate() {
        return shipDate;
    }

    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getShipman() {
        return shipman;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getCycleNbr() {
        return cycleNbr;
    }

    public void setCycleNbr(String cycleNbr) {
        this.cycleNbr = cycleNbr;
    }

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    /**
     * Held as text like every other field here, not as a boolean.
     */
    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public List<CartItemDetail> getList() {
        return list;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through getList.
     */
    public void setList(List<CartItemDetail> list) {
        this.list = list;
    }
}
