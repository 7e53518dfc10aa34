/*
 * Drives the home screen inside MainActivity. It covers the newest, ranking and live tabs that
 * share one TbcListView, what row taps start, the entry buttons, sign-out, and a course removed
 * from the server after the list loaded. Every tab's rows load asynchronously from the stub
 * server, so each check waits through the ElsTestBase helpers before reading rows. open() builds a
 * fresh MainActivity, keeps it in main for the intent checks, and returns its home list.
 */
package com.galmetra.android.defaults.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.ui.DisRankListActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.els.ElsTestBase;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesResultMainActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsDetailsMainActivity;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.defaults.qtk.ui.QtkChargeAlbumActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.mc.comp.listview.TbcListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import stubserver.StubServer;

/** The home screen in MainActivity: its lists and row taps, its entry buttons and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends ElsTestBase {

    private MainActivity main;

    private TbcListView open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main.findViewById(R.id.home_list);
    }

    @Test
    public void newestAndRankingListsAndACourseTapOpensItsDetails() {
        TbcListView list = open();
        // The expected order is the stub server's newest-first course list.
        assertEquals(Arrays.asList("c106", "c104", "c101", "c108", "c102", "c103", "c105", "c107"), courseIds(list, 8));
        ListAdapter rows = rows(list, 8);
        ElsCourseInfo first = (ElsCourseInfo) rows.getItem(0);
        // the 160x90 cover was downloaded and fitted to 135 wide, at least 75 high
        assertEquals(Integer.valueOf(135), first.getCoverWidth());
        assertEquals(Integer.valueOf(75), first.getCoverHeight());
        View row = rows.getView(0, null, list);
        assertEquals("高管战略课", text(row, R.id.native_course_name));
        assertEquals("讲师：蒋老师", text(row, R.id.native_course_author));
        assertEquals("12人已选", text(row, R.id.els_study_number));
        assertEquals("5.0分", text(row, R.id.els_course_grade));
        // Row 7's view is reused for row 7 and then for row 0. This shows that a recycled row gets
        // its grade text rewritten both for an unrated course and for a rated one.
        assertEquals("暂无评分", text(rows.getView(7, row, list), R.id.els_course_grade));
        assertEquals("5.0分", text(rows.getView(0, row, list), R.id.els_course_grade));

        list.performItemClick(null, 0, 0);
        Intent toDetails = nextStarted(main);
        assertEquals(ElsDetailsMainActivity.class.getName(), className(toDetails));
        ElsDetailsMainActivity details = Robolectric.buildActivity(ElsDetailsMainActivity.class, toDetails).setup().get();
        assertEquals("高管战略课", text(details, R.id.els_details_title));
        assertEquals("讲师：蒋老师", text(details, R.id.els_details_teacher));
        assertEquals("12人已选", text(details, R.id.els_details_select_count));

        // The ranking tab becomes selected and the newest tab is deselected.
        main.findViewById(R.id.home_tab_ranking).performClick();
        assertTrue(main.findViewById(R.id.home_tab_ranking).isSelected());
        assertFalse(main.findViewById(R.id.home_tab_newest).isSelected());
        // The ranking rows replace the newest rows asynchronously. Waiting for exactly 4 rows
        // means the old 8 newest rows are not mistaken for the new ones.
        AppTestSupport.waitUntil(() -> rows(list, 1).getItem(0) instanceof ElsCourseInfo
                && rows(list, 1).getCount() == 4);
        assertEquals(Arrays.asList("c103", "c108", "c101", "c107"), courseIds(list, 4));
    }

    @Test
    public void liveListShowsEachRowsOwnStatusAndOpensTheDetail() {
        TbcListView list = open();
        // The newest list is allowed to finish loading before the tab switch.
        courseIds(list, 8);
        main.findViewById(R.id.home_tab_live).performClick();
        // Same wait as for ranking: both the live item type and the exact count must match before
        // reading.
        AppTestSupport.waitUntil(() -> rows(list, 1).getItem(0) instanceof VHallActivityInfo
                && rows(list, 1).getCount() == 7);
        ListAdapter rows = rows(list, 7);
        // Rows are found by id, not by a fixed index, so the test follows the server's order. A
        // missing id would leave -1.
        int living = -1;
        int finished = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            String id = ((VHallActivityInfo) rows.getItem(i)).getId();
            living = "a2".equals(id) ? i : living;
            finished = "a6".equals(id) ? i : finished;
        }
        View row = rows.getView(living, null, list);
        assertEquals("直播中", text(row, R.id.live_main_recycler_view_item_live_status));
        assertEquals("8人在看", text(row, R.id.live_main_recycler_view_item_live_watch_count));
        // The lock icon is shown on row a2.
        assertEquals(View.VISIBLE, row.findViewById(R.id.live_main_recycler_view_item_live_lock).getVisibility());
        row = rows.getView(finished, null, list);
        assertEquals("已结束", text(row, R.id.live_main_recycler_view_item_live_status));
        assertEquals("15人看过", text(row, R.id.live_main_recycler_view_item_live_watch_count));

        list.performItemClick(null, finished, finished);
        Intent toLive = nextStarted(main);
        assertEquals(LiveDetailActivity.class.getName(), className(toLive));
        // The live status goes to the detail screen as the string "FINISH", and the activity as a
        // parcelable.
        assertEquals("FINISH", toLive.getStringExtra(LiveDetailActivity.LIVESTATUS_EXTRA));
        VHallActivityInfo item = toLive.getParcelableExtra(LiveDetailActivity.VHALLACTIVITYINFO_EXTRA);
        assertEquals("临时会议直播", item.getActivityName());
    }

    @Test
    public void entryButtonsOpenTheirScreens() {
        open();
        main.findViewById(R.id.home_rank_btn).performClick();
        Intent rank = nextStarted(main);
        assertEquals(DisRankListActivity.class.getName(), className(rank));
        // The ranking button also passes the rank type.
        assertEquals("RANK_ACTIVE", rank.getStringExtra("rankType"));
        // Button i must start screens[i]. nextStarted removes each intent, so every pass sees only
        // what its own click started.
        int[] buttons = {R.id.home_circle_btn, R.id.home_live_btn, R.id.home_categories_btn, R.id.home_albums_btn};
        Class<?>[] screens = {DisWorkCircleActivity.class, LiveMainActivity.class,
                ElsCategoriesResultMainActivity.class, QtkChargeAlbumActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), className(nextStarted(main)));
        }
    }

    @Test
    public void signOutReturnsToLoginAndForgetsTheUser() {
        open();
        // A non-empty value is set so the test can see sign-out reset it to "".
        CircleAdapter.circleBgUrl = "http://localhost/files/f1";
        main.findViewById(R.id.home_logout_btn).performClick();
        Intent toLogin = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), className(toLogin));
        // The login screen is started in a new task.
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AppTestSupport.waitUntil(() -> requested("v1/uc/mobileApp/deregisterMobileAppRel.html") != null);
        // The session id that the stub sign-in gives zhangsan is also zhangsan, and it directly
        // follows the user id in the query.
        assertTrue(requested("v1/uc/mobileApp/deregisterMobileAppRel.html").contains("userId=zhangsan&eln_session_id=zhangsan"));
        assertNull(MainApplication.getUserInfo());
        assertEquals("", CircleAdapter.circleBgUrl);
        // The default is true, so the check passes only if sign-out wrote false.
        assertFalse(main.getSharedPreferences("tbc_sharedpreferences", 0).getBoolean("UC_AUTO_LOGIN", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aCourseGoneFromTheServerShowsTheErrorAndOpensNothing() throws Exception {
        TbcListView list = open();
        courseIds(list, 8);
        // the course is withdrawn after the list was loaded
        Field courses = StubServer.class.getDeclaredField("courses");
        courses.setAccessible(true);
        ((Map<?, ?>) courses.get(server)).remove("c106");
        list.performItemClick(null, 0, 0);
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        // The toast shows the server's error text unchanged.
        assertEquals("no course c106", ShadowToast.getTextOfLatestToast());
        // A failed check starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
