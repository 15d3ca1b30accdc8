/*
 * Builds the home screen for the signed-in salesman: it fills in the user's code, name and today's
 * date, shows a revenue figure read from the RevenueSalesman table, and shows one of two tile
 * layouts depending on whether the Configurations table enables van sale. Each tile and bottom-bar
 * reselection hands navigation to the host MainActivity, and most tiles first require the device
 * to use automatic time. onCreateView runs initView before everything else because the database
 * handle and view fields it assigns are used by every later step. The iRun field is shared between
 * the sync tab handler and the dialog callbacks so that only one sync runs at a time.
 */
package com.evroro.dmsmms.ux.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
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
import com.roughike.bottombar.OnTabReselectListener;

/**
 * Must be hosted by MainActivity, because nearly every method casts getActivity() to it to reach
 * the toolbar, the bottom bar and the navigation methods. The cast throws ClassCastException under
 * any other activity.
 */
public class Home1Fragment extends Fragment implements View.OnClickListener {
    /**
     * Sync guard: 0 means idle and 1 means a sync or no-network warning is in progress. It is set
     * on the first sync reselect and cleared only by the dialog callbacks.
     */
    private int iRun = 0;
    /**
     * Tiles whose taps go through the automatic-time check in eventClick. Each one has a
     * counterpart ending in 1 in the other layout, except viewMap and viewSupport.
     */
    private View viewMap, viewProduct, viewListCust, viewReport, viewSale, viewSaleOff, viewSupport;
    /**
     * viewVansale and viewNotVansale are the two containers that setView switches between.
     * viewVanSale1 is the only view wired to this fragment's own onClick.
     */
    public View viewVanSale1, viewVansale, viewNotVansale;
    private View viewListCust1, viewDisplay, viewProduct1, viewReport1, viewSale1, viewSaleOff1;
    /**
     * Assigned in initView, so isCheckVanSale and loadRevenue may run only after onCreateView has
     * called initView.
     */
    private SQLiteDatabase database;
    /**
     * Read in onCreate and read again in initView. setData is guarded against null, but
     * loadRevenue uses it without a check.
     */
    private User user;
    private TextView txtCode, txtNameUser, txtProfit, txtDate;

    /**
     * Attaches an empty arguments Bundle. The fragment takes no parameters and reads its state
     * from SettingsMy and the database instead.
     */
    public static Home1Fragment newInstance() {
        Home1Fragment fragment = new Home1Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called on this fragment.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The third argument is false because the fragment manager attaches the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.VISIBLE);

        // Has to come first: setData, setView, eventClick and loadRevenue all dereference fields
        // that initView assigns.
        initView(view);

        // Without an active user the header text views keep their layout defaults.
        if (user != null)
            setData(user);

        // The two lookups below query the database on the calling thread each time the view is
        // created. They run again after every sync attempt.
        setView();
        setTab();
        eventClick();
        loadRevenue();

