/*
 * Home screen for the signed-in user. It shows the user's code, name, today's date and a revenue
 * total read from a local SQLite database, and it wires a grid of tiles that move to other screens
 * through MainActivity. onCreateView must call initView first, because initView opens the database
 * and binds every view that setView, setData, loadRevenue and eventClick later use. A
 * Configurations row decides whether the vansale tile group or the non-vansale one is visible.
 * Reselecting the sync tab on the activity's bottom bar reruns that check and the revenue load
 * after each sync attempt. Nearly every tile opens its screen only when the device time is set
 * automatically, and otherwise offers the system date settings.
 */
package com.evroro.dmsmms.ux.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;

/**
 * Implements View.OnClickListener only for the vansale order tile; every other tile gets its own
 * OnSingleClickListener in eventClick.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Container shown when Configurations marks the device as vansale. setView always sets one of
     * viewVansale and viewNotVansale to VISIBLE and the other to GONE, so exactly one group shows.
     */
    public View viewVansale;
    public View viewNotVansale;
    /**
     * Tiles bound in initView. A name with a 1 suffix gets the same click behaviour as its
     * unsuffixed counterpart, and viewVanSale1 is the one tile routed through onClick instead of
     * eventClick.
     */
    private View viewListCust, viewMap, viewProduct, viewReport, viewSale, viewSaleOff, viewSupport, viewDisplay, viewListCust1, viewProduct1, viewReport1, viewSale1, viewSaleOff1, viewVanSale1;
    /**
     * Active user from SettingsMy. It is read in onCreate and read again in initView, so setData
     * and loadRevenue see the value current when the view was created.
     */
    private User user;
    /**
     * Sync guard: 0 means idle and 1 means a sync dialog or its no-network warning is in progress.
     * While it is 1, reselecting the sync tab does nothing until a callback puts it back to 0.
     */
    private int iRun = 0;
    /**
     * Handle opened in initView. isCheckVanSale and loadRevenue both wrap their reads in a
     * transaction on it.
     */
    private SQLiteDatabase database;
    private TextView txtCode, txtNameUser, txtProfit, txtDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Options-menu participation has to be turned on here, or onPrepareOptionsMenu below is
        // not called for this fragment.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getActivity());
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the FragmentManager adds the returned view to the
        // container itself. The activity's toolbar is hidden and its bottom bar shown while this
        // screen is up.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.VISIBLE);

        // Order matters: initView opens the database and finds the views, setData needs the text
        // views, and setView and loadRevenue query the database.
        initView(view);
        // With no active user stored, the header texts keep whatever the layout gives them.
        if (user != null) {
            setData(user);
        }
        setView();
        // setTab hooks the activity's bottom bar rather than this fragment's own view, so the
        // registered listener calls back into this fragment instance.
        setTab();
        eventClick();
        // Runs after initView, so txtProfit is already bound when the revenue label is written.
        loadRevenue();
        return view;
    }

    /**
     * Chooses the tile group from isCheckVanSale. It is called on view creation and again after
     * every sync attempt, so a sync result shows without recreating the view.
     */
    private void setView() {
        if (isCheckVanSale()) {
            viewVansale.setVisibility(View.VISIBLE);
            viewNotVansale.setVisibility(View.GONE);
        } else {
            viewVansale.setVisibility(View.GONE);
            viewNotVansale.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Đây có phải là VanSale không ?
     **/
    public boolean isCheckVanSale() {
        // The result depends only on whether at least one matching row exists. For example, one
        // row with Code IsVanSale and VarBoolean 'true' gives true, and zero rows give false.
        boolean isVanSale = false;
        int idNotice = 0;
        try {
            // The non-exclusive transaction lets other connections keep reading while this query
            // runs. endTransaction in finally closes it even when the query throws.
            database.beginTransactionNonExclusive();
            //query
            String selectTable = "SELECT * FROM Configurations"
                    + " WHERE Code = 'IsVanSale' AND VarBoolean = 'true'";
            Cursor cursor = database.rawQuery(selectTable, null);

            // Walks every row only to count them, so idNotice ends equal to cursor.getCount().
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                idNotice++;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // On a query error, the message appears in a long toast and the method falls through
            // to the count check below.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }
        // Any positive count, one row or many, means vansale.
        if (idNotice > 0) {
            isVanSale = true;
        }
        return isVanSale;
    }

    /**
     * Hàm này sẽ load lên doanh thu xe mỗi lần sync
     **/
    private void loadRevenue() {

        // Counts RevenueSalesman rows for the current user, so the zero fallback below can tell
        // whether any total was written to the label.
        int idNotice = 0;
        try {
            // Uses an exclusive transaction, unlike the non-exclusive one in isCheckVanSale. It is
            // committed after the loop and ended in finally.
            database.beginTransaction();
            // Salesman is bound as a query argument from the user's code instead of being
            // concatenated into the SQL text.
            String selectAcc = "SELECT * FROM RevenueSalesman WHERE Salesman = ?";
            Cursor cursor = database.rawQuery(selectAcc, new String[]{String.valueOf(user.getUserCode())});

            // Each row overwrites txtProfit, so with several rows for one salesman only the last
            // row's Total stays on screen. With a single row whose Total is 1500000, the label
            // shows Utils.formatCurrency2 of 1500000.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                idNotice++;
                // Total is looked up by column name, so the order of columns returned by SELECT *
                // does not matter.
                double profit = cursor.getDouble(cursor.getColumnIndex("Total"));

                txtProfit.setText(Utils.formatCurrency2(profit));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // Errors show a short toast. The label is forced to zero afterwards only if no row had
            // been counted before the failure.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }

        // No rows, or a failure before the first row, leaves the label at the fixed text 0 đ
        // instead of a stale amount.
        if (idNotice == 0) {
            txtProfit.setText("0 đ");
        }
    }

    /**
     * Handles taps on a bottom-bar tab that is already selected. Navigation tabs call the matching
     * MainActivity method, and the sync tab starts a sync through a dialog.
     */
    private void setTab() {
        ((MainActivity) getActivity()).bottomBar.setOnTabReselectListener(tabId -> {
            switch (tabId) {
                case R.id.action_home:
                    //bottom tab selected home
                    try {
                        ((MainActivity) getActivity()).onHomeSelected();
                    } catch (NullPointerException e) {
                        // If the fragment is detached, getActivity returns null and the call
                        // throws. The exception is printed and the tap is ignored instead of
                        // crashing.
                        e.printStackTrace();
                    }
                    break;
                // The account tab is reselected the same way as home, with the same null guard.
                case R.id.action_account:
                    //bottom tab selected Account
                    try {
                        ((MainActivity) getActivity()).onAccountSelected();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                // The notification tab follows the same pattern and goes to the activity's
                // notification screen method.
                case R.id.action_notification:
                    //bottom tab selected Notification
                    try {
                        ((MainActivity) getActivity()).onNotificationSelected();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;

                // The location tab opens the same onMap1Selected screen that the map tile uses.
                case R.id.action_location:
                    //bottom tab selected Location
                    try {
                        ((MainActivity) getActivity()).onMap1Selected();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.action_sync:
                    //bottom tab selected sync
                    if (iRun == 0) {
                        iRun = 1;
                        // Network availability is checked first. Without it, no sync dialog is
                        // created and only the warning below appears.
                        if (Utils.checkNetwork(getContext())) {
                            // ProgressSyncDialog receives false and "T" as given and reports back
                            // through SyncInterface. Both outcomes release the guard and refresh
                            // the same parts of the screen.
                            ProgressSyncDialog.newInstance(false, "T", new SyncInterface() {
                                @Override
                                public void onSyncSuccess() {
                                    // Reset first, so the sync tab can start again even if a later
                                    // refresh step throws.
                                    iRun = 0;
                                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thành công", MsgUtils.ToastLength.SHORT);
                                    // Rereads the vansale flag and the revenue so the tile group
                                    // and profit label follow the synced data, then asks the
                                    // activity to recount new notices.
                                    setView();
                                    loadRevenue();
                                    ((MainActivity) getActivity()).getCountNewNotice();
                                }

                                @Override
                                public void onSyncFail() {
                                    // The failure path refreshes exactly as the success path does
                                    // and differs only in the toast text.
                                    iRun = 0;
                                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thất bại", MsgUtils.ToastLength.SHORT);
                                    setView();
                                    loadRevenue();
                                    ((MainActivity) getActivity()).getCountNewNotice();
                                }
                            }).show(getFragmentManager(), "ProgressSyncDialog");
                        } else {
                            // Only the warnDialog callback clears iRun. The other three callbacks
                            // are empty, so the sync tab stays locked until that one fires.
                            WarnDialog.newInstance(getString(R.string.No_network_connection), "Vui lòng bật 4G/3G/Wifi để tiếp tục", new PopupInterface() {
                                @Override
                                public void successDialog() {
                                }

                                @Override
                                public void noOption() {
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void warnDialog() {
                                    iRun = 0;
                                }
                            }).show(getFragmentManager(), "WarnDialog");
                        }
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Fills the header from the user and today's date formatted by Utils.getCurrentDayVN.
     * onCreateView calls it only when a user is present.
     */
    private void setData(User user) {
        txtCode.setText(user.getUserCode());
        txtNameUser.setText(user.getName());
        txtDate.setText(Utils.getCurrentDayVN());
    }

    /**
     * Attaches a handler to each tile. Each handler calls Utils.isTimeAutomatic on every tap and
     * opens its screen only when that returns true; otherwise it shows a warning whose warnDialog
     * callback opens the system date settings with request code 0.
     */
    private void eventClick() {
        viewListCust.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the customer list with the argument "0", the same call the suffixed
                // customer tile makes.
                if (Utils.isTimeAutomatic(getActivity())) ((MainActivity) getActivity()).onListCustomerSelected("0");
                else {
                    // successDialog, noOption and yesOption are left empty, so warnDialog is the
                    // only callback that leads anywhere.
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void warnDialog() {
                            // Because the time check runs again on every tap, turning automatic
                            // time on in settings lets the next tap through.
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }
        });

        // Same check and same customer-list call as viewListCust.
        viewListCust1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) ((MainActivity) getActivity()).onListCustomerSelected("0");
                else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }
        });

        // The product tile opens the product and price screen through onProductAndPriceSelected.
        viewProduct.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity()))
                    ((MainActivity) getActivity()).onProductAndPriceSelected();
                else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }
        });

        // Same behaviour as viewProduct.
        viewProduct1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity()))
                    ((MainActivity) getActivity()).onProductAndPriceSelected();
                else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }
        });

        // The sale-off tile calls onSaleOffSelected with no arguments.
        viewSaleOff.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) ((MainActivity) getActivity()).onSaleOffSelected();
                else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }
        });

        // Same behaviour as viewSaleOff.
        viewSaleOff1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) ((MainActivity) getActivity()).onSaleOffSelected();
                else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }
        });

        // The report tile calls onReportSelected.
        viewReport.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) ((MainActivity) getActivity()).onReportSelected();
                else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }
        });

        // Same behaviour as viewReport.
        viewReport1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) ((MainActivity) getActivity()).onReportSelected();
                else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }
        });

        // Opens the sale screen with "0" and an empty string as its two arguments.
        viewSale.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) {
                    ((MainActivity) getActivity()).onSaleSelected("0", "");
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }
        });

        // Same arguments as viewSale, so both sale tiles land on the same screen state.
        viewSale1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) {
                    ((MainActivity) getActivity()).onSaleSelected("0", "");
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }
        });

        // Reaches the same onMap1Selected as the location tab, but unlike the tab it is gated by
        // the time check.
        viewMap.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) ((MainActivity) getActivity()).onMap1Selected();
                else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }
        });

        // The display tile has no suffixed twin and calls onHomeDisplaySelected.
        viewDisplay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) ((MainActivity) getActivity()).onHomeDisplaySelected();
                else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }
        });

        // The support tile, also without a twin, calls onCreateSupportSelected behind the same
        // time check.
        viewSupport.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) ((MainActivity) getActivity()).onCreateSupportSelected();
                else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }
        });

    }

    /**
     * Binds views and opens the database. It must run before every other setup step in
     * onCreateView, because those steps dereference the fields set here.
     */
    private void initView(View view) {
        viewVanSale1 = view.findViewById(R.id.view_van_sale);
        // This tile goes through the fragment's onClick, so it opens its screen with no
        // automatic-time check.
        viewVanSale1.setOnClickListener(this);

        viewNotVansale = view.findViewById(R.id.not_van_sale);
        viewVansale = view.findViewById(R.id.vansale);

        // Opens the named database file through Database.initDatabase and keeps the handle for the
        // two queries in this class.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        // Rereads the active user and overwrites the value loaded in onCreate.
        user = SettingsMy.getActiveUser(getActivity());

        viewListCust = (View) view.findViewById(R.id.view_list_cust);
        viewMap = (View) view.findViewById(R.id.view_map);
        viewProduct = (View) view.findViewById(R.id.view_product);
        viewReport = (View) view.findViewById(R.id.view_report);
        viewSale = (View) view.findViewById(R.id.view_sale);
        viewSaleOff = (View) view.findViewById(R.id.view_sale_off);
        viewSupport = (View) view.findViewById(R.id.view_support);

        viewListCust1 = (View) view.findViewById(R.id.view_list_cust1);
        viewDisplay = (View) view.findViewById(R.id.view_display);
        viewProduct1 = (View) view.findViewById(R.id.view_product1);
        viewReport1 = (View) view.findViewById(R.id.view_report1);
        viewSale1 = (View) view.findViewById(R.id.view_sale1);
        viewSaleOff1 = (View) view.findViewById(R.id.view_sale_off1);

        // Header text views filled by setData and, for txtProfit, by loadRevenue.
        txtCode = (TextView) view.findViewById(R.id.txt_code);
        txtNameUser = (TextView) view.findViewById(R.id.txt_name_user);
        txtProfit = (TextView) view.findViewById(R.id.txt_profit);
        txtDate = (TextView) view.findViewById(R.id.txt_date);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the add-customer action while this screen is the active fragment.
        menu.findItem(R.id.action_add_customer).setVisible(false);
    }

    @Override
    public void onResume() {
        // Selects the first bottom-bar tab whenever this screen resumes, including on return from
        // a screen opened by a tile.
        super.onResume();
        ((MainActivity) getActivity()).selectTab(0);
    }

    @Override
    public void onClick(View v) {
        // Only the vansale order tile is registered with this listener, and any other id is
        // ignored.
        if (v.getId() == R.id.view_van_sale) {
            ((MainActivity) getActivity()).onListOrderSalesmanSelected();
        }
    }


}
