/*
 * Shows the customer list from the local SQLite database and lets the user narrow it in two ways:
 * by an address chosen as province, then district, then ward, or by accent-insensitive text
 * matched against each customer's Alias. Results are paged into a RecyclerView twenty rows at a
 * time. onCreateView runs initView, createSessionNbr, loadCustomer and eventSearch in that order,
 * because each later step uses the views, database and saveData that the earlier ones set up.
 * loadCustomer fills list, setCustomer publishes it through listDisplay and listFilter, and the
 * scroll listener grows listFilter. When saveData holds a session from the current day,
 * setCustomer sends the matching customer straight to its next step in MainActivity.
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
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.CustomerDisplay;
import com.evroro.dmsmms.entities.SaveDataDisplay;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.CustomerDisplayInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ListCustomerAdapter;
import com.evroro.dmsmms.ux.dialog.CustomerDisplayDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class ListCustomer1Fragment extends Fragment implements View.OnClickListener {

    /**
     * list holds the last rows loaded from the database, listDisplay the current search result
     * over them, and listFilter the part of listDisplay given to the adapter. When listDisplay has
     * 20 rows or fewer, listFilter is the same object as listDisplay.
     */
    private List<CustomerDisplay> list,listDisplay, listFilter;
    private SQLiteDatabase database;
    private RecyclerView recyclerViewCustomer;
    private ProgressDialog progressDialog;
    private TextInputLayout customerInput;
    private ImageView icClear;
    private User user;
    private ListCustomerAdapter adapter;
    /**
     * Holds the last row read from the SaveValue table by createSessionNbr, and is set to null
     * when that row belongs to another day.
     */
    private SaveDataDisplay saveData;
    private NestedScrollView nestScrollview;
    public @BindView(R.id.tv_province) TextView tvProvince;
    public @BindView(R.id.tv_district) TextView tvDistrict;
    public @BindView(R.id.tv_ward) TextView tvWard;
    public @BindView(R.id.txt_warn_province) TextView txtWarnProvince;
    public @BindView(R.id.txt_warn_district) TextView txtWarnDistrict;
    public @BindView(R.id.txt_warn_ward) TextView txtWarnWard;
    public @BindView(R.id.btn_filter) Button btnFilter;
    public @BindView(R.id.btn_all) Button btnAll;
    public @BindView(R.id.btn_add_new_cust) Button btnAddNewCust;
    /**
     * An empty code means that address level is not chosen, and loadCustomer then puts '%' in its
     * place in the query.
     */
    private String provinceCode = "", districtCode = "", wardCode = "", channelCode = "", code = "";
    private String provinceName = "", districtName = "", wardName = "";

    public ListCustomer1Fragment() {

    }

    public static ListCustomer1Fragment newInstance() {
        ListCustomer1Fragment fragment = new ListCustomer1Fragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment gets no onPrepareOptionsMenu call, so the activity's menu
        // items would stay visible.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_customer1, container, false);
        ((MainActivity)getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Danh Sách Khách Hàng");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity)getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((MainActivity)getActivity()).onBackPressed();
            }
        });
        // initView must come first because it binds the views and opens the database that the next
        // three calls use. createSessionNbr must come before loadCustomer so that setCustomer
        // already sees saveData.
        initView(view);
        createSessionNbr();
        loadCustomer(true);
        eventSearch();
        return view;
    }

    /**
     * Typing alone never filters. Only the keyboard search action runs a search; clearing the text
     * restores the full list and hides the clear icon, and any other text only shows the icon.
     */
    private void eventSearch(){
        final EditText editText = customerInput.getEditText();
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                if(!editText.getText().toString().equalsIgnoreCase("")){
                    searchString(editText.getText().toString());
                } else {
                    setCustomer(list);
                }
                // Returning true consumes the search action so the keyboard does not handle it
                // further.
                return true;
            }
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().equalsIgnoreCase("")){
                    setVisibleImageClearText(true);
                    setCustomer(list);
                } else {
                    setVisibleImageClearText(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @OnClick(R.id.btn_add_new_cust)
    void onBtnAddNewCust(){
        ((MainActivity)getActivity()).onAddNewCust1();
    }

    @OnClick(R.id.btn_filter)
    void onBtnFilter(){
        // Reloads from the database using the chosen codes and still applies any text in the
        // search box to the result.
        loadCustomer(false);
    }

    @OnClick(R.id.btn_all)
    void onBtnAll(){
        // Clears all three address levels so no earlier choice carries into a later filter.
        // loadCustomer(true) then reloads every customer and empties the search box.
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
    @OnClick(R.id.tv_province)
    void onTvProvinceOnclick(){
        // Picking a province makes any district and ward below it invalid, so both are cleared and
        // must be chosen again.
        ChooseAddressFragment.newInstance("CT", "", (code) -> {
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
            if(code != null) {
                txtWarnProvince.setVisibility(View.GONE);
            }
            Utils.hideSoftKeyboard1(getActivity(),customerInput);
        }).show(getFragmentManager(), "ChooseAddressFragment");
    }
    @OnClick(R.id.tv_district)
    void onTvDistrictOnclick(){
        // The district picker needs its province code, so without one only a toast is shown.
        if (!provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("DT", provinceCode, (code) -> {
                districtCode = code.getCode();
                districtName = code.getDescr();
                tvDistrict.setHint("");
                tvDistrict.setText(code.getDescr());
                wardCode = "";
                wardName = "";
                tvWard.setHint("Phường/Xã");
                tvWard.setText("");
                if(code != null) {
                    txtWarnDistrict.setVisibility(View.GONE);
                }
                Utils.hideSoftKeyboard1(getActivity(),customerInput);
            }).show(getFragmentManager(), "ChooseAddressFragment");
        } else {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chọn Tỉnh/Thành phố trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    @OnClick(R.id.tv_ward)
    void onTvWWardOnclick(){
        // The ward picker needs both parent codes; if either one is empty, only a toast is shown.
        if (!districtCode.equalsIgnoreCase("") && !provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("WD", districtCode, provinceCode, (code) -> {
                wardCode = code.getCode();
                wardName = code.getDescr();
                tvWard.setHint("");
                tvWard.setText(code.getDescr());
                if(code != null) {
                    txtWarnWard.setVisibility(View.GONE);
                }
                Utils.hideSoftKeyboard1(getActivity(),customerInput);
            }).show(getFragmentManager(), "ChooseAddressFragment");
        } else {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chọn Quận/Huyện trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    /**
     * Filters the list already in memory instead of querying again, so it searches whatever the
     * last loadCustomer returned: all customers or the address-filtered set. Both sides are
     * upper-cased, so case is ignored. Only the search text goes through unAccent, so Alias is
     * compared as stored.
     */
    private void searchString(String strSearch){
        String newStrSearch = Utils.unAccent(strSearch);
        List<CustomerDisplay> listCustomerSearch = new ArrayList<>();
        for(int i = 0; i < list.size(); i++){
            CustomerDisplay obj = list.get(i);
            if(obj.getAlias().toUpperCase().contains(newStrSearch.toUpperCase())){
                listCustomerSearch.add(obj);
            }
        }
        setCustomer(listCustomerSearch);
        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());
    }

    /**
     * Reads every SaveValue row but keeps only the last one in saveData. If that row's session day
     * differs from Utils.getCurrentDay(), the whole table is deleted and saveData is cleared, so a
     * session from an earlier day is not resumed. An empty table leaves saveData as it was. On an
     * exception a toast is shown and the transaction ends without being marked successful, which
     * undoes the delete.
     */
    private void createSessionNbr(){
        try{
            database.beginTransaction();

            String selectSaveValue = "SELECT * FROM SaveValue";
            Cursor cursor = database.rawQuery(selectSaveValue, null);
            for(int i = 0; i < cursor.getCount(); i++){
                cursor.moveToPosition(i);
                saveData = new SaveDataDisplay(cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CustCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("UserCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("SessionTime")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
            }
            cursor.close();

            if(saveData != null){
                String time = Utils.convertStringToDate(saveData.getSessionTime());
                String date = Utils.getCurrentDay();
                if(!time.equalsIgnoreCase(date)){
                    database.delete("SaveValue", null, null);
                    saveData = null;
                }
            }

            database.setTransactionSuccessful();
        }catch (Exception e){
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Builds a new adapter on every call. A result longer than 20 rows is cut to a copy of its
     * first 20, and the scroll listener appends the rest from listDisplay; for example, 45 results
     * first show rows 0 to 19.
     */
    private void setCustomer(List<CustomerDisplay> item){
        listDisplay = item;
        if(listDisplay.size() > 20) {
            listFilter = new ArrayList<>(listDisplay.subList(0, 20));
        } else {
            listFilter = listDisplay;
        }

        adapter = new ListCustomerAdapter(getActivity(), listFilter, new CustomerDisplayInterface() {
            @Override
            public void onCustomerSelected(Customer item) {

            }

            @Override
            public void onCheckinCustomerSelected(CustomerDisplay item) {
                CustomerDisplayDialog.newInstance(item, new CustomerDisplayInterface() {
                    @Override
                    public void onCustomerSelected(Customer item) {

                    }

                    @Override
                    public void onCheckinCustomerSelected(CustomerDisplay item) {
                        ((MainActivity)getActivity()).onSaleSelected(item,false);
                    }

                    @Override
                    public void onDeleted(Customer item) {

                    }
                }).show(getFragmentManager(), "CustomerDisplayDialog");
            }

            @Override
            public void onDeleted(Customer item) {}
        });
        recyclerViewCustomer.setAdapter(adapter);
        // The resume check walks the whole result, not just the first page, and stops at the first
        // customer whose code matches saveData's CustCode. Its CI, CO and IsDisplay values pick
        // the screen: all three empty opens the shop-image step; CI set with the other two empty
        // opens display tracking; CI and IsDisplay set with CO empty opens checkout; any other mix
        // does nothing.
        if(saveData != null){
            for(int i = 0; i < item.size(); i++){
                CustomerDisplay obj = item.get(i);
                if(obj.getCode().equalsIgnoreCase(saveData.getCustCode())){
                    if(obj.getCI().equalsIgnoreCase("") && obj.getCO().equalsIgnoreCase("") && obj.getIsDisplay().equalsIgnoreCase("")){
                        ((MainActivity)getActivity()).onImageShopSelected(obj);
                    }
                    else if(!obj.getCI().equalsIgnoreCase("") && obj.getCO().equalsIgnoreCase("") && obj.getIsDisplay().equalsIgnoreCase("")){
                        ((MainActivity)getActivity()).onDisplayTrackingImageSelected(obj, null, 1, "next");
                    }
                    else if(!obj.getCI().equalsIgnoreCase("") && obj.getCO().equalsIgnoreCase("") && !obj.getIsDisplay().equalsIgnoreCase("")){
                        ((MainActivity)getActivity()).onCheckoutSelected(obj);
                    }
                    break;
                }
            }
        }
    }

    /**
     * true loads all customers and empties the search box. false runs the address filter and keeps
     * rows whose Alias contains the search text with its accents removed, ignoring case, like
     * searchString.
     */
    private void loadCustomer(boolean type){
        // list is cleared first so a failed query leaves an empty list rather than old rows. The
        // finally block always passes list to setCustomer, even after an error.
        list.clear();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            String selectCustomer;
            if(type) {
                selectCustomer = getString(R.string.GetCustAll);
                customerInput.getEditText().setText("");
            } else {
                // Each @ placeholder in the query text becomes the chosen code in single quotes,
                // or '%' when that level is not chosen. For example, with only province code 01
                // chosen, @Province becomes '01' and both @District and @Ward become '%'.
                selectCustomer = getString(R.string.GetCustFilter).replace("@Province", "'" + (provinceCode.equalsIgnoreCase("") ? "%" : provinceCode) + "'")
                        .replace("@District", "'" + (districtCode.equalsIgnoreCase("") ? "%" : districtCode) + "'")
                        .replace("@Ward", "'" + (wardCode.equalsIgnoreCase("") ? "%" : wardCode) + "'");
            }
            cursor = database.rawQuery(selectCustomer, null);
            // This is read after the true branch has emptied the box, so in that mode it is always
            // empty; only the filter branch uses it.
            String strSearch = Utils.unAccent(customerInput.getEditText().getText().toString());
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String alias = cursor.getString(cursor.getColumnIndexOrThrow("Alias"));
                if(type) {
                    CustomerDisplay obj = new CustomerDisplay(cursor.getString(cursor.getColumnIndexOrThrow("Code")),
                            cursor.getString(cursor.getColumnIndexOrThrow("CustName")),
                            cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Phone")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Addr")),
                            cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Alias")));
                    list.add(obj);
                } else {
                    // For example, Alias "Nguyen Van A" and search text "van" become "NGUYEN VAN
                    // A" and "VAN"; the first contains the second, so the row is kept.
                    if (alias.toUpperCase().contains(strSearch.toUpperCase())) {
                        CustomerDisplay obj = new CustomerDisplay(cursor.getString(cursor.getColumnIndexOrThrow("Code")),
                                cursor.getString(cursor.getColumnIndexOrThrow("CustName")),
                                cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                                cursor.getString(cursor.getColumnIndexOrThrow("Phone")),
                                cursor.getString(cursor.getColumnIndexOrThrow("Addr")),
                                cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                                cursor.getString(cursor.getColumnIndexOrThrow("Alias")));
                        list.add(obj);
                    }
                }
            }
            database.setTransactionSuccessful();
        }catch (Exception e){
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // endTransaction runs on every path so the database is never left inside an open
            // transaction.
            database.endTransaction();
            setCustomer(list);
        }
    }

    /**
     * true hides the clear icon and false shows it.
     */
    private void setVisibleImageClearText(boolean type){
        icClear.setVisibility(View.VISIBLE);
        if(type){
            icClear.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        list = new ArrayList<>();
        listDisplay = new ArrayList<>();
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        icClear = view.findViewById(R.id.ic_clear);
        setVisibleImageClearText(true);
        icClear.setOnClickListener(this);
        customerInput = view.findViewById(R.id.ti_customer_input);
        nestScrollview = view.findViewById(R.id.nest_scrollview);
        recyclerViewCustomer = view.findViewById(R.id.recycleview_customer);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewCustomer.setLayoutManager(linearLayoutManager);
        recyclerViewCustomer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCustomer.setHasFixedSize(true);
        // Scrolling is left to the outer NestedScrollView, whose listener below drives the paging.
        recyclerViewCustomer.setNestedScrollingEnabled(false);
        // Load the next page of up to 20 customers when scrolled to the bottom
        nestScrollview.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            View view1 = nestScrollview.getChildAt(nestScrollview.getChildCount() - 1);
            // diff is zero only when the bottom of the scroll view's last child lines up exactly
            // with the bottom of the visible area, that is, when the view is fully scrolled down.
            int diff = (view1.getBottom() - (nestScrollview.getHeight() + nestScrollview.getScrollY()));
            if (diff == 0) {
                Handler handler = new Handler();
                // Posting with zero delay runs the append after the current scroll callback has
                // returned.
                handler.postDelayed(() -> {
                    if (listFilter.size() < listDisplay.size()) {
                        int indexFrom = 0, indexTo = 0;
                        // Appends at most 20 rows per bottom reach. With 45 results, the first
                        // reach leaves 25 remaining, so rows 20 to 39 are added. The next reach
                        // leaves 5, so rows 40 to 44 are added. After that the sizes are equal and
                        // nothing happens.
                        if (listDisplay.size() - listFilter.size() >= 20) {
                            indexFrom = listFilter.size();
                            indexTo = indexFrom + 20;
                        } else {
                            indexFrom = listFilter.size();
                            indexTo = indexFrom + (listDisplay.size() - listFilter.size());
                        }
                        for (int i = indexFrom; i < indexTo; i++) {
                            listFilter.add(listDisplay.get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the activity's six menu items on this screen.
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Emptying the field lets the text watcher from eventSearch hide the icon and restore
            // the full list.
            case R.id.ic_clear:
                customerInput.getEditText().setText("");
                break;
        }
    }
}
