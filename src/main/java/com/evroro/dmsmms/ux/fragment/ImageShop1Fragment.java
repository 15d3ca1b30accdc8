/*
 * Runs the check-in photo step for one customer display, backed by the local SQLite database.
 * onCreateView sets up in a fixed order: it clears the SaveValue table, inserts a fresh session
 * row, loads reasons and the location, loads this month's photos, and then fills the type spinner,
 * whose selection filters and redraws the photo strip. Captures return through onActivityResult,
 * are renamed, saved into the image folder and appended in memory, so nothing reaches
 * OutletPicsTracking until save. Saving runs handleCheck, checkLocation, insertLocationTracking
 * and insertOutletPicsTracking in turn. It then opens the next display-tracking screen, or, for a
 * closed shop, syncs when online, flags the display as unsuccessful and returns home.
 */
package com.evroro.dmsmms.ux.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.api.GoogleService;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.CustomerDisplay;
import com.evroro.dmsmms.entities.Image;
import com.evroro.dmsmms.entities.Reason;
import com.evroro.dmsmms.entities.SaveDataDisplay;
import com.evroro.dmsmms.entities.TypeOfShoots;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.ImageInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.Camera;
import com.evroro.dmsmms.utils.ImageUtils;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ImageRecycleviewAdapter;
import com.evroro.dmsmms.ux.dialog.FullImageDialog;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Check-in photo screen for one customer. lstImageInfo holds every photo of this customer and
 * display for the current month, and lstImageDisplay holds only those of the selected type of shoot. Saving writes
 * LocationTracking rows first, then rewrites OutletPicsTracking from lstImageInfo.
 */
public class ImageShop1Fragment extends Fragment {

    /**
     * Free-text note copied into every LocationTracking and OutletPicsTracking row on save.
     * handleCheck caps it at 100 characters, and the close checkbox and reason spinner toggle
     * whether it is visible.
     */
    private EditText edtNote;
    /**
     * Ticking this marks the shop as closed; its listener keeps checkCancel and the visibility of
     * the reason spinner in step.
     */
    private CheckBox checkBoxClose;
    /**
     * Request code moveToSetting uses when it opens the app-details settings screen from the given
     * activity.
     */
    public static final int REQUEST_SETTING = 124;
    /**
     * Static, so every instance of this fragment in the process shares the last chosen reason;
     * empty until the reason spinner reports a selection. handleCheck validates it and
     * insertOutletPicsTracking stores it as ReasonCode.
     */
    public static String reasonCode = "";
    /**
     * Grows on each capture and shrinks on each delete; insertOutletPicsTracking writes one row
     * per entry, so an entry removed here is gone from the table after save.
     */
    private List<Image> lstImageInfo;
    /**
     * The same list instance the adapter was given; it is cleared and refilled rather than
     * replaced, so notifyDataSetChanged in removeImageFromList acts on what is on screen.
     */
    private List<Image> lstImageDisplay;
    private AppCompatSpinner spinnerReason;
    private ArrayAdapter<Reason> arrayAdapter;
    /**
     * Opened in initView; each method below wraps its reads and writes in its own transaction on
     * this handle.
     */
    private SQLiteDatabase database;
    /**
     * Rebuilt by every getImageTypeofShoots call that finds photos in lstImageInfo.
     */
    private ImageRecycleviewAdapter adapter;
    /**
     * Check-in types read by getTypeOfShoot; handleCheck walks it to find required types that
     * still have no photo.
     */
    private List<TypeOfShoots> lstTypeOfShoots;
    /**
     * Both are set from the selected spinner item. The id tags new captures, filters the strip and
     * goes into the file name; the type is passed as the second Image argument for new captures.
     */
    private String typeOfShootType, typeOfShootId;
    private ImageView imgChooseImage;
    /**
     * Built by takePicture and handed to MainActivity; onActivityResult reads the captured file
     * path from it.
     */
    private Camera camera;
    /**
     * Code the Camera builder is given for the capture; onActivityResult matches it to handle a
     * new photo.
     */
    private final int REQUEST_CAMERA = 123;
    /**
     * Code for the MediaStore delete dialog on API 30 and above; RESULT_OK under it removes
     * selectedDeleteImage from the lists.
     */
    private final int REQUEST_DELETE_IMAGE = 124;
    /**
     * "1" while the close checkbox is ticked and "0" otherwise (empty only before eventCheckbox
     * runs). It is saved as IsClose, adds the CO location row and picks the closing route after
     * save.
     */
    private String checkCancel = "";
    /**
     * Set by newInstance, or rebuilt from the arguments' JSON in onCreate when the field is empty.
     */
    private CustomerDisplay customer;
    private Button btnSave;
    private TextView txtWarn;
    private RecyclerView recyclerViewImage;
    /**
     * Active user read in onCreate; its UserCode is part of every query key and of the session
     * number.
     */
    private User user;
    /**
     * Session built once by createSessionNbr; its SessionNbr and SessionTime go into the
     * LocationTracking rows, and its SessionNbr into each photo row.
     */
    private SaveDataDisplay saveData;
    public AppCompatSpinner spinnerImage;
    /**
     * Remembered by deleteImage because on API 30 and above the removal finishes later in
     * onActivityResult.
     */
    private Image selectedDeleteImage;
    /**
     * Index of the last type chosen in spinnerImage, written by its selection listener.
     */
    public int position;
    /**
     * Zero means no fix. getLocation fills these at start-up, checkLocation refreshes them when a
     * fix is available and blocks the save while either coordinate is 0, and each capture passes
     * lat and lng to createDirectoryAndSaveFile.
     */
    private double lat = 0.0, lng = 0.0, accuracy = 0;
    /**
     * Image folder from Utils.getFolderImages, set in initView; every image path is built as
     * storage + "/" + file name.
     */
    private String storage = "";


