package com.evroro.dmsmms.ux.dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import com.android.volley.Request;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.entities.DiscBreaks;
import com.evroro.dmsmms.entities.DiscBreaksResponse;
import com.evroro.dmsmms.entities.DiscCpny;
import com.evroro.dmsmms.entities.DiscCpnyResponse;
import com.evroro.dmsmms.entities.DiscCustClasses;
import com.evroro.dmsmms.entities.DiscCustClassesResponse;
import com.evroro.dmsmms.entities.DiscCusts;
import com.evroro.dmsmms.entities.DiscCustsResponse;
import com.evroro.dmsmms.entities.DiscFreeItemResponse;
import com.evroro.dmsmms.entities.DiscFreeItems;
import com.evroro.dmsmms.entities.DiscItemClasses;
import com.evroro.dmsmms.entities.DiscItemClassesResponse;
import com.evroro.dmsmms.entities.DiscItems;
import com.evroro.dmsmms.entities.DiscItemsResponse;
import com.evroro.dmsmms.entities.DiscSeqs;
import com.evroro.dmsmms.entities.DiscSetups;
import com.evroro.dmsmms.entities.DiscSetupsResponse;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.OM_Planning_KPI;
import com.evroro.dmsmms.entities.OM_Planning_item;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.utils.Utils;
import java.util.List;

/**
 * Runs the sync as a chain of steps, each started by the one before: DiscSeq, OM_Planning_Item and
 * OM_Planning_KPI, then, unless isPlanning is set, DiscBreak, DiscFreeItem, DiscItem,
 * DiscItemClass, DiscCust, DiscCustClass, DiscCpny and DiscSetups, and last loadSI_Cycle. An
 * insert step calls the next step from its finally block. A load step calls the next step only
 * after a response arrives.
 */
public class ProgressSyncDialog extends DialogFragment {

    public static List<LocationTracking> list;
    /**
     * When true, the chain stops after OM_Planning_KPI and the discount tables are left as they
     * are.
     */
    private boolean isPlanning = false;
    private SQLiteDatabase database;

    /**
     * Every request reads the access token from this field when it is built, and the setup URL
     * also reads its user code. It must be set before the chain starts.
     */
    private User user;

