/*
 * Holds one route row for a customer: company, route ID, customer code, status, salesman, cycle,
 * visit date, three shift values, day of week, visit order, a previous turnover figure and a
 * delete flag. Gson maps each field from its @SerializedName key. The twelve-argument constructor
 * sets every field except turnOverPre and isDelete. isDelete comes only from JSON, and turnOverPre
 * comes from JSON or its setter.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class RouteDetail {
    @SerializedName("CpnyCode")
    private String cpnyCode;
    @SerializedName("RouteID")
    private String routeID;
    /**
     * The JSON key "CustCode" lands in a field named code, so getCode and setCode are the
     * accessors for the customer code.
     */
    @SerializedName("CustCode")
    private String code;
    @SerializedName("Status")
    private String status;
    @SerializedName("Salesman")
    private String salesman;
    @SerializedName("CycleCode")
    private String cycleCode;
    @SerializedName("VisitDate")
    private String visitDate;
    @SerializedName("Shift1")
    private String shift1;
    @SerializedName("Shift2")
    private String shift2;
    @SerializedName("Shift3")
    private String shift3;
    /**
     * The JSON key is "DayofWeek" with a lower-case o, while the field and its accessors use
     * dayOfWeek.
     */
    @SerializedName("DayofWeek")
    private String dayOfWeek;
    @SerializedName("VisitSort")
    private String visitSort;
    /**
     * turnOverPre is a boxed Double, so it reads null, not 0.0, when the JSON omits it or the
     * constructor built the object. Unboxing a null Double throws NullPointerException.
     */
    @SerializedName("TurnOverPre")
    private Double turnOverPre;

    @SerializedName("isDelete")
    private String isDelete;

    /**
     * Returns null for constructor-built objects, since only JSON assigns isDelete.
     */
    public String getIsDelete() {
        return isDelete;
    }

    // Ignores the value; isDelete is only filled from JSON.
    public void setIsDelete(String isDelete) {
    }
    public String getRouteID() {
        return routeID;
    }

    public void setRouteID(String routeID) {
        this.routeID = routeID;
    }

    /**
     * Arguments follow the field order from cpnyCode to visitSort. All twelve are strings, so a
     * mix-up in positions still compiles and stores values in the wrong fields.
     */
    public RouteDetail(String cpnyCode,String routeID, String code, String status, String salesman, String cycleCode, String visitDate, String shift1, String shift2, String shift3, String dayOfWeek, String visitSort) {
        this.cpnyCode = cpnyCode;
        this.routeID = routeID;
        this.code = code;
        this.status = status;
        this.salesman = salesman;
        this.cycleCode = cycleCode;
        this.visitDate = visitDate;
        this.shift1 = shift1;
        this.shift2 = shift2;
        this.shift3 = shift3;
        this.dayOfWeek = dayOfWeek;
        this.visitSort = visitSort;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getCycleCode() {
        return cycleCode;
    }

    public void setCycleCode(String cycleCode) {
        this.cycleCode = cycleCode;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getShift1() {
        return shift1;
    }

    public void setShift1(String shift1) {
        this.shift1 = shift1;
    }

    public String getShift2() {
        return shift2;
    }

    public void setShift2(String shift2) {
        this.shift2 = shift2;
    }

    public String getShift3() {
        return shift3;
    }

    public void setShift3(String shift3) {
        this.shift3 = shift3;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getVisitSort() {
        return visitSort;
    }

    public void setVisitSort(String visitSort) {
        this.visitSort = visitSort;
    }

    public Double getTurnOverPre() {
        return turnOverPre;
    }

    public void setTurnOverPre(Double turnOverPre) {
        this.turnOverPre = turnOverPre;
    }
}
