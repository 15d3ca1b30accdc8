/*
 * Shows a read-only customer detail screen built from one Customer object and a local SQLite
 * database. onCreateView sets up the host activity's toolbar and bottom bar, binds the views,
 * fills the header from the Customer, then runs a fixed series of loaders: sales summary, recent
 * orders, product history, accumulation, top-30 rank and display pass. Each loader wraps its read
 * in a non-exclusive transaction, logs any exception and ends the transaction in finally, so one
 * failing query leaves the others unaffected. initView must run before setData and the loaders,
 * because it opens the database and creates the lists they clear. The check-in icon requires, in
 * order, a successful sync today, automatic time, GPS on and a location permission; only then does
 * it insert a LocationTracking row and pass control to MainActivity.checkNextStep.
 */
package com.evroro.dmsmms.ux.fragment;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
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
 * Displays one customer; the only writes it makes are the check-in row and the SaveData stored
 * after it.
 */
public class CustomerInfoForSeeFragment extends Fragment implements View.OnClickListener {


    /**
     * Clicks on imgCheckin, imgMap, imgEdit and imgNote go to onClick; imgTopSales and imgTTTBPass
     * are only shown or hidden by checkTop30 and checkPassDisplay.
     */
    public ImageView imgCheckin;
    public ImageView imgMap;
    public ImageView imgEdit;
    public ImageView imgTopSales;
    public ImageView imgTTTBPass;
    public ImageView imgNote;
    private TextView txtCustClassCode;
    private TextView txtCustClass;
    private TextView txtCustName;
    private TextView txtLabelCurrent;
    private TextView txtLabelCurrent1;
    private TextView txtLabelCurrent2;
    private TextView txtSum2MonthAgo;
    private TextView txtSum3MonthRecently;
    private TextView txtSumMonthCurrent;
    private TextView txtSku;
    private TextView txtNumberDatePerMonth;
    private TextView txtMonthCurrent;
    private TextView txtMonthCurrent1;
    private TextView txtMonthCurrent2;
    private TextView tvAddress;
    private TextView tvContactName;
    private TextView tvPhone;
    private TextView tvBrand;
    private TextView tv4;
    private TextView tvFYLastYear;
    private TextView tvlFYL;
    private TextView tvText1;
    private TextView tvText2;
    private TextView tvOld;
    private TextView tvNew;
    private Customer customer;
    private RecyclerView recyclerViewHistory;
    private RecyclerView recyclerViewOrder;
    private RecyclerView rcvProfit;
    /**
     * The three lists are created in initView and cleared at the start of their loader, so a
     * reload replaces the rows instead of appending to them.
     */
    private List<HistorySale> listHistory;
    private List<Order> listOrder;
    private List<Profit> profitList;
    private User user;
    /**
     * Opened in initView and reopened by firstSync; every query method reads through this handle,
     * so it must be set before any loader runs.
     */
    private SQLiteDatabase database;
    private RecentOrderRecycleviewAdapter recentOrderRecycleviewAdapter;
    private HistoryOrderRecycleviewAdapter historyOrderRecycleviewAdapter;
    private ProfitRecycleviewAdapter profitRecycleviewAdapter;
    /**
     * Updated by check only when GoogleService reports an available location; otherwise these
     * fields keep their earlier values, starting at 0.
     */
    private double lat = 0;
    private double lng = 0;
    private double accuracy = 0;
    private Toolbar toolbar;
    private View view5ItemBestBuy;
    private View view5OrderRecent;
    private View viewProfit;
    private TextView tvProgram;
    private LinearLayout llProgram;

