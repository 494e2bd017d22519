/*
 * Deletes old events from the local database on an AsyncTask background thread. Any Exception or
 * Error is logged and swallowed, and the task returns null.
 */
package com.galvizo.fleetexpert.garbage.database.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.galvizo.fleetexpert.garbage.util.Static;

public class TTLDeleteTask extends AsyncTask<Void, Void, Void> {

    public static final String TAG = "SyncTask";

    /**
     * Logs when the task object is built, not when doInBackground runs.
     */
    public TTLDeleteTask(){
        Log.v(TAG , "Iniciando TTL Delete...");
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Apaga eventos com mais de 30 dias
        long dataMaximaEvento = Static.currentTimeMillisDelta() - 2592000000L;
        Log.d(TAG, "dataMaximaEvento apagando => " + dataMaximaEvento);
        try {
            // The cutoff is 30 days in milliseconds (30 × 86,400,000 = 2,592,000,000) before
            // Static.currentTimeMillisDelta(). For example, a current value of 3,000,000,000 gives
            // 408,000,000.
            Static.getDbInstance().eventoDao().deleteListEventoByData(dataMaximaEvento);
        } catch(Exception e){
            Log.d(TAG, "Ocorreu uma exception ao limpar os eventos antigos.");
            e.printStackTrace();
        } catch(Error e){
            Log.d(TAG, "Ocorreu um erro ao limpar os eventos antigos.");
            e.printStackTrace();
        }

        return null;
    }

}
