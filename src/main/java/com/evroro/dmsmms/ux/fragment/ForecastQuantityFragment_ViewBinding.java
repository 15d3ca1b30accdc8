/*
 * Looks up the views of a forecast layout by id and stores them in the target fragment's fields,
 * throwing at bind time if any id is absent or its view has the wrong type. The confirm button
 * also gets a debouncing click listener that calls the fragment's onClickSave. The constructor
 * must run before unbind, which clears every field it set and detaches the listener; a second
 * unbind throws.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;
import com.google.android.material.textfield.TextInputLayout;

public class ForecastQuantityFragment_ViewBinding implements Unbinder {
  private ForecastQuantityFragment target;

  /**
   * Kept only so unbind can still remove the click listener after the fragment's btnConfirm field
   * has been nulled.
   */
  private View btnConfirmView;

  public ForecastQuantityFragment_ViewBinding(ForecastQuantityFragment target, View source) {
    this.target = target;

    View view;
    target.tvForecastMonth = Utils.findRequiredViewAsType(source, R.id.tv_forecast_month, "field 'tvForecastMonth'", TextView.class);
    target.tvWorkDayPast = Utils.findRequiredViewAsType(source, R.id.tv_forecast_work_day_past, "field 'tvWorkDayPast'", TextView.class);
    target.tvWorkDayMonth = Utils.findRequiredViewAsType(source, R.id.tv_forecast_work_day_current, "field 'tvWorkDayMonth'", TextView.class);
    target.tvProcess = Utils.findRequiredViewAsType(source, R.id.tv_forecast_process, "field 'tvProcess'", TextView.class);
    target.tvTitleCrrMonth = Utils.findRequiredViewAsType(source, R.id.tv_forecast_title_current_month, "field 'tvTitleCrrMonth'", TextView.class);
    target.tvTitleLastMonth = Utils.findRequiredViewAsType(source, R.id.tv_forecast_title_last_month, "field 'tvTitleLastMonth'", TextView.class);
    target.tvTotalWorkTitle = Utils.findRequiredViewAsType(source, R.id.tv_forecast_total_work, "field 'tvTotalWorkTitle'", TextView.class);
    target.recyclerViewCustomer = Utils.findRequiredViewAsType(source, R.id.recycleview_forecast_overview, "field 'recyclerViewCustomer'", RecyclerView.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_forecast_input, "field 'searchInput'", TextInputLayout.class);
    // Looked up as a plain View first because the same instance serves both the btnConfirm field
    // and the click listener; the description text names both in any missing-view error.
    view = Utils.findRequiredView(source, R.id.forecast_btn_confirm, "field 'btnConfirm' and method 'onClickSave'");
    target.btnConfirm = Utils.castView(view, R.id.forecast_btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // Debouncing ignores a tap that comes before the main thread has looped since the previous
    // one, so a fast double tap calls onClickSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.forecast_bottom, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ForecastQuantityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the guard above throw on any later call.
    this.target = null;

    target.tvForecastMonth = null;
    target.tvWorkDayPast = null;
    target.tvWorkDayMonth = null;
    target.tvProcess = null;
    target.tvTitleCrrMonth = null;
    target.tvTitleLastMonth = null;
    target.tvTotalWorkTitle = null;
    target.recyclerViewCustomer = null;
    target.searchInput = null;
    target.btnConfirm = null;
    target.bottomLayout = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
