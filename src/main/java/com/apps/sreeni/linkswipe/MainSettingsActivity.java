/*
 * Builds the settings screen from the preferences XML and attaches behaviour to two of its items.
 * The upgrade item either thanks the user when the PRO package is installed or opens the store
 * link when tapped. The licenses item shows a page in a WebView inside a dialog. The other items
 * are plain preferences that the preference framework reads and writes.
 */
package com.apps.sreeni.linkswipe;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.webkit.WebView;

import com.apps.sreeni.linkswipe.util.GlobalUtil;
import com.apps.sreeni.linkswipe.util.PreferenceHelper;

/**
 * Settings screen. The values it stores under PreferenceHelper's keys are the ones the service
 * reads for the next link.
 */
public class MainSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // The upgrade item must exist in R.xml.preferences under this key, because the branches
        // below use it without a null check.
        Preference upgrade = findPreference(PreferenceHelper.FLIPPR_PREF_UPGRADE);
        // When PRO is installed only the texts change and no click listener is attached.
        if (GlobalUtil.isProInstalled(this)) {
            upgrade.setTitle(R.string.thanks_pro);
            upgrade.setSummary(R.string.thanks_pro_summary);
        } else {
            upgrade.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.pro_package_play_store_link))));
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
        findPreference(PreferenceHelper.FLIPPR_PREF_LICENSES).setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // A new WebView is created on each tap and becomes the dialog's content,
                        // so its loading starts before the dialog is shown.
                        WebView wv = new WebView(MainSettingsActivity.this);
                        wv.loadUrl(getString(R.string.help_licenses));
                        new AlertDialog.Builder(MainSettingsActivity.this).setTitle("Licenses").setView(wv)
                                .setPositiveButton("OK", null).show();
                        return true;
                    }
                });
    }
}
