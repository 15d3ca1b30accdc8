/*
 * Shows a confirmation screen for registering a list of customers to one display program, then
 * writes the registrations to the local SQLite database and hands off to a sync. The program and
 * the customer list arrive through newInstance. The customers are drawn in a paged RecyclerView
 * that grows by twenty rows each time the outer scroll view reaches its bottom, and a customer's
 * level can be changed in place. Confirming runs a fixed chain: read the approval setting, insert
 * sync rows, insert customer rows, optionally insert tracking rows, then sync or return home. Each
 * database step opens and ends its own transaction.
 */
package com.evroro.dmsmms.ux.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.CustomerDisplay;
import com.evroro.dmsmms.entities.CustomerRegister;
import com.evroro.dmsmms.entities.DisplayProgram;
import com.evroro.dmsmms.entities.OM_Display;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.CustomerInterface1;
import com.evroro.dmsmms.interfaces.LevelInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ListRegisterProgramAdapter;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.dialog.YesNoDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Depends on MainActivity as its host, since onCreateView and createSyncData cast getActivity() to
 * it to reach its toolbar widgets and navigation.
 */
public class ConfirmRegisterProgramFragment extends Fragment {

    @BindView(R.id.recycleview_customer)
    public RecyclerView rcvCustomer;
    @BindView(R.id.btn_register)
    public Button btnRegister;
    @BindView(R.id.tv_program)
    public TextView tvProgram;
    @BindView(R.id.tv_number)
    public TextView tvNumber;

    /**
     * Opened in initView and used by every query and insert; each method wraps its own work in a
     * separate begin/end transaction pair.
     */
    private SQLiteDatabase database;
    /**
     * Full list passed to newInstance; every insert method iterates this list, so all customers
     * are saved, not only the rows loaded into the view so far.
     */
    private List<CustomerRegister> customerRegisters;
    /**
     * After setCustomer runs, this points at the same list as customerRegisters and is the source
     * that paging copies rows from.
     */
    private List<CustomerRegister> listDisplay;
    /**
     * The list handed to the adapter: the same object as listDisplay when there are at most 20
     * entries, otherwise a growing copy of its first rows.
     */
    private List<CustomerRegister> listFilter;
    private ListRegisterProgramAdapter adapter;
    private User user;
    private NestedScrollView nestScrollview;
    private OM_Display om_display;

