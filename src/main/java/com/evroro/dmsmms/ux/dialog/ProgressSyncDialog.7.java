package com.evroro.dmsmms.ux.dialog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.JsonRequest;
import com.evroro.dmsmms.entities.DisplayTracking;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.OM_DisplayCust;
import com.evroro.dmsmms.entities.OutletPicsTracking;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.utils.ImageUtils;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the sync as a chain of callbacks: getOutlet, UploadOutlet, getDisplayDetail,
 * uploadDisplayDetail, getDisplayImage, then UploadDisplayTracking. Each step starts the next only
 * after a response whose Success is not "false", or directly when there is nothing to send.
 * setError, a missing user or a malformed response ends the chain at that step.
 */
public class ProgressSyncDialog extends DialogFragment {
    private SQLiteDatabase database;

    private User user;
    /**
     * Shared by every instance of the dialog. These must be assigned before getOutlet or
     * getDisplayImage runs, since both clear them first.
     */
    public static List<DisplayTracking> displayTrackingList;
    public static List<OutletPicsTracking> outletPicsTrackingList;

    public static List<LocationTracking> list;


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
                    MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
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
                        MsgUtils.showToast(getActivity(), 2, ex.getMessage(), MsgUtils.ToastLength.SHORT);
                        return;
                    } catch (IOException ex) {
                        MsgUtils.showToast(getActivity(), 2, ex.getMessage(), MsgUtils.ToastLength.SHORT);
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
                    MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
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
}
