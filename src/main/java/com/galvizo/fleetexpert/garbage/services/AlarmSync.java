/*
 * Starts at most one SyncTask at a time, whether woken by a broadcast or called from app code.
 * Each entry point first writes the shared static flags mShowDialog and await, then runs or posts
 * startSync, which reads them. So the flags must be set before the runnable executes. A new task
 * is built only when none exists or the last one has finished. Otherwise the running task is, at
 * most, asked to show its dialog.
 */
package com.galvizo.fleetexpert.garbage.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.galvizo.fleetexpert.garbage.ws.SyncTask;

public class AlarmSync extends BroadcastReceiver {
    private static final String TAG = "AlarmSync";
    /**
     * Built when the class loads, so it posts to the looper of the thread that first touches
     * AlarmSync.
     */
    private static final Handler customHandler = new Handler();
    public static SyncTask syncTask;
    private static boolean mShowDialog = false;
    private static boolean await = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive AlarmSync");
        mShowDialog = false;
        await = false;
        // A zero delay still queues the start on the handler instead of running it inside
        // onReceive.
        customHandler.postDelayed(startSync, 0);
    }

    private static final Runnable startSync = new Runnable() {
        public void run() {
            if (syncTask == null || syncTask.getStatus() == AsyncTask.Status.FINISHED) {
                try {
                    syncTask = new SyncTask(mShowDialog);
                    syncTask.execute();
                }
                catch (Exception e) {
                    Log.e(TAG, "Erro ao executar handler: " + e.getMessage());
                }
            }
            else if (syncTask.getStatus() != AsyncTask.Status.FINISHED && mShowDialog) {
                syncTask.showDialog();
            }
            // With await true, get() blocks the thread running startSync until the task ends;
            // executaEsperaSync runs the runnable directly on its caller's thread rather than
            // through the handler.
            if (await) {
                try {
                    syncTask.get();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static void executaEsperaSync(Activity activity, boolean showDialog) {
        Log.d(TAG, "executaSync activity");
        mShowDialog = showDialog;
        await = true;
        startSync.run();
    }

    public static void executaSync(Activity activity, boolean showDialog) {
        Log.d(TAG, "executaSync activity");
        mShowDialog = showDialog;
        await = false;
        customHandler.postDelayed(startSync, 0);
    }

    public static void executaSync(Context context) {
        Log.d(TAG, "executaSync context");
        mShowDialog = false;
        await = false;
        customHandler.postDelayed(startSync, 0);
    }
}
