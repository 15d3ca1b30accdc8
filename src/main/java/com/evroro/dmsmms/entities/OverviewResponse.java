/*
 * Holds a KPI overview response: Gson turns the "results" array into a list of Overview rows, each
 * with a KPI code, description, sort number, target, progress for today and for the month,
 * remainder and percent. Every row value is kept as a String, so comparing or summing them means
 * parsing first.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OverviewResponse {
    @SerializedName("results")
    private List<Overview> list;

    public List<Overview> getList() {
        return list;
    }

    public void setList(List<Overview> list) { this.list = list; }

    /**
     * Overview is an inner, non-static class, so building one in code needs an enclosing
     * OverviewResponse instance, e.g. response.new Overview().
     */
    public class Overview
    {
        public String getKpiCode() { return kpiCode; }
        public void setKpiCode(String kpiCode) {this.kpiCode = kpiCode; }

        public String getDescr() { return descr; }
        public void setDescr(String descr) { this.descr = descr; }

        public String getSortNbr() { return sortNbr; }
        public void setSortNbr(String sortNbr) { this.sortNbr = sortNbr; }

        public String getTarget() { return target; }
        public void setTarget(String target) { this.target = target; }

        public String getProcess_Today() { return process_Today; }
        public void setProcess_Today(String process_Today) { this.process_Today = process_Today; }

        public String getProcess_Month() { return process_Month; }
        public void setProcess_Month(String process_Month) { this.process_Month = process_Month; }

        public String getRemain() { return remain; }
        public void setRemain(String remain) { this.remain = remain; }

        public String getPercent() { return percent; }
        public void setPercent(String percent) { this.percent = percent; }

        /**
         * Accessors are declared above the fields; each JSON key differs from its field only in
         * case, e.g. "KPICode" fills kpiCode and "Process_Today" fills process_Today.
         */
        @SerializedName("KPICode")
        private String kpiCode;
        @SerializedName("Descr")
        private String descr;
        @SerializedName("SortNbr")
        private String sortNbr;
        @SerializedName("Target")
        private String target;
        @SerializedName("Process_Today")
        private String process_Today;
        @SerializedName("Process_Month")
        private String process_Month;
        @SerializedName("Remain")
        private String remain;
        @SerializedName("Percent")
        private String percent;
    }
}
