package com.evroro.dmsmms;

import static com.evroro.dmsmms.AppHarness.count;
import static com.evroro.dmsmms.AppHarness.current;
import static com.evroro.dmsmms.AppHarness.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.ux.fragment.ConfirmRegisterProgramFragment;
import com.evroro.dmsmms.ux.fragment.HomeDisplayFragment;
import com.evroro.dmsmms.ux.fragment.ListProgramDisplayFragment;
import com.evroro.dmsmms.ux.fragment.ListRegisterProgramFragment;
import com.evroro.dmsmms.ux.fragment.ProgramInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Display programmes (issue 7): each job from login and a sync, through the module's home tiles. */
@RunWith(RobolectricTestRunner.class)
public class DisplayProgramTest {

    @Test
    public void registerCustomersForAProgramme() throws Exception {
        MainActivity main = openDisplayHome();
        tap(main, R.id.view_register);
        Fragment list = screen(main, ListProgramDisplayFragment.class);
        tapRow(list.getView().findViewById(R.id.recycleview_customer), "CTTB01");
        Fragment info = screen(main, ProgramInfoFragment.class);
        assertEquals("1 / 10", text(info, R.id.tv_number));
        tap(main, R.id.rbt_new);
        tap(main, R.id.btn_save);
        Fragment register = screen(main, ListRegisterProgramFragment.class);
        RecyclerView customers = register.getView().findViewById(R.id.recycleview_customer);
        View row = row(customers, "KH002");
        row.findViewById(R.id.cb_register).performClick();
        row.findViewById(R.id.tv_level).performClick();
        later(100);
        tapRow(AppHarness.dialog(main, "ChooseLevelFragment").getView().findViewById(R.id.recycleview_addr), "Mức 1");
        tap(main, R.id.btn_confirm);
        Fragment confirm = screen(main, ConfirmRegisterProgramFragment.class);
        assertEquals("1", text(confirm, R.id.tv_number));
        tap(main, R.id.btn_register);
        AppHarness.dialog(main, "YesNoDialog").getView().findViewById(R.id.btn_yes).performClick();
        assertTrue("uploaded", AppHarness.waitFor(60, () -> stored("OM_DisplayCust", "CustCode", "KH002")));
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayCustSync WHERE CustCode = 'KH002' AND DisplayCode = 'CTTB01' AND DisplayBreakCode = 'CTTB01-M1'"));
        assertEquals(1, count("SELECT COUNT(*) FROM OM_DisplayCust WHERE CustCode = 'KH002' AND DisplayCode = 'CTTB01'"));
    }

    // ----- steps -----

    /** Login, the full sync, then the home screen's display tile. */
    private static MainActivity openDisplayHome() throws Exception {
        MainActivity main = AppHarness.login();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        main.bottomBar.getTabWithId(R.id.action_sync).performClick();
        AppHarness.waitFor(60, () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null || count("SELECT COUNT(*) FROM CheckSync") > 0);
        System.out.println("SYNC TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        if (AppHarness.dialog(main, "ProgressSyncDialog") != null) AppHarness.dialog(main, "ProgressSyncDialog").dismiss();
        later(100);
        later(100);
        tap(main, R.id.view_display);
        screen(main, HomeDisplayFragment.class);
        return main;
    }

    private static boolean stored(String table, String column, String value) {
        try {
            return AppHarness.server().rows(table).stream().anyMatch(r -> r.has(column) && value.equals(r.get(column).getAsString()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(MainActivity main, int id) {
        View v = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(id);
        v.performClick();
        later(700);
    }

    private static <T extends Fragment> T screen(MainActivity main, Class<T> type) {
        later(100);
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue("expected " + type.getSimpleName() + " but got " + f, type.isInstance(f));
        return type.cast(f);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** The row of a list whose text contains the given words. */
    private static View row(RecyclerView rv, String words) {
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
        row(rv, words).performClick();
        later(700);
    }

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
