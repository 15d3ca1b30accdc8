/*
 * Pairs a display break code with its description through the constructor. A selected value starts
 * null and is assigned only by setSelected. toString returns the description, so a picker built on
 * these objects shows that text.
 */
package com.evroro.dmsmms.entities;

/**
 * One level (display break) of a display programme on the display-photo screen.
 */
public class DisplayBreak {

    private String displayBreakCode;

    private String descr;

    private String selected;

    public DisplayBreak(String displayBreakCode, String descr) {
        this.displayBreakCode = displayBreakCode;
        this.descr = descr;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public String getDescr() {
        return descr;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return descr;
    }
}
