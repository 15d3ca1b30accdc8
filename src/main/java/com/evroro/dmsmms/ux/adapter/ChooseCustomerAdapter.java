/*
 * Shows customers in a RecyclerView where tapping a row makes it the single selected customer and
 * shades it grey. The adapter keeps a reference to the caller's list rather than a copy. Selection
 * is stored in each CustomerDisplay's check flag. selectedPosition rewrites that flag on every
 * item and refreshes all rows, and onBindViewHolder reads it back to choose each row's background.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.CustomerDisplay;
import com.evroro.dmsmms.interfaces.CustomerDisplayInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChooseCustomerAdapter extends RecyclerView.Adapter<ChooseCustomerAdapter.ViewHolder> {


    private List<CustomerDisplay> list;
    private List<CustomerDisplay> searchlist = new ArrayList<>();
    private List<CustomerDisplay> mStringFilterList;
    public Context context;

    public double lat = 0;
    public double lng = 0;
    private Fragment fragment;

    private CustomerDisplayInterface customerInterface;

    private LayoutInflater layoutInflater;

    /**
     * list and mStringFilterList point to the same list object, so clear() also empties whatever
     * mStringFilterList refers to.
     */
    public ChooseCustomerAdapter(Context context, List<CustomerDisplay> list, CustomerDisplayInterface customerInterface) {
        this.context = context;
        this.list = list;
        this.mStringFilterList = list;
        this.customerInterface = customerInterface;
    }

    @Override
    public ChooseCustomerAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's one; onBindViewHolder uses it to resolve
        // the row background colours.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_list_customer, parent, false);
        return new ChooseCustomerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CustomerDisplay customer = getCustomer(position);
        holder.bindContent(customer);
        // Shows three lines in one view: code, name and phone.
        holder.txt_name_cus.setText(customer.getCode() + "\n" + customer.getCustName() + "\n" + customer.getPhone());

        // The row number is one-based, so position 0 shows "1".
        holder.txtStt.setText(String.valueOf(position + 1));

        holder.txtAddress.setText(customer.getAddr1());

        // The position is captured at bind time. This stays correct because selectedPosition
        // refreshes the whole data set, which rebinds every row with its current position.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectedPosition(position);
            }
        });
        if (customer.isCheck()) {
            holder.viewItem.setBackgroundColor(ContextCompat.getColor(context, R.color.grey100));
        } else {
            holder.viewItem.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * Unchecks every item and then checks only pos. For example, with 5 items and pos 2, only item
     * 2 ends up checked. A pos outside the list throws IndexOutOfBoundsException after all the
     * flags have already been cleared.
     */
    public void selectedPosition(int pos) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCheck(false);
        }
        list.get(pos).setCheck(true);
        notifyDataSetChanged();
    }

    private CustomerDisplay getCustomer(int i) {
        return list.get(i);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Does not notify the adapter, so the caller must refresh the view itself.
     */
    public void clear() {
        list.clear();
    }

    /**
     * Returns the live list, so changes made through it affect the rows directly.
     */
    public List<CustomerDisplay> getList() {
        return list;
    }

    public boolean isEmpty() {
        return this.list == null || this.list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_name_cus, txtStt, txtAddress;
        private ImageView imgColor;
        private View viewItem;
        private CustomerDisplay customer;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_name_cus = (TextView) itemView.findViewById(R.id.txt_code_name);
            txtStt = (TextView) itemView.findViewById(R.id.txt_stt);
            txtAddress = (TextView) itemView.findViewById(R.id.txt_address);
            imgColor = (ImageView) itemView.findViewById(R.id.img_color);
            viewItem = (View) itemView.findViewById(R.id.viewItem);


        }

        public void bindContent(CustomerDisplay customer) {
            this.customer = customer;
        }
    }
}
