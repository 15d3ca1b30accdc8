/*
 * Shows the area overview report for the active user: a legend of customer classes, then rows
 * keyed by code with customer counts, last-year full-year and year-to-date amounts, current
 * year-to-date and a YTD percentage. onCreateView sets up the activity chrome, binds views and
 * opens the database in initView, and labels the year columns. It then runs two queries, each in
 * its own non-exclusive transaction. The report rows are handed to a ReportAreaOverviewAdapter on
 * the RecyclerView.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.CustomerGroup;
import com.evroro.dmsmms.entities.ReportAreaOverview;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ReportAreaOverviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportCustomerInfoFragment extends Fragment {

    public static ReportCustomerInfoFragment newInstance() {
        ReportCustomerInfoFragment reportCustomerInfoFragment = new ReportCustomerInfoFragment();
        reportCustomerInfoFragment.setArguments(new Bundle());
        return reportCustomerInfoFragment;
    }

    @BindView(R.id.tv_reportCust_title)
    public TextView tvTitle;
    @BindView(R.id.tv_reportCust_title_fyLYear)
    public TextView tvTitlefyCYear;
    @BindView(R.id.tv_reportCust_title_ytdLYear)
    public TextView tvTitleYTDLYear;
    @BindView(R.id.tv_reportCust_title_ytdCYear)
    public TextView tvTitleYTDCYear;
    @BindView(R.id.rcv_reportCust_content)
    public RecyclerView rcvContent;

    private User user;
    private SQLiteDatabase database;
    private ReportAreaOverviewAdapter reportAreaOverviewAdapter;
    private List<CustomerGroup> lstCustGroup = new ArrayList<CustomerGroup>();
    /**
     * Cleared and refilled on each loadReportAreaOverview call, then given to a new adapter.
     */
    private List<ReportAreaOverview> lstReport = new ArrayList<ReportAreaOverview>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        this.user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After inflating, this sets MainActivity's title, hides the home icon, step view and
        // bottom bar, and shows a back control that replays the activity's back press.
        View rootView = inflater.inflate(R.layout.fragment_report_customer_info, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Báo cáo tổng quan địa bàn");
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
        // initView must come first, because the calls after it use the bound views and the
        // database that initView opens.
        initView(rootView);
        setTitle();
        loadCustomerGroup();
        loadReportAreaOverview();
        return rootView;
    }

    /**
     * The labels follow Utils.getYear: for year N they read FY(N-1), YTD(N-1) and YTDN. The year
     * string must parse as an integer, or parseInt throws.
     */
    private void setTitle() {
        tvTitlefyCYear.setText("FY" + (Integer.parseInt(Utils.getYear()) - 1));
        tvTitleYTDLYear.setText("YTD" + (Integer.parseInt(Utils.getYear()) - 1));
        tvTitleYTDCYear.setText("YTD" + Utils.getYear());
    }

    private void initView(View v) {
        ButterKnife.bind(this, v);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The list resizes to fit its items and does not take part in nested scrolling.
        linearLayoutManager.setAutoMeasureEnabled(true);
        rcvContent.setLayoutManager(linearLayoutManager);
        rcvContent.setItemAnimator(new DefaultItemAnimator());
        rcvContent.setHasFixedSize(false);
        rcvContent.setNestedScrollingEnabled(false);
    }

    /**
     * Fills lstCustGroup from GetReportClass and builds a legend with one "Code: Description" line
     * per row, ending in CRLF, for example "A: Key\r\nB: Other\r\n". If the query fails, a toast
     * shows the error and the legend is not set. The cursor is closed and the transaction ended
     * either way.
     */
    private void loadCustomerGroup() {
        lstCustGroup.clear();
        // Declared outside try so finally can close it; it stays null if rawQuery throws.
        Cursor cursor = null;
        try {
            database.beginTransactionNonExclusive();
            String title = "";
            cursor = database.rawQuery(this.getString(R.string.GetReportClass), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                CustomerGroup customerGroup = new CustomerGroup();
                customerGroup.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                customerGroup.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("Description")));
                lstCustGroup.add(customerGroup);
                title = title + customerGroup.getCode() + ": " + customerGroup.getDescription() + "\r\n";
            }
            tvTitle.setText(title);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), "LoadCustomerGroup - " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
        }
    }

    /**
     * Loads the report rows for the user's code, formatting the three amounts with formatCurrency2
     * and the percentage with formatCurrency1. The adapter is attached in finally, so the list
     * shows whatever rows were read before any error, or none.
     */
    private void loadReportAreaOverview() {
        lstReport.clear();
        Cursor cursor = null;
        try {
            database.beginTransactionNonExclusive();
            // The user code is spliced into the SQL text with String.format, with each single
            // quote doubled so it can sit inside a quoted SQL literal: a'b becomes a''b.
            cursor = database.rawQuery(String.format(this.getString(R.string.GetReportArenaOverview), String.valueOf(user.getUserCode()).replace("'", "''")), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                ReportAreaOverview reportAreaOverview = new ReportAreaOverview();
                reportAreaOverview.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                reportAreaOverview.setNumCust(cursor.getString(cursor.getColumnIndexOrThrow("NumCust")));
                reportAreaOverview.setFyLastYear(Utils.formatCurrency2(cursor.getDouble(cursor.getColumnIndexOrThrow("FYLastYear"))));
                reportAreaOverview.setYtdCurYear(Utils.formatCurrency2(cursor.getDouble(cursor.getColumnIndexOrThrow("YTDCurYear"))));
                reportAreaOverview.setYtdLastYear(Utils.formatCurrency2(cursor.getDouble(cursor.getColumnIndexOrThrow("YTDLastYear"))));
                reportAreaOverview.setPercentYTD(Utils.formatCurrency1(cursor.getDouble(cursor.getColumnIndexOrThrow("PerYTD"))));
                lstReport.add(reportAreaOverview);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), "LoadCustomerGroup - " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
            reportAreaOverviewAdapter = new ReportAreaOverviewAdapter(getContext(), lstReport);
            rcvContent.setAdapter(reportAreaOverviewAdapter);
        }
    }

    /**
     * Hides the same six shared menu actions on this screen, since onCreate called
     * setHasOptionsMenu.
     */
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
