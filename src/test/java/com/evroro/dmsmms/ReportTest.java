/*
 * Drives the report screens end to end under Robolectric: each test starts from a fresh login,
 * runs a full sync against the stub server, opens a report tile from home and checks what the user
 * would read on screen and what lands in the app database or on the server. Navigation goes
 * through tap and page, which click or switch a pager tab and then let queued work run before the
 * current fragment or page view is read. Tests that need other server data change one seeded row
 * with serverSets and restore it in a finally block right after the sync that downloads it.
 */
package com.evroro.dmsmms;

import static com.evroro.dmsmms.AppHarness.count;
import static com.evroro.dmsmms.AppHarness.current;
import static com.evroro.dmsmms.AppHarness.dialog;
import static com.evroro.dmsmms.AppHarness.later;
import static com.evroro.dmsmms.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evroro.dmsmms.ux.adapter.ViewPagerAdapter;
import com.evroro.dmsmms.ux.fragment.ForecastQuantityFragment;
import com.evroro.dmsmms.ux.fragment.ForecastQuantitySummaryFragment;
import com.evroro.dmsmms.ux.fragment.ReportCustomerInfoFragment;
import com.evroro.dmsmms.ux.fragment.ReportDailyPlanFragment;
import com.evroro.dmsmms.ux.fragment.ReportFragment;
import com.evroro.dmsmms.ux.fragment.ReportKPIFragment;
import com.evroro.dmsmms.ux.fragment.ReportSalesContestFragment;
import com.evroro.dmsmms.ux.fragment.ReportSellOutFragment;
import com.evroro.dmsmms.ux.fragment.ReportStockVansaleFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The report menu's screens and the quantity forecast, from login and a full sync. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = ReportTest.ShadowKeyboard.class)
public class ReportTest {
    /**
     * The rotation tests replace this with the activity AppHarness.turnScreen returns, so helpers
     * that read main afterwards act on the rebuilt screen.
     */
    private MainActivity main;

    @Before
    public void login() throws Exception {
        // Runs before every test, so each test starts on the home screen of a newly logged-in
        // session.
        main = AppHarness.login();
    }

    /** A full sync from the home screen, then the home screen's report tile. */
    private void syncAndOpenReports() {
        assertTrue(AppHarness.sync(main));
        main.findViewById(R.id.view_report).performClick();
        // The wait lets the click's fragment transaction run before current(main) is checked.
        later(300);
        assertTrue(current(main) instanceof ReportFragment);
    }

    /** Ends a sync run the way the user does: OK on its success dialog; true when it succeeded. */
    private boolean endSync() {
        // Ends on whichever comes first, the success dialog or any toast. Callers reset
        // ShadowToast beforehand, because a toast left from earlier would end the wait at once and
        // decide the result.
        waitFor(120, () -> dialog(main, "SuccessDialog") != null || ShadowToast.getTextOfLatestToast() != null);
        DialogFragment done = dialog(main, "SuccessDialog");
        // With no success dialog only the toast is judged. After OK the helper waits for the toast
        // that OK brings up.
        if (done != null) {
            done.getDialog().findViewById(R.id.btn_ok_success).performClick();
            waitFor(5, () -> ShadowToast.getTextOfLatestToast() != null);
        }
        // The result is the latest toast compared with the success text, so a failure toast or no
        // toast at all gives false.
        return "Đồng bộ thành công".equals(ShadowToast.getTextOfLatestToast());
    }

    private Fragment tap(int id) {
        // Clicks a view on the activity and lets 700 of queued work run so the new fragment is
        // attached. It then returns whatever fragment is current.
        main.findViewById(id).performClick();
        later(700);
        return current(main);
    }

