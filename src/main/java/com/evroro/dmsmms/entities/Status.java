package com.evroro.dmsmms.entities;

/**
 * A status filter of the new-customer list; shown by its description.
 */
public class Status {

    private String code;

    private String descr;

    public Status(String code, String descr) {
        this.code = code;
        this.descr = descr;
    }

    public String getCode() {
        return code;
    }

    public String getDescr() {
        return descr;
    }

    @Override
    public String toString() {
        return descr;
    }
}
