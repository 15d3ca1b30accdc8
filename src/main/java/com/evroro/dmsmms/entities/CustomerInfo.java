/*
 * Holds one customer's revenue summary as delivered in CustomerInfoRevenues, and Gson binds most
 * fields by their @SerializedName keys. Monetary figures are doubles, while the month count and
 * SKU stay strings. programCode and programName carry no annotation and are filled separately,
 * either through their setters or by name. The nine-argument constructor covers only the revenue
 * fields.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerInfo{           //thong tin bloc DM/MS
    @SerializedName("CustCode")
    private String custCode;        //Mã KH
    @SerializedName("AVG_AMOUNT")
    private double aVG_AMOUNT;     //Trị giá trung binh 3 thang gan nhat
    @SerializedName("Amount_1")
    private double Amount_1;       //Trị gia tháng 1 gần nhất
    @SerializedName("Amount_2")
    private double Amount_2;       //Trị gia tháng 2 gần nhất
    @SerializedName("Amount_3")
    private double Amount_3;       //Trị gia tháng 3 gần nhất
    @SerializedName("AmountTotal")
    private double AmountTotal;    //Trị giá cả 3 tháng gần nhất
    @SerializedName("NumOfMonth")
    private String numOfMonth;     //Số tháng mua hàng
    @SerializedName("SKU")
    private String sKU;            //SKU mua trong 3 tháng
    @SerializedName("SUMCurrent")
    private double sUMCurrent;     //Doanh thu tháng đang chọn
    private String programCode;       //Mã chương trình DM/MS
    private String programName;       //Tên chương trình DM/MS
    @SerializedName("FYLastYear")
    private double FYLastYear;     //Dòng tiền năm trước
    @SerializedName("IsIconDisplay")
    private int IsIconDisplay;     //Icon trưng bày

    /**
     * This no-arg constructor lets Gson create instances before filling fields by reflection;
     * every field starts at null or 0.
     */
    public CustomerInfo() {
    }

    /**
     * Leaves programCode, programName, FYLastYear and IsIconDisplay at their defaults of null or
     * zero, so set them afterwards when needed.
     */
    public CustomerInfo(String custCode, double aVG_AMOUNT, double amount_1, double amount_2, double amount_3, double amountTotal, String numOfMonth, String sKU, double sUMCurrent) {
        this.custCode = custCode;
        this.aVG_AMOUNT = aVG_AMOUNT;
        // These fields differ from their parameters only in case, for example Amount_1 and
        // amount_1, so they are assigned without this.
        Amount_1 = amount_1;
        Amount_2 = amount_2;
        Amount_3 = amount_3;
        AmountTotal = amountTotal;
        this.numOfMonth = numOfMonth;
        this.sKU = sKU;
        this.sUMCurrent = sUMCurrent;
    }

    public String getProgramCode() {
        return programCode;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    /**
     * Accessor names keep the odd field capitalisation, such as getaVG_AMOUNT, so any code that
     * finds accessors by name must use these exact spellings.
     */
    public double getaVG_AMOUNT() {
        return aVG_AMOUNT;
    }

    public void setaVG_AMOUNT(double aVG_AMOUNT) {
        this.aVG_AMOUNT = aVG_AMOUNT;
    }

    public double getAmount_1() {
        return Amount_1;
    }

    public void setAmount_1(double amount_1) {
        Amount_1 = amount_1;
    }

    public double getAmount_2() {
        return Amount_2;
    }

    public void setAmount_2(double amount_2) {
        Amount_2 = amount_2;
    }

    public double getAmount_3() {
        return Amount_3;
    }

    public void setAmount_3(double amount_3) {
        Amount_3 = amount_3;
    }

    public double getAmountTotal() {
        return AmountTotal;
    }

    public void setAmountTotal(double amountTotal) {
        AmountTotal = amountTotal;
    }

    public String getNumOfMonth() {
        return numOfMonth;
    }

    public void setNumOfMonth(String numOfMonth) {
        this.numOfMonth = numOfMonth;
    }

    public String getsKU() {
        return sKU;
    }

    public void setsKU(String sKU) {
        this.sKU = sKU;
    }

    public double getsUMCurrent() {
        return sUMCurrent;
    }

    public void setsUMCurrent(double sUMCurrent) {
        this.sUMCurrent = sUMCurrent;
    }

    public double getFYLastYear() {
        return FYLastYear;
    }

    public void setFYLastYear(double FYLastYear) {
        this.FYLastYear = FYLastYear;
    }

    public double getIsIconDisplay() {
        return IsIconDisplay;
    }

    public void setIsIconDisplay(int isIconDisplay) {
        IsIconDisplay = isIconDisplay;
    }
}
