/*
 * Handles the account-only sign-in screen: a tap checks the field, then signIn sets the session,
 * fetches the profile through RxJavaUtil.applySchedulers and, on the result, stores it in
 * MainApplication and moves on to MainActivity. The button stays disabled while a request runs,
 * the session is undone on error, and the subscription is kept so onDestroy can drop a pending
 * request.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observer;
import rx.Subscription;

/**
 * Stand-in for the sign-in service (not rebuilt here): an account field and a button, no password.
 * The session id is the account; the corp code comes from AppEnvConstants. The user's profile
 * (name, nick name, face) is read from the backend; then MainActivity opens.
 */
public class LoginActivity extends BaseAppCompatActivity {

    private EditText accountEditText;

    private Button loginButton;

    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_login_activity);
        accountEditText = findViewById(R.id.uc_login_account);
        loginButton = findViewById(R.id.uc_login_btn);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountEditText.getText().toString().trim();
                // The account is trimmed first, so one made only of spaces is rejected as empty
                // with a toast and no request is made.
                if (StringUtils.isEmpty(account)) {
                    ActivityUtils.showShortToast(LoginActivity.this, R.string.uc_login_account_empty);
                    return;
                }
                signIn(account);
            }
        });
    }

    private void signIn(final String account) {
        // Disabled before the request so repeated taps cannot start a second one; only onError
        // turns it back on, because success finishes the activity.
        loginButton.setEnabled(false);
        // Set before the call so the session id is already in place when the request is made;
        // onError clears it again.
        MainApplication.setSessionId(account);
        subscription = ServiceManager.getService(DiscoverService.class).getMessageUserDetail(account)
                .compose(RxJavaUtil.<UserInfo>applySchedulers())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 登录失败：不保留会话
                        MainApplication.setSessionId(null);
                        loginButton.setEnabled(true);
                        AppErrorInfo info = ThrowableUtil.throwableToAppErrorInfo(e);
                        ActivityUtils.showShortToast(LoginActivity.this,
                                StringUtils.isNotBlank(info.getCause()) ? info.getCause() : info.getErrorCode());
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // The user id and corp code are filled in here rather than read from the
                        // response, so they always equal the typed account and
                        // AppEnvConstants.corpCode.
                        userInfo.setUserId(account);
                        userInfo.setCorpCode(AppEnvConstants.corpCode);
                        MainApplication.setUserInfo(userInfo);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing takes the login screen off the back stack, so Back from
                        // MainActivity does not return here.
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Null until the first sign-in; unsubscribing stops callbacks from reaching a destroyed
        // activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
