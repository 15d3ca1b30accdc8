/*
 * Connects ListRegisterProgramFragment's views to its fields and routes taps on six of them to
 * handler methods. The constructor must run on the UI thread and throws if any required ID is
 * missing or has the wrong type. Each tappable view is kept in a private field so that unbind can
 * later detach its listener. unbind clears the fields and listeners once and throws on a second
 * call.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the twelve @BindView fields of ListRegisterProgramFragment and wires its six @OnClick
 * methods.
 */
public class ListRegisterProgramFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings have been cleared.
   */
  private ListRegisterProgramFragment target;

  /**
   * Each of the six ClickView fields keeps a view that received a debounced listener, so unbind
   * can reset that listener to null.
   */
  private View provinceClickView;

  private View districtClickView;

  private View wardClickView;

  private View filterClickView;

  private View allClickView;

  private View confirmClickView;

  @UiThread
  public ListRegisterProgramFragment_ViewBinding(final ListRegisterProgramFragment target, View source) {
    this.target = target;

    View view;
    // The customer list is bound with a type check but gets no listener.
    target.rcvCustomer = Utils.findRequiredViewAsType(source, R.id.recycleview_customer, "field 'rcvCustomer'", RecyclerView.class);
    // The province, district and ward texts call onTvProvinceOnclick, onTvDistrictOnclick and
    // onTvWWardOnclick. DebouncingOnClickListener drops further taps until the next frame.
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'onTvProvinceOnclick'");
    target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
    provinceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvProvinceOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_district, "field 'tvDistrict' and method 'onTvDistrictOnclick'");
    target.tvDistrict = Utils.castView(view, R.id.tv_district, "field 'tvDistrict'", TextView.class);
    districtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDistrictOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ward, "field 'tvWard' and method 'onTvWWardOnclick'");
    target.tvWard = Utils.castView(view, R.id.tv_ward, "field 'tvWard'", TextView.class);
    wardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvWWardOnclick();
      }
    });
    // Warning texts for the three address levels, bound only, with no listener.
    target.txtWarnProvince = Utils.findRequiredViewAsType(source, R.id.txt_warn_province, "field 'txtWarnProvince'", TextView.class);
    target.txtWarnDistrict = Utils.findRequiredViewAsType(source, R.id.txt_warn_district, "field 'txtWarnDistrict'", TextView.class);
    target.txtWarnWard = Utils.findRequiredViewAsType(source, R.id.txt_warn_ward, "field 'txtWarnWard'", TextView.class);
    // A tap on btn_filter calls onBtnFilter and a tap on btn_all calls onBtnAll.
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'onBtnFilter'");
    target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", Button.class);
    filterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onBtnAll'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
    allClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAll();
      }
    });
    // customerInput and icClear are plain fields; icClear gets no click listener from this
    // binding.
    target.customerInput = Utils.findRequiredViewAsType(source, R.id.ti_customer_input, "field 'customerInput'", TextInputLayout.class);
    // A tap on btn_confirm calls onBtnConfirmClick.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onBtnConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirmClick();
      }
    });
    target.icClear = Utils.findRequiredViewAsType(source, R.id.ic_clear, "field 'icClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying and clearing target first makes a second unbind throw before any view is touched.
    ListRegisterProgramFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvCustomer = null;
    target.tvProvince = null;
    target.tvDistrict = null;
    target.tvWard = null;
    target.txtWarnProvince = null;
    target.txtWarnDistrict = null;
    target.txtWarnWard = null;
    target.btnFilter = null;
    target.btnAll = null;
    target.customerInput = null;
    target.btnConfirm = null;
    target.icClear = null;

    // Removing the listeners cuts the path from each view back to the fragment through the
    // anonymous listeners.
    provinceClickView.setOnClickListener(null);
    provinceClickView = null;
    districtClickView.setOnClickListener(null);
    districtClickView = null;
    wardClickView.setOnClickListener(null);
    wardClickView = null;
    filterClickView.setOnClickListener(null);
    filterClickView = null;
    allClickView.setOnClickListener(null);
    allClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
