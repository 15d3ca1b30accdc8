package com.evroro.dmsmms;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start: stub server, the login screen, a seeded salesman logs in, the home screen, then a sync. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LoginPageActivity login = AppHarness.startLogin();
        AppHarness.screenshot(login, "login");
        MainActivity main = AppHarness.login(login);
        AppHarness.screenshot(main, "home");
        assertTrue("sync", AppHarness.sync(main));
        AppHarness.later(300);
        AppHarness.screenshot(main, "home-synced");
        assertTrue(main.txtTitle.isShown() || main.bottomBar.isShown());
    }
}
