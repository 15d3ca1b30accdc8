/*
 * Drives the display-programme module of MainActivity end to end under Robolectric. Each test logs
 * in, syncs against a StubServer, taps through fragments and dialogs, and then checks local SQLite
 * tables, rows the server stored, or texts on screen. Before each test the MediaStore provider is
 * registered and the server is refilled from the JSON files in stubs/data; after each test van
 * sale is switched off again. Step helpers such as openDisplayHome, register, checkIn and checkOut
 * build on a few view helpers that find views by their visible text, not by position. AppHarness
 * owns login, sync, dialogs, the camera answer and screen turns, and a turn hands back a new
 * MainActivity that must replace the old reference.
 */
package com.evroro.dmsmms;

import static com.evroro.dmsmms.AppHarness.count;
import static com.evroro.dmsmms.AppHarness.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.content.Context;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.ux.fragment.CheckoutFragment;
import com.evroro.dmsmms.ux.fragment.ChooseCustomerFragment;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.OM_Display;
import com.evroro.dmsmms.ux.fragment.ConfirmRegisterProgramFragment;
import com.evroro.dmsmms.ux.fragment.DisplayImage1Fragment;
import com.evroro.dmsmms.ux.fragment.ImageShop1Fragment;
import com.evroro.dmsmms.ux.fragment.ListDisplayCustomerFragment;
import com.evroro.dmsmms.ux.fragment.SummaryFragment;
import com.evroro.dmsmms.ux.fragment.Home1Fragment;
import com.evroro.dmsmms.ux.fragment.HomeDisplayFragment;
import com.evroro.dmsmms.ux.fragment.ListProgramDisplayFragment;
import com.evroro.dmsmms.ux.fragment.ListRegisterProgramFragment;
import com.evroro.dmsmms.ux.fragment.ProgramDisplayFragment;
import com.evroro.dmsmms.ux.fragment.ProgramInfoFragment;
import com.evroro.dmsmms.ux.fragment.RegisterLongTermFragment;
import com.evroro.dmsmms.ux.fragment.ResultSMSFragment;
import com.evroro.dmsmms.ux.fragment.ResultViaDrugStoreDetailFragment;
import com.evroro.dmsmms.ux.fragment.ResultViaDrugStoreFragment;
import com.evroro.dmsmms.ux.fragment.SummaryRegisterLongTermFragment;
import com.evroro.dmsmms.ux.fragment.UpdateListRegisterProgramFragment;

import com.evroro.dmsmms.stub.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Display programmes: each job from login and a sync, through the module's home tiles. */
@RunWith(RobolectricTestRunner.class)
public class DisplayProgramTest {

    /** The phone's picture store (MediaStore), where the screens save their stamped photos and the sync reads them. */
    @Before
    public void mediaStore() {
        // Registers PictureStore as the provider for the MediaStore authority before each test, so
        // the screens' inserts and queries against MediaStore reach it.
        Robolectric.setupContentProvider(PictureStore.class, MediaStore.AUTHORITY);
    }

    /** Later test classes find the seeded company again (van sale off). */
    @After
    public void vanSaleOff() throws Exception {
        // Runs after every test, including those that switched van sale on through
        // openDisplayHome, so the setting cannot carry over through the static harness.
        AppHarness.vanSale(false);
    }

    /** Each job starts from the seeded server: what an earlier test uploaded is not served again. */
    @Before
    public void seededServer() throws Exception {
        // The same server object is reused, so its store is emptied first and each reload below
        // starts from nothing.
        StubServer server = AppHarness.server();
        server.store.clear();
        // Only files ending in .json are read. Each must hold a top-level JSON array of objects,
        // or getAsJsonArray or getAsJsonObject throws and setup fails.
        for (File f : new File("stubs/data").listFiles((d, n) -> n.endsWith(".json"))) {
            for (JsonElement row : JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
                // The file name without .json names the row list, so a file X.json fills
                // rows("X"). Rows are appended in array order.
                server.rows(f.getName().replace(".json", "")).add(row.getAsJsonObject());
            }
        }
    }

    /**
     * The first sync runs with van sale off and leaves the display tile hidden. Only after
     * vanSale(true) and a second sync does Home1Fragment show it.
     */
    @Test
    public void displayTileShowsOnceASyncTurnsVanSaleOn() throws Exception {
        MainActivity main = AppHarness.login();
        assertTrue("sync", AppHarness.sync(main));
        // isShown also checks the visibility of every ancestor, so a visible tile inside a hidden
        // container still counts as not shown.
        assertFalse(screen(main, Home1Fragment.class).getView().findViewById(R.id.view_display).isShown());
        AppHarness.vanSale(true);
        assertTrue("sync", AppHarness.sync(main));
        View tile = screen(main, Home1Fragment.class).getView().findViewById(R.id.view_display);
        assertTrue(tile.isShown());
        tile.performClick();
        later(700);
        // screen asserts the fragment class, so this call is the check that the tile opened the
        // display home.
        screen(main, HomeDisplayFragment.class);
    }

