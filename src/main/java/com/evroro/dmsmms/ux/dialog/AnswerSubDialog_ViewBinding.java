/*
 * Finds the question RecyclerView and the cancel and save buttons in AnswerSubDialog's layout and
 * stores them into its fields. Clicks on the two buttons are sent, debounced, to onClickCancel and
 * onClickSave. The constructor does all the binding, and unbind undoes it once, throwing if called
 * again.
 */
package com.evroro.dmsmms.ux.dialog;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class AnswerSubDialog_ViewBinding implements Unbinder {
    private AnswerSubDialog target;

    /**
     * Kept so unbind can detach the click listeners after the target's fields are cleared.
     */
    private View btnCancelView;
    private View btnSaveView;

    @UiThread
    public AnswerSubDialog_ViewBinding(AnswerSubDialog target, View source) {
        this.target = target;

        target.rcv_display_list_question = Utils.findRequiredViewAsType(source, R.id.rcv_display_list_question, "field 'rcv_display_list_question'", RecyclerView.class);
        // findRequiredView throws IllegalStateException, naming the field and method, when the id
        // is absent from the layout. castView throws when the view is not a Button.
        View view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClickCancel'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClickSave'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AnswerSubDialog target = this.target;
        // target doubles as the bound flag. It is nulled before the fields are, so a second unbind
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcv_display_list_question = null;
        target.btnCancel = null;
        target.btnSave = null;

        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
