/*
 * Binds sub-questions to rows inflated from item_label. NUM and TEXT show an editable field tied
 * to the question's total, and SC builds radio buttons tied to each answer's check flag. Each row
 * also has a photo strip whose capture and delete events go to the QuestionInterface. User input
 * is written back into the shared OM_DisplayQuest and OM_DisplayAnswer objects, and an SC choice
 * triggers notifyDataSetChanged to redraw rows from that state.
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

public class AnswerSubDisplay extends RecyclerView.Adapter<AnswerSubDisplay.ViewHolder> {
    private List<OM_DisplayQuest> list;
    public Context context;
    private LayoutInflater layoutInflater;
    private QuestionInterface questionInterface;
    private ImageRecycleviewAdapter imageAdapter;

    public AnswerSubDisplay(Context context, List<OM_DisplayQuest> list, QuestionInterface questionInterface) {
        this.context = context;
        this.list = list;
        this.questionInterface = questionInterface;
    }

    @Override
    public AnswerSubDisplay.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_label, parent, false);
        return new AnswerSubDisplay.ViewHolder(view, context, questionInterface);
    }

    public void onBindViewHolder(AnswerSubDisplay.ViewHolder holder, int position) {
        final OM_DisplayQuest item = getItem(position);
        holder.bindContent(item);
        holder.itemView.setVisibility(View.VISIBLE);

        // Converts the pixel dimension to an sp-like number. For example, 32px at density 2.0
        // gives 16.
        float pixels = context.getResources().getDimension(R.dimen.text_size_1);
        float density = context.getResources().getDisplayMetrics().density;
        int textsize = (int) (pixels / density);

        holder.tvContent.setText(item.getContent());
        holder.rdAns.setVisibility(View.GONE);
        holder.edtNum.setVisibility(View.GONE);
        // Recycled rows may still carry a watcher from an earlier question, and it must be
        // detached so edits do not reach that question.
        if (holder.watcher != null) {
            holder.edtNum.removeTextChangedListener(holder.watcher);
            holder.watcher = null;
        }

        // NUM2 also gets numeric settings here, but it is not handled by the branch below, so its
        // field stays hidden.
        holder.edtNum.setHint(item.getQuestionType().equalsIgnoreCase("NUM") || item.getQuestionType().equalsIgnoreCase("NUM2")  ? "S\u1ed1 l\u01b0\u1ee3ng" : "N\u1ed9i dung");
        holder.edtNum.setInputType(item.getQuestionType().equalsIgnoreCase("NUM") || item.getQuestionType().equalsIgnoreCase("NUM2")  ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        if (item.getQuestionType().equalsIgnoreCase("NUM") || item.getQuestionType().equalsIgnoreCase("TEXT")) {
            holder.edtNum.setVisibility(View.VISIBLE);
            holder.tvContent.setText(item.getContent());
            holder.edtNum.setText(item.getTotal());
            // An empty total is filled from the answers, and the loop leaves the last answer's
            // description. For example, answers "A" and "B" give "B", and an empty answer list
            // leaves "".
            if(item.getTotal().equalsIgnoreCase("")) {
                for(OM_DisplayAnswer itAns : item.getLstAnswer()) {
                    holder.edtNum.setText(itAns.getDescr());
                    item.setTotal(itAns.getDescr());
                }
            }
            // The watcher is attached after the field is filled, and later edits replace the total
            // with no focus check.
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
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
            holder.edtNum.addTextChangedListener(holder.watcher);
        } else {
            // Only SC builds radio buttons, so any type other than NUM, TEXT or SC shows neither
            // input.
            if (item.getQuestionType().equalsIgnoreCase("SC")) {
                holder.rdAns.setVisibility(View.VISIBLE);
                // Buttons from the previous bind are removed before rebuilding, and each answer's
                // index becomes its button id.
                holder.rdAns.removeAllViews();
                holder.rdAns.setOrientation(RadioGroup.VERTICAL);
                int iValue = 0;
                for (OM_DisplayAnswer a : item.getLstAnswer()) {
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    linearLayout.setGravity(Gravity.CENTER);
                    linearLayout.setWeightSum(1.0f);

                    final RadioButton checkbox = new RadioButton(context);
                    checkbox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    checkbox.setText(a.getDescr());
                    checkbox.setId(iValue);
                    checkbox.setTextSize(textsize);
                    checkbox.setChecked(a.isCheck());
                    linearLayout.addView(checkbox);
                    holder.rdAns.addView(linearLayout);

                    // each button sits in its own layout, so exclusivity is kept by hand
                    checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        // Every answer is cleared, the toggled one takes the new state, and
                        // notifyDataSetChanged rebinds rows so the buttons redraw from the model.
                        for (OM_DisplayAnswer a1 : item.getLstAnswer()) {
                            a1.setCheck(false);
                            notifyDataSetChanged();
                        }
                        a.setCheck(isChecked);
                    });
                    iValue++;
                }
            }
        }

        //Photo
        holder.viewPhoto.setVisibility(View.VISIBLE);
        // The photo area is hidden only when capture is not required ("0").
        if (item.getCaptureReq().equalsIgnoreCase("0")) {
            holder.viewPhoto.setVisibility(View.GONE);
        }

        // A new image adapter is created per bind over this question's images. Deletes are
        // forwarded with the question, and selection is ignored.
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

        // The camera button is hidden at exactly 5 images.
        if (item.getLstImage().size() == 5) {
            holder.imgTake.setVisibility(View.GONE);
        }

        // The listener is re-set on every bind and captures the question bound here, so a click
        // always reports this row's current item.
        holder.imgTake.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                questionInterface.onTakePicture(item);
            }
        });
    }

    private OM_DisplayQuest getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * This empties the shared caller list without notifying the RecyclerView.
     */
    public void clear() {
        list.clear();
    }

    /**
     * A null list counts as empty.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private RadioGroup rdAns;
        private View viewPhoto;
        private RecyclerView rcvPhoto;
        private ImageView imgTake;
        private EditText edtNum;
        /**
         * The watcher currently attached to edtNum is kept so the next bind can remove it.
         */
        private TextWatcher watcher;
        private OM_DisplayQuest item;
        private TextView tvContent;


        public ViewHolder(View itemView, Context context, QuestionInterface questionInterface) {
            super(itemView);
            rdAns = itemView.findViewById(R.id.rd_ans);
            edtNum = itemView.findViewById(R.id.edt_num);
            tvContent = itemView.findViewById(R.id.tv_content);
            viewPhoto = itemView.findViewById(R.id.view_photo);
            imgTake = itemView.findViewById(R.id.img_view);

            // set up the RecyclerView
            rcvPhoto = itemView.findViewById(R.id.recycleview_image);
            LinearLayoutManager hLayoutManagaer
                    = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            hLayoutManagaer.setAutoMeasureEnabled(true);
            rcvPhoto.setLayoutManager(hLayoutManagaer);
            rcvPhoto.setItemAnimator(new DefaultItemAnimator());
            rcvPhoto.setHasFixedSize(true);
        }

        public void bindContent(OM_DisplayQuest item) {
            this.item = item;
        }
    }
}
