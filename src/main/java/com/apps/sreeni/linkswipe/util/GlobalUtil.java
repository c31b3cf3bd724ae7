/*
 * Static helpers: a PRO check by package lookup, the device's scaled touch slop, and action-bar
 * title text coloured with a foreground span.
 */
package com.apps.sreeni.linkswipe.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ViewConfiguration;

import com.apps.sreeni.linkswipe.R;

public class GlobalUtil {

    /**
     * The PRO purchase check: true only when the package named by pro_package is installed.
     */
    public static boolean isProInstalled(Context context) {
        try {
            // Flags 0 asks for basic package info only. The returned info is unused, and only the
            // thrown NameNotFoundException signals that the package is missing.
            context.getPackageManager().getPackageInfo(context.getString(R.string.pro_package), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getTouchSlop(Context context) {
        // The scaled touch slop is the distance in pixels a touch can move before it counts as a
        // drag, already adjusted for screen density.
        return ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The text coloured for the action bar title.
     */
    public static SpannableString getSpannableString(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        // The span runs from 0 to the full length with exclusive ends, so text later inserted at
        // either edge is not coloured.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.action_bar_text_color)), 0,
                spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
