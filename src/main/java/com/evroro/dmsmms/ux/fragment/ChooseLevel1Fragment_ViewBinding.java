/*
 * Connects a ChooseLevel1Fragment to its layout. The constructor finds the close button and the
 * list view by id, stores them in the fragment, and routes close clicks to onBtnCloseClick through
 * a debounced listener. unbind() clears both fields and the listener and may run only once; a
 * second call throws IllegalStateException.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class ChooseLevel1Fragment_ViewBinding implements Unbinder {
  private ChooseLevel1Fragment target;

  /**
   * Kept so unbind() can still remove the listener after the fragment's btnClose field has been
   * nulled.
   */
  private View btnCloseView;

  public ChooseLevel1Fragment_ViewBinding(final ChooseLevel1Fragment target, View source) {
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
    ChooseLevel1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.rcvAddress = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
