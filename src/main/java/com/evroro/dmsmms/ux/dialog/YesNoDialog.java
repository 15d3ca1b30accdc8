/*
 * Asks a question with two caller-labelled buttons and reports the answer through PopupInterface.
 * newInstance writes the four strings to both the arguments and the fields, and onCreate reloads
 * the fields from the arguments so that a re-created fragment keeps its texts. onStart sizes and
 * animates the window, and onCreateView puts the strings on screen and wires the buttons. The
 * callback lives only in a field, so after re-creation a tap just closes the dialog.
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
 * Question with two buttons whose labels the caller gives. Either button dismisses first, then
 * reports yesOption or noOption.
 */
public class YesNoDialog extends DialogFragment {
    /**
     * Filled by newInstance and refreshed from the arguments in onCreate; onCreateView reads only
     * these fields.
     */
    private String title, message, yesLabel, noLabel;
    private PopupInterface popupInterface;

    /**
     * The labels come last: yesLabel goes on btn_yes and leads to yesOption, and noLabel goes on
     * btn_no and leads to noOption.
     */
    public static YesNoDialog newInstance(String title, String message, PopupInterface popupInterface, String yesLabel, String noLabel) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("yesLabel", yesLabel);
        args.putString("noLabel", noLabel);
        YesNoDialog fragment = new YesNoDialog();
        fragment.setArguments(args);
        fragment.title = title;
        fragment.message = message;
        fragment.popupInterface = popupInterface;
        fragment.yesLabel = yesLabel;
        fragment.noLabel = noLabel;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments override the fields here, which matters when the framework has rebuilt the
        // fragment with empty fields.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            message = args.getString("message");
            yesLabel = args.getString("yesLabel");
            noLabel = args.getString("noLabel");
        }
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
        // Only the buttons close it, so the caller always hears which one was chosen.
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is shown as an embedded view rather than as a
        // dialog, and the window changes are then skipped. They are made in onStart because the
        // dialog window exists by then: full width, with the height following the content.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_yes_no, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.bg_dialog);

        TextView txtTitle = view.findViewById(R.id.txt_title_yes_no);
        TextView txtMessage = view.findViewById(R.id.txt_message_yes_no);
        Button btnYes = view.findViewById(R.id.btn_yes);
        Button btnNo = view.findViewById(R.id.btn_no);

        txtTitle.setText(title);
        txtMessage.setText(message);
        btnYes.setText(yesLabel);
        btnNo.setText(noLabel);

        // Dismissal is requested before the callback, so yesOption runs with this dialog already
        // closing; the no button below keeps the same order for noOption.
        btnYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (popupInterface != null) {
                    popupInterface.yesOption();
                }
            }
        });
        btnNo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (popupInterface != null) {
                    popupInterface.noOption();
                }
            }
        });
        return view;
    }
}
