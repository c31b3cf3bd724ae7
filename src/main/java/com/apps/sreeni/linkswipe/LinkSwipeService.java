/*
 * Puts a full-screen overlay, and optionally a prompt, over other apps when a link arrives. The
 * user's swipe, or a timeout, then decides what happens to that link. onStartCommand picks a mode
 * from the link text, shows the overlay and arms the timeout. Whichever comes first, onSwipe or
 * the timeout, takes the link; isCancelFlag blocks the other. The winner hides the overlay and
 * calls processAction. processAction launches, shares, copies or cancels the link; in calibration
 * mode it instead broadcasts the measured delay to CalibrationActivity. The overlay and prompt
 * windows are added once in onCreate and removed in onDestroy.
 */
package com.apps.sreeni.linkswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.apps.sreeni.linkswipe.beans.ActionBean;
import com.apps.sreeni.linkswipe.customviews.OverlayView;
import com.apps.sreeni.linkswipe.util.AnimationUtils;
import com.apps.sreeni.linkswipe.util.BroadcastUtils;
import com.apps.sreeni.linkswipe.util.GlobalUtil;
import com.apps.sreeni.linkswipe.util.PreferenceHelper;
import com.apps.sreeni.linkswipe.util.WindowLayoutProvider;

public class LinkSwipeService extends Service implements OverlayView.OnSwipeListener {

