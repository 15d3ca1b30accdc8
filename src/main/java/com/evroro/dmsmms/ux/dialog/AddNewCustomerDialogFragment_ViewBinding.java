/*
 * Connects a dialog layout to fields of AddNewCustomerDialogFragment. The constructor looks up
 * thirteen views by id and stores each one into the fragment. It also puts click listeners on five
 * of them, which call ontvBirthdayClick, eventViewPager, onTvProvinceOnclick, onTvDistrictOnclick
 * and onTvWWardOnclick. unbind reverses this once by nulling those fields and removing the
 * listeners, and a second call throws. Both are marked to run on the main thread.
 */
package com.evroro.dmsmms.ux.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;
import com.google.android.material.textfield.TextInputLayout;

public class AddNewCustomerDialogFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, so a non-null value marks the bindings as
     * active.
     */
    private AddNewCustomerDialogFragment target;

    /**
     * The clickable views are kept only so unbind can remove their listeners. The target's own
     * fields are nulled separately.
     */
    private View tvBirthdayView;
    private View imgPagerView;
    private View tvProvinceView;
    private View tvDistrictView;
    private View tvWardView;

    @UiThread
    public AddNewCustomerDialogFragment_ViewBinding(AddNewCustomerDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, quoting the description string,
        // when the id is missing or the view has another type. The layout must therefore contain
        // every one of these ids.
        target.rbtYes = Utils.findRequiredViewAsType(source, R.id.rbt_yes, "field 'rbtYes'", RadioButton.class);
        target.rbtNo = Utils.findRequiredViewAsType(source, R.id.rbt_no, "field 'rbtNo'", RadioButton.class);
        // A view that is both a field and a click source is found once as a plain View and then
        // cast. The same instance then serves the field, the stored reference and the listener.
        View view = Utils.findRequiredView(source, R.id.tv_addCust_Birthday, "field 'tvBirthday' and method 'ontvBirthdayClick'");
        target.tvBirthday = Utils.castView(view, R.id.tv_addCust_Birthday, "field 'tvBirthday'", TextView.class);
        tvBirthdayView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until a posted reset
        // runs, so a quick double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ontvBirthdayClick();
            }
        });
        target.rbtYesSend = Utils.findRequiredViewAsType(source, R.id.rbt_yesSend, "field 'rbtYesSend'", RadioButton.class);
        target.rbtNoSend = Utils.findRequiredViewAsType(source, R.id.rbt_noSend, "field 'rbtNoSend'", RadioButton.class);
        // viewImagePaper is kept as a plain View, and no click handler is attached to it.
        target.viewImagePaper = Utils.findRequiredView(source, R.id.view_imagePaper, "field 'viewImagePaper'");
        view = Utils.findRequiredView(source, R.id.img_view_paper, "field 'imgPager' and method 'eventViewPager'");
        target.imgPager = Utils.castView(view, R.id.img_view_paper, "field 'imgPager'", ImageView.class);
        imgPagerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.eventViewPager();
            }
        });
        target.recycleviewImagePaper = Utils.findRequiredViewAsType(source, R.id.recycleview_image_paper, "field 'recycleviewImagePaper'", RecyclerView.class);
        target.taxInput = Utils.findRequiredViewAsType(source, R.id.et_addCust_TaxCode, "field 'taxInput'", TextInputLayout.class);
        target.deputyInput = Utils.findRequiredViewAsType(source, R.id.et_addCust_deputy, "field 'deputyInput'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_editCust_province, "field 'tvProvince' and method 'onTvProvinceOnclick'");
        target.tvProvince = Utils.castView(view, R.id.tv_editCust_province, "field 'tvProvince'", TextView.class);
        tvProvinceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvProvinceOnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_editCust_district, "field 'tvDistrict' and method 'onTvDistrictOnclick'");
        target.tvDistrict = Utils.castView(view, R.id.tv_editCust_district, "field 'tvDistrict'", TextView.class);
        tvDistrictView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvDistrictOnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_editCust_ward, "field 'tvWard' and method 'onTvWWardOnclick'");
        target.tvWard = Utils.castView(view, R.id.tv_editCust_ward, "field 'tvWard'", TextView.class);
        tvWardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvWWardOnclick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddNewCustomerDialogFragment target = this.target;
        // target is read and nulled first, so a second unbind throws here instead of touching
        // fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbtYes = null;
        target.rbtNo = null;
        target.tvBirthday = null;
        target.rbtYesSend = null;
        target.rbtNoSend = null;
        target.viewImagePaper = null;
        target.imgPager = null;
        target.recycleviewImagePaper = null;
        target.taxInput = null;
        target.deputyInput = null;
        target.tvProvince = null;
        target.tvDistrict = null;
        target.tvWard = null;

        // Listeners are removed through the stored views, not through the target fields nulled
        // above. This lets each anonymous listener, and the fragment it captures, be released.
        tvBirthdayView.setOnClickListener(null);
        tvBirthdayView = null;
        imgPagerView.setOnClickListener(null);
        imgPagerView = null;
        tvProvinceView.setOnClickListener(null);
        tvProvinceView = null;
        tvDistrictView.setOnClickListener(null);
        tvDistrictView = null;
        tvWardView.setOnClickListener(null);
        tvWardView = null;
    }
}
