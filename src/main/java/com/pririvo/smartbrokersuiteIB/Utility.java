/*
 * Two static helpers: a network check that callers run before starting a request, and a plain
 * alert with one OK button.
 */
package com.pririvo.smartbrokersuiteIB;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utility {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no network, which counts as offline;
            // a network that exists but is not yet connected also gives false.
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    public static void showAlert(String message, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
