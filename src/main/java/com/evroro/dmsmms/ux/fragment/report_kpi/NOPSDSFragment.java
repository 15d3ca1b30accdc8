/*
 * Lists the customers whose codes appear in the CustNoOrder table, read once from the local
 * database when the view is built, together with their count. loadCustomer builds the Customer
 * objects and CustomerNOPOSMAdapter displays them. The search field's watcher passes every change
 * of its text to the adapter's filter, which decides what stays visible.
 */
package com.evroro.dmsmms.ux.fragment.report_kpi;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.ux.adapter.CustomerNOPOSMAdapter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * "KH không PSDS" tab: customers without sales, i.e. the synced CustNoOrder rows matched to
 * Customer, searchable by code or name.
 */
public class NOPSDSFragment extends Fragment {
    /**
     * Assigned in onCreateView before the watcher is attached, so the watcher never meets a null
     * adapter.
     */
    private CustomerNOPOSMAdapter adapter;

    public static NOPSDSFragment newInstance() {
        NOPSDSFragment fragment = new NOPSDSFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nopsds, container, false);
        RecyclerView rcvCustomer = view.findViewById(R.id.recycleview_customer_nopsds);
        EditText edtSearch = view.findViewById(R.id.edt_search_nopsds);
        TextView txtTotal = view.findViewById(R.id.txt_total_nopsds);

        // The total is the size of the unfiltered list and is not updated while the user searches.
        List<Customer> list = loadCustomer();
        txtTotal.setText(getString(R.string.ui_nopsds_total, list.size()));
        adapter = new CustomerNOPOSMAdapter(getActivity(), list);
        rcvCustomer.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvCustomer.setAdapter(adapter);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke; the matching rules live in the adapter's filter.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    /**
     * Inner join: a CustNoOrder code with no Customer row is dropped, and a code listed twice
     * yields two rows. On any exception the error is logged and the rows read so far are returned,
     * possibly none, so the screen shows a shorter list rather than failing.
     */
    private List<Customer> loadCustomer() {
        List<Customer> list = new ArrayList<>();
        SQLiteDatabase database = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            // endTransaction in finally always closes the transaction. It is marked successful
            // only when the whole read completes.
            database.beginTransactionNonExclusive();
            // IFNULL makes missing addresses empty strings, but Code and CustName are passed
            // through and may still be null.
            Cursor cursor = database.rawQuery("SELECT c.Code, c.CustName, IFNULL(c.Addr1, '') AS Addr1, IFNULL(c.Addr2, '') AS Addr2 " +
                    "FROM CustNoOrder n INNER JOIN Customer c ON c.Code = n.CustCode ORDER BY c.Code", null);
            // Indexing with moveToPosition visits every row once in query order. A missing alias
            // would make getColumnIndexOrThrow throw, which the catch below logs.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                Customer customer = new Customer();
                customer.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                customer.setCustName(cursor.getString(cursor.getColumnIndexOrThrow("CustName")));
                customer.setAddr1(cursor.getString(cursor.getColumnIndexOrThrow("Addr1")));
                customer.setAddr2(cursor.getString(cursor.getColumnIndexOrThrow("Addr2")));
                list.add(customer);
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "NOPSDS loadCustomer");
        } finally {
            database.endTransaction();
        }
        return list;
    }
}
