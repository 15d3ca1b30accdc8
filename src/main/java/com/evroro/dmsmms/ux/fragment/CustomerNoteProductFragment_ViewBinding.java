/*
 * Connects CustomerNoteProductFragment to its inflated layout. The constructor finds a save
 * button, a product RecyclerView, a checkbox and a search TextInputLayout by resource id, stores
 * them in the fragment's fields, and sends save-button clicks to onBtnSaveClick. unbind reverses
 * this and succeeds only once per instance.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;
import com.google.android.material.textfield.TextInputLayout;

public class CustomerNoteProductFragment_ViewBinding implements Unbinder {
  private CustomerNoteProductFragment target;
  /**
   * Kept apart from target.btnSave so that unbind can still detach the click listener after it has
   * nulled the fragment's fields.
   */
  private View viewBtnSave;
  public CustomerNoteProductFragment_ViewBinding(final CustomerNoteProductFragment target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws when source lacks this id, and the quoted text names the field and
    // method in that error.
    view =  Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onBtnSaveClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewBtnSave = view;
    // The anonymous listener captures target, so unbind must clear it, or the view would keep the
    // fragment reachable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSaveClick();
      }
    });
    target.recycleviewProduct = Utils.findRequiredViewAsType(source, R.id.recycleview_product, "field 'recycleviewProduct'", RecyclerView.class);
    target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cb_checked, "field 'cbChecked'", CheckBox.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    CustomerNoteProductFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.recycleviewProduct = null;
    target.cbChecked = null;
    target.searchInput = null;

    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
