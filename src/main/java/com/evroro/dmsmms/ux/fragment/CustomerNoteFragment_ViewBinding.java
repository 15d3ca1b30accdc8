/*
 * Connects CustomerNoteFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it to the field's type and stores it in the fragment's public fields, and
 * attaches a debounced click listener to btn_next that calls onBtnNextClick. unbind reverses this
 * by nulling the fields and detaching the listener, and it can run only once.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;
import com.google.android.material.textfield.TextInputLayout;

public class CustomerNoteFragment_ViewBinding implements Unbinder {
  private CustomerNoteFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same button.
   */
  private View view7f080096;

  public CustomerNoteFragment_ViewBinding(final CustomerNoteFragment target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onBtnNextClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view7f080096 = view;
    // The debouncing listener filters out rapid repeated clicks, so a double tap does not save
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNextClick();
      }
    });
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.rbtYes = Utils.findRequiredViewAsType(source, R.id.rbt_yesPoints, "field 'rbtYes'", RadioButton.class);
    target.rbtNo = Utils.findRequiredViewAsType(source, R.id.rbt_noPoints, "field 'rbtNo'", RadioButton.class);
    target.noteInput = Utils.findRequiredViewAsType(source, R.id.note_input, "field 'noteInput'", TextInputLayout.class);
    target.note2Input = Utils.findRequiredViewAsType(source, R.id.note_input_2, "field 'note2Input'", TextInputLayout.class);
    target.note3Input = Utils.findRequiredViewAsType(source, R.id.note_input_3, "field 'note3Input'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    CustomerNoteFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.tvQuestion = null;
    target.rbtYes = null;
    target.rbtNo = null;
    target.noteInput = null;
    target.note2Input = null;
    target.note3Input = null;

    view7f080096.setOnClickListener(null);
    view7f080096 = null;
  }
}
