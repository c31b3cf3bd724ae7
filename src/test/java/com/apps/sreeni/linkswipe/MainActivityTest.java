/*
 * Robolectric tests of the main screen. They cover labels and icons for saved actions, the
 * fallback when a saved browser is uninstalled, the calibration prompt at launch, the PRO lock on
 * right, up and down, and the confirmation on back. Actions are saved before launch through
 * TestApps.saveAction(direction, type, component).
 */
package com.apps.sreeni.linkswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;

import com.apps.sreeni.linkswipe.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsFromLauncherShowingSavedActions() throws Exception {
        ComponentName browser = TestApps.installBrowser("org.example.browser", "Example Browser");
        // The default action (direction 5) is the installed browser, and left (direction 1) is
        // Copy link (type 5).
        TestApps.saveAction(5, 1, browser);
        TestApps.saveAction(1, 5, null);

        MainActivity activity = TestApps.launchMain().get();

        assertEquals("LinkSwipe", activity.getActionBar().getTitle().toString());
        assertEquals("Test: google.com", activity.testLink.getText().toString());
        assertEquals("Example Browser", activity.defaultActionButton.getText().toString());
        assertNotNull(activity.defaultActionButton.getCompoundDrawables()[0]);
        assertEquals("Copy link", activity.leftActionButton.getText().toString());
        assertNotNull(activity.leftActionButton.getCompoundDrawables()[0]);
        // Without the PRO package, right, up and down show only the lock label.
        for (Button locked : new Button[] { activity.rightActionButton, activity.upActionButton, activity.downActionButton }) {
            assertEquals("PRO Only!", locked.getText().toString());
        }
        // The launch dialog's positive button opens calibration.
        TestApps.clickPositive((AlertDialog) ShadowDialog.getLatestDialog());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalibrationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void removedBrowserShowsNoActionAndIsSavedAsNone() throws Exception {
        // A browser that is not installed makes the screen show No Action and rewrite the saved
        // type to 0.
        TestApps.saveAction(1, 1, new ComponentName("org.example.gone", "org.example.gone.Browser"));

        MainActivity activity = TestApps.launchMainAgain().get();

        assertEquals("No Action", activity.leftActionButton.getText().toString());
        assertNull(activity.leftActionButton.getCompoundDrawables()[0]);
        assertEquals(0, PreferenceHelper.getLeftAction(activity).type);
    }

    @Test
    public void calibratePromptOnFirstLaunchOnlyWhileThisAppHandlesLinks() throws Exception {
        TestApps.launchMain();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // A second launch adds no dialog, so the prompt is not repeated.
        TestApps.launchMain();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ComponentName browser = TestApps.installBrowser("org.example.browser", "Example Browser");
        TestApps.setLinkDefault(browser);
        // After another browser becomes the link default, a launch shows one more dialog, and its
        // positive button also opens calibration.
        MainActivity activity = TestApps.launchMain().get();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        TestApps.clickPositive((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(CalibrationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void proPackageUnlocksRightUpAndDown() throws Exception {
        TestApps.installPro();
        // Right (2) is the share chooser and up (3) is cancel. Down is never saved and shows No
        // Action.
        TestApps.saveAction(2, 3, null);
        TestApps.saveAction(3, 4, null);

        MainActivity activity = TestApps.launchMainAgain().get();

        assertEquals("Share chooser", activity.rightActionButton.getText().toString());
        assertEquals("Cancel link", activity.upActionButton.getText().toString());
        assertEquals("No Action", activity.downActionButton.getText().toString());
    }

    @Test
    public void backWithoutDefaultActionAsksFirst() throws Exception {
        MainActivity activity = TestApps.launchMainAgain().get();

        // With no default action saved, back first asks for confirmation and finishes only on Yes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        TestApps.clickPositive((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());

        // Once a default action exists, back finishes at once and adds no dialog.
        TestApps.saveAction(5, 5, null);
        activity = TestApps.launchMainAgain().get();
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
