/*
 * Shows customers as RecyclerView rows, each with class code, code, name, a one-based row number,
 * a quantity-or-amount figure, the address and a status icon, and passes a tapped row's customer
 * to the CustomerDisplayInterface check-in callback. The adapter reads straight from the list
 * given to its constructor, so clear and getList act on that same caller-owned list, and any
 * change to it needs a notify call from outside.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.CustomerDisplay;
import com.evroro.dmsmms.interfaces.CustomerDisplayInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CustomerDisplayAdapter extends RecyclerView.Adapter<CustomerDisplayAdapter.ViewHolder> {

    /**
     * Replaced by the parent's context when a holder is created; onBindViewHolder uses it to load
     * the status drawables.
     */
    public Context context;
    private LayoutInflater layoutInflater;
    private List<CustomerDisplay> list;
    private List<CustomerDisplay> mStringFilterList;
    private CustomerDisplayInterface customerInterface;
    private List<CustomerDisplay> searchlist = new ArrayList<CustomerDisplay>();
    public double lat = 0.0;
    public double lng = 0.0;

    public CustomerDisplayAdapter(Context context, List<CustomerDisplay> list,
                                  CustomerDisplayInterface customerInterface) {
        this.context = context;
        this.list = list;
        this.mStringFilterList = list;
        this.customerInterface = customerInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The inflater is built once, from the first parent seen, and reused for every later
        // holder.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View view = layoutInflater.inflate(R.layout.item_customer, parent, false);
        return new CustomerDisplayAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CustomerDisplay customer = getCustomer(position);
        holder.bindContent(customer);
        holder.txtClass.setText(customer.getCustClassCode() + ".");
        holder.txtCode.setText(customer.getCode());
        holder.txt_name_cus.setText(customer.getCustName());
        // Row numbers are one-based: position 0 shows "1".
        holder.txtStt.setText(String.valueOf(position + 1));
        double result = 0;
        // isAmount "0" shows the quantity and any other integer shows the amount; for example,
        // isAmount "1" with amount "2500" passes 2500.0 to formatCurrency1. A non-integer isAmount
        // makes Integer.parseInt throw NumberFormatException.
        if (Integer.parseInt(customer.getIsAmount()) == 0) {
            result = Double.parseDouble(customer.getQty());
        } else {
            result = Double.parseDouble(customer.getAmount());
        }
        holder.txtRoute.setText(Utils.formatCurrency1(result));
        holder.txtAddress.setText(customer.getAddr1());
        // The icon checks run in priority order: a closed customer gets the fail circle even if
        // unsynced or successful, then isSync "F" gives the warning circle, then status "True"
        // gives success. Anything else gets the neutral circle, which also resets a recycled
        // holder's icon.
        if(customer.getIsClose().equalsIgnoreCase("1")){
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_fail));
        }else if(customer.getIsSync().equalsIgnoreCase("F")){
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_warning));
        }else if(customer.getStatus().equalsIgnoreCase("True")){
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_success));
        }else{
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_none));
        }
        // A new listener is attached on every bind and captures this row's customer, so a recycled
        // view always reports the customer it currently shows.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                customerInterface.onCheckinCustomerSelected(customer);
            }
        });
    }

    private CustomerDisplay getCustomer(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the list in place, which is also the caller's list, and does not notify the
     * RecyclerView.
     */
    public void clear() {
        list.clear();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<CustomerDisplay> getList() {
        return list;
    }

    public boolean isEmpty() {
        // A null list counts as empty.
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_name_cus, txtClass, txtCode, txtRoute, txtStt, txtAddress;
        private ImageView imgColor;
        private View viewItem;

        private CustomerDisplay customer;

        public ViewHolder(View view) {
            super(view);
            txt_name_cus = view.findViewById(R.id.txt_cust_name);
            txtClass = view.findViewById(R.id.txt_cust_class);
            txtCode = view.findViewById(R.id.txt_cust_code);
            txtRoute = view.findViewById(R.id.txt_route);
            txtStt = view.findViewById(R.id.txt_stt);
            txtAddress = view.findViewById(R.id.txt_address);
            imgColor = view.findViewById(R.id.img_color);
            viewItem = view.findViewById(R.id.viewItem);
        }

        /**
         * Only records the customer on the holder; onBindViewHolder fills the row views itself.
         */
        public void bindContent(CustomerDisplay customer) {
            this.customer = customer;

        }
    }
}
