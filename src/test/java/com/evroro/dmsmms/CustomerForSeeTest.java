/*
 * Drives the customer-viewing flow end to end under Robolectric. Each test logs in through
 * AppHarness against the stub server, runs a full sync and opens the customer list from the home
 * screen. From there it steps through the list, the note step, the view-only details and the
 * check-in with shop photos, checking both the screen texts and rows in the local database. Some
 * tests turn the screen and check that the rebuilt fragments still show the same customer data.
 * The expected figures are those the stub serves.
 */
package com.evroro.dmsmms;

import static com.evroro.dmsmms.AppHarness.count;
import static com.evroro.dmsmms.AppHarness.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.ux.fragment.CustomerInfoForSeeFragment;
import com.evroro.dmsmms.ux.fragment.CustomerNoteFragment;
import com.evroro.dmsmms.ux.fragment.DisplayImageFragment;
import com.evroro.dmsmms.ux.fragment.ImageShopFragment;
import com.evroro.dmsmms.ux.fragment.ListCustomerForSeeFragment;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tile "Danh sách khách hàng" opens the customers for viewing, their details and check-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerForSeeTest {
    /**
     * Reassigned after every turnScreen, because the recreated activity is a new object and the
     * old one no longer shows anything.
     */
    private MainActivity main;

    /** The phone's picture store, where the shop photos are saved. */
    @Before
    public void pictureStore() {
        // Runs before each test so that photos saved during check-in have a provider registered
        // for MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(PictureStore.class, MediaStore.AUTHORITY);
    }

    @Test
    public void listShowsEveryCustomerWithYearTotalsAndSearchesByName() throws Exception {
        Fragment list = list();
        RecyclerView customers = list.getView().findViewById(R.id.recycleview_customer);
        // All three synced route customers, before any search.
        assertEquals(3, customers.getAdapter().getItemCount());
        // This year's and last year's sales of the route customers (3 x 1.200.000 and 3 x 3.500.000).
        assertEquals("3.600.000 đ", text(list, R.id.tv_totalYTDCurr));
        assertEquals("10.500.000 đ", text(list, R.id.tv_totalYTDLast));
        // (3.600.000 − 10.500.000) / 10.500.000 = −65,7 %, which the screen shows as −66 %, not
        // truncated to −65 %.
        assertEquals("-66 %", text(list, R.id.tv_totalGrow));
        // Row 0 is KH001, whose details below show the same 38.000.000 đ as last year's full-year
        // figure.
        assertEquals("38.000.000 đ", ((TextView) AppHarness.row(customers, 0).findViewById(R.id.txt_route)).getText().toString());

        ((TextInputLayout) list.getView().findViewById(R.id.customer_input)).getEditText().setText("minh chau");
        // Lets the filter's result, posted to the main looper, reach the adapter before the count
        // is checked.
        later(300);
        assertEquals(1, customers.getAdapter().getItemCount());
        assertEquals("KH002", ((TextView) AppHarness.row(customers, 0).findViewById(R.id.txt_cust_code)).getText().toString());
    }

    @Test
    public void rowOpensTheNoteThenTheViewOnlyDetails() throws Exception {
        Fragment list = list();
        // Tapping row 0 opens the note step first, filled with the note the stub holds for KH001.
        AppHarness.row(list.getView().findViewById(R.id.recycleview_customer), 0).performClick();
        Fragment note = AppHarness.shown(main);
        assertTrue(note instanceof CustomerNoteFragment);
        assertEquals("Khách hỏi về hàng mới", ((TextInputLayout) note.getView().findViewById(R.id.note_input)).getEditText().getText().toString());
        // A choice on the note step is made before btn_next. Each click waits 700 ms, past the 600
        // ms window in which single-click listeners drop taps.
        AppHarness.click(note, R.id.rbt_noPoints);
        AppHarness.click(note, R.id.btn_next);

        Fragment info = AppHarness.shown(main);
        assertTrue(info instanceof CustomerInfoForSeeFragment);
        assertEquals("KH001 - Nhà thuốc An Khang", text(info, R.id.txt_cust_name));
        assertEquals("3.500.000 đ", text(info, R.id.tv_ytdLastYear));
        assertEquals("1.200.000 đ", text(info, R.id.tv_ytdCurYear));
        assertEquals("38.000.000 đ", text(info, R.id.tv_fyLastYear));
        RecyclerView orders = info.getView().findViewById(R.id.recycleview_order);
        assertEquals("DH0001", ((TextView) AppHarness.row(orders, 0).findViewById(R.id.txt_order_code)).getText().toString());
        // Three history rows for KH001, alongside the one order DH0001 checked above.
        assertEquals(3, ((RecyclerView) info.getView().findViewById(R.id.recycleview_history)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, info.getView().findViewById(R.id.img_custInfo_star).getVisibility());
    }

    @Test
    public void viewOnlyDetailsStillShowTheCustomerAfterTheScreenTurns() throws Exception {
        Fragment list = list();
        AppHarness.row(list.getView().findViewById(R.id.recycleview_customer), 0).performClick();
        AppHarness.click(AppHarness.shown(main), R.id.rbt_noPoints);
        AppHarness.click(AppHarness.shown(main), R.id.btn_next);
        assertTrue(AppHarness.shown(main) instanceof CustomerInfoForSeeFragment);

        // The details must still show the customer after the rebuild, so the customer survives
        // through saved state.
        main = AppHarness.turnScreen();
        Fragment info = AppHarness.shown(main);
        assertEquals("KH001 - Nhà thuốc An Khang", text(info, R.id.txt_cust_name));
        assertEquals("1.200.000 đ", text(info, R.id.tv_ytdCurYear));
    }

    @Test
    public void checkInFromTheListOpensShopPhotosAndTheVisitGoesOn() throws Exception {
        Fragment list = list();
        // Check-in confirms the dialog and should leave exactly one unsynced 'CI' LocationTracking
        // row for KH001.
        Fragment step = AppHarness.checkIn(main, AppHarness.row(list.getView().findViewById(R.id.recycleview_customer), 0));
        assertTrue(String.valueOf(step), step instanceof ImageShopFragment);
        assertEquals(1, count("SELECT COUNT(*) FROM LocationTracking WHERE Type = 'CI' AND CustCode = 'KH001' AND IsSync = 'false'"));

        Spinner types = step.getView().findViewById(R.id.spinner_image);
        // Takes one photo for each entry the type spinner offers before saving.
        for (int i = 0; i < types.getCount(); i++) {
            AppHarness.photo(main, step, types, i);
        }
        // After saving, the photos become unsynced OutletPicsTracking rows, the display step
        // opens, and its name is stored as the last activity in the saved data.
        AppHarness.click(step, R.id.btn_save);
        assertEquals(2, count("SELECT COUNT(*) FROM OutletPicsTracking WHERE CustCode = 'KH001' AND IsSync = 'false'"));
        assertTrue(AppHarness.shown(main) instanceof DisplayImageFragment);
        assertEquals("DisplayImageFragment", SettingsMy.getSaveData().getLastActivity());
    }

    @Test
    public void listStillListsTheCustomersAfterTheScreenTurnsAndOnTheWayBack() throws Exception {
        // Turns the screen on the list itself, then again on the details, checking the list both
        // times.
        list();
        main = AppHarness.turnScreen();
        Fragment list = AppHarness.shown(main);
        assertTrue(String.valueOf(list), list instanceof ListCustomerForSeeFragment);
        assertEquals(3, ((RecyclerView) list.getView().findViewById(R.id.recycleview_customer)).getAdapter().getItemCount());

        AppHarness.row(list.getView().findViewById(R.id.recycleview_customer), 0).performClick();
        AppHarness.click(AppHarness.shown(main), R.id.rbt_noPoints);
        AppHarness.click(AppHarness.shown(main), R.id.btn_next);
        assertTrue(AppHarness.shown(main) instanceof CustomerInfoForSeeFragment);
        main = AppHarness.turnScreen();
        // Two back presses from the rebuilt details pass through the step in between and must land
        // on the list with its three customers.
        main.onBackPressed();
        AppHarness.shown(main);
        main.onBackPressed();
        list = AppHarness.shown(main);
        assertTrue(String.valueOf(list), list instanceof ListCustomerForSeeFragment);
        assertEquals(3, ((RecyclerView) list.getView().findViewById(R.id.recycleview_customer)).getAdapter().getItemCount());
    }

    /** Login, a full sync, then the home tile "Danh sách khách hàng". */
    private Fragment list() throws Exception {
        // The sync must succeed first, since the list and all expected figures come from the
        // synced data.
        main = AppHarness.login();
        assertTrue("sync", AppHarness.sync(main));
        AppHarness.click(AppHarness.shown(main), R.id.view_list_cust);
        Fragment list = AppHarness.shown(main);
        assertTrue(String.valueOf(list), list instanceof ListCustomerForSeeFragment);
        return list;
    }

    /**
     * Reads a TextView of a fragment as a plain string for comparison.
     */
    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }
}
