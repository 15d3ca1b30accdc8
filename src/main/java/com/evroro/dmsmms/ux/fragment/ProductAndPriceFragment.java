/*
 * Shows a searchable list of products and prices for the active user's company, read from the
 * local SQLite database. onCreateView sets up the shared MainActivity toolbar and then calls
 * initView, loadProduct and eventSearch in that order. initView creates the list and opens the
 * database, loadProduct fills that list and installs a new adapter, and eventSearch attaches the
 * search box to that adapter's filter. The bottom bar reselect listener either moves to another
 * screen or runs a sync, and both sync outcomes reload the list from the database.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Product;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ProductandPriceRecycleviewAdapter;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductAndPriceFragment extends Fragment {

    private RecyclerView recyclerViewProduct;
    private ProductandPriceRecycleviewAdapter adapter;
    private TextInputLayout searchInput;
    private SQLiteDatabase database;
    private User user;
    /**
     * One list object, created in initView, is refilled in place by every loadProduct call and
     * handed to each new adapter.
     */
    private List<Product> list;

    /**
     * No arguments are stored, so a rebuilt fragment needs nothing restored beyond what onCreate
     * and onCreateView load again.
     */
    public static ProductAndPriceFragment newInstance() {
        ProductAndPriceFragment fragment = new ProductAndPriceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read once per fragment instance; loadProduct takes the company code from it, so it must
        // be set before onCreateView runs.
        user = SettingsMy.getActiveUser(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_and_price, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Sản Phẩm và Giá");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // initView must come first because loadProduct and eventSearch use the fields it sets, and
        // eventSearch calls getFilter on the adapter that loadProduct creates.
        initView(view);
        setTab();
        loadProduct();
        eventSearch();
        return view;
    }

    /**
     * The listener acts only when the tab that is already selected is tapped again; each case
     * hands off to a MainActivity method, except sync, which is handled here.
     */
    private void setTab() {
        ((MainActivity) getActivity()).bottomBar.setOnTabReselectListener(tabId -> {
            switch (tabId) {
                case R.id.action_home:
                    try {
                        ((MainActivity) getActivity()).onHomeSelected();
                    } catch (NullPointerException p) {
                        p.printStackTrace();
                    }
                    break;
                case R.id.action_sync:
                    // Sync starts only when a network is present; otherwise a warning dialog is
                    // shown instead.
                    boolean hasConnect = Utils.checkNetwork(getContext());
                    if (hasConnect) {
                        ProgressSyncDialog.newInstance(new SyncInterface() {
                            @Override
                            public void onSyncSuccess() {
                                // Both callbacks do the same refresh, so the list reflects
                                // whatever the database holds after a full or partial sync; only
                                // the toast text differs.
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                                loadProduct();
                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thành công", MsgUtils.ToastLength.SHORT);
                            }

                            @Override
                            public void onSyncFail() {
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                                loadProduct();
                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thất bại", MsgUtils.ToastLength.SHORT);
                            }
                        }).show(getFragmentManager(), "ProgressSyncDialog");
                    } else {
                        // Every callback is empty, so the dialog only informs the user and
                        // triggers nothing when dismissed.
                        WarnDialog.newInstance(getString(R.string.No_network_connection), "Vui lòng bật 4G/3G/Wifi để tiếp tục", new PopupInterface() {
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
                        }).show(getFragmentManager(), "WarnDialog");
                    }
                    break;
                case R.id.action_location:
                    try {
                        ((MainActivity) getActivity()).onMapSelected();
                    } catch (NullPointerException p) {
                        p.printStackTrace();
                    }
                    break;
                case R.id.action_account:
                    try {
                        ((MainActivity) getActivity()).onAccountSelected();
                    } catch (NullPointerException p) {
                        p.printStackTrace();
                    }
                    break;
                case R.id.action_notification: {
                    try {
                        ((MainActivity) getActivity()).onNotificationSelected();
                    } catch (NullPointerException p) {
                        p.printStackTrace();
                    }
                }
                // This break sits after the braced block but still ends the notification case.
                break;
            }
        });
    }

    private void eventSearch() {
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changed text is passed to the adapter's filter, which narrows the adapter's
                // displayed items; the list field itself is not changed.
                if (!s.equals("")) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds the query by putting the quoted company code into the format placeholder of the
     * GetProductandPrice string resource, then maps each row to a Product by column name. A
     * missing column makes getColumnIndexOrThrow throw, and the catch keeps the rows read so far.
     * An adapter is built in every case, so a failed read shows a partial or empty list rather
     * than an error.
     */
    private void loadProduct() {
        // Clearing first keeps repeated loads, such as after a sync, from showing each product
        // twice.
        list.clear();
        try {
            // The read runs inside a transaction that the finally block always ends, including
            // after an exception.
            database.beginTransactionNonExclusive();
            // The company code is placed inside a quoted SQL literal, so embedded quotes are doubled
            String cpnyCode = String.valueOf(user.getCpnyCode()).replace("'", "''");
            // For a company code A'B the argument becomes 'A''B', which SQLite reads back as the
            // single literal A'B.
            Cursor cursorProduct = database.rawQuery(String.format(getString(R.string.GetProductandPrice), "'" + cpnyCode + "'"), null);
            // Rows are visited by position from 0 to getCount() - 1; an empty result adds no
            // products.
            for (int i = 0; i < cursorProduct.getCount(); i++) {
                cursorProduct.moveToPosition(i);
                Product product = new Product();
                product.setCode(cursorProduct.getString(cursorProduct.getColumnIndexOrThrow("Code")));
                product.setName(cursorProduct.getString(cursorProduct.getColumnIndexOrThrow("Name")));
                product.setDfltStkUnit(cursorProduct.getString(cursorProduct.getColumnIndexOrThrow("Unit")));
                product.setCnvtFact(cursorProduct.getInt(cursorProduct.getColumnIndexOrThrow("CnvtFact")));
                // Result columns map to differently named fields: PriceVAT becomes soPrice, Unit
                // becomes the default stock unit and QtyAvail is kept as text in stock.
                product.setSoPrice(cursorProduct.getDouble(cursorProduct.getColumnIndexOrThrow("PriceVAT")));
                product.setProductGroup(cursorProduct.getString(cursorProduct.getColumnIndexOrThrow("ProductGroup")));
                product.setDfltPOUnit(cursorProduct.getString(cursorProduct.getColumnIndexOrThrow("DfltPOUnit")));
                product.setDfltSOUnit(cursorProduct.getString(cursorProduct.getColumnIndexOrThrow("DfltSOUnit")));
                product.setTotalDescr(cursorProduct.getString(cursorProduct.getColumnIndexOrThrow("TotalDescr")));
                product.setWarrantyInfo(cursorProduct.getString(cursorProduct.getColumnIndexOrThrow("WarrantyInfo")));
                product.setBriefDescr(cursorProduct.getString(cursorProduct.getColumnIndexOrThrow("BriefDescr")));
                product.setStock(cursorProduct.getString(cursorProduct.getColumnIndexOrThrow("QtyAvail")));
                product.setValidDate(cursorProduct.getString(cursorProduct.getColumnIndexOrThrow("ValidDate")));
                list.add(product);
            }
            // Reached only when every row was read, so an exception leaves the transaction
            // unmarked and endTransaction rolls it back.
            database.setTransactionSuccessful();
            cursorProduct.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
        // A new adapter replaces the old one on each load; tapping a product asks MainActivity to
        // open that product's detail screen.
        adapter = new ProductandPriceRecycleviewAdapter(getActivity(), list,
                product -> ((MainActivity) getActivity()).onProductDetailSelected(product));
        recyclerViewProduct.setAdapter(adapter);
    }

    private void initView(View view) {
        list = new ArrayList<>();
        // Opened afresh on each view creation and kept for loadProduct.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        searchInput = view.findViewById(R.id.search_input);
        recyclerViewProduct = view.findViewById(R.id.recycleview_product);
        recyclerViewProduct.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewProduct.setLayoutManager(layoutManager);
        recyclerViewProduct.setItemAnimator(new DefaultItemAnimator());
        // This later call replaces the false set above, so the view is treated as fixed in size.
        recyclerViewProduct.setHasFixedSize(true);
    }

    /**
     * Hides the six activity toolbar actions that have no use on this screen each time the menu is
     * prepared.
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
