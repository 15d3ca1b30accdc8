/*
 * Finds the next and skip buttons, a question RecyclerView and an event spinner in source and
 * assigns them to DisplayImage1Fragment's fields. No click handlers are attached, so unbind only
 * nulls those four fields.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class DisplayImage1Fragment_ViewBinding implements Unbinder {
  private DisplayImage1Fragment target;

  public DisplayImage1Fragment_ViewBinding(DisplayImage1Fragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, so a layout
    // lacking any of these four views fails at construction.
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.displayImage_btn_skip, "field 'btnSkip'", Button.class);
    target.rcvListQuestion = Utils.findRequiredViewAsType(source, R.id.rcv_display_list_question, "field 'rcvListQuestion'", RecyclerView.class);
    target.spinnerEvent = Utils.findRequiredViewAsType(source, R.id.spinner_event, "field 'spinnerEvent'", AppCompatSpinner.class);
  }

  @Override
  public void unbind() {
    DisplayImage1Fragment target = this.target;
    // Nulling this.target right after the check makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.btnSkip = null;
    target.rcvListQuestion = null;
    target.spinnerEvent = null;
  }
}
