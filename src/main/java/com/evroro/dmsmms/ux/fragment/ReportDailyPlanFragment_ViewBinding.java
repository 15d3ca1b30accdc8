/*
 * Binds ReportDailyPlanFragment to its layout: a date EditText, a load Button and a picker
 * ImageView are assigned to the fragment's fields, and taps on the button and image are forwarded
 * to onBtnLoadClick and onImgPickSelected. unbind reverses both steps by nulling the fields and
 * detaching the two click listeners, and may run only once after construction.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class ReportDailyPlanFragment_ViewBinding implements Unbinder {
    private ReportDailyPlanFragment target;

    /**
     * Kept apart from the target's fields so unbind can still reach these views to remove their
     * listeners after the fragment's fields are nulled.
     */
    private View btnLoadView;
    private View imgPickView;

    public ReportDailyPlanFragment_ViewBinding(final ReportDailyPlanFragment target, View source) {
        this.target = target;

        target.edtDate = Utils.findRequiredViewAsType(source, R.id.edt_date, "field 'edtDate'", EditText.class);

        View view;
        // One lookup serves both the field and the click handler, and the description names both
        // uses so a missing view reports each.
        view = Utils.findRequiredView(source, R.id.btn_load, "field 'btnLoad' and method 'onBtnLoadClick'");
        target.btnLoad = Utils.castView(view, R.id.btn_load, "field 'btnLoad'", Button.class);
        btnLoadView = view;
        // The debouncing listener drops repeat taps that arrive before it re-enables on the main
        // thread, so a burst of taps loads once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnLoadClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.img_pick, "field 'imgPick' and method 'onImgPickSelected'");
        target.imgPick = Utils.castView(view, R.id.img_pick, "field 'imgPick'", ImageView.class);
        imgPickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onImgPickSelected();
            }
        });
    }

    @Override
    public void unbind() {
        ReportDailyPlanFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtDate = null;
        target.btnLoad = null;
        target.imgPick = null;

        // The listener captures target, so leaving it attached would keep the fragment reachable
        // from the view after unbind.
        btnLoadView.setOnClickListener(null);
        btnLoadView = null;

        imgPickView.setOnClickListener(null);
        imgPickView = null;
    }
}
