/*
 * Lists product forecasts in a report showing six-month and three-month averages, last and current
 * quantity, and a forecast field. Each row colors the current quantity by comparing current
 * divided by forecast, as a percentage, with processMonth. In edit mode, tapping the forecast
 * field reports the row's position through ForecastQuantityInterface. A Filter narrows the rows by
 * product description, ignoring case and accents, by swapping list between the full source and a
 * matching subset.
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

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.ProductForecast;
import com.evroro.dmsmms.interfaces.ForecastQuantityInterface;
import com.evroro.dmsmms.utils.Utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ForecastQuantityReportAdapter extends RecyclerView.Adapter<ForecastQuantityReportAdapter.ViewHolder> implements Filterable {

    private ForecastQuantityInterface forecastQuantityInterface;
    public Context context;
    private List<ProductForecast> list;
    private LayoutInflater layoutInflater;
    /**
     * Percentage threshold compared in onBindViewHolder with current / forecast * 100.
     */
    private double processMonth;
    private boolean isEdit;
    /**
     * Latest search matches; a new list is built on each non-empty search.
     */
    private List<ProductForecast> searchlist = new ArrayList<>();
    /**
     * The full, unfiltered source; it starts as the same object as list, so clear() on an
     * unfiltered adapter empties it too.
     */
    private List<ProductForecast> mStringFilterList;
    public ForecastQuantityReportAdapter.ValueFilter valueFilter;

    public ForecastQuantityReportAdapter(List<ProductForecast> list, boolean isEdit, double processMonth, ForecastQuantityInterface forecastQuantityInterface) {
        this.list = list;
        this.mStringFilterList = list;
        this.isEdit = isEdit;
        this.processMonth = processMonth;
        this.forecastQuantityInterface = forecastQuantityInterface;
    }

    @Override
    public ForecastQuantityReportAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();

        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View itemView = layoutInflater.inflate(R.layout.item_forecast_quantity_report, parent, false);
        return new ForecastQuantityReportAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ProductForecast productCart = getCart(position);
        holder.bindContent(productCart);
        holder.tvProduct.setText(productCart.getDescr());
        // The averages and quantities are strings parsed with Double.parseDouble, so an empty or
        // non-numeric value throws NumberFormatException here.
        holder.tvL6M.setText(Utils.formatCurrency(Double.parseDouble(productCart.getAvgl6m())));
        holder.tvL3M.setText(Utils.formatCurrency(Double.parseDouble(productCart.getAvgl3m())));
        holder.tvQuantityCurrent.setText(Utils.formatCurrency(Double.parseDouble(productCart.getQuantityCurrent())));
        holder.tvQuantityLast.setText(Utils.formatCurrency(Double.parseDouble(productCart.getQuantityLast())));
        // The forecast appears only as hint text, with "0" when it is empty.
        holder.etSRForecast.setHint(productCart.getQuantityForecast().isEmpty() ? "0" : productCart.getQuantityForecast());

        // Highlight color when there is no forecast or the current quantity is exactly the string
        // "0"; a value such as "0.0" goes on to the percentage branch.
        if(productCart.getQuantityForecast().isEmpty() || productCart.getQuantityCurrent().equalsIgnoreCase("0")){
            holder.tvQuantityCurrent.setTextColor(context.getResources().getColor(R.color.color_highlight_report));
        } else {
            // Example: current 30 and forecast 120 give 25; with processMonth 25 the text is
            // black, with 40 red, with 20 green. Black needs exact equality of the two doubles.
            double process = (Double.parseDouble(productCart.getQuantityCurrent())/Double.parseDouble(productCart.getQuantityForecast()))*100;
            if(process == processMonth){
                holder.tvQuantityCurrent.setTextColor(context.getResources().getColor(R.color.black));
            } else if(process < processMonth){
                holder.tvQuantityCurrent.setTextColor(context.getResources().getColor(R.color.red500));
            } else {
                holder.tvQuantityCurrent.setTextColor(context.getResources().getColor(R.color.green500));
            }
        }

        if (isEdit) {
            holder.etSRForecast.setEnabled(true);
            // The listener passes the position captured at bind time, not the holder's current
            // adapter position.
            holder.etSRForecast.setOnClickListener(v -> {
                forecastQuantityInterface.onProductSelected(position);
            });
        } else {
            holder.etSRForecast.setEnabled(false);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvProduct;
        private TextView tvL6M;
        private TextView tvL3M;
        private TextView tvQuantityLast;
        private TextView tvQuantityCurrent;
        private EditText etSRForecast;

        private ProductForecast product;

        public ViewHolder(View itemView) {
            super(itemView);
            tvProduct = (TextView) itemView.findViewById(R.id.txt_forecast_product);
            tvL6M = (TextView) itemView.findViewById(R.id.txt_forecast_l6m);
            tvL3M = (TextView) itemView.findViewById(R.id.txt_forecast_l3m);
            tvQuantityLast = (TextView) itemView.findViewById(R.id.txt_forecast_quantity_last);
            tvQuantityCurrent = (TextView) itemView.findViewById(R.id.txt_forecast_quantity_current);
            etSRForecast = (EditText) itemView.findViewById(R.id.et_forecast_sr_forecast);

            etSRForecast.addTextChangedListener(onTextChangedListener());
        }

        public void bindContent(ProductForecast product) {
            this.product = product;
        }

        private TextWatcher onTextChangedListener() {
            return new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
        }
    }

    private ProductForecast getCart(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ForecastQuantityReportAdapter.ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint returns the whole source instead of an empty result.
            if (constraint != null && constraint.length() > 0) {
                searchlist = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Both sides are upper-cased and stripped of accents, so "ca phe" matches "Cà
                    // Phê Sữa" because both become "CA PHE...".
                    if (unAccent(mStringFilterList.get(i).getDescr().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {
                        ProductForecast product = mStringFilterList.get(i);
                        searchlist.add(product);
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

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast needs results.values to be an ArrayList: always so for a search result, and
            // for an empty constraint only when the list given to the constructor is one.
            list = (ArrayList<ProductForecast>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * NFD splits an accented letter into its base letter plus combining marks, and the regex
     * deletes those marks, so "Phê" becomes "Phe"; letters with no such decomposition are kept as
     * they are.
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
}
