package com.evroro.dmsmms.ux.dialog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import com.android.volley.Request;
import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.entities.CartItem;
import com.evroro.dmsmms.entities.CustomerNoteProduct;
import com.evroro.dmsmms.entities.CustomerProgram;
import com.evroro.dmsmms.entities.CustomerProgramResponse;
import com.evroro.dmsmms.entities.KPIForecast;
import com.evroro.dmsmms.entities.KPIForecastResponse;
import com.evroro.dmsmms.entities.LocationTracking;
import com.evroro.dmsmms.entities.QuantityForecastDetail;
import com.evroro.dmsmms.entities.QuantityForecastDetailResponse;
import com.evroro.dmsmms.entities.SetupQuantityForecast;
import com.evroro.dmsmms.entities.SetupQuantityForecastResponse;
import com.evroro.dmsmms.entities.TypeOfSupport;
import com.evroro.dmsmms.entities.TypeOfSupportResponse;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.utils.Utils;
import java.util.List;

/**
 * Dialog that downloads server data into the local database step by step
 * and uploads pending orders.
 */
public class ProgressSyncDialog extends DialogFragment {


    private SQLiteDatabase database;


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
            database.endTransaction();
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
            database.endTransaction();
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
            database.endTransaction();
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
            database.endTransaction();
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
            database.endTransaction();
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
            database.endTransaction();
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
            database.endTransaction();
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
     * The list is static, so all instances share it and it outlives any one dialog.
     */
    public static List<LocationTracking> list;
    private List<CartItem> listOrder;
    private User user;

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


}
