/*
 * Confirmation card for a Customer before check-in: it shows code, name, first address line and
 * phone, and passes the same Customer to CustomerInterface when confirmed. It uses the same layout
 * as CustomerDisplayDialog with the check-in title and button text set directly. newInstance keeps
 * the customer both in a field and as JSON in the arguments; onCreate rebuilds it from the JSON
 * only when the field is empty after recreation, and dismisses if the listener is gone. Close and
 * back dismiss without calling the listener.
 */
package com.evroro.dmsmms.ux.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.interfaces.CustomerInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;

/**
 * Asks the salesman to confirm the route customer before check-in. Confirming dismisses and
 * reports onCheckinCustomerSelected; close only dismisses.
 */
public class CustomerInfoCheckinDialog extends DialogFragment {
    private Customer customer;
    private CustomerInterface customerInterface;

    public static CustomerInfoCheckinDialog newInstance(Customer customer, CustomerInterface customerInterface) {
        Bundle args = new Bundle();
        // The JSON in the arguments survives recreation; the listener cannot be serialized and is
        // kept in a field only.
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        CustomerInfoCheckinDialog fragment = new CustomerInfoCheckinDialog();
        fragment.setArguments(args);
        fragment.customer = customer;
        fragment.customerInterface = customerInterface;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
        // The field wins when set, so a shown instance passes on the caller's own object rather
        // than a parsed copy.
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
        }
        // Without a listener the confirm button could not report, so a recreated dialog closes
        // itself.
        if (customerInterface == null) dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Full width, height wrapped to the content, so it shows as a card.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_customer_checkin, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.bg_dialog);

        TextView txtTitle = view.findViewById(R.id.txt_title_checkin);
        TextView txtCode = view.findViewById(R.id.txt_cust_code);
        TextView txtName = view.findViewById(R.id.txt_cust_name);
        TextView txtAddress = view.findViewById(R.id.txt_address);
        TextView txtPhone = view.findViewById(R.id.tv_phone);
        Button btnConfirm = view.findViewById(R.id.btn_checkin);
        Button btnClose = view.findViewById(R.id.btn_close);

        // The same texts that CustomerDisplayInfoCheckinDialog supplies through its texts
        // override, on the shared dialog_customer_checkin layout.
        txtTitle.setText(R.string.ui_checkin_title);
        btnConfirm.setText(R.string.ui_checkin);
        txtCode.setText(customer.getCode());
        txtName.setText(customer.getCustName());
        txtAddress.setText(customer.getAddr1());
        txtPhone.setText(customer.getPhone());

        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismissed first, so the next screen opens with the dialog closed.
                dismiss();
                // The object passed is the caller's own instance, or after recreation a copy
                // parsed from the JSON.
                customerInterface.onCheckinCustomerSelected(customer);
            }
        });
        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
