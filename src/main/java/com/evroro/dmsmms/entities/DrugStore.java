/*
 * Groups a customer's identifying and contact details with a list of DrugStoreChild rows and an
 * expanded flag that a list view can toggle. The contact fields are fixed by the constructor,
 * while the child list and the expanded state change through setters.
 */
package com.evroro.dmsmms.entities;

import java.util.List;

/**
 * A drugstore row of the results-by-drugstore list; its displays (children) are set with setList.
 */
public class DrugStore {

    private String cpnyCode;

    private String custCode;

    private String custName;

    private String phone;

    private String addr1;

    private String alias;

    /**
     * Null until setList is called, so getList returns null before then.
     */
    private List<DrugStoreChild> list;

    /**
     * Defaults to false, so a new row starts out not expanded.
     */
    private boolean expanded;

    public DrugStore(String cpnyCode, String custCode, String custName, String phone, String addr1, String alias) {
        this.cpnyCode = cpnyCode;
        this.custCode = custCode;
        this.custName = custName;
        this.phone = phone;
        this.addr1 = addr1;
        this.alias = alias;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getCustName() {
        return custName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddr1() {
        return addr1;
    }

    public String getAlias() {
        return alias;
    }

    public List<DrugStoreChild> getList() {
        return list;
    }

    /**
     * Stores the reference as given, without copying it.
     */
    public void setList(List<DrugStoreChild> list) {
        this.list = list;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
