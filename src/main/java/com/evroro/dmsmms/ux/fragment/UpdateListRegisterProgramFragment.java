/*
 * Shows the customers registered for one display program and lets the user cancel registrations or
 * change their level before writing the changes to the local SQLite database. onCreateView calls
 * initView, which creates the lists and opens the database, and then loadCustomer, so initView
 * must run first. loadCustomer reads rows filtered by the chosen province, district and ward, and
 * setCustomer keeps those with status "R" and shows them 20 at a time. Edits only change the
 * CustomerRegister objects in memory. The confirm button then runs three table updates in a fixed
 * chain, each in its own transaction, and reloads the list when the final dialog is closed.
 */
package com.evroro.dmsmms.ux.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.evroro.dmsmms.ux.adapter.UpdateListRegisterProgramAdapter;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.evroro.dmsmms.ux.dialog.YesNoDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in three lists that share the same CustomerRegister objects, so a status or
 * level change made through one list is seen by the others and by the save chain.
 */
public class UpdateListRegisterProgramFragment extends Fragment {
    /**
     * om_display is set on the instance and, as JSON, in the arguments bundle, from which onCreate
     * restores it after a rebuild. loadCustomer reads it when the view is created.
     */
    public static UpdateListRegisterProgramFragment newInstance(OM_Display displayTracking) {
        // om_display is also set on the instance directly, so onCreate only has to parse the JSON
        // when the instance was rebuilt without it.
        UpdateListRegisterProgramFragment f = new UpdateListRegisterProgramFragment();
        Bundle args = new Bundle();
        args.putString("om_display", Utils.getGsonParser().toJson(displayTracking));
        f.setArguments(args);
        f.om_display = displayTracking;
        return f;
    }

    /**
     * Active user from settings; its company and user codes become part of the WHERE keys used
     * when saving.
     */
    private User user;

    /**
     * Every row returned by the last loadCustomer, whatever its status; the save methods walk this
     * list, so cancelled ("V") entries stay here until the next reload.
     */
    private List<CustomerRegister> list;
    /**
     * Subset of the list passed to setCustomer whose status is "R"; this is the full set the pager
     * draws from.
     */
    private List<CustomerRegister> listDisplay;
    /**
     * Page of listDisplay actually bound to the adapter. It is a separate copy when listDisplay
     * has more than 20 entries and the same list object otherwise; it stays null until setCustomer
     * runs with a non-empty list.
     */
    private List<CustomerRegister> listFilter;

    private UpdateListRegisterProgramAdapter adapter;
    private SQLiteDatabase database;
    @BindView(R.id.recycleview_customer)
    public RecyclerView rcvCustomer;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    @BindView(R.id.ti_customer_input)
    public TextInputLayout customerInput;
    @BindView(R.id.txt_warn_province)
    public TextView txtWarnProvince;
    @BindView(R.id.txt_warn_district)
    public TextView txtWarnDistrict;
    @BindView(R.id.txt_warn_ward)
    public TextView txtWarnWard;
    @BindView(R.id.tv_province)
    public TextView tvProvince;
    @BindView(R.id.tv_district)
    public TextView tvDistrict;
    @BindView(R.id.tv_ward)
    public TextView tvWard;
    @BindView(R.id.btn_filter)
    public Button btnFilter;
    @BindView(R.id.btn_all)
    public Button btnAll;
    @BindView(R.id.ic_clear)
    public ImageView icClear;
    /**
     * An empty code means that address level is not chosen; loadCustomer sends it to the query as
     * "%" instead of the code.
     */
    private String provinceCode = "", districtCode = "", wardCode = "", channelCode = "", code = "";
    private String provinceName = "", districtName = "", wardName = "";
    private NestedScrollView nestScrollview;
    private OM_Display om_display;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A rebuilt instance keeps its arguments but not its fields, so om_display is restored
        // from the JSON stored by newInstance.
        if (om_display == null && getArguments() != null) {
            om_display = Utils.getGsonParser().fromJson(getArguments().getString("om_display"), OM_Display.class);
        }
        // Read once here; the save methods use it later for the company and user codes.
        user = SettingsMy.getActiveUser(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout is inflated before the MainActivity toolbar is adjusted, and initView must bind
        // the views and open the database before loadCustomer reads them.
        View view = inflater.inflate(R.layout.fragment_update_list_register_program, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Danh sách đã đăng kí");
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
        initView(view);
        loadCustomer(true);
        return view;
    }

    private void eventSearch() {
        customerInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equalsIgnoreCase("")) {
                    setVisibleImageClearText(true);
                } else {
                    setVisibleImageClearText(false);
                }
            }

