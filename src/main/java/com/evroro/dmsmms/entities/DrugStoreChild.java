/*
 * Carries one display line for a customer, built through the constructor and edited through
 * setters; unlike most classes here it has no Gson annotations. Only getResult replaces null, with
 * an empty string. toString joins the display code and description, so anything that prints the
 * object shows that pair.
 */
package com.evroro.dmsmms.entities;

public class DrugStoreChild {
    /**
     * The fields are named in capitals, so serializing this object by field name would produce
     * keys spelled exactly like these.
     */
    private String CustCode, CpnyCode, DisplayCode, DisplayBreakCode, Descr, Result, DateCode, Status, Phone, Note, IsAmount;

    /**
     * Sets ten of the eleven fields. DisplayBreakCode is not a parameter and stays null until
     * setDisplayBreakCode runs. The phone argument comes before status here, so match the argument
     * order and not the order of the field list.
     */
    public DrugStoreChild(String custCode, String cpnyCode, String displayCode, String descr, String result, String dateCode, String phone, String status, String isAmount, String note) {
        CustCode = custCode;
        CpnyCode = cpnyCode;
        DisplayCode = displayCode;
        Descr = descr;
        Result = result;
        DateCode = dateCode;
        Phone = phone;
        Status = status;
        IsAmount = isAmount;
        Note = note;
    }

    public String getIsAmount() {
        return IsAmount;
    }

    public void setIsAmount(String isAmount) {
        IsAmount = isAmount;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    public String getResult() {
        // Returns "" when no result is stored, so callers can compare or show the value without a
        // null check; the other getters may return null.
        return Result == null ? "" : Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getDateCode() {
        return DateCode;
    }

    public void setDateCode(String dateCode) {
        DateCode = dateCode;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public String toString() {
        // For example, display code "D01" and description "Shelf" give "D01 - Shelf"; a null part
        // prints as "null".
        return DisplayCode + " - " + Descr;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }
}
