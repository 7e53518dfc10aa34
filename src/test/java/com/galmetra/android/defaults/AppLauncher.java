/*
 * Runs the app end to end under Robolectric from a plain main method: main runs the nested Launch
 * class through JUnitCore, prints failure traces and exits with 0 or 1. Launch starts StubServer,
 * builds the launcher activity, follows each activity it starts, can sign in with the account
 * property, and prints the visible texts of the final screen. Every activity is built through
 * start, which idles two seconds so posted work finishes before the next step reads the screen.
 */
package com.galmetra.android.defaults;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.uc.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Starts the backend stand-in on a free port, then the app's launcher activity under Robolectric,
 * follows the screens it opens and prints the texts of the screen reached. With -Daccount=USER it
 * signs that user in through LoginActivity's own field and button and prints the MainActivity
 * screen reached. Not a test (surefire does not pick it up): run with
 * {@code mvn -q test-compile exec:java [-Daccount=zhangsan]}.
 */
public final class AppLauncher {

    public static void main(String[] args) {
        // Sets the default only when the property is absent, so a -D value given on the command
        // line wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The exit code reflects the run's success, so a script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            StubServer server = AppTestSupport.startServer();
            System.out.println("Backend stand-in on http://localhost:" + server.getPort() + "/");
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // A manifest without a launcher activity gives null, which fails the run with a clear
            // message.
            if (intent == null) {
                throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            }
            Activity activity = follow(start(intent));
            String account = System.getProperty("account");
            // Signs in only when the property is given and the screen reached is LoginActivity;
            // otherwise that screen is printed as it is.
            if (account != null && activity instanceof LoginActivity) {
                final Activity login = activity;
                ((EditText) login.findViewById(R.id.uc_login_account)).setText(account);
                login.findViewById(R.id.uc_login_btn).performClick();
                // Waits for either outcome of signIn: success finishes the activity, and failure
                // shows a toast.
                AppTestSupport.waitUntil(() -> login.isFinishing() || ShadowToast.shownToastCount() > 0);
                if (login.isFinishing()) {
                    System.out.println("Signed in as " + account);
                    activity = follow(login);
                } else {
                    System.out.println("Sign-in failed: " + ShadowToast.getTextOfLatestToast());
                }
            }
            System.out.println("Screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
            server.stop();
        }

        /** Opens each activity the current one starts, until one starts none. */
        private static Activity follow(Activity activity) throws Exception {
            Intent next;
            // Each started intent is taken from the shadow once; an intent without a component,
            // such as an implicit one, ends the chain.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
                System.out.println("Opened " + activity.getClass().getName() + " -> " + next.getComponent().getClassName());
                activity = start(next);
            }
            return activity;
        }

        private static Activity start(Intent intent) throws Exception {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, resume and visible, so onCreate has
            // run when it returns.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            AppTestSupport.idle(2000); // let posted work (Rx, Glide, the list's first page) land
            return activity;
        }

        private static void print(View v) {
            // A view that is not visible is skipped with its whole subtree, so only what is on
            // screen gets printed.
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            if (v instanceof TextView) {
                // Views without an id print as (no id); the others print their resource entry
                // name, e.g. uc_login_account.
                String id = v.getId() == View.NO_ID ? "(no id)" : v.getResources().getResourceEntryName(v.getId());
                System.out.println("  " + id + " = \"" + ((TextView) v).getText() + "\"");
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    print(g.getChildAt(i));
                }
            }
        }
    }
}
