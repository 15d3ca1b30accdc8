/*
 * Binds the four view fields of ResultViaDrugStoreDetailFragment by layout ID when that fragment
 * calls ButterKnife.bind, and nulls them again on unbind, which may run only once.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class ResultViaDrugStoreDetailFragment_ViewBinding implements Unbinder {
  private ResultViaDrugStoreDetailFragment target;

  public ResultViaDrugStoreDetailFragment_ViewBinding(ResultViaDrugStoreDetailFragment target,
      View source) {
    this.target = target;

    // A view missing from the layout or of another type throws IllegalStateException naming the
    // field, so the failure happens at bind time.
    target.rcvProfit = Utils.findRequiredViewAsType(source, R.id.rcv_profit, "field 'rcvProfit'", RecyclerView.class);
    target.rcvResult = Utils.findRequiredViewAsType(source, R.id.rcv_result, "field 'rcvResult'", RecyclerView.class);
    target.spinnerDisplay = Utils.findRequiredViewAsType(source, R.id.spinner_resultStoreDetail_display, "field 'spinnerDisplay'", AppCompatSpinner.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
  }

  @Override
  public void unbind() {
    ResultViaDrugStoreDetailFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvProfit = null;
    target.rcvResult = null;
    target.spinnerDisplay = null;
    target.tvResult = null;
  }
}
