package com.evroro.dmsmms.ux.dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.fragment.app.DialogFragment;
import com.android.volley.Request;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.api.JsonRequest;
import com.evroro.dmsmms.entities.Configuration;
import com.evroro.dmsmms.entities.ConfigurationResponse;
import com.evroro.dmsmms.entities.CustomerNote;
import com.evroro.dmsmms.entities.CustomerNoteProduct;
import com.evroro.dmsmms.entities.DiscSeqsResponse;
import com.evroro.dmsmms.entities.Discounts;
import com.evroro.dmsmms.entities.DiscountsResponse;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.OM_POSM_Regist;
import com.evroro.dmsmms.entities.OM_POSM_RegistResponse;
import com.evroro.dmsmms.entities.OM_PlanningItemsResponse;
import com.evroro.dmsmms.entities.OM_PlanningKpiResponse;
import com.evroro.dmsmms.entities.QuantityForecastDetail;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that runs the sync as a chain of callbacks. Each step starts the next one only when it
 * finishes, so the order of calls here is the sync order. Uploads run CustomerNote, then
 * CustomerNoteProduct, then QuantityForecastDetail. Downloads run Configuration, then
 * OM_POSM_Regist, Discount, DiscSeq, OM_PlanningItem and OM_PlanningKPI.
 */
public class ProgressSyncDialog extends DialogFragment {

    private User user;
    /**
     * Stays "" unless set, and with "" isGet() is false unless isLogout is set.
     */
    private String isFirstSync = "";
    private SQLiteDatabase database;
    private boolean isLogout = false;
    private boolean isPlanning = false;
    /**
     * Static, so every instance shares it. The local lists in the get methods shadow this name.
     */
    public static List<LocationTracking> list;
    /**
     * When true, the upload chain stops after QuantityForecastDetail instead of going on to
     * display tracking.
     */
    private boolean _isForecast = false;

