package com.evroro.dmsmms.ux.dialog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import com.android.volley.Request;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.entities.AR_CustomerHistory;
import com.evroro.dmsmms.entities.AR_CustomerHistoryResponse;
import com.evroro.dmsmms.entities.Frequency;
import com.evroro.dmsmms.entities.HistoryResult;
import com.evroro.dmsmms.entities.HistoryResultResponse;
import com.evroro.dmsmms.entities.KPI_Overview;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.OM_DiscSeq_Opt;
import com.evroro.dmsmms.entities.OM_DiscSeq_OptRespones;
import com.evroro.dmsmms.entities.OM_DisplaySalesman;
import com.evroro.dmsmms.entities.OM_DisplaySalesmanResponse;
import com.evroro.dmsmms.entities.OM_Planning_Tracking;
import com.evroro.dmsmms.entities.OM_Planning_TrackingItem;
import com.evroro.dmsmms.entities.OM_Planning_TrackingItemResponse;
import com.evroro.dmsmms.entities.OM_Planning_TrackingResponse;
import com.evroro.dmsmms.entities.OM_RewardTracking;
import com.evroro.dmsmms.entities.OM_RewardTrackingResponse;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.utils.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that runs the sync as a chain: each step downloads one table, stores it in the local
 * database, then starts the next step from its callback or finally block. Steps run one at a time,
 * never in parallel.
 */
public class ProgressSyncDialog extends DialogFragment {

    public static List<LocationTracking> list;
    private SQLiteDatabase database;
    private User user;

