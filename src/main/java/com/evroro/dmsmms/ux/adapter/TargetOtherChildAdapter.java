/*
 * Lists OM_SummaryOther items as plain rows showing each item's content and target text exactly as
 * stored, with no formatting, styling or click handling.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.OM_SummaryOther;

import java.util.List;

public class TargetOtherChildAdapter extends RecyclerView.Adapter<TargetOtherChildAdapter.ViewHolder> {

    public Context context;
    private List<OM_SummaryOther> list;
    private LayoutInflater layoutInflater;

    public TargetOtherChildAdapter(Context context, List<OM_SummaryOther> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The inflater is built from the first parent's context and reused for every later row.
        // attachToRoot is false because the RecyclerView attaches the row itself.
        if (this.layoutInflater == null) {
            this.layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = this.layoutInflater.inflate(R.layout.item_display_sum_other, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OM_SummaryOther item = getItem(position);
        holder.bindContent(item);
        // Content goes into the view with id tv_product, which this holder calls tvName.
        holder.tvName.setText(item.getContent());
        holder.tvTarget.setText(item.getTarget());


    }

    // this method return the current object in the list
    private OM_SummaryOther getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list throws here, while isEmpty reports it as empty.
        return list.size();
    }

    public void clear() {
        // Clears the caller's own list object, because the constructor stores the reference it was
        // given. The RecyclerView is not notified.
        list.clear();
    }

    public boolean isEmpty() {
        return this.list == null || this.list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private OM_SummaryOther item;
        private TextView tvName, tvTarget;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_product);
            this.tvTarget = (TextView) itemView.findViewById(R.id.tv_target);
        }

        public void bindContent(OM_SummaryOther product) {
            this.item = product;
        }
    }

}
