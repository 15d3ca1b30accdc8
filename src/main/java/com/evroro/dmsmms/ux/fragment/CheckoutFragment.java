/*
 * Runs the check-out screen of a customer visit, where the user photographs each shoot type loaded
 * from the local SQLite database, adds a note and saves. On view creation the database and lists
 * are set up, the spinner is filled with the check-out shoot types, a first location is read, and
 * today's session row in SaveValue is reused or created. Camera results are saved to the image
 * folder and kept in an in-memory list, which is filtered by the selected type for display and
 * deletion. Saving checks GPS, one photo per type and the note length, then writes
 * LocationTracking, OutletPicsTracking and CustomerDisplayTracking in a chain of separate
 * transactions, optionally syncs, clears the session and returns home.
 */
package com.evroro.dmsmms.ux.fragment;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.evroro.dmsmms.entities.SaveDataDisplay;
import com.evroro.dmsmms.entities.TypeOfShoots;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.ImageInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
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

public class CheckoutFragment extends Fragment {

    /**
     * Request code for the app settings screen opened by moveToSetting; that screen is started
     * from the activity, so its result goes to the activity, not to this fragment.
     */
    public static final int REQUEST_SETTING = 124;
    private User user;
    /**
     * Given to the camera builder and matched in onActivityResult to recognise a finished photo.
     */
    private final int REQUEST_CAMERA = 123;
    /**
     * Matched in onActivityResult when the system delete confirmation started by
     * createDeleteRequest returns, which only happens on Android R and later.
     */
    private final int REQUEST_DELETE_IMAGE = 124;
    private CustomerDisplay customer;
    private SQLiteDatabase database;
    private Button btnSave;
    private ImageView imgChooseImage;
    private RecyclerView recyclerViewImage;
    private com.evroro.dmsmms.utils.Camera camera;
    public AppCompatSpinner spinnerImage;
    /**
     * list holds every photo taken on this screen across all shoot types and is what gets saved;
     * listImageDisplay is the subset for the selected type that the adapter shows, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<Image> list, listImageDisplay;
    private String storage = "";
    private ImageRecycleviewAdapter adapter;
    /**
     * Session row read from or written to SaveValue; its SessionNbr and SessionTime are copied
     * into the tracking rows, so createSessionNbr must have run before saving.
     */
    private SaveDataDisplay saveData;
    private TextView txtWarn;
    private EditText edtNote;
    private String typeOfShootId, typeOfShootType;
    /**
     * Index of the selected spinner type; onActivityResult increments it after each photo to walk
     * the user through the types in order.
     */
    public int position;
    private List<TypeOfShoots> listTypeOfShoots;
    /**
     * Zero means no fix: checkLocation will not save while lat or lng is still 0.
     */
    private double lat = 0, lng = 0, accuracy = 0;
    /**
     * Photo waiting for the system delete confirmation on Android R and later; onActivityResult
     * removes it from both lists when the user approves.
     */
    private Image selectedDeleteImage;

    public CheckoutFragment() {
    }


