/*
 * Shows today's customers for a chosen display program in a paged, searchable list and opens a
 * check-in dialog for a tapped customer. onCreateView sets up the host activity's toolbar, binds
 * the views and opens the local SQLite database. It then fills the display-program spinner from a
 * query dated today, fills the status spinner with three fixed options, and reads or clears the
 * saved session row. A selection reported by either spinner runs loadCustomer, which rebuilds the
 * list field and hands it to setCustomer. setCustomer shows 20 rows at a time, and search narrows
 * the same list field.
 */
package com.evroro.dmsmms.ux.fragment;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.CustomerDisplay;
import com.evroro.dmsmms.entities.OM_Display;
import com.evroro.dmsmms.entities.SalesRoute;
import com.evroro.dmsmms.entities.SaveDataDisplay;
import com.evroro.dmsmms.interfaces.CustomerDisplayInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.CustomerDisplayAdapter;
import com.evroro.dmsmms.ux.dialog.CustomerDisplayInfoCheckinDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by MainActivity, because onCreateView and the check-in callback cast
 * getActivity() to it and use its public toolbar views.
 */
public class ListDisplayCustomerFragment extends Fragment implements View.OnClickListener {
    /**
     * The full set currently being paged through: either list itself or a search result;
     * setCustomer replaces it.
     */
    private List<CustomerDisplay> listDisplay;
    /**
     * The rows the adapter shows. It is a copy of the first 20 entries of listDisplay when that
     * list is longer, otherwise the very same object, so paging only ever grows a copy.
     */
    private List<CustomerDisplay> listFilter;
    /**
     * Rows from the last loadCustomer run after the status filter. It is created once in initView
     * and cleared and refilled in place, so setCustomer may hold it by reference.
     */
    private List<CustomerDisplay> list;
    private ImageView icClear;
    private AppCompatSpinner spinnerTuyen;
    private TextInputLayout customerInput;
    private NestedScrollView nestScrollview;
    private RecyclerView recyclerViewCustomer;

    private SQLiteDatabase database;
    private ProgressDialog progressDialog;
    /**
     * The customer to focus on, or null. When set, the search box is pre-filled with its code and
     * every reload narrows the list to that code.
     */
    private CustomerDisplay customerDisplay;
    /**
     * Last row of the SaveValue table, or null if the table is empty or its row was from an
     * earlier day.
     */
    private SaveDataDisplay saveData;
    /**
     * The display program whose code is substituted into the customer query; loadCustomer does
     * nothing while it is null.
     */
    private OM_Display selectedDisplay;
    /**
     * The status filter option; its route ID "0", "1" or "2" picks all rows, rows with Status
     * "True", or rows with Status "False".
     */
    private SalesRoute selectedStatus;
    private CustomerDisplayAdapter adapter;
    private TextView tvTotalMark;
    private ArrayAdapter<OM_Display> adapterDT;
    private ArrayAdapter<SalesRoute> adapterTuyen;
    private AppCompatSpinner spinnerDisplayTracking;

    public ListDisplayCustomerFragment() {
    }

    /**
     * The customer is kept in a field and, as JSON, in the arguments bundle, so a fragment the
     * system recreates from its arguments still shows only that customer.
     */
    public static ListDisplayCustomerFragment newInstance(CustomerDisplay customerDisplay) {
        ListDisplayCustomerFragment fragment = new ListDisplayCustomerFragment();
        Bundle args = new Bundle();
        args.putString("customerDisplay", Utils.getGsonParser().toJson(customerDisplay));
        fragment.setArguments(args);
        fragment.customerDisplay = customerDisplay;
        return fragment;
    }

