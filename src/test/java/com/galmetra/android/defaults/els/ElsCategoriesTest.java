/*
 * Goes from the home list through a course's details into its category screen. It checks that the
 * category id reaches both the static field and its getter, that the three tabs sort the same
 * courses differently, and what intent a permitted course tap builds. The remaining tests open the
 * category screen directly with openCategory. They expect a toast, and no started activity, when
 * the server refuses access or cannot be reached. Server start, sign-in as zhangsan and the toast
 * reset come from the @Before in ElsTestBase.
 */
package com.galmetra.android.defaults.els;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesResultMainActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsDetailsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A category's courses in three sorts; a tapped course is checked and opened. */
@RunWith(RobolectricTestRunner.class)
public class ElsCategoriesTest extends ElsTestBase {

    @Test
    public void categoryFromACourseListsItsCoursesAndOpensTheTappedOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView home = main.findViewById(R.id.home_list);
        // indexOf waits until the home list holds 8 courses before it looks up c104.
        // performItemClick is given that index as both the position and the id.
        int position = indexOf(home, 8, "c104");
        home.performItemClick(null, position, position);
        // nextStarted waits for the intent because a tap may first wait on a backend answer.
        ElsDetailsMainActivity details = Robolectric.buildActivity(ElsDetailsMainActivity.class, nextStarted(main)).setup().get();
        details.findViewById(R.id.els_details_category_btn).performClick();
        Intent toCategory = nextStarted(details);
        ElsCategoriesResultMainActivity category = Robolectric.buildActivity(ElsCategoriesResultMainActivity.class, toCategory).setup().get();

        // The category id is kept in a static field, so it can be read without the activity
        // instance.
        assertEquals("cat_tech", ElsCategoriesResultMainActivity.categoryId);
        assertEquals("cat_tech", ElsCategoriesResultMainActivity.getCategoryId());
        // The pager has three pages, one for each sort order.
        assertEquals(3, ((ViewPager) category.findViewById(R.id.els_categories_view_pager)).getAdapter().getCount());
        // The same three courses appear in three orders: newest, most studied and best rated. Each
        // order follows the stub server's data.
        assertEquals(Arrays.asList("c104", "c103", "c105"), courseIds(list(category, R.id.category_result_newest_courses_list), 3));
        assertEquals(Arrays.asList("c103", "c104", "c105"), courseIds(list(category, R.id.category_result_most_study_courses_list), 3));
        assertEquals(Arrays.asList("c105", "c103", "c104"), courseIds(list(category, R.id.category_result_good_comment_courses_list), 3));

        // A course the user may study opens ElsMainActivity directly, not the details screen.
        tapRecent(category, 3, "c104");
        Intent toCourse = nextStarted(category);
        assertEquals(ElsMainActivity.class.getName(), className(toCourse));
        assertEquals("安卓开发实战", toCourse.getStringExtra("title"));
        // The trailing "&" shows that more query parameters follow the course id; the session id
        // is the one for zhangsan.
        assertTrue(toCourse.getStringExtra("url").contains("coursePlay.html?courseId=c104&"));
        assertTrue(toCourse.getStringExtra("url").contains("eln_session_id=zhangsan"));
        assertEquals("c104", ((ElsCourseInfo) toCourse.getSerializableExtra("ELS")).getId());
        // The extra exists with a null value. That is why hasExtra is true while getStringExtra
        // returns null.
        assertTrue(toCourse.hasExtra("FROM"));
        assertNull(toCourse.getStringExtra("FROM"));
    }

    private static ListView list(ElsCategoriesResultMainActivity category, int id) {
        return category.findViewById(id);
    }

    /**
     * The toast record is reset first, so a count above zero can only come from this tap. The test
     * also requires that no screen was started.
     */
    private void assertTapShows(ElsCategoriesResultMainActivity category, String courseId, String toast) {
        ShadowToast.reset();
        tapRecent(category, 3, courseId);
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(category).getNextStartedActivity());
    }

    @Test
    public void aCourseWithoutAuthorityShowsNoPermission() {
        // Course c105 in cat_tech is refused because it has no study authority.
        assertTapShows(openCategory("cat_tech"), "c105", "您没有学习该课程的权限");
    }

    @Test
    public void theNoPrivilegeErrorShowsNoPermission() {
        // This signs in lisi in place of the base class's zhangsan. For c106 the server answers
        // with a no-privilege error, which shows the same text as missing authority.
        AppTestSupport.signIn("lisi");
        assertTapShows(openCategory("cat_mgmt"), "c106", "您没有学习该课程的权限");
    }

    @Test
    public void otherErrorsShowTheError() {
        ElsCategoriesResultMainActivity category = openCategory("cat_mgmt");
        // The rows are loaded before the server stops, because tapRecent needs them; only the
        // access check that follows the tap then fails.
        courseIds(list(category, R.id.category_result_newest_courses_list), 3);
        server.stop();
        ShadowToast.reset();
        tapRecent(category, 3, "c102");
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        // Only the permission message is ruled out, because the exact text depends on the
        // connection error.
        assertNotEquals("您没有学习该课程的权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(category).getNextStartedActivity());
    }
}
