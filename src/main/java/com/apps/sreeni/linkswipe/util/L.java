/*
 * Builds and shows a new AlertDialog on the given context for each call, without keeping a
 * reference to it.
 */
package com.apps.sreeni.linkswipe.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

/**
 * Dialog shortcuts. The listener of a confirm dialog runs on Yes only; No just closes it.
 */
public class L {

    public static void confirmDialog(Context context, String message, OnClickListener listener) {
        // A null title builds the dialog without a title.
        confirmDialog(context, message, null, listener);
    }

    public static void confirmDialog(Context context, String message, String title, OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("Yes", listener)
                .setNegativeButton("No", null).show();
    }

    public static void alert(Context context, String message) {
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }
}