    /**
     * Builds the fragment with empty arguments and no customer, so onCreate leaves customerDisplay
     * null and the full list is shown.
     */
    public static ListDisplayCustomerFragment newInstance() {
        ListDisplayCustomerFragment fragment = new ListDisplayCustomerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The field is only set when newInstance(CustomerDisplay) ran in this process; otherwise
        // the customer is parsed back from the JSON argument.
        if (customerDisplay == null && getArguments() != null) {
            customerDisplay = Utils.getGsonParser().fromJson(getArguments().getString("customerDisplay"), CustomerDisplay.class);
        }
        progressDialog =
                Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_display_customer, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chấm trưng bày");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Order matters: initView must run first because it opens the database and finds the views
        // the later steps use. eventSearch runs last, so the code that initView writes into the
        // search box does not reach the text watcher.
        initView(v);
        loadOM_Display();
        loadRoute();
        createSessionNbr();
        eventSearch();
        return v;
    }

    private void eventSearch() {
        final EditText editText = customerInput.getEditText();
        // The search key filters the list by alias when the box has text and restores the full
        // list when it is empty; returning true marks the action as handled.
        editText.setOnEditorActionListener((v1, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!editText.getText().toString().equalsIgnoreCase("")) {
                    searchString(editText.getText().toString());
                } else {
                    setCustomer(list);
                }
                return true;
            }
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Clearing the box hides the clear icon and restores the full list at once; any other
            // text only shows the icon, and filtering waits for the search key.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equalsIgnoreCase("")) {
                    setVisibleImageClearText(true);
                    setCustomer(list);
                } else {
                    setVisibleImageClearText(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Keeps each row whose alias contains the query after Utils.unAccent, comparing both in upper
     * case. For example, a query of "an" keeps the aliases "AN PHU" and "Tan". The alias itself is
     * not passed through unAccent.
     */
    private void searchString(String query) {
        progressDialog.show();
        String strNonAccent = Utils.unAccent(query);
        List<CustomerDisplay> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CustomerDisplay data = list.get(i);
            if (data.getAlias().toUpperCase().contains(strNonAccent.toUpperCase())) {
                list1.add(data);
            }
        }
        progressDialog.cancel();
        setCustomer(list1);
        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());
    }

