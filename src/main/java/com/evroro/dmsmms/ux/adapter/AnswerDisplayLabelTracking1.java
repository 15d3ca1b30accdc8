/*
 * Renders each OM_DisplayQuest of a shared list as a question row with its content text, plus
 * either an input field bound to the question's total (NUM and TEXT types) or single-choice radio
 * rows built from its answers (SC type), and a horizontal photo strip. Edits and checks are
 * written straight into the item objects of the list the caller passed in. Sub-question taps,
 * photo capture and image deletion are reported to the QuestionInterface. A longTerm value of 3
 * turns rows into a display mode: the field cannot be edited, it shows an answer's Descr and the
 * photo section is hidden.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.Image;
import com.evroro.dmsmms.entities.OM_DisplayAnswer;
import com.evroro.dmsmms.entities.OM_DisplayQuest;
import com.evroro.dmsmms.interfaces.ImageInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.QuestionInterface;

import java.util.List;

public class AnswerDisplayLabelTracking1 extends RecyclerView.Adapter<AnswerDisplayLabelTracking1.ViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * Replaced by the RecyclerView's own context in onCreateViewHolder, so views built at bind
     * time use the parent's context.
     */
    public  Context context;
    private List<OM_DisplayQuest> list;
    private QuestionInterface questionInterface;
    private ImageRecycleviewAdapter imageAdapter;
    /**
     * Defaults to 1; only the value 3 changes behaviour in onBindViewHolder (read-only field,
     * answer text shown, photos hidden).
     */
    private int longTerm = 1;

    /**
     * Keeps the caller's list by reference, so the totals and check flags set while binding are
     * visible to the caller through the same objects.
     */
    public AnswerDisplayLabelTracking1(Context context, List<OM_DisplayQuest> dm_displayAnswers, QuestionInterface questionInterface) {

        this.context = context;
        this.list = dm_displayAnswers;
        this.questionInterface = questionInterface;

    }

    public AnswerDisplayLabelTracking1(Context context, int longTerm, List<OM_DisplayQuest> dm_displayAnswers, QuestionInterface questionInterface) {

        this.context = context;
        this.list = dm_displayAnswers;
        this.longTerm = longTerm;
        this.questionInterface = questionInterface;

    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_label, parent, false);
        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(view, context, questionInterface);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final OM_DisplayQuest item = getItem(position);
        // Must run before any click can happen, because the holder's take-photo listener reports
        // the item stored here; a recycled holder would otherwise report its previous question.
        viewHolder.bindContent(item);
        viewHolder.itemView.setVisibility(View.VISIBLE);
        // Resources return the dimension in pixels while setTextSize expects scaled units, so the
        // value is divided by density and truncated, e.g. 31.5px at density 2.0 gives 15.
        float textSize = (int) ((context.getResources().getDimension(R.dimen.text_size_1)) / context.getResources().getDisplayMetrics().density);
        viewHolder.tvContent.setText(item.getContent());

        // Both inputs start hidden on every bind because a recycled holder may still show the
        // controls of the row it displayed before.
        viewHolder.rdAns.setVisibility(View.GONE);
        viewHolder.edtNum.setVisibility(View.GONE);
        // The hint and input type are set for every row before the type check; NUM and NUM2 get a
        // numeric keyboard, every other type gets text input.
        viewHolder.edtNum.setHint(item.getQuestionType().equalsIgnoreCase("NUM") || item.getQuestionType().equalsIgnoreCase("NUM2") ? "Số lượng" : "Nội dung");
        viewHolder.edtNum.setInputType(item.getQuestionType().equalsIgnoreCase("NUM") || item.getQuestionType().equalsIgnoreCase("NUM2") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        if (item.getQuestionType().equalsIgnoreCase("NUM") || item.getQuestionType().equalsIgnoreCase("TEXT")) {
            viewHolder.edtNum.setVisibility(View.VISIBLE);
            viewHolder.tvContent.setText(item.getContent());
            // In display mode the field stays visible but cannot take focus or clicks, so the user
            // can read the value without editing it.
            if (longTerm == 3) {
                viewHolder.edtNum.setClickable(false);
                viewHolder.edtNum.setFocusable(false);
            } else {
                viewHolder.edtNum.setClickable(true);
                viewHolder.edtNum.setFocusable(true);
            }
            // The old watcher is detached before setText, otherwise filling the field for this row
            // would fire the previous row's watcher and overwrite that question's total with this
            // row's text.
            if (viewHolder.textWatcher != null) {
                viewHolder.edtNum.removeTextChangedListener(viewHolder.textWatcher);
            }
            viewHolder.edtNum.setText(item.getTotal());
            // Each pass overwrites the field, so with answers A then B it ends up showing B's
            // Descr; with no answers the total set above stays.
            if (longTerm == 3) {
                for (final OM_DisplayAnswer answer : item.getLstAnswer()) {
                    viewHolder.edtNum.setText(answer.getDescr());
                }
            }
            viewHolder.textWatcher = new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Stores the text as the question's total on every keystroke, with no callback, so
                // the caller reads totals back from the list.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().equalsIgnoreCase("")) {
                        item.setTotal(s.toString());
                    } else {
                        item.setTotal("");
                    }
                }
            };
            viewHolder.edtNum.addTextChangedListener(viewHolder.textWatcher);
        } else if (item.getQuestionType().equalsIgnoreCase("SC")) {
            viewHolder.rdAns.setVisibility(View.VISIBLE);
            // Answer rows are rebuilt on every bind, so old rows from a recycled holder must be
            // removed first or answers would pile up.
            viewHolder.rdAns.removeAllViews();
            viewHolder.rdAns.setOrientation(LinearLayout.VERTICAL);
            // Radio ids are the answer's index, 0 to n-1, unique only within this group.
            int id = 0;
            for (final OM_DisplayAnswer answer : item.getLstAnswer()) {

                // Each radio button sits inside its own horizontal wrapper, so the RadioGroup does
                // not treat the buttons as its direct children and does not uncheck the others
                // itself; exclusivity comes from the check flags and the rebind triggered in the
                // listener below.
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(params);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setWeightSum((float) 1.0);
                final RadioButton ch = new RadioButton(context);
                ch.setLayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT, 1));
                ch.setText(answer.getDescr());
                ch.setId(id);
                ch.setTextSize(textSize);
                // The initial state is applied before the listener is attached, so binding does
                // not fire it and clear the other answers.
                ch.setChecked(answer.isCheck());
                linearLayout.addView(ch);
                // Answers with sub-questions get a second weighted cell, a tappable text link
                // sharing the radio's id, that opens the sub-question flow.
                if (!answer.getLstSubQuest().isEmpty()) {
                    TextView view = new TextView(context);
                    final LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    view.setLayoutParams(params1);
                    view.setText("Thay đổi");
                    view.setId(id);
                    view.setTextSize(textSize);
                    view.setTextColor(context.getResources().getColor(R.color.color_title));
                    linearLayout.addView(view);
                    view.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Checking the button fires its listener first; the flags are then
                            // cleared again and this answer marked, so exactly this answer is
                            // checked when the interface is told to open its sub-questions.
                            ch.setChecked(true);
                            for (final OM_DisplayAnswer answer1 : item.getLstAnswer()) {
                                answer1.setCheck(false);
                                notifyDataSetChanged();
                            }
                            answer.setCheck(true);
                            questionInterface.onAnswerSubChooseClick(item, answer, true);
                        }
                    });
                }
                viewHolder.rdAns.addView(linearLayout);

                // On a user tap, every answer of the question is unchecked, the list is refreshed,
                // and this answer takes the new state; e.g. with A checked, tapping B leaves only
                // B flagged, and the rebind redraws A unchecked.
                ch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    for (final OM_DisplayAnswer answer1 : item.getLstAnswer()) {
                        answer1.setCheck(false);
                        notifyDataSetChanged();
                    }
                    answer.setCheck(isChecked);
                });
                id++;
            }

        }
        viewHolder.viewPhoto.setVisibility(View.VISIBLE);
        // The photo section is hidden when capture is not required (CaptureReq "0") or in display
        // mode, and shown otherwise.
        viewHolder.viewPhoto.setVisibility(item.getCaptureReq().equalsIgnoreCase("0") || longTerm == 3 ? View.GONE : View.VISIBLE);
        // A new image adapter is created for each bind over the question's own image list; the
        // field ends up holding the adapter of the last bound row, and only deletion is forwarded
        // to the interface.
        imageAdapter = new ImageRecycleviewAdapter(context, item.getLstImage(), new ImageInterface() {
            @Override
            public void onImageSelected(Image image) {

            }

            @Override
            public void onImageDelete(Image image) {
                questionInterface.deleteImage(item, image);
            }
        });
        viewHolder.rcvPhoto.setAdapter(imageAdapter);
        //hidden ImgTake
        viewHolder.imgTake.setVisibility(View.VISIBLE);
        // The take-photo button disappears only when the list holds exactly five images.
        if (item.getLstImage().size() == 5) {
            viewHolder.imgTake.setVisibility(View.GONE);
        }

    }

    private OM_DisplayQuest getItem(int position) {
        return list.get(position);
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the caller's list itself, since the reference is shared, and does not notify the
     * RecyclerView.
     */
    public void clear() {
        list.clear();
    }

    /**
     * Treats a null list as empty, while getItemCount needs a non-null list.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }


    // The ViewHolder class stores references to all the views you need for your list item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private EditText edtNum;
        private TextView tvContent;
        private RadioGroup rdAns;
        private View viewPhoto;
        private ImageView imgTake;
        private RecyclerView rcvPhoto;
        private OM_DisplayQuest item;
        private TextWatcher textWatcher;

        public ViewHolder(View itemView, Context context, QuestionInterface questionInterface) {
            super(itemView);
            rdAns = (RadioGroup) itemView.findViewById(R.id.rd_ans);
            edtNum = (EditText) itemView.findViewById(R.id.edt_num);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            viewPhoto = (View) itemView.findViewById(R.id.view_photo);
            imgTake = (ImageView) itemView.findViewById(R.id.img_view);
            rcvPhoto = (RecyclerView) itemView.findViewById(R.id.recycleview_image);
            // Photos scroll sideways; auto-measure lets the strip size itself to its content
            // inside the row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            rcvPhoto.setLayoutManager(layoutManager);
            rcvPhoto.setItemAnimator(new DefaultItemAnimator());
            rcvPhoto.setHasFixedSize(true);
            // Reports whatever question was last stored by bindContent, which onBindViewHolder
            // sets on every bind.
            imgTake.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    questionInterface.onTakePicture(item);
                }
            });
        }

        public void bindContent(OM_DisplayQuest item) {
            this.item = item;
        }
    }
}
