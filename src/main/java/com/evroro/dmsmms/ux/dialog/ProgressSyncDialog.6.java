package com.evroro.dmsmms.ux.dialog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.JsonRequest;
import com.evroro.dmsmms.api.QueryAPI;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.OM_Planning_KPI;
import com.evroro.dmsmms.entities.OM_Planning_Tracking;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sync dialog. Uploads planning KPIs, planning tracking, display registration data,
 * user support requests and location tracking to the server, then moves on to the
 * next step of the sync.
 */
public class ProgressSyncDialog extends DialogFragment {

    private User user;
    private SQLiteDatabase database;
    /**
     * Chooses the step that follows the display registration upload: the planning item load when
     * true, the outlet step otherwise.
     */
    private boolean isPlanning = false;
    public static List<LocationTracking> list;

    /**
     * Uploads planning KPI rows, then continues with the display registration upload.
     */
    private void postPlanningTrackingKPI() {
        List<OM_Planning_KPI> iList = getOM_PLanning_TrackingKPI();
        // With no pending rows, the upload is skipped and the chain moves on at once. With rows
        // but no user, nothing is sent and the chain does not continue.
        if (iList.size() > 0) {
            if (user != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    params.put("UserCode", user.getUserCode());
                    // Each KPI row adds one empty object here and in ListTracking. Only
                    // ListTrackingKPI carries field values.
                    JSONArray requestArray1 = new JSONArray();
                    for (OM_Planning_KPI j : iList) {
                        JSONObject object = new JSONObject();
                        requestArray1.put(object);
                        // Putting the same array on every pass leaves the key pointing at the full
                        // array once the loop ends.
                        params.put("ListTrackingItem", requestArray1);
                    }
                    JSONArray requestArray2 = new JSONArray();
                    for (OM_Planning_KPI j : iList) {
                        JSONObject object = new JSONObject();
                        requestArray2.put(object);
                        params.put("ListTracking", requestArray2);
                    }
                    JSONArray requestArray3 = new JSONArray();
                    for (OM_Planning_KPI j : iList) {

                        JSONObject object = new JSONObject();
                        object.put("CpnyCode", j.getCpnyCode());
                        object.put("SessionNbr", j.getSessionNbr());
                        object.put("PlanCode", j.getPlanCode());
                        object.put("PlanValue", j.getPlanValue());
                        object.put("ExeValue", j.getExeValue());
                        requestArray3.put(object);
                        params.put("ListTrackingKPI", requestArray3);
                    }
                    Log.d("kquaaa", params.toString());
                } catch (JSONException e) {
                    MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
                    return;
                }

                // With no arguments, String.format returns the endpoint unchanged unless it
                // contains format specifiers.
                final String url = String.format(EndPoints.API_POST_PLANNING_KPI);

                // method 1 = POST
                JsonRequest jsonObjectRequest = new JsonRequest(1, url, params, response -> {
                    try {
                        // Success is compared as text, case-insensitively, so any value other than
                        // "false" counts as success. A response without Success or MessageCode
                        // throws here; the exception is only printed and the chain stops.
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            setError("postPlanningTrackingKPI", response.getString("MessageCode"));
                        } else {
                            insertLoc("SULLT", "Upload locationtracking thanh cong", "true");
                            setProgress("postPlanningTrackingKPI");
                            // Rows are flagged as synced only after the server reports success, so
                            // a failed upload leaves them for the next sync.
                            updateIsSyncTable("OM_Planning_TrackingKPI", "T");
                            // The next step starts only from this callback, so the steps run one
                            // after another and never in parallel.
                            uploadDisplayRegistSurvey();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    setError("postPlanningTrackingKPI", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
                // Caching is turned off so every sync sends a new POST instead of reusing a stored
                // response.
                jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjectRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");

            }
        } else {
            setProgress("postPlanningTrackingKPI");
            uploadDisplayRegistSurvey();
        }
    }

    /**
     * Reads the rows of the GetOM_DisplayRegTrackingSurvey query into a JSON array, one object per
     * row, with every value sent as a string.
     */
    private JSONArray getOM_DisplayRegistTrackingSurvey() {
        JSONArray requestArray = new JSONArray();
        try {
            // The read runs inside a non-exclusive transaction that the finally block always ends.
            // The transaction is marked successful only when every row was read.
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetOM_DisplayRegTrackingSurvey)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JSONObject item = new JSONObject();
                item.put("CpnyCode", cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                item.put("SessionNbr", cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")));
                item.put("SessionTime", cursor.getString(cursor.getColumnIndexOrThrow("SessionTime")));
                item.put("SalesmanCode", cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                item.put("CustomerCode", cursor.getString(cursor.getColumnIndexOrThrow("CustomerCode")));
                item.put("DisplayCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")));
                item.put("DisplayBreakCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
                item.put("QuestionCode", cursor.getString(cursor.getColumnIndexOrThrow("QuestionCode")));
                item.put("AnswerCode", cursor.getString(cursor.getColumnIndexOrThrow("AnswerCode")));
                item.put("AnswerDescr", cursor.getString(cursor.getColumnIndexOrThrow("AnswerDescr")));
                item.put("Note", cursor.getString(cursor.getColumnIndexOrThrow("Note")));
                requestArray.put(item);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            // If the read fails, the error is reported and the rows gathered so far are still
            // returned, so the caller may upload a partial or empty array.
            setError("getOM_DisplayRegistTrackingSurvey", ex.getMessage());
        } finally {
            database.endTransaction();
        }

        return requestArray;
    }

    /**
     * Reads the rows of the GetOM_DisplayReg_PicsTracking query into a JSON array, one object per
     * row, with every value, including coordinates and accuracy, sent as a string.
     */
    private JSONArray getOM_DisplayRegPicsTracking() {
        JSONArray requestArray = new JSONArray();
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetOM_DisplayReg_PicsTracking)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JSONObject item = new JSONObject();
                item.put("CpnyCode", cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                item.put("SalesmanCode", cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                item.put("CustomerCode", cursor.getString(cursor.getColumnIndexOrThrow("CustomerCode")));
                item.put("VisitDate", cursor.getString(cursor.getColumnIndexOrThrow("VisitDate")));
                item.put("DisplayCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")));
                item.put("DisplayBreakCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
                item.put("CaptureTime", cursor.getString(cursor.getColumnIndexOrThrow("CaptureTime")));
                item.put("Image", cursor.getString(cursor.getColumnIndexOrThrow("Image")));
                item.put("Note", cursor.getString(cursor.getColumnIndexOrThrow("Note")));
                item.put("SessionNbr", cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")));
                item.put("QuestionCode", cursor.getString(cursor.getColumnIndexOrThrow("QuestionCode")));
                item.put("Lat", cursor.getString(cursor.getColumnIndexOrThrow("Lat")));
                item.put("Lng", cursor.getString(cursor.getColumnIndexOrThrow("Lng")));
                item.put("Accuracy", cursor.getString(cursor.getColumnIndexOrThrow("Accuracy")));
                requestArray.put(item);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            setError("getOM_DisplayRegPicsTracking", ex.getMessage());
        } finally {
            database.endTransaction();
        }

        return requestArray;
    }

    /**
     * Reads the rows of the GetOM_DisplayRegTracking query into a JSON array in the shape the
     * display registration endpoint receives.
     */
    private JSONArray getOM_DisplayRegTracking() {
        JSONArray requestArray = new JSONArray();
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetOM_DisplayRegTracking)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JSONObject item = new JSONObject();
                item.put("CpnyCode", cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                item.put("SalesmanCode", cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                item.put("CustomerCode", cursor.getString(cursor.getColumnIndexOrThrow("CustomerCode")));
                // The server field VisitDate is filled from the local RegDate column.
                item.put("VisitDate", cursor.getString(cursor.getColumnIndexOrThrow("RegDate")));
                item.put("DisplayCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")));
                item.put("DisplayBreakCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
                // The fields below that are not read from the cursor are sent with fixed values:
                // empty strings for text and "0" for quantities and amounts.
                item.put("Phone", "");
                item.put("QtyTarget", "0");
                item.put("QtyActual", "0");
                item.put("AmtTarget", "0");
                item.put("AmtActual", "0");
                item.put("FacingTarget", "0");
                item.put("FacingActual", "0");
                item.put("Note", "");
                item.put("SessionNbr", cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")));
                item.put("EmailConfirm", "");
                item.put("Result", "");
                item.put("Status", cursor.getString(cursor.getColumnIndexOrThrow("Status")));
                item.put("Qty", "0");
                item.put("Image", "");
                requestArray.put(item);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            setError("getOM_DisplayRegTracking", ex.getMessage());
        } finally {
            database.endTransaction();
        }

        return requestArray;
    }

    /**
     * Uploads pictures, tracking and survey rows in one request, then flags all three tables as
     * synced before moving to the next step.
     */
    private void uploadDisplayRegistSurvey() {

        // All three reads run before the empty check, each in its own transaction.
        final JSONArray om_DisplayRegPicsTracking = getOM_DisplayRegPicsTracking();
        final JSONArray om_DisplayRegTracking = getOM_DisplayRegTracking();
        final JSONArray om_DisplayRegistTrackingSurvey = getOM_DisplayRegistTrackingSurvey();
        // The upload is skipped when either the tracking or the survey array is empty, even if
        // pictures exist, so the pictures array alone never triggers a request. The chain then
        // moves on to the next step either way.
        if (om_DisplayRegTracking.length() == 0 || om_DisplayRegistTrackingSurvey.length() == 0) {
            if (isPlanning) {
                loadTableOm_PLanningItem();
            } else {
                getOutlet();
            }
        } else {
            if (user != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    params.put("UserCode", user.getUserCode());
                    params.put("ListDisplayReg_Pics", om_DisplayRegPicsTracking);
                    params.put("ListDisplayReg_Tracking", om_DisplayRegTracking);
                    params.put("ListDisplayReg_TrackingSurvey", om_DisplayRegistTrackingSurvey);
                    Log.d("REQUEST:-----", params.toString());
                } catch (JSONException e) {
                    setError("uploadDisplayRegistSurvey", e.getMessage());
                    return;
                }

                final String url = EndPoints.API_POST_DISPLAY_REGIST;
                JsonRequest jsonObjectRequest = new JsonRequest(1, url, params, response -> {
                    try {
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            setError("uploadDisplayRegistSurvey", response.getString("MessageCode"));
                        } else {
                            // The three tables are flagged only after the server accepts the
                            // combined request.
                            insertLoc("S", "uploadDisplayRegistSurvey thanh cong", "S");
                            updateIsSyncTable("OM_DisplayReg_TrackingSurvey", "T");
                            updateIsSyncTable("OM_DisplayReg_Tracking", "T");
                            updateIsSyncTable("OM_DisplayReg_PicsTracking", "T");
                            setProgress("uploadDisplayRegistSurvey Success");
                            if (isPlanning) {
                                loadTableOm_PLanningItem();
                            } else {
                                getOutlet();
                            }
                        }
                    } catch (JSONException e) {
                        setError("uploadDisplayRegistSurvey", e.getMessage());
                    }
                }, error -> {
                    setError("uploadDisplayRegistSurvey", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());

                jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjectRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
            }
        }
    }

    /**
     * Uploads planning tracking rows, then continues with the planning tracking item step.
     */
    private void postPlanningTracking() {
        final List<OM_Planning_Tracking> iList = getOM_PLanning_Tracking();
        if (iList.size() > 0) {
            if (user != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    params.put("UserCode", user.getUserCode());

                    // Only ListTracking carries field values. ListTrackingItem and ListTrackingKPI
                    // get one empty object per row.
                    JSONArray requestArray1 = new JSONArray();
                    for (OM_Planning_Tracking j : iList) {
                        JSONObject object = new JSONObject();
                        requestArray1.put(object);
                        params.put("ListTrackingItem", requestArray1);
                    }

                    JSONArray requestArray2 = new JSONArray();
                    for (OM_Planning_Tracking j : iList) {
                        JSONObject object = new JSONObject();
                        object.put("CpnyCode", j.getCpnyCode());
                        object.put("SessionNbr", j.getSessionNbr());
                        object.put("SessionTime", j.getSessionTime());
                        object.put("SalesmanCode", j.getSalesmanCode());
                        object.put("Status", j.getStatus());
                        object.put("PlanDate", j.getPlanningDate());
                        requestArray2.put(object);
                        params.put("ListTracking", requestArray2);
                    }

                    JSONArray requestArray3 = new JSONArray();
                    for (OM_Planning_Tracking j : iList) {
                        JSONObject object = new JSONObject();
                        requestArray3.put(object);
                        params.put("ListTrackingKPI", requestArray3);
                    }
                    Log.d("kquaaa", params.toString());
                } catch (JSONException e) {
                    MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
                    return;
                }
                final String url = String.format(EndPoints.API_POST_PLANNING_TRACKING);

                JsonRequest jsonObjectRequest = new JsonRequest(1, url, params, response -> {
                    try {
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            setError("postPlanningTracking", response.getString("MessageCode"));
                        } else {
                            insertLoc("SULLT", "Upload locationtracking thanh cong", "true");
                            setProgress("postPlanningTracking");
                            updateIsSyncTable("OM_Planning_Tracking", "T");
                            postPlanningTrackingItem();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    setError("postPlanningTracking", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
                jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjectRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
            }
        } else {
            setProgress("postPlanningTracking");
            postPlanningTrackingItem();
        }
    }

    /**
     * Sends the user support fields and any attached files as one multipart request.
     */
    private void postUserSupport() {
        try {
            Map<String, String> paramsTemp = new HashMap<>();

            /* Attached file URIs */
            String[] uri_list = null;
            List<Uri> listImage = new ArrayList<>();
            List<String> listNameUser = new ArrayList<>();

            paramsTemp.put("UserCode", user.getUserCode());
            paramsTemp.put("UserName", user.getName());
            paramsTemp.put("Phone", user.getPhone());
            paramsTemp.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));

            database.beginTransactionNonExclusive();
            String sql = "SELECT * FROM UserSupport WHERE IsSync = 'F'";
            Cursor cursor = database.rawQuery(sql, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                paramsTemp.put("SupportCode", cursor.getString(cursor.getColumnIndexOrThrow("SupportCode")));
                paramsTemp.put("SupportDescr", cursor.getString(cursor.getColumnIndexOrThrow("SupportDescr")));
                paramsTemp.put("SupportEmail", cursor.getString(cursor.getColumnIndexOrThrow("SupportEmail")));
                paramsTemp.put("Descr", cursor.getString(cursor.getColumnIndexOrThrow("Descr")));
                String ccemail = cursor.getString(cursor.getColumnIndexOrThrow("CCEmail"));
                // A null CCEmail is sent as an empty string, so the key is always present in the
                // form.
                if (ccemail == null)
                    ccemail = "";
                paramsTemp.put("CCEmail", ccemail);

                String listImageStr = cursor.getString(cursor.getColumnIndexOrThrow("ListFile"));

                if (!listImageStr.isEmpty()) {
                    // The ListFile column holds attachment URIs joined by "/@". An empty value
                    // means no attachments are added.
                    uri_list = listImageStr.split("/@");
                }
            }

            database.setTransactionSuccessful();
            cursor.close();
            database.endTransaction();

            // Each URI is added together with the file name resolved for it, so both lists keep
            // the same length and order.
            if (uri_list != null) {
                for (String listImg : uri_list) {
                    Uri uri = Uri.parse(listImg);
                    listImage.add(uri);
                    listNameUser.add(Utils.getFileName(uri, getContext()));
                }
            }

            String url = String.format(EndPoints.API_POST_USER_SUPPORT);
            // String fields go in the form body, files are attached from their URIs, and the
            // access token is passed separately.
            QueryAPI.getInstance().RequestMultiPartUri(getContext(), listImage, listNameUser, url, paramsTemp, new QueryAPI.ApiResponse<String>() {
                @Override
                public void onCompletion(String result) {
                    insertLoc("postUserSupport", "Upload postUserSupport thanh cong", "true");
                    // On success this step only updates progress and starts no further step.
                    setProgress("postUserSupport");
                }

                @Override
                public void onError(String error) {
                    setError("postUserSupport", error);
                }
            }, user.getAccessToken());
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            updateIsSyncTable("UserSupport", "T");
        }
    }

    /**
     * Uploads the given location points in one request under ListPLTracking, then starts the
     * planning tracking upload.
     */
    private void syncLocation(List<LocationTracking> list) {
        // With no points, the upload is skipped and planning tracking starts at once. With points
        // but no user, nothing is sent and the chain does not continue.
        if (list.size() > 0) {
            if (user != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    params.put("UserCode", user.getUserCode());
                    JSONArray requestArray = new JSONArray();
                    for (LocationTracking j : list) {
                        JSONObject object = new JSONObject();
                        object.put("CpnyCode", j.getCpnyCode());
                        object.put("SalesmanCode", j.getUserCode());
                        object.put("CustomerCode", j.getCustCode());
                        // VisitDate and CheckTime both carry the session time of the point.
                        object.put("VisitDate", j.getSessionTime());
                        object.put("Type", j.getType());
                        object.put("CheckTime", j.getSessionTime());
                        object.put("BatteryPercent", j.getBatteryPercent());
                        object.put("NetworkStatus", j.getNetworkStatus());
                        object.put("Lat", j.getLat());
                        object.put("Lng", j.getLng());
                        object.put("Accuracy", j.getAcccuracy());
                        object.put("Note", j.getNote());
                        object.put("SessionNbr", j.getSessionNbr());
                        requestArray.put(object);
                        params.put("ListPLTracking", requestArray);
                    }
                    Log.d("kquaaa", params.toString());

                } catch (JSONException e) {
                    MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
                    return;
                }
                final String url = String.format(EndPoints.INSERT_TABLE_LOCATION_TRACKING);

                JsonRequest jsonObjectRequest = new JsonRequest(1, url, params, response -> {
                    try {
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            setError("syncLocation", response.getString("MessageCode"));
                        } else {
                            insertLoc("SULLT", "Upload locationtracking thanh cong", "true");
                            setProgress("syncLocation");
                            // This table's sync flag is set to "true", while the other tables here
                            // use "T".
                            updateIsSyncTable("LocationTracking", "true");
                            // Planning tracking starts only after the location upload succeeds or
                            // when there is nothing to send.
                            postPlanningTracking();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    setError("syncLocation", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
                jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjectRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
            }
        } else {
            setProgress("syncLocation");
            postPlanningTracking();
        }
    }
}
