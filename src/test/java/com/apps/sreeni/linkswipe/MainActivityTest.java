package com.apps.sreeni.linkswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;

import com.apps.sreeni.linkswipe.beans.ActionBean;
import com.apps.sreeni.linkswipe.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsFromLauncherShowingSavedActions() throws Exception {
        ActionBean copy = new ActionBean();
        copy.direction = 1;
        copy.type = 5;
        PreferenceHelper.saveAction(TestApps.context(), copy);

        MainActivity activity = TestApps.launchMain();

        assertEquals("LinkSwipe", activity.getActionBar().getTitle().toString());
        assertEquals("Test: google.com", activity.testLink.getText().toString());
        assertEquals("Copy link", activity.leftActionButton.getText().toString());
        assertNotNull(activity.leftActionButton.getCompoundDrawables()[0]);
        assertEquals("No Action", activity.defaultActionButton.getText().toString());
        for (Button locked : new Button[] { activity.rightActionButton, activity.upActionButton, activity.downActionButton }) {
            assertEquals("PRO Only!", locked.getText().toString());
        }
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        TestApps.clickPositive(prompt);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalibrationActivity.class.getName(), next.getComponent().getClassName());
    }
}
