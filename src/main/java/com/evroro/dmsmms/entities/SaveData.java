/*
 * Holds the current visit context as plain strings: session number, customer, company, project,
 * project type, name and customer class. Each field starts as an empty string, so a new instance
 * returns no null until someone assigns null. The fields are public, so code can change them
 * directly without going through the setters.
 */
package com.evroro.dmsmms.entities;

public class SaveData {
    /**
     * Starts empty rather than null, so callers can compare or concatenate it without a null
     * check.
     */
    public String lastActivity = "";
    public String sessionNbr = "";
    public String cuscode = "";
    public String cpnyCode = "";
    public String projectCode = "";
    public String projectType = "";
    public String name = "";
    public String custClassCode = "";

    public String getCustClassCode() {
        return custClassCode;
    }

    public void setCustClassCode(String custClassCode) {
        this.custClassCode = custClassCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public void setSessionNbr(String sessionNbr) {
        this.sessionNbr = sessionNbr;
    }

    public String getCuscode() {
        return cuscode;
    }

    public void setCuscode(String cuscode) {
        this.cuscode = cuscode;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }
}
