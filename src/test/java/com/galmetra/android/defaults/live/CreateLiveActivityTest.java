/*
 * Robolectric tests drive CreateLiveActivity through its form against the stub backend that
 * LiveTestBase starts. start() taps the start button and checks the toast it raises. pickCover()
 * opens the cover menu and returns the activity's result request. writeIntro() runs the intro
 * editor as a separate activity and feeds its result back. The first test walks validation field
 * by field, takes a camera cover and creates the live, then checks the broadcaster and the stored
 * record. The second test picks an album cover, has the backend refuse the create, and checks that
 * the form stays open.
 */
package com.galmetra.android.defaults.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.ui.CreateLiveActivity;
import com.galmetra.android.defaults.live.ui.CreateLiveIntroActivity;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.uilibs.broadcast.BroadcastActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class CreateLiveActivityTest extends LiveTestBase {
    /**
     * Resolved against the working directory; the camera test copies it as the captured photo and
     * the album test serves it through the ImageStore provider.
     */
    private static final String PICTURE = "stubs/data/img/poster_teal.png";

    /**
     * Each test assigns this before calling any helper, since every helper acts on it.
     */
    private CreateLiveActivity activity;

    /**
     * A null expectedToast skips the check; both tests pass null for the final create, whose
     * outcome arrives asynchronously.
     */
    private void start(String expectedToast) {
        activity.findViewById(R.id.create_live_start_btn).performClick();
        if (expectedToast != null) {
            assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
        }
    }

    /** Picks the cover through the menu: 0 camera, 1 album; answers for the request it was given. */
    private ShadowActivity.IntentForResult pickCover(int item) {
        // The cover row opens a dialog whose menu container holds one child per choice, so the
        // item index selects the child by position.
        activity.findViewById(R.id.create_live_set_cover_rl).performClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.mc_tbc_menu_items);
        items.getChildAt(item).performClick();
        // Robolectric records each startActivityForResult; this pops the oldest one not yet read.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void writeIntro(String intro) {
        activity.findViewById(R.id.create_live_intro_rl).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CreateLiveIntroActivity.class.getName(), request.intent.getComponent().getClassName());
        // Building the editor from the intent the activity sent gives it the same extras it would
        // get on a device.
        CreateLiveIntroActivity editor = Robolectric.buildActivity(CreateLiveIntroActivity.class, request.intent).setup().get();
        ((EditText) editor.findViewById(R.id.live_create_intro_et)).setText(intro);
        editor.findViewById(R.id.live_create_intro_save_btn).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Robolectric matches the result to its request code through the request intent, so the
        // original request intent must be passed back.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    /** Creating a live and its usage events: checks in order, camera cover, intro, create, broadcaster. */
    @Test
    public void createLiveWithCameraCover() throws Exception {
        // The create screen's view event is logged during setup, so it can be asserted before any
        // click.
        activity = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        assertEvent("VhallLiveCreatView");
        // Each start() fills in no fields, so the toasts show that validation stops at the first
        // missing field, in the order title, intro, cover, then password.
        start("直播标题没写哦");
        ((EditText) activity.findViewById(R.id.create_live_set_title)).setText("周会直播");
        start("直播简介没写哦");
        writeIntro("每周例会");
        assertEquals("每周例会", ((TextView) activity.findViewById(R.id.create_live_intro_content_tv)).getText().toString());
        start("直播封面没有哦");

        ShadowActivity.IntentForResult camera = pickCover(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // 200 is the camera request code and 300 (asserted for the album) is the album request
        // code, so the activity can tell the two results apart.
        assertEquals(200, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a FileProvider content Uri whose authority is the package name plus
        // ".fileprovider"; the copy below writes the file it points to.
        assertEquals(activity.getPackageName() + ".fileprovider", output.getAuthority());
        // what the camera app does: the picture lands in the file behind the content Uri
        Files.copy(Paths.get(PICTURE), new File(AppPathUtil.getImageDiskCacheDir(activity), output.getLastPathSegment()).toPath());
        // The data intent is null, as with a real camera that writes to EXTRA_OUTPUT, so the
        // activity must read the cover from that file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.create_live_set_cover).getVisibility());
        // the camera opened again and cancelled keeps the cover taken before
        shadowOf(activity).receiveResult(pickCover(0).intent, Activity.RESULT_CANCELED, null);

        ((CheckBox) activity.findViewById(R.id.create_live_password_switch_checkbox)).setChecked(true);
        // Ticking the switch makes the password a required field, checked after the cover.
        start("直播密码没写哦");
        ((EditText) activity.findViewById(R.id.create_live_password_edittext)).setText("6666");
        // Drains the editor and camera starts, so nextStarted() below returns what the create
        // itself launched.
        clearStarted();
        start(null);
        assertEvent("live_will_start");
        // The create is a backend round trip, and the activity finishes only after it answers, so
        // this polls instead of asserting at once.
        AppTestSupport.waitUntil(activity::isFinishing);
        Intent intent = nextStarted();
        assertEquals(BroadcastActivity.class.getName(), intent.getComponent().getClassName());
        Param param = (Param) intent.getSerializableExtra("param");
        assertEquals("周会直播", param.liveTitle);
        // The backend hands out the broadcast token, and the test pins only its prefix.
        assertTrue(param.broToken.startsWith("token-"));

        BroadcastActivity broadcaster = Robolectric.buildActivity(BroadcastActivity.class, intent).setup().get();
        assertEquals("周会直播", ((TextView) broadcaster.findViewById(R.id.live_broadcaster_title)).getText().toString());
        // The broadcaster labels the room with a fixed prefix followed by the Param's broId.
        assertEquals("房间号：" + param.broId, ((TextView) broadcaster.findViewById(R.id.live_broadcaster_room)).getText().toString());

        // Reads the backend's WAIT list, which proves the new live is stored as upcoming with the
        // intro, the password and an uploaded poster.
        VHallActivityInfo created = live("WAIT", param.id);
        assertEquals("每周例会", created.getIntroduction());
        assertEquals("6666", created.getPassword());
        assertTrue(created.getPosterUrl().contains("/files/"));
    }

    /** The album cover, and a create the backend refuses: the error shows and the form stays. */
    @Test
    public void failedCreateShowsError() throws Exception {
        // The backend refuses this user's create with a message, which the activity shows as a
        // toast.
        AppTestSupport.signIn("lisi"); // may not create lives
        // ImageStore's path list is static and shared, so it is cleared first, leaving the test
        // picture as the only image served.
        AppTestSupport.ImageStore.paths.clear();
        AppTestSupport.ImageStore.paths.add(new File(PICTURE).getAbsolutePath());
        // Registers the provider under the authority used in the second pick, so that content Uri
        // resolves and the first one does not.
        Robolectric.setupContentProvider(AppTestSupport.ImageStore.class, "live.test.album");
        activity = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.create_live_set_title)).setText("李四的直播");
        writeIntro("简介");
        ShadowActivity.IntentForResult album = pickCover(1);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(300, album.requestCode);
        // a picked image that no provider answers for leaves the cover unset
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://no.such.album/images/1")));
        // The unresolved pick left no cover, so validation still stops at the cover check.
        start("直播封面没有哦");
        // A new pick issues a new request; this time the Uri resolves through ImageStore and sets
        // the cover.
        album = pickCover(1);
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://live.test.album/images/1")));
        clearStarted();
        start(null);
        // Polled, because the refusal arrives with the backend's answer and its message becomes
        // the toast.
        AppTestSupport.waitUntil(() -> "lisi may not create live activities".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the activity neither finishes nor starts the broadcaster, so the user can
        // retry.
        assertFalse(activity.isFinishing());
        assertNull(nextStarted());
    }
}
