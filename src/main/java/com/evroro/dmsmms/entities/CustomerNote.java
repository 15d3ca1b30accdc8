/*
 * Holds one customer's answer and three note texts from a results array, mapped by Gson through
 * @SerializedName, with plain getters and setters.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerNote {
    /**
     * The fields start with capitals to match the JSON keys, but the annotations alone fix the
     * mapping, so renaming the Java fields would not affect parsing.
     */
    @SerializedName("CustCode")
    private String CustCode;
    @SerializedName("Answer")
    private String Answer;
    @SerializedName("Note1")
    private String Note1;
    @SerializedName("Note2")
    private String Note2;
    @SerializedName("Note3")
    private String Note3;

    public String getCustCode() {
        return CustCode;
    }
    public String getAnswer() {
        return Answer;
    }
    public String getNote1() {
        return Note1;
    }
    public String getNote2() {
        return Note2;
    }
    public String getNote3() {
        return Note3;
    }

    public void setCustCode(String custCode) {
        this.CustCode = custCode;
    }
    public void setAnswer(String answer) {
        this.Answer = answer;
    }
    public void setNote1(String note1) {
        this.Note1 = note1;
    }
    public void setNote2(String note2) {
        this.Note2 = note2;
    }
    public void setNote3(String note3) {
        this.Note3 = note3;
    }
}
