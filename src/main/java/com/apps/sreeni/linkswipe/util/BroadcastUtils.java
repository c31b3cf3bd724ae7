/*
 * Announces the end of a calibration step as a local broadcast that carries the delay and the step
 * number as int extras. Delivery goes through LocalBroadcastManager, so only receivers registered
 * with it inside this app's process get the intent. They must filter on
 * BROADCAST_ACTION_CALIBRATION_COMPLETE and read both extras.
 */
package com.apps.sreeni.linkswipe.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastUtils {

    public static final String BROADCAST_ACTION_CALIBRATION_COMPLETE = "BROADCAST_ACTION_CALIBRATION_COMPLETE";
    public static final String INTENT_EXTRA_CALIBRATION_DELAY = "INTENT_EXTRA_CALIBRATION_DELAY";
    public static final String INTENT_EXTRA_CALIBRATION_STEP = "INTENT_EXTRA_CALIBRATION_STEP";

    public static final int CALIBRATION_STEP_1 = 1;
    public static final int CALIBRATION_STEP_2 = 2;

    /**
     * The step argument is meant to be CALIBRATION_STEP_1 or CALIBRATION_STEP_2, but any int is
     * sent as given.
     */
    public static void sendCalibrationCompleted(Context context, int delay, int calibraionStep) {
        Intent localIntent = new Intent(BROADCAST_ACTION_CALIBRATION_COMPLETE);
        localIntent.putExtra(INTENT_EXTRA_CALIBRATION_DELAY, delay);
        localIntent.putExtra(INTENT_EXTRA_CALIBRATION_STEP, calibraionStep);
        LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
    }
}
