/*
 * Binds the calibration screen's views onto the activity's fields and wires its done button.
 * inject looks up each required view by id through the finder and casts it into the matching
 * field. reset nulls those same fields so the activity stops holding the views. inject must run
 * after the layout is set, because every lookup is required.
 */
package com.apps.sreeni.linkswipe;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CalibrationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CalibrationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.step1Layout, "field 'step1Layout'");
    target.step1Layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.step2Layout, "field 'step2Layout'");
    target.step2Layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.defaultLinkerTextView, "field 'defaultLinkerTextView'");
    target.defaultLinkerTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.calibrationLinkTextView, "field 'calibrationLinkTextView'");
    target.calibrationLinkTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.doneButton, "field 'doneButton' and method 'doneClick'");
    target.doneButton = (Button) view;
    // Every click on the done button goes to the activity's doneClick.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doneClick();
        }
      });
    view = finder.findRequiredView(source, R.id.step1completionText, "field 'step1completionText'");
    target.step1completionText = (TextView) view;
    view = finder.findRequiredView(source, R.id.step2completionText, "field 'step2completionText'");
    target.step2completionText = (TextView) view;
    view = finder.findRequiredView(source, R.id.delayText, "field 'delayText'");
    target.delayText = (TextView) view;
  }

  /**
   * Clears exactly the eight fields that inject assigns.
   */
  public static void reset(CalibrationActivity target) {
    target.step1Layout = null;
    target.step2Layout = null;
    target.defaultLinkerTextView = null;
    target.calibrationLinkTextView = null;
    target.doneButton = null;
    target.step1completionText = null;
    target.step2completionText = null;
    target.delayText = null;
  }
}