            @Override public void afterTextChanged(Editable s) {}
        });
    }

    private void setVisibleImageClearText(boolean isGone) {
        icClear.setVisibility(View.VISIBLE);
        if (isGone) {
            icClear.setVisibility(View.GONE);
        }
    }

    /**
     * Choosing a province clears the district and ward codes, names and text, because both depend
     * on the province that was picked before.
     */
    @OnClick(R.id.tv_province)
    void onTvProvinceOnclick() {
        ChooseAddressFragment.newInstance("CT", "", new AddressInterface() {
            @Override
            public void onAdress(AddressCode addressDto) {
                provinceCode = addressDto.getCode();
                provinceName = addressDto.getDescr();
                tvProvince.setHint("");
                tvProvince.setText(addressDto.getDescr());
                districtCode = "";
                districtName = "";
                tvDistrict.setHint("Quận/Huyện");
                tvDistrict.setText("");
                wardCode = "";
                wardName = "";
                tvWard.setHint("Phường/Xã");
                tvWard.setText("");
                if (addressDto != null) {
                    txtWarnProvince.setVisibility(View.GONE);
                }
                Utils.hideSoftKeyboard1(getActivity(), customerInput);
            }
        }).show(getFragmentManager(), "ChooseAddressFragment");
    }

    @OnClick(R.id.tv_district)
    void onTvDistrictOnclick() {


        // A district can only be picked inside a province, so without a province code the picker
        // is not opened and a toast is shown.
        if (!provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("DT",  provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode addressDto) {
                    districtCode = addressDto.getCode();
                    districtName = addressDto.getDescr();
                    tvDistrict.setHint("");
                    tvDistrict.setText(addressDto.getDescr());
                    wardCode = "";
                    wardName = "";
                    tvWard.setHint("Phường/Xã");
                    tvWard.setText("");
                    if (addressDto != null) {
                        txtWarnDistrict.setVisibility(View.GONE);
                    }
                    Utils.hideSoftKeyboard1(getActivity(), customerInput);
                }
            }).show(getFragmentManager(), "ChooseAddressFragment");
        } else {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chọn Tỉnh/Thành phố trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    @OnClick(R.id.tv_ward)
    void onTvWWardOnclick() {
        if (!districtCode.equalsIgnoreCase("") && !provinceCode.equalsIgnoreCase("")) {
            // The ward picker needs both the district and the province code; if either is still
            // empty, only the toast is shown.
            ChooseAddressFragment.newInstance("WD", districtCode, provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode addressDto) {
                    wardCode = addressDto.getCode();
                    wardName = addressDto.getDescr();
                    tvWard.setHint("");
                    tvWard.setText(addressDto.getDescr());
                    if (addressDto != null) {
                        txtWarnWard.setVisibility(View.GONE);
                    }
                    Utils.hideSoftKeyboard1(getActivity(), customerInput);
                }
            }).show(getFragmentManager(), "ChooseAddressFragment");
        } else {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chọn Quận/Huyện trước.", MsgUtils.ToastLength.SHORT);

        }
    }

    @OnClick(R.id.btn_filter)
    void onBtnFilter() {
        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());
        // Loads with isLoadAll false, so rows must match the address codes in the query and also
        // contain the typed text in their Alias.
        loadCustomer(false);
    }


    @OnClick(R.id.btn_all)
    void onBtnAll() {
        // Clears all three address levels and the text box before reloading, so the query gets "%"
        // for each level and every row is kept.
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
        loadCustomer(true);
    }


    private void searchString(String input) {
        String inputSearch = Utils.unAccent(input);
        List<CustomerRegister> listSearch = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CustomerRegister data = list.get(i);
            if (data.getAlias().toUpperCase().contains(inputSearch.toUpperCase()))
                listSearch.add(data);
        }
        setCustomer(listSearch);
        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());
    }

    private void loadCustomer(boolean isLoadAll) {
        // The list is cleared first, so rows from an earlier load or filter never mix with the new
        // result.
        list.clear();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            // The SQL text comes from a string resource whose @-placeholders are replaced with
            // values quoted by sqlEscapeString. For example, with only a province chosen,
            // @Province gets that quoted code while @District and @Ward both get '%'.
            String sql = getString(R.string.GetListCustomerRDTOld)
                    .replace("@DisplayCode", DatabaseUtils.sqlEscapeString(String.valueOf(om_display.getDisplayCode())))
                    .replace("@Province", DatabaseUtils.sqlEscapeString(provinceCode.equalsIgnoreCase("") ? "%" : provinceCode))
                    .replace("@District", DatabaseUtils.sqlEscapeString(districtCode.equalsIgnoreCase("") ? "%" : districtCode))
                    .replace("@Ward", DatabaseUtils.sqlEscapeString(wardCode.equalsIgnoreCase("") ? "%" : wardCode));
            cursor = database.rawQuery(sql, null);
            // Compared case-insensitively with each Alias. An empty box matches every row, because
            // contains("") is true.
            String isInput = customerInput.getEditText().getText().toString();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // The query has to return the Alias, DisplayBreakCode, Code, CustName, Addr,
                // Phone, CpnyCode, Salesman, Descr, IsChecked and IsSync columns. IsChecked
                // becomes true only when its value is 1.
                String alias = cursor.getString(cursor.getColumnIndex("Alias"));
                if (isLoadAll) {
                    CustomerRegister data = new CustomerRegister(om_display.getDisplayCode(), cursor.getString(cursor.getColumnIndex("DisplayBreakCode")), cursor.getString(cursor.getColumnIndex("Code")),
                            cursor.getString(cursor.getColumnIndex("CustName")), cursor.getString(cursor.getColumnIndex("Addr")), cursor.getString(cursor.getColumnIndex("Phone")),
                            cursor.getString(cursor.getColumnIndex("CpnyCode")), cursor.getString(cursor.getColumnIndex("Salesman")), cursor.getString(cursor.getColumnIndex("Descr")), cursor.getInt(cursor.getColumnIndex("IsChecked")) == 1, alias, cursor.getString(cursor.getColumnIndex("IsSync")));
                    list.add(data);
                } else if (alias.toUpperCase().contains(isInput.toUpperCase())) {
                    CustomerRegister data = new CustomerRegister(om_display.getDisplayCode(), cursor.getString(cursor.getColumnIndex("DisplayBreakCode")), cursor.getString(cursor.getColumnIndex("Code")),
                            cursor.getString(cursor.getColumnIndex("CustName")), cursor.getString(cursor.getColumnIndex("Addr")), cursor.getString(cursor.getColumnIndex("Phone")),
                            cursor.getString(cursor.getColumnIndex("CpnyCode")), cursor.getString(cursor.getColumnIndex("Salesman")), cursor.getString(cursor.getColumnIndex("Descr")), cursor.getInt(cursor.getColumnIndex("IsChecked")) == 1, alias, cursor.getString(cursor.getColumnIndex("IsSync")));
                    list.add(data);
                }
            }

            // Marks the read transaction as successful so that endTransaction in the finally block
            // commits instead of rolling back.
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            // The cursor is closed before the transaction ends. setCustomer runs in finally, so
            // after an exception it still shows whatever rows were added before the error.
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
            setCustomer(list);
        }
    }


    private void setCustomer(List<CustomerRegister> listSearch) {
        // An empty result shows a warning, and closing it goes back to the previous screen through
        // MainActivity.
        if (listSearch.isEmpty()) {
            WarnDialog warnMessage = WarnDialog.newInstance("Thông báo",
                    "Không có danh sách KH đã đăng kí", new PopupInterface() {
                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void warnDialog() {
                            ((MainActivity) getActivity()).onBackPressed();
                        }

                        @Override
                        public void successDialog() {

                        }
                    });
            warnMessage.show(getFragmentManager(), "WarnDialog");

        } else {
            // Only status "R" entries are shown. If listSearch has rows but none of them is "R",
            // the adapter is given an empty list and no warning appears.
            listDisplay.clear();
            for (CustomerRegister data : listSearch) {
                if (data.getStatus().equalsIgnoreCase("R"))
                    listDisplay.add(data);

            }
            // First page only. For example, 45 displayed entries give a 20-entry copy here, and
            // the scroll listener in initView adds the remaining 25 later.
            if (listDisplay.size() > 20) {
                listFilter = new ArrayList<>(listDisplay.subList(0, 20));
            } else {
                listFilter = listDisplay;
            }
            adapter = new UpdateListRegisterProgramAdapter(getActivity(), listFilter, true, new CustomerInterface1() {
                @Override
                public void onCustomerSelected(Customer customer) {

                }

                @Override
                public void onDeleted(CustomerRegister customer) {
                    // Entries whose IsSync is "T" or "D" cannot be cancelled; a warning is shown
                    // and the method returns before the confirm dialog.
                    if (customer.getIsSync().equalsIgnoreCase("T") || customer.getIsSync().equalsIgnoreCase("D")) {
                        WarnDialog.newInstance("Thông báo",
                                "Khách hàng đã được đồng bộ, không thể chỉnh sửa", new PopupInterface() {
                                    @Override
                                    public void yesOption() {

                                    }

                                    @Override
                                    public void noOption() {

                                    }

                                    @Override
                                    public void warnDialog() {

                                    }

                                    @Override
                                    public void successDialog() {

                                    }
                                }).show(getFragmentManager(), "WarnDialog");
                        return;
                    }

                    YesNoDialog.newInstance("Thông báo",
                            "Bạn chắc chắn muốn hủy đăng kí?", new PopupInterface() {
                                @Override
                                public void yesOption() {
                                    // The entry is removed from both the visible page and the
                                    // pager source. Its status is set to "V" in listSearch, which
                                    // is the list passed to setCustomer (list after a load), so
                                    // the save chain later deletes it.
                                    listFilter.remove(customer);
                                    listDisplay.remove(customer);
                                    for (CustomerRegister customerRegister : listSearch) {
                                        if (customerRegister.getCode().equalsIgnoreCase(customer.getCode())) {
                                            customerRegister.setStatus("V");
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void noOption() {

                                }

                                @Override
                                public void warnDialog() {

                                }

                                @Override
                                public void successDialog() {

                                }

                            }, "Đồng ý", "Hủy bỏ").show(getFragmentManager(), "YesNoDialog");
                }

                @Override
                public void onChangeLevel(CustomerRegister customer) {
                    // The same IsSync "T"/"D" check blocks level changes on entries that are
                    // already synced.
                    if (customer.getIsSync().equalsIgnoreCase("T") || customer.getIsSync().equalsIgnoreCase("D")) {
                        WarnDialog.newInstance("Thông báo",
                                "Khách hàng đã được đồng bộ, không thể chỉnh sửa", new PopupInterface() {
                                    @Override
                                    public void yesOption() {

                                    }

                                    @Override
                                    public void noOption() {

                                    }

                                    @Override
                                    public void warnDialog() {

                                    }

                                    @Override
                                    public void successDialog() {

                                    }
                                }).show(getFragmentManager(), "WarnDialog");
                        return;
                    }
                    ChooseLevelFragment.newInstance(customer, new LevelInterface() {
                        @Override
                        public void onLevel(DisplayProgram data) {
                            // Only the in-memory entry changes here. The new DisplayBreakCode
                            // reaches the database when the confirm button runs the save chain.
                            customer.setLevel(data.getDescr());
                            customer.setDisplayBreakCode(data.getDisplayBreakCode());
                            adapter.notifyDataSetChanged();
                        }
                    }).show(getFragmentManager(), "ChooseLevelFragment");

                }

                @Override
                public void onCheckinCustomerSelected(CustomerDisplay customer) {

                }
            });
            rcvCustomer.setAdapter(adapter);
        }
    }

    @OnClick(R.id.btn_confirm)
    void onBtnConfirmClick() {
        updateCustomerSync();

    }

    private void updateCustomerSync() {
        try {
            // beginTransactionNonExclusive starts an IMMEDIATE transaction for the writes to
            // OM_DisplayCustSync.
            database.beginTransactionNonExclusive();
            // Walks the whole loaded list, not only the visible page. Every entry that is not "V"
            // gets its DisplayBreakCode written, even if it was never changed.
            for (CustomerRegister register : list) {
                // Key order must match the placeholders: customer code, user company, display
                // code, user code as SalesmanCode.
                String[] whereArgs = new String[]{String.valueOf(register.getCode()), String.valueOf(user.getCpnyCode()),
                        String.valueOf(register.getDisplayCode()), String.valueOf(user.getUserCode())};
                if (register.getStatus().equalsIgnoreCase("V")) {
                    database.delete("OM_DisplayCustSync",
                            "CustCode = ? AND CpnyCode = ? AND DisplayCode = ? AND SalesmanCode = ?",
                            whereArgs);
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("DisplayBreakCode", register.getDisplayBreakCode());
                    database.update("OM_DisplayCustSync", contentValues,
                            "CustCode = ? AND CpnyCode = ? AND DisplayCode = ? AND SalesmanCode = ?",
                            whereArgs);
                }

            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            // The next step is called from finally, so it runs whether or not this step threw; a
            // throw rolls back only this transaction's writes.
            database.endTransaction();
            updateCustomerDisplayTracking();
        }
    }
    private void updateCustomerDisplayTracking(){
        try {
            database.beginTransactionNonExclusive();
            // Rows are only deleted from CustomerDisplayTracking, for "V" entries, matched on
            // customer and display code with no company or salesman key.
            for (CustomerRegister register : list) {
                if (register.getStatus().equalsIgnoreCase("V")) {
                    database.delete("CustomerDisplayTracking",
                            "CustCode = ? AND DisplayCode = ?",
                            new String[]{String.valueOf(register.getCode()), String.valueOf(register.getDisplayCode())});
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            // Continues the chain with OM_DisplayCust, again from finally.
            updateOm_DisplayCust();
        }
    }
    private void updateOm_DisplayCust(){
        try {
            database.beginTransactionNonExclusive();
            // OM_DisplayCust is keyed on customer, company and display code. As in
            // OM_DisplayCustSync, "V" entries are deleted and all other entries get their
            // DisplayBreakCode updated.
            for (CustomerRegister register : list) {
                if (register.getStatus().equalsIgnoreCase("V")) {
                    database.delete("OM_DisplayCust",
                            "CustCode = ? AND CpnyCode = ? AND DisplayCode = ?",
                            new String[]{String.valueOf(register.getCode()), String.valueOf(user.getCpnyCode()),
                                    String.valueOf(register.getDisplayCode())});
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("DisplayBreakCode", register.getDisplayBreakCode());
                    database.update("OM_DisplayCust", contentValues,
                            "CustCode = ? AND CpnyCode = ? AND DisplayCode = ?",
                            new String[]{String.valueOf(register.getCode()), String.valueOf(user.getCpnyCode()),
                                    String.valueOf(register.getDisplayCode())});
                }

            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            // The dialog is built in finally, so it appears after this step whether or not its
            // transaction committed.
            database.endTransaction();
            PopupInterface popupInterface = new PopupInterface() {
                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void warnDialog() {
                    // Closing the dialog reloads with isLoadAll true. The province, district and
                    // ward codes are not reset, so the query is still limited to any levels that
                    // are chosen.
                    loadCustomer(true);
                }

                @Override
                public void successDialog() {

                }
            };
            WarnDialog.newInstance("Thông báo", "Cập nhật danh sách thành công", popupInterface).show(getFragmentManager(), "WarnDialog");

        }
    }

    private void initView(View view) {
        // The lists are created before any load, because loadCustomer clears list and setCustomer
        // clears listDisplay.
        list = new ArrayList<>();
        listDisplay = new ArrayList<>();
        ButterKnife.bind(this, view);
        // This SQLiteDatabase is shared by every read and write on this screen.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rcvCustomer.setLayoutManager(linearLayoutManager);
        rcvCustomer.setItemAnimator(new DefaultItemAnimator());
        rcvCustomer.setHasFixedSize(true);
        nestScrollview = view.findViewById(R.id.nest_scrollview);
        // Scrolling is turned off on the RecyclerView, so the outer NestedScrollView does all the
        // scrolling, and paging is driven by its scroll events.
        rcvCustomer.setNestedScrollingEnabled(false);
        // When scrolled to the bottom, append the next page of up to 20 items
        nestScrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The last child is the scroll view's content. diff is how far its bottom extends
                // past the visible area, so 0 means the view is scrolled to the very end.
                View view = nestScrollview.getChildAt(nestScrollview.getChildCount() - 1);
                int diff = (view.getBottom() - (nestScrollview.getHeight() + nestScrollview
                        .getScrollY()));

                if (diff == 0) {
                    // The page append is posted to the main thread instead of running inside the
                    // scroll callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // listFilter is still null if no non-empty list has been shown yet, so
                            // there is nothing to page.
                            if (listFilter == null) {
                                return;
                            }

                            if (listFilter.size() < listDisplay.size()) {
                                // Adds at most 20 entries. For example, with 45 displayed and 20
                                // shown, next is 40; on the following bottom hit the remaining 5
                                // are added and next is 45. When listFilter is the same object as
                                // listDisplay the sizes are equal, so nothing is added.
                                int next = listDisplay.size() - listFilter.size() >= 20 ? listFilter.size() + 20 : listFilter.size() + (listDisplay.size() - listFilter.size());
                                for (int i = listFilter.size(); i < next; i++) {
                                    listFilter.add(listDisplay.get(i));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, 0);
                }
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // This callback only runs because onCreate calls setHasOptionsMenu(true). findItem expects
        // every listed id to be in the menu that MainActivity inflates.
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);


    }
}
