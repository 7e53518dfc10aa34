/*
 * Tests ElsMainActivity, whose X5WebView wraps a system WebView that the test reaches in order to
 * drive its Robolectric shadow. A course page is opened either from a real category-tap intent or
 * from a hand-built one with a "url" extra. Robolectric loads no pages, so page-finished and
 * received-title callbacks are called by hand. The JavaScript bridge registered as
 * "mobile_android" is called by reflection, and the main looper is idled after each call. The
 * course field holds the activity opened last; every open replaces it, and all helpers work on
 * that activity.
 */
package com.galmetra.android.defaults.els;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.dm.ui.CourseDownloadDetailActivity;
import com.galmetra.android.defaults.els.service.ElsSyncService;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesResultMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** The course page: its URL, share button, title and the JavaScript interface "mobile_android". */
@RunWith(RobolectricTestRunner.class)
public class ElsMainActivityTest extends ElsTestBase {

    /**
     * Set by open and read by systemView, so helpers always reach the most recently opened page.
     */
    private ElsMainActivity course;

    /** The course page as a tap in the category screen opens it. */
    private ShadowWebView openCourse(String categoryId, String courseId) {
        return open(openCategoryTap(categoryId, courseId));
    }

    /**
     * Returns the intent that a tap on a course in the category's newest tab starts, without
     * building the course activity.
     */
    private Intent openCategoryTap(String categoryId, String courseId) {
        ElsCategoriesResultMainActivity category = openCategory(categoryId);
        tapRecent(category, 1, courseId);
        return nextStarted(category);
    }

    private ShadowWebView open(Intent intent) {
        course = Robolectric.buildActivity(ElsMainActivity.class, intent).setup().get();
        return shadowOf(systemView());
    }

    /** What the web view tells its client when a page has loaded. */
    private void pageFinished(ShadowWebView web, String url) {
        web.getWebViewClient().onPageFinished(systemView(), url);
    }

    private WebView systemView() {
        // getView returns the system WebView inside the X5 wrapper, and that view is the one with
        // the shadow and registered clients.
        return (WebView) ((X5WebView) course.findViewById(R.id.mc_web_view)).getView();
    }

