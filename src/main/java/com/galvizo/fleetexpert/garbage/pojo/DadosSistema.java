/*
 * Holds the app's shared state received from the server: status flags, timers, distance and GPS
 * thresholds, limits and lists of demands, collectors, drivers and other options. One process-wide
 * object lives in the static mInstance and is written as JSON to the app's internal files
 * directory. converteTrafegoResponseWStoDadosSistema merges a TrafegoResponseWS into the object
 * from Static.getDadosSistema(), attaches per-demand service lists and turns the account config
 * campos into typed fields. It then derives the version and clock-offset values, publishes the
 * object as mInstance and saves it. The isCampo, hasCampo, getCampo and getValorCampo lookups
 * resolve a key from the current Motorista first, then the Executor, then the account config, and
 * the first source holding the key wins.
 */
package com.galvizo.fleetexpert.garbage.pojo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galvizo.fleetexpert.garbage.pojo.interno.Coletor;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.galvizo.fleetexpert.garbage.util.Util;
import com.galvizo.fleetexpert.garbage.ws.trafego.TrafegoResponseWS;

import io.sentry.Sentry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DadosSistema {

    private static final String TAG = "DadosSistema";
    /**
     * Created when the class loads, so it is non-null until setDadosSistema(null) is called;
     * getInstanceInternal and save both rebuild a default instance in that case.
     */
    private static DadosSistema mInstance = new DadosSistema();
    /**
     * Set on every conversion from the response's ok flag, even when the rest of the response is
     * missing.
     */
    private boolean ok = false;
    /**
     * Reset to false at the start of each conversion and raised only when the response carries a
     * positive tempoAlarmEnvio that differs from the current one, so readers see whether this
     * response changed the send timer.
     */
    private boolean atualizaTimers = false;
    private boolean veiculoOk = false;
    private boolean versaoAtualizada = false;
    private int ultimaVersao;
    private int tempoMaximoSemDemanda;
    private int tempoMaximoAceiteDemanda;
    /**
     * Default of 60 * 1000 = 60000 ms; a tempoAlarmEnvio config campo can replace it, and a
     * positive top-level tempoAlarmEnvio in the response replaces it after that.
     */
    private int tempoAlarmEnvio = 60*1000;
    private int accGps = 100;
    private int velocidadeParaConsiderarPontoDesvio = 3;
    private int anguloParaConsiderarPontoDesvio = 5;
    private int distanciaParaConsiderarPontoDesvio = 50;
    private String pathUltimaVersao;
    private String erro;
    /**
     * Server time minus device time in milliseconds, set only when the response carries a positive
     * server time; it stays 0 until then.
     */
    private long deltaServer = 0;

    /**
     * Empty-string defaults; conversion overwrites these two only with non-empty values, so an
     * empty or absent value in a later response keeps the stored one.
     */
    private String equipamento = "";
    private String chave_estrangeira = "";
    /**
     * Null until the first conversion, which copies the response value unconditionally, so it can
     * become null again.
     */
    private String id_executor = null;

    /**
     * Lists start empty rather than null. Conversion replaces most of them only when the response
     * value is non-empty, so an empty server list keeps the previous contents. Messages and
     * demands follow their own rules, described where they are set.
     */
    private List<String> listChecks = new ArrayList<>();
    private List<Mensagem> listMensagem = new ArrayList<>();
    private List<String> listAlerta = new ArrayList<>();
    private List<Demanda> listDemanda = new ArrayList<>();
    private List<String> listAreasGeral = new ArrayList<>();

    /**
     * Read through a getter that substitutes an empty list when this is null.
     */
    private List<String> listaPontosInteresseNome = new ArrayList<>();

    private List<String> listPerifericos = new ArrayList<>();
    private List<String> listAusencias = new ArrayList<>();
    private List<Coletor> listColetores = new ArrayList<>();
    private List<String> listServicos = new ArrayList<>();
    private List<String> listCombustivel = new ArrayList<>();
    private List<String> listDesvio = new ArrayList<>();
    private List<String> listFiscais = new ArrayList<>();
    private List<Motorista> listMotorista = new ArrayList<>();
    private List<Executor> listExecutor = new ArrayList<>();
    /**
     * Replaced whenever the response map is non-null, even if it is empty.
     */
    private Map<String, List<String>> mapCheckListTotal = new HashMap<>();

    /**
     * Radius default of 50; getDistanciaDesvio keeps distanciaDesvio above this value.
     */
    private int distanciaDemanda = 50;
    /**
     * Defaults to 0 and is read through getDistanciaDesvio, which raises it to distanciaDemanda +
     * 1 when needed.
     */
    private int distanciaDesvio;
    private int quantidadePontosDesvio;
    private int tempoPop;

    private int tempoMaximoNoHorario = 300;
    /**
     * Forced back to 50 on each conversion before the config campos are read, so a config without
     * a maxEventosEnvio campo reverts to 50.
     */
    private int maxEventosEnvio = 50;

    /**
     * Returns the stored array itself, so a caller writing into it changes the shared state.
     */
    public int[] getLimiteQuantidadeCarga() {
        return limiteQuantidadeCarga;
    }

    public void setLimiteQuantidadeCarga(int[] limiteQuantidadeCarga) {
        this.limiteQuantidadeCarga = limiteQuantidadeCarga;
    }

    public int[] getLimiteQuantidadeDescarga() {
        return limiteQuantidadeDescarga;
    }

    public void setLimiteQuantidadeDescarga(int[] limiteQuantidadeDescarga) {
        this.limiteQuantidadeDescarga = limiteQuantidadeDescarga;
    }

    public int[] getLimiteQuantidadeAbastecimento() {
        return limiteQuantidadeAbastecimento;
    }

    public void setLimiteQuantidadeAbastecimento(int[] limiteQuantidadeAbastecimento) {
        this.limiteQuantidadeAbastecimento = limiteQuantidadeAbastecimento;
    }

    public int[] getLimiteValorAbastecimento() {
        return limiteValorAbastecimento;
    }

    public void setLimiteValorAbastecimento(int[] limiteValorAbastecimento) {
        this.limiteValorAbastecimento = limiteValorAbastecimento;
    }

    /**
     * Two-element defaults; config campos replace them with whatever Util.getIntFromStringArray
     * builds from the campo options.
     */
    private int[] limiteQuantidadeCarga = {1, 999};
    private int[] limiteQuantidadeDescarga = {1, 99999};
    private int[] limiteQuantidadeAbastecimento = {1, 999};
    private int[] limiteValorAbastecimento = {1, 9999};


    private List<String> tipoCarga = new ArrayList<>();
    /**
     * Defaults for changeAlpha, minAlpha, deltaAlpha, maxPontosAntigos and maxProximosPontos; each
     * is replaced only when a config campo with the matching key parses.
     */
    private boolean changeAlpha = false;
    private int minAlpha = 0;
    private int deltaAlpha = 35;
    private int maxPontosAntigos = 5;
    private int maxProximosPontos = 5;

    /**
     * Starts as a new ConfigConta so the campo lookups can consult it before any response arrives;
     * conversion replaces it only with a non-null config.
     */
    private ConfigConta config = new ConfigConta();

    /**
     * Retorna a instância atual; se não houver, cria uma nova
     * e a salva no arquivo interno
     *
     * @param mContext
     * @return instância de DadosSistema
     */
    public static DadosSistema getInstanceInternal(Context mContext) {
        // The returned object is the static instance; the directory scan below only logs files and
        // opens the state file, and it never assigns mInstance.
        File dir = mContext.getFilesDir();
        if (dir != null && dir.listFiles() != null) {
            try {
                // Each file in the directory is logged. For a non-empty file whose name contains
                // the state file name, a reader is opened and closed at once, so an unreadable
                // file raises an exception that is caught and logged below instead of reaching the
                // caller.
                for (File file : dir.listFiles()) {
                    Log.v(TAG, "getInstanceInternal "+file+" "+ file.getName()+" "+file.length());
                    if (file.getName().contains("DDMXPDOTransDadosSistema.json") && file.length() > 0) {
                        new InputStreamReader(new FileInputStream(file)).close();
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "Erro ao verificar arquivo de mInstance no SD: " + e.getMessage());
                e.printStackTrace();
            }
        }
        // Because mInstance is initialised when the class loads, this branch runs only after
        // setDadosSistema(null). It then writes a default instance so the file matches memory.
        if (mInstance == null) {
            mInstance = new DadosSistema();
            save(mContext);
        }
        return mInstance;
    }


    /**
     * Salva a instância atual no arquivo interno
     *
     * @param mContext
     */
    public static void save(Context mContext) {
        // Writes Gson's JSON for mInstance to the state file, replacing any earlier content. Any
        // exception, such as a full disk, is logged and swallowed, so callers cannot tell whether
        // the write succeeded.
        try {
            Log.v(TAG, "Salvando DDMXPDOTransDadosSistema.json");
            // Guarantees a non-null object is serialised; a null mInstance is replaced by a
            // default instance, and that instance also becomes the shared one.
            if (mInstance == null)
                mInstance = new DadosSistema();

            FileOutputStream fos = new FileOutputStream(new File(mContext.getFilesDir(), "DDMXPDOTransDadosSistema.json"));
            fos.write(Static.gson.toJson(mInstance).getBytes());
            fos.close();
        } catch (Exception e) {
            Log.w(TAG, "Erro ao salvar arquivo DadosSistema no SD: " + e.getMessage());
        }
    }

    /**
     * Same as the three-argument form with atualizaManual false, so an empty demand list from the
     * server leaves the local demands unchanged.
     */
    public static void converteTrafegoResponseWStoDadosSistema(Context mContext, TrafegoResponseWS trafegoResponseWS) {
        converteTrafegoResponseWStoDadosSistema(mContext, trafegoResponseWS,false);
    }

    public static void converteTrafegoResponseWStoDadosSistema(Context mContext, TrafegoResponseWS trafegoResponseWS, boolean atualizaManual) {
        // Works on the object returned by Static.getDadosSistema(); that object becomes mInstance
        // at the end through setDadosSistema, just before it is saved.
        DadosSistema dadosSistema = Static.getDadosSistema();
        // Cleared first so only a timer change in this response can set it again further down.
        dadosSistema.setAtualizaTimers(false);
        // These four values are copied unconditionally, so a null message or executor id in the
        // response overwrites the stored one.
        dadosSistema.setOk(trafegoResponseWS.isOk());
        dadosSistema.setVeiculoOk(trafegoResponseWS.isVeiculoOk());
        dadosSistema.setErro(trafegoResponseWS.getMessage());
        dadosSistema.setId_executor(trafegoResponseWS.getId_executor());

        // Only a non-empty list replaces the points of interest; null or empty keeps the previous
        // names.
        if(trafegoResponseWS.getListaPontosInteresseNome() != null && trafegoResponseWS.getListaPontosInteresseNome().size() > 0){
            dadosSistema.setListaPontosInteresseNome(trafegoResponseWS.getListaPontosInteresseNome());
        }

        // Version, update path and demand time limits are copied as received, with no check for
        // missing values.
        dadosSistema.setUltimaVersao(trafegoResponseWS.getUltimaVersao());
        dadosSistema.setPathUltimaVersao(trafegoResponseWS.getPathUltimaVersao());
        dadosSistema.setTempoMaximoSemDemanda(trafegoResponseWS.getTempoMaximoSemDemanda());
        dadosSistema.setTempoMaximoAceiteDemanda(trafegoResponseWS.getTempoMaximoAceiteDemanda());
        dadosSistema.setMaxEventosEnvio(50);
        Log.i(TAG, "Recebeu conta " + trafegoResponseWS.getConta() + " imei " + trafegoResponseWS.getImei() + " demandas " + (trafegoResponseWS.getListDemandas() != null ? trafegoResponseWS.getListDemandas().size() : 45));
        // A non-empty account is stored in three places: in Static.getVariaveis(), as the Sentry
        // tag "conta" so error reports carry it, and in the private SharedPreferences
        // "GarbagePrefs" under "conta". apply() writes the preference asynchronously.
        if(trafegoResponseWS.getConta() != null && !trafegoResponseWS.getConta().equals("")) {
            Static.getVariaveis().setConta(trafegoResponseWS.getConta());
            Sentry.setTag("conta", trafegoResponseWS.getConta());

            SharedPreferences.Editor mEditor = mContext.getSharedPreferences("GarbagePrefs", Context.MODE_PRIVATE).edit();
            mEditor.putString("conta", trafegoResponseWS.getConta());
            mEditor.apply();
        }
        // The config is replaced only when present; the campo parsing below reads whichever config
        // is current, so with no config in the response the previous campos are applied again.
        if (trafegoResponseWS.getConfig() != null) {
            dadosSistema.setConfig(trafegoResponseWS.getConfig());
        }

        if (trafegoResponseWS.getListColetores() != null && !trafegoResponseWS.getListColetores().isEmpty()) {
            dadosSistema.setListColetores(trafegoResponseWS.getListColetores());
        }

        if (trafegoResponseWS.getEquipamento() != null && !trafegoResponseWS.getEquipamento().isEmpty()) {
            dadosSistema.setEquipamento(trafegoResponseWS.getEquipamento());
        }

        if(trafegoResponseWS.getChave_estrangeira() != null && !trafegoResponseWS.getChave_estrangeira().isEmpty()){
            dadosSistema.setChave_estrangeira(trafegoResponseWS.getChave_estrangeira());
        }

        // Unlike most lists, messages are replaced whenever the response list is non-null, so an
        // empty list clears the stored messages.
        if (trafegoResponseWS.getListMensagens() != null) {
            dadosSistema.setListMensagem(trafegoResponseWS.getListMensagens());
        }

        // Demands are replaced when the server sends at least one, or when atualizaManual is true
        // even for an empty list, which then clears them. Demands whose identificacao is in the
        // finalized list are dropped; for example, if A, B and C arrive and B is finalized, the
        // stored list becomes A and C.
        if (trafegoResponseWS.getListDemandas() != null && (trafegoResponseWS.getListDemandas().size() > 0 || atualizaManual)) {

            List<Demanda> listDemanda = new ArrayList<>();
            for (Demanda demanda : trafegoResponseWS.getListDemandas()) {
                if (!Static.getVariaveis().getListDemandasFinalizadas().contains(demanda.getIdentificacao())) {
                    listDemanda.add(demanda);
                }
            }
            dadosSistema.setListDemanda(listDemanda);
        }
        if (trafegoResponseWS.getListAreasGeral() != null && trafegoResponseWS.getListAreasGeral().size() > 0) {
            dadosSistema.setListAreasGeral(trafegoResponseWS.getListAreasGeral());
        }
        if (trafegoResponseWS.getListPerifericos() != null && trafegoResponseWS.getListPerifericos().size() > 0) {
            dadosSistema.setListPerifericos(trafegoResponseWS.getListPerifericos());
        }

        if (trafegoResponseWS.getListMotorista() != null && trafegoResponseWS.getListMotorista().size() > 0) {
            dadosSistema.setListMotorista(trafegoResponseWS.getListMotorista());
        }

        if (trafegoResponseWS.getListExecutor() != null && trafegoResponseWS.getListExecutor().size() > 0) {
            dadosSistema.setListExecutor(trafegoResponseWS.getListExecutor());
        }

        if (trafegoResponseWS.getListFiscais() != null && trafegoResponseWS.getListFiscais().size() > 0) {
            dadosSistema.setListFiscais(trafegoResponseWS.getListFiscais());
        }

        // A non-null map replaces the stored one even when it is empty.
        if (trafegoResponseWS.getMapCheckListTotal() != null) {
            dadosSistema.setMapCheckListTotal(trafegoResponseWS.getMapCheckListTotal());
        }

        // Attaches service lists to each demand in the current list, which is either the filtered
        // list just set or the previous one if the response had no demands. The first loop only
        // logs the map keys.
        if (trafegoResponseWS.getMapPontosDemandas() != null && trafegoResponseWS.getMapPontosDemandas().size() > 0) {
            Log.d(TAG,"getMapPontosDemandas"+trafegoResponseWS.getMapPontosDemandas().size());
            for(String key : trafegoResponseWS.getMapPontosDemandas().keySet()){
                Log.d(TAG,"getMapPontosDemandas idDemanda "+key);
            }
            List<Demanda> demandas = dadosSistema.getListDemanda();
            for(Demanda demanda : demandas){
                String keyDemanda;
                // Builds the map key for a demand. A demand with a non-empty tipo_operacao, or
                // with a null or empty id_programacao or data_atualizacao_modelo_rota, uses its id
                // followed by ";0"; otherwise the key is id_programacao, ";" and the date. For
                // example, id 17 with tipo_operacao "X" gives "17;0", while programacao "P9" with
                // date "D" gives "P9;D".
                if(demanda.getTipo_operacao()!=null && !demanda.getTipo_operacao().isEmpty()){
                    keyDemanda = demanda.getId()+";0";
                }
                else if(demanda.getId_programacao() == null || demanda.getData_atualizacao_modelo_rota() == null ) keyDemanda = demanda.getId()+";0";
                else{
                    if(demanda.getId_programacao().equals("") || demanda.getData_atualizacao_modelo_rota().equals("")) keyDemanda = demanda.getId()+";0";
                    else keyDemanda = demanda.getId_programacao()+";"+demanda.getData_atualizacao_modelo_rota();
                }
                Log.d(TAG,"getMapPontosDemandas keyDemanda "+keyDemanda);

                if(!keyDemanda.equals("")) {
                    // The lookup result is assigned as-is, so a demand whose key is absent from
                    // the map gets a null service list in place of any earlier one.
                    demanda.setServicoList(trafegoResponseWS.getMapPontosDemandas().get(keyDemanda));
                    Log.d(TAG, "getMapPontosDemandas keyDemanda " + (trafegoResponseWS.getMapPontosDemandas().get(keyDemanda) != null ? trafegoResponseWS.getMapPontosDemandas().get(keyDemanda).size() : 0));
                }
            }

        }

        // Maps each config campo to a typed field by its chave. Each campo has its own try, so a
        // value that fails Integer.parseInt, or a null chave (a switch on a null String throws),
        // only skips that campo with a debug log. Unknown keys are ignored, and when a key
        // repeats, the later campo wins.
        if (dadosSistema.getConfig() != null) {
            ConfigConta config = dadosSistema.getConfig();
            if (config.getCampos() != null) {
                for (Campo campo : config.getCampos()) {
                    try {
                        switch (campo.getChave()) {
                            case "checklist":
                                dadosSistema.setListChecks(campo.getOpcoes());
                                break;
                            case "ausencia":
                                dadosSistema.setListAusencias(campo.getOpcoes());
                                break;
                            case "alertas":
                                dadosSistema.setListAlerta(campo.getOpcoes());
                                break;
                            case "combustivel":
                                dadosSistema.setListCombustivel(campo.getOpcoes());
                                break;
                            case "desvio":
                                dadosSistema.setListDesvio(campo.getOpcoes());
                                break;
                            case "distanciaDemanda":
                                // Scalar settings come from the campo's valor and are parsed as
                                // int, so a value like "50.5" or "" leaves the previous setting in
                                // place.
                                dadosSistema.setDistanciaDemanda(Integer.parseInt(campo.getValor()));
                                break;
                            case "tempoAlarmEnvio":
                                dadosSistema.setTempoAlarmEnvio(Integer.parseInt(campo.getValor()));
                                break;
                            case "distanciaDesvio":
                                dadosSistema.setDistanciaDesvio(Integer.parseInt(campo.getValor()));
                                break;
                            case "tempoPop":
                                dadosSistema.setTempoPop(Integer.parseInt(campo.getValor()));
                                break;
                            case "quantidadePontosDesvio":
                                dadosSistema.setQuantidadePontosDesvio(Integer.parseInt(campo.getValor()));
                                break;

                            case "tempoMaximoNoHorario":
                                dadosSistema.setTempoMaximoNoHorario(Integer.parseInt(campo.getValor()));
                                break;

                            case "limiteQuantidadeCarga":
                                // Limit arrays are built from the campo's opcoes list, not from
                                // its valor.
                                dadosSistema.setLimiteQuantidadeCarga(Util.getIntFromStringArray(campo.getOpcoes()));
                                break;
                            case "limiteQuantidadeDescarga":
                                dadosSistema.setLimiteQuantidadeDescarga(Util.getIntFromStringArray(campo.getOpcoes()));
                                break;
                            case "limiteQuantidadeAbastecimento":
                                dadosSistema.setLimiteQuantidadeAbastecimento(Util.getIntFromStringArray(campo.getOpcoes()));
                                break;
                            case "limiteValorAbastecimento":
                                dadosSistema.setLimiteValorAbastecimento(Util.getIntFromStringArray(campo.getOpcoes()));
                                break;
                            case "accGps":
                                dadosSistema.setAccGps(Integer.parseInt(campo.getValor()));
                                break;
                            case "velocidadeParaConsiderarPontoDesvio":
                                dadosSistema.setVelocidadeParaConsiderarPontoDesvio(Integer.parseInt(campo.getValor()));
                                break;
                            case "distanciaParaConsiderarPontoDesvio":
                                dadosSistema.setDistanciaParaConsiderarPontoDesvio(Integer.parseInt(campo.getValor()));
                                break;
                            case "anguloParaConsiderarPontoDesvio":
                                dadosSistema.setAnguloParaConsiderarPontoDesvio(Integer.parseInt(campo.getValor()));
                                break;
                            case "maxPontosAntigos":
                                dadosSistema.setMaxPontosAntigos(Integer.parseInt(campo.getValor()));
                                break;
                            case "maxProximosPontos":
                                dadosSistema.setMaxProximosPontos(Integer.parseInt(campo.getValor()));
                                break;
                            case "changeAlpha":
                                // True only when valor parses to exactly 1; "0" or "2" give false,
                                // and a non-numeric value leaves the previous flag.
                                dadosSistema.setChangeAlpha(Integer.parseInt(campo.getValor())==1);
                                break;
                            case "minAlpha":
                                dadosSistema.setMinAlpha(Integer.parseInt(campo.getValor()));
                                break;
                            case "deltaAlpha":
                                dadosSistema.setDeltaAlpha(Integer.parseInt(campo.getValor()));
                                break;
                            case "tipoCarga":
                                dadosSistema.setTipoCarga(campo.getOpcoes());
                                break;
                            case "maxEventosEnvio":
                                // Read from the first option rather than valor; with no options
                                // the value stays at the 50 set earlier in this method.
                                if(campo.getOpcoes() != null && campo.getOpcoes().size() > 0) {
                                    dadosSistema.setMaxEventosEnvio(Integer.parseInt(campo.getOpcoes().get(0)));
                                }
                                break;
                        }
                    } catch (Exception ex) {
                        Log.d(TAG, "Erro ao converter dado " + campo.getChave());
                    }
                }
            }
        }

        //Atualiza os valores dos timers
        if(trafegoResponseWS.getTempoAlarmEnvio() > 0) {
            // Compares against the value that may have just come from the tempoAlarmEnvio campo.
            // For example, with a current value of 60000 and a response of 30000, the flag is
            // raised and the value becomes 30000; a non-positive response leaves both the value
            // and the cleared flag unchanged.
            if(trafegoResponseWS.getTempoAlarmEnvio() != dadosSistema.getTempoAlarmEnvio()){
                dadosSistema.setAtualizaTimers(true);
            }
            dadosSistema.setTempoAlarmEnvio(trafegoResponseWS.getTempoAlarmEnvio());
        }

        // The app counts as up to date when its installed version is at least ultimaVersao;
        // installed 12 against 12 gives true, and 11 against 12 gives false.
        if (Static.getVariaveis().getVersion() >= dadosSistema.getUltimaVersao()) {
            dadosSistema.setVersaoAtualizada(true);
        } else {
            dadosSistema.setVersaoAtualizada(false);
        }
        if(trafegoResponseWS.getDataServer() > 0) {
            // A positive offset means the server clock is ahead. For example, a server time of
            // 1000500 read at device time 1000000 gives +500 ms, so adding deltaServer to device
            // time approximates server time. A zero or missing server time keeps the previous
            // offset and dataServer.
            dadosSistema.setDeltaServer(trafegoResponseWS.getDataServer() - System.currentTimeMillis());
            Log.d(TAG,String.format("Recebeu DataServer %s. DataAtual %s delta %s",
                    Static.sdfDataCompleta(trafegoResponseWS.getDataServer()),
                    Static.sdfDataCompleta(System.currentTimeMillis()),
                    dadosSistema.deltaServer
            ));
            dadosSistema.setDataServer(trafegoResponseWS.getDataServer());
        }
        // Publishing must come before save, because save serialises mInstance rather than the
        // local object; in the other order the file could hold the previous instance.
        DadosSistema.setDadosSistema(dadosSistema);
        DadosSistema.save(mContext);
        Log.d("DadoSistema","Convertido:"+dadosSistema);
    }
    public List<String> getListCombustivel() {
        return listCombustivel;
    }

    public void setListCombustivel(List<String> listCombustivel) {
        this.listCombustivel = listCombustivel;
    }

    public List<String> getListDesvio() {
        return listDesvio;
    }

    public void setListDesvio(List<String> listDesvio) {
        this.listDesvio = listDesvio;
    }

    public List<Coletor> getListColetores() {
        return listColetores;
    }

    public void setListColetores(List<Coletor> listColetores) {
        this.listColetores = listColetores;
    }

    public int getTempoAlarmEnvio() {
        return tempoAlarmEnvio;
    }

    public void setTempoAlarmEnvio(int tempoAlarmEnvio) {
        this.tempoAlarmEnvio = tempoAlarmEnvio;
    }

    public boolean isVeiculoOk() {
        return veiculoOk;
    }

    public void setVeiculoOk(boolean veiculoOk) {
        this.veiculoOk = veiculoOk;
    }

    public int getTempoMaximoAceiteDemanda() {
        return tempoMaximoAceiteDemanda;
    }

    public void setTempoMaximoAceiteDemanda(int tempoMaximoAceiteDemanda) {
        this.tempoMaximoAceiteDemanda = tempoMaximoAceiteDemanda;
    }

    public int getTempoMaximoSemDemanda() {
        return tempoMaximoSemDemanda;
    }

    public void setTempoMaximoSemDemanda(int tempoMaximoSemDemanda) {
        this.tempoMaximoSemDemanda = tempoMaximoSemDemanda;
    }

    public List<String> getListAreasGeral() {
        return listAreasGeral;
    }

    public void setListAreasGeral(List<String> listAreasGeral) {
        this.listAreasGeral = listAreasGeral;
    }

    public List<String> getListAusencias() {
        return listAusencias;
    }

    public void setListAusencias(List<String> listAusencias) {
        this.listAusencias = listAusencias;
    }

    public boolean isVersaoAtualizada() {
        return versaoAtualizada;
    }

    public void setVersaoAtualizada(boolean versaoAtualizada) {
        this.versaoAtualizada = versaoAtualizada;
    }

    public List<String> getListPerifericos() {
        return listPerifericos;
    }

    public void setListPerifericos(List<String> listPerifericos) {
        this.listPerifericos = listPerifericos;
    }

    public String getPathUltimaVersao() {
        return pathUltimaVersao;
    }

    public void setPathUltimaVersao(String pathUltimaVersao) {
        this.pathUltimaVersao = pathUltimaVersao;
    }

    public int getUltimaVersao() {
        return ultimaVersao;
    }

    public void setUltimaVersao(int ultimaVersao) {
        this.ultimaVersao = ultimaVersao;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getErro() {
        return erro;
    }

    public void setErro(String erro) {
        this.erro = erro;
    }

    public List<String> getListChecks() {
        return listChecks;
    }

    public void setListChecks(List<String> listChecks) {
        this.listChecks = listChecks;
    }

    public List<String> getListAlerta() {
        return listAlerta;
    }

    public void setListAlerta(List<String> listAlertaCentral) {
        this.listAlerta = listAlertaCentral;
    }

    public String getEquipamento() {
        return equipamento;
    }

    public void setEquipamento(String equipamento) {
        this.equipamento = equipamento;
    }

    public List<Demanda> getListDemanda() {
        return listDemanda;
    }

    public void setListDemanda(List<Demanda> listDemanda) {
        this.listDemanda = listDemanda;
    }

    public List<Mensagem> getListMensagem() {
        return listMensagem;
    }

    public void setListMensagem(List<Mensagem> listMensagem) {
        this.listMensagem = listMensagem;
    }

    public ConfigConta getConfig() {
        return config;
    }

    public void setConfig(ConfigConta config) {
        this.config = config;
    }

    public List<String> getListServicos() {
        return listServicos;
    }

    public void setListServicos(List<String> listServicos) {
        this.listServicos = listServicos;
    }

    public int getDistanciaDemanda() {
        return distanciaDemanda;
    }

    public void setDistanciaDemanda(int distanciaDemanda) {
        this.distanciaDemanda = distanciaDemanda;
    }


    /**
     * Has a side effect: when distanciaDemanda exceeds the stored value, the stored value is
     * raised to distanciaDemanda + 1 and returned, so the result is never below distanciaDemanda.
     * For example, demanda 50 and desvio 0 store and return 51; desvio 80 returns 80; equal values
     * of 50 return 50 unchanged.
     */
    public int getDistanciaDesvio() {
        if(this.getDistanciaDemanda() > distanciaDesvio) distanciaDesvio = this.getDistanciaDemanda() + 1;
        return distanciaDesvio;
    }

    public void setDistanciaDesvio(int distanciaDesvio) {
        this.distanciaDesvio = distanciaDesvio;
    }

    public int getTempoPop() {
        return tempoPop;
    }

    public void setTempoPop(int tempoPop) {
        this.tempoPop = tempoPop;
    }

    public void setQuantidadePontosDesvio(int quantidadePontosDesvio) {
        this.quantidadePontosDesvio = quantidadePontosDesvio;
    }

    public int getQuantidadePontosDesvio() {
        return quantidadePontosDesvio;
    }

    public List<String> getListFiscais() {
        return listFiscais;
    }

    public void setListFiscais(List<String> listFiscais) {
        this.listFiscais = listFiscais;
    }


    public int getTempoMaximoNoHorario() {
        return tempoMaximoNoHorario;
    }

    public void setTempoMaximoNoHorario(int tempoMaximoNoHorario) {
        this.tempoMaximoNoHorario = tempoMaximoNoHorario;
    }

    public List<Motorista> getListMotorista() {
        return listMotorista;
    }

    public void setListMotorista(List<Motorista> listMotorista) {
        this.listMotorista = listMotorista;
    }

    public List<Executor> getListExecutor() {
        return listExecutor;
    }

    public void setListExecutor(List<Executor> listExecutor) {
        this.listExecutor = listExecutor;
    }

    public Map<String, List<String>> getMapCheckListTotal() {
        return mapCheckListTotal;
    }

    public void setMapCheckListTotal(Map<String, List<String>> mapCheckListTotal) {
        this.mapCheckListTotal = mapCheckListTotal;
    }

    public int getAccGps() {
        return accGps;
    }

    public void setAccGps(int accGps) {
        this.accGps = accGps;
    }

    public int getVelocidadeParaConsiderarPontoDesvio() {
        return velocidadeParaConsiderarPontoDesvio;
    }

    public void setVelocidadeParaConsiderarPontoDesvio(int velocidadeParaConsiderarPontoDesvio) {
        this.velocidadeParaConsiderarPontoDesvio = velocidadeParaConsiderarPontoDesvio;
    }

    public int getDistanciaParaConsiderarPontoDesvio() {
        return distanciaParaConsiderarPontoDesvio;
    }

    public void setDistanciaParaConsiderarPontoDesvio(int distanciaParaConsiderarPontoDesvio) {
        this.distanciaParaConsiderarPontoDesvio = distanciaParaConsiderarPontoDesvio;
    }

    public int getAnguloParaConsiderarPontoDesvio() {
        return anguloParaConsiderarPontoDesvio;
    }

    public void setAnguloParaConsiderarPontoDesvio(int anguloParaConsiderarPontoDesvio) {
        this.anguloParaConsiderarPontoDesvio = anguloParaConsiderarPontoDesvio;
    }

    public static String getTAG() {
        return TAG;
    }

    public String getChave_estrangeira() {
        return chave_estrangeira;
    }

    public void setChave_estrangeira(String chave_estrangeira) {
        this.chave_estrangeira = chave_estrangeira;
    }

    /**
     * Replaces the shared instance that save writes and getInstanceInternal returns; conversion
     * uses it to publish the merged object.
     */
    public static void setDadosSistema(DadosSistema dadosSistema){
        mInstance = dadosSistema;
    }

    public String getId_executor() {
        return id_executor;
    }

    public void setId_executor(String id_executor) {
        // Logs every assignment, including null, before storing it.
        Log.d(TAG,"id exewcutor "+id_executor);
        this.id_executor = id_executor;
    }

    public int getMaxPontosAntigos() {
        return maxPontosAntigos;
    }

    public void setMaxPontosAntigos(int maxPontosAntigos) {
        this.maxPontosAntigos = maxPontosAntigos;
    }

    public int getMaxProximosPontos() {
        return maxProximosPontos;
    }

    public void setMaxProximosPontos(int maxProximosPontos) {
        this.maxProximosPontos = maxProximosPontos;
    }

    public boolean isChangeAlpha() {
        return changeAlpha;
    }

    public void setChangeAlpha(boolean changeAlpha) {
        this.changeAlpha = changeAlpha;
    }

    public int getMinAlpha() {
        return minAlpha;
    }

    public void setMinAlpha(int minAlpha) {
        this.minAlpha = minAlpha;
    }

    public int getDeltaAlpha() {
        return deltaAlpha;
    }

    public void setDeltaAlpha(int deltaAlpha) {
        this.deltaAlpha = deltaAlpha;
    }

    public long getDeltaServer() {
        return deltaServer;
    }

    public void setDeltaServer(long deltaServer) {
        this.deltaServer = deltaServer;
    }

    public List<String> getTipoCarga() {
        return tipoCarga;
    }

    public void setTipoCarga(List<String> tipoCarga) {
        this.tipoCarga = tipoCarga;
    }

    /**
     * Covers most fields but leaves out dataServer, deltaServer, atualizaTimers, maxEventosEnvio,
     * tipoCarga, mapCheckListTotal and listaPontosInteresseNome; conversion logs this text after
     * each save.
     */
    @Override
    public String toString() {
        return "DadosSistema{" +
                "ok=" + ok +
                ", veiculoOk=" + veiculoOk +
                ", versaoAtualizada=" + versaoAtualizada +
                ", ultimaVersao=" + ultimaVersao +
                ", tempoMaximoSemDemanda=" + tempoMaximoSemDemanda +
                ", tempoMaximoAceiteDemanda=" + tempoMaximoAceiteDemanda +
                ", tempoAlarmEnvio=" + tempoAlarmEnvio +
                ", accGps=" + accGps +
                ", velocidadeParaConsiderarPontoDesvio=" + velocidadeParaConsiderarPontoDesvio +
                ", anguloParaConsiderarPontoDesvio=" + anguloParaConsiderarPontoDesvio +
                ", distanciaParaConsiderarPontoDesvio=" + distanciaParaConsiderarPontoDesvio +
                ", pathUltimaVersao='" + pathUltimaVersao + '\'' +
                ", erro='" + erro + '\'' +
                ", equipamento='" + equipamento + '\'' +
                ", chave_estrangeira='" + chave_estrangeira + '\'' +
                ", id_executor='" + id_executor + '\'' +
                ", listChecks=" + listChecks +
                ", listMensagem=" + listMensagem +
                ", listAlerta=" + listAlerta +
                ", listDemanda=" + listDemanda +
                ", listAreasGeral=" + listAreasGeral +
                ", listPerifericos=" + listPerifericos +
                ", listAusencias=" + listAusencias +
                ", listColetores=" + listColetores +
                ", listServicos=" + listServicos +
                ", listCombustivel=" + listCombustivel +
                ", listDesvio=" + listDesvio +
                ", listFiscais=" + listFiscais +
                ", listMotorista=" + listMotorista +
                ", listExecutor=" + listExecutor +
                ", distanciaDemanda=" + distanciaDemanda +
                ", distanciaDesvio=" + distanciaDesvio +
                ", quantidadePontosDesvio=" + quantidadePontosDesvio +
                ", tempoPop=" + tempoPop +
                ", tempoMaximoNoHorario=" + tempoMaximoNoHorario +
                ", limiteQuantidadeCarga=" + Arrays.toString(limiteQuantidadeCarga) +
                ", limiteQuantidadeDescarga=" + Arrays.toString(limiteQuantidadeDescarga) +
                ", limiteQuantidadeAbastecimento=" + Arrays.toString(limiteQuantidadeAbastecimento) +
                ", limiteValorAbastecimento=" + Arrays.toString(limiteValorAbastecimento) +
                ", changeAlpha=" + changeAlpha +
                ", minAlpha=" + minAlpha +
                ", deltaAlpha=" + deltaAlpha +
                ", maxPontosAntigos=" + maxPontosAntigos +
                ", maxProximosPontos=" + maxProximosPontos +
                '}';
    }

    /**
     * Last positive server timestamp from a response, in the same units as
     * System.currentTimeMillis(); 0 before any such response.
     */
    private long dataServer;

    public void setDataServer(long dataServer){
        this.dataServer = dataServer;
    }
    public long getDataServer(){
        return this.dataServer;
    }

    public int getMaxEventosEnvio() {
        return maxEventosEnvio;
    }

    public void setMaxEventosEnvio(int maxEventosEnvio) {
        this.maxEventosEnvio = maxEventosEnvio;
    }

    /**
     * Reflects only the most recent conversion, because each conversion clears it before checking
     * the timer.
     */
    public boolean isAtualizaTimers() {
        return atualizaTimers;
    }

    public void setAtualizaTimers(boolean atualizaTimers) {
        this.atualizaTimers = atualizaTimers;
    }

    /**
     * Uses false as the default when no source defines the key.
     */
    public boolean isCampo(String key) {
        return isCampo(key,false);
    }
    //motorista>executor>conta
    public boolean isCampo(String key, boolean defaultField) {
        // The first of Motorista, Executor and account config that holds the key decides, and
        // later sources are not consulted even if they disagree. A missing source, or one with a
        // null campos list, is skipped; for example, a driver without the key and an executor with
        // it returns the executor's answer. defaultField is passed down and is returned directly
        // only when no source has the key.
        Log.d(TAG,"isCampo "+key);
        Motorista motorista = Static.getVariaveis().getMotorista();
        if(motorista != null && motorista.getCampos() != null) {
            if(motorista.hasCampo(key)){
                return motorista.isCampo(key,defaultField);
            }
        }
        Executor executor = Static.getVariaveis().getExecutor();

        if(executor != null && executor.getCampos() != null) {
            if(executor.hasCampo(key)){
                return executor.isCampo(key,defaultField);
            }
        }
        if(config != null && config.getCampos() != null) {
            if(config.hasCampo(key)){
                return config.isCampo(key,defaultField);
            }
        }
        return defaultField;
    }

    /**
     * True as soon as any of the three sources holds the key, checked in driver, executor and
     * config order; false when none does or none is available.
     */
    public boolean hasCampo(String key) {
        Motorista motorista = Static.getVariaveis().getMotorista();
        if(motorista != null && motorista.getCampos() != null) {
            if(motorista.hasCampo(key)){
                return motorista.hasCampo(key);
            }
        }
        Executor executor = Static.getVariaveis().getExecutor();

        if(executor != null && executor.getCampos() != null) {
            if(executor.hasCampo(key)){
                return executor.hasCampo(key);
            }
        }
        if(config != null && config.getCampos() != null) {
            if(config.hasCampo(key)){
                return config.hasCampo(key);
            }
        }
        return false;
    }

    /**
     * Passes a new empty list each call, so callers never share the default.
     */
    public List<String> getCampo(String key){
        return getCampo(key,new ArrayList<>());
    }

    /**
     * Returns the list of the first source holding the key; def is returned only when no source
     * has it, and the same def object is returned, not a copy.
     */
    public List<String> getCampo(String key, ArrayList<String> def) {
        Motorista motorista = Static.getVariaveis().getMotorista();
        if(motorista != null && motorista.getCampos() != null) {
            if(motorista.hasCampo(key)){
                return motorista.getCampo(key);
            }
        }
        Executor executor = Static.getVariaveis().getExecutor();

        if(executor != null && executor.getCampos() != null) {
            if(executor.hasCampo(key)){
                return executor.getCampo(key);
            }
        }
        if(config != null && config.getCampos() != null) {
            if(config.hasCampo(key)){
                return config.getCampo(key);
            }
        }
        return def;
    }

    /**
     * Yields 0 when the key is missing or its value is not a valid long; for example "120" gives
     * 120, while "abc" or " 5" give 0 because Long.parseLong does not trim spaces.
     */
    public long getValorCampoLong(String key) {

        String valor = getValorCampo(key,null);
        if(valor == null) return 0;
        long ret = 0;
        try {
            ret = Long.parseLong(valor);
        }catch (Exception ignored){
        }
        return ret;
    }

    public String getValorCampo(String key) {
        return getValorCampo(key,null);
    }

    /**
     * Returns the value from the first source holding the key, in the same order as isCampo; def
     * is used only when no source has the key.
     */
    public String getValorCampo(String key, String def) {
        Motorista motorista = Static.getVariaveis().getMotorista();
        if(motorista != null && motorista.getCampos() != null) {
            if(motorista.hasCampo(key)){
                return motorista.getValorCampo(key);
            }
        }
        Executor executor = Static.getVariaveis().getExecutor();

        if(executor != null && executor.getCampos() != null) {
            if(executor.hasCampo(key)){
                return executor.getValorCampo(key);
            }
        }
        if(config != null && config.getCampos() != null) {
            if(config.hasCampo(key)){
                return config.getValorCampo(key);
            }
        }
        return def;
    }

    public List<String> getListaPontosInteresseNome() {
        // Never returns null. When the field is null, a new empty list is returned that is not
        // stored, so items added to it are lost.
        if(listaPontosInteresseNome != null) return listaPontosInteresseNome;
        else return new ArrayList<>();
    }

    /**
     * Accepts null; the getter substitutes an empty list in that case.
     */
    public void setListaPontosInteresseNome(List<String> listaPontosInteresseNome) {
        this.listaPontosInteresseNome = listaPontosInteresseNome;
    }
}
