/*
 * Lists today's orders from the local SQLite database for the active user's salesman and customer
 * codes, and lets the user open, search or delete them. onCreateView sets up the shared
 * MainActivity toolbar. initView then creates the list, opens the database and configures the
 * RecyclerView. loadOrder fills the list and builds a fresh adapter each time it runs, and
 * eventSearch forwards typed text to that adapter's filter. A delete goes through a confirmation
 * dialog, then deleteOrderDetail and deleteOrder, then a success dialog whose callback reloads the
 * list; orders whose status is "true" get a warning instead of being deleted.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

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
import com.evroro.dmsmms.entities.CartItem;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.ReportOrderInterface;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ListOrderSalesmanRecycleviewAdapter;
import com.evroro.dmsmms.ux.dialog.SuccessDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.evroro.dmsmms.ux.dialog.YesNoDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class ListOrderInDaySalesmanFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerViewOrder;
    /**
     * Created once in initView and refilled in place by loadOrder; each new adapter receives this
     * same list object.
     */
    private List<CartItem> list;
    private Button btnAdd;
    private TextInputLayout searchInput;
    /**
     * Read once in onCreate; its user code and customer code are the two filters in loadOrder's
     * query.
     */
    private User user;
    private ListOrderSalesmanRecycleviewAdapter adapter;
    /**
     * Opened in initView; every read and delete in this class runs in its own transaction on this
     * handle.
     */
    private SQLiteDatabase database;


    /**
     * The Bundle is empty, so all state comes from the active user and the database, not from
     * arguments.
     */
    public static ListOrderInDaySalesmanFragment newInstance() {
        ListOrderInDaySalesmanFragment fragment = new ListOrderInDaySalesmanFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu is called and can hide the activity's shared menu
        // actions.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getActivity());

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_order_in_day_saleman, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Danh sách phiếu xuất kho");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            // The back control here goes to the home screen through MainActivity.onHomeSelected.
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onHomeSelected();
            }
        });
        // Order matters: initView must create list, database and recycler before loadOrder uses
        // them, and loadOrder must create the adapter before any keystroke reaches eventSearch's
        // listener.
        initView(view);
        loadOrder();
        eventSearch();
        return view;
    }

    private void eventSearch() {
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The adapter field is read on each keystroke, so after a reload the newest
                // adapter is the one filtered.
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Replaces the list with Order rows joined to their Customer, keeps only the user's salesman
     * and customer codes, and compares OrderDate cut to year-month-day with Utils.getCurrentDay(),
     * so a timestamp with a time part still matches on its date alone; rows come newest first.
     */
    private void loadOrder() {
        list.clear();
        try {
            // The finally block always ends this transaction, even when the query or a column read
            // throws.
            database.beginTransactionNonExclusive();
            String query = "select od.Code, c.Code as CustCode,od.CpnyCode, c.CustName,od.TotalQty, od.ShipDate, od.Amount,od.TxbAmt,od.TaxAmt,od.LineDisc,od.GroupDisc,od.OrigAmt,od.Note,od.OrderDate,od.IsSync from [Order] od\n" +
                    "        inner join Customer c on c.Code = od.CustCode\n" +
                    "        where od.Salesman = ?" +
                    " and od.CustCode = ?" +
                    " and strftime('%Y-%m-%d',OrderDate) = ?" +
                    " order by OrderDate desc";
            // String.valueOf turns a null code into the text "null" instead of passing null as a
            // bind argument, which rawQuery rejects.
            Cursor cursor = database.rawQuery(query, new String[]{
                    String.valueOf(user.getUserCode()),
                    String.valueOf(user.getCustomerCode()),
                    String.valueOf(Utils.getCurrentDay())});
            // Every row is read by absolute position, and every column, including amounts,
            // quantity and IsSync, is read as a string.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                CartItem item = new CartItem();
                item.setCode(cursor.getString(cursor.getColumnIndex("Code")));
                item.setCustCode(cursor.getString(cursor.getColumnIndex("CustCode")));
                item.setCpnyCode(cursor.getString(cursor.getColumnIndex("CpnyCode")));
                item.setCustName(cursor.getString(cursor.getColumnIndex("CustName")));
                item.setShipDate(cursor.getString(cursor.getColumnIndex("ShipDate")));
                item.setAmount(cursor.getString(cursor.getColumnIndex("Amount")));
                item.setTaxAmt(cursor.getString(cursor.getColumnIndex("TaxAmt")));
                item.setTxbAmt(cursor.getString(cursor.getColumnIndex("TxbAmt")));
                item.setOrigAmt(cursor.getString(cursor.getColumnIndex("OrigAmt")));
                item.setOrderDate(cursor.getString(cursor.getColumnIndex("OrderDate")));
                item.setLineDisc(cursor.getString(cursor.getColumnIndex("LineDisc")));
                item.setGroupDisc(cursor.getString(cursor.getColumnIndex("GroupDisc")));
                item.setNote(cursor.getString(cursor.getColumnIndex("Note")));
                item.setIsSync(cursor.getString(cursor.getColumnIndex("IsSync")));
                item.setTotalQty(cursor.getString(cursor.getColumnIndex("TotalQty")));

                list.add(item);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
        // A new adapter is made on every call; its callbacks open order detail, start a delete, or
        // do nothing for share.
        adapter = new ListOrderSalesmanRecycleviewAdapter(getActivity(), list, new ReportOrderInterface() {
            @Override
            public void onOrderSelected(CartItem cartItem) {
                ((MainActivity) getActivity()).onOrderDetailSalesmanSelected(cartItem);
            }

            @Override
            public void onDelete(final CartItem cartItem, String status) {

                // A status of "true" in any letter case blocks deletion; the warning's warnDialog
                // callback reloads the list.
                if (status.equalsIgnoreCase("true")) {
                    WarnDialog.newInstance("Thất bại", "Đơn hàng đã được đồng bộ, Bạn không thể xóa đơn hàng này", new PopupInterface() {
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
                            loadOrder();
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                } else {
                    // Only the yes option starts the two-step delete; the other callbacks do
                    // nothing.
                    YesNoDialog.newInstance("Xóa đơn hàng", "Bạn có chắc chắn muốn xóa đơn hàng này không", new PopupInterface() {
                        @Override
                        public void yesOption() {
                            deleteOrderDetail(cartItem.getCode());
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
                    }, "Đồng ý", "Hủy bỏ").show(getFragmentManager(), "YesNoDialog");

                }

            }

            @Override
            public void onShare(CartItem item) {

            }

        });
        recyclerViewOrder.setAdapter(adapter);
    }

    /**
     * Removes the order's detail rows by OrderCode in their own transaction. delete returns a row
     * count, which is never -1, so an order with zero detail rows still sets resultDetail to 1;
     * only an exception, shown as a toast, leaves it at 0.
     */
    private void deleteOrderDetail(String code) {
        int resultDetail = 0;
        try {
            database.beginTransactionNonExclusive();
            resultDetail = database.delete("[OrderDetail]", "OrderCode = ?", new String[]{String.valueOf(code)}) != -1 ? 1 : 0;
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        // The order itself is removed next, only when the detail delete succeeded
        if (resultDetail > 0) {
            deleteOrder(code);
        }
    }

    /**
     * Removes the Order row by Code in a separate transaction, with the same count check as
     * deleteOrderDetail. On success a dialog is shown whose callback empties and refreshes the
     * adapter before reloading from the database.
     */
    private void deleteOrder(String code) {
        int resultDetail = 0;
        try {
            database.beginTransactionNonExclusive();
            resultDetail = database.delete("[Order]", "Code = ?", new String[]{String.valueOf(code)}) != -1 ? 1 : 0;
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        if (resultDetail > 0) {
            SuccessDialog.newInstance("Xóa thành công", new PopupInterface() {
                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void successDialog() {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    loadOrder();
                }

                @Override
                public void warnDialog() {

                }
            }).show(getFragmentManager(), "SuccessDialog");
        }
    }


    /**
     * Must run before loadOrder, which clears the list and queries through the database created
     * here.
     */
    private void initView(View view) {
        list = new ArrayList<>();
        btnAdd = view.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        searchInput = view.findViewById(R.id.search_input);
        // The same database file name is opened by ListProgramDisplayFragment.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        recyclerViewOrder = view.findViewById(R.id.recycleview_order);
        recyclerViewOrder.setHasFixedSize(false);
        LinearLayoutManager layoutManagerSecond = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManagerSecond.setAutoMeasureEnabled(true);
        recyclerViewOrder.setLayoutManager(layoutManagerSecond);
        recyclerViewOrder.setItemAnimator(new DefaultItemAnimator());
        // This call comes after setHasFixedSize(false), and the later call wins, so the recycler
        // ends up fixed-size.
        recyclerViewOrder.setHasFixedSize(true);
    }

    /**
     * Hides the activity's shared actions on this screen; each id must exist in the inflated menu,
     * or findItem returns null and setVisible throws.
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


    @Override
    public void onClick(View view) {
        // btn_add is the only view given this listener, in initView, and it opens the van-sale
        // order screen.
        switch (view.getId()) {
            case R.id.btn_add:
                ((MainActivity) getActivity()).onOrderVanSaleSelected();
                break;
        }
    }
}
