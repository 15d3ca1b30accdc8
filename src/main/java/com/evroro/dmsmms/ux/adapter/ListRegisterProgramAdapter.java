/*
 * Binds CustomerRegister rows into item_list_register_program with code, name and phone, address,
 * level and an optional checkbox. The checkbox writes its state straight into each
 * CustomerRegister, so the caller's list is where the selection lives and where it is read back.
 * The enable flag, fixed at construction, decides whether that checkbox is shown at all. Tapping
 * the level only reports the customer to CustomerInterface1; the adapter changes no data there
 * itself.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.CustomerRegister;
import com.evroro.dmsmms.interfaces.CustomerInterface1;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;

import java.util.List;

/**
 * Customers for a display-programme registration, with their level. With enable set, each row
 * has a checkbox that marks the customer for registration (CustomerRegister.checked); without
 * it, the rows are the ones already picked. Tapping the level reports onChangeLevel.
 */
public class ListRegisterProgramAdapter extends RecyclerView.Adapter<ListRegisterProgramAdapter.ViewHolder> {
    private List<CustomerRegister> list;
    /**
     * Fixed at construction: true shows the checkboxes, false hides them with GONE so they take no
     * space in the row.
     */
    private boolean enable;
    private CustomerInterface1 customerInterface;
    private LayoutInflater layoutInflater;
    public Context context;

    public ListRegisterProgramAdapter(Context context, List<CustomerRegister> list, boolean enable, CustomerInterface1 customerInterface) {
        this.context = context;
        this.list = list;
        this.enable = enable;
        this.customerInterface = customerInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_list_register_program, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CustomerRegister customer = list.get(position);
        // Code, name and phone share one TextView on three lines, joined by newlines.
        holder.txtCodeName.setText(customer.getCode() + "\n" + customer.getCustName() + "\n" + customer.getPhone());
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtAddress.setText(customer.getAddr1());
        holder.tvLevel.setText(customer.getLevel());

        // The listener is cleared before setChecked so a recycled holder does not write this
        // row's state into the previous row.
        holder.cbCheck.setOnCheckedChangeListener(null);
        // Visibility and checked state are both set on every bind, because a recycled holder keeps
        // whatever the previous row left on it.
        holder.cbCheck.setVisibility(enable ? View.VISIBLE : View.GONE);
        holder.cbCheck.setChecked(customer.isChecked());
        // The listener writes into the CustomerRegister, not the view, so a checked customer stays
        // checked after scrolling away and back.
        holder.cbCheck.setOnCheckedChangeListener((buttonView, isChecked) -> customer.setChecked(isChecked));

        holder.tvLevel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The level is not changed here; the customer goes to the callback, and a new
                // level shows only once this row is bound again.
                customerInterface.onChangeLevel(customer);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCodeName, txtStt, txtAddress, tvLevel;
        private CheckBox cbCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            txtCodeName = itemView.findViewById(R.id.txt_code_name);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtAddress = itemView.findViewById(R.id.txt_address);
            tvLevel = itemView.findViewById(R.id.tv_level);
            cbCheck = itemView.findViewById(R.id.cb_register);
        }
    }
}
