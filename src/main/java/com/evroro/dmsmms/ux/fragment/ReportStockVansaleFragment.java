/*
 * Reads the van stock once when the view is created and filters it as the user types. onCreate
 * caches the active user. onCreateView sets up the shared toolbar, opens the database and calls
 * loadStock before attaching the search watcher. loadStock fills list with one StockVansale per
 * product and installs a new adapter over it. Each text change goes to that adapter's filter, so
 * search depends on the adapter loadStock created.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.StockVansale;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.ux.adapter.StockVansaleRecycleviewAdapter;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Stock on the salesman's van: the synced ItemSite rows with their products, as boxes and odd
 * units, searchable by code or name.
 */
public class ReportStockVansaleFragment extends Fragment {
    private User user;
    private SQLiteDatabase database;
    private List<StockVansale> list;
    private StockVansaleRecycleviewAdapter adapter;
    private RecyclerView recyclerViewStock;
    private TextInputLayout searchInput;

    public static ReportStockVansaleFragment newInstance() {
        ReportStockVansaleFragment fragment = new ReportStockVansaleFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read once here; loadStock limits the stock to this user's company code.
        user = SettingsMy.getActiveUser(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_stock_vansale, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Tồn kho xe");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // A fresh list each time the view is created, so rows from an earlier view are not carried
        // over.
        list = new ArrayList<>();
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        searchInput = view.findViewById(R.id.search_input);
        recyclerViewStock = view.findViewById(R.id.recycleview_stock_vansale);
        recyclerViewStock.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Must run before the watcher below is added, because onTextChanged uses the adapter that
        // loadStock assigns.
        loadStock();
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters with the whole current text, not just the changed
                // characters.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    private void loadStock() {
        list.clear();
        try {
            database.beginTransactionNonExclusive();
            // Returns one row per product present in ItemSite for the company. The group shows its
            // ProductGroup description, else the raw group code, else ''. CnvtFact is the
            // product's largest conversion factor, or 1 when it has none; sorting on the REAL
            // value puts 12 above 6, which text order would not. Qty sums QtyAvail over all the
            // product's rows, e.g. 30 and 18 give 48; TOTAL yields 0.0 rather than null, and the
            // result is cast to an integer.
            Cursor cursor = database.rawQuery("SELECT p.Code, p.Name, IFNULL((SELECT g.Descr FROM ProductGroup g WHERE g.Code = p.ProductGroup LIMIT 1), IFNULL(p.ProductGroup, '')) AS ProductGroup,"
                    + " IFNULL(p.DfltStkUnit, '') AS DfltStkUnit,"
                    + " IFNULL((SELECT CAST(u.CnvtFact AS INTEGER) FROM UnitConversion u WHERE u.ProductCode = p.Code ORDER BY CAST(u.CnvtFact AS REAL) DESC LIMIT 1), 1) AS CnvtFact,"
                    + " CAST(TOTAL(i.QtyAvail) AS INTEGER) AS Qty"
                    + " FROM ItemSite i INNER JOIN Product p ON p.Code = i.ProductCode"
                    + " WHERE i.CpnyCode = ? GROUP BY p.Code ORDER BY p.Name", new String[]{String.valueOf(user.getCpnyCode())});
            // Rows are read by position from 0 to getCount − 1 and columns by alias, so the SELECT
            // aliases must stay in step with these lookups.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                StockVansale item = new StockVansale();
                item.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                item.setName(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
                item.setProductGroup(cursor.getString(cursor.getColumnIndexOrThrow("ProductGroup")));
                item.setDfltStkUnit(cursor.getString(cursor.getColumnIndexOrThrow("DfltStkUnit")));
                item.setCnvtFact(cursor.getInt(cursor.getColumnIndexOrThrow("CnvtFact")));
                // Qty is read as a string even though the query casts it to an integer.
                item.setQty(cursor.getString(cursor.getColumnIndexOrThrow("Qty")));
                list.add(item);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // On a failure, the rows read so far stay in list and are still shown by the adapter
            // below.
            Timber.e(e, "loadStock");
        } finally {
            database.endTransaction();
        }
        // A new adapter replaces any earlier one after every load, whether or not the query
        // succeeded.
        adapter = new StockVansaleRecycleviewAdapter(getActivity(), list);
        recyclerViewStock.setAdapter(adapter);
    }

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
