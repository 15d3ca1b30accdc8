/*
 * Shows one row per OM_DisplayAnswer of a shared list, pairing the answer's Descr with a number
 * field bound to its value. Rows whose Descr is empty are collapsed out of sight. Every text
 * change is written into the answer object and reported at once through NumProductInterface.onNum,
 * so the listener sees each keystroke.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.OM_DisplayAnswer;
import com.evroro.dmsmms.interfaces.NumProductInterface;

import java.util.List;

public class AnswerDisplayNumTracking extends RecyclerView.Adapter<AnswerDisplayNumTracking.ViewHolder> {

    private LayoutInflater layoutInflater;
    public Context context;
    private List<OM_DisplayAnswer> list;
    private NumProductInterface productInterface;

    /**
     * The list is kept by reference, so values typed into rows land in the caller's answer
     * objects.
     */
    public AnswerDisplayNumTracking(Context context, List<OM_DisplayAnswer> dm_displayAnswers, NumProductInterface productInterface) {

        this.context = context;
        this.list = dm_displayAnswers;
        this.productInterface = productInterface;
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_num, parent, false);
        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(view, context);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final OM_DisplayAnswer item = getItem(position);
        viewHolder.itemView.setVisibility(View.VISIBLE);
        // Rows with an empty Descr are collapsed with GONE; they still count in getItemCount and
        // keep their position, they just take no space.
        if(item.getDescr().equalsIgnoreCase("")){
            viewHolder.itemView.setVisibility(View.GONE);
        }

        // The "No data" text only shows on rows that are hidden by the check above.
        viewHolder.tvAnswer.setText(item.getDescr().equalsIgnoreCase("") ? "No data" : item.getDescr());
        // The previous row's watcher is removed before setText, otherwise refilling a recycled
        // field would write this text into the old answer and send a spurious onNum.
        if (viewHolder.watcher != null) {
            viewHolder.edtNum.removeTextChangedListener(viewHolder.watcher);
        }
        // The value is filled in before the new watcher is attached, so binding a row never
        // triggers onNum.
        viewHolder.edtNum.setText(item.getValue());
        viewHolder.watcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each change stores the current text, or an empty string once the field is cleared,
            // and then passes the updated answer to the listener, so callers see the value after
            // every keystroke.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!s.toString().equalsIgnoreCase("")){
                    item.setValue(s.toString());
                }else{
                    item.setValue("");
                }

                productInterface.onNum(item);
            }
        };
        viewHolder.edtNum.addTextChangedListener(viewHolder.watcher);


    }

    private OM_DisplayAnswer getItem(int position) {
        return list.get(position);
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the caller's list directly and does not notify the RecyclerView.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }


    // The ViewHolder class stores references to all the views you need for your list item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private EditText edtNum;
        private TextView tvAnswer;
        private OM_DisplayAnswer item;
        private TextWatcher watcher;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            edtNum = (EditText) itemView.findViewById(R.id.edt_num);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);

        }

        public void bindContent(OM_DisplayAnswer item) {
            this.item = item;
        }
    }
}
