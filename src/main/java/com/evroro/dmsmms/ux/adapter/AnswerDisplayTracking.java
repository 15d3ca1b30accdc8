/*
 * Binds each OM_DisplayQuest in the list to a row inflated from item_question_multiple, and picks
 * the row's input from the question type. NUM, NUM2 and TEXT get a total field over a nested
 * answer list. LABEL gets a nested sub-question list, MC gets checkboxes, and every other type
 * gets a radio group with a result label, plus a note field for YNN. Every row can also show a
 * photo strip. Input is written straight back into the bound OM_DisplayQuest and OM_DisplayAnswer
 * objects, so the caller's list carries the state, while photo and sub-question events go to the
 * QuestionInterface passed in.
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
import android.widget.CheckBox;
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
import com.evroro.dmsmms.interfaces.NumProductInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.QuestionInterface;
import com.evroro.dmsmms.utils.Camera;

import java.util.List;

public class AnswerDisplayTracking extends RecyclerView.Adapter<AnswerDisplayTracking.ViewHolder> {
    private List<OM_DisplayQuest> list;
    public Context context;
    private LayoutInflater layoutInflater;
    private QuestionInterface questionInterface;
    private ImageRecycleviewAdapter imageAdapter;
    private String type;
    /**
     * These child adapter fields are replaced on every bind, so each holds only the adapter of the
     * row bound last.
     */
    private AnswerDisplayNumTracking adapter;
    private AnswerDisplayLabelTracking adapterLabel1;
    private AnswerDisplayLabelTracking1 adapterLabel2;
    private static int TYPE_MC = 1;
    private static int TYPE_YN = 2;
    /**
     * Stays 0 with the three-argument constructor. Values 1, 2 and 3 make LABEL rows use
     * AnswerDisplayLabelTracking1, and 1 and 2 also hide the photo area.
     */
    private int longTerm = 0;


    public AnswerDisplayTracking(Context context, List<OM_DisplayQuest> list, QuestionInterface questionInterface) {
        this.context = context;
        this.list = list;
        this.questionInterface = questionInterface;
    }

    public AnswerDisplayTracking(Context context, List<OM_DisplayQuest> list, QuestionInterface questionInterface, int longTerm) {
        this.context = context;
        this.list = list;
        this.questionInterface = questionInterface;
        this.longTerm = longTerm;
    }

    @Override
    public AnswerDisplayTracking.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaced by the parent's context on each create, so later binds read resources and build
        // child adapters from the view's context.
        this.context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_question_multiple, parent, false);
        return new AnswerDisplayTracking.ViewHolder(view, context, questionInterface);
    }

    public void onBindViewHolder(AnswerDisplayTracking.ViewHolder holder, int position) {
        final OM_DisplayQuest item = getItem(position);
        holder.bindContent(item);
        // Dividing the pixel dimension by density gives a number for setTextSize, which reads it
        // as sp. For example, 33px at density 2.0 gives 16.5, which the int cast truncates to 16.
        float pixels = context.getResources().getDimension(R.dimen.text_size_1);
        float density = context.getResources().getDisplayMetrics().density;
        int textsize = (int) (pixels / density);

        // The question is prefixed with its 1-based position, so position 0 shows number 1.
        holder.tvQuestion.setText("C\u00e2u "+(position+1)+ ": " +item.getContent());
        // Holders are recycled, so the previous bind's result text, note field and watchers are
        // cleared first. Without this, typing would keep writing into the previously bound
        // question.
        holder.tvResult.setText("");
        holder.edtNote.setInputType(InputType.TYPE_CLASS_TEXT);
        holder.edtNote.setVisibility(View.GONE);
        holder.edtNote.removeTextChangedListener(holder.noteWatcher);
        holder.noteWatcher = null;
        holder.edtTotal.removeTextChangedListener(holder.totalWatcher);
        holder.totalWatcher = null;

        if (item.getQuestionType().equalsIgnoreCase("NUM") || item.getQuestionType().equalsIgnoreCase("NUM2") || item.getQuestionType().equalsIgnoreCase("TEXT")) {
            holder.viewNum.setVisibility(View.VISIBLE);
           holder.edtTotal.setVisibility(View.VISIBLE);


            // NUM and NUM2 get a numeric hint and keyboard, and TEXT gets a text hint and
            // keyboard.
            holder.edtTotal.setHint(item.getQuestionType().equalsIgnoreCase("NUM") || item.getQuestionType().equalsIgnoreCase("NUM2")  ? "S\u1ed1 l\u01b0\u1ee3ng" : "N\u1ed9i dung");
            holder.edtTotal.setInputType(item.getQuestionType().equalsIgnoreCase("NUM") || item.getQuestionType().equalsIgnoreCase("NUM2")  ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);

            holder.edtTotal.setFocusable(true);
            holder.edtTotal.setEnabled(true);
            // A NUM2 total is display-only.
            if (item.getQuestionType().equalsIgnoreCase("NUM2")) {
                holder.edtTotal.setFocusable(false);
                holder.edtTotal.setEnabled(false);
            }

            holder.rdGroup.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);

            // The text is set before any watcher is attached, so showing the stored total does not
            // write it back.
            holder.edtTotal.setText(item.getTotal());
            holder.edtTotal.setTag(position);

            holder.viewNum.setVisibility(View.VISIBLE);
            // With no answers, the total is typed directly into this field and the nested list is
            // hidden.
            if (item.getLstAnswer().isEmpty()) {

                holder.viewNum.setVisibility(View.GONE);

                holder.totalWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only edits made while the field has focus are stored, so programmatic
                        // setText calls do not overwrite the item.
                        if(!holder.edtTotal.hasFocus()) return;

                        if(!s.toString().equalsIgnoreCase("")) {
                            item.setTotal(s.toString());
                        } else {
                            item.setTotal("");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                holder.edtTotal.addTextChangedListener(holder.totalWatcher);
            } else {
                // total is the sum of the answers, not typed in
                holder.edtTotal.setFocusable(false);
                holder.edtTotal.setEnabled(false);
            }


            // Each time a nested answer changes, the total is recomputed from all answer values,
            // counting an empty value as 0. For example, "3", "" and "5" give 8. A value that is
            // not an integer makes Integer.parseInt throw.
            adapter = new AnswerDisplayNumTracking(context, item.getLstAnswer(), new NumProductInterface() {
                @Override
                public void onNum(OM_DisplayAnswer answer) {
                    int total = 0;

                    for (OM_DisplayAnswer a : item.getLstAnswer()) {
                        total += Integer.parseInt(a.getValue().equalsIgnoreCase("") ? "0" : a.getValue());
                    }
                    // No watcher is attached to edtTotal in this case, so the computed total is
                    // stored explicitly on the next line.
                    holder.edtTotal.setText(total + "");
                    item.setTotal(String.valueOf(total));
                }
            });
            holder.rcvNum.setAdapter(adapter);
        } else if (item.getQuestionType().equalsIgnoreCase("LABEL")) {
            holder.tvDetail.setVisibility(View.GONE);
            holder.edtTotal.setVisibility(View.GONE);
            holder.rcvNum.setVisibility(View.VISIBLE);
            holder.viewNum.setVisibility(View.VISIBLE);
            holder.rdGroup.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);

            // Sub-questions are rendered by a nested adapter inside rcvNum.
            List<OM_DisplayQuest> lstSub = item.getLstSubQuest();


            // For longTerm 1 to 3, picture, delete, touch and sub-answer choices are forwarded to
            // the outer interface, and top-level answer choices are dropped.
            if (longTerm == 1 || longTerm == 2 || longTerm == 3) {
                adapterLabel2 = new AnswerDisplayLabelTracking1(context, longTerm, lstSub, new QuestionInterface() {
                    @Override
                    public void onTakePicture(OM_DisplayQuest question) {
                        questionInterface.onTakePicture(question);
                    }

                    @Override
                    public void deleteImage(OM_DisplayQuest question, Image img) {
                        questionInterface.deleteImage(question, img);
                    }

                    @Override
                    public void onTouch() {
                        questionInterface.onTouch();
                    }

                    @Override
                    public void onAnswerChooseClick(OM_DisplayAnswer answer, boolean check) {
                    }

                    @Override
                    public void onAnswerSubChooseClick(OM_DisplayQuest subQues, OM_DisplayAnswer answer, boolean check) {
                        questionInterface.onAnswerSubChooseClick(subQues, answer, check);
                    }
                });
                holder.rcvNum.setAdapter(adapterLabel2);
            } else {
                // For other longTerm values, only picture, delete and touch are forwarded, and
                // both choice callbacks do nothing.
                adapterLabel1 = new AnswerDisplayLabelTracking(context, lstSub, new QuestionInterface() {
                    @Override
                    public void onTakePicture(OM_DisplayQuest question) {
                        questionInterface.onTakePicture(question);
                    }

                    @Override
                    public void deleteImage(OM_DisplayQuest question, Image img) {
                        questionInterface.deleteImage(question, img);
                    }

                    @Override
                    public void onTouch() {
                        questionInterface.onTouch();
                    }

                    @Override
                    public void onAnswerChooseClick(OM_DisplayAnswer answer, boolean check) {

                    }

                    @Override
                    public void onAnswerSubChooseClick(OM_DisplayQuest subQues, OM_DisplayAnswer answer, boolean check) {

                    }
                });
                holder.rcvNum.setAdapter(adapterLabel1);
            }

        } else {
            if (item.getQuestionType().equalsIgnoreCase("YNN")) {
                holder.edtNote.setVisibility(View.VISIBLE);
                holder.edtNote.setText(item.getNote());
                // The watcher is attached after the stored note is shown, and every later change
                // is copied into the note without a focus check.
                holder.noteWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        item.setNote(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                holder.edtNote.addTextChangedListener(holder.noteWatcher);
            }

            holder.viewNum.setVisibility(View.GONE);
            holder.edtTotal.setVisibility(View.GONE);
            // MC builds one CheckBox per answer, each wrapped in its own vertical LinearLayout,
            // and uses the answer's index as its id.
            if (item.getQuestionType().equalsIgnoreCase("MC")) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.rdGroup.setVisibility(View.GONE);
                // A recycled row still holds the previous question's checkboxes, so they are
                // removed before rebuilding.
                if (holder.checkBox.getChildCount() > 0) {
                    holder.checkBox.removeAllViews();
                }
                int iValue = 0;
                for (OM_DisplayAnswer a : item.getLstAnswer()) {
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    linearLayout.setGravity(Gravity.CENTER);
                    linearLayout.setWeightSum(1.0f);

                    final CheckBox checkBox = new CheckBox(context);
                    checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    checkBox.setText(a.getDescr());
                    checkBox.setId(iValue);
                    checkBox.setTextSize(textsize);
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(a.isCheck());
                    // Each toggle writes only its own answer, so any number of MC answers can be
                    // checked.
                    checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        a.setCheck(isChecked);
                    });
                    linearLayout.addView(checkBox);
                    holder.checkBox.addView(linearLayout);
                    iValue++;
                }
            } else {
                // Any type other than MC reaches this radio group, including YNN.
                holder.rdGroup.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                // The old listener is detached before rebuilding, so adding buttons and restoring
                // checks does not run the previous question's logic. The result label therefore
                // stays empty until the user picks an answer.
                holder.rdGroup.setOnCheckedChangeListener(null);
                holder.rdGroup.removeAllViews();
                int iValue = 0;
                for (OM_DisplayAnswer a : item.getLstAnswer()) {
                    final RadioButton rb = new RadioButton(context);
                    // Button ids equal answer indexes, so checkedId indexes getLstAnswer()
                    // directly. For example, the third button has id 2.
                    rb.setId(iValue);
                    rb.setText(a.getDescr());
                    rb.setTextSize(textsize);
                    if (a.isCheck()) {
                        rb.setChecked(true);
                    }
                    holder.rdGroup.addView(rb);
                    iValue++;
                }
                holder.rdGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                    // Ids at or above the answer count are ignored. Otherwise every answer is
                    // cleared and only the chosen one is marked, which keeps at most one answer
                    // checked.
                    if (checkedId < item.getLstAnswer().size()) {
                        for (OM_DisplayAnswer a : item.getLstAnswer()) {
                            a.setCheck(false);
                        }
                        item.getLstAnswer().get(checkedId).setCheck(true);

                        // A result of "1" shows the first label in green, and any other result
                        // shows the second label in red.
                        if(item.getLstAnswer().get(checkedId).getResult().equalsIgnoreCase("1")) {
                            holder.tvResult.setText("\u0110\u1eadu");
                            holder.tvResult.setTextColor(context.getResources().getColor(R.color.green500));
                        } else {
                            holder.tvResult.setText("R\u1edbt");
                            holder.tvResult.setTextColor(context.getResources().getColor(R.color.red500));
                        }
                    }
                });
            }
        }

        //Photo
        holder.viewPhoto.setVisibility(View.VISIBLE);
        // The photo area is hidden when capture is not required ("0") or when longTerm is 1 or 2.
        if (item.getCaptureReq().equalsIgnoreCase("0") || longTerm == 1 || longTerm == 2) {
            holder.viewPhoto.setVisibility(View.GONE);
        }

        // A new image adapter is built on each bind over the question's own image list. Deletes
        // are forwarded together with this question, and selection does nothing.
        imageAdapter = new ImageRecycleviewAdapter(context, item.getLstImage(), new ImageInterface() {
            @Override
            public void onImageDelete(Image image) {

                questionInterface.deleteImage(item, image);
            }

            @Override
            public void onImageSelected(Image image) {

            }
        });
        holder.rcvPhoto.setAdapter(imageAdapter);
        holder.imgTake.setVisibility(View.VISIBLE);

        // The camera button is hidden once the question has exactly 5 images.
        if (item.getLstImage().size() == 5) {
            holder.imgTake.setVisibility(View.GONE);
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
     * This empties the caller's list itself, because the adapter shares that list, and it does not
     * notify the RecyclerView.
     */
    public void clear() {
        list.clear();
    }

    /**
     * A null list counts as empty here, although getItemCount would fail on null.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    /**
     * Holds the row's views. The camera click reads the item field, so bindContent must run on
     * every bind for the click to report the current question.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final int REQUEST_CAMERA = 123;

        private EditText edtTotal, edtNote;
        private TextView tvDetail, tvQuestion, tvResult;
        private RadioGroup rdGroup;
        private LinearLayout checkBox;
        private Context mContext;
        private View viewNum, viewPhoto;
        private RecyclerView rcvNum, rcvPhoto;
        private ImageView imgTake;
        private OM_DisplayQuest item;
        private Camera camera;
        /**
         * The watchers are kept so the next onBindViewHolder can detach them from recycled fields.
         */
        private TextWatcher totalWatcher, noteWatcher;

        public ViewHolder(View itemView, Context context, QuestionInterface questionInterface) {
            super(itemView);
            this.mContext = context;
            edtTotal = itemView.findViewById(R.id.edt_total);
            edtNote = itemView.findViewById(R.id.edt_note);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            tvQuestion = itemView.findViewById(R.id.tv_question);
            tvResult = itemView.findViewById(R.id.tv_result);
            rdGroup = itemView.findViewById(R.id.rd_ans);
            checkBox = itemView.findViewById(R.id.view_checkbox);
            viewNum = itemView.findViewById(R.id.view_num);
            viewPhoto = itemView.findViewById(R.id.view_photo);
            imgTake = itemView.findViewById(R.id.img_view);

            // set up the RecyclerView
            rcvNum = itemView.findViewById(R.id.rcv_num);
            // This is a vertical list that hosts either the numeric answer adapter or a label
            // sub-question adapter, depending on the bound type.
            LinearLayoutManager horizontalLayoutManagaer
                    = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            horizontalLayoutManagaer.setAutoMeasureEnabled(true);
            rcvNum.setLayoutManager(horizontalLayoutManagaer);
            rcvNum.setItemAnimator(new DefaultItemAnimator());
            rcvNum.setHasFixedSize(true);

            // set up the RecyclerView
            rcvPhoto = itemView.findViewById(R.id.recycleview_image);
            // This is a horizontal strip for the question's images.
            LinearLayoutManager hLayoutManagaer
                    = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            hLayoutManagaer.setAutoMeasureEnabled(true);
            rcvPhoto.setLayoutManager(hLayoutManagaer);
            rcvPhoto.setItemAnimator(new DefaultItemAnimator());
            rcvPhoto.setHasFixedSize(true);


            // The listener is set once per holder and reads item at click time, so it follows
            // whatever question bindContent last set.
            imgTake.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    questionInterface.onTakePicture(item);
                }
            });
        }

        public void bindContent(OM_DisplayQuest item) {
            this.item = item;
        }
    }
}
