/*
 * Base class shared by the live tests. Before each test it starts the in-process stub server,
 * clears the cached VHall id and signs in userId(); after each test it stops the server. Its
 * static helpers read backend lists through the app's own service, drain and read activities
 * started on the application, unwrap list adapters, and collect analytics events from the log.
 */
package com.galmetra.android.defaults.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.mc.comp.listview.Page;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The in-process backend, a signed-in user and small look-ups shared by the live tests. */
public abstract class LiveTestBase {
    protected StubServer server;

    /**
     * Read by startServer() before each test, so an override changes the signed-in user for a
     * whole test class.
     */
    protected String userId() {
        return "zhangsan";
    }

    @Before
    public void startServer() {
        server = AppTestSupport.startServer();
        // Cleared so a test can observe the VHall sign-in setting it again.
        MainApplication.user_vhall_id = null;
        AppTestSupport.signIn(userId());
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer(server);
    }

    /** The backend's activities of a status (as the list adapters ask for them). */
    protected static List<VHallActivityInfo> lives(String status) throws Exception {
        // Only the first page of 20 rows is fetched, so live() searches just those.
        Page<VHallActivityInfo> page = new Page<>();
        page.setPageNo(1);
        page.setPageSize(20);
        // execute() runs the call synchronously on the test thread and uses the same user id and
        // company code as the app.
        return ServiceManager.getCallService(VHallLiveService.class)
                .loadActivityInfo(status, page, MainApplication.getUserId_2(), MainApplication.getCorpCode())
                .execute().body().getRows();
    }

    protected static VHallActivityInfo live(String status, String id) throws Exception {
        for (VHallActivityInfo info : lives(status)) {
            if (id.equals(info.getId())) {
                return info;
            }
        }
        // The failure names both the id and the status, which helps spot a record loaded under the
        // wrong list.
        throw new AssertionError("no " + id + " in " + status);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Forgets the activities started so far. */
    protected static void clearStarted() {
        // Each call pops one recorded start, so the loop stops once the queue is empty.
        while (nextStarted() != null) {
            // drained
        }
    }

    /** The rows a list shows (its footer left out). */
    protected static ListAdapter rows(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once a header or footer is added,
        // so unwrapping leaves only the data rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    protected static List<String> events() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UmengStatistics")) {
            // The event name is the first space-separated word of each message logged under the
            // analytics tag.
            out.add(item.msg.split(" ")[0]);
        }
        return out;
    }

    protected static void assertEvent(String event) {
        // The failure message lists every event seen, to show what was logged instead.
        assertTrue(event + " not in " + events(), events().contains(event));
    }
}
