/*
 * Connects SummaryFragment's view fields to the views of its inflated layout and clears them
 * again. The constructor looks up each field by id under the given root view and stores it on the
 * target. unbind nulls those same fields and drops the target, so each binding can be unbound only
 * once.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

/**
 * Binds the eleven @BindView fields of SummaryFragment. The fragment sets its own click listeners.
 */
public class SummaryFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment's fields; set to null by unbind, which is how a second
   * unbind is detected.
   */
  private SummaryFragment target;

  @UiThread
  public SummaryFragment_ViewBinding(SummaryFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing under source, naming the quoted field in the
    // message. The AsType variants below also cast, so a layout view of the wrong class fails here
    // at bind time. viewResult and viewHistoryResult stay plain View.
    target.viewResult = Utils.findRequiredView(source, R.id.view_result, "field 'viewResult'");
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.rcvResult = Utils.findRequiredViewAsType(source, R.id.rcv_result, "field 'rcvResult'", RecyclerView.class);
    target.rcvProfit = Utils.findRequiredViewAsType(source, R.id.rcv_profit, "field 'rcvProfit'", RecyclerView.class);
    target.rcvHistoryResult = Utils.findRequiredViewAsType(source, R.id.rcv_history_result, "field 'rcvHistoryResult'", RecyclerView.class);
    target.viewHistoryResult = Utils.findRequiredView(source, R.id.view_history_result, "field 'viewHistoryResult'");
    target.tvCustName = Utils.findRequiredViewAsType(source, R.id.tv_custName, "field 'tvCustName'", TextView.class);
    target.tvCustPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_CustPhoneNumber, "field 'tvCustPhoneNumber'", TextView.class);
    target.tvScheme = Utils.findRequiredViewAsType(source, R.id.tv_scheme, "field 'tvScheme'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_Phone, "field 'edtPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local and nulling the field before clearing makes a repeated call
    // fail at once with IllegalStateException.
    SummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the eleven fields the constructor set, so the fragment holds no views of a
    // layout that is being destroyed.
    target.viewResult = null;
    target.tvResult = null;
    target.rcvResult = null;
    target.rcvProfit = null;
    target.rcvHistoryResult = null;
    target.viewHistoryResult = null;
    target.tvCustName = null;
    target.tvCustPhoneNumber = null;
    target.tvScheme = null;
    target.btnNext = null;
    target.edtPhone = null;
  }
}
