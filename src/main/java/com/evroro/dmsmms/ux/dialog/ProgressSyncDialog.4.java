package com.evroro.dmsmms.ux.dialog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import com.android.volley.Request;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.api.JsonRequest;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.OM_NoOrder;
import com.evroro.dmsmms.entities.OM_NoOrderResponse;
import com.evroro.dmsmms.entities.OutletPicsTracking;
import com.evroro.dmsmms.entities.OutletPicsTrackingResponse;
import com.evroro.dmsmms.entities.Product;
import com.evroro.dmsmms.entities.ProductGroup;
import com.evroro.dmsmms.entities.ProductGroupResponse;
import com.evroro.dmsmms.entities.ProductsResponse;
import com.evroro.dmsmms.entities.SalesPriceApplyForResponse;
import com.evroro.dmsmms.entities.SalesPriceDetail;
import com.evroro.dmsmms.entities.SalesPrices;
import com.evroro.dmsmms.entities.UnitConversions;
import com.evroro.dmsmms.entities.UnitConversionsResponse;
import com.evroro.dmsmms.entities.User;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a chained download of reference tables into local SQLite. Each step starts the next one
 * only from its own callback or from its insert method's finally block, so the steps run strictly
 * one after another. The order is OutletPicsTracking, Product, ProductGroup, UnitConversion,
 * SalesPrice, SalesPriceDetail, SalesPriceApplyFor, then loadTypeOfShoot. OM_NoOrder leads on to
 * loadConfiguration instead.
 */
public class ProgressSyncDialog extends DialogFragment {

    public static List<LocationTracking> list;

    private User user;
    private SQLiteDatabase database;
    private List<SalesPrices> salesPricesList;
    private List<SalesPriceDetail> salesPriceDetailList;

