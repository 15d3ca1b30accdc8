/*
 * Shows DisplayProgram levels in a RecyclerView and reports the tapped one to a LevelInterface.
 * Rows come in only through addList and leave only through clear, and neither tells the
 * RecyclerView, so the caller must call a notify method afterwards. Each holder sets its click
 * listener once and reads the item last bound to it, so a recycled row reports the level it
 * currently shows.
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
import com.evroro.dmsmms.entities.DisplayProgram;
import com.evroro.dmsmms.interfaces.LevelInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Levels (display breaks) of a display programme, one description per row. Tapping a row reports
 * it through LevelInterface.onLevel.
 */
public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {
    /**
     * The adapter's own list, empty at first; addList adds the caller's elements to it, so later
     * adds or removals in the caller's list do not show here.
     */
    private List<DisplayProgram> list = new ArrayList<>();
    private LevelInterface levelInterface;
    private LayoutInflater layoutInflater;
    public Context context;

    public LevelAdapter(Context context, LevelInterface levelInterface) {
        this.context = context;
        this.levelInterface = levelInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaced by the parent's context on each new row, so after the first row this is the
        // RecyclerView's context, not the one given to the constructor.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // The one-line row of the address picker fits a level description as well.
        View view = layoutInflater.inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view, levelInterface);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DisplayProgram item = list.get(position);
        // Must run on every bind, because the listener set in the holder's constructor reports
        // this field; without it a recycled holder would report the level it showed before.
        holder.bindContent(item);
        holder.tvDescr.setText(item.getDescr());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends the rows. Null or empty input is only logged.
     */
    public void addList(List<DisplayProgram> data) {
        if (data == null || data.isEmpty()) {
            Timber.e("Adding empty level list.");
            return;
        }
        list.addAll(data);
    }

    public void clear() {
        list.clear();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDescr;
        private DisplayProgram item;

        public ViewHolder(@NonNull View itemView, final LevelInterface levelInterface) {
            super(itemView);
            tvDescr = itemView.findViewById(R.id.tv_address);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    levelInterface.onLevel(item);
                }
            });
        }

        public void bindContent(DisplayProgram item) {
            this.item = item;
        }
    }
}
