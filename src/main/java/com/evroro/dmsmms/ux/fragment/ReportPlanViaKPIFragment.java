/*
 * Lists the plan rows of one type tab and saves each edit as it arrives. newInstance passes the
 * list, type and date both as fields and as arguments, with the list as Gson JSON, and onCreate
 * restores all three only when the list field is empty. onCreateView keeps the rows whose type
 * begins with the tab's type and hands them to the adapter together with savePlan, which the
 * adapter calls back with an edited row. savePlan runs one transaction that finds or creates the
 * day's tracking session and then replaces the row for that plan code.
 */
package com.evroro.dmsmms.ux.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.ReportPlan;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ReportPlanRecycleviewAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * One tab of the daily plan report: the rows of one plan type ("PRODUCT", "BRAND" or "GENERAL";
 * the GENERAL tab also holds GENERALEX). Plan and execution values typed into a row are kept on
 * the shared ReportPlan (on a copy, in a tab the framework rebuilt from its arguments) and saved
 * for the report date in the planning tracking tables, which the planning sync uploads.
 */
public class ReportPlanViaKPIFragment extends Fragment {
    private List<ReportPlan> list;
    private String type, date;
    private SQLiteDatabase database;
    private User user;

    public static ReportPlanViaKPIFragment newInstance(List<ReportPlan> list, String type, String date) {
        ReportPlanViaKPIFragment fragment = new ReportPlanViaKPIFragment();
        Bundle bundle = new Bundle();
        bundle.putString("list", Utils.getGsonParser().toJson(list));
        bundle.putString("type", type);
        bundle.putString("date", date);
        fragment.setArguments(bundle);
        fragment.list = list;
        fragment.type = type;
        fragment.date = date;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (list == null && getArguments() != null) {
            // The TypeToken keeps the element type, so Gson builds ReportPlan objects rather than
            // generic maps.
            list = Utils.getGsonParser().fromJson(getArguments().getString("list"), new TypeToken<List<ReportPlan>>(){}.getType());
            type = getArguments().getString("type");
            date = getArguments().getString("date");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_plan_via_kpi, container, false);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        user = SettingsMy.getActiveUser(getActivity());

        List<ReportPlan> listType = new ArrayList<>();
        for (ReportPlan reportPlan : list) {
            // Prefix matching on the upper-cased row type is what lets the GENERAL tab also take
            // GENERALEX rows. The tab type is compared as given, so it must be upper case to
            // match.
            if (reportPlan.getType().toUpperCase().startsWith(type)) {
                listType.add(reportPlan);
            }
        }

        RecyclerView rcvPlan = view.findViewById(R.id.recycleview_plan);
        rcvPlan.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets savePlan as its save callback. When newInstance set the field, the
        // filtered rows are the same objects as in list.
        rcvPlan.setAdapter(new ReportPlanRecycleviewAdapter(getActivity(), listType, this::savePlan));
        return view;
    }

    /**
     * Finds the tracking session of the report date, creating it when missing, then replaces the
     * row of this plan code: OM_Planning_TrackingItem for PRODUCT and BRAND, OM_Planning_TrackingKPI
     * otherwise. Every touched row is marked unsynced ("F"). The '.' grouping typed in the plan
     * field is removed before storing.
     */
    private void savePlan(ReportPlan reportPlan) {
        // Both values lose every '.', so a grouped entry such as 1.500.000 is stored as 1500000.
        String planValue = reportPlan.getPlanValue().replace(".", "");
        String exeValue = reportPlan.getExePlan().replace(".", "");
        try {
            // Every read and write below commits only if setTransactionSuccessful is reached. An
            // exception skips that call, so endTransaction in finally rolls back the whole save.
            database.beginTransactionNonExclusive();
            String sessionNbr = null;
            // strftime normalises PlanDate so that a stored date-time still matches; date must be
            // in year-month-day form. If several sessions exist that day, the first row returned
            // is used.
            Cursor cursor = database.rawQuery("SELECT SessionNbr FROM OM_Planning_Tracking WHERE SalesmanCode = ? AND strftime('%Y-%m-%d', PlanDate) = ?",
                    new String[]{user.getUserCode(), date});
            if (cursor.moveToFirst()) {
                sessionNbr = cursor.getString(0);
            }
            cursor.close();

            if (sessionNbr == null) {
                // The new session number joins the user code and Utils.getDayNBR with an
                // underscore.
                sessionNbr = user.getUserCode() + "_" + Utils.getDayNBR();
                ContentValues tracking = new ContentValues();
                tracking.put("CpnyCode", user.getCpnyCode());
                tracking.put("SessionNbr", sessionNbr);
                tracking.put("SessionTime", Utils.getDay());
                tracking.put("SalesmanCode", user.getUserCode());
                tracking.put("Status", "AC");
                tracking.put("PlanDate", date);
                tracking.put("IsSync", "F");
                database.insert("OM_Planning_Tracking", null, tracking);
            } else {
                // An existing session is only flagged unsynced again, so it is marked not yet
                // synced along with its changed row.
                ContentValues tracking = new ContentValues();
                tracking.put("IsSync", "F");
                database.update("OM_Planning_Tracking", tracking, "SessionNbr = ?", new String[]{sessionNbr});
            }

            ContentValues values = new ContentValues();
            values.put("CpnyCode", user.getCpnyCode());
            values.put("SessionNbr", sessionNbr);
            values.put("PlanValue", planValue);
            values.put("ExeValue", exeValue);
            values.put("IsSync", "F");
            // Delete-then-insert keeps one row per session and plan code without an update path.
            // The type check ignores case, and any other type, GENERAL and GENERALEX included,
            // goes to the KPI table.
            if (reportPlan.getType().equalsIgnoreCase("PRODUCT") || reportPlan.getType().equalsIgnoreCase("BRAND")) {
                database.delete("OM_Planning_TrackingItem", "SessionNbr = ? AND ProductCode = ?",
                        new String[]{sessionNbr, reportPlan.getPlanCode()});
                values.put("ProductCode", reportPlan.getPlanCode());
                values.put("Type", reportPlan.getType());
                database.insert("OM_Planning_TrackingItem", null, values);
            } else {
                database.delete("OM_Planning_TrackingKPI", "SessionNbr = ? AND PlanCode = ?",
                        new String[]{sessionNbr, reportPlan.getPlanCode()});
                values.put("PlanCode", reportPlan.getPlanCode());
                database.insert("OM_Planning_TrackingKPI", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "savePlan");
        } finally {
            database.endTransaction();
        }
    }
}