    @Test
    public void programmeStructureShowsEachLevelWithWhatItAsks() throws Exception {
        // The returned activity is dropped, and turnScreen's new activity is used from here on.
        openProgramInfo();
        MainActivity main = AppHarness.turnScreen();
        assertEquals("Trưng bày quầy kệ ngắn hạn", text(screen(main, ProgramInfoFragment.class), R.id.tv_program));
        assertEquals("Cơ cấu chương trình", text(screen(main, ProgramInfoFragment.class), R.id.tv_structure));
        tap(main, R.id.tv_structure);
        main = AppHarness.turnScreen();
        // allText joins every text on the screen. Each expected line must therefore be the text of
        // one TextView, or of sibling TextViews joined by single spaces.
        String shown = allText(screen(main, ProgramDisplayFragment.class).getView());
        assertTrue(shown, shown.contains("Trưng bày quầy kệ ngắn hạn"));
        assertTrue(shown, shown.contains("Mức 1: số lượng 10, doanh số 500.000, 5 mặt trưng bày"));
        assertTrue(shown, shown.contains("Sản phẩm Paracetamol 500mg: số lượng 5, doanh số 75.000"));
        assertTrue(shown, shown.contains("Sản phẩm Vitamin C 1000mg: số lượng 5, doanh số 225.000"));
        assertTrue(shown, shown.contains("POSM: Kệ trưng bày"));
        assertTrue(shown, shown.contains("Điều kiện: Sản phẩm có được trưng bày đúng vị trí?"));
        assertTrue(shown, shown.contains("Mức 2: số lượng 20, doanh số 1.000.000, 10 mặt trưng bày"));
        // layout_back belongs to MainActivity, not to the fragment in content_frame, so it is
        // clicked directly rather than through tap.
        main.layout_back.performClick();
        screen(main, ProgramInfoFragment.class);
    }

    @Test
    public void registeredListLinkShowsTheSyncedCustomers() throws Exception {
        MainActivity main = openProgramInfo();
        assertEquals("Danh sách khách hàng đã đăng ký", text(screen(main, ProgramInfoFragment.class), R.id.tv_list_old));
        tap(main, R.id.tv_list_old);
        main = AppHarness.turnScreen();
        RecyclerView rows = screen(main, UpdateListRegisterProgramFragment.class).getView().findViewById(R.id.recycleview_customer);
        // Only KH001 arrives registered from the seeded sync, so the list holds exactly one row.
        assertEquals(1, rows.getAdapter().getItemCount());
        row(rows, "KH001");
    }

    @Test
    public void registerCustomersForAProgramme() throws Exception {
        MainActivity main = openDisplayHome();
        // register ends on the YesNoDialog's yes, which starts a sync from the screen. syncDone
        // then waits for the success dialog and confirms it.
        register(main, "KH002", "Mức 1");
        assertTrue("sync 4", syncDone(main));
        assertTrue("uploaded", stored("OM_DisplayCust", "CustCode", "KH002"));
        screen(main, Home1Fragment.class);
        // CTTB01-M1 is the break code stored for the level picked as "Mức 1". One row is expected
        // in each of the three local tables.
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayCustSync WHERE CustCode = 'KH002' AND DisplayCode = 'CTTB01' AND DisplayBreakCode = 'CTTB01-M1'"));
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayCust WHERE CustCode = 'KH002' AND DisplayCode = 'CTTB01'"));
        assertEquals(1, count("SELECT COUNT(*) FROM CustomerDisplayTracking WHERE CustCode = 'KH002' AND DisplayCode = 'CTTB01'"));
    }

    @Test
    public void updateTheRegisteredList() throws Exception {
        MainActivity main = openDisplayHome();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the two registrations below get no syncDone. They stay
        // editable, unlike KH001, which came from the seeded sync.
        shadowOf(cm).setActiveNetworkInfo(null);
        register(main, "KH002", "Mức 1");
        screen(main, Home1Fragment.class);
        // After each register the app is back on Home1Fragment, so the display tile is tapped
        // again to reach the module's home.
        tap(main, R.id.view_display);
        register(main, "KH003", "Mức 1");
        tap(main, R.id.view_display);
        tap(main, R.id.view_register);
        tapRow(screen(main, ListProgramDisplayFragment.class).getView().findViewById(R.id.recycleview_customer), "CTTB01");
        tap(main, R.id.tv_list_old);
        Fragment update = screen(main, UpdateListRegisterProgramFragment.class);
        RecyclerView rows = update.getView().findViewById(R.id.recycleview_customer);
        // 3 rows: KH001 from the seeded sync, plus KH002 and KH003 registered above.
        assertEquals(3, rows.getAdapter().getItemCount());
        // Deleting the synced KH001 is refused with a WarnDialog. It is dismissed so it does not
        // sit over the next clicks.
        row(rows, "KH001").findViewById(R.id.img_delete).performClick();
        later(100);
        assertEquals("Khách hàng đã được đồng bộ, không thể chỉnh sửa", dialogText(main, "WarnDialog", R.id.warn_message));
        AppHarness.dialog(main, "WarnDialog").dismiss();
        row(rows, "KH002").findViewById(R.id.img_delete).performClick();
        later(100);
        // KH002 is deleted through the YesNoDialog's yes. KH003 is then moved to "Mức 2" through
        // the level chooser before the list is confirmed.
        AppHarness.dialog(main, "YesNoDialog").getView().findViewById(R.id.btn_yes).performClick();
        later(700);
        row(rows, "KH003").findViewById(R.id.tv_level).performClick();
        later(100);
        tapRow(AppHarness.dialog(main, "ChooseLevelFragment").getView().findViewById(R.id.recycleview_addr), "Mức 2");
        tap(main, R.id.btn_confirm);
        assertEquals("Cập nhật danh sách thành công", dialogText(main, "WarnDialog", R.id.warn_message));
        // After confirmation KH002 is gone from all three tables, KH003 carries CTTB01-M2, and
        // KH001 keeps CTTB01-M1.
        assertEquals(0, count("SELECT COUNT(*) FROM OM_DisplayCustSync WHERE CustCode = 'KH002'"));
        assertEquals(0, count("SELECT COUNT(*) FROM OM_DisplayCust WHERE CustCode = 'KH002'"));
        assertEquals(0, count("SELECT COUNT(*) FROM CustomerDisplayTracking WHERE CustCode = 'KH002'"));
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayCustSync WHERE CustCode = 'KH003' AND DisplayBreakCode = 'CTTB01-M2'"));
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayCust WHERE CustCode = 'KH003' AND DisplayBreakCode = 'CTTB01-M2'"));
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayCust WHERE CustCode = 'KH001' AND DisplayBreakCode = 'CTTB01-M1'"));
    }

