/*
 * Exercises MainActivity after AppHarness.login(): the home header and tiles, the bottom bar tabs,
 * the tile set for van-sale mode, log-out when online, offline and when the session is refused,
 * and the visit steps as StepConfig orders them. The current screen is the fragment in
 * content_frame, and after each click the tests call later(300) before reading it. Some tests
 * change local rows directly in dmsapollo.db through Database.initDatabase. The log-out test also
 * deletes its uploaded row from the server so syncs in other tests do not receive it.
 */
package com.evroro.dmsmms;

import static com.evroro.dmsmms.AppHarness.count;
import static com.evroro.dmsmms.AppHarness.later;
import static com.evroro.dmsmms.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.fragment.AccountFragment;
import com.evroro.dmsmms.ux.fragment.DisplayImageFragment;
import com.evroro.dmsmms.ux.fragment.Home1Fragment;
import com.evroro.dmsmms.ux.fragment.HomeDisplayFragment;
import com.evroro.dmsmms.ux.fragment.ImageShopFragment;
import com.evroro.dmsmms.ux.fragment.ListCustomerForSeeFragment;
import com.evroro.dmsmms.ux.fragment.ListCustomerFragment;
import com.evroro.dmsmms.ux.fragment.ListOrderInDaySalesmanFragment;
import com.evroro.dmsmms.ux.fragment.MapFragment;
import com.evroro.dmsmms.ux.fragment.NotificationFragment;
import com.evroro.dmsmms.ux.fragment.OrderFragment;
import com.evroro.dmsmms.ux.fragment.ProductAndPriceFragment;
import com.evroro.dmsmms.ux.fragment.ReportFragment;
import com.evroro.dmsmms.ux.fragment.SaleOffFragment;
import com.evroro.dmsmms.ux.fragment.SupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The fragment in content_frame is the screen shown; every navigation check compares its
     * class.
     */
    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps a home tile and checks the screen it opens, then goes back home. */
    private static void tile(MainActivity main, int id, Class<? extends Fragment> opens) {
        // isShown also requires every parent to be visible, so a tile in a hidden tile group fails
        // here rather than on the click.
        assertTrue(main.findViewById(id).isShown());
        main.findViewById(id).performClick();
        later(300);
        assertEquals(opens, screen(main).getClass());
        // Back from any screen a tile opens must lead home, so the next tile call starts from the
        // home screen again.
        main.onBackPressed();
        later(300);
        assertEquals(Home1Fragment.class, screen(main).getClass());
    }

    /** A check-in made offline, waiting for upload, as the customer list writes it. */
    private static void pendingCheckIn(MainActivity main, String custCode) {
        // Builds one row shaped as the customer list writes a check-in: Type 'CI' and IsSync
        // 'false' mark it as a check-in still waiting for upload. The log-out tests then count it
        // by its CustCode.
        ContentValues checkIn = new ContentValues();
        checkIn.put("CpnyCode", "CT01");
        checkIn.put("UserCode", AppHarness.USER);
        checkIn.put("CustCode", custCode);
        checkIn.put("Type", "CI");
        // The session number and time come from Utils for today, so the row belongs to today's
        // session.
        checkIn.put("SessionNbr", Utils.getDayNBR());
        checkIn.put("SessionTime", Utils.getDay());
        checkIn.put("Lat", 10.7769);
        checkIn.put("Lng", 106.7009);
        checkIn.put("Accuracy", 5);
        checkIn.put("Note", "");
        checkIn.put("IsSync", "false");
        // Inserted straight into the local database, with no server call, so only a later upload
        // can send it.
        Database.initDatabase(main, "dmsapollo.db").insert("LocationTracking", null, checkIn);
    }

    @Test
    public void homeShowsSalesmanNameDateAndTiles() throws Exception {
        MainActivity main = AppHarness.login();
        assertTrue(screen(main) instanceof Home1Fragment);
        assertEquals("Nguyễn Văn An", text(main, R.id.txt_name_user));
        assertEquals(AppHarness.USER, text(main, R.id.txt_code));
        assertEquals(Utils.getCurrentDayVN(), text(main, R.id.txt_date));
        // No sync has run yet, so the month's revenue shows as zero.
        assertEquals("0 đ", text(main, R.id.txt_profit));
        assertTrue(main.findViewById(R.id.view_list_cust).isShown());
        // The van-sale tile group stays hidden until the configuration turns van-sale mode on.
        assertFalse(main.findViewById(R.id.vansale).isShown());
        assertTrue(main.bottomBar.isShown());
        // The sync brings the month's revenue and the unread notices onto the home screen.
        assertTrue(AppHarness.sync(main));
        // After the sync, revenue and the unread count on the notification tab both come from the
        // server's data.
        assertEquals("12.500.000 đ", text(main, R.id.txt_profit));
        assertEquals("Thông báo (2)", main.bottomBar.getTabWithId(R.id.action_notification).getText().toString());
    }

    @Test
    public void eachTabOpensItsScreenAndBackReturnsHome() throws Exception {
        MainActivity main = AppHarness.login();
        // tabs and screens are parallel arrays: the tab at index i must open the screen at the
        // same index.
        int[] tabs = {R.id.action_notification, R.id.action_location, R.id.action_account};
        Class<?>[] screens = {NotificationFragment.class, MapFragment.class, AccountFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.bottomBar.getTabWithId(tabs[i]).performClick();
            later(300);
            assertEquals(screens[i], screen(main).getClass());
            // Every tab screen shows the title bar, unlike the home screen's header.
            assertTrue(main.txtTitle.isShown());
            main.onBackPressed();
            later(300);
            assertEquals(Home1Fragment.class, screen(main).getClass());
        }
        // Pressing the home tab from another tab also returns home, not only the back button.
        main.bottomBar.getTabWithId(R.id.action_account).performClick();
        later(300);
        main.bottomBar.getTabWithId(R.id.action_home).performClick();
        later(300);
        assertEquals(Home1Fragment.class, screen(main).getClass());
    }

    @Test
    public void eachHomeTileOpensTheScreenItNames() throws Exception {
        MainActivity main = AppHarness.login();
        // The sync must come first: the later UPDATE only changes an IsVanSale row that the sync
        // brought.
        assertTrue(AppHarness.sync(main));
        tile(main, R.id.view_list_cust, ListCustomerForSeeFragment.class);
        tile(main, R.id.view_map, MapFragment.class);
        tile(main, R.id.view_sale, ListCustomerFragment.class);
        tile(main, R.id.view_sale_off, SaleOffFragment.class);
        tile(main, R.id.view_product, ProductAndPriceFragment.class);
        tile(main, R.id.view_report, ReportFragment.class);
        tile(main, R.id.view_support, SupportFragment.class);
        // Van-sale mode turned on by the company's configuration shows the other tile set.
        Database.initDatabase(main, "dmsapollo.db")
                .execSQL("UPDATE Configurations SET VarBoolean = 'true' WHERE Code = 'IsVanSale'");
        // Reopening home makes the home fragment read the changed configuration again.
        main.bottomBar.getTabWithId(R.id.action_home).performClick();
        later(300);
        // The regular tile group hides once van-sale mode is on.
        assertFalse(main.findViewById(R.id.not_van_sale).isShown());
        tile(main, R.id.view_van_sale, ListOrderInDaySalesmanFragment.class);
        tile(main, R.id.view_display, HomeDisplayFragment.class);
        tile(main, R.id.view_product1, ProductAndPriceFragment.class);
        // With the phone's clock set by hand a tile only warns.
        Settings.Global.putInt(main.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        main.findViewById(R.id.view_report1).performClick();
        later(300);
        assertEquals(main.getString(R.string.CheckTimeAuto),
                ((TextView) AppHarness.dialog(main, "WarnDialog").getDialog().findViewById(R.id.warn_message)).getText().toString());
        // The warning is shown over home, and no screen was opened.
        assertEquals(Home1Fragment.class, screen(main).getClass());
    }

    @Test
    public void promotionsTileListsTodaysPromotionOnly() throws Exception {
        MainActivity main = AppHarness.login();
        assertTrue(AppHarness.sync(main));
        assertEquals("Chương trình khuyến mãi", text(main, R.id.view_sale_off));
        main.findViewById(R.id.view_sale_off).performClick();
        later(300);
        RecyclerView promotions = main.findViewById(R.id.recycleview_promotion);
        // DiscSeq holds two synced promotions, but the list shows one, because the other has
        // already ended.
        assertEquals(1, promotions.getAdapter().getItemCount());
        assertEquals("Mua 10 hộp Vitamin C 1000mg giảm 5%",
                ((TextView) AppHarness.row(promotions, 0).findViewById(R.id.txt_promotion_name)).getText().toString());
        assertEquals(2, count("SELECT COUNT(*) FROM DiscSeq")); // the ended one was synced too
    }

    @Test
    public void logoutUploadsPendingDataRemovesUserAndShowsLogin() throws Exception {
        MainActivity main = AppHarness.login();
        pendingCheckIn(main, "KHLOGOUT");

        main.bottomBar.getTabWithId(R.id.action_account).performClick();
        later(300);
        assertEquals(AppHarness.USER, text(main, R.id.txt_account_code));
        main.findViewById(R.id.btn_logout).performClick();
        // Uses the waitFor overload with a first argument of 60, since log-out first uploads the
        // pending check-in.
        assertTrue(waitFor(60, () -> AppHarness.dialog(main, "SuccessDialog") != null));
        AppHarness.dialog(main, "SuccessDialog").getDialog().findViewById(R.id.btn_ok_success).performClick();
        Intent[] next = new Intent[1];
        // next holds the intent so its class can be checked after waitFor consumes it.
        assertTrue(waitFor(60, () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(LoginPageActivity.class.getName(), next[0].getComponent().getClassName());
        // The main activity finishes as the login screen starts, and the active user is cleared.
        assertTrue(main.isFinishing());
        assertNull(SettingsMy.getActiveUser(main));
        // Taken out of the stub's store again so later syncs of other tests don't bring it back.
        assertTrue(AppHarness.server().rows("LocationTracking")
                .removeIf(row -> "KHLOGOUT".equals(row.get("CustomerCode").getAsString())));
        // The local check-in is no longer pending once the server has it.
        assertEquals(0, count("SELECT COUNT(*) FROM LocationTracking WHERE CustCode = 'KHLOGOUT' AND IsSync = 'false'"));
    }

    @Test
    public void logoutOfflineOrRefusedKeepsUserAndStays() throws Exception {
        MainActivity main = AppHarness.login();
        pendingCheckIn(main, "KHREFUSED");
        // Clearing the server's tokens makes it reject the session the app still holds.
        AppHarness.server().tokens.clear(); // the server no longer accepts the session
        main.bottomBar.getTabWithId(R.id.action_account).performClick();
        later(300);
        // Offline, log-out is refused at once.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored after the offline attempt.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.btn_logout).performClick();
        later(300);
        assertEquals(main.getString(R.string.No_network_connection), ShadowToast.getTextOfLatestToast());
        // No progress dialog appears, showing that log-out was refused before any sync began.
        assertNull(AppHarness.dialog(main, "ProgressSyncDialog"));
        shadowOf(cm).setActiveNetworkInfo(network);
        // The pause spaces the second tap apart from the first.
        later(700);
        main.findViewById(R.id.btn_logout).performClick();
        assertTrue(waitFor(60, () -> AppHarness.dialog(main, "WarnDialog") != null));
        AppHarness.dialog(main, "WarnDialog").getDialog().findViewById(R.id.warn_btn_ok).performClick();
        later(300);
        // After the refused sync's warning, a toast reports the failed log-out.
        assertEquals(main.getString(R.string.main_logout_fail), ShadowToast.getTextOfLatestToast());
        // The user stays stored, and the app stays on the account screen.
        assertEquals(AppHarness.USER, SettingsMy.getActiveUser(main).getUserCode());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(AccountFragment.class, screen(main).getClass());
        // The check-in is still pending, so nothing was lost by the refusal.
        assertEquals(1, count("SELECT COUNT(*) FROM LocationTracking WHERE CustCode = 'KHREFUSED' AND IsSync = 'false'"));
    }

    @Test
    public void visitStepsFollowStepConfigForwardAndBack() throws Exception {
        MainActivity main = AppHarness.login();
        assertTrue(AppHarness.sync(main));
        // The success dialog comes one step before the sync's last one, which records the day's sync.
        assertTrue(waitFor(() -> count("SELECT COUNT(*) FROM CheckSync WHERE Status = 'true'") > 0));
        // The company turns the stock count step off.
        Database.initDatabase(main, "dmsapollo.db").execSQL("UPDATE StepConfig SET CheckCountStock = 0");
        main.findViewById(R.id.view_sale).performClick();
        later(300);
        RecyclerView rows = main.findViewById(R.id.recycleview_customer);
        // A RecyclerView only creates child views after measure and layout; without them
        // getChildAt(0) would be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Checking in at the first customer starts the visit at its first step, ImageShopFragment.
        AppHarness.checkIn(main, rows.getChildAt(0));
        assertTrue(waitFor(() -> screen(main) instanceof ImageShopFragment));
        Customer customer = new Customer();
        // Only the code is set, taken from the data that the check-in saved.
        customer.setCode(SettingsMy.getSaveData().getCuscode());
        // The check-in row is written locally and is still pending upload.
        assertEquals(1, count("SELECT COUNT(*) FROM LocationTracking WHERE Type = 'CI' AND CustCode = ? AND IsSync = 'false'", customer.getCode()));

        // Forward from ImageShop goes to DisplayImage and then to Order, with no stock count step
        // between them.
        main.checkNextStep(customer, "next");
        later(300);
        assertEquals(DisplayImageFragment.class, screen(main).getClass());
        main.checkNextStep(customer, "next");
        later(300);
        assertEquals(OrderFragment.class, screen(main).getClass());
        // Each step records itself as LastActivity, and the recorded value changes as the visit
        // moves back.
        assertEquals("Order", SettingsMy.getSaveData().getLastActivity());
        main.checkPrevStep(customer, "back");
        later(300);
        assertEquals(DisplayImageFragment.class, screen(main).getClass());
        main.checkPrevStep(customer, "back");
        later(300);
        assertEquals(ImageShopFragment.class, screen(main).getClass());
        assertEquals("ImageShopFragment", SettingsMy.getSaveData().getLastActivity());
        // Back from the first step of the visit leaves it and returns home.
        main.checkPrevStep(customer, "back");
        later(300);
        assertEquals(Home1Fragment.class, screen(main).getClass());
    }
}
