/*
 * Shows editable plan rows built from ReportPlan items. Each row shows a description, a
 * three-month value and a percent, plus two editable fields: the executed value and the user's
 * plan value. Text typed while Utils.isKeyboardShown is true is written back into the row's item
 * and reported through ReportPlanInterface.onPlanSelected. A per-holder watcher regroups the plan
 * field's digits with dots. The Filter narrows the displayed list by description, matching without
 * regard to case or accents, and searches the list given to the constructor.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.ReportPlan;
import com.evroro.dmsmms.interfaces.ReportPlanInterface;
import com.evroro.dmsmms.utils.Utils;

import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class ReportPlanRecycleviewAdapter extends
        RecyclerView.Adapter<ReportPlanRecycleviewAdapter.ViewHolder> implements Filterable {

    /**
     * List the RecyclerView currently shows. Positions passed to onBindViewHolder index into it,
     * and a published filter result replaces it.
     */
    private List<ReportPlan> list = new ArrayList<>();
    /**
     * Full unfiltered list that the filter searches. An empty query publishes this list unchanged.
     */
    private List<ReportPlan> mStringFilterList;
    private ReportPlanInterface reportOrderInterface;
    private LayoutInflater layoutInflater;
    public Context context;
    private List<ReportPlan> searchlist = new ArrayList<>();
    public ValueFilter valueFilter;
    private Fragment fragment;

    /**
     * Both lists start as the same object, so clear() before any filtering also empties the set
     * the filter searches.
     */
    public ReportPlanRecycleviewAdapter(final Context context, List<ReportPlan> items, ReportPlanInterface reportOrderInterface) {
        super();
        this.context = context;
        this.list = items;
        this.mStringFilterList = items;
        this.reportOrderInterface = reportOrderInterface;
    }

    @NonNull
    @Override
    public ReportPlanRecycleviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Takes the parent's context for later use, such as the keyboard check in the watchers.
        // The inflater is created only on the first call and then reused.
        context = viewGroup.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_report_plan, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportPlanRecycleviewAdapter.ViewHolder viewHolder, int i) {
        ReportPlan item = getCart(i);
        viewHolder.bindContent(item);
        // A recycled holder still carries the two watchers from its last bind, and they hold that
        // earlier item. Removing them before the setText calls below keeps this row's text from
        // being written into the old item. Both watchers are always set together, so checking one
        // is enough.
        if (viewHolder.planWatcher != null) {
            viewHolder.tvYourPlan.removeTextChangedListener(viewHolder.planWatcher);
            viewHolder.tvTodo.removeTextChangedListener(viewHolder.exeWatcher);
        }

        viewHolder.tvContent.setText(item.getDescr());
        // A null month is shown as 0. getExePlan has no such default and must hold a numeric
        // string, or Double.parseDouble throws.
        viewHolder.tv3Month.setText(Utils.formatCurrency1(Double.parseDouble(item.getMonth() == null ? "0.0" : item.getMonth())));
        viewHolder.tvPercent.setText(item.getPercent());
        viewHolder.tvTodo.setText(Utils.formatCurrency1(Double.parseDouble(item.getExePlan())));
        // A stored plan of "0" leaves the field blank rather than showing a formatted zero.
        if (item.getPlanValue().equalsIgnoreCase("0")) {
            viewHolder.tvYourPlan.setText("");
        } else {
            // Both branches format alike. Dots are stripped first, so a value saved with dot
            // grouping such as "1.500.000" parses as 1500000. The holder's grouping watcher stays
            // attached, so this setText also runs through it.
            if (item.getPlanCode().equalsIgnoreCase("SELLOUT")) {
                viewHolder.tvYourPlan.setText(Utils.formatCurrency1(Double.parseDouble(item.getPlanValue().replace(".",""))));
            } else {
                viewHolder.tvYourPlan.setText(Utils.formatCurrency1(Double.parseDouble(item.getPlanValue().replace(".",""))));

            }
        }

        // The new watcher captures this bind's item. While the keyboard is shown it stores the
        // typed text, or an empty string for "0", and notifies the callback. Edits while the
        // keyboard is hidden are neither saved nor reported.
        viewHolder.planWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (Utils.isKeyboardShown(context)) {
                    if (!charSequence.toString().equalsIgnoreCase("0")) {
                        item.setPlanValue(charSequence.toString());
                    } else {
                        item.setPlanValue("");
                    }
                    reportOrderInterface.onPlanSelected(item);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        // This watcher is registered after the holder's grouping watcher. When that watcher
        // replaces the text, this one fires again, so the saved plan value ends up with dot
        // grouping, which the bind strips before parsing.
        viewHolder.tvYourPlan.addTextChangedListener(viewHolder.planWatcher);
        // Unlike the plan field, a typed "0" is stored as "0" rather than an empty string. That
        // keeps getExePlan parseable when the row is bound again.
        viewHolder.exeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (Utils.isKeyboardShown(context)) {
                    if (!s.toString().equalsIgnoreCase("0")) {
                        item.setExePlan(s.toString());
                    } else {
                        item.setExePlan("0");
                    }
                    reportOrderInterface.onPlanSelected(item);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        viewHolder.tvTodo.addTextChangedListener(viewHolder.exeWatcher);
    }

    /**
     * Reads from the displayed list, so while a filter is applied, positions refer to filtered
     * rows.
     */
    private ReportPlan getCart(int position) {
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
     * Treats a null list as empty instead of throwing.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    @Override
    public Filter getFilter() {
        // Created on first request, so every caller shares one filter.
        if (valueFilter == null) {
            valueFilter = new ReportPlanRecycleviewAdapter.ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                // Each non-empty query builds a new list holding the same ReportPlan objects.
                // Edits made while filtered therefore also show in the full list.
                searchlist = new ArrayList<ReportPlan>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if (unAccent(mStringFilterList.get(i).getDescr().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {
                        ReportPlan order = mStringFilterList.get(i);

                        searchlist.add(order);
                    }
                }
                results.count = searchlist.size();
                results.values = searchlist;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread, swaps the displayed list and redraws every row.
            list = (ArrayList<ReportPlan>) results.values;

            notifyDataSetChanged();
        }


    }

    /**
     * NFD splits each accented letter into a base letter plus combining marks, and the regex then
     * deletes the marks. For example, "É" becomes "E".
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the last bound item; the adapter reads item data through its own position lookup
         * instead.
         */
        private ReportPlan ReportPlan;
        private TextView tvContent;

        private TextView tv3Month;

        private TextView tvPercent;

        private EditText tvTodo;
        private EditText tvYourPlan;
        /**
         * Kept so the next onBindViewHolder can remove the previous bind's watchers before setting
         * new text.
         */
        private TextWatcher planWatcher;
        private TextWatcher exeWatcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv3Month = itemView.findViewById(R.id.tv_3month);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvPercent = itemView.findViewById(R.id.tv_percent);
            tvTodo = itemView.findViewById(R.id.tv_todo);
            tvYourPlan = itemView.findViewById(R.id.tv_your_plan);
            // Attached once for the holder's lifetime and never removed by the adapter. It
            // therefore reformats both typed input and text set during binding.
            tvYourPlan.addTextChangedListener(onTextChangedListener());
        }

        public void bindContent(ReportPlan item) {
            this.ReportPlan = item;
        }

        private TextWatcher onTextChangedListener() {
            return new TextWatcher() {
                public void afterTextChanged(Editable s) {

                    // Detaches itself so its own setText below does not re-enter this method. It
                    // re-attaches at the end, even after a parse failure.
                    tvYourPlan.removeTextChangedListener(this);
                    try {
                        String originalString = s.toString();

                        Long longval;
                        if (originalString.contains(".")) {
                            originalString = originalString.replace(".", "");
                        }
                        // Empty text, non-digits or a value beyond the long range throw
                        // NumberFormatException. The catch then leaves the field as typed.
                        longval = Long.parseLong(originalString);

                        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                        formatter.applyPattern("#,###,###,###");
                        // US grouping then comma-to-dot swap: "1500000" becomes "1,500,000", then
                        // "1.500.000". The cursor then moves to the end, because setText resets
                        // it.
                        String formattedString = formatter.format(longval);

                        //setting text after format to EditText
                        formattedString = formattedString.replace(",", ".");
                        tvYourPlan.setText(formattedString);
                        tvYourPlan.setSelection(tvYourPlan.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }

                    tvYourPlan.addTextChangedListener(this);
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }
            };
        }
    }
}
