package ssp.tt.com.ssp.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtil {

    /**
     * Shows a non-cancelable progress dialog with the message and returns it.
     */
    public static ProgressDialog showDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
