package com.evroro.dmsmms.ux.dialog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import com.android.volley.Request;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.entities.CustNoOrder;
import com.evroro.dmsmms.entities.CustNoOrderResponse;
import com.evroro.dmsmms.entities.CustomerInfoData;
import com.evroro.dmsmms.entities.CustomerInfoResponse1;
import com.evroro.dmsmms.entities.CustomerLevel;
import com.evroro.dmsmms.entities.CustomerType;
import com.evroro.dmsmms.entities.Cycle;
import com.evroro.dmsmms.entities.CycleResponse;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.OM_DisplayImage;
import com.evroro.dmsmms.entities.OM_DisplayImageResponse;
import com.evroro.dmsmms.entities.OM_DisplayItem;
import com.evroro.dmsmms.entities.OM_DisplayItemResponse;
import com.evroro.dmsmms.entities.OM_DisplayTrackingSurvey;
import com.evroro.dmsmms.entities.OM_DisplayTrackingSurveyResponse;
import com.evroro.dmsmms.entities.ResultSms;
import com.evroro.dmsmms.entities.ResultSmsResponse;
import com.evroro.dmsmms.entities.Tax;
import com.evroro.dmsmms.entities.TaxResponse;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.entities.WeekCycleResponse;
import com.evroro.dmsmms.utils.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives a sync chain: each step fetches one list with Volley, writes it to local SQLite, then
 * starts the next fetch. The steps run strictly one after another because each insert method
 * starts the next load only after its own transaction ends. A request error goes to setError and
 * no further step is started from that point. Orders shown here: display items, tracking survey,
 * customer info, result SMS, display image, then loadTableCustomer; tax then loadOrder; cycle,
 * week cycle, customers without orders, then loadRevenueSaleman.
 */
public class ProgressSyncDialog extends DialogFragment {
    private SQLiteDatabase database;

    private User user;

    public static List<LocationTracking> list;

