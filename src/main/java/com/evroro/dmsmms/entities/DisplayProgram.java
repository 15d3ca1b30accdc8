/*
 * Mutable holder of a programme code, a level code and a description, filled through setters
 * rather than a constructor or JSON mapping.
 */
package com.evroro.dmsmms.entities;

/**
 * One level of a display programme, as picked on the choose-level screens.
 */
public class DisplayProgram {

    private String displayCode;

    private String displayBreakCode;

    private String descr;

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        this.displayBreakCode = displayBreakCode;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }
}
