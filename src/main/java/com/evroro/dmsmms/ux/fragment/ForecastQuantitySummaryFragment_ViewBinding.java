/*
 * Binds the summary fragment's list, bottom layout and two buttons by id, throwing if any is
 * absent or mistyped. Taps on the confirm and sync buttons are routed through debouncing listeners
 * to onClickSave and onClickSync. unbind nulls those fields, removes both listeners, and may be
 * called only once.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class ForecastQuantitySummaryFragment_ViewBinding implements Unbinder {
  private ForecastQuantitySummaryFragment target;

  private View btnConfirmView;

  /**
   * Held apart from the btnSync field so the sync listener can still be removed in unbind.
   */
  private View btnSyncView;

  public ForecastQuantitySummaryFragment_ViewBinding(ForecastQuantitySummaryFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerViewCustomer = Utils.findRequiredViewAsType(source, R.id.recycleview_forecast_overview, "field 'recyclerViewCustomer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.forecast_btn_confirm, "field 'btnConfirm' and method 'onClickSave'");
    target.btnConfirm = Utils.castView(view, R.id.forecast_btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.forecast_btn_sync, "field 'btnSync' and method 'onClickSync'");
    target.btnSync = Utils.castView(view, R.id.forecast_btn_sync, "field 'btnSync'", Button.class);
    btnSyncView = view;
    // Same debouncing as the confirm button, so a fast double tap opens the sync confirmation
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSync();
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.forecast_bottom, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ForecastQuantitySummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewCustomer = null;
    target.btnConfirm = null;
    target.btnSync = null;
    target.bottomLayout = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment after its fields
    // are cleared.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnSyncView.setOnClickListener(null);
    btnSyncView = null;
  }
}
