/*
 * Builds a three-level report from the local SalesContest table and shows it in a vertical
 * RecyclerView. onCreateView binds the view first. initView then creates the empty list, opens the
 * database and sets up the layout manager. Only after that does getListSalesContest read every
 * row, group the rows by KPI group code and then by level code, attach the KPI rows under each
 * level, and hand the group list to the level-one adapter. The order matters because the loader
 * needs both the database and the bound RecyclerView that initView prepares.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.SalesContest;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ReportSalesContestLevelOneAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportSalesContestFragment extends Fragment {
    @BindView(R.id.rcv_reportSalesContest_content)
    public RecyclerView rcvContent;
    /**
     * Top-level entries, one per distinct KPI group code; each carries its level list and each
     * level carries its KPI list. initView replaces it with a new list on every call, so a
     * recreated view does not append to old groups.
     */
    private List<SalesContest> lstGroupKPI;
    private SQLiteDatabase database;
    private ReportSalesContestLevelOneAdapter adapter;

    /**
     * The arguments are an empty Bundle; the fragment takes no parameters.
     */
    public static ReportSalesContestFragment newInstance() {
        ReportSalesContestFragment fragment = new ReportSalesContestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_sales_contest, container,
                false);
        // Must run before initView, which uses rcvContent, the field this call assigns.
        ButterKnife.bind(this, rootView);
        initView(rootView);
        getListSalesContest();
        return rootView;
    }

    private void initView(View view) {
        lstGroupKPI = new ArrayList<>();
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        rcvContent.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                (getActivity(), RecyclerView.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rcvContent.setLayoutManager(linearLayoutManager);
        rcvContent.setItemAnimator(new DefaultItemAnimator());
        rcvContent.setHasFixedSize(true);
    }

    /**
     * Groups the flat rows by repeated full scans of the same cursor. Each new group code triggers
     * one scan for its levels, and each new level in that group triggers another scan for its KPI
     * rows. Because the inner scans move the cursor, every loop repositions it with moveToPosition
     * before reading.
     */
    private void getListSalesContest() {
        Cursor cursor = null;
        try {
            // The block only reads. setTransactionSuccessful is reached only when every row
            // converted, and endTransaction in finally closes the transaction either way.
            database.beginTransactionNonExclusive();
            cursor = database.rawQuery("SELECT * FROM SalesContest", null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                SalesContest salesContest = new SalesContest();
                String kpiGroupCode = cursor.getString(cursor.getColumnIndexOrThrow
                        ("KPIGroupCode"));
                salesContest.setKpiGroupCode(kpiGroupCode);
                salesContest.setKpiGroupName(cursor.getString(cursor.getColumnIndexOrThrow
                        ("KPIGroupName")));
                boolean status = false;
                // Case-insensitive check for a group already built from an earlier row; such rows
                // are skipped because the group's first row already gathered all of them. Example:
                // rows (G1,L1,K1), (G1,L1,K2), (G1,L2,K3), (G2,L1,K4) give two groups, and rows
                // two and three are skipped here.
                for (int q = 0; q < lstGroupKPI.size(); q++) {
                    if (lstGroupKPI.get(q).getKpiGroupCode().equalsIgnoreCase(salesContest.getKpiGroupCode())) {
                        status = true;
                        break;
                    }
                }
                if (status) continue;

                List<SalesContest> levelInfos = new ArrayList<>();
                // Collects every row of this group wherever it sits in the table, so a group's
                // rows need not be adjacent.
                for (int x = 0; x < cursor.getCount(); x++) {
                    cursor.moveToPosition(x);

                    if (kpiGroupCode.equalsIgnoreCase(cursor.getString(cursor.getColumnIndexOrThrow
                            ("KPIGroupCode")))) {

                        SalesContest levelInfo = new SalesContest();
                        String levelCode = cursor.getString(cursor.getColumnIndexOrThrow
                                ("LevelCode"));
                        levelInfo.setKpiGroupCode(kpiGroupCode);
                        levelInfo.setLevelCode(levelCode);
                        levelInfo.setLevelName(cursor.getString(cursor.getColumnIndexOrThrow
                                ("LevelName")));
                        levelInfo.setGiftCode(cursor.getString(cursor.getColumnIndexOrThrow
                                ("GiftCode")));
                        levelInfo.setGiftName(cursor.getString(cursor.getColumnIndexOrThrow
                                ("GiftName")));
                        levelInfo.setTotalStatus(cursor.getString(cursor.getColumnIndexOrThrow
                                ("TotalStatus")));
                        // A level already added for this group is skipped, matching level and
                        // group codes while ignoring case. In the example, G1 yields level L1
                        // holding K1 and K2, and level L2 holding K3.
                        boolean levelStatus = false;
                        for (int n = 0; n < levelInfos.size(); n++) {
                            if (levelInfos.get(n).getLevelCode().equalsIgnoreCase(levelInfo.getLevelCode())
                                    && levelInfos.get(n).getKpiGroupCode().equalsIgnoreCase(levelInfo.getKpiGroupCode())) {
                                levelStatus = true;
                                break;
                            }
                        }
                        if (levelStatus) continue;

                        List<SalesContest> kpiInfos = new ArrayList<>();
                        for (int a = 0; a < cursor.getCount(); a++) {
                            cursor.moveToPosition(a);

                            if (kpiGroupCode.equalsIgnoreCase(cursor.getString(cursor.getColumnIndexOrThrow
                                    ("KPIGroupCode"))) &&
                                    levelCode.equalsIgnoreCase(cursor.getString(cursor.getColumnIndexOrThrow
                                            ("LevelCode")))) {

                                SalesContest kpiInfo = new SalesContest();
                                kpiInfo.setKpiGroupCode(kpiGroupCode);
                                kpiInfo.setLevelCode(levelCode);
                                kpiInfo.setKpiCode(cursor.getString(cursor.getColumnIndexOrThrow
                                        ("KPICode")));
                                kpiInfo.setKpiName(cursor.getString(cursor.getColumnIndexOrThrow
                                        ("KPIName")));
                                // Condition, ExeValue and Effort must be numeric text. A null or
                                // non-numeric value throws from Double.parseDouble and aborts the
                                // whole load through the catch below. Percent and Status are
                                // stored as read.
                                kpiInfo.setCondition(Utils.formatCurrency(Double.parseDouble(cursor.getString(
                                        cursor.getColumnIndexOrThrow
                                                ("Condition")))));
                                kpiInfo.setExeValue(Utils.formatCurrency(Double.parseDouble(cursor.getString(
                                        cursor.getColumnIndexOrThrow
                                                ("ExeValue")))));
                                kpiInfo.setEffort(Utils.formatCurrency(Double.parseDouble(cursor.getString(
                                        cursor.getColumnIndexOrThrow
                                                ("Effort")))));
                                kpiInfo.setPercent(cursor.getString(
                                        cursor.getColumnIndexOrThrow
                                                ("Percent")));
                                kpiInfo.setStatus(cursor.getString(cursor.getColumnIndexOrThrow
                                        ("Status")));

                                kpiInfos.add(kpiInfo);
                            }
                        }
                        levelInfo.setLstKPIInfo(kpiInfos);

                        levelInfos.add(levelInfo);
                    }
                }
                salesContest.setLstLevelInfo(levelInfos);
                lstGroupKPI.add(salesContest);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // String.valueOf keeps the log call working when the exception has no message.
            Log.d("project", String.valueOf(e.getMessage()), e);
            // Drops any groups built before the failure, so the adapter below receives an empty
            // list rather than a partial report.
            lstGroupKPI.clear();
            Toast.makeText(getActivity(), "Tải dữ liệu thất bại", Toast.LENGTH_SHORT).show();
        } finally {
            // The cursor stays null when beginTransactionNonExclusive or rawQuery throws, hence
            // the check.
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();

            // This runs in finally, so the list is attached even when it is empty.
            adapter = new ReportSalesContestLevelOneAdapter(getContext(), lstGroupKPI);
            rcvContent.setAdapter(adapter);
        }
    }
}
