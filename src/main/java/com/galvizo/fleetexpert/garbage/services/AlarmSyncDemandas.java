/*
 * Same single-task guard as AlarmSync, here for SyncDemandas, with an optional toast message
 * handed to each new task. The static mShowDialog and mToastMsg keep whatever the last entry point
 * wrote before startSync runs, and they are read only when a new task is built. Activity callers
 * always clear the message, and Context callers always turn the dialog off.
 */
package com.galvizo.fleetexpert.garbage.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.galvizo.fleetexpert.garbage.ws.SyncDemandas;

public class AlarmSyncDemandas extends BroadcastReceiver {
    private static String TAG = "AlarmSyncDemandas";
    private static Handler customHandler = new Handler();
    private static SyncDemandas syncTask;
    private static boolean mShowDialog = false;
    private static String mToastMsg = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG , "onReceive AlarmSync");
        mShowDialog = false;
        // mToastMsg is left as it was, so a task started from a broadcast gets the message stored
        // by the last executaSync(Context, String) call.
        customHandler.postDelayed(startSync, 0);
    }

    private static Runnable startSync = new Runnable() {
        public void run() {
            if (customHandler != null) {
                if (syncTask == null || syncTask.getStatus() == AsyncTask.Status.FINISHED) {
                    try {
                        syncTask = new SyncDemandas(mShowDialog, mToastMsg);
                        syncTask.execute();
                    }
                    catch (Exception e) {
                        Log.e(TAG , "Erro ao executar handler: " + e.getMessage());
                    }
                }
                else if (syncTask.getStatus() != AsyncTask.Status.FINISHED && mShowDialog) {
                    syncTask.showDialog();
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
