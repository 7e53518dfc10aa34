/*
 * Base class for the course and home tests. Before each test it starts a stub server, signs in as
 * userId() and clears the toast record; after each test it stops the server. The static helpers
 * wait for lists that load asynchronously, unwrap header adapters, read view text and collect the
 * intents an activity starts. requested reads the server's request log. userId is not final, so a
 * subclass can override it to sign in as someone else.
 */
package com.galmetra.android.defaults.els;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesResultMainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The in-process backend, a signed-in user and look-ups shared by the course and home tests. */
public abstract class ElsTestBase {
    protected StubServer server;

    protected String userId() {
        return "zhangsan";
    }

    @Before
    public void startServer() {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(userId());
        ShadowToast.reset();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer(server);
    }

    /** The list's own rows (without the state footer), once it holds at least count rows. */
    public static ListAdapter rows(final ListView list, final int count) {
        // rows(list) is re-read on every poll because the adapter can still be null, or later be
        // replaced. The wait only needs at least count rows, so more may be present.
        AppTestSupport.waitUntil(() -> rows(list) != null && rows(list).getCount() >= count);
        return rows(list);
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // HeaderViewListAdapter wraps the adapter of a list that has header or footer views.
        // Unwrapping leaves just the course rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Ids of the courses a list shows, once it shows count of them. */
    public static List<String> courseIds(ListView list, int count) {
        ListAdapter rows = rows(list, count);
        List<String> ids = new ArrayList<>();
        // Every row is collected, not just count of them. If count is 3 and the list already holds
        // 5 rows, all 5 ids are returned.
        for (int i = 0; i < rows.getCount(); i++) {
            ids.add(((ElsCourseInfo) rows.getItem(i)).getId());
        }
        return ids;
    }

    /**
     * Returns -1 when the course is not in the list.
     */
    public static int indexOf(ListView list, int count, String courseId) {
        return courseIds(list, count).indexOf(courseId);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The next activity the given one starts, waiting for it (answers from the backend come later). */
    public static Intent nextStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the lambda must keep what
        // it pulled. The one-element array is how the lambda stores it.
        AppTestSupport.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The backend's log entry ("path?query") of the first request to a path, or null. */
    public String requested(String path) {
        for (String request : server.requestedPaths()) {
            // Appending "?" means only requests with a query match. It also stops a shorter path
            // from matching a longer one that begins with it. The first matching entry in log
            // order wins.
            if (request.startsWith(path + "?")) {
                return request;
            }
        }
        return null;
    }

    /** The category screen as a starter opens it (extra "categoryId"). */
    public static ElsCategoriesResultMainActivity openCategory(String categoryId) {
        return Robolectric.buildActivity(ElsCategoriesResultMainActivity.class,
                new Intent().putExtra("categoryId", categoryId)).setup().get();
    }

    /** Taps a course in the category screen's "recent update" tab. */
    public static void tapRecent(ElsCategoriesResultMainActivity category, int count, String courseId) {
        // Only the newest tab is used for taps, and its rows must be loaded before an index can be
        // found.
        ListView recent = category.findViewById(R.id.category_result_newest_courses_list);
        int position = indexOf(recent, count, courseId);
        recent.performItemClick(null, position, position);
    }
}
