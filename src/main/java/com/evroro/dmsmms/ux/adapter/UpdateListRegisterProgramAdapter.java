/*
 * Lists customers registered to a program, each row showing a number, code, name and phone,
 * address, level and a sync-status badge. Taps on the level or the delete icon are passed to the
 * CustomerInterface1 callback along with the customer bound to that row; the caller makes the
 * change. getList hands out the adapter's own list reference, so the caller can read or modify the
 * rows being displayed.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.CustomerRegister;
import com.evroro.dmsmms.interfaces.CustomerInterface1;

import java.util.List;

public class UpdateListRegisterProgramAdapter extends RecyclerView.Adapter<UpdateListRegisterProgramAdapter.ViewHolder> {

    public Context context;
    private List<CustomerRegister> list;
    private LayoutInflater layoutInflater;
    private Fragment fragment;

    public double lat = 0.0, lng = 0.0;
    private boolean enable;
    /**
     * Receives level-change and delete requests. It must be non-null before any row is tapped.
     */
    private CustomerInterface1 customerInterface;

    public UpdateListRegisterProgramAdapter(Context context, List<CustomerRegister> list, boolean enable, CustomerInterface1 customerInterface) {
        this.context = context;
        this.list = list;
        this.enable = enable;
        this.customerInterface = customerInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaced with the parent's context so the drawable and color lookups during binding use
        // the RecyclerView's context.
        context = parent.getContext();
        if (this.layoutInflater == null) {
            this.layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = this.layoutInflater.inflate(R.layout.item_update_list_register_program, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CustomerRegister customer = getCustomer(position);
        holder.bindContent(customer);
        // Code, customer name and phone are shown on three lines in one view.
        holder.txt_name_cus.setText(customer.getCode() + "\n" + customer.getCustName() + "\n" + customer.getPhone());
        // The number is position + 1, so the first customer shows 1.
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtAddress.setText(customer.getAddr1());
        holder.tvLevel.setText(customer.getLevel());

        // Sync status picks the badge: T shows the success circle, F the warning circle and D the
        // failure circle, each with white row numbers. Any other value hides the badge and uses
        // the report text color. getIsSync must not return null.
        if (customer.getIsSync().equalsIgnoreCase("T")) {
            holder.imgColor.setVisibility(View.VISIBLE);
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_success));
            holder.txtStt.setTextColor(context.getResources().getColor(R.color.white));
        } else if (customer.getIsSync().equalsIgnoreCase("F")) {
            holder.imgColor.setVisibility(View.VISIBLE);
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_warning));
            holder.txtStt.setTextColor(context.getResources().getColor(R.color.white));
        } else if (customer.getIsSync().equalsIgnoreCase("D")) {
            holder.imgColor.setVisibility(View.VISIBLE);
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_fail));
            holder.txtStt.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.imgColor.setVisibility(View.GONE);
            holder.txtStt.setTextColor(context.getResources().getColor(R.color.color_text_report));
        }

        // Listeners are replaced on every bind, and each captures the customer for this position.
        // A recycled holder therefore always reports the row it currently shows.
        holder.tvLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerInterface.onChangeLevel(customer);
            }
        });

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerInterface.onDeleted(customer);
            }
        });
    }

    // this method return the current object in the list
    private CustomerRegister getCustomer(int position) {
        return this.list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }

    /**
     * Returns the list the adapter displays, not a copy, so changes made through it appear once
     * the RecyclerView is notified.
     */
    public List<CustomerRegister> getList() {
        return list;
    }

    public boolean isEmpty() {
        // A null list counts as empty here, while getItemCount and clear need a non-null list.
        return this.list == null || this.list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CustomerRegister customer;
        private TextView txt_name_cus, txtStt, txtAddress, tvLevel;
        private ImageView imgColor, imgDelete;
        private View viewItem;

        public ViewHolder(View itemView) {
            super(itemView);
            this.txt_name_cus = (TextView) itemView.findViewById(R.id.txt_code_name);
            this.txtStt = (TextView) itemView.findViewById(R.id.txt_stt);
            this.txtAddress = (TextView) itemView.findViewById(R.id.txt_address);
            this.tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
            this.imgColor = (ImageView) itemView.findViewById(R.id.img_color);
            this.imgDelete = (ImageView) itemView.findViewById(R.id.img_delete);
            this.viewItem = itemView.findViewById(R.id.viewItem);
        }

        public void bindContent(CustomerRegister customer) {
            this.customer = customer;
        }
    }

}
