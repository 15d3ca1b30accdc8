/*
 * Links the fragment's annotated fields to views in the inflated layout and wires the save button,
 * then clears those links on unbind. The constructor looks up each id under source and stores the
 * view in the fragment's public fields; a missing view or a wrong type fails right there. unbind
 * may run only once, because it drops its target reference first and a second call throws.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class ResultSMSFragment_ViewBinding implements Unbinder {
    private ResultSMSFragment target;

    /**
     * Kept so unbind can remove the click listener it set on this view.
     */
    private View btnSaveView;

    @UiThread
    public ResultSMSFragment_ViewBinding(final ResultSMSFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_resultSMS_save, "field 'btnSave' and method 'onBtnSaveClick'");
        target.btnSave = Utils.castView(view, R.id.btn_resultSMS_save, "field 'btnSave'", Button.class);
        btnSaveView = view;
        // Clicks reach onBtnSaveClick through ButterKnife's debouncing listener, which drops rapid
        // repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnSaveClick();
            }
        });
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_resultSMS_result, "field 'tvResult'", TextView.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_SDT, "field 'edtPhone'", EditText.class);
        target.edtStatus = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_status, "field 'edtStatus'", EditText.class);
        target.edtReward = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_reward, "field 'edtReward'", EditText.class);
        target.edtRewardMethod = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_rewardMethod, "field 'edtRewardMethod'", EditText.class);
        target.edtRewardDate = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_rewardDate, "field 'edtRewardDate'", EditText.class);
        target.edtRewardInvoice = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_rewardInvoice, "field 'edtRewardInvoice'", EditText.class);
        target.edtRewardNote = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_rewardNote, "field 'edtRewardNote'", EditText.class);
        target.edtResultImage = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_status_image, "field 'edtResultImage'", EditText.class);
        target.edtNoteImage = Utils.findRequiredViewAsType(source, R.id.edt_resultSMS_note_image, "field 'edtNoteImage'", TextView.class);
        target.spinnerDisplay = Utils.findRequiredViewAsType(source, R.id.spinner_resultSMS_display, "field 'spinnerDisplay'", AppCompatSpinner.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ResultSMSFragment target = this.target;
        // A null target means unbind already ran, so a second call fails instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSave = null;
        target.tvResult = null;
        target.edtPhone = null;
        target.edtStatus = null;
        target.edtReward = null;
        target.edtRewardMethod = null;
        target.edtRewardDate = null;
        target.edtRewardInvoice = null;
        target.edtRewardNote = null;
        target.edtResultImage = null;
        target.edtNoteImage = null;
        target.spinnerDisplay = null;

        // Removes the listener so the button no longer calls into the fragment after unbinding.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
