/*
 * Connects the fragment's fields and click handler to the views of its inflated layout, in the
 * form ButterKnife uses for @BindView and @OnClick. The constructor looks up the recycler view,
 * the button and two text views, failing if a required view is absent, and unbind later clears
 * them.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class ConfirmRegisterProgramFragment_ViewBinding implements Unbinder {
    private ConfirmRegisterProgramFragment target;

    private View btnRegisterView;

    public ConfirmRegisterProgramFragment_ViewBinding(final ConfirmRegisterProgramFragment target, View source) {
        this.target = target;

        target.rcvCustomer = Utils.findRequiredViewAsType(source, R.id.recycleview_customer, "field 'rcvCustomer'", RecyclerView.class);
        // The button view is kept so unbind can remove its listener; DebouncingOnClickListener
        // ignores repeated clicks arriving in quick succession before onBtnRegisterClick runs.
        View view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onBtnRegisterClick'");
        target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
        btnRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnRegisterClick();
            }
        });
        target.tvProgram = Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'tvProgram'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        ConfirmRegisterProgramFragment target = this.target;
        // Unbinding may happen only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvCustomer = null;
        target.btnRegister = null;
        target.tvProgram = null;
        target.tvNumber = null;

        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
    }
}