    @Test
    public void longTermRegistrationWithPhotos() throws Exception {
        // Long-term registration of KH002 in CTTB02 runs as follows: pick the customer, confirm,
        // choose the level in ChooseLevel1Fragment, answer the questions with a photo, then review
        // and confirm, which syncs.
        MainActivity main = openDisplayHome();
        tap(main, R.id.view_register_long_term);
        tapRow(screen(main, ListProgramDisplayFragment.class).getView().findViewById(R.id.recycleview_customer), "CTTB02");
        Fragment choose = screen(main, ChooseCustomerFragment.class);
        tapRow(choose.getView().findViewById(R.id.recycleview_customer), "KH002");
        tap(main, R.id.btn_confirm);
        tapRow(AppHarness.dialog(main, "ChooseLevel1Fragment").getView().findViewById(R.id.recycleview_addr), "Mức 1");
        Fragment questions = screen(main, RegisterLongTermFragment.class);
        View place = rowIn(questions.getView(), "Vị trí đặt kệ");
        // The answer is the RadioButton whose label equals "Đầu quầy" exactly. The photo is taken
        // from the same question row through its img_view.
        radio(place, "Đầu quầy").performClick();
        ((EditText) rowIn(questions.getView(), "Số kệ đăng ký").findViewById(R.id.edt_num)).setText("2");
        rowIn(questions.getView(), "Vị trí đặt kệ").findViewById(R.id.img_view).performClick();
        AppHarness.answerCamera(main);
        tap(main, R.id.btn_next);
        Fragment summary = screen(main, SummaryRegisterLongTermFragment.class);
        assertTrue(allText(summary.getView()).contains("Đầu quầy"));
        tap(main, R.id.btn_confirm);
        AppHarness.dialog(main, "YesNoDialog").getView().findViewById(R.id.btn_yes).performClick();
        assertTrue("sync 4", syncDone(main));
        screen(main, Home1Fragment.class);
        // The picked radio is stored as answer R1A1 of question R1A, and the typed count as
        // AnswerDescr '2' of R1B.
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayReg_TrackingSurvey WHERE CustomerCode = 'KH002' AND QuestionCode = 'R1A' AND AnswerCode = 'R1A1'"));
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayReg_TrackingSurvey WHERE CustomerCode = 'KH002' AND QuestionCode = 'R1B' AND AnswerDescr = '2'"));
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayReg_PicsTracking WHERE CustomerCode = 'KH002' AND QuestionCode = 'R1A'"));
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayCustSync WHERE CustCode = 'KH002' AND DisplayCode = 'CTTB02'"));
        assertTrue(stored("OM_DisplayReg_TrackingSurvey", "QuestionCode", "R1A"));
        assertTrue(stored("OM_DisplayReg_PicsTracking", "CustomerCode", "KH002"));
        // the next sync does not send the photo again
        long photos = AppHarness.server().rows("Image").stream().filter(r -> "KH002".equals(r.get("CustCode").getAsString())).count();
        assertTrue(photos > 0);
        assertTrue(AppHarness.sync(main));
        assertEquals(photos, AppHarness.server().rows("Image").stream().filter(r -> "KH002".equals(r.get("CustCode").getAsString())).count());
    }

    @Test
    public void scoreALongTermDisplay() throws Exception {
        MainActivity main = openDisplayHome();
        // Check-in selects CTTB02 in the scoring list's spinner, so the questions shown are the
        // long-term programme's.
        checkIn(main, "CTTB02", "KH001");
        Fragment questions = screen(main, DisplayImage1Fragment.class);
        View shelf = rowIn(questions.getView(), "Tình trạng kệ");
        // Both times, the photo is taken before the answer "Thay đổi" is tapped to open the
        // sub-questions.
        shelf.findViewById(R.id.img_view).performClick();
        AppHarness.answerCamera(main);
        textView(rowIn(questions.getView(), "Tình trạng kệ"), "Thay đổi").performClick();
        later(100);
        // turned while the sub-questions are open: they close, and the answer opens them again
        main = AppHarness.turnScreen();
        assertNull(AppHarness.dialog(main, "AnswerSubDialog"));
        // The fragment and its views are looked up again from the new activity, because the old
        // questions reference belongs to the activity before the turn.
        questions = screen(main, DisplayImage1Fragment.class);
        rowIn(questions.getView(), "Tình trạng kệ").findViewById(R.id.img_view).performClick();
        AppHarness.answerCamera(main);
        textView(rowIn(questions.getView(), "Tình trạng kệ"), "Thay đổi").performClick();
        later(100);
        View sub = AppHarness.dialog(main, "AnswerSubDialog").getView();
        // Inside AnswerSubDialog the radio is picked in the "Phương án xử lý" row and kept with
        // btn_save before moving to the summary.
        radio(rowIn(sub, "Phương án xử lý"), "Thay thế").performClick();
        sub.findViewById(R.id.btn_save).performClick();
        later(700);
        tap(main, R.id.btn_next);
        Fragment summary = screen(main, SummaryFragment.class);
        assertTrue(text(summary, R.id.tv_scheme).contains("Trưng bày dài hạn"));
        // The sub-answer is stored under its own question code T1A2X, while the photo stays under
        // the parent question T1A.
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayTrackingSurvey WHERE CustomerCode = 'KH001' AND DisplayCode = 'CTTB02' AND QuestionCode = 'T1A2X' AND AnswerCode = 'T1A2X2'"));
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayPicsTracking WHERE CustomerCode = 'KH001' AND DisplayCode = 'CTTB02' AND QuestionCode = 'T1A'"));
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayTracking WHERE CustomerCode = 'KH001' AND DisplayCode = 'CTTB02'"));
    }

