/*
 * Robolectric tests open LiveDetailActivity with an activity record read from the stub backend and
 * a status string. They check the texts, the operation button's label and colour, and what the
 * button starts for each status. Guests load through a separate request by room id, so their text
 * is polled. A password-protected live shows a PopupWindow whose ok button alternates between
 * submitting and retrying. Sharing goes through a chooser whose wrapped send intent carries the
 * live page address built from the stub server's port.
 */
package com.galmetra.android.defaults.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.uilibs.watch.WatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest extends LiveTestBase {

    /**
     * The status travels apart from the info, so the activity reads both extras; each test passes
     * the same status it loaded the info under.
     */
    private LiveDetailActivity open(VHallActivityInfo info, String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class);
        intent.putExtra(LiveDetailActivity.VHALLACTIVITYINFO_EXTRA, info);
        intent.putExtra(LiveDetailActivity.LIVESTATUS_EXTRA, status);
        return Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
    }

    private static String text(LiveDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int background(LiveDetailActivity a) {
        // The cast holds only while the button's background is a plain colour, which is what every
        // status sets here.
        return ((ColorDrawable) a.findViewById(R.id.live_detail_operation_btn).getBackground()).getColor();
    }

    /** The detail of a living activity, its guests, and sharing its page address. */
    @Test
    public void detailShowsLiveAndShares() throws Exception {
        // a1 is the LIVING record without a password; a2 (the password test) has one.
        final LiveDetailActivity a = open(live("LIVING", "a1"), "LIVING");
        assertEquals("新品发布会", text(a, R.id.live_detail_live_title));
        assertEquals("张三", text(a, R.id.live_detail_live_presenter));
        assertEquals("新品介绍", text(a, R.id.live_detail_live_intro));
        // Only the date prefix is pinned; the rest of the time text is left unchecked.
        assertTrue(text(a, R.id.live_detail_live_time).startsWith("2024年06月03日"));
        assertEquals("36人正在观看", text(a, R.id.live_detail_watch_count));
        assertEquals("进入直播", text(a, R.id.live_detail_operation_btn));
        assertEquals(ResourcesUtils.getColor(R.color.qtk_index_title), background(a));
        // The guest line is filled when the room's guest request returns, with names joined by
        // "、", so it is polled.
        AppTestSupport.waitUntil(() -> "李四、王五".equals(text(a, R.id.live_detail_live_guest)));

        a.findViewById(R.id.live_detail_share_btn).performClick();
        // The first item of the share dialog starts a chooser, and the actual send intent sits in
        // the chooser's EXTRA_INTENT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The page address is built from the stub server's port, which shows that the app's base
        // URL points at the in-process server.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://localhost:" + server.getPort()
                + "/live/myLive/user/toLiveFrame?activityId=a1&checked=true"));
        assertEquals("新品发布会", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** The texts and colours of the other statuses; an upcoming live, or a finished one without record, cannot be entered. */
    @Test
    public void statusTextsAndColours() throws Exception {
        LiveDetailActivity wait = open(live("WAIT", "a3"), "WAIT");
        assertEquals("直播未开始", text(wait, R.id.live_detail_operation_btn));
        assertEquals(ResourcesUtils.getColor(R.color.app_text_gray), background(wait));
        // An upcoming live shows no watch count at all rather than a zero.
        assertEquals(View.GONE, wait.findViewById(R.id.live_detail_watch_count).getVisibility());
        // Drains earlier starts so the null below proves the click on an upcoming live started
        // nothing.
        clearStarted();
        wait.findViewById(R.id.live_detail_operation_btn).performClick();
        assertNull(nextStarted());

        LiveDetailActivity record = open(live("RECORD", "a4"), "RECORD");
        assertEquals("观看回放", text(record, R.id.live_detail_operation_btn));
        // The replay colour is a fixed hex value, unlike the other statuses, which use colour
        // resources.
        assertEquals(Color.parseColor("#84C2ED"), background(record));
        assertEquals("120人看过", text(record, R.id.live_detail_watch_count));
        LiveDetailActivity finish = open(live("FINISH", "a6"), "FINISH");
        assertEquals("直播已结束", text(finish, R.id.live_detail_operation_btn));
        finish.findViewById(R.id.live_detail_operation_btn).performClick(); // no record: no replay
        assertNull(nextStarted());
    }

    /** A living activity and a recorded one open the player with their Param. */
    @Test
    public void enterLiveAndReplay() throws Exception {
        LiveDetailActivity living = open(live("LIVING", "a1"), "LIVING");
        clearStarted();
        living.findViewById(R.id.live_detail_operation_btn).performClick();
        Param live = param(nextStarted());
        // watch_type 1 means watching live and 2 means replay, as the RECORD case below asserts;
        // watchId is the room id.
        assertEquals(1, live.watch_type);
        assertEquals("r1001", live.watchId);
        assertEquals("a1", live.id);

        LiveDetailActivity record = open(live("RECORD", "a4"), "RECORD");
        record.findViewById(R.id.live_detail_operation_btn).performClick();
        Intent watch = nextStarted();
        assertEquals(2, param(watch).watch_type);
        // Building the player from the same intent checks that WatchActivity reads the Param for
        // its title, room and summary.
        WatchActivity player = Robolectric.buildActivity(WatchActivity.class, watch).setup().get();
        assertEquals("正在观看回放", ((TextView) player.findViewById(R.id.live_watch_title)).getText().toString());
        assertEquals("房间号：r1004", ((TextView) player.findViewById(R.id.live_watch_room)).getText().toString());
        assertEquals("复盘", ((TextView) player.findViewById(R.id.live_watch_summary)).getText().toString());
    }

    private static Param param(Intent intent) {
        assertEquals(WatchActivity.class.getName(), intent.getComponent().getClassName());
        return (Param) intent.getSerializableExtra("param");
    }

    /** With a password: a wrong one shows the retry state, the right one enters. */
    @Test
    public void passwordWrongThenRight() throws Exception {
        LiveDetailActivity a = open(live("LIVING", "a2"), "LIVING");
        clearStarted();
        a.findViewById(R.id.live_detail_operation_btn).performClick();
        // The password prompt is a PopupWindow rather than a dialog, so it is read from the
        // application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View dialog = popup.getContentView();
        EditText password = dialog.findViewById(R.id.live_password_dialog_password_et);
        ImageView ok = dialog.findViewById(R.id.live_password_dialog_ok_btn);

        // A wrong password swaps the field for a hint, turns the ok icon into the retry icon, and
        // starts nothing.
        password.setText("0000");
        ok.performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.live_password_dialog_hint_text).getVisibility());
        assertEquals(View.GONE, password.getVisibility());
        assertEquals(R.drawable.live_enter_password_repeat_btn_icon, shadowOf(ok.getDrawable()).getCreatedFromResId());
        assertNull(nextStarted());

        ok.performClick(); // retry: the field comes back
        assertEquals(View.VISIBLE, password.getVisibility());
        assertEquals(R.drawable.live_enter_password_ok_btn_icon, shadowOf(ok.getDrawable()).getCreatedFromResId());
        // "1234" is a2's password on the stub backend.
        password.setText("1234");
        ok.performClick();
        // On the right password the popup is dismissed before the player starts.
        assertFalse(popup.isShowing());
        assertEquals("r1002", param(nextStarted()).watchId);
    }

    /** Blank intro shows "暂无"; guests are made half-width; an unknown room's guests give an error. */
    @Test
    public void blankIntroFullWidthGuestsAndGuestError() throws Exception {
        VHallActivityInfo info = live("LIVING", "a1");
        // A single space counts as blank, so the intro falls back to the same placeholder as an
        // empty one.
        info.setIntroduction(" ");
        // The stub has no room r9999, so the guest request fails and its error becomes the toast.
        info.setRoomId("r9999");
        LiveDetailActivity a = open(info, "LIVING");
        assertEquals("暂无", text(a, R.id.live_detail_live_intro));
        AppTestSupport.waitUntil(() -> "no room r9999".equals(ShadowToast.getTextOfLatestToast()));
        a.showGuest("ＡＢ　１２");
        assertEquals("AB 12", text(a, R.id.live_detail_live_guest));
        // An empty guest string shows the same placeholder as a blank intro.
        a.showGuest("");
        assertEquals("暂无", text(a, R.id.live_detail_live_guest));
    }
}
