/*
 * Shows gift products as a numbered, read-only table, reusing the cart row layout. Each row prints
 * the serial number, code and name on two lines, the quantity, the promotion value in the price
 * column, and quantity times promotion as the total, both money values formatted by
 * Utils.formatCurrency6. The adapter holds the caller's list by reference and sets no click
 * handling.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.ProductGiftDisplay;
import com.evroro.dmsmms.utils.Utils;

import java.util.List;

public class GiftRecycleviewAdapter extends RecyclerView.Adapter<GiftRecycleviewAdapter.ViewHolder> {

    public Context context;
    private List<ProductGiftDisplay> list;
    private LayoutInflater layoutInflater;
    private Fragment fragment;

    public GiftRecycleviewAdapter(Context context, List<ProductGiftDisplay> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public GiftRecycleviewAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();

        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View itemView = layoutInflater.inflate(R.layout.item_cart, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ProductGiftDisplay groupCartDTO = getCart(position);
        holder.bindContent(groupCartDTO);

        // Serial numbers are one-based, so the row at position 0 shows 1.
        holder.txtStt.setText(String.valueOf(position + 1));
        String group = groupCartDTO.getProductCode() + "\n" + groupCartDTO.getProductName();
        holder.txtCodeName.setText(group);

        int cartTotalQuantity = groupCartDTO.getQty();
        holder.txtQty.setText(String.valueOf(cartTotalQuantity));

        // The total is computed before formatting: quantity 3 and promotion 2000 give 6000.
        String Total = Utils.formatCurrency6(groupCartDTO.getQty() * groupCartDTO.getPromotion());
        holder.txtTotal.setText(Total);

        String St = Utils.formatCurrency6(groupCartDTO.getPromotion());
        holder.txtStockPrice.setText(St);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStt;
        private TextView txtCodeName;
        private TextView txtStockPrice;
        private TextView txtQty;
        private TextView txtTotal;
        private ProductGiftDisplay cartItem;

        public ViewHolder(View itemView) {
            super(itemView);
            txtStt = (TextView) itemView.findViewById(R.id.txt_stt);
            txtCodeName = itemView.findViewById(R.id.txt_code_name);
            txtStockPrice = itemView.findViewById(R.id.txt_stock_price);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtTotal = itemView.findViewById(R.id.txt_total);
        }

        public void bindContent(ProductGiftDisplay cartItem) {
            this.cartItem = cartItem;

        }
    }

    private ProductGiftDisplay getCart(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the caller's list, which the adapter shares; it does not notify the adapter.
     */
    public void clear() {
        list.clear();
    }

    /**
     * A null list also counts as empty here.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }


}
