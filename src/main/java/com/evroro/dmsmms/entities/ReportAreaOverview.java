/*
 * Holds one row of an area report as six strings: a code, a customer count, last year's full-year
 * figure, current and last year-to-date figures, and a YTD percentage. It only stores and returns
 * them.
 */
package com.evroro.dmsmms.entities;

public class ReportAreaOverview {
    /**
     * Every value, including counts and percentages, is kept as text, so no parsing or formatting
     * happens here.
     */
    private String code;
    private String numCust;
    private String fyLastYear;
    private String ytdCurYear;
    private String ytdLastYear;
    private String percentYTD;


    public String getCode() {
        return code;
    }

    public String getFyLastYear() {
        return fyLastYear;
    }

    public String getNumCust() {
        return numCust;
    }

    public String getPercentYTD() {
        return percentYTD;
    }

    public String getYtdCurYear() {
        return ytdCurYear;
    }

    public String getYtdLastYear() {
        return ytdLastYear;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFyLastYear(String fyLastYear) {
        this.fyLastYear = fyLastYear;
    }

    public void setNumCust(String numCust) {
        this.numCust = numCust;
    }

    public void setPercentYTD(String percentYTD) {
        this.percentYTD = percentYTD;
    }

    public void setYtdCurYear(String ytdCurYear) {
        this.ytdCurYear = ytdCurYear;
    }

    public void setYtdLastYear(String ytdLastYear) {
        this.ytdLastYear = ytdLastYear;
    }
}
