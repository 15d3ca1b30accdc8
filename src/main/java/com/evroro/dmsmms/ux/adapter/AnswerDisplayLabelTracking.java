/*
 * Lists display-survey questions and gives each an input by type: "NUM" and "TEXT" get an edit
 * field whose text is saved into the question's total, "SC" gets a radio group whose choice is
 * saved into the answers' check flags, and other types show only their content. Each row also
 * shows a horizontal strip of the question's images, with deletions passed to
 * QuestionInterface.deleteImage and the camera button passed to onTakePicture. The photo section
 * is hidden when captureReq is "0", and the camera button is hidden when a question holds 5
 * images.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class AnswerDisplayLabelTracking extends RecyclerView.Adapter<AnswerDisplayLabelTracking.ViewHolder> {
    private List<OM_DisplayQuest> list;
    private QuestionInterface questionInterface;
    /**
     * Reassigned on every bind, so it holds only the most recently bound row's image adapter; each
     * row's strip keeps its own through setAdapter.
     */
    private ImageRecycleviewAdapter imageAdapter;
    private LayoutInflater layoutInflater;
    public Context context = null;

    public AnswerDisplayLabelTracking(Context context, List<OM_DisplayQuest> list, QuestionInterface questionInterface) {
        this.context = context;
        this.list = list;
        this.questionInterface = questionInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = LayoutInflater.from(context).inflate(R.layout.item_label, viewGroup, false);
        return new ViewHolder(view, context, questionInterface);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final OM_DisplayQuest item = getItem(position);
        holder.bindContent(item);
        holder.itemView.setVisibility(View.VISIBLE);
        Resources r = context.getResources();
        float px = r.getDimension(R.dimen.text_size_1);
        // Pixel size of text_size_1 divided by density, e.g. 42px at density 3.0 gives 14, which
        // setTextSize takes as sp.
        int dp = (int) (px / r.getDisplayMetrics().density);
        holder.tvContent.setText(item.getContent());
        // Both inputs are hidden first so a recycled holder from a row of another type does not
        // keep showing them; the matching branch below reveals one.
        holder.rdAns.setVisibility(View.GONE);
        holder.edtNum.setVisibility(View.GONE);
        if (item.getQuestionType().equalsIgnoreCase("NUM") || item.getQuestionType().equalsIgnoreCase("TEXT")) {
            holder.edtNum.setVisibility(View.VISIBLE);
            String contentString = item.getContent();
            holder.tvContent.setText(contentString);
            // NUM gets a numeric keyboard and a quantity hint; the other types get a plain text
            // keyboard and a content hint.
            if (item.getQuestionType().equalsIgnoreCase("NUM") || item.getQuestionType().equalsIgnoreCase("NUM2")) {
                holder.edtNum.setHint("Số lượng");
                holder.edtNum.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                holder.edtNum.setInputType(InputType.TYPE_CLASS_TEXT);
                holder.edtNum.setHint("Nội dung");
            }
            // The old watcher is removed before setText because it is tied to the question this
            // holder showed before; left in place, filling in this row's total would overwrite
            // that earlier question's total.
            if (holder.watcher != null) holder.edtNum.removeTextChangedListener(holder.watcher);
            holder.edtNum.setText(item.getTotal());
            // Kept on the holder so the next bind can detach it.
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every keystroke stores the full current text, and an emptied field stores
                    // "".
                    if (!s.toString().equalsIgnoreCase("")) item.setTotal(s.toString());
                    else item.setTotal("");
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            holder.edtNum.addTextChangedListener(holder.watcher);
        } else if (item.getQuestionType().equalsIgnoreCase("SC")) {
            holder.rdAns.setVisibility(View.VISIBLE);
            // As in the text branch, the old listener is dropped before rebuilding, so adding a
            // pre-checked button does not change the earlier question's answers.
            holder.rdAns.setOnCheckedChangeListener(null);
            holder.rdAns.removeAllViews();
            holder.rdAns.setOrientation(RadioGroup.VERTICAL);
            int i = 0;
            for (OM_DisplayAnswer answer : item.getLstAnswer()) {
                RadioButton rdbtn = new RadioButton(context);
                // Ids equal list indexes 0..n-1, so the listener uses the checked id directly as
                // the answer's index.
                rdbtn.setId(i);
                rdbtn.setText(answer.getDescr());
                rdbtn.setTextSize(dp);
                if(answer.isCheck()) rdbtn.setChecked(true);
                holder.rdAns.addView(rdbtn);
                i++;
            }
            holder.rdAns.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Clears every flag, then marks only the chosen index.
                    for (OM_DisplayAnswer answer1 : item.getLstAnswer()) answer1.setCheck(false);
                    item.getLstAnswer().get(i).setCheck(true);
                }
            });
        }

        // Reset to visible on each bind because a recycled holder may come from a row where it was
        // hidden.
        holder.viewPhoto.setVisibility(View.VISIBLE);
        if (item.getCaptureReq().equalsIgnoreCase("0")) {
            holder.viewPhoto.setVisibility(View.GONE);
        }

        // A new image adapter over the question's image list is built on every bind; selecting an
        // image does nothing, while deleting passes the question and the image to the callback.
        imageAdapter = new ImageRecycleviewAdapter(context, item.getLstImage(), new ImageInterface() {
            @Override
            public void onImageSelected(Image item) {
            }

            @Override
            public void onImageDelete(Image image) {
                questionInterface.deleteImage(item, image);
            }
        });
        holder.rcvPhoto.setAdapter(imageAdapter);
        holder.imgTake.setVisibility(View.VISIBLE);
        // Exactly 5 images hides the button; its visibility is reset just above for recycled
        // holders.
        if (item.getLstImage().size() == 5) holder.imgTake.setVisibility(View.GONE);
    }

    private OM_DisplayQuest getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the caller's list and does not refresh the view.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private OM_DisplayQuest item;
        private EditText edtNum;
        private RadioGroup rdAns;
        private TextView tvContent;
        private View viewPhoto;
        private ImageView imgTake;
        private RecyclerView rcvPhoto;
        private TextWatcher watcher;

        public ViewHolder(@NonNull View itemView, Context context, QuestionInterface questionInterface) {
            super(itemView);
            rdAns = itemView.findViewById(R.id.rd_ans);
            edtNum = itemView.findViewById(R.id.edt_num);
            tvContent = itemView.findViewById(R.id.tv_content);
            viewPhoto = itemView.findViewById(R.id.view_photo);
            imgTake = itemView.findViewById(R.id.img_view);
            rcvPhoto = itemView.findViewById(R.id.recycleview_image);
            // Each holder sets up its own horizontal layout manager once, so later binds only swap
            // the adapter.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            rcvPhoto.setLayoutManager(layoutManager);
            rcvPhoto.setItemAnimator(new DefaultItemAnimator());
            rcvPhoto.setHasFixedSize(true);
            // Reads the holder's item field set by bindContent, so the button reports the question
            // currently shown.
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
