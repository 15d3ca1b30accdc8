package com.evroro.dmsmms.ux.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GoogleService;
import com.evroro.dmsmms.api.JsonRequest;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.AddressCode;
import com.evroro.dmsmms.entities.CartItem;
import com.evroro.dmsmms.entities.CartItemDetail;
import com.evroro.dmsmms.entities.Channel;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.CustomerImage;
import com.evroro.dmsmms.entities.DisplayTracking;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.OM_CheckSync;
import com.evroro.dmsmms.entities.OM_Frequency;
import com.evroro.dmsmms.entities.OM_NoOrder;
import com.evroro.dmsmms.entities.OutletCountStock;
import com.evroro.dmsmms.entities.OutletPicsTracking;
import com.evroro.dmsmms.entities.POSMTracking;
import com.evroro.dmsmms.entities.SalesPriceDetail;
import com.evroro.dmsmms.entities.SalesPrices;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import com.evroro.dmsmms.GlobaDataHolder;
import com.evroro.dmsmms.LoginPageActivity;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.api.QueryAPI;
import com.evroro.dmsmms.entities.AR_CustomerHistory;
import com.evroro.dmsmms.entities.AR_CustomerHistoryResponse;
import com.evroro.dmsmms.entities.Cart;
import com.evroro.dmsmms.entities.CartDetailResponse;
import com.evroro.dmsmms.entities.Configuration;
import com.evroro.dmsmms.entities.ConfigurationResponse;
import com.evroro.dmsmms.entities.CustNoOrder;
import com.evroro.dmsmms.entities.CustNoOrderResponse;
import com.evroro.dmsmms.entities.CustomerDisplayTracking;
import com.evroro.dmsmms.entities.CustomerDisplayTrackingResponse;
import com.evroro.dmsmms.entities.CustomerGroup;
import com.evroro.dmsmms.entities.CustomerGroupResponse;
import com.evroro.dmsmms.entities.CustomerInfo;
import com.evroro.dmsmms.entities.CustomerInfoData;
import com.evroro.dmsmms.entities.CustomerInfoResponse1;
import com.evroro.dmsmms.entities.CustomerInfoResponse;
import com.evroro.dmsmms.entities.CustomerLevel;
import com.evroro.dmsmms.entities.CustomerNote;
import com.evroro.dmsmms.entities.CustomerNoteProduct;
import com.evroro.dmsmms.entities.CustomerNoteProductResponse;
import com.evroro.dmsmms.entities.CustomerNoteResponse;
import com.evroro.dmsmms.entities.CustomerProductHistory;
import com.evroro.dmsmms.entities.CustomerProductHistoryResponse;
import com.evroro.dmsmms.entities.CustomerProgram;
import com.evroro.dmsmms.entities.CustomerProgramResponse;
import com.evroro.dmsmms.entities.CustomerRank;
import com.evroro.dmsmms.entities.CustomerRankResponse;
import com.evroro.dmsmms.entities.CustomerResponse;
import com.evroro.dmsmms.entities.CustomerSales;
import com.evroro.dmsmms.entities.CustomerSalesResponse;
import com.evroro.dmsmms.entities.CustomerType;
import com.evroro.dmsmms.entities.Cycle;
import com.evroro.dmsmms.entities.CycleResponse;
import com.evroro.dmsmms.entities.DayOfWork;
import com.evroro.dmsmms.entities.DayOfWorkResponse;
import com.evroro.dmsmms.entities.DiscBreaks;
import com.evroro.dmsmms.entities.DiscBreaksResponse;
import com.evroro.dmsmms.entities.DiscCpny;
import com.evroro.dmsmms.entities.DiscCpnyResponse;
import com.evroro.dmsmms.entities.DiscCustClasses;
import com.evroro.dmsmms.entities.DiscCustClassesResponse;
import com.evroro.dmsmms.entities.DiscCusts;
import com.evroro.dmsmms.entities.DiscCustsResponse;
import com.evroro.dmsmms.entities.DiscFreeItemResponse;
import com.evroro.dmsmms.entities.DiscFreeItems;
import com.evroro.dmsmms.entities.DiscItemClasses;
import com.evroro.dmsmms.entities.DiscItemClassesResponse;
import com.evroro.dmsmms.entities.DiscItems;
import com.evroro.dmsmms.entities.DiscItemsResponse;
import com.evroro.dmsmms.entities.DiscSeqs;
import com.evroro.dmsmms.entities.DiscSeqsResponse;
import com.evroro.dmsmms.entities.DiscSetups;
import com.evroro.dmsmms.entities.DiscSetupsResponse;
import com.evroro.dmsmms.entities.Discounts;
import com.evroro.dmsmms.entities.DiscountsResponse;
import com.evroro.dmsmms.entities.DisplayDetail;
import com.evroro.dmsmms.entities.DisplayDetailResponse;
import com.evroro.dmsmms.entities.DisplayHeader;
import com.evroro.dmsmms.entities.DisplayHeaderResponse;
import com.evroro.dmsmms.entities.DisplayTrackingReward;
import com.evroro.dmsmms.entities.DisplayTrackingRewardResponse;
import com.evroro.dmsmms.entities.Frequency;
import com.evroro.dmsmms.entities.FrequencyResponse;
import com.evroro.dmsmms.entities.HistoryResult;
import com.evroro.dmsmms.entities.HistoryResultResponse;
import com.evroro.dmsmms.entities.IN_ItemLocIMP;
import com.evroro.dmsmms.entities.IN_ItemLocIMPResponse;
import com.evroro.dmsmms.entities.ItemSite;
import com.evroro.dmsmms.entities.ItemSiteResponse;
import com.evroro.dmsmms.entities.KPIForecast;
import com.evroro.dmsmms.entities.KPIForecastResponse;
import com.evroro.dmsmms.entities.KPI_Overview;
import com.evroro.dmsmms.entities.KPI_OverviewResponse;
import com.evroro.dmsmms.entities.KPI_Report;
import com.evroro.dmsmms.entities.KPI_ReportResponse;
import com.evroro.dmsmms.entities.LocationTrackingResponse;
import com.evroro.dmsmms.entities.Notification;
import com.evroro.dmsmms.entities.NotificationResponse;
import com.evroro.dmsmms.entities.OM_DiscSeq_Opt;
import com.evroro.dmsmms.entities.OM_DiscSeq_OptRespones;
import com.evroro.dmsmms.entities.OM_Display;
import com.evroro.dmsmms.entities.OM_DisplayAnswer;
import com.evroro.dmsmms.entities.OM_DisplayAnswerResponse;
import com.evroro.dmsmms.entities.OM_DisplayBreak;
import com.evroro.dmsmms.entities.OM_DisplayBreakResponse;
import com.evroro.dmsmms.entities.OM_DisplayCust;
import com.evroro.dmsmms.entities.OM_DisplayCustResponse;
import com.evroro.dmsmms.entities.OM_DisplayCycle;
import com.evroro.dmsmms.entities.OM_DisplayCycleResponse;
import com.evroro.dmsmms.entities.OM_DisplayImage;
import com.evroro.dmsmms.entities.OM_DisplayImageResponse;
import com.evroro.dmsmms.entities.OM_DisplayItem;
import com.evroro.dmsmms.entities.OM_DisplayItemResponse;
import com.evroro.dmsmms.entities.OM_DisplayPOSM;
import com.evroro.dmsmms.entities.OM_DisplayPOSMResponse;
import com.evroro.dmsmms.entities.OM_DisplayQuest;
import com.evroro.dmsmms.entities.OM_DisplayQuestResponse;
import com.evroro.dmsmms.entities.OM_DisplayResponse;
import com.evroro.dmsmms.entities.OM_DisplaySalesman;
import com.evroro.dmsmms.entities.OM_DisplaySalesmanResponse;
import com.evroro.dmsmms.entities.OM_DisplayTracking;
import com.evroro.dmsmms.entities.OM_DisplayTrackingResponse;
import com.evroro.dmsmms.entities.OM_DisplayTrackingSurvey;
import com.evroro.dmsmms.entities.OM_DisplayTrackingSurveyResponse;
import com.evroro.dmsmms.entities.OM_NoOrderResponse;
import com.evroro.dmsmms.entities.OM_POSM_Regist;
import com.evroro.dmsmms.entities.OM_POSM_RegistResponse;
import com.evroro.dmsmms.entities.OM_PlanningItemsResponse;
import com.evroro.dmsmms.entities.OM_PlanningKpiResponse;
import com.evroro.dmsmms.entities.OM_Planning_GroupItem;
import com.evroro.dmsmms.entities.OM_Planning_GroupItemResponse;
import com.evroro.dmsmms.entities.OM_Planning_KPI;
import com.evroro.dmsmms.entities.OM_Planning_Tracking;
import com.evroro.dmsmms.entities.OM_Planning_TrackingItem;
import com.evroro.dmsmms.entities.OM_Planning_TrackingItemResponse;
import com.evroro.dmsmms.entities.OM_Planning_TrackingKPI;
import com.evroro.dmsmms.entities.OM_Planning_TrackingKPIResponse;
import com.evroro.dmsmms.entities.OM_Planning_TrackingResponse;
import com.evroro.dmsmms.entities.OM_Planning_item;
import com.evroro.dmsmms.entities.OM_RewardTracking;
import com.evroro.dmsmms.entities.OM_RewardTrackingResponse;
import com.evroro.dmsmms.entities.OrderSalesman;
import com.evroro.dmsmms.entities.OrderSalesmanResponse;
import com.evroro.dmsmms.entities.OutletPicsTrackingResponse;
import com.evroro.dmsmms.entities.Product;
import com.evroro.dmsmms.entities.ProductGroup;
import com.evroro.dmsmms.entities.ProductGroupResponse;
import com.evroro.dmsmms.entities.ProductsResponse;
import com.evroro.dmsmms.entities.QuantityForecastDetail;
import com.evroro.dmsmms.entities.QuantityForecastDetailResponse;
import com.evroro.dmsmms.entities.Reason;
import com.evroro.dmsmms.entities.ReasonsResponse;
import com.evroro.dmsmms.entities.ReportSellOut;
import com.evroro.dmsmms.entities.ReportSellOutResponse;
import com.evroro.dmsmms.entities.ResultResponse;
import com.evroro.dmsmms.entities.ResultSms;
import com.evroro.dmsmms.entities.ResultSmsResponse;
import com.evroro.dmsmms.entities.RevenuesSalesmanResponse;
import com.evroro.dmsmms.entities.RouteDetail;
import com.evroro.dmsmms.entities.RouteDetailResponse;
import com.evroro.dmsmms.entities.SalesContest;
import com.evroro.dmsmms.entities.SalesContestResponse;
import com.evroro.dmsmms.entities.SalesPriceApplyFor;
import com.evroro.dmsmms.entities.SalesPriceApplyForResponse;
import com.evroro.dmsmms.entities.SalesRoute;
import com.evroro.dmsmms.entities.SalesRouteResponse;
import com.evroro.dmsmms.entities.SetupQuantityForecast;
import com.evroro.dmsmms.entities.SetupQuantityForecastResponse;
import com.evroro.dmsmms.entities.StepConfig;
import com.evroro.dmsmms.entities.StepConfigResponse;
import com.evroro.dmsmms.entities.Tax;
import com.evroro.dmsmms.entities.TaxResponse;
import com.evroro.dmsmms.entities.TypeOfShoots;
import com.evroro.dmsmms.entities.TypeOfSupport;
import com.evroro.dmsmms.entities.TypeOfSupportResponse;
import com.evroro.dmsmms.entities.TypeShootResponse;
import com.evroro.dmsmms.entities.UnitConversions;
import com.evroro.dmsmms.entities.UnitConversionsResponse;
import com.evroro.dmsmms.entities.WardResponse;
import com.evroro.dmsmms.entities.WeekCycleResponse;
import com.evroro.dmsmms.entities.WhseLocs;
import com.evroro.dmsmms.entities.WhseLocsResponse;
import com.evroro.dmsmms.utils.ImageUtils;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen sync dialog. It runs the sync, then writes an OM_CheckSync row with the device
 * location, uploads every stored check-sync row and reports the result through SyncInterface. The
 * static lists are shared by all instances, and initData replaces them each time a view is
 * created.
 */
public class ProgressSyncDialog extends DialogFragment {

    private SyncInterface syncInterface;
    private TextView txtProcess;
    private RoundCornerProgressBar progressBar;
    private int count = 0;
    /**
     * Refilled by getOMNoOrder; it is cleared before each read.
     */
    public List<OM_NoOrder> listOmNoOrders;
    public static List<OutletCountStock> outletCountStockList;
    private List<OM_CheckSync> checkSyncList;
    private List<SalesPriceDetail> salesPriceDetailList;
    private List<SalesPrices> salesPricesList;
    /**
     * Every request reads the access token from this field when it is built, and the setup URL
     * also reads its user code. It must be set before the chain starts.
     */
    private User user;
    private List<CartItem> listOrder;
    /**
     * These lists are static, so they are shared by every instance of this dialog and survive
     * after it closes.
     */
    /**
     * Static, so every instance of the dialog shares it. getDataLocationTracking clears and
     * refills it before each upload.
     */
    /**
     * The list is static, so all instances share it and it outlives any one dialog.
     */
    /**
     * Static, so every instance of this dialog shares the same list.
     */
    /**
     * Static, so every instance shares it. The local lists in the get methods shadow this name.
     */
    public static List<LocationTracking> list;
    private String startDate = "";
    private double lat = 0, lng = 0;
    private List<CartItemDetail> listOrderDetail;
    // totalFunc:
    /**
     * Number of progress steps expected for the current sync mode, set in SyncData before the
     * chain starts.
     */
    private float totalSync = 0, totalFunc = 0;
    private boolean isFailShown = false;
    public static List<CustomerImage> listCustomersImage;
    private List<OM_Frequency> listFrequency;
    public static int progress;
    /**
     * Must be open before insertOrder, insertOrderDetail or getOMNoOrder runs; they use it without
     * checking.
     */
    private SQLiteDatabase database;
    public static List<OutletPicsTracking> outletPicsTrackingList;
    private LinearLayout layoutSync;
    private List<Channel> listChannel;
    private List<AddressCode> listDistrict, listProvince, listWard;
    public static List<Customer> listCustomers;
    /**
     * Static and shared by every instance. They must be created before the sync starts, because
     * the getters call clear() on them without creating them.
     */
    public static List<POSMTracking> posmTrackingList;
    /**
     * Shared by every instance of the dialog. These must be assigned before getOutlet or
     * getDisplayImage runs, since both clear them first.
     */
    public static List<DisplayTracking> displayTrackingList;

    /**
     * Stays "" unless set, and with "" isGet() is false unless isLogout is set.
     */
    private String isFirstSync = "";
    // isPlanning:
    /**
     * Chooses the step that follows the display registration upload: the planning item load when
     * true, the outlet step otherwise.
     */
    // _isForecast:
    /**
     * This chooses the branch taken after KPI_Report and starts out false.
     */
    // _isForecast:
    /**
     * When true, the upload chain stops after QuantityForecastDetail instead of going on to
     * display tracking.
     */
    // isPlanning:
    /**
     * When true, the chain stops after OM_Planning_KPI and the discount tables are left as they
     * are.
     */
    private boolean isLogout = false, isPlanning = false, _isForecast = false, _isCreateSupport = false;

    /**
     * Default sync: isFirstSync is "0" and logout is off. The callback is kept in a field, not in
     * the arguments Bundle, so an instance the system recreates has no syncInterface.
     */
    public static ProgressSyncDialog newInstance(SyncInterface syncInterface) {
        Bundle args = new Bundle();
        ProgressSyncDialog fragment = new ProgressSyncDialog();
        fragment.setArguments(args);
        fragment.syncInterface = syncInterface;
        fragment.isFirstSync = "0";
        fragment.isLogout = false;
        return fragment;
    }

    public static ProgressSyncDialog newInstance(boolean isLogout, String isFirstSync, SyncInterface syncInterface) {
        Bundle args = new Bundle();
        ProgressSyncDialog fragment = new ProgressSyncDialog();
        fragment.setArguments(args);
        fragment.syncInterface = syncInterface;
        // A value of "T" (any case) is stored as "0". Any other value is kept as passed, and a
        // null value throws here.
        fragment.isFirstSync = isFirstSync.equalsIgnoreCase("T") ? "0" : isFirstSync;
        fragment.isLogout = isLogout;
        return fragment;
    }

    /**
     * The planning variants leave isFirstSync at its initial "" and isLogout at false.
     */
    public static ProgressSyncDialog newInstance(boolean isSyncPlanning, SyncInterface syncInterface) {
        Bundle args = new Bundle();
        ProgressSyncDialog fragment = new ProgressSyncDialog();
        fragment.setArguments(args);
        fragment.syncInterface = syncInterface;
        fragment.isPlanning = isSyncPlanning;
        return fragment;
    }

    public static ProgressSyncDialog newInstance(boolean isSyncPlanning, boolean isForecast, SyncInterface syncInterface) {
        Bundle args = new Bundle();
        ProgressSyncDialog fragment = new ProgressSyncDialog();
        fragment.setArguments(args);
        fragment.syncInterface = syncInterface;
        fragment.isPlanning = isSyncPlanning;
        fragment._isForecast = isForecast;
        return fragment;
    }

    public static ProgressSyncDialog newInstance(boolean isSyncPlanning, boolean isForecast, boolean isCreateSupport, SyncInterface syncInterface) {
        Bundle args = new Bundle();
        ProgressSyncDialog fragment = new ProgressSyncDialog();
        fragment.setArguments(args);
        fragment.syncInterface = syncInterface;
        fragment.isPlanning = isSyncPlanning;
        fragment._isForecast = isForecast;
        fragment._isCreateSupport = isCreateSupport;
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
        // The flag goes on the host activity's window, not the dialog's, so it affects the whole
        // activity.
        this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.user = SettingsMy.getActiveUser(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Size and animation are set in onStart because the dialog window exists by then,
                // and MATCH_PARENT on both axes makes the dialog fill the screen.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back is overridden to show a toast instead of closing the dialog, so a sync cannot be
        // left half done this way.
        return new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed() {
                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Không thể thoát khi đang đông bộ dữ liệu", MsgUtils.ToastLength.SHORT);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sync_progress, container, false);
        // getDialog() is expected to be non-null here, which holds when the fragment is shown as a
        // dialog.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.bg_dialog);
        initData(view);
        // progress is static, so it is reset for each new dialog before the sync starts.
        progress = 0;
        // The sync starts only from the permission check, either at once or after the user answers
        // the request.
        requestPermissionWR();
        return view;
    }

    private void initData(View view) {
        checkSyncList = new ArrayList<>();
        salesPriceDetailList = new ArrayList<>();
        salesPricesList = new ArrayList<>();
        listOrder = new ArrayList<>();
        listOrderDetail = new ArrayList<>();
        listOmNoOrders = new ArrayList<>();
        listCustomersImage = new ArrayList<>();
        listFrequency = new ArrayList<>();
        outletCountStockList = new ArrayList<>();
        outletPicsTrackingList = new ArrayList<>();
        displayTrackingList = new ArrayList<>();
        posmTrackingList = new ArrayList<>();
        listCustomers = new ArrayList<>();
        list = new ArrayList<>();
        listChannel = new ArrayList<>();
        listDistrict = new ArrayList<>();
        listProvince = new ArrayList<>();
        listWard = new ArrayList<>();
        txtProcess = view.findViewById(R.id.txt_process);
        layoutSync = view.findViewById(R.id.layout_sync);
        this.database = Database.initDatabase(getActivity(), "dmsapollo.db");
        progressBar = view.findViewById(R.id.progress);
    }

    /**
     * Collects every permission not yet granted. If any are missing it asks for them, and only
     * when none are missing does it call SyncData.
     */
    private void requestPermissionWR() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // Storage permissions are asked for only up to API 32 (S_V2). From API 33 on they are left
        // out of the list.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[0]), 122);
        } else {
            SyncData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied permission fails the sync instead of asking again, which a permanent denial
        // would answer at once, endlessly. Otherwise the whole check runs again, so the sync
        // starts only once every listed permission is granted.
        if (requestCode == 122) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    setError("requestPermissionWR", "");
                    return;
                }
            }
            requestPermissionWR();
        }
    }

    public void showDialog(float pro) {
        // Exact float comparison: only a value of exactly 100 records a successful sync.
        if (pro == 100) {
            getLatLng("true", "");
        }
    }

    /**
     * isUpdate is "true" for a finished sync and "false" for a failure, and TableName names the
     * failing step. Both end up in the OM_CheckSync row.
     */
    public void getLatLng(String isUpdate, String TableName) {

        // When neither fine nor coarse location is granted, permissions are requested and no
        // check-sync row is written.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET}, 10);
        } else {
            GoogleService gpsTracker = new GoogleService(getActivity());
            gpsTracker.getLocation();
            if (gpsTracker.isLocationAvailable) {
                lat = gpsTracker.getLatitude();
                lng = gpsTracker.getLongitude();
                insertCheckSync(lat, lng, isUpdate, TableName);
            } else {
                // Without a location fix the row is still written, using whatever the tracker
                // returns. In this branch the lat and lng fields are not updated.
                insertCheckSync(gpsTracker.getLatitude(), gpsTracker.getLongitude(), isUpdate, TableName);
            }
        }
    }

    /**
     * Writes one row with IsSync "false". Reading and uploading go ahead only when the insert
     * returned a row id.
     */
    private void insertCheckSync(double lat, double lng, String isUpdate, String tableName) {
        boolean isSuccess = false;
        try {
            // setTransactionSuccessful before endTransaction commits the insert. An exception
            // skips it, so endTransaction rolls the insert back.
            database.beginTransactionNonExclusive();
            ContentValues args = new ContentValues();
            args.put("CpnyCode", user.getCpnyCode());
            args.put("SalesmanCode", user.getUserCode());
            args.put("StartSync", startDate);
            args.put("EndSync", Utils.getDay());
            args.put("Status", isUpdate);
            args.put("Message", tableName);
            args.put("NetworkStatus", Utils.checkNetworkStatus(getActivity()));
            args.put("Lat", lat);
            args.put("Lng", lng);
            args.put("Version", Utils.getVersion(getActivity()));
            args.put("IsSync", "false");
            long rowId = database.insert("OM_CheckSync", null, args);

            if (rowId != -1) {
                isSuccess = true;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        if (isSuccess) {
            getTableOM_CheckSync(isUpdate, tableName);
        }
    }

    /**
     * Loads the rows selected by the R.string.GetOM_CheckSync query. The upload is attempted even
     * if reading failed, and an empty list sends nothing.
     */
    private void getTableOM_CheckSync(String isUpdate, String tableName) {
        checkSyncList.clear();
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.GetOM_CheckSync), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                OM_CheckSync checkSync = new OM_CheckSync();
                checkSync.setSalesmanCode(cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                checkSync.setCpnyCode(cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                checkSync.setStartSync(cursor.getString(cursor.getColumnIndexOrThrow("StartSync")));
                checkSync.setEndSync(cursor.getString(cursor.getColumnIndexOrThrow("EndSync")));
                checkSync.setNetworkStatus(cursor.getString(cursor.getColumnIndexOrThrow("NetworkStatus")));
                checkSync.setLat(cursor.getString(cursor.getColumnIndexOrThrow("Lat")));
                checkSync.setLng(cursor.getString(cursor.getColumnIndexOrThrow("Lng")));
                checkSync.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("Status")));
                checkSync.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("Message")));
                checkSync.setVersion(cursor.getString(cursor.getColumnIndexOrThrow("Version")));
                checkSyncList.add(checkSync);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
        uploaOM_CheckSync(checkSyncList, isUpdate, tableName);
    }

    private void uploaOM_CheckSync(List<OM_CheckSync> list, String isUpdate, String tableName) {
        // Nothing is sent when there are no rows or no active user.
        if (list.size() > 0 && user != null) {
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                jsonParams.put("UserCode", user.getUserCode());

                JSONArray listCheckSync = new JSONArray();
                for (OM_CheckSync item : list) {
                    JSONObject object = new JSONObject();
                    object.put("SalesmanCode", item.getSalesmanCode());
                    object.put("CpnyCode", item.getCpnyCode());
                    object.put("StartSync", item.getStartSync());
                    object.put("EndSync", item.getEndSync());
                    object.put("NetworkStatus", item.getNetworkStatus());
                    object.put("Lat", item.getLat());
                    object.put("Lng", item.getLng());
                    object.put("Status", item.getStatus());
                    object.put("Message", item.getMessage());
                    object.put("Version", item.getVersion());
                    listCheckSync.put(object);
                    jsonParams.put("LstCheckSync", listCheckSync);
                }
                Log.d("kquaaa", jsonParams.toString());
            } catch (JSONException e) {
                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
                return;
            }
            // The endpoint is formatted with an empty argument.
            String url = String.format(EndPoints.UPLOAD_OM_CHECKSYNC, "");
            JsonRequest jsonObjectRequest = new JsonRequest(Request.Method.POST, url, jsonParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            try {
                                // Any Success value other than "false" (ignoring case) counts as
                                // success. A missing Success key throws and only prints a stack
                                // trace, so no dialog is shown.
                                boolean isSuccess = jsonObject.getString("Success").equalsIgnoreCase("false") ? false : true;
                                if (!isSuccess) {
                                    String messageCode = jsonObject.getString("MessageCode");
                                    insertLoc("FULC", "Upload Customer sai du lieu", "false");
                                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, messageCode, MsgUtils.ToastLength.LONG);
                                    showErrorData("Upload CheckSync");
                                } else {
                                    updateCheckSync(list, isUpdate, tableName);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors log two local entries, then show the internet
                    // warning that closes this dialog.
                    insertLoc("FULC", "Upload CheckSync that bai", "false");
                    insertLoc("OFF", "Khong the ket noi internet", "false");
                    MsgUtils.logAndShowErrorMessage(getActivity(), error);
                    showErrorInternet("Không có kết nối internet. Vui lòng bật 4G/3G/Wifi để tiếp tục");
                }
            }, getFragmentManager(), user.getAccessToken());
            // Adding request to request queue
            jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            jsonObjectRequest.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
        }
    }

    /**
     * Confirming either error dialog dismisses this dialog and reports onSyncFail.
     */
    private void showErrorInternet(String msg) {
        WarnDialog.newInstance("Đồng bộ thất bại", msg, new PopupInterface() {
            @Override
            public void warnDialog() {
                dismiss();
                syncInterface.onSyncFail();
            }

            @Override
            public void noOption() {

            }

            @Override
            public void successDialog() {

            }

            @Override
            public void yesOption() {

            }
        }).show(getFragmentManager(), "WarnDialog");
    }

    private void showErrorData(String tableName) {
        WarnDialog.newInstance("Đồng bộ thất bại", "Quá trình đồng bộ " + "\"" + tableName + "\" bị lỗi", new PopupInterface() {
            @Override
            public void warnDialog() {
                dismiss();
                syncInterface.onSyncFail();
            }

            @Override
            public void noOption() {

            }

            @Override
            public void successDialog() {

            }

            @Override
            public void yesOption() {

            }
        }).show(getFragmentManager(), "WarnDialog");
    }

    /**
     * Marks the uploaded rows as synced, then shows the success dialog or the failure dialog.
     */
    private void updateCheckSync(List<OM_CheckSync> list, String isUpdate, String tableName) {
        boolean isSuccess = false;
        try {
            database.beginTransactionNonExclusive();
            ContentValues args = new ContentValues();
            args.put("IsSync", "true");
            // A null where-clause marks every OM_CheckSync row, not only the one just inserted.
            // update returns the number of rows changed.
            long rowId = database.update("OM_CheckSync", args, null, null);
            if (rowId != -1) {
                isSuccess = true;
                Log.i("kqua", "Newly update OM_CheckSync row id: " + rowId);
            } else {
                insertLoc("FUDO", "Update IsSync OM_CheckSync that bai", "false");
                showDialogErrorSync("Update IsSync OM_CheckSync");
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        if (isSuccess) {
            // The location is cleared so the next record does not reuse it.
            lat = 0;
            lng = 0;
            // The "true" path comes from showDialog(100). The "false" path comes from
            // showDialogErrorSync after the failure record has been uploaded.
            if (isUpdate.equalsIgnoreCase("true")) {
                // The percentage is shown before the static progress is reset to 0.
                txtProcess.setText(String.valueOf(progress) + " %");
                progress = 0;
                // The user row is rewritten on a background thread, and the success dialog is
                // shown at once without waiting for it.
                startInsertUser(user);
                SuccessDialog.newInstance("Đồng bộ dữ liệu thành công", new PopupInterface() {
                    @Override
                    public void successDialog() {
                        dismiss();
                        syncInterface.onSyncSuccess();
                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void warnDialog() {

                    }

                    @Override
                    public void yesOption() {

                    }
                }).show(getFragmentManager(), "SuccessDialog");
            } else {
                WarnDialog.newInstance("Đồng bộ thất bại", "Quá trình đồng bộ " + "\"" + tableName + "\" bị lỗi", new PopupInterface() {
                    @Override
                    public void warnDialog() {
                        dismiss();
                        syncInterface.onSyncFail();
                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void yesOption() {

                    }
                }).show(getFragmentManager(), "WarnDialog");
            }
        }
    }

    /**
     * Reporting a failed step goes through the same location, insert and upload chain, and ends in
     * the failure dialog naming tableName.
     */
    public void showDialogErrorSync(String tableName) {
        getLatLng("false", tableName);
    }


    /**
     * delete runs before insertUser on the same thread, so the User table holds only the active
     * user afterwards.
     */
    public void startInsertUser(User user) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // If the delete rolls back, the insert still runs next.
                delete();
                insertUser(user);
            }
        };
        new Thread(runnable).start();
    }

    private void delete() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("User", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * A failed insert is logged and reported as the "Insert User" step.
     */
    private void insertUser(User user) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues args = new ContentValues();
            args.put("Code", user.getUserCode());
            args.put("Name", user.getName());
            args.put("Email", user.getEmail());
            args.put("Password", user.getPassword());
            args.put("Phone", user.getPhone());
            args.put("Token", user.getAccessToken());
            args.put("CpnyName", user.getCpnyName());
            args.put("ProjectName", user.getProjectType());
            args.put("ProjectType", user.getProjectType());
            long result = database.insert("User", null, args);
            if (result != -1) {
                Log.d("kqua", "new Insert User " + result);
                insertLoc("SIU", "Them user thanh cong", "true");
            } else {
                insertLoc("FIU", "Them user that bai", "false");
                showDialogErrorSync("Insert User");
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes every ProductGift row in one transaction.
     */
    private void deleteGift() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("ProductGift", null, null);

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }


    /**
     * Sync dialog that runs its steps as a chain of callbacks. Each step starts the next one only from
     * its success path, so the order is fixed: customers, then customer images, then frequencies, then
     * orders. A failed step calls setError, and no later step runs.
     */
    /**
     * Asks the server whether this app version is accepted before any data is sent. The request
     * needs a non-null user, because the access token is read while the request is built.
     */
    private void checkVersion() {
        JSONObject json = new JSONObject();
        try {
            json.put("Version", Utils.getVersion(getActivity()));
            Log.d("kquaaa", json.toString());
        } catch (JSONException e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        // String.format with no arguments only works if the endpoint holds no format specifiers;
        // any %s would throw.
        String url = String.format(EndPoints.CHECK_VERSION);
        JsonRequest loginRequest = new JsonRequest(Request.Method.POST, url, json,
                response -> {
                    try {
                        // When Success is "false", the user is logged out before the warning is
                        // shown. Only the warnDialog callback does anything; the other three are
                        // empty.
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            LoginPageActivity.logoutUser(getActivity());
                            WarnDialog.newInstance("Cập nhật phiên bản mới", getString(R.string.Update_version), new PopupInterface() {
                                @Override
                                public void successDialog() {
                                }

                                @Override
                                public void warnDialog() {
                                    // On a logout sync, the dialog closes and the store page for
                                    // this package opens. Otherwise the local data is exported
                                    // instead.
                                    if (isLogout) {
                                        dismiss();
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evroro.dmsmms")));
                                    } else {
                                        export();
                                    }
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void noOption() {
                                }
                            }).show(getFragmentManager(), "WarnDialog");

                        } else {
                            // deleteGift runs before every branch, whatever the mode.
                            deleteGift();
                            if (isPlanning) {
                                postPlanningTracking();
                            } else {
                                if (_isForecast) {
                                    loadKPI_Report();
                                } else {
                                    if (_isCreateSupport) {
                                        postUserSupport();
                                    } else {
                                        uploadImage();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            insertLoc("FULC", "CheckVersion that bai", "false");
            insertLoc("OFF", "Khong the ket noi internet", "false");
            showDialogErrorSync("CheckVersion");
            MsgUtils.logAndShowErrorMessage(getActivity(), error);

       }, getFragmentManager(), user.getAccessToken());
        // All requests share the application's default retry policy. Uploads are POSTs, so a retry
        // may send the same payload more than once.
        loginRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        loginRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(loginRequest, "product_requests");
    }

    /**
     * Entry point of a sync run. It records the start day, sets how many progress steps to expect,
     * and then starts the version check, which decides which chain runs.
     */
    private void SyncData() {

        startDate = Utils.getDay();
        // number of sync steps depends on the sync mode
        if (isPlanning) {
            totalFunc = 6;
        } else if (_isForecast) {
            totalFunc = 2;
        } else if (_isCreateSupport) {
            totalFunc = 1;
        } else if (isFirstSync.equalsIgnoreCase("0") && (!isLogout)) {
            totalFunc = 115;
        } else {
            // With isGet() the chain ends after the uploads.
            if (isGet()) {
                totalFunc = 25;
            } else {
                totalFunc = 25;
            }
        }
        checkVersion();
    }

    /**
     * Reads the customers waiting for upload and always continues to uploadCustomer, even if the
     * query threw. In that case whatever rows were read before the failure are sent.
     */
    private void getTableCustomer() {
        try {
            // The read runs inside a transaction that is ended in finally. It is committed only if
            // every row was read without an exception.
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.GetCustomerToUpload), null);
            // Rows are appended to the shared static listCustomers, which is not cleared here.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                Customer dataRow = new Customer();
                dataRow.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                dataRow.setCpnyCode(cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                dataRow.setCustTypeCode(cursor.getString(cursor.getColumnIndexOrThrow("CustTypeCode")));
                dataRow.setUserRef(cursor.getString(cursor.getColumnIndexOrThrow("UserRef")));
                dataRow.setCustName(cursor.getString(cursor.getColumnIndexOrThrow("CustName")));
                dataRow.setAddr1(cursor.getString(cursor.getColumnIndexOrThrow("Addr1")));
                dataRow.setAddr2(cursor.getString(cursor.getColumnIndexOrThrow("Addr2")));
                dataRow.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("Phone")));
                dataRow.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("Email")));
                dataRow.setFax(cursor.getString(cursor.getColumnIndexOrThrow("Fax")));
                dataRow.setNationCode(cursor.getString(cursor.getColumnIndexOrThrow("NationCode")));
                dataRow.setProvinceCode(cursor.getString(cursor.getColumnIndexOrThrow("ProvinceCode")));
                dataRow.setDistrictCode(cursor.getString(cursor.getColumnIndexOrThrow("DistrictCode")));
                dataRow.setWardCode(cursor.getString(cursor.getColumnIndexOrThrow("WardCode")));
                dataRow.setVillage(cursor.getString(cursor.getColumnIndexOrThrow("Village")));
                // The Street column is stored through setAddress and sent back under "Street" in
                // uploadCustomer.
                dataRow.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("Street")));
                dataRow.setNote(cursor.getString(cursor.getColumnIndexOrThrow("Note")));
                dataRow.setSalesman(cursor.getString(cursor.getColumnIndexOrThrow("Salesman")));
                dataRow.setLat(cursor.getDouble(cursor.getColumnIndexOrThrow("Lat")));
                dataRow.setLng(cursor.getDouble(cursor.getColumnIndexOrThrow("Lng")));
                dataRow.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("Status")));
                dataRow.setChannel(cursor.getString(cursor.getColumnIndexOrThrow("Channel")));
                listCustomers.add(dataRow);
            }
            database.setTransactionSuccessful();
            cursor.close();

        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
        uploadCustomer(listCustomers);
    }

    /**
     * With an empty list, no request is sent, but the step is still counted and the chain moves on
     * to customer images. With a non-empty list and a null user, nothing is sent and the chain
     * stops here.
     */
    private void uploadCustomer(final List<Customer> listCustomers) {
        if (listCustomers.size() > 0) {
            if (user != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    json.put("UserCode", user.getUserCode());

                    JSONArray array = new JSONArray();
                    for (Customer customer : listCustomers) {
                        JSONObject obj = new JSONObject();
                        obj.put("Code", customer.getCode());
                        obj.put("CpnyCode", customer.getCpnyCode());
                        obj.put("UserRef", customer.getUserRef());
                        obj.put("CustTypeCode", customer.getCustTypeCode());
                        // The server field names differ from the local ones: CustName is sent as
                        // "Descr" and the note is sent as "No".
                        obj.put("Descr", customer.getCustName());
                        obj.put("Addr1", customer.getAddr1());
                        obj.put("Addr2", customer.getAddr2());
                        obj.put("Phone", customer.getPhone());
                        obj.put("Email", customer.getEmail());
                        obj.put("Fax", customer.getFax());
                        obj.put("NationCode", customer.getNationCode());
                        obj.put("ProvinceCode", customer.getProvinceCode());
                        obj.put("DistrictCode", customer.getDistrictCode());
                        obj.put("WardCode", customer.getWardCode());
                        obj.put("Village", customer.getVillage());
                        obj.put("Street", customer.getAddress());
                        obj.put("No", customer.getNote());
                        obj.put("Channel", customer.getChannel());
                        obj.put("Lat", customer.getLat());
                        obj.put("Lng", customer.getLng());
                        obj.put("Salesman", customer.getSalesman());
                        obj.put("Status", customer.getStatus());
                        array.put(obj);
                        // The same array object is put again on every pass. After the loop the key
                        // holds all customers, and with no customers the key is never written.
                        json.put("lstCustomer", array);
                    }
                    Log.d("kquaaa", json.toString());
                } catch (JSONException e) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
                    return;
                }
                String url = EndPoints.UPLOAD_CUSTOMER;
                JsonRequest loginRequest = new JsonRequest(Request.Method.POST, url, json,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject obj) {
                                try {
                                    if (obj.getString("Success").equalsIgnoreCase("false")) {
                                        String message = obj.getString("MessageCode");
                                        setError("uploadCustomer", message);
                                    } else {
                                        setProgress("uploadCustomer Success");
                                        insertLoc("SULC", "Upload Customer thanh cong", "true");
                                        // The Customer rows are flagged with "T" only after the
                                        // server accepts them. A failed upload leaves them
                                        // unflagged, so they are picked up again next time.
                                        updateIsSyncTable("Customer", "T");
                                        getCustomerImage();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, error -> setError("uploadCustomer", error.getMessage()), getFragmentManager(), user.getAccessToken());
                loginRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                loginRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(loginRequest, "product_requests");
            }
        } else {
            setProgress("Upload Customer");
            getCustomerImage();
        }
    }

    /**
     * Same pattern as getTableCustomer: a transactional read into the shared static
     * listCustomersImage, followed by the upload whether or not the read succeeded.
     */
    private void getCustomerImage() {
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.GetCustomerImage), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                CustomerImage dataRow = new CustomerImage();
                dataRow.setCpnyCode(cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                dataRow.setCustomerCode(cursor.getString(cursor.getColumnIndexOrThrow("CustomerCode")));
                dataRow.setImage(cursor.getString(cursor.getColumnIndexOrThrow("Image")));
                dataRow.setSalesmanCode(cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                listCustomersImage.add(dataRow);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
        uploadCustomerImage(listCustomersImage);
    }

    /**
     * Mirrors uploadCustomer: an empty list skips the request, counts the step and goes on to
     * frequencies.
     */
    private void uploadCustomerImage(List<CustomerImage> listCustomers) {
        if (listCustomers.size() > 0) {
            if (user != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    json.put("UserCode", user.getUserCode());

                    JSONArray array = new JSONArray();
                    for (CustomerImage customer : listCustomers) {
                        JSONObject obj = new JSONObject();
                        obj.put("CpnyCode", customer.getCpnyCode());
                        obj.put("CustomerCode", customer.getCustomerCode());
                        // CustomerNewCode is always sent empty.
                        obj.put("CustomerNewCode", "");
                        obj.put("Image", customer.getImage());
                        obj.put("SalesmanCode", customer.getSalesmanCode());
                        array.put(obj);
                        json.put("lstCustomerImage", array);
                    }
                    Log.d("kquaaa", json.toString());
                } catch (JSONException e) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
                    return;
                }
                // The one placeholder in the endpoint is filled with an empty string.
                String url = String.format(EndPoints.UPLOAD_CUSTOMER_IMAGE, "");
                JsonRequest loginRequest = new JsonRequest(Request.Method.POST, url, json,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject obj) {
                                try {
                                    if (obj.getString("Success").equalsIgnoreCase("false")) {
                                        String message = obj.getString("MessageCode");
                                        // A rejected upload records a status entry before the
                                        // error is shown. Network errors go straight to setError.
                                        insertLoc("FULCI", "Upload CustomerImage sai du lieu", "false");
                                        setError("uploadCustomerImage", message);
                                    } else {
                                        setProgress("uploadCustomerImage");
                                        insertLoc("SULC", "Upload CustomerImage thanh cong", "true");
                                        updateIsSyncTable("CustomerImage", "T");
                                        getFrequency();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("uploadCustomerImage", error.getMessage());
                    }
                }, getFragmentManager(), user.getAccessToken());
                loginRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                loginRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(loginRequest, "product_requests");
            }
        } else {
            setProgress("uploadCustomerImage");
            getFrequency();
        }
    }

    /**
     * Reads the visit frequencies into listFrequency, then always calls uploadFrequency.
     */
    private void getFrequency() {
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.GetFrequency1), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                OM_Frequency dataRow = new OM_Frequency();
                dataRow.setCpnyCode(cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                dataRow.setCustomerCode(cursor.getString(cursor.getColumnIndexOrThrow("CustomerCode")));
                dataRow.setSalesmanCode(cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                dataRow.setFrequency(cursor.getString(cursor.getColumnIndexOrThrow("Frequency")));
                dataRow.setFromDate(cursor.getString(cursor.getColumnIndexOrThrow("FromDate")));
                dataRow.setToDate(cursor.getString(cursor.getColumnIndexOrThrow("ToDate")));
                // The weekday columns are stored as integers, and any non-zero value counts as a
                // visit day. For example, Monday = 1 gives true, 0 gives false, and 2 also gives
                // true.
                dataRow.setMonday(!(cursor.getInt(cursor.getColumnIndexOrThrow("Monday")) == 0));
                dataRow.setTuesday(!(cursor.getInt(cursor.getColumnIndexOrThrow("Tuesday")) == 0));
                dataRow.setWednesday(!(cursor.getInt(cursor.getColumnIndexOrThrow("Wednesday")) == 0));
                dataRow.setThursday(!(cursor.getInt(cursor.getColumnIndexOrThrow("Thursday")) == 0));
                dataRow.setFriday(!(cursor.getInt(cursor.getColumnIndexOrThrow("Friday")) == 0));
                dataRow.setSaturday(!(cursor.getInt(cursor.getColumnIndexOrThrow("Saturday")) == 0));
                dataRow.setSunday(!(cursor.getInt(cursor.getColumnIndexOrThrow("Sunday")) == 0));
                dataRow.setVisitSort(cursor.getString(cursor.getColumnIndexOrThrow("VisitSort")));
                dataRow.setMonSort(cursor.getString(cursor.getColumnIndexOrThrow("MonSort")));
                dataRow.setTueSort(cursor.getString(cursor.getColumnIndexOrThrow("TueSort")));
                dataRow.setWedSort(cursor.getString(cursor.getColumnIndexOrThrow("WedSort")));
                dataRow.setThuSort(cursor.getString(cursor.getColumnIndexOrThrow("ThuSort")));
                dataRow.setFriSort(cursor.getString(cursor.getColumnIndexOrThrow("FriSort")));
                dataRow.setSatSort(cursor.getString(cursor.getColumnIndexOrThrow("SatSort")));
                dataRow.setSunSort(cursor.getString(cursor.getColumnIndexOrThrow("SunSort")));
                listFrequency.add(dataRow);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
        uploadFrequency(listFrequency);
    }

    /**
     * An empty list skips the request, counts the step and goes on to getOrder.
     */
    private void uploadFrequency(List<OM_Frequency> listFrequency) {
        if (listFrequency.size() > 0) {
            if (user != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    json.put("UserCode", user.getUserCode());

                    JSONArray array = new JSONArray();
                    for (OM_Frequency frequency : listFrequency) {
                        JSONObject obj = new JSONObject();
                        obj.put("CpnyCode", frequency.getCpnyCode());
                        obj.put("CustomerCode", frequency.getCustomerCode());
                        obj.put("SalesmanCode", frequency.getSalesmanCode());
                        obj.put("FromDate", frequency.getFromDate());
                        obj.put("ToDate", frequency.getToDate());
                        obj.put("Frequency", frequency.getFrequency());
                        // Week, Note and ID are always sent empty.
                        obj.put("Week", "");
                        obj.put("Monday", frequency.isMonday());
                        obj.put("Tuesday", frequency.isTuesday());
                        obj.put("Wednesday", frequency.isWednesday());
                        obj.put("Thursday", frequency.isThursday());
                        obj.put("Friday", frequency.isFriday());
                        obj.put("Saturday", frequency.isSaturday());
                        obj.put("Sunday", frequency.isSunday());
                        obj.put("Note", "");
                        obj.put("VisitSort", frequency.getVisitSort());
                        obj.put("ID", "");
                        obj.put("MonSort", frequency.getMonSort());
                        obj.put("TueSort", frequency.getTueSort());
                        obj.put("WedSort", frequency.getWedSort());
                        obj.put("ThuSort", frequency.getThuSort());
                        obj.put("FriSort", frequency.getFriSort());
                        obj.put("SatSort", frequency.getSatSort());
                        obj.put("SunSort", frequency.getSunSort());
                        array.put(obj);
                        json.put("LstFrequency", array);
                    }
                    Log.d("kquaaa", json.toString());
                } catch (JSONException e) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
                    return;
                }
                // Formatted without arguments, so this endpoint must not contain format
                // specifiers.
                String url = String.format(EndPoints.INSERT_FREQUENCY_NEW_CUST);
                JsonRequest loginRequest = new JsonRequest(Request.Method.POST, url, json,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject obj) {
                                try {
                                    if (obj.getString("Success").equalsIgnoreCase("false")) {
                                        String message = obj.getString("MessageCode");
                                        setError("uploadFrequency", message);
                                    } else {
                                        setProgress("uploadFrequency");
                                        insertLoc("SULC", "Upload Frequency thanh cong", "true");
                                        // This table is flagged with "true", while the two
                                        // customer tables use "T".
                                        updateIsSyncTable("OM_Frequency", "true");
                                        getOrder();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("uploadFrequency", error.getMessage());
                    }
                }, getFragmentManager(), user.getAccessToken());
                loginRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                loginRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(loginRequest, "product_requests");
            }
        } else {
            setProgress("uploadFrequency");
            getOrder();
        }
    }

    /**
     * Downloads the customer table for this user and company. A non-empty list goes to
     * insertCustomer. A null or empty list counts the step and goes straight on to
     * loadCustomerGroup.
     */
    private void loadTableCustomer() {
        // The user code fills the first placeholder and the company code the second. The user must
        // be non-null.
        String url = String.format(EndPoints.GET_TABLE_CUSTOMER, user.getUserCode(), user.getCpnyCode());
        GsonRequest<CustomerResponse> personReq = new GsonRequest<>(Request.Method.GET, url, null,
                CustomerResponse.class,
                (CustomerResponse response) -> {
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLC", "Load Customer thanh cong", "true");
                        insertCustomer(response.getList());
                    } else {
                        setProgress("loadTableCustomer");
                        loadCustomerGroup();
                    }
                }, error -> setError("loadTableCustomer", error.getMessage()), getFragmentManager(), user.getAccessToken());
        personReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is turned off so a cached GET response is never served and each sync reads
        // current data.
        personReq.setShouldCache(false);
        // This request is queued under a different tag from the upload requests.
        MyApplication.getInstance().addToRequestQueue(personReq, "main_activity_requests");
    }

    /**
     * Runs the sync as a strict chain. Each step starts the next one only from its response callback
     * or from the finally block of its insert, so no two steps run at once. The order is customers,
     * customer groups, sales routes, route details, then province, district and ward (levels already
     * stored are skipped), then channels. A network error in any load step calls setError and starts
     * no further step.
     */
    /**
     * Applies the server's customer changes to the local Customer table in one transaction, then
     * moves on to customer groups whether or not the batch succeeded.
     */
    private void insertCustomer(List<Customer> lstCustomer) {
        try {
            // All rows share one transaction. An exception skips setTransactionSuccessful, so
            // endTransaction rolls back every delete and insert in this batch.
            database.beginTransactionNonExclusive();
            for (Customer customer : lstCustomer) {
                // Quotes are doubled so the code stays a single SQL literal
                String where = "Code='" + String.valueOf(customer.getCode()).replace("'", "''") + "'";
                // Only "True", in any letter case, removes the customer; any other value,
                // including "False", replaces it. A null IsDelete throws and rolls back the whole
                // batch.
                if (customer.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("Customer", where);
                } else {
                    // Deleting by Code first makes the insert replace the old row, so a customer
                    // sent twice ends up as one row.
                    deleteTableWithName("Customer", where);
                    ContentValues values = new ContentValues();
                    values.put("Code", customer.getCode());
                    values.put("UserRef", customer.getUserRef());
                    values.put("CustName", customer.getCustName());
                    values.put("CustClassCode", customer.getCustClassCode());
                    values.put("CustTypeCode", customer.getCustTypeCode());
                    values.put("Addr1", customer.getAddr1());
                    values.put("Addr2", customer.getAddr2());
                    values.put("Phone", customer.getPhone());
                    values.put("Fax", customer.getFax());
                    values.put("Email", customer.getEmail());
                    values.put("Status", customer.getStatus());
                    values.put("WardCode", customer.getWardCode());
                    values.put("NationCode", customer.getNationCode());
                    values.put("DistrictCode", customer.getDistrictCode());
                    values.put("ProvinceCode", customer.getProvinceCode());
                    values.put("Street", customer.getStreet());
                    values.put("Village", customer.getVillage());
                    values.put("Lat", customer.getLat());
                    values.put("lng", customer.getLng());
                    values.put("CpnyCode", customer.getCpnyCode());
                    values.put("Salesman", customer.getSalesman());
                    values.put("Channel", customer.getChannel());
                    values.put("SiteCode", customer.getSiteCode());
                    values.put("IsSync", "T");
                    // Alias joins code, name, phone and address with single spaces, and a null
                    // phone is written as the text "null". For code C01 and phone 0901, the value
                    // starts with "C01 " and "0901" comes right after the name.
                    values.put("Alias", customer.getCode() + " " + Utils.unAccent(customer.getCustName())
                            + " " + customer.getPhone() + " " + Utils.unAccent(customer.getAddr1()));
                    database.insert("Customer", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertCustomer", e.getMessage());
        } finally {
            // This runs even after an error, so the step's progress is still reported and the
            // chain goes on to customer groups; setError does not stop it.
            database.endTransaction();
            setProgress("insertCustomer");
            loadCustomerGroup();
        }
    }

    /**
     * Fetches customer groups for the user's code and company. A list with rows goes through
     * insertCustomerGroup, which then continues to sales routes.
     */
    private void loadCustomerGroup() {
        String temp = String.format(EndPoints.LOAD_CUSTOMER_GROUP, user.getUserCode(), user.getCpnyCode());
        GsonRequest<CustomerGroupResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, temp, null,
                CustomerGroupResponse.class, response -> {
                // A null or empty list skips the insert but still reports this step's progress, so
                // the chain continues.
                if (response.getList() != null && response.getList().size() > 0) {
                    insertLoc("SLCG", "Load CustomerGroup thanh cong", "true");
                    this.insertCustomerGroup(response.getList());
                } else {
                    setProgress("loadCustomerGroup");
                    loadListSaleRoute();
                }
            },
                error -> {
                setError("loadCustomerGroup", error.getMessage());
            }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off, so each sync step fetches current server data and never a stored
        // response.
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Follows the same pattern as insertCustomer: delete by Code, reinsert unless flagged "True",
     * one transaction, and the chain continues from finally.
     */
    private void insertCustomerGroup(List<CustomerGroup> lstCustomerGroup) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < lstCustomerGroup.size(); i++) {
                CustomerGroup customerGroup = lstCustomerGroup.get(i);
                String where = "Code='" + String.valueOf(customerGroup.getCode()).replace("'", "''") + "'";
                if (customerGroup.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("CustomerGroup", where);
                } else {
                    deleteTableWithName("CustomerGroup", where);
                    ContentValues values = new ContentValues();
                    values.put("Code", customerGroup.getCode());
                    values.put("Description", customerGroup.getDescription());
                    values.put("Type", customerGroup.getType());
                    values.put("Status", customerGroup.getStatus());
                    database.insert("CustomerGroup", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertCustomerGroup", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertCustomerGroup");
            loadListSaleRoute();
        }
    }

    /**
     * Fetches sales routes. Rows go through insertSaleRoute; an empty reply goes straight to route
     * details.
     */
    private void loadListSaleRoute() {
        String temp = String.format(EndPoints.LIST_ROUTE, user.getUserCode(), user.getCpnyCode());
        GsonRequest<SalesRouteResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, temp, null,
                SalesRouteResponse.class, response -> {
                if (response.getList() != null && response.getList().size() > 0) {
                    insertLoc("SLSR", "Load SalesRoute thanh cong", "true");
                    this.insertSaleRoute(response.getList());
                } else {
                    setProgress("loadListSaleRoute");
                    loadRouteDetail();
                }
            },
                error -> {
                setError("loadListSaleRoute", error.getMessage());
            }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Unlike customers, a route is reinserted only when IsDelete is "False" in any case. Every
     * other value leaves it deleted.
     */
    private void insertSaleRoute(List<SalesRoute> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                SalesRoute salesRoute = list.get(i);
                // This runs for every route, so each RouteID keeps at most one row.
                deleteTableWithName("SalesRoute",
                        "RouteID='" + String.valueOf(salesRoute.getRouteID()).replace("'", "''") + "'");
                if (salesRoute.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("RouteID", salesRoute.getRouteID());
                    values.put("RouteName", salesRoute.getRouteName());
                    database.insert("SalesRoute", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertSaleRoute", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertSaleRoute");
            loadRouteDetail();
        }
    }

    private void loadRouteDetail() {
        String temp = String.format(EndPoints.LIST_ROUTE_DETAIL, user.getUserCode(),
                user.getCpnyCode(), Utils.getCurrentDay());
        GsonRequest<RouteDetailResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, temp, null,
                RouteDetailResponse.class, response -> {
                if (response.getList() != null && !response.getList().isEmpty()) {
                    insertLoc("SLRD", "Load RouteDetail thanh cong", "true");
                    // The table is cleared only when the server sent rows, so an empty response
                    // keeps the route details already stored.
                    deleteTable("RouteDetail");
                    insertRouteDetail(response.getList());
                } else {
                    setProgress("loadRouteDetail");
                    // Address levels already stored locally are not loaded again
                    if (checkProvince()) {
                        setProgress("loadProvince");
                        if (checkDistrict()) {
                            setProgress("loadDistrict");
                            if (checkWard()) {
                                setProgress("loadWard");
                                loadChannel();
                            } else {
                                loadWard();
                            }
                        } else {
                            loadDistrict();
                        }
                    } else {
                        loadProvince();
                    }
                }
            },
                error -> {
                setError("loadRouteDetail", error.getMessage());
            }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Writes route details in one transaction, then resumes the address chain at province. The
     * same nested check appears in loadRouteDetail's empty branch. Both copies must keep the
     * province, district, ward order, because each insert step resumes at the next level.
     */
    private void insertRouteDetail(List<RouteDetail> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                RouteDetail routeDetail = list.get(i);
                // Only rows with IsDelete "False" are written. The table was cleared beforehand,
                // so flagged rows simply do not appear.
                if (!routeDetail.getIsDelete().equalsIgnoreCase("False")) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("CpnyCode", routeDetail.getCpnyCode());
                values.put("RouteID", routeDetail.getRouteID());
                values.put("Code", routeDetail.getCode());
                values.put("Status", routeDetail.getStatus());
                values.put("Salesman", routeDetail.getSalesman());
                values.put("CycleCode", routeDetail.getCycleCode());
                values.put("VisitDate", routeDetail.getVisitDate());
                values.put("Shift1", routeDetail.getShift1());
                values.put("Shift2", routeDetail.getShift2());
                values.put("Shift3", routeDetail.getShift3());
                values.put("DayOfWeek", routeDetail.getDayOfWeek());
                values.put("VisitSort", routeDetail.getVisitSort());
                values.put("TurnOverPre", routeDetail.getTurnOverPre());
                if (database.insert("RouteDetail", null, values) != -1) {
                    // count adds one for each route detail that was inserted.
                    count++;
                } else {
                    insertLoc("FIRD", "Them RouteDetail that bai", "false");
                    showDialogErrorSync("Insert RouteDetail");
                    // A failed insert stops the loop, but setTransactionSuccessful still runs.
                    // Rows inserted before it are committed and the chain still continues.
                    break;
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertRouteDetail", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertRouteDetail");
            if (checkProvince()) {
                setProgress("loadProvince");
                if (checkDistrict()) {
                    setProgress("loadDistrict");
                    if (checkWard()) {
                        setProgress("loadWard");
                        loadChannel();
                    } else {
                        loadWard();
                    }
                } else {
                    loadDistrict();
                }
            } else {
                loadProvince();
            }
        }
    }

    /**
     * Fetches provinces. The parsed rows go through insertProvince, which then checks district and
     * ward.
     */
    private void loadProvince() {
        String temp = String.format(EndPoints.CITY, user.getUserCode(), user.getCpnyCode());
        JsonRequest jsonRequest = new JsonRequest(Request.Method.GET, temp, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The array is parsed from the string value. A missing or non-array
                            // "results" makes this constructor throw JSONException.
                            JSONArray jsonArray = new JSONArray(response.optString("results"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AddressCode addressCode = new AddressCode();
                                addressCode.setCode(jsonObject.optString("Code"));
                                addressCode.setDescr(jsonObject.optString("Descr"));
                                addressCode.setNationCode(jsonObject.optString("NationCode"));
                                addressCode.setIsDelete(jsonObject.optString("isDelete"));
                                // listProvince is added to and not cleared here, so it holds every
                                // province received by this instance.
                                listProvince.add(addressCode);
                            }
                            insertLoc("SLPV", "Load Province thanh cong", "true");
                            insertProvince(listProvince);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setError("loadProvince", error.getMessage());
            }
        }, getFragmentManager(), user.getAccessToken());

        jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonRequest, "main_activity_requests");
    }

    /**
     * Called after checkProvince found no stored rows, so rows are inserted without deleting
     * first. Rows flagged with anything other than "False" are skipped.
     */
    private void insertProvince(List<AddressCode> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                AddressCode addressCode = list.get(i);
                if (addressCode.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("Code", addressCode.getCode());
                    values.put("Descr", addressCode.getDescr());
                    values.put("NationCode", addressCode.getNationCode());
                    values.put("Zone", "");
                    database.insert("Province", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertProvince", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertProvince");
            // Provinces are done, so the check resumes at district.
            if (checkDistrict()) {
                setProgress("loadDistrict");
                if (checkWard()) {
                    setProgress("loadWard");
                    loadChannel();
                } else {
                    loadWard();
                }
            } else {
                loadDistrict();
            }
        }
    }

    /**
     * Fetches districts, parsing ProvinceCode as well, and passes them to insertDistrict.
     */
    private void loadDistrict() {
        String temp = String.format(EndPoints.DISTRICT, user.getUserCode(), user.getCpnyCode());
        JsonRequest jsonRequest = new JsonRequest(Request.Method.GET, temp, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response.optString("results"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AddressCode addressCode = new AddressCode(jsonObject.optString("Code"),
                                        jsonObject.optString("Descr"), jsonObject.optString("NationCode"),
                                        jsonObject.optString("ProvinceCode"), jsonObject.optString("isDelete"));
                                // listDistrict is added to and not cleared here, so it keeps every
                                // district received by this instance.
                                listDistrict.add(addressCode);
                            }
                            insertLoc("SLDT", "Load District thanh cong", "true");
                            insertDistrict(listDistrict);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setError("loadDistrict", error.getMessage());
            }
        }, getFragmentManager(), user.getAccessToken());

        jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonRequest, "main_activity_requests");
    }

    /**
     * Works like insertProvince but for districts, and resumes the chain at ward.
     */
    private void insertDistrict(List<AddressCode> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                AddressCode addressCode = list.get(i);
                if (addressCode.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("Code", addressCode.getCode());
                    values.put("Descr", addressCode.getDescr());
                    values.put("NationCode", addressCode.getNationCode());
                    values.put("ProvinceCode", addressCode.getProvinceCode());
                    database.insert("District", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDistrict", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDistrict");
            if (checkWard()) {
                setProgress("loadWard");
                loadChannel();
            } else {
                loadWard();
            }
        }
    }

    /**
     * Returns true when the CheckWard query from string resources yields at least one row. Any
     * exception is logged and counts as false, so the ward level is loaded again.
     */
    private boolean checkWard() {
        boolean check = false;
        try {
            database.beginTransactionNonExclusive();
            String temp = String.format(getString(R.string.CheckWard));
            Cursor cursor = database.rawQuery(temp, null);
            if (cursor.getCount() > 0) {
                check = true;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
        return check;
    }

    /**
     * Works like checkWard, using the CheckDistrict query.
     */
    private boolean checkDistrict() {
        boolean check = false;
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.CheckDistrict), null);
            if (cursor.getCount() > 0) {
                check = true;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
        return check;
    }

    /**
     * Works like checkWard, using the CheckProvince query.
     */
    private boolean checkProvince() {
        boolean check = false;
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.CheckProvince), null);
            if (cursor.getCount() > 0) {
                check = true;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
        return check;
    }

    private void loadWard() {
        String temp = String.format(EndPoints.WARD, user.getUserCode(), user.getCpnyCode());
        GsonRequest<WardResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, temp, null,
                WardResponse.class, response -> {
                if (response.getList() != null && !response.getList().isEmpty()) {
                    insertLoc("SLW", "Load Ward thanh cong", "true");
                    // The table is cleared only once a non-empty list has arrived, so stored wards
                    // stay in place if the server sends none.
                    deleteTableWithName("Ward", null);
                    insertWard(response.getList());
                } else {
                    setProgress("loadWard");
                    loadChannel();
                }
            },
                error -> {
                setError("loadWard", error.getMessage());
            }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Every ward is written, with no IsDelete filter unlike province and district. The chain then
     * always moves on to channels.
     */
    private void insertWard(List<AddressCode> lstWard) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < lstWard.size(); i++) {
                AddressCode addressCode = lstWard.get(i);
                ContentValues values = new ContentValues();
                values.put("Code", addressCode.getCode());
                values.put("Descr", addressCode.getDescr());
                values.put("NationCode", addressCode.getNationCode());
                values.put("ProvinceCode", addressCode.getProvinceCode());
                values.put("DistrictCode", addressCode.getDistrictCode());
                database.insert("Ward", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertWard", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertWard");
            loadChannel();
        }
    }

    private void loadChannel() {

        // Unlike the other endpoints, the channel URL is used as is, with no user or company code.
        String temp = EndPoints.CHANNEL;
        JsonRequest jsonRequest = new JsonRequest(Request.Method.GET, temp, null,
 response -> {
            try {
                JSONArray jsonArray = new JSONArray(response.optString("Channels"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Channel channel = new Channel();
                    channel.setCode(jsonObject.optString("Code"));
                    channel.setDescr(jsonObject.optString("Descr"));
                    // listChannel is added to and not cleared here, so it keeps every channel
                    // received by this instance.
                    listChannel.add(channel);
                }
                if (listChannel.size() > 0) {
                    insertLoc("SLCN", "Load Channel thanh cong", "true");
                    // Stored channels are deleted only when the server returned at least one, so
                    // an empty reply leaves them untouched.
                    deleteChannel();
                    insertChannel(listChannel);
                } else {
                    setProgress("loadChannel");
                    loadProductAndPrice();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        },
error -> {
                setError("loadChannel", error.getMessage());
            }, getFragmentManager(), user.getAccessToken());

        jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonRequest, "main_activity_requests");
    }

    /**
     * Inserts all channels in one transaction, then moves on to loadOutletPicTracking whatever the
     * outcome.
     */
    private void insertChannel(List<Channel> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("Code", list.get(i).getCode());
                values.put("Descr", list.get(i).getDescr());
                database.insert("Channel", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertChannel", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertChannel");
            loadOutletPicTracking();
        }
    }

    /**
     * Runs a chained download of reference tables into local SQLite. Each step starts the next one
     * only from its own callback or from its insert method's finally block, so the steps run strictly
     * one after another. The order is OutletPicsTracking, Product, ProductGroup, UnitConversion,
     * SalesPrice, SalesPriceDetail, SalesPriceApplyFor, then loadTypeOfShoot. OM_NoOrder leads on to
     * loadConfiguration instead.
     */
    /*
     * Load OutletPicsTracking
     */
    private void loadOutletPicTracking() {
        String url = String.format(EndPoints.GET_OUTLET_PICK_TRACKING, user.getUserCode(), user.getCpnyCode());

        GsonRequest<OutletPicsTrackingResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                url,
                null,
                OutletPicsTrackingResponse.class,
                response -> {
                    // Exactly one path starts the next step. It is here when the list is null or
                    // empty, which leaves the local table untouched, and otherwise the finally
                    // block of insertOutletPicsTracking. The error listener only reports, so a
                    // failed request ends the chain.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLOPT",
                                "Load OutletPicTracking thanh cong",
                                "true");
                        // deleteOutletPicsTracking commits in its own transaction before the
                        // insert starts, so if the insert batch rolls back the table stays empty
                        // until the next sync. A failed delete only shows a Toast, and the insert
                        // still runs on top of the old rows.
                        deleteOutletPicsTracking();
                        insertOutletPicsTracking(response.getList());
                    } else {
                        setProgress("loadOutletPicTracking");
                        loadProductAndPrice();
                    }

                },error -> setError("loadOutletPicTracking",error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());


        // Each load step repeats this same request setup.
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Volley neither serves this GET from its cache nor stores the response, so each sync
        // reads current server data.
        gsonRequest.setShouldCache(false);

        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }


    /*
     * Insert to table OutletPicsTracking
     */
    private void insertOutletPicsTracking(List<OutletPicsTracking> trackingList) {
        try {
            // One transaction covers the whole list, giving a single commit instead of one per
            // row, and the inserts succeed or fail together. The NonExclusive form opens it in
            // IMMEDIATE mode.
            database.beginTransactionNonExclusive();
            for (int i = 0; i < trackingList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("CpnyCode", trackingList.get(i).getCpnyCode());
                values.put("UserCode", trackingList.get(i).getUserCode());
                values.put("CustCode", trackingList.get(i).getCustCode());
                values.put("TypeOfShootID", trackingList.get(i).getTypeOfShootID());
                values.put("ImageName", trackingList.get(i).getImageName());
                values.put("SessionTime", trackingList.get(i).getSessionTime());
                values.put("VisitDate", trackingList.get(i).getVisitDate());
                values.put("Note", trackingList.get(i).getNote());
                values.put("IsSync", "true");
                values.put("IsSyncImage", "true");
                values.put("Unsuccess", trackingList.get(i).getUnSuccess());
                values.put("ReasonCode", trackingList.get(i).getReasonCode());
                values.put("IsClose", trackingList.get(i).getIsClose());
                values.put("Status", "N");
                database.insert("OutletPicsTracking", null, values);
            }

            // This is reached only if every insert ran; otherwise endTransaction rolls back the
            // whole batch, not just the failing row.
            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insertOutletPicsTracking", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOutletPicsTracking");
            // The next step is started from finally, so the chain goes on after setError as well
            // as after success.
            loadProductAndPrice();
        }
    }

    /*
     * Load OM_NoOrder
     */
    private void loadOM_NoOrder() {
        String url = String.format(EndPoints.GET_OM_NoOrder, user.getUserCode(), user.getCpnyCode());

        GsonRequest<OM_NoOrderResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                url,
                null,
                OM_NoOrderResponse.class,
                response -> {
                    // This branch continues with loadConfiguration, not with the product steps.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLOPT",
                                "Load OM_NoOrder thanh cong",
                                "true");
                        // As with OutletPicsTracking, the wipe commits separately, so a
                        // rolled-back insert leaves OMNoOrder empty.
                        deleteOM_NoOrder();
                        insertOM_NoOrder(response.getList());
                    } else {
                        setProgress("loadOM_NoOrder");
                        loadConfiguration();
                    }

                },error -> setError("loadOM_NoOrder",error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);

        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }


    /*
     * Insert to table OMNoOrder
     */
    private void insertOM_NoOrder(List<OM_NoOrder> orderList) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < orderList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("CpnyCode", orderList.get(i).getCpnyCode());
                values.put("SalesmanCode", orderList.get(i).getSalesmanCode());
                values.put("CustomerCode", orderList.get(i).getCustomerCode());
                values.put("VisitDate", orderList.get(i).getVisitDate());
                values.put("Note", orderList.get(i).getNote());
                values.put("IsSync", "true");
                values.put("Status", "N");
                values.put("ReasonCode", orderList.get(i).getReasonCode());
                database.insert("OMNoOrder", null, values);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insertOM_NoOrder", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOM_NoOrder");
            loadConfiguration();
        }
    }


    private void deleteOM_NoOrder() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("OMNoOrder", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteOutletPicsTracking() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("OutletPicsTracking", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /*
     * Load Product
     */
    private void loadProductAndPrice() {
        String url = String.format(EndPoints.GET_LIST_PRODUCT, user.getUserCode(), user.getCpnyCode());

        GsonRequest<ProductsResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                url,
                null,
                ProductsResponse.class,
                response -> {
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLP",
                                "Load Product thanh cong",
                                "true");
                        deleteTableWithName("Product", null);
                        insertProduct(response.getList());
                    } else {
                        setProgress("loadProductAndPrice");
                        loadTableProductGroup();
                    }
                }, error -> setError("loadProductAndPrice",error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);

        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }


    /*
     * Insert to table Product
     */
    private void insertProduct(List<Product> products) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < products.size(); i++) {
                Product product = products.get(i);
                // Only rows whose IsDelete equals "False", in any letter case, are stored. Since
                // the table was emptied first, "True", "" or any other value drops the product. A
                // null IsDelete throws, which rolls back every product in the batch.
                if (product.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", product.getCpnyCode());
                    values.put("Code", product.getCode());
                    values.put("Name", product.getName());
                    values.put("Name1", product.getName1());
                    values.put("BriefDescr", product.getBriefDescr());
                    values.put("TotalDescr", product.getTotalDescr());
                    values.put("Barcode", product.getBarCode());
                    values.put("Serial", product.getSerial());
                    values.put("ShipPrice", product.getShipPrice());
                    // A value that Double.valueOf or Integer.valueOf rejects also throws and rolls
                    // back the whole batch.
                    values.put("SOPrice", Double.valueOf(product.getSoPrice()));
                    values.put("PromotionPrice", product.getPromotionPrice());
                    values.put("UnitPrice", product.getUnitPrice());
                    values.put("Discount", product.getDiscount());
                    values.put("StkQtyMin", Integer.valueOf(product.getStkQtyMin()));
                    values.put("ProductGroup", product.getProductGroup());
                    values.put("DfltSOUnit", product.getDfltSOUnit());
                    values.put("DfltPOUnit", product.getDfltPOUnit());
                    values.put("DfltStkUnit", product.getDfltStkUnit());
                    values.put("DfltSiteCode", product.getDfltSiteCode());
                    values.put("DfltWhseLoc", product.getDfltWhseLoc());
                    values.put("IsNew", product.getIsNew());
                    values.put("Sets", product.getSets());
                    values.put("Status", product.getStatus());
                    values.put("RelatedType", product.getRelatedType());
                    values.put("Image", product.getImage());
                    values.put("TaxCateCode", product.getTaxCateCode());
                    values.put("WarrantyInfo", product.getWarrantyInfo());
                    values.put("Type", product.getType());
                    values.put("BottleCode", product.getBottleCode());
                    values.put("PalletCode", product.getPalletCode());
                    values.put("SupplierCode", product.getSupplierCode());
                    database.insert("Product", null, values);
                }
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insertProduct", e .getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertProduct");
            loadTableProductGroup();
        }
    }


    /**
     * Load table ProductGroup
     */

    private void loadTableProductGroup() {

        String url = String.format(EndPoints.GET_TABLE_PRODUCT_GROUP, user.getUserCode(), user.getCpnyCode());
        GsonRequest<ProductGroupResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                url,
                null,
                ProductGroupResponse.class,
                response -> {
                    // Nothing is wiped before insertProductGroup, so groups missing from the
                    // response stay stored, and an empty list leaves the table as it is.
                    if (response.getList() != null && !response.getList().isEmpty()) {
                        insertLoc("SLPG",
                                "Load Product Group thanh cong",
                                "true");
                        insertProductGroup(response.getList());
                    } else {
                        setProgress("loadTableProductGroup");
                        loadTableUnitConversion();
                    }
                }, error -> setError("loadTableProductGroup", error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);

        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Insert Product Group
     */
    private void insertProductGroup(List<ProductGroup> series) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < series.size(); i++) {
                ProductGroup productGroup = series.get(i);
                // quotes doubled so the codes stay literals inside the where clause
                String cpnyCode = String.valueOf(productGroup.getCpnyCode()).replace("'", "''");
                String code = String.valueOf(productGroup.getCode()).replace("'", "''");
                // Groups are merged by CpnyCode and Code. "True" only removes the group, while any
                // other IsDelete value, including "", replaces it. This is the reverse of
                // insertProduct, which keeps only "False". A null IsDelete throws and rolls back
                // the batch.
                if (productGroup.getIsDelete().equalsIgnoreCase("True")) {
                    // For example, the code A'1 becomes A''1, giving Code='A''1'. String.valueOf
                    // turns a null code into the text "null", which matches only rows stored with
                    // that text.
                    deleteTableWithName("ProductGroup",
                            "CpnyCode='" + cpnyCode + "' AND Code='" + code + "'");
                } else {

                    deleteTableWithName("ProductGroup",
                            "CpnyCode='" + cpnyCode + "' AND Code='" + code + "'");

                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", productGroup.getCpnyCode());
                    values.put("Code", productGroup.getCode());
                    values.put("Descr", productGroup.getDescr());
                    values.put("ParentCode", productGroup.getParentCode());
                    values.put("Image", productGroup.getImage());
                    values.put("OrderNbr", productGroup.getOrderNbr());
                    values.put("ID", productGroup.getId());
                    database.insert("ProductGroup", null, values);

                }
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insertProductGroup", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertProductGroup");
            loadTableUnitConversion();
        }
    }


    /**
     * Load Table Unit Conversion
     */

    private void loadTableUnitConversion() {

        String url = String.format(EndPoints.GET_UNIT_CONVERSION, user.getUserCode(), user.getCpnyCode());
        GsonRequest<UnitConversionsResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                url,
                null,
                UnitConversionsResponse.class,
                response -> {
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLUN",
                                "Load Table Unit Conversion thành công",
                                "true");
                        // There is no wipe before insertUnitConversions, so products missing from
                        // the response keep their stored conversions.
                        insertUnitConversions(response.getList());
                    } else {
                        setProgress("loadTableUnitConversion");
                        loadSalePrice();
                    }
                }, error -> setError("loadTableUnitConversion", error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);

        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Insert UnitConversion
     */
    private void insertUnitConversions(List<UnitConversions> series) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < series.size(); i++) {
                UnitConversions unitConversions = series.get(i);
                // quotes doubled so the code stays a literal inside the where clause
                String productCode = String.valueOf(unitConversions.getProductCode()).replace("'", "''");
                // The clause matches ProductCode only, not FromUnit or ToUnit. It therefore covers
                // every conversion row of the product, including rows inserted earlier in this
                // same loop for that product.
                if (unitConversions.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("UnitConversion",
                            "ProductCode='" + productCode + "'");
                } else {

                    deleteTableWithName("UnitConversion",
                            "ProductCode='" + productCode + "'");

                    ContentValues values = new ContentValues();
                    values.put("ProductCode", unitConversions.getProductCode());
                    values.put("FromUnit", unitConversions.getFromUnit());
                    values.put("ToUnit", unitConversions.getToUnit());
                    values.put("MultDiv", unitConversions.getMultDiv());
                    values.put("CnvtFact", unitConversions.getCnvtFact());
                    database.insert("UnitConversion", null, values);
                }

            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insertUnitConversions", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertUnitConversions");
            loadSalePrice();

        }
    }


    /**
     * Table SalePrice
     */
    private void loadSalePrice() {
        // The list is a field reused across runs, and clearing it keeps rows from an earlier
        // response out of this one. It must be non-null before this step runs.
        salesPricesList.clear();
        String url = String.format(EndPoints.GET_TABLE_SALE_PRICE, user.getUserCode(), user.getCpnyCode());
        JsonRequest jsonRequest = new JsonRequest(Request.Method.GET, url, null, jsonObject -> {

            try {

                // "results" is read with optString and parsed again, so it is accepted either as a
                // nested object or as a JSON-encoded string. If the key is missing, optString
                // gives "" and the parse throws, as does a missing lstOM_SalesPriceStore.
                JSONObject s = new JSONObject(jsonObject.optString("results"));

                JSONArray jsonArray = new JSONArray(s.optString("lstOM_SalesPriceStore"));

                for (int j = 0; j < jsonArray.length(); j++) {

                    JSONObject object = jsonArray.getJSONObject(j);

                    SalesPrices salesPrices = new SalesPrices();
                    salesPrices.setCode(object.optString("Code"));
                    salesPrices.setDescr(object.optString("Descr"));
                    salesPrices.setApplyFor(object.optString("ApplyFor"));
                    salesPrices.setCategory(object.optString("Category"));
                    salesPrices.setCpnyCode(object.optString("CpnyCode"));
                    salesPrices.setStartDate(object.optString("StartDate"));
                    salesPrices.setEndDate(object.optString("EndDate"));
                    salesPrices.setStatus(object.optString("Status"));
                    // optLong gives 0 when ID is missing or not numeric.
                    salesPrices.setiD(object.optLong("ID"));
                    // The key is read as lowercase "isDelete". optString gives "" when the key is
                    // absent.
                    salesPrices.setIsDelete(object.optString("isDelete"));
                    salesPricesList.add(salesPrices);
                }

                if (salesPricesList.size() > 0) {
                    insertLoc("SLSP",
                            "Load Sale Price thành công",
                            "true");
                    insertSalePrice(salesPricesList);

                } else {
                    setProgress("loadSalePrice");
                    loadSalePriceDetail();
                }


            } catch (JSONException e) {
                // This path neither calls setError nor starts the next step, so a malformed
                // response silently halts the whole chain.
                e.printStackTrace();
            }

        }, error -> setError("loadSalePrice", error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());

        jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonRequest, "main_activity_requests");
    }

    /**
     * Insert Sale Price
     */
    private void insertSalePrice(List<SalesPrices> series) {
        try {
            database.beginTransactionNonExclusive();
            // Every listed code is deleted first, so an entry whose isDelete is not "False" ends
            // up removed, and a missing isDelete ("") counts as removed. Codes absent from the
            // response are kept.
            for (int i = 0; i < series.size(); i++) {

                // quotes doubled so the code stays a literal inside the where clause
                deleteTableWithName("SalesPrice",
                        "Code='" + String.valueOf(series.get(i).getCode()).replace("'", "''") + "'");

                if (series.get(i).getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", series.get(i).getCpnyCode());
                    values.put("Code", series.get(i).getCode());
                    values.put("ContractCode", series.get(i).getContractCode());
                    values.put("SupplierCode", series.get(i).getSupplierCode());
                    values.put("Descr", series.get(i).getDescr());
                    values.put("Category", series.get(i).getCategory());
                    values.put("ApplyFor", series.get(i).getApplyFor());
                    values.put("StartDate", series.get(i).getStartDate());
                    values.put("EndDate", series.get(i).getEndDate());
                    values.put("Status", series.get(i).getStatus());
                    database.insert("SalesPrice", null, values);
                }
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insertSalePrice", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertSalePrice");
            loadSalePriceDetail();
        }

    }

    /**
     * Table Sale Price Detail
     */
    private void loadSalePriceDetail() {
        // This is the same reuse as salesPricesList: it is cleared before refilling and must
        // already exist.
        salesPriceDetailList.clear();
        // This uses the same endpoint as loadSalePrice. The detail rows are read from the
        // lstOM_SalesPriceDetailStore array of that response, so the same data is fetched twice.
        String url = String.format(EndPoints.GET_TABLE_SALE_PRICE, user.getUserCode(), user.getCpnyCode());
        JsonRequest jsonRequest = new JsonRequest(Request.Method.GET, url, null, jsonObject -> {

            try {
                JSONObject s = new JSONObject(jsonObject.optString("results"));
                JSONArray jsonArray = new JSONArray(s.optString("lstOM_SalesPriceDetailStore"));

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject object = jsonArray.getJSONObject(j);
                    SalesPriceDetail salesPriceDetail = new SalesPriceDetail();
                    salesPriceDetail.setSalePriceCode(object.optString("SalesPriceCode"));
                    salesPriceDetail.setProductCode(object.optString("ProductCode"));
                    salesPriceDetail.setUnit(object.optString("Unit"));
                    salesPriceDetail.setvAT(object.optString("VAT"));
                    salesPriceDetail.setPrice(object.optString("Price"));
                    salesPriceDetail.setWholePrice(object.optString("WholePrice"));
                    salesPriceDetail.setPriceVAT(object.optString("PriceVAT"));
                    salesPriceDetail.setWholePriceVAT(object.optString("WholePriceVAT"));
                    salesPriceDetail.setiD(object.optLong("ID"));
                    salesPriceDetail.setIsDelete(object.optString("isDelete"));
                    salesPriceDetailList.add(salesPriceDetail);
                }

                // Any non-empty array replaces the table, because insertSalePriceDetail refills it
                // wholesale instead of merging by code.
                if (salesPriceDetailList.size() > 0) {
                    insertLoc("SLSPD",
                            "Load Sale Price Detail thành công",
                            "true");
                    insertSalePriceDetail(salesPriceDetailList);
                } else {
                    setProgress("loadSalePriceDetail");
                    loadSalesPriceApplyFor();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> setError("loadSalePriceDetail", error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());

        jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonRequest, "main_activity_requests");
    }

    /**
     * Insert SalesPriceDetail
     */
    private void insertSalePriceDetail(List<SalesPriceDetail> series) {
        try {
            // deleteTableWithName runs before the transaction opens, so whatever it does is not
            // undone when the inserts below roll back.
            deleteTableWithName("SalesPriceDetail", null);
            database.beginTransactionNonExclusive();
            for (int i = 0; i < series.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("SalePriceCode", series.get(i).getSalePriceCode());
                values.put("ProductCode", series.get(i).getProductCode());
                values.put("Unit", series.get(i).getUnit());
                values.put("Price", series.get(i).getPrice());
                values.put("VAT", series.get(i).getvAT());
                values.put("WholePrice", series.get(i).getWholePrice());
                values.put("WholePriceVAT", series.get(i).getWholePriceVAT());
                values.put("PriceVAT", series.get(i).getPriceVAT());
                database.insert("SalesPriceDetail", null, values);

            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insertSalePriceDetail", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertSalePriceDetail");
            loadSalesPriceApplyFor();
        }

    }

    /**
     * Table SalesPriceApplyFor
     */
    private void loadSalesPriceApplyFor() {
        String url = String.format(EndPoints.GET_TABLE_SALE_PRICE_APPLYFOR, user.getUserCode(), user.getCpnyCode());
        GsonRequest<SalesPriceApplyForResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                url,
                null,
                SalesPriceApplyForResponse.class,
                response -> {
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLSPA",
                                "Load SalesPriceApplyFor thanh cong",
                                "true");
                        insertSalesPriceApplyFor(response.getList());
                    } else {
                        setProgress("loadSalesPriceApplyFor");
                        loadTypeOfShoot();
                    }
                }, error -> setError("loadSalesPriceApplyFor", error.getMessage()),
                getFragmentManager(),
                user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Runs the sync as a chain of Volley requests. Each step starts the next from its own callback, so
     * steps run one at a time in a fixed order: SalesPriceApplyFor, TypeOfShoot, DisplayHeader,
     * DisplayDetail, Reason, WhseLoc, then tax. A request error calls setError and starts no further
     * step, so the chain stops there.
     */
    /**
     * Turns any value into a quoted SQL literal for the hand-built WHERE clauses, e.g. O'Brien
     * becomes 'O''Brien' and 42 becomes '42'. A null value becomes the text 'null', so it matches
     * nothing rather than IS NULL.
     */
    /**
     * Quotes the value as an SQL string literal with embedded single quotes doubled, so O'Neil
     * becomes 'O''Neil'. A null turns into the text 'null', so it matches rows holding that text
     * and never rows whose column is NULL.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Applies the server's change list to SalesPriceApplyFor. Rows flagged IsDelete are removed,
     * and every other row is replaced by its SalesPriceCode and ID key.
     */
    private void insertSalesPriceApplyFor(List<SalesPriceApplyFor> list) {
        try {
            // All rows share one transaction. Any exception skips setTransactionSuccessful, so
            // endTransaction rolls back the whole batch, not just the failing row.
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                SalesPriceApplyFor spaf = list.get(i);
                // A null IsDelete throws here, and the whole batch is rolled back as described
                // above.
                if (spaf.getIsDelete().equalsIgnoreCase("True")) {
                    String where = "SalesPriceCode=" + sqlLiteral(spaf.getSalesPriceCode()) + " AND ID=" + sqlLiteral(spaf.getID());
                    String tableName = "SalesPriceApplyFor";
                    deleteTableWithName(tableName, where);
                } else {
                    String tableName = "SalesPriceApplyFor";
                    String where = "SalesPriceCode=" + sqlLiteral(spaf.getSalesPriceCode()) + " AND ID=" + sqlLiteral(spaf.getID());

                    // Deleting by key before the insert makes a repeated sync replace the row
                    // instead of adding a second copy.
                    deleteTableWithName(tableName, where);
                    ContentValues values = new ContentValues();
                    values.put("SalesPriceCode", spaf.getSalesPriceCode());
                    values.put("ObjCode", spaf.getObjCode());
                    values.put("Type", spaf.getType());
                    values.put("ID", Long.valueOf(spaf.getID()));
                    database.insert("SalesPriceApplyFor", null, values);

                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // The error is reported, but the finally block still advances the chain. A failed
            // insert therefore does not stop the later steps, unlike a failed request.
            setError("insertSalesPriceApplyFor", e.getMessage());
        } finally {
            // Runs whether or not the batch succeeded. It commits only if setTransactionSuccessful
            // was reached.
            database.endTransaction();
            setProgress("insertSalesPriceApplyFor");
            // Called in finally so the next download starts exactly once, after this step has
            // finished either way.
            loadTypeOfShoot();
        }
    }

    private void loadTypeOfShoot() {
        String URL = String.format(EndPoints.GET_TYPE_SHOOT, user.getCpnyCode(), user.getUserCode());
        GsonRequest<TypeShootResponse> mGS = new GsonRequest<>(Request.Method.GET, URL, null, TypeShootResponse.class, response -> {
            // An empty or missing list skips the insert but still counts as progress and moves on
            // to the next step.
            if (response.getList() != null && response.getList().size() > 0) {
                insertLoc("SLTS", "Load Type of Shoot thanh cong", "true");

                inserttypeShoot(response.getList());
            } else {
                setProgress("loadTypeOfShoot");
                loadDisplayHeader();
            }
        }, error -> {
            setError("loadTypeOfShoot", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        mGS.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off so each sync fetches current server data rather than a stored response.
        mGS.setShouldCache(false);
        // The tag lets all pending sync requests be cancelled together through the Volley queue.
        MyApplication.getInstance().addToRequestQueue(mGS, "main_activity_requests");
    }

    /**
     * Same delete-then-insert pattern, keyed by ID and TypeCode. The rules on rollback and
     * continuing are the same as for SalesPriceApplyFor.
     */
    private void inserttypeShoot(List<TypeOfShoots> list) {

        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                TypeOfShoots shoots = list.get(i);
                if (shoots.getIsDelete().equalsIgnoreCase("True")) {
                    String where = "ID=" + sqlLiteral(shoots.getId()) + " AND TypeCode=" + sqlLiteral(shoots.getTypeCode());
                    String tableName = "TypeOfShoot";
                    deleteTableWithName(tableName, where);
                } else {
                    // Kiểm tra trùng lặp trước khi chèn
                    String tableName = "TypeOfShoot";
                    String where = "ID=" + sqlLiteral(shoots.getId()) + " AND TypeCode=" + sqlLiteral(shoots.getTypeCode());

                    // Xóa bản ghi trùng lặp (nếu có)
                    deleteTableWithName(tableName, where);
                    ContentValues values = new ContentValues();
                    values.put("Descr", shoots.getDescr());
                    values.put("Type", shoots.getType());
                    values.put("OrderNbr", shoots.getOrderNbr());
                    values.put("Status", shoots.getStatus());
                    values.put("ID", shoots.getId());
                    values.put("TypeCode", shoots.getTypeCode());
                    values.put("Required", shoots.getRequired());
                    database.insert("TypeOfShoot", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("inserttypeShoot", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("inserttypeShoot");
            loadDisplayHeader();
        }
    }

    private void loadDisplayHeader() {
        String URL = String.format(EndPoints.GET_TABLE_DISPLAY_HEADER, user.getUserCode(), user.getCpnyCode());
        GsonRequest<DisplayHeaderResponse> mGS = new GsonRequest<>(Request.Method.GET, URL, null, DisplayHeaderResponse.class, new Response.Listener<DisplayHeaderResponse>() {
            @Override
            public void onResponse(DisplayHeaderResponse response) {
                if (response.getList() != null && response.getList().size() > 0) {
                    insertLoc("SLDH", "Load response thanh cong", "true");
                    insertDisplayHeader(response.getList());
                } else {
                    setProgress("loadDisplayHeader");
                    loadDisplayDetail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setError("loadDisplayHeader", error.getMessage());
            }
        }, getFragmentManager(), user.getAccessToken());
        mGS.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        mGS.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(mGS, "main_activity_requests");
    }

    /**
     * Keyed by DisplayCode and DisplayBreakCode. Every inserted row gets an empty DisplaySeqCode
     * whatever the server holds.
     */
    private void insertDisplayHeader(List<DisplayHeader> list) {

        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                DisplayHeader response = list.get(i);
                if (response.getIsDelete().equalsIgnoreCase("True")) {
                    String where = "DisplayCode=" + sqlLiteral(response.getDisplayCode()) + " AND DisplayBreakCode=" + sqlLiteral(response.getDisplayBreakCode());
                    String tableName = "DisplayHeader";

                    deleteTableWithName(tableName, where);
                } else {
                    String tableName = "DisplayHeader";
                    String where = "DisplayCode=" + sqlLiteral(response.getDisplayCode()) + " AND DisplayBreakCode=" + sqlLiteral(response.getDisplayBreakCode());

                    // Xóa bản ghi trùng lặp (nếu có)
                    deleteTableWithName(tableName, where);


                    ContentValues values = new ContentValues();
                    values.put("DisplayCode", response.getDisplayCode());
                    values.put("DisplayDescr", response.getDisplayDescr());
                    values.put("DisplaySeqCode", "");
                    values.put("DisplayName", response.getDisplayName());
                    values.put("DisplayBreakCode", response.getDisplayBreakCode());
                    database.insert("DisplayHeader", null, values);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDisplayHeader", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDisplayHeader");
            loadDisplayDetail();
        }
    }

    private void loadDisplayDetail() {
        String URL = String.format(EndPoints.GET_TABLE_DISPLAY_DETAIL, user.getUserCode(), user.getCpnyCode());
        GsonRequest<DisplayDetailResponse> mGS = new GsonRequest<>(Request.Method.GET, URL, null, DisplayDetailResponse.class, response -> {
            if (response.getList() != null && response.getList().size() > 0) {
                insertLoc("SLDD", "Load DisplayDetail thanh cong", "true");

                insertDisplayDetail(response.getList());
            } else {
                setProgress("loadDisplayDetail");
                loadReason();
            }

        }, error -> {
            setError("loadDisplayDetail", error.getMessage());

        }, getFragmentManager(), user.getAccessToken());
        mGS.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        mGS.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(mGS, "main_activity_requests");
    }

    /**
     * Keyed by DisplayCode and CustCode, so one display can hold one row per customer.
     */
    private void insertDisplayDetail(List<DisplayDetail> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                DisplayDetail detail = list.get(i);
                if (detail.getIsDelete().equalsIgnoreCase("True")) {
                    String where = "DisplayCode=" + sqlLiteral(detail.getDisplayCode()) + " AND CustCode=" + sqlLiteral(detail.getCustCode());
                    String tableName = "DisplayDetail";
                    deleteTableWithName(tableName, where);
                } else {
                    String tableName = "DisplayDetail";
                    String where = "DisplayCode=" + sqlLiteral(detail.getDisplayCode()) + " AND CustCode=" + sqlLiteral(detail.getCustCode());

                    // Xóa bản ghi trùng lặp (nếu có)
                    deleteTableWithName(tableName, where);
                    ContentValues values = new ContentValues();
                    values.put("DisplayCode", detail.getDisplayCode());
                    values.put("CustCode", detail.getCustCode());
                    values.put("DisplaySeqCode", "");
                    values.put("DisplayBreakCode", detail.getDisplayBreakCode());
                    values.put("Status", detail.getStatus());
                    // Rows written from the server are stored as already synced.
                    values.put("IsSync", "true");
                    database.insert("DisplayDetail", null, values);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDisplayDetail", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDisplayDetail");
            loadReason();
        }
    }

    private void loadReason() {
        // The format gets one empty argument, so no user or company code goes into this URL.
        String URL = String.format(EndPoints.GET_TABLE_REASON, "");
        GsonRequest<ReasonsResponse> mGS = new GsonRequest<>(Request.Method.GET, URL, null, ReasonsResponse.class, response -> {
            if (response.getList() != null && response.getList().size() > 0) {
                insertLoc("SLRS", "Load ReasonsResponse thanh cong", "true");
                // Reasons carry no IsDelete flag, so the table is replaced wholesale. The delete
                // runs only when the server returned rows, which means an empty response keeps the
                // old reasons.
                deleteReasons();
                insertReasons(response.getList());
            } else {
                setProgress("loadReason");
                loadWhseLoc();
            }
        }, error -> {
            setError("loadReason", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        mGS.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        mGS.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(mGS, "main_activity_requests");
    }

    /**
     * Inserts plainly, with no delete by key. Duplicates are avoided only because deleteReasons
     * runs first.
     */
    private void insertReasons(List<Reason> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("Code", list.get(i).getCode());
                values.put("Descr", list.get(i).getDescr());
                values.put("Type", list.get(i).getType());
                values.put("Status", list.get(i).getStatus());
                database.insert("Reason", null, values);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertReasons", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertReasons");
            loadWhseLoc();
        }
    }

    /**
     * Hands over to loadTax on both the empty and the non-empty path, so the tax step always
     * follows this one.
     */
    private void loadWhseLoc() {
        String URL = String.format(EndPoints.GET_WHSELOC, user.getUserCode(), user.getCpnyCode());
        GsonRequest<WhseLocsResponse> mGS = new GsonRequest<>(Request.Method.GET, URL, null, WhseLocsResponse.class, response -> {
            if (response.getList() != null && response.getList().size() > 0) {
                insertLoc("SLWL", "Load WhseLocs thanh cong", "true");
                insertWhseLocs(response.getList());
            } else {
                setProgress("loadWhseLoc");
                loadTax();
            }
        }, error -> {
            setError("loadWhseLoc", error.getMessage());

        }, getFragmentManager(), user.getAccessToken());
        mGS.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        mGS.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(mGS, "main_activity_requests");
    }

    /**
     * Keyed by Code and SiteCode, so the same location code can exist once per site.
     */
    private void insertWhseLocs(List<WhseLocs> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                WhseLocs locs = list.get(i);
                if (locs.getIsDelete().equalsIgnoreCase("True")) {
                    String where = "Code=" + sqlLiteral(locs.getCode()) + " AND SiteCode=" + sqlLiteral(locs.getSiteCode());
                    String tableName = "WhseLoc";
                    deleteTableWithName(tableName, where);
                } else {
                    String tableName = "WhseLoc";
                    String where = "Code=" + sqlLiteral(locs.getCode()) + " AND SiteCode=" + sqlLiteral(locs.getSiteCode());

                    // Xóa bản ghi trùng lặp (nếu có)
                    deleteTableWithName(tableName, where);
                    ContentValues values = new ContentValues();
                    values.put("Code", locs.getCode());
                    values.put("Descr", locs.getDescr());
                    values.put("SiteCode", locs.getSiteCode());
                    values.put("AllowSales", locs.getAllowSales());
                    values.put("AllowExp", locs.getAllowExp());
                    values.put("AllowPromotion", locs.getAllowPromotion());
                    values.put("Status", locs.getStatus());
                    database.insert("WhseLoc", null, values);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertWhseLocs", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertWhseLocs");
            loadTax();
        }
    }

    /**
     * Reads the pending location rows into the shared list and uploads them. The upload starts
     * only if the whole read succeeded.
     */
    private void getDataLocationTracking() {
        try {
            // Cleared first so rows from an earlier run are not sent twice.
            list.clear();
            database.beginTransactionNonExclusive();
            Cursor c = database.rawQuery(getString(R.string.GetLocationTracking), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String CpnyCode = c.getString(c.getColumnIndexOrThrow("CpnyCode"));
                String UserCode = c.getString(c.getColumnIndexOrThrow("UserCode"));
                String CustCode = c.getString(c.getColumnIndexOrThrow("CustCode"));
                String Type = c.getString(c.getColumnIndexOrThrow("Type"));
                String SessionNbr = c.getString(c.getColumnIndexOrThrow("SessionNbr"));
                String SessionTime = c.getString(c.getColumnIndexOrThrow("SessionTime"));
                String BatteryPercent = c.getString(c.getColumnIndexOrThrow("BatteryPercent"));
                String NetworkStatus = c.getString(c.getColumnIndexOrThrow("NetworkStatus"));
                double Lat = c.getDouble(c.getColumnIndexOrThrow("Lat"));
                double Lng = c.getDouble(c.getColumnIndexOrThrow("Lng"));
                double Accuracy = c.getDouble(c.getColumnIndexOrThrow("Accuracy"));
                String Note = c.getString(c.getColumnIndexOrThrow("Note"));
                long ID = c.getLong(c.getColumnIndexOrThrow("ID"));
                LocationTracking d;
                d = new LocationTracking(CpnyCode, UserCode, CustCode, Type, SessionNbr, SessionTime, BatteryPercent, NetworkStatus, Lat, Lng, Accuracy, Note, ID);
                list.add(d);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            // the transaction is ended in finally; skip the upload on failure
            return;
        } finally {
            database.endTransaction();
        }
        // Reached only when no exception occurred, because the catch returns before this line.
        syncLocation(list);
    }

    /**
     * Reads the pending planning item rows. On any failure the error is dropped and the rows read
     * so far are returned, so a caller cannot tell a failed read from a shorter list.
     */
    private List<OM_Planning_item> getOM_PLanning_TrackingItem() {
        List<OM_Planning_item> list = new ArrayList<>();
        try {
            list.clear();
            database.beginTransactionNonExclusive();
            Cursor c = database.rawQuery(getString(R.string.GetOM_Planning_TrackingItem), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String CpnyCode = c.getString(c.getColumnIndexOrThrow("CpnyCode"));
                String ProductCode = c.getString(c.getColumnIndexOrThrow("ProductCode"));
                String SessionNbr = c.getString(c.getColumnIndexOrThrow("SessionNbr"));
                double PlanValue = c.getDouble(c.getColumnIndexOrThrow("PlanValue"));
                double ExeValue = c.getDouble(c.getColumnIndexOrThrow("ExeValue"));
                String Type = c.getString(c.getColumnIndexOrThrow("Type"));
                OM_Planning_item d;
                d = new OM_Planning_item(CpnyCode, ProductCode, SessionNbr, PlanValue, ExeValue, Type);
                list.add(d);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Throwable e) {

        } finally {
            database.endTransaction();
        }
        return list;
    }

    /**
     * Same read pattern and failure rule for the KPI rows.
     */
    private List<OM_Planning_KPI> getOM_PLanning_TrackingKPI() {
        List<OM_Planning_KPI> list = new ArrayList<>();
        try {
            list.clear();
            database.beginTransactionNonExclusive();
            Cursor c = database.rawQuery(getString(R.string.GetOM_Planning_TrackingKPI), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String CpnyCode = c.getString(c.getColumnIndexOrThrow("CpnyCode"));
                String PlanCode = c.getString(c.getColumnIndexOrThrow("PlanCode"));
                String SessionNbr = c.getString(c.getColumnIndexOrThrow("SessionNbr"));
                double PlanValue = c.getDouble(c.getColumnIndexOrThrow("PlanValue"));
                double ExeValue = c.getDouble(c.getColumnIndexOrThrow("ExeValue"));
                OM_Planning_KPI d;
                d = new OM_Planning_KPI(CpnyCode, PlanCode, SessionNbr, PlanValue, ExeValue);
                list.add(d);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Throwable e) {

        } finally {
            database.endTransaction();
        }
        return list;
    }

    /**
     * Same read pattern and failure rule for the tracking rows.
     */
    private List<OM_Planning_Tracking> getOM_PLanning_Tracking() {
        List<OM_Planning_Tracking> list = new ArrayList<>();
        try {
            list.clear();
            database.beginTransactionNonExclusive();
            Cursor c = database.rawQuery(getString(R.string.GetOM_Planning_Tracking), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String CpnyCode = c.getString(c.getColumnIndexOrThrow("CpnyCode"));
                String SalesmanCode = c.getString(c.getColumnIndexOrThrow("SalesmanCode"));
                String SessionNbr = c.getString(c.getColumnIndexOrThrow("SessionNbr"));
                String SessionTime = c.getString(c.getColumnIndexOrThrow("SessionTime"));
                String Status = c.getString(c.getColumnIndexOrThrow("Status"));
                String PlanningDate = c.getString(c.getColumnIndexOrThrow("PlanningDate"));
                OM_Planning_Tracking d;
                d = new OM_Planning_Tracking(CpnyCode, Status, SessionNbr, SessionTime, SalesmanCode, PlanningDate);
                list.add(d);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Throwable e) {

        } finally {
            database.endTransaction();
        }
        return list;
    }

    /**
     * Uploads the planning item rows, then moves on to the KPI upload. With nothing to send it
     * skips the request but still advances.
     */
    private void postPlanningTrackingItem() {
        List<OM_Planning_item> list = getOM_PLanning_TrackingItem();
        if (list.size() > 0) {
            // With no user, nothing is sent and no later step starts.
            if (user != null) {
                JSONObject products = new JSONObject();
                try {
                    products.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    products.put("UserCode", user.getUserCode());

                    JSONArray ListTrackingItemArray = new JSONArray();
                    for (OM_Planning_item om_planning_item : list) {
                        JSONObject quaObj = new JSONObject();
                        quaObj.put("CpnyCode", om_planning_item.getCpnyCode());
                        quaObj.put("SessionNbr", om_planning_item.getSessionNbr());
                        quaObj.put("ProductCode", om_planning_item.getProductCode());
                        quaObj.put("PlanValue", om_planning_item.getPlanValue());
                        quaObj.put("ExeValue", om_planning_item.getExeValue());
                        quaObj.put("Type", om_planning_item.getType());
                        ListTrackingItemArray.put(quaObj);
                        // Putting the key again on each pass stores the same array object, so
                        // after the loop the key holds every item.
                        products.put("ListTrackingItem", ListTrackingItemArray);
                    }
                    JSONArray ListTrackingArray = new JSONArray();
                    for (OM_Planning_item om_planning_item : list) {
                        JSONObject quaObj = new JSONObject();

                        ListTrackingArray.put(quaObj);
                        products.put("ListTracking", ListTrackingArray);
                    }

                    JSONArray TrackingKPIArray = new JSONArray();
                    for (OM_Planning_item kpi : list) {
                        JSONObject quaObj = new JSONObject();

                        TrackingKPIArray.put(quaObj);
                        products.put("ListTrackingKPI", TrackingKPIArray);
                    }
                    Log.d("kquaaa", products.toString());
                } catch (JSONException e) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
                    return;
                }
                String URL = String.format(EndPoints.API_POST_PLANNING_ITEM);
                JsonRequest orderPOSTRequest = new JsonRequest(Request.Method.POST, URL, products, response -> {
                    try {
                        // Only the text "false", in any letter case, counts as rejection. Any
                        // other value is treated as success.
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            setError("postPlanningTrackingItem", response.getString("MessageCode"));
                        } else {
                            insertLoc("SULLT", "Upload OM_Planning_TrackingItem thanh cong", "true");

                            setProgress("postPlanningTrackingItem");
                            // Rows are marked with "T" only after the server accepts them, so a
                            // rejected or failed upload leaves them pending for the next run.
                            updateIsSyncTable("OM_Planning_TrackingItem", "T");
                            postPlanningTrackingKPI();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    setError("postPlanningTrackingItem", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
                orderPOSTRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                orderPOSTRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(orderPOSTRequest, "product_requests");
            }
        } else {
            setProgress("postPlanningTrackingItem");
            postPlanningTrackingKPI();
        }

    }

    /**
     * Sync dialog. Uploads planning KPIs, planning tracking, display registration data,
     * user support requests and location tracking to the server, then moves on to the
     * next step of the sync.
     */
    /**
     * Uploads planning KPI rows, then continues with the display registration upload.
     */
    private void postPlanningTrackingKPI() {
        List<OM_Planning_KPI> iList = getOM_PLanning_TrackingKPI();
        // With no pending rows, the upload is skipped and the chain moves on at once. With rows
        // but no user, nothing is sent and the chain does not continue.
        if (iList.size() > 0) {
            if (user != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    params.put("UserCode", user.getUserCode());
                    // Each KPI row adds one empty object here and in ListTracking. Only
                    // ListTrackingKPI carries field values.
                    JSONArray requestArray1 = new JSONArray();
                    for (OM_Planning_KPI j : iList) {
                        JSONObject object = new JSONObject();
                        requestArray1.put(object);
                        // Putting the same array on every pass leaves the key pointing at the full
                        // array once the loop ends.
                        params.put("ListTrackingItem", requestArray1);
                    }
                    JSONArray requestArray2 = new JSONArray();
                    for (OM_Planning_KPI j : iList) {
                        JSONObject object = new JSONObject();
                        requestArray2.put(object);
                        params.put("ListTracking", requestArray2);
                    }
                    JSONArray requestArray3 = new JSONArray();
                    for (OM_Planning_KPI j : iList) {

                        JSONObject object = new JSONObject();
                        object.put("CpnyCode", j.getCpnyCode());
                        object.put("SessionNbr", j.getSessionNbr());
                        object.put("PlanCode", j.getPlanCode());
                        object.put("PlanValue", j.getPlanValue());
                        object.put("ExeValue", j.getExeValue());
                        requestArray3.put(object);
                        params.put("ListTrackingKPI", requestArray3);
                    }
                    Log.d("kquaaa", params.toString());
                } catch (JSONException e) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
                    return;
                }

                // With no arguments, String.format returns the endpoint unchanged unless it
                // contains format specifiers.
                final String url = String.format(EndPoints.API_POST_PLANNING_KPI);

                // method 1 = POST
                JsonRequest jsonObjectRequest = new JsonRequest(1, url, params, response -> {
                    try {
                        // Success is compared as text, case-insensitively, so any value other than
                        // "false" counts as success. A response without Success or MessageCode
                        // throws here; the exception is only printed and the chain stops.
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            setError("postPlanningTrackingKPI", response.getString("MessageCode"));
                        } else {
                            insertLoc("SULLT", "Upload locationtracking thanh cong", "true");
                            setProgress("postPlanningTrackingKPI");
                            // Rows are flagged as synced only after the server reports success, so
                            // a failed upload leaves them for the next sync.
                            updateIsSyncTable("OM_Planning_TrackingKPI", "T");
                            // The next step starts only from this callback, so the steps run one
                            // after another and never in parallel.
                            uploadDisplayRegistSurvey();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    setError("postPlanningTrackingKPI", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
                // Caching is turned off so every sync sends a new POST instead of reusing a stored
                // response.
                jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjectRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");

            }
        } else {
            setProgress("postPlanningTrackingKPI");
            uploadDisplayRegistSurvey();
        }
    }

    /**
     * Reads the rows of the GetOM_DisplayRegTrackingSurvey query into a JSON array, one object per
     * row, with every value sent as a string.
     */
    private JSONArray getOM_DisplayRegistTrackingSurvey() {
        JSONArray requestArray = new JSONArray();
        try {
            // The read runs inside a non-exclusive transaction that the finally block always ends.
            // The transaction is marked successful only when every row was read.
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetOM_DisplayRegTrackingSurvey)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JSONObject item = new JSONObject();
                item.put("CpnyCode", cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                item.put("SessionNbr", cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")));
                item.put("SessionTime", cursor.getString(cursor.getColumnIndexOrThrow("SessionTime")));
                item.put("SalesmanCode", cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                item.put("CustomerCode", cursor.getString(cursor.getColumnIndexOrThrow("CustomerCode")));
                item.put("DisplayCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")));
                item.put("DisplayBreakCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
                item.put("QuestionCode", cursor.getString(cursor.getColumnIndexOrThrow("QuestionCode")));
                item.put("AnswerCode", cursor.getString(cursor.getColumnIndexOrThrow("AnswerCode")));
                item.put("AnswerDescr", cursor.getString(cursor.getColumnIndexOrThrow("AnswerDescr")));
                item.put("Note", cursor.getString(cursor.getColumnIndexOrThrow("Note")));
                requestArray.put(item);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            // If the read fails, the error is reported and the rows gathered so far are still
            // returned, so the caller may upload a partial or empty array.
            setError("getOM_DisplayRegistTrackingSurvey", ex.getMessage());
        } finally {
            database.endTransaction();
        }

        return requestArray;
    }

    /**
     * Reads the rows of the GetOM_DisplayReg_PicsTracking query into a JSON array, one object per
     * row, with every value, including coordinates and accuracy, sent as a string.
     */
    private JSONArray getOM_DisplayRegPicsTracking() {
        JSONArray requestArray = new JSONArray();
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetOM_DisplayReg_PicsTracking)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JSONObject item = new JSONObject();
                item.put("CpnyCode", cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                item.put("SalesmanCode", cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                item.put("CustomerCode", cursor.getString(cursor.getColumnIndexOrThrow("CustomerCode")));
                item.put("VisitDate", cursor.getString(cursor.getColumnIndexOrThrow("VisitDate")));
                item.put("DisplayCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")));
                item.put("DisplayBreakCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
                item.put("CaptureTime", cursor.getString(cursor.getColumnIndexOrThrow("CaptureTime")));
                item.put("Image", cursor.getString(cursor.getColumnIndexOrThrow("Image")));
                item.put("Note", cursor.getString(cursor.getColumnIndexOrThrow("Note")));
                item.put("SessionNbr", cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")));
                item.put("QuestionCode", cursor.getString(cursor.getColumnIndexOrThrow("QuestionCode")));
                item.put("Lat", cursor.getString(cursor.getColumnIndexOrThrow("Lat")));
                item.put("Lng", cursor.getString(cursor.getColumnIndexOrThrow("Lng")));
                item.put("Accuracy", cursor.getString(cursor.getColumnIndexOrThrow("Accuracy")));
                requestArray.put(item);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            setError("getOM_DisplayRegPicsTracking", ex.getMessage());
        } finally {
            database.endTransaction();
        }

        return requestArray;
    }

    /**
     * Reads the rows of the GetOM_DisplayRegTracking query into a JSON array in the shape the
     * display registration endpoint receives.
     */
    private JSONArray getOM_DisplayRegTracking() {
        JSONArray requestArray = new JSONArray();
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetOM_DisplayRegTracking)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JSONObject item = new JSONObject();
                item.put("CpnyCode", cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                item.put("SalesmanCode", cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                item.put("CustomerCode", cursor.getString(cursor.getColumnIndexOrThrow("CustomerCode")));
                // The server field VisitDate is filled from the local RegDate column.
                item.put("VisitDate", cursor.getString(cursor.getColumnIndexOrThrow("RegDate")));
                item.put("DisplayCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")));
                item.put("DisplayBreakCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
                // The fields below that are not read from the cursor are sent with fixed values:
                // empty strings for text and "0" for quantities and amounts.
                item.put("Phone", "");
                item.put("QtyTarget", "0");
                item.put("QtyActual", "0");
                item.put("AmtTarget", "0");
                item.put("AmtActual", "0");
                item.put("FacingTarget", "0");
                item.put("FacingActual", "0");
                item.put("Note", "");
                item.put("SessionNbr", cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")));
                item.put("EmailConfirm", "");
                item.put("Result", "");
                item.put("Status", cursor.getString(cursor.getColumnIndexOrThrow("Status")));
                item.put("Qty", "0");
                item.put("Image", "");
                requestArray.put(item);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            setError("getOM_DisplayRegTracking", ex.getMessage());
        } finally {
            database.endTransaction();
        }

        return requestArray;
    }

    /**
     * Uploads pictures, tracking and survey rows in one request, then flags all three tables as
     * synced before moving to the next step.
     */
    private void uploadDisplayRegistSurvey() {

        // All three reads run before the empty check, each in its own transaction.
        final JSONArray om_DisplayRegPicsTracking = getOM_DisplayRegPicsTracking();
        final JSONArray om_DisplayRegTracking = getOM_DisplayRegTracking();
        final JSONArray om_DisplayRegistTrackingSurvey = getOM_DisplayRegistTrackingSurvey();
        // The upload is skipped when either the tracking or the survey array is empty, even if
        // pictures exist, so the pictures array alone never triggers a request. The chain then
        // moves on to the next step either way.
        if (om_DisplayRegTracking.length() == 0 || om_DisplayRegistTrackingSurvey.length() == 0) {
            setProgress("uploadDisplayRegistSurvey Success");
            if (isPlanning) {
                loadTableOm_PLanningItem();
            } else {
                getOutlet();
            }
        } else {
            if (user != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    params.put("UserCode", user.getUserCode());
                    params.put("ListDisplayReg_Pics", om_DisplayRegPicsTracking);
                    params.put("ListDisplayReg_Tracking", om_DisplayRegTracking);
                    params.put("ListDisplayReg_TrackingSurvey", om_DisplayRegistTrackingSurvey);
                    Log.d("REQUEST:-----", params.toString());
                } catch (JSONException e) {
                    setError("uploadDisplayRegistSurvey", e.getMessage());
                    return;
                }

                final String url = EndPoints.API_POST_DISPLAY_REGIST;
                JsonRequest jsonObjectRequest = new JsonRequest(1, url, params, response -> {
                    try {
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            setError("uploadDisplayRegistSurvey", response.getString("MessageCode"));
                        } else {
                            // The three tables are flagged only after the server accepts the
                            // combined request.
                            insertLoc("S", "uploadDisplayRegistSurvey thanh cong", "S");
                            updateIsSyncTable("OM_DisplayReg_TrackingSurvey", "T");
                            updateIsSyncTable("OM_DisplayReg_Tracking", "T");
                            updateIsSyncTable("OM_DisplayReg_PicsTracking", "T");
                            setProgress("uploadDisplayRegistSurvey Success");
                            if (isPlanning) {
                                loadTableOm_PLanningItem();
                            } else {
                                getOutlet();
                            }
                        }
                    } catch (JSONException e) {
                        setError("uploadDisplayRegistSurvey", e.getMessage());
                    }
                }, error -> {
                    setError("uploadDisplayRegistSurvey", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());

                jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjectRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
            }
        }
    }

    /**
     * Uploads planning tracking rows, then continues with the planning tracking item step.
     */
    private void postPlanningTracking() {
        final List<OM_Planning_Tracking> iList = getOM_PLanning_Tracking();
        if (iList.size() > 0) {
            if (user != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    params.put("UserCode", user.getUserCode());

                    // Only ListTracking carries field values. ListTrackingItem and ListTrackingKPI
                    // get one empty object per row.
                    JSONArray requestArray1 = new JSONArray();
                    for (OM_Planning_Tracking j : iList) {
                        JSONObject object = new JSONObject();
                        requestArray1.put(object);
                        params.put("ListTrackingItem", requestArray1);
                    }

                    JSONArray requestArray2 = new JSONArray();
                    for (OM_Planning_Tracking j : iList) {
                        JSONObject object = new JSONObject();
                        object.put("CpnyCode", j.getCpnyCode());
                        object.put("SessionNbr", j.getSessionNbr());
                        object.put("SessionTime", j.getSessionTime());
                        object.put("SalesmanCode", j.getSalesmanCode());
                        object.put("Status", j.getStatus());
                        object.put("PlanDate", j.getPlanningDate());
                        requestArray2.put(object);
                        params.put("ListTracking", requestArray2);
                    }

                    JSONArray requestArray3 = new JSONArray();
                    for (OM_Planning_Tracking j : iList) {
                        JSONObject object = new JSONObject();
                        requestArray3.put(object);
                        params.put("ListTrackingKPI", requestArray3);
                    }
                    Log.d("kquaaa", params.toString());
                } catch (JSONException e) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
                    return;
                }
                final String url = String.format(EndPoints.API_POST_PLANNING_TRACKING);

                JsonRequest jsonObjectRequest = new JsonRequest(1, url, params, response -> {
                    try {
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            setError("postPlanningTracking", response.getString("MessageCode"));
                        } else {
                            insertLoc("SULLT", "Upload locationtracking thanh cong", "true");
                            setProgress("postPlanningTracking");
                            updateIsSyncTable("OM_Planning_Tracking", "T");
                            postPlanningTrackingItem();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    setError("postPlanningTracking", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
                jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjectRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
            }
        } else {
            setProgress("postPlanningTracking");
            postPlanningTrackingItem();
        }
    }

    /**
     * Sends the user support fields and any attached files as one multipart request, one pending
     * row at a time.
     */
    private void postUserSupport() {
        try {
            Map<String, String> paramsTemp = new HashMap<>();

            /* Attached file URIs */
            String[] uri_list = null;
            List<Uri> listImage = new ArrayList<>();
            List<String> listNameUser = new ArrayList<>();

            paramsTemp.put("UserCode", user.getUserCode());
            paramsTemp.put("UserName", user.getName());
            paramsTemp.put("Phone", user.getPhone());
            paramsTemp.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));

            database.beginTransactionNonExclusive();
            String sql = "SELECT * FROM UserSupport WHERE IsSync = 'F'";
            Cursor cursor = database.rawQuery(sql, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                uri_list = null;
                paramsTemp.put("SupportCode", cursor.getString(cursor.getColumnIndexOrThrow("SupportCode")));
                paramsTemp.put("SupportDescr", cursor.getString(cursor.getColumnIndexOrThrow("SupportDescr")));
                paramsTemp.put("SupportEmail", cursor.getString(cursor.getColumnIndexOrThrow("SupportEmail")));
                paramsTemp.put("Descr", cursor.getString(cursor.getColumnIndexOrThrow("Descr")));
                String ccemail = cursor.getString(cursor.getColumnIndexOrThrow("CCEmail"));
                // A null CCEmail is sent as an empty string, so the key is always present in the
                // form.
                if (ccemail == null)
                    ccemail = "";
                paramsTemp.put("CCEmail", ccemail);

                String listImageStr = cursor.getString(cursor.getColumnIndexOrThrow("ListFile"));

                if (listImageStr != null && !listImageStr.isEmpty()) {
                    // The ListFile column holds attachment URIs joined by "/@". An empty value,
                    // or none in a row saved before the column was added, means no attachments.
                    uri_list = listImageStr.split("/@");
                }
            }

            database.setTransactionSuccessful();
            cursor.close();
            database.endTransaction();

            // Each URI is added together with the file name resolved for it, so both lists keep
            // the same length and order.
            if (uri_list != null) {
                for (String listImg : uri_list) {
                    Uri uri = Uri.parse(listImg);
                    listImage.add(uri);
                    listNameUser.add(Utils.getFileName(uri, getContext()));
                }
            }

            String url = String.format(EndPoints.API_POST_USER_SUPPORT);
            // String fields go in the form body, files are attached from their URIs, and the
            // access token is passed separately.
            QueryAPI.getInstance().RequestMultiPartUri(getContext(), listImage, listNameUser, url, paramsTemp, new QueryAPI.ApiResponse<String>() {
                @Override
                public void onCompletion(String result) {
                    insertLoc("postUserSupport", "Upload postUserSupport thanh cong", "true");
                    // Only the row just sent is marked synced: the cursor's last, the newest
                    // pending row. Any left are sent the same way before the step counts.
                    database.execSQL("UPDATE UserSupport SET IsSync = 'T' WHERE rowid = (SELECT MAX(rowid) FROM UserSupport WHERE IsSync = 'F')");
                    if (DatabaseUtils.queryNumEntries(database, "UserSupport", "IsSync = 'F'") > 0) {
                        postUserSupport();
                    } else {
                        setProgress("postUserSupport");
                    }
                }

                @Override
                public void onError(String error) {
                    setError("postUserSupport", error);
                }
            }, user.getAccessToken());
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads the given location points in one request under ListPLTracking, then starts the
     * planning tracking upload.
     */
    private void syncLocation(List<LocationTracking> list) {
        // With no points, the upload is skipped and planning tracking starts at once. With points
        // but no user, nothing is sent and the chain does not continue.
        if (list.size() > 0) {
            if (user != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    params.put("UserCode", user.getUserCode());
                    JSONArray requestArray = new JSONArray();
                    for (LocationTracking j : list) {
                        JSONObject object = new JSONObject();
                        object.put("CpnyCode", j.getCpnyCode());
                        object.put("SalesmanCode", j.getUserCode());
                        object.put("CustomerCode", j.getCustCode());
                        // VisitDate and CheckTime both carry the session time of the point.
                        object.put("VisitDate", j.getSessionTime());
                        object.put("Type", j.getType());
                        object.put("CheckTime", j.getSessionTime());
                        object.put("BatteryPercent", j.getBatteryPercent());
                        object.put("NetworkStatus", j.getNetworkStatus());
                        object.put("Lat", j.getLat());
                        object.put("Lng", j.getLng());
                        object.put("Accuracy", j.getAcccuracy());
                        object.put("Note", j.getNote());
                        object.put("SessionNbr", j.getSessionNbr());
                        requestArray.put(object);
                        params.put("ListPLTracking", requestArray);
                    }
                    Log.d("kquaaa", params.toString());

                } catch (JSONException e) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
                    return;
                }
                final String url = String.format(EndPoints.INSERT_TABLE_LOCATION_TRACKING);

                JsonRequest jsonObjectRequest = new JsonRequest(1, url, params, response -> {
                    try {
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            setError("syncLocation", response.getString("MessageCode"));
                        } else {
                            insertLoc("SULLT", "Upload locationtracking thanh cong", "true");
                            setProgress("syncLocation");
                            // This table's sync flag is set to "true", while the other tables here
                            // use "T".
                            updateIsSyncTable("LocationTracking", "true");
                            // Planning tracking starts only after the location upload succeeds or
                            // when there is nothing to send.
                            postPlanningTracking();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    setError("syncLocation", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
                jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjectRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
            }
        } else {
            setProgress("syncLocation");
            postPlanningTracking();
        }
    }

    /**
     * Runs the sync as a chain of callbacks: getOutlet, UploadOutlet, getDisplayDetail,
     * uploadDisplayDetail, getDisplayImage, then UploadDisplayTracking. Each step starts the next only
     * after a response whose Success is not "false", or directly when there is nothing to send.
     * setError, a missing user or a malformed response ends the chain at that step.
     */
    /**
     * Loads the rows for the outlet upload. The list is cleared first, so it never carries rows
     * from an earlier run; if reading fails part way, the rows read so far are still passed on.
     */
    private void getOutlet() {
        try {
            outletPicsTrackingList.clear();
            // The finally block ends this transaction on every path, keeping begin and end paired
            // even when a column lookup throws.
            database.beginTransactionNonExclusive();

            // The query resource goes through String.format with no arguments, so a literal
            // percent sign in it must be written as %% or formatting throws.
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetOutlet)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String CpnyCode = cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"));
                String UserCode = cursor.getString(cursor.getColumnIndexOrThrow("UserCode"));
                String CustCode = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                String VisitDate = cursor.getString(cursor.getColumnIndexOrThrow("VisitDate"));
                String TypeOfShootID = cursor.getString(cursor.getColumnIndexOrThrow("TypeOfShootID"));
                String ImageName = cursor.getString(cursor.getColumnIndexOrThrow("ImageName"));
                String SessionTime = cursor.getString(cursor.getColumnIndexOrThrow("SessionTime"));
                String Note = cursor.getString(cursor.getColumnIndexOrThrow("Note"));
                String IsClose = cursor.getString(cursor.getColumnIndexOrThrow("IsClose"));
                String ReasonCode = cursor.getString(cursor.getColumnIndexOrThrow("ReasonCode"));
                String DisplayCode = cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode"));
                String DisplayBreakCode = cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode"));
                String SessionNbr = cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr"));
                outletPicsTrackingList.add(new OutletPicsTracking(CpnyCode, UserCode, CustCode,
                        VisitDate, TypeOfShootID, ImageName, SessionTime, Note, IsClose,
                        ReasonCode, DisplayCode, DisplayBreakCode, SessionNbr));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception exception) {
            Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        // Called after the finally block, so the upload step is reached even when the read failed.
        UploadOutlet(outletPicsTrackingList);
    }

    /**
     * Posts all collected rows in one request. An empty list skips the network and advances
     * straight to the display step. With rows present but no user, nothing is sent and the chain
     * stops without progress or error.
     */
    private void UploadOutlet(List<OutletPicsTracking> outletPicsTrackingList) {
        if (outletPicsTrackingList.size() > 0) {
            if (user != null) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    jsonObject.put("UserCode", user.getUserCode());
                    JSONArray jsonArray = new JSONArray();
                    for (OutletPicsTracking item : outletPicsTrackingList) {
                        JSONObject object = new JSONObject();
                        object.put("CpnyCode", item.getCpnyCode());
                        object.put("SalesmanCode", item.getUserCode());
                        object.put("CustomerCode", item.getCustCode());
                        object.put("VisitDate", item.getVisitDate());
                        object.put("TypeOfShoot", item.getTypeOfShootID());
                        object.put("Image", item.getImageName());
                        object.put("CaptureTime", item.getSessionTime());
                        object.put("Note", item.getNote());
                        // Every row is sent with Status "N", whatever the local row holds.
                        object.put("Status", "N");
                        object.put("IsClose", item.getIsClose());
                        object.put("ReasonCode", item.getReasonCode());
                        object.put("DisplayCode", item.getDisplayCode());
                        object.put("DisplayBreakCode", item.getDisplayBreakCode());
                        object.put("SessionNbr", item.getSessionNbr());
                        jsonArray.put(object);
                        // Putting the same array again on each pass just replaces the key with
                        // itself, so the payload ends up holding every row once.
                        jsonObject.put("ListPOPTracking", jsonArray);
                    }
                    Log.d("kquaaa", jsonObject.toString());
                } catch (JSONException ex) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
                    return;
                }

                String urls = EndPoints.INSERT_TABLE_OUTLETTRACKING;
                JsonRequest postRequest = new JsonRequest(1, urls, jsonObject,
                        response -> {
                            try {
                                // Any Success value other than "false", in any case, counts as
                                // success. A missing Success or MessageCode key throws
                                // JSONException, which is only printed, so the chain stops with no
                                // error shown.
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("UploadOutlet", response.getString("MessageCode"));
                                } else {

                                    // The local sync flag is set only after the server accepts the
                                    // batch, so a failed or rejected request leaves the rows to be
                                    // sent on the next run.
                                    insertLoc("SULOL", "Upload Outlet thanh cong","true");

                                    // Update database
                                    updateIsSyncTable("OutletPicsTracking", "true");
                                    //update percent, continue
                                    setProgress("UploadOutlet");
                                    getDisplayDetail();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        },
                        error -> {
                           setError("UploadOutlet", error.getMessage());
                        },getFragmentManager(),user.getAccessToken());
                postRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());

                // Caching is off so each sync sends a fresh POST instead of reusing a stored
                // response.
                postRequest.setShouldCache(false);
                // Adding request to request queue
                MyApplication.getInstance().addToRequestQueue(postRequest, "product_requests");
            }
        } else {
            // Nothing to send still counts as a finished step, so the progress count stays in step
            // with the chain.
            setProgress("UploadOutlet");
            getDisplayDetail();
        }

    }
    /**
     * Collects image name and customer code for every picture not yet uploaded, across six tables.
     * The unsynced flag is 'false' in OutletPicsTracking, POSMTracking and DisplayTracking but 'F'
     * in the other three, so each query must match how its table is written. Any error is
     * swallowed and the entries gathered so far are returned; the result is never null.
     */
    private List<JSONObject> getImageUploadInfo() {
        List<JSONObject> listImage = new ArrayList<>();

        try {
            database.beginTransactionNonExclusive();

            // Outlet pictures
            Cursor cursor = database.rawQuery("SELECT * FROM OutletPicsTracking WHERE IsSyncImage = 'false'", null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String ImageName = cursor.getString(cursor.getColumnIndexOrThrow("ImageName"));
                String CustCode = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ImageName", ImageName);
                jsonObject.put("CustCode", CustCode);
                listImage.add(jsonObject);
            }

            // Display pictures
            Cursor cursor1 = database.rawQuery("SELECT * FROM OM_DisplayPicsTracking WHERE IsSyncImage = 'F'", null);
            for (int i = 0; i < cursor1.getCount(); i++) {
                cursor1.moveToPosition(i);
                String ImageName = cursor1.getString(cursor1.getColumnIndexOrThrow("Image"));
                String CustCode = cursor1.getString(cursor1.getColumnIndexOrThrow("CustomerCode"));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ImageName", ImageName);
                jsonObject.put("CustCode", CustCode);
                listImage.add(jsonObject);
            }

            // Add New Customer
            Cursor cursor2 = database.rawQuery("SELECT * FROM NewCustomer_Pics WHERE IsSyncImage = 'F'", null);
            for (int i = 0; i < cursor2.getCount(); i++) {
                cursor2.moveToPosition(i);
                String ImageName = cursor2.getString(cursor2.getColumnIndexOrThrow("ImageName"));
                String CustCode = cursor2.getString(cursor2.getColumnIndexOrThrow("CustCode"));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ImageName", ImageName);
                jsonObject.put("CustCode", CustCode);
                listImage.add(jsonObject);
            }
            // Add New Display
            Cursor cursor3 = database.rawQuery("SELECT * FROM OM_DisplayReg_PicsTracking WHERE IsSyncImage = 'F'", null);
            for (int i = 0; i < cursor3.getCount(); i++) {
                cursor3.moveToPosition(i);
                String ImageName = cursor3.getString(cursor3.getColumnIndexOrThrow("Image"));
                String CustCode = cursor3.getString(cursor3.getColumnIndexOrThrow("CustomerCode"));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ImageName", ImageName);
                jsonObject.put("CustCode", CustCode);
                listImage.add(jsonObject);
            }
            // POSM Tracking
            Cursor cursor4 = database.rawQuery("SELECT * FROM POSMTracking WHERE IsSyncImage = 'false'", null);
            for (int i = 0; i < cursor4.getCount(); i++) {
                cursor4.moveToPosition(i);
                String ImageName = cursor4.getString(cursor4.getColumnIndexOrThrow("ImageName"));
                String CustCode = cursor4.getString(cursor4.getColumnIndexOrThrow("CustCode"));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ImageName", ImageName);
                jsonObject.put("CustCode", CustCode);
                listImage.add(jsonObject);
            }
            Cursor cursor5 = database.rawQuery("SELECT * FROM DisplayTracking WHERE IsSyncImage = 'false'", null);
            for (int i = 0; i < cursor5.getCount(); i++) {
                cursor5.moveToPosition(i);
                String ImageName = cursor5.getString(cursor5.getColumnIndexOrThrow("ImageName"));
                String CustCode = cursor5.getString(cursor5.getColumnIndexOrThrow("CustCode"));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ImageName", ImageName);
                jsonObject.put("CustCode", CustCode);
                listImage.add(jsonObject);
            }
            cursor5.close();
            database.setTransactionSuccessful();
        } catch (Throwable error) {
        } finally {
            database.endTransaction();
        }
        return listImage;

    }
    /**
     * Sends every unsynced picture as Base64 in one request. On Android 10 and later each name is
     * resolved to a content Uri, and names without one are removed from listImage so its entries
     * line up by index with fileUris in the encoding loop.
     */
    private void uploadImage() throws JSONException {
        List<JSONObject> listImage = getImageUploadInfo();

        if (listImage != null) {
            String folderImages = Utils.getFolderImages() + "/";

            List<File> imageFiles = new ArrayList<>();
            List<Uri> fileUris = new ArrayList<>();
            List<String> imageNames = new ArrayList<>();
            for (int i = 0; i < listImage.size(); i++) {
                String imageName = listImage.get(i).getString("ImageName");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri fileUri = Utils.getUriFromFile(imageName,getActivity());
                    if (fileUri != null){
                        fileUris.add(fileUri);
                    }else {
                        imageNames.add(imageName);
                    }
                } else {
                    File file = new File(folderImages + "/" + imageName);
                    if (file.exists()) {
                        imageFiles.add(file);
                    } else {
                        // Once a file is missing, folderImages stays on this fallback directory
                        // for every later name and for the decoding below.
                        folderImages = Environment.getExternalStorageDirectory() + "/DMSMega/Images";
                        file = new File(folderImages + "/" + imageName);
                        if (file.exists()) {
                            imageFiles.add(file);
                        }
                    }
                }
            }
            // For each missing name, only the first entry whose name matches ignoring case is
            // removed.
            if(!imageNames.isEmpty()){
                for (String item : imageNames){
                    for (int i =0; i<listImage.size(); i++){
                        String itemImage = listImage.get(i).getString("ImageName");
                        if(item.equalsIgnoreCase(itemImage)){
                            listImage.remove(i);
                            break;
                        }
                    }
                }
            }
            // No picture file found on the device also counts as a finished step, and the chain
            // moves on to the customer step.
            if (imageFiles.isEmpty() && fileUris.isEmpty()) {
                // Không có file, bỏ qua, cho nó chạy tiếp
                setProgress("uploadImage Success");
                getTableCustomer();
            } else {
                // The connection check comes before any bitmap is decoded, so nothing is encoded
                // while offline.
                if (isOnline()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                        jsonObject.put("UserCode", user.getUserCode());
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < listImage.size(); i++) {
                            String fileName = listImage.get(i).getString("ImageName");
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            String base64 = "";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // Relies on fileUris.get(i) being the picture for listImage entry
                                // i; both lists are built in the same order.
                                ImageDecoder.Source source = ImageDecoder.createSource(getContext().getContentResolver(), fileUris.get(i));
                                base64 = ImageUtils.convertImageToBase64(ImageDecoder.decodeBitmap(source));
                            } else {
                                base64 = ImageUtils.convertImageToBase64(BitmapFactory.decodeFile(folderImages + "/" + fileName, opts));
                            }
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("Base64", base64);
                            jsonObject1.put("ImageName", fileName);
                            jsonObject1.put("CustCode", listImage.get(i).getString("CustCode"));
                            jsonArray.put(jsonObject1);
                        }
                        jsonObject.put("ListImageInfo", jsonArray);
                        Log.d("kquaaa", jsonObject.toString());

                    } catch (JSONException ex) {
                        // A JSON or decoding failure shows a toast and returns without setError,
                        // so the chain stops here.
                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, ex.getMessage(), MsgUtils.ToastLength.SHORT);
                        return;
                    } catch (IOException ex) {
                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, ex.getMessage(), MsgUtils.ToastLength.SHORT);
                        return;

                    }
                    String urls = EndPoints.UPLOAD_IMAGE_BASE64;
                    JsonRequest postRequest = new JsonRequest(1, urls, jsonObject,
                            response -> {
                                try {
                                    if (response.getString("Success").equalsIgnoreCase("false")) {
                                        setError("UploadImage", response.getString("MessageCode"));
                                    } else {

                                        // update database
                                        updateIsSyncImageTable("OutletPicsTracking", "T");
                                        updateIsSyncImageTable("OM_DisplayPicsTracking", "T");
                                        updateIsSyncImageTable("NewCustomer_Pics", "T");
                                        updateIsSyncImageTable("OM_DisplayReg_PicsTracking", "T");
                                        updateIsSyncImageTable("POSMTracking", "T");
                                        updateIsSyncImageTable("DisplayTracking", "T");
                                        updateIsSyncTable("CustomerImage", "T");

                                        // insert log location tracking
                                       insertLoc("S", "uploadImage thành công", "T");

                                        setProgress("uploadImage Success");
                                        getTableCustomer();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            },
                            error -> {
                                setError("UploadImage", error.getMessage());
                            },getFragmentManager(),user.getAccessToken());
                    postRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());

                    postRequest.setShouldCache(false);
                    // Adding request to request queue
                    MyApplication.getInstance().addToRequestQueue(postRequest, "product_requests");

                } else {
                    setError("uploadImage", "Không thể kết nối internet");
                }
            }

        }else{
            setError("UploadImage", "");
        }
    }

    /**
     * Starts from an empty list; uploadDisplayDetail fills it from the OM_DisplayCustSync query.
     */
    private void getDisplayDetail() {
        List<OM_DisplayCust> om_displayCusts = new ArrayList<>();
            uploadDisplayDetail(om_displayCusts);
        }

    /**
     * Reads pending display registrations. The inner catch reports ordinary exceptions with a
     * toast and the outer catch drops any other error silently. Either way the transaction is
     * ended and the rows read so far are returned.
     */
    private List<OM_DisplayCust> getOM_DisplayCustSync() {
        List<OM_DisplayCust> listDisplayDetails = new ArrayList<>();
        try {
            try {
                database.beginTransactionNonExclusive();
                Cursor cursor = database.rawQuery(getString(R.string.GetDisplayCustSync), null);
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    OM_DisplayCust o = new OM_DisplayCust();
                    o.setCustCode(cursor.getString(cursor.getColumnIndexOrThrow("CustCode")));
                    o.setDisplayBreakCode(cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
                    o.setDisplayCode(cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")));
                    o.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("Status")));
                    o.setCpnyCode(cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                    o.setRegisDate(cursor.getString(cursor.getColumnIndexOrThrow("RegisDate")));
                    o.setSalesmanCode(cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                    o.setSalesmanName(cursor.getString(cursor.getColumnIndexOrThrow("SalesmanName")));
                    listDisplayDetails.add(o);
                }
                database.setTransactionSuccessful();
                cursor.close();
            } catch (Exception exception) {
                Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (Throwable error) {
        } finally {
            database.endTransaction();
        }

        return listDisplayDetails;
    }

    /**
     * Adds to the caller's list in place. Empty input and a missing user follow the same rules as
     * UploadOutlet.
     */
    private void uploadDisplayDetail(List<OM_DisplayCust> om_displayCustsItemRegister) {
        om_displayCustsItemRegister.addAll(getOM_DisplayCustSync());
        if (om_displayCustsItemRegister.size() > 0) {
            if (user != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    jsonObject.put("UserCode", user.getUserCode());
                    JSONArray jsonArray = new JSONArray();
                    for (OM_DisplayCust item : om_displayCustsItemRegister) {
                        JSONObject object = new JSONObject();

                        object.put("DisplayCode", item.getDisplayCode());
                        object.put("DisplayBreakCode", item.getDisplayBreakCode());
                        object.put("CustCode", item.getCustCode());
                        object.put("Status", item.getStatus());
                        object.put("CpnyCode", item.getCpnyCode());
                        object.put("RegisDate", item.getRegisDate());
                        object.put("SalesmanCode", item.getSalesmanCode());
                        object.put("SalesmanName", item.getSalesmanName());
                        jsonArray.put(object);

                    }
                    jsonObject.put("ListInfo", jsonArray);
                } catch (JSONException ex) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
                    return;
                }

                // String.format with no arguments, so the same percent-sign rule applies to this
                // endpoint.
                String urls = String.format(EndPoints.UPLOAD_DISPLAYDETAIL);
                JsonRequest postRequest = new JsonRequest(1, urls, jsonObject,
                        response -> {
                            try {
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("uploadDisplayDetail", response.getString("MessageCode"));
                                } else {
                                    insertLoc("SUDD", "Upload OM_DisplayCust thành công","true");
                             
                                    // Update database
                                    updateIsSyncTable("OM_DisplayCustSync", "T");

                                    // update percent, continue
                                    setProgress("uploadDisplayDetail");
                                    getDisplayImage();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        },
                        error -> {
                            setError("uploadDisplayDetail", error.getMessage());
                        }, getFragmentManager(),user.getAccessToken());
                postRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                postRequest.setShouldCache(false);
                // Adding request to request queue
                MyApplication.getInstance().addToRequestQueue(postRequest, "product_requests");
            }
        } else {
            setProgress("uploadDisplayDetail");
            getDisplayImage();
        }
    }

    /**
     * Same pattern as getOutlet for display tracking: the shared list is cleared, refilled and
     * passed on even if the read failed.
     */
    private void getDisplayImage() {
        try {
            displayTrackingList.clear();
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.GetDisplayTracking), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String CpnyCode = cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"));
                String UserCode = cursor.getString(cursor.getColumnIndexOrThrow("UserCode"));
                String CustCode = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                String VisitDate = cursor.getString(cursor.getColumnIndexOrThrow("VisitDate"));
                String DisplayCode = cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode"));
                String ImageName = cursor.getString(cursor.getColumnIndexOrThrow("ImageName"));
                String SessionTime = cursor.getString(cursor.getColumnIndexOrThrow("SessionTime"));
                String Qty = cursor.getString(cursor.getColumnIndexOrThrow("Qty"));
                String Note = cursor.getString(cursor.getColumnIndexOrThrow("Note"));
                String DisplayBreakCode = cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode"));
                String Status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));

                displayTrackingList.add(new DisplayTracking(CpnyCode, UserCode, CustCode, DisplayCode, Qty, Note,
                        ImageName, SessionTime, Status, VisitDate, DisplayBreakCode));
            }
            database.setTransactionSuccessful();
            cursor.close();

        } catch (Exception exception) {
            Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        UploadDisplayTracking(displayTrackingList);
    }

    /**
     * Dialog that uploads unsynced local tables one step at a time. Each step starts the next only
     * after the server reports success, or straight away when it has nothing to send. The order is
     * DisplayTracking, POSMTracking, OutletCountStock, new customers, OutletUnsuccess, then
     * OM_DisplayTrackingSurvey.
     */
    /**
     * First upload step. An empty list skips the request and moves on to POSMTracking. A non-empty
     * list with a null user sends nothing and does not continue the chain.
     */
    private void UploadDisplayTracking(List<DisplayTracking> displayTrackingList) {

        JSONObject json = new JSONObject();

        if (displayTrackingList.size() > 0) {

            if (user != null) {
                try {
                    json.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    json.put("UserCode", user.getUserCode());
                    JSONArray tab_List = new JSONArray();
                    for (DisplayTracking display : displayTrackingList) {
                        JSONObject inner_tab_List = new JSONObject();

                        inner_tab_List.put("CpnyCode", display.getCpnyCode());
                        inner_tab_List.put("SalesmanCode", display.getUserCode());
                        inner_tab_List.put("CustomerCode", display.getCustCode());
                        inner_tab_List.put("VisitDate", display.getVisitDate());
                        inner_tab_List.put("DisplayCode", display.getDisplayCode());
                        inner_tab_List.put("Image", display.getImageName());
                        inner_tab_List.put("Mark", 0);
                        inner_tab_List.put("CaptureTime", display.getSessionTime());
                        inner_tab_List.put("Note", display.getNote());
                        inner_tab_List.put("DisplayBreakCode", display.getDisplayBreakCode());
                        // Every row is sent with Status "N" and Mark 0, whatever the local row
                        // holds.
                        inner_tab_List.put("Status", "N");
                        inner_tab_List.put("Qty", display.getQty());

                        tab_List.put(inner_tab_List);

                        // This sets the same array on every pass, so after the loop the body holds
                        // one ListDisplayTracking array with every row.
                        json.put("ListDisplayTracking", tab_List);
                    }

                    Log.d("kquaaa", json.toString());

                } catch (JSONException e) {
                    // A build failure shows the toast and returns before any request is queued, so
                    // the later steps do not run.
                    MsgUtils.showToast(
                            getActivity(),
                            2,
                            null,
                            MsgUtils.ToastLength.SHORT
                    );
                    return;
                }

                // With no arguments String.format returns the pattern unchanged. A literal % in
                // the endpoint would still be read as a format specifier.
                final String URL = String.format(EndPoints.INSERT_TABLE_DISPLAYTRACKING);

                JsonRequest jsonObjReq = new JsonRequest(Request.Method.POST, URL, json,
                        response -> {
                            try {
                                // The server replies with "Success" as a string. Only a
                                // case-insensitive "false" counts as failure; any other value
                                // moves on.
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("UploadDisplayTracking", response.getString("MessageCode"));
                                } else {
                                    insertLoc("SULDT", "Upload DisplayTracking thanh cong", "true");
                                    // The sync flag is set only after the server accepts the
                                    // batch. After a failed upload the rows keep their flag and
                                    // are read again on the next run.
                                    updateIsSyncTable("DisplayTracking", "true");
                                    setProgress("UploadDisplayTracking");
                                    // Upload POSMTracking
                                    getPOSMTracking();
                                }
                            } catch (JSONException e) {
                                // A reply without the "Success" or "MessageCode" key lands here.
                                // It only logs, so no error is shown and the chain stops.
                                e.printStackTrace();
                            }
                        }, error -> setError("UploadDisplayTracking", error.getMessage()), getFragmentManager(), user.getAccessToken());
                // Adding request to request queue
                jsonObjReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjReq.setShouldCache(false);
                // Every step is queued under the same tag, so cancelling that tag drops whichever
                // step is still pending.
                MyApplication.getInstance().addToRequestQueue(jsonObjReq, "product_requests");
            }

        } else {
            // Nothing to upload, so the step is marked done and the next step starts at once.
            setProgress("UploadDisplayTracking");
            // Upload POSMTracking
            getPOSMTracking();
        }
    }

    /**
     * Reads the POSM rows into the static list and then hands it to UploadMTracking. The list is
     * cleared first so a repeated run does not send rows twice.
     */
    private void getPOSMTracking() {
        try {
            posmTrackingList.clear();
            // The read runs inside a non-exclusive transaction. endTransaction in finally closes
            // it on every path.
            database.beginTransactionNonExclusive();
            // getColumnIndexOrThrow below throws IllegalArgumentException if the query lacks a
            // column. That is caught as a general Exception.
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetPOSMTracking)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                POSMTracking posm = null;

                String CpnyCode = cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"));
                String UserCode = cursor.getString(cursor.getColumnIndexOrThrow("UserCode"));
                String CustCode = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                String VisitDate = cursor.getString(cursor.getColumnIndexOrThrow("VisitDate"));
                String ProductCode = cursor.getString(cursor.getColumnIndexOrThrow("ProductCode"));
                String ImageName = cursor.getString(cursor.getColumnIndexOrThrow("ImageName"));
                String SessionTime = cursor.getString(cursor.getColumnIndexOrThrow("SessionTime"));
                String Qty = cursor.getString(cursor.getColumnIndexOrThrow("Qty"));
                String Position = cursor.getString(cursor.getColumnIndexOrThrow("Position"));
                String Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
                String Status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));

                // The constructor order differs from the column order: ProductCode and Qty come
                // before ImageName, and VisitDate comes last.
                posm = new POSMTracking(
                        CpnyCode,
                        UserCode,
                        CustCode,
                        ProductCode,
                        Qty,
                        ImageName,
                        SessionTime,
                        Position,
                        Description,
                        Status,
                        VisitDate
                );

                posmTrackingList.add(posm);

            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // After a read failure only a toast is shown. The upload below still runs with
            // whatever rows were added before the exception.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        UploadMTracking(posmTrackingList);
    }

    /**
     * Second step, the same pattern as UploadDisplayTracking. Success or an empty list continues
     * with getCountStock.
     */
    private void UploadMTracking(List<POSMTracking> posmTrackingList) {

        JSONObject json = new JSONObject();

        if (posmTrackingList.size() > 0) {

            if (user != null) {
                try {
                    json.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    json.put("UserCode", user.getUserCode());
                    JSONArray tab_List = new JSONArray();
                    for (POSMTracking posm : posmTrackingList) {
                        JSONObject inner_tab_List = new JSONObject();

                        inner_tab_List.put("CpnyCode", posm.getCpnyCode());
                        inner_tab_List.put("SalesmanCode", posm.getUserCode());
                        inner_tab_List.put("CustomerCode", posm.getCustCode());
                        inner_tab_List.put("VisitDate", posm.getVisitDate());
                        inner_tab_List.put("ProductCode", posm.getProductCode());
                        inner_tab_List.put("Image", posm.getImageName());
                        inner_tab_List.put("CaptureTime", posm.getSessionTime());
                        inner_tab_List.put("Position", posm.getPosition());
                        inner_tab_List.put("Description", posm.getDescription());
                        // Status is always sent as "N", not the value read from the row.
                        inner_tab_List.put("Status", "N");
                        inner_tab_List.put("Qty", posm.getQty());

                        tab_List.put(inner_tab_List);

                        // This overwrites the key with the same array on each pass, leaving one
                        // list of all rows.
                        json.put("ListPOSMTracking", tab_List);
                    }

                    Log.d("kquaaa", json.toString());

                } catch (JSONException e) {
                    MsgUtils.showToast(
                            getActivity(),
                            2,
                            null,
                            MsgUtils.ToastLength.SHORT
                    );
                    return;
                }

                final String URL = String.format(EndPoints.INSERT_TABLE_POSMTRACKING);

                JsonRequest jsonObjReq = new JsonRequest(Request.Method.POST, URL, json,
                        response -> {
                            try {
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("UploadMTracking", response.getString("MessageCode"));
                                } else {
                                    insertLoc("SULPT", "Upload POSMTracking thanh cong", "true");
                                    // This marks the POSMTracking rows synced only after the
                                    // server accepts them.
                                    updateIsSyncTable("POSMTracking", "true");
                                    setProgress("UploadMTracking");
                                    // Upload OutletCountStock
                                    getCountStock();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, error -> setError("UploadMTracking", error.getMessage()), getFragmentManager(), user.getAccessToken());
                // Adding request to request queue
                jsonObjReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjReq.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonObjReq, "product_requests");
            }

        } else {
            setProgress("UploadMTracking");
            // Upload OutletCountStock
            getCountStock();
        }
    }

    /**
     * Reads the count-stock rows into the static list after clearing it. A read error shows a
     * toast and still passes on the partial list.
     */
    private void getCountStock() {
        try {
            outletCountStockList.clear();
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(
                    getString(R.string.GetCountStockToUpload),
                    null
            );
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                OutletCountStock outletCountStock = null;

                String CpnyCode = cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"));
                String UserCode = cursor.getString(cursor.getColumnIndexOrThrow("UserCode"));
                String CustCode = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                String ProductCode = cursor.getString(cursor.getColumnIndexOrThrow("ProductCode"));
                String VisitDate = cursor.getString(cursor.getColumnIndexOrThrow("VisitDate"));
                String Qty = cursor.getString(cursor.getColumnIndexOrThrow("Qty"));
                String Note = cursor.getString(cursor.getColumnIndexOrThrow("Note"));
                String Status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));

                // CustCode comes before UserCode in this constructor, the reverse of the column
                // order above.
                outletCountStock = new OutletCountStock(
                        CpnyCode,
                        CustCode,
                        UserCode,
                        ProductCode,
                        Qty,
                        Note,
                        Status,
                        VisitDate
                );

                outletCountStockList.add(outletCountStock);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        // Upload OutletCountStock
        UploadOuletCountStock(outletCountStockList);
    }

    /**
     * Third step. Note is always sent empty and Status is taken from the row. Success or an empty
     * list continues with uploadNewCust.
     */
    private void UploadOuletCountStock(List<OutletCountStock> outletCountStockList) {

        JSONObject json = new JSONObject();

        if (outletCountStockList.size() > 0) {

            if (user != null) {
                try {
                    json.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    json.put("UserCode", user.getUserCode());
                    JSONArray tab_List = new JSONArray();
                    for (OutletCountStock outletCountStock : outletCountStockList) {
                        JSONObject inner_tab_List = new JSONObject();

                        inner_tab_List.put("CpnyCode", outletCountStock.getCpnyCode());
                        inner_tab_List.put("SalesmanCode", outletCountStock.getUserCode());
                        inner_tab_List.put("CustomerCode", outletCountStock.getCustCode());
                        inner_tab_List.put("ProductCode", outletCountStock.getProductCode());
                        inner_tab_List.put("VisitDate", outletCountStock.getVisitDate());
                        inner_tab_List.put("Qty", outletCountStock.getQty());
                        inner_tab_List.put("Note", "");
                        inner_tab_List.put("Status", outletCountStock.getStatus());

                        tab_List.put(inner_tab_List);

                        // This sets the same array again on each pass, so ListOCS ends up holding
                        // every row.
                        json.put("ListOCS", tab_List);
                    }

                    Log.d("kquaaa", json.toString());

                } catch (JSONException e) {
                    MsgUtils.showToast(
                            getActivity(),
                            2,
                            null,
                            MsgUtils.ToastLength.SHORT
                    );
                    return;
                }

                final String URL = String.format(EndPoints.INSERT_OUTLET_COUNT_STOCK);

                JsonRequest jsonObjReq = new JsonRequest(Request.Method.POST, URL, json,
                        response -> {
                            try {
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("UploadOuletCountStock", response.getString("MessageCode"));
                                } else {
                                    insertLoc("SULOLCT", "Upload OuletCountStock thanh cong", "true");
                                    // Rows stay unsynced unless the server answers with Success
                                    // other than "false".
                                    updateIsSyncTable("OutletCountStock", "true");
                                    setProgress("UploadOuletCountStock");
                                    // Upload NewCustomer
                                    uploadNewCust();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, error -> setError("UploadOuletCountStock", error.getMessage()), getFragmentManager(), user.getAccessToken());
                // Adding request to request queue
                jsonObjReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjReq.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonObjReq, "product_requests");
            }

        } else {
            setProgress("UploadOuletCountStock");
            // Upload NewCustomer
            uploadNewCust();
        }
    }

    /**
     * Sends new customers and their pictures in one request. Pictures are sent only when at least
     * one customer row exists. When there is no customer row, any picture rows stay unsent and the
     * chain moves on.
     */
    private void uploadNewCust() {

        JSONArray listInfo = getNewCustomer();
        JSONArray listPicInfo = getNewCustomerPics();
        JSONObject request = new JSONObject();

        // There is no user null check in this step; user's code and token are read directly.
        if (listInfo != null && listInfo.length() > 0) {
            try {
                request.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                request.put("UserCode", user.getUserCode());

                request.put("ListInfo", listInfo);
                request.put("ListPicsInfo", listPicInfo);
                Log.d("REQUEST:-----", request.toString());
            } catch (JSONException e) {
                // Here a JSON build error goes through setError, not the coded toast used by the
                // earlier steps.
                setError("uploadNewCust", e.getMessage());
                return;
            }

            final String URL = EndPoints.API_POST_NEW_CUSTOMERS;

            JsonRequest jsonObjReq = new JsonRequest(Request.Method.POST, URL, request,
                    response -> {
                        try {
                            if (response.getString("Success").equalsIgnoreCase("false")) {
                                setError("uploadNewCust", response.getString("MessageCode"));
                            } else {
                                insertLoc("S", "uploadNewCust thanh cong", "S");
                                setProgress("uploadNewCust Success");
                                // Both tables are flagged with "T" here, while the earlier steps
                                // pass "true". The value each table expects has to be kept per
                                // table.
                                updateIsSyncTable("NewCustomers", "T");
                                updateIsSyncTable("NewCustomer_Pics", "T");
                                // Upload OutletUnsuccess
                                getOutletUnsuccess();
                            }
                        } catch (JSONException e) {
                            setError("uploadNewCust", e.getMessage());
                        }

                    }, error -> setError("uploadNewCust", error.getMessage()), getFragmentManager(), user.getAccessToken());
            // Adding request to request queue
            jsonObjReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            jsonObjReq.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(jsonObjReq, "product_requests");

        } else {
            setProgress("uploadNewCust Success");
            // Upload OutletUnsuccess
            getOutletUnsuccess();
        }
    }

    /**
     * Builds one JSON object per new-customer row. On a read error setError is called and the rows
     * built so far are still returned. The result is never null, so uploadNewCust's null check
     * never triggers.
     */
    private JSONArray getNewCustomer() {

        JSONArray jsonArray = new JSONArray();

        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetNewCustomer)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                JSONObject jsonObject = new JSONObject();

                String CpnyCode = cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"));
                // The local columns Code, Name and Level are sent under the keys Code, Name and
                // Level. The variable names differ from the keys.
                String CusCode = cursor.getString(cursor.getColumnIndexOrThrow("Code"));
                String CusName = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
                String Phone = cursor.getString(cursor.getColumnIndexOrThrow("Phone"));
                String Email = cursor.getString(cursor.getColumnIndexOrThrow("Email"));
                String Note = cursor.getString(cursor.getColumnIndexOrThrow("Note"));
                String Addr1 = cursor.getString(cursor.getColumnIndexOrThrow("Addr1"));
                String Province = cursor.getString(cursor.getColumnIndexOrThrow("Province"));
                String District = cursor.getString(cursor.getColumnIndexOrThrow("District"));
                String Ward = cursor.getString(cursor.getColumnIndexOrThrow("Ward"));
                String HouseNo = cursor.getString(cursor.getColumnIndexOrThrow("HouseNo"));
                String Lat = cursor.getString(cursor.getColumnIndexOrThrow("Lat"));
                String Lng = cursor.getString(cursor.getColumnIndexOrThrow("Lng"));
                String Accuracy = cursor.getString(cursor.getColumnIndexOrThrow("Accuracy"));
                String Salesman = cursor.getString(cursor.getColumnIndexOrThrow("Salesman"));
                String Type = cursor.getString(cursor.getColumnIndexOrThrow("Type"));
                String CusLevel = cursor.getString(cursor.getColumnIndexOrThrow("Level"));
                String IsGPKD = cursor.getString(cursor.getColumnIndexOrThrow("IsGPKD"));
                String Status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));
                String Deputy = cursor.getString(cursor.getColumnIndexOrThrow("Deputy"));
                String TaxCode = cursor.getString(cursor.getColumnIndexOrThrow("TaxCode"));
                String Channel = cursor.getString(cursor.getColumnIndexOrThrow("Channel"));
                String TypeSendMail = cursor.getString(cursor.getColumnIndexOrThrow("TypeSendMail"));
                String BirthDay = cursor.getString(cursor.getColumnIndexOrThrow("Birthday"));

                jsonObject.put("CpnyCode", CpnyCode);
                jsonObject.put("Code", CusCode);
                jsonObject.put("Name", CusName);
                jsonObject.put("Phone", Phone);
                jsonObject.put("Email", Email);
                jsonObject.put("Note", Note);
                jsonObject.put("Addr1", Addr1);
                jsonObject.put("Province", Province);
                jsonObject.put("District", District);
                jsonObject.put("Ward", Ward);
                jsonObject.put("HouseNo", HouseNo);
                jsonObject.put("Lat", Lat);
                jsonObject.put("Lng", Lng);
                jsonObject.put("Accuracy", Accuracy);
                jsonObject.put("Salesman", Salesman);
                jsonObject.put("Type", Type);
                jsonObject.put("Level", CusLevel);
                jsonObject.put("IsGPKD", IsGPKD);
                jsonObject.put("Status", Status);
                jsonObject.put("Deputy", Deputy);
                jsonObject.put("TaxCode", TaxCode);
                jsonObject.put("Channel", Channel);
                jsonObject.put("TypeSendMail", TypeSendMail);
                jsonObject.put("Birthday", BirthDay);

                jsonArray.put(jsonObject);
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            setError("getNewCustomer", e.getMessage());
        } finally {
            database.endTransaction();
        }

        return jsonArray;
    }

    // List NewCustomerPics
    private JSONArray getNewCustomerPics() {

        JSONArray jsonArray = new JSONArray();

        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetNewCustomerPics)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                JSONObject jsonObject = new JSONObject();

                String CpnyCode = cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"));
                String CusCode = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                String CaptureTime = cursor.getString(cursor.getColumnIndexOrThrow("CaptureTime"));
                String TypeOfShootID = cursor.getString(cursor.getColumnIndexOrThrow("TypeOfShootID"));
                String ImageName = cursor.getString(cursor.getColumnIndexOrThrow("ImageName"));
                String Lat = cursor.getString(cursor.getColumnIndexOrThrow("Lat"));
                String Lng = cursor.getString(cursor.getColumnIndexOrThrow("Lng"));
                String Accuracy = cursor.getString(cursor.getColumnIndexOrThrow("Accuracy"));
                String Status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));

                jsonObject.put("CpnyCode", CpnyCode);
                jsonObject.put("CustCode", CusCode);
                jsonObject.put("CaptureTime", CaptureTime);
                jsonObject.put("TypeOfShootID", TypeOfShootID);
                jsonObject.put("ImageName", ImageName);
                jsonObject.put("Lat", Lat);
                jsonObject.put("Lng", Lng);
                jsonObject.put("Accuracy", Accuracy);
                jsonObject.put("Status", Status);

                jsonArray.put(jsonObject);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            setError("getNewCustomerPics", e.getMessage());
        } finally {
            database.endTransaction();
        }

        return jsonArray;
    }

    /**
     * Reads the OutletUnsuccess rows and uploads them. ProjectCode is always sent as an empty
     * string.
     */
    private void getOutletUnsuccess() {

        JSONArray jsonArray = new JSONArray();

        try {
            database.beginTransactionNonExclusive();

            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetOutletUnsuccess)), null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                JSONObject jsonObject = new JSONObject();

                String CpnyCode = cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"));
                String UserCode = cursor.getString(cursor.getColumnIndexOrThrow("UserCode"));
                String CustCode = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                String ProjectCode = "";
                String SessionTime = cursor.getString(cursor.getColumnIndexOrThrow("SessionTime"));
                String ReasonCode = cursor.getString(cursor.getColumnIndexOrThrow("ReasonCode"));
                String Note = cursor.getString(cursor.getColumnIndexOrThrow("Note"));
                String DisplayCode = cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode"));
                String DisplayBreakCode = cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode"));
                String SessionNbr = cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr"));

                jsonObject.put("CpnyCode", CpnyCode);
                jsonObject.put("UserCode", UserCode);
                jsonObject.put("CustCode", CustCode);
                jsonObject.put("ProjectCode", ProjectCode);
                jsonObject.put("SessionTime", SessionTime);
                jsonObject.put("ReasonCode", ReasonCode);
                jsonObject.put("Note", Note);
                jsonObject.put("DisplayCode", DisplayCode);
                jsonObject.put("DisplayBreakCode", DisplayBreakCode);
                jsonObject.put("SessionNbr", SessionNbr);

                jsonArray.put(jsonObject);
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // The return does not skip the finally block, so uploadOutletUnsuccess still runs
            // after this error with the rows collected before it.
            setError("getOutletUnsuccess", e.getMessage());
            return;
        } finally {
            database.endTransaction();

            // The upload is started from finally, so it runs on both the success and the error
            // path. It runs after endTransaction has closed the read.
            uploadOutletUnsuccess(jsonArray);
        }
    }

    /**
     * Fifth step. An empty array, or a successful reply, moves on to getOM_DisplayTrackingSurvey.
     * A null user with rows to send stops the chain without a message.
     */
    private void uploadOutletUnsuccess(JSONArray posList) {

        JSONObject request = new JSONObject();

        if (posList.length() > 0) {

            if (user != null) {
                try {
                    request.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    request.put("UserCode", user.getUserCode());

                    request.put("ListPOU", posList);
                    Log.d("REQUEST:-----", request.toString());
                } catch (JSONException e) {
                    setError("uploadOutletUnsuccess", e.getMessage());
                    return;
                }

                final String URL = EndPoints.INSERT_TABLE_OUTLET_UNSUCCESS;

                JsonRequest jsonObjReq = new JsonRequest(Request.Method.POST, URL, request,
                        response -> {

                            try {
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("uploadOutletUnsuccess", response.getString("MessageCode"));
                                } else {
                                    insertLoc("S", "uploadOutletUnsuccess thanh cong", "S");
                                    // The table is flagged "T" only after the server accepts the
                                    // batch.
                                    updateIsSyncTable("OutletUnsuccess", "T");
                                    setProgress("uploadOutletUnsuccess Success");
                                    // Upload OM_DisplayTrackingSurvey
                                    getOM_DisplayTrackingSurvey();
                                }
                            } catch (JSONException e) {
                                // Unlike the first three steps, a reply missing its keys is
                                // reported through setError here, not just logged.
                                setError("uploadOutletUnsuccess", e.getMessage());
                            }
                        }, error -> setError("uploadOutletUnsuccess", error.getMessage()), getFragmentManager(), user.getAccessToken());
                // Adding request to request queue
                jsonObjReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonObjReq.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonObjReq, "product_requests");
            }

        } else {
            // Nothing to send, so the step is reported as a success and the chain continues.
            setProgress("uploadOutletUnsuccess Success");
            // Upload OM_DisplayTrackingSurvey
            getOM_DisplayTrackingSurvey();
        }
    }

    /**
     * Drives the data sync as a chain of steps. Each step starts the next one only from its own
     * success path, so a failed request stops everything after it. The upload order is survey,
     * pictures, display tracking, then getOMNoOrder. The download order is customer display tracking,
     * OM_Display, then getListCustomerSales.
     */
    /**
     * Quotes a value for direct use in a WHERE clause, e.g. O'Brien becomes 'O''Brien'.
     * String.valueOf turns a null into the text "null", so a null code matches rows holding that
     * text, not SQL NULL rows.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * First upload step. Reads pending survey rows into JSON and always hands the result to
     * uploadOM_DisplayTrackingSurvey.
     */
    private void getOM_DisplayTrackingSurvey() {
        JSONArray listinfo = new JSONArray();
        try {
            // This transaction only wraps a read. Nothing is written, so success or rollback
            // leaves the tables unchanged.
            database.beginTransactionNonExclusive();
            // The query text goes through String.format with no arguments, so a literal percent
            // sign in the resource must be written as %%.
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetOM_DisplayTrackingSurvey)), null);
            // With zero rows the array stays empty and the upload step sends no request.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JSONObject object = new JSONObject();
                object.put("CpnyCode", cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                object.put("SessionNbr", cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")));
                object.put("SessionTime", cursor.getString(cursor.getColumnIndexOrThrow("SessionTime")));
                object.put("SalesmanCode", cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                object.put("CustomerCode", cursor.getString(cursor.getColumnIndexOrThrow("CustomerCode")));
                object.put("DisplayCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")));
                object.put("DisplayBreakCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
                object.put("QuestionCode", cursor.getString(cursor.getColumnIndexOrThrow("QuestionCode")));
                object.put("AnswerCode", cursor.getString(cursor.getColumnIndexOrThrow("AnswerCode")));
                object.put("AnswerDescr", cursor.getString(cursor.getColumnIndexOrThrow("AnswerDescr")));
                object.put("Note", cursor.getString(cursor.getColumnIndexOrThrow("Note")));
                object.put("Result", cursor.getString(cursor.getColumnIndexOrThrow("Result")));
                listinfo.put(object);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            setError("getOM_DisplayTrackingSurvey", e.getMessage());
        } finally {
            // Both lines run even after an exception. The upload then gets the rows read before
            // the failure, and the chain continues after setError has already been called.
            database.endTransaction();
            uploadOM_DisplayTrackingSurvey(listinfo);
        }
    }

    /**
     * With an empty list, no request is made and the chain moves straight on. With rows but a null
     * user, nothing is sent and no next step is started, so the chain ends here without an error.
     */
    private void uploadOM_DisplayTrackingSurvey(JSONArray listinfo) {
        if (listinfo.length() > 0) {
            if (user != null) {
                JSONObject request = new JSONObject();
                try {
                    // The server receives the app version as "android_" plus the Utils.getVersion
                    // value.
                    request.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    request.put("UserCode", user.getUserCode());
                    request.put("ListInfo", listinfo);
                    Log.d("REQUEST:-----", request.toString());
                } catch (JSONException e) {
                    setError("uploadOM_DisplayTrackingSurvey", e.getMessage());
                    return;
                }

                JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, EndPoints.INSERT_TABLE_OM_DISPLAYTRACKING_SURVEY, request, response -> {
                    try {
                        // Only a case-insensitive "false" counts as failure; any other value is
                        // success. A response without "Success" or "MessageCode" throws
                        // JSONException and is reported through setError.
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            String message = response.getString("MessageCode");
                            setError("uploadOM_DisplayTrackingSurvey", message);
                        } else {
                            insertLoc("S", "uploadOM_DisplayTrackingSurvey thanh cong", "S");
                            // The table is marked with "T" only after the server has accepted the
                            // batch. A failed upload leaves the rows to be read again on the next
                            // sync.
                            updateIsSyncTable("OM_DisplayTrackingSurvey", "T");
                            setProgress("uploadOM_DisplayTrackingSurvey Success");
                            getOM_DisplayPicsTracking();
                        }
                    } catch (JSONException e) {
                        setError("uploadOM_DisplayTrackingSurvey", e.getMessage());
                    }
                }, error -> setError("uploadOM_DisplayTrackingSurvey", error.getMessage()), getFragmentManager(), user.getAccessToken());
                // Caching is off so every sync posts to the server. A failed request ends in
                // setError and does not advance the chain.
                jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonRequest, "product_requests");
            }
        } else {
            setProgress("uploadOM_DisplayTrackingSurvey Success");
            getOM_DisplayPicsTracking();
        }
    }

    /**
     * Second upload step. Same read-then-upload pattern as the survey step, for picture rows
     * including their Image column and location fields.
     */
    private void getOM_DisplayPicsTracking() {
        JSONArray listinfo = new JSONArray();
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetOM_DisplayPicsTracking)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JSONObject object = new JSONObject();
                object.put("CpnyCode", cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                object.put("SalesmanCode", cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                object.put("CustomerCode", cursor.getString(cursor.getColumnIndexOrThrow("CustomerCode")));
                object.put("VisitDate", cursor.getString(cursor.getColumnIndexOrThrow("VisitDate")));
                object.put("DisplayCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")));
                object.put("DisplayBreakCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
                object.put("CaptureTime", cursor.getString(cursor.getColumnIndexOrThrow("CaptureTime")));
                object.put("Image", cursor.getString(cursor.getColumnIndexOrThrow("Image")));
                object.put("Note", cursor.getString(cursor.getColumnIndexOrThrow("Note")));
                object.put("SessionNbr", cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")));
                object.put("QuestionCode", cursor.getString(cursor.getColumnIndexOrThrow("QuestionCode")));
                object.put("Lat", cursor.getString(cursor.getColumnIndexOrThrow("Lat")));
                object.put("Lng", cursor.getString(cursor.getColumnIndexOrThrow("Lng")));
                object.put("Accuracy", cursor.getString(cursor.getColumnIndexOrThrow("Accuracy")));
                listinfo.put(object);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            setError("getOM_DisplayPicsTracking", e.getMessage());
        } finally {
            database.endTransaction();
            uploadOM_DisplayPicsTracking(listinfo);
        }
    }

    /**
     * Success leads to getOM_DisplayTracking; an empty list skips the request and goes there
     * directly.
     */
    private void uploadOM_DisplayPicsTracking(JSONArray listinfo) {
        if (listinfo.length() > 0) {
            if (user != null) {
                JSONObject request = new JSONObject();
                try {
                    request.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    request.put("UserCode", user.getUserCode());
                    request.put("ListInfo", listinfo);
                    Log.d("REQUEST:-----", request.toString());
                } catch (JSONException e) {
                    setError("uploadOM_DisplayTracking", e.getMessage());
                    return;
                }

                JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, EndPoints.INSERT_TABLE_OM_DISPLAYPICSTRACKING, request, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("Success").equalsIgnoreCase("false")) {
                                String message = response.getString("MessageCode");
                                setError("uploadOM_DisplayPicsTracking", message);
                            } else {
                                insertLoc("S", "uploadOM_DisplayPicsTracking thanh cong", "S");
                                updateIsSyncTable("OM_DisplayPicsTracking", "T");
                                setProgress("uploadOM_DisplayPicsTracking Success");
                                getOM_DisplayTracking();
                            }
                        } catch (JSONException e) {
                            setError("uploadOM_DisplayPicsTracking", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setError("uploadOM_DisplayPicsTracking", error.getMessage());
                    }
                }, getFragmentManager(), user.getAccessToken());
                jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonRequest, "product_requests");
            }
        } else {
            setProgress("uploadOM_DisplayPicsTracking Success");
            getOM_DisplayTracking();
        }
    }

    /**
     * Third upload step, for display tracking rows.
     */
    private void getOM_DisplayTracking() {
        JSONArray listinfo = new JSONArray();
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetOM_DisplayTracking)), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                JSONObject object = new JSONObject();
                object.put("CpnyCode", cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                object.put("SalesmanCode", cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                object.put("CustomerCode", cursor.getString(cursor.getColumnIndexOrThrow("CustomerCode")));
                object.put("VisitDate", cursor.getString(cursor.getColumnIndexOrThrow("VisitDate")));
                object.put("DisplayCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")));
                object.put("DisplayBreakCode", cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")));
                object.put("Phone", cursor.getString(cursor.getColumnIndexOrThrow("Phone")));
                // The quantity and amount fields are always sent as "0" and are not read from the
                // cursor. Only the facing values come from the table.
                object.put("QtyTarget", "0");
                object.put("QtyActual", "0");
                object.put("AmtTarget", "0");
                object.put("AmtActual", "0");
                object.put("FacingTarget", cursor.getString(cursor.getColumnIndexOrThrow("FacingTarget")));
                object.put("FacingActual", cursor.getString(cursor.getColumnIndexOrThrow("FacingActual")));
                object.put("Note", cursor.getString(cursor.getColumnIndexOrThrow("Note")));
                object.put("SessionNbr", cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")));
                object.put("EmailConfirm", cursor.getString(cursor.getColumnIndexOrThrow("EmailConfirm")));
                object.put("Result", cursor.getString(cursor.getColumnIndexOrThrow("Result")));
                listinfo.put(object);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            setError("getOM_DisplayTracking", e.getMessage());
        } finally {
            database.endTransaction();
            uploadOM_DisplayTracking(listinfo);
        }
    }

    private void uploadOM_DisplayTracking(JSONArray listinfo) {
        if (listinfo.length() > 0) {
            if (user != null) {
                JSONObject request = new JSONObject();
                try {
                    request.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    request.put("UserCode", user.getUserCode());
                    request.put("ListInfo", listinfo);
                    Log.d("REQUEST:-----", request.toString());
                } catch (JSONException e) {
                    setError("uploadOM_DisplayTracking", e.getMessage());
                    return;
                }

                JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, EndPoints.INSERT_TABLE_OM_DISPLAYTRACKING, request, response -> {
                    try {
                        if (response.getString("Success").equalsIgnoreCase("false")) {
                            String message = response.getString("MessageCode");
                            setError("uploadOM_DisplayTracking", message);
                        } else {
                            insertLoc("S", "uploadOM_DisplayTracking thanh cong", "S");
                            updateIsSyncTable("OM_DisplayTracking", "T");
                            setProgress("uploadOM_DisplayTracking Success");
                            // Last upload step; the chain continues with getOMNoOrder.
                            getOMNoOrder();
                        }
                    } catch (JSONException e) {
                        setError("uploadOM_DisplayTracking", e.getMessage());
                    }
                }, error -> setError("uploadOM_DisplayTracking", error.getMessage()), getFragmentManager(), user.getAccessToken());
                jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                jsonRequest.setShouldCache(false);
                MyApplication.getInstance().addToRequestQueue(jsonRequest, "product_requests");
            }
        } else {
            setProgress("uploadOM_DisplayTracking Success");
            getOMNoOrder();
        }
    }

    /**
     * First download step. It is the only place in this chain that checks user and userCode. The
     * later steps rely on this check having passed.
     */
    private void getListCustomerDisplayTracking() {
        if (user == null || user.getUserCode() == null) {
            setError("getListCustomerDisplayTracking", "user null");
            return;
        }
        // The endpoint template takes userCode first, then cpnyCode.
        String url = String.format(EndPoints.GET_LIST_CUSTOMER_DISPLAYTRACKING, user.getUserCode(), user.getCpnyCode());
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, CustomerDisplayTrackingResponse.class, response -> {
            insertLoc("S", "getListCustomerDisplayTracking thành công", "T");
            // A null or empty list is replaced by an empty one, so the insert step still runs and
            // the chain still advances.
            if (response.getList() != null && response.getList().size() > 0) {
                insertListCustomerDisplayTracking(response.getList());
            } else
                insertListCustomerDisplayTracking(new ArrayList<>());
        }, error -> setError("getListCustomerDisplayTracking", error.getMessage()), getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Applies server changes to CustomerDisplayTracking, keyed by DisplayCode plus CustCode.
     */
    private void insertListCustomerDisplayTracking(List<CustomerDisplayTracking> listCustomerDisplayTracking) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < listCustomerDisplayTracking.size(); i++) {
                CustomerDisplayTracking item = listCustomerDisplayTracking.get(i);
                // A null IsDelete throws here. The whole batch then rolls back, but the finally
                // block still moves on to the next step.
                if (item.getIsDelete().equalsIgnoreCase("True")) {
                    deleteTableWithName("CustomerDisplayTracking", "DisplayCode=" + sqlLiteral(item.getDisplayCode()) + " AND CustCode=" + sqlLiteral(item.getCustCode()));
                } else {
                    // Deleting before inserting keeps at most one row per DisplayCode/CustCode
                    // pair. A repeated pair in the list ends with the last item's values.
                    deleteTableWithName("CustomerDisplayTracking", "DisplayCode=" + sqlLiteral(item.getDisplayCode()) + " AND CustCode=" + sqlLiteral(item.getCustCode()));
                    ContentValues values = new ContentValues();
                    values.put("CustCode", item.getCustCode());
                    values.put("DisplayCode", item.getDisplayCode());
                    values.put("Status", item.getStatus());
                    values.put("FromDate", item.getFromDate());
                    values.put("ToDate", item.getToDate());
                    values.put("Unsuccess", item.getUnSuccess());
                    database.insert("CustomerDisplayTracking", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertListCustomerDisplayTracking", e.getMessage());
        } finally {
            // The next step runs even when this transaction was rolled back. The progress message
            // says success either way.
            database.endTransaction();
            setProgress("getListCustomerDisplayTracking Success");
            getTableOM_Display();
        }
    }

    /**
     * Dereferences user without a check, so it must only be reached after
     * getListCustomerDisplayTracking has verified user.
     */
    private void getTableOM_Display() {
        String url = String.format(EndPoints.GET_LIST_OM_DISPLAY, user.getUserCode(), user.getCpnyCode());
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, OM_DisplayResponse.class, response -> {
            insertLoc("S", "getTableOM_Display thành công", "T");
            if (response.getList() != null && response.getList().size() > 0) {
                insertTableOM_Display(response.getList());
            } else
                insertTableOM_Display(new ArrayList<>());
        }, error -> setError("getTableOM_Display", error.getMessage()), getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Applies server changes to OM_Display, keyed by DisplayCode. Every listed code is deleted
     * first.
     */
    private void insertTableOM_Display(List<OM_Display> listOM_Display) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < listOM_Display.size(); i++) {
                OM_Display item = listOM_Display.get(i);
                deleteTableWithName("OM_Display", "DisplayCode=" + sqlLiteral(item.getDisplayCode()));
                // Only an IsDelete of "False" (any case) puts the row back. "True" or any other
                // value leaves it deleted, and a null throws and rolls back the batch.
                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", item.getCpnyCode());
                    values.put("DisplayCode", item.getDisplayCode());
                    values.put("Descr", item.getDescr());
                    values.put("DisplayStartDate", item.getDisplayStartDate());
                    values.put("DisplayEndDate", item.getDisplayEndDate());
                    values.put("RegStartDate", item.getRegStartDate());
                    values.put("RegEndDate", item.getRegEndDate());
                    values.put("SchemaNbr", item.getSchemaNbr());
                    values.put("IsAmount", item.getIsAmount());
                    values.put("IsCheckSum", item.getIsCheckSum());
                    values.put("TurnOverApplyFor", item.getTurnOverApplyFor());
                    values.put("CriteriaApplyFor", item.getCriteriaApplyFor());
                    values.put("BreakToMonth", item.getBreakToMonth());
                    values.put("ImportCounter", item.getImportCounter());
                    values.put("DisplayInfo", item.getDisplayInfo());
                    values.put("VideoInfo", item.getVideoInfo());
                    values.put("GroupCode", item.getGroupCode());
                    values.put("DisplayType", item.getDisplayType());
                    values.put("isBrand", item.getIsBrand());
                    database.insert("OM_Display", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableOM_Display", e.getMessage());
        } finally {
            // As in the previous insert step, the chain continues to getListCustomerSales whether
            // or not the batch was committed.
            database.endTransaction();
            setProgress("getTableOM_Display Success");
            getListCustomerSales();
        }
    }

    /**
     * Downloads display-program data for the current user and writes it to the local SQLite database
     * as a strict chain: customer sales, display customers, POSM, breaks, location tracking, display
     * tracking, answers, questions, then getListOM_DisplayItem. Each step starts only from the finally
     * block of the previous insert, so reordering the chain means moving those calls.
     */
    private void getListCustomerSales() {

        // The endpoint template is filled with the user code first and the company code second.
        // Every request in the chain relies on that order.
        String endPoint = String.format(EndPoints.GET_LIST_CUSTOMERSALES, user.getUserCode(), user.getCpnyCode());
        GsonRequest<CustomerSalesResponse> request = new GsonRequest<>(Request.Method.GET,
                endPoint,
                null,
                CustomerSalesResponse.class,
                response -> {
                    // Logged as soon as the response arrives and before anything is written, so it
                    // records the download and not the local insert.
                    insertLoc("S", "getListCustomerSales thành công", "T");
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertTableCustomerSales(response.getList());
                    } else {
                        // An empty or null list still goes through the insert method, because its
                        // finally block starts the next download. Skipping the call would end the
                        // chain.
                        List<CustomerSales> listX = new ArrayList<>();
                        insertTableCustomerSales(listX);
                    }
                }, error -> {
            // A network error only records the failure and queues no further request, so the chain
            // stops here. An insert error, in contrast, still moves on to the next step.
            setError("getListCustomerSales",error.getMessage());

        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off, so each sync fetches fresh data instead of a stored response.
        request.setShouldCache(false);
        // Every step uses this same tag, so cancelling the tag through Volley cancels whichever
        // step of the chain is pending.
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertTableCustomerSales(List<CustomerSales> list) {
        try {
            // One transaction per response, so the inserts of a batch are committed together or
            // not at all.
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                CustomerSales customerSales =   list.get(i);
                // Deleting by key before inserting makes each item replace its stored row. When a
                // response repeats a key, the last occurrence wins. An item flagged for deletion
                // is removed here and not re-inserted.
                deleteTableWithName("CustomerSales", "DisplayCode = " + sqlLiteral(customerSales.getDisplayCode()) + " " +
                        "AND CustCode=" + sqlLiteral(customerSales.getCustCode()) +
                        " AND ProductCode=" + sqlLiteral(customerSales.getProductCode()));
                // Only an IsDelete of "False", in any letter case, keeps the row; any other value
                // leaves it deleted. A null flag throws, lands in the catch and rolls back the
                // whole batch.
                if (customerSales.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", customerSales.getCpnyCode());
                    values.put("CustCode", customerSales.getCustCode());
                    values.put("LastDate", customerSales.getLastDate());
                    values.put("ProductCode", customerSales.getProductCode());
                    values.put("ProductName", customerSales.getProductName());
                    values.put("Unit", customerSales.getUnit());
                    values.put("UnitRate", customerSales.getUnitRate());
                    values.put("Price", customerSales.getPrice());
                    values.put("TotalQty", customerSales.getTotalQty());
                    values.put("Amount", customerSales.getAmount());
                    values.put("DisplayCode", customerSales.getDisplayCode());
                    database.insert("CustomerSales", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertTableCustomerSales",ex.getMessage());
            // Returning here still runs the finally block below. After setError the transaction is
            // rolled back, progress is still reported and getListOM_DisplayCust still starts.
            return;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. After any
            // exception the inserts of this batch are rolled back.
            database.endTransaction();
            setProgress("getListCustomerSales Success");
            getListOM_DisplayCust();
        }
    }

    private void getListOM_DisplayCust() {

        String endPoint = String.format(EndPoints.GET_LIST_OM_DISPLAYCUST, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayCustResponse> request = new GsonRequest<>(Request.Method.GET,
                endPoint,
                null,
                OM_DisplayCustResponse.class,
                response -> {
                    insertLoc("S", "getListOM_DisplayCust thành công", "T");
                    if (response.getList() != null && !response.getList().isEmpty()) {
                        insertTableOM_DisplayCust(response.getList());
                    } else {
                        List<OM_DisplayCust> listX = new ArrayList<>();
                        insertTableOM_DisplayCust(listX);
                    }
                }, error -> {
            setError("getListOM_DisplayCust",error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void getListOM_DisplayPOSM() {

        String endPoint = String.format(EndPoints.API_GET_TABLE_DISPLAY_POSM, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayPOSMResponse> request = new GsonRequest<>(Request.Method.GET,
                endPoint,
                null,
                OM_DisplayPOSMResponse.class,
                response -> {
                    insertLoc("S", "getListOM_DisplayPOSM thành công", "T");
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertTableOM_DisplayPOSM(response.getList());
                    } else {
                        List<OM_DisplayPOSM> listX = new ArrayList<>();
                        insertTableOM_DisplayPOSM(listX);
                    }
                }, error -> {
            setError("getListOM_DisplayPOSM", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertTableOM_DisplayPOSM(List<OM_DisplayPOSM> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayPOSM model = list.get(i);
                deleteTableWithName("OM_DisplayPOSM", "DisplayCode=" + sqlLiteral(model.getDisplayCode()) +
                        " AND DisplayBreakCode=" + sqlLiteral(model.getDisplayBreakCode()) + " AND POSMCode=" + sqlLiteral(model.getPOSMCode()));
                if (model.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", model.getCpnyCode());
                    values.put("DisplayCode", model.getDisplayCode());
                    values.put("DisplayBreakCode", model.getDisplayBreakCode());
                    values.put("Descr", model.getDescr());
                    values.put("POSMCode", model.getPOSMCode());
                    database.insert("OM_DisplayPOSM", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertTableOM_DisplayPOSM",ex.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertTableOM_DisplayPOSM Success");
            getListOM_DisplayBreak();
        }
    }

    private void insertTableOM_DisplayCust(List<OM_DisplayCust> list) {
        try {

            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayCust item = list.get(i);
                // The key here is customer plus display code only. A second item for the same pair
                // replaces the first, even with another DisplayBreakCode or POSMCode.
                deleteTableWithName("OM_DisplayCust", "CustCode=" + sqlLiteral(item.getCustCode()) + " AND DisplayCode=" + sqlLiteral(item.getDisplayCode()));

                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", item.getCpnyCode());
                    values.put("CustCode", item.getCustCode());
                    values.put("DisplayCode", item.getDisplayCode());
                    values.put("DisplayBreakCode", item.getDisplayBreakCode());
                    values.put("Budget", item.getBudget());
                    values.put("RegisDate", item.getRegisDate());
                    values.put("POSMCode", item.getPOSMCode());
                    values.put("Status", item.getStatus());
                    database.insert("OM_DisplayCust", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertTableOM_DisplayCust", ex.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertTableOM_DisplayCust Success");
            // Display customers run before POSM in the chain, whatever order the methods are
            // declared in.
            getListOM_DisplayPOSM();
        }
    }

    private void getListOM_DisplayBreak() {
        String endPoint = String.format(EndPoints.GET_TABLE_OM_DISPLAYBREAK, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayBreakResponse> request = new GsonRequest<>(Request.Method.GET, endPoint, null, OM_DisplayBreakResponse.class,
                response -> {
                    insertLoc("S", "getListOM_DisplayBreak thành công", "T");
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertTableOM_DisplayBreak(response.getList());
                    } else {
                        List<OM_DisplayBreak> listX = new ArrayList<>();
                        insertTableOM_DisplayBreak(listX);
                    }
                }, e -> {
            setError("getListOM_DisplayBreak", e.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertTableOM_DisplayBreak(List<OM_DisplayBreak> list) {
        try {

            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayBreak item = list.get(i);

                deleteTableWithName("OM_DisplayBreak", "DisplayBreakCode=" + sqlLiteral(item.getDisplayBreakCode()) + " AND DisplayCode=" + sqlLiteral(item.getDisplayCode()));

                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", item.getCpnyCode());
                    values.put("DisplayCode", item.getDisplayCode());
                    values.put("DisplayBreakCode", item.getDisplayBreakCode());
                    values.put("Descr", item.getDescr());
                    values.put("QtyBreak", item.getQtyBreak());
                    values.put("AmtBreak", item.getAmtBreak());
                    values.put("Facing", item.getFacing());
                    values.put("TotalValueCheck", item.getTotalValueCheck());
                    database.insert("OM_DisplayBreak", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertTableOM_DisplayBreak",ex.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("getListOM_DisplayBreak Success");
            getTableLocationTracking();
        }
    }

    private void getTableLocationTracking() {

        String endPoint = String.format(EndPoints.GET_TABLE_LOCATION_TRACKING, user.getUserCode(), user.getCpnyCode());
        GsonRequest<LocationTrackingResponse> request = new GsonRequest<>(Request.Method.GET, endPoint, null, LocationTrackingResponse.class,
                new Response.Listener<LocationTrackingResponse>() {
                    @Override
                    public void onResponse(LocationTrackingResponse response) {
                        insertLoc("S", "getTableLocationTracking thành công", "T");



                        if (response.getList() != null && !response.getList().isEmpty()) {
                            // Today's rows are cleared only when the server sends at least one
                            // row, so an empty response keeps them. This delete runs before and
                            // outside the insert transaction, so a rollback there does not bring
                            // the rows back. It matches only when Utils.getCurrentDay() yields the
                            // same year-month-day form that strftime('%Y-%m-%d') produces. A
                            // SessionTime that strftime cannot parse gives NULL and is never
                            // removed.
                            deleteTableWithName("LocationTracking", "strftime('%Y-%m-%d', SessionTime) = '" + Utils.getCurrentDay() + "'");
                            insertTableLocationTracking(response.getList());
                        } else {
                            List<LocationTracking> listz = new ArrayList<>();
                            insertTableLocationTracking(listz);
                        }



                    }
                }, error -> {
            setError("getTableLocationTracking", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }






    private void insertTableLocationTracking(List<LocationTracking> list) {
        try {

            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                LocationTracking item = list.get(i);
                // Unlike the keyed tables, there is no per-row delete here. Rows are appended
                // after the day-wide delete in the response handler, so repeated rows within one
                // response are all kept. Rows whose flag is not "False" are skipped.
                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", item.getCpnyCode());
                    values.put("UserCode", item.getUserCode());
                    values.put("CustCode", item.getCustCode());
                    values.put("Type", item.getType());
                    values.put("SessionNbr", item.getSessionNbr());
                    values.put("SessionTime", item.getSessionTime());
                    values.put("BatteryPercent", item.getBatteryPercent());
                    values.put("NetworkStatus", item.getNetworkStatus());
                    // An exception from these Double conversions is caught below and rolls back
                    // the whole batch.
                    values.put("Lat", Double.valueOf(item.getLat()));
                    values.put("Lng", Double.valueOf(item.getLng()));
                    values.put("Accuracy", Double.valueOf(item.getAcccuracy()));
                    values.put("Note", item.getNote());
                    // LocationTracking marks downloaded rows with "True", while OM_DisplayTracking
                    // uses "T". Queries on IsSync must use each table's own form.
                    values.put("IsSync", "True");
                    database.insert("LocationTracking", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            // There is no return here, but the effect matches the other insert methods: finally
            // ends the transaction and starts the next step.
            setError("insertTableLocationTracking", ex.getMessage());
        } finally {
            database.endTransaction();

            setProgress("getTableLocationTracking Success");
            getTableOM_DisplayTracking();
        }
    }

    private void getTableOM_DisplayTracking() {


        String endPoint = String.format(EndPoints.GET_TABLE_OM_DISPLAY_TRACKING, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayTrackingResponse> request = new GsonRequest<>(Request.Method.GET, endPoint, null, OM_DisplayTrackingResponse.class,
                response -> {
                    insertLoc("S", "getTableOM_DisplayTracking thành công", "T");
                    if (response.getList() != null && !response.getList().isEmpty()) {
                        // Same rule as for LocationTracking. VisitDate rows of today are removed
                        // only for a non-empty response, outside the insert transaction, and only
                        // if the date forms match.
                        deleteTableWithName("OM_DisplayTracking", "strftime('%Y-%m-%d', VisitDate) = '" + Utils.getCurrentDay() + "'");
                        insertOM_DisplayTracking(response.getList());
                    } else {
                        List<OM_DisplayTracking> listX = new ArrayList<>();
                        insertOM_DisplayTracking(listX);
                    }
                }, error -> {
            setError("getTableOM_DisplayTracking",error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertOM_DisplayTracking(List<OM_DisplayTracking> list) {
        try {

            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayTracking item = list.get(i);
                // No per-row delete here either, so every non-deleted row of the response is
                // appended as is.
                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", item.getCpnyCode());
                    values.put("SalesmanCode", item.getSalesmanCode());
                    values.put("CustomerCode", item.getCustomerCode());
                    values.put("VisitDate", item.getVisitDate());
                    values.put("DisplayCode", item.getDisplayCode());
                    values.put("DisplayBreakCode", item.getDisplayBreakCode());
                    values.put("Phone", item.getPhone());
                    values.put("QtyTarget", item.getQtyTarget());
                    values.put("QtyActual", item.getQtyActual());
                    values.put("AmtTarget", item.getAmtTarget());
                    values.put("AmtActual", item.getAmtActual());
                    values.put("FacingTarget", item.getFacingTarget());
                    values.put("FacingActual", item.getFacingActual());
                    values.put("Note", item.getNote());
                    values.put("IsSync", "T");
                    values.put("SessionNbr", item.getSessionNbr());
                    values.put("Result", item.getResult());
                    values.put("Status", item.getStatus());
                    database.insert("OM_DisplayTracking", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertOM_DisplayTracking",ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("getTableOM_DisplayTracking Success");
            getListOM_DisplayAnswer();
        }
    }

    private void getListOM_DisplayAnswer() {
        String endPoint = String.format(EndPoints.GET_LIST_OM_DISPLAY_ANSWER, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayAnswerResponse> request = new GsonRequest<>(Request.Method.GET, endPoint,null,
                OM_DisplayAnswerResponse.class, response -> {
            insertLoc("S", "getListOM_DisplayAnswer thành công", "T");
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertListOM_DisplayAnswer(response.getList());
                    } else {
                        List<OM_DisplayAnswer> listX = new ArrayList<>();
                        insertListOM_DisplayAnswer(listX);
                    }
                }, error -> {
            setError("getListOM_DisplayAnswer", error.getMessage());

        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertListOM_DisplayAnswer(List<OM_DisplayAnswer> list) {
        try {

            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayAnswer model =   list.get(i);

                // Answers are keyed by break, display, question and answer code together, so each
                // answer of a question is replaced on its own.
                deleteTableWithName("OM_DisplayAnswer", "" +
                        "DisplayBreakCode=" + sqlLiteral(model.getDisplayBreakCode()) + " " +
                        "AND DisplayCode=" + sqlLiteral(model.getDisplayCode()) + " " +
                        "AND QuestionCode=" + sqlLiteral(model.getQuestionCode()) +
                        " AND AnswerCode=" + sqlLiteral(model.getAnswerCode()));

                if (model.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", model.getCpnyCode());
                    values.put("DisplayCode", model.getDisplayCode());
                    values.put("DisplayBreakCode", model.getDisplayBreakCode());
                    values.put("QuestionCode", model.getQuestionCode());
                    values.put("AnswerCode", model.getAnswerCode());
                    values.put("Descr", model.getDescr());
                    values.put("Status", model.getStatus());
                    values.put("Result", model.getResult());
                    values.put("Oper", model.getOper());
                    values.put("Condition", model.getCondition());
                    database.insert("OM_DisplayAnswer", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertListOM_DisplayAnswer",ex.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertListOM_DisplayAnswer Success");
            getListOM_DisplayQuest();
        }
    }

    private void getListOM_DisplayQuest() {

        String endPoint = String.format(EndPoints.GET_LIST_OM_DISPLAY_QUEST, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayQuestResponse> request = new GsonRequest<>(Request.Method.GET, endPoint,null,
                OM_DisplayQuestResponse.class, response -> {
             insertLoc("S", "getListOM_DisplayQuest thành công", "T");
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertListOM_DisplayQuest(response.getList());
                    } else {
                        List<OM_DisplayQuest> listX = new ArrayList<>();
                        insertListOM_DisplayQuest(listX);
                    }
                }, error -> {
            setError("getListOM_DisplayQuest",error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertListOM_DisplayQuest(List<OM_DisplayQuest> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayQuest model =   list.get(i);
                deleteTableWithName("OM_DisplayQuest", "DisplayBreakCode=" + sqlLiteral(model.getDisplayBreakCode()) + " " +
                        "AND DisplayCode=" + sqlLiteral(model.getDisplayCode()) + " AND QuestionCode=" + sqlLiteral(model.getQuestionCode()));
                if (model.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", model.getCpnyCode());
                    values.put("DisplayCode", model.getDisplayCode());
                    values.put("DisplayBreakCode", model.getDisplayBreakCode());
                    values.put("QuestionCode", model.getQuestionCode());
                    values.put("QuestionType", model.getQuestionType());
                    values.put("Content", model.getContent());
                    values.put("Status", model.getStatus());
                    values.put("CaptureReq", model.getCaptureReq());
                    values.put("ParentQuestCode", model.getParentQuestCode());
                    values.put("GroupCode", model.getGroupCode());
                    values.put("Condition", model.getCondition());
                    values.put("SortNbr", model.getSortNbr());
                    values.put("EmailConfirm", model.getEmailConfirm());
                    values.put("UsedFor", model.getUsedFor());
                    values.put("POSMCode", model.getPOSMCode());
                    values.put("ParentAnswerCode", model.getParentAnswerCode());
                    values.put("IsNotRemark", model.getIsNotRemark());

                    database.insert("OM_DisplayQuest", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertListOM_DisplayQuest",ex.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertListOM_DisplayQuest Success");
            getListOM_DisplayItem();
        }
    }

    /**
     * Drives a sync chain: each step fetches one list with Volley, writes it to local SQLite, then
     * starts the next fetch. The steps run strictly one after another because each insert method
     * starts the next load only after its own transaction ends. A request error goes to setError and
     * no further step is started from that point. Orders shown here: display items, tracking survey,
     * customer info, result SMS, display image, then loadTableCustomer; tax then loadOrder; cycle,
     * week cycle, customers without orders, then loadRevenueSaleman.
     */
    /**
     * First display step. A null or empty response still calls the insert method, so the chain
     * always moves on to the tracking survey after a successful request.
     */
    private void getListOM_DisplayItem() {
        // Arguments go in the order user code, company code and must match the placeholders in the
        // endpoint format.
        String url = String.format(EndPoints.GET_LIST_OM_DISPLAY_ITEM, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayItemResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, OM_DisplayItemResponse.class,
                response -> {
                    insertLoc("S", "getListOM_DisplayItem thành công", "T");
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertListOM_DisplayItem(response.getList());
                    } else {
                        insertListOM_DisplayItem(new ArrayList<>());
                    }

                }, error -> {
            setError("getListOM_DisplayItem", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        // Caching is off so every sync reads fresh server data instead of a stored Volley
        // response. The shared tag lets all sync requests be cancelled together.
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Applies server rows as delete-then-insert inside one transaction, so a failure partway rolls
     * back the whole batch. IsDelete decides whether a row comes back after the delete.
     */
    private void insertListOM_DisplayItem(List<OM_DisplayItem> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayItem om_DisplayItem = list.get(i);

                // quotes in values are doubled so they stay inside the SQL literal
                String arg = "DisplayBreakCode=" + "'" + String.valueOf(om_DisplayItem.getDisplayBreakCode()).replace("'", "''") + "'" +
                        " AND DisplayCode=" + "'" + String.valueOf(om_DisplayItem.getDisplayCode()).replace("'", "''") + "'" +
                        " AND ProductCode=" + "'" + String.valueOf(om_DisplayItem.getProductCode()).replace("'", "''") + "'";

                // Deleting by the three key columns first keeps repeated syncs from duplicating
                // rows. String.valueOf turns a null key into the text "null". A key such as O'Neil
                // is written as 'O''Neil'. If one batch repeats a key, the later row replaces the
                // earlier one.
                deleteTableWithName("OM_DisplayItem", arg);

                // Only "False", in any letter case, reinserts. "True" or any other value leaves
                // the row deleted.
                if (om_DisplayItem.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", om_DisplayItem.getCpnyCode());
                    values.put("DisplayCode", om_DisplayItem.getDisplayCode());
                    values.put("DisplayBreakCode", om_DisplayItem.getDisplayBreakCode());
                    values.put("ProductCode", om_DisplayItem.getProductCode());
                    values.put("ProductName", om_DisplayItem.getProductName());
                    values.put("Qty", om_DisplayItem.getQty());
                    values.put("Amount", om_DisplayItem.getAmount());
                    values.put("GroupItem", om_DisplayItem.getGroupItem());
                    database.insert("OM_DisplayItem", null, values);
                }
            }
            // Marked successful only after every row is written. Ending the transaction without
            // this mark discards all the rows.
            database.setTransactionSuccessful();
        } catch (Exception error) {
            setError("insertListOM_DisplayItem", error.getMessage());
            database.endTransaction();
            return;
        } finally {
            if (database.inTransaction()) database.endTransaction();
            setProgress("insertListOM_DisplayItem Success");
            getListOM_DisplayTrackingSurvey();
        }
    }

    private void getListOM_DisplayTrackingSurvey() {
        String url = String.format(EndPoints.GET_LIST_OM_DISPLAY_TRACKING_SURVEY, user.getUserCode(),user.getCpnyCode());
        GsonRequest<OM_DisplayTrackingSurveyResponse> gsonRequest =new GsonRequest<>(Request.Method.GET, url, null, OM_DisplayTrackingSurveyResponse.class,
                response -> {
                    insertLoc("S", "getListOM_DisplayTrackingSurvey thành công", "T");
                    if (response.getList()!= null && response.getList().size()>0){
                        insertListOM_DisplayTrackingSurvey(response.getList());
                    }else {
                        insertListOM_DisplayTrackingSurvey(new ArrayList<>());
                    }

                },error -> {
            setError("getListOM_DisplayTrackingSurvey", error.getMessage());
        },getFragmentManager(),user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest,"main_activity_requests");
    }

    /**
     * Keeps the exception message in a local string and decides in finally. On failure the chain
     * stops here. On success it continues to customer info.
     */
    private void insertListOM_DisplayTrackingSurvey(List<OM_DisplayTrackingSurvey> list ) {
        String error = "";
        try {
            database.beginTransactionNonExclusive();
            for (int i=0; i<list.size(); i++){
                OM_DisplayTrackingSurvey item = list.get(i);

                String arg = "DisplayBreakCode=" + "'" + String.valueOf(item.getDisplayBreakCode()).replace("'", "''") + "'"
                        + " AND DisplayCode=" + "'" + String.valueOf(item.getDisplayCode()).replace("'", "''") + "'"
                        + " AND SalesmanCode=" + "'" + String.valueOf(item.getSalesmanCode()).replace("'", "''") + "'"
                        + " AND CustomerCode=" + "'" + String.valueOf(item.getCustomerCode()).replace("'", "''") + "'"
                        + " AND QuestionCode=" + "'" + String.valueOf(item.getQuestionCode()).replace("'", "''") + "'"
                        + " AND AnswerCode=" + "'" + String.valueOf(item.getAnswerCode()).replace("'", "''") + "'";


                // The survey key is six columns: break, display, salesman, customer, question and
                // answer.
                deleteTableWithName("OM_DisplayTrackingSurvey", arg);

                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", item.getCpnyCode());
                    values.put("DisplayCode", item.getDisplayCode());
                    values.put("DisplayBreakCode", item.getDisplayBreakCode());
                    values.put("SessionTime", item.getSessionTime());
                    values.put("SessionNbr", item.getSessionNbr());
                    values.put("SalesmanCode", item.getSalesmanCode());
                    values.put("CustomerCode", item.getCustomerCode());
                    values.put("QuestionCode", item.getQuestionCode());
                    values.put("AnswerCode", item.getAnswerCode());
                    values.put("AnswerDescr", item.getAnswerDescr());
                    values.put("Note", item.getNote());
                    values.put("Result", item.getResult());
                    // Every row written here came from the server and is stored with IsSync "T".
                    values.put("IsSync", "T");
                    database.insert("OM_DisplayTrackingSurvey", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e){
            error = e.getMessage();
        } finally {
            // The transaction may never have opened if beginTransactionNonExclusive threw, so only
            // an open transaction is ended.
            if (database.inTransaction()) {
                database.endTransaction();
            }
            if (!error.equalsIgnoreCase("")){
                setError("insertListOM_DisplayTrackingSurvey",error);
            }else {
                setProgress("insertListOM_DisplayTrackingSurvey Success");
                getListCustomerInfo();
            }
        }
    }

    /**
     * This endpoint takes company code before user code, the reverse of the other requests. The
     * response carries one item that holds both the type list and the level list.
     */
    private void getListCustomerInfo() {
        String url = String.format(EndPoints.API_GET_LIST_ADD_CUSTOMER_INFO, user.getCpnyCode(), user.getUserCode());
        GsonRequest<CustomerInfoResponse1> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, CustomerInfoResponse1.class,
                response -> {
                    insertLoc("S", "CustomerInfoResponse thành công", "T");
                    if (response.getItem() != null) {
                        insertCustomerAddInfo(response.getItem());
                    } else {
                        insertCustomerAddInfo(null);
                    }
                }, error -> {
            setError("CustomerInfoResponse", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * A null item skips customer types and levels and goes straight to result SMS. Otherwise types
     * are written here and the level list is passed to insertLevel, which also continues to
     * loadResultSms.
     */
    private void insertCustomerAddInfo(CustomerInfoData item) {
        if (item != null) {
            try {
                database.beginTransactionNonExclusive();
                for (int i = 0; i < item.getListType().size(); i++) {
                    CustomerType models = item.getListType().get(i);
                    // This table tests for "True", not "False". Any value other than "True"
                    // reinserts, which is the opposite default from the display tables. Both
                    // branches delete by Code first.
                    if (models.getIsDelete().equalsIgnoreCase("True")) {
                        String arg = "Code" + "='" + String.valueOf(models.getCode()).replace("'", "''") + "'";
                        deleteTableWithName("CustomerTypes", arg);
                    } else {
                        String arg1 = "Code" + "='" + String.valueOf(models.getCode()).replace("'", "''") + "'";
                        deleteTableWithName("CustomerTypes", arg1);
                        ContentValues values = new ContentValues();
                        values.put("Code", models.getCode());
                        values.put("Descr", models.getDescr());
                        values.put("CpnyCode", models.getDescr());
                        database.insert("CustomerTypes", null, values);
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception error) {
                setError("insert CustomerTypes", error.getMessage());
                database.endTransaction();
                return;
            } finally {
                if (database.inTransaction()) database.endTransaction();
                // Levels are written in their own transaction after the types commit. A failure in
                // levels does not undo the types.
                insertLevel(item.getListLevel());
            }
        }else {
            setProgress("insertCustomerInfo");
            loadResultSms();
        }
    }

    /**
     * Same rule as customer types, keyed by Code, with IsDelete tested against "True".
     */
    private void insertLevel(List<CustomerLevel> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                CustomerLevel models = list.get(i);
                if (models.getIsDelete().equalsIgnoreCase("True")) {
                    String arg = "Code" + "='" + String.valueOf(models.getCode()).replace("'", "''") + "'";
                    deleteTableWithName("CustomerLevels", arg);
                } else {
                    String arg1 = "Code" + "='" + String.valueOf(models.getCode()).replace("'", "''") + "'";
                    deleteTableWithName("CustomerLevels", arg1);
                    ContentValues values = new ContentValues();
                    values.put("Code", models.getCode());
                    values.put("Descr", models.getDescr());
                    values.put("CpnyCode", models.getDescr());
                    database.insert("CustomerLevels", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception error) {
            setError("insert CustomerLevels", error.getMessage());
            database.endTransaction();
            return;
        } finally {
            if (database.inTransaction()) database.endTransaction();
            setProgress("insertLevel");
            loadResultSms();
        }
    }

    /**
     * Result rows go into the ResultDisplayTracking table. After the insert the chain continues to
     * display images.
     */
    private void loadResultSms() {
        String url = String.format(EndPoints.GET_LIST_RESULT_SMS, user.getUserCode(),user.getCpnyCode());
        GsonRequest<ResultSmsResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, ResultSmsResponse.class,
                response -> {
                    insertLoc("S", "CustomerInfoResponse thành công", "T");
                    if (response.getItem() != null) {
                        insertResultSms(response.getItem());
                    } else {
                        insertResultSms(null);
                    }
                }, error -> {
            setError("CustomerInfoResponse", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    private void insertResultSms(List<ResultSms> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                ResultSms models = list.get(i);
                if (models.getIsDelete().equalsIgnoreCase("True")) {
                    // The key is CustCode alone, so one delete removes every row for that
                    // customer. When a batch holds several rows for the same customer, each later
                    // row deletes the earlier ones and only the last remains.
                    String arg = "CustCode" + "='" + String.valueOf(models.getCustCode()).replace("'", "''") + "'";
                    deleteTableWithName("ResultDisplayTracking", arg);
                } else {
                    String arg1 = "CustCode" + "='" + String.valueOf(models.getCustCode()).replace("'", "''") + "'";
                    deleteTableWithName("ResultDisplayTracking", arg1);
                    ContentValues values = new ContentValues();
                    values.put("CustCode", models.getCustCode());
                    values.put("UserCode", models.getUserCode());
                    values.put("CpnyCode", models.getCustCode());
                    values.put("DisplayCode", models.getDisplayCode());
                    values.put("ResultType", models.getResultType());
                    values.put("Result", models.getResult());
                    values.put("DisplayBreakCode", models.getDisplayBreakCode());
                    database.insert("ResultDisplayTracking", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception error) {
            setError("insert ResultDisplayTracking", error.getMessage());
            database.endTransaction();
            return;
        } finally {
            if (database.inTransaction()) database.endTransaction();
            setProgress("ResultDisplayTracking");
            loadDisplayImage();
        }
    }

    private void loadDisplayImage() {
        String url = String.format(EndPoints.API_GET_LIST_OM_DISPLAY_IMAGE, user.getUserCode(),user.getCpnyCode());
        GsonRequest<OM_DisplayImageResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, OM_DisplayImageResponse.class,
                response -> {
                    insertLoc("S", "OM_DisplayImageResponse thành công", "T");
                    if (response.getItem() != null) {
                        insertDisplayImage(response.getItem());
                    } else {
                        insertDisplayImage(null);
                    }
                }, error -> {
            setError("OM_DisplayImageResponse", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * The key is display code, company code and image name. The server field ImageName is stored
     * in the column ImageName1, and the delete uses that column. After this step the chain
     * continues to loadTableCustomer.
     */
    private void insertDisplayImage(List<OM_DisplayImage> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_DisplayImage models = list.get(i);
                String arg = "DisplayCode" + "='" + String.valueOf(models.getDisplayCode()).replace("'", "''") + "'"
                        + " AND CpnyCode=" + "'" + String.valueOf(models.getCpnyCode()).replace("'", "''") + "'"
                        + " AND ImageName1=" + "'" + String.valueOf(models.getImageName()).replace("'", "''") + "'";

                deleteTableWithName("OM_DisplayImage", arg);
                if (models.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", models.getCpnyCode());
                    values.put("DisplayCode", models.getDisplayCode());
                    values.put("Status", models.getStatus());
                    values.put("ImageName1", models.getImageName());
                    values.put("ImageURL", models.getImageURL());
                    database.insert("OM_DisplayImage", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception error) {
            setError("insert OM_DisplayImage", error.getMessage());
            database.endTransaction();
            return;
        } finally {
            if (database.inTransaction()) database.endTransaction();
            setProgress("OM_DisplayImage");
            loadTableCustomer();
        }
    }

    /**
     * A non-empty list is written before loadOrder. An empty or null list skips the database and
     * goes straight to loadOrder.
     */
    private void loadTax() {
        String url = String.format(EndPoints.GET_TAX, user.getUserCode(),user.getCpnyCode());
        GsonRequest<TaxResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, TaxResponse.class,
                response -> {
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLT", "Load Tax thanh cong", "true");
                        insertTax(response.getList());
                    } else {
                        setProgress("loadTax");
                        loadOrder();
                    }
                }, error -> {
            setError("loadTax", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * The catch block does not return, so a failed batch is rolled back and the chain still
     * continues to loadOrder.
     */
    private void insertTax(List<Tax> list) {
        try {
            database.beginTransactionNonExclusive();

            for (int i = 0; i < list.size(); i++) {
                String arg = "Code=" + "'" + String.valueOf(list.get(i).getCode()).replace("'", "''") + "'";
                deleteTableWithName("Tax", arg);

                if (list.get(i).getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues values = new ContentValues();
                    values.put("Code", list.get(i).getCode());
                    values.put("Descr", list.get(i).getDescr());
                    values.put("TaxCateCode", list.get(i).getTaxCateCode());
                    values.put("TaxRate", list.get(i).getTaxRate());
                    values.put("Type", list.get(i).getType());
                    values.put("ID", list.get(i).getId());
                    values.put("Status", list.get(i).getStatus());

                    //insert to the table
                    database.insert("Tax", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertTax", ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertTax");
            loadOrder();
        }
    }

    /**
     * GET_CYCLE is passed through String.format with no arguments, so it must contain no format
     * placeholders other than %%. Otherwise String.format throws.
     */
    private void loadSI_Cycle() {
        String url = String.format(EndPoints.GET_CYCLE);
        GsonRequest<CycleResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, CycleResponse.class,
                response -> {
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLCL", "Load Cycle thanh cong", "true");
                        // Cycle rows are inserted without a keyed delete, so insertCycle relies on
                        // deleteCycle running first. An empty response skips both steps and keeps
                        // the previous cycles.
                        deleteCycle();
                        insertCycle(response.getList());
                    } else {
                        setProgress("loadSI_Cycle");
                        loadSI_WeekCycle();
                    }
                }, error -> {
            setError("loadSI_Cycle", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Runs in a transaction separate from the delete. A failure here rolls back only the inserts,
     * and the chain still continues to the week cycle.
     */
    private void insertCycle(List<Cycle> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("Year", list.get(i).getYear());
                values.put("Cycle", list.get(i).getCycle());
                values.put("FromDate", list.get(i).getFromDate());
                values.put("ToDate", list.get(i).getToDate());
                values.put("ID", list.get(i).getID());
                database.insert("SI_Cycle", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertCycle", ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertCycle");
            loadSI_WeekCycle();
        }
    }

    private void loadSI_WeekCycle() {
        String url = String.format(EndPoints.GET_WEEK_CYCLE);
        GsonRequest<WeekCycleResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, WeekCycleResponse.class,
                response -> {
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLWCL", "Load SI_WeekCycle thanh cong", "true");
                        // The clear commits on its own before the insert. If insertWeekCycle then
                        // fails, SI_WeekCycle is left empty. An empty response keeps the old rows.
                        deleteWeekCycle();
                        insertWeekCycle(response.getList());
                    } else {
                        setProgress("loadSI_WeekCycle");
                        loadCustNoOrder();
                    }
                }, error -> {
            setError("loadSI_WeekCycle", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    private void deleteWeekCycle() {
        try {
            database.beginTransactionNonExclusive();
            // A null where clause removes every row in the table.
            database.delete("SI_WeekCycle", null, null);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            // A failure here only shows a toast, and the chain still goes on to insert.
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Week rows reuse the Cycle entity and add the Week column. On failure the inserts roll back
     * and the chain still continues to loadCustNoOrder.
     */
    private void insertWeekCycle(List<Cycle> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("Year", list.get(i).getYear());
                values.put("Cycle", list.get(i).getCycle());
                values.put("Week", list.get(i).getWeek());
                values.put("FromDate", list.get(i).getFromDate());
                values.put("ToDate", list.get(i).getToDate());
                values.put("ID", list.get(i).getID());
                database.insert("SI_WeekCycle", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertWeekCycle", ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertWeekCycle");
            loadCustNoOrder();
        }
    }

    private void loadCustNoOrder() {
        // The current day is part of the request, so the returned list applies to that day only.
        String url = String.format(EndPoints.GET_CUST_NO_ORDER, user.getUserCode(), Utils.getCurrentDay(),user.getCpnyCode());
        GsonRequest<CustNoOrderResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, CustNoOrderResponse.class,
                response -> {
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLCNO", "Load CustNoOrder thanh cong", "true");
                        // Replacement happens only when the list is non-empty. An empty response
                        // keeps the previous rows.
                        deleteCustNoOrder();
                        insertCustNoOrder(response.getList());
                    } else {
                        setProgress("loadCustNoOrder");
                        loadRevenueSaleman();
                    }
                }, error -> {
            setError("loadCustNoOrder", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Rows are inserted without a keyed delete, so this relies on deleteCustNoOrder running first.
     * A failure rolls back the batch and the chain still continues to loadRevenueSaleman.
     */
    private void insertCustNoOrder(List<CustNoOrder> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("CustCode", list.get(i).getCustCode());
                values.put("LastOrderDate", list.get(i).getLastOrderDate());
                values.put("NumOfDate", list.get(i).getNumOfDate());
                values.put("PercentDays", list.get(i).getPercentDays());
                values.put("Flag", list.get(i).getFlag());
                database.insert("CustNoOrder", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertCustNoOrder", ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertCustNoOrder");
            loadRevenueSaleman();
        }
    }

    // Chain of server downloads that refresh local database tables, one step after another,
    // and the helpers that store each response.
    /**
     * This is the first step of the chain, and every load method follows the same pattern. When
     * data is present, old rows are deleted, new ones are inserted, and the insert's finally block
     * starts the next step. When there is no data, the old rows are kept and the next step starts
     * at once. A request error only calls setError and starts no further step.
     */
    private void loadRevenueSaleman() {
        String s = String.format(EndPoints.GET_RENEVUE_SALESMAN, user.getUserCode(), Utils.getCurrentDay());
        GsonRequest request = new GsonRequest<>(0, s, null, RevenuesSalesmanResponse.class, response -> {
            if (response != null && response.getRevenuesSalesman() != null) {
                insertLoc("SLRVN", "Load RevenueSaleman thanh cong", "true");
                // The delete runs before the insert, so the new rows replace the old ones instead
                // of adding to them.
                deleteRevenueSaleman();
                insertRevenueSaleman(response);
            } else {
                setProgress("loadRevenueSaleman");
                loadItemSite();
            }
        }, e -> setError("loadRevenueSaleman", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is turned off so that every sync fetches a fresh response instead of reusing a
        // stored one.
        request.setShouldCache(false);
        // All chain requests share this tag with the queue.
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * This stores a single revenue record, since the response carries one object and not a list.
     */
    private void insertRevenueSaleman(RevenuesSalesmanResponse response) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("Salesman", response.getRevenuesSalesman().getSalesman());
            values.put("Cycle", response.getRevenuesSalesman().getCycle());
            values.put("Total", response.getRevenuesSalesman().getTotal());
            database.insert("RevenueSalesman", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertRevenueSaleman", e.getMessage());
        } finally {
            // This runs even after an exception. Without setTransactionSuccessful the insert is
            // rolled back, but the chain still moves on to ItemSite after setError, so one failed
            // table does not halt the sync.
            database.endTransaction();
            setProgress("insertRevenueSaleman");
            loadItemSite();
        }
    }

    private void loadItemSite() {
        String s = String.format(EndPoints.GET_ITEM_SITE, user.getUserCode(), Utils.getCurrentDay());
        GsonRequest request = new GsonRequest<>(0, s, null, ItemSiteResponse.class, response -> {
            if (response != null && response.getList().size() > 0) {
                insertLoc("SLIS", "Load ItemSite thanh cong", "true");
                deleteItemSite();
                insertItemSite(response.getList());
            } else {
                setProgress("loadItemSite");
                loadCustomerInfo();
            }
        }, e -> setError("loadItemSite", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * All rows go into one transaction, so the table receives either the whole list or none of it.
     */
    private void insertItemSite(List<ItemSite> list) {
        try {
            database.beginTransactionNonExclusive();
            for (ItemSite site : list) {
                ContentValues values = new ContentValues();
                values.put("CpnyCode", site.getCpnyCode());
                values.put("ProductCode", site.getProductCode());
                // A value that fails to convert throws here, and the whole ItemSite batch is
                // rolled back, not just this row.
                values.put("QtyAvail", Double.valueOf(site.getQtyAvail()));
                database.insert("ItemSite", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertItemSite", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertItemSite");
            // CustomerInfo follows whether or not the ItemSite rows were stored.
            loadCustomerInfo();
        }
    }

    private void loadCustomerInfo() {
        String s = String.format(EndPoints.GET_CUSTOMER_INFO, user.getUserCode(), Utils.getCurrentDay(),
                user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(0, s, null, CustomerInfoResponse.class, response -> {
            if (response.getList().size() > 0) {
                insertLoc("SLIS", "Load CustomerInfo thanh cong", "true");
                deleteCustomerInfo();
                insertCustomerInfo(response.getList());
            } else {
                setProgress("loadCustomerInfo");
                // A non-empty customer code adds the OrderSalesman step before Frequency, and an
                // empty code skips it. insertCustomerInfo repeats this branch, so both places must
                // change together.
                if (!user.getCustomerCode().equalsIgnoreCase("")) {
                    setProgress("loadFrequency");
                    loadOrderSaleman();
                } else {
                    loadFrequency();
                }
            }
        }, e -> setError("loadCustomerInfo", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * All rows are inserted in one transaction. The next step is chosen in the finally block, so
     * it runs whether or not the insert succeeded.
     */
    private void insertCustomerInfo(List<CustomerInfo> list) {
        try {
            database.beginTransactionNonExclusive();
            for (CustomerInfo info : list) {
                ContentValues values = new ContentValues();
                values.put("CustCode", info.getCustCode());
                // Any one of these conversions failing rolls back every CustomerInfo row of this
                // response.
                values.put("AVG_AMOUNT", Double.valueOf(info.getaVG_AMOUNT()));
                values.put("Amount_1", Double.valueOf(info.getAmount_1()));
                values.put("Amount_2", Double.valueOf(info.getAmount_2()));
                values.put("Amount_3", Double.valueOf(info.getAmount_3()));
                values.put("AmountTotal", Double.valueOf(info.getAmountTotal()));
                values.put("NumOfMonth", info.getNumOfMonth());
                values.put("SKU", info.getsKU());
                values.put("SUMCurrent", Double.valueOf(info.getsUMCurrent()));
                values.put("FYLastYear", Double.valueOf(info.getFYLastYear()));
                values.put("IsIconDisplay", Double.valueOf(info.getIsIconDisplay()));
                database.insert("CustomerInfo", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertCustomerInfo", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertCustomerInfo");
            // This is the same customer-code branch as in loadCustomerInfo's empty path, so keep
            // the two in step.
            if (!user.getCustomerCode().equalsIgnoreCase("")) {
                setProgress("loadFrequency");
                loadOrderSaleman();
            } else {
                loadFrequency();
            }
        }
    }

    private void loadOrderSaleman() {
        String s = String.format(EndPoints.GET_ORDER_SALEMAN, user.getUserCode(), user.getCustomerCode());
        GsonRequest request = new GsonRequest<>(0, s, null, OrderSalesmanResponse.class, response -> {
            if (response.getList().size() > 0) {
                insertLoc("SLIS", "Load OrderSaleman thanh cong", "true");
                deleteOrderSaleman();
                insertOrderSaleman(response.getList());
            } else {
                // Unlike the other steps, an empty order list still clears the table, so orders
                // from an earlier sync are not kept.
                deleteOrderSaleman();
                setProgress("loadOrderSaleman");
                loadFrequency();
            }
        }, e -> setError("loadOrderSaleman", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * All rows are inserted in one transaction, and Frequency follows even if it fails.
     */
    private void insertOrderSaleman(List<OrderSalesman> list) {
        try {
            database.beginTransactionNonExclusive();
            for (OrderSalesman salesman : list) {
                ContentValues values = new ContentValues();
                values.put("ProductCode", salesman.getProductCode());
                values.put("Qty", salesman.getQty());
                values.put("QtyCS", salesman.getQtyCS());
                values.put("QtyEA", salesman.getQtyEA());
                values.put("OrderDate", salesman.getOrderDate());
                database.insert("OrderSalesman", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertOrderSaleman", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOrderSaleman");
            // Frequency follows whether or not the orders were stored.
            loadFrequency();
        }
    }

    private void loadFrequency() {
        // This request fills its format placeholder with an empty string, so no user or day value
        // is sent.
        String s = String.format(EndPoints.GET_FREQUENCY, "");
        GsonRequest request = new GsonRequest<>(0, s, null, FrequencyResponse.class, response -> {
            if (response.getList().size() > 0) {
                insertLoc("SLIS", "Load Frequency thanh cong", "true");
                deleteFrequency();
                insertFrequency(response.getList());
            } else {
                setProgress("loadFrequency");
                loadKPI_Overview();
            }
        }, e -> setError("loadFrequency", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void loadKPI_Overview() {
        String s = String.format(EndPoints.LOAD_KPI_OVERVIEW, user.getUserCode(), Utils.getCurrentDay(),
                user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(0, s, null, KPI_OverviewResponse.class, response -> {
            if (response.getList() != null && !response.getList().isEmpty()) {
                insertLoc("SLIS", "Load KPI_Overview thanh cong", "true");
                deleteKPI_Overview();
                insertKPI_Overview(response.getList());
            } else {
                setProgress("loadKPI_Overview");
                loadKPI_Report();
            }
        }, e -> setError("loadKPI_Overview", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void loadKPI_Report() {
        String s = String.format(EndPoints.LOAD_KPI_REPORT, user.getUserCode(), Utils.getCurrentDay(),
                user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(0, s, null, KPI_ReportResponse.class, response -> {
            if (response.getList().size() > 0) {
                insertLoc("SLIS", "Load KPI_Report thanh cong", "true");
                deleteKPI_Report();
                insertKPI_Report(response.getList());
            } else {
                setProgress("loadKPI_Report");
                // The forecast flag picks what follows KPI_Report: either the forecast detail, or
                // notices followed by DayOfWork. insertKPI_Report repeats this branch.
                if (_isForecast) {
                    getQuantityForecastDetail();
                } else {
                    getNotice();
                }
            }
        }, e -> setError("loadKPI_Report", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    public void getNotice() {
        String s = String.format(EndPoints.NOTIFICATION, user.getUserCode(), Utils.getCurrentDay());
        GsonRequest request = new GsonRequest<>(0, s, null, NotificationResponse.class, response -> {
            // Notices are merged rather than replaced. No delete runs first, and this step writes
            // no insertLoc entry.
            if (response.getNotifications() != null && response.getNotifications().size() > 0) {
                insertNotice(response.getNotifications());
            } else {
                setProgress("getNotice");
                loadDayOfWork();
            }
        }, e -> setError("getNotice", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * This runs in one transaction. A failure rolls back every notice added in this pass, and
     * DayOfWork still follows.
     */
    private void insertNotice(List<Notification> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                // Only notices not yet stored are inserted
                String s = "SELECT * FROM Notice WHERE Code = ?";
                if (database.rawQuery(s, new String[]{String.valueOf(list.get(i).getCode())}).getCount() <= 0) {
                    ContentValues values = new ContentValues();
                    values.put("Code", list.get(i).getCode());
                    values.put("Descr", list.get(i).getDescr());
                    values.put("BriefDescr", list.get(i).getNotification());
                    values.put("TotalDescr", list.get(i).getTotalDescr());
                    values.put("FromDate", list.get(i).getFromDate());
                    values.put("ToDate", list.get(i).getToDate());
                    values.put("Media", list.get(i).getImage());
                    // New notices start unread. Because codes already stored are skipped, a notice
                    // already on the device keeps its IsRead value.
                    values.put("IsRead", "false");
                    database.insert("Notice", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertNotice", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertNotice");
            // DayOfWork follows whether or not the notices were stored.
            loadDayOfWork();
        }
    }

    private void loadDayOfWork() {
        String s = String.format(EndPoints.LOAD_DAYOFWORK, Utils.getCurrentDay());
        GsonRequest request = new GsonRequest<>(0, s, null, DayOfWorkResponse.class, response -> {
            if (response.getItem() != null) {
                insertLoc("SLIS", "Load KPI_Overview thanh cong", "true");
                deleteDayOfWork();
                insertDayOfWork(response.getItem());
            } else {
                setProgress("loadDayOfWork");
                loadStepConfig();
            }
        }, e -> setError("loadDayOfWork", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * This writes one row for the current day. The previous row was removed by deleteDayOfWork in
     * a separate transaction just before.
     */
    private void insertDayOfWork(DayOfWork work) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("DayOfWork", work.getDayOfWork());
            values.put("DayOfCurrent", work.getDayOfCurrent());
            // A Process value that fails to convert rolls back the DayOfWork row. Because the old
            // row was already deleted, the table is then left without one.
            values.put("Process", Float.valueOf(work.getProcess()));
            // This stores the same Utils.getCurrentDay() value that loadDayOfWork put into the
            // request URL.
            values.put("CurrentDay", Utils.getCurrentDay());
            database.insert("DayOfWork", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDayOfWork", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDayOfWork");
            loadStepConfig();
        }
    }

    private void loadStepConfig() {
        // The endpoint is used as it stands, with no user, company or day values formatted in.
        String s = EndPoints.GET_STEPCONFIG;
        GsonRequest request = new GsonRequest<>(0, s, null, StepConfigResponse.class, response -> {
            if (response.getList() != null && response.getList().size() > 0) {
                insertLoc("SLSC", "Load StepConfig thanh cong", "true");
                deleteStepConfig();
                insertStepConfig(response.getList());
            } else {
                setProgress("loadStepConfig");
                loadReportSellOut();
            }
        }, e -> setError("loadStepConfig", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Each config is stored as integers in one transaction. ReportSellOut follows whatever the
     * outcome.
     */
    private void insertStepConfig(List<StepConfig> list) {
        try {
            database.beginTransactionNonExclusive();
            for (StepConfig config : list) {
                ContentValues values = new ContentValues();
                // A value that fails to convert throws here and rolls back every StepConfig row of
                // this response.
                values.put("Checkin", Integer.valueOf(config.getCheckin()));
                values.put("Feedback", Integer.valueOf(config.getFeedback()));
                values.put("Merchandizing", Integer.valueOf(config.getMerchandizing()));
                values.put("OutletPicsTracking", Integer.valueOf(config.getOutletPicsTracking()));
                values.put("POSM", Integer.valueOf(config.getPOSM()));
                values.put("CheckCountStock", Integer.valueOf(config.getCheckCountStock()));
                values.put("Orders", Integer.valueOf(config.getOrders()));
                values.put("Shipping", Integer.valueOf(config.getShipping()));
                database.insert("StepConfig", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertStepConfig", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertStepConfig");
            loadReportSellOut();
        }
    }

    private void loadReportSellOut() {
        String s = String.format(EndPoints.GET_REPORTSELLOUT, user.getUserCode(), user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(0, s, null, ReportSellOutResponse.class, response -> {
            if (response.getList() != null && !response.getList().isEmpty()) {
                insertLoc("SRSO", "Load ReportSellOut thanh cong", "true");
                deleteReportSellOut();
                insertReportSellOut(response.getList());
            } else {
                setProgress("loadReportSellOut");
                // Both paths out of ReportSellOut continue to getTableOM_DisplaySalesman.
                getTableOM_DisplaySalesman();
            }
        }, e -> setError("loadReportSellOut", e.getMessage()), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * All rows are inserted in one transaction. getTableOM_DisplaySalesman follows whether or not
     * the insert succeeded.
     */
    private void insertReportSellOut(List<ReportSellOut> list) {
        try {
            database.beginTransactionNonExclusive();
            for (ReportSellOut out : list) {
                ContentValues values = new ContentValues();
                values.put("ProductCode", out.getProductCode());
                values.put("ProductName", out.getProductName());
                values.put("PrevQuantity", out.getPrevQuantity());
                values.put("PrevSales", out.getPrevSales());
                values.put("CurQuantity", out.getCurQuantity());
                values.put("CurSales", out.getCurSales());
                values.put("L3MQuantity", out.getL3MQuantity());
                values.put("L3MSales", out.getL3MSales());
                values.put("L3MCoverage", out.getL3MCoverage());
                values.put("L6MQuantity", out.getL6MQuantity());
                values.put("L6MSales", out.getL6MSales());
                values.put("L6MCoverage", out.getL6MCoverage());
                values.put("PrevCoverage", out.getPrevCoverage());
                values.put("CurCoverage", out.getCurCoverage());
                database.insert("ReportSellOut", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertReportSellOut", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertReportSellOut");
            // This continues to getTableOM_DisplaySalesman even when the insert failed.
            getTableOM_DisplaySalesman();
        }
    }

    private void deleteDayOfWork() {
        try {
            database.beginTransactionNonExclusive();
            // This clears every row and commits in its own transaction. If insertDayOfWork then
            // fails, the old row is not restored.
            database.delete("DayOfWork", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors here show a toast instead of calling setError, and the caller goes on to
            // insertDayOfWork regardless.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * All rows are inserted in one transaction and stamped with the sync day in CurrentDay.
     */
    private void insertKPI_Report(List<KPI_Report> list) {
        try {
            database.beginTransactionNonExclusive();
            for (KPI_Report report : list) {
                ContentValues values = new ContentValues();
                values.put("KPICode", report.getKpiCode());
                values.put("Descr", report.getDescr());
                values.put("SortNbr", report.getSortNbr());
                values.put("Target", report.getTarget());
                values.put("Process", report.getProcess());
                // This is the same day value that loadKPI_Report put into the request URL.
                values.put("CurrentDay", Utils.getCurrentDay());
                database.insert("KPI_Report", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertKPI_Report", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertKPI_Report");
            // This is the same forecast branch as in loadKPI_Report's empty path, so keep the two
            // in step.
            if (_isForecast) {
                getQuantityForecastDetail();
            } else {
                getNotice();
            }
        }
    }

    /**
     * Dialog that runs the sync as a chain: each step downloads one table, stores it in the local
     * database, then starts the next step from its callback or finally block. Steps run one at a time,
     * never in parallel.
     */
    //region KPI
    private void insertKPI_Overview(List<KPI_Overview> list) {
        try {
            // Every insert batch below is one transaction. If anything throws before
            // setTransactionSuccessful, endTransaction rolls back every row of the batch, so a
            // table never holds half of one response.
            database.beginTransactionNonExclusive();
            for (KPI_Overview item : list) {
                ContentValues cv = new ContentValues();
                cv.put("KPICode", item.getKpiCode());
                cv.put("Descr", item.getDescr());
                cv.put("SortNbr", item.getSortNbr());
                cv.put("Target", item.getTarget());
                cv.put("Process_Today", item.getProcessToday());
                cv.put("Process_Month", item.getProcessMonth());
                cv.put("Remain", item.getRemain());
                cv.put("Percent", item.getPercent());
                // Every row in the batch is stamped with the same day value from
                // Utils.getCurrentDay().
                cv.put("CurrentDay", Utils.getCurrentDay());
                // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
                // so a rejected row is skipped and the rest of the batch still commits.
                database.insert("KPI_Overview", null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertKPI_Overview", e.getMessage());
        } finally {
            // Runs on success and failure alike, so progress is reported and loadKPI_Report starts
            // even when the insert failed and was rolled back.
            database.endTransaction();
            setProgress("insertKPI_Overview");
            loadKPI_Report();
        }
    }

    /**
     * Removes every row (a null where clause matches all). A failure here only shows a toast; it
     * does not call setError and starts no further step.
     */
    private void deleteKPI_Overview() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("KPI_Overview", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }


    private void deleteKPI_Report() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("KPI_Report", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Empties the named table in one transaction. As with the other delete helpers, errors go to a
     * toast only.
     */
    private void deleteTable(String tbname) {
        try {
            database.beginTransactionNonExclusive();
            database.delete(tbname, null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    //endregion

    private void insertFrequency(List<Frequency> list) {
        try {
            database.beginTransactionNonExclusive();
            for (Frequency item : list) {
                ContentValues cv = new ContentValues();
                cv.put("Code", item.getCode());
                cv.put("Descr", item.getDescr());
                cv.put("Frequency", item.getFrequency());
                database.insert("Frequency", null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertFrequency", e.getMessage());
        } finally {
            // The next step, loadKPI_Overview, starts whether or not this batch was committed.
            database.endTransaction();
            setProgress("insertFrequency");
            loadKPI_Overview();
        }
    }

    /**
     * Load và lưu danh sách mặc định OM_DisplaySalesman vào db( lấy theo CpnyCode)
     */
    private void getTableOM_DisplaySalesman() {
        // The URL carries the user code and company code, so the server returns rows for this user
        // and company.
        String url = String.format(EndPoints.GET_OM_DisplaySalesman, user.getUserCode(), user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OM_DisplaySalesmanResponse.class,
                response -> {
                    // A null list stops the chain here: setError is called and no later step is
                    // started. An empty list is treated as "nothing to change" and the chain moves
                    // on without touching the table.
                    if (response.getList() == null) {
                        setError("getTableOM_DisplaySalesman", "null");
                    } else {
                        if (response.getList().size() > 0) {
                            insertLoc("SODS", "Load OM_DisplaySalesman thanh cong", "true");
                            insertTableOM_DisplaySalesman(response.getList());
                        } else {
                            setProgress("getTableOM_DisplaySalesman");
                            getTableOM_DiscSeq_Opt();
                        }
                    }
                },
                error -> setError("getTableOM_DisplaySalesman", error.getMessage()),
                getFragmentManager(), user.getAccessToken());

        // setShouldCache(false) makes Volley fetch a fresh response on every sync instead of
        // replaying a cached one.
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Luu dữ liệu OM_DisplaySalesman với CpnyCode vao
     */
    private void insertTableOM_DisplaySalesman(List<OM_DisplaySalesman> list) {
        try {
            database.beginTransactionNonExclusive();
            for (OM_DisplaySalesman obj : list) {
                // Each incoming row first deletes any local row with the same DisplayCode.
                // Together with the insert below, this acts as an upsert keyed on DisplayCode.
                database.delete("OM_DisplaySalesman", "DisplayCode = ?",
                        new String[]{String.valueOf(obj.getDisplayCode())});
                // A null IsDelete, or "false" in any letter case, means keep: the row is written
                // back. Any other value leaves it deleted.
                if (obj.getIsDelete() == null || obj.getIsDelete().equalsIgnoreCase("false")) {
                    ContentValues cv = new ContentValues();
                    cv.put("DisplayCode", obj.getDisplayCode());
                    cv.put("CpnyCode", obj.getCpnyCode());
                    cv.put("Salesman", obj.getSalesmanCode());
                    cv.put("Budget", obj.getTarget());
                    database.insert("OM_DisplaySalesman", null, cv);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableOM_DisplaySalesman", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertTableOM_DisplaySalesman");
            // Called from finally, so the chain continues to OM_DiscSeq_Opt even if this batch
            // failed and was rolled back.
            getTableOM_DiscSeq_Opt();
        }
    }

    //region [OM_DisSeq_Opt]
    private void getTableOM_DiscSeq_Opt() {
        // This URL takes no user or company parameters, so every user gets the same option list.
        String url = EndPoints.GET_OM_DiscSeq_Opt;
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                OM_DiscSeq_OptRespones.class,
                respones -> {
                    if (respones.getList() == null) {
                        setError("getTableOM_DiscSeq_Opt", "null");
                    } else {
                        if (respones.getList().size() > 0) {
                            insertLoc("SODS", "Load OM_DiscSeq_Opt thanh cong", "true");
                            // This table has no per-key delete in its insert loop. Rows are only
                            // added, so deleteOM_DiscSeq_Opt must run before the insert. Because
                            // both happen only for a non-empty list, an empty response keeps the
                            // old local rows.
                            deleteOM_DiscSeq_Opt();
                            insertTableOM_DiscSeq_Opt(respones.getList());
                        } else {
                            setProgress("getTableOM_DiscSeq_Opt");
                            getTableAR_CustomerHistory();
                        }
                    }
                },
                error -> setError("getTableOM_DiscSeq_Opt", error.getMessage()),
                getFragmentManager(), user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Luu dữ liệu vào bảng OM_DiscSeq_Opt
     */
    private void insertTableOM_DiscSeq_Opt(List<OM_DiscSeq_Opt> list) {
        try {
            database.beginTransactionNonExclusive();
            for (OM_DiscSeq_Opt obj : list) {
                ContentValues cv = new ContentValues();
                cv.put("DiscID", obj.getDiscID());
                cv.put("DiscSeqID", obj.getDiscSeqID());
                cv.put("SchemaNbr", obj.getSchemaNbr());
                cv.put("NewCust", obj.getNewCust());
                cv.put("FirstOrder", obj.getFirstOrder());
                cv.put("OnlyOneOrder", obj.getOnlyOneOrder());
                cv.put("NotRunWith", obj.getNotRunWith());
                database.insert("OM_DiscSeq_Opt", null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableOM_DiscSeq_Opt", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertTableOM_DiscSeq_Opt");
            getTableAR_CustomerHistory();
        }
    }

    //endregion

    private void getTableAR_CustomerHistory() {
        // The chain order is OM_DisplaySalesman, OM_DiscSeq_Opt, AR_CustomerHistory, reward
        // tracking, history result, planning tracking, then planning tracking items. Each step
        // starts the next from its success path.
        String url = String.format(EndPoints.GET_TABLE_AR_CUSTOMER_HISTORY, user.getUserCode(), user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                url,
                null,
                AR_CustomerHistoryResponse.class,
                response -> {
                    if (response.getLstAR_CustomerHistory() == null) {
                        setError("getTableAR_CustomerHistory", "null");
                    } else {
                        if (response.getLstAR_CustomerHistory().size() > 0) {
                            insertLoc("SL", "Load AR_CustomerHistory thanh cong", "true");
                            // Same pattern as OM_DiscSeq_Opt: deleteAR_CustomerHistory runs before
                            // plain inserts, and both are skipped when the server returns no rows.
                            deleteAR_CustomerHistory();
                            insertTableAR_CustomerHistory(response.getLstAR_CustomerHistory());
                        } else {
                            setProgress("getTableAR_CustomerHistory");
                            loadRewardTracking();
                        }
                    }
                },
                error -> setError("getTableAR_CustomerHistory", error.getMessage()),
                getFragmentManager(), user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertTableAR_CustomerHistory(List<AR_CustomerHistory> list) {
        try {
            database.beginTransactionNonExclusive();
            for (AR_CustomerHistory obj : list) {
                ContentValues cv = new ContentValues();
                // One row per year, customer, type and product, with one column per month (One to
                // Twelve) and a Total. The values are copied as received; Total is not recomputed
                // here.
                cv.put("Year", obj.getYear());
                cv.put("CustCode", obj.getCustCode());
                cv.put("Type", obj.getType());
                cv.put("ProductCode", obj.getProductCode());
                cv.put("Unit", obj.getUnit());
                cv.put("UnitRate", obj.getUnitRate());
                cv.put("One", obj.getOne());
                cv.put("Two", obj.getTwo());
                cv.put("Three", obj.getThree());
                cv.put("Four", obj.getFour());
                cv.put("Five", obj.getFive());
                cv.put("Six", obj.getSix());
                cv.put("Seven", obj.getSeven());
                cv.put("Eight", obj.getEight());
                cv.put("Nine", obj.getNine());
                cv.put("Ten", obj.getTen());
                cv.put("Eleven", obj.getEleven());
                cv.put("Twelve", obj.getTwelve());
                cv.put("Total", obj.getTotal());
                database.insert("AR_CustomerHistory", null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertTableAR_CustomerHistory", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertTableAR_CustomerHistory");
            loadRewardTracking();
        }
    }

    //region load Reward Tracking
    private void loadRewardTracking() {
        String api = String.format(EndPoints.API_GET_TABLE_REWARD_TRACKING, user.getUserCode(), user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                api,
                null,
                OM_RewardTrackingResponse.class,
                response -> {
                    insertLoc("S", "loadRewardTracking thành công", "T");
                    // Unlike the other steps, an empty list is still passed to
                    // insertRewardTracking. That commits an empty transaction and moves the chain
                    // on through its finally block.
                    if (!response.getList().isEmpty()) {
                        insertRewardTracking(response.getList());
                    } else {
                        insertRewardTracking(new ArrayList<>());
                    }
                },
                error -> {
                    setError("loadRewardTracking", error.getMessage());
                },
                getFragmentManager(), user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertRewardTracking(List<OM_RewardTracking> list)
    {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_RewardTracking rt = list.get(i);
                // Deletes by ID before deciding, so that each incoming ID replaces its local row.
                database.delete("OM_RewardTracking", "ID = ?",
                        new String[]{String.valueOf(rt.getID())});
                // IsDelete equal to "True" in any letter case leaves the ID removed. Any other
                // value re-inserts the row with the server's fields.
                if (rt.getIsDelete().equalsIgnoreCase("True")) {
                    database.delete("OM_RewardTracking", "ID = ?",
                            new String[]{String.valueOf(rt.getID())});
                }
                else {
                    ContentValues cv = new ContentValues();
                    cv.put("ID", rt.getID());
                    cv.put("Status", rt.getStatus());
                    cv.put("SchemeID", rt.getSchemeID());
                    cv.put("RSM", rt.getRSM());
                    cv.put("ASM", rt.getASM());
                    cv.put("SR", rt.getSR());
                    cv.put("CustCode", rt.getCustCode());
                    cv.put("CustName", rt.getCustName());
                    cv.put("Addr1", rt.getAddr1());
                    cv.put("ProvinceCode", rt.getProvinceCode());
                    cv.put("RegMonth", rt.getRegMonth());
                    cv.put("Phone_Reward", rt.getPhone_Reward());
                    cv.put("Sell_Final", rt.getSell_Final());
                    cv.put("Pic_Final", rt.getPic_Final());
                    cv.put("Result_Final", rt.getResult_Final());
                    cv.put("ApprovedReason", rt.getApprovedReason());
                    cv.put("Amt_Reward", rt.getAmt_Reward());
                    cv.put("Type_Reward", rt.getType_Reward());
                    cv.put("Topup_01", rt.getTopup_01());
                    cv.put("SMS_01", rt.getSMS_01());
                    cv.put("Fail_01", rt.getFail_01());
                    cv.put("Phone_Changed", rt.getPhone_Changed());
                    cv.put("Topup_02", rt.getTopup_02());
                    cv.put("Fail_02", rt.getFail_02());
                    cv.put("Type_Card", rt.getType_Card());
                    cv.put("InvcDate", rt.getInvcDate());
                    cv.put("InvcNbr", rt.getInvcNbr());
                    cv.put("InvcCode", rt.getInvcCode());
                    cv.put("InvcNo", rt.getInvcNo());
                    cv.put("SumInvc", rt.getSumInvc());
                    cv.put("Remark", rt.getRemark());
                    cv.put("SMS_02", rt.getSMS_02());
                    database.insert("OM_RewardTracking", null, cv);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insert ConfigurationStore", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertRewardTracking");
            // Always reached, so loadHistoryResult runs even after a failed or rolled-back batch.
            loadHistoryResult();
        }
    }


    private void loadHistoryResult() {
        String api = String.format(EndPoints.API_GET_LIST_HISTORY_RESULT, user.getUserCode(), user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                api,
                null,
                HistoryResultResponse.class,
                response -> {
                    insertLoc("S", "loadHistoryResult thành công", "T");
                    // An empty response skips the insert but reports progress under the insert
                    // step's name, so the progress step is counted on both paths.
                    if (!response.getList().isEmpty()) {
                        insertHistoryResult(response.getList());
                    } else {
                        setProgress("insertHistoryResult");
                        getOM_PlanningTracking();
                    }
                },
                error -> {
                    setError("loadHistoryResult", error.getMessage());
                },
                getFragmentManager(), user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertHistoryResult(List<HistoryResult> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                HistoryResult rt = list.get(i);
                // The local key is the triple DisplayCode, DisplayBreakCode and CustCode. Each
                // incoming row replaces the local row with that triple.
                database.delete("HistoryResult", "DisplayCode = ? AND DisplayBreakCode = ? AND CustCode= ?",
                        new String[]{String.valueOf(rt.getDisplayCode()), String.valueOf(rt.getDisplayBreakCode()),
                                String.valueOf(rt.getCustCode())});
                // Only "False" (any letter case) writes the row back. Any other IsDelete value
                // leaves the triple deleted.
                if (rt.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues cv = new ContentValues();
                    cv.put("CustCode", rt.getCustCode());
                    cv.put("CpnyCode", rt.getCpnyCode());
                    cv.put("DisplayCode", rt.getDisplayCode());
                    cv.put("DisplayBreakCode", rt.getDisplayBreakCode());
                    cv.put("CycleNbr", rt.getCycleNbr());
                    cv.put("StartDate", rt.getStartDate());
                    cv.put("EndDate", rt.getEndDate());
                    cv.put("Result", rt.getResult());
                    database.insert("HistoryResult", null, cv);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insert insertHistoryResult", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertHistoryResult");
            getOM_PlanningTracking();
        }
    }

    private void getOM_PlanningTracking() {
        String api = String.format(EndPoints.GET_LIST_OM_PLANNING_TRACKING, user.getUserCode(), user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                api,
                null,
                OM_Planning_TrackingResponse.class,
                response -> {
                    insertLoc("S", "getOM_PlanningTracking thành công", "T");
                    if (!response.getList().isEmpty()) {
                        insertOM_Planning_Tracking(response.getList());
                    } else {
                        setProgress("insertOM_Planning_Tracking");
                        getOM_PlanningTrackingItem();
                    }
                },
                error -> {
                    setError("getOM_PlanningTracking", error.getMessage());
                },
                getFragmentManager(), user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertOM_Planning_Tracking(List<OM_Planning_Tracking> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_Planning_Tracking rt = list.get(i);
                // Upsert keyed on SessionNbr: the old session row is removed first and re-added
                // only when IsDelete is "False".
                database.delete("OM_Planning_Tracking", "SessionNbr = ?",
                        new String[]{String.valueOf(rt.getSessionNbr())});
                if (rt.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues cv = new ContentValues();
                    cv.put("CpnyCode", rt.getCpnyCode());
                    cv.put("SessionNbr", rt.getSessionNbr());
                    cv.put("SessionTime", rt.getSessionTime());
                    cv.put("SalesmanCode", rt.getSalesmanCode());
                    // The server field PlanningDate is stored in the column PlanDate.
                    cv.put("PlanDate", rt.getPlanningDate());
                    cv.put("Status", rt.getStatus());
                    // Every row written from the server response is stored with IsSync = "T".
                    cv.put("IsSync", "T");
                    database.insert("OM_Planning_Tracking", null, cv);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insert insertOM_Planning_Tracking", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOM_Planning_Tracking");
            getOM_PlanningTrackingItem();
        }
    }

    private void getOM_PlanningTrackingItem() {
        String api = String.format(EndPoints.GET_LIST_OM_PLANNING_TRACKING_ITEM, user.getUserCode(), user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(
                Request.Method.GET,
                api,
                null,
                OM_Planning_TrackingItemResponse.class,
                response -> {
                    insertLoc("S", "getOM_PlanningTrackingItem thành công", "T");
                    if (!response.getList().isEmpty()) {
                        insertOM_Planning_TrackingItem(response.getList());
                    } else {
                        setProgress("insertOM_Planning_TrackingItem");
                        getOM_PlanningTrackingKPI();
                    }
                },
                error -> {
                    setError("getOM_PlanningTrackingItem", error.getMessage());
                },
                getFragmentManager(), user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertOM_Planning_TrackingItem(List<OM_Planning_TrackingItem> list) {
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < list.size(); i++) {
                OM_Planning_TrackingItem rt = list.get(i);
                // The key here is SessionNbr plus ProductCode, so one session can hold many
                // product rows, and each one is replaced on its own.
                database.delete("OM_Planning_TrackingItem", "SessionNbr = ? AND ProductCode = ?",
                        new String[]{String.valueOf(rt.getSessionNbr()), String.valueOf(rt.getProductCode())});
                if (rt.getIsDelete().equalsIgnoreCase("False")) {
                    ContentValues cv = new ContentValues();
                    cv.put("CpnyCode", rt.getCpnyCode());
                    cv.put("SessionNbr", rt.getSessionNbr());
                    cv.put("ProductCode", rt.getProductCode());
                    cv.put("PlanValue", rt.getPlanValue());
                    cv.put("ExeValue", rt.getExeValue());
                    cv.put("Type", rt.getType());
                    // Flagged IsSync = "T" in the same way as the planning tracking rows above.
                    cv.put("IsSync", "T");
                    database.insert("OM_Planning_TrackingItem", null, cv);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insert insertOM_Planning_TrackingItem", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOM_Planning_TrackingItem");
            // The last step shown in the chain. It runs from finally, so it starts even when this
            // batch was rolled back.
            getOM_PlanningTrackingKPI();
        }
    }

    /**
     * Chain of network downloads that fetch planning, sales, stock, display and
     * customer data and store each batch in the local database, moving on to the
     * next download when one finishes.
     */
    /**
     * First link of the download chain. Each step starts the next one only from its own response
     * or insert, so the steps never overlap. The order is KPI, group items, sales contest step,
     * stock, display rewards, display cycles, product history, customer rank, customer notes,
     * customer note products.
     */
    private void getOM_PlanningTrackingKPI() {

        String API = String.format(EndPoints.GET_LIST_OM_PLANNING_TRACKING_KPI,user.getUserCode(),user.getCpnyCode());
        GsonRequest<OM_Planning_TrackingKPIResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                OM_Planning_TrackingKPIResponse.class,
                response -> {
                    // The step is logged as reached before the list is checked. So it is written
                    // even when the list is null and the chain stops.
                    insertLoc("S","getOM_PlanningTrackingKPI thành công","T");
                    // A null list stops the chain: setError is called and no next download is
                    // started.
                    if (response.getList() == null) {
                        setError("getOM_PlanningTrackingKPI", "ErrorGetData");
                    } else {
                        // An empty list skips the insert but still advances. A non-empty list
                        // hands off to the insert, which advances the chain itself.
                        if (!response.getList().isEmpty()) {
                            insertOM_Planning_TrackingKPI(response.getList());
                        } else {
                            setProgress("insertOM_Planning_TrackingKPI");
                            getOM_Planning_GroupItem();
                        }
                    }
                },
                error -> {
                    // A network or parse error also stops the chain at this step.
                    setError("getOM_PlanningTrackingKPI", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off so every sync reads current server data rather than a cached copy of an
        // earlier response.
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");

    }

    /**
     * Merges the KPI batch into OM_Planning_TrackingKPI by key instead of clearing the table. Each
     * server row first deletes any local row with the same SessionNbr and PlanCode. It is inserted
     * again only when its IsDelete flag is "False", compared case-insensitively. Any other flag
     * value leaves that key removed. Rows the server does not send are left untouched.
     */
    private void insertOM_Planning_TrackingKPI(List<OM_Planning_TrackingKPI> list) {
        try {
            // Non-exclusive (IMMEDIATE) transaction, so the whole batch commits or rolls back as
            // one unit. It also avoids a separate commit for every row.
            database.beginTransactionNonExclusive();
            OM_Planning_TrackingKPI item;
            ContentValues contentValues;
            for (int i = 0; i < list.size(); i ++) {
                item = list.get(i);

                database.delete("OM_Planning_TrackingKPI"
                        , "SessionNbr = ? AND PlanCode = ?"
                        , new String[]{String.valueOf(item.getSessionNbr()), String.valueOf(item.getPlanCode())});
                // A null IsDelete throws here. The catch reports it and the whole batch rolls
                // back.
                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    contentValues = new ContentValues();
                    contentValues.put("CpnyCode", item.getCpnyCode());
                    contentValues.put("SessionNbr", item.getSessionNbr());
                    contentValues.put("PlanCode", item.getPlanCode());
                    contentValues.put("PlanValue", item.getPlanValue());
                    contentValues.put("ExeValue", item.getExeValue());
                    // "T" is written on rows that come from this download.
                    contentValues.put("IsSync", "T");
                    database.insert("OM_Planning_TrackingKPI", null, contentValues);
                }
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insert insertOM_Planning_TrackingKPI", e.getMessage());
            return;
        } finally {
            // The finally block runs after the catch's return as well. So endTransaction,
            // setProgress and the next download run whether the batch committed or failed. Without
            // setTransactionSuccessful, endTransaction rolls back every row of this batch. The
            // table is then left as it was before the method started.
            database.endTransaction();
            setProgress("insertOM_Planning_TrackingKPI");
            getOM_Planning_GroupItem();
        }
    }

    /**
     * Second link. Null stops the chain, empty skips the insert and advances, and non-empty is
     * merged by insertOM_Planning_GroupItem.
     */
    private void getOM_Planning_GroupItem() {

        String API = String.format(EndPoints.GET_TABLE_OM_PLANNING_GROUP_ITEM,user.getUserCode(),user.getCpnyCode());
        GsonRequest<OM_Planning_GroupItemResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                OM_Planning_GroupItemResponse.class,
                response -> {
                    insertLoc("S","getOM_Planning_GroupItem thành công","T");
                    if (response.getList() == null) {
                        setError("getOM_Planning_GroupItem", "ErrorGetData");
                    } else {
                        if (!response.getList().isEmpty()) {
                            insertOM_Planning_GroupItem(response.getList());
                        } else {
                            setProgress("insertOM_Planning_GroupItem");
                            getListSalesContest();
                        }
                    }
                },
                error -> {
                    setError("getOM_Planning_GroupItem", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");

    }

    /**
     * Same merge as insertOM_Planning_TrackingKPI, keyed on GroupCode and ProductCode. A row is
     * re-inserted only when IsDelete equals "False", ignoring case.
     */
    private void insertOM_Planning_GroupItem(List<OM_Planning_GroupItem> list) {
        try {
            database.beginTransactionNonExclusive();
            OM_Planning_GroupItem item;
            ContentValues contentValues;
            for (int i = 0; i < list.size(); i ++) {
                item = list.get(i);

                database.delete("OM_Planning_GroupItem"
                        , "GroupCode = ? AND ProductCode = ?"
                        , new String[]{String.valueOf(item.getGroupCode()), String.valueOf(item.getProductCode())});
                if (item.getIsDelete().equalsIgnoreCase("False")) {
                    contentValues = new ContentValues();
                    contentValues.put("CpnyCode", item.getCpnyCode());
                    contentValues.put("GroupCode", item.getGroupCode());
                    contentValues.put("GroupName", item.getGroupName());
                    contentValues.put("ProductCode", item.getProductCode());
                    contentValues.put("SortNbr", item.getSortNbr());
                    database.insert("OM_Planning_GroupItem", null, contentValues);
                }
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insert insertOM_Planning_GroupItem", e.getMessage());
            return;
        } finally {
            // Runs on success and after the catch's return alike. The chain always moves on to
            // getListSalesContest, and a failed batch is rolled back.
            database.endTransaction();
            setProgress("insertOM_Planning_GroupItem");
            getListSalesContest();
        }
    }

    /**
     * Sales contest download. Null stops the chain, empty skips the insert and advances, and a
     * non-empty list replaces the table through insertSalesContest, which moves on to the stock
     * download.
     */
    private void getListSalesContest() {

        String API = String.format(EndPoints.GET_TABLE_LIST_SALES_CONTEST, user.getUserCode(), user.getCpnyCode());
        GsonRequest<SalesContestResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                SalesContestResponse.class,
                response -> {
                    insertLoc("S", "getListSalesContest thành công", "T");
                    if (response.getList() == null) {
                        setError("getListSalesContest", "ErrorGetData");
                    } else if (response.getList().isEmpty()) {
                        setProgress("getListSalesContest");
                        getTableIN_ItemLocIMP();
                    } else {
                        deleteTableWithName("SalesContest", null);
                        insertSalesContest(response.getList());
                    }
                },
                error -> {
                    setError("getListSalesContest", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    private void insertSalesContest(List<SalesContest> list) {

        try {
            database.beginTransactionNonExclusive();
            SalesContest item;
            ContentValues contentValues;
            for (int i = 0 ; i < list.size(); i ++) {
                item = list.get(i);
                contentValues = new ContentValues();
                contentValues.put("KPIGroupCode", item.getKpiGroupCode());
                contentValues.put("KPIGroupName", item.getKpiGroupName());
                contentValues.put("LevelCode", item.getLevelCode());
                contentValues.put("LevelName", item.getLevelName());
                contentValues.put("KPICode", item.getKpiCode());
                contentValues.put("KPIName", item.getKpiName());
                contentValues.put("Condition", item.getCondition());
                contentValues.put("ExeValue", item.getExeValue());
                contentValues.put("Percent", item.getPercent());
                contentValues.put("Effort", item.getEffort());
                contentValues.put("GiftCode", item.getGiftCode());
                contentValues.put("GiftName", item.getGiftName());
                contentValues.put("Status", item.getStatus());
                contentValues.put("TotalStatus", item.getTotalStatus());
                database.insert("SalesContest", null, contentValues);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insert insertSalesContest", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertSalesContest");
            getTableIN_ItemLocIMP();
        }
    }

    /**
     * Stock download. Unlike the planning tables, a non-empty result replaces the whole table
     * rather than merging by key.
     */
    private void getTableIN_ItemLocIMP() {

        String API = String.format(EndPoints.GET_TABLE_IN_ITEMLOCIMP, user.getUserCode(), user.getCpnyCode());
        GsonRequest<IN_ItemLocIMPResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                IN_ItemLocIMPResponse.class,
                response -> {
                    insertLoc("S","getTableIN_ItemLocIMP thành công","T");
                    if (response.getList() == null)
                        setError("getIN_ItemLocIMP", "ErrorGetData");
                    else if (response.getList().isEmpty()) {
                        setProgress("getTableIN_ItemLocIMP");
                        getTableDisplayTrackingReward();
                    } else {
                        // Full replace: the whole table is cleared only when the server sent at
                        // least one row. An empty list keeps the existing local stock rows. The
                        // clear runs before, and outside, the insert transaction. So if the insert
                        // fails, the table stays empty and the old rows are not restored.
                        deleteTableWithName("IN_ItemLocIMP", null);
                        insertTableIN_ItemLocIMP(response.getList());
                    }
                },
                error -> {
                    setError("getTableIN_ItemLocIMP", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Inserts every row as sent, with no per-row delete or IsDelete check. It relies on the caller
     * having cleared the table first.
     */
    private void insertTableIN_ItemLocIMP(List<IN_ItemLocIMP> list) {

        try {
            database.beginTransactionNonExclusive();
            IN_ItemLocIMP item;
            ContentValues contentValues;
            for (int i = 0 ; i < list.size(); i ++) {
                item = list.get(i);
                contentValues = new ContentValues();
                contentValues.put("SessionNbr", item.getSessionNbr());
                contentValues.put("CpnyCode", item.getCpnyCode());
                contentValues.put("ProductCode", item.getProductCode());
                contentValues.put("SiteCode", item.getSiteCode());
                contentValues.put("StockDate", item.getStockDate());
                contentValues.put("ValidDate", item.getValidDate());
                contentValues.put("QtyAvail", item.getQtyAvail());
                contentValues.put("QtyOnHand", item.getQtyOnHand());
                contentValues.put("QtyOnBO", item.getQtyOnBO());
                contentValues.put("QtyOnPO", item.getQtyOnPO());
                contentValues.put("QtyOnSO", item.getQtyOnSO());
                database.insert("IN_ItemLocIMP", null, contentValues);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insert insertTableIN_ItemLocIMP", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertTableIN_ItemLocIMP");
            getTableDisplayTrackingReward();
        }
    }

    /**
     * Display reward download. A null list stops the chain, and an empty list advances without
     * touching the table.
     */
    private void getTableDisplayTrackingReward() {
        // API OM_DISPLAYTRACKINGREWARD
        String API = String.format(EndPoints.API_GET_TABLE_DISPLAY_TRACKING_REWARD, user.getUserCode(), user.getCpnyCode());
        GsonRequest<DisplayTrackingRewardResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                DisplayTrackingRewardResponse.class,
                response -> {
                    insertLoc("S","getTableDisplayTrackingReward thành công","T");
                    if (response.getList() == null)
                        setError("getTableDisplayTrackingReward", "ErrorGetData");
                    else if (response.getList().isEmpty()) {
                        setProgress("getTableDisplayTrackingReward");
                        getTableOM_DisplayCycle();
                    } else {
                        // Full replace as in getTableIN_ItemLocIMP. The table is cleared only for
                        // a non-empty list, outside the insert transaction.
                        deleteTableWithName("OM_DisplayTrackingReward", null);
                        insertDisplayTrackingReward(response.getList());
                    }
                },
                error -> {
                    setError("getTableIN_ItemLocIMP", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Plain insert of every row. The table was cleared by getTableDisplayTrackingReward just
     * before.
     */
    private void insertDisplayTrackingReward(List<DisplayTrackingReward> list) {

        try {
            database.beginTransactionNonExclusive();
            DisplayTrackingReward item;
            ContentValues contentValues;
            for (int i = 0 ; i < list.size(); i ++) {
                item = list.get(i);
                contentValues = new ContentValues();
                contentValues.put("CpnyCode", item.getCpnyCode());
                contentValues.put("CustomerCode", item.getCustomerCode());
                contentValues.put("DisplayCode", item.getDisplayCode());
                contentValues.put("DisplayBreakCode", item.getDisplayBreakCode());
                contentValues.put("RewardAMT", item.getRewardAMT());
                contentValues.put("RewardMethod", item.getRewardMethod());
                contentValues.put("RewardDate", item.getRewardDate());
                contentValues.put("RewardInvoice", item.getRewardInvoice());
                contentValues.put("RewardNote", item.getRewardNote());
                database.insert("OM_DisplayTrackingReward", null, contentValues);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insert insertDisplayTrackingReward", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertDisplayTrackingReward");
            getTableOM_DisplayCycle();
        }
    }

    private void getTableOM_DisplayCycle() {
        // NEXT API OM_DisplayCycle
        String API = String.format(EndPoints.API_GET_TABLE_OM_DISPLAY_CYCLE, user.getUserCode(), user.getCpnyCode());
        GsonRequest<OM_DisplayCycleResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                OM_DisplayCycleResponse.class,
                response -> {
                    insertLoc("S","getTableOM_DisplayCycle thành công","T");
                    if (response.getList() == null)
                        setError("getTableOM_DisplayCycle", "ErrorGetData");
                    else if (response.getList().isEmpty()) {
                        setProgress("getTableOM_DisplayCycle");
                        GetTableCustomerProductHistory();
                    } else {
                        // Full replace as in getTableIN_ItemLocIMP. An empty list keeps the
                        // current display cycles.
                        deleteTableWithName("OM_DisplayCycle", null);
                        insertOM_DisplayCycle(response.getList());
                    }
                },
                error -> {
                    setError("getTableOM_DisplayCycle", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Plain insert of every row into the table just cleared by getTableOM_DisplayCycle.
     */
    private void insertOM_DisplayCycle(List<OM_DisplayCycle> list) {
        try {
            database.beginTransactionNonExclusive();
            OM_DisplayCycle item;
            ContentValues contentValues;
            for (int i = 0 ; i < list.size(); i ++) {
                item = list.get(i);
                contentValues = new ContentValues();
                contentValues.put("CpnyCode", item.getCpnyCode());
                contentValues.put("DisplayCode", item.getDisplayCode());
                contentValues.put("CycleNbr", item.getCycleNbr());
                contentValues.put("StartDate", item.getStartDate());
                contentValues.put("EndDate", item.getEndDate());
                contentValues.put("IsPassReq", item.getIsPassReq());
                database.insert("OM_DisplayCycle", null, contentValues);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            setError("insert insertOM_DisplayCycle", e.getMessage());
            return;
        } finally {
            database.endTransaction();
            setProgress("insertOM_DisplayCycle");
            GetTableCustomerProductHistory();
        }
    }

    /**
     * Product history download for the current day. A null list stops the chain.
     */
    private void GetTableCustomerProductHistory() {
        // This URL takes three arguments in the order user code, current day, company code. The
        // format string in EndPoints must expect them in that order.
        String API = String.format(EndPoints.API_GET_CUSTOMER_PRODUCT_HISTORY, user.getUserCode(), Utils.getCurrentDay(), user.getCpnyCode());
        GsonRequest<CustomerProductHistoryResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                CustomerProductHistoryResponse.class,
                response -> {
                    insertLoc("S","GetTableCustomerProductHistory thành công","T");
                    if (response.getList() == null)
                        setError("GetTableCustomerProductHistory", "ErrorGetData");
                    else if (response.getList().isEmpty()) {
                        // Here the next download is queued before setProgress. The request is
                        // asynchronous, so setProgress still runs before the next response
                        // arrives.
                        GetListCustomerRank();
                        setProgress("getTableOM_DisplayCycle");
                    } else {
                        // Full replace as in getTableIN_ItemLocIMP. An empty list keeps the
                        // current history rows.
                        deleteTableWithName("CustomerProductHistory", null);
                        insertTableCustomerProductHistory(response.getList());
                    }
                },
                error -> {
                    setError("GetTableCustomerProductHistory", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Plain insert of every row into the table just cleared by GetTableCustomerProductHistory.
     */
    private void insertTableCustomerProductHistory(List<CustomerProductHistory> list) {
        try {
            database.beginTransactionNonExclusive();
            CustomerProductHistory item;
            ContentValues contentValues;
            for (int i = 0 ; i < list.size(); i ++) {
                item = list.get(i);
                contentValues = new ContentValues();
                contentValues.put("ProductCode", item.getProductCode());
                contentValues.put("CustCode", item.getCustCode());
                contentValues.put("Amount", item.getAmount());
                contentValues.put("Type", item.getType());
                database.insert("CustomerProductHistory", null, contentValues);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            // The catch has no return, but the finally block runs either way, so behaviour matches
            // the other inserts. A failed batch is rolled back and the chain still continues.
            setError("insert insertTableCustomerProductHistory", e.getMessage());
        } finally {
            database.endTransaction();
            // The next request is queued before the progress update, as in the empty-list branch
            // of GetTableCustomerProductHistory.
            GetListCustomerRank();
            setProgress("insertTableCustomerProductHistory");
        }// Next API GetListCustomerRank
    }

    /**
     * Customer rank download. The null, empty and non-empty handling matches the other
     * full-replace steps.
     */
    private void GetListCustomerRank() {
        String API = String.format(EndPoints.API_GET_CUSTOMER_RANK_INFO, user.getUserCode(), user.getCpnyCode());
        GsonRequest<CustomerRankResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                CustomerRankResponse.class,
                response -> {
                    insertLoc("S","GetListCustomerRank thành công","T");
                    if (response.getList() == null)
                        setError("GetListCustomerRank", "ErrorGetData");
                    else if (response.getList().isEmpty()) {
                        setProgress("GetListCustomerRank");
                        GetListCustomerNote();
                    } else {
                        // Full replace as in getTableIN_ItemLocIMP. The table is cleared only for
                        // a non-empty list, outside the insert transaction.
                        deleteTableWithName("CustomerRankInfo", null);
                        InsertListCustomerRank(response.getList());
                    }
                },
                error -> {
                    setError("GetListCustomerRank", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Plain insert into CustomerRankInfo, cleared by GetListCustomerRank just before.
     */
    private void InsertListCustomerRank(List<CustomerRank> list) {
        try {
            database.beginTransactionNonExclusive();
            CustomerRank item;
            ContentValues contentValues;
            for (int i = 0 ; i < list.size(); i ++) {
                item = list.get(i);
                contentValues = new ContentValues();
                contentValues.put("CustCode", item.getCustCode());
                contentValues.put("Rank", item.getRank());
                contentValues.put("Amount", item.getAmount());
                database.insert("CustomerRankInfo", null, contentValues);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            // No return is needed to continue. The finally block below always advances to
            // GetListCustomerNote, with the failed batch rolled back.
            setError("insert InsertListCustomerRank", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("InsertListCustomerRank");
            GetListCustomerNote();
        }// Next API GetListCustomerNote
    }

    /**
     * Customer note download. The null, empty and non-empty handling matches the other
     * full-replace steps.
     */
    private void GetListCustomerNote() {

        String API = String.format(EndPoints.API_GET_CUSTOMER_NOTE_INFO, user.getUserCode(), user.getCpnyCode());
        GsonRequest<CustomerNoteResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                CustomerNoteResponse.class,
                response -> {
                    insertLoc("S","GetListCustomerNote thành công","T");
                    if (response.getList() == null)
                        setError("GetListCustomerNote", "ErrorGetData");
                    else if (response.getList().isEmpty()) {
                        setProgress("GetListCustomerNote");
                        GetListCustomerNoteProduct();
                    } else {
                        // Full replace as in getTableIN_ItemLocIMP. The table is cleared only for
                        // a non-empty list, outside the insert transaction.
                        deleteTableWithName("CustomerNote" , null);
                        InsertListCustomerNote(response.getList());
                    }
                },
                error -> {
                    setError("GetListCustomerNote", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Plain insert into CustomerNote, cleared by GetListCustomerNote just before.
     */
    private void InsertListCustomerNote(List<CustomerNote> list) {
        try {
            database.beginTransactionNonExclusive();
            CustomerNote item;
            ContentValues contentValues;
            for (int i = 0 ; i < list.size(); i ++) {
                item = list.get(i);
                contentValues = new ContentValues();
                contentValues.put("CustCode", item.getCustCode());
                contentValues.put("Note1", item.getNote1());
                contentValues.put("Note2", item.getNote2());
                contentValues.put("Note3", item.getNote3());
                contentValues.put("Answer", item.getAnswer());
                // Notes downloaded here are written with IsSync "T", as in
                // OM_Planning_TrackingKPI.
                contentValues.put("IsSync", "T");
                database.insert("CustomerNote", null, contentValues);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            // The finally block still commits nothing for this batch but moves on to
            // GetListCustomerNoteProduct.
            setError("insert InsertListCustomerNote", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("InsertListCustomerNote");
            GetListCustomerNoteProduct();
        }// Next API GetListCustomerNoteProduct
    }

    /**
     * Customer note product download. An empty list jumps directly to
     * GetListSetupQuantityForecast.
     */
    private void GetListCustomerNoteProduct() {

        String API = String.format(EndPoints.API_GET_CUSTOMER_NOTE_PRODUCT_INFO, user.getUserCode(), user.getCpnyCode());
        GsonRequest<CustomerNoteProductResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API,
                null,
                CustomerNoteProductResponse.class,
                response -> {
                    insertLoc("S","GetListCustomerNoteProduct thành công","T");
                    if (response.getList() == null)
                        setError("GetListCustomerNoteProduct", "ErrorGetData");
                    else if (response.getList().isEmpty()) {
                        setProgress("GetListCustomerNoteProduct");
                        GetListSetupQuantityForecast();
                    } else {
                        // Full replace as in getTableIN_ItemLocIMP. An empty list keeps the
                        // current rows and goes straight to GetListSetupQuantityForecast.
                        deleteTableWithName("CustomerNoteProduct", null);
                        InsertListCustomerNoteProduct(response.getList());
                    }
                },
                error -> {
                    setError("GetListCustomerNoteProduct", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Dialog that downloads server data into the local database step by step
     * and uploads pending orders.
     */
    /**
     * First handler in the download chain. It writes the customer-product notes, then hands off to
     * the next step. The step order is CustomerNoteProduct, SetupQuantityForecast,
     * QuantityForecastDetail, KPI_Forecast, CustomerProgram, SI_TypeOfSupport, then
     * insertCheckSync.
     */
    private void InsertListCustomerNoteProduct(List<CustomerNoteProduct> mList) {
        try {
            // This begins an immediate-mode transaction, so the whole list is written as one
            // commit rather than one commit per row.
            database.beginTransactionNonExclusive();


            for (int i = 0; i < mList.size(); i++) {
                CustomerNoteProduct item = mList.get(i);

                ContentValues contentValues = new ContentValues();
                contentValues.put("CustCode", item.getCustCode());
                contentValues.put("ProductCode", item.getProductCode());
                contentValues.put("Status", item.getStatus());
                // Every row stored from the server gets IsSync set to "T".
                contentValues.put("IsSync","T");
                // insert() returns -1 for a row it cannot write instead of throwing, so a rejected
                // row is skipped and the loop and the commit go on.
                database.insert("CustomerNoteProduct", null, contentValues);
            }
            // This line is reached only if nothing in the loop threw. Otherwise the transaction
            // ends without being marked successful, and none of the rows are kept.
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insert InsertListCustomerNoteProduct", ex.getMessage());
            database.endTransaction();
        } finally {
            if (database.inTransaction()) database.endTransaction();
            setProgress("InsertListCustomerNoteProduct");
            // The next download is started from finally, so the chain moves on to
            // GetListSetupQuantityForecast even when an insert above threw. Only a failed request
            // or a null list stops the chain.
            GetListSetupQuantityForecast();
        }

    }

    private void GetListSetupQuantityForecast() {
        // This is the download for the SetupQuantityForecast table. The company code fills two
        // slots of the endpoint format.
        String url = String.format(EndPoints.API_GET_SETUP_QUATITY,user.getUserCode(),user.getCpnyCode(),user.getCpnyCode());
        GsonRequest<SetupQuantityForecastResponse> request = new GsonRequest<SetupQuantityForecastResponse>(

                Request.Method.GET,
                url,
                null,
                SetupQuantityForecastResponse.class,
                response -> {
                    // This entry is logged for every answered request before the list is checked,
                    // so a null list still records it.
                    insertLoc("S", "GetListSetupQuantityForecast thành công", "T");
                    // A null list ends the chain with an error. An empty list keeps the existing
                    // local rows and goes straight to the next step. Only a non-empty list
                    // replaces the table.
                    if (response.getList() == null) {
                        setError("GetListSetupQuantityForecast", "ErrorGetData");
                    } else if (!response.getList().isEmpty()) {
                        // The table is cleared only when new rows have arrived, so an empty server
                        // answer never wipes the local copy.
                        deleteTableWithName("SetupQuantityForecast", null);
                        InsertListSetupQuantityForecast(response.getList());
                    } else {
                        setProgress("GetListSetupQuantityForecast");
                        GetListSRQuantityForecastDetail();
                    }
                }, error -> {
            // On a request error the chain ends here. None of the later steps run, including
            // insertCheckSync.
            setError("GetListSetupQuantityForecast", error.getMessage());
        },getFragmentManager(),user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Volley caching is off, so each sync reads the server's current data instead of a stored
        // reply.
        request.setShouldCache(false);
        // All sync requests share this tag, which lets the Volley queue cancel them together.
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * This writes the quantity-forecast setup rows, then starts the detail download from finally,
     * whatever the insert outcome.
     */
    private void InsertListSetupQuantityForecast(List<SetupQuantityForecast> mList) {
        try {
            database.beginTransactionNonExclusive();


            for (int i = 0; i < mList.size(); i++) {
                SetupQuantityForecast item = mList.get(i);

                ContentValues contentValues = new ContentValues();
                contentValues.put("MonthCode", item.getMonthCode());
                contentValues.put("FromDate", item.getFromDate());
                contentValues.put("ToDate", item.getToDate());
                contentValues.put("SRFromDate", item.getSrfromDate());
                contentValues.put("SRToDate", item.getSrtoDate());
                contentValues.put("Notification", item.getNotification());
                database.insert("SetupQuantityForecast", null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insert InsertListSetupQuantityForecast", ex.getMessage());
            database.endTransaction();
        } finally {
            if (database.inTransaction()) database.endTransaction();
            setProgress("InsertListSetupQuantityForecast");
            GetListSRQuantityForecastDetail();
        }

    }

    /**
     * This is the download for QuantityForecastDetail, filtered by user code and company code.
     */
    private void GetListSRQuantityForecastDetail() {
        String url = String.format(EndPoints.API_GET_SR_QUANTITY_FORECAST_DETAIL,user.getUserCode(),user.getCpnyCode());
        GsonRequest<QuantityForecastDetailResponse> request = new GsonRequest<QuantityForecastDetailResponse>(

                Request.Method.GET,
                url,
                null,
                QuantityForecastDetailResponse.class,
                response -> {
                    insertLoc("S", "GetListSRQuantityForecastDetail thành công", "T");
                    if (response.getList() == null) {
                        setError("GetListSRQuantityForecastDetail", "ErrorGetData");
                    } else if (!response.getList().isEmpty()) {
                        deleteTableWithName("QuantityForecastDetail", null);
                        InsertListSRQuantityForecastDetail(response.getList());
                    } else {
                        setProgress("GetListSRQuantityForecastDetail");
                        GetListKPIForecast();
                    }
                }, error -> {
            setError("GetListSRQuantityForecastDetail", error.getMessage());
        },getFragmentManager(),user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * This writes forecast detail rows flagged IsSync "T", then moves on to the KPI download from
     * finally.
     */
    private void InsertListSRQuantityForecastDetail(List<QuantityForecastDetail> mList) {
        try {
            database.beginTransactionNonExclusive();


            for (int i = 0; i < mList.size(); i++) {
                QuantityForecastDetail item = mList.get(i);

                ContentValues contentValues = new ContentValues();
                contentValues.put("MonthCode", item.getMonthCode());
                contentValues.put("ProductCode", item.getProductCode());
                contentValues.put("SRValue", item.getSRValue());
                contentValues.put("SRForecastDate", item.getSRForecastDate());
                contentValues.put("ASMValue", item.getASMValue());
                contentValues.put("ASMForecastDate", item.getASMForecastDate());
                contentValues.put("UserCode", item.getUserCode());
                contentValues.put("KPICode", item.getKPICode());
                contentValues.put("IsSync","T");
                database.insert("QuantityForecastDetail", null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insert InsertListSRQuantityForecastDetail", ex.getMessage());
            database.endTransaction();
        } finally {
            if (database.inTransaction()) database.endTransaction();
            setProgress("InsertListSRQuantityForecastDetail");
            GetListKPIForecast();
        }

    }

    private void GetListKPIForecast() {
        // The current day from Utils.getCurrentDay() is part of the URL, so the KPI data matches
        // the day the sync runs.
        String url = String.format(EndPoints.API_GET_KPI_FORECAST,user.getUserCode(), Utils.getCurrentDay(),user.getCpnyCode());
        GsonRequest<KPIForecastResponse> request = new GsonRequest<KPIForecastResponse>(

                Request.Method.GET,
                url,
                null,
                KPIForecastResponse.class,
                response -> {
                    insertLoc("S", "GetListKPIForecast thành công", "T");
                    if (response.getList() == null) {
                        setError("GetListKPIForecast", "ErrorGetData");
                    } else if (!response.getList().isEmpty()) {
                        // KPI_Forecast is the table that InsertListKPIForecast fills.
                        deleteTableWithName("KPI_Forecast", null);
                        InsertListKPIForecast(response.getList());
                    } else {
                        setProgress("GetListKPIForecast");
                        GetListCustomerProgram();
                    }
                }, error -> {
            setError("GetListKPIForecast", error.getMessage());
        },getFragmentManager(),user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * This writes the KPI forecast rows, then starts the customer-program download from finally.
     */
    private void InsertListKPIForecast(List<KPIForecast> mList) {
        try {
            database.beginTransactionNonExclusive();


            for (int i = 0; i < mList.size(); i++) {
                KPIForecast item = mList.get(i);

                ContentValues contentValues = new ContentValues();
                contentValues.put("KPICode", item.getKpiCode());
                contentValues.put("ProductCode", item.getProductCode());
                contentValues.put("Descr", item.getDescr());
                contentValues.put("Target", item.getTarget());
                contentValues.put("TargetAmount", item.getTargetAmount());
                contentValues.put("M1", item.getM1());
                contentValues.put("MTD", item.getMtd());
                contentValues.put("M1Amount", item.getM1Amount());
                contentValues.put("MTDAmount", item.getMtdAmount());
                contentValues.put("Forecast", item.getForecast());
                contentValues.put("MTarget", item.getmTarget());
                contentValues.put("MonthCode", item.getMonthCode());
                database.insert("KPI_Forecast", null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insert InsertListKPIForecast", ex.getMessage());
            database.endTransaction();
        } finally {
            if (database.inTransaction()) database.endTransaction();
            setProgress("InsertListKPIForecast");
            GetListCustomerProgram();
        }

    }

    /**
     * This is the download for CustomerProgram, filtered by user code and company code.
     */
    private void GetListCustomerProgram() {
        String url = String.format(EndPoints.API_GET_CUSTOMER_PROGRAMS,user.getUserCode(), user.getCpnyCode());
        GsonRequest<CustomerProgramResponse> request = new GsonRequest<CustomerProgramResponse>(

                Request.Method.GET,
                url,
                null,
                CustomerProgramResponse.class,
                response -> {
                    insertLoc("S", "GetListCustomerProgram thành công", "T");
                    if (response.getList() == null) {
                        setError("GetListCustomerProgram", "ErrorGetData");
                    } else if (!response.getList().isEmpty()) {
                        deleteTableWithName("CustomerProgram", null);
                        InsertListCustomerProgram(response.getList());
                    } else {
                        setProgress("GetListCustomerProgram");
                        GetTableTypeOfSupport();
                    }
                }, error -> {
            setError("GetListCustomerProgram", error.getMessage());
        },getFragmentManager(),user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * This writes the customer-program rows, then starts the type-of-support download from
     * finally.
     */
    private void InsertListCustomerProgram(List<CustomerProgram> mList) {
        try {
            database.beginTransactionNonExclusive();


            for (int i = 0; i < mList.size(); i++) {
                CustomerProgram item = mList.get(i);

                ContentValues contentValues = new ContentValues();
                contentValues.put("CustCode", item.getCustCode());
                contentValues.put("ProgramCode", item.getProgramCode());
                contentValues.put("ProgramName", item.getProgramName());
                database.insert("CustomerProgram", null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insert InsertListCustomerProgram", ex.getMessage());
            database.endTransaction();
        } finally {
            if (database.inTransaction()) database.endTransaction();
            setProgress("InsertListCustomerProgram");
            GetTableTypeOfSupport();
        }

    }

    /**
     * This is the last download step. An empty list goes straight to insertCheckSync.
     */
    private void GetTableTypeOfSupport() {
        String url = String.format(EndPoints.API_GET_TYPE_OF_SUPPORT,user.getUserCode(), user.getCpnyCode());
        GsonRequest<TypeOfSupportResponse> request = new GsonRequest<TypeOfSupportResponse>(

                Request.Method.GET,
                url,
                null,
                TypeOfSupportResponse.class,
                response -> {
                    insertLoc("S", "GetTableTypeOfSupport thành công", "T");
                    if (response.getList() == null) {
                        setError("GetTableTypeOfSupport", "ErrorGetData");
                    } else if (!response.getList().isEmpty()) {
                        // SQLite table names are case-insensitive, so "SI_TypeOfSUpport" names the
                        // same table that InsertListTypeOfSupport fills.
                        deleteTableWithName("SI_TypeOfSUpport", null);
                        InsertListTypeOfSupport(response.getList());
                    } else {
                        setProgress("GetTableTypeOfSupport");
                        insertCheckSync();
                    }
                }, error -> {
            setError("GetTableTypeOfSupport", error.getMessage());
        },getFragmentManager(),user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * This writes the type-of-support rows, then records the sync in CheckSync from finally.
     */
    private void InsertListTypeOfSupport(List<TypeOfSupport> mList) {
        try {
            database.beginTransactionNonExclusive();


            for (int i = 0; i < mList.size(); i++) {
                TypeOfSupport item = mList.get(i);

                ContentValues contentValues = new ContentValues();
                contentValues.put("Code", item.getCode());
                contentValues.put("Descr", item.getDescr());
                contentValues.put("Email", item.getEmail());
                database.insert("SI_TypeOfSupport", null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insert InsertListTypeOfSupport", ex.getMessage());
            database.endTransaction();
        } finally {
            if (database.inTransaction()) database.endTransaction();
            setProgress("InsertListTypeOfSupport");
            insertCheckSync();
        }

    }

    /**
     * This is the last step of the chain. It runs once every download has answered with a non-null
     * list, even if one of the inserts failed. Each sync adds a new CheckSync row with
     * Utils.getDay() and Status "true" rather than updating an earlier one.
     */
    private void insertCheckSync(){
        try{
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("Date", Utils.getDay());
            values.put("Status","true");
            database.insert("CheckSync", null, values);
            database.setTransactionSuccessful();
        }catch (Exception ex){
            setError("insertCheckSync",ex.getMessage());
            database.endTransaction();
        }finally {
            if (database.inTransaction()) database.endTransaction();
        }
    }

    /**
     * A null whereClause removes every row of the table. Errors here appear only as a toast and do
     * not go through setError, the way the download steps report theirs.
     */
    private void deleteOM_DisplaySalesman() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("OM_DisplaySalesman", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteAR_CustomerHistory() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("AR_CustomerHistory", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteOM_DiscSeq_Opt() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("OM_DiscSeq_Opt", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteFrequency() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("Frequency", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteOrderSaleman() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("OrderSalesman", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteCustomerInfo() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("CustomerInfo", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteItemSite() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("ItemSite", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteRevenueSaleman() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("RevenueSalesman", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * This clears all rows of CustNoOrder. A failure is shown as a toast and the transaction ends
     * without a commit.
     */
    private void deleteCustNoOrder() {
        try {

            database.beginTransactionNonExclusive();
            database.delete("CustNoOrder", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * This reads the orders selected by the GetOrderToUpload query into listOrder, then passes
     * them to uploadOrder.
     */
    private void getOrder() {
        try {
            // The list is cleared first so that a second call does not upload the same orders
            // twice.
            listOrder.clear();
            database.beginTransactionNonExclusive();
            // The query text comes from a string resource. Its result must contain every column
            // read below, because getColumnIndexOrThrow throws on a missing name.
            Cursor cursor = database.rawQuery(getString(R.string.GetOrderToUpload), null);
            // Rows are visited by index from 0 to getCount() - 1, so the orders keep the order the
            // query returns them in.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                CartItem item = new CartItem();
                item.setCpnyCode(cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                item.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                item.setBackOrderCode(cursor.getString(cursor.getColumnIndexOrThrow("BackOrderCode")));
                item.setNote(cursor.getString(cursor.getColumnIndexOrThrow("Note")));
                item.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("Status")));
                item.setReasonCode(cursor.getString(cursor.getColumnIndexOrThrow("ReasonCode")));
                item.setContractCode(cursor.getString(cursor.getColumnIndexOrThrow("ContractCode")));
                item.setGroupDisc(cursor.getString(cursor.getColumnIndexOrThrow("GroupDisc")));
                item.setCycleNbr(cursor.getString(cursor.getColumnIndexOrThrow("CycleNbr")));
                item.setCashier(cursor.getString(cursor.getColumnIndexOrThrow("Cashier")));
                item.setLineDisc(cursor.getString(cursor.getColumnIndexOrThrow("LineDisc")));
                item.setSalesman(cursor.getString(cursor.getColumnIndexOrThrow("Salesman")));
                item.setReturnDate(cursor.getString(cursor.getColumnIndexOrThrow("ReturnDate")));
                item.setBillDate(cursor.getString(cursor.getColumnIndexOrThrow("BillDate")));
                item.setShipDate(cursor.getString(cursor.getColumnIndexOrThrow("ShipDate")));
                item.setOrderDate(cursor.getString(cursor.getColumnIndexOrThrow("OrderDate")));
                item.setDocDiscSeq(cursor.getString(cursor.getColumnIndexOrThrow("DocDiscSeq")));
                item.setDocDiscID(cursor.getString(cursor.getColumnIndexOrThrow("DocDiscID")));
                item.setDocDisc(cursor.getString(cursor.getColumnIndexOrThrow("DocDisc")));
                item.setDocdiscManual(cursor.getString(cursor.getColumnIndexOrThrow("DocDiscManual")));
                item.setDocdiscPercentManual(cursor.getString(cursor.getColumnIndexOrThrow("DocDiscPercentManual")));
                item.setDocDiscPercent(cursor.getString(cursor.getColumnIndexOrThrow("DocDiscPercent")));
                item.setShippingFee(cursor.getString(cursor.getColumnIndexOrThrow("ShippingFee")));
                item.setOrigAmt(cursor.getString(cursor.getColumnIndexOrThrow("OrigAmt")));
                item.setTxbAmt(cursor.getString(cursor.getColumnIndexOrThrow("TxbAmt")));
                item.setTaxAmt(cursor.getString(cursor.getColumnIndexOrThrow("TaxAmt")));
                item.setAmount(cursor.getString(cursor.getColumnIndexOrThrow("Amount")));
                item.setTotalQty(cursor.getString(cursor.getColumnIndexOrThrow("TotalQty")));
                item.setTotalQtyBottle(cursor.getString(cursor.getColumnIndexOrThrow("TotalQtyBottle")));
                item.setCustCode(cursor.getString(cursor.getColumnIndexOrThrow("CustCode")));
                item.setType(cursor.getString(cursor.getColumnIndexOrThrow("Type")));
                item.setTranType(cursor.getString(cursor.getColumnIndexOrThrow("TranType")));
                item.setSiteCode(cursor.getString(cursor.getColumnIndexOrThrow("SiteCode")));
                item.setTotalDisc(cursor.getString(cursor.getColumnIndexOrThrow("TotalDisc")));
                listOrder.add(item);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception er) {
            // A read failure is only shown to the user as a toast. listOrder keeps the rows added
            // before the failure.
            Toast.makeText(getActivity(), er.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }

        // This call sits after the finally block, so uploadOrder runs even when reading failed,
        // with whatever rows were added, possibly none.
        uploadOrder(listOrder);

    }

    /**
     * Dialog that drives sync as a chain of steps. Each step starts the next one itself, from its
     * success callback or its finally block, so the order of calls inside each method is the sync
     * order. A failed network step calls setError and starts nothing further.
     */
    /**
     * Sends all local orders in one POST, then goes on to getOrderDetail.
     */
    private void uploadOrder(List<CartItem> list) {
        // With nothing to send, no request is made, but progress still advances and the chain goes
        // on to getOrderDetail.
        if (list.size() <= 0) {
            setProgress("uploadOrder");
            getOrderDetail();
            return;
        }
        // With no user, the method returns without a request or a next step, so the chain stops
        // here.
        if (user == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray;
            // Sent with the app version so the server can tell which client built the payload.
            jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            jsonObject.put("UserCode", user.getUserCode());
            jsonArray = new JSONArray();
            JSONObject jsonObjectOrder = new JSONObject();
            for (CartItem item : list) {
                jsonObjectOrder = new JSONObject();
                jsonObjectOrder.put("Code", item.getCode());
                jsonObjectOrder.put("CpnyCode", item.getCpnyCode());
                jsonObjectOrder.put("CodeRef", "");
                jsonObjectOrder.put("BackOrderCode", "");
                jsonObjectOrder.put("INBatNbr", "");
                jsonObjectOrder.put("CountPrint", "");
                jsonObjectOrder.put("TranType", item.getTranType());
                jsonObjectOrder.put("Type", item.getType());
                jsonObjectOrder.put("CustCode", item.getCustCode());
                jsonObjectOrder.put("TotalQty", item.getTotalQty());
                jsonObjectOrder.put("TotalQtyBottle", item.getTotalQtyBottle());
                // TotalValue is always sent as 0, whatever the item holds.
                jsonObjectOrder.put("TotalValue", 0);
                jsonObjectOrder.put("TotalDisc", item.getTotalDisc());
                jsonObjectOrder.put("Amount", item.getAmount());
                jsonObjectOrder.put("TaxAmt", item.getTaxAmt());
                jsonObjectOrder.put("TxbAmt", item.getTxbAmt());
                jsonObjectOrder.put("OrigAmt", item.getOrigAmt());
                jsonObjectOrder.put("Amount", item.getAmount());
                // ShippingFee is always sent as 0 here, although insertOrder stores the item's own
                // fee.
                jsonObjectOrder.put("ShippingFee", 0);
                jsonObjectOrder.put("DocDiscPercent", item.getDocDiscPercent());
                jsonObjectOrder.put("DocDiscPercentManual", item.getDocdiscPercentManual());
                jsonObjectOrder.put("DocDiscManual", item.getDocdiscManual());
                jsonObjectOrder.put("DocDisc", item.getDocDisc());
                jsonObjectOrder.put("GroupDisc",item.getGroupDisc());
                jsonObjectOrder.put("LineDisc", item.getLineDisc());
                jsonObjectOrder.put("OrderDate", item.getOrderDate());
                jsonObjectOrder.put("ShipDate", item.getShipDate());
                // BillDate and ReturnDate come from Utils.getDay() at upload time, not from the
                // item.
                jsonObjectOrder.put("BillDate", Utils.getDay());
                jsonObjectOrder.put("ReturnDate", Utils.getDay());
                jsonObjectOrder.put("Salesman", item.getSalesman());
                jsonObjectOrder.put("Shipman", "");
                jsonObjectOrder.put("Cashier", item.getCashier());
                jsonObjectOrder.put("Status", item.getStatus());
                jsonObjectOrder.put("UserAddressID", "");
                jsonObjectOrder.put("Note", item.getNote());
                // JSONObject.put with a null value removes the key, so null is mapped to "" to
                // keep SiteCode in the payload. Other getters that return null drop their key
                // instead.
                if (item.getSiteCode() == null) {
                    jsonObjectOrder.put("SiteCode", "");
                } else {
                    jsonObjectOrder.put("SiteCode", item.getSiteCode());
                }
                jsonObjectOrder.put("PaymentMethodCode", "");
                jsonObjectOrder.put("ShippingCpnyCode", "");
                jsonObjectOrder.put("CycleNbr", item.getCycleNbr());
                jsonObjectOrder.put("ContractCode", item.getContractCode());
                jsonObjectOrder.put("ReasonCode", item.getReasonCode());
                jsonArray.put(jsonObjectOrder);
            }
            jsonObject.put("listOrder", jsonArray);
            Log.d("kquaaa", jsonObject.toString());
        } catch (JSONException e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String url = String.format(EndPoints.UPLOAD_ORDER);
        // Built after the payload, so user.getAccessToken() is read only once user is known to be
        // non-null.
        JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only the text "false" (any case) counts as failure. Anything else counts as
                    // success. A missing "Success" or "MessageCode" key throws, and the exception
                    // is only printed, so the chain stops silently.
                    if (response.getString("Success").equalsIgnoreCase("false")) {
                        String messager = response.getString("MessageCode");
                        setError("uploadOrder", messager);
                    } else {
                        // The order here is log entry, progress, mark local orders synced, then
                        // the next step. IsSync changes only after the server accepts the upload.
                        insertLoc("SULO", "Upload Order thành công", "true");
                        setProgress("uploadOrder");
                        // Brackets are needed because Order is an SQL keyword.
                        updateIsSyncTable("[Order]", "true");
                        getOrderDetail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setError("uploadOrder", error.getMessage());
            }
        }, getFragmentManager(), user.getAccessToken());
        jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off so each sync always reaches the server.
        jsonRequest.setShouldCache(false);
        // The tag lets queued requests be cancelled as a group.
        MyApplication.getInstance().addToRequestQueue(jsonRequest, "product_requests");
    }

    /**
     * Sends all local order lines in one POST, then goes on to getDataLocationTracking.
     */
    private void uploadOrderDetail(List<CartItemDetail> list) {
        // An empty list skips the request and moves straight to getDataLocationTracking.
        if (list.size() <= 0) {
            setProgress("uploadOrderDetail");
            getDataLocationTracking();
            return;
        }
        // With no user, the chain stops here, as in uploadOrder.
        if (user == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            jsonObject.put("UserCode", user.getUserCode());
            JSONObject jsonObjectOrderDetail = new JSONObject();
            JSONArray jsonArrayCustomer = new JSONArray();
            JSONArray jsonArray = new JSONArray();
            for (CartItemDetail item : list) {
                JSONObject jobject = new JSONObject();
                jobject.put("Code", item.getCode());
                jobject.put("OrderCode", item.getOrderCode());
                jobject.put("CpnyCode", item.getCpnyCode());
                jobject.put("ProductCode", item.getProductCode());
                jobject.put("ProductType", item.getProductType());
                jobject.put("ParentProductCode", item.getParentProductCode());
                jobject.put("Qty", item.getQty());
                jobject.put("QtyCS", item.getQtyBox());
                jobject.put("QtyEA", item.getQtyOdd());
                jobject.put("Unit", item.getUnit());
                jobject.put("UnitRate", item.getUnitRate());
                jobject.put("UnitMullDiv", item.getUnitMuldiv());
                jobject.put("Price", item.getPrice());
                jobject.put("PriceManual", item.getPriceManual());
                jobject.put("TaxAmt", item.getTaxAmt());
                jobject.put("TxbAmt", item.getTxbAmt());
                jobject.put("OrigAmt", item.getOrigAmt());
                jobject.put("Amount", item.getAmount());
                jobject.put("FreeItem", item.getFreeItem());
                jobject.put("TaxID", item.getTaxID());
                // Same null handling as in uploadOrder: a null SiteCode would drop the key.
                if (item.getSiteCode() == null) {
                    jobject.put("SiteCode", "");
                } else {
                    jobject.put("SiteCode", item.getSiteCode());
                }
                jobject.put("WhseLoc", item.getWhseLoc());
                jobject.put("DiscID", item.getDiscID());
                jobject.put("DiscSeq", item.getDiscSeq());
                jobject.put("LineDisc", item.getLineDisc());
                jobject.put("LineDiscPercent", item.getLineDiscPercent());
                jobject.put("LineDiscManual", item.getLineDiscManual());
                jobject.put("LineDiscManualAuto", item.getLineDisc());
                jobject.put("LineDiscPercentManual", item.getLineDiscPercentManual());
                jobject.put("GroupDiscID", item.getGroupDiscID());
                jobject.put("GroupDisc", item.getGroupDisc());
                jobject.put("GroupDiscSeq", item.getGroupDiscSeq());
                jobject.put("GroupDiscManual", item.getGroupDiscManual());
                jobject.put("GroupDiscPercent", item.getGroupDiscPercent());
                jobject.put("GroupDiscPercentManual", item.getGroupDiscPercent());
                jobject.put("Note", item.getNote());
                jobject.put("DocDisc", item.getDocDisc());
                jobject.put("DocDiscManual", item.getDocDisc());
                jobject.put("DocDiscPercent", item.getDocDiscPercent());
                jobject.put("DocDiscID", item.getDocDiscID());
                jobject.put("DocDiscSeq", item.getDocDiscSeqID());
                jobject.put("BottleCode", item.getBottleCode());
                jobject.put("PalletCode", item.getPalletCode());
                jobject.put("Status", item.getStatus());
                jsonArrayCustomer.put(jobject);
            }
            jsonObject.put("listOrderDetail", jsonArrayCustomer);
            Log.d("kquaaa", jsonObject.toString());
        } catch (JSONException e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String url = String.format(EndPoints.UPLOAD_ORDER_DETAIL);
        JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, url, jsonObject, response -> {
            try {
                if (response.getString("Success").equalsIgnoreCase("false")) {
                    String message = response.getString("MessageCode");
                    setError("uploadOrderDetail", message);
                } else {
                    // Unlike uploadOrder, the IsSync update runs before setProgress.
                    insertLoc("SULOD", "Upload OrderDetail thành công", "true");
                    updateIsSyncTable("OrderDetail", "true");
                    setProgress("uploadOrderDetail");
                    getDataLocationTracking();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            setError("uploadOrderDetail", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonRequest, "product_requests");
    }

    /**
     * Downloads orders for the user's code and company. A non-empty result goes to deleteOrder. An
     * empty one skips the order-detail download and goes straight to loadOM_NoOrder.
     */
    private void loadOrder() {

        String url = String.format(EndPoints.LOAD_ORDER, user.getUserCode(), user.getCpnyCode());
        // An empty list and a null list are treated the same.
        GsonRequest<Cart> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, Cart.class, response -> {
            if (response.getCartItems() != null && !response.getCartItems().isEmpty()) {
                insertLoc("SLCL", "Load Order thanh cong", "true");
                deleteOrder(response.getCartItems());
            } else {
                setProgress("loadOrder");
                loadOM_NoOrder();
            }
        }, error -> {
            setError("loadOrder", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        // Uses a different queue tag from the uploads, so cancelling one group leaves the other
        // running.
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");

    }

    /**
     * Downloads order lines. A non-empty result goes to deletOrderDetail, and an empty one to
     * loadOM_NoOrder.
     */
    private void loadOrderDetail() {

        String url = String.format(EndPoints.LOAD_ORDER_DETAIL, user.getUserCode(), user.getCpnyCode());
        GsonRequest<CartDetailResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, CartDetailResponse.class, response -> {
            if (response.getCartItems() != null && response.getCartItems().size() > 0) {
                // Logs under the same code "SLCL" as loadOrder, so the two entries share a code.
                insertLoc("SLCL", "Load OrderDetail thanh cong", "true");
                deletOrderDetail(response.getCartItems());
            } else {
                setProgress("loadOrderDetail");
                loadOM_NoOrder();
            }
        }, error -> {
            setError("loadOrderDetail", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    /**
     * Writes downloaded orders to [Order] in one transaction, then always moves on to
     * loadOrderDetail.
     */
    private void insertOrder(List<CartItem> list) {
        ContentValues contentValues;
        // Clears the shared detail list held by GlobaDataHolder before the new orders are written.
        if (GlobaDataHolder.getGlobaDataHolder().getListDetail().size() > 0)
            GlobaDataHolder.getGlobaDataHolder().getListDetail().clear();
        try {
            // Non-exclusive, so readers are not blocked while rows are inserted.
            database.beginTransactionNonExclusive();
            for (CartItem item : list) {
                contentValues = new ContentValues();
                contentValues.put("Code", item.getCode());
                contentValues.put("CpnyCode", item.getCpnyCode());
                contentValues.put("BackOrderCode", item.getBackOrderCode());
                contentValues.put("TranType", item.getTranType());
                contentValues.put("Type", item.getType());
                contentValues.put("CustCode", item.getCustCode());
                contentValues.put("TotalQty", item.getTotalQty());
                contentValues.put("TotalQtyBottle", item.getTotalQtyBottle());
                contentValues.put("TxbAmt", item.getTxbAmt());
                contentValues.put("TaxAmt", item.getTaxAmt());
                contentValues.put("OrigAmt", item.getOrigAmt());
                contentValues.put("Amount", item.getAmount());
                contentValues.put("DocDiscManual", item.getDocdiscManual());
                contentValues.put("ShippingFee", item.getShippingFee());
                contentValues.put("DocDiscPercentManual", item.getDocdiscPercentManual());
                contentValues.put("DocDiscPercent", item.getDocDiscPercent());
                contentValues.put("DocDisc", item.getDocDisc());
                contentValues.put("DocDiscID", item.getDocDiscID());
                contentValues.put("DocDiscSeq", item.getDocDiscSeq());
                contentValues.put("GroupDisc", item.getGroupDisc());
                contentValues.put("LineDisc", item.getLineDisc());
                contentValues.put("OrderDate", item.getOrderDate());
                contentValues.put("ShipDate", item.getShipDate());
                contentValues.put("BillDate", item.getBillDate());
                contentValues.put("Salesman", item.getSalesman());
                contentValues.put("ShipmanCode", item.getShipman());
                contentValues.put("Cashier", item.getCashier());
                contentValues.put("Status", item.getStatus());
                contentValues.put("Note", item.getNote());
                contentValues.put("CycleNbr", item.getCycleNbr());
                contentValues.put("ContractCode", item.getContractCode());
                contentValues.put("ReasonCode", item.getReasonCode());
                // Downloaded rows are marked synced so a later upload does not send them back.
                contentValues.put("IsSync", "true");
                contentValues.put("SiteCode", item.getSiteCode());
                // SQLiteDatabase.insert returns -1 instead of throwing on a failed row, so that
                // row is skipped and the rest are still committed.
                database.insert("[Order]", null, contentValues);
            }
            // Without this call, endTransaction rolls back every row in the batch. That happens
            // when the loop throws.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertOrder", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOrder");
            loadOrderDetail();
        }
    }

    /**
     * Writes downloaded order lines to OrderDetail, then always moves on to loadOM_NoOrder.
     */
    private void insertOrderDetail(List<CartItemDetail> list) {

        try {
            database.beginTransactionNonExclusive();
            for (CartItemDetail item : list) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("Code", item.getCode());
                contentValues.put("CpnyCode", item.getCpnyCode());
                contentValues.put("OrderCode", item.getOrderCode());
                contentValues.put("ProductCode", item.getProductCode());
                contentValues.put("ProductType", item.getProductType());
                contentValues.put("ParentProductCode", item.getParentProductCode());
                contentValues.put("Qty", item.getQty());
                contentValues.put("QtyCS", item.getQtyBox());
                contentValues.put("QtyEA", item.getQtyOdd());
                contentValues.put("Unit", item.getUnit());
                contentValues.put("UnitRate", item.getUnitRate());
                contentValues.put("UnitMullDiv", item.getUnitMuldiv());
                contentValues.put("Price", item.getPrice());
                contentValues.put("PriceManual", item.getPriceManual());
                contentValues.put("TaxAmt", Double.valueOf(item.getTaxAmt()));
                contentValues.put("TxbAmt", Double.valueOf(item.getTxbAmt()));
                contentValues.put("OrigAmt", Double.valueOf(item.getOrigAmt()));
                contentValues.put("Amount", Double.valueOf(item.getAmount()));
                // Maps the server's "false"/"true" to "0"/"1" and also changes the item itself.
                // Other values are stored as they come. A null FreeItem throws here, which rolls
                // back the whole batch.
                if (item.getFreeItem().equalsIgnoreCase("false")) {
                    item.setFreeItem("0");
                } else if (item.getFreeItem().equalsIgnoreCase("true")) {
                    item.setFreeItem("1");
                }
                contentValues.put("FreeItem", item.getFreeItem());
                // Every downloaded line is stored as not a promotion.
                contentValues.put("isPromotion", "false");
                contentValues.put("TaxID", item.getTaxID());
                contentValues.put("SiteCode", item.getSiteCode());
                contentValues.put("WhseLoc", item.getWhseLoc());
                contentValues.put("GroupDisc", item.getGroupDisc());
                contentValues.put("GroupDiscPercent", item.getGroupDiscPercent());
                contentValues.put("GroupDiscID", item.getGroupDiscID());
                contentValues.put("GroupDiscSeq", item.getGroupDiscSeq());
                contentValues.put("GroupDiscManual", item.getGroupDiscManual());
                contentValues.put("LineDisc", item.getLineDisc());
                contentValues.put("LineDiscManual", item.getLineDiscManual());
                contentValues.put("LineDiscPercent", item.getLineDiscPercent());
                contentValues.put("LineDiscPercentManual", item.getLineDiscPercentManual());
                contentValues.put("DiscID", item.getDiscID());
                contentValues.put("DiscSeq", item.getDiscSeq());
                contentValues.put("Status", item.getStatus());
                contentValues.put("Note", item.getNote());
                contentValues.put("IsSync", "true");
                contentValues.put("BottleCode", item.getBottleCode());
                contentValues.put("PalletCode", item.getPalletCode());
                database.insert("OrderDetail", null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertOrderDetail", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOrderDetail");
            loadOM_NoOrder();
        }
    }

    /**
     * Reads pending no-order visits using the query in the GetOM_NoOrder string resource. If any
     * are found it uploads them, otherwise it goes on to getCustomerNote.
     */
    private void getOMNoOrder() {
        // Cleared first, so running this again does not send the same rows twice.
        listOmNoOrders.clear();
        try {
            // The transaction only wraps the read. Nothing is written here.
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.GetOM_NoOrder), null);
            // Each column is looked up by name and throws if the query does not return it. That
            // ends the read with setError.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                OM_NoOrder item = new OM_NoOrder();
                item.setNote(cursor.getString(cursor.getColumnIndexOrThrow("Note")));
                item.setCpnyCode(cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                item.setSalesmanCode(cursor.getString(cursor.getColumnIndexOrThrow("SalesmanCode")));
                item.setCustomerCode(cursor.getString(cursor.getColumnIndexOrThrow("CustomerCode")));
                item.setVisitDate(cursor.getString(cursor.getColumnIndexOrThrow("VisitDate")));
                item.setReasonCode(cursor.getString(cursor.getColumnIndexOrThrow("ReasonCode")));
                item.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("Status")));
                listOmNoOrders.add(item);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            setError("getOMNoOrder", e.getMessage());
        } finally {
            database.endTransaction();
            if (listOmNoOrders.size() > 0) {
                uploadOMNoOrder1(listOmNoOrders);
            } else {
                setProgress("getOMNoOrder");
                getCustomerNote();
            }
        }
    }

    /**
     * The parameter hides the field of the same name. Only the passed list is sent.
     */
    private void uploadOMNoOrder1(List<OM_NoOrder> listOmNoOrders) {
        // With no user, the chain stops here.
        if (user == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            jsonObject.put("UserCode", user.getUserCode());
            JSONObject jsonObjectOrderDetail = new JSONObject();
            JSONArray jsonArrayCustomer = new JSONArray();
            for (OM_NoOrder item : listOmNoOrders) {
                JSONObject jobject = new JSONObject();
                jobject.put("CpnyCode", item.getCpnyCode());
                jobject.put("SalesmanCode", item.getSalesmanCode());
                jobject.put("CustomerCode", item.getCustomerCode());
                jobject.put("VisitDate", item.getVisitDate());
                jobject.put("Note", item.getNote());
                jobject.put("ReasonCode", item.getReasonCode());
                jobject.put("Status", item.getStatus());
                jsonArrayCustomer.put(jobject);
            }
            jsonObject.put("listOM_NoOrder", jsonArrayCustomer);
            Log.d("kquaaa", jsonObject.toString());
        } catch (JSONException e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String url = String.format(EndPoints.UPLOAD_OM_NOORDER);
        JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, url, jsonObject, response -> {
            try {
                if (response.getString("Success").equalsIgnoreCase("false")) {
                    String message = response.getString("MessageCode");
                    setError("uploadOMNoOrder1", message);
                } else {
                    insertLoc("SULOMN", "Upload OM_NoOrder thành công", "true");
                    // Marks local OMNoOrder rows synced only after the server reports success.
                    updateIsSyncTable("OMNoOrder", "true");
                    setProgress("uploadOMNoOrder1");
                    getCustomerNote();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            setError("uploadOMNoOrder1", error.getMessage());
        }, getFragmentManager(), user.getAccessToken());
        jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonRequest, "product_requests");
    }

    /**
     * Dialog that runs the sync as a chain of callbacks. Each step starts the next one only when it
     * finishes, so the order of calls here is the sync order. Uploads run CustomerNote, then
     * CustomerNoteProduct, then QuantityForecastDetail. Downloads run Configuration, then
     * OM_POSM_Regist, Discount, DiscSeq, OM_PlanningItem and OM_PlanningKPI.
     */
    /**
     * Collects CustomerNote rows still flagged IsSync = 'F'. Uploads them if any were found;
     * otherwise it moves straight on to CustomerNoteProduct.
     */
    private void getCustomerNote() {
        List<CustomerNote> list = new ArrayList<>();
        try {
            // setTransactionSuccessful is reached only if every row maps without throwing.
            database.beginTransactionNonExclusive();
            String sql = "SELECT * FROM CustomerNote WHERE IsSync = 'F'";
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                CustomerNote customerNote = new CustomerNote();
                customerNote.setCustCode(cursor.getString(cursor.getColumnIndexOrThrow("CustCode")));
                customerNote.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("Answer")));
                customerNote.setNote1(cursor.getString(cursor.getColumnIndexOrThrow("Note1")));
                customerNote.setNote2(cursor.getString(cursor.getColumnIndexOrThrow("Note2")));
                customerNote.setNote3(cursor.getString(cursor.getColumnIndexOrThrow("Note3")));
                list.add(customerNote);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            setError("getCustomerNote", ex.getMessage());
        } finally {
            // The finally block runs after setError too, so the chain still advances with the rows
            // read before the failure. An empty list skips the upload entirely.
            database.endTransaction();
            if (list.size() > 0) uploadCustomerNote(list);
            else {
                setProgress("getCustomerNote");
                getCustomerNoteProduct();
            }
        }
    }

    private void uploadCustomerNote(List<CustomerNote> list) {
        // With no user the method returns without calling setError or the next step, so the chain
        // stops here.
        if (user == null) return;

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            jsonBody.put("UserCode", user.getUserCode());
            jsonBody.put("CpnyCode", user.getCpnyCode());
            JSONArray jsonArray = new JSONArray();
            for (CustomerNote item : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CustCode", item.getCustCode());
                jsonObject.put("Note1", item.getNote1());
                jsonObject.put("Note2", item.getNote2());
                jsonObject.put("Note3", item.getNote3());
                jsonObject.put("Answer", item.getAnswer());
                jsonArray.put(jsonObject);
            }
            jsonBody.put("ListCustomerNoteInfo", jsonArray);
        } catch (JSONException ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
            return;
        }

        // With no arguments, String.format returns the pattern unchanged. A stray '%' in the
        // endpoint would throw instead.
        String url = String.format(EndPoints.API_POST_CUSTOMER_NOTE);
        JsonRequest request =
                new JsonRequest(
                        Request.Method.POST,
                        url,
                        jsonBody,
                        response -> {
                            try {
                                // Only a literal "false", in any case, counts as failure; any
                                // other value is treated as success. A missing Success or
                                // MessageCode key throws JSONException. That exception is only
                                // logged, so neither setError nor the next step runs.
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("uploadCustomerNote", response.getString("MessageCode"));
                                } else {
                                    insertLoc("SULOMN", "Upload CustomerNode thành công", "true");
                                    // Rows are flagged only after the server accepts them. After a
                                    // failure the IsSync = 'F' filter picks up the same rows on
                                    // the next sync.
                                    updateIsSyncTable("CustomerNote", "T");
                                    setProgress("uploadCustomerNote");
                                    getCustomerNoteProduct();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        },
                        error -> setError("uploadCustomerNote", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off, so every sync posts to the server rather than being answered from the
        // Volley cache.
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    /**
     * Same pattern as getCustomerNote, for CustomerNoteProduct rows with IsSync = 'F'. Finds rows
     * to upload or moves straight on to QuantityForecastDetail.
     */
    private void getCustomerNoteProduct() {
        List<CustomerNoteProduct> list = new ArrayList<>();
        try {
            database.beginTransactionNonExclusive();
            String sql = "SELECT * FROM CustomerNoteProduct WHERE IsSync = 'F'";
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String custCode = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                String productCode =
                        cursor.getString(cursor.getColumnIndexOrThrow("ProductCode"));
                String status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));
                CustomerNoteProduct customerNoteProduct =
                        new CustomerNoteProduct(custCode, productCode, status);
                list.add(customerNoteProduct);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            setError("getCustomerNote", ex.getMessage());
        } finally {
            database.endTransaction();
            // Runs even after a read error, as in getCustomerNote.
            if (list.size() > 0) uploadCustomerNoteProduct(list);
            else {
                setProgress("getCustomerNoteProduct");
                getQuantityForecastDetail();
            }
        }
    }

    private void uploadCustomerNoteProduct(List<CustomerNoteProduct> list) {
        if (user == null) return;

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            jsonBody.put("UserCode", user.getUserCode());
            jsonBody.put("CpnyCode", user.getCpnyCode());
            JSONArray jsonArray = new JSONArray();
            for (CustomerNoteProduct item : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CustCode", item.getCustCode());
                jsonObject.put("ProductCode", item.getProductCode());
                jsonObject.put("Status", item.getStatus());
                jsonArray.put(jsonObject);
            }
            jsonBody.put("ListCustomerNoteProductInfo", jsonArray);
        } catch (JSONException ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
            return;
        }

        String url = String.format(EndPoints.API_POST_CUSTOMER_NOTE_PRODUCT);
        JsonRequest request =
                new JsonRequest(
                        Request.Method.POST,
                        url,
                        jsonBody,
                        response -> {
                            try {
                                // Same rule as the CustomerNote upload: only "false" is failure,
                                // and a missing key halts the chain silently.
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("uploadCustomerNoteProduct", response.getString("MessageCode"));
                                } else {
                                    insertLoc("SULOMN", "Upload CustomerCodeProduct thành công", "true");
                                    // Flagged only on success, so a failed post is resent next
                                    // sync.
                                    updateIsSyncTable("CustomerNoteProduct", "T");
                                    setProgress("uploadCustomerNoteProduct");
                                    getQuantityForecastDetail();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        },
                        error -> setError("uploadCustomerNote", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    /**
     * Reads unsynced forecast rows. Display tracking follows only in a normal sync, meaning
     * neither isGet() nor _isForecast is true.
     */
    private void getQuantityForecastDetail() {
        List<QuantityForecastDetail> list = new ArrayList<>();
        try {
            database.beginTransactionNonExclusive();
            // DISTINCT drops rows that match in every column, including IsSync. Two identical
            // unsynced rows are therefore sent once.
            String sql = "SELECT DISTINCT * FROM QuantityForecastDetail WHERE IsSync = 'F'";
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                QuantityForecastDetail quantityForecastDetail = new QuantityForecastDetail();
                quantityForecastDetail.setMonthCode(
                        cursor.getString(cursor.getColumnIndexOrThrow("MonthCode")));
                quantityForecastDetail.setProductCode(
                        cursor.getString(cursor.getColumnIndexOrThrow("ProductCode")));
                quantityForecastDetail.setSRValue(
                        cursor.getString(cursor.getColumnIndexOrThrow("SRValue")));
                quantityForecastDetail.setASMValue(
                        cursor.getString(cursor.getColumnIndexOrThrow("ASMValue")));
                quantityForecastDetail.setSRForecastDate(
                        cursor.getString(cursor.getColumnIndexOrThrow("SRForecastDate")));
                quantityForecastDetail.setASMForecastDate(
                        cursor.getString(cursor.getColumnIndexOrThrow("ASMForecastDate")));
                quantityForecastDetail.setUserCode(
                        cursor.getString(cursor.getColumnIndexOrThrow("UserCode")));
                quantityForecastDetail.setKPICode(
                        cursor.getString(cursor.getColumnIndexOrThrow("KPICode")));

                list.add(quantityForecastDetail);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            setError("getQuantityForecastDetail", ex.getMessage());
        } finally {
            database.endTransaction();
            if (list.size() > 0) uploadQuantityForecastDetail(list);
            else {
                setProgress("getQuantityForecastDetail");
                // In a first-sync mode, on logout or in forecast mode, the upload chain ends here.
                if (!isGet() && !_isForecast) getListCustomerDisplayTracking();
            }
        }
    }

    /**
     * Posts the forecast rows. This body has no top-level CpnyCode; each item gets the session
     * user's company instead.
     */
    private void uploadQuantityForecastDetail(List<QuantityForecastDetail> list) {

        if (user == null) return;

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            // Top-level UserCode is the session user. Each item below keeps the UserCode stored on
            // its row, and the two may differ.
            jsonBody.put("UserCode", user.getUserCode());
            JSONArray jsonArray = new JSONArray();
            for (QuantityForecastDetail item : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("MonthCode", item.getMonthCode());
                jsonObject.put("ProductCode", item.getProductCode());
                jsonObject.put("SRValue", item.getSRValue());
                jsonObject.put("ASMValue", item.getASMValue());
                jsonObject.put("SRForecastDate", item.getSRForecastDate());
                jsonObject.put("ASMForecastDate", item.getASMForecastDate());
                jsonObject.put("KPICode", item.getKPICode());
                jsonObject.put("UserCode", item.getUserCode());
                // Company comes from the session user, not from the stored row.
                jsonObject.put("CpnyCode", user.getCpnyCode());
                jsonArray.put(jsonObject);
            }
            jsonBody.put("ListQuantityForecast", jsonArray);
        } catch (JSONException ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_INTERNAL_ERROR, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String url = String.format(EndPoints.API_POST_SR_QUANTITY_FORECAST);
        JsonRequest request =
                new JsonRequest(
                        Request.Method.POST,
                        url,
                        jsonBody,
                        response -> {
                            try {
                                if (response.getString("Success").equalsIgnoreCase("false")) {
                                    setError("uploadQuantityForecastDetail", response.getString("MessageCode"));
                                } else {
                                    insertLoc("SULQFD", "Upload QuantityForecastDetail thành công", "true");
                                    // Marked synced only after the server confirms, so the rows
                                    // are uploaded again next time after a failure.
                                    updateIsSyncTable("QuantityForecastDetail", "T");
                                    setProgress("uploadQuantityForecastDetail");
                                    // Same stopping rule as getQuantityForecastDetail, so both
                                    // paths end the chain the same way.
                                    if (!isGet() && !_isForecast) getListCustomerDisplayTracking();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        },
                        error -> setError("uploadQuantityForecastDetail", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    // True for first-sync modes 1 to 4 or on logout.
    private boolean isGet() {
        return isFirstSync.equalsIgnoreCase("1")
                || isFirstSync.equalsIgnoreCase("2")
                || isFirstSync.equalsIgnoreCase("3")
                || isFirstSync.equalsIgnoreCase("4")
                || isLogout;
    }

    /**
     * Last step of the download chain. DiscBreak loads afterwards only when isPlanning is false.
     */
    private void loadTableOm_PLanningKPI() {
        String url =
                String.format(EndPoints.GET_TABLE_OM_PLANING_KPI, user.getUserCode(), user.getCpnyCode());

        GsonRequest<OM_PlanningKpiResponse> request =
                new GsonRequest<>(
                        Request.Method.GET,
                        url,
                        null,
                        OM_PlanningKpiResponse.class,
                        response -> {
                            // A null or empty list skips the insert and goes straight to the next
                            // step. Existing local rows stay untouched.
                            if (response.getList() != null && response.getList().size() > 0) {
                                insertLoc("SLDSR", "Load tableOm_PLanningKPI thanh cong", "true");
                                insertOm_PLanningKpi(response.getList());
                            } else {
                                setProgress("loadTableOm_PLanningKPI");
                                if (!isPlanning) loadTableDiscBreak();
                            }
                        },
                        error -> setError("loadTableOm_PLanningKPI", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Entry to the download chain. It replaces the local Configurations only when the server
     * returns at least one row.
     */
    private void loadConfiguration() {
        String url = String.format(EndPoints.GET_CONFIGURATION);

        GsonRequest<ConfigurationResponse> request =
                new GsonRequest<>(
                        Request.Method.GET,
                        url,
                        null,
                        ConfigurationResponse.class,
                        response -> {
                            if (response.getList() != null && !response.getList().isEmpty()) {
                                insertLoc("SLCF", "Load Configuration thanh cong", "true");
                                // The delete happens only for a non-empty response, so an empty
                                // reply keeps the old configuration rather than clearing it.
                                deleteConfiguration();
                                insertConfiguration(response.getList());
                            } else {
                                setProgress("loadConfiguration");
                                loadOM_POSM_RegistStore();
                            }
                        },
                        error -> setError("loadConfiguration", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Inserts all rows in one transaction. An exception before setTransactionSuccessful rolls back
     * every insert, but the finally block still moves on to OM_POSM_Regist.
     */
    private void insertConfiguration(List<Configuration> list) {
        try {
            database.beginTransactionNonExclusive();
            for (Configuration configuration : list) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("Code", configuration.getCode());
                contentValues.put("ID", Long.valueOf(configuration.getID()));
                contentValues.put("Module", configuration.getModule());
                contentValues.put("Descr", configuration.getDescr());
                contentValues.put("VarDateTime1", configuration.getVarDateTime1());
                contentValues.put("VarDateTime2", configuration.getVarDateTime2());
                contentValues.put("VarInt", Integer.valueOf(configuration.getVarInt()));
                contentValues.put("VarText", configuration.getVarText());
                contentValues.put("VarBoolean", configuration.getVarBoolean());
                database.insert("Configurations", null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertConfiguration", ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertConfiguration");
            loadOM_POSM_RegistStore();
        }
    }

    private void loadOM_POSM_RegistStore() {
        // The endpoint gets "" as its only format argument.
        String url = String.format(EndPoints.GET_OM_POSM_REGIST, "");
        GsonRequest<OM_POSM_RegistResponse> request =
                new GsonRequest<>(
                        Request.Method.GET,
                        url,
                        null,
                        OM_POSM_RegistResponse.class,
                        response -> {
                            if (response.getList() != null && response.getList().size() > 0) {
                                insertLoc("SLCF", "Load OM_POSM_Regist thanh cong", "true");
                                // Cleared only when new rows arrived, as with Configuration.
                                deleteOM_POSM_Regist();
                                insertOM_POSM_Regist(response.getList());
                            } else {
                                setProgress("loadOM_POSM_RegistStore");
                                loadTableDiscount();
                            }
                        },
                        error -> setError("loadOM_POSM_RegistStore", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * One transaction for all rows. A failure rolls them back, and loading still continues with
     * Discount.
     */
    private void insertOM_POSM_Regist(List<OM_POSM_Regist> list) {
        try {
            database.beginTransactionNonExclusive();
            for (OM_POSM_Regist item : list) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("CpnyCode", item.getCpnyCode());
                contentValues.put("ID", Long.valueOf(item.getID()));
                contentValues.put("CustomerCode", item.getCustomerCode());
                contentValues.put("ProductCode", item.getProductCode());
                contentValues.put("RegisterDate", item.getRegisterDate());
                contentValues.put("Status", item.getStatus());
                contentValues.put("Qty", item.getQty());
                database.insert("OM_POSM_Regist", null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertOM_POSM_Regist", ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOM_POSM_Regist");
            loadTableDiscount();
        }
    }

    private void loadTableDiscount() {
        String url = String.format(EndPoints.GET_TABLE_DISCOUNT);
        GsonRequest<DiscountsResponse> request =
                new GsonRequest<>(
                        Request.Method.GET,
                        url,
                        null,
                        DiscountsResponse.class,
                        response -> {
                            if (response.getList() != null && response.getList().size() > 0) {
                                insertLoc("SLDC", "Load Discounts thanh cong", "true");
                                // The old discounts are kept when the server returns none.
                                deleteDiscounts();
                                insertDiscounts(response.getList());
                            } else {
                                setProgress("loadTableDiscount");
                                loadTableDiscSeq();
                            }
                        },
                        error -> setError("loadTableDiscount", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Same all-or-nothing insert as insertConfiguration. DiscSeq loads next whether or not it
     * committed.
     */
    private void insertDiscounts(List<Discounts> list) {
        try {
            database.beginTransactionNonExclusive();
            for (Discounts item : list) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("ID", item.getID());
                contentValues.put("DiscID", item.getDiscID());
                contentValues.put("Descr", item.getDescr());
                contentValues.put("DiscClass", item.getDiscClass());
                contentValues.put("DiscType", item.getDiscType());

                database.insert("Discount", null, contentValues);
            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            setError("insertDiscounts", ex.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscounts");
            loadTableDiscSeq();
        }
    }

    private void loadTableDiscSeq() {
        // Called with "" as its only format argument, like the OM_POSM_Regist endpoint.
        String url = String.format(EndPoints.GET_TABLE_SEQUENSE, "");
        GsonRequest<DiscSeqsResponse> request =
                new GsonRequest<>(
                        Request.Method.GET,
                        url,
                        null,
                        DiscSeqsResponse.class,
                        response -> {
                            if (response.getList() != null && response.getList().size() > 0) {
                                insertLoc("SLDSR", "Load DiscSeq thanh cong", "true");
                                // Replaced only when the server sends rows.
                                deleteDiscSeq();
                                insertDiscSeq(response.getList());
                            } else {
                                setProgress("loadTableDiscSeq");
                                loadTableOm_PLanningItem();
                            }
                        },
                        error -> setError("loadTableDiscSeq", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Loads planning items for the session user and company, then goes on to the planning KPIs.
     */
    private void loadTableOm_PLanningItem() {
        String url = String.format(
                EndPoints.GET_TABLE_OM_PLANING_ITEM, user.getUserCode(), user.getCpnyCode());

        GsonRequest<OM_PlanningItemsResponse> request =
                new GsonRequest<>(
                        Request.Method.GET,
                        url,
                        null,
                        OM_PlanningItemsResponse.class,
                        response -> {
                            if (response.getList() != null && response.getList().size() > 0) {
                                insertLoc("SLDSR", "Load OM_PlanningItems thanh cong", "true");
                                // No delete runs before this insert, unlike Configuration,
                                // Discount and DiscSeq.
                                insertOm_PLanningItem(response.getList());
                            } else {
                                setProgress("loadTableOm_PLanningItem");
                                loadTableOm_PLanningKPI();
                            }
                        },
                        error -> setError("loadTableOm_PLanningItem", error.getMessage()),
                        getFragmentManager(),
                        user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Runs the sync as a chain of steps, each started by the one before: DiscSeq, OM_Planning_Item and
     * OM_Planning_KPI, then, unless isPlanning is set, DiscBreak, DiscFreeItem, DiscItem,
     * DiscItemClass, DiscCust, DiscCustClass, DiscCpny and DiscSetups, and last loadSI_Cycle. An
     * insert step calls the next step from its finally block. A load step calls the next step only
     * after a response arrives.
     */
    private void insertOm_PLanningKpi(List<OM_Planning_KPI> list) {
        try {
            // All deletes and inserts for the KPI list share this one transaction. Either every
            // change is committed, or after an exception none is.
            database.beginTransactionNonExclusive();
            // The delete runs once for each list entry. When several entries share PlanCode and
            // CpnyCode, each one wipes the row the previous entry inserted, so the last such entry
            // alone decides what remains. Quotes in the codes are doubled before they go into the
            // SQL literal, so A'B becomes 'A''B'. A null code becomes the text null.
            for (OM_Planning_KPI opk1 : list) {
                // Existing rows of the plan are always removed; only rows not flagged as deleted are re-inserted
                this.deleteTableWithName("OM_Planning_KPI", "PlanCode='" + String.valueOf(opk1.getPlanCode()).replace("'", "''")
                        + "' AND CpnyCode='" + String.valueOf(opk1.getCpnyCode()).replace("'", "''") + "'");
                // The match ignores case, so "false" and "FALSE" are kept too. A null IsDelete
                // throws here, and the catch then rolls back the whole batch, including the
                // deletes already made for earlier entries.
                if (!opk1.getIsDelete().equalsIgnoreCase("False")) {
                    continue;
                }
                ContentValues value = new ContentValues();
                value.put("ID", opk1.getID());
                value.put("PlanCode", opk1.getPlanCode());
                value.put("CpnyCode", opk1.getCpnyCode());
                value.put("Descr", opk1.getDescr());
                value.put("StartDate", opk1.getStartDate());
                value.put("EndDate", opk1.getEndDate());
                value.put("Status", opk1.getStatus());
                value.put("SortNbr", opk1.getSortNbr());
                value.put("AVGTurnOver", opk1.getAVGTurnOver());
                // insert returns -1 instead of throwing when a row cannot be stored. Such a row is
                // skipped and the rest of the batch still commits.
                database.insert("OM_Planning_KPI", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertOm_PLanningKpi", e.getMessage());
        } finally {
            // The finally block always closes the transaction and moves on. The chain therefore
            // continues even when this batch was rolled back and setError was called.
            database.endTransaction();
            setProgress("insertOm_PLanningKpi");
            // When isPlanning is set, the chain ends here and none of the discount tables are
            // reloaded.
            if (!isPlanning) {
                loadTableDiscBreak();
            }
        }
    }

    private void insertOm_PLanningItem(List<OM_Planning_item> data) {
        try {
            // This runs before the transaction begins, so it is not undone when inserting the new
            // rows fails.
            deleteTableWithName("OM_Planning_Item", null);
            database.beginTransactionNonExclusive();
            for (OM_Planning_item custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("CpnyCode", custom.getCpnyCode());
                value.put("ProductCode", custom.getProductCode());
                value.put("StartDate", custom.getStartDate());
                value.put("EndDate", custom.getEndDate());
                value.put("Status", custom.getStatus());
                value.put("SortNbr", custom.getSortNbr());
                value.put("Type", custom.getType());
                value.put("AVGTurnOver", custom.getAVGTurnOver());
                database.insert("OM_Planning_Item", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertOm_PLanningItem", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertOm_PLanningItem");
            // Planning items are stored before the KPI rows. The KPI step then decides whether the
            // discount tables follow.
            loadTableOm_PLanningKPI();
        }
    }

    private void insertDiscSeq(List<DiscSeqs> data) {
        try {
            // Rows are added inside one transaction. An exception discards the whole batch, and
            // the chain still continues from the finally block.
            database.beginTransactionNonExclusive();
            for (DiscSeqs custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("Descr", custom.getDescr());
                value.put("Active", custom.getActive());
                value.put("BreakBy", custom.getBreakBy());
                value.put("DiscFor", custom.getDiscFor());
                value.put("StartDate", custom.getStartDate());
                value.put("EndDate", custom.getEndDate());
                value.put("ProAplForItem", custom.getProAplForItem());
                value.put("Status", custom.getStatus());
                database.insert("DiscSeq", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscSeq", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscSeq");
            // This is reached whether or not the DiscSeq rows were stored, which keeps the chain
            // moving after a failed batch.
            loadTableOm_PLanningItem();
        }
    }

    private void loadTableDiscBreak() {
        // With no arguments the constant is still parsed as a format pattern. It may contain no
        // specifier other than %%, or the format call throws before any request is built.
        final String urlDiscBreak = String.format(EndPoints.GET_TABLE_DISCBREAK);
        GsonRequest<DiscBreaksResponse> disBreakRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscBreak,
                null,
                DiscBreaksResponse.class,
                response -> {
                    // A null or empty list leaves the table's current rows in place and goes
                    // straight to the next table. Only a non-empty answer replaces the stored
                    // rows.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDB", "Load DiscBreak thanh cong", "true");
                        // The delete commits in its own transaction before the insert batch
                        // starts. If that batch then rolls back, the table stays empty rather than
                        // keeping its old rows.
                        deleteDiscBreak();
                        insertDiscBreak(response.getList());
                    } else {
                        setProgress("loadTableDiscBreak");
                        loadTableFreeItem();
                    }
                },
                error -> {
                    // A request or parse error ends the chain here. No later table is requested
                    // and loadSI_Cycle is not reached.
                    setError("loadTableDiscBreak", error.getMessage());
                }, getFragmentManager() , user.getAccessToken());

        disBreakRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // With caching off, every sync asks the server again instead of reusing an earlier
        // response.
        disBreakRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disBreakRequest, "main_activity_requests");
    }
    private void insertDiscBreak(List<DiscBreaks> data) {
        try {
            // All DiscBreak rows commit together. A thrown exception leaves none of them, on top
            // of the delete that already committed.
            database.beginTransactionNonExclusive();
            for (DiscBreaks custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("Descr", custom.getDescr());
                value.put("LineRef", custom.getLineRef());
                value.put("BreakAmt", custom.getBreakAmt());
                value.put("BreakQty", custom.getBreakQty());
                value.put("DiscAmt", custom.getDiscAmt());
                database.insert("DiscBreak", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscBreak", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscBreak");
            // The free-item step follows even when these rows were rolled back.
            loadTableFreeItem();
        }
    }

    private void loadTableFreeItem() {
        final String urlDiscOpg = String.format(EndPoints.GET_TABLE_DISC_FREEITEM);
        GsonRequest<DiscFreeItemResponse> disOpgRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscOpg,
                null,
                DiscFreeItemResponse.class,
                response -> {
                    // As with the other tables, an empty answer keeps the local free-item rows and
                    // moves on to DiscItem.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDFI", "Load DiscFreeItem thanh cong", "true");
                        // This delete is committed before insertDiscFreeItem runs, so a failed
                        // insert leaves the table empty.
                        deleteDiscFreeItem();
                        insertDiscFreeItem(response.getList());
                    } else {
                        setProgress("loadTableFreeItem");
                        loadTableDiscItem();
                    }
                },
                error -> {
                    setError("loadTableFreeItem", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        disOpgRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        disOpgRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disOpgRequest, "main_activity_requests");
    }
    private void insertDiscFreeItem(List<DiscFreeItems> data) {
        try {
            database.beginTransactionNonExclusive();
            for (DiscFreeItems custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("ProductCode", custom.getProductCode());
                value.put("LineRef", custom.getLineRef());
                value.put("Qty", custom.getQty());
                value.put("Unit", custom.getUnit());
                value.put("SiteFreeItem", custom.getSiteFreeItem());
                value.put("WhseLocFreeItem", custom.getWhseLocFreeItem());
                database.insert("DiscFreeItem", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscFreeItem", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscFreeItem");
            // The DiscItem step follows even when these rows were rolled back.
            loadTableDiscItem();
        }
    }

    private void loadTableDiscItem() {
        final String urlDiscOpg = String.format(EndPoints.GET_TABLE_DISC_ITEMS);
        GsonRequest<DiscItemsResponse> disOpgRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscOpg,
                null,
                DiscItemsResponse.class,
                response -> {
                    // An empty answer keeps the local DiscItem rows and continues with the item
                    // classes.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDI", "Load DiscItem thanh cong", "true");
                        deleteDiscItem();
                        insertDiscItem(response.getList());
                    } else {
                        setProgress("loadTableDiscItem");
                        loadTableDiscItemClass();
                    }
                },
                error -> {
                    setError("loadTableDiscItem", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        disOpgRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        disOpgRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disOpgRequest, "main_activity_requests");
    }
    private void insertDiscItem(List<DiscItems> data) {
        try {
            database.beginTransactionNonExclusive();
            for (DiscItems custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("ProductCode", custom.getProductCode());
                value.put("BundleOrItem", custom.getBundleOrItem());
                value.put("BundleQty", custom.getBundleQty());
                value.put("Unit", custom.getUnit());
                value.put("BundleAmt", custom.getBundleAmt());
                database.insert("DiscItem", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscItem", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscItem");
            // The item-class step follows even when these rows were rolled back.
            loadTableDiscItemClass();
        }
    }

    private void loadTableDiscItemClass() {
        final String urlDiscOpg = String.format(EndPoints.GET_TABLE_DISC_ITEMS_CLASS);
        GsonRequest<DiscItemClassesResponse> disOpgRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscOpg,
                null,
                DiscItemClassesResponse.class,
                response -> {
                    // An empty answer keeps the local DiscItemClass rows and continues with
                    // DiscCust.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDIC", "Load DiscItemClasses thanh cong", "true");
                        deleteDiscItemClasses();
                        insertDiscItemClasses(response.getList());
                    } else {
                        setProgress("loadTableDiscItemClass");
                        loadTableDiscCust();
                    }
                },
                error -> {
                    setError("loadTableDiscItemClass", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        disOpgRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        disOpgRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disOpgRequest, "main_activity_requests");
    }
    private void insertDiscItemClasses(List<DiscItemClasses> data) {
        try {
            database.beginTransactionNonExclusive();
            for (DiscItemClasses custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("ProductGroup", custom.getProductGroup());
                value.put("Unit", custom.getUnit());
                database.insert("DiscItemClass", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscItemClasses", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscItemClasses");
            // The DiscCust step follows even when these rows were rolled back.
            loadTableDiscCust();
        }
    }

    private void loadTableDiscCust() {
        final String urlDiscOpg = String.format(EndPoints.GET_TABLE_DISC_CUST);
        GsonRequest<DiscCustsResponse> disOpgRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscOpg,
                null,
                DiscCustsResponse.class,
                response -> {
                    // An empty answer keeps the local DiscCust rows and continues with the
                    // customer classes.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDC", "Load DiscCusts thanh cong", "true");
                        deleteDiscCusts();
                        insertDiscCusts(response.getList());
                    } else {
                        setProgress("loadTableDiscCust");
                        loadTableDiscCustClass();
                    }
                },
                error -> {
                    setError("loadTableDiscCust", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        disOpgRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        disOpgRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disOpgRequest, "main_activity_requests");
    }
    private void insertDiscCusts(List<DiscCusts> data) {
        try {
            database.beginTransactionNonExclusive();
            for (DiscCusts custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("CustID", custom.getCustID());
                database.insert("DiscCust", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscCusts", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscCusts");
            // The customer-class step follows even when these rows were rolled back.
            loadTableDiscCustClass();
        }
    }

    private void loadTableDiscCustClass() {
        final String urlDiscOpg = String.format(EndPoints.GET_TABLE_DISC_CUST_CLASS);
        GsonRequest<DiscCustClassesResponse> disOpgRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscOpg,
                null,
                DiscCustClassesResponse.class,
                response -> {
                    // An empty answer keeps the local DiscCustClass rows and continues with
                    // DiscCpny.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDCC", "Load DiscCustClasses thanh cong", "true");
                        deleteDiscCustClasses();
                        insertDiscCustClasses(response.getList());
                    } else {
                        setProgress("loadTableDiscCustClass");
                        loadTableDiscCpny();
                    }
                },
                error -> {
                    setError("loadTableDiscCustClass", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        disOpgRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        disOpgRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disOpgRequest, "main_activity_requests");
    }
    private void insertDiscCustClasses(List<DiscCustClasses> data) {
        try {
            database.beginTransactionNonExclusive();
            for (DiscCustClasses custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("ClassID", custom.getClassID());
                database.insert("DiscCustClass", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscCustClasses", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscCustClasses");
            // The DiscCpny step follows even when these rows were rolled back.
            loadTableDiscCpny();
        }
    }

    private void loadTableDiscCpny() {
        final String urlDiscOpg = String.format(EndPoints.GET_TABLE_DISC_COMPANY);
        GsonRequest<DiscCpnyResponse> disOpgRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscOpg,
                null,
                DiscCpnyResponse.class,
                response -> {
                    // An empty answer keeps the local DiscCpny rows and continues with DiscSetups.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDCC", "Load DiscCpny thanh cong", "true");
                        deleteDiscCpny();
                        insertDiscCpny(response.getList());
                    } else {
                        setProgress("loadTableDiscCpny");
                        loadTableDiscSetup();
                    }
                },
                error -> {
                    setError("loadTableDiscCpny", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        disOpgRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        disOpgRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disOpgRequest, "main_activity_requests");
    }
    private void insertDiscCpny(List<DiscCpny> data) {
        try {
            database.beginTransactionNonExclusive();
            for (DiscCpny custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getID());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscSeqID", custom.getDiscSeqID());
                value.put("CpnyCode", custom.getCpnyCode());
                database.insert("DiscCpny", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscCpny", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscCpny");
            // The DiscSetups step follows even when these rows were rolled back.
            loadTableDiscSetup();
        }
    }

    private void loadTableDiscSetup() {
        // This is the only request here whose URL takes arguments: the user code and the current
        // day. The constant must hold exactly the specifiers these two values fill.
        final String urlDiscOpg = String.format(EndPoints.GET_TABLE_DISC_SETUP, user.getUserCode(), Utils.getCurrentDay());
        GsonRequest<DiscSetupsResponse> disOpgRequest = new GsonRequest<>(Request.Method.GET,
                urlDiscOpg,
                null,
                DiscSetupsResponse.class,
                response -> {
                    // An empty answer keeps the local DiscSetups rows and goes straight to
                    // loadSI_Cycle.
                    if (response.getList() != null && response.getList().size() > 0) {
                        insertLoc("SLDSU", "Load DiscSetups thanh cong", "true");
                        deleteDiscSetups();
                        insertDiscSetups(response.getList());
                    } else {
                        setProgress("loadTableDiscSetup");
                        loadSI_Cycle();
                    }
                },
                error -> {
                    setError("loadTableDiscSetup", error.getMessage());
                }, getFragmentManager(), user.getAccessToken());
        disOpgRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        disOpgRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(disOpgRequest, "main_activity_requests");
    }
    private void insertDiscSetups(List<DiscSetups> data) {
        try {
            database.beginTransactionNonExclusive();
            for (DiscSetups custom : data) {
                ContentValues value = new ContentValues();
                value.put("ID", custom.getId());
                value.put("DiscID", custom.getDiscID());
                value.put("DiscType", custom.getDiscType());
                value.put("Sorted", custom.getSorted());
                value.put("Descr", custom.getDescr());
                database.insert("DiscSetups", null, value);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            setError("insertDiscSetups", e.getMessage());
        } finally {
            database.endTransaction();
            setProgress("insertDiscSetups");
            // After DiscSetups the chain leaves the discount tables, whether or not this batch was
            // stored.
            loadSI_Cycle();
        }
    }

    /**
     * Clears the whole table in its own transaction. A failure shows a toast, rolls the delete
     * back and does not stop the caller, which still inserts the new rows on top of the old ones.
     */
    private void deleteDiscSetups() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscSetups", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteDiscCpny() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscCpny", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteDiscCustClasses() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscCustClass", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteDiscCusts() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscCust", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteDiscItemClasses() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscItemClass", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteDiscItem() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscItem", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteDiscFreeItem() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscFreeItem", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same pattern as the other delete methods. A failure here means the new DiscBreak rows are
     * added to whatever the table already holds.
     */
    private void deleteDiscBreak() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscBreak", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteDiscSeq() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("DiscSeq", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteDiscounts() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("Discount", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteOM_POSM_Regist() {
        try {

            database.beginTransactionNonExclusive();
            database.delete("OM_POSM_Regist", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteConfiguration() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("Configurations", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteStepConfig() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("StepConfig", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteNotice() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("Notice", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteReportSellOut() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("ReportSellOut", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteOrder(List<CartItem> listOrder) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("[Order]", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            insertOrder(listOrder);
        }
    }

    private void deletOrderDetail(List<CartItemDetail> listOrderDetail) {
        try {
            database.beginTransactionNonExclusive();
            database.delete("OrderDetail", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            insertOrderDetail(listOrderDetail);
        }
    }

    private void getOrderDetail() {
        try {
            listOrderDetail.clear();
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.GetOrderDetail), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                CartItemDetail cartItemDetail = new CartItemDetail();
                cartItemDetail.setNote(cursor.getString(cursor.getColumnIndexOrThrow("Note")));
                cartItemDetail.setGroupDiscPercent(cursor.getString(cursor.getColumnIndexOrThrow("GroupDiscPercent")));
                cartItemDetail.setDocDiscPercent(cursor.getString(cursor.getColumnIndexOrThrow("DocDiscPercent")));
                cartItemDetail.setGroupDiscManual(cursor.getString(cursor.getColumnIndexOrThrow("GroupDiscManual")));
                cartItemDetail.setGroupDisc(cursor.getString(cursor.getColumnIndexOrThrow("GroupDisc")));
                cartItemDetail.setDocDisc(cursor.getString(cursor.getColumnIndexOrThrow("DocDisc")));
                cartItemDetail.setDocDiscSeqID(cursor.getString(cursor.getColumnIndexOrThrow("DocDiscSeq")));
                cartItemDetail.setGroupDiscSeq(cursor.getString(cursor.getColumnIndexOrThrow("GroupDiscSeq")));
                cartItemDetail.setDocDiscID(cursor.getString(cursor.getColumnIndexOrThrow("DocDiscID")));
                cartItemDetail.setGroupDiscID(cursor.getString(cursor.getColumnIndexOrThrow("GroupDiscID")));
                cartItemDetail.setLineDiscPercentManual(cursor.getString(cursor.getColumnIndexOrThrow("LineDiscPercentManual")));
                cartItemDetail.setLineDiscManual(cursor.getString(cursor.getColumnIndexOrThrow("LineDiscManual")));
                cartItemDetail.setLineDiscPercent(cursor.getString(cursor.getColumnIndexOrThrow("LineDiscPercent")));
                cartItemDetail.setLineDisc(cursor.getString(cursor.getColumnIndexOrThrow("LineDisc")));
                cartItemDetail.setDiscSeq(cursor.getString(cursor.getColumnIndexOrThrow("DiscSeq")));
                cartItemDetail.setDiscID(cursor.getString(cursor.getColumnIndexOrThrow("DiscID")));
                cartItemDetail.setWhseLoc(cursor.getString(cursor.getColumnIndexOrThrow("WhseLoc")));
                cartItemDetail.setSiteCode(cursor.getString(cursor.getColumnIndexOrThrow("SiteCode")));
                cartItemDetail.setFreeItem(cursor.getString(cursor.getColumnIndexOrThrow("FreeItem")));
                cartItemDetail.setAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("Amount")));
                cartItemDetail.setTaxID(cursor.getString(cursor.getColumnIndexOrThrow("TaxID")));
                cartItemDetail.setOrigAmt(cursor.getDouble(cursor.getColumnIndexOrThrow("OrigAmt")));
                cartItemDetail.setTaxAmt(cursor.getDouble(cursor.getColumnIndexOrThrow("TaxAmt")));
                cartItemDetail.setTxbAmt(cursor.getDouble(cursor.getColumnIndexOrThrow("TxbAmt")));
                cartItemDetail.setPriceManual(cursor.getString(cursor.getColumnIndexOrThrow("PriceManual")));
                cartItemDetail.setPrice(cursor.getString(cursor.getColumnIndexOrThrow("Price")));
                cartItemDetail.setUnitMuldiv(cursor.getString(cursor.getColumnIndexOrThrow("UnitMullDiv")));
                cartItemDetail.setUnitRate(cursor.getString(cursor.getColumnIndexOrThrow("UnitRate")));
                cartItemDetail.setUnit(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                cartItemDetail.setQtyBox(cursor.getString(cursor.getColumnIndexOrThrow("QtyCS")));
                cartItemDetail.setQtyOdd(cursor.getString(cursor.getColumnIndexOrThrow("QtyEA")));
                cartItemDetail.setQty(cursor.getString(cursor.getColumnIndexOrThrow("Qty")));
                cartItemDetail.setParentProductCode(cursor.getString(cursor.getColumnIndexOrThrow("ParentProductCode")));
                cartItemDetail.setProductType(cursor.getString(cursor.getColumnIndexOrThrow("ProductType")));
                cartItemDetail.setProductCode(cursor.getString(cursor.getColumnIndexOrThrow("ProductCode")));
                cartItemDetail.setCpnyCode(cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")));
                cartItemDetail.setOrderCode(cursor.getString(cursor.getColumnIndexOrThrow("OrderCode")));
                cartItemDetail.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));

                cartItemDetail.setBottleCode(cursor.getString(cursor.getColumnIndexOrThrow("BottleCode")));
                cartItemDetail.setPalletCode(cursor.getString(cursor.getColumnIndexOrThrow("PalletCode")));
                cartItemDetail.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("Status")));

                listOrderDetail.add(cartItemDetail);
            }
            database.setTransactionSuccessful();
            cursor.close();

        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }
        uploadOrderDetail(listOrderDetail);
    }

    private void deleteCycle() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("SI_Cycle", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void updateSyncImage(String ImageName) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("IsSyncImage", "true");
            long row = database.update("OutletPicsTracking", values, "ImageName = ?", new String[]{ImageName});
            if (row != -1) {
                insertLoc("SUDIM", "Update IsSync Image thanh cong", "true");
                Log.i("kqua", "Newly update OutletPicsTracking row id: " + row);

            } else {
                insertLoc("FUDIM", "Update IsSync Image that bai", "false");
                showDialogErrorSync("Update IsSync Image");
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();

        }
    }

    private void deleteReasons() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("Reason", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteChannel() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("Channel", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    public boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return (netInfo != null && netInfo.isConnectedOrConnecting());

    }

    public String getFolder(String file) {
        String[] part = file.split("_");
        String folder = part[0];
        return folder;
    }

    private void setError(String status, String message) {
        if (message == null)
            message = "";
        insertLoc("F", status + " thất bại " + message, "F");
        Log.d("odayne", message);
        totalSync = -1;
        setProgress(status);
    }

    private void setProgress(String inUrl) {
        if (totalSync == -1) {
            // The failure is shown once. Steps that go on after it report here again.
            if (isFailShown) return;
            isFailShown = true;
            WarnDialog.newInstance("Đồng bộ thất bại", inUrl, new PopupInterface() {
                @Override
                public void warnDialog() {
                    dismiss();
                    syncInterface.onSyncFail();
                }

                @Override
                public void successDialog() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        } else {
            totalSync += 1;
            Log.d("odayne", "totalSync :" + (totalSync / totalFunc) * 100 + " funcName :" + inUrl + " Times:" + Utils.getCurrentTime());
            progressBar.setProgress((totalSync / totalFunc) * 100);
            txtProcess.setText(Math.round((totalSync / totalFunc) * 100) + " %");
            if (totalSync == totalFunc) {
                syncSuccesssDg();
            }
            Log.i("FuncStatus", inUrl + " " + totalSync);
        }
    }

    public void logout() {
        String url = String.format(EndPoints.USER_LOGOUT, user.getUserCode());
        GsonRequest<ResultResponse> gsonRequest = new GsonRequest<>(Request.Method.GET, url,
                null, ResultResponse.class, new Response.Listener<ResultResponse>() {
            @Override
            public void onResponse(ResultResponse response) {

                if (response.getSuccess().equalsIgnoreCase("true")) {
                    syncSuccesssDg();
                } else {
                    WarnDialog.newInstance("Lỗi", getString(R.string.Incorrect_login), new PopupInterface() {
                        @Override
                        public void warnDialog() {

                        }

                        @Override
                        public void successDialog() {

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
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    private void syncSuccesssDg() {
        SuccessDialog.newInstance("Đồng bộ dữ liệu thành công", new PopupInterface() {
            @Override
            public void warnDialog() {

            }

            @Override
            public void successDialog() {
                dismiss();
                if (syncInterface != null) {
                    syncInterface.onSyncSuccess();
                }
            }

            @Override
            public void yesOption() {

            }

            @Override
            public void noOption() {

            }
        }).show(getFragmentManager(), "SuccessDialog");
    }

    private void updateIsSyncTable(String tableName, String value) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("IsSync", value);
            database.update(tableName, values, "", null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void deleteTableWithName(String tableName, String whereCause) {
        try {
            database.beginTransactionNonExclusive();
            database.delete(tableName, whereCause, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void updateIsSyncImageTable(String tableName, String value) {
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("IsSyncImage", value);
            database.update(tableName, values, "", null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    private void insertLoc(String Type, String Descr, String Stt) {
        String logtime = Utils.getDay();
        String custCode = "";
        if (user != null) {
            if (user.getUserCode() != null) {
                custCode = user.getUserCode();
            }
        }

        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("CustCode", custCode);
            values.put("LogType", Type);
            values.put("Descr", Descr);
            values.put("LogTime", logtime);
            values.put("IMEINbr", "1");
            values.put("IsSync", "T");
            values.put("IsSyncLog", Stt);
            database.insert("Log", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    public void export() {
        Uri outputFileUri = Uri.EMPTY;
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Copy the database into shared Documents storage through MediaStore
                File db = getActivity().getDatabasePath("dmsapollo.db");
                ContentValues valuess = new ContentValues();
                int value = SettingsMy.getParam("dbname") + 1;
                SettingsMy.putParamInt("dbname", value);
                valuess.put(MediaStore.MediaColumns.DISPLAY_NAME, "dmsapollo_" + value + ".db");
                valuess.put(MediaStore.MediaColumns.MIME_TYPE, "application/x-sqlite3");
                valuess.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + '/' + "DMSMega" + "/Database/");
                outputFileUri = getActivity().getContentResolver().insert(MediaStore.Files.getContentUri("external"), valuess);
                OutputStream os = getActivity().getContentResolver().openOutputStream(outputFileUri);
                try {

                final int file_size = (int) db.length();
                byte[] buffer = new byte[file_size];
                try {
                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(db));
                    buf.read(buffer, 0, file_size);
                    buf.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    throw e;
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                os.write(buffer);
                } finally {
                    os.close();
                }
            } else {
                if (sd.canWrite()) {
                    if (!new File(Environment.getExternalStorageDirectory() + "/DMSMega/Database").exists())
                        new File(Environment.getExternalStorageDirectory() + "/DMSMega/Database/").mkdirs();
                    int value = SettingsMy.getParam("dbname") + 1;
                    SettingsMy.putParamInt("dbname", value);
                    String backupDBPath = "dmsapollo_" + value + ".db";
                    File currentDB = new File(data, "//data//" + getActivity().getPackageName() + "//databases//dmsapollo.db");

                    File backupDB = new File(Environment.getExternalStorageDirectory() + "/DMSMega/Database/", backupDBPath);
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                    outputFileUri = Uri.fromFile(currentDB);
                }
            }
            uploadDatabase(outputFileUri);

        } catch (Exception e) {
            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    private void uploadDatabase(Uri outputFileUri) {
        String DbName = "dmsapollo_" + SettingsMy.getParam("dbname") + ".db";
        HashMap<String, String> params = new HashMap<String, String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<Uri> uriList = new ArrayList<>();
            uriList.add(outputFileUri);
            List<String> fileNameList = new ArrayList<>();
            fileNameList.add(DbName);
            if (outputFileUri == null) {
                Toast.makeText(getContext(), "Attachment Error", Toast.LENGTH_SHORT).show();
                getActivity().finish();
                return;
            }
            QueryAPI.getInstance().updateAvatar1(getContext(), uriList, fileNameList, user.getUserCode(), new QueryAPI.ApiResponse<QueryAPI.ApiResult>() {

                @Override
                public void onCompletion(QueryAPI.ApiResult result) {
                    dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.evroro.dmsmms")));
                }

                @Override
                public void onError(QueryAPI.ApiResult result) {

                }
            }, params);
        } else {
            File file = new File(outputFileUri.getPath());
            List<File> fileList = new ArrayList<>();
            fileList.add(file);
            QueryAPI.getInstance().updateAvatar(fileList, user.getUserCode(), new QueryAPI.ApiResponse<QueryAPI.ApiResult>() {

                @Override
                public void onCompletion(QueryAPI.ApiResult result) {
                    dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.evroro.dmsmms")));
                }

                @Override
                public void onError(QueryAPI.ApiResult result) {

                }
            }, params);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        MyApplication.getInstance().cancelPendingRequests("main_activity_requests");
        MyApplication.getInstance().cancelPendingRequests("product_requests");
        super.onStop();
    }
}
