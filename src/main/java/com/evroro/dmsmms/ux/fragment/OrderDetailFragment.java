/*
 * Shows the lines of one saved order. A factory takes an Order or a CartItem, builds the header
 * text and the order code, and stores both in the arguments. onCreate reads them back.
 * onCreateView then sets up MainActivity's shared toolbar, opens the local database and calls
 * loadLines. loadLines reads the order's OrderDetail rows, each with its product name, and gives
 * the lines and a code-to-name map to the nested LineAdapter with no listener, so rows here do
 * nothing when tapped. OrderFragment reuses LineAdapter for its cart and passes a listener.
 */
package com.evroro.dmsmms.ux.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.CartItem;
import com.evroro.dmsmms.entities.CartItemDetail;
import com.evroro.dmsmms.entities.Order;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * The lines of one order (OrderDetail rows of the order code). Opened from a customer's recent
 * orders (Order) and from the salesman's orders of the day (CartItem).
 */
public class OrderDetailFragment extends Fragment {

    /**
     * The factories set these both as fields and in the arguments. onCreate reads them again from
     * the arguments, so they survive when the framework recreates the fragment and only the Bundle
     * is kept.
     */
    private String orderCode, header;
    private List<CartItemDetail> list;
    /**
     * Maps product code to name and is filled by loadLines. A line whose code has no Product row
     * is stored with a null name.
     */
    private Map<String, String> names;
    private RecyclerView recyclerViewLine;
    private TextView txtHeader;
    private SQLiteDatabase database;

