/*
 * Holds one image entry of a display as Gson reads it, pairing an ImageName with its ImageURL
 * under company and display codes; every field is a String.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplayImage {
    @SerializedName("CpnyCode")
    private String CpnyCode;

    @SerializedName("DisplayCode")
    private String DisplayCode;

    @SerializedName("ImageName")
    private String ImageName;

    @SerializedName("ImageURL")
    private String ImageURL;

    /**
     * Starts as "" through the no-argument constructor and keeps that value when the key is
     * missing.
     */
    @SerializedName("isDelete")
    private String isDelete = "";

    @SerializedName("Status")
    private String Status;

    public OM_DisplayImage() {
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    /**
     * Returns the field as stored, with no null mapping, so a JSON null for isDelete comes back as
     * null.
     */
    public String getIsDelete() {
        return isDelete;
    }

    // Ignores the given value; isDelete is left unchanged.
    public void setIsDelete(String isDelete) {
    }
}
