/*
 * Message helpers: a short toast, and an OK dialog that cannot be cancelled.
 */
package com.seltaro.fitness.https.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class Utils {

    public static void show_Toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A message dialog whose OK dismisses it and sends an empty message to the handler. */
    public static AlertDialog getAlertDialog(Context context, String message, final Handler handler) {
        // Cannot be cancelled, so back or an outside tap does not close it; OK is the only way
        // out, and it always notifies the handler with what 0.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    handler.sendEmptyMessage(0);
                })
                .create();
    }

    /**
     * Shows the dialog at once with a new handler, so OK only closes it.
     */
    public static void getAlertDialog(Context context, String message) {
        getAlertDialog(context, message, new Handler()).show();
    }
}
