/*
 * Checks the notification tab and the support request screen, each reached after a login and a
 * sync. For notices, the tests look at the synced list, bold titles for unread notices, the unread
 * count on the tab, and what tapping, hiding or opening the forecast notice does. For support,
 * PickedFiles serves files that the test creates in the cache directory as content uris, so attach
 * can answer the file chooser just as a file manager would. send fills the description and
 * confirms. Clearing the server's tokens makes it refuse a request, which then stays local until
 * the next request is sent.
 */
package com.evroro.dmsmms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.ux.fragment.ForecastQuantitySummaryFragment;
import com.evroro.dmsmms.ux.fragment.Home1Fragment;
import com.evroro.dmsmms.ux.fragment.NotificationFragment;
import com.evroro.dmsmms.ux.fragment.SupportFragment;
import com.google.gson.JsonObject;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The notices on the notification tab, and a support request sent from the home's support tile. */
@RunWith(RobolectricTestRunner.class)
public class NoticeSupportTest {

    /** Logs in, syncs and opens the notification tab of the bottom bar. */
    private static RecyclerView openNotices(MainActivity main) {
        // The sync brings the notices; the list is read only after the tab opens
        // NotificationFragment.
        assertTrue(AppHarness.sync(main));
        main.bottomBar.getTabWithId(R.id.action_notification).performClick();
        AppHarness.later(100);
        assertTrue(AppHarness.current(main) instanceof NotificationFragment);
        RecyclerView list = main.findViewById(R.id.recycleView_notification);
        // A 4000-pixel-tall layout binds all three notice rows as children, because row() only
        // searches the child views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The row whose title (BriefDescr) is the given text. */
    private static View row(RecyclerView list, String title) {
        // Returns null when no bound row has the title; callers use that to check that a notice is
        // gone.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.txt_notify_title);
            if (title.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String tab(MainActivity main) {
        return main.bottomBar.getTabWithId(R.id.action_notification).getText().toString();
    }

    @Test
    public void syncedNoticesListedUnreadBoldAndCountedOnTheTab() throws Exception {
        MainActivity main = AppHarness.login();
        RecyclerView list = openNotices(main);

        assertEquals(3, list.getAdapter().getItemCount());
        View notice = row(list, "Đăng ký trưng bày trước ngày 25");
        assertNotNull(notice);
        TextView title = notice.findViewById(R.id.txt_notify_title);
        // Masking with Typeface.BOLD isolates the bold bit, so other style bits do not affect the
        // comparison.
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle() & Typeface.BOLD);
        TextView forecast = row(list, "Nhập dự báo số lượng tháng tới").findViewById(R.id.txt_notify_title);
        // A null typeface means the default style, so it counts as not bold, as an already read
        // notice should be.
        assertEquals(0, forecast.getTypeface() == null ? 0 : forecast.getTypeface().getStyle() & Typeface.BOLD);
        // Two of the three notices are unread, so the tab shows 2.
        assertEquals("Thông báo (2)", tab(main));
    }

    @Test
    public void openingANoticeShowsItsTextAndMarksItRead() throws Exception {
        MainActivity main = AppHarness.login();
        RecyclerView list = openNotices(main);

        row(list, "Đăng ký trưng bày trước ngày 25").performClick();
        AppHarness.later(100);

        // The notice opens as a VIEW intent carrying the notice's address.
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shown.getAction());
        assertEquals("https://example.com/thong-bao/TB001.html", shown.getDataString());
        // The notice is marked read, and the tab's count drops from 2 to 1.
        assertEquals(1, AppHarness.count("SELECT COUNT(*) FROM Notice WHERE Code = 'TB001' AND IsRead = 'true'"));
        assertEquals("Thông báo (1)", tab(main));
    }

    @Test
    public void hidingANoticeTakesItOffTheList() throws Exception {
        MainActivity main = AppHarness.login();
        RecyclerView list = openNotices(main);

        row(list, "Họp nhóm bán hàng lúc 8 giờ thứ hai").findViewById(R.id.img_delete).performClick();
        AppHarness.later(100);
        // Laying out again removes the hidden row's view from the children before row() searches
        // them.
        list.layout(0, 0, 1080, 4000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(row(list, "Họp nhóm bán hàng lúc 8 giờ thứ hai"));
        // The notice stays in the table with Status 'IN' rather than being deleted, and it no
        // longer counts on the tab.
        assertEquals(1, AppHarness.count("SELECT COUNT(*) FROM Notice WHERE Code = 'TB002' AND Status = 'IN'"));
        assertEquals("Thông báo (1)", tab(main));
    }

    @Test
    public void theForecastNoticeLeadsToTheForecastSummary() throws Exception {
        MainActivity main = AppHarness.login();
        RecyclerView list = openNotices(main);

        row(list, "Nhập dự báo số lượng tháng tới").performClick();
        AppHarness.later(200);

        assertTrue(AppHarness.current(main) instanceof ForecastQuantitySummaryFragment);
        // The forecast notice opens a screen inside the app and starts no outside activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Logs in, syncs and taps the home's support tile. */
    private static SupportFragment openSupport(MainActivity main) {
        assertTrue(AppHarness.sync(main));
        AppHarness.later(100);
        // The sync's result leaves home as the current screen, which the support tile needs.
        assertTrue(AppHarness.current(main) instanceof Home1Fragment);
        main.findViewById(R.id.view_support).performClick();
        AppHarness.later(100);
        assertTrue(AppHarness.current(main) instanceof SupportFragment);
        return (SupportFragment) AppHarness.current(main);
    }

    /** The phone's file manager, as the chooser's answer reaches the app: a content uri with name, size and bytes. */
    public static class PickedFiles extends ContentProvider {
        /**
         * Maps the uri's last path segment to a file of that name in the cache directory, where
         * attach creates it first.
         */
        private File file(Uri uri) {
            return new File(getContext().getCacheDir(), uri.getLastPathSegment());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row with the OpenableColumns name and size, whatever projection was
            // asked for, so the app reads the file's name and real length.
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            c.addRow(new Object[]{uri.getLastPathSegment(), file(uri).length()});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The picked file is opened read-only.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * The remaining operations are not used by the tests and return empty defaults.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps the attach icon and answers the file chooser with a picked file of the given size. */
    private static void attach(MainActivity main, String name, int bytes) throws Exception {
        AppHarness.later(700); // taps closer than 600 ms are dropped (OnSingleClickListener)
        main.findViewById(R.id.img_attach_file).performClick();
        // The chooser intent is kept so the result can be delivered as its answer.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The authority matches the content uri built below, so the app's queries reach
        // PickedFiles.
        Robolectric.setupContentProvider(PickedFiles.class, "noticetest.files");
        // setLength gives the file the requested size without writing any content, which is all
        // the size check needs.
        try (RandomAccessFile f = new RandomAccessFile(new File(main.getCacheDir(), name), "rw")) {
            f.setLength(bytes);
        }
        Uri uri = Uri.parse("content://noticetest.files/" + name);
        // RESULT_OK with the uri as data is what a file manager would return to the chooser.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AppHarness.later(100);
    }

    @Test
    public void supportRequestIsSentAsAMultipartUploadThatTheServerStores() throws Exception {
        MainActivity main = AppHarness.login();
        openSupport(main);

        Spinner type = main.findViewById(R.id.spinner_support);
        // The support type list has two entries, and the second one is sent as HT02.
        assertEquals(2, type.getAdapter().getCount());
        type.setSelection(1);
        AppHarness.later(100);
        ((TextInputLayout) main.findViewById(R.id.ccEmail_input)).getEditText().setText("quanly@example.com");
        attach(main, "loi_dong_bo.pdf", 2048);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recycleview_attach_file)).getAdapter().getItemCount());

        // stored is the server's live list, and before marks where the new request will appear.
        List<JsonObject> stored = AppHarness.server().rows("UserSupport");
        int before = stored.size();
        send(main, "Không đồng bộ được đơn hàng");
        assertNotNull(AppHarness.dialog(main, "SuccessDialog"));

        assertEquals(before + 1, stored.size());
        JsonObject sent = stored.get(before);
        assertEquals("HT02", sent.get("SupportCode").getAsString());
        assertEquals("Không đồng bộ được đơn hàng", sent.get("Descr").getAsString());
        assertEquals("quanly@example.com", sent.get("CCEmail").getAsString());
        assertEquals(AppHarness.USER, sent.get("UserCode").getAsString());
        assertEquals("loi_dong_bo.pdf", sent.get("Files").getAsString());
        // Once the server accepts the request, the local row is marked IsSync 'T'.
        assertEquals(1, AppHarness.count("SELECT COUNT(*) FROM UserSupport WHERE SupportCode = 'HT02' AND IsSync = 'T'"));

        AppHarness.dialog(main, "SuccessDialog").getDialog().findViewById(R.id.btn_ok_success).performClick();
        AppHarness.later(100);
        // Confirming the success dialog returns to home.
        assertTrue(AppHarness.current(main) instanceof Home1Fragment);
    }

    /** Fills the description and confirms the send, which saves the request and starts the support sync. */
    private static void send(MainActivity main, String descr) {
        ((EditText) main.findViewById(R.id.edt_descr)).setText(descr);
        AppHarness.later(700);
        main.findViewById(R.id.btn_send).performClick();
        AppHarness.later(100);
        // Sending asks for confirmation first; only the yes button saves the request and starts
        // the sync.
        AppHarness.dialog(main, "YesNoDialog").getDialog().findViewById(R.id.btn_yes).performClick();
        // Waits for either outcome, so each caller checks which of the two dialogs appeared.
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(main, "SuccessDialog") != null || AppHarness.dialog(main, "WarnDialog") != null));
    }

