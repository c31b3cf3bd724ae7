/*
 * Keeps one action for each gesture (left, right, up, down and the plain press) in the default
 * SharedPreferences, plus a few general settings. Each gesture's action is a triple of keys: an
 * int type, a package name and an activity name. saveAction picks the triple from the bean's
 * direction. The getters rebuild ActionBean objects from the same keys, falling back to
 * TYPE_NO_ACTION and empty strings when nothing was saved. The swipe delay is kept as a string and
 * parsed on read, so it has to be written through setSwipeDelay or as a numeric string.
 */
package com.apps.sreeni.linkswipe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.apps.sreeni.linkswipe.beans.ActionBean;
import com.apps.sreeni.linkswipe.customviews.OverlayView;

import java.util.ArrayList;
import java.util.List;

public class PreferenceHelper {

    /**
     * Values stored under the *_TYPE keys. TYPE_NO_ACTION is what every getter returns for a
     * direction that was never saved.
     */
    public static final int TYPE_NO_ACTION = 0;
    public static final int TYPE_BROWSER = 1;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_SHARE_PICK = 3;
    public static final int TYPE_CANCEL = 4;
    public static final int TYPE_COPY = 5;

    /**
     * Renaming any of these key strings makes previously saved settings unreadable, because the
     * getters would look under the new names.
     */
    public static final String PREF_LEFT_TYPE = "PREF_LEFT_TYPE";
    public static final String PREF_LEFT_PACKAGE = "PREF_LEFT_PACKAGE";
    public static final String PREF_LEFT_ACTIVITY_NAME = "PREF_LEFT_ACTIVITY_NAME";

    public static final String PREF_RIGHT_TYPE = "PREF_RIGHT_TYPE";
    public static final String PREF_RIGHT_PACKAGE = "PREF_RIGHT_PACKAGE";
    public static final String PREF_RIGHT_ACTIVITY_NAME = "PREF_RIGHT_ACTIVITY_NAME";

    public static final String PREF_UP_TYPE = "PREF_UP_TYPE";
    public static final String PREF_UP_PACKAGE = "PREF_UP_PACKAGE";
    public static final String PREF_UP_ACTIVITY_NAME = "PREF_UP_ACTIVITY_NAME";

    public static final String PREF_DOWN_TYPE = "PREF_DOWN_TYPE";
    public static final String PREF_DOWN_PACKAGE = "PREF_DOWN_PACKAGE";
    public static final String PREF_DOWN_ACTIVITY_NAME = "PREF_DOWN_ACTIVITY_NAME";

    public static final String PREF_DEF_TYPE = "PREF_DEF_TYPE";
    public static final String PREF_DEF_PACKAGE = "PREF_DEF_PACKAGE";
    public static final String PREF_DEF_ACTIVITY_NAME = "PREF_DEF_ACTIVITY_NAME";

    /**
     * Holds a string, not an int; see getSwipeDelay.
     */
    public static final String PREF_DELAY = "PREF_DELAY";
    public static final String PREF_PREFIX = "PREF_PREFIX";
    public static final String PREF_SUFFIX = "PREF_SUFFIX";
    public static final String PREF_PROMPT = "PREF_PROMPT";
    public static final String PREF_NOTIFY = "PREF_NOTIFY";
    public static final String FLIPPR_PREF_UPGRADE = "flippr_pref_upgrade_pro";
	public static final String FLIPPR_PREF_LICENSES = "flippr_pref_licenses";

    /**
     * Key for the first-launch flag, which reads as true until it is explicitly set.
     */
    private static String PREF_NAME_FIRST_LAUNCH = "PREF_NAME_FIRST_LAUNCH";

    /**
     * Only the triple matching bean.direction is written. An unknown direction writes nothing, yet
     * commit still runs. Passing null for packageName or activityName removes that key, so the
     * getters later return an empty string for it.
     */
    public static void saveAction(Context context, ActionBean bean) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();

