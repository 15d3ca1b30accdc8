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
    public List<OM_NoOrder> listOmNoOrders;
    public static List<OutletCountStock> outletCountStockList;
    private List<OM_CheckSync> checkSyncList;
    private List<SalesPriceDetail> salesPriceDetailList;
    private List<SalesPrices> salesPricesList;
    private User user;
    private List<CartItem> listOrder;
    public static List<LocationTracking> list;
    private String startDate = "";
    private double lat = 0, lng = 0;
    private List<CartItemDetail> listOrderDetail;
    private float totalSync = 0, totalFunc = 0;
    public static List<CustomerImage> listCustomersImage;
    private List<OM_Frequency> listFrequency;
    public static int progress;
    private SQLiteDatabase database;
    public static List<OutletPicsTracking> outletPicsTrackingList;
    private LinearLayout layoutSync;
    private List<Channel> listChannel;
    private List<AddressCode> listDistrict, listProvince, listWard;
    public static List<Customer> listCustomers;
    public static List<POSMTracking> posmTrackingList;
    public static List<DisplayTracking> displayTrackingList;

    private String isFirstSync = "";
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
                MsgUtils.showToast(getActivity(), 1, "Không thể thoát khi đang đông bộ dữ liệu", MsgUtils.ToastLength.SHORT);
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
        // The grant results are not read. The whole check runs again, so the sync starts only once
        // every listed permission is granted.
        if (requestCode == 122) {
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
                MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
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
                                    MsgUtils.showToast(getActivity(), 1, messageCode, MsgUtils.ToastLength.LONG);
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

}
