package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A photo type (TypeOfShoot table). The screens build it from Descr, TypeCode and ID, so there
 * type holds the type code; shown by its description in the photo-type pickers.
 */
public class TypeOfShoots {

    @SerializedName("ID")
    private String id;

    @SerializedName("TypeCode")
    private String typeCode;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("Type")
    private String type;

    @SerializedName("OrderNbr")
    private String orderNbr;

    @SerializedName("Status")
    private String status;

    @SerializedName("Required")
    private String required;

    @SerializedName("isDelete")
    private String isDelete;

    public TypeOfShoots(String descr, String type, String id) {
        this.descr = descr;
        this.type = type;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getDescr() {
        return descr;
    }

    public String getType() {
        return type;
    }

    public String getOrderNbr() {
        return orderNbr;
    }

    public String getStatus() {
        return status;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getIsDelete() {
        return isDelete;
    }

    @Override
    public String toString() {
        return descr;
    }
}
