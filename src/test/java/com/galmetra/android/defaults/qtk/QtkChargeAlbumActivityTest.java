/*
 * Robolectric tests of the bought-albums screen, QtkChargeAlbumActivity, each run against a
 * StubServer that is started before and stopped after the test. A bought album shows as one row,
 * and tapping it opens the detail screen with that album's id. A user with no bought album sees
 * the empty view. A failed load shows the server's cause as a toast and keeps the empty view
 * hidden. Each test signs a user in through AppTestSupport before building the activity, then
 * waits with waitUntil, because the rows or the toast appear only after setup() has returned.
 */
package com.galmetra.android.defaults.qtk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.qtk.ui.QtkAlbumDetailActivity;
import com.galmetra.android.defaults.qtk.ui.QtkChargeAlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QtkChargeAlbumActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void boughtAlbumIsListedAndOpensItsDetail() {
        AppTestSupport.signIn("zhangsan");
        // Only zhangsan gets album 9002. noBoughtAlbumSaysSo marks nothing for lisi, so its empty
        // list relies on the server starting with no purchase for that user.
        server.markAlbumBought("zhangsan", 9002);
        // From the home's bought albums button.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_albums_btn).performClick();
        // Robolectric only records the started intent and does not launch it, so the list screen
        // is built from that same intent just below.
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(QtkChargeAlbumActivity.class.getName(), toList.getComponent().getClassName());
        final QtkChargeAlbumActivity activity = Robolectric.buildActivity(QtkChargeAlbumActivity.class, toList).setup().get();
        final ListView list = activity.findViewById(R.id.qtk_charge_album_list);
        // Exactly one row is expected: the single album marked bought above.
        AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
        // With a row present, the empty view must stay GONE and not merely be covered.
        assertEquals(View.GONE, activity.findViewById(R.id.qtk_charge_album_empty).getVisibility());

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QtkAlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        // The album id travels as a long extra. The default of 0 means a missing extra fails this
        // check instead of passing by chance.
        assertEquals(9002L, next.getLongExtra(QtkAlbumDetailActivity.ALBUM_ID_EXTRA, 0));
    }

    @Test
    public void noBoughtAlbumSaysSo() {
        AppTestSupport.signIn("lisi");
        // Built with no intent, unlike the first test, so the screen must load on its own without
        // the home button's intent.
        QtkChargeAlbumActivity activity = Robolectric.buildActivity(QtkChargeAlbumActivity.class).setup().get();
        final View empty = activity.findViewById(R.id.qtk_charge_album_empty);
        // The empty view turns VISIBLE only once the answer has arrived. Waiting for it first is
        // what makes the zero-row check below meaningful.
        AppTestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) activity.findViewById(R.id.qtk_charge_album_list)).getAdapter().getCount());
    }

    @Test
    public void errorShowsItsMessage() {
        // An unknown session: the backend answers 401 with a cause, which is shown.
        AppTestSupport.signIn("zhangsan");
        // Signing in first and then replacing only the session id leaves a signed-in user whose
        // session the server does not recognise.
        MainApplication.setSessionId("nobody");
        QtkChargeAlbumActivity activity = Robolectric.buildActivity(QtkChargeAlbumActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text is exactly the server's cause, with no status code or prefix added.
        assertEquals("unknown eln_session_id: nobody", ShadowToast.getTextOfLatestToast());
        // An error is not the empty case, so the empty view stays hidden even though the list has
        // no rows.
        assertEquals(View.GONE, activity.findViewById(R.id.qtk_charge_album_empty).getVisibility());
    }
}
