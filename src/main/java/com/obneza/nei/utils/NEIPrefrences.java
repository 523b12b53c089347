/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each setter opens a
 * fresh editor and commits synchronously, and missing keys read back as false, 0 or an empty
 * string. getInstance builds a new wrapper on every call, and every wrapper reads the same file.
 */
package com.obneza.nei.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class NEIPrefrences {
    public static boolean temp = true;
    String NEIPREF = "neipreferences";
    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor editor;

    public NEIPrefrences(Context context) {
        mSharedPreferences = context.getSharedPreferences(NEIPREF, Context.MODE_PRIVATE);
    }

    public static NEIPrefrences getInstance(Context context) {
        return new NEIPrefrences(context);
    }

    public void putBoolean(String name, boolean temp) {
        editor = mSharedPreferences.edit();
        editor.putBoolean(name, temp);
        editor.commit();
    }

    public boolean getBoolean(String name) {
        return mSharedPreferences.getBoolean(name, false);
    }


    public void putString(String name, String value) {
        editor = mSharedPreferences.edit();
        editor.putString(name, value);
        editor.commit();
    }

    public String getString(String name) {
        return mSharedPreferences.getString(name, "");
    }

    public int getLaunchCount(String launchCount) {
        return mSharedPreferences.getInt(launchCount, 0);
    }

    /**
     * Stores count + 1, so callers pass the value read from getLaunchCount; a stored 3 becomes 4.
     * Passing the already-incremented count would skip a number.
     */
    public void putLaunchCount(String launchCount, int count) {
        editor = mSharedPreferences.edit();
        editor.putInt(launchCount, count + 1);
        editor.commit();
    }


    public String getLoginDate(String launchDate) {
        return mSharedPreferences.getString(launchDate, "");
    }

    public void putLoginDate(String launchDate, String date) {
        editor = mSharedPreferences.edit();
        editor.putString(launchDate, date);
        editor.commit();
    }

    /**
     * Whatever its name, the parameter is the key. User name, password and login date are plain
     * strings stored under keys the caller chooses.
     */
    public String getUserName(String launchDate) {
        return mSharedPreferences.getString(launchDate, "");
    }

    public void putUserName(String launchDate, String name) {
        editor = mSharedPreferences.edit();
        editor.putString(launchDate, name);
        editor.commit();
    }

    public String getPassWord(String launchDate) {
        return mSharedPreferences.getString(launchDate, "");
    }

    public void putPassWord(String launchDate, String passWord) {
        editor = mSharedPreferences.edit();
        editor.putString(launchDate, passWord);
        editor.commit();
    }



}
