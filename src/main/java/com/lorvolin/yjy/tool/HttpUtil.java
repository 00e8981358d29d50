/*
 * Sends blocking HTTP POSTs: post takes a ready form body, postMultipart assembles a multipart
 * body in memory, and both hand it to send. send applies 15-second connect and read timeouts,
 * streams the fixed-length body and reads the whole reply only on a 200 answer. The public methods
 * print and swallow every exception, so callers see null for a network failure, a non-200 answer
 * or an unreadable file.
 */
package com.lorvolin.yjy.tool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Blocking HTTP POSTs; each returns the response body, or null on any failure or a non-200
 * answer.
 */
public class HttpUtil {

    private static final int TIMEOUT = 15000;

    /**
     * Sends the body's chars as single bytes (ISO8859-1), so a caller can pass bytes already
     * encoded as such a string.
     */
    public static byte[] post(String url, String body) {
        try {
            // ISO8859-1 turns each char up to 255 into one byte; ApiClient's URL-encoded text is
            // ASCII, so it goes out unchanged.
            return send(url, "application/x-www-form-urlencoded", body.getBytes("ISO8859-1"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** multipart/form-data with the text params and, when the file exists, the file part. */
    public static byte[] postMultipart(String url, List<NameValuePair> params, String fileField, File file) {
        String boundary = "----yjy" + System.currentTimeMillis();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (NameValuePair param : params) {
                // Null values go out as empty parts, and text parts are encoded as UTF-8.
                String value = param.getValue() == null ? "" : param.getValue();
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + param.getName() + "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
            }
            // A null or missing file is left out, and the request still goes out with the text
            // parts.
            if (file != null && file.exists()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    // copy closes body, but closing a ByteArrayOutputStream has no effect, so the
                    // writes after it still land.
                    FileDownloader.copy(in, body);
                } finally {
                    in.close();
                }
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            return send(url, "multipart/form-data; boundary=" + boundary, body.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] send(String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            // Sets the exact length up front, so the body is streamed with a Content-Length
            // instead of being buffered by the connection.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            try {
                FileDownloader.copy(in, result);
            } finally {
                in.close();
            }
            return result.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
