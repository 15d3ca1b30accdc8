/*
 * Lists today's display programs from the local database and sends a tapped program to the next
 * screen. onCreateView sets up the shared toolbar, then initView opens the database and recycler.
 * loadData then runs the SQL stored in a string resource, with @Date bound through
 * rawQueryWithParams. On a tap, getCount reads the active salesman's budget for that program: zero
 * shows a warning, DisplayType "O" opens the customer list, and any other type opens the program
 * info screen.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.OM_Display;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.ListProgramInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ListProgramRecycleViewAdapter;
import com.evroro.dmsmms.ux.dialog.WarnDialog;

import java.util.ArrayList;
import java.util.List;

public class ListProgramDisplayFragment extends Fragment {

    /**
     * Filled by loadData and handed to the adapter, which is only created when this list is
     * non-empty.
     */
    private List<OM_Display> lstDisplay;
    private RecyclerView recycleview_customer;
    private SQLiteDatabase database;
    private ListProgramRecycleViewAdapter adapter;
    /**
     * Its company code and user code pick the budget row in getCount.
     */
    private User user;

    public static ListProgramDisplayFragment newInstance() {
        ListProgramDisplayFragment fragment = new ListProgramDisplayFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_program, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chọn CT để đăng kí");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            // The back control here calls the activity's onBackPressed.
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // initView must run first, because loadData uses lstDisplay, database and the recycler
        // that it creates.
        initView(view);
        loadData();
        return view;
    }

    private void loadData() {
        lstDisplay.clear();
        try {
            // A plain beginTransaction here; the finally block always ends it, even when the query
            // throws.
            database.beginTransaction();
            // The SQL text comes from the GetTableOM_Display3 string resource, and its @Date
            // placeholder is rewritten to a bound parameter.
            String query = getString(R.string.GetTableOM_Display3);
            Cursor cursor = rawQueryWithParams(query,
                    new String[]{"@Date"},
                    new String[]{String.valueOf(Utils.getCurrentDay())});
            // getColumnIndexOrThrow throws IllegalArgumentException if the resource query lacks a
            // column; the catch below shows that message as a toast.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                OM_Display item = new OM_Display();
                item.setDescr(cursor.getString(cursor.getColumnIndexOrThrow("Descr")));
                item.setDisplayCode(cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")));
                item.setCpnyCode(cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                item.setRegStartDate(cursor.getString(cursor.getColumnIndexOrThrow("RegStartDate")));
                item.setRegEndDate(cursor.getString(cursor.getColumnIndexOrThrow("RegEndDate")));
                item.setDisplayStartDate(cursor.getString(cursor.getColumnIndexOrThrow("DisplayStartDate")));
                item.setDisplayEndDate(cursor.getString(cursor.getColumnIndexOrThrow("DisplayEndDate")));
                item.setVideoInfo(cursor.getString(cursor.getColumnIndexOrThrow("VideoInfo")));
                item.setDisplayInfo(cursor.getString(cursor.getColumnIndexOrThrow("DisplayInfo")));
                item.setGroupCode(cursor.getString(cursor.getColumnIndexOrThrow("GroupCode")));
                item.setDisplayType(cursor.getString(cursor.getColumnIndexOrThrow("DisplayType")));
                lstDisplay.add(item);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // On failure the list keeps the rows read before the error, and the finally block
            // still builds the adapter from them.
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();

            // With no rows, no adapter is set, so on the first load the recycler stays without an
            // adapter and shows nothing.
            if (lstDisplay.size() > 0) {
                adapter = new ListProgramRecycleViewAdapter(getActivity(), lstDisplay, new ListProgramInterface() {
                    @Override
                    public void onProgram(OM_Display item) {
                        // Runs a fresh query and transaction on each tap, and the dialog or
                        // navigation below depends on its result.
                        int count = getCount(item.getDisplayCode());
                        if (count == 0) {
                            WarnDialog.newInstance("Thông báo", "Chương trình chưa được phân bổ suất, không thể đăng ký", new PopupInterface() {
                                @Override
                                public void yesOption() {

                                }

                                @Override
                                public void noOption() {

                                }

                                @Override
                                public void successDialog() {

                                }

                                @Override
                                public void warnDialog() {

                                }
                            }).show(getFragmentManager(), "WarnDialog");
                        } else {
                            // The type is compared ignoring letter case, so "o" also opens the
                            // customer list.
                            if (item.getDisplayType().equalsIgnoreCase("O")) {
                                ((MainActivity) getActivity()).onListCustSelected(item);
                            } else {
                                ((MainActivity) getActivity()).onProgramInfoSelected(item);
                            }
                        }

                    }
                });
                recycleview_customer.setAdapter(adapter);
            }
        }

    }

    // Budget allocated to the active salesman for the given display program
    private int getCount(String displayCode) {
        // Stays 0 when no row matches or the query throws; with several rows the last row's Budget
        // wins, because each pass overwrites count.
        int count = 0;
        try {
            database.beginTransaction();
            String query = getString(R.string.GetCountTargetSalesman);
            Cursor cursor = rawQueryWithParams(query,
                    new String[]{"@DisplayCode", "@CpnyCode", "@SalesmanCode"},
                    new String[]{String.valueOf(displayCode), String.valueOf(user.getCpnyCode()), String.valueOf(user.getUserCode())});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                count = cursor.getInt(cursor.getColumnIndexOrThrow("Budget"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        return count;
    }

    // Runs the query with each named placeholder bound as a parameter, in the order they appear
    private Cursor rawQueryWithParams(String query, String[] names, String[] values) {
        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        int pos = 0;
        // Scans left to right and checks names in array order at each position. For example, "a =
        // @DisplayCode and b = @CpnyCode" becomes "a = ? and b = ?" with args in that order, and a
        // name used twice gets two ? marks and its value twice. A name that is a prefix of another
        // listed name must come after it, or the longer placeholder is split.
        while (pos < query.length()) {
            int match = -1;
            for (int k = 0; k < names.length; k++) {
                if (query.startsWith(names[k], pos)) {
                    match = k;
                    break;
                }
            }
            if (match >= 0) {
                sql.append('?');
                args.add(values[match]);
                pos += names[match].length();
            } else {
                sql.append(query.charAt(pos));
                pos++;
            }
        }
        // The number of args equals the number of placeholders replaced, and any @text not listed
        // in names is passed to SQLite unchanged.
        return database.rawQuery(sql.toString(), args.toArray(new String[0]));
    }


    /**
     * Must run before loadData; the database file name matches the one used by
     * ListOrderInDaySalesmanFragment.
     */
    private void initView(View view) {
        lstDisplay = new ArrayList<>();
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        recycleview_customer = view.findViewById(R.id.recycleview_customer);
        recycleview_customer.setHasFixedSize(false);
        LinearLayoutManager layoutManagerSecond = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManagerSecond.setAutoMeasureEnabled(true);
        recycleview_customer.setLayoutManager(layoutManagerSecond);
        recycleview_customer.setItemAnimator(new DefaultItemAnimator());
        // This follows setHasFixedSize(false), and the later call wins, so the recycler ends up
        // fixed-size.
        recycleview_customer.setHasFixedSize(true);
    }

    /**
     * Needs setHasOptionsMenu(true) from onCreate; each listed id must exist in the menu, or
     * findItem returns null and setVisible throws.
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
