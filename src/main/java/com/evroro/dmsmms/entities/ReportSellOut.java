/*
 * Holds sell-out figures for one product as strings: quantity, sales and coverage for a previous
 * period, the current period, and the L3M and L6M groups. Gson fills the fields from the
 * capitalised @SerializedName keys. The constructor sets only the code, the name, and the previous
 * and current quantity and sales. Coverage and the L3M and L6M values come from setters or JSON.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class ReportSellOut {
    /**
     * Field names match their JSON keys exactly, including the capital first letter. The setters
     * therefore assign without "this.", because their lower-case parameter names do not clash.
     */
    @SerializedName("ProductCode")
    private String ProductCode;
    @SerializedName("ProductName")
    private String ProductName;
    @SerializedName("PrevQuantity")
    private String PrevQuantity;
    @SerializedName("PrevSales")
    private String PrevSales;
    @SerializedName("CurQuantity")
    private String CurQuantity;
    @SerializedName("CurSales")
    private String CurSales;
    /**
     * The coverage fields and the L3M and L6M groups have getters and setters but no constructor
     * parameter. Objects built in code leave them null until they are set.
     */
    @SerializedName("CurCoverage")
    private String CurCoverage;
    @SerializedName("L3MQuantity")
    private String L3MQuantity;
    @SerializedName("L3MSales")
    private String L3MSales;
    @SerializedName("L3MCoverage")
    private String L3MCoverage;
    @SerializedName("L6MQuantity")
    private String L6MQuantity;
    @SerializedName("L6MSales")
    private String L6MSales;
    @SerializedName("L6MCoverage")
    private String L6MCoverage;
    /**
     * PrevCoverage sits apart from the other previous-period fields and is also left out of the
     * constructor, so it stays null unless setPrevCoverage or JSON fills it.
     */
    @SerializedName("PrevCoverage")
    private String PrevCoverage;

    /**
     * Takes six of the fourteen values. There is no no-argument constructor, so building one in
     * code requires at least these six, even if some are null.
     */
    public ReportSellOut(String productCode, String productName, String prevQuantity, String prevSales, String curQuantity, String curSales) {
        ProductCode = productCode;
        ProductName = productName;
        PrevQuantity = prevQuantity;
        PrevSales = prevSales;
        CurQuantity = curQuantity;
        CurSales = curSales;
    }

    public String getCurQuantity() {
        return CurQuantity;
    }

    public String getPrevQuantity() {
        return PrevQuantity;
    }

    public String getCurSales() {
        return CurSales;
    }

    public String getPrevSales() {
        return PrevSales;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setCurQuantity(String curQuantity) {
        CurQuantity = curQuantity;
    }

    public void setCurSales(String curSales) {
        CurSales = curSales;
    }

    public void setPrevQuantity(String prevQuantity) {
        PrevQuantity = prevQuantity;
    }

    public void setPrevSales(String prevSales) {
        PrevSales = prevSales;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setCurCoverage(String curCoverage) {
        CurCoverage = curCoverage;
    }

    public void setL3MQuantity(String l3MQuantity) {
        L3MQuantity = l3MQuantity;
    }

    public void setL3MSales(String l3MSales) {
        L3MSales = l3MSales;
    }

    public void setL6MQuantity(String l6MQuantity) {
        L6MQuantity = l6MQuantity;
    }

    public void setL3MCoverage(String l3MCoverage) {
        L3MCoverage = l3MCoverage;
    }

    public void setL6MSales(String l6MSales) {
        L6MSales = l6MSales;
    }

    public void setL6MCoverage(String l6MCoverage) {
        L6MCoverage = l6MCoverage;
    }

    public void setPrevCoverage(String prevCoverage) {
        PrevCoverage = prevCoverage;
    }

    public String getCurCoverage() {
        return CurCoverage;
    }

    public String getL3MQuantity() {
        return L3MQuantity;
    }

    public String getL3MSales() {
        return L3MSales;
    }

    public String getL6MQuantity() {
        return L6MQuantity;
    }

    public String getL6MSales() {
        return L6MSales;
    }

    public String getL3MCoverage() {
        return L3MCoverage;
    }

    public String getL6MCoverage() {
        return L6MCoverage;
    }

    public String getPrevCoverage() {
        return PrevCoverage;
    }
}
