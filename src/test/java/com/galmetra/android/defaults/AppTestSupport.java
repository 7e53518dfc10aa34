/*
 * Shared test plumbing for the screen tests. startServer boots an in-process StubServer and
 * rewrites the static host settings so both the app's services and CommonRequest reach it. signIn
 * then fetches the profile through that server, and idle and waitUntil drive the main looper so
 * results that background threads post to it get delivered. AppEnvConstants.host and
 * CommonRequest.baseUrl are global state, so startServer must run before signIn or before any
 * screen is built, and stopServer after the test. ImageStore is a content provider that tests
 * register to serve a fixed list of image paths.
 */
package com.galmetra.android.defaults;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Helpers for the Robolectric tests: the in-process backend, sign-in, waiting for posted work. */
public final class AppTestSupport {

    /**
     * No instances; every helper is static.
     */
    private AppTestSupport() {
    }

    /** A new backend on a free port; the app and the Ximalaya stand-in are pointed at it. */
    public static StubServer startServer() {
        // Port 0 lets the system pick a free port, and the port actually bound is read back
        // through getPort().
        StubServer server = StubServer.start(0);
        // The two globals take different shapes: host is a bare host:port, while baseUrl is a full
        // URL with scheme and trailing slash.
        AppEnvConstants.host = "localhost:" + server.getPort();
        CommonRequest.baseUrl = "http://localhost:" + server.getPort() + "/";
        return server;
    }

    /** Stops the backend and lets work still in flight fail and land while this test's screens live. */
    public static void stopServer(StubServer server) {
        server.stop();
        // Pumping the looper for 300 ms after the stop lets requests that now fail deliver their
        // errors on the main thread before the next test resets the globals.
        idle(300);
    }

    /** Signs the user in as LoginActivity does (session id = user id, profile from the backend). */
    public static void signIn(String userId) {
        // The session id is set first, so it is in place before the profile call below goes out.
        MainApplication.setSessionId(userId);
        // toBlocking().first() waits for the first emission, and an error from the server is
        // thrown here, failing the test setup.
        UserInfo user = ServiceManager.getService(DiscoverService.class).getMessageUserDetail(userId)
                .toBlocking().first();
        // userId and corpCode are overwritten on the returned profile so they match the session,
        // whatever the server sent.
        user.setUserId(userId);
        user.setCorpCode(AppEnvConstants.corpCode);
        MainApplication.setUserInfo(user);
    }

    /** Sleeps 10 ms and runs the main looper until the condition holds; fails after 20 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time; each pass costs about 10 ms plus looper work.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before the first idle, so a condition that already holds
        // returns without touching the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            idleOnce();
        }
    }

    /** Lets posted work (Rx, Glide) land for ms. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // do-while gives at least one idle pass, even when ms is 0 or negative.
        do {
            idleOnce();
        } while (System.currentTimeMillis() < end);
    }

    /** A device image store whose every query answers the paths of the test's images. */
    public static class ImageStore extends ContentProvider {
        /**
         * The list is static and shared by every provider instance and every test, so tests clear
         * it before filling it or rows pile up.
         */
        public static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row holds one value, so the cursor only fits a one-column projection;
            // MatrixCursor rejects rows whose length differs from the column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            // uri, selection, args and sort are ignored: every query returns all paths in
            // insertion order.
            for (String path : paths) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes do nothing: insert yields no uri, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void idleOnce() {
        try {
            // The 10 ms sleep gives background threads time to post their results before the
            // looper is drained.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it, then still idles once.
            Thread.currentThread().interrupt();
        }
        // idle() runs every task currently due on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
