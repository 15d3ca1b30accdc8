/*
 * Shows the current month's forecast summary screen. On view creation it configures the host
 * MainActivity's toolbar and bottom bar, reads the current month's row from SetupQuantityForecast
 * in the local SQLite database, and derives the share of working days already elapsed. It then
 * loads the KPI rows and hands them, together with that share, to KPIForecastSummaryAdapter, so
 * loadDataInfo must run before getListProduct. The confirm button opens the detail screen and
 * reloads the list when that screen reports back. The sync button asks for confirmation, checks
 * the network and opens a sync progress dialog. The host must be MainActivity, because its fields
 * and methods are reached by casting.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.KPIForecast;
import com.evroro.dmsmms.entities.SetupQuantityForecast;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.KPIForecastSummaryAdapter;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.evroro.dmsmms.ux.dialog.YesNoDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class ForecastQuantitySummaryFragment extends Fragment {

    @BindView(R.id.recycleview_forecast_overview)
    public RecyclerView recyclerViewCustomer;

    @BindView(R.id.forecast_btn_confirm)
    public Button btnConfirm;

    @BindView(R.id.forecast_btn_sync)
    public Button btnSync;

    @BindView(R.id.forecast_bottom)
    public LinearLayout bottomLayout;

    /**
     * Opened in initView and used for both reads; each query is wrapped in a non-exclusive
     * transaction that is ended in a finally block.
     */
    private SQLiteDatabase database;
    /**
     * Filled by getListProduct, cleared on each reload, and shared with the adapter built from it.
     */
    private List<KPIForecast> listKPI;
    private KPIForecastSummaryAdapter adapter;
    /**
     * Holds the last matching setup row; its MonthCode stays null when the current month has no
     * row, which is how loadDataInfo detects a missing setup.
     */
    SetupQuantityForecast setupInfo;
    /**
     * Set by newInstance and restored from the arguments. It decides whether the activity's bottom bar is shown.
     */
    boolean isOpenNoti = false;
    /**
     * Percentage of elapsed working days, set by loadDataInfo; stays 0 if there is no setup row,
     * the device is below Android O, or parsing the period dates fails.
     */
    double processMonth = 0;

    public static ForecastQuantitySummaryFragment newInstance(boolean isOpenNoti) {
        ForecastQuantitySummaryFragment fragment = new ForecastQuantitySummaryFragment();
        // The flag goes into the arguments so onCreate can restore it after the system re-creates
        // the fragment; the field is also set directly for this first instance.
        Bundle arguments=new Bundle();
        arguments.putBoolean("isOpenNoti", isOpenNoti);
        fragment.setArguments(arguments);
        fragment.isOpenNoti = isOpenNoti;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the fallback when the key is absent.
            isOpenNoti = getArguments().getBoolean("isOpenNoti", isOpenNoti);
        }
        // Lets onPrepareOptionsMenu hide the activity's menu items while this screen is shown.
        setHasOptionsMenu(true);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forecast_quantity_summary, container, false);
        ((MainActivity)getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).txtTitle.setText("Dự báo sản lượng");
        ((MainActivity)getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity)getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
        if (isOpenNoti) {
            ((MainActivity)getActivity()).bottomBar.setVisibility(View.VISIBLE);
        } else {
            ((MainActivity)getActivity()).bottomBar.setVisibility(View.GONE);
        }
        ((MainActivity)getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Order matters: initView binds the views and opens the database that loadDataInfo and
        // getListProduct use, and loadDataInfo sets processMonth before getListProduct builds the
        // adapter with it.
        setTab();
        initView(rootView);
        loadDataInfo();
        getListProduct();
        return rootView;
    }

    private void initView(View v){
        ButterKnife.bind(this, v);
        database = Database.initDatabase(getActivity() , "dmsapollo.db");
        listKPI = new ArrayList<>();
        recyclerViewCustomer = v.findViewById(R.id.recycleview_forecast_overview);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the list take its height from its items; with nested scrolling off,
        // the list does not coordinate its scrolling with a scrolling parent.
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewCustomer.setLayoutManager(mLayoutManager);
        recyclerViewCustomer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCustomer.setHasFixedSize(true);
        recyclerViewCustomer.setNestedScrollingEnabled(false);
    }

    private void setTab(){
        ((MainActivity)getActivity()).bottomBar.setOnTabReselectListener(tabId -> {
            switch (tabId) {
                case R.id.action_home:
                    // A NullPointerException, such as when getActivity() returns null after the
                    // fragment is detached, is printed instead of crashing; the other tabs do the
                    // same.
                    try {
                        ((MainActivity)getActivity()).onHomeSelected();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.action_location:
                    try {
                        ((MainActivity)getActivity()).onMapSelected();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.action_notification:
                    try {
                        ((MainActivity)getActivity()).onNotificationSelected();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.action_account:
                    try {
                        ((MainActivity)getActivity()).onAccountSelected();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.action_sync:
                    // The result is reported only as a toast; the list is not reloaded after this
                    // sync.
                    ProgressSyncDialog.newInstance(new SyncInterface() {
                        @Override
                        public void onSyncSuccess() {
                            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thành công", MsgUtils.ToastLength.SHORT);
                        }

                        @Override
                        public void onSyncFail() {
                            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thất bại", MsgUtils.ToastLength.SHORT);

                        }
                    }).show(getFragmentManager(), "ProgressSyncDialog");
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Runs the KPI summary query from the string resource and turns each row into a KPIForecast
     * whose seven fields are copied as strings from the named columns.
     */
    private void getListProduct() {
        try {
            listKPI.clear();
            database.beginTransactionNonExclusive();
            String query = String.format(getString(R.string.GetListKPIForecastSummary));
            Cursor c = database.rawQuery(query, null);
            // Rows are visited by position from 0 to getCount() - 1; an empty result leaves
            // listKPI empty.
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);

                KPIForecast kpi = new KPIForecast();
                kpi.setKpiCode(c.getString(c.getColumnIndexOrThrow("KPICode")));
                kpi.setDescr(c.getString(c.getColumnIndexOrThrow("Descr")));
                kpi.setTarget(c.getString(c.getColumnIndexOrThrow("Target")));
                kpi.setMtd(c.getString(c.getColumnIndexOrThrow("MTD")));
                kpi.setForecast(c.getString(c.getColumnIndexOrThrow("Forecast")));
                kpi.setmTarget(c.getString(c.getColumnIndexOrThrow("MTarget")));
                kpi.setfTarget(c.getString(c.getColumnIndexOrThrow("FTarget")));
                listKPI.add(kpi);
            }
            // Marked successful only if every row was read; on any exception the error text is
            // toasted and the transaction is ended without it.
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            // The adapter is rebuilt here on success and failure alike, so after an error the list
            // shows whatever rows were read before it, possibly none; item clicks do nothing.
            database.endTransaction();
            adapter = new KPIForecastSummaryAdapter(listKPI, processMonth, item -> {

            });
            recyclerViewCustomer.setAdapter(adapter);
        }
    }

    /**
     * Reads the current month's setup row, then, on Android O and later, computes processMonth and
     * hides the sync button outside the sync window.
     */
    private void loadDataInfo() {
        setupInfo = new SetupQuantityForecast();
        try {
            database.beginTransactionNonExclusive();
            // The month code from Utils.getCurrentMonthAndYear is concatenated into the query; if
            // several rows match, the loop leaves the last one in setupInfo.
            Cursor c = database.rawQuery("SELECT * FROM SetupQuantityForecast WHERE MonthCode = '"+Utils.getCurrentMonthAndYear()+"'", null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                setupInfo.setMonthCode(c.getString(c.getColumnIndexOrThrow("MonthCode")));
                setupInfo.setFromDate(c.getString(c.getColumnIndexOrThrow("FromDate")));
                setupInfo.setToDate(c.getString(c.getColumnIndexOrThrow("ToDate")));
                setupInfo.setSrfromDate(c.getString(c.getColumnIndexOrThrow("SRFromDate")));
                setupInfo.setSrtoDate(c.getString(c.getColumnIndexOrThrow("SRToDate")));
                setupInfo.setNotification(c.getString(c.getColumnIndexOrThrow("Notification")));
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            // No setup for the current month: warn and leave (this return also drops any pending error)
            if (setupInfo.getMonthCode() == null) {
                // The dialog's warnDialog callback goes back from this screen; its other callbacks
                // do nothing.
                WarnDialog.newInstance("Thông báo", "Không có thông tin dự báo sản lượng", new PopupInterface() {
                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void warnDialog() {
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }
                }).show(getFragmentManager(), "WarnDialog");
                return;
            }
        }

        try {
            // Below Android O the java.time block is skipped, so processMonth stays 0 and the sync
            // button stays visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                LocalDate startDate = LocalDate.parse(setupInfo.getFromDate(), formatter);
                LocalDate dt = LocalDate.parse(setupInfo.getFromDate(), formatter);
                int countWd = 0;
                // Counts Sundays from FromDate up to and including today; if today is before
                // FromDate the loop does not run and the count is 0.
                while (!dt.isAfter(today)) {
                    if (dt.getDayOfWeek() == DayOfWeek.SUNDAY) {
                        countWd++;
                    }
                    dt = dt.plusDays(1);
                }

                // Only day-of-month numbers are subtracted, so the result is meaningful when
                // FromDate, ToDate and today lie in the same month.
                double nup = today.getDayOfMonth() - startDate.getDayOfMonth() - countWd;
                LocalDate endDate = LocalDate.parse(setupInfo.getToDate(), formatter);
                LocalDate dtAll = LocalDate.parse(setupInfo.getFromDate(), formatter);
                int countWdAll = 0;
                while (!dtAll.isAfter(endDate)) {
                    if (dtAll.getDayOfWeek() == DayOfWeek.SUNDAY) {
                        countWdAll++;
                    }
                    dtAll = dtAll.plusDays(1);
                }

                // Percentage of working days (Sundays excluded) already passed in the forecast period
                double dup = endDate.getDayOfMonth() - startDate.getDayOfMonth() - countWdAll + 1;
                // Example: a period from day 1 to day 30 containing 4 Sundays gives dup = 30 - 1 -
                // 4 + 1 = 26; on day 15 with 2 Sundays passed, nup = 15 - 1 - 2 = 12, so
                // processMonth = 12 / 26 * 100, about 46.15 after rounding to 2 places.
                processMonth = Utils.roundTo((nup/dup) * 100, 2);

                // SRFromDate and SRToDate bound the window, inclusive at both ends, in which the
                // sync button stays visible; outside it the button is hidden.
                LocalDate sDate = LocalDate.parse(setupInfo.getSrfromDate(), formatter);
                LocalDate eDate = LocalDate.parse(setupInfo.getSrtoDate(), formatter);
                if (today.isBefore(sDate) || today.isAfter(eDate)) {
                    btnSync.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any parse failure, such as a null or malformed date, is shown as a toast, and
            // whatever was set before it is kept.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the detail screen through MainActivity; the callback reloads the KPI list from the
     * database whatever the isSuccess flag says.
     */
    @OnClick(R.id.forecast_btn_confirm)
    void onClickSave() {
        ((MainActivity) getActivity()).onForecastQuantityDetailSelected(isOpenNoti, isSuccess -> getListProduct());
    }

    @OnClick(R.id.forecast_btn_sync)
    void onClickSync() {
        // Asks for confirmation first; only the yes option checks connectivity and then either
        // starts the sync dialog or warns that no network is available.
        YesNoDialog.newInstance("Thông báo", "Bạn có muốn đồng bộ dữ liệu không?", new PopupInterface() {
            @Override
            public void successDialog() {

            }

            @Override
            public void warnDialog() {

            }

            @Override
            public void yesOption() {
                // Utils.checkNetwork decides between the sync progress dialog and the no-network
                // warning, whose callbacks do nothing.
                if (Utils.checkNetwork(getContext())) {
                    ProgressSyncDialog.newInstance(false, true, new SyncInterface() {
                        @Override
                        public void onSyncSuccess() {
                            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thành công", MsgUtils.ToastLength.SHORT);

                        }

                        @Override
                        public void onSyncFail() {
                            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thất bại", MsgUtils.ToastLength.SHORT);

                        }
                    }).show(getFragmentManager(), "ProgressSyncDialog");
                } else {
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
                }
            }

            @Override
            public void noOption() {

            }
        }, "Có", "Không").show(getFragmentManager(), "WarnDialog");
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides six of the activity's menu items; findItem returns null for an id absent from the
        // menu, so the activity's menu must contain all six.
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);

    }
}
