/*
 * Full-screen, non-cancelable picker built from a list of DisplayImage: each gets a row with a
 * checkbox and a spinner of its display breaks, and ticks and spinner picks are recorded in the
 * parallel checked and breakIndex arrays and echoed at once to SelectDisplayInterface. Save needs
 * at least one tick, then writes DisplayDetail rows in one transaction and reports onSaveDisplay;
 * cancel reports onCancel without writing. The list is copied in newInstance and also serialized
 * into the arguments, so onCreate can rebuild it after recreation. The database handle is opened
 * in onCreateView, so saveDisplay depends on the view having been built.
 */
package com.evroro.dmsmms.ux.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.DisplayBreak;
import com.evroro.dmsmms.entities.DisplayImage;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.SelectDisplayInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Lets the salesman pick which of the displays not yet linked to the customer are shot at this
 * visit, each with its display break. Save links the picked ones to the customer in
 * DisplayDetail, so the caller's selected-display query returns them; cancel leaves the step.
 */
public class SelectDisplayDialog extends DialogFragment {
    /**
     * Its order fixes the row index pos used in checked, breakIndex and every callback.
     */
    private List<DisplayImage> list;
    /**
     * custCode goes into every DisplayDetail row written and deleted on save.
     */
    private String custCode, cpnyCode;
    private SelectDisplayInterface selectDisplayInterface;
    /**
     * Opened in onCreateView and used only by saveDisplay.
     */
    private SQLiteDatabase database;
    /**
     * Per row of list: whether it is ticked and the index of the chosen break.
     */
    private boolean[] checked;
    /**
     * Starts at 0 for each row, so a row whose spinner never reports a pick keeps the first break.
     */
    private int[] breakIndex;

    public static SelectDisplayDialog newInstance(List<DisplayImage> list, String custCode, String cpnyCode, SelectDisplayInterface selectDisplayInterface) {
        Bundle args = new Bundle();
        args.putString("list", Utils.getGsonParser().toJson(list));
        SelectDisplayDialog fragment = new SelectDisplayDialog();
        fragment.setArguments(args);
        // A copy, because the caller clears and refills its list on the next query.
        fragment.list = new ArrayList<>(list);
        fragment.custCode = custCode;
        fragment.cpnyCode = cpnyCode;
        fragment.selectDisplayInterface = selectDisplayInterface;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
        // Only save or cancel close it, so the caller always learns how the step continues.
        setCancelable(false);
        if (list == null && getArguments() != null) {
            // A TypeToken is needed because a generic List type cannot be named with a class
            // literal.
            list = Utils.getGsonParser().fromJson(getArguments().getString("list"), new TypeToken<List<DisplayImage>>(){}.getType());
        }
        // The listener is not in the arguments, so a recreated dialog without it closes.
        if (selectDisplayInterface == null) dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_display, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.bg_dialog);
        // The handle is kept in the field so the save click can write through it.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        LinearLayout llDisplay = view.findViewById(R.id.ll_select_display);
        Button btnSave = view.findViewById(R.id.btn_save);
        Button btnCancel = view.findViewById(R.id.btn_cancel);

        // Both arrays are sized from the list so index i matches row i, and they are rebuilt each
        // time the view is created.
        checked = new boolean[list.size()];
        breakIndex = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            addRow(inflater, llDisplay, i);
        }

        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Any one ticked row is enough; e.g. checked {false, true, false} passes, while
                // all false shows the toast and keeps the dialog open.
                boolean any = false;
                for (boolean b : checked) {
                    any = any || b;
                }
                if (!any) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, getString(R.string.ui_select_display_required), MsgUtils.ToastLength.SHORT);
                    return;
                }
                // saveDisplay catches its own exceptions, so dismiss and onSaveDisplay follow in
                // either case.
                saveDisplay();
                dismiss();
                selectDisplayInterface.onSaveDisplay();
            }
        });
        btnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                selectDisplayInterface.onCancel();
            }
        });
        return view;
    }

    private void addRow(LayoutInflater inflater, LinearLayout parent, final int pos) {
        // final so the listeners below can capture it.
        final DisplayImage item = list.get(pos);
        View row = inflater.inflate(R.layout.item_select_display, parent, false);
        CheckBox cbDisplay = row.findViewById(R.id.cb_display);
        Spinner spinnerBreak = row.findViewById(R.id.spinner_break);

        // DisplayImage and DisplayBreak show their names through toString, as in the caller's
        // spinner.
        cbDisplay.setText(item.toString());
        cbDisplay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The array holds the state used on save; the callback only informs the caller of the
            // change.
            checked[pos] = isChecked;
            selectDisplayInterface.onProductSelected(pos, item.getDisplayCode(), isChecked);
        });

        // An empty break list gives an empty spinner that never reports a pick, and saveDisplay
        // then takes the item's own break code.
        final List<DisplayBreak> breaks = item.getLstDisplayBreak();
        spinnerBreak.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, breaks));
        spinnerBreak.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int subPos, long l) {
                // subPos equals the index in breaks, since the adapter wraps that same list.
                breakIndex[pos] = subPos;
                selectDisplayInterface.onChangeDisplayBreak(pos, subPos, breaks.get(subPos).getDisplayBreakCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        parent.addView(row);
    }

    /**
     * One DisplayDetail row per ticked display, keyed like the synced rows by DisplayCode and
     * CustCode, and marked unsynced.
     */
    private void saveDisplay() {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                if (!checked[i]) {
                    continue;
                }
                DisplayImage item = list.get(i);
                // Example: with breaks [B1, B2] and breakIndex 1 the row gets B2's code; with no
                // breaks it takes item.getDisplayBreakCode().
                String breakCode = item.getLstDisplayBreak().isEmpty() ? item.getDisplayBreakCode()
                        : item.getLstDisplayBreak().get(breakIndex[i]).getDisplayBreakCode();
                // Removing any row for this display and customer first means a repeat save
                // replaces it instead of adding a second one.
                database.delete("DisplayDetail", "DisplayCode = ? AND CustCode = ?",
                        new String[]{item.getDisplayCode(), custCode});
                ContentValues values = new ContentValues();
                values.put("DisplayCode", item.getDisplayCode());
                values.put("CustCode", custCode);
                // The sequence code is empty and the status is AC for every row written here.
                values.put("DisplaySeqCode", "");
                values.put("DisplayBreakCode", breakCode);
                values.put("Status", "AC");
                values.put("IsSync", "F");
                database.insert("DisplayDetail", null, values);
            }
            // Reached only if the whole loop ran without throwing; otherwise endTransaction rolls
            // back every row of this save.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "SelectDisplayDialog saveDisplay");
        } finally {
            // In finally so the transaction is closed on the success and the failure path alike.
            database.endTransaction();
        }
    }
}
