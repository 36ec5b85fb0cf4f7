/*
 * Persists the user's choices and daily state as keys in the default SharedPreferences: MainTime
 * and MainEye hold the 0..2 enum ints from Main, CRT_CUT an int, and LoginDate the last launch
 * day. Every accessor fetches the preferences through Main.ApplicationContext, so Main.Initialize
 * must have run. Setters use commit(), which writes synchronously on the calling thread before
 * returning.
 */
package com.evravo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserData {

    public static void setMainTime(int MainTime)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Main.ApplicationContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("MainTime", MainTime);
        editor.commit();
    }
    public static int getMainTime()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Main.ApplicationContext);
        // Unset gives 0, i.e. MORNING, though InitActivity writes this key on each launch.
        return preferences.getInt("MainTime", 0);
    }


    public static void setMainEye(int MainEye)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Main.ApplicationContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("MainEye", MainEye);
        editor.commit();
    }
    public static int getMainEye()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Main.ApplicationContext);
        // Unset gives 1, i.e. NORMAL.
        return preferences.getInt("MainEye", 1);
    }

    public static void setCRT_CUT(int CRT_CUT)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Main.ApplicationContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("CRT_CUT", CRT_CUT);
        editor.commit();
    }
    public static int getCRT_CUT()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Main.ApplicationContext);
        // An unset value gives 0. InitActivity writes -1 on a new day, and Main.randomCRT_CUT
        // writes 3..7.
        return preferences.getInt("CRT_CUT", 0);
    }




    public static void setLoginDate(String LoginDate)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Main.ApplicationContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LoginDate", LoginDate);
        editor.commit();
    }
    public static String getLoginDate()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Main.ApplicationContext);
        // Unset gives "", which never equals a formatted date, so the first launch counts as a new
        // day in InitActivity.
        return preferences.getString("LoginDate", "");
    }





}
