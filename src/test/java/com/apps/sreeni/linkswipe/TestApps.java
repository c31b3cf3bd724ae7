/*
 * Static helpers give the tests a Robolectric copy of the device. They start activities from
 * intents as the system resolves them. They register fake installed apps and a preferred http
 * handler with the shadow package manager, and they store swipe actions through PreferenceHelper.
 * They run the main looper, and they find and touch views that a service added to its windows.
 * State lives in the Robolectric application and its shadow package manager, clipboard and window
 * manager, so effects carry over between calls within one test. The dialog-click and swipe helpers
 * idle the looper themselves, so posted work has run before they return.
 */
package com.apps.sreeni.linkswipe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.apps.sreeni.linkswipe.beans.ActionBean;
import com.apps.sreeni.linkswipe.customviews.OverlayView;
import com.apps.sreeni.linkswipe.util.PreferenceHelper;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Shared steps of the tests: the app's context, starting activities as the system does, other
 * installed apps, and answering dialogs.
 */
public class TestApps {

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the activity that the manifest resolves the intent to.
     */
    static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        // An explicit component wins; otherwise the package manager resolves the intent, and if
        // nothing matches, resolveActivity returns null and getClassName then throws.
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(context().getPackageManager());
        // The class is loaded by name, and the unchecked cast relies on the caller's T matching
        // the resolved activity.
        @SuppressWarnings("unchecked")
        Class<T> activityClass = (Class<T>) Class.forName(component.getClassName());
        // setup() runs the activity through create, start and resume until it is visible, as a
        // real launch would.
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    static ActivityController<MainActivity> launchMain() throws Exception {
        // The package manager's launch intent for this package points at the manifest's launcher
        // activity.
        return start(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
    }

    /**
     * Starts MainActivity as on any launch after the first, so no calibration prompt shows.
     */
    static ActivityController<MainActivity> launchMainAgain() throws Exception {
        // The flag is written before the launch, so it is already stored when the activity is
        // created.
        PreferenceHelper.setFirstLaunch(context(), false);
        return launchMain();
    }

    static void installPro() {
        // Only package names are filled in; no activities are registered for the pro package.
        PackageInfo pro = new PackageInfo();
        pro.packageName = context().getString(R.string.pro_package);
        pro.applicationInfo = new ApplicationInfo();
        pro.applicationInfo.packageName = pro.packageName;
        packageManager().installPackage(pro);
    }

    /**
     * Installs an app whose one launchable activity handles the given filter.
     */
    static ComponentName installApp(String packageName, String label, IntentFilter filter) {
        // The activity name is derived from the package, e.g. "org.example.web" gives
        // "org.example.web.MainActivity".
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        ActivityInfo activity = packageManager().addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        // The label is changed on the returned info, then stored back so the package manager
        // reports it.
        packageManager().addOrUpdateActivity(activity);
        packageManager().addIntentFilterForActivity(component, filter);
        // The second filter adds MAIN plus LAUNCHER, which makes the activity launchable besides
        // handling the given filter.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager().addIntentFilterForActivity(component, launcher);
        return component;
    }

    static ComponentName installBrowser(String packageName, String label) {
        return installApp(packageName, label, httpFilter());
    }

    /**
     * Makes the activity the one that http links open in, as "Always" in the system chooser does.
     */
    static void setLinkDefault(ComponentName activity) {
        // Registers a one-entry set of candidates with the scheme match level, so http VIEW
        // intents resolve straight to this activity.
        context().getPackageManager().addPreferredActivity(httpFilter(), IntentFilter.MATCH_CATEGORY_SCHEME,
                new ComponentName[] { activity }, activity);
    }

    private static IntentFilter httpFilter() {
        // Matches only VIEW intents in the DEFAULT category with the http scheme; https links do
        // not match.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        return filter;
    }

    static void saveAction(int direction, int type, ComponentName component) {
        ActionBean bean = new ActionBean();
        bean.direction = direction;
        bean.type = type;
        // With a null component, the package and activity names stay unset and the action is saved
        // without a target app.
        if (component != null) {
            bean.packageName = component.getPackageName();
            bean.activityName = component.getClassName();
        }
        PreferenceHelper.saveAction(context(), bean);
    }

    static ShadowPackageManager packageManager() {
        return shadowOf(context().getPackageManager());
    }

    static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Runs only main-looper tasks that are due now; idleFor also advances the clock and runs tasks
     * that fall due within the duration.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * A touch down and up on the service's overlay, dx and dy apart.
     */
    static void swipe(Service service, float dx, float dy) {
        // The down event is at (300, 400) and the up event 50 ms later, offset by dx and dy; for
        // example, dx = -200 lifts at (100, 400).
        long now = SystemClock.uptimeMillis();
        // The service must already have added an overlay, or overlay() returns null and the
        // dispatch throws.
        OverlayView overlay = overlay(service);
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300 + dx, 400 + dy, 0));
        idle();
    }

    static OverlayView overlay(Service service) {
        // Returns the first OverlayView among the window views, or null if there is none.
        for (View view : windowViews(service)) {
            if (view instanceof OverlayView) {
                return (OverlayView) view;
            }
        }
        return null;
    }

    static View prompt(Service service) {
        for (View view : windowViews(service)) {
            // The prompt is found by its id rather than its type; null if it is not showing.
            if (view.getId() == R.id.promptText) {
                return view;
            }
        }
        return null;
    }

    static String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        // Gives null when nothing is on the clipboard, otherwise the text of the first clip item
        // only.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    private static List<View> windowViews(Service service) {
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // The views come from Robolectric's shadow window manager, which records every view the
        // service added.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }
}