    /**
     * customer is kept in a field and, as JSON, in the Bundle, so the fragment has to be created
     * through this method.
     */
    public static ImageShop1Fragment newInstance(CustomerDisplay customerDisplay) {
        ImageShop1Fragment myFragment = new ImageShop1Fragment();

        Bundle args = new Bundle();
        // Serialised with the shared Gson parser so onCreate can rebuild customer when the field
        // is empty, as it is when the system recreates the fragment from its arguments.
        args.putString("customer", Utils.getGsonParser().toJson(customerDisplay));

        myFragment.setArguments(args);
        myFragment.customer = customerDisplay;

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called, which hides the toolbar actions on this
        // screen.
        setHasOptionsMenu(true);
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), CustomerDisplay.class);
        }
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_shop, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chụp hình check in");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Clears the SaveValue session row before leaving, so the session created on entry
                // is dropped when the user backs out.
                deleteSaveData();
                getActivity().onBackPressed();
            }
        });
        // Must run first: it opens the database and creates the lists and views that every later
        // step uses.
        initView(v);
        // Clearing SaveValue just before createSessionNbr leaves at most one session row while
        // this screen is open.
        deleteSaveData();
        createSessionNbr();
        getReason();
        getLocation();
        // Photos are loaded before the types, because choosing a type filters lstImageInfo to fill
        // the strip.
        loadImageFromDB();
        getTypeOfShoot();
        // Resets checkCancel to "0", unticks the box and hides the reason spinner, whatever
        // earlier steps left.
        eventCheckbox();
        eventSave();
        eventTakePicture();
        return v;
    }


    private void eventSave() {
        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                handleCheck();
            }
        });
    }

    //Load lại toàn bộ danh sách các hình đã chụp và đang lưu trên thiết bị
    private void loadImageFromDB() {
        // Reads this customer's OutletPicsTracking rows for the active user, company and display
        // code whose SessionTime falls in the month that strftime('%Y-%m') compares with
        // Utils.getMonth1(), so that value must be in the same 'YYYY-MM' form.
        List<Image> lstImage = new ArrayList<>();
        String id = "", imageName = "", imagePath = "", sessionTime = "", displayCode = "", isSync = false + "";
        try {
            database.beginTransactionNonExclusive();
            Cursor c = database.rawQuery(" SELECT ImageName, TypeOfShootID, SessionTime,IsSync,DisplayCode FROM OutletPicsTracking WHERE CustCode = ? AND UserCode = ?" +
                    " AND CpnyCode = ? AND strftime('%Y-%m', SessionTime) = ? AND DisplayCode = ?",
                    new String[]{String.valueOf(customer.getCode()), String.valueOf(user.getUserCode()),
                            String.valueOf(customer.getCpnyCode()), String.valueOf(Utils.getMonth1()),
                            String.valueOf(customer.getDisplayCode())});
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                imageName = c.getString(c.getColumnIndexOrThrow("ImageName"));
                id = c.getString(c.getColumnIndexOrThrow("TypeOfShootID"));
                sessionTime = c.getString(c.getColumnIndexOrThrow("SessionTime"));
                isSync = c.getString(c.getColumnIndexOrThrow("IsSync"));
                displayCode = c.getString(c.getColumnIndexOrThrow("DisplayCode"));
                // The path is rebuilt from the current storage folder rather than read from the
                // table, so a file is found only if it sits under storage.
                imagePath = storage + "/" + imageName;
                // Index i equals the current size, so this appends in cursor order.
                lstImage.add(i, new Image(id, displayCode, imageName, imagePath, sessionTime, isSync));
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            // After a failure the rows read so far are still added below.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        // initView has just created lstImageInfo empty, so on this path it ends up holding exactly
        // the rows read here.
        if (!lstImage.isEmpty()) {
            lstImageInfo.addAll(lstImage);
        }
    }

    //xác nhận thông tin, trước khi lưu để đồng bộ
    private void handleCheck() {
        // Holds one message at most; later checks overwrite earlier ones, so the note-length
        // message wins over the reason message, which wins over the missing-photo message.
        String warnMsg = "";
        // While GPS is off nothing is validated; the user only sees the enable-GPS dialog.
        if (Utils.onOffGps(getActivity())) {
            // For each type, continue loop moves to the next type as soon as any photo in
            // lstImageInfo carries its id, counting photos whose file is no longer shown. A type
            // that reaches the end with no photo stops the scan only if Required is "1". Example:
            // type A required, type B optional, photos only for B: A finds no match, is required,
            // sets the message and breaks.
            loop:
            for (TypeOfShoots items : lstTypeOfShoots) {
                for (Image image : lstImageInfo) {
                    if (image.getId().equalsIgnoreCase(items.getId())) {
                        continue loop;
                    }
                }
                if (items.getRequired().equalsIgnoreCase("1")) {
                    warnMsg = "Vui lòng chụp hình mỗi loại tối thiểu 1 hình trước khi thao tác";
                    break;
                }
            }
            // A closed shop needs a reason, and reason "0000" also needs a non-empty note.
            if (checkCancel.equals("1")) {
                if (reasonCode.isEmpty()) {
                    warnMsg = "Vui lòng chọn lý do";
                } else if (reasonCode.equalsIgnoreCase("0000") && edtNote.getText().toString().equalsIgnoreCase("")) {
                    warnMsg = "Vui lòng ghi chú lại lý do đóng cửa";
                }
            }
            if (edtNote.getText().length() > 100) {
                warnMsg = String.format(getResources().getString(R.string.character_over), "100");
            }
            if (!warnMsg.isEmpty()) {
                // Every callback of this dialog is empty, so it only shows the message and the
                // save stops here; with no message the chain goes on to checkLocation.
                WarnDialog.newInstance("Thông báo", warnMsg, new PopupInterface() {
                    @Override
                    public void warnDialog() {

                    }

                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void successDialog() {

                    }
                }).show(getFragmentManager(), "WarnDialog");
            } else checkLocation();
        } else
            WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
                @Override
                public void warnDialog() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void successDialog() {

                }
            }).show(getFragmentManager(), "WarnDialog");
    }

    /**
     * Loads every Reason row. The spinner is filled in finally, after the transaction ends, and
     * only when at least one row was read, so an empty table leaves the spinner without an adapter
     * and reasonCode unchanged.
     */
    public void getReason() {
        List<Reason> lstReason = new ArrayList<>();
        try {
            database.beginTransaction();
            Cursor c = database.rawQuery("SELECT * FROM Reason", null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                lstReason.add(new Reason(c.getString(c.getColumnIndexOrThrow("Code")), c.getString(c.getColumnIndexOrThrow("Descr")), c.getString(c.getColumnIndexOrThrow("Type")), c.getString(c.getColumnIndexOrThrow("Status"))));
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            if (!lstReason.isEmpty()) {
                setReason(lstReason);
            }
        }
    }

    private void setReason(List<Reason> lstReason) {
        // The dropdown shows each Reason through its toString.
        arrayAdapter = new ArrayAdapter<Reason>(getActivity(), android.R.layout.simple_dropdown_item_1line, lstReason);
        spinnerReason.setAdapter(arrayAdapter);
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Written to the static field, so handleCheck and insertOutletPicsTracking see the
                // latest choice.
                reasonCode = ((Reason) adapterView.getItemAtPosition(position)).getCode();
                if (reasonCode.equalsIgnoreCase("0000")) {
                    edtNote.setVisibility(View.VISIBLE);
                } else edtNote.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Deletes every row of SaveValue, not only this customer's.
     */
    private void deleteSaveData() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("SaveValue", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The session number is the user code, an underscore and Utils.getDayNBR(); the SaveValue row
     * repeats each value held in saveData.
     */
    private void createSessionNbr() {
        try {
            database.beginTransaction();
            // When saveData already exists, as when the view is created again on the same
            // instance, nothing is inserted, so SaveValue stays empty after the deleteSaveData
            // call that precedes this.
            if (saveData == null) {
                saveData = new SaveDataDisplay(
                        user.getUserCode() + "_" + Utils.getDayNBR(),
                        customer.getCode(),
                        customer.getCpnyCode(),
                        user.getUserCode(),
                        Utils.getDay(),
                        customer.getDisplayCode(),
                        customer.getDisplayBreakCode()
                );
                ContentValues cv = new ContentValues();
                cv.put("SessionNbr", saveData.getSessionNbr());
                cv.put("CustCode", saveData.getCustCode());
                cv.put("CpnyCode", saveData.getCpnyCode());
                cv.put("UserCode", saveData.getUserCode());
                cv.put("SessionTime", saveData.getSessionTime());
                cv.put("DisplayCode", saveData.getDisplayCode());
                cv.put("DisplayBreakCode", saveData.getDisplayBreakCode());
                database.insert("SaveValue", null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }


    private void eventCheckbox() {
        // Starting state: unticked, note visible, reason spinner hidden and checkCancel "0".
        edtNote.setVisibility(View.VISIBLE);
        checkCancel = "0";
        checkBoxClose.setChecked(false);
        spinnerReason.setVisibility(View.GONE);
        checkBoxClose.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The note is shown first. While closing, it stays shown only when the current
            // reason is "0000".
            edtNote.setVisibility(View.VISIBLE);
            if (isChecked) {
                checkCancel = "1";
                spinnerReason.setVisibility(View.VISIBLE);
                edtNote.setVisibility(reasonCode.equalsIgnoreCase("0000") ? View.VISIBLE : View.GONE);
            } else {
                checkCancel = "0";
                spinnerReason.setVisibility(View.GONE);
            }
        });
    }

    //đủ 5 hình thì ẩn nút chụp hình
    private void checkEmpty(List<Image> lstImage) {
        // Exactly five hides the capture button; eventTakePicture also refuses when more than four
        // are shown, so both limits meet at five.
        if (lstImage.size() == 5) {
            imgChooseImage.setVisibility(View.GONE);
        } else {
            imgChooseImage.setVisibility(View.VISIBLE);
        }
    }


    private void setTypeOfShoot(List<TypeOfShoots> list) {
        // The field list that handleCheck reads is refilled, while the spinner's adapter uses the
        // passed list itself.
        lstTypeOfShoots.clear();
        lstTypeOfShoots.addAll(list);
        ArrayAdapter<TypeOfShoots> arrayAdapter = new ArrayAdapter<TypeOfShoots>(getActivity(), android.R.layout.simple_dropdown_item_1line, list);
        spinnerImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Each selection records the chosen type and rebuilds the strip for it; the new id
                // is what the next capture is tagged with.
                ImageShop1Fragment.this.position = position;
                typeOfShootId = ((TypeOfShoots) adapterView.getItemAtPosition(position)).getId();
                typeOfShootType = ((TypeOfShoots) adapterView.getItemAtPosition(position)).getType();
                getImageTypeofShoots();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerImage.setAdapter(arrayAdapter);
    }

    private void getTypeOfShoot() {
        List<TypeOfShoots> lst = new ArrayList<>();
        try {
            database.beginTransaction();
            // The query text comes from a string resource with its @Type placeholder replaced by
            // "CI", the same type code insertLocationTracking writes.
            String query = getString(R.string.GetTypeOfShootCICO).replace("@Type", "CI");
            Cursor c = database.rawQuery(query, null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                TypeOfShoots typeOfShoot = new TypeOfShoots(
                        c.getString(c.getColumnIndexOrThrow("Descr")),
                        c.getString(c.getColumnIndexOrThrow("TypeCode")),
                        c.getString(c.getColumnIndexOrThrow("ID")));
                // Required "1" makes handleCheck demand at least one photo of this type.
                typeOfShoot.setRequired(c.getString(c.getColumnIndexOrThrow("Required")));
                lst.add(typeOfShoot);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // Like getReason, the spinner is filled only when rows were read, so an empty result
            // leaves no type selected.
            if (!lst.isEmpty()) {
                setTypeOfShoot(lst);
            }
        }
    }

    private void getImageTypeofShoots() {
        // Cleared first so only the selected type is shown. When lstImageInfo is empty the method
        // stops here: no adapter is built and checkEmpty is not called.
        lstImageDisplay.clear();
        if (!lstImageInfo.isEmpty()) {
            // From API 29 a photo is shown only if Utils.getUriFromFile finds it by name; below
            // that only if Utils.isFilePresent finds its path. An entry whose file is not found
            // stays in lstImageInfo but is hidden.
            if (Build.VERSION.SDK_INT >= 29) {
                for (Image image : lstImageInfo) {
                    if (image.getId().equalsIgnoreCase(typeOfShootId) && Utils.getUriFromFile(image.getImageName(), getContext()) != null) {
                        lstImageDisplay.add(image);
                    }
                }
            } else {
                for (Image image : lstImageInfo) {
                    if (image.getId().equalsIgnoreCase(typeOfShootId) && Utils.isFilePresent(image.getImagePath())) {
                        lstImageDisplay.add(image);
                    }
                }
            }
            // A new adapter is made on each call. Every callback refuses to change a photo whose
            // IsSync is "true" and shows a toast instead.
            adapter = new ImageRecycleviewAdapter(getActivity(), lstImageDisplay, database, new ImageInterface() {
                @Override
                public void onImageSelected(Image image) {
                    // Tapping a photo opens the full-size dialog. Its select action deletes the
                    // unsynced photo and then starts a new capture through requestPermission; its
                    // delete action only deletes.
                    FullImageDialog.newInstance(image, new ImageInterface() {
                        @Override
                        public void onImageSelected(Image image) {
                            if (image.getIsSync().equalsIgnoreCase("true")) {
                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                            } else {
                                deleteImage(image);
                                requestPermission();
                            }
                        }

                        @Override
                        public void onImageDelete(Image image) {
                            if (image.getIsSync().equalsIgnoreCase("true")) {
                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                            } else {
                                deleteImage(image);
                            }
                        }
                    }).show(getFragmentManager(), "FullImageDialog");
                }

                @Override
                public void onImageDelete(Image image) {
                    if (image.getIsSync().equalsIgnoreCase("true")) {
                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                    } else {
                        deleteImage(image);
                    }
                }
            });
            recyclerViewImage.setAdapter(adapter);
            checkEmpty(lstImageDisplay);
        }
    }

    private void eventTakePicture() {
        imgChooseImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // GPS must be on before a capture. More than four shown photos of this type block
                // another: with five shown, size() > 4 holds and only the toast appears.
                if (Utils.onOffGps(getActivity())) {
                    if (lstImageDisplay.size() > 4) {
                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tối đa chụp 5 tấm", MsgUtils.ToastLength.SHORT);
                    } else {
                        requestPermission();
                    }
                } else
                    WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
                        @Override
                        public void warnDialog() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void successDialog() {

                        }
                    }).show(getFragmentManager(), "WarnDialog");


            }
        });
    }

    private void requestPermission() {
        // If any one of the five permissions is missing, all five are requested under code 122,
        // and the capture resumes from onRequestPermissionsResult; otherwise it starts at once.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] permissionRequest = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            requestPermissions(permissionRequest, 122);
        } else {
            takePicture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only CAMERA is rechecked, so takePicture runs once it is granted whatever the other
        // answers were; requests under code 10 from the location checks do nothing here.
        if (requestCode == 122 && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        }
    }

    private void takePicture() {
        try {
            // The capture is set to request code REQUEST_CAMERA, directory "pics", height 400 and
            // jpg format, and is named after the current time; its result returns to
            // onActivityResult.
            camera = new Camera.Builder()
                    .resetToCorrectOrientation(true)
                    .setTakePhotoRequestCode(REQUEST_CAMERA)
                    .setDirectory("pics")
                    .setImageHeight(400)
                    .setName("_" + Utils.convertDateString(new Date()))
                    .setImageFormat("jpg").build(this);
        } catch (Exception e) {
            // On failure the exception is only printed, and camera keeps whatever it held before.
            e.printStackTrace();
        }
        ((MainActivity) getActivity()).setCamera(camera);
    }

    public static void moveToSetting(Activity activity) {
        // Started from the given activity, so any result is delivered to that activity rather than
        // to this fragment.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_SETTING, null);
    }

    private void checkLocation() {
        // With neither location permission granted it requests them under code 10 and shows a
        // dialog whose confirm action opens the app settings; the save stops here.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] permissionRequest = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET};
            requestPermissions(permissionRequest, 10);
            WarnDialog.newInstance("Thông báo", "Bạn chưa cấp quyền sử dụng GPS. Vui lòng kiểm tra lại!", new PopupInterface() {
                @Override
                public void warnDialog() {
                    moveToSetting(getActivity());
                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void successDialog() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        } else {
            // lat, lng and accuracy change only when isLocationAvailable is true; otherwise the
            // values from getLocation at start-up stay in place.
            GoogleService gps = new GoogleService(getActivity());
            gps.getLocation();
            if (gps.isLocationAvailable) {
                lat = gps.getLatitude();
                lng = gps.getLongitude();
                accuracy = gps.getAccuracy();
            }
            // Either coordinate exactly 0 counts as no fix and blocks the save.
            if (lat == 0 || lng == 0) {
                WarnDialog.newInstance("Thông báo", "Không lấy được vị trí hiện tại. Vui lòng thử lại", new PopupInterface() {
                    @Override
                    public void warnDialog() {

                    }

                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void successDialog() {

                    }
                }).show(getFragmentManager(), "WarnDialog");
            } else {
                insertLocationTracking(lat, lng, accuracy);
            }
        }

    }

    //insert loction save to db, IsSync = false
    public void insertLocationTracking(double lat, double lng, double accuracy) {
        // Writes one CI row, plus a CO row when the shop is marked closed, in one transaction,
        // both with IsSync "false", an empty ID and the current battery and network status.
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("CpnyCode", customer.getCpnyCode());
            values.put("UserCode", user.getUserCode());
            values.put("CustCode", customer.getCode());
            values.put("Type", "CI");
            values.put("SessionNbr", saveData.getSessionNbr());
            values.put("SessionTime", saveData.getSessionTime());
            values.put("BatteryPercent", Utils.getBatteryPercentage(getContext()));
            values.put("NetworkStatus", Utils.checkNetworkStatus(getContext()));
            values.put("Lat", lat);
            values.put("Lng", lng);
            values.put("Accuracy", accuracy);
            values.put("Note", edtNote.getText().toString());
            values.put("ID", "");
            values.put("IsSync", "false");
            database.insert("LocationTracking", null, values);
            // values is reused, so the CO row copies every column of the CI row except Type.
            if (checkCancel.equals("1")) {
                values.remove("Type");
                values.put("Type", "CO");
                database.insert("LocationTracking", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // Called from finally, so the photo rows are still written after a failed location
            // insert has been rolled back.
            insertOutletPicsTracking();
        }
    }

    /**
     * Runs in its own transaction; a failure only shows a toast, and the caller carries on.
     */
    private void deleteTableWithName(String table, String where, String[] whereArgs) {
        try {
            database.beginTransactionNonExclusive();
            database.delete(table, where, whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void insertOutletPicsTracking() {
        // Removes the same rows loadImageFromDB read, matched on customer, user, company, month
        // and display code, then inserts one row per lstImageInfo entry. The table then mirrors
        // the list, and deletions made on screen reach it here.
        deleteTableWithName("OutletPicsTracking", "CustCode = ? AND UserCode = ? AND CpnyCode = ? AND strftime('%Y-%m', SessionTime) = ? AND DisplayCode = ?",
                new String[]{String.valueOf(customer.getCode()), String.valueOf(user.getUserCode()), String.valueOf(customer.getCpnyCode()),
                        String.valueOf(Utils.getMonth1()), String.valueOf(customer.getDisplayCode())});
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < lstImageInfo.size(); i++) {
                Image image = lstImageInfo.get(i);
                ContentValues values = new ContentValues();
                values.put("CpnyCode", customer.getCpnyCode());
                values.put("UserCode", user.getUserCode());
                values.put("CustCode", customer.getCode());
                values.put("TypeOfShootID", image.getId());
                values.put("ImageName", image.getImageName());
                // Each row keeps its image's own SessionTime, used again for VisitDate, while
                // SessionNbr comes from the current session.
                values.put("SessionTime", image.getSessionTime());
                values.put("VisitDate", image.getSessionTime());
                values.put("Note", edtNote.getText().toString());
                // The close flag, reason and note are the current screen values and go into every
                // photo row, including older ones loaded from the table.
                values.put("IsClose", checkCancel);
                values.put("ReasonCode", reasonCode);
                values.put("DisplayCode", customer.getDisplayCode());
                values.put("DisplayBreakCode", customer.getDisplayBreakCode());
                values.put("SessionNbr", saveData.getSessionNbr());
                // IsSync and IsSyncImage both copy the image's flag, so a photo loaded as synced
                // stays marked synced after the rewrite.
                values.put("IsSync", image.getIsSync());
                values.put("Status", "N");
                values.put("IsSyncImage", image.getIsSync());
                database.insert("OutletPicsTracking", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // A closed shop goes to sync and then home; otherwise MainActivity receives the
            // customer through onDisplayTrackingImageSelected to move on to the next step.
            if (checkCancel.equals("1")) {
                createSyncData();
            } else ((MainActivity)getActivity()).onDisplayTrackingImageSelected(customer, null,1, "next");
        }
    }

    private void createSyncData() {
        // With a network the progress-sync dialog runs, and both its success and failure callbacks
        // continue to updateCustomerDisplayTracking; without one the method continues straight to
        // it.
        if (Utils.checkNetwork(getActivity())) {
            ProgressSyncDialog.newInstance(false, "2", new SyncInterface() {
                @Override
                public void onSyncSuccess() {
                    updateCustomerDisplayTracking();
                }

                @Override
                public void onSyncFail() {
                    updateCustomerDisplayTracking();
                }
            }).show(getFragmentManager(), "ProgressSyncDialog");
        } else {
            updateCustomerDisplayTracking();
        }
    }

    //đánh dấu Unsuccess = 1 cho khách hàng đang trưng bày, rồi về màn hình chính
    private void updateCustomerDisplayTracking() {
        try {
            database.beginTransactionNonExclusive();
            ContentValues cv = new ContentValues();
            cv.put("Unsuccess", "1");
            // Matches on customer and display code only, so each row for that pair is updated
            // whatever the user or company.
            database.update("CustomerDisplayTracking", cv, "CustCode = ? AND DisplayCode = ?",
                    new String[]{String.valueOf(customer.getCode()), String.valueOf(customer.getDisplayCode())});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // Runs whether or not the update succeeded, clearing SaveValue before going home.
            deleteSaveData();
            ((MainActivity) getActivity()).onHomeSelected();
        }
    }

    /**
     * Records the session, reason and note in OutletUnsuccess with IsSync "F", then, from finally,
     * continues into insertOutletPicsTracking.
     */
    private void insertOutletUnsuccess() {
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("CpnyCode", customer.getCpnyCode());
            values.put("UserCode", user.getUserCode());
            values.put("CustCode", customer.getCode());
            values.put("SessionNbr", saveData.getSessionNbr());
            values.put("SessionTime", saveData.getSessionTime());
            values.put("ProjectCode", "");
            values.put("Reasoncode", reasonCode);
            values.put("Note", edtNote.getText().toString());
            values.put("DisplayCode", customer.getDisplayCode());
            values.put("DisplayBreakCode", customer.getDisplayBreakCode());
            values.put("IsSync", "F");
            database.insert("OutletUnsuccess", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            insertOutletPicsTracking();
        }
    }

    private void initView(View v) {
        txtWarn = v.findViewById(R.id.txt_warn);
        txtWarn.setVisibility(View.GONE);
        edtNote = v.findViewById(R.id.edt_note);
        checkBoxClose = v.findViewById(R.id.checkbox_close);
        // Opens the database every other method uses, so this must run before any loader in
        // onCreateView.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        spinnerImage = v.findViewById(R.id.spinner_image);
        spinnerReason = v.findViewById(R.id.spinner_reason);
        // Fresh lists on each view creation, so loadImageFromDB starts from empty lists.
        lstImageInfo = new ArrayList<>();
        lstImageDisplay = new ArrayList<>();
        lstTypeOfShoots = new ArrayList<>();
        btnSave = v.findViewById(R.id.btn_save);
        imgChooseImage = v.findViewById(R.id.img_view);
        recyclerViewImage = v.findViewById(R.id.recycleview_image);
        recyclerViewImage.setHasFixedSize(false);
        // The photo strip scrolls horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewImage.setLayoutManager(layoutManager);
        recyclerViewImage.setItemAnimator(new DefaultItemAnimator());
        recyclerViewImage.setHasFixedSize(true);
        storage = Utils.getFolderImages();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides six shared toolbar actions; findItem returns null for an id the menu lacks, so the
        // menu must contain all six.
        MenuItem item = menu.findItem(R.id.action_add_customer);
        item.setVisible(false);
        item = menu.findItem(R.id.action_refresh);
        item.setVisible(false);
        item = menu.findItem(R.id.action_setting);
        item.setVisible(false);
        item = menu.findItem(R.id.action_edit);
        item.setVisible(false);
        item = menu.findItem(R.id.action_delete);
        item.setVisible(false);
        item = menu.findItem(R.id.action_synced);
        item.setVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {
                    // Path of the raw capture held by the Camera built in takePicture.
                    String imagePath = camera.getCameraBitmapPath();//get image path
                    if (imagePath != null && !imagePath.isEmpty()) {
                        // Automatic time must be on; otherwise the capture is dropped, leaving its
                        // temporary file in place, and the dialog's confirm opens the date
                        // settings.
                        if (!Utils.isTimeAutomatic(getContext())) {
                            WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }

                                @Override
                                public void yesOption() {

                                }

                                @Override
                                public void noOption() {

                                }

                                @Override
                                public void successDialog() {

                                }
                            }).show(getFragmentManager(), "WarnDialog");
                            return;
                        }
                        // Without free storage the capture is dropped in the same way.
                        if (!Utils.IsThereStorageSpace()) {
                            WarnDialog.newInstance("Thất bại", "Bộ nhớ lưu trữ đã hết, Vui lòng xóa nhưng tập tin không cần thiết để tiếp tục chụp hình.", new PopupInterface() {
                                @Override
                                public void warnDialog() {

                                }

                                @Override
                                public void yesOption() {

                                }

                                @Override
                                public void noOption() {

                                }

                                @Override
                                public void successDialog() {

                                }
                            }).show(getFragmentManager(), "WarnDialog");
                            return;
                        }
                        String imageName = getImage(imagePath);
                        // The decoded bitmap is saved into storage under the new name along with
                        // lat and lng; it is then recycled and the temporary file deleted, so only
                        // the renamed copy remains.
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());//load image from path
                        Utils.createDirectoryAndSaveFile(getContext(), bitmap, imageName, storage, lat, lng);
                        bitmap.recycle();
                        File file = new File(imagePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        // Tagged with the selected type and IsSync "false"; the table is not
                        // touched until save.
                        lstImageInfo.add(new Image(typeOfShootId, typeOfShootType, imageName, storage + "/" + imageName, Utils.getDay(), "false"));
                        getImageTypeofShoots();
                    }
                }
            } else if (requestCode == REQUEST_DELETE_IMAGE) {
                if (resultCode == Activity.RESULT_OK) {
                    // On API 30 and above the deletion finishes here once the user accepts the
                    // system delete dialog.
                    removeImageFromList(selectedDeleteImage);
                }
            }
        } catch (Exception e) {
            // Any exception above is logged to the Log table as type CaptureImage with its message
            // and time, then shown in a dialog.
            try {
                database.beginTransactionNonExclusive();
                ContentValues cv = new ContentValues();
                cv.put("CustCode", customer.getCode());
                cv.put("LogType", "CaptureImage");
                cv.put("Descr", e.getMessage());
                cv.put("LogTime", Utils.getDay());
                cv.put("IMEINbr", "1");
                cv.put("IsSync", "T");
                cv.put("IsSyncLog", "T");
                database.insert("Log", null, cv);
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                database.endTransaction();
            }
            WarnDialog.newInstance("Thất bại", "Bộ nhớ ram không đủ, vui lòng giải phóng bộ nhớ hoặc khởi động lại điện thoại để tiếp tục chụp hình " + e.getMessage(), new PopupInterface() {
                @Override
                public void warnDialog() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void successDialog() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        }
    }

    private void getLocation() {
        // Same permission test as checkLocation but without a dialog. With permission it copies
        // the GoogleService values without checking isLocationAvailable.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] permissionRequest = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET};
            requestPermissions(permissionRequest, 10);
        } else {
            GoogleService gps = new GoogleService(getActivity());
            gps.getLocation();
            lat = gps.getLatitude();
            lng = gps.getLongitude();
            accuracy = gps.getAccuracy();
        }
    }


    private String getImage(String imagePath) {
        // The name is customerCode_typeId_yyyyMMddHHmmss plus the capture's extension: customer
        // C01, type 3 and a path ending ".jpg" give C01_3_ followed by 14 digits and ".jpg". A
        // path with no dot makes substring throw StringIndexOutOfBoundsException, which
        // onActivityResult's catch logs.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String strDate = simpleDateFormat.format(calendar.getTime());
        String format = imagePath.substring(imagePath.lastIndexOf(".")); // file ext (it could be .jpg .png)
        return customer.getCode() + "_" + typeOfShootId + "_" + strDate.concat(format);
    }

    private void deleteImage(Image image) {
        // Kept so onActivityResult can finish the removal on API 30 and above.
        selectedDeleteImage = image;
        if (createDeleteRequest(image.getImageName(), getContext())) {
            // On API 29 and below createDeleteRequest has already deleted the file, so the lists
            // update at once; on 30 and above they wait for the user's answer to the system
            // dialog.
            if (Build.VERSION.SDK_INT <= 29) {
                removeImageFromList(image);
            }
        }
    }

    private void removeImageFromList(Image image) {
        // Matches on file name, ignoring case, and removes only the first match in each list.
        for (int i = 0; i < lstImageInfo.size(); i++) {
            Image imageinfo = lstImageInfo.get(i);
            if (image.getImageName().equalsIgnoreCase(imageinfo.getImageName())) {
                lstImageInfo.remove(i);
                break;
            }
        }
        for (int j = 0; j < lstImageDisplay.size(); j++) {
            Image imageDisplay = lstImageDisplay.get(j);
            if (image.getImageName().equalsIgnoreCase(imageDisplay.getImageName())) {
                lstImageDisplay.remove(j);
                break;
            }
        }
        // Restores the capture button's picture.
        imgChooseImage.setImageResource(R.drawable.take_picture);
        adapter.notifyDataSetChanged();
        checkEmpty(lstImageDisplay);
    }

    public boolean createDeleteRequest(String name, Context context) {
        // From API 30 the MediaStore URIs for the name come from ImageUtils and the user is asked
        // through MediaStore.createDeleteRequest; false comes back only when that request cannot
        // be started. Earlier versions delete storage/name directly and return true whatever
        // File.delete reported.
        if (Build.VERSION.SDK_INT >= 30) {
            List<Uri> listUri = new ArrayList<>();
            listUri.addAll(ImageUtils.getListUriFromFile(name, context));
            PendingIntent deleteRequest = MediaStore.createDeleteRequest(context.getContentResolver(), listUri);
            try {
                startIntentSenderForResult(deleteRequest.getIntentSender(), REQUEST_DELETE_IMAGE, new Intent(), 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                return false;
            }
        } else {
            File file = new File(storage + "/" + name);
            file.delete();
        }
        return true;
    }

}
