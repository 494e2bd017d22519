/*
 * Sets up the periodic sync alarm and starts the MQTT foreground service when a broadcast reaches
 * this receiver or when startServices is called directly. Both paths post the same static Runnable
 * onto a static Handler, so the work runs later on that handler's looper and not inside onReceive.
 * The runnable reads the send interval from the system data, cancels the alarm it set in an
 * earlier run, schedules a repeating AlarmSync broadcast, then starts MqttSmallService. All state
 * is static and shared by every receiver instance in the process.
 */
package com.galvizo.fleetexpert.garbage.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.galvizo.fleetexpert.garbage.util.Static;

public class StartupIntentReceiver extends BroadcastReceiver {

    private static Handler customHandler = new Handler();
    private static String TAG = "StartupIntentReceiver";
    /**
     * Remembers the last alarm this process scheduled so a later run can cancel it; it is null
     * again after a process restart.
     */
    private static PendingIntent pendingIntentAlarmSync;

    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "StartupIntentReceiver onReceive");
        startServices(context);
    }

    static Runnable runStartup = new Runnable()
    {
        public void run()
        {
            try{
                if (customHandler != null)
                {
                    Context context = MyApp.getContext();
                    Log.d(TAG, "StartupIntentReceiver start");

                    Static.getSmartphoneImeiIccid(context);

                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                    //Envios
                    int tempoAlarmEnvioPacotes = Static.getDadosSistema().getTempoAlarmEnvio();

                    Log.d(TAG, "Criando alarms para Sync Envio" + tempoAlarmEnvioPacotes);

                    Intent intentAlarmEnvioPacotes = new Intent(context, AlarmSync.class);
                    if (pendingIntentAlarmSync != null) {
                        try {
                            alarmManager.cancel(pendingIntentAlarmSync);
                        } catch (Exception e) {
                        }
                    }
                    pendingIntentAlarmSync = PendingIntent.getBroadcast(context, 0, intentAlarmEnvioPacotes, 0);
                    // The first alarm is due at the current time and then about every
                    // tempoAlarmEnvioPacotes milliseconds; inexact repeating lets the system batch
                    // deliveries, and RTC_WAKEUP wakes the device for them.
                    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), tempoAlarmEnvioPacotes, pendingIntentAlarmSync);

                     Intent intentMqtt = new Intent(context, MqttSmallService.class);
                     // On newer Android versions, a service started this way must call
                     // startForeground soon after it starts.
                     ContextCompat.startForegroundService(context, intentMqtt);
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };


    public static void startServices(Context context)
    {
        try{

            // A zero delay still queues the runnable, so it runs after the current message
            // finishes, for example after onReceive returns.
            customHandler.postDelayed(runStartup, 0);

        }catch (Exception e)
        {
            e.printStackTrace();
        }catch (Error e)
        {
            e.printStackTrace();
        }
    }




}
