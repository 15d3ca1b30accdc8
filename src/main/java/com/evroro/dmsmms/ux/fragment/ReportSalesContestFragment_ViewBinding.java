/*
 * Looks up the required RecyclerView in the inflated layout and stores it in the fragment's
 * rcvContent field. unbind clears that field and the stored fragment reference, so a second unbind
 * throws IllegalStateException.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class ReportSalesContestFragment_ViewBinding implements Unbinder {
  private ReportSalesContestFragment target;

  public ReportSalesContestFragment_ViewBinding(ReportSalesContestFragment target, View source) {
    this.target = target;

    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcv_reportSalesContest_content, "field 'rcvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReportSalesContestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvContent = null;
  }
}
