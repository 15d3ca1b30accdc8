package com.evroro.dmsmms.ux.dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import androidx.fragment.app.DialogFragment;
import com.android.volley.Request;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.entities.CustomerNote;
import com.evroro.dmsmms.entities.CustomerNoteProductResponse;
import com.evroro.dmsmms.entities.CustomerNoteResponse;
import com.evroro.dmsmms.entities.CustomerProductHistory;
import com.evroro.dmsmms.entities.CustomerProductHistoryResponse;
import com.evroro.dmsmms.entities.CustomerRank;
import com.evroro.dmsmms.entities.CustomerRankResponse;
import com.evroro.dmsmms.entities.DisplayTrackingReward;
import com.evroro.dmsmms.entities.DisplayTrackingRewardResponse;
import com.evroro.dmsmms.entities.IN_ItemLocIMP;
import com.evroro.dmsmms.entities.IN_ItemLocIMPResponse;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.OM_DisplayCycle;
import com.evroro.dmsmms.entities.OM_DisplayCycleResponse;
import com.evroro.dmsmms.entities.OM_Planning_GroupItem;
import com.evroro.dmsmms.entities.OM_Planning_GroupItemResponse;
import com.evroro.dmsmms.entities.OM_Planning_TrackingKPI;
import com.evroro.dmsmms.entities.OM_Planning_TrackingKPIResponse;
import com.evroro.dmsmms.entities.SalesContest;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.utils.Utils;
import java.util.List;

/**
 * Chain of network downloads that fetch planning, sales, stock, display and
 * customer data and store each batch in the local database, moving on to the
 * next download when one finishes.
 */
public class ProgressSyncDialog extends DialogFragment {
    public static List<LocationTracking> list;
    private SQLiteDatabase database;
    private User user;

