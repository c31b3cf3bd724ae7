/*
 * Robolectric tests of the main screen's action buttons. They cover choosing a browser through the
 * picker activity, picking direct actions from the "Select action" dialog, cancelling a pick, and
 * the PRO lock on right, up and down. Each test taps a button, drives the dialog or picker, and
 * passes the picker's result back into MainActivity by hand. It then checks both the button label
 * and what PreferenceHelper reads back. TestApps provides the fake installed apps, the launching
 * and the looper idling.
 */
package com.apps.sreeni.linkswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.apps.sreeni.linkswipe.apppicker.ListInstalledApps;
import com.apps.sreeni.linkswipe.beans.ActionBean;
import com.apps.sreeni.linkswipe.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ActionMappingTest {

    @Test
    public void picksBrowserForDefaultAndCopyForLeft() throws Exception {
        // Zeta is installed before Alpha, yet row 0 below turns out to be Alpha, so the picker's
        // order does not follow install order.
        TestApps.installBrowser("org.example.zeta", "zeta Browser");
        ComponentName alpha = TestApps.installBrowser("org.example.alpha", "Alpha Browser");
        // Any AsyncTask started from here on runs on the calling thread, so the picker's loading
        // is complete once the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> controller = TestApps.launchMainAgain();
        MainActivity main = controller.get();

        main.defaultActionButton.performClick();
        // The default button starts the picker for a result instead of acting directly. The
        // request code tells the main screen which pick is returning.
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_PICK_BROWSER, pick.requestCode);
        // The picker is launched by hand from the captured intent, because Robolectric only
        // records started activities.
        ListInstalledApps picker = TestApps.<ListInstalledApps>start(pick.intent).get();
        TestApps.idle();
        ListView list = picker.findViewById(R.id.appslist);
        assertEquals(2, list.getAdapter().getCount());
        // A non-null drawable shows that the icons reached the adapter before this row was built.
        assertNotNull(((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.appicon)).getDrawable());
        // A null view and id 0 are enough for the picker's item listener to select position 0.
        list.performItemClick(null, 0, 0);
        // The picker's result is replayed into the main screen to complete the round trip into its
        // result handling.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("Alpha Browser", main.defaultActionButton.getText().toString());
        ActionBean saved = PreferenceHelper.getDefaultAction(main);
        // A browser chosen from the list is saved as type 1, together with its component's package
        // and class.
        assertEquals(1, saved.type);
        assertEquals(alpha.getPackageName(), saved.packageName);
        assertEquals(alpha.getClassName(), saved.activityName);

        // Dialog item 3 is Copy link, as the label table in directChoicesSaveTheirTypes shows.
        choose(main, main.leftActionButton, 3);
        assertEquals("Copy link", main.leftActionButton.getText().toString());
        // Recreating the activity checks that both labels are reloaded from storage rather than
        // kept in memory.
        main = controller.recreate().get();
        assertEquals("Copy link", main.leftActionButton.getText().toString());
        assertEquals("Alpha Browser", main.defaultActionButton.getText().toString());
    }

    @Test
    public void directChoicesSaveTheirTypes() throws Exception {
        MainActivity main = TestApps.launchMainAgain().get();
        // Dialog items 0 and 1 start pickers instead of saving, so they have no label and the loop
        // starts at 2. Traced: item 2 saves type 3, item 3 saves 5, item 4 saves 4, and item 5, No
        // Action, saves 0.
        String[] labels = { null, null, "Share chooser", "Copy link", "Cancel link", "No Action" };
        int[] types = { 0, 0, 3, 5, 4, 0 };
        for (int which = 2; which < labels.length; which++) {
            choose(main, main.leftActionButton, which);
            assertEquals(labels[which], main.leftActionButton.getText().toString());
            // Only No Action leaves the left compound drawable empty.
            assertEquals(which == 5, main.leftActionButton.getCompoundDrawables()[0] == null);
            assertEquals(types[which], PreferenceHelper.getLeftAction(main).type);
        }
        // Item 1 opens the picker for share targets instead of saving a type.
        choose(main, main.leftActionButton, 1);
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_PICK_SHARE, pick.requestCode);
        // The direction extra tells the returning pick which button it belongs to, and the left
        // button is direction 1.
        assertEquals(1, pick.intent.getIntExtra(MainActivity.BUNDLE_KEY_DIRECTION, 0));
    }

    @Test
    public void pickerLeavesOutThisAppAndListsShareTargets() throws Exception {
        // Without a request code the picker lists browsers, and with REQUEST_PICK_SHARE it lists
        // text SEND handlers. Each count is 1 even though this app also handles links, so the app
        // leaves itself out.
        TestApps.installBrowser("org.example.browser", "Browser");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        // Mail registers only this SEND filter, so it appears in the share list and not in the
        // browser list.
        TestApps.installApp("org.example.mail", "Mail", send);
        Intent intent = new Intent(TestApps.context(), ListInstalledApps.class);

        ListView browsers = TestApps.<ListInstalledApps>start(intent).get().findViewById(R.id.appslist);
        assertEquals(1, browsers.getAdapter().getCount());
        assertEquals("org.example.browser", firstItem(browsers).getPackageName());

        // The same intent is reused, now carrying the request code the main screen sends for share
        // picks.
        intent.putExtra(MainActivity.INTENT_EXTRA_REQUEST_CODE, MainActivity.REQUEST_PICK_SHARE);
        ListView shares = TestApps.<ListInstalledApps>start(intent).get().findViewById(R.id.appslist);
        assertEquals(1, shares.getAdapter().getCount());
        assertEquals("Mail", firstItem(shares).getTitle());
    }

    @Test
    public void cancelledPickChangesNothing() throws Exception {
        // Saves Copy link (type 5) for left (direction 1) so the button already has a label before
        // the cancelled pick.
        TestApps.saveAction(1, 5, null);
        MainActivity main = TestApps.launchMainAgain().get();

        choose(main, main.leftActionButton, 0);
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled result with no data must leave both the label and the saved type unchanged.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);

        assertEquals("Copy link", main.leftActionButton.getText().toString());
        assertEquals(5, PreferenceHelper.getLeftAction(main).type);
    }

    @Test
    public void rightUpAndDownNeedPro() throws Exception {
        MainActivity main = TestApps.launchMainAgain().get();
        // A locked button shows an upgrade dialog instead of the action dialog, and its positive
        // button opens the store link.
        for (Button locked : new Button[] { main.rightActionButton, main.upActionButton, main.downActionButton }) {
            locked.performClick();
            TestApps.idle();
            AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(R.string.pro_features), shadowOf(upgrade).getMessage().toString());
            TestApps.clickPositive(upgrade);
            assertEquals(main.getString(R.string.pro_package_play_store_link),
                    shadowOf(main).getNextStartedActivity().getDataString());
        }

        // The same screen is used after installing PRO, so the lock is checked on each click and
        // not only at launch.
        TestApps.installPro();
        // Right, up and down are directions 2, 3 and 4, and those same numbers index
        // getAllSettings below.
        int direction = 2;
        for (Button unlocked : new Button[] { main.rightActionButton, main.upActionButton, main.downActionButton }) {
            choose(main, unlocked, 4);
            assertEquals("Cancel link", unlocked.getText().toString());
            assertEquals(4, PreferenceHelper.getAllSettings(main).get(direction++).type);
        }
    }

    /**
     * Taps the button and picks the given item of the "Select action" dialog.
     */
    private static void choose(MainActivity main, Button button, int which) {
        // The first idle lets the dialog appear before the latest one is fetched. The second lets
        // the item click's handling finish.
        button.performClick();
        TestApps.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select action", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(which);
        TestApps.idle();
    }

    /**
     * The fully qualified name avoids a clash with the imported android.app.Activity.
     */
    private static com.apps.sreeni.linkswipe.apppicker.Activity firstItem(ListView list) {
        return (com.apps.sreeni.linkswipe.apppicker.Activity) list.getAdapter().getItem(0);
    }
}
