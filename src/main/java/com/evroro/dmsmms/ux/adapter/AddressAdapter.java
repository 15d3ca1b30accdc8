/*
 * Shows address rows in a RecyclerView, each displaying its description, and hands the tapped
 * row's AddressCode to the AddressInterface callback. Rows arrive through addList, which appends
 * them to both the shown list and the filter source. The Filter returned by getFilter searches
 * that source ignoring case and accents, and swaps the shown list for the matches. After an empty
 * constraint the shown list and the filter source are the same list object.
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
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.entities.AddressCode;
import com.evroro.dmsmms.interfaces.AddressInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> implements Filterable {
    /**
     * Rows currently shown; publishResults replaces this reference with the filter's result list,
     * so it may point at a different list after any filtering.
     */
    private List<AddressCode> list = new ArrayList<>();
    private List<AddressCode> searchlist = new ArrayList<>();
    private AddressInterface addressInterface;
    private LayoutInflater layoutInflater;
    public Context context = null;

    public AddressAdapter(Context context, AddressInterface addressInterface) {
        this.addressInterface = addressInterface;
        this.context = context;
    }

    @NonNull
    @Override
    public AddressAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The context is replaced by the parent's context, and the inflater is created on the
        // first call and reused for every later holder.
        context = viewGroup.getContext();
        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.item_address, viewGroup, false);
        return new AddressAdapter.ViewHolder(view, addressInterface);
    }

    @Override
    public void onBindViewHolder(@NonNull final AddressAdapter.ViewHolder holder, final int position) {
        final AddressCode item = getItem(position);
        holder.bindContent(item);
        holder.tvAddress.setText(item.getDescr());
    }

    private AddressCode getItem(int position) {
        return list.get(position);
    }

    public void addList(List<AddressCode> data) {
        // Null or empty input is logged and ignored, so no refresh happens.
        if (data == null || data.isEmpty()) {
            Timber.e("Adding empty banner list.");
            return;
        }
        list.addAll(data);
        // The filter source accumulates every batch, so filtering searches all added rows. It may
        // already be the shown list after an empty constraint, in which case it is not added twice.
        if (mStringFilterList != list) mStringFilterList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        try {
            return list.size();
        } catch (Exception e) {
            SettingsMy.insertLog(context, "", "AddressAdapter_getItemCount", e.toString(), Utils.getCurrentTime(), "");
        }
        return 0;
    }

    /**
     * Empties both the shown rows and the filter source but does not call notifyDataSetChanged, so
     * the caller must refresh the view.
     */
    public void clear() {
        list.clear();
        mStringFilterList.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View line;
        private AddressCode item;
        private TextView tvAddress;

        public ViewHolder(@NonNull View itemView, final AddressInterface addressInterface) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tv_address);
            // The listener reads the holder's item field, which bindContent updates on every bind,
            // so a recycled holder reports the row it currently shows rather than the first one it
            // held.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    addressInterface.onAdress(item);
                }
            });
        }

        public void bindContent(AddressCode item) {
            this.item = item;
        }
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created lazily and returned on every later call.
        if(valueFilter==null) valueFilter = new ValueFilter();
        return valueFilter;
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex removes
     * the marks, e.g. "HÀ NỘI" becomes "HA NOI".
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    public ValueFilter valueFilter;
    /**
     * Unfiltered source of every row added through addList; although declared after the methods,
     * it is initialised with the other fields before the constructor body runs.
     */
    private List<AddressCode> mStringFilterList = new ArrayList<>();

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                searchlist = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Both sides are upper-cased and then stripped of accents, so the constraint
                    // "noi" matches "Hà Nội" because "HA NOI" contains "NOI".
                    if (unAccent(mStringFilterList.get(i).getDescr().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {
                        AddressCode str = mStringFilterList.get(i);
                        searchlist.add(str);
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
            // Runs on the UI thread; the cast holds because both branches of performFiltering
            // store an ArrayList.
            list = (ArrayList<AddressCode>) results.values;
            notifyDataSetChanged();
        }
    }
}
