/*
 * Robolectric tests drive MainActivity through the harness the way a salesman would: log in, sync,
 * open the route list, check in to a customer, then work each visit step. Each test asserts both
 * what the screen shows and the rows written to the local SQLite database, where unsynced rows
 * carry an IsSync marker. The field main is replaced after every screen turn, and checkIn must run
 * first because it sets that field. resumeAt jumps ahead by naming a step in SettingsMy's SaveData
 * and asking MainActivity to resume there. Some tests edit the harness server's rows before a sync
 * and restore them in a finally block.
 */
package com.evroro.dmsmms;

import static com.evroro.dmsmms.AppHarness.count;
import static com.evroro.dmsmms.AppHarness.dialog;
import static com.evroro.dmsmms.AppHarness.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.Reason;
import com.evroro.dmsmms.entities.SaveData;
import com.evroro.dmsmms.ux.fragment.CheckQuantityFragment;
import com.evroro.dmsmms.ux.fragment.CheckoutFragment;
import com.evroro.dmsmms.ux.fragment.DisplayImageFragment;
import com.evroro.dmsmms.ux.fragment.Home1Fragment;
import com.evroro.dmsmms.ux.fragment.ImageShopFragment;
import com.evroro.dmsmms.ux.fragment.ListCustomerFragment;
import com.evroro.dmsmms.ux.fragment.ListOrderInDaySalesmanFragment;
import com.evroro.dmsmms.ux.fragment.OrderDetailFragment;
import com.evroro.dmsmms.ux.fragment.OrderFragment;
import com.evroro.dmsmms.ux.fragment.ProductAndPriceFragment;
import com.evroro.dmsmms.ux.fragment.ProductDetailFragment;
import com.evroro.dmsmms.ux.fragment.SummaryFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A customer visit from the check-in: shop photos, displays, stock count, order or no order; products, today's orders. */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {
    /**
     * Code of the first customer on the seeded route; checkIn() asserts that the first row shows
     * this code before checking in.
     */
    private static final String CUST = "KH001";
    /**
     * Replaced by login() and by every turnScreen(), because the turn rebuilds the activity and
     * later clicks must reach the new instance.
     */
    private MainActivity main;

    // ----- shop photos -----

    @Test
    public void shopPhotoPerRequiredTypeIsSavedAndTheDisplayStepOpens() throws Exception {
        // checkIn() returns the visit's first step, which for this customer must be the shop-photo
        // screen.
        Fragment step = checkIn();
        assertTrue(String.valueOf(step), step instanceof ImageShopFragment);
        // Check-in alone writes one unsynced 'CI' location row for the customer.
        assertEquals(1, count("SELECT COUNT(*) FROM LocationTracking WHERE Type = 'CI' AND CustCode = ? AND IsSync = 'false'", CUST));
        Spinner types = step.getView().findViewById(R.id.spinner_image);
        // The seeded data gives two required photo types, and the loop below photographs each of
        // them once.
        assertEquals(2, types.getCount());
        for (int i = 0; i < types.getCount(); i++) {
            AppHarness.photo(main, step, types, i);
            // After each photo the image list holds one item, so the list shows only the photos of
            // the type currently selected.
            assertEquals(1, ((RecyclerView) step.getView().findViewById(R.id.recycleview_image)).getAdapter().getItemCount());
        }
        AppHarness.click(step, R.id.btn_save);
        // Saving writes one row per photo (two here), with IsClose '0' because the close checkbox
        // was left unticked.
        assertEquals(2, count("SELECT COUNT(*) FROM OutletPicsTracking WHERE CustCode = ? AND IsClose = '0' AND IsSync = 'false'", CUST));
        // The type-4 photo is named from the customer code plus a fixed segment; the LIKE pattern
        // checks only that prefix.
        assertEquals(1, count("SELECT COUNT(*) FROM OutletPicsTracking WHERE TypeOfShootID = '4' AND ImageName LIKE 'KH001_MT_%' AND IsSync = 'false'"));
        assertTrue(AppHarness.shown(main) instanceof DisplayImageFragment);
    }

    @Test
    public void customerWithNoDisplayInBudgetSkipsTheDisplayStepBothWays() throws Exception {
        // Row index 2 of the route is KH003, a customer with no display in budget, so the display
        // step should not appear.
        Fragment step = checkIn(2, "KH003");
        Spinner types = step.getView().findViewById(R.id.spinner_image);
        AppHarness.photo(main, step, types, 0);
        AppHarness.photo(main, step, types, 1);
        AppHarness.click(step, R.id.btn_save);
        Fragment next = AppHarness.shown(main);
        assertTrue(String.valueOf(next), next instanceof CheckQuantityFragment);
        // The lastActivity saved in SaveData follows the screen, so a relaunch resumes at the
        // stock count.
        assertEquals("CheckQuantityFragment", SettingsMy.getSaveData().getLastActivity());
        // Going back from the stock count must also skip the display step and land on the shop
        // photos, with lastActivity rewound to match.
        main.layout_back.performClick();
        Fragment back = AppHarness.shown(main);
        assertTrue(String.valueOf(back), back instanceof ImageShopFragment);
        assertEquals("ImageShopFragment", SettingsMy.getSaveData().getLastActivity());
    }

    @Test
    public void missingTypeIsRefusedAndClosingWithReasonChecksOut() throws Exception {
        Fragment step = checkIn();
        Spinner types = step.getView().findViewById(R.id.spinner_image);
        AppHarness.photo(main, step, types, 0);
        // Only one of the two required types has a photo, so saving is refused.
        AppHarness.click(step, R.id.btn_save);
        assertEquals("Vui lòng chụp ít nhất 1 loại 1 tấm để tiếp tục", ShadowToast.getTextOfLatestToast());
        // The refusal writes no photo rows and keeps the shop-photo screen showing.
        assertEquals(0, count("SELECT COUNT(*) FROM OutletPicsTracking WHERE CustCode = ? AND IsSync = 'false'", CUST));
        assertTrue(AppHarness.shown(main) instanceof ImageShopFragment);

        AppHarness.photo(main, step, types, 1);
        // Ticking the close box reveals the reason spinner, whose first reason is CL01.
        AppHarness.click(step, R.id.checkbox_close);
        Spinner reasons = step.getView().findViewById(R.id.spinner_reason);
        assertTrue(reasons.isShown());
        assertEquals("CL01", ((Reason) reasons.getSelectedItem()).getCode());
        type(step, R.id.edt_note, "Chủ đi vắng");
        AppHarness.click(step, R.id.btn_save);
        // Both photos are saved as closed, and each carries the chosen reason and the typed note.
        assertEquals(2, count("SELECT COUNT(*) FROM OutletPicsTracking WHERE CustCode = ? AND IsClose = '1' AND ReasonCode = 'CL01' AND Note = 'Chủ đi vắng' AND IsSync = 'false'", CUST));
        // Closing the shop ends the visit at once: a 'CO' check-out row is written without passing
        // through the later steps.
        assertEquals(1, count("SELECT COUNT(*) FROM LocationTracking WHERE Type = 'CO' AND CustCode = ? AND IsSync = 'false'", CUST));
        // An empty lastActivity means no visit step is left to resume.
        assertEquals("", SettingsMy.getSaveData().getLastActivity());
        assertTrue(AppHarness.shown(main) instanceof ListCustomerFragment);
    }

    // ----- display photos -----

    @Test
    public void displayPhotoWithQuantityAndNoteIsSaved() throws Exception {
        checkIn();
        // resumeAt skips past the shop photos; the check-in still supplies the customer and the
        // visit state.
        Fragment step = resumeAt("DisplayImageFragment");
        assertTrue(String.valueOf(step), step instanceof DisplayImageFragment);
        // The seeded data gives this customer exactly one display event to choose from.
        assertEquals(1, ((Spinner) step.getView().findViewById(R.id.spinner_event)).getCount());
        AppHarness.click(step, R.id.img_take_photo);
        AppHarness.answerCamera(main);
        type(step, R.id.edt_qty, "5");
        type(step, R.id.edt_position, "Kệ đầu quầy");
        AppHarness.click(step, R.id.btn_next);
        // The quantity and position typed on the screen end up in DisplayTracking as Qty '5' and
        // Note; TB01 is the only display linked to the customer.
        assertEquals(1, count("SELECT COUNT(*) FROM DisplayTracking WHERE CustCode = ? AND DisplayCode = 'TB01' AND Qty = '5' AND Note = 'Kệ đầu quầy' AND IsSync = 'false'", CUST));
        assertTrue(AppHarness.shown(main) instanceof CheckQuantityFragment);
    }

    @Test
    public void displayPhotoStepAfterTheScreenTurnsIsStillTheCustomers() throws Exception {
        Fragment step = checkIn();
        Spinner types = step.getView().findViewById(R.id.spinner_image);
        AppHarness.photo(main, step, types, 0);
        AppHarness.photo(main, step, types, 1);
        AppHarness.click(step, R.id.btn_save);
        // The shop photos are saved first, so the screen turns on the display step; step is read
        // again from the rebuilt activity.
        main = AppHarness.turnScreen();
        step = AppHarness.shown(main);
        assertTrue(String.valueOf(step), step instanceof DisplayImageFragment);
        AppHarness.click(step, R.id.img_take_photo);
        AppHarness.answerCamera(main);
        type(step, R.id.edt_qty, "5");
        AppHarness.click(step, R.id.btn_next);
        // The display row is still written for KH001, so the rebuilt step kept its customer.
        assertEquals(1, count("SELECT COUNT(*) FROM DisplayTracking WHERE CustCode = ? AND Qty = '5' AND IsSync = 'false'", CUST));
        assertTrue(AppHarness.shown(main) instanceof CheckQuantityFragment);
        // The toolbar's customer-detail action must also name KH001 after the turn.
        main.toolbar.getMenu().performIdentifierAction(R.id.action_cust_detail, 0);
        later(100);
        String shown = ((TextView) dialog(main, "CustomerInfoForSeeDialogFragment").getDialog().findViewById(R.id.txt_cust_name)).getText().toString();
        // Only the code prefix is checked, so the customer name text does not matter.
        assertTrue(shown, shown.startsWith("KH001 - "));
    }

    // ----- stock count -----

    @Test
    public void stockCountPerProductIsSaved() throws Exception {
        checkIn();
        Fragment step = resumeAt("CheckQuantityFragment");
        assertTrue(String.valueOf(step), step instanceof CheckQuantityFragment);
        RecyclerView products = step.getView().findViewById(R.id.recycleview_product);
        // The stock count lists the three seeded products.
        assertEquals(3, products.getAdapter().getItemCount());
        AppHarness.row(products, 0).performClick();
        later(100);
        // Clicking a product row opens the count dialog; the test waits before looking it up by
        // tag.
        DialogFragment qty = dialog(main, "CheckQtyDialog");
        ((EditText) qty.getDialog().findViewById(R.id.edt_stock_qty)).setText("12");
        ((EditText) qty.getDialog().findViewById(R.id.edt_suggest_qty)).setText("3");
        qty.getDialog().findViewById(R.id.btn_save1).performClick();
        later(100);
        AppHarness.click(step, R.id.btn_save);
        // Only the stock quantity 12 is asserted; the suggested quantity 3 is entered but not
        // checked in the database.
        assertEquals(1, count("SELECT COUNT(*) FROM OutletCountStock WHERE CustCode = ? AND Qty = '12' AND IsSync = 'false'", CUST));
        // Saving the count moves the visit on to the order step.
        assertTrue(AppHarness.shown(main) instanceof OrderFragment);
    }

    @Test
    public void stockCountAndItsCustomerDetailsAreStillTheCustomersAfterTheScreenTurns() throws Exception {
        checkIn();
        resumeAt("CheckQuantityFragment");
        main.toolbar.getMenu().performIdentifierAction(R.id.action_cust_detail, 0);
        later(100);
        TextView name = dialog(main, "CustomerInfoForSeeDialogFragment").getDialog().findViewById(R.id.txt_cust_name);
        String shown = name.getText().toString();
        assertTrue(shown, shown.startsWith("KH001 - "));
        // The info dialog is left open across the turn and must show the same text afterwards.
        main = AppHarness.turnScreen();
        DialogFragment info = dialog(main, "CustomerInfoForSeeDialogFragment");
        name = info.getDialog().findViewById(R.id.txt_cust_name);
        assertEquals(shown, name.getText().toString());

        // Closed and opened again from the rebuilt stock count, the details are still the customer's.
        info.getDialog().findViewById(R.id.layout_back).performClick();
        // After the dialog is closed, the action is run again on the rebuilt activity to check
        // that the new stock-count step still holds the customer.
        later(100);
        main.toolbar.getMenu().performIdentifierAction(R.id.action_cust_detail, 0);
        later(100);
        name = dialog(main, "CustomerInfoForSeeDialogFragment").getDialog().findViewById(R.id.txt_cust_name);
        assertEquals(shown, name.getText().toString());
    }

    // ----- order -----

    @Test
    public void orderIsSavedThenUploadedByTheNextSync() throws Exception {
        checkIn();
        Fragment step = resumeAt("Order");
        assertTrue(String.valueOf(step), step instanceof OrderFragment);
        RecyclerView products = step.getView().findViewById(R.id.recycleview_product);
        AppHarness.row(products, 0).performClick();
        later(100);
        // OrderQtyDialog takes boxes and odd units separately.
        DialogFragment qty = dialog(main, "OrderQtyDialog");
        ((EditText) qty.getDialog().findViewById(R.id.edt_box)).setText("2");
        ((EditText) qty.getDialog().findViewById(R.id.edt_odd)).setText("3");
        qty.getDialog().findViewById(R.id.btn_save1).performClick();
        later(100);
        // The product moves into the cart list before the order is saved.
        assertEquals(1, ((RecyclerView) step.getView().findViewById(R.id.recycleview_cart)).getAdapter().getItemCount());
        AppHarness.click(step, R.id.btn_save_order);
        // Saving writes the header as unsynced; orderCode() then finds its code, since this is the
        // only unsynced order.
        assertEquals(1, count("SELECT COUNT(*) FROM [Order] WHERE CustCode = ? AND IsSync = 'false'", CUST));
        String code = orderCode();
        // The test expects box 2 and odd 3 to be stored as one line with Qty '5'.
        assertEquals(1, count("SELECT COUNT(*) FROM OrderDetail WHERE OrderCode = ? AND ProductCode = 'SP001' AND Qty = '5' AND IsSync = 'false'", code));
        // Saving an order checks the customer out and returns home.
        assertEquals(1, count("SELECT COUNT(*) FROM LocationTracking WHERE Type = 'CO' AND CustCode = ? AND IsSync = 'false'", CUST));
        assertTrue(AppHarness.shown(main) instanceof Home1Fragment);

        // The sync uploads the order; the server must then hold both the header and its line under
        // the same code.
        assertTrue("upload sync", AppHarness.sync(main));
        assertTrue(has(AppHarness.server().rows("Order"), "Code", code));
        assertTrue(has(AppHarness.server().rows("OrderDetail"), "OrderCode", code));
        // After upload no order is left with any of the three unsynced spellings.
        assertEquals(0, count("SELECT COUNT(*) FROM [Order] WHERE IsSync IN ('F', 'false', 'False')"));
    }

    @Test
    public void orderAfterTheScreenTurnsIsStillTheCustomers() throws Exception {
        checkIn();
        resumeAt("Order");
        main = AppHarness.turnScreen();
        Fragment step = AppHarness.shown(main);
        assertTrue(String.valueOf(step), step instanceof OrderFragment);
        // The product list is taken from the rebuilt step, not from the fragment that existed
        // before the turn.
        AppHarness.row(step.getView().findViewById(R.id.recycleview_product), 0).performClick();
        later(100);
        DialogFragment qty = dialog(main, "OrderQtyDialog");
        ((EditText) qty.getDialog().findViewById(R.id.edt_box)).setText("1");
        qty.getDialog().findViewById(R.id.btn_save1).performClick();
        later(100);
        AppHarness.click(step, R.id.btn_save_order);
        // The order saved after the turn is still filed under KH001.
        assertEquals(1, count("SELECT COUNT(*) FROM [Order] WHERE CustCode = ? AND IsSync = 'false'", CUST));
    }

    @Test
    public void shopPhotosAndOrderQuantityAfterTheScreenTurnsAreStillTheCustomers() throws Exception {
        checkIn();
        main = AppHarness.turnScreen();
        Fragment step = AppHarness.shown(main);
        assertTrue(String.valueOf(step), step instanceof ImageShopFragment);
        Spinner types = step.getView().findViewById(R.id.spinner_image);
        AppHarness.photo(main, step, types, 0);
        AppHarness.photo(main, step, types, 1);
        AppHarness.click(step, R.id.btn_save);
        // The photo names still start with KH001 after the turn, so the rebuilt shop step kept the
        // customer.
        assertEquals(2, count("SELECT COUNT(*) FROM OutletPicsTracking WHERE CustCode = ? AND ImageName LIKE 'KH001_%' AND IsSync = 'false'", CUST));
        assertTrue(AppHarness.shown(main) instanceof DisplayImageFragment);

        resumeAt("Order");
        // The quantity dialog is closed by the turn and opened again from the rebuilt order step.
        DialogFragment qty = reopenedAfterATurn("OrderQtyDialog");
        // step is read after the turn, so the cart checked below belongs to the rebuilt fragment.
        step = AppHarness.shown(main);
        ((EditText) qty.getDialog().findViewById(R.id.edt_box)).setText("1");
        qty.getDialog().findViewById(R.id.btn_save1).performClick();
        later(100);
        assertEquals(1, ((RecyclerView) step.getView().findViewById(R.id.recycleview_cart)).getAdapter().getItemCount());
    }

    @Test
    public void quantityOverStockIsRefusedWhenCheckStockSaysSo() throws Exception {
        // Finds the server's CheckStock configuration row, so that stock checking is on during
        // this test's sync.
        JsonObject checkStock = null;
        for (JsonObject row : AppHarness.server().rows("Configurations"))
            if ("CheckStock".equals(row.get("Code").getAsString())) checkStock = row;
        // The values are set before checkIn, whose sync downloads them.
        checkStock.addProperty("VarInt", 3);
        checkStock.addProperty("VarBoolean", "true");
        try {
            checkIn();
        } finally {
            // The server row is reset even when the check-in fails, so later tests sync with stock
            // checking off.
            checkStock.addProperty("VarInt", 0);
            checkStock.addProperty("VarBoolean", "false");
        }
        resumeAt("Order");
        // With CheckStock on, the order step opens OrderQtyDialog2 instead of OrderQtyDialog.
        DialogFragment qty = reopenedAfterATurn("OrderQtyDialog2");
        Fragment step = AppHarness.shown(main);
        ((EditText) qty.getDialog().findViewById(R.id.edt_box)).setText("150");
        qty.getDialog().findViewById(R.id.btn_save1).performClick();
        // The longer wait gives the stock check time to finish before the toast is read.
        later(700);
        assertEquals("Số lượng đặt vượt quá số lượng tồn kho", ShadowToast.getTextOfLatestToast());
        // The refused 150 leaves the cart empty, while 100 below is accepted, so the seeded stock
        // lies between them.
        assertEquals(0, ((RecyclerView) step.getView().findViewById(R.id.recycleview_cart)).getAdapter().getItemCount());
        ((EditText) qty.getDialog().findViewById(R.id.edt_box)).setText("100");
        qty.getDialog().findViewById(R.id.btn_save1).performClick();
        later(100);
        assertEquals(1, ((RecyclerView) step.getView().findViewById(R.id.recycleview_cart)).getAdapter().getItemCount());
    }

    // ----- display programme scoring -----

    @Test
    public void displaySummaryAfterTheScreenTurnsIsStillTheCustomers() throws Exception {
        // The display programme needs the van-sale setting to be downloaded.
        loginWithVanSale();
        AppHarness.click(AppHarness.shown(main), R.id.view_display);
        // A second click on view_display is needed to reach the screen that lists route customers.
        AppHarness.click(AppHarness.shown(main), R.id.view_display);
        AppHarness.row(AppHarness.shown(main).getView().findViewById(R.id.recycleview_customer), 0).performClick();
        later(700);
        dialog(main, "CustomerInfoCheckinDialog").getView().findViewById(R.id.btn_checkin).performClick();
        later(700);
        // In this flow the first screen after check-in takes one photo through img_view before
        // saving.
        Fragment shop = AppHarness.shown(main);
        AppHarness.click(shop, R.id.img_view);
        AppHarness.answerCamera(main);
        AppHarness.click(shop, R.id.btn_save);
        Fragment questions = AppHarness.shown(main);
        RecyclerView rows = questions.getView().findViewById(R.id.rcv_display_list_question);
        ((RadioGroup) AppHarness.row(rows, 0).findViewById(R.id.rd_ans)).getChildAt(0).performClick();
        AppHarness.row(rows, 0).findViewById(R.id.img_view).performClick();
        AppHarness.answerCamera(main);
        EditText total = AppHarness.row(rows, 1).findViewById(R.id.edt_total);
        // The field is focused before its text is set, as typing into it would be.
        total.requestFocus();
        total.setText("6");
        AppHarness.click(questions, R.id.btn_next);
        assertTrue(AppHarness.shown(main) instanceof SummaryFragment);

        main = AppHarness.turnScreen();
        Fragment summary = AppHarness.shown(main);
        // The summary rebuilt after the turn still names KH001 and the scheme.
        assertTrue(String.valueOf(summary), summary instanceof SummaryFragment);
        assertTrue(((TextView) summary.getView().findViewById(R.id.tv_custName)).getText().toString().startsWith("KH001 - "));
        assertEquals("Trưng bày quầy kệ ngắn hạn", ((TextView) summary.getView().findViewById(R.id.tv_scheme)).getText().toString());
        AppHarness.click(summary, R.id.btn_next);
        // Saving the summary writes one unsynced OM_DisplayTracking row, whose marker here is 'F'.
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayTracking WHERE CustomerCode = 'KH001' AND DisplayCode = 'CTTB01' AND IsSync = 'F'"));
        // Choosing no in the follow-up question leads to the checkout screen.
        dialog(main, "YesNoDialog").getView().findViewById(R.id.btn_no).performClick();
        assertTrue(AppHarness.shown(main) instanceof CheckoutFragment);
    }

    // ----- no order -----

    @Test
    public void noOrderReasonAndNoteAreSavedThenCheckOut() throws Exception {
        checkIn();
        Fragment step = resumeAt("Order");
        AppHarness.click(step, R.id.btn_no_order);
        DialogFragment noOrder = dialog(main, "NoOrderDialog");
        Spinner reasons = noOrder.getView().findViewById(R.id.spinner_reason);
        // The seeded data gives two no-order reasons; index 1 is stored as NO02.
        assertEquals(2, reasons.getCount());
        reasons.setSelection(1);
        later(100);
        ((TextInputLayout) noOrder.getView().findViewById(R.id.note_input)).getEditText().setText("Hẹn tuần sau");
        noOrder.getView().findViewById(R.id.btn_save).performClick();
        later(100);
        assertEquals(1, count("SELECT COUNT(*) FROM OMNoOrder WHERE CustomerCode = ? AND ReasonCode = 'NO02' AND Note = 'Hẹn tuần sau' AND IsSync = 'false'", CUST));
        // Saving the no-order reason also checks the customer out.
        assertEquals(1, count("SELECT COUNT(*) FROM LocationTracking WHERE Type = 'CO' AND CustCode = ? AND IsSync = 'false'", CUST));
        dialog(main, "WarnDialog").getDialog().findViewById(R.id.warn_btn_ok).performClick();
        assertTrue(AppHarness.shown(main) instanceof Home1Fragment);
        // Once the warning is confirmed the visit is over, the home screen shows and no step is
        // left to resume.
        assertEquals("", SettingsMy.getSaveData().getLastActivity());
    }

    // ----- products and prices -----

    @Test
    public void productsAndPricesSearchAndDetail() throws Exception {
        main = AppHarness.login();
        assertTrue("sync", AppHarness.sync(main));
        // The product and price screen needs only a login and a sync, with no check-in.
        main.onProductAndPriceSelected();
        Fragment screen = AppHarness.shown(main);
        assertTrue(String.valueOf(screen), screen instanceof ProductAndPriceFragment);
        RecyclerView products = screen.getView().findViewById(R.id.recycleview_product);
        assertEquals(3, products.getAdapter().getItemCount());
        type(screen, R.id.search_input, "vitamin");
        // Typing "vitamin" narrows the three products to one; the test waits for the filter first.
        later(300);
        assertEquals(1, products.getAdapter().getItemCount());
        View row = AppHarness.row(products, 0);
        assertTrue(((TextView) row.findViewById(R.id.txt_code_name)).getText().toString().contains("Vitamin C 1000mg"));
        row.performClick();
        Fragment detail = AppHarness.shown(main);
        assertTrue(String.valueOf(detail), detail instanceof ProductDetailFragment);
        assertEquals("SP002", ((TextView) detail.getView().findViewById(R.id.tv_ProductDetail_ProductCode)).getText().toString());
        // Only the digits 47 are checked, so the price formatting does not matter.
        assertTrue(((TextView) detail.getView().findViewById(R.id.tv_ProductDetail_Price)).getText().toString().contains("47"));

        // The detail screen rebuilt after the turn still shows SP002.
        main = AppHarness.turnScreen();
        detail = AppHarness.shown(main);
        assertTrue(String.valueOf(detail), detail instanceof ProductDetailFragment);
        assertEquals("SP002", ((TextView) detail.getView().findViewById(R.id.tv_ProductDetail_ProductCode)).getText().toString());
    }

    // ----- today's orders -----

    @Test
    public void vanSaleOrderAddedFromTodaysListIsSaved() throws Exception {
        Fragment list = todaysOrders();
        assertTrue(String.valueOf(list), list instanceof ListOrderInDaySalesmanFragment);
        AppHarness.click(list, R.id.btn_add);
        // Adds four odd units of the first product to the van-sale order.
        Fragment order = vanSaleOrder(4);
        assertEquals("Phiếu xuất kho", main.txtTitle.getText().toString());
        // Van-sale orders cannot be closed as no order, so that button is hidden.
        assertEquals(View.GONE, order.getView().findViewById(R.id.btn_no_order).getVisibility());
        AppHarness.click(order, R.id.btn_save_order);
        // The van-sale order is saved under salesman NV001 with TranType 'SO' and no customer in
        // the filter.
        assertEquals(1, count("SELECT COUNT(*) FROM [Order] WHERE Salesman = 'NV001' AND TranType = 'SO' AND IsSync = 'false'"));
        assertEquals(1, count("SELECT COUNT(*) FROM OrderDetail WHERE OrderCode = ? AND Qty = '4'", orderCode()));
        // Saving returns to today's list rather than to home.
        assertTrue(AppHarness.shown(main) instanceof ListOrderInDaySalesmanFragment);
    }

    @Test
    public void todaysOrderOpensAndAnUnsyncedOneIsDeleted() throws Exception {
        AppHarness.click(todaysOrders(), R.id.btn_add);
        AppHarness.click(vanSaleOrder(4), R.id.btn_save_order);
        String code = orderCode();
        Fragment list = AppHarness.shown(main);
        RecyclerView orders = list.getView().findViewById(R.id.recycleview_order);
        assertEquals(1, orders.getAdapter().getItemCount());
        // The list row shows the same code as the saved order.
        assertEquals(code, ((TextView) AppHarness.row(orders, 0).findViewById(R.id.txt_order_code)).getText().toString());
        AppHarness.row(orders, 0).performClick();
        Fragment detail = AppHarness.shown(main);
        assertTrue(String.valueOf(detail), detail instanceof OrderDetailFragment);
        assertEquals(1, ((RecyclerView) detail.getView().findViewById(R.id.recycleview_order_line)).getAdapter().getItemCount());

        // Back from the order detail returns to the list, which is looked up again before its rows
        // are used.
        main.onBackPressed();
        list = AppHarness.shown(main);
        orders = list.getView().findViewById(R.id.recycleview_order);
        AppHarness.row(orders, 0).findViewById(R.id.img_delete).performClick();
        later(100);
        dialog(main, "YesNoDialog").getDialog().findViewById(R.id.btn_yes).performClick();
        later(100);
        // Confirming the delete removes both the header and its lines before the success dialog is
        // dismissed.
        assertEquals(0, count("SELECT COUNT(*) FROM [Order] WHERE Code = ?", code));
        assertEquals(0, count("SELECT COUNT(*) FROM OrderDetail WHERE OrderCode = ?", code));
        dialog(main, "SuccessDialog").getDialog().findViewById(R.id.btn_ok_success).performClick();
        later(100);
        // Once the success dialog is dismissed, the list is empty.
        assertEquals(0, ((RecyclerView) list.getView().findViewById(R.id.recycleview_order)).getAdapter().getItemCount());
    }

    @Test
    public void visitDialogsOpenWhileTheScreenTurnsCloseOrKeepTheCustomer() throws Exception {
        main = AppHarness.login();
        assertTrue("sync", AppHarness.sync(main));
        AppHarness.click(AppHarness.shown(main), R.id.view_sale);
        AppHarness.row(AppHarness.shown(main).getView().findViewById(R.id.recycleview_customer), 0).findViewById(R.id.view_checkin).performClick();
        later(300);
        main = AppHarness.turnScreen();
        // The turn closes the check-in dialog, so the test checks in again from the rebuilt list.
        assertNull(dialog(main, "CustomerInfoCheckinDialog"));
        Fragment step = AppHarness.checkIn(main, AppHarness.row(AppHarness.shown(main).getView().findViewById(R.id.recycleview_customer), 0));
        assertTrue(String.valueOf(step), step instanceof ImageShopFragment);
        AppHarness.photo(main, step, step.getView().findViewById(R.id.spinner_image), 0);
        // Opening an image shows FullImageDialog, which the next turn must also close.
        AppHarness.row(step.getView().findViewById(R.id.recycleview_image), 0).findViewById(R.id.view_choose_image).performClick();
        later(100);
        main = AppHarness.turnScreen();
        assertNull(dialog(main, "FullImageDialog"));

        resumeAt("CheckQuantityFragment");
        DialogFragment qty = reopenedAfterATurn("CheckQtyDialog");
        step = AppHarness.shown(main);
        ((EditText) qty.getDialog().findViewById(R.id.edt_stock_qty)).setText("12");
        qty.getDialog().findViewById(R.id.btn_save1).performClick();
        later(100);
        RecyclerView products = step.getView().findViewById(R.id.recycleview_product);
        // The stock count entered after the reopened dialog shows in the first product's row as
        // "12".
        assertEquals("12", ((TextView) AppHarness.row(products, 0).findViewById(R.id.txt_stock_qty)).getText().toString());

        // The no-order dialog stays open and still ends the visit of its customer.
        AppHarness.click(resumeAt("Order"), R.id.btn_no_order);
        // The no-order dialog is opened before the turn and looked up again afterwards, so it must
        // survive the turn.
        main = AppHarness.turnScreen();
        DialogFragment noOrder = dialog(main, "NoOrderDialog");
        ((Spinner) noOrder.getView().findViewById(R.id.spinner_reason)).setSelection(1);
        later(100);
        noOrder.getView().findViewById(R.id.btn_save).performClick();
        later(100);
        // The reason saved after the turn is filed under KH001.
        assertEquals(1, count("SELECT COUNT(*) FROM OMNoOrder WHERE CustomerCode = ? AND ReasonCode = 'NO02'", CUST));
        dialog(main, "WarnDialog").getDialog().findViewById(R.id.warn_btn_ok).performClick();
        assertTrue(AppHarness.shown(main) instanceof Home1Fragment);
    }

    @Test
    public void displayChoiceOpenWhileTheScreenTurnsIsShownAgainAndSaved() throws Exception {
        // Emptying the server's DisplayDetail rows before the sync leaves the customer with no
        // linked display.
        List<JsonObject> links = AppHarness.server().rows("DisplayDetail");
        List<JsonObject> seeded = new ArrayList<>(links);
        links.clear(); // no display is linked to the customer yet
        try {
            checkIn();
        } finally {
            // The rows are put back even if check-in fails, so later tests download the seeded
            // links.
            links.addAll(seeded);
        }
        resumeAt("DisplayImageFragment");
        // With no display linked, the display step opens SelectDisplayDialog.
        assertTrue(dialog(main, "SelectDisplayDialog") != null);
        main = AppHarness.turnScreen();
        DialogFragment choice = dialog(main, "SelectDisplayDialog");
        ((CheckBox) choice.getDialog().findViewById(R.id.cb_display)).performClick();
        choice.getDialog().findViewById(R.id.btn_save).performClick();
        later(700);
        // Choosing the display writes a new unsynced link for the customer, marked 'F'.
        assertEquals(1, count("SELECT COUNT(*) FROM DisplayDetail WHERE CustCode = ? AND DisplayCode = 'TB01' AND IsSync = 'F'", CUST));
    }

    // ----- the user's steps -----

    /** Login and a sync with the company's van-sale setting on. */
    private void loginWithVanSale() throws Exception {
        // The setting is switched on only for this login and sync, and switched off again in
        // finally for later tests.
        AppHarness.vanSale(true);
        try {
            main = AppHarness.login();
            assertTrue("sync", AppHarness.sync(main));
        } finally {
            AppHarness.vanSale(false);
        }
    }

    /** Login and a sync with the company's van-sale setting on, then the home's today's-orders tile. */
    private Fragment todaysOrders() throws Exception {
        loginWithVanSale();
        // The van-sale tile opens the list of today's orders.
        AppHarness.click(AppHarness.shown(main), R.id.view_van_sale);
        return AppHarness.shown(main);
    }

    /** The van-sale order screen the list's "add" opens, with the first product at the given units. */
    private Fragment vanSaleOrder(int units) {
        // The order screen must already be showing, as it is after the list's add button.
        Fragment order = AppHarness.shown(main);
        assertTrue(String.valueOf(order), order instanceof OrderFragment);
        AppHarness.row(order.getView().findViewById(R.id.recycleview_product), 0).performClick();
        later(100);
        DialogFragment qty = dialog(main, "OrderQtyDialog");
        ((EditText) qty.getDialog().findViewById(R.id.edt_odd)).setText(String.valueOf(units));
        qty.getDialog().findViewById(R.id.btn_save1).performClick();
        later(100);
        return order;
    }

    /**
     * Reads the code of the first unsynced order and fails the test if there is none. The callers
     * run it only when a single order is unsynced.
     */
    private static String orderCode() {
        // Opens the same database file that the app writes to, so that the test reads the rows the
        // app saved.
        SQLiteDatabase db = Database.initDatabase(RuntimeEnvironment.getApplication(), "dmsapollo.db");
        // The try-with-resources block closes the cursor on return and on a failed assertion.
        try (Cursor c = db.rawQuery("SELECT Code FROM [Order] WHERE IsSync = 'false'", null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    /**
     * Returns true when any row has the field with the given string value; rows that lack the
     * field are skipped, and an empty list gives false.
     */
    private static boolean has(List<JsonObject> rows, String field, String value) {
        for (JsonObject row : rows)
            if (row.has(field) && value.equals(row.get(field).getAsString())) return true;
        return false;
    }

    /** Login, a sync, the home's sale tile and the check-in of the first route customer: the visit's first step is shown. */
    private Fragment checkIn() throws Exception {
        return checkIn(0, CUST);
    }

    /**
     * Checks in to the route customer at position after a fresh login and sync, setting main on
     * the way.
     */
    private Fragment checkIn(int position, String cust) throws Exception {
        main = AppHarness.login();
        assertTrue("sync", AppHarness.sync(main));
        AppHarness.click(AppHarness.shown(main), R.id.view_sale);
        RecyclerView customers = AppHarness.shown(main).getView().findViewById(R.id.recycleview_customer);
        View row = AppHarness.row(customers, position);
        // Checking the code first means a change in route order fails here with a clear message
        // rather than in a later step.
        assertEquals(cust, ((TextView) row.findViewById(R.id.txt_cust_code)).getText().toString());
        return AppHarness.checkIn(main, row);
    }

    /** Resumes the checked-in visit at a later step, as MainActivity does from what SaveData names. */
    /**
     * The first product's row opens the step's quantity dialog, the screen turns and closes it, and
     * the row of the rebuilt step opens it again.
     */
    private DialogFragment reopenedAfterATurn(String tag) {
        // The first product row opens the quantity dialog, and the turn must close it, as the null
        // check below asserts.
        AppHarness.row(AppHarness.shown(main).getView().findViewById(R.id.recycleview_product), 0).performClick();
        later(100);
        main = AppHarness.turnScreen();
        // The dialog is looked up by the tag the caller passes, so the same helper serves the
        // order and stock-count dialogs.
        assertNull(dialog(main, tag));
        AppHarness.row(AppHarness.shown(main).getView().findViewById(R.id.recycleview_product), 0).performClick();
        later(100);
        return dialog(main, tag);
    }

    /**
     * Names the step to resume at, stores SaveData again, then asks MainActivity to move on for
     * the visit's customer and returns the screen that is then shown.
     */
    private Fragment resumeAt(String step) {
        SaveData saveData = SettingsMy.getSaveData();
        saveData.setLastActivity(step);
        SettingsMy.setSaveData(saveData);
        // The customer passed on carries only the code and the company code that customer() sets.
        main.checkNextStep(customer(), "");
        return AppHarness.shown(main);
    }

    /** The checked-in route customer as the sale list hands it on. */
    private static Customer customer() {
        // Only the code and the company code CT01 are set; resumeAt passes this to checkNextStep.
        Customer customer = new Customer();
        customer.setCode(CUST);
        customer.setCpnyCode("CT01");
        return customer;
    }

    /** The camera app answers the capture the screen started with a small picture written to the requested file. */
    private static void type(Fragment f, int id, String text) {
        // Sets text on an EditText, or on the inner EditText when the id names a TextInputLayout.
        View v = f.getView().findViewById(id);
        ((v instanceof TextInputLayout) ? ((TextInputLayout) v).getEditText() : (EditText) v).setText(text);
    }
}