    @Test
    public void scoreThenCheckOut() throws Exception {
        MainActivity main = openDisplayHome();
        checkIn(main, "CTTB01", "KH001");
        // answerShortTermQuestions leaves the summary with result "Rớt". The Vitamin C row shows
        // the product, the two figures 5 and 0 and its result, joined by allText's single spaces.
        answerShortTermQuestions(main);
        Fragment summary = screen(main, SummaryFragment.class);
        assertEquals(View.VISIBLE, summary.getView().findViewById(R.id.view_result).getVisibility());
        assertEquals("Rớt", text(summary, R.id.tv_result));
        assertTrue(allText(summary.getView()).contains("Vitamin C 1000mg 5 0 Rớt"));
        tap(main, R.id.btn_next);
        // Answering no on the YesNoDialog leads to CheckoutFragment, which checkOut asserts
        // through screen.
        AppHarness.dialog(main, "YesNoDialog").getView().findViewById(R.id.btn_no).performClick();
        later(700);
        checkOut(main);
        assertTrue("sync 3", syncDone(main));
        screen(main, Home1Fragment.class);
        // Status is compared as the text 'True'. The check-out photo row carries the note typed in
        // checkOut.
        assertEquals(1, count("SELECT COUNT(*) FROM CustomerDisplayTracking WHERE CustCode = 'KH001' AND DisplayCode = 'CTTB01' AND Status = 'True'"));
        assertEquals(1, count("SELECT COUNT(*) FROM OutletPicsTracking WHERE CustCode = 'KH001' AND DisplayCode = 'CTTB01' AND TypeOfShootID = '6' AND Note = 'Đã trưng bày đủ'"));
        assertTrue(stored("OM_DisplayTracking", "CustomerCode", "KH001"));
        assertTrue(stored("OM_DisplayTrackingSurvey", "AnswerCode", "A1"));
    }

    @Test
    public void resultsByDrugstoreWithDetailsAndReward() throws Exception {
        MainActivity main = openDisplayHome();
        // The result for KH001's short-term programme comes from the synced data: result, reward
        // 300.000 and payment method. Saving then opens the per-product detail.
        openResultOfKH001(main);
        Fragment result = screen(main, ResultSMSFragment.class);
        assertEquals("Đạt", text(result, R.id.tv_resultSMS_result));
        assertEquals("300.000", text(result, R.id.edt_resultSMS_reward));
        assertEquals("Chuyển khoản", text(result, R.id.edt_resultSMS_rewardMethod));
        tap(main, R.id.btn_resultSMS_save);
        Fragment detail = screen(main, ResultViaDrugStoreDetailFragment.class);
        assertEquals("Đạt", text(detail, R.id.tv_result));
        // rowIn returns the innermost row holding "Paracetamol 500mg", whose sibling texts must
        // read "5 10 Đạt" in that order.
        assertTrue(allText(rowIn(detail.getView(), "Paracetamol 500mg")).contains("5 10 Đạt"));
    }

