/*
 * Builds paths under the app's private files directory and persists user data. Each user's profile
 * is Java-serialized to user/<id>/user.file. Tokens are encrypted with Crypto and kept in the
 * "app.config.file" shared preferences under "<id>.token". AppSession calls saveUser and saveToken
 * on sign-in, loadUser and loadToken on start-up, and deleteUser and removeToken on sign-out. The
 * path helpers only concatenate strings and create nothing on disk.
 */
package com.lorvolin.yjy.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvolin.yjy.api.model.UserInfo;
import com.lorvolin.yjy.tool.Crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserStorage {
    /**
     * Name of the SharedPreferences file that holds the encrypted tokens.
     */
    public static final String APP_CONFIG_FILE = "app.config.file";

    private static final String PLATFORM_PATH = "platform";

    private static final String USER_PATH = "user";

    private static final String CHANNEL_FILE_NAME = "channel.file";

    private static final String USER_IMAGE_FILE_TEMP_NAME = "tmp_user_image.png";

    private static final String USER_FILE_NAME = "user.file";

    // Key used to encrypt the stored user tokens
    private static final String password="TOKEN_KEY_PLACEHOLDER";

    /**
     * Returns the part after the last slash, e.g. "a/b/c.png" gives "c.png". Null input, empty
     * input and input without a slash come back unchanged.
     */
    public static String getFileName(String str) {
        if (str != null && !str.equals("")) {
            int index = str.lastIndexOf("/");
            if (index >= 0) {
                str = str.substring(index + 1);
            }
        }
        return str;
    }

    /**
     * Returns the value of the first t= match, up to the next & or the end, e.g. "x?a=1&t=abc&b=2"
     * gives "abc"; with no match it returns "empty". The pattern is unanchored, so "at=5" also
     * matches.
     */
    public static String extractTokenParam(String str) {
        String token = "empty";
        Pattern pattern = Pattern.compile("t=([^&]*)(&|$)");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            token = matcher.group(1);
        }
        return token;
    }

    /**
     * Yields <filesDir>/platform/channel.file, the file that AppSession reads and writes.
     */
    public static String getChannelFilePath(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir().getPath());
        sb.append("/").append(PLATFORM_PATH);
        sb.append("/").append(CHANNEL_FILE_NAME);
        return sb.toString();
    }

    public static String getTempImagePath(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir().getPath());
        sb.append("/").append(USER_PATH);
        sb.append("/").append(USER_IMAGE_FILE_TEMP_NAME);
        return sb.toString();
    }

    public static String getPlatformFilePath(Context context, String platformID, String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir().getPath());
        sb.append("/").append(PLATFORM_PATH);
        sb.append("/").append(platformID);
        sb.append("/").append(fileName);
        return sb.toString();
    }

    public static String getUserFilePath(Context context, String userID, String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir().getPath());
        sb.append("/").append(USER_PATH);
        sb.append("/").append(userID);
        sb.append("/").append(fileName);
        return sb.toString();
    }

    /**
     * Copies only the profile fields into a new UserInfo, so userToken is not written to the file;
     * the token goes through saveToken instead. The first save for an id creates the user/<id>
     * directory.
     */
    public static void saveUser(Context context, UserInfo user) {
        if (user == null) return;

        UserInfo userToSave = new UserInfo();
        userToSave.userID = user.userID;
        userToSave.userName = user.userName;
        userToSave.nick = user.nick;
        userToSave.sex = user.sex;
        userToSave.head = user.head;
        userToSave.birthDay = user.birthDay;
        userToSave.signature = user.signature;
        userToSave.platform = user.platform;

        String userFilePath = UserStorage.getUserFilePath(context, userToSave.userID, UserStorage.USER_FILE_NAME);
        File userFile = new File(userFilePath);
        File parent = userFile.getParentFile();

        if (!parent.exists()) {
            parent.mkdirs();
        }

        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(userFilePath));
            oos.writeObject(userToSave);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the file is missing or unreadable, or when it holds something other than a
     * UserInfo. Errors are logged, not thrown.
     */
    public static UserInfo loadUser(Context context, String userID) {
        String userFilePath = UserStorage.getUserFilePath(context, userID, UserStorage.USER_FILE_NAME);
        File userFile = new File(userFilePath);

        if (!userFile.exists()) return null;

        FileInputStream in = null;
        UserInfo userToLoad = null;

        try {
            in = new FileInputStream(userFilePath);
            ObjectInputStream ois = new ObjectInputStream(in);
            Object obj = ois.readObject();
            userToLoad = obj instanceof UserInfo ? (UserInfo)obj : null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return userToLoad;
    }

    public static void deleteUser(Context context, String userID) {
        String userFilePath = UserStorage.getUserFilePath(context, userID, UserStorage.USER_FILE_NAME);
        File userFile = new File(userFilePath);

        if (userFile.exists()) {
            userFile.delete();
        }
    }

    /**
     * If encryption throws, the error is only logged and the key is still written with the initial
     * value.
     */
    public static void saveToken(Context context, String userID, String token) {
        SharedPreferences prefs = context.getSharedPreferences(UserStorage.APP_CONFIG_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String tokenJiaMi = "";
        try {
            tokenJiaMi = Crypto.encrypt(password, token);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        editor.putString(userID + ".token", tokenJiaMi);

        // commit writes synchronously, so the token is stored before setUser goes on to save the
        // current user id.
        editor.commit();
    }

    /**
     * Decrypts the stored token for userID. A missing key or a decryption exception leaves the
     * returned token as its initial default.
     */
    public static String loadToken(Context context, String userID) {
        SharedPreferences prefs = context.getSharedPreferences(UserStorage.APP_CONFIG_FILE, Context.MODE_PRIVATE);
        String encryptedToken = prefs.getString(userID + ".token", "");
        String token = "";

        try {
            token = Crypto.decrypt(password, encryptedToken);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return token;
    }

    /**
     * Removes only this user's token key; other users' entries stay.
     */
    public static void removeToken(Context context, String userID) {
        SharedPreferences prefs = context.getSharedPreferences(UserStorage.APP_CONFIG_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.remove(userID + ".token");

        editor.commit();
    }
}
