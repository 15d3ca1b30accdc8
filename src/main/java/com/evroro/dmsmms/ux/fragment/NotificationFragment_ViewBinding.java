/*
 * Binds the three views of NotificationFragment: the constructor finds them by id in the inflated
 * layout and assigns the public fields, throwing if any is missing. unbind nulls them.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    target.viewOffline = Utils.findRequiredView(source, R.id.view_offline, "field 'viewOffline'");
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.recycleViewNotification = Utils.findRequiredViewAsType(source, R.id.recycleView_notification, "field 'recycleViewNotification'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewOffline = null;
    target.view = null;
    target.recycleViewNotification = null;
  }
}
