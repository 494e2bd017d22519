/*
 * Reads, writes and deletes files that hold JSON text, optionally gzip-compressed, in the app's
 * files directory, or in a named folder under external storage when the external flag is set. The
 * static load method reads a file on the caller's thread. An instance runs as an AsyncTask whose
 * type string picks SAVE, LOAD or DELETE in doInBackground. Both paths resolve and create the
 * folder first, and go on only when TelaLogin.permissions is set; the task also accepts a
 * successful runtime permission check. Errors are logged and turn into a null result.
 */
package com.galvizo.fleetexpert.garbage.util.file;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.telas.TelaLogin;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Each instance carries a single operation, fixed by the constructor's arguments, and an AsyncTask
 * executes only once, so every save, load or delete needs a new instance.
 */
public class FileHandler extends AsyncTask<String, Integer, String> {
    /**
     * Operation names compared with equals against type in doInBackground; a type matching none of
     * SAVE, LOAD or DELETE makes the task return null without touching any file.
     */
    public static String LOAD = "LOAD";
    public static String LOAD_TODAS_DEMANDAS = "LOAD_TODAS_DEMANDAS";
    public static String DELETE = "DELETE";
    public static String SAVE = "SAVE";
    private static String TAG = "FileHandler";
    /**
     * When true, every path uses external storage plus fileFolder instead of getFilesDir();
     * otherwise fileFolder only appears in log messages.
     */
    private static boolean external = false;
    private Object object;
    private String type;
    private String fileName, fileFolder;
    /**
     * When true, saved bytes are gzip-wrapped and loaded bytes are gunzipped, so a file must be
     * read with the same value it was written with.
     */
    private boolean compacta;


    public FileHandler(String fileName, String fileFolder, Object object, String type, boolean compacta) {
        Log.v(TAG, String.format("FileHandler %s %s %s %s", fileFolder, fileName, type, compacta));
        this.fileName = fileName;
        this.fileFolder = fileFolder;
        this.object = object;
        this.type = type;
        this.compacta = compacta;
    }

    /**
     * Returns the text of the first non-empty file in the folder whose name equals fileName,
     * gunzipped when compacta is true. Returns null when there is no app context, the folder
     * cannot be created, TelaLogin.permissions is false, no non-empty file matches, or any
     * exception is thrown, including a null listFiles result. Unlike the task, it never asks for
     * permissions.
     */
    public static String load(String fileName, String fileFolder, boolean compacta) {
        String type = LOAD;
        Log.v(TAG, String.format("FileHandler %s %s %s START", fileFolder, fileName, type));
        try {
            if(MyApp.getContext() !=null) {
                File folder = MyApp.getContext().getFilesDir();

                if (external) {
                    Log.d(TAG, "Using EXTERNAL");
                    folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileFolder);
                }

                boolean success = true;
                if (!folder.exists()) {
                    Log.d(TAG, "Creating DIR");
                    success = folder.mkdirs();
                }

                if (success && TelaLogin.permissions) {
                    Log.d(TAG, "Executing....");

                    File file;
                    File[] contents = folder.listFiles();
                    for (File f : contents) {
                        Log.d(TAG, String.format("Verificando arquivo %s - Tamanho %d", f.getName(), f.length()));
                        Log.d(TAG, "Filename requested: " + fileName);
                        if (f.getName().equals(fileName)) {
                            file = f;
                            Log.d(TAG, "Filename LOADING: " + file.getName());

                            Log.d(TAG, String.format("Testando arquivo %s - Tamanho %d", file.getName(), file.length()));
                            // A zero-length match is skipped, so the loop goes on and the method
                            // ends with null.
                            if (file.length() > 0) {
                                Log.d(TAG, String.format("Carregando arquivo %s - Tamanho %d", file.getName(), file.length()));
                                if (!compacta)
                                    return getStringFromFile(file.getPath());
                                else
                                    return decompress(readFileToByteArray(file));
                            }
                        }
                    }

                    Log.v(TAG, String.format("FileHandler %s %s %s FAIL", fileFolder, fileName, type));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.w(TAG, String.format("FileHandler %s %s %s Exception %s", fileFolder, fileName, type, e.getMessage()));
        }

        return null;
    }

    /**
     * Reads line by line and appends a newline after each line, so line endings become \n and
     * non-empty input always gains a trailing newline; for example "a\r\nb" comes back as
     * "a\nb\n". Decodes with the platform default charset and closes the stream.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Opens the file, delegates to convertStreamToString and closes the stream; an exception while
     * reading skips this close and propagates to the caller.
     */
    public static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

    /**
     * Gzips the string's default-charset bytes in memory. Closing the GZIPOutputStream writes the
     * gzip trailer, so toByteArray must come after it. The character count is only a starting
     * capacity.
     */
    private static byte[] compress(final String str) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(byteStream);
        gzip.write(str.getBytes());
        gzip.close();
        byte[] dados = byteStream.toByteArray();
        byteStream.close();
        return dados;
    }

