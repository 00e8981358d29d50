package com.lorvolin.yjy.tool;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;

/**
 * Downloads the new version from the "downloadurl" extra into the app's files directory, then
 * stops itself.
 */
public class AppUpgradeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("downloadurl");
		final String path = new File(getFilesDir(), Uri.parse(url).getLastPathSegment()).getPath();
		new TaskExecutor().execute(new BackgroundTask() {
			@Override
			public int doInBackground() {
				return FileDownloader.download(path, url) ? 0 : 1;
			}

			@Override
			public void onResult(int result) {
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}
}
