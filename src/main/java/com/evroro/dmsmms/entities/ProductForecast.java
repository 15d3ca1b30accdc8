/*
 * Holds one product forecast row: a code and description, two average fields, and current,
 * forecast and last quantities, all as text. There are no Gson annotations, so any reflective
 * mapping uses the field names. The class does no arithmetic, leaving parsing of the numeric
 * strings to callers.
 */
package com.evroro.dmsmms.entities;

public class ProductForecast {
    private String code;
    private String descr;
    private String avgl3m;
    private String avgl6m;
    private String quantityCurrent;
    private String quantityForecast;
    private String quantityLast;

    /**
     * This is the only constructor, so every field is null until a setter runs.
     */
    public ProductForecast() {

    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescr() {
        return descr;
    }

    public String getAvgl3m() {
        return avgl3m;
    }

    public String getAvgl6m() {
        return avgl6m;
    }

    public String getQuantityCurrent() {
        return quantityCurrent;
    }

    public String getQuantityForecast() {
        return quantityForecast;
    }

    public String getQuantityLast() {
        return quantityLast;
    }

    public void setAvgl3m(String avgl3m) {
        this.avgl3m = avgl3m;
    }

    public void setAvgl6m(String avgl6m) {
        this.avgl6m = avgl6m;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setQuantityCurrent(String quantityCurrent) {
        this.quantityCurrent = quantityCurrent;
    }

    public void setQuantityForecast(String quantityForecast) {
        this.quantityForecast = quantityForecast;
    }

    public void setQuantityLast(String quantityLast) {
        this.quantityLast = quantityLast;
    }
}
