/*
 * Keeps the session across launches in one private SharedPreferences file: the token as text, the
 * user as Gson JSON, and the offline flag. Writes use apply, so they take effect in memory at once
 * and reach disk in the background. getInstance shares one instance per application context, and
 * ApiClient hands that instance to JwtInterceptor.
 */
package im.angry.openeuicc.data.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import im.angry.openeuicc.data.models.User;

/**
 * Stores the session (token, user as JSON, offline flag) in SharedPreferences.
 */
public final class PreferenceManager {
    private static final String PREFS_NAME = "user_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    private static final String KEY_OFFLINE_MODE = "offline_mode";

    private static PreferenceManager instance;

    private final Context appContext;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private PreferenceManager(Context appContext) {
        this.appContext = appContext;
        this.prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context (a new application, as in each test, gets its own).
     */
    public static synchronized PreferenceManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Comparing by reference drops the cached instance as soon as another application context
        // asks.
        if (instance == null || instance.appContext != appContext) {
            instance = new PreferenceManager(appContext);
        }
        return instance;
    }

    public void saveToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public void saveUser(User user) {
        prefs.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    public void saveOfflineMode(boolean offline) {
        prefs.edit().putBoolean(KEY_OFFLINE_MODE, offline).apply();
    }

    public void clearAll() {
        // Removes every key in this file, so the token, user and offline flag read back as null,
        // null and false.
        prefs.edit().clear().apply();
    }

    @Nullable
    public String getToken() {
        return prefs.getString(KEY_TOKEN, null);
    }

    @Nullable
    public User getUser() {
        String json = prefs.getString(KEY_USER, null);
        // A missing key gives null rather than a default user. The JSON read here was written by
        // saveUser with the same Gson.
        return json == null ? null : gson.fromJson(json, User.class);
    }

    public boolean isOfflineMode() {
        return prefs.getBoolean(KEY_OFFLINE_MODE, false);
    }
}
