/*
 * Pairs a sales price code with an applyFor value, both strings. Build it empty and use the
 * setters, or pass both values to the two-argument constructor. Nothing is checked or derived.
 */
package com.evroro.dmsmms.entities;

public class Sales {
    private String salesPriceCode;
    private String applyFor;

    public Sales() {
    }

    public Sales(String salesPriceCode, String applyFor) {
        this.salesPriceCode = salesPriceCode;
        this.applyFor = applyFor;
    }

    public String getSalesPriceCode() {
        return salesPriceCode;
    }

    public void setSalesPriceCode(String salesPriceCode) {
        this.salesPriceCode = salesPriceCode;
    }

    public String getApplyFor() {
        return applyFor;
    }

    public void setApplyFor(String applyFor) {
        this.applyFor = applyFor;
    }
}
