/*
 * Binds the list, input, location fields, warning labels and two buttons of
 * ResultViaDrugStoreFragment by layout ID. It routes clicks on the clear icon, the three location
 * fields and the filter and all buttons to the fragment's handler methods. Each clickable view is
 * kept in its own field so unbind can detach its listener as well as null the fragment's fields.
 * Clicks pass through DebouncingOnClickListener, which drops further clicks until the main thread
 * re-enables it after a handled click.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;
import com.google.android.material.textfield.TextInputLayout;

public class ResultViaDrugStoreFragment_ViewBinding implements Unbinder {
  private ResultViaDrugStoreFragment target;

  /**
   * Kept only so unbind can remove the click listener; the five view fields below serve the same
   * purpose.
   */
  private View imgClearView;

  private View tvProvinceView;

  private View tvDistrictView;

  private View tvWardView;

  private View btnFilterView;

  private View btnAllView;

  public ResultViaDrugStoreFragment_ViewBinding(final ResultViaDrugStoreFragment target,
      View source) {
    this.target = target;

    target.rcvDrugstore = Utils.findRequiredViewAsType(source, R.id.recycleview_list_drugstore, "field 'rcvDrugstore'", RecyclerView.class);
    target.customerInput = Utils.findRequiredViewAsType(source, R.id.customer_input, "field 'customerInput'", TextInputLayout.class);
    View view;
    // Lookup and type check are split so one view both fills the field and receives the listener;
    // the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.ic_clear, "field 'imgClear' and method 'onImageClearOnclick'");
    target.imgClear = Utils.castView(view, R.id.ic_clear, "field 'imgClear'", ImageView.class);
    imgClearView = view;
    // Forwards the click to the fragment; the click's View argument is not used.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClearOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'onTvProvinceOnclick'");
    target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
    tvProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvProvinceOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_district, "field 'tvDistrict' and method 'onTvDistrictOnclick'");
    target.tvDistrict = Utils.castView(view, R.id.tv_district, "field 'tvDistrict'", TextView.class);
    tvDistrictView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDistrictOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ward, "field 'tvWard' and method 'onTvWWardOnclick'");
    target.tvWard = Utils.castView(view, R.id.tv_ward, "field 'tvWard'", TextView.class);
    tvWardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvWWardOnclick();
      }
    });
    // The three warning labels are bound as plain fields with no click handling.
    target.txtWarnProvince = Utils.findRequiredViewAsType(source, R.id.txt_warn_province, "field 'txtWarnProvince'", TextView.class);
    target.txtWarnDistrict = Utils.findRequiredViewAsType(source, R.id.txt_warn_district, "field 'txtWarnDistrict'", TextView.class);
    target.txtWarnWard = Utils.findRequiredViewAsType(source, R.id.txt_warn_ward, "field 'txtWarnWard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'onBtnFilter'");
    target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", Button.class);
    btnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onBtnAll'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
    btnAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAll();
      }
    });
  }

  @Override
  public void unbind() {
    ResultViaDrugStoreFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvDrugstore = null;
    target.customerInput = null;
    target.imgClear = null;
    target.tvProvince = null;
    target.tvDistrict = null;
    target.tvWard = null;
    target.txtWarnProvince = null;
    target.txtWarnDistrict = null;
    target.txtWarnWard = null;
    target.btnFilter = null;
    target.btnAll = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment once unbinding is done.
    imgClearView.setOnClickListener(null);
    imgClearView = null;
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
  }
}
