/*
 * Holds the login answer and the user's profile. Gson fills it by JSON key, and the setters let
 * other code change the token, codes, contact details and password afterwards. Company name, city
 * code and project type have getters only, so within this class they are set only by
 * deserialisation.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in salesman: the answer of the token endpoint, also kept in the User table.
 */
public class User {

    /**
     * The only snake_case key here; changing it stops the token from being read out of the login
     * answer.
     */
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("UserCode")
    private String userCode;

    @SerializedName("Name")
    private String name;

    @SerializedName("Email")
    private String email;

    @SerializedName("Phone")
    private String phone;

    @SerializedName("Password")
    private String password;

    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("CpnyName")
    private String cpnyName;

    @SerializedName("SiteCode")
    private String siteCode;

    @SerializedName("CityCode")
    private String cityCode;

    /**
     * Starts as an empty string, not null, so getCustomerCode returns "" for a user created with
     * the default constructor or read from JSON without CustomerCode; an explicit JSON null for
     * that key still sets it to null.
     */
    @SerializedName("CustomerCode")
    private String customerCode = "";

    @SerializedName("ProjectType")
    private String projectType;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getCpnyName() {
        return cpnyName;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getProjectType() {
        return projectType;
    }
}