    /**
     * One String.class is given per argument, so getMethod finds the bridge method that takes
     * exactly that many strings. The main looper is idled afterwards so any work the call posts to
     * the UI thread has run before the caller asserts.
     */
    private void callJs(ShadowWebView web, String name, String... args) throws Exception {
        Object js = web.getJavascriptInterface("mobile_android");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = js.getClass().getMethod(name, types);
        method.setAccessible(true);
        method.invoke(js, (Object[]) args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void coursePageSharesPlaysScoAndDownloads() throws Exception {
        Intent intent = openCategoryTap("cat_tech", "c104");
        ShadowWebView web = open(intent);
        assertEquals(intent.getStringExtra("url"), web.getLastLoadedUrl());
        // Opening a course page also starts the sync service.
        assertEquals(ElsSyncService.class.getName(), shadowOf(course).getNextStartedService().getComponent().getClassName());
        assertEquals("安卓开发实战", text(course, R.id.els_main_title_tv));
        // Whether the share button is visible is decided when the page finishes loading, so the
        // load is reported before the button is checked.
        pageFinished(web, web.getLastLoadedUrl());
        View share = course.findViewById(R.id.els_share_btn);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The share button asks the page to run COURSE.share(). The page would answer by calling
        // shareToOther, which the next step does by hand.
        assertEquals("javascript:COURSE.share()", web.getLastLoadedUrl());

        // The arguments are the title, the teacher line, the link, an empty value, the course id
        // and "els".
        callJs(web, "shareToOther", "安卓开发实战", "郑老师主讲", "http://localhost/h5/c104.html", "", "c104", "els");
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Entry 2 of the share board is the colleague-circle target. Clicking it starts the
        // colleague-share screen with the course as a ColleagueShare.
        assertEquals("同事圈", board.getListView().getAdapter().getItem(2));
        board.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        Intent toShare = nextStarted(course);
        assertEquals(DisColleagueSendShareActivity.class.getName(), className(toShare));
        assertEquals("安卓开发实战", ((ColleagueShare) toShare.getSerializableExtra("shareKmDetail")).getShareTitle());

        callJs(web, "playSco", "c104", "sco1");
        // playSco starts the player for a result, which is why it is read from the for-result
        // queue.
        ShadowActivity.IntentForResult play = shadowOf(course).getNextStartedActivityForResult();
        assertEquals(ElsScoPlayerActivity.class.getName(), className(play.intent));
        assertEquals("c104", play.intent.getStringExtra("course_id"));
        assertEquals("sco1", play.intent.getStringExtra("sco_id"));
        ElsScoPlayerActivity player = Robolectric.buildActivity(ElsScoPlayerActivity.class, play.intent).setup().get();
        String scoUrl = ((X5WebView) player.findViewById(R.id.mc_web_view)).getUrl();
        // The player's URL carries the course and sco ids as query parameters.
        assertTrue(scoUrl, scoUrl.contains("scoPlay.html?") && scoUrl.contains("&courseId=c104&scoId=sco1&"));
        // The player returns cancelled, yet the course page still reloads once. The result handler
        // reloads whatever the result code.
        shadowOf(course).receiveResult(play.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, web.getReloadInvocations());

        callJs(web, "courseDownload", "c104");
        Intent toDownload = nextStarted(course);
        assertEquals("c104", toDownload.getStringExtra("courseId"));
        final CourseDownloadDetailActivity download = Robolectric.buildActivity(CourseDownloadDetailActivity.class, toDownload).setup().get();
        // The download screen fills its title asynchronously, so the test waits for it before
        // checking the teacher.
        AppTestSupport.waitUntil(() -> "安卓开发实战".equals(text(download, R.id.dm_download_course_title)));
        assertEquals("讲师：郑老师", text(download, R.id.dm_download_course_teacher));
    }

    /** A course shared to a platform goes out without the session, whatever the link's shape. */
    @Test
    public void sharingToAPlatformSendsTheLinkWithoutTheSession() throws Exception {
        // A non-course page is opened, so the shared link comes only from the bridge call.
        ShadowWebView web = open(new Intent().putExtra("url", "http://localhost/h5/els/other.html"));
        // Each pair is a link as passed in and the link as it is sent. The session parameter is
        // removed together with its "&". A "?" is appended when there is no query, and inserted
        // before a "#" fragment when the query is missing. A query with an empty fragment is left
        // as it was.
        String[][] links = {
                {"http://localhost/h5/c104.html?id=c104&eln_session_id=zhangsan#/info", "http://localhost/h5/c104.html?id=c104#/info"},
                {"http://localhost/h5/c104.html", "http://localhost/h5/c104.html?"},
                {"http://localhost/h5/c104.html#/info?id=c104", "http://localhost/h5/c104.html?#/info?id=c104"},
                {"http://localhost/h5/c104.html?id=c104#", "http://localhost/h5/c104.html?id=c104#"}};
        for (String[] link : links) {
            callJs(web, "shareToOther", "安卓开发实战", "郑老师主讲", link[0], "", "c104", "els");
            // Entry 0 of the board is a platform share, which starts a chooser. The send intent
            // sits inside the chooser as its EXTRA_INTENT.
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            Intent send = nextStarted(course).getParcelableExtra(Intent.EXTRA_INTENT);
            // The text sent is the teacher line, a newline, then the cleaned link.
            assertEquals("郑老师主讲\n" + link[1], send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void shareButtonIsHiddenWhenOpenedWithAFromAndOnOtherPages() {
        Intent intent = openCategoryTap("cat_tech", "c104");
        // new Intent(intent) copies the tap intent, so only the added FROM extra differs. FROM
        // alone hides the button and is stored in the static ElsMainActivity.FROM.
        ShadowWebView web = open(new Intent(intent).putExtra("FROM", "circle"));
        pageFinished(web, web.getLastLoadedUrl());
        assertEquals(View.GONE, course.findViewById(R.id.els_share_btn).getVisibility());
        assertEquals("circle", ElsMainActivity.FROM);
        // Here the url is replaced by a page that is not a course, and that also keeps the share
        // button hidden.
        web = open(new Intent(intent).putExtra("url", "http://localhost/h5/els/other.html"));
        pageFinished(web, web.getLastLoadedUrl());
        assertEquals(View.GONE, course.findViewById(R.id.els_share_btn).getVisibility());
    }

    @Test
    public void withoutAFixedTitleTheTitleComesFromTheUrlWhereShareUtilKnowsIt() {
        // Without a title extra, the header follows onReceivedTitle. For this knowledge-view URL
        // the received title is replaced by a fixed label, while the other page below shows its
        // own title.
        ShadowWebView web = open(new Intent().putExtra("url", "http://localhost/h5/km/kmView.do?knowledgeId=k1"));
        web.getWebChromeClient().onReceivedTitle(systemView(), "k1");
        assertEquals("知识库", text(course, R.id.els_main_title_tv));
        web = open(new Intent().putExtra("url", "http://localhost/h5/els/other.html"));
        web.getWebChromeClient().onReceivedTitle(systemView(), "其他页面");
        assertEquals("其他页面", text(course, R.id.els_main_title_tv));
    }
}
