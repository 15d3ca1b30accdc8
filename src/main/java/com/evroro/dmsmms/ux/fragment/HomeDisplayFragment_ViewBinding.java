/*
 * Connects the six tile views in HomeDisplayFragment's layout to the fragment's fields and click
 * handlers, and later undoes that connection. The constructor finds each view by id, stores it in
 * both the fragment field and a private field here, and attaches a listener that calls the
 * matching fragment method. unbind clears the fragment fields, detaches every listener and drops
 * the references. It can run only once per instance.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class HomeDisplayFragment_ViewBinding implements Unbinder {
  /**
   * Null only after unbind, so it also serves as the already-cleared flag.
   */
  private HomeDisplayFragment target;

  /**
   * These private references let unbind detach listeners even after the fragment's own fields have
   * been nulled.
   */
  private View displayView;

  private View resultView;

  private View displayLongTermView;

  private View registLongTermView;

  private View registView;

  private View listRegisterView;

  public HomeDisplayFragment_ViewBinding(final HomeDisplayFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and this text naming the field
    // and method is used in that error message.
    view = Utils.findRequiredView(source, R.id.view_display, "field 'viewDisplay' and method 'onViewDisplayOnclick'");
    target.viewDisplay = view;
    displayView = view;
    // The debouncing listener drops further clicks until the current one has been handled on the
    // main thread, so a quick double tap triggers one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewDisplayOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_result, "field 'viewResult' and method 'onViewResultOnclick'");
    target.viewResult = view;
    resultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewResultOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_display_long_term, "field 'viewDisplayLongTerm' and method 'onViewDisplayLongTermOnclick'");
    target.viewDisplayLongTerm = view;
    displayLongTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewDisplayLongTermOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_register_long_term, "field 'viewRegistLongTerm' and method 'onViewRegistLongTermOnclick'");
    target.viewRegistLongTerm = view;
    registLongTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewRegistLongTermOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_register, "field 'viewRegist' and method 'onViewRegisterOnclick'");
    target.viewRegist = view;
    registView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewRegisterOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_list_register, "field 'viewListRegister' and method 'onViewListRegisterOnclick'");
    target.viewListRegister = view;
    listRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewListRegisterOnclick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeDisplayFragment target = this.target;
    // A repeated unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second call hits the check above.
    this.target = null;

    target.viewDisplay = null;
    target.viewResult = null;
    target.viewDisplayLongTerm = null;
    target.viewRegistLongTerm = null;
    target.viewRegist = null;
    target.viewListRegister = null;

    // Removing each listener drops the anonymous class that holds the target, so the views no
    // longer keep the fragment reachable.
    displayView.setOnClickListener(null);
    displayView = null;
    resultView.setOnClickListener(null);
    resultView = null;
    displayLongTermView.setOnClickListener(null);
    displayLongTermView = null;
    registLongTermView.setOnClickListener(null);
    registLongTermView = null;
    registView.setOnClickListener(null);
    registView = null;
    listRegisterView.setOnClickListener(null);
    listRegisterView = null;
  }
}