    @Test
    public void registerWithTheScreenTurnedAtEachStep() throws Exception {
        // Repeats the short-term registration and then the start of a long-term one, turning at
        // each step. The current fragment must come back after each turn, while open dialog
        // fragments must not.
        MainActivity main = openDisplayHome();
        tap(main, R.id.view_register);
        tapRow(screen(main, ListProgramDisplayFragment.class).getView().findViewById(R.id.recycleview_customer), "CTTB01");
        tap(main, R.id.rbt_new);
        tap(main, R.id.btn_save);
        main = AppHarness.turnScreen();
        View row = row(screen(main, ListRegisterProgramFragment.class).getView().findViewById(R.id.recycleview_customer), "KH002");
        row.findViewById(R.id.cb_register).performClick();
        row.findViewById(R.id.tv_level).performClick();
        later(100);
        main = AppHarness.turnScreen();
        // A turn with ChooseLevelFragment open leaves no such dialog. The row is ticked again and
        // the chooser reopened on the new activity.
        assertEquals(null, AppHarness.dialog(main, "ChooseLevelFragment"));
        row = row(screen(main, ListRegisterProgramFragment.class).getView().findViewById(R.id.recycleview_customer), "KH002");
        row.findViewById(R.id.cb_register).performClick();
        row.findViewById(R.id.tv_level).performClick();
        later(100);
        tapRow(AppHarness.dialog(main, "ChooseLevelFragment").getView().findViewById(R.id.recycleview_addr), "Mức 1");
        tap(main, R.id.btn_confirm);
        main = AppHarness.turnScreen();
        Fragment confirm = screen(main, ConfirmRegisterProgramFragment.class);
        // "1" is the single customer ticked above.
        assertEquals("1", text(confirm, R.id.tv_number));
        assertEquals("Trưng bày quầy kệ ngắn hạn", text(confirm, R.id.tv_program));
        tap(main, R.id.btn_register);
        AppHarness.dialog(main, "YesNoDialog").getView().findViewById(R.id.btn_yes).performClick();
        later(700);
        assertTrue("sync 4", syncDone(main));
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayCust WHERE CustCode = 'KH002' AND DisplayCode = 'CTTB01' AND DisplayBreakCode = 'CTTB01-M1'"));

        // The registration sync ends on Home1Fragment, so the display tile reopens the module's
        // home before the long-term part.
        tap(main, R.id.view_display);
        tap(main, R.id.view_register_long_term);
        tapRow(screen(main, ListProgramDisplayFragment.class).getView().findViewById(R.id.recycleview_customer), "CTTB02");
        main = AppHarness.turnScreen();
        tapRow(screen(main, ChooseCustomerFragment.class).getView().findViewById(R.id.recycleview_customer), "KH002");
        tap(main, R.id.btn_confirm);
        main = AppHarness.turnScreen();
        // As with the short-term chooser, ChooseLevel1Fragment does not survive the turn, so the
        // customer is picked and confirmed again.
        assertEquals(null, AppHarness.dialog(main, "ChooseLevel1Fragment"));
        tapRow(screen(main, ChooseCustomerFragment.class).getView().findViewById(R.id.recycleview_customer), "KH002");
        tap(main, R.id.btn_confirm);
        tapRow(AppHarness.dialog(main, "ChooseLevel1Fragment").getView().findViewById(R.id.recycleview_addr), "Mức 1");
        screen(main, RegisterLongTermFragment.class);
    }

    @Test
    public void resultsByDrugstoreWithTheScreenTurnedAtTheDetail() throws Exception {
        // Follows the same path as resultsByDrugstoreWithDetailsAndReward, but the detail screen
        // must show the same result and Paracetamol row after a turn.
        MainActivity main = openDisplayHome();
        openResultOfKH001(main);
        tap(main, R.id.btn_resultSMS_save);
        main = AppHarness.turnScreen();
        Fragment detail = screen(main, ResultViaDrugStoreDetailFragment.class);
        assertEquals("Đạt", text(detail, R.id.tv_result));
        assertTrue(allText(rowIn(detail.getView(), "Paracetamol 500mg")).contains("5 10 Đạt"));
    }

    @Test
    public void scoreThenCheckOutWithTheScreenTurnedAtEachStep() throws Exception {
        // Turns after check-in, after the shop photo, after the summary's no and on the result
        // screen. Scoring, check-out and the stored rows must come through all four turns.
        MainActivity main = openDisplayHome();
        tap(main, R.id.view_display);
        tapRow(screen(main, ListDisplayCustomerFragment.class).getView().findViewById(R.id.recycleview_customer), "KH001");
        AppHarness.dialog(main, "CustomerInfoCheckinDialog").getView().findViewById(R.id.btn_checkin).performClick();
        later(700);
        main = AppHarness.turnScreen();
        screen(main, ImageShop1Fragment.class);
        tap(main, R.id.img_view);
        AppHarness.answerCamera(main);
        tap(main, R.id.btn_save);
        // The shop photo's name starts with the customer code. In SQL LIKE the underscore itself
        // matches any single character, so the pattern means KH001, one character, then anything.
        assertEquals(1, count("SELECT COUNT(*) FROM OutletPicsTracking WHERE CustCode = 'KH001' AND DisplayCode = 'CTTB01' AND ImageName LIKE 'KH001_%'"));
        main = AppHarness.turnScreen();
        answerShortTermQuestions(main);
        screen(main, SummaryFragment.class);
        tap(main, R.id.btn_next);
        AppHarness.dialog(main, "YesNoDialog").getView().findViewById(R.id.btn_no).performClick();
        later(700);
        main = AppHarness.turnScreen();
        checkOut(main);
        assertTrue("sync 3", syncDone(main));
        assertEquals(1, count("SELECT COUNT(*) FROM CustomerDisplayTracking WHERE CustCode = 'KH001' AND DisplayCode = 'CTTB01' AND Status = 'True'"));
        assertEquals(1, count("SELECT COUNT(*) FROM OutletPicsTracking WHERE CustCode = 'KH001' AND DisplayCode = 'CTTB01' AND TypeOfShootID = '6' AND Note = 'Đã trưng bày đủ'"));

        tap(main, R.id.view_display);
        openResultOfKH001(main);
        // The result is read before the turn and compared after it, so the check holds whichever
        // result the scoring produced.
        String result = text(screen(main, ResultSMSFragment.class), R.id.tv_resultSMS_result);
        main = AppHarness.turnScreen();
        assertEquals(result, text(screen(main, ResultSMSFragment.class), R.id.tv_resultSMS_result));
        assertEquals("300.000", text(screen(main, ResultSMSFragment.class), R.id.edt_resultSMS_reward));
    }

