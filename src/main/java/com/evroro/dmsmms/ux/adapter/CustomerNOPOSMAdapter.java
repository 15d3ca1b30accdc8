/*
 * Lists customers in a RecyclerView, each row showing the code and name on two lines, a one-based
 * row number and the joined address, with an Android Filter that searches by name or code.
 * mStringFilterList keeps every customer while list holds what is shown. They are the same object
 * until a non-empty search publishes a new result list, and addCust appends to both when they
 * differ.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.Customer;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class CustomerNOPOSMAdapter extends RecyclerView.Adapter<CustomerNOPOSMAdapter.ViewHolder> implements Filterable {

    public Context context;
    private Fragment fragment;
    private LayoutInflater layoutInflater;
    /**
     * Replaced by the constructor's list, and later by each published search result.
     */
    private List<Customer> list = new ArrayList<Customer>();
    private List<Customer> searchlist = new ArrayList<Customer>();
    private List<Customer> mStringFilterList;
    public ValueFilter valueFilter;

    public CustomerNOPOSMAdapter(Context context, List<Customer> list) {
        this.context = context;
        // The caller's list is kept by reference as both the shown and the full list, so an early
        // clear also empties the caller's list.
        this.list = list;
        this.mStringFilterList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        // Uses its own row layout, whose holder reads only the code-name, row number and address
        // views.
        View view = layoutInflater.inflate(R.layout.item_customer_no_psds, parent, false);
        return new CustomerNOPOSMAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Customer customer = getCustomer(position);
        holder.bindContent(customer);
        // Code and name share one text view on separate lines.
        holder.txt_name_cus.setText(customer.getCode() + "\n" + customer.getCustName());
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtAddress.setText(customer.getAddr1() + customer.getAddr2());
    }

    private Customer getCustomer(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Null or empty input only logs an error. When a search result is showing, the full list also
     * gets the new customers so that later searches find them; when both references are one list,
     * a single addAll avoids adding each customer twice.
     */
    public void addCust(List<Customer> list) {
        if (list != null && !list.isEmpty()) {
            if (this.list != mStringFilterList) {
                mStringFilterList.addAll(list);
            }
            this.list.addAll(list);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }

    /**
     * Clears the shown list in place without notifying the RecyclerView.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // if edittext is null return the actual list
            if (constraint != null && constraint.length() > 0) {
                // A new result list on each run keeps the previously published one unchanged.
                searchlist = new ArrayList<Customer>();
                // Iterates the full list directly, with no copy or lock, so the full list must not
                // change while a search runs on the filter's worker thread.
                for (int i = 0; i < mStringFilterList.size(); i++) {

                    // Only name and code are searched, each accent-free and upper-cased; for
                    // example, "hoa" matches code "HOA01" and name "Hòa".
                    if (unAccent(mStringFilterList.get(i).getCustName().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())) ||
                            unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {
                        Customer customer = mStringFilterList.get(i);
                        searchlist.add(customer);
                    }
                }
                results.count = searchlist.size();
                results.values = searchlist;
            } else {
                // An empty query publishes the full list itself, which makes list and
                // mStringFilterList one object again.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;

        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list reference. The cast needs the full list to be an ArrayList
            // whenever an empty query is published.
            list = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_name_cus, txtRoute, txtStt, txtAddress, txtDistance;
        private ImageView imgColor;
        private View viewCheckin;

        private Customer customer;

        /**
         * Only these three views are looked up; the other view fields in this holder stay
         * unassigned.
         */
        public ViewHolder(View view) {
            super(view);
            txt_name_cus = view.findViewById(R.id.txt_code_name);
            txtStt = view.findViewById(R.id.txt_stt);
            txtAddress = view.findViewById(R.id.txt_address);
        }

        public void bindContent(Customer customer) {
            this.customer = customer;
        }

    }

    /**
     * Same accent stripping as in CustomerForSeeAdapter: NFD decomposition, then removal of the
     * combining marks, so "Hòa" becomes "Hoa".
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
}
