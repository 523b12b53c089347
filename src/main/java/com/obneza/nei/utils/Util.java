package com.obneza.nei.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Patterns;

public class Util {

    /**
     * Null returns false; otherwise the whole sequence must match Android's email pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();

    }

    /**
     * @param c context used to look up the connectivity service.
     * @return boolean network availability.
     */
    public static boolean isNetworkAvailable(Context c) {
        // Returns true only when an active network exists and reports itself connected.
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnected();
    }


}
