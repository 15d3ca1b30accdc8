/*
 * Shows a full-screen dialog listing the display programs of one customer display, read from the
 * local SQLite database. The row the user taps is handed to a caller-supplied LevelInterface, and
 * then the dialog closes. newInstance stores the customer both in a field and as JSON in the
 * arguments. onCreate restores it from the JSON when the field is empty and builds the adapter
 * whose callback forwards the choice. onCreateView binds the views, opens the database and runs
 * the query in that order. This order ensures the adapter and list exist before any rows arrive.
 */
package com.evroro.dmsmms.ux.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.CustomerDisplay;
import com.evroro.dmsmms.entities.DisplayProgram;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.LevelInterface;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.LevelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseLevel1Fragment extends DialogFragment {

    private User user;
    private ProgressDialog progressDialog;
    @BindView(R.id.btn_close)
    public Button btnClose;
    @BindView(R.id.recycleview_addr)
    public RecyclerView rcvAddress;
    private LevelAdapter adapter;
    /**
     * Set by newInstance or rebuilt from the JSON argument in onCreate; loadProgramDisplay reads
     * its display code.
     */
    private CustomerDisplay customerDisplay;
    private SQLiteDatabase database;
    private List<DisplayProgram> list;
    private LevelInterface levelInterface;

    /**
     * The receiver lives only in a field, so it is lost when Android rebuilds the dialog, which
     * then closes itself.
     */
    public static ChooseLevel1Fragment newInstance(CustomerDisplay customerDisplay, LevelInterface receiver) {
        ChooseLevel1Fragment fragment = new ChooseLevel1Fragment();
        Bundle args = new Bundle();
        // Serialized with the app's Gson parser so that a fragment recreated from saved state,
        // whose fields start empty, can rebuild customerDisplay in onCreate.
        args.putString("customerDisplay", Utils.getGsonParser().toJson(customerDisplay));
        fragment.setArguments(args);
        fragment.customerDisplay = customerDisplay;
        fragment.levelInterface = receiver;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before onCreateDialog reads getTheme() to build the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
        // A fragment made by newInstance already has the field set; only a rebuilt one falls back
        // to the argument JSON.
        if (customerDisplay == null && getArguments() != null) {
            customerDisplay = Utils.getGsonParser().fromJson(getArguments().getString("customerDisplay"), CustomerDisplay.class);
        }
        if (levelInterface == null) dismiss();
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        // The adapter's callback forwards the tapped program to the caller's receiver first and
        // then closes this dialog.
        adapter = new LevelAdapter(getActivity(), new LevelInterface() {
            @Override
            public void onLevel(DisplayProgram displayProgram) {
                levelInterface.onLevel(displayProgram);
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only after the dialog is created, so sizing is done in onStart;
        // MATCH_PARENT on both axes makes the dialog fill the screen.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window == null)
                return;

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setWindowAnimations(R.style.dialogFragmentAnimation);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inside this Dialog subclass, dismiss() resolves to the Dialog's own method, so Back
        // closes the window directly.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_choose_level, container, false);
        // Replaces the theme's window background with a semi-transparent color, relying on the
        // dialog built in onCreateDialog.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);
        initView(v);
        // The query runs synchronously while the view is created, so rows are in the adapter
        // before the view is returned.
        loadProgramDisplay();
        return v;
    }

    @OnClick(R.id.btn_close)
    void onBtnCloseClick() {
        dismiss();
    }

    private void initView(View view) {
        // list must exist before loadProgramDisplay clears and fills it.
        list = new ArrayList<>();
        // Binding fills btnClose and rcvAddress and wires the close click; rcvAddress is used just
        // below, so this must come first.
        ButterKnife.bind(this, view);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
        mLayoutManager.setAutoMeasureEnabled(true);
        rcvAddress.setLayoutManager(mLayoutManager);
        rcvAddress.setItemAnimator(new DefaultItemAnimator());
        rcvAddress.setHasFixedSize(true);
        // The adapter was built in onCreate, so it already exists when the list is attached.
        rcvAddress.setAdapter(adapter);
    }

    /**
     * Fills list from the query and then hands it to the adapter. On any exception, the message
     * shows as a toast, and rows built before the failure are still shown. For example, if the
     * third of three rows throws, the first two still appear.
     */
    private void loadProgramDisplay() {
        Cursor rs = null;
        try {
            adapter.clear();
            list.clear();
            // The read runs in a non-exclusive transaction; the query resource has one format
            // slot, which becomes "?" so the display code is bound as an argument.
            database.beginTransactionNonExclusive();
            // display code is passed as a bound parameter
            rs = database.rawQuery(String.format(getString(R.string.GetDisplayProgram), "?"),
                    new String[]{String.valueOf(customerDisplay.getDisplayCode())});
            // Rows are visited by position from 0 to getCount() - 1; an empty result skips the
            // loop and leaves list empty.
            for (int i = 0; i < rs.getCount(); i++) {
                rs.moveToPosition(i);
                DisplayProgram displayProgram = new DisplayProgram();
                // Columns are found by name, so the query must return Descr, DisplayCode and
                // DisplayBreakCode or getString fails and control goes to the catch.
                displayProgram.setDescr(rs.getString(rs.getColumnIndex("Descr")));
                displayProgram.setDisplayCode(rs.getString(rs.getColumnIndex("DisplayCode")));
                displayProgram.setDisplayBreakCode(rs.getString(rs.getColumnIndex("DisplayBreakCode")));
                list.add(displayProgram);
            }
            // Reached only after every row was read; endTransaction in finally ends the
            // transaction either way.
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            if (rs != null) {
                rs.close();
            }
            database.endTransaction();
            // The adapter was cleared at the start, so an empty result leaves the list blank
            // rather than showing stale rows.
            if (!list.isEmpty()) {
                adapter.addList(list);
                adapter.notifyDataSetChanged();
            }
        }

    }
}
