/*
 * Builds one event record of a given type code, holding one optional payload (fuel, absence,
 * loading, maintenance, weighing, report, collector, text, messages, collector list or checklist).
 * Every constructor except the long one calls carregaDados, which copies device, network, battery,
 * inactivity, clock, GPS, operator and demand readings from the shared Static variables into the
 * inherited DadosLog fields and this class's fields. atualizaDemanda then adds the demand id, name
 * and extra fields when the demand is accepted. The long constructor restores a stored event field
 * by field and reads no live state, apart from the field initializers that run before every
 * constructor body.
 */
package com.galvizo.fleetexpert.garbage.pojo;

import com.galvizo.fleetexpert.garbage.pojo.interno.Coletor;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.galvizo.fleetexpert.garbage.ws.trafego.DadosLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Snapshot of an event plus the device, GPS, battery and demand state at the moment it is built.
 * Every constructor except the full one calls carregaDados() to capture that state.
 */
public class Evento extends DadosLog {

    /**
     * Starts false for every new event; only the long constructor or setEnviado changes it.
     */
    private boolean isEnviado = false;

    /**
     * Taken when the object is created, so events built from the live state carry their creation
     * time; the long constructor replaces it with the stored value.
     */
    private long dataMillis = Static.currentTimeMillisDelta();

    private String imagemSignature = null;
    /**
     * These two initializers run for every constructor, including the long one, which then
     * overwrites them with stored values.
     */
    private String versao = Static.getVariaveis().getVersionName();
    private Integer versaoCode = Static.getVariaveis().getVersion();
    /**
     * Stored as text, with "0" when there are no shared variables; the long constructor does not
     * overwrite horimetro or hodometro, so a restored event carries the current readings.
     */
    private String horimetro =  Static.getVariaveis() != null  ? Static.getVariaveis().getHorimetro() + "" : "0" ;
    private String hodometro =  Static.getVariaveis() != null  ? Static.getVariaveis().getHodometro() + "" : "0"  ;

    private int tipo;

    /**
     * Boxed so it stays null when the constructor does not supply it; the int constructor
     * autoboxes its argument.
     */
    private Integer posPontoDemandaExec;

    private Abastecimento abastecimento;
    private String imagem;
    private Ausencia ausencia;
    private CarregamentoPOI carregamentoPOI;
    private Manutencao manutencao;
    private Pesagem pesagem;
    private Relato relato;
    private Coletor coletor;

    private String texto;

    private List<Mensagem> listaMensagens;

    private List<Coletor> listaColetores;

    /**
     * Filled only by the checklist constructor, whose observation text goes into texto.
     */
    private Map<String, Integer> mapaCheckList;
    /**
     * Stays 0 for new events until setId or the long constructor assigns it.
     */
    public long id;
    private String data;
    private String operador;
    private int sequenciaDisponivel;
    private String idDemanda;
    private String nomeDemanda;
    /**
     * Set by carregaDados only when the shared value is non-null and non-empty; otherwise it stays
     * null.
     */
    private String chave_estrangeira;
    private PontoMapa pontoMapa;

    /**
     * Three levels: the outer key is "ATENDIMENTO_ORDEM", the middle key is the demand id, and the
     * inner map holds field names to string values, for example {"ATENDIMENTO_ORDEM": {"42":
     * {"percentual_smartphone": "45"}}}.
     */
    private Map<String, Map<String, Map<String, String>>> mapaCamposExtras;


    public Evento(int tipo) {
        this.tipo = tipo;
        carregaDados();
    }

    public Evento(int tipo, int posPontoDemandaExec) {
        this.tipo = tipo;
        this.posPontoDemandaExec = posPontoDemandaExec;
        carregaDados();
    }

    public Evento(int tipo, Abastecimento abastecimento, String imagem) {
        this.tipo = tipo;
        this.abastecimento = abastecimento;
        this.imagem = imagem;
        carregaDados();
    }

