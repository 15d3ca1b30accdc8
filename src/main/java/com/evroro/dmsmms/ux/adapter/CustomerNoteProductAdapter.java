/*
 * Lists products as numbered rows showing code and name, with a checkbox icon drawn from the
 * product's getTotalQty() value, and reports a row tap to ProductInterface.onProductSelected.
 * ValueFilter always draws from mStringFilterList, the full list. An "S-<flag>-<keyword>" pass
 * searches names and codes, and is limited to checked products when the flag is "true". Any other
 * prefix followed by "1" keeps only checked products. publishResults swaps the shown list and
 * redraws all rows.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Product;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.ProductInterface;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CustomerNoteProductAdapter extends RecyclerView.Adapter<CustomerNoteProductAdapter.ViewHolder> implements Filterable {
    private LayoutInflater layoutInflater;
    private List<Product> list;
    public Context context;
    private ProductInterface inteface;
    private List<Product> mStringFilterList;
    public SQLiteDatabase database;
    private List<Product> searchlist = new ArrayList<>();
    private boolean isTrue = false;

    public CustomerNoteProductAdapter(Context context, List<Product> list, ProductInterface inteface) {
        this.context = context;
        this.inteface = inteface;
        this.list = list;
        this.mStringFilterList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View view = layoutInflater.inflate(R.layout.item_customer_note_product, parent, false);
        return new ViewHolder(view, inteface);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Runs for each bound row and stores the opened database in the public field.
        database = Database.initDatabase(context, "dmsapollo.db");
        final Product item = getList(position);
        holder.bindContent(item);
        // The number is the 1-based position within the currently shown list.
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtProduct.setText(item.getCode() + "\n" + item.getName());
        // getTotalQty() serves as the selection flag here. A value equal to "True" in any case
        // draws a checked box and anything else draws an empty one, while a null value throws.
        if (item.getTotalQty().equalsIgnoreCase("True")) {
            holder.imgSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_box));
        } else {
            holder.imgSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_box_outline));
        }
        holder.viewProduct.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The row reports only the product; the two strings and the number are passed as
                // empty and zero.
                inteface.onProductSelected(item, "", "", 0.0);
            }
        });
    }

    private Product getList(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        // Null-safe, so a null list shows no rows; clear and getList still need a non-null list.
        return list == null ? 0 : list.size();
    }

    /**
     * Does not notify the RecyclerView. Before the first publish it also empties
     * mStringFilterList, which is the same object.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public ValueFilter valueFilter;

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private Product product;
        private TextView txtStt, txtProduct;
        private ImageView imgSelect;
        private View viewProduct;

        public ViewHolder(View itemView, final ProductInterface inteface) {
            super(itemView);
            imgSelect = itemView.findViewById(R.id.img_cb);
            txtProduct = itemView.findViewById(R.id.txt_code_name);
            txtStt = itemView.findViewById(R.id.txt_stt);
            viewProduct = itemView.findViewById(R.id.view_product);
        }

        public void bindContent(Product product) {
            this.product = product;
        }
    }

    private class ValueFilter extends Filter {
        // Constraint format: "S-<onlySelected>-<keyword>" searches products, otherwise "<x>-1" shows only selected ones
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The constraint is split on '-', so "S-true-abc" gives search "true" and keyword
            // "abc". An "S" constraint with fewer than three parts, such as "S-true", throws on
            // str[2]. A keyword containing a dash is cut at the dash.
            String str[] = String.valueOf(constraint).split("-");
            String search = str[1], keywordProduct = "", selectAll = "";
            if (str[0].equalsIgnoreCase("S")) {
                keywordProduct = str[2];
            } else {
                search = str[1];
            }
            if (str[0].equalsIgnoreCase("S")) {
                if (keywordProduct != null && keywordProduct.length() > 0) {
                    searchlist = new ArrayList<>();
                    // When the flag is "true", only products whose getTotalQty() is "True" are
                    // searched; any other flag searches all products.
                    if (search.equalsIgnoreCase("true")) {
                        for (int i = 0; i < mStringFilterList.size(); i++) {
                            if (mStringFilterList.get(i).getTotalQty().equalsIgnoreCase("True")) {
                                if ((unAccent(mStringFilterList.get(i).getName().toUpperCase()).contains(unAccent(keywordProduct.toUpperCase())) ||
                                        unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(keywordProduct.toUpperCase())))) {
                                    Product lis = mStringFilterList.get(i);
                                    searchlist.add(lis);
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < mStringFilterList.size(); i++) {
                            // Matches on name or code after upper-casing and stripping marks, so
                            // the keyword "ca phe" finds a product named "Cà phê".
                            if (unAccent(mStringFilterList.get(i).getName().toUpperCase()).contains(unAccent(keywordProduct.toUpperCase())) ||
                                    unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(keywordProduct.toUpperCase()))) {
                                Product lis = mStringFilterList.get(i);
                                searchlist.add(lis);
                            }
                        }
                    }

                    results.count = searchlist.size();
                    results.values = searchlist;
                } else {
                    // An empty keyword part shows the full list and ignores the flag.
                    results.count = mStringFilterList.size();
                    results.values = mStringFilterList;
                }
            } else {
                selectAll = search;
                // Only the value "1" filters. For example, "L-1" shows checked products and "L-0"
                // shows the full list.
                if (selectAll != null && selectAll.length() > 0 && selectAll.equalsIgnoreCase("1")) {
                    searchlist = new ArrayList<>();
                    for (int i = 0; i < mStringFilterList.size(); i++) {
                        if (mStringFilterList.get(i).getTotalQty().equalsIgnoreCase("True")) {
                            Product lis = mStringFilterList.get(i);
                            searchlist.add(lis);
                        }
                    }

                    results.count = searchlist.size();
                    results.values = searchlist;
                } else {
                    results.count = mStringFilterList.size();
                    results.values = mStringFilterList;
                }
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The empty-keyword branch and the branch for values other than "1" hand back
            // mStringFilterList itself. The cast therefore holds only if the constructor received
            // an ArrayList.
            list = (ArrayList<Product>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex removes
     * those marks, so "ô" becomes "o".
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
}
