/*
 * Shows a read-only outline of one display programme, built from SQLite rows. newInstance passes
 * the programme both as a field and as a Gson JSON argument, and onCreate restores it from that
 * JSON when the field is empty. onCreateView sets up the shared MainActivity toolbar, opens the
 * database and calls loadLevels. loadLevels walks the programme's levels in code order and runs
 * three follow-up queries for each level. addLine appends every result as a plain TextView into
 * llStructure, so the order of the queries fixes the order on screen.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.OM_Display;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;

import timber.log.Timber;

/**
 * The structure of one display programme, opened from ProgramInfoFragment: each level
 * (OM_DisplayBreak) with what it asks, namely its items (OM_DisplayItem), POSM (OM_DisplayPOSM)
 * and conditions (the level's top questions in OM_DisplayQuest). Back returns to the programme.
 */
public class ProgramDisplayFragment extends Fragment {
    private OM_Display om_display;
    private SQLiteDatabase database;
    private LinearLayout llStructure;

    public static ProgramDisplayFragment newInstance(OM_Display om_display) {
        ProgramDisplayFragment fragment = new ProgramDisplayFragment();
        Bundle args = new Bundle();
        // The JSON copy lets onCreate rebuild om_display after the framework recreates the
        // fragment through its empty constructor, because the direct field assignment below is
        // lost then.
        args.putString("om_display", Utils.getGsonParser().toJson(om_display));
        fragment.setArguments(args);
        fragment.om_display = om_display;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the JSON argument only when newInstance did not set the field, so a fresh
        // instance keeps the object that was passed in.
        if (om_display == null && getArguments() != null) {
            om_display = Utils.getGsonParser().fromJson(getArguments().getString("om_display"), OM_Display.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_program_display, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText(getString(R.string.ui_program_structure));
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // Opened before loadLevels because loadLevels reads through this field; with no programme
        // nothing is queried and only the empty layout shows.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        llStructure = rootView.findViewById(R.id.ll_structure);
        if (om_display != null) {
            ((TextView) rootView.findViewById(R.id.tv_program)).setText(om_display.getDescr());
            loadLevels();
        }
        return rootView;
    }

    private void loadLevels() {
        String displayCode = om_display.getDisplayCode();
        try {
            // Levels come in DisplayBreakCode order. The heading shows the description, quantity
            // break, amount break and facing; quantity and facing go through formatCurrency1 and
            // the amount through formatCurrency.
            Cursor cursor = database.rawQuery("SELECT DisplayBreakCode, Descr, QtyBreak, AmtBreak, Facing FROM OM_DisplayBreak"
                    + " WHERE DisplayCode = ? ORDER BY DisplayBreakCode", new String[]{displayCode});
            while (cursor.moveToNext()) {
                String breakCode = cursor.getString(0);
                addLine(getString(R.string.ui_program_level, cursor.getString(1), Utils.formatCurrency1(cursor.getDouble(2)),
                        Utils.formatCurrency(cursor.getDouble(3)), Utils.formatCurrency1(cursor.getDouble(4))), true);
                // The same pair, programme code then level code, limits the items, POSM and
                // conditions queries to this level.
                String[] args = new String[]{displayCode, breakCode};
                Cursor items = database.rawQuery("SELECT ProductName, Qty, Amount FROM OM_DisplayItem"
                        + " WHERE DisplayCode = ? AND DisplayBreakCode = ? ORDER BY ProductCode", args);
                while (items.moveToNext()) {
                    addLine(getString(R.string.ui_program_item, items.getString(0), Utils.formatCurrency1(items.getDouble(1)),
                            Utils.formatCurrency(items.getDouble(2))), false);
                }
                items.close();
                Cursor posm = database.rawQuery("SELECT Descr FROM OM_DisplayPOSM WHERE DisplayCode = ? AND DisplayBreakCode = ?", args);
                while (posm.moveToNext()) {
                    addLine(getString(R.string.ui_program_posm, posm.getString(0)), false);
                }
                posm.close();
                // Only top-level questions count as conditions, since IFNULL lets both a null and
                // an empty ParentQuestCode through. SortNbr is cast so the order is numeric, e.g.
                // 2 before 10 rather than after it as text; QuestionCode breaks ties.
                Cursor quests = database.rawQuery("SELECT Content FROM OM_DisplayQuest WHERE DisplayCode = ? AND DisplayBreakCode = ?"
                        + " AND IFNULL(ParentQuestCode, '') = '' ORDER BY CAST(SortNbr AS INTEGER), QuestionCode", args);
                while (quests.moveToNext()) {
                    addLine(getString(R.string.ui_program_condition, quests.getString(0)), false);
                }
                quests.close();
            }
            cursor.close();
        } catch (Exception ex) {
            // A failing query is logged with the programme code, and the lines already added stay
            // on screen, so part of the structure can show.
            Timber.e(ex, "loadLevels %s", displayCode);
        }
    }

    /** One row of the structure: a level in bold, what it asks indented below it. */
    private void addLine(String text, boolean isLevel) {
        TextView line = new TextView(getActivity());
        line.setText(text);
        line.setTextSize(16);
        line.setTextColor(getResources().getColor(R.color.black));
        // pad is 4dp converted to pixels, e.g. 4 × 3.0 = 12 px at density 3.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        // A level gets one pad on the left and three on top to set it apart. A detail line gets
        // five pads on the left (20dp) so it sits indented under its level.
        line.setPadding(isLevel ? pad : pad * 5, isLevel ? pad * 3 : pad, pad, pad);
        if (isLevel) {
            line.setTypeface(null, Typeface.BOLD);
        }
        llStructure.addView(line);
    }
}
