/*
 * Lists KPIForecast rows showing product description, target, month-to-date, M1 and a target
 * percentage, plus a forecast field. The percentage is coloured by comparing it with processMonth.
 * ValueFilter searches descriptions while ignoring case and diacritics, always over the list given
 * to the constructor, and swaps the shown list when it publishes. When isEdit is true, tapping the
 * forecast field reports the row position to ForecastQuantityInterface.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.KPIForecast;
import com.evroro.dmsmms.interfaces.ForecastQuantityInterface;
import com.evroro.dmsmms.utils.Utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class KPIForecastDetailAdapter extends RecyclerView.Adapter<KPIForecastDetailAdapter.ViewHolder> implements Filterable {
    private LayoutInflater layoutInflater;
    public Context context;
    /**
     * The list being shown; each published filter result replaces it.
     */
    private List<KPIForecast> list;
    public ValueFilter valueFilter;
    /**
     * The unfiltered source, the same object passed to the constructor; every search runs over it,
     * so an empty query restores the full list.
     */
    private List<KPIForecast> mStringFilterList;
    private ForecastQuantityInterface forecastQuantityInterface;
    /**
     * Enables the forecast field in all rows or in none.
     */
    private boolean isEdit;
    /**
     * The value each row's target percentage is compared with to choose its colour.
     */
    private double processMonth;
    /**
     * Rebuilt from scratch by each non-empty search.
     */
    private List<KPIForecast> searchlist = new ArrayList<>();

    public KPIForecastDetailAdapter(List<KPIForecast> list, boolean isEdit, double processMonth, ForecastQuantityInterface forecastQuantityInterface) {
        this.list = list;
        this.mStringFilterList = list;
        this.isEdit = isEdit;
        this.processMonth = processMonth;
        this.forecastQuantityInterface = forecastQuantityInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context for the colour lookups in onBindViewHolder.
        this.context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View view = layoutInflater.inflate(R.layout.item_forecast_quantity_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final KPIForecast cart = getCart(position);
        holder.bindContent(cart);
        holder.tvProduct.setText(cart.getDescr());
        // Numeric fields arrive as strings and go through Double.parseDouble before formatting, so
        // a null or non-numeric value throws during binding.
        holder.tvTarget.setText(Utils.formatCurrency(Double.parseDouble(cart.getTarget())));
        holder.tvMTD.setText(Utils.formatCurrency(Double.parseDouble(cart.getMtd())));

        holder.tvM1.setText(Utils.formatCurrency(Double.parseDouble(cart.getM1())));
        holder.tvMTarget.setText(Utils.formatCurrency(Double.parseDouble(cart.getmTarget())) + " %");
        // The current forecast is set as the hint, not the text, so the field holds no input text
        // when bound.
        holder.etForecast.setHint(cart.getForecast());

        /*tô màu text theo số tháng: bt: đen, dưới: đỏ, trên: xanh*/
        double target = Double.parseDouble(cart.getmTarget());
        // Example: with processMonth 50, a target of 50 shows black, 42.5 red and 60 green; the
        // black case needs exact double equality.
        if (target == processMonth) {
            holder.tvMTarget.setTextColor(context.getResources().getColor(R.color.black));
        } else if (target < processMonth) {
            holder.tvMTarget.setTextColor(context.getResources().getColor(R.color.red500));
        } else {
            holder.tvMTarget.setTextColor(context.getResources().getColor(R.color.green500));
        }

        if (isEdit) {
            holder.etForecast.setEnabled(true);
            // The listener reports the position captured at bind time.
            holder.etForecast.setOnClickListener(view -> forecastQuantityInterface.onProductSelected(position));
        } else holder.etForecast.setEnabled(false);
    }

    private KPIForecast getCart(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Field names differ from the layout ids: M1 goes into txt_forecast_l6m, MTD into
     * txt_forecast_l3m, target into txt_forecast_quantity_last and the target percentage into
     * txt_forecast_quantity_current of item_forecast_quantity_report.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private KPIForecast kpiForecast;
        private TextView tvProduct;
        private TextView tvM1;
        private TextView tvMTD;
        private TextView tvTarget;
        private TextView tvMTarget;
        private EditText etForecast;

        public ViewHolder(View itemView) {
            super(itemView);
            tvProduct = itemView.findViewById(R.id.txt_forecast_product);
            tvM1 = itemView.findViewById(R.id.txt_forecast_l6m);
            tvMTD = itemView.findViewById(R.id.txt_forecast_l3m);
            tvTarget = itemView.findViewById(R.id.txt_forecast_quantity_last);
            tvMTarget = itemView.findViewById(R.id.txt_forecast_quantity_current);
            etForecast = itemView.findViewById(R.id.et_forecast_sr_forecast);
        }

        public void bindContent(KPIForecast kpiForecast) {
            this.kpiForecast = kpiForecast;
        }
    }

    @Override
    public Filter getFilter() {
        // Creates the filter on first use and returns the same one afterwards.
        if (valueFilter == null)
            valueFilter = new ValueFilter();
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                searchlist = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if (unAccent(mStringFilterList.get(i).getDescr().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {
                        KPIForecast forecastVisit = mStringFilterList.get(i);
                        searchlist.add(forecastVisit);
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
            // Replaces the shown list with the result and redraws all rows, so bind positions then
            // index the filtered list.
            list = (ArrayList<KPIForecast>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * NFD splits each accented letter into a base letter plus combining marks, and the pattern
     * removes every run of those marks. Example: "Sữa" becomes "Sua". A letter with no
     * decomposition, such as "đ", stays as it is.
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    /**
     * Clears the shown list in place without notifying; before any filter has run, this is also
     * the source list.
     */
    public void clear() {
        list.clear();
    }

    /**
     * A null list counts as empty.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }


}
