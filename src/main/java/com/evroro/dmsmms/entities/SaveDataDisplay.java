/*
 * Holds the session, customer, company, user, time and display codes of one display record. The
 * only constructor sets all seven at once, and setters can replace each one later. With no
 * no-argument constructor, every instance must be built with all seven values, any of which may be
 * null. No annotations tie these fields to JSON keys.
 */
package com.evroro.dmsmms.entities;

public class SaveDataDisplay {
    private String sessionNbr;
    private String custCode;
    private String cpnyCode;
    private String userCode;
    private String sessionTime;
    private String displayCode;
    private String displayBreakCode;

    /**
     * Arguments must come in exactly this order. All seven are Strings, so swapping two of them,
     * such as sessionTime and displayCode, still compiles but stores each value in the wrong
     * field.
     */
    public SaveDataDisplay(String sessionNbr, String custCode, String cpnyCode, String userCode, String sessionTime, String displayCode, String displayBreakCode) {
        this.sessionNbr = sessionNbr;
        this.custCode = custCode;
        this.cpnyCode = cpnyCode;
        this.userCode = userCode;
        this.sessionTime = sessionTime;
        this.displayCode = displayCode;
        this.displayBreakCode = displayBreakCode;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        this.displayBreakCode = displayBreakCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public void setSessionNbr(String sessionNbr) {
        this.sessionNbr = sessionNbr;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }
}
