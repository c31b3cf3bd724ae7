/*
 * Sets which action each swipe direction triggers and shows it on one button per direction (left,
 * right, up, down) plus a default no-swipe button. A button click opens
 * ActionTypeSelectionDialogFragment carrying the direction, and the chosen index reaches
 * onActionTypeSelected. That method either saves a fixed action type at once or starts
 * ListInstalledApps, whose result onActivityResult saves. Each save goes through
 * PreferenceHelper.saveAction followed by populateButton, which redraws only that direction's
 * button. Without the pro app, right, up and down are relabelled and open an upgrade prompt
 * instead.
 */
package com.apps.sreeni.linkswipe;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.apps.sreeni.linkswipe.apppicker.ListInstalledApps;
import com.apps.sreeni.linkswipe.beans.ActionBean;
import com.apps.sreeni.linkswipe.customviews.OverlayView;
import com.apps.sreeni.linkswipe.dialog.ActionTypeSelectionDialogFragment;
import com.apps.sreeni.linkswipe.util.GlobalUtil;
import com.apps.sreeni.linkswipe.util.L;
import com.apps.sreeni.linkswipe.util.PreferenceHelper;
import com.apps.sreeni.linkswipe.util.apprate.AppRate;

import java.util.List;

public class MainActivity extends Activity implements
		ActionTypeSelectionDialogFragment.ActionTypeSelectionDialogFragmentListener,
		RateDialogFragment.RateDialogFragmentListener
{
	/**
	 * Each request code is also sent as an intent extra so the picker can tell a browser pick from
	 * a share-target pick, and onActivityResult switches on it to choose the saved action type.
	 */
	public static final int	REQUEST_PICK_BROWSER			= 101;
	public static final int	REQUEST_PICK_SHARE			= 102;
	public static final String	INTENT_EXTRA_REQUEST_CODE	= "INTENT_EXTRA_REQUEST_CODE";
	/**
	 * The same key names the direction in the type dialog's arguments and in the picker's intent
	 * extras, so the direction goes out with each request and comes back with the result.
	 */
	public static final String	BUNDLE_KEY_DIRECTION			= "BUNDLE_KEY_DIRECTION";
	/**
	 * These view fields stay null until ButterKnife.inject in onCreate fills them through
	 * MainActivity$$ViewInjector.
	 */
	@InjectView(R.id.text_action_left)
	Button leftActionButton;
	@InjectView(R.id.text_action_right)
	Button rightActionButton;
	@InjectView(R.id.text_action_up)
	Button upActionButton;
	@InjectView(R.id.text_action_down)
	Button downActionButton;
	@InjectView(R.id.text_action_default)
	Button defaultActionButton;
	@InjectView(R.id.testLink)
	TextView testLink;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(GlobalUtil.getSpannableString(this,
				getString(R.string.app_name)));
		// Injection must come before initUIElements and initDataAndPrepopulate, because both
		// dereference the injected fields.
		ButterKnife.inject(this);
		initUIElements();
		initDataAndPrepopulate();
		// Rate-prompt tracking and the pro-only labels apply only when the pro app is absent.
		if (!GlobalUtil.isProInstalled(MainActivity.this))
		{
			// Monitor launch times and interval from installation
			AppRate.setInstallDays(8);
			AppRate.setLaunchTimes(10);
			AppRate.monitor(this);
			if (AppRate.shouldShowRateDialog())
			{
				RateDialogFragment dialog = new RateDialogFragment();
				dialog.show(getFragmentManager(), "rate-fragment");
			}
			// Runs after initDataAndPrepopulate, so "PRO Only!" overwrites any saved label on
			// right, up and down while their icons stay as populated.
			disableProStuff();
		}
		// check if this is the first launch
		if (PreferenceHelper.isFirstLaunch(MainActivity.this))
		{
			// The flag is cleared before the prompt appears, so declining to calibrate still ends
			// first-launch handling.
			PreferenceHelper.setFirstLaunch(MainActivity.this, false);
			// prompt for calibration
			L.confirmDialog(
					MainActivity.this,
					"This seems to be the first time you are using LinkSwipe. It is recommended that you calibrate your swipe now. \n\nCalibrate?",
					new OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							calibrate();
						}
					});
		} else
		{
			// check if the app is the default app for opening links
			checkIfLinkSwipeIsDefault();
		}
	}

	/**
	 * Resolves a plain http VIEW intent and prompts when the resolved activity's package is
	 * non-empty and differs from this app's package; a null or empty package shows nothing.
	 */
	private void checkIfLinkSwipeIsDefault()
	{
		Intent i = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.google.com"));
		ResolveInfo mInfo = getPackageManager().resolveActivity(i, 0);
		if (mInfo.activityInfo.packageName != null
				&& !TextUtils.isEmpty(mInfo.activityInfo.packageName)
				&& !getPackageName().equals(mInfo.activityInfo.packageName))
		{
			L.confirmDialog(
					this,
					"LinkSwipe is not set as default app for links. This needs to be done before using LinkSwipe. \n\nSet now?",
					new OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							calibrate();
						}
					});
		}
	}

	/**
	 * Only the text changes here; the click handlers enforce the pro check on their own through
	 * GlobalUtil.isProInstalled.
	 */
	private void disableProStuff()
	{
		rightActionButton.setText("PRO Only!");
		upActionButton.setText("PRO Only!");
		downActionButton.setText("PRO Only!");
	}

	/**
	 * A null or empty settings list leaves every button with its layout text.
	 */
	private void initDataAndPrepopulate()
	{
		List<ActionBean> beans = PreferenceHelper.getAllSettings(MainActivity.this);
		if (beans != null && !beans.isEmpty())
		{
			for (ActionBean bean : beans)
			{
				populateButton(bean);
			}
		}
	}

	/**
	 * Picks a label and optional icon from bean.type, then writes both to the single button for
	 * bean.direction. A type matching no branch gives an empty label and no icon, and a direction
	 * matching no case changes no button.
	 */
	private void populateButton(ActionBean bean)
	{
		PackageManager packageManager = this.getPackageManager();
		String name = "";
		Drawable d = null;
		// Icons are sized to the platform app-icon dimension truncated to whole pixels, e.g. 72.6
		// px gives 72.
		int iconsize = (int) Math
				.floor(this.getResources().getDimension(
						android.R.dimen.app_icon_size));
		// types 1 (browser) and 2 (share target) point at a picked activity
		if (bean.type == PreferenceHelper.TYPE_BROWSER
				|| bean.type == PreferenceHelper.TYPE_SHARE)
		{

			// When either name is empty, the button shows "No Action" but the stored type is left
			// unchanged.
			if (!TextUtils.isEmpty(bean.packageName)
					&& !TextUtils.isEmpty(bean.activityName))
			{
				ComponentName component = new ComponentName(bean.packageName,
						bean.activityName);
				ActivityInfo activityInfo;
				try
				{
					activityInfo = packageManager.getActivityInfo(component, 0);
					name = activityInfo.loadLabel(packageManager).toString();
					d = activityInfo.loadIcon(packageManager);
					// setCompoundDrawables draws with the drawable's own bounds, so without these
					// bounds the icon would have zero size.
					d.setBounds(0, 0, iconsize, iconsize);
				} catch (NameNotFoundException e)
				{
					// The stored activity no longer resolves, so the setting is rewritten as
					// TYPE_NO_ACTION and saved, and later loads skip the lookup.
					name = "No Action";
					bean.type = PreferenceHelper.TYPE_NO_ACTION;
					PreferenceHelper.saveAction(MainActivity.this, bean);
				}
			} else
			{
				name = "No Action";
			}
		} else if (bean.type == PreferenceHelper.TYPE_CANCEL)
		{
			name = "Cancel link"; 
			d = this.getResources().getDrawable(R.drawable.ic_action_remove);
			d.setBounds(0, 0, iconsize, iconsize);
		} else if (bean.type == PreferenceHelper.TYPE_SHARE_PICK)
		{
			name = "Share chooser";
			d = this.getResources().getDrawable(R.drawable.ic_action_share);
			d.setBounds(0, 0, iconsize, iconsize);
		}else if (bean.type == PreferenceHelper.TYPE_COPY)
		{
			name = "Copy link";
			d = this.getResources().getDrawable(R.drawable.ic_action_copy);
			d.setBounds(0, 0, iconsize, iconsize);
		}else if (bean.type == PreferenceHelper.TYPE_NO_ACTION)
		{
			name = "No Action";
			d = null;
		}
		// Every case passes d as the left drawable, so a null d also clears an icon shown earlier.
		switch (bean.direction)
		{
		case OverlayView.SWIPE_LEFT:
		{
			leftActionButton.setCompoundDrawables(d, null, null, null);
			leftActionButton.setText(name);
			break;
		}
		case OverlayView.SWIPE_RIGHT:
		{
			rightActionButton.setCompoundDrawables(d, null, null, null);
			rightActionButton.setText(name);
			break;
		}
		case OverlayView.SWIPE_UP:
		{
			upActionButton.setCompoundDrawables(d, null, null, null);
			upActionButton.setText(name);
			break;
		}
		case OverlayView.SWIPE_DOWN:
		{
			downActionButton.setCompoundDrawables(d, null, null, null);
			downActionButton.setText(name);
			break;
		}
		case OverlayView.NON_SWIPE:
		{
			defaultActionButton.setCompoundDrawables(d, null, null, null);
			defaultActionButton.setText(name);
			break;
		}
		}
	}

	private void initUIElements()
	{
		// The anchor only becomes tappable with the LinkMovementMethod set below; without it the
		// text shows but clicks do nothing.
		testLink.setText(Html
				.fromHtml("<a href=\"http://www.google.com\">Test: google.com</a>"));
		testLink.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * The default button has no pro check and skips the type dialog; index 0 selects the browser
	 * picker in onActionTypeSelected.
	 */
	@OnClick(R.id.text_action_default)
	void onDefaultActionClick()
	{
		// the default direction goes straight to the browser picker
		onActionTypeSelected(0, OverlayView.NON_SWIPE);
	}

	/**
	 * Left is the only swipe direction configurable without the pro app.
	 */
	@OnClick(R.id.text_action_left)
	void onLeftActionClick()
	{
		startAddProcess(OverlayView.SWIPE_LEFT);
	}

	@OnClick(R.id.text_action_right)
	void onRightActionClick()
	{
		if (GlobalUtil.isProInstalled(MainActivity.this))
		{
			startAddProcess(OverlayView.SWIPE_RIGHT);
		} else
		{
			showProConfirmDialog();
		}
	}

	private void showProConfirmDialog()
	{
		L.confirmDialog(MainActivity.this, getString(R.string.pro_features),
				"Upgrade?", new OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(MainActivity.this
										.getString(R.string.pro_package_play_store_link)));
						startActivity(rateIntent);
					}
				});
	}

	@OnClick(R.id.text_action_up)
	void onUpActionClick()
	{
		if (GlobalUtil.isProInstalled(MainActivity.this))
		{
			startAddProcess(OverlayView.SWIPE_UP);
		} else
		{
			showProConfirmDialog();
		}
	}

	@OnClick(R.id.text_action_down)
	void onDownActionClick()
	{
		if (GlobalUtil.isProInstalled(MainActivity.this))
		{
			startAddProcess(OverlayView.SWIPE_DOWN);
		} else
		{
			showProConfirmDialog();
		}
	}

	/**
	 * Reached from the options menu, the first-launch prompt and the default-handler prompt.
	 */
	void calibrate()
	{
		Intent intent = new Intent(MainActivity.this, CalibrationActivity.class);
		startActivity(intent);
	}

	/**
	 * The direction goes into the fragment arguments, which stay with the fragment if it is
	 * recreated.
	 */
	private void startAddProcess(int direction)
	{
		ActionTypeSelectionDialogFragment dialog = new ActionTypeSelectionDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(BUNDLE_KEY_DIRECTION, direction);
		dialog.setArguments(bundle);
		dialog.show(this.getFragmentManager(), "type-selection");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// With the pro app installed the upgrade and rate entries are hidden; returning true lets
		// the menu show.
		if (GlobalUtil.isProInstalled(MainActivity.this))
		{
			MenuItem item = menu.findItem(R.id.action_upgrade);
			item.setVisible(false);
			item = menu.findItem(R.id.action_rate);
			item.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		
		// Each handled id returns true to consume the event; the upgrade entry instead shows its
		// prompt and continues to the super call at the end.
		if (id == R.id.action_settings)
		{
			Intent intent = new Intent(MainActivity.this,
					MainSettingsActivity.class);
			startActivity(intent);
			return true;
		} else if (id == R.id.action_rate)
		{
			RateDialogFragment dialog = new RateDialogFragment();
			dialog.show(getFragmentManager(), "rate-fragment");
			return true;
		}else if (id == R.id.action_calibrate)
		{
			calibrate();
			return true;
		}else if (id == R.id.action_help)
		{
			showHelp();
			return true;
		}else if (id == R.id.action_upgrade)
		{
			L.confirmDialog(MainActivity.this, getString(R.string.pro_features),
					"Upgrade?", new OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri
									.parse(MainActivity.this
											.getString(R.string.pro_package_play_store_link)));
							startActivity(rateIntent);
						}
					});
		}
		return super.onOptionsItemSelected(item);
	}

	private void showHelp()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
		// The help text is whatever the help_main string resource points to, loaded into a WebView
		// that serves as the dialog body.
		WebView wv = new WebView(MainActivity.this);
		wv.loadUrl(getString(R.string.help_main));
		alert.setTitle("LinkSwipe Help");
		alert.setView(wv);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				// nothing to do; the dialog just closes
			}
		});
		alert.show();
	}

	@Override
	public void onActionTypeSelected(int which, int direction)
	{
		// which maps 0 to the browser picker, 1 to the share-target picker, 2 to the share
		// chooser, 3 to copy, 4 to cancel and 5 to no action; other values do nothing. The two
		// picker cases finish in onActivityResult, and the rest save and redraw at once.
		switch (which)
		{
		case 0:
		{
			Intent intent = new Intent(this, ListInstalledApps.class);
			// The request code is repeated as an extra because a started activity cannot read the
			// caller's request code.
			intent.putExtra(INTENT_EXTRA_REQUEST_CODE, REQUEST_PICK_BROWSER);
			intent.putExtra(BUNDLE_KEY_DIRECTION, direction);
			startActivityForResult(intent, REQUEST_PICK_BROWSER);
			break;
		}
		case 1:
		{
			Intent intent = new Intent(this, ListInstalledApps.class);
			intent.putExtra(INTENT_EXTRA_REQUEST_CODE, REQUEST_PICK_SHARE);
			intent.putExtra(BUNDLE_KEY_DIRECTION, direction);
			startActivityForResult(intent, REQUEST_PICK_SHARE);
			break;
		}
		case 2:
		{
			ActionBean bean = new ActionBean();
			bean.direction = direction;
			bean.type = PreferenceHelper.TYPE_SHARE_PICK;
			PreferenceHelper.saveAction(MainActivity.this, bean);
			populateButton(bean);
			break;
		}
		case 3:
		{
			ActionBean bean = new ActionBean();
			bean.direction = direction;
			bean.type = PreferenceHelper.TYPE_COPY;
			PreferenceHelper.saveAction(MainActivity.this, bean);
			populateButton(bean);
			break;
		}
		case 4:
		{
			ActionBean bean = new ActionBean();
			bean.direction = direction;
			bean.type = PreferenceHelper.TYPE_CANCEL;
			PreferenceHelper.saveAction(MainActivity.this, bean);
			populateButton(bean);
			break;
		}
		case 5:
		{
			ActionBean bean = new ActionBean();
			bean.direction = direction;
			bean.type = PreferenceHelper.TYPE_NO_ACTION;
			PreferenceHelper.saveAction(MainActivity.this, bean);
			populateButton(bean);
			break;
		}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is saved, so a cancelled pick keeps the previous setting and button.
		switch (requestCode)
		{
		case REQUEST_PICK_BROWSER:
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// When the result lacks the direction extra, the pick is saved for NON_SWIPE, so a
				// pick made for the left swipe would land on the default button.
				int direction = data.getIntExtra(BUNDLE_KEY_DIRECTION,
						OverlayView.NON_SWIPE);
				// The result must carry a serialized picker Activity under EXTRA_PACKAGE; its
				// package and activity names are what populateButton later resolves.
				com.apps.sreeni.linkswipe.apppicker.Activity activity = (com.apps.sreeni.linkswipe.apppicker.Activity) data
						.getSerializableExtra(ListInstalledApps.EXTRA_PACKAGE);
				ActionBean bean = new ActionBean();
				bean.direction = direction;
				bean.type = PreferenceHelper.TYPE_BROWSER;
				bean.packageName = activity.getPackageName();
				bean.activityName = activity.getActivityName();
				PreferenceHelper.saveAction(MainActivity.this, bean);
				populateButton(bean);
			}
			break;
		}
		case REQUEST_PICK_SHARE:
		{
			if (resultCode == Activity.RESULT_OK)
			{
				int direction = data.getIntExtra(BUNDLE_KEY_DIRECTION,
						OverlayView.NON_SWIPE);
				com.apps.sreeni.linkswipe.apppicker.Activity activity = (com.apps.sreeni.linkswipe.apppicker.Activity) data
						.getSerializableExtra(ListInstalledApps.EXTRA_PACKAGE);
				ActionBean bean = new ActionBean();
				bean.direction = direction;
				// Same as the browser case except that the stored type is TYPE_SHARE.
				bean.type = PreferenceHelper.TYPE_SHARE;
				bean.packageName = activity.getPackageName();
				bean.activityName = activity.getActivityName();
				PreferenceHelper.saveAction(MainActivity.this, bean);
				populateButton(bean);
			}
			break;
		}
		}
	}

	@Override
	public void onRateSelected()
	{
		// Rate links to the free app's store page unless the pro app is installed.
		String url = getString(R.string.package_play_store_link);
		if (GlobalUtil.isProInstalled(MainActivity.this))
		{
			url = getString(R.string.pro_package_play_store_link);
		}
		Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(rateIntent);
	}
	
	@Override
	public void onEmailSelected()
	{
		// The email_address resource is opened as a VIEW URI, so it must be a URI that some
		// installed app can handle.
		Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.email_address)));
		startActivity(rateIntent);
	}

	@Override
	public void onBackPressed()
	{
		// With no default action set, back asks for confirmation first, and confirming calls
		// finish directly instead of super.onBackPressed.
		ActionBean bean = PreferenceHelper.getDefaultAction(MainActivity.this);
		if(bean.type == PreferenceHelper.TYPE_NO_ACTION)
		{
			L.confirmDialog(MainActivity.this, "A default action is not set. Typically, this should be set to your default browser. \n\nAre you sure you don't want a default action?",new OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					MainActivity.this.finish();
				}
			});
		}else
		{
			super.onBackPressed();
		}
	}
}