    /** Every text the user sees under the view, in order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, children included, even when they are
        // visible themselves.
        if (v.getVisibility() != View.VISIBLE) return out;
        // EditText and Button extend TextView, so field contents and button labels are collected
        // too.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            // The walk is depth-first in child order, so the list follows layout order and tests
            // can compare exact sequences or sublists.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static int rows(View root, int recyclerId) {
        RecyclerView rcv = root.findViewById(recyclerId);
        // -1 means the RecyclerView has no adapter yet. That keeps it apart from 0, which is an
        // adapter with no rows.
        return rcv.getAdapter() == null ? -1 : rcv.getAdapter().getItemCount();
    }

    /** The shown page of a tab host. */
    private View page(Fragment host, int index) {
        ViewPager pager = host.getView().findViewById(R.id.viewpager);
        // Switches to the tab first so the pager builds that page. It then waits before reading
        // the view through the adapter.
        pager.setCurrentItem(index);
        later(300);
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Typing with the soft keyboard up, as on the phone; the keyboard is closed again afterwards. */
    private void type(EditText field, String text) {
        InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus and a shown soft keyboard come before setText, so app code that checks
        // isAcceptingText while the text changes sees true, as on a device.
        field.requestFocus();
        imm.showSoftInput(field, 0);
        field.setText(text);
        // Closing the keyboard makes isAcceptingText false again until the next field opens it.
        imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    /** The phone's keyboard accepts text while it is up (Robolectric's input manager never connects one). */
    @Implements(InputMethodManager.class)
    public static class ShadowKeyboard extends ShadowInputMethodManager {
        @Implementation
        protected boolean isAcceptingText() {
            // True exactly while the shadow records the soft input as shown, which in type is
            // between showSoftInput and hideSoftInputFromWindow.
            return isSoftInputVisible();
        }
    }

    private static View row(View root, int recyclerId, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out. For a
        // row off screen or not yet bound, this throws NullPointerException.
        return ((RecyclerView) root.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private Menu toolbarMenu() {
        // Waits first so a menu that the last action invalidated is rebuilt before its items are
        // looked up.
        later(100);
        return main.toolbar.getMenu();
    }

    /** Changes a field of a seeded row on the server for one test. */
    private static Runnable serverSets(String table, int index, String field, String value) throws Exception {
        // The row object belongs to the stub server's own row list, so the next download serves
        // the changed value.
        JsonObject row = AppHarness.server().rows(table).get(index);
        // The earlier value is captured before it is overwritten. The returned Runnable puts it
        // back, and callers run it in finally right after the sync that reads the change.
        JsonElement old = row.get(field);
        row.addProperty(field, value);
        return () -> row.add(field, old);
    }

    @Test
    public void kpiReportBothTabsShowSyncedRows() throws Exception {
        syncAndOpenReports();
        // Without the van-sale configuration the van stock tile stays INVISIBLE.
        // sellOutPagesAndVanStock turns the configuration on and expects VISIBLE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.view_report_vansale).getVisibility());
        Fragment kpi = tap(R.id.view_report_kpi);
        assertTrue(kpi instanceof ReportKPIFragment);
        View stats = page(kpi, 0);
        assertEquals(2, rows(stats, R.id.recycleview_kpi));
        // The figures agree with each other: 12.500.000 is 25 % of 50.000.000, and 37.500.000 is
        // 50.000.000 minus 12.500.000.
        assertTrue(texts(stats).containsAll(Arrays.asList("Doanh số", "50.000.000", "12.500.000", "37.500.000", "25 %")));
        View noSales = page(kpi, 1);
        assertEquals(1, rows(noSales, R.id.recycleview_customer_nopsds));
        assertTrue(texts(noSales).contains("Số khách hàng: 1"));
        // Checked against the whole list's string form, which finds KH003 even when it is part of
        // a longer text.
        assertTrue(texts(noSales).toString().contains("KH003"));
    }

    @Test
    public void dailyPlanShowsPlanVsDonePerTabForPickedDate() throws Exception {
        syncAndOpenReports();
        Fragment plan = tap(R.id.view_report_plan);
        assertTrue(plan instanceof ReportDailyPlanFragment);
        View root = plan.getView();
        root.findViewById(R.id.img_pick).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Yesterday, so the picked date differs from today, the date the rotation test gets
        // without picking.
        LocalDate day = LocalDate.now().minusDays(1);
        // DatePickerDialog months are zero-based, hence getMonthValue() - 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later(100);
        // The field shows the date as yyyy-MM-dd, the form LocalDate.toString gives and the
        // PlanDate query below matches.
        assertEquals(day.toString(), ((EditText) root.findViewById(R.id.edt_date)).getText().toString());
        // Cleared so endSync sees only toasts from this load.
        ShadowToast.reset();
        root.findViewById(R.id.btn_load).performClick(); // the first load syncs first
        assertTrue(endSync());
        later(300);
        assertTrue(texts(page(plan, 0)).containsAll(Arrays.asList("Paracetamol 500mg", "Vitamin C 1000mg")));
        assertTrue(texts(page(plan, 1)).contains("Nhóm giảm đau"));
        assertTrue(texts(page(plan, 2)).contains("Số khách hàng viếng thăm"));

        View sku = row(page(plan, 0), R.id.recycleview_plan, 0);
        type(sku.findViewById(R.id.tv_your_plan), "1000");
        type(sku.findViewById(R.id.tv_todo), "500");
        // Each typed value is stored at once as unsynced (IsSync 'F') in a tracking item whose
        // session carries the picked date.
        assertEquals(1, count("SELECT COUNT(*) FROM OM_Planning_TrackingItem i JOIN OM_Planning_Tracking t ON t.SessionNbr = i.SessionNbr"
                + " WHERE i.ProductCode = 'SP001' AND i.PlanValue = '1000' AND i.ExeValue = '500' AND i.IsSync = 'F' AND t.PlanDate = ?", day.toString()));
        // The second load reads back what the typing stored, and the 300 wait is enough for it.
        root.findViewById(R.id.btn_load).performClick();
        later(300);
        // The stored values come back formatted: 1000 shows as 1.000, and 50.00 is 500 / 1000 as a
        // percentage.
        assertTrue(texts(row(page(plan, 0), R.id.recycleview_plan, 0)).containsAll(Arrays.asList("Paracetamol 500mg", "1.000", "500", "50.00")));
    }

    @Test
    public void dailyPlanTabsKeepTheirRowsAndDateWhenTheScreenTurns() throws Exception {
        syncAndOpenReports();
        Fragment plan = tap(R.id.view_report_plan);
        ShadowToast.reset();
        plan.getView().findViewById(R.id.btn_load).performClick(); // the first load syncs first
        assertTrue(endSync());
        later(300);
        // turnScreen returns the activity rebuilt after rotation. The old main must not be used
        // after this point.
        main = AppHarness.turnScreen();
        plan = current(main);
        // If the type is wrong, the assertion message prints the fragment that was found.
        assertTrue(String.valueOf(plan), plan instanceof ReportDailyPlanFragment);
        // The pager shows the tabs Android rebuilt, so the first tab's rows are read from the screen.
        assertTrue(texts(plan.getView()).containsAll(Arrays.asList("Paracetamol 500mg", "Vitamin C 1000mg")));
        View sku = row(plan.getView(), R.id.recycleview_plan, 0);
        type(sku.findViewById(R.id.tv_your_plan), "1000");
        type(sku.findViewById(R.id.tv_todo), "500");
        // No date was picked here, so the rows go under today's plan date.
        assertEquals(1, count("SELECT COUNT(*) FROM OM_Planning_TrackingItem i JOIN OM_Planning_Tracking t ON t.SessionNbr = i.SessionNbr"
                + " WHERE i.ProductCode = 'SP001' AND i.PlanValue = '1000' AND i.ExeValue = '500' AND t.PlanDate = ?", LocalDate.now().toString()));
    }

    @Test
    public void dailyPlanSyncSendsThePlanAndShareMakesAnImage() throws Exception {
        syncAndOpenReports();
        Fragment plan = tap(R.id.view_report_plan);
        // On this screen action_refresh is the share action. With nothing loaded it only opens the
        // WarnDialog checked next.
        toolbarMenu().performIdentifierAction(R.id.action_refresh, 0); // share before loading
        later(100);
        assertEquals("Vui lòng load dữ liệu trước khi chia sẻ",
                ((TextView) dialog(main, "WarnDialog").getDialog().findViewById(R.id.warn_message)).getText().toString());
        // Dismissed before loading so the warning does not stay over the screen during the sync.
        dialog(main, "WarnDialog").dismiss();
        later(100);
        ShadowToast.reset();
        plan.getView().findViewById(R.id.btn_load).performClick();
        assertTrue(endSync());
        later(300);
        // A plan value typed on the third tab's first row. It is later expected on the server as
        // PlanCode KHVT with PlanValue 20.
        type(row(page(plan, 2), R.id.recycleview_plan, 0).findViewById(R.id.tv_your_plan), "20");

        ShadowToast.reset();
        assertTrue(toolbarMenu().findItem(R.id.action_delete).isVisible());
        // The server's first planning KPI gets a new description for this sync only. Finding that
        // text stored locally proves the KPIs were downloaded.
        Runnable back = serverSets("OM_Planning_KPI", 0, "Descr", "Khách hàng viếng thăm trong tháng");
        try {
            toolbarMenu().performIdentifierAction(R.id.action_delete, 0); // the planning sync
            // If the sync fails, no SuccessDialog appears, the wait runs out, and the OK tap below
            // cannot find the dialog.
            waitFor(30, () -> dialog(main, "SuccessDialog") != null);
        } finally {
            // Restored whether or not the sync finished, so the seed is intact for later tests.
            back.run();
        }
        // the dialog shows once the planning KPIs, the chain's last step, are stored
        assertEquals(1, count("SELECT COUNT(*) FROM OM_Planning_KPI WHERE Descr = 'Khách hàng viếng thăm trong tháng'"));
        dialog(main, "SuccessDialog").getDialog().findViewById(R.id.btn_ok_success).performClick();
        later(100);
        String today = LocalDate.now().toString();
        assertTrue(AppHarness.server().rows("OM_Planning_TrackingKPI").stream().anyMatch(r ->
                "KHVT".equals(r.get("PlanCode").getAsString()) && "20".equals(r.get("PlanValue").getAsString())));
        assertTrue(AppHarness.server().rows("OM_Planning_Tracking").stream().anyMatch(r ->
                r.has("PlanDate") && today.equals(r.get("PlanDate").getAsString())));
        // All tracking KPIs were marked synced once uploaded.
        assertEquals(0, count("SELECT COUNT(*) FROM OM_Planning_TrackingKPI WHERE IsSync = 'F'"));

        toolbarMenu().performIdentifierAction(R.id.action_refresh, 0);
        // Sharing starts a chooser, and the actual share intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.evroro.dmsmms.dev.imageprovider", image.getAuthority());
        // The shared image is a PNG written to the cache directory under the URI's last path
        // segment. A non-empty file shows it was actually drawn.
        assertTrue(new File(main.getCacheDir(), image.getLastPathSegment()).length() > 0);
    }

    @Test
    public void customerAreaOverviewShowsOneRowPerClass() throws Exception {
        syncAndOpenReports();
        Fragment report = tap(R.id.view_report_custInfo);
        assertTrue(report instanceof ReportCustomerInfoFragment);
        View root = report.getView();
        assertEquals("NT: Nhà thuốc", ((TextView) root.findViewById(R.id.tv_reportCust_title)).getText().toString().trim());
        assertEquals(1, rows(root, R.id.rcv_reportCust_content));
        // The customer count comes from the database, so the expected row follows the seed. -65,71
        // % agrees with 3.600.000 against 10.500.000: (3.6 − 10.5) / 10.5 ≈ −0.6571.
        assertEquals(Arrays.asList("NT", String.valueOf(count("SELECT COUNT(*) FROM Customer WHERE CustClassCode = 'NT'")), "114.000.000 đ", "10.500.000 đ", "3.600.000 đ", "-65,71 %"),
                texts(row(root, R.id.rcv_reportCust_content, 0)));
    }

    @Test
    public void sellOutPagesAndVanStock() throws Exception {
        // Setting the first Configurations row to true turns van sale on for this download. The
        // value is restored right after the sync.
        Runnable restore = serverSets("Configurations", 0, "VarBoolean", "true"); // IsVanSale
        try {
            syncAndOpenReports();
        } finally {
            restore.run();
        }
        Fragment sellOut = tap(R.id.view_report_sellout);
        assertTrue(sellOut instanceof ReportSellOutFragment);
        List<String> sales = texts(page(sellOut, 0));
        assertTrue(sales.containsAll(Arrays.asList("Paracetamol 500mg", "600.000", "375.000", "Siro ho thảo dược")));
        List<String> coverage = texts(page(sellOut, 1));
        assertTrue(coverage.containsAll(Arrays.asList("(Đơn vị: Store)", "Vitamin C 1000mg", "3", "2")));
        List<String> quantity = texts(page(sellOut, 2));
        assertTrue(quantity.containsAll(Arrays.asList("Paracetamol 500mg", "40", "120", "230")));
        // Back returns to the report menu, where the van stock tile is now visible.
        main.onBackPressed();
        later(300);

        assertEquals(View.VISIBLE, main.findViewById(R.id.view_report_vansale).getVisibility());
        Fragment stock = tap(R.id.view_report_vansale);
        assertTrue(stock instanceof ReportStockVansaleFragment);
        assertEquals(3, rows(stock.getView(), R.id.recycleview_stock_vansale));
        List<String> first = texts(row(stock.getView(), R.id.recycleview_stock_vansale, 0));
        // The stock row joins product code and name in one TextView, separated by a newline.
        assertTrue(first.contains("SP001\nParacetamol 500mg"));
        assertTrue(first.contains("100"));
    }

    @Test
    public void salesContestShowsGroupLevelAndKpiTree() throws Exception {
        syncAndOpenReports();
        Fragment page = tap(R.id.view_report_sale);
        assertTrue(page instanceof ReportSalesContestFragment);
        assertEquals(2, rows(page.getView(), R.id.rcv_reportSalesContest_content));
        String shown = texts(page.getView()).toString();
        for (String synced : new String[]{"G1 - Nhóm doanh số", "Mức 1", "Mức 2", "Doanh số tháng", "Số đơn hàng", "Phiếu quà 1.000.000đ"}) {
            // The joined screen text is the assertion message, so a failure shows everything the
            // screen held.
            assertTrue(shown, shown.contains(synced));
        }
    }

    private Fragment openForecastDetail() {
        // Opens the forecast summary, then uses its confirm button to reach the per-product detail
        // list.
        Fragment summary = tap(R.id.view_report_quantity);
        assertTrue(summary instanceof ForecastQuantitySummaryFragment);
        Fragment detail = tap(R.id.forecast_btn_confirm);
        assertTrue(detail instanceof ForecastQuantityFragment);
        return detail;
    }

    private void enterForecast(Fragment detail, int position, String quantity) {
        // Tapping a row's forecast cell opens a quantity dialog tagged WarnDialog, and the 300
        // wait lets it show.
        row(detail.getView(), R.id.recycleview_forecast_overview, position).findViewById(R.id.et_forecast_sr_forecast).performClick();
        later(300);
        DialogFragment qty = dialog(main, "WarnDialog");
        ((EditText) qty.getDialog().findViewById(R.id.edt_forecast_qty)).setText(quantity);
        // After Save, the tests press forecast_btn_confirm to store what was entered.
        qty.getDialog().findViewById(R.id.btn_save1).performClick();
        later(300);
    }

    @Test
    public void forecastEnteredInWindowIsSavedAndSent() throws Exception {
        syncAndOpenReports();
        Fragment summary = tap(R.id.view_report_quantity);
        // The first summary row is the label, then 150, 75 and 135, then two rates: 75 / 150 = 50
        // % and 135 / 150 = 90 %.
        assertEquals(Arrays.asList("Doanh số", "150", "75", "135", "50 %", "90 %"), texts(row(summary.getView(), R.id.recycleview_forecast_overview, 0)).subList(0, 6));
        Fragment detail = tap(R.id.forecast_btn_confirm);
        assertTrue(detail instanceof ForecastQuantityFragment);
        assertEquals(3, rows(detail.getView(), R.id.recycleview_forecast_overview));
        enterForecast(detail, 0, "60");
        main.findViewById(R.id.forecast_btn_confirm).performClick();
        later(700);
        // The confirmed value is stored locally for the logged-in user and waits there unsynced.
        assertEquals(1, count("SELECT COUNT(*) FROM QuantityForecastDetail WHERE ProductCode = 'SP001' AND SRValue = '60' AND UserCode = 'NV001' AND IsSync = 'F'"));
        summary = current(main);
        assertTrue(summary instanceof ForecastQuantitySummaryFragment);
        // Back on the summary, the fourth text has moved from 135 to 150 after the 60 was saved.
        assertEquals("150", texts(row(summary.getView(), R.id.recycleview_forecast_overview, 0)).get(3));

        main.findViewById(R.id.forecast_btn_sync).performClick();
        later(300);
        ShadowToast.reset();
        // The sync button asks for confirmation first. Toasts are cleared before answering yes so
        // endSync judges this sync only.
        dialog(main, "WarnDialog").getDialog().findViewById(R.id.btn_yes).performClick(); // the forecast sync
        assertTrue(endSync());
        assertTrue(AppHarness.server().rows("QuantityForecastDetail").stream().anyMatch(r ->
                "SP001".equals(r.get("ProductCode").getAsString()) && "60".equals(r.get("SRValue").getAsString())));
        // Every local forecast row is marked synced after the upload.
        assertEquals(0, count("SELECT COUNT(*) FROM QuantityForecastDetail WHERE IsSync = 'F'"));
        AppHarness.server().rows("QuantityForecastDetail").clear(); // the server as seeded again
    }

    @Test
    public void negativeForecastIsRefusedAndNothingSaved() throws Exception {
        syncAndOpenReports();
        Fragment detail = openForecastDetail();
        // Row 1, the second product, gets a negative quantity.
        enterForecast(detail, 1, "-5");
        main.findViewById(R.id.forecast_btn_confirm).performClick();
        later(300);
        assertEquals("Vui lòng nhập số lượng > 0",
                ((TextView) dialog(main, "WarnDialog").getDialog().findViewById(R.id.warn_title)).getText().toString());
        assertEquals(0, count("SELECT COUNT(*) FROM QuantityForecastDetail WHERE SRValue = '-5'"));
        // Confirm is refused, so the detail screen stays in the content frame.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ForecastQuantityFragment);
    }

    @Test
    public void outsideTheWindowForecastCannotBeEntered() throws Exception {
        // Sets SRFromDate to a value after today for this download only. It is restored once the
        // sync has stored it.
        Runnable restore = serverSets("SetupQuantityForecast", 0, "SRFromDate", "${today+1}");
        try {
            syncAndOpenReports();
        } finally {
            restore.run();
        }
        Fragment summary = tap(R.id.view_report_quantity);
        // Outside the window the summary hides its sync button, and the detail screen hides its
        // bottom bar.
        assertEquals(View.GONE, summary.getView().findViewById(R.id.forecast_btn_sync).getVisibility());
        Fragment detail = tap(R.id.forecast_btn_confirm);
        assertEquals(View.GONE, detail.getView().findViewById(R.id.forecast_bottom).getVisibility());
        row(detail.getView(), R.id.recycleview_forecast_overview, 0).findViewById(R.id.et_forecast_sr_forecast).performClick();
        later(300);
        // No quantity dialog opens for the row.
        assertNull(dialog(main, "WarnDialog"));
    }

    @Test
    public void forecastQuantityDialogOpenWhileTheScreenTurnsClosesAndOpensAgain() throws Exception {
        syncAndOpenReports();
        Fragment detail = openForecastDetail();
        row(detail.getView(), R.id.recycleview_forecast_overview, 0).findViewById(R.id.et_forecast_sr_forecast).performClick();
        later(300);
        // The quantity dialog is open when the activity is rebuilt, and it does not come back on
        // its own.
        main = AppHarness.turnScreen();
        assertNull(dialog(main, "WarnDialog"));
        detail = current(main);
        assertTrue(String.valueOf(detail), detail instanceof ForecastQuantityFragment);
        // Entering the value again works on the rebuilt activity.
        enterForecast(detail, 0, "60");
        main.findViewById(R.id.forecast_btn_confirm).performClick();
        later(700);
        // One stored row shows that the rebuilt screen saves the same way as the first one.
        assertEquals(1, count("SELECT COUNT(*) FROM QuantityForecastDetail WHERE ProductCode = 'SP001' AND SRValue = '60' AND IsSync = 'F'"));
    }
}
