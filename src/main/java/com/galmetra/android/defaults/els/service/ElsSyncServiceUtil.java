/*
 * Retargets the caller's intent at ElsSyncService and starts it; the passed intent object itself
 * is modified.
 */
package com.galmetra.android.defaults.els.service;

import android.content.Context;
import android.content.Intent;

/**
 * 启动课程同步服务（ElsSyncService）。
 */
public class ElsSyncServiceUtil {

	public static void startService(Context context, Intent intent) {
		intent.setClass(context, ElsSyncService.class);
		context.startService(intent);
	}
}
