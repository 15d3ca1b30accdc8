/*
 * Runs the store-photo step of a customer visit: it loads today's photo rows, close reasons and
 * shoot types from the local SQLite database, lets the user take up to four photos for each shoot
 * type, and on save rewrites today's OutletPicsTracking rows. onCreateView wires the screen in a
 * fixed order, and each loader fills lists that later steps read. `list` holds every photo of the
 * visit, `listImageDisplay` holds the photos of the type picked in spinnerImage, and the static
 * `id`/`type` fields carry that type to the camera result. Saving moves to the next step through
 * MainActivity, or, when the close checkbox is set, writes a checkout row to LocationTracking and
 * resets the saved session.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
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
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.api.GoogleService;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.Image;
import com.evroro.dmsmms.entities.Reason;
import com.evroro.dmsmms.entities.SaveData;
import com.evroro.dmsmms.entities.TypeOfShoots;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.ImageInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.utils.Camera;
import com.evroro.dmsmms.utils.ImageUtils;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ImageRecycleviewAdapter;
import com.evroro.dmsmms.ux.dialog.FullImageDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ImageShopFragment extends Fragment {

    private User user;
    private SQLiteDatabase database;
    private SaveData saveData;
    private Customer customer;
    private Camera camera;
    /**
     * Given to the Camera builder and matched in onActivityResult to recognise a finished capture.
     */
    private final int REQUEST_CAMERA = 123;
    /**
     * Request code of the MediaStore delete confirmation started in createDeleteRequest; its
     * result removes selectedDeleteImage from the lists.
     */
    private final int REQUEST_DELETE_IMAGE = 124;
    private RecyclerView recyclerViewImage;
    private ImageRecycleviewAdapter adapter;
    private ImageView imgChooseImage;
    /**
     * Copied from SaveData in setData and written into every OutletPicsTracking and
     * LocationTracking row this screen inserts.
     */
    private String sessionNbr = "";
    /**
     * Folder returned by Utils.getFolderImages; every image path here is built as storage + "/" +
     * imageName.
     */
    private String storage = "";
    /**
     * Static, so it is shared by every instance. It is set by the spinnerImage listener and read
     * when a camera result arrives, to tag the new photo with the selected shoot type id.
     */
    private static String id;
    /**
     * Static type code of the selected shoot type; getImage puts it in the file name and
     * getImageTypeofShoots filters by it.
     */
    private static String type;
    private String idTypeShoot = "";
    /**
     * String flag, "1" when the store-closed checkbox is ticked and "0" otherwise; it is stored as
     * IsClose and picks the save path in eventSave and insertOulet.
     */
    private String checkCancel = "";
    /**
     * Public static, so the value survives across instances until insertCheck clears it; it is set
     * from the reason spinner and stored as ReasonCode.
     */
    public static String reasonCode = "";
    /**
     * Filled by getLocation and checkout; the coordinates are passed to
     * Utils.createDirectoryAndSaveFile for each new photo, and they stay 0 while location
     * permission is missing.
     */
    private double Lat = 0, Lng = 0, Accuracy = 0;
    /**
     * The subset of `list` whose type matches the selected shoot type; its size drives the
     * four-photo limit.
     */
    private List<Image> listImageDisplay;
    /**
     * Rows read from today's OutletPicsTracking in loadImageFromDB, before files that cannot be
     * resolved are filtered out.
     */
    private List<Image> listImageDb;
    /**
     * Working set of all photos for this visit; insertOulet writes exactly these after today's
     * rows are deleted.
     */
    private List<Image> list;
    /**
     * Shoot types loaded for the "DMS" type; eventSave checks coverage of each entry against
     * `list`.
     */
    private List<TypeOfShoots> listTypeOfShoots;
    public List<Reason> reasonList;
    public AppCompatSpinner spinnerImage;
    private ArrayAdapter<Reason> arrayAdapter;
    private AppCompatSpinner spinnerReason;
    private CheckBox checkBoxClose;
    private EditText edtNote;
    private TextView txtWarn;
    private Button btnSave;
    /**
     * Remembered by deleteImage so that the REQUEST_DELETE_IMAGE result knows which photo the user
     * confirmed.
     */
    private Image selectedDeleteImage;

    /**
     * Fragments need a public no-argument constructor so Android can re-create them; newInstance
     * supplies the customer instead.
     */
    public ImageShopFragment(){}

    /**
     * The customer is set on the instance and written into the arguments, from which onCreate
     * restores it when Android rebuilds the screen.
     */
    public static ImageShopFragment newInstance(Customer customer) {
        ImageShopFragment imageShopFragment = new ImageShopFragment();
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        imageShopFragment.setArguments(args);
        imageShopFragment.customer = customer;
        return imageShopFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes Android call onPrepareOptionsMenu, which turns the refresh item into a share
        // button.
        setHasOptionsMenu(true);
        // customer is non-null when newInstance built this object; after Android re-creates the
        // fragment it is null and is rebuilt from the Gson JSON in the arguments.
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
        }
        // saveData must be read here, because setData takes the session number from it when the
        // view is built.
        saveData = SettingsMy.getSaveData();
        user = SettingsMy.getActiveUser(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout; the following unnumbered lines set the host MainActivity's title,
        // step "1", hide home and bottom bar, and show the back navigation.
        View view = inflater.inflate(R.layout.fragment_image_shop, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chụp hình cửa hàng");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).step.setText("1");
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The toolbar back area hands control to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
        // Order matters: initView opens the database and creates the lists every loader uses.
        // setData must set storage before loadImageFromDB builds image paths. getReason must fill
        // reasonList before eventCheckbox, whose CheckCancel selects spinner positions from it.
        initView(view);
        setData();
        getReason();
        getLocation();
        // Loads `list` before getTypeOfShoot attaches the type spinner, so the first selection it
        // reports has photos to filter.
        loadImageFromDB();
        getTypeOfShoot();
        eventCheckbox();
        // listImageDisplay is still empty here, so the take-picture button starts visible.
        checkEmpty(listImageDisplay);
        eventSave();
        eventTakePicture();
        return view;
    }

    /**
     * Save checks device time and GPS first, then branches on the close checkbox; each branch
     * counts how many shoot types `list` covers and either rewrites today's rows, skips ahead
     * without saving, or shows a toast asking for photos.
     */
    private void eventSave() {

        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // When automatic time is off, nothing is saved; the dialog's warn button opens the
                // system date settings.
                if (!Utils.isTimeAutomatic(getContext())) {

                    //show dialog warn
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {

                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void warnDialog() {
                            // Request code 0 is not handled in onActivityResult, so returning from
                            // the settings screen has no effect here.
                            startActivityForResult(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS), 0);
                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }
                    }).show(getFragmentManager(), "WarnDialog");

                } else {

                    //kiểm tra GPS trước khi cập nhật
                    if (Utils.onOffGps(getActivity())) {

                        // Store-closed path: checkCancel "1" comes from the checkbox or from a
                        // stored IsClose of "1".
                        if (checkCancel.equalsIgnoreCase("1")) {

                            // No photos at all: in offline-photo mode a customer whose type
                            // differs from Utils.getMon() may close straight away, and any other
                            // case gets the toast.
                            if (list.isEmpty()) {

                                //chuyển qua màn mới
                                if (Utils.isTakePhotoOffline(getActivity())) {
                                    if (customer.getType().equalsIgnoreCase(Utils.getMon())) {
                                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chụp ít nhất 1 loại 1 tấm để tiếp tục", MsgUtils.ToastLength.SHORT);
                                    } else {
                                        // Checkout here writes only the LocationTracking row; no
                                        // OutletPicsTracking rows are rewritten on this path.
                                        checkout();
                                    }
                                } else {
                                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chụp ít nhất 1 loại 1 tấm để tiếp tục", MsgUtils.ToastLength.SHORT);
                                }

                            } else {

                                // sum counts the types that have at least one photo with their
                                // id. For example, the ids A, A, B, A give 2.
                                int sum = 0;

                                for (TypeOfShoots selectedTypeOfShoot : listTypeOfShoots) {

                                    for (int i = 0; i < list.size(); i++) {

                                        String id = list.get(i).getId();

                                        // Empty ids are skipped, and the break stops at the first
                                        // match, so a type adds at most 1 however many photos it
                                        // has.
                                        if (!id.equalsIgnoreCase("") && selectedTypeOfShoot.getId().equalsIgnoreCase(id)) {
                                            sum++;
                                            break;
                                        }
                                    }
                                }

                                // On this path every type must have a photo, including types whose
                                // Required is "0". For example, 3 types with photos for 2 give sum
                                // 2 < 3.
                                if (sum < listTypeOfShoots.size()) {

                                    if (Utils.isTakePhotoOffline(getActivity())) {

                                        if (customer.getType().equalsIgnoreCase(Utils.getMon())) {
                                            idTypeShoot = "";
                                            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chụp ít nhất 1 loại 1 tấm để tiếp tục", MsgUtils.ToastLength.SHORT);
                                        } else {

                                            // The in-memory lists are cleared and checkout runs
                                            // without deleteOulet, so today's stored photo rows
                                            // stay as they were.
                                            list.clear();
                                            listImageDisplay.clear();

                                            listImageDb.clear();
                                            //chuyển qua màn mới
                                            checkout();
                                        }
                                    } else {

                                        idTypeShoot = "";
                                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chụp ít nhất 1 loại 1 tấm để tiếp tục", MsgUtils.ToastLength.SHORT);
                                    }
                                } else {

                                    // Reason code CL00 needs a non-blank note; if the note is
                                    // blank, the warning text is shown and nothing is saved.
                                    if (reasonCode.equalsIgnoreCase("CL00") && edtNote.getText().toString().trim().equalsIgnoreCase("")) {

                                        txtWarn.setVisibility(View.VISIBLE);

                                    } else {

                                        // Hides the warning, then deleteOulet replaces today's
                                        // rows; insertOulet goes on to checkout because
                                        // checkCancel is "1".
                                        txtWarn.setVisibility(View.GONE);

                                        //update vào db
                                        deleteOulet();
                                        //chuyển qua màn mới
                                    }

                                }
                            }

                        } else {

                            // Open-store path; the count below runs only when `list` has at least
                            // one photo.
                            if (list.size() > 0) {

                                int sum = 0;
                                for (TypeOfShoots selectedTypeOfShoot : listTypeOfShoots) {

                                    for (int i = 0; i < list.size(); i++) {

                                        String id = list.get(i).getId();

                                        // A type counts once when some photo carries its id.
                                        if (selectedTypeOfShoot.getId().equalsIgnoreCase(id)) {
                                            sum++;
                                            break;
                                        } else if (selectedTypeOfShoot.getRequired().equalsIgnoreCase("0")) {
                                            sum++;
                                            break;
                                        }
                                    }
                                }

                                // Every required type is covered, so today's rows are replaced and
                                // insertOulet moves to the next step.
                                if (sum == listTypeOfShoots.size()) {

                                    deleteOulet();
                                    //chuyển qua màn mới


                                } else {

                                    // Not all required types are covered: in offline-photo mode a
                                    // customer whose type differs from Utils.getMon() may skip
                                    // ahead, and any other case is told to take photos.
                                    if (Utils.isTakePhotoOffline(getActivity())) {

                                        if (customer.getType().equalsIgnoreCase(Utils.getMon())) {

                                            idTypeShoot = "";
                                            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chụp ít nhất 1 loại 1 tấm để tiếp tục", MsgUtils.ToastLength.SHORT);
                                        } else {

                                            // The lists are cleared and the next step opens
                                            // without writing this visit's photos to the database.
                                            list.clear();
                                            listImageDisplay.clear();
                                            listImageDb.clear();
                                            //chuyển qua màn mới

                                            ((MainActivity) getActivity()).checkNextStep(customer, "next");
                                        }

                                    } else {

                                        idTypeShoot = "";
                                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chụp ít nhất 1 loại 1 tấm để tiếp tục", MsgUtils.ToastLength.SHORT);
                                    }
                                }

                            } else {

                                // No photos while the store is open: the same offline-photo and
                                // customer-type rule decides between skipping ahead and the toast.
                                if (Utils.isTakePhotoOffline(getActivity())) {

                                    if (customer.getType().equalsIgnoreCase(Utils.getMon())) {
                                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chụp ít nhất 1 loại 1 tấm để tiếp tục", MsgUtils.ToastLength.SHORT);
                                    } else {

                                        list.clear();
                                        listImageDisplay.clear();
                                        listImageDb.clear();
                                        //chuyển qua màn mới

                                        ((MainActivity) getActivity()).checkNextStep(customer, "next");
                                    }

                                } else {
                                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chụp ít nhất 1 loại 1 tấm để tiếp tục", MsgUtils.ToastLength.SHORT);
                                }
                            }
                        }
                    } else {
                        // GPS is off, so nothing is saved and the GPS error dialog is shown
                        // instead.
                        Utils.showDialogErrorGPS(getActivity());
                    }
                }
            }
        });
    }

    /**
     * Fills reasonList from the R.string.GetReason query and binds it to spinnerReason; a failure
     * is only logged, which leaves the spinner with the rows read so far.
     */
    public void getReason() {
        try {

            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached; otherwise the transaction is rolled back.
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.GetReason), null);
            // Walks the cursor by absolute position; each row becomes a Reason carrying its code,
            // description and type.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                Reason reason = new Reason();
                reason.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                reason.setDescr(cursor.getString(cursor.getColumnIndexOrThrow("Descr")));
                reason.setType(cursor.getString(cursor.getColumnIndexOrThrow("Type")));

                this.reasonList.add(reason);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Log.d("project", ex.getMessage());
        } finally {
            database.endTransaction();
        }

        // ArrayAdapter shows each Reason through its toString.
        arrayAdapter = new ArrayAdapter<Reason>(getActivity(), android.R.layout.simple_dropdown_item_1line, reasonList);
        spinnerReason.setAdapter(arrayAdapter);
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection overwrites the static reasonCode that insertOulet stores and
                // eventSave checks for CL00.
                reasonCode = ((Reason) parent.getItemAtPosition(position)).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sets the checkbox and the reason spinner from today's stored IsClose, then keeps checkCancel
     * and the spinner's visibility in step with the checkbox.
     */
    private void eventCheckbox() {
        if (CheckCancel()) {
            checkCancel = "1";
            checkBoxClose.setChecked(true);
            spinnerReason.setVisibility(View.VISIBLE);
        } else {
            checkCancel = "0";
            checkBoxClose.setChecked(false);
            spinnerReason.setVisibility(View.GONE);
        }

        checkBoxClose.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                checkCancel = "1";
                spinnerReason.setVisibility(View.VISIBLE);
            } else {
                checkCancel = "0";
                spinnerReason.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads today's rows for this customer, user and company, joined to Reason. Each row restores
     * a non-empty note and selects the matching reason, and the IsClose of the last row decides
     * the result. Rows whose ReasonCode has no Reason row drop out of the inner join, so they
     * leave the result false.
     */
    private boolean CheckCancel() {
        String check = "";
        try {
            String sql = "SELECT ol.IsClose as IsClose, ol.Note as Note, rs.Code as Code, rs.Descr as Descr, rs.Type as Type FROM OutletPicsTracking ol inner join Reason rs on ol.ReasonCode = rs.Code WHERE ol.CustCode = ?"
                    + " AND ol.UserCode = ? AND ol.CpnyCode = ? AND strftime('%Y-%m-%d', ol.VisitDate) = ?";

            // Rows match only when Utils.getCurrentDay returns the same text as
            // strftime('%Y-%m-%d', VisitDate).
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(customer.getCode()), String.valueOf(user.getUserCode()),
                    String.valueOf(customer.getCpnyCode()), String.valueOf(Utils.getCurrentDay())});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                Reason reason = new Reason();
                check = cursor.getString(cursor.getColumnIndexOrThrow("IsClose"));
                String note = cursor.getString(cursor.getColumnIndexOrThrow("Note"));
                reason.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                reason.setDescr(cursor.getString(cursor.getColumnIndexOrThrow("Descr")));
                reason.setType(cursor.getString(cursor.getColumnIndexOrThrow("Type")));

                if (!note.equalsIgnoreCase("")) {
                    edtNote.setText(note);
                }

                // Needs reasonList already filled by getReason; with no match, the spinner keeps
                // its current selection.
                for (int j = 0; j < reasonList.size(); j++) {
                    if (reason.getCode().equalsIgnoreCase(reasonList.get(j).getCode())) {

                        spinnerReason.setSelection(j);
                    }
                }

            }
            cursor.close();
        } catch (Exception ex) {
            // A failure shows its message; check stays "" and the method returns false.
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        if (check.equalsIgnoreCase("1")) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds listImageDb from today's OutletPicsTracking rows, then copies into `list` only the
     * images Utils.getUriFromFile can resolve. Saving deletes all of today's rows and re-inserts
     * `list`, so rows whose file no longer resolves are not written back.
     */
    private void loadImageFromDB() {

        try {
            // getType starts a second transaction inside this one for each row; Android's
            // SQLiteDatabase allows this nesting, and the outer transaction commits at the end.
            database.beginTransaction();
            String sql = "SELECT ImageName, TypeOfShootID, SessionTime, IsSync, Note FROM OutletPicsTracking WHERE CustCode = ?"
                    + " AND UserCode = ? AND CpnyCode = ? AND strftime('%Y-%m-%d', VisitDate) = ?";

            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(customer.getCode()), String.valueOf(user.getUserCode()),
                    String.valueOf(customer.getCpnyCode()), String.valueOf(Utils.getCurrentDay())});

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String imageName = cursor.getString(cursor.getColumnIndexOrThrow("ImageName"));
                String typeShootID = cursor.getString(cursor.getColumnIndexOrThrow("TypeOfShootID"));
                String type = getType(typeShootID);
                String sessionTime = cursor.getString(cursor.getColumnIndexOrThrow("SessionTime"));
                String isSync = cursor.getString(cursor.getColumnIndexOrThrow("IsSync"));
                String note = cursor.getString(cursor.getColumnIndexOrThrow("Note"));
                // The path is rebuilt from the current storage folder, not read from the database.
                String imagePath = storage + "/" + imageName;
                // Each row overwrites the note field, so the last row's note is the one shown.
                edtNote.setText(note);
                // add(i, ...) appends in row order because listImageDb starts empty; the last
                // argument is the row's 1-based position.
                this.listImageDb.add(i, new Image(typeShootID, type, imageName, imagePath, sessionTime, isSync, i + 1));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        if (!this.listImageDb.isEmpty()) {

            for (Image image : this.listImageDb) {

                Uri imageUri = Utils.getUriFromFile(image.getImageName(), getContext());
                if (imageUri != null) {
                    list.add(image);
                }
            }
        }
    }

    private void checkEmpty(List<Image> listImage) {

        // The button is hidden only at exactly four displayed photos; eventTakePicture separately
        // refuses more than three.
        if (listImage.size() == 4) {
            imgChooseImage.setVisibility(View.GONE);
        } else {
            imgChooseImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the TypeCode for a shoot type id; it returns the value from the last row, or ""
     * when there is no row or the query fails.
     */
    private String getType(String id) {

        String type = "";

        try {

            database.beginTransaction();

            // The id, wrapped in single quotes, is put into the query text by String.format.
            String sql = String.format(getString(R.string.GetType), "'" + id + "'");

            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                type = cursor.getString(cursor.getColumnIndexOrThrow("TypeCode"));
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        return type;
    }

    /**
     * Loads the shoot types into listTypeOfShoots, including each type's Required flag, and binds
     * them to spinnerImage; the listener is attached before the adapter so the spinner's first
     * selection reaches it.
     */
    private void getTypeOfShoot() {

        try {
            database.beginTransaction();

            // The "@Type" placeholder in the stored query is replaced with the literal DMS.
            String sql = getString(R.string.GetTypeOfShoot).replace("@Type", "DMS");

            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                String descr = cursor.getString(cursor.getColumnIndexOrThrow("Descr"));
                String type = cursor.getString(cursor.getColumnIndexOrThrow("TypeCode"));
                String typeOfShootId = cursor.getString(cursor.getColumnIndexOrThrow("ID"));

                TypeOfShoots typeOfShoots = new TypeOfShoots(descr, type, typeOfShootId);
                typeOfShoots.setRequired(cursor.getString(cursor.getColumnIndexOrThrow("Required")));
                // add(i, ...) appends because listTypeOfShoots was created empty in initView.
                this.listTypeOfShoots.add(i, typeOfShoots);
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        ArrayAdapter<TypeOfShoots> adapter = new ArrayAdapter<TypeOfShoots>(getActivity(), android.R.layout.simple_dropdown_item_1line, listTypeOfShoots);
        spinnerImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stored statically so onActivityResult and getImage still know the selected type
                // after the camera returns.
                ImageShopFragment.id = ((TypeOfShoots) parent.getItemAtPosition(position)).getId();
                // The filtering call below is given this static type, which was just set.
                ImageShopFragment.type = ((TypeOfShoots) parent.getItemAtPosition(position)).getType();

                //get Image
                getImageTypeofShoots(type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerImage.setAdapter(adapter);
    }

    private void getImageTypeofShoots(String type) {

        // When `list` is empty the method stops after this clear: the adapter is not rebuilt and
        // checkEmpty is not called.
        listImageDisplay.clear();

        if (!list.isEmpty()) {
            for (Image image : list) {
                // Photos are matched to the selected type by type code, ignoring case, not by
                // shoot type id.
                if (image.getType().equalsIgnoreCase(type)) {
                    listImageDisplay.add(image);
                }
            }

            // Both branches build the same adapter and callbacks; the empty branch still replaces
            // the adapter so the previous type's photos stop showing.
            if (!listImageDisplay.isEmpty()) {

                //insert dữ liệu vào Recycle View lưới S
                adapter = new ImageRecycleviewAdapter(getActivity(), listImageDisplay, database, new ImageInterface() {
                    @Override
                    public void onImageSelected(Image image) {

                        // Tapping a photo opens it full size; the dialog's select action means
                        // "retake", which deletes the photo and then starts the camera.
                        FullImageDialog.newInstance(image, new ImageInterface() {
                            @Override
                            public void onImageSelected(Image image) {

                                // Photos marked IsSync "true" are already sent, so they cannot be
                                // retaken or deleted.
                                if (image.getIsSync().equalsIgnoreCase("true")) {
                                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                                } else {
                                    //xóa image cũ
                                    deleteImage(image);

                                    //chụp lại hình mới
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

                        // The delete action on a list row follows the same rule as the dialog:
                        // synced photos are refused, and other photos go to deleteImage.
                        if (image.getIsSync().equalsIgnoreCase("true")) {

                            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);

                        } else {

                            deleteImage(image);
                        }


                    }
                });
                recyclerViewImage.setAdapter(adapter);

                checkEmpty(listImageDisplay);
            } else {

                adapter = new ImageRecycleviewAdapter(getActivity(), listImageDisplay, database, new ImageInterface() {
                    @Override
                    public void onImageSelected(Image image) {

                        FullImageDialog.newInstance(image, new ImageInterface() {
                            @Override
                            public void onImageSelected(Image image) {

                                if (image.getIsSync().equalsIgnoreCase("true")) {
                                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                                } else {
                                    //xóa image cũ
                                    deleteImage(image);

                                    //chụp lại hình mới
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
    }

    private void eventTakePicture() {
        imgChooseImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // More than three photos for this type gives the "maximum four" toast, so at most
                // four can be taken per type.
                if (listImageDisplay.size() > 3) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tối đa chụp 4 tấm", MsgUtils.ToastLength.SHORT);
                } else {
                    //camera
                    requestPermission();
                }
            }
        });
    }

    private void requestPermission() {

        // The request runs if either storage permission or the camera permission is missing, or if
        // both location permissions are missing; with all of them granted, the camera opens at
        // once.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

            // Request code 122 also asks for MANAGE_EXTERNAL_STORAGE; onRequestPermissionsResult
            // opens the camera afterwards.
            String[] permissionRequest = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            requestPermissions(permissionRequest, 122);

        } else {
            takepicture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For code 122 the camera opens only when the camera permission is held. Code 10
        // (location) gets no follow-up here.
        if (requestCode == 122 && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            takepicture();
        }

    }

    /**
     * Builds the capture through Camera.Builder with REQUEST_CAMERA, so the photo comes back in
     * onActivityResult; the camera object is then handed to MainActivity.
     */
    private void takepicture() {

        try {
            // The photo is saved in a "pics" directory as a jpg near 400 pixels high, named "_"
            // plus Utils.convertDateString of the current time; onActivityResult later copies and
            // renames it.
            camera = new Camera.Builder()
                    .resetToCorrectOrientation(true)// it will rotate the camera bitmap to the correct orientation from meta data
                    .setTakePhotoRequestCode(REQUEST_CAMERA)
                    .setDirectory("pics")
                    .setImageHeight(400)// it will try to achieve this height as close as possible maintaining the aspect ratio;
                    .setName("_" + Utils.convertDateString(new Date()))
                    .setImageFormat("jpg")
                    .build(this);
        } catch (Exception e) {
            // If build throws, camera keeps its earlier value, which may be null, and that value
            // is still passed to setCamera.
            e.printStackTrace();
        }

        ((MainActivity) getActivity()).setCamera(camera);
    }

    private void setData() {

        // Must run before loadImageFromDB and insertOulet, which read sessionNbr and storage.
        sessionNbr = saveData.getSessionNbr();

        storage = Utils.getFolderImages();
    }

    /**
     * Deletes all of today's OutletPicsTracking rows for this company, user and customer, then
     * calls insertOulet to write `list` back. The two steps are separate transactions, and the
     * insert runs even when the delete failed.
     */
    private void deleteOulet() {

        try {

            database.beginTransactionNonExclusive();

            database.delete("OutletPicsTracking", "CpnyCode = ? AND UserCode = ? AND CustCode = ? AND strftime('%Y-%m-%d', VisitDate) = ?",
                    new String[]{String.valueOf(customer.getCpnyCode()), String.valueOf(user.getUserCode()),
                            String.valueOf(customer.getCode()), String.valueOf(Utils.getCurrentDay())});

            database.setTransactionSuccessful();
        } catch (Exception ex) {

            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();

        } finally {

            database.endTransaction();
        }

        insertOulet();
    }

    /**
     * Writes one row per photo in `list` with a non-empty name, all sharing the current IsClose,
     * ReasonCode and note. Only when at least one insert succeeds are the lists cleared and the
     * flow continued.
     */
    private void insertOulet() {

        int count = 0;

        try {

            database.beginTransactionNonExclusive();

            for (int i = 0; i < list.size(); i++) {

                String name = list.get(i).getImageName();

                if (!name.equalsIgnoreCase("")) {

                    ContentValues newOutlet = new ContentValues();
                    newOutlet.put("CpnyCode", customer.getCpnyCode());
                    newOutlet.put("UserCode", user.getUserCode());
                    newOutlet.put("CustCode", customer.getCode());
                    // VisitDate comes from Utils.getDay, while the reads compare
                    // strftime('%Y-%m-%d', VisitDate) with Utils.getCurrentDay.
                    newOutlet.put("VisitDate", Utils.getDay());
                    newOutlet.put("TypeOfShootID", list.get(i).getId());
                    newOutlet.put("ImageName", list.get(i).getImageName());
                    newOutlet.put("SessionTime", list.get(i).getSessionTime());
                    newOutlet.put("IsClose", checkCancel);
                    newOutlet.put("ReasonCode", reasonCode);
                    newOutlet.put("Note", edtNote.getText().toString().trim());
                    newOutlet.put("Status", "N");
                    newOutlet.put("DisplayCode", "");
                    newOutlet.put("DisplayBreakCode", "");
                    newOutlet.put("SessionNbr", sessionNbr);
                    // IsSync and IsSyncImage both take the photo's own IsSync, so a photo already
                    // synced keeps "true" after the rewrite.
                    newOutlet.put("IsSync", list.get(i).getIsSync());
                    newOutlet.put("IsSyncImage", list.get(i).getIsSync());
                    long outletId = database.insert("OutletPicsTracking", null, newOutlet);
                    // SQLiteDatabase.insert returns -1 on failure, so count holds only the rows
                    // actually written.
                    if (outletId != -1) {
                        count++;
                        Log.i("kqua", "Newly inserted OutletPicsTracking row id: " + outletId);
                    }
                }
            }

            database.setTransactionSuccessful();

        } catch (Exception ex) {

            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();

        } finally {

            database.endTransaction();
        }

        // With no row written, for example when every name is empty, the screen stays put and the
        // lists keep their contents.
        if (count > 0) {

            list.clear();
            listImageDisplay.clear();

            listImageDb.clear();
            //chuyển qua màn mới
            if (checkCancel.equalsIgnoreCase("1")) {
                //Đóng cửa
                checkout();

            } else {

                ((MainActivity) getActivity()).checkNextStep(customer, "next");
            }
        }
    }

    /**
     * With location permission granted, takes a single reading from GoogleService into Lat, Lng
     * and Accuracy for stamping photos; without it, permissions are requested and the fields stay
     * at their previous values.
     */
    private void getLocation() {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            String[] permissionRequest = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET};
            requestPermissions(permissionRequest, 10);

        } else {

            GoogleService gps = new GoogleService(getActivity());

            gps.getLocation();

            Lat = gps.getLatitude();
            Lng = gps.getLongitude();
            Accuracy = gps.getAccuracy();

        }
    }

    /**
     * Needs a location permission; without one it only requests permissions, and no checkout row
     * is written. With one, it reads GoogleService and passes the coordinates to insertCheck.
     */
    private void checkout() {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            String[] permissionRequest = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET};
            requestPermissions(permissionRequest, 10);

        } else {

            GoogleService gps = new GoogleService(getActivity());

            gps.getLocation();

            // Fields are updated only when a location is available; otherwise insertCheck receives
            // whatever GoogleService reports, and the fields are left unchanged.
            if (gps.isLocationAvailable) {

                Lat = gps.getLatitude();
                Lng = gps.getLongitude();
                Accuracy = gps.getAccuracy();

                insertCheck(Lat, Lng, Accuracy);

            } else {

                insertCheck(gps.getLatitude(), gps.getLongitude(), gps.getAccuracy());
            }


        }
    }

    /**
     * Writes a LocationTracking row of Type "CO" with battery, network status and the given
     * coordinates. The parameters shadow the fields of the same name. On success it ends the visit
     * and returns MainActivity to its sale screen.
     */
    public void insertCheck(double Lat, double Lng, double Accuracy) {

        int count = 0;
        try {

            database.beginTransactionNonExclusive();
            ContentValues newlocation = new ContentValues();

            newlocation.put("CpnyCode", customer.getCpnyCode());
            newlocation.put("UserCode", user.getUserCode());
            newlocation.put("CustCode", customer.getCode());
            newlocation.put("Type", "CO");
            newlocation.put("SessionNbr", sessionNbr);
            newlocation.put("SessionTime", Utils.getDay());
            newlocation.put("BatteryPercent", String.valueOf(Utils.getBatteryPercentage(getActivity())));
            newlocation.put("NetworkStatus", Utils.checkNetworkStatus(getActivity()));
            newlocation.put("Lat", Lat);
            newlocation.put("Lng", Lng);
            newlocation.put("Accuracy", Accuracy);
            newlocation.put("Note", "");
            newlocation.put("IsSync", "false");
            // insert returns -1 on failure, which keeps count at 0 and skips the session reset
            // below.
            long id = database.insert("LocationTracking", null, newlocation);

            if (id != -1) {
                count++;
                Log.i("kqua", "Newly inserted customer row id: " + id);
            }

            Log.i("kqua", "Newly inserted LocationTracking row id: " + id);
            database.setTransactionSuccessful();

        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        if (count > 0) {

            // A SaveData with every field blank replaces the stored one, so the session number and
            // customer code are cleared for whatever reads SettingsMy next.
            SaveData saveData = new SaveData();
            saveData.setLastActivity("");
            saveData.setCuscode("");
            saveData.setName("");
            saveData.setProjectCode("");
            saveData.setSessionNbr("");
            saveData.setCpnyCode("");
            saveData.setProjectType("");
            saveData.setCustClassCode("");

            SettingsMy.setSaveData(saveData);

            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đóng cửa", MsgUtils.ToastLength.SHORT);
            // Cleared because the field is static and would otherwise carry this visit's reason
            // into the next instance.
            reasonCode = "";
            ((MainActivity) getActivity()).onSaleSelected("0", "");
        }
    }

    /**
     * Binds the views and opens the database; it also creates the lists anew, so a rebuilt view
     * starts empty and the loaders in onCreateView fill it again.
     */
    private void initView(View view) {
        txtWarn = (TextView) view.findViewById(R.id.txt_warn);
        txtWarn.setVisibility(View.GONE);
        edtNote = (EditText) view.findViewById(R.id.edt_note);
        checkBoxClose = (CheckBox) view.findViewById(R.id.checkbox_close);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        spinnerImage = (AppCompatSpinner) view.findViewById(R.id.spinner_image);
        this.spinnerReason = (AppCompatSpinner) view.findViewById(R.id.spinner_reason);
        this.reasonList = new ArrayList<Reason>();
        list = new ArrayList<>();
        listImageDb = new ArrayList<>();
        listImageDisplay = new ArrayList<>();
        listTypeOfShoots = new ArrayList<>();

        btnSave = (Button) view.findViewById(R.id.btn_save);

        imgChooseImage = (ImageView) view.findViewById(R.id.img_view);
        recyclerViewImage = (RecyclerView) view.findViewById(R.id.recycleview_image);

        recyclerViewImage.setHasFixedSize(false);
        // Photos scroll in one horizontal row.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        linearLayoutManager2.setAutoMeasureEnabled(true);
        recyclerViewImage.setLayoutManager(linearLayoutManager2);
        recyclerViewImage.setItemAnimator(new DefaultItemAnimator());
        // This call comes last, so the fixed-size setting ends up true.
        recyclerViewImage.setHasFixedSize(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);

        // Every other action is hidden; the refresh item stays visible, with a share icon, and
        // runs sendMail.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(true);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);

        menu.findItem(R.id.action_refresh).setIcon(R.drawable.ic_share_white);
        menu.findItem(R.id.action_refresh).setOnMenuItemClickListener(item -> {
            sendMail();
            return true;
        });
    }

    /**
     * Shares every photo in `list` with another app, with the day's visit count as text; with no
     * photos it shows a warning dialog. Any exception is only printed.
     */
    private void sendMail() {
        try {
            if (list.isEmpty()) {
                WarnDialog.newInstance("Thất bại", "Vui lòng chụp hình trước khi chia sẻ.", new PopupInterface() {
                    @Override
                    public void yesOption() {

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
                }).show(getFragmentManager(), "WarnDialog");
            } else {

                String totalVisit = getTotalVisit();
                ArrayList<Uri> listImage = new ArrayList<>();
                for (Image image : list) {
                    // On Android 10 and later, the MediaStore Uri for the file name is used;
                    // earlier versions get a FileProvider Uri built from the photo's stored path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Uri uri = Utils.getUriFromFile(image.getImageName(), getActivity());
                        listImage.add(uri);
                    } else {
                        Uri uri = FileProvider.getUriForFile(
                                getActivity(),
                                "com.evroro.dmsmms.dev.imageprovider",
                                new File(image.getImagePath()));
                        listImage.add(uri);
                    }
                }

                // listImage gets one entry per photo and `list` is non-empty here, so this branch
                // means exactly one photo, sent with ACTION_SEND.
                if (listImage.size() <= 1) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_TEXT, "Số thứ tự: " + totalVisit);
                    // Lets the receiving app read the content Uris without holding storage
                    // permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, listImage.get(0));
                    startActivity(Intent.createChooser(intent, "Share using"));
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_TEXT, "Số thứ tự: " + totalVisit);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, listImage);
                    startActivity(Intent.createChooser(intent, "Share using"));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the Total column of the R.string.CountTotalVisitToday query for today, taking the
     * last row if there are several; "0" when there is no row or the query fails.
     */
    private String getTotalVisit() {
        String s = "0";

        try {

            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.CountTotalVisitToday), Utils.getCurrentDay()), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                s = cursor.getString(cursor.getColumnIndexOrThrow("Total"));
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Log.d("CountTotalVisitToday", ex.getMessage());
        } finally {
            database.endTransaction();
        }
        return s;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

       try {
           super.onActivityResult(requestCode, resultCode, data);

           // Request code 0, from the date-settings screen, matches neither branch and is ignored.
           if (requestCode == REQUEST_CAMERA) {
               if (resultCode == Activity.RESULT_OK) {
                   // camera is the object built in takepicture; if it is null, the exception goes
                   // to the catch block below.
                   String imagePath = camera.getCameraBitmapPath();
                   if (imagePath != null && !imagePath.isEmpty()) {

                       //check time
                       if (!Utils.isTimeAutomatic(getContext())) {

                           //show dialog warn
                           WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {

                               @Override
                               public void successDialog() {

                               }

                               @Override
                               public void warnDialog() {
                                   startActivityForResult(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS), 0);
                               }

                               @Override
                               public void yesOption() {

                               }

                               @Override
                               public void noOption() {

                               }
                           }).show(getFragmentManager(), "WarnDialog");

                       } else {

                           //check dung luong bo nho
                           if (!Utils.IsThereStorageSpace()) {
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
                           } else {

                               //change image name
                               String name = getImage(imagePath);

                               //get bitmap
                               BitmapFactory.Options options = new BitmapFactory.Options();
                               // Default options decode at full size. If decoding returns null,
                               // the recycle call below throws, and the catch block logs the error
                               // and shows the failure dialog.
                               Bitmap preBitmat = BitmapFactory.decodeFile(imagePath, options);

                               // Writes the final image under the new name into storage, passing
                               // the current coordinates and the visit-count text.
                               Utils.createDirectoryAndSaveFile(getContext(), preBitmat, name, storage, Lat, Lng, "Số thứ tự: " + getTotalVisit() + "\n");

                               // Frees the pixel memory as soon as the copy is written, before the
                               // next capture.
                               preBitmat.recycle();

                               //xóa hình trong thư mục temp
                               File file = new File(imagePath);
                               if (file.exists()) {
                                   file.delete();
                               }

                               // The new photo takes the static id and type of the selected shoot
                               // type and IsSync "false", so it can still be deleted or retaken.
                               list.add(new Image(id, type, name, storage + "/" + name, Utils.getDay(), "false"));
                               //nap lai recycleView
                               getImageTypeofShoots(type);
                           }
                       }
                   }
               }
           }else if (requestCode == REQUEST_DELETE_IMAGE){
               if (resultCode == Activity.RESULT_OK){

               // On Android 11 and later the photo leaves the lists only after the user confirms
               // the system delete dialog.
               removeImageFromList(selectedDeleteImage);

               }
           }
       } catch (Exception e) {

           // Any failure while handling a result is written to the Log table with LogType
           // CaptureImage and the exception message, then reported in a dialog.
           try{
               database.beginTransactionNonExclusive();
               ContentValues logContent = new ContentValues();
               logContent.put("CustCode", customer.getCode());
               logContent.put("LogType", "CaptureImage");
               logContent.put("Descr", e.getMessage());
               logContent.put("LogTime", Utils.getDay());
               logContent.put("IMEINbr", "1");
               logContent.put("IsSync", "T");
               logContent.put("IsSyncLog", "T");
               database.insert("Log", null, logContent);

               database.setTransactionSuccessful();
           } catch (Exception err) {
               Toast.makeText(getActivity(), err.getMessage(), Toast.LENGTH_SHORT).show();
           } finally {
               database.endTransaction();
           }


           // The dialog text has the exception message appended to it.
           WarnDialog.newInstance("Thất bại", "Bộ nhớ ram không đủ, vui lòng giải phóng bộ nhớ hoặc khởi động lại điện thoại để tiếp tục chụp hình " + e.getMessage(), new PopupInterface() {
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

    /**
     * Builds the stored file name as customerCode_type_timestamp plus the temporary file's
     * extension. For example, code C01, type T and a temporary path ending in ".jpg" give "C01_T_"
     * followed by a 14-digit yyyyMMddHHmmss time and ".jpg".
     */
    private String getImage(String imagePath) {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = simpleDateFormat.format(calendar.getTime());


        // A path without "." gives -1, so substring throws and the failure goes to
        // onActivityResult's catch block.
        int i = imagePath.lastIndexOf(".");

        String s1 = imagePath.substring(i);

        time = time.concat(s1);

        // Uses the static type, so the name reflects the shoot type selected when the result
        // arrived.
        return customer.getCode() + "_" + type + "_" + time;
    }

    private void deleteImage(Image image) {

        //xóa hình mới hình cũ
        selectedDeleteImage = image;
        // A false result, when the delete dialog could not start, leaves the lists unchanged.
        boolean success =  createDeleteRequest(image.getImageName(), getContext());
        if (success) {
            // on Android 11+ the list is updated once the delete request returns
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                removeImageFromList(image);
            }
        }
    }

    /**
     * Removes the first photo with a matching name, ignoring case, from both `list` and
     * listImageDisplay, then refreshes the adapter and the take-picture button.
     */
    private void removeImageFromList(Image image) {
        for (int i = 0; i < list.size(); i++) {

            Image select = list.get(i);
            if (image.getImageName().equalsIgnoreCase(select.getImageName())) {
                list.remove(i);
                break;
            }
        }

        for (int i = 0; i < listImageDisplay.size(); i++) {
            Image select = listImageDisplay.get(i);
            if (image.getImageName().equalsIgnoreCase(select.getImageName())) {
                listImageDisplay.remove(i);
                break;
            }
        }

        // Resets the add button's picture to the take-picture drawable.
        imgChooseImage.setImageResource(R.drawable.take_picture);

        // The adapter is notified so the removed photo disappears from the row.
        adapter.notifyDataSetChanged();

        // With fewer than four photos left, the take-picture button is shown again.
        checkEmpty(listImageDisplay);
    }

    // Android 11+ asks the user through MediaStore; older versions delete the file directly.
    public boolean createDeleteRequest(String imageName, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ArrayList<Uri> grantedUris = new ArrayList<>();
            // ImageUtils.getListUriFromFile supplies the MediaStore Uris for the file name; all of
            // them go into one delete request.
            grantedUris.addAll(ImageUtils.getListUriFromFile(imageName,context));

            // The system builds a confirmation dialog; the user's answer comes back to
            // onActivityResult under REQUEST_DELETE_IMAGE.
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(), grantedUris);
            try {
                startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_DELETE_IMAGE,
                        new Intent(), 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                // If the dialog cannot be started, false tells deleteImage to leave the lists
                // alone.
                return false;
            }
        } else {

            // Before Android 11 the file under storage is deleted directly; File.delete's result
            // is not checked, so this branch returns true.
            File file = new File(storage + "/" + imageName);
            file.delete();
        }
        return true;
    }
}
