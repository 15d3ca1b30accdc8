/*
 * Assigns the required RecyclerView and the unit-label TextView from the inflated layout to the
 * fragment's two bound fields. unbind clears both fields and drops its reference to the fragment,
 * so a second call throws IllegalStateException rather than clearing again.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class ReportSellOutSalesFragment_ViewBinding implements Unbinder {
  private ReportSellOutSalesFragment target;

  public ReportSellOutSalesFragment_ViewBinding(ReportSellOutSalesFragment target, View source) {
    this.target = target;

    target.recyclerViewSellOutSales_Report = Utils.findRequiredViewAsType(source, R.id.recycleview_selloutSales_overview, "field 'recyclerViewSellOutSales_Report'", RecyclerView.class);
    // tv_report_sales_dvt must exist in the layout, since initView writes to tvDtv for screen
    // index 1.
    target.tvDtv = Utils.findRequiredViewAsType(source, R.id.tv_report_sales_dvt, "field 'tvDtv'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportSellOutSalesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewSellOutSales_Report = null;
    target.tvDtv = null;
  }
}
