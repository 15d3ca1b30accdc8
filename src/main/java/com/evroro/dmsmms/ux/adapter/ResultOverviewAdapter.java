/*
 * Shows overview rows from OverviewResponse.Overview items. Each row has a description, a percent
 * label with a progress bar, and target and remaining amounts formatted by Utils.formatCurrency1.
 * The first three positions get their own progress colours. Later positions are reset to the
 * colour each holder read from its layout when created. Every row gets the same semi-transparent
 * track colour.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.OverviewResponse;
import com.evroro.dmsmms.utils.Utils;

import java.util.List;

public class ResultOverviewAdapter extends
        RecyclerView.Adapter<ResultOverviewAdapter.ViewHolder> {

    private List<OverviewResponse.Overview> list;
    private LayoutInflater layoutInflater;
    public Context context;

    public ResultOverviewAdapter(final Context context, List<OverviewResponse.Overview> items) {
        super();
        this.context = context;
        // Keeps the caller's list itself, so clear() empties the caller's list too.
        this.list = items;
    }

    @NonNull
    @Override
    public ResultOverviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Context from the parent, used for ContextCompat colour lookups in binding.
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_overview, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultOverviewAdapter.ViewHolder viewHolder, int i) {
        OverviewResponse.Overview item = getItem(i);
        viewHolder.bindContent(item);

        viewHolder.tvDescr.setText(item.getDescr());
        // The percent string is shown with a "%" suffix and also parsed as a float for the bar:
        // "75.5" shows "75.5%" and sets progress 75.5. It must be numeric, or parsing throws.
        viewHolder.tvPercent.setText(item.getPercent() + "%");
        // Target and process month must be numeric strings; each is parsed as a double before
        // formatting.
        viewHolder.tvTarget.setText(Utils.formatCurrency1(Double.parseDouble(item.getTarget())));
        viewHolder.tvRemain.setText(Utils.formatCurrency1(Double.parseDouble(item.getProcess_Month())));
        viewHolder.progress.setProgress(Float.parseFloat(item.getPercent()));
        // Positions 0, 1 and 2 set a progress colour, each a different one; others use the layout's.
        switch (i) {
            case 0:
                viewHolder.progress.setProgressColor(ContextCompat.getColor(context, R.color.color_home));
                break;
            case 1:
                viewHolder.progress.setProgressColor(ContextCompat.getColor(context, R.color.brown500));
                break;
            case 2:
                viewHolder.progress.setProgressColor(ContextCompat.getColor(context, R.color.green500));
                break;
            default:
                viewHolder.progress.setProgressColor(viewHolder.defaultProgressColor);
                break;
        }
        viewHolder.progress.setProgressBackgroundColor(ContextCompat.getColor(context, R.color.semi_light_transparent));
    }

    private OverviewResponse.Overview getItem(int position) {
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
        private OverviewResponse.Overview item;
        private TextView tvDescr;
        private TextView tvPercent;
        private TextView tvRemain;
        private TextView tvTarget;

        private TextRoundCornerProgressBar progress;
        /**
         * Read from the inflated layout before any bind changes it. Later rows can then be
         * restored after this holder has shown one of the first three positions.
         */
        private final int defaultProgressColor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDescr = itemView.findViewById(R.id.tv_descr);
            tvPercent = itemView.findViewById(R.id.tv_percent);
            tvRemain = itemView.findViewById(R.id.tv_remain);
            tvTarget = itemView.findViewById(R.id.tv_target);

            progress = itemView.findViewById(R.id.progress);
            defaultProgressColor = progress.getProgressColor();
        }

        public void bindContent(OverviewResponse.Overview item) {
            this.item = item;
        }
    }
}