    public Evento(int tipo, Ausencia ausencia) {
        this.tipo = tipo;
        this.ausencia = ausencia;
        carregaDados();
    }

    public Evento(int tipo, CarregamentoPOI carregamentoPOI) {
        this.tipo = tipo;
        this.carregamentoPOI = carregamentoPOI;
        carregaDados();
    }

    public Evento(int tipo, Manutencao manutencao) {
        this.tipo = tipo;
        this.manutencao = manutencao;
        carregaDados();
    }

    public Evento(int tipo, Pesagem pesagem, String imagem) {
        this.tipo = tipo;
        this.pesagem = pesagem;
        this.imagem = imagem;
        carregaDados();
    }

    /**
     * Evento de pesagem
     *
     * @param tipo           código
     * @param pesagem        pesagem
     * @param imagem         imagem
     * @param imagemSignature imagem da assinatura
     */

    public Evento(int tipo, Pesagem pesagem, String imagem, String imagemSignature) {
        this.tipo = tipo;
        this.pesagem = pesagem;
        this.imagem = imagem;
        this.imagemSignature = imagemSignature;
        carregaDados();
    }


    public Evento(int tipo, Relato relato, String imagem) {
        this.tipo = tipo;
        this.relato = relato;
        this.imagem = imagem;
        carregaDados();
    }

    public Evento(int tipo, Coletor coletor, String imagem) {
        this.tipo = tipo;
        this.coletor = coletor;
        this.imagem = imagem;
        carregaDados();
    }

    public Evento(int tipo, String texto) {
        this.tipo = tipo;
        this.texto = texto;
        carregaDados();
    }

    public Evento(int tipo, String texto, String imagem) {
        this.tipo = tipo;
        this.imagem = imagem;
        this.texto = texto;
        carregaDados();
    }


    public Evento(int tipo, List<Mensagem> listaMensagens) {
        this.tipo = tipo;
        this.listaMensagens = listaMensagens;
        carregaDados();
    }

    /**
     * carregaDados first applies the shared demand, then the given demand is applied; if it is
     * accepted its id, name and extra fields replace the shared ones, and if it is null or not
     * accepted the shared demand's values stay.
     */
    public Evento(int tipo, List<Coletor> listaColetores, Demanda demanda) {
        this.tipo = tipo;
        this.listaColetores = listaColetores;
        carregaDados();
        atualizaDemanda(demanda);
    }

    public Evento(int tipo, List<Coletor> listaColetores, String coletores) {
        this.tipo = tipo;
        this.listaColetores = listaColetores;
        carregaDados();
    }

    /**
     * The observation text is kept in texto, the same field the text constructors use.
     */
    public Evento(int tipo, Map<String, Integer> mapaCheckList, String obs) {
        this.tipo = tipo;
        this.mapaCheckList = mapaCheckList;
        this.texto = obs;
        carregaDados();
    }

