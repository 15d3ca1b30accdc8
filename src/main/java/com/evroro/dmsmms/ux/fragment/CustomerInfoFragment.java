/*
 * Shows one customer's sales summary screen and starts a check-in visit for that customer. The
 * fragment reads its Customer from the arguments and sets up the host MainActivity's toolbar and
 * bottom bar. It then runs SQL text from string resources against the local SQLite database, with
 * the customer code filled in, and fills text views, two badges and three RecyclerViews. If the
 * device is online and no successful sync is recorded for today, a sync dialog opens, and either
 * outcome reloads the sections. Check-in needs a sync today, automatic time, GPS and location
 * permission, then writes a LocationTracking row, saves the session in SaveData and hands control
 * back to MainActivity.
 */
package com.evroro.dmsmms.ux.fragment;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.Profit;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.api.GoogleService;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.CustomerInfo;
import com.evroro.dmsmms.entities.HistorySale;
import com.evroro.dmsmms.entities.Order;
import com.evroro.dmsmms.entities.SaveData;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.OrderInterface;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.HistoryOrderRecycleviewAdapter;
import com.evroro.dmsmms.ux.adapter.ProfitRecycleviewAdapter;
import com.evroro.dmsmms.ux.adapter.RecentOrderRecycleviewAdapter;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass
 */

