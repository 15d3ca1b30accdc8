/*
 * Lists history results, one row per cycle, with the date range, the cycle number and a colored
 * result label. A result equal to "PASS" in any case gets a green label; anything else gets a red
 * label with different text. getItemCount catches any failure reading the list, logs it through
 * SettingsMy.insertLog and reports no rows.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.entities.HistoryResult;
import com.evroro.dmsmms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HistoryResultAdapter extends RecyclerView.Adapter<HistoryResultAdapter.ViewHolder> {

    public Context context;
    private List<HistoryResult> list;
    private LayoutInflater layoutInflater;

    public HistoryResultAdapter(Context context, List<HistoryResult> list) {
        this.context = context;
        this.list = new ArrayList<>();
        this.list = list;

    }


    @Override
    public HistoryResultAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();

        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View itemView=layoutInflater.inflate( R.layout.item_history_result,parent,false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final HistoryResult item = getItem(position);
        holder.bindContent(item);

        // Shows the start and end strings joined by " - ", exactly as HistoryResult returns them.
        holder.tvTime.setText(item.getStartDate() + " - " + item.getEndDate());
        holder.tvCycle.setText(item.getCycleNbr());
        // Case-insensitive, so "pass" and "Pass" count as passed; any other value, including an
        // empty string, takes the red branch, while a null result throws here.
        if(item.getResult().equalsIgnoreCase("PASS")) {
            holder.tvResult.setText("Đạt");
            holder.tvResult.setTextColor(context.getResources().getColor(R.color.green500));
        } else {
            holder.tvResult.setText("Rớt");
            holder.tvResult.setTextColor(context.getResources().getColor(R.color.red500));
        }

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCycle;
        private TextView tvTime;
        private TextView tvResult;
        private HistoryResult item;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCycle=(TextView) itemView.findViewById(R.id.tv_cycle);
            tvTime=(TextView) itemView.findViewById(R.id.tv_time);
            tvResult=(TextView) itemView.findViewById(R.id.tv_result);
        }

        public void bindContent(HistoryResult item) {
            this.item = item;
        }
    }

    private HistoryResult getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list makes size() throw NullPointerException; it is caught, logged with the
        // current time under the tag as written, and the adapter reports 0 rows.
        try {
            return list.size();
        } catch (Exception exception) {
            SettingsMy.insertLog(context, "","AddressAdapter_getItemCount", exception.toString(), Utils.getCurrentTime(), "");
            return 0;
        }
    }

    /**
     * Empties the caller's list, which the adapter shares, without notifying the adapter.
     */
    public void clear(){list.clear();}

    /**
     * A null list also counts as empty.
     */
    public boolean isEmpty(){
        return list ==null || list.isEmpty();
    }


}
