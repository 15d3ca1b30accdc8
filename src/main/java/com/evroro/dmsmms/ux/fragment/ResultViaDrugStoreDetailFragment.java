/*
 * Shows one drugstore's display-program results: a spinner lists the entry the screen was opened
 * for first, then the customer's other displays, and choosing an entry refreshes the pass label
 * and reloads the result lists for it. newInstance keeps the entry both in a field and as JSON
 * arguments, and onCreate restores it from the JSON when the field is empty. onCreateView must run
 * initView, which binds the views and opens the database, before GetListDisplayTracking, because
 * that method queries the database and wires the spinner. Each loader fills a query template from
 * string resources with quote-escaped codes and reads every cursor row as strings inside a
 * transaction. loadSummary and loadSummaryOther then replace their RecyclerView adapter in a
 * finally block, so the lists change even when the query fails.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.DrugStoreChild;
import com.evroro.dmsmms.entities.OM_Summary;
import com.evroro.dmsmms.entities.OM_SummaryOther;
import com.evroro.dmsmms.entities.ResultSms;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.SummaryAdapter;
import com.evroro.dmsmms.ux.adapter.SummaryOtherAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by MainActivity, since actionBar casts the activity to it to reach the toolbar
 * views.
 */
public class ResultViaDrugStoreDetailFragment extends Fragment {
    private static final String TAG = ResultViaDrugStoreDetailFragment.class.getSimpleName();
    /**
     * Opened in initView and shared by every loader; each query runs inside its own transaction on
     * this handle, so it must be set before GetListDisplayTracking runs.
     */
    private SQLiteDatabase database;

    @BindView(R.id.rcv_profit)
    public RecyclerView rcvProfit;

    @BindView(R.id.rcv_result)
    public RecyclerView rcvResult;

    @BindView(R.id.tv_result)
    public TextView tvResult;

    @BindView(R.id.spinner_resultStoreDetail_display)
    public AppCompatSpinner spinnerDisplay;

    /**
     * Both lists are replaced with new instances on each load, so an earlier adapter keeps the
     * rows it was given.
     */
    private List<OM_Summary> lstSummary;
    private List<OM_SummaryOther> lstSummaryOther;

    private User user;

    private SummaryAdapter summaryAdapter;
    private SummaryOtherAdapter summaryOtherAdapter;

    /**
     * The entry this screen was opened for; it is always index 0 of lstDisplayTracking.
     */
    private DrugStoreChild drugStoreChild;
    /**
     * Holds the spinner entries in adapter order, so a spinner position indexes straight into this
     * list.
     */
    private List<DrugStoreChild> lstDisplayTracking;
    private ArrayAdapter<DrugStoreChild> adapterDT;

    /**
     * The entry is stored as JSON under "drugStoreChild" so it survives the fragment being
     * recreated from its arguments.
     */
    public static ResultViaDrugStoreDetailFragment newInstance(DrugStoreChild drugStoreChild){
        Bundle args = new Bundle();
        args.putString("drugStoreChild", Utils.getGsonParser().toJson(drugStoreChild));

        ResultViaDrugStoreDetailFragment fragment = new ResultViaDrugStoreDetailFragment();
        fragment.setArguments(args);

        // Set directly so onCreate skips parsing on first creation; after the system recreates the
        // fragment this field is null and the JSON argument is used instead.
        fragment.drugStoreChild = drugStoreChild;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        if (drugStoreChild == null && getArguments() != null) {
            drugStoreChild = Utils.getGsonParser().fromJson(getArguments().getString("drugStoreChild"), DrugStoreChild.class);
        }
        user = SettingsMy.getActiveUser(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drug_store_report_detail, container, false);

        actionBar(view);
        initView(view);

        // Runs after initView because it needs the open database and the bound spinner; the
        // spinner's first selection then loads the results for the opening entry.
        GetListDisplayTracking();
        return view;
    }

