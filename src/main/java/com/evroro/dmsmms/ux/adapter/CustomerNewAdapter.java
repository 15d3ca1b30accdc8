/*
 * Shows customers in a RecyclerView of swipeable rows, each with a row number, name and phone,
 * address, a shortened HTML note and a status badge, and sends delete and select taps to the
 * CustomerInterface callback. Filtering runs in two stages through ValueFilter. An "S-<status>"
 * pass builds searchlist from the full list held in mStringFilterList. Any other prefix runs a
 * keyword pass that searches only searchlist, so a status pass must come first for keyword
 * searches to match anything. Each publish swaps the shown list and redraws every row.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.interfaces.CustomerInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class CustomerNewAdapter extends RecyclerView.Adapter<CustomerNewAdapter.ViewHolder> implements Filterable {
    private LayoutInflater layoutInflater;
    private List<Customer> list = new ArrayList<>();
    public Context context;
    /**
     * Holds the result of the latest status pass. Keyword passes search only this list, so a
     * keyword search run before any status pass returns an empty list.
     */
    private List<Customer> searchlist = new ArrayList<>();
    private List<Customer> searchlist1 = new ArrayList<>();
    private CustomerInterface customerInterface;
    private Fragment fragment;
    /**
     * Full unfiltered source for both filter stages; it is the same object as list until the first
     * filter publish replaces list.
     */
    private List<Customer> mStringFilterList;

    public CustomerNewAdapter(Context context, List<Customer> list, CustomerInterface customerInterface) {
        this.context = context;
        this.list = list;
        this.mStringFilterList = list;
        this.customerInterface = customerInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshed from the parent so the color lookups in onBindViewHolder use the context of
        // the list the rows live in; the inflater is created once and reused for later rows.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View view = layoutInflater.inflate(R.layout.item_customer_new, parent, false);
        return new ViewHolder(view, customerInterface);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Customer customer = getCustomer(position);

        holder.bindContent(customer);
        holder.txt_name_cus.setText(customer.getCustName() + "\n" + customer.getPhone());
        // Row numbers are 1-based and follow the currently shown list, so after filtering the
        // first match shows 1.
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtAddress.setText(customer.getAddr3() + ", " + customer.getAddr4());
        // cutNote reads the note's length, so a customer's note must not be null; long notes are
        // cut before HTML parsing.
        String b = cutNote(customer.getNote()); //Use String b to point to a shorter text if necessary
        // The flag form of Html.fromHtml exists only from API 24, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.txtNote.setText(Html.fromHtml(b, 0 | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.txtNote.setText(Html.fromHtml(b));
        }
        // A customer with status NW and sync flag T is shown as SY in the highlight color, the
        // same pair the SY status filter selects. Any other customer shows its raw status, so NW
        // with flag F shows NW.
        if (customer.getStatus().equalsIgnoreCase("NW") && customer.getIsSync().equalsIgnoreCase("T")) {
            holder.txtStatus.setText("SY");
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.highlight_report));
        } else {
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.color_apollo));
            holder.txtStatus.setText(customer.getStatus());
        }
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // Holders are reused across rows, so earlier listeners are removed before one is added;
        // otherwise every bind would stack another listener on the same layout.
        holder.swipeLayout.removeAllSwipeListener();
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });
        // Each bind sets new click listeners that capture this row's customer, so a reused holder
        // reports the customer it now shows.
        holder.viewDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                customerInterface.onDeleted(customer);
            }
        });
        holder.viewQty.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                customerInterface.onCustomerSelected(customer);
            }
        });
    }

    private Customer getCustomer(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Null or empty input only logs and returns. Until the first filter publish, list and
     * mStringFilterList are one object, so added customers also join the filter source; after a
     * publish they join only the shown list.
     */
    public void addCust(List<Customer> list) {
        if (list == null || list.isEmpty()) {
            Timber.e("Adding empty banner list.");
            return;
        }

        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the shown list without notifying the RecyclerView, so callers must trigger a
     * refresh. Before any publish this also empties the filter source, since both fields share one
     * list.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    /**
     * Created lazily by getFilter and then reused, so every pass runs on the same instance.
     */
    public ValueFilter valueFilter;

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    //static class
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private Customer customer;
        private View viewDelete, viewQty;
        private SwipeLayout swipeLayout;
        private TextView txtStatus, txtStt, txtNote, txtAddress, txt_name_cus;

        public ViewHolder(View itemView, final CustomerInterface customerInterface) {
            super(itemView);
            txt_name_cus = itemView.findViewById(R.id.txt_name);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtAddress = itemView.findViewById(R.id.txt_address);
            txtNote = itemView.findViewById(R.id.txt_note);
            txtStatus = itemView.findViewById(R.id.txt_status);
            viewDelete = itemView.findViewById(R.id.view_delete);
            swipeLayout = itemView.findViewById(R.id.swipe);
            viewQty = itemView.findViewById(R.id.view_qty);
        }

        public void bindContent(Customer customer) {
            this.customer = customer;
        }
    }

    private class ValueFilter extends Filter {
        // Constraint format: "S-<status>" filters by status, otherwise "<x>-<keyword>" searches the status results
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Splitting on '-' needs text after the first dash, or str[1] throws. Only the second
            // part is used, so "K-ab-cd" searches for "ab".
            String str[] = String.valueOf(constraint).split("-");
            String search = str[1], keyword = "",
                    statusCus = "";
            if (str[0].equalsIgnoreCase("S")) {
                statusCus = str[1];
            } else {
                search = str[1];
            }
            if (str[0].equalsIgnoreCase("S")) {
                if (statusCus != null && statusCus.length() > 0) {
                    // searchlist is replaced by a new list at the start of each pass, so after the
                    // loop it holds a single pass's results.
                    for (int i = 0; i < mStringFilterList.size(); i++) {
                        searchlist = new ArrayList<>();
                        // NW picks new customers whose sync flag is F, and SY picks NW customers
                        // whose flag is T. Any other status value, such as "ALL", copies the whole
                        // source list rather than matching that status.
                        if (statusCus.equalsIgnoreCase("NW")) {
                            for (Customer customer : mStringFilterList) {
                                if (customer.getStatus().equalsIgnoreCase("NW") && customer.getIsSync().equalsIgnoreCase("F")) {
                                    searchlist.add(customer);
                                }
                            }
                        } else if (statusCus.equalsIgnoreCase("SY")) {
                            for (Customer customer : mStringFilterList) {
                                if (customer.getStatus().equalsIgnoreCase("NW") && customer.getIsSync().equalsIgnoreCase("T")) {
                                    searchlist.add(customer);
                                }
                            }
                        } else {
                            searchlist.addAll(mStringFilterList);
                        }
                    }
                    results.count = searchlist.size();
                    results.values = searchlist;

                } else {
                    results.count = mStringFilterList.size();
                    results.values = mStringFilterList;
                }
            } else {
                keyword = search;
                if (keyword != null && keyword.length() > 0) {
                    searchlist1 = new ArrayList<>();
                    for (int i = 0; i < searchlist.size(); i++) {
                        // Matching ignores case and accents on either name or code: both sides are
                        // upper-cased and stripped of marks. The keyword "hòa" becomes "HOA" and
                        // matches the name "Hoà Bình", which becomes "HOA BINH".
                        if (unAccent(searchlist.get(i).getCustName().toUpperCase()).contains(unAccent(keyword.toUpperCase())) ||
                                unAccent(searchlist.get(i).getCode().toUpperCase()).contains(unAccent(keyword.toUpperCase()))) {
                            Customer lis = searchlist.get(i);
                            searchlist1.add(lis);
                        }
                    }

                    results.count = searchlist1.size();
                    results.values = searchlist1;

                } else {
                    // An empty keyword, as in "K--x", shows the full source list rather than the
                    // status results.
                    results.count = mStringFilterList.size();
                    results.values = mStringFilterList;
                }
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast needs an ArrayList. mStringFilterList is passed through as is, so the
            // constructor list must be an ArrayList. After a filtered publish, list is the
            // filter's own working list, which later runs replace rather than change.
            list = (ArrayList<Customer>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * NFD decomposition splits an accented letter into its base letter plus combining marks, and
     * the regex deletes runs of marks from the Combining Diacritical Marks block; for example "é"
     * becomes "e".
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    /**
     * Notes of up to 100 characters are kept as they are. A 150-character note becomes its first
     * 100 characters followed by a newline and six dots.
     */
    private String cutNote(String a) {
        String tmp = "";
        int size = 100;
        if (a.length() > size) {
            tmp = a.substring(0, size);
            tmp = tmp + "\n......";
            return tmp;
        } else {
            tmp = a;
        }
        return tmp;
    }
}