    /**
     * Does not call carregaDados, so none of the inherited DadosLog readings are filled here and
     * mapaCamposExtras is taken as given rather than rebuilt from a demand.
     */
    public Evento(long id,
                  boolean isEnviado,
                  long dataMillis,
                  int tipo,
                  String data,
                  String operador,
                  int sequenciaDisponivel,

                  String imagem,
                  String imagemSignature,

                  String texto,

                  String idDemanda,
                  String nomeDemanda,
                  Integer posPontoDemandaExec,
                  String chave_estrangeira,
                  String versao,
                  Integer versaoCode,
                  Relato relato,
                  Ausencia ausencia,
                  Manutencao manutencao,
                  Abastecimento abastecimento,
                  Pesagem pesagem,
                  CarregamentoPOI carregamentoPOI,
                  PontoMapa pontoMapa,
                  Coletor coletor,


                  List<Mensagem> listaMensagens,
                  List<Coletor> listaColetores,

                  Map<String, Integer> mapaCheckList,

                  Map<String, Map<String, Map<String, String>>> mapaCamposExtras
    ) {

        this.id = id;
        this.isEnviado = isEnviado;
        this.dataMillis = dataMillis;
        this.tipo = tipo;
        this.data = data;
        this.operador = operador;
        this.sequenciaDisponivel = sequenciaDisponivel;
        this.imagem = imagem;
        this.imagemSignature = imagemSignature;
        this.texto = texto;
        this.idDemanda = idDemanda;
        this.nomeDemanda = nomeDemanda;
        this.posPontoDemandaExec = posPontoDemandaExec;
        this.chave_estrangeira = chave_estrangeira;
        this.versao = versao;
        this.versaoCode = versaoCode;
        this.relato = relato;
        this.ausencia = ausencia;
        this.manutencao = manutencao;
        this.abastecimento = abastecimento;
        this.pesagem = pesagem;
        this.carregamentoPOI = carregamentoPOI;
        this.pontoMapa = pontoMapa;
        this.coletor = coletor;
        this.listaMensagens = listaMensagens;
        this.listaColetores = listaColetores;
        this.mapaCheckList = mapaCheckList;
        this.mapaCamposExtras = mapaCamposExtras;
    }


    /**
     * Most lines dereference Static.getVariaveis() without a null check, so the shared variables
     * must exist whenever a capturing constructor runs.
     */
    private void carregaDados() {

        Static.getDadosBateria();

        serviceState = Static.getVariaveis().getServiceState();
        dataConnectionState = Static.getVariaveis().getDataConnectionState();
        networkType = Static.getVariaveis().getNetworkType();

        battery = Static.getVariaveis().getBattery();
        batteryStatus = Static.getVariaveis().getBatteryStatus();

        chargerType = Static.getVariaveis().getChargerType();

        dataUltimaAtividade = Static.getVariaveis().getDataUltimaAtividade();
        // Milliseconds since the last recorded activity, using the plain system clock: now
        // 1,000,000 and last activity 940,000 give 60,000.
        tempoInatividade = System.currentTimeMillis() - Static.getVariaveis().getDataUltimaAtividade();
        countInatividade = Static.getVariaveis().getCountInatividade();

        airplaneEnabled = Static.getVariaveis().isAirplaneEnabled();
        dataEnabled = Static.getVariaveis().isDataEnabled();
        apEnabled = Static.getVariaveis().isApEnabled();
        apState = Static.getVariaveis().getApState();

        // dataAndroid, dataLong and data each call the clock separately, so they can differ by a
        // few milliseconds.
        dataAndroid = Static.sdfDataCompleta(System.currentTimeMillis());
        dataLong = System.currentTimeMillis();
        delta = Static.getDelta();

        deltaGps = Static.getVariaveis().getDeltaGps();
        dataGpsTablet = Static.getVariaveis().getDataGps();
        // Both server values fall back to 0 when there is no system data.
        deltaServer = Static.getDadosSistema() != null ? Static.getDadosSistema().getDeltaServer() : 0;
        dataServerTablet = Static.getDadosSistema() != null ? Static.getDadosSistema().getDataServer() : 0;

        gpsByGps = Static.getVariaveis().isGpsByGps();
        gpsByNetwork = Static.getVariaveis().isGpsByNetwork();

        // Latitude, longitude and speed fall back to 0 when there is no last location.
        lat = Static.getVariaveis() != null && Static.getVariaveis().getLastLocation() != null ? Static.getVariaveis().getLastLocation().getLatitude() : 0d;
        lon = Static.getVariaveis() != null && Static.getVariaveis().getLastLocation() != null ? Static.getVariaveis().getLastLocation().getLongitude() : 0d;
        speed = Static.getVariaveis() != null ? Static.getVariaveis().getLastLocation() != null ? Static.getVariaveis().getLastLocation().getSpeed() : 0 : 0d;

        // When there are no shared variables, operador keeps the value it already had.
        if (Static.getVariaveis() != null) {
            operador = Static.getVariaveis().getMatricula();
        }
        data = Static.sdfDataCompleta(System.currentTimeMillis());
        sequenciaDisponivel = Static.getVariaveis().getSequenciaDisponivel();

        // Receives the last location as is, without the null check applied to lat and lon above.
        pontoMapa = new PontoMapa(Static.getVariaveis().getLastLocation());


        battery = Static.getVariaveis().getBattery();
        batteryStatus = Static.getVariaveis().getBatteryStatus();
        chargerType = Static.getVariaveis().getChargerType();


        if (Static.getVariaveis().getChave_estrangeira() != null && !Static.getVariaveis().getChave_estrangeira().isEmpty()) {
            chave_estrangeira = Static.getVariaveis().getChave_estrangeira();
        }
        // Runs last, so the demand id, name and extra fields reflect the shared demand at build
        // time.
        atualizaDemanda(Static.getVariaveis().getDemanda());
    }

