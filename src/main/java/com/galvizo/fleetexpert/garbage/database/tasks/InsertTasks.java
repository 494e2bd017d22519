/*
 * Runs writes on the event DAO from Static.getDbInstance() on AsyncTask background threads.
 * updateAsyncTask hands a list of Long ids to updateListIdEvento, and insertAsyncTask inserts one
 * Evento. Each task catches both Exception and Error, so a failed write is only logged and the
 * task still returns null. The insert task also reports failures to Sentry, and it deletes the
 * wfm-eventos database when the message contains Room's integrity-check text.
 */
package com.galvizo.fleetexpert.garbage.database.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.util.Static;

import io.sentry.Sentry;

import java.util.List;

public class InsertTasks {

    public static class updateAsyncTask extends AsyncTask<List<Long>, Void, Void> {

        @Override
        protected final Void doInBackground(List<Long>... lista) {
            try{
                // Only the first list passed to execute is used. Calling execute with no arguments
                // throws ArrayIndexOutOfBoundsException, which the Exception catch logs.
                Static.getDbInstance().eventoDao().updateListIdEvento(lista[0]);
            }catch(Exception e){
                Log.d("updateAsyncTask", "updateAsyncTask exception");
                e.printStackTrace();
            }catch(Error e){
                Log.d("updateAsyncTask" , "updateAsyncTask error");
                e.printStackTrace();
            }

            return null;
        }
    }

    public static class insertAsyncTask extends AsyncTask<Evento, Void, Void> {

        private static String TAG = "insertAsyncTask";

        @Override
        protected Void doInBackground(final Evento... params) {
            try {
                // With no arguments nothing is written. With several, only params[0] is inserted
                // and the rest are ignored.
                if (params != null && params.length > 0) {
                    if (params[0] != null) {
                        Static.getDbInstance().eventoDao().insert(params[0]);
                        // Runs only after insert returns without throwing, so this line marks a
                        // successful write.
                        Log.d(TAG, "doInBackground evento tipo " + params[0].getTipo() + " data " + params[0].getData());
                    } else {
                        // A null first event is reported to Sentry and nothing is inserted.
                        Sentry.captureMessage("Tentou inserir evento null.");
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception ao inserir evento.");
                e.printStackTrace();
                Sentry.captureException(e);
                String erro = e.getMessage();
                // Banco corrompido ou com schema inconsistente: apaga para ser recriado
                if (erro != null && erro.contains("Room cannot verify the data integrity")) {
                    MyApp.getContext().getApplicationContext().deleteDatabase("wfm-eventos");
                }
            } catch (Error e) {
                Log.d(TAG, "Error ao inserir evento.");
                e.printStackTrace();
                Sentry.captureException(e);
                String erro = e.getMessage();
                // Mirrors the Exception branch, so the database is deleted whichever kind of
                // Throwable carries the integrity message.
                if (erro != null && erro.contains("Room cannot verify the data integrity")) {
                    MyApp.getContext().getApplicationContext().deleteDatabase("wfm-eventos");
                }
            }
            return null;
        }
    }


}
