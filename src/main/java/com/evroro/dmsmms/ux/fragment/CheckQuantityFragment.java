/*
 * Runs the stock-count step of a customer visit: it lists products, lets the user enter a counted
 * and a suggested quantity for each, and saves those counts as today's OutletCountStock rows.
 * onCreateView sets the fields in order: widgets and database in initView, then the static
 * customer keys in setData, then today's saved counts, then the product list and adapter, then the
 * listeners. Pending counts live in the shared GlobaDataHolder product list. It is filled from the
 * database, edited through the quantity dialog and updateItem, and written back by the save path.
 * After a save or the back button, MainActivity's step navigation moves to the next or previous
 * step.
 */
package com.evroro.dmsmms.ux.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.GlobaDataHolder;
import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.Product;
import com.evroro.dmsmms.entities.SaveData;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.CheckQtyInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.ProductInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.CheckQtyStockRecycleviewAdapter;
import com.evroro.dmsmms.ux.dialog.CheckQtyDialog;
import com.evroro.dmsmms.ux.dialog.CustomerInfoForSeeDialogFragment;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.roughike.bottombar.OnTabReselectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for step 4 of the visit flow; the database, user and save data it reads are set up in
 * onCreate and initView.
 */
public class CheckQuantityFragment extends Fragment {

    /**
     * Static, so every instance and any other class share these values; setData overwrites them
     * from SaveData each time a view is created.
     */
    public static String custCode, cpnyCode, custClassCode, name,sessionNbr,code;
    private CheckQtyStockRecycleviewAdapter adapter;
    private SQLiteDatabase database;
    private User user;
    private SaveData saveData;
    private Customer customer;
    private List<Product> listProductDb ;
    /**
     * Holds the checkbox state as the text "true" or "false", because it is spliced into the
     * search filter string.
     */
    private String check = "false";
    /**
     * Set to 1 while a quantity dialog is open, so a second tap on a product opens no second
     * dialog; both dialog callbacks set it back to 0.
     */
    private int isFirst=0;
    private List<Product> list;
    private RecyclerView recyclerViewProduct;

    private CheckBox cbChecked;
    private TextInputLayout searchInput;
    private Button btnSave;

