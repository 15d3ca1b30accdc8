/*
 * Holds a service reply as three strings read by Gson: a success flag under "Success", a message
 * code under "MessageCode" and a returned value under "returnObj". The success flag is a string,
 * not a boolean, so it keeps the exact text received.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class ResultResponse {
    @SerializedName("Success")
    private String success;
    @SerializedName("MessageCode")
    private String MessageCode;
    @SerializedName("returnObj")
    private String returnObj;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessageCode() {
        return MessageCode;
    }

    public void setMessageCode(String messageCode) {
        this.MessageCode = messageCode;
    }

    public String getReturnObj() {
        return returnObj;
    }

    public void setReturnObj(String returnObj) {
        this.returnObj = returnObj;
    }
}
