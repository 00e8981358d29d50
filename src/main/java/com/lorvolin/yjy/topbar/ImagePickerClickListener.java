/*
 * Handles a choice in the image source dialog. Item 0 opens a picker for any image type. Every
 * other item opens the camera with its output aimed at a fixed external-storage file. Each branch
 * uses its own request code.
 */
package com.lorvolin.yjy.topbar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Items of showImagePicker: 0 picks a local image (result 3021), 1 takes a photo into
 * tmp_user_image.png (result 3023). AppPhoneActivity crops either one.
 */
class ImagePickerClickListener implements DialogInterface.OnClickListener {
	final TitleBar titleBar;

	ImagePickerClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity activity = (Activity) titleBar.getContext();
		// Only 0 picks; any other index, not just 1, falls to the camera branch.
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 3021);
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(Environment.getExternalStorageDirectory() + "/tmp_user_image.png");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			activity.startActivityForResult(intent, 3023);
		}
	}
}
