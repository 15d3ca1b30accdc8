package com.evroro.dmsmms.ux.dialog;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import androidx.fragment.app.DialogFragment;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.entities.CustomerSales;
import com.evroro.dmsmms.entities.CustomerSalesResponse;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.LocationTrackingResponse;
import com.evroro.dmsmms.entities.OM_DisplayAnswer;
import com.evroro.dmsmms.entities.OM_DisplayAnswerResponse;
import com.evroro.dmsmms.entities.OM_DisplayBreak;
import com.evroro.dmsmms.entities.OM_DisplayBreakResponse;
import com.evroro.dmsmms.entities.OM_DisplayCust;
import com.evroro.dmsmms.entities.OM_DisplayCustResponse;
import com.evroro.dmsmms.entities.OM_DisplayPOSM;
import com.evroro.dmsmms.entities.OM_DisplayPOSMResponse;
import com.evroro.dmsmms.entities.OM_DisplayQuest;
import com.evroro.dmsmms.entities.OM_DisplayQuestResponse;
import com.evroro.dmsmms.entities.OM_DisplayTracking;
import com.evroro.dmsmms.entities.OM_DisplayTrackingResponse;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.utils.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads display-program data for the current user and writes it to the local SQLite database
 * as a strict chain: customer sales, display customers, POSM, breaks, location tracking, display
 * tracking, answers, questions, then getListOM_DisplayItem. Each step starts only from the finally
 * block of the previous insert, so reordering the chain means moving those calls.
 */
public class ProgressSyncDialog extends DialogFragment {

    private SQLiteDatabase database;
    private User user;
    public static List<LocationTracking> list;

