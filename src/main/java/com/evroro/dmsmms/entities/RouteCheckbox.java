package com.evroro.dmsmms.entities;

/**
 * One weekday row of the visit-route picker: check = visited that day, fre = its visit order,
 * totalFre = how many days may be ticked.
 */
public class RouteCheckbox {

    private String code;

    private String name;

    private boolean check;

    private int totalFre;

    private int fre;

    public RouteCheckbox(String code, String name, boolean check, int totalFre, int fre) {
        this.code = code;
        this.name = name;
        this.check = check;
        this.totalFre = totalFre;
        this.fre = fre;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getTotalFre() {
        return totalFre;
    }

    public int getFre() {
        return fre;
    }

    public void setFre(int fre) {
        this.fre = fre;
    }
}
