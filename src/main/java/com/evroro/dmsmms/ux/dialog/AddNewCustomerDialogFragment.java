/*
 * Shows a full-screen form for adding a new customer or updating one, and saves it to the local
 * SQLite database. Lookup lists for channel, customer group, frequency, province, district, ward
 * and type of shoot are read into adapters. Customer photos and paper photos are collected in two
 * lists, from the camera or the photo picker. Each is resized, stamped with time and location, and
 * written to storage. On submit the form is validated and a GPS fix is taken. A chain of steps
 * then runs, each started from the previous one's finally block: it deletes the old rows for the
 * customer code, inserts the Customer, image, route and NewCustomers rows, then syncs or closes.
 * onCreate must build the route adapter before initView attaches it, and initView must open the
 * database before any lookup runs.
 */
package com.evroro.dmsmms.ux.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.evroro.dmsmms.entities.Channel;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.CustomerGroup;
import com.evroro.dmsmms.entities.Frequency;
import com.evroro.dmsmms.entities.Image;
import com.evroro.dmsmms.entities.OM_Frequency;
import com.evroro.dmsmms.entities.RouteCheckbox;
import com.evroro.dmsmms.entities.TypeOfShoots;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.AddInterface;
import com.evroro.dmsmms.interfaces.CheckboxFrequencyRouteInterface;
import com.evroro.dmsmms.interfaces.ImageInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.Camera;
import com.evroro.dmsmms.utils.ImageUtils;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.CheckFrequencyRouteRecycleviewAdapter;
import com.evroro.dmsmms.ux.adapter.ImageRecycleviewAdapter;
import com.evroro.dmsmms.ux.fragment.ChooseAddressFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

/**
 * customer and addInterface are set directly on the instance by newInstance; the arguments Bundle
 * stays empty. A fragment recreated by the system therefore starts with both null, and onCreate
 * dismisses it when addInterface is null.
 */
public class AddNewCustomerDialogFragment extends DialogFragment {