        switch (bean.direction) {
        case OverlayView.SWIPE_LEFT:
            editor.putInt(PREF_LEFT_TYPE, bean.type);
            editor.putString(PREF_LEFT_PACKAGE, bean.packageName);
            editor.putString(PREF_LEFT_ACTIVITY_NAME, bean.activityName);
            break;

        case OverlayView.SWIPE_RIGHT:
            editor.putInt(PREF_RIGHT_TYPE, bean.type);
            editor.putString(PREF_RIGHT_PACKAGE, bean.packageName);
            editor.putString(PREF_RIGHT_ACTIVITY_NAME, bean.activityName);
            break;

        case OverlayView.SWIPE_UP:
            editor.putInt(PREF_UP_TYPE, bean.type);
            editor.putString(PREF_UP_PACKAGE, bean.packageName);
            editor.putString(PREF_UP_ACTIVITY_NAME, bean.activityName);
            break;

        case OverlayView.SWIPE_DOWN:
            editor.putInt(PREF_DOWN_TYPE, bean.type);
            editor.putString(PREF_DOWN_PACKAGE, bean.packageName);
            editor.putString(PREF_DOWN_ACTIVITY_NAME, bean.activityName);
            break;
        // A press (NON_SWIPE) is stored under the DEF keys, the same ones getDefaultAction reads.
        case OverlayView.NON_SWIPE:
            editor.putInt(PREF_DEF_TYPE, bean.type);
            editor.putString(PREF_DEF_PACKAGE, bean.packageName);
            editor.putString(PREF_DEF_ACTIVITY_NAME, bean.activityName);
            break;
        default:
            break;
        }
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * Always returns five beans in a fixed order (default, left, right, up, down), even when
     * nothing has been saved. Callers that index into the list depend on that order.
     */
    public static List<ActionBean> getAllSettings(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        List<ActionBean> actionList = new ArrayList<ActionBean>();

        int type;
        String packageName;
        String activityName;

        // Unsaved values come back as TYPE_NO_ACTION with empty package and activity names, never
        // null.
        type = sp.getInt(PREF_DEF_TYPE, TYPE_NO_ACTION);
        packageName = sp.getString(PREF_DEF_PACKAGE, "");
        activityName = sp.getString(PREF_DEF_ACTIVITY_NAME, "");
        ActionBean defBean = new ActionBean();
        defBean.direction = OverlayView.NON_SWIPE;
        defBean.type = type;
        defBean.packageName = packageName;
        defBean.activityName = activityName;
        actionList.add(defBean);

        type = sp.getInt(PREF_LEFT_TYPE, TYPE_NO_ACTION);
        packageName = sp.getString(PREF_LEFT_PACKAGE, "");
        activityName = sp.getString(PREF_LEFT_ACTIVITY_NAME, "");
        ActionBean leftBean = new ActionBean();
        leftBean.direction = OverlayView.SWIPE_LEFT;
        leftBean.type = type;
        leftBean.packageName = packageName;
        leftBean.activityName = activityName;
        actionList.add(leftBean);

        type = sp.getInt(PREF_RIGHT_TYPE, TYPE_NO_ACTION);
        packageName = sp.getString(PREF_RIGHT_PACKAGE, "");
        activityName = sp.getString(PREF_RIGHT_ACTIVITY_NAME, "");
        ActionBean rightbean = new ActionBean();
        rightbean.direction = OverlayView.SWIPE_RIGHT;
        rightbean.type = type;
        rightbean.packageName = packageName;
        rightbean.activityName = activityName;
        actionList.add(rightbean);

        type = sp.getInt(PREF_UP_TYPE, TYPE_NO_ACTION);
        packageName = sp.getString(PREF_UP_PACKAGE, "");
        activityName = sp.getString(PREF_UP_ACTIVITY_NAME, "");
        ActionBean upBean = new ActionBean();
        upBean.direction = OverlayView.SWIPE_UP;
        upBean.type = type;
        upBean.packageName = packageName;
        upBean.activityName = activityName;
        actionList.add(upBean);

        type = sp.getInt(PREF_DOWN_TYPE, TYPE_NO_ACTION);
        packageName = sp.getString(PREF_DOWN_PACKAGE, "");
        activityName = sp.getString(PREF_DOWN_ACTIVITY_NAME, "");
        ActionBean downBean = new ActionBean();
        downBean.direction = OverlayView.SWIPE_DOWN;
        downBean.type = type;
        downBean.packageName = packageName;
        downBean.activityName = activityName;
        actionList.add(downBean);
        return actionList;
    }

