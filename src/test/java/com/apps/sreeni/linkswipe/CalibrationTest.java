/*
 * Robolectric tests of the two-step calibration screen. Step one follows a link and then checks
 * that this app became the default link handler. Step two follows another link into the service
 * and times how long the user takes to swipe, saving that as the swipe delay. The followLink
 * helpers carry each tapped link through LinkHandlerActivity into the service. One service
 * instance is kept in a field, so every link in a test reaches the same running service.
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
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.apps.sreeni.linkswipe.util.PreferenceHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's classes are instrumented here so that the calibration's System.currentTimeMillis()
 * follows Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.apps.sreeni.linkswipe")
public class CalibrationTest {

    /**
     * Created by the first followLink call and reused for each later link in the test.
     */
    private ServiceController<LinkSwipeService> service;

    @Test
    public void bothStepsSaveMeasuredDelay() throws Exception {
        TestApps.installBrowser("org.example.browser", "Example Browser");
        // Makes link resolution report a chooser, which is the state where no app is yet the
        // default for links.
        TestApps.packageManager().setShouldShowActivityChooser(true);
        MainActivity main = TestApps.launchMain().get();
        // Accepting the first-launch calibration prompt starts CalibrationActivity, whose intent
        // is captured on the next line.
        TestApps.clickPositive((AlertDialog) ShadowDialog.getLatestDialog());
        CalibrationActivity calibration = TestApps.<CalibrationActivity>start(shadowOf(main).getNextStartedActivity()).get();
        assertFalse(calibration.calibrationLinkTextView.isEnabled());

        followLink(calibration, calibration.defaultLinkerTextView);
        // Makes this app the default, as choosing Always would, before the step's delayed check
        // runs.
        TestApps.setLinkDefault(new ComponentName(calibration, LinkHandlerActivity.class));
        // The step-one link leaves the overlay hidden.
        assertEquals(View.GONE, TestApps.overlay(service.get()).getVisibility());
        // Waiting 1500 ms lets step one's delayed check run.
        // stepOneFailsWhileThisAppIsNotTheDefault fails at this same point.
        TestApps.idleFor(Duration.ofMillis(1500));
        assertEquals("Step 1 completed!", calibration.step1completionText.getText().toString());
        assertNotNull(calibration.step1completionText.getCompoundDrawables()[0]);
        assertFalse(calibration.defaultLinkerTextView.isEnabled());
        assertTrue(calibration.calibrationLinkTextView.isEnabled());

        // Frames now wait for the clock instead of moving it, so the time measured is the time waited.
        ShadowChoreographer.setPaused(true);
        followLink(calibration, calibration.calibrationLinkTextView);
        assertEquals(View.VISIBLE, TestApps.overlay(service.get()).getVisibility());
        // The user's wait before swiping. For this sequence of idles the measured delay comes out
        // as 1020 ms.
        TestApps.idleFor(Duration.ofMillis(850));
        // A 200 px swipe to the left ends the measurement.
        TestApps.swipe(service.get(), -200, 0);
        TestApps.idleFor(Duration.ofMillis(20));

        assertEquals("Calibration completed!", calibration.step2completionText.getText().toString());
        assertEquals("Delay = 1020", calibration.delayText.getText().toString());
        assertEquals(1020, PreferenceHelper.getSwipeDelay(calibration));

        // Sets the default action to Copy link, so the next link shows whether the new delay is
        // applied.
        TestApps.saveAction(5, 5, null);
        followLink(calibration, new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/next")));
        // With the delay now 1020 ms, nothing is copied at 1000 ms, and the link is on the
        // clipboard by 1100 ms.
        TestApps.idleFor(Duration.ofMillis(1000));
        assertNull(TestApps.clipboardText());
        TestApps.idleFor(Duration.ofMillis(100));
        assertEquals("http://example.com/next", TestApps.clipboardText());

        calibration.doneButton.performClick();
        assertTrue(calibration.isFinishing());
    }

    @Test
    public void noSwipeWithinTwoSecondsFails() throws Exception {
        CalibrationActivity calibration = openCalibration();

        followLink(calibration, calibration.calibrationLinkTextView);
        // No swipe within 2000 ms makes the attempt fail. The toast is shown, the delay stays 1000
        // and the delay text stays hidden.
        TestApps.idleFor(Duration.ofMillis(2000));

        assertEquals("Calibration failed! Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, PreferenceHelper.getSwipeDelay(calibration));
        assertEquals(View.INVISIBLE, calibration.delayText.getVisibility());
    }

    @Test
    public void stepOneFailsWhileThisAppIsNotTheDefault() throws Exception {
        TestApps.installBrowser("org.example.browser", "Example Browser");
        TestApps.packageManager().setShouldShowActivityChooser(true);
        CalibrationActivity calibration = openCalibration();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        followLink(calibration, calibration.defaultLinkerTextView);
        TestApps.idleFor(Duration.ofMillis(1500));

        // Nothing made this app the default, so the delayed check fails with a toast and step two
        // stays disabled.
        assertEquals("Default not set! Please select 'Always'. Try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(calibration.calibrationLinkTextView.isEnabled());
    }

    @Test
    public void otherDefaultBrowserIsNamed() throws Exception {
        ComponentName browser = TestApps.installBrowser("org.example.browser", "Example Browser");
        // With another browser as the default, calibration opens with a dialog naming that browser
        // by its label, and the step-one link is disabled.
        TestApps.setLinkDefault(browser);

        CalibrationActivity calibration = openCalibration();

        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message.contains("another browser Example Browser as the default"));
        assertFalse(calibration.defaultLinkerTextView.isEnabled());
    }

    /**
     * Opens the screen from the Calibrate item of the main screen's menu.
     */
    private static CalibrationActivity openCalibration() throws Exception {
        MainActivity main = TestApps.launchMainAgain().get();
        // The menu item starts calibration through an intent that is read back on the next line.
        shadowOf(main).clickMenuItem(R.id.action_calibrate);
        return TestApps.<CalibrationActivity>start(shadowOf(main).getNextStartedActivity()).get();
    }

    /**
     * Taps the link in the view and follows the VIEW intent it starts.
     */
    private void followLink(CalibrationActivity calibration, TextView link) throws Exception {
        // Takes the first URLSpan in the text, so the view must hold at least one link or the
        // array index throws.
        URLSpan span = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0];
        // Clicking the span starts a VIEW intent from the activity, which is read back next.
        span.onClick(link);
        followLink(calibration, shadowOf(calibration).getNextStartedActivity());
    }

    /**
     * Hands a VIEW intent to LinkHandlerActivity, and the intent that it starts to the service.
     */
    private void followLink(CalibrationActivity calibration, Intent view) throws Exception {
        // Setting the component sends the link to this app's handler whichever app is the default.
        view.setComponent(new ComponentName(calibration, LinkHandlerActivity.class));
        LinkHandlerActivity handler = TestApps.<LinkHandlerActivity>start(view).get();
        // The handler passes the link on by starting the service, and that start intent is
        // replayed into the controller.
        Intent start = shadowOf(handler).getNextStartedService();
        if (service == null) {
            service = Robolectric.buildService(LinkSwipeService.class, start).create();
        }
        // Every call uses flags 0 and start id 1.
        service.withIntent(start).startCommand(0, 1);
    }
}