    /**
     * Fills rcvProfit with product rows for the entry's display, customer and company codes. The
     * adapter is replaced when at least one row came back, and cleared when none did.
     */
    private void loadSummary(DrugStoreChild displayTracking){
        lstSummary = new ArrayList<>();
        try {
            database.beginTransaction();

            // Placeholders are replaced as plain text, so each code is escaped first to stay
            // inside its quoted SQL literal.
            String sql = getString(R.string.GetSummary)
                    .replace("@DisplayCode", escapeSqlText(displayTracking.getDisplayCode()))
                    .replace("@CustCode", escapeSqlText(displayTracking.getCustCode()))
                    .replace("@CpnyCode", escapeSqlText(displayTracking.getCpnyCode()));
            Log.d(TAG, "sql query : " + sql);
            Cursor cursor = database.rawQuery(sql, null);
            // Rows are read by absolute position from 0 to getCount() - 1; a missing column makes
            // getColumnIndexOrThrow throw, which lands in the catch below.
            for (int i = 0; i < cursor.getCount(); i ++){
                cursor.moveToPosition(i);

                OM_Summary summary = new OM_Summary(
                        cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CustCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("ProductCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("ProductName")),
                        cursor.getString(cursor.getColumnIndexOrThrow("IsCheckSum")),
                        cursor.getString(cursor.getColumnIndexOrThrow("ActualAmt")),
                        cursor.getString(cursor.getColumnIndexOrThrow("AmountTarget")),
                        cursor.getString(cursor.getColumnIndexOrThrow("ActualQty")),
                        cursor.getString(cursor.getColumnIndexOrThrow("QtyTarget")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Result"))
                );
                lstSummary.add(summary);
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // A failed query or row read shows its message as a long toast; the list keeps only
            // the rows added before the failure.
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
            Log.d(TAG, "sql error : " + e.getMessage());
        }finally {
            // Without setTransactionSuccessful, which only the success path reaches,
            // endTransaction rolls the transaction back.
            database.endTransaction();
            Log.d(TAG, "list : " + lstSummary.size());
            if(!lstSummary.isEmpty()) {
                // The entry's IsAmount value is passed so the adapter can choose how to present
                // the rows.
                summaryAdapter = new SummaryAdapter(getActivity(), lstSummary, displayTracking.getIsAmount());
                rcvProfit.setAdapter(summaryAdapter);
            } else {
                // Clearing the adapter keeps rows from a previously selected display from staying
                // on screen.
                rcvProfit.setAdapter(null);
            }
        }
    }

    /**
     * Fills rcvResult with question rows for the entry's display and customer codes; unlike
     * loadSummary, this query takes no company code.
     */
    private void loadSummaryOther(DrugStoreChild displayTracking){
        lstSummaryOther = new ArrayList<>();
        try {
            database.beginTransaction();

            String sql = getString(R.string.GetSummaryOther)
                    .replace("@DisplayCode", escapeSqlText(displayTracking.getDisplayCode()))
                    .replace("@CustCode", escapeSqlText(displayTracking.getCustCode()));
            Log.d(TAG, "sql query : " + sql);
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i ++){
                cursor.moveToPosition(i);

                if(cursor.getString(cursor.getColumnIndexOrThrow("Result")).equalsIgnoreCase("FAIL")){
                    if(cursor.getString(cursor.getColumnIndexOrThrow("QuestionType")).equalsIgnoreCase("YN")){

                    }
                }

                // Constructor arguments follow the column order below; every column is read as a
                // string.
                OM_SummaryOther summaryOther = new OM_SummaryOther(
                        cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CustCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("QuestionCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Content")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Actual")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Target")),
                        cursor.getString(cursor.getColumnIndexOrThrow("QCondition")),
                        cursor.getString(cursor.getColumnIndexOrThrow("SortNbr")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Result")),
                        cursor.getString(cursor.getColumnIndexOrThrow("QuestionType")),
                        cursor.getString(cursor.getColumnIndexOrThrow("ParentQuestCode"))
                );
                lstSummaryOther.add(summaryOther);
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
            Log.d(TAG, "sql error : " + e.getMessage());
        }finally {
            database.endTransaction();
            Log.d(TAG, "list : " + lstSummaryOther.size());
            // Child failures are rolled up into their parents before display. The adapter is
            // always replaced, even with an empty list.
            lstSummaryOther = getLstSummaryOther(lstSummaryOther);
            summaryOtherAdapter = new SummaryOtherAdapter(getActivity(), lstSummaryOther);
            rcvResult.setAdapter(summaryOtherAdapter);

        }
    }

    // A non-YN top-level question fails when any of its child questions fails
    private List<OM_SummaryOther> getLstSummaryOther(List<OM_SummaryOther> lstOther){
        // Works in place and returns the same list, and only ever raises a result to FAIL.
        // Example: top-level question Q1 (not YN, empty parent code) with children Q1a PASS and
        // Q1b FAIL ends as FAIL, and the inner scan stops at Q1b.
        for (OM_SummaryOther other: lstOther
             ) {
            if(!other.getQuestionType().equalsIgnoreCase("YN")){
                if(other.getParent().equalsIgnoreCase("")) {
                    for (OM_SummaryOther subOther: lstOther
                    ) {
                        if(subOther.getParent().equalsIgnoreCase(other.getQuestionCode())){
                            if(subOther.getResult().equalsIgnoreCase("FAIL")){
                                other.setResult("FAIL");
                                break;
                            }
                        }
                    }
                }
            }
        }
        return lstOther;
    }

    /**
     * Reads ResultType and Result pairs for the entry's display and customer codes, using the same
     * escaped template and transaction pattern as the other loaders.
     */
    private void loadResultSMS(DrugStoreChild displayTracking){
        List<ResultSms> lstResultSms = new ArrayList<>();
        try {
            database.beginTransaction();

            String sql = getString(R.string.LoadResultSMS)
                    .replace("@DisplayCode", escapeSqlText(displayTracking.getDisplayCode()))
                    .replace("@CustCode", escapeSqlText(displayTracking.getCustCode()));
            Log.d(TAG, "sql query : " + sql);
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i ++){
                cursor.moveToPosition(i);

                ResultSms resultSms = new ResultSms(
                        cursor.getString(cursor.getColumnIndexOrThrow("ResultType")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Result"))
                );
                lstResultSms.add(resultSms);
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
            Log.d(TAG, "sql error : " + e.getMessage());
        }finally {
            database.endTransaction();
        }
    }

    /**
     * Builds the spinner from the opening entry plus every other display the query returns for the
     * same customer code, then attaches the selection listener that drives all loading.
     */
    void GetListDisplayTracking() {
        try {
            database.beginTransaction();
            lstDisplayTracking = new ArrayList<>();
            // Added before the query so the entry is present even when the query fails, and so
            // position 0 selects it.
            lstDisplayTracking.add(drugStoreChild);
            String sql = "";

            sql = getString(R.string.GetListDisplayReportWithCustCode);
            sql = sql.replace("@CustCode", escapeSqlText(drugStoreChild.getCustCode()));

            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // Skips the row for the opening display (compared ignoring case) so it appears
                // once; the other rows take their customer and company codes from the opening
                // entry.
                if(!cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")).equalsIgnoreCase(drugStoreChild.getDisplayCode())){
                    DrugStoreChild child = new DrugStoreChild(
                            drugStoreChild.getCustCode(),
                            drugStoreChild.getCpnyCode(),
                            cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Descr")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Result")),
                            cursor.getString(cursor.getColumnIndexOrThrow("DateCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Phone")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Status")),
                            cursor.getString(cursor.getColumnIndexOrThrow("IsAmount")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Note"))
                    );
                    lstDisplayTracking.add(child);
                }
            }
            cursor.close();

            database.setTransactionSuccessful();
        } catch (Exception e) {
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The adapter is built in finally, so the spinner is set up even after a query error;
            // ArrayAdapter shows each entry by its toString text.
            adapterDT = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line);
            adapterDT.addAll(lstDisplayTracking);

            spinnerDisplay.setAdapter(adapterDT);
            // Every selection, including the first one the spinner reports after its adapter is
            // set, updates the label and reloads all three result sets for the chosen entry.
            spinnerDisplay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    setData(lstDisplayTracking.get(position));
                    loadSummary(lstDisplayTracking.get(position));
                    loadSummaryOther(lstDisplayTracking.get(position));
                    loadResultSMS(lstDisplayTracking.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }

    /**
     * Doubles each single quote for a quoted SQL literal, so A'B becomes A''B; a null value throws
     * NullPointerException, which the callers' catch blocks absorb.
     */
    private static String escapeSqlText(String value) {
        return value.replace("'", "''");
    }

    /**
     * A result of PASS in any letter case gives the pass text in green500; any other value,
     * including an empty one, gives the fail text in red500.
     */
    private void setData(DrugStoreChild displayTracking){
        switch (displayTracking.getStatus()){

        }

        if (displayTracking.getResult().equalsIgnoreCase("PASS")) {
            tvResult.setText("Đạt");
            tvResult.setTextColor(getActivity().getResources().getColor(R.color.green500));
        }else {
            tvResult.setText("Rớt");
            tvResult.setTextColor(getActivity().getResources().getColor(R.color.red500));
        }
    }

    private void initView(View view){
        // Binding must come first so the RecyclerView, TextView and spinner fields are non-null
        // for the rest of setup.
        ButterKnife.bind(this, view);

        // Opens the app database by file name; the handle is shared by every loader on this
        // screen.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        ((SimpleItemAnimator)rcvProfit.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        // Auto-measure, no fixed size and disabled nested scrolling let each list take the height
        // of its rows instead of scrolling on its own; rcvResult gets the same setup below.
        layoutManager.setAutoMeasureEnabled(true);
        rcvProfit.setLayoutManager(layoutManager);
        rcvProfit.setHasFixedSize(false);
        rcvProfit.setNestedScrollingEnabled(false);

        ((SimpleItemAnimator)rcvResult.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        layoutManager1.setAutoMeasureEnabled(true);
        rcvResult.setLayoutManager(layoutManager1);
        rcvResult.setHasFixedSize(false);
        rcvResult.setNestedScrollingEnabled(false);
    }

    /**
     * Titles the shared toolbar, hides the home icon and step view, and makes the back area call
     * the activity's onBackPressed.
     */
    private void actionBar(View v){
        ((MainActivity)getActivity()).txtTitle.setText("Kết quả - Theo nhà thuốc");
        ((MainActivity)getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity)getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity)getActivity()).onBackPressed();
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides all six actions while this screen is shown; findItem returns null for an ID that
        // is not in the menu, which would throw here.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
