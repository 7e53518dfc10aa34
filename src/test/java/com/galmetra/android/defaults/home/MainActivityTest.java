/*
 * Pressing back on MainActivity exits the app. While a session exists it first sends a deregister
 * request carrying the signed-in user's ids. It then finishes every open activity, clears the user
 * and the saved login flag, and restarts MainActivity with exit=true and CLEAR_TOP, which finishes
 * as soon as it is built. A MainActivity that is already running closes on the same extra through
 * onNewIntent. ElsTestBase signs in zhangsan before each test.
 */
package com.galmetra.android.defaults.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.ElsTestBase;
import com.galmetra.android.defaults.els.ui.detail.ElsDetailsMainActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Leaving the app: back on the home, and MainActivity closing on exit=true. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ElsTestBase {

    private static final String DEREGISTER = "v1/uc/mobileApp/deregisterMobileAppRel.html";

    private static Intent exitIntent() {
        return new Intent().putExtra("exit", true);
    }

    @Test
    public void backExitsTheAppClosingEveryScreen() {
        // The login flag is stored so the test can show that exiting removes it.
        TbcSharedpreferences.save("UC_LOGIN_ACCESS_ID", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gson accepts the single-quoted JSON. Only the id and title are set, which is enough to
        // build the details screen.
        ElsCourseInfo course = new Gson().fromJson("{'id':'c101','courseTitle':'高效团队管理'}", ElsCourseInfo.class);
        // A second screen is kept open to show that exiting finishes screens other than the home
        // as well.
        ElsDetailsMainActivity other = Robolectric.buildActivity(ElsDetailsMainActivity.class,
                new Intent().putExtra("courseinfo", course)).setup().get();

        main.onBackPressed();

        // deregistered with the user, session and corp code that were signed in before the release
        AppTestSupport.waitUntil(() -> requested(DEREGISTER) != null);
        assertTrue(requested(DEREGISTER).contains("userId=zhangsan"));
        assertTrue(requested(DEREGISTER).contains("corpCode=galmetra"));
        assertTrue(requested(DEREGISTER).contains("eln_session_id=zhangsan"));
        assertTrue(other.isFinishing());
        assertTrue(main.isFinishing());
        assertNull(MainApplication.getUserInfo());
        SharedPreferences prefs = main.getSharedPreferences("tbc_sharedpreferences", 0);
        assertFalse(prefs.contains("UC_LOGIN_ACCESS_ID"));
        // The relaunch intent is checked, then built; an activity built from it finishes straight
        // away.
        Intent again = nextStarted(main);
        assertEquals(MainActivity.class.getName(), className(again));
        assertTrue(again.getBooleanExtra("exit", false));
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(Robolectric.buildActivity(MainActivity.class, again).setup().get().isFinishing());
    }

    @Test
    public void withoutASessionExitDoesNotDeregister() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no session id, the exit skips deregistration but still finishes.
        MainApplication.setSessionId(null);
        main.onBackPressed();
        // The absence of a request cannot be waited for, so the test idles for a fixed time before
        // checking.
        AppTestSupport.idle(300);
        assertTrue(main.isFinishing());
        assertNull(requested(DEREGISTER));
    }

    @Test
    public void aRunningHomeClosesWhenItReceivesExit() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Only exit=true closes the running activity; an intent with false leaves it open.
        controller.newIntent(new Intent().putExtra("exit", false));
        assertFalse(controller.get().isFinishing());
        controller.newIntent(exitIntent());
        assertTrue(controller.get().isFinishing());
    }
}
