/*
 * Keeps a login flag and a student id in one private preferences file, which every instance built
 * on any context of the app shares.
 */
package com.caldelio.jadoo.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the logged-in student's id in SharedPreferences.
 */
public class SessionManager {

    private static final String PREF_NAME = "jadoo_session";
    private static final String KEY_IS_LOGGED_IN = "is_logged_in";
    private static final String KEY_ID = "id";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String id) {
        // apply writes to disk later, but reads made straight after already see both values.
        pref.edit().putBoolean(KEY_IS_LOGGED_IN, true).putString(KEY_ID, id).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public String getId() {
        return pref.getString(KEY_ID, null);
    }
}
