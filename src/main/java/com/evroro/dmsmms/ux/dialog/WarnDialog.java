/*
 * Shows a warning dialog built from two strings and reports the tap on its single button.
 * newInstance puts the title and message in the fragment arguments, which survive re-creation, but
 * keeps the PopupInterface only in a field. onCreateView reads the arguments into the layout's
 * text views and wires the button. A fragment that the framework rebuilds from its arguments has
 * no callback, so its button then only dismisses.
 */
package com.evroro.dmsmms.ux.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;

/**
 * Warning with a title, a message and one button. The button closes the dialog and then calls
 * PopupInterface.warnDialog(), where the caller does what the warning asks for (open the date
 * settings, go back, ...).
 */
public class WarnDialog extends DialogFragment {
    /**
     * Bundle keys written by newInstance and read back by onCreateView.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    /**
     * Set only by newInstance and never stored in the arguments, so it may be null; the click
     * handler checks for that.
     */
    private PopupInterface popupInterface;

    public static WarnDialog newInstance(String title, String message, PopupInterface popupInterface) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_MESSAGE, message);
        WarnDialog fragment = new WarnDialog();
        fragment.popupInterface = popupInterface;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, and STYLE_NO_TITLE drops the window title
        // because the layout has its own title view.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_warn, container, false);
        TextView txtTitle = view.findViewById(R.id.warn_title);
        TextView txtMessage = view.findViewById(R.id.warn_message);
        Button btnOk = view.findViewById(R.id.warn_btn_ok);

        Bundle args = getArguments();
        // Arguments are null only when the fragment was created without newInstance; the text
        // views then keep their inflated text.
        if (args != null) {
            txtTitle.setText(args.getString(ARG_TITLE));
            txtMessage.setText(args.getString(ARG_MESSAGE));
        }

        btnOk.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismissal is requested before warnDialog runs, so the callback works with this
                // dialog already closing.
                dismiss();
                if (popupInterface != null) {
                    popupInterface.warnDialog();
                }
            }
        });
        return view;
    }
}
