/*
 * Reads the KPI_Overview rows into a list once when the view is built and shows them in a
 * RecyclerView. Whenever the radio selection changes, a new adapter is built over the same list.
 * Each adapter gets a mode string that it uses to decide which progress figures to show; the rows
 * are not reloaded.
 */
package com.evroro.dmsmms.ux.fragment.report_kpi;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.KPI_Overview;
import com.evroro.dmsmms.ux.adapter.KPI_OverviewRecycleviewAdapter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * "Báo cáo KPIs" tab: the synced KPI_Overview rows in SortNbr order, with progress of today
 * ("HT") or of the month, as picked with the two radio buttons.
 */
public class StatisticReportFragment extends Fragment {
    /**
     * Filled by loadKPI and shared by the first adapter and every adapter the radio group creates.
     */
    private List<KPI_Overview> list = new ArrayList<>();
    private RecyclerView rcvKpi;

    public static StatisticReportFragment newInstance() {
        StatisticReportFragment fragment = new StatisticReportFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistic_report, container, false);
        rcvKpi = view.findViewById(R.id.recycleview_kpi);
        rcvKpi.setLayoutManager(new LinearLayoutManager(getActivity()));
        RadioGroup rgType = view.findViewById(R.id.rg_kpi_type);

        loadKPI();
        // Any checked id other than rb_kpi_today, including -1 when the group is cleared, gives
        // "TH". Each change builds a fresh adapter, so all rows are rebound.
        rgType.setOnCheckedChangeListener((group, checkedId) ->
                rcvKpi.setAdapter(new KPI_OverviewRecycleviewAdapter(getActivity(), list, checkedId == R.id.rb_kpi_today ? "HT" : "TH")));
        // The change listener does not fire for the button already checked, so the first adapter
        // is set here with "TH" whatever the layout checks.
        rcvKpi.setAdapter(new KPI_OverviewRecycleviewAdapter(getActivity(), list, "TH"));
        return view;
    }

    /**
     * Numbers are read as text because the adapter parses them; missing values become 0.
     */
    private void loadKPI() {
        // Cleared first so that calling this again replaces the rows instead of appending a second
        // copy.
        list.clear();
        SQLiteDatabase database = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            database.beginTransactionNonExclusive();
            // CAST(SortNbr AS INTEGER) sorts by number, so "10" comes after "9" instead of before
            // "2" as text order would put it. Text that is not a number casts to 0 and sorts
            // first. KPICode and Descr are not wrapped in IFNULL and may be null.
            Cursor cursor = database.rawQuery("SELECT KPICode, Descr, IFNULL(Target, 0) AS Target, IFNULL(Process_Today, 0) AS Process_Today, " +
                    "IFNULL(Process_Month, 0) AS Process_Month, IFNULL(Remain, 0) AS Remain, IFNULL(Percent, 0) AS Percent " +
                    "FROM KPI_Overview ORDER BY CAST(SortNbr AS INTEGER)", null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                KPI_Overview item = new KPI_Overview();
                item.setKpiCode(cursor.getString(cursor.getColumnIndexOrThrow("KPICode")));
                item.setDescr(cursor.getString(cursor.getColumnIndexOrThrow("Descr")));
                // getString on a numeric column returns its text form, so a missing Target that
                // IFNULL turned into 0 arrives as "0".
                item.setTarget(cursor.getString(cursor.getColumnIndexOrThrow("Target")));
                item.setProcessToday(cursor.getString(cursor.getColumnIndexOrThrow("Process_Today")));
                item.setProcessMonth(cursor.getString(cursor.getColumnIndexOrThrow("Process_Month")));
                item.setRemain(cursor.getString(cursor.getColumnIndexOrThrow("Remain")));
                item.setPercent(cursor.getString(cursor.getColumnIndexOrThrow("Percent")));
                list.add(item);
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // After a failure the list keeps the rows read before it, and the screen shows only
            // those.
            Timber.e(e, "loadKPI");
        } finally {
            database.endTransaction();
        }
    }
}
