/*
 * Builds a three-button rating dialog and reports the choice to its host activity through
 * RateDialogFragmentListener. The positive and negative buttons both call
 * PreferenceUtils.setAgreeShowDialog(false) before calling onRateSelected or onEmailSelected. The
 * neutral button only calls PreferenceUtils.clearSharedPreferences.
 */
package com.apps.sreeni.linkswipe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.apps.sreeni.linkswipe.util.apprate.PreferenceUtils;

public class RateDialogFragment extends DialogFragment
{
	
	// Use this instance of the interface to deliver action events
	private RateDialogFragmentListener listener;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host must implement RateDialogFragmentListener, or this cast throws
		// ClassCastException on attach.
		listener = (RateDialogFragmentListener)activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.rate_dialog_title));
		builder.setMessage(getString(R.string.rate_dialog_message));
		builder.setNeutralButton(getString(R.string.rate_dialog_cancel), new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialogInterface, int i) {
	            PreferenceUtils.clearSharedPreferences(getActivity());
	        }
	    });
		builder.setPositiveButton(getString(R.string.rate_dialog_ok),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// The preference is written before the listener call; in MainActivity that
						// call leaves for the store page.
						PreferenceUtils.setAgreeShowDialog(getActivity(), false);
						listener.onRateSelected();
					}
				});
		builder.setNegativeButton(getString(R.string.rate_dialog_no), 
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						PreferenceUtils.setAgreeShowDialog(getActivity(), false);
						listener.onEmailSelected();
					}
				});
		return builder.create();
	}
	
	public interface RateDialogFragmentListener
	{
		public void onRateSelected();
		public void onEmailSelected();
	}
}
