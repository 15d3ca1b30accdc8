/*
 * Lists customers in a RecyclerView with status badges, the address and the straight-line distance
 * from the device, and supports search by name, code or address through an Android Filter. Two
 * references share the data: mStringFilterList holds every customer and list holds what is shown,
 * and they are the same object until a non-empty search publishes a new result list. addCust feeds
 * both, synchronized with the background filtering pass. The view holders send row and check-in
 * taps to CustomerInterface using the customer stored at the latest bind.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.location.LocationManager;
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
import com.evroro.dmsmms.api.GoogleService;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.interfaces.CustomerInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class CustomerForSeeAdapter extends RecyclerView.Adapter<CustomerForSeeAdapter.ViewHolder> implements Filterable {

    public Context context;
    private Fragment fragment;
    private LayoutInflater layoutInflater;
    private List<Customer> list = new ArrayList<Customer>();
    private List<Customer> searchlist = new ArrayList<Customer>();
    private List<Customer> mStringFilterList;
    private CustomerInterface customerInterface;
    private String code;
    /**
     * Created lazily by getFilter and then reused for every search.
     */
    public ValueFilter valueFilter;
    /**
     * Last device position, written by getDistance only when the location source reports a
     * location as available.
     */
    public double lat = 0.0;
    public double lng = 0.0;

    public CustomerForSeeAdapter(Context context, List<Customer> list, String code,
                                 CustomerInterface customerInterface) {
        this.context = context;
        this.list = list;
        // mStringFilterList keeps the unfiltered list that every search runs over. After
        // publishResults, list refers to the result instead, so later clear calls change only the
        // shown result, while addCust also appends to the unfiltered list.
        this.mStringFilterList = list;
        this.code = code;
        this.customerInterface = customerInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Holder creation swaps in the parent's context, which binding later uses for drawables,
        // colors and the location service.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View view = layoutInflater.inflate(R.layout.item_customer, parent, false);
        // The callback and code go to each holder, which attaches its click listeners once here
        // rather than on every bind.
        return new CustomerForSeeAdapter.ViewHolder(view, customerInterface, code);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Customer customer = getCustomer(position);
        holder.bindContent(customer);
        // Flag "1" shows the fail circle and turns the row number white. Any other value hides the
        // circle and restores the report text color, so a recycled holder never keeps the previous
        // row's look.
        if (customer.getFlag().equalsIgnoreCase("1")) {
            holder.imgColor.setVisibility(View.VISIBLE);
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_fail));
            holder.txtStt.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.imgColor.setVisibility(View.GONE);
            holder.txtStt.setTextColor(context.getResources().getColor(R.color.color_text_report));
        }
        // Each badge is set to visible or gone on both branches for the same reason: holders are
        // reused across rows.
        if (customer.getIsPassTB()) {
            holder.imgTTTBPass.setVisibility(View.VISIBLE);
        } else {
            holder.imgTTTBPass.setVisibility(View.GONE);
        }
        if (customer.getIsTop30()) {
            holder.imgTopSales.setVisibility(View.VISIBLE);
        } else {
            holder.imgTopSales.setVisibility(View.GONE);
        }
        if (customer.getIsHasPrograms()) {
            holder.imgPrograms.setVisibility(View.VISIBLE);
        } else {
            holder.imgPrograms.setVisibility(View.GONE);
        }
        holder.txtClass.setText(customer.getCustClassCode() + ".");
        holder.txtCode.setText(customer.getCode());
        holder.txt_name_cus.setText(customer.getCustName());
        holder.txtStt.setText(String.valueOf(position + 1));


        holder.txtRoute.setText(customer.getType());
        // The two address parts are joined with no separator.
        holder.txtAddress.setText(customer.getAddr1() + customer.getAddr2());
        // With the GPS provider off, the distance shows "?". Otherwise it is meters to one
        // decimal, so 1234.56 becomes "1234.6 m".
        if (onOffGps()) {
            holder.txtDistance.setText(String.format("%.1f", getDistance(customer)) + " m");
        } else {
            holder.txtDistance.setText("?");
        }
        holder.imgCheckin.setImageResource(R.drawable.ic_checkin);

    }

    /**
     * Builds a new GoogleService on each call and measures from whatever position it returns,
     * whether or not a location is reported as available.
     */
    private Double getDistance(Customer cust) {
        GoogleService googleService = new GoogleService(context);
        double distance = 0;
        googleService.getLocation();
        if (googleService.isLocationAvailable) {
            lat = googleService.getLatitude();
            lng = googleService.getLongitude();
            distance = distance(lat, lng, cust.getLat(), cust.getLng());
        } else {
            distance = distance(googleService.getLatitude(), googleService.getLongitude(), cust.getLat(), cust.getLng());
        }
        return distance;
    }

    // Haversine distance in meters (earth radius in miles times meters per mile), rounded to float precision
    private double distance(double lat0, double lng0, double lat1, double lng1) {
        double dLat = Math.toRadians(lat1 - lat0);
        double dLng = Math.toRadians(lng1 - lng0);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat0)) * Math.cos(Math.toRadians(lat1)) *
                        Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // c is the central angle between the two points in radians, recovered from the haversine
        // value a.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double meterConversion = 1609;

        // For c = 0.001 radians the result is 0.001 × 3958.75 × 1609 ≈ 6369.6 meters.
        return new Float(c * 3958.75 * meterConversion).doubleValue();
    }

    public boolean onOffGps() {
        // Reports only whether the GPS provider is enabled, not whether a location fix exists.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private Customer getCustomer(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addCust(List<Customer> list) {
        // Null or empty input only logs an error and skips the notify.
        if (list != null && !list.isEmpty()) {
            // Locks the same object that performFiltering copies under, so a background search
            // never reads the full list in the middle of an append.
            synchronized (mStringFilterList) {
                // When a search result is showing, the full list is a separate object and needs
                // its own append. When both references point at one list, a second addAll would
                // add each customer twice.
                if (this.list != mStringFilterList) {
                    mStringFilterList.addAll(list);
                }
                this.list.addAll(list);
            }
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }

    /**
     * Clears whichever list is shown, the full list or the last search result, without notifying.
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
                // A fresh result list on each run leaves the list published by the previous search
                // untouched while this run works.
                searchlist = new ArrayList<Customer>();
                List<Customer> source;
                // Filtering runs on a worker thread, so it searches a snapshot copied under the
                // lock that addCust holds.
                synchronized (mStringFilterList) {
                    source = new ArrayList<Customer>(mStringFilterList);
                }
                for (int i = 0; i < source.size(); i++) {

                    // A customer matches when the accent-free, upper-cased query appears in its
                    // name, code, first address line or second address line. For example, query
                    // "nguyen" matches the name "Nguyễn Văn A", because the name becomes "NGUYEN
                    // VAN A".
                    if (unAccent(source.get(i).getCustName().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())) ||
                            unAccent(source.get(i).getCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())) ||
                            unAccent(source.get(i).getAddr1().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())) |
                                    unAccent(source.get(i).getAddr2().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {
                        Customer customer = source.get(i);
                        searchlist.add(customer);
                    }
                }
                results.count = searchlist.size();
                results.values = searchlist;
            } else {
                // An empty or null query publishes the full list itself, so list and
                // mStringFilterList become the same object again.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;

        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the shown list reference rather than copying. The cast needs the constructor's
            // list to be an ArrayList whenever the full list is published.
            list = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_name_cus, txtClass, txtCode, txtRoute, txtStt, txtAddress, txtDistance;
        private ImageView imgColor, imgCheckin, imgTopSales, imgTTTBPass, imgPrograms;
        private View viewCheckin;

        private Customer customer;

        public ViewHolder(View view, CustomerInterface customerInterface, String code) {
            super(view);
            txt_name_cus = view.findViewById(R.id.txt_cust_name);
            txtClass = view.findViewById(R.id.txt_cust_class);
            txtCode = view.findViewById(R.id.txt_cust_code);
            txtDistance = view.findViewById(R.id.txt_distance);
            txtRoute = view.findViewById(R.id.txt_route);
            txtStt = view.findViewById(R.id.txt_stt);
            txtAddress = view.findViewById(R.id.txt_address);
            imgColor = view.findViewById(R.id.img_color);
            viewCheckin = view.findViewById(R.id.view_checkin);
            imgCheckin = view.findViewById(R.id.img_checkin);
            imgTopSales = view.findViewById(R.id.img_custInfo_star);
            imgTTTBPass = view.findViewById(R.id.img_custInfo_pass);
            imgPrograms = view.findViewById(R.id.img_custInfo_program);
            // Listeners are attached once per holder and read the customer field at tap time, so
            // they act on whichever customer bindContent stored last.
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    customerInterface.onCustomerSelected(customer);
                }
            });
            // The check-in area has its own listener and sends the customer to the check-in
            // callback instead of the selection callback.
            viewCheckin.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    customerInterface.onCheckinCustomerSelected(customer);

                }
            });

        }

        public void bindContent(Customer customer) {
            this.customer = customer;
        }

    }

    /**
     * NFD splits each accented letter into a base letter plus combining marks, and the regex
     * deletes those marks; for example, "Hồ" becomes "Ho".
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
}
