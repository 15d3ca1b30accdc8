/*
 * One unit conversion row for a product, read by Gson; all values, the factor included, are kept
 * as strings and exposed through getters only.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class UnitConversions {

    @SerializedName("ProductCode")
    private String productCode;

    @SerializedName("FromUnit")
    private String fromUnit;

    @SerializedName("ToUnit")
    private String toUnit;

    /**
     * MultDiv and CnvtFact are handed back as the raw text sent, since no conversion arithmetic
     * happens in this class.
     */
    @SerializedName("MultDiv")
    private String multDiv;

    @SerializedName("CnvtFact")
    private String cnvtFact;

    @SerializedName("isDelete")
    private String isDelete;

    public String getProductCode() {
        return productCode;
    }

    public String getFromUnit() {
        return fromUnit;
    }

    public String getToUnit() {
        return toUnit;
    }

    public String getMultDiv() {
        return multDiv;
    }

    public String getCnvtFact() {
        return cnvtFact;
    }

    public String getIsDelete() {
        return isDelete;
    }
}
