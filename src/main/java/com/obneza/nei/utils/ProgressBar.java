/*
 * Shows a back-cancellable wait dialog held in one static field. Call Loading before Dismiss,
 * because Dismiss acts on the most recently created dialog.
 */
package com.obneza.nei.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressBar {
    public static ProgressDialog progressBar;


    public static void Loading(Context context) {
        progressBar = new ProgressDialog(context);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please wait.....");
        progressBar.show();
    }

    public static void Dismiss() {
        progressBar.dismiss();
    }

}
