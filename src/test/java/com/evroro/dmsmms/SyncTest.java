package com.evroro.dmsmms;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void fullSyncFillsTheDatabase() throws Exception {
        MainActivity main = AppHarness.login();
        assertTrue(AppHarness.sync(main));
        assertTrue(AppHarness.count("SELECT COUNT(*) FROM Customer") > 0);
    }
}