    /**
     * Each layout is read through Utils.getTextFromInputLayout in getCustomerFromView.
     * villageInput is disabled and only ever holds the address the code composes from street,
     * ward, district and province.
     */
    private TextInputLayout nameCustInput, phoneInput, emailInput, addressInput, villageInput, noteInput;
    private RecyclerView recyclerViewImageCust, recyclerViewRoute;
    private CheckFrequencyRouteRecycleviewAdapter adapterRoute;
    private LinearLayout viewAdd;
    private Button btnAdd;
    private MaterialBetterSpinner spinnerFrequency, spinnerChannel, spinnerType;
    private ImageView imgChooseImageCust;
    private User user;
    private ImageRecycleviewAdapter adapterCust, adapterPager;
    private View viewAddRoute;
    @BindView(R.id.view_imagePaper) public View viewImagePaper;
    @BindView(R.id.img_view_paper) public ImageView imgPager;
    @BindView(R.id.et_addCust_deputy) public TextInputLayout deputyInput;
    @BindView(R.id.recycleview_image_paper) public RecyclerView recycleviewImagePaper;
    @BindView(R.id.rbt_yesSend) public RadioButton rbtYesSend;
    @BindView(R.id.rbt_noSend) public RadioButton rbtNoSend;
    @BindView(R.id.rbt_yes) public RadioButton rbtYes;
    @BindView(R.id.rbt_no) public RadioButton rbtNo;
    @BindView(R.id.et_addCust_TaxCode) public TextInputLayout taxInput;
    @BindView(R.id.tv_editCust_province) public TextView tvProvince;
    @BindView(R.id.tv_editCust_district) public TextView tvDistrict;
    @BindView(R.id.tv_editCust_ward) public TextView tvWard;
    @BindView(R.id.tv_addCust_Birthday) public TextView tvBirthday;
    private TextInputLayout visitSortInput;
    /**
     * Set by the rbtYes and rbtNo listeners, or from customer.getFax() when editing. It is written
     * as "1" or "0" to Customer.Fax and to NewCustomers.IsGPKD.
     */
    private boolean isCheckPager = false;
    private Toolbar toolbar;
    /**
     * An empty code means "not chosen", and both validators reject it. initView presets
     * provinceCode to the user's city, and choosing a higher level clears the lower codes.
     */
    private String provinceCode = "", districtCode = "", wardCode = "";
    /**
     * The three names are joined into the composed address in villageInput. channelCode starts as
     * "GT" when getChannel finds that row. type holds the chosen customer group code.
     */
    private String channelCode = "", type = "", frequencyCode="", wardName="", districtName="", provinceName="";
    private SQLiteDatabase database;
    private ArrayAdapter<AddressCode> provinceAdapter, districtAdapter, wardAdapter;
    private ArrayAdapter<Channel> channelAdapter;
    private ArrayAdapter<Frequency> frequencyAdapter;
    private ArrayAdapter<CustomerGroup> typeAdapter;
    private List<TypeOfShoots> lstTypeOfShoots;
    private TextView txtWarnChannel, txtWarnProvince, txtWarnDistrict, txtWarnWard, txtWarnType, txtWarnFrequency;
    private AddInterface addInterface;
    private DatePickerDialog.OnDateSetListener onDateSetListener;
    /**
     * The number of visit days the chosen frequency needs. In route mode, submit goes on only when
     * exactly this many day boxes are checked.
     */
    private int frequency = 0;
    public AppCompatSpinner spinnerTypeOfShot;
    /**
     * Filled by both getLocation overloads. Zero in both lat and lng means no fix yet, and
     * getLocation(Customer) will not start the save chain in that case.
     */
    public double lat = 0, lng = 0, accuracy = 0;
    /**
     * isget turns true just before the save chain starts, so later taps cannot start it again.
     * isDeleteImagePaper is set by the caller before deleteImage and tells the delete step which
     * list to remove from.
     */
    private boolean isget = false, isDeleteImagePaper = false;
    /**
     * Both lists are bound to their image adapters as the same list objects, so adding to them and
     * calling notifyDataSetChanged is enough. The UI keeps each list to five entries.
     */
    private List<Image> lstImageCust, lstImageDisplayPager;
    private Customer customer;
    /**
     * The last OM_Frequency row read for an edited customer. getListRoute takes each day's sort
     * number from it, or 0 when it is null.
     */
    private OM_Frequency frequencyItem;
    /**
     * typeOfShootPaper is the ID from the "GP" type-of-shoot query and marks paper images.
     * typeOfShootId follows the spinner and marks customer photos. storage is the image folder.
     * typeSendMail is "NT", "PK" or empty.
     */
    private String typeOfShootPaper, typeOfShootId, storage = "", typeSendMail = "";
    /**
     * Always seven RouteCheckbox entries in Mon to Sun order. putRouteFre reads indexes 0 to 6 in
     * that order, and the route adapter callback writes sort numbers by position.
     */
    private List<RouteCheckbox> listCheck;
    /**
     * 122 is a customer photo from the camera, 123 is a paper photo from the camera or the
     * gallery, and 124 is the system delete confirmation. Each value routes its result in
     * onRequestPermissionsResult and onActivityResult.
     */
    private final int REQUEST_CAMERA_123 = 123, REQUEST_CAMERA_122 = 122, REQUEST_DELETE_IMAGE = 124;
    /**
     * Remembered because, on API 30 and above, the removal happens later in onActivityResult after
     * the user confirms the system delete request.
     */
    private Image selectedDeleteImage;
    /**
     * Built in openCamera and handed to MainActivity. onActivityResult reads the photo path from
     * it and sets it back to null.
     */
    private Camera camera;
    /**
     * custCode is "KH_" plus Utils.getDayNBR() for a new customer, or the existing code when
     * editing. birthday holds the picked date as year-month-day, or "" when none.
     */
    private String custCode = "", birthday = "";
    private Unregistrar keyboardUnregistrar;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. The contract lets the picker return at most five images per launch.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia =
            registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(5), uris -> {
                // Callback is invoked after the user selects media items or closes the
                // photo picker.
                if (uris != null && !uris.isEmpty()) {
                    try {
                        // The loop also stops once the paper list holds five. For example, with
                        // three images already in the list and four picked, only the first two
                        // picked are added.
                        for (int i = 0; i < uris.size() && lstImageDisplayPager.size() < 5; i++) {
                            Uri uri = uris.get(i);
                            // Loads the full-size picked image. createDirectoryAndSaveFile then
                            // makes the scaled, stamped copy that is stored.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
                            // Images from one pick share the same timestamp, so the suffix i + 1
                            // keeps their names apart, for example ..._1.jpg and ..._2.jpg.
                            String image = "NC_" + user.getUserCode() + "_" + typeOfShootPaper + "_" + Utils.convertDateString(new Date()) + "_" + (i + 1) + ".jpg";
                            // true selects the paper quality of 20 in createDirectoryAndSaveFile.
                            createDirectoryAndSaveFile(bitmap, image, true);
                            // The path stored is the picker URI's path, not storage. The last
                            // argument is the list size before the add, so positions count from 0.
                            // "F" marks the image as not yet synced.
                            lstImageDisplayPager.add(new Image(typeOfShootPaper, "", image, uri.getPath(), Utils.getDay(), "F", lstImageDisplayPager.size()));
                        }
                        // If any image fails, the catch shows a toast instead of this refresh.
                        // Images added before the failure stay in the list.
                        loadImagePaper();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Lỗi khi chọn ảnh: " + e.getMessage(), MsgUtils.ToastLength.SHORT);
                    }
                }
            });

    /**
     * Creates the form for a new customer. customer stays null, so initView builds a fresh code
     * and onCreateView skips loading saved data.
     */
    public static AddNewCustomerDialogFragment newInstance(AddInterface addInterface) {

        Bundle args = new Bundle();
        AddNewCustomerDialogFragment fragment = new AddNewCustomerDialogFragment();
        fragment.setArguments(args);
        fragment.addInterface = addInterface;
        return fragment;
    }

    /**
     * Creates the form for updating an existing customer. A non-null customer keeps its code,
     * switches the title and button text, and loads its images, route and address.
     */
    public static AddNewCustomerDialogFragment newInstance(Customer customer, AddInterface addInterface) {

        Bundle args = new Bundle();
        AddNewCustomerDialogFragment fragment = new AddNewCustomerDialogFragment();
        fragment.setArguments(args);
        fragment.customer = customer;
        fragment.addInterface = addInterface;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is created, for the style to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog);
        // Without addInterface there is no one to report the result to, so the dialog closes at
        // once.
        if (addInterface == null) dismiss();
        // user is needed early: initView reads its city code, and image names and saved rows use
        // its user and company codes.
        user = SettingsMy.getActiveUser(getActivity());
        // Built here, before onCreateView, because initView attaches it to recyclerViewRoute. The
        // first callback object has empty bodies, and the lambda receives each typed sort number.
        adapterRoute = new CheckFrequencyRouteRecycleviewAdapter(getActivity(), new CheckboxFrequencyRouteInterface() {
            @Override
            public void onItemCheck(RouteCheckbox routeCheckbox) {

            }

            @Override
            public void onItemDis(RouteCheckbox routeCheckbox) {

            }
        }, (position, result) ->{
            // Stores the typed sort number for that day. An empty field becomes 0, and "3" becomes
            // 3. putRouteFre later writes these values as MonSort to SunSort.
            listCheck.get(position).setFre(result.equals("") ? 0 : Integer.parseInt(result));

        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Runs on every start, so the dialog always fills the screen, even after returning
                // from the camera.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation); //set the animation
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the keyboard listener registered in onCreateView on API 35 and above, so it does
        // not outlive the view whose padding it changes.
        if (keyboardUnregistrar != null) {
            keyboardUnregistrar.unregister();
            keyboardUnregistrar = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_new_customer, container, false);
        // Only on API 35 and above: while the keyboard is open, the form's bottom padding equals
        // the keyboard height, and it returns to 0 when the keyboard closes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View relativeAddCustomer = view.findViewById(R.id.relative_add_customer);
            keyboardUnregistrar = KeyboardVisibilityEvent.INSTANCE.registerEventListener(getActivity(), isOpen -> {
                if (isOpen) {
                    relativeAddCustomer.setPadding(0, 0, 0, Utils.getKeyboardHeight(getActivity()));
                } else {
                    relativeAddCustomer.setPadding(0, 0, 0, 0);
                }
            });
        }
        // initView must come first. It binds the views, opens the database and builds the adapters
        // that every later call here uses.
        initView(view);
        actionBar(view);
        eventAdd();
        getLocation();
        // Must run before loadImageFromDB, which sorts saved images into paper or customer lists
        // by comparing their Type with typeOfShootPaper.
        getTypeOfShootOfGP();
        getTypeOfShoot();
        eventTakePicture();
        // Edit mode overwrites the defaults that initView set, starting with provinceCode taken
        // from the user's city.
        if(customer != null) {
            loadImageFromDB();
            getOM_Frequency();
            provinceCode = customer.getProvinceCode();
            districtCode = customer.getDistrictCode();
            wardCode = customer.getWardCode();
            // getCity sets the province name and text. getDistrict and getWard fill the adapters
            // that getAddressDescr searches for the district and ward names.
            getCity(provinceCode);
            getDistrict(provinceCode);
            getWard(districtCode);
            districtName = getAddressDescr(districtAdapter, districtCode);
            wardName = getAddressDescr(wardAdapter, wardCode);
            refreshScreen(customer);
            channelCode = customer.getChannelCode();
            type = customer.getCustTypeCode();
            // Checking a radio button fires its listener from initView. rbtYes shows the paper
            // view. rbtNo hides it and clears lstImageDisplayPager, including any paper images
            // loaded above.
            if(customer.getFax().equalsIgnoreCase("1")) {
                isCheckPager = true;
                rbtYes.setChecked(true);
            } else {
                isCheckPager = false;
                rbtNo.setChecked(true);
            }
        }
        return view;
    }

    private void getTypeOfShoot() {
        List<TypeOfShoots> itemTypeShot= new ArrayList<>();
        try {
            database.beginTransaction();
            String queryTypeShot = getString(R.string.GetTypeOfShootCICO);
            queryTypeShot = queryTypeShot.replace("@Type","NC");
            Cursor cursorTypeShot = database.rawQuery(queryTypeShot, null);
            // Cursors here are walked by position, 0 to getCount() - 1. An empty result skips the
            // loop.
            for (int index = 0; index < cursorTypeShot.getCount(); index++) {
                cursorTypeShot.moveToPosition(index);
                String typeShotDescr = cursorTypeShot.getString(cursorTypeShot.getColumnIndexOrThrow("Descr"));
                String TypeCode = cursorTypeShot.getString(cursorTypeShot.getColumnIndexOrThrow("TypeCode"));
                String ID = cursorTypeShot.getString(cursorTypeShot.getColumnIndexOrThrow("ID"));
                itemTypeShot.add(new TypeOfShoots(typeShotDescr,TypeCode,ID));
            }
            database.setTransactionSuccessful();
            cursorTypeShot.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // The spinner gets its adapter only when at least one type was read. Otherwise it
            // stays empty and typeOfShootId stays null.
            if(itemTypeShot.size() > 0)
                setTypeOfShoot(itemTypeShot);
        }
    }

    /**
     * Runs the same query with "GP" and keeps only the last row's ID in typeOfShootPaper. With no
     * rows the field stays null, and equalsIgnoreCase(null) returns false in loadImageFromDB, so
     * every saved image then goes to the customer list.
     */
    private void getTypeOfShootOfGP() {
        try {
            database.beginTransaction();
            String queryTypeShot = getString(R.string.GetTypeOfShootCICO);
            queryTypeShot = queryTypeShot.replace("@Type","GP");
            Cursor cursorTypeShot = database.rawQuery(queryTypeShot, null);
            for (int index = 0; index < cursorTypeShot.getCount(); index++) {
                cursorTypeShot.moveToPosition(index);
                typeOfShootPaper = cursorTypeShot.getString(cursorTypeShot.getColumnIndexOrThrow("ID"));
            }
            database.setTransactionSuccessful();
            cursorTypeShot.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Keeps the rows in lstTypeOfShoots and shows them in spinnerTypeOfShot. The listener copies
     * the selected row's ID into typeOfShootId, which getImage puts into customer photo names.
     */
    private void setTypeOfShoot(List<TypeOfShoots> itemTypeShot) {
        lstTypeOfShoots.addAll(itemTypeShot);
        ArrayAdapter<TypeOfShoots> adapterTypeShot = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, itemTypeShot);
        spinnerTypeOfShot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                TypeOfShoots item = (TypeOfShoots) parent.getItemAtPosition(position);
                typeOfShootId = item.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        spinnerTypeOfShot.setAdapter(adapterTypeShot);
    }

    /**
     * Takes an early fix when the form opens. With neither location permission granted, it asks
     * for permissions under code 10 and leaves lat and lng at 0. onRequestPermissionsResult does
     * nothing for that code.
     */
    private void getLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.INTERNET,},
                    10
            );
            return;
        } else {
            GoogleService gps = new GoogleService(getActivity());
            gps.getLocation();
            lat = gps.getLatitude();
            lng = gps.getLongitude();
            accuracy = gps.getAccuracy();
        }
    }

    /**
     * Loads the customer's saved route rows by binding the customer code. Each row replaces
     * frequencyItem and rebuilds the day list, so the last row wins. A failure, such as a
     * non-numeric NumFre, ends in a toast.
     */
    private void getOM_Frequency() {
        try {
            database.beginTransactionNonExclusive();
            // String.format puts "?" into the resource's placeholder, so the customer code is
            // passed as a bound argument and not pasted into the SQL.
            String query = String.format(getResources().getString(R.string.GetOm_Frequency), "?");
            Cursor cursor = database.rawQuery(query, new String[]{customer.getCode()});
            for (int index = 0; index < cursor.getCount(); index++) {
                cursor.moveToPosition(index);
                frequencyItem = new OM_Frequency();
                frequencyItem.setVisitSort(cursor.getString(cursor.getColumnIndexOrThrow("VisitSort")));
                frequencyItem.setFrequency(cursor.getString(cursor.getColumnIndexOrThrow("Frequency")));
                // Day flags are stored as integers. Any nonzero value counts as checked, which
                // matches the 1 or 0 that putRouteFre writes from booleans.
                frequencyItem.setMonday(cursor.getInt(cursor.getColumnIndexOrThrow("Monday")) != 0);
                frequencyItem.setTuesday(cursor.getInt(cursor.getColumnIndexOrThrow("Tuesday")) != 0);
                frequencyItem.setWednesday(cursor.getInt(cursor.getColumnIndexOrThrow("Wednesday")) != 0);
                frequencyItem.setThursday(cursor.getInt(cursor.getColumnIndexOrThrow("Thursday")) != 0);
                frequencyItem.setFriday(cursor.getInt(cursor.getColumnIndexOrThrow("Friday")) != 0);
                frequencyItem.setSaturday(cursor.getInt(cursor.getColumnIndexOrThrow("Saturday")) != 0);
                frequencyItem.setSunday(cursor.getInt(cursor.getColumnIndexOrThrow("Sunday")) != 0);
                frequencyItem.setNumFre(cursor.getString(cursor.getColumnIndexOrThrow("NumFre")));
                frequencyItem.setMonSort(cursor.getString(cursor.getColumnIndexOrThrow("MonSort")));
                frequencyItem.setTueSort(cursor.getString(cursor.getColumnIndexOrThrow("TueSort")));
                frequencyItem.setWedSort(cursor.getString(cursor.getColumnIndexOrThrow("WedSort")));
                frequencyItem.setThuSort(cursor.getString(cursor.getColumnIndexOrThrow("ThuSort")));
                frequencyItem.setFriSort(cursor.getString(cursor.getColumnIndexOrThrow("FriSort")));
                frequencyItem.setSatSort(cursor.getString(cursor.getColumnIndexOrThrow("SatSort")));
                frequencyItem.setSunSort(cursor.getString(cursor.getColumnIndexOrThrow("SunSort")));

                // frequencyItem has to be assigned before this call, because getListRoute reads
                // the per-day sort numbers from it.
                setOM_Frequency(frequencyItem);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Rebuilds the seven day boxes for NumFre and checks them from the saved flags. It then
     * restores the visit sort, the frequency text, the code and the required count.
     * Integer.parseInt throws on a NumFre that is not a number, and the caller's catch handles it.
     */
    private void setOM_Frequency(OM_Frequency item) {
        getListRoute(Integer.parseInt(item.getNumFre()));
        visitSortInput.getEditText().setText(item.getVisitSort());
        // Each entry is matched by its code. Any code other than Mon to Sat takes the Sunday flag,
        // which with the seven fixed codes is only "Sun".
        for(int i = 0; i < listCheck.size(); i++) {
            if (listCheck.get(i).getCode().equalsIgnoreCase("Mon")) {
                listCheck.get(i).setCheck(item.isMonday());
            } else if (listCheck.get(i).getCode().equalsIgnoreCase("Tue")) {
                listCheck.get(i).setCheck(item.isTuesday());
            } else if (listCheck.get(i).getCode().equalsIgnoreCase("Wed")) {
                listCheck.get(i).setCheck(item.isWednesday());
            } else if (listCheck.get(i).getCode().equalsIgnoreCase("Thu")) {
                listCheck.get(i).setCheck(item.isThursday());
            } else if (listCheck.get(i).getCode().equalsIgnoreCase("Fri")) {
                listCheck.get(i).setCheck(item.isFriday());
            } else if (listCheck.get(i).getCode().equalsIgnoreCase("Sat")) {
                listCheck.get(i).setCheck(item.isSaturday());
            } else {
                listCheck.get(i).setCheck(item.isSunday());
            }
        }
        spinnerFrequency.setText(item.getFrequency());
        frequencyCode = item.getFrequency();
        frequency = Integer.parseInt(item.getNumFre());
        adapterRoute.notifyDataSetChanged();
    }

    /**
     * Replaces listCheck with a new list of seven unchecked days, each carrying the needed count
     * and its sort number. For a new customer frequencyItem is null, so every sort number starts
     * at 0.
     */
    private void getListRoute(int frequency) {
        listCheck = new ArrayList<>();
        // Empties the adapter before adding the new list, so the grid never shows two sets of day
        // boxes.
        adapterRoute.clear();
        adapterRoute.notifyDataSetChanged();
        listCheck.add(new RouteCheckbox("Mon","Thứ 2", false, frequency, frequencyItem != null ? Integer.parseInt(frequencyItem.getMonSort()) : 0));
        listCheck.add(new RouteCheckbox("Tue","Thứ 3", false, frequency, frequencyItem != null ? Integer.parseInt(frequencyItem.getTueSort()) : 0));
        listCheck.add(new RouteCheckbox("Wed","Thứ 4", false, frequency,frequencyItem != null ? Integer.parseInt(frequencyItem.getWedSort()) : 0));
        listCheck.add(new RouteCheckbox("Thu","Thứ 5", false, frequency,frequencyItem != null ? Integer.parseInt(frequencyItem.getThuSort()) : 0));
        listCheck.add(new RouteCheckbox("Fri","Thứ 6", false, frequency,frequencyItem != null ? Integer.parseInt(frequencyItem.getFriSort()) : 0));
        listCheck.add(new RouteCheckbox("Sat","Thứ 7", false, frequency,frequencyItem != null ? Integer.parseInt(frequencyItem.getSatSort()) : 0));
        listCheck.add(new RouteCheckbox("Sun","Chủ nhật", false, frequency,frequencyItem != null ? Integer.parseInt(frequencyItem.getSunSort()) : 0));

        adapterRoute.addItem(listCheck);
    }

    /**
     * Handles the save button. It builds a Customer from the form and validates it in route mode
     * or plain mode. It then requires GPS to be on and, in route mode, the exact number of checked
     * days. Only after that does it start the save chain through getLocation(Customer).
     */
    private void eventAdd() {
        btnAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Customer customer = getCustomerFromView();
                // Route mode uses the validator that asks for frequency and visit sort and drops
                // the tax code. The other branch asks for the tax code instead.
                if(Utils.IsAddRoute(getActivity())) {
                    if (isRequiredFieldsifHasRoute(customer.getCustTypeCode(), customer.getCustName(), customer.getStreet(), customer.getProvinceCode(), customer.getDistrictCode(), customer.getWardCode(), customer.getChannelCode(), frequencyCode, visitSortInput.getEditText().getText().toString(), customer.getPhone(), customer.getEmail(), customer.getUserRef())) {
                        if (!Utils.onOffGps(getActivity())) {
                            Utils.showDialogErrorGPS(getActivity());
                        } else{
                            // Counts the checked days. For example, with frequency 2, Mon and Thu
                            // checked gives 2 and saving goes on, while three checked days shows
                            // the "Chưa chọn thứ" warning.
                            int check = 0;
                            for(RouteCheckbox item : listCheck) {
                                if (item.isCheck())
                                    check++;
                            }
                            if(check == frequency) {
                                // Starts the delete-and-insert chain once a fix is available, then
                                // hides the soft keyboard if a view has focus.
                                getLocation(customer);
                                if (getActivity().getCurrentFocus() != null) {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    if (null != imm) {
                                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                                0);
                                    }
                                }
                            } else {
                                WarnDialog.newInstance("Lỗi", "Chưa chọn thứ", new PopupInterface() {
                                    @Override
                                    public void noOption() {

                                    }

                                    @Override
                                    public void yesOption() {

                                    }

                                    @Override
                                    public void successDialog() {

                                    }

                                    @Override
                                    public void warnDialog() {

                                    }
                                }).show(getFragmentManager(), "WarnDialog");
                            }
                        }
                    }
                } else {
                    if (isRequiredFields(customer.getCustTypeCode(), customer.getCustName(), customer.getStreet(), customer.getProvinceCode(), customer.getDistrictCode(), customer.getWardCode(), customer.getChannelCode(), customer.getTaxCode(), customer.getUserRef(), customer.getPhone(), customer.getEmail())) {
                        if (!Utils.onOffGps(getActivity())) {
                            Utils.showDialogErrorGPS(getActivity());
                        } else {
                            getLocation(customer);
                            if (getActivity().getCurrentFocus() != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                if (null != imm) {
                                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                            0);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the saved images for this customer, salesman and company. It sorts each row into the
     * paper list when its Type matches typeOfShootPaper and into the customer list otherwise.
     * Positions count from 1 here, while images taken in this form count from 0.
     */
    private void loadImageFromDB() {
        try {
            database.beginTransactionNonExclusive();
            String query = "SELECT * FROM CustomerImage WHERE CustomerCode = ? AND SalesmanCode = ? AND CpnyCode = ?";
            Cursor cursor = database.rawQuery(query, new String[]{customer.getCode(), user.getUserCode(), user.getCpnyCode()});
            for (int index = 0; index < cursor.getCount(); index++) {
                cursor.moveToPosition(index);
                String image = cursor.getString(cursor.getColumnIndexOrThrow("Image"));
                String type = cursor.getString(cursor.getColumnIndexOrThrow("Type"));
                String isSync = cursor.getString(cursor.getColumnIndexOrThrow("IsSync"));
                // Saved images are found in storage by file name alone. The stored IsSync value is
                // kept, so synced images ("T") cannot be deleted and are not written again to
                // NewCustomer_Pics.
                String pathImage = storage + "/" + image;
                if(type.equalsIgnoreCase(typeOfShootPaper)) {
                    lstImageDisplayPager.add(new Image(type, "", image, pathImage, "", isSync, (lstImageDisplayPager.size() + 1)));
                    // The first call creates the list's adapter and later calls only notify it, so
                    // calling it once per row is safe.
                    loadImagePaper();
                } else {
                    lstImageCust.add(new Image(type, "", image, pathImage, "", isSync, (lstImageCust.size() + 1)));
                    loadImageCust();
                }
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Takes the fix used for saving. Without location permission it asks under code 120 and
     * returns, and nothing reacts to that code. If no fix is available, or lat or lng is 0,
     * nothing happens and the user has to tap again. Otherwise isget is set and the chain starts
     * with detete.
     */
    private void getLocation(Customer customer) {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.INTERNET,},
                    120
            );
            return;
        } else {
            try {
                GoogleService gps = new GoogleService(getActivity());
                gps.getLocation();
                if (gps.isLocationAvailable) {
                    lat = gps.getLatitude();
                    lng = gps.getLongitude();
                    accuracy = gps.getAccuracy();
                    // isget is set before the chain runs, so a later tap never starts a second
                    // save.
                    if (!isget) {
                        if (lat != 0 && lng != 0) {
                            isget = true;
                            detete(customer);
                        }
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Removes the customer's Customer and NewCustomers rows. Both adding and updating are
     * therefore a delete followed by fresh inserts.
     */
    private void detete(Customer customer) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("Customer", "Code = ?", new String[]{customer.getCode()});
            database.delete("NewCustomers", "Code = ?", new String[]{customer.getCode()});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }  finally {
            database.endTransaction();
            // The next step runs from finally, so a failure here shows a toast and the chain still
            // goes on. The full chain is detete, deleteImageData, deleteOM_Frequency, putCustomer,
            // putImage when there are images, putRouteFre in route mode, saveCustomer,
            // saveCustomerPics and createSyncData.
            deleteImageData(customer);
        }
    }

    /**
     * Clears the customer's rows in CustomerImage and NewCustomer_Pics. putImage and
     * saveCustomerPics rebuild them from the two in-memory lists.
     */
    private void deleteImageData(Customer customer) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("CustomerImage", "CustomerCode = ?", new String[]{customer.getCode()});
            database.delete("NewCustomer_Pics", "CustCode = ?", new String[]{customer.getCode()});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }  finally {
            database.endTransaction();
            deleteOM_Frequency(customer);
        }
    }

    /**
     * Clears the customer's OM_Frequency rows so that putRouteFre can insert the current route.
     */
    private void deleteOM_Frequency(Customer customer) {
        long i = 0;
        try {
            database.beginTransactionNonExclusive();
            i = database.delete("OM_Frequency", "CustomerCode = ?", new String[]{customer.getCode()});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }  finally {
            database.endTransaction();
        }
        // delete returns a row count of 0 or more, and i stays 0 after an exception, so
        // putCustomer runs in every case.
        if(i >= 0)
            putCustomer(customer);
    }

    /**
     * Inserts the Customer row from the form, the current user and the fix, with Status "NW",
     * NationCode "VN" and IsSync "F". Addr1 and Village both come from villageInput, the composed
     * address.
     */
    private void putCustomer(Customer customer) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues cv = new ContentValues();
            cv.put("Code", customer.getCode());
            cv.put("CpnyCode", user.getCpnyCode());
            cv.put("UserRef", customer.getUserRef());
            cv.put("CustName", customer.getCustName());
            cv.put("CustTypeCode", customer.getCustTypeCode());
            cv.put("Phone", customer.getPhone());
            cv.put("Email", customer.getEmail());
            // The paper choice is stored as Fax. onCreateView reads it back as "1" to check rbtYes
            // when editing.
            cv.put("Fax", isCheckPager ? "1" : "0");
            cv.put("Addr1", villageInput.getEditText().getText().toString());
            cv.put("Addr2", "");
            cv.put("Status", "NW");
            cv.put("NationCode", "VN");
            cv.put("WardCode", customer.getWardCode());
            cv.put("DistrictCode", customer.getDistrictCode());
            cv.put("ProvinceCode", customer.getProvinceCode());
            cv.put("Village", customer.getVillage());
            cv.put("Street", customer.getStreet());
            cv.put("Note", customer.getNote());
            cv.put("Lat", lat);
            cv.put("lng", lng);
            cv.put("Channel", customer.getChannelCode());
            cv.put("Salesman", user.getUserCode());
            cv.put("IsSync", "F");
            database.insert("Customer", null, cv);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            // putImage writes both the customer and the paper images to CustomerImage, and it runs
            // only when there is at least one customer or paper image. With none, the chain goes
            // straight to the route step or to NewCustomers.
            if(lstImageCust.size() > 0 || lstImageDisplayPager.size() > 0)
                putImage(customer);
            else {
                if(Utils.IsAddRoute(getActivity()))
                    putRouteFre(customer);
                else
                    saveCustomer(customer);
            }
        }
    }

    /**
     * Inserts one OM_Frequency row. Its date range spans every SI_Cycle row, the day flags and
     * sort numbers come from listCheck indexes 0 to 6 (Mon to Sun), and the visit sort is the
     * typed text. saveCustomer runs from finally whether or not the insert worked.
     */
    private void putRouteFre(Customer item) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues cv = new ContentValues();
            cv.put("CustomerCode", item.getCode());
            cv.put("CpnyCode", user.getCpnyCode());
            cv.put("SalesmanCode", user.getUserCode());
            // getMin and getMax open their own transactions inside this one. SQLiteDatabase allows
            // nested transactions, and they commit only with the outermost one.
            cv.put("FromDate", getMin());
            cv.put("ToDate", getMax());
            cv.put("Frequency", frequencyCode);
            // Boolean values are stored as 1 or 0, which getOM_Frequency turns back into flags
            // with getInt != 0.
            cv.put("Monday", listCheck.get(0).isCheck());
            cv.put("Tuesday", listCheck.get(1).isCheck());
            cv.put("Wednesday", listCheck.get(2).isCheck());
            cv.put("Thursday", listCheck.get(3).isCheck());
            cv.put("Friday", listCheck.get(4).isCheck());
            cv.put("Saturday", listCheck.get(5).isCheck());
            cv.put("Sunday", listCheck.get(6).isCheck());
            cv.put("MonSort", listCheck.get(0).getFre());
            cv.put("TueSort", listCheck.get(1).getFre());
            cv.put("WedSort", listCheck.get(2).getFre());
            cv.put("ThuSort", listCheck.get(3).getFre());
            cv.put("FriSort", listCheck.get(4).getFre());
            cv.put("SatSort", listCheck.get(5).getFre());
            cv.put("SunSort", listCheck.get(6).getFre());
            cv.put("IsSync", "false");
            cv.put("VisitSort", visitSortInput.getEditText().getText().toString());
            database.insert("OM_Frequency", null, cv);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            saveCustomer(item);
        }
    }

    /**
     * An aggregate without GROUP BY returns one row. min is therefore the earliest FromDate, or
     * null when SI_Cycle is empty. It stays "" only when the query fails.
     */
    private String getMin() {
        String min = "";
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery("SELECT MIN(FromDate) as FromDate FROM SI_Cycle", null);
            for (int index = 0; index < cursor.getCount(); index++) {
                cursor.moveToPosition(index);
                min = cursor.getString(cursor.getColumnIndexOrThrow("FromDate"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }
        return  min;
    }

    /**
     * Same as getMin for the latest ToDate: null for an empty table, and "" only after an
     * exception.
     */
    private String getMax() {
        String max = "";
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery("SELECT MAX(ToDate) as ToDate FROM SI_Cycle", null);
            for (int index = 0; index < cursor.getCount(); index++) {
                cursor.moveToPosition(index);
                max = cursor.getString(cursor.getColumnIndexOrThrow("ToDate"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }
        return  max;
    }

    /**
     * Inserts one CustomerImage row per image in both lists, keeping each image's IsSync. Type is
     * the image's type ID: typeOfShootId for customer photos and typeOfShootPaper for paper
     * photos. loadImageFromDB uses that value to split them again.
     */
    private void putImage(Customer customer) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues cv = null;
            for(Image item : lstImageCust){
                cv = new ContentValues();
                cv.put("CustomerCode", customer.getCode());
                cv.put("CpnyCode", user.getCpnyCode());
                cv.put("SalesmanCode", user.getUserCode());
                cv.put("Image", item.getImageName());
                cv.put("Type", item.getId());
                cv.put("IsSync", item.getIsSync());
                database.insert("CustomerImage", null, cv);
            }
            for(Image item : lstImageDisplayPager){
                cv = new ContentValues();
                cv.put("CustomerCode", customer.getCode());
                cv.put("CpnyCode", user.getCpnyCode());
                cv.put("SalesmanCode", user.getUserCode());
                cv.put("Image", item.getImageName());
                cv.put("Type", item.getId());
                cv.put("IsSync", item.getIsSync());
                database.insert("CustomerImage", null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            // The next step follows whatever happened above: putRouteFre in route mode, otherwise
            // saveCustomer directly.
            if(Utils.IsAddRoute(getActivity()))
                putRouteFre(customer);
            else
                saveCustomer(customer);
        }
    }

    /**
     * Inserts the NewCustomers row with Status "N" and IsSync "F". Province, district, ward,
     * channel, send-mail type and birthday come from the fields, the location from the last fix,
     * and IsGPKD from the paper choice. saveCustomerPics always follows from finally.
     */
    private void saveCustomer(Customer customer) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues cv = new ContentValues();
            cv.put("CpnyCode", user.getCpnyCode());
            cv.put("Code", customer.getCode());
            cv.put("Name", Utils.removeSpecialCharacters(customer.getCustName()));
            cv.put("Phone", customer.getPhone());
            cv.put("Email", customer.getEmail());
            cv.put("Addr1", villageInput.getEditText().getText().toString());
            cv.put("Province", provinceCode);
            cv.put("District", districtCode);
            cv.put("Ward", wardCode);
            cv.put("HouseNo", customer.getStreet());
            cv.put("Lat", lat);
            cv.put("Lng", lng);
            cv.put("Accuracy", accuracy);
            cv.put("Salesman", user.getUserCode());
            cv.put("Type", customer.getCustTypeCode());
            cv.put("Level", "");
            cv.put("IsGPKD", (isCheckPager ? "1" : "0"));
            cv.put("Status", "N");
            cv.put("Note", customer.getNote());
            cv.put("Deputy", customer.getUserRef());
            cv.put("TaxCode", customer.getTaxCode());
            cv.put("Channel", channelCode);
            cv.put("TypeSendMail", typeSendMail);
            // Stored as year-month-day from the date picker, the value loaded for the customer, or
            // "" when none was chosen.
            cv.put("Birthday", birthday);
            cv.put("IsSync", "F");
            database.insert("NewCustomers", null, cv);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        }  finally {
            database.endTransaction();
            saveCustomerPics(customer.getCode(), lat, lng, accuracy);
        }
    }

    /**
     * Adds a NewCustomer_Pics row, with the one submit-time location, for each image in either
     * list whose IsSync is "F". Synced images loaded from the database are skipped.
     * deleteImageData removed this customer's earlier rows, so the result is exactly the current
     * unsynced images.
     */
    private void saveCustomerPics(String customerCode, double lat, double lng, double accuracy) {
        try {
            database.beginTransactionNonExclusive();
            for(int i = 0; i < lstImageCust.size(); i++) {
                Image image = lstImageCust.get(i);
                if(image.getIsSync().equalsIgnoreCase("F")) {
                    ContentValues cv = new ContentValues();
                    cv.put("CpnyCode", user.getCpnyCode());
                    cv.put("CustCode", customerCode);
                    // CaptureTime is the Utils.getDay() value kept when the photo was taken.
                    // Unsynced images loaded from the database have "" here.
                    cv.put("CaptureTime", image.getSessionTime());
                    cv.put("TypeOfShootID", image.getId());
                    cv.put("ImageName", image.getImageName());
                    cv.put("Lat", lat);
                    cv.put("Lng", lng);
                    cv.put("Accuracy", accuracy);
                    cv.put("Status", "AC");
                    cv.put("IsSync", "F");
                    cv.put("IsSyncImage", "F");
                    database.insert("NewCustomer_Pics", null, cv);
                }
            }
            for(int i = 0; i < lstImageDisplayPager.size(); i++) {
                Image image = lstImageDisplayPager.get(i);
                if(image.getIsSync().equalsIgnoreCase("F")) {
                    ContentValues cv = new ContentValues();
                    cv.put("CpnyCode", user.getCpnyCode());
                    cv.put("CustCode", customerCode);
                    cv.put("CaptureTime", image.getSessionTime());
                    cv.put("TypeOfShootID", image.getId());
                    cv.put("ImageName", image.getImageName());
                    cv.put("Lat", lat);
                    cv.put("Lng", lng);
                    cv.put("Accuracy", accuracy);
                    cv.put("Status", "AC");
                    cv.put("IsSync", "F");
                    cv.put("IsSyncImage", "F");
                    database.insert("NewCustomer_Pics", null, cv);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        }  finally {
            database.endTransaction();
            // The last step of the chain. It syncs or closes the dialog and reports back to
            // addInterface.
            createSyncData();
        }
    }

    /**
     * Sets up the toolbar: the back area, back icon and title are shown and the step view is
     * hidden. The title changes to the update text when a customer was passed in. Tapping back
     * closes the dialog without saving.
     */
    private void actionBar(View view) {
        toolbar = view.findViewById(R.id.toolbar1);
        LinearLayout layout = toolbar.findViewById(R.id.layout_back);
        layout.setVisibility(View.VISIBLE);
        TextView textView = toolbar.findViewById(R.id.txt_title);
        ImageView imageView = toolbar.findViewById(R.id.navigation_back);
        imageView.setVisibility(View.VISIBLE);
        View view1 = toolbar.findViewById(R.id.view_step);
        view1.setVisibility(View.INVISIBLE);
        textView.setText("Thêm Khách Hàng Mới");
        if(customer != null)
            textView.setText("Cập nhật Khách Hàng Mới");
        layout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
            }
        });
    }

    @OnClick(R.id.tv_editCust_province)
    void onTvProvinceOnclick() {
        // Opens the province chooser with "CT". A selection stores the code and name and clears
        // the district and ward, since they belong to the old province. It then sets the composed
        // address to street plus province.
        ChooseAddressFragment.newInstance("CT", "", (code) -> {
            provinceCode = code.getCode();
            provinceName = code.getDescr();

            tvProvince.setHint("");
            tvProvince.setText(code.getDescr());

            districtCode = "";
            districtName = "";

            tvDistrict.setHint("Quận/Huyện");
            tvDistrict.setText("");

            wardCode = "";
            wardName = "";

            tvWard.setHint("Phường/Xã");
            tvWard.setText("");

            if(code != null)
                txtWarnProvince.setVisibility(View.GONE);
            Utils.hideSoftKeyboard(getActivity(), emailInput, phoneInput);
            // For example, with street "12 A" and province "P", villageInput shows "12 A, P". The
            // district and ward pickers lengthen it as they are filled.
            villageInput.getEditText().setText(addressInput.getEditText().getText() + ", " + provinceName);
        }).show(getFragmentManager(), "ChooseAddressFragment");
    }

    @OnClick(R.id.tv_editCust_district)
    void onTvDistrictOnclick() {
        // A district can only be chosen inside a province, so an empty provinceCode shows a toast
        // and no chooser opens.
        if (!provinceCode.equalsIgnoreCase("")) {

            // Opens the district chooser ("DT") for the chosen province. A selection clears the
            // ward and recomposes the address as street, district, province.
            ChooseAddressFragment.newInstance("DT", provinceCode, (code) -> {
                districtCode = code.getCode();
                districtName = code.getDescr();

                tvDistrict.setHint("");
                tvDistrict.setText(code.getDescr());

                wardCode = "";
                wardName = "";

                tvWard.setHint("Phường/Xã");
                tvWard.setText("");

                if(code != null)
                    txtWarnDistrict.setVisibility(View.GONE);
                Utils.hideSoftKeyboard(getActivity(), emailInput, phoneInput);
                villageInput.getEditText().setText(addressInput.getEditText().getText() + ", " + districtName + ", " + provinceName);
            }).show(getFragmentManager(), "ChooseAddressFragment");

        } else {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chọn Tỉnh/Thành phố trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    @OnClick(R.id.tv_editCust_ward)
    void onTvWWardOnclick() {
        // A ward needs both a district and a province, so either code being empty shows a toast.
        if ((!districtCode.equalsIgnoreCase("")) && (!provinceCode.equalsIgnoreCase(""))) {

            // Opens the ward chooser ("WD") for the district and province. A selection gives the
            // full address street, ward, district, province, for example "12 A, W, D, P".
            ChooseAddressFragment.newInstance("WD", districtCode, provinceCode, (code) -> {
                wardCode = code.getCode();
                wardName = code.getDescr();

                tvWard.setHint("");
                tvWard.setText(code.getDescr());

                if(code != null)
                    txtWarnWard.setVisibility(View.GONE);

                Utils.hideSoftKeyboard(getActivity(), emailInput, phoneInput);
                villageInput.getEditText().setText(addressInput.getEditText().getText() + ", " + wardName + ", " + districtName + ", " + provinceName);
            }).show(getFragmentManager(), "ChooseAddressFragment");

        } else {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chọn Quận/Huyện trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    /**
     * Validates the form when no route is added. Every check runs, with none skipped, so all
     * errors show at once. It returns true only when all pass. Limits: tax code required and at
     * most 20 characters; phone required, at most 100; email optional, at most 100; deputy
     * required, at most 400; name required, at most 100; street required; ward, district,
     * province, channel and type chosen; send-mail type chosen.
     */
    private boolean isRequiredFields(String type, String name, String address, String provinceCode, String districtCode, String wardCode, String channelCode, String taxCode, String userRef, String phone, String email) {
        boolean consistent = true;
        boolean taxcod = true;
        boolean userrf = true;
        boolean phon = true;
        boolean ema = true;
        // An empty tax code and one of 21 or more characters are both rejected, each with its own
        // message. 20 characters passes.
        if (taxCode.equals("")) {
            taxInput.setErrorEnabled(true);
            taxInput.setError(getResources().getString(R.string.Required_field));
            taxcod = false;
        } else {
            if (taxCode.length() <= 20) {
                taxInput.setErrorEnabled(false);
                taxcod = true;
            } else {
                taxInput.setErrorEnabled(true);
                taxInput.setError("MST không được vượt quá 20 kí tự");
                taxcod = false;
            }
        }
        if (phone.equals("")) {
            phoneInput.setErrorEnabled(true);
            phoneInput.setError(getResources().getString(R.string.Required_field));
            phon = false;
        } else {
            if (phone.length() <= 100) {
                phoneInput.setErrorEnabled(false);
                phon = true;
            } else {
                phoneInput.setErrorEnabled(true);
                phoneInput.setError("SDT không được vượt quá 100 kí tự");
                phon = false;
            }
        }
        // Email may be empty. Only its length is checked, and 100 characters still pass.
        if (email.length() <= 100) {
            emailInput.setErrorEnabled(false);
            ema = true;
        } else {
            emailInput.setErrorEnabled(true);
            emailInput.setError("Email không được vượt quá 100 kí tự");
            ema = false;
        }
        if (userRef.equals("")) {
            deputyInput.setErrorEnabled(true);
            deputyInput.setError(getResources().getString(R.string.Required_field));
            userrf = false;
        } else {
            if (userRef.length() <= 400) {
                deputyInput.setErrorEnabled(false);
                userrf = true;
            } else {
                deputyInput.setErrorEnabled(true);
                deputyInput.setError("Tên người đại diện không vượt quá 400 kí tự");
                userrf = false;
            }
        }
        boolean cusName = true;
        if (name.equals("")) {
            nameCustInput.setErrorEnabled(true);
            nameCustInput.setError(getResources().getString(R.string.Required_field));
            cusName = false;
        } else {
            if (name.length() <= 100) {
                nameCustInput.setErrorEnabled(false);
                cusName = true;
            } else {
                nameCustInput.setErrorEnabled(true);
                nameCustInput.setError("Tên cửa hàng không được vượt quá 100 kí tự. Vui lòng nhập đầy đủ trong ghi chú.");
                cusName = false;
            }
        }

        boolean adrs = true;
        if (!address.equals("")) {
            addressInput.setErrorEnabled(false);
            adrs = true;
        } else {
            addressInput.setErrorEnabled(true);
            addressInput.setError(getResources().getString(R.string.Required_field));
            adrs = false;
        }
        boolean warWard = true;
        // Address, channel and group codes show a warning text instead of a field error, because
        // they are chosen with pickers and spinners, not typed.
        if (wardCode == null || wardCode.equals("")) {
            txtWarnWard.setVisibility(View.VISIBLE);
            warWard = false;
        } else {
            txtWarnWard.setVisibility(View.GONE);
            warWard = true;
        }
        boolean warDis = true;
        if (districtCode == null || districtCode.equals("")) {
            txtWarnDistrict.setVisibility(View.VISIBLE);
            warDis = false;
        } else {
            txtWarnDistrict.setVisibility(View.GONE);
            warDis = true;
        }
        boolean warPr = true;
        if (provinceCode == null || provinceCode.equals("")) {
            txtWarnProvince.setVisibility(View.VISIBLE);
            warPr = false;
        } else {
            txtWarnProvince.setVisibility(View.GONE);
            warPr = true;
        }
        boolean warCal = true;
        if (channelCode == null || channelCode.equals("")) {
            txtWarnChannel.setVisibility(View.VISIBLE);
            warCal = false;
        } else {
            txtWarnChannel.setVisibility(View.GONE);
            warCal = true;
        }
        boolean warTp = true;
        if (type == null || type.equals("")) {
            txtWarnType.setVisibility(View.VISIBLE);
            warTp = false;
        } else {
            txtWarnType.setVisibility(View.GONE);
            warTp = true;
        }

        // A missing send-mail choice opens a warning dialog, in addition to failing the check.
        boolean sendTypeMail = true;
        if (typeSendMail.equalsIgnoreCase("")) {
            sendTypeMail = false;
            WarnDialog.newInstance("Thông báo", "Vui lòng chọn loại cửa hàng (Nhà thuốc/phòng mạch)", new PopupInterface() {
                @Override
                public void noOption() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        }

        // One failed check is enough to return false, and eventAdd then does not save.
        if (!taxcod || !userrf || !warTp || !cusName || !adrs || !warWard || !warDis || !warPr || !warCal || !phon || !ema || !sendTypeMail)
            consistent = false;
        return consistent;
    }

    /**
     * Validates the form when a route is added. It differs from isRequiredFields in three ways:
     * the name may have up to 200 characters, there is no tax check, and the visit sort and
     * frequency code are required. The arguments also come in a different order, with deputy last.
     */
    private boolean isRequiredFieldsifHasRoute(String type, String name, String address, String provinceCode, String districtCode, String wardCode, String channelCode, String frequencyCode, String visitSort, String phone, String email, String deputy) {
        boolean consistent = true;
        boolean fre = true;
        boolean vst = true;
        boolean phon = true;
        boolean ema = true;
        boolean dep = true;
        boolean cusName = true;
        if (name.equals("")) {
            nameCustInput.setErrorEnabled(true);
            nameCustInput.setError(getResources().getString(R.string.Required_field));
            cusName = false;
        } else {
            if (name.length() <= 200) {
                nameCustInput.setErrorEnabled(false);
                cusName = true;
            } else {
                nameCustInput.setErrorEnabled(true);
                nameCustInput.setError("Tên cửa hàng không được vượt quá 200 kí tự. Vui lòng nhập đầy đủ trong ghi chú.");
                cusName = false;
            }
        }
        if (phone.equals("")) {
            phoneInput.setErrorEnabled(true);
            phoneInput.setError(getResources().getString(R.string.Required_field));
            phon = false;
        } else {
            if (phone.length() <= 100) {
                phoneInput.setErrorEnabled(false);
                phon = true;
            } else {
                phoneInput.setErrorEnabled(true);
                phoneInput.setError("SDT không được vượt quá 100 kí tự");
                phon = false;
            }
        }
        if (email.length() <= 100) {
            emailInput.setErrorEnabled(false);
            ema = true;
        } else {
            emailInput.setErrorEnabled(true);
            emailInput.setError("Email không được vượt quá 100 kí tự");
            ema = false;
        }
        if (deputy.equals("")) {
            deputyInput.setErrorEnabled(true);
            deputyInput.setError(getResources().getString(R.string.Required_field));
            dep = false;
        } else {
            if (deputy.length() <= 400) {
                deputyInput.setErrorEnabled(false);
                dep = true;
            } else {
                deputyInput.setErrorEnabled(true);
                deputyInput.setError("Tên người đại diện không vượt quá 400 kí tự");
                dep = false;
            }
        }
        boolean adrs = true;
        if (!address.equals("")) {
            addressInput.setErrorEnabled(false);
            adrs = true;
        } else {
            addressInput.setErrorEnabled(true);
            addressInput.setError(getResources().getString(R.string.Required_field));
            adrs = false;
        }
        // The visit sort only has to be non-empty. Its content is stored as typed in
        // OM_Frequency.VisitSort.
        if (!visitSort.equals("")) {
            visitSortInput.setErrorEnabled(false);
            vst = true;
        } else {
            visitSortInput.setErrorEnabled(true);
            visitSortInput.setError(getResources().getString(R.string.Required_field));
            vst = false;
        }
        boolean warWard = true;
        if (wardCode == null || wardCode.equals("")) {
            txtWarnWard.setVisibility(View.VISIBLE);
            warWard = false;
        } else {
            txtWarnWard.setVisibility(View.GONE);
            warWard = true;
        }
        boolean warDis = true;
        if (districtCode == null || districtCode.equals("")) {
            txtWarnDistrict.setVisibility(View.VISIBLE);
            warDis = false;
        } else {
            txtWarnDistrict.setVisibility(View.GONE);
            warDis = true;
        }
        boolean warPr = true;
        if (provinceCode == null || provinceCode.equals("")) {
            txtWarnProvince.setVisibility(View.VISIBLE);
            warPr = false;
        } else {
            txtWarnProvince.setVisibility(View.GONE);
            warPr = true;
        }
        boolean warCal = true;
        if (channelCode == null || channelCode.equals("")) {
            txtWarnChannel.setVisibility(View.VISIBLE);
            warCal = false;
        } else {
            txtWarnChannel.setVisibility(View.GONE);
            warCal = true;
        }
        boolean warFrq = true;
        // frequencyCode is set by the frequency spinner or loaded by setOM_Frequency. While it is
        // empty, the day count check in eventAdd is not reached.
        if (frequencyCode == null || frequencyCode.equals("")) {
            txtWarnFrequency.setVisibility(View.VISIBLE);
            warFrq = false;
        } else {
            txtWarnFrequency.setVisibility(View.GONE);
            warFrq = true;
        }
        boolean warTp = true;
        if (type == null || type.equals("")) {
            txtWarnType.setVisibility(View.VISIBLE);
            warTp = false;
        } else {
            txtWarnType.setVisibility(View.GONE);
            warTp = true;
        }
        boolean sendTypeMail = true;
        if (typeSendMail.equalsIgnoreCase("")) {
            sendTypeMail = false;
            WarnDialog.newInstance("Thông báo", "Vui lòng chọn loại cửa hàng (Nhà thuốc/phòng mạch)", new PopupInterface() {
                @Override
                public void noOption() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        }
        if (!phon || !warTp || !cusName || !adrs || !warWard || !warDis || !warPr || !warCal || !warFrq || !vst || !ema || !dep || !sendTypeMail)
            consistent = false;
        return consistent;
    }

    /**
     * Builds a Customer from the form and the chosen codes for validation and saving. The name
     * passes through Utils.removeSpecialCharacters. The note is kept as is when it is exactly
     * "dir=", and is converted to HTML otherwise.
     */
    private Customer getCustomerFromView() {
        Customer customer = new Customer();
        // Html.toHtml keeps the note's formatting. refreshScreen reverses it with Html.fromHtml
        // when the customer is edited.
        String note = noteInput.getEditText().getText().toString().equalsIgnoreCase("dir=") ?
                noteInput.getEditText().getText().toString() :
                Html.toHtml(noteInput.getEditText().getText());
        // custCode was fixed in initView, so a new customer and a re-saved one keep the same code
        // in every table the chain writes.
        customer.setCode(custCode);
        customer.setCustName(Utils.removeSpecialCharacters(Utils.getTextFromInputLayout(nameCustInput)));
        customer.setPhone(Utils.getTextFromInputLayout(phoneInput));
        customer.setProvinceCode(provinceCode);
        customer.setDistrictCode(districtCode);
        customer.setWardCode(wardCode);
        customer.setStreet(Utils.getTextFromInputLayout(addressInput));
        customer.setNote(note);
        customer.setEmail(Utils.getTextFromInputLayout(emailInput));
        customer.setChannelCode(channelCode);
        customer.setCustTypeCode(type);
        // Village is the disabled composed-address field, not a typed one.
        customer.setVillage(Utils.getTextFromInputLayout(villageInput));
        customer.setUserRef(Utils.getTextFromInputLayout(deputyInput));
        customer.setTaxCode(Utils.getTextFromInputLayout(taxInput));

        return customer;
    }

    private void initView(View view) {
        // Has to come first, because the bound views are used below: recycleviewImagePaper, the
        // radio buttons and tvProvince, which getCity writes.
        ButterKnife.bind(this, view);
        viewAdd = view.findViewById(R.id.view_add);
        spinnerTypeOfShot = view.findViewById(R.id.spinner_imageCust);
        viewAddRoute = view.findViewById(R.id.view_add_route);
        visitSortInput = view.findViewById(R.id.visit_sort_input);
        spinnerFrequency = view.findViewById(R.id.spinner_frequency);
        txtWarnFrequency = view.findViewById(R.id.txt_warn_frequency);
        recyclerViewRoute = view.findViewById(R.id.recycleview_route);
        // Seven columns give one row of seven day boxes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),7);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewRoute.setLayoutManager(gridLayoutManager);
        recyclerViewRoute.setItemAnimator(new DefaultItemAnimator());
        recyclerViewRoute.setHasFixedSize(true);
        recyclerViewRoute.setAdapter(adapterRoute);

        // Above API 33 the form gets 45 dp of extra bottom padding. For example, with a density of
        // 2.0 that is 90 pixels.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            int paddingLeft = viewAdd.getPaddingLeft();
            int paddingTop = viewAdd.getPaddingTop();
            int paddingRight = viewAdd.getPaddingRight();
            int padding45dpInPixels = (int) (45 * getResources().getDisplayMetrics().density);

            viewAdd.setPadding(paddingLeft, paddingTop, paddingRight, padding45dpInPixels);
        }

        // The route section is shown only when Utils.IsAddRoute is true. The same check picks the
        // validator and whether putRouteFre runs.
        if(Utils.IsAddRoute(getActivity()))
            viewAddRoute.setVisibility(View.VISIBLE);
        else
            viewAddRoute.setVisibility(View.GONE);
        btnAdd = view.findViewById(R.id.btn_add);
        if(customer == null) {
            // A new customer gets a fresh code from Utils.getDayNBR(). An edited customer keeps
            // its own, so the save chain replaces its rows.
            custCode = "KH_" + Utils.getDayNBR();
            btnAdd.setText("Thêm");
        } else {
            custCode = customer.getCode();
            btnAdd.setText("Cập nhật");
        }

        // The lists are created before any loader or callback adds to them. The pickers and
        // loadImageFromDB depend on that.
        listCheck = new ArrayList<>();
        lstImageCust = new ArrayList<>();
        lstImageDisplayPager = new ArrayList<>();
        lstTypeOfShoots = new ArrayList<>();
        imgChooseImageCust = view.findViewById(R.id.img_view);
        recyclerViewImageCust = view.findViewById(R.id.recycleview_image);
        recyclerViewImageCust.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewImageCust.setLayoutManager(layoutManager);
        recyclerViewImageCust.setItemAnimator(new DefaultItemAnimator());
        recyclerViewImageCust.setHasFixedSize(true);
        recycleviewImagePaper.setHasFixedSize(false);
        LinearLayoutManager layoutManagerImagePaper = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManagerImagePaper.setAutoMeasureEnabled(true);
        recycleviewImagePaper.setLayoutManager(layoutManagerImagePaper);
        recycleviewImagePaper.setItemAnimator(new DefaultItemAnimator());

        // Opened here, before the first query at getCity, and used by every database step in this
        // class.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        txtWarnType = view.findViewById(R.id.txt_warn_type);
        txtWarnChannel = view.findViewById(R.id.txt_warn_channel);
        txtWarnProvince = view.findViewById(R.id.txt_warn_province);
        txtWarnDistrict = view.findViewById(R.id.txt_warn_district);
        txtWarnWard = view.findViewById(R.id.txt_warn_ward);
        nameCustInput = view.findViewById(R.id.name_cust_input);
        phoneInput = view.findViewById(R.id.phone_input);
        emailInput = view.findViewById(R.id.email_input);
        addressInput = view.findViewById(R.id.address_input);
        noteInput = view.findViewById(R.id.note_input);
        villageInput = view.findViewById(R.id.village_input);
        // Disabled so the composed address can only be changed through the street field and the
        // address pickers.
        villageInput.setEnabled(false);
        spinnerChannel = view.findViewById(R.id.spinner_channel);
        spinnerType = view.findViewById(R.id.spinner_type);
        // The province defaults to the user's city so that districts can be listed at once.
        // getCity looks up its name, which is shown and used in the composed address.
        provinceCode = user.getCityCode();
        // getCity runs before the adapters below are created, because it writes only provinceName
        // and tvProvince, not an adapter.
        getCity(user.getCityCode());
        storage = Utils.getFolderImages();
        provinceAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, new ArrayList());
        districtAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, new ArrayList());
        wardAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, new ArrayList());
        channelAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, new ArrayList());
        typeAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, new ArrayList());
        frequencyAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, new ArrayList());
        spinnerChannel.setAdapter(channelAdapter);
        spinnerType.setAdapter(typeAdapter);
        spinnerFrequency.setAdapter(frequencyAdapter);
        // The spinners report taps through item click listeners. Each stores the chosen row's
        // code, which validation checks and the insert steps write.
        spinnerChannel.setOnItemClickListener((adapterView, view1, i, l) -> {
            Channel item = (Channel) adapterView.getItemAtPosition(i);
            channelCode = item.getCode();
        });
        // Choosing a frequency rebuilds the day boxes for its count. For example, a frequency with
        // count 2 gives seven unchecked boxes, and saving then requires exactly two checked.
        spinnerFrequency.setOnItemClickListener((adapterView, view1, i, l) -> {
            frequencyCode = ((Frequency) adapterView.getItemAtPosition(i)).getCode();
            getListRoute(((Frequency) adapterView.getItemAtPosition(i)).getFrequency());
            frequency = ((Frequency) adapterView.getItemAtPosition(i)).getFrequency();
        });

        spinnerType.setOnItemClickListener((adapterView, view1, i, l) -> {
            CustomerGroup item = (CustomerGroup) adapterView.getItemAtPosition(i);
            type = item.getCode();
        });

        // Yes shows the paper photo area.
        rbtYes.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b) {
                isCheckPager = true;
                hideViewImagePager(true);
            }
        });

        // No hides the paper photo area and clears the paper images taken so far.
        rbtNo.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b) {
                isCheckPager = false;
                hideViewImagePager(false);
                deleteImageWhenSetNotPager();
            }
        });

        // The two send-mail choices store "NT" or "PK". Validation only checks that one was
        // chosen.
        rbtYesSend.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b) {
                typeSendMail = "NT";
            }
        });

        rbtNoSend.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b) {
                typeSendMail = "PK";
            }
        });
        addressInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only non-empty street text recomposes the address. Clearing the street leaves
                // the last composed value in place.
                if (charSequence.length() != 0) {
                    villageInput.getEditText().setText(addressInput.getEditText().getText() + ", " + wardName + ", " + districtName + ", " + provinceName);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // DatePickerDialog months count from 0, so 1 is added. Month and day are padded to two
        // digits: month index 2 becomes "03" and day 5 becomes "05". The label shows
        // day-month-year and birthday keeps year-month-day.
        onDateSetListener = (view1, year, month, dayOfMonth) -> {
            month = month + 1;
            String daym, monthm;
            if (month < 10)
                monthm = "0" + month;
            else
                monthm = String.valueOf(month);
            if (dayOfMonth < 10)
                daym = "0" + dayOfMonth;
            else
                daym = String.valueOf(dayOfMonth);
            tvBirthday.setText(daym + "-" + monthm + "-" + year);
            birthday = year + "-" + monthm + "-" + daym;
        };
        // Fills the lookup adapters. getDistrict lists the districts of the default province, so a
        // district can be picked without first choosing a province.
        getCity();
        getChannel();
        getType();
        getFrequency();
        getDistrict(provinceCode);
    }

    /**
     * Fills frequencyAdapter with code, description and the number of visit days. The frequency
     * spinner's listener uses that number for the day boxes.
     */
    private void getFrequency() {
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.GetFrequency), null);
            for (int index = 0; index < cursor.getCount(); index++) {
                cursor.moveToPosition(index);
                Frequency item = new Frequency();
                item.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                item.setDescr(cursor.getString(cursor.getColumnIndexOrThrow("Descr")));
                item.setFrequency(cursor.getInt(cursor.getColumnIndexOrThrow("Frequency")));
                frequencyAdapter.add(item);
            }
            frequencyAdapter.notifyDataSetChanged();
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("Channel", e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Both add buttons allow five photos: size above 4 is refused with a toast. The customer
     * button asks for code 122 (camera only) and the paper button for 123 (gallery or camera).
     */
    private void eventTakePicture() {
        imgChooseImageCust.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (lstImageCust.size() > 4) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tối đa chụp 5 tấm", MsgUtils.ToastLength.SHORT);
                } else {
                    requestPermission(REQUEST_CAMERA_122);
                }
            }
        });

        imgPager.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (lstImageDisplayPager.size() > 4) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tối đa chụp 5 tấm", MsgUtils.ToastLength.SHORT);
                } else {
                    requestPermission(REQUEST_CAMERA_123);
                }
            }
        });
    }

    /**
     * Collects every missing permission: camera and both location permissions, plus storage read
     * and write up to API 32. If none are missing it goes straight to takepicture. Otherwise it
     * asks, and onRequestPermissionsResult goes on with the same code.
     */
    private void requestPermission(int codePermission) {
        List<String> listPermission = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            listPermission.add(Manifest.permission.CAMERA);

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            listPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            listPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                listPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                listPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermission.isEmpty()) {
            String[] newPermission = listPermission.toArray(new String[0]);
            requestPermissions(newPermission, codePermission);
        } else
            takepicture(codePermission);
    }

    /**
     * The grant results are not read. The check below looks at the current camera permission
     * instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request codes go on to takepicture. takepicture opens the camera for
        // REQUEST_CAMERA_122, which needs the camera permission, and shows the gallery-or-camera
        // choice for REQUEST_CAMERA_123, whose camera answer needs it too.
        if (requestCode == REQUEST_CAMERA_123 || (requestCode == REQUEST_CAMERA_122
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED))
            takepicture(requestCode);
    }

    /**
     * Code 122 opens the camera for a customer photo. Any other code asks whether to use pictures
     * from the phone: yes opens the photo picker, and no opens the camera only when camera
     * permission is granted, doing nothing otherwise.
     */
    private void takepicture(int codePermission) {
        if(codePermission == REQUEST_CAMERA_122) {
            openCamera(REQUEST_CAMERA_122);
        } else {
            YesNoDialog.newInstance("Thông báo", "Bạn có muốn sử dụng hình ảnh trên điện thoại không?", new PopupInterface() {
                @Override
                public void noOption() {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        openCamera(codePermission);
                }

                @Override
                public void yesOption() {
                    pickMultipleMedia.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType(ImageOnly.INSTANCE)
                            .build());
                }

                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {

                }
            }, "Có", "Không").show(getFragmentManager(), "WarnDialog");
        }
    }

    /**
     * Builds the camera helper with the request code, so onActivityResult can tell customer and
     * paper photos apart. It is kept in this.camera and also given to MainActivity. If the build
     * throws, the stack trace is printed and the current camera value is passed on.
     */
    private void openCamera(int codePermission) {
        try {
            camera = new Camera.Builder()
                    .resetToCorrectOrientation(true)
                    .setTakePhotoRequestCode(codePermission)
                    .setDirectory("pics")
                    .setName("_" + Utils.convertDateString(new Date()))
                    .setImageFormat("jpg")
                    .build(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainActivity mainActivity = ((MainActivity) getActivity());
        mainActivity.setCamera(camera);
    }

    /**
     * Fills the customer group spinner. Validation requires one to be chosen, so type is never
     * empty on save.
     */
    private void getType() {
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.GetCustomerGroup), null);
            for (int index = 0; index < cursor.getCount(); index++) {
                cursor.moveToPosition(index);
                CustomerGroup customer = new CustomerGroup();
                customer.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                customer.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("Description")));
                customer.setType(cursor.getString(cursor.getColumnIndexOrThrow("Type")));
                customer.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("Status")));
                typeAdapter.add(customer);
            }
            typeAdapter.notifyDataSetChanged();
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("Channel", e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Fills the channel spinner and preselects the row with code "GT" when present. channelCode is
     * then already set and the channel check passes without a choice.
     */
    private void getChannel() {
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.GetChannel), null);
            for (int index = 0; index < cursor.getCount(); index++) {
                cursor.moveToPosition(index);
                Channel customer = new Channel();
                customer.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                customer.setDescr(cursor.getString(cursor.getColumnIndexOrThrow("Descr")));
                if (customer.getCode().equalsIgnoreCase("GT")) {
                    channelCode = customer.getCode();
                    spinnerChannel.setText(customer.getDescr());
                }
                channelAdapter.add(customer);
            }
            channelAdapter.notifyDataSetChanged();
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("Channel", e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Copies the edited customer into the form, decoding the HTML note with the compact mode on
     * API 24 and above. It reformats the birthday for the label and restores the send-mail choice.
     */
    private void refreshScreen(Customer customer) {
        Utils.setTextToInputLayout(nameCustInput, customer.getCustName());
        Utils.setTextToInputLayout(phoneInput, customer.getPhone());
        if (customer.getNote() != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                noteInput.getEditText().setText(Html.fromHtml(customer.getNote(), Html.FROM_HTML_MODE_COMPACT));
            else
                noteInput.getEditText().setText(Html.fromHtml(customer.getNote()));
        }
        Utils.setTextToInputLayout(addressInput, customer.getStreet());
        Utils.setTextToInputLayout(villageInput, customer.getVillage());
        Utils.setTextToInputLayout(emailInput, customer.getEmail());
        Utils.setTextToInputLayout(taxInput, customer.getTaxCode());
        Utils.setTextToInputLayout(deputyInput, customer.getUserRef());
        spinnerChannel.setText(customer.getChannel());
        spinnerType.setText(customer.getDescription());
        birthday = customer.getBirthday();
        // The stored value is year-month-day. Here index 2 (the day) is padded as yearm and index
        // 0 (the year) goes last, so parts Y, 3 and 5 show as "05-03-Y", the same day-month-year
        // layout the date picker writes.
        if(!birthday.equalsIgnoreCase("")){
            String[] string = birthday.split("-");
            int year = Integer.parseInt(string[2]);
            int month = Integer.parseInt(string[1]);
            int date = Integer.parseInt(string[0]);
            String monthm, yearm;
            if (month < 10)
                monthm = "0" + month;
            else
                monthm = String.valueOf(month);
            if (year < 10)
                yearm = "0" + year;
            else
                yearm = String.valueOf(year);
            tvBirthday.setText(yearm + "-" + monthm + "-" + date);
        }
        typeSendMail = customer.getTypeSendMail();
        // Empty leaves both send-mail buttons clear. "NT" checks yes. Any other value checks no,
        // whose listener then rewrites typeSendMail as "PK".
        if(typeSendMail.equalsIgnoreCase("")) {}
        else if(typeSendMail.equalsIgnoreCase("NT"))
            rbtYesSend.setChecked(true);
        else
            rbtNoSend.setChecked(true);
    }

    /**
     * Empties and refills the ward list for one district, binding the code as a query argument.
     * onCreateView uses it so that getAddressDescr can find the saved ward's name.
     */
    private void getWard(String districtCode) {
        wardAdapter.clear();
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetWard), "?"), new String[]{districtCode});
            for (int index = 0; index < cursor.getCount(); index++) {
                cursor.moveToPosition(index);
                AddressCode customer = new AddressCode();
                customer.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                customer.setDescr(cursor.getString(cursor.getColumnIndexOrThrow("Descr")));
                wardAdapter.add(customer);
            }
            wardAdapter.notifyDataSetChanged();
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("Channel", e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Empties and refills the district list for one province in the same way as getWard.
     */
    private void getDistrict(String cityCode) {
        districtAdapter.clear();
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetDistrict), "?"), new String[]{cityCode});
            for (int index = 0; index < cursor.getCount(); index++) {
                cursor.moveToPosition(index);
                AddressCode customer = new AddressCode();
                customer.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                customer.setDescr(cursor.getString(cursor.getColumnIndexOrThrow("Descr")));
                districtAdapter.add(customer);
            }
            districtAdapter.notifyDataSetChanged();
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("Channel", e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Fills provinceAdapter with every province. Unlike the district and ward loaders, it does not
     * clear the adapter first.
     */
    private void getCity() {
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.GetProvince), null);
            for (int index = 0; index < cursor.getCount(); index++) {
                cursor.moveToPosition(index);
                AddressCode customer = new AddressCode();
                customer.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                customer.setDescr(cursor.getString(cursor.getColumnIndexOrThrow("Descr")));
                provinceAdapter.add(customer);
            }
            provinceAdapter.notifyDataSetChanged();
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("Channel", e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Looks up one province by code and shows its name. With no matching row, provinceName and
     * tvProvince keep their old values.
     */
    private void getCity(String provinceCode) {
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetProvinceFromCode), "?"), new String[]{provinceCode});
            for (int index = 0; index < cursor.getCount(); index++) {
                cursor.moveToPosition(index);
                AddressCode customer = new AddressCode();
                customer.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                customer.setDescr(cursor.getString(cursor.getColumnIndexOrThrow("Descr")));
                provinceName = customer.getDescr();
                tvProvince.setText(provinceName);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("Channel", e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Finds a name by a case-insensitive code match in an adapter filled earlier. It returns ""
     * when the code is null or not listed.
     */
    private String getAddressDescr(ArrayAdapter<AddressCode> adapter, String code) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (code != null && code.equalsIgnoreCase(adapter.getItem(i).getCode()))
                return adapter.getItem(i).getDescr();
        }
        return "";
    }

    private void hideViewImagePager(boolean isVisible) {
        if(isVisible)
            viewImagePaper.setVisibility(View.VISIBLE);
        else
            viewImagePaper.setVisibility(View.GONE);
    }

    /**
     * The list is always cleared. The adapter exists only after the first paper image has been
     * shown, so it is cleared only when it is not null.
     */
    private void deleteImageWhenSetNotPager() {
        lstImageDisplayPager.clear();
        if(adapterPager != null) {
            adapterPager.clear();
            adapterPager.notifyDataSetChanged();
        }
    }

    /**
     * Another way to add a paper photo. It needs GPS on and stops at four images (size above 3),
     * while the imgPager button allows five.
     */
    @OnClick(R.id.view_paper)
    void eventViewPager() {
        if (!Utils.onOffGps(getActivity())) {
            WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {

                @Override
                public void noOption() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        } else {
            if (lstImageDisplayPager.size() > 3) {
                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tối đa chụp 4 tấm", MsgUtils.ToastLength.SHORT);
            } else {
                requestPermission(REQUEST_CAMERA_123);
            }
        }
    }

    /**
     * Handles camera results for codes 122 and 123 and the delete confirmation for code 124. Any
     * exception, including a RuntimeException from the save, is logged to the Log table as
     * CaptureImage and shown in a warning dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case REQUEST_CAMERA_122:
                case REQUEST_CAMERA_123:
                    if (resultCode == Activity.RESULT_OK) {
                        if (camera != null) {
                            String photoPath = camera.getCameraBitmapPath();
                            if (photoPath != null && !photoPath.isEmpty()) {
                                // When storage is full, the photo is not processed. The temporary
                                // file is kept, and camera is still cleared below.
                                if(!Utils.IsThereStorageSpace()) {
                                    WarnDialog.newInstance("Thất bại", "Bộ nhớ lưu trữ đã hết, Vui lòng xóa nhưng tập tin không cần thiết để tiếp tục chụp hình.", new PopupInterface() {
                                        @Override
                                        public void noOption() {

                                        }

                                        @Override
                                        public void yesOption() {

                                        }

                                        @Override
                                        public void successDialog() {

                                        }

                                        @Override
                                        public void warnDialog() {

                                        }
                                    }).show(getFragmentManager(), "WarnDialog");
                                }
                                else {
                                    // Gives the stored file its final name and writes a resized,
                                    // stamped copy: quality 40 for customer photos and 20 for
                                    // paper photos. The full-size bitmap is freed and the camera's
                                    // own file is deleted.
                                    String image = getImage(requestCode, photoPath);
                                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath, new BitmapFactory.Options());
                                    createDirectoryAndSaveFile(bitmap, image, requestCode == REQUEST_CAMERA_122 ? false : true);
                                    bitmap.recycle();
                                    File file = new File(photoPath);
                                    if (file.exists())
                                        file.delete();

                                    if (requestCode == REQUEST_CAMERA_122) {
                                        // Camera images record storage as their path and the
                                        // capture time from Utils.getDay(). Their positions count
                                        // from 0.
                                        lstImageCust.add(new Image(typeOfShootId, "", image, storage, Utils.getDay(), "F", lstImageCust.size()));
                                        loadImageCust();
                                    } else {
                                        lstImageDisplayPager.add(new Image(typeOfShootPaper, "", image, storage, Utils.getDay(), "F", lstImageDisplayPager.size()));
                                        loadImagePaper();
                                    }
                                }
                            }
                            // Cleared after each OK result so a later result cannot reuse this
                            // camera's path.
                            camera = null;
                        }
                    }
                    break;
                case REQUEST_DELETE_IMAGE:
                    // RESULT_OK means the user confirmed the system delete request made in
                    // createDeleteRequest. isDeleteImagePaper picks the list, and
                    // selectedDeleteImage is the image chosen before the request.
                    if(resultCode == Activity.RESULT_OK)
                        if(isDeleteImagePaper)
                            deleteImagePaper(selectedDeleteImage);
                        else
                            deleteImageCust(selectedDeleteImage);
                    break;
            }
        } catch (Exception e) {
            // The log row is written in its own transaction. If the write fails, the toast in the
            // inner catch shows and the warning dialog below still appears.
            try {
                database.beginTransactionNonExclusive();
                ContentValues cv = new ContentValues();
                cv.put("CustCode", customer.getCode());
                cv.put("LogType", "CaptureImage");
                cv.put("Descr", (e.getMessage()));
                cv.put("LogTime", Utils.getDay());
                cv.put("IMEINbr", "1");
                cv.put("IsSync", "T");
                cv.put("IsSyncLog", "T");
                database.insert("Log", null,cv);
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }  finally {
                database.endTransaction();
            }
            WarnDialog.newInstance("Thất bại", "Bộ nhớ ram không đủ, vui lòng giải phóng bộ nhớ hoặc khởi động lại điện thoại để tiếp tục chụp hình " + e.getMessage(), new PopupInterface() {
                @Override
                public void noOption() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        }

    }

    /**
     * Creates the customer photo adapter on first use, bound to lstImageCust. Both a direct delete
     * and a delete from the full-screen view clear isDeleteImagePaper before deleteImage. Later
     * calls only refresh, and hide the add button once five photos are held.
     */
    private void loadImageCust() {
        if(adapterCust == null) {
            adapterCust = new ImageRecycleviewAdapter(getActivity(), lstImageCust, database, new ImageInterface() {
                @Override
                public void onImageSelected(Image item) {
                    FullImageDialog.newInstance(item, new ImageInterface() {
                        @Override
                        public void onImageSelected(Image item) {

                        }

                        @Override
                        public void onImageDelete(Image item) {
                            isDeleteImagePaper = false;
                            deleteImage(item);
                        }
                    }).show(getFragmentManager(), "FullImageDialog");
                }

                @Override
                public void onImageDelete(Image item) {
                    isDeleteImagePaper = false;
                    deleteImage(item);
                }
            });
            recyclerViewImageCust.setAdapter(adapterCust);
        }
        else {
            adapterCust.notifyDataSetChanged();
            if(lstImageCust.size() == 5)
                imgChooseImageCust.setVisibility(View.GONE);
        }
    }

    /**
     * Synced images ("T") are refused. Otherwise the image is removed from the list and the add
     * button shows again below five.
     */
    private void deleteImageCust(Image item) {
        if(item.getIsSync().equalsIgnoreCase("T"))
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
        else {
            lstImageCust.remove(item);
            adapterCust.notifyDataSetChanged();
            if (lstImageCust.size() < 5)
                imgChooseImageCust.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the paper photo adapter on first use, the same way as loadImageCust, with
     * isDeleteImagePaper set true for its deletes.
     */
    private void loadImagePaper() {
        if(adapterPager == null) {
            adapterPager = new ImageRecycleviewAdapter(getActivity(), lstImageDisplayPager, database, new ImageInterface() {
                @Override
                public void onImageSelected(Image item) {
                    FullImageDialog.newInstance(item, new ImageInterface() {
                        @Override
                        public void onImageSelected(Image item) {

                        }

                        @Override
                        public void onImageDelete(Image item) {
                            isDeleteImagePaper = true;
                            deleteImage(item);
                        }
                    }).show(getFragmentManager(), "FullImageDialog");
                }

                @Override
                public void onImageDelete(Image item) {
                    isDeleteImagePaper = true;
                    deleteImage(item);
                }
            });
            recycleviewImagePaper.setAdapter(adapterPager);
        }
        else {
            adapterPager.notifyDataSetChanged();
            if(lstImageDisplayPager.size() == 5)
                imgPager.setVisibility(View.GONE);
        }
    }

    /**
     * Synced images are refused. Otherwise the image is removed and the paper add button shows
     * again below five.
     */
    private void deleteImagePaper(Image item) {
        if(item.getIsSync().equalsIgnoreCase("T"))
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
        else {
            lstImageDisplayPager.remove(item);
            adapterPager.notifyDataSetChanged();
            if (lstImageDisplayPager.size() < 5)
                imgPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds "NC_<user>_<type>_<day><ext>", taking the extension from the last "." of the camera
     * path: "/x/p.jpg" gives ".jpg". The type is typeOfShootId for code 122 and typeOfShootPaper
     * otherwise. A path without "." makes substring throw, which onActivityResult catches.
     */
    private String getImage(int requestCode, String photoPath) {
        String day = Utils.getDayNBR();
        String format = photoPath.substring(photoPath.lastIndexOf("."));
        if(requestCode == REQUEST_CAMERA_122) {
            return "NC_" + user.getUserCode() + "_" + typeOfShootId + "_" + day.concat(format);
        }
        return "NC_" + user.getUserCode() + "_" + typeOfShootPaper + "_" + day.concat(format);
    }

    /**
     * Reverse geocodes the point into one address and returns three parts on separate lines: a
     * timestamp from Utils.getDayNotFormat(), "lat,lng" with 7 decimals, and the address lines. An
     * empty result or a failure leaves the address part "". String.format uses the default locale,
     * which decides the decimal separator.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                // An empty list makes get(0) throw. The catch turns that into an empty address, as
                // for any other failure.
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                Log.w("odayne", strReturnedAddress.toString());
            } else {
                Log.w("odayne", "No Address returned!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.w("odayne", "Canont get Address!");
        }
        return Utils.getDayNotFormat() + "\n" + (String.format("%.7f", LATITUDE) + "," + String.format("%.7f", LONGITUDE)) + "\n" + strAdd;
    }

    /**
     * Stamps the address text from getCompleteAddressString in white, 20 px, in the bottom-right
     * corner. The layout width is the text's measured width.
     */
    private void drawText(Bitmap photo) {
        Canvas canvas1 = new Canvas(photo);
        String address = getCompleteAddressString(lat, lng);
        TextPaint textPaint1 = new TextPaint();
        textPaint1.setColor(Color.WHITE);
        textPaint1.setAntiAlias(true);
        textPaint1.setTextSize(20);
        int textWidth1 = (int) textPaint1.measureText(address);
        StaticLayout staticLayout1 = new StaticLayout(address, textPaint1, textWidth1,
                Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 0.0f, false);
        // Moves the origin so the text ends 10 px from the right edge and its top sits at the
        // bitmap height minus the layout height plus 10. For example, on 644 x 483 with text 300
        // px wide and 60 px tall, the origin is (334, 433).
        canvas1.translate(canvas1.getWidth() - textWidth1 - 10, canvas1.getHeight() - staticLayout1.getHeight() + 10);
        staticLayout1.draw(canvas1);

        Paint paintBackground2 = new Paint();
        paintBackground2.setColor(Color.YELLOW);
        paintBackground2.setStyle(Paint.Style.FILL);
        canvas1.drawRect(0, staticLayout1.getHeight(), 0, 0, paintBackground2);
    }

    /**
     * Scales the shorter side down to 644 px, keeping the aspect ratio, stamps the copy with
     * drawText and saves it as JPEG under nameImage in storage. IO errors are rethrown as
     * RuntimeException.
     */
    private void createDirectoryAndSaveFile(Bitmap bitmap, String nameImage, boolean isPager) {
        float originalWidth = bitmap.getWidth();
        float originalHeight = bitmap.getHeight();
        float aspectRatio = originalWidth / originalHeight;

        float maxWidth = 644;
        float maxHeight = 644;
        // Portrait 3000 x 4000 becomes 644 x 859, since 644 / 0.75 = 858.67 rounds to 859.
        // Landscape 4000 x 3000 becomes 859 x 644. Square images take the else branch, so 1000 x
        // 1000 becomes 644 x 644. Images already under 644 on the short side keep their size.
        if (originalWidth < originalHeight) {
            if (originalWidth > maxWidth) {
                originalWidth = maxWidth;
                originalHeight = Math.round(originalWidth / aspectRatio);
            }
        } else {
            if (originalHeight > maxHeight) {
                originalHeight = maxHeight;
                originalWidth = Math.round(originalHeight * aspectRatio);
            }
        }

        // The bitmap is copied as mutable ARGB_8888 because Canvas can only draw on a mutable
        // bitmap. The caller's bitmap is left unchanged and can be recycled afterwards.
        Bitmap photo = Bitmap.createScaledBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), Math.round(originalWidth), Math.round(originalHeight), true);
        drawText(photo);

        try {
            OutputStream imageOutStream;
            // From API 29 the image is inserted through MediaStore with storage as its relative
            // path. Before that it is written as a file in storage, creating the folder if needed
            // and replacing a file with the same name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContext().getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, nameImage);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, storage);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                imageOutStream = resolver.openOutputStream(Objects.requireNonNull(uri));
                photo.compress(Bitmap.CompressFormat.JPEG, isPager ? 20 : 40, imageOutStream);
                Objects.requireNonNull(imageOutStream).close();
            } else {
                File folder = new File(storage);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File imagePath = new File(folder, nameImage);
                if (imagePath.exists()) {
                    imagePath.delete();
                }

                imageOutStream = new FileOutputStream(imagePath);
                photo.compress(Bitmap.CompressFormat.JPEG, isPager ? 20 : 40, imageOutStream);
                imageOutStream.flush();
                imageOutStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Synced images are refused with a toast. Otherwise the file is deleted through
     * createDeleteRequest. On API 29 and below it is removed from its list at once; on API 30 and
     * above the removal waits for the code 124 result in onActivityResult.
     */
    private void deleteImage(Image item) {
        selectedDeleteImage = item;
        if(item.getIsSync().equalsIgnoreCase("T")) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
            return;
        }
        if(createDeleteRequest(item.getImageName(), getContext())) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if(isDeleteImagePaper) {
                    deleteImagePaper(item);
                } else {
                    deleteImageCust(item);
                }
            }
        }
    }

    /**
     * On API 30 and above this asks the user, through the system's MediaStore delete request, to
     * delete every URI that ImageUtils finds for the name. It returns false only when that request
     * cannot be sent. Below API 30 it deletes storage/fileName directly and returns true whatever
     * delete returns.
     */
    public boolean createDeleteRequest(String fileName, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            List lstUri = new ArrayList<Uri>();
            lstUri.addAll(ImageUtils.getListUriFromFile(fileName, context));
            PendingIntent intent = MediaStore.createDeleteRequest(context.getContentResolver(), lstUri);
            try {
                startIntentSenderForResult(intent.getIntentSender(),
                        REQUEST_DELETE_IMAGE, new Intent(), 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                return false;
            }
        } else {
            File file = new File(storage + "/" + fileName);
            file.delete();
        }
        return true;
    }

    /**
     * With network, it shows the sync dialog. Success and failure both close this dialog and
     * report "Success". Without network it closes and reports at once, so the caller always gets
     * "Success" when the chain ends.
     */
    private void createSyncData() {
        if(Utils.checkNetwork(getActivity())) {
            ProgressSyncDialog.newInstance(false, "3", new SyncInterface() {
                @Override
                public void onSyncSuccess() {
                    dismiss();
                    addInterface.onSuccesful("Success");
                }

                @Override
                public void onSyncFail() {
                    dismiss();
                    addInterface.onSuccesful("Success");
                }
            }).show(getFragmentManager(), "ProgressSyncDialog");
        }
        else {
            dismiss();
            addInterface.onSuccesful("Success");
        }
    }
    /**
     * Opens the date picker at today, or at the stored birthday when there is one. The month index
     * is lowered by 1 because DatePickerDialog counts months from 0.
     */
    @OnClick(R.id.tv_addCust_Birthday)
    void ontvBirthdayClick() {
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);
        if(!birthday.equalsIgnoreCase("")) {
            // Stored birthday is year-month-day
            String[] string = birthday.split("-");
            y = Integer.parseInt(string[0]);
            m = Integer.parseInt(string[1]) - 1;
            d = Integer.parseInt(string[2]);
        }
        DatePickerDialog searchDateDialog = new DatePickerDialog(getActivity(),
                R.style.MyDialogTheme, onDateSetListener, y, m, d);
        searchDateDialog.show();
    }
}