    /**
     * Same read as the first entry of getAllSettings, returned on its own.
     */
    public static ActionBean getDefaultAction(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        int type;
        String packageName;
        String activityName;

        type = sp.getInt(PREF_DEF_TYPE, TYPE_NO_ACTION);
        packageName = sp.getString(PREF_DEF_PACKAGE, "");
        activityName = sp.getString(PREF_DEF_ACTIVITY_NAME, "");
        ActionBean defBean = new ActionBean();
        defBean.direction = OverlayView.NON_SWIPE;
        defBean.type = type;
        defBean.packageName = packageName;
        defBean.activityName = activityName;
        return defBean;
    }

    /**
     * Same read as the second entry of getAllSettings.
     */
    public static ActionBean getLeftAction(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        int type;
        String packageName;
        String activityName;

        type = sp.getInt(PREF_LEFT_TYPE, TYPE_NO_ACTION);
        packageName = sp.getString(PREF_LEFT_PACKAGE, "");
        activityName = sp.getString(PREF_LEFT_ACTIVITY_NAME, "");
        ActionBean leftBean = new ActionBean();
        leftBean.direction = OverlayView.SWIPE_LEFT;
        leftBean.type = type;
        leftBean.packageName = packageName;
        leftBean.activityName = activityName;
        return leftBean;
    }

    /**
     * Same read as the third entry of getAllSettings.
     */
    public static ActionBean getRightAction(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        int type;
        String packageName;
        String activityName;

        type = sp.getInt(PREF_RIGHT_TYPE, TYPE_NO_ACTION);
        packageName = sp.getString(PREF_RIGHT_PACKAGE, "");
        activityName = sp.getString(PREF_RIGHT_ACTIVITY_NAME, "");
        ActionBean rightbean = new ActionBean();
        rightbean.direction = OverlayView.SWIPE_RIGHT;
        rightbean.type = type;
        rightbean.packageName = packageName;
        rightbean.activityName = activityName;
        return rightbean;
    }

    /**
     * Same read as the fourth entry of getAllSettings.
     */
    public static ActionBean getUpAction(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        int type;
        String packageName;
        String activityName;

        type = sp.getInt(PREF_UP_TYPE, TYPE_NO_ACTION);
        packageName = sp.getString(PREF_UP_PACKAGE, "");
        activityName = sp.getString(PREF_UP_ACTIVITY_NAME, "");
        ActionBean upBean = new ActionBean();
        upBean.direction = OverlayView.SWIPE_UP;
        upBean.type = type;
        upBean.packageName = packageName;
        upBean.activityName = activityName;
        return upBean;
    }

    /**
     * Same read as the fifth entry of getAllSettings.
     */
    public static ActionBean getDownAction(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        int type;
        String packageName;
        String activityName;

        type = sp.getInt(PREF_DOWN_TYPE, TYPE_NO_ACTION);
        packageName = sp.getString(PREF_DOWN_PACKAGE, "");
        activityName = sp.getString(PREF_DOWN_ACTIVITY_NAME, "");
        ActionBean downBean = new ActionBean();
        downBean.direction = OverlayView.SWIPE_DOWN;
        downBean.type = type;
        downBean.packageName = packageName;
        downBean.activityName = activityName;
        return downBean;
    }

    /**
     * Parses the stored string, so setSwipeDelay(500) stores "500" and this returns 500. With
     * nothing stored, the default "1000" gives 1000. A non-numeric string throws
     * NumberFormatException, and a value saved as an int under this key makes getString throw
     * ClassCastException.
     */
    public static int getSwipeDelay(Context context) {
        return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_DELAY, "1000"));
    }

    /**
     * Returns an empty string when unset, so callers can concatenate it without a null check.
     */
    public static String getSharePrefix(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_PREFIX, "");
    }

    /**
     * Returns an empty string when unset, like the prefix.
     */
    public static String getShareSuffix(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_SUFFIX, "");
    }

    /**
     * Stored as a string so that getSwipeDelay's getString and parse can read it back.
     */
    public static void setSwipeDelay(Context context, int delay) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PREF_DELAY, String.valueOf(delay)).commit();
    }

    public static boolean isFirstLaunch(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // True until setFirstLaunch(context, false) has been called once.
        return sp.getBoolean(PREF_NAME_FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(Context context, boolean isFirstLaunch) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(PREF_NAME_FIRST_LAUNCH, isFirstLaunch).commit();
    }

    public static boolean isDisplayPrompt(Context context) {
        // Defaults to true when the preference has never been set.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_PROMPT, true);
    }

    public static boolean isNotify(Context context) {
        // Defaults to false when the preference has never been set.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_NOTIFY, false);
    }
}
