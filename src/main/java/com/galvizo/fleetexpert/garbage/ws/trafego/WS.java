/*
 * Sends the device's sync data to the server and parses its reply. sync and syncRotas each build a
 * TrafegoRequestWS from their arguments plus values read from the shared Static state: app
 * version, next sequence number and foreign key. The key comes from GeraChave. Both then hand the
 * request to sendPost, which posts it to the server URL from ConfigPdo plus an endpoint name.
 * sendPost serializes the request with Gson, gzips the JSON body, and maps the JSON reply to
 * TrafegoResponseWS. Any failure along this path is logged and yields null.
 */
package com.galvizo.fleetexpert.garbage.ws.trafego;

import android.util.Log;

import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.pojo.Mensagem;
import com.galvizo.fleetexpert.garbage.pojo.MensagemDados;
import com.galvizo.fleetexpert.garbage.util.ConfigPdo;
import com.galvizo.fleetexpert.garbage.util.GeraChave;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class WS {
    private static Gson gson = Static.gson;
    private static String TAG = "WS";


    /**
     * Returns null without any network call when conta is null or empty. Otherwise it posts to the
     * "sync" endpoint carrying events, message data and demands.
     */
    public static TrafegoResponseWS sync(String imei, String iccid, String matricula, String senha,
                                         String conta, List<Evento> listEvento,
                                         List<MensagemDados> listMensagemDados,
                                         List<Demanda> listDemanda, boolean syncDemandas,
                                         boolean syncRotas, boolean syncDemandasCompleta) {
        try {
            TrafegoResponseWS trafegoResponseWS = null;
            if (conta != null && !"".equals(conta)) {
                Log.v(TAG, "sync interno");
                int version = Static.getVariaveis().getVersion();
                String url = ConfigPdo.getInstance().getSERVER_URL() + "sync";
                // The sequence number is read from shared state for each request, so every call to
                // sync or syncRotas asks Static for its own value.
                int sequencia = Static.getVariaveis().getSequenciaDisponivel();
                // The key is generated from the plain concatenation of imei and matricula, for
                // example imei "123" and matricula "ab" give the input "123ab".
                String chaveGerada = GeraChave.geraChave(imei + matricula);
                TrafegoRequestWS trafegoRequestWS = new TrafegoRequestWS(sequencia, listEvento, listMensagemDados, listDemanda,
                        conta, imei, iccid, matricula, senha, version,
                        chaveGerada, syncDemandas, syncRotas, syncDemandasCompleta, Static.getVariaveis().getChave_estrangeira());
                // May be null when the device is offline, the request fails or the reply body is
                // empty. Callers must handle that.
                trafegoResponseWS = sendPost(url, trafegoRequestWS);
            }
            return trafegoResponseWS;
        } catch (Exception e) {
            // Exceptions thrown while building the request are logged only, and the caller gets
            // null.
            Log.e(TAG, "Erro ao processar metodo: " + e.getMessage());
        }
        return null;
    }

    /**
     * Unlike sync, this has no check on conta and always attempts the post to the "syncRotas"
     * endpoint. Messages go out as an empty list, and the route ids are added to the request
     * before sending.
     */
    public static TrafegoResponseWS syncRotas(String imei, String iccid, String matricula, String conta,
                                              List<Evento> listEvento,
                                              List<Mensagem> listMensagem, List<Demanda> listDemanda,
                                              String senha, boolean syncDemandas, boolean syncRotas, boolean syncModelosRotas) {
        // Shadows the class-level TAG so this method's log lines are tagged "syncRotas".
        final String TAG = "syncRotas";
        try {
            Log.i(TAG, "Entrou no evento sync de Rotas");
            int version = Static.getVariaveis().getVersion();
            String url = ConfigPdo.getInstance().getSERVER_URL() + "syncRotas";
            int sequencia = Static.getVariaveis().getSequenciaDisponivel();
            String chaveGerada = GeraChave.geraChave(imei + matricula);
            // syncModelosRotas takes the same constructor slot that sync fills with
            // syncDemandasCompleta.
            TrafegoRequestWS trafegoRequestWS = new TrafegoRequestWS(sequencia, listEvento, new ArrayList<>(),
                    listDemanda, conta, imei, iccid, matricula, senha, version, chaveGerada,
                    syncDemandas, syncRotas, syncModelosRotas, Static.getVariaveis().getChave_estrangeira());

            // Each entry is "id;dataAtualizacao", with 0 when there is no route model date
            List<String> idsRota = new ArrayList<>();
            // Reads the demands held in Static.getDadosSistema(), not the listDemanda argument. A
            // demand with a tipo_operacao yields "id;0". Otherwise, if both id_programacao and the
            // model date are set, it yields "id_programacao;date". Otherwise it yields "id;0". For
            // example, demand 5 with tipo_operacao "X" gives "5;0", and a demand with no tipo,
            // programacao "12" and date D gives "12;D".
            for (Demanda demanda : Static.getDadosSistema().getListDemanda()) {
                if (demanda.getTipo_operacao() != null && !demanda.getTipo_operacao().isEmpty()) {
                    String idRota = demanda.getId() + ";" + "0";
                    // The contains check drops duplicates while keeping first-seen order, so two
                    // demands sharing programacao "12" and date D produce one "12;D" entry.
                    if (!idsRota.contains(idRota)) {
                        idsRota.add(idRota);
                    }
                } else if (!demanda.getId_programacao().isEmpty() && !demanda.getData_atualizacao_modelo_rota().isEmpty()) {
                    String idRota = demanda.getId_programacao() + ";" + demanda.getData_atualizacao_modelo_rota();
                    if (!idsRota.contains(idRota)) {
                        idsRota.add(idRota);
                    }
                } else {
                    String idRota = demanda.getId() + ";" + "0";
                    if (!idsRota.contains(idRota)) {
                        idsRota.add(idRota);
                    }
                }
            }
            for (String idRota : idsRota) {
                Log.d(TAG, "idsRota " + idRota);
            }
            trafegoRequestWS.setIdRotas(idsRota);

            return sendPost(url, trafegoRequestWS);
        } catch (Exception e) {
            Log.e(TAG, "Erro ao processar metodo: " + e.getMessage());
        }
        return null;
    }

    /**
     * Only spaces in the URL are escaped, so "a b" becomes "a%20b"; other characters pass
     * unchanged. If Static reports the device as offline, it returns null before opening any
     * connection.
     */
    private static TrafegoResponseWS sendPost(String url, TrafegoRequestWS trafegoRequestWS) {
        url = url.replaceAll(" ", "%20");
        if (!Static.isOnline()) {
            return null;
        }
        String response = null;
        HttpURLConnection conn = null;
        HttpsURLConnection connS = null;
        TrafegoResponseWS trafegoResponseWS = null;
        BufferedWriter writer = null;
        try {
            Log.d("sendPost", "Enviando request POST: " + url);
            URL urlS = new URL(url);

            // The prefix test is case-sensitive, so a URL starting with "HTTPS" takes the plain
            // branch. That branch still works because HttpsURLConnection is a subclass of
            // HttpURLConnection.
            if (url.startsWith("https")) {
                connS = (HttpsURLConnection) urlS.openConnection();

                connS.setRequestProperty("Accept-Charset", "UTF-8");
                connS.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                // This header declares the body as gzip because the writer below wraps the output
                // in GZIPOutputStream, so the server must decompress it before parsing the JSON.
                connS.setRequestProperty("Content-Encoding", "gzip");
                connS.setRequestMethod("POST");
                connS.setInstanceFollowRedirects(true);
                connS.setUseCaches(false);
                connS.setDoOutput(true);
                connS.setDoInput(true);
                // Connect and read each time out after 60000 ms, that is 60 seconds.
                connS.setConnectTimeout(60000);
                connS.setReadTimeout(60000);

                String json = Static.gson.toJson(trafegoRequestWS);

                connS.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());

                // Request body is sent gzip-compressed
                writer = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(connS.getOutputStream()), "UTF-8"));

                writer.write(json);
                writer.flush();
                // Closing the writer finishes the gzip stream and writes its trailer. This has to
                // happen before getInputStream, or the server receives a truncated body.
                writer.close();
                // The reply is decoded with the platform default charset, since no charset is
                // passed to InputStreamReader. For HTTP error statuses, getInputStream throws,
                // which falls into the catches below and leaves the result null.
                final BufferedReader in = new BufferedReader(new InputStreamReader(
                        connS.getInputStream()));
                Log.d("sendPost", "Recebeu retorno de " + url);
                StringBuilder sb = new StringBuilder();
                // Reads in chunks of 100 * 1024 = 102400 chars and stops once read returns -1 at
                // end of stream, or 0.
                char[] cbuf = new char[100 * 1024];
                int read;
                do {
                    read = in.read(cbuf, 0, cbuf.length);
                    if (read > 0) {
                        sb.append(cbuf, 0, read);
                    }
                } while (read > 0);
                in.close();
                response = sb.toString();
                Log.d("sendPost", "Retorno: " + response);
                // Gson returns null for an empty reply, so a zero-length body also ends as a null
                // result.
                trafegoResponseWS = Static.gson.fromJson(response, TrafegoResponseWS.class);
            } else {
                // Mirrors the HTTPS branch for plain http, except that no SSL socket factory is
                // set.
                conn = (HttpURLConnection) urlS.openConnection();

                conn.setRequestProperty("Accept-Charset", "UTF-8");
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setRequestProperty("Content-Encoding", "gzip");
                conn.setRequestMethod("POST");
                conn.setInstanceFollowRedirects(true);
                conn.setUseCaches(false);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);

                String json = Static.gson.toJson(trafegoRequestWS);

                writer = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(conn.getOutputStream()), "UTF-8"));

                writer.write(json);
                writer.flush();
                writer.close();
                final BufferedReader in = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                Log.d("sendPost", "Recebeu retorno de " + url);
                StringBuilder sb = new StringBuilder();
                char[] cbuf = new char[100 * 1024];
                int read;
                do {
                    read = in.read(cbuf, 0, cbuf.length);
                    if (read > 0) {
                        sb.append(cbuf, 0, read);
                    }
                } while (read > 0);
                in.close();
                response = sb.toString();
                Log.d("sendPost", "Retorno: " + response);
                trafegoResponseWS = Static.gson.fromJson(response, TrafegoResponseWS.class);
            }

        } catch (SocketException se) {
            Log.e("sendPost", "Erro ao processar metodo sendPost: SocketException: " + se.getMessage());
        } catch (UnknownHostException e) {
            Log.e("sendPost", "Erro ao processar metodo sendPost: UnknownHostException: " + e.getMessage());
        } catch (Exception e) {
            Log.e("sendPost", "Erro ao processar metodo sendPost: " + e.getMessage());
            e.printStackTrace();
        }
        return trafegoResponseWS;
    }

}
