/*
 * Pairs a display programme's code, break code, name and description with its list of DisplayBreak
 * levels. All values are set once through the constructor, since no setters exist.
 */
package com.evroro.dmsmms.entities;

import java.util.List;

/**
 * A display programme with its levels, as offered in the display-photo picker (shown by name).
 */
public class DisplayImage {

    private String displayCode;

    private String displayName;

    private String displayDescr;

    private String displayBreakCode;

    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it show
     * through getLstDisplayBreak.
     */
    private List<DisplayBreak> lstDisplayBreak;

    public DisplayImage(String displayCode, String displayName, String displayDescr, String displayBreakCode, List<DisplayBreak> lstDisplayBreak) {
        this.displayCode = displayCode;
        this.displayName = displayName;
        this.displayDescr = displayDescr;
        this.displayBreakCode = displayBreakCode;
        this.lstDisplayBreak = lstDisplayBreak;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayDescr() {
        return displayDescr;
    }

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public List<DisplayBreak> getLstDisplayBreak() {
        return lstDisplayBreak;
    }

    /**
     * Returns the bare name so a list widget that labels entries with toString shows it; a null
     * name makes this return null.
     */
    @Override
    public String toString() {
        return displayName;
    }
}
