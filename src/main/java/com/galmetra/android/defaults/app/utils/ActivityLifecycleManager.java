/*
 * Tracks open activities through weak references so the list never keeps a destroyed activity
 * alive; on app exit it finishes them all, clears the stored login access id and asks the server
 * to drop the app relation.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;

import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** 
 * 类功能描述：
 *   管理activity的生命周期 
 */
public class ActivityLifecycleManager{
    private static List<WeakReference<Activity>> activitys = new ArrayList<WeakReference<Activity>>();

    /**
     * 方法名称：加入activitys中
     * 传入参数：activity：传入要保持的activity
     */
    public static void addActivity(Activity act) {
        // Inserts at the front, so index 0 is the newest activity and the list runs from newest to
        // oldest.
        activitys.add(0, new WeakReference<Activity>(act));
    }

    /**
     * 方法名称：删除activity
     */
    public static void removeActivity(Activity act) {
        // WeakReference不重写equals，需按引用的activity查找
        for (int i = activitys.size() - 1; i >= 0; i--) {
            // Compares the referent by identity and keeps looping, so every entry for this
            // activity is dropped; walking backward keeps the indices valid after each remove.
            if (activitys.get(i).get() == act) {
                activitys.remove(i);
            }
        }
    }

    /**
     * 方法名称：关闭所有的activity
     */
    private static void closeAllActivitys() {
        //遍历list
        for (int i = activitys.size() - 1; i >= 0; i--) {
            Activity act = activitys.get(i).get();
            if (act == null) {
                //已被回收的activity从list中移除
                activitys.remove(i);
            } else if (!act.isFinishing()) {
                act.finish();
            }
        }
    }

    /**
     * 方法名称：退出应用时调用
     */
    public static void exitApp() {
        closeAllActivitys();
        TbcSharedpreferences.remove("UC_LOGIN_ACCESS_ID");
        AppCommonUtil.deregisterMobileAppRel();
    }
}
