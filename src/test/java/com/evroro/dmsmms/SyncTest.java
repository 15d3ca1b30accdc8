/*
 * Checks the sync from the outside against the stub server. Rows are put straight into the app
 * database, and a sync is started from the home flow, the bottom bar's sync tab or a
 * ProgressSyncDialog shown directly. Results are read back from the server's row lists, the
 * database, dialogs and toasts. The server sits in a static field of AppHarness, and its settings
 * and rows carry over between tests, so every test that changes them puts them back in a finally
 * block or in the @After method. Failure cases cover an outdated app version, an unreachable
 * server, refused uploads, a row that cannot be stored and a denied permission.
 */
package com.evroro.dmsmms;

import static com.evroro.dmsmms.AppHarness.count;
import static com.evroro.dmsmms.AppHarness.dialog;
import static com.evroro.dmsmms.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.stub.StubServer;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.fragment.AccountFragment;
import com.evroro.dmsmms.ux.fragment.ImageShopFragment;
import com.evroro.dmsmms.ux.fragment.ListCustomerFragment;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @After
    public void serverBack() throws Exception {
        // Two tests raise the minimum version, and resetting it after every test keeps that change
        // from reaching the next one.
        AppHarness.server().settings.setProperty("min.version", "1.0");
    }

    private static String text(DialogFragment d, int id) {
        // Reads a TextView inside a shown dialog and throws if the dialog has no view with that
        // id.
        return ((TextView) d.getDialog().findViewById(id)).getText().toString();
    }

    private static SQLiteDatabase db(MainActivity main) {
        // Opens the app's own database file by name so tests can write rows that the sync then
        // picks up.
        return Database.initDatabase(main, "dmsapollo.db");
    }

    private static void insert(MainActivity main, String table, Object... kv) {
        ContentValues cv = new ContentValues();
        // kv alternates column name and value. An odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            // Every value is stored as its String.valueOf text, for example 10.7769 as "10.7769"
            // and 5 as "5".
            cv.put((String) kv[i], String.valueOf(kv[i + 1]));
        }
        // SQLiteDatabase.insert returns -1 on failure, and the table name becomes the assertion
        // message.
        assertTrue(table, db(main).insert(table, null, cv) != -1);
    }

    private static JsonObject stored(String table, String field, String value) throws Exception {
        // Scans a copy of the server's list, so rows the server adds meanwhile cannot disturb the
        // loop. The first row whose field matches as a string wins, and null means none did.
        for (JsonObject r : new ArrayList<>(AppHarness.server().rows(table))) {
            if (r.has(field) && value.equals(r.get(field).getAsString())) {
                return r;
            }
        }
        return null;
    }

    /**
     * Shows one sync mode as its screen does, waits for the SuccessDialog and taps OK at once, which closes the
     * sync dialog and cancels its requests.
     */
    private static void run(MainActivity main, ProgressSyncDialog sync) {
        sync.show(main.getSupportFragmentManager(), "ProgressSyncDialog");
        // Either dialog ends the wait. A WarnDialog means a step failed, and the next assertion
        // then fails the test.
        assertTrue(waitFor(60, () -> dialog(main, "SuccessDialog") != null || dialog(main, "WarnDialog") != null));
        assertNull(dialog(main, "WarnDialog"));
        dialog(main, "SuccessDialog").getDialog().findViewById(R.id.btn_ok_success).performClick();
        // The 100 wait lets the dialogs close before the test reads results or starts another
        // mode.
        AppHarness.later(100);
    }

    private static SyncInterface recorder(List<String> calls) {
        // Each callback appends its name, so a test can compare the whole sequence. "[success]"
        // fails on a failure and also on a second callback.
        return new SyncInterface() {
            @Override
            public void onSyncSuccess() {
                calls.add("success");
            }

            @Override
            public void onSyncFail() {
                calls.add("fail");
            }
        };
    }

    @Test
    public void fullSyncFromHomeFillsTheDatabaseFromTheServer() throws Exception {
        MainActivity main = AppHarness.login();
        // Product is empty before the first sync, so the counts below come only from this
        // download.
        assertEquals(0, count("SELECT COUNT(*) FROM Product"));

        assertTrue(AppHarness.sync(main));

        assertNull(dialog(main, "WarnDialog"));
        // All three seeded customers are stored and already marked synced ('T').
        assertEquals(3, count("SELECT COUNT(*) FROM Customer WHERE Code IN ('KH001', 'KH002', 'KH003') AND IsSync = 'T'"));
        assertEquals(3, count("SELECT COUNT(*) FROM RouteDetail"));
        assertEquals(3, count("SELECT COUNT(*) FROM Product"));
        assertEquals(1, count("SELECT COUNT(*) FROM SalesPrice WHERE Code = 'BG01'"));
        assertEquals(3, count("SELECT COUNT(*) FROM SalesPriceDetail"));
        assertEquals(2, count("SELECT COUNT(*) FROM OM_Display"));
        assertTrue(count("SELECT COUNT(*) FROM KPI_Report") > 0);
        assertTrue(count("SELECT COUNT(*) FROM CustomerProgram") > 0);
        // the chain's last downloads and today's CheckSync row, stored before OK was tapped
        assertEquals(1, count("SELECT COUNT(*) FROM CheckSync WHERE Date LIKE ?", Utils.getCurrentDay() + "%"));
        assertTrue(count("SELECT COUNT(*) FROM KPI_Forecast") > 0);
        assertTrue(count("SELECT COUNT(*) FROM SI_TypeOfSupport") > 0);

        // a check-in right after is accepted: the route list's first customer opens the shop photos
        AppHarness.click(AppHarness.shown(main), R.id.view_sale);
        View row = AppHarness.row(AppHarness.shown(main).getView().findViewById(R.id.recycleview_customer), 0);
        assertTrue(AppHarness.checkIn(main, row) instanceof ImageShopFragment);
    }

    @Test
    public void theSyncTabRunsTheSyncOnScreensWithoutTheirOwnListener() throws Exception {
        MainActivity main = AppHarness.login();
        main.bottomBar.getTabWithId(R.id.action_account).performClick();
        assertTrue(AppHarness.shown(main) instanceof AccountFragment);
        assertTrue(AppHarness.sync(main));
        // Run from the account tab, the sync still stores the route details.
        assertEquals(3, count("SELECT COUNT(*) FROM RouteDetail"));

        main.bottomBar.getTabWithId(R.id.action_home).performClick();
        AppHarness.click(AppHarness.shown(main), R.id.view_sale);
        assertTrue(AppHarness.shown(main) instanceof ListCustomerFragment);
        assertTrue(AppHarness.sync(main));
        // The customer list stays on screen after the sync instead of being replaced.
        assertTrue(AppHarness.shown(main) instanceof ListCustomerFragment);
    }

    @Test
    public void syncUploadsTheVisitsRowsAndMarksThemSynced() throws Exception {
        MainActivity main = AppHarness.login();
        String now = Utils.getDay();
        // Local rows use CustCode and UserCode, while the server copy is checked below under
        // CustomerCode and SalesmanCode, so the upload renames these fields.
        insert(main, "LocationTracking", "CpnyCode", "CT01", "UserCode", AppHarness.USER, "CustCode", "KH002", "Type", "CI",
                "SessionNbr", "S-CI-1", "SessionTime", now, "BatteryPercent", "80", "NetworkStatus", "WIFI",
                "Lat", 10.7769, "Lng", 106.7009, "Accuracy", 5, "Note", "", "IsSync", "false");
        // Order is an SQL keyword, so the table name is written in brackets, which SQLite accepts
        // as identifier quotes.
        insert(main, "[Order]", "Code", "DH-T-001", "CpnyCode", "CT01", "CustCode", "KH002", "Salesman", AppHarness.USER,
                "OrderDate", now, "Status", "H", "TotalQty", 2, "Amount", 30000, "SiteCode", "KHO01", "IsSync", "false");
        insert(main, "OrderDetail", "Code", "DH-T-001-1", "OrderCode", "DH-T-001", "CpnyCode", "CT01", "ProductCode", "SP001",
                "Qty", 2, "Price", 15000, "Amount", 30000, "FreeItem", 0, "IsSync", "false");
        // New customers and their pictures use 'F' for unsynced, while the visit tables use
        // 'false'. Each table is later checked with its own value.
        insert(main, "NewCustomers", "CpnyCode", "CT01", "Code", "KHM-T-1", "Name", "Nhà thuốc Mới", "Phone", "0909000111",
                "Addr1", "12 Lê Lợi", "Salesman", AppHarness.USER, "Status", "H", "IsSync", "F");
        insert(main, "NewCustomer_Pics", "CpnyCode", "CT01", "CustCode", "KHM-T-1", "CaptureTime", now, "TypeOfShootID", "1",
                "ImageName", "KHM-T-1_1.jpg", "IsSync", "F", "IsSyncImage", "F");

        assertTrue(AppHarness.sync(main));

        // stored returns null when a row is missing, so each get below would throw instead of
        // failing an assertion.
        JsonObject checkIn = stored("LocationTracking", "SessionNbr", "S-CI-1");
        assertEquals("KH002", checkIn.get("CustomerCode").getAsString());
        assertEquals(AppHarness.USER, checkIn.get("SalesmanCode").getAsString());
        assertEquals("KH002", stored("Order", "Code", "DH-T-001").get("CustCode").getAsString());
        assertEquals("SP001", stored("OrderDetail", "Code", "DH-T-001-1").get("ProductCode").getAsString());
        assertEquals("Nhà thuốc Mới", stored("NewCustomers", "Code", "KHM-T-1").get("Name").getAsString());
        assertEquals("KHM-T-1", stored("NewCustomer_Pics", "ImageName", "KHM-T-1_1.jpg").get("CustCode").getAsString());

        // Uploaded rows stay in the local tables and are only flagged as synced, so none is
        // deleted.
        assertEquals(0, count("SELECT COUNT(*) FROM LocationTracking WHERE IsSync = 'false'"));
        assertEquals(1, count("SELECT COUNT(*) FROM LocationTracking WHERE SessionNbr = 'S-CI-1'"));
        assertEquals(0, count("SELECT COUNT(*) FROM [Order] WHERE IsSync = 'false'"));
        assertEquals(1, count("SELECT COUNT(*) FROM [Order] WHERE Code = 'DH-T-001'"));
        assertEquals(0, count("SELECT COUNT(*) FROM OrderDetail WHERE IsSync = 'false'"));
        assertEquals(1, count("SELECT COUNT(*) FROM NewCustomers WHERE Code = 'KHM-T-1' AND IsSync = 'T'"));
        assertEquals(1, count("SELECT COUNT(*) FROM NewCustomer_Pics WHERE CustCode = 'KHM-T-1' AND IsSync = 'T'"));
    }

    @Test
    public void uploadOnlyPlanningAndForecastModesEachStopAtTheirOwnEnd() throws Exception {
        MainActivity main = AppHarness.login();
        List<String> calls = new ArrayList<>();

        // "3" (after a new customer, a check-out or an edit): the uploads only, no download.
        insert(main, "NewCustomers", "CpnyCode", "CT01", "Code", "KHM-T-3", "Name", "Quầy thuốc Ba", "Salesman", AppHarness.USER,
                "Status", "H", "IsSync", "F");
        // newInstance(false, "3", …) runs the uploads only. Product and Customer staying empty
        // shows that nothing was downloaded.
        run(main, ProgressSyncDialog.newInstance(false, "3", recorder(calls)));
        assertEquals("[success]", calls.toString());
        assertEquals("Quầy thuốc Ba", stored("NewCustomers", "Code", "KHM-T-3").get("Name").getAsString());
        assertEquals(1, count("SELECT COUNT(*) FROM NewCustomers WHERE Code = 'KHM-T-3' AND IsSync = 'T'"));
        assertEquals(0, count("SELECT COUNT(*) FROM Product"));
        assertEquals(0, count("SELECT COUNT(*) FROM Customer"));

        // Planning: the three planning uploads, then the planning items and KPIs come down, nothing else.
        insert(main, "OM_Planning_Tracking", "CpnyCode", "CT01", "SessionNbr", "PL-T-1", "SessionTime", "2026-01-05 08:00:00",
                "SalesmanCode", AppHarness.USER, "Status", "H", "PlanningDate", "2026-01-05", "IsSync", "F");
        calls.clear();
        // newInstance(true, …) is the planning mode. PL-T-1 is marked synced on upload and
        // planning items arrive, while Product stays empty.
        run(main, ProgressSyncDialog.newInstance(true, recorder(calls)));
        assertEquals("[success]", calls.toString());
        assertEquals(AppHarness.USER, stored("OM_Planning_Tracking", "SessionNbr", "PL-T-1").get("SalesmanCode").getAsString());
        assertEquals(0, count("SELECT COUNT(*) FROM OM_Planning_Tracking WHERE IsSync = 'F'"));
        assertTrue(count("SELECT COUNT(*) FROM OM_Planning_Item") > 0);
        assertEquals(0, count("SELECT COUNT(*) FROM Product"));

        // Forecast: the KPI report comes down, then the forecast goes up, nothing else.
        insert(main, "QuantityForecastDetail", "MonthCode", "01/2026", "ProductCode", "SP002", "SRValue", "40",
                "UserCode", AppHarness.USER, "KPICode", "DS", "IsSync", "F");
        calls.clear();
        // newInstance(false, true, …) is the forecast mode: KPI_Report fills, the forecast row is
        // uploaded and marked synced, and KPI_Overview and Product stay empty.
        run(main, ProgressSyncDialog.newInstance(false, true, recorder(calls)));
        assertEquals("[success]", calls.toString());
        assertTrue(count("SELECT COUNT(*) FROM KPI_Report") > 0);
        assertEquals("40", stored("QuantityForecastDetail", "ProductCode", "SP002").get("SRValue").getAsString());
        assertEquals(0, count("SELECT COUNT(*) FROM QuantityForecastDetail WHERE IsSync = 'F'"));
        assertEquals(0, count("SELECT COUNT(*) FROM Product"));
        assertEquals(0, count("SELECT COUNT(*) FROM KPI_Overview"));
    }

    @Test
    public void tooOldVersionWarnsAndLogsTheUserOut() throws Exception {
        MainActivity main = AppHarness.login();
        // A minimum of 99.0 makes the version check fail before any download.
        AppHarness.server().settings.setProperty("min.version", "99.0");

        ShadowToast.reset();
        main.bottomBar.getTabWithId(R.id.action_sync).performClick();
        assertTrue(waitFor(() -> dialog(main, "WarnDialog") != null));

        DialogFragment warn = dialog(main, "WarnDialog");
        assertEquals("Cập nhật phiên bản mới", text(warn, R.id.warn_title));
        assertEquals(main.getString(R.string.Update_version), text(warn, R.id.warn_message));
        // The user row and the active user are both cleared, which logs the user out, and nothing
        // was downloaded.
        assertEquals(0, count("SELECT COUNT(*) FROM User"));
        assertNull(SettingsMy.getActiveUser(main));
        assertEquals(0, count("SELECT COUNT(*) FROM Product"));
        assertNull(dialog(main, "SuccessDialog"));
    }

    @Test
    public void unreachableServerStoresTheCheckSyncRowWhichTheNextFailureUploads() throws Exception {
        MainActivity main = AppHarness.login();
        StubServer old = AppHarness.server();
        // The server is stopped so the version check's request cannot connect.
        old.stop();
        try {
            ShadowToast.reset();
            main.bottomBar.getTabWithId(R.id.action_sync).performClick();
            assertTrue(waitFor(60, () -> dialog(main, "WarnDialog") != null));

            DialogFragment warn = dialog(main, "WarnDialog");
            assertEquals("Không có kết nối internet. Vui lòng bật 4G/3G/Wifi để tiếp tục", text(warn, R.id.warn_message));
            // The failed step is kept locally as an unsynced OM_CheckSync row for CheckVersion
            // with Status 'false'.
            assertEquals(1, count("SELECT COUNT(*) FROM OM_CheckSync WHERE Message = 'CheckVersion' AND SalesmanCode = ? "
                    + "AND Status = 'false' AND IsSync = 'false'", AppHarness.USER));
            warn.getDialog().findViewById(R.id.warn_btn_ok).performClick();
            AppHarness.later(100);
            assertEquals("Đồng bộ thất bại", ShadowToast.getTextOfLatestToast());
            // After OK the sync dialog is gone as well.
            assertNull(dialog(main, "ProgressSyncDialog"));
        } finally {
            // Restarted on the same port so the app still reaches it. Copying the tokens keeps the
            // logged-in session accepted.
            StubServer back = StubServer.start(old.port());
            back.tokens.putAll(old.tokens);
            // The static server field of AppHarness is set by reflection to the restarted
            // instance, so the rest of this test and later tests use it.
            Field f = AppHarness.class.getDeclaredField("server");
            f.setAccessible(true);
            f.set(null, back);
        }

        // The server is back but its version check fails (a minimum it cannot read answers HTTP 500):
        // the new failure row and the stored one are uploaded together.
        AppHarness.server().settings.setProperty("min.version", "99999999999");
        main.bottomBar.getTabWithId(R.id.action_sync).performClick();
        assertTrue(waitFor(60, () -> dialog(main, "WarnDialog") != null));
        assertEquals("Quá trình đồng bộ \"CheckVersion\" bị lỗi", text(dialog(main, "WarnDialog"), R.id.warn_message));
        // Two rows reach the server, this failure's and the one stored while it was down, and both
        // are then marked synced locally.
        assertEquals(2, AppHarness.server().rows("OM_CheckSync").size());
        assertEquals("CheckVersion", AppHarness.server().rows("OM_CheckSync").get(0).get("Message").getAsString());
        assertEquals(2, count("SELECT COUNT(*) FROM OM_CheckSync WHERE IsSync = 'true'"));
    }

    @Test
    public void aRefusedStepIsNamedTheSyncFailsAndItsRowsStayUnsynced() throws Exception {
        MainActivity main = AppHarness.login();
        insert(main, "LocationTracking", "CpnyCode", "CT01", "UserCode", AppHarness.USER, "CustCode", "KH001", "Type", "CI",
                "SessionNbr", "S-CI-9", "SessionTime", Utils.getDay(), "Lat", 10.7, "Lng", 106.7,
                "Accuracy", 5, "Note", "", "IsSync", "false");
        // The server no longer knows the session's token: every upload is refused.
        AppHarness.server().tokens.clear();

        // Cleared so the toast checked after OK comes from this run.
        ShadowToast.reset();
        main.bottomBar.getTabWithId(R.id.action_sync).performClick();
        assertTrue(waitFor(60, () -> dialog(main, "WarnDialog") != null));

        DialogFragment warn = dialog(main, "WarnDialog");
        assertEquals("Đồng bộ thất bại", text(warn, R.id.warn_title));
        // The warning names the failing step.
        assertEquals("syncLocation", text(warn, R.id.warn_message));
        assertNull(stored("LocationTracking", "SessionNbr", "S-CI-9"));
        assertEquals(1, count("SELECT COUNT(*) FROM LocationTracking WHERE SessionNbr = 'S-CI-9' AND IsSync = 'false'"));
        // The failure is also written to Log as an unsynced entry whose description starts with
        // the step name.
        assertEquals(1, count("SELECT COUNT(*) FROM Log WHERE IsSyncLog = 'F' AND Descr LIKE 'syncLocation%'"));
        warn.getDialog().findViewById(R.id.warn_btn_ok).performClick();
        AppHarness.later(100);
        assertEquals("Đồng bộ thất bại", ShadowToast.getTextOfLatestToast());
        // No download happened after the failed upload.
        assertEquals(0, count("SELECT COUNT(*) FROM Product"));
    }

    @Test
    public void aServerRowThatCannotBeWrittenFailsTheSyncWithoutEndingItTwice() throws Exception {
        MainActivity main = AppHarness.login();
        JsonObject row = new JsonObject();
        row.addProperty("CustCode", "KH001");
        row.addProperty("UserCode", AppHarness.USER);
        row.addProperty("CpnyCode", "CT01");
        row.addProperty("DisplayCode", "CTTB01");
        // The row goes into the server's own list, so the next download serves it. It is removed
        // in finally.
        List<JsonObject> results = AppHarness.server().rows("ResultDisplayTracking");
        results.add(row);
        // The CheckSync count before the sync. A larger count later shows the chain reached its
        // last step.
        int syncs = count("SELECT COUNT(*) FROM CheckSync");
        try {
            main.bottomBar.getTabWithId(R.id.action_sync).performClick();
            // The chain goes on to its last step, which records the sync.
            assertTrue(waitFor(60, () -> count("SELECT COUNT(*) FROM CheckSync") > syncs));
            assertEquals("Đồng bộ thất bại", text(dialog(main, "WarnDialog"), R.id.warn_title));
            // the steps after the failure show no failure of their own
            assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> "WarnDialog".equals(f.getTag())).count());
            // The unwritable row is not stored.
            assertEquals(0, count("SELECT COUNT(*) FROM ResultDisplayTracking"));
        } finally {
            results.remove(row);
        }
    }

    @Test
    public void aServerWithNoWardsStillSyncsToTheEnd() throws Exception {
        MainActivity main = AppHarness.login();
        List<JsonObject> wards = AppHarness.server().rows("Ward");
        // A copy of the seeded wards, put back in finally.
        List<JsonObject> kept = new ArrayList<>(wards);
        wards.clear();
        try {
            assertTrue(AppHarness.sync(main));
            assertEquals(0, count("SELECT COUNT(*) FROM Ward"));
            // Channel is filled and AppHarness.sync returned true, so the empty ward list did not
            // stop the sync.
            assertTrue(count("SELECT COUNT(*) FROM Channel") > 0);
        } finally {
            wards.addAll(kept);
        }
    }

    @Test
    public void aDeniedPermissionFailsTheSyncInsteadOfAskingAgain() throws Exception {
        MainActivity main = AppHarness.login();
        // With CAMERA denied, starting the sync asks for that permission.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        main.bottomBar.getTabWithId(R.id.action_sync).performClick();
        AppHarness.later(300);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));

        // The refusal is handed to the activity directly, as the user's answer to that request.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AppHarness.later(300);
        // assertSame shows that no second request was made after the refusal.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
        assertEquals("Đồng bộ thất bại", text(dialog(main, "WarnDialog"), R.id.warn_title));
        assertEquals(0, count("SELECT COUNT(*) FROM Product"));
    }
}