    /**
     * Collects CustomerNote rows still flagged IsSync = 'F'. Uploads them if any were found;
     * otherwise it moves straight on to CustomerNoteProduct.
     */
    private void getCustomerNote() {
        List<CustomerNote> list = new ArrayList<>();
        try {
            // setTransactionSuccessful is reached only if every row maps without throwing.
            database.beginTransactionNonExclusive();
            String sql = "SELECT * FROM CustomerNote WHERE IsSync = 'F'";
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                CustomerNote customerNote = new CustomerNote();
                customerNote.setCustCode(cursor.getString(cursor.getColumnIndexOrThrow("CustCode")));
                customerNote.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("Answer")));
                customerNote.setNote1(cursor.getString(cursor.getColumnIndexOrThrow("Note1")));
                customerNote.setNote2(cursor.getString(cursor.getColumnIndexOrThrow("Note2")));
                customerNote.setNote3(cursor.getString(cursor.getColumnIndexOrThrow("Note3")));
                list.add(customerNote);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            setError("getCustomerNote", ex.getMessage());
        } finally {
            // The finally block runs after setError too, so the chain still advances with the rows
            // read before the failure. An empty list skips the upload entirely.
            database.endTransaction();
            if (list.size() > 0) uploadCustomerNote(list);
            else {
                setProgress("getCustomerNote");
                getCustomerNoteProduct();
            }
        }
    }

    private void uploadCustomerNote(List<CustomerNote> list) {
        // With no user the method returns without calling setError or the next step, so the chain
        // stops here.
        if (user == null) return;

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            jsonBody.put("UserCode", user.getUserCode());
            jsonBody.put("CpnyCode", user.getCpnyCode());
            JSONArray jsonArray = new JSONArray();
            for (CustomerNote item : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CustCode", item.getCustCode());
                jsonObject.put("Note1", item.getNote1());
                jsonObject.put("Note2", item.getNote2());
                jsonObject.put("Note3", item.getNote3());
                jsonObject.put("Answer", item.getAnswer());
                jsonArray.put(jsonObject);
            }
            jsonBody.put("ListCustomerNoteInfo", jsonArray);
        } catch (JSONException ex) {
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }

        // With no arguments, String.format returns the pattern unchanged. A stray '%' in the
        // endpoint would throw instead.
        String url = String.format(EndPoints.API_POST_CUSTOMER_NOTE);
        JsonRequest request =
                new JsonRequest(
                        Request.Method.POST,
                        url,
                        jsonBody,
                        response -> {
                            try {
                                // Only a literal "false", in any case, counts as failure; any
                                // other value is treated as success. A missing Success or
                                // MessageCode key throws JSONException. That exception is only
                                // logged, so neither setError nor the next step runs.
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("uploadCustomerNote", response.getString("MessageCode"));
                                } else {
                                    insertLoc("SULOMN", "Upload CustomerNode thành công", "true");
                                    // Rows are flagged only after the server accepts them. After a
                                    // failure the IsSync = 'F' filter picks up the same rows on
                                    // the next sync.
                                    updateIsSyncTable("CustomerNote", "T");
                                    setProgress("uploadCustomerNote");
                                    getCustomerNoteProduct();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        },
                        error -> setError("uploadCustomerNote", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off, so every sync posts to the server rather than being answered from the
        // Volley cache.
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    /**
     * Same pattern as getCustomerNote, for CustomerNoteProduct rows with IsSync = 'F'. Finds rows
     * to upload or moves straight on to QuantityForecastDetail.
     */
    private void getCustomerNoteProduct() {
        List<CustomerNoteProduct> list = new ArrayList<>();
        try {
            database.beginTransactionNonExclusive();
            String sql = "SELECT * FROM CustomerNoteProduct WHERE IsSync = 'F'";
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String custCode = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                String productCode =
                        cursor.getString(cursor.getColumnIndexOrThrow("ProductCode"));
                String status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));
                CustomerNoteProduct customerNoteProduct =
                        new CustomerNoteProduct(custCode, productCode, status);
                list.add(customerNoteProduct);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            setError("getCustomerNote", ex.getMessage());
        } finally {
            database.endTransaction();
            // Runs even after a read error, as in getCustomerNote.
            if (list.size() > 0) uploadCustomerNoteProduct(list);
            else {
                setProgress("getCustomerNoteProduct");
                getQuantityForecastDetail();
            }
        }
    }

    private void uploadCustomerNoteProduct(List<CustomerNoteProduct> list) {
        if (user == null) return;

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            jsonBody.put("UserCode", user.getUserCode());
            jsonBody.put("CpnyCode", user.getCpnyCode());
            JSONArray jsonArray = new JSONArray();
            for (CustomerNoteProduct item : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CustCode", item.getCustCode());
                jsonObject.put("ProductCode", item.getProductCode());
                jsonObject.put("Status", item.getStatus());
                jsonArray.put(jsonObject);
            }
            jsonBody.put("ListCustomerNoteProductInfo", jsonArray);
        } catch (JSONException ex) {
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }

        String url = String.format(EndPoints.API_POST_CUSTOMER_NOTE_PRODUCT);
        JsonRequest request =
                new JsonRequest(
                        Request.Method.POST,
                        url,
                        jsonBody,
                        response -> {
                            try {
                                // Same rule as the CustomerNote upload: only "false" is failure,
                                // and a missing key halts the chain silently.
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("uploadCustomerNoteProduct", response.getString("MessageCode"));
                                } else {
                                    insertLoc("SULOMN", "Upload CustomerCodeProduct thành công", "true");
                                    // Flagged only on success, so a failed post is resent next
                                    // sync.
                                    updateIsSyncTable("CustomerNoteProduct", "T");
                                    setProgress("uploadCustomerNoteProduct");
                                    getQuantityForecastDetail();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        },
                        error -> setError("uploadCustomerNote", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    /**
     * Reads unsynced forecast rows. Display tracking follows only in a normal sync, meaning
     * neither isGet() nor _isForecast is true.
     */
    private void getQuantityForecastDetail() {
        List<QuantityForecastDetail> list = new ArrayList<>();
        try {
            database.beginTransactionNonExclusive();
            // DISTINCT drops rows that match in every column, including IsSync. Two identical
            // unsynced rows are therefore sent once.
            String sql = "SELECT DISTINCT * FROM QuantityForecastDetail WHERE IsSync = 'F'";
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                QuantityForecastDetail quantityForecastDetail = new QuantityForecastDetail();
                quantityForecastDetail.setMonthCode(
                        cursor.getString(cursor.getColumnIndexOrThrow("MonthCode")));
                quantityForecastDetail.setProductCode(
                        cursor.getString(cursor.getColumnIndexOrThrow("ProductCode")));
                quantityForecastDetail.setSRValue(
                        cursor.getString(cursor.getColumnIndexOrThrow("SRValue")));
                quantityForecastDetail.setASMValue(
                        cursor.getString(cursor.getColumnIndexOrThrow("ASMValue")));
                quantityForecastDetail.setSRForecastDate(
                        cursor.getString(cursor.getColumnIndexOrThrow("SRForecastDate")));
                quantityForecastDetail.setASMForecastDate(
                        cursor.getString(cursor.getColumnIndexOrThrow("ASMForecastDate")));
                quantityForecastDetail.setUserCode(
                        cursor.getString(cursor.getColumnIndexOrThrow("UserCode")));
                quantityForecastDetail.setKPICode(
                        cursor.getString(cursor.getColumnIndexOrThrow("KPICode")));

                list.add(quantityForecastDetail);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            setError("getQuantityForecastDetail", ex.getMessage());
        } finally {
            database.endTransaction();
            if (list.size() > 0) uploadQuantityForecastDetail(list);
            else {
                setProgress("getQuantityForecastDetail");
                // In a first-sync mode, on logout or in forecast mode, the upload chain ends here.
                if (!isGet() && !_isForecast) getListCustomerDisplayTracking();
            }
        }
    }

    /**
     * Posts the forecast rows. This body has no top-level CpnyCode; each item gets the session
     * user's company instead.
     */
    private void uploadQuantityForecastDetail(List<QuantityForecastDetail> list) {

        if (user == null) return;

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            // Top-level UserCode is the session user. Each item below keeps the UserCode stored on
            // its row, and the two may differ.
            jsonBody.put("UserCode", user.getUserCode());
            JSONArray jsonArray = new JSONArray();
            for (QuantityForecastDetail item : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("MonthCode", item.getMonthCode());
                jsonObject.put("ProductCode", item.getProductCode());
                jsonObject.put("SRValue", item.getSRValue());
                jsonObject.put("ASMValue", item.getASMValue());
                jsonObject.put("SRForecastDate", item.getSRForecastDate());
                jsonObject.put("ASMForecastDate", item.getASMForecastDate());
                jsonObject.put("KPICode", item.getKPICode());
                jsonObject.put("UserCode", item.getUserCode());
                // Company comes from the session user, not from the stored row.
                jsonObject.put("CpnyCode", user.getCpnyCode());
                jsonArray.put(jsonObject);
            }
            jsonBody.put("ListQuantityForecast", jsonArray);
        } catch (JSONException ex) {
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String url = String.format(EndPoints.API_POST_SR_QUANTITY_FORECAST);
        JsonRequest request =
                new JsonRequest(
                        Request.Method.POST,
                        url,
                        jsonBody,
                        response -> {
                            try {
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("uploadQuantityForecastDetail", response.getString("MessageCode"));
                                } else {
                                    insertLoc("SULQFD", "Upload QuantityForecastDetail thành công", "true");
                                    // Marked synced only after the server confirms, so the rows
                                    // are uploaded again next time after a failure.
                                    updateIsSyncTable("QuantityForecastDetail", "T");
                                    setProgress("uploadQuantityForecastDetail");
                                    // Same stopping rule as getQuantityForecastDetail, so both
                                    // paths end the chain the same way.
                                    if (!isGet() && !_isForecast) getListCustomerDisplayTracking();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        },
                        error -> setError("uploadQuantityForecastDetail", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    // True for first-sync modes 1 to 4 or on logout.
    private boolean isGet() {
        return isFirstSync.equalsIgnoreCase("1")
                || isFirstSync.equalsIgnoreCase("2")
                || isFirstSync.equalsIgnoreCase("3")
                || isFirstSync.equalsIgnoreCase("4")
                || isLogout;
    }

    /**
     * Last step of the download chain. DiscBreak loads afterwards only when isPlanning is false.
     */
    private void loadTableOm_PLanningKPI() {
        String url =
                String.format(EndPoints.GET_TABLE_OM_PLANING_KPI, user.getUserCode(), user.getCpnyCode());

        GsonRequest<OM_PlanningKpiResponse> request =
                new GsonRequest<>(
                        Request.Method.GET,
                        url,
                        null,
                        OM_PlanningKpiResponse.class,
                        response -> {
                            // A null or empty list skips the insert and goes straight to the next
                            // step. Existing local rows stay untouched.
                            if (response.getList() != null && response.getList().size() > 0) {
                                insertLoc("SLDSR", "Load tableOm_PLanningKPI thanh cong", "true");
                                insertOm_PLanningKpi(response.getList());
                            } else {
                                setProgress("loadTableOm_PLanningKPI");
                                if (!isPlanning) loadTableDiscBreak();
                            }
                        },
                        error -> setError("loadTableOm_PLanningKPI", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Entry to the download chain. It replaces the local Configurations only when the server
     * returns at least one row.
     */
    private void loadConfiguration() {
        String url = String.format(EndPoints.GET_CONFIGURATION);

        GsonRequest<ConfigurationResponse> request =
                new GsonRequest<>(
                        Request.Method.GET,
                        url,
                        null,
                        ConfigurationResponse.class,
                        response -> {
                            if (response.getList() != null && !response.getList().isEmpty()) {
                                insertLoc("SLCF", "Load Configuration thanh cong", "true");
                                // The delete happens only for a non-empty response, so an empty
                                // reply keeps the old configuration rather than clearing it.
                                deleteConfiguration();
                                insertConfiguration(response.getList());
                            } else {
                                setProgress("loadConfiguration");
                                loadOM_POSM_RegistStore();
                            }
                        },
                        error -> setError("loadConfiguration", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Inserts all rows in one transaction. An exception before setTransactionSuccessful rolls back
     * every insert, but the finally block still moves on to OM_POSM_Regist.
     */
    private void insertConfiguration(List<Configuration> list) {
        try {
            database.beginTransactionNonExclusive();
            for (Configuration configuration : list) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("Code", configuration.getCode());
                contentValues.put("ID", Long.valueOf(configuration.getID()));
                contentValues.put("Module", configuration.getModule());
                contentValues.put("Descr", configuration.getDescr());
                contentValues.put("VarDateTime1", configuration.getVarDateTime1());
                contentValues.put("VarDateTime2", configuration.getVarDateTime2());
                contentValues.put("VarInt", Integer.valueOf(configuration.getVarInt()));
                contentValues.put("VarText", configuration.getVarText());
                contentValues.put("VarBoolean", configuration.getVarBoolean());
                database.insert("Configurations", null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertConfiguration", ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertConfiguration");
            loadOM_POSM_RegistStore();
        }
    }

    private void loadOM_POSM_RegistStore() {
        // The endpoint gets "" as its only format argument.
        String url = String.format(EndPoints.GET_OM_POSM_REGIST, "");
        GsonRequest<OM_POSM_RegistResponse> request =
                new GsonRequest<>(
                        Request.Method.GET,
                        url,
                        null,
                        OM_POSM_RegistResponse.class,
                        response -> {
                            if (response.getList() != null && response.getList().size() > 0) {
                                insertLoc("SLCF", "Load OM_POSM_Regist thanh cong", "true");
                                // Cleared only when new rows arrived, as with Configuration.
                                deleteOM_POSM_Regist();
                                insertOM_POSM_Regist(response.getList());
                            } else {
                                setProgress("loadOM_POSM_RegistStore");
                                loadTableDiscount();
                            }
                        },
                        error -> setError("loadOM_POSM_RegistStore", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * One transaction for all rows. A failure rolls them back, and loading still continues with
     * Discount.
     */
    private void insertOM_POSM_Regist(List<OM_POSM_Regist> list) {
        try {
            database.beginTransactionNonExclusive();
            for (OM_POSM_Regist item : list) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("CpnyCode", item.getCpnyCode());
                contentValues.put("ID", Long.valueOf(item.getID()));
                contentValues.put("CustomerCode", item.getCustomerCode());
                contentValues.put("ProductCode", item.getProductCode());
                contentValues.put("RegisterDate", item.getRegisterDate());
                contentValues.put("Status", item.getStatus());
                contentValues.put("Qty", item.getQty());
                database.insert("OM_POSM_Regist", null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertOM_POSM_Regist", ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOM_POSM_Regist");
            loadTableDiscount();
        }
    }

    private void loadTableDiscount() {
        String url = String.format(EndPoints.GET_TABLE_DISCOUNT);
        GsonRequest<DiscountsResponse> request =
                new GsonRequest<>(
                        Request.Method.GET,
                        url,
                        null,
                        DiscountsResponse.class,
                        response -> {
                            if (response.getList() != null && response.getList().size() > 0) {
                                insertLoc("SLDC", "Load Discounts thanh cong", "true");
                                // The old discounts are kept when the server returns none.
                                deleteDiscounts();
                                insertDiscounts(response.getList());
                            } else {
                                setProgress("loadTableDiscount");
                                loadTableDiscSeq();
                            }
                        },
                        error -> setError("loadTableDiscount", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Same all-or-nothing insert as insertConfiguration. DiscSeq loads next whether or not it
     * committed.
     */
    private void insertDiscounts(List<Discounts> list) {
        try {
            database.beginTransactionNonExclusive();
            for (Discounts item : list) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("ID", item.getID());
                contentValues.put("DiscID", item.getDiscID());
                contentValues.put("Descr", item.getDescr());
                contentValues.put("DiscClass", item.getDiscClass());
                contentValues.put("DiscType", item.getDiscType());

                database.insert("Discount", null, contentValues);
            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertDiscounts", ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscounts");
            loadTableDiscSeq();
        }
    }

    private void loadTableDiscSeq() {
        // Called with "" as its only format argument, like the OM_POSM_Regist endpoint.
        String url = String.format(EndPoints.GET_TABLE_SEQUENSE, "");
        GsonRequest<DiscSeqsResponse> request =
                new GsonRequest<>(
                        Request.Method.GET,
                        url,
                        null,
                        DiscSeqsResponse.class,
                        response -> {
                            if (response.getList() != null && response.getList().size() > 0) {
                                insertLoc("SLDSR", "Load DiscSeq thanh cong", "true");
                                // Replaced only when the server sends rows.
                                deleteDiscSeq();
                                insertDiscSeq(response.getList());
                            } else {
                                setProgress("loadTableDiscSeq");
                                loadTableOm_PLanningItem();
                            }
                        },
                        error -> setError("loadTableDiscSeq", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Loads planning items for the session user and company, then goes on to the planning KPIs.
     */
    private void loadTableOm_PLanningItem() {
        String url = String.format(
                EndPoints.GET_TABLE_OM_PLANING_ITEM, user.getUserCode(), user.getCpnyCode());

        GsonRequest<OM_PlanningItemsResponse> request =
                new GsonRequest<>(
                        Request.Method.GET,
                        url,
                        null,
                        OM_PlanningItemsResponse.class,
                        response -> {
                            if (response.getList() != null && response.getList().size() > 0) {
                                insertLoc("SLDSR", "Load OM_PlanningItems thanh cong", "true");
                                // No delete runs before this insert, unlike Configuration,
                                // Discount and DiscSeq.
                                insertOm_PLanningItem(response.getList());
                            } else {
                                setProgress("loadTableOm_PLanningItem");
                                loadTableOm_PLanningKPI();
                            }
                        },
                        error -> setError("loadTableOm_PLanningItem", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

}
