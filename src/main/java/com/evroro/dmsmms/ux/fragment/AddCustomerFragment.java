/*
 * Lists locally stored new customers from SQLite in a RecyclerView, lets the user filter them by
 * status and search text, and opens dialogs to add, edit or delete them. onCreateView sets up
 * MainActivity's toolbar, then runs initView, loadStatus, getCustomer and eventSearch in that
 * order. initView creates the lists and database handle the others use, and getCustomer builds the
 * adapter that the spinner and search listeners filter. The static code field keeps the last
 * chosen status so the search box can return to it. After an add, edit, delete or sync succeeds,
 * the same reload runs: clear both adapters, rebuild the status list, and requery customers.
 */
package com.evroro.dmsmms.ux.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.Status;
import com.evroro.dmsmms.interfaces.AddInterface;
import com.evroro.dmsmms.interfaces.CustomerInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.ux.adapter.CustomerNewAdapter;
import com.evroro.dmsmms.ux.dialog.AddNewCustomerDialogFragment;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.dialog.SuccessDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.evroro.dmsmms.ux.dialog.YesNoDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.roughike.bottombar.OnTabReselectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTabReselectListener so MainActivity's bottom bar passes reselected tab ids to
 * onTabReSelected once initView registers this fragment.
 */
public class AddCustomerFragment extends Fragment implements OnTabReselectListener {
    /**
     * Set by newInstance; an instance the system recreates never gets it, so onCreateView falls
     * back to getActivity().
     */
    private Activity activity;
    private RecyclerView recyclerViewCustomer;
    private CustomerNewAdapter customerNewAdapter;
    /**
     * Code of the status last picked in the spinner, empty until a selection is made; static, so
     * it is shared across instances. eventSearch sends it again as an "S-" filter when the search
     * box is cleared.
     */
    public static String code = "";
    private AppCompatSpinner spinnerStatus;
    private TextInputLayout searchCustomerInput;
    private List<Status> listStatus;
    /**
     * Spinner adapter over listStatus; loadStatus builds a new one on each call.
     */
    private ArrayAdapter<Status> adapter;
    /**
     * Rows read by getCustomer, handed to the CustomerNewAdapter built over them.
     */
    private List<Customer> list;
    private Customer customer;
    /**
     * The one handle used for every query and delete in this fragment; opened in initView.
     */
    private SQLiteDatabase database;
    /**
     * Keeps the passed Activity in a field rather than in the arguments Bundle, which stays empty.
     */
    public static AddCustomerFragment newInstance(Activity activity) {
        AddCustomerFragment fragment = new AddCustomerFragment();
        Bundle args = new Bundle();
        fragment.activity = activity;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the host calls onPrepareOptionsMenu, which shows the add-customer action.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_customer, container, false);
        // The casts below assume the host is MainActivity; this screen shows the title, toolbar
        // and back arrow and hides the home icon and bottom bar.
        if (activity == null) {
            activity = getActivity();
        }
        ((MainActivity) activity).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) activity).icon_home.setVisibility(View.GONE);
        ((MainActivity) activity).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) activity).bottomBar.setVisibility(View.GONE);
        ((MainActivity) activity).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) activity).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                activity.onBackPressed();
            }
        });
        // Order matters: initView creates listStatus, list and database before loadStatus and
        // getCustomer fill them.
        initView(view);
        loadStatus();
        getCustomer();
        eventSearch();
        return view;
    }

    /**
     * Clears listStatus first so repeated reloads don't stack duplicate options, then adds the
     * three fixed statuses and builds a fresh adapter.
     */
    private void loadStatus(){
        listStatus.clear();
        listStatus.add(new Status("ALL", "Tất cả"));
        listStatus.add(new Status("NW", "Mới"));
        listStatus.add(new Status("SY", "Đã đồng bộ"));
        adapter= new ArrayAdapter<Status>(activity, android.R.layout.simple_dropdown_item_1line, listStatus);
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Status item = (Status) adapterView.getItemAtPosition(i);
                // Saving the code lets the search box restore this status filter; the filter
                // string is "S-" plus the item's code, e.g. "S-NW" for a code of NW.
                code =  item.getCode();
                customerNewAdapter.getFilter().filter("S-" + code);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The listener dereferences customerNewAdapter, which is only created later by
        // getCustomer.
        spinnerStatus.setAdapter(adapter);
    }

    /**
     * Reads each row returned by the GetCustomerNew query string into list, then replaces
     * customerNewAdapter with one over that list and binds it to the RecyclerView.
     */
    private void getCustomer(){
        list.clear();
        try {
            // The read runs inside a non-exclusive transaction that the finally block ends on
            // every path.
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery(getString(R.string.GetCustomerNew), null);
            // Moves the cursor by index over its getCount() rows; each column is looked up by
            // name, and a missing column throws into the catch.
            for (int i = 0; i < cursor.getCount(); i ++){
                cursor.moveToPosition(i);
                Customer customer = new Customer();
                customer.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                customer.setCustTypeCode(cursor.getString(cursor.getColumnIndexOrThrow("CustTypeCode")));
                customer.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("Description")));
                customer.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                // The Deputy column is stored as the customer's user reference.
                customer.setUserRef(cursor.getString(cursor.getColumnIndexOrThrow("Deputy")));
                customer.setTaxCode(cursor.getString(cursor.getColumnIndexOrThrow("TaxCode")));
                customer.setCustName(cursor.getString(cursor.getColumnIndexOrThrow("CustName")));
                customer.setAddr1(cursor.getString(cursor.getColumnIndexOrThrow("Addr1")));
                customer.setAddr2(cursor.getString(cursor.getColumnIndexOrThrow("Addr2")));
                customer.setAddr3(cursor.getString(cursor.getColumnIndexOrThrow("Addr3")));
                customer.setAddr4(cursor.getString(cursor.getColumnIndexOrThrow("Addr4")));
                customer.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("Phone")));
                customer.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("Email")));
                customer.setFax(cursor.getString(cursor.getColumnIndexOrThrow("Fax")));
                customer.setNationCode(cursor.getString(cursor.getColumnIndexOrThrow("NationCode")));
                customer.setProvinceCode(cursor.getString(cursor.getColumnIndexOrThrow("ProvinceCode")));
                customer.setProvince(cursor.getString(cursor.getColumnIndexOrThrow("Province")));
                customer.setDistrict(cursor.getString(cursor.getColumnIndexOrThrow("District")));
                customer.setDistrictCode(cursor.getString(cursor.getColumnIndexOrThrow("DistrictCode")));
                customer.setWard(cursor.getString(cursor.getColumnIndexOrThrow("Ward")));
                customer.setWardCode(cursor.getString(cursor.getColumnIndexOrThrow("WardCode")));
                customer.setVillage(cursor.getString(cursor.getColumnIndexOrThrow("Village")));
                customer.setStreet(cursor.getString(cursor.getColumnIndexOrThrow("Street")));
                customer.setNote(cursor.getString(cursor.getColumnIndexOrThrow("Note")));
                customer.setSalesman(cursor.getString(cursor.getColumnIndexOrThrow("Salesman")));
                // Lat and Lng are read as doubles; every other field is read as a string.
                customer.setLat(cursor.getDouble(cursor.getColumnIndexOrThrow("Lat")));
                customer.setLng(cursor.getDouble(cursor.getColumnIndexOrThrow("Lng")));
                customer.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("Status")));
                customer.setChannel(cursor.getString(cursor.getColumnIndexOrThrow("Channel")));
                customer.setChannelCode(cursor.getString(cursor.getColumnIndexOrThrow("ChannelCode")));
                customer.setIsSync(cursor.getString(cursor.getColumnIndexOrThrow("IsSync")));
                customer.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow("Birthday")));
                customer.setTypeSendMail(cursor.getString(cursor.getColumnIndexOrThrow("TypeSendMail")));
                list.add(customer);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e){
            // Only the message is logged; rows already added stay in list, so the adapter built
            // below shows what was read before the error.
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
        // A new adapter is created on every call and assigned to the field the filter and reload
        // code use.
        customerNewAdapter = new CustomerNewAdapter(activity, list, new CustomerInterface() {
            @Override
            public void onCheckinCustomerSelected(Customer customer) {

            }

            @Override
            public void onCustomerSelected(Customer customer) {
                // Rows whose IsSync is "T" in any case can't be edited: the user gets a warning
                // and no edit dialog opens.
                if (customer.getIsSync().equalsIgnoreCase("T")){
                    WarnDialog.newInstance("Thất bại", "Khách hàng đã được đồng bộ. Đang chờ kích hoạt", new PopupInterface() {
                        @Override
                        public void successDialog() {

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
                    }).show(getFragmentManager(), "WarnDialog");
                } else {
                    // Unsynced customers open the add/edit dialog with this customer; a successful
                    // save shows a success dialog, and confirming it reloads the screen.
                    AddNewCustomerDialogFragment.newInstance(customer, new AddInterface() {
                        @Override
                        public void onSuccesful(String mess) {
                            SuccessDialog.newInstance("Cập nhật KH Thành công", new PopupInterface() {
                                @Override
                                public void successDialog() {
                                    // Reload sequence: clear the customer adapter, empty the
                                    // status list through its adapter, then rebuild both with
                                    // loadStatus and getCustomer.
                                    customerNewAdapter.clear();
                                    customerNewAdapter.notifyDataSetChanged();
                                    adapter.clear();
                                    loadStatus();
                                    getCustomer();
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
                        }
                    }).show(getFragmentManager(), "AddNewCustomerDialogFragment");
                }
            }

            @Override
            public void onDeleted(Customer customer) {
                // Deletion is refused when IsSync equals "T", in any case.
                if (customer.getIsSync().equalsIgnoreCase("T")){
                    WarnDialog.newInstance("Thất bại", "Bạn không thể xóa khách hàng này!", new PopupInterface() {
                        @Override
                        public void successDialog() {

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
                    }).show(getFragmentManager(), "WarnDialog");
                } else {
                    YesNoDialog.newInstance("Xóa khách hàng", "Bạn có chắc chắn muốn xóa khách hàng này không", new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void warnDialog() {

                        }

                        @Override
                        public void yesOption() {
                            // Only the confirm button deletes; the cancel callback does nothing.
                            deleteCustomer(customer.getCode());
                        }
                    }, "Đồng ý", "Hủy bỏ").show(getFragmentManager(), "YesNoDialog");
                }
            }
        });
        recyclerViewCustomer.setAdapter(customerNewAdapter);
    }
    /**
     * Deletes the Customer row with this code. deleted can only be 0 or 1 here, even after an
     * exception, so deleteImage runs next in every case.
     */
    private void deleteCustomer(String code){
        int deleted = 0;
        try {
            // Each delete has its own transaction, so the customer row and its images are
            // committed separately.
            database.beginTransactionNonExclusive();
            long store = database.delete("Customer", "Code = ?", new String[]{code});
            deleted = store != -1 ? 1 : 0;
            database.setTransactionSuccessful();
        } catch (Exception e){
            // A failure is reported to the user as a short toast of the exception message.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        if (deleted >= 0){
            deleteImage(code);
        }
    }

    /**
     * Removes every CustomerImage row whose CustomerCode matches, then shows the success dialog;
     * confirming it runs the reload sequence.
     */
    private void deleteImage(String code){
        int deleted = 0;
        try {
            database.beginTransactionNonExclusive();
            long store = database.delete("CustomerImage", "CustomerCode = ?", new String[]{code});
            deleted = store != -1 ? 1 : 0;
            database.setTransactionSuccessful();
        } catch (Exception e){
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        if (deleted >= 0){
            SuccessDialog.newInstance("Xóa thành công", new PopupInterface() {
                @Override
                public void successDialog() {
                    customerNewAdapter.clear();
                    customerNewAdapter.notifyDataSetChanged();
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    loadStatus();
                    getCustomer();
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
        }

    }

    /**
     * Listens on the search field's EditText; a typed search is sent as "M-" plus the text, e.g.
     * typing "an" sends "M-an".
     */
    private void eventSearch(){
        searchCustomerInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text is sent as a search. Clearing the box sends the chosen status
                // again, so the earlier search text no longer filters the list.
                if (!s.equals("") && s.length() > 0){
                    // Text can change before getCustomer has built the adapter; the check skips
                    // filtering in that case.
                    if (customerNewAdapter != null){
                        customerNewAdapter.getFilter().filter("M-" + s);
                        customerNewAdapter.notifyDataSetChanged();
                    }
                } else if (customerNewAdapter != null){
                    customerNewAdapter.getFilter().filter("S-" + code);
                    customerNewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Registers the tab reselect listener and sets up the views and database; it must run before
     * any method that uses listStatus, list or database.
     */
    private void initView(View view) {
        ((MainActivity) activity).bottomBar.setOnTabReselectListener(this);
        listStatus = new ArrayList<>();
        list = new ArrayList<>();
        // Opens the database by its file name; the handle is kept in a field for the fragment's
        // lifetime.
        database = Database.initDatabase(activity, "dmsapollo.db");
        searchCustomerInput= view.findViewById(R.id.search_customer_input);
        spinnerStatus = view.findViewById(R.id.spinner_status);
        recyclerViewCustomer = view.findViewById(R.id.recycleview_customer);
        recyclerViewCustomer.setHasFixedSize(false);
        // Vertical list laid out from the top, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewCustomer.setLayoutManager(layoutManager);
        recyclerViewCustomer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCustomer.setHasFixedSize(true);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides every other action, so the toolbar offers only add customer on this screen.
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
        menu.findItem(R.id.action_add_customer).setVisible(true);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        // The click listener is set again each time the menu is prepared, replacing the previous
        // one.
        menu.findItem(R.id.action_add_customer).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Called without a customer, the dialog is for a new entry; success shows a
                // dialog, and confirming it reloads the list.
                AddNewCustomerDialogFragment.newInstance(new AddInterface() {
                    @Override
                    public void onSuccesful(String mess) {
                        SuccessDialog.newInstance("Thêm KH Thành công", new PopupInterface() {
                            @Override
                            public void successDialog() {
                                customerNewAdapter.clear();
                                customerNewAdapter.notifyDataSetChanged();
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                                loadStatus();
                                getCustomer();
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
                    }
                }).show(getFragmentManager(), "AddNewCustomerDialogFragment");
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    public void onTabReSelected(int i) {
        // Dispatches on the reselected tab's menu id; ids not listed here are ignored.
        switch (i) {
            case R.id.action_sync:
                // The list reloads only when sync succeeds; a failure leaves the screen unchanged.
                ProgressSyncDialog.newInstance(false, "T", new SyncInterface() {
                    @Override
                    public void onSyncSuccess() {
                        customerNewAdapter.clear();
                        customerNewAdapter.notifyDataSetChanged();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        loadStatus();
                        getCustomer();
                    }

                    @Override
                    public void onSyncFail() {

                    }
                }).show(getFragmentManager(), "ProgressSyncDialog");
                break;
            case R.id.action_home:
                // Navigation tabs hand off to MainActivity; a NullPointerException there is
                // printed and then ignored.
                try {
                    ((MainActivity) activity).onHomeSelected();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_account:
                try {
                    ((MainActivity) activity).onAccountSelected();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_location:
                try {
                    ((MainActivity) activity).onMapSelected();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_notification:
                try {
                    ((MainActivity) activity).onNotificationSelected();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


}
