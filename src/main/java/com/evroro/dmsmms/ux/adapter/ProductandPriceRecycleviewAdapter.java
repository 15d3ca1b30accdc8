/*
 * Lists products in item_product_price rows and narrows them with a text filter. Two references
 * are kept: mStringFilterList is the full set the filter always searches, and list is what is
 * displayed. Both start as the same caller list. getFilter returns one lazily created ValueFilter.
 * performFiltering builds a fresh list of matches, and publishResults points list at that result
 * and redraws everything. A row tap hands the product to ProductListener.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.Product;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Products with unit, price (VAT included) and available stock. Tapping a row hands the product
 * to ProductListener. The filter matches code or name, ignoring case and accents.
 */
public class ProductandPriceRecycleviewAdapter extends RecyclerView.Adapter<ProductandPriceRecycleviewAdapter.ViewHolder> implements Filterable {

    /**
     * Row tap; the caller passes a lambda that opens the product detail.
     */
    public interface ProductListener {
        void onProductSelected(Product product);
    }

    /**
     * The displayed rows. After a non-empty filter this is a new list of matches; after an empty
     * filter it is mStringFilterList again.
     */
    private List<Product> list;
    /**
     * The full set the filter searches; it is the caller's list object and is never reassigned.
     */
    private List<Product> mStringFilterList;
    private ProductListener productListener;
    private LayoutInflater layoutInflater;
    public Context context;
    public ValueFilter valueFilter;

    public ProductandPriceRecycleviewAdapter(Context context, List<Product> list, ProductListener productListener) {
        this.context = context;
        this.list = list;
        this.mStringFilterList = list;
        this.productListener = productListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_product_price, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Product product = list.get(position);
        // The number is the position in the current, possibly filtered, view, so a product can
        // show a different number after filtering.
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtCodeName.setText(product.getCode() + "\n" + product.getName());
        holder.txtUnit.setText(product.getDfltStkUnit());
        // The price goes through Utils.formatCurrency1 before display.
        holder.txtPrice.setText(Utils.formatCurrency1(product.getSoPrice()));
        holder.txtStock.setText(product.getStock());
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                productListener.onProductSelected(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        // With no filter active both fields are the same list, so this clears it and the next line
        // clears it again while empty; after a filter, both the matches and the full set are
        // emptied. Nothing is notified.
        list.clear();
        mStringFilterList.clear();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStt, txtCodeName, txtUnit, txtPrice, txtStock;

        public ViewHolder(View itemView) {
            super(itemView);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtCodeName = itemView.findViewById(R.id.txt_code_name);
            txtUnit = itemView.findViewById(R.id.txt_unit);
            txtPrice = itemView.findViewById(R.id.txt_price);
            txtStock = itemView.findViewById(R.id.txt_stock_qty);
        }
    }

    @Override
    public Filter getFilter() {
        // Created once and then reused, so every getFilter call returns the same ValueFilter bound
        // to this adapter.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint skips matching and hands back the full list itself, not a
            // copy.
            if (constraint != null && constraint.length() > 0) {
                List<Product> searchlist = new ArrayList<>();
                // The key and each product's code and name are upper-cased and stripped of accents
                // before a substring test, so "abc" matches a code such as "XABC1".
                String key = Utils.unAccent(constraint.toString().toUpperCase());
                for (Product p : mStringFilterList) {
                    if (Utils.unAccent(p.getCode().toUpperCase()).contains(key) || Utils.unAccent(p.getName().toUpperCase()).contains(key)) {
                        searchlist.add(p);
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
            // values always holds a List<Product> from performFiltering, so the cast holds;
            // notifyDataSetChanged then redraws every row against the new list.
            list = (List<Product>) results.values;
            notifyDataSetChanged();
        }
    }
}
