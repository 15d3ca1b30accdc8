/*
 * Binds CustomerDisplay rows from a list the caller owns and passes a tapped customer to
 * CustomerDisplayInterface.onCheckinCustomerSelected. Nothing here changes the list, so the caller
 * adds or removes rows and notifies the adapter itself.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.CustomerDisplay;
import com.evroro.dmsmms.interfaces.CustomerDisplayInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;

import java.util.List;

/**
 * Customer list rows showing code, name, phone and address. Tapping a row reports the customer
 * through onCheckinCustomerSelected.
 */
public class ListCustomerAdapter extends RecyclerView.Adapter<ListCustomerAdapter.ViewHolder> {
    private List<CustomerDisplay> list;
    private CustomerDisplayInterface customerInterface;
    private LayoutInflater layoutInflater;
    public Context context;

    public ListCustomerAdapter(Context context, List<CustomerDisplay> list, CustomerDisplayInterface customerInterface) {
        this.context = context;
        // The caller's list is kept by reference; it grows it page by page and then notifies.
        this.list = list;
        this.customerInterface = customerInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Takes the parent's context each time a row is created; the inflater is made only once,
        // from the first parent.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_list_customer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CustomerDisplay customer = list.get(position);
        // Code, name and phone share one view on three lines; a null part shows as the text null,
        // since string joining turns null into that word.
        holder.txtCodeName.setText(customer.getCode() + "\n" + customer.getCustName() + "\n" + customer.getPhone());
        // The row number is the position plus one, so the first row reads 1; it follows the
        // current order of the list and is not stored anywhere.
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtAddress.setText(customer.getAddr1());
        // A new listener is set on every bind so that it captures this row's customer; a recycled
        // view therefore never reports the customer it showed before.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                customerInterface.onCheckinCustomerSelected(customer);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCodeName, txtStt, txtAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            txtCodeName = itemView.findViewById(R.id.txt_code_name);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtAddress = itemView.findViewById(R.id.txt_address);
        }
    }
}
