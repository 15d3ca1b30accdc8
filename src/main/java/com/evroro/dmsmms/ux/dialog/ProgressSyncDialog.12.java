package com.evroro.dmsmms.ux.dialog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.entities.CustomerInfo;
import com.evroro.dmsmms.entities.CustomerInfoResponse;
import com.evroro.dmsmms.entities.DayOfWork;
import com.evroro.dmsmms.entities.DayOfWorkResponse;
import com.evroro.dmsmms.entities.FrequencyResponse;
import com.evroro.dmsmms.entities.ItemSite;
import com.evroro.dmsmms.entities.ItemSiteResponse;
import com.evroro.dmsmms.entities.KPI_OverviewResponse;
import com.evroro.dmsmms.entities.KPI_Report;
import com.evroro.dmsmms.entities.KPI_ReportResponse;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.Notification;
import com.evroro.dmsmms.entities.NotificationResponse;
import com.evroro.dmsmms.entities.OrderSalesman;
import com.evroro.dmsmms.entities.OrderSalesmanResponse;
import com.evroro.dmsmms.entities.ReportSellOut;
import com.evroro.dmsmms.entities.ReportSellOutResponse;
import com.evroro.dmsmms.entities.RevenuesSalesmanResponse;
import com.evroro.dmsmms.entities.StepConfig;
import com.evroro.dmsmms.entities.StepConfigResponse;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.utils.Utils;
import java.util.List;

// Chain of server downloads that refresh local database tables, one step after another,
// and the helpers that store each response.
public class ProgressSyncDialog extends DialogFragment {
    public static List<LocationTracking> list;
    private SQLiteDatabase database;
    private User user;
    /**
     * This chooses the branch taken after KPI_Report and starts out false.
     */
    private boolean _isForecast = false;

