package com.evroro.dmsmms.ux.dialog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import androidx.fragment.app.DialogFragment;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.api.JsonRequest;
import com.evroro.dmsmms.entities.AddressCode;
import com.evroro.dmsmms.entities.Channel;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.CustomerGroup;
import com.evroro.dmsmms.entities.CustomerGroupResponse;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.RouteDetail;
import com.evroro.dmsmms.entities.RouteDetailResponse;
import com.evroro.dmsmms.entities.SalesRoute;
import com.evroro.dmsmms.entities.SalesRouteResponse;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.entities.WardResponse;
import com.evroro.dmsmms.utils.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the sync as a strict chain. Each step starts the next one only from its response callback
 * or from the finally block of its insert, so no two steps run at once. The order is customers,
 * customer groups, sales routes, route details, then province, district and ward (levels already
 * stored are skipped), then channels. A network error in any load step calls setError and starts
 * no further step.
 */
public class ProgressSyncDialog extends DialogFragment {
    public static List<LocationTracking> list;
    private List<Channel> listChannel;
    private User user;
    private List<AddressCode> listProvince;
    private List<AddressCode> listDistrict;
    private SQLiteDatabase database;
    private int count = 0;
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

}
