/*
 * Tests the rule that decides when the rating dialog appears, which needs both enough launches and
 * enough days since install. One test counts real MainActivity launches. The other calls
 * AppRate.monitor and shouldShowRateDialog directly, using PreferenceUtils to set stored counts,
 * dates and the show flag between checks.
 */
package com.apps.sreeni.linkswipe.util.apprate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;

import com.apps.sreeni.linkswipe.MainActivity;
import com.apps.sreeni.linkswipe.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRateTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mainScreenAsksAfterTenLaunchesAndEightDays() {
        PreferenceHelper.setFirstLaunch(context, false);
        // Launches one to nine with a fresh install date never show the dialog; moving the install
        // date eight days back lets the tenth launch show it.
        for (int launch = 1; launch < 10; launch++) {
            assertFalse(rateDialogShown(launchMain()));
        }
        PreferenceUtils.setInstallDate(context, System.currentTimeMillis() - 8 * DAY_MILLIS);
        assertTrue(rateDialogShown(launchMain()));
    }

    @Test
    public void rules() {
        AppRate.setInstallDays(8);
        AppRate.setLaunchTimes(10);
        // Ten launches meet the count, but the install date is still today.
        monitor(10);
        assertFalse("days short", AppRate.shouldShowRateDialog());

        PreferenceUtils.setInstallDate(context, System.currentTimeMillis() - 8 * DAY_MILLIS);
        assertTrue("both met", AppRate.shouldShowRateDialog());

        // Resetting to eight and monitoring once gives nine, one short of ten; the next monitor
        // reaches ten, but the dialog is then turned off.
        PreferenceUtils.setLaunchTimes(context, 8);
        monitor(1);
        assertFalse("launches short", AppRate.shouldShowRateDialog());

        monitor(1);
        PreferenceUtils.setAgreeShowDialog(context, false);
        assertFalse("turned off", AppRate.shouldShowRateDialog());

        // Clearing sets the launch count to 0 and leaves the show flag reading true. After ten
        // more launches the day rule still fails, because the install date counts from now.
        PreferenceUtils.clearSharedPreferences(context);
        assertEquals(0, PreferenceUtils.getLaunchTimes(context));
        monitor(10);
        assertTrue("cleared counts again, dialog not off", PreferenceUtils.getIsAgreeShowDialog(context));
        assertFalse("cleared: install date is now", AppRate.shouldShowRateDialog());
    }

    private void monitor(int launches) {
        for (int i = 0; i < launches; i++) {
            AppRate.monitor(context);
        }
    }

    private MainActivity launchMain() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Built straight from the launch intent, without TestApps, so the first-launch flag set
        // above is the only prior state.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static boolean rateDialogShown(MainActivity main) {
        FragmentManager fragments = main.getFragmentManager();
        // Pending fragment transactions run first, so a committed rate dialog fragment is attached
        // before the lookup by its tag.
        fragments.executePendingTransactions();
        return fragments.findFragmentByTag("rate-fragment") != null;
    }
}
