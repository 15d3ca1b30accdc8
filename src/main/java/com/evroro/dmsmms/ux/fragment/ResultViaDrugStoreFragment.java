/*
 * Shows the active user's drug stores, each with its display-result rows, read from a local SQLite
 * database, and lets the user narrow the list by province, district and ward and by a text search
 * on the store alias. Loading runs in MyAsyncTask. It fills the resource queries with escaped
 * codes, reads the stores and each store's child rows in one transaction, and keeps only stores
 * that have rows. onPostExecute saves that result as drugStoresDisplay and shows it through
 * setData, which makes it listFilter, the list shown on screen. Searching narrows listFilter, and
 * emptying the search box restores drugStoresDisplay. Scrolling to the bottom can append up to 20
 * more items from drugStoresDisplay.
 */
package com.evroro.dmsmms.ux.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.AddressCode;
import com.evroro.dmsmms.entities.DrugStore;
import com.evroro.dmsmms.entities.DrugStoreChild;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.AddressInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ReportDrugStoreParentAdapter;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class ResultViaDrugStoreFragment extends Fragment {
    @BindView(R.id.customer_input)
    public TextInputLayout customerInput;
    @BindView(R.id.ic_clear)
    public ImageView imgClear;
    @BindView(R.id.recycleview_list_drugstore)
    public RecyclerView rcvDrugstore;
    @BindView(R.id.btn_all)
    public Button btnAll;
    @BindView(R.id.tv_province)
    public TextView tvProvince;
    @BindView(R.id.tv_district)
    public TextView tvDistrict;
    @BindView(R.id.tv_ward)
    public TextView tvWard;
    @BindView(R.id.btn_filter)
    public Button btnFilter;

    @BindView(R.id.txt_warn_province)
    public TextView txtWarnProvince;
    @BindView(R.id.txt_warn_district)
    public TextView txtWarnDistrict;
    @BindView(R.id.txt_warn_ward)
    public TextView txtWarnWard;

    /**
     * An empty code means the level is not chosen. The load query then gets % for that level. The
     * district and ward pickers refuse to open until the levels above them are non-empty.
     */
    private String provinceCode = "", districtCode = "", wardCode = "", channelCode = "",
            code = "";
    private String provinceName = "", districtName = "", wardName = "";

    private ReportDrugStoreParentAdapter adapter;
    private SQLiteDatabase database;
    private ProgressDialog progressDialog;
    /**
     * listFilter is the list the adapter currently shows and the base that text searches scan.
     * drugStoresDisplay holds the full result of the last background load. Clearing the search
     * shows drugStoresDisplay again, and scroll paging copies items from it.
     */
    private List<DrugStore> drugs, listFilter, drugStoresDisplay;
    private User user;

    private NestedScrollView nestScrollview;

    /**
     * Replaced by a new instance before every load, because an AsyncTask instance can be executed
     * only once.
     */
    MyAsyncTask myAsyncTask;

    /**
     * The arguments bundle is empty, since the fragment takes no parameters.
     */
    public static ResultViaDrugStoreFragment newInstance() {

        Bundle args = new Bundle();

        ResultViaDrugStoreFragment fragment = new ResultViaDrugStoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onPrepareOptionsMenu to be called, so this screen can hide the host's menu
        // items.
        setHasOptionsMenu(true);
        // The user code read here is substituted into every store query for the life of the
        // fragment.
        user = SettingsMy.getActiveUser(getActivity());
        // One dialog serves the whole fragment lifetime. Each task shows it in onPreExecute and
        // cancels it in onPostExecute.
        progressDialog = Utils.generateprogressDialog(getActivity(), false, "Đang tải dữ liệu");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_via_drug_store, container, false);
        actionBar(view);
        // initView must run before the task is built: it opens the database and binds the views
        // that the task reads, so swapping the order would hand the task a null database.
        initView(view);

        myAsyncTask = new MyAsyncTask(getContext(), progressDialog, database);
        // true asks the task to turn every query row into a store. This call and both buttons
        // always pass true.
        myAsyncTask.execute(true);

        // Listeners are attached after binding, because eventSearch reads customerInput and
        // imgClear.
        eventSearch();
        return view;
    }

    @OnClick(R.id.tv_province)
    void onTvProvinceOnclick() {
        // A new province makes any district or ward picked under the old one invalid. The callback
        // therefore clears both codes and names and restores their hints before hiding the
        // province warning and the keyboard.
        ChooseAddressFragment.newInstance("CT", "", new AddressInterface() {
            @Override
            public void onAdress(AddressCode address) {
                provinceCode = address.getCode();
                provinceName = address.getDescr();
                tvProvince.setHint("");
                tvProvince.setText(address.getDescr());

                //reset tvDistrict code , tvWard code
                districtCode = "";
                districtName = "";
                tvDistrict.setHint("Quận/Huyện");
                tvDistrict.setText("");

                wardCode = "";
                wardName = "";
                tvWard.setHint("Phường/Xã");
                tvWard.setText("");

                if (address != null) {
                    txtWarnProvince.setVisibility(View.GONE);
                }
                Utils.hideSoftKeyboard1(getActivity(), customerInput);
            }
        }).show(getFragmentManager(), "ChooseAddressFragment");
    }

    @OnClick(R.id.tv_district)
    void onTvDistrictOnclick() {
        // A district can be picked only within a chosen province, whose code the picker gets as
        // its parent. With no province, a toast asks for one first.
        if (!provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("DT", provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode address) {
                    districtCode = address.getCode();
                    districtName = address.getDescr();
                    tvDistrict.setHint("");
                    tvDistrict.setText(address.getDescr());

                    //reset wardCode code
                    wardCode = "";
                    wardName = "";
                    tvWard.setHint("Phường/Xã");
                    tvWard.setText("");

                    if (address != null) {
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
        // A ward needs both parent codes, and the picker receives the district and the province.
        // If either is empty, a toast asks for the district. Picking a ward clears nothing else.
        if (!districtCode.equalsIgnoreCase("") && !provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("WD", districtCode, provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode address) {
                    wardCode = address.getCode();
                    wardName = address.getDescr();
                    tvWard.setHint("");
                    tvWard.setText(address.getDescr());

                    if (address != null) {
                        txtWarnWard.setVisibility(View.GONE);
                    }
                    Utils.hideSoftKeyboard1(getActivity(), customerInput);
                }
            }).show(getFragmentManager(), "ChooseAddressFragment");
        } else {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chọn Quận/Huyện trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    /**
     * Tests whether the unaccented, upper-cased query is a substring of each store's upper-cased
     * alias; the alias itself is not unaccented. It scans listFilter rather than the full load,
     * and the matches become the new listFilter through setData. So a search run without clearing
     * the box scans the previous results: searching AN after A only looks at stores whose alias
     * already contained A.
     */
    private void searchString(String str) {
        str = Utils.unAccent(str);
        List<DrugStore> drugSearch = new ArrayList<>();
        for (int i = 0; i < listFilter.size(); i++) {
            DrugStore Alias = listFilter.get(i);
            if (Alias.getAlias().toUpperCase().contains(str.toUpperCase())) {
                drugSearch.add(Alias);
            }
        }
        setData(drugSearch);
        Utils.hideSoftKeyboard1(getActivity(), customerInput.getEditText());
    }

    /**
     * The keyboard's search action runs a search. The clear icon empties the box. Each text change
     * toggles the icon, and the full list returns once the box is empty.
     */
    private void eventSearch() {

        final EditText textSearch = customerInput.getEditText();

        textSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; returning false for other actions leaves
                // them to default handling. With an empty box, the current listFilter is shown
                // again unchanged.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!textSearch.getText().toString().equalsIgnoreCase("")) {
                        searchString(textSearch.getText().toString());
                    } else {
                        setData(listFilter);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        imgClear.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Emptying the text also fires onTextChanged, which already shows
                // drugStoresDisplay, so the next line shows the same list a second time.
                customerInput.getEditText().setText("");
                setData(drugStoresDisplay);
            }
        });

        textSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text hides the clear icon and shows drugStoresDisplay, the full result of
                // the last background load.
                if (s.toString().equalsIgnoreCase("")) {
                    setVisibleImageClearText(true);
                    setData(drugStoresDisplay);
                } else {
                    setVisibleImageClearText(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadListDrugStore(boolean allList) {
        progressDialog.show();

        drugs.clear();

        if (allList)
            customerInput.getEditText().setText("");

        try {
            database.beginTransaction();

            String getListTL = getString(R.string.GetListCustomerReport)
                    .replace("@UserCode", escapeSqlValue(user.getUserCode()))
                    .replace("@Province", provinceCode.equalsIgnoreCase("") ? "%" : escapeSqlValue(provinceCode))
                    .replace("@District", districtCode.equalsIgnoreCase("") ? "%" : escapeSqlValue(districtCode))
                    .replace("@Ward", wardCode.equalsIgnoreCase("") ? "%" : escapeSqlValue(wardCode));
            String text_search = customerInput.getEditText().getText().toString();

            Cursor cursor = database.rawQuery(getListTL, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String alias = cursor.getString(cursor.getColumnIndexOrThrow("Alias"));

                if (allList || (!allList && alias.toUpperCase().contains(text_search.toUpperCase()))) {
                    DrugStore drugStore = new DrugStore(
                            cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("CustCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("CustName")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Phone")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Addr1")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Alias")));

                    List<DrugStoreChild> drugStoreChilds = new ArrayList<>();
                    String getListTable = getString(R.string.GetListDisplayReportWithCustCode)
                            .replace("@CustCode", escapeSqlValue(drugStore.getCustCode()));

                    Cursor cursorChild = database.rawQuery(getListTable, null);
                    for (int j = 0; j < cursorChild.getCount(); j++) {
                        cursorChild.moveToPosition(j);

                        DrugStoreChild drugStoreChild = new DrugStoreChild(
                                drugStore.getCustCode(),
                                drugStore.getCpnyCode(),
                                cursorChild.getString(cursorChild.getColumnIndexOrThrow("DisplayCode")),
                                cursorChild.getString(cursorChild.getColumnIndexOrThrow("Descr")),
                                cursorChild.getString(cursorChild.getColumnIndexOrThrow("Result")),
                                cursorChild.getString(cursorChild.getColumnIndexOrThrow("DateCode")),
                                cursorChild.getString(cursorChild.getColumnIndexOrThrow("Phone")),
                                cursorChild.getString(cursorChild.getColumnIndexOrThrow("Status")),
                                cursorChild.getString(cursorChild.getColumnIndexOrThrow("IsAmount")),
                                cursorChild.getString(cursorChild.getColumnIndexOrThrow("Note"))
                        );

                        drugStoreChilds.add(drugStoreChild);
                    }
                    cursorChild.close();

                    drugStore.setList(drugStoreChilds);
                    if (!drugStoreChilds.isEmpty()) {
                        drugStore.setExpanded(true);
                    } else {
                        drugStore.setExpanded(false);
                    }

                    drugs.add(drugStore);
                }
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();

            if (drugs.isEmpty()) {
                progressDialog.cancel();
            }

            loadListDrugChildStore(drugs);
            setData(drugs);
        }
    }

    private void loadListDrugChildStore(List<DrugStore> drugStores) {
        for (DrugStore drugStore : drugStores) {
            List<DrugStoreChild> drugStoreChilds = new ArrayList<>();
            try {

                database.beginTransaction();

                String getListTable = getString(R.string.GetListDisplayReportWithCustCode).replace("@CustCode", escapeSqlValue(drugStore.getCustCode()));
                Cursor cursor = database.rawQuery(getListTable, null);

                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);

                    DrugStoreChild drugStoreChild = new DrugStoreChild(
                            drugStore.getCustCode(),
                            drugStore.getCpnyCode(),
                            cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Descr")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Result")),
                            cursor.getString(cursor.getColumnIndexOrThrow("DateCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Phone")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Status")),
                            cursor.getString(cursor.getColumnIndexOrThrow("IsAmount")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Note"))
                    );

                    drugStoreChilds.add(drugStoreChild);
                }

                database.setTransactionSuccessful();
                cursor.close();
            } catch (Exception e) {
                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
            } finally {
                database.endTransaction();

                if (!drugStoreChilds.isEmpty()) {
                    drugStore.setList(drugStoreChilds);
                }
            }
        }
        setData(drugStores);
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal in the resource
     * query strings; for example, a'b becomes a''b. A null value throws NullPointerException.
     */
    private static String escapeSqlValue(String value) {
        return value.replace("'", "''");
    }

    /**
     * true hides the icon and false shows it. The icon is first made visible and then hidden only
     * when the flag is true.
     */
    private void setVisibleImageClearText(boolean isVisible) {
        imgClear.setVisibility(View.VISIBLE);
        if (isVisible) {
            imgClear.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the given list object itself as listFilter, without copying, and builds a new adapter
     * over it. Later appends from the scroll handler therefore go into that same list and appear
     * after notifyDataSetChanged. Tapping a child row passes the child and its parent store to
     * MainActivity.onResultSMSSelected.
     */
    private void setData(List<DrugStore> drugStores) {
        this.listFilter = drugStores;
        adapter = new ReportDrugStoreParentAdapter(getActivity(), this.listFilter,
                (child, parent) -> ((MainActivity) getActivity()).onResultSMSSelected(child, parent));
        rcvDrugstore.setAdapter(adapter);
    }

    @OnClick(R.id.ic_clear)
    public void onImageClearOnclick() {
        customerInput.getEditText().setText("");
    }

    private void initView(View view) {

        // Binding comes first, because every later step here touches bound views.
        ButterKnife.bind(this, view);

        // The handle opened here is passed to every MyAsyncTask the fragment creates.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        drugs = new ArrayList<>();
        // Starts empty rather than null, so the paging handler's isEmpty check is safe before the
        // first load finishes.
        drugStoresDisplay = new ArrayList<>();

        nestScrollview = (NestedScrollView) view.findViewById(R.id.nest_scrollview);

        //hide image clear text
        setVisibleImageClearText(true);

        //remove animation focus
        ((SimpleItemAnimator) rcvDrugstore.getItemAnimator()).setSupportsChangeAnimations(false);

        // The RecyclerView sits inside a NestedScrollView with nested scrolling off and a variable
        // size. It lays out its items itself while the outer view does the scrolling, which is why
        // the end of the list is detected on the scroll view below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        rcvDrugstore.setLayoutManager(layoutManager);
        rcvDrugstore.setHasFixedSize(false);
        rcvDrugstore.setNestedScrollingEnabled(false);

        // Runs on every scroll change of the outer view; only an exact zero difference starts
        // paging.
        nestScrollview.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // if diff is zero, then the bottom has been reached

            View view1 = (View) nestScrollview.getChildAt(nestScrollview.getChildCount() - 1);
            // diff is the gap between the visible bottom edge and the bottom of the scroll view's
            // last child. For example, a child bottom of 2400, a height of 1600 and a scrollY of
            // 800 give 0, so the end has been reached.
            int diff = (view1.getBottom() - (nestScrollview.getHeight() + nestScrollview
                    .getScrollY()));
            if (diff == 0) {
                // A zero delay still defers the append to a later pass of the main thread's
                // message queue, after the current scroll callback returns.
                Handler m_handler = new Handler();
                m_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips paging before the first result arrives, since listFilter stays
                        // null until setData first runs.
                        if (listFilter != null && !drugStoresDisplay.isEmpty()) {
                            int maxItem = 20;
                            // Paging runs only when the search box is empty and fewer items are
                            // shown than were loaded. It appends items from drugStoresDisplay
                            // starting at index listFilter.size(), at most maxItem of them. With
                            // 50 loaded and 35 shown, 15 remain, fewer than 20, so indices 35 to
                            // 49 are added. With 80 loaded and 35 shown, indices 35 to 54 are
                            // added.
                            if ((customerInput.getEditText().getText().toString().equals("")
                                    && listFilter.size() < drugStoresDisplay.size())) {
                                int start, end;
                                if (drugStoresDisplay.size() - listFilter.size() >= maxItem) {
                                    start = listFilter.size();
                                    end = listFilter.size() + maxItem;
                                } else {
                                    start = listFilter.size();
                                    // This end works out to drugStoresDisplay.size(), so every
                                    // remaining item is taken.
                                    end = listFilter.size() + drugStoresDisplay.size() - listFilter.size();
                                }
                                for (int i = start; i < end; i++) {
                                    listFilter.add(drugStoresDisplay.get(i));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }
                }, 0);
            }
        });
    }

    @OnClick(R.id.btn_filter)
    void onBtnFilter() {
        // Reloads using whatever province, district and ward codes are currently selected.
        myAsyncTask = new MyAsyncTask(getContext(), progressDialog, database);
        myAsyncTask.execute(true);
    }

    @OnClick(R.id.btn_all)
    void onBtnAll() {
        // Clearing all three codes makes the next load use % at every level, which returns the
        // user's whole store list.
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

        myAsyncTask = new MyAsyncTask(getContext(), progressDialog, database);
        myAsyncTask.execute(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets up the host activity's toolbar for this screen and sends taps on its back area to the
     * activity's back handling.
     */
    private void actionBar(View view) {
        ((MainActivity) getActivity()).txtTitle.setText("Kết quả - Theo nhà thuốc");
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
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // These items belong to the host's menu and stay hidden on this screen. findItem must find
        // every id, or the call on its null result throws.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }


    /**
     * Runs the store and display-result queries off the main thread and returns the list to
     * onPostExecute on the main thread. The dialog and database are passed in. The user, address
     * codes and search box are read from the enclosing fragment when doInBackground runs.
     */
    private class MyAsyncTask extends AsyncTask<Boolean, Integer, List<DrugStore>> {

        Context contextParent;
        ProgressDialog dialog;
        SQLiteDatabase tmpDB;

        public MyAsyncTask(Context contextParent, ProgressDialog dialog, SQLiteDatabase tmpDB) {
            this.contextParent = contextParent;
            this.dialog = dialog;
            this.tmpDB = tmpDB;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared dialog before the work starts; onPostExecute cancels it.
            dialog.show();
        }

        @Override
        protected List<DrugStore> doInBackground(Boolean... booleans) {
            List<DrugStore> list = new ArrayList<>();
            List<DrugStoreChild> drugStoreChilds;
            try {
                // Both kinds of query run inside one transaction on the shared handle. finally
                // ends it whether or not reading succeeded, and the method returns whatever was
                // collected before any exception.
                tmpDB.beginTransaction();

                // Placeholders in the resource query are replaced as plain text. A level with no
                // code becomes %, the SQL LIKE wildcard, and chosen codes are quote-escaped.
                String getListTL = getString(R.string.GetListCustomerReport)
                        .replace("@UserCode", escapeSqlValue(user.getUserCode()))
                        .replace("@Province", provinceCode.equalsIgnoreCase("") ? "%" : escapeSqlValue(provinceCode))
                        .replace("@District", districtCode.equalsIgnoreCase("") ? "%" : escapeSqlValue(districtCode))
                        .replace("@Ward", wardCode.equalsIgnoreCase("") ? "%" : escapeSqlValue(wardCode));
                String text_search = customerInput.getEditText().getText().toString();

                Cursor cursor = tmpDB.rawQuery(getListTL, null);

                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String alias = cursor.getString(cursor.getColumnIndexOrThrow("Alias"));
                    // When the flag is true, every row becomes a store; when it is false, nothing
                    // is collected.
                    if (booleans[0]) {
                        DrugStore drugStore = new DrugStore(
                                cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                                cursor.getString(cursor.getColumnIndexOrThrow("CustCode")),
                                cursor.getString(cursor.getColumnIndexOrThrow("CustName")),
                                cursor.getString(cursor.getColumnIndexOrThrow("Phone")),
                                cursor.getString(cursor.getColumnIndexOrThrow("Addr1")),
                                cursor.getString(cursor.getColumnIndexOrThrow("Alias")));

                        drugStoreChilds = new ArrayList<>();
                        String getListTable = getString(R.string.GetListDisplayReportWithCustCode)
                                .replace("@CustCode", escapeSqlValue(drugStore.getCustCode()));

                        // One child query runs per store, keyed by its escaped customer code. Each
                        // child row carries the store's customer and company codes plus its own
                        // display fields.
                        Cursor cursorChild = tmpDB.rawQuery(getListTable, null);
                        for (int j = 0; j < cursorChild.getCount(); j++) {
                            cursorChild.moveToPosition(j);

                            DrugStoreChild drugStoreChild = new DrugStoreChild(
                                    drugStore.getCustCode(),
                                    drugStore.getCpnyCode(),
                                    cursorChild.getString(cursorChild.getColumnIndexOrThrow("DisplayCode")),
                                    cursorChild.getString(cursorChild.getColumnIndexOrThrow("Descr")),
                                    cursorChild.getString(cursorChild.getColumnIndexOrThrow("Result")),
                                    cursorChild.getString(cursorChild.getColumnIndexOrThrow("DateCode")),
                                    cursorChild.getString(cursorChild.getColumnIndexOrThrow("Phone")),
                                    cursorChild.getString(cursorChild.getColumnIndexOrThrow("Status")),
                                    cursorChild.getString(cursorChild.getColumnIndexOrThrow("IsAmount")),
                                    cursorChild.getString(cursorChild.getColumnIndexOrThrow("Note"))
                            );

                            // DisplayBreakCode is set separately because the constructor takes no
                            // value for it. The query must return that column, or
                            // getColumnIndexOrThrow throws.
                            drugStoreChild.setDisplayBreakCode(cursorChild.getString(cursorChild.getColumnIndexOrThrow("DisplayBreakCode")));
                            drugStoreChilds.add(drugStoreChild);
                        }
                        cursorChild.close();

                        drugStore.setList(drugStoreChilds);
                        // Only stores with at least one child row are kept, and they start
                        // expanded. A store with no results is left out of the report entirely.
                        if (!drugStoreChilds.isEmpty()) {
                            drugStore.setExpanded(true);
                            list.add(drugStore);
                        }
                    }
                }

                tmpDB.setTransactionSuccessful();
                cursor.close();
            } catch (Exception e) {
            } finally {
                tmpDB.endTransaction();
            }
            // An empty list comes back when the query fails or no store has any rows, and
            // onPostExecute then shows an empty report.
            return list;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(List<DrugStore> list) {
            super.onPostExecute(list);
            // The dialog is cancelled before the list is shown, whether or not anything was found.
            dialog.cancel();
            // The same list object becomes both drugStoresDisplay and, through setData,
            // listFilter.
            drugStoresDisplay = list;
            setData(list);
        }
    }
}
