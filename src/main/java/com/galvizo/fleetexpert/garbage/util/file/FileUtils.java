/*
 * Keeps the current day's list of Evento records and persists it as one JSON file per day, in an
 * eventos folder under the app's files directory. criaEventoESalvaNoSd appends an event, starting
 * a fresh list when the day changes, and hands the list to a background SaveFile task.
 * carregaListEventosInicial reads back the file named for the current day. The save path builds
 * file names from the event's date text and the load path from a date format, so a saved day is
 * found only when both produce the same dd-MM-yyyy name.
 */
package com.galvizo.fleetexpert.garbage.util.file;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtils {
    private static SimpleDateFormat sdfData = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Last save task started; a new one is created only once this one has finished.
     */
    private static SaveFile saveTask;
    private static String TAG = "FileUtils";

    public static List<Evento> criaEventoESalvaNoSd(Evento evento, boolean salva, List<Evento> listEventoHoje) {
        File dirBase;
        // Takes the first 10 characters of the event's date text and turns slashes into dashes, so
        // a date beginning in dd/MM/yyyy form gives dd-MM-yyyy.json.
        String data = evento.getData().substring(0, 10);
        String fileBaseHoje = data.replace("/", "-") + ".json";

        dirBase = new File(MyApp.getContext().getFilesDir(), "eventos");
        dirBase.mkdirs();

        // The list's day is read from its first element. An empty list gives "", which never
        // equals the 10-character date, so a new list is made. When the day matches, the caller's
        // own list is appended to, so callers must keep the returned list.
        String dataHoje = listEventoHoje.size() > 0 ? listEventoHoje.get(0).getData().substring(0, 10) : "";
        if(!dataHoje.equals(data)) {
            Log.i(TAG, "Limpando eventos de ontem");
            listEventoHoje = new ArrayList<>();
        }

        listEventoHoje.add(evento);
        if (salva) {

            try {

                // Saving depends on external storage being mounted, although the file is written
                // under getFilesDir().
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Log.i(TAG, "Salvando dados no SD...");

                    // While an earlier save is still pending or running, no new task starts; the
                    // event stays in the list and is written by the next save that does run.
                    if (saveTask == null || saveTask.getStatus() == AsyncTask.Status.FINISHED) {
                        try {
                            saveTask = new SaveFile(listEventoHoje, dirBase, fileBaseHoje);
                            saveTask.execute();
                        } catch (Exception e) {
                            Log.e(TAG, "Erro ao executar handler: " + e.getMessage());
                        }
                    }

                    Log.i(TAG, "Salvando dados no SD... customHandler fired.");
                }

            } catch (Exception e) {
                Log.w(TAG, "Erro ao salvar arquivo de config no SD: " + e.getMessage());
            }
        }

        return listEventoHoje;
    }

    public static List<Evento> carregaListEventosInicial(){
        // Names today's file from Static's delta-adjusted clock; the replace changes nothing for
        // this pattern, which already uses dashes.
        String fileBaseHoje = sdfData.format(new Date(Static.currentTimeMillisDelta())).replace("/", "-") + ".json";
        File dirBase = new File(MyApp.getContext().getFilesDir(), "eventos");
        dirBase.mkdirs();

        return carregaListEventos(dirBase, fileBaseHoje);
    }

    /**
     * Returns an empty list instead of null when the folder cannot be listed, the file is missing,
     * parsing fails or Gson yields null for an empty file.
     */
    private static List<Evento> carregaListEventos(final File dirBase, final String fileBaseHoje) {

        Log.v(TAG, "carregaListEventos...");

        long start = System.currentTimeMillis();
        Type listType = new TypeToken<ArrayList<Evento>>() {}.getType();

        List<Evento> listEvento = null;
        if (dirBase != null && dirBase.listFiles() != null) {
            File file;
            try {
                file = new File(dirBase + File.separator + fileBaseHoje);

                Log.v(TAG, "carregaListEventos arquivo " + file + " " + file.getName() + " " + file.length());

                InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
                listEvento = Static.gson.fromJson(isr, listType);
                isr.close();
            }catch (FileNotFoundException e) {
                Log.v(TAG, "Erro ao verificar carregaListEventos no SD: Arquivo não encontrado - " + e.getMessage());
            }catch (Exception e) {
                Log.w(TAG, "Erro ao verificar carregaListEventos no SD: " + e.getMessage());
                e.printStackTrace();
            }
        }

        if (listEvento == null)
            listEvento = new ArrayList<>();

        Log.v(TAG, "carregaListEventos OK: " + listEvento.size() + " eventos... " + (System.currentTimeMillis() - start));

        return listEvento;

    }

}
