/*
 * Lets the user pick one address entry from the local SQLite database and hands it back through
 * AddressInterface. newInstance keeps the type and codes in both the arguments and the fields,
 * onCreate restores them, and onStart makes the window fill the screen. onCreateView opens the
 * database, fills the adapter synchronously through loadAddress and hooks the search box to the
 * adapter's filter. Picking a row dismisses the picker and reports the row, while the close icon
 * dismisses without reporting anything; the callback is held only in a field, so a re-created
 * picker reports nothing.
 */
package com.evroro.dmsmms.ux.fragment;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.AddressCode;
import com.evroro.dmsmms.interfaces.AddressInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.ux.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Picker for one address level: "CT" lists provinces, "DT" the districts of a province and "WD"
 * the wards of a district. A search box filters the list; tapping a row dismisses and reports
 * the AddressCode through onAdress.
 */
public class ChooseAddressFragment extends DialogFragment {
    /**
     * Compared case-insensitively: any value other than CT or DT, including WD, gets the ward
     * title and the GetWard query.
     */
    private String type;
    /**
     * Province code for "DT", district code for "WD", unused for "CT".
     */
    private String parentCode;
    /**
     * Stored and restored like the other codes; in this class it appears only in the error log of
     * loadAddress.
     */
    private String provinceCode;
    private AddressInterface addressInterface;
    private AddressAdapter adapter;
    /**
     * Opened on dmsapollo.db in each onCreateView call and used by loadAddress.
     */
    private SQLiteDatabase database;

    /**
     * Same as the four-argument form, with an empty provinceCode.
     */
    public static ChooseAddressFragment newInstance(String type, String parentCode, AddressInterface addressInterface) {
        return newInstance(type, parentCode, "", addressInterface);
    }

    public static ChooseAddressFragment newInstance(String type, String parentCode, String provinceCode, AddressInterface addressInterface) {
        Bundle args = new Bundle();
        ChooseAddressFragment fragment = new ChooseAddressFragment();
        args.putString("type", type);
        args.putString("parentCode", parentCode);
        args.putString("provinceCode", provinceCode);
        fragment.setArguments(args);
        fragment.type = type;
        fragment.parentCode = parentCode;
        fragment.provinceCode = provinceCode;
        fragment.addressInterface = addressInterface;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments override the fields, so a fragment rebuilt by the framework gets its type
        // and codes back; addressInterface is not among them.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("type");
            parentCode = args.getString("parentCode");
            provinceCode = args.getString("provinceCode");
        }
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Both sizes are MATCH_PARENT, so the picker covers the whole screen instead of
                // wrapping its content.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_address, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.bg_dialog);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        TextView txtTitle = view.findViewById(R.id.txt_title_address);
        EditText edtSearch = view.findViewById(R.id.edt_search_address);
        ImageView imgClose = view.findViewById(R.id.img_close_address);
        RecyclerView rcvAddress = view.findViewById(R.id.recycleview_address);

        if (type.equalsIgnoreCase("CT")) {
            txtTitle.setText(R.string.ui_choose_province);
        } else if (type.equalsIgnoreCase("DT")) {
            txtTitle.setText(R.string.ui_choose_district);
        } else {
            txtTitle.setText(R.string.ui_choose_ward);
        }

        // Dismissal comes before onAdress, so the caller receives the code with this picker
        // already closing.
        adapter = new AddressAdapter(getActivity(), code -> {
            dismiss();
            if (addressInterface != null) {
                addressInterface.onAdress(code);
            }
        });
        rcvAddress.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvAddress.setAdapter(adapter);
        // The rows are read on the calling thread before the view is returned, so the list is
        // complete when it is first drawn.
        adapter.addList(loadAddress());

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change re-filters with the whole current text, not only the part that
                // changed.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        imgClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Closing here sends nothing to addressInterface, so the caller is never told that
                // no choice was made.
                dismiss();
            }
        });
        return view;
    }

    /**
     * Reads Code and Descr through GetProvince, GetDistrict (province code) or GetWard (district
     * code). Rows read before a failure are kept.
     */
    private List<AddressCode> loadAddress() {
        List<AddressCode> list = new ArrayList<>();
        try {
            // The read runs inside a non-exclusive transaction. The finally block always ends it,
            // and it is marked successful only when every row was read without an exception.
            database.beginTransactionNonExclusive();
            Cursor cursor;
            if (type.equalsIgnoreCase("CT")) {
                cursor = database.rawQuery(getString(R.string.GetProvince), null);
            } else if (type.equalsIgnoreCase("DT")) {
                // The format call fills the resource's placeholder with "?", so parentCode is
                // bound as a query argument. For example, type DT with parentCode "01" runs the
                // district query with "01" bound to that parameter.
                cursor = database.rawQuery(String.format(getString(R.string.GetDistrict), "?"), new String[]{parentCode});
            } else {
                cursor = database.rawQuery(String.format(getString(R.string.GetWard), "?"), new String[]{parentCode});
            }
            // Each row becomes an AddressCode from its Code and Descr columns;
            // getColumnIndexOrThrow throws IllegalArgumentException if either column is absent
            // from the result.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                list.add(new AddressCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Descr"))));
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Failures are logged with type and provinceCode and are not rethrown, so the picker
            // shows whatever list was built.
            Timber.e(e, "ChooseAddressFragment %s %s", type, provinceCode);
        } finally {
            database.endTransaction();
        }
        return list;
    }
}
