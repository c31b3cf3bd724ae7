/*
 * Lets the user pick an installed activity for one gesture. onCreate reads the request code and
 * the gesture direction from the launching intent. loadInstalledApps asks the PackageManager for
 * activities that can view a web link or send plain text, drops this app's own entries and sorts
 * the rest by title, and the sorted list goes to the adapter. LoadIconsTask then looks up icons
 * off the main thread, hands them to the same adapter and refreshes the list when it is done. A
 * tap ends the activity with RESULT_OK, returning the chosen entry together with the direction it
 * was started with.
 */
package com.apps.sreeni.linkswipe.apppicker;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apps.sreeni.linkswipe.MainActivity;
import com.apps.sreeni.linkswipe.R;
import com.apps.sreeni.linkswipe.customviews.OverlayView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The superclass is written out in full because the simple name Activity in this class refers to
 * the list entry type, which has a title, a package name and an activity name.
 */
public class ListInstalledApps extends android.app.Activity implements AdapterView.OnItemClickListener {

    private static final boolean INCLUDE_SYSTEM_APPS = true;
    /**
     * Key under which the chosen entry is placed in the result intent.
     */
    public static final String EXTRA_PACKAGE = "EXTRA_PACKAGE";

    private ListView mAppsList;
    private List<Activity> mApps;
    private AppListAdapter mAdapter;

    /**
     * Selects which intent filter loadInstalledApps queries with, so it must be set before that
     * call.
     */
    int requestCode;
    /**
     * One of the OverlayView direction codes, stored only so the result can say which gesture the
     * choice belongs to.
     */
    int direction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_picker_main);

        Intent myIntent = getIntent();
        // The direction is only passed back in the result.
        direction = myIntent.getIntExtra(MainActivity.BUNDLE_KEY_DIRECTION, OverlayView.NON_SWIPE);
        // Defaults to the browser query. Any value other than the two request codes leaves the
        // filter intent with no action or data.
        requestCode = myIntent.getIntExtra(MainActivity.INTENT_EXTRA_REQUEST_CODE, MainActivity.REQUEST_PICK_BROWSER);
        mAppsList = (ListView) findViewById(R.id.appslist);
        mAppsList.setOnItemClickListener(this);

        // The query and sort run on the main thread before the adapter exists, so the list is
        // already ordered by title when it is first shown.
        mApps = loadInstalledApps(INCLUDE_SYSTEM_APPS);

        mAdapter = new AppListAdapter(getApplicationContext());
        mAdapter.setListItems(mApps);
        mAppsList.setAdapter(mAdapter);

        // Icons are loaded on a background thread
        new LoadIconsTask().execute(mApps.toArray(new Activity[mApps.size()]));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter hands back the same Activity entries that onCreate gave it.
        Activity app = (Activity) parent.getItemAtPosition(position);
        // Return a result
        Intent result = new Intent();
        // The caller gets both the chosen entry and the direction it sent in, so one result
        // handler can serve every gesture.
        result.putExtra(EXTRA_PACKAGE, app);
        result.putExtra(MainActivity.BUNDLE_KEY_DIRECTION, direction);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Load the activities that handle the intent for the current request code
     * 
     * @param includeSysApps not used
     * @return a List of Activity sorted by title, without this app's own activities
     */
    private List<Activity> loadInstalledApps(boolean includeSysApps) {
        List<Activity> apps = new ArrayList<Activity>();
        PackageManager manager = getPackageManager();

        // Browser requests match activities viewing a web link, share requests those sending plain text
        Intent filterIntent = new Intent();
        if (requestCode == MainActivity.REQUEST_PICK_BROWSER) {
            filterIntent.setAction(Intent.ACTION_VIEW);
            filterIntent.setData(Uri.parse("http://www.google.com"));
        } else if (requestCode == MainActivity.REQUEST_PICK_SHARE) {
            filterIntent.setAction(Intent.ACTION_SEND);
            filterIntent.setType("text/plain");
        }
        // With flags 0 the query is not limited to activities in the default category, so any
        // activity whose filter matches the intent is listed.
        List<ResolveInfo> packs = manager.queryIntentActivities(filterIntent, 0);
        for (int i = 0; i < packs.size(); i++) {
            ResolveInfo resolveInfo = packs.get(i);
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            // Skips this app's own activities so it cannot be chosen as its own target.
            if (getPackageName().equals(activityInfo.packageName)) {
                continue;
            }
            Activity app = new Activity();
            // The label from the PackageManager becomes the title, which is also the sort key
            // below.
            app.setTitle(activityInfo.loadLabel(manager).toString());
            app.setPackageName(activityInfo.packageName);
            app.setActivityName(activityInfo.name);
            apps.add(app);

        }
        // Sort the list
        Collections.sort(apps, new Comparator<Activity>() {
            @Override
            public int compare(Activity lhs, Activity rhs) {
                // Case is ignored, so "chrome" sorts before "Firefox" even though lowercase
                // letters come after uppercase in plain string order.
                return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
            }
        });
        return apps;
    }

    /**
     * Asynchronously loads the icons for applications
     */
    private class LoadIconsTask extends AsyncTask<Activity, Void, Void> {

        /**
         * Runs on a worker thread. Every entry's package gets a key in the map, with null when no
         * icon was found.
         */
        @Override
        protected Void doInBackground(Activity... apps) {
            // Keyed by package name, so two listed activities from the same package share one
            // slot, and the second lookup overwrites the first with the same launch icon.
            Map<String, Drawable> icons = new HashMap<String, Drawable>();
            PackageManager manager = getApplicationContext().getPackageManager();

            String pkgName;
            Drawable ico;
            Intent intent;
            for (Activity app : apps) {
                pkgName = app.getPackageName();
                ico = null;
                try {

                    // The icon comes from the package's launch intent, not from the listed
                    // activity itself. A package with no launchable activity gets no intent and so
                    // a null icon.
                    intent = manager.getLaunchIntentForPackage(pkgName);
                    if (intent != null) {
                        ico = manager.getActivityIcon(intent);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A lookup failure is only logged; the loop goes on, and null is stored for
                    // that package.
                    Log.e("ERROR", "Unable to find icon for package '" + pkgName + "': " + e.getMessage());
                }
                icons.put(app.getPackageName(), ico);
            }
            // The icons are handed over from the worker thread, and the list is redrawn only later
            // in onPostExecute.
            mAdapter.setIcons(icons);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the main thread, so this is where the list is told to rebind
            // its rows with the new icons.
            mAdapter.notifyDataSetChanged();
        }
    }
}
