/*
 * Binds MainActivity's five action Buttons and its test-link TextView to views looked up in source
 * by resource id, and routes each button's click to the matching MainActivity handler. inject has
 * to run after the layout is set, and reset nulls the same six fields so the activity no longer
 * holds the views.
 */
package com.apps.sreeni.linkswipe;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field and method in that error message.
    view = finder.findRequiredView(source, R.id.text_action_left, "field 'leftActionButton' and method 'onLeftActionClick'");
    // The cast requires the layout to declare a Button at this id; any other view type throws
    // ClassCastException here.
    target.leftActionButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // target is declared final so this anonymous listener can reach it; the clicked view p0
          // is ignored.
          target.onLeftActionClick();
        }
      });
    view = finder.findRequiredView(source, R.id.text_action_right, "field 'rightActionButton' and method 'onRightActionClick'");
    target.rightActionButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onRightActionClick();
        }
      });
    view = finder.findRequiredView(source, R.id.text_action_up, "field 'upActionButton' and method 'onUpActionClick'");
    target.upActionButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onUpActionClick();
        }
      });
    view = finder.findRequiredView(source, R.id.text_action_down, "field 'downActionButton' and method 'onDownActionClick'");
    target.downActionButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDownActionClick();
        }
      });
    view = finder.findRequiredView(source, R.id.text_action_default, "field 'defaultActionButton' and method 'onDefaultActionClick'");
    target.defaultActionButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDefaultActionClick();
        }
      });
    // testLink gets no click listener here; MainActivity.initUIElements makes its link tappable.
    view = finder.findRequiredView(source, R.id.testLink, "field 'testLink'");
    target.testLink = (TextView) view;
  }

  public static void reset(MainActivity target) {
    target.leftActionButton = null;
    target.rightActionButton = null;
    target.upActionButton = null;
    target.downActionButton = null;
    target.defaultActionButton = null;
    target.testLink = null;
  }
}
