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
import com.evroro.dmsmms.entities.DisplayDetail;
import com.evroro.dmsmms.entities.DisplayDetailResponse;
import com.evroro.dmsmms.entities.DisplayHeader;
import com.evroro.dmsmms.entities.DisplayHeaderResponse;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.OM_Planning_KPI;
import com.evroro.dmsmms.entities.OM_Planning_Tracking;
import com.evroro.dmsmms.entities.OM_Planning_item;
import com.evroro.dmsmms.entities.Reason;
import com.evroro.dmsmms.entities.ReasonsResponse;
import com.evroro.dmsmms.entities.SalesPriceApplyFor;
import com.evroro.dmsmms.entities.TypeOfShoots;
import com.evroro.dmsmms.entities.TypeShootResponse;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.entities.WhseLocs;
import com.evroro.dmsmms.entities.WhseLocsResponse;
import com.evroro.dmsmms.utils.MsgUtils;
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
 * Runs the sync as a chain of Volley requests. Each step starts the next from its own callback, so
 * steps run one at a time in a fixed order: SalesPriceApplyFor, TypeOfShoot, DisplayHeader,
 * DisplayDetail, Reason, WhseLoc, then tax. A request error calls setError and starts no further
 * step, so the chain stops there.
 */
public class ProgressSyncDialog extends DialogFragment {
    private SQLiteDatabase database;
    private User user;
    /**
     * Static, so every instance of the dialog shares it. getDataLocationTracking clears and
     * refills it before each upload.
     */
    public static List<LocationTracking> list;

