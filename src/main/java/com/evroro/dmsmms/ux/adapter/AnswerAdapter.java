/*
 * Renders the answers of one exam question as a list, using checkboxes when the question type
 * string is "MC" in any case and radio buttons otherwise. Check changes are passed to
 * AnswerInterface: checkbox rows send the answer with its new state, radio rows send only the
 * answer. The adapter itself never changes an answer's isCheck flag, so the displayed state
 * follows the model only after the caller updates it and the rows are bound again.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.TestExamResponse;
import com.evroro.dmsmms.interfaces.AnswerInterface;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TestExamResponse.TestExam.Exam.Question.Answer> list;
    private AnswerInterface answerInterface;
    private String type;
    private LayoutInflater layoutInflater;
    public Context context = null;

    public AnswerAdapter(Context context, String type, List<TestExamResponse.TestExam.Exam.Question.Answer> list, AnswerInterface answerInterface) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.answerInterface = answerInterface;
    }

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder.
     */
    private static int TYPE_MC = 1;
    private static int TYPE_YN = 2;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // i is the view type from getItemViewType, so every holder created by one adapter is the
        // same kind.
        if (i == TYPE_MC) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_answer_multiple, viewGroup, false);
            return new MultipleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_question_radio, viewGroup, false);
            return new YesNoViewHolder(view, answerInterface);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final TestExamResponse.TestExam.Exam.Question.Answer item = getItem(position);
        if (getItemViewType(position) == TYPE_MC) {
            MultipleViewHolder multipleViewHolder = (MultipleViewHolder) holder;
            multipleViewHolder.cbAns.setText(item.getDescr());
            // The separator is made visible first because a recycled holder may come from the last
            // row, where it was hidden.
            multipleViewHolder.line.setVisibility(View.VISIBLE);
            // The previous listener is dropped before setChecked because a recycled holder still
            // carries the listener of the row it last showed; setting the restored state would
            // otherwise report a change for that old answer.
            multipleViewHolder.cbAns.setOnCheckedChangeListener(null);
            multipleViewHolder.cbAns.setChecked(item.isCheck());
            // With 4 answers, only position 3 hides its separator line.
            if (position == (list.size() - 1)) multipleViewHolder.line.setVisibility(View.GONE);
            multipleViewHolder.cbAns.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                    answerInterface.onAnswerChooseClick(item, isCheck);
                }
            });
        } else {
            YesNoViewHolder yesNoViewHolder = (YesNoViewHolder) holder;
            yesNoViewHolder.rdAns.setText(item.getDescr());
            // Same reason as the checkbox branch: the old row's listener must not see the restored
            // checked state.
            yesNoViewHolder.rdAns.setOnCheckedChangeListener(null);
            yesNoViewHolder.rdAns.setChecked(item.isCheck());
            yesNoViewHolder.line.setVisibility(View.VISIBLE);
            if (position == (list.size() - 1)) yesNoViewHolder.line.setVisibility(View.GONE);
            // Only the answer is sent, so the receiver decides the new selection; nothing in this
            // adapter unchecks the other radio buttons.
            yesNoViewHolder.rdAns.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                    answerInterface.onAnswerCheckClick(item);
                }
            });

        }
    }

    private TestExamResponse.TestExam.Exam.Question.Answer getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The choice depends only on type, not on position, so all rows share one layout.
        if (type.equalsIgnoreCase("MC")) return TYPE_MC;
        else return TYPE_YN;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the list object passed to the constructor, which the caller holds as well, and does
     * not refresh the view.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    /**
     * Holds a checkbox answer row and its separator line.
     */
    public static class MultipleViewHolder extends RecyclerView.ViewHolder {
        private View line;
        private TestExamResponse.TestExam.Exam.Question.Answer item;
        private CheckBox cbAns;

        public MultipleViewHolder(@NonNull View itemView) {
            super(itemView);
            cbAns = itemView.findViewById(R.id.cb_ans);
            line = itemView.findViewById(R.id.line);
        }

        public void bindContent(TestExamResponse.TestExam.Exam.Question.Answer item) {
            this.item = item;
        }
    }

    /**
     * Holds a radio-button answer row and its separator line.
     */
    public static class YesNoViewHolder extends RecyclerView.ViewHolder {
        private View line;
        private TestExamResponse.TestExam.Exam.Question.Answer item;
        private RadioButton rdAns;

        public YesNoViewHolder(@NonNull View itemView, AnswerInterface answerInterface) {
            super(itemView);
            rdAns = itemView.findViewById(R.id.rd_ans);
            line = itemView.findViewById(R.id.line);
        }

        public void bindContent(TestExamResponse.TestExam.Exam.Question.Answer item) {
            this.item = item;
        }
    }
}
