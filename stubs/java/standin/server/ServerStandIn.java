/*
 * Stand-in for the company's server (it cannot be had here): a small HTTP server on 127.0.0.1 that
 * answers the app's POST SERVER_URL + "sync" and + "syncRotas" (gzip JSON TrafegoRequestWS in,
 * plain JSON TrafegoResponseWS out) from its data file (stubs/server/dados.json) and from what it
 * receives, and serves the update APK that the data file names (GET).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

public class ServerStandIn {

    private static final String DADOS = "stubs/server/dados.json";
    private static final String[] COPIADOS = {"config", "configRealTime", "listMotorista", "listExecutor",
            "listColetores", "mapCheckListTotal", "listMensagens", "listFiscais", "listAreasGeral",
            "tempoAlarmEnvio", "tempoMaximoSemDemanda", "tempoMaximoAceiteDemanda"};

    private final HttpServer server;
    private final File pasta;
    private final JsonObject dados;
    private final List<JsonObject> eventos = new ArrayList<>();
    private final List<JsonObject> mensagens = new ArrayList<>();
    private final List<JsonObject> demandaAcoes = new ArrayList<>();
    private int pedidos;

    private ServerStandIn(int port, File arquivo) throws IOException {
        pasta = arquivo.getAbsoluteFile().getParentFile();
        dados = JsonParser.parseString(new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::trata);
    }

    public static ServerStandIn start(int port) {
        return start(port, DADOS);
    }

    public static ServerStandIn start(int port, String arquivoDados) {
        try {
            ServerStandIn s = new ServerStandIn(port, new File(arquivoDados));
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ServerStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DADOS);
        System.out.println("ServerStandIn: " + s.getUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The SERVER_URL the app is given: the app appends "sync" or "syncRotas". */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The data as loaded and changed since (tests may add fields, demands, ...). */
    public synchronized JsonObject getDados() {
        return dados;
    }

    public synchronized List<JsonObject> getEventos() {
        return new ArrayList<>(eventos);
    }

    public synchronized List<JsonObject> getMensagens() {
        return new ArrayList<>(mensagens);
    }

    public synchronized List<JsonObject> getDemandaAcoes() {
        return new ArrayList<>(demandaAcoes);
    }

    /** How many sync and syncRotas requests it has answered. */
    public synchronized int getPedidos() {
        return pedidos;
    }

    private void trata(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String apk = str(dados, "arquivoUltimaVersao");
            boolean rotas = path.endsWith("/syncRotas");
            if ("GET".equals(ex.getRequestMethod()) && apk != null && path.equals("/" + apk) && new File(pasta, apk).isFile()) {
                envia(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(new File(pasta, apk).toPath()));
            } else if ("POST".equals(ex.getRequestMethod()) && (rotas || path.endsWith("/sync"))) {
                JsonObject req = JsonParser.parseString(new String(le(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                String host = ex.getRequestHeaders().getFirst("Host");
                JsonObject resp = responde(req, rotas, host != null ? host : "127.0.0.1:" + getPort());
                System.out.println("ServerStandIn: " + path + " imei=" + str(req, "imei") + " matricula=" + str(req, "matricula")
                        + " status=" + resp.get("status"));
                envia(ex, 200, "application/json; charset=UTF-8", ascii(resp.toString()).getBytes(StandardCharsets.UTF_8));
            } else {
                envia(ex, 404, "text/plain", "nao encontrado".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            envia(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject responde(JsonObject req, boolean rotas, String host) {
        pedidos++;
        JsonObject resp = new JsonObject();
        long agora = System.currentTimeMillis();
        resp.addProperty("dataServer", agora);
        String imei = str(req, "imei");
        String matricula = str(req, "matricula");
        JsonObject imeis = dados.has("imeis") ? dados.getAsJsonObject("imeis") : new JsonObject();
        if (imei == null || !imeis.has(imei)) {
            return recusa(resp, 4, "IMEI não cadastrado: " + imei);
        }
        // A sync without matricula (the alarm's before login) is the device's own: no driver check.
        JsonObject motorista = null;
        if (matricula != null && !matricula.isEmpty()) {
            motorista = acha(arr(dados, "listMotorista"), "matricula", matricula);
            if (motorista == null || !Objects.equals(str(motorista, "senha"), str(req, "senha"))) {
                return recusa(resp, 5, "Matrícula não cadastrada ou senha inválida: " + matricula);
            }
            resp.addProperty("operador", str(motorista, "nome"));
        }
        resp.addProperty("isOk", true);
        resp.addProperty("status", 0);
        resp.addProperty("conta", str(dados, "conta"));
        resp.addProperty("imei", imei);
        JsonObject executor = acha(arr(dados, "listExecutor"), "id", imeis.get(imei).getAsString());
        if (executor != null) {
            resp.addProperty("veiculoOk", bool(executor, "ativo"));
            resp.addProperty("equipamento", str(executor, "nome"));
            resp.addProperty("id_executor", str(executor, "id"));
            resp.addProperty("chave_estrangeira", str(executor, "chave_estrangeira"));
        }
        int ultimaVersao = dados.has("ultimaVersao") ? dados.get("ultimaVersao").getAsInt() : 0;
        resp.addProperty("ultimaVersao", ultimaVersao);
        if (ultimaVersao > (req.has("versao") ? req.get("versao").getAsInt() : 0)) {
            resp.addProperty("pathUltimaVersao", "http://" + host + "/" + str(dados, "arquivoUltimaVersao"));
        }
        if (rotas) {
            resp.add("mapPontosDemandas", rotas(arr(req, "idRotas")));
            return resp;
        }
        recebe(req, resp);
        for (String chave : COPIADOS) {
            if (dados.has(chave)) resp.add(chave, dados.get(chave).deepCopy());
        }
        resp.add("listChecks", checklist());
        resp.add("listaPontosInteresseNome", nomesPontosInteresse());
        if (bool(req, "syncDemandas")) {
            resp.add("listDemanda", demandas(agora));
        }
        return resp;
    }

    private static JsonObject recusa(JsonObject resp, int status, String message) {
        resp.addProperty("isOk", false);
        resp.addProperty("status", status);
        resp.addProperty("message", message);
        return resp;
    }

    /** Keeps events, messages and demand actions; accepted/started/finished demands change in the store. */
    private void recebe(JsonObject req, JsonObject resp) {
        JsonArray listEvento = arr(req, "listEvento");
        JsonArray listMensagem = arr(req, "listMensagemDados");
        JsonArray listDemanda = arr(req, "listDemanda");
        JsonElement tipoFinalizada = dados.get("tipoEventoDemandaFinalizada");
        for (JsonElement e : listEvento) {
            JsonObject evento = e.getAsJsonObject();
            eventos.add(evento);
            JsonObject demanda = acha(arr(dados, "listDemanda"), "id", str(evento, "idDemanda"));
            if (tipoFinalizada != null && demanda != null && evento.has("tipo") && evento.get("tipo").getAsInt() == tipoFinalizada.getAsInt()) {
                demanda.addProperty("executada", true);
                demanda.addProperty("dataFinalizacao", str(evento, "data"));
            }
        }
        for (JsonElement m : listMensagem) {
            mensagens.add(m.getAsJsonObject());
        }
        for (JsonElement a : listDemanda) {
            JsonObject acao = a.getAsJsonObject();
            demandaAcoes.add(acao);
            JsonObject demanda = acha(arr(dados, "listDemanda"), "id", str(acao, "id"));
            if (demanda == null) continue;
            for (String chave : new String[]{"aceito", "iniciada", "executada"}) {
                if (bool(acao, chave)) demanda.addProperty(chave, true);
            }
            for (String chave : new String[]{"matricula", "dataAtivacao", "dataFinalizacao"}) {
                if (str(acao, chave) != null) demanda.addProperty(chave, str(acao, chave));
            }
        }
        resp.addProperty("countEventosOk", listEvento.size());
        resp.addProperty("countMensagemOk", listMensagem.size());
        resp.addProperty("countDemandasOk", listDemanda.size());
    }

    /**
     * The account's demands; each is dated on first answer: now + its minutosAPartirDeAgora, in
     * the account's time zone (config fuso), as the app reads it.
     */
    private JsonArray demandas(long agora) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT" + dados.getAsJsonObject("config").get("fuso").getAsInt()));
        JsonArray lista = new JsonArray();
        for (JsonElement e : arr(dados, "listDemanda")) {
            JsonObject demanda = e.getAsJsonObject();
            if (!demanda.has("data")) {
                int minutos = demanda.has("minutosAPartirDeAgora") ? demanda.get("minutosAPartirDeAgora").getAsInt() : 0;
                demanda.addProperty("data", sdf.format(new Date(agora + minutos * 60000L)));
            }
            JsonObject copia = demanda.deepCopy();
            copia.remove("minutosAPartirDeAgora");
            copia.addProperty("contaDemanda", str(dados, "conta"));
            lista.add(copia);
        }
        return lista;
    }

    /** idRotas entries are "id;dataAtualizacao": id is a route (programacao) or a demand whose id_programacao names one. */
    private JsonObject rotas(JsonArray idRotas) {
        JsonObject rotas = dados.has("rotas") ? dados.getAsJsonObject("rotas") : new JsonObject();
        JsonObject mapa = new JsonObject();
        for (JsonElement e : idRotas) {
            String idRota = e.getAsString();
            String id = idRota.split(";")[0];
            JsonElement rota = rotas.get(id);
            JsonObject demanda = acha(arr(dados, "listDemanda"), "id", id);
            if (rota == null && demanda != null && str(demanda, "id_programacao") != null) {
                rota = rotas.get(str(demanda, "id_programacao"));
            }
            if (rota != null) mapa.add(idRota, rota.deepCopy());
        }
        return mapa;
    }

    private JsonArray checklist() {
        JsonObject config = dados.has("config") ? dados.getAsJsonObject("config") : new JsonObject();
        JsonObject campo = acha(arr(config, "campos"), "chave", "checklist");
        return campo != null ? arr(campo, "opcoes").deepCopy() : new JsonArray();
    }

    private JsonArray nomesPontosInteresse() {
        JsonArray nomes = new JsonArray();
        if (!dados.has("rotas")) return nomes;
        for (String id : dados.getAsJsonObject("rotas").keySet()) {
            for (JsonElement s : dados.getAsJsonObject("rotas").getAsJsonArray(id)) {
                if (!"pontos".equals(str(s.getAsJsonObject(), "nome"))) continue;
                for (JsonElement p : arr(s.getAsJsonObject(), "listPontos")) {
                    JsonElement nome = p.getAsJsonObject().get("nome");
                    if (nome != null && !nomes.contains(nome)) nomes.add(nome);
                }
            }
        }
        return nomes;
    }

    private static JsonObject acha(JsonArray lista, String chave, String valor) {
        for (JsonElement e : lista) {
            if (valor != null && valor.equals(str(e.getAsJsonObject(), chave))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray arr(JsonObject o, String chave) {
        return o.has(chave) && o.get(chave).isJsonArray() ? o.getAsJsonArray(chave) : new JsonArray();
    }

    private static String str(JsonObject o, String chave) {
        return o.has(chave) && !o.get(chave).isJsonNull() ? o.get(chave).getAsString() : null;
    }

    private static boolean bool(JsonObject o, String chave) {
        return o.has(chave) && !o.get(chave).isJsonNull() && o.get(chave).getAsBoolean();
    }

    /** The body, gunzipped when it is gzip (the app sends Content-Encoding gzip). */
    private static byte[] le(InputStream in) throws IOException {
        byte[] corpo = copia(in);
        if (corpo.length > 1 && corpo[0] == (byte) 0x1f && corpo[1] == (byte) 0x8b) {
            return copia(new GZIPInputStream(new ByteArrayInputStream(corpo)));
        }
        return corpo;
    }

    private static byte[] copia(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** JSON with non-ASCII escaped: the app reads the answer in the platform's default charset. */
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 128) sb.append(c);
            else sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    private static void envia(HttpExchange ex, int code, String tipo, byte[] corpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(code, corpo.length);
        ex.getResponseBody().write(corpo);
    }
}
