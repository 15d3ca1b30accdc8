/*
 * Shows drugstores in item_drug_store_parent rows, each holding a LinearLayout of result rows
 * built from item_drug_store_child. Whether a store is open is stored on the DrugStore itself, so
 * the state survives recycling and scrolling. Tapping a store flips that flag and rebinds just
 * that row, which rebuilds its result rows and applies the new visibility. Tapping a result
 * reports it together with its store to ChildListener.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.DrugStore;
import com.evroro.dmsmms.entities.DrugStoreChild;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;

import java.util.List;

/**
 * Drugstores with their display results nested below. Tapping a store opens or closes its
 * results; tapping a result hands it and its store to ChildListener.
 */
public class ReportDrugStoreParentAdapter extends RecyclerView.Adapter<ReportDrugStoreParentAdapter.ViewHolder> {

    /**
     * Result tap; the caller passes a lambda that opens the result detail.
     */
    public interface ChildListener {
        void onChildSelected(DrugStoreChild child, DrugStore parent);
    }

    /**
     * The expanded flag lives on each DrugStore in this list, not in the holders.
     */
    private List<DrugStore> list;
    private ChildListener childListener;
    private LayoutInflater layoutInflater;
    public Context context;

    public ReportDrugStoreParentAdapter(Context context, List<DrugStore> list, ChildListener childListener) {
        this.context = context;
        this.list = list;
        this.childListener = childListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_drug_store_parent, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured final so both the toggle and the child clicks act on this store.
        final DrugStore store = list.get(position);
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtCodeName.setText(store.getCustCode() + " - " + store.getCustName());
        holder.txtAddress.setText(store.getAddr1());

        // Child rows are rebuilt on every bind because holders are recycled.
        holder.llChild.removeAllViews();
        // Visibility comes from the store's flag on every bind, so a recycled holder never keeps
        // another store's open state.
        holder.llChild.setVisibility(store.isExpanded() ? View.VISIBLE : View.GONE);
        // A null result list yields no result rows, but the container still follows the expanded
        // flag.
        if (store.getList() != null) {
            for (final DrugStoreChild child : store.getList()) {
                // Uses the inflater from onCreateViewHolder, which always runs before a holder is
                // bound. Inflating with attachToRoot false and then calling addView applies
                // llChild's layout params to each row.
                View row = layoutInflater.inflate(R.layout.item_drug_store_child, holder.llChild, false);
                ((TextView) row.findViewById(R.id.tv_descr)).setText(child.getDescr());
                ((TextView) row.findViewById(R.id.tv_time)).setText(child.getDateCode());
                // PASS shows "Đạt", anything else "Rớt", as in the result history.
                ((TextView) row.findViewById(R.id.tv_result)).setText("PASS".equalsIgnoreCase(child.getResult())
                        ? R.string.ui_result_pass : R.string.ui_result_fail);
                row.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Both the result and its parent store are passed, so the listener needs
                        // no lookup to find the store.
                        childListener.onChildSelected(child, store);
                    }
                });
                holder.llChild.addView(row);
            }
        }

        holder.viewParent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only the data flag is flipped here; the view changes when notifyItemChanged
                // rebinds the row.
                store.setExpanded(!store.isExpanded());
                // The position is read at tap time rather than captured at bind, so the right row
                // refreshes even after items above it have moved.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStt, txtCodeName, txtAddress;
        private View viewParent;
        private LinearLayout llChild;

        public ViewHolder(View itemView) {
            super(itemView);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtCodeName = itemView.findViewById(R.id.txt_code_name);
            txtAddress = itemView.findViewById(R.id.txt_address);
            viewParent = itemView.findViewById(R.id.viewItem);
            llChild = itemView.findViewById(R.id.ll_child);
        }
    }
}
