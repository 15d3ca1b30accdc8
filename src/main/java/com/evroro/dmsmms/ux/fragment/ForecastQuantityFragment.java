/*
 * Shows a per-product monthly quantity forecast screen backed by a local SQLite database, and
 * saves the forecasts the user enters. onCreateView configures the host MainActivity's toolbar and
 * bottom bar. loadDataInfo then reads the current month's setup row and computes working-day
 * counts, month progress and the isEdit flag. getListProduct uses that month code, isEdit and
 * processMonth to build the product list and adapter, so it must run after loadDataInfo. Tapping a
 * row opens QtyForecastDialog and writes its result back into listProduct, the search box filters
 * the adapter, and the confirm button stores the non-empty forecasts in QuantityForecastDetail
 * inside one transaction before leaving the screen.
 */
package com.evroro.dmsmms.ux.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Product;
import com.evroro.dmsmms.entities.ProductForecast;
import com.evroro.dmsmms.entities.SetupQuantityForecast;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.CheckQtyInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ForecastQuantityReportAdapter;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.dialog.QtyForecastDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class ForecastQuantityFragment extends Fragment {
    @BindView(R.id.tv_forecast_process)
    public TextView tvProcess;
    @BindView(R.id.tv_forecast_title_current_month)
    public TextView tvTitleCrrMonth;
    @BindView(R.id.tv_forecast_title_last_month)
    public TextView tvTitleLastMonth;

    @BindView(R.id.recycleview_forecast_overview)
    public RecyclerView recyclerViewCustomer;
    @BindView(R.id.search_forecast_input)
    public TextInputLayout searchInput;
    @BindView(R.id.forecast_bottom)
    public LinearLayout bottomLayout;
    @BindView(R.id.tv_forecast_month)
    public TextView tvForecastMonth;
    @BindView(R.id.tv_forecast_work_day_past)
    public TextView tvWorkDayPast;
    @BindView(R.id.tv_forecast_work_day_current)
    public TextView tvWorkDayMonth;

    @BindView(R.id.tv_forecast_total_work)
    public TextView tvTotalWorkTitle;

    /**
     * Opened in initView. Every read and write in this fragment runs on it between a
     * beginTransaction call and endTransaction.
     */
    private SQLiteDatabase database;
    @BindView(R.id.forecast_btn_confirm)
    public Button btnConfirm;

    /**
     * Recreated on each getListProduct call and null until then, which is why the search watcher
     * checks it before filtering.
     */
    private ForecastQuantityReportAdapter quantityReportAdapter;
    /**
     * Shared by the adapter, the quantity dialog callback and onClickSave. The dialog writes
     * forecasts into these same objects, and the save reads them back from here.
     */
    private List<ProductForecast> listProduct;
    /**
     * Filled by loadDataInfo. A null month code means no setup row exists for the current month.
     */
    SetupQuantityForecast setupInfo;
    private User user;
    /**
     * Set only on API 26 and above, and true only when today lies within the SR date range, both
     * ends inclusive. It is passed to the adapter and decides whether the confirm bar shows.
     */
    private boolean isEdit = false;
    /**
     * Share of elapsed working days, as a percentage rounded to two places. It stays 0 when the
     * calculation is skipped or fails.
     */
    double processMonth = 0;

    boolean isOpenNoti = false;
    /**
     * Guards against opening a second quantity dialog while one is showing. Both dialog callbacks
     * reset it.
     */
    boolean isShowDialogQty = false;

    /**
     * The flag is kept in the arguments bundle, so it survives when the fragment is recreated.
     */
    public static ForecastQuantityFragment newInstance(boolean isOpenNoti) {
        ForecastQuantityFragment fragment = new ForecastQuantityFragment();
        Bundle args = new Bundle();
        args.putBoolean("isOpenNoti", isOpenNoti);
        fragment.setArguments(args);
        // Setting the field directly as well means it holds before onCreate reads it back from the
        // arguments.
        fragment.isOpenNoti = isOpenNoti;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setHasOptionsMenu(true);
        // A recreated fragment's field starts false, so the flag is restored here, defaulting to
        // false if the key is absent.
        if (getArguments() != null) isOpenNoti = getArguments().getBoolean("isOpenNoti", false);
        // The active user supplies UserCode when onClickSave inserts a new forecast row.
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_forecast_quantity, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Dự báo sản lượng");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);

        // The bottom navigation bar is shown only when the screen was opened with isOpenNoti set.
        if (isOpenNoti)
            ((MainActivity) getActivity()).bottomBar.setVisibility(View.VISIBLE);
        else
            ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);

        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().onBackPressed();
            }
        });

        setTab();

        // initView must come first because it binds the views and opens the database. loadDataInfo
        // must precede getListProduct, since the product query needs setupInfo's month code and
        // the adapter captures isEdit and processMonth.
        initView(view);
        loadDataInfo();
        getListProduct();
        eventSearch();

        return view;
    }

    private void initView(View view) {
        // Binding must happen before any @BindView field is touched, including in loadDataInfo and
        // eventSearch.
        ButterKnife.bind(this, view);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        listProduct = new ArrayList<>();

        // Replaces the ButterKnife-bound reference with the view found under the same id before
        // the layout manager is attached.
        recyclerViewCustomer = (RecyclerView) view.findViewById(R.id.recycleview_forecast_overview);
        LinearLayoutManager mLayoutManagerr = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManagerr.setAutoMeasureEnabled(true);
        recyclerViewCustomer.setLayoutManager(mLayoutManagerr);
        recyclerViewCustomer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCustomer.setHasFixedSize(true);
        recyclerViewCustomer.setNestedScrollingEnabled(false);
    }

    /**
     * Handles reselection of a bottom-bar tab. Four tabs call MainActivity navigation methods,
     * catching the NullPointerException thrown when getActivity() returns null. The sync tab opens
     * ProgressSyncDialog and toasts its outcome.
     */
    private void setTab() {
        ((MainActivity) getActivity()).bottomBar.setOnTabReselectListener(tabId -> {
            switch (tabId){
                case R.id.action_home:
                    try {
                        ((MainActivity) getActivity()).onHomeSelected();
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.action_account:
                    try {
                        ((MainActivity) getActivity()).onAccountSelected();
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.action_notification:
                    try {
                        ((MainActivity) getActivity()).onNotificationSelected();
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.action_location:
                    try {
                        ((MainActivity) getActivity()).onMapSelected();
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.action_sync:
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
            }
        });

    }

    /**
     * Rebuilds listProduct from the query held in the GetListProductForecastQuantity string
     * resource, turning each row into a ProductForecast. Any exception, such as a non-numeric
     * SRValue, is toasted and stops the loop, leaving only the rows read so far.
     */
    private void getListProduct() {
        Cursor cursor = null;
        try {

            // Clearing first keeps a repeated call from duplicating rows.
            listProduct.clear();
            database.beginTransactionNonExclusive();
            // The month code is substituted into the query text with String.format, not passed as
            // a bind argument.
            String query_list_product = String.format(getString(R.string.GetListProductForecastQuantity), setupInfo.getMonthCode());
            cursor = database.rawQuery(query_list_product, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                ProductForecast item = new ProductForecast();
                item.setCode(cursor.getString(cursor.getColumnIndexOrThrow("ProductCode")));
                item.setDescr(cursor.getString(cursor.getColumnIndexOrThrow("ProductName")));
                item.setAvgl3m(cursor.getString(cursor.getColumnIndexOrThrow("L3MQuantity")));
                item.setAvgl6m(cursor.getString(cursor.getColumnIndexOrThrow("L6MQuantity")));
                item.setQuantityLast(cursor.getString(cursor.getColumnIndexOrThrow("PrevQuantity")));
                item.setQuantityCurrent(cursor.getString(cursor.getColumnIndexOrThrow("CurQuantity")));

                // Example: ASMValue "0" and SRValue "12" give a forecast of "12". If both are 0,
                // the forecast is an empty string, which onClickSave skips.
                int sr_quantity = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("SRValue")));
                int asm_quantity = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("ASMValue")));

                // The ASM value takes precedence over the SR value
                if (asm_quantity > 0) item.setQuantityForecast(String.valueOf(asm_quantity));
                else if (sr_quantity > 0) item.setQuantityForecast(String.valueOf(sr_quantity));
                else item.setQuantityForecast("");

                listProduct.add(item);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) cursor.close();
            database.endTransaction();
            // Built in finally so that a list still appears after a failed read, holding whatever
            // rows were added. isEdit and processMonth are captured at this point.
            quantityReportAdapter = new ForecastQuantityReportAdapter(
                    listProduct,
                    isEdit,
                    processMonth,
                    index -> {
                        if (!isShowDialogQty) {
                            isShowDialogQty = true;
                            // The index the adapter passes is used directly on listProduct to pick
                            // the product shown in the dialog.
                            QtyForecastDialog.newInstance(listProduct.get(index),
                                    new CheckQtyInterface() {
                                        @Override
                                        public void onQtyChecked(Product product, String quantity, String seName, double discount_vnd, double total_vnd) {
                                            isShowDialogQty = false;
                                            // Only the quantity from the dialog is used. It is
                                            // written into the shared item and only that row is
                                            // redrawn.
                                            listProduct.get(index).setQuantityForecast(quantity);
                                            quantityReportAdapter.notifyItemChanged(index);
                                        }

                                        @Override
                                        public void onBack() {
                                            isShowDialogQty = false;
                                        }
                                    }
                            ).show(getFragmentManager(), "WarnDialog");
                        }
                    }
            );
            recyclerViewCustomer.setAdapter(quantityReportAdapter);
        }
    }

    /**
     * Reads the SetupQuantityForecast row whose MonthCode equals Utils.getCurrentMonthAndYear().
     * If several rows match, the loop overwrites the fields, so the last one wins. Then it fills
     * the header labels and derives working days, progress and isEdit.
     */
    private void loadDataInfo() {
        setupInfo = new SetupQuantityForecast();
        try {
            database.beginTransactionNonExclusive();
            String query_setup_forecast = "SELECT * FROM SetupQuantityForecast WHERE MonthCode = ?";

            Cursor cursor = database.rawQuery(query_setup_forecast, new String[]{Utils.getCurrentMonthAndYear()});

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                setupInfo.setMonthCode(cursor.getString(cursor.getColumnIndexOrThrow("MonthCode")));
                setupInfo.setFromDate(cursor.getString(cursor.getColumnIndexOrThrow("FromDate")));
                setupInfo.setToDate(cursor.getString(cursor.getColumnIndexOrThrow("ToDate")));
                setupInfo.setSrfromDate(cursor.getString(cursor.getColumnIndexOrThrow("SRFromDate")));
                setupInfo.setSrtoDate(cursor.getString(cursor.getColumnIndexOrThrow("SRToDate")));
                setupInfo.setNotification(cursor.getString(cursor.getColumnIndexOrThrow("Notification")));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();

            // With no matching row, the warning dialog's warnDialog callback navigates back. The
            // return skips the labels and day calculations, so isEdit stays false and processMonth
            // stays 0.
            if (setupInfo.getMonthCode() == null) {
                PopupInterface popupInterface = new PopupInterface() {
                    @Override
                    public void yesOption() {
                    }

                    @Override
                    public void noOption() {
                    }

                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void warnDialog() {
                        getActivity().onBackPressed();
                    }
                };
                WarnDialog.newInstance("Thông báo", "Không có thông tin dự báo sản lượng", popupInterface).show(getFragmentManager(), "WarnDialog");
                return;
            }
        }

        try {
            // The header shows the month code and the setup FromDate–ToDate range, converted by
            // Utils.convertDateString3.
            String monthAndYear = "Tháng: " + setupInfo.getMonthCode();
            monthAndYear += " (" + Utils.convertDateString3(setupInfo.getFromDate()) + " - " + Utils.convertDateString3(setupInfo.getToDate()) + ")";
            tvForecastMonth.setText(monthAndYear);
            tvTotalWorkTitle.setText("Số ngày làm việc T" + Utils.getMonth());
            tvTitleCrrMonth.setText("SL bán\nT" + Utils.getMonth());
            tvTitleLastMonth.setText("SL bán\nT" + Utils.getLastMonth());
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        try {
            // java.time needs API 26. On older devices the counters show 0 and isEdit is never set
            // to true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LocalDate toDay = LocalDate.now();
                DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                LocalDate fromDate_past = LocalDate.parse(setupInfo.getFromDate(), formatter1);
                // Both start at FromDate. todayDate_past is the moving cursor, while fromDate_past
                // stays fixed for the subtractions below.
                LocalDate todayDate_past = LocalDate.parse(setupInfo.getFromDate(), formatter1);

                // Sundays are not counted as working days
                int count = 0;
                // Counts Sundays from FromDate through today, inclusive of both ends.
                while (!todayDate_past.isAfter(toDay)) {
                    if (todayDate_past.getDayOfWeek() == DayOfWeek.SUNDAY) count++;
                    todayDate_past = todayDate_past.plusDays(1);
                }
                // Only day-of-month values are subtracted. Example: FromDate on day 1 and today on
                // day 10 with one Sunday between give 10 − 1 − 1 = 8.
                double past = toDay.getDayOfMonth() - fromDate_past.getDayOfMonth() - count;
                // A negative result is shown as 0, but processMonth below still uses the raw value
                // of past.
                tvWorkDayPast.setText(String.valueOf(past < 0 ? 0 : Math.round(past)));

                LocalDate toDate_init = LocalDate.parse(setupInfo.getToDate(), formatter1);
                LocalDate initDate_init = LocalDate.parse(setupInfo.getFromDate(), formatter1);

                int count_init = 0;
                // Counts Sundays across the whole setup range, FromDate through ToDate inclusive.
                while (!initDate_init.isAfter(toDate_init)) {
                    if (initDate_init.getDayOfWeek() == DayOfWeek.SUNDAY) count_init++;
                    initDate_init = initDate_init.plusDays(1);
                }
                // The +1 makes the range inclusive. Example: FromDate on day 1 and ToDate on day
                // 30 with 4 Sundays give 30 − 1 − 4 + 1 = 26.
                double work_day_month = toDate_init.getDayOfMonth() - fromDate_past.getDayOfMonth() - count_init + 1;

                tvWorkDayMonth.setText(String.valueOf(Math.round(work_day_month)));

                LocalDate fromDate_drf = LocalDate.parse(setupInfo.getSrfromDate(), formatter1);
                LocalDate fromDate_drt = LocalDate.parse(setupInfo.getSrtoDate(), formatter1);

                // Editing is allowed when SRFromDate ≤ today ≤ SRToDate. The confirm bar is hidden
                // outside that window.
                isEdit = (toDay.isAfter(fromDate_drf) || toDay.isEqual(fromDate_drf)) && (toDay.isBefore(fromDate_drt) || toDay.isEqual(fromDate_drt));
                bottomLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);

                // Example: 8 elapsed of 26 working days gives 30.769…, which Utils.roundTo is
                // asked to keep to 2 places. A work_day_month of 0 makes the division yield
                // infinity or NaN.
                processMonth = Utils.roundTo(past / work_day_month * 100, 2);
                tvProcess.setText(String.valueOf(processMonth) + " %");

            } else {
                tvWorkDayPast.setText("0");
                tvWorkDayMonth.setText("0");
                tvProcess.setText("0");

            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each keystroke passes the current text to the adapter's filter. Before the adapter exists,
     * the text is ignored.
     */
    private void eventSearch() {
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (quantityReportAdapter != null) {
                    quantityReportAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //------------------event
    @OnClick(R.id.forecast_btn_confirm)
    void onClickSave() {
        // Collects the products whose forecast is non-empty. The first negative forecast shows a
        // warning and aborts the whole save before anything is written.
        List<ProductForecast> listUpdate = new ArrayList<>();
        for (int i = 0; i < listProduct.size(); i++) {
            ProductForecast item = listProduct.get(i);
            if (!item.getQuantityForecast().equalsIgnoreCase("")) {
                if (Integer.parseInt(item.getQuantityForecast()) < 0) {
                    WarnDialog.newInstance(
                            "Vui lòng nhập số lượng > 0",
                            "Số lượng dự báo không được nhỏ hơn 0",
                            (new PopupInterface() {
                                @Override
                                public void yesOption() {

                                }

                                @Override
                                public void noOption() {

                                }

                                @Override
                                public void successDialog() {

                                }

                                @Override
                                public void warnDialog() {

                                }
                            })).show(getFragmentManager(), "WarnDialog");
                    return;
                }
                listUpdate.add(item);
            }
        }

        try {

            // An exclusive transaction, so every insert and update below commits together, or none
            // do if an exception skips setTransactionSuccessful.
            database.beginTransaction();
            for (ProductForecast update : listUpdate) {
                if (update.getQuantityForecast().equalsIgnoreCase("")) continue;

                String query_setup_forecast = String.format("SELECT * FROM QuantityForecastDetail WHERE MonthCode = ? AND ProductCode = ?");
                Cursor cursor = database.rawQuery(query_setup_forecast, new String[]{setupInfo.getMonthCode(), update.getCode()});
                // For an existing row, only SRValue is rewritten, and only when it differs from
                // the stored SR value. The new value is stamped with SRForecastDate and IsSync
                // "F", and ASMValue is left untouched. Example: stored SR 10 and ASM 15 make the
                // list show 15, so saving unchanged writes SR 15.
                if (cursor.getCount() > 0) {
                    cursor.moveToPosition(0);
                    int sr_quantity = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("SRValue")));
                    if (sr_quantity != Integer.parseInt(update.getQuantityForecast())) {
                        ContentValues values = new ContentValues();
                        values.put("SRValue", update.getQuantityForecast());
                        values.put("SRForecastDate", Utils.getDay());
                        values.put("IsSync", "F");

                        database.update("QuantityForecastDetail", values, "MonthCode = ? AND + ProductCode = ?", new String[]{setupInfo.getMonthCode(), update.getCode()});
                    }
                } else {
                    // A new row starts with ASMValue "0", an empty ASMForecastDate and the active
                    // user's code, and is marked unsynced with "F".
                    ContentValues values = new ContentValues();
                    values.put("MonthCode", setupInfo.getMonthCode());
                    values.put("ProductCode", update.getCode());
                    values.put("SRValue", update.getQuantityForecast());
                    values.put("SRForecastDate", Utils.getDay());
                    values.put("ASMValue", "0");
                    values.put("ASMForecastDate", "");
                    values.put("UserCode", user.getUserCode());
                    values.put("IsSync", "F");

                    database.insert("QuantityForecastDetail", null, values);
                }
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            // The transaction is always closed, and the screen is left whether or not the save
            // succeeded.
            database.endTransaction();
            getActivity().onBackPressed();
        }
    }

//------------------end event

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the activity's options-menu actions, none of which apply to this screen.
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
