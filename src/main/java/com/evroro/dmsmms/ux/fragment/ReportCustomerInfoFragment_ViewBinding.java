/*
 * Binds ReportCustomerInfoFragment's title view, three column-header text views and content
 * RecyclerView to views in an inflated layout, and releases them again through butterknife's
 * Unbinder contract. The constructor assigns the fragment's fields and unbind nulls those same
 * five fields, so unbind must follow construction and may run only once.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class ReportCustomerInfoFragment_ViewBinding implements Unbinder {
    private ReportCustomerInfoFragment target;

    public ReportCustomerInfoFragment_ViewBinding(ReportCustomerInfoFragment target, View source) {
        this.target = target;

        // Each lookup throws at bind time, naming the field, if the id is missing from source or
        // the view has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_reportCust_title, "field 'tvTitle'", TextView.class);
        target.tvTitlefyCYear = Utils.findRequiredViewAsType(source, R.id.tv_reportCust_title_fyLYear, "field 'tvTitlefyCYear'", TextView.class);
        target.tvTitleYTDLYear = Utils.findRequiredViewAsType(source, R.id.tv_reportCust_title_ytdLYear, "field 'tvTitleYTDLYear'", TextView.class);
        target.tvTitleYTDCYear = Utils.findRequiredViewAsType(source, R.id.tv_reportCust_title_ytdCYear, "field 'tvTitleYTDCYear'", TextView.class);
        target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcv_reportCust_content, "field 'rcvContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ReportCustomerInfoFragment target = this.target;
        // Clearing this.target before the fields makes a second unbind call throw instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTitlefyCYear = null;
        target.tvTitleYTDLYear = null;
        target.tvTitleYTDCYear = null;
        target.rcvContent = null;
    }
}
