/*
 * Holds one answer to a display question, identified by company, display, break, question and
 * answer codes, with its description, result, operator and condition as received through Gson.
 * Alongside the mapped fields it keeps a checked flag, a free-text value, a type string and an
 * optional list of OM_DisplayQuest sub-questions that an answer can lead to. Objects are built
 * either by one of two constructors, which differ only in setting value, or by Gson, which finds
 * no no-argument constructor to call here.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OM_DisplayAnswer {
    @SerializedName("CpnyCode")
    private String CpnyCode;
    @SerializedName("DisplayCode")
    private String DisplayCode;
    @SerializedName("DisplayBreakCode")
    private String DisplayBreakCode;
    @SerializedName("QuestionCode")
    private String QuestionCode;
    @SerializedName("AnswerCode")
    private String AnswerCode;
    @SerializedName("Descr")
    private String Descr;
    @SerializedName("Result")
    private String Result;
    @SerializedName("Oper")
    private String Oper;
    @SerializedName("Condition")
    private String Condition;
    /**
     * Has no annotation, so Gson maps it to the key "isCheck"; isCheck and getCheck both return
     * it.
     */
    private boolean isCheck;
    /**
     * With no no-argument constructor, Gson skips field initializers when parsing. This field,
     * value and type can therefore be null on parsed objects despite their "" defaults, and
     * getIsDelete guards only isDelete.
     */
    @SerializedName("isDelete")
    private String isDelete = "";
    @SerializedName("Status")
    private String Status;
    private String value = "";
    private String type = "";
    public String getIsDelete() {
        if(isDelete == null){
            return "";
        }
        return isDelete;
    }

    // Does not change isDelete.
    public void setIsDelete(String isDelete) {
    }
    /**
     * The JSON key for this field is "lstSub", even though its accessors are named getLstSubQuest
     * and setLstSubQuest.
     */
    private List<OM_DisplayQuest> lstSub;

    /**
     * Leaves value and type at "" and leaves Status and lstSub null.
     */
    public OM_DisplayAnswer(String cpnyCode, String displayCode, String displayBreakCode, String questionCode, String answerCode, String descr, String result, String oper, String condition, boolean isCheck) {
        this.CpnyCode = cpnyCode;
        this.DisplayCode = displayCode;
        this.DisplayBreakCode = displayBreakCode;
        this.QuestionCode = questionCode;
        this.AnswerCode = answerCode;
        this.Descr = descr;
        this.Result = result;
        this.Oper = oper;
        this.Condition = condition;
        this.isCheck = isCheck;
    }

    /**
     * Same as the ten-argument form, plus value as its last argument.
     */
    public OM_DisplayAnswer(String cpnyCode, String displayCode, String displayBreakCode, String questionCode, String answerCode, String descr, String result, String oper, String condition, boolean isCheck, String value) {
        this.CpnyCode = cpnyCode;
        this.DisplayCode = displayCode;
        this.DisplayBreakCode = displayBreakCode;
        this.QuestionCode = questionCode;
        this.AnswerCode = answerCode;
        this.Descr = descr;
        this.Result = result;
        this.Oper = oper;
        this.Condition = condition;
        this.isCheck = isCheck;
        this.value = value;
    }

    /**
     * A null list yields a fresh empty ArrayList on each call that is not stored, so items added
     * to it are lost; attach sub-questions with setLstSubQuest.
     */
    public List<OM_DisplayQuest> getLstSubQuest() {
        if(lstSub == null){
            return new ArrayList<>();
        }
        return lstSub;
    }

    public void setLstSubQuest(List<OM_DisplayQuest> lstSub) {
        this.lstSub = lstSub;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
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

    public void setQuestionCode(String questionCode) {
        QuestionCode = questionCode;
    }

    public void setAnswerCode(String answerCode) {
        AnswerCode = answerCode;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    public void setResult(String result) {
        Result = result;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getOper() {
        return Oper;
    }

    public void setOper(String oper) {
        Oper = oper;
    }

    public String getCondition() {
        return Condition;
    }

    public void setCondition(String condition) {
        Condition = condition;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public String getStatus() {
        return Status;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getDescr() {
        return Descr;
    }

    public String getAnswerCode() {
        return AnswerCode;
    }

    public String getQuestionCode() {
        return QuestionCode;
    }

    public String getResult() {
        return Result;
    }

    /**
     * Returns the same field as isCheck, under a get-style name.
     */
    public boolean getCheck(){
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