    public static final String INTENT_EXTRA_INTENT_PARCEL = "INTENT_EXTRA_INTENT_PARCEL";
    public static final String INTENT_EXTRA_CALIBRATION_START = "INTENT_EXTRA_CALIBRATION_START";
    private static final String TAG = "LinkSwipeService";
    /**
     * Start time in milliseconds taken from LinkHandlerActivity; 0 outside calibration.
     */
    long calibrationStartTime;
    private WindowManager windowManager;
    private OverlayView overlay;
    private View prompt;
    /**
     * The most recent link intent; processAction changes its action, class and extras before
     * launching it.
     */
    private Intent intent;
    private Handler mHandler;
    /**
     * The pending timeout for the current link, kept so the next link can cancel it.
     */
    private Runnable timeout;
    /**
     * Recomputed only when a link carries a data string, so a link without data keeps the previous
     * value.
     */
    boolean isCalibrationMode = false;
    /**
     * Set once the current link has been handled, so a swipe and the timeout cannot both act on
     * it.
     */
    boolean isCancelFlag = false;


    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created on the main thread, so the posted timeouts run where view changes are allowed.
        mHandler = new Handler();
        initializeWindowManager();
        initOverlay();
        // Read only at creation; with the preference off, prompt stays null and the show and hide
        // calls do nothing.
        if (PreferenceHelper.isDisplayPrompt(this)) {
            initPrompt();
        }
    }

    private void initPrompt() {
        prompt = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.prompt, null);
        // Added hidden and shown per link, instead of being added again each time.
        prompt.setVisibility(View.GONE);
        windowManager.addView(prompt, getPromptParams());
    }

    private void showPrompt() {
        if (prompt != null) {
            prompt.setVisibility(View.VISIBLE);
            AnimationUtils.getFadeInAnimator(prompt, 100, null).start();
        }
    }

    private void hidePrompt() {
        if (prompt != null) {
            AnimationUtils.getFadeOutAnimator(prompt, 100, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is set only after the fade-out ends, so the fade stays visible.
                    prompt.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    private void initOverlay() {
        overlay = new OverlayView(this);
        overlay.setOnSwipeListener(this);
        overlay.setVisibility(View.GONE);
        windowManager.addView(overlay, getOverlayParams());
    }

    private void initializeWindowManager() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }


    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        // Local, so each call starts out in normal mode.
        boolean isDefaultSettingMode = false;
        if (i != null) {
            intent = i.getParcelableExtra(INTENT_EXTRA_INTENT_PARCEL);
            if (intent != null) {
                if (intent.getDataString() != null) {
                    // The links built by CalibrationActivity are recognised by these substrings.
                    if (intent.getDataString().contains("defaultlinkswipe123123123123")) {
                        isDefaultSettingMode = true;
                    } else {
                        isDefaultSettingMode = false;
                    }
                    if (intent.getDataString().contains("calibratelinkswipe123123123123")) {
                        isCalibrationMode = true;
                    } else {
                        isCalibrationMode = false;
                    }
                }
                if (isCalibrationMode) {
                    // A translucent blue (alpha 150 of 255) marks calibration; it is reset to
                    // transparent once a result is sent.
                    overlay.setBackgroundColor(Color.argb(150, 0, 0, 255));
                    // The start time is read from the wrapping intent i, not from the inner link
                    // intent.
                    calibrationStartTime = i.getLongExtra(INTENT_EXTRA_CALIBRATION_START, 0);
                } else {
                    calibrationStartTime = 0;
                }
                // Normal and calibration links show the overlay. The set-default link only needs
                // to confirm that it reached this app.
                if (!isDefaultSettingMode) {
                    if (overlay != null) {
                        overlay.setVisibility(View.VISIBLE);
                        showPrompt();
                    }
                    // Cleared so that this link's swipe or timeout is allowed to act.
                    isCancelFlag = false;
                    // An earlier link's pending timeout must not act on this one.
                    mHandler.removeCallbacks(timeout);
                    timeout = new Runnable() {
                        @Override
                        public void run() {
                            defaultAction();
                        }
                    };
                    // Calibration gets a fixed 2000 ms window; other links use the saved delay
                    // that CalibrationActivity computed.
                    mHandler.postDelayed(timeout, isCalibrationMode ? 2000 : PreferenceHelper.getSwipeDelay(this));
                } else {
                    // Waits 1500 ms, then tells CalibrationActivity to check the default resolver
                    // again. The 0 delay sent with it is not read for step 1.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Step 1 of calibration: default handler has been set
                            BroadcastUtils.sendCalibrationCompleted(LinkSwipeService.this, 0, BroadcastUtils.CALIBRATION_STEP_1);
                        }
                    }, 1500);
                }
            }
        }
        // The service is not restarted after being killed.
        return START_NOT_STICKY;
    }

    /**
     * The timeout path. In calibration it reports failure with -1; otherwise it applies the
     * default action.
     */
    private void defaultAction() {
        if (!isCancelFlag) {
            isCancelFlag = true;
            if (isCalibrationMode) {
                overlay.setVisibility(View.GONE);
                hidePrompt();
                overlay.setBackgroundColor(Color.argb(0, 0, 0, 0));
                isCalibrationMode = false;
                BroadcastUtils.sendCalibrationCompleted(this, -1, BroadcastUtils.CALIBRATION_STEP_2);
            } else {
                overlay.setVisibility(View.GONE);
                hidePrompt();
                ActionBean action = PreferenceHelper.getDefaultAction(this);
                processAction(action);
            }
        }
    }

    /**
     * A service context needs NEW_TASK to start an activity. Launch failures are reported or
     * logged, not thrown.
     */
    void startActivitySafely(Intent startIntent) {
        if (startIntent != null) {
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(startIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Invalid activity", Toast.LENGTH_SHORT).show();
            } catch (SecurityException e) {
                Log.e(TAG, "Launcher does not have the permission to launch " + startIntent + ". Make sure to create a MAIN intent-filter for the corresponding activity " + "or use the exported attribute for this activity.", e);
            }
        }
    }

    private WindowManager.LayoutParams getOverlayParams() {
        // A full-screen overlay, so a swipe anywhere on the screen is caught.
        return WindowLayoutProvider.getViewParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, 0, Gravity.LEFT | Gravity.TOP);
    }

    private WindowManager.LayoutParams getPromptParams() {
        // The prompt spans the bottom edge and is only as tall as its content.
        return WindowLayoutProvider.getViewParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, Gravity.BOTTOM | Gravity.LEFT);
    }

    @Override
    public void onSwipe(int swipeDirection) {
        if (!isCancelFlag) {
            isCancelFlag = true;
            overlay.setVisibility(View.GONE);
            hidePrompt();

            switch (swipeDirection) {
                case OverlayView.SWIPE_LEFT:
                    ActionBean leftAction = PreferenceHelper.getLeftAction(this);
                    processAction(leftAction);
                    break;
                case OverlayView.SWIPE_RIGHT:
                    if (!GlobalUtil.isProInstalled(this) && !isCalibrationMode) {
                        // The overlay is already hidden and the flag already set, so when this
                        // toast shows, the link gets no action and the timeout does nothing.
                        Toast.makeText(this, "LinkSwipe: PRO only!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    ActionBean rightAction = PreferenceHelper.getRightAction(this);
                    processAction(rightAction);
                    break;
                case OverlayView.SWIPE_UP:
                    if (!GlobalUtil.isProInstalled(this) && !isCalibrationMode) {
                        Toast.makeText(this, "LinkSwipe: PRO only!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    ActionBean upAction = PreferenceHelper.getUpAction(this);
                    processAction(upAction);
                    break;
                case OverlayView.SWIPE_DOWN:
                    if (!GlobalUtil.isProInstalled(this) && !isCalibrationMode) {
                        Toast.makeText(this, "LinkSwipe: PRO only!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    ActionBean downAction = PreferenceHelper.getDownAction(this);
                    processAction(downAction);
                    break;
                case OverlayView.NON_SWIPE:
                    ActionBean defaultAction = PreferenceHelper.getDefaultAction(this);
                    processAction(defaultAction);
                    break;
            }
        }
    }

    private void processAction(ActionBean action) {
        // The calibration branch ignores the action and measures from LinkHandlerActivity's start
        // time.
        if (isCalibrationMode) {
            overlay.setBackgroundColor(Color.argb(0, 0, 0, 0));
            isCalibrationMode = false;
            // For example, a start of 10000 and a current time of 10850 give 850 ms.
            int delay = (int) (System.currentTimeMillis() - calibrationStartTime);
            BroadcastUtils.sendCalibrationCompleted(this, delay, BroadcastUtils.CALIBRATION_STEP_2);
        } else {
            String prefix = PreferenceHelper.getSharePrefix(this);
            String suffix = PreferenceHelper.getShareSuffix(this);
            // A space is added only next to a non-empty part. For example, prefix "Look:" with an
            // empty suffix gives "Look: <link>".
            if (!TextUtils.isEmpty(prefix)) {
                prefix = prefix + " ";
            }
            if (!TextUtils.isEmpty(suffix)) {
                suffix = " " + suffix;
            }
            String shareString = prefix + intent.getDataString() + suffix;

            switch (action.type) {
                case PreferenceHelper.TYPE_NO_ACTION:
                    // Clears the guard, so a timeout still pending for this link will later run
                    // defaultAction.
                    isCancelFlag = false;
                    break;
                case PreferenceHelper.TYPE_BROWSER:
                    if (PreferenceHelper.isNotify(this)) {
                        Toast.makeText(this, "Launching browser", Toast.LENGTH_SHORT).show();
                    }
                    // Sends the original view intent straight to the chosen browser activity.
                    intent.setClassName(action.packageName, action.activityName);
                    startActivitySafely(intent);
                    break;
                case PreferenceHelper.TYPE_SHARE:
                    if (PreferenceHelper.isNotify(this)) {
                        Toast.makeText(this, "Launching share app", Toast.LENGTH_SHORT).show();
                    }
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, shareString);
                    // setType also clears the intent's data, so only the text extra carries the
                    // link.
                    intent.setType("text/plain");
                    intent.setClassName(action.packageName, action.activityName);
                    startActivitySafely(intent);
                    break;
                case PreferenceHelper.TYPE_SHARE_PICK:
                    if (PreferenceHelper.isNotify(this)) {
                        Toast.makeText(this, "Launching share chooser", Toast.LENGTH_SHORT).show();
                    }
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, shareString);
                    intent.setType("text/plain");
                    // Drops any explicit component so the system offers every app that handles the
                    // send.
                    intent.setComponent(null);
                    startActivitySafely(intent);
                    break;
                case PreferenceHelper.TYPE_CANCEL:
                        Toast.makeText(this, "Link cancelled.", Toast.LENGTH_SHORT).show();
                    break;
                case PreferenceHelper.TYPE_COPY:
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the raw link, without the prefix or suffix.
                    ClipData clip = ClipData.newPlainText("Link", intent.getDataString());
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(this, "Link copied.", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Takes the overlay windows off the screen when the service ends.
        cleanup();
    }

    private void cleanup() {
        if (overlay != null) {
            windowManager.removeView(overlay);
        }
        if (prompt != null) {
            windowManager.removeView(prompt);
        }
        // Nulled so later show and hide calls skip them.
        overlay = null;
        prompt = null;
    }

}
