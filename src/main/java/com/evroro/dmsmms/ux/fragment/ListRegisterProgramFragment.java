/*
 * Lists the customers that can be registered for one display program, lets the user narrow them by
 * province, district, ward and a name search, and passes the checked ones on for confirmation. The
 * program record and a new-or-last flag arrive through newInstance. onCreateView binds the views,
 * opens the local SQLite database, reads the budget and the registered count, then loads rows with
 * loadCustomer. Each query goes through rawQueryBound, which turns named placeholders into bound
 * arguments. setCustomer hands the rows to the adapter twenty at a time, and more are added as the
 * outer scroll view reaches its bottom; on confirm the checked rows plus the registered count are
 * held against the budget before MainActivity takes over.
 */
package com.evroro.dmsmms.ux.fragment;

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
import android.widget.Button;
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
import com.evroro.dmsmms.entities.CustomerRegister;
import com.evroro.dmsmms.entities.DisplayProgram;
import com.evroro.dmsmms.entities.OM_Display;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.AddressInterface;
import com.evroro.dmsmms.interfaces.CustomerInterface1;
import com.evroro.dmsmms.interfaces.LevelInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ListRegisterProgramAdapter;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * State is shared through fields: the click handlers set the address codes and names, loadCustomer
 * fills the three customer lists through the database handle, and the confirm handler reads them,
 * so initView must run before any of these.
 */
public class ListRegisterProgramFragment extends Fragment {

    @BindView(R.id.ti_customer_input)
    public TextInputLayout customerInput;
    @BindView(R.id.ic_clear)
    public ImageView icClear;
    @BindView(R.id.tv_province)
    public TextView tvProvince;
    @BindView(R.id.recycleview_customer)
    public RecyclerView rcvCustomer;

    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    @BindView(R.id.btn_filter)
    public Button btnFilter;
    @BindView(R.id.btn_all)
    public Button btnAll;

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

    /**
     * Each code stays empty until picked from ChooseAddressFragment; loadCustomer sends an empty
     * code as the SQL wildcard '%'.
     */
    private String provinceCode = "";
    private String districtCode = "";
    private String wardCode = "";
    private String channelCode = "";
    private String code = "";
    private String provinceName = "";
    private String districtName = "";
    private String wardName = "";

    private NestedScrollView nestScrollview;
    /**
     * True selects the GetListCustomerRDT query; false selects GetLastListCustomerRDT, which also
     * binds the group code and whose rows are read with Budget and RegEndDate columns.
     */
    private boolean isNew = false;

    private SQLiteDatabase database;

    private OM_Display om_display;
    /**
     * list holds every row from the last load and is what the confirm handler scans; listDisplay
     * is the list last passed to setCustomer; listFilter is the page the adapter shows, a prefix
     * of listDisplay that grows by 20 on each scroll to the bottom.
     */
    private List<CustomerRegister> list;
    private List<CustomerRegister> listDisplay;
    private List<CustomerRegister> listFilter;

    private ListRegisterProgramAdapter adapter;

    int budget = 0; //so xuat dang ky dk lấy trong bảng targetSalesman theo displayCode

    /**
     * Read once in initView from the Count column of GetCountCustRegisterDy for this display code,
     * then added to the number of checked rows before comparing with budget.
     */
    int registerDy = 0;
    private User user;

