/*
 * Exercises the image picker with ImageStore registered as the media provider, so the picker's
 * MediaStore query yields ten fixed paths. setUp fills the shared path list, registers the
 * provider, builds the screen and drains the main looper so loading is done before the grid is
 * read. Tests tap grid items by position and read the selected-count label. They then check the
 * preview intent, the toasts, and the result code and path list set on confirm.
 */
package com.galmetra.android.defaults.dis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.ui.DisGalleryActivity;
import com.galmetra.android.defaults.tam.domain.ImageAlbum;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The image picker: the device's images from MediaStore, at most 9, preview, confirm with result 200. */
@RunWith(RobolectricTestRunner.class)
public class DisGalleryActivityTest {

    /**
     * Rebuilt in setUp; one test replaces both fields with a screen started from its own intent.
     */
    private DisGalleryActivity gallery;
    private GridView grid;

    @Before
    public void setUp() {
        // The path list is static, so it is cleared before refilling to drop leftovers from
        // earlier tests.
        AppTestSupport.ImageStore.paths.clear();
        for (int i = 0; i < 10; i++) {
            AppTestSupport.ImageStore.paths.add("/sdcard/DCIM/img" + i + ".png");
        }
        // Creating it under the authority media registers it for MediaStore content URIs, which
        // use that authority.
        Robolectric.buildContentProvider(AppTestSupport.ImageStore.class).create("media");
        gallery = Robolectric.buildActivity(DisGalleryActivity.class).setup().get();
        // Images load through posted work, so the looper is drained before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        grid = gallery.findViewById(R.id.load_all_pic);
    }

    private void tap(int position) {
        // The position serves as both the view position and the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private String count() {
        return ((TextView) gallery.findViewById(R.id.loadpic_selected_pic_count)).getText().toString();
    }

    @Test
    public void picksUpToNineImagesPreviewsThemAndConfirmReturnsThemWith200() {
        assertEquals(10, grid.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            tap(i);
        }
        assertEquals("9", count());
        // The tenth tap is refused with the limit toast, and the count stays at 9.
        tap(9);
        assertEquals("最多只能上传9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("9", count());

        gallery.findViewById(R.id.loadpic_preview_btn).performClick();
        // Preview starts the image viewer, which the test then builds from that same intent.
        Intent preview = shadowOf(gallery).getNextStartedActivity();
        List<String> urls = preview.getStringArrayListExtra("url");
        assertEquals("file:///sdcard/DCIM/img0.png", urls.get(0));
        CommonShowImageActivity show = Robolectric.buildActivity(CommonShowImageActivity.class, preview).setup().get();
        // One child per selected image: 9.
        assertEquals(9, ((LinearLayout) show.findViewById(R.id.tam_show_image_container)).getChildCount());
        assertEquals("预览（9张）", ((TextView) show.findViewById(R.id.tam_show_image_title)).getText().toString());

        tap(0);   // unselect one
        assertEquals("8", count());
        gallery.findViewById(R.id.loadpic_confirm_btn).performClick();
        assertTrue(gallery.isFinishing());
        // 200 is the code the picker sets on confirm, and the list under grid_img_path_list holds
        // raw paths without the file scheme.
        assertEquals(200, shadowOf(gallery).getResultCode());
        ArrayList<String> chosen = shadowOf(gallery).getResultIntent().getStringArrayListExtra("grid_img_path_list");
        assertEquals(8, chosen.size());
        assertFalse(chosen.contains("/sdcard/DCIM/img0.png"));
    }

    @Test
    public void anEarlierChoiceNoLongerOnTheDeviceShowsChosenAndATapTakesItOut() {
        // An earlier selection: one path that is on the device and one that is not.
        Intent earlier = new Intent().putStringArrayListExtra("grid_img_path_list",
                new ArrayList<>(Arrays.asList("/sdcard/DCIM/img3.png", "/sdcard/old/gone.png")));
        gallery = Robolectric.buildActivity(DisGalleryActivity.class, earlier).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        grid = gallery.findViewById(R.id.load_all_pic);
        // Both earlier choices count as selected, even the one missing from the device.
        assertEquals("2", count());
        // The missing earlier choice sits first in the grid, ahead of the ten device images.
        ImageAlbum gone = (ImageAlbum) grid.getAdapter().getItem(0);
        assertEquals("/sdcard/old/gone.png", gone.getImagePath());
        assertTrue(gone.isSelected());
        tap(0);
        assertEquals("1", count());
        gallery.findViewById(R.id.loadpic_confirm_btn).performClick();
        // Only the device image is left after the missing one was tapped off.
        assertEquals(Arrays.asList("/sdcard/DCIM/img3.png"),
                shadowOf(gallery).getResultIntent().getStringArrayListExtra("grid_img_path_list"));
    }

    @Test
    public void withNoneChosenPreviewAndConfirmOnlyShowTheirToasts() {
        gallery.findViewById(R.id.loadpic_preview_btn).performClick();
        assertEquals("请先选择要预览的图片", ShadowToast.getTextOfLatestToast());
        gallery.findViewById(R.id.loadpic_confirm_btn).performClick();
        assertEquals("亲，至少的选择一张图片吧", ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.isFinishing());
        // Nothing was started, because preview refused to open with no selection.
        assertEquals(null, shadowOf(gallery).getNextStartedActivity());
    }
}
