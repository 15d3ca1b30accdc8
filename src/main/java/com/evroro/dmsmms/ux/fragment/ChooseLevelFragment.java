/*
 * Shows a full-screen dialog of the display programs that match a registered customer's display
 * code, loaded from the local SQLite database. The tapped program is passed to a caller-supplied
 * LevelInterface, and then the dialog closes. newInstance keeps the customer in a field and as
 * JSON in the arguments. onCreate rebuilds it from that JSON when the field is empty and creates
 * the adapter that forwards the selection. onCreateView then binds views, opens the database and
 * queries, in that order, so the adapter and list are ready before rows are loaded.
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
import com.evroro.dmsmms.entities.CustomerRegister;
import com.evroro.dmsmms.entities.DisplayProgram;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.LevelInterface;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.LevelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseLevelFragment extends DialogFragment {

    private User user;
    private ProgressDialog progressDialog;
    @BindView(R.id.btn_close)
    public Button btnClose;
    @BindView(R.id.recycleview_addr)
    public RecyclerView rcvAddress;
    private LevelAdapter adapter;
    /**
     * Comes from newInstance, or from the JSON argument after recreation; its display code selects
     * the rows to list.
     */
    private CustomerRegister customerRegister;
    private SQLiteDatabase database;
    private List<DisplayProgram> list;
    private LevelInterface levelInterface;

    /**
     * The receiver is held only in a field, so it is lost when Android rebuilds the dialog, which
     * then closes itself.
     */
    public static ChooseLevelFragment newInstance(CustomerRegister customerRegister, LevelInterface receiver) {
        ChooseLevelFragment fragment = new ChooseLevelFragment();
        Bundle args = new Bundle();
        // Saved as JSON with the app's Gson parser because a fragment recreated from saved state
        // has empty fields and must rebuild customerRegister in onCreate.
        args.putString("customerRegister", Utils.getGsonParser().toJson(customerRegister));
        fragment.setArguments(args);
        fragment.customerRegister = customerRegister;
        fragment.levelInterface = receiver;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before onCreateDialog, which builds the dialog from getTheme().
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
        // Only a rebuilt fragment reaches the argument JSON; one made through newInstance already
        // has the field set.
        if (customerRegister == null && getArguments() != null) {
            customerRegister = Utils.getGsonParser().fromJson(getArguments().getString("customerRegister"), CustomerRegister.class);
        }
        if (levelInterface == null) dismiss();
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        // Tapping a row reports the program to the caller's receiver and only then dismisses this
        // dialog.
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
        // Sizing waits for onStart because the dialog's window exists only by then; MATCH_PARENT
        // width and height make it fill the screen.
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
        // The unqualified dismiss() in this Dialog subclass is the Dialog's own method, so Back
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
        // Swaps the theme's window background for a semi-transparent color on the dialog built in
        // onCreateDialog.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);
        initView(v);
        // The query runs on this thread during view creation, so the adapter holds the rows before
        // the view is returned.
        loadProgramDisplay();
        return v;
    }

    @OnClick(R.id.btn_close)
    void onBtnCloseClick() {
        dismiss();
    }

    private void initView(View view) {
        // Created here because loadProgramDisplay clears and fills it right after.
        list = new ArrayList<>();
        // Binding must precede the RecyclerView setup below, since it is what assigns rcvAddress
        // and hooks up the close click.
        ButterKnife.bind(this, view);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
        mLayoutManager.setAutoMeasureEnabled(true);
        rcvAddress.setLayoutManager(mLayoutManager);
        rcvAddress.setItemAnimator(new DefaultItemAnimator());
        rcvAddress.setHasFixedSize(true);
        // The adapter is built in onCreate, which runs before this view exists.
        rcvAddress.setAdapter(adapter);
    }

    /**
     * Collects the matching programs into list, then passes them to the adapter. Any exception
     * shows its message in a toast, and rows built before it are still shown. For example, a
     * failure on the second of four rows leaves one row on screen.
     */
    private void loadProgramDisplay() {
        Cursor rs = null;
        try {
            adapter.clear();
            list.clear();
            // A non-exclusive transaction wraps the read; the resource query has one format slot,
            // filled with "?" so the display code is bound as an argument.
            database.beginTransactionNonExclusive();
            // display code is passed as a bound parameter
            rs = database.rawQuery(String.format(getString(R.string.GetDisplayProgram), "?"),
                    new String[]{String.valueOf(customerRegister.getDisplayCode())});
            // Positions 0 through getCount() - 1 are read in order; with no rows the loop is
            // skipped and list stays empty.
            for (int i = 0; i < rs.getCount(); i++) {
                rs.moveToPosition(i);
                DisplayProgram displayProgram = new DisplayProgram();
                // The query must return columns named Descr, DisplayCode and DisplayBreakCode; if
                // one is missing, getString fails and control passes to the catch.
                displayProgram.setDescr(rs.getString(rs.getColumnIndex("Descr")));
                displayProgram.setDisplayCode(rs.getString(rs.getColumnIndex("DisplayCode")));
                displayProgram.setDisplayBreakCode(rs.getString(rs.getColumnIndex("DisplayBreakCode")));
                list.add(displayProgram);
            }
            // Only reached when all rows were read; the finally block ends the transaction in both
            // cases.
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            if (rs != null) {
                rs.close();
            }
            database.endTransaction();
            // Since the adapter was cleared first, no rows means an empty list instead of
            // leftovers from a previous load.
            if (!list.isEmpty()) {
                adapter.addList(list);
                adapter.notifyDataSetChanged();
            }
        }

    }
}
