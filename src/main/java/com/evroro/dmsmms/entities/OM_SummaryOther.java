/*
 * Carries one question-style summary line for a customer's display break: identifying codes, the
 * question code, text, condition and sort number, actual and target values, a result, question
 * type and parent, plus an email-confirm flag, session number and answer code. The two filled
 * constructors differ only in that the longer one also takes the last three; the shorter leaves
 * EmailConfirm at its initial "" and SessionNbr and AnswerCode null. Three getters substitute "0"
 * for a missing value instead of returning the raw field, while the setters store values
 * unchanged.
 */
package com.evroro.dmsmms.entities;

public class OM_SummaryOther {
    private String CpnyCode
            ,DisplayCode
            ,DisplayBreakCode
            ,CustCode
            ,QuestionCode
            ,Content
            ,QCondition
            ,SortNbr
            ,Result;
    /**
     * EmailConfirm starts as the empty string rather than null, so getEmailConfirm returns "" for
     * objects built by the no-argument or thirteen-argument constructor, and "0" only once the
     * sixteen-argument constructor or the setter has stored null.
     */
    private String Actual,Target,Parent,QuestionType,EmailConfirm="",SessionNbr,AnswerCode;

    public OM_SummaryOther(){

    }

    /**
     * Arguments are not in field order: actual and target come before QCondition, and questionType
     * comes before parent, so check positions when adding a call.
     */
    public OM_SummaryOther(String cpnyCode, String displayCode, String displayBreakCode, String custCode, String questionCode, String content, String actual, String target, String QCondition, String sortNbr, String result, String questionType, String parent) {

                           CpnyCode = cpnyCode;
                           DisplayCode = displayCode;
                           DisplayBreakCode = displayBreakCode;
                           CustCode = custCode;
                           QuestionCode = questionCode;
                           Content = content;
                           Actual = actual;
                           Target = target;
                           this.QCondition = QCondition;
                           SortNbr = sortNbr;
                           Result = result;
                           QuestionType = questionType;
                           Parent = parent;
    }

    /**
     * Same as the thirteen-argument form plus EmailConfirm, SessionNbr and AnswerCode; passing
     * null for EmailConfirm here replaces the "" default.
     */
    public OM_SummaryOther(String cpnyCode, String displayCode, String displayBreakCode, String custCode, String questionCode, String content, String actual, String target, String QCondition, String sortNbr, String result, String questionType, String parent, String EmailConfirm,String SessionNbr, String AnswerCode) {

        CpnyCode = cpnyCode;
        DisplayCode = displayCode;
        DisplayBreakCode = displayBreakCode;
        CustCode = custCode;
        QuestionCode = questionCode;
        Content = content;
        Actual = actual;
        Target = target;
        this.QCondition = QCondition;
        SortNbr = sortNbr;
        Result = result;
        QuestionType = questionType;
        Parent = parent;
        this.EmailConfirm = EmailConfirm;
        this.SessionNbr = SessionNbr;
        this.AnswerCode = AnswerCode;
    }

    /**
     * Maps null to "0"; an empty string is returned as it is, so both "" and "0" can come back
     * from this getter.
     */
    public String getEmailConfirm() {
        if (EmailConfirm==null)
            return "0";
        return EmailConfirm;
    }

    public void setEmailConfirm(String emailConfirm) {
        EmailConfirm = emailConfirm;
    }

    public String getParent() {
        return Parent;
    }

    public void setParent(String parent) {
        Parent = parent;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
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

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getQuestionCode() {
        return QuestionCode;
    }

    public void setQuestionCode(String questionCode) {
        QuestionCode = questionCode;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Reports an empty stored value as "0" and anything else unchanged, e.g. "" gives "0" and "15"
     * gives "15".
     */
    public String getActual() {
        return Actual.equalsIgnoreCase("")?"0":Actual;
    }

    public void setActual(String actual) {
        Actual = actual;
    }

    /**
     * Same empty-to-"0" mapping as getActual, applied to Target.
     */
    public String getTarget() {
        return Target.equalsIgnoreCase("")?"0":Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    public String getQCondition() {
        return QCondition;
    }

    public void setQCondition(String QCondition) {
        this.QCondition = QCondition;
    }

    public String getSortNbr() {
        return SortNbr;
    }

    public void setSortNbr(String sortNbr) {
        SortNbr = sortNbr;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    /**
     * SessionNbr and AnswerCode have no setters, so only the sixteen-argument constructor gives
     * them a value.
     */
    public String getSessionNbr() {
        return SessionNbr;
    }

    public String getAnswerCode() {
        return AnswerCode;
    }
}
