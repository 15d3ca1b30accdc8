/*
 * Lists display-survey questions, showing each question's content and, for questions whose type is
 * "SC" in any case, a radio group built from its answer list. A selection is written straight into
 * the answers' check flags with no callback, so callers read the choice back from the model. Other
 * question types get their group emptied and hidden.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.OM_DisplayAnswer;
import com.evroro.dmsmms.entities.OM_DisplayQuest;
import com.evroro.dmsmms.interfaces.NumProductInterface;

import java.util.List;

public class AnswerDisplayLabelSCTracking extends RecyclerView.Adapter<AnswerDisplayLabelSCTracking.ViewHolder> {
    private List<OM_DisplayQuest> list;
    private NumProductInterface productInterface;
    private LayoutInflater layoutInflater;
    public Context context = null;

    public AnswerDisplayLabelSCTracking(Context context, List<OM_DisplayQuest> list, NumProductInterface productInterface) {
        this.context = context;
        this.list = list;
        this.productInterface = productInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = LayoutInflater.from(context).inflate(R.layout.item_sub_label_sc, viewGroup, false);
        return new ViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The text_size_1 dimension in pixels divided by the screen density gives its dp value,
        // which setTextSize takes as sp; e.g. 42px at density 3.0 gives 14.
        Resources r = context.getResources();
        float px = r.getDimension(R.dimen.text_size_1);
        int dp = (int) (px / r.getDisplayMetrics().density);
        final OM_DisplayQuest item = getItem(position);
        holder.tvSubLabel.setText(item.getContent());
        if (item.getQuestionType().equalsIgnoreCase("SC")) {
            holder.rgAnwser.setVisibility(View.VISIBLE);
            // The listener is cleared before the buttons are rebuilt, so adding an already-checked
            // button does not write into the question a recycled holder showed before.
            holder.rgAnwser.setOnCheckedChangeListener(null);
            holder.rgAnwser.removeAllViews();
            int i = 0;
            for (OM_DisplayAnswer answer : item.getLstAnswer()) {
                RadioButton rdbtn = new RadioButton(context);
                // Ids run 0, 1, 2 in list order, so the checked id is the answer's index in
                // getLstAnswer.
                rdbtn.setId(i);
                rdbtn.setText(answer.getDescr());
                rdbtn.setTextSize(dp);
                if(answer.isCheck()) rdbtn.setChecked(true);
                holder.rgAnwser.addView(rdbtn);
                i++;
            }
            holder.rgAnwser.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // All flags are reset before the chosen one is set, so at most one answer of
                    // the question is marked; choosing id 2 marks only the third answer.
                    for (OM_DisplayAnswer answer1 : item.getLstAnswer()) answer1.setCheck(false);
                    item.getLstAnswer().get(i).setCheck(true);
                }
            });
        } else {
            // A recycled holder that showed a single-choice row drops its listener and buttons
            // here.
            holder.rgAnwser.setOnCheckedChangeListener(null);
            holder.rgAnwser.removeAllViews();
            holder.rgAnwser.setVisibility(View.GONE);
        }
    }

    private OM_DisplayQuest getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the caller's list passed to the constructor and does not refresh the view.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubLabel;
        private OM_DisplayQuest item;
        private RadioGroup rgAnwser;

        public ViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            rgAnwser = itemView.findViewById(R.id.rd_ans);
            tvSubLabel = itemView.findViewById(R.id.tv_sub_label);
        }

        public void bindContent(OM_DisplayQuest item) {
            this.item = item;
        }
    }
}
