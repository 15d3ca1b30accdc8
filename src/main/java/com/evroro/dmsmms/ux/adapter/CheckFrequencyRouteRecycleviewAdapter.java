/*
 * Shows routes as rows with a checkbox and a sort-order field, where each item's total count
 * limits how many rows can be checked. Field text is reported to a SortInputInterface together
 * with the row's position. Items arrive only through addItem. On each bind, the holder's old
 * watcher and checkbox listener are detached before the row is filled from the item, so these
 * programmatic changes reach neither the item nor the interface. Fresh listeners tied to the
 * current item and position are attached afterwards.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.RouteCheckbox;
import com.evroro.dmsmms.interfaces.CheckboxFrequencyRouteInterface;
import com.evroro.dmsmms.interfaces.SortInputInterface;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CheckFrequencyRouteRecycleviewAdapter extends RecyclerView.Adapter<CheckFrequencyRouteRecycleviewAdapter.ViewHolder> {

    public Context context;
    private List<RouteCheckbox> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    private CheckboxFrequencyRouteInterface checkboxFrequencyRouteInterface;
    private SortInputInterface sortInputInterface;

    public CheckFrequencyRouteRecycleviewAdapter(Context context, CheckboxFrequencyRouteInterface checkboxFrequencyRouteInterface, SortInputInterface sortInputInterface) {
        this.context = context;
        this.checkboxFrequencyRouteInterface = checkboxFrequencyRouteInterface;
        this.sortInputInterface = sortInputInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.item_add_route_new_customer, parent, false);
        return new ViewHolder(v, checkboxFrequencyRouteInterface);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int index) {
        // A one-element array lets the anonymous listener change the count. It is reset to 0 on
        // every path, so each click counts from scratch.
        final int[] cnt = {0};
        final RouteCheckbox item = getList(index);
        holder.bindContent(item);

        // Detaching the previous watcher before setText keeps the new text from being reported
        // under the position the holder had earlier.
        if (holder.sortWatcher != null) {
            holder.etSortInput.removeTextChangedListener(holder.sortWatcher);
        }
        holder.etSortInput.setText(String.valueOf(item.getFre()), TextView.BufferType.EDITABLE);
        // A frequency of 0 is shown as an empty field rather than "0".
        if (item.getFre() == 0) {
            holder.etSortInput.getText().clear();
        }
        // Removing the listener first keeps setChecked from running the listener left from the
        // previous item.
        holder.cbFre.setOnCheckedChangeListener(null);
        holder.cbFre.setChecked(item.isCheck());
        holder.cbFre.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked == true) {
                    holder.etSortInput.setEnabled(true);
                    item.setCheck(true);

                    // Counts every checked item, including this one, which was just set. Example:
                    // getTotalFre() is 2 and two rows are already checked; checking a third gives
                    // 3 > 2, so the check is undone.
                    for (RouteCheckbox routeFrequency : list) {
                        if (routeFrequency.isCheck()) {
                            cnt[0]++;
                        }
                    }
                    if (cnt[0] > item.getTotalFre()) {
                        cnt[0] = 0;
                        item.setCheck(false);
                        // This setChecked(false) runs the listener again with false, so the else
                        // branch also runs, clearing and disabling the field.
                        holder.cbFre.setChecked(false);
                        holder.etSortInput.setEnabled(false);
                    } else {
                        cnt[0] = 0;

                        holder.cbFre.setChecked(true);
                        item.setCheck(true);
                        holder.etSortInput.setEnabled(true);
                    }
                } else {
                    cnt[0] = 0;
                    item.setCheck(false);
                    holder.etSortInput.setEnabled(false);
                    // The watcher is attached by the time a user unchecks, so sortInputInterface
                    // receives "0" and then empty text for this row.
                    holder.etSortInput.setText("0", TextView.BufferType.EDITABLE);
                    holder.etSortInput.getText().clear();
                }
            }
        });

        // The field can be edited only while the item is checked.
        if (item.isCheck() == true) {
            holder.etSortInput.setEnabled(true);
        } else {
            holder.etSortInput.setEnabled(false);
        }

        // index is fixed at bind time. Every change, including each keystroke, reports the field's
        // full current text.
        holder.sortWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sortInputInterface.onTextEnd(index, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.etSortInput.addTextChangedListener(holder.sortWatcher);
    }

    private RouteCheckbox getList(int position) {
        return list.get(position);
    }

    /**
     * Appends the items and refreshes every row; null or empty input only logs an error.
     */
    public void addItem(List<RouteCheckbox> banners) {
        if (banners != null && !banners.isEmpty()) {
            list.addAll(banners);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the list without notifying the RecyclerView.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private RouteCheckbox routeCheckbox;
        private EditText etSortInput;
        private CheckBox cbFre;
        private TextWatcher sortWatcher;

        public ViewHolder(View view, CheckboxFrequencyRouteInterface checkboxFrequencyRouteInterface) {
            super(view);

            cbFre = view.findViewById(R.id.cb_fre);
            etSortInput = view.findViewById(R.id.et_sort_input);
        }

        public void bindContent(RouteCheckbox routeCheckbox) {
            this.routeCheckbox = routeCheckbox;
        }
    }
}
