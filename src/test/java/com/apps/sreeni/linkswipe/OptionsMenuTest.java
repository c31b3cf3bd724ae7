/*
 * Robolectric tests press each item of MainActivity's options menu and check where it leads.
 * Settings opens a screen whose preferences are read back through PreferenceHelper, and whose
 * upgrade and licence entries open the pro store link and a bundled page. Help shows a dialog with
 * an asset page. The rate dialog's three buttons each act on the apprate_preferences file. Upgrade
 * asks before opening the store, and it and rate vanish once the pro package is installed. Every
 * test starts MainActivity through TestApps.launchMainAgain so no first-launch prompt gets in the
 * way.
 */
package com.apps.sreeni.linkswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.view.Menu;
import android.webkit.WebView;

import com.apps.sreeni.linkswipe.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    @Test
    public void settingsReachPreferenceHelper() throws Exception {
        MainActivity main = TestApps.launchMainAgain().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The settings activity is built from the intent main recorded when the menu item was
        // clicked, resolved by TestApps.start.
        MainSettingsActivity settings = TestApps.<MainSettingsActivity>start(shadowOf(main).getNextStartedActivity()).get();

        ((EditTextPreference) settings.findPreference(PreferenceHelper.PREF_DELAY)).setText("750");
        ((EditTextPreference) settings.findPreference(PreferenceHelper.PREF_PREFIX)).setText("See");
        ((EditTextPreference) settings.findPreference(PreferenceHelper.PREF_SUFFIX)).setText("!");
        ((CheckBoxPreference) settings.findPreference(PreferenceHelper.PREF_PROMPT)).setChecked(false);
        ((CheckBoxPreference) settings.findPreference(PreferenceHelper.PREF_NOTIFY)).setChecked(true);

        // Setting a preference persists it, so PreferenceHelper reads the values through main's
        // context; the delay stored as the text "750" comes back as the int 750.
        assertEquals(750, PreferenceHelper.getSwipeDelay(main));
        assertEquals("See", PreferenceHelper.getSharePrefix(main));
        assertEquals("!", PreferenceHelper.getShareSuffix(main));
        assertFalse(PreferenceHelper.isDisplayPrompt(main));
        assertTrue(PreferenceHelper.isNotify(main));

        // The helper fires the preference's listener directly, so the started intent is recorded
        // on the settings activity.
        click(settings, PreferenceHelper.FLIPPR_PREF_UPGRADE);
        assertEquals(settings.getString(R.string.pro_package_play_store_link),
                shadowOf(settings).getNextStartedActivity().getDataString());
        click(settings, PreferenceHelper.FLIPPR_PREF_LICENSES);
        assertShowsAsset(ShadowAlertDialog.getLatestAlertDialog(), settings.getString(R.string.help_licenses));
    }

    @Test
    public void helpShowsHelpPage() throws Exception {
        MainActivity main = TestApps.launchMainAgain().get();

        shadowOf(main).clickMenuItem(R.id.action_help);

        assertShowsAsset(ShadowAlertDialog.getLatestAlertDialog(), main.getString(R.string.help_main));
    }

    @Test
    public void rateButtonsOpenTheirLinks() throws Exception {
        MainActivity main = TestApps.launchMainAgain().get();
        String[] links = { main.getString(R.string.package_play_store_link), main.getString(R.string.email_address) };
        int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE };
        // Each pass opens a fresh rate dialog and pairs buttons[i] with links[i]: positive opens
        // the store link, negative the email address, and both store apprate_agree_show_dialog as
        // false.
        for (int i = 0; i < buttons.length; i++) {
            AlertDialog rate = openRateDialog(main);
            rate.getButton(buttons[i]).performClick();
            // Runs main-looper work posted by the click, so the started activity and the
            // preference write exist before the checks.
            TestApps.idle();
            assertEquals(links[i], shadowOf(main).getNextStartedActivity().getDataString());
            assertFalse(main.getSharedPreferences("apprate_preferences", 0).getBoolean("apprate_agree_show_dialog", true));
        }
        // The earlier passes stored the flag as false, so an empty file here shows the neutral
        // button clears all of apprate_preferences.
        openRateDialog(main).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestApps.idle();
        assertTrue(main.getSharedPreferences("apprate_preferences", 0).getAll().isEmpty());
    }

    @Test
    public void upgradeAsksFirstAndHidesWithPro() throws Exception {
        MainActivity main = TestApps.launchMainAgain().get();
        shadowOf(main).clickMenuItem(R.id.action_upgrade);
        // The upgrade item first shows a dialog, and only its positive button opens the pro store
        // link.
        TestApps.clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(main.getString(R.string.pro_package_play_store_link),
                shadowOf(main).getNextStartedActivity().getDataString());

        // With the pro package present, a new MainActivity fills a RoboMenu so item visibility can
        // be read: upgrade and rate are hidden, and settings stays.
        TestApps.installPro();
        main = TestApps.launchMainAgain().get();
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_upgrade).isVisible());
        assertFalse(menu.findItem(R.id.action_rate).isVisible());
        assertTrue(menu.findItem(R.id.action_settings).isVisible());
    }

    private static AlertDialog openRateDialog(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_rate);
        TestApps.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Calls the preference's click listener without any view, so the preference must have a
     * listener set.
     */
    private static void click(MainSettingsActivity settings, String key) {
        Preference preference = settings.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /**
     * The dialog's WebView loads the URL, and the page it names ships in the assets.
     */
    private static void assertShowsAsset(Dialog dialog, String url) throws Exception {
        // The dialog's content view must be the WebView, or the cast fails.
        WebView page = (WebView) shadowOf((AlertDialog) dialog).getView();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        dialog.getContext().getAssets().open(url.replace("file:///android_asset/", "")).close();
    }
}
