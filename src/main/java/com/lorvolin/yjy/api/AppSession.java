/*
 * Holds app-wide state behind a lazily created singleton: the signed-in user, the device's
 * activation id, and a cache of the visible channel list. init must run first with a Context,
 * because every instance method that touches preferences, storage or the package manager reads
 * that stored context. registerDevice gets an activation key from the server and persists it, and
 * loadActiveId restores it. refreshChannels then fetches or reloads the channel list, drops hidden
 * entries and caches it for getChannels. checkUpdate hands the version check to UpdateCheckTask,
 * which expects the context to be an AppPhoneActivity.
 */
package com.lorvolin.yjy.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.lorvolin.yjy.activity.AppPhoneActivity;
import com.lorvolin.yjy.api2.ApiParser;
import com.lorvolin.yjy.api2.ChannelItem;
import com.lorvolin.yjy.api.model.UserInfo;
import com.lorvolin.yjy.api.result.ActiveKeyResult;
import com.lorvolin.yjy.api.result.ChannelListResult;
import com.lorvolin.yjy.tool.AppUtils;
import com.lorvolin.yjy.tool.FileDownloader;
import com.lorvolin.yjy.tool.Prefs;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AppSession {
    private SocialManager socialManager;

    /**
     * Only the "map.key.channel" entry is written here; it holds the filtered channel list that
     * getChannels reads back.
     */
    private HashMap<String, Object> cache = new HashMap<String, Object>();

    private HashMap<String, String> extras = new HashMap<String, String>();

    private ThemeColors authDispatcher;

    private UserInfo user;

    /**
     * getInstance creates this on first use. reset clears it, so the next getInstance returns a
     * fresh session that needs init again.
     */
    static AppSession instance = null;

    private String activeId;

    /**
     * Null until init runs. UpdateCheckTask and its listeners read it directly through the
     * session.
     */
    Context context;

    // The whole trimmed build number is parsed; anything else gives -1.
    public static int parseVersionCode(String version) {
        int versionCode = -1;

        // trim strips surrounding whitespace, so " 42 " parses to 42, while "4.2" fails and stays
        // -1. The argument must not be null, since trim runs outside the try.
        String trimmed = version.trim();

        try {
            versionCode = Integer.parseInt(trimmed);
        } catch (Exception ex) {
        }

        return versionCode;
    }

    /**
     * Removes in place every item whose show field equals "false", then caches what is left. A
     * null list leaves the cache untouched.
     */
    private void storeChannels(ArrayList<ChannelItem> list) {
        if (list == null) {
            return;
        }

        // Walking from the end means each remove(i) shifts only items already visited, so no index
        // is skipped. For example, with hidden items at 1 and 2 of four, removing 2 and then 1
        // leaves the original items 0 and 3.
        for (int i = list.size() - 1; i > -1; i--) {
            ChannelItem item = list.get(i);
            if (item.show.equals("false")) {
                list.remove(i);
            }
        }
        this.cache.put("map.key.channel", list);
    }

    /**
     * Reads the installed package's versionCode, or returns -1 when the package manager cannot
     * find this package.
     */
    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode = -1;

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode= packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    /**
     * Same lookup as getVersionCode, but yields versionName, and keeps the initial value when the
     * package is not found.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionName = "";

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void reset() {
        instance = null;
    }

    public SocialManager getSocialManager() {
        return this.socialManager;
    }

    /**
     * Restores the signed-in user. The id saved under "current.user.id" selects the serialized
     * user file, and that user's token is then decrypted from preferences. A missing id or file
     * leaves user null.
     */
    public void init(Context cxt) {
        this.context = cxt;
        this.socialManager = new SocialManager(cxt);
        this.authDispatcher = new ThemeColors();

        String userID = Prefs.getInstance(cxt).get("current.user.id");
        if (userID != null) {
            this.user= UserStorage.loadUser(cxt, userID);
            if (this.user != null && this.user.userID != null) {
                this.user.userToken = UserStorage.loadToken(cxt, this.user.userID);
            }
        }
    }

    /**
     * A non-null user is persisted (profile file, encrypted token, current id) before the field is
     * replaced. Passing null instead deletes the previous user's file, token and current id, which
     * signs out.
     */
    public void setUser(UserInfo userInfo) {
        if (userInfo != null) {
            UserStorage.saveUser(this.context, userInfo);
            UserStorage.saveToken(this.context, userInfo.userID, userInfo.userToken);
            Prefs.getInstance(this.context).put("current.user.id", userInfo.userID, true);
        } else if (this.user != null) {
            UserStorage.deleteUser(this.context, this.user.userID);
            UserStorage.removeToken(this.context, this.user.userID);
            Prefs.getInstance(this.context).remove("current.user.id");
        }

        this.user = userInfo;
    }

    /**
     * silent=true is the background check and is skipped when notifications were switched off.
     * silent=false is user-initiated and shows a progress tip first.
     */
    public void checkUpdate(boolean silent) {
        AppPhoneActivity activity = (AppPhoneActivity)this.context;

        if (silent && "off".equals(Prefs.getInstance(this.context).get("update.notification"))) {
            return;
        }

        if (!silent) {
            activity.showTip("获取版本信息...", true);
        }

        new UpdateCheckTask(this, silent, activity).execute();
    }

    /**
     * Compares calendar dates in the default time zone, not elapsed time. A file written at 23:59
     * yesterday counts as older at 00:01 today.
     */
    public boolean isModifiedBeforeToday(File file) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date nowDate = new Date();
        String todayDateStr = sf.format(nowDate);
        String fileDateStr = sf.format(file.lastModified());

        return !fileDateStr.equals(todayDateStr);
    }

    public ThemeColors getAuthDispatcher() {
        return this.authDispatcher;
    }

    public UserInfo getUser() {
        return this.user;
    }

    public HashMap<String, String> getExtras() {
        return this.extras;
    }

    public String getActiveId() {
        return activeId;
    }

    /**
     * Restores the id saved by registerDevice. A missing or blank value leaves activeId unchanged
     * and returns false.
     */
    public boolean loadActiveId() {
        boolean loaded = false;

        String storedId = Prefs.getInstance(this.context).get("active.id");
        if ((storedId != null) && !storedId.trim().equals("")) {
            this.activeId=storedId;
            loaded = true;
        }
        return loaded;
    }

    /**
     * Calls ApiClient.reportDevice synchronously with screen size, OS level, app version and
     * channel tag. The returned key is stored in preferences and in activeId; without a key the
     * method returns false.
     */
    public boolean registerDevice() {
        WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
        int width = display.getWidth();
        int height = display.getHeight();
        Prefs prefs = Prefs.getInstance(this.context);
        // The device id is generated once and cached in preferences, so later registrations report
        // the same value.
        String deviceID = prefs.get("device.id");

        if (deviceID == null) {
            deviceID = AppUtils.getDeviceId(this.context);
            prefs.put("device.id", deviceID, true);
        }

        // The longer side is reported as the width
        int swap;
        // For example, a 1080x1920 portrait display is sent as width 1920 and height 1080.
        if (width < height) {
            swap = width;
            width = height;
            height = swap;
        }

        String imsi = "android";
        String platform = "1";


        String systemVersion = Build.VERSION.SDK_INT+"";
        String versionName = getVersionName(this.context) + "";
        String versionCodeString = getVersionCode(this.context) + "";
        String qudao ="yjy";
        // The channel tag comes from the manifest meta-data key "qudao". If the lookup throws, the
        // default assigned above is kept.
        try {
            ApplicationInfo info = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            qudao = info.metaData.getString("qudao");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Empty values and values containing "channel" fall back to the default tag.
        if (qudao.equals("") || (qudao.indexOf("channel") > -1)) {
            qudao = "yjy";
        }

        ActiveKeyResult result = ApiClient.reportDevice(deviceID, width + "", height + "", imsi, systemVersion, platform, versionName, versionCodeString, qudao);
        boolean registered = false;
        if ((result != null) && (result.activeKey != null)) {
            Prefs.getInstance(this.context).put("active.id", result.activeKey, true);
            this.activeId = result.activeKey;
            registered = true;
        }

        return registered;
    }

    /**
     * Unchecked cast of the cached list; it is null until storeChannels has run.
     */
    public List<ChannelItem> getChannels() {
        return (List<ChannelItem>)this.cache.get("map.key.channel");
    }

    /**
     * Parses the channel JSON that fetchChannels saved locally. A parse exception is logged and
     * yields false, leaving the cache as it was.
     */
    public boolean loadChannelsFromFile() {
        boolean retrieved = false;

        String channelFilePath = UserStorage.getChannelFilePath(this.context);
        File channelFile = new File(channelFilePath);

        if (channelFile.exists()) {
            StringBuffer sb = FileDownloader.readFile(channelFile);

            if (sb != null) {
                try {
                    ChannelListResult resultChannels = ApiParser.parseChannels(sb.toString());

                    if ((resultChannels != null) && (resultChannels.channels != null)) {
                        storeChannels(resultChannels.channels);
                        retrieved = true;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return retrieved;
    }

    /**
     * Downloads the channel JSON for the current activeId and writes the raw text to the channel
     * file, so a later loadChannelsFromFile sees the same data. A failed write is only logged; the
     * list is still cached and true is returned.
     */
    public boolean fetchChannels() {
        boolean refreshed = false;

        String channelsJson = ApiClient.fetchChannelList(this.activeId);
        if ((channelsJson != null) && (!"".equals(channelsJson))) {
            ChannelListResult channelResult = ApiParser.parseChannels(channelsJson);

            if ((channelResult != null) && (channelResult.channels != null)) {
                try {
                    String channelFilePath = UserStorage.getChannelFilePath(this.context);
                    FileDownloader.writeFile(channelFilePath, channelsJson, false);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                storeChannels(channelResult.channels);
                refreshed = true;
            }
        }

        return refreshed;
    }

    /**
     * With no file, only fetch. With a file from an earlier day, fetch and fall back to the stale
     * file if the fetch fails. With a file from today, read the file with no network call.
     */
    public void refreshChannels() {
        String channelFilePath = UserStorage.getChannelFilePath(this.context);
        File channelFile = new File(channelFilePath);

        if (!channelFile.exists()) {
            fetchChannels();
        } else {
            if (isModifiedBeforeToday(channelFile)) {
                if (!fetchChannels()) {
                    loadChannelsFromFile();
                }
            } else {
                loadChannelsFromFile();
            }
        }
    }

    /**
     * Returns true on the first run (nothing stored) or when the stored code is below the
     * installed one, e.g. stored 12 and installed 13. It then stores the installed code, so the
     * next call returns false. An unparsable stored value becomes -1 and so counts as an upgrade.
     */
    public boolean isVersionUpgraded() {
        Prefs prefs = Prefs.getInstance(this.context);
        String build_version = prefs.get("current.build.version");

        int versionCode = getVersionCode(this.context);

        boolean upgrade = false;
        if ((build_version == null) || build_version.equals("")) {
            upgrade = true;
        } else {
            int build_version_int = parseVersionCode(build_version);

            if (build_version_int < versionCode) {
                upgrade = true;
            }
        }

        if (upgrade) {
            prefs.put("current.build.version", String.valueOf(versionCode), true);
        }

        return upgrade;
    }
}