    /**
     * Inverse of compress: inflates through a 32-byte buffer, copying each chunk into an in-memory
     * stream until read returns -1, then decodes with the default charset. Data that is not gzip
     * makes the GZIPInputStream constructor throw IOException.
     */
    private static String decompress(final byte[] compressed) throws IOException {
        final int BUFFER_SIZE = 32;
        ByteArrayInputStream is = new ByteArrayInputStream(compressed);
        GZIPInputStream gis = new GZIPInputStream(is, BUFFER_SIZE);
        ByteArrayOutputStream string = new ByteArrayOutputStream();
        byte[] data = new byte[BUFFER_SIZE];
        int bytesRead;
        while ((bytesRead = gis.read(data)) != -1) {
            string.write(data, 0, bytesRead);
        }
        gis.close();
        is.close();
        return string.toString();
    }

    /**
     * Allocates an array of the file's length and fills it with a single read call; on IOException
     * the stack trace is printed and the array is still returned.
     */
    private static byte[] readFileToByteArray(File file){
        FileInputStream fis = null;
        // Creating a byte array using the length of the file
        // file.length returns long which is cast to int
        byte[] bArray = new byte[(int) file.length()];
        try{
            fis = new FileInputStream(file);
            fis.read(bArray);
            fis.close();

        }catch(IOException ioExp){
            ioExp.printStackTrace();
        }
        return bArray;
    }

