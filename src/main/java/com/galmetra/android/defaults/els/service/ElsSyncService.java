/*
 * A started service that does no work: each start request stops it again at once, START_NOT_STICKY
 * keeps the system from recreating it, and onBind returns null.
 */
package com.galmetra.android.defaults.els.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 课程同步服务：同步离线学习的记录。本应用不下载课程离线学习（见 CourseDownloadDetailActivity），
 * 没有要同步的记录，所以每次启动后即停止。
 */
public class ElsSyncService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