    //region KPI
    private void insertKPI_Overview(List<KPI_Overview> list) {
        try {
            // Every insert batch below is one transaction. If anything throws before
            // setTransactionSuccessful, endTransaction rolls back every row of the batch, so a
            // table never holds half of one response.
            database.beginTransactionNonExclusive();
            for (KPI_Overview item : list) {
                ContentValues cv = new ContentValues();
                cv.put("KPICode", item.getKpiCode());
                cv.put("Descr", item.getDescr());
                cv.put("SortNbr", item.getSortNbr());
                cv.put("Target", item.getTarget());
                cv.put("Process_Today", item.getProcessToday());
                cv.put("Process_Month", item.getProcessMonth());
                cv.put("Remain", item.getRemain());
                cv.put("Percent", item.getPercent());
                // Every row in the batch is stamped with the same day value from
                // Utils.getCurrentDay().
                cv.put("CurrentDay", Utils.getCurrentDay());
                // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
                // so a rejected row is skipped and the rest of the batch still commits.
                database.insert("KPI_Overview", null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertKPI_Overview", e.getMessage());
        } finally {
            // Runs on success and failure alike, so progress is reported and loadKPI_Report starts
            // even when the insert failed and was rolled back.
            database.endTransaction();
            setProgress("insertKPI_Overview");
            loadKPI_Report();
        }
    }

    /**
     * Removes every row (a null where clause matches all). A failure here only shows a toast; it
     * does not call setError and starts no further step.
     */
    private void deleteKPI_Overview() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("KPI_Overview", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }


    private void deleteKPI_Report() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("KPI_Report", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Empties the named table in one transaction. As with the other delete helpers, errors go to a
     * toast only.
     */
    private void deleteTable(String tbname) {
        try {
            database.beginTransactionNonExclusive();
            database.delete(tbname, null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    //endregion

    private void insertFrequency(List<Frequency> list) {
        try {
            database.beginTransactionNonExclusive();
            for (Frequency item : list) {
                ContentValues cv = new ContentValues();
                cv.put("Code", item.getCode());
                cv.put("Descr", item.getDescr());
                cv.put("Frequency", item.getFrequency());
                database.insert("Frequency", null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertFrequency", e.getMessage());
        } finally {
            // The next step, loadKPI_Overview, starts whether or not this batch was committed.
            database.endTransaction();
            setProgress("insertFrequency");
            loadKPI_Overview();
        }
    }

    /**
     * Load và lưu danh sách mặc định OM_DisplaySalesman vào db( lấy theo CpnyCode)
     */
    private void getTableOM_DisplaySalesman() {
        // The URL carries the user code and company code, so the server returns rows for this user
        // and company.
        String url = String.format(EndPoints.GET_OM_DisplaySalesman, user.getUserCode(), user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OM_DisplaySalesmanResponse.class,
                response -> {
                    // A null list stops the chain here: setError is called and no later step is
                    // started. An empty list is treated as "nothing to change" and the chain moves
                    // on without touching the table.
                    if (response.getList() == null) {
                        setError("getTableOM_DisplaySalesman", "null");
                    } else {
                        if (response.getList().size() > 0) {
                            insertLoc("SODS", "Load OM_DisplaySalesman thanh cong", "true");
                            insertTableOM_DisplaySalesman(response.getList());
                        } else {
                            setProgress("getTableOM_DisplaySalesman");
                            getTableOM_DiscSeq_Opt();
                        }
                    }
                },
                error -> setError("getTableOM_DisplaySalesman", error.getMessage()),
                getFragmentManager(), user.getAccessToken());

        // setShouldCache(false) makes Volley fetch a fresh response on every sync instead of
        // replaying a cached one.
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Luu dữ liệu OM_DisplaySalesman với CpnyCode vao
     */
    private void insertTableOM_DisplaySalesman(List<OM_DisplaySalesman> list) {
        try {
            database.beginTransactionNonExclusive();
            for (OM_DisplaySalesman obj : list) {
                // Each incoming row first deletes any local row with the same DisplayCode.
                // Together with the insert below, this acts as an upsert keyed on DisplayCode.
                database.delete("OM_DisplaySalesman", "DisplayCode = ?",
                        new String[]{String.valueOf(obj.getDisplayCode())});
                // A null IsDelete, or "false" in any letter case, means keep: the row is written
                // back. Any other value leaves it deleted.
                if (obj.getIsDelete() == null || obj.getIsDelete().equalsIgnoreCase("false")) {
                    ContentValues cv = new ContentValues();
                    cv.put("DisplayCode", obj.getDisplayCode());
                    cv.put("CpnyCode", obj.getCpnyCode());
                    cv.put("Salesman", obj.getSalesmanCode());
                    cv.put("Budget", obj.getTarget());
                    database.insert("OM_DisplaySalesman", null, cv);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableOM_DisplaySalesman", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertTableOM_DisplaySalesman");
            // Called from finally, so the chain continues to OM_DiscSeq_Opt even if this batch
            // failed and was rolled back.
            getTableOM_DiscSeq_Opt();
        }
    }

    //region [OM_DisSeq_Opt]
    private void getTableOM_DiscSeq_Opt() {
        // This URL takes no user or company parameters, so every user gets the same option list.
        String url = EndPoints.GET_OM_DiscSeq_Opt;
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OM_DiscSeq_OptRespones.class,
                respones -> {
                    if (respones.getList() == null) {
                        setError("getTableOM_DiscSeq_Opt", "null");
                    } else {
                        if (respones.getList().size() > 0) {
                            insertLoc("SODS", "Load OM_DiscSeq_Opt thanh cong", "true");
                            // This table has no per-key delete in its insert loop. Rows are only
                            // added, so deleteOM_DiscSeq_Opt must run before the insert. Because
                            // both happen only for a non-empty list, an empty response keeps the
                            // old local rows.
                            deleteOM_DiscSeq_Opt();
                            insertTableOM_DiscSeq_Opt(respones.getList());
                        } else {
                            setProgress("getTableOM_DiscSeq_Opt");
                            getTableAR_CustomerHistory();
                        }
                    }
                },
                error -> setError("getTableOM_DiscSeq_Opt", error.getMessage()),
                getFragmentManager(), user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Luu dữ liệu vào bảng OM_DiscSeq_Opt
     */
    private void insertTableOM_DiscSeq_Opt(List<OM_DiscSeq_Opt> list) {
        try {
            database.beginTransactionNonExclusive();
            for (OM_DiscSeq_Opt obj : list) {
                ContentValues cv = new ContentValues();
                cv.put("DiscID", obj.getDiscID());
                cv.put("DiscSeqID", obj.getDiscSeqID());
                cv.put("SchemaNbr", obj.getSchemaNbr());
                cv.put("NewCust", obj.getNewCust());
                cv.put("FirstOrder", obj.getFirstOrder());
                cv.put("OnlyOneOrder", obj.getOnlyOneOrder());
                cv.put("NotRunWith", obj.getNotRunWith());
                database.insert("OM_DiscSeq_Opt", null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableOM_DiscSeq_Opt", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertTableOM_DiscSeq_Opt");
            getTableAR_CustomerHistory();
        }
    }

    //endregion

    private void getTableAR_CustomerHistory() {
        // The chain order is OM_DisplaySalesman, OM_DiscSeq_Opt, AR_CustomerHistory, reward
        // tracking, history result, planning tracking, then planning tracking items. Each step
        // starts the next from its success path.
        String url = String.format(EndPoints.GET_TABLE_AR_CUSTOMER_HISTORY, user.getUserCode(), user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                AR_CustomerHistoryResponse.class,
                response -> {
                    if (response.getLstAR_CustomerHistory() == null) {
                        setError("getTableAR_CustomerHistory", "null");
                    } else {
                        if (response.getLstAR_CustomerHistory().size() > 0) {
                            insertLoc("SL", "Load AR_CustomerHistory thanh cong", "true");
                            // Same pattern as OM_DiscSeq_Opt: deleteAR_CustomerHistory runs before
                            // plain inserts, and both are skipped when the server returns no rows.
                            deleteAR_CustomerHistory();
                            insertTableAR_CustomerHistory(response.getLstAR_CustomerHistory());
                        } else {
                            setProgress("getTableAR_CustomerHistory");
                            loadRewardTracking();
                        }
                    }
                },
                error -> setError("getTableAR_CustomerHistory", error.getMessage()),
                getFragmentManager(), user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertTableAR_CustomerHistory(List<AR_CustomerHistory> list) {
        try {
            database.beginTransactionNonExclusive();
            for (AR_CustomerHistory obj : list) {
                ContentValues cv = new ContentValues();
                // One row per year, customer, type and product, with one column per month (One to
                // Twelve) and a Total. The values are copied as received; Total is not recomputed
                // here.
                cv.put("Year", obj.getYear());
                cv.put("CustCode", obj.getCustCode());
                cv.put("Type", obj.getType());
                cv.put("ProductCode", obj.getProductCode());
                cv.put("Unit", obj.getUnit());
                cv.put("UnitRate", obj.getUnitRate());
                cv.put("One", obj.getOne());
                cv.put("Two", obj.getTwo());
                cv.put("Three", obj.getThree());
                cv.put("Four", obj.getFour());
                cv.put("Five", obj.getFive());
                cv.put("Six", obj.getSix());
                cv.put("Seven", obj.getSeven());
                cv.put("Eight", obj.getEight());
                cv.put("Nine", obj.getNine());
                cv.put("Ten", obj.getTen());
                cv.put("Eleven", obj.getEleven());
                cv.put("Twelve", obj.getTwelve());
                cv.put("Total", obj.getTotal());
                database.insert("AR_CustomerHistory", null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableAR_CustomerHistory", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertTableAR_CustomerHistory");
            loadRewardTracking();
        }
    }

    //region load Reward Tracking
    private void loadRewardTracking() {
        String api = String.format(EndPoints.API_GET_TABLE_REWARD_TRACKING, user.getUserCode(), user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                api,
                null,
                OM_RewardTrackingResponse.class,
                response -> {
                    insertLoc("S", "loadRewardTracking thành công", "T");
                    // Unlike the other steps, an empty list is still passed to
                    // insertRewardTracking. That commits an empty transaction and moves the chain
                    // on through its finally block.
                    if (!response.getList().isEmpty()) {
                        insertRewardTracking(response.getList());
                    } else {
                        insertRewardTracking(new ArrayList<>());
                    }
                },
                error -> {
                    setError("loadRewardTracking", error.getMessage());
                },
                getFragmentManager(), user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertRewardTracking(List<OM_RewardTracking> list)
    {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_RewardTracking rt = list.get(i);
                // Deletes by ID before deciding, so that each incoming ID replaces its local row.
                database.delete("OM_RewardTracking", "ID = ?",
                        new String[]{String.valueOf(rt.getID())});
                // IsDelete equal to "True" in any letter case leaves the ID removed. Any other
                // value re-inserts the row with the server's fields.
                if (rt.getIsDelete().equalsIgnoreCase("True")) {
                    database.delete("OM_RewardTracking", "ID = ?",
                            new String[]{String.valueOf(rt.getID())});
                }
                else {
                    ContentValues cv = new ContentValues();
                    cv.put("ID", rt.getID());
                    cv.put("Status", rt.getStatus());
                    cv.put("SchemeID", rt.getSchemeID());
                    cv.put("RSM", rt.getRSM());
                    cv.put("ASM", rt.getASM());
                    cv.put("SR", rt.getSR());
                    cv.put("CustCode", rt.getCustCode());
                    cv.put("CustName", rt.getCustName());
                    cv.put("Addr1", rt.getAddr1());
                    cv.put("ProvinceCode", rt.getProvinceCode());
                    cv.put("RegMonth", rt.getRegMonth());
                    cv.put("Phone_Reward", rt.getPhone_Reward());
                    cv.put("Sell_Final", rt.getSell_Final());
                    cv.put("Pic_Final", rt.getPic_Final());
                    cv.put("Result_Final", rt.getResult_Final());
                    cv.put("ApprovedReason", rt.getApprovedReason());
                    cv.put("Amt_Reward", rt.getAmt_Reward());
                    cv.put("Type_Reward", rt.getType_Reward());
                    cv.put("Topup_01", rt.getTopup_01());
                    cv.put("SMS_01", rt.getSMS_01());
                    cv.put("Fail_01", rt.getFail_01());
                    cv.put("Phone_Changed", rt.getPhone_Changed());
                    cv.put("Topup_02", rt.getTopup_02());
                    cv.put("Fail_02", rt.getFail_02());
                    cv.put("Type_Card", rt.getType_Card());
                    cv.put("InvcDate", rt.getInvcDate());
                    cv.put("InvcNbr", rt.getInvcNbr());
                    cv.put("InvcCode", rt.getInvcCode());
                    cv.put("InvcNo", rt.getInvcNo());
                    cv.put("SumInvc", rt.getSumInvc());
                    cv.put("Remark", rt.getRemark());
                    cv.put("SMS_02", rt.getSMS_02());
                    database.insert("OM_RewardTracking", null, cv);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insert ConfigurationStore", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertRewardTracking");
            // Always reached, so loadHistoryResult runs even after a failed or rolled-back batch.
            loadHistoryResult();
        }
    }


    private void loadHistoryResult() {
        String api = String.format(EndPoints.API_GET_LIST_HISTORY_RESULT, user.getUserCode(), user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                api,
                null,
                HistoryResultResponse.class,
                response -> {
                    insertLoc("S", "loadHistoryResult thành công", "T");
                    // An empty response skips the insert but reports progress under the insert
                    // step's name, so the progress step is counted on both paths.
                    if (!response.getList().isEmpty()) {
                        insertHistoryResult(response.getList());
                    } else {
                        setProgress("insertHistoryResult");
                        getOM_PlanningTracking();
                    }
                },
                error -> {
                    setError("loadHistoryResult", error.getMessage());
                },
                getFragmentManager(), user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertHistoryResult(List<HistoryResult> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                HistoryResult rt = list.get(i);
                // The local key is the triple DisplayCode, DisplayBreakCode and CustCode. Each
                // incoming row replaces the local row with that triple.
                database.delete("HistoryResult", "DisplayCode = ? AND DisplayBreakCode = ? AND CustCode= ?",
                        new String[]{String.valueOf(rt.getDisplayCode()), String.valueOf(rt.getDisplayBreakCode()),
                                String.valueOf(rt.getCustCode())});
                // Only "False" (any letter case) writes the row back. Any other IsDelete value
                // leaves the triple deleted.
                if (rt.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues cv = new ContentValues();
                    cv.put("CustCode", rt.getCustCode());
                    cv.put("CpnyCode", rt.getCpnyCode());
                    cv.put("DisplayCode", rt.getDisplayCode());
                    cv.put("DisplayBreakCode", rt.getDisplayBreakCode());
                    cv.put("CycleNbr", rt.getCycleNbr());
                    cv.put("StartDate", rt.getStartDate());
                    cv.put("EndDate", rt.getEndDate());
                    cv.put("Result", rt.getResult());
                    database.insert("HistoryResult", null, cv);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insert insertHistoryResult", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertHistoryResult");
            getOM_PlanningTracking();
        }
    }

    private void getOM_PlanningTracking() {
        String api = String.format(EndPoints.GET_LIST_OM_PLANNING_TRACKING, user.getUserCode(), user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                api,
                null,
                OM_Planning_TrackingResponse.class,
                response -> {
                    insertLoc("S", "getOM_PlanningTracking thành công", "T");
                    if (!response.getList().isEmpty()) {
                        insertOM_Planning_Tracking(response.getList());
                    } else {
                        setProgress("insertOM_Planning_Tracking");
                        getOM_PlanningTrackingItem();
                    }
                },
                error -> {
                    setError("getOM_PlanningTracking", error.getMessage());
                },
                getFragmentManager(), user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertOM_Planning_Tracking(List<OM_Planning_Tracking> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_Planning_Tracking rt = list.get(i);
                // Upsert keyed on SessionNbr: the old session row is removed first and re-added
                // only when IsDelete is "False".
                database.delete("OM_Planning_Tracking", "SessionNbr = ?",
                        new String[]{String.valueOf(rt.getSessionNbr())});
                if (rt.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues cv = new ContentValues();
                    cv.put("CpnyCode", rt.getCpnyCode());
                    cv.put("SessionNbr", rt.getSessionNbr());
                    cv.put("SessionTime", rt.getSessionTime());
                    cv.put("SalesmanCode", rt.getSalesmanCode());
                    // The server field PlanningDate is stored in the column PlanDate.
                    cv.put("PlanDate", rt.getPlanningDate());
                    cv.put("Status", rt.getStatus());
                    // Every row written from the server response is stored with IsSync = "T".
                    cv.put("IsSync", "T");
                    database.insert("OM_Planning_Tracking", null, cv);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insert insertOM_Planning_Tracking", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOM_Planning_Tracking");
            getOM_PlanningTrackingItem();
        }
    }

    private void getOM_PlanningTrackingItem() {
        String api = String.format(EndPoints.GET_LIST_OM_PLANNING_TRACKING_ITEM, user.getUserCode(), user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                api,
                null,
                OM_Planning_TrackingItemResponse.class,
                response -> {
                    insertLoc("S", "getOM_PlanningTrackingItem thành công", "T");
                    if (!response.getList().isEmpty()) {
                        insertOM_Planning_TrackingItem(response.getList());
                    } else {
                        setProgress("insertOM_Planning_TrackingItem");
                        getOM_PlanningTrackingKPI();
                    }
                },
                error -> {
                    setError("getOM_PlanningTrackingItem", error.getMessage());
                },
                getFragmentManager(), user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertOM_Planning_TrackingItem(List<OM_Planning_TrackingItem> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_Planning_TrackingItem rt = list.get(i);
                // The key here is SessionNbr plus ProductCode, so one session can hold many
                // product rows, and each one is replaced on its own.
                database.delete("OM_Planning_TrackingItem", "SessionNbr = ? AND ProductCode = ?",
                        new String[]{String.valueOf(rt.getSessionNbr()), String.valueOf(rt.getProductCode())});
                if (rt.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues cv = new ContentValues();
                    cv.put("CpnyCode", rt.getCpnyCode());
                    cv.put("SessionNbr", rt.getSessionNbr());
                    cv.put("ProductCode", rt.getProductCode());
                    cv.put("PlanValue", rt.getPlanValue());
                    cv.put("ExeValue", rt.getExeValue());
                    cv.put("Type", rt.getType());
                    // Flagged IsSync = "T" in the same way as the planning tracking rows above.
                    cv.put("IsSync", "T");
                    database.insert("OM_Planning_TrackingItem", null, cv);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insert insertOM_Planning_TrackingItem", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOM_Planning_TrackingItem");
            // The last step shown in the chain. It runs from finally, so it starts even when this
            // batch was rolled back.
            getOM_PlanningTrackingKPI();
        }
    }
}
