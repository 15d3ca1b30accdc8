/*
 * Full-screen dialog that edits one ProductForecast's quantity and reports the trimmed text
 * through CheckQtyInterface. It reuses the stock-count callback: a Product built from the
 * forecast's code and description is passed, the text goes as the first quantity, the second is an
 * empty string and the last two are 0. The forecast is kept as a field and as JSON in the
 * arguments; onCreate rebuilds it after recreation and dismisses when the listener is gone. Save,
 * close and back each dismiss, then call onQtyChecked or onBack, and outside touches are ignored.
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
import com.evroro.dmsmms.entities.ProductForecast;
import com.evroro.dmsmms.interfaces.CheckQtyInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;

/**
 * Edits the forecast quantity of one product. The typed text goes back through onQtyChecked as
 * the quantity; the caller stores it on the row in memory.
 */
public class QtyForecastDialog extends DialogFragment {
    private ProductForecast productForecast;
    private CheckQtyInterface checkQtyInterface;
    private EditText edtForecast;

    public static QtyForecastDialog newInstance(ProductForecast productForecast, CheckQtyInterface checkQtyInterface) {
        Bundle args = new Bundle();
        // Only the forecast is serialized; the listener is lost on recreation, which onCreate
        // handles by dismissing.
        args.putString("productForecast", Utils.getGsonParser().toJson(productForecast));
        QtyForecastDialog fragment = new QtyForecastDialog();
        fragment.setArguments(args);
        fragment.productForecast = productForecast;
        fragment.checkQtyInterface = checkQtyInterface;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
        // Parsed only when the field is null, which happens on a recreated fragment.
        if (productForecast == null && getArguments() != null) {
            productForecast = Utils.getGsonParser().fromJson(getArguments().getString("productForecast"), ProductForecast.class);
        }
        if (checkQtyInterface == null) dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The caller's guard against a second dialog is cleared by onQtyChecked or onBack.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
                checkQtyInterface.onBack();
            }
        };
        // An outside touch would close without onBack and leave the caller's guard set, so it is
        // switched off.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_qty_forecast, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.bg_dialog);

        TextView tvCode = view.findViewById(R.id.tv_code);
        TextView tvName = view.findViewById(R.id.tv_name);
        edtForecast = view.findViewById(R.id.edt_forecast_qty);
        Button btnSave = view.findViewById(R.id.btn_save1);
        Button btnClose = view.findViewById(R.id.btn_close);

        tvCode.setText(productForecast.getCode());
        tvName.setText(productForecast.getDescr());
        // A null forecast quantity leaves the field blank; a value such as "12" is shown as typed
        // before.
        if (productForecast.getQuantityForecast() != null) {
            edtForecast.setText(productForecast.getQuantityForecast());
        }

        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Utils.hideSoftKeyboard1(getActivity(), edtForecast);
                dismiss();
                // A fresh Product built from the forecast's code and description, not an object
                // taken from the caller's list.
                Product product = new Product(productForecast.getCode(), productForecast.getDescr());
                // The empty string and the two zeros fill the slots that CheckQtyDialog uses for
                // its suggested quantity and its fixed zeros; e.g. typing " 15 " sends "15".
                checkQtyInterface.onQtyChecked(product, edtForecast.getText().toString().trim(), "", 0, 0);
            }
        });
        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The keyboard is hidden before dismiss, while the activity is still reachable.
                Utils.hideSoftKeyboard1(getActivity(), edtForecast);
                dismiss();
                checkQtyInterface.onBack();
            }
        });
        return view;
    }
}
