/*
 * Application subclass that saves itself in a static field during onCreate, so any code can reach
 * a Context. It also holds a current activity that other code sets, and wraps a private
 * SharedPreferences file named "MyApp" for string values. The static accessors return null before
 * onCreate has run.
 */
package com.galvizo.fleetexpert.garbage.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galvizo.fleetexpert.garbage.telas.TelaLogin;
import com.galvizo.fleetexpert.garbage.util.Static;

public class MyApp extends Application {
    private static String TAG = "MyApp";
    private static MyApp instance;

    /**
     * Holds whatever setCurrentActivity last stored; nothing here clears it.
     */
    public Activity mCurrentActivity = null;

    public static MyApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Activity getCurrentActivityStatic() { return instance.mCurrentActivity; }
    public Activity getCurrentActivity() { return mCurrentActivity; }
    public void setCurrentActivity(Activity mCurrentActivity) { this.mCurrentActivity = mCurrentActivity; }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that anything called afterwards, including Static.start, gets a
        // non-null getContext().
        MyApp.instance = this;
        // Set in every process, so a start without the login screen (boot, alarm, service) reads the files.
        TelaLogin.permissions = TelaLogin.permissoesFaltando(this).isEmpty();
        Static.start(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static void putPreferences(String id, String valor){
        Log.v(TAG, "put getSharedPreferences " + id);
        SharedPreferences pref = MyApp.getInstance().getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(id, valor);
        // apply writes to disk asynchronously, but getPreferences in the same process sees the new
        // value at once.
        editor.apply();
        Log.d(TAG, "put getSharedPreferences " + id + " OK!");
    }

    public static String getPreferences(String id){
        Log.v(TAG, "get getSharedPreferences " + id);
        SharedPreferences pref = MyApp.getInstance().getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        // Returns null for a key that was never stored.
        String ret = pref.getString(id, null);
        Log.d(TAG, "get getSharedPreferences " + id + " OK: " + ret);
        return ret;
    }
}
