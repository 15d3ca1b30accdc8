/*
 * Shows the result summary of one customer's display program, reads it from the local SQLite
 * database and writes the outcome back. onCreateView fixes the order of work: initView binds views
 * and opens the database, getDisplay fills lstDisplay for loadSummary, and both summary lists must
 * be loaded before checkResult sets the result label. createSessionNbr must set saveData before
 * any save. Every save runs the same chain: saveResult updates the survey rows, deleteSummary
 * removes today's tracking rows, and saveDisplayTracking inserts a fresh row, then either
 * navigates or goes back. The first save from onCreateView passes showDialog as true, so it stores
 * the result without leaving the screen.
 */
package com.evroro.dmsmms.ux.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.CustomerDisplay;
import com.evroro.dmsmms.entities.HistoryResult;
import com.evroro.dmsmms.entities.OM_Display;
import com.evroro.dmsmms.entities.OM_Summary;
import com.evroro.dmsmms.entities.OM_SummaryOther;
import com.evroro.dmsmms.entities.SaveDataDisplay;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.HistoryResultAdapter;
import com.evroro.dmsmms.ux.adapter.SummaryAdapter;
import com.evroro.dmsmms.ux.adapter.SummaryOtherAdapter;
import com.evroro.dmsmms.ux.dialog.CustomerInfoForSeeDialogFragment;
import com.evroro.dmsmms.ux.dialog.YesNoDialog;

import java.util.ArrayList;
import java.util.List;

public class SummaryFragment extends Fragment {
    private static final String TAG = "SummaryFragment";
    @BindView(R.id.view_result)
    public View viewResult;
    /**
     * saveDisplayTracking reads this label's text back to choose the stored Result, so its text
     * must stay exactly the fail label set in checkResult.
     */
    @BindView(R.id.tv_result)
    public TextView tvResult;
    /**
     * Lists the survey rows in lstSummaryOther, after the parent roll-up.
     */
    @BindView(R.id.rcv_result)
    public RecyclerView rcvResult;
    /**
     * Lists the product rows in lstSummary; it gets an adapter only when getDisplay found a
     * matching display.
     */
    @BindView(R.id.rcv_profit)
    public RecyclerView rcvProfit;
    @BindView(R.id.rcv_history_result)
    public RecyclerView rcvHistoryResult;
    /**
     * Set visible in initView and hidden again by loadHistoryResult when there is no history.
     */
    @BindView(R.id.view_history_result)
    public View viewHistoryResult;
    @BindView(R.id.tv_custName)
    public TextView tvCustName;
    @BindView(R.id.tv_CustPhoneNumber)
    public TextView tvCustPhoneNumber;
    @BindView(R.id.tv_scheme)
    public TextView tvScheme;
    @BindView(R.id.btn_next)
    public Button btnNext;
    /**
     * Its trimmed text is stored as the Phone column of the tracking row.
     */
    @BindView(R.id.edt_Phone)
    public EditText edtPhone;
    /**
     * customer, customerInfo, om_display and screenIndex are set through newInstance, which also
     * puts them in the arguments Bundle for onCreate to restore.
     */
    private CustomerDisplay customer;
    /**
     * Opened in initView. Each method here wraps its work in a non-exclusive transaction and ends
     * it in finally.
     */
    private SQLiteDatabase database;
    /**
     * Filled by getDisplay with at most one entry, the display whose code matches the customer's.
     * loadSummary uses that entry's IsAmount and getDisplay shows its Descr.
     */
    private List<OM_Display> lstDisplay;
    private List<OM_Summary> lstSummary;
    /**
     * Loaded by loadSummaryOther. checkResult, checkSendEmail and saveResult all read it, so it
     * must be loaded before any of them run.
     */
    private List<OM_SummaryOther> lstSummaryOther;
    private SummaryAdapter summaryAdapter;

    /**
     * The current session row. Its SessionNbr and SessionTime become the SessionNbr and VisitDate
     * of each tracking row inserted.
     */
    private SaveDataDisplay saveData;

    private SummaryOtherAdapter summaryOtherAdapter;

    private HistoryResultAdapter historyResultAdapter;

    /**
     * 1 sends a finished save to checkout and hides the customer-detail menu item. Any other value
     * calls checkNextStep and shows that item.
     */
    private int screenIndex;

