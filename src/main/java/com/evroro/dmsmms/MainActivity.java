/*
 * Runs the one activity behind every screen after login. It swaps screens in a single content
 * frame and keeps the toolbar, the options menu and the five-tab bottom bar in step with them. Top
 * screens go in through replaceTop with the back stack emptied, and inner screens through replace
 * so that Back returns to them. Both hand the bar's reselect listener back to syncTab first. The
 * visit steps follow the lastActivity that SettingsMy saves: stepIndex reads it, isStepShown tells
 * a check-in from a step screen, and openStep skips the steps StepConfig turns off, then saves and
 * shows the chosen step.
 */
package com.evroro.dmsmms;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.CartItem;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.CustomerDisplay;
import com.evroro.dmsmms.entities.CustomerRegister;
import com.evroro.dmsmms.entities.DrugStore;
import com.evroro.dmsmms.entities.DrugStoreChild;
import com.evroro.dmsmms.entities.OM_Display;
import com.evroro.dmsmms.entities.Order;
import com.evroro.dmsmms.entities.Product;
import com.evroro.dmsmms.entities.SaveData;
import com.evroro.dmsmms.entities.StepConfig;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.Camera;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.dialog.CustomerInfoForSeeDialogFragment;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.fragment.AccountFragment;
import com.evroro.dmsmms.ux.fragment.ListCustomer1Fragment;
import com.evroro.dmsmms.ux.fragment.OrderDetailFragment;
import com.evroro.dmsmms.ux.fragment.OrderFragment;
import com.evroro.dmsmms.ux.fragment.ReportSalesContestFragment;
import com.evroro.dmsmms.ux.fragment.ReportSellOutFragment;
import com.evroro.dmsmms.ux.fragment.ReportStockVansaleFragment;
import com.evroro.dmsmms.ux.fragment.SaleOffFragment;
import com.evroro.dmsmms.ux.fragment.AddCustomerFragment;
import com.evroro.dmsmms.ux.fragment.CheckQuantityFragment;
import com.evroro.dmsmms.ux.fragment.CheckoutFragment;
import com.evroro.dmsmms.ux.fragment.ChooseCustomerFragment;
import com.evroro.dmsmms.ux.fragment.ConfirmRegisterProgramFragment;
import com.evroro.dmsmms.ux.fragment.CustomerInfoForSeeFragment;
import com.evroro.dmsmms.ux.fragment.CustomerInfoFragment;
import com.evroro.dmsmms.ux.fragment.CustomerNoteFragment;
import com.evroro.dmsmms.ux.fragment.CustomerNoteProductFragment;
import com.evroro.dmsmms.ux.fragment.DisplayImage1Fragment;
import com.evroro.dmsmms.ux.fragment.DisplayImageFragment;
import com.evroro.dmsmms.ux.fragment.EditCustomerFragment;
import com.evroro.dmsmms.ux.fragment.ForecastQuantityFragment;
import com.evroro.dmsmms.ux.fragment.ForecastQuantitySummaryFragment;
import com.evroro.dmsmms.ux.fragment.Home1Fragment;
import com.evroro.dmsmms.ux.fragment.HomeDisplayFragment;
import com.evroro.dmsmms.ux.fragment.ImageShop1Fragment;
import com.evroro.dmsmms.ux.fragment.ImageShopFragment;
import com.evroro.dmsmms.ux.fragment.ListCustomerFragment;
import com.evroro.dmsmms.ux.fragment.ListCustomerForSeeFragment;
import com.evroro.dmsmms.ux.fragment.ListDisplayCustomerFragment;
import com.evroro.dmsmms.ux.fragment.ListOrderInDaySalesmanFragment;
import com.evroro.dmsmms.ux.fragment.ListProgramDisplayFragment;
import com.evroro.dmsmms.ux.fragment.ListRegisterProgramFragment;
import com.evroro.dmsmms.ux.fragment.MapFragment;
import com.evroro.dmsmms.ux.fragment.NotificationFragment;
import com.evroro.dmsmms.ux.fragment.ProductAndPriceFragment;
import com.evroro.dmsmms.ux.fragment.ProductDetailFragment;
import com.evroro.dmsmms.ux.fragment.ProgramDisplayFragment;
import com.evroro.dmsmms.ux.fragment.ProgramInfoFragment;
import com.evroro.dmsmms.ux.fragment.RegisterLongTermFragment;
import com.evroro.dmsmms.ux.fragment.ReportCustomerInfoFragment;
import com.evroro.dmsmms.ux.fragment.ReportDailyPlanFragment;
import com.evroro.dmsmms.ux.fragment.ReportFragment;
import com.evroro.dmsmms.ux.fragment.ReportKPIFragment;
import com.evroro.dmsmms.ux.fragment.ResultSMSFragment;
import com.evroro.dmsmms.ux.fragment.ResultViaDrugStoreDetailFragment;
import com.evroro.dmsmms.ux.fragment.ResultViaDrugStoreFragment;
import com.evroro.dmsmms.ux.fragment.SummaryFragment;
import com.evroro.dmsmms.ux.fragment.SummaryRegisterLongTermFragment;
import com.evroro.dmsmms.ux.fragment.SupportFragment;
import com.evroro.dmsmms.ux.fragment.UpdateListRegisterProgramFragment;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;

