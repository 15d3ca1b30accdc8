/*
 * Lists products for one customer so the user can mark each one, then records the marks in
 * CustomerNoteProduct. getListProduct fills lstProduct from the GetListProductNote query text with
 * the customer code spliced in. It keeps each row's IsCheck value in the product's total quantity
 * field as True, False or NA, and hands the same list to CustomerNoteProductAdapter. Taps come
 * back through onProductSelected and flip that value. saveNote walks the list, inserts or updates
 * one row per touched product, then opens the detail screen chosen by screenIndex. The search box
 * and the checkbox only send filter strings to the adapter, and they share the check flag.
 */
package com.evroro.dmsmms.ux.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.dmsmms.GlobaDataHolder1;
import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.Product;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.ProductInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.CustomerNoteProductAdapter;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomerNoteProductFragment extends Fragment {

    private Customer customer;
    private SQLiteDatabase database;
    /**
     * Text form of the checkbox state, true or false, which is built into every search filter
     * string.
     */
    private String check = "false";

    @OnClick(R.id.btn_save) void onBtnSaveClick(){
        saveNote();
    }

    @BindView(R.id.recycleview_product) public RecyclerView recycleviewProduct;
    @BindView(R.id.search_input) public TextInputLayout searchInput;
    @BindView(R.id.btn_save) public Button btnSave;
    @BindView(R.id.cb_checked) public CheckBox cbChecked;

    /**
     * Built in getListProduct; eventSearch and eventCheckbox call its filter, so they must not
     * fire before it exists.
     */
    CustomerNoteProductAdapter adapter;
    /**
     * Shared with the adapter and changed in place by taps, so saveNote sees what the user marked.
     */
    private List<Product> lstProduct = new ArrayList<>();
    private int screenIndex;

    public CustomerNoteProductFragment() {
    }

    /**
     * Stores customer and screenIndex both in fields and, as Gson JSON and an int, in the
     * arguments, which onCreate reads back after a rebuild.
     */
    public static CustomerNoteProductFragment newInstance(Customer customer, int screenIndex) {
        CustomerNoteProductFragment customerNoteProductFragment = new CustomerNoteProductFragment();
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        args.putInt("screenIndex", screenIndex);
        customerNoteProductFragment.customer = customer;
        customerNoteProductFragment.screenIndex = screenIndex;
        customerNoteProductFragment.setArguments(args);
        return customerNoteProductFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Only a fragment rebuilt by Android through the empty constructor has a null customer; in
        // that case both values come back from the arguments.
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
            screenIndex = getArguments().getInt("screenIndex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_customer_note_product, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Vui lòng chọn sản phẩm");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Back clears the collection held by GlobaDataHolder1 before leaving; the save
                // path does not.
                GlobaDataHolder1.getGlobaDataHolder().getA().clear();
                getActivity().onBackPressed();
            }
        });

        // getListProduct must run before eventSearch and eventCheckbox, because their listeners
        // call the adapter it creates.
        initView(rootView);
        getListProduct();
        eventSearch();
        eventCheckbox();

        return rootView;
    }

    private void initView(View rootview){
        ButterKnife.bind(this, rootview);

        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        recycleviewProduct.setHasFixedSize(false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        layoutManager.setAutoMeasureEnabled(true);
        recycleviewProduct.setLayoutManager(layoutManager);
        recycleviewProduct.setItemAnimator(new DefaultItemAnimator());
        recycleviewProduct.setHasFixedSize(true);

    }

    private void getListProduct(){
        // Clearing first keeps a repeated load from adding the same products twice.
        lstProduct.clear();
        try {
            database.beginTransaction();

            // The code is written into the SQL text, so each single quote is doubled to keep it
            // inside a quoted literal; for example, a code A'1 becomes A''1.
            String query = String.format(getString(R.string.GetListProductNote),
                    String.valueOf(customer.getCode()).replace("'", "''"));
            Cursor cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++){
                cursor.moveToPosition(i);
                Product product = new Product();
                product.setCode(cursor.getString(cursor.getColumnIndex("Code")));
                product.setName(cursor.getString(cursor.getColumnIndex("Name")));
                // IsCheck is held in totalQty; the rest of this class reads it as True, False or
                // NA.
                product.setTotalQty(cursor.getString(cursor.getColumnIndex("IsCheck")));
                lstProduct.add(product);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e){
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        }finally {
            database.endTransaction();
            // The adapter is created in finally, so the list appears even after a query error,
            // holding whatever rows were read before the error.
            adapter = new CustomerNoteProductAdapter(getActivity(), lstProduct, new ProductInterface() {
                @Override
                public void onProductSelected(Product product, String unitCode, String quota, double quantity) {
                    // Every item whose code matches, ignoring case, flips: False or NA becomes
                    // True, and anything else becomes False. For example, NA becomes True on the
                    // first tap and False on the next, never NA again, so a touched product is
                    // included by saveNote.
                    for (Product item : lstProduct){
                        if (product.getCode().equalsIgnoreCase(item.getCode())){
                            if (item.getTotalQty().equalsIgnoreCase("False")
                                    || item.getTotalQty().equalsIgnoreCase("NA")){
                                item.setTotalQty("True");
                            }else {
                                item.setTotalQty("False");
                            }
                        }
                    }
                    // Redraws the whole list, because the changed position is not tracked.
                    adapter.notifyDataSetChanged();
                }

                // The other ProductInterface callbacks do nothing on this screen.
                @Override
                public void onDeleteSelected(Product product) {

                }

                @Override
                public void onPromotionSelected(String promotionLevel, String contentCode) {

                }

                @Override
                public void onPromotionItemAndDiscSelected(String market, String lineCode, String groupLevel, String groupLineCode) {

                }
            });
            recycleviewProduct.setAdapter(adapter);
        }
    }

    private void saveNote(){
        try {
            database.beginTransactionNonExclusive();
            ContentValues val = new ContentValues();

            // Products still at NA were never tapped and are skipped. The single ContentValues is
            // reused, which works because all four keys are overwritten for each product.
            for (Product item : lstProduct){
                if (item.getTotalQty().equalsIgnoreCase("NA")){
                    continue;
                }
                val.put("CustCode", customer.getCode());
                val.put("ProductCode", item.getCode());
                val.put("Status", item.getTotalQty());
                val.put("IsSync", "F");
                String[] whereArgs = new String[]{String.valueOf(customer.getCode()), String.valueOf(item.getCode())};
                String query = "SELECT * FROM CustomerNoteProduct WHERE CustCode = ?" +
                        " AND ProductCode = ?";
                // Counts the existing rows for this customer and product to choose between insert
                // and update; the update changes every matching row.
                Cursor cursor = database.rawQuery(query, whereArgs);
                int count = cursor.getCount();
                cursor.close();
                if (count == 0){
                    database.insert("CustomerNoteProduct", null, val);
                }else {
                    database.update("CustomerNoteProduct", val, "CustCode = ? AND ProductCode = ?", whereArgs);
                }
            }

            // All products are written in one transaction, so an exception rolls back every write.
            // The switch in finally still leaves the screen, unless screenIndex is neither 0 nor
            // 1.
            database.setTransactionSuccessful();
        } catch (Exception e){
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        }finally {
            database.endTransaction();
            switch (screenIndex) {
                case 0:
                    ((MainActivity) getActivity()).onCustomerDetailSelected(customer);
                    break;
                case 1:
                    ((MainActivity) getActivity()).onCustomerDetailForSeeSelected(customer);
                    break;
            }
        }
    }

    private void eventSearch(){
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text sends S, the check flag and the text joined by dashes; for
                // example, S-true-mil when the box is checked and mil is typed. Cleared text
                // resends M-1 only while the box is checked; otherwise no filter is sent.
                if (!s.equals("") && s.length() > 0) {
                    String textSearch = "S" + "-" + check + "-" + s;
                    adapter.getFilter().filter(textSearch);
                }else {
                    if (check.equalsIgnoreCase("true")) {
                        adapter.getFilter().filter("M-1");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void eventCheckbox(){
        // Checking sends M-1 and unchecking sends M-0; neither includes the current search text.
        // check is updated first, so later searches carry the new state.
        cbChecked.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                check = "true";
                adapter.getFilter().filter("M-1");
            }else {
                check = "false";
                adapter.getFilter().filter("M-0");
            }
        });
    }

    /**
     * Hides the same six menu actions as the note screen; setHasOptionsMenu in onCreate makes this
     * run.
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
