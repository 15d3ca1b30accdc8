/*
 * Lets the user pick customers for a display program, then starts a registration for each chosen
 * one. Customers are read from the local SQLite database, either all those tied to the display or
 * those matching a province, district and ward picked in chained address dialogs, then narrowed by
 * an accent-free alias search. Results flow from the full list into the current result set and
 * then into a page of up to 20 rows that grows as the scroll view hits bottom. Confirming opens a
 * level dialog per checked customer, records a daily session row and hands control to
 * MainActivity.
 */
package com.evroro.dmsmms.ux.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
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
import com.evroro.dmsmms.entities.AddressCode;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.CustomerDisplay;
import com.evroro.dmsmms.entities.DisplayProgram;
import com.evroro.dmsmms.entities.OM_Display;
import com.evroro.dmsmms.entities.SaveDataDisplay;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.AddressInterface;
import com.evroro.dmsmms.interfaces.CustomerDisplayInterface;
import com.evroro.dmsmms.interfaces.LevelInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ChooseCustomerAdapter;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * initView must run before loadCustomer, because loading uses the database handle, the lists and
 * the search field that initView creates.
 */
public class ChooseCustomerFragment extends Fragment implements View.OnClickListener {

    /**
     * Opened in initView; every load and session write runs inside a transaction on this handle.
     */
    private SQLiteDatabase database;
    private User user;
    /**
     * The display program whose code is substituted into both customer queries and passed on to
     * MainActivity after a level is chosen.
     */
    private OM_Display om_display;

    private TextInputLayout customerInput;
    private ImageView icClear;
    private RecyclerView recyclerViewCustomer;
    private NestedScrollView nestScrollview;
    private ChooseCustomerAdapter adapter;

    /**
     * Every customer from the last query; search always filters this list rather than the current
     * result set.
     */
    private List<CustomerDisplay> list;
    /**
     * The current result set, either the full list or a search result, and the source that paging
     * copies from.
     */
    private List<CustomerDisplay> listDisplay;
    /**
     * The rows actually in the adapter: a copied first page when there are more than 20 results,
     * otherwise the same object as listDisplay.
     */
    private List<CustomerDisplay> listFilter;

    private ProgressDialog progressDialog;

    /**
     * An empty code means nothing is selected at that address level; the filter query then uses a
     * wildcard for it.
     */
    private String provinceCode = "";
    private String districtCode = "";
    private String wardCode = "";
    private String channelCode = "";
    private String code = "";

    private String provinceName = "";
    private String districtName = "";
    private String wardName = "";
    /**
     * Holds the last SaveValue row read by createSessionNbr, or the session it creates; it stays
     * set between calls.
     */
    private SaveDataDisplay saveData;

    @BindView(R.id.tv_province)
    public TextView tvProvince;

    @BindView(R.id.tv_district)
    public TextView tvDistrict;

    @BindView(R.id.tv_ward)
    public TextView tvWard;

    @BindView(R.id.txt_warn_province)
    public TextView txtWarnProvince;
    @BindView(R.id.txt_warn_district)
    public TextView txtWarnDistrict;
    @BindView(R.id.txt_warn_ward)
    public TextView txtWarnWard;

    @BindView(R.id.btn_confirm)
    public Button btnConfirm;

    @BindView(R.id.btn_filter)
    public Button btnFilter;

    @BindView(R.id.btn_all)
    public Button btnAll;

    public ChooseCustomerFragment() {
        // Required empty public constructor
    }

