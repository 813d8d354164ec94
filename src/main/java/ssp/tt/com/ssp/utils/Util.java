package ssp.tt.com.ssp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Util {

    /**
     * Shows a message with an OK button. With flag 1, OK also finishes the activity (after a save
     * that worked, or on a screen that cannot show its data); with 0 it only closes the dialog.
     */
    public static void warningAlertDialog(final Context context, String title, String message, final int flag) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (flag == 1 && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Server date (yyyy-MM-dd) to display date (dd MMM yyyy); other text comes back as it was.
     */
    public static String convertLocalDate(String date) {
        try {
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            serverFormat.setLenient(false);
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(serverFormat.parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }
}