    /**
     * Turns any value into a quoted SQL literal for the hand-built WHERE clauses, e.g. O'Brien
     * becomes 'O''Brien' and 42 becomes '42'. A null value becomes the text 'null', so it matches
     * nothing rather than IS NULL.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Applies the server's change list to SalesPriceApplyFor. Rows flagged IsDelete are removed,
     * and every other row is replaced by its SalesPriceCode and ID key.
     */
    private void insertSalesPriceApplyFor(List<SalesPriceApplyFor> list) {
        try {
            // All rows share one transaction. Any exception skips setTransactionSuccessful, so
            // endTransaction rolls back the whole batch, not just the failing row.
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                SalesPriceApplyFor spaf = list.get(i);
                // A null IsDelete throws here, and the whole batch is rolled back as described
                // above.
                if (spaf.getIsDelete().equalsIgnoreCase("True")) {
                    String where = "SalesPriceCode=" + sqlLiteral(spaf.getSalesPriceCode()) + " AND ID=" + sqlLiteral(spaf.getID());
                    String tableName = "SalesPriceApplyFor";
                    deleteTableWithName(tableName, where);
                } else {
                    String tableName = "SalesPriceApplyFor";
                    String where = "SalesPriceCode=" + sqlLiteral(spaf.getSalesPriceCode()) + " AND ID=" + sqlLiteral(spaf.getID());

                    // Deleting by key before the insert makes a repeated sync replace the row
                    // instead of adding a second copy.
                    deleteTableWithName(tableName, where);
                    ContentValues values = new ContentValues();
                    values.put("SalesPriceCode", spaf.getSalesPriceCode());
                    values.put("ObjCode", spaf.getObjCode());
                    values.put("Type", spaf.getType());
                    values.put("ID", Long.valueOf(spaf.getID()));
                    database.insert("SalesPriceApplyFor", null, values);

                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // The error is reported, but the finally block still advances the chain. A failed
            // insert therefore does not stop the later steps, unlike a failed request.
            setError("insertSalesPriceApplyFor", e.getMessage());
        } finally {
            // Runs whether or not the batch succeeded. It commits only if setTransactionSuccessful
            // was reached.
            database.endTransaction();
            setProgress("insertSalesPriceApplyFor");
            // Called in finally so the next download starts exactly once, after this step has
            // finished either way.
            loadTypeOfShoot();
        }
    }

    private void loadTypeOfShoot() {
        String URL = String.format(EndPoints.GET_TYPE_SHOOT, user.getCpnyCode(), user.getUserCode());
        GsonRequest<TypeShootResponse> mGS = new GsonRequest<>(Request.Method.GET, URL, null, TypeShootResponse.class, response -> {
            // An empty or missing list skips the insert but still counts as progress and moves on
            // to the next step.
            if (response.getList() != null && response.getList().size() > 0) {
                insertLoc("SLTS", "Load Type of Shoot thanh cong", "true");

                inserttypeShoot(response.getList());
            } else {
                setProgress("loadTypeOfShoot");
                loadDisplayHeader();
            }
        }, error -> {
            setError("loadTypeOfShoot", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        mGS.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off so each sync fetches current server data rather than a stored response.
        mGS.setShouldCache(false);
        // The tag lets all pending sync requests be cancelled together through the Volley queue.
        MyApplication.getInstance().addToRequestQueue(mGS, "main_activity_requests");
    }

    /**
     * Same delete-then-insert pattern, keyed by ID and TypeCode. The rules on rollback and
     * continuing are the same as for SalesPriceApplyFor.
     */
    private void inserttypeShoot(List<TypeOfShoots> list) {

        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                TypeOfShoots shoots = list.get(i);
                if (shoots.getIsDelete().equalsIgnoreCase("True")) {
                    String where = "ID=" + sqlLiteral(shoots.getId()) + " AND TypeCode=" + sqlLiteral(shoots.getTypeCode());
                    String tableName = "TypeOfShoot";
                    deleteTableWithName(tableName, where);
                } else {
                    // Kiểm tra trùng lặp trước khi chèn
                    String tableName = "TypeOfShoot";
                    String where = "ID=" + sqlLiteral(shoots.getId()) + " AND TypeCode=" + sqlLiteral(shoots.getTypeCode());

                    // Xóa bản ghi trùng lặp (nếu có)
                    deleteTableWithName(tableName, where);
                    ContentValues values = new ContentValues();
                    values.put("Descr", shoots.getDescr());
                    values.put("Type", shoots.getType());
                    values.put("OrderNbr", shoots.getOrderNbr());
                    values.put("Status", shoots.getStatus());
                    values.put("ID", shoots.getId());
                    values.put("TypeCode", shoots.getTypeCode());
                    values.put("Required", shoots.getRequired());
                    database.insert("TypeOfShoot", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("inserttypeShoot", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("inserttypeShoot");
            loadDisplayHeader();
        }
    }

    private void loadDisplayHeader() {
        String URL = String.format(EndPoints.GET_TABLE_DISPLAY_HEADER, user.getUserCode(), user.getCpnyCode());
        GsonRequest<DisplayHeaderResponse> mGS = new GsonRequest<>(Request.Method.GET, URL, null, DisplayHeaderResponse.class, new Response.Listener<DisplayHeaderResponse>() {
            @Override
            public void onResponse(DisplayHeaderResponse response) {
                if (response.getList() != null && response.getList().size() > 0) {
                    insertLoc("SLDH", "Load response thanh cong", "true");
                    insertDisplayHeader(response.getList());
                } else {
                    setProgress("loadDisplayHeader");
                    loadDisplayDetail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setError("loadDisplayHeader", error.getMessage());
            }
        }, getFragmentManager(), user.getAccessToken());
        mGS.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        mGS.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(mGS, "main_activity_requests");
    }

    /**
     * Keyed by DisplayCode and DisplayBreakCode. Every inserted row gets an empty DisplaySeqCode
     * whatever the server holds.
     */
    private void insertDisplayHeader(List<DisplayHeader> list) {

        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                DisplayHeader response = list.get(i);
                if (response.getIsDelete().equalsIgnoreCase("True")) {
                    String where = "DisplayCode=" + sqlLiteral(response.getDisplayCode()) + " AND DisplayBreakCode=" + sqlLiteral(response.getDisplayBreakCode());
                    String tableName = "DisplayHeader";

                    deleteTableWithName(tableName, where);
                } else {
                    String tableName = "DisplayHeader";
                    String where = "DisplayCode=" + sqlLiteral(response.getDisplayCode()) + " AND DisplayBreakCode=" + sqlLiteral(response.getDisplayBreakCode());

                    // Xóa bản ghi trùng lặp (nếu có)
                    deleteTableWithName(tableName, where);


                    ContentValues values = new ContentValues();
                    values.put("DisplayCode", response.getDisplayCode());
                    values.put("DisplayDescr", response.getDisplayDescr());
                    values.put("DisplaySeqCode", "");
                    values.put("DisplayName", response.getDisplayName());
                    values.put("DisplayBreakCode", response.getDisplayBreakCode());
                    database.insert("DisplayHeader", null, values);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDisplayHeader", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDisplayHeader");
            loadDisplayDetail();
        }
    }

    private void loadDisplayDetail() {
        String URL = String.format(EndPoints.GET_TABLE_DISPLAY_DETAIL, user.getUserCode(), user.getCpnyCode());
        GsonRequest<DisplayDetailResponse> mGS = new GsonRequest<>(Request.Method.GET, URL, null, DisplayDetailResponse.class, response -> {
            if (response.getList() != null && response.getList().size() > 0) {
                insertLoc("SLDD", "Load DisplayDetail thanh cong", "true");

                insertDisplayDetail(response.getList());
            } else {
                setProgress("loadDisplayDetail");
                loadReason();
            }

        }, error -> {
            setError("loadDisplayDetail", error.getMessage());

        }, getFragmentManager(), user.getAccessToken());
        mGS.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        mGS.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(mGS, "main_activity_requests");
    }

    /**
     * Keyed by DisplayCode and CustCode, so one display can hold one row per customer.
     */
    private void insertDisplayDetail(List<DisplayDetail> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                DisplayDetail detail = list.get(i);
                if (detail.getIsDelete().equalsIgnoreCase("True")) {
                    String where = "DisplayCode=" + sqlLiteral(detail.getDisplayCode()) + " AND CustCode=" + sqlLiteral(detail.getCustCode());
                    String tableName = "DisplayDetail";
                    deleteTableWithName(tableName, where);
                } else {
                    String tableName = "DisplayDetail";
                    String where = "DisplayCode=" + sqlLiteral(detail.getDisplayCode()) + " AND CustCode=" + sqlLiteral(detail.getCustCode());

                    // Xóa bản ghi trùng lặp (nếu có)
                    deleteTableWithName(tableName, where);
                    ContentValues values = new ContentValues();
                    values.put("DisplayCode", detail.getDisplayCode());
                    values.put("CustCode", detail.getCustCode());
                    values.put("DisplaySeqCode", "");
                    values.put("DisplayBreakCode", detail.getDisplayBreakCode());
                    values.put("Status", detail.getStatus());
                    // Rows written from the server are stored as already synced.
                    values.put("IsSync", "true");
                    database.insert("DisplayDetail", null, values);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDisplayDetail", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDisplayDetail");
            loadReason();
        }
    }

    private void loadReason() {
        // The format gets one empty argument, so no user or company code goes into this URL.
        String URL = String.format(EndPoints.GET_TABLE_REASON, "");
        GsonRequest<ReasonsResponse> mGS = new GsonRequest<>(Request.Method.GET, URL, null, ReasonsResponse.class, response -> {
            if (response.getList() != null && response.getList().size() > 0) {
                insertLoc("SLRS", "Load ReasonsResponse thanh cong", "true");
                // Reasons carry no IsDelete flag, so the table is replaced wholesale. The delete
                // runs only when the server returned rows, which means an empty response keeps the
                // old reasons.
                deleteReasons();
                insertReasons(response.getList());
            } else {
                setProgress("loadReason");
                loadWhseLoc();
            }
        }, error -> {
            setError("loadReason", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        mGS.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        mGS.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(mGS, "main_activity_requests");
    }

    /**
     * Inserts plainly, with no delete by key. Duplicates are avoided only because deleteReasons
     * runs first.
     */
    private void insertReasons(List<Reason> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("Code", list.get(i).getCode());
                values.put("Descr", list.get(i).getDescr());
                values.put("Type", list.get(i).getType());
                values.put("Status", list.get(i).getStatus());
                database.insert("Reason", null, values);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertReasons", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertReasons");
            loadWhseLoc();
        }
    }

    /**
     * Hands over to loadTax on both the empty and the non-empty path, so the tax step always
     * follows this one.
     */
    private void loadWhseLoc() {
        String URL = String.format(EndPoints.GET_WHSELOC, user.getUserCode(), user.getCpnyCode());
        GsonRequest<WhseLocsResponse> mGS = new GsonRequest<>(Request.Method.GET, URL, null, WhseLocsResponse.class, response -> {
            if (response.getList() != null && response.getList().size() > 0) {
                insertLoc("SLWL", "Load WhseLocs thanh cong", "true");
                insertWhseLocs(response.getList());
            } else {
                setProgress("loadWhseLoc");
                loadTax();
            }
        }, error -> {
            setError("loadWhseLoc", error.getMessage());

        }, getFragmentManager(), user.getAccessToken());
        mGS.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        mGS.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(mGS, "main_activity_requests");
    }

    /**
     * Keyed by Code and SiteCode, so the same location code can exist once per site.
     */
    private void insertWhseLocs(List<WhseLocs> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                WhseLocs locs = list.get(i);
                if (locs.getIsDelete().equalsIgnoreCase("True")) {
                    String where = "Code=" + sqlLiteral(locs.getCode()) + " AND SiteCode=" + sqlLiteral(locs.getSiteCode());
                    String tableName = "WhseLoc";
                    deleteTableWithName(tableName, where);
                } else {
                    String tableName = "WhseLoc";
                    String where = "Code=" + sqlLiteral(locs.getCode()) + " AND SiteCode=" + sqlLiteral(locs.getSiteCode());

                    // Xóa bản ghi trùng lặp (nếu có)
                    deleteTableWithName(tableName, where);
                    ContentValues values = new ContentValues();
                    values.put("Code", locs.getCode());
                    values.put("Descr", locs.getDescr());
                    values.put("SiteCode", locs.getSiteCode());
                    values.put("AllowSales", locs.getAllowSales());
                    values.put("AllowExp", locs.getAllowExp());
                    values.put("AllowPromotion", locs.getAllowPromotion());
                    values.put("Status", locs.getStatus());
                    database.insert("WhseLoc", null, values);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertWhseLocs", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertWhseLocs");
            loadTax();
        }
    }

    /**
     * Reads the pending location rows into the shared list and uploads them. The upload starts
     * only if the whole read succeeded.
     */
    private void getDataLocationTracking() {
        try {
            // Cleared first so rows from an earlier run are not sent twice.
            list.clear();
            database.beginTransactionNonExclusive();
            Cursor c = database.rawQuery(getString(R.string.GetLocationTracking), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String CpnyCode = c.getString(c.getColumnIndexOrThrow("CpnyCode"));
                String UserCode = c.getString(c.getColumnIndexOrThrow("UserCode"));
                String CustCode = c.getString(c.getColumnIndexOrThrow("CustCode"));
                String Type = c.getString(c.getColumnIndexOrThrow("Type"));
                String SessionNbr = c.getString(c.getColumnIndexOrThrow("SessionNbr"));
                String SessionTime = c.getString(c.getColumnIndexOrThrow("SessionTime"));
                String BatteryPercent = c.getString(c.getColumnIndexOrThrow("BatteryPercent"));
                String NetworkStatus = c.getString(c.getColumnIndexOrThrow("NetworkStatus"));
                double Lat = c.getDouble(c.getColumnIndexOrThrow("Lat"));
                double Lng = c.getDouble(c.getColumnIndexOrThrow("Lng"));
                double Accuracy = c.getDouble(c.getColumnIndexOrThrow("Accuracy"));
                String Note = c.getString(c.getColumnIndexOrThrow("Note"));
                long ID = c.getLong(c.getColumnIndexOrThrow("ID"));
                LocationTracking d;
                d = new LocationTracking(CpnyCode, UserCode, CustCode, Type, SessionNbr, SessionTime, BatteryPercent, NetworkStatus, Lat, Lng, Accuracy, Note, ID);
                list.add(d);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            // the transaction is ended in finally; skip the upload on failure
            return;
        } finally {
            database.endTransaction();
        }
        // Reached only when no exception occurred, because the catch returns before this line.
        syncLocation(list);
    }

    /**
     * Reads the pending planning item rows. On any failure the error is dropped and the rows read
     * so far are returned, so a caller cannot tell a failed read from a shorter list.
     */
    private List<OM_Planning_item> getOM_PLanning_TrackingItem() {
        List<OM_Planning_item> list = new ArrayList<>();
        try {
            list.clear();
            database.beginTransactionNonExclusive();
            Cursor c = database.rawQuery(getString(R.string.GetOM_Planning_TrackingItem), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String CpnyCode = c.getString(c.getColumnIndexOrThrow("CpnyCode"));
                String ProductCode = c.getString(c.getColumnIndexOrThrow("ProductCode"));
                String SessionNbr = c.getString(c.getColumnIndexOrThrow("SessionNbr"));
                double PlanValue = c.getDouble(c.getColumnIndexOrThrow("PlanValue"));
                double ExeValue = c.getDouble(c.getColumnIndexOrThrow("ExeValue"));
                String Type = c.getString(c.getColumnIndexOrThrow("Type"));
                OM_Planning_item d;
                d = new OM_Planning_item(CpnyCode, ProductCode, SessionNbr, PlanValue, ExeValue, Type);
                list.add(d);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Throwable e) {

        } finally {
            database.endTransaction();
        }
        return list;
    }

    /**
     * Same read pattern and failure rule for the KPI rows.
     */
    private List<OM_Planning_KPI> getOM_PLanning_TrackingKPI() {
        List<OM_Planning_KPI> list = new ArrayList<>();
        try {
            list.clear();
            database.beginTransactionNonExclusive();
            Cursor c = database.rawQuery(getString(R.string.GetOM_Planning_TrackingKPI), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String CpnyCode = c.getString(c.getColumnIndexOrThrow("CpnyCode"));
                String PlanCode = c.getString(c.getColumnIndexOrThrow("PlanCode"));
                String SessionNbr = c.getString(c.getColumnIndexOrThrow("SessionNbr"));
                double PlanValue = c.getDouble(c.getColumnIndexOrThrow("PlanValue"));
                double ExeValue = c.getDouble(c.getColumnIndexOrThrow("ExeValue"));
                OM_Planning_KPI d;
                d = new OM_Planning_KPI(CpnyCode, PlanCode, SessionNbr, PlanValue, ExeValue);
                list.add(d);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Throwable e) {

        } finally {
            database.endTransaction();
        }
        return list;
    }

    /**
     * Same read pattern and failure rule for the tracking rows.
     */
    private List<OM_Planning_Tracking> getOM_PLanning_Tracking() {
        List<OM_Planning_Tracking> list = new ArrayList<>();
        try {
            list.clear();
            database.beginTransactionNonExclusive();
            Cursor c = database.rawQuery(getString(R.string.GetOM_Planning_Tracking), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String CpnyCode = c.getString(c.getColumnIndexOrThrow("CpnyCode"));
                String SalesmanCode = c.getString(c.getColumnIndexOrThrow("SalesmanCode"));
                String SessionNbr = c.getString(c.getColumnIndexOrThrow("SessionNbr"));
                String SessionTime = c.getString(c.getColumnIndexOrThrow("SessionTime"));
                String Status = c.getString(c.getColumnIndexOrThrow("Status"));
                String PlanningDate = c.getString(c.getColumnIndexOrThrow("PlanningDate"));
                OM_Planning_Tracking d;
                d = new OM_Planning_Tracking(CpnyCode, Status, SessionNbr, SessionTime, SalesmanCode, PlanningDate);
                list.add(d);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Throwable e) {

        } finally {
            database.endTransaction();
        }
        return list;
    }

    /**
     * Uploads the planning item rows, then moves on to the KPI upload. With nothing to send it
     * skips the request but still advances.
     */
    private void postPlanningTrackingItem() {
        List<OM_Planning_item> list = getOM_PLanning_TrackingItem();
        if (list.size() > 0) {
            // With no user, nothing is sent and no later step starts.
            if (user != null) {
                JSONObject products = new JSONObject();
                try {
                    products.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    products.put("UserCode", user.getUserCode());

                    JSONArray ListTrackingItemArray = new JSONArray();
                    for (OM_Planning_item om_planning_item : list) {
                        JSONObject quaObj = new JSONObject();
                        quaObj.put("CpnyCode", om_planning_item.getCpnyCode());
                        quaObj.put("SessionNbr", om_planning_item.getSessionNbr());
                        quaObj.put("ProductCode", om_planning_item.getProductCode());
                        quaObj.put("PlanValue", om_planning_item.getPlanValue());
                        quaObj.put("ExeValue", om_planning_item.getExeValue());
                        quaObj.put("Type", om_planning_item.getType());
                        ListTrackingItemArray.put(quaObj);
                        // Putting the key again on each pass stores the same array object, so
                        // after the loop the key holds every item.
                        products.put("ListTrackingItem", ListTrackingItemArray);
                    }
                    JSONArray ListTrackingArray = new JSONArray();
                    for (OM_Planning_item om_planning_item : list) {
                        JSONObject quaObj = new JSONObject();

                        ListTrackingArray.put(quaObj);
                        products.put("ListTracking", ListTrackingArray);
                    }

                    JSONArray TrackingKPIArray = new JSONArray();
                    for (OM_Planning_item kpi : list) {
                        JSONObject quaObj = new JSONObject();

                        TrackingKPIArray.put(quaObj);
                        products.put("ListTrackingKPI", TrackingKPIArray);
                    }
                    Log.d("kquaaa", products.toString());
                } catch (JSONException e) {
                    MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
                    return;
                }
                String URL = String.format(EndPoints.API_POST_PLANNING_ITEM);
                JsonRequest orderPOSTRequest = new JsonRequest(Request.Method.POST, URL, products, response -> {
                    try {
                        // Only the text "false", in any letter case, counts as rejection. Any
                        // other value is treated as success.
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            setError("postPlanningTrackingItem", response.getString("MessageCode"));
                        } else {
                            insertLoc("SULLT", "Upload OM_Planning_TrackingItem thanh cong", "true");

                            setProgress("postPlanningTrackingItem");
                            // Rows are marked with "T" only after the server accepts them, so a
                            // rejected or failed upload leaves them pending for the next run.
                            updateIsSyncTable("OM_Planning_TrackingItem", "T");
                            postPlanningTrackingKPI();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    setError("postPlanningTrackingItem", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
                orderPOSTRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                orderPOSTRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(orderPOSTRequest, "product_requests");
            }
        } else {
            setProgress("postPlanningTrackingItem");
            postPlanningTrackingKPI();
        }

    }
}
