/*
 * Shows van-sale stock rows in a RecyclerView and narrows them with a text filter. The constructor
 * stores one list reference as both the displayed list and the filter source. The filter builds a
 * new list of matches on a worker thread, and publishResults swaps that list in as the displayed
 * list before redrawing. Each row shows a 1-based number, code and name, group, conversion factor
 * and unit, and the quantity split into whole boxes and leftover units.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.StockVansale;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StockVansaleRecycleviewAdapter extends RecyclerView.Adapter<StockVansaleRecycleviewAdapter.ViewHolder>
        implements Filterable {

    public Context context;
    /**
     * Rows currently displayed; after a filter run this points to the filter result rather than
     * the list passed to the constructor.
     */
    private List<StockVansale> list = new ArrayList<>();
    private List<StockVansale> searchlist = new ArrayList<>();
    /**
     * Source that every filter run searches. It keeps the constructor's list after list has been
     * replaced by filter results, so an empty query brings every row back.
     */
    private List<StockVansale> mStringFilterList;
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    public ValueFilter valueFilter;

    private double lat = 0.0, lng = 0.0;

    public StockVansaleRecycleviewAdapter(Context context, List<StockVansale> list) {
        this.context = context;
        this.list = list;
        mStringFilterList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The inflater is built once from the parent's context and reused for every later row.
        if (this.layoutInflater == null) {
            this.layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = this.layoutInflater.inflate(R.layout.item_stock_vansale, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final StockVansale StockVansale = getItem(position);
        holder.bindContent(StockVansale);
        // The number is position + 1 within the displayed list, so it starts again from 1 in
        // filtered results.
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtCodeName.setText(StockVansale.getCode() + "\n" + StockVansale.getName());
        holder.txtGroup.setText(StockVansale.getProductGroup());
        holder.txtType.setText(StockVansale.getCnvtFact() + "\n" + StockVansale.getDfltStkUnit());
        // Splits the quantity string into whole boxes and leftover units using integer division
        // and remainder by the conversion factor: qty "25" with factor 12 gives 2 boxes and 1 odd.
        // The quantity must parse as an integer and the factor must be nonzero, or binding throws.
        int box = Integer.parseInt(StockVansale.getQty()) / StockVansale.getCnvtFact();
        int odd = Integer.parseInt(StockVansale.getQty()) % StockVansale.getCnvtFact();
        holder.txtOdd.setText(odd + "");
        holder.txtBox.setText(box + "");
    }

    // this method return the current object in the list
    private StockVansale getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties whichever list is displayed. Before any filter run that is the same object the
     * filter searches, so the source is emptied too. The RecyclerView is not notified.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return this.list == null || this.list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private StockVansale product;
        private TextView txtCodeName, txtStt, txtGroup, txtType, txtBox, txtOdd;

        public ViewHolder(View itemView) {
            super(itemView);
            this.txtCodeName = (TextView) itemView.findViewById(R.id.txt_code_name);
            this.txtStt = (TextView) itemView.findViewById(R.id.txt_stt);
            this.txtGroup = (TextView) itemView.findViewById(R.id.txt_group);
            this.txtType = (TextView) itemView.findViewById(R.id.txt_type);
            this.txtBox = (TextView) itemView.findViewById(R.id.txt_box);
            this.txtOdd = (TextView) itemView.findViewById(R.id.txt_odd);
        }

        public void bindContent(StockVansale product) {
            this.product = product;
        }
    }

    /**
     * Strips diacritics by decomposing to NFD, which splits an accented letter into a base letter
     * plus combining marks, and then deleting those marks: "É" becomes "E". Letters with no
     * decomposition stay unchanged.
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created on first use and returned on every later call.
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    private class ValueFilter extends Filter {
        // Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty query skips matching and publishes the whole source list.
            if (constraint != null && constraint.length() > 0) {
                searchlist = new ArrayList();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // An item matches when its upper-cased, accent-stripped code or name contains
                    // the query treated the same way. For example, "ca phe" becomes "CA PHE" and
                    // matches a name "Cà Phê", which becomes "CA PHE". A null code or name throws.
                    if (unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))
                            || unAccent(mStringFilterList.get(i).getName().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {
                        final StockVansale mWords = mStringFilterList.get(i);
                        searchlist.add(mWords);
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

        // Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed list with the result, either the new match list or the source
            // itself, then redraws all rows.
            list = (ArrayList<StockVansale>) results.values;
            notifyDataSetChanged();
        }
    }

}