    public static OrderDetailFragment newInstance(Order order) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(new Bundle());
        fragment.orderCode = order.getCode();
        fragment.header = "Mã đơn hàng: " + order.getCode() + "\nNgày đặt: " + order.getDate()
                + "\nThành tiền: " + Utils.formatCurrency(LineAdapter.toDouble(order.getAmount()));
        fragment.getArguments().putString("orderCode", fragment.orderCode);
        fragment.getArguments().putString("header", fragment.header);
        return fragment;
    }

    public static OrderDetailFragment newInstance(CartItem cartItem) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(new Bundle());
        fragment.orderCode = cartItem.getCode();
        // Unlike the Order header, this one also carries the customer name.
        fragment.header = "Mã đơn hàng: " + cartItem.getCode() + "\nKhách hàng: " + cartItem.getCustName() + "\nNgày đặt: " + cartItem.getOrderDate()
                + "\nThành tiền: " + Utils.formatCurrency(LineAdapter.toDouble(cartItem.getAmount()));
        fragment.getArguments().putString("orderCode", fragment.orderCode);
        fragment.getArguments().putString("header", fragment.header);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are set by both factories. The check only guards a fragment built without
        // them, which keeps the factory-set fields.
        if (getArguments() != null) {
            orderCode = getArguments().getString("orderCode");
            header = getArguments().getString("header");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chi tiết đơn hàng");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().onBackPressed();
            }
        });
        list = new ArrayList<>();
        names = new HashMap<>();
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        txtHeader = view.findViewById(R.id.txt_order_header);
        recyclerViewLine = view.findViewById(R.id.recycleview_order_line);
        recyclerViewLine.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The header is set before the query, so it shows even when loadLines fails.
        txtHeader.setText(header);
        loadLines();
        return view;
    }

    private void loadLines() {
        list.clear();
        try {
            // A non-exclusive transaction wraps the read and is ended in finally. If an exception
            // skips setTransactionSuccessful, it is rolled back, which changes nothing for a read.
            database.beginTransactionNonExclusive();
            // The correlated subquery with LIMIT 1 gives one name per line even if Product holds
            // several rows for a code, and NULL if it holds none. The order code is bound as a
            // parameter, not spliced into the SQL.
            Cursor cursor = database.rawQuery("SELECT d.ProductCode, (SELECT p.Name FROM Product p WHERE p.Code = d.ProductCode LIMIT 1) AS Name,"
                    + " d.Qty, d.QtyCS, d.QtyEA, d.Price, d.Amount FROM OrderDetail d WHERE d.OrderCode = ?", new String[]{String.valueOf(orderCode)});
            // Walks the rows by position: with getCount 3 it visits positions 0, 1 and 2.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                CartItemDetail line = new CartItemDetail();
                line.setProductCode(cursor.getString(cursor.getColumnIndexOrThrow("ProductCode")));
                // Quantities and price are read as strings, which is how CartItemDetail holds
                // them. Only Amount is read as a double, because LineAdapter formats it directly.
                line.setQty(cursor.getString(cursor.getColumnIndexOrThrow("Qty")));
                line.setQtyBox(cursor.getString(cursor.getColumnIndexOrThrow("QtyCS")));
                line.setQtyOdd(cursor.getString(cursor.getColumnIndexOrThrow("QtyEA")));
                line.setPrice(cursor.getString(cursor.getColumnIndexOrThrow("Price")));
                line.setAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("Amount")));
                names.put(line.getProductCode(), cursor.getString(cursor.getColumnIndexOrThrow("Name")));
                list.add(line);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Timber.e(e, "loadLines");
        } finally {
            database.endTransaction();
        }
        // The adapter is set after finally, so a failed read shows an empty list. The null
        // listener leaves the rows without click handlers.
        recyclerViewLine.setAdapter(new LineAdapter(list, names, null));
    }

    /**
     * setHasOptionsMenu(true) in onCreate makes the framework call this. It hides the activity's
     * menu items on this screen.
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

    /**
     * Order lines in the cart row layout: number, code and name, unit price, quantity as
     * boxes/odd units (total units), line amount. Shared with the order screen, whose rows open
     * the quantity dialog again.
     */
    public static class LineAdapter extends RecyclerView.Adapter<LineAdapter.ViewHolder> {

        /**
         * Receives the tapped line. OrderFragment uses it to reopen the quantity dialog for that
         * product.
         */
        public interface LineListener {
            void onLineSelected(CartItemDetail line);
        }

        /**
         * The list and names are held by reference, not copied. OrderFragment passes its live cart
         * list and calls notifyDataSetChanged after changing it.
         */
        private final List<CartItemDetail> list;
        private final Map<String, String> names;
        private final LineListener listener;

        public LineAdapter(List<CartItemDetail> list, Map<String, String> names, LineListener listener) {
            this.list = list;
            this.names = names;
            this.listener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cart, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final CartItemDetail line = list.get(position);
            // Row numbers are 1-based from the adapter position.
            holder.txtStt.setText(String.valueOf(position + 1));
            holder.txtCodeName.setText(line.getProductCode() + "\n" + names.get(line.getProductCode()));
            holder.txtStockPrice.setText(Utils.formatCurrency(toDouble(line.getPrice())));
            // Shows boxes/odd (total units). For example, QtyBox "2", QtyOdd "3" and Qty "27" show
            // as "2/3 (27)".
            holder.txtQty.setText(line.getQtyBox() + "/" + line.getQtyOdd() + " (" + line.getQty() + ")");
            holder.txtTotal.setText(Utils.formatCurrency(line.getAmount()));
            // The listener is the same for every row, so either all rows get a click handler or
            // none do.
            if (listener != null) {
                holder.itemView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        listener.onLineSelected(line);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Returns 0 for null or non-numeric text, since parseDouble's exceptions are caught. It
         * serves the unit price here and the amount in both factories.
         */
        private static double toDouble(String value) {
            try {
                return Double.parseDouble(value);
            } catch (Exception e) {
                return 0;
            }
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView txtStt, txtCodeName, txtStockPrice, txtQty, txtTotal;

            ViewHolder(View itemView) {
                super(itemView);
                txtStt = itemView.findViewById(R.id.txt_stt);
                txtCodeName = itemView.findViewById(R.id.txt_code_name);
                txtStockPrice = itemView.findViewById(R.id.txt_stock_price);
                txtQty = itemView.findViewById(R.id.txt_qty);
                txtTotal = itemView.findViewById(R.id.txt_total);
            }
        }
    }
}
