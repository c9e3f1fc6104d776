/*
 * Persists the login reply's fields in one private preferences file and reads them back for
 * screens. createLoginSession writes them together with the logged-in flag, getUserDetails returns
 * them under the public KEY_ names, and logoutUser erases the file. Instances share state only
 * through that file, so a SessionManager made in any screen sees the same session.
 */
package com.teltetix.shyamsaleacc.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The signed-in user's session, kept in SharedPreferences.
 */
public class SessionManager {

    private static final String PREF_NAME = "ShyamSaleSession";
    private static final String IS_LOGIN = "IsLoggedIn";

    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_GID = "gid";
    public static final String KEY_UTYPE = "utype";
    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_STATUS = "status";
    public static final String KEY_GROUP_ID = "group_id";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String username, String password, String userid, String gid, String utype,
                                   String name, String email, String status, String group_id) {
        // apply() writes to disk in the background, but the new values are readable at once within
        // the same process.
        pref.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(KEY_USERNAME, username)
                .putString(KEY_PASSWORD, password)
                .putString(KEY_USER_ID, userid)
                .putString(KEY_GID, gid)
                .putString(KEY_UTYPE, utype)
                .putString(KEY_NAME, name)
                .putString(KEY_EMAIL, email)
                .putString(KEY_STATUS, status)
                .putString(KEY_GROUP_ID, group_id)
                .apply();
    }

    public boolean isLoggedIn() {
        // False until a session is created, and false again after logout.
        return pref.getBoolean(IS_LOGIN, false);
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // The password is not returned, and a key that was never written maps to null.
        for (String key : new String[]{KEY_USERNAME, KEY_USER_ID, KEY_GID, KEY_UTYPE, KEY_NAME, KEY_EMAIL, KEY_STATUS, KEY_GROUP_ID}) {
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    public void logoutUser() {
        // clear() also removes IsLoggedIn, so isLoggedIn returns false afterwards.
        pref.edit().clear().apply();
    }
}