    /**
     * The customer goes into a field and, as JSON, into the arguments bundle.
     */
    public static CheckoutFragment newInstance(CustomerDisplay customer) {
        CheckoutFragment fragment = new CheckoutFragment();
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        fragment.setArguments(args);
        fragment.customer = customer;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onPrepareOptionsMenu run for this fragment so it can hide the activity's menu
        // items.
        setHasOptionsMenu(true);
        // When the field is empty, as after the framework recreates the fragment, the customer is
        // rebuilt from the JSON argument stored by newInstance.
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), CustomerDisplay.class);
        }
        // Supplies the UserCode written into the session and tracking rows.
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        // change title
        View view = inflater.inflate(R.layout.fragment_checkout, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chụp hình check out");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.GONE);
        // initView must come first: it opens the database and creates the lists that
        // getTypeOfShoot, createSessionNbr and the click listeners use.
        initView(view);
        getTypeOfShoot();
        getLocation();
        eventSave();
        eventTakePicture();
        createSessionNbr();
        return view;
    }

    /**
     * Reads a first fix into lat, lng and accuracy when fine or coarse location is granted;
     * otherwise requests permissions with code 10, which onRequestPermissionsResult does not
     * handle, so the coordinates stay 0 until checkLocation reads them again at save time.
     */
    private void getLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET},
                    10);

        } else {
            GoogleService googleService = new GoogleService(getActivity());
            googleService.getLocation();
            lat = googleService.getLatitude();
            lng = googleService.getLongitude();
            accuracy = googleService.getAccuracy();
        }
    }

    /**
     * Reuses the visit session stored in SaveValue if it is from today, otherwise replaces it with
     * a new one, all in one transaction; on an exception endTransaction rolls back and only a
     * toast is shown.
     */
    private void createSessionNbr() {
        try {
            database.beginTransaction();
            // get data save
            String queryGet = "SELECT * FROM SaveValue";
            Cursor cursorGet = database.rawQuery(queryGet, null);
            // saveData is overwritten on each pass, so with several rows only the last one read is
            // kept.
            for (int i = 0; i < cursorGet.getCount(); i++) {
                cursorGet.moveToPosition(i);
                saveData = new SaveDataDisplay(
                        cursorGet.getString(cursorGet.getColumnIndexOrThrow("SessionNbr")),
                        cursorGet.getString(cursorGet.getColumnIndexOrThrow("CustCode")),
                        cursorGet.getString(cursorGet.getColumnIndexOrThrow("CpnyCode")),
                        cursorGet.getString(cursorGet.getColumnIndexOrThrow("UserCode")),
                        cursorGet.getString(cursorGet.getColumnIndexOrThrow("SessionTime")),
                        cursorGet.getString(cursorGet.getColumnIndexOrThrow("DisplayCode")),
                        cursorGet.getString(cursorGet.getColumnIndexOrThrow("DisplayBreakCode")));
            }
            cursorGet.close();

            // The date part of the stored SessionTime is compared with today; a session from an
            // earlier day is dropped together with every row of the table.
            if (saveData != null && !Utils.convertStringToDate(saveData.getSessionTime()).equalsIgnoreCase(Utils.getCurrentDay())) {
                database.delete("SaveValue", null, null);
                saveData = null;
            }

            if (saveData == null) {
                // The new session number is the user code, an underscore and Utils.getDayNBR();
                // customer, company and display codes come from the customer passed to this
                // screen.
                saveData = new SaveDataDisplay(user.getUserCode() + "_" + Utils.getDayNBR(), customer.getCode(), customer.getCpnyCode(),
                        user.getUserCode(), Utils.getDay(), customer.getDisplayCode(), customer.getDisplayBreakCode());
                // save data
                ContentValues values = new ContentValues();
                values.put("SessionNbr", saveData.getSessionNbr());
                values.put("CustCode", saveData.getCustCode());
                values.put("CpnyCode", saveData.getCpnyCode());
                values.put("UserCode", saveData.getUserCode());
                values.put("SessionTime", saveData.getSessionTime());
                values.put("DisplayCode", saveData.getDisplayCode());
                values.put("DisplayBreakCode", saveData.getDisplayBreakCode());
                database.insert("SaveValue", null, values);
            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    private void eventSave() {
        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The whole save flow starts here; handleCheck validates and then calls
                // checkLocation.
                handleCheck();
            }
        });
    }

    /**
     * Validates before saving: GPS must be on, the note must be at most 100 characters and every
     * shoot type must have at least one photo; only then does checkLocation run.
     */
    private void handleCheck() {
        if (Utils.onOffGps(getActivity())) {
            // listId gathers the distinct type IDs, compared ignoring case, that have at least one
            // photo. Example: types A, B, C with photos A, A, C give listId [A, C], size 2 against
            // 3 types, so the warning is shown.
            List<String> listId = new ArrayList<>();
            for (TypeOfShoots type : listTypeOfShoots) {
                for (Image image : list) {
                    if (image.getId().equalsIgnoreCase(type.getId())) {
                        boolean isExit = false;
                        for (String id : listId) {
                            if (id.equalsIgnoreCase(image.getId())) {
                                isExit = true;
                                break;
                            }
                        }
                        if (!isExit) {
                            listId.add(image.getId());
                        }
                    }
                }
            }

            String mess = "";
            if (edtNote.getText().length() > 100) {
                mess = String.format(getResources().getString(R.string.character_over), "100");
            }
            // This check runs after the note-length check, so when both fail only the
            // missing-photo message is shown. If no types were loaded, both sizes are 0 and it
            // passes.
            if (listId.size() != listTypeOfShoots.size()) {
                mess = "Vui lòng chụp hình mỗi loại tối thiểu 1 hình trước khi thao tác";
            }
            if (mess != "") {
                // Every callback is empty; the dialog only informs and the save is not started.
                WarnDialog dialog = WarnDialog.newInstance("Thông báo", mess, new PopupInterface() {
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
                });

                dialog.show(getFragmentManager(), "WarnDialog");
            } else {
                checkLocation();
            }
        } else {
            // With GPS off, only this warning appears and nothing is written.
            WarnDialog dialog = WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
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
            });

            dialog.show(getFragmentManager(), "WarnDialog");
        }
    }


    /**
     * Check Empty
     *
     * @param answerCustomers List
     */
    private void checkEmpty(List<Image> answerCustomers) {
        // Exactly five displayed photos hide the camera button and any other count shows it;
        // together with the check in eventTakePicture this caps each type at five photos.
        if (answerCustomers.size() == 5) {
            imgChooseImage.setVisibility(View.GONE);
        } else {
            imgChooseImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the types into listTypeOfShoots, which handleCheck and the auto-advance in
     * onActivityResult rely on, and installs the selection listener before the adapter is set.
     */
    private void setTypeOfShoot(List<TypeOfShoots> listType) {
        listTypeOfShoots.clear();
        listTypeOfShoots.addAll(listType);
        ArrayAdapter<TypeOfShoots> arrayAdapter = new ArrayAdapter<TypeOfShoots>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, listType);
        spinnerImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                // Each selection updates the index, the type ID and type stamped on new photos,
                // and refreshes the photos shown for that type.
                CheckoutFragment.this.position = position;
                typeOfShootId = ((TypeOfShoots) adapter.getItemAtPosition(position)).getId();
                typeOfShootType = ((TypeOfShoots) adapter.getItemAtPosition(position)).getType();
                getImageTypeofShoots();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerImage.setAdapter(arrayAdapter);
    }

    private void getTypeOfShoot() {

        List<TypeOfShoots> listType = new ArrayList<>();
        try {
            database.beginTransaction();
            // get type of shoots
            String query = getString(R.string.GetTypeOfShootCICO).replace("@Type", "CO");
            Cursor cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                TypeOfShoots typeOfShoots = new TypeOfShoots(
                        cursor.getString(cursor.getColumnIndexOrThrow("Descr")),
                        cursor.getString(cursor.getColumnIndexOrThrow("TypeCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("ID")));
                listType.add(typeOfShoots);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            // end transaction
            database.endTransaction();
            // The spinner is only filled when at least one type was read; with none it has no
            // adapter, typeOfShootId stays null and listTypeOfShoots stays empty.
            if (!listType.isEmpty()) {
                setTypeOfShoot(listType);
            }
        }
    }

    private void getImageTypeofShoots() {
        // Keeps only photos from list whose ID matches typeOfShootId, ignoring case.
        listImageDisplay.clear();
        // setup image
        if (!list.isEmpty()) {
            for (Image image : list) {
                if (image.getId().equalsIgnoreCase(typeOfShootId)) {
                    listImageDisplay.add(image);
                }
            }
            // The adapter is only rebuilt when this type has at least one photo. For an empty type
            // the current adapter and the camera button are refreshed below.
            if (!listImageDisplay.isEmpty()) {
                // Tapping a photo opens FullImageDialog, whose select callback deletes it and
                // opens the camera for a replacement while its delete callback only deletes; a
                // photo whose IsSync is "true" is never deleted, only a toast is shown.
                adapter = new ImageRecycleviewAdapter(getActivity(), listImageDisplay, new ImageInterface() {
                    @Override
                    public void onImageSelected(Image image) {
                        FullImageDialog.newInstance(image, new ImageInterface() {
                            @Override
                            public void onImageSelected(Image image) {
                                if (image.getIsSync().equalsIgnoreCase("true")) {
                                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                                } else {
                                    deleteImage(image);
                                    // take a new picture in place of the deleted one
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
                checkEmpty(listImageDisplay);
            }
        }
        if (listImageDisplay.isEmpty()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            checkEmpty(listImageDisplay);
        }
    }

    private void eventTakePicture() {
        imgChooseImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // GPS must be on before taking a photo, because the saved image is written with
                // the current lat and lng.
                if (Utils.onOffGps(getActivity())) {
                    // With five or more photos already shown for the current type, a toast
                    // replaces the camera.
                    if (listImageDisplay.size() > 4) {
                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tối đa chụp 5 tấm", MsgUtils.ToastLength.SHORT);
                    } else {
                        requestPermission();
                    }
                } else {
                    WarnDialog dialog = WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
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
                    });

                    dialog.show(getFragmentManager(), "WarnDialog");
                }
            }
        });
    }

    /**
     * The permissions are requested when any of the five is not granted. If all are granted,
     * the camera opens right away.
     */
    private void requestPermission() {
        // Location permissions are asked here as well as storage and camera, since the photo is
        // saved with coordinates.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    122);

        } else {
            takepicture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 122 comes from requestPermission; the camera opens whatever the grant results are,
        // and other codes such as 10 from the location requests are ignored.
        if (requestCode == 122) {
            takepicture();
        }
    }

    private void takepicture() {
        try {
            // Builds the camera helper with REQUEST_CAMERA, directory "pics", image height 400 and
            // a name from the current date, then hands it to MainActivity through setCamera;
            // onActivityResult later reads its bitmap path from the camera field. If building
            // throws, the exception is only printed and the earlier value of camera, possibly
            // null, is handed over.
            camera = new com.evroro.dmsmms.utils.Camera.Builder()
                    .resetToCorrectOrientation(true)// it will rotate the camera bitmap to the correct orientation from meta data
                    .setTakePhotoRequestCode(REQUEST_CAMERA)
                    .setDirectory("pics")
                    .setImageHeight(400)
                    .setName("_" + Utils.convertDateString(new Date()))
                    .setImageFormat("jpg")
                    .build(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((MainActivity) getActivity()).setCamera(camera);
    }

    /**
     * Opens this app's system details page so the user can grant permissions by hand.
     */
    public static void moveToSetting(Activity activity) {
        Intent intent =
                new Intent(ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_SETTING, null);
    }

    /**
     * Last check before writing: without location permission it requests it, shows a warning whose
     * button opens the settings page, and returns so nothing is saved.
     */
    private void checkLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET},
                    10);

            WarnDialog dialog = WarnDialog.newInstance("Thông báo", "Bạn chưa cấp quyền sử dụng GPS. Vui lòng kiểm tra lại!", new PopupInterface() {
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
            });

            dialog.show(getFragmentManager(), "WarnDialog");

            return;
        }

        GoogleService googleService = new GoogleService(getActivity());
        googleService.getLocation();

        // When no fix is available the values from getLocation or an earlier check are kept.
        if (googleService.isLocationAvailable) {
            lat = googleService.getLatitude();
            lng = googleService.getLongitude();
            accuracy = googleService.getAccuracy();
        }

        // Both coordinates must be non-zero; for example lat 10.8 with lng 0 still shows the retry
        // warning and nothing is written.
        if (lat != 0 && lng != 0) {
            insertLocationTracking(lat, lng, accuracy);
        } else {
            WarnDialog dialog = WarnDialog.newInstance("Thông báo", "Không lấy được ví trị hiện tại. Vui lòng thử lại", new PopupInterface() {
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
            });

            dialog.show(getFragmentManager(), "WarnDialog");
        }
    }

    /**
     * First step of the save chain. Each step uses its own non-exclusive transaction and calls the
     * next from its finally block: LocationTracking, then insertOutletPicsTracking,
     * updateCustomerDisplayTracking, createSyncData and deleteSaveData. The finally block runs
     * even after the catch returns, so a failing step shows a toast and the chain still goes on.
     */
    public void insertLocationTracking(final double lat, final double lng, final double accuracy) {
        try {
            // begin transaction
            database.beginTransactionNonExclusive();
            // save data
            ContentValues values = new ContentValues();
            values.put("CpnyCode", customer.getCpnyCode());
            values.put("UserCode", user.getUserCode());
            values.put("CustCode", customer.getCode());
            // ID is left empty and IsSync is "false" for this new row.
            values.put("Type", "CO");// Check out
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
            // set success transaction
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, ex.getMessage(), MsgUtils.ToastLength.LONG);
            // The catch ends the unmarked transaction, rolling it back; the inTransaction guard in
            // finally then avoids ending it a second time.
            database.endTransaction();
            return;
        } finally {
            // end transaction
            if (database.inTransaction()) database.endTransaction();
            insertOutletPicsTracking();
        }
    }

    /**
     * Writes one OutletPicsTracking row for every photo in list, across all types and not only the
     * displayed one. VisitDate is the save time while SessionTime comes from the photo, and both
     * sync columns take the photo's IsSync value.
     */
    private void insertOutletPicsTracking() {
        try {
            // begin transaction
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                Image image = list.get(i);
                // save data
                ContentValues values = new ContentValues();
                values.put("CpnyCode", customer.getCpnyCode());
                values.put("UserCode", user.getUserCode());
                values.put("CustCode", customer.getCode());
                values.put("TypeOfShootID", image.getId());
                values.put("ImageName", image.getImageName());
                values.put("VisitDate", Utils.getDay());
                values.put("SessionTime", image.getSessionTime());
                values.put("Note", edtNote.getText().toString());
                values.put("IsClose", "False");
                values.put("Status", "N");
                values.put("ReasonCode", "");
                values.put("DisplayCode", customer.getDisplayCode());
                values.put("DisplayBreakCode", customer.getDisplayBreakCode());
                values.put("SessionNbr", saveData.getSessionNbr());
                values.put("IsSync", list.get(i).getIsSync());
                values.put("IsSyncImage", list.get(i).getIsSync());

                database.insert("OutletPicsTracking", null, values);
            }
            // set success transaction
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, ex.getMessage(), MsgUtils.ToastLength.LONG);
            database.endTransaction();
            return;
        } finally {
            // end transaction
            if (database.inTransaction()) database.endTransaction();
            updateCustomerDisplayTracking();
        }
    }

    /**
     * Marks the visited display as done by setting Status "True" on the CustomerDisplayTracking
     * rows with this customer code and display code; when no row matches, the update simply
     * changes nothing.
     */
    private void updateCustomerDisplayTracking() {
        try {
            // begin transaction
            database.beginTransactionNonExclusive();
            // save data
            ContentValues values = new ContentValues();
            values.put("Status", "True");

            database.update("CustomerDisplayTracking", values, "CustCode = ? AND DisplayCode = ?",
                    new String[]{String.valueOf(customer.getCode()), String.valueOf(customer.getDisplayCode())});
            // set success transaction
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, ex.getMessage(), MsgUtils.ToastLength.LONG);
            database.endTransaction();
            return;
        } finally {
            // end transaction
            if (database.inTransaction()) database.endTransaction();
            createSyncData();
        }
    }

    private void createSyncData() {
        // With a network, the sync dialog runs with the arguments false and "3"; success and
        // failure both clear the session so the user always leaves the screen. Without a network
        // the session is cleared at once.
        if (Utils.checkNetwork(getActivity())) {
            // sync data
            ProgressSyncDialog dialog = ProgressSyncDialog.newInstance(false, "3", new SyncInterface() {
                @Override
                public void onSyncSuccess() {
                    deleteSaveData();
                }

                @Override
                public void onSyncFail() {
                    deleteSaveData();
                }
            });

            dialog.show(getFragmentManager(), "ProgressSyncDialog");
        } else {
            deleteSaveData();
        }
    }

    /**
     * Deletes every SaveValue row, so the next visit starts a fresh session in createSessionNbr;
     * the finally block returns to the home screen even if the delete fails.
     */
    private void deleteSaveData() {
        try {
            // begin transaction
            database.beginTransactionNonExclusive();
            // clear data
            database.delete("SaveValue", null, null);
            // set success transaction
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            // end transaction
            database.endTransaction();
            // back new screen
            ((MainActivity) getActivity()).onHomeSelected();
        }
    }

    /**
     * The database opened here is the one every other method uses; storage is the folder that
     * saved photos go to and that pre-R deletion removes files from.
     */
    private void initView(View view) {
        // open database
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        // get folder for save image
        storage = Utils.getFolderImages();
        txtWarn = view.findViewById(R.id.txt_warn);
        txtWarn.setVisibility(View.GONE);
        edtNote = view.findViewById(R.id.edt_note);

        spinnerImage = view.findViewById(R.id.spinner_image);
        list = new ArrayList<>();
        listImageDisplay = new ArrayList<>();

        listTypeOfShoots = new ArrayList<>();
        // setup button save
        btnSave = view.findViewById(R.id.btn_save);
        // setup button choose image
        imgChooseImage = view.findViewById(R.id.img_view);
        // khởi tạo recycleview
        recyclerViewImage = view.findViewById(R.id.recycleview_image);
        recyclerViewImage.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewImage.setLayoutManager(layoutManager);
        recyclerViewImage.setItemAnimator(new DefaultItemAnimator());
        recyclerViewImage.setHasFixedSize(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem expects each of these six items to exist in the activity's menu.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    /**
     * A photo is processed only for REQUEST_CAMERA with RESULT_OK and a non-empty bitmap path; a
     * cancelled capture changes nothing. Any exception thrown while handling either result ends in
     * the catch below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {
                    String path = camera.getCameraBitmapPath();

                    if ((path != null) && (!path.isEmpty())) {
                        // check storage
                        if (!Utils.IsThereStorageSpace()) {
                            WarnDialog dialog = WarnDialog.newInstance("Thất bại", "Bộ nhớ lưu trữ đã hết, Vui lòng xóa nhưng tập tin không cần thiết để tiếp tục chụp hình.", new PopupInterface() {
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
                            });

                            dialog.show(getFragmentManager(), "WarnDialog");

                        } else {
                            // get tên theo format
                            String imageName = getImage(path);

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            Bitmap bitmap = BitmapFactory.decodeFile(path, options);

                            Utils.createDirectoryAndSaveFile(getContext(), bitmap, imageName, storage, lat, lng);
                            bitmap.recycle();

                            // delete file
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                            // Recorded with the type selected at capture time and IsSync "false",
                            // so it can still be deleted.
                            list.add(new Image(typeOfShootId, typeOfShootType, imageName, storage, Utils.getDay(), "false"));
                        }

                        // Auto-advance: with 3 types and position 0, the photo moves position to
                        // 1, the spinner selects the second type and the camera reopens; after the
                        // third type's photo position becomes 3, which is past index 2, so it
                        // stops.
                        ++position;
                        if (position <= listTypeOfShoots.size() - 1) {
                            spinnerImage.setSelection(position);
                            takepicture();
                        }
                        // get list image display
                        getImageTypeofShoots();
                    }
                }
            } else if (requestCode == REQUEST_DELETE_IMAGE) {
                // The user approved the system delete confirmation, so the pending photo is
                // dropped from the lists.
                if (resultCode == Activity.RESULT_OK) {
                    removeImageFromList(selectedDeleteImage);
                }
            }
        } catch (Exception ex) {
            // Records the failure in the Log table with LogType "CaptureImage" and the exception
            // message; if even this insert fails, only a toast is shown before the warning dialog.
            try {
                database.beginTransactionNonExclusive();

                ContentValues valuesLog = new ContentValues();
                valuesLog.put("CustCode", customer.getCode());
                valuesLog.put("LogType", "CaptureImage");
                valuesLog.put("Descr", ex.getMessage());
                valuesLog.put("LogTime", Utils.getDay());
                valuesLog.put("IMEINbr", "1");
                valuesLog.put("IsSync", "T");
                valuesLog.put("IsSyncLog", "T");
                database.insert("Log", null, valuesLog);

                // set success transaction
                database.setTransactionSuccessful();
            } catch (Exception exception) {
                Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                // end transaction
                database.endTransaction();
            }

            // show out of memory
            WarnDialog dialog = WarnDialog.newInstance("Thất bại", "Bộ nhớ ram không đủ, vui lòng giải phóng bộ nhớ hoặc khởi động lại điện thoại để tiếp tục chụp hình " + ex.getMessage(), new PopupInterface() {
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
            });

            dialog.show(getFragmentManager(), "WarnDialog");
        }
    }

    /**
     * Builds the name as customer code, type ID and a 14-digit yyyyMMddHHmmss timestamp joined by
     * underscores, plus the extension from the last dot of the camera path. Example: customer
     * "C01", type "7", path ending "x.jpg" gives "C01_7_" + timestamp + ".jpg". A path without a
     * dot makes substring(-1) throw, which onActivityResult catches.
     */
    private String getImage(String path) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String strDate = sdf.format(cal.getTime());

        String extension = path.substring(path.lastIndexOf("."));

        return customer.getCode() + "_" + typeOfShootId + "_" + strDate.concat(extension);
    }

    private void deleteImage(Image image) {
        // Saved first because on Android R and later removal only happens when the confirmation
        // result comes back.
        selectedDeleteImage = image;
        // delete image
        if (createDeleteRequest(image.getImageName(), getContext())) {
            // On Q and lower the file is already gone, so the lists are updated now; if the
            // request cannot be started, false is returned and nothing changes.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                // refresh view
                removeImageFromList(image);
            }
        }
    }

    /**
     * Removes the first photo whose name matches, ignoring case, from both list and
     * listImageDisplay. The adapter must already exist, which holds because deletion is only
     * reachable from adapter callbacks.
     */
    private void removeImageFromList(Image item) {
        int position = 0;
        // get list image and delete
        for (int i = 0; i < list.size(); i++) {
            Image image = list.get(i);
            if (item.getImageName().equalsIgnoreCase(image.getImageName())) {
                list.remove(i);
                break;
            }
        }

        for (; position < listImageDisplay.size(); position++) {
            Image image = listImageDisplay.get(position);
            if (item.getImageName().equalsIgnoreCase(image.getImageName())) {
                listImageDisplay.remove(position);
                break;
            }
        }

        // reset imgchooseimage and show it
        imgChooseImage.setImageResource(R.drawable.take_picture);
        // refresh view
        adapter.notifyDataSetChanged();
        checkEmpty(listImageDisplay);
    }

    /**
     * On Android R and later, asks the system through MediaStore.createDeleteRequest to delete the
     * URIs found for the name, and returns true once the confirmation screen is started. On older
     * versions it deletes storage plus the name directly and returns true whatever File.delete
     * reports.
     */
    public boolean createDeleteRequest(String nameImage, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ArrayList<Uri> uriList = new ArrayList<>();
            uriList.addAll(ImageUtils.getListUriFromFile(nameImage, context));
            PendingIntent editPendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(), uriList);
            try {
                startIntentSenderForResult(editPendingIntent.getIntentSender(), REQUEST_DELETE_IMAGE, new Intent(), 0, 0, 0, null);
                return true;
            } catch (IntentSender.SendIntentException e) {
                return false;
            }
        } else {
            File fdelete = new File(storage + "/" + nameImage);
            fdelete.delete();
            return true;
        }
    }
}
