/*
 * Binds EditCustomerFragment's customer-editing layout. The constructor finds every view by id and
 * assigns it to the matching fragment field. It also wires seven views to handler methods through
 * debouncing click listeners: two image views that take pictures, the province, district, ward and
 * birthday text views, and the save button. Each clickable view is also kept in a private field
 * here, so that unbind can still remove its listener after nulling the fragment's fields. unbind
 * must follow the constructor and can succeed only once.
 */
package com.evroro.dmsmms.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.dmsmms.R;
import com.google.android.material.textfield.TextInputLayout;

public class EditCustomerFragment_ViewBinding implements Unbinder {
  private EditCustomerFragment target;
  /**
   * One field per clickable view. Plain lookups such as the RecyclerViews and inputs need none,
   * because no listener has to be removed from them.
   */
  private View viewImgChooseImage;
  private View viewBtnSave;
  private View viewTvProvince;
  private View viewTvDistrict;
  private View viewImgPager;
  private View viewTvBirthday;
  private View viewTvWard;
  /**
   * target is final because each anonymous listener below captures it and calls back into the
   * fragment.
   */
  public EditCustomerFragment_ViewBinding(final EditCustomerFragment target, View source) {
    this.target = target;
    // Reused for each view that has both a field and a click handler. The view is found once as a
    // plain View, cast for the field, then given its listener.
    View view;
    // findRequiredView throws if source lacks this id, and the description naming both the field
    // and the method appears in that error.
    view =  Utils.findRequiredView(source, R.id.img_editCust_view, "field 'imgChooseImage' and method 'eventTakePicture'");
    // castView throws when the found view is not an ImageView, so a layout that swaps in another
    // widget type fails here rather than later in the fragment.
    target.imgChooseImage = Utils.castView(view, R.id.img_editCust_view, "field 'imgChooseImage'", ImageView.class);
    viewImgChooseImage = view;
    // DebouncingOnClickListener ignores clicks that follow another too closely before forwarding
    // to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eventTakePicture();
      }
    });
    // findRequiredViewAsType combines the lookup and the type check for views that need no
    // handler.
    target.recyclerViewImage = Utils.findRequiredViewAsType(source, R.id.recycleview_editCust_image, "field 'recyclerViewImage'", RecyclerView.class);
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.et_editCust_name, "field 'nameInput'", TextInputLayout.class);
    target.deputyInput = Utils.findRequiredViewAsType(source, R.id.et_editCust_deputy, "field 'deputyInput'", TextInputLayout.class);
    target.taxCodeInput = Utils.findRequiredViewAsType(source, R.id.et_editCust_taxCode, "field 'taxCodeInput'", TextInputLayout.class);
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.et_editCust_phone, "field 'phoneInput'", TextInputLayout.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.et_editCust_email, "field 'emailInput'", TextInputLayout.class);
    target.adressInput = Utils.findRequiredViewAsType(source, R.id.et_editCust_address_input, "field 'adressInput'", TextInputLayout.class);
    target.addrNumberInput = Utils.findRequiredViewAsType(source, R.id.et_editCust_AddrNumber_input, "field 'addrNumberInput'", TextInputLayout.class);
    // Province, district and ward follow the same pattern, and each text view forwards its click
    // to its own fragment method.
    view = Utils.findRequiredView(source, R.id.tv_editCust_province, "field 'tvProvince' and method 'onTvProvinceOnclick'");
    target.tvProvince = Utils.castView(view, R.id.tv_editCust_province, "field 'tvProvince'", TextView.class);
    viewTvProvince = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvProvinceOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_editCust_district, "field 'tvDistrict' and method 'onTvDistrictOnclick'");
    target.tvDistrict = Utils.castView(view, R.id.tv_editCust_district, "field 'tvDistrict'", TextView.class);
    viewTvDistrict = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDistrictOnclick();
      }
    });
    // The listener calls onTvWWardOnclick by that exact name, so renaming the method on the
    // fragment requires the same change here.
    view = Utils.findRequiredView(source, R.id.tv_editCust_ward, "field 'tvWard' and method 'onTvWWardOnclick'");
    target.tvWard = Utils.castView(view, R.id.tv_editCust_ward, "field 'tvWard'", TextView.class);
    viewTvWard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvWWardOnclick();
      }
    });
    // These three text views are only looked up; the fragment gets them, but no clicks are routed
    // from them.
    target.txtWarnProvince = Utils.findRequiredViewAsType(source, R.id.txt_editCust_warn_province, "field 'txtWarnProvince'", TextView.class);
    target.txtWarnDistrict = Utils.findRequiredViewAsType(source, R.id.txt_editCust_warn_district, "field 'txtWarnDistrict'", TextView.class);
    target.txtWarnWard = Utils.findRequiredViewAsType(source, R.id.txt_editCust_warn_ward, "field 'txtWarnWard'", TextView.class);
    // Clicks on the save button go to onBtnSaveOnclick through the same find, cast and listen
    // sequence.
    view = Utils.findRequiredView(source, R.id.btn_editCust_save, "field 'btnSave' and method 'onBtnSaveOnclick'");
    target.btnSave = Utils.castView(view, R.id.btn_editCust_save, "field 'btnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSaveOnclick();
      }
    });
    target.spinnerType = Utils.findRequiredViewAsType(source, R.id.spinner_editCust_type, "field 'spinnerType'", AppCompatSpinner.class);
    target.spinnerChannel = Utils.findRequiredViewAsType(source, R.id.spinner_editCust_channel, "field 'spinnerChannel'", AppCompatSpinner.class);
    target.noteInput = Utils.findRequiredViewAsType(source, R.id.et_editCust_note, "field 'noteInput'", EditText.class);
    target.rbtYes = Utils.findRequiredViewAsType(source, R.id.rbt_editCust_yes, "field 'rbtYes'", RadioButton.class);
    target.rbtNo = Utils.findRequiredViewAsType(source, R.id.rbt_editCust_no, "field 'rbtNo'", RadioButton.class);
    target.rbtYesSend = Utils.findRequiredViewAsType(source, R.id.rbt_yesSend, "field 'rbtYesSend'", RadioButton.class);
    target.rbtNoSend = Utils.findRequiredViewAsType(source, R.id.rbt_noSend, "field 'rbtNoSend'", RadioButton.class);
    // Kept as a plain View with no cast, so any widget type under this id satisfies the binding.
    target.viewImagePaper = Utils.findRequiredView(source, R.id.view_editCust_imagePaper, "field 'viewImagePaper'");
    view = Utils.findRequiredView(source, R.id.tv_editCust_Birthday, "field 'tvBirthday' and method 'ontvBirthdayClick'");
    target.tvBirthday = Utils.castView(view, R.id.tv_editCust_Birthday, "field 'tvBirthday'", TextView.class);
    viewTvBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ontvBirthdayClick();
      }
    });
    // This is a second picture entry: imgPager forwards clicks to eventTakePicturePaper, separate
    // from eventTakePicture on imgChooseImage.
    view = Utils.findRequiredView(source, R.id.imgview_editCust_paper, "field 'imgPager' and method 'eventTakePicturePaper'");
    target.imgPager = Utils.castView(view, R.id.imgview_editCust_paper, "field 'imgPager'", ImageView.class);
    viewImgPager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eventTakePicturePaper();
      }
    });
    target.recycleviewImagePaper = Utils.findRequiredViewAsType(source, R.id.recycleview_editCust_image_paper, "field 'recycleviewImagePaper'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EditCustomerFragment target = this.target;
    // this.target is nulled right after this check, so only the first unbind call gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the fragment drop its view references. Fragment code that
    // reads these fields after unbind sees null.
    target.imgChooseImage = null;
    target.recyclerViewImage = null;
    target.nameInput = null;
    target.deputyInput = null;
    target.taxCodeInput = null;
    target.phoneInput = null;
    target.emailInput = null;
    target.adressInput = null;
    target.addrNumberInput = null;
    target.tvProvince = null;
    target.tvDistrict = null;
    target.tvWard = null;
    target.txtWarnProvince = null;
    target.txtWarnDistrict = null;
    target.txtWarnWard = null;
    target.btnSave = null;
    target.spinnerType = null;
    target.spinnerChannel = null;
    target.noteInput = null;
    target.rbtYes = null;
    target.rbtNo = null;
    target.rbtYesSend = null;
    target.rbtNoSend = null;
    target.viewImagePaper = null;
    target.tvBirthday = null;
    target.imgPager = null;
    target.recycleviewImagePaper = null;

    // Listeners are removed through the retained view fields because the fragment's fields were
    // already nulled above. Each anonymous listener holds target, so leaving it in place would
    // keep the fragment reachable from the views.
    viewImgChooseImage.setOnClickListener(null);
    viewImgChooseImage = null;
    viewTvProvince.setOnClickListener(null);
    viewTvProvince = null;
    viewTvDistrict.setOnClickListener(null);
    viewTvDistrict = null;
    viewTvWard.setOnClickListener(null);
    viewTvWard = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewTvBirthday.setOnClickListener(null);
    viewTvBirthday = null;
    viewImgPager.setOnClickListener(null);
    viewImgPager = null;
  }
}