    /**
     * The customer is kept in the field and, as JSON, in the arguments bundle, from which an
     * instance recreated by the framework reads it back.
     */
    public static CustomerInfoForSeeFragment newInstance(Customer cus) {

        CustomerInfoForSeeFragment fragment = new CustomerInfoForSeeFragment();

        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(cus));
        fragment.setArguments(args);
        // onCreate parses the JSON argument only while this field is null, so a fresh instance
        // made here skips the parse.
        fragment.customer = cus;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called and can hide the activity's menu items on
        // this screen.
        setHasOptionsMenu(true);
        // After the framework recreates the fragment, the field set in newInstance is gone and the
        // customer is read back from the bundle.
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
        }
        // loadOrder and insertCheck read the user code from this object.
        user = SettingsMy.getActiveUser(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without being attached to the container, because the fragment
        // manager attaches the returned view; the activity's title, back arrow and toolbar are set
        // up next.
        View view = inflater.inflate(R.layout.fragment_customer_info, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Thông tin khách hàng");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            // The back area sends a back press through the activity, so leaving this screen
            // follows the activity's usual back navigation.
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // setTab only touches the activity; the order below matters because initView binds the
        // views, opens the database and creates the lists that setData and the loaders use.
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
     * Fills profitList with one Profit per row of the accumulation query, as description and
     * amount, then shows the section with a new adapter, or hides it when there are no rows, which
     * includes a failed query.
     */
    private void loadProfit() {
        profitList.clear();
        try {
            database.beginTransactionNonExclusive();
            // quoteLiteral supplies its own surrounding quotes, so the customer code goes into
            // this resource's placeholder without the resource adding quotes.
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetCustomerAccumulation), quoteLiteral(customer.getCode())), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String discDescr = cursor.getString(cursor.getColumnIndexOrThrow("DiscDescr"));
                double amount = cursor.getDouble(cursor.getColumnIndexOrThrow("Amount"));

                profitList.add(new Profit(discDescr, amount));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            // Runs on success and failure alike; when an exception skips setTransactionSuccessful,
            // ending the transaction rolls it back, which changes nothing here because the block
            // only reads.
            database.endTransaction();
        }
        // The list was cleared first, so an exception before any row was added also leads to the
        // hidden branch.
        if (profitList.size() <= 0) {
            viewProfit.setVisibility(View.GONE);
        } else {
            viewProfit.setVisibility(View.VISIBLE);
            profitRecycleviewAdapter = new ProfitRecycleviewAdapter(getActivity(), profitList);
            rcvProfit.setAdapter(profitRecycleviewAdapter);
        }
    }

    /**
     * Shows the star icon when Rank is between 1 and 30 inclusive: 30 shows it, 31 or 0 hides it.
     * Each row overwrites the visibility, so with several rows the last one decides, and with no
     * rows the icon keeps whatever visibility it already had.
     */
    private void checkTop30() {
        try {
            database.beginTransactionNonExclusive();
            // escapeLiteral only doubles quotes, so here the resource string must supply the
            // quotes around the placeholder.
            Cursor cursor = database.rawQuery(String.format(getString(R.string.CheckTop30), escapeLiteral(customer.getCode())), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int rank = cursor.getInt(cursor.getColumnIndexOrThrow("Rank"));

                if (rank <= 30 && rank >= 1) {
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
     * Shows the pass icon when the query returns at least one row; the columns are never read, so
     * only the row count matters.
     */
    private void checkPassDisplay() {
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.CheckPassDisplay), escapeLiteral(customer.getCode())), null);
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
     * Reads the sales summary for the customer and applies each row through setCustomerInfo; with
     * several rows the last row stays on screen, and with none the views keep their layout text.
     */
    private void loadCustomerInfo() {
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetCustomerInfo), quoteLiteral(customer.getCode())), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                final CustomerInfo customerInfo = new CustomerInfo();
                customerInfo.setaVG_AMOUNT(cursor.getDouble(cursor.getColumnIndexOrThrow("AVG_AMOUNT")));
                customerInfo.setAmount_1(cursor.getDouble(cursor.getColumnIndexOrThrow("Amount_1")));
                customerInfo.setAmount_2(cursor.getDouble(cursor.getColumnIndexOrThrow("Amount_2")));
                customerInfo.setAmount_3(cursor.getDouble(cursor.getColumnIndexOrThrow("Amount_3")));
                customerInfo.setAmountTotal(cursor.getDouble(cursor.getColumnIndexOrThrow("AmountTotal")));
                // NumOfMonth and SKU are read as text and shown as they are, without number
                // formatting.
                customerInfo.setNumOfMonth(cursor.getString(cursor.getColumnIndexOrThrow("NumOfMonth")));
                customerInfo.setsKU(cursor.getString(cursor.getColumnIndexOrThrow("SKU")));
                customerInfo.setsUMCurrent(cursor.getDouble(cursor.getColumnIndexOrThrow("SUMCurrent")));
                customerInfo.setFYLastYear(cursor.getDouble(cursor.getColumnIndexOrThrow("FYLastYear")));

                // setCustomerInfo calls isEmpty on this value and treats an empty code as meaning
                // there is no program.
                customerInfo.setProgramCode(cursor.getString(cursor.getColumnIndexOrThrow("ProgramCode")));
                customerInfo.setProgramName(cursor.getString(cursor.getColumnIndexOrThrow("ProgramName")));

                setCustomerInfo(customerInfo);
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
     * Writes the summary into the views: the three monthly amounts are shown one by one and also
     * summed into the three-month total.
     */
    private void setCustomerInfo(CustomerInfo customerInfo) {
        txtNumberDatePerMonth.setText(customerInfo.getNumOfMonth());
        txtSum2MonthAgo.setText(Utils.formatCurrency2(customerInfo.getaVG_AMOUNT()));
        txtSumMonthCurrent.setText(Utils.formatCurrency2(customerInfo.getsUMCurrent()));
        txtSku.setText(customerInfo.getsKU());
        // For example, monthly amounts 10, 20 and 30 display a total of 60.
        txtSum3MonthRecently.setText(Utils.formatCurrency2(customerInfo.getAmount_1() + customerInfo.getAmount_2() + customerInfo.getAmount_3()));
        txtMonthCurrent.setText(Utils.formatCurrency2(customerInfo.getAmount_1()));
        txtMonthCurrent1.setText(Utils.formatCurrency2(customerInfo.getAmount_2()));
        txtMonthCurrent2.setText(Utils.formatCurrency2(customerInfo.getAmount_3()));
        // Growth of current sales against the average, in percent
        float total = 0;
        // Three cases: average and current both 0 give 0%; an average of 0 with some current sales
        // gives 100%; otherwise the value is round((current / average - 1) * 100). With current
        // 150 and average 120 this gives 25, and with current 90 and average 120 it gives -25.
        if (customerInfo.getaVG_AMOUNT() == 0 && customerInfo.getsUMCurrent() == 0) {
            total = 0;
        } else {
            if (customerInfo.getaVG_AMOUNT() == 0) {
                total = 100;
            } else {
                // Math.round on a double returns a long, which is narrowed to float for
                // formatCurrency1.
                total = (float) Math.round((customerInfo.getsUMCurrent() / customerInfo.getaVG_AMOUNT() - 1) * 100);
            }
        }

        tv4.setText(Utils.formatCurrency1((float) total) + " %");

        tvFYLastYear.setText(Utils.formatCurrency2(customerInfo.getFYLastYear()));
        // An empty program code hides the whole program block.
        if (customerInfo.getProgramCode().isEmpty()) {
            llProgram.setVisibility(View.GONE);
        } else {
            llProgram.setVisibility(View.VISIBLE);
            String programName = customerInfo.getProgramName();

            // Comma-separated program names are shown one per line, so "A,B" becomes "A" and "B"
            // on separate lines.
            tvProgram.setText(programName.replace(',', '\n'));
        }
    }

    /**
     * Installs a reselect listener on the activity's bottom bar: navigation tabs go to the
     * matching MainActivity method, and the sync tab opens the sync dialog and then reloads this
     * screen.
     */
    private void setTab() {
        ((MainActivity) getActivity()).bottomBar.setOnTabReselectListener(tabId -> {

            switch (tabId) {
                case R.id.action_account:
                    // Casting a null getActivity() and calling a method on it throws
                    // NullPointerException, for example when the tab fires after the fragment has
                    // been detached; the catch prints the stack trace and leaves the navigation
                    // undone.
                    try {
                        ((MainActivity) getActivity()).onAccountSelected();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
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
                case R.id.action_sync:
                    // Both callbacks clear the adapters and rerun the same three loaders; they
                    // differ only in the success or failure toast. The profit list, top-30 check
                    // and pass check are not rerun.
                    ProgressSyncDialog.newInstance(false, "T", new SyncInterface() {
                        @Override
                        public void onSyncSuccess() {
                            // Both adapters must already exist, because either one is null
                            // whenever its loader found no rows; the loaders below then build new
                            // adapters when rows come back.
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
                            if (historyOrderRecycleviewAdapter != null && recentOrderRecycleviewAdapter != null) {
                                historyOrderRecycleviewAdapter.clear();
                                historyOrderRecycleviewAdapter.notifyDataSetChanged();
                                recentOrderRecycleviewAdapter.clear();
                            }
                            loadCustomerInfo();
                            loadOrder();
                            loadProductHistory();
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
     * Returns the VarInt column of the first row of the config query, or 0 when there is no row or
     * the query throws.
     */
    private int getConfigNumOfLatestSKU() {
        int result = 0;
        try {
            try {
                database.beginTransactionNonExclusive();
                // Without arguments, String.format still parses the resource as a format string,
                // so a literal percent sign in it would have to be written as %%.
                Cursor cursor = database.rawQuery(String.format(getString(R.string.GetNumOfLatestSKU)), null);
                if (cursor.getCount() > 0) {
                    cursor.moveToPosition(0);
                    result = cursor.getInt(cursor.getColumnIndexOrThrow("VarInt"));
                }
                database.setTransactionSuccessful();
                cursor.close();
            } catch (Exception e) {
                Log.d("project", e.getMessage());
            }
        } finally {
            database.endTransaction();
        }
        return result;
    }

    private void loadOrder() {
        listOrder.clear();
        try {
            database.beginTransactionNonExclusive();
            // The arguments are the quoted customer code, the quoted user code and the integer
            // limit, in that order. The limit is read while this transaction is open, so its begin
            // and end calls nest inside this one, as SQLiteDatabase allows.
            Cursor cursor = database.rawQuery(String.format(getString(R.string.Get5OrderRecent), quoteLiteral(customer.getCode()), quoteLiteral(user.getUserCode()), getConfigNumOfLatestSKU()), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                String orderNbr = cursor.getString(cursor.getColumnIndexOrThrow("Code"));
                String orderDate = cursor.getString(cursor.getColumnIndexOrThrow("OrderDate"));
                // The Amount column is read twice, once as a double total and once as the text
                // amt, and both are passed to Order.
                double total = cursor.getDouble(cursor.getColumnIndexOrThrow("Amount"));
                String sku = cursor.getString(cursor.getColumnIndexOrThrow("SKU"));
                String isSync = cursor.getString(cursor.getColumnIndexOrThrow("IsSync"));
                String deliveryDate = cursor.getString(cursor.getColumnIndexOrThrow("ShipDate"));
                String description = cursor.getString(cursor.getColumnIndexOrThrow("Note"));
                String amt = cursor.getString(cursor.getColumnIndexOrThrow("Amount"));

                String totalSale = cursor.getString(cursor.getColumnIndexOrThrow("OrigAmt"));
                String totalDiscount = cursor.getString(cursor.getColumnIndexOrThrow("LineDisc"));
                String totalCommerce = cursor.getString(cursor.getColumnIndexOrThrow("GroupDisc"));
                String totalRevenue = cursor.getString(cursor.getColumnIndexOrThrow("DocDisc"));

                // The Order constructor is positional, so the order of these twelve arguments must
                // match its parameters.
                listOrder.add(new Order(orderNbr, orderDate, deliveryDate, sku, total, amt, totalDiscount, totalSale, description, isSync, totalCommerce, totalRevenue));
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
            // Tapping an order opens its detail through MainActivity with the tapped item.
            recentOrderRecycleviewAdapter = new RecentOrderRecycleviewAdapter(getActivity(), listOrder,
                    orderItem -> ((MainActivity) getActivity()).onOrderDetailSelected1(orderItem));
            recyclerViewOrder.setAdapter(recentOrderRecycleviewAdapter);
        }
    }

    private void loadProductHistory() {
        listHistory.clear();
        try {
            database.beginTransactionNonExclusive();
            // The customer code is only quote-doubled here, and the second argument is the same
            // SKU limit that loadOrder uses.
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetCustomerProductHistory), escapeLiteral(customer.getCode()), getConfigNumOfLatestSKU()), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                final String invtId = cursor.getString(cursor.getColumnIndexOrThrow("ProductCode"));
                final String descr = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
                // YTDL is read as an int and becomes the quantity, while YTDC and FYL stay as
                // text; FYL is set after construction because the constructor takes only four
                // values.
                final int qty = cursor.getInt(cursor.getColumnIndexOrThrow("YTDL"));
                String ytdCur = cursor.getString(cursor.getColumnIndexOrThrow("YTDC"));
                String fyLast = cursor.getString(cursor.getColumnIndexOrThrow("FYL"));
                HistorySale historySale = new HistorySale(invtId, descr, qty, ytdCur);
                historySale.setFYLast(fyLast);
                listHistory.add(historySale);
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
     * Fills the header from the Customer object and labels the month and year columns from the
     * current date given by Utils.
     */
    private void setData() {
        txtCustClassCode.setText(customer.getCustClassCode() + ".");
        txtCustName.setText(customer.getCode() + " - " + customer.getCustName());
        // Labels the previous three months and wraps around the year: with month 1 the labels are
        // 12, 11 and 10; with month 3 they are 2, 1 and 12, since the third offset reaches 0.
        double month = Double.parseDouble(Utils.getMonth()) - 1;
        int month1 = Double.valueOf(month).intValue();
        if (month == 0) {
            txtLabelCurrent.setText("Tháng 12");
        } else {
            txtLabelCurrent.setText("Tháng " + month1);
        }
        double month3 = Double.parseDouble(Utils.getMonth()) - 2;
        int month13 = Double.valueOf(month3).intValue();
        if (month3 == 0) {
            txtLabelCurrent1.setText("Tháng 12");
        } else if (month3 == -1) {
            txtLabelCurrent1.setText("Tháng 11");
        } else {
            txtLabelCurrent1.setText("Tháng " + month13);
        }
        double month4 = Double.parseDouble(Utils.getMonth()) - 3;
        int month14 = Double.valueOf(month4).intValue();
        if (month4 == 0) {
            txtLabelCurrent2.setText("Tháng 12");
        } else if (month4 == -1) {
            txtLabelCurrent2.setText("Tháng 11");
        } else if (month4 == -2) {
            txtLabelCurrent2.setText("Tháng 10");
        } else {
            txtLabelCurrent2.setText("Tháng " + month14);
        }

        // The same description is set twice; the second call leaves the text unchanged.
        txtCustClass.setText(customer.getDescription());

        txtCustClass.setText(customer.getDescription());
        tvPhone.setText(customer.getPhone());
        tvContactName.setText(customer.getUserRef());
        // The two address parts are joined by a comma with no space, and string concatenation
        // turns a null part into the text "null".
        tvAddress.setText(customer.getAddr1() + "," + customer.getAddr2());
        tvBrand.setText(getBrand(customer));
        // Both year labels come from Utils.getYear, parsed as an integer, so that value must be
        // numeric text.
        int oldyear = Integer.parseInt(Utils.getYear()) - 1;
        int newyear = Integer.parseInt(Utils.getYear());
        tvText1.setText("Doanh số " + oldyear + " (VND)");
        tvText2.setText("Doanh số " + newyear + " (VND)");

        // replace removes every occurrence of "20", not just the leading one, so a year whose
        // later digits also contain "20" loses those digits as well. tvOld gets the current year
        // and tvNew gets the previous one.
        tvOld.setText(("YTD" + newyear).replace("20", ""));
        tvNew.setText(("YTD" + oldyear).replace("20", ""));
        tvlFYL.setText(("FY" + oldyear).replace("20", ""));
    }

    /**
     * Returns the Description of the first row found for the customer's type code, or an empty
     * string when there is no row or the query throws.
     */
    public String getBrand(Customer customer) {
        String result = "";
        try {
            try {
                database.beginTransactionNonExclusive();
                Cursor cursor = database.rawQuery(String.format(getString(R.string.GetBrandCustomer), quoteLiteral(customer.getCustTypeCode())), null);
                if (cursor.getCount() > 0) {
                    cursor.moveToPosition(0);
                    result = cursor.getString(cursor.getColumnIndexOrThrow("Description"));

                }
                database.setTransactionSuccessful();
                cursor.close();
            } catch (Exception e) {
                Log.d("project", e.getMessage());
            }
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Binds every view, opens the database, creates the three lists and sets up the three vertical
     * RecyclerViews; it must run before setData and the loaders.
     */
    private void initView(View view) {
        tvFYLastYear = view.findViewById(R.id.tv_fyLastYear);
        tv4 = view.findViewById(R.id.tv_percentYTD);
        tvAddress = view.findViewById(R.id.tv_address);
        tvBrand = view.findViewById(R.id.tv_brand);
        tvContactName = view.findViewById(R.id.tv_contactName);
        tvPhone = view.findViewById(R.id.tv_phone);
        viewProfit = view.findViewById(R.id.view_save_profit);

        tvText1 = view.findViewById(R.id.tv_text1);
        tvText2 = view.findViewById(R.id.tv_text2);
        tvOld = view.findViewById(R.id.tv_oldyear);
        tvNew = view.findViewById(R.id.tv_newyear);
        tvlFYL = view.findViewById(R.id.tvl_FYLastYear);
        tvProgram = view.findViewById(R.id.tv_program_name);
        llProgram = view.findViewById(R.id.ll_program);
        toolbar = view.findViewById(R.id.toolbar1);
        // The fragment's own toolbar is hidden because onCreateView shows the activity's toolbar
        // instead.
        toolbar.setVisibility(View.GONE);

        view5OrderRecent = view.findViewById(R.id.view_5_order_recent);
        view5ItemBestBuy = view.findViewById(R.id.view_5_item_best_buy);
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
        txtSum2MonthAgo = view.findViewById(R.id.tv_ytdLastYear);
        txtSum3MonthRecently = view.findViewById(R.id.txt_sum_3_month_recently);
        txtSumMonthCurrent = view.findViewById(R.id.tv_ytdCurYear);

        // The loaders use this handle; firstSync replaces it later on check-in.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        txtCustName = view.findViewById(R.id.txt_cust_name);
        imgCheckin = view.findViewById(R.id.img_checkin);
        imgEdit = view.findViewById(R.id.img_custInfo_edit);
        imgMap = view.findViewById(R.id.img_map);
        imgTopSales = view.findViewById(R.id.img_custInfo_star);
        imgTTTBPass = view.findViewById(R.id.img_custInfo_pass);
        imgNote = view.findViewById(R.id.img_custInfo_note);

        recyclerViewHistory = view.findViewById(R.id.recycleview_history);
        recyclerViewOrder = view.findViewById(R.id.recycleview_order);
        rcvProfit = view.findViewById(R.id.recycleview_profit);

        // imgTopSales and imgTTTBPass get no listener, so they only display state.
        imgCheckin.setOnClickListener(this);
        imgMap.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
        imgNote.setOnClickListener(this);
        listHistory = new ArrayList<>();
        listOrder = new ArrayList<>();
        profitList = new ArrayList<>();

        // The later setHasFixedSize(true) call replaces this false, so the list ends up with a
        // fixed size.
        recyclerViewOrder.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewOrder.setLayoutManager(layoutManager);
        recyclerViewOrder.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOrder.setHasFixedSize(true);
        // Turns off the list's own nested scrolling, so the list does not take scroll gestures for
        // itself.
        recyclerViewOrder.setNestedScrollingEnabled(false);

        recyclerViewHistory.setHasFixedSize(false);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager1.setAutoMeasureEnabled(true);
        recyclerViewHistory.setLayoutManager(layoutManager1);
        recyclerViewHistory.setItemAnimator(new DefaultItemAnimator());
        recyclerViewHistory.setHasFixedSize(true);
        recyclerViewHistory.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager2.setAutoMeasureEnabled(true);
        rcvProfit.setLayoutManager(layoutManager2);
        rcvProfit.setItemAnimator(new DefaultItemAnimator());
        rcvProfit.setHasFixedSize(true);
        rcvProfit.setNestedScrollingEnabled(false);
    }

    /**
     * Check-in runs its checks in order and stops at the first one that fails: sync today,
     * automatic time, then GPS. The other icons pass the customer straight to MainActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_checkin:
                // firstSync is true only when CheckSync has a row for today's date whose Status is
                // 'true'.
                if (!firstSync(getContext())) {
                    WarnDialog.newInstance(getString(R.string.Notify), getString(R.string.pls_sync_beforeCI), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {
                        }


                        @Override
                        public void yesOption() {
                        }

                        @Override
                        public void warnDialog() {

                        }
                    }).show(getFragmentManager(), "WarnDialog");
                } else if (!Utils.isTimeAutomatic(getActivity())) {
                    // Confirming this dialog opens the system date settings; the request code 0 is
                    // passed with the intent.
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {
                        }


                        @Override
                        public void yesOption() {
                        }

                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                } else {
                    // Only when GPS is on does control reach check, which handles the permission
                    // and the location fix.
                    if (!Utils.onOffGps(getActivity())) {
                        WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void noOption() {
                            }


                            @Override
                            public void yesOption() {
                            }

                            @Override
                            public void warnDialog() {

                            }
                        }).show(getFragmentManager(), "WarnDialog");
                    } else {
                        check(customer);
                    }

                }

                break;
            case R.id.img_map:
                ((MainActivity) getActivity()).onPosionShopSelected(customer);
                break;
            case R.id.img_custInfo_note:
                ((MainActivity) getActivity()).onCustomerNoteSelected(customer, 1);
                break;
            case R.id.img_custInfo_edit:
                ((MainActivity) getActivity()).onEditCustomerInfoSelected(customer);
                break;
            default:
                break;
        }
    }

    /**
     * Without fine or coarse location permission, the method requests the permissions with code 10
     * and returns without checking in, so the user has to tap check-in again.
     */
    private void check(Customer customer) {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET}, 10);
            return;
        } else {
            GoogleService googleService = new GoogleService(getActivity());
            googleService.getLocation();
            // Both branches insert a check-in row; only the branch with an available location also
            // stores the values in the fields.
            if (googleService.isLocationAvailable) {
                lat = googleService.getLatitude();
                lng = googleService.getLongitude();
                accuracy = googleService.getAccuracy();
                insertCheck(lat, lng, accuracy, customer);
            } else {
                insertCheck(googleService.getLatitude(), googleService.getLongitude(), googleService.getAccuracy(), customer);
            }

        }
    }

    /**
     * Inserts one LocationTracking row of type "CI", marked as not yet synced, with device battery
     * and network status. Only when the insert returns a row id does it save the visit data and
     * ask MainActivity for the next step.
     */
    public void insertCheck(final double lat, final double lng, final double accuracy, final Customer customer) {
        // The same session number is written to the row and to SaveData, which links the two.
        String sessionNbr = Utils.getDayNBR();
        long id = -1;
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("CpnyCode", customer.getCpnyCode());
            values.put("UserCode", user.getUserCode());
            values.put("CustCode", customer.getCode());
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

            // SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that value
            // leaves the block below skipped.
            id = database.insert("LocationTracking", null, values);
            if (id != -1) {
                Log.i("kqua", "Newly inserted customer row id: " + id);
            }
            Log.i("kqua", "Newly inserted LocationTracking row id: "
                    + id);
            database.setTransactionSuccessful();
        } catch (Exception e2) {
            // An exception is shown as a toast; id then stays -1, so the screen does not move on.
            Toast.makeText(getActivity(), e2.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        if (id != -1) {

            final SaveData data = new SaveData();
            // Records which screen the visit continues from in the stored visit data.
            data.setLastActivity("ImageShopForSeeFragment");
            data.setSessionNbr(sessionNbr);
            data.setCuscode(customer.getCode());
            data.setName(customer.getCustName());
            data.setCpnyCode(customer.getCpnyCode());
            data.setCustClassCode(customer.getCustClassCode());
            SettingsMy.setSaveData(data);
            ((MainActivity) getActivity()).checkNextStep(customer, "");

        }
    }

    /**
     * Counts CheckSync rows dated today with Status 'true'; it returns false when there are none
     * or the query throws.
     */
    public boolean firstSync(Context context) {
        String currentDay;
        int count = 0;
        // Reassigns the shared database field, which the loaders also use after this call.
        database = Database.initDatabase(context, "dmsapollo.db");
        try {
            database.beginTransactionNonExclusive();
            currentDay = Utils.getCurrentDay();
            // strftime reduces the stored Date to its year-month-day part, so Utils.getCurrentDay
            // must return the same yyyy-MM-dd form for any row to match.
            Cursor c = database.rawQuery("SELECT * FROM " + "CheckSync" + " WHERE strftime('%Y-%m-%d',Date) = ? and Status = 'true'", new String[]{currentDay});
            count = c.getCount();
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        return count > 0;

    }

    /**
     * sqlEscapeString doubles embedded quotes and wraps the result in single quotes, so A'B
     * becomes 'A''B'; String.valueOf turns null into the text null.
     */
    private static String quoteLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Only doubles single quotes, so A'B becomes A''B without surrounding quotes, which the
     * calling format string has to supply.
     */
    private static String escapeLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Hides six activity menu items on this screen; findItem returns null for a missing id, so the
     * menu must contain all six.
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
