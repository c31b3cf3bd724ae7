/*
 * Walks the user through two calibration steps and saves a swipe delay from the result. In step 1
 * the user makes this app the default handler for web links. onCreate checks which app resolves an
 * http link, and a step-1 broadcast triggers the same check again. The Calibrate link is enabled
 * only once this package is the resolver. In step 2 the user opens the calibration link, and the
 * timing comes back as a local broadcast; any delay other than -1 is padded by 20% and stored. The
 * receiver is registered only between onResume and onPause, so results sent while the screen is
 * paused are not received.
 */
package com.apps.sreeni.linkswipe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.apps.sreeni.linkswipe.util.BroadcastUtils;
import com.apps.sreeni.linkswipe.util.L;
import com.apps.sreeni.linkswipe.util.PreferenceHelper;

public class CalibrationActivity extends Activity {
    @InjectView(R.id.step1Layout)
    LinearLayout step1Layout;
    @InjectView(R.id.step2Layout)
    LinearLayout step2Layout;
    @InjectView(R.id.defaultLinkerTextView)
    TextView defaultLinkerTextView;
    @InjectView(R.id.calibrationLinkTextView)
    TextView calibrationLinkTextView;
    @InjectView(R.id.doneButton)
    Button doneButton;
    @InjectView(R.id.step1completionText)
    TextView step1completionText;
    @InjectView(R.id.step2completionText)
    TextView step2completionText;
    @InjectView(R.id.delayText)
    TextView delayText;

    /**
     * Becomes true once this package is found to be the default resolver for web links.
     */
    boolean step1Completed = false;
    /**
     * One instance for the activity's lifetime, so the same object is registered in onResume and
     * unregistered in onPause.
     */
    private CalibrationCompleteListener calibrateCompleteListener = new CalibrationCompleteListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration);
        // Must follow setContentView, because the views are found in the inflated layout, and must
        // precede initUIElements, which uses these fields.
        ButterKnife.inject(this);
        initUIElements();
        // Passing false keeps the first check silent; if this app is already the default, step 1
        // shows as done right away.
        checkAndManipulateElements(false);
        checkDefault();
    }

    /**
     * Asks the package manager which activity would open a plain http link. If that is a named
     * package that is neither the system "android" package nor this app, another browser is the
     * default. The user is then told to clear its defaults, and the Set default link is disabled.
     */
    private void checkDefault() {
        Uri webpage = Uri.parse("http://www.google.com");
        Intent i = new Intent(Intent.ACTION_VIEW, webpage);
        PackageManager pm = this.getPackageManager();
        ResolveInfo mInfo = pm.resolveActivity(i, 0);
        if (mInfo.activityInfo.packageName != null && !TextUtils.isEmpty(mInfo.activityInfo.packageName) && !"android".equals(mInfo.activityInfo.packageName) && !getPackageName().equals(mInfo.activityInfo.packageName)) {
            final String title = mInfo.activityInfo.loadLabel(pm).toString();
            L.alert(this, "It appears that you have selected another browser " + title + " as the default. \n\nPlease clear defaults for that app before calibration. This can be done in your phone settings -> Manage Apps -> " + title + " -> Clear Defaults" + "\n\nOnce calibrated, you can set " + title + " as your default LinkSwipe action.");
            defaultLinkerTextView.setEnabled(false);
        }
    }

    @OnClick(R.id.doneButton)
    void doneClick() {
        finish();
    }

    /**
     * Step 1 passes only when this app's own package resolves an http link. It then marks the step
     * done, disables Set default and enables Calibrate. Otherwise a retry toast appears, but only
     * when showMessage is true.
     */
    private void checkAndManipulateElements(boolean showMessage) {
        Uri webpage = Uri.parse("http://www.google.com");
        Intent i = new Intent(Intent.ACTION_VIEW, webpage);
        PackageManager pm = this.getPackageManager();
        ResolveInfo mInfo = pm.resolveActivity(i, 0);
        if (mInfo.activityInfo.packageName != null && !TextUtils.isEmpty(mInfo.activityInfo.packageName) && getPackageName().equals(mInfo.activityInfo.packageName)) {
            step1completionText.setText("Step 1 completed!");
            step1Completed = true;
            defaultLinkerTextView.setEnabled(false);
            step1completionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_accept, 0, 0, 0);
            calibrationLinkTextView.setEnabled(true);
        } else if (showMessage) {
            Toast.makeText(this, "Default not set! Please select 'Always'. Try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both links open view intents whose addresses LinkHandlerActivity and LinkSwipeService
     * recognise by substring. With this app as the default, clicking them reaches the service.
     * Calibrate starts disabled until step 1 passes.
     */
    private void initUIElements() {
        // Hidden until step 2 reports a delay.
        delayText.setVisibility(View.INVISIBLE);
        defaultLinkerTextView.setText(Html.fromHtml("<a href=\"http://www.defaultlinkswipe123123123123.com\">Set default</a>"));
        defaultLinkerTextView.setMovementMethod(LinkMovementMethod.getInstance());
        calibrationLinkTextView.setText(Html.fromHtml("<a href=\"http://www.calibratelinkswipe123123123123.com\">Calibrate</a>"));
        calibrationLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        calibrationLinkTextView.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter mStatusIntentFilter = new IntentFilter();
        mStatusIntentFilter.addAction(BroadcastUtils.BROADCAST_ACTION_CALIBRATION_COMPLETE);
        // Registers the calibration receiver and its intent filter
        LocalBroadcastManager.getInstance(this).registerReceiver(calibrateCompleteListener, mStatusIntentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the receiver is never left registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(calibrateCompleteListener);
    }

    /**
     * Handles calibration results sent by LinkSwipeService. A missing step extra reads as 0.
     */
    private class CalibrationCompleteListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int step = intent.getIntExtra(BroadcastUtils.INTENT_EXTRA_CALIBRATION_STEP, 0);
            if (step == BroadcastUtils.CALIBRATION_STEP_1) {
                // true, so a failed check shows the retry toast.
                checkAndManipulateElements(true);
            } else if (step == BroadcastUtils.CALIBRATION_STEP_2) {
                int delay = intent.getIntExtra(BroadcastUtils.INTENT_EXTRA_CALIBRATION_DELAY, 0);
                // The service sends -1 when its calibration timeout fires before any swipe.
                if (delay != -1) {
                    step2completionText.setText("Calibration completed!");
                    Toast.makeText(CalibrationActivity.this, "Calibration completed!", Toast.LENGTH_SHORT).show();
                    // Adds 20% rounded up. For example, 1000 becomes 1000 + ceil(200) = 1200, and
                    // 333 becomes 333 + ceil(66.6) = 400.
                    delay = delay + (int) Math.ceil(delay * 0.2);
                    delayText.setText("Delay = " + delay);
                    delayText.setVisibility(View.VISIBLE);
                    // The stored value becomes the service's timeout for ordinary links.
                    PreferenceHelper.setSwipeDelay(CalibrationActivity.this, delay);
                    step2completionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_accept, 0, 0, 0);
                } else {
                    Toast.makeText(CalibrationActivity.this, "Calibration failed! Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