import java.util.List;

import timber.log.Timber;

/**
 * Hosts every screen after login: a toolbar (back arrow, title, visit step), the content frame
 * and the bottom bar (home 0, notification 1, map 2, account 3). Screens set the toolbar and bottom bar
 * themselves through the public fields and move on through the on...Selected methods.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The visit steps in order, by the lastActivity name SaveData keeps: shop photos (1),
     * displays (2), stock count (4), then the order. "ImageShopForSeeFragment" is the name the
     * "for see" check-in saves for the first step.
     */
    private static final String[] STEPS = {"ImageShopFragment", "DisplayImageFragment", "CheckQuantityFragment", "Order"};

    /**
     * Public so that screens can hide, show and fill the toolbar parts themselves. All of these
     * are bound in onCreate and are null before it runs.
     */
    public Toolbar toolbar;
    public TextView txtTitle;
    public ImageView navigationBack;
    public View layout_back;
    public ImageView icon_home;
    public View viewStep;
    public TextView step;
    /**
     * Tabs are added in onCreate in the order home, notification, location, account, sync, so the
     * positions selectTab takes run 0 to 4 in that order.
     */
    public BottomBar bottomBar;

    /**
     * Opened once in onCreate. getCountNewNotice and getStepConfig read it, each inside its own
     * non-exclusive transaction.
     */
    private SQLiteDatabase database;
    private Camera camera;
    /**
     * Set while selectTab moves the bar, so the move does not open the tab's screen again.
     */
    private boolean selectingTab = false;
    /**
     * The bar's reselect listener until the screen on display sets its own: the sync tab runs the
     * full sync, as the home screen does. Set again before each screen change, so a screen that is
     * gone never answers the bar.
     */
    private final OnTabReselectListener syncTab = tabId -> {
        // A tap on any other tab that is already selected does nothing here.
        if (tabId != R.id.action_sync)
            return;
        // With no network the user is warned and the sync dialog is not opened.
        if (!Utils.checkNetwork(this)) {
            MsgUtils.showToast(this, MsgUtils.TOAST_TYPE_MESSAGE, getString(R.string.No_network_connection), MsgUtils.ToastLength.SHORT);
            return;
        }
        // The sync runs in a dialog on the activity's own fragment manager. When it succeeds, the
        // notification badge is counted again from the database.
        ProgressSyncDialog.newInstance(false, "T", new SyncInterface() {
            @Override
            public void onSyncSuccess() {
                MsgUtils.showToast(MainActivity.this, MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thành công", MsgUtils.ToastLength.SHORT);
                getCountNewNotice();
            }

            @Override
            public void onSyncFail() {
                MsgUtils.showToast(MainActivity.this, MsgUtils.TOAST_TYPE_MESSAGE, "Đồng bộ thất bại", MsgUtils.ToastLength.SHORT);
            }
        }).show(getSupportFragmentManager(), "ProgressSyncDialog");
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No window action bar whatever the theme: the layout's toolbar is the action bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The content view is set after the window feature request above, because a window accepts
        // feature requests only before its content is set.
        setContentView(R.layout.activity_main);
        // The handle lives as long as the activity, and the badge count and the step config below
        // both read from it.
        database = Database.initDatabase(this, "dmsapollo.db");

        toolbar = findViewById(R.id.toolbar);
        txtTitle = findViewById(R.id.txt_title);
        navigationBack = findViewById(R.id.navigation_back);
        layout_back = findViewById(R.id.layout_back);
        icon_home = findViewById(R.id.icon_home);
        viewStep = findViewById(R.id.view_step);
        step = findViewById(R.id.step);
        bottomBar = findViewById(R.id.bottom_bar);
        // The layout's toolbar becomes the action bar, so the menu_main items land on it. Its own
        // title is hidden because txtTitle shows each screen's title instead.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The order of these calls fixes the positions selectTab uses: home 0, notification 1,
        // location 2, account 3, sync 4.
        bottomBar.addTab(R.id.action_home, getString(R.string.main_tab_home));
        bottomBar.addTab(R.id.action_notification, getString(R.string.main_tab_notification));
        bottomBar.addTab(R.id.action_location, getString(R.string.main_tab_location));
        bottomBar.addTab(R.id.action_account, getString(R.string.main_tab_account));
        bottomBar.addTab(R.id.action_sync, getString(R.string.main_tab_sync));
        bottomBar.setOnTabSelectListener(tabId -> {
            // A move made by selectTab only marks the tab, and the screen already on display stays
            // in place.
            if (selectingTab)
                return;
            switch (tabId) {
                case R.id.action_home:
                    onHomeSelected();
                    break;
                case R.id.action_notification:
                    onNotificationSelected();
                    break;
                case R.id.action_location:
                    onMapSelected();
                    break;
                case R.id.action_account:
                    onAccountSelected();
                    break;
                case R.id.action_sync:
                    // The screens run the sync from their reselect listeners: hand the tap on.
                    bottomBar.post(() -> bottomBar.getTabWithId(R.id.action_sync).performClick());
                    break;
                default:
                    break;
            }
        });

        // Stays the default until a screen installs its own listener.
        bottomBar.setOnTabReselectListener(syncTab);
        // A dialog that took the bar over hands it back when it closes.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // The false flag limits these callbacks to fragments added directly to the activity's
            // manager. A dialog shown on a screen's child manager is not reported.
            @Override
            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                // Only this dialog is watched. For any other fragment the listener stays as it is
                // until the next screen change or Back.
                if (f instanceof CustomerInfoForSeeDialogFragment)
                    bottomBar.setOnTabReselectListener(syncTab);
            }
        }, false);

        // The badge is counted at start, before any screen is shown.
        getCountNewNotice();
        // After a recreation the restored fragment stays in the frame, so home is opened only on a
        // fresh start.
        if (savedInstanceState == null)
            onHomeSelected();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The screens hide or show these items in onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the menu show. Every item is hidden again in onPrepareOptionsMenu
        // before each display.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Every item starts hidden; the screen on display then shows what it uses.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(false);
        }
        // The super call passes the menu on to the fragments after the hiding loop has run, so
        // what a screen chooses to show is what appears.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Screens opened from another screen sit on the back stack. Back from a top screen goes
        // home, and back from home leaves.
        FragmentManager fm = getSupportFragmentManager();
        // Reset first, so whichever screen comes back after Back starts with syncTab until it sets
        // its own listener.
        bottomBar.setOnTabReselectListener(syncTab);
        // Example: the map tab opened through replaceTop leaves an empty stack and a MapFragment,
        // so Back opens home. On home with an empty stack, super finishes the activity. With
        // entries on the stack, super pops the newest one.
        if (fm.getBackStackEntryCount() == 0 && !(fm.findFragmentById(R.id.content_frame) instanceof Home1Fragment)) {
            onHomeSelected();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows a top screen (home, a tab, a customer list) with an empty back stack.
     */
    private void replaceTop(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        bottomBar.setOnTabReselectListener(syncTab);
        // The pop and the commit are both queued and run in this order. Every stacked screen is
        // removed first, and the new top screen itself is never added to the stack.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * Shows a screen that Back returns from.
     */
    private void replace(Fragment fragment) {
        bottomBar.setOnTabReselectListener(syncTab);
        // Each entry is named after the screen's simple class name. Back undoes this transaction
        // and brings back the screen it replaced.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    public void selectTab(int position) {
        selectingTab = true;
        bottomBar.selectTabAtPosition(position);
        // The flag is cleared right after the call, so it only covers a select-listener call made
        // inside selectTabAtPosition itself.
        selectingTab = false;
    }

    public void setActionBarTitle(String title) {
        // Made visible on every call, because screens can hide the title view through the public
        // field.
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
    }

    /**
     * Counts the unread notices NotificationFragment lists and shows the count on the
     * notification tab.
     */
    public void getCountNewNotice() {
        // If the query fails, the count stays 0, or holds the rows counted before the failure, and
        // the badge gets that value.
        int count = 0;
        try {
            database.beginTransactionNonExclusive();
            // The date pattern goes in as an argument rather than inside the resource string. That
            // way String.format leaves its % signs alone, and the query receives the current day
            // plus the literal %Y-%m-%d pattern.
            String sql = String.format(getString(R.string.GetListNotificationAndQuantityForecast), Utils.getCurrentDay(), "%Y-%m-%d");
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // A row is unread only when IsRead equals false, ignoring case. A null or any
                // other value counts as read.
                if ("false".equalsIgnoreCase(cursor.getString(cursor.getColumnIndexOrThrow("IsRead"))))
                    count++;
            }
            // Nothing is written, so the transaction only groups the read. endTransaction in
            // finally closes it whether or not the read failed.
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Timber.e(ex, "getCountNewNotice");
        } finally {
            database.endTransaction();
        }
        // The badge is set even when the read failed, using whatever count was reached.
        bottomBar.getTabWithId(R.id.action_notification).setBadgeCount(count);
    }

    /**
     * Keeps the Camera of the capture a screen has started (Camera.Builder.build starts it from
     * that screen), so the picture that comes back to the screen's onActivityResult is the one
     * camera.getCameraBitmapPath() names.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    // ----- visit steps -----

    /**
     * Moves the visit of customer on. A check-in (the saved step is not on screen yet) opens the
     * step SaveData names; from a step screen it opens the next step that StepConfig turns on.
     * With no saved step (the visit was closed) it goes home.
     */
    public void checkNextStep(Customer customer, String check) {
        // Example: a saved DisplayImageFragment gives 1. If that screen is on display the user is
        // leaving it, so step 2 is tried next. Otherwise this is a check-in, and step 1 itself is
        // reopened.
        int index = stepIndex();
        if (index < 0) {
            onHomeSelected();
            return;
        }
        if (isStepShown(index))
            index++;
        openStep(customer, index, 1, "next");
    }

    /**
     * Goes back to the enabled step before the saved one.
     */
    public void checkPrevStep(Customer customer, String check) {
        // Example: a saved CheckQuantityFragment gives 2, so 1 is tried. With Merchandizing off
        // the walk falls to 0, and with OutletPicsTracking also off it reaches -1 and goes home.
        // With no saved step, stepIndex gives -1, and -2 goes straight home.
        openStep(customer, stepIndex() - 1, -1, "back");
    }

    private int stepIndex() {
        // Returns -1 when no step is saved or the saved name is not one of STEPS. Names are
        // matched ignoring case.
        SaveData saveData = SettingsMy.getSaveData();
        if (saveData == null || saveData.getLastActivity() == null)
            return -1;
        // The for-see check-in name maps to step 0.
        if (saveData.getLastActivity().equalsIgnoreCase("ImageShopForSeeFragment"))
            return 0;
        for (int i = 0; i < STEPS.length; i++) {
            if (STEPS[i].equalsIgnoreCase(saveData.getLastActivity()))
                return i;
        }
        return -1;
    }

    private boolean isStepShown(int index) {
        // Index 3 and any higher value count as the order step.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        switch (index) {
            case 0:
                return current instanceof ImageShopFragment;
            case 1:
                return current instanceof DisplayImageFragment;
            case 2:
                return current instanceof CheckQuantityFragment;
            default:
                return current instanceof OrderFragment;
        }
    }

    /**
     * Opens step index, or the nearest step in direction that StepConfig turns on, and saves it
     * as the last activity. Before the first step or after the last one, home opens.
     */
    private void openStep(final Customer customer, int index, int direction, String check) {
        StepConfig config = getStepConfig();
        // Disabled steps are skipped one at a time in direction. The bounds stop the walk at -1 or
        // at STEPS.length, and both of those lead home below.
        while (index >= 0 && index < STEPS.length && !isStepOn(config, index))
            index += direction;
        if (index < 0) {
            onHomeSelected();
            return;
        }
        if (index >= STEPS.length) {
            onHomeSelected();
            return;
        }
        // Both callers reach this point only after stepIndex found a saved step, so saveData is
        // not null here. The step is saved before its screen is shown, so a stepIndex call from
        // that screen reads the new step.
        SaveData saveData = SettingsMy.getSaveData();
        saveData.setLastActivity(STEPS[index]);
        SettingsMy.setSaveData(saveData);
        // Step screens go in through replace, so Back walks back through the steps already shown.
        switch (index) {
            case 0:
                replace(ImageShopFragment.newInstance(customer));
                break;
            case 1:
                // The display step is the only one that receives check, which is next or back
                // depending on the caller.
                replace(DisplayImageFragment.newInstance(customer, check));
                break;
            case 2:
                replace(CheckQuantityFragment.newInstance(customer));
                break;
            default:
                replace(OrderFragment.newInstance(customer));
                break;
        }
    }

    /**
     * The one StepConfig row; without one every step is on. A value above 0 turns a step on.
     */
    private StepConfig getStepConfig() {
        // This default, with all eight flags set to 1, is what is returned when the table is empty
        // or the read fails, so every step is then on.
        StepConfig config = new StepConfig(1, 1, 1, 1, 1, 1, 1, 1);
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor = database.rawQuery("SELECT * FROM StepConfig", null);
            // Only the first row is read, and any further rows are ignored.
            if (cursor.moveToFirst()) {
                // A missing column makes getColumnIndexOrThrow throw. The exception is caught
                // below and the all-on default is kept.
                config = new StepConfig(cursor.getInt(cursor.getColumnIndexOrThrow("Checkin")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("Feedback")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("Merchandizing")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("OutletPicsTracking")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("POSM")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("CheckCountStock")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("Orders")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("Shipping")));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Timber.e(ex, "getStepConfig");
        } finally {
            database.endTransaction();
        }
        return config;
    }

    private boolean isStepOn(StepConfig config, int index) {
        // Four of the eight flags drive the steps: OutletPicsTracking for shop photos,
        // Merchandizing for displays, CheckCountStock for the stock count, and Orders for the
        // order. A value of 0 or below turns the step off.
        switch (index) {
            case 0:
                return config.getOutletPicsTracking() > 0;
            case 1:
                return config.getMerchandizing() > 0;
            case 2:
                return config.getCheckCountStock() > 0;
            default:
                return config.getOrders() > 0;
        }
    }

    // ----- bottom bar -----

    public void onHomeSelected() {
        // Every bottom-bar screen opens through replaceTop, which clears the back stack, so Back
        // from it goes home.
        replaceTop(Home1Fragment.newInstance());
    }

    public void onNotificationSelected() {
        replaceTop(NotificationFragment.newInstance());
    }

    public void onMapSelected() {
        replaceTop(MapFragment.newInstance());
    }

    /**
     * Opens the same customer-less map screen as onMapSelected.
     */
    public void onMap1Selected() {
        replaceTop(MapFragment.newInstance());
    }

    public void onAccountSelected() {
        replaceTop(AccountFragment.newInstance());
    }

    // ----- customers and visits -----

    public void onListCustomerSelected(String code) {
        // A customer list is a top screen: the stack is cleared, and Back from it goes home.
        replaceTop(ListCustomerForSeeFragment.newInstance(code));
    }

    public void onSaleSelected(String code, String route) {
        // Only code is handed to the list, which opens as a top screen.
        replaceTop(ListCustomerFragment.newInstance(code));
    }

    public void onCustomerDetailSelected(Customer customer) {
        replace(CustomerInfoFragment.newInstance(customer));
    }

    public void onCustomerDetailForSeeSelected(Customer customer) {
        replace(CustomerInfoForSeeFragment.newInstance(customer));
    }

    public void onCustomerNoteSelected(Customer customer, int screenIndex) {
        replace(CustomerNoteFragment.newInstance(customer, screenIndex));
    }

    public void onCustomerNoteProductSelected(Customer customer, int screenIndex) {
        replace(CustomerNoteProductFragment.newInstance(customer, screenIndex));
    }

    public void onEditCustomerInfoSelected(Customer customer) {
        replace(EditCustomerFragment.newInstance(customer));
    }

    public void onPosionShopSelected(Customer customer) {
        // The map opened with a customer goes on the back stack, unlike the map tab.
        replace(MapFragment.newInstance(customer));
    }

    public void onImageShopSelected(Customer customer) {
        replace(ImageShopFragment.newInstance(customer));
    }

    public void onOrderDetailSelected1(Order order) {
        replace(OrderDetailFragment.newInstance(order));
    }

    public void onProductAndPriceSelected() {
        replace(ProductAndPriceFragment.newInstance());
    }

    public void onProductDetailSelected(Product product) {
        replace(ProductDetailFragment.newInstance(product));
    }

    public void onSaleOffSelected() {
        // Opened as a top screen, which clears the back stack.
        replaceTop(SaleOffFragment.newInstance());
    }

    public void onCreateSupportSelected() {
        replace(SupportFragment.newInstance());
    }

    // ----- van sale -----

    public void onListOrderSalesmanSelected() {
        replace(ListOrderInDaySalesmanFragment.newInstance());
    }

    public void onOrderVanSaleSelected() {
        // Opens the order screen without a customer, unlike the order step of a visit.
        replace(OrderFragment.newInstance());
    }

    public void onOrderDetailSalesmanSelected(CartItem cartItem) {
        // Uses the OrderDetailFragment built from a cart item rather than from an Order.
        replace(OrderDetailFragment.newInstance(cartItem));
    }

    // ----- display programmes -----

    public void onHomeDisplaySelected() {
        replace(HomeDisplayFragment.newInstance());
    }

    public void onSaleSelected() {
        replace(ListDisplayCustomerFragment.newInstance());
    }

    public void onSaleSelected(CustomerDisplay customer, boolean isNext) {
        replace(ListDisplayCustomerFragment.newInstance(customer));
    }

    public void onListProgramSelected() {
        replace(ListProgramDisplayFragment.newInstance());
    }

    public void onListProgram1Selected() {
        replace(ListCustomer1Fragment.newInstance());
    }

    public void onAddNewCust1() {
        // The created-customers list, whose add button opens AddNewCustomerDialogFragment. The list
        // needs the activity handed in.
        replace(AddCustomerFragment.newInstance(this));
    }

    public void onImageShopSelected(CustomerDisplay customer) {
        replace(ImageShop1Fragment.newInstance(customer));
    }

    public void onDisplayTrackingImageSelected(CustomerDisplay customer, Customer customerInfo, int screenIndex, String next) {
        replace(DisplayImage1Fragment.newInstance(customer, customerInfo, screenIndex, next));
    }

    public void onSummarySelected(CustomerDisplay customer, Customer customerInfo, OM_Display om_display, int screenIndex) {
        replace(SummaryFragment.newInstance(customer, customerInfo, om_display, screenIndex));
    }

    public void onCheckoutSelected(CustomerDisplay customer) {
        replace(CheckoutFragment.newInstance(customer));
    }

    public void onProgramInfoSelected(OM_Display om_display) {
        replace(ProgramInfoFragment.newInstance(om_display));
    }

    public void onListCustSelected(OM_Display om_display) {
        replace(ChooseCustomerFragment.newInstance(om_display));
    }

    public void onProgramDisplaySelected(OM_Display om_display) {
        replace(ProgramDisplayFragment.newInstance(om_display));
    }

    public void onProgramRegisterSelected(OM_Display om_display, boolean isNew) {
        replace(ListRegisterProgramFragment.newInstance(om_display, isNew));
    }

    public void onConfirmRegisterProgramSelected(OM_Display om_display, List<CustomerRegister> customerRegisters) {
        replace(ConfirmRegisterProgramFragment.newInstance(om_display, customerRegisters));
    }

    public void onCustomerRegisteredSelected(OM_Display om_display) {
        replace(UpdateListRegisterProgramFragment.newInstance(om_display));
    }

    public void onRegistLongTermSelected(OM_Display om_display, CustomerDisplay customer) {
        replace(RegisterLongTermFragment.newInstance(om_display, customer));
    }

    public void onSummaryRegisterLongTermSelected(CustomerDisplay customer, OM_Display om_display) {
        replace(SummaryRegisterLongTermFragment.newInstance(customer, om_display));
    }

    public void onResultViaDrugStoreSelected() {
        replace(ResultViaDrugStoreFragment.newInstance());
    }

    public void onResultSMSSelected(DrugStoreChild child, DrugStore parent) {
        // newInstance takes the parent before the child, the reverse of this method's parameter
        // order.
        replace(ResultSMSFragment.newInstance(parent, child));
    }

    public void onReportDrugStoreDetail(DrugStoreChild drugStoreChild) {
        replace(ResultViaDrugStoreDetailFragment.newInstance(drugStoreChild));
    }

    // ----- reports -----

    public void onReportSelected() {
        replace(ReportFragment.newInstance());
    }

    public void onReportKPISelected() {
        replace(ReportKPIFragment.newInstance());
    }

    public void onReportSaleSelected() {
        replace(ReportSalesContestFragment.newInstance());
    }

    public void onReportSellOutSelected() {
        replace(ReportSellOutFragment.newInstance());
    }

    public void onReportStockVansaleSelected() {
        replace(ReportStockVansaleFragment.newInstance());
    }

    public void onReportPlanSelected() {
        replace(ReportDailyPlanFragment.newInstance());
    }

    public void onReportCustomerInfoSelected() {
        replace(ReportCustomerInfoFragment.newInstance());
    }

    public void onForecastQuantitySummarySelected(boolean isOpenNoti) {
        replace(ForecastQuantitySummaryFragment.newInstance(isOpenNoti));
    }

    /**
     * The summary reloads its list when Back brings it back, so the callback is not kept.
     */
    public void onForecastQuantityDetailSelected(boolean isOpenNoti, Consumer<Boolean> onDone) {
        replace(ForecastQuantityFragment.newInstance(isOpenNoti));
    }
}
