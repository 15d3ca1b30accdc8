/*
 * Models one survey question of a display: its codes, type, text and capture rule read from JSON,
 * plus answers, images and nested sub-questions held in lists. Through lstSubQuest and
 * ParentQuestCode, questions can form a tree. The class has no no-argument constructor, so Gson
 * builds instances without running any constructor or field initializer unless an instance creator
 * is registered. The "" defaults of isDelete, total, parentAnswer and note then hold only for
 * objects made through the three constructors here. Several getters compensate by mapping null to
 * a default value or an empty list.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OM_DisplayQuest {
    @SerializedName("CpnyCode")
    private String CpnyCode;

    @SerializedName("DisplayCode")
    private String DisplayCode;

    @SerializedName("DisplayBreakCode")
    private String DisplayBreakCode;

    @SerializedName("QuestionCode")
    private String QuestionCode;

    @SerializedName("QuestionType")
    private String QuestionType;

    @SerializedName("Content")
    private String Content;

    @SerializedName("Status")
    private String Status;

    @SerializedName("CaptureReq")
    private String CaptureReq;

    @SerializedName("ParentQuestCode")
    private String ParentQuestCode;

    @SerializedName("GroupCode")
    private String GroupCode;

    @SerializedName("Condition")
    private String Condition;

    @SerializedName("SortNbr")
    private String SortNbr;

    @SerializedName("UsedFor")
    private String UsedFor;

    @SerializedName("ParentAnswerCode")
    private String ParentAnswerCode;

    @SerializedName("POSMCode")
    private String POSMCode;

    @SerializedName("isDelete")
    private String isDelete = "";

    private List<OM_DisplayAnswer> lstAnswer;
    private List<Image> LstImage;

    /**
     * total and parentAnswer are set only by the third constructor or by their setters; the other
     * two constructors leave them at "".
     */
    private String total = "";
    private String parentAnswer = "";

    private String note = "";

    @SerializedName("IsNotRemark")
    private String IsNotRemark;

    @SerializedName("EmailConfirm")
    private String EmailConfirm;

    private List<OM_DisplayQuest> lstSubQuest;

    /**
     * Sets the ten core fields only. Every other field stays null apart from isDelete, total,
     * parentAnswer and note, which keep "", so getLstImage and getLstSubQuest return empty lists
     * on the new object.
     */
    public OM_DisplayQuest(String cpnyCode, String displayCode, String displayBreakCode, String questionCode, String questionType, String content, String captureReq, String parentQuestCode, String groupCode, String condition) {
        CpnyCode = cpnyCode;
        DisplayCode = displayCode;
        DisplayBreakCode = displayBreakCode;
        QuestionCode = questionCode;
        QuestionType = questionType;
        Content = content;
        CaptureReq = captureReq;
        ParentQuestCode = parentQuestCode;
        GroupCode = groupCode;
        Condition = condition;
    }

    /**
     * Same as the ten-argument constructor plus POSMCode; the parameter shadows the field, hence
     * this.POSMCode.
     */
    public OM_DisplayQuest(String cpnyCode, String displayCode, String displayBreakCode, String questionCode, String questionType, String content, String captureReq, String parentQuestCode, String groupCode, String condition, String POSMCode) {
        CpnyCode = cpnyCode;
        DisplayCode = displayCode;
        DisplayBreakCode = displayBreakCode;
        QuestionCode = questionCode;
        QuestionType = questionType;
        Content = content;
        CaptureReq = captureReq;
        ParentQuestCode = parentQuestCode;
        GroupCode = groupCode;
        Condition = condition;
        this.POSMCode = POSMCode;
    }

    /**
     * Sets the same ten core fields plus parentAnswer and total, which replace their "" defaults.
     * Passing null here stores null, and getParentAnswer and getTotal return it as is.
     */
    public OM_DisplayQuest(String cpnyCode, String displayCode, String displayBreakCode, String questionCode, String questionType, String content, String captureReq, String parentQuestCode, String groupCode, String condition, String parentAnswer, String total) {
        CpnyCode = cpnyCode;
        DisplayCode = displayCode;
        DisplayBreakCode = displayBreakCode;
        QuestionCode = questionCode;
        QuestionType = questionType;
        Content = content;
        CaptureReq = captureReq;
        ParentQuestCode = parentQuestCode;
        GroupCode = groupCode;
        Condition = condition;
        this.parentAnswer = parentAnswer;
        this.total = total;
    }

    /**
     * Maps null to "", which also covers instances Gson built without running the initializer.
     */
    public String getIsDelete() {
        return isDelete == null ? "" : isDelete;
    }

    // Ignores the given value; isDelete is left unchanged.
    public void setIsDelete(String isDelete) {
    }

    /**
     * Returns the raw value, so a missing IsNotRemark key yields null rather than a default.
     */
    public String getIsNotRemark() {
        return IsNotRemark;
    }

    public void setIsNotRemark(String isNotRemark) {
        IsNotRemark = isNotRemark;
    }

    /**
     * Returns "0" when EmailConfirm is null, so a question parsed without that key reads as "0"
     * rather than null.
     */
    public String getEmailConfirm() {
        return EmailConfirm == null ? "0" : EmailConfirm;
    }

    public void setEmailConfirm(String emailConfirm) {
        EmailConfirm = emailConfirm;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getParentAnswer() {
        return parentAnswer;
    }

    public void setParentAnswer(String parentAnswer) {
        this.parentAnswer = parentAnswer;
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

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCaptureReq() {
        return CaptureReq;
    }

    public void setCaptureReq(String captureReq) {
        CaptureReq = captureReq;
    }

    public String getParentQuestCode() {
        return ParentQuestCode;
    }

    public void setParentQuestCode(String parentQuestCode) {
        ParentQuestCode = parentQuestCode;
    }

    public String getGroupCode() {
        return GroupCode;
    }

    public void setGroupCode(String groupCode) {
        GroupCode = groupCode;
    }

    public String getCondition() {
        return Condition;
    }

    public void setCondition(String condition) {
        Condition = condition;
    }

    public String getSortNbr() {
        return SortNbr;
    }

    public void setSortNbr(String sortNbr) {
        SortNbr = sortNbr;
    }

    public String getQuestionCode() {
        return QuestionCode;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public String getDisplayCode() {
        return DisplayCode;
    }

    public String getStatus() {
        return Status;
    }

    public String getContent() {
        return Content;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    /**
     * Returns the raw field, unlike getLstImage and getLstSubQuest, so it can be null when no
     * answers were set.
     */
    public List<OM_DisplayAnswer> getLstAnswer() {
        return lstAnswer;
    }

    public void setLstAnswer(List<OM_DisplayAnswer> lstAnswer) {
        this.lstAnswer = lstAnswer;
    }

    /**
     * When LstImage is null, each call returns a new empty list that is not stored, so adding to
     * it changes nothing; call setLstImage to attach images.
     */
    public List<Image> getLstImage() {
        if (LstImage == null)
            return new ArrayList<>();
        return LstImage;
    }

    public void setLstImage(List<Image> LstImage) {
        this.LstImage = LstImage;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Follows the same rule as getLstImage: a null lstSubQuest yields a fresh, unstored empty
     * list, so building the sub-question tree requires setLstSubQuest.
     */
    public List<OM_DisplayQuest> getLstSubQuest() {
        if (lstSubQuest == null)
            return new ArrayList<>();
        return lstSubQuest;
    }

    public void setLstSubQuest(List<OM_DisplayQuest> lstSubQuest) {
        this.lstSubQuest = lstSubQuest;
    }

    public String getPOSMCode() {
        return POSMCode;
    }

    public void setPOSMCode(String POSMCode) {
        this.POSMCode = POSMCode;
    }

    public String getUsedFor() {
        return UsedFor;
    }

    public void setUsedFor(String usedFor) {
        UsedFor = usedFor;
    }

    public String getParentAnswerCode() {
        return ParentAnswerCode;
    }

    public void setParentAnswerCode(String parentAnswerCode) {
        ParentAnswerCode = parentAnswerCode;
    }
}