    /**
     * This is the first step of the chain, and every load method follows the same pattern. When
     * data is present, old rows are deleted, new ones are inserted, and the insert's finally block
     * starts the next step. When there is no data, the old rows are kept and the next step starts
     * at once. A request error only calls setError and starts no further step.
     */
    private void loadRevenueSaleman() {
        String s = String.format(EndPoints.GET_RENEVUE_SALESMAN, user.getUserCode(), Utils.getCurrentDay());
        GsonRequest request = new GsonRequest<>(0, s, null, RevenuesSalesmanResponse.class, response -> {
            if (response != null && response.getRevenuesSalesman() != null) {
                insertLoc("SLRVN", "Load RevenueSaleman thanh cong", "true");
                // The delete runs before the insert, so the new rows replace the old ones instead
                // of adding to them.
                deleteRevenueSaleman();
                insertRevenueSaleman(response);
            } else {
                setProgress("loadRevenueSaleman");
                loadItemSite();
            }
        }, e -> setError("loadRevenueSaleman", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is turned off so that every sync fetches a fresh response instead of reusing a
        // stored one.
        request.setShouldCache(false);
        // All chain requests share this tag with the queue.
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * This stores a single revenue record, since the response carries one object and not a list.
     */
    private void insertRevenueSaleman(RevenuesSalesmanResponse response) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("Salesman", response.getRevenuesSalesman().getSalesman());
            values.put("Cycle", response.getRevenuesSalesman().getCycle());
            values.put("Total", response.getRevenuesSalesman().getTotal());
            database.insert("RevenueSalesman", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertRevenueSaleman", e.getMessage());
        } finally {
            // This runs even after an exception. Without setTransactionSuccessful the insert is
            // rolled back, but the chain still moves on to ItemSite after setError, so one failed
            // table does not halt the sync.
            database.endTransaction();
            setProgress("insertRevenueSaleman");
            loadItemSite();
        }
    }

    private void loadItemSite() {
        String s = String.format(EndPoints.GET_ITEM_SITE, user.getUserCode(), Utils.getCurrentDay());
        GsonRequest request = new GsonRequest<>(0, s, null, ItemSiteResponse.class, response -> {
            if (response != null && response.getList().size() > 0) {
                insertLoc("SLIS", "Load ItemSite thanh cong", "true");
                deleteItemSite();
                insertItemSite(response.getList());
            } else {
                setProgress("loadItemSite");
                loadCustomerInfo();
            }
        }, e -> setError("loadItemSite", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * All rows go into one transaction, so the table receives either the whole list or none of it.
     */
    private void insertItemSite(List<ItemSite> list) {
        try {
            database.beginTransactionNonExclusive();
            for (ItemSite site : list) {
                ContentValues values = new ContentValues();
                values.put("CpnyCode", site.getCpnyCode());
                values.put("ProductCode", site.getProductCode());
                // A value that fails to convert throws here, and the whole ItemSite batch is
                // rolled back, not just this row.
                values.put("QtyAvail", Double.valueOf(site.getQtyAvail()));
                database.insert("ItemSite", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertItemSite", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertItemSite");
            // CustomerInfo follows whether or not the ItemSite rows were stored.
            loadCustomerInfo();
        }
    }

    private void loadCustomerInfo() {
        String s = String.format(EndPoints.GET_CUSTOMER_INFO, user.getUserCode(), Utils.getCurrentDay(),
                user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(0, s, null, CustomerInfoResponse.class, response -> {
            if (response.getList().size() > 0) {
                insertLoc("SLIS", "Load CustomerInfo thanh cong", "true");
                deleteCustomerInfo();
                insertCustomerInfo(response.getList());
            } else {
                setProgress("loadCustomerInfo");
                // A non-empty customer code adds the OrderSalesman step before Frequency, and an
                // empty code skips it. insertCustomerInfo repeats this branch, so both places must
                // change together.
                if (!user.getCustomerCode().equalsIgnoreCase("")) {
                    setProgress("loadFrequency");
                    loadOrderSaleman();
                } else {
                    loadFrequency();
                }
            }
        }, e -> setError("loadCustomerInfo", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * All rows are inserted in one transaction. The next step is chosen in the finally block, so
     * it runs whether or not the insert succeeded.
     */
    private void insertCustomerInfo(List<CustomerInfo> list) {
        try {
            database.beginTransactionNonExclusive();
            for (CustomerInfo info : list) {
                ContentValues values = new ContentValues();
                values.put("CustCode", info.getCustCode());
                // Any one of these conversions failing rolls back every CustomerInfo row of this
                // response.
                values.put("AVG_AMOUNT", Double.valueOf(info.getaVG_AMOUNT()));
                values.put("Amount_1", Double.valueOf(info.getAmount_1()));
                values.put("Amount_2", Double.valueOf(info.getAmount_2()));
                values.put("Amount_3", Double.valueOf(info.getAmount_3()));
                values.put("AmountTotal", Double.valueOf(info.getAmountTotal()));
                values.put("NumOfMonth", info.getNumOfMonth());
                values.put("SKU", info.getsKU());
                values.put("SUMCurrent", Double.valueOf(info.getsUMCurrent()));
                values.put("FYLastYear", Double.valueOf(info.getFYLastYear()));
                values.put("IsIconDisplay", Double.valueOf(info.getIsIconDisplay()));
                database.insert("CustomerInfo", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertCustomerInfo", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertCustomerInfo");
            // This is the same customer-code branch as in loadCustomerInfo's empty path, so keep
            // the two in step.
            if (!user.getCustomerCode().equalsIgnoreCase("")) {
                setProgress("loadFrequency");
                loadOrderSaleman();
            } else {
                loadFrequency();
            }
        }
    }

    private void loadOrderSaleman() {
        String s = String.format(EndPoints.GET_ORDER_SALEMAN, user.getUserCode(), user.getCustomerCode());
        GsonRequest request = new GsonRequest<>(0, s, null, OrderSalesmanResponse.class, response -> {
            if (response.getList().size() > 0) {
                insertLoc("SLIS", "Load OrderSaleman thanh cong", "true");
                deleteOrderSaleman();
                insertOrderSaleman(response.getList());
            } else {
                // Unlike the other steps, an empty order list still clears the table, so orders
                // from an earlier sync are not kept.
                deleteOrderSaleman();
                setProgress("loadOrderSaleman");
                loadFrequency();
            }
        }, e -> setError("loadOrderSaleman", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * All rows are inserted in one transaction, and Frequency follows even if it fails.
     */
    private void insertOrderSaleman(List<OrderSalesman> list) {
        try {
            database.beginTransactionNonExclusive();
            for (OrderSalesman salesman : list) {
                ContentValues values = new ContentValues();
                values.put("ProductCode", salesman.getProductCode());
                values.put("Qty", salesman.getQty());
                values.put("QtyCS", salesman.getQtyCS());
                values.put("QtyEA", salesman.getQtyEA());
                values.put("OrderDate", salesman.getOrderDate());
                database.insert("OrderSalesman", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertOrderSaleman", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOrderSaleman");
            // Frequency follows whether or not the orders were stored.
            loadFrequency();
        }
    }

    private void loadFrequency() {
        // This request fills its format placeholder with an empty string, so no user or day value
        // is sent.
        String s = String.format(EndPoints.GET_FREQUENCY, "");
        GsonRequest request = new GsonRequest<>(0, s, null, FrequencyResponse.class, response -> {
            if (response.getList().size() > 0) {
                insertLoc("SLIS", "Load Frequency thanh cong", "true");
                deleteFrequency();
                insertFrequency(response.getList());
            } else {
                setProgress("loadFrequency");
                loadKPI_Overview();
            }
        }, e -> setError("loadFrequency", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void loadKPI_Overview() {
        String s = String.format(EndPoints.LOAD_KPI_OVERVIEW, user.getUserCode(), Utils.getCurrentDay(),
                user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(0, s, null, KPI_OverviewResponse.class, response -> {
            if (response.getList() != null && !response.getList().isEmpty()) {
                insertLoc("SLIS", "Load KPI_Overview thanh cong", "true");
                deleteKPI_Overview();
                insertKPI_Overview(response.getList());
            } else {
                setProgress("loadKPI_Overview");
                loadKPI_Report();
            }
        }, e -> setError("loadKPI_Overview", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void loadKPI_Report() {
        String s = String.format(EndPoints.LOAD_KPI_REPORT, user.getUserCode(), Utils.getCurrentDay(),
                user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(0, s, null, KPI_ReportResponse.class, response -> {
            if (response.getList().size() > 0) {
                insertLoc("SLIS", "Load KPI_Report thanh cong", "true");
                deleteKPI_Report();
                insertKPI_Report(response.getList());
            } else {
                setProgress("loadKPI_Report");
                // The forecast flag picks what follows KPI_Report: either the forecast detail, or
                // notices followed by DayOfWork. insertKPI_Report repeats this branch.
                if (_isForecast) {
                    getQuantityForecastDetail();
                } else {
                    getNotice();
                }
            }
        }, e -> setError("loadKPI_Report", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    public void getNotice() {
        String s = String.format(EndPoints.NOTIFICATION, user.getUserCode(), Utils.getCurrentDay());
        GsonRequest request = new GsonRequest<>(0, s, null, NotificationResponse.class, response -> {
            // Notices are merged rather than replaced. No delete runs first, and this step writes
            // no insertLoc entry.
            if (response.getNotifications() != null && response.getNotifications().size() > 0) {
                insertNotice(response.getNotifications());
            } else {
                setProgress("getNotice");
                loadDayOfWork();
            }
        }, e -> setError("getNotice", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * This runs in one transaction. A failure rolls back every notice added in this pass, and
     * DayOfWork still follows.
     */
    private void insertNotice(List<Notification> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                // Only notices not yet stored are inserted
                String s = "SELECT * FROM Notice WHERE Code = ?";
                if (database.rawQuery(s, new String[]{String.valueOf(list.get(i).getCode())}).getCount() <= 0) {
                    ContentValues values = new ContentValues();
                    values.put("Code", list.get(i).getCode());
                    values.put("Descr", list.get(i).getDescr());
                    values.put("BriefDescr", list.get(i).getNotification());
                    values.put("TotalDescr", list.get(i).getTotalDescr());
                    values.put("FromDate", list.get(i).getFromDate());
                    values.put("ToDate", list.get(i).getToDate());
                    values.put("Media", list.get(i).getImage());
                    // New notices start unread. Because codes already stored are skipped, a notice
                    // already on the device keeps its IsRead value.
                    values.put("IsRead", "false");
                    database.insert("Notice", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertNotice", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertNotice");
            // DayOfWork follows whether or not the notices were stored.
            loadDayOfWork();
        }
    }

    private void loadDayOfWork() {
        String s = String.format(EndPoints.LOAD_DAYOFWORK, Utils.getCurrentDay());
        GsonRequest request = new GsonRequest<>(0, s, null, DayOfWorkResponse.class, response -> {
            if (response.getItem() != null) {
                insertLoc("SLIS", "Load KPI_Overview thanh cong", "true");
                deleteDayOfWork();
                insertDayOfWork(response.getItem());
            } else {
                setProgress("loadDayOfWork");
                loadStepConfig();
            }
        }, e -> setError("loadDayOfWork", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * This writes one row for the current day. The previous row was removed by deleteDayOfWork in
     * a separate transaction just before.
     */
    private void insertDayOfWork(DayOfWork work) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("DayOfWork", work.getDayOfWork());
            values.put("DayOfCurrent", work.getDayOfCurrent());
            // A Process value that fails to convert rolls back the DayOfWork row. Because the old
            // row was already deleted, the table is then left without one.
            values.put("Process", Float.valueOf(work.getProcess()));
            // This stores the same Utils.getCurrentDay() value that loadDayOfWork put into the
            // request URL.
            values.put("CurrentDay", Utils.getCurrentDay());
            database.insert("DayOfWork", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDayOfWork", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDayOfWork");
            loadStepConfig();
        }
    }

    private void loadStepConfig() {
        // The endpoint is used as it stands, with no user, company or day values formatted in.
        String s = EndPoints.GET_STEPCONFIG;
        GsonRequest request = new GsonRequest<>(0, s, null, StepConfigResponse.class, response -> {
            if (response.getList() != null && response.getList().size() > 0) {
                insertLoc("SLSC", "Load StepConfig thanh cong", "true");
                deleteStepConfig();
                insertStepConfig(response.getList());
            } else {
                setProgress("loadStepConfig");
                loadReportSellOut();
            }
        }, e -> setError("loadStepConfig", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Each config is stored as integers in one transaction. ReportSellOut follows whatever the
     * outcome.
     */
    private void insertStepConfig(List<StepConfig> list) {
        try {
            database.beginTransactionNonExclusive();
            for (StepConfig config : list) {
                ContentValues values = new ContentValues();
                // A value that fails to convert throws here and rolls back every StepConfig row of
                // this response.
                values.put("Checkin", Integer.valueOf(config.getCheckin()));
                values.put("Feedback", Integer.valueOf(config.getFeedback()));
                values.put("Merchandizing", Integer.valueOf(config.getMerchandizing()));
                values.put("OutletPicsTracking", Integer.valueOf(config.getOutletPicsTracking()));
                values.put("POSM", Integer.valueOf(config.getPOSM()));
                values.put("CheckCountStock", Integer.valueOf(config.getCheckCountStock()));
                values.put("Orders", Integer.valueOf(config.getOrders()));
                values.put("Shipping", Integer.valueOf(config.getShipping()));
                database.insert("StepConfig", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertStepConfig", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertStepConfig");
            loadReportSellOut();
        }
    }

    private void loadReportSellOut() {
        String s = String.format(EndPoints.GET_REPORTSELLOUT, user.getUserCode(), user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(0, s, null, ReportSellOutResponse.class, response -> {
            if (response.getList() != null && !response.getList().isEmpty()) {
                insertLoc("SRSO", "Load ReportSellOut thanh cong", "true");
                deleteReportSellOut();
                insertReportSellOut(response.getList());
            } else {
                setProgress("loadReportSellOut");
                // Both paths out of ReportSellOut continue to getTableOM_DisplaySalesman.
                getTableOM_DisplaySalesman();
            }
        }, e -> setError("loadReportSellOut", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * All rows are inserted in one transaction. getTableOM_DisplaySalesman follows whether or not
     * the insert succeeded.
     */
    private void insertReportSellOut(List<ReportSellOut> list) {
        try {
            database.beginTransactionNonExclusive();
            for (ReportSellOut out : list) {
                ContentValues values = new ContentValues();
                values.put("ProductCode", out.getProductCode());
                values.put("ProductName", out.getProductName());
                values.put("PrevQuantity", out.getPrevQuantity());
                values.put("PrevSales", out.getPrevSales());
                values.put("CurQuantity", out.getCurQuantity());
                values.put("CurSales", out.getCurSales());
                values.put("L3MQuantity", out.getL3MQuantity());
                values.put("L3MSales", out.getL3MSales());
                values.put("L3MCoverage", out.getL3MCoverage());
                values.put("L6MQuantity", out.getL6MQuantity());
                values.put("L6MSales", out.getL6MSales());
                values.put("L6MCoverage", out.getL6MCoverage());
                values.put("PrevCoverage", out.getPrevCoverage());
                values.put("CurCoverage", out.getCurCoverage());
                database.insert("ReportSellOut", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertReportSellOut", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertReportSellOut");
            // This continues to getTableOM_DisplaySalesman even when the insert failed.
            getTableOM_DisplaySalesman();
        }
    }

    private void deleteDayOfWork() {
        try {
            database.beginTransactionNonExclusive();
            // This clears every row and commits in its own transaction. If insertDayOfWork then
            // fails, the old row is not restored.
            database.delete("DayOfWork", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors here show a toast instead of calling setError, and the caller goes on to
            // insertDayOfWork regardless.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * All rows are inserted in one transaction and stamped with the sync day in CurrentDay.
     */
    private void insertKPI_Report(List<KPI_Report> list) {
        try {
            database.beginTransactionNonExclusive();
            for (KPI_Report report : list) {
                ContentValues values = new ContentValues();
                values.put("KPICode", report.getKpiCode());
                values.put("Descr", report.getDescr());
                values.put("SortNbr", report.getSortNbr());
                values.put("Target", report.getTarget());
                values.put("Process", report.getProcess());
                // This is the same day value that loadKPI_Report put into the request URL.
                values.put("CurrentDay", Utils.getCurrentDay());
                database.insert("KPI_Report", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertKPI_Report", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertKPI_Report");
            // This is the same forecast branch as in loadKPI_Report's empty path, so keep the two
            // in step.
            if (_isForecast) {
                getQuantityForecastDetail();
            } else {
                getNotice();
            }
        }
    }
}
