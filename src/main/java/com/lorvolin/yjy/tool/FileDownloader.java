package com.lorvolin.yjy.tool;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File helpers: HTTP download to a file, text read and write, bitmap save and file copy.
 */
public class FileDownloader {

	/**
	 * Saves the body of an HTTP GET of url to path, creating its directory. Returns false, leaving
	 * no file, when the answer is not 200 or the transfer fails.
	 */
	public static boolean download(String path, String url) {
		File file = new File(path);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			try {
				copy(in, new FileOutputStream(file));
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Returns the UTF-8 text of file, or null when it cannot be read. */
	public static StringBuffer readFile(File file) {
		StringBuffer sb = new StringBuffer();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				char[] buf = new char[4096];
				int n;
				while ((n = reader.read(buf)) != -1) {
					sb.append(buf, 0, n);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return sb;
	}

	/** Writes text as UTF-8 to path, creating its directory; appends when append is true. */
	public static void writeFile(String path, String text, boolean append) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
		try {
			writer.write(text);
		} finally {
			writer.close();
		}
	}

	/** Saves bitmap as PNG to path. */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	public static void copyFile(File source, File target) throws IOException {
		InputStream in = new FileInputStream(source);
		try {
			copy(in, new FileOutputStream(target));
		} finally {
			in.close();
		}
	}

	// Copies everything from in to out and closes out.
	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
		}
	}
}
