package com.lorvolin.yjy.tool;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

/**
 * Downloads the new version from the "downloadurl" extra to external storage, where the package
 * installer can read it, hands a downloaded file to the installer, then stops itself.
 */
public class AppUpgradeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("downloadurl");
		final File file = new File(Environment.getExternalStorageDirectory(), Uri.parse(url).getLastPathSegment());
		new TaskExecutor().execute(new BackgroundTask() {
			@Override
			public int doInBackground() {
				return FileDownloader.download(file.getPath(), url) ? 0 : 1;
			}

			@Override
			public void onResult(int result) {
				if (result == 0) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				}
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}
}