    /**
     * Stores the program as Gson JSON, and the flag, in the arguments so onCreate can rebuild them
     * after the system recreates the fragment; the direct field assignments serve only the
     * instance created here.
     */
    public static ListRegisterProgramFragment newInstance(OM_Display om_display, boolean isNew) {
        ListRegisterProgramFragment fragment = new ListRegisterProgramFragment();
        Bundle args = new Bundle();
        args.putString("om_display", Utils.getGsonParser().toJson(om_display));
        args.putBoolean("isNew", isNew);
        fragment.setArguments(args);
        fragment.om_display = om_display;
        fragment.isNew = isNew;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu below is not called and the activity's menu items
        // stay visible.
        setHasOptionsMenu(true);
        // The fields are null only on an instance where newInstance did not run, such as a
        // recreated one; then both are read back from the arguments.
        if (om_display == null && getArguments() != null) {
            om_display = Utils.getGsonParser().fromJson(getArguments().getString("om_display"), OM_Display.class);
            isNew = getArguments().getBoolean("isNew");
        }
        // Supplies the company and salesman codes that getCount binds.
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_register_program, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Danh sách đăng ký");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // initView must come first: it creates list, binds the views and opens database, all of
        // which loadCustomer uses. The first load passes isAll true, so the search text is ignored
        // and the still-empty address codes match everything.
        initView(view);
        loadCustomer(isNew,true);
        return view;
    }

