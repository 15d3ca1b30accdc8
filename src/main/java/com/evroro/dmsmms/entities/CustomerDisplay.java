/*
 * Holds one customer's display-program record, built directly in code, since no field carries a
 * Gson annotation. Three constructors fill growing sets of fields: customer identity plus display
 * code, the same plus alias, and a full record with amounts, breaks, dates and flags. Fields that
 * a constructor leaves out stay null, except alias, which the shortest constructor sets to empty,
 * and isCheck, which its initializer sets to false. Every value except isCheck is a String, so
 * amounts and quantities must be parsed by whoever reads them.
 */
package com.evroro.dmsmms.entities;

public class CustomerDisplay {
    private String code;           //Mã KH
    private String custName;       //Tên KH
    private String cpnyCode;       //Mã công ty
    private String phone;          //SĐT
    private String addr1;          //Địa chỉ
    private String amount;         //Trị giá chương trình trưng bày cam kết theo tiền
    private String qty;            //SL chương trình trưng bày cam kết theo bậc thang
    private String qtyBreak;       //Bậc thang SL
    private String amtBreak;       //Bậc thang trị giá
    private String displayCode;   //Mã CTTB
    private String displayBreakCode;  //Field liên kết mapping với Setup Detail
    private String CI;     //Ngày cam kết trưng bày
    private String CO;     //Ngày hủy cam kết trưng bày
    private String isDisplay;     //Đã được trưng bày hay chưa (Nhân viên xác nhận)
    private String isClose;       //Đã đóng chương trình chưa
    private String isAmount;      //Áp dụng tính theo trị giá hay SL
    private String isSync;        //Đã đồng bộ dl chưa
    private String status;
    /**
     * Set only through setCustClassCode; no constructor assigns it, so it stays null until that
     * setter runs.
     */
    private String custClassCode;
    private String alias;          //Tên quầy
    /**
     * In-memory flag that starts false and changes only through setCheck; no constructor touches
     * it.
     */
    private boolean isCheck = false;

    /**
     * Short form: amount, break, date, flag and status fields stay null, and alias is set to an
     * empty string instead of being left null.
     */
    public CustomerDisplay(String code, String custName, String cpnyCode, String phone, String addr1, String displayCode) {
        alias = "";
        this.code = code;
        this.custName = custName;
        this.cpnyCode = cpnyCode;
        this.phone = phone;
        this.addr1 = addr1;
        this.displayCode = displayCode;
    }
    /**
     * Same as the short form, but it keeps the given alias as is, so a null argument leaves alias
     * null; getAlias masks that.
     */
    public CustomerDisplay(String code, String custName, String cpnyCode, String phone, String addr1, String displayCode, String alias) {
        this.code = code;
        this.custName = custName;
        this.cpnyCode = cpnyCode;
        this.phone = phone;
        this.addr1 = addr1;
        this.displayCode = displayCode;
        this.alias = alias;
    }
    /**
     * Full form. The parameter order differs from the field order: displayBreakCode comes before
     * displayCode, and status comes before isSync. Positional callers must therefore follow this
     * parameter list, not the field list. custClassCode is not among the parameters.
     */
    public CustomerDisplay(String code, String custName, String cpnyCode,
                           String phone, String addr1,
                           String amount, String qty,
                           String qtyBreak, String amtBreak,
                           String displayBreakCode,
                           String displayCode, String CI, String CO,
                           String isDisplay, String isClose,
                           String isAmount, String status,
                           String isSync,String alias) {
        this.code = code;
        this.custName = custName;
        this.cpnyCode = cpnyCode;
        this.phone = phone;
        this.addr1 = addr1;
        this.amount = amount;
        this.qty = qty;
        this.qtyBreak = qtyBreak;
        this.amtBreak = amtBreak;
        this.displayBreakCode = displayBreakCode;
        this.displayCode = displayCode;
        this.CI = CI;
        this.CO = CO;
        this.isDisplay = isDisplay;
        this.isClose = isClose;
        this.isAmount = isAmount;
        this.isSync = isSync;
        this.status = status;
        this.alias = alias;
    }
    public boolean isCheck() {
        return isCheck;
    }
    public void setCheck(boolean check) {
        isCheck = check;
    }
    public String getAlias() {
        // Returns an empty string instead of null, so callers can compare or concatenate the alias
        // without a null check whichever constructor was used; for example, a record built with a
        // null alias yields "".
        return alias == null ? "" : alias;
    }
    public void setAlias(String alias) {
        this.alias = alias;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setCustName(String custName) {
        this.custName = custName;
    }
    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public void setAddr1(String addr1) {
        this.addr1 = addr1;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public void setQty(String qty) {
        this.qty = qty;
    }
    public void setQtyBreak(String qtyBreak) {
        this.qtyBreak = qtyBreak;
    }
    public void setAmtBreak(String amtBreak) {
        this.amtBreak = amtBreak;
    }
    public void setDisplayBreakCode(String displayBreakCode) {
        this.displayBreakCode = displayBreakCode;
    }
    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }
    public void setCI(String CI) {
        this.CI = CI;
    }
    public void setCO(String CO) {
        this.CO = CO;
    }
    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }
    public void setIsClose(String isClose) {
        this.isClose = isClose;
    }
    public void setIsAmount(String isAmount) {
        this.isAmount = isAmount;
    }
    public String getIsSync() {
        return isSync;
    }
    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getAddr1() {
        return addr1;
    }
    public String getAmount() {
        return amount;
    }
    public String getAmtBreak() {
        return amtBreak;
    }
    public String getCI() {
        return CI;
    }
    public String getCO() {
        return CO;
    }
    public String getCode() {
        return code;
    }
    public String getCpnyCode() {
        return cpnyCode;
    }
    public String getCustName() {
        return custName;
    }
    public String getDisplayBreakCode() {
        return displayBreakCode;
    }
    public String getDisplayCode() {
        return displayCode;
    }
    public String getIsAmount() {
        return isAmount;
    }
    public String getIsClose() {
        return isClose;
    }
    public String getIsDisplay() {
        return isDisplay;
    }
    public String getPhone() {
        return phone;
    }
    public String getQty() {
        return qty;
    }
    public String getQtyBreak() {
        return qtyBreak;
    }
    public String getStatus() {
        return status;
    }

    public String getCustClassCode() {
        return custClassCode;
    }
    public void setCustClassCode(String custClassCode) {
        this.custClassCode = custClassCode;
    }
}
