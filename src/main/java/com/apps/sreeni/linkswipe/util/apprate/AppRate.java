package com.apps.sreeni.linkswipe.util.apprate;

import android.content.Context;

/**
 * Decides when to ask for a rating: once the app has been launched often enough and installed
 * long enough, unless the user turned the dialog off.
 */
public class AppRate {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static int installDays;
    private static int launchTimes;
    private static Context context;

    public static void setInstallDays(int days) {
        installDays = days;
    }

    public static void setLaunchTimes(int times) {
        launchTimes = times;
    }

    /**
     * Counts one launch. The first call also stores the install date.
     */
    public static void monitor(Context ctx) {
        context = ctx.getApplicationContext();
        if (PreferenceUtils.getInstallDate(context) == 0) {
            PreferenceUtils.setInstallDate(context, System.currentTimeMillis());
        }
        PreferenceUtils.setLaunchTimes(context, PreferenceUtils.getLaunchTimes(context) + 1);
    }

    public static boolean shouldShowRateDialog() {
        return PreferenceUtils.getIsAgreeShowDialog(context)
                && PreferenceUtils.getLaunchTimes(context) >= launchTimes
                && System.currentTimeMillis() - PreferenceUtils.getInstallDate(context) >= installDays * DAY_MILLIS;
    }
}
