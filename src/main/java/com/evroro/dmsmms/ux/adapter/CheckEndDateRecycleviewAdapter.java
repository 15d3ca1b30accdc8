/*
 * Shows the lots of a stock product as numbered rows of expiry date and quantity, and reports row
 * taps and delete-icon taps to an EndDateInterface. Rows arrive only through addList, which
 * appends them. Each bind stores the lot in its holder, so the click listeners, made once per
 * holder, report the lot currently shown.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.StockProduct;
import com.evroro.dmsmms.interfaces.EndDateInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CheckEndDateRecycleviewAdapter extends RecyclerView.Adapter<CheckEndDateRecycleviewAdapter.ViewHolder> {

    public Context context;
    /**
     * Starts empty and is never reassigned, so it is not null; addList adds to it without removing
     * existing lots.
     */
    private List<StockProduct.Lot> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    private EndDateInterface endDateInterface;

    public CheckEndDateRecycleviewAdapter(Context context, EndDateInterface endDateInterface) {
        this.context = context;
        this.endDateInterface = endDateInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.item_check_end_date, parent, false);
        return new ViewHolder(v, endDateInterface);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final StockProduct.Lot item = getList(position);
        holder.bindContent(item);

        // Row numbers are 1-based: position 0 shows "1".
        holder.tvStt.setText(String.valueOf(position + 1));
        holder.tvDate.setText(item.getExpireDate());
        holder.tvQty.setText(item.getQty());
    }
    private StockProduct.Lot getList(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends the lots and refreshes every row. A null or empty list leaves the data unchanged and
     * only logs an error.
     */
    public void addList(List<StockProduct.Lot> banners) {
        if (banners != null && !banners.isEmpty()) {
            list.addAll(banners);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }

    /**
     * Empties the list without notifying the RecyclerView, so the rows already shown stay until a
     * later notify, such as the one a non-empty addList sends.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private StockProduct.Lot item;
        private TextView tvStt, tvDate, tvQty;
        private ImageView imDelete;

        public ViewHolder(View view, EndDateInterface endDateInterface) {
            super(view);

            tvStt = view.findViewById(R.id.tv_stt);
            tvDate = view.findViewById(R.id.tv_date);
            tvQty = view.findViewById(R.id.tv_qty);
            imDelete = view.findViewById(R.id.im_delete);

            // These listeners read item at click time, so they follow rebinding; until bindContent
            // runs, item is null.
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    endDateInterface.onDateSelected(item);
                }
            });
            imDelete.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    endDateInterface.onDeleteSelected(item);
                }
            });
        }

        public void bindContent(StockProduct.Lot item) {
            this.item = item;
        }
    }
}
