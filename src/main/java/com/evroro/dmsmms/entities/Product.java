/*
 * Holds one product record as a mutable bean that Gson fills from, or writes to, JSON. Fields
 * tagged with @SerializedName take their JSON key from the annotation, so renaming such a Java
 * field leaves the wire format unchanged. Untagged fields fall back to Gson's field naming, which
 * by default is the field name itself. Callers either let Gson build an instance through the
 * no-argument constructor or use one of the partial constructors. They then read and change fields
 * through getters and setters that do no checks or conversion.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class Product {

    /**
     * The annotation value is the JSON key, and here and below it starts with a capital letter
     * while the Java field does not. Renaming the field is harmless, but changing the string stops
     * it matching existing JSON.
     */
    @SerializedName("CpnyCode")
    private String cpnyCode;

    @SerializedName("Code")
    private String code;

    @SerializedName("Name")
    private String name;

    @SerializedName("Type")
    private String type;

    /**
     * vat has no annotation, so under Gson's default naming it is matched by the key vat. It is a
     * String, unlike the double price fields further down, so arithmetic on it needs parsing by
     * the caller.
     */
    private String vat;

    @SerializedName("Sets")
    private String sets;

    @SerializedName("Name1")
    private String name1;

    @SerializedName("BriefDescr")
    private String briefDescr;

    @SerializedName("TotalDescr")
    private String totalDescr;

    /**
     * The key is Barcode with a lowercase c, while the field and its accessors use barCode; only
     * the annotation string decides the match.
     */
    @SerializedName("Barcode")
    private String barCode;

    @SerializedName("Serial")
    private String serial;

    @SerializedName("DfltStkUnit")
    private String dfltStkUnit;

    @SerializedName("BottleCode")
    private String bottleCode;

    /**
     * Being an int, stkQtyMin stays 0 when the JSON lacks the key, so a stored 0 cannot be told
     * apart from a missing value. A non-numeric JSON value for it makes Gson fail the whole parse.
     */
    @SerializedName("StkQtyMin")
    private int stkQtyMin;

    /**
     * ShipPrice, PromotionPrice, UnitPrice and Discount are kept as text, whereas SOPrice and
     * POPrice below are doubles. Code that combines the two groups has to parse these strings
     * first and must allow for null here, where the doubles would read 0.
     */
    @SerializedName("ShipPrice")
    private String shipPrice;

    @SerializedName("PromotionPrice")
    private String promotionPrice;

    @SerializedName("UnitPrice")
    private String unitPrice;

    @SerializedName("Discount")
    private String discount;

    @SerializedName("ProductGroup")
    private String productGroup;

    @SerializedName("DfltSOUnit")
    private String dfltSOUnit;

    @SerializedName("DfltPOUnit")
    private String dfltPOUnit;

    @SerializedName("DfltSiteCode")
    private String dfltSiteCode;

    @SerializedName("DfltWhseLoc")
    private String dfltWhseLoc;

    /**
     * As doubles, soPrice and poPrice read 0 when the key is absent, and Gson accepts either JSON
     * numbers or numeric strings for them.
     */
    @SerializedName("SOPrice")
    private double soPrice;

    @SerializedName("POPrice")
    private double poPrice;

    /**
     * priceVAT and wholePriceVAT carry no annotation, so Gson reads and writes them under their
     * field names. Besides Gson and the setters, only the two longest constructors set them.
     */
    private double priceVAT; // giá đã bao gồm VAT

    private double wholePriceVAT; // giá bán sỉ đã bao gồm VAT

    @SerializedName("IsNew")
    private String isNew;

    /**
     * lineRef, discID, discSeqId, totalQty, validDate and custCode have no annotation and so use
     * their own names as JSON keys under Gson's default naming. totalQty and validDate are plain
     * text, not a number or a date.
     */
    private String lineRef;

    private String discID;

    private String discSeqId;

    private String totalQty;

    private String validDate;

    private String custCode;

    @SerializedName("Status")
    private String status;

    @SerializedName("RelatedType")
    private String relatedType;

    private String suggest;

    /**
     * stock is a String, so it needs parsing before any comparison with int fields such as
     * stkQtyMin.
     */
    private String stock; // số lượng tồn

    /**
     * cnvtFact and qtyGift are ints that start at 0. ProductGiftDisplay keeps its own cnvtFact as
     * a double, so copying from there needs a cast that drops any fraction.
     */
    private int cnvtFact;

    private int qtyGift;

    @SerializedName("Image")
    private String image;

    @SerializedName("TaxCateCode")
    private String taxCateCode;

    @SerializedName("WarrantyInfo")
    private String warrantyInfo;

    @SerializedName("PalletCode")
    private String palletCode;

    @SerializedName("SupplierCode")
    private String supplierCode;

    /**
     * salePriceCode has no annotation and is touched only by its getter and setter in this class.
     */
    private String salePriceCode;

    /**
     * Unlike every other tagged key in this class, isDelete keeps a lowercase first letter, so it
     * matches only a JSON field named exactly isDelete.
     */
    @SerializedName("isDelete")
    private String isDelete;

    /**
     * Returns the raw flag text with no conversion to boolean, so callers compare strings.
     */
    public String getIsDelete() {
        return isDelete;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public int getQtyGift() {
        return qtyGift;
    }

    public void setQtyGift(int qtyGift) {
        this.qtyGift = qtyGift;
    }

    public String getLineRef() {
        return lineRef;
    }

    public void setLineRef(String lineRef) {
        this.lineRef = lineRef;
    }

    public String getDiscID() {
        return discID;
    }

    public void setDiscID(String discID) {
        this.discID = discID;
    }

    public String getDiscSeqId() {
        return discSeqId;
    }

    public void setDiscSeqId(String discSeqId) {
        this.discSeqId = discSeqId;
    }

    public String getSalePriceCode() {
        return salePriceCode;
    }

    public void setSalePriceCode(String salePriceCode) {
        this.salePriceCode = salePriceCode;
    }

    /**
     * poPrice, soPrice and the VAT-inclusive prices each hold a separately supplied value; nothing
     * in this class derives one price from another.
     */
    public double getPoPrice() {
        return poPrice;
    }

    public void setPoPrice(double poPrice) {
        this.poPrice = poPrice;
    }

    public double getPriceVAT() {
        return priceVAT;
    }

    public void setPriceVAT(double priceVAT) {
        this.priceVAT = priceVAT;
    }

    public double getWholePriceVAT() {
        return wholePriceVAT;
    }

    public void setWholePriceVAT(double wholePriceVAT) {
        this.wholePriceVAT = wholePriceVAT;
    }

    public double getSoPrice() {
        return soPrice;
    }

    public void setSoPrice(double soPrice) {
        this.soPrice = soPrice;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public int getCnvtFact() {
        return cnvtFact;
    }

    public void setCnvtFact(int cnvtFact) {
        this.cnvtFact = cnvtFact;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getBriefDescr() {
        return briefDescr;
    }

    public void setBriefDescr(String briefDescr) {
        this.briefDescr = briefDescr;
    }

    public String getTotalDescr() {
        return totalDescr;
    }

    public void setTotalDescr(String totalDescr) {
        this.totalDescr = totalDescr;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getShipPrice() {
        return shipPrice;
    }

    public void setShipPrice(String shipPrice) {
        this.shipPrice = shipPrice;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getStkQtyMin() {
        return stkQtyMin;
    }

    public void setStkQtyMin(int stkQtyMin) {
        this.stkQtyMin = stkQtyMin;
    }

    public String getProductGroup() {
        return productGroup;
    }

    public void setProductGroup(String productGroup) {
        this.productGroup = productGroup;
    }

    public String getDfltSOUnit() {
        return dfltSOUnit;
    }

    public void setDfltSOUnit(String dfltSOUnit) {
        this.dfltSOUnit = dfltSOUnit;
    }

    public String getDfltPOUnit() {
        return dfltPOUnit;
    }

    public void setDfltPOUnit(String dfltPOUnit) {
        this.dfltPOUnit = dfltPOUnit;
    }

    public String getDfltStkUnit() {
        return dfltStkUnit;
    }

    public void setDfltStkUnit(String dfltStkUnit) {
        this.dfltStkUnit = dfltStkUnit;
    }

    public String getDfltSiteCode() {
        return dfltSiteCode;
    }

    public void setDfltSiteCode(String dfltSiteCode) {
        this.dfltSiteCode = dfltSiteCode;
    }

    public String getDfltWhseLoc() {
        return dfltWhseLoc;
    }

    public void setDfltWhseLoc(String dfltWhseLoc) {
        this.dfltWhseLoc = dfltWhseLoc;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getSets() {
        return sets;
    }

    public void setSets(String sets) {
        this.sets = sets;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTaxCateCode() {
        return taxCateCode;
    }

    public void setTaxCateCode(String taxCateCode) {
        this.taxCateCode = taxCateCode;
    }

    public String getWarrantyInfo() {
        return warrantyInfo;
    }

    public void setWarrantyInfo(String warrantyInfo) {
        this.warrantyInfo = warrantyInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBottleCode() {
        return bottleCode;
    }

    public void setBottleCode(String bottleCode) {
        this.bottleCode = bottleCode;
    }

    public String getPalletCode() {
        return palletCode;
    }

    public void setPalletCode(String palletCode) {
        this.palletCode = palletCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Gson uses this no-argument constructor when it builds an instance. Every field starts at
     * null or 0, and only keys present in the JSON are filled afterwards.
     */
    public Product() {
    }

    /**
     * Sets only code and name; every other field stays null or 0.
     */
    public Product(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Takes four Strings in the order code, name, stock, suggest. Because all share one type,
     * swapped arguments still compile and land in the wrong fields.
     */
    public Product(String code, String name, String stock, String suggest) {
        this.code = code;
        this.name = name;
        this.stock = stock;
        this.suggest = suggest;
    }

    /**
     * Three Strings are read as cpnyCode, code and custCode, while two Strings mean code and name.
     * The argument count alone decides which fields are filled, and name stays null here.
     */
    public Product(String cpnyCode, String code, String custCode) {
        this.cpnyCode = cpnyCode;
        this.code = code;
        this.custCode = custCode;
    }

    /**
     * Fills the pricing view of a product: the VAT-inclusive retail and wholesale prices, the
     * conversion factor and the VAT text, leaving stkQtyMin at 0. type and bottleCode are adjacent
     * String parameters, so swapping them compiles without error.
     */
    public Product(String cpnyCode, String code, String name, String type, String bottleCode, String dfltStkUnit, double priceVAT, double wholePriceVAT, int cnvtFact, String vat) {
        this.cpnyCode = cpnyCode;
        this.code = code;
        this.name = name;
        this.priceVAT = priceVAT;
        this.wholePriceVAT = wholePriceVAT;
        this.dfltStkUnit = dfltStkUnit;
        this.type = type;
        this.bottleCode = bottleCode;
        this.cnvtFact = cnvtFact;
        this.vat = vat;
    }

    /**
     * Copies the same ten fields as the ten-argument constructor, then adds stkQtyMin as the last
     * argument. A change to the shared assignments belongs in both constructors.
     */
    public Product(String cpnyCode, String code, String name, String type, String bottleCode, String dfltStkUnit, double priceVAT, double wholePriceVAT, int cnvtFact, String vat, int stkQtyMin) {
        this.cpnyCode = cpnyCode;
        this.code = code;
        this.name = name;
        this.priceVAT = priceVAT;
        this.wholePriceVAT = wholePriceVAT;
        this.dfltStkUnit = dfltStkUnit;
        this.type = type;
        this.bottleCode = bottleCode;
        this.cnvtFact = cnvtFact;
        this.vat = vat;
        this.stkQtyMin = stkQtyMin;
    }


}
