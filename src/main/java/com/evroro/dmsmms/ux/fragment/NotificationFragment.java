/*
 * Lists the rows of the local SQLite "Notice" table in a RecyclerView and lets the user mark one
 * row or all rows read, or set Status to "IN" on them. onCreate builds the adapter and its tap
 * callbacks, and onCreateView binds the views, opens the database in initView, then loads through
 * checkInternet. updateNoti, updateAll and deleteNotification each write inside a non-exclusive
 * transaction, then call updateUI, which empties the adapter, reloads through getNotice and asks
 * MainActivity to recount new notices. The options menu is held in a static field so that
 * getNotice can show or hide the refresh item, and onDestroyView clears it.
 */
package com.evroro.dmsmms.ux.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Notification;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.NotifyRecyclerInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.NotificationRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment {

    @BindView(R.id.view_offline)
    public View viewOffline;
    @BindView(R.id.view)
    public View view;
    @BindView(R.id.recycleView_notification)
    public RecyclerView recycleViewNotification;

    /**
     * Opened in initView, so it stays null until onCreateView has run; the adapter callbacks and
     * getNotice depend on that order.
     */
    private SQLiteDatabase database;
    private NotificationRecyclerAdapter adapter;

    /**
     * Reused buffer: created in initView, emptied at the start of each getNotice, refilled from
     * the cursor and then handed to the adapter.
     */
    private List<Notification> lstNoti;
    private User user;
    /**
     * Reset to 0 by checkInternet and updateUI before each load and passed to getNotice.
     */
    private int startIndex = 0;

    private ProgressDialog progressDialog;
    /**
     * Static, so it is shared by every instance of this fragment. It is set in
     * onPrepareOptionsMenu and nulled in onDestroyView, which is why getNotice checks it for null
     * before touching the refresh item.
     */
    public static Menu menu;

    public NotificationFragment() {
    }

    /**
     * Attaches an empty argument Bundle; the fragment reads everything else from the database and
     * the active user.
     */
    public static NotificationFragment newInstance() {
        Bundle args = new Bundle();
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getActivity());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);

        // Rows whose Media column equals "QuantityForecast", ignoring case, are handled apart from
        // the rest. Tapping one opens the forecast summary in MainActivity, and delete ignores it,
        // so these rows are never written back.
        adapter = new NotificationRecyclerAdapter(getActivity(), new NotifyRecyclerInterface() {
            @Override
            public void notifySelected(Notification notification) {
                // For an ordinary row the order is: mark it read and reload, then, if TotalDescr
                // is non-empty, parse it as a URI and fire ACTION_VIEW. A parse or start failure,
                // such as no app able to handle the URI, only shows a toast.
                if (!notification.getImage().equalsIgnoreCase("QuantityForecast")) {
                    updateNoti(notification, "UD");

                    if (notification.getTotalDescr() != null && !notification.getTotalDescr().equalsIgnoreCase("")) {
                        try {
                            Uri uri = Uri.parse(notification.getTotalDescr());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception ex) {
                            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ((MainActivity) getActivity()).onForecastQuantitySummarySelected(true);
                }

            }
            @Override
            public void delete(Notification notification) {
                if (!notification.getImage().equalsIgnoreCase("QuantityForecast")) {
                    updateNoti(notification, "DL");
                }
            }
        });
    }

    /**
     * type "UD" sets IsRead to the string "true", but only while it is the string "false" (case
     * ignored). Any other type sets Status to "IN". Either case matches the row by Code, and
     * updateUI runs even when nothing was written.
     */
    private void updateNoti(Notification notification, String type) {
        if (type.equalsIgnoreCase("UD")) {
            if (notification.getIsRead().equalsIgnoreCase("false")) {
                try {
                    database.beginTransactionNonExclusive();

                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("IsRead", "true");

                    // update returns the number of rows it changed, so the value logged is that
                    // count.
                    long lCheck = database.update("Notice", contentvalues, "Code = ?", new String[]{String.valueOf(notification.getCode())});
                    if (lCheck != -1) {
                        Log.i("kqua", "Newly update OM_Frequency row id: " + lCheck);
                    }
                    // Marking success before endTransaction commits the write; if an exception
                    // skips this line, endTransaction in finally rolls the change back.
                    database.setTransactionSuccessful();
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                } finally {
                    database.endTransaction();
                }
            }
        } else {
            try {
                database.beginTransactionNonExclusive();

                ContentValues contentvalues = new ContentValues();
                contentvalues.put("Status", "IN");

                long lCheck = database.update("Notice", contentvalues, "Code = ?", new String[]{String.valueOf(notification.getCode())});
                if (lCheck != -1) {
                    Log.i("kqua", "Newly update OM_Frequency row id: " + lCheck);
                }
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                database.endTransaction();
            }
        }

        updateUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views must be bound before setToolBar and initView, and initView must open the database
        // and attach the adapter before checkInternet reads any rows.
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.bind(this, view);
        setToolBar();
        initView(view);
        checkInternet();
        return view;
    }

    /**
     * Both branches load from the local database, so the list appears even without a network. The
     * online branch only shows the main view first, and getNotice then sets the visibility again
     * from the item count.
     */
    private void checkInternet() {
        startIndex = 0;
        adapter.clear();
        if (Utils.checkNetwork(getActivity())) {

            showView(true);
            getNotice(startIndex);

        } else {
            getNotice(startIndex);
        }
    }

    /**
     * Sets up the shared MainActivity toolbar for this screen. It installs an empty click listener
     * on layout_back, replacing any earlier one so that tapping it does nothing here.
     */
    private void setToolBar() {
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText(getActivity().getResources().getString(R.string.Notify));
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });
    }


    /**
     * Reads the whole query result into lstNoti within a transaction. A failure is only logged,
     * and endTransaction still runs in finally. Rows are appended to the adapter, so callers clear
     * it first. An empty result shows the offline view and hides the refresh item.
     */
    private void getNotice(int startIndex) {
        lstNoti.clear();
        try {
            database.beginTransactionNonExclusive();
            // The date pattern is passed as an argument rather than written into the format
            // string, so String.format does not read its % signs as format specifiers.
            String sql = String.format(getString(R.string.GetListNotificationAndQuantityForecast), Utils.getCurrentDay(), "%Y-%m-%d");
            Cursor pCursor = database.rawQuery(sql, null);
            for (int i = 0; i < pCursor.getCount(); i++) {
                pCursor.moveToPosition(i);
                Notification noti = new Notification();
                noti.setCode(pCursor.getString(pCursor.getColumnIndexOrThrow("Code")));
                noti.setDescr(pCursor.getString(pCursor.getColumnIndexOrThrow("Descr")));
                noti.setNotification(pCursor.getString(pCursor.getColumnIndexOrThrow("BriefDescr")));
                noti.setTotalDescr(pCursor.getString(pCursor.getColumnIndexOrThrow("TotalDescr")));
                noti.setFromDate(pCursor.getString(pCursor.getColumnIndexOrThrow("FromDate")));
                noti.setToDate(pCursor.getString(pCursor.getColumnIndexOrThrow("ToDate")));
                noti.setIsRead(pCursor.getString(pCursor.getColumnIndexOrThrow("IsRead")));
                // The Media column is stored as the image; the adapter callbacks compare it
                // against "QuantityForecast".
                noti.setImage(pCursor.getString(pCursor.getColumnIndexOrThrow("Media")));
                lstNoti.add(noti);
            }
            database.setTransactionSuccessful();
            pCursor.close();
        } catch (Exception ex) {
            android.util.Log.d("project", ex.getMessage());
        } finally {
            database.endTransaction();
        }

        // The adapter is filled, and MainActivity recounts, only when at least one row came back.
        if (lstNoti.size() > 0) {
            adapter.addNotifications(lstNoti);
            adapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).getCountNewNotice();
        }

        // Callers empty the adapter before loading, so this count equals the number of rows just
        // read.
        if (adapter.getItemCount() > 0) {
            if (menu != null) {
                menu.findItem(R.id.action_refresh).setVisible(true);
            }
            showView(true);
        } else {
            if (menu != null) {
                menu.findItem(R.id.action_refresh).setVisible(false);
            }
            showView(false);
        }
    }

    /**
     * Removes every row of Notice in one transaction and does not reload the list afterwards.
     */
    private void deleteNotice() {
        // Delete all rows of the Notice table
        try {
            database.beginTransactionNonExclusive();

            database.delete("Notice", null, null);

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The content view and the offline view always have opposite visibility: true shows the list,
     * false shows the offline view.
     */
    public void showView(boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
            viewOffline.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.GONE);
            viewOffline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks every row read because no where clause is given, then reloads the list. This runs from
     * the refresh menu item.
     */
    private void updateAll() {
        try {
            database.beginTransactionNonExclusive();
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("IsRead", "true");

            long lCheck = database.update("Notice", contentvalues, null, null);
            if (lCheck != -1) {
                android.util.Log.i("kqua", "Newly update OM_Frequency row id: " + lCheck);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        updateUI();
    }

    /**
     * Starts a full reload from index 0. The adapter must be emptied first because getNotice
     * appends rather than replacing.
     */
    private void updateUI() {
        startIndex = 0;
        adapter.clear();
        getNotice(startIndex);
        ((MainActivity) getActivity()).getCountNewNotice();
    }

    /**
     * Keeps the menu for getNotice and turns the refresh item into the mark-all-read action with
     * the notification icon. The item is shown here every time, and a later getNotice may hide it.
     */
    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        NotificationFragment.menu = menu;
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(true);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
        menu.findItem(R.id.action_refresh).setIcon(R.drawable.notify_white);
        menu.findItem(R.id.action_refresh).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                updateAll();
                // Returning true consumes the click so that no other menu handling runs for it.
                return true;

            }
        });
    }

    /**
     * Sets Status to "IN" on every Notice row in one transaction, then reloads.
     */
    private void deleteNotification() {
        try {
            database.beginTransactionNonExclusive();

            ContentValues contentvalues = new ContentValues();
            contentvalues.put("Status", "IN");

            database.update("Notice", contentvalues, null, null);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
        updateUI();
    }

    /**
     * The database name is fixed here. The RecyclerView uses a vertical linear layout, and
     * setHasFixedSize(false) fits it because the item count changes with each reload.
     */
    private void initView(View view) {
        // init database
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        // getNotice clears this list, so no load may run before this point.
        lstNoti = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recycleViewNotification.setLayoutManager(layoutManager);
        recycleViewNotification.setItemAnimator(new DefaultItemAnimator());
        recycleViewNotification.setHasFixedSize(false);
        recycleViewNotification.setAdapter(adapter);
    }

    /**
     * Selects tab 1 in MainActivity on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).selectTab(1);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Scroll listeners are removed from the RecyclerView, and the static menu is dropped so that a
     * later load never touches a menu that belonged to a destroyed view.
     */
    @Override
    public void onDestroyView() {
        if (recycleViewNotification != null) {
            recycleViewNotification.clearOnScrollListeners();
        }
        menu = null;
        super.onDestroyView();
    }
}
