/*
 * Carries one customer's registration to a display programme and break, together with contact,
 * company, salesman and level details. The shorter constructor sets the core fields and always
 * starts status at "R". The longer constructor calls the shorter one with a null isSync, then adds
 * the budget and the registration end date. After construction, only the break code, level,
 * checked flag and status can change, through their setters.
 */
package com.evroro.dmsmms.entities;

/**
 * A customer row of the display-programme registration lists, built from local tables. A new row
 * has status "R" (registered); cancelling marks it "V".
 */
public class CustomerRegister {

    private String displayCode;

    private String displayBreakCode;

    private String code;

    private String custName;

    private String addr1;

    private String phone;

    private String cpnyCode;

    private String salesman;

    private String level;

    /**
     * Selection flag for the row; it is set by either constructor and later changed only through
     * setChecked.
     */
    private boolean checked;

    private String budget;

    private String regEndDate;

    private String alias;

    /**
     * Stays null whenever the budget constructor is used, because that constructor passes null
     * here.
     */
    private String isSync;

    private String status;

    public CustomerRegister(String displayCode, String displayBreakCode, String code, String custName, String addr1, String phone, String cpnyCode, String salesman, String level, boolean checked, String alias, String isSync) {
        this.displayCode = displayCode;
        this.displayBreakCode = displayBreakCode;
        this.code = code;
        this.custName = custName;
        this.addr1 = addr1;
        this.phone = phone;
        this.cpnyCode = cpnyCode;
        this.salesman = salesman;
        this.level = level;
        this.checked = checked;
        this.alias = alias;
        this.isSync = isSync;
        // Every new object starts as "R" whichever constructor builds it; setStatus is the only
        // way to change it afterwards.
        this.status = "R";
    }

    /**
     * budget and regEndDate are assigned only here, so objects built with the other constructor
     * keep both null.
     */
    public CustomerRegister(String displayCode, String displayBreakCode, String code, String custName, String addr1, String phone, String cpnyCode, String salesman, String level, boolean checked, String budget, String regEndDate, String alias) {
        // Runs the base constructor first, so status is already "R" before budget and regEndDate
        // are assigned.
        this(displayCode, displayBreakCode, code, custName, addr1, phone, cpnyCode, salesman, level, checked, alias, null);
        this.budget = budget;
        this.regEndDate = regEndDate;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        this.displayBreakCode = displayBreakCode;
    }

    public String getCode() {
        return code;
    }

    public String getCustName() {
        return custName;
    }

    public String getAddr1() {
        return addr1;
    }

    public String getPhone() {
        return phone;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public String getSalesman() {
        return salesman;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getBudget() {
        return budget;
    }

    public String getRegEndDate() {
        return regEndDate;
    }

    public String getAlias() {
        return alias;
    }

    public String getIsSync() {
        return isSync;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
