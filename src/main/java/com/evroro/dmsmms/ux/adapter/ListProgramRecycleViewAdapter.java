/*
 * Binds each OM_Display in the caller's list to an item_list_program row, numbering rows from 1
 * and filling in the registration and display periods through two format strings. The list is held
 * by reference, so the caller's later changes show only after it notifies the adapter.
 * onCreateViewHolder inflates the rows, and onBindViewHolder fills them by list position. A tap
 * hands the bound item back to the ListProgramInterface given at construction.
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
import com.evroro.dmsmms.entities.OM_Display;
import com.evroro.dmsmms.interfaces.ListProgramInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;

import java.util.List;

/**
 * Display programmes open for registration: description, registration period and display
 * period. Tapping a row reports it through ListProgramInterface.onProgram.
 */
public class ListProgramRecycleViewAdapter extends RecyclerView.Adapter<ListProgramRecycleViewAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder both read it directly on
     * each call.
     */
    private List<OM_Display> list;
    private ListProgramInterface listProgramInterface;
    private LayoutInflater layoutInflater;
    /**
     * Replaced with the parent's context on each onCreateViewHolder, so the getString calls in
     * onBindViewHolder use the RecyclerView's own context.
     */
    public Context context;

    public ListProgramRecycleViewAdapter(Context context, List<OM_Display> list, ListProgramInterface listProgramInterface) {
        this.context = context;
        this.list = list;
        this.listProgramInterface = listProgramInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // One inflater is created lazily from the first parent and reused for every later row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_list_program, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final OM_Display item = list.get(position);
        // The number comes from the position, not the item: position 0 shows "1", position 4 shows
        // "5".
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtDescr.setText(item.getDisplayCode() + " - " + item.getDescr());
        // Both dates go in as format arguments, so the string resource decides their order and
        // wording.
        holder.txtRegDate.setText(context.getString(R.string.ui_program_reg_date, item.getRegStartDate(), item.getRegEndDate()));
        holder.txtDisplayDate.setText(context.getString(R.string.ui_program_display_date, item.getDisplayStartDate(), item.getDisplayEndDate()));
        // The item is captured as a final local, so a tap reports the object bound at this moment
        // rather than reading the list again.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                listProgramInterface.onProgram(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStt, txtDescr, txtRegDate, txtDisplayDate;

        public ViewHolder(View itemView) {
            super(itemView);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtDescr = itemView.findViewById(R.id.txt_program_descr);
            txtRegDate = itemView.findViewById(R.id.txt_program_reg_date);
            txtDisplayDate = itemView.findViewById(R.id.txt_program_display_date);
        }
    }
}