    /*
     * Load OutletPicsTracking
     */
    private void loadOutletPicTracking() {
        String url = String.format(EndPoints.GET_OUTLET_PICK_TRACKING, user.getUserCode(), user.getCpnyCode());

        GsonRequest<OutletPicsTrackingResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                url,
                null,
                OutletPicsTrackingResponse.class,
                response -> {
                    // Exactly one path starts the next step. It is here when the list is null or
                    // empty, which leaves the local table untouched, and otherwise the finally
                    // block of insertOutletPicsTracking. The error listener only reports, so a
                    // failed request ends the chain.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLOPT",
                                "Load OutletPicTracking thanh cong",
                                "true");
                        // deleteOutletPicsTracking commits in its own transaction before the
                        // insert starts, so if the insert batch rolls back the table stays empty
                        // until the next sync. A failed delete only shows a Toast, and the insert
                        // still runs on top of the old rows.
                        deleteOutletPicsTracking();
                        insertOutletPicsTracking(response.getList());
                    } else {
                        setProgress("loadOutletPicTracking");
                        loadProductAndPrice();
                    }

                },error -> setError("loadOutletPicTracking",error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());


        // Each load step repeats this same request setup.
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Volley neither serves this GET from its cache nor stores the response, so each sync
        // reads current server data.
        gsonRequest.setShouldCache(false);

        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }


    /*
     * Insert to table OutletPicsTracking
     */
    private void insertOutletPicsTracking(List<OutletPicsTracking> trackingList) {
        try {
            // One transaction covers the whole list, giving a single commit instead of one per
            // row, and the inserts succeed or fail together. The NonExclusive form opens it in
            // IMMEDIATE mode.
            database.beginTransactionNonExclusive();
            for (int i = 0; i < trackingList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("CpnyCode", trackingList.get(i).getCpnyCode());
                values.put("UserCode", trackingList.get(i).getUserCode());
                values.put("CustCode", trackingList.get(i).getCustCode());
                values.put("TypeOfShootID", trackingList.get(i).getTypeOfShootID());
                values.put("ImageName", trackingList.get(i).getImageName());
                values.put("SessionTime", trackingList.get(i).getSessionTime());
                values.put("VisitDate", trackingList.get(i).getVisitDate());
                values.put("Note", trackingList.get(i).getNote());
                values.put("IsSync", "true");
                values.put("IsSyncImage", "true");
                values.put("Unsuccess", trackingList.get(i).getUnSuccess());
                values.put("ReasonCode", trackingList.get(i).getReasonCode());
                values.put("IsClose", trackingList.get(i).getIsClose());
                values.put("Status", "N");
                database.insert("OutletPicsTracking", null, values);
            }

            // This is reached only if every insert ran; otherwise endTransaction rolls back the
            // whole batch, not just the failing row.
            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insertOutletPicsTracking", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOutletPicsTracking");
            // The next step is started from finally, so the chain goes on after setError as well
            // as after success.
            loadProductAndPrice();
        }
    }

    /*
     * Load OM_NoOrder
     */
    private void loadOM_NoOrder() {
        String url = String.format(EndPoints.GET_OM_NoOrder, user.getUserCode(), user.getCpnyCode());

        GsonRequest<OM_NoOrderResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                url,
                null,
                OM_NoOrderResponse.class,
                response -> {
                    // This branch continues with loadConfiguration, not with the product steps.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLOPT",
                                "Load OM_NoOrder thanh cong",
                                "true");
                        // As with OutletPicsTracking, the wipe commits separately, so a
                        // rolled-back insert leaves OMNoOrder empty.
                        deleteOM_NoOrder();
                        insertOM_NoOrder(response.getList());
                    } else {
                        setProgress("loadOM_NoOrder");
                        loadConfiguration();
                    }

                },error -> setError("loadOM_NoOrder",error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);

        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }


    /*
     * Insert to table OMNoOrder
     */
    private void insertOM_NoOrder(List<OM_NoOrder> orderList) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < orderList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("CpnyCode", orderList.get(i).getCpnyCode());
                values.put("SalesmanCode", orderList.get(i).getSalesmanCode());
                values.put("CustomerCode", orderList.get(i).getCustomerCode());
                values.put("VisitDate", orderList.get(i).getVisitDate());
                values.put("Note", orderList.get(i).getNote());
                values.put("IsSync", "true");
                values.put("Status", "N");
                values.put("ReasonCode", orderList.get(i).getReasonCode());
                database.insert("OMNoOrder", null, values);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insertOM_NoOrder", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOM_NoOrder");
            loadConfiguration();
        }
    }


    private void deleteOM_NoOrder() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("OMNoOrder", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteOutletPicsTracking() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("OutletPicsTracking", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /*
     * Load Product
     */
    private void loadProductAndPrice() {
        String url = String.format(EndPoints.GET_LIST_PRODUCT, user.getUserCode(), user.getCpnyCode());

        GsonRequest<ProductsResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                url,
                null,
                ProductsResponse.class,
                response -> {
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLP",
                                "Load Product thanh cong",
                                "true");
                        deleteTableWithName("Product", null);
                        insertProduct(response.getList());
                    } else {
                        setProgress("loadProductAndPrice");
                        loadTableProductGroup();
                    }
                }, error -> setError("loadProductAndPrice",error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);

        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }


    /*
     * Insert to table Product
     */
    private void insertProduct(List<Product> products) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < products.size(); i++) {
                Product product = products.get(i);
                // Only rows whose IsDelete equals "False", in any letter case, are stored. Since
                // the table was emptied first, "True", "" or any other value drops the product. A
                // null IsDelete throws, which rolls back every product in the batch.
                if (product.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", product.getCpnyCode());
                    values.put("Code", product.getCode());
                    values.put("Name", product.getName());
                    values.put("Name1", product.getName1());
                    values.put("BriefDescr", product.getBriefDescr());
                    values.put("TotalDescr", product.getTotalDescr());
                    values.put("Barcode", product.getBarCode());
                    values.put("Serial", product.getSerial());
                    values.put("ShipPrice", product.getShipPrice());
                    // A value that Double.valueOf or Integer.valueOf rejects also throws and rolls
                    // back the whole batch.
                    values.put("SOPrice", Double.valueOf(product.getSoPrice()));
                    values.put("PromotionPrice", product.getPromotionPrice());
                    values.put("UnitPrice", product.getUnitPrice());
                    values.put("Discount", product.getDiscount());
                    values.put("StkQtyMin", Integer.valueOf(product.getStkQtyMin()));
                    values.put("ProductGroup", product.getProductGroup());
                    values.put("DfltSOUnit", product.getDfltSOUnit());
                    values.put("DfltPOUnit", product.getDfltPOUnit());
                    values.put("DfltStkUnit", product.getDfltStkUnit());
                    values.put("DfltSiteCode", product.getDfltSiteCode());
                    values.put("DfltWhseLoc", product.getDfltWhseLoc());
                    values.put("IsNew", product.getIsNew());
                    values.put("Sets", product.getSets());
                    values.put("Status", product.getStatus());
                    values.put("RelatedType", product.getRelatedType());
                    values.put("Image", product.getImage());
                    values.put("TaxCateCode", product.getTaxCateCode());
                    values.put("WarrantyInfo", product.getWarrantyInfo());
                    values.put("Type", product.getType());
                    values.put("BottleCode", product.getBottleCode());
                    values.put("PalletCode", product.getPalletCode());
                    values.put("SupplierCode", product.getSupplierCode());
                    database.insert("Product", null, values);
                }
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insertProduct", e .getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertProduct");
            loadTableProductGroup();
        }
    }


    /**
     * Load table ProductGroup
     */

    private void loadTableProductGroup() {

        String url = String.format(EndPoints.GET_TABLE_PRODUCT_GROUP, user.getUserCode(), user.getCpnyCode());
        GsonRequest<ProductGroupResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                url,
                null,
                ProductGroupResponse.class,
                response -> {
                    // Nothing is wiped before insertProductGroup, so groups missing from the
                    // response stay stored, and an empty list leaves the table as it is.
                    if (response.getList() != null && !response.getList().isEmpty()) {
                        insertLoc("SLPG",
                                "Load Product Group thanh cong",
                                "true");
                        insertProductGroup(response.getList());
                    } else {
                        setProgress("loadTableProductGroup");
                        loadTableUnitConversion();
                    }
                }, error -> setError("loadTableProductGroup", error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);

        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Insert Product Group
     */
    private void insertProductGroup(List<ProductGroup> series) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < series.size(); i++) {
                ProductGroup productGroup = series.get(i);
                // quotes doubled so the codes stay literals inside the where clause
                String cpnyCode = String.valueOf(productGroup.getCpnyCode()).replace("'", "''");
                String code = String.valueOf(productGroup.getCode()).replace("'", "''");
                // Groups are merged by CpnyCode and Code. "True" only removes the group, while any
                // other IsDelete value, including "", replaces it. This is the reverse of
                // insertProduct, which keeps only "False". A null IsDelete throws and rolls back
                // the batch.
                if (productGroup.getIsDelete().equalsIgnoreCase("True")) {
                    // For example, the code A'1 becomes A''1, giving Code='A''1'. String.valueOf
                    // turns a null code into the text "null", which matches only rows stored with
                    // that text.
                    deleteTableWithName("ProductGroup",
                            "CpnyCode='" + cpnyCode + "' AND Code='" + code + "'");
                } else {

                    deleteTableWithName("ProductGroup",
                            "CpnyCode='" + cpnyCode + "' AND Code='" + code + "'");

                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", productGroup.getCpnyCode());
                    values.put("Code", productGroup.getCode());
                    values.put("Descr", productGroup.getDescr());
                    values.put("ParentCode", productGroup.getParentCode());
                    values.put("Image", productGroup.getImage());
                    values.put("OrderNbr", productGroup.getOrderNbr());
                    values.put("ID", productGroup.getId());
                    database.insert("ProductGroup", null, values);

                }
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insertProductGroup", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertProductGroup");
            loadTableUnitConversion();
        }
    }


    /**
     * Load Table Unit Conversion
     */

    private void loadTableUnitConversion() {

        String url = String.format(EndPoints.GET_UNIT_CONVERSION, user.getUserCode(), user.getCpnyCode());
        GsonRequest<UnitConversionsResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                url,
                null,
                UnitConversionsResponse.class,
                response -> {
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLUN",
                                "Load Table Unit Conversion thành công",
                                "true");
                        // There is no wipe before insertUnitConversions, so products missing from
                        // the response keep their stored conversions.
                        insertUnitConversions(response.getList());
                    } else {
                        setProgress("loadTableUnitConversion");
                        loadSalePrice();
                    }
                }, error -> setError("loadTableUnitConversion", error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);

        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Insert UnitConversion
     */
    private void insertUnitConversions(List<UnitConversions> series) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < series.size(); i++) {
                UnitConversions unitConversions = series.get(i);
                // quotes doubled so the code stays a literal inside the where clause
                String productCode = String.valueOf(unitConversions.getProductCode()).replace("'", "''");
                // The clause matches ProductCode only, not FromUnit or ToUnit. It therefore covers
                // every conversion row of the product, including rows inserted earlier in this
                // same loop for that product.
                if (unitConversions.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("UnitConversion",
                            "ProductCode='" + productCode + "'");
                } else {

                    deleteTableWithName("UnitConversion",
                            "ProductCode='" + productCode + "'");

                    ContentValues values = new ContentValues();
                    values.put("ProductCode", unitConversions.getProductCode());
                    values.put("FromUnit", unitConversions.getFromUnit());
                    values.put("ToUnit", unitConversions.getToUnit());
                    values.put("MultDiv", unitConversions.getMultDiv());
                    values.put("CnvtFact", unitConversions.getCnvtFact());
                    database.insert("UnitConversion", null, values);
                }

            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insertUnitConversions", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertUnitConversions");
            loadSalePrice();

        }
    }


    /**
     * Table SalePrice
     */
    private void loadSalePrice() {
        // The list is a field reused across runs, and clearing it keeps rows from an earlier
        // response out of this one. It must be non-null before this step runs.
        salesPricesList.clear();
        String url = String.format(EndPoints.GET_TABLE_SALE_PRICE, user.getUserCode(), user.getCpnyCode());
        JsonRequest jsonRequest = new JsonRequest(Request.Method.GET, url, null, jsonObject -> {

            try {

                // "results" is read with optString and parsed again, so it is accepted either as a
                // nested object or as a JSON-encoded string. If the key is missing, optString
                // gives "" and the parse throws, as does a missing lstOM_SalesPriceStore.
                JSONObject s = new JSONObject(jsonObject.optString("results"));

                JSONArray jsonArray = new JSONArray(s.optString("lstOM_SalesPriceStore"));

                for (int j = 0; j < jsonArray.length(); j++) {

                    JSONObject object = jsonArray.getJSONObject(j);

                    SalesPrices salesPrices = new SalesPrices();
                    salesPrices.setCode(object.optString("Code"));
                    salesPrices.setDescr(object.optString("Descr"));
                    salesPrices.setApplyFor(object.optString("ApplyFor"));
                    salesPrices.setCategory(object.optString("Category"));
                    salesPrices.setCpnyCode(object.optString("CpnyCode"));
                    salesPrices.setStartDate(object.optString("StartDate"));
                    salesPrices.setEndDate(object.optString("EndDate"));
                    salesPrices.setStatus(object.optString("Status"));
                    // optLong gives 0 when ID is missing or not numeric.
                    salesPrices.setiD(object.optLong("ID"));
                    // The key is read as lowercase "isDelete". optString gives "" when the key is
                    // absent.
                    salesPrices.setIsDelete(object.optString("isDelete"));
                    salesPricesList.add(salesPrices);
                }

                if (salesPricesList.size() > 0) {
                    insertLoc("SLSP",
                            "Load Sale Price thành công",
                            "true");
                    insertSalePrice(salesPricesList);

                } else {
                    setProgress("loadSalePrice");
                    loadSalePriceDetail();
                }


            } catch (JSONException e) {
                // This path neither calls setError nor starts the next step, so a malformed
                // response silently halts the whole chain.
                e.printStackTrace();
            }

        }, error -> setError("loadSalePrice", error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());

        jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonRequest, "main_activity_requests");
    }

    /**
     * Insert Sale Price
     */
    private void insertSalePrice(List<SalesPrices> series) {
        try {
            database.beginTransactionNonExclusive();
            // Every listed code is deleted first, so an entry whose isDelete is not "False" ends
            // up removed, and a missing isDelete ("") counts as removed. Codes absent from the
            // response are kept.
            for (int i = 0; i < series.size(); i++) {

                // quotes doubled so the code stays a literal inside the where clause
                deleteTableWithName("SalesPrice",
                        "Code='" + String.valueOf(series.get(i).getCode()).replace("'", "''") + "'");

                if (series.get(i).getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", series.get(i).getCpnyCode());
                    values.put("Code", series.get(i).getCode());
                    values.put("ContractCode", series.get(i).getContractCode());
                    values.put("SupplierCode", series.get(i).getSupplierCode());
                    values.put("Descr", series.get(i).getDescr());
                    values.put("Category", series.get(i).getCategory());
                    values.put("ApplyFor", series.get(i).getApplyFor());
                    values.put("StartDate", series.get(i).getStartDate());
                    values.put("EndDate", series.get(i).getEndDate());
                    values.put("Status", series.get(i).getStatus());
                    database.insert("SalesPrice", null, values);
                }
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insertSalePrice", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertSalePrice");
            loadSalePriceDetail();
        }

    }

    /**
     * Table Sale Price Detail
     */
    private void loadSalePriceDetail() {
        // This is the same reuse as salesPricesList: it is cleared before refilling and must
        // already exist.
        salesPriceDetailList.clear();
        // This uses the same endpoint as loadSalePrice. The detail rows are read from the
        // lstOM_SalesPriceDetailStore array of that response, so the same data is fetched twice.
        String url = String.format(EndPoints.GET_TABLE_SALE_PRICE, user.getUserCode(), user.getCpnyCode());
        JsonRequest jsonRequest = new JsonRequest(Request.Method.GET, url, null, jsonObject -> {

            try {
                JSONObject s = new JSONObject(jsonObject.optString("results"));
                JSONArray jsonArray = new JSONArray(s.optString("lstOM_SalesPriceDetailStore"));

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject object = jsonArray.getJSONObject(j);
                    SalesPriceDetail salesPriceDetail = new SalesPriceDetail();
                    salesPriceDetail.setSalePriceCode(object.optString("SalesPriceCode"));
                    salesPriceDetail.setProductCode(object.optString("ProductCode"));
                    salesPriceDetail.setUnit(object.optString("Unit"));
                    salesPriceDetail.setvAT(object.optString("VAT"));
                    salesPriceDetail.setPrice(object.optString("Price"));
                    salesPriceDetail.setWholePrice(object.optString("WholePrice"));
                    salesPriceDetail.setPriceVAT(object.optString("PriceVAT"));
                    salesPriceDetail.setWholePriceVAT(object.optString("WholePriceVAT"));
                    salesPriceDetail.setiD(object.optLong("ID"));
                    salesPriceDetail.setIsDelete(object.optString("isDelete"));
                    salesPriceDetailList.add(salesPriceDetail);
                }

                // Any non-empty array replaces the table, because insertSalePriceDetail refills it
                // wholesale instead of merging by code.
                if (salesPriceDetailList.size() > 0) {
                    insertLoc("SLSPD",
                            "Load Sale Price Detail thành công",
                            "true");
                    insertSalePriceDetail(salesPriceDetailList);
                } else {
                    setProgress("loadSalePriceDetail");
                    loadSalesPriceApplyFor();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> setError("loadSalePriceDetail", error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());

        jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonRequest, "main_activity_requests");
    }

    /**
     * Insert SalesPriceDetail
     */
    private void insertSalePriceDetail(List<SalesPriceDetail> series) {
        try {
            // deleteTableWithName runs before the transaction opens, so whatever it does is not
            // undone when the inserts below roll back.
            deleteTableWithName("SalesPriceDetail", null);
            database.beginTransactionNonExclusive();
            for (int i = 0; i < series.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("SalePriceCode", series.get(i).getSalePriceCode());
                values.put("ProductCode", series.get(i).getProductCode());
                values.put("Unit", series.get(i).getUnit());
                values.put("Price", series.get(i).getPrice());
                values.put("VAT", series.get(i).getvAT());
                values.put("WholePrice", series.get(i).getWholePrice());
                values.put("WholePriceVAT", series.get(i).getWholePriceVAT());
                values.put("PriceVAT", series.get(i).getPriceVAT());
                database.insert("SalesPriceDetail", null, values);

            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insertSalePriceDetail", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertSalePriceDetail");
            loadSalesPriceApplyFor();
        }

    }

    /**
     * Table SalesPriceApplyFor
     */
    private void loadSalesPriceApplyFor() {
        String url = String.format(EndPoints.GET_TABLE_SALE_PRICE_APPLYFOR, user.getUserCode(), user.getCpnyCode());
        GsonRequest<SalesPriceApplyForResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                url,
                null,
                SalesPriceApplyForResponse.class,
                response -> {
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLSPA",
                                "Load SalesPriceApplyFor thanh cong",
                                "true");
                        insertSalesPriceApplyFor(response.getList());
                    } else {
                        setProgress("loadSalesPriceApplyFor");
                        loadTypeOfShoot();
                    }
                }, error -> setError("loadSalesPriceApplyFor", error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

}
