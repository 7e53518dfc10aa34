/*
 * Gives every screen two shared behaviours: membership in ActivityLifecycleManager's list from
 * onCreate to onDestroy, and helpers that turn a view into a close button.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galmetra.android.defaults.app.utils.ActivityLifecycleManager;

/**
 * Base of the app's screens: each registers with ActivityLifecycleManager while it lives, so
 * leaving the app can close them all.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLifecycleManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Paired with addActivity in onCreate. A subclass that overrides onDestroy must call
        // super, or the screen stays registered.
        ActivityLifecycleManager.removeActivity(this);
        super.onDestroy();
    }

    /** Makes the view with this id close the screen when tapped. */
    protected void initFinishBtn(int viewId) {
        // Call after setContentView: findViewById returns null for an id that is not in the
        // current layout, and the overload below then throws on setOnClickListener.
        initFinishBtn(findViewById(viewId));
    }

    /** Makes the view close the screen when tapped. */
    protected void initFinishBtn(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
