package com.evroro.dmsmms.ux.dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import androidx.fragment.app.DialogFragment;
import com.evroro.dmsmms.LoginPageActivity;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.api.JsonRequest;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.CustomerImage;
import com.evroro.dmsmms.entities.CustomerResponse;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.OM_Frequency;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sync dialog that runs its steps as a chain of callbacks. Each step starts the next one only from
 * its success path, so the order is fixed: customers, then customer images, then frequencies, then
 * orders. A failed step calls setError, and no later step runs.
 */
public class ProgressSyncDialog extends DialogFragment {

    /**
     * These lists are static, so they are shared by every instance of this dialog and survive
     * after it closes.
     */
    public static List<LocationTracking> list;
    public static List<Customer> listCustomers;
    public static List<CustomerImage> listCustomersImage;

    private SQLiteDatabase database;
    private List<OM_Frequency> listFrequency;
    private User user;
    private String startDate = "";
    /**
     * Number of progress steps expected for the current sync mode, set in SyncData before the
     * chain starts.
     */
    private float totalFunc = 0.0F;
    private String isFirstSync = "";
    private boolean isLogout = false;
    private boolean isPlanning = false;
    private boolean _isForecast = false;
    private boolean _isCreateSupport = false;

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
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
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
            totalFunc = 3;
        } else if (_isForecast) {
            totalFunc = 2;
        } else if (_isCreateSupport) {
            totalFunc = 1;
        } else if (isFirstSync.equalsIgnoreCase("0") && (!isLogout)) {
            totalFunc = 111;
        } else {
            // The two counts differ by one step depending on isGet().
            if (isGet()) {
                totalFunc = 24;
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
                    MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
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
                    MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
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
                    MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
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
}
