package com.evroro.dmsmms.ux.dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import androidx.fragment.app.DialogFragment;
import com.evroro.dmsmms.GlobaDataHolder;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.api.JsonRequest;
import com.evroro.dmsmms.entities.Cart;
import com.evroro.dmsmms.entities.CartDetailResponse;
import com.evroro.dmsmms.entities.CartItem;
import com.evroro.dmsmms.entities.CartItemDetail;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.OM_NoOrder;
import com.evroro.dmsmms.entities.User;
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
 * Dialog that drives sync as a chain of steps. Each step starts the next one itself, from its
 * success callback or its finally block, so the order of calls inside each method is the sync
 * order. A failed network step calls setError and starts nothing further.
 */
public class ProgressSyncDialog extends DialogFragment {
    /**
     * Static, so every instance of this dialog shares the same list.
     */
    public static List<LocationTracking> list;
    /**
     * Refilled by getOMNoOrder; it is cleared before each read.
     */
    public List<OM_NoOrder> listOmNoOrders;
    private User user;
    /**
     * Must be open before insertOrder, insertOrderDetail or getOMNoOrder runs; they use it without
     * checking.
     */
    private SQLiteDatabase database;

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
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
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
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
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
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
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

}
