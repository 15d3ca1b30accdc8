/*
 * Maps one survey answer record from JSON through Gson, with each field bound to the capitalised
 * key named in its @SerializedName. A record ties a question and its answer to a company,
 * customer, display, display break, salesman and session. Most fields are plain get/set pairs.
 * isDelete is the one field with a default and a null-safe getter, while Result and Note can be
 * read but not set in this class.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class OM_DisplayTrackingSurvey {

    @SerializedName("AnswerCode")
    private String AnswerCode;

    @SerializedName("AnswerDescr")
    private String AnswerDescr;

    @SerializedName("CpnyCode")
    private String CpnyCode;

    @SerializedName("CustomerCode")
    private String CustomerCode;

    @SerializedName("DisplayBreakCode")
    private String DisplayBreakCode;

    @SerializedName("DisplayCode")
    private String DisplayCode;

    @SerializedName("QuestionCode")
    private String QuestionCode;

    @SerializedName("SalesmanCode")
    private String SalesmanCode;

    /**
     * SessionNbr and SessionTime are kept as text exactly as received; no parsing or format check
     * happens here.
     */
    @SerializedName("SessionNbr")
    private String SessionNbr;

    @SerializedName("SessionTime")
    private String SessionTime;

    @SerializedName("Note")
    private String Note;

    @SerializedName("Result")
    private String Result;

    /**
     * Starts as an empty string through the implicit no-arg constructor, but a JSON null for
     * "isDelete" or a call to setIsDelete(null) can still store null here, which the getter
     * covers.
     */
    @SerializedName("isDelete")
    private String isDelete = "";

    /**
     * Turns a stored null into "", so callers can call equals on the result without a null check;
     * for example, after setIsDelete(null) this returns "".
     */
    public String getIsDelete() {
        return isDelete == null ? "" : isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    public String getSessionNbr() {
        return SessionNbr;
    }

    public void setSessionNbr(String sessionNbr) {
        SessionNbr = sessionNbr;
    }

    public String getSessionTime() {
        return SessionTime;
    }

    public void setSessionTime(String sessionTime) {
        SessionTime = sessionTime;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public void setDisplayCode(String displayCode) {
        DisplayCode = displayCode;
    }

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }

    public String getSalesmanCode() {
        return SalesmanCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        SalesmanCode = salesmanCode;
    }

    public String getCustomerCode() {
        return CustomerCode;
    }

    public void setCustomerCode(String customerCode) {
        CustomerCode = customerCode;
    }

    public String getQuestionCode() {
        return QuestionCode;
    }

    public void setQuestionCode(String questionCode) {
        QuestionCode = questionCode;
    }

    public String getAnswerCode() {
        return AnswerCode;
    }

    public void setAnswerCode(String answerCode) {
        AnswerCode = answerCode;
    }

    public String getAnswerDescr() {
        return AnswerDescr;
    }

    public void setAnswerDescr(String answerDescr) {
        AnswerDescr = answerDescr;
    }

    /**
     * Result and Note have no setters here, so their values come from JSON parsing and stay null
     * when the payload omits them.
     */
    public String getResult() {
        return Result;
    }

    public String getNote() {
        return Note;
    }
}
