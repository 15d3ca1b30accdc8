/*
 * Connects a ChooseCustomerFragment to its inflated layout. The constructor looks up each required
 * view by id and stores it in the fragment's fields. It also routes clicks on the three location
 * text views and the three buttons to the fragment's handler methods. The six clickable views are
 * also kept in this object's own fields so that unbind() can detach their listeners. unbind() may
 * run only once; after it, the fragment's view fields are null and a second call throws
 * IllegalStateException.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class ChooseCustomerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so a null target is how a repeated unbind() is detected.
   */
  private ChooseCustomerFragment target;

  /**
   * Kept apart from the fragment's typed fields because unbind() nulls those first and still needs
   * these views to remove listeners.
   */
  private View tvProvinceView;
  private View tvDistrictView;
  private View tvWardView;
  private View btnFilterView;
  private View btnAllView;
  private View btnConfirmView;

  public ChooseCustomerFragment_ViewBinding(final ChooseCustomerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, when the id
    // is absent from source, so a layout missing any of these ids fails at bind time instead of
    // later.
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'onTvProvinceOnclick'");
    target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
    tvProvinceView = view;
    // Each debounced listener ignores further debounced clicks until the main thread re-enables
    // them, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvProvinceOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_district, "field 'tvDistrict' and method 'onTvDistrictOnclick'");
    target.tvDistrict = Utils.castView(view, R.id.tv_district, "field 'tvDistrict'", TextView.class);
    tvDistrictView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvDistrictOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ward, "field 'tvWard' and method 'onTvWWardOnclick'");
    target.tvWard = Utils.castView(view, R.id.tv_ward, "field 'tvWard'", TextView.class);
    tvWardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvWWardOnclick();
      }
    });
    // The warning labels get no click handler, so they need no view field here and nothing to
    // detach in unbind().
    target.txtWarnProvince = Utils.findRequiredViewAsType(source, R.id.txt_warn_province, "field 'txtWarnProvince'", TextView.class);
    target.txtWarnDistrict = Utils.findRequiredViewAsType(source, R.id.txt_warn_district, "field 'txtWarnDistrict'", TextView.class);
    target.txtWarnWard = Utils.findRequiredViewAsType(source, R.id.txt_warn_ward, "field 'txtWarnWard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'onBtnFilter'");
    target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", Button.class);
    btnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onBtnAll'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
    btnAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onBtnCheckInSelected'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCheckInSelected();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseCustomerFragment target = this.target;
    // Checking and clearing the target first makes a second call fail with a clear message instead
    // of a NullPointerException on already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProvince = null;
    target.tvDistrict = null;
    target.tvWard = null;
    target.txtWarnProvince = null;
    target.txtWarnDistrict = null;
    target.txtWarnWard = null;
    target.btnFilter = null;
    target.btnAll = null;
    target.btnConfirm = null;

    // The anonymous listeners capture the fragment, so removing them keeps the views from holding
    // the fragment after unbinding.
    tvProvinceView.setOnClickListener(null);
    tvProvinceView = null;
    tvDistrictView.setOnClickListener(null);
    tvDistrictView = null;
    tvWardView.setOnClickListener(null);
    tvWardView = null;
    btnFilterView.setOnClickListener(null);
    btnFilterView = null;
    btnAllView.setOnClickListener(null);
    btnAllView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
