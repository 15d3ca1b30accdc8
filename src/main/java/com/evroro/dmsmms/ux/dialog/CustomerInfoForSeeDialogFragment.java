/*
 * Shows a full-screen, read-only customer profile dialog filled from a local SQLite database, and
 * records a customer check-in from one button. onCreateView runs a fixed sequence: toolbar and
 * bottom-bar hooks, view lookup (which also opens the database and creates the lists), static
 * customer fields, then separate queries for the sales summary, recent orders, product history,
 * accumulation amounts, top-30 rank and display pass status. Each query fills its views or hides
 * its section when it returns nothing. A sync from the bottom bar reruns three of the loaders.
 * Check-in passes sync, clock and GPS checks and a permission check, then inserts a
 * LocationTracking row and hands the customer to the activity.
 */
package com.evroro.dmsmms.ux.dialog;

import android.Manifest;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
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
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.HistoryOrderRecycleviewAdapter;
import com.evroro.dmsmms.ux.adapter.ProfitRecycleviewAdapter;
import com.evroro.dmsmms.ux.adapter.RecentOrderRecycleviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoForSeeDialogFragment extends DialogFragment implements View.OnClickListener {
    private Toolbar toolbar;
    public ImageView imgMap, imgCheckin, imgEdit, imgTTTBPass, imgNote, imgTopSales;
    private TextView txtCustName, txtCustClassCode, txtSum3MonthRecently;
    private TextView txtMonthCurrent, txtMonthCurrent1, txtMonthCurrent2;
    private TextView txtLabelCurrent, txtLabelCurrent1, txtLabelCurrent2;
    private TextView txtNumberDatePerMonth;
    private TextView txtSumMonthCurrent;
    private TextView txtCustClass;
    private TextView txtSum2MonthAgo;
    private TextView tvBrand;
    private TextView tvAddress;
    private TextView tvContactName;
    private TextView tvPhone;
    private TextView txtSku;
    private TextView tvText1;
    private TextView tvText2;
    private TextView tvOld;
    private TextView tvNew;
    private TextView tvlFYL;
    private TextView tv4;
    private LinearLayout llFunction;
    private RecyclerView recyclerViewHistory;
    private RecyclerView recyclerViewOrder;
    private HistoryOrderRecycleviewAdapter historyOrderRecycleviewAdapter;
    private RecentOrderRecycleviewAdapter recentOrderRecycleviewAdapter;
    private ProfitRecycleviewAdapter profitRecycleviewAdapter;
    private View view5ItemBestBuy, view5OrderRecent,viewProfit;
    /**
     * Backing list for the product history adapter, created in initView and cleared and refilled
     * by loadProductHistory, so the loaders must not run before initView.
     */
    private List<HistorySale> listHistory;
    /**
     * Backing list for the recent order adapter, with the same lifecycle as listHistory but
     * managed by loadOrder.
     */
    private List<Order> listOrder;
    private Customer customer;
    /**
     * Opened in initView and reassigned by firstSync; every query and the check-in insert go
     * through this handle.
     */
    private SQLiteDatabase database;
    /**
     * Set by check only when the location provider reports a fix; insertCheck receives its
     * coordinates as parameters rather than reading these fields.
     */
    private double lat = 0;
    private double lng = 0;
    private double accuracy = 0;
    /**
     * Active user loaded in onCreate; its user code filters recent orders and is written into each
     * check-in row.
     */
    private User user;
    private List<Profit>  profitList;
    private RecyclerView rcvProfit;
    private LinearLayout llProgram;
    private TextView tvProgram;
    private TextView tvFYLastYear;

    /**
     * The customer is held in a field and, as JSON, in the arguments bundle, from which onCreate
     * reads it back when the framework recreates the dialog. Every view setup and load method reads
     * this field, so it must be set before onCreateView.
     */
    public static CustomerInfoForSeeDialogFragment newInstance(Customer customer) {
        CustomerInfoForSeeDialogFragment fragment = new CustomerInfoForSeeDialogFragment();
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        fragment.setArguments(args);
        fragment.customer = customer;
        return fragment;
    }

    /**
     * Applies the no-title style with the custom theme and enables the options menu so
     * onPrepareOptionsMenu runs. When the framework recreates the fragment, the customer field is
     * null and is rebuilt from the JSON that newInstance stored in the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,R.style.mydialog);
        setHasOptionsMenu(true);
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
        }
        user = SettingsMy.getActiveUser(getActivity());

    }

    /**
     * The dialog window exists only once the dialog is created, so the full-screen size and the
     * enter and exit animation are applied here rather than in onCreate.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setLayout(width, height);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    /**
     * The call order matters: initView opens the database and creates the three lists that setData
     * and every loader use, so it must run before them. setTab only registers a listener and can
     * run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_info, container, false);
        actionBar(view);
        setTab();
        initView(view);
        setData();
        loadCustomerInfo();
        loadOrder();
        loadProductHistory();
        loadProfit();
        checkTop30();
        checkPassDisplay();
        return view;
    }

    /**
     * Sets up the custom toolbar inside the inflated layout: shows the back area and arrow, hides
     * the step marker, sets the title, and closes the dialog when the back area is tapped.
     */
    private void actionBar(final View view) {
        toolbar =  (Toolbar)view.findViewById(R.id.toolbar1);
        toolbar.setVisibility(View.VISIBLE);

        LinearLayout layoutImage = (LinearLayout)toolbar.findViewById(R.id.layout_back);
        layoutImage.setVisibility(View.VISIBLE);
        TextView textTitle = (TextView)toolbar.findViewById(R.id.txt_title);

        ImageView navigationImage = (ImageView)toolbar.findViewById(R.id.navigation_back);
        navigationImage.setVisibility(View.VISIBLE);

        View viewStep = (View)toolbar.findViewById(R.id.view_step);
        viewStep.setVisibility(View.INVISIBLE);

        textTitle.setText("Thông tin khách hàng");
        layoutImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Fills the accumulation list with one Profit per row (description and amount) for this
     * customer. The code is quoted with escapeQuotes before being formatted into the query text.
     * No rows hides the section; otherwise a new adapter is attached each time.
     */
    private void loadProfit() {
        profitList.clear();
        try {
            // The read runs inside a non-exclusive transaction that endTransaction always closes
            // in finally. If an exception occurs before setTransactionSuccessful, it is only
            // logged, and the list keeps whatever rows were added before the failure.
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetCustomerAccumulation), "'" + escapeQuotes(customer.getCode()) + "'"), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String DiscDescr = cursor.getString(cursor.getColumnIndexOrThrow("DiscDescr"));
                double Amt = cursor.getDouble(cursor.getColumnIndexOrThrow("Amount"));

                profitList.add(new Profit(DiscDescr, Amt));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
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

    /**
     * Shows the star icon when the customer's rank is between 1 and 30 inclusive. Every row sets
     * the visibility, so the last row decides; with no rows the icon keeps its layout default. For
     * example, rank 12 shows it, while ranks 0 and 31 hide it.
     */
    private void checkTop30() {
        try {
            database.beginTransactionNonExclusive();
            // The format string supplies its own quotes here, unlike GetCustomerInfo, so only
            // escapeQuotes is applied to the code.
            Cursor cursor = database.rawQuery(String.format(getString(R.string.CheckTop30), escapeQuotes(customer.getCode())), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int rank = cursor.getInt(cursor.getColumnIndexOrThrow("Rank"));
                if ((rank <= 30) && (rank >=1)) {
                    imgTopSales.setVisibility(View.VISIBLE);
                } else {
                    imgTopSales.setVisibility(View.GONE);
                }
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Shows the pass icon when the query returns at least one row for this customer and hides it
     * otherwise; the row contents are not read.
     */
    private void checkPassDisplay() {
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.CheckPassDisplay), escapeQuotes(customer.getCode())), null);
            if (cursor.getCount() > 0) {
                imgTTTBPass.setVisibility(View.VISIBLE);
            } else {
                imgTTTBPass.setVisibility(View.GONE);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Reads the sales summary for the customer and pushes each row into setCustomerInfo. With
     * several rows the last one wins; with none the summary views keep their layout text.
     */
    private void loadCustomerInfo() {
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetCustomerInfo), "'" + escapeQuotes(customer.getCode()) + "'"), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                CustomerInfo info = new CustomerInfo();
                info.setaVG_AMOUNT(cursor.getDouble(cursor.getColumnIndexOrThrow("AVG_AMOUNT")));
                info.setAmount_1(cursor.getDouble(cursor.getColumnIndexOrThrow("Amount_1")));
                info.setAmount_2(cursor.getDouble(cursor.getColumnIndexOrThrow("Amount_2")));
                info.setAmount_3(cursor.getDouble(cursor.getColumnIndexOrThrow("Amount_3")));
                info.setAmountTotal(cursor.getDouble(cursor.getColumnIndexOrThrow("AmountTotal")));
                info.setNumOfMonth(cursor.getString(cursor.getColumnIndexOrThrow("NumOfMonth")));
                info.setsKU(cursor.getString(cursor.getColumnIndexOrThrow("SKU")));
                info.setsUMCurrent(cursor.getDouble(cursor.getColumnIndexOrThrow("SUMCurrent")));
                info.setFYLastYear(cursor.getDouble(cursor.getColumnIndexOrThrow("FYLastYear")));
                info.setProgramCode(cursor.getString(cursor.getColumnIndexOrThrow("ProgramCode")));
                info.setProgramName(cursor.getString(cursor.getColumnIndexOrThrow("ProgramName")));

                setCustomerInfo(info);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes the three monthly amounts and their sum, the year-to-date figures, SKU count and
     * last-year full-year total, then derives the growth percentage. When both the average and the
     * current amount are 0 the result is 0. When only the average is 0 the result is 100.
     * Otherwise it is current divided by average, minus 1, times 100, rounded: an average of 200
     * and a current amount of 250 give 25, and 150 against 200 gives -25.
     */
    private void setCustomerInfo(CustomerInfo info) {
        txtNumberDatePerMonth.setText(info.getNumOfMonth());
        txtSum2MonthAgo.setText(Utils.formatCurrency2(info.getaVG_AMOUNT()));
        txtSumMonthCurrent.setText(Utils.formatCurrency2(info.getsUMCurrent()));
        txtSku.setText(info.getsKU());
        txtSum3MonthRecently.setText(Utils.formatCurrency2(info.getAmount_1() + info.getAmount_2() + info.getAmount_3()));
        txtMonthCurrent.setText(Utils.formatCurrency2(info.getAmount_1()));
        txtMonthCurrent1.setText(Utils.formatCurrency2(info.getAmount_2()));
        txtMonthCurrent2.setText(Utils.formatCurrency2(info.getAmount_3()));

        float percent = 0;
        if ((info.getaVG_AMOUNT() == 0) && (info.getsUMCurrent() == 0)) {
            percent = 0;
        } else if (info.getaVG_AMOUNT() == 0) {
            percent = 100;
        } else {
            percent = Math.round((info.getsUMCurrent() / info.getaVG_AMOUNT() - 1) * 100);
        }

        tv4.setText(Utils.formatCurrency1(percent) + " %");
        tvFYLastYear.setText(Utils.formatCurrency2(info.getFYLastYear()));

        // getProgramCode must not be null here. An empty code hides the program block. Otherwise
        // each comma in the program name becomes a line break, so a name "A,B" shows as two lines.
        if (info.getProgramCode().isEmpty()) {
            llProgram.setVisibility(View.GONE);
        } else {
            llProgram.setVisibility(View.VISIBLE);
            tvProgram.setText(info.getProgramName().replace(',', '\n'));
        }

    }

    /**
     * Registers a reselect listener on the host activity's bottom bar, so this fragment requires a
     * MainActivity host. Reselecting home, map, notification or account delegates to the activity;
     * any NullPointerException, such as when the fragment is detached and getActivity returns
     * null, is printed and ignored.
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
                case R.id.action_account:
                    try {
                        ((MainActivity) getActivity()).onAccountSelected();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                // Reselecting sync opens the progress dialog. Success or failure both reload the
                // summary, recent orders and product history; accumulation, top-30 and pass status
                // are not reloaded. Only the toast text differs between the two outcomes.
                case R.id.action_sync:
                    ProgressSyncDialog.newInstance(false, "T", new SyncInterface() {
                        @Override
                        public void onSyncSuccess() {
                            // On success the adapters are cleared only when both exist; on failure
                            // each one is cleared on its own. In both cases the loaders then clear
                            // their lists and build fresh adapters.
                            if (historyOrderRecycleviewAdapter != null && recentOrderRecycleviewAdapter != null) {
                                historyOrderRecycleviewAdapter.clear();
                                historyOrderRecycleviewAdapter.notifyDataSetChanged();

                                recentOrderRecycleviewAdapter.clear();
                            }

                            loadCustomerInfo();
                            loadOrder();
                            loadProductHistory();

                            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thành công", MsgUtils.ToastLength.SHORT);
                        }

                        @Override
                        public void onSyncFail() {
                            if (historyOrderRecycleviewAdapter != null) {
                                historyOrderRecycleviewAdapter.clear();
                                historyOrderRecycleviewAdapter.notifyDataSetChanged();
                            }

                            if (recentOrderRecycleviewAdapter != null) {
                                recentOrderRecycleviewAdapter.clear();
                            }

                            loadCustomerInfo();
                            loadOrder();
                            loadProductHistory();

                            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thất bại", MsgUtils.ToastLength.SHORT);

                        }
                    }).show(getFragmentManager(), "ProgressSyncDialog");

                    break;
            }
        });
    }

    /**
     * Reads the integer VarInt from the first row of the configuration query and passes it as a
     * count into the recent order and product history queries. It returns 0 when there is no row
     * or the query fails. Because callers invoke it while their own transaction is open, its begin
     * and end nest inside theirs.
     */
    private int getConfigNumOfLatestSKU() {
        int result = 0;
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetNumOfLatestSKU)), null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                result = cursor.getInt(cursor.getColumnIndexOrThrow("VarInt"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Loads the customer's recent orders for the active user, limited by the configured count,
     * into listOrder. Amount is read twice, once as a double and once as text, and both go into
     * the Order. No rows hides the section; otherwise a new adapter is attached whose item click
     * opens the order detail through the activity.
     */
    private void loadOrder() {
        listOrder.clear();
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.Get5OrderRecent), "'" + escapeQuotes(customer.getCode()) + "'", "'" + escapeQuotes(user.getUserCode()) + "'", getConfigNumOfLatestSKU()), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String code = cursor.getString(cursor.getColumnIndexOrThrow("Code"));
                String orderDate = cursor.getString(cursor.getColumnIndexOrThrow("OrderDate"));
                double orderAmount = cursor.getDouble(cursor.getColumnIndexOrThrow("Amount"));
                String strSKU = cursor.getString(cursor.getColumnIndexOrThrow("SKU"));
                String isSync = cursor.getString(cursor.getColumnIndexOrThrow("IsSync"));
                String shipDate = cursor.getString(cursor.getColumnIndexOrThrow("ShipDate"));
                String note = cursor.getString(cursor.getColumnIndexOrThrow("Note"));

                String Amount = cursor.getString(cursor.getColumnIndexOrThrow("Amount"));
                String OrigAmt = cursor.getString(cursor.getColumnIndexOrThrow("OrigAmt"));
                String LineDisc = cursor.getString(cursor.getColumnIndexOrThrow("LineDisc"));
                String GroupDisc = cursor.getString(cursor.getColumnIndexOrThrow("GroupDisc"));
                String DocDisc = cursor.getString(cursor.getColumnIndexOrThrow("DocDisc"));

                listOrder.add(new Order(code, orderDate, shipDate, strSKU, orderAmount, Amount, LineDisc, OrigAmt, note, isSync, GroupDisc, DocDisc));
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }

        if (listOrder.size() == 0) {
            view5OrderRecent.setVisibility(View.GONE);
        } else {
            view5OrderRecent.setVisibility(View.VISIBLE);
            recentOrderRecycleviewAdapter = new RecentOrderRecycleviewAdapter(getActivity(), listOrder,
                    order -> ((MainActivity) getActivity()).onOrderDetailSelected1(order));
            recyclerViewOrder.setAdapter(recentOrderRecycleviewAdapter);
        }
    }

    /**
     * Loads product history rows (code, name, YTDL as an int, YTDC and FYL as text) into
     * listHistory, using the configured count. With no rows the best-buy section is hidden;
     * otherwise a new adapter replaces any earlier one.
     */
    private void loadProductHistory() {
        listHistory.clear();
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetCustomerProductHistory), escapeQuotes(customer.getCode()), getConfigNumOfLatestSKU()), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String strProductCode = cursor.getString(cursor.getColumnIndexOrThrow("ProductCode"));
                String strName = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
                int YTDL = cursor.getInt(cursor.getColumnIndexOrThrow("YTDL"));
                String YTDC = cursor.getString(cursor.getColumnIndexOrThrow("YTDC"));
                String fyl = cursor.getString(cursor.getColumnIndexOrThrow("FYL"));

                HistorySale sale = new  HistorySale(strProductCode, strName, YTDL, YTDC);
                sale.setFYLast(fyl);

                listHistory.add(sale);
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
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

    /**
     * Fills the fields taken straight from the Customer object and builds the three previous-month
     * labels from the current month. Subtracting 1, 2 and 3 can reach 0 or below, and those cases
     * are mapped back into the previous year. If the month is 1, the labels are 12, 11 and 10; if
     * it is 2, they are 1, 12 and 11; if it is 3, they are 2, 1 and 12. Utils.getMonth must return
     * numeric text or parseDouble throws.
     */
    private void setData()  {
        txtCustClassCode.setText(customer.getCustClassCode() + ".");
        txtCustName.setText(customer.getCode() + " - " + customer.getCustName());

        double vd = Double.parseDouble(Utils.getMonth()) - 1;
        int currentDay = Double.valueOf(vd).intValue();
        if (vd == 0) {
            txtLabelCurrent.setText("Tháng 12");
        } else {
            txtLabelCurrent.setText("Tháng " + currentDay);
        }

        double vd1 = Double.parseDouble(Utils.getMonth()) - 2;
        int currentDay1 = Double.valueOf(vd1).intValue();
        if (vd1 == 0) {
            txtLabelCurrent1.setText("Tháng 12");
        } else if (vd1 == -1) {
            txtLabelCurrent1.setText("Tháng 11");
        } else {
            txtLabelCurrent1.setText("Tháng " + currentDay1);
        }

        double vd2 = Double.parseDouble(Utils.getMonth()) - 3;
        int currentDay2 = Double.valueOf(vd2).intValue();
        if (vd2 == 0) {
            txtLabelCurrent2.setText("Tháng 12");
        } else if (vd2 == -1) {
            txtLabelCurrent2.setText("Tháng 11");
        } else if (vd2 == -2) {
            txtLabelCurrent2.setText("Tháng 10");
        } else {
            txtLabelCurrent2.setText("Tháng " + currentDay2);
        }

        txtCustClass.setText(customer.getDescription());
        txtCustClass.setText(customer.getDescription());

        tvPhone.setText(customer.getPhone());
        tvContactName.setText(customer.getUserRef());
        // The address is the two address lines joined by a comma, and the brand is looked up in
        // the database by the customer type code.
        tvAddress.setText(customer.getAddr1() + "," + customer.getAddr2());
        tvBrand.setText(getBrand(customer));

        // The year labels strip every "20" substring from the text, so a "YTD" or "FY" prefix
        // followed by a year that starts with "20" shows only the last two digits.
        int ybefore = Integer.parseInt(Utils.getYear()) - 1;
        int ycurrent = Integer.parseInt(Utils.getYear());

        tvText1.setText("Doanh số " + ybefore + " (VND)");
        tvText2.setText("Doanh số " + ycurrent + " (VND)");

        tvOld.setText(("YTD" + ycurrent).replace("20", ""));
        tvNew.setText(("YTD" + ybefore).replace("20", ""));
        tvlFYL.setText(("FY" + ybefore).replace("20", ""));

    }

    /**
     * Returns the Description from the first row matching the customer type code, or an empty
     * string when no row matches or the query fails.
     */
    public String getBrand(Customer customer) {
        String result = "";
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetBrandCustomer), "'" + escapeQuotes(customer.getCustTypeCode()) + "'"), null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                result = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }

        return result;
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal: O'Hara becomes
     * O''Hara. String.valueOf turns a null value into the text "null" rather than throwing.
     */
    private static String escapeQuotes(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Looks up every view, opens the database, creates the three backing lists and configures the
     * three vertical RecyclerViews. Each list calls setHasFixedSize(false) and then true, and the
     * last call is the one that takes effect. Nested scrolling is turned off so the lists scroll
     * with the outer layout. The function row stays hidden in this read-only dialog.
     */
    private void initView(View view) {

        tvFYLastYear = (TextView)view.findViewById(R.id.tv_fyLastYear);
        tv4 = (TextView)view.findViewById(R.id.tv_percentYTD);

        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvBrand = (TextView) view.findViewById(R.id.tv_brand);
        tvContactName = (TextView) view.findViewById(R.id.tv_contactName);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        viewProfit = (View) view.findViewById(R.id.view_save_profit);
        tvText1 = (TextView) view.findViewById(R.id.tv_text1);
        tvText2 = (TextView) view.findViewById(R.id.tv_text2);
        tvOld = (TextView) view.findViewById(R.id.tv_oldyear);
        tvNew = (TextView) view.findViewById(R.id.tv_newyear);
        tvlFYL = (TextView) view.findViewById(R.id.tvl_FYLastYear);

        tvProgram = (TextView) view.findViewById(R.id.tv_program_name);
        llProgram = (LinearLayout) view.findViewById(R.id.ll_program);

        llFunction = view.findViewById(R.id.ll_function);
        llFunction.setVisibility(View.GONE);

        view5OrderRecent = (View) view.findViewById(R.id.view_5_order_recent);
        view5ItemBestBuy = (View) view.findViewById(R.id.view_5_item_best_buy);

        txtCustClass = (TextView) view.findViewById(R.id.txt_cust_class);

        txtLabelCurrent = (TextView) view.findViewById(R.id.txt_label_current);
        txtLabelCurrent1 = (TextView) view.findViewById(R.id.txt_label_current_1);
        txtLabelCurrent2 = (TextView) view.findViewById(R.id.txt_label_current_2);

        txtMonthCurrent = (TextView) view.findViewById(R.id.txt_month_current);
        txtMonthCurrent1 = (TextView) view.findViewById(R.id.txt_month_current_1);
        txtMonthCurrent2 = (TextView) view.findViewById(R.id.txt_month_current_2);

        txtNumberDatePerMonth = (TextView) view.findViewById(R.id.txt_number_date_per_month);
        txtCustClassCode = (TextView) view.findViewById(R.id.txt_cust_class_code);
        txtSku = (TextView) view.findViewById(R.id.txt_sku);
        txtSum2MonthAgo = (TextView) view.findViewById(R.id.tv_ytdLastYear);
        txtSum3MonthRecently = (TextView) view.findViewById(R.id.txt_sum_3_month_recently);
        txtSumMonthCurrent = (TextView) view.findViewById(R.id.tv_ytdCurYear);

        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        txtCustName = (TextView) view.findViewById(R.id.txt_cust_name);
        imgCheckin = (ImageView) view.findViewById(R.id.img_checkin);
        imgEdit = (ImageView) view.findViewById(R.id.img_custInfo_edit);
        imgMap = (ImageView) view.findViewById(R.id.img_map);
        imgTopSales = (ImageView) view.findViewById(R.id.img_custInfo_star);
        imgTTTBPass = (ImageView) view.findViewById(R.id.img_custInfo_pass);
        imgNote = (ImageView) view.findViewById(R.id.img_custInfo_note);

        recyclerViewHistory = (RecyclerView) view.findViewById(R.id.recycleview_history);
        recyclerViewOrder = (RecyclerView) view.findViewById(R.id.recycleview_order);
        rcvProfit = (RecyclerView) view.findViewById(R.id.recycleview_profit);

        // Only the check-in, map, edit and note icons get a click listener; the star and pass
        // icons are indicators only.
        imgCheckin.setOnClickListener(this);
        imgMap.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
        imgNote.setOnClickListener(this);

        listHistory = new ArrayList<>();
        listOrder = new ArrayList<>();
        profitList = new ArrayList<>();

        recyclerViewOrder.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewOrder.setLayoutManager(linearLayoutManager);
        recyclerViewOrder.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOrder.setHasFixedSize(true);
        recyclerViewOrder.setNestedScrollingEnabled(false);

        recyclerViewHistory.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        linearLayoutManager1.setAutoMeasureEnabled(true);
        recyclerViewHistory.setLayoutManager(linearLayoutManager1);
        recyclerViewHistory.setItemAnimator(new DefaultItemAnimator());
        recyclerViewHistory.setHasFixedSize(true);
        recyclerViewHistory.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        linearLayoutManager2.setAutoMeasureEnabled(true);
        rcvProfit.setLayoutManager(linearLayoutManager2);
        rcvProfit.setItemAnimator(new DefaultItemAnimator());
        rcvProfit.setHasFixedSize(true);
        rcvProfit.setNestedScrollingEnabled(false);

    }

    /**
     * Map, edit and note delegate to the host activity with the current customer; the note screen
     * is opened with mode 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_map:
                ((MainActivity) getActivity()).onPosionShopSelected(customer);
                break;
            case R.id.img_custInfo_edit:
                ((MainActivity) getActivity()).onEditCustomerInfoSelected(customer);
                break;
            case R.id.img_custInfo_note:
                ((MainActivity) getActivity()).onCustomerNoteSelected(customer,1);
                break;
            // Check-in is gated in order: a successful sync today, an automatic system clock, then
            // GPS enabled. The first gate that fails shows a warning and returns. Only the clock
            // warning acts on its callback, opening the date settings screen.
            case R.id.img_checkin:

                if (!firstSync(getContext())){

                    WarnDialog.newInstance(getString(R.string.Notify), getString(R.string.pls_sync_beforeCI), new PopupInterface() {
                        @Override
                        public void warnDialog() {
                        }

                        @Override
                        public void successDialog() {
                        }

                        @Override
                        public void noOption() {
                        }

                        @Override
                        public void yesOption() {
                        }
                    }).show(getFragmentManager(), "WarnDialog");

                    return;
                }

                if (!Utils.isTimeAutomatic(getActivity())) {

                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }

                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }
                    }).show(getFragmentManager(), "WarnDialog");

                    return;
                }
                boolean onOffGps = Utils.onOffGps(getActivity());
                if(onOffGps==false){

                    WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
                        @Override
                        public void warnDialog() {
                        }

                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }
                    }).show(getFragmentManager(), "WarnDialog");

                    return;
                }

                check(customer);
                break;
        }
    }


    /**
     * If neither fine nor coarse location is granted, it requests both along with INTERNET under
     * request code 10 and returns without a check-in. Otherwise it reads one location and always
     * calls insertCheck. It stores the fix in the fields only when a location is available, and in
     * the other case passes on whatever the GPS helper returns.
     */
    private void check(Customer customer){

        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET}, 10);
            return;
        }

        GoogleService gps = new GoogleService(getActivity());
        gps.getLocation();

        if (gps.isLocationAvailable) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            double accuracy = gps.getAccuracy();
            lat = latitude;
            lng = longitude;
            this.accuracy = accuracy;

            insertCheck(latitude, longitude, accuracy, customer);
        } else {
            insertCheck(gps.getLatitude(), gps.getLongitude(), gps.getAccuracy(),customer);
        }
    }

    /**
     * Writes one CI row to LocationTracking with the session number, time, battery, network
     * status, position and IsSync set to "false". insert returns -1 on failure, which leaves
     * checkResult at 0. An exception is shown as a toast, and the transaction then closes without
     * being marked successful.
     */
    public void insertCheck(double lat, double lng, final double accuracy, Customer customer) {
        String dayNBR = Utils.getDayNBR();
        int checkResult = 0;
        try {
            database.beginTransactionNonExclusive();
            ContentValues cv = new ContentValues();
            cv.put("CpnyCode", customer.getCpnyCode());
            cv.put("UserCode", user.getUserCode());
            cv.put("CustCode", customer.getCode());
            cv.put("Type", "CI");
            cv.put("SessionNbr", dayNBR);
            cv.put("SessionTime", Utils.getDay());
            cv.put("BatteryPercent", String.valueOf(Utils.getBatteryPercentage(getActivity())));
            cv.put("NetworkStatus", Utils.checkNetworkStatus(getActivity()));
            cv.put("Lat", lat);
            cv.put("Lng", lng);
            cv.put("Accuracy", accuracy);
            cv.put("Note", "");
            cv.put("IsSync", "false");

            long id = database.insert("LocationTracking", null, cv);
            if (id != -1) {
                checkResult = 1;
                Log.i("kqua", "Newly inserted customer row id: " + id);
            }
            Log.i("kqua", "Newly inserted LocationTracking row id: " + id);
            database.setTransactionSuccessful();

        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        // Only after a successful insert is the session saved to settings, keyed by the same day
        // number used in the row, and control passed to the activity's checkNextStep.
        if (checkResult > 0) {

            SaveData data = new SaveData();
            data.setLastActivity("ImageShopForSeeFragment");
            data.setSessionNbr(dayNBR);
            data.setCuscode(customer.getCode());
            data.setName(customer.getCustName());
            data.setCpnyCode(customer.getCpnyCode());
            data.setCustClassCode(customer.getCustClassCode());

            SettingsMy.setSaveData(data);

            ((MainActivity) getActivity()).checkNextStep(customer, "");
        }
    }

    /**
     * Reopens the database, stores the handle back into the database field, and counts CheckSync
     * rows whose Date, formatted as year-month-day, equals Utils.getCurrentDay() and whose Status
     * is 'true'. The match works only if getCurrentDay yields text in that same format. It returns
     * true when there is at least one row; a query error shows a toast and returns false.
     */
    public boolean firstSync(Context context){
        SQLiteDatabase mDB;

        int count = 0;
        mDB = database = Database.initDatabase(context, "dmsapollo.db");

        Cursor cursor;

        try {
            // open database transaction
            mDB.beginTransactionNonExclusive();
            cursor = mDB.rawQuery("SELECT * FROM CheckSync WHERE strftime('%Y-%m-%d',Date) = ? and Status = 'true'", new String[]{String.valueOf(Utils.getCurrentDay())});
            count = cursor.getCount();
            mDB.setTransactionSuccessful();
            cursor.close();

        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            mDB.endTransaction();
        }

        if (count > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Hides six activity menu items while this dialog is shown. findItem returns null for an id
     * that is not in the menu, so the host menu must contain all six ids.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