    private static JsonObject sent(String descr) throws Exception {
        // Returns the first server row with the given description, or null if the server never
        // stored one.
        return AppHarness.server().rows("UserSupport").stream().filter(r -> descr.equals(r.get("Descr").getAsString())).findFirst().orElse(null);
    }

    @Test
    public void aRequestTheServerRefusedIsSentWithTheNextOne() throws Exception {
        MainActivity main = AppHarness.login();
        openSupport(main);
        ((Spinner) main.findViewById(R.id.spinner_support)).setSelection(1);
        attach(main, "hoa_don.pdf", 1024);

        // The tokens are copied before clearing so the session can be restored for the second
        // send.
        Map<String, String> tokens = new HashMap<>(AppHarness.server().tokens);
        AppHarness.server().tokens.clear();
        send(main, "Không in được hoá đơn");
        AppHarness.dialog(main, "WarnDialog").getDialog().findViewById(R.id.warn_btn_ok).performClick();
        AppHarness.later(100);
        // The refused request never reached the server but is kept locally with IsSync 'F'.
        assertNull(sent("Không in được hoá đơn"));
        assertEquals(1, AppHarness.count("SELECT COUNT(*) FROM UserSupport WHERE IsSync = 'F'"));

        AppHarness.server().tokens.putAll(tokens);
        // Removing the attached file means the second request carries no files.
        AppHarness.row(main.findViewById(R.id.recycleview_attach_file), 0).findViewById(R.id.img_close).performClick();
        send(main, "Không xem được báo cáo");
        assertNotNull(AppHarness.dialog(main, "SuccessDialog"));
        // The earlier refused request is sent with the second one and keeps its own attached file.
        assertEquals("hoa_don.pdf", sent("Không in được hoá đơn").get("Files").getAsString());
        // The second request has no Files property at all, because its attachment was removed.
        assertNull(sent("Không xem được báo cáo").get("Files"));
        // No local request is left pending after both are sent.
        assertEquals(0, AppHarness.count("SELECT COUNT(*) FROM UserSupport WHERE IsSync = 'F'"));
    }