    /**
     * First link of the download chain. Each step starts the next one only from its own response
     * or insert, so the steps never overlap. The order is KPI, group items, sales contest step,
     * stock, display rewards, display cycles, product history, customer rank, customer notes,
     * customer note products.
     */
    private void getOM_PlanningTrackingKPI() {

        String API = String.format(EndPoints.GET_LIST_OM_PLANNING_TRACKING_KPI,user.getUserCode(),user.getCpnyCode());
        GsonRequest<OM_Planning_TrackingKPIResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                OM_Planning_TrackingKPIResponse.class,
                response -> {
                    // The step is logged as reached before the list is checked. So it is written
                    // even when the list is null and the chain stops.
                    insertLoc("S","getOM_PlanningTrackingKPI thành công","T");
                    // A null list stops the chain: setError is called and no next download is
                    // started.
                    if (response.getList() == null) {
                        setError("getOM_PlanningTrackingKPI", "ErrorGetData");
                    } else {
                        // An empty list skips the insert but still advances. A non-empty list
                        // hands off to the insert, which advances the chain itself.
                        if (!response.getList().isEmpty()) {
                            insertOM_Planning_TrackingKPI(response.getList());
                        } else {
                            setProgress("insertOM_Planning_TrackingKPI");
                            getOM_Planning_GroupItem();
                        }
                    }
                },
                error -> {
                    // A network or parse error also stops the chain at this step.
                    setError("getOM_PlanningTrackingKPI", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off so every sync reads current server data rather than a cached copy of an
        // earlier response.
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");

    }

    /**
     * Merges the KPI batch into OM_Planning_TrackingKPI by key instead of clearing the table. Each
     * server row first deletes any local row with the same SessionNbr and PlanCode. It is inserted
     * again only when its IsDelete flag is "False", compared case-insensitively. Any other flag
     * value leaves that key removed. Rows the server does not send are left untouched.
     */
    private void insertOM_Planning_TrackingKPI(List<OM_Planning_TrackingKPI> list) {
        try {
            // Non-exclusive (IMMEDIATE) transaction, so the whole batch commits or rolls back as
            // one unit. It also avoids a separate commit for every row.
            database.beginTransactionNonExclusive();
            OM_Planning_TrackingKPI item;
            ContentValues contentValues;
            for (int i = 0; i < list.size(); i ++) {
                item = list.get(i);

                database.delete("OM_Planning_TrackingKPI"
                        , "SessionNbr = ? AND PlanCode = ?"
                        , new String[]{String.valueOf(item.getSessionNbr()), String.valueOf(item.getPlanCode())});
                // A null IsDelete throws here. The catch reports it and the whole batch rolls
                // back.
                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    contentValues = new ContentValues();
                    contentValues.put("CpnyCode", item.getCpnyCode());
                    contentValues.put("SessionNbr", item.getSessionNbr());
                    contentValues.put("PlanCode", item.getPlanCode());
                    contentValues.put("PlanValue", item.getPlanValue());
                    contentValues.put("ExeValue", item.getExeValue());
                    // "T" is written on rows that come from this download.
                    contentValues.put("IsSync", "T");
                    database.insert("OM_Planning_TrackingKPI", null, contentValues);
                }
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insert insertOM_Planning_TrackingKPI", e.getMessage());
            return;
        } finally {
            // The finally block runs after the catch's return as well. So endTransaction,
            // setProgress and the next download run whether the batch committed or failed. Without
            // setTransactionSuccessful, endTransaction rolls back every row of this batch. The
            // table is then left as it was before the method started.
            database.endTransaction();
            setProgress("insertOM_Planning_TrackingKPI");
            getOM_Planning_GroupItem();
        }
    }

    /**
     * Second link. Null stops the chain, empty skips the insert and advances, and non-empty is
     * merged by insertOM_Planning_GroupItem.
     */
    private void getOM_Planning_GroupItem() {

        String API = String.format(EndPoints.GET_TABLE_OM_PLANNING_GROUP_ITEM,user.getUserCode(),user.getCpnyCode());
        GsonRequest<OM_Planning_GroupItemResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                OM_Planning_GroupItemResponse.class,
                response -> {
                    insertLoc("S","getOM_Planning_GroupItem thành công","T");
                    if (response.getList() == null) {
                        setError("getOM_Planning_GroupItem", "ErrorGetData");
                    } else {
                        if (!response.getList().isEmpty()) {
                            insertOM_Planning_GroupItem(response.getList());
                        } else {
                            setProgress("insertOM_Planning_GroupItem");
                            getListSalesContest();
                        }
                    }
                },
                error -> {
                    setError("getOM_Planning_GroupItem", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");

    }

    /**
     * Same merge as insertOM_Planning_TrackingKPI, keyed on GroupCode and ProductCode. A row is
     * re-inserted only when IsDelete equals "False", ignoring case.
     */
    private void insertOM_Planning_GroupItem(List<OM_Planning_GroupItem> list) {
        try {
            database.beginTransactionNonExclusive();
            OM_Planning_GroupItem item;
            ContentValues contentValues;
            for (int i = 0; i < list.size(); i ++) {
                item = list.get(i);

                database.delete("OM_Planning_GroupItem"
                        , "GroupCode = ? AND ProductCode = ?"
                        , new String[]{String.valueOf(item.getGroupCode()), String.valueOf(item.getProductCode())});
                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    contentValues = new ContentValues();
                    contentValues.put("CpnyCode", item.getCpnyCode());
                    contentValues.put("GroupCode", item.getGroupCode());
                    contentValues.put("GroupName", item.getGroupName());
                    contentValues.put("ProductCode", item.getProductCode());
                    contentValues.put("SortNbr", item.getSortNbr());
                    database.insert("OM_Planning_GroupItem", null, contentValues);
                }
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insert insertOM_Planning_GroupItem", e.getMessage());
            return;
        } finally {
            // Runs on success and after the catch's return alike. The chain always moves on to
            // getListSalesContest, and a failed batch is rolled back.
            database.endTransaction();
            setProgress("insertOM_Planning_GroupItem");
            getListSalesContest();
        }
    }

    /**
     * Only records progress and passes straight on to the stock download. Nothing is fetched or
     * stored here.
     */
    private void getListSalesContest() {

        setProgress("getListSalesContest");
        getTableIN_ItemLocIMP();
    }

    private void insertSalesContest(List<SalesContest> list) {

        try {
            database.beginTransactionNonExclusive();
            SalesContest item;
            ContentValues contentValues;
            for (int i = 0 ; i < list.size(); i ++) {
                item = list.get(i);
                contentValues = new ContentValues();
                contentValues.put("KPIGroupCode", item.getKpiGroupCode());
                contentValues.put("KPIGroupName", item.getKpiGroupName());
                contentValues.put("LevelCode", item.getLevelCode());
                contentValues.put("LevelName", item.getLevelName());
                contentValues.put("KPICode", item.getKpiCode());
                contentValues.put("KPIName", item.getKpiName());
                contentValues.put("Condition", item.getCondition());
                contentValues.put("ExeValue", item.getExeValue());
                contentValues.put("Percent", item.getPercent());
                contentValues.put("Effort", item.getEffort());
                contentValues.put("GiftCode", item.getGiftCode());
                contentValues.put("GiftName", item.getGiftName());
                contentValues.put("Status", item.getStatus());
                contentValues.put("TotalStatus", item.getTotalStatus());
                database.insert("SalesContest", null, contentValues);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insert insertSalesContest", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertSalesContest");
            getTableIN_ItemLocIMP();
        }
    }

    /**
     * Stock download. Unlike the planning tables, a non-empty result replaces the whole table
     * rather than merging by key.
     */
    private void getTableIN_ItemLocIMP() {

        String API = String.format(EndPoints.GET_TABLE_IN_ITEMLOCIMP, user.getUserCode(), user.getCpnyCode());
        GsonRequest<IN_ItemLocIMPResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                IN_ItemLocIMPResponse.class,
                response -> {
                    insertLoc("S","getTableIN_ItemLocIMP thành công","T");
                    if (response.getList() == null)
                        setError("getIN_ItemLocIMP", "ErrorGetData");
                    else if (response.getList().isEmpty()) {
                        setProgress("getTableIN_ItemLocIMP");
                        getTableDisplayTrackingReward();
                    } else {
                        // Full replace: the whole table is cleared only when the server sent at
                        // least one row. An empty list keeps the existing local stock rows. The
                        // clear runs before, and outside, the insert transaction. So if the insert
                        // fails, the table stays empty and the old rows are not restored.
                        deleteTableWithName("IN_ItemLocIMP", null);
                        insertTableIN_ItemLocIMP(response.getList());
                    }
                },
                error -> {
                    setError("getTableIN_ItemLocIMP", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Inserts every row as sent, with no per-row delete or IsDelete check. It relies on the caller
     * having cleared the table first.
     */
    private void insertTableIN_ItemLocIMP(List<IN_ItemLocIMP> list) {

        try {
            database.beginTransactionNonExclusive();
            IN_ItemLocIMP item;
            ContentValues contentValues;
            for (int i = 0 ; i < list.size(); i ++) {
                item = list.get(i);
                contentValues = new ContentValues();
                contentValues.put("SessionNbr", item.getSessionNbr());
                contentValues.put("CpnyCode", item.getCpnyCode());
                contentValues.put("ProductCode", item.getProductCode());
                contentValues.put("SiteCode", item.getSiteCode());
                contentValues.put("StockDate", item.getStockDate());
                contentValues.put("ValidDate", item.getValidDate());
                contentValues.put("QtyAvail", item.getQtyAvail());
                contentValues.put("QtyOnHand", item.getQtyOnHand());
                contentValues.put("QtyOnBO", item.getQtyOnBO());
                contentValues.put("QtyOnPO", item.getQtyOnPO());
                contentValues.put("QtyOnSO", item.getQtyOnSO());
                database.insert("IN_ItemLocIMP", null, contentValues);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insert insertTableIN_ItemLocIMP", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertTableIN_ItemLocIMP");
            getTableDisplayTrackingReward();
        }
    }

    /**
     * Display reward download. A null list stops the chain, and an empty list advances without
     * touching the table.
     */
    private void getTableDisplayTrackingReward() {
        // API OM_DISPLAYTRACKINGREWARD
        String API = String.format(EndPoints.API_GET_TABLE_DISPLAY_TRACKING_REWARD, user.getUserCode(), user.getCpnyCode());
        GsonRequest<DisplayTrackingRewardResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                DisplayTrackingRewardResponse.class,
                response -> {
                    insertLoc("S","getTableDisplayTrackingReward thành công","T");
                    if (response.getList() == null)
                        setError("getTableDisplayTrackingReward", "ErrorGetData");
                    else if (response.getList().isEmpty()) {
                        setProgress("getTableDisplayTrackingReward");
                        getTableOM_DisplayCycle();
                    } else {
                        // Full replace as in getTableIN_ItemLocIMP. The table is cleared only for
                        // a non-empty list, outside the insert transaction.
                        deleteTableWithName("OM_DisplayTrackingReward", null);
                        insertDisplayTrackingReward(response.getList());
                    }
                },
                error -> {
                    setError("getTableIN_ItemLocIMP", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Plain insert of every row. The table was cleared by getTableDisplayTrackingReward just
     * before.
     */
    private void insertDisplayTrackingReward(List<DisplayTrackingReward> list) {

        try {
            database.beginTransactionNonExclusive();
            DisplayTrackingReward item;
            ContentValues contentValues;
            for (int i = 0 ; i < list.size(); i ++) {
                item = list.get(i);
                contentValues = new ContentValues();
                contentValues.put("CpnyCode", item.getCpnyCode());
                contentValues.put("CustomerCode", item.getCustomerCode());
                contentValues.put("DisplayCode", item.getDisplayCode());
                contentValues.put("DisplayBreakCode", item.getDisplayBreakCode());
                contentValues.put("RewardAMT", item.getRewardAMT());
                contentValues.put("RewardMethod", item.getRewardMethod());
                contentValues.put("RewardDate", item.getRewardDate());
                contentValues.put("RewardInvoice", item.getRewardInvoice());
                contentValues.put("RewardNote", item.getRewardNote());
                database.insert("OM_DisplayTrackingReward", null, contentValues);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insert insertDisplayTrackingReward", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertDisplayTrackingReward");
            getTableOM_DisplayCycle();
        }
    }

    private void getTableOM_DisplayCycle() {
        // NEXT API OM_DisplayCycle
        String API = String.format(EndPoints.API_GET_TABLE_OM_DISPLAY_CYCLE, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayCycleResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                OM_DisplayCycleResponse.class,
                response -> {
                    insertLoc("S","getTableOM_DisplayCycle thành công","T");
                    if (response.getList() == null)
                        setError("getTableOM_DisplayCycle", "ErrorGetData");
                    else if (response.getList().isEmpty()) {
                        setProgress("getTableOM_DisplayCycle");
                        GetTableCustomerProductHistory();
                    } else {
                        // Full replace as in getTableIN_ItemLocIMP. An empty list keeps the
                        // current display cycles.
                        deleteTableWithName("OM_DisplayCycle", null);
                        insertOM_DisplayCycle(response.getList());
                    }
                },
                error -> {
                    setError("getTableOM_DisplayCycle", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Plain insert of every row into the table just cleared by getTableOM_DisplayCycle.
     */
    private void insertOM_DisplayCycle(List<OM_DisplayCycle> list) {
        try {
            database.beginTransactionNonExclusive();
            OM_DisplayCycle item;
            ContentValues contentValues;
            for (int i = 0 ; i < list.size(); i ++) {
                item = list.get(i);
                contentValues = new ContentValues();
                contentValues.put("CpnyCode", item.getCpnyCode());
                contentValues.put("DisplayCode", item.getDisplayCode());
                contentValues.put("CycleNbr", item.getCycleNbr());
                contentValues.put("StartDate", item.getStartDate());
                contentValues.put("EndDate", item.getEndDate());
                contentValues.put("IsPassReq", item.getIsPassReq());
                database.insert("OM_DisplayCycle", null, contentValues);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insert insertOM_DisplayCycle", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertOM_DisplayCycle");
            GetTableCustomerProductHistory();
        }
    }

    /**
     * Product history download for the current day. A null list stops the chain.
     */
    private void GetTableCustomerProductHistory() {
        // This URL takes three arguments in the order user code, current day, company code. The
        // format string in EndPoints must expect them in that order.
        String API = String.format(EndPoints.API_GET_CUSTOMER_PRODUCT_HISTORY, user.getUserCode(), Utils.getCurrentDay(), user.getCpnyCode());
        GsonRequest<CustomerProductHistoryResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                CustomerProductHistoryResponse.class,
                response -> {
                    insertLoc("S","GetTableCustomerProductHistory thành công","T");
                    if (response.getList() == null)
                        setError("GetTableCustomerProductHistory", "ErrorGetData");
                    else if (response.getList().isEmpty()) {
                        // Here the next download is queued before setProgress. The request is
                        // asynchronous, so setProgress still runs before the next response
                        // arrives.
                        GetListCustomerRank();
                        setProgress("getTableOM_DisplayCycle");
                    } else {
                        // Full replace as in getTableIN_ItemLocIMP. An empty list keeps the
                        // current history rows.
                        deleteTableWithName("CustomerProductHistory", null);
                        insertTableCustomerProductHistory(response.getList());
                    }
                },
                error -> {
                    setError("GetTableCustomerProductHistory", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Plain insert of every row into the table just cleared by GetTableCustomerProductHistory.
     */
    private void insertTableCustomerProductHistory(List<CustomerProductHistory> list) {
        try {
            database.beginTransactionNonExclusive();
            CustomerProductHistory item;
            ContentValues contentValues;
            for (int i = 0 ; i < list.size(); i ++) {
                item = list.get(i);
                contentValues = new ContentValues();
                contentValues.put("ProductCode", item.getProductCode());
                contentValues.put("CustCode", item.getCustCode());
                contentValues.put("Amount", item.getAmount());
                contentValues.put("Type", item.getType());
                database.insert("CustomerProductHistory", null, contentValues);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            // The catch has no return, but the finally block runs either way, so behaviour matches
            // the other inserts. A failed batch is rolled back and the chain still continues.
            setError("insert insertTableCustomerProductHistory", e.getMessage());
        } finally {
            database.endTransaction();
            // The next request is queued before the progress update, as in the empty-list branch
            // of GetTableCustomerProductHistory.
            GetListCustomerRank();
            setProgress("insertTableCustomerProductHistory");
        }// Next API GetListCustomerRank
    }

    /**
     * Customer rank download. The null, empty and non-empty handling matches the other
     * full-replace steps.
     */
    private void GetListCustomerRank() {
        String API = String.format(EndPoints.API_GET_CUSTOMER_RANK_INFO, user.getUserCode(), user.getCpnyCode());
        GsonRequest<CustomerRankResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                CustomerRankResponse.class,
                response -> {
                    insertLoc("S","GetListCustomerRank thành công","T");
                    if (response.getList() == null)
                        setError("GetListCustomerRank", "ErrorGetData");
                    else if (response.getList().isEmpty()) {
                        setProgress("GetListCustomerRank");
                        GetListCustomerNote();
                    } else {
                        // Full replace as in getTableIN_ItemLocIMP. The table is cleared only for
                        // a non-empty list, outside the insert transaction.
                        deleteTableWithName("CustomerRankInfo", null);
                        InsertListCustomerRank(response.getList());
                    }
                },
                error -> {
                    setError("GetListCustomerRank", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Plain insert into CustomerRankInfo, cleared by GetListCustomerRank just before.
     */
    private void InsertListCustomerRank(List<CustomerRank> list) {
        try {
            database.beginTransactionNonExclusive();
            CustomerRank item;
            ContentValues contentValues;
            for (int i = 0 ; i < list.size(); i ++) {
                item = list.get(i);
                contentValues = new ContentValues();
                contentValues.put("CustCode", item.getCustCode());
                contentValues.put("Rank", item.getRank());
                contentValues.put("Amount", item.getAmount());
                database.insert("CustomerRankInfo", null, contentValues);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            // No return is needed to continue. The finally block below always advances to
            // GetListCustomerNote, with the failed batch rolled back.
            setError("insert InsertListCustomerRank", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("InsertListCustomerRank");
            GetListCustomerNote();
        }// Next API GetListCustomerNote
    }

    /**
     * Customer note download. The null, empty and non-empty handling matches the other
     * full-replace steps.
     */
    private void GetListCustomerNote() {

        String API = String.format(EndPoints.API_GET_CUSTOMER_NOTE_INFO, user.getUserCode(), user.getCpnyCode());
        GsonRequest<CustomerNoteResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                CustomerNoteResponse.class,
                response -> {
                    insertLoc("S","GetListCustomerNote thành công","T");
                    if (response.getList() == null)
                        setError("GetListCustomerNote", "ErrorGetData");
                    else if (response.getList().isEmpty()) {
                        setProgress("GetListCustomerNote");
                        GetListCustomerNoteProduct();
                    } else {
                        // Full replace as in getTableIN_ItemLocIMP. The table is cleared only for
                        // a non-empty list, outside the insert transaction.
                        deleteTableWithName("CustomerNote" , null);
                        InsertListCustomerNote(response.getList());
                    }
                },
                error -> {
                    setError("GetListCustomerNote", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Plain insert into CustomerNote, cleared by GetListCustomerNote just before.
     */
    private void InsertListCustomerNote(List<CustomerNote> list) {
        try {
            database.beginTransactionNonExclusive();
            CustomerNote item;
            ContentValues contentValues;
            for (int i = 0 ; i < list.size(); i ++) {
                item = list.get(i);
                contentValues = new ContentValues();
                contentValues.put("CustCode", item.getCustCode());
                contentValues.put("Note1", item.getNote1());
                contentValues.put("Note2", item.getNote2());
                contentValues.put("Note3", item.getNote3());
                contentValues.put("Answer", item.getAnswer());
                // Notes downloaded here are written with IsSync "T", as in
                // OM_Planning_TrackingKPI.
                contentValues.put("IsSync", "T");
                database.insert("CustomerNote", null, contentValues);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            // The finally block still commits nothing for this batch but moves on to
            // GetListCustomerNoteProduct.
            setError("insert InsertListCustomerNote", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("InsertListCustomerNote");
            GetListCustomerNoteProduct();
        }// Next API GetListCustomerNoteProduct
    }

    /**
     * Customer note product download. An empty list jumps directly to
     * GetListSetupQuantityForecast.
     */
    private void GetListCustomerNoteProduct() {

        String API = String.format(EndPoints.API_GET_CUSTOMER_NOTE_PRODUCT_INFO, user.getUserCode(), user.getCpnyCode());
        GsonRequest<CustomerNoteProductResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                CustomerNoteProductResponse.class,
                response -> {
                    insertLoc("S","GetListCustomerNoteProduct thành công","T");
                    if (response.getList() == null)
                        setError("GetListCustomerNoteProduct", "ErrorGetData");
                    else if (response.getList().isEmpty()) {
                        setProgress("GetListCustomerNoteProduct");
                        GetListSetupQuantityForecast();
                    } else {
                        // Full replace as in getTableIN_ItemLocIMP. An empty list keeps the
                        // current rows and goes straight to GetListSetupQuantityForecast.
                        deleteTableWithName("CustomerNoteProduct", null);
                        InsertListCustomerNoteProduct(response.getList());
                    }
                },
                error -> {
                    setError("GetListCustomerNoteProduct", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

}