    public static CheckQuantityFragment newInstance(Customer customer) {

        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        CheckQuantityFragment fragment = new CheckQuantityFragment();
        fragment.setArguments(args);
        // The customer is kept in a field and, as JSON, in the arguments Bundle for a rebuilt screen.
        fragment.customer=customer;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The field is null when the system rebuilds the fragment through its no-argument
        // constructor, so the customer is read back from the JSON stored in the arguments.
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
        }
        user = SettingsMy.getActiveUser(getActivity());
        saveData = SettingsMy.getSaveData();

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title text reads "stock check"; the calls below show the step header with step 4 and
        // the back button, and hide the home icon and bottom bar.
        View view=inflater.inflate(R.layout.fragment_check_quantity,container,false);
        ((MainActivity)getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).txtTitle.setText("Kiểm Tra Hàng Tồn");
        ((MainActivity)getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity)getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity)getActivity()).viewStep.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).step.setText("4");
        ((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                 ((MainActivity)getActivity()).checkPrevStep(customer,"back");
            }
        });
        // initView must run before loadCountStockfromDB and loadProduct, since it creates the
        // database handle and both lists; setData must run before loadCountStockfromDB, whose
        // query binds the static keys it sets.
        setTab();
        initView(view);
        setData();
        loadCountStockfromDB();
        eventSearch();
        loadProduct();
        eventCheckbox();
        eventSave();
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides every action except the customer detail item on this screen.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
        menu.findItem(R.id.action_cust_detail).setVisible(true);

        menu.findItem(R.id.action_cust_detail).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                CustomerInfoForSeeDialogFragment.newInstance(customer).show(getFragmentManager(), "CustomerInfoForSeeDialogFragment");
                // Returning false leaves the click unconsumed, so the normal menu handling still
                // runs after the dialog is shown.
                return false;
            }
        });

    }

    /**
     * Rebuilds listProductDb from the counts already saved today for this customer, user and
     * company. It then replaces the holder's contents with them, so a revisited screen starts from
     * the stored quantities.
     */
    private void loadCountStockfromDB() {
        listProductDb.clear();
        try {
            database.beginTransaction();
            // The join supplies each product's name; strftime reduces VisitDate to yyyy-mm-dd, so
            // only rows whose date part equals Utils.getCurrentDay() match.
            String sql = "select p.Code,p.Name,oct.Qty from OutletCountStock oct\n" +
                    "        inner join Product p on oct.ProductCode = p.Code\n" +
                    "        WHERE oct.CustCode = ? AND oct.UserCode = ? AND oct.CpnyCode = ? AND strftime('%Y-%m-%d', VisitDate) = ?";
            // user.getUserCode() is bound here, so onCreate must have found an active user.
            String[] selectionArgs = new String[]{String.valueOf(custCode), String.valueOf(user.getUserCode()), String.valueOf(cpnyCode), String.valueOf(Utils.getCurrentDay())};
            Cursor cu = database.rawQuery(sql, selectionArgs);
            for (int i = 0; i < cu.getCount(); i++) {
                cu.moveToPosition(i);
                String code = cu.getString(cu.getColumnIndexOrThrow("Code"));
                String name = cu.getString(cu.getColumnIndexOrThrow("Name"));
                String stock = cu.getString(cu.getColumnIndexOrThrow("Qty"));
                // The saved Qty text becomes the product's stock, which saveCountStock later
                // writes back unchanged unless the dialog edits it.
                Product product = new Product(code, name, stock, "");
                listProductDb.add(product);
            }
            database.setTransactionSuccessful();
            cu.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        // The holder is cleared even when no rows were found, so counts left from another customer
        // or day are dropped rather than saved for this one.
        if (!GlobaDataHolder.getGlobaDataHolder().getProductList().isEmpty()) {
            GlobaDataHolder.getGlobaDataHolder().getProductList().clear();
        }
        if (!listProductDb.isEmpty()) {
            for (Product product : listProductDb) {
                GlobaDataHolder.getGlobaDataHolder().getProductList().add(product);

            }
        }
    }


    /**
     * Copies the visit keys from SaveData into the static fields used by the queries, the delete
     * and the inserts.
     */
    private void setData() {
        custCode  = saveData.getCuscode();
        sessionNbr = saveData.getSessionNbr();
        cpnyCode = saveData.getCpnyCode();
        name=saveData.getName();
        custClassCode=saveData.getCustClassCode();
    }

    /**
     * Checking the box filters the adapter with "M-1". Unchecking empties the adapter and reloads
     * the full list, which also builds a new adapter.
     */
    private void eventCheckbox()
    {
        cbChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    check = "true";
                    // With the box checked, the adapter receives this fixed filter text in place
                    // of a search.
                    adapter.getFilter().filter("M-1");
                }else{
                    check = "false";
                    // The current adapter is emptied and redrawn before loadProduct replaces it
                    // with a fresh one over the reloaded list.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    loadProduct();
                }
            }
        });

    }

    /**
     * Each text change is sent to the adapter's filter. When the field is cleared, the screen
     * falls back to the state set by the checkbox.
     */
    private void eventSearch() {
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text takes this branch, since s.length() > 0 alone decides it.
                if (!s.equals("") && s.length() > 0) {
                    // The filter string carries the checkbox state and the typed text. For
                    // example, "abc" typed with the box checked gives "S-true-abc", and with it
                    // unchecked "S-false-abc".
                    String str = "S-"+check+"-"+s;
                    adapter.getFilter().filter(str);
                } else {
                                    // Empty text with the box checked reapplies the checkbox
                                    // filter; unchecked, the full list is reloaded.
                                    if (check.equalsIgnoreCase("true")) {
                        adapter.getFilter().filter("M-1");
                    } else {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        loadProduct();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * OnSingleClickListener is used for Save, so the deleteCountStock and saveCountStock chain
     * starts from one click.
     */
    private void eventSave() {
        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                deleteCountStock();
            }
        });
    }

    /**
     * Deletes today's rows for this company, user and customer, so the inserts that follow replace
     * the earlier count instead of adding duplicates. When counts are held, the delete runs in
     * saveCountStock's insert transaction instead. saveCountStock runs even if the delete failed.
     */
    private void deleteCountStock() {
        // With counts pending, the delete is left to saveCountStock, which deletes and inserts in
        // one transaction.
        if (!GlobaDataHolder.getGlobaDataHolder().getProductList().isEmpty()) {
            saveCountStock();
            return;
        }
        // Reached only when no counts are pending. If the user clears every quantity, for example
        // by entering 0 for each product, this removes today's saved rows, and saveCountStock then
        // moves on without inserting.
        try {
            database.beginTransactionNonExclusive();
            String whereClause = "CpnyCode = ? AND UserCode = ? AND CustCode= ? AND strftime('%Y-%m-%d', VisitDate) = ?";
            String[] whereArgs = new String[]{cpnyCode, user.getUserCode(), custCode, Utils.getCurrentDay()};
            database.delete("OutletCountStock", whereClause, whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        saveCountStock();
    }

    /**
     * Writes the pending counts as today's rows, or moves on when nothing is pending.
     */
    private void saveCountStock() {

        // An empty holder means there is nothing to insert, so the flow goes straight to the next
        // step.
        if (GlobaDataHolder.getGlobaDataHolder().getProductList().isEmpty()) {
            GlobaDataHolder.getGlobaDataHolder().getProductList().clear();
            ((MainActivity) getActivity()).checkNextStep(customer,"next");

        } else {

            // Counts the rows inserted; it is reset to 0 when the transaction fails, so a failed
            // save never moves on.
            int count = 0;
            try {
                database.beginTransactionNonExclusive();
                // Deleting inside the same transaction as the inserts means a failure restores the
                // earlier rows rather than leaving none.
                database.delete("OutletCountStock", "CpnyCode = ? AND UserCode = ? AND CustCode= ? AND strftime('%Y-%m-%d', VisitDate) = ?",
                        new String[]{cpnyCode, user.getUserCode(), custCode, Utils.getCurrentDay()});
                for (Product product : GlobaDataHolder.getGlobaDataHolder().getProductList()) {

                    ContentValues insertValues = new ContentValues();
                    insertValues.put("CpnyCode", cpnyCode);
                    insertValues.put("UserCode", user.getUserCode());
                    insertValues.put("CustCode", custCode);
                    // VisitDate is written from Utils.getDay(), while reads and deletes compare
                    // strftime('%Y-%m-%d', VisitDate) with Utils.getCurrentDay(); rows are found
                    // again only if these agree on the day.
                    insertValues.put("VisitDate", Utils.getDay());
                    insertValues.put("ProductCode", product.getCode());
                    insertValues.put("Qty", product.getStock());
                    insertValues.put("Note", "");
                    insertValues.put("Status", "N");
                    insertValues.put("IsSync", "false");

                    // insertOrThrow throws on failure, so the delete and every insert roll back
                    // together and count holds only rows actually written.
                    long newRowId = database.insertOrThrow("OutletCountStock", null, insertValues);
                    if (newRowId != -1) {
                        count++;
                        Log.i("kqua", "Newly inserted OutletCountStock row id: " + newRowId);
                    }
                }

                database.setTransactionSuccessful();
            } catch (Exception e) {
                // The exception skips setTransactionSuccessful, so endTransaction rolls back the
                // delete and every insert made so far.
                count = 0;
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                database.endTransaction();
            }
            // The holder is cleared and the flow advances only if every row was inserted and committed.
            // Otherwise the screen stays and the pending counts are kept.
            if (count > 0) {
                GlobaDataHolder.getGlobaDataHolder().getProductList().clear();
                ((MainActivity) getActivity()).checkNextStep(customer,"next");

            }
        }

    }

    /**
     * Handles taps on an already selected bottom-bar tab by routing to MainActivity's screens or
     * starting a sync.
     */
    private void setTab() {
        ((MainActivity) getActivity()).bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int tabId) {
                switch (tabId){
                    case R.id.action_account:
                        // getActivity() returns null once the fragment is detached; the catch
                        // keeps that from crashing the listener.
                        try {
                            ((MainActivity)getActivity()).onAccountSelected();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.action_location:
                        try {
                            ((MainActivity)getActivity()).onMapSelected();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.action_notification:
                        try {
                            ((MainActivity)getActivity()).onNotificationSelected();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.action_home:
                        try {
                            ((MainActivity)getActivity()).onHomeSelected();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        break;
                    case R.id.action_sync:
                        // The sync dialog reports its outcome only as a toast, "sync succeeded" or
                        // "sync failed"; this screen's data is not reloaded.
                        ProgressSyncDialog.newInstance(false, "T", new SyncInterface() {
                            @Override
                            public void onSyncSuccess() {
                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thành công", MsgUtils.ToastLength.SHORT);
                            }

                            @Override
                            public void onSyncFail() {
                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thất bại", MsgUtils.ToastLength.SHORT);

                            }
                        }).show(getFragmentManager(), "ProgressSyncDialog");

                        break;
                }
            }
        });
    }

    /**
     * Reloads every product from the CheckStock query into list, then builds a new adapter over
     * it. Tapping a row opens the quantity dialog, whose result is merged into the holder.
     */
    private void loadProduct() {
        list.clear();
        try {
            database.beginTransaction();
            // The SQL text comes from the string resource CheckStock and runs without arguments;
            // only its Code and Name columns are read.
            Cursor cu = database.rawQuery(String.format(getString(R.string.CheckStock)), null);
            for (int i=0; i<cu.getCount(); i++)
            {
                cu.moveToPosition(i);
                String code = cu.getString(cu.getColumnIndexOrThrow("Code"));
                String name = cu.getString(cu.getColumnIndexOrThrow("Name"));
                // Rows are added at index i in cursor order, so the list keeps the query's order.
                list.add(i, new Product(code, name));
            }
            database.setTransactionSuccessful();
            cu.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }finally {
            database.endTransaction();
        }
        // The adapter is recreated on every call, and the checkbox and search listeners always act
        // on the latest one through this field.
        adapter =   new CheckQtyStockRecycleviewAdapter(getActivity(), list, new ProductInterface() {
            @Override
            public void onProductSelected(Product product, String id, String name, double total) {
                // Ignores taps while a dialog from an earlier tap is still open.
                if (isFirst==0)
                {
                    isFirst=1;
                    CheckQtyDialog.newInstance(product, id, name, new CheckQtyInterface() {
                        @Override
                        public void onQtyChecked(Product checkedProduct, String check,String suugest, double check1, double check2) {
                            isFirst=0;
                            String valueCheck;
                            String valueSuggest;
                            // Integer.parseInt normalises the entered text, so "007" is stored as
                            // "7". An empty entry stays empty.
                            if(!check.equalsIgnoreCase(""))
                            {
                                valueCheck=String.valueOf(Integer.parseInt(check));
                            }else {
                                valueCheck="";
                            }

                            if(!suugest.equalsIgnoreCase("")) {
                                valueSuggest=String.valueOf(Integer.parseInt(suugest));
                            }else
                            {
                                valueSuggest="";
                            }

                            // Looks for the product among the pending counts, because the
                            // empty-quantity case is handled differently for known and new
                            // products.
                            boolean found = false;
                            for (Product p : GlobaDataHolder.getGlobaDataHolder().getProductList()) {
                                    if (p.getCode().equalsIgnoreCase(checkedProduct.getCode())) {
                                    // Cap nhat lai so luong lưu trong OutletCountStock
                                    updateItem(product,valueCheck,valueSuggest);
                                    found = true;
                                    break;
                                }
                            }

                            // Items not yet in the list are only added when a quantity was entered
                            if (!found && !check.equalsIgnoreCase("")) {
                                // A new product with "0" is still added here, since updateItem
                                // drops zero only for a product already in the holder.
                                updateItem(product,valueCheck,valueSuggest);
                            }
                            // Redraws the rows so the adapter shows the changed quantities.
                            adapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onBack() {
                            isFirst=0;
                        }
                    }).show(getFragmentManager(), "CheckQtyDialog");
                }

            }

            @Override
            public void onDeleteSelected(Product product) {

            }

            @Override
            public void onPromotionSelected(String id, String PromotionName) {

            }

            @Override
            public void onPromotionItemAndDiscSelected(String itemCode, String freeItem, String value, String discCode) {

            }
        });
        recyclerViewProduct.setAdapter(adapter);
    }

    /**
     * Merges one product's count into the holder. An existing entry is removed and, unless the
     * count is "0" or empty, re-added with the new stock and suggestion at the end of the list. A
     * product not yet held is appended.
     */
    private void updateItem(Product product,String check,String suggest)
    {
        // An empty holder can hold no match, so it goes straight to appending.
        if(GlobaDataHolder.getGlobaDataHolder().getProductList().size()>0)
        {
            boolean flag= false;
            for (Product p1:GlobaDataHolder.getGlobaDataHolder().getProductList()) {
               if(p1.getCode().equalsIgnoreCase(product.getCode()))
               {
                   flag=true;
                   break;
               }
            }
            if(flag)
            {
                for (Product p2:GlobaDataHolder.getGlobaDataHolder().getProductList()) {
                    if(p2.getCode().equalsIgnoreCase(product.getCode()))
                    {
                        // A zero or blank count means the product is no longer counted, so its
                        // entry is only removed.
                        if (check.equalsIgnoreCase("0") || check.equalsIgnoreCase("")) {
                            GlobaDataHolder.getGlobaDataHolder().getProductList().remove(p2);
                        } else {
                            // The old entry is replaced by a new Product holding only code, name,
                            // stock and suggest, so the entry moves to the end of the list.
                            GlobaDataHolder.getGlobaDataHolder().getProductList().remove(p2);
                             Product p = new Product();
                             p.setCode(product.getCode());
                             p.setName(product.getName());
                             p.setStock(check);
                             p.setSuggest(suggest);
                            GlobaDataHolder.getGlobaDataHolder().getProductList().add(p);
                        }
                        // The loop stops right after the list is changed, so iteration never
                        // continues over the modified list.
                        break;
                    }
                }
            }else
            {
                // Not held yet: appended with whatever count was passed, including "0".
                Product p = new Product();
                p.setCode(product.getCode());
                p.setName(product.getName());
                p.setStock(check);
                p.setSuggest(suggest);
                GlobaDataHolder.getGlobaDataHolder().getProductList().add(p);
            }
        }else
        {
            Product p = new Product();
            p.setCode(product.getCode());
            p.setName(product.getName());
            p.setStock(check);
            p.setSuggest(suggest);
            GlobaDataHolder.getGlobaDataHolder().getProductList().add(p);
        }
    }
    /**
     * Finds the widgets, opens the app database, creates both product lists and sets up the
     * RecyclerView; everything that loads data relies on this running first.
     */
    private void initView(View view) {


        cbChecked=view.findViewById(R.id.cb_checked);
        cbChecked.setChecked(false);
        searchInput = view.findViewById(R.id.search_input);
        // Every query, delete and insert in this fragment goes through this handle.
        database = Database.initDatabase(getActivity(),"dmsapollo.db");

        list=new ArrayList<>();
        listProductDb= new ArrayList<>();
        btnSave= view.findViewById(R.id.btn_save);

        recyclerViewProduct=view.findViewById(R.id.recycleview_product);

        recyclerViewProduct.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewProduct.setLayoutManager(layoutManager);
        recyclerViewProduct.setItemAnimator(new DefaultItemAnimator());
        // This later call overrides the earlier setHasFixedSize(false), so the RecyclerView is
        // configured with a fixed size.
        recyclerViewProduct.setHasFixedSize(true);
    }

}
