/*
 * Holds the app's shared runtime state (login data, current demand and task lists, battery,
 * network and GPS readings, map settings) in one object that is saved and restored as JSON in
 * preferences. getInstanceInternal reads the stored JSON with Static.gson and falls back to a
 * fresh default object, which it saves at once. save stamps dataSave and writes the whole object
 * back under the same key, either for a passed instance or for the one returned by
 * Static.getVariaveis(). Most members are plain accessors, but a few setters raise events, toasts
 * or tags, or clear other state, so callers change more than the one field. Transient fields are
 * skipped by Gson, so they live only in memory and are lost between a save and the next load.
 */
package com.galvizo.fleetexpert.garbage.pojo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.pojo.interno.Coletor;
import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.galvizo.fleetexpert.garbage.ws.trafego.MqttResponseWS;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Variaveis {

    private static String TAG = "Variaveis";
    /**
     * Preferences key holding the whole serialized object; renaming it makes the next
     * getInstanceInternal find nothing and start from defaults.
     */
    private static String FILE_NAME_VARIAVEIS = "Garbage-Variaveis";

    private String conta = "GARBAGE";
    private String matricula = "";
    private String senha = "";
    private String data = "";
    private String imei = "";
    private String imeiOriginal = "";
    private String iccid = "";
    private String versionName = "";
    private String chave_estrangeira = "";
    private String dataSave = "";

    /**
     * Defaults like this one also apply after a load: Gson builds the object through the implicit
     * no-argument constructor, so any field missing from the stored JSON keeps its initializer
     * value.
     */
    private int version = 1;
    private int sequenciaDisponivel = 0;

    /**
     * Transient, so Gson neither writes nor reads it; after each load this list is the empty one
     * from the initializer.
     */
    private transient List<Evento> listEvento = new ArrayList<>();
    private List<Mensagem> listMensagens = new ArrayList<>();
    private List<Demanda> listDemandaAcao = new ArrayList<>();
    private List<MqttResponseWS> listMensagensMqtt = new ArrayList<>();
    private List<String> listIdOrdemAlertas = new ArrayList<>();
    private Map<String, Integer> mapaCheckList = new HashMap<>();
    /**
     * Each inner list is one sequence of Location points; the getter and setter below both replace
     * null with an empty list, so callers can iterate without a null check.
     */
    private List<List<Location>> desvios = new ArrayList<>();
    private List<String> listDemandasComCarreta = new ArrayList<>();
    private List<String> listDemandasFinalizadas = new ArrayList<>();
    private List<Coletor> listColetores = new ArrayList<>();
    private Map<String, List<String>> mapDemandasStatusOk = new HashMap<>();
    private List<String> listChecksOk = new ArrayList<>();
    private List<String> listChecksProblem = new ArrayList<>();
    private List<PontoMapa> listPontosOk = new ArrayList<>();

    private Ausencia ausencia = null;
    private Manutencao manutencao = null;
    private Demanda demanda = null;
    /**
     * Both bitmaps are transient: images kept here are not in the saved JSON and are null after a
     * reload.
     */
    private transient Bitmap bitmap = null;
    private transient Bitmap bitmapSignature = null;
    private Motorista motorista = null;
    private Relato relato = null;
    private Executor executor = null;

    /**
     * The activity reference is transient and never stored; it only exists for the life of the
     * process that set it.
     */
    private transient Activity activityTelaServicos = null;

    /**
     * Both battery values start at -1 until a reading is set, so a negative value means no reading
     * has been stored yet.
     */
    private float battery = -1;
    private int batteryStatus = -1;

    private Location lastLocation = null;

    private String screenType = "";

    /**
     * Transient, so the menu flag resets to false whenever the object is rebuilt from JSON.
     */
    private transient boolean menu = false;
    private boolean interromper = false;
    private long dataInicioRefeicao = 0;
    private String fiscal = "";
    private String servicoExtra = "";
    private boolean desvio = false;
    private int tipoDesvio = 0;
    private boolean desvioInterrupcao = false;
    /**
     * Starts at 15; getZoom replaces any negative value with 17.
     */
    private float zoom = 15;
    private int camera = 0;
    private boolean logged = false;
    private Location ultimoPontoExecutado = null;


    private String ServiceState = "";
    private String DataConnectionState = "";
    private String NetworkType = "";
    private long dataGps = 0;
    private long deltaGps = 0;
    private long dataUltimaAtividade = 0;
    private boolean airplaneEnabled = false;
    private boolean apEnabled = false;
    private boolean dataEnabled = true;
    private int apState = 0;
    private int countInatividade = 0;
    private int tipoLogin = 0;
    private int countErroServidor = 0;
    private int countAirPlane = 0;
    private int countVelocidadeLogin = 0;
    /**
     * houveMovimento, velocidade and SignalStrength have no initializer and so start at 0.
     */
    private int houveMovimento;
    private int flagMovimento = 0;
    private int velocidade;
    private int SignalStrength;

    /**
     * Starts at Integer.MAX_VALUE, which counts as "connected" (above 0) in setChargerType(int,
     * Context); the first call there with a value of 0 or less is therefore handled as a charger
     * removal.
     */
    private int chargerType = Integer.MAX_VALUE;
    private boolean isCharging = false;
    private double horimetro = 0;
    private double hodometro = 0;

    /**
     * Each list collects formatted timestamps of charger connections or removals; setChargerType
     * only raises an event when its list reaches exactly one entry.
     */
    private List<String> bateriaConectada = new ArrayList<>();
    private List<String> bateriaDesconectada = new ArrayList<>();

    private long dataUltimaVerificacaoBateria = 0;

    /**
     * Both GPS source flags start false; setGpsByGps compares against this stored value to decide
     * whether to raise an event.
     */
    private boolean gpsByGps;
    private boolean gpsByNetwork;

    private boolean jaAbriuTelaServicos = false;
    private boolean jaAbriuTelaMapa = false;

    public double getHorimetro() {
        return horimetro;
    }

    public void setHorimetro(double horimetro) {
        this.horimetro = horimetro;
    }

    public double getHodometro() {
        return hodometro;
    }

    public void setHodometro(double hodometro) {
        this.hodometro = hodometro;
    }

    public boolean isJaAbriuTelaServicos() {
        return jaAbriuTelaServicos;
    }

    public void setJaAbriuTelaServicos(boolean jaAbriuTelaServicos) {
        this.jaAbriuTelaServicos = jaAbriuTelaServicos;
    }

    /**
     * Any RuntimeException, Exception or Error during parsing is caught and logged, never thrown,
     * so a corrupt stored string leads to a fresh default object rather than a crash.
     */
    public static Variaveis getInstanceInternal() {
        Log.d(TAG, "getInstanceInternal");
        Variaveis variaveis = null;

        // A null or empty stored string skips parsing entirely and goes straight to the default
        // path below.
        String variaveisString = MyApp.getPreferences(FILE_NAME_VARIAVEIS);
        if (variaveisString != null && !variaveisString.isEmpty()) {
            try {
                Log.d(TAG, "Variaveis LOAD getInstanceInternal getPreferences");
                // Gson may also return null here (for example when the stored text is the JSON
                // literal null), which the check below handles the same way as a failure.
                variaveis = Static.gson.fromJson(variaveisString, Variaveis.class);
                if (variaveis != null)
                    Log.d(TAG, "Variaveis LOAD getInstanceInternal getPreferences OK: " + variaveis.getDataSave());
            } catch (RuntimeException e) {
                Log.d(TAG, "Variaveis LOAD getInstanceInternal getPreferences Exception");
                e.printStackTrace();
            } catch (Exception e) {
                Log.d(TAG, "Variaveis LOAD getInstanceInternal getPreferences Exception");
                e.printStackTrace();
            } catch (Error e) {
                Log.d(TAG, "Variaveis LOAD getInstanceInternal getPreferences ERROR");
                e.printStackTrace();
            }
        }

        // Reached on no stored data, parse failure or a null result; the new default object is
        // written back immediately, replacing whatever string was stored.
        if (variaveis == null) {
            Log.w(TAG, "Variaveis LOAD Erro ao carregar Variaveis.");
            variaveis = new Variaveis();
            // The new object is passed explicitly so save writes this instance and does not fall
            // back to Static.getVariaveis().
            save(variaveis);
        }

        Log.v(TAG, "Variaveis LOAD return...");
        return variaveis;
    }

    /**
     * Persists the instance returned by Static.getVariaveis(), via save(null).
     */
    public static void save() {
        save(null);
    }

    public static void save(Variaveis variaveis) {
        // With no argument the global instance from Static.getVariaveis() is the one stamped and
        // written.
        if (variaveis == null) variaveis = Static.getVariaveis();
        try {
            // dataSave is set before serializing, so the stored JSON carries its own save time;
            // getInstanceInternal logs that value after a successful load.
            variaveis.setDataSave(Static.sdfDataCompleta(System.currentTimeMillis()));
            MyApp.putPreferences(FILE_NAME_VARIAVEIS, Static.gson.toJson(variaveis));
            Log.v(TAG, "Variaveis SAVE - Save OK");
        } catch (Exception e) {
            Log.w(TAG, "Variaveis SAVE: Erro ao salvar arquivo Variaveis: " + e.getMessage());
        }
    }

    public Relato getRelato() {
        return relato;
    }

    public void setRelato(Relato relato) {
        this.relato = relato;
    }

    public String getFiscal() {
        return fiscal;
    }

    public void setFiscal(String fiscal) {
        this.fiscal = fiscal;
    }

    public boolean isDesvio() {
        return desvio;
    }

    public void setDesvio(boolean desvio) {
        this.desvio = desvio;
    }

    public boolean isDesvioInterrupcao() {
        return desvioInterrupcao;
    }

    public void setDesvioInterrupcao(boolean desvioInterrupcao) {
        this.desvioInterrupcao = desvioInterrupcao;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<String> getListChecksOk() {
        return listChecksOk;
    }

    public void setListChecksOk(List<String> listChecksOk) {
        this.listChecksOk = listChecksOk;
    }

    public Motorista getMotorista() {
        return motorista;
    }

    public void setMotorista(Motorista motorista) {
        this.motorista = motorista;
    }

    public boolean isMenu() {
        return menu;
    }

    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public List<String> getListChecksProblem() {
        return listChecksProblem;
    }

    public void setListChecksProblem(List<String> listChecksProblem) {
        this.listChecksProblem = listChecksProblem;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmapSignature() {
        return bitmapSignature;
    }

    public void setBitmapSignature(Bitmap bitmapSignature) {
        this.bitmapSignature = bitmapSignature;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public List<PontoMapa> getListPontosOk() {
        return listPontosOk;
    }

    public void setListPontosOk(List<PontoMapa> listPontosOk) {
        this.listPontosOk = listPontosOk;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public List<Coletor> getListColetores() {
        return listColetores;
    }

    public void setListColetores(List<Coletor> listColetores) {
        this.listColetores = listColetores;
    }

    public Map<String, List<String>> getMapDemandasStatusOk() {
        return mapDemandasStatusOk;
    }

    public void setMapDemandasStatusOk(Map<String, List<String>> mapDemandasStatusOk) {
        this.mapDemandasStatusOk = mapDemandasStatusOk;
    }

    public List<String> getListDemandasFinalizadas() {
        return listDemandasFinalizadas;
    }

    public void setListDemandasFinalizadas(List<String> listDemandasFinalizadas) {
        this.listDemandasFinalizadas = listDemandasFinalizadas;
    }

    public List<String> getListDemandasComCarreta() {
        return listDemandasComCarreta;
    }

    public void setListDemandasComCarreta(List<String> listDemandasComCarreta) {
        this.listDemandasComCarreta = listDemandasComCarreta;
    }

    public Activity getActivityTelaServicos() {
        return activityTelaServicos;
    }

    public void setActivityTelaServicos(Activity activityTelaServicos) {
        this.activityTelaServicos = activityTelaServicos;
    }

    public List<String> getListIdOrdemAlertas() {
        return listIdOrdemAlertas;
    }

    public void setListIdOrdemAlertas(List<String> listIdOrdemAlertas) {
        this.listIdOrdemAlertas = listIdOrdemAlertas;
    }

    public List<Demanda> getListDemandaAcao() {
        return listDemandaAcao;
    }

    public void setListDemandaAcao(List<Demanda> listDemandaAcao) {
        this.listDemandaAcao = listDemandaAcao;
    }

    public String getImeiOriginal() {
        return imeiOriginal;
    }

    public void setImeiOriginal(String imeiOriginal) {
        this.imeiOriginal = imeiOriginal;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Demanda getDemanda() {
        return demanda;
    }

    /**
     * Clearing the demand also empties listPontosOk in place, so any code holding the list from
     * getListPontosOk sees it emptied too; setting a non-null demand leaves the list untouched.
     */
    public void setDemanda(Demanda demanda) {
        this.demanda = demanda;
        if (demanda == null) {
            listPontosOk.clear();
        }
    }

    public Manutencao getManutencao() {
        return manutencao;
    }

    public void setManutencao(Manutencao manutencao) {
        this.manutencao = manutencao;
    }

    public List<Evento> getListEvento() {
        return listEvento;
    }

    public void setListEvento(List<Evento> listEvento) {
        this.listEvento = listEvento;
    }

    public Ausencia getAusencia() {
        return ausencia;
    }

    public void setAusencia(Ausencia ausencia) {
        this.ausencia = ausencia;
    }

    public Map<String, Integer> getMapaCheckList() {
        return mapaCheckList;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMapaCheckList(Map<String, Integer> mapaCheckList) {
        this.mapaCheckList = mapaCheckList;
    }

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    /**
     * When both matricula and senha equal Static.testUser, Static.testImei is returned in place of
     * the stored imei; otherwise the stored value is returned as is.
     */
    public String getImei() {
        if (getMatricula().equals(Static.testUser) && getSenha().equals(Static.testUser)) {
            return Static.testImei;
        } else {
            return imei;
        }
    }

    /**
     * Besides storing the value, tags Sentry with the imei as read through
     * Static.getVariaveis().getImei(), so the tag follows that instance and its test-user
     * substitution.
     */
    public void setImei(String imei) {
        this.imei = imei;
        Sentry.setTag("imei", Static.getVariaveis().getImei());
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public List<Mensagem> getListMensagens() {
        return listMensagens;
    }

    public void setListMensagens(List<Mensagem> listMensagens) {
        this.listMensagens = listMensagens;
    }

    public List<MqttResponseWS> getListMensagensMqtt() {
        return listMensagensMqtt;
    }

    public void setListMensagensMqtt(List<MqttResponseWS> listMensagensMqtt) {
        this.listMensagensMqtt = listMensagensMqtt;
    }

    public int getSequenciaDisponivel() {

        return sequenciaDisponivel;
    }

    public void setSequenciaDisponivel(int sequenciaDisponivel) {
        this.sequenciaDisponivel = sequenciaDisponivel;
    }

    public long getDataInicioRefeicao() {
        return dataInicioRefeicao;
    }

    public void setDataInicioRefeicao(long dataInicioRefeicao) {
        this.dataInicioRefeicao = dataInicioRefeicao;
    }

    public void setServicoExtra(String servicoExtra) {
        this.servicoExtra = servicoExtra;
    }

    public String getServicoExtra() {
        return servicoExtra;
    }

    /**
     * A negative zoom is replaced by 17 and kept, so later reads return 17 too; for example a
     * stored -1 becomes 17, while 0 is returned unchanged.
     */
    public float getZoom() {
        if (zoom < 0) zoom = 17f;
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public String getConta() {
        return conta;
    }

    public void setConta(String conta) {
        this.conta = conta;
    }

    public int getCamera() {
        return camera;
    }

    public void setCamera(int camera) {
        this.camera = camera;
    }

    public boolean isInterromper() {
        return interromper;
    }

    public void setInterromper(boolean interromper) {
        this.interromper = interromper;
    }

    /**
     * Guards against a null list, which can arrive from JSON that holds an explicit null, by
     * installing an empty list before returning.
     */
    public List<List<Location>> getDesvios() {
        if (desvios == null)
            desvios = new ArrayList<>();
        return desvios;
    }

    /**
     * Null is turned into a new empty list so desvios is never left null by this setter.
     */
    public void setDesvios(List<List<Location>> desvios) {
        if(desvios == null){
            this.desvios = new ArrayList<>();
        } else {
            this.desvios = desvios;
        }


    }


    public Location getUltimoPontoExecutado() {
        return ultimoPontoExecutado;
    }

    public void setUltimoPontoExecutado(Location ultimoPontoExecutado) {
        this.ultimoPontoExecutado = ultimoPontoExecutado;
    }

    public boolean isLogged() {
        return logged;
    }

    public void setLogged(boolean logged) {
        this.logged = logged;
    }

    public float getBattery() {
        return battery;
    }

    public void setBattery(float battery) {
        this.battery = battery;
    }

    /**
     * Prefers the server offset from Static.getDadosSistema() when that object exists and its
     * offset is non-zero; otherwise falls back to deltaGps. For example, a server offset of 0
     * returns deltaGps, while an offset of 300 returns 300 whatever deltaGps holds.
     */
    public long getDelta() {
        if(Static.getDadosSistema() != null && Static.getDadosSistema().getDeltaServer() != 0){
            return Static.getDadosSistema().getDeltaServer();
        } else {
            return deltaGps;
        }
    }

    public long getDeltaGps() {
        return deltaGps;
    }

    /**
     * Stores GPS time minus device time in the units of the arguments; for example 1000500 and
     * 1000000 give 500, a GPS clock ahead of the device, and a negative result means it is behind.
     */
    public void setDeltaGps(long dataGps, long dataAtual) {
        deltaGps = dataGps - dataAtual;
    }

    public void setDeltaGps(long deltaGps) {
        this.deltaGps = deltaGps;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getChave_estrangeira() {
        return chave_estrangeira;
    }

    public void setChave_estrangeira(String chave_estrangeira) {
        this.chave_estrangeira = chave_estrangeira;
    }

    public int getChargerType() {
        return chargerType;
    }

    /**
     * Acts only on a crossing of zero: a change from above 0 to 0 or less is a removal, one from 0
     * or less to above 0 is a connection, and changes within the same side just store the new
     * value. Each crossing shows a toast, sets isCharging and appends a timestamp from
     * Static.currentTimeMillisDelta().
     */
    public void setChargerType(int chargerType, Context context) {
        Log.v(TAG, "setChargerType " + chargerType);

        // Because chargerType starts at Integer.MAX_VALUE, the first call with 0 lands here even
        // if no charger was ever seen connected.
        if (this.chargerType > 0 && chargerType <= 0) {
            this.chargerType = chargerType;
            this.isCharging = false;
            // The toast is shown on MyApp.getContext(), while the passed context is used only to
            // resolve the string and for the event call below.
            Toast.makeText(MyApp.getContext(), context.getString(R.string.toast_alerta_carregador_removido), Toast.LENGTH_SHORT).show();
            getBateriaDesconectada().add(Static.sdfDataCompleta(Static.currentTimeMillisDelta()));
            // The removal event is added only when this is the first recorded removal; later
            // removals just append their timestamp, since the list is never cleared here.
            if (getBateriaDesconectada().size() == 1) {
                Static.adicionaEventoAlertaCarregadorRemovido(context);
            }

        } else if (this.chargerType <= 0 && chargerType > 0) {
            this.chargerType = chargerType;
            this.isCharging = true;
            Toast.makeText(MyApp.getContext(), context.getString(R.string.toast_alerta_carregador_conectado), Toast.LENGTH_SHORT).show();
            getBateriaConectada().add(Static.sdfDataCompleta(Static.currentTimeMillisDelta()));
            if (getBateriaConectada().size() == 1) {
                Static.adicionaEventoAlertaCarregadorConectado(context);
            }

        }
        // Runs for every call, so the stored value always ends equal to the argument, crossing or
        // not.
        this.chargerType = chargerType;
    }

    public boolean isCharging() {
        return isCharging;
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
    }

    public List<String> getBateriaConectada() {
        return bateriaConectada;
    }

    public void setBateriaConectada(List<String> bateriaConectada) {
        this.bateriaConectada = bateriaConectada;
    }

    public List<String> getBateriaDesconectada() {
        return bateriaDesconectada;
    }

    public void setBateriaDesconectada(List<String> bateriaDesconectada) {
        this.bateriaDesconectada = bateriaDesconectada;
    }

    public long getDataGps() {
        return dataGps;
    }

    public void setDataGps(long dataGps) {
        this.dataGps = dataGps;
    }

    public String getDataSave() {
        return dataSave;
    }

    public void setDataSave(String dataSave) {
        this.dataSave = dataSave;
    }

    public long getDataUltimaAtividade() {
        return dataUltimaAtividade;
    }

    public void setDataUltimaAtividade(long dataUltimaAtividade) {
        this.dataUltimaAtividade = dataUltimaAtividade;
    }

    public boolean isAirplaneEnabled() {
        return airplaneEnabled;
    }

    public void setAirplaneEnabled(boolean airplaneEnabled) {
        this.airplaneEnabled = airplaneEnabled;
    }

    public boolean isApEnabled() {
        return apEnabled;
    }

    public void setApEnabled(boolean apEnabled) {
        this.apEnabled = apEnabled;
    }

    public boolean isDataEnabled() {
        return dataEnabled;
    }

    public void setDataEnabled(boolean dataEnabled) {
        this.dataEnabled = dataEnabled;
    }

    public int getApState() {
        return apState;
    }

    public void setApState(int apState) {
        this.apState = apState;
    }

    public int getCountInatividade() {
        return countInatividade;
    }

    public void setCountInatividade(int countInatividade) {
        this.countInatividade = countInatividade;
    }

    public int getTipoLogin() {
        return tipoLogin;
    }

    public void setTipoLogin(int tipoLogin) {
        this.tipoLogin = tipoLogin;
    }

    public int getCountErroServidor() {
        return countErroServidor;
    }

    public void setCountErroServidor(int countErroServidor) {
        this.countErroServidor = countErroServidor;
    }

    public int getCountAirPlane() {
        return countAirPlane;
    }

    public void setCountAirPlane(int countAirPlane) {
        this.countAirPlane = countAirPlane;
    }

    public int getCountVelocidadeLogin() {
        return countVelocidadeLogin;
    }

    public void setCountVelocidadeLogin(int countVelocidadeLogin) {
        this.countVelocidadeLogin = countVelocidadeLogin;
    }

    public int getHouveMovimento() {
        return houveMovimento;
    }

    public void setHouveMovimento(int houveMovimento) {
        this.houveMovimento = houveMovimento;
    }

    public int getFlagMovimento() {
        return flagMovimento;
    }

    public void setFlagMovimento(int flagMovimento) {
        this.flagMovimento = flagMovimento;
    }

    public int getVelocidade() {
        return velocidade;
    }

    public void setVelocidade(int velocidade) {
        this.velocidade = velocidade;
    }

    public int getSignalStrength() {
        return SignalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        SignalStrength = signalStrength;
    }

    /**
     * Plain assignment with no toast, timestamp, event or isCharging update, unlike
     * setChargerType(int, Context).
     */
    public void setChargerType(int chargerType) {
        this.chargerType = chargerType;
    }

    public long getDataUltimaVerificacaoBateria() {
        return dataUltimaVerificacaoBateria;
    }

    public void setDataUltimaVerificacaoBateria(long dataUltimaVerificacaoBateria) {
        this.dataUltimaVerificacaoBateria = dataUltimaVerificacaoBateria;
    }

    public String getServiceState() {
        return ServiceState;
    }

    public void setServiceState(String serviceState) {
        ServiceState = serviceState;
    }

    public String getDataConnectionState() {
        return DataConnectionState;
    }

    public void setDataConnectionState(String dataConnectionState) {
        DataConnectionState = dataConnectionState;
    }

    public String getNetworkType() {
        return NetworkType;
    }

    public void setNetworkType(String networkType) {
        NetworkType = networkType;
    }

    public boolean isGpsByGps() {
        return gpsByGps;
    }

    /**
     * An event is raised only when the value changes: true adds a GPS-enabled event, false a
     * GPS-disabled one. The else belongs to the inner if, so an unchanged value raises nothing;
     * with the initial false, a first call with false is silent.
     */
    public void setGpsByGps(boolean gpsByGps) {
        if (this.gpsByGps != gpsByGps) if (gpsByGps) {
            Static.adicionaEventoGpsEnabled();
        } else {
            Static.adicionaEventoGpsDisabled();
        }
        this.gpsByGps = gpsByGps;
    }

    public boolean isGpsByNetwork() {
        return gpsByNetwork;
    }

    /**
     * Unlike setGpsByGps, a change here raises no event.
     */
    public void setGpsByNetwork(boolean gpsByNetwork) {
        this.gpsByNetwork = gpsByNetwork;
    }

    public Executor getExecutor() {
        return executor;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public int getTipoDesvio() {
        return tipoDesvio;
    }

    public void setTipoDesvio(int tipoDesvio) {
        this.tipoDesvio = tipoDesvio;
    }

    public void setJaAbriuTelaMapa(boolean jaAbriuTelaMapa) {
        this.jaAbriuTelaMapa = jaAbriuTelaMapa;
    }

    public boolean getJaAbriuTelaMapa() {
        return jaAbriuTelaMapa;
    }

}
