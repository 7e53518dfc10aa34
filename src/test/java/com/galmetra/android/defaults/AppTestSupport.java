package com.galmetra.android.defaults;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Helpers for the Robolectric tests: the in-process backend, sign-in, waiting for posted work. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** A new backend on a free port; the app and the Ximalaya stand-in are pointed at it. */
    public static StubServer startServer() {
        StubServer server = StubServer.start(0);
        AppEnvConstants.host = "localhost:" + server.getPort();
        CommonRequest.baseUrl = "http://localhost:" + server.getPort() + "/";
        return server;
    }

    /** Stops the backend and lets work still in flight fail and land while this test's screens live. */
    public static void stopServer(StubServer server) {
        server.stop();
        idle(300);
    }

    /** Signs the user in as LoginActivity does (session id = user id, profile from the backend). */
    public static void signIn(String userId) {
        MainApplication.setSessionId(userId);
        UserInfo user = ServiceManager.getService(DiscoverService.class).getMessageUserDetail(userId)
                .toBlocking().first();
        user.setUserId(userId);
        user.setCorpCode(AppEnvConstants.corpCode);
        MainApplication.setUserInfo(user);
    }

    /** Sleeps 10 ms and runs the main looper until the condition holds; fails after 20 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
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
        do {
            idleOnce();
        } while (System.currentTimeMillis() < end);
    }

    private static void idleOnce() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