    /**
     * Shows the clear icon only while the search field holds text. Only onTextChanged acts; the
     * other two callbacks exist because TextWatcher requires them.
     */
    private void eventSearch() {

        customerInput.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.toString().equalsIgnoreCase("")) {
                    setVisibleImageClearText(true);
                } else {
                    setVisibleImageClearText(false);
                }
            }
        });

    }

    /**
     * isClear true means the field is empty, so the icon ends hidden; otherwise it stays visible.
     * Setting it visible first gives both cases a defined end state.
     */
    private void setVisibleImageClearText(boolean isClear) {
        icClear.setVisibility(View.VISIBLE);
        if (isClear) {
            icClear.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_province})
    void onTvProvinceOnclick() {
        // Opens the province picker with "CT" and no parent code. A new province resets district
        // and ward, codes and labels alike, because they were picked under the previous province
        // and would otherwise still be bound by the next filter.
        ChooseAddressFragment.newInstance("CT", "", new AddressInterface() {
            @Override
            public void onAdress(AddressCode address) {
                provinceCode = address.getCode();
                provinceName = address.getDescr();
                tvProvince.setHint("");
                tvProvince.setText(address.getDescr());

                districtCode = "";
                districtName = "";
                tvDistrict.setHint("Quận/Huyện");
                tvDistrict.setText("");

                wardCode = "";
                wardName = "";
                tvWard.setHint("Phường/Xã");
                tvWard.setText("");

                if (address != null)
                    txtWarnProvince.setVisibility(View.GONE);

                Utils.hideSoftKeyboard1(getActivity(), customerInput);
            }
        }).show(getFragmentManager(), "ChooseAddressFragment");
    }

    @OnClick({R.id.tv_district})
    void onTvDistrictOnclick() {

        // A district list needs a parent code, so the picker opens only once a province is set;
        // otherwise a short toast asks for the province first. A new district clears the ward for
        // the same reason a new province clears both.
        if (!provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("DT", provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode address) {
                    districtCode = address.getCode();
                    districtName = address.getDescr();
                    tvDistrict.setHint("");
                    tvDistrict.setText(address.getDescr());

                    wardCode = "";
                    wardName = "";
                    tvWard.setHint("Phường/Xã");
                    tvWard.setText("");

                    if (address != null)
                        txtWarnDistrict.setVisibility(View.GONE);

                    Utils.hideSoftKeyboard1(getActivity(), customerInput);
                }
            }).show(getFragmentManager(), "ChooseAddressFragment");

        } else {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE,
                    "Vui lòng chọn Tỉnh/Thành phố trước.", MsgUtils.ToastLength.SHORT);
        }

    }

    @OnClick({R.id.tv_ward})
    void onTvWWardOnclick() {

        // The ward picker takes both the district and the province code and opens only when both
        // are set.
        if (!districtCode.equalsIgnoreCase("") && !provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("WD", districtCode, provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode address) {
                    wardCode = address.getCode();
                    wardName = address.getDescr();
                    tvWard.setHint("");
                    tvWard.setText(address.getDescr());

                    if (address != null)
                        txtWarnWard.setVisibility(View.GONE);

                    Utils.hideSoftKeyboard1(getActivity(), customerInput);
                }
            }).show(getFragmentManager(), "ChooseAddressFragment");
        } else {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE,
                    "Vui lòng chọn Quận/Huyện trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    @OnClick({R.id.btn_filter})
    void onBtnFilter() {
        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());

        // isAll false makes loadCustomer keep only rows whose Alias contains the typed text, on
        // top of the address codes.
        loadCustomer(isNew,false);
    }


    /**
     * Clears every filter, address pickers and search text alike, then reloads with isAll true.
     * The codes must be cleared first because loadCustomer still binds them even with isAll true,
     * so leftover codes would keep narrowing the list.
     */
    @OnClick({R.id.btn_all})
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

        customerInput.getEditText().setText("");

        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());
        loadCustomer(isNew,true);
    }

    /**
     * Filters the already loaded list in memory by Alias, ignoring case, with accents removed from
     * the search text, and shows the matches. No database query runs, and list itself is left as
     * it was, so the confirm handler still scans every loaded row.
     */
    private void searchString(String strSearch) {
        strSearch = Utils.unAccent(strSearch);

        List<CustomerRegister> listResultSearch = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CustomerRegister customer = list.get(i);
            if (customer.getAlias().toUpperCase().contains(strSearch.toUpperCase())) {
                listResultSearch.add(customer);
            }
        }
        setCustomer(listResultSearch);

        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());
    }

    private void loadCustomer(boolean isNew, boolean isAll) {
        // Cleared before the try, so a failed query leaves an empty or partly filled list, which
        // the finally block still shows.
        list.clear();

        try {
            // The reads run inside a transaction; setTransactionSuccessful is reached only after
            // every row is read, and endTransaction in finally ends it either way.
            database.beginTransaction();

            String query = "";
            // For example, with only a province "P1" chosen, the bound values are "P1", "%", "%".
            String provinceArg = provinceCode.equalsIgnoreCase("") ? "%" : provinceCode;
            String districtArg = districtCode.equalsIgnoreCase("") ? "%" : districtCode;
            String wardArg = wardCode.equalsIgnoreCase("") ? "%" : wardCode;
            Cursor cursor;
            // The two query resources take different placeholders; the last-list query also binds
            // the program's group code.
            if (isNew) {
                query = getString(R.string.GetListCustomerRDT);
                cursor = rawQueryBound(database, query,
                        new String[]{"@DisplayCode", "@Province", "@District", "@Ward"},
                        new String[]{om_display.getDisplayCode(), provinceArg, districtArg, wardArg});
            } else {
                query = getString(R.string.GetLastListCustomerRDT);
                cursor = rawQueryBound(database, query,
                        new String[]{"@DisplayCode", "@GroupCode", "@Province", "@District", "@Ward"},
                        new String[]{om_display.getDisplayCode(), om_display.getGroupCode(),
                                provinceArg, districtArg, wardArg});

            }

            // Read once before the loop; only the isAll false branches use it.
            String strSearch = Utils.unAccent(customerInput.getEditText().getText().toString());
            // Rows are visited by position. The isNew branches use two CustomerRegister
            // constructors: new rows get the alias and an empty final value, last-list rows also
            // carry Budget and RegEndDate. IsChecked 1 becomes true, any other value false.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                // getColumnIndexOrThrow throws when a column is absent; the catch below turns that
                // into a toast, and the rows read until then are still shown.
                String alias = cursor.getString(cursor.getColumnIndexOrThrow("Alias"));
                if (isNew) {
                    if (isAll) {
                        CustomerRegister customer = new CustomerRegister(om_display.getDisplayCode(),cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")),
                                cursor.getString(cursor.getColumnIndexOrThrow("Code"))
                                , cursor.getString(cursor.getColumnIndexOrThrow("CustName"))
                                , cursor.getString(cursor.getColumnIndexOrThrow("Addr"))
                                , cursor.getString(cursor.getColumnIndexOrThrow("Phone"))
                                , cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"))
                                , cursor.getString(cursor.getColumnIndexOrThrow("Salesman"))
                                , cursor.getString(cursor.getColumnIndexOrThrow("Descr"))
                                , cursor.getInt(cursor.getColumnIndexOrThrow("IsChecked")) == 1 ? true : false
                                , alias, ""
                        );
                        list.add(customer);
                    } else {
                        // Without isAll, rows are kept only when Alias contains the typed text,
                        // ignoring case. The text is compared with its accents removed. An empty
                        // search text keeps every row.
                        if (alias.toUpperCase().contains(strSearch.toUpperCase())) {
                            CustomerRegister customer = new CustomerRegister(om_display.getDisplayCode(),cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode"))
                                    , cursor.getString(cursor.getColumnIndexOrThrow("Code"))
                                    , cursor.getString(cursor.getColumnIndexOrThrow("CustName"))
                                    , cursor.getString(cursor.getColumnIndexOrThrow("Addr"))
                                    , cursor.getString(cursor.getColumnIndexOrThrow("Phone"))
                                    , cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"))
                                    , cursor.getString(cursor.getColumnIndexOrThrow("Salesman"))
                                    , cursor.getString(cursor.getColumnIndexOrThrow("Descr"))
                                    , cursor.getInt(cursor.getColumnIndexOrThrow("IsChecked")) == 1 ? true : false
                                    , alias, ""
                            );
                            list.add(customer);
                        }
                    }
                } else {
                    if (isAll) {
                        CustomerRegister customer = new CustomerRegister(om_display.getDisplayCode(), cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode"))
                                , cursor.getString(cursor.getColumnIndexOrThrow("Code"))
                                , cursor.getString(cursor.getColumnIndexOrThrow("CustName"))
                                , cursor.getString(cursor.getColumnIndexOrThrow("Addr"))
                                , cursor.getString(cursor.getColumnIndexOrThrow("Phone"))
                                , cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"))
                                , cursor.getString(cursor.getColumnIndexOrThrow("Salesman"))
                                , cursor.getString(cursor.getColumnIndexOrThrow("Descr"))
                                , cursor.getInt(cursor.getColumnIndexOrThrow("IsChecked")) == 1 ? true : false
                                , cursor.getString(cursor.getColumnIndexOrThrow("Budget"))
                                , cursor.getString(cursor.getColumnIndexOrThrow("RegEndDate"))
                                , alias
                        );
                        list.add(customer);
                    } else {
                        if (alias.toUpperCase().contains(strSearch.toUpperCase())) {
                            CustomerRegister customer = new CustomerRegister(om_display.getDisplayCode(),cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode"))
                                    , cursor.getString(cursor.getColumnIndexOrThrow("Code"))
                                    , cursor.getString(cursor.getColumnIndexOrThrow("CustName"))
                                    , cursor.getString(cursor.getColumnIndexOrThrow("Addr"))
                                    , cursor.getString(cursor.getColumnIndexOrThrow("Phone"))
                                    , cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"))
                                    , cursor.getString(cursor.getColumnIndexOrThrow("Salesman"))
                                    , cursor.getString(cursor.getColumnIndexOrThrow("Descr"))
                                    , cursor.getInt(cursor.getColumnIndexOrThrow("IsChecked")) == 1 ? true : false
                                    , cursor.getString(cursor.getColumnIndexOrThrow("Budget"))
                                    , cursor.getString(cursor.getColumnIndexOrThrow("RegEndDate"))
                                    , alias
                            );
                            list.add(customer);
                        }
                    }
                }
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            // Any failure, from the query or a column lookup, ends as a long toast with the
            // exception message rather than being rethrown.
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // Runs after an error too, so the screen always reflects what list holds.
            setCustomer(list);
        }
    }

    private static Cursor rawQueryBound(SQLiteDatabase db, String query, String[] names, String[] values) {
        StringBuilder sql = new StringBuilder();
        List<String> args = new ArrayList<>();
        int i = 0;
        while (i < query.length()) {
            int match = -1;
            for (int k = 0; k < names.length; k++) {
                if (query.startsWith(names[k], i)
                        && (match < 0 || names[k].length() > names[match].length())) {
                    match = k;
                }
            }
            if (match >= 0) {
                sql.append('?');
                // String.valueOf turns a null value into the text "null", not a SQL NULL.
                args.add(String.valueOf(values[match]));
                i += names[match].length();
            } else {
                sql.append(query.charAt(i));
                i++;
            }
        }
        return db.rawQuery(sql.toString(), args.toArray(new String[0]));
    }

    /**
     * Points listDisplay at the given list and shows at most its first 20 rows. Above 20,
     * listFilter is a separate copy of that prefix so the scroll handler can append to it; at 20
     * or fewer it is the same object, which makes the handler's size check false. A new adapter is
     * built on every call.
     */
    private void setCustomer(final List<CustomerRegister> list) {
        listDisplay = list;

        if (listDisplay.size() > 20) {
            listFilter = new ArrayList<>(listDisplay.subList(0, 20));//voi data nhieu hon thi can lazyloader
        } else {
            listFilter = listDisplay;
        }

        adapter = new ListRegisterProgramAdapter(getActivity(), listFilter,
                true, new CustomerInterface1() {

            @Override
            public void onDeleted(CustomerRegister customer1) {


            }

            @Override
            public void onCustomerSelected(Customer customer) {

            }

            @Override
            public void onCheckinCustomerSelected(CustomerDisplay customer) {

            }


            @Override
            public void onChangeLevel(CustomerRegister customer) {
                ChooseLevelFragment.newInstance(customer, new LevelInterface() {


                    @Override
                    public void onLevel(DisplayProgram displayProgram) {

                        // Changes the customer object in place and redraws; no copy is made here,
                        // so any list holding that object, list included, sees the new level and
                        // break code at confirm time.
                        customer.setLevel(displayProgram.getDescr());
                        customer.setDisplayBreakCode(displayProgram.getDisplayBreakCode());

                        adapter.notifyDataSetChanged();
                    }
                }).show(getFragmentManager(), "ChooseLevelFragment");
            }
        });

        rcvCustomer.setAdapter(adapter);
    }

    private void initView(View view) {
        // Created here rather than at declaration, so loadCustomer and setCustomer rely on
        // initView having run.
        list = new ArrayList<>();
        listDisplay = new ArrayList<>();

        ButterKnife.bind(ListRegisterProgramFragment.this, view);

        // The same handle serves every query in this fragment.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rcvCustomer.setLayoutManager(linearLayoutManager);
        rcvCustomer.setItemAnimator(new DefaultItemAnimator());
        rcvCustomer.setHasFixedSize(true);

        nestScrollview = (NestedScrollView) view.findViewById(R.id.nest_scrollview);
        // The list does not scroll on its own; the outer NestedScrollView scrolls, and its
        // listener below does the paging.
        rcvCustomer.setNestedScrollingEnabled(false);
        nestScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child is the scrolled content; diff is its bottom edge minus the
                // visible bottom, height plus scroll offset, so it is zero once the end is
                // reached.
                View view = (View) nestScrollview.getChildAt(nestScrollview.getChildCount() - 1);

                int diff = (view.getBottom() - (nestScrollview
                        .getHeight() + nestScrollview
                        .getScrollY()));

                // Reached the bottom: append the next page of up to 20 items
                if (diff == 0) {
                    // Posted with no delay to the current thread's looper, so the append runs
                    // after this scroll callback returns.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            if (listFilter.size() < listDisplay.size()) {
                                int start = listFilter.size();
                                int end = start;

                                // Appends the next page: 20 rows when at least 20 remain,
                                // otherwise the rest. As start equals listFilter.size(), the else
                                // branch sets end to listDisplay.size(). With 45 rows, 20 show
                                // first; the first bottom reach adds indexes 20 to 39, the next
                                // adds 40 to 44, and after that the size check stops further work.
                                if (listDisplay.size() - listFilter.size() >= 20) {
                                    end += 20;
                                } else {
                                    end = listDisplay.size() + start - listFilter.size();
                                }
                                for (int i = start; i < end; i++) {
                                    listFilter.add(listDisplay.get(i));
                                }

                                adapter.notifyDataSetChanged();
                            }

                        }
                    }, 0);
                }
            }
        });

        // Both counts are read once when the view is built; later filtering or reloading does not
        // refresh them.
        budget = getCount();
        registerDy = getTotalCustegisterDy();

    }

    /**
     * Reads Budget for this display code, company and salesman. If several rows come back the last
     * one wins; no rows give 0, and a failed query gives 0 with a toast.
     */
    private int getCount() {
        //TargetSalesman
        int count = 0;
        try {
            database.beginTransaction();
            String query = getString(R.string.GetCountTargetSalesman);

            Cursor cursor = rawQueryBound(database, query,
                    new String[]{"@DisplayCode", "@CpnyCode", "@SalesmanCode"},
                    new String[]{om_display.getDisplayCode(), user.getCpnyCode(), user.getUserCode()});

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                count = cursor.getInt(cursor.getColumnIndexOrThrow("Budget"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }

        return count;
    }

    /**
     * Reads the Count column of GetCountCustRegisterDyNotConfirm for this display code, with the
     * same last-row-wins and zero-on-failure handling as getCount.
     */
    private int getTotalCustegisterDyNotConfirm() {
        int count = 0;
        try {
            database.beginTransaction();
            String query = getString(R.string.GetCountCustRegisterDyNotConfirm);

            Cursor cursor = rawQueryBound(database, query,
                    new String[]{"@DisplayCode"},
                    new String[]{om_display.getDisplayCode()});

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                count = cursor.getInt(cursor.getColumnIndexOrThrow("Count"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }

        return count;
    }

    /**
     * Reads the Count column of GetCountCustRegisterDy for this display code into the value kept
     * as registerDy, with the same last-row-wins and zero-on-failure handling as getCount.
     */
    private int getTotalCustegisterDy() {
        int count = 0;
        try {
            database.beginTransaction();
            String query = getString(R.string.GetCountCustRegisterDy);

            Cursor cursor = rawQueryBound(database, query,
                    new String[]{"@DisplayCode"},
                    new String[]{om_display.getDisplayCode()});

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                count = cursor.getInt(cursor.getColumnIndexOrThrow("Count"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }

        return count;
    }

    /**
     * Gathers checked rows from list, which holds every loaded row and not only the page shown.
     * The checked count plus registerDy may not exceed budget: with budget 10 and registerDy 7,
     * checking 3 proceeds since 10 is allowed, while checking 4 shows the warning. Otherwise
     * MainActivity receives the program and the checked rows.
     */
    @OnClick({R.id.btn_confirm})
    void onBtnConfirmClick() {
        List<CustomerRegister> listCustomerDD = new ArrayList<>();
        for (CustomerRegister customer : list) {
            if (customer.isChecked()) {
                listCustomerDD.add(customer);
            }
        }

        if ((listCustomerDD.size() + registerDy) > budget) {

            // Every callback is empty, so closing the dialog just returns to the list with the
            // checks unchanged.
            WarnDialog warnDialog = WarnDialog.newInstance("Thông báo", "Số xuất đăng ký không được vượt quá " + budget, new PopupInterface() {


                @Override
                public void warnDialog() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void successDialog() {

                }
            });
            warnDialog.show(getFragmentManager(), "WarnDialog");
        } else {

            ((MainActivity) getActivity()).onConfirmRegisterProgramSelected(om_display, listCustomerDD);
        }


    }

    /**
     * Hides six of the activity's menu actions, from add customer to synced, while this screen is
     * shown.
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
