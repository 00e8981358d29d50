package com.lorvolin.yjy.tool;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.UUID;

public class AppUtils {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Returns the raw (still encoded) value of name in the query of url, or null. */
	public static String getQueryParam(String url, String name) {
		int index = url.indexOf('?');
		if (index < 0) {
			return null;
		}
		for (String pair : url.substring(index + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return pair.substring(eq + 1);
			}
		}
		return null;
	}

	/** An 11-digit mainland mobile number. */
	public static boolean isPhoneNumber(String text) {
		return text.matches("^1[3-9]\\d{9}$");
	}

	/** Letters and digits only. */
	public static boolean isValidPassword(String text) {
		return text.matches("^[A-Za-z0-9]+$");
	}

	/** An SMS code of 4 to 6 digits. */
	public static boolean isVerifyCode(String text) {
		return text.matches("^\\d{4,6}$");
	}

	/** Shows the image file at path; a file that cannot be decoded leaves the view as it is. */
	public static void showImage(ImageView view, String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}

	/** The file path of an image picked from the gallery. */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String selection = null;
		String[] args = null;
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// "image:<id>" from the media documents provider
			String id = DocumentsContract.getDocumentId(uri).split(":")[1];
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			selection = MediaStore.Images.Media._ID + "=?";
			args = new String[] { id };
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/** The Android id of the device, or a new random id when there is none. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : UUID.randomUUID().toString();
	}

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int pxToSp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