    private void insertOm_PLanningKpi(List<OM_Planning_KPI> list) {
        try {
            // All deletes and inserts for the KPI list share this one transaction. Either every
            // change is committed, or after an exception none is.
            database.beginTransactionNonExclusive();
            // The delete runs once for each list entry. When several entries share PlanCode and
            // CpnyCode, each one wipes the row the previous entry inserted, so the last such entry
            // alone decides what remains. Quotes in the codes are doubled before they go into the
            // SQL literal, so A'B becomes 'A''B'. A null code becomes the text null.
            for (OM_Planning_KPI opk1 : list) {
                // Existing rows of the plan are always removed; only rows not flagged as deleted are re-inserted
                this.deleteTableWithName("OM_Planning_KPI", "PlanCode='" + String.valueOf(opk1.getPlanCode()).replace("'", "''")
                        + "' AND CpnyCode='" + String.valueOf(opk1.getCpnyCode()).replace("'", "''") + "'");
                // The match ignores case, so "false" and "FALSE" are kept too. A null IsDelete
                // throws here, and the catch then rolls back the whole batch, including the
                // deletes already made for earlier entries.
                if (!opk1.getIsDelete().equalsIgnoreCase("False")) {
                    continue;
                }
                ContentValues value = new ContentValues();
                value.put("ID", opk1.getID());
                value.put("PlanCode", opk1.getPlanCode());
                value.put("CpnyCode", opk1.getCpnyCode());
                value.put("Descr", opk1.getDescr());
                value.put("StartDate", opk1.getStartDate());
                value.put("EndDate", opk1.getEndDate());
                value.put("Status", opk1.getStatus());
                value.put("SortNbr", opk1.getSortNbr());
                value.put("AVGTurnOver", opk1.getAVGTurnOver());
                // insert returns -1 instead of throwing when a row cannot be stored. Such a row is
                // skipped and the rest of the batch still commits.
                database.insert("OM_Planning_KPI", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertOm_PLanningKpi", e.getMessage());
        } finally {
            // The finally block always closes the transaction and moves on. The chain therefore
            // continues even when this batch was rolled back and setError was called.
            database.endTransaction();
            setProgress("insertOm_PLanningKpi");
            // When isPlanning is set, the chain ends here and none of the discount tables are
            // reloaded.
            if (!isPlanning) {
                loadTableDiscBreak();
            }
        }
    }

    private void insertOm_PLanningItem(List<OM_Planning_item> data) {
        try {
            // This runs before the transaction begins, so it is not undone when inserting the new
            // rows fails.
            deleteTableWithName("OM_Planning_Item", null);
            database.beginTransactionNonExclusive();
            for (OM_Planning_item custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("CpnyCode", custom.getCpnyCode());
                value.put("ProductCode", custom.getProductCode());
                value.put("StartDate", custom.getStartDate());
                value.put("EndDate", custom.getEndDate());
                value.put("Status", custom.getStatus());
                value.put("SortNbr", custom.getSortNbr());
                value.put("Type", custom.getType());
                value.put("AVGTurnOver", custom.getAVGTurnOver());
                database.insert("OM_Planning_Item", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertOm_PLanningItem", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOm_PLanningItem");
            // Planning items are stored before the KPI rows. The KPI step then decides whether the
            // discount tables follow.
            loadTableOm_PLanningKPI();
        }
    }

    private void insertDiscSeq(List<DiscSeqs> data) {
        try {
            // Rows are added inside one transaction. An exception discards the whole batch, and
            // the chain still continues from the finally block.
            database.beginTransactionNonExclusive();
            for (DiscSeqs custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("Descr", custom.getDescr());
                value.put("Active", custom.getActive());
                value.put("BreakBy", custom.getBreakBy());
                value.put("DiscFor", custom.getDiscFor());
                value.put("StartDate", custom.getStartDate());
                value.put("EndDate", custom.getEndDate());
                value.put("ProAplForItem", custom.getProAplForItem());
                value.put("Status", custom.getStatus());
                database.insert("DiscSeq", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscSeq", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscSeq");
            // This is reached whether or not the DiscSeq rows were stored, which keeps the chain
            // moving after a failed batch.
            loadTableOm_PLanningItem();
        }
    }

    private void loadTableDiscBreak() {
        // With no arguments the constant is still parsed as a format pattern. It may contain no
        // specifier other than %%, or the format call throws before any request is built.
        final String urlDiscBreak = String.format(EndPoints.GET_TABLE_DISCBREAK);
        GsonRequest<DiscBreaksResponse> disBreakRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscBreak,
                null,
                DiscBreaksResponse.class,
                response -> {
                    // A null or empty list leaves the table's current rows in place and goes
                    // straight to the next table. Only a non-empty answer replaces the stored
                    // rows.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDB", "Load DiscBreak thanh cong", "true");
                        // The delete commits in its own transaction before the insert batch
                        // starts. If that batch then rolls back, the table stays empty rather than
                        // keeping its old rows.
                        deleteDiscBreak();
                        insertDiscBreak(response.getList());
                    } else {
                        setProgress("loadTableDiscBreak");
                        loadTableFreeItem();
                    }
                },
                error -> {
                    // A request or parse error ends the chain here. No later table is requested
                    // and loadSI_Cycle is not reached.
                    setError("loadTableDiscBreak", error.getMessage());
                }, getFragmentManager() , user.getAccessToken());

        disBreakRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // With caching off, every sync asks the server again instead of reusing an earlier
        // response.
        disBreakRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disBreakRequest, "main_activity_requests");
    }
    private void insertDiscBreak(List<DiscBreaks> data) {
        try {
            // All DiscBreak rows commit together. A thrown exception leaves none of them, on top
            // of the delete that already committed.
            database.beginTransactionNonExclusive();
            for (DiscBreaks custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("Descr", custom.getDescr());
                value.put("LineRef", custom.getLineRef());
                value.put("BreakAmt", custom.getBreakAmt());
                value.put("BreakQty", custom.getBreakQty());
                value.put("DiscAmt", custom.getDiscAmt());
                database.insert("DiscBreak", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscBreak", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscBreak");
            // The free-item step follows even when these rows were rolled back.
            loadTableFreeItem();
        }
    }

    private void loadTableFreeItem() {
        final String urlDiscOpg = String.format(EndPoints.GET_TABLE_DISC_FREEITEM);
        GsonRequest<DiscFreeItemResponse> disOpgRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscOpg,
                null,
                DiscFreeItemResponse.class,
                response -> {
                    // As with the other tables, an empty answer keeps the local free-item rows and
                    // moves on to DiscItem.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDFI", "Load DiscFreeItem thanh cong", "true");
                        // This delete is committed before insertDiscFreeItem runs, so a failed
                        // insert leaves the table empty.
                        deleteDiscFreeItem();
                        insertDiscFreeItem(response.getList());
                    } else {
                        setProgress("loadTableFreeItem");
                        loadTableDiscItem();
                    }
                },
                error -> {
                    setError("loadTableFreeItem", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        disOpgRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        disOpgRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disOpgRequest, "main_activity_requests");
    }
    private void insertDiscFreeItem(List<DiscFreeItems> data) {
        try {
            database.beginTransactionNonExclusive();
            for (DiscFreeItems custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("ProductCode", custom.getProductCode());
                value.put("LineRef", custom.getLineRef());
                value.put("Qty", custom.getQty());
                value.put("Unit", custom.getUnit());
                value.put("SiteFreeItem", custom.getSiteFreeItem());
                value.put("WhseLocFreeItem", custom.getWhseLocFreeItem());
                database.insert("DiscFreeItem", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscFreeItem", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscFreeItem");
            // The DiscItem step follows even when these rows were rolled back.
            loadTableDiscItem();
        }
    }

    private void loadTableDiscItem() {
        final String urlDiscOpg = String.format(EndPoints.GET_TABLE_DISC_ITEMS);
        GsonRequest<DiscItemsResponse> disOpgRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscOpg,
                null,
                DiscItemsResponse.class,
                response -> {
                    // An empty answer keeps the local DiscItem rows and continues with the item
                    // classes.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDI", "Load DiscItem thanh cong", "true");
                        deleteDiscItem();
                        insertDiscItem(response.getList());
                    } else {
                        setProgress("loadTableDiscItem");
                        loadTableDiscItemClass();
                    }
                },
                error -> {
                    setError("loadTableDiscItem", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        disOpgRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        disOpgRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disOpgRequest, "main_activity_requests");
    }
    private void insertDiscItem(List<DiscItems> data) {
        try {
            database.beginTransactionNonExclusive();
            for (DiscItems custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("ProductCode", custom.getProductCode());
                value.put("BundleOrItem", custom.getBundleOrItem());
                value.put("BundleQty", custom.getBundleQty());
                value.put("Unit", custom.getUnit());
                value.put("BundleAmt", custom.getBundleAmt());
                database.insert("DiscItem", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscItem", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscItem");
            // The item-class step follows even when these rows were rolled back.
            loadTableDiscItemClass();
        }
    }

    private void loadTableDiscItemClass() {
        final String urlDiscOpg = String.format(EndPoints.GET_TABLE_DISC_ITEMS_CLASS);
        GsonRequest<DiscItemClassesResponse> disOpgRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscOpg,
                null,
                DiscItemClassesResponse.class,
                response -> {
                    // An empty answer keeps the local DiscItemClass rows and continues with
                    // DiscCust.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDIC", "Load DiscItemClasses thanh cong", "true");
                        deleteDiscItemClasses();
                        insertDiscItemClasses(response.getList());
                    } else {
                        setProgress("loadTableDiscItemClass");
                        loadTableDiscCust();
                    }
                },
                error -> {
                    setError("loadTableDiscItemClass", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        disOpgRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        disOpgRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disOpgRequest, "main_activity_requests");
    }
    private void insertDiscItemClasses(List<DiscItemClasses> data) {
        try {
            database.beginTransactionNonExclusive();
            for (DiscItemClasses custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("ProductGroup", custom.getProductGroup());
                value.put("Unit", custom.getUnit());
                database.insert("DiscItemClass", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscItemClasses", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscItemClasses");
            // The DiscCust step follows even when these rows were rolled back.
            loadTableDiscCust();
        }
    }

    private void loadTableDiscCust() {
        final String urlDiscOpg = String.format(EndPoints.GET_TABLE_DISC_CUST);
        GsonRequest<DiscCustsResponse> disOpgRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscOpg,
                null,
                DiscCustsResponse.class,
                response -> {
                    // An empty answer keeps the local DiscCust rows and continues with the
                    // customer classes.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDC", "Load DiscCusts thanh cong", "true");
                        deleteDiscCusts();
                        insertDiscCusts(response.getList());
                    } else {
                        setProgress("loadTableDiscCust");
                        loadTableDiscCustClass();
                    }
                },
                error -> {
                    setError("loadTableDiscCust", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        disOpgRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        disOpgRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disOpgRequest, "main_activity_requests");
    }
    private void insertDiscCusts(List<DiscCusts> data) {
        try {
            database.beginTransactionNonExclusive();
            for (DiscCusts custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("CustID", custom.getCustID());
                database.insert("DiscCust", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscCusts", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscCusts");
            // The customer-class step follows even when these rows were rolled back.
            loadTableDiscCustClass();
        }
    }

    private void loadTableDiscCustClass() {
        final String urlDiscOpg = String.format(EndPoints.GET_TABLE_DISC_CUST_CLASS);
        GsonRequest<DiscCustClassesResponse> disOpgRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscOpg,
                null,
                DiscCustClassesResponse.class,
                response -> {
                    // An empty answer keeps the local DiscCustClass rows and continues with
                    // DiscCpny.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDCC", "Load DiscCustClasses thanh cong", "true");
                        deleteDiscCustClasses();
                        insertDiscCustClasses(response.getList());
                    } else {
                        setProgress("loadTableDiscCustClass");
                        loadTableDiscCpny();
                    }
                },
                error -> {
                    setError("loadTableDiscCustClass", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        disOpgRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        disOpgRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disOpgRequest, "main_activity_requests");
    }
    private void insertDiscCustClasses(List<DiscCustClasses> data) {
        try {
            database.beginTransactionNonExclusive();
            for (DiscCustClasses custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("ClassID", custom.getClassID());
                database.insert("DiscCustClass", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscCustClasses", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscCustClasses");
            // The DiscCpny step follows even when these rows were rolled back.
            loadTableDiscCpny();
        }
    }

    private void loadTableDiscCpny() {
        final String urlDiscOpg = String.format(EndPoints.GET_TABLE_DISC_COMPANY);
        GsonRequest<DiscCpnyResponse> disOpgRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscOpg,
                null,
                DiscCpnyResponse.class,
                response -> {
                    // An empty answer keeps the local DiscCpny rows and continues with DiscSetups.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDCC", "Load DiscCpny thanh cong", "true");
                        deleteDiscCpny();
                        insertDiscCpny(response.getList());
                    } else {
                        setProgress("loadTableDiscCpny");
                        loadTableDiscSetup();
                    }
                },
                error -> {
                    setError("loadTableDiscCpny", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        disOpgRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        disOpgRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disOpgRequest, "main_activity_requests");
    }
    private void insertDiscCpny(List<DiscCpny> data) {
        try {
            database.beginTransactionNonExclusive();
            for (DiscCpny custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("CpnyCode", custom.getCpnyCode());
                database.insert("DiscCpny", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscCpny", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscCpny");
            // The DiscSetups step follows even when these rows were rolled back.
            loadTableDiscSetup();
        }
    }

    private void loadTableDiscSetup() {
        // This is the only request here whose URL takes arguments: the user code and the current
        // day. The constant must hold exactly the specifiers these two values fill.
        final String urlDiscOpg = String.format(EndPoints.GET_TABLE_DISC_SETUP, user.getUserCode(), Utils.getCurrentDay());
        GsonRequest<DiscSetupsResponse> disOpgRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscOpg,
                null,
                DiscSetupsResponse.class,
                response -> {
                    // An empty answer keeps the local DiscSetups rows and goes straight to
                    // loadSI_Cycle.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDSU", "Load DiscSetups thanh cong", "true");
                        deleteDiscSetups();
                        insertDiscSetups(response.getList());
                    } else {
                        setProgress("loadTableDiscSetup");
                        loadSI_Cycle();
                    }
                },
                error -> {
                    setError("loadTableDiscSetup", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        disOpgRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        disOpgRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disOpgRequest, "main_activity_requests");
    }
    private void insertDiscSetups(List<DiscSetups> data) {
        try {
            database.beginTransactionNonExclusive();
            for (DiscSetups custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getId());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscType", custom.getDiscType());
                value.put("Sorted", custom.getSorted());
                value.put("Descr", custom.getDescr());
                database.insert("DiscSetups", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscSetups", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscSetups");
            // After DiscSetups the chain leaves the discount tables, whether or not this batch was
            // stored.
            loadSI_Cycle();
        }
    }

    /**
     * Clears the whole table in its own transaction. A failure shows a toast, rolls the delete
     * back and does not stop the caller, which still inserts the new rows on top of the old ones.
     */
    private void deleteDiscSetups() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscSetups", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteDiscCpny() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscCpny", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteDiscCustClasses() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscCustClass", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteDiscCusts() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscCust", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteDiscItemClasses() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscItemClass", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteDiscItem() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscItem", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteDiscFreeItem() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscFreeItem", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same pattern as the other delete methods. A failure here means the new DiscBreak rows are
     * added to whatever the table already holds.
     */
    private void deleteDiscBreak() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscBreak", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }
}
