package ssp.tt.com.ssp.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the signed-in user ("userId", "imeiNumber") and the server address
 * ("serverUrl", when it differs from the string resource).
 */
public class PreferenceConnector {

    private static final String PREF_NAME = "ssp_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void writeString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }
}