    /**
     * Exact, case-insensitive match on customer code after unAccent, keeping at most the first
     * matching row; no match leaves an empty list on screen.
     */
    private void searchString1(String query) {
        progressDialog.show();
        String strNonAccent = Utils.unAccent(query);
        List<CustomerDisplay> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CustomerDisplay data = list.get(i);
            if (data.getCode().equalsIgnoreCase(strNonAccent)) {
                list1.add(data);
                break;
            }
        }
        progressDialog.cancel();
        setCustomer(list1);
        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());
    }

    /**
     * The three options are built in code rather than read from the database; their IDs are what
     * loadCustomer compares against.
     */
    private void loadRoute() {
        List<SalesRoute> currentRoutes = new ArrayList<>();
        SalesRoute all = new SalesRoute();
        all.setRouteID("0");
        all.setRouteName("Tất cả");
        SalesRoute checked = new SalesRoute();
        checked.setRouteID("1");
        checked.setRouteName("Đã chấm TB");
        SalesRoute notCheck = new SalesRoute();
        notCheck.setRouteID("2");
        notCheck.setRouteName("Chưa chấm TB");
        currentRoutes.add(all);
        currentRoutes.add(checked);
        currentRoutes.add(notCheck);
        setRoute(currentRoutes);
    }

    /**
     * Walks every SaveValue row, so saveData ends up holding the last row. If that row's session
     * date is not today, the whole table is emptied and saveData is reset. The delete happens
     * inside the transaction and is kept only if setTransactionSuccessful is reached.
     */
    private void createSessionNbr() {
        try {
            database.beginTransaction();
            Cursor cursor = database.rawQuery("SELECT * FROM SaveValue", null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                saveData = new SaveDataDisplay(
                        cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CustCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("UserCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("SessionTime")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode"))
                );
            }
            cursor.close();
            // Only a session from the current day survives; for example, a row dated yesterday
            // causes every SaveValue row to be deleted.
            if (saveData != null) {
                if (!Utils.convertStringToDate(saveData.getSessionTime()).equalsIgnoreCase(Utils.getCurrentDay())) {
                    database.delete("SaveValue", null, null);
                    saveData = null;
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(),
                    1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Selects the first option, which is "all", and stores it before the listener is attached.
     * Later selections replace selectedStatus and reload the customers.
     */
    private void setRoute(List<SalesRoute> currentRoutes) {
        try {
            adapterTuyen =
                    new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, currentRoutes);
            spinnerTuyen.setAdapter(adapterTuyen);
            spinnerTuyen.setSelection(0);
            selectedStatus = currentRoutes.get(0);
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(),
                    1, e.getMessage(), MsgUtils.ToastLength.LONG);
        }
        // Each reported selection, including a reselection by the system, rebuilds the list from
        // the database.
        spinnerTuyen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectedStatus = (SalesRoute) parentView.getItemAtPosition(position);
                loadCustomer();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    private void loadOM_Display() {
        List<OM_Display> list = new ArrayList<>();
        try {
            database.beginTransaction();
            String GetTableOM_Display =
                    getString(R.string.GetTableOM_Display1)
                            .replace("@Date", "'" + Utils.getCurrentDay() + "'");
            Cursor cursor = database.rawQuery(GetTableOM_Display, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                OM_Display data = new OM_Display(cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Descr")),
                        cursor.getString(cursor.getColumnIndexOrThrow("SchemaNbr")));
                list.add(data);
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(),
                    1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // The spinner gets an adapter only when at least one program was found. With none,
            // selectedDisplay stays null and loadCustomer returns without showing rows.
            if (!list.isEmpty()) {
                setOM_Display(list);
            }
        }
    }

    /**
     * The caller guarantees a non-empty list, so the final branch can take element 0.
     */
    private void setOM_Display(List<OM_Display> list) {
        try {
            adapterDT =
                    new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, list);
            spinnerDisplayTracking.setAdapter(adapterDT);
            // The initial choice prefers the display code saved in saveData, then the code on
            // customerDisplay, else the first entry. If neither code matches, selectedDisplay is
            // left unchanged.
            if (saveData != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDisplayCode().equalsIgnoreCase(saveData.getDisplayCode())) {
                        spinnerDisplayTracking.setSelection(i);
                        selectedDisplay = list.get(i);
                        break;
                    }
                }
            } else if (customerDisplay != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDisplayCode().equalsIgnoreCase(customerDisplay.getDisplayCode())) {
                        spinnerDisplayTracking.setSelection(i);
                        selectedDisplay = list.get(i);
                        break;
                    }
                }
            } else {
                spinnerDisplayTracking.setSelection(0);
                selectedDisplay = list.get(0);
            }
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(),
                    1, e.getMessage(), MsgUtils.ToastLength.LONG);
        }
        // Changing the display program reloads the customer list for the new code.
        spinnerDisplayTracking.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectedDisplay = (OM_Display) parentView.getItemAtPosition(position);
                loadCustomer();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }


    /**
     * Rows past 20 stay in listDisplay until the scroll listener in initView appends them. For
     * example, 45 rows start with 20 visible.
     */
    private void setCustomer(List<CustomerDisplay> list) {
        listDisplay = list;
        if (listDisplay.size() > 20) {
            listFilter = new ArrayList<>(listDisplay.subList(0, 20));
        } else {
            listFilter = listDisplay;
        }
        // A new adapter is built for every call, so the adapter field always points at the one
        // that paging notifies.
        adapter = new CustomerDisplayAdapter(
                getActivity(), listFilter, new CustomerDisplayInterface() {
            @Override
            public void onCustomerSelected(Customer customer) {

            }

            @Override
            public void onDeleted(Customer customer) {

            }

            @Override
            public void onCheckinCustomerSelected(CustomerDisplay customer) {
                // A customer whose Status is "True" and whose IsSync is "T" only gets a warning
                // dialog. Every other tap opens the check-in dialog.
                if (customer.getStatus().equalsIgnoreCase("True")
                        && customer.getIsSync().equalsIgnoreCase("T")) {
                    WarnDialog warnDialog = WarnDialog.newInstance("Thông báo", "Khách hàng đã chấm trưng bày", new PopupInterface() {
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
                    });
                    warnDialog.show(getFragmentManager(), "WarnDialog");
                    return;
                }
                // The dialog's check-in callback passes the customer to
                // MainActivity.onImageShopSelected. The other two callbacks do nothing.
                CustomerDisplayInfoCheckinDialog customerInfoDialog =
                        CustomerDisplayInfoCheckinDialog.newInstance(customer, new CustomerDisplayInterface() {
                            @Override
                            public void onCustomerSelected(Customer customer) {

                            }

                            @Override
                            public void onDeleted(Customer customer) {

                            }

                            @Override
                            public void onCheckinCustomerSelected(CustomerDisplay customer) {
                                ((MainActivity) getActivity()).onImageShopSelected(customer);
                            }
                        });
                customerInfoDialog.show(getFragmentManager(), "CustomerInfoCheckinDialog");
            }
        });
        recyclerViewCustomer.setAdapter(adapter);
    }

    /**
     * Runs whenever a spinner reports a selection. The list is cleared before the null check, so a
     * reload without both selections leaves list empty.
     */
    private void loadCustomer() {
        list.clear();
        int markCount = 0;
        int count = 0;
        if (selectedDisplay == null || selectedStatus == null) {
            return;
        }
        try {
            database.beginTransaction();
            String dt = Utils.getCurrentDay();
            // The visit date and display code are substituted as text for @VisitDate and
            // @DisplayCode in the query from resources.
            String GetListCustomerDisplay =
                    getString(R.string.GetListCustomerDisplay)
                            .replace("@VisitDate", dt)
                            .replace("@DisplayCode", selectedDisplay.getDisplayCode());
            Cursor cs = database.rawQuery(GetListCustomerDisplay, null);
            // Every row adds to count and every Status "True" row adds to markCount, whatever the
            // filter. So with 10 rows, 4 of them "True", and filter "2", the counter shows "4/10"
            // and only rows with Status "False" are listed.
            for (int i = 0; i < cs.getCount(); i++) {
                cs.moveToPosition(i);
                count += 1;
                boolean con = false;
                // A row is kept if the filter is "0", or its Status matches the filter ("True" for
                // "1", "False" for "2"). Any other Status value passes only under "0".
                if (selectedStatus.getRouteID().equalsIgnoreCase("0")) {
                    con = true;
                }
                if (cs.getString(cs.getColumnIndexOrThrow("Status"))
                        .equalsIgnoreCase("True")) {
                    markCount += 1;
                }
                if (cs.getString(cs.getColumnIndexOrThrow("Status"))
                        .equalsIgnoreCase("True") && selectedStatus.getRouteID().equalsIgnoreCase("1")) {
                    con = true;
                }
                if (cs.getString(cs.getColumnIndexOrThrow("Status"))
                        .equalsIgnoreCase("False") && selectedStatus.getRouteID().equalsIgnoreCase("2")) {
                    con = true;
                }
                if (con) {
                    CustomerDisplay data = new CustomerDisplay(cs.getString(cs.getColumnIndexOrThrow("Code")),
                            cs.getString(cs.getColumnIndexOrThrow("CustName")),
                            cs.getString(cs.getColumnIndexOrThrow("CpnyCode")),
                            cs.getString(cs.getColumnIndexOrThrow("Phone")),
                            cs.getString(cs.getColumnIndexOrThrow("Addr1")),
                            cs.getString(cs.getColumnIndexOrThrow("Amount")),
                            cs.getString(cs.getColumnIndexOrThrow("TotalQty")),
                            cs.getString(cs.getColumnIndexOrThrow("Qty")),
                            cs.getString(cs.getColumnIndexOrThrow("Amt")),
                            cs.getString(cs.getColumnIndexOrThrow("DisplayBreakCode")),
                            cs.getString(cs.getColumnIndexOrThrow("DisplayCode")),
                            "", "",
                            cs.getString(cs.getColumnIndexOrThrow("IsDisplay")),
                            cs.getString(cs.getColumnIndexOrThrow("IsClose")),
                            cs.getString(cs.getColumnIndexOrThrow("IsAmount")),
                            cs.getString(cs.getColumnIndexOrThrow("Status")),
                            cs.getString(cs.getColumnIndexOrThrow("IsSync")),
                            cs.getString(cs.getColumnIndexOrThrow("Alias"))
                    );
                    data.setCustClassCode(cs.getString(cs.getColumnIndexOrThrow("CustClassCode")));
                    list.add(data);

                }
            }
            database.setTransactionSuccessful();
            cs.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(),
                    1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            tvTotalMark.setText(markCount + "/" + count);
            // This runs in finally, so the counter and the list are refreshed even after a failed
            // query. With a focus customer, the list is narrowed by that customer's code;
            // otherwise the whole filtered list is shown.
            if(customerDisplay != null){
                searchString1(customerDisplay.getCode());
            }else setCustomer(list);
        }

    }

    /**
     * True hides the clear icon and false shows it.
     */
    private void setVisibleImageClearText(boolean b) {
        icClear.setVisibility(View.VISIBLE);
        if (b) {
            icClear.setVisibility(View.GONE);
        }
    }

    /**
     * Creates list and listDisplay before anything can call setCustomer or searchString. It also
     * opens the database file that the later loaders query.
     */
    private void initView(View v) {
        ButterKnife.bind(this, v);
        list = new ArrayList<>();
        listDisplay = new ArrayList<>();
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        icClear = v.findViewById(R.id.ic_clear);
        setVisibleImageClearText(true);
        icClear.setOnClickListener(this);
        tvTotalMark = v.findViewById(R.id.tv_totalMark);
        spinnerTuyen = v.findViewById(R.id.spinner_tuyen);
        spinnerDisplayTracking = v.findViewById(R.id.spinner_displayTracking);
        customerInput = v.findViewById(R.id.customer_input);
        nestScrollview = v.findViewById(R.id.nest_scrollview);
        recyclerViewCustomer = v.findViewById(R.id.recycleview_customer);
        LinearLayoutManager lnm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        lnm.setAutoMeasureEnabled(true);
        recyclerViewCustomer.setLayoutManager(lnm);
        recyclerViewCustomer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCustomer.setHasFixedSize(true);
        recyclerViewCustomer.setNestedScrollingEnabled(false);
        // Load the next page of customers once the scroll view reaches the bottom
        nestScrollview.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // diff is the distance between the bottom of the scroll view's last child and the
            // bottom of the visible area. Zero means the user has reached the end.
            int diff = (nestScrollview.getChildAt(nestScrollview.getChildCount() - 1).getBottom()
                    - (nestScrollview.getHeight() + nestScrollview.getScrollY()));

            if (diff == 0) {
                // Posting with no delay runs the append after the current scroll callback
                // completes.
                new Handler().postDelayed(() -> {
                    if (listFilter != null && listDisplay != null) {
                        if (listFilter.size() < listDisplay.size()) {
                            int count;
                            int start;
                            // Appends the next 20 rows, or whatever remains if fewer. With 45 rows
                            // this goes 20 to 40 and then 40 to 45. When listFilter is the same
                            // object as listDisplay, the sizes are equal and nothing is added.
                            if (listDisplay.size() - listFilter.size() >= 20) {
                                count = listFilter.size() + 20;
                                start = listFilter.size();
                            } else {
                                count = listFilter.size() + (listDisplay.size() - listFilter.size());
                                start = listFilter.size();
                            }
                            for (int i = start; i < count; i++) {
                                listFilter.add(listDisplay.get(i));
                            }
                            adapter.notifyDataSetChanged();

                        }
                    }
                }, 0);
            }
        });
        // The text watcher is not registered yet, so filling in the code neither shows the clear
        // icon nor resets the list.
        if(customerDisplay != null){
            customerInput.getEditText().setText(customerDisplay.getCode());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The menu must contain all six ids, because each findItem result is used without a null
     * check.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    /**
     * Emptying the search box fires the text watcher, which hides the icon and restores the full
     * list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_clear:
                customerInput.getEditText().setText("");
                break;
        }
    }
}