public class CustomerInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so these values are shared by every instance of this fragment rather than held per
     * screen.
     */
    public static String code;
    public static String cpnyCode;
    public static String custClassCode;
    public static String custCode;
    public static String name;
    public static String sessionNbr;

    /**
     * tvOld and tvNew are labelled by setData with the current year and the previous year, in that
     * order.
     */
    private TextView tvYTDLastYear, tvYTDCurYear,tvPercentYTD, tvOld, tvNew,tvFYLastYear,tvlFYL;
    private TextView tvAddress, tvContactName, tvPhone, tvBrand,tvText1,tvText2;
    /**
     * The three lists are created in initView and cleared and refilled by their loaders; each one
     * is handed to a new adapter whenever it is not empty.
     */
    private List<HistorySale> listHistory;
    private List<Order> listOrder;
    private List<Profit> profitList;

    private ImageView imgTopSales,imgTTTBPass;
    private TextView tvProgram;
    private LinearLayout llProgram;
    private ImageView imgCheckin, imgMap, imgEdit, imgNote;
    /**
     * Set directly by newInstance, or rebuilt from the JSON argument in onCreate; every query and
     * handler reads its code and other fields from here.
     */
    private Customer customer;
    /**
     * The active user, read in onCreate; its UserCode filters the recent-order query and is stored
     * with each check-in row.
     */
    private User user;
    private Toolbar toolbar;
    private RecyclerView recyclerViewHistory;
    private HistoryOrderRecycleviewAdapter historyOrderRecycleviewAdapter;
    private RecyclerView recyclerViewOrder;
    private RecentOrderRecycleviewAdapter recentOrderRecycleviewAdapter;
    private RecyclerView rcvProfit;
    private ProfitRecycleviewAdapter profitRecycleviewAdapter;
    /**
     * Shared by all query methods; initView opens it and firstSync assigns it again each time it
     * runs.
     */
    private SQLiteDatabase database;
    private TextView txtCustName;
    /**
     * Hold the last location read by check, but only when the location service reports one as
     * available; they start at 0.
     */
    private double lat = 0, lng = 0, accuracy = 0;

    /**
     * Section containers; each loader hides its section when its query returns no rows.
     */
    private View view5OrderRecent, view5ItemBestBuy, viewProfit;

    private TextView txtSum3MonthRecently, txtMonthCurrent, txtMonthCurrent1, txtMonthCurrent2,
            txtNumberDatePerMonth, txtSku, txtLabelCurrent, txtLabelCurrent1, txtLabelCurrent2;
    private TextView txtCustClass, txtCustClassCode;

    /**
     * The customer is kept in the field and, as JSON, in the arguments bundle, from which an
     * instance recreated by the framework reads it back. setData returns early when it is null.
     */
    public static CustomerInfoFragment newInstance(Customer customer) {
        CustomerInfoFragment fragment = new CustomerInfoFragment();
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        fragment.setArguments(args);
        fragment.customer = customer;
        return fragment;
    }

    public CustomerInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The field is only filled when the fragment was built through newInstance; after the
        // framework recreates it through the empty constructor, the customer comes back from the
        // JSON argument.
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
        }
        user = SettingsMy.getActiveUser(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_customer_info, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText(getContext().getString(R.string.customer_info));
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // Order matters: initView binds the views, opens the database and creates the lists before
        // any loader clears or fills them. The sync dialog is shown without waiting for it, so the
        // loads below first fill the screen from the data already stored, and the dialog callbacks
        // load it again afterwards.
        setTab();
        initView(view);
        // The sync callbacks re-run setData and the four list loaders, but not checkTop30 or
        // checkPassDisplay, which only run here.
        checkSync();
        setData();
        loadCustomerInfo();
        loadOrder();
        loadProductHistory();
        loadProfit();
        checkTop30();
        checkPassDisplay();
        return view;
    }

    private void checkSync() {
        // A sync is offered only when the device is online and firstSync finds no successful sync
        // for today. Both callbacks reload the same sections, so the screen shows whatever local
        // data exists after either outcome.
        if (Utils.checkNetwork(getActivity())) {
            if (!firstSync(getActivity())) {
                ProgressSyncDialog.newInstance(false, "T", new SyncInterface() {
                    @Override
                    public void onSyncSuccess() {

                        setData();
                        loadCustomerInfo();
                        loadOrder();
                        loadProductHistory();
                        loadProfit();
                    }

                    @Override
                    public void onSyncFail() {
                        setData();
                        loadCustomerInfo();
                        loadOrder();
                        loadProductHistory();
                        loadProfit();
                    }
                }).show(getFragmentManager(), "ProgressSyncDialog");
            }
        }
    }


    /**
     * Returns true when CheckSync has at least one row with Status 'true' whose Date, formatted by
     * strftime as year-month-day, equals Utils.getCurrentDay() as text. If the query throws, the
     * message is shown as a toast and false is returned, so a failure counts as "not synced":
     * checkSync then offers a sync and check-in is blocked.
     */
    public boolean firstSync(Context context) {
        int i = 0;
        // Assigns the shared database field, so later queries in this fragment also use this
        // handle.
        database = Database.initDatabase(context, "dmsapollo.db");
        Cursor c = null;
        try {
            // Each query in this class runs the same way: begin a non-exclusive transaction, mark
            // it successful only if no exception was thrown, then close the cursor and end the
            // transaction in finally.
            database.beginTransactionNonExclusive();
            c = database.rawQuery("SELECT * FROM CheckSync WHERE strftime('%Y-%m-%d',Date) = '" + Utils.getCurrentDay()
                    + "' and Status = 'true'", null);
            if (c.getCount() > 0) {
                i = 1;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            if (c != null) c.close();
            database.endTransaction();
        }
        if (i > 0) {
            return true;
        }
        return false;
    }

    /**
     * Doubles every single quote so the value can sit inside a quoted SQL literal, so O'Hara
     * becomes O''Hara. String.valueOf turns a null value into the text "null" instead of throwing.
     */
    private static String escapeLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    private void loadCustomerInfo() {
        Cursor c1 = null;
        try {
            database.beginTransactionNonExclusive();
            // The code is escaped and then wrapped in quotes before it goes into the resource's
            // placeholder, so a code AB'1 is inserted as 'AB''1'.
            String sql = String.format(getString(R.string.GetCustomerInfo), "'" + escapeLiteral(customer.getCode()) + "'");
            c1 = database.rawQuery(sql, null);
            // Each row is passed to setCustomerInfo, so with several rows the last one fills the
            // views; with no rows the views keep their earlier text.
            for (int i = 0; i < c1.getCount(); i++) {
                c1.moveToPosition(i);
                CustomerInfo customerInfo = new CustomerInfo();
                customerInfo.setaVG_AMOUNT(c1.getDouble(c1.getColumnIndexOrThrow("AVG_AMOUNT")));
                customerInfo.setAmount_1(c1.getDouble(c1.getColumnIndexOrThrow("Amount_1")));
                customerInfo.setAmount_2(c1.getDouble(c1.getColumnIndexOrThrow("Amount_2")));
                customerInfo.setAmount_3(c1.getDouble(c1.getColumnIndexOrThrow("Amount_3")));
                customerInfo.setAmountTotal(c1.getDouble(c1.getColumnIndexOrThrow("AmountTotal")));
                customerInfo.setNumOfMonth(c1.getString(c1.getColumnIndexOrThrow("NumOfMonth")));
                customerInfo.setsKU(c1.getString(c1.getColumnIndexOrThrow("SKU")));
                customerInfo.setsUMCurrent(c1.getDouble(c1.getColumnIndexOrThrow("SUMCurrent")));
                customerInfo.setFYLastYear(c1.getDouble(c1.getColumnIndexOrThrow("FYLastYear")));
                customerInfo.setProgramCode(c1.getString(c1.getColumnIndexOrThrow("ProgramCode")));
                customerInfo.setProgramName(c1.getString(c1.getColumnIndexOrThrow("ProgramName")));

                setCustomerInfo(customerInfo);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            if (c1 != null) c1.close();
            database.endTransaction();
        }
    }

    private void setCustomerInfo(CustomerInfo customerInfo) {
        txtNumberDatePerMonth.setText(customerInfo.getNumOfMonth());
        tvYTDLastYear.setText(Utils.formatCurrency2(customerInfo.getaVG_AMOUNT()));
        tvYTDCurYear.setText(Utils.formatCurrency2(customerInfo.getsUMCurrent()));
        // Growth of the current sum against AVG_AMOUNT, shown as a percentage. Both zero gives 0,
        // a zero average alone gives 100, and otherwise round((current / average - 1) * 100) is
        // used: an average of 200 with a current sum of 250 gives 25 %, and a current sum of 150
        // gives -25 %.
        float PerncentYTD = 0;
        if (customerInfo.getaVG_AMOUNT() == 0 && customerInfo.getsUMCurrent() == 0) {
            PerncentYTD = 0;
        } else if (customerInfo.getaVG_AMOUNT() == 0) {
            PerncentYTD = 100;
        } else PerncentYTD = Math.round((customerInfo.getsUMCurrent() / customerInfo.getaVG_AMOUNT() - 1) * 100);
        tvPercentYTD.setText(Utils.formatCurrency1(PerncentYTD) + " %");
        tvFYLastYear.setText(Utils.formatCurrency2(customerInfo.getFYLastYear()));
        txtSku.setText(customerInfo.getsKU());
        // The total shown is the sum of the three monthly amounts, and each amount is also shown
        // on its own line below.
        txtSum3MonthRecently.setText(Utils.formatCurrency2(customerInfo.getAmount_1() + customerInfo.getAmount_2() + customerInfo.getAmount_3()));
        txtMonthCurrent.setText(Utils.formatCurrency2(customerInfo.getAmount_1()));
        txtMonthCurrent1.setText(Utils.formatCurrency2(customerInfo.getAmount_2()));
        txtMonthCurrent2.setText(Utils.formatCurrency2(customerInfo.getAmount_3()));

        // An empty ProgramCode hides the program block. Otherwise each comma in ProgramName
        // becomes a line break, so every listed program appears on its own line.
        if (customerInfo.getProgramCode().isEmpty()) {
            llProgram.setVisibility(View.GONE);
        } else {
            llProgram.setVisibility(View.VISIBLE);
            tvProgram.setText(customerInfo.getProgramName().replace(',', '\n'));
        }


    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides six actions of the host's menu on this screen; the callback only runs because
        // onCreate called setHasOptionsMenu(true).
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    private void setTab() {
        ((MainActivity) getActivity()).bottomBar.setOnTabReselectListener(tabId -> {
            switch (tabId) {
                case R.id.action_home:
                    try {
                        ((MainActivity) getActivity()).onHomeSelected();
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

                case R.id.action_notification:
                    try {
                        ((MainActivity) getActivity()).onNotificationSelected();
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
                case R.id.action_sync:
                    // A manual sync from the tab bar. On success the four list sections are
                    // reloaded and a toast is shown; on failure only the toast is shown and the
                    // screen keeps its data.
                    ProgressSyncDialog.newInstance(new SyncInterface() {
                        @Override
                        public void onSyncSuccess() {
                            loadCustomerInfo();
                            loadOrder();
                            loadProductHistory();
                            loadProfit();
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
     * Reads the integer VarInt from the first row of the configured query and returns 0 when there
     * is no row or the query fails. Both callers call it while building their SQL, inside their
     * own open transaction, so it runs as a nested transaction.
     */
    private int getConfigNumOfLatestSKU() {
        int idx = 0;
        Cursor c = null;
        try {
            String sql = null;
            database.beginTransactionNonExclusive();
            // String.format is given no arguments here, so the resource text passes through as it
            // is, apart from any format sequence it contains.
            sql = String.format(getString(R.string.GetNumOfLatestSKU));
            c = database.rawQuery(sql, null);
            if (c.getCount() > 0) {
                c.moveToPosition(0);
                idx = c.getInt(c.getColumnIndexOrThrow("VarInt"));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            if (c != null) c.close();
            database.endTransaction();
        }
        return idx;
    }

    private void loadOrder() {
        // Cleared first so that a reload after sync does not append duplicates to the rows already
        // shown.
        listOrder.clear();
        Cursor c = null;
        try {
            database.beginTransactionNonExclusive();
            String sql;
            // Three placeholders are filled: the quoted customer code, the quoted user code, and
            // the configured count from getConfigNumOfLatestSKU as an integer.
            sql = String.format(getString(R.string.Get5OrderRecent), "'" + escapeLiteral(customer.getCode()) + "'", "'" + escapeLiteral(user.getUserCode()) + "'", getConfigNumOfLatestSKU());
            c = database.rawQuery(sql, null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String code = c.getString(c.getColumnIndexOrThrow("Code"));
                String orderDate = c.getString(c.getColumnIndexOrThrow("OrderDate"));
                // Amount is read twice, as a double for the numeric value and as a string, and
                // both are passed to the Order constructor.
                double amountValue = c.getDouble(c.getColumnIndexOrThrow("Amount"));
                String sKU = c.getString(c.getColumnIndexOrThrow("SKU"));
                String IsSync = c.getString(c.getColumnIndexOrThrow("IsSync"));
                String ShipDate = c.getString(c.getColumnIndexOrThrow("ShipDate"));
                String Note = c.getString(c.getColumnIndexOrThrow("Note"));
                String Amount = c.getString(c.getColumnIndexOrThrow("Amount"));
                String OrigAmount = c.getString(c.getColumnIndexOrThrow("OrigAmt"));
                String LineDisc = c.getString(c.getColumnIndexOrThrow("LineDisc"));
                String GroupDisc = c.getString(c.getColumnIndexOrThrow("GroupDisc"));
                String DocDisc = c.getString(c.getColumnIndexOrThrow("DocDisc"));
                listOrder.add(new Order(code, orderDate, ShipDate, sKU, amountValue, Amount, LineDisc, OrigAmount, Note, IsSync, GroupDisc, DocDisc));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            if (c != null) c.close();
            database.endTransaction();
        }

        // The adapter is rebuilt only when rows exist. Tapping an order passes it to
        // MainActivity.onOrderDetailSelected1.
        if (listOrder.size() <= 0) {
            view5OrderRecent.setVisibility(View.GONE);
        } else {
            view5OrderRecent.setVisibility(View.VISIBLE);
            recentOrderRecycleviewAdapter = new RecentOrderRecycleviewAdapter(getActivity(), listOrder, new OrderInterface() {
                @Override
                public void onOrderSelected(Order order) {
                    ((MainActivity) getActivity()).onOrderDetailSelected1(order);
                }
            });
            recyclerViewOrder.setAdapter(recentOrderRecycleviewAdapter);
        }
    }

    private void loadProfit() {
        // Same pattern as loadOrder: clear the list, fill it from the customer's accumulation
        // query, then show the section and a new adapter, or hide the section when there are no
        // rows.
        profitList.clear();
        Cursor c = null;
        try {
            database.beginTransactionNonExclusive();
            String sql;
            sql = String.format(getString(R.string.GetCustomerAccumulation), "'" + escapeLiteral(customer.getCode()) + "'");
            c = database.rawQuery(sql, null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String discDescr = c.getString(c.getColumnIndexOrThrow("DiscDescr"));
                double amount = c.getDouble(c.getColumnIndexOrThrow("Amount"));
                profitList.add(new Profit(discDescr, amount));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            if (c != null) c.close();
            database.endTransaction();
        }

        if (profitList.size() <= 0) {
            viewProfit.setVisibility(View.GONE);
        } else {
            viewProfit.setVisibility(View.VISIBLE);
            profitRecycleviewAdapter = new ProfitRecycleviewAdapter(getActivity(), profitList);
            rcvProfit.setAdapter(profitRecycleviewAdapter);
        }
    }

    private void checkTop30(){
        Cursor c = null;
        try {
            database.beginTransactionNonExclusive();
            String sql;
            // Unlike the calls above that add quotes, the escaped code is inserted here without
            // surrounding quotes.
            sql = String.format(getString(R.string.CheckTop30), escapeLiteral(customer.getCode()));
            c = database.rawQuery(sql, null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                int rank = c.getInt(c.getColumnIndexOrThrow("Rank"));
                // A rank from 1 to 30 shows the star badge, and any other rank hides it. The last
                // row decides; with no rows the badge keeps its layout default.
                if (rank <= 30 && rank >=1){
                    imgTopSales.setVisibility(View.VISIBLE);
                }
                else imgTopSales.setVisibility(View.GONE);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            if (c != null) c.close();
            database.endTransaction();
        }

    }

    private void checkPassDisplay(){
        Cursor c = null;
        try {
            database.beginTransactionNonExclusive();
            String sql;
            sql = String.format(getString(R.string.CheckPassDisplay), escapeLiteral(customer.getCode()));
            c = database.rawQuery(sql, null);
            // Any returned row shows the pass badge, and no rows hide it.
            if (c.getCount()>0){
                imgTTTBPass.setVisibility(View.VISIBLE);
            }
            else imgTTTBPass.setVisibility(View.GONE);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            if (c != null) c.close();
            database.endTransaction();
        }

    }

    private void loadProductHistory() {
        listHistory.clear();
        Cursor c = null;
        try {
            database.beginTransactionNonExclusive();
            String sql;
            // Fills two placeholders, the escaped customer code without added quotes and the
            // configured count from getConfigNumOfLatestSKU.
            sql = String.format(getString(R.string.GetCustomerProductHistory), escapeLiteral(customer.getCode()), getConfigNumOfLatestSKU());
            c = database.rawQuery(sql, null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String productCode = c.getString(c.getColumnIndexOrThrow("ProductCode"));
                String name = c.getString(c.getColumnIndexOrThrow("Name"));
                // YTDL is read as an int while YTDC and FYL are read as strings; FYL is set after
                // construction through setFYLast.
                int ytdl = c.getInt(c.getColumnIndexOrThrow("YTDL"));
                String YTDC = c.getString(c.getColumnIndexOrThrow("YTDC"));
                String FYL = c.getString(c.getColumnIndexOrThrow("FYL"));
                HistorySale historySale = new HistorySale(productCode, name, ytdl, YTDC);
                historySale.setFYLast(FYL);
                listHistory.add(historySale);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            if (c != null) c.close();
            database.endTransaction();
        }

        if (listHistory.size() <= 0) {
            view5ItemBestBuy.setVisibility(View.GONE);
        } else {
            view5ItemBestBuy.setVisibility(View.VISIBLE);
            historyOrderRecycleviewAdapter = new HistoryOrderRecycleviewAdapter(getActivity(), listHistory);
            recyclerViewHistory.setAdapter(historyOrderRecycleviewAdapter);
        }
    }

    private void setData() {
        // With no customer, every header view keeps its layout text.
        if (customer == null) return;
        // The class code is shown with a trailing dot ahead of the class description set further
        // down.
        txtCustClassCode.setText(customer.getCustClassCode() + ".");
        txtCustName.setText(customer.getCode() + " - " + customer.getCustName());

        // The three labels name the three months before the current one and wrap into the previous
        // year. In month 1 they read 12, 11, 10; in month 2 they read 1, 12, 11; in month 3 they
        // read 2, 1, 12. Utils.getMonth() is parsed as a number, so a leading zero such as "03"
        // still gives 3.
        double month1 = Double.parseDouble(Utils.getMonth()) - 1;
        int month1int = Double.valueOf(month1).intValue();
        if (month1 == 0) {
            txtLabelCurrent.setText("Tháng 12");
        } else txtLabelCurrent.setText("Tháng " + month1int);

        // month2 can be 0 or -1 in January or February, which map to 12 and 11.
        double month2 = Double.parseDouble(Utils.getMonth()) - 2;
        int month2int = Double.valueOf(month2).intValue();

        if (month2 == 0) {
            txtLabelCurrent1.setText("Tháng 12");
        } else if (month2 == -1) {
            txtLabelCurrent1.setText("Tháng 11");
        } else {
            txtLabelCurrent1.setText("Tháng " + month2int);
        }

        // month3 can reach -2 in January, which maps to 10.
        double month3 = Double.parseDouble(Utils.getMonth()) - 3;
        int month3int = Double.valueOf(month3).intValue();
        if (month3 == 0) {
            txtLabelCurrent2.setText("Tháng 12");
        } else if (month3 == -1) {
            txtLabelCurrent2.setText("Tháng 11");
        } else if (month3 == -2) {
            txtLabelCurrent2.setText("Tháng 10");
        } else {
            txtLabelCurrent2.setText("Tháng " + month3int);
        }

        // cập nhật Loại KH
        txtCustClass.setText(customer.getDescription());

        // load khach hang
        tvPhone.setText(customer.getPhone());
        tvContactName.setText(customer.getUserRef());
        // Both address lines are joined by a comma with no space.
        tvAddress.setText(customer.getAddr1() + "," + customer.getAddr2());
        // getBrand runs its own query, so setData touches the database even though it mostly fills
        // text.
        tvBrand.setText(getBrand(customer));
        // Year labels for the sales headings; year1 is the previous calendar year.
        int year1 = Integer.parseInt(Utils.getYear()) - 1;
        int year = Integer.parseInt(Utils.getYear());
        tvText1.setText("Doanh số " + year1 + "(VND)");
        tvText2.setText("Doanh số " + year + "(VND)");
        // replace removes every "20" in the text, so in 2024 the labels read YTD24, YTD23 and
        // FY23.
        tvOld.setText(("YTD" + year).replace("20", ""));
        tvNew.setText(("YTD" + year1).replace("20", ""));
        tvlFYL.setText(("FY" + year1).replace("20", ""));

    }

    /**
     * Looks up the Description for the customer's CustTypeCode and returns the first row's value,
     * or an empty string when there is no row or the query fails.
     */
    public String getBrand(Customer customer) {
        String brand = "";
        Cursor c = null;
        try {
            String sql = null;
            database.beginTransactionNonExclusive();
            sql = String.format(getString(R.string.GetBrandCustomer), "'" + escapeLiteral(customer.getCustTypeCode()) + "'");
            c = database.rawQuery(sql, null);
            if (c.getCount() > 0) {
                c.moveToPosition(0);
                brand = c.getString(c.getColumnIndexOrThrow("Description"));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            if (c != null) c.close();
            database.endTransaction();
        }
        return brand;
    }

    private void initView(View view) {
        tvPercentYTD = view.findViewById(R.id.tv_percentYTD);
        tvText1 = view.findViewById(R.id.tv_text1);
        tvText2 = view.findViewById(R.id.tv_text2);
        tvOld = view.findViewById(R.id.tv_oldyear);
        tvNew = view.findViewById(R.id.tv_newyear);
        tvFYLastYear = view.findViewById(R.id.tv_fyLastYear);
        toolbar = view.findViewById(R.id.toolbar1);
        // The layout's own toolbar is hidden because the host activity's toolbar is configured in
        // onCreateView.
        toolbar.setVisibility(View.GONE);
        tvAddress = view.findViewById(R.id.tv_address);
        tvBrand = view.findViewById(R.id.tv_brand);
        tvContactName = view.findViewById(R.id.tv_contactName);
        tvPhone = view.findViewById(R.id.tv_phone);
        tvlFYL = view.findViewById(R.id.tvl_FYLastYear);
        tvProgram = view.findViewById(R.id.tv_program_name);
        llProgram = view.findViewById(R.id.ll_program);
        view5OrderRecent = view.findViewById(R.id.view_5_order_recent);
        view5ItemBestBuy = view.findViewById(R.id.view_5_item_best_buy);
        viewProfit = view.findViewById(R.id.view_save_profit);

        txtCustClass = view.findViewById(R.id.txt_cust_class);
        txtLabelCurrent = view.findViewById(R.id.txt_label_current);
        txtLabelCurrent1 = view.findViewById(R.id.txt_label_current_1);
        txtLabelCurrent2 = view.findViewById(R.id.txt_label_current_2);
        txtMonthCurrent = view.findViewById(R.id.txt_month_current);
        txtMonthCurrent1 = view.findViewById(R.id.txt_month_current_1);
        txtMonthCurrent2 = view.findViewById(R.id.txt_month_current_2);
        txtNumberDatePerMonth = view.findViewById(R.id.txt_number_date_per_month);
        txtCustClassCode = view.findViewById(R.id.txt_cust_class_code);
        txtSku = view.findViewById(R.id.txt_sku);

        tvYTDCurYear = view.findViewById(R.id.tv_ytdCurYear);
        txtSum3MonthRecently = view.findViewById(R.id.txt_sum_3_month_recently);
        tvYTDLastYear = view.findViewById(R.id.tv_ytdLastYear);

        // Opens the database before any loader runs. onCreateView calls this method first, so each
        // query method finds the field set.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        txtCustName = view.findViewById(R.id.txt_cust_name);
        imgCheckin = view.findViewById(R.id.img_checkin);
        imgMap = view.findViewById(R.id.img_map);
        imgEdit = view.findViewById(R.id.img_custInfo_edit);
        imgTopSales = view.findViewById(R.id.img_custInfo_star);
        imgTTTBPass = view.findViewById(R.id.img_custInfo_pass);
        imgNote = view.findViewById(R.id.img_custInfo_note);

        recyclerViewHistory = view.findViewById(R.id.recycleview_history);
        recyclerViewOrder = view.findViewById(R.id.recycleview_order);
        rcvProfit = view.findViewById(R.id.recycleview_profit);

        // The four image buttons share this fragment's onClick, which switches on the view id.
        imgCheckin.setOnClickListener(this);
        imgMap.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
        imgNote.setOnClickListener(this);


        // Created here and never replaced, so each loader's clear() acts on the list its last
        // adapter was given.
        listHistory = new ArrayList<>();
        listOrder = new ArrayList<>();
        profitList = new ArrayList<>();
        // setHasFixedSize is set to false and then to true a few lines later, and the later call
        // wins. The same pairing is repeated for the other two lists.
        recyclerViewOrder.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets a vertical list with wrap-content height take the size of its rows.
        linearLayoutManager2.setAutoMeasureEnabled(true);
        recyclerViewOrder.setLayoutManager(linearLayoutManager2);

        recyclerViewOrder.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOrder.setHasFixedSize(true);
        recyclerViewOrder.setNestedScrollingEnabled(false);

        recyclerViewHistory.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager3.setAutoMeasureEnabled(true);
        recyclerViewHistory.setLayoutManager(linearLayoutManager3);

        recyclerViewHistory.setItemAnimator(new DefaultItemAnimator());
        recyclerViewHistory.setHasFixedSize(true);
        recyclerViewHistory.setNestedScrollingEnabled(false);

        rcvProfit.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager5 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager5.setAutoMeasureEnabled(true);
        rcvProfit.setLayoutManager(linearLayoutManager5);
        rcvProfit.setItemAnimator(new DefaultItemAnimator());
        rcvProfit.setHasFixedSize(true);
        rcvProfit.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_checkin:
                // Check-in first needs today's successful sync. Without one, a notice opens whose
                // callbacks all do nothing, and the click ends here.
                if (!firstSync(getContext())) {
                    WarnDialog.newInstance(getString(R.string.Notify), getString(R.string.pls_sync_beforeCI), new PopupInterface() {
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
                    return;
                }
                // Next the system clock must be set to automatic time and GPS must be on; only
                // then is check run. Each failed condition opens its own warning instead.
                if (Utils.isTimeAutomatic(getActivity())) {
                    if (Utils.onOffGps(getActivity())) {
                        check(customer);
                    } else {
                        WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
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
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void warnDialog() {

                            // Only the warn button of the time dialog acts: it opens the system
                            // date settings with request code 0.
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);

                        }

                        @Override
                        public void successDialog() {

                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
                break;

            // The edit, note and map buttons hand the current customer to MainActivity; the note
            // call also passes 0.
            case R.id.img_custInfo_edit:
                ((MainActivity) getActivity()).onEditCustomerInfoSelected(customer);
                break;

            case R.id.img_custInfo_note:
                ((MainActivity) getActivity()).onCustomerNoteSelected(customer, 0);
                break;

            case R.id.img_map:
                ((MainActivity) getActivity()).onPosionShopSelected(customer);
                break;

            default:
                break;
        }
    }

    private void check(Customer customer) {
        // Permission is requested only when both fine and coarse location are denied; if either
        // one is granted the location is read. The request uses code 10 and asks for INTERNET
        // along with the two location permissions.
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET}, 10);
        } else {
            GoogleService mService = new GoogleService(getActivity());

            mService.getLocation();
            // insertCheck runs either way with the service's values; only when a location is
            // reported available are the values also copied into the lat, lng and accuracy fields.
            if (mService.isLocationAvailable) {
                lat = mService.getLatitude();
                lng = mService.getLongitude();
                accuracy = mService.getAccuracy();

                insertCheck(lat, lng, accuracy, customer);
            } else {
                insertCheck(mService.getLatitude(), mService.getLongitude(), mService.getAccuracy(), customer);
            }
        }
    }

    public void insertCheck(double lat, double lng, double accuracy, Customer customer) {
        int id = 0;
        // One session number is shared by the inserted row and the saved SaveData, which links the
        // two records.
        String sessionNbr = Utils.getDayNBR();
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("CpnyCode", customer.getCpnyCode());
            values.put("UserCode", user.getUserCode());
            values.put("CustCode", customer.getCode());
            // The row is typed "CI" and stored with IsSync "false", and it also records battery
            // level and network status when it is written.
            values.put("Type", "CI");
            values.put("SessionNbr", sessionNbr);
            values.put("SessionTime", Utils.getDay());
            values.put("BatteryPercent", String.valueOf(Utils.getBatteryPercentage(getActivity())));
            values.put("NetworkStatus", Utils.checkNetworkStatus(getActivity()));
            values.put("Lat", lat);
            values.put("Lng", lng);
            values.put("Accuracy", accuracy);
            values.put("Note", "");
            values.put("IsSync", "false");
            // SQLiteDatabase.insert returns -1 when the row is not written; only another value
            // sets id to 1, which allows the check-in to go on.
            long idstate = database.insert("LocationTracking", null, values);
            if (idstate != -1) {
                id = 1;
                Log.i("kqua", "Newly inserted customer row id: " + idstate);
            }
            Log.i("kqua", "Newly inserted LocationTracking row id: " + idstate);
            database.setTransactionSuccessful();

        } catch (Exception e) {
            // On an exception the message is shown as a toast, id stays 0, and no session is saved
            // or step started.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        // Only after a successful insert is the visit saved through SettingsMy, with LastActivity
        // set to "ImageShopFragment", before MainActivity.checkNextStep is called with this
        // customer and an empty string.
        if (id > 0) {
            // lưu thông tin check-in
            SaveData saveData = new SaveData();
            saveData.setLastActivity("ImageShopFragment");
            saveData.setSessionNbr(sessionNbr);
            saveData.setCuscode(customer.getCode());
            saveData.setName(customer.getCustName());
            saveData.setCpnyCode(customer.getCpnyCode());
            saveData.setCustClassCode(customer.getCustClassCode());
            SettingsMy.setSaveData(saveData);
            ((MainActivity) getActivity()).checkNextStep(customer, "");
        }
    }
}
