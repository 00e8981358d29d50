/*
 * Turns JSON response text into the api.result types. Each public parse method reads the top-level
 * "result" value through parseError. It reads the "data" value as text, parses that text again as
 * an object or array, and copies named keys into fields. getJsonString turns a missing key into an
 * empty string instead of failing, so absent fields come back as "". All exceptions are caught and
 * printed. A failure before the result object exists returns null, and a later failure returns a
 * result filled only up to that point.
 */
package com.lorvolin.yjy.api2;

import com.lorvolin.yjy.api.model.UserInfo;
import com.lorvolin.yjy.api.result.ActiveKeyResult;
import com.lorvolin.yjy.api.result.ChannelListResult;
import com.lorvolin.yjy.api.result.MobileCodeResult;
import com.lorvolin.yjy.api.result.SoftUpdateResult;
import com.lorvolin.yjy.api.result.UserInfoResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiParser {

    public static ActiveKeyResult parseActiveKey(String response) {
        // The result is created only after the response parses as an object, so text that is not a
        // JSON object returns null.
        ActiveKeyResult activeKeyResult = null;
        try {
            JSONObject json = new JSONObject(response);
            activeKeyResult = new ActiveKeyResult();
            activeKeyResult.error = parseError(getJsonString(json, "result"));
            // If "data" is missing, getJsonString gives "" and new JSONObject("") throws. The
            // result then keeps its error, but activeKey stays null.
            JSONObject dataObj = new JSONObject(getJsonString(json, "data"));
            activeKeyResult.activeKey = getJsonString(dataObj, "active_key");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activeKeyResult;
    }

    /**
     * Falls back to "" on JSONException, so a missing key never stops the caller's parse; the
     * stack trace is still printed.
     */
    private static String getJsonString(JSONObject json, String key) {
        String result = "";
        try {
            result = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static UserInfoResult parseUserInfo(String response) {
        UserInfoResult userInfoResult = null;
        try {
            JSONObject json = new JSONObject(response);
            userInfoResult = new UserInfoResult();
            userInfoResult.error = parseError(getJsonString(json, "result"));
            // A "data" value that is not an object throws here, after error is already set, so
            // userInfo stays null.
            JSONObject dataObj = new JSONObject(getJsonString(json, "data"));
            UserInfo userInfo = new UserInfo();
            userInfo.userID = getJsonString(dataObj, "user_id");
            userInfo.userToken = getJsonString(dataObj, "user_token");
            userInfo.platform = getJsonString(dataObj, "platform");
            userInfo.nick = getJsonString(dataObj, "nick");
            userInfo.sex = getJsonString(dataObj, "sex");
            userInfo.head = getJsonString(dataObj, "head");
            userInfo.birthDay = getJsonString(dataObj, "birthday");
            userInfo.signature = getJsonString(dataObj, "signature");
            userInfoResult.userInfo = userInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfoResult;
    }

    public static ChannelListResult parseChannels(String response) {
        ChannelListResult channelListResult = null;
        try {
            JSONObject json = new JSONObject(response);
            channelListResult = new ChannelListResult();
            channelListResult.error = parseError(getJsonString(json, "result"));
            // parseJsonArray returns null when "data" is not an array, which skips the loop and
            // leaves channels null.
            JSONArray channelArray = parseJsonArray(getJsonString(json, "data"));
            // An empty array also leaves channels null rather than an empty list, so callers see
            // null in both cases.
            if (channelArray != null && channelArray.length() > 0) {
                ArrayList<ChannelItem> channelList = new ArrayList<>();
                for (int i = 0; i < channelArray.length(); i++) {
                    // getJSONObject throws if an element is not an object. The list is assigned
                    // only after the loop, so one bad element drops every channel.
                    JSONObject channelObj = channelArray.getJSONObject(i);
                    ChannelItem item = new ChannelItem();
                    item.channelId = getJsonString(channelObj, "channel_id");
                    item.channelName = getJsonString(channelObj, "channel_name");
                    item.imageUrl = getJsonString(channelObj, "image_url");
                    item.show = getJsonString(channelObj, "show");
                    item.type = getJsonString(channelObj, "type");
                    item.internalUrl = getJsonString(channelObj, "internal_url");
                    item.externalUrl = getJsonString(channelObj, "external_url");
                    channelList.add(item);
                }
                channelListResult.channels = channelList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelListResult;
    }

    public static MobileCodeResult parseMobileCode(String response) {
        MobileCodeResult mobileCodeResult = null;
        try {
            JSONObject json = new JSONObject(response);
            mobileCodeResult = new MobileCodeResult();
            mobileCodeResult.error = parseError(getJsonString(json, "result"));
            JSONObject dataObj = new JSONObject(getJsonString(json, "data"));
            mobileCodeResult.mobileCode = getJsonString(dataObj, "mobile_code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileCodeResult;
    }

    public static SoftUpdateResult parseSoftUpdate(String response) {
        SoftUpdateResult softUpdateResult = null;
        try {
            JSONObject json = new JSONObject(response);
            softUpdateResult = new SoftUpdateResult();
            softUpdateResult.error = parseError(getJsonString(json, "result"));
            // If "data" is missing or is not an object, every soft field stays null while error is
            // already set.
            JSONObject dataObj = new JSONObject(getJsonString(json, "data"));
            softUpdateResult.softType = getJsonString(dataObj, "soft_type");
            softUpdateResult.softVersion = getJsonString(dataObj, "soft_version");
            softUpdateResult.softBuildVersion = getJsonString(dataObj, "soft_build_version");
            softUpdateResult.description = getJsonString(dataObj, "description");
            softUpdateResult.downloadUrl = getJsonString(dataObj, "download_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return softUpdateResult;
    }

    /**
     * Expects the text of the "result" object. If that text is "" or not an object, it returns
     * null and the caller's error field becomes null.
     */
    public static ApiError parseError(String response) {
        ApiError apiError = null;
        try {
            JSONObject errorObj = new JSONObject(response);
            apiError = new ApiError();
            apiError.error = getJsonString(errorObj, "error");
            apiError.title = getJsonString(errorObj, "title");
            apiError.message = getJsonString(errorObj, "message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiError;
    }

    /**
     * Returns null instead of throwing when the text is not a JSON array, including the "" that a
     * missing key produces.
     */
    private static JSONArray parseJsonArray(String response) {
        JSONArray json = null;
        try {
            json = new JSONArray(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
