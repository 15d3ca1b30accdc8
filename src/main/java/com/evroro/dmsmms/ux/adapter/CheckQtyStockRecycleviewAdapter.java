/*
 * Lists products by code and name, with stock and suggested quantity looked up by code in the
 * global product list. A tapped row's product and the two shown numbers are reported to a
 * ProductInterface. Searching goes through getFilter: performFiltering picks products either from
 * the list given to the constructor or from a copy of the global product list. publishResults then
 * swaps the displayed list and redraws. Filtering always starts from mStringFilterList, so each
 * search runs on the full list rather than on the previous result.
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

import com.evroro.dmsmms.GlobaDataHolder;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.Product;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.ProductInterface;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CheckQtyStockRecycleviewAdapter extends RecyclerView.Adapter<CheckQtyStockRecycleviewAdapter.ViewHolder> implements Filterable {

    public Context context;
    /**
     * The rows currently shown; each filter result replaces this list.
     */
    private List<Product> list = new ArrayList<>();
    private List<Product> searchlist = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    private ProductInterface productInterface;
    /**
     * The same list object as the constructor's list. It is never reassigned, so every "S" search
     * runs against it.
     */
    private List<Product> mStringFilterList = new ArrayList<>();
    private List<Product> listChecked = new ArrayList<>();
    public ValueFilter valueFilter;

    public CheckQtyStockRecycleviewAdapter(Context context, List<Product> list, ProductInterface productInterface) {
        this.context = context;
        this.list = list;
        this.mStringFilterList = list;
        this.productInterface = productInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.item_check_qty, parent, false);
        return new ViewHolder(v, productInterface);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Product item = getList(position);
        holder.bindContent(item);

        holder.txtStt.setText(String.valueOf(position+1));
        // Both quantity fields are blanked first, so a recycled row whose product has no global
        // match doesn't keep another product's numbers.
        holder.txtQty.setText("");
        holder.txtStockQty.setText("");
        holder.txtCode.setText(item.getCode() + "\n" + item.getName());

        // Each global product with the same code, ignoring case, overwrites the fields, so the
        // last match wins.
        for (Product product: GlobaDataHolder.getGlobaDataHolder().getProductList()) {
            if (product.getCode().equalsIgnoreCase(item.getCode())) {
                holder.txtStockQty.setText(String.valueOf(product.getStock()));
                holder.txtQty.setText(String.valueOf(product.getSuggest()));
            }
        }
    }
    private Product getList(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the current list and sends no notify. Before any filtering, or after an empty
     * search, this list is also mStringFilterList and the caller's list.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private Product product;
        private TextView txtCode, txtPrice, txtQty, txtStockQty, txtStt;

        public ViewHolder(View view, ProductInterface productInterface) {
            super(view);

            txtCode = view.findViewById(R.id.txt_code_name);
            txtPrice = view.findViewById(R.id.txt_price);
            txtStockQty = view.findViewById(R.id.txt_stock_qty);
            txtQty = view.findViewById(R.id.txt_qty);
            txtStt = view.findViewById(R.id.txt_stt);

            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The numbers are read from the row's text views, so a product with no global
                    // match sends empty strings.
                    productInterface.onProductSelected(product, txtStockQty.getText().toString().trim(), txtQty.getText().toString().trim(), 0.0);
                }
            });
        }

        public void bindContent(Product product) {
            this.product = product;
        }
    }

    @Override
    public Filter getFilter() {

        // The filter is created on the first call and reused after that.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    /**
     * Decomposes the text to NFD and drops combining marks, so "Cà phê" becomes "Ca phe". Callers
     * uppercase both sides first, which makes matching both case- and accent-insensitive.
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Constraint is "S-<only with qty>-<search text>" for a search; other prefixes show the global product list
            String[] cons = String.valueOf(constraint).split("-", -1);
            String con;
            String con2;

            if (cons[0].equalsIgnoreCase("S")) {
                con2 = cons[1];
                con = cons[2];
            } else {
                con = "";
                con2 = cons[1];
            }

            if (cons[0].equalsIgnoreCase("S")) {
                    // Empty search text returns the whole mStringFilterList.
                    if (con != null && con.length() > 0) {
                        searchlist = new ArrayList<>();
                        // With "true", a product is kept only if a global product with the same
                        // code has stock and suggestion that are not both empty strings. It is
                        // added once for each such global entry, so repeated codes in the global
                        // list give repeated rows.
                        if (con2.equalsIgnoreCase("true")) {
                            for (int j = 0; j < mStringFilterList.size(); j++) {
                                for (Product productOrder: GlobaDataHolder.getGlobaDataHolder().getProductList()) {
                                    if (!(productOrder.getStock().equalsIgnoreCase("") && productOrder.getSuggest().equalsIgnoreCase("")) && (productOrder.getCode().equalsIgnoreCase(mStringFilterList.get(j).getCode()))) {
                                        if (unAccent(mStringFilterList.get(j).getName().toUpperCase()).contains(unAccent(con.toUpperCase())) || unAccent(mStringFilterList.get(j).getCode().toUpperCase()).contains(unAccent(con.toUpperCase()))) {
                                            Product filterString = mStringFilterList.get(j);
                                            searchlist.add(filterString);
                                        }
                                    }
                                }
                            }
                        } else {
                            for (int j = 0; j < mStringFilterList.size(); j++) {
                                if (unAccent(mStringFilterList.get(j).getName().toUpperCase()).contains(unAccent(con.toUpperCase())) || unAccent(mStringFilterList.get(j).getCode().toUpperCase()).contains(unAccent(con.toUpperCase()))) {
                                    Product filterString = mStringFilterList.get(j);
                                    searchlist.add(filterString);
                                }
                            }
                        }
                        results.count = searchlist.size();
                        results.values = searchlist;
                    } else {
                        results.count = mStringFilterList.size();
                        results.values = mStringFilterList;
                    }
            } else {
                // A new list is built on each call, so the published result is never the global
                // list object itself.
                listChecked = new ArrayList<>();
                listChecked.addAll(GlobaDataHolder.getGlobaDataHolder().getProductList());

                if (cons[1] != null && con.length() > 0) {
                    searchlist = new ArrayList<>();
                    for (int j = 0; j < listChecked.size(); j++) {
                        if (listChecked.get(j).getSuggest() != null || listChecked.get(j).getStock() != null) {
                            Product filterString = listChecked.get(j);
                            searchlist.add(filterString);
                        }
                    }
                    results.count = searchlist.size();
                    results.values = searchlist;
                } else {
                    results.count = listChecked.size();
                    results.values = listChecked;
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // performFiltering runs on a worker thread, while this runs on the main thread, where
            // the displayed list is replaced and redrawn.
            list = (ArrayList<Product>) results.values;
            notifyDataSetChanged();
        }
    }
}
