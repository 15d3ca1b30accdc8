/*
 * Collects a new customer's details, address picks and photos on one form, stores them in the
 * local SQLite tables NewCustomers and NewCustomer_Pics, then offers a sync before returning home.
 * Setup runs in onCreateView: initView binds the views, creates the image lists and opens the
 * database, and only then do the queries fill the photo-type, customer-type and level spinners. A
 * photo tap goes through the permission check to takePicture, which hands a Camera to the host
 * MainActivity; the result arrives in onActivityResult, which copies the file into storage,
 * appends an Image to lstImageInfo and rebuilds the matching display list. Saving runs from the
 * save button through isRequiredField, handleCheck and checkLocation to saveCustomer,
 * saveCustomerPics and createSyncData, in that order. Most state lives in fields written by
 * spinner, radio-button and address-picker callbacks and read at save time.
 */
package com.evroro.dmsmms.ux.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.api.GoogleService;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.AddressCode;
import com.evroro.dmsmms.entities.CustomerLevel;
import com.evroro.dmsmms.entities.CustomerType;
import com.evroro.dmsmms.entities.Image;
import com.evroro.dmsmms.entities.TypeOfShoots;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.AddressInterface;
import com.evroro.dmsmms.interfaces.ImageInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.Camera;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ImageRecycleviewAdapter;
import com.evroro.dmsmms.ux.dialog.FullImageDialog;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.evroro.dmsmms.ux.dialog.YesNoDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Form state is split between bound views and plain fields; callbacks from spinners, radio buttons
 * and address pickers write the fields and the save path reads them, so a field left at its
 * initial value is saved as that value.
 */
public class AddNewCustomerFragment extends Fragment {
    @BindView(R.id.name_input)
    public TextInputLayout nameInput;
    @BindView(R.id.phone_input)
    public TextInputLayout phoneInput;
    @BindView(R.id.email_input)
    public TextInputLayout emailInput;
    @BindView(R.id.address_input)
    public TextInputLayout adressInput;
    @BindView(R.id.tv_province)
    public TextView tvProvince;
    @BindView(R.id.tv_district)
    public TextView tvDistrict;
    @BindView(R.id.tv_ward)
    public TextView tvWard;
    @BindView(R.id.edt_note)
    public EditText noteInput;
    @BindView(R.id.view_image)
    public View viewImageType;
    /**
     * Opened in initView and shared by every query, both save methods and the image adapters; a
     * method that touches it before initView runs meets a null reference.
     */
    private SQLiteDatabase database;
    @BindView(R.id.img_view)
    public ImageView imgChooseImage;
    @BindView(R.id.img_view_paper)
    public ImageView imgPager;
    @BindView(R.id.spinner_level)
    public AppCompatSpinner spinnerLevel;
    @BindView(R.id.spinner_type)
    public AppCompatSpinner spinnerType;
    @BindView(R.id.rdgType)
    public RadioGroup rdgType;
    @BindView(R.id.rbt_yes)
    public RadioButton rbtYes;
    @BindView(R.id.rbt_no)
    public RadioButton rbtNo;
    @BindView(R.id.txt_warn_province)
    public TextView txtWarnProvince;
    @BindView(R.id.txt_warn_district)
    public TextView txtWarnDistrict;
    @BindView(R.id.txt_warn_ward)
    public TextView txtWarnWard;
    @BindView(R.id.btn_save)
    public Button btnSave;
    @BindView(R.id.recycleview_image)
    public RecyclerView recyclerViewImage;
    @BindView(R.id.recycleview_image_paper)
    public RecyclerView recycleviewImagePaper;
    /**
     * Both adapters are replaced with new instances on each rebuild in getImageTypeofShoots; the
     * delete callbacks notify whichever instance the field holds at that moment.
     */
    private ImageRecycleviewAdapter adapter;
    private ImageRecycleviewAdapter adapterPager;
    /**
     * Master list of every captured Image, isPager or not; the two display lists are filtered from
     * it, and saveCustomerPics writes one row per entry.
     */
    private List<Image> lstImageInfo;
    /**
     * Holds only the non-isPager images whose id matches typeOfShootId, so its size is a count for
     * the current shoot type.
     */
    private List<Image> lstImageDisplay;
    /**
     * Holds the isPager images from lstImageInfo, whatever their shoot type.
     */
    private List<Image> lstImageDisplayPager;
    private List<TypeOfShoots> lstTypeOfShoots;
    /**
     * Looked up with findViewById in initView instead of being bound, so it is null until then.
     */
    public AppCompatSpinner spinnerImage;
    /**
     * Written by all three spinner listeners, so it holds the position from whichever spinner
     * reported a selection last.
     */
    public int position;
    /**
     * Customer type code from spinnerType; it stays empty until that spinner reports a selection
     * and is saved as Type.
     */
    private String typeId = "";
    /**
     * Set together from the selected photo-type entry; the id filters lstImageDisplay and tags new
     * non-isPager photos, and the type goes into every new Image.
     */
    private String typeOfShootId, typeOfShootType;
    private User user;
    /**
     * Request code given to the app-details settings screen by moveToSetting; onActivityResult
     * here acts only on the two camera codes.
     */
    public static final int REQUEST_SETTING = 125;
    /**
     * The six address fields are set in name and code pairs by the picker callbacks; picking a
     * province clears district and ward, and picking a district clears ward, so an older district
     * or ward never survives a new parent pick.
     */
    private String provinceName = "";
    private String districtName = "";
    private String wardName = "";
    private String provinceCode = "";
    private String districtCode = "";
    private String wardCode = "";
    private String channelCode = "";
    private String code = "";
    private String levelID = "";
    /**
     * Built by takePicture and read in onActivityResult for the temporary photo path; it keeps the
     * last built instance if a later build throws.
     */
    private Camera camera;
    /**
     * True while the yes radio button is checked; it makes handleCheck demand isPager photos and
     * ask for confirmation, and it is saved as IsGPKD 1 or 0.
     */
    private boolean isCheckPager = false;
    /**
     * Zero until a position is read; checkLocation treats a zero lat or lng as no position, and
     * onActivityResult passes the current lat and lng when writing each photo.
     */
    private double lat = 0, lng = 0, accuracy = 0;
    /**
     * Folder from Utils.getFolderImages where captured photos are written and later deleted by
     * name.
     */
    private String storage = "";
    /**
     * Codes 120 and 121 are permission request codes paired with camera codes 122 and 123; 122
     * marks photos for the selected shoot type and 123 marks isPager photos.
     */
    private final int REQUEST_PER_120 = 120;
    private final int REQUEST_PER_121 = 121;
    private final int REQUEST_CAMERA_122 = 122;
    private final int REQUEST_CAMERA_123 = 123;

