package com.evroro.dmsmms.ux.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.api.QueryAPI;
import com.evroro.dmsmms.entities.CartItem;
import com.evroro.dmsmms.entities.CartItemDetail;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.ResultResponse;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProgressSyncDialog extends DialogFragment {

    public static List<LocationTracking> list;
    private RoundCornerProgressBar progressBar;
    private TextView txtProcess;
    private SQLiteDatabase database;
    private float totalSync = 0;
    private float totalFunc = 0;
    private SyncInterface syncInterface;
    private List<CartItemDetail> listOrderDetail;
    private User user;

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

                final int file_size = (int) db.length();
                byte[] buffer = new byte[file_size];
                try {
                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(db));
                    buf.read(buffer, 0, file_size);
                    buf.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                os.write(buffer);
                os.close();
            } else {
                if (sd.canWrite()) {
                    if (!new File(Environment.getExternalStorageDirectory() + "/DMSMega/Database").exists())
                        new File(Environment.getExternalStorageDirectory() + "/DMSMega/Database/").mkdirs();
                    int value = SettingsMy.getParam("dbname") + 1;
                    SettingsMy.putParamInt("dbname", value);
                    String backupDBPath = "dmsapollo_" + value + ".db";
                    File currentDB = new File(data, "//data//com.evroro.dmsmms.dev//databases//dmsapollo.db");

                    File backupDB = new File(Environment.getExternalStorageDirectory() + "/DMSMega/Database/", backupDBPath);
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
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
