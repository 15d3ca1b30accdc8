/*
 * Drives the login screen under Robolectric against the server and device that AppHarness sets up.
 * Each test checks what one login path leaves behind: the local tables, the stored active user, a
 * warning dialog, and the next activity started. Tests that change the server's password or
 * minimum version restore them afterwards, through a finally block or the @After method, so later
 * tests can log in normally. Tests that build LoginPageActivity themselves call server() and
 * device() first, then store a user so the activity logs in on its own.
 */
package com.evroro.dmsmms;

import static com.evroro.dmsmms.AppHarness.PASSWORD;
import static com.evroro.dmsmms.AppHarness.USER;
import static com.evroro.dmsmms.AppHarness.dialog;
import static com.evroro.dmsmms.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evroro.dmsmms.entities.User;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs after every test, so a test that raised the minimum version leaves the server at 1.0
     * for the next one.
     */
    @After
    public void minimumVersionBack() throws Exception {
        AppHarness.server().settings.setProperty("min.version", "1.0");
    }

    /**
     * Callers wait until dialog(...) is non-null before calling this, since it reads a view inside
     * the fragment's shown dialog.
     */
    private static String warnText(DialogFragment warn, int id) {
        return ((TextView) warn.getDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void startCreatesTablesAndShowsLoginTab() throws Exception {
        LoginPageActivity login = AppHarness.startLogin();
        assertTrue(login.findViewById(R.id.login_btn_login).isShown());
        // StepConfig exists with zero rows, and sqlite_master has one CustomerImage entry, so
        // starting the app created the tables without any synced data.
        assertEquals(0, AppHarness.count("SELECT COUNT(*) FROM StepConfig"));
        assertEquals(1, AppHarness.count("SELECT COUNT(*) FROM sqlite_master WHERE name = 'CustomerImage'"));
    }

    @Test
    public void loginStoresUserAndStartsMain() throws Exception {
        LoginPageActivity login = AppHarness.startLogin();
        AppHarness.typeLogin(login, USER, PASSWORD);
        // A one-element array lets the lambda keep the started intent, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so it is kept in next rather than
        // read a second time.
        assertTrue(waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        User user = SettingsMy.getActiveUser(login);
        assertEquals(USER, user.getUserCode());
        // A token is only present if the server answered the login.
        assertNotNull(user.getAccessToken());
    }

    @Test
    public void passwordWithFormCharactersLogsIn() throws Exception {
        // The server's first user gets a password containing &, + and %, which carry meaning in
        // form encoding, so the login only succeeds if the app sends them escaped.
        JsonObject user = AppHarness.server().rows("User").get(0);
        user.addProperty("Password", "a&b+c%d");
        try {
            LoginPageActivity login = AppHarness.startLogin();
            AppHarness.typeLogin(login, USER, "a&b+c%d");
            assertTrue(waitFor(() -> shadowOf(login).getNextStartedActivity() != null));
        } finally {
            // Restored in finally so a failed assertion does not leave other tests unable to log
            // in with PASSWORD.
            user.addProperty("Password", PASSWORD);
        }
    }

    @Test
    public void wrongPasswordWarnsAndStoresNobody() throws Exception {
        LoginPageActivity login = AppHarness.startLogin();
        AppHarness.typeLogin(login, USER, "wrong");
        assertTrue(waitFor(() -> dialog(login, "WarnDialog") != null));
        DialogFragment warn = dialog(login, "WarnDialog");
        // The title is compared with a fixed string, while the message comes from a string
        // resource.
        assertEquals("Đăng nhập thất bại", warnText(warn, R.id.warn_title));
        assertEquals(login.getString(R.string.Incorrect_login), warnText(warn, R.id.warn_message));
        assertNull(SettingsMy.getActiveUser(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        LoginPageActivity login = AppHarness.startLogin();
        // A login that reaches the server adds a token, so an unchanged token count shows that
        // neither attempt was sent.
        int tokens = AppHarness.server().tokens.size();
        AppHarness.typeLogin(login, USER, "");
        // The two calls each leave one field empty: the first the password, the second the user
        // code.
        AppHarness.typeLogin(login, "", PASSWORD);
        AppHarness.later(2000);
        assertEquals(tokens, AppHarness.server().tokens.size());
        assertNull(dialog(login, "WarnDialog"));
        assertNull(SettingsMy.getActiveUser(login));
    }

    @Test
    public void oldVersionShowsUpdateWarning() throws Exception {
        // With 9.0 as the minimum, the login is answered with the update warning instead of a
        // user.
        AppHarness.server().settings.setProperty("min.version", "9.0");
        LoginPageActivity login = AppHarness.startLogin();
        AppHarness.typeLogin(login, USER, PASSWORD);
        assertTrue(waitFor(() -> dialog(login, "WarnDialog") != null));
        assertEquals(login.getString(R.string.Update_version), warnText(dialog(login, "WarnDialog"), R.id.warn_message));
        assertNull(SettingsMy.getActiveUser(login));

        // Its button exports the database and uploads it under the code that was typed.
        Robolectric.setupContentProvider(PictureStore.class, MediaStore.AUTHORITY);
        // uploads is the server's live list, and its size is read before the tap so the new row is
        // the one at index before.
        List<JsonObject> uploads = AppHarness.server().rows("DatabaseUpload");
        int before = uploads.size();
        dialog(login, "WarnDialog").getDialog().findViewById(R.id.warn_btn_ok).performClick();
        assertTrue(waitFor(() -> uploads.size() > before));
        assertEquals(USER, uploads.get(before).get("UserCode").getAsString());
    }

    @Test
    public void storedUserLogsInByItself() throws Exception {
        // No startLogin here, so the server and device are set up directly before the user is
        // stored.
        AppHarness.server();
        AppHarness.device();
        User stored = new User();
        stored.setUserCode(USER);
        stored.setName("Nguyễn Văn An");
        // Storing a user and password before the activity is built makes LoginPageActivity log in
        // without anything typed.
        SettingsMy.setActiveUser(stored, PASSWORD, RuntimeEnvironment.getApplication());
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        AppHarness.later(1100);
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void manualTimeIsWarnedAndNoLogin() throws Exception {
        AppHarness.server();
        AppHarness.device();
        // AUTO_TIME 0 means the clock was set by hand, which blocks the automatic login.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 0);
        User stored = new User();
        stored.setUserCode(USER);
        SettingsMy.setActiveUser(stored, PASSWORD, RuntimeEnvironment.getApplication());
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        AppHarness.later(1100);
        DialogFragment warn = dialog(login, "WarnDialog");
        assertEquals(login.getString(R.string.CheckTimeAuto), warnText(warn, R.id.warn_message));
        // The extra wait gives a login the chance to start, so the null check shows that none did.
        AppHarness.later(2000);
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
