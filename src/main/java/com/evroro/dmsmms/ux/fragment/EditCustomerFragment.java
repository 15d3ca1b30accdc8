/*
 * Lets the user edit an existing customer: the form is filled from rows in the local SQLite
 * database, changed through text fields, address pickers, spinners, radio buttons and photos, and
 * written back to local tables before a sync is started. onCreateView sets everything up through
 * initView and then a series of loaders that read lookup tables, the customer row and its image
 * rows into fields and lists. Saving runs as a chain of steps, each started from the previous
 * step's finally block: validation, GPS checks, deletion of the pending rows for this customer
 * code, insertion of new customer and picture rows, then sync or return. Photos come from the
 * camera or the photo picker and come back through onActivityResult or the picker callback.
 * Deletions need a system confirmation on newer Android versions, so the chosen image is held in a
 * field until that result arrives.
 */
package com.evroro.dmsmms.ux.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.evroro.dmsmms.entities.Channel;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.CustomerType;
import com.evroro.dmsmms.entities.Image;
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
import com.evroro.dmsmms.ux.dialog.YesNoDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class EditCustomerFragment extends Fragment
{
    /**
     * Request code for the app-details settings screen. moveToSetting starts it on the Activity,
     * not this fragment, so the result goes to the activity.
     */
    public static final int REQUEST_SETTING = 125;
    /**
     * Permission request code for the general photo flow; onRequestPermissionsResult answers it by
     * opening the camera with REQUEST_CAMERA_122.
     */
    private final int REQUEST_PER_120 = 120;
    /**
     * Permission request code for the paper photo flow; its result leads to
     * takePicture(REQUEST_CAMERA_123), which asks whether to pick from the gallery or use the
     * camera.
     */
    private final int REQUEST_PER_121 = 121;
    /**
     * Camera request code for general photos. It is also passed to getImageTypeofShoots, which
     * only rebuilds the list for this value.
     */
    private final int REQUEST_CAMERA_122 = 122;
    /**
     * Camera request code for paper photos. onActivityResult adds these to lstImageDisplayPager
     * and names them with typeOfShootPaper.
     */
    private final int REQUEST_CAMERA_123 = 123;
    /**
     * Result code of the MediaStore delete confirmation started in createDeleteRequest.
     */
    private final int REQUEST_DELETE_IMAGE = 124;
    /**
     * Mirrors the yes/no radio pair and is written to the IsGPKD column as "1" or "0".
     */
    private boolean isCheckPager = false;
    /**
     * Chooses which list a deletion removes from. It must be set before deleteImage runs, because
     * the REQUEST_DELETE_IMAGE result reads it later.
     */
    private boolean isDeleteImagePaper = false;
    /**
     * Opened in initView. Each loader and each save step wraps its work in its own transaction on
     * this handle.
     */
    private SQLiteDatabase database;
    /**
     * Only its code is read here. It is the key for the queries and deletes and the prefix of
     * every new image name.
     */
    private Customer customer;
    /**
     * Last spinner index. Both spinner listeners write to it, so it holds whichever spinner
     * changed last.
     */
    public int position;
    /**
     * The three code fields are saved to the Province, District and Ward columns. The matching
     * name fields make up the saved address text, and choosing a province or district clears the
     * levels below it.
     */
    private String provinceCode = "";
    private String districtCode = "";
    private String wardCode = "";
    private String provinceName = "";
    private String districtName = "";
    private String wardName = "";
    /**
     * Customer type code saved as Type; set by setInfo and by the type spinner.
     */
    private String typeId = "";
    /**
     * Channel code saved as Channel; set by setInfo and overwritten by the channel spinner.
     */
    private String channelCode = "";
    /**
     * "NT" or "PK", set by the two send radios. It stays empty until one is checked, and
     * isRequiredField blocks saving while it is empty.
     */
    private String typeSendMail = "";

    /**
     * A value of zero means no fix. checkLocation refuses to save while lat or lng is exactly 0.0,
     * and the same values are stamped on saved images.
     */
    private double lat = 0.0;
    private double lng = 0.0;
    private double accuracy = 0.0;
    /**
     * Image folder from Utils.getFolderImages, set in initView. Loaded and new image paths are
     * built under it.
     */
    private String storage = "";
    /**
     * Active user, read in onCreate. It supplies CpnyCode, Salesman and the user part of image
     * names.
     */
    private User user;
    /**
     * Stored as year-month-day, the form written to the Birthday column; tvBirthday shows it as
     * day-month-year.
     */
    private String birthday = "";
    /**
     * ID of the "GP" shoot type. Image rows whose type matches it are treated as paper images. It
     * stays null when the lookup returns no row, and equalsIgnoreCase(null) is false, so every
     * image then goes to the general list.
     */
    private String typeOfShootPaper;

    /**
     * Horizontal list of general photos, backed by lstImageDisplay through adapter.
     */
    @BindView(R.id.recycleview_editCust_image)
    public RecyclerView recyclerViewImage;

    /**
     * Horizontal list of paper photos, backed by lstImageDisplayPager through adapterPager.
     */
    @BindView(R.id.recycleview_editCust_image_paper)
    public RecyclerView recycleviewImagePaper;

    /**
     * Add-photo button for general photos; checkEmpty hides it at exactly four photos.
     */
    @BindView(R.id.img_editCust_view)
    public ImageView imgChooseImage;

    /**
     * Paper add button; loadImagePaper hides it at five items and deleteImagePaper shows it again.
     */
    @BindView(R.id.imgview_editCust_paper)
    public ImageView imgPager;

    @BindView(R.id.spinner_editCust_type)
    public AppCompatSpinner spinnerType;

    @BindView(R.id.spinner_editCust_channel)
    public AppCompatSpinner spinnerChannel;

    /**
     * Not bound by ButterKnife; initView looks it up by id.
     */
    public AppCompatSpinner spinnerImage;

    @BindView(R.id.et_editCust_name)
    public TextInputLayout nameInput;

    @BindView(R.id.et_editCust_deputy)
    public TextInputLayout deputyInput;

    @BindView(R.id.et_editCust_phone)
    public TextInputLayout phoneInput;

    @BindView(R.id.et_editCust_email)
    public TextInputLayout emailInput;

    @BindView(R.id.et_editCust_address_input)
    public TextInputLayout adressInput;

    @BindView(R.id.et_editCust_AddrNumber_input)
    public TextInputLayout addrNumberInput;

    /**
     * Plain EditText whose content is read as HTML in setInfo and written back as HTML in
     * saveCustomer.
     */
    @BindView(R.id.et_editCust_note)
    public EditText noteInput;

    /**
     * Tapping opens the province picker; the label shows the chosen name or keeps its hint.
     */
    @BindView(R.id.tv_editCust_province)
    public TextView tvProvince;

    /**
     * Shown by isRequiredField when no province code is set; hidden again once a province is
     * chosen.
     */
    @BindView(R.id.txt_editCust_warn_province)
    public TextView txtWarnProvince;

    /**
     * Hidden when a district is chosen.
     */
    @BindView(R.id.txt_editCust_warn_district)
    public TextView txtWarnDistrict;

    /**
     * Hidden when a ward is chosen.
     */
    @BindView(R.id.txt_editCust_warn_ward)
    public TextView txtWarnWard;

    @BindView(R.id.tv_editCust_district)
    public TextView tvDistrict;

    @BindView(R.id.tv_editCust_ward)
    public TextView tvWard;

    @BindView(R.id.et_editCust_taxCode)
    public TextInputLayout taxCodeInput;

    /**
     * Checking it sets isCheckPager to false, hides the paper section and empties the paper list.
     */
    @BindView(R.id.rbt_editCust_no)
    public RadioButton rbtNo;

    /**
     * Checking it sets isCheckPager to true and shows the paper section.
     */
    @BindView(R.id.rbt_editCust_yes)
    public RadioButton rbtYes;

    /**
     * Container of the paper photo controls, toggled by hideViewImagePager.
     */
    @BindView(R.id.view_editCust_imagePaper)
    public View viewImagePaper;

    /**
     * Checking it sets typeSendMail to "NT".
     */
    @BindView(R.id.rbt_yesSend)
    public RadioButton rbtYesSend;

    /**
     * Checking it sets typeSendMail to "PK".
     */
    @BindView(R.id.rbt_noSend)
    public RadioButton rbtNoSend;

    @BindView(R.id.tv_editCust_Birthday)
    public TextView tvBirthday;

    @BindView(R.id.btn_editCust_save)
    public Button btnSave;

    /**
     * General photos to be saved. lstImageDisplay is rebuilt from this list, so additions go here
     * first.
     */
    private List<Image> lstImageInfo;
    /**
     * Backing list of the general adapter; getImageTypeofShoots refills it as a copy of
     * lstImageInfo.
     */
    private List<Image> lstImageDisplay;
    /**
     * Paper photos; this single list is both displayed and saved.
     */
    private List<Image> lstImageDisplayPager;
    /**
     * Set by openCamera and read in onActivityResult, which sets it back to null after a
     * successful capture.
     */
    private Camera camera;
    /**
     * Holds the image between starting a MediaStore delete request and receiving its result.
     */
    private Image selectedDeleteImage;
    private ImageRecycleviewAdapter adapter;
    private ImageRecycleviewAdapter adapterPager;
    /**
     * Built in initView and given to the DatePickerDialog opened from the birthday label.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener;
    /**
     * The row read by loadCustomerInfo; setInfo copies it into the fields and views.
     */
    private Customer customerEditInfo;

    /**
     * The framework recreates fragments through this constructor, so the data travels in the
     * arguments built by newInstance.
     */
    public EditCustomerFragment()
    {
        // Required empty public constructor
    }

    /**
     * The customer is kept in the field and, as JSON, in the Bundle, from which an instance
     * recreated by the framework reads it back.
     */
    public static EditCustomerFragment newInstance(Customer customer)
    {
        EditCustomerFragment fragment = new EditCustomerFragment();
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        fragment.customer = customer;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // After recreation the customer field is null because only the arguments survive, so the
        // JSON copy is parsed back here. The options menu is enabled so onPrepareOptionsMenu can
        // hide items.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (customer == null && getArguments() != null)
        {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
        }
        user = SettingsMy.getActiveUser(getActivity());
    }

    /**
     * The casts assume the host is MainActivity. Its toolbar is switched to a titled,
     * back-navigable form and the bottom bar is hidden while this screen shows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_customer, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Cập nhật thông tin");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // initView must come first: it binds the views, creates the image lists, opens the
        // database and reads the storage folder, which all later steps use.
        initView(view);
        // Must run before loadImageCustomerInfo, because typeOfShootPaper decides which list each
        // loaded image joins.
        getTypeOfShootOfGP();
        // getTypeOfCust runs before loadCustomerInfo sets typeId, so its preselect loop compares
        // against the empty string. getChannel runs after, so channelCode already holds the stored
        // code when that spinner is preselected.
        getTypeOfCust();
        loadCustomerInfo();
        loadImageCustomerInfo();
        // Takes an early fix. When location permissions are missing it only requests them, leaving
        // lat and lng at zero until checkLocation.
        getLocation();
        getChannel();

        return view;
    }

    /**
     * Formats the query string resource with the customer code. Each cursor row overwrites the
     * same object, so the last row wins and an empty result leaves every field unset. setInfo then
     * runs in finally even if the query threw.
     */
    private void loadCustomerInfo()
    {
        customerEditInfo = new Customer();
        try
        {
            // Each read holds its own transaction; endTransaction in finally closes it on every
            // path.
            database.beginTransaction();
            String query = String.format(getString(R.string.GetCustomerInfoForEdit), customer.getCode());
            Cursor c = database.rawQuery(query, null);
            // Walks the cursor by absolute position; the column names must match the query
            // resource or getColumnIndexOrThrow throws and the catch shows a toast.
            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                customerEditInfo.setCustName(c.getString(c.getColumnIndexOrThrow("Name")));
                customerEditInfo.setUserRef(c.getString(c.getColumnIndexOrThrow("Deputy")));
                customerEditInfo.setPhone(c.getString(c.getColumnIndexOrThrow("Phone")));
                customerEditInfo.setEmail(c.getString(c.getColumnIndexOrThrow("Email")));
                customerEditInfo.setTaxCode(c.getString(c.getColumnIndexOrThrow("TaxCode")));
                customerEditInfo.setProvince(c.getString(c.getColumnIndexOrThrow("ProvinceDescr")));
                customerEditInfo.setDistrict(c.getString(c.getColumnIndexOrThrow("DistrictDescr")));
                customerEditInfo.setWard(c.getString(c.getColumnIndexOrThrow("WardDescr")));
                customerEditInfo.setStreet(c.getString(c.getColumnIndexOrThrow("AddrNumber")));
                customerEditInfo.setAddr1(c.getString(c.getColumnIndexOrThrow("Addr")));
                customerEditInfo.setType(c.getString(c.getColumnIndexOrThrow("CustTypeDescr")));
                customerEditInfo.setChannel(c.getString(c.getColumnIndexOrThrow("ChannelDescr")));
                customerEditInfo.setNo(c.getString(c.getColumnIndexOrThrow("Note")));
                customerEditInfo.setProvinceCode(c.getString(c.getColumnIndexOrThrow("Province")));
                customerEditInfo.setWardCode(c.getString(c.getColumnIndexOrThrow("Ward")));
                customerEditInfo.setDistrictCode(c.getString(c.getColumnIndexOrThrow("District")));
                customerEditInfo.setCustTypeCode(c.getString(c.getColumnIndexOrThrow("Type")));
                customerEditInfo.setChannelCode(c.getString(c.getColumnIndexOrThrow("Channel")));
                customerEditInfo.setIsGPKD(c.getString(c.getColumnIndexOrThrow("IsGPKD")));
                customerEditInfo.setBirthday(c.getString(c.getColumnIndexOrThrow("Birthday")));
                customerEditInfo.setTypeSendMail(c.getString(c.getColumnIndexOrThrow("TypeSendMail")));

            }

            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e)
        {
            // Errors are reported as a long toast and not rethrown, so the screen keeps loading
            // with whatever was read.
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally
        {
            database.endTransaction();
            setInfo();
        }
    }

    /**
     * Builds each Image with a path of storage plus "/" plus ImageName. Rows whose TypeOfShootID
     * equals typeOfShootPaper, ignoring case, go to the paper list; the rest go to both general
     * lists. The finally block then builds both adapters whether or not the read succeeded.
     */
    private void loadImageCustomerInfo()
    {
        try
        {
            database.beginTransaction();
            String query = String.format(getString(R.string.GetCustomerImageInfo), customer.getCode());
            Cursor c = database.rawQuery(query, null);
            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                Image image = new Image(c.getString(c.getColumnIndexOrThrow("TypeOfShootID")),
                        c.getString(c.getColumnIndexOrThrow("ImageName")),
                        storage + "/" + c.getString(c.getColumnIndexOrThrow("ImageName")),
                        c.getString(c.getColumnIndexOrThrow("CaptureTime")),
                        c.getString(c.getColumnIndexOrThrow("IsSync")));

                if (image.getType().equalsIgnoreCase(typeOfShootPaper))
                {
                    lstImageDisplayPager.add(image);
                } else
                {
                    lstImageInfo.add(image);
                    lstImageDisplay.add(image);
                }

            }

            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e)
        {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally
        {
            database.endTransaction();
            // This call clears lstImageDisplay and copies lstImageInfo back into it, so the direct
            // adds above are replaced rather than doubled.
            getImageTypeofShoots(REQUEST_CAMERA_122);
            loadImagePaper();
        }
    }

    /**
     * Copies the loaded row into the code fields and views. Labels are only overwritten when a
     * name is present, so empty values keep the hint text.
     */
    private void setInfo()
    {
        provinceCode = customerEditInfo.getProvinceCode();
        provinceName = customerEditInfo.getProvince();
        if (provinceName != null && !provinceName.equalsIgnoreCase(""))
        {
            tvProvince.setText(provinceName);
        }
        districtCode = customerEditInfo.getDistrictCode();
        districtName = customerEditInfo.getDistrict();
        if (districtName != null && !districtName.equalsIgnoreCase(""))
        {
            tvDistrict.setText(districtName);
        }
        wardCode = customerEditInfo.getWardCode();
        wardName = customerEditInfo.getWard();
        if (wardName != null && !wardName.equalsIgnoreCase(""))
        {
            tvWard.setText(wardName);
        }
        typeId = customerEditInfo.getCustTypeCode();
        channelCode = customerEditInfo.getChannelCode();

        nameInput.getEditText().setText(customerEditInfo.getCustName());
        deputyInput.getEditText().setText(customerEditInfo.getUserRef());
        phoneInput.getEditText().setText(customerEditInfo.getPhone());
        emailInput.getEditText().setText(customerEditInfo.getEmail());
        taxCodeInput.getEditText().setText(customerEditInfo.getTaxCode());

        // Notes are stored as HTML. API 24 and later use the compact parse mode; older versions
        // use the single-argument fromHtml.
        if (customerEditInfo.getNo() != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                noteInput.setText(Html.fromHtml(customerEditInfo.getNo(), Html.FROM_HTML_MODE_COMPACT));
            } else
            {
                noteInput.setText(Html.fromHtml(customerEditInfo.getNo()));
            }
        }
        adressInput.getEditText().setText(customerEditInfo.getAddr1());
        addrNumberInput.getEditText().setText(customerEditInfo.getStreet());

        // Checking a radio fires the listener from initView. "1" shows the paper section; any
        // other value hides it and clears lstImageDisplayPager, which is still empty here because
        // loadImageCustomerInfo runs after this method.
        if (customerEditInfo.getIsGPKD().equalsIgnoreCase("1"))
        {
            rbtYes.setChecked(true);

        } else
        {
            rbtNo.setChecked(true);
        }

        // Expects year-month-day and re-pads day and month. For example "1990-3-5" becomes
        // "05-03-1990", and an empty string leaves the label unchanged.
        birthday = customerEditInfo.getBirthday();
        if (!birthday.equalsIgnoreCase(""))
        {
            String[] date = birthday.split("-");
            int day = Integer.parseInt(date[2]);
            int month = Integer.parseInt(date[1]);
            String monthStr =  "" + month;
            String dayStr = "" + day;
            if (month < 10)
            {
                monthStr = "0" + month;
            }
            if (day < 10)
            {
                dayStr = "0" + day;
            }
            tvBirthday.setText(dayStr + "-" + monthStr + "-" + Integer.parseInt(date[0]));
        }

        // With an empty value neither radio is checked, so isRequiredField will ask for one. "NT"
        // checks the yes radio; any other value checks the no radio, whose listener turns
        // typeSendMail into "PK".
        typeSendMail = customerEditInfo.getTypeSendMail();
        if (typeSendMail.equalsIgnoreCase(""))
        {
            return;
        }

        if (typeSendMail.equalsIgnoreCase("NT"))
        {
            rbtYesSend.setChecked(true);
        } else
        {
            rbtNoSend.setChecked(true);
        }
    }

    /**
     * Reads a single fix without checking availability. Without either location permission it
     * requests them under code 10, which onRequestPermissionsResult does not handle, and leaves
     * lat and lng as they were.
     */
    private void getLocation()
    {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET}, 10);
            return;
        }
        GoogleService gps = new GoogleService(getActivity());

        gps.getLocation();
        lat = gps.getLatitude();
        lng = gps.getLongitude();
    }

    /**
     * Reads code and description pairs. The spinner is only set up when at least one row came
     * back, so an empty or failed read leaves it without an adapter.
     */
    private void getTypeOfCust()
    {
        List<CustomerType> customerTypeList = new ArrayList<>();
        try
        {
            database.beginTransaction();
            String query = getString(R.string.GetCustomerType);
            Cursor c = database.rawQuery(query, null);
            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                customerTypeList.add(new CustomerType(
                        c.getString(c.getColumnIndexOrThrow("Code")),
                        c.getString(c.getColumnIndexOrThrow("Descr")))
                );
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e)
        {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally
        {
            database.endTransaction();
            if (customerTypeList.size() > 0)
            {
                setTypeOfCustomer(customerTypeList);
            }
        }
    }

    private void getTypeOfShootOfGP()
    {
        try
        {
            database.beginTransaction();
            String query = getString(R.string.GetTypeOfShootCICO);
            query = query.replace("@Type", "GP");
            Cursor c = database.rawQuery(query, null);
            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                typeOfShootPaper = c.getString(c.getColumnIndexOrThrow("ID"));

            }

            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e)
        {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally
        {
            database.endTransaction();
        }
    }

    /**
     * Same pattern as getTypeOfCust: rows become Channel items, and the spinner is configured only
     * when the list is non-empty.
     */
    private void getChannel()
    {
        List<Channel> channelList = new ArrayList<>();
        try
        {
            database.beginTransaction();
            String query = getString(R.string.GetChannel);
            Cursor c = database.rawQuery(query, null);
            for (int i = 0; i < c.getCount(); i++)
            {
                c.moveToPosition(i);
                channelList.add(new Channel(
                        c.getString(c.getColumnIndexOrThrow("Code")),
                        c.getString(c.getColumnIndexOrThrow("Descr")))
                );
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e)
        {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally
        {
            database.endTransaction();
            if (channelList.size() > 0)
            {
                ArrayAdapter<Channel> arrayTypeOfCust = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, channelList);
                // The listener is attached before the adapter, so any selection the spinner
                // reports after setAdapter and setSelection also updates channelCode.
                spinnerChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng)
                    {
                        position = i;
                        Channel channelTmp = (Channel) adapter.getItemAtPosition(position);
                        channelCode = channelTmp.getCode();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent)
                    {

                    }
                });
                spinnerChannel.setAdapter(arrayTypeOfCust);

                // Preselects the first entry whose code equals channelCode, ignoring case; with no
                // match the spinner keeps its default first entry.
                for (int j = 0; j < channelList.size(); j++)
                {
                    if (channelList.get(j).getCode().equalsIgnoreCase(channelCode))
                    {
                        spinnerChannel.setSelection(j);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Binds the type list to spinnerType; each selection stores that item's code in typeId and the
     * loop preselects the entry matching the current typeId.
     */
    private void setTypeOfCustomer(List<CustomerType> lst)
    {
        ArrayAdapter<CustomerType> arrayTypeOfCust = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, lst);
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng)
            {
                position = i;
                CustomerType customerType = (CustomerType) adapter.getItemAtPosition(position);
                typeId = customerType.getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        spinnerType.setAdapter(arrayTypeOfCust);

        for (int j = 0; j < lst.size(); j++)
        {
            if (lst.get(j).getCode().equalsIgnoreCase(typeId))
            {
                spinnerType.setSelection(j);
                break;
            }
        }
    }

    /**
     * Acts only for REQUEST_CAMERA_122. It refills lstImageDisplay from lstImageInfo and replaces
     * the general adapter. When lstImageInfo is empty the display list is cleared but the adapter
     * is neither replaced nor notified and checkEmpty is not called.
     */
    private void getImageTypeofShoots(int requestCode)
    {
        if (requestCode == REQUEST_CAMERA_122)
        {
            lstImageDisplay.clear();
            if (lstImageInfo.size() > 0)
            {
                for (Image image : lstImageInfo)
                {
                    lstImageDisplay.add(image);
                }
                // A new adapter is built on each call. Tapping an item opens a full-size dialog;
                // the delete callback removes the image after a sync check.
                adapter = new ImageRecycleviewAdapter(getActivity(), lstImageDisplay, new ImageInterface()
                {
                    @Override
                    public void onImageSelected(Image image)
                    {
                        // In this dialog the select callback means retake: the current image is
                        // deleted and the capture flow starts again for a general photo.
                        FullImageDialog dialog = FullImageDialog.newInstance(image, new ImageInterface()
                        {
                            @Override
                            public void onImageSelected(Image image)
                            {
                                // These callbacks treat an IsSync of "true" as synced; deleteImage
                                // separately blocks "T".
                                if (image.getIsSync().equalsIgnoreCase("true"))
                                {
                                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                                    return;
                                } else
                                {
                                    isDeleteImagePaper = false;
                                    deleteImage(image);
                                    requestPermission(REQUEST_PER_120, REQUEST_CAMERA_122);
                                }
                            }

                            @Override
                            public void onImageDelete(Image image)
                            {
                                if (image.getIsSync().equalsIgnoreCase("true"))
                                {
                                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                                    return;
                                } else
                                {
                                    isDeleteImagePaper = false;
                                    deleteImage(image);
                                }
                            }
                        });
                        dialog.show(getFragmentManager(), FullImageDialog.class.getSimpleName());
                    }

                    @Override
                    public void onImageDelete(Image image)
                    {
                        if (image.getIsSync().equalsIgnoreCase("true"))
                        {
                            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
                            return;
                        } else
                        {
                            isDeleteImagePaper = false;
                            deleteImage(image);
                        }
                    }


                });

                recyclerViewImage.setAdapter(adapter);
                checkEmpty(lstImageDisplay);
            }
        }
    }

    /**
     * Hides the add button only at exactly four images; any other count, including zero, shows it.
     */
    private void checkEmpty(List<Image> lst)
    {
        if (lst.size() == 4)
        {
            imgChooseImage.setVisibility(View.GONE);
        } else
        {
            imgChooseImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs handleCheck only if every field rule in isRequiredField passes.
     */
    @OnClick(R.id.btn_editCust_save)
    void onBtnSaveOnclick()
    {
        if (isRequiredField())
        {
            handleCheck();
        }

    }

    /**
     * GPS must be switched on and at least one general photo must exist. Otherwise a warning
     * dialog is shown and nothing is saved; when both hold, checkLocation continues.
     */
    private void handleCheck()
    {
        if (Utils.onOffGps(getActivity()))
        {
            String message = "";
            if (lstImageDisplay.size() == 0)
            {
                message += "Vui lòng chụp ảnh";
            }

            if (!message.equals(""))
            {
                WarnDialog warnDialog = WarnDialog.newInstance("Thông báo", message, new PopupInterface()
                {
                    @Override
                    public void successDialog()
                    {

                    }

                    @Override
                    public void warnDialog()
                    {
                    }

                    @Override
                    public void yesOption()
                    {

                    }

                    @Override
                    public void noOption()
                    {

                    }
                });
                warnDialog.show(getFragmentManager(), WarnDialog.class.getSimpleName());
                return;
            } else
            {
                checkLocation();
            }


        } else
        {
            WarnDialog warnDialog = WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface()
            {
                @Override
                public void successDialog()
                {

                }

                @Override
                public void warnDialog()
                {
                }

                @Override
                public void yesOption()
                {

                }

                @Override
                public void noOption()
                {

                }
            });
            warnDialog.show(getFragmentManager(), WarnDialog.class.getSimpleName());
        }
    }

    /**
     * Without location permission it requests it and shows a dialog whose warn callback opens this
     * app's settings page. With permission it takes a fresh fix. Coordinates are only replaced
     * when the fix is available, so an earlier reading from getLocation can still be used.
     */
    private void checkLocation()
    {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET}, 10);
            WarnDialog warnDialog = WarnDialog.newInstance("Thông báo", "Bạn chưa cấp quyền sử dụng GPS. Vui lòng kiểm tra lại!", new PopupInterface()
            {
                @Override
                public void successDialog()
                {

                }

                @Override
                public void warnDialog()
                {
                    moveToSetting(getActivity());
                }

                @Override
                public void yesOption()
                {

                }

                @Override
                public void noOption()
                {

                }
            });
            warnDialog.show(getFragmentManager(), WarnDialog.class.getSimpleName());

            return;
        } else
        {
            GoogleService gps = new GoogleService(getActivity());
            gps.getLocation();
            if (gps.isLocationAvailable)
            {
                lat = gps.getLatitude();
                lng = gps.getLongitude();
                accuracy = gps.getAccuracy();
            }
            // Both coordinates must be non-zero; a fix at exactly 0.0 on either axis is treated as
            // missing.
            if (lat != 0.0 && lng != 0.0)
            {
                deleteTableNewCustInfo(lat, lng, accuracy);
            } else
            {
                WarnDialog warnDialog = WarnDialog.newInstance("Thông báo", "Không lấy được vị trí hiện tại. Vui lòng thử lại", new PopupInterface()
                {
                    @Override
                    public void successDialog()
                    {

                    }

                    @Override
                    public void warnDialog()
                    {
                    }

                    @Override
                    public void yesOption()
                    {

                    }

                    @Override
                    public void noOption()
                    {

                    }
                });
                warnDialog.show(getFragmentManager(), WarnDialog.class.getSimpleName());
            }
        }

    }

    /**
     * Removes any rows already stored for this code in NewCustomers and NewCustomer_Pics, so the
     * inserts that follow leave one customer row and one set of picture rows. Whatever happens,
     * saveCustomer runs from finally, and the chain continues to saveCustomerPics and
     * createSyncData the same way, each in its own transaction.
     */
    private void deleteTableNewCustInfo(double lat, double lng, double accuracy)
    {
        try
        {
            database.beginTransactionNonExclusive();
            database.delete("NewCustomers", "Code = ?", new String[]{customer.getCode()});
            database.delete("NewCustomer_Pics", "CustCode = ?", new String[]{customer.getCode()});
            database.setTransactionSuccessful();
        } catch (Exception ex)
        {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally
        {
            database.endTransaction();
            saveCustomer(lat, lng, accuracy);
        }
    }

    /**
     * Builds Addr1 as street, ward, district and province joined by ", "; for example street "12"
     * with ward W, district D and province P gives "12, W, D, P". Notes are converted to HTML
     * unless the text equals "dir=", which is stored as typed.
     */
    private void saveCustomer(double lat, double lng, double accuracy)
    {
        // lưu dữ liệu khách hàng
        String street = addrNumberInput.getEditText().getText().toString();
        String address = street + ", " + wardName + ", " + districtName + ", " + provinceName;

        String noTmp = noteInput.getText().toString();
        String no;
        if (noteInput.getText().toString().equalsIgnoreCase("dir="))
        {
            no = noTmp;
        } else
        {
            no = Html.toHtml(noteInput.getText());
        }

        try
        {
            // The name read from the input passes through Utils.removeSpecialCharacters before it
            // is stored.
            String name = Utils.removeSpecialCharacters(Utils.getTextFromInputLayout(nameInput));
            database.beginTransactionNonExclusive();
            ContentValues cv = new ContentValues();
            cv.put("CpnyCode", user.getCpnyCode());
            cv.put("Code", customer.getCode());
            cv.put("Name", name);
            cv.put("Phone", phoneInput.getEditText().getText().toString().trim());
            cv.put("Email", emailInput.getEditText().getText().toString().trim());
            cv.put("Addr1", address);
            cv.put("Province", provinceCode);
            cv.put("District", districtCode);
            cv.put("Ward", wardCode);
            cv.put("HouseNo", street);
            cv.put("Lat", lat);
            cv.put("Lng", lng);
            cv.put("Accuracy", accuracy);
            cv.put("Salesman", user.getUserCode());
            cv.put("Type", typeId);
            // Every saved row gets Status "UD" and IsSync "F"; Level is always empty.
            cv.put("Level", "");
            cv.put("IsGPKD", isCheckPager ? "1" : "0");
            cv.put("Status", "UD");
            cv.put("Note", no);
            cv.put("IsSync", "F");
            cv.put("Deputy", deputyInput.getEditText().getText().toString());
            cv.put("TaxCode", taxCodeInput.getEditText().getText().toString());
            cv.put("Channel", channelCode);
            cv.put("TypeSendMail", typeSendMail);
            cv.put("Birthday", birthday);

            database.insert("NewCustomers", null, cv);
            database.setTransactionSuccessful();
        } catch (Exception e)
        {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally
        {
            database.endTransaction();
            saveCustomerPics(lat, lng, accuracy);
        }
    }

    /**
     * Inserts one row per general image and one per paper image, all with the same location and
     * Status "UD". General rows take TypeOfShootID from getType and paper rows from getId. Every
     * insert shares one transaction.
     */
    private void saveCustomerPics(double lat, double lng, double accuracy)
    {

        try
        {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < lstImageInfo.size(); i++)
            {
                Image image = lstImageInfo.get(i);

                ContentValues cv = new ContentValues();
                cv.put("CpnyCode", user.getCpnyCode());
                cv.put("CustCode", customer.getCode());
                cv.put("CaptureTime", image.getSessionTime());
                cv.put("TypeOfShootID", image.getType());
                cv.put("ImageName", image.getImageName());
                cv.put("Lat", lat);
                cv.put("Lng", lng);
                cv.put("Accuracy", accuracy);
                cv.put("Status", "UD");
                cv.put("IsSync", "F");
                cv.put("IsSyncImage", "F");

                database.insert("NewCustomer_Pics", null, cv);
            }

            for (int i = 0; i < lstImageDisplayPager.size(); i++)
            {
                Image image = lstImageDisplayPager.get(i);

                ContentValues cv = new ContentValues();
                cv.put("CpnyCode", user.getCpnyCode());
                cv.put("CustCode", customer.getCode());
                cv.put("CaptureTime", image.getSessionTime());
                cv.put("TypeOfShootID", image.getId());
                cv.put("ImageName", image.getImageName());
                cv.put("Lat", lat);
                cv.put("Lng", lng);
                cv.put("Accuracy", accuracy);
                cv.put("Status", "UD");
                cv.put("IsSync", "F");
                cv.put("IsSyncImage", "F");

                database.insert("NewCustomer_Pics", null, cv);
            }

            database.setTransactionSuccessful();
        } catch (Exception e)
        {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally
        {
            database.endTransaction();
            createSyncData();
        }
    }

    /**
     * With a network connection a sync dialog runs and both its outcomes return to the home
     * screen. Without one the fragment pops back without syncing.
     */
    private void createSyncData()
    {
        if (Utils.checkNetwork(getActivity()))
        {
            ProgressSyncDialog syncDialog = ProgressSyncDialog.newInstance(false, "3", new SyncInterface()
            {
                @Override
                public void onSyncSuccess()
                {
                    ((MainActivity) getActivity()).onHomeSelected();
                }

                @Override
                public void onSyncFail()
                {
                    ((MainActivity) getActivity()).onHomeSelected();
                }
            });
            syncDialog.show(getFragmentManager(), ProgressSyncDialog.class.getSimpleName());
        } else
        {
            ((MainActivity) getActivity()).onBackPressed();
        }

    }

    /**
     * Shows the paper section when true and hides it when false.
     */
    private void hideViewImagePager(boolean isCheck)
    {
        if (isCheck)
        {
            viewImagePaper.setVisibility(View.VISIBLE);

        } else
        {
            viewImagePaper.setVisibility(View.GONE);

        }
    }

    /**
     * Empties the paper list and, when the paper adapter exists, clears and refreshes it. The
     * first checked radio in setInfo runs this before adapterPager is created, so the null check
     * matters.
     */
    private void deleteImageWhenSetNotPager()
    {
        lstImageDisplayPager.clear();
        if (adapterPager != null)
        {
            adapterPager.clear();
            adapterPager.notifyDataSetChanged();
        }
    }

    /**
     * Opens the system details page for this package, built from a "package:" URI.
     */
    public static void moveToSetting(Activity activity)
    {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_SETTING, null);
    }

    // check field bắt buộc
    private boolean isRequiredField()
    {
        String customerName = Utils.getTextFromInputLayout(nameInput);
        String phone = Utils.getTextFromInputLayout(phoneInput);
        String deputy = Utils.getTextFromInputLayout(deputyInput);
        String taxCode = Utils.getTextFromInputLayout(taxCodeInput);
        String email = Utils.getTextFromInputLayout(emailInput);
        boolean nameStatus = false;
        boolean phoneStatus = false;
        boolean deputyStatus = false;
        boolean taxCodeStatus = false;
        boolean emailStatus = false;
        boolean provinceStatus = false;
        boolean typeStatus = false;

        // name
        if (customerName.trim().equals(""))
        {
            nameInput.setErrorEnabled(true);
            nameInput.setError("Vui lòng nhập tên khách hàng");
            nameStatus = false;
        } else if (customerName.length() > 100)
        {
            nameInput.setErrorEnabled(true);
            nameInput.setError("Tên cửa hàng không được vượt quá 100 kí tự. Vui lòng nhập đầy đủ trong ghi chú.");
            nameStatus = false;
        } else
        {
            nameInput.setErrorEnabled(false);
            nameStatus = true;
        }

        if (phone.equals(""))
        {
            phoneInput.setErrorEnabled(true);
            phoneInput.setError(getResources().getString(R.string.Required_field));
            phoneStatus = false;
        } else if (phone.length() > 100)
        {
            phoneInput.setErrorEnabled(true);
            phoneInput.setError("SDT không được vượt quá 100 kí tự");
            phoneStatus = false;
        } else
        {
            phoneInput.setErrorEnabled(false);
            phoneStatus = true;
        }

        if (email.length() > 100)
        {
            emailInput.setErrorEnabled(true);
            emailInput.setError("Email không được vượt quá 100 kí tự");
            emailStatus = false;
        } else
        {
            emailInput.setErrorEnabled(false);
            emailStatus = true;
        }

        if (deputy.equals(""))
        {
            deputyInput.setErrorEnabled(true);
            deputyInput.setError(getResources().getString(R.string.Required_field));
            deputyStatus = false;
        } else if (deputy.length() > 400)
        {
            deputyInput.setErrorEnabled(true);
            deputyInput.setError("Tên người đại diện không vượt quá 400 kí tự");
            deputyStatus = false;
        } else
        {
            deputyInput.setErrorEnabled(false);
            deputyStatus = true;
        }

        if (provinceCode == null || provinceCode.equals(""))
        {
            txtWarnProvince.requestFocus();
            txtWarnProvince.setVisibility(View.VISIBLE);
            provinceStatus = false;
        } else
        {
            txtWarnProvince.setVisibility(View.GONE);
            provinceStatus = true;
        }

        if (taxCode.equals(""))
        {
            taxCodeInput.setErrorEnabled(true);
            taxCodeInput.setError(getResources().getString(R.string.Required_field));
            taxCodeStatus = false;
        } else if (taxCode.length() > 20)
        {
            taxCodeInput.setErrorEnabled(true);
            taxCodeInput.setError("MST không được vượt quá 20 kí tự");
            taxCodeStatus = false;
        } else
        {
            taxCodeInput.setErrorEnabled(false);
            taxCodeStatus = true;
        }

        // A missing send type is reported through a dialog rather than a field error, because it
        // comes from radio buttons.
        if (!typeSendMail.equalsIgnoreCase(""))
        {
            typeStatus = true;

        } else
        {
            WarnDialog warnDialogS = WarnDialog.newInstance("Thông báo", "Vui lòng chọn loại cửa hàng (Nhà thuốc/phòng mạch)", new PopupInterface()
            {
                @Override
                public void successDialog()
                {

                }

                @Override
                public void warnDialog()
                {
                }

                @Override
                public void yesOption()
                {

                }

                @Override
                public void noOption()
                {

                }
            });
            warnDialogS.show(getFragmentManager(), WarnDialog.class.getSimpleName());
            typeStatus = false;
        }
        // True only when every status flag is true.
        return nameStatus && phoneStatus &&
                deputyStatus & provinceStatus &&
                taxCodeStatus && emailStatus && typeStatus;
    }

    @OnClick(R.id.tv_editCust_province)
    void onTvProvinceOnclick()
    {
        // Uses address level "CT". A new province clears district and ward codes, names and
        // labels, and rewrites the address text to the street number plus the province name.
        ChooseAddressFragment dialog = ChooseAddressFragment.newInstance("CT", "", cust ->
        {
            provinceCode = cust.getCode();
            provinceName = cust.getDescr();
            tvProvince.setHint("");
            tvProvince.setText(cust.getDescr());
            districtCode = "";
            districtName = "";

            tvDistrict.setHint("Quận/Huyện");
            tvDistrict.setText("");
            wardCode = "";
            wardName = "";
            tvWard.setHint("Phường/Xã");
            tvWard.setText("");
            if (cust != null)
            {
                txtWarnProvince.setVisibility(View.GONE);
            }
            Utils.hideSoftKeyboard(getActivity(), emailInput, phoneInput);

            adressInput.getEditText().setText(addrNumberInput.getEditText().getText() + ", " + provinceName);
        });
        dialog.show(getFragmentManager(), ChooseAddressFragment.class.getSimpleName());
    }

    @OnClick(R.id.tv_editCust_district)
    void onTvDistrictOnclick()
    {
        // A province must already be set; the picker gets level "DT" and the province code.
        // Choosing clears the ward and rewrites the address with district and province.
        if (!provinceCode.equalsIgnoreCase(""))
        {
            ChooseAddressFragment dialog = ChooseAddressFragment.newInstance("DT", provinceCode, cust ->
            {
                districtCode = cust.getCode();
                districtName = cust.getDescr();
                tvDistrict.setHint("");
                tvDistrict.setText(cust.getDescr());
                wardCode = "";
                wardName = "";
                tvWard.setHint("Phường/Xã");
                tvWard.setText("");
                if (cust != null)
                {
                    txtWarnDistrict.setVisibility(View.GONE);
                }
                Utils.hideSoftKeyboard(getActivity(), emailInput, phoneInput);
                adressInput.getEditText().setText(addrNumberInput.getEditText().getText() + ", " + districtName + ", " + provinceName);
            });
            dialog.show(getFragmentManager(), ChooseAddressFragment.class.getSimpleName());
        } else
        {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chọn Tỉnh/Thành phố trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    @OnClick(R.id.tv_editCust_ward)
    void onTvWWardOnclick()
    {
        // Both district and province must be set; the picker gets level "WD" with both codes, and
        // the choice completes the four-part address text.
        if (!districtCode.equalsIgnoreCase("") && !provinceCode.equalsIgnoreCase(""))
        {
            ChooseAddressFragment dialog = ChooseAddressFragment.newInstance("WD", districtCode, provinceCode, cust ->
            {
                wardCode = cust.getCode();
                wardName = cust.getDescr();
                tvWard.setHint("");
                tvWard.setText(cust.getDescr());
                if (cust != null)
                {
                    txtWarnWard.setVisibility(View.GONE);
                }
                Utils.hideSoftKeyboard(getActivity(), emailInput, phoneInput);
                adressInput.getEditText().setText(addrNumberInput.getEditText().getText() + ", " + wardName + ", " + districtName + ", " + provinceName);
            });
            dialog.show(getFragmentManager(), ChooseAddressFragment.class.getSimpleName());
        } else
        {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chọn Quận/Huyện trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    /**
     * GPS must be on. With more than three general photos capture is refused, so a fourth is the
     * last one allowed through this button.
     */
    @OnClick(R.id.img_editCust_view)
    void eventTakePicture()
    {
        if (Utils.onOffGps(getActivity()))
        {
            if (lstImageDisplay.size() > 3)
            {
                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tối đa chụp 5 tấm", MsgUtils.ToastLength.SHORT);
            } else
            {
                requestPermission(REQUEST_PER_120, REQUEST_CAMERA_122);
            }

        } else
        {
            WarnDialog warnDialog = WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface()
            {
                @Override
                public void successDialog()
                {

                }

                @Override
                public void warnDialog()
                {
                }

                @Override
                public void yesOption()
                {

                }

                @Override
                public void noOption()
                {

                }
            });
            warnDialog.show(getFragmentManager(), WarnDialog.class.getSimpleName());
        }

    }

    /**
     * Same gate for paper photos: more than three already in the list refuses a new capture.
     */
    @OnClick(R.id.img_editCust_paper)
    void eventTakePicturePaper()
    {
        if (Utils.onOffGps(getActivity()))
        {
            if (lstImageDisplayPager.size() > 3)
            {
                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tối đa chụp 5 tấm", MsgUtils.ToastLength.SHORT);

            } else
            {
                requestPermission(REQUEST_PER_121, REQUEST_CAMERA_123);
            }

        } else
        {
            WarnDialog warnDialog = WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface()
            {
                @Override
                public void successDialog()
                {

                }

                @Override
                public void warnDialog()
                {
                }

                @Override
                public void yesOption()
                {

                }

                @Override
                public void noOption()
                {

                }
            });
            warnDialog.show(getFragmentManager(), WarnDialog.class.getSimpleName());
        }
    }

    /**
     * Collects only the missing permissions. Storage permissions are requested only on API 32 and
     * lower. If nothing is missing the capture starts at once; otherwise the request is tagged
     * with the given code so the result knows which flow to continue.
     */
    private void requestPermission(int requestPermission, int requestCamera)
    {
        List<String> permissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.CAMERA);

        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        if (Build.VERSION.SDK_INT <= 32)
        {
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);


            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissions.isEmpty())
        {
            requestPermissions(permissions.toArray(new String[permissions.size()]), requestPermission);
        } else
        {
            takePicture(requestCamera);
        }
    }

    /**
     * Continues to the capture flow for codes 120 and 121 without inspecting grantResults, so it
     * proceeds even when a permission was denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PER_120)
        {
            takePicture(REQUEST_CAMERA_122);
        } else if (requestCode == REQUEST_PER_121)
        {
            takePicture(REQUEST_CAMERA_123);
        }
    }

    /**
     * General photos always use the camera. Paper photos first ask whether to use phone images:
     * yes opens the photo picker and no opens the camera with the same request code.
     */
    private void takePicture(int requestCode)
    {

        if (requestCode == REQUEST_CAMERA_122)
        {
            openCamera(requestCode);
        } else
        {
            YesNoDialog warnPicture = YesNoDialog.newInstance("Thông báo", "Bạn có muốn sử dụng hình ảnh trên điện thoại không?", new PopupInterface()
            {
                @Override
                public void successDialog()
                {

                }

                @Override
                public void warnDialog()
                {
                }

                @Override
                public void yesOption()
                {
                    pickMultipleMedia.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                            .build());
                }

                @Override
                public void noOption()
                {
                    openCamera(requestCode);
                }
            }, "Có", "Không");
            warnPicture.show(getFragmentManager(), WarnDialog.class.getSimpleName());
        }
    }

    /**
     * The request code given to the builder is what onActivityResult later switches on. If
     * building fails, the stack trace is printed and the camera field keeps its previous value,
     * which is still handed to MainActivity.
     */
    private void openCamera(int requestCode)
    {
        try {
            camera = new Camera.Builder()
                    .resetToCorrectOrientation(true)
                    .setTakePhotoRequestCode(requestCode)
                    .setDirectory("pics")
                    .setName("_" + Utils.convertDateString(new Date()))
                    .setImageFormat("jpg")
                    .build(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((MainActivity) getActivity()).setCamera(camera);

    }

    /**
     * Binds the views, installs input filters and listeners, creates the three image lists, opens
     * the database, reads the storage folder and sets up both horizontal lists. Every other method
     * depends on this having run.
     */
    private void initView(View view)
    {
        ButterKnife.bind(this, view);

        // Strips accents from the text as it is typed
        InputFilter filter = (source, start, end, dest, dstart, dend) ->
        {
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source.subSequence(start, end).toString());
            String str = builder.toString();
            String removedStr = Utils.unAccent(str);
            if (!str.equals(removedStr))
            {
                return removedStr.subSequence(dstart, end - start + dstart);
            }
            return null;
        };

        nameInput.getEditText().setFilters(new InputFilter[]{filter});

        // Always returns the unaccented inserted text, so every email edit is replaced by its
        // stripped form even when nothing was accented.
        InputFilter filterEm = (source, start, end, dest, dstart, dend) ->
        {
            String str = source.toString();
            String removedStr = Utils.unAccent(str);
            return removedStr;
        };
        emailInput.getEditText().setFilters(new InputFilter[]{filterEm});

        adressInput.getEditText().setFilters(new InputFilter[]{filter});

        // Each non-empty change to the street number rebuilds the address from it and the current
        // ward, district and province names; clearing the field leaves the address text unchanged.
        addrNumberInput.getEditText().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.length() != 0)
                {
                    adressInput.getEditText().setText(addrNumberInput.getEditText().getText() + ", " + wardName + ", " + districtName + ", " + provinceName);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // Only the newly checked button acts, so each pair changes state once per switch.
        rbtYes.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked)
            {
                isCheckPager = true;
                hideViewImagePager(true);
            }
        });

        rbtNo.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked)
            {
                isCheckPager = false;
                hideViewImagePager(false);
                deleteImageWhenSetNotPager();
            }
        });

        rbtYesSend.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked)
            {
                typeSendMail = "NT";

            }
        });

        rbtNoSend.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked)
            {
                typeSendMail = "PK";

            }
        });

        spinnerImage = (AppCompatSpinner) view.findViewById(R.id.spinner_image);

        lstImageInfo = new ArrayList<>();
        lstImageDisplay = new ArrayList<>();
        lstImageDisplayPager = new ArrayList<>();

        // Opens the local database file used by every query and insert in this fragment.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        storage = Utils.getFolderImages();

        recyclerViewImage.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewImage.setLayoutManager(layoutManager);
        recyclerViewImage.setItemAnimator(new DefaultItemAnimator());
        recyclerViewImage.setHasFixedSize(true);

        recycleviewImagePaper.setHasFixedSize(false);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager1.setAutoMeasureEnabled(true);
        recycleviewImagePaper.setLayoutManager(layoutManager1);
        recycleviewImagePaper.setItemAnimator(new DefaultItemAnimator());

        // DatePicker months start at 0, so one is added. For monthOfYear 2 and dayOfMonth 5 the
        // label becomes "05-03-" plus the year, and birthday becomes the year followed by
        // "-03-05".
        onDateSetListener = (DatePicker view1, int year, int monthOfYear, int dayOfMonth) ->
        {
            String monthStr;
            String dayStr;

            monthOfYear += 1;

            if (monthOfYear < 10)
            {
                monthStr = "0" + monthOfYear;

            } else
            {
                monthStr = monthOfYear + "";
            }

            if (dayOfMonth < 10)
            {
                dayStr = "0" + dayOfMonth;

            } else
            {
                dayStr = dayOfMonth + "";
            }

            tvBirthday.setText(dayStr + "-" + monthStr + "-" + year);
            birthday = year + "-" + monthStr + "-" + dayStr;
        };
    }

    /**
     * Hides six items of the host menu while this screen shows; findItem assumes the host menu
     * contains each of them.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);

    }

    /**
     * Camera results share one path for both request codes. Nothing happens unless the result is
     * OK and a camera is held, and camera is cleared afterwards. The REQUEST_DELETE_IMAGE branch
     * finishes a confirmed deletion.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case REQUEST_CAMERA_122:
            case REQUEST_CAMERA_123:

                if (resultCode == Activity.RESULT_OK)
                {
                    if (camera != null)
                    {
                        String bitmapPath = camera.getCameraBitmapPath();
                        if (bitmapPath != null && !bitmapPath.isEmpty())
                        {
                            // When storage is full a warning is shown and the captured temporary
                            // file is left in place.
                            if (!Utils.IsThereStorageSpace())
                            {
                                WarnDialog dialogWarning = WarnDialog.newInstance("Thất bại", "Bộ nhớ lưu trữ đã hết, Vui lòng xóa nhưng tập tin không cần thiết để tiếp tục chụp hình.", new PopupInterface()
                                {
                                    @Override
                                    public void successDialog()
                                    {

                                    }

                                    @Override
                                    public void warnDialog()
                                    {
                                    }

                                    @Override
                                    public void yesOption()
                                    {

                                    }

                                    @Override
                                    public void noOption()
                                    {

                                    }
                                });
                                dialogWarning.show(getFragmentManager(), WarnDialog.class
                                        .getSimpleName());
                            } else
                            {
                                // The final name comes from getImage. The bitmap is written under
                                // storage together with the current lat and lng, then recycled,
                                // and the camera's temporary file is deleted.
                                String image = getImage(requestCode, bitmapPath);
                                final BitmapFactory.Options options = new BitmapFactory.Options();

                                Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath, options);
                                Utils.createDirectoryAndSaveFile(getContext(), bitmap, image, storage, lat, lng);
                                bitmap.recycle();

                                File fileDelete = new File(bitmapPath);
                                if (fileDelete.exists())
                                {
                                    fileDelete.delete();
                                }

                                // General photos go into lstImageInfo and the display list is
                                // rebuilt; paper photos take the next index and refresh the paper
                                // list.
                                if (requestCode == REQUEST_CAMERA_122)
                                {
                                    lstImageInfo.add(new Image("UD", image, storage, Utils.getDay(), "false"));
                                    getImageTypeofShoots(requestCode);
                                } else
                                {
                                    lstImageDisplayPager.add(new Image(typeOfShootPaper, typeOfShootPaper, image, storage, Utils.getDay(), "F", lstImageDisplayPager.size()));
                                    loadImagePaper();

                                }
                            }

                        }
                        camera = null;
                    }
                }

                break;

            // Runs only after the user confirms; a cancelled confirmation leaves both lists as
            // they were.
            case REQUEST_DELETE_IMAGE:

                if (resultCode == Activity.RESULT_OK)
                {
                    if (isDeleteImagePaper)
                    {
                        deleteImagePaper(selectedDeleteImage);
                    } else
                    {
                        deleteImageCust(selectedDeleteImage);
                    }

                }
                break;
        }
    }

    /**
     * The first call creates the paper adapter. Later calls refresh it and hide the add button
     * once exactly five paper images exist. Both delete callbacks mark the deletion as paper
     * before calling deleteImage, which performs the sync check.
     */
    private void loadImagePaper()
    {
        if (adapterPager == null)
        {
            adapterPager = new ImageRecycleviewAdapter(getActivity(), lstImageDisplayPager, new ImageInterface()
            {
                @Override
                public void onImageSelected(Image image)
                {
                    FullImageDialog dialog = FullImageDialog.newInstance(image, new ImageInterface()
                    {
                        @Override
                        public void onImageSelected(Image image)
                        {

                        }

                        @Override
                        public void onImageDelete(Image image)
                        {

                            isDeleteImagePaper = true;
                            deleteImage(image);
                        }
                    });
                    dialog.show(getFragmentManager(), FullImageDialog.class.getSimpleName());
                }

                @Override
                public void onImageDelete(Image image)
                {
                    isDeleteImagePaper = true;
                    deleteImage(image);
                }


            });

            recycleviewImagePaper.setAdapter(adapterPager);
        } else
        {
            adapterPager.notifyDataSetChanged();
            if (lstImageDisplayPager.size() == 5)
            {
                imgPager.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Images with IsSync "T" are kept and a toast is shown; otherwise the image leaves the list
     * and the add button shows again.
     */
    private void deleteImagePaper(Image image)
    {
        if (image.getIsSync().equalsIgnoreCase("T"))
        {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
            return;
        } else
        {
            lstImageDisplayPager.remove(image);
            adapterPager.notifyDataSetChanged();
            imgPager.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Removes the image from both general lists, so the display list and the save list stay in
     * step, then recomputes the add button.
     */
    private void deleteImageCust(Image image)
    {
        if (image.getIsSync().equalsIgnoreCase("T"))
        {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
            return;
        } else
        {
            lstImageInfo.remove(image);
            lstImageDisplay.remove(image);
            adapter.notifyDataSetChanged();
            checkEmpty(lstImageDisplay);
        }
    }

    /**
     * Builds customer code, user code and "UD" joined by underscores, with the paper type inserted
     * before "UD" for paper photos, then the timestamp and the source extension. The extension
     * starts at the last dot, for example ".jpg".
     */
    private String getImage(int requestCode, String bitmapPath)
    {
        String imageName = "";
        String currentDateTime = Utils.getDayNBR();
        String fileType = bitmapPath.substring(bitmapPath.lastIndexOf("."));
        if (requestCode == REQUEST_CAMERA_122)
        {
            imageName += customer.getCode() + "_" + user.getUserCode() + "_UD_" + currentDateTime.concat(fileType);
        } else
        {
            imageName += customer.getCode() + "_" + user.getUserCode() + "_" + typeOfShootPaper + "_UD_" + currentDateTime.concat(fileType);
        }
        return imageName;
    }

    /**
     * selectedDeleteImage is stored before the request because on API 30 and later the list update
     * waits for the REQUEST_DELETE_IMAGE result. On API 29 and lower the file is removed directly
     * and the list updated at once.
     */
    private void deleteImage(Image image)
    {
        if (image.getIsSync().equalsIgnoreCase("T"))
        {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
            return;
        }
        selectedDeleteImage = image;
        boolean per = createDeleteRequest(image.getImageName(), getContext());
        if (per)
        {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
            {
                if (isDeleteImagePaper)
                {
                    deleteImagePaper(image);
                } else
                {
                    deleteImageCust(image);
                }
            }
        }
    }

    /**
     * On API 30 and later it asks MediaStore for a delete request covering every URI matched for
     * the name and starts it for the user to confirm, returning false only if that fails. On older
     * versions it deletes the file under storage and returns true whatever delete reports.
     */
    public boolean createDeleteRequest(String imageName, Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            ArrayList<Uri> uris = new ArrayList<>();
            uris.addAll(ImageUtils.getListUriFromFile(imageName, context));

            // Android 11 and above ask the user to confirm the deletion; older versions delete the file directly
            try
            {
                PendingIntent pendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(), uris);

                startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_DELETE_IMAGE,
                        new Intent(), 0,
                        0, 0, null);

            } catch (Exception e)
            {
                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã không còn trong bộ nhớ thiết bị", MsgUtils.ToastLength.SHORT);
                return false;
            }
        } else
        {
            File fileDelete = new File(storage + "/" + imageName);
            fileDelete.delete();
        }
        return true;
    }

    /**
     * Registered as a field initializer because launchers must be registered before the fragment
     * is started. The picker allows up to five images, and the loop stops once the paper list
     * holds five, so three existing images plus four picked adds two.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia =
            registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(5), uris ->
            {
                if (uris != null && !uris.isEmpty())
                {
                    String image;
                    try
                    {
                        for (int i = 0; i < uris.size() && lstImageDisplayPager.size() < 5; i++)
                        {
                            Uri uri = uris.get(i);
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
                            // The loop index is appended so images saved within the same timestamp
                            // get distinct names.
                            image = customer.getCode() + "_" + user.getUserCode() + "_" + typeOfShootPaper + "_UD_" + Utils.convertDateString(new Date()) + "_" + (i + 1) + ".jpg";
                            Utils.createDirectoryAndSaveFile(getContext(), bitmap, image, storage, lat, lng);
                            lstImageDisplayPager.add(new Image(typeOfShootPaper, "", image, storage, Utils.getDay(), "F", lstImageDisplayPager.size()));
                        }
                        loadImagePaper();

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Lỗi khi chọn ảnh: " + e.getMessage(), MsgUtils.ToastLength.SHORT);

                    }

                }
            });


    @Override
    public void onResume()
    {
        super.onResume();

    }

    /**
     * Defaults to today. A saved birthday is parsed from year-month-day and its month reduced by
     * one, because DatePickerDialog months start at 0.
     */
    @OnClick(R.id.tv_editCust_Birthday)
    void ontvBirthdayClick()
    {
        final Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (!birthday.equalsIgnoreCase(""))
        {
            String[] date = birthday.split("-");
            mDay = Integer.parseInt(date[2]);
            mMonth = Integer.parseInt(date[1]) - 1;
            mYear = Integer.parseInt(date[0]);
        }

        DatePickerDialog dialog1 = new DatePickerDialog(getActivity(), R.style.MyDialogTheme, onDateSetListener, mYear, mMonth, mDay);
        dialog1.show();
    }
}
