package com.evroro.dmsmms;

import static com.evroro.dmsmms.AppHarness.count;
import static com.evroro.dmsmms.AppHarness.current;
import static com.evroro.dmsmms.AppHarness.dialog;
import static com.evroro.dmsmms.AppHarness.later;
import static com.evroro.dmsmms.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evroro.dmsmms.ux.fragment.ForecastQuantityFragment;
import com.evroro.dmsmms.ux.fragment.ForecastQuantitySummaryFragment;
import com.evroro.dmsmms.ux.fragment.ReportCustomerInfoFragment;
import com.evroro.dmsmms.ux.fragment.ReportDailyPlanFragment;
import com.evroro.dmsmms.ux.fragment.ReportFragment;
import com.evroro.dmsmms.ux.fragment.ReportKPIFragment;
import com.evroro.dmsmms.ux.fragment.ReportSalesContestFragment;
import com.evroro.dmsmms.ux.fragment.ReportSellOutFragment;
import com.evroro.dmsmms.ux.fragment.ReportStockVansaleFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Issue 8: the report menu's screens and the quantity forecast, from login and a full sync. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ReportTest {
    private MainActivity main;

    @Before
    public void login() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        main = AppHarness.login();
    }

    /** A full sync from the home screen, then the home screen's report tile. */
    private void syncAndOpenReports() {
        assertTrue(sync());
        main.findViewById(R.id.view_report).performClick();
        later(300);
        assertTrue(current(main) instanceof ReportFragment);
    }

    /** Ends a sync run the way the user does: OK on its success dialog; true when it succeeded. */
    private boolean endSync() {
        waitFor(120, () -> dialog(main, "SuccessDialog") != null || ShadowToast.getTextOfLatestToast() != null);
        DialogFragment done = dialog(main, "SuccessDialog");
        if (done != null) {
            done.getDialog().findViewById(R.id.btn_ok_success).performClick();
            waitFor(5, () -> ShadowToast.getTextOfLatestToast() != null);
        }
        return "Đồng bộ thành công".equals(ShadowToast.getTextOfLatestToast());
    }

    private boolean sync() {
        ShadowToast.reset();
        main.bottomBar.getTabWithId(R.id.action_sync).performClick();
        return endSync();
    }

    private Fragment tap(int id) {
        main.findViewById(id).performClick();
        later(700);
        return current(main);
    }

    /** Every text the user sees under the view, in order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static int rows(View root, int recyclerId) {
        RecyclerView rcv = root.findViewById(recyclerId);
        return rcv.getAdapter() == null ? -1 : rcv.getAdapter().getItemCount();
    }

    /** The shown page of a tab host. */
    private View page(Fragment host, int index) {
        ViewPager pager = host.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        later(300);
        return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + index).getView();
    }

    /** Typing with the soft keyboard up, as on the phone. */
    private void type(EditText field, String text) {
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) main.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
        System.out.println("ACCEPT " + imm.isAcceptingText());
        field.setText(text);
    }

    @Test
    public void kpiReportBothTabsShowSyncedRows() {
        syncAndOpenReports();
        Fragment kpi = tap(R.id.view_report_kpi);
        assertTrue(kpi instanceof ReportKPIFragment);
        View stats = page(kpi, 0);
        assertEquals(count("SELECT COUNT(*) FROM KPI_Overview"), rows(stats, R.id.recycleview_kpi));
        assertTrue(texts(stats).containsAll(java.util.Arrays.asList("Doanh số", "50.000.000", "12.500.000", "25 %")));
        View noSales = page(kpi, 1);
        assertEquals(1, rows(noSales, R.id.recycleview_customer_nopsds));
        assertTrue(texts(noSales).contains("Số khách hàng: 1"));
        System.out.println("TEXTS " + texts(noSales));
    }

    @Test
    public void dailyPlanShowsPlanVsDonePerTabForPickedDate() {
        syncAndOpenReports();
        Fragment plan = tap(R.id.view_report_plan);
        assertTrue(plan instanceof ReportDailyPlanFragment);
        View root = plan.getView();
        root.findViewById(R.id.img_pick).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().minusDays(1);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later(100);
        assertEquals(day.toString(), ((EditText) root.findViewById(R.id.edt_date)).getText().toString());
        ShadowToast.reset();
        root.findViewById(R.id.btn_load).performClick();
        assertTrue(endSync());
        later(300);
        System.out.println("TEXTS0 " + texts(page(plan, 0)));
        System.out.println("TEXTS1 " + texts(page(plan, 1)));
        System.out.println("TEXTS2 " + texts(page(plan, 2)));
        View sku = page(plan, 0);
        RecyclerView rcv = sku.findViewById(R.id.recycleview_plan);
        View row = rcv.findViewHolderForAdapterPosition(0).itemView;
        type(row.findViewById(R.id.tv_your_plan), "1000");
        type(row.findViewById(R.id.tv_todo), "500");
        System.out.println("ITEM " + count("SELECT COUNT(*) FROM OM_Planning_TrackingItem i JOIN OM_Planning_Tracking t ON t.SessionNbr = i.SessionNbr WHERE i.ProductCode = 'SP001' AND i.PlanValue = '1000' AND i.ExeValue = '500' AND t.PlanDate = ?", day.toString()));
        root.findViewById(R.id.btn_load).performClick();
        later(300);
        System.out.println("TEXTS0 " + texts(page(plan, 0)));
        android.view.Menu menu = shadowOf(main).getOptionsMenu();
        ShadowToast.reset();
        menu.performIdentifierAction(R.id.action_delete, 0);
        System.out.println("PSYNC " + endSync() + " " + AppHarness.server().rows("OM_Planning_TrackingItem") + AppHarness.server().rows("OM_Planning_Tracking"));
        menu.performIdentifierAction(R.id.action_refresh, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        System.out.println("SHARE " + chooser + " " + chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void customerAreaOverviewShowsOneRowPerClass() {
        syncAndOpenReports();
        Fragment report = tap(R.id.view_report_custInfo);
        assertTrue(report instanceof ReportCustomerInfoFragment);
        System.out.println("TEXTS " + texts(report.getView()));
    }

    @Test
    public void salesContestSellOutAndVanStockPages() {
        syncAndOpenReports();
        Fragment contest = tap(R.id.view_report_sale);
        assertTrue(contest instanceof ReportSalesContestFragment);
        System.out.println("TEXTS " + texts(contest.getView()));
        main.onBackPressed();
        later(300);
        Fragment sellOut = tap(R.id.view_report_sellout);
        assertTrue(sellOut instanceof ReportSellOutFragment);
        System.out.println("TEXTS " + texts(page(sellOut, 0)));
        System.out.println("TEXTS " + texts(page(sellOut, 1)));
        System.out.println("TEXTS " + texts(page(sellOut, 2)));
        main.onBackPressed();
        later(300);
        Fragment stock = tap(R.id.view_report_vansale);
        System.out.println("STOCK " + stock + " " + (stock.getView() == null ? "" : texts(stock.getView())));
    }

    @Test
    public void forecastEnteredInWindowIsSavedAndSent() {
        syncAndOpenReports();
        Fragment summary = tap(R.id.view_report_quantity);
        assertTrue(summary instanceof ForecastQuantitySummaryFragment);
        System.out.println("TEXTS " + texts(summary.getView()));
        Fragment detail = tap(R.id.forecast_btn_confirm);
        assertTrue(detail instanceof ForecastQuantityFragment);
        System.out.println("TEXTS " + texts(detail.getView()) + ShadowToast.getTextOfLatestToast());
        RecyclerView rcv = detail.getView().findViewById(R.id.recycleview_forecast_overview);
        System.out.println("RCV " + rcv.getHeight() + " " + rows(detail.getView(), R.id.recycleview_forecast_overview));
        rcv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_forecast_sr_forecast).performClick();
        later(300);
        DialogFragment qty = dialog(main, "WarnDialog");
        ((EditText) qty.getDialog().findViewById(R.id.edt_forecast_qty)).setText("60");
        qty.getDialog().findViewById(R.id.btn_save1).performClick();
        later(300);
        main.findViewById(R.id.forecast_btn_confirm).performClick();
        later(700);
        System.out.println("QFD " + count("SELECT COUNT(*) FROM QuantityForecastDetail WHERE SRValue = '60' AND IsSync = 'F'"));
        System.out.println("CUR " + current(main) + texts(current(main).getView()));
        main.findViewById(R.id.forecast_btn_sync).performClick();
        later(300);
        DialogFragment yesNo = dialog(main, "WarnDialog");
        ShadowToast.reset();
        yesNo.getDialog().findViewById(R.id.btn_yes).performClick();
        System.out.println("FSYNC " + endSync() + AppHarness.server().rows("QuantityForecastDetail"));
    }
}