    @Test
    public void longTermRegistrationThenASkippedScoringWithTheScreenTurned() throws Exception {
        // Registers KH002 long-term with a turn on the questions screen, then checks in KH001 for
        // CTTB02 and skips its scoring.
        MainActivity main = openDisplayHome();
        tap(main, R.id.view_register_long_term);
        tapRow(screen(main, ListProgramDisplayFragment.class).getView().findViewById(R.id.recycleview_customer), "CTTB02");
        tapRow(screen(main, ChooseCustomerFragment.class).getView().findViewById(R.id.recycleview_customer), "KH002");
        tap(main, R.id.btn_confirm);
        tapRow(AppHarness.dialog(main, "ChooseLevel1Fragment").getView().findViewById(R.id.recycleview_addr), "Mức 1");
        main = AppHarness.turnScreen();
        Fragment questions = screen(main, RegisterLongTermFragment.class);
        radio(rowIn(questions.getView(), "Vị trí đặt kệ"), "Đầu quầy").performClick();
        ((EditText) rowIn(questions.getView(), "Số kệ đăng ký").findViewById(R.id.edt_num)).setText("2");
        rowIn(questions.getView(), "Vị trí đặt kệ").findViewById(R.id.img_view).performClick();
        AppHarness.answerCamera(main);
        tap(main, R.id.btn_next);
        assertTrue(allText(screen(main, SummaryRegisterLongTermFragment.class).getView()).contains("Đầu quầy"));
        tap(main, R.id.btn_confirm);
        AppHarness.dialog(main, "YesNoDialog").getView().findViewById(R.id.btn_yes).performClick();
        assertTrue("sync 4", syncDone(main));
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayReg_TrackingSurvey WHERE CustomerCode = 'KH002' AND QuestionCode = 'R1A' AND AnswerCode = 'R1A1'"));
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayReg_PicsTracking WHERE CustomerCode = 'KH002' AND QuestionCode = 'R1A'"));

        tap(main, R.id.view_display);
        checkIn(main, "CTTB02", "KH001");
        screen(main, DisplayImage1Fragment.class);
        // Skipping and answering yes returns to ListDisplayCustomerFragment, which after a turn
        // still lists KH001 as its only customer.
        tap(main, R.id.displayImage_btn_skip);
        AppHarness.dialog(main, "YesNoDialog").getView().findViewById(R.id.btn_yes).performClick();
        later(700);
        main = AppHarness.turnScreen();
        RecyclerView customers = screen(main, ListDisplayCustomerFragment.class).getView().findViewById(R.id.recycleview_customer);
        assertEquals(1, customers.getAdapter().getItemCount());
        row(customers, "KH001");
    }

    @Test
    public void registrationIsBoundByTheBudget() throws Exception {
        MainActivity main = openDisplayHome();
        // Opens the app's own database file to write the budget directly, bypassing any sync,
        // before the programme is opened.
        SQLiteDatabase db = Database.initDatabase(main, "dmsapollo.db");
        db.execSQL("UPDATE OM_DisplaySalesman SET Budget = 0 WHERE DisplayCode = ?", new Object[]{"CTTB01"});
        tap(main, R.id.view_register);
        Fragment list = screen(main, ListProgramDisplayFragment.class);
        tapRow(list.getView().findViewById(R.id.recycleview_customer), "CTTB01");
        // With budget 0 the programme does not open: a WarnDialog appears and the list screen
        // stays current.
        assertEquals("Chương trình chưa được phân bổ suất, không thể đăng ký", dialogText(main, "WarnDialog", R.id.warn_message));
        AppHarness.dialog(main, "WarnDialog").dismiss();
        screen(main, ListProgramDisplayFragment.class);

        db.execSQL("UPDATE OM_DisplaySalesman SET Budget = 2 WHERE DisplayCode = ?", new Object[]{"CTTB01"});
        tapRow(list.getView().findViewById(R.id.recycleview_customer), "CTTB01");
        // "1 / 2": 1 matches KH001, the single registration from the seeded sync, and 2 is the
        // budget just written.
        assertEquals("1 / 2", text(screen(main, ProgramInfoFragment.class), R.id.tv_number));
        tap(main, R.id.rbt_new);
        tap(main, R.id.btn_save);
        RecyclerView customers = screen(main, ListRegisterProgramFragment.class).getView().findViewById(R.id.recycleview_customer);
        row(customers, "KH002").findViewById(R.id.cb_register).performClick();
        row(customers, "KH003").findViewById(R.id.cb_register).performClick();
        tap(main, R.id.btn_confirm);
        // Ticking KH002 and KH003 would give 1 + 2 = 3, above the budget of 2, so confirm is
        // refused and ListRegisterProgramFragment stays.
        assertEquals("Số xuất đăng ký không được vượt quá 2", dialogText(main, "WarnDialog", R.id.warn_message));
        screen(main, ListRegisterProgramFragment.class);
    }

    // ----- steps -----

