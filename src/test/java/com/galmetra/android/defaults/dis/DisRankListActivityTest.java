/*
 * Checks the rank-list screen and its award page, both of which load H5 pages from the backend
 * host into an X5WebView. One path starts from the home screen's rank button, so it uses the
 * intent MainActivity builds; the other passes the rank type, id and name directly. URLs are
 * checked by prefix, session part and suffix rather than by equality.
 */
package com.galmetra.android.defaults.dis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.dis.ui.AwardRankActivity;
import com.galmetra.android.defaults.dis.ui.DisRankListActivity;
import com.galmetra.android.defaults.home.ui.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The rank list: title from the rank type (or the given name), its H5 page, the award page. */
@RunWith(RobolectricTestRunner.class)
public class DisRankListActivityTest {
    /**
     * Its port is the one the page URLs must carry.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("zhangsan");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    private static String url(android.app.Activity activity, int webViewId) {
        // getUrl reports the page the web view was told to load.
        return ((X5WebView) activity.findViewById(webViewId)).getUrl();
    }

    @Test
    public void homeOpensTheRankListWithTitleAndPageAndTheAwardButtonOpensItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_rank_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DisRankListActivity rank = Robolectric.buildActivity(DisRankListActivity.class, intent).setup().get();
        // With no name given, the title comes from the rank type.
        assertEquals("周活跃榜", ((TextView) rank.findViewById(R.id.title_text)).getText().toString());
        String page = url(rank, R.id.dis_rank_list_webView);
        assertTrue(page, page.startsWith("http://localhost:" + server.getPort() + "/h5/rank/rankList.html?"));
        // corp_code comes from AppEnvConstants.corpCode, and eln_session_id is the session set in
        // signIn.
        assertTrue(page, page.contains("corp_code=galmetra&eln_session_id=zhangsan"));
        // Home passes no rank id, so the id appears as the text null.
        assertTrue(page, page.endsWith("&rankType=RANK_ACTIVE&rankId=null"));

        rank.findViewById(R.id.weak_rank_button).performClick();
        Intent toAward = shadowOf(rank).getNextStartedActivity();
        // The award page receives the rank type under the extra key type.
        assertEquals("RANK_ACTIVE", toAward.getStringExtra("type"));
        AwardRankActivity award = Robolectric.buildActivity(AwardRankActivity.class, toAward).setup().get();
        String awardPage = url(award, R.id.dis_award_rank_webView);
        assertTrue(awardPage, awardPage.startsWith("http://localhost:" + server.getPort() + "/h5/rank/awardRank.html?"));
        assertTrue(awardPage, awardPage.endsWith("&rankType=RANK_ACTIVE"));
    }

    @Test
    public void aGivenRankNameIsTheTitleAndItsIdGoesToThePage() {
        // HomeFragment's RANKID and RANKNAME keys carry the id and the display name.
        Intent intent = new Intent().putExtra("rankType", "RANK_STUDY")
                .putExtra(HomeFragment.RANKID, "r7").putExtra(HomeFragment.RANKNAME, "季度学霸榜");
        DisRankListActivity rank = Robolectric.buildActivity(DisRankListActivity.class, intent).setup().get();
        // A given name takes the place of the type-based title.
        assertEquals("季度学霸榜", ((TextView) rank.findViewById(R.id.title_text)).getText().toString());
        assertTrue(url(rank, R.id.dis_rank_list_webView).endsWith("&rankType=RANK_STUDY&rankId=r7"));
    }
}