    /**
     * First display step. A null or empty response still calls the insert method, so the chain
     * always moves on to the tracking survey after a successful request.
     */
    private void getListOM_DisplayItem() {
        // Arguments go in the order user code, company code and must match the placeholders in the
        // endpoint format.
        String url = String.format(EndPoints.GET_LIST_OM_DISPLAY_ITEM, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayItemResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, OM_DisplayItemResponse.class,
                response -> {
                    insertLoc("S", "getListOM_DisplayItem thành công", "T");
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertListOM_DisplayItem(response.getList());
                    } else {
                        insertListOM_DisplayItem(new ArrayList<>());
                    }

                }, error -> {
            setError("getListOM_DisplayItem", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        // Caching is off so every sync reads fresh server data instead of a stored Volley
        // response. The shared tag lets all sync requests be cancelled together.
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Applies server rows as delete-then-insert inside one transaction, so a failure partway rolls
     * back the whole batch. IsDelete decides whether a row comes back after the delete.
     */
    private void insertListOM_DisplayItem(List<OM_DisplayItem> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayItem om_DisplayItem = list.get(i);

                // quotes in values are doubled so they stay inside the SQL literal
                String arg = "DisplayBreakCode=" + "'" + String.valueOf(om_DisplayItem.getDisplayBreakCode()).replace("'", "''") + "'" +
                        " AND DisplayCode=" + "'" + String.valueOf(om_DisplayItem.getDisplayCode()).replace("'", "''") + "'" +
                        " AND ProductCode=" + "'" + String.valueOf(om_DisplayItem.getProductCode()).replace("'", "''") + "'";

                // Deleting by the three key columns first keeps repeated syncs from duplicating
                // rows. String.valueOf turns a null key into the text "null". A key such as O'Neil
                // is written as 'O''Neil'. If one batch repeats a key, the later row replaces the
                // earlier one.
                deleteTableWithName("OM_DisplayItem", arg);

                // Only "False", in any letter case, reinserts. "True" or any other value leaves
                // the row deleted.
                if (om_DisplayItem.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", om_DisplayItem.getCpnyCode());
                    values.put("DisplayCode", om_DisplayItem.getDisplayCode());
                    values.put("DisplayBreakCode", om_DisplayItem.getDisplayBreakCode());
                    values.put("ProductCode", om_DisplayItem.getProductCode());
                    values.put("ProductName", om_DisplayItem.getProductName());
                    values.put("Qty", om_DisplayItem.getQty());
                    values.put("Amount", om_DisplayItem.getAmount());
                    values.put("GroupItem", om_DisplayItem.getGroupItem());
                    database.insert("OM_DisplayItem", null, values);
                }
            }
            // Marked successful only after every row is written. Ending the transaction without
            // this mark discards all the rows.
            database.setTransactionSuccessful();
        } catch (Exception error) {
            setError("insertListOM_DisplayItem", error.getMessage());
            database.endTransaction();
            return;
        } finally {
            database.endTransaction();
            setProgress("insertListOM_DisplayItem Success");
            getListOM_DisplayTrackingSurvey();
        }
    }

    private void getListOM_DisplayTrackingSurvey() {
        String url = String.format(EndPoints.GET_LIST_OM_DISPLAY_TRACKING_SURVEY, user.getUserCode(),user.getCpnyCode());
        GsonRequest<OM_DisplayTrackingSurveyResponse> gsonRequest =new GsonRequest<>(Request.Method.GET, url, null, OM_DisplayTrackingSurveyResponse.class,
                response -> {
                    insertLoc("S", "getListOM_DisplayTrackingSurvey thành công", "T");
                    if (response.getList()!= null && response.getList().size()>0){
                        insertListOM_DisplayTrackingSurvey(response.getList());
                    }else {
                        insertListOM_DisplayTrackingSurvey(new ArrayList<>());
                    }

                },error -> {
            setError("getListOM_DisplayTrackingSurvey", error.getMessage());
        },getFragmentManager(),user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest,"main_activity_requests");
    }

    /**
     * Keeps the exception message in a local string and decides in finally. On failure the chain
     * stops here. On success it continues to customer info.
     */
    private void insertListOM_DisplayTrackingSurvey(List<OM_DisplayTrackingSurvey> list ) {
        String error = "";
        try {
            database.beginTransactionNonExclusive();
            for (int i=0; i<list.size(); i++){
                OM_DisplayTrackingSurvey item = list.get(i);

                String arg = "DisplayBreakCode=" + "'" + String.valueOf(item.getDisplayBreakCode()).replace("'", "''") + "'"
                        + " AND DisplayCode=" + "'" + String.valueOf(item.getDisplayCode()).replace("'", "''") + "'"
                        + " AND SalesmanCode=" + "'" + String.valueOf(item.getSalesmanCode()).replace("'", "''") + "'"
                        + " AND CustomerCode=" + "'" + String.valueOf(item.getCustomerCode()).replace("'", "''") + "'"
                        + " AND QuestionCode=" + "'" + String.valueOf(item.getQuestionCode()).replace("'", "''") + "'"
                        + " AND AnswerCode=" + "'" + String.valueOf(item.getAnswerCode()).replace("'", "''") + "'";


                // The survey key is six columns: break, display, salesman, customer, question and
                // answer.
                deleteTableWithName("OM_DisplayTrackingSurvey", arg);

                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", item.getCpnyCode());
                    values.put("DisplayCode", item.getDisplayCode());
                    values.put("DisplayBreakCode", item.getDisplayBreakCode());
                    values.put("SessionTime", item.getSessionTime());
                    values.put("SessionNbr", item.getSessionNbr());
                    values.put("SalesmanCode", item.getSalesmanCode());
                    values.put("CustomerCode", item.getCustomerCode());
                    values.put("QuestionCode", item.getQuestionCode());
                    values.put("AnswerCode", item.getAnswerCode());
                    values.put("AnswerDescr", item.getAnswerDescr());
                    values.put("Note", item.getNote());
                    values.put("Result", item.getResult());
                    // Every row written here came from the server and is stored with IsSync "T".
                    values.put("IsSync", "T");
                    database.insert("OM_DisplayTrackingSurvey", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e){
            error = e.getMessage();
        } finally {
            // The transaction may never have opened if beginTransactionNonExclusive threw, so only
            // an open transaction is ended.
            if (database.inTransaction()) {
                database.endTransaction();
            }
            if (!error.equalsIgnoreCase("")){
                setError("insertListOM_DisplayTrackingSurvey",error);
            }else {
                setProgress("insertListOM_DisplayTrackingSurvey Success");
                getListCustomerInfo();
            }
        }
    }

    /**
     * This endpoint takes company code before user code, the reverse of the other requests. The
     * response carries one item that holds both the type list and the level list.
     */
    private void getListCustomerInfo() {
        String url = String.format(EndPoints.API_GET_LIST_ADD_CUSTOMER_INFO, user.getCpnyCode(), user.getUserCode());
        GsonRequest<CustomerInfoResponse1> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, CustomerInfoResponse1.class,
                response -> {
                    insertLoc("S", "CustomerInfoResponse thành công", "T");
                    if (response.getItem() != null) {
                        insertCustomerAddInfo(response.getItem());
                    } else {
                        insertCustomerAddInfo(null);
                    }
                }, error -> {
            setError("CustomerInfoResponse", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * A null item skips customer types and levels and goes straight to result SMS. Otherwise types
     * are written here and the level list is passed to insertLevel, which also continues to
     * loadResultSms.
     */
    private void insertCustomerAddInfo(CustomerInfoData item) {
        if (item != null) {
            try {
                database.beginTransactionNonExclusive();
                for (int i = 0; i < item.getListType().size(); i++) {
                    CustomerType models = item.getListType().get(i);
                    // This table tests for "True", not "False". Any value other than "True"
                    // reinserts, which is the opposite default from the display tables. Both
                    // branches delete by Code first.
                    if (models.getIsDelete().equalsIgnoreCase("True")) {
                        String arg = "Code" + "='" + String.valueOf(models.getCode()).replace("'", "''") + "'";
                        deleteTableWithName("CustomerTypes", arg);
                    } else {
                        String arg1 = "Code" + "='" + String.valueOf(models.getCode()).replace("'", "''") + "'";
                        deleteTableWithName("CustomerTypes", arg1);
                        ContentValues values = new ContentValues();
                        values.put("Code", models.getCode());
                        values.put("Descr", models.getDescr());
                        values.put("CpnyCode", models.getDescr());
                        database.insert("CustomerTypes", null, values);
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception error) {
                setError("insert CustomerTypes", error.getMessage());
                database.endTransaction();
                return;
            } finally {
                database.endTransaction();
                // Levels are written in their own transaction after the types commit. A failure in
                // levels does not undo the types.
                insertLevel(item.getListLevel());
            }
        }else {
            setProgress("insertCustomerInfo");
            loadResultSms();
        }
    }

    /**
     * Same rule as customer types, keyed by Code, with IsDelete tested against "True".
     */
    private void insertLevel(List<CustomerLevel> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                CustomerLevel models = list.get(i);
                if (models.getIsDelete().equalsIgnoreCase("True")) {
                    String arg = "Code" + "='" + String.valueOf(models.getCode()).replace("'", "''") + "'";
                    deleteTableWithName("CustomerLevels", arg);
                } else {
                    String arg1 = "Code" + "='" + String.valueOf(models.getCode()).replace("'", "''") + "'";
                    deleteTableWithName("CustomerLevels", arg1);
                    ContentValues values = new ContentValues();
                    values.put("Code", models.getCode());
                    values.put("Descr", models.getDescr());
                    values.put("CpnyCode", models.getDescr());
                    database.insert("CustomerLevels", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception error) {
            setError("insert CustomerLevels", error.getMessage());
            database.endTransaction();
            return;
        } finally {
            database.endTransaction();
            setProgress("insertLevel");
            loadResultSms();
        }
    }

    /**
     * Result rows go into the ResultDisplayTracking table. After the insert the chain continues to
     * display images.
     */
    private void loadResultSms() {
        String url = String.format(EndPoints.GET_LIST_RESULT_SMS, user.getUserCode(),user.getCpnyCode());
        GsonRequest<ResultSmsResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, ResultSmsResponse.class,
                response -> {
                    insertLoc("S", "CustomerInfoResponse thành công", "T");
                    if (response.getItem() != null) {
                        insertResultSms(response.getItem());
                    } else {
                        insertResultSms(null);
                    }
                }, error -> {
            setError("CustomerInfoResponse", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    private void insertResultSms(List<ResultSms> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                ResultSms models = list.get(i);
                if (models.getIsDelete().equalsIgnoreCase("True")) {
                    // The key is CustCode alone, so one delete removes every row for that
                    // customer. When a batch holds several rows for the same customer, each later
                    // row deletes the earlier ones and only the last remains.
                    String arg = "CustCode" + "='" + String.valueOf(models.getCustCode()).replace("'", "''") + "'";
                    deleteTableWithName("ResultDisplayTracking", arg);
                } else {
                    String arg1 = "CustCode" + "='" + String.valueOf(models.getCustCode()).replace("'", "''") + "'";
                    deleteTableWithName("ResultDisplayTracking", arg1);
                    ContentValues values = new ContentValues();
                    values.put("CustCode", models.getCustCode());
                    values.put("UserCode", models.getUserCode());
                    values.put("CpnyCode", models.getCustCode());
                    values.put("DisplayCode", models.getDisplayCode());
                    values.put("ResultType", models.getResultType());
                    values.put("Result", models.getResult());
                    values.put("DisplayBreakCode", models.getDisplayBreakCode());
                    database.insert("ResultDisplayTracking", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception error) {
            setError("insert ResultDisplayTracking", error.getMessage());
            database.endTransaction();
            return;
        } finally {
            database.endTransaction();
            setProgress("ResultDisplayTracking");
            loadDisplayImage();
        }
    }

    private void loadDisplayImage() {
        String url = String.format(EndPoints.API_GET_LIST_OM_DISPLAY_IMAGE, user.getUserCode(),user.getCpnyCode());
        GsonRequest<OM_DisplayImageResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, OM_DisplayImageResponse.class,
                response -> {
                    insertLoc("S", "OM_DisplayImageResponse thành công", "T");
                    if (response.getItem() != null) {
                        insertDisplayImage(response.getItem());
                    } else {
                        insertDisplayImage(null);
                    }
                }, error -> {
            setError("OM_DisplayImageResponse", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * The key is display code, company code and image name. The server field ImageName is stored
     * in the column ImageName1, and the delete uses that column. After this step the chain
     * continues to loadTableCustomer.
     */
    private void insertDisplayImage(List<OM_DisplayImage> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayImage models = list.get(i);
                String arg = "DisplayCode" + "='" + String.valueOf(models.getDisplayCode()).replace("'", "''") + "'"
                        + " AND CpnyCode=" + "'" + String.valueOf(models.getCpnyCode()).replace("'", "''") + "'"
                        + " AND ImageName1=" + "'" + String.valueOf(models.getImageName()).replace("'", "''") + "'";

                deleteTableWithName("OM_DisplayImage", arg);
                if (models.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", models.getCpnyCode());
                    values.put("DisplayCode", models.getDisplayCode());
                    values.put("Status", models.getStatus());
                    values.put("ImageName1", models.getImageName());
                    values.put("ImageURL", models.getImageURL());
                    database.insert("OM_DisplayImage", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception error) {
            setError("insert OM_DisplayImage", error.getMessage());
            database.endTransaction();
            return;
        } finally {
            database.endTransaction();
            setProgress("OM_DisplayImage");
            loadTableCustomer();
        }
    }

    /**
     * A non-empty list is written before loadOrder. An empty or null list skips the database and
     * goes straight to loadOrder.
     */
    private void loadTax() {
        String url = String.format(EndPoints.GET_TAX, user.getUserCode(),user.getCpnyCode());
        GsonRequest<TaxResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, TaxResponse.class,
                response -> {
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLT", "Load Tax thanh cong", "true");
                        insertTax(response.getList());
                    } else {
                        setProgress("loadTax");
                        loadOrder();
                    }
                }, error -> {
            setError("loadTax", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * The catch block does not return, so a failed batch is rolled back and the chain still
     * continues to loadOrder.
     */
    private void insertTax(List<Tax> list) {
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < list.size(); i++) {
                String arg = "Code=" + "'" + String.valueOf(list.get(i).getCode()).replace("'", "''") + "'";
                deleteTableWithName("Tax", arg);

                if (list.get(i).getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("Code", list.get(i).getCode());
                    values.put("Descr", list.get(i).getDescr());
                    values.put("TaxCateCode", list.get(i).getTaxCateCode());
                    values.put("TaxRate", list.get(i).getTaxRate());
                    values.put("Type", list.get(i).getType());
                    values.put("ID", list.get(i).getId());
                    values.put("Status", list.get(i).getStatus());

                    //insert to the table
                    database.insert("Tax", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertTax", ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertTax");
            loadOrder();
        }
    }

    /**
     * GET_CYCLE is passed through String.format with no arguments, so it must contain no format
     * placeholders other than %%. Otherwise String.format throws.
     */
    private void loadSI_Cycle() {
        String url = String.format(EndPoints.GET_CYCLE);
        GsonRequest<CycleResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, CycleResponse.class,
                response -> {
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLCL", "Load Cycle thanh cong", "true");
                        // Cycle rows are inserted without a keyed delete, so insertCycle relies on
                        // deleteCycle running first. An empty response skips both steps and keeps
                        // the previous cycles.
                        deleteCycle();
                        insertCycle(response.getList());
                    } else {
                        setProgress("loadSI_Cycle");
                        loadSI_WeekCycle();
                    }
                }, error -> {
            setError("loadSI_Cycle", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Runs in a transaction separate from the delete. A failure here rolls back only the inserts,
     * and the chain still continues to the week cycle.
     */
    private void insertCycle(List<Cycle> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("Year", list.get(i).getYear());
                values.put("Cycle", list.get(i).getCycle());
                values.put("FromDate", list.get(i).getFromDate());
                values.put("ToDate", list.get(i).getToDate());
                values.put("ID", list.get(i).getID());
                database.insert("SI_Cycle", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertCycle", ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertCycle");
            loadSI_WeekCycle();
        }
    }

    private void loadSI_WeekCycle() {
        String url = String.format(EndPoints.GET_WEEK_CYCLE);
        GsonRequest<WeekCycleResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, WeekCycleResponse.class,
                response -> {
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLWCL", "Load SI_WeekCycle thanh cong", "true");
                        // The clear commits on its own before the insert. If insertWeekCycle then
                        // fails, SI_WeekCycle is left empty. An empty response keeps the old rows.
                        deleteWeekCycle();
                        insertWeekCycle(response.getList());
                    } else {
                        setProgress("loadSI_WeekCycle");
                        loadCustNoOrder();
                    }
                }, error -> {
            setError("loadSI_WeekCycle", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    private void deleteWeekCycle() {
        try {
            database.beginTransactionNonExclusive();
            // A null where clause removes every row in the table.
            database.delete("SI_WeekCycle", null, null);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            // A failure here only shows a toast, and the chain still goes on to insert.
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Week rows reuse the Cycle entity and add the Week column. On failure the inserts roll back
     * and the chain still continues to loadCustNoOrder.
     */
    private void insertWeekCycle(List<Cycle> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("Year", list.get(i).getYear());
                values.put("Cycle", list.get(i).getCycle());
                values.put("Week", list.get(i).getWeek());
                values.put("FromDate", list.get(i).getFromDate());
                values.put("ToDate", list.get(i).getToDate());
                values.put("ID", list.get(i).getID());
                database.insert("SI_WeekCycle", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertWeekCycle", ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertWeekCycle");
            loadCustNoOrder();
        }
    }

    private void loadCustNoOrder() {
        // The current day is part of the request, so the returned list applies to that day only.
        String url = String.format(EndPoints.GET_CUST_NO_ORDER, user.getUserCode(), Utils.getCurrentDay(),user.getCpnyCode());
        GsonRequest<CustNoOrderResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, CustNoOrderResponse.class,
                response -> {
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLCNO", "Load CustNoOrder thanh cong", "true");
                        // Replacement happens only when the list is non-empty. An empty response
                        // keeps the previous rows.
                        deleteCustNoOrder();
                        insertCustNoOrder(response.getList());
                    } else {
                        setProgress("loadCustNoOrder");
                        loadRevenueSaleman();
                    }
                }, error -> {
            setError("loadCustNoOrder", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Rows are inserted without a keyed delete, so this relies on deleteCustNoOrder running first.
     * A failure rolls back the batch and the chain still continues to loadRevenueSaleman.
     */
    private void insertCustNoOrder(List<CustNoOrder> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("CustCode", list.get(i).getCustCode());
                values.put("LastOrderDate", list.get(i).getLastOrderDate());
                values.put("NumOfDate", list.get(i).getNumOfDate());
                values.put("PercentDays", list.get(i).getPercentDays());
                values.put("Flag", list.get(i).getFlag());
                database.insert("CustNoOrder", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertCustNoOrder", ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertCustNoOrder");
            loadRevenueSaleman();
        }
    }

}