    /**
     * Both values are stored twice: as JSON strings in the arguments, which survive the fragment
     * being recreated, and directly in the fields, so an instance used straight away needs no
     * parsing.
     */
    public static ConfirmRegisterProgramFragment newInstance(OM_Display om_display, List<CustomerRegister> customerRegisters) {
        ConfirmRegisterProgramFragment fragment = new ConfirmRegisterProgramFragment();
        Bundle args = new Bundle();
        args.putString("om_display", Utils.getGsonParser().toJson(om_display));
        args.putString("customerRegisters", Utils.getGsonParser().toJson(customerRegisters));
        fragment.setArguments(args);
        fragment.om_display = om_display;
        fragment.customerRegisters = customerRegisters;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onPrepareOptionsMenu below to be called.
        setHasOptionsMenu(true);
        // The fields are null only when the fragment was recreated through its no-argument
        // constructor, so the values are then rebuilt from the JSON arguments; the TypeToken keeps
        // the list's element type for Gson.
        if (om_display == null && getArguments() != null) {
            om_display = Utils.getGsonParser().fromJson(getArguments().getString("om_display"), OM_Display.class);
            customerRegisters = Utils.getGsonParser().fromJson(getArguments().getString("customerRegisters"),
                    new TypeToken<List<CustomerRegister>>(){}.getType());
        }
        // The active user supplies the company code, salesman code and name that saveData writes
        // into the sync rows.
        user = SettingsMy.getActiveUser(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reconfigures the host's shared toolbar for this screen: fixed title and back arrow
        // shown; home icon, step indicator and bottom bar hidden; the back area forwards to the
        // activity's back handling.
        View rootView =  inflater.inflate(R.layout.fragment_confirm_register_program, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Xác nhận danh sách đăng ký");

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

        // initView must run first: it binds the views with ButterKnife and opens the database, and
        // setData and setCustomer both use those views.
        initView(rootView);
        setData();
        setCustomer(customerRegisters);
        return rootView;
    }

    private void setData() {
        // Shows the total number of customers being registered, not only the rows loaded into the
        // list.
        tvNumber.setText(String.valueOf(customerRegisters.size()));
        tvProgram.setText(om_display.getDescr());
    }

    private int getCount() {
        int i = 0;
        int count = 0;
        try
        {
            database.beginTransaction();
            String selectCust = getString(R.string.GetCountTargetSalesman).replace("@DisplayCode", "?1")
                    .replace("@CpnyCode", "?2").replace("@SalesmanCode", "?3");
            Cursor cursor = database.rawQuery(selectCust, new String[]{
                    String.valueOf(om_display.getDisplayCode()),
                    String.valueOf(user.getCpnyCode()),
                    String.valueOf(user.getUserCode())});
            while (i < cursor.getCount())
            {
                cursor.moveToPosition(i);
                count = cursor.getInt(cursor.getColumnIndexOrThrow("Budget"));
                i++;
            }
            database.setTransactionSuccessful();
            cursor.close();
        }
        catch (Exception exe)
        {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, exe.getMessage(), MsgUtils.ToastLength.LONG);
        }
        finally
        {
            database.endTransaction();
        }
        return count;
    }

    private int getTotalCustegisterDy() {
        int i = 0;
        int result = 0;
        try
        {
            database.beginTransaction();
            String sql = getString(R.string.GetCountCustRegisterDy).replace("@DisplayCode", "?1");
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(om_display.getDisplayCode())});
            while (i < cursor.getCount())
            {
                cursor.moveToPosition(i);
                result = cursor.getInt(cursor.getColumnIndexOrThrow("Count"));
                i++;
            }
            database.setTransactionSuccessful();
            cursor.close();
        }
        catch (Exception e)
        {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        }
        finally
        {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Example with 45 customers: listFilter starts as a copy of the first 20, and the scroll
     * listener later grows it to 40 and then 45. With 20 or fewer, listFilter is the same list as
     * listDisplay, so the size check in the listener never appends anything.
     */
    private void setCustomer(List<CustomerRegister> customerInfo) {
        this.listDisplay = customerInfo;
        if (listDisplay.size() > 20) {
            // A new ArrayList is needed because subList is a view, and adding to that view would
            // insert into listDisplay itself.
            listFilter = new ArrayList<CustomerRegister>(listDisplay.subList(0, 20));
        } else {
            listFilter = listDisplay;
        }

        adapter = new ListRegisterProgramAdapter(getActivity(), listFilter, false, new CustomerInterface1() {
            @Override
            public void onCheckinCustomerSelected(CustomerDisplay customerDisplay) {

            }

            @Override
            public void onCustomerSelected(Customer customerInfo) {

            }

            @Override
            public void onChangeLevel(CustomerRegister customer) {
                // Opens a level picker dialog; the chosen level's description and break code are
                // written onto the customer object passed in, and a full refresh redraws the list
                // since no row position is known here.
                ChooseLevelFragment.newInstance(customer, new LevelInterface() {
                    @Override
                    public void onLevel(DisplayProgram level) {
                        customer.setLevel(level.getDescr());
                        customer.setDisplayBreakCode(level.getDisplayBreakCode());
                        adapter.notifyDataSetChanged();
                    }
                }).show(getFragmentManager(), "ChooseLevelFragment");
            }

            @Override
            public void onDeleted(CustomerRegister customer) {

            }
        });
        rcvCustomer.setAdapter(adapter);

    }

    private void initView(View v) {
        listDisplay = new ArrayList<>();
        ButterKnife.bind(this, v);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        rcvCustomer.setHasFixedSize(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Lets the list measure its full content height, which it needs inside a NestedScrollView
        // where the outer view does the scrolling.
        mLayoutManager.setAutoMeasureEnabled(true);
        rcvCustomer.setLayoutManager(mLayoutManager);
        rcvCustomer.setItemAnimator(new DefaultItemAnimator());
        rcvCustomer.setHasFixedSize(true);

        nestScrollview = v.findViewById(R.id.nest_scrollview);
        // With nested scrolling off, the RecyclerView does not scroll on its own and all scrolling
        // happens in nestScrollview, so the listener below sees every scroll.
        rcvCustomer.setNestedScrollingEnabled(false);
        // Load the next page of customers once the scroll view reaches its bottom
        nestScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll view's last child holds the content, and diff is how far its bottom
                // lies below the visible area. Example: content bottom 2000, view height 800,
                // scrollY 1200 gives 0, the exact end, which triggers a load.
                View view = (View) nestScrollview.getChildAt(nestScrollview.getChildCount() - 1);

                int diff = (view.getBottom() - (nestScrollview.getHeight() + nestScrollview
                        .getScrollY()));

                if (diff == 0) {
                    // Posting with zero delay runs the append after the current scroll callback
                    // returns, on the thread whose looper created the Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listFilter.size() < listDisplay.size()) {
                                // Appends a full page of 20 when at least that many remain,
                                // otherwise the remainder; both branches stop at or before
                                // listDisplay.size(), so get(i) stays in range.
                                if (listDisplay.size() - listFilter.size() >= 20) {
                                    int end = listFilter.size() + 20;
                                    for (int i = listFilter.size(); i < end; i++) {
                                        listFilter.add(listDisplay.get(i));
                                    }
                                } else {
                                    int end = listDisplay.size();
                                    for (int i = listFilter.size(); i < end; i++) {
                                        listFilter.add(listDisplay.get(i));
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }, 0);
                }
            }
        });
    }


    @OnClick(R.id.btn_register)
    void onBtnRegisterClick() {
        // An empty list opens no dialog, so nothing is written.
        if (!customerRegisters.isEmpty()) {
            showDialogConfirm();
        }
    }

    /**
     * First step of the save chain started from the confirmation dialog. It reads the approval
     * setting once and passes it down, so every table gets the same Status. It writes one
     * OM_DisplayCustSync row per customer with IsSync set to F, then calls insertCust from the
     * finally block, so the chain continues even when these inserts were rolled back.
     */
    private void saveData() {
        boolean isConfirm = isApproveRegCust();
        try {
            // An immediate, non-exclusive transaction: other connections may still read while the
            // inserts run, and all rows commit together or none do.
            database.beginTransactionNonExclusive();

            for (int i = 0; i < customerRegisters.size(); i++) {
                CustomerRegister customerRegister = customerRegisters.get(i);
                ContentValues valuesDispCustSync = new ContentValues();
                valuesDispCustSync.put("CpnyCode", user.getCpnyCode());
                valuesDispCustSync.put("CustCode", customerRegister.getCode());
                valuesDispCustSync.put("DisplayCode", customerRegister.getDisplayCode());
                valuesDispCustSync.put("DisplayBreakCode", customerRegister.getDisplayBreakCode());
                valuesDispCustSync.put("Budget", customerRegister.getBudget());
                valuesDispCustSync.put("RegisDate", Utils.getDay());
                valuesDispCustSync.put("SalesmanCode", user.getUserCode());
                valuesDispCustSync.put("SalesmanName", user.getName());
                valuesDispCustSync.put("IsSync", "F");
                // Status is 0 when the approval setting is found and 1 otherwise; insertCust
                // writes the same mapping.
                valuesDispCustSync.put("Status", isConfirm ? "0" : "1");
                database.insert("OM_DisplayCustSync", null, valuesDispCustSync);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            insertCust(isConfirm);
        }
    }

    /**
     * Runs only when no approval setting was found. Adds one CustomerDisplayTracking row per
     * customer, spanning the program's start and end dates, then continues to the sync.
     */
    private void insertListCustomerDisplayTracking() {

        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < customerRegisters.size(); i++) {
                CustomerRegister customerRegister = customerRegisters.get(i);
                ContentValues values = new ContentValues();
                values.put("CustCode", customerRegister.getCode());
                values.put("DisplayCode", customerRegister.getDisplayCode());
                values.put("Status", "False");
                values.put("FromDate", om_display.getDisplayStartDate());
                values.put("ToDate", om_display.getDisplayEndDate());
                values.put("Unsuccess", "0");
                database.insert("CustomerDisplayTracking", null, values);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
        } finally {
            // An exception above rolls the inserts back without any message, and the chain still
            // moves on to createSyncData.
            database.endTransaction();
            createSyncData();

        }
    }

    /**
     * Returns true when at least one Configurations row has code ApproveRegCust with VarInt 1. The
     * loop only walks the cursor, so i ends equal to the row count; if the query throws, i stays 0
     * and the result is false after a toast.
     */
    private boolean isApproveRegCust() {
        int i = 0;
        try {
            database.beginTransactionNonExclusive();

            Cursor cursor = database.rawQuery("SELECT * FROM Configurations WHERE Code = 'ApproveRegCust' AND VarInt = '1'", null);
            while (i < cursor.getCount()) {
                cursor.moveToPosition(i);
                i++;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }finally {
            database.endTransaction();
        }
        return i <= 0 ? false : true;
    }

    /**
     * Second step: one OM_DisplayCust row per customer, taking the company code from each
     * registration rather than from the user. Its finally block chooses the next step: tracking
     * rows and then the sync when the setting was absent, the sync directly when it was present.
     */
    private void insertCust(boolean isConfirm) {
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < customerRegisters.size(); i++) {
                CustomerRegister customerRegister = customerRegisters.get(i);
                ContentValues valuesDispCust = new ContentValues();
                valuesDispCust.put("CpnyCode", customerRegister.getCpnyCode());
                valuesDispCust.put("CustCode", customerRegister.getCode());
                valuesDispCust.put("DisplayCode", customerRegister.getDisplayCode());
                valuesDispCust.put("DisplayBreakCode", customerRegister.getDisplayBreakCode());
                valuesDispCust.put("Budget", customerRegister.getBudget());
                valuesDispCust.put("RegisDate", Utils.getDay());
                valuesDispCust.put("Status", isConfirm ? "0" : "1");
                database.insert("OM_DisplayCust", null, valuesDispCust);
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();

            if (!isConfirm) {
                insertListCustomerDisplayTracking();
            } else {
                createSyncData();
            }

        }
    }

    private void showDialogConfirm() {
        // Only the yes answer has an effect, starting saveData; the other callbacks do nothing, so
        // nothing is saved.
        YesNoDialog yesNoDialog = YesNoDialog.newInstance("Thông báo", "Bạn đã chắc chắn sẽ về danh sách này chưa?", new PopupInterface() {
            @Override
            public void successDialog() {

            }

            @Override
            public void warnDialog() {

            }

            @Override
            public void yesOption() {
                saveData();
            }

            @Override
            public void noOption() {

            }
        }, "Chắc chắn", "Chưa");
        yesNoDialog.show(getFragmentManager(), "YesNoDialog");
    }

    /**
     * Last step of the chain. With a network connection it shows the sync progress dialog and
     * returns home whether the sync succeeds or fails; without one it returns home at once,
     * leaving the new rows only in the local database.
     */
    private void createSyncData() {
        if (Utils.checkNetwork(getActivity())) {
            ProgressSyncDialog syncProductDialog = ProgressSyncDialog.newInstance(false, "4",new SyncInterface() {
                @Override
                public void onSyncSuccess() {
                    ((MainActivity) getActivity()).onHomeSelected();
                }

                @Override
                public void onSyncFail() {
                    ((MainActivity) getActivity()).onHomeSelected();
                }
            });
            syncProductDialog.show(getFragmentManager(), "ProgressSyncDialog");
        } else {
            ((MainActivity) getActivity()).onHomeSelected();
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Hides six actions so that none of them show while this screen is active.
        MenuItem aadd_customer = menu.findItem(R.id.action_add_customer);
        aadd_customer.setVisible(false);
        MenuItem action_refresh = menu.findItem(R.id.action_refresh);
        action_refresh.setVisible(false);
        MenuItem action_setting = menu.findItem(R.id.action_setting);
        action_setting.setVisible(false);
        MenuItem action_edit = menu.findItem(R.id.action_edit);
        action_edit.setVisible(false);
        MenuItem action_delete = menu.findItem(R.id.action_delete);
        action_delete.setVisible(false);
        MenuItem action_synced = menu.findItem(R.id.action_synced);
        action_synced.setVisible(false);

    }

}
