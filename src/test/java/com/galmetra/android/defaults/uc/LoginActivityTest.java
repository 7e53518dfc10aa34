/*
 * Robolectric tests of the sign-in flow through LoginActivity, each run against a StubServer, with
 * the user info and session id in MainApplication cleared first. MainActivity with nobody signed
 * in opens the login. A known account finishes the login, goes back to MainActivity and stores the
 * user, the corp code and the session id. A blank account only shows a toast, and an unknown
 * account leaves nothing stored. signInWith types the account and presses the button but does not
 * wait. Each test therefore waits on the outcome it checks: the activity finishing, a toast, or a
 * fixed idle.
 */
package com.galmetra.android.defaults.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        // Cleared so every test starts with nobody signed in. The first test depends on this to
        // make MainActivity open the login.
        MainApplication.setUserInfo(null);
        MainApplication.setSessionId(null);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer(server);
    }

    /**
     * Builds the login from the given intent, types the account and presses the button, then
     * returns at once. Callers wait for the result themselves.
     */
    private LoginActivity signInWith(Intent intent, String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.uc_login_account)).setText(account);
        login.findViewById(R.id.uc_login_btn).performClick();
        return login;
    }

    @Test
    public void mainActivityWithoutUserOpensLoginAndSigningInReturnsWithThatUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no user, MainActivity's setup starts LoginActivity. That intent is only recorded,
        // and it is reused to build the login so the flow follows the real launch.
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        final LoginActivity login = signInWith(toLogin, "zhangsan");
        // Finishing is the signal of success, because the sign-in answer arrives some time after
        // the click.
        AppTestSupport.waitUntil(() -> login.isFinishing());

        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        UserInfo user = MainApplication.getUserInfo();
        assertEquals("zhangsan", user.getUserId());
        assertEquals("张三", user.getNickName());
        assertEquals("galmetra", MainApplication.getCorpCode());
        // The session id stored here is the account name itself, zhangsan.
        assertEquals("zhangsan", MainApplication.getSessionId());
        // Rebuilt from the intent the login started. With a user now set, MainActivity neither
        // finishes nor starts the login again.
        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertFalse(signedIn.isFinishing());
        assertNull(shadowOf(signedIn).getNextStartedActivity());
    }

    @Test
    public void emptyAccountOnlyShowsAToast() {
        // Two spaces must count as an empty account, so the input is judged after trimming.
        LoginActivity login = signInWith(new Intent(), "  ");
        // There is no later event to wait for, because every check asserts that nothing happened,
        // so a short fixed idle is used instead of waitUntil.
        AppTestSupport.idle(100);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The session id is still null, so a blank account never reaches the point where a session
        // is stored.
        assertNull(MainApplication.getSessionId());
    }

    @Test
    public void unknownAccountIsNotSignedIn() {
        final LoginActivity login = signInWith(new Intent(), "nobody");
        // Any toast means the failed answer has been handled. After that, the user info and
        // session id must both still be null.
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(login.isFinishing());
        assertNull(MainApplication.getUserInfo());
        assertNull(MainApplication.getSessionId());
    }
}
