/*
 * Connects the fragment's five ButterKnife fields to their views: the constructor finds each view
 * by its id, and unbind later clears them. Each lookup is required, so a layout that lacks one of
 * these ids fails when it is bound.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;

public class SummaryRegisterLongTermFragment_ViewBinding implements Unbinder {
	private SummaryRegisterLongTermFragment target;

	public SummaryRegisterLongTermFragment_ViewBinding(SummaryRegisterLongTermFragment target, View source) {
		this.target = target;

		target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnNext'", Button.class);
		target.rcvSummary = Utils.findRequiredViewAsType(source, R.id.rcv_summary, "field 'rcvSummary'", RecyclerView.class);
		target.tvCustName = Utils.findRequiredViewAsType(source, R.id.tv_custName, "field 'tvCustName'", TextView.class);
		target.tvCustPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_CustPhoneNumber, "field 'tvCustPhoneNumber'", TextView.class);
		target.tvCustAddress = Utils.findRequiredViewAsType(source, R.id.tv_CustAddress, "field 'tvCustAddress'", TextView.class);
	}

	@Override
	public void unbind() {
		SummaryRegisterLongTermFragment target = this.target;
		// A second call to unbind throws, because the first call sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btnNext = null;
		target.rcvSummary = null;
		target.tvCustName = null;
		target.tvCustPhoneNumber = null;
		target.tvCustAddress = null;
	}
}
