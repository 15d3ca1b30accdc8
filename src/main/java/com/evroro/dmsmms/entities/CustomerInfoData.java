package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The one item of GetListAddCustomerInfo: customer types and customer levels.
 */
public class CustomerInfoData {

    @SerializedName("CustomerTypes")
    private List<CustomerType> listType;

    @SerializedName("CustomerLevels")
    private List<CustomerLevel> listLevel;

    public List<CustomerType> getListType() {
        return listType;
    }

    public List<CustomerLevel> getListLevel() {
        return listLevel;
    }
}
