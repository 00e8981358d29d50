package com.lorvolin.yjy.api;

import com.lorvolin.yjy.api.result.ActiveKeyResult;
import com.lorvolin.yjy.api.result.MobileCodeResult;
import com.lorvolin.yjy.api.result.SoftUpdateResult;
import com.lorvolin.yjy.api.result.UserInfoResult;
import com.lorvolin.yjy.api2.ApiParser;
import com.lorvolin.yjy.tool.HttpUtil;
import com.lorvolin.yjy.tool.Md5Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Calls to the clinic's server. Each call blocks, posts form fields and returns the parsed
 * answer, or null when no answer came.
 */
public class ApiClient {

    /** The clinic's server; pages, channel icons and downloads are relative to it. */
    public static final String SERVER = System.getProperty("clinic.server", "http://203.0.113.10/");

    /** Where user heads are served. */
    public static final String IMAGE_SERVER = System.getProperty("clinic.image.server", "http://203.0.113.10:8081/");

    private static List<NameValuePair> params(String... namesAndValues) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            list.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        return list;
    }

    private static String encode(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair param : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(param.getName()).append('=');
                sb.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String text(byte[] body) {
        try {
            return body == null ? null : new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String post(String path, List<NameValuePair> params) {
        return text(HttpUtil.post(SERVER + path, encode(params)));
    }

    /** Sends the head picture too when headPath names an existing file. */
    private static String postWithHead(String path, List<NameValuePair> params, String headPath) {
        return text(HttpUtil.postMultipart(SERVER + path, params, "head", headPath == null ? null : new File(headPath)));
    }

    /** The raw channel list answer, kept as text so it can be cached in a file. */
    public static String fetchChannelList(String activeKey) {
        return post("api/channels", params("active_key", activeKey));
    }

    public static ActiveKeyResult reportDevice(String deviceId, String width, String height, String imsi,
            String systemVersion, String platform, String versionName, String versionCode, String qudao) {
        return ApiParser.parseActiveKey(post("api/device/activate", params("device_id", deviceId,
                "width", width, "height", height, "imsi", imsi, "system_version", systemVersion,
                "platform", platform, "version_name", versionName, "version_code", versionCode,
                "qudao", qudao)));
    }

    /** The server texts the code to the phone and also answers it. */
    public static MobileCodeResult requestMobileCode(String activeKey, String mobile) {
        return ApiParser.parseMobileCode(post("api/mobile/code", params("active_key", activeKey, "mobile", mobile)));
    }

    /**
     * @param defaultHead "0" or "1": the server's stock head used when no head picture is sent
     */
    public static UserInfoResult registerUser(String activeKey, String mobile, String mobileCode, String password,
            String headPath, String nick, String sex, String defaultHead, String birthday, String signature) {
        return ApiParser.parseUserInfo(postWithHead("api/user/register", params("active_key", activeKey,
                "mobile", mobile, "mobile_code", mobileCode, "password", password, "nick", nick, "sex", sex,
                "default_head", defaultHead, "birthday", birthday, "signature", signature), headPath));
    }

    public static UserInfoResult loginByMobile(String activeKey, String mobile, String password) {
        return ApiParser.parseUserInfo(post("api/user/login", params("active_key", activeKey,
                "mobile", mobile, "password", password)));
    }

    /** Signs in with a Weibo access token. */
    public static UserInfoResult loginWithAccessToken(String activeKey, String accessToken) {
        return ApiParser.parseUserInfo(post("api/user/login/sina", params("active_key", activeKey,
                "access_token", accessToken)));
    }

    /** Signs in with a QQ access token. */
    public static UserInfoResult loginWithQq(String accessToken) {
        return ApiParser.parseUserInfo(post("api/user/login/qq", params("access_token", accessToken)));
    }

    /** Signs in with the code of a WeChat authorization. */
    public static UserInfoResult loginWithPlatform(String activeKey, String code) {
        return ApiParser.parseUserInfo(post("api/user/login/weixin", params("active_key", activeKey, "code", code)));
    }

    public static UserInfoResult updateUserInfo(String activeKey, String userToken, String headPath, String nick,
            String sex, String birthday, String signature) {
        return ApiParser.parseUserInfo(postWithHead("api/user/update", params("active_key", activeKey,
                "user_token", userToken, "nick", nick, "sex", sex, "birthday", birthday,
                "signature", signature), headPath));
    }

    public static SoftUpdateResult checkUpdate(String activeKey) {
        return ApiParser.parseSoftUpdate(post("api/soft/update", params("active_key", activeKey)));
    }

    /**
     * Query text for the server's signed-in pages: the fields, then sign, the MD5 of the same
     * text.
     */
    public static String buildSignedParams(String userToken, String platform, String versionCode, String activeKey) {
        String query = encode(params("user_token", userToken, "platform", platform,
                "version_code", versionCode, "active_key", activeKey));
        return query + "&sign=" + Md5Util.md5Hex(query);
    }
}
