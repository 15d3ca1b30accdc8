package com.evroro.dmsmms.ux.dialog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import androidx.fragment.app.DialogFragment;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.api.JsonRequest;
import com.evroro.dmsmms.entities.CustomerDisplayTracking;
import com.evroro.dmsmms.entities.CustomerDisplayTrackingResponse;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.OM_Display;
import com.evroro.dmsmms.entities.OM_DisplayResponse;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.utils.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the data sync as a chain of steps. Each step starts the next one only from its own
 * success path, so a failed request stops everything after it. The upload order is survey,
 * pictures, display tracking, then getOMNoOrder. The download order is customer display tracking,
 * OM_Display, then getListCustomerSales.
 */
public class ProgressSyncDialog extends DialogFragment {

    private SQLiteDatabase database;
    private User user;

    public static List<LocationTracking> list;

    /**
     * Quotes a value for direct use in a WHERE clause, e.g. O'Brien becomes 'O''Brien'.
     * String.valueOf turns a null into the text "null", so a null code matches rows holding that
     * text, not SQL NULL rows.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * First upload step. Reads pending survey rows into JSON and always hands the result to
     * uploadOM_DisplayTrackingSurvey.
     */
    private void getOM_DisplayTrackingSurvey() {
        JSONArray listinfo = new JSONArray();
        try {
            // This transaction only wraps a read. Nothing is written, so success or rollback
            // leaves the tables unchanged.
            database.beginTransactionNonExclusive();
            // The query text goes through String.format with no arguments, so a literal percent
            // sign in the resource must be written as %%.
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetOM_DisplayTrackingSurvey)), null);
            // With zero rows the array stays empty and the upload step sends no request.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JSONObject object = new JSONObject();
                object.put("CpnyCode", cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                object.put("SessionNbr", cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")));
                object.put("SessionTime", cursor.getString(cursor.getColumnIndexOrThrow("SessionTime")));
                object.put("SalesmanCode", cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                object.put("CustomerCode", cursor.getString(cursor.getColumnIndexOrThrow("CustomerCode")));
                object.put("DisplayCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")));
                object.put("DisplayBreakCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
                object.put("QuestionCode", cursor.getString(cursor.getColumnIndexOrThrow("QuestionCode")));
                object.put("AnswerCode", cursor.getString(cursor.getColumnIndexOrThrow("AnswerCode")));
                object.put("AnswerDescr", cursor.getString(cursor.getColumnIndexOrThrow("AnswerDescr")));
                object.put("Note", cursor.getString(cursor.getColumnIndexOrThrow("Note")));
                object.put("Result", cursor.getString(cursor.getColumnIndexOrThrow("Result")));
                listinfo.put(object);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            setError("getOM_DisplayTrackingSurvey", e.getMessage());
        } finally {
            // Both lines run even after an exception. The upload then gets the rows read before
            // the failure, and the chain continues after setError has already been called.
            database.endTransaction();
            uploadOM_DisplayTrackingSurvey(listinfo);
        }
    }

    /**
     * With an empty list, no request is made and the chain moves straight on. With rows but a null
     * user, nothing is sent and no next step is started, so the chain ends here without an error.
     */
    private void uploadOM_DisplayTrackingSurvey(JSONArray listinfo) {
        if (listinfo.length() > 0) {
            if (user != null) {
                JSONObject request = new JSONObject();
                try {
                    // The server receives the app version as "android_" plus the Utils.getVersion
                    // value.
                    request.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    request.put("UserCode", user.getUserCode());
                    request.put("ListInfo", listinfo);
                    Log.d("REQUEST:-----", request.toString());
                } catch (JSONException e) {
                    setError("uploadOM_DisplayTrackingSurvey", e.getMessage());
                    return;
                }

                JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, EndPoints.INSERT_TABLE_OM_DISPLAYTRACKING_SURVEY, request, response -> {
                    try {
                        // Only a case-insensitive "false" counts as failure; any other value is
                        // success. A response without "Success" or "MessageCode" throws
                        // JSONException and is reported through setError.
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            String message = response.getString("MessageCode");
                            setError("uploadOM_DisplayTrackingSurvey", message);
                        } else {
                            insertLoc("S", "uploadOM_DisplayTrackingSurvey thanh cong", "S");
                            // The table is marked with "T" only after the server has accepted the
                            // batch. A failed upload leaves the rows to be read again on the next
                            // sync.
                            updateIsSyncTable("OM_DisplayTrackingSurvey", "T");
                            setProgress("uploadOM_DisplayTrackingSurvey Success");
                            getOM_DisplayPicsTracking();
                        }
                    } catch (JSONException e) {
                        setError("uploadOM_DisplayTrackingSurvey", e.getMessage());
                    }
                }, error -> setError("uploadOM_DisplayTrackingSurvey", error.getMessage()), getFragmentManager(), user.getAccessToken());
                // Caching is off so every sync posts to the server. A failed request ends in
                // setError and does not advance the chain.
                jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonRequest, "product_requests");
            }
        } else {
            setProgress("uploadOM_DisplayTrackingSurvey Success");
            getOM_DisplayPicsTracking();
        }
    }

    /**
     * Second upload step. Same read-then-upload pattern as the survey step, for picture rows
     * including their Image column and location fields.
     */
    private void getOM_DisplayPicsTracking() {
        JSONArray listinfo = new JSONArray();
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetOM_DisplayPicsTracking)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JSONObject object = new JSONObject();
                object.put("CpnyCode", cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                object.put("SalesmanCode", cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                object.put("CustomerCode", cursor.getString(cursor.getColumnIndexOrThrow("CustomerCode")));
                object.put("VisitDate", cursor.getString(cursor.getColumnIndexOrThrow("VisitDate")));
                object.put("DisplayCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")));
                object.put("DisplayBreakCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
                object.put("CaptureTime", cursor.getString(cursor.getColumnIndexOrThrow("CaptureTime")));
                object.put("Image", cursor.getString(cursor.getColumnIndexOrThrow("Image")));
                object.put("Note", cursor.getString(cursor.getColumnIndexOrThrow("Note")));
                object.put("SessionNbr", cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")));
                object.put("QuestionCode", cursor.getString(cursor.getColumnIndexOrThrow("QuestionCode")));
                object.put("Lat", cursor.getString(cursor.getColumnIndexOrThrow("Lat")));
                object.put("Lng", cursor.getString(cursor.getColumnIndexOrThrow("Lng")));
                object.put("Accuracy", cursor.getString(cursor.getColumnIndexOrThrow("Accuracy")));
                listinfo.put(object);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            setError("getOM_DisplayPicsTracking", e.getMessage());
        } finally {
            database.endTransaction();
            uploadOM_DisplayPicsTracking(listinfo);
        }
    }

    /**
     * Success leads to getOM_DisplayTracking; an empty list skips the request and goes there
     * directly.
     */
    private void uploadOM_DisplayPicsTracking(JSONArray listinfo) {
        if (listinfo.length() > 0) {
            if (user != null) {
                JSONObject request = new JSONObject();
                try {
                    request.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    request.put("UserCode", user.getUserCode());
                    request.put("ListInfo", listinfo);
                    Log.d("REQUEST:-----", request.toString());
                } catch (JSONException e) {
                    setError("uploadOM_DisplayTracking", e.getMessage());
                    return;
                }

                JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, EndPoints.INSERT_TABLE_OM_DISPLAYPICSTRACKING, request, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Success").equalsIgnoreCase("false")) {
                                String message = response.getString("MessageCode");
                                setError("uploadOM_DisplayPicsTracking", message);
                            } else {
                                insertLoc("S", "uploadOM_DisplayPicsTracking thanh cong", "S");
                                updateIsSyncTable("OM_DisplayPicsTracking", "T");
                                setProgress("uploadOM_DisplayPicsTracking Success");
                                getOM_DisplayTracking();
                            }
                        } catch (JSONException e) {
                            setError("uploadOM_DisplayPicsTracking", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("uploadOM_DisplayPicsTracking", error.getMessage());
                    }
                }, getFragmentManager(), user.getAccessToken());
                jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonRequest, "product_requests");
            }
        } else {
            setProgress("uploadOM_DisplayPicsTracking Success");
            getOM_DisplayTracking();
        }
    }

    /**
     * Third upload step, for display tracking rows.
     */
    private void getOM_DisplayTracking() {
        JSONArray listinfo = new JSONArray();
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetOM_DisplayTracking)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JSONObject object = new JSONObject();
                object.put("CpnyCode", cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                object.put("SalesmanCode", cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                object.put("CustomerCode", cursor.getString(cursor.getColumnIndexOrThrow("CustomerCode")));
                object.put("VisitDate", cursor.getString(cursor.getColumnIndexOrThrow("VisitDate")));
                object.put("DisplayCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")));
                object.put("DisplayBreakCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
                object.put("Phone", cursor.getString(cursor.getColumnIndexOrThrow("Phone")));
                // The quantity and amount fields are always sent as "0" and are not read from the
                // cursor. Only the facing values come from the table.
                object.put("QtyTarget", "0");
                object.put("QtyActual", "0");
                object.put("AmtTarget", "0");
                object.put("AmtActual", "0");
                object.put("FacingTarget", cursor.getString(cursor.getColumnIndexOrThrow("FacingTarget")));
                object.put("FacingActual", cursor.getString(cursor.getColumnIndexOrThrow("FacingActual")));
                object.put("Note", cursor.getString(cursor.getColumnIndexOrThrow("Note")));
                object.put("SessionNbr", cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")));
                object.put("EmailConfirm", cursor.getString(cursor.getColumnIndexOrThrow("EmailConfirm")));
                object.put("Result", cursor.getString(cursor.getColumnIndexOrThrow("Result")));
                listinfo.put(object);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            setError("getOM_DisplayTracking", e.getMessage());
        } finally {
            database.endTransaction();
            uploadOM_DisplayTracking(listinfo);
        }
    }

    private void uploadOM_DisplayTracking(JSONArray listinfo) {
        if (listinfo.length() > 0) {
            if (user != null) {
                JSONObject request = new JSONObject();
                try {
                    request.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    request.put("UserCode", user.getUserCode());
                    request.put("ListInfo", listinfo);
                    Log.d("REQUEST:-----", request.toString());
                } catch (JSONException e) {
                    setError("uploadOM_DisplayTracking", e.getMessage());
                    return;
                }

                JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, EndPoints.INSERT_TABLE_OM_DISPLAYTRACKING, request, response -> {
                    try {
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            String message = response.getString("MessageCode");
                            setError("uploadOM_DisplayTracking", message);
                        } else {
                            insertLoc("S", "uploadOM_DisplayTracking thanh cong", "S");
                            updateIsSyncTable("OM_DisplayTracking", "T");
                            setProgress("uploadOM_DisplayTracking Success");
                            // Last upload step; the chain continues with getOMNoOrder.
                            getOMNoOrder();
                        }
                    } catch (JSONException e) {
                        setError("uploadOM_DisplayTracking", e.getMessage());
                    }
                }, error -> setError("uploadOM_DisplayTracking", error.getMessage()), getFragmentManager(), user.getAccessToken());
                jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonRequest, "product_requests");
            }
        } else {
            setProgress("uploadOM_DisplayTracking Success");
            getOMNoOrder();
        }
    }

    /**
     * First download step. It is the only place in this chain that checks user and userCode. The
     * later steps rely on this check having passed.
     */
    private void getListCustomerDisplayTracking() {
        if (user == null || user.getUserCode() == null) {
            setError("getListCustomerDisplayTracking", "user null");
            return;
        }
        // The endpoint template takes userCode first, then cpnyCode.
        String url = String.format(EndPoints.GET_LIST_CUSTOMER_DISPLAYTRACKING, user.getUserCode(), user.getCpnyCode());
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, CustomerDisplayTrackingResponse.class, response -> {
            insertLoc("S", "getListCustomerDisplayTracking thành công", "T");
            // A null or empty list is replaced by an empty one, so the insert step still runs and
            // the chain still advances.
            if (response.getList() != null && response.getList().size() > 0) {
                insertListCustomerDisplayTracking(response.getList());
            } else
                insertListCustomerDisplayTracking(new ArrayList<>());
        }, error -> setError("getListCustomerDisplayTracking", error.getMessage()), getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Applies server changes to CustomerDisplayTracking, keyed by DisplayCode plus CustCode.
     */
    private void insertListCustomerDisplayTracking(List<CustomerDisplayTracking> listCustomerDisplayTracking) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < listCustomerDisplayTracking.size(); i++) {
                CustomerDisplayTracking item = listCustomerDisplayTracking.get(i);
                // A null IsDelete throws here. The whole batch then rolls back, but the finally
                // block still moves on to the next step.
                if (item.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("CustomerDisplayTracking", "DisplayCode=" + sqlLiteral(item.getDisplayCode()) + " AND CustCode=" + sqlLiteral(item.getCustCode()));
                } else {
                    // Deleting before inserting keeps at most one row per DisplayCode/CustCode
                    // pair. A repeated pair in the list ends with the last item's values.
                    deleteTableWithName("CustomerDisplayTracking", "DisplayCode=" + sqlLiteral(item.getDisplayCode()) + " AND CustCode=" + sqlLiteral(item.getCustCode()));
                    ContentValues values = new ContentValues();
                    values.put("CustCode", item.getCustCode());
                    values.put("DisplayCode", item.getDisplayCode());
                    values.put("Status", item.getStatus());
                    values.put("FromDate", item.getFromDate());
                    values.put("ToDate", item.getToDate());
                    values.put("Unsuccess", item.getUnSuccess());
                    database.insert("CustomerDisplayTracking", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertListCustomerDisplayTracking", e.getMessage());
        } finally {
            // The next step runs even when this transaction was rolled back. The progress message
            // says success either way.
            database.endTransaction();
            setProgress("getListCustomerDisplayTracking Success");
            getTableOM_Display();
        }
    }

    /**
     * Dereferences user without a check, so it must only be reached after
     * getListCustomerDisplayTracking has verified user.
     */
    private void getTableOM_Display() {
        String url = String.format(EndPoints.GET_LIST_OM_DISPLAY, user.getUserCode(), user.getCpnyCode());
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, OM_DisplayResponse.class, response -> {
            insertLoc("S", "getTableOM_Display thành công", "T");
            if (response.getList() != null && response.getList().size() > 0) {
                insertTableOM_Display(response.getList());
            } else
                insertTableOM_Display(new ArrayList<>());
        }, error -> setError("getTableOM_Display", error.getMessage()), getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Applies server changes to OM_Display, keyed by DisplayCode. Every listed code is deleted
     * first.
     */
    private void insertTableOM_Display(List<OM_Display> listOM_Display) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < listOM_Display.size(); i++) {
                OM_Display item = listOM_Display.get(i);
                deleteTableWithName("OM_Display", "DisplayCode=" + sqlLiteral(item.getDisplayCode()));
                // Only an IsDelete of "False" (any case) puts the row back. "True" or any other
                // value leaves it deleted, and a null throws and rolls back the batch.
                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", item.getCpnyCode());
                    values.put("DisplayCode", item.getDisplayCode());
                    values.put("Descr", item.getDescr());
                    values.put("DisplayStartDate", item.getDisplayStartDate());
                    values.put("DisplayEndDate", item.getDisplayEndDate());
                    values.put("RegStartDate", item.getRegStartDate());
                    values.put("RegEndDate", item.getRegEndDate());
                    values.put("SchemaNbr", item.getSchemaNbr());
                    values.put("IsAmount", item.getIsAmount());
                    values.put("IsCheckSum", item.getIsCheckSum());
                    values.put("TurnOverApplyFor", item.getTurnOverApplyFor());
                    values.put("CriteriaApplyFor", item.getCriteriaApplyFor());
                    values.put("BreakToMonth", item.getBreakToMonth());
                    values.put("ImportCounter", item.getImportCounter());
                    values.put("DisplayInfo", item.getDisplayInfo());
                    values.put("VideoInfo", item.getVideoInfo());
                    values.put("GroupCode", item.getGroupCode());
                    values.put("DisplayType", item.getDisplayType());
                    values.put("isBrand", item.getIsBrand());
                    database.insert("OM_Display", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableOM_Display", e.getMessage());
        } finally {
            // As in the previous insert step, the chain continues to getListCustomerSales whether
            // or not the batch was committed.
            database.endTransaction();
            setProgress("getTableOM_Display Success");
            getListCustomerSales();
        }
    }
}
