package com.evroro.dmsmms.ux.dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import com.android.volley.Request;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.JsonRequest;
import com.evroro.dmsmms.entities.DisplayTracking;
import com.evroro.dmsmms.entities.OutletCountStock;
import com.evroro.dmsmms.entities.POSMTracking;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that uploads unsynced local tables one step at a time. Each step starts the next only
 * after the server reports success, or straight away when it has nothing to send. The order is
 * DisplayTracking, POSMTracking, OutletCountStock, new customers, OutletUnsuccess, then
 * OM_DisplayTrackingSurvey.
 */
public class ProgressSyncDialog extends DialogFragment {

    private SQLiteDatabase database;
    private User user;

    /**
     * Static and shared by every instance. They must be created before the sync starts, because
     * the getters call clear() on them without creating them.
     */
    public static List<POSMTracking> posmTrackingList;
    public static List<OutletCountStock> outletCountStockList;

    /**
     * First upload step. An empty list skips the request and moves on to POSMTracking. A non-empty
     * list with a null user sends nothing and does not continue the chain.
     */
    private void UploadDisplayTracking(List<DisplayTracking> displayTrackingList) {

        JSONObject json = new JSONObject();

        if (displayTrackingList.size() > 0) {

            if (user != null) {
                try {
                    json.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    json.put("UserCode", user.getUserCode());
                    JSONArray tab_List = new JSONArray();
                    for (DisplayTracking display : displayTrackingList) {
                        JSONObject inner_tab_List = new JSONObject();

                        inner_tab_List.put("CpnyCode", display.getCpnyCode());
                        inner_tab_List.put("SalesmanCode", display.getUserCode());
                        inner_tab_List.put("CustomerCode", display.getCustCode());
                        inner_tab_List.put("VisitDate", display.getVisitDate());
                        inner_tab_List.put("DisplayCode", display.getDisplayCode());
                        inner_tab_List.put("Image", display.getImageName());
                        inner_tab_List.put("Mark", 0);
                        inner_tab_List.put("CaptureTime", display.getSessionTime());
                        inner_tab_List.put("Note", display.getNote());
                        inner_tab_List.put("DisplayBreakCode", display.getDisplayBreakCode());
                        // Every row is sent with Status "N" and Mark 0, whatever the local row
                        // holds.
                        inner_tab_List.put("Status", "N");
                        inner_tab_List.put("Qty", display.getQty());

                        tab_List.put(inner_tab_List);

                        // This sets the same array on every pass, so after the loop the body holds
                        // one ListDisplayTracking array with every row.
                        json.put("ListDisplayTracking", tab_List);
                    }

                    Log.d("kquaaa", json.toString());

                } catch (JSONException e) {
                    // A build failure shows the toast and returns before any request is queued, so
                    // the later steps do not run.
                    MsgUtils.showToast(
                            getActivity(),
                            2,
                            null,
                            MsgUtils.ToastLength.SHORT
                    );
                    return;
                }

                // With no arguments String.format returns the pattern unchanged. A literal % in
                // the endpoint would still be read as a format specifier.
                final String URL = String.format(EndPoints.INSERT_TABLE_DISPLAYTRACKING);

                JsonRequest jsonObjReq = new JsonRequest(Request.Method.POST, URL, json,
                        response -> {
                            try {
                                // The server replies with "Success" as a string. Only a
                                // case-insensitive "false" counts as failure; any other value
                                // moves on.
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("UploadDisplayTracking", response.getString("MessageCode"));
                                } else {
                                    insertLoc("SULDT", "Upload DisplayTracking thanh cong", "true");
                                    // The sync flag is set only after the server accepts the
                                    // batch. After a failed upload the rows keep their flag and
                                    // are read again on the next run.
                                    updateIsSyncTable("DisplayTracking", "true");
                                    setProgress("UploadDisplayTracking");
                                    // Upload POSMTracking
                                    getPOSMTracking();
                                }
                            } catch (JSONException e) {
                                // A reply without the "Success" or "MessageCode" key lands here.
                                // It only logs, so no error is shown and the chain stops.
                                e.printStackTrace();
                            }
                        }, error -> setError("UploadDisplayTracking", error.getMessage()), getFragmentManager(), user.getAccessToken());
                // Adding request to request queue
                jsonObjReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjReq.setShouldCache(false);
                // Every step is queued under the same tag, so cancelling that tag drops whichever
                // step is still pending.
                MyApplication.getInstance().addToRequestQueue(jsonObjReq, "product_requests");
            }

        } else {
            // Nothing to upload, so the step is marked done and the next step starts at once.
            setProgress("UploadDisplayTracking");
            // Upload POSMTracking
            getPOSMTracking();
        }
    }

    /**
     * Reads the POSM rows into the static list and then hands it to UploadMTracking. The list is
     * cleared first so a repeated run does not send rows twice.
     */
    private void getPOSMTracking() {
        try {
            posmTrackingList.clear();
            // The read runs inside a non-exclusive transaction. endTransaction in finally closes
            // it on every path.
            database.beginTransactionNonExclusive();
            // getColumnIndexOrThrow below throws IllegalArgumentException if the query lacks a
            // column. That is caught as a general Exception.
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetPOSMTracking)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                POSMTracking posm = null;

                String CpnyCode = cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"));
                String UserCode = cursor.getString(cursor.getColumnIndexOrThrow("UserCode"));
                String CustCode = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                String VisitDate = cursor.getString(cursor.getColumnIndexOrThrow("VisitDate"));
                String ProductCode = cursor.getString(cursor.getColumnIndexOrThrow("ProductCode"));
                String ImageName = cursor.getString(cursor.getColumnIndexOrThrow("ImageName"));
                String SessionTime = cursor.getString(cursor.getColumnIndexOrThrow("SessionTime"));
                String Qty = cursor.getString(cursor.getColumnIndexOrThrow("Qty"));
                String Position = cursor.getString(cursor.getColumnIndexOrThrow("Position"));
                String Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
                String Status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));

                // The constructor order differs from the column order: ProductCode and Qty come
                // before ImageName, and VisitDate comes last.
                posm = new POSMTracking(
                        CpnyCode,
                        UserCode,
                        CustCode,
                        ProductCode,
                        Qty,
                        ImageName,
                        SessionTime,
                        Position,
                        Description,
                        Status,
                        VisitDate
                );

                posmTrackingList.add(posm);

            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // After a read failure only a toast is shown. The upload below still runs with
            // whatever rows were added before the exception.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        UploadMTracking(posmTrackingList);
    }

    /**
     * Second step, the same pattern as UploadDisplayTracking. Success or an empty list continues
     * with getCountStock.
     */
    private void UploadMTracking(List<POSMTracking> posmTrackingList) {

        JSONObject json = new JSONObject();

        if (posmTrackingList.size() > 0) {

            if (user != null) {
                try {
                    json.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    json.put("UserCode", user.getUserCode());
                    JSONArray tab_List = new JSONArray();
                    for (POSMTracking posm : posmTrackingList) {
                        JSONObject inner_tab_List = new JSONObject();

                        inner_tab_List.put("CpnyCode", posm.getCpnyCode());
                        inner_tab_List.put("SalesmanCode", posm.getUserCode());
                        inner_tab_List.put("CustomerCode", posm.getCustCode());
                        inner_tab_List.put("VisitDate", posm.getVisitDate());
                        inner_tab_List.put("ProductCode", posm.getProductCode());
                        inner_tab_List.put("Image", posm.getImageName());
                        inner_tab_List.put("CaptureTime", posm.getSessionTime());
                        inner_tab_List.put("Position", posm.getPosition());
                        inner_tab_List.put("Description", posm.getDescription());
                        // Status is always sent as "N", not the value read from the row.
                        inner_tab_List.put("Status", "N");
                        inner_tab_List.put("Qty", posm.getQty());

                        tab_List.put(inner_tab_List);

                        // This overwrites the key with the same array on each pass, leaving one
                        // list of all rows.
                        json.put("ListPOSMTracking", tab_List);
                    }

                    Log.d("kquaaa", json.toString());

                } catch (JSONException e) {
                    MsgUtils.showToast(
                            getActivity(),
                            2,
                            null,
                            MsgUtils.ToastLength.SHORT
                    );
                    return;
                }

                final String URL = String.format(EndPoints.INSERT_TABLE_POSMTRACKING);

                JsonRequest jsonObjReq = new JsonRequest(Request.Method.POST, URL, json,
                        response -> {
                            try {
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("UploadMTracking", response.getString("MessageCode"));
                                } else {
                                    insertLoc("SULPT", "Upload POSMTracking thanh cong", "true");
                                    // This marks the POSMTracking rows synced only after the
                                    // server accepts them.
                                    updateIsSyncTable("POSMTracking", "true");
                                    setProgress("UploadMTracking");
                                    // Upload OutletCountStock
                                    getCountStock();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, error -> setError("UploadMTracking", error.getMessage()), getFragmentManager(), user.getAccessToken());
                // Adding request to request queue
                jsonObjReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjReq.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonObjReq, "product_requests");
            }

        } else {
            setProgress("UploadMTracking");
            // Upload OutletCountStock
            getCountStock();
        }
    }

    /**
     * Reads the count-stock rows into the static list after clearing it. A read error shows a
     * toast and still passes on the partial list.
     */
    private void getCountStock() {
        try {
            outletCountStockList.clear();
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(
                    getString(R.string.GetCountStockToUpload),
                    null
            );
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                OutletCountStock outletCountStock = null;

                String CpnyCode = cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"));
                String UserCode = cursor.getString(cursor.getColumnIndexOrThrow("UserCode"));
                String CustCode = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                String ProductCode = cursor.getString(cursor.getColumnIndexOrThrow("ProductCode"));
                String VisitDate = cursor.getString(cursor.getColumnIndexOrThrow("VisitDate"));
                String Qty = cursor.getString(cursor.getColumnIndexOrThrow("Qty"));
                String Note = cursor.getString(cursor.getColumnIndexOrThrow("Note"));
                String Status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));

                // CustCode comes before UserCode in this constructor, the reverse of the column
                // order above.
                outletCountStock = new OutletCountStock(
                        CpnyCode,
                        CustCode,
                        UserCode,
                        ProductCode,
                        Qty,
                        Note,
                        Status,
                        VisitDate
                );

                outletCountStockList.add(outletCountStock);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        // Upload OutletCountStock
        UploadOuletCountStock(outletCountStockList);
    }

    /**
     * Third step. Note is always sent empty and Status is taken from the row. Success or an empty
     * list continues with uploadNewCust.
     */
    private void UploadOuletCountStock(List<OutletCountStock> outletCountStockList) {

        JSONObject json = new JSONObject();

        if (outletCountStockList.size() > 0) {

            if (user != null) {
                try {
                    json.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    json.put("UserCode", user.getUserCode());
                    JSONArray tab_List = new JSONArray();
                    for (OutletCountStock outletCountStock : outletCountStockList) {
                        JSONObject inner_tab_List = new JSONObject();

                        inner_tab_List.put("CpnyCode", outletCountStock.getCpnyCode());
                        inner_tab_List.put("SalesmanCode", outletCountStock.getUserCode());
                        inner_tab_List.put("CustomerCode", outletCountStock.getCustCode());
                        inner_tab_List.put("ProductCode", outletCountStock.getProductCode());
                        inner_tab_List.put("VisitDate", outletCountStock.getVisitDate());
                        inner_tab_List.put("Qty", outletCountStock.getQty());
                        inner_tab_List.put("Note", "");
                        inner_tab_List.put("Status", outletCountStock.getStatus());

                        tab_List.put(inner_tab_List);

                        // This sets the same array again on each pass, so ListOCS ends up holding
                        // every row.
                        json.put("ListOCS", tab_List);
                    }

                    Log.d("kquaaa", json.toString());

                } catch (JSONException e) {
                    MsgUtils.showToast(
                            getActivity(),
                            2,
                            null,
                            MsgUtils.ToastLength.SHORT
                    );
                    return;
                }

                final String URL = String.format(EndPoints.INSERT_OUTLET_COUNT_STOCK);

                JsonRequest jsonObjReq = new JsonRequest(Request.Method.POST, URL, json,
                        response -> {
                            try {
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("UploadOuletCountStock", response.getString("MessageCode"));
                                } else {
                                    insertLoc("SULOLCT", "Upload OuletCountStock thanh cong", "true");
                                    // Rows stay unsynced unless the server answers with Success
                                    // other than "false".
                                    updateIsSyncTable("OutletCountStock", "true");
                                    setProgress("UploadOuletCountStock");
                                    // Upload NewCustomer
                                    uploadNewCust();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, error -> setError("UploadOuletCountStock", error.getMessage()), getFragmentManager(), user.getAccessToken());
                // Adding request to request queue
                jsonObjReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjReq.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonObjReq, "product_requests");
            }

        } else {
            setProgress("UploadOuletCountStock");
            // Upload NewCustomer
            uploadNewCust();
        }
    }

    /**
     * Sends new customers and their pictures in one request. Pictures are sent only when at least
     * one customer row exists. When there is no customer row, any picture rows stay unsent and the
     * chain moves on.
     */
    private void uploadNewCust() {

        JSONArray listInfo = getNewCustomer();
        JSONArray listPicInfo = getNewCustomerPics();
        JSONObject request = new JSONObject();

        // There is no user null check in this step; user's code and token are read directly.
        if (listInfo != null && listInfo.length() > 0) {
            try {
                request.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                request.put("UserCode", user.getUserCode());

                request.put("ListInfo", listInfo);
                request.put("ListPicsInfo", listPicInfo);
                Log.d("REQUEST:-----", request.toString());
            } catch (JSONException e) {
                // Here a JSON build error goes through setError, not the coded toast used by the
                // earlier steps.
                setError("uploadNewCust", e.getMessage());
                return;
            }

            final String URL = EndPoints.API_POST_NEW_CUSTOMERS;

            JsonRequest jsonObjReq = new JsonRequest(Request.Method.POST, URL, request,
                    response -> {
                        try {
                            if (response.getString("Success").equalsIgnoreCase("false")) {
                                setError("uploadNewCust", response.getString("MessageCode"));
                            } else {
                                insertLoc("S", "uploadNewCust thanh cong", "S");
                                setProgress("uploadNewCust Success");
                                // Both tables are flagged with "T" here, while the earlier steps
                                // pass "true". The value each table expects has to be kept per
                                // table.
                                updateIsSyncTable("NewCustomers", "T");
                                updateIsSyncTable("NewCustomer_Pics", "T");
                                // Upload OutletUnsuccess
                                getOutletUnsuccess();
                            }
                        } catch (JSONException e) {
                            setError("uploadNewCust", e.getMessage());
                        }

                    }, error -> setError("uploadNewCust", error.getMessage()), getFragmentManager(), user.getAccessToken());
            // Adding request to request queue
            jsonObjReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            jsonObjReq.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(jsonObjReq, "product_requests");

        } else {
            setProgress("uploadNewCust Success");
            // Upload OutletUnsuccess
            getOutletUnsuccess();
        }
    }

    /**
     * Builds one JSON object per new-customer row. On a read error setError is called and the rows
     * built so far are still returned. The result is never null, so uploadNewCust's null check
     * never triggers.
     */
    private JSONArray getNewCustomer() {

        JSONArray jsonArray = new JSONArray();

        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetNewCustomer)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                JSONObject jsonObject = new JSONObject();

                String CpnyCode = cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"));
                // The local columns Code, Name and Level are sent under the keys Code, Name and
                // Level. The variable names differ from the keys.
                String CusCode = cursor.getString(cursor.getColumnIndexOrThrow("Code"));
                String CusName = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
                String Phone = cursor.getString(cursor.getColumnIndexOrThrow("Phone"));
                String Email = cursor.getString(cursor.getColumnIndexOrThrow("Email"));
                String Note = cursor.getString(cursor.getColumnIndexOrThrow("Note"));
                String Addr1 = cursor.getString(cursor.getColumnIndexOrThrow("Addr1"));
                String Province = cursor.getString(cursor.getColumnIndexOrThrow("Province"));
                String District = cursor.getString(cursor.getColumnIndexOrThrow("District"));
                String Ward = cursor.getString(cursor.getColumnIndexOrThrow("Ward"));
                String HouseNo = cursor.getString(cursor.getColumnIndexOrThrow("HouseNo"));
                String Lat = cursor.getString(cursor.getColumnIndexOrThrow("Lat"));
                String Lng = cursor.getString(cursor.getColumnIndexOrThrow("Lng"));
                String Accuracy = cursor.getString(cursor.getColumnIndexOrThrow("Accuracy"));
                String Salesman = cursor.getString(cursor.getColumnIndexOrThrow("Salesman"));
                String Type = cursor.getString(cursor.getColumnIndexOrThrow("Type"));
                String CusLevel = cursor.getString(cursor.getColumnIndexOrThrow("Level"));
                String IsGPKD = cursor.getString(cursor.getColumnIndexOrThrow("IsGPKD"));
                String Status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));
                String Deputy = cursor.getString(cursor.getColumnIndexOrThrow("Deputy"));
                String TaxCode = cursor.getString(cursor.getColumnIndexOrThrow("TaxCode"));
                String Channel = cursor.getString(cursor.getColumnIndexOrThrow("Channel"));
                String TypeSendMail = cursor.getString(cursor.getColumnIndexOrThrow("TypeSendMail"));
                String BirthDay = cursor.getString(cursor.getColumnIndexOrThrow("Birthday"));

                jsonObject.put("CpnyCode", CpnyCode);
                jsonObject.put("Code", CusCode);
                jsonObject.put("Name", CusName);
                jsonObject.put("Phone", Phone);
                jsonObject.put("Email", Email);
                jsonObject.put("Note", Note);
                jsonObject.put("Addr1", Addr1);
                jsonObject.put("Province", Province);
                jsonObject.put("District", District);
                jsonObject.put("Ward", Ward);
                jsonObject.put("HouseNo", HouseNo);
                jsonObject.put("Lat", Lat);
                jsonObject.put("Lng", Lng);
                jsonObject.put("Accuracy", Accuracy);
                jsonObject.put("Salesman", Salesman);
                jsonObject.put("Type", Type);
                jsonObject.put("Level", CusLevel);
                jsonObject.put("IsGPKD", IsGPKD);
                jsonObject.put("Status", Status);
                jsonObject.put("Deputy", Deputy);
                jsonObject.put("TaxCode", TaxCode);
                jsonObject.put("Channel", Channel);
                jsonObject.put("TypeSendMail", TypeSendMail);
                jsonObject.put("Birthday", BirthDay);

                jsonArray.put(jsonObject);
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            setError("getNewCustomer", e.getMessage());
        } finally {
            database.endTransaction();
        }

        return jsonArray;
    }

    // List NewCustomerPics
    private JSONArray getNewCustomerPics() {

        JSONArray jsonArray = new JSONArray();

        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetNewCustomerPics)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                JSONObject jsonObject = new JSONObject();

                String CpnyCode = cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"));
                String CusCode = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                String CaptureTime = cursor.getString(cursor.getColumnIndexOrThrow("CaptureTime"));
                String TypeOfShootID = cursor.getString(cursor.getColumnIndexOrThrow("TypeOfShootID"));
                String ImageName = cursor.getString(cursor.getColumnIndexOrThrow("ImageName"));
                String Lat = cursor.getString(cursor.getColumnIndexOrThrow("Lat"));
                String Lng = cursor.getString(cursor.getColumnIndexOrThrow("Lng"));
                String Accuracy = cursor.getString(cursor.getColumnIndexOrThrow("Accuracy"));
                String Status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));

                jsonObject.put("CpnyCode", CpnyCode);
                jsonObject.put("CustCode", CusCode);
                jsonObject.put("CaptureTime", CaptureTime);
                jsonObject.put("TypeOfShootID", TypeOfShootID);
                jsonObject.put("ImageName", ImageName);
                jsonObject.put("Lat", Lat);
                jsonObject.put("Lng", Lng);
                jsonObject.put("Accuracy", Accuracy);
                jsonObject.put("Status", Status);

                jsonArray.put(jsonObject);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            setError("getNewCustomerPics", e.getMessage());
        } finally {
            database.endTransaction();
        }

        return jsonArray;
    }

    /**
     * Reads the OutletUnsuccess rows and uploads them. ProjectCode is always sent as an empty
     * string.
     */
    private void getOutletUnsuccess() {

        JSONArray jsonArray = new JSONArray();

        try {
            database.beginTransactionNonExclusive();

            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetOutletUnsuccess)), null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                JSONObject jsonObject = new JSONObject();

                String CpnyCode = cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"));
                String UserCode = cursor.getString(cursor.getColumnIndexOrThrow("UserCode"));
                String CustCode = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                String ProjectCode = "";
                String SessionTime = cursor.getString(cursor.getColumnIndexOrThrow("SessionTime"));
                String ReasonCode = cursor.getString(cursor.getColumnIndexOrThrow("ReasonCode"));
                String Note = cursor.getString(cursor.getColumnIndexOrThrow("Note"));
                String DisplayCode = cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode"));
                String DisplayBreakCode = cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode"));
                String SessionNbr = cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr"));

                jsonObject.put("CpnyCode", CpnyCode);
                jsonObject.put("UserCode", UserCode);
                jsonObject.put("CustCode", CustCode);
                jsonObject.put("ProjectCode", ProjectCode);
                jsonObject.put("SessionTime", SessionTime);
                jsonObject.put("ReasonCode", ReasonCode);
                jsonObject.put("Note", Note);
                jsonObject.put("DisplayCode", DisplayCode);
                jsonObject.put("DisplayBreakCode", DisplayBreakCode);
                jsonObject.put("SessionNbr", SessionNbr);

                jsonArray.put(jsonObject);
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // The return does not skip the finally block, so uploadOutletUnsuccess still runs
            // after this error with the rows collected before it.
            setError("getOutletUnsuccess", e.getMessage());
            return;
        } finally {
            database.endTransaction();

            // The upload is started from finally, so it runs on both the success and the error
            // path. It runs after endTransaction has closed the read.
            uploadOutletUnsuccess(jsonArray);
        }
    }

    /**
     * Fifth step. An empty array, or a successful reply, moves on to getOM_DisplayTrackingSurvey.
     * A null user with rows to send stops the chain without a message.
     */
    private void uploadOutletUnsuccess(JSONArray posList) {

        JSONObject request = new JSONObject();

        if (posList.length() > 0) {

            if (user != null) {
                try {
                    request.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    request.put("UserCode", user.getUserCode());

                    request.put("ListPOU", posList);
                    Log.d("REQUEST:-----", request.toString());
                } catch (JSONException e) {
                    setError("uploadOutletUnsuccess", e.getMessage());
                    return;
                }

                final String URL = EndPoints.INSERT_TABLE_OUTLET_UNSUCCESS;

                JsonRequest jsonObjReq = new JsonRequest(Request.Method.POST, URL, request,
                        response -> {

                            try {
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("uploadOutletUnsuccess", response.getString("MessageCode"));
                                } else {
                                    insertLoc("S", "uploadOutletUnsuccess thanh cong", "S");
                                    // The table is flagged "T" only after the server accepts the
                                    // batch.
                                    updateIsSyncTable("OutletUnsuccess", "T");
                                    setProgress("uploadOutletUnsuccess Success");
                                    // Upload OM_DisplayTrackingSurvey
                                    getOM_DisplayTrackingSurvey();
                                }
                            } catch (JSONException e) {
                                // Unlike the first three steps, a reply missing its keys is
                                // reported through setError here, not just logged.
                                setError("uploadOutletUnsuccess", e.getMessage());
                            }
                        }, error -> setError("uploadOutletUnsuccess", error.getMessage()), getFragmentManager(), user.getAccessToken());
                // Adding request to request queue
                jsonObjReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjReq.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonObjReq, "product_requests");
            }

        } else {
            // Nothing to send, so the step is reported as a success and the chain continues.
            setProgress("uploadOutletUnsuccess Success");
            // Upload OM_DisplayTrackingSurvey
            getOM_DisplayTrackingSurvey();
        }
    }
}
