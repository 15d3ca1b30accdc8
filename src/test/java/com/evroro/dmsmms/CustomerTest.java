/*
 * Robolectric tests that drive MainActivity through the customer screens: the route list, a
 * customer's details, check-in, the note and product checklist, the created-customers list and
 * form, and the edit form. Most tests log in and run a full sync through AppHarness, then move
 * between screens by clicking views. They check three things: view contents, local SQLite rows
 * through count, and the rows the harness server holds. Rows a test adds to the server's tables
 * are removed in finally blocks, because later syncs read those same lists. After
 * AppHarness.turnScreen the activity is a new one, so tests reassign main and look fragments up
 * again.
 */
package com.evroro.dmsmms;

import static com.evroro.dmsmms.AppHarness.count;
import static com.evroro.dmsmms.AppHarness.dialog;
import static com.evroro.dmsmms.AppHarness.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.ux.fragment.AddCustomerFragment;
import com.evroro.dmsmms.ux.fragment.CustomerInfoFragment;
import com.evroro.dmsmms.ux.fragment.CustomerNoteFragment;
import com.evroro.dmsmms.ux.fragment.CustomerNoteProductFragment;
import com.evroro.dmsmms.ux.fragment.EditCustomerFragment;
import com.evroro.dmsmms.ux.fragment.ImageShopFragment;
import com.evroro.dmsmms.ux.fragment.ListCustomerFragment;
import com.evroro.dmsmms.ux.fragment.MapFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The route list, a customer's details, check-in, notes, adding and editing customers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerTest {
    /**
     * The activity under test, set by routeList or newCustomersList after login and replaced after
     * each screen turn; helpers such as addForm, okSuccess and warning read it, so they need one
     * of those steps to have run first.
     */
    private MainActivity main;

    /** The phone's picture store (MediaStore), where the screens save their stamped photos and the sync reads them. */
    @Before
    public void pictureStore() {
        // Runs before every test so that calls to the MediaStore authority reach PictureStore
        // instead of failing.
        Robolectric.setupContentProvider(PictureStore.class, MediaStore.AUTHORITY);
    }

    // ----- the jobs -----

    @Test
    public void routeListCountsSearchesAndSwitchesRoute() throws Exception {
        // These lists are used by reference: adding to them changes what the next sync downloads,
        // which is why they are changed before routeList and restored in finally.
        List<JsonObject> routes = AppHarness.server().rows("RouteDetail");
        List<JsonObject> names = AppHarness.server().rows("SalesRoute");
        // A second route of today that sorts before T01, so T01 stays today's preselected route.
        JsonObject extra = JsonParser.parseString("{\"CpnyCode\":\"CT01\",\"RouteID\":\"T00\",\"CustCode\":\"KH003\",\"Status\":\"AC\","
                + "\"Salesman\":\"NV001\",\"VisitDate\":\"${today}\",\"VisitSort\":\"1\",\"isDelete\":\"False\"}").getAsJsonObject();
        // The route name row for T00, so the route spinner has a label for the extra route.
        JsonObject name = JsonParser.parseString("{\"RouteID\":\"T00\",\"RouteName\":\"Tuyến Quận 3\",\"isDelete\":\"False\"}").getAsJsonObject();
        routes.add(extra);
        names.add(name);
        try {
            // routeList logs in and syncs, so the extra T00 rows are already on the device when
            // the list opens.
            Fragment list = routeList();
            RecyclerView customers = list.getView().findViewById(R.id.recycleview_customer);
            // T01 is preselected and holds three customers; tv_data1 shows the same count as text.
            assertEquals(3, customers.getAdapter().getItemCount());
            assertEquals("3", text(list, R.id.tv_data1));
            assertEquals("Tuyến Quận 1", ((Spinner) list.getView().findViewById(R.id.spinner_tuyen)).getSelectedItem().toString());

            // The filtered count is read only after later(300), not straight after typing.
            type(list, R.id.customer_input, "minh chau");
            later(300);
            assertEquals(1, customers.getAdapter().getItemCount());
            assertEquals("KH002", ((TextView) AppHarness.row(customers, 0).findViewById(R.id.txt_cust_code)).getText().toString());

            ((Spinner) list.getView().findViewById(R.id.spinner_tuyen)).setSelection(0);
            later(300);
            // The RecyclerView is fetched again after the route switch instead of reusing the
            // earlier reference.
            customers = list.getView().findViewById(R.id.recycleview_customer);
            // T00 has only KH003, so one row is expected even though "minh chau" was still in the
            // search box when the route changed.
            assertEquals(1, customers.getAdapter().getItemCount());
            assertEquals("KH003", ((TextView) AppHarness.row(customers, 0).findViewById(R.id.txt_cust_code)).getText().toString());
            assertEquals("1", text(list, R.id.tv_data1));
        } finally {
            // Removed even when an assertion fails, so other tests' syncs download the normal
            // route data.
            routes.remove(extra);
            names.remove(name);
        }
    }

    @Test
    public void detailsShowFiguresRecentOrdersAndHistory() throws Exception {
        // Position 0 is KH001, reached by answering "no" on the note screen.
        Fragment info = details(0);
        assertTrue(info instanceof CustomerInfoFragment);
        assertEquals("KH001 - Nhà thuốc An Khang", text(info, R.id.txt_cust_name));
        assertEquals("0281234001", text(info, R.id.tv_phone));
        // Amounts are shown with dot thousands separators and a trailing " đ".
        assertEquals("3.500.000 đ", text(info, R.id.tv_ytdLastYear));
        assertEquals("38.000.000 đ", text(info, R.id.tv_fyLastYear));
        RecyclerView orders = info.getView().findViewById(R.id.recycleview_order);
        assertEquals("DH0001", ((TextView) AppHarness.row(orders, 0).findViewById(R.id.txt_order_code)).getText().toString());
        RecyclerView history = info.getView().findViewById(R.id.recycleview_history);
        // Three history rows are expected for KH001 from the synced data.
        assertEquals(3, history.getAdapter().getItemCount());
        // KH001 ranks 5th (top 30) and has no passed display result.
        assertEquals(View.VISIBLE, info.getView().findViewById(R.id.img_custInfo_star).getVisibility());
        assertEquals(View.GONE, info.getView().findViewById(R.id.img_custInfo_pass).getVisibility());
    }

    @Test
    public void detailsButtonsShowAPictureAndOpenTheirScreens() throws Exception {
        details(0);
        // buttons and screens are parallel arrays: the button at index i must open a fragment of
        // the class at index i.
        int[] buttons = {R.id.img_map, R.id.img_custInfo_edit, R.id.img_custInfo_note};
        Class<?>[] screens = {MapFragment.class, EditCustomerFragment.class, CustomerNoteFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            // Looked up again on every pass, because the previous pass left and then came back to
            // the details screen.
            Fragment info = AppHarness.shown(main);
            assertTrue(info instanceof CustomerInfoFragment);
            ImageView button = info.getView().findViewById(buttons[i]);
            assertTrue(button.isShown());
            // A positive intrinsic width shows that the button's drawable actually loaded, not
            // only that the view is visible.
            assertTrue(button.getDrawable().getIntrinsicWidth() > 0);
            AppHarness.click(info, buttons[i]);
            assertTrue(screens[i].isInstance(AppHarness.shown(main)));
            // Going back returns to the details screen, which the next pass checks with instanceof
            // before clicking.
            main.onBackPressed();
        }
    }

    @Test
    public void checkInWritesCIRowAndOpensShopPhotos() throws Exception {
        Fragment info = details(0);
        AppHarness.click(info, R.id.img_checkin);
        // Exactly one unsynced CI row for KH001; this table marks unsynced with the literal
        // 'false', unlike the 'F' used in the note tables.
        assertEquals(1, count("SELECT COUNT(*) FROM LocationTracking WHERE CustCode = 'KH001' AND Type = 'CI' AND IsSync = 'false'"));
        assertTrue(AppHarness.shown(main) instanceof ImageShopFragment);
    }

    @Test
    public void checkInIsRefusedWithoutTodaysSyncOrWithGpsOff() throws Exception {
        Fragment list = routeList();
        RecyclerView customers = list.getView().findViewById(R.id.recycleview_customer);
        // Moves the last-sync date back one day, so the app no longer sees a sync from today.
        sql("UPDATE CheckSync SET Date = datetime(Date, '-1 day')");
        // The check-in area of the first route row, not the row itself.
        AppHarness.row(customers, 0).findViewById(R.id.view_checkin).performClick();
        later(300);
        assertEquals(main.getString(R.string.pls_sync_beforeCI), warning());
        // The warning is closed before the second attempt, so the next warning() call reads the
        // new message.
        dialog(main, "WarnDialog").dismiss();
        later(300);

        // Restores today's sync date, so only the GPS check can block this second attempt.
        sql("UPDATE CheckSync SET Date = datetime(Date, '+1 day')");
        LocationManager lm = (LocationManager) main.getSystemService(MainActivity.LOCATION_SERVICE);
        // Turns off the GPS provider through Robolectric's LocationManager shadow.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppHarness.row(customers, 0).findViewById(R.id.view_checkin).performClick();
        later(300);
        assertEquals(main.getString(R.string.Enable_gps), warning());
        // Neither attempt got as far as the check-in dialog.
        assertNull(dialog(main, "CustomerInfoCheckinDialog"));
        // Counts CI rows for every customer, so a write by either refused attempt would fail this
        // check.
        assertEquals(0, count("SELECT COUNT(*) FROM LocationTracking WHERE Type = 'CI'"));
    }

    @Test
    public void notesAndYesAnswerSaveNoteAndProductChecklist() throws Exception {
        Fragment list = routeList();
        RecyclerView customers = list.getView().findViewById(R.id.recycleview_customer);
        // Row 1 is KH002, the customer the later queries name.
        AppHarness.row(customers, 1).performClick();
        Fragment note = AppHarness.shown(main);
        assertTrue(note instanceof CustomerNoteFragment);
        // The question text comes from the synced data.
        assertEquals("Khách hàng có nhu cầu đặt hàng thêm?", text(note, R.id.tv_question));
        type(note, R.id.note_input, "Cần thêm hàng khuyến mãi");
        type(note, R.id.note_input_3, "Gọi lại tuần sau");
        // Answering yes leads to the product checklist; answering no, as in details, leads
        // straight to the customer's details.
        AppHarness.click(note, R.id.rbt_yesPoints);
        AppHarness.click(note, R.id.btn_next);
        // Note2 is expected to be an empty string, because note_input_2 is never typed into.
        assertEquals(1, count("SELECT COUNT(*) FROM CustomerNote WHERE CustCode = 'KH002' AND Note1 = 'Cần thêm hàng khuyến mãi'"
                + " AND Note2 = '' AND Note3 = 'Gọi lại tuần sau' AND Answer = 'True' AND IsSync = 'F'"));

        Fragment products = AppHarness.shown(main);
        assertTrue(products instanceof CustomerNoteProductFragment);
        RecyclerView items = products.getView().findViewById(R.id.recycleview_product);
        // Ticks the first product; its state is saved only after later(300) and btn_save.
        AppHarness.row(items, 0).findViewById(R.id.view_product).performClick();
        later(300);
        AppHarness.click(products, R.id.btn_save);
        // One checklist row for KH002 with Status 'True' and not yet synced.
        assertEquals(1, count("SELECT COUNT(*) FROM CustomerNoteProduct WHERE CustCode = 'KH002' AND Status = 'True' AND IsSync = 'F'"));
        // Saving the checklist ends on the customer's details.
        assertTrue(AppHarness.shown(main) instanceof CustomerInfoFragment);
    }

    @Test
    public void noteAndProductChecklistAfterTheScreenTurnsAreStillTheCustomers() throws Exception {
        Fragment list = routeList();
        AppHarness.row(list.getView().findViewById(R.id.recycleview_customer), 1).performClick();
        // The note screen is fetched once before the turn; the result is not kept.
        AppHarness.shown(main);
        main = AppHarness.turnScreen();
        Fragment note = AppHarness.shown(main);
        // The fragment's string form is the failure message, so a failure shows which screen was
        // on top instead.
        assertTrue(String.valueOf(note), note instanceof CustomerNoteFragment);
        type(note, R.id.note_input, "Cần thêm hàng");
        AppHarness.click(note, R.id.rbt_yesPoints);
        AppHarness.click(note, R.id.btn_next);
        // The note is saved for KH002, which the recreated note screen must still know.
        assertEquals(1, count("SELECT COUNT(*) FROM CustomerNote WHERE CustCode = 'KH002' AND Note1 = 'Cần thêm hàng' AND Answer = 'True'"));

        AppHarness.shown(main);
        main = AppHarness.turnScreen();
        Fragment products = AppHarness.shown(main);
        assertTrue(String.valueOf(products), products instanceof CustomerNoteProductFragment);
        AppHarness.row(products.getView().findViewById(R.id.recycleview_product), 0).findViewById(R.id.view_product).performClick();
        later(300);
        AppHarness.click(products, R.id.btn_save);
        assertEquals(1, count("SELECT COUNT(*) FROM CustomerNoteProduct WHERE CustCode = 'KH002' AND Status = 'True'"));
        Fragment info = AppHarness.shown(main);
        assertTrue(String.valueOf(info), info instanceof CustomerInfoFragment);
        // After two activity recreations the details still name KH002.
        assertTrue(text(info, R.id.txt_cust_name).startsWith("KH002 - "));
    }

    @Test
    public void newCustomerIsSavedWithPhotoAndUploaded() throws Exception {
        // newCustomersList returns the created-customers list; the list is checked at the end once
        // the upload has finished.
        Fragment list = newCustomersList();
        View form = addForm();
        fill(form, "Nhà thuốc Hồng Phát", "0909123456");
        // Tapping the photo view starts the camera, which AppHarness.answerCamera then answers
        // with a picture.
        form.findViewById(R.id.img_view).performClick();
        later(700);
        AppHarness.answerCamera(main);
        form.findViewById(R.id.btn_add).performClick();
        // The server's list is fetched before the upload, and the same reference is searched once
        // the upload has finished.
        List<JsonObject> stored = AppHarness.server().rows("NewCustomers");
        try {
            // Waits up to 30 for a success dialog, because the form saves and then uploads before
            // anything is shown.
            AppHarness.waitFor(30, () -> dialog(main, "SuccessDialog") != null);
            okSuccess(); // the upload sync's
            // After the first success dialog is dismissed, the add message is the one left open.
            assertEquals("Thêm KH Thành công", ((TextView) dialog(main, "SuccessDialog").getDialog().findViewById(R.id.txt_message_success)).getText().toString());
            okSuccess();

            // The address codes 79, 760 and 26734 result from the names picked in fill; IsSync 'T'
            // marks the row as uploaded.
            assertEquals(1, count("SELECT COUNT(*) FROM NewCustomers WHERE Name = 'Nhà thuốc Hồng Phát' AND Phone = '0909123456' AND Province = '79'"
                    + " AND District = '760' AND Ward = '26734' AND Salesman = 'NV001' AND Deputy = 'Le Van Cuong' AND IsSync = 'T'"));
            // The photo row is joined to the new customer by code; % covers the variable tail of
            // the image name.
            assertEquals(1, count("SELECT COUNT(*) FROM NewCustomer_Pics p JOIN NewCustomers c ON c.Code = p.CustCode WHERE p.ImageName LIKE 'NC_NV001_2_%.jpg'"));
            // get() throws if the server never received the row, which fails the test.
            JsonObject sent = stored.stream().filter(r -> "Nhà thuốc Hồng Phát".equals(str(r, "Name"))).findFirst().get();
            // The server's photo row is tied to the customer by its Code in CustCode.
            JsonObject pic = AppHarness.server().rows("NewCustomer_Pics").stream().filter(r -> str(sent, "Code").equals(str(r, "CustCode"))).findFirst().get();
            // The photo itself went up too, as Base64 under its name.
            assertTrue(AppHarness.server().rows("Image").stream().anyMatch(r -> str(pic, "ImageName").equals(str(r, "ImageName")) && !str(r, "Base64").isEmpty()));
            // The list shows the new customer, synced.
            assertTrue(AppHarness.waitFor(5, () -> ((RecyclerView) list.getView().findViewById(R.id.recycleview_customer)).getAdapter().getItemCount() == 1));
            // The synced customer is also written to the local Customer table with Status NW.
            assertEquals(1, count("SELECT COUNT(*) FROM Customer WHERE CustName = 'Nhà thuốc Hồng Phát' AND Status = 'NW' AND IsSync = 'T'"));
        } finally {
            // The next full sync would bring the uploaded customer down again.
            AppHarness.server().rows("Customer").removeIf(r -> "Nhà thuốc Hồng Phát".equals(str(r, "CustName")));
        }
    }

    @Test
    public void newCustomerWithoutNameIsRefused() throws Exception {
        newCustomersList();
        View form = addForm();
        // An empty name with every other required field filled isolates the name check.
        fill(form, "", "0909123456");
        form.findViewById(R.id.btn_add).performClick();
        later(300);
        // String.valueOf turns a missing error into the text "null", so an absent error fails the
        // check instead of throwing.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Required_field),
                String.valueOf(((TextInputLayout) form.findViewById(R.id.name_cust_input)).getError()));
        // Nothing reaches the local table when the name is refused.
        assertEquals(0, count("SELECT COUNT(*) FROM NewCustomers"));
    }

    @Test
    public void editedCustomerIsQueuedAsUpdateAndUploaded() throws Exception {
        Fragment info = details(0);
        AppHarness.click(info, R.id.img_custInfo_edit);
        Fragment form = AppHarness.shown(main);
        assertTrue(form instanceof EditCustomerFragment);
        // The form shows the synced customer; the name field strips accents as the add form does.
        assertEquals("Nha thuoc An Khang", ((TextInputLayout) form.getView().findViewById(R.id.et_editCust_name)).getEditText().getText().toString());
        // The accented name typed here is expected back unaccented in the stored row.
        type(form, R.id.et_editCust_name, "Nhà thuốc An Khang 2");
        type(form, R.id.et_editCust_deputy, "Trần Thị Bình");
        type(form, R.id.et_editCust_taxCode, "0312345678");
        AppHarness.click(form, R.id.rbt_yesSend);
        // The photo view opens the camera, which answerCamera answers before the save.
        AppHarness.click(form, R.id.img_editCust_view);
        AppHarness.answerCamera(main);
        AppHarness.click(form, R.id.btn_editCust_save);
        List<JsonObject> stored = AppHarness.server().rows("NewCustomers");
        // Waits up to 30 until the server holds a KH001 row, so the upload has finished before the
        // checks.
        AppHarness.waitFor(30, () -> stored.stream().anyMatch(r -> "KH001".equals(str(r, "Code"))));

        // Status 'UD' marks an edit of an existing customer, unlike 'NW' for a new one; Addr1
        // keeps the synced address because the form did not change it.
        assertEquals(1, count("SELECT COUNT(*) FROM NewCustomers WHERE Code = 'KH001' AND Name = 'Nha thuoc An Khang 2' AND Status = 'UD'"
                + " AND Deputy = 'Trần Thị Bình' AND TaxCode = '0312345678' AND TypeSendMail = 'NT' AND Addr1 = '12 Lê Lợi, Phường Bến Nghé, Quận 1, TP Hồ Chí Minh'"));
        // The edit's photo is queued under the same customer code with the same 'UD' status.
        assertEquals(1, count("SELECT COUNT(*) FROM NewCustomer_Pics WHERE CustCode = 'KH001' AND Status = 'UD'"));
        JsonObject sent = stored.stream().filter(r -> "KH001".equals(str(r, "Code"))).findFirst().get();
        assertEquals("UD", str(sent, "Status"));
        assertEquals("Nha thuoc An Khang 2", str(sent, "Name"));
    }

    @Test
    public void createdCustomersListFiltersEditsAndDeletesOnlyUnsyncedOnes() throws Exception {
        // A pharmacy this salesman created earlier, already sent: the server has it with Status NW.
        List<JsonObject> customers = AppHarness.server().rows("Customer");
        // The same fields that a sync of a created customer brings down, with Status NW and this
        // salesman.
        JsonObject sent = JsonParser.parseString("{\"Code\":\"NV001_20250101080000\",\"CustName\":\"Nhà thuốc Bình An\",\"CustTypeCode\":\"NT\","
                + "\"Addr1\":\"3 Lý Tự Trọng\",\"Phone\":\"0909000111\",\"Status\":\"NW\",\"ProvinceCode\":\"79\",\"DistrictCode\":\"760\","
                + "\"WardCode\":\"26734\",\"CpnyCode\":\"CT01\",\"Salesman\":\"NV001\",\"Channel\":\"OTC\",\"isDelete\":\"False\"}").getAsJsonObject();
        // Added before newCustomersList runs its sync, so the created-customers list starts with
        // this one row.
        customers.add(sent);
        try {
            Fragment list = newCustomersList();
            RecyclerView rows = list.getView().findViewById(R.id.recycleview_customer);
            assertEquals(1, rows.getAdapter().getItemCount());

            // Out of network reach, a new pharmacy from the toolbar's add button stays unsynced.
            addOffline("Nha thuoc Tam Duc", "0909222333");
            // Closes the add's success dialog before the list is read.
            okSuccess();
            // IsSync 'F' because the add happened with no active network.
            assertEquals(1, count("SELECT COUNT(*) FROM Customer WHERE CustName = 'Nha thuoc Tam Duc' AND Status = 'NW' AND IsSync = 'F'"));
            rows = list.getView().findViewById(R.id.recycleview_customer);
            // The list now shows both the synced customer and the unsynced one.
            assertEquals(2, rows.getAdapter().getItemCount());

            // Filter by status; search by name within the status shown.
            Spinner status = list.getView().findViewById(R.id.spinner_status);
            // Status 1 shows only unsynced rows, here the offline one.
            status.setSelection(1);
            later(300);
            assertEquals(1, rows.getAdapter().getItemCount());
            // txt_name joins the name and phone with a line break.
            assertEquals("Nha thuoc Tam Duc\n0909222333", ((TextView) AppHarness.row(rows, 0).findViewById(R.id.txt_name)).getText().toString());
            // Status 2 shows only synced rows, labelled "SY".
            status.setSelection(2);
            later(300);
            assertEquals(1, rows.getAdapter().getItemCount());
            assertEquals("SY", ((TextView) AppHarness.row(rows, 0).findViewById(R.id.txt_status)).getText().toString());
            // The synced one cannot be edited.
            AppHarness.row(rows, 0).findViewById(R.id.view_qty).performClick();
            later(300);
            assertEquals("Khách hàng đã được đồng bộ. Đang chờ kích hoạt", warning());
            dialog(main, "WarnDialog").dismiss();
            // Nor deleted.
            AppHarness.row(rows, 0).findViewById(R.id.view_delete).performClick();
            later(300);
            assertEquals("Bạn không thể xóa khách hàng này!", warning());
            // The delete is refused outright, without the yes/no confirmation.
            assertNull(dialog(main, "YesNoDialog"));
            dialog(main, "WarnDialog").dismiss();
            // The synced customer is still in the local table.
            assertEquals(1, count("SELECT COUNT(*) FROM Customer WHERE Code = 'NV001_20250101080000'"));
            // Status 0 shows every row again.
            status.setSelection(0);
            later(300);
            assertEquals(2, rows.getAdapter().getItemCount());
            // The unaccented search "binh an" matches the accented name "Nhà thuốc Bình An".
            type(list, R.id.search_customer_input, "binh an");
            later(300);
            assertEquals(1, rows.getAdapter().getItemCount());
            assertEquals("Nhà thuốc Bình An\n0909000111", ((TextView) AppHarness.row(rows, 0).findViewById(R.id.txt_name)).getText().toString());
            // Clearing the search shows every row of the status again.
            type(list, R.id.search_customer_input, "");
            later(300);
            assertEquals(2, rows.getAdapter().getItemCount());

            // The new one is edited, then deleted.
            status.setSelection(1);
            later(300);
            AppHarness.row(rows, 0).findViewById(R.id.view_qty).performClick();
            later(500);
            // Editing reopens the add form as a dialog, filled from the row.
            View form = dialog(main, "AddNewCustomerDialogFragment").getDialog().findViewById(android.R.id.content);
            assertEquals("0909222333", ((TextInputLayout) form.findViewById(R.id.phone_input)).getEditText().getText().toString());
            type(form, R.id.phone_input, "0909444555");
            form.findViewById(R.id.btn_add).performClick();
            later(500);
            okSuccess();
            assertEquals(1, count("SELECT COUNT(*) FROM Customer WHERE CustName = 'Nha thuoc Tam Duc' AND Phone = '0909444555'"));

            // The status is selected again after the edit before the list is used once more.
            status.setSelection(1);
            later(300);
            AppHarness.row(rows, 0).findViewById(R.id.view_delete).performClick();
            later(300);
            // Confirms the delete in the yes/no dialog.
            dialog(main, "YesNoDialog").getDialog().findViewById(R.id.btn_yes).performClick();
            later(300);
            okSuccess();
            assertEquals(0, count("SELECT COUNT(*) FROM Customer WHERE CustName = 'Nha thuoc Tam Duc'"));
            // Only the synced customer added by this test is left with Status NW.
            assertEquals(1, count("SELECT COUNT(*) FROM Customer WHERE Status = 'NW'"));
        } finally {
            customers.remove(sent);
        }
    }

    @Test
    public void detailsAndEditFormKeepTheCustomerWhenTheScreenTurns() throws Exception {
        details(0);
        // The details screen and its customer must survive the activity being recreated.
        main = AppHarness.turnScreen();
        Fragment info = AppHarness.shown(main);
        assertTrue(String.valueOf(info), info instanceof CustomerInfoFragment);
        assertEquals("KH001 - Nhà thuốc An Khang", text(info, R.id.txt_cust_name));
        assertEquals("0281234001", text(info, R.id.tv_phone));

        AppHarness.click(info, R.id.img_custInfo_edit);
        AppHarness.shown(main);
        main = AppHarness.turnScreen();
        Fragment form = AppHarness.shown(main);
        assertTrue(String.valueOf(form), form instanceof EditCustomerFragment);
        // The recreated edit form still holds the customer's name without accents.
        assertEquals("Nha thuoc An Khang", ((TextInputLayout) form.getView().findViewById(R.id.et_editCust_name)).getEditText().getText().toString());
    }

    @Test
    public void newCustomerFormAndItsSuccessMessageCloseWhenTheScreenTurns() throws Exception {
        newCustomersList();
        addForm();
        main = AppHarness.turnScreen();
        // The new-customer dialog does not come back after the turn.
        assertNull(dialog(main, "AddNewCustomerDialogFragment"));
        // Runs on the recreated activity, whose connectivity shadow is set to offline here.
        addOffline("Nha thuoc Tam Duc", "0909222333");
        assertEquals("Thêm KH Thành công", ((TextView) dialog(main, "SuccessDialog").getDialog().findViewById(R.id.txt_message_success)).getText().toString());
        main = AppHarness.turnScreen();
        // The success dialog also closes when the screen turns.
        assertNull(dialog(main, "SuccessDialog"));
        assertEquals(1, count("SELECT COUNT(*) FROM Customer WHERE CustName = 'Nha thuoc Tam Duc' AND Status = 'NW' AND IsSync = 'F'"));
        // No server-side created customer was added in this test, so the only row is the offline
        // one.
        assertEquals(1, ((RecyclerView) AppHarness.shown(main).getView().findViewById(R.id.recycleview_customer)).getAdapter().getItemCount());
    }

    // ----- the user's steps -----

    /** Login, a full sync, then the home tile of the route list ("Bán hàng"). */
    private Fragment routeList() throws Exception {
        // Login returns the activity that every other helper reaches through main.
        main = AppHarness.login();
        // A failed sync stops the test here with the message "sync".
        assertTrue("sync", AppHarness.sync(main));
        Fragment home = AppHarness.shown(main);
        // view_sale is the home tile that opens the route list.
        home.getView().findViewById(R.id.view_sale).performClick();
        Fragment list = AppHarness.shown(main);
        assertTrue(list instanceof ListCustomerFragment);
        return list;
    }

    /** The customer's details as the user reaches them: tap the row, answer "no" on the note screen. */
    private Fragment details(int position) throws Exception {
        Fragment list = routeList();
        // position picks the route row; the row's own click opens the note screen, not the
        // details.
        AppHarness.row(list.getView().findViewById(R.id.recycleview_customer), position).performClick();
        Fragment note = AppHarness.shown(main);
        // Answering no skips the product checklist and goes straight to the details.
        AppHarness.click(note, R.id.rbt_noPoints);
        AppHarness.click(note, R.id.btn_next);
        return AppHarness.shown(main);
    }

    /** The created-customers list, from the display module's customer list ("Thêm khách hàng mới"). */
    private Fragment newCustomersList() throws Exception {
        main = AppHarness.login();
        assertTrue("sync", AppHarness.sync(main));
        // The display module, then its customer register, then the add-new-customer button.
        AppHarness.click(AppHarness.shown(main), R.id.view_display);
        AppHarness.click(AppHarness.shown(main), R.id.view_list_register);
        AppHarness.click(AppHarness.shown(main), R.id.btn_add_new_cust);
        Fragment list = AppHarness.shown(main);
        assertTrue(list instanceof AddCustomerFragment);
        return list;
    }

    /** The list's toolbar add button opens the new-customer form. */
    private View addForm() {
        // Fires the toolbar's add item the way a tap on the menu would.
        main.toolbar.getMenu().performIdentifierAction(R.id.action_add_customer, 0);
        later(500);
        // The dialog's content view, so the form's fields can be found by id.
        return dialog(main, "AddNewCustomerDialogFragment").getDialog().findViewById(android.R.id.content);
    }

    /** Out of network reach, the toolbar's add form saves a new pharmacy. */
    private void addOffline(String name, String phone) {
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(MainActivity.CONNECTIVITY_SERVICE);
        // With no active network the add cannot upload, so the customer stays unsynced.
        shadowOf(network).setActiveNetworkInfo(null);
        View form = addForm();
        fill(form, name, phone);
        form.findViewById(R.id.btn_add).performClick();
        later(500);
    }

    /** Every required field of the form but the name and phone given. */
    private void fill(View form, String name, String phone) {
        // type accepts either a TextInputLayout id or a plain EditText id.
        type(form, R.id.name_cust_input, name);
        type(form, R.id.phone_input, phone);
        type(form, R.id.et_addCust_deputy, "Le Van Cuong");
        type(form, R.id.et_addCust_TaxCode, "0311111111");
        // Province, district and ward are picked in that order, each from its own picker dialog.
        pickAddress(form, R.id.tv_editCust_province, "TP Hồ Chí Minh");
        pickAddress(form, R.id.tv_editCust_district, "Quận 1");
        pickAddress(form, R.id.tv_editCust_ward, "Phường Bến Nghé");
        type(form, R.id.address_input, "7 Ham Nghi");
        // The first entry of the type and channel drop-downs.
        choose(form, R.id.spinner_type, 0);
        choose(form, R.id.spinner_channel, 0);
        // The yes-send radio; the edit test shows this choice stored as TypeSendMail.
        form.findViewById(R.id.rbt_yesSend).performClick();
    }

    /** Opens the address picker from the field and taps the row with the given name. */
    private void pickAddress(View form, int field, String name) {
        // A tap on the field opens the ChooseAddressFragment dialog.
        form.findViewById(field).performClick();
        later(500);
        DialogFragment picker = dialog(main, "ChooseAddressFragment");
        RecyclerView rows = picker.getDialog().findViewById(R.id.recycleview_address);
        // A linear search for a row whose text equals the name exactly.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = AppHarness.row(rows, i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_address)).getText().toString())) {
                row.performClick();
                later(300);
                return;
            }
        }
        // Fails with the name that no row matched.
        throw new AssertionError("no " + name);
    }

    /** Picks an entry of a drop-down field (an AutoCompleteTextView) as a tap on its list does. */
    private static void choose(View form, int id, int position) {
        AutoCompleteTextView field = form.findViewById(id);
        // A throwaway ListView serves as the parent argument the item listener expects, with the
        // field's adapter set so it can look up the item.
        ListView dropDown = new ListView(field.getContext());
        dropDown.setAdapter(field.getAdapter());
        // Sets the text first, as a tap on the real drop-down would, before the listener runs.
        field.setText(String.valueOf(field.getAdapter().getItem(position)));
        // The position is passed as both the position and the row id.
        field.getOnItemClickListener().onItemClick(dropDown, null, position, position);
        later(200);
    }

    /**
     * Taps OK on whichever SuccessDialog is open; if none is open, the lookup is null and the
     * click throws.
     */
    private void okSuccess() {
        DialogFragment ok = dialog(main, "SuccessDialog");
        ok.getDialog().findViewById(R.id.btn_ok_success).performClick();
        later(500);
    }

    private static String str(JsonObject row, String field) {
        // Returns null for a missing field or a JSON null, and the value as a string otherwise.
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : null;
    }

    private static void sql(String statement) {
        // Opens the app's database by its file name and runs the statement directly.
        Database.initDatabase(RuntimeEnvironment.getApplication(), "dmsapollo.db").execSQL(statement);
    }

    private String warning() {
        // The message of the open WarnDialog; used right after an action that must show one.
        return ((TextView) dialog(main, "WarnDialog").getDialog().findViewById(R.id.warn_message)).getText().toString();
    }

    private static String text(Fragment f, int id) {
        // Reads a TextView of the fragment's view by id.
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static void type(Fragment f, int id, String text) {
        type(f.getView(), id, text);
    }

    private static void type(View root, int id, String text) {
        // Resolves a TextInputLayout to its inner EditText, and treats any other view as an
        // EditText.
        View v = root.findViewById(id);
        ((v instanceof TextInputLayout) ? ((TextInputLayout) v).getEditText() : (EditText) v).setText(text);
    }
}
