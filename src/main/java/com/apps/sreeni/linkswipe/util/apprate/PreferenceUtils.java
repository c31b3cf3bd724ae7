package com.apps.sreeni.linkswipe.util.apprate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the rating state in its own preferences file: the install date, the launch count and
 * whether the rate dialog may still be shown.
 */
public class PreferenceUtils {

    private static final String PREF_FILE_NAME = "apprate_preferences";
    private static final String PREF_KEY_INSTALL_DATE = "apprate_install_date";
    private static final String PREF_KEY_LAUNCH_TIMES = "apprate_launch_times";
    private static final String PREF_KEY_AGREE_SHOW_DIALOG = "apprate_agree_show_dialog";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Clears the whole file, so counting starts again and the dialog is allowed again.
     */
    public static void clearSharedPreferences(Context context) {
        getPreferences(context).edit().clear().commit();
    }

    public static void setAgreeShowDialog(Context context, boolean isAgree) {
        getPreferences(context).edit().putBoolean(PREF_KEY_AGREE_SHOW_DIALOG, isAgree).commit();
    }

    static boolean getIsAgreeShowDialog(Context context) {
        return getPreferences(context).getBoolean(PREF_KEY_AGREE_SHOW_DIALOG, true);
    }

    /**
     * 0 until the first launch has been monitored.
     */
    static long getInstallDate(Context context) {
        return getPreferences(context).getLong(PREF_KEY_INSTALL_DATE, 0);
    }

    static void setInstallDate(Context context, long date) {
        getPreferences(context).edit().putLong(PREF_KEY_INSTALL_DATE, date).commit();
    }

    static int getLaunchTimes(Context context) {
        return getPreferences(context).getInt(PREF_KEY_LAUNCH_TIMES, 0);
    }

    static void setLaunchTimes(Context context, int launchTimes) {
        getPreferences(context).edit().putInt(PREF_KEY_LAUNCH_TIMES, launchTimes).commit();
    }
}
