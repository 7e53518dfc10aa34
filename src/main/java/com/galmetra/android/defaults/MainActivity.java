/*
 * Chooses what a launch shows from two inputs: the signed-in user held in MainApplication and an
 * "exit" flag in the intent. onCreate handles a new instance of the screen. onNewIntent handles
 * the flag when the screen is already running.
 */
package com.galmetra.android.defaults;

import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.uc.ui.LoginActivity;

/**
 * 应用入口（launcher）：没有登录用户时打开登录页（LoginActivity）并关闭，登录后登录页再打开本页；
 * 否则显示首页（HomeFragment）。返回键退出应用（AppCommonUtil.exitApp），退出时本页以 extra
 * "exit"=true 重新打开，收到后关闭。
 */
public class MainActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is checked before the user. When an exit intent arrives and nobody is signed
		// in, the screen closes instead of opening the login screen.
		if (getIntent().getBooleanExtra("exit", false)) {
			finish();
			return;
		}
		if (MainApplication.getUserInfo() == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.home_main_activity);
		// HomeFragment is added only on a fresh start. After recreation the fragment manager
		// restores it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.home_fragment_container, new HomeFragment()).commit();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces the current one, so later getIntent calls see its extras rather
		// than the ones from launch.
		setIntent(intent);
		if (intent.getBooleanExtra("exit", false)) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		AppCommonUtil.exitApp(this);
	}
}
