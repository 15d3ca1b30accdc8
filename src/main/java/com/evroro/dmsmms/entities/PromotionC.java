/*
 * Groups one promotion's code and name with the list of Product entries it covers, plus a selected
 * product, odd and box values, line discount figures, a conversion factor and a type. It has no
 * constructor or annotations, so values arrive only through setters and start as null or 0.
 */
package com.evroro.dmsmms.entities;

import java.util.List;

public class PromotionC {
    private String code;
    private String name;
    /**
     * The setter stores the caller's list and the getter returns that same list, so changes made
     * through either reference are visible here. The list is null until set.
     */
    private List<Product> listProductPromotion;
    /**
     * productSelected, odd and box are Strings, so any numeric use needs parsing by the caller.
     */
    private String productSelected;
    private String odd;
    private String box;
    /**
     * lineDisc, price and lineDiscPercent are independent doubles; nothing here computes one from
     * the others.
     */
    private double lineDisc;
    private double price;
    private double lineDiscPercent; //phần trăm KM
    /**
     * cnvtFact is an int, matching Product but not ProductGiftDisplay, which stores a double.
     */
    private int cnvtFact;
    private String type;

    public double getLineDiscPercent() {
        return lineDiscPercent;
    }

    public void setLineDiscPercent(double lineDiscPercent) {
        this.lineDiscPercent = lineDiscPercent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCnvtFact() {
        return cnvtFact;
    }

    public void setCnvtFact(int cnvtFact) {
        this.cnvtFact = cnvtFact;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getLineDisc() {
        return lineDisc;
    }

    public void setLineDisc(double lineDisc) {
        this.lineDisc = lineDisc;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public String getOdd() {
        return odd;
    }

    public void setOdd(String odd) {
        this.odd = odd;
    }

    public String getProductSelected() {
        return productSelected;
    }

    public void setProductSelected(String productSelected) {
        this.productSelected = productSelected;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Product> getListProductPromotion() {
        return listProductPromotion;
    }

    public void setListProductPromotion(List<Product> listProductPromotion) {
        this.listProductPromotion = listProductPromotion;
    }
}
