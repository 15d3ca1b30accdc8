/*
 * Connects a ChooseLevelFragment to its layout. The constructor finds the close button and the
 * list view by id, assigns them to the fragment, and sends close clicks to onBtnCloseClick through
 * a debounced listener. unbind() nulls both fields and removes the listener; it may run only once,
 * and a second call throws IllegalStateException.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class ChooseLevelFragment_ViewBinding implements Unbinder {
  private ChooseLevelFragment target;

  /**
   * Held here so the listener can be removed in unbind() after the fragment's own btnClose field
   * is cleared.
   */
  private View btnCloseView;

  public ChooseLevelFragment_ViewBinding(final ChooseLevelFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onBtnCloseClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCloseClick();
      }
    });
    target.rcvAddress = Utils.findRequiredViewAsType(source, R.id.recycleview_addr, "field 'rcvAddress'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseLevelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.rcvAddress = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
