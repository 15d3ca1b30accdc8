/*
 * Gathers a customer's identity, address parts, coordinates and flags in one mutable object. Gson
 * fills the annotated fields from JSON, while the two long constructors and the setters fill the
 * rest when a customer is built from other data. No member derives one field from another, so code
 * that changes, say, wardCode must also change ward itself.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A customer. The keyed fields come from GET_TABLE_CUSTOMER; the others are filled from local
 * tables by the screens (lists, customer info, add/edit forms).
 */
public class Customer {

    @SerializedName("Code")
    private String code;

    @SerializedName("CustName")
    private String custName;

    @SerializedName("UserRef")
    private String userRef;

    @SerializedName("CustClassCode")
    private String custClassCode;

    @SerializedName("CustTypeCode")
    private String custTypeCode;

    @SerializedName("Addr1")
    private String addr1;

    @SerializedName("Addr2")
    private String addr2;

    private String addr3;

    private String addr4;

    @SerializedName("Phone")
    private String phone;

    @SerializedName("Fax")
    private String fax;

    @SerializedName("Email")
    private String email;

    @SerializedName("Status")
    private String status;

    @SerializedName("NationCode")
    private String nationCode;

    @SerializedName("ProvinceCode")
    private String provinceCode;

    /**
     * province, district and ward sit beside provinceCode, districtCode and wardCode; nothing here
     * keeps a code and its name in step.
     */
    private String province;

    @SerializedName("DistrictCode")
    private String districtCode;

    private String district;

    @SerializedName("WardCode")
    private String wardCode;

    private String ward;

    @SerializedName("Street")
    private String street;

    @SerializedName("Village")
    private String village;

    /**
     * address is stored on its own and is not built from addr1 to addr4, street, village or the
     * ward, district and province values.
     */
    private String address;

    /**
     * lat and lng are primitive doubles, so a customer whose JSON lacks them, or sends null, reads
     * as 0.0, 0.0 rather than as missing.
     */
    @SerializedName("Lat")
    private double lat;

    @SerializedName("Lng")
    private double lng;

    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("Salesman")
    private String salesman;

    /**
     * channel is filled from the Channel key; channelCode has no key and is set only through
     * setChannelCode or by Gson's default naming.
     */
    @SerializedName("Channel")
    private String channel;

    private String channelCode;

    @SerializedName("SiteCode")
    private String siteCode;

    /**
     * The key is spelled isDelete in lower camel case, unlike the other keys, and the field has
     * only a getter.
     */
    @SerializedName("isDelete")
    private String isDelete;

    private String type;

    private String description;

    private String color;

    private String flag;

    private String alias;

    private String note;

    private String no;

    private String taxCode;

    /**
     * birthday is plain text with no format check.
     */
    private String birthday;

    private String typeSendMail;

    private String isGPKD;

    /**
     * isSync is kept as text, as in CartItem.
     */
    private String isSync;

    /**
     * The three booleans default to false; their setters are named setTop30, setPassTB and
     * setHasPrograms while the getters keep the Is prefix.
     */
    private boolean isTop30;

    private boolean isPassTB;

    private boolean isHasPrograms;

    public Customer() {
    }

    /**
     * Sets only the listed fields; status and every field not passed, such as email, districtCode
     * or salesman, stay null, and isTop30 and its two neighbours stay false. Many String
     * parameters sit next to each other, so a swapped pair still compiles.
     */
    public Customer(String code, String custName, String addr1, String addr2, double lat, double lng, String cpnyCode, String phone, String type, String custClassCode, String description, String siteCode, String provinceCode, String channel, String color, String flag, String custTypeCode, String userRef) {
        this.code = code;
        this.custName = custName;
        this.addr1 = addr1;
        this.addr2 = addr2;
        this.lat = lat;
        this.lng = lng;
        this.cpnyCode = cpnyCode;
        this.phone = phone;
        this.type = type;
        this.custClassCode = custClassCode;
        this.description = description;
        this.siteCode = siteCode;
        this.provinceCode = provinceCode;
        this.channel = channel;
        this.color = color;
        this.flag = flag;
        this.custTypeCode = custTypeCode;
        this.userRef = userRef;
    }

    /**
     * Takes status as the fifth argument, between addr2 and lat, delegates the rest to the
     * 18-argument form, then sets status, which that form leaves null.
     */
    public Customer(String code, String custName, String addr1, String addr2, String status, double lat, double lng, String cpnyCode, String phone, String type, String custClassCode, String description, String siteCode, String provinceCode, String channel, String color, String flag, String custTypeCode, String userRef) {
        this(code, custName, addr1, addr2, lat, lng, cpnyCode, phone, type, custClassCode, description, siteCode, provinceCode, channel, color, flag, custTypeCode, userRef);
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getUserRef() {
        return userRef;
    }

    public void setUserRef(String userRef) {
        this.userRef = userRef;
    }

    /**
     * custClassCode, siteCode, color and flag have getters but no setters, so after construction
     * only Gson or the constructors give them values.
     */
    public String getCustClassCode() {
        return custClassCode;
    }

    public String getCustTypeCode() {
        return custTypeCode;
    }

    public void setCustTypeCode(String custTypeCode) {
        this.custTypeCode = custTypeCode;
    }

    public String getAddr1() {
        return addr1;
    }

    public void setAddr1(String addr1) {
        this.addr1 = addr1;
    }

    public String getAddr2() {
        return addr2;
    }

    public void setAddr2(String addr2) {
        this.addr2 = addr2;
    }

    public String getAddr3() {
        return addr3;
    }

    public void setAddr3(String addr3) {
        this.addr3 = addr3;
    }

    public String getAddr4() {
        return addr4;
    }

    public void setAddr4(String addr4) {
        this.addr4 = addr4;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getWardCode() {
        return wardCode;
    }

    public void setWardCode(String wardCode) {
        this.wardCode = wardCode;
    }

    public String getWard() {
        return ward;
    }

    public void setWard(String ward) {
        this.ward = ward;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColor() {
        return color;
    }

    public String getFlag() {
        return flag;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getTypeSendMail() {
        return typeSendMail;
    }

    public void setTypeSendMail(String typeSendMail) {
        this.typeSendMail = typeSendMail;
    }

    public String getIsGPKD() {
        return isGPKD;
    }

    public void setIsGPKD(String isGPKD) {
        this.isGPKD = isGPKD;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public boolean getIsTop30() {
        return isTop30;
    }

    public void setTop30(boolean isTop30) {
        this.isTop30 = isTop30;
    }

    public boolean getIsPassTB() {
        return isPassTB;
    }

    public void setPassTB(boolean isPassTB) {
        this.isPassTB = isPassTB;
    }

    public boolean getIsHasPrograms() {
        return isHasPrograms;
    }

    public void setHasPrograms(boolean isHasPrograms) {
        this.isHasPrograms = isHasPrograms;
    }
}