    @Override
    protected String doInBackground(String... params) {

        long start = System.currentTimeMillis();
        Log.v(TAG, String.format("FileHandler %s %s %s START", fileFolder, fileName, type));
        try {
            // Lists are streamed element by element as a JSON array, while any other object is
            // first serialized to a single JSON string.
            boolean isList = object instanceof List;

            File folder = MyApp.getContext().getFilesDir();

            if (external) {
                Log.d(TAG, "Using EXTERNAL");
                folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileFolder);
            }

            boolean success = true;
            if (!folder.exists()) {
                Log.d(TAG, "Creating DIR");
                success = folder.mkdirs();
            }


            // When the login flag is already set, no permission check runs. Otherwise
            // verifyPermissions(true) may open the permission request, and if anything is missing
            // the whole operation is skipped this time.
            if (success && (TelaLogin.permissions || verifyPermissions(true))) {
                Log.d(TAG, "Executing....");

                if (type.equals(SAVE)) {

                    try {

                        long t1 = System.currentTimeMillis();
                        FileOutputStream fileOutputStream = new FileOutputStream(new File(folder, fileName));

                        long t2 = System.currentTimeMillis();
                        if (isList){
                            long t3 = System.currentTimeMillis();
                            long t4 = System.currentTimeMillis();
                            // With compacta the file stream is wrapped in a GZIPOutputStream.
                            // writeJsonStream closes its writer, which closes that wrapper and
                            // writes the gzip trailer before the file stream is closed below.
                            writeJsonStream(compacta ? new GZIPOutputStream(fileOutputStream) : fileOutputStream, (List)object);

                            fileOutputStream.close();
                            Log.v(TAG, String.format("FileHandler %s %s %s OK. T1 %s T2 %s T3 %s T4 %s Total %s Compress %s",
                                    fileFolder, fileName, type, t1 - start, t2 - t1, t3 - t2, t4 - t3, t4 - start, compacta));

                        }else {
                            // The whole JSON string is built in memory, then written either as raw
                            // default-charset bytes or gzipped by compress; the log compares the
                            // written size with the JSON length.
                            String json = Static.gson.toJson(object);

                            byte bytes[];
                            if (!compacta) {
                                bytes = json.getBytes();
                            } else {
                                bytes = compress(json);
                            }
                            long t3 = System.currentTimeMillis();
                            fileOutputStream.write(bytes);
                            fileOutputStream.close();
                            long t4 = System.currentTimeMillis();

                            Log.v(TAG, String.format("FileHandler %s %s %s OK. SIZE %s OR %s T1 %s T2 %s T3 %s T4 %s Total %s Compress %s",
                                    fileFolder, fileName, type, bytes.length, json.length(), t1 - start, t2 - t1, t3 - t2, t4 - t3, t4 - start, compacta));

                        }

                    } catch (IOException e) {
                        // A save IOException is only printed; the task still returns null.
                        e.printStackTrace();
                    }

                } else if (type.equals(LOAD)) {
                    // Same lookup as load: the first non-empty file named fileName is returned. A
                    // null listFiles result throws into the outer catch, and the task returns
                    // null.
                    File[] contents = folder.listFiles();
                    for (File f : contents) {
                        if (f.getName().equals(fileName) && f.length() > 0) {
                            if (!compacta)
                                return getStringFromFile(f.getPath());
                            else
                                return decompress(readFileToByteArray(f));
                        }
                    }

                    Log.v(TAG, String.format("FileHandler %s %s %s OK", fileFolder, fileName, type));

                } else if (type.equals(DELETE)) {
                    // A false result from delete, for a missing file for example, is only logged;
                    // no exception reaches the caller.
                    File file = new File(folder.getPath() + File.separator + fileName);
                    if (file.delete()) {
                        Log.d(TAG, "Deletado com sucesso: " + fileName);
                    } else {
                        Log.d(TAG, "Falha ao deletar: " + fileName);
                    }
                    Log.v(TAG, String.format("FileHandler %s %s %s OK", fileFolder, fileName, type));
                }
            }

        }catch (Exception e){
            // Any other failure, including a missing app context, is logged as a warning and ends
            // in a null result.
            Log.w(TAG, String.format("FileHandler %s %s %s Exception %s", fileFolder, fileName, type, e.getMessage()));
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    /**
     * Collects the entries of permissionList that are not yet granted and returns true only when
     * none are missing. Otherwise, when flag is false and the activity says a rationale should be
     * shown for a missing permission, a snackbar is shown instead of a request. In every other
     * case the system request opens for all missing permissions with request code 0. Either way
     * false is returned, since any grant happens asynchronously.
     */
    private boolean requestPermission(boolean flag, final List<String> permissionList) {

        Log.d(TAG, "Force " + flag);

        List<String> listPermission = new ArrayList<>();

        for (String permission : permissionList) {
            if (!verifyPermission(permission)) {
                Log.d(TAG, "Falta " + permission);
                listPermission.add(permission);
            }
        }

        if (listPermission.size() == 0) {
            Log.d(TAG, "Permissoes OK");
            return true;
        }

        Log.d(TAG, "Falta " + listPermission);
        boolean foiPermitido = false;
        if (!flag) {
            for (String permission : listPermission) {
                if (TelaLogin.activity.shouldShowRequestPermissionRationale(permission)) {
                    foiPermitido = true;
                    Log.d(TAG, "Nao permitiu " + permission);
                    createSnackPermission();
                    break;
                }
            }
        }

        if (!foiPermitido) {
            TelaLogin.activity.requestPermissions(
                    listPermission.toArray(new String[listPermission.size()]),
                    0);
        }

        return false;
    }

    /**
     * Shows an indefinite snackbar on the login activity's focused view; without a focused view
     * nothing is shown.
     */
    private void createSnackPermission() {
        Log.d(TAG, "createSnackPermission");

        if(TelaLogin.activity.getCurrentFocus() == null)
            return;

        Snackbar.make(TelaLogin.activity.getCurrentFocus(), R.string.permission, Snackbar.LENGTH_INDEFINITE)
                .setAction(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Pressing OK reruns the check with flag true, which skips the rationale
                        // branch and goes straight to the permission request.
                        verifyPermissions(true);
                    }
                }).show();
        Log.d(TAG, "createSnackPermission OK");
    }

    /**
     * Reached only through verifyPermissions after its API level check, because
     * checkSelfPermission needs Android M.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean verifyPermission(String permission) {
        Log.d(TAG, "Verificando permissao " + permission);

        if (MyApp.getContext().checkSelfPermission(permission) ==
                PackageManager.PERMISSION_GRANTED) {

            Log.d(TAG, "Permissao OK");
            return true;
        }

        return false;
    }

    /**
     * Below Android M, permissions are granted at install, so true is returned without checking;
     * from M on, requestPermission over Static.LIST_PERMISSIONS decides.
     */
    private boolean verifyPermissions(boolean flag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!requestPermission(flag, Static.LIST_PERMISSIONS)) {
                return false;
            }
        }

        Log.d(TAG, "Permissoes OK");
        return true;
    }

    /**
     * Writes the list as a UTF-8 JSON array, serializing each element with the shared Gson as an
     * Evento, then closes the writer, which also closes out.
     */
    public void writeJsonStream(OutputStream out, List<Evento> listEvento) throws IOException {
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(out, "UTF-8"));
        writer.beginArray();
        for (Evento evento : listEvento){
            Static.gson.toJson(evento, Evento.class, writer);
        }
        writer.endArray();
        writer.close();
    }
}