        return view;
    }

    /**
     * Exactly one of the two layouts is visible after this call. The van-sale layout shows if
     * isCheckVanSale finds at least one row, and the other layout shows otherwise, including when
     * the query fails.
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
     * Counts the Configurations rows whose Code is IsVanSale and whose VarBoolean is the text
     * 'true', and returns true if there is at least one. For example, one matching row gives i = 1
     * and returns true, while no rows or a failed query leaves i = 0 and returns false.
     */
    public boolean isCheckVanSale() {
        int i = 0;
        try {
            // The read runs inside a non-exclusive transaction. The finally block ends it whether
            // or not the query succeeds.
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery("SELECT * FROM Configurations WHERE Code = 'IsVanSale' AND VarBoolean = 'true'", null);
            // Walks every row only to count them, so the result equals cursor.getCount(). Values
            // stored as other text, such as 'True' or '1', do not match the literal comparison.
            for (int j = 0; j < cursor.getCount(); j++) {
                cursor.moveToPosition(j);
                i++;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception er) {
            Toast.makeText(getActivity(), er.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }

        if (i <= 0)
            return false;

        return true;
    }

    /**
     * Shows the salesman's Total from RevenueSalesman, formatted by Utils.formatCurrency2. If
     * several rows match, each one overwrites the text, so the last row read is what stays on
     * screen. For example, rows with Total 1500000 then 2000000 leave 2000000 formatted, and i
     * ends at 2.
     */
    private void loadRevenue() {
        int i = 0;
        try {
            // This uses an exclusive transaction, unlike the non-exclusive one in isCheckVanSale,
            // and it is likewise always ended in the finally block.
            database.beginTransaction();
            // The user code is passed as a bound parameter and converted with String.valueOf, so a
            // null code becomes the string "null" rather than an unbound argument.
            Cursor cs = database.rawQuery("SELECT * FROM RevenueSalesman WHERE Salesman = ?",
                    new String[]{String.valueOf(user.getUserCode())});
            for (int j = 0; j < cs.getCount(); j++) {
                cs.moveToPosition(j);
                i++;
                // Fetches the column index by name for each row. A missing Total column makes
                // getColumnIndex return -1, getDouble then throws, and the catch block handles it.
                final double d = cs.getDouble(cs.getColumnIndex("Total"));
                txtProfit.setText(Utils.formatCurrency2(d));
            }
            database.setTransactionSuccessful();
            cs.close();
        } catch (Exception er) {
            Toast.makeText(getActivity(), er.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        // Zero rows, or a failure before the first row was counted, leaves i at 0, so the label
        // falls back to a fixed zero-amount text instead of keeping a stale value.
        if (i == 0) {
            txtProfit.setText("0 đ");
        }
    }

    /**
     * Registers a reselect listener on the activity's bottom bar, so these actions fire only when
     * the user taps a tab that is already selected. The listener is registered again each time the
     * view is created.
     */
    private void setTab() {
        ((MainActivity) getActivity()).bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                // The four navigation cases catch NullPointerException, which covers getActivity()
                // returning null once the fragment is detached. The exception is logged and the
                // tap is otherwise ignored.
                switch (tabId) {
                    case R.id.action_home:
                        try {
                            ((MainActivity) getActivity()).onHomeSelected();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.action_location:
                        try {
                            ((MainActivity) getActivity()).onMapSelected();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.action_notification:
                        try {
                            ((MainActivity) getActivity()).onNotificationSelected();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.action_account:
                        try {
                            ((MainActivity) getActivity()).onAccountSelected();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Starts a sync when the sync tab is reselected, but only if no earlier sync
                    // or warning is still open.
                    case R.id.action_sync:
                        if (iRun == 0) {
                            // Set before the network check, so repeated reselects while the
                            // progress or warning dialog is showing do nothing. The only way back
                            // to 0 is through the dialog callbacks below.
                            iRun = 1;
                            // With a network connection the sync dialog runs. Without one, the
                            // warning dialog runs instead, and its warnDialog callback releases
                            // the guard.
                            if (Utils.checkNetwork(getContext())) {
                                // The sync dialog reports back through SyncInterface. Both
                                // outcomes reset iRun and refresh the screen, so the next reselect
                                // can start another sync.
                                ProgressSyncDialog.newInstance(false,
                                        "T",
                                        new SyncInterface() {
                                            @Override
                                            public void onSyncSuccess() {
                                                // Cleared first so that a failure in the refresh
                                                // steps below cannot leave the sync tab locked.
                                                iRun = 0;
                                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thành công", MsgUtils.ToastLength.SHORT);

                                                // Re-reads the van-sale flag and the revenue, and
                                                // asks the activity to recount new notices, so the
                                                // screen reflects the database after the sync.
                                                setView();
                                                loadRevenue();
                                                ((MainActivity) getActivity()).getCountNewNotice();
                                            }

                                            @Override
                                            public void onSyncFail() {
                                                iRun = 0;
                                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thất bại", MsgUtils.ToastLength.SHORT);

                                                // The refresh runs after a failed sync too, since a
                                                // partial sync may still have changed the tables.
                                                setView();
                                                loadRevenue();
                                                ((MainActivity) getActivity()).getCountNewNotice();
                                            }
                                        }).show(getFragmentManager(), "ProgressSyncDialog");
                            } else {
                                // Only the warnDialog callback clears iRun. The yes, no and
                                // success callbacks are left empty, so the lock is released only
                                // through that path.
                                WarnDialog.newInstance(getString(R.string.No_network_connection),
                                        "Vui lòng bật 4G/3G/Wifi để tiếp tục",
                                        new PopupInterface() {
                                            @Override
                                            public void warnDialog() {
                                                iRun = 0;
                                            }

                                            @Override
                                            public void yesOption() {
                                            }

                                            @Override
                                            public void noOption() {
                                            }

                                            @Override
                                            public void successDialog() {
                                            }
                                        }
                                ).show(getFragmentManager(), "WarnDialog");
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * The date label always shows the current day from Utils.getCurrentDayVN, not a date stored on
     * the user.
     */
    private void setData(User user) {
        txtCode.setText(user.getUserCode());
        txtNameUser.setText(user.getName());
        txtDate.setText(Utils.getCurrentDayVN());
    }

    /**
     * Every tile follows the same gate. If Utils.isTimeAutomatic reports true, the tap goes
     * straight to a MainActivity navigation method. Otherwise a WarnDialog opens, and its
     * warnDialog callback launches the system date settings so the user can turn automatic time
     * back on.
     */
    private void eventClick() {
        viewListCust.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Navigation runs only when automatic time is on. When it is off the tap does not
                // navigate at all, even after the user changes the setting; they must tap again.
                if (Utils.isTimeAutomatic(getActivity())) {
                    ((MainActivity) getActivity()).onListCustomerSelected("0");
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",
                            getString(R.string.CheckTimeAuto),
                            new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    // Request code 0 is shared by every tile's warning, so a
                                    // result cannot tell which tile started the settings screen.
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void noOption() {
                                }

                                @Override
                                public void successDialog() {
                                }
                            }
                    ).show(getFragmentManager(), "WarnDialog");
                }
            }
        });
        // Same destination and gate as viewListCust, for the matching tile in the other layout.
        viewListCust1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) {
                    ((MainActivity) getActivity()).onListCustomerSelected("0");
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",
                            getString(R.string.CheckTimeAuto),
                            new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void noOption() {
                                }

                                @Override
                                public void successDialog() {
                                }
                            }
                    ).show(getFragmentManager(), "WarnDialog");
                }
            }
        });
        // Opens the product and price screen through the same time gate. viewProduct1 below does
        // the same from the other layout.
        viewProduct.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) {
                    ((MainActivity) getActivity()).onProductAndPriceSelected();
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",
                            getString(R.string.CheckTimeAuto),
                            new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void noOption() {
                                }

                                @Override
                                public void successDialog() {
                                }
                            }
                    ).show(getFragmentManager(), "WarnDialog");
                }
            }
        });
        viewProduct1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) {
                    ((MainActivity) getActivity()).onProductAndPriceSelected();
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",
                            getString(R.string.CheckTimeAuto),
                            new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void noOption() {
                                }

                                @Override
                                public void successDialog() {
                                }
                            }
                    ).show(getFragmentManager(), "WarnDialog");
                }
            }
        });
        // viewSaleOff and viewSaleOff1 both lead to onSaleOffSelected behind the time gate.
        viewSaleOff.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) {
                    ((MainActivity) getActivity()).onSaleOffSelected();
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",
                            getString(R.string.CheckTimeAuto),
                            new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void noOption() {
                                }

                                @Override
                                public void successDialog() {
                                }
                            }
                    ).show(getFragmentManager(), "WarnDialog");
                }
            }
        });
        viewSaleOff1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) {
                    ((MainActivity) getActivity()).onSaleOffSelected();
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",
                            getString(R.string.CheckTimeAuto),
                            new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void noOption() {
                                }

                                @Override
                                public void successDialog() {
                                }
                            }
                    ).show(getFragmentManager(), "WarnDialog");
                }
            }
        });
        // viewReport and viewReport1 both lead to onReportSelected.
        viewReport.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) {
                    ((MainActivity) getActivity()).onReportSelected();
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",
                            getString(R.string.CheckTimeAuto),
                            new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void noOption() {
                                }

                                @Override
                                public void successDialog() {
                                }
                            }
                    ).show(getFragmentManager(), "WarnDialog");
                }
            }
        });
        viewReport1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) {
                    ((MainActivity) getActivity()).onReportSelected();
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",
                            getString(R.string.CheckTimeAuto),
                            new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void noOption() {
                                }

                                @Override
                                public void successDialog() {
                                }
                            }
                    ).show(getFragmentManager(), "WarnDialog");
                }
            }
        });
        // viewSale and viewSale1 both call onSaleSelected with the same fixed arguments as each
        // other.
        viewSale.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) {
                    ((MainActivity) getActivity()).onSaleSelected("0", "");
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",
                            getString(R.string.CheckTimeAuto),
                            new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void noOption() {
                                }

                                @Override
                                public void successDialog() {
                                }
                            }
                    ).show(getFragmentManager(), "WarnDialog");
                }
            }
        });
        viewSale1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) {
                    ((MainActivity) getActivity()).onSaleSelected("0", "");
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",
                            getString(R.string.CheckTimeAuto),
                            new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void noOption() {
                                }

                                @Override
                                public void successDialog() {
                                }
                            }
                    ).show(getFragmentManager(), "WarnDialog");
                }
            }
        });
        // The map tile calls onMap1Selected, which is a different method from the bottom bar's
        // onMapSelected used in setTab.
        viewMap.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) {
                    ((MainActivity) getActivity()).onMap1Selected();
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",
                            getString(R.string.CheckTimeAuto),
                            new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void noOption() {
                                }

                                @Override
                                public void successDialog() {
                                }
                            }
                    ).show(getFragmentManager(), "WarnDialog");
                }
            }
        });
        // The display tile exists only as viewDisplay and has no counterpart ending in 1.
        viewDisplay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) {
                    ((MainActivity) getActivity()).onHomeDisplaySelected();
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",
                            getString(R.string.CheckTimeAuto),
                            new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void noOption() {
                                }

                                @Override
                                public void successDialog() {
                                }
                            }
                    ).show(getFragmentManager(), "WarnDialog");
                }
            }
        });
        // The support tile, like the map tile, has no counterpart ending in 1 and calls
        // onCreateSupportSelected.
        viewSupport.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Utils.isTimeAutomatic(getActivity())) {
                    ((MainActivity) getActivity()).onCreateSupportSelected();
                } else {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",
                            getString(R.string.CheckTimeAuto),
                            new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void noOption() {
                                }

                                @Override
                                public void successDialog() {
                                }
                            }
                    ).show(getFragmentManager(), "WarnDialog");
                }
            }
        });
    }

    /**
     * Besides looking up views, this gets the database handle and re-reads the active user. That
     * makes it the required first step of onCreateView.
     */
    private void initView(View view) {
        viewVanSale1 = view.findViewById(R.id.view_van_sale);
        // This is the only view that routes to this fragment's onClick. All other tiles get their
        // own listeners in eventClick.
        viewVanSale1.setOnClickListener(this);
        viewNotVansale = view.findViewById(R.id.not_van_sale);
        viewVansale = view.findViewById(R.id.vansale);
        // The handle comes from Database.initDatabase for the file dmsapollo.db. isCheckVanSale
        // and loadRevenue use it.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        // Overwrites the value set in onCreate with a fresh lookup, so a user change between the
        // two callbacks is picked up before setData runs.
        user = SettingsMy.getActiveUser(getActivity());
        viewListCust = view.findViewById(R.id.view_list_cust);
        viewMap = view.findViewById(R.id.view_map);
        viewProduct = view.findViewById(R.id.view_product);
        viewReport = view.findViewById(R.id.view_report);
        viewSale = view.findViewById(R.id.view_sale);
        viewSaleOff = view.findViewById(R.id.view_sale_off);
        viewSupport = view.findViewById(R.id.view_support);
        viewListCust1 = view.findViewById(R.id.view_list_cust1);
        viewDisplay = view.findViewById(R.id.view_display);
        viewProduct1 = view.findViewById(R.id.view_product1);
        viewReport1 = view.findViewById(R.id.view_report1);
        viewSale1 = view.findViewById(R.id.view_sale1);
        viewSaleOff1 = view.findViewById(R.id.view_sale_off1);
        txtCode = view.findViewById(R.id.txt_code);
        txtNameUser = view.findViewById(R.id.txt_name_user);
        txtProfit = view.findViewById(R.id.txt_profit);
        txtDate = view.findViewById(R.id.txt_date);
    }

    /**
     * Hides the add-customer action while this screen is showing. It expects the menu to contain
     * an item with that id.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem action_add_customer = menu.findItem(R.id.action_add_customer);
        action_add_customer.setVisible(false);
    }

    /**
     * Only R.id.view_van_sale is handled, because viewVanSale1 is the only view given this
     * listener. That tile skips the automatic-time check the other tiles apply.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_van_sale:
                ((MainActivity) getActivity()).onListOrderSalesmanSelected();
                break;
            default:
                break;
        }
    }

    /**
     * Re-selects the first bottom-bar tab each time the fragment resumes, so the bar matches this
     * screen after returning from another one.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).selectTab(0);
    }
}
