/*
 * Robolectric tests cover QtkAlbumDetailActivity, opened with an album id against the stub
 * backend. Title, price and intro load asynchronously, and the favourite button toggles state that
 * is stored on the server. A paid album shows a buy button that opens a web page. A free album's
 * tracks come from the audio platform client, whose base URL a test can point at a throwaway HTTP
 * server. Errors from either source appear as toasts, so most checks poll for their result.
 */
package com.galmetra.android.defaults.qtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.qtk.ui.QtkAlbumDetailActivity;
import com.sun.net.httpserver.HttpServer;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QtkAlbumDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        // A fresh stub server per test keeps the bought albums and favourites from leaking between
        // tests.
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("zhangsan");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    private static QtkAlbumDetailActivity open(long albumId) {
        // The album id travels as a long extra.
        Intent intent = new Intent().putExtra(QtkAlbumDetailActivity.ALBUM_ID_EXTRA, albumId);
        return Robolectric.buildActivity(QtkAlbumDetailActivity.class, intent).setup().get();
    }

    private static String text(QtkAlbumDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView tracks(QtkAlbumDetailActivity activity) {
        return activity.findViewById(R.id.qtk_album_detail_track_list);
    }

    /**
     * On timeout it rethrows with the latest toast's text, so a failure shows what appeared
     * instead.
     */
    private static void waitForToast(final String text) {
        try {
            AppTestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void showsAlbumPriceFavouriteAndOpensPurchasePage() {
        // Marked bought before opening, because the screen reads that state when it loads.
        server.markAlbumBought("zhangsan", 9002);
        final QtkAlbumDetailActivity activity = open(9002);
        // Title and price are polled together, since both arrive asynchronously.
        AppTestSupport.waitUntil(() -> text(activity, R.id.qtk_album_detail_title).equals("管理者的思维")
                && text(activity, R.id.qtk_album_detail_price).equals("价格：69.00 元"));
        assertEquals("付费专辑", text(activity, R.id.qtk_album_detail_intro));

        activity.findViewById(R.id.qtk_album_detail_favorite_btn).performClick();
        AppTestSupport.waitUntil(() -> text(activity, R.id.qtk_album_detail_favorite_btn).equals("已喜欢"));
        // A new screen of the album finds the favourite on the server.
        final QtkAlbumDetailActivity again = open(9002);
        // A second screen shows the button selected, which proves the favourite was stored on the
        // server rather than only in the first screen.
        AppTestSupport.waitUntil(() -> again.findViewById(R.id.qtk_album_detail_favorite_btn).isSelected());
        again.findViewById(R.id.qtk_album_detail_favorite_btn).performClick();
        AppTestSupport.waitUntil(() -> text(again, R.id.qtk_album_detail_favorite_btn).equals("喜欢"));

        // The buy button belongs to the first screen and is visible for paid album 9002; album
        // 9001 hides it.
        View buy = activity.findViewById(R.id.qtk_album_detail_buy_btn);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        final Intent[] next = new Intent[1];
        // The page starts asynchronously, so the lambda stores the intent in a one-element array
        // the test can read afterwards.
        AppTestSupport.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(AppWebViewActivity.class.getName(), next[0].getComponent().getClassName());
        String url = next[0].getStringExtra("url");
        // The goods code in the purchase URL is the album id.
        assertTrue(url, url.startsWith("http://") && url.endsWith("/h5/imall/goods.html?goodsCode=9002"));
    }

    @Test
    public void freeAlbumTracksComeFromTheAudioPlatformOldestFirst() {
        final QtkAlbumDetailActivity activity = open(9001);
        // Adapter items are strings made of the track name, two spaces and an m:ss duration; item
        // 0 is the first track and item 2 the third, oldest first.
        AppTestSupport.waitUntil(() -> tracks(activity).getAdapter().getCount() == 3);
        assertEquals("第1句 问候  2:00", tracks(activity).getAdapter().getItem(0));
        assertEquals("第3句 邮件  1:35", tracks(activity).getAdapter().getItem(2));
        assertEquals(View.GONE, activity.findViewById(R.id.qtk_album_detail_buy_btn).getVisibility());
    }

    @Test
    public void paidAlbumTracksComeFromTheBackendOnceBought() {
        QtkAlbumDetailActivity activity = open(9003);
        // An unbought paid album gets a refusal from the backend shown as a toast, and the track
        // list stays empty.
        waitForToast("album 9003 is not bought");
        assertEquals(0, tracks(activity).getAdapter().getCount());

        // Once marked bought, a fresh screen loads the tracks from the backend rather than the
        // audio platform.
        server.markAlbumBought("zhangsan", 9003);
        final QtkAlbumDetailActivity bought = open(9003);
        AppTestSupport.waitUntil(() -> tracks(bought).getAdapter().getCount() == 3);
        assertEquals("第一讲 报表  8:00", tracks(bought).getAdapter().getItem(0));
    }

    /** Points the audio platform at a server giving every request this answer, opens album 9001. */
    private static void openWithPlatformAnswer(int status, String answer, String expectedToast) throws Exception {
        // The byte array sets the Content-Length, so the header matches the UTF-8 length of
        // Chinese text.
        final byte[] body = answer.getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer platform = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same status and body, whatever the client requests.
        platform.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        platform.start();
        try {
            // CommonRequest.baseUrl is static, so setting it redirects the audio platform client
            // used by the activity.
            CommonRequest.baseUrl = "http://localhost:" + platform.getAddress().getPort() + "/";
            QtkAlbumDetailActivity activity = open(9001);
            waitForToast(expectedToast);
            // When the album request fails, the title stays empty.
            assertEquals("", text(activity, R.id.qtk_album_detail_title));
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            platform.stop(0);
        }
    }

    @Test
    public void nullBatchShowsDataSourceError() throws Exception {
        // A 200 answer whose body is the JSON literal null counts as a data source error.
        openWithPlatformAnswer(200, "null", "数据源错误");
    }

    @Test
    public void audioPlatformErrorShowsItsMessage() throws Exception {
        // For a 500 answer, the toast shows the body's cause field.
        openWithPlatformAnswer(500, "{\"errorCode\":\"SERVER_ERROR\",\"cause\":\"平台维护中\"}", "平台维护中");
    }

    @Test
    public void favouriteFailureShowsItsCauseAndKeepsTheState() {
        // An unknown session id makes every backend call fail with a message naming the id.
        MainApplication.setSessionId("nobody");
        final QtkAlbumDetailActivity activity = open(9001);
        // The price and the favourite check fail first.
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        activity.findViewById(R.id.qtk_album_detail_favorite_btn).performClick();
        // The favourite click fails too, raising the third toast.
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("unknown eln_session_id: nobody", ShadowToast.getTextOfLatestToast());
        // After the failure the button keeps its unfavourited label.
        assertEquals("喜欢", text(activity, R.id.qtk_album_detail_favorite_btn));
    }
}
