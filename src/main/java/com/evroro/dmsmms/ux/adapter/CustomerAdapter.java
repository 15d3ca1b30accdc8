/*
 * Shows customers in a RecyclerView with a status dot, badges, address and the distance from the
 * device, and filters them by search text. list is what is displayed, mStringFilterList is the set
 * the filter searches, and publishResults swaps list for each filter result. Taps on a row or its
 * check-in view pass that holder's bound customer to the CustomerInterface. Each bind recomputes
 * the distance through GoogleService while the GPS provider is on.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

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

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> implements Filterable {

    private List<Customer> list = new ArrayList<>();
    private List<Customer> searchlist = new ArrayList<>();
    public Context context;

    public double lat = 0;
    public double lng = 0;
    private Fragment fragment;

    private CustomerInterface customerInterface;

    private LayoutInflater layoutInflater;
    private List<Customer> mStringFilterList;
    public ValueFilter valueFilter;
    private String code;

    /**
     * list and mStringFilterList start as the same object, so addCust and clear change the search
     * source until the first non-empty filter replaces list.
     */
    public CustomerAdapter(Context context, List<Customer> list, String code, CustomerInterface customerInterface) {
        this.context = context;
        this.list = list;
        this.mStringFilterList = list;
        this.code = code;
        this.customerInterface = customerInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_customer, parent, false);
        return new ViewHolder(view, customerInterface, code);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Customer customer = getCustomer(position);
        holder.bindContent(customer);
        // Three colour codes each show the dot with their own drawable and a white row number. Any
        // other code hides the dot and uses the report text colour.
        if (customer.getColor().equalsIgnoreCase("DO")) {
            holder.imgColor.setVisibility(View.VISIBLE);
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_fail));
            holder.txtStt.setTextColor(context.getResources().getColor(R.color.white));
        } else if (customer.getColor().equalsIgnoreCase("VANG")) {
            holder.imgColor.setVisibility(View.VISIBLE);
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_warning));
            holder.txtStt.setTextColor(context.getResources().getColor(R.color.white));
        } else if (customer.getColor().equalsIgnoreCase("XANH")) {
            holder.imgColor.setVisibility(View.VISIBLE);
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_success));
            holder.txtStt.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.imgColor.setVisibility(View.GONE);
            holder.txtStt.setTextColor(context.getResources().getColor(R.color.color_text_report));
        }
        // A flag of "1" makes the name bold; any other value resets it to the default typeface,
        // which matters when a holder is recycled.
        if (customer.getFlag().equalsIgnoreCase("1")) {
            holder.txt_name_cus.setTypeface(Typeface.DEFAULT_BOLD);
        } else
            holder.txt_name_cus.setTypeface(Typeface.DEFAULT);
        holder.txtClass.setText(customer.getCustClassCode() + ".");
        holder.txtCode.setText(customer.getCode());
        holder.txt_name_cus.setText(customer.getCustName());


        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtRoute.setText(customer.getType());
        // The two address parts are joined with no separator between them.
        holder.txtAddress.setText(customer.getAddr1() + customer.getAddr2());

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

        if (onOffGps()) {
            // Formats with one decimal in the default locale, so 1234.56 shows as "1234.6 m" or,
            // in some locales, "1234,6 m".
            holder.txtDistance.setText(String.format("%.1f", getDistance(customer)) + " m");
        } else {
            holder.txtDistance.setText("?");
        }


    }

    /**
     * Creates a new GoogleService for every bound row. The device position is cached in lat and
     * lng only when a location is available; otherwise whatever the service returns is used
     * directly.
     */
    private Double getDistance(Customer cust) {
        GoogleService gps = new GoogleService(context);
        gps.getLocation();
        double distance = 0;

        if (gps.isLocationAvailable) {
            lat = gps.getLatitude();
            lng = gps.getLongitude();
            distance = distance(lat, lng, cust.getLat(), cust.getLng());
        } else {
            distance = distance(gps.getLatitude(), gps.getLongitude(), cust.getLat(), cust.getLng());
        }
        return distance;
    }

    // Haversine distance in meters (earth radius in miles times meters per mile), rounded to float precision
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        // Example: points 0.01 degrees of latitude apart on one meridian give latDistance
        // 0.0001745 rad, a about 7.6e-9 and c about 0.0001745. Multiplied by 3958.75 × 1609 =
        // 6369628.75, that comes to about 1111.7 m.
        Double latDistance = Math.toRadians(lat2 -  lat1);
        Double lonDistance = Math.toRadians(lon2-lon1);

        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double distance =  (float) (c * 3958.75 * 1609);

        return distance;
    }

    /**
     * True only when the GPS provider is enabled. A device located by network alone still shows
     * "?".
     */
    public boolean onOffGps() {
        LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }

    private Customer getCustomer(int i) {
        return list.get(i);
    }


    @Override
    public int getItemCount() {
        // Guards against a null list passed to the constructor.
        return list == null ? 0 : list.size();
    }

    /**
     * Items go into whichever list is currently displayed. They reach the search source only while
     * list and mStringFilterList are still the same object.
     */
    public void addCust(List<Customer> imgs) {
        if (imgs == null || imgs.isEmpty()) {
            Timber.e("Adding empty banner list.");
        } else {
            list.addAll(imgs);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return this.list == null || this.list.isEmpty();
    }


    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused for every query.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                searchlist = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // The | operators bind tighter than ||, so this reads name || (code | addr1 |
                    // addr2). It is true when any field matches, but once the name fails, all
                    // three other fields are always evaluated.
                    if (unAccent(mStringFilterList.get(i).getCustName().toUpperCase())
                            .contains(unAccent(constraint.toString().toUpperCase())) ||
                            unAccent(mStringFilterList.get(i).getCode().toUpperCase())
                                    .contains(unAccent(constraint.toString().toUpperCase())) |
                                    unAccent(mStringFilterList.get(i).getAddr1().toUpperCase())
                                            .contains(unAccent(constraint.toString().toUpperCase())) |
                                    unAccent(mStringFilterList.get(i).getAddr2().toUpperCase())
                                            .contains(unAccent(constraint.toString().toUpperCase()))
                    ) {
                        Customer cp = mStringFilterList.get(i);
                        searchlist.add(cp);
                    }
                }
                results.count = searchlist.size();
                results.values = searchlist;
            } else {
                // A null or empty query returns the full source list object itself, not a copy.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The displayed list becomes the result, so row numbers restart at 1 within the
            // filtered rows.
            list = (ArrayList<Customer>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * NFD splits an accented letter into its base letter plus combining marks, and the pattern
     * removes the marks, so "É" becomes "E". Letters with no decomposition, such as "Đ", stay
     * unchanged.
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_name_cus, txtClass, txtCode, txtDistance, txtRoute, txtStt, txtAddress;
        private ImageView imgColor;
        private View viewCheckin;
        private Customer customer;

        private ImageView imgTopSales, imgTTTBPass, imgPrograms;


        /**
         * The click listeners are set once and read the customer field when clicked, so a recycled
         * holder reports the customer from its latest bindContent.
         */
        public ViewHolder(View itemView, CustomerInterface customerInterface, String code) {
            super(itemView);

            txt_name_cus = (TextView) itemView.findViewById(R.id.txt_cust_name);
            txtClass = (TextView) itemView.findViewById(R.id.txt_cust_class);
            txtCode = (TextView) itemView.findViewById(R.id.txt_cust_code);
            txtDistance = (TextView) itemView.findViewById(R.id.txt_distance);
            txtRoute = (TextView) itemView.findViewById(R.id.txt_route);
            txtStt = (TextView) itemView.findViewById(R.id.txt_stt);
            txtAddress = (TextView) itemView.findViewById(R.id.txt_address);
            imgColor = (ImageView) itemView.findViewById(R.id.img_color);

            viewCheckin = (View) itemView.findViewById(R.id.view_checkin);

            imgTopSales = (ImageView) itemView.findViewById(R.id.img_custInfo_star);
            imgTTTBPass = (ImageView) itemView.findViewById(R.id.img_custInfo_pass);
            imgPrograms = (ImageView) itemView.findViewById(R.id.img_custInfo_program);


            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    customerInterface.onCustomerSelected(customer);
                }
            });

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
}
