/*
 * Robolectric tests cover LiveMainActivity, reached from the home screen's live button. On opening
 * it signs the user into VHall, storing the id in MainApplication.user_vhall_id and its own
 * vhallUserId. It shows a create button unless the backend says the user may not create, and pages
 * three status lists in a ViewPager whose tab titles and cursors follow both taps and page
 * changes. List rows arrive asynchronously from the backend, so list() polls until enough rows are
 * loaded before any row is read. Tapping a row opens LiveDetailActivity with that item and the
 * tab's status.
 */
package com.galmetra.android.defaults.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.ui.CreateLiveActivity;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.mc.comp.listview.TbcListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveMainActivityTest extends LiveTestBase {

    private LiveMainActivity open() {
        return Robolectric.buildActivity(LiveMainActivity.class).setup().get();
    }

    /** From the home, VHall sign-in, create button, three tabs that follow taps and page changes. */
    @Test
    public void liveHomeSignsInAndSwitchesTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains earlier starts so nextStarted() yields exactly what the home button launched.
        clearStarted();
        main.findViewById(R.id.home_live_btn).performClick();
        // Building from that intent proves the home button targets LiveMainActivity.
        final LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class, nextStarted()).setup().get();
        // LiveTestBase resets user_vhall_id to null before each test, so this value shows the
        // VHall sign-in ran on opening.
        AppTestSupport.waitUntil(() -> "vhall_zhangsan".equals(MainApplication.user_vhall_id));
        assertEquals("vhall_zhangsan", activity.vhallUserId);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_main_create_live_btn).getVisibility());
        final ViewPager pager = activity.findViewById(R.id.live_main_view_pager);
        assertEquals(3, pager.getAdapter().getCount());

        // Tapping the upcoming tab moves the pager to page 1; page 2 holds the finished list.
        activity.findViewById(R.id.live_main_will_scope_ll).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTab(activity, R.id.live_main_will_scope, R.id.live_main_will_cursor, true);
        assertTab(activity, R.id.live_main_broadcast_scope, R.id.live_main_broadcast_cursor, false);

        pager.setCurrentItem(2); // where a swipe ends
        assertTab(activity, R.id.live_main_finish_scope, R.id.live_main_finish_cursor, true);
        assertTab(activity, R.id.live_main_will_scope, R.id.live_main_will_cursor, false);
        assertEvent("VhallLiveView");
    }

    /**
     * A checked tab has the checked text colour and a visible cursor; an unchecked one has the
     * other colour and an INVISIBLE cursor, which keeps its space in the layout.
     */
    private static void assertTab(LiveMainActivity a, int title, int cursor, boolean checked) {
        int color = ResourcesUtils.getColor(checked ? R.color.live_main_tab_checked_text_color
                : R.color.live_main_tab_unchecked_text_color);
        assertEquals(color, ((TextView) a.findViewById(title)).getCurrentTextColor());
        assertEquals(checked ? View.VISIBLE : View.INVISIBLE, a.findViewById(cursor).getVisibility());
    }

    /** Each tab lists its status; a tap opens the detail with the item and the tab's status. */
    @Test
    public void listsShowTheirStatusAndOpenDetail() {
        LiveMainActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.live_main_view_pager)).setCurrentItem(1);
        // Each list must reach at least two rows before its names are compared.
        TbcListView living = list(activity, R.id.live_broadcast_listview, 2);
        TbcListView will = list(activity, R.id.live_will_listview, 2);
        ((ViewPager) activity.findViewById(R.id.live_main_view_pager)).setCurrentItem(2);
        TbcListView finished = list(activity, R.id.live_finish_listview, 2);
        assertEquals(2, names(finished).size());
        assertTrue(names(living).containsAll(java.util.Arrays.asList("新品发布会", "内部培训直播")));
        assertTrue(names(will).containsAll(java.util.Arrays.asList("年中总结会", "新人入职说明")));
        assertTrue(names(finished).containsAll(java.util.Arrays.asList("季度复盘直播", "销售冠军分享")));

        // Of the two living rows, the locked one is the password-protected live; with exactly two
        // rows, 1 - locked picks the other (index 0 gives 1, index 1 gives 0).
        int locked = names(living).indexOf("内部培训直播");
        // Rows are inflated straight from the unwrapped adapter, with no parent row to reuse, so
        // their views can be read without scrolling.
        View row = rows(living).getView(locked, null, living);
        assertEquals("李四", text(row, R.id.live_broadcast_item_creater_name));
        assertEquals("8人在看", text(row, R.id.live_broadcast_item_watch_count));
        assertTrue(text(row, R.id.live_broadcast_item_broadcast_time).startsWith("2024年06月"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.live_broadcast_item_lock_logo).getVisibility());
        View open = rows(living).getView(1 - locked, null, living);
        assertEquals(View.GONE, open.findViewById(R.id.live_broadcast_item_lock_logo).getVisibility());
        // Finished rows show a total-viewers count, which ends in "人看过", instead of the live
        // count.
        assertTrue(text(rows(finished).getView(0, null, finished), R.id.live_finish_item_watch_count).endsWith("人看过"));

        clearStarted();
        // Position 0 is the first data row, the same item that names(finished).get(0) reads.
        finished.performItemClick(null, 0, 0);
        Intent intent = nextStarted();
        assertEquals(LiveDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The finished tab passes RECORD and the upcoming tab passes WAIT, whatever the tapped
        // item holds.
        assertEquals("RECORD", intent.getStringExtra(LiveDetailActivity.LIVESTATUS_EXTRA));
        VHallActivityInfo item = intent.getParcelableExtra(LiveDetailActivity.VHALLACTIVITYINFO_EXTRA);
        assertEquals(names(finished).get(0), item.getActivityName());
        will.performItemClick(null, 0, 0);
        // Reads the status by the literal key "LiveStatus".
        assertEquals("WAIT", nextStarted().getStringExtra("LiveStatus"));
    }

    /**
     * The list view and its adapter appear only after the page is built and its data loads, so
     * both null checks are polled along with the count.
     */
    private static TbcListView list(LiveMainActivity activity, final int id, final int count) {
        AppTestSupport.waitUntil(() -> activity.findViewById(id) != null
                && rows(activity.findViewById(id)) != null
                && rows(activity.findViewById(id)).getCount() >= count);
        return activity.findViewById(id);
    }

    /**
     * Reads items through rows(), so a footer never adds an entry, and casts each item to
     * VHallActivityInfo.
     */
    private static List<String> names(TbcListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter rows = rows(list);
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(((VHallActivityInfo) rows.getItem(i)).getActivityName());
        }
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Only an explicit "may not create" hides the create button. */
    @Test
    public void createButtonHiddenForUserWhoMayNotCreate() {
        // Signing in as lisi before opening makes the backend's permission answer hide the button;
        // it is polled because that answer arrives later.
        AppTestSupport.signIn("lisi");
        final LiveMainActivity activity = open();
        AppTestSupport.waitUntil(() -> activity.findViewById(R.id.live_main_create_live_btn).getVisibility() == View.GONE);
    }

    /** The create button records its event and opens the create screen. */
    @Test
    public void createButtonRecordsEventAndOpensCreateScreen() {
        LiveMainActivity activity = open();
        clearStarted();
        activity.findViewById(R.id.live_main_create_live_btn).performClick();
        // The click logs its analytics event before starting the create screen.
        assertEvent("live_create");
        assertEquals(CreateLiveActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
