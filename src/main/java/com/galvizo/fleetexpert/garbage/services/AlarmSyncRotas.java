/*
 * Same single-task guard for SyncRotas: each entry point sets the static mShowDialog and
 * mToastMsg, then posts startSync, which builds a new task only when none exists or the last one
 * finished. Unlike the other sync receivers, a running task is left alone even when a dialog is
 * asked for, so the call is then dropped.
 */
package com.galvizo.fleetexpert.garbage.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.galvizo.fleetexpert.garbage.ws.SyncRotas;

public class AlarmSyncRotas extends BroadcastReceiver {
    private static String TAG = "AlarmSyncRotas";
    private static Handler customHandler = new Handler();
    private static SyncRotas syncTask;
    private static boolean mShowDialog = false;
    private static String mToastMsg = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG , "onReceive AlarmSync");
        mShowDialog = false;
        // Cleared here so a broadcast never reuses a toast message left by an earlier
        // executaSync(Context, String) call.
        mToastMsg = null;
        customHandler.postDelayed(startSync, 0);
    }

    private static Runnable startSync = new Runnable() {
        public void run() {
            if (customHandler != null) {
                // The flags are read only at this point, so a call made while a task runs has no
                // lasting effect.
                if (syncTask == null || syncTask.getStatus() == AsyncTask.Status.FINISHED) {
                    try {
                        syncTask = new SyncRotas(mShowDialog, mToastMsg);
                        syncTask.execute();
                    }
                    catch (Exception e) {
                        Log.e(TAG , "Erro ao executar handler: " + e.getMessage());
                    }
                }
            }
        }
    };

    public static void executaSync(Activity activity) {
        executaSync(activity, false);
    }

    public static void executaSync(Activity activity, boolean showDialog) {
        Log.d(TAG , "executaSync activity");
        mShowDialog = showDialog;
        mToastMsg = null;
        customHandler.postDelayed(startSync, 0);
    }

    public static void executaSync(Context context) {
        executaSync(context, null);
    }

    public static void executaSync(Context context, String toastMsg) {
        Log.d(TAG , "executaSync context");
        mShowDialog = false;
        mToastMsg = toastMsg;
        customHandler.postDelayed(startSync, 0);
    }
}
