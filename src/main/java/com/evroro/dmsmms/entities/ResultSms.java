/*
 * Holds one result record from a JSON list: a result and result type, user, customer, display and
 * display-break codes, and an isDelete flag. Gson fills the fields by their @SerializedName keys.
 * The constructor sets only the result type and the result, leaving the codes to setters or JSON.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class ResultSms {

        @SerializedName("Result")
        private String Result;
        @SerializedName("ResultType")
        private String ResultType;

        @SerializedName("isDelete")
        private String isDelete;

    /**
     * Returns null for objects built with the constructor, since nothing in code assigns isDelete.
     */
    public String getIsDelete() {
        return isDelete;
    }

    // Ignores the value; isDelete is only filled from JSON.
    public void setIsDelete(String isDelete) {
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    @SerializedName("UserCode")
        private String UserCode;

    public String getDisplayBreakCode() {
        return DisplayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        DisplayBreakCode = displayBreakCode;
    }

    @SerializedName("DisplayBreakCode")
        private String DisplayBreakCode;
        @SerializedName("CustCode")
        private String CustCode;
        @SerializedName("DisplayCode")
        private String DisplayCode;

        /**
         * Takes the type first and the result second, the reverse of the field order. Swapping the
         * two arguments compiles and silently stores each value in the other field.
         */
        public ResultSms(String resultType, String result) {
            this.Result = result;
            this.ResultType = resultType;
        }

        public String getCustCode() {
            return CustCode;
        }

        public void setCustCode(String custCode) {
            this.CustCode = custCode;
        }

        public String getDisplayCode() {
            return DisplayCode;
        }

        public void setDisplayCode(String displayCode) {
            this.DisplayCode = displayCode;
        }

        public String getResultType() {
            return ResultType;
        }

        public void setResultType(String resultType) {
            this.ResultType = resultType;
        }

        public String getResult() {
            return Result;
        }

        public void setResult(String result) {
            this.Result = result;
        }


}
