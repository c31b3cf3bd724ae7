/*
 * Receives an incoming link and passes the whole intent to LinkSwipeService, then closes without
 * showing any screen. Calibration links are stamped with the current time so the service can
 * measure how long the swipe takes.
 */
package com.apps.sreeni.linkswipe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LinkHandlerActivity extends Activity {
    private static final String TAG = "LinkHandlerActivity";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent myInputIntent = getIntent();
        if (myInputIntent != null) {
            Intent myServiceIntent = new Intent(this, LinkSwipeService.class);
            myServiceIntent.putExtra(LinkSwipeService.INTENT_EXTRA_INTENT_PARCEL, myInputIntent);
            if (myInputIntent.getDataString() != null && myInputIntent.getDataString().contains("calibratelinkswipe123123123123")) {
                // The clock starts here, before the service is even started, so the measured delay
                // includes startup time.
                myServiceIntent.putExtra(LinkSwipeService.INTENT_EXTRA_CALIBRATION_START, System.currentTimeMillis());
            }
            startService(myServiceIntent);
        }
        // Runs whether or not there was an intent, so the activity never stays open.
        finish();
    }
}
