/*
 * Shows a sales representative's daily plan report for one chosen day and can share it as an
 * image. The yyyy-MM-dd string in date drives every query; the date picker rewrites it along with
 * the edit box and showDate, but only the load button fills the shared list from the local SQLite
 * database. After each load the pager is rebuilt into three tabs that receive that list and date.
 * The share menu item turns the list, plus route, last-month and YTD lookups, into text, renders
 * it to a PNG and hands it to a chooser. Each query method wraps its read in its own non-exclusive
 * transaction on the one database handle.
 */
package com.evroro.dmsmms.ux.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.ReportPlan;
import com.evroro.dmsmms.entities.SalesRoute;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.ImageUtils;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ViewPagerAdapter;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All state lives in instance fields set up in initView, so every method except newInstance and
 * onCreate relies on onCreateView having run first.
 */
public class ReportDailyPlanFragment extends Fragment {
    /**
     * Day/month/year form of the chosen day, read only by getTextMail for the report heading; set
     * in initView and again by the picker listener.
     */
    private String showDate;
    /**
     * Built in initView and handed to the DatePickerDialog in onImgPickSelected, where it writes
     * the picked day back into date, showDate and the edit box.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener;

    private ViewPagerAdapter adapter;
    private TabLayout tab;
    private ViewPager viewPager;
    /**
     * Rows from the last loadReport call; cleared at the start of every load and again when a load
     * fails. An empty list blocks the share action in onPrepareOptionsMenu.
     */
    private List<ReportPlan> list;


    @BindView(R.id.btn_load)
    public Button btnLoad;

    @BindView(R.id.edt_date)
    public EditText edtDate;

    @BindView(R.id.img_pick)
    public ImageView imgPick;


    /**
     * Query form of the chosen day, year-month-day joined by "-", which onImgPickSelected splits
     * back into parts; it is empty only until initView runs.
     */
    private String date = "";

    /**
     * Stays true until a sync started from the load button succeeds. The bottom-bar sync in setTab
     * leaves it alone, so the next load press still syncs first.
     */
    private Boolean firstSync = true;

