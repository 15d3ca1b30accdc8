/*
 * Carries a product code together with discount identifiers and settings, all as Strings, through
 * getters and setters that do no checks.
 */
package com.evroro.dmsmms.entities;

/**
 * With no constructor declared, Java supplies an empty one, so every field is null until set.
 */
public class ProductGift {
    private String discID;
    /**
     * discSeqID ends in a capital ID, unlike discSeqId in Product. The accessor names differ
     * between the two classes, and name-based mapping sees different keys.
     */
    private String discSeqID;
    private String proAplForItem;
    private String discClass;
    private String discType;
    private String code;
    private String discFor;
    /**
     * breakby is all lowercase, while PromotionEvent spells its field breakBy, so getBreakby and
     * getBreakBy are distinct methods.
     */
    private String breakby;




    public String getProAplForItem() {
        return proAplForItem;
    }

    public void setProAplForItem(String proAplForItem) {
        this.proAplForItem = proAplForItem;
    }

    public String getDiscFor() {
        return discFor;
    }

    public void setDiscFor(String discFor) {
        this.discFor = discFor;
    }

    public String getBreakby() {
        return breakby;
    }

    public void setBreakby(String breakby) {
        this.breakby = breakby;
    }

    public String getDiscID() {
        return discID;
    }

    public void setDiscID(String discID) {
        this.discID = discID;
    }

    public String getDiscSeqID() {
        return discSeqID;
    }

    public void setDiscSeqID(String discSeqID) {
        this.discSeqID = discSeqID;
    }

    public String getDiscClass() {
        return discClass;
    }

    public void setDiscClass(String discClass) {
        this.discClass = discClass;
    }

    public String getDiscType() {
        return discType;
    }

    public void setDiscType(String discType) {
        this.discType = discType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