    /**
     * Does nothing when the demand is null or not accepted, leaving idDemanda, nomeDemanda and
     * mapaCamposExtras unchanged.
     */
    private void atualizaDemanda(Demanda demanda) {
        if (demanda != null && demanda.isAceito()) {
            idDemanda = demanda.getId();
            nomeDemanda = demanda.getDescricao();
            // Values are put into the map the demand returns, then that same map is wrapped below.
            Map mapaCamposExtrasAtualizacao = demanda.getMapaCamposExtrasAtualizacao();

            // Each volume is added only when positive, so a zero volume leaves any earlier value
            // for that key in the map.
            if (demanda.getVolume_abastecido() > 0) {
                mapaCamposExtrasAtualizacao.put("volume_abastecido", demanda.getVolume_abastecido() + "");
            }
            if (demanda.getVolume_coletado() > 0) {
                // Truncated to an integer before formatting: 12.7 becomes "12".
                mapaCamposExtrasAtualizacao.put("volume_coletado", "" + (int) demanda.getVolume_coletado());
            }

            if (demanda.getVolume_descarregado() > 0) {
                mapaCamposExtrasAtualizacao.put("volume_descarregado", demanda.getVolume_descarregado() + "");
            }
            if (demanda.getClassificacao_trecho() != null) {
                mapaCamposExtrasAtualizacao.put("classificacao_trecho", demanda.getClassificacao_trecho());
            }
            if (demanda.getTrecho() != null) {
                // The stretch object is stored as a JSON string produced by Static.gson.
                mapaCamposExtrasAtualizacao.put("trecho", Static.gson.toJson(demanda.getTrecho()));
            }
            // Always added; the travelled fraction becomes a truncated percentage, so 0.456 gives
            // 45.6 and is stored as "45".
            mapaCamposExtrasAtualizacao.put("percentual_smartphone", "" + (int) (demanda.getTotalPercorrido() * 100));
            Map map = new HashMap();
            map.put(demanda.getId(), mapaCamposExtrasAtualizacao);
            // A new outer map replaces any earlier one, so a second call (as in the Demanda
            // constructor) keeps only the last demand's fields.
            mapaCamposExtras = new HashMap<>();
            mapaCamposExtras.put("ATENDIMENTO_ORDEM", map);
        }
    }

    public Coletor getColetor() {
        return coletor;
    }

