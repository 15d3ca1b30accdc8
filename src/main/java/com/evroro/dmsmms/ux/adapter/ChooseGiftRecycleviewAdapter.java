/*
 * Lists gift products with an editable quantity per row and reports each typed quantity to a
 * GiftInterface. Rows come only from addCart, which appends to the adapter's own list. Binding
 * fills in the code, name and formatted promotion value. It then restores any quantity already
 * chosen, found in GlobaDataHolder's product-gift list by matching the product code
 * case-insensitively. Each holder's text watcher writes into whichever gift was bound last, so a
 * row must be bound before its field text is set.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.GlobaDataHolder;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.ProductGiftDisplay;
import com.evroro.dmsmms.interfaces.GiftInterface;
import com.evroro.dmsmms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChooseGiftRecycleviewAdapter extends RecyclerView.Adapter<ChooseGiftRecycleviewAdapter.ViewHolder> {

    /**
     * Starts empty and changes only through addCart and clear.
     */
    private List<ProductGiftDisplay> list = new ArrayList<>();

    public Context context;

    private Fragment fragment;

    private LayoutInflater layoutInflater;

    private GiftInterface giftInterface;


    public ChooseGiftRecycleviewAdapter(Context context, GiftInterface giftInterface) {
        this.context = context;
        this.giftInterface = giftInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_gift, parent, false);
        // The interface is handed to the holder because the text watcher is attached once, when
        // the holder is created, and reports through it.
        return new ViewHolder(view, giftInterface);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ProductGiftDisplay gift = getCart(position);
        // This must run before the setText calls below. The watcher fires on those calls and would
        // otherwise update the gift of the row this holder showed previously.
        holder.bindContent(gift);
        holder.tvStt.setText(String.valueOf(position + 1));

        holder.tvCode.setText(gift.getProductCode() + "\n" + gift.getProductName());

        holder.tvPoint.setText(Utils.formatCurrency1(gift.getPromotion()));

        // Restore the quantity already chosen for this product, if any
        holder.edtQuantity.setText("");
        // The first matching code wins. With no match the field stays empty, which the watcher
        // ignores, and the gift keeps its own quantity. A match sets text such as "4", which fires
        // the watcher, so the restored quantity is reported through onQty again on every bind.
        for (ProductGiftDisplay g : GlobaDataHolder.getGlobaDataHolder().getProductGiftList()) {
            if (g.getProductCode().equalsIgnoreCase(gift.getProductCode())) {
                holder.edtQuantity.setText(g.getQty() + "");
                gift.setQty(g.getQty());
                break;
            }
        }


    }

    private ProductGiftDisplay getCart(int i) {
        return list.get(i);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Does not notify the adapter; the caller must refresh.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return this.list == null || this.list.isEmpty();
    }

    /**
     * A null or empty argument only logs an error and leaves the rows unchanged. Otherwise the
     * items are appended without any duplicate check and all rows are redrawn.
     */
    public void addCart(List<ProductGiftDisplay> banners) {
        if (banners == null || banners.isEmpty()) {
            Timber.e("Adding empty banner list.");
        } else {
            list.addAll(banners);
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStt, tvCode;
        public EditText edtQuantity;
        private TextView tvPoint;
        private ProductGiftDisplay gift;

        public ViewHolder(View itemView, GiftInterface giftInterface) {
            super(itemView);

            tvStt = (TextView) itemView.findViewById(R.id.tv_stt);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code);
            edtQuantity = (EditText) itemView.findViewById(R.id.edt_quantity);
            tvPoint = (TextView) itemView.findViewById(R.id.tv_point);

            // Attached once per holder, so a recycled holder never gathers extra listeners; it
            // just follows the gift set by bindContent.
            edtQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text is ignored, so clearing the field keeps the previous quantity.
                    // Text that is not a whole number within int range, e.g. "3000000000", is
                    // logged and ignored.
                    if (!s.toString().isEmpty()) {
                        try {
                            gift.setQty(Integer.parseInt(s.toString()));
                            // Fires on every edit that parses. Typing "12" reports 1 and then 12.
                            giftInterface.onQty(gift);
                        } catch (NumberFormatException e) {
                            Timber.e(e, "Invalid gift quantity.");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }

        public void bindContent(ProductGiftDisplay gift) {
            this.gift = gift;
        }
    }
}
