/*
 * Binds RegisterLongTermFragment's next button and question RecyclerView from its layout, throwing
 * if either id is missing or has the wrong type, and clears both fields on unbind.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class RegisterLongTermFragment_ViewBinding implements Unbinder {
    private RegisterLongTermFragment target;

    public RegisterLongTermFragment_ViewBinding(RegisterLongTermFragment target, View source) {
        this.target = target;

        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
        target.rcvListQuestion = Utils.findRequiredViewAsType(source, R.id.rcv_display_list_question, "field 'rcvListQuestion'", RecyclerView.class);
    }

    /**
     * Only one call is allowed: target is nulled first, so a second call throws.
     */
    @Override
    public void unbind() {
        RegisterLongTermFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.rcvListQuestion = null;
    }
}
