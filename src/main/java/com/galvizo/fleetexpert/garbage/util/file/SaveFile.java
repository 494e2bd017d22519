/*
 * Writes a snapshot of one day's event list as JSON into a given folder on a background thread.
 * The constructor records what to write, and doInBackground writes it.
 */
package com.galvizo.fleetexpert.garbage.util.file;

import android.os.AsyncTask;
import android.util.Log;

import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.util.Static;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SaveFile extends AsyncTask<String, Void, Boolean> {
    /**
     * Static, so all instances share them: constructing a new SaveFile replaces the list, folder
     * and name that a running instance reads.
     */
    private static List<Evento> listEventoSave;
    private static File dir;
    private static String fileName;
    private static String TAG = "SaveFile";

    public SaveFile(List<Evento> listEventoHoje, File dirBase, String fileBaseHoje) {
        Log.v(TAG, "FileUtils Salvando...");
        // Copies the list, so events the caller adds after this point do not change what gets
        // written.
        listEventoSave = new ArrayList<>(listEventoHoje);
        dir = dirBase;
        fileName = fileBaseHoje;
    }

    /**
     * Serializes the whole list with the shared Gson and overwrites the file with its
     * default-charset bytes. An IOException is only printed, and null is always returned.
     */
    @Override
    protected Boolean doInBackground(String... strings) {
        long start = System.currentTimeMillis();

        byte[] bytes = null;
        Log.i(TAG, "FileUtils Salvando " + listEventoSave.size() + " eventos em " + fileName);
        File file = new File(dir, fileName);
        FileOutputStream fileOutputStream = null;
        String json;
        try {
            json = Static.gson.toJson(listEventoSave);
            bytes = json.getBytes();
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "FileUtils Salvando " + listEventoSave.size() + " eventos em " + fileName + "... OK " + (System.currentTimeMillis() - start) + " size " + bytes.length);

        return null;
    }
}
