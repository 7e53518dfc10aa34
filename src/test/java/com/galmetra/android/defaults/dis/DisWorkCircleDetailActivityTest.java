/*
 * Walks the work-circle feed through to one post's list of tippers, building each screen with
 * Robolectric from the intent the previous screen started. The feed activity loads its rows from
 * the stub server, and tapping row 1 starts the detail activity. The detail's reward line then
 * starts the reward-detail activity with the post id. Before each test the server is started and
 * the user signed in, and after each test it is stopped.
 */
package com.galmetra.android.defaults.dis;

import static com.galmetra.android.defaults.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.ui.DisRewardDetailActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A feed row opens the post's detail; its reward line lists the tippers. */
@RunWith(RobolectricTestRunner.class)
public class DisWorkCircleDetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("lisi");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * A ListView that has header or footer views wraps its adapter in a HeaderViewListAdapter.
     * Unwrapping gives the app's own adapter, so counts leave out the extra rows and the cast to
     * CircleAdapter works.
     */
    private static ListAdapter unwrap(ListAdapter adapter) {
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void rowTapOpensTheDetailAndItsRewardLineListsTheTippers() {
        DisWorkCircleActivity feed = Robolectric.buildActivity(DisWorkCircleActivity.class).setup().get();
        ListView list = feed.findViewById(R.id.dis_circle_list);
        CircleAdapter adapter = (CircleAdapter) unwrap(list.getAdapter());
        // Rows arrive from the server asynchronously. Without this wait, getView(1) could run
        // against an adapter that is still empty.
        waitUntil(() -> adapter.getCount() == 4);
        // The click is made on a freshly inflated row view, not through the ListView's item click,
        // so the row must carry its own click listener.
        adapter.getView(1, null, list).performClick();   // m2 by 张三
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        waitUntil(() -> shadowOf(feed).peekNextStartedActivity() != null);

        Intent toDetail = shadowOf(feed).getNextStartedActivity();
        DisWorkCircleDetailActivity detail = Robolectric.buildActivity(DisWorkCircleDetailActivity.class, toDetail).setup().get();
        // The detail is also filled asynchronously. Waiting for the nickname first means the other
        // fields are loaded before they are asserted.
        waitUntil(() -> text(detail, R.id.dis_circle_detail_nick).equals("张三"));
        assertEquals("推荐一门好课", text(detail, R.id.dis_circle_detail_content));
        assertEquals("[分享] 高效团队管理", text(detail, R.id.dis_circle_detail_share));
        // The summary joins the tipper count with the total coins of all tips, so the newest
        // tipper's 2 coins are only part of the 7.
        assertEquals("2人打赏，共7个光华币", text(detail, R.id.dis_circle_detail_reward));

        detail.findViewById(R.id.dis_circle_detail_reward).performClick();
        Intent toRewards = shadowOf(detail).getNextStartedActivity();
        // The post id travels as the MESSAGE_ID extra, and the reward screen uses it to ask for
        // that post's tippers.
        assertEquals("m2", toRewards.getStringExtra("MESSAGE_ID"));
        DisRewardDetailActivity rewards = Robolectric.buildActivity(DisRewardDetailActivity.class, toRewards).setup().get();
        ListView tippers = rewards.findViewById(R.id.dis_reward_detail_list);
        waitUntil(() -> unwrap(tippers.getAdapter()).getCount() == 2);
        // Position 0 holds the newest tip, so the tipper list is ordered newest first.
        View newest = unwrap(tippers.getAdapter()).getView(0, null, tippers);
        assertEquals("王五", text(newest, R.id.dis_reward_detail_name));
        assertEquals("2个光华币", text(newest, R.id.dis_reward_detail_coin_count));
    }
}