    public void setColetor(Coletor coletor) {
        this.coletor = coletor;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public List<Coletor> getListaColetores() {
        return listaColetores;
    }

    public void setListaColetores(List<Coletor> listaColetores) {
        this.listaColetores = listaColetores;
    }

    public CarregamentoPOI getCarregamentoPOI() {
        return carregamentoPOI;
    }

    public void setCarregamentoPOI(CarregamentoPOI carregamentoPOI) {
        this.carregamentoPOI = carregamentoPOI;
    }

    public PontoMapa getPontoMapa() {
        return pontoMapa;
    }

    public void setPontoMapa(PontoMapa pontoMapa) {
        this.pontoMapa = pontoMapa;
    }

    public Pesagem getPesagem() {
        return pesagem;
    }

    public void setPesagem(Pesagem pesagem) {
        this.pesagem = pesagem;
    }

    public Abastecimento getAbastecimento() {
        return abastecimento;
    }

    public void setAbastecimento(Abastecimento abastecimento) {
        this.abastecimento = abastecimento;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOperador() {
        return operador;
    }

    public void setOperador(String operador) {
        this.operador = operador;
    }

    public Relato getRelato() {
        return relato;
    }

    public void setRelato(Relato relato) {
        this.relato = relato;
    }

    public Ausencia getAusencia() {
        return ausencia;
    }

    public void setAusencia(Ausencia ausencia) {
        this.ausencia = ausencia;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public List<Mensagem> getListaMensagens() {
        return listaMensagens;
    }

    public void setListaMensagens(List<Mensagem> listaMensagens) {
        this.listaMensagens = listaMensagens;
    }

    public Manutencao getManutencao() {
        return manutencao;
    }

    public void setManutencao(Manutencao manutencao) {
        this.manutencao = manutencao;
    }

    public Map<String, Integer> getMapaCheckList() {
        return mapaCheckList;
    }

    public void setMapaCheckList(Map<String, Integer> mapaCheckList) {
        this.mapaCheckList = mapaCheckList;
    }

    public int getSequenciaDisponivel() {
        return sequenciaDisponivel;
    }

    public void setSequenciaDisponivel(int sequenciaDisponivel) {
        this.sequenciaDisponivel = sequenciaDisponivel;
    }

    public String getIdDemanda() {
        return idDemanda;
    }

    public void setIdDemanda(String idDemanda) {
        this.idDemanda = idDemanda;
    }

    public Integer getPosPontoDemandaExec() {
        return posPontoDemandaExec;
    }

    public void setPosPontoDemandaExec(Integer posPontoDemandaExec) {
        this.posPontoDemandaExec = posPontoDemandaExec;
    }

    public Map<String, Map<String, Map<String, String>>> getMapaCamposExtras() {
        return mapaCamposExtras;
    }

    public void setMapaCamposExtras(Map<String, Map<String, Map<String, String>>> mapaCamposExtras) {
        this.mapaCamposExtras = mapaCamposExtras;
    }

    public String getNomeDemanda() {
        return nomeDemanda;
    }

    public void setNomeDemanda(String nomeDemanda) {
        this.nomeDemanda = nomeDemanda;
    }

    public String getImagemSignature() {
        return imagemSignature;
    }

    public void setImagemSignature(String imagemSignature) {
        this.imagemSignature = imagemSignature;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isEnviado() {
        return isEnviado;
    }

    public void setEnviado(boolean enviado) {
        isEnviado = enviado;
    }

    public long getDataMillis() {
        return dataMillis;
    }

    public void setDataMillis(long dataMillis) {
        this.dataMillis = dataMillis;
    }

    public String getChave_estrangeira() {
        return chave_estrangeira;
    }

    public void setChave_estrangeira(String chave_estrangeira) {
        this.chave_estrangeira = chave_estrangeira;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public Integer getVersaoCode() {
        return versaoCode;
    }

    public void setVersaoCode(Integer versaoCode) {
        this.versaoCode = versaoCode;
    }

    public String getHorimetro() {
        return horimetro;
    }

    public void setHorimetro(String horimetro) {
        this.horimetro = horimetro;
    }

    public String getHodometro() {
        return hodometro;
    }

    public void setHodometro(String hodometro) {
        this.hodometro = hodometro;
    }

    @Override
    public String toString() {
        return "Evento{" +
                "id=" + id +
                ", isEnviado=" + isEnviado +
                '}';
    }
}
