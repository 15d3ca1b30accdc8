/*
 * Connects the new-customer form's views to fields of AddNewCustomerFragment and routes taps to
 * its handler methods. The constructor looks up each ID under the source view and assigns the
 * matching field. For the six tappable views it also keeps the view in a private field and sets a
 * debounced listener. unbind reverses all of this and can run only once; after it, the bound
 * fields are null and must not be used.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the view wiring made by ButterKnife.bind for the new-pharmacy form: the fields, the
 * address pickers, the photo buttons and the save button. Every view is required.
 */
public class AddNewCustomerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  private AddNewCustomerFragment target;

  /**
   * The six views that received click listeners, kept so that unbind can remove those listeners
   * again.
   */
  private View viewSave;
  private View viewProvince;
  private View viewDistrict;
  private View viewWard;
  private View viewImage;
  private View viewImagePaper;

  public AddNewCustomerFragment_ViewBinding(final AddNewCustomerFragment target, View source) {
    this.target = target;

    // Reused for each tappable view, which needs both the raw View for its listener and the typed
    // cast for its field.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the ID is missing under source or
    // the view has a different type; the quoted text names the field in that message.
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.name_input, "field 'nameInput'", TextInputLayout.class);
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", TextInputLayout.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.email_input, "field 'emailInput'", TextInputLayout.class);
    target.adressInput = Utils.findRequiredViewAsType(source, R.id.address_input, "field 'adressInput'", TextInputLayout.class);
    // The province, district and ward pickers each call their own handler on tap; the ward picker
    // calls onTvWWardOnclick.
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'onTvProvinceOnclick'");
    target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
    viewProvince = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvProvinceOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_district, "field 'tvDistrict' and method 'onTvDistrictOnclick'");
    target.tvDistrict = Utils.castView(view, R.id.tv_district, "field 'tvDistrict'", TextView.class);
    viewDistrict = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDistrictOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ward, "field 'tvWard' and method 'onTvWWardOnclick'");
    target.tvWard = Utils.castView(view, R.id.tv_ward, "field 'tvWard'", TextView.class);
    viewWard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvWWardOnclick();
      }
    });
    target.noteInput = Utils.findRequiredViewAsType(source, R.id.edt_note, "field 'noteInput'", EditText.class);
    // Bound as a plain View, so no type check is made for this field.
    target.viewImageType = Utils.findRequiredView(source, R.id.view_image, "field 'viewImageType'");
    // A tap on img_view calls eventTakePicture and a tap on img_view_paper calls eventViewPager;
    // both ImageViews are also kept in imgChooseImage and imgPager.
    view = Utils.findRequiredView(source, R.id.img_view, "field 'imgChooseImage' and method 'eventTakePicture'");
    target.imgChooseImage = Utils.castView(view, R.id.img_view, "field 'imgChooseImage'", ImageView.class);
    viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eventTakePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_view_paper, "field 'imgPager' and method 'eventViewPager'");
    target.imgPager = Utils.castView(view, R.id.img_view_paper, "field 'imgPager'", ImageView.class);
    viewImagePaper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eventViewPager();
      }
    });
    // The two spinners, the radio group with its two buttons and the three warning texts get no
    // listener from this binding.
    target.spinnerLevel = Utils.findRequiredViewAsType(source, R.id.spinner_level, "field 'spinnerLevel'", AppCompatSpinner.class);
    target.spinnerType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spinnerType'", AppCompatSpinner.class);
    target.rdgType = Utils.findRequiredViewAsType(source, R.id.rdgType, "field 'rdgType'", RadioGroup.class);
    target.rbtYes = Utils.findRequiredViewAsType(source, R.id.rbt_yes, "field 'rbtYes'", RadioButton.class);
    target.rbtNo = Utils.findRequiredViewAsType(source, R.id.rbt_no, "field 'rbtNo'", RadioButton.class);
    target.txtWarnProvince = Utils.findRequiredViewAsType(source, R.id.txt_warn_province, "field 'txtWarnProvince'", TextView.class);
    target.txtWarnDistrict = Utils.findRequiredViewAsType(source, R.id.txt_warn_district, "field 'txtWarnDistrict'", TextView.class);
    target.txtWarnWard = Utils.findRequiredViewAsType(source, R.id.txt_warn_ward, "field 'txtWarnWard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onBtnSaveOnclick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewSave = view;
    // Repeated taps before the next frame are dropped, so one tap triggers a single save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSaveOnclick();
      }
    });
    target.recyclerViewImage = Utils.findRequiredViewAsType(source, R.id.recycleview_image, "field 'recyclerViewImage'", RecyclerView.class);
    target.recycleviewImagePaper = Utils.findRequiredViewAsType(source, R.id.recycleview_image_paper, "field 'recycleviewImagePaper'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The field is copied and cleared before any view is touched, so a second call fails at the
    // check straight away.
    AddNewCustomerFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the form's views, so they can be
    // collected once the view is gone, even if the fragment itself lives on.
    target.nameInput = null;
    target.phoneInput = null;
    target.emailInput = null;
    target.adressInput = null;
    target.tvProvince = null;
    target.tvDistrict = null;
    target.tvWard = null;
    target.noteInput = null;
    target.viewImageType = null;
    target.imgChooseImage = null;
    target.imgPager = null;
    target.spinnerLevel = null;
    target.spinnerType = null;
    target.rdgType = null;
    target.rbtYes = null;
    target.rbtNo = null;
    target.txtWarnProvince = null;
    target.txtWarnDistrict = null;
    target.txtWarnWard = null;
    target.btnSave = null;
    target.recyclerViewImage = null;
    target.recycleviewImagePaper = null;

    // Removing the listeners cuts the link from each view back to the fragment through the
    // anonymous listeners, and the stored views are then dropped as well.
    viewProvince.setOnClickListener(null);
    viewProvince = null;
    viewDistrict.setOnClickListener(null);
    viewDistrict = null;
    viewWard.setOnClickListener(null);
    viewWard = null;
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewImagePaper.setOnClickListener(null);
    viewImagePaper = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
