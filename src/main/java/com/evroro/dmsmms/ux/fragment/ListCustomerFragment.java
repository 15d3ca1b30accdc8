/*
 * Lists the active user's customers for a chosen sales route from the local SQLite database, with
 * per-color counts, year-to-date totals and a search filter, and starts the check-in flow for one
 * customer. onCreateView calls initView to open the database, create the lists and bind the views,
 * then loadRoute fills the route spinner and preselects today's route, and that selection drives
 * loadCustomer. loadCustomer rebuilds the adapter, refreshes the counts through addMarker and
 * setNum, and then calls loadTotalYTD. The static code shared by all instances chooses between
 * plain list mode ("0") and opening one customer's image shop once the list is loaded. Check-in
 * runs through firstSync, a time check, a GPS check, a confirm dialog, checkBeforeCI and
 * insertCheck, which records a location row and hands control to MainActivity.
 */
package com.evroro.dmsmms.ux.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.api.GoogleService;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.HistorySale;
import com.evroro.dmsmms.entities.Image;
import com.evroro.dmsmms.entities.SalesRoute;
import com.evroro.dmsmms.entities.SaveData;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.CustomerInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.CustomerAdapter;
import com.evroro.dmsmms.ux.dialog.AddNewCustomerDialogFragment;
import com.evroro.dmsmms.ux.dialog.CustomerInfoCheckinDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListCustomerFragment extends Fragment {
    /**
     * Active user read once in onCreate; its user code and site code are put into the customer,
     * history and image queries.
     */
    private User user;
    /**
     * Opened in initView and opened again by firstSync; every query and write in the fragment goes
     * through this one handle.
     */
    private SQLiteDatabase database;
    /**
     * Customers of the selected route; loadCustomer clears and refills this same list object and
     * passes it to each new adapter, so a failed query leaves it empty or partly filled.
     */
    private List<Customer> list;
    /**
     * Last location fix, stored by checkBeforeCI only when GoogleService reports a location;
     * insertCheck works from its parameters, not from these fields.
     */
    private double lat = 0.0, lng = 0.0, accuracy = 0.0;
    private RecyclerView recyclerViewCustomer;
    /**
     * setNum fills tvData1 with the total, tvData2 with customers of any other color, tvData3 with
     * "XANH", tvData4 with "VANG" and tvData5 with "DO".
     */
    private TextView tvData1, tvData2, tvData3, tvData4, tvData5, tvTotalYTDLast, tvTotalYTDCurr, tvTotalGrow, tvlTotalYTDLast, tvlTotalYTDCurr, tvLastYearSale;
    private View viewSum, viewYTD;
    private CustomerAdapter adapter;
    private AppCompatSpinner spinnerTuyen;
    /**
     * Stays null when no routes were loaded; the queries then get an empty route ID and an empty
     * visit date.
     */
    private SalesRoute selectedSalesRoute;
    private ArrayAdapter<SalesRoute> adapterTuyen;
    private List<SalesRoute> salesRouteList;
    /**
     * Static, so every instance shares it; newInstance and onCreateView both write it, and the
     * last write wins. "0" is list mode, any other value is a customer code to open after loading.
     */
    public static String code;
    private TextInputLayout customerInput;

    /**
     * The code is kept in the arguments bundle and copied to the static field, which each
     * instance restores from its own arguments when its view is created. "0" means the
     * plain list mode. Any other value is a customer code whose image shop screen opens once the
     * list has loaded.
     */
    public static ListCustomerFragment newInstance(String code_) {
        ListCustomerFragment fragment = new ListCustomerFragment();
        Bundle args = new Bundle();
        code = code_;
        args.putString("code", code_);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setHasOptionsMenu is needed for onPrepareOptionsMenu to be called, which chooses the visible
     * menu items by code.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_customer, container, false);
        // Restores the code from this instance's own arguments, keeping the current static value
        // only when the key is missing.
        if (getArguments() != null) code = getArguments().getString("code", code);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText(getContext().getString(R.string.list_customer));
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        // The bottom bar shows only in list mode; in customer-code mode it is hidden.
        if (code.equalsIgnoreCase("0")) {
            ((MainActivity) getActivity()).bottomBar.setVisibility(View.VISIBLE);
        } else ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A NullPointerException, such as one from getActivity() returning null once the
                // fragment is detached, is caught and ignored so the click does nothing.
                try {
                    ((MainActivity) getActivity()).onHomeSelected();
                } catch (NullPointerException NE) {
                }
            }
        });
        // initView must run first: it opens the database and creates the lists and views that
        // loadRoute, loadCustomer and eventSearch use.
        initView(view);

        loadRoute();
        eventSearch();
        return view;
    }

    /**
     * Passes each change of the search text to the adapter's filter, so the list narrows as the
     * user types.
     */
    private void eventSearch() {
        customerInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is only created by loadCustomer, so text typed before the first load
                // is not applied.
                if (adapter != null)
                    adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Fills salesRouteList from the GetListRoute resource query for today, sets up the route
     * spinner and selects today's route, which leads to the first customer load.
     */
    @SuppressLint("Range")
    private void loadRoute() {
        Cursor cursor = null;
        try {
            database.beginTransactionNonExclusive();
            String query = getString(R.string.GetListRoute);
            // Today's date from Utils.getCurrentDay is put in as is, without quotes, so any
            // quoting around @VisitDate comes from the resource text.
            String sql = query.replace("@VisitDate", Utils.getCurrentDay());
            cursor = database.rawQuery(sql, null);
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                SalesRoute salesRoute = new SalesRoute();
                salesRoute.setRouteID(cursor.getString(cursor.getColumnIndexOrThrow("RouteID")));
                salesRoute.setRouteName(cursor.getString(cursor.getColumnIndexOrThrow("RouteName")));
                salesRoute.setDayofWeek(cursor.getString(cursor.getColumnIndexOrThrow("DayofWeek")));
                salesRoute.setVisitDate(cursor.getString(cursor.getColumnIndexOrThrow("VisitDate")));
                salesRouteList.add(salesRoute);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.d("project", ex.getMessage());
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
            // This block runs even when the query failed. With routes the spinner is built; with
            // none loadCustomer runs directly with a null route so the list still appears.
            if (!salesRouteList.isEmpty()) {
                adapterTuyen = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, salesRouteList);
                spinnerTuyen.setAdapter(adapterTuyen);
                // getRouteID gives the route visited today, or "" when there is none, which
                // matches no entry and leaves the spinner at its first item.
                String routeID = getRouteID();
                // The loop does not stop at a match, so with repeated route IDs the last matching
                // index is selected.
                for (int i = 0; i < salesRouteList.size(); i++) {
                    if (salesRouteList.get(i).getRouteID().equalsIgnoreCase(routeID)) {
                        spinnerTuyen.setSelection(i);
                        selectedSalesRoute = salesRouteList.get(i);
                    }
                }
                // The listener is attached after setSelection; Spinner reports its current
                // selection to a newly set listener at layout, which is what calls loadCustomer
                // the first time when routes exist.
                spinnerTuyen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedSalesRoute = (SalesRoute) parent.getItemAtPosition(position);
                        loadCustomer();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else loadCustomer();
        }
    }

    /**
     * Returns the RouteID of RouteDetail rows whose VisitDate falls on today, or "" when there is
     * none; with several routes the last row read wins.
     */
    @SuppressLint("Range")
    private String getRouteID() {
        String routeID = "";
        Cursor cursor = null;
        try {
            database.beginTransactionNonExclusive();
            // The date part of VisitDate is compared as text with today's date, and GROUP BY
            // leaves one row per route.
            String query = "select RouteID from RouteDetail where strftime('%Y-%m-%d',VisitDate) = '" + Utils.getCurrentDay() + "' group by routeID";
            cursor = database.rawQuery(query, null);
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                routeID = cursor.getString(cursor.getColumnIndexOrThrow("RouteID"));
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.d("project", ex.getMessage());
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
        }
        return routeID;
    }

    /**
     * Runs the customer query for the selected route, maps each row to a Customer, then rebuilds
     * the adapter and refreshes the counts and totals. It is called on every route selection,
     * after a refresh, and after a new customer is added.
     */
    @SuppressLint("Range")
    private void loadCustomer() {
        list.clear();
        Cursor cursor = null;
        try {
            database.beginTransactionNonExclusive();
            String sql = "";
            // The GetListCustomer form is used only when the user has a non-empty site code and
            // Utils.IsAllowNewCustOrder allows it; otherwise the GetListCustomer2 placeholder form
            // is used.
            if (!user.getSiteCode().equalsIgnoreCase("") && Utils.IsAllowNewCustOrder(getActivity())) {
                String userCode = escapeLiteral(user.getUserCode());
                // String.format fills the resource's positional slots in order. "%Y-%m-%d" is
                // passed as an argument so the strftime pattern reaches the SQL without its
                // percent signs being read as format specifiers. Text values go through
                // escapeLiteral first.
                sql = String.format(getString(R.string.GetListCustomer), userCode, (selectedSalesRoute != null ? escapeLiteral(selectedSalesRoute.getRouteID()) : ""), "%Y-%m-%d", Utils.getCurrentDay(), userCode, "%Y-%m-%d", Utils.getCurrentDay(), userCode, "%Y-%m-%d",
                        Utils.getCurrentDay(), "%Y-%m-%d", Utils.getCurrentDay(), userCode, escapeLiteral(user.getSiteCode()), Utils.getMon(), Utils.getCurrentDay(), userCode, "%Y-%m-%d", Utils.getCurrentDay(), userCode, "%Y-%m-%d",
                        Utils.getCurrentDay(), userCode, "%Y-%m-%d", Utils.getCurrentDay(), "%Y-%m-%d", Utils.getCurrentDay(), userCode);
            } else {
                // Each placeholder becomes a quoted literal; a null route gives '' for @VisitDate
                // and @RouteID. @OrderDate is always today.
                String query = getString(R.string.GetListCustomer2).replace("@VisitDate", "'" + (selectedSalesRoute == null ? "" : escapeLiteral(Utils.convertDateString1(selectedSalesRoute.getVisitDate()))) + "'")
                        .replace("@OrderDate", "'" + Utils.getCurrentDay() + "'")
                        .replace("@Salesman", "'" + escapeLiteral(user.getUserCode()) + "'")
                        .replace("@RouteID", "'" + (selectedSalesRoute != null ? escapeLiteral(selectedSalesRoute.getRouteID()) : "") + "'");
                sql = query;
            }
            cursor = database.rawQuery(sql, null);
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                // This local code hides the static field only inside the loop; the adapter and the
                // image-shop lookup below use the fragment's static code.
                String code = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("CustName"));
                String custClassCode = cursor.getString(cursor.getColumnIndexOrThrow("CustClassCode"));
                String description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
                String siteCode = cursor.getString(cursor.getColumnIndexOrThrow("SiteCode"));
                String addr1 = cursor.getString(cursor.getColumnIndexOrThrow("Addr1"));
                String addr2 = cursor.getString(cursor.getColumnIndexOrThrow("Addr2"));
                String cpnyCode = cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"));
                double lat = cursor.getDouble(cursor.getColumnIndexOrThrow("Lat"));
                double lng = cursor.getDouble(cursor.getColumnIndexOrThrow("Lng"));
                // PrevYear is formatted as currency text here, so Customer holds the display
                // string, not the number.
                String prevYear = Utils.formatCurrency2(cursor.getDouble(cursor.getColumnIndexOrThrow("PrevYear")));
                String provinceCode = cursor.getString(cursor.getColumnIndexOrThrow("ProvinceCode"));
                String channel = cursor.getString(cursor.getColumnIndexOrThrow("Channel"));
                String color = cursor.getString(cursor.getColumnIndexOrThrow("Color"));
                String flag = cursor.getString(cursor.getColumnIndexOrThrow("Flag"));
                String custTypeCode = cursor.getString(cursor.getColumnIndexOrThrow("CustTypeCode"));
                String UserRef = cursor.getString(cursor.getColumnIndexOrThrow("UserRef"));
                String Phone = cursor.getString(cursor.getColumnIndexOrThrow("Phone"));
                Customer customer = new Customer(code, name, addr1, addr2, lat, lng, cpnyCode, "", prevYear, custClassCode, description, siteCode, provinceCode, channel, color, flag, custTypeCode, UserRef);
                customer.setPhone(Phone);
                customer.setAlias(cursor.getString(cursor.getColumnIndexOrThrow("Alias")));
                // The three flags are true only when the column text equals "True" ignoring case;
                // a null column throws and ends the load in the catch.
                customer.setTop30(cursor.getString(cursor.getColumnIndexOrThrow("IsTop30")).equalsIgnoreCase("True"));
                customer.setPassTB(cursor.getString(cursor.getColumnIndexOrThrow("IsPassTB")).equalsIgnoreCase("True"));
                customer.setHasPrograms(cursor.getString(cursor.getColumnIndexOrThrow("IsHasProgram")).equalsIgnoreCase("True"));
                list.add(customer);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.d("project", ex.getMessage());
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
            // Runs even after a failed query, so the counts and adapter show whatever rows were
            // read before the error.
            addMarker(list);
            // A new adapter is built on every load; the search filter is attached to whichever
            // adapter exists when the user types.
            adapter = new CustomerAdapter(getActivity(), list, code, new CustomerInterface() {
                @Override
                public void onCustomerSelected(Customer customer) {
                    // Opening a customer needs automatic network time; otherwise a warning offers
                    // the system date settings.
                    if (Utils.isTimeAutomatic(getActivity())) {
                        checkCustomerNote(customer);
                    } else {
                        WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                            @Override
                            public void warnDialog() {
                                // Request code 0 opens the date settings; the screen has to be
                                // used again after the time setting changes.
                                startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                            }

                            @Override
                            public void yesOption() {

                            }

                            @Override
                            public void noOption() {

                            }

                            @Override
                            public void successDialog() {

                            }
                        }).show(getFragmentManager(), "WarnDialog");
                    }
                }

                @Override
                public void onDeleted(Customer customer) {

                }

                @Override
                public void onCheckinCustomerSelected(Customer customer) {
                    // Check-in passes three gates in order: a successful sync today, automatic
                    // time, then GPS turned on. Each failed gate shows its own warning.
                    if (firstSync(getContext())) {
                        if (Utils.isTimeAutomatic(getActivity())) {
                            if (Utils.onOffGps(getActivity())) {
                                // The check-in info dialog's confirm call leads to checkBeforeCI,
                                // which handles permissions and the location fix.
                                CustomerInfoCheckinDialog.newInstance(customer, new CustomerInterface() {
                                    @Override
                                    public void onCheckinCustomerSelected(Customer customer) {
                                        checkBeforeCI(customer);
                                    }

                                    @Override
                                    public void onCustomerSelected(Customer customer) {

                                    }

                                    @Override
                                    public void onDeleted(Customer customer) {

                                    }
                                }).show(getFragmentManager(), "CustomerInfoCheckinDialog");
                            } else {
                                // This warning has no actions, so the user must turn on GPS and
                                // tap check-in again.
                                WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
                                    @Override
                                    public void warnDialog() {
                                    }

                                    @Override
                                    public void yesOption() {

                                    }

                                    @Override
                                    public void noOption() {

                                    }

                                    @Override
                                    public void successDialog() {

                                    }
                                }).show(getFragmentManager(), "WarnDialog");
                            }
                        } else {
                            WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }

                                @Override
                                public void yesOption() {

                                }

                                @Override
                                public void noOption() {

                                }

                                @Override
                                public void successDialog() {

                                }
                            }).show(getFragmentManager(), "WarnDialog");
                        }
                    } else {
                        // Shown when firstSync finds no successful sync row for today.
                        WarnDialog.newInstance(getString(R.string.Notify), getString(R.string.pls_sync_beforeCI), new PopupInterface() {
                            @Override
                            public void warnDialog() {

                            }

                            @Override
                            public void yesOption() {

                            }

                            @Override
                            public void noOption() {

                            }

                            @Override
                            public void successDialog() {

                            }
                        }).show(getFragmentManager(), "WarnDialog");
                    }
                }

            });
            recyclerViewCustomer.setAdapter(adapter);
            // In customer-code mode, the first customer whose code matches ignoring case opens its
            // image shop at once; with no match the plain list stays.
            if (!code.equalsIgnoreCase("0")) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCode().equalsIgnoreCase(code)) {
                        final Customer customer = list.get(i);
                        ((MainActivity) getActivity()).onImageShopSelected(customer);
                        break;
                    }
                }
            }

            // Totals are reloaded after the list so they match the same selected route.
            loadTotalYTD();
        }

    }

    // Opens the note screen when the customer has no note row or a filled note, otherwise the detail screen
    private void checkCustomerNote(Customer customer) {
        boolean hasNote = false;
        Cursor cursor = null;
        try {
            String sql;
            database.beginTransactionNonExclusive();
            sql = "SELECT * FROM CustomerNote WHERE CustCode = ?";
            cursor = database.rawQuery(sql, new String[]{String.valueOf(customer.getCode())});
            int countCustomer = cursor.getCount();
            // No CustomerNote row counts as needing a note, so a new customer goes to the note
            // screen first.
            hasNote = countCustomer == 0;

            for (int i = 0; i < countCustomer; i++) {
                cursor.moveToPosition(i);
                String note1 = cursor.getString(cursor.getColumnIndexOrThrow("Note1"));
                String note2 = cursor.getString(cursor.getColumnIndexOrThrow("Note2"));
                String note3 = cursor.getString(cursor.getColumnIndexOrThrow("Note3"));
                String answer = cursor.getString(cursor.getColumnIndexOrThrow("Answer"));
                // A row with any non-empty note or an Answer of "True" also sends the customer to
                // the note screen; a null note column throws and the default value above decides.
                if (!note1.equalsIgnoreCase("") || !note2.equalsIgnoreCase("") || !note3.equalsIgnoreCase("")
                        || answer.equalsIgnoreCase("True"))
                    hasNote = true;
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.d("loadTotalYTD", ex.getMessage());
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
            // Navigation runs in finally, so a failed query still opens a screen, chosen by
            // hasNote as it stood when the error happened.
            if (hasNote)
                ((MainActivity) getActivity()).onCustomerNoteSelected(customer, 0);
            else ((MainActivity) getActivity()).onCustomerDetailSelected(customer);
        }
    }

    /**
     * Reads YTDCURR, YTDLAST and GROW for the selected route and visit date into the totals views;
     * with several rows the last one sets the text.
     */
    @SuppressLint("Range")
    private void loadTotalYTD() {
        Cursor cursor = null;
        try {
            database.beginTransactionNonExclusive();
            String sql = getString(R.string.GetTotalYTD);
            // Unlike loadCustomer, the values go in without quotes, so any quoting must be in the
            // GetTotalYTD text; a null route gives empty values.
            String query = sql.replace("@RouteID", (selectedSalesRoute != null ? escapeLiteral(selectedSalesRoute.getRouteID()) : ""))
                    .replace("@VisitDate", (selectedSalesRoute != null ? escapeLiteral(Utils.convertDateString1(selectedSalesRoute.getVisitDate())) : ""));
            cursor = database.rawQuery(query, null);
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                // The column text is parsed with Double.valueOf; a null or non-numeric value
                // throws, is logged, and leaves the views with what they already showed.
                tvTotalYTDCurr.setText(Utils.formatCurrency2(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("YTDCURR")))));
                tvTotalYTDLast.setText(Utils.formatCurrency2(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("YTDLAST")))));
                tvTotalGrow.setText(cursor.getString(cursor.getColumnIndexOrThrow("GROW")));
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.d("loadTotalYTD", ex.getMessage());
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Returns true only when CheckSync holds a row dated today with Status 'true'; errors are
     * shown as a toast and give false.
     */
    public boolean firstSync(Context context) {
        // Replaces the shared database field with a new handle from Database.initDatabase before
        // querying.
        database = Database.initDatabase(context, "dmsapollo.db");
        boolean isSync = false;
        Cursor checkCursor = null;
        try {
            database.beginTransactionNonExclusive();
            // Only the row count matters; any matching row counts as synced.
            checkCursor = database.rawQuery("SELECT * FROM CheckSync WHERE strftime('%Y-%m-%d',Date) = '" + Utils.getCurrentDay() + "' and Status = 'true'", null);
            int checkcheckCursorCount = checkCursor.getCount();
            if (checkcheckCursorCount > 0) {
                isSync = true;
            } else {
                isSync = false;
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            if (checkCursor != null) checkCursor.close();
        }
        return isSync;
    }

    /**
     * Returns today's images taken for this customer by this user and company from
     * OutletPicsTracking, each with its file path in the images folder.
     */
    @SuppressLint("Range")
    private List<Image> loadImageFromDB(Customer customer) {
        List<Image> listImage = new ArrayList<>();
        Cursor cursorSelectImage = null;
        try {
            database.beginTransactionNonExclusive();
            // Values are passed as bound arguments, so they need no escaping; the date part of
            // VisitDate must equal today.
            String querySQL = "SELECT ImageName, TypeOfShootID, SessionTime, IsSync, Note FROM OutletPicsTracking WHERE CustCode = ?"
                    + " AND UserCode = ?"
                    + " AND CpnyCode = ?"
                    + " AND strftime('%Y-%m-%d', VisitDate) = ?";
            cursorSelectImage = database.rawQuery(querySQL, new String[]{String.valueOf(customer.getCode()),
                    String.valueOf(user.getUserCode()), String.valueOf(customer.getCpnyCode()), String.valueOf(Utils.getCurrentDay())});

            int count = cursorSelectImage.getCount();
            for (int i = 0; i < count; i++) {
                cursorSelectImage.moveToPosition(i);
                String getImageOutletName = cursorSelectImage.getString(cursorSelectImage.getColumnIndexOrThrow("ImageName"));
                String TypeOfShootID = cursorSelectImage.getString(cursorSelectImage.getColumnIndexOrThrow("TypeOfShootID"));
                String getLocalDateTime = cursorSelectImage.getString(cursorSelectImage.getColumnIndexOrThrow("SessionTime"));
                String isSyncImage = cursorSelectImage.getString(cursorSelectImage.getColumnIndexOrThrow("IsSync"));
                cursorSelectImage.getString(cursorSelectImage.getColumnIndexOrThrow("Note"));

                // The path is built from the image folder and the stored file name; the file
                // itself is not checked here.
                String imageFilePath = Utils.getFolderImages() + "/" + getImageOutletName;

                // Images keep the cursor order, and their ordinal starts at 1, so the third row
                // becomes number 3.
                listImage.add(i, new Image(TypeOfShootID, "", getImageOutletName, imageFilePath, getLocalDateTime, isSyncImage, i + 1));
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            if (cursorSelectImage != null) cursorSelectImage.close();
        }
        return listImage;
    }

    /**
     * Builds a share intent with the text from getTextMail and, when today's images exist, the
     * first image as a FileProvider stream.
     */
    private void sendMail(final Customer customer) {
        List<Image> images = loadImageFromDB(customer);
        ArrayList<Uri> uris = new ArrayList<Uri>();
        Iterator<Image> iterator = images.iterator();
        // An if, not a loop, so at most one image URI is collected.
        if (iterator.hasNext()) {
            Image image = iterator.next();
            File fileImage = new File(image.getImagePath());
            uris.add(FileProvider.getUriForFile(getActivity(), "com.evroro.dmsmms.dev.imageprovider", fileImage));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, getTextMail(customer));

        // The read grant lets the receiving app open the content URI from the FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!uris.isEmpty())
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        startActivity(Intent.createChooser(intent, "Share using"));
    }

    /**
     * Returns the Descr of the getReasonIsclose query for the customer, the last row's value if
     * several, or "" when none match or the query fails.
     */
    @SuppressLint("Range")
    public String getReasonIsclose(String CustCode) {
        String reason = "";
        Cursor cursor = null;
        try {
            database.beginTransactionNonExclusive();
            String query = getString(R.string.getReasonIsclose);

            // The customer code is escaped and wrapped in quotes before String.format puts it into
            // the resource text.
            cursor = database.rawQuery(String.format(query, "'" + escapeLiteral(CustCode) + "'"), null);
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                reason = cursor.getString(cursor.getColumnIndexOrThrow("Descr"));
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.d("project", ex.getMessage());
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
        }
        return reason;
    }

    /**
     * Same pattern as getReasonIsclose, over the getReasonUnsuccess resource query.
     */
    @SuppressLint("Range")
    public String getReasonUnsucess(String CustCode) {
        String reason = "";
        Cursor cursor = null;
        try {
            database.beginTransactionNonExclusive();
            String query = getString(R.string.getReasonUnsuccess);

            cursor = database.rawQuery(String.format(query, "'" + escapeLiteral(CustCode) + "'"), null);
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                reason = cursor.getString(cursor.getColumnIndexOrThrow("Descr"));
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.d("project", ex.getMessage());
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
        }
        return reason;
    }

    /**
     * Lists today's ordered products of this customer by this salesman, each as code, name,
     * quantity and unit; returns an empty list on failure.
     */
    @SuppressLint("Range")
    public List<HistorySale> getHistory(String CustCode) {
        List<HistorySale> historySales = new ArrayList<>();
        Cursor cursor = null;
        try {
            database.beginTransactionNonExclusive();
            String query = getString(R.string.GetOrderDetailCust).replace("@CustCode", "'" + escapeLiteral(CustCode) + "'").replace("@Salesman", "'" + escapeLiteral(user.getUserCode()) + "'").replace("@OrderDate", "'" + Utils.getCurrentDay() + "'");
            cursor = database.rawQuery(query, null);
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                String code = cursor.getString(cursor.getColumnIndexOrThrow("Code"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
                int qty = cursor.getInt(cursor.getColumnIndexOrThrow("Qty"));
                String unit = cursor.getString(cursor.getColumnIndexOrThrow("Unit"));
                historySales.add(new HistorySale(code, name, qty, unit));
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.d("project", ex.getMessage());
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
        }
        return historySales;
    }

    /**
     * Doubles each single quote so the value can sit inside an SQL string literal: O'Hara becomes
     * O''Hara. null stays null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds the share text from the visit color: "DO" adds the closed reason, "VANG" the
     * unsuccessful reason, any other color the ordered lines from getHistory.
     */
    public String getTextMail(Customer customer) {
        StringBuilder stringBuilder = new StringBuilder();
        if (customer.getColor().equalsIgnoreCase("DO"))
            stringBuilder.append("Ghé thăm không thành công. Lý do: " + getReasonIsclose(customer.getCode()));
        else if (customer.getColor().equalsIgnoreCase("VANG"))
            stringBuilder.append("Ghé thăm thành công nhưng không có ĐH. Lý do: " + getReasonUnsucess(customer.getCode()));
        else {
            stringBuilder.append("Ghé thăm thành công và có ĐH:\n");
            List<HistorySale> historySales = getHistory(customer.getCode());
            for (int i = 0; i < historySales.size(); i++) {
                HistorySale historySale = historySales.get(i);
                // Lines are numbered from 0: a first item named Tea with 5 Box gives "0. Tea: 5
                // Box".
                stringBuilder.append(i + ". " + historySale.getName() + ": " + historySale.getQty() + " " + historySale.getUnit() + "\n");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Counts customers by color code; any value other than "DO", "VANG" or "XANH" counts toward
     * the fourth group.
     */
    private void addMarker(List<Customer> list) {
        int countRed = 0;
        int countGreen = 0;
        int countYellow = 0;
        int countOrange = 0;
        for (Customer customer : list) {
            switch (customer.getColor()) {
                case "DO":
                    countRed++;
                    break;
                case "VANG":
                    countYellow++;
                    break;
                case "XANH":
                    countGreen++;
                    break;
                default:
                    countOrange++;
                    break;
            }

        }
        setNum(countRed, countGreen, countYellow, countOrange);
    }

    /**
     * Example: 3 "DO", 2 "XANH", 1 "VANG" and 4 others show 2, 3, 1 and 4, and tvData1 shows the
     * total 10.
     */
    private void setNum(int countRed, int countGreen, int countYellow, int countOrange) {
        tvData3.setText("" + countGreen);
        tvData5.setText("" + countRed);
        tvData4.setText("" + countYellow);
        tvData2.setText("" + countOrange);
        tvData1.setText("" + (countRed + countGreen + countYellow + countOrange));
    }

    /**
     * Without fine or coarse location permission this asks for permissions and ends with no
     * check-in. With either permission it takes a location from GoogleService and calls
     * insertCheck.
     */
    private void checkBeforeCI(final Customer customer) {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

            // Request code 10; INTERNET is requested with the two location permissions.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET}, 10);

        } else {
            GoogleService googleService = new GoogleService(getActivity());
            googleService.getLocation();
            // Both branches call insertCheck with GoogleService's values; only this one also
            // stores them in the fragment's fields.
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
     * Writes a "CI" check-in row to LocationTracking with position, battery, network status and
     * IsSync "false". On success it saves the visit state and moves to MainActivity's next step.
     */
    public void insertCheck(double lat_, double lng_, double accuracy, final Customer customer) {
        boolean success = false;
        // Computed once so the LocationTracking row and the saved visit state share the same
        // session number.
        String sessionNBR = Utils.getDayNBR();
        try {
            database.beginTransactionNonExclusive();
            ContentValues insertValues = new ContentValues();
            insertValues.put("CpnyCode", customer.getCpnyCode());
            insertValues.put("UserCode", user.getUserCode());
            insertValues.put("CustCode", customer.getCode());
            insertValues.put("Type", "CI");
            insertValues.put("SessionNbr", sessionNBR);
            insertValues.put("SessionTime", Utils.getDay());
            insertValues.put("BatteryPercent", String.valueOf(Utils.getBatteryPercentage(getActivity())));
            insertValues.put("NetworkStatus", Utils.checkNetworkStatus(getActivity()));
            insertValues.put("Lat", lat_);
            insertValues.put("Lng", lng_);
            insertValues.put("Accuracy", accuracy);
            insertValues.put("Note", "");
            insertValues.put("IsSync", "false");
            // insert returns -1 on failure, which leaves success false and skips the hand-off
            // below.
            long rowId = database.insert("LocationTracking", null, insertValues);
            if (rowId != -1) {
                success = true;
                Log.i("kqua", "Newly inserted customer row id: " + rowId);
            } else {
                success = false;
            }
            Log.i("kqua", "Newly inserted LocationTracking row id: " + rowId);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        // Runs after the transaction has ended, so the next screen sees the committed row.
        if (success) {
            SaveData data = new SaveData();
            data.setLastActivity("ImageShopFragment");
            data.setSessionNbr(sessionNBR);
            data.setCuscode(customer.getCode());
            data.setName(customer.getCustName());
            data.setCpnyCode(customer.getCpnyCode());
            data.setCustClassCode(customer.getCustClassCode());
            SettingsMy.setSaveData(data);
            // ProductGift is emptied before the next step of the visit starts.
            deleteGift();
            ((MainActivity) getActivity()).checkNextStep(customer, "");
        }
    }

    /**
     * delete with a null where clause removes every row of ProductGift; an error shows as a toast.
     */
    private void deleteGift() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("ProductGift", null, null);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Opens the database, creates the customer and route lists, binds the views and sets up the
     * vertical list. It must run before any load.
     */
    private void initView(View view) {
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        list = new ArrayList<>();
        salesRouteList = new ArrayList<>();

        tvLastYearSale = view.findViewById(R.id.tvLastYearSale);
        tvData1 = (TextView) view.findViewById(R.id.tv_data1);
        tvData2 = (TextView) view.findViewById(R.id.tv_data2);
        tvData3 = (TextView) view.findViewById(R.id.tv_data3);
        tvData4 = (TextView) view.findViewById(R.id.tv_data4);
        tvData5 = (TextView) view.findViewById(R.id.tv_data5);

        viewSum = view.findViewById(R.id.view_sum);
        viewSum.setVisibility(View.VISIBLE);
        viewYTD = view.findViewById(R.id.view_ytd);
        viewYTD.setVisibility(View.VISIBLE);
        tvTotalYTDLast = view.findViewById(R.id.tv_totalYTDLast);
        tvTotalYTDCurr = view.findViewById(R.id.tv_totalYTDCurr);
        tvlTotalYTDLast = view.findViewById(R.id.tvl_totalYTDLast);
        tvlTotalYTDCurr = view.findViewById(R.id.tvl_totalYTDCurr);
        tvTotalGrow = view.findViewById(R.id.tv_totalGrow);
        spinnerTuyen = (AppCompatSpinner) view.findViewById(R.id.spinner_tuyen);

        customerInput = view.findViewById(R.id.customer_input);

        recyclerViewCustomer = (RecyclerView) view.findViewById(R.id.recycleview_customer);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // Auto-measure lets the layout manager size the list from its items.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewCustomer.setLayoutManager(layoutManager);
        recyclerViewCustomer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCustomer.setHasFixedSize(true);
        // Utils.getYear is parsed as an integer, so the last-year labels use year - 1.
        int year = Integer.parseInt(Utils.getYear());
        tvLastYearSale.setText("Doanh số " + (year - 1));
        // Every "20" in the label text is removed, shortening a four-digit year that starts with
        // 20 to its last two digits, such as "YTD 2031" becoming "YTD 31".
        tvlTotalYTDCurr.setText(("YTD " + year).replace("20", ""));
        tvlTotalYTDLast.setText(("YTD " + (year - 1)).replace("20", ""));

    }

    /**
     * Picks menu items by mode: in list mode both add-customer and refresh are hidden; in
     * customer-code mode refresh is shown. Settings are always shown and edit, delete and synced
     * are hidden.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (code.equalsIgnoreCase("0")) {
            menu.findItem(R.id.action_add_customer).setVisible(false);
            // When triggered, the add dialog's callback shows a toast, empties the adapter and
            // reloads the customers.
            menu.findItem(R.id.action_add_customer).setOnMenuItemClickListener(item -> {
                AddNewCustomerDialogFragment.newInstance(customerMap -> {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Têm KH Thành công", MsgUtils.ToastLength.SHORT);
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    loadCustomer();
                }).show(getFragmentManager(), "AddNewCustomerDialogFragment");
                return true;
            });
            menu.findItem(R.id.action_refresh).setVisible(false);
        } else {
            menu.findItem(R.id.action_refresh).setVisible(true);
            // Refresh empties the current adapter at once, then loadCustomer reads the route again
            // and sets a new adapter.
            menu.findItem(R.id.action_refresh).setOnMenuItemClickListener(item -> {
                adapter.clear();
                adapter.notifyDataSetChanged();
                loadCustomer();
                return true;
            });
            menu.findItem(R.id.action_add_customer).setVisible(false);
        }
        menu.findItem(R.id.action_setting).setVisible(true);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