    /** The scoring list of one programme, a customer's check-in and the check-in photo, up to the questions. */
    private static void checkIn(MainActivity main, String display, String cust) throws Exception {
        // Spinner items must be OM_Display, or the cast fails. The loop does not stop at a match,
        // and when no code matches the spinner keeps its current selection.
        tap(main, R.id.view_display);
        Fragment list = screen(main, ListDisplayCustomerFragment.class);
        Spinner programmes = list.getView().findViewById(R.id.spinner_displayTracking);
        for (int i = 0; i < programmes.getCount(); i++) {
            if (display.equals(((OM_Display) programmes.getItemAtPosition(i)).getDisplayCode())) {
                programmes.setSelection(i);
            }
        }
        later(100);
        tapRow(list.getView().findViewById(R.id.recycleview_customer), cust);
        AppHarness.dialog(main, "CustomerInfoCheckinDialog").getView().findViewById(R.id.btn_checkin).performClick();
        later(700);
        // Check-in opens ImageShop1Fragment. Its photo is taken and saved before the questions
        // screen that callers expect next.
        screen(main, ImageShop1Fragment.class);
        tap(main, R.id.img_view);
        AppHarness.answerCamera(main);
        tap(main, R.id.btn_save);
    }

    /** The results by drugstore, then KH001's short-term programme: its result screen. */
    private static void openResultOfKH001(MainActivity main) {
        tap(main, R.id.view_result);
        Fragment stores = screen(main, ResultViaDrugStoreFragment.class);
        RecyclerView list = stores.getView().findViewById(R.id.recycleview_list_drugstore);
        // The drugstore list is filled after the screen opens, so the test waits until the adapter
        // exists and has rows before searching.
        assertTrue("stores", AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        View child = textView(rowIn(stores.getView(), "KH001"), "Trưng bày quầy kệ ngắn hạn");
        // The matched text view has no click listener itself. The loop climbs to the nearest
        // ancestor that has one and clicks that.
        while (!child.hasOnClickListeners()) {
            child = (View) child.getParent();
        }
        child.performClick();
        later(700);
    }

    /** The short-term programme's questions answered (position "Đạt" with a photo, 6 faces), then Next. */
    private static void answerShortTermQuestions(MainActivity main) throws Exception {
        Fragment questions = screen(main, DisplayImage1Fragment.class);
        View q1 = rowIn(questions.getView(), "Sản phẩm có được trưng bày đúng vị trí?");
        radio(q1, "Đạt").performClick();
        q1.findViewById(R.id.img_view).performClick();
        AppHarness.answerCamera(main);
        // The faces count goes through type, which focuses the field before setting its text.
        type(rowIn(questions.getView(), "Số mặt trưng bày").findViewById(R.id.edt_total), "6");
        tap(main, R.id.btn_next);
    }

    /** The check-out photo and note, then Save, which starts the check-out sync. */
    private static void checkOut(MainActivity main) throws Exception {
        // The fragment is kept so the note field can be found in its view. The photo and save go
        // through tap on the same content_frame fragment.
        Fragment checkout = screen(main, CheckoutFragment.class);
        tap(main, R.id.img_view);
        AppHarness.answerCamera(main);
        ((EditText) checkout.getView().findViewById(R.id.edt_note)).setText("Đã trưng bày đủ");
        tap(main, R.id.btn_save);
    }

    /** Typing into a field: it takes the focus first, as a tap on it does. */
    private static void type(View field, String text) {
        field.requestFocus();
        ((EditText) field).setText(text);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the string; a partial
     * match does not count. Returns null when nothing matches, so callers that chain performClick
     * need the text to exist.
     */
    private static TextView textView(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The camera app answers the capture the screen started with a small picture written to the requested file. */
    /** The innermost list row under root whose text contains the words. */
    private static View rowIn(View root, String words) {
        // Lays the root out first so any RecyclerView inside it has created its rows before the
        // search.
        layout(root);
        View found = deepRow(root, words);
        if (found == null) {
            throw new AssertionError("no row with " + words);
        }
        return found;
    }

    /**
     * Inside a RecyclerView only the first child whose combined text contains the words is taken.
     * The search then goes into that child for a nested list row and falls back to the child
     * itself, so a question row inside a screen-level list wins over the outer row. A RecyclerView
     * with no matching child ends that branch, and an enclosing ViewGroup goes on with its next
     * child.
     */
    private static View deepRow(View v, String words) {
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (allText(rv.getChildAt(i)).contains(words)) {
                    View inner = deepRow(rv.getChildAt(i), words);
                    return inner != null ? inner : rv.getChildAt(i);
                }
            }
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View inner = deepRow(((ViewGroup) v).getChildAt(i), words);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /**
     * Takes the first RadioButton, in depth-first order under the row, whose text equals the label
     * exactly. Fails the test when none does.
     */
    private static RadioButton radio(View row, String label) {
        for (RadioButton b : radios(row)) {
            if (label.contentEquals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no answer " + label);
    }

    /**
     * Collects every RadioButton under v in depth-first order. A RadioButton is not a ViewGroup,
     * so the search stops there.
     */
    private static List<RadioButton> radios(View v) {
        List<RadioButton> out = new ArrayList<>();
        if (v instanceof RadioButton) {
            out.add((RadioButton) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(radios(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Measures at exactly 1080 px wide and at most 20000 px tall, then lays out at the measured
     * size. The tall bound lets lists inside bind far more rows than one screen height would.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** From the module's home: a programme with budget, new registration of one customer at a level, confirmed. */
    private static void register(MainActivity main, String cust, String level) {
        // Starts on the module's home and uses CTTB01, so that programme needs budget left. It
        // chooses a new registration, ticks one customer and picks its level in
        // ChooseLevelFragment.
        tap(main, R.id.view_register);
        Fragment list = screen(main, ListProgramDisplayFragment.class);
        tapRow(list.getView().findViewById(R.id.recycleview_customer), "CTTB01");
        screen(main, ProgramInfoFragment.class);
        tap(main, R.id.rbt_new);
        tap(main, R.id.btn_save);
        Fragment register = screen(main, ListRegisterProgramFragment.class);
        View row = row(register.getView().findViewById(R.id.recycleview_customer), cust);
        row.findViewById(R.id.cb_register).performClick();
        row.findViewById(R.id.tv_level).performClick();
        later(100);
        tapRow(AppHarness.dialog(main, "ChooseLevelFragment").getView().findViewById(R.id.recycleview_addr), level);
        tap(main, R.id.btn_confirm);
        Fragment confirm = screen(main, ConfirmRegisterProgramFragment.class);
        // Exactly one customer was ticked, so the confirm screen must count "1".
        assertEquals("1", text(confirm, R.id.tv_number));
        tap(main, R.id.btn_register);
        // The flow ends on yes. Waiting for any sync it starts is left to the caller, and
        // updateTheRegisteredList does not wait.
        AppHarness.dialog(main, "YesNoDialog").getView().findViewById(R.id.btn_yes).performClick();
        later(700);
    }

    /** A sync started by a screen: the success dialog, confirmed as the user does. */
    private static boolean syncDone(MainActivity main) {
        // Stops waiting as soon as a SuccessDialog or a WarnDialog is present. A WarnDialog or
        // running out of time both give false.
        AppHarness.waitFor(60, () -> AppHarness.dialog(main, "SuccessDialog") != null || AppHarness.dialog(main, "WarnDialog") != null);
        if (AppHarness.dialog(main, "SuccessDialog") == null) {
            return false;
        }
        // The OK button is looked up through getDialog, the dialog's own window, rather than
        // through the fragment's view as for the other dialogs.
        AppHarness.dialog(main, "SuccessDialog").getDialog().findViewById(R.id.btn_ok_success).performClick();
        later(700);
        return true;
    }

    private static String dialogText(MainActivity main, String tag, int id) {
        // AppHarness.dialog gives null when no dialog has the tag, so a missing dialog fails here
        // with an exception rather than an assertion message.
        return ((TextView) AppHarness.dialog(main, tag).getView().findViewById(id)).getText().toString();
    }

    /** Login and the full sync with the company's van-sale setting on, then the home screen's display tile. */
    private static MainActivity openDisplayHome() throws Exception {
        // Van sale is switched on before login, so the first sync already brings the setting that
        // makes the display tile appear.
        AppHarness.vanSale(true);
        MainActivity main = AppHarness.login();
        assertTrue("sync", AppHarness.sync(main));
        later(100);
        assertTrue("display tile shown", screen(main, Home1Fragment.class).getView().findViewById(R.id.view_display).isShown());
        tap(main, R.id.view_display);
        screen(main, HomeDisplayFragment.class);
        return main;
    }

    /** The display home's registration tile and a programme of the list: its information screen. */
    private static MainActivity openProgramInfo() throws Exception {
        // Goes through openDisplayHome, so login, the sync and van sale are all in place before
        // the registration tile is tapped.
        MainActivity main = openDisplayHome();
        tap(main, R.id.view_register);
        tapRow(screen(main, ListProgramDisplayFragment.class).getView().findViewById(R.id.recycleview_customer), "CTTB01");
        screen(main, ProgramInfoFragment.class);
        return main;
    }

    private static boolean stored(String table, String column, String value) {
        try {
            // Searches the server's stored rows for the table. has guards rows that lack the
            // column, and the value is compared as a string.
            return AppHarness.server().rows(table).stream().anyMatch(r -> r.has(column) && value.equals(r.get(column).getAsString()));
        } catch (Exception e) {
            // Any exception is rethrown as an AssertionError, so the helper fails the test without
            // a throws clause.
            throw new AssertionError(e);
        }
    }

    private static void tap(MainActivity main, int id) {
        // The id is looked up only in the fragment in content_frame, so dialog views and the
        // activity's own views cannot be tapped this way. A missing id yields null and fails on
        // performClick.
        View v = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(id);
        v.performClick();
        later(700);
    }

    private static <T extends Fragment> T screen(MainActivity main, Class<T> type) {
        // later runs before the fragment is read. A mismatch fails with the expected class name
        // and the fragment actually found.
        later(100);
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue("expected " + type.getSimpleName() + " but got " + f, type.isInstance(f));
        return type.cast(f);
    }

    private static String text(Fragment f, int id) {
        // Reads the view by id in the fragment's view and fails with a cast exception if it is not
        // a TextView.
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** The row of a list whose text contains the given words. */
    private static View row(RecyclerView rv, String words) {
        // Lays the list out with a 10000 px height bound so its rows exist, then checks only its
        // direct children. The first row whose text contains the words wins, so the words should
        // occur in one row only.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (allText(rv.getChildAt(i)).contains(words)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + words + " among " + rv.getChildCount());
    }

    private static void tapRow(RecyclerView rv, String words) {
        // row already fails the test when no row matches, so a click is never made on a missing
        // row.
        row(rv, words).performClick();
        later(700);
    }

    /**
     * A TextView, including subclasses such as EditText, Button and RadioButton, gives only its
     * own text, and other non-group views give an empty string. Each child of a group is followed
     * by one space, so sibling texts "5", "10", "Đạt" give "5 10 Đạt ", while a nested group adds
     * a second space after its own trailing one.
     */
    private static String allText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(allText(((ViewGroup) v).getChildAt(i))).append(' ');
            }
        }
        return sb.toString();
    }

}
