/*
 * Connects ListCustomer1Fragment's layout to its @BindView fields and @OnClick handlers. The
 * constructor looks up each view in source and casts it into the target's field. For the six
 * clickable views it also installs a debouncing listener that calls the matching handler. It keeps
 * those six views so that unbind can remove their listeners; unbind then nulls the bound fields
 * and may be called only once.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class ListCustomer1Fragment_ViewBinding implements Unbinder {
  private ListCustomer1Fragment target;

  /**
   * Each of these fields holds one clickable view only so that unbind can detach its listener.
   */
  private View view7f0803c2;

  private View view7f08038a;

  private View view7f0803e8;

  private View view7f080094;

  private View view7f08008c;

  private View view7f08008b;

  public ListCustomer1Fragment_ViewBinding(final ListCustomer1Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source, and the description names the
    // field and handler that needed it. castView then checks that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'onTvProvinceOnclick'");
    target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
    view7f0803c2 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous click has been
    // handled, so a quick double tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvProvinceOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_district, "field 'tvDistrict' and method 'onTvDistrictOnclick'");
    target.tvDistrict = Utils.castView(view, R.id.tv_district, "field 'tvDistrict'", TextView.class);
    view7f08038a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDistrictOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ward, "field 'tvWard' and method 'onTvWWardOnclick'");
    target.tvWard = Utils.castView(view, R.id.tv_ward, "field 'tvWard'", TextView.class);
    view7f0803e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvWWardOnclick();
      }
    });
    // The warning labels have no click handler, so no reference to their views is kept.
    target.txtWarnProvince = Utils.findRequiredViewAsType(source, R.id.txt_warn_province, "field 'txtWarnProvince'", TextView.class);
    target.txtWarnDistrict = Utils.findRequiredViewAsType(source, R.id.txt_warn_district, "field 'txtWarnDistrict'", TextView.class);
    target.txtWarnWard = Utils.findRequiredViewAsType(source, R.id.txt_warn_ward, "field 'txtWarnWard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'onBtnFilter'");
    target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", Button.class);
    view7f080094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onBtnAll'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
    view7f08008c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_new_cust, "field 'btnAddNewCust' and method 'onBtnAddNewCust'");
    target.btnAddNewCust = Utils.castView(view, R.id.btn_add_new_cust, "field 'btnAddNewCust'", Button.class);
    view7f08008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAddNewCust();
      }
    });
  }

  @Override
  public void unbind() {
    ListCustomer1Fragment target = this.target;
    // Clearing target first makes a second unbind fail here rather than touch fields that are
    // already cleared.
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
    target.btnAddNewCust = null;

    // Removing each listener drops its reference to the fragment.
    view7f0803c2.setOnClickListener(null);
    view7f0803c2 = null;
    view7f08038a.setOnClickListener(null);
    view7f08038a = null;
    view7f0803e8.setOnClickListener(null);
    view7f0803e8 = null;
    view7f080094.setOnClickListener(null);
    view7f080094 = null;
    view7f08008c.setOnClickListener(null);
    view7f08008c = null;
    view7f08008b.setOnClickListener(null);
    view7f08008b = null;
  }
}