    /**
     * The display is kept both as a JSON argument and in the field; the field serves this instance
     * at once, while the argument survives when the framework rebuilds the fragment through the
     * empty constructor.
     */
    public static ChooseCustomerFragment newInstance(OM_Display om_display) {
        ChooseCustomerFragment fragment = new ChooseCustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("om_display", Utils.getGsonParser().toJson(om_display));
        fragment.setArguments(bundle);
        fragment.om_display = om_display;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The field is null only after recreation, so the display is then parsed back from the
        // JSON argument.
        if (om_display == null && getArguments() != null) {
            om_display = Utils.getGsonParser().fromJson(getArguments().getString("om_display"), OM_Display.class);
        }

        this.user = SettingsMy.getActiveUser(getContext());

        this.progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The header setup below casts the host to MainActivity, so this fragment only works
        // inside that activity.
        View view = inflater.inflate(R.layout.fragment_choose_customer, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chọn Khách Hàng");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        initView(view);

        // The first load shows all customers for the display and clears the search text.
        loadCustomer(true);

        return view;
    }

    /**
     * Wires the search field: the keyboard search action filters by alias or restores the full
     * list when blank, and clearing the text restores the full list too.
     */
    private void eventSearch() {
        final EditText editText = customerInput.getEditText();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank query is not passed to searchString; it just shows the whole list
                    // again.
                    if (!editText.getText().toString().equalsIgnoreCase("")){
                        searchString(editText.getText().toString());
                    } else {
                        setCustomer(list);
                    }
                    return true;
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is hidden while the field is empty and shown once it holds text.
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
     * Reruns the query with the selected province, district and ward, keeping the current search
     * text as an alias filter.
     */
    @OnClick(R.id.btn_filter)
    void onBtnFilter() {
        loadCustomer(false);
    }

    @OnClick(R.id.btn_confirm)
    void onBtnCheckInSelected() {
        // The adapter exists only after the first setCustomer call, so a tap before any load does
        // nothing.
        if (adapter == null) {
            return;
        }
        checkCust();
    }

    /**
     * Counts checked rows in the adapter's page and opens one level dialog for each, so three
     * checked customers open three dialogs; with none checked, a warning dialog is shown.
     */
    private void checkCust() {
        int k = 0;
        List<CustomerDisplay> temp = adapter.getList();
        for (CustomerDisplay customerDisplay : temp) {
            if (customerDisplay.isCheck()) {
                k++;
                // Each loop pass gets its own final copy so the callback updates the customer that
                // opened its dialog.
                final CustomerDisplay customer = customerDisplay;
                ChooseLevel1Fragment.newInstance(customer, new LevelInterface() {
                    @Override
                    public void onLevel(DisplayProgram t) {
                        // The break code must be set before createSessionNbr, which copies it into
                        // a new session row.
                        customer.setDisplayBreakCode(t.getDisplayBreakCode());
                        createSessionNbr(customer);
                        ((MainActivity) getActivity()).onRegistLongTermSelected(om_display, customer);
                    }
                }).show(getFragmentManager(), "ChooseLevel1Fragment");
            }
        }
        progressDialog.dismiss();
        if (k == 0) {
            WarnDialog.newInstance("Thông báo", "Vui lòng chọn cửa hàng trước khi checkin", new PopupInterface() {
                @Override
                public void warnDialog() {
                }

                @Override
                public void successDialog() {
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

    /**
     * Clears all three address levels and their labels, then reloads every customer for the
     * display.
     */
    @OnClick(R.id.btn_all)
    void onBtnAll() {
        provinceCode = "";
        provinceName = "";
        tvProvince.setHint("Tỉnh/Thành");
        tvProvince.setText("");

        districtCode = "";
        districtName = "";
        tvDistrict.setHint("Quận/Huyện");
        tvDistrict.setText("");

        wardCode = "";
        wardName = "";
        tvWard.setHint("Phường/Xã");
        tvWard.setText("");

        loadCustomer(true);
    }

    /**
     * Picking a province resets district and ward, because those choices depend on the province.
     */
    @OnClick(R.id.tv_province)
    void onTvProvinceOnclick() {
        ChooseAddressFragment.newInstance("CT", "", new AddressInterface() {
            @Override
            public void onAdress(AddressCode code) {
                provinceCode = code.getCode();
                provinceName = code.getDescr();

                tvProvince.setHint("");
                tvProvince.setText(code.getDescr());

                districtCode = "";
                districtName = "";
                tvDistrict.setHint("Quận/Huyện");
                tvDistrict.setText("");

                wardCode = "";
                wardName = "";
                tvWard.setHint("Phường/Xã");
                tvWard.setText("");

                // Hides the province warning once a choice is made.
                if (code != null) {
                    txtWarnProvince.setVisibility(View.GONE);
                }
                Utils.hideSoftKeyboard1(getActivity(), customerInput);
            }
        }).show(getFragmentManager(), "ChooseAddressFragment");
    }

    /**
     * The district dialog is filtered by the chosen province and needs one to be set first;
     * picking a district resets the ward.
     */
    @OnClick(R.id.tv_district)
    void onTvDistrictOnclick() {
        if (!provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("DT", provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode code) {
                    districtCode = code.getCode();
                    districtName = code.getDescr();

                    tvDistrict.setHint("");
                    tvDistrict.setText(code.getDescr());

                    wardCode = "";
                    wardName = "";
                    tvWard.setHint("Phường/Xã");
                    tvWard.setText("");

                    if (code != null) {
                        txtWarnDistrict.setVisibility(View.GONE);
                    }
                    Utils.hideSoftKeyboard1(getActivity(), customerInput);
                }
            }).show(getFragmentManager(), "ChooseAddressFragment");
        } else {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chọn Tỉnh/Thành phố trước.", MsgUtils.ToastLength.SHORT);
            return;
        }
    }

    /**
     * The ward dialog needs both a province and a district and passes both codes to the dialog.
     */
    @OnClick(R.id.tv_ward)
    void onTvWWardOnclick() {
        if (!districtCode.equalsIgnoreCase("") && !provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("WD", districtCode, provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode code) {
                    wardCode = code.getCode();
                    wardName = code.getDescr();

                    tvWard.setHint("");
                    tvWard.setText(code.getDescr());

                    if (code != null) {
                        txtWarnWard.setVisibility(View.GONE);
                    }
                    Utils.hideSoftKeyboard1(getActivity(), customerInput);
                }
            }).show(getFragmentManager(), "ChooseAddressFragment");
        } else {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chọn Quận/Huyện trước.", MsgUtils.ToastLength.SHORT);
            return;
        }
    }

    /**
     * Strips accents from the query and keeps customers whose alias contains it, ignoring case;
     * for example "Ha" matches an alias "THANH HA". Results go through setCustomer, so paging
     * restarts at 20 rows.
     */
    private void searchString(String query) {
        query = Utils.unAccent(query);
        List<CustomerDisplay> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CustomerDisplay off = list.get(i);
            if (off.getAlias().toUpperCase().contains(query.toUpperCase())) {
                temp.add(off);
            }
        }
        setCustomer(temp);

        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());
    }

    /**
     * Keeps one session row per day in SaveValue: an existing row from today is reused, an older
     * one is deleted and replaced.
     */
    private void createSessionNbr(CustomerDisplay customerDisplay) {
        try {
            database.beginTransaction();
            Cursor dtSessionNbr = database.rawQuery("SELECT * FROM SaveValue", null);
            // Every row is read, but each pass overwrites saveData, so only the last row is kept.
            for (int i = 0; i < dtSessionNbr.getCount(); i++) {
                dtSessionNbr.moveToPosition(i);
                saveData = new SaveDataDisplay(dtSessionNbr.getString(dtSessionNbr.getColumnIndex("SessionNbr")),
                        dtSessionNbr.getString(dtSessionNbr.getColumnIndex("CustCode")),
                        dtSessionNbr.getString(dtSessionNbr.getColumnIndex("CpnyCode")),
                        dtSessionNbr.getString(dtSessionNbr.getColumnIndex("UserCode")),
                        dtSessionNbr.getString(dtSessionNbr.getColumnIndex("SessionTime")),
                        dtSessionNbr.getString(dtSessionNbr.getColumnIndex("DisplayCode")),
                        dtSessionNbr.getString(dtSessionNbr.getColumnIndex("DisplayBreakCode")));
            }
            dtSessionNbr.close();

            // A session saved on an earlier day is discarded
            if (saveData != null) {
                // The stored time, after conversion, is compared with today's date; a mismatch
                // means the session is stale, so the table is cleared and a new session is built.
                if (!Utils.convertStringToDate(saveData.getSessionTime()).equalsIgnoreCase(Utils.getCurrentDay())) {
                    database.delete("SaveValue", null, null);
                    saveData = null;
                }
            }

            if (saveData == null) {
                // The session number joins the user code and the day number with an underscore;
                // the customer, company, display and break codes come from the customer being
                // registered.
                saveData = new SaveDataDisplay(user.getUserCode() + "_"
                        + Utils.getDayNBR(), customerDisplay.getCode(),
                        customerDisplay.getCpnyCode(),
                        user.getUserCode(),
                        Utils.getDay(),
                        customerDisplay.getDisplayCode(),
                        customerDisplay.getDisplayBreakCode()
                );
                ContentValues contentValues = new ContentValues();
                contentValues.put("SessionNbr", saveData.getSessionNbr());
                contentValues.put("CustCode", saveData.getCustCode());
                contentValues.put("CpnyCode", saveData.getCpnyCode());
                contentValues.put("UserCode", saveData.getUserCode());
                contentValues.put("SessionTime", saveData.getSessionTime());
                contentValues.put("DisplayCode", saveData.getDisplayCode());
                contentValues.put("DisplayBreakCode", saveData.getDisplayBreakCode());
                database.insert("SaveValue", null, contentValues);
            }
            // Without this call endTransaction rolls back, so the delete and insert are undone
            // when an exception occurs.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Shows a result set starting from its first page. For 45 results the adapter gets a copy of
     * rows 0 to 19; for 12 results it gets the same list object, so the scroll listener finds
     * nothing more to add.
     */
    private void setCustomer(List<CustomerDisplay> list) {
        listDisplay = list;
        if (listDisplay.size() > 20) {
            listFilter = new ArrayList<>(listDisplay.subList(0, 20));
        } else {
            listFilter = listDisplay;
        }

        // A new adapter is built for each result set, so checked marks from earlier results are
        // not carried over.
        adapter = new ChooseCustomerAdapter(getActivity(), listFilter, new CustomerDisplayInterface() {
            @Override
            public void onCustomerSelected(Customer cust) {
            }

            @Override
            public void onCheckinCustomerSelected(CustomerDisplay cust) {
            }

            @Override
            public void onDeleted(Customer c) {
            }
        });

        recyclerViewCustomer.setAdapter(adapter);
    }

    /**
     * With flag true, loads every customer for the display and clears the search text; with flag
     * false, runs the address filter query and keeps only rows whose alias contains the
     * accent-free search text.
     */
    private void loadCustomer(boolean flag) {
        // The list is cleared first, so a failed query leaves an empty or partial list rather than
        // stale rows.
        list.clear();
        Cursor cursor = null;
        try {
            // A non-exclusive transaction is used only to wrap the read.
            database.beginTransactionNonExclusive();

            String code;
            if (flag) {
                code = getString(R.string.GetCustAll).replace("@DisplayCode", om_display.getDisplayCode());
                customerInput.getEditText().setText("");
            } else {
                // Each unset address code becomes a quoted '%', so selecting only a province gives
                // province 'code' with district '%' and ward '%'.
                code = getString(R.string.GetCustFilter)
                        .replace("@Province", "'" + (provinceCode.equalsIgnoreCase("") ? "%" : provinceCode) + "'")
                        .replace("@District", "'" + (districtCode.equalsIgnoreCase("") ? "%" : districtCode) + "'")
                        .replace("@Ward", "'" + (wardCode.equalsIgnoreCase("") ? "%" : wardCode) + "'")
                        .replace("@DisplayCode", om_display.getDisplayCode());
            }

            cursor = database.rawQuery(code, null);

            // The text is compared with its accents removed, ignoring case.
            String accent = Utils.unAccent(customerInput.getEditText().getText().toString());

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String alias = cursor.getString(cursor.getColumnIndex("Alias"));
                if (flag) {
                    CustomerDisplay c = new CustomerDisplay(cursor.getString(cursor.getColumnIndex("Code")),
                            cursor.getString(cursor.getColumnIndex("CustName")),
                            cursor.getString(cursor.getColumnIndex("CpnyCode")),
                            cursor.getString(cursor.getColumnIndex("Phone")),
                            cursor.getString(cursor.getColumnIndex("Addr")),
                            cursor.getString(cursor.getColumnIndex("DisplayCode")),
                            cursor.getString(cursor.getColumnIndex("Alias")));
                    list.add(c);
                } else if (alias.toUpperCase().contains(accent.toUpperCase())) {
                    CustomerDisplay c = new CustomerDisplay(cursor.getString(cursor.getColumnIndex("Code")),
                            cursor.getString(cursor.getColumnIndex("CustName")),
                            cursor.getString(cursor.getColumnIndex("CpnyCode")),
                            cursor.getString(cursor.getColumnIndex("Phone")),
                            cursor.getString(cursor.getColumnIndex("Addr")),
                            cursor.getString(cursor.getColumnIndex("DisplayCode")),
                            cursor.getString(cursor.getColumnIndex("Alias")));
                    list.add(c);
                }
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The transaction is always ended, and the list is always shown, even after an error.
            database.endTransaction();

            setCustomer(list);
        }
    }

    /**
     * true hides the clear icon and false shows it; the icon is set visible first, then hidden
     * when asked.
     */
    private void setVisibleImageClearText(boolean flag) {
        icClear.setVisibility(View.VISIBLE);
        if (flag)
            icClear.setVisibility(View.GONE);
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);

        list = new ArrayList<>();
        listDisplay = new ArrayList<>();
        // Opens the app's database file by name; this handle serves all queries in the fragment.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        icClear = view.findViewById(R.id.ic_clear);
        // The field starts empty, so the clear icon starts hidden.
        setVisibleImageClearText(true);
        icClear.setOnClickListener(this);

        customerInput = view.findViewById(R.id.ti_customer_input);

        nestScrollview = view.findViewById(R.id.nest_scrollview);
        recyclerViewCustomer = view.findViewById(R.id.recycleview_customer);

        //set data and list adapter
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);

        llm.setAutoMeasureEnabled(true);

        recyclerViewCustomer.setLayoutManager(llm);
        recyclerViewCustomer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCustomer.setHasFixedSize(true);
        // Nested scrolling is off so the outer NestedScrollView does the scrolling, and its bottom
        // signals when to load the next page.
        recyclerViewCustomer.setNestedScrollingEnabled(false);

        // Load the next page of customers once the scroll view reaches its bottom
        nestScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // diff is the distance from the content's bottom to the bottom of the visible
                // area; zero means the user has scrolled to the end.
                View view = nestScrollview.getChildAt(nestScrollview.getChildCount() - 1);
                int diff = (view.getBottom() - (nestScrollview.getHeight() + nestScrollview.getScrollY()));
                if (diff == 0) {
                    // Posting with no delay runs the append after the current scroll event
                    // finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int end = 0;
                            // Appends up to 20 more rows from listDisplay. With 45 results and 20
                            // shown, end is 40; on the next bottom, 5 remain, so end reaches 45.
                            if (listFilter.size() < listDisplay.size()) {
                                if (listDisplay.size() - listFilter.size() >= 20) {
                                    end = listFilter.size() + 20;
                                } else {
                                    // This sum comes to listDisplay.size(), so the last page takes
                                    // every remaining row.
                                    end = listFilter.size() + listDisplay.size() - listFilter.size();
                                }
                                for (int i = listFilter.size(); i < end; i++) {
                                    listFilter.add(listDisplay.get(i));
                                }
                                // listFilter is the adapter's own list, so appending to it and
                                // notifying shows the new rows without a new adapter.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the host toolbar actions that do not apply here; each id must exist in the menu, since
     * findItem would return null otherwise.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_clear:
                // Clearing the text also hides the icon and restores the full list through the
                // text watcher, if it is attached.
                customerInput.getEditText().setText("");
                break;
        }
    }
}
