/*
 * Connects ProgramInfoFragment's annotated fields and click handlers to views in its inflated
 * layout, and undoes the connection on unbind. The constructor finds each required view and casts
 * it to the field's type. For the three clickable views it installs a listener that forwards to
 * the fragment's handler. Those views are kept in fields so unbind can detach their listeners
 * later.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class ProgramInfoFragment_ViewBinding implements Unbinder {
    private ProgramInfoFragment target;

    private View view2131230876;
    private View view2131231698;
    private View view2131231649;

    /**
     * The find and cast helpers throw if an id is missing or has the wrong type, and the message
     * quotes the field and method names given here.
     */
    public ProgramInfoFragment_ViewBinding(final ProgramInfoFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onBtnSaveClick'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        view2131230876 = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a
        // fast double tap does not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSaveClick();
            }
        });
        target.tvProgram = Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'tvProgram'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvTineRegister = Utils.findRequiredViewAsType(source, R.id.tv_time_register, "field 'tvTineRegister'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_structure, "field 'tvStructure' and method 'onTVStrutureClick'");
        target.tvStructure = Utils.castView(view, R.id.tv_structure, "field 'tvStructure'", TextView.class);
        view2131231698 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTVStrutureClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_list_old, "field 'tvListOld' and method 'onTVListOldClick'");
        target.tvListOld = Utils.castView(view, R.id.tv_list_old, "field 'tvListOld'", TextView.class);
        view2131231649 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTVListOldClick();
            }
        });
        target.rbtOld = Utils.findRequiredViewAsType(source, R.id.rbt_old, "field 'rbtOld'", RadioButton.class);
        target.rbtNew = Utils.findRequiredViewAsType(source, R.id.rbt_new, "field 'rbtNew'", RadioButton.class);
    }

    /**
     * Only one call is allowed: target is cleared first, so a second call throws. It nulls every
     * bound field on the fragment and detaches the three click listeners, so no reference to the
     * old view hierarchy remains through this object.
     */
    @Override
    public void unbind() {
        ProgramInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSave = null;
        target.tvProgram = null;
        target.tvNumber = null;
        target.tvTineRegister = null;
        target.tvStructure = null;
        target.tvListOld = null;
        target.rbtOld = null;
        target.rbtNew = null;

        view2131230876.setOnClickListener(null);
        view2131230876 = null;
        view2131231698.setOnClickListener(null);
        view2131231698 = null;
        view2131231649.setOnClickListener(null);
        view2131231649 = null;
    }
}
