/*
 * Shows a list of six action choices for one gesture direction and passes the tapped index back to
 * the host activity. onAttach reads the direction from the fragment arguments and takes the
 * activity as the listener. The host must implement ActionTypeSelectionDialogFragmentListener, or
 * the cast throws ClassCastException. Without arguments the fragment dismisses itself. The
 * listener receives the raw position and the direction unchanged.
 */
package com.apps.sreeni.linkswipe.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.apps.sreeni.linkswipe.MainActivity;

public class ActionTypeSelectionDialogFragment extends DialogFragment {

    int direction;
    private ActionTypeSelectionDialogFragmentListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast is the only check that the host implements the listener interface.
        listener = (ActionTypeSelectionDialogFragmentListener) activity;

        Bundle bundle = getArguments();
        if (null != bundle) {
            direction = bundle.getInt(MainActivity.BUNDLE_KEY_DIRECTION);
        } else {
            // With no arguments there is no direction to report, so the dialog is closed right
            // away.
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The indices here do not match PreferenceHelper's TYPE_ constants: position 0 is the
        // browser, while TYPE_BROWSER is 1 and TYPE_NO_ACTION is 0. Reordering this array changes
        // what each index means to the listener.
        builder.setTitle("Select action").setItems(
                new String[] { "Open in browser", "Share link", "Open share chooser", "Copy link to clipboard",
                        "Cancel link", "No action" }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's position in the array above, starting at 0.
                        // The listener maps it to an action type.
                        listener.onActionTypeSelected(which, direction);

                    }
                });
        return builder.create();
    }

    public interface ActionTypeSelectionDialogFragmentListener {
        void onActionTypeSelected(int which, int direction);
    }
}
