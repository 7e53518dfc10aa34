/*
 * Exercises paging on a LiveBroadcastAdapter over a TbcListView, with the page size forced to one
 * row. updateData(true) reloads and replaces the rows with the first page. updateData(false)
 * appends the next page, and when that load fails the rows already shown are kept. Every answer
 * arrives later, so each step waits until the row count reaches its expected value.
 */
package com.galmetra.android.mc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.live.adapter.LiveBroadcastAdapter;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The paging rule of BaseListViewAdapter, through the live list's adapter (LIVING, latest first: a2, a1). */
@RunWith(RobolectricTestRunner.class)
public class BaseListViewAdapterTest {

    private StubServer server;

    @After
    public void tearDown() {
        // The test itself stops the server and sets this to null, so it is stopped here only if
        // the test ended before that point.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void reloadReplacesNextPageAppendsNullPageKeeps() {
        // Started inside the test rather than in a @Before method, because the test stops it
        // partway through.
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("zhangsan");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LiveBroadcastAdapter adapter = new LiveBroadcastAdapter(new TbcListView(activity), activity) {
            @Override
            protected Page<VHallActivityInfo> getPage(boolean reload) {
                Page<VHallActivityInfo> page = super.getPage(reload);
                // A page size of 1 splits the two live activities into two pages, so each
                // next-page call adds exactly one row: 1 row, then 2.
                page.setPageSize(1);
                return page;
            }
        };

        adapter.updateData(true);
        AppTestSupport.waitUntil(() -> adapter.getCount() == 1);
        adapter.updateData(false);
        AppTestSupport.waitUntil(() -> adapter.getCount() == 2);
        assertEquals("a2", adapter.getItem(0).getActivityId());
        assertEquals("a1", adapter.getItem(1).getActivityId());

        // The reload drops the appended a1 and brings the adapter back to the first page only, a2.
        adapter.updateData(true);
        AppTestSupport.waitUntil(() -> adapter.getCount() == 1);
        assertEquals("a2", adapter.getItem(0).getActivityId());

        // With the backend gone the next page fails: loadData gives null and the rows stay.
        server.stop();
        // Set to null so that tearDown does not stop the server a second time.
        server = null;
        adapter.updateData(false);
        // A failed load changes no count, so there is nothing to wait for. A fixed idle gives the
        // request time to fail before the checks run.
        AppTestSupport.idle(1500);
        assertEquals(1, adapter.getCount());
        assertEquals("a2", adapter.getItem(0).getActivityId());
    }
}
