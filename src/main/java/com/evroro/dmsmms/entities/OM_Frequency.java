/*
 * Mutable bean for one customer's visit schedule with a salesman: a frequency code and count, a
 * date range, seven weekday flags, a sort value for each weekday and one overall sort value. All
 * fields map to PascalCase JSON keys; the flags are booleans, while every other value, counts and
 * sort orders included, is a string. Each day has a flag and a matching sort field, such as monday
 * and monSort, that are set separately, so nothing here keeps them consistent.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A customer's visit frequency and visit days with their visit order (OM_Frequency table).
 */
public class OM_Frequency {

    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("CustomerCode")
    private String customerCode;

    @SerializedName("SalesmanCode")
    private String salesmanCode;

    /**
     * frequency and numFre are both strings; turning either into a number is left to the caller.
     */
    @SerializedName("Frequency")
    private String frequency;

    /**
     * numFre is the NumFre value, kept as text next to frequency.
     */
    @SerializedName("NumFre")
    private String numFre;

    /**
     * fromDate and toDate are unparsed strings, and no check ensures that fromDate precedes
     * toDate.
     */
    @SerializedName("FromDate")
    private String fromDate;

    @SerializedName("ToDate")
    private String toDate;

    /**
     * Weekday flags default to false, so a new object has no visit day until a setter or Gson sets
     * one; a missing JSON key also leaves its flag false.
     */
    @SerializedName("Monday")
    private boolean monday;

    @SerializedName("Tuesday")
    private boolean tuesday;

    @SerializedName("Wednesday")
    private boolean wednesday;

    @SerializedName("Thursday")
    private boolean thursday;

    @SerializedName("Friday")
    private boolean friday;

    @SerializedName("Saturday")
    private boolean saturday;

    @SerializedName("Sunday")
    private boolean sunday;

    /**
     * visitSort is stored apart from the seven per-day sort values, and nothing here derives one
     * from the others.
     */
    @SerializedName("VisitSort")
    private String visitSort;

    /**
     * Each per-day sort is a string, so ordering them as text would put "10" before "2"; numeric
     * ordering needs parsing first.
     */
    @SerializedName("MonSort")
    private String monSort;

    @SerializedName("TueSort")
    private String tueSort;

    @SerializedName("WedSort")
    private String wedSort;

    @SerializedName("ThuSort")
    private String thuSort;

    @SerializedName("FriSort")
    private String friSort;

    @SerializedName("SatSort")
    private String satSort;

    @SerializedName("SunSort")
    private String sunSort;

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        this.salesmanCode = salesmanCode;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getNumFre() {
        return numFre;
    }

    public void setNumFre(String numFre) {
        this.numFre = numFre;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public boolean isMonday() {
        return monday;
    }

    /**
     * Setting a day's flag does not touch its sort field: setting monday to false leaves monSort
     * as it was.
     */
    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public boolean isThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public boolean isSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    public String getVisitSort() {
        return visitSort;
    }

    public void setVisitSort(String visitSort) {
        this.visitSort = visitSort;
    }

    public String getMonSort() {
        return monSort;
    }

    /**
     * Sort setters accept any string, null included, and do not check that the matching day is
     * flagged.
     */
    public void setMonSort(String monSort) {
        this.monSort = monSort;
    }

    public String getTueSort() {
        return tueSort;
    }

    public void setTueSort(String tueSort) {
        this.tueSort = tueSort;
    }

    public String getWedSort() {
        return wedSort;
    }

    public void setWedSort(String wedSort) {
        this.wedSort = wedSort;
    }

    public String getThuSort() {
        return thuSort;
    }

    public void setThuSort(String thuSort) {
        this.thuSort = thuSort;
    }

    public String getFriSort() {
        return friSort;
    }

    public void setFriSort(String friSort) {
        this.friSort = friSort;
    }

    public String getSatSort() {
        return satSort;
    }

    public void setSatSort(String satSort) {
        this.satSort = satSort;
    }

    public String getSunSort() {
        return sunSort;
    }

    public void setSunSort(String sunSort) {
        this.sunSort = sunSort;
    }
}
