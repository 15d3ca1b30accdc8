package com.evroro.dmsmms;

import static com.evroro.dmsmms.AppHarness.count;
import static com.evroro.dmsmms.AppHarness.dialog;
import static com.evroro.dmsmms.AppHarness.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.ux.fragment.AddNewCustomerFragment;
import com.evroro.dmsmms.ux.fragment.CustomerInfoFragment;
import com.evroro.dmsmms.ux.fragment.CustomerNoteFragment;
import com.evroro.dmsmms.ux.fragment.CustomerNoteProductFragment;
import com.evroro.dmsmms.ux.fragment.ImageShopFragment;
import com.evroro.dmsmms.ux.fragment.ListCustomerFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: the route list, a customer's details, check-in, notes, adding and editing customers. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {
    private MainActivity main;

    // ----- the jobs -----

    @Test
    public void routeListCountsSearchesAndSwitchesRoute() throws Exception {
        List<JsonObject> routes = AppHarness.server().rows("RouteDetail");
        List<JsonObject> names = AppHarness.server().rows("SalesRoute");
        // A second route of today that sorts before T01, so T01 stays today's preselected route.
        JsonObject extra = JsonParser.parseString("{\"CpnyCode\":\"CT01\",\"RouteID\":\"T00\",\"CustCode\":\"KH003\",\"Status\":\"AC\","
                + "\"Salesman\":\"NV001\",\"VisitDate\":\"${today}\",\"VisitSort\":\"1\",\"isDelete\":\"False\"}").getAsJsonObject();
        JsonObject name = JsonParser.parseString("{\"RouteID\":\"T00\",\"RouteName\":\"Tuyến Quận 3\",\"isDelete\":\"False\"}").getAsJsonObject();
        routes.add(extra);
        names.add(name);
        try {
            Fragment list = routeList();
            RecyclerView customers = list.getView().findViewById(R.id.recycleview_customer);
            assertEquals(3, customers.getAdapter().getItemCount());
            assertEquals("3", text(list, R.id.tv_data1));
            assertEquals("Tuyến Quận 1", ((Spinner) list.getView().findViewById(R.id.spinner_tuyen)).getSelectedItem().toString());

            type(list, R.id.customer_input, "minh chau");
            later(300);
            assertEquals(1, customers.getAdapter().getItemCount());
            assertEquals("KH002", ((TextView) row(customers, 0).findViewById(R.id.txt_cust_code)).getText().toString());

            ((Spinner) list.getView().findViewById(R.id.spinner_tuyen)).setSelection(0);
            later(300);
            customers = list.getView().findViewById(R.id.recycleview_customer);
            assertEquals(1, customers.getAdapter().getItemCount());
            assertEquals("KH003", ((TextView) row(customers, 0).findViewById(R.id.txt_cust_code)).getText().toString());
            assertEquals("1", text(list, R.id.tv_data1));
        } finally {
            routes.remove(extra);
            names.remove(name);
        }
    }

    @Test
    public void detailsShowFiguresRecentOrdersAndHistory() throws Exception {
        Fragment info = details(0);
        assertTrue(info instanceof CustomerInfoFragment);
        assertEquals("KH001 - Nhà thuốc An Khang", text(info, R.id.txt_cust_name));
        assertEquals("0281234001", text(info, R.id.tv_phone));
        assertEquals("3.500.000 đ", text(info, R.id.tv_ytdLastYear));
        assertEquals("38.000.000 đ", text(info, R.id.tv_fyLastYear));
        RecyclerView orders = info.getView().findViewById(R.id.recycleview_order);
        assertEquals("DH0001", ((TextView) row(orders, 0).findViewById(R.id.txt_order_code)).getText().toString());
        RecyclerView history = info.getView().findViewById(R.id.recycleview_history);
        assertEquals(3, history.getAdapter().getItemCount());
        // KH001 ranks 5th (top 30) and has no passed display result.
        assertEquals(View.VISIBLE, info.getView().findViewById(R.id.img_custInfo_star).getVisibility());
        assertEquals(View.GONE, info.getView().findViewById(R.id.img_custInfo_pass).getVisibility());
    }

    @Test
    public void checkInWritesCIRowAndOpensShopPhotos() throws Exception {
        Fragment info = details(0);
        click(info, R.id.img_checkin);
        assertEquals(1, count("SELECT COUNT(*) FROM LocationTracking WHERE CustCode = 'KH001' AND Type = 'CI' AND IsSync = 'false'"));
        assertTrue(shown() instanceof ImageShopFragment);
    }

    @Test
    public void checkInIsRefusedWithoutTodaysSyncOrWithGpsOff() throws Exception {
        Fragment list = routeList();
        RecyclerView customers = list.getView().findViewById(R.id.recycleview_customer);
        sql("UPDATE CheckSync SET Date = date('now', '-1 day')");
        row(customers, 0).findViewById(R.id.view_checkin).performClick();
        later(300);
        assertEquals(main.getString(R.string.pls_sync_beforeCI), warning());
        dialog(main, "WarnDialog").dismiss();
        later(300);

        sql("UPDATE CheckSync SET Date = date('now')");
        LocationManager lm = (LocationManager) main.getSystemService(MainActivity.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        row(customers, 0).findViewById(R.id.view_checkin).performClick();
        later(300);
        assertEquals(main.getString(R.string.Enable_gps), warning());
        assertNull(dialog(main, "CustomerInfoCheckinDialog"));
        assertEquals(0, count("SELECT COUNT(*) FROM LocationTracking WHERE Type = 'CI'"));
    }

    @Test
    public void notesAndYesAnswerSaveNoteAndProductChecklist() throws Exception {
        Fragment list = routeList();
        RecyclerView customers = list.getView().findViewById(R.id.recycleview_customer);
        row(customers, 1).performClick();
        Fragment note = shown();
        assertTrue(note instanceof CustomerNoteFragment);
        assertEquals("Khách hàng có nhu cầu đặt hàng thêm?", text(note, R.id.tv_question));
        type(note, R.id.note_input, "Cần thêm hàng khuyến mãi");
        type(note, R.id.note_input_3, "Gọi lại tuần sau");
        click(note, R.id.rbt_yesPoints);
        click(note, R.id.btn_next);
        assertEquals(1, count("SELECT COUNT(*) FROM CustomerNote WHERE CustCode = 'KH002' AND Note1 = 'Cần thêm hàng khuyến mãi'"
                + " AND Note2 = '' AND Note3 = 'Gọi lại tuần sau' AND Answer = 'True' AND IsSync = 'F'"));

        Fragment products = shown();
        assertTrue(products instanceof CustomerNoteProductFragment);
        RecyclerView items = products.getView().findViewById(R.id.recycleview_product);
        row(items, 0).findViewById(R.id.view_product).performClick();
        later(300);
        click(products, R.id.btn_save);
        assertEquals(1, count("SELECT COUNT(*) FROM CustomerNoteProduct WHERE CustCode = 'KH002' AND Status = 'True' AND IsSync = 'F'"));
        assertTrue(shown() instanceof CustomerInfoFragment);
    }

    @Test
    public void newCustomerIsSavedWithPhotoAndUploaded() throws Exception {
        Fragment form = newCustomerForm();
        type(form, R.id.name_input, "Nhà thuốc Hồng Phát");
        type(form, R.id.phone_input, "0909123456");
        type(form, R.id.address_input, "25 Pasteur");
        pickAddress(form, R.id.tv_province, "TP Hồ Chí Minh");
        pickAddress(form, R.id.tv_district, "Quận 1");
        pickAddress(form, R.id.tv_ward, "Phường Bến Nghé");
        assertEquals("Phường Bến Nghé", text(form, R.id.tv_ward));
        assertEquals("Quầy thuốc", selectType(form, R.id.spinner_type, 1));
        click(form, R.id.img_view);
        answerCamera();
        click(form, R.id.btn_save);
        List<JsonObject> stored = AppHarness.server().rows("NewCustomers");
        AppHarness.waitFor(30, () -> stored.stream().anyMatch(r -> "Nhà thuốc Hồng Phát".equals(str(r, "Name"))));

        assertEquals(1, count("SELECT COUNT(*) FROM NewCustomers WHERE Name = 'Nhà thuốc Hồng Phát' AND Phone = '0909123456'"
                + " AND Province = '79' AND District = '760' AND Ward = '26734' AND Type = 'QT' AND Salesman = 'NV001'"
                + " AND Addr1 = '25 Pasteur, Phường Bến Nghé, Quận 1, TP Hồ Chí Minh'"));
        assertEquals(1, count("SELECT COUNT(*) FROM NewCustomer_Pics p JOIN NewCustomers c ON c.Code = p.CustCode WHERE p.TypeOfShootID = '2'"
                + " AND p.ImageName LIKE 'NC_NV001_2_%.jpg'"));
        JsonObject sent = stored.stream().filter(r -> "Nhà thuốc Hồng Phát".equals(str(r, "Name"))).findFirst().get();
        String code = str(sent, "Code");
        assertTrue(AppHarness.server().rows("NewCustomer_Pics").stream().anyMatch(r -> code.equals(str(r, "CustCode"))));
    }

    @Test
    public void newCustomerWithoutNameOrWithShortPhoneIsRefused() throws Exception {
        Fragment form = newCustomerForm();
        type(form, R.id.phone_input, "0909123456");
        click(form, R.id.btn_save);
        assertEquals("Vui lòng nhập tên khách hàng", String.valueOf(((TextInputLayout) form.getView().findViewById(R.id.name_input)).getError()));
        type(form, R.id.name_input, "Nhà thuốc Hồng Phát");
        type(form, R.id.phone_input, "090912345");
        click(form, R.id.btn_save);
        assertEquals("SĐT không đúng định dạng", String.valueOf(((TextInputLayout) form.getView().findViewById(R.id.phone_input)).getError()));
        assertEquals(0, count("SELECT COUNT(*) FROM NewCustomers"));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    // ----- the user's steps -----

    /** Login, a full sync (tapping the success dialog's OK), then the home tile of the route list. */
    private Fragment routeList() throws Exception {
        main = AppHarness.login();
        assertTrue("sync", sync(main));
        Fragment home = shown();
        home.getView().findViewById(R.id.view_list_cust).performClick();
        Fragment list = shown();
        assertTrue(list instanceof ListCustomerFragment);
        return list;
    }

    /** The customer's details as the user reaches them: tap the row, answer "no" on the note screen. */
    private Fragment details(int position) throws Exception {
        Fragment list = routeList();
        row(list.getView().findViewById(R.id.recycleview_customer), position).performClick();
        Fragment note = shown();
        click(note, R.id.rbt_noPoints);
        click(note, R.id.btn_next);
        return shown();
    }

    /** The new-pharmacy form, from the display module's customer list ("Thêm Nhà thuốc mới"). */
    private Fragment newCustomerForm() throws Exception {
        main = AppHarness.login();
        assertTrue("sync", sync(main));
        main.onListProgram1Selected();
        click(shown(), R.id.btn_add_new_cust);
        Fragment form = shown();
        assertTrue(form instanceof AddNewCustomerFragment);
        return form;
    }

    /** Opens the address picker from the field and taps the row with the given name. */
    private void pickAddress(Fragment form, int field, String name) {
        click(form, field);
        DialogFragment picker = dialog(main, "ChooseAddressFragment");
        RecyclerView rows = picker.getDialog().findViewById(R.id.recycleview_address);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_address)).getText().toString())) {
                row.performClick();
                later(300);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    private static String selectType(Fragment f, int spinner, int position) {
        Spinner s = f.getView().findViewById(spinner);
        s.setSelection(position);
        later(200);
        return s.getSelectedItem().toString();
    }

    /** The camera app answers the capture the screen started with a small picture written to the requested file. */
    private void answerCamera() throws Exception {
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri uri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(main.getExternalFilesDir(null), uri.getPath().substring(uri.getPath().indexOf('/', 1)));
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        later(300);
    }

    private static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : null;
    }

    static boolean sync(MainActivity main) {
        ShadowToast.reset();
        main.bottomBar.getTabWithId(R.id.action_sync).performClick();
        AppHarness.waitFor(180, () -> dialog(main, "SuccessDialog") != null || ShadowToast.getTextOfLatestToast() != null);
        DialogFragment ok = dialog(main, "SuccessDialog");
        if (ok != null) {
            ok.getDialog().findViewById(R.id.btn_ok_success).performClick();
            AppHarness.waitFor(5, () -> ShadowToast.getTextOfLatestToast() != null);
        }
        return "Đồng bộ thành công".equals(ShadowToast.getTextOfLatestToast());
    }

    private Fragment shown() {
        later(300);
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void sql(String statement) {
        Database.initDatabase(RuntimeEnvironment.getApplication(), "dmsapollo.db").execSQL(statement);
    }

    private String warning() {
        return ((TextView) dialog(main, "WarnDialog").getDialog().findViewById(R.id.warn_message)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        later(500);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static void type(Fragment f, int id, String text) {
        View v = f.getView().findViewById(id);
        ((v instanceof TextInputLayout) ? ((TextInputLayout) v).getEditText() : (EditText) v).setText(text);
    }
}