    private List<HistoryResult> lstHistoryResults;
    private Customer customerInfo;
    /**
     * Active user from SettingsMy. Its code is the SalesmanCode of tracking rows and the prefix of
     * new session numbers.
     */
    private User user;
    /**
     * Only isLongTerm and insertLoc read this. loadSummary and getDisplay use the entries of
     * lstDisplay, not this field.
     */
    private OM_Display om_display;

    /**
     * The framework recreates fragments through this constructor. On recreation onCreate rebuilds
     * the state from the arguments Bundle.
     */
    public SummaryFragment() {
        // Required empty public constructor
    }

    /**
     * The values go into fields and into the Bundle, so callers must always build this fragment
     * through this factory.
     */
    public static SummaryFragment newInstance(CustomerDisplay customer, Customer customerInfo, OM_Display om_display, int screenIndex) {
        // Each object goes into the Bundle as a Gson JSON string, so it needs no Parcelable
        // support to survive recreation.
        SummaryFragment fragment = new SummaryFragment();

        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        args.putString("customerInfo", Utils.getGsonParser().toJson(customerInfo));
        args.putString("om_display", Utils.getGsonParser().toJson(om_display));
        args.putInt("screenIndex", screenIndex);
        fragment.setArguments(args);
        fragment.customer = customer;
        fragment.customerInfo = customerInfo;
        fragment.om_display = om_display;
        fragment.screenIndex = screenIndex;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu runs and can hide the host's menu items on this screen.
        setHasOptionsMenu(true);
        // A fragment built by newInstance already has customer set, so this branch runs only after
        // the framework recreated it with empty fields.
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), CustomerDisplay.class);
            customerInfo = Utils.getGsonParser().fromJson(getArguments().getString("customerInfo"), Customer.class);
            om_display = Utils.getGsonParser().fromJson(getArguments().getString("om_display"), OM_Display.class);
            screenIndex = getArguments().getInt("screenIndex");
        }
    }


    /**
     * Besides building the view, this sets the host's title and toolbar and replaces the back
     * handler. It therefore assumes the host is MainActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_display_summary, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Summary");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // isRequiredField always returns true, so pressing back always saves. isBack is
                // true, so the chain ends with onBackPressed instead of moving on.
                if (isRequiredField()) {
                    boolean isSendEmail = checkSendEmail();
                    saveResult(true, isSendEmail, false);
                }
            }
        });
        // Must run first: it binds the views, opens the database, loads the user and creates the
        // empty lstDisplay that later steps fill.
        initView(root);
        loadData();
        // Must come before loadSummary, which only sets its adapter when lstDisplay is non-empty.
        getDisplay();
        eventNext();
        loadSummary();
        loadSummaryOther();
        loadHistoryResult();
        // Needs both summary lists, and it sets tvResult before the save below reads it.
        checkResult();
        // Sets saveData, which saveDisplayTracking reads for the session number and visit time.
        createSessionNbr();
        // showDialog is true, so the result is stored as soon as the screen opens but
        // saveDisplayTracking returns before any navigation.
        saveResult(false, checkSendEmail(), true);
        return root;
    }

    /**
     * Loads earlier results for this customer, display and break code from the GetHistoryResult
     * query. The adapter is set in finally, so a failed query shows an empty or partial list and a
     * toast.
     */
    private void loadHistoryResult() {
        lstHistoryResults = new ArrayList<>();
        try {
            database.beginTransactionNonExclusive();
            // Each placeholder in the resource text is replaced with the value escaped by
            // quoteLiteral. A null code throws there, and the catch turns that into a toast.
            String sql = getString(R.string.GetHistoryResult)
                    .replace("@DisplayCode", quoteLiteral(customer.getDisplayCode()))
                    .replace("@DisplayBreakCode", quoteLiteral(customer.getDisplayBreakCode()))
                    .replace("@CustCode", quoteLiteral(customer.getCode()));
            Log.d("SummaryFragment", "sql query : " + sql);
            Cursor cursor = database.rawQuery(sql, null);

            // Rows are read by absolute position from 0 to getCount() - 1, one HistoryResult each.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                HistoryResult docEntity = new HistoryResult(
                        cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CycleNbr")),
                        cursor.getString(cursor.getColumnIndexOrThrow("StartDate")),
                        cursor.getString(cursor.getColumnIndexOrThrow("EndDate")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Result")));
                lstHistoryResults.add(docEntity);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
            Log.d("SummaryFragment", "sql error : " + e.getMessage());
        } finally {
            database.endTransaction();
            // Only hides the section. It stays visible, as initView left it, when at least one row
            // exists.
            if (lstHistoryResults.isEmpty()) {
                viewHistoryResult.setVisibility(View.GONE);
            }
            historyResultAdapter = new HistoryResultAdapter(getActivity(), lstHistoryResults);
            rcvHistoryResult.setAdapter(historyResultAdapter);
        }
    }

    /**
     * Reuses the last SaveValue row as the session if it is from today, otherwise clears the table
     * and starts a new session. The row is reused whatever customer or display it names.
     */
    private void createSessionNbr() {
        try {
            database.beginTransactionNonExclusive();
            String sql = "SELECT * FROM SaveValue";
            Cursor cursor = database.rawQuery(sql, null);

            // Each row overwrites saveData, so with several rows the last one read becomes the
            // session.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                saveData = new SaveDataDisplay(
                        cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CustCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("UserCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("SessionTime")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
            }
            cursor.close();
            // Compares only the day parts. A session stored on an earlier day clears the whole
            // table and sets saveData to null, which forces the insert below.
            if (saveData != null) {
                String convertDay = Utils.convertStringToDate(saveData.getSessionTime());
                String checkDay = Utils.getCurrentDay();
                if (!convertDay.equalsIgnoreCase(checkDay)) {
                    database.delete("SaveValue", null, null);
                    saveData = null;
                }
            }
            if (saveData == null) {
                // The session number is the user code, an underscore and Utils.getDayNBR(), so
                // user "U01" gets "U01_" followed by that value. SessionTime is Utils.getDay().
                saveData = new SaveDataDisplay(user.getUserCode() + "_" + Utils.getDayNBR(), customer.getCode(), customer.getCpnyCode(), user.getUserCode(), Utils.getDay(), customer.getDisplayCode(), customer.getDisplayBreakCode());
                ContentValues contentValues = new ContentValues();
                contentValues.put("SessionNbr", saveData.getSessionNbr());
                contentValues.put("CustCode", saveData.getCustCode());
                contentValues.put("CpnyCode", saveData.getCpnyCode());
                contentValues.put("UserCode", saveData.getUserCode());
                contentValues.put("SessionTime", saveData.getSessionTime());
                contentValues.put("DisplayCode", saveData.getDisplayCode());
                contentValues.put("DisplayBreakCode", saveData.getDisplayBreakCode());
                database.insert("SaveValue", null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the displays from the CheckDisplayCode query for this customer. After a forward
     * save, a non-empty list makes saveDisplayTracking ask whether to go on with that many
     * programs.
     */
    private List<OM_Display> isShowDialog() {
        List<OM_Display> lstDisplay = new ArrayList<>();
        try {
            database.beginTransactionNonExclusive();
            String sql = getString(R.string.CheckDisplayCode)
                    .replace("@CustCode", quoteLiteral(customer.getCode()));
            Log.d("SummaryFragment", "sql query : " + sql);
            Cursor cursor = database.rawQuery(sql, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                OM_Display docEntity = new OM_Display(
                        cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
                lstDisplay.add(docEntity);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
            Log.d("SummaryFragment", "sql error : " + e.getMessage());
        } finally {
            database.endTransaction();
            Log.d("SummaryFragment", "sql query temp size: " + lstDisplay.size());
            // Returning inside finally hands back whatever rows were collected, an empty list if
            // the query failed.
            return lstDisplay;
        }
    }

    /**
     * Loads the per-product rows for this display, customer and company. The adapter's amount flag
     * comes from the first lstDisplay entry, so getDisplay must have run.
     */
    private void loadSummary() {
        lstSummary = new ArrayList<>();
        try {
            database.beginTransactionNonExclusive();
            String sql = getString(R.string.GetSummary)
                    .replace("@DisplayCode", quoteLiteral(customer.getDisplayCode()))
                    .replace("@CustCode", quoteLiteral(customer.getCode()))
                    .replace("@CpnyCode", quoteLiteral(customer.getCpnyCode()));
            Log.d("SummaryFragment", "sql query : " + sql);
            Cursor cursor = database.rawQuery(sql, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                OM_Summary docEntity = new OM_Summary(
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
                        cursor.getString(cursor.getColumnIndexOrThrow("Result")));
                lstSummary.add(docEntity);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
            Log.d("SummaryFragment", "sql error : " + e.getMessage());
        } finally {
            database.endTransaction();
            Log.d("SummaryFragment", "list : " + lstSummary.size());
            // With no matching display, rcvProfit gets no adapter, but checkResult still reads
            // lstSummary.
            if (!lstDisplay.isEmpty()) {
                OM_Display om_display = lstDisplay.get(0);
                summaryAdapter = new SummaryAdapter(getActivity(), lstSummary, om_display.getIsAmount());
                rcvProfit.setAdapter(summaryAdapter);
            }
        }
    }

    /**
     * Loads the survey rows for this display and customer, rolls child failures up to their
     * parents, and binds them to rcvResult. The finally block runs even on failure, so the screen
     * shows whatever rows were read.
     */
    private void loadSummaryOther() {
        lstSummaryOther = new ArrayList<>();
        try {
            database.beginTransactionNonExclusive();
            String sql = getString(R.string.GetSummaryOther)
                    .replace("@DisplayCode", quoteLiteral(customer.getDisplayCode()))
                    .replace("@CustCode", quoteLiteral(customer.getCode()));
            Log.d("SummaryFragment", "sql query : " + sql);
            Cursor cursor = database.rawQuery(sql, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                OM_SummaryOther docEntity = new OM_SummaryOther(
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
                        cursor.getString(cursor.getColumnIndexOrThrow("ParentQuestCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("EmailConfirm")),
                        cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")),
                        cursor.getString(cursor.getColumnIndexOrThrow("AnswerCode")));
                lstSummaryOther.add(docEntity);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
            Log.d("SummaryFragment", "sql error : " + e.getMessage());
        } finally {
            database.endTransaction();
            Log.d("SummaryFragment", "list : " + lstSummaryOther.size());
            // mark each top-level non-YN question as FAIL when any of its child questions has result FAIL
            lstSummaryOther = getLstSummaryOther(lstSummaryOther);
            summaryOtherAdapter = new SummaryOtherAdapter(getActivity(), lstSummaryOther);
            rcvResult.setAdapter(summaryOtherAdapter);
        }
    }

    /**
     * Changes the rows in place and returns the same list. Only top-level rows, with an empty
     * parent and a type other than YN, are changed, and only from PASS to FAIL. For example, a
     * parent Q1 with children Q1a PASS and Q1b FAIL becomes FAIL. Failures spread only one level,
     * from direct children, so grandchildren count only through their own parent's stored result.
     */
    @NonNull
    private List<OM_SummaryOther> getLstSummaryOther(List<OM_SummaryOther> lstSummaryOther) {
        for (OM_SummaryOther other : lstSummaryOther) {
            if (!other.getQuestionType().equalsIgnoreCase("YN") && other.getParent().equalsIgnoreCase("")) {
                for (OM_SummaryOther childDocEntity : lstSummaryOther) {
                    // A parent matches its children by comparing their parent field with its
                    // question code, ignoring case. The inner break stops at the first failing
                    // child.
                    if (childDocEntity.getParent().equalsIgnoreCase(other.getQuestionCode()) && childDocEntity.getResult().equalsIgnoreCase("FAIL")) {
                        other.setResult("FAIL");
                        break;
                    }
                }
            }
        }
        return lstSummaryOther;
    }

    /**
     * Doubles each single quote, as SQL needs inside a quoted literal: A'B becomes A''B.
     */
    private static String quoteLiteral(String value) {
        return value.replace("'", "''");
    }

    /**
     * True when the display type is "O" in either case. checkResult then hides the result view.
     */
    private boolean isLongTerm() {
        return om_display.getDisplayType().equalsIgnoreCase("O");
    }

    /**
     * The overall result passes only when both checks pass. The product check looks only at rows
     * whose product name equals "Tổng Cộng". The survey check fails on any row with condition AND
     * and result FAIL, so other conditions never fail the result.
     */
    private void checkResult() {
        String isProfit = "PASS";
        for (OM_Summary summary : lstSummary) {
            if (summary.getProductName().equalsIgnoreCase("Tổng Cộng")) {
                if (summary.getResult().equalsIgnoreCase("FAIL")) {
                    isProfit = "FAIL";
                    break;
                }
            }
        }
        String otherResult = "PASS";
        for (OM_SummaryOther other : lstSummaryOther) {
            // Skips a row only when both condition and result are null.
            if (other.getQCondition() == null && other.getResult() == null) {
                continue;
            }
            if (other.getQCondition().equalsIgnoreCase("AND") && other.getResult().equalsIgnoreCase("FAIL")) {
                otherResult = "FAIL";
                break;
            }
        }
        // The fail label is set first and replaced only when both checks pass. saveDisplayTracking
        // maps this text to FAIL and any other text to PASS.
        tvResult.setText("Rớt");
        tvResult.setTextColor(getActivity().getResources().getColor(R.color.red500));
        if (otherResult.equalsIgnoreCase("PASS") && isProfit.equalsIgnoreCase("PASS")) {
            tvResult.setText("Đạt");
            tvResult.setTextColor(getActivity().getResources().getColor(R.color.green500));
        }

        viewResult.setVisibility(View.VISIBLE);
        // For long-term displays the view is hidden, but the label text is still set and still
        // decides the stored Result.
        if (isLongTerm()) {
            viewResult.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the displays for this customer and keeps only the first whose code matches the
     * customer's display code, so lstDisplay ends with zero or one entry. Its description fills
     * the scheme label.
     */
    private void getDisplay() {
        try {
            database.beginTransactionNonExclusive();
            String sql = getString(R.string.GetTableOM_DisplayWithDisplayCode)
                    .replace("@CustCode", quoteLiteral(customer.getCode()));
            Cursor cursor = database.rawQuery(sql, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                OM_Display docEntity = new OM_Display(
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Descr")),
                        cursor.getString(cursor.getColumnIndexOrThrow("SchemaNbr")),
                        cursor.getString(cursor.getColumnIndexOrThrow("IsAmount")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
                if (docEntity.getDisplayCode().equalsIgnoreCase(customer.getDisplayCode())) {
                    lstDisplay.add(docEntity);
                    break;
                }
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            if (lstDisplay.size() > 0) {
                OM_Display om_display = lstDisplay.get(0);
                tvScheme.setText(om_display.getDescr());
            }
        }
    }

    /**
     * Shows the customer as "code - name" with the phone below. With no customer the labels keep
     * their layout text.
     */
    private void loadData() {
        if (customer != null) {
            tvCustName.setText(customer.getCode() + " - " + customer.getCustName());
            tvCustPhoneNumber.setText(customer.getPhone());
        }
    }

    /**
     * With an email-worthy result the save waits for the confirm dialog, and "No" leaves the
     * screen unchanged with nothing saved. Otherwise it saves at once without email. isBack is
     * false, so after saving saveDisplayTracking chooses the next screen.
     */
    private void eventNext() {
        btnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (isRequiredField()) {
                    if (checkSendEmail()) {
                        YesNoDialog.newInstance("Thông báo", "Hệ thống sẽ tự động gửi mail thông tin cửa hiệu này đến quản lý. Bạn có muốn tiếp tục không?", new PopupInterface() {
                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void warnDialog() {

                            }

                            @Override
                            public void yesOption() {
                                saveResult(false, true, false);
                            }

                            @Override
                            public void noOption() {

                            }
                        }, "Đồng ý", "Hủy bỏ").show(getFragmentManager(), "YesNoDialog");
                    } else {
                        saveResult(false, false, false);
                    }
                }
            }
        });
    }

    /**
     * Always true in this code, so every check that calls it passes.
     */
    private boolean isRequiredField() {
        return true;
    }

    /**
     * True at the first survey row with EmailConfirm "1" and result PASS. It reads results after
     * the parent roll-up, since it runs only after loadSummaryOther.
     */
    private boolean checkSendEmail() {
        for (OM_SummaryOther other : lstSummaryOther) {
            if (other.getEmailConfirm().equalsIgnoreCase("1")) {
                if (other.getResult().equalsIgnoreCase("PASS")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes today's tracking rows for this customer, salesman, company and display code,
     * whatever their break code. The insert in saveDisplayTracking therefore replaces them instead
     * of adding a second row for the day.
     */
    private void deleteSummary(boolean isBack, boolean isSendEmail, boolean showDialog) {
        try {
            database.beginTransactionNonExclusive();
            // strftime reduces VisitDate to year-month-day text, so a row matches only when
            // Utils.getCurrentDay() returns that same form.
            String whereClause = "CustomerCode = ? AND SalesmanCode = ? AND CpnyCode = ?"
                    + " AND strftime('%Y-%m-%d', VisitDate) = ? AND DisplayCode = ?";
            String[] whereArgs = {
                    String.valueOf(customer.getCode()),
                    String.valueOf(user.getUserCode()),
                    String.valueOf(customer.getCpnyCode()),
                    String.valueOf(Utils.getCurrentDay()),
                    String.valueOf(customer.getDisplayCode())};
            database.delete("OM_DisplayTracking", whereClause, whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            // Called in finally, so the new row is inserted even if the delete failed.
            saveDisplayTracking(isBack, isSendEmail, showDialog);
        }
    }

    /**
     * First step of each save. It writes each survey row's Result, including rolled-up parent
     * failures, to the matching OM_DisplayTrackingSurvey row. deleteSummary then runs whether or
     * not the updates succeeded.
     */
    private void saveResult(boolean isBack, boolean isSendEmail, boolean showDialog) {
        try {
            database.beginTransactionNonExclusive();
            // Each row is matched by session, display, break code, customer, question and answer.
            // A row with no match updates nothing and raises no error.
            for (OM_SummaryOther other : lstSummaryOther) {
                String whereClause = "SessionNbr = ? AND DisplayCode = ? AND DisplayBreakCode  = ?"
                        + " AND CustomerCode = ? AND QuestionCode = ? AND AnswerCode = ?";
                String[] whereArgs = {
                        String.valueOf(other.getSessionNbr()),
                        String.valueOf(other.getDisplayCode()),
                        String.valueOf(other.getDisplayBreakCode()),
                        String.valueOf(other.getCustCode()),
                        String.valueOf(other.getQuestionCode()),
                        String.valueOf(other.getAnswerCode())};
                ContentValues contentValues = new ContentValues();
                contentValues.put("Result", other.getResult());
                database.update("OM_DisplayTrackingSurvey", contentValues, whereClause, whereArgs);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            deleteSummary(isBack, isSendEmail, showDialog);
        }
    }

    /**
     * Inserts today's tracking row with zero targets and actuals, IsSync "F" and Status "N". Then
     * it either stops (showDialog), goes back (isBack), or chooses the next screen from the
     * displays still listed for the customer.
     */
    private void saveDisplayTracking(boolean isBack, boolean isSendEmail, boolean showDialog) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues contentValues = new ContentValues();
            contentValues.put("SessionNbr", saveData.getSessionNbr());
            contentValues.put("CustomerCode", customer.getCode());
            contentValues.put("CpnyCode", customer.getCpnyCode());
            contentValues.put("SalesmanCode", user.getUserCode());
            // VisitDate is the session time, which createSessionNbr keeps to the current day.
            contentValues.put("VisitDate", saveData.getSessionTime());
            contentValues.put("DisplayCode", customer.getDisplayCode());
            contentValues.put("DisplayBreakCode", customer.getDisplayBreakCode());
            contentValues.put("Phone", edtPhone.getText().toString().trim());
            contentValues.put("QtyTarget", "0");
            contentValues.put("QtyActual", "0");
            contentValues.put("AmtTarget", "0");
            contentValues.put("AmtActual", "0");
            contentValues.put("FacingTarget", "0");
            contentValues.put("FacingActual", "0");
            contentValues.put("Note", "");
            contentValues.put("IsSync", "F");
            // A Boolean in ContentValues is stored by SQLite as 1 or 0.
            contentValues.put("EmailConfirm", isSendEmail);
            contentValues.put("Status", "N");
            contentValues.put("Result", tvResult.getText().toString().equalsIgnoreCase("Rớt") ? "FAIL" : "PASS");
            database.insert("OM_DisplayTracking", null, contentValues);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
            // The transaction is ended here because insertLoc opens its own transaction to write
            // the error to the Log table.
            database.endTransaction();
            insertLoc("saveDisplayPicsTracking", e.getMessage());
        } finally {
            // Guards against a second endTransaction after the catch block has already ended it.
            if (database.inTransaction()) {
                database.endTransaction();
            }
            // The save made when the screen opens stops here, so opening the summary never
            // navigates.
            if (showDialog)
                return;
            if (!isBack) {
                List<OM_Display> lstDisplay = isShowDialog();
                // With no displays left, screen 1 goes to checkout and any other screen moves to
                // the next step with "next".
                if (lstDisplay.isEmpty()) {
                    if (screenIndex == 1) {
                        ((MainActivity) getActivity()).onCheckoutSelected(customer);
                    } else {
                        ((MainActivity) getActivity()).checkNextStep(customerInfo, "next");
                    }
                } else {
                    int size = lstDisplay.size();
                    // The count in the message is the number of rows from isShowDialog.
                    YesNoDialog dialog = YesNoDialog.newInstance("Thông báo", "Có " + size + " chương trình trưng bày chưa được chấm. Bạn có muốn tiếp tục chấm không?", new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void warnDialog() {

                        }

                        @Override
                        public void yesOption() {
                            // Changes this fragment's own customer object as well as the one
                            // passed to the image-tracking screen.
                            customer.setDisplayCode("0");
                            ((MainActivity) getActivity()).onDisplayTrackingImageSelected(customer, customerInfo, screenIndex, "back");
                        }

                        @Override
                        public void noOption() {
                            ((MainActivity) getActivity()).onCheckoutSelected(customer);
                        }
                    }, "Tiếp tục", "Không");
                    dialog.show(getFragmentManager(), "YesNoDialog");
                }
            } else {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Writes an error row to the Log table keyed "custCode - displayCode - breakCode", using
     * om_display rather than the customer's codes. The row has IsSync "F" and IsSyncLog "T".
     */
    private void insertLoc(String Type, String Descr) {
        String LogTime = Utils.getDay();
        String Key = customer.getCode() + " - " + om_display.getDisplayCode() + " - " + om_display.getDisplayBreakCode();
        try {
            database.beginTransactionNonExclusive();
            ContentValues contentValues = new ContentValues();
            contentValues.put("CustCode", Key);
            contentValues.put("LogType", Type);
            contentValues.put("Descr", Descr);
            contentValues.put("LogTime", LogTime);
            contentValues.put("IMEINbr", "2");
            contentValues.put("IsSync", "F");
            contentValues.put("IsSyncLog", "T");
            database.insert("Log", null, contentValues);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }


    /**
     * ButterKnife must bind before any view is touched, and it also resets lstDisplay for
     * getDisplay to fill.
     */
    private void initView(View root) {
        ButterKnife.bind(this, root);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        user = SettingsMy.getActiveUser(getContext());
        lstDisplay = new ArrayList<>();
        viewHistoryResult.setVisibility(View.VISIBLE);
        // Each list gets its own LinearLayoutManager, since a layout manager can belong to only
        // one RecyclerView. Nested scrolling is off so the lists don't scroll on their own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rcvProfit.setLayoutManager(linearLayoutManager);
        rcvProfit.setItemAnimator(new DefaultItemAnimator());
        rcvProfit.setHasFixedSize(true);
        rcvProfit.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        linearLayoutManager1.setAutoMeasureEnabled(true);
        rcvResult.setLayoutManager(linearLayoutManager1);
        rcvResult.setItemAnimator(new DefaultItemAnimator());
        rcvResult.setHasFixedSize(true);
        rcvResult.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        linearLayoutManager2.setAutoMeasureEnabled(true);
        rcvHistoryResult.setLayoutManager(linearLayoutManager2);
        rcvHistoryResult.setItemAnimator(new DefaultItemAnimator());
        rcvHistoryResult.setHasFixedSize(true);
        rcvHistoryResult.setNestedScrollingEnabled(false);
    }

    /**
     * Hides the host's list and edit actions on this screen. The customer-detail item is shown
     * only when screenIndex is not 1.
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
        if (screenIndex != 1) {
            menu.findItem(R.id.action_cust_detail).setVisible(true);
            menu.findItem(R.id.action_cust_detail).setOnMenuItemClickListener(item -> {
                CustomerInfoForSeeDialogFragment.newInstance(customerInfo)
                        .show(getFragmentManager(), "CustomerInfoForSeeDialogFragment");
                // Returning false leaves the click unconsumed, so the normal menu handling still
                // runs after the dialog is shown.
                return false;
            });
        }
    }
}
