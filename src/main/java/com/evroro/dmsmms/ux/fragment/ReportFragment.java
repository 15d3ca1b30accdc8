/*
 * Shows the report menu: it reconfigures the host MainActivity's toolbar and bottom bar, binds
 * seven report entry views and routes each tap to a MainActivity navigation method. onCreateView
 * runs setTab, initView and eventClick in that order, because eventClick attaches listeners to
 * views that initView looks up. initView also opens the local database into the database field,
 * which isCheckVanSale queries to decide whether the van-sale stock entry is shown. The bottom
 * bar's reselect handler is replaced so that reselecting a tab either navigates or starts a sync.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;

public class ReportFragment extends Fragment {
    private View viewReportPlan, reportKPI, reportSale, reportStockVansale, viewReportSellout, viewCustInfo, viewForecastQuantity;
    private SQLiteDatabase database;


    public static ReportFragment newInstance() {
        ReportFragment fragment = new ReportFragment();
        Bundle bundle = new Bundle();
        // The bundle is empty; it only ensures getArguments returns a non-null bundle.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu below is called for this fragment and can hide the
        // activity's menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MainActivity or every cast below throws ClassCastException. This
        // screen hides the bottom bar and home icon, and its back area goes to the home screen
        // rather than following normal back handling.
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Báo cáo");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((MainActivity) getActivity()).onHomeSelected();
            }
        });

        // eventClick dereferences the view fields assigned in initView, so running it earlier
        // would throw NullPointerException.
        setTab();
        initView(view);
        eventClick();
        return view;
    }

    /*
        Check xe bán hàng (có show trường này hay không)
     */
    public boolean isCheckVanSale() {
        // Returns true when at least one Configurations row has Code 'IsVanSale' and VarBoolean
        // stored as the text 'true'. Requires database to be set, which initView does just before
        // calling this.
        boolean isVanSale = false;
        int size = 0;
        Cursor cursor;
        try {
            // The read runs inside a non-exclusive transaction that the finally block ends,
            // committing only if setTransactionSuccessful was reached.
            database.beginTransactionNonExclusive();
            cursor = database.rawQuery("SELECT * FROM Configurations WHERE Code = 'IsVanSale' AND VarBoolean = 'true'", null);

            // Stepping through every position makes size equal getCount; for example two matching
            // rows give size 2, which still yields true.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                size++;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // On failure the message is shown to the user, and if the query itself failed size
            // stays 0, so the result is false and the entry is hidden.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }

        if (size > 0) {
            isVanSale = true;
        }
        return isVanSale;
    }

    /**
     * Replaces the bottom bar's reselect listener, so whichever screen set it last decides what
     * reselection does. The home, location, notification and account cases call the matching
     * MainActivity method, and the NullPointerException catch covers getActivity returning null
     * after the fragment is detached, logging instead of crashing.
     */
    private void setTab() {
        ((MainActivity) getActivity()).bottomBar.setOnTabReselectListener(tabId -> {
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
                case R.id.action_sync:
                    // Sync needs connectivity: with a network a ProgressSyncDialog runs and its
                    // callbacks toast success or failure; without one a WarnDialog is shown whose
                    // four callbacks do nothing.
                    if (Utils.checkNetwork(getContext())) {
                        ProgressSyncDialog.newInstance(new SyncInterface() {
                            @Override
                            public void onSyncSuccess() {
                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thành công", MsgUtils.ToastLength.SHORT);
                            }

                            @Override
                            public void onSyncFail() {
                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thất bại", MsgUtils.ToastLength.SHORT);
                            }
                        }).show(getFragmentManager(), "ProgressSyncDialog");
                    } else
                        WarnDialog.newInstance(getString(R.string.No_network_connection), "Vui lòng bật 4G/3G/Wifi để tiếp tục", new PopupInterface() {
                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void warnDialog() {

                            }

                            @Override
                            public void yesOption() {

                            }

                            @Override
                            public void noOption() {

                            }
                        }).show(getFragmentManager(), "WarnDialog");
                    break;
            }
        });
    }


    private void eventClick() {
        // Each listener casts getActivity at tap time rather than holding the activity captured
        // when the listeners were attached.
        reportKPI.setOnClickListener(new OnSingleClickListener() {
            @Override

            public void onSingleClick(View view) {
                ((MainActivity) getActivity()).onReportKPISelected();
            }
        });

        reportSale.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((MainActivity) getActivity()).onReportSaleSelected();
            }
        });

        reportStockVansale.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((MainActivity) getActivity()).onReportStockVansaleSelected();
            }
        });

        viewReportSellout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((MainActivity) getActivity()).onReportSellOutSelected();
            }
        });

        viewReportPlan.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((MainActivity) getActivity()).onReportPlanSelected();
            }
        });

        viewCustInfo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((MainActivity) getActivity()).onReportCustomerInfoSelected();
            }
        });

        viewForecastQuantity.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((MainActivity) getActivity()).onForecastQuantitySummarySelected(false);
            }
        });
    }

    private void initView(View view) {
        // The database handle is kept in the field so isCheckVanSale, called below, can query it.
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        viewReportPlan = view.findViewById(R.id.view_report_plan);
        viewCustInfo = view.findViewById(R.id.view_report_custInfo);
        reportKPI = view.findViewById(R.id.view_report_kpi);
        reportSale = view.findViewById(R.id.view_report_sale);
        reportStockVansale = view.findViewById(R.id.view_report_vansale);
        viewReportSellout = view.findViewById(R.id.view_report_sellout);
        viewForecastQuantity = view.findViewById(R.id.view_report_quantity);

        // Visibility is decided once, when the view is created, so a configuration change takes
        // effect only the next time this screen is built.
        if (isCheckVanSale()) {
            reportStockVansale.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the van-sale entry's space, so the other entries do
            // not shift when it is hidden.
            reportStockVansale.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null for an id the menu lacks, so this requires the activity's options
        // menu to define all six ids; all six are hidden while this screen is shown.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

}
