/*
 * Robolectric tests of LinkSwipeService, which receives a link and shows an overlay window and an
 * optional prompt window. Each test saves actions with TestApps.saveAction(direction, type,
 * component), hands the service a link, then swipes on the overlay or waits. It checks the started
 * activity, the clipboard, the toast and the window visibility. As the other tests show, direction
 * 1 is left, 2 right and 5 the default action. Type 1 opens a browser, 2 shares to a chosen app, 3
 * opens the share chooser, 4 cancels and 5 copies.
 */
package com.apps.sreeni.linkswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.apps.sreeni.linkswipe.customviews.OverlayView;
import com.apps.sreeni.linkswipe.util.PreferenceHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkSwipeServiceTest {

    private static final String LINK = "http://example.com/a";
    /**
     * This component is never installed, so it serves only as the target of the intent the service
     * starts.
     */
    private static final ComponentName BROWSER = new ComponentName("org.example.browser", "org.example.browser.Main");

    /**
     * Created on the first link and reused, so later links reach the already running service.
     */
    private ServiceController<LinkSwipeService> service;

    @Test
    public void leftSwipeOpensLinkInSavedBrowser() throws Exception {
        TestApps.saveAction(1, 1, BROWSER);
        TestApps.saveAction(5, 5, null);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
        LinkHandlerActivity handler = TestApps.<LinkHandlerActivity>start(view).get();
        // The handler finishes right after passing the link to the service.
        assertTrue(handler.isFinishing());
        service = Robolectric.buildService(LinkSwipeService.class, shadowOf(handler).getNextStartedService());
        service.create().startCommand(0, 1);
        assertEquals(View.VISIBLE, overlay().getVisibility());
        assertEquals(View.VISIBLE, prompt().getVisibility());

        // A negative dx is a left swipe, which here runs the saved browser action.
        swipe(-200, 0);

        Intent started = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(LINK, started.getDataString());
        assertEquals(BROWSER, started.getComponent());
        // NEW_TASK is required because the activity is started from a service context.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(View.GONE, overlay().getVisibility());
        // Waiting 2 s past the delay shows that the swipe cancelled the default timeout, with no
        // copy and no second activity.
        TestApps.idleFor(Duration.ofSeconds(2));
        assertNull(TestApps.clipboardText());
        assertNull(nextStartedActivity());
    }

    @Test
    public void defaultActionCopiesLinkAfterStoredDelay() throws Exception {
        TestApps.saveAction(5, 5, null);
        // With a 1500 ms delay, nothing is copied at 1200 ms and the link is copied by 1600 ms.
        PreferenceHelper.setSwipeDelay(TestApps.context(), 1500);
        openLink();
        TestApps.idleFor(Duration.ofMillis(1200));
        assertNull(TestApps.clipboardText());
        TestApps.idleFor(Duration.ofMillis(400));

        assertEquals(LINK, TestApps.clipboardText());
        assertEquals("Link copied.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlay().getVisibility());
    }

    @Test
    public void sharingAddsPrefixAndSuffixAndNotifies() throws Exception {
        TestApps.saveAction(1, 2, BROWSER);
        TestApps.saveAction(5, 3, null);
        PreferenceManager.getDefaultSharedPreferences(TestApps.context()).edit()
                .putString(PreferenceHelper.PREF_PREFIX, "Look:").putString(PreferenceHelper.PREF_SUFFIX, "#tag")
                .putBoolean(PreferenceHelper.PREF_NOTIFY, true).commit();
        openLink();
        swipe(-200, 0);

        Intent share = nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Look: " + LINK + " #tag", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(BROWSER, share.getComponent());
        assertEquals("Launching share app", ShadowToast.getTextOfLatestToast());

        // Without the prefix, the text loses the prefix and its space. The default share chooser
        // then opens after 1 s with no component set.
        PreferenceManager.getDefaultSharedPreferences(TestApps.context()).edit().remove(PreferenceHelper.PREF_PREFIX)
                .commit();
        openLink();
        TestApps.idleFor(Duration.ofSeconds(1));
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, chooser.getAction());
        assertEquals(LINK + " #tag", chooser.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(chooser.getComponent());
        assertEquals("Launching share chooser", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapRunsDefaultAction() throws Exception {
        TestApps.saveAction(5, 4, null);
        openLink();

        // A 2 px move counts as a tap and runs the default action, here cancel (type 4).
        swipe(2, 2);

        assertEquals("Link cancelled.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlay().getVisibility());
    }

    @Test
    public void noActionHandsOverToTimeout() throws Exception {
        TestApps.saveAction(5, 5, null);
        openLink();

        // Left has no saved action, so the swipe does nothing and the default copy still runs when
        // the 1 s timeout expires.
        swipe(-200, 0);
        assertNull(TestApps.clipboardText());
        TestApps.idleFor(Duration.ofSeconds(1));

        assertEquals(LINK, TestApps.clipboardText());
    }

    @Test
    public void nextLinkGetsFullDelay() throws Exception {
        // The first link is cancelled by a left swipe. The second link arrives 1000 ms later and
        // still waits its full 1500 ms, so nothing is copied at 1000 ms and the link is copied by
        // 1600 ms.
        TestApps.saveAction(1, 4, null);
        TestApps.saveAction(5, 5, null);
        PreferenceHelper.setSwipeDelay(TestApps.context(), 1500);
        openLink();
        swipe(-200, 0);
        TestApps.idleFor(Duration.ofMillis(1000));
        openLink();
        TestApps.idleFor(Duration.ofMillis(1000));
        assertNull(TestApps.clipboardText());
        TestApps.idleFor(Duration.ofMillis(600));

        assertEquals(LINK, TestApps.clipboardText());
    }

    @Test
    public void rightUpAndDownNeedPro() throws Exception {
        // Right is set to copy and the default to the browser. Without PRO, the right swipe only
        // shows a toast, and neither the copy nor the browser happens afterwards.
        TestApps.saveAction(2, 5, null);
        TestApps.saveAction(5, 1, BROWSER);
        openLink();

        swipe(200, 0);
        assertEquals("LinkSwipe: PRO only!", ShadowToast.getTextOfLatestToast());
        TestApps.idleFor(Duration.ofSeconds(1));
        assertNull(TestApps.clipboardText());
        assertNull(nextStartedActivity());

        TestApps.installPro();
        openLink();
        swipe(200, 0);
        assertEquals(LINK, TestApps.clipboardText());
    }

    @Test
    public void stoppingRemovesBothWindows() throws Exception {
        openLink();
        assertNotNull(overlay());
        assertNotNull(prompt());

        // Destroying the service removes both windows, so both lookups return null.
        service.destroy();

        assertNull(overlay());
        assertNull(prompt());
    }

    @Test
    public void noPromptWhenTurnedOff() throws Exception {
        // Turning the prompt off keeps the overlay window but skips the prompt window.
        PreferenceManager.getDefaultSharedPreferences(TestApps.context()).edit()
                .putBoolean(PreferenceHelper.PREF_PROMPT, false).commit();
        openLink();

        assertNotNull(overlay());
        assertNull(prompt());
    }

    /**
     * Hands the link to the running service, starting it first if needed.
     */
    private void openLink() {
        Intent intent = new Intent(TestApps.context(), LinkSwipeService.class);
        // The link travels as a parcelable VIEW intent inside the start intent, as
        // LinkHandlerActivity sends it.
        intent.putExtra(LinkSwipeService.INTENT_EXTRA_INTENT_PARCEL, new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
        if (service == null) {
            service = Robolectric.buildService(LinkSwipeService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, 1);
    }

    private void swipe(float dx, float dy) {
        TestApps.swipe(service.get(), dx, dy);
    }

    private OverlayView overlay() {
        return TestApps.overlay(service.get());
    }

    private View prompt() {
        return TestApps.prompt(service.get());
    }

    private static Intent nextStartedActivity() {
        // The service starts activities on the application context, whose shadow records them.
        // Returns null once none are left.
        return shadowOf(TestApps.context()).getNextStartedActivity();
    }
}