    /**
     * The arguments bundle is empty; nothing in this fragment reads arguments.
     */
    public static ReportDailyPlanFragment newInstance() {
        ReportDailyPlanFragment fragment = new ReportDailyPlanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opened in initView and shared by loadReport, getRouteInfo, getLastMonthSales, getYTD and
     * getListCustInfo.
     */
    private SQLiteDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment gets no onPrepareOptionsMenu call, so the share and refresh
        // items below would never be wired.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // After inflating, the host's toolbar is adjusted through casts to MainActivity, so the
        // fragment only works hosted by that activity; any other host throws ClassCastException
        // here.
        View view = inflater.inflate(R.layout.fragment_report_daily_plan, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Kế hoạch hằng ngày");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            // Back navigation from this screen goes to the report selection screen rather than
            // popping the back stack.
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onReportSelected();
            }
        });
        setTab();
        // Must run before setViewPager, which reads viewPager, tab, list and date that initView
        // assigns.
        initView(view);

        // The first pager is built from the still empty list, so the three tabs appear before any
        // data is loaded.
        setViewPager();
        return view;
    }

    /**
     * The first press syncs before loading: online, a sync dialog runs and only its success path
     * clears firstSync and loads; a failed sync shows a toast and leaves firstSync true, so the
     * next press syncs again. Offline, a warning with no-op callbacks is shown and nothing loads.
     * Once firstSync is false, each press loads the current date directly.
     */
    @OnClick(R.id.btn_load)
    void onBtnLoadClick() {
        if (firstSync) {
            if (Utils.checkNetwork(getContext()))
                ProgressSyncDialog.newInstance(false, "T", new SyncInterface() {
                    @Override
                    public void onSyncSuccess() {
                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thành công", MsgUtils.ToastLength.SHORT);
                        // Cleared before loading so later presses skip the sync step.
                        firstSync = false;
                        loadReport(date);
                    }

                    @Override
                    public void onSyncFail() {
                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thất bại", MsgUtils.ToastLength.SHORT);
                    }
                }).show(getFragmentManager(), "ProgressSyncDialog");
            else
                WarnDialog.newInstance(getString(R.string.No_network_connection), "Vui lòng bật 4G/3G/Wifi để tiếp tục", new PopupInterface() {
                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void warnDialog() {

                    }

                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }
                }).show(getFragmentManager(), "WarnDialog");
        } else
            loadReport(date);
    }

    /**
     * Opens the picker on today unless date already holds a value, in which case that day is
     * reopened.
     */
    @OnClick(R.id.img_pick)
    void onImgPickSelected() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // date must be exactly year-month-day; a different shape throws on the index or the parse.
        // The month part is lowered by one because Calendar and DatePickerDialog count months from
        // zero: a middle field of 03 gives month index 2.
        if (!date.equalsIgnoreCase("")) {
            String[] arr = date.split("-");
            day = Integer.parseInt(arr[2]);
            month = Integer.parseInt(arr[1]) - 1;
            year = Integer.parseInt(arr[0]);
        }
        new DatePickerDialog(getActivity(), R.style.MyDialogTheme, onDateSetListener,
                year, month, day).show();
    }

    /**
     * The date is quoted and put into the GetReportPlan resource template, and each result row
     * becomes a ReportPlan added to list in cursor order. Plan and executed values are rounded to
     * whole numbers as text and percent to two decimals; for example an ExeValue of 1234.6 is
     * stored as "1235" and a percent of 12.345 as "12.35" under a locale whose decimal mark is a
     * dot.
     */
    public void loadReport(String date_report) {
        list.clear();
        try {
            database.beginTransactionNonExclusive();
            // The single quotes turn the date into an SQL string literal for the template's format
            // placeholder.
            String st = String.format(getString(R.string.GetReportPlan), "'" + date_report + "'");
            Cursor cursor = database.rawQuery(st, null);
            ReportPlan reportPlan;
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                reportPlan = new ReportPlan();
                reportPlan.setType(cursor.getString(cursor.getColumnIndexOrThrow("Type")));
                reportPlan.setPlanCode(cursor.getString(cursor.getColumnIndexOrThrow("PlanCode")));
                reportPlan.setDescr(cursor.getString(cursor.getColumnIndexOrThrow("Descr")));
                reportPlan.setPlanValue(String.format("%.0f", cursor.getDouble(cursor.getColumnIndexOrThrow("PlanValue"))));
                reportPlan.setExePlan(String.format("%.0f", cursor.getDouble(cursor.getColumnIndexOrThrow("ExeValue"))));
                reportPlan.setPercent(String.format("%.2f", cursor.getDouble(cursor.getColumnIndexOrThrow("percent"))));
                // AVGTurnOver is kept as raw column text, stored through setMonth.
                reportPlan.setMonth(cursor.getString(cursor.getColumnIndexOrThrow("AVGTurnOver")));
                list.add(reportPlan);
            }
            // Marked successful before the cursor is closed; the finally block ends the
            // transaction either way.
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", "loadReport failed", e);
            // Rows read before the failure are dropped, so the tabs never show a partly read list.
            list.clear();
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tải dữ liệu thất bại", MsgUtils.ToastLength.SHORT);
        } finally {
            // endTransaction pairs with the begin above. The pager is rebuilt even when the query
            // failed, which then shows empty tabs.
            database.endTransaction();
            setViewPager();
        }
        setViewPager();
    }

    /**
     * Handles a reselected bottom-bar tab on the host. Navigation cases call the matching
     * MainActivity handler; once the fragment is detached getActivity() is null, and the
     * NullPointerException from the call is caught and printed.
     */
    private void setTab() {
        ((MainActivity) getActivity()).bottomBar.setOnTabReselectListener(tabId -> {
            switch (tabId) {
                case R.id.action_home:
                    try {
                        ((MainActivity) getActivity()).onHomeSelected();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.action_account:
                    try {
                        ((MainActivity) getActivity()).onAccountSelected();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.action_location:
                    try {
                        ((MainActivity) getActivity()).onMapSelected();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.action_notification:
                    try {
                        ((MainActivity) getActivity()).onNotificationSelected();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                // Same sync-or-warn flow as the load button, but success only shows a toast:
                // firstSync is not cleared and the list is not reloaded, so the shown data stays
                // until the next load.
                case R.id.action_sync:
                    if (Utils.checkNetwork(getContext()))
                        ProgressSyncDialog.newInstance(false, "T", new SyncInterface() {
                            @Override
                            public void onSyncSuccess() {
                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thành công", MsgUtils.ToastLength.SHORT);
                            }

                            @Override
                            public void onSyncFail() {
                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thất bại", MsgUtils.ToastLength.SHORT);
                            }
                        }).show(getFragmentManager(), "ProgressSyncDialog");
                    else
                        WarnDialog.newInstance(getString(R.string.No_network_connection), "Vui lòng bật 4G/3G/Wifi để tiếp tục", new PopupInterface() {
                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void warnDialog() {

                            }

                            @Override
                            public void yesOption() {

                            }

                            @Override
                            public void noOption() {

                            }
                        }).show(getFragmentManager(), "WarnDialog");
                    break;
            }
        });
    }

    /**
     * Every call builds a new adapter with three tabs in this order, each given the current list
     * and date plus one type key; PRODUCT and BRAND are the same Type values getTextMail filters
     * on. setupWithViewPager then takes the tab labels from the adapter's titles.
     */
    private void setViewPager() {
        // A new adapter on the child fragment manager makes the tabs get fresh fragments built
        // from the current list.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(ReportPlanViaKPIFragment.newInstance(list, "PRODUCT", date), "KPI theo SKU");
        adapter.addFrag(ReportPlanViaKPIFragment.newInstance(list, "BRAND", date), "Kế hoạch theo KPI");
        adapter.addFrag(ReportPlanViaKPIFragment.newInstance(list, "GENERAL", date), "KPI Chung");
        viewPager.setAdapter(adapter);
        tab.setupWithViewPager(viewPager);
    }

    /**
     * Binds the annotated views, sets today's date in both forms, finds the pager views, creates
     * the empty list, opens the database and builds the picker listener.
     */
    private void initView(View view) {
        ButterKnife.bind(this, view);
        date = Utils.getCurrentDay();
        showDate = Utils.getCurrentDayVN2();
        // The box shows the query form from date, not the day/month/year form in showDate.
        edtDate.setText(date);
        viewPager = view.findViewById(R.id.viewpager);
        tab = view.findViewById(R.id.tabs);
        list = new ArrayList<>();
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        // The picker's month is zero-based, so one is added, and month and day are padded to two
        // digits. Example: month index 2 and day 7 become "03" and "07", so date ends in "-03-07"
        // and showDate starts "07/03/". Picking a day only stores it; nothing is loaded until the
        // load button is pressed.
        onDateSetListener = (datePicker, year, monthOfYear, dayOfMonth) -> {
            if (edtDate != null) {
                monthOfYear = monthOfYear + 1;
                String month, day;
                if (monthOfYear < 10) {
                    month = "0" + monthOfYear;
                } else {
                    month = String.valueOf(monthOfYear);
                }
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                } else {
                    day = String.valueOf(dayOfMonth);
                }
                edtDate.setText(year + "-" + month + "-" + day);
                date = year + "-" + month + "-" + day;
                showDate = day + "/" + month + "/" + year;
            }
        };
    }

    /**
     * Builds the report text. The heading uses the active user, whose code and name are read with
     * no null check, and a route name. Next come the GENERALEX rows and the GENERAL rows other
     * than CALL, then last-month sales and the YTD block, then the PRODUCT rows and finally the
     * BRAND rows. Each value line shows executed over planned through Utils.formatCurrency1.
     */
    public String getTextMail() {
        User user = SettingsMy.getActiveUser(getActivity());
        SalesRoute salesRoute = getRouteInfo();
        // Default label, kept when the route lookup returns no name for the chosen day.
        String routeName = "Tuyến tự chọn";
        if (salesRoute != null && salesRoute.getRouteName() != null)
            routeName = salesRoute.getRouteName();
        String value = "BÁO CÁO NGÀY: " + showDate + "\n";
        value += "SR: " + user.getUserCode() + " - " + user.getName() + "\n";
        value += "Tuyến đi: " + routeName + "\n";
        for (int i = 0; i < list.size(); i++) {
            ReportPlan reportPlan = list.get(i);
            String planValue = reportPlan.getPlanValue();
            if (planValue.contains("."))
                planValue = planValue.replace(".", "");
            String exePlan = reportPlan.getExePlan();
            if (exePlan.contains("."))
                exePlan = exePlan.replace(".", "");
            // Rows of any other type, and GENERAL rows coded CALL, add nothing in this first pass.
            if (reportPlan.getType().equalsIgnoreCase("GENERALEX") ||
                    (reportPlan.getType().equalsIgnoreCase("GENERAL") && !reportPlan.getPlanCode().equalsIgnoreCase("CALL"))) {
                // A SELLOUT row with executed value above zero is labelled as executed sales.
                // Every other header row uses its own description. The parsing here expects a
                // digits-only string, which is why any "." is stripped above.
                if (reportPlan.getPlanCode().equalsIgnoreCase("SELLOUT") &&
                        Double.parseDouble(exePlan) > 0) {

                    // Example: exePlan "1500000" and planValue "2000000" parse to 1500000.0 and
                    // 2000000.0, and the line reads the executed-sales label, the first value
                    // formatted, a slash and the second.
                    value += "Doanh số thực hiện: " + Utils.formatCurrency1(Double.parseDouble(exePlan))
                             + " / " + Utils.formatCurrency1(Double.parseDouble(planValue)) + "\n";
                } else {
                    value += reportPlan.getDescr() + ": " +
                             Utils.formatCurrency1(Double.parseDouble(exePlan))
                             + " / " + Utils.formatCurrency1(Double.parseDouble(planValue)) + "\n";
                }
            }
        }
        // This reads TurnOverPre for the picked date.
        // The YTD block below uses the picked date.
        String avrSales = getLastMonthSales();
        String ytd = getYTD();
        value += "Doanh số tham khảo tháng trước: " + avrSales + "\n";
        value += ytd;
        // This heading is always added, even when no PRODUCT rows exist, unlike the brand heading
        // below.
        value += "\nKPI Theo SKU\n";

        // PRODUCT rows keep their list order and are numbered from 1, so three rows print as "1.
        // ", "2. " and "3. " before each description.
        List<ReportPlan> listKPISKU = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ReportPlan reportPlan = list.get(i);
            if (reportPlan.getType().equalsIgnoreCase("PRODUCT")) {
                listKPISKU.add(reportPlan);
            }
        }

        for (int i = 0; i < listKPISKU.size(); i++) {
            ReportPlan reportPlan = listKPISKU.get(i);
            String planValue = reportPlan.getPlanValue();
            if (planValue.contains("."))
                planValue = planValue.replace(".", "");
            String exePlan = reportPlan.getExePlan();
            if (exePlan.contains("."))
                exePlan = exePlan.replace(".", "");

            value += (i + 1) + ". " + reportPlan.getDescr() + ": " +
                    Utils.formatCurrency1(Double.parseDouble(exePlan))
                    + " / " + Utils.formatCurrency1(Double.parseDouble(planValue)) + "\n";
        }

        List<ReportPlan> listKPIBrand = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ReportPlan reportPlan = list.get(i);
            if (reportPlan.getType().equalsIgnoreCase("BRAND")) {
                listKPIBrand.add(reportPlan);
            }
        }
        // The brand heading is added only when at least one BRAND row exists.
        if (listKPIBrand.size() > 0)
            value += "\nKế hoạch theo KPI\n";
        for (int i = 0; i < listKPIBrand.size(); i++) {
            ReportPlan reportPlan = listKPIBrand.get(i);
            String planValue = reportPlan.getPlanValue();
            if (planValue.contains("."))
                planValue = planValue.replace(".", "");
            String exePlan = reportPlan.getExePlan();
            if (exePlan.contains("."))
                exePlan = exePlan.replace(".", "");

            value += (i + 1) + ". " + reportPlan.getDescr() + ": " +
                    Utils.formatCurrency1(Double.parseDouble(exePlan))
                    + " / " + Utils.formatCurrency1(Double.parseDouble(planValue)) + "\n";
        }
        return value;
    }

    /**
     * strftime reduces VisitDate to year-month-day so it can equal date. Each row overwrites the
     * same object, so with several matching routes the last row read wins. A fresh SalesRoute is
     * always returned, left unset when no row matches or the query fails.
     */
    public SalesRoute getRouteInfo() {
        SalesRoute salesRoute = new SalesRoute();
        try {
            database.beginTransactionNonExclusive();
            String sql = "select distinct rd.RouteID as RouteID, RouteName, DayofWeek from SalesRoute sr inner join RouteDetail rd on rd.RouteID = sr.RouteID where strftime('%Y-%m-%d', rd.VisitDate) = '" + date + "'";
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                salesRoute.setRouteID(cursor.getString(cursor.getColumnIndexOrThrow("RouteID")));
                salesRoute.setRouteName(cursor.getString(cursor.getColumnIndexOrThrow("RouteName")));
                salesRoute.setDayofWeek(cursor.getString(cursor.getColumnIndexOrThrow("DayofWeek")));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Throwable ignored) {
        }
        database.endTransaction();
        return salesRoute;
    }

    /**
     * SUM returns a single row, and turnOver stays 0 when the query fails. Unlike the other
     * lookups, the date is passed as a bound argument instead of being spliced into the SQL.
     */
    public String getLastMonthSales() {
        double turnOver = 0;
        try {
            database.beginTransactionNonExclusive();
            String sql = "select SUM(TurnOverPre) as TurnOverPre from RouteDetail where strftime('%Y-%m-%d', VisitDate) = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(date)});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                turnOver = cursor.getDouble(cursor.getColumnIndexOrThrow("TurnOverPre"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Throwable ignored) {
        }
        database.endTransaction();
        return Utils.formatCurrency1((turnOver));
    }

    /**
     * Fills three lines from a row of the GetTotalYTD resource: current-year YTD, previous-year
     * YTD and growth in percent, each formatted with Utils.formatCurrency. The labels drop "20"
     * from the year to get a short suffix; the previous-year label subtracts one before dropping
     * it. With several rows only the last row's text is kept; with none, or on failure, an empty
     * string is returned.
     */
    public String getYTD() {
        String email = "";
        try {
            try {
                database.beginTransactionNonExclusive();
                String stYTD = getString(R.string.GetTotalYTD);
                // getRouteInfo runs its own begin and end inside this transaction. The route ID
                // goes in unquoted while the date is quoted; a null route ID makes replace throw,
                // which the catch below absorbs, leaving the section empty.
                stYTD = stYTD.replace("@RouteID", getRouteInfo().getRouteID());
                stYTD = stYTD.replace("@VisitDate", "'" + date + "'");
                Cursor cursor = database.rawQuery(stYTD, null);
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    email = "YTD" + Utils.getYear().replace("20", "") + " trong tuyến: " +
                            Utils.formatCurrency(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("YTDCURR")))) + "\n";
                    email += "YTD" + String.valueOf(Integer.parseInt(Utils.getYear()) - 1).replace("20", "") + " trong tuyến: " +
                            Utils.formatCurrency(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("YTDLAST")))) + "\n";
                    email += "Tăng trưởng tuyến: " +
                            Utils.formatCurrency(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("GROW")))) + " %\n";
                }

                database.setTransactionSuccessful();
                cursor.close();
            } catch (Exception e) {
                Log.d("loadTotalYTD", e.getMessage());
            }
        } catch (Throwable ignored) {
        }
        // Runs after both catch blocks, so the transaction begun above is ended whether or not the
        // query worked.
        database.endTransaction();
        return email;
    }

    /**
     * Puts the salesman code, the date and the route ID, each quoted, into the
     * GetShareCustomerName template and maps every row to a Customer. On failure the customers
     * read so far are returned.
     */
    public List<Customer> getListCustInfo(User user, String routeID) {
        List<Customer> customerList = new ArrayList<>();
        String sql = getString(R.string.GetShareCustomerName);
        sql = sql.replace("@Salesman", "'" + user.getUserCode() + "'");
        sql = sql.replace("@VisitDate", "'" + date + "'");
        sql = sql.replace("@RouteID", "'" + routeID + "'");
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(sql, null);
            Customer customer;
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String CustID = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                String Name = cursor.getString(cursor.getColumnIndexOrThrow("CustName"));
                String Channel = cursor.getString(cursor.getColumnIndexOrThrow("CustClassCode"));
                String SubChannel = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
                String SiteCode = cursor.getString(cursor.getColumnIndexOrThrow("SiteCode"));
                String Address1 = cursor.getString(cursor.getColumnIndexOrThrow("Addr1"));
                String Address2 = cursor.getString(cursor.getColumnIndexOrThrow("Addr2"));
                String cpnyCode = cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"));
                double lat = cursor.getDouble(cursor.getColumnIndexOrThrow("Lat"));
                double lng = cursor.getDouble(cursor.getColumnIndexOrThrow("Lng"));
                String route = cursor.getString(cursor.getColumnIndexOrThrow("Route"));
                String provinceCode = cursor.getString(cursor.getColumnIndexOrThrow("ProvinceCode"));
                String channelType = cursor.getString(cursor.getColumnIndexOrThrow("Channel"));
                String colorType = cursor.getString(cursor.getColumnIndexOrThrow("Color"));
                String custTypeCode = cursor.getString(cursor.getColumnIndexOrThrow("CustTypeCode"));
                String distributor = cursor.getString(cursor.getColumnIndexOrThrow("UserRef"));
                String phone = cursor.getString(cursor.getColumnIndexOrThrow("Phone"));
                // The constructor arguments are positional and must follow its parameter order;
                // the two empty strings fill slots the query does not select, and phone is set
                // afterwards because it has no constructor slot.
                customer = new Customer(CustID, Name, Address1, Address2, lat, lng, cpnyCode, "", route, Channel, SubChannel, SiteCode, provinceCode, channelType, colorType, "", custTypeCode, distributor);
                customer.setPhone(phone);
                customerList.add(customer);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Throwable ignored) {
        }
        database.endTransaction();
        return customerList;
    }

    /**
     * Reuses two shared menu items: action_refresh gets the share icon and shares the report,
     * while action_delete gets the refresh icon and starts a sync. The remaining items listed here
     * are hidden, and both listeners are attached again on every prepare.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(true);
        menu.findItem(R.id.action_refresh).setIcon(R.drawable.ic_share_white);
        menu.findItem(R.id.action_refresh).setOnMenuItemClickListener(menuItem -> {
            // Sharing requires a prior load; an empty list only shows a warning with no-op
            // callbacks.
            if (list.isEmpty()) {
                WarnDialog.newInstance("Thông báo", "Vui lòng load dữ liệu trước khi chia sẻ", new PopupInterface() {
                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void warnDialog() {

                    }

                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }
                }).show(getFragmentManager(), "WarnDialog");
            } else {
                // getTextMail and shareImage need a context and activity, so a detached fragment
                // stops here and reports the click as unhandled.
                if (! isAdded()) return false;
                // Tạo bitmap
                String text = getTextMail();
                String fileName = "report_dmsapollo_" + Utils.getDayNBR() + ".png";

                // ImageUtils renders the report text into a PNG under this file name and returns
                // the saved path, which shareImage opens.
                String path = ImageUtils.createAndSaveTextBitmap(getContext(), text, fileName);

                // chia sẽ hình ảnh ngay lập tức:
                shareImage(path);
            }
            return true;
        });
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(true);
        menu.findItem(R.id.action_delete).setIcon(R.drawable.ic_refresh);
        menu.findItem(R.id.action_delete).setOnMenuItemClickListener(menuItem -> {
            // Starts a sync through the two-argument dialog factory with no-op callbacks; the list
            // and the tabs are not reloaded afterwards.
            ProgressSyncDialog.newInstance(true, new SyncInterface() {
                @Override
                public void onSyncSuccess() {
                }

                @Override
                public void onSyncFail() {
                }
            }).show(getFragmentManager(), "ProgressSyncDialog");
            return true;
        });
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    /**
     * Gives up with a log entry if the rendered file is missing. FileProvider.getUriForFile throws
     * IllegalArgumentException if the authority or the file's folder is not declared for the
     * provider, so both must match the app's provider setup. The read-grant flag lets the chosen
     * app open the content URI without storage permission.
     */
    private void shareImage(String path) {
        File imageFile = new File(path);

        // 1. Kiểm tra file tồn tại (Bắt buộc)
        if (!imageFile.exists()) {
            Log.e("ShareUtils", "File không tồn tại: " + path);
            return;
        }

        // 2. Tạo URI an toàn bằng FileProvider
        Uri photoURI = FileProvider.getUriForFile(
                getContext(),
                "com.evroro.dmsmms.dev.imageprovider",
                imageFile);

        if (photoURI != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            // Set type rõ ràng
            shareIntent.setType("image/png");

            //Đính kèm URI ảnh (Quan trọng nhất)
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);

            //  Cấp quyền đọc tạm thời cho ứng dụng nhận
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            //  Mở bảng chọn ứng dụng
            getActivity().startActivity(Intent.createChooser(shareIntent, "Chia sẻ hình ảnh qua..."));
        } else {
            Log.e("ShareUtils", "Không thể tạo Content Uri bằng FileProvider.");
        }
    }
}