    /**
     * Quotes the value as an SQL string literal with embedded single quotes doubled, so O'Neil
     * becomes 'O''Neil'. A null turns into the text 'null', so it matches rows holding that text
     * and never rows whose column is NULL.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private void getListCustomerSales() {

        // The endpoint template is filled with the user code first and the company code second.
        // Every request in the chain relies on that order.
        String endPoint = String.format(EndPoints.GET_LIST_CUSTOMERSALES, user.getUserCode(), user.getCpnyCode());
        GsonRequest<CustomerSalesResponse> request = new GsonRequest<>(Request.Method.GET,
                endPoint,
                null,
                CustomerSalesResponse.class,
                response -> {
                    // Logged as soon as the response arrives and before anything is written, so it
                    // records the download and not the local insert.
                    insertLoc("S", "getListCustomerSales thành công", "T");
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertTableCustomerSales(response.getList());
                    } else {
                        // An empty or null list still goes through the insert method, because its
                        // finally block starts the next download. Skipping the call would end the
                        // chain.
                        List<CustomerSales> listX = new ArrayList<>();
                        insertTableCustomerSales(listX);
                    }
                }, error -> {
            // A network error only records the failure and queues no further request, so the chain
            // stops here. An insert error, in contrast, still moves on to the next step.
            setError("getListCustomerSales",error.getMessage());

        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off, so each sync fetches fresh data instead of a stored response.
        request.setShouldCache(false);
        // Every step uses this same tag, so cancelling the tag through Volley cancels whichever
        // step of the chain is pending.
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertTableCustomerSales(List<CustomerSales> list) {
        try {
            // One transaction per response, so the inserts of a batch are committed together or
            // not at all.
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                CustomerSales customerSales =   list.get(i);
                // Deleting by key before inserting makes each item replace its stored row. When a
                // response repeats a key, the last occurrence wins. An item flagged for deletion
                // is removed here and not re-inserted.
                deleteTableWithName("CustomerSales", "DisplayCode = " + sqlLiteral(customerSales.getDisplayCode()) + " " +
                        "AND CustCode=" + sqlLiteral(customerSales.getCustCode()) +
                        " AND ProductCode=" + sqlLiteral(customerSales.getProductCode()));
                // Only an IsDelete of "False", in any letter case, keeps the row; any other value
                // leaves it deleted. A null flag throws, lands in the catch and rolls back the
                // whole batch.
                if (customerSales.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", customerSales.getCpnyCode());
                    values.put("CustCode", customerSales.getCustCode());
                    values.put("LastDate", customerSales.getLastDate());
                    values.put("ProductCode", customerSales.getProductCode());
                    values.put("ProductName", customerSales.getProductName());
                    values.put("Unit", customerSales.getUnit());
                    values.put("UnitRate", customerSales.getUnitRate());
                    values.put("Price", customerSales.getPrice());
                    values.put("TotalQty", customerSales.getTotalQty());
                    values.put("Amount", customerSales.getAmount());
                    values.put("DisplayCode", customerSales.getDisplayCode());
                    database.insert("CustomerSales", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertTableCustomerSales",ex.getMessage());
            // Returning here still runs the finally block below. After setError the transaction is
            // rolled back, progress is still reported and getListOM_DisplayCust still starts.
            return;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. After any
            // exception the inserts of this batch are rolled back.
            database.endTransaction();
            setProgress("getListCustomerSales Success");
            getListOM_DisplayCust();
        }
    }

    private void getListOM_DisplayCust() {

        String endPoint = String.format(EndPoints.GET_LIST_OM_DISPLAYCUST, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayCustResponse> request = new GsonRequest<>(Request.Method.GET,
                endPoint,
                null,
                OM_DisplayCustResponse.class,
                response -> {
                    insertLoc("S", "getListOM_DisplayCust thành công", "T");
                    if (response.getList() != null && !response.getList().isEmpty()) {
                        insertTableOM_DisplayCust(response.getList());
                    } else {
                        List<OM_DisplayCust> listX = new ArrayList<>();
                        insertTableOM_DisplayCust(listX);
                    }
                }, error -> {
            setError("getListOM_DisplayCust",error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void getListOM_DisplayPOSM() {

        String endPoint = String.format(EndPoints.API_GET_TABLE_DISPLAY_POSM, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayPOSMResponse> request = new GsonRequest<>(Request.Method.GET,
                endPoint,
                null,
                OM_DisplayPOSMResponse.class,
                response -> {
                    insertLoc("S", "getListOM_DisplayPOSM thành công", "T");
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertTableOM_DisplayPOSM(response.getList());
                    } else {
                        List<OM_DisplayPOSM> listX = new ArrayList<>();
                        insertTableOM_DisplayPOSM(listX);
                    }
                }, error -> {
            setError("getListOM_DisplayPOSM", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertTableOM_DisplayPOSM(List<OM_DisplayPOSM> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayPOSM model = list.get(i);
                deleteTableWithName("OM_DisplayPOSM", "DisplayCode=" + sqlLiteral(model.getDisplayCode()) +
                        " AND DisplayBreakCode=" + sqlLiteral(model.getDisplayBreakCode()) + " AND POSMCode=" + sqlLiteral(model.getPOSMCode()));
                if (model.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", model.getCpnyCode());
                    values.put("DisplayCode", model.getDisplayCode());
                    values.put("DisplayBreakCode", model.getDisplayBreakCode());
                    values.put("Descr", model.getDescr());
                    values.put("POSMCode", model.getPOSMCode());
                    database.insert("OM_DisplayPOSM", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertTableOM_DisplayPOSM",ex.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertTableOM_DisplayPOSM Success");
            getListOM_DisplayBreak();
        }
    }

    private void insertTableOM_DisplayCust(List<OM_DisplayCust> list) {
        try {

            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayCust item = list.get(i);
                // The key here is customer plus display code only. A second item for the same pair
                // replaces the first, even with another DisplayBreakCode or POSMCode.
                deleteTableWithName("OM_DisplayCust", "CustCode=" + sqlLiteral(item.getCustCode()) + " AND DisplayCode=" + sqlLiteral(item.getDisplayCode()));

                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", item.getCpnyCode());
                    values.put("CustCode", item.getCustCode());
                    values.put("DisplayCode", item.getDisplayCode());
                    values.put("DisplayBreakCode", item.getDisplayBreakCode());
                    values.put("Budget", item.getBudget());
                    values.put("RegisDate", item.getRegisDate());
                    values.put("POSMCode", item.getPOSMCode());
                    values.put("Status", item.getStatus());
                    database.insert("OM_DisplayCust", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertTableOM_DisplayCust", ex.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertTableOM_DisplayCust Success");
            // Display customers run before POSM in the chain, whatever order the methods are
            // declared in.
            getListOM_DisplayPOSM();
        }
    }

    private void getListOM_DisplayBreak() {
        String endPoint = String.format(EndPoints.GET_TABLE_OM_DISPLAYBREAK, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayBreakResponse> request = new GsonRequest<>(Request.Method.GET, endPoint, null, OM_DisplayBreakResponse.class,
                response -> {
                    insertLoc("S", "getListOM_DisplayBreak thành công", "T");
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertTableOM_DisplayBreak(response.getList());
                    } else {
                        List<OM_DisplayBreak> listX = new ArrayList<>();
                        insertTableOM_DisplayBreak(listX);
                    }
                }, e -> {
            setError("getListOM_DisplayBreak", e.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertTableOM_DisplayBreak(List<OM_DisplayBreak> list) {
        try {

            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayBreak item = list.get(i);

                deleteTableWithName("OM_DisplayBreak", "DisplayBreakCode=" + sqlLiteral(item.getDisplayBreakCode()) + " AND DisplayCode=" + sqlLiteral(item.getDisplayCode()));

                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", item.getCpnyCode());
                    values.put("DisplayCode", item.getDisplayCode());
                    values.put("DisplayBreakCode", item.getDisplayBreakCode());
                    values.put("Descr", item.getDescr());
                    values.put("QtyBreak", item.getQtyBreak());
                    values.put("AmtBreak", item.getAmtBreak());
                    values.put("Facing", item.getFacing());
                    values.put("TotalValueCheck", item.getTotalValueCheck());
                    database.insert("OM_DisplayBreak", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertTableOM_DisplayBreak",ex.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("getListOM_DisplayBreak Success");
            getTableLocationTracking();
        }
    }

    private void getTableLocationTracking() {

        String endPoint = String.format(EndPoints.GET_TABLE_LOCATION_TRACKING, user.getUserCode(), user.getCpnyCode());
        GsonRequest<LocationTrackingResponse> request = new GsonRequest<>(Request.Method.GET, endPoint, null, LocationTrackingResponse.class,
                new Response.Listener<LocationTrackingResponse>() {
                    @Override
                    public void onResponse(LocationTrackingResponse response) {
                        insertLoc("S", "getTableLocationTracking thành công", "T");



                        if (response.getList() != null && !response.getList().isEmpty()) {
                            // Today's rows are cleared only when the server sends at least one
                            // row, so an empty response keeps them. This delete runs before and
                            // outside the insert transaction, so a rollback there does not bring
                            // the rows back. It matches only when Utils.getCurrentDay() yields the
                            // same year-month-day form that strftime('%Y-%m-%d') produces. A
                            // SessionTime that strftime cannot parse gives NULL and is never
                            // removed.
                            deleteTableWithName("LocationTracking", "strftime('%Y-%m-%d', SessionTime) = '" + Utils.getCurrentDay() + "'");
                            insertTableLocationTracking(response.getList());
                        } else {
                            List<LocationTracking> listz = new ArrayList<>();
                            insertTableLocationTracking(listz);
                        }



                    }
                }, error -> {
            setError("getTableLocationTracking", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }






    private void insertTableLocationTracking(List<LocationTracking> list) {
        try {

            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                LocationTracking item = list.get(i);
                // Unlike the keyed tables, there is no per-row delete here. Rows are appended
                // after the day-wide delete in the response handler, so repeated rows within one
                // response are all kept. Rows whose flag is not "False" are skipped.
                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", item.getCpnyCode());
                    values.put("UserCode", item.getUserCode());
                    values.put("CustCode", item.getCustCode());
                    values.put("Type", item.getType());
                    values.put("SessionNbr", item.getSessionNbr());
                    values.put("SessionTime", item.getSessionTime());
                    values.put("BatteryPercent", item.getBatteryPercent());
                    values.put("NetworkStatus", item.getNetworkStatus());
                    // An exception from these Double conversions is caught below and rolls back
                    // the whole batch.
                    values.put("Lat", Double.valueOf(item.getLat()));
                    values.put("Lng", Double.valueOf(item.getLng()));
                    values.put("Accuracy", Double.valueOf(item.getAcccuracy()));
                    values.put("Note", item.getNote());
                    // LocationTracking marks downloaded rows with "True", while OM_DisplayTracking
                    // uses "T". Queries on IsSync must use each table's own form.
                    values.put("IsSync", "True");
                    database.insert("LocationTracking", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            // There is no return here, but the effect matches the other insert methods: finally
            // ends the transaction and starts the next step.
            setError("insertTableLocationTracking", ex.getMessage());
        } finally {
            database.endTransaction();

            setProgress("getTableLocationTracking Success");
            getTableOM_DisplayTracking();
        }
    }

    private void getTableOM_DisplayTracking() {


        String endPoint = String.format(EndPoints.GET_TABLE_OM_DISPLAY_TRACKING, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayTrackingResponse> request = new GsonRequest<>(Request.Method.GET, endPoint, null, OM_DisplayTrackingResponse.class,
                response -> {
                    insertLoc("S", "getTableOM_DisplayTracking thành công", "T");
                    if (response.getList() != null && !response.getList().isEmpty()) {
                        // Same rule as for LocationTracking. VisitDate rows of today are removed
                        // only for a non-empty response, outside the insert transaction, and only
                        // if the date forms match.
                        deleteTableWithName("OM_DisplayTracking", "strftime('%Y-%m-%d', VisitDate) = '" + Utils.getCurrentDay() + "'");
                        insertOM_DisplayTracking(response.getList());
                    } else {
                        List<OM_DisplayTracking> listX = new ArrayList<>();
                        insertOM_DisplayTracking(listX);
                    }
                }, error -> {
            setError("getTableOM_DisplayTracking",error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertOM_DisplayTracking(List<OM_DisplayTracking> list) {
        try {

            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayTracking item = list.get(i);
                // No per-row delete here either, so every non-deleted row of the response is
                // appended as is.
                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", item.getCpnyCode());
                    values.put("SalesmanCode", item.getSalesmanCode());
                    values.put("CustomerCode", item.getCustomerCode());
                    values.put("VisitDate", item.getVisitDate());
                    values.put("DisplayCode", item.getDisplayCode());
                    values.put("DisplayBreakCode", item.getDisplayBreakCode());
                    values.put("Phone", item.getPhone());
                    values.put("QtyTarget", item.getQtyTarget());
                    values.put("QtyActual", item.getQtyActual());
                    values.put("AmtTarget", item.getAmtTarget());
                    values.put("AmtActual", item.getAmtActual());
                    values.put("FacingTarget", item.getFacingTarget());
                    values.put("FacingActual", item.getFacingActual());
                    values.put("Note", item.getNote());
                    values.put("IsSync", "T");
                    values.put("SessionNbr", item.getSessionNbr());
                    values.put("Result", item.getResult());
                    values.put("Status", item.getStatus());
                    database.insert("OM_DisplayTracking", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertOM_DisplayTracking",ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("getTableOM_DisplayTracking Success");
            getListOM_DisplayAnswer();
        }
    }

    private void getListOM_DisplayAnswer() {
        String endPoint = String.format(EndPoints.GET_LIST_OM_DISPLAY_ANSWER, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayAnswerResponse> request = new GsonRequest<>(Request.Method.GET, endPoint,null,
                OM_DisplayAnswerResponse.class, response -> {
            insertLoc("S", "getListOM_DisplayAnswer thành công", "T");
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertListOM_DisplayAnswer(response.getList());
                    } else {
                        List<OM_DisplayAnswer> listX = new ArrayList<>();
                        insertListOM_DisplayAnswer(listX);
                    }
                }, error -> {
            setError("getListOM_DisplayAnswer", error.getMessage());

        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertListOM_DisplayAnswer(List<OM_DisplayAnswer> list) {
        try {

            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayAnswer model =   list.get(i);

                // Answers are keyed by break, display, question and answer code together, so each
                // answer of a question is replaced on its own.
                deleteTableWithName("OM_DisplayAnswer", "" +
                        "DisplayBreakCode=" + sqlLiteral(model.getDisplayBreakCode()) + " " +
                        "AND DisplayCode=" + sqlLiteral(model.getDisplayCode()) + " " +
                        "AND QuestionCode=" + sqlLiteral(model.getQuestionCode()) +
                        " AND AnswerCode=" + sqlLiteral(model.getAnswerCode()));

                if (model.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", model.getCpnyCode());
                    values.put("DisplayCode", model.getDisplayCode());
                    values.put("DisplayBreakCode", model.getDisplayBreakCode());
                    values.put("QuestionCode", model.getQuestionCode());
                    values.put("AnswerCode", model.getAnswerCode());
                    values.put("Descr", model.getDescr());
                    values.put("Status", model.getStatus());
                    values.put("Result", model.getResult());
                    values.put("Oper", model.getOper());
                    values.put("Condition", model.getCondition());
                    database.insert("OM_DisplayAnswer", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertListOM_DisplayAnswer",ex.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertListOM_DisplayAnswer Success");
            getListOM_DisplayQuest();
        }
    }

    private void getListOM_DisplayQuest() {

        String endPoint = String.format(EndPoints.GET_LIST_OM_DISPLAY_QUEST, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayQuestResponse> request = new GsonRequest<>(Request.Method.GET, endPoint,null,
                OM_DisplayQuestResponse.class, response -> {
             insertLoc("S", "getListOM_DisplayQuest thành công", "T");
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertListOM_DisplayQuest(response.getList());
                    } else {
                        List<OM_DisplayQuest> listX = new ArrayList<>();
                        insertListOM_DisplayQuest(listX);
                    }
                }, error -> {
            setError("getListOM_DisplayQuest",error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertListOM_DisplayQuest(List<OM_DisplayQuest> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayQuest model =   list.get(i);
                deleteTableWithName("OM_DisplayQuest", "DisplayBreakCode=" + sqlLiteral(model.getDisplayBreakCode()) + " " +
                        "AND DisplayCode=" + sqlLiteral(model.getDisplayCode()) + " AND QuestionCode=" + sqlLiteral(model.getQuestionCode()));
                if (model.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", model.getCpnyCode());
                    values.put("DisplayCode", model.getDisplayCode());
                    values.put("DisplayBreakCode", model.getDisplayBreakCode());
                    values.put("QuestionCode", model.getQuestionCode());
                    values.put("QuestionType", model.getQuestionType());
                    values.put("Content", model.getContent());
                    values.put("Status", model.getStatus());
                    values.put("CaptureReq", model.getCaptureReq());
                    values.put("ParentQuestCode", model.getParentQuestCode());
                    values.put("GroupCode", model.getGroupCode());
                    values.put("Condition", model.getCondition());
                    values.put("SortNbr", model.getSortNbr());
                    values.put("EmailConfirm", model.getEmailConfirm());
                    values.put("UsedFor", model.getUsedFor());
                    values.put("POSMCode", model.getPOSMCode());
                    values.put("ParentAnswerCode", model.getParentAnswerCode());
                    values.put("IsNotRemark", model.getIsNotRemark());

                    database.insert("OM_DisplayQuest", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertListOM_DisplayQuest",ex.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertListOM_DisplayQuest Success");
            getListOM_DisplayItem();
        }
    }
}
