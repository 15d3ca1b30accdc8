/*
 * Shows the result and reward details for one display program of a customer, read from a local
 * SQLite database. newInstance hands in the customer and the selected display, and onCreateView
 * binds the views and sets up the host activity's toolbar. It then fills a spinner with that
 * display followed by the customer's other displays from a query. Each spinner selection calls
 * SetInfo, which runs two more queries keyed by customer code, display code and break code and
 * writes their columns into the text fields. The save button always reports the display passed to
 * newInstance, not the spinner's current choice, and every toolbar and save call casts the host to
 * MainActivity.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.DrugStore;
import com.evroro.dmsmms.entities.DrugStoreChild;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ResultSMSFragment extends Fragment {

    @BindView(R.id.btn_resultSMS_save)
    public Button btnSave;
    @BindView(R.id.tv_resultSMS_result)
    public TextView tvResult;
    @BindView(R.id.edt_resultSMS_SDT)
    public EditText edtPhone;
    @BindView(R.id.edt_resultSMS_status)
    public EditText edtStatus;
    @BindView(R.id.edt_resultSMS_reward)
    public EditText edtReward;
    @BindView(R.id.edt_resultSMS_rewardMethod)
    public EditText edtRewardMethod;
    @BindView(R.id.edt_resultSMS_rewardDate)
    public EditText edtRewardDate;
    @BindView(R.id.edt_resultSMS_rewardInvoice)
    public EditText edtRewardInvoice;
    @BindView(R.id.edt_resultSMS_rewardNote)
    public EditText edtRewardNote;
    @BindView(R.id.edt_resultSMS_status_image)
    public EditText edtResultImage;
    @BindView(R.id.edt_resultSMS_note_image)
    public TextView edtNoteImage;

    @BindView(R.id.spinner_resultSMS_display)
    public AppCompatSpinner spinnerDisplay;

    /**
     * The display passed to newInstance; it heads the spinner list, lends its customer and company
     * codes to the other entries, and is what save reports.
     */
    private DrugStoreChild displayTracking;
    private DrugStore customer;
    /**
     * The spinner adapter is filled from this list in the same order, so spinner position n is
     * entry n here.
     */
    private List<DrugStoreChild> lstDisplayTracking;
    private ArrayAdapter<DrugStoreChild> adapterDT;
    /**
     * Opened in initView and shared by GetListDisplayTracking and SetInfo, which each wrap their
     * reads in their own transaction.
     */
    SQLiteDatabase tmpDB;
    private User user;

    public ResultSMSFragment() {

    }

    /**
     * The values are stored in fields and, as JSON, in the bundle, which onCreate reads back after
     * a rebuild. Both must be non-null before onCreateView, which dereferences them.
     */
    public static ResultSMSFragment newInstance(DrugStore customer, DrugStoreChild displayTracking) {
        ResultSMSFragment fragment = new ResultSMSFragment();
        Bundle bundle = new Bundle();
        bundle.putString("customer", Utils.getGsonParser().toJson(customer));
        bundle.putString("displayTracking", Utils.getGsonParser().toJson(displayTracking));
        fragment.setArguments(bundle);
        fragment.customer = customer;
        fragment.displayTracking = displayTracking;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A fragment rebuilt by the system keeps only its arguments, so the JSON copies are parsed
        // back; after newInstance the fields are already set and parsing is skipped.
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), DrugStore.class);
            displayTracking = Utils.getGsonParser().fromJson(getArguments().getString("displayTracking"), DrugStoreChild.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before GetListDisplayTracking, since it binds spinnerDisplay and opens
        // tmpDB, both of which that method uses.
        View view = inflater.inflate(R.layout.fragment_result_s_m_s, container, false);
        initView(view);
        actionBar(view);
        GetListDisplayTracking();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_resultSMS_save)
    void onBtnSaveClick() {
        ((MainActivity) getActivity()).onReportDrugStoreDetail(displayTracking);
    }

    /**
     * Sets the title, hides the home icon, step view and bottom bar, shows the toolbar and back
     * control, and routes back taps to the activity's onBackPressed.
     */
    private void actionBar(View view) {
        ((MainActivity) getActivity()).txtTitle.setText("Chi tiết");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null for an id the menu lacks, so each of these six items must exist in
        // the menu the activity inflates or this line throws.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    private void initView(View view) {
        // Binding comes first so every annotated view field is set before any later step reads it.
        ButterKnife.bind(this, view);
        user = SettingsMy.getActiveUser(getActivity());
        tmpDB = Database.initDatabase(getActivity(), "dmsapollo.db");
    }

    void GetListDisplayTracking() {
        Cursor cursor = null;
        try {
            tmpDB.beginTransaction();
            // The current display comes first, followed by the customer's other displays
            lstDisplayTracking = new ArrayList<>();
            lstDisplayTracking.add(displayTracking);
            // The SQL comes from a string resource with an @CustCode placeholder; the code is
            // escaped and pasted in, so the template must wrap the placeholder in quotes itself.
            String sql = getString(R.string.GetListDisplayReportWithCustCode)
                    .replace("@CustCode", escapeSqlText(customer.getCustCode()));


            cursor = tmpDB.rawQuery(sql, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // Rows matching the head display's code, ignoring case, are skipped so it is not
                // listed twice; a null DisplayCode throws and leaves the list with the entries
                // added so far.
                if (cursor.getString(cursor.getColumnIndex("DisplayCode")).equalsIgnoreCase(displayTracking.getDisplayCode()))
                    continue;
                // Customer and company codes come from the head display, and every other field
                // comes from the current row.
                DrugStoreChild item = new DrugStoreChild(displayTracking.getCustCode()
                        ,displayTracking.getCpnyCode(),
                        cursor.getString(cursor.getColumnIndex("DisplayCode")),
                        cursor.getString(cursor.getColumnIndex("Descr")),
                        cursor.getString(cursor.getColumnIndex("Result")),
                        cursor.getString(cursor.getColumnIndex("DateCode")),
                        cursor.getString(cursor.getColumnIndex("Phone")),
                        cursor.getString(cursor.getColumnIndex("Status")),
                        cursor.getString(cursor.getColumnIndex("IsAmount")),
                        cursor.getString(cursor.getColumnIndex("Note")));
                item.setDisplayBreakCode(cursor.getString(cursor.getColumnIndex("DisplayBreakCode")));
                lstDisplayTracking.add(item);
            }
            cursor.close();
            tmpDB.setTransactionSuccessful();
        } catch (Exception ex) {
             // On any exception the transaction is still marked successful, and the partly filled
             // list reaches the spinner through the finally block.
             tmpDB.setTransactionSuccessful();
        } finally {
            tmpDB.endTransaction();
            if (cursor != null) cursor.close();

            // Built in finally so the spinner always gets at least the head entry, even when the
            // query fails.
            adapterDT = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line);
            adapterDT.addAll(lstDisplayTracking);
            spinnerDisplay.setAdapter(adapterDT);

            // A Spinner reports its initial selection once laid out, so SetInfo runs for position
            // 0 without an explicit call.
            spinnerDisplay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    SetInfo(lstDisplayTracking.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    void SetInfo(DrugStoreChild item) {
        Cursor cursor = null;
        try {
            // Case-insensitive "PASS" gives the green label and anything else the red one; a null
            // result throws into the catch, and no field is filled.
            if (item.getResult().equalsIgnoreCase("PASS")) {
                tvResult.setText("Đạt");
                tvResult.setTextColor(getActivity().getResources().getColor(R.color.green500));
            } else {
                tvResult.setText("Rớt");
                tvResult.setTextColor(getActivity().getResources().getColor(R.color.red500));
            }

            edtResultImage.setText(item.getStatus());
            edtNoteImage.setText(item.getNote());

            tmpDB.beginTransaction();

            String sqlGetPhone = getString(R.string.GetRewardTrackingInfoWithDisplayCode)
                    .replace("@CustCode", escapeSqlText(customer.getCustCode()))
                    .replace("@DisplayCode",escapeSqlText(item.getDisplayCode()))
                    .replace("@DisplayBreakCode",escapeSqlText(item.getDisplayBreakCode()));
            // Each row overwrites edtPhone, so only the last row's phone stays; with no rows the
            // field keeps the text from an earlier selection.
            Cursor cursorGetPhone = tmpDB.rawQuery(sqlGetPhone, null);

            for (int i = 0; i < cursorGetPhone.getCount(); i++) {
                cursorGetPhone.moveToPosition(i);
                edtPhone.setText(cursorGetPhone.getString(cursorGetPhone.getColumnIndex("Phone_Reward")));
            }
            cursorGetPhone.close();

            // This template uses @CustomerCode, not @CustCode, so its placeholder names differ
            // from the first query's.
            String sql = getString(R.string.GetRewardInfoWithDisplayCode)
                    .replace("@CustomerCode", escapeSqlText(customer.getCustCode()))
                    .replace("@DisplayCode",escapeSqlText(item.getDisplayCode()))
                    .replace("@DisplayBreakCode",escapeSqlText(item.getDisplayBreakCode()));
            cursor = tmpDB.rawQuery(sql, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // RewardAMT is parsed as a double before formatting; a non-numeric value throws
                // into the catch and leaves this row's later fields unset, and with no rows every
                // reward field keeps its previous text.
                edtReward.setText(Utils.formatCurrency(Double.parseDouble(cursor.getString(cursor.getColumnIndex("RewardAMT")))));
                edtRewardMethod.setText(cursor.getString(cursor.getColumnIndex("RewardMethod")));
                edtRewardDate.setText(cursor.getString(cursor.getColumnIndex("RewardDate")));
                edtRewardInvoice.setText(cursor.getString(cursor.getColumnIndex("RewardInvoice")));
                edtRewardNote.setText(cursor.getString(cursor.getColumnIndex("RewardNote")));
            }
            tmpDB.setTransactionSuccessful();
        } catch (Exception ex) {
             tmpDB.setTransactionSuccessful();
        } finally {
            tmpDB.endTransaction();
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, for example
     * "A'B" becomes "A''B"; a null value throws NullPointerException.
     */
    private static String escapeSqlText(String value) {
        return value.replace("'", "''");
    }
}
