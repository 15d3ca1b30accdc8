/*
 * Shows a list of OM_Summary rows, each a product name and its target amount text, displayed as
 * the item returns them with no formatting.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.OM_Summary;

import java.util.List;

public class SaleTargetChildAdapter extends
        RecyclerView.Adapter<SaleTargetChildAdapter.ViewHolder> {

    private List<OM_Summary> list;
    private LayoutInflater layoutInflater;
    public Context context;

    public SaleTargetChildAdapter(final Context context, List<OM_Summary> items) {
        super();
        this.context = context;
        // Keeps the caller's list itself, so clear() empties the caller's list as well.
        this.list = items;
    }

    @NonNull
    @Override
    public SaleTargetChildAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The inflater is created from the first parent seen and then reused for every row.
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_display_sum, viewGroup, false);

        return new SaleTargetChildAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SaleTargetChildAdapter.ViewHolder viewHolder, int i) {
        OM_Summary item = getItem(i);
        viewHolder.bindContent(item);

        viewHolder.tvName.setText(item.getProductName());
        // The amount target is shown as given, with no number formatting.
        viewHolder.tvTarget.setText(item.getAmountTarget());
    }

    private OM_Summary getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Does not notify the RecyclerView; callers must refresh it themselves.
     */
    public void clear() {
        list.clear();
    }

    /**
     * A null list counts as empty instead of throwing.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private OM_Summary item;

        private TextView tvName;

        private TextView tvTarget;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTarget = itemView.findViewById(R.id.tv_target);
            tvName = itemView.findViewById(R.id.tv_product);
        }

        public void bindContent(OM_Summary item) {
            this.item = item;
        }
    }
}
