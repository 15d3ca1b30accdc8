/*
 * Full-screen dialog that shows a product's code and name with two fields prefilled from the
 * caller's texts, and hands the trimmed texts back through CheckQtyInterface. newInstance sets the
 * fields directly and also puts the product into the arguments as JSON, so onCreate can rebuild
 * the product when the framework recreates the fragment with empty fields. The listener cannot go
 * into the arguments, so when it is missing onCreate dismisses. Save, close and the back key each
 * dismiss before calling the listener, and a touch outside does not close the dialog.
 */
package com.evroro.dmsmms.ux.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.Product;
import com.evroro.dmsmms.interfaces.CheckQtyInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;

/**
 * Stock count of one product during a visit: the counted stock and the suggested order quantity,
 * both whole units. The texts come in as the row shows them and go back as typed.
 */
public class CheckQtyDialog extends DialogFragment {
    private Product product;
    private String stock, suggest;
    private CheckQtyInterface checkQtyInterface;
    private EditText edtStock, edtSuggest;

    public static CheckQtyDialog newInstance(Product product, String stock, String suggest, CheckQtyInterface checkQtyInterface) {
        Bundle args = new Bundle();
        // Only the product is serialized; stock, suggest and the listener live in fields only, so
        // after recreation the edit fields start without the caller's texts.
        args.putString("product", Utils.getGsonParser().toJson(product));
        CheckQtyDialog fragment = new CheckQtyDialog();
        fragment.setArguments(args);
        fragment.product = product;
        fragment.stock = stock;
        fragment.suggest = suggest;
        fragment.checkQtyInterface = checkQtyInterface;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
        // The field is still set on the instance built by newInstance and is null only on a
        // recreated fragment, so the JSON copy is read just then.
        if (product == null && getArguments() != null) {
            product = Utils.getGsonParser().fromJson(getArguments().getString("product"), Product.class);
        }
        // A recreated fragment has no listener, and every way out calls it, so the dialog closes
        // at once rather than show buttons that could not report.
        if (checkQtyInterface == null) dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // onStart runs after the dialog exists, so its window can be resized to fill the
                // screen here.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The caller blocks a second dialog until it hears onQtyChecked or onBack, so every way
        // out reports one of them.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
                checkQtyInterface.onBack();
            }
        };
        // An outside touch would close the dialog without calling onBack, so it is switched off.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_check_qty, container, false);
        // getDialog is non-null here because onCreateDialog has already run when the dialog is
        // shown.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.bg_dialog);

        TextView tvCode = view.findViewById(R.id.tv_code);
        TextView tvName = view.findViewById(R.id.tv_name);
        edtStock = view.findViewById(R.id.edt_stock_qty);
        edtSuggest = view.findViewById(R.id.edt_suggest_qty);
        Button btnSave = view.findViewById(R.id.btn_save1);
        Button btnClose = view.findViewById(R.id.btn_close);

        // product must be non-null at this point, which holds when newInstance got a product or
        // the arguments held one.
        tvCode.setText(product.getCode());
        tvName.setText(product.getName());
        edtStock.setText(stock);
        edtSuggest.setText(suggest);

        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The keyboard is hidden while the activity is still reachable, before dismiss
                // starts removing the fragment.
                Utils.hideSoftKeyboard1(getActivity(), edtStock);
                dismiss();
                // Sale and discount do not apply to a stock count and are sent as 0.
                checkQtyInterface.onQtyChecked(product, edtStock.getText().toString().trim(),
                        edtSuggest.getText().toString().trim(), 0, 0);
            }
        });
        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Utils.hideSoftKeyboard1(getActivity(), edtStock);
                dismiss();
                checkQtyInterface.onBack();
            }
        });
        return view;
    }
}
