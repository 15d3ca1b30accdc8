/*
 * Card-sized, non-cancelable message dialog: it shows the caller's text and one button that
 * dismisses it and then calls PopupInterface.successDialog. The message and listener live only in
 * fields and the argument bundle is empty, so a recreated instance has neither, and onCreate
 * dismisses when the listener is missing.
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
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;

/**
 * Success message with one button. The button dismisses first, then reports successDialog.
 */
public class SuccessDialog extends DialogFragment {
    private String message;
    private PopupInterface popupInterface;

    public static SuccessDialog newInstance(String message, PopupInterface popupInterface) {
        // Empty arguments: nothing set by newInstance survives recreation.
        Bundle args = new Bundle();
        SuccessDialog fragment = new SuccessDialog();
        fragment.setArguments(args);
        fragment.message = message;
        fragment.popupInterface = popupInterface;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
        // The callers continue their flow (sync result, list reload) from the button only.
        setCancelable(false);
        // null when the fragment was recreated or newInstance got null; the button could not
        // report then, so the dialog closes.
        if (popupInterface == null) dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // WRAP_CONTENT height keeps it a card rather than full screen.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_success, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.bg_dialog);

        TextView txtMessage = view.findViewById(R.id.txt_message_success);
        Button btnOk = view.findViewById(R.id.btn_ok_success);
        // A null message leaves the text view empty.
        txtMessage.setText(message);

        btnOk.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                popupInterface.successDialog();
            }
        });
        return view;
    }
}
