/*
 * Runs the colleague circle feed against the backend's seeded posts. Each test signs in, builds
 * the screen and waits until the adapter holds the first page of four posts. Rows are rebuilt with
 * adapter.getView for every check, so assertions see the adapter's current data. After each action
 * the test polls the screen until the change lands, then reads the post back through
 * DiscoverService to confirm the server agrees. The coin balance lives in the presenter and is
 * read by reflection, and dialogs are found as the latest one shown and driven by child index.
 */
package com.galmetra.android.defaults.dis;

import static com.galmetra.android.defaults.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.ui.DisGalleryActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.StubServer;

/** The colleague circle feed: rows (like, comment, reward, delete) and header (background, unread). */
@RunWith(RobolectricTestRunner.class)
public class DisWorkCircleActivityTest {
    /**
     * activity and adapter are set by show and replaced whenever the feed is opened again.
     */
    private StubServer server;
    private DisWorkCircleActivity activity;
    private CircleAdapter adapter;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    /** Opens the feed as userId and waits for the first page (m1, m2, m3, m4, newest first). */
    private void open(String userId) {
        AppTestSupport.signIn(userId);
        show(new Intent());
    }

    private void show(Intent intent) {
        // setup runs create through resume, which starts the first page load.
        activity = Robolectric.buildActivity(DisWorkCircleActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.dis_circle_list);
        adapter = (CircleAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Four rows is the full first page; reading earlier could see a partial or empty list.
        waitUntil(() -> adapter.getCount() == 4);
    }

    private View row(int position) {
        // A null convertView builds a fresh view each time, reflecting the adapter's current item.
        return adapter.getView(position, null, activity.findViewById(R.id.dis_circle_list));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private WorkmateCircleItem onServer(String messageId) {
        // Blocks on the first emission, giving the post as the backend now holds it.
        return ServiceManager.getService(DiscoverService.class).getColleagueDetail(messageId).toBlocking().first();
    }

    /** The presenter's usable coins (getUserScoreInfo, lowered after a reward). */
    private int balance() {
        try {
            // mPresenter is private in BaseMVPActivity, so reflection reaches it, and the cast
            // expects the feed's presenter to be a CirclePresenter.
            java.lang.reflect.Field f = BaseMVPActivity.class.getDeclaredField("mPresenter");
            f.setAccessible(true);
            return ((CirclePresenter<?>) f.get(activity)).getCanUseCoinAmount();
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test instead of yielding a balance.
            throw new AssertionError(e);
        }
    }

    private static void tapDialogButton(int index) {
        // The index picks a child of the dialog's button row: callers pass 1 to confirm and 2 for
        // the 10-coin option.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((LinearLayout) dialog.findViewById(R.id.mc_tbc_dialog_btns)).getChildAt(index).performClick();
    }

    @Test
    public void homeOpensTheFeedShowingPostsWithContentShareLikesCommentsAndRewards() {
        AppTestSupport.signIn("zhangsan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_circle_btn).performClick();
        // The feed is built from the intent home started, so the hand-off from home is covered
        // too.
        show(shadowOf(main).getNextStartedActivity());
        View m1 = row(0);
        assertEquals("李四", text(m1, R.id.dis_circle_item_nick));
        assertEquals("今天完成了Java入门课程", text(m1, R.id.dis_circle_item_content));
        assertEquals("♥ 2人赞：张三, 王五", text(m1, R.id.dis_circle_item_agree));
        // The signed-in user already liked this post, so the toggle offers unlike.
        assertEquals("取消赞", text(m1, R.id.dis_circle_item_like));
        assertEquals("1人打赏，共10个光华币", text(m1, R.id.dis_circle_item_reward_info));
        LinearLayout comments = m1.findViewById(R.id.dis_circle_item_comments);
        assertEquals("张三：厉害", ((TextView) comments.getChildAt(0)).getText().toString());
        // A reply names both its author and the person replied to.
        assertEquals("李四 回复 张三：谢谢", ((TextView) comments.getChildAt(1)).getText().toString());
        // Delete shows only on the signed-in user's own posts: row 0 belongs to someone else, row
        // 1 to this user.
        assertEquals(View.GONE, m1.findViewById(R.id.dis_circle_item_delete).getVisibility());
        View m2 = row(1);
        assertEquals("[分享] 高效团队管理", text(m2, R.id.dis_circle_item_share));
        assertEquals(View.VISIBLE, m2.findViewById(R.id.dis_circle_item_delete).getVisibility());
        // A post with no rewards hides its reward line.
        assertEquals(View.GONE, row(2).findViewById(R.id.dis_circle_item_reward_info).getVisibility());
    }

    @Test
    public void likeThenUnlikeUpdatesTheRowAndTheServer() {
        open("zhangsan");
        row(2).findViewById(R.id.dis_circle_item_like).performClick();
        // The label flips only once the like round trip completes.
        waitUntil(() -> text(row(2), R.id.dis_circle_item_like).equals("取消赞"));
        assertEquals("♥ 1人赞：张三", text(row(2), R.id.dis_circle_item_agree));
        // The server count confirms the like was stored, not only shown.
        assertEquals(Long.valueOf(1), onServer("m3").getAgreeCount());

        row(2).findViewById(R.id.dis_circle_item_like).performClick();
        waitUntil(() -> text(row(2), R.id.dis_circle_item_like).equals("赞"));
        // At zero likes the like line is hidden.
        assertEquals(View.GONE, row(2).findViewById(R.id.dis_circle_item_agree).getVisibility());
        assertEquals(Long.valueOf(0), onServer("m3").getAgreeCount());
    }

    private void send(String content) {
        ((EditText) activity.findViewById(R.id.dis_circle_comment_et)).setText(content);
        // send serves both comments and replies; which one it makes depends on the target picked
        // before.
        activity.findViewById(R.id.dis_circle_comment_send).performClick();
    }

    private LinearLayout comments(int position) {
        return row(position).findViewById(R.id.dis_circle_item_comments);
    }

    @Test
    public void commentReplyAndLongPressDeleteOfOwnComment() {
        open("zhangsan");
        row(0).findViewById(R.id.dis_circle_item_comment).performClick();
        // Tapping comment opens the input bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dis_circle_edit_body).getVisibility());
        send("加油");
        // The new comment is appended after the two existing ones, as child 2.
        waitUntil(() -> comments(0).getChildCount() == 3);
        assertEquals("张三：加油", ((TextView) comments(0).getChildAt(2)).getText().toString());
        // The input bar hides again after sending.
        assertEquals(View.GONE, activity.findViewById(R.id.dis_circle_edit_body).getVisibility());

        comments(0).getChildAt(1).performClick();   // 李四's comment: reply to it
        // Tapping someone else's comment switches to reply mode, which shows in the hint.
        assertEquals("回复李四", ((EditText) activity.findViewById(R.id.dis_circle_comment_et)).getHint().toString());
        send("不客气");
        waitUntil(() -> comments(0).getChildCount() == 4);
        assertEquals("张三 回复 李四：不客气", ((TextView) comments(0).getChildAt(3)).getText().toString());
        // Two comments added to the two seeded ones gives four on the server.
        assertEquals(4, onServer("m1").getImColleagueCommentList().size());

        // A long press on the user's own comment (child 2) opens a menu whose item 0 deletes it.
        comments(0).getChildAt(2).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((LinearLayout) menu.findViewById(R.id.mc_tbc_menu_items)).getChildAt(0).performClick();
        waitUntil(() -> comments(0).getChildCount() == 3);
        // The reply moves up into the deleted comment's slot.
        assertEquals("张三 回复 李四：不客气", ((TextView) comments(0).getChildAt(2)).getText().toString());
        assertEquals(3, onServer("m1").getImColleagueCommentList().size());
    }

    @Test
    public void rewardUsesTheBalanceAndUpdatesRowAndBalance() {
        open("zhangsan");
        // The balance arrives through its own async request, so the test waits for it before
        // rewarding.
        waitUntil(() -> balance() == 100);
        row(2).findViewById(R.id.dis_circle_item_reward).performClick();
        // The dialog shows the current balance of 100.
        assertEquals("可用光华币：100\n选择打赏的光华币",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mc_tbc_dialog_content)).getText().toString());
        tapDialogButton(2);   // 10
        waitUntil(() -> row(2).findViewById(R.id.dis_circle_item_reward_info).getVisibility() == View.VISIBLE);
        assertEquals("1人打赏，共10个光华币", text(row(2), R.id.dis_circle_item_reward_info));
        // 100 - 10 = 90: the presenter lowers its balance after a successful reward.
        assertEquals(90, balance());
    }

    @Test
    public void rewardAboveTheBalanceShowsTheFailureToast() {
        open("wangwu");   // 5 coins
        waitUntil(() -> balance() == 5);
        // Row 0 already carries one reward of 10 coins.
        row(0).findViewById(R.id.dis_circle_item_reward).performClick();
        tapDialogButton(2);   // 10
        waitUntil(() -> "打赏失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused reward leaves the row unchanged, still showing one reward of 10.
        assertEquals("1人打赏，共10个光华币", text(row(0), R.id.dis_circle_item_reward_info));
        // The balance stays at 5, since nothing was spent.
        assertEquals(5, balance());
    }

    @Test
    public void deletingOwnPostRemovesItFromTheFeed() {
        open("zhangsan");
        row(1).findViewById(R.id.dis_circle_item_delete).performClick();
        // Button 1 confirms the delete.
        tapDialogButton(1);
        waitUntil(() -> adapter.getCount() == 3);
        for (int i = 0; i < 3; i++) {
            // None of the three remaining posts is the deleted one.
            assertTrue(!adapter.getItem(i).hasMsgId("m2"));
        }
    }

    @Test
    public void unreadSummaryDismissAndClearAll() throws Exception {
        open("zhangsan");
        // The unread summary in the header appears once the unread count has loaded.
        View unread = activity.findViewById(R.id.dis_circle_unread);
        waitUntil(() -> unread.getVisibility() == View.VISIBLE);
        assertEquals("2条新消息", text(unread, R.id.dis_circle_unread_count));
        activity.findViewById(R.id.dis_circle_unread_dismiss).performClick();
        waitUntil(() -> unread.getVisibility() == View.GONE);
        DiscoverService service = ServiceManager.getService(DiscoverService.class);
        // After dismiss the server reports 1 unread, down from the 2 shown before.
        assertEquals(Integer.valueOf(1), service.getUnreadCountFace().toBlocking().first().getUnreadCount());

        // Reopening the feed reloads the summary from the server, which now reports 1.
        open("zhangsan");
        View unread2 = activity.findViewById(R.id.dis_circle_unread);
        waitUntil(() -> unread2.getVisibility() == View.VISIBLE);
        assertEquals("1条新消息", text(unread2, R.id.dis_circle_unread_count));
        // Clear all takes the server count to 0.
        activity.findViewById(R.id.dis_circle_unread_clear).performClick();
        waitUntil(() -> unread2.getVisibility() == View.GONE);
        assertEquals(Integer.valueOf(0), service.getUnreadCountFace().toBlocking().first().getUnreadCount());
    }

    @Test
    public void backgroundTapPicksAnImageThatIsUploadedAndShown() throws Exception {
        open("zhangsan");
        // circleBgUrl is static; emptying it first means the wait below can only pass once a new
        // upload lands.
        CircleAdapter.circleBgUrl = "";
        activity.findViewById(R.id.dis_circle_header_bg).performClick();
        // Tapping the header background starts the picker for a result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DisGalleryActivity.class.getName(), pick.intent.getComponent().getClassName());

        // A temp copy of a sample image gives the upload a real file to read.
        File img = File.createTempFile("circle_bg", ".png");
        Files.copy(new File("stubs/data/img/pic_sky.png").toPath(), img.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(img.getPath());
        // Delivers the picker's result as DisGalleryActivity returns it on confirm: code 200 with
        // the path list under grid_img_path_list.
        shadowOf(activity).receiveResult(pick.intent, 200, new Intent().putStringArrayListExtra("grid_img_path_list", chosen));
        // The upload is done once the static URL points at the backend's /files/ path.
        waitUntil(() -> CircleAdapter.circleBgUrl.startsWith("http://localhost:" + server.getPort() + "/files/"));
    }
}
