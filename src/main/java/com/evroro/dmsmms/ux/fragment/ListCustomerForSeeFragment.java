/*
 * Shows a searchable list of customers read from the local SQLite database, with year-to-date
 * sales totals, and routes taps and check-ins to MainActivity. onCreate restores the code and the
 * active user. onCreateView sets up MainActivity's toolbar and then calls initView, loadCustomer
 * and eventSearch in that order: initView opens the database and creates the list, loadCustomer
 * fills the list, builds the adapter and loads the totals, and eventSearch attaches the search box
 * to that adapter. A check-in goes through firstSync, the time and GPS checks,
 * CustomerInfoCheckinDialog, checkBeforeCI and insertCheck, which records a LocationTracking row
 * and hands off to MainActivity.checkNextStep.
 */
package com.evroro.dmsmms.ux.fragment;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.api.GoogleService;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.SaveData;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.CustomerInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.CustomerForSeeAdapter;
import com.evroro.dmsmms.ux.dialog.AddNewCustomerDialogFragment;
import com.evroro.dmsmms.ux.dialog.CustomerInfoCheckinDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class ListCustomerForSeeFragment extends Fragment {
    private TextInputLayout customerInput;

    private AppCompatSpinner spinnerTuyen;

    private RecyclerView recyclerViewCustomer;
    private CustomerForSeeAdapter adapter;
    private List<Customer> list;
    /**
     * The value "0" selects the plain list mode. Any other value is treated as a customer code:
     * after loading, the matching customer is opened, and the refresh menu item is shown instead
     * of being hidden.
     */
    public String code;
    private User user;
    /**
     * These start at 0.0 and are written only by checkBeforeCI, and only when the location service
     * reports a fix.
     */
    public double lat = 0.0,lng = 0.0,accuracy = 0.0;
    /**
     * Assigned in initView and again in firstSync. Every method here brackets its work on this
     * handle with beginTransactionNonExclusive and endTransaction.
     */
    private SQLiteDatabase database;

    /**
     * The tv* views hold the numbers filled by loadTotalYTD. The tvl* views and tvLastYearSale are
     * their labels, set once from the current year in initView.
     */
    private TextView tvTotalYTDLast;

    private TextView tvTotalYTDCurr;

    private TextView tvlTotalYTDLast;

    private TextView tvlTotalYTDCurr;

    private TextView tvLastYearSale;

    private TextView tvTotalGrow;


    /**
     * Code is set on the field and in the args Bundle, from which an instance recreated by the
     * framework reads it back. Code must be non-null, because onCreateView, loadCustomer and
     * onPrepareOptionsMenu call equalsIgnoreCase on it.
     */
    public static ListCustomerForSeeFragment newInstance(String Code) {
        ListCustomerForSeeFragment fragment = new ListCustomerForSeeFragment();
        Bundle args = new Bundle();
        // The key "code" must match the one onCreate reads back from the arguments.
        args.putString("code", Code);
        fragment.code = Code;
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A fragment recreated by the framework comes back with a null field, so the value is
        // restored from the arguments. An instance from newInstance already has it.
        if (code == null && getArguments() != null) {
            code = getArguments().getString("code");
        }
        // Read once here. insertCheck later takes the UserCode for each tracking row from this
        // user.
        user= SettingsMy.getActiveUser(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_customer, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText(getContext().getString(R.string.list_customer));

        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);

        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);

        if (code.equalsIgnoreCase("0")){
            ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);

        }else{
            ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);

        }
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            // The back area returns to the home screen through MainActivity, whatever mode the
            // list is in.
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onHomeSelected();
            }
        });

        // Order matters here. initView creates the database handle and the list that loadCustomer
        // fills, and loadCustomer creates the adapter that eventSearch filters.
        initView(view);


        loadCustomer();
        eventSearch();

        return view;
    }

    private void eventSearch() {
        customerInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke hands the whole current text to the adapter's Filter. The
                // adapter is non-null here because loadCustomer assigns it in its finally block
                // before eventSearch runs.
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Reads every row of the query stored in the GetCustomerInfoSee string resource, maps each row
     * to a Customer, then in finally always builds a new adapter, even when the query failed. In
     * that case the adapter shows whatever rows were added before the failure.
     */
    private void loadCustomer() {
        // Clearing first lets refresh and add-customer call this again without duplicating rows.
        list.clear();
        Cursor cursor = null;
        try {
            database.beginTransactionNonExclusive();

            String query = getString(R.string.GetCustomerInfoSee);

            cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                String CustCode = cursor.getString(cursor.getColumnIndexOrThrow("CustCode"));
                String CustName = cursor.getString(cursor.getColumnIndexOrThrow("CustName"));
                String Template = cursor.getString(cursor.getColumnIndexOrThrow("CustClassCode"));
                String TemplateName = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
                String STC = cursor.getString(cursor.getColumnIndexOrThrow("SiteCode"));
                String Address =cursor.getString(cursor.getColumnIndexOrThrow("Addr1"));
                String Address2 = cursor.getString(cursor.getColumnIndexOrThrow("Addr2"));
                String CpnyCode = cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode"));
                double Lat = cursor.getDouble(cursor.getColumnIndexOrThrow("Lat"));
                double Lng =cursor.getDouble(cursor.getColumnIndexOrThrow("Lng"));
                // PrevYear is turned into a currency string here and passed to Customer as
                // strDSLY, so the adapter receives it already formatted.
                String strDSLY = Utils.formatCurrency2(cursor.getDouble(cursor.getColumnIndexOrThrow("PrevYear")));
                // The column and local names differ: ProvinceCode fills ProvinceName, and Channel
                // fills DistrictName.
                String ProvinceName = cursor.getString(cursor.getColumnIndexOrThrow("ProvinceCode"));
                String DistrictName = cursor.getString(cursor.getColumnIndexOrThrow("Channel"));
                String CustCatCode = cursor.getString(cursor.getColumnIndexOrThrow("CustTypeCode"));
                String UserRef = cursor.getString(cursor.getColumnIndexOrThrow("UserRef"));
                String Phone = cursor.getString(cursor.getColumnIndexOrThrow("Phone"));


                // The status argument is always "AC", and three other positions get empty strings.
                Customer customer = new Customer(CustCode, CustName, Address, Address2
                        , "AC", Lat, Lng, CpnyCode, "", strDSLY, Template, TemplateName
                        , STC, ProvinceName,DistrictName,"","",CustCatCode,UserRef);


                customer.setPhone(Phone);

                String str1 = cursor.getString(cursor.getColumnIndexOrThrow("IsTop30"));
                // Flags are stored as text. Only "True", in any letter case, gives true; any other
                // text gives false. A null value throws, and the loop ends in the catch with the
                // rows read so far.
                boolean IsTop30 = str1.equalsIgnoreCase("True") ? true : false;
                customer.setTop30(IsTop30);

                String str2 = cursor.getString(cursor.getColumnIndexOrThrow("IsPassTB"));
                boolean IsPassTB = str2.equalsIgnoreCase("True") ? true : false;
                customer.setPassTB(IsPassTB);

                String str3 = cursor.getString(cursor.getColumnIndexOrThrow("IsHasProgram"));
                boolean IsHasProgram = str3.equalsIgnoreCase("True") ? true : false;
                customer.setHasPrograms(IsHasProgram);

                list.add(customer);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Log.d("project", ex.getMessage());
        } finally {
            // This closes the cursor when an exception skipped the close inside the try.
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();

            // A row tap goes to checkCustomerNote, and a check-in tap runs the checks below.
            // onDeleted does nothing in this list.
            adapter = new CustomerForSeeAdapter(getActivity(), list, code, new CustomerInterface() {
                @Override
                public void onCustomerSelected(Customer customer) {
                    checkCustomerNote(customer);

                }

                @Override
                public void onCheckinCustomerSelected(Customer customer) {
                    // A check-in needs a successful sync recorded for today. Without one, a
                    // warning is shown and nothing else happens.
                    if (!firstSync(getContext())){
                        WarnDialog.newInstance(getString(R.string.Notify), getString(R.string.pls_sync_beforeCI), new PopupInterface() {
                            @Override
                            public void yesOption() {

                            }

                            @Override
                            public void noOption() {

                            }

                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void warnDialog() {

                            }
                        }).show(getFragmentManager(), "WarnDialog");
                        return;
                    }
                    //check thời gian hệ thống có đúng không ??
                    //check GPS có không ??
                    boolean isTimeAuto = Utils.isTimeAutomatic(getActivity());
                    if (isTimeAuto) {
                        if (!Utils.onOffGps(getActivity())){
                            WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
                                @Override
                                public void yesOption() {

                                }

                                @Override
                                public void noOption() {

                                }

                                @Override
                                public void successDialog() {

                                }

                                @Override
                                public void warnDialog() {

                                }
                            }).show(getFragmentManager(), "WarnDialog");
                        }else{
                            // Confirming inside this dialog is the only path here that reaches
                            // checkBeforeCI.
                            CustomerInfoCheckinDialog.newInstance(customer, new CustomerInterface() {
                                @Override
                                public void onCustomerSelected(Customer customer) {

                                }

                                @Override
                                public void onCheckinCustomerSelected(Customer customer) {
                                    checkBeforeCI(customer);
                                }

                                @Override
                                public void onDeleted(Customer customer) {

                                }
                            }).show(getFragmentManager(), "CustomerInfoCheckinDialog");
                        }
                    } else {
                        WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                            @Override
                            public void yesOption() {

                            }

                            @Override
                            public void noOption() {

                            }

                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void warnDialog() {
                                // The warning's callback opens the system date settings so the
                                // user can turn on automatic time.
                                Intent intent =new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                                startActivityForResult(intent, 0);
                            }
                        }).show(getFragmentManager(), "WarnDialog");
                    }

                }

                @Override
                public void onDeleted(Customer customer) {

                }
            });
            recyclerViewCustomer.setAdapter(adapter);

            // In customer-code mode, the first customer whose code matches, ignoring case, is
            // passed to onImageShopSelected. The break stops the search at that first match.
            if (!code.equalsIgnoreCase("0")) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCode().equalsIgnoreCase(code)) {
                        Customer customer = list.get(i);
                        ((MainActivity) getActivity()).onImageShopSelected(customer);
                        break;
                    }
                }
            }
            // "%" is substituted for the @RouteID placeholder in the totals query.
            loadTotalYTD("%");
        }
    }

    /**
     * Substitutes custCode into the query text and writes YTDCURR, YTDLAST and GROW into the
     * views. With several rows, the last one wins. A null or non-numeric YTD value makes
     * Double.valueOf throw, which leaves the views that were already set unchanged.
     */
    private void loadTotalYTD(String custCode) {
        try {
            database.beginTransactionNonExclusive();

            String query = getString(R.string.GetTotalYTD).replace("@RouteID", custCode);

            Cursor cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                tvTotalYTDCurr.setText(Utils.formatCurrency2(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("YTDCURR")))));
                tvTotalYTDLast.setText(Utils.formatCurrency2(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("YTDLAST")))));
                tvTotalGrow.setText(cursor.getString(cursor.getColumnIndexOrThrow("GROW")));

            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Log.d("loadTotalYTD", ex.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * check becomes true when the customer has no CustomerNote rows, or when any row has a
     * non-empty note or an Answer of "True". True opens the note screen with mode 1; false opens
     * the detail screen. For example, one row with three empty notes and Answer "False" leads to
     * the detail screen.
     */
    private void checkCustomerNote(Customer customer) {
        boolean check = false;
        Cursor cursor = null;

        try {
            database.beginTransactionNonExclusive();

            String query = "SELECT * FROM CustomerNote WHERE CustCode = ?";

            // The code is bound as a parameter rather than joined into the SQL text.
            cursor = database.rawQuery(query, new String[]{String.valueOf(customer.getCode())});
            if (cursor.getCount()== 0){
                check =true;
            }
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                String Note1 = cursor.getString(cursor.getColumnIndexOrThrow("Note1"));
                String Note2 = cursor.getString(cursor.getColumnIndexOrThrow("Note2"));
                String Note3 = cursor.getString(cursor.getColumnIndexOrThrow("Note3"));
                String Answer = cursor.getString(cursor.getColumnIndexOrThrow("Answer"));

                if (!Note1.equalsIgnoreCase("")|| !Note2.equalsIgnoreCase("")
                        || !Note3.equalsIgnoreCase("")
                        || Answer.equalsIgnoreCase("True")){
                    check =true;
                }
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Log.d("loadTotalYTD", ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();

            // Navigation happens in finally, so even after an exception it follows the value check
            // had at that point.
            if (check){

                ((MainActivity) getActivity()).onCustomerNoteSelected(customer, 1);
            }else{
                ((MainActivity) getActivity()).onCustomerDetailForSeeSelected(customer);
            }

        }
    }

    /**
     * If neither fine nor coarse location is granted, this requests coarse, fine and internet
     * permission with request code 10 and goes no further. Otherwise it reads the position from
     * GoogleService and records the check-in. The fields lat, lng and accuracy are updated only
     * when a fix is available.
     */
    private void checkBeforeCI(Customer customer) {
        boolean permissionGranted = false;
        boolean permissionGranted1 = false;

        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] Permission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.INTERNET
            };

            requestPermissions(Permission, 10);
        } else {
            permissionGranted = true;
            permissionGranted1 = true;
        }
        if (permissionGranted && permissionGranted1) {
            GoogleService googleService = new GoogleService(getActivity());
            googleService.getLocation();

            if (googleService.isLocationAvailable == true) {
                lat = googleService.getLatitude();
                lng = googleService.getLongitude();
                accuracy = googleService.getAccuracy();

                insertCheck(lat, lng, accuracy,customer);
            } else {
                double lat = googleService.getLatitude();
                double lng = googleService.getLongitude();
                double accuracy = googleService.getAccuracy();

                // Without a fix, whatever values the service returns are still recorded.
                insertCheck(lat, lng, accuracy,customer);
            }
        }
    }

    /**
     * Writes one "CI" row to LocationTracking with the session number, time, battery level,
     * network status, coordinates and IsSync set to "false". sDay is computed once, so the row and
     * the saved SaveData share the same session number.
     */
    public void insertCheck(final double lat, final double lng, final double accuracy, final Customer customer) {
        boolean result = false;
        String sDay = Utils.getDayNBR();
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();

            values.put("CpnyCode", customer.getCpnyCode());
            values.put("UserCode", user.getUserCode());
            values.put("CustCode", customer.getCode());
            values.put("Type", "CI");
            values.put("SessionNbr", sDay);
            values.put("SessionTime", Utils.getDay());
            values.put("BatteryPercent", String.valueOf(Utils.getBatteryPercentage(getActivity())));
            values.put("NetworkStatus", Utils.checkNetworkStatus(getActivity()));
            values.put("Lat", lat);
            values.put("Lng", lng);
            values.put("Accuracy", accuracy);
            values.put("Note", "");
            values.put("IsSync", "false");

            long insertId = database.insert("LocationTracking", null, values);
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, so this check is
            // what decides whether the follow-up steps run.
            if (insertId != -1) {
                result = true;
                Log.i("kqua", "Newly inserted customer row id: " + insertId);

            } else {
                result = false;
            }
            Log.i("kqua", "Newly inserted LocationTracking row id: " + insertId);

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();

            // These run only after the transaction has ended and only when the row was stored.
            // SaveData records "ImageShopForSeeFragment" as the last activity, along with the
            // customer and session.
            if (result) {
                SaveData data = new SaveData();
                data.setLastActivity("ImageShopForSeeFragment");
                data.setSessionNbr(sDay);
                data.setCuscode(customer.getCode());
                data.setName(customer.getCustName());
                data.setCpnyCode(customer.getCpnyCode());
                data.setCustClassCode(customer.getCustClassCode());
                SettingsMy.setSaveData(data);

                // deleteGift opens its own transaction, which is possible because this method's
                // transaction has already ended above.
                deleteGift();
                ((MainActivity) getActivity()).checkNextStep(customer, "");
            }
        }
    }

    private void deleteGift() {
        try {
            database.beginTransactionNonExclusive();

            // Passing a null where clause deletes every row in ProductGift, not just rows for this
            // customer.
            database.delete("ProductGift", null, null);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Opens the database again and stores it in the field. It then counts CheckSync rows whose
     * Date, reduced to year-month-day by strftime, equals Utils.getCurrentDay() and whose Status
     * is 'true'. Any count above zero returns true. On an exception the count stays 0, so the
     * method shows a toast and returns false.
     */
    public boolean firstSync(Context context) {
        database = Database.initDatabase(context,"dmsapollo.db");

        boolean sync = false;
        Cursor cursor;
        int count = 0;

        try {
            database.beginTransactionNonExclusive();

            // The match is an exact text comparison, so getCurrentDay must return the same
            // year-month-day form that strftime produces.
            String query = "SELECT * FROM CheckSync WHERE strftime('%Y-%m-%d',Date) = '" + Utils.getCurrentDay()+"' and Status = 'true'";
            cursor = database.rawQuery(query, null);
            count = cursor.getCount();

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Toast.makeText(context,  ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();

            if (count <= 0) {
                sync = false;
            } else {
                sync = true;
            }
        }
        return sync;
    }
    /**
     * Must run before loadCustomer because it opens the database and creates the list. It also
     * binds the views and sets up the RecyclerView.
     */
    private void initView(View view) {
        database = Database.initDatabase(getActivity(),"dmsapollo.db");
        list = new ArrayList<>();

        spinnerTuyen = view.findViewById(R.id.spinner_tuyen);
        spinnerTuyen.setVisibility(View.GONE);

        customerInput = view.findViewById(R.id.customer_input);

        tvTotalYTDLast = view.findViewById(R.id.tv_totalYTDLast);
        tvTotalYTDCurr = view.findViewById(R.id.tv_totalYTDCurr);


        tvlTotalYTDLast = view.findViewById(R.id.tvl_totalYTDLast);
        tvlTotalYTDCurr = view.findViewById(R.id.tvl_totalYTDCurr);
        tvLastYearSale = view.findViewById(R.id.tvLastYearSale);

        tvTotalGrow = view.findViewById(R.id.tv_totalGrow);

        recyclerViewCustomer = view.findViewById(R.id.recycleview_customer);

        recyclerViewCustomer.setHasFixedSize(false); // for large and small list items
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manager.setAutoMeasureEnabled(true);
        recyclerViewCustomer.setLayoutManager(manager);
        recyclerViewCustomer.setItemAnimator(new DefaultItemAnimator()); // item animator tạo đầu vào, đầu ra, cho delete và sắp xếp lại
        // This later call overrides the false set a few lines above, so the RecyclerView is
        // finally treated as fixed size.
        recyclerViewCustomer.setHasFixedSize(true);


        // If getYear returns N, the labels read "YTD N", "YTD N-1" and "Doanh số N-1". Non-numeric
        // text makes parseInt throw here.
        int year = Integer.parseInt(Utils.getYear());
        tvlTotalYTDCurr.setText("YTD " + year);
        tvlTotalYTDLast.setText("YTD " + (year - 1));
        tvLastYearSale.setText("Doanh số " + (year - 1));

    }


    /**
     * Runs with the adapter already built in onCreateView. In mode "0", add-customer and refresh
     * are hidden, and add-customer is given a listener that reloads the list after a successful
     * add. In customer-code mode, refresh and settings are shown, refresh reloads the list, and
     * the add, edit, delete and synced items are hidden.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (code.equalsIgnoreCase("0")){
            menu.findItem(R.id.action_add_customer).setVisible(false);
            menu.findItem(R.id.action_refresh).setVisible(false);

            menu.findItem(R.id.action_add_customer).setOnMenuItemClickListener(item -> {

                AddNewCustomerDialogFragment.newInstance(result -> {
                    MsgUtils.showToast(getActivity(),1,"Thêm KH Thành công", MsgUtils.ToastLength.SHORT);
                    // The old adapter is emptied and redrawn first. loadCustomer then builds a new
                    // adapter from the reloaded rows.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    loadCustomer();
                }).show(getFragmentManager(), "AddNewCustomerDialogFragment");
                return true;
            });
        }else{
            menu.findItem(R.id.action_refresh).setVisible(true);
            menu.findItem(R.id.action_refresh).setOnMenuItemClickListener(item -> {
                // Same reload sequence as after adding a customer: clear the old adapter, then
                // rebuild from the database.
                adapter.clear();
                adapter.notifyDataSetChanged();
                loadCustomer();
                return true;
            });
            menu.findItem(R.id.action_add_customer).setVisible(false);
            menu.findItem(R.id.action_setting).setVisible(true);
            menu.findItem(R.id.action_edit).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(false);
            menu.findItem(R.id.action_synced).setVisible(false);
        }
    }
}
