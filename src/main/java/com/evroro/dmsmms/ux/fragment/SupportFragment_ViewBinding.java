/*
 * Connects SupportFragment to its inflated layout. The constructor looks up each required view by
 * id, assigns it to the matching public field, and routes clicks on btn_send to onBtnSaveClick
 * through a debouncing listener. unbind reverses this and can be called only once.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;
import com.google.android.material.textfield.TextInputLayout;

public class SupportFragment_ViewBinding implements Unbinder {
  private SupportFragment target;

  /**
   * Kept so that unbind can remove the click listener after the fragment's fields have been
   * cleared.
   */
  private View btnSendView;

  @UiThread
  public SupportFragment_ViewBinding(final SupportFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no btn_send, so the layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onBtnSaveClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    // The debouncing listener drops repeated clicks that arrive together, so a fast double tap
    // opens the confirmation dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSaveClick();
      }
    });
    target.spinnerTypeOfSupport = Utils.findRequiredViewAsType(source, R.id.spinner_support, "field 'spinnerTypeOfSupport'", AppCompatSpinner.class);
    target.ccEmail_input = Utils.findRequiredViewAsType(source, R.id.ccEmail_input, "field 'ccEmail_input'", TextInputLayout.class);
    target.edtDescr = Utils.findRequiredViewAsType(source, R.id.edt_descr, "field 'edtDescr'", EditText.class);
    target.rvFile = Utils.findRequiredViewAsType(source, R.id.recycleview_attach_file, "field 'rvFile'", RecyclerView.class);
    target.imgAttachFile = Utils.findRequiredViewAsType(source, R.id.img_attach_file, "field 'imgAttachFile'", ImageView.class);
  }

  /**
   * Nulls every bound field and detaches the send listener. A second call finds target already
   * null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    SupportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSend = null;
    target.spinnerTypeOfSupport = null;
    target.ccEmail_input = null;
    target.edtDescr = null;
    target.rvFile = null;
    target.imgAttachFile = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