    /**
     * Returns a fragment with an empty arguments bundle; no state is passed in.
     */
    public static AddNewCustomerFragment newInstance() {
        AddNewCustomerFragment fragment = new AddNewCustomerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public AddNewCustomerFragment() {

    }

    /**
     * setHasOptionsMenu lets onPrepareOptionsMenu run, and the active user is read here because
     * saveCustomer, saveCustomerPics and getImage all use its codes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getActivity());
    }
    /**
     * Builds the form and starts the loads it depends on; the order of the calls at the end
     * matters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The casts below assume the host activity is MainActivity; they set the toolbar title,
        // hide the home icon, step view and bottom bar, and route the back area to the activity's
        // back handling.
        View view = inflater.inflate(R.layout.fragment_add_new_customer, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Thêm Nhà thuốc mới");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // initView must come first: it binds the views, creates the lists and opens the database
        // that the three queries below use.
        initView(view);
        getTypeOfShoot();
        getTypeOfCust();
        getLevelOfCust();
        // Reads an early position so lat and lng are set before the first photo is stamped with
        // them.
        getLocation();

        return view;
    }

    /**
     * Reads latitude and longitude only, not accuracy. When neither location permission is granted
     * it asks for them with request code 10 and returns with lat and lng unchanged;
     * onRequestPermissionsResult has no case for 10, so nothing repeats the read afterwards.
     */
    private void getLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET},
                    10);
            return;
        }

        GoogleService googleService = new GoogleService(getActivity());
        googleService.getLocation();
        lat = googleService.getLatitude();
        lng = googleService.getLongitude();
    }

    private void getTypeOfShoot() {
        List<TypeOfShoots> lstData = new ArrayList<>();
        try {
            database.beginTransaction();
            String query = getString(R.string.GetTypeOfShootCICO);
            // The query resource holds an @Type placeholder that is filled by plain text
            // substitution, not by a bound argument.
            query = query.replace("@Type", "NC");
            Cursor cursor = database.rawQuery(query, null);
            // Rows are walked by absolute position; each becomes a TypeOfShoots built from the
            // Descr, TypeCode and ID columns in that order.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                TypeOfShoots data = new TypeOfShoots(cursor.getString(cursor.getColumnIndex("Descr")),
                        cursor.getString(cursor.getColumnIndex("TypeCode")),
                        cursor.getString(cursor.getColumnIndex("ID")));
                lstData.add(data);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // Runs in finally, so rows read before an exception still fill the spinner.
            if (lstData.size() > 0) {
                setTypeOfShoot(lstData);
            }
        }
    }

    /**
     * Loads customer types from the Code and Descr columns into spinnerType, with the same
     * transaction, toast and non-empty rules as getTypeOfShoot.
     */
    private void getTypeOfCust() {
        List<CustomerType> lstData = new ArrayList<>();
        try {
            database.beginTransaction();
            String query = getString(R.string.GetCustomerType);
            Cursor cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                CustomerType data = new CustomerType(cursor.getString(cursor.getColumnIndex("Code")),
                        cursor.getString(cursor.getColumnIndex("Descr")));
                lstData.add(data);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            if (lstData.size() > 0) {
                setTypeOfCustomer(lstData);
            }
        }
    }

    /**
     * The listener stores the picked entry's code in typeId; it is attached before the adapter so
     * a selection reported once the adapter is set reaches it.
     */
    private void setTypeOfCustomer(List<CustomerType> lstTCust) {
        ArrayAdapter<CustomerType> areaArrayAdapter = new ArrayAdapter<CustomerType>(getActivity(), android.R.layout.simple_dropdown_item_1line, lstTCust);
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long arg3) {
                AddNewCustomerFragment.this.position = position;
                typeId = ((CustomerType) adapterView.getItemAtPosition(position)).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        spinnerType.setAdapter(areaArrayAdapter);
    }

    /**
     * Loads customer levels from Code and Descr into spinnerLevel, following the same pattern as
     * getTypeOfCust.
     */
    private void getLevelOfCust() {
        List<CustomerLevel> lstData = new ArrayList<>();
        try {
            database.beginTransaction();
            String query = getString(R.string.GetCustomerLevel);
            Cursor cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                CustomerLevel data = new CustomerLevel(cursor.getString(cursor.getColumnIndex("Code")),
                        cursor.getString(cursor.getColumnIndex("Descr")));
                lstData.add(data);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            if (lstData.size() > 0) {
                setLevelOfCustomer(lstData);
            }
        }
    }

    /**
     * Stores the picked level's code in levelID, which saveCustomer writes as Level; levelID stays
     * empty if the spinner never reports a selection.
     */
    private void setLevelOfCustomer(List<CustomerLevel> lstTCust) {
        ArrayAdapter<CustomerLevel> areaArrayAdapter = new ArrayAdapter<CustomerLevel>(getActivity(), android.R.layout.simple_dropdown_item_1line, lstTCust);
        spinnerLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long arg3) {
                AddNewCustomerFragment.this.position = position;
                levelID = ((CustomerLevel) adapterView.getItemAtPosition(position)).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        spinnerLevel.setAdapter(areaArrayAdapter);
    }

    /**
     * Rebuilds one of the two photo strips from lstImageInfo: code 122 filters the non-isPager
     * images of the current typeOfShootId into lstImageDisplay, any other code takes every isPager
     * image into lstImageDisplayPager. A new adapter is made on each call with callbacks for
     * viewing and deleting. When lstImageInfo is empty it clears the display list and returns
     * before making an adapter or updating the capture icon.
     */
    private void getImageTypeofShoots(int requestCode) {
        if (requestCode == REQUEST_CAMERA_122) {
            lstImageDisplay.clear();
            if (lstImageInfo.isEmpty()) return;

            for (Image image : lstImageInfo) {
                // Ids are compared ignoring case, and isPager images are left out even when they
                // carry the same id.
                if (image.getId().equalsIgnoreCase(typeOfShootId) && image.isPager() == false) {
                    lstImageDisplay.add(image);
                }
            }

            adapter = new ImageRecycleviewAdapter(getActivity(), lstImageDisplay, database, new ImageInterface() {
                @Override
                public void onImageSelected(Image image) {
                    // Tapping a thumbnail opens FullImageDialog; its select action deletes the
                    // photo and reopens the camera for a retake, while its delete action only
                    // deletes.
                    FullImageDialog.newInstance(image, new ImageInterface() {
                        @Override
                        public void onImageSelected(Image image) {
                            // An image whose IsSync text is true, in any letter case, is kept and
                            // only a toast is shown; an unsynced image loses its file in storage
                            // and its entries in both the master and the display list.
                            if (image.getIsSync().equalsIgnoreCase("true")) {
                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                            } else {
                                // The file is found by name inside storage; both list removals
                                // match the entry through List.remove with Image equality.
                                File file = new File(storage + "/" + image.getImageName());
                                file.delete();
                                lstImageInfo.remove(image);
                                lstImageDisplay.remove(image);
                                imgChooseImage.setImageResource(R.drawable.take_picture);
                                adapter.notifyDataSetChanged();
                                // The retake goes through the permission check again, so the
                                // camera opens at once when the permissions are already held.
                                requestPermission(REQUEST_PER_120, REQUEST_CAMERA_122);
                                checkEmpty(lstImageDisplay, false);
                            }
                        }

                        @Override
                        public void onImageDelete(Image image) {
                            if (image.getIsSync().equalsIgnoreCase("true")) {
                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                            } else {
                                File file = new File(storage + "/" + image.getImageName());
                                file.delete();
                                lstImageInfo.remove(image);
                                lstImageDisplay.remove(image);
                                imgChooseImage.setImageResource(R.drawable.take_picture);
                                adapter.notifyDataSetChanged();
                                checkEmpty(lstImageDisplay, false);
                            }
                        }
                    }).show(getFragmentManager(), "FullImageDialog");
                }

                // Delete straight from the strip, with the same synced-image rule as the dialog.
                @Override
                public void onImageDelete(Image image) {
                    if (image.getIsSync().equalsIgnoreCase("true")) {
                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                    } else {
                        File file = new File(storage + "/" + image.getImageName());
                        file.delete();
                        lstImageInfo.remove(image);
                        lstImageDisplay.remove(image);
                        imgChooseImage.setImageResource(R.drawable.take_picture);
                        adapter.notifyDataSetChanged();
                        checkEmpty(lstImageDisplay, false);
                    }
                }
            });
            recyclerViewImage.setAdapter(adapter);
            checkEmpty(lstImageDisplay, false);
        } else {
            lstImageDisplayPager.clear();
            if (lstImageInfo.size() <= 0) return;

            for (Image image : lstImageInfo) {
                if (image.isPager()) {
                    lstImageDisplayPager.add(image);
                }
            }
            adapterPager = new ImageRecycleviewAdapter(getActivity(), lstImageDisplayPager, database, new ImageInterface() {
                @Override
                public void onImageSelected(Image image) {
                    FullImageDialog.newInstance(image, new ImageInterface() {
                        @Override
                        public void onImageSelected(Image image) {
                            if (image.getIsSync().equalsIgnoreCase("true")) {
                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                            } else {
                                File file = new File(storage + "/" + image.getImageName());
                                file.delete();
                                lstImageInfo.remove(image);
                                lstImageDisplayPager.remove(image);
                                imgChooseImage.setImageResource(R.drawable.take_picture);
                                adapterPager.notifyDataSetChanged();
                                // The isPager retake uses permission code 121 and camera code 123.
                                requestPermission(REQUEST_PER_121, REQUEST_CAMERA_123);
                                checkEmpty(lstImageDisplayPager, true);
                            }
                        }

                        @Override
                        public void onImageDelete(Image image) {
                            if (image.getIsSync().equalsIgnoreCase("true")) {
                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                            } else {
                                File file = new File(storage + "/" + image.getImageName());
                                file.delete();
                                lstImageInfo.remove(image);
                                lstImageDisplayPager.remove(image);
                                imgChooseImage.setImageResource(R.drawable.take_picture);
                                adapterPager.notifyDataSetChanged();
                                checkEmpty(lstImageDisplayPager, true);
                            }
                        }
                    }).show(getFragmentManager(), "FullImageDialog");
                }

                @Override
                public void onImageDelete(Image image) {
                    if (image.getIsSync().equalsIgnoreCase("true")) {
                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                    } else {
                        File file = new File(storage + "/" + image.getImageName());
                        file.delete();
                        lstImageInfo.remove(image);
                        lstImageDisplayPager.remove(image);
                        imgChooseImage.setImageResource(R.drawable.take_picture);
                        adapterPager.notifyDataSetChanged();
                        checkEmpty(lstImageDisplayPager, true);
                    }
                }
            });
            recycleviewImagePaper.setAdapter(adapterPager);

            checkEmpty(lstImageDisplayPager, true);
        }
    }

    /**
     * Shows or hides a capture icon from the size of a display list: status true targets imgPager,
     * false targets imgChooseImage. The icon is hidden only at exactly four entries; for example
     * three shows it and four hides it, which pairs with the size checks in eventTakePicture and
     * eventViewPager that refuse a fifth capture.
     */
    private void checkEmpty(List<Image> lstImage, boolean status) {
        if (status) {
            if (lstImage.size() == 4) {
                imgPager.setVisibility(View.GONE);
            } else {
                imgPager.setVisibility(View.VISIBLE);
            }
        } else {
            if (lstImage.size() == 4) {
                imgChooseImage.setVisibility(View.GONE);
            } else {
                imgChooseImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies the same four-entry rule to imgChooseImage for whatever list is given.
     */
    private void checkEmptyPager(List<Image> lstImage) {
        if (lstImage.size() == 4) {
            imgChooseImage.setVisibility(View.GONE);
        } else {
            imgChooseImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The save button stops at the first failing field check before any GPS or photo check runs.
     */
    @OnClick(R.id.btn_save)
    void onBtnSaveOnclick() {
        if (isRequiredField()) {
            handleCheck();
        }
    }

    /**
     * Runs the photo checks only while GPS is on, otherwise it shows a warning and stops. lstType
     * collects the distinct shoot-type ids, ignoring case, that have at least one non-isPager
     * photo, and its size must equal the size of lstTypeOfShoots. Example: types A, B, C with
     * photos A, A, B give lstType [A, B], so 2 against 3 shows the photo message. When
     * isCheckPager is set, at least one isPager photo is also required and a yes/no question must
     * be answered yes before checkLocation runs.
     */
    private void handleCheck() {
        if (Utils.onOffGps(getActivity())) {
            List<String> lstType = new ArrayList<>();

            for (TypeOfShoots type : lstTypeOfShoots) {
                for (Image image : lstImageInfo) {
                    if (image.getId().equalsIgnoreCase(type.getId()) && image.isPager() == false) {
                        boolean isAdd = true;
                        // The inner scan keeps lstType free of duplicates, so two photos of one
                        // type count once.
                        for (String ids : lstType) {
                            if (ids.equalsIgnoreCase(image.getId())) {
                                isAdd = false;
                                break;
                            }
                        }
                        if (isAdd) lstType.add(image.getId());
                    }
                }
            }

            String mss = "";
            // The isPager count is tested first, so when both checks fail the shoot-type message
            // written after it replaces it.
            if (isCheckPager) {
                int countPager = 0;
                for (Image image : lstImageInfo) {
                    if (image.isPager()) {
                        countPager++;
                    }
                }
                if (countPager == 0) {
                    mss = "Vui lòng chụp ảnh giấy phép";
                }
            }

            if (lstType.size() != lstTypeOfShoots.size()) {
                mss = "Vui lòng chụp ảnh";
            }

            // Any message stops the save; the warning dialog's callbacks do nothing, so the user
            // is left on the form.
            if (!mss.equals("")) {
                WarnDialog.newInstance("Thông báo", mss, new PopupInterface() {
                    @Override
                    public void successDialog() {
                    }

                    @Override
                    public void yesOption() {
                    }

                    @Override
                    public void noOption() {
                    }

                    @Override
                    public void warnDialog() {

                    }
                }).show(getFragmentManager(), "WarnDialog");
                return;
            }

            // Only the yes answer continues to checkLocation; no leaves the form as it is.
            if (isCheckPager) {
                YesNoDialog.newInstance("Thông báo", "Vui lòng xác nhận có gửi KH này cho CS tạo Code không?", new PopupInterface() {
                    @Override
                    public void yesOption() {
                        checkLocation();
                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void warnDialog() {

                    }
                }, "Có", "Không").show(getFragmentManager(), "YesNoDialog");
                return;
            }

            // Without isPager photos requested, the save goes straight to the location check.
            checkLocation();

        } else {
            WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
                @Override
                public void successDialog() {
                }

                @Override
                public void yesOption() {
                }

                @Override
                public void noOption() {
                }

                @Override
                public void warnDialog() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        }
    }

    /**
     * Takes a fresh position and saves only when it has one. Without either location permission it
     * requests them with code 10 and shows a warning whose button opens this app's settings
     * through moveToSetting, then stops. A new reading replaces lat, lng and accuracy only when
     * GoogleService reports one available; otherwise the values from getLocation or an earlier
     * call remain, and the save still goes ahead if both coordinates are non-zero.
     */
    private void checkLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET},
                    10);

            WarnDialog.newInstance("Thông báo", "Bạn chưa cấp quyền sử dụng GPS. Vui lòng kiểm tra lại!", new PopupInterface() {
                @Override
                public void successDialog() {
                }

                @Override
                public void yesOption() {
                }

                @Override
                public void noOption() {
                }

                @Override
                public void warnDialog() {
                    AddNewCustomerFragment.moveToSetting(getActivity());
                }
            }).show(getFragmentManager(), "WarnDialog");
            return;
        }

        GoogleService googleService = new GoogleService(getActivity());
        googleService.getLocation();
        if (googleService.isLocationAvailable) {
            lat = googleService.getLatitude();
            lng = googleService.getLongitude();
            accuracy = googleService.getAccuracy();
        }
        // A zero in either coordinate counts as no position; for example lat 10.77 with lng 0
        // shows the retry warning instead of saving.
        if (lat != 0 && lng != 0) {
            saveCustomer(lat, lng, accuracy);
        } else {
            WarnDialog.newInstance("Thông báo", "Không lấy được vị trí hiện tại. Vui lòng thử lại", new PopupInterface() {
                @Override
                public void successDialog() {
                }

                @Override
                public void yesOption() {
                }

                @Override
                public void noOption() {
                }

                @Override
                public void warnDialog() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        }
    }

    /**
     * Writes one NewCustomers row inside a non-exclusive transaction. Addr1 joins the typed house
     * text with the ward, district and province names, so house 12, ward W, district D and
     * province P give "12, W, D, P", while HouseNo gets the typed text alone. The row starts with
     * Status N and IsSync F, and a failure shows the exception message as a toast.
     */
    private void saveCustomer(double lat, double lng, double accuracy) {
        // The code is built once here and passed on, so the customer row and all its picture rows
        // share it; it is the user code and Utils.getDayNBR joined by an underscore.
        String code = user.getUserCode() + "_" + Utils.getDayNBR();
        String address = adressInput.getEditText().getText().toString().trim()
                + ", " + wardName
                + ", " + districtName
                + ", " + provinceName;
        boolean inserted = false;
        try {
            // Special characters are stripped from the trimmed name by
            // Utils.removeSpecialCharacters before it is stored.
            String name = Utils.removeSpecialCharacters(nameInput.getEditText().getText().toString().trim());
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("CpnyCode", user.getCpnyCode());
            values.put("Code", code);
            values.put("Name", name);
            values.put("Phone", phoneInput.getEditText().getText().toString().trim());
            values.put("Email", emailInput.getEditText().getText().toString().trim());
            values.put("Addr1", address);
            values.put("Province", provinceCode);
            values.put("District", districtCode);
            values.put("Ward", wardCode);
            values.put("HouseNo", adressInput.getEditText().getText().toString().trim());
            values.put("Lat", lat);
            values.put("Lng", lng);
            values.put("Accuracy", accuracy);
            values.put("Salesman", user.getUserCode());
            values.put("Type", typeId);
            values.put("Level", levelID);
            // IsGPKD records the radio choice as 1 or 0.
            values.put("IsGPKD", isCheckPager ? 1 : 0);
            values.put("Status", "N");
            values.put("Note", noteInput.getText().toString().trim());
            values.put("IsSync", "F");
            database.insert("NewCustomers",
                    null,
                    values);
            database.setTransactionSuccessful();
            inserted = true;

        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // The pictures are written only when the customer insert completed.
            if (inserted) {
                saveCustomerPics(code, lat, lng, accuracy);
            }
        }
    }


    /**
     * Writes one NewCustomer_Pics row per entry in lstImageInfo, of both kinds, inside a single
     * transaction, so a failure rolls back every picture row while the customer row is already
     * committed. Each row gets the customer code and the save-time lat, lng and accuracy rather
     * than a location per photo; CaptureTime comes from the Image. createSyncData runs in finally,
     * so the screen moves on even after a failure toast.
     */
    private void saveCustomerPics(String code, double lat, double lng, double accuracy) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < lstImageInfo.size(); i++) {
                Image image = lstImageInfo.get(i);
                ContentValues values = new ContentValues();
                values.put("CpnyCode", user.getCpnyCode());
                values.put("CustCode", code);
                values.put("CaptureTime", image.getSessionTime());
                values.put("TypeOfShootID", image.getId());
                values.put("ImageName", image.getImageName());
                values.put("Lat", lat);
                values.put("Lng", lng);
                values.put("Accuracy", accuracy);
                values.put("Status", "AC");
                values.put("IsSync", "F");
                values.put("IsSyncImage", "F");
                database.insert("NewCustomer_Pics",
                        null,
                        values);
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            createSyncData();
        }
    }

    /**
     * With a network connection it shows ProgressSyncDialog and returns home when the sync reports
     * either success or failure; without one it returns home at once and the new rows keep IsSync
     * F.
     */
    private void createSyncData() {
        if (Utils.checkNetwork(getActivity())) {
            ProgressSyncDialog.newInstance(false, "3", new SyncInterface() {
                @Override
                public void onSyncSuccess() {
                    ((MainActivity) getActivity()).onHomeSelected();
                }

                @Override
                public void onSyncFail() {
                    ((MainActivity) getActivity()).onHomeSelected();
                }
            }).show(getFragmentManager(), "ProgressSyncDialog");
        }else{
            ((MainActivity) getActivity()).onHomeSelected();
        }
    }

    /**
     * Opens the system app-details screen for this package so permissions can be granted by hand;
     * it is static so dialog callbacks can call it with the activity.
     */
    public static void moveToSetting(Activity context) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivityForResult(i, REQUEST_SETTING, null);
    }

    /**
     * Acts only on camera codes 122 and 123 with RESULT_OK. The temporary photo from camera is
     * decoded, written into storage under a name from getImage through
     * Utils.createDirectoryAndSaveFile with the current lat and lng, and then deleted; a new
     * unsynced Image is appended to lstImageInfo and marked isPager for code 123. Any exception on
     * this path ends in the memory warning dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == REQUEST_CAMERA_122 || requestCode == REQUEST_CAMERA_123) {
                if (resultCode == Activity.RESULT_OK) {
                    String pictureCamera = camera.getCameraBitmapPath();
                    // No path means nothing was captured, so neither list changes.
                    if (pictureCamera == null || pictureCamera.isEmpty()) {
                        return;
                    }

                    //check if still have storage space to take picture
                    if (Utils.IsThereStorageSpace()) {
                        // The name is built before decoding so the saved file and the Image entry
                        // carry the same name.
                        String imageName = getImage(requestCode, pictureCamera);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bmp = BitmapFactory.decodeFile(pictureCamera, options);
                        Utils.createDirectoryAndSaveFile(getContext(), bmp, imageName, storage, lat, lng);

                        // The bitmap is recycled as soon as it has been saved, releasing its
                        // memory before the next capture.
                        bmp.recycle();

                        // The camera's temporary file is removed; only the copy in storage
                        // remains.
                        File file = new File(pictureCamera);
                        if (file.exists()) {
                            file.delete();
                        }

                        // Code 122 tags the photo with the selected typeOfShootId and code 123
                        // with the GP shoot-type id; the sync text starts as false and the last
                        // argument sets isPager.
                        Image image = new Image(requestCode == REQUEST_CAMERA_122 ? typeOfShootId : getTypeOfShootOfGP(),
                                typeOfShootType,
                                imageName,
                                storage,
                                Utils.getDay(),
                                "false",
                                requestCode == REQUEST_CAMERA_122 ? false : true);

                        lstImageInfo.add(image);
                    } else
                        WarnDialog.newInstance("Thất bại", "Bộ nhớ lưu trữ đã hết, Vui lòng xóa nhưng tập tin không cần thiết để tiếp tục chụp hình.", new PopupInterface() {
                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void warnDialog() {

                            }

                            @Override
                            public void yesOption() {

                            }

                            @Override
                            public void noOption() {
                            }
                        }).show(getFragmentManager(), "WarnDialog");

                    // The strip is rebuilt even after the storage warning, so the display matches
                    // lstImageInfo in either case.
                    getImageTypeofShoots(requestCode);
                }
            }
        } catch (Exception ex) {
            WarnDialog.newInstance("Thất bại", "Bộ nhớ ram không đủ, vui lòng giải phóng bộ nhớ hoặc khởi động lại điện thoại để tiếp tục chụp hình " + ex.getMessage(), new PopupInterface() {
                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        }
    }

    private String getTypeOfShootOfGP() {
        String id = "";
        try {
            database.beginTransaction();
            String query = getString(R.string.GetTypeOfShoot);
            query = query.replace("@Type", "GP");
            Cursor cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                id = cursor.getString(cursor.getColumnIndex("ID"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        return id;
    }

    /**
     * Builds the stored file name from NC, the user code, the shoot-type id and Utils.getDayNBR
     * joined by underscores, followed by the camera file's extension with its dot. Example: user
     * U1, type 7, time T and a path ending .jpg give NC_U1_7_T.jpg. A path with no dot makes
     * substring throw, and the exception reaches the catch in onActivityResult.
     */
    private String getImage(int requestCode, String pictureCamera) {
        String time = Utils.getDayNBR();
        String pre = pictureCamera.substring(pictureCamera.lastIndexOf("."));
        if (requestCode == REQUEST_CAMERA_122) {
            return "NC" + "_" + user.getUserCode() + "_" + typeOfShootId + "_" + time.concat(pre);
        } else {
            return "NC" + "_" + user.getUserCode() + "_" + getTypeOfShootOfGP() + "_" + time.concat(pre);
        }
    }

    /**
     * Opens the province picker. A pick stores its code and name, shows the name, and clears
     * district and ward with their hints restored so no entry from the previous province is kept.
     */
    @OnClick(R.id.tv_province)
    void onTvProvinceOnclick() {
        ChooseAddressFragment.newInstance("CT", "", new AddressInterface() {
            @Override
            public void onAdress(AddressCode addressCode) {
                provinceCode = addressCode.getCode();
                provinceName = addressCode.getDescr();
                tvProvince.setHint("");
                tvProvince.setText(addressCode.getDescr());

                districtCode = "";
                districtName = "";
                tvDistrict.setHint("Quận/Huyện");
                tvDistrict.setText("");

                wardCode = "";
                wardName = "";
                tvWard.setHint("Phường/Xã");
                tvWard.setText("");

                if (addressCode != null) {
                    txtWarnProvince.setVisibility(View.GONE);
                }
                // The keyboard is closed after each pick through Utils.hideSoftKeyboard with the
                // email and phone inputs.
                Utils.hideSoftKeyboard(getActivity(), emailInput, phoneInput);
            }
        }).show(getFragmentManager(), "ChooseAddressFragment");

    }

    /**
     * District picks need a province code, which the picker receives as parent; a pick clears the
     * ward.
     */
    @OnClick(R.id.tv_district)
    void onTvDistrictOnclick() {
        if (!provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("DT", provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode addressCode) {
                    districtCode = addressCode.getCode();
                    districtName = addressCode.getDescr();
                    tvDistrict.setHint("");
                    tvDistrict.setText(addressCode.getDescr());

                    wardCode = "";
                    wardName = "";
                    tvWard.setHint("Phường/Xã");
                    tvWard.setText("");

                    if (addressCode != null) {
                        txtWarnDistrict.setVisibility(View.GONE);
                    }
                    Utils.hideSoftKeyboard(getActivity(), emailInput, phoneInput);
                }
            }).show(getFragmentManager(), "ChooseAddressFragment");
        } else {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chọn Tỉnh/Thành phố trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    /**
     * Ward picks need both district and province codes, and both are passed to the picker.
     */
    @OnClick(R.id.tv_ward)
    void onTvWWardOnclick() {
        if (!districtCode.equalsIgnoreCase("") && !provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment.newInstance("WD", districtCode, provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode addressCode) {
                    wardCode = addressCode.getCode();
                    wardName = addressCode.getDescr();
                    tvWard.setHint("");
                    tvWard.setText(addressCode.getDescr());

                    if (addressCode != null) {
                        txtWarnWard.setVisibility(View.GONE);
                    }
                    Utils.hideSoftKeyboard(getActivity(), emailInput, phoneInput);
                }
            }).show(getFragmentManager(), "ChooseAddressFragment");
        } else {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chọn Quận/Huyện trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    /**
     * Starts a photo for the selected shoot type while GPS is on. The check counts
     * lstImageDisplay, which holds only the current shoot type, so the cap applies per type: at
     * four entries the capture is refused with a toast.
     */
    @OnClick(R.id.img_view)
    void eventTakePicture() {
        //check GPS if open or not
        if (Utils.onOffGps(getActivity())) {
            if (lstImageDisplay.size() > 3) {
                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tối đa chụp 5 tấm", MsgUtils.ToastLength.SHORT);
                return;
            }
            requestPermission(REQUEST_PER_120, REQUEST_CAMERA_122);
        } else {
            WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
                @Override
                public void successDialog() {
                }

                @Override
                public void yesOption() {
                }

                @Override
                public void noOption() {
                }

                @Override
                public void warnDialog() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        }
    }

    /**
     * Same flow for isPager photos: refused at four entries in lstImageDisplayPager, otherwise the
     * permission check runs with codes 121 and 123.
     */
    @OnClick(R.id.img_view_paper)
    void eventViewPager() {
        //check GPS if open or not
        if (Utils.onOffGps(getActivity())) {
            if (lstImageDisplayPager.size() > 3) {
                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tối đa chụp 4 tấm", MsgUtils.ToastLength.SHORT);
                return;
            }
            requestPermission(REQUEST_PER_121, REQUEST_CAMERA_123);
        } else {
            WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
                @Override
                public void successDialog() {
                }

                @Override
                public void yesOption() {
                }

                @Override
                public void noOption() {
                }

                @Override
                public void warnDialog() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        }
    }

    /**
     * If any of the five storage, camera and location permissions is missing, all five are
     * requested under the given request code and the capture waits for onRequestPermissionsResult;
     * otherwise the camera opens at once with the given camera code.
     */
    private void requestPermission(int request, int camera) {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    request);
            return;
        }

        takePicture(camera);
    }

    /**
     * Maps permission code 120 to camera code 122 and 121 to 123. The switch reads only the
     * request code and not grantResults, so a capture is attempted whatever the user chose; code
     * 10 from the location requests matches no case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PER_120:
                takePicture(REQUEST_CAMERA_122);
                break;
            case REQUEST_PER_121:
                takePicture(REQUEST_CAMERA_123);
                break;
        }
    }

    /**
     * Builds a Camera against this fragment with the given request code, which onActivityResult
     * uses to tell the two kinds of photo apart; the file is a jpg in pics, named from an
     * underscore and Utils.convertDateString, with image height 400. If building throws, the trace
     * is printed and the field keeps its previous value, possibly null, which is still passed to
     * MainActivity.setCamera.
     */
    private void takePicture(int request) {
        try {
            camera = new Camera.Builder()
                    .resetToCorrectOrientation(true)
                    .setTakePhotoRequestCode(request)
                    .setDirectory("pics")
                    .setImageHeight(400)
                    .setName("_" + Utils.convertDateString(new Date()))
                    .setImageFormat("jpg")
                    .build(this);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        ((MainActivity) getActivity()).setCamera(camera);
    }


    /**
     * Copies the loaded list into the lstTypeOfShoots field, which the parameter shadows, and
     * fills spinnerImage from the parameter list. A selection sets typeOfShootId and
     * typeOfShootType and rebuilds the shoot-type strip, so switching types shows only that type's
     * photos.
     */
    private void setTypeOfShoot(List<TypeOfShoots> lstTypeOfShoots) {
        this.lstTypeOfShoots.clear();
        this.lstTypeOfShoots.addAll(lstTypeOfShoots);
        ArrayAdapter<TypeOfShoots> areaArrayAdapter = new ArrayAdapter<TypeOfShoots>(getActivity(), android.R.layout.simple_dropdown_item_1line, lstTypeOfShoots);
        spinnerImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long arg3) {
                AddNewCustomerFragment.this.position = position;

                typeOfShootId = ((TypeOfShoots) adapterView.getItemAtPosition(position)).getId();
                typeOfShootType = ((TypeOfShoots) adapterView.getItemAtPosition(position)).getType();

                getImageTypeofShoots(REQUEST_CAMERA_122);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        spinnerImage.setAdapter(areaArrayAdapter);
    }

    /**
     * true shows viewImageType, the isPager section, and false hides it.
     */
    private void hideViewImagePager(boolean visible) {
        if (visible) {
            viewImageType.setVisibility(View.VISIBLE);
        } else {
            viewImageType.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            nameInput.getEditText().setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return Utils.unAccent(source.toString());
                }
            }});

            emailInput.getEditText().setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return Utils.unAccent(source.toString());
                }
            }});

            adressInput.getEditText().setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return Utils.unAccent(source.toString());
                }
            }});
        }

        // The lists are created here, before the queries and callbacks that fill them.
        spinnerImage = view.findViewById(R.id.spinner_image);
        lstTypeOfShoots = new ArrayList<>();
        lstImageInfo = new ArrayList<>();
        lstImageDisplay = new ArrayList<>();
        lstImageDisplayPager = new ArrayList<>();
        // The database handle is opened here, before onCreateView runs the three queries.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        storage = Utils.getFolderImages();

        // The isPager section starts hidden, matching isCheckPager false.
        hideViewImagePager(false);

        // Both strips scroll horizontally; the last setHasFixedSize call on each, true, is the one
        // that stays in effect.
        recyclerViewImage.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewImage.setLayoutManager(layoutManager);
        recyclerViewImage.setItemAnimator(new DefaultItemAnimator());
        recyclerViewImage.setHasFixedSize(true);

        recycleviewImagePaper.setHasFixedSize(false);
        LinearLayoutManager layoutManagerPager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManagerPager.setAutoMeasureEnabled(true);
        recycleviewImagePaper.setLayoutManager(layoutManagerPager);
        recycleviewImagePaper.setItemAnimator(new DefaultItemAnimator());
        recycleviewImagePaper.setHasFixedSize(true);

        // Checking yes turns on the isPager requirement and shows its section; photos already
        // taken are untouched.
        rbtYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheckPager = true;
                    hideViewImagePager(true);
                }
            }
        });

        // Checking no turns the requirement off, hides the section and drops the isPager entries.
        rbtNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheckPager = false;
                    hideViewImagePager(false);
                    deleteImageWhenSetNotPager();
                }
            }
        });
    }

    /**
     * Removes isPager entries from lstImageInfo only; their files stay in storage. Example: [a,
     * P1, b, P2] removes P1 at index 1, the reset rescans from index 0, then P2 is removed,
     * leaving [a, b]. The isPager adapter, when present and non-empty, is then cleared and
     * refreshed.
     */
    private void deleteImageWhenSetNotPager() {

        // restart the scan after each removal
        for (int i = 0; i < lstImageInfo.size();i++) {
            if (lstImageInfo.get(i).isPager()) {
                lstImageInfo.remove(i);
                i = -1;
            }
        }

        if (adapterPager != null && !adapterPager.isEmpty()) {
            adapterPager.clear();
            adapterPager.notifyDataSetChanged();
        }
    }

    /**
     * Checks name, phone, province, district and ward in that order; the first failure focuses its
     * view, shows an error and returns false, so later checks run only after the earlier ones
     * pass. The name is tested untrimmed, so spaces alone pass here, and email is not checked at
     * all.
     */
    private boolean isRequiredField() {
        String name = nameInput.getEditText().getText().toString();
        String phone = phoneInput.getEditText().getText().toString();

        if (name.equals("")) {
            nameInput.requestFocus();
            nameInput.setErrorEnabled(true);
            nameInput.setError("Vui lòng nhập tên khách hàng");
            return false;
        } else {
            nameInput.setErrorEnabled(false);
        }

        if (phone.equals("")) {
            phoneInput.requestFocus();
            phoneInput.setErrorEnabled(true);
            phoneInput.setError("SĐT không đúng định dạng");
            return false;
        }

        // The phone must be digits only and exactly ten long, since 11 or more and 9 or fewer are
        // refused; for example 0901234567 passes and 090123456 fails.
        if (!phone.matches("^[0-9]*$") || phone.length() >= 11 || phone.length() <= 9) {
            phoneInput.requestFocus();
            phoneInput.setErrorEnabled(true);
            phoneInput.setError("SĐT không đúng định dạng");
            return false;
        } else {
            phoneInput.setErrorEnabled(false);
        }

        // Missing address codes are shown through the warning labels, which the pickers hide again
        // after a successful pick.
        if (provinceCode == null || provinceCode.equals("")) {
            txtWarnProvince.requestFocus();
            txtWarnProvince.setVisibility(View.VISIBLE);
            return false;
        } else {
            txtWarnProvince.setVisibility(View.GONE);
        }

        if (districtCode == null || districtCode.equals("")) {
            txtWarnDistrict.requestFocus();
            txtWarnDistrict.setVisibility(View.VISIBLE);
            return false;
        } else {
            txtWarnDistrict.setVisibility(View.GONE);
        }

        if (wardCode == null || wardCode.equals("")) {
            txtWarnWard.requestFocus();
            txtWarnWard.setVisibility(View.VISIBLE);
            return false;
        } else {
            txtWarnWard.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * Hides six toolbar actions while this form is shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
    }

    /**
     * Adds nothing to the base onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
