/*
 * Assigns the required RecyclerView from the inflated layout to the fragment's
 * recyclerViewQuantity_Report field. unbind nulls both that field and its own reference to the
 * fragment, so calling it twice throws IllegalStateException instead of touching a released
 * fragment.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class ReportSellOutQuantityFragment_ViewBinding implements Unbinder {
  private ReportSellOutQuantityFragment target;

  public ReportSellOutQuantityFragment_ViewBinding(ReportSellOutQuantityFragment target,
      View source) {
    this.target = target;

    target.recyclerViewQuantity_Report = Utils.findRequiredViewAsType(source, R.id.recycleview_selloutQty_overview, "field 'recyclerViewQuantity_Report'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReportSellOutQuantityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewQuantity_Report = null;
  }
}
