/*
 * Holds one product's stock count as Gson reads it, plus an optional list of lots under ListLot.
 * Each lot has its own quantity, expiry date and lot ID. The no-argument constructor sets qty to
 * "0", so a product whose JSON has no Qty key still reads as zero. getList returns an empty list
 * in place of a missing lot list.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StockProduct {
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("ProductName")
    private String productName;
    @SerializedName("Qty")
    private String qty;
    @SerializedName("CountCode")
    private String countCode;
    @SerializedName("ListLot")
    private List<Lot> list;

    public StockProduct() {
        qty = "0";
    }

    /**
     * Leaves countCode and the lot list null. qty takes whatever is passed, so a null argument
     * stays null here, unlike with the no-argument constructor.
     */
    public StockProduct(String productCode, String productName, String qty) {
        this.productCode = productCode;
        this.productName = productName;
        this.qty = qty;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }


    public String getCountCode() {
        return countCode;
    }

    public void setCountCode(String countCode) {
        this.countCode = countCode;
    }

    /**
     * When the list is null, each call returns a new empty list that is not stored. Adding items
     * to it does not change this product; call setList to attach lots.
     */
    public List<Lot> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<Lot> list) {
        this.list = list;
    }


    /**
     * A static nested class, so it needs no StockProduct instance. Its productCode has no
     * annotation, so Gson reads it only from a key matching the field name under its naming
     * policy; otherwise the caller sets it.
     */
    public static class Lot {
        private String productCode;
        public Lot() {
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        @SerializedName("ExpireDate")
        private String expireDate;
        @SerializedName("Qty")
        private String qty;
        @SerializedName("LotID")
        private String lotID;

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getLotID() {
            return lotID;
        }

        public void setLotID(String lotID) {
            this.lotID = lotID;
        }
    }
}
