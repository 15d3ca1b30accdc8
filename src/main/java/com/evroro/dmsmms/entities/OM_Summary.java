/*
 * Carries one summary line for a company, display break, customer and product: identifying codes,
 * a check flag, actual and target amounts and quantities, and a result. All values are Strings
 * with no parsing or checks. A caller either uses the twelve-argument constructor or starts empty
 * and calls the setters; any field not set stays null.
 */
package com.evroro.dmsmms.entities;

public class OM_Summary {

    private String CpnyCode;
    private String DisplayCode;
    private String DisplayBreakCode;
    private String CustCode;
    private String ProductCode;
    private String ProductName;
    private String IsCheckSum;
    /**
     * Actual and target values sit side by side as Strings (ActualAmt with AmountTarget, ActualQty
     * with QtyTarget); the class does no arithmetic, so comparing them needs parsing by the
     * caller.
     */
    private String ActualAmt;
    private String AmountTarget;
    private String ActualQty;
    private String QtyTarget;
    private String Result;

    /**
     * Leaves every field null until the setters fill them.
     */
    public OM_Summary() {

    }

    /**
     * Parameters map one-to-one in field order, e.g. the seventh argument becomes IsCheckSum and
     * the last becomes Result; all twelve are stored as given, including null.
     */
    public OM_Summary(String cpnyCode, String displayCode, String displayBreakCode, String custCode, String productCode, String productName, String isCheckSum, String actualAmt, String amountTarget, String actualQty, String qtyTarget, String result) {
        CpnyCode = cpnyCode;
        DisplayCode = displayCode;
        DisplayBreakCode = displayBreakCode;
        CustCode = custCode;
        ProductCode = productCode;
        ProductName = productName;
        IsCheckSum = isCheckSum;
        ActualAmt = actualAmt;
        AmountTarget = amountTarget;
        ActualQty = actualQty;
        QtyTarget = qtyTarget;
        Result = result;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getIsCheckSum() {
        return IsCheckSum;
    }

    public void setIsCheckSum(String isCheckSum) {
        IsCheckSum = isCheckSum;
    }

    public String getActualAmt() {
        return ActualAmt;
    }

    public void setActualAmt(String actualAmt) {
        ActualAmt = actualAmt;
    }

    public String getAmountTarget() {
        return AmountTarget;
    }

    public void setAmountTarget(String amountTarget) {
        AmountTarget = amountTarget;
    }

    public String getActualQty() {
        return ActualQty;
    }

    public void setActualQty(String actualQty) {
        ActualQty = actualQty;
    }

    public String getQtyTarget() {
        return QtyTarget;
    }

    public void setQtyTarget(String qtyTarget) {
        QtyTarget = qtyTarget;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
