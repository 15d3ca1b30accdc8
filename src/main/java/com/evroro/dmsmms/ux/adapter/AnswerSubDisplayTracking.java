/*
 * Binds each question in a list to a row that shows "Câu N: " with the question text, the label of
 * the checked answer of one parent question, and a nested list. For each row, the adapter looks
 * among the row's sub-questions for an answer whose code matches a checked answer of the parent
 * question. It hands that answer's own sub-questions to a fresh AnswerSubDisplay in the row's
 * inner RecyclerView. Picture, image-deletion and touch events from the nested list go to the
 * QuestionInterface given to the constructor. Answer-choice events from the nested list are
 * dropped.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.Image;
import com.evroro.dmsmms.entities.OM_DisplayAnswer;
import com.evroro.dmsmms.entities.OM_DisplayQuest;
import com.evroro.dmsmms.interfaces.QuestionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 *  List multi answer
 */

public class AnswerSubDisplayTracking extends RecyclerView.Adapter<AnswerSubDisplayTracking.ViewHolder> {

    public Context context;
    /**
     * Held by reference to the caller's list, so clear() empties the caller's list too.
     */
    private List<OM_DisplayQuest> list;
    private LayoutInflater layoutInflater;
    private QuestionInterface questionInterface;
    private AnswerSubDisplay adapterLabel;
    /**
     * Parent question whose checked answers choose every row's sub-answer label and nested
     * questions; one object serves all rows.
     */
    private OM_DisplayQuest om_displaySub;

    public AnswerSubDisplayTracking(Context context, List<OM_DisplayQuest> list, OM_DisplayQuest om_displaySub, QuestionInterface questionInterface) {
        this.context = context;
        this.list = list;
        this.questionInterface = questionInterface;
        this.om_displaySub = om_displaySub;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(parent.getContext());
        View v = LayoutInflater.from(context).inflate(R.layout.item_answer_sub_multiple, parent, false);
        return new ViewHolder(v, context, questionInterface);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OM_DisplayQuest item = getItem(position);
        holder.bindContent(item);

        Resources resources = context.getResources();
        float dpi = resources.getDimension(R.dimen.text_size_1);
        float px = resources.getDisplayMetrics().density;

        // Row numbers are 1-based: position 0 shows "Câu 1: ".
        holder.tvQuestion.setText("Câu " + (position+1) + ": " + item.getContent());
        holder.rcvNum.setVisibility(View.VISIBLE);

        List<OM_DisplayQuest> listSubSub = new ArrayList<>();
        // Every checked answer overwrites the label, so when several are checked the last one in
        // list order is shown. When none is checked, the label is left with whatever text the
        // holder already had.
        for (OM_DisplayAnswer om_displayAnswer : om_displaySub.getLstAnswer()) {
            if (om_displayAnswer.isCheck()) {
                holder.tvSubAnswer.setText(om_displaySub.getContent() + " - " + om_displayAnswer.getDescr());
            }
        }

        // The break leaves only the innermost loop, so scanning goes on and the last matching
        // answer wins. Codes are compared ignoring case, so a checked "a" matches an answer coded
        // "A". If nothing matches, listSubSub stays the empty list and the nested list shows no
        // rows.
        for (OM_DisplayQuest om_displayQuest1 : item.getLstSubQuest()) {
            for (OM_DisplayAnswer om_displayAnswer1 : om_displayQuest1.getLstAnswer()) {
                for (OM_DisplayAnswer om_displayAnswer2 : om_displaySub.getLstAnswer()) {
                    if (om_displayAnswer2.isCheck() && om_displayAnswer1.getAnswerCode().equalsIgnoreCase(om_displayAnswer2.getAnswerCode())) {
                        listSubSub = om_displayAnswer1.getLstSubQuest();
                        break;
                    }
                }
            }
        }

        // A new nested adapter is built on every bind and stored in adapterLabel, so that field
        // refers only to the most recently bound row's adapter.
        adapterLabel = new AnswerSubDisplay(context, listSubSub, new QuestionInterface() {
            @Override
            public void onAnswerSubChooseClick(OM_DisplayQuest question, OM_DisplayAnswer answerChoose, boolean isMultiple) {

            }

            @Override
            public void onAnswerChooseClick(OM_DisplayAnswer answerChoose, boolean isMultiple) {
            }

            @Override
            public void onTakePicture(OM_DisplayQuest question) {
                questionInterface.onTakePicture(question);
            }

            @Override
            public void deleteImage(OM_DisplayQuest question, Image image) {
                questionInterface.deleteImage(question, image);
            }

            @Override
            public void onTouch() {
                questionInterface.onTouch();
            }
        });
        holder.rcvNum.setAdapter(adapterLabel);
    }

    private OM_DisplayQuest getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private Context mContext;

        private TextView tvQuestion, tvSubAnswer;
        private RecyclerView rcvNum;
        private OM_DisplayQuest item;

        public ViewHolder(View view, Context context, QuestionInterface questionInterface) {
            super(view);

            this.mContext = context;

            tvSubAnswer = view.findViewById(R.id.tv_sub_answer);
            tvQuestion = view.findViewById(R.id.tv_question);
            rcvNum = view.findViewById(R.id.rcv_num);

            // The inner list is vertical and auto-measured so that it grows to fit its rows inside
            // the outer row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            rcvNum.setLayoutManager(layoutManager);
            rcvNum.setItemAnimator(new DefaultItemAnimator());
            rcvNum.setHasFixedSize(true);
        }

        public void bindContent(OM_DisplayQuest item) {
            this.item = item;
        }
    }
}