    @Test
    public void overFourMegabytesAndAnEmptyDescriptionAreRefused() throws Exception {
        MainActivity main = AppHarness.login();
        openSupport(main);
        RecyclerView files = main.findViewById(R.id.recycleview_attach_file);

        ShadowToast.reset();
        // A single file one byte over 4 MB is refused and never added to the list.
        attach(main, "video.mp4", 4 * 1024 * 1024 + 1);
        assertEquals("Tổng kích thước file không được vượt quá 4MB.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, files.getAdapter().getItemCount());

        // Two files that together pass 4 MB: the second is refused.
        attach(main, "a.pdf", 3 * 1024 * 1024);
        // 3 MB plus 1 MB and one byte comes to one byte over 4 MB, so the second file is refused
        // and the first one stays.
        attach(main, "b.pdf", 1024 * 1024 + 1);
        assertEquals(1, files.getAdapter().getItemCount());

        int stored = AppHarness.server().rows("UserSupport").size();
        ShadowToast.reset();
        main.findViewById(R.id.btn_send).performClick();
        AppHarness.later(100);
        assertEquals("Vui lòng nhập nội dung yêu cầu", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.dialog(main, "YesNoDialog"));
        // An empty description stops the send before any confirmation, local row or upload.
        assertEquals(0, AppHarness.count("SELECT COUNT(*) FROM UserSupport"));
        assertEquals(stored, AppHarness.server().rows("UserSupport").size());
    }
}
