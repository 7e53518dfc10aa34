/*
 * Drives the share composer end to end. open builds the screen from a ColleagueShare extra, and
 * each test types content and taps publish or back, then checks the toast, the finish state and
 * the static AppWebViewActivity.shareConfirm flag. Each test signs in after the backend starts in
 * setUp, and tearDown stops the backend once the screens are done. One test swaps in a bare JDK
 * HttpServer that answers every request with false to exercise the failure path, then records the
 * queries to check that the retry matches.
 */
package com.galmetra.android.defaults.dis;

import static com.galmetra.android.defaults.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** Sharing to the colleague circle from the share board, the 300-character rule and leaving by back. */
@RunWith(RobolectricTestRunner.class)
public class DisColleagueSendShareActivityTest {
    /**
     * Started in setUp and stopped in tearDown; its port feeds the global host.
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

    /**
     * Packs a ColleagueShare with the given resource type and title under the extra shareKmDetail,
     * then setup() runs the screen through create, start and resume; the share URL is fixed, which
     * the retry test finds in the query.
     */
    private DisColleagueSendShareActivity open(String type, String title) {
        ColleagueShare share = new ColleagueShare();
        share.setShareTitle(title);
        share.setShareUrl("http://localhost/h5/km/1.html");
        share.setResourceType(type);
        Intent intent = new Intent().putExtra("shareKmDetail", share);
        return Robolectric.buildActivity(DisColleagueSendShareActivity.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Goes through the decor view so that ids anywhere in the window are found.
     */
    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void publishedShareAppearsInTheFeed() {
        DisColleagueSendShareActivity share = open("els", "高效团队管理");
        // A non-empty title is shown as given; the empty-title case below shows a fallback label
        // instead.
        assertEquals("高效团队管理", text(share, R.id.km_share_title));
        ((EditText) share.findViewById(R.id.dis_share_et_content)).setText("好课 推荐");
        share.findViewById(R.id.dis_share_colleague_publish_btn).performClick();
        // Publishing is asynchronous, and the screen finishes only after the server accepts the
        // post.
        waitUntil(share::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // A static flag on AppWebViewActivity records that the share went through.
        assertTrue(AppWebViewActivity.shareConfirm);

        // A new feed screen loads from the backend, so the post just made must come back from it.
        DisWorkCircleActivity feed = Robolectric.buildActivity(DisWorkCircleActivity.class).setup().get();
        ListView list = feed.findViewById(R.id.dis_circle_list);
        // The list has header views, so its adapter is a HeaderViewListAdapter wrapping the
        // CircleAdapter.
        CircleAdapter adapter = (CircleAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Five rows: the backend's four seeded posts plus the one just published.
        waitUntil(() -> adapter.getCount() == 5);
        // Position 0 holds the newest post, which is the one just shared.
        View row = adapter.getView(0, null, list);
        assertEquals("好课 推荐", text(row, R.id.dis_circle_item_content));
        // The share line puts a bracketed share tag before the title.
        assertEquals("[分享] 高效团队管理", text(row, R.id.dis_circle_item_share));
    }

    /** A backend that answers false: the spinner goes and the failure shows; a second try sends the same post. */
    @Test
    public void aRefusedPublishCanBeTriedAgain() throws Exception {
        // CopyOnWriteArrayList, because the handler runs on the HttpServer's thread while the test
        // reads from the main thread.
        List<String> queries = new CopyOnWriteArrayList<>();
        // Port 0 picks a free port, and a backlog of 0 takes the system default.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        refusing.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            // Every request gets status 200 with the literal body false, so the call succeeds over
            // HTTP but the screen treats the publish as refused.
            byte[] body = "false".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        // Only host is pointed at this server; CommonRequest.baseUrl still targets the backend
        // from setUp.
        AppEnvConstants.host = "localhost:" + refusing.getAddress().getPort();
        try {
            DisColleagueSendShareActivity share = open("els", "高效团队管理");
            View publish = share.findViewById(R.id.dis_share_colleague_publish_btn);
            publish.performClick();
            // Read right after the click, the latest dialog is the progress spinner shown while
            // publishing.
            Dialog progress = ShadowDialog.getLatestDialog();
            waitUntil(() -> "发布失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(progress.isShowing());
            // Sleeps past the screen's minimum click interval so the second tap is not dropped as
            // a double click.
            Thread.sleep(DisColleagueSendShareActivity.MIN_CLICK_DELAY_TIME);
            publish.performClick();
            waitUntil(() -> queries.size() == 2);
            // The query carries the post as JSON with a URL-encoded shareUrl, showing that the
            // composer's fields reached the request.
            assertTrue(queries.get(0).contains("\"shareUrl\":\"http%3A%2F%2Flocalhost%2Fh5%2Fkm%2F1.html\""));
            // Identical queries show that the retry resends the same post unchanged.
            assertEquals(queries.get(0), queries.get(1));
        } finally {
            // stop(0) shuts the server down at once; it sits in finally so a failed assertion
            // still frees the port.
            refusing.stop(0);
        }
    }

    @Test
    public void counterAndOver300ShowsTheDialogInsteadOfPublishing() {
        // With an empty title and type KM, the screen falls back to a default label for a shared
        // piece of knowledge.
        DisColleagueSendShareActivity share = open("KM", "");
        assertEquals("分享了一篇知识", text(share, R.id.km_share_title));
        EditText edit = share.findViewById(R.id.dis_share_et_content);
        TextView counter = share.findViewById(R.id.dis_share_tv_word_count);
        // new char[n] is n NUL chars, and replace turns them into n copies of one CJK char, so the
        // length is exact.
        edit.setText(new String(new char[300]).replace('\0', '字'));
        // The counter shows the characters left: 300 - 300 = 0.
        assertEquals("0", counter.getText().toString());
        edit.setText(new String(new char[301]).replace('\0', '字'));
        // 301 characters give 300 - 301 = -1, and the counter stays visible.
        assertEquals("-1", counter.getText().toString());
        assertEquals(View.VISIBLE, counter.getVisibility());

        // Over the limit, publish opens a warning dialog instead of sending.
        share.findViewById(R.id.dis_share_colleague_publish_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("字数应该在300字以内", shadowOf(dialog).getMessage().toString());
        // Waits 300 ms to show that no finish was queued behind the dialog.
        AppTestSupport.idle(300);
        assertFalse(share.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        DisColleagueSendShareActivity share = open("QA", "问题");
        // Sends a full press, down then up, the way a device delivers back.
        share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(share.isFinishing());
        // Back opens a confirm dialog instead of finishing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出此次编辑？", text(dialog.getWindow().getDecorView(), R.id.mc_tbc_dialog_content));
        ((LinearLayout) dialog.findViewById(R.id.mc_tbc_dialog_btns)).getChildAt(1).performClick();
        // Tapping child 1 of the button row, the leave button, finishes the screen at once.
        assertTrue(share.isFinishing());
        assertFalse(AppWebViewActivity.shareConfirm);
    }
}
