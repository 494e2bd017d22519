/*
 * Central static hub of the app: it holds the shared session state (Variaveis, DadosSistema,
 * realtime data), formats dates in the server-configured time zone, watches phone, battery, Wi-Fi
 * hotspot, mobile data and airplane state, and runs the odometer and hour-meter dialogs that come
 * before accepting or closing a demand, refuelling, loading or unloading. Most methods named
 * adicionaEvento* spawn a thread that first recomputes the availability sequence through
 * verificaFlagDisponibilidadeSistema, then builds an Evento, hands it to the Room database through
 * criaEventoESalvaNoSd, often appends it to the in-memory event list and asks AlarmSync to sync.
 * Helper code chooses the clock correction (getDelta), the vehicle checklist, the device
 * identifiers and the database instance.
 */
package com.galvizo.fleetexpert.garbage.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.room.Room;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.database.AppDatabase;
import com.galvizo.fleetexpert.garbage.database.tasks.InsertTasks;
import com.galvizo.fleetexpert.garbage.pojo.Abastecimento;
import com.galvizo.fleetexpert.garbage.pojo.Ausencia;
import com.galvizo.fleetexpert.garbage.pojo.CarregamentoPOI;
import com.galvizo.fleetexpert.garbage.pojo.DadosRealtime;
import com.galvizo.fleetexpert.garbage.pojo.DadosSistema;
import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.pojo.Executor;
import com.galvizo.fleetexpert.garbage.pojo.Manutencao;
import com.galvizo.fleetexpert.garbage.pojo.Mensagem;
import com.galvizo.fleetexpert.garbage.pojo.Pesagem;
import com.galvizo.fleetexpert.garbage.pojo.Relato;
import com.galvizo.fleetexpert.garbage.pojo.Variaveis;
import com.galvizo.fleetexpert.garbage.pojo.interno.Coletor;
import com.galvizo.fleetexpert.garbage.services.AlarmSync;
import com.galvizo.fleetexpert.garbage.services.MqttHelper;
import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.telas.TelaLogin;
import com.galvizo.fleetexpert.garbage.telas.TelaMapa;
import com.galvizo.fleetexpert.garbage.telas.TelaMenu;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Every member is static, so all screens, services and worker threads read and write the same
 * state through this class rather than through instances.
 */
public class Static {
    private static final String TAG = "Static";




    //informações gerais //////////////////////////////////////////////////////////////////////////
    public final static String DIR_PDO = "DdmxPdoConfig";
    /**
     * Name for the SharedPreferences file that other classes can look up by this constant.
     */
    public final static String PREFS_NAME = "GarbagePrefs";

    //bases de dados //////////////////////////////////////////////////////////////////////////////

    //JSON na aplicação
    public final static Gson gson = new Gson();
    /**
     * Gson instances are thread-safe, so the event threads and the UI can share these two: one
     * compact, and one pretty-printed for readable output.
     */
    public final static Gson gsonPretty = new GsonBuilder().setPrettyPrinting().create();

    //arquivo de controle de execução da PDO
    public final static String FILE_NAME_CONFIG_FILE = "PdoConfigGarbage.json";

    //objeto de configuração da plataforma
    public final static String FILE_NAME_VARIAVEIS = "DDMXPDOVariaveis.json";
    /**
     * Filled on first use by getVariaveis(); the event lambdas below read this field directly,
     * which works because they call verificaFlagDisponibilidadeSistema first, and that calls
     * getVariaveis() and so fills it.
     */
    private static Variaveis variaveis;

    //obejto de conteudo vindo do servidor
    public final static String DADOS_SISTEMA = "DDMXPDOTransDadosSistema.json";
    public final static String FILE_NAME_DADOS_SISTEMA = "DDMXPDODadosSistema.json";
    public final static String FILE_NAME_DADOS_SISTEMA_BCK = "DDMXPDODadosSistemaBck.json";
    /**
     * Starts as an empty object, so getDadosSistema() reloads through
     * DadosSistema.getInstanceInternal only after setDadosSistema(null) has cleared it.
     */
    private static DadosSistema dadosSistema = new DadosSistema();
    /**
     * Realtime configuration block; it has no lazy loading, so callers get whatever object was
     * last set or the empty default.
     */
    private static DadosRealtime dadosConfigRealTime = new DadosRealtime();

    //objeto de envio pendentes
    public final static String FILE_NAME_PENDENTES = "DDMXPDOPendentes.json";
    public final static String FILE_NAME_PENDENTES_BCK = "DDMXPDOPendentesBck.json";

    /**
     * Plain flag exposed through isReset/setReset; this class never reads it itself.
     */
    private static boolean reset = false;
    public static final String PONTOS = "pontos";




    //eventos /////////////////////////////////////////////////////////////////////////////////////

    //tipo de acesso de desvio de rota
    public final static int TIPO_DESVIO_AUTOMATICO = 0;
    /**
     * Tells how a route deviation was raised: 0 when detected by the app, 1 when the operator
     * entered it.
     */
    public final static int TIPO_DESVIO_MANUAL     = 1;

    //acao executada apos a confirmacao de hodometro e horimetro
    public final static int TIPO_ACEITE          = 1;
    /**
     * These TIPO_* codes are the flagTipo handed to carregaPopHorimetroObservacoes and passed on
     * to abreDialogConfirmacaoHorimetro, which chooses the follow-up action by comparing against
     * them once both meter readings are confirmed.
     */
    public final static int TIPO_FINALIZA        = 2;
    public final static int TIPO_ABASTECIMENTO   = 3;
    public final static int TIPO_CARGA           = 4;
    public final static int TIPO_DESCARGA        = 5;
    public final static int TIPO_FINALIZA_FECHA  = 6;

    /**
     * Broadcast action string that screens can use to tell one another about movement updates.
     */
    public final static String MESSAGE_MOVIMENTACAO = "broadcast.message.tela.pdo.movimentacao";

    //Objeto evento do sistema
    public final static String DIR_EVENTOS = "DdmxPdoEventos";
    /**
     * Room database name used by getDbInstance().
     */
    public final static String DB_EVENTOS = "wfm-eventos";


    /**
     * Shared mutable list of today's events, open to any class; nothing in this class fills or
     * reads it.
     */
    public static List<Evento> listEventoHoje = new ArrayList<>();

    //fuso horário
    private static SimpleDateFormat sdfHoraCompleta = new SimpleDateFormat("HH:mm:ss");
    /**
     * SimpleDateFormat is not thread-safe and these formatters are used from the event worker
     * threads, so each wrapper below locks on its formatter while it resets the time zone and then
     * parses or formats.
     */
    private static SimpleDateFormat sdfDataCompleta = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private static SimpleDateFormat sdfDataSimples = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Parses an "HH:mm:ss" string in the zone "GMT" plus the configured offset; for example a fuso
     * of "-3" gives the zone GMT-3. It returns null, and only prints the stack trace, when the
     * text does not parse.
     */
    public static Date sdfHoraCompleta(String hora) {
        synchronized (sdfHoraCompleta) {
            Date data = null;
            try {
                sdfHoraCompleta.setTimeZone(TimeZone.getTimeZone("GMT" + Static.getDadosSistema().getConfig().getFuso()));
                data = sdfHoraCompleta.parse(hora);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }
    }
    /**
     * Formats an epoch-millisecond value as "HH:mm:ss" in the configured GMT offset. The zone is
     * set again on every call so that a change to the config's fuso takes effect at once.
     */
    public static String sdfHoraCompleta(long hora) {
        synchronized (sdfHoraCompleta) {
            sdfHoraCompleta.setTimeZone(TimeZone.getTimeZone("GMT" + Static.getDadosSistema().getConfig().getFuso()));
            return sdfHoraCompleta.format(hora);
        }
    }
    /**
     * Parses "dd/MM/yyyy HH:mm:ss" in the configured offset; on bad input it returns null and does
     * not throw, so callers must check for null.
     */
    public static Date sdfDataCompleta(String data) {
        synchronized (sdfDataCompleta) {
            Date dataRetorno = null;
            try {
                sdfDataCompleta.setTimeZone(TimeZone.getTimeZone("GMT" + Static.getDadosSistema().getConfig().getFuso()));
                dataRetorno = sdfDataCompleta.parse(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dataRetorno;
        }
    }
    /**
     * Formats epoch milliseconds as "dd/MM/yyyy HH:mm:ss"; the sync events use it to timestamp
     * their payload.
     */
    public static String sdfDataCompleta(long data) {
        synchronized (sdfDataCompleta) {
            sdfDataCompleta.setTimeZone(TimeZone.getTimeZone("GMT" + Static.getDadosSistema().getConfig().getFuso()));
            return sdfDataCompleta.format(data);
        }
    }
    /**
     * Formats epoch milliseconds as a date only, "dd/MM/yyyy", in the configured offset.
     */
    public static String sdfDataSimples(long data) {
        synchronized (sdfDataSimples) {
            sdfDataSimples.setTimeZone(TimeZone.getTimeZone("GMT" + Static.getDadosSistema().getConfig().getFuso()));
            return sdfDataSimples.format(data);
        }
    }
    /**
     * Parses a "dd/MM/yyyy" date in the configured offset; unparseable text gives null.
     */
    public static Date sdfDataSimples(String data) {
        synchronized (sdfDataSimples) {
            Date dataRetorno = null;
            try {
                sdfDataSimples.setTimeZone(TimeZone.getTimeZone("GMT" + Static.getDadosSistema().getConfig().getFuso()));
                dataRetorno = sdfDataSimples.parse(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dataRetorno;
        }
    }

    /**
     * Hard-wired to false, so any branch guarded by this method is switched off.
     */
    public static boolean isDebug() {
        return false;
    }

    /**
     * Public switch that other screens can read; nothing in this class uses it.
     */
    public static boolean debugCheckList = false;

    //APP /////////////////////////////////////////////////////////////////////////////////////////
    //anr
    private static boolean start = false;
    /**
     * One-time startup: it turns on the ANR watchdog and subscribes to data-connection,
     * service-state and signal-strength changes, copying each reading into Variaveis as a readable
     * string. The guard is a plain static boolean, so only the first call does any work.
     */
    public static void start(final Context context) {
        if (start) return;
        start = true;

        // Reads the debuggable flag from the installed application info, so the check follows the
        // build that is actually running.
        boolean isDebuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        Log.d(TAG, String.format("isDebuggable = %s", isDebuggable));

        // The watchdog runs only on non-debuggable builds; a paused debugger would otherwise be
        // reported as an app that does not respond.
        if (!isDebuggable) {
            ANRWatchDog watchDog = new ANRWatchDog()
                    .setANRListener(error -> {
                        // An ANR is only logged with its stack trace; the process goes on running.
                        Log.e(TAG, "onAppNotResponding " + error.getMessage());
                        error.printStackTrace();
                    });
            watchDog.start();
        }

        final TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The anonymous listener keeps the captured context and TelephonyManager for as long as it
        // stays registered; no code here ever unregisters it.
        telephony.listen(new PhoneStateListener()
        {
            @Override
            public void onDataConnectionStateChanged(int state)
            {
                // The connection state is stored before the permission check, so it updates even
                // when READ_PHONE_STATE is missing; only the network type needs that permission.
                getVariaveis().setDataConnectionState(TelephonyManagerData(state));

                try {
                    // Without READ_PHONE_STATE the callback returns here, so the network type
                    // keeps its last value and the log line below is skipped.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    getVariaveis().setNetworkType(TelephonyManagerNetwork(mTelephonyManager.getNetworkType()));
                } catch (Exception ignored) {
                    // Any exception while reading the network type leaves "-" in Variaveis as the
                    // marker for unknown.
                    getVariaveis().setNetworkType("-");
                }

                Log.v(TAG, "phoneStateListener onDataConnectionStateChanged " + state + " " + getVariaveis().getDataConnectionState() + " " + getVariaveis().getNetworkType());
            }

            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                // The service-state callback follows the same pattern: the state is stored as
                // text, then the network type is refreshed if permission allows.
                getVariaveis().setServiceState(ServiceState(serviceState.getState()));

                try {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    getVariaveis().setNetworkType(TelephonyManagerNetwork(mTelephonyManager.getNetworkType()));
                } catch (Exception ignored) {
                    getVariaveis().setNetworkType("-");
                }

                Log.v(TAG, "phoneStateListener onServiceStateChanged " + serviceState.getState() + " " + getVariaveis().getServiceState() + " " + getVariaveis().getNetworkType());
            }

            @SuppressLint("NewApi")
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength)
            {
                // Stores the raw GSM signal value reported by the platform; it is not converted to
                // a level.
                getVariaveis().setSignalStrength(signalStrength.getGsmSignalStrength());

                try {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    getVariaveis().setNetworkType(TelephonyManagerNetwork(mTelephonyManager.getNetworkType()));
                } catch (Exception ignored) {
                    getVariaveis().setNetworkType("-");
                }

                Log.v(TAG, "phoneStateListener onSignalStrengthChanged " + signalStrength.getGsmSignalStrength() + " " + getVariaveis().getSignalStrength() + " " + getVariaveis().getNetworkType());
            }

        },   PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | // 0x40
                PhoneStateListener.LISTEN_SERVICE_STATE     | // 0x01
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);  //0x100


    }

    /**
     * Turns a ServiceState code into the name of its constant; a code not listed comes back as its
     * decimal number in text, so the value stored is always a non-null string.
     */
    private static String ServiceState (int state) {
        switch (state) {
            case ServiceState.STATE_EMERGENCY_ONLY:
                return "STATE_EMERGENCY_ONLY";
            case ServiceState.STATE_IN_SERVICE:
                return "STATE_IN_SERVICE";
            case ServiceState.STATE_OUT_OF_SERVICE:
                return "STATE_OUT_OF_SERVICE";
            case ServiceState.STATE_POWER_OFF:
                return "STATE_POWER_OFF";
            default:
                return String.format("%s", state);
        }
    }

    /**
     * Maps the data-connection codes to constant names; any other code becomes its decimal string.
     */
    private static String TelephonyManagerData (int state) {
        switch (state) {
            case TelephonyManager.DATA_CONNECTED:
                return "DATA_CONNECTED";
            case TelephonyManager.DATA_CONNECTING:
                return "DATA_CONNECTING";
            case TelephonyManager.DATA_DISCONNECTED:
                return "DATA_DISCONNECTED";
            case TelephonyManager.DATA_SUSPENDED:
                return "DATA_SUSPENDED";
            default:
                return String.format("%s", state);
        }
    }

    /**
     * Maps TelephonyManager network-type codes to constant names for logs and Variaveis; a code
     * not listed here comes back as its plain number.
     */
    private static String TelephonyManagerNetwork (int state) {
        switch (state) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "NETWORK_TYPE_1xRTT";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "NETWORK_TYPE_CDMA";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "NETWORK_TYPE_EDGE";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "NETWORK_TYPE_EHRPD";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "NETWORK_TYPE_EVDO_0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "NETWORK_TYPE_EVDO_A";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "NETWORK_TYPE_EVDO_B";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "NETWORK_TYPE_GPRS";
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "NETWORK_TYPE_GSM";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "NETWORK_TYPE_HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "NETWORK_TYPE_HSPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "NETWORK_TYPE_HSPAP";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "NETWORK_TYPE_HSUPA";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "NETWORK_TYPE_IDEN";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "NETWORK_TYPE_LTE";
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "NETWORK_TYPE_TD_SCDMA";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "NETWORK_TYPE_UMTS";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "NETWORK_TYPE_UNKNOWN";
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "NETWORK_TYPE_IWLAN";
            default:
                return String.format("%s", state);
        }
    }

    /**
     * MQTT client shared across the app through getMqttHelper/setMqttHelper; it is null until
     * someone sets it.
     */
    private static MqttHelper mqttHelper;

    /**
     * Foreground activity as reported by the screens; it may be null, and setActivityAtual logs
     * each change.
     */
    private static Activity activityAtual = null;

    /**
     * Accepted spellings of a true value in config text; the list is mutable and matched exactly,
     * so "Sim" with a capital letter is not in it.
     */
    public static List<String> LIST_TRUE = new ArrayList<>(Arrays.asList("sim","si","s\u00ed","1","true"));

    //variaveis no codigo
    public static String testUser = "12682";
    public static String testImei = "imei-teste";
    /**
     * Server and MQTT broker connection settings; package-private, so only classes in this package
     * read them.
     */
    static String SERVER_URL    = "https://mobile-server.example/apppdo/";
    static String MQTT_IP = "tcp://mqtt.broker.example";
    static int MQTT_PORT = 1883;
    static String MQTT_TOPIC = "PDO/VALL/";
    static String MQTT_USER = "MQTT_USER_PLACEHOLDER";
    static String MQTT_PASS = "MQTT_PASSWORD_PLACEHOLDER";
    static String MQTT_TOPIC_BACK = "PDO/VALL/BACK/";

    // variables components /////////////////////////////////////////////////////////////////////////
    public static List<String> LIST_PERMISSIONS = Arrays.asList(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    );

    // Notificacoes mensagens no android ////////////////////////////////////////////////////////////
    public final static int NOTIF_MESSAGE = 0;
    public final static int NOTIF_DEMANDA = 1;
    public final static int NOTIF_ALMOCO = 2;

    /**
     * Lazy accessor: the first call loads the shared Variaveis through getInstanceInternal, and
     * later calls return the cached object.
     */
    public static Variaveis getVariaveis() {
        if (variaveis == null) variaveis = Variaveis.getInstanceInternal();
        return variaveis;
    }

    /**
     * Returns the shared system data; it reloads from storage through the application context only
     * when the field has been set to null.
     */
    public static DadosSistema getDadosSistema() {
        if (dadosSistema == null) dadosSistema = DadosSistema.getInstanceInternal(MyApp.getContext());
        return dadosSistema;
    }

    public static void setDadosSistema(DadosSistema dadosSistema) {
        Static.dadosSistema = dadosSistema;
    }

    public static DadosRealtime getDadosConfigRealTime() {
        return dadosConfigRealTime;
    }

    public static void setDadosConfigRealTime(DadosRealtime dadosConfigRealTime) {
        Static.dadosConfigRealTime = dadosConfigRealTime;
    }

    public static boolean isReset() {
        return reset;
    }

    public static void setReset(boolean reset) {
        Static.reset = reset;
    }

    /**
     * Shortest overload: passes zero saved readings, so the dialog prefills from Variaveis or
     * leaves the fields empty, and no refuelling, weighing or images go along.
     */
    public static void carregaPopHorimetroObservacoes(final int flagTipo,
                                                      final Activity activity){
        carregaPopHorimetroObservacoes(flagTipo, activity, 0.0, 0.0, null, null, null, null);
    }

    /**
     * Overload for loading and unloading flows: it forwards the weighing record, photo and
     * signature, with zeroed saved readings.
     */
    public static void carregaPopHorimetroObservacoes(final int flagTipo,
                                                      final Activity activity,
                                                      Pesagem pesagem,
                                                      String imageStringPesagem,
                                                      String signatureStringPesagem){
        carregaPopHorimetroObservacoes(flagTipo, activity, 0.0, 0.0, null, pesagem, imageStringPesagem, signatureStringPesagem);
    }

    /**
     * Weighing overload without a signature; the signature reaches the final event as null.
     */
    public static void carregaPopHorimetroObservacoes(final int flagTipo,
                                                      final Activity activity,
                                                      Pesagem pesagem,
                                                      String imageStringPesagem){
        carregaPopHorimetroObservacoes(flagTipo, activity, 0.0, 0.0, null, pesagem, imageStringPesagem, null);
    }

    /**
     * Refuelling overload: the refuelling record and its photo travel through both dialogs and
     * reach adicionaEventoAbastecimento once confirmed.
     */
    public static void carregaPopHorimetroObservacoes(final int flagTipo,
                                                      final Activity activity,
                                                      Abastecimento abastecimento,
                                                      String imageStringAbastecimento){
        carregaPopHorimetroObservacoes(flagTipo, activity, 0.0, 0.0, abastecimento, null, imageStringAbastecimento, null);
    }

    /**
     * Shows the odometer and hour-meter entry dialog and, once both values parse, opens the
     * confirmation dialog (or stores the values directly when both fields are disabled). The saved
     * values are non-zero only when the user comes back from the confirmation dialog, which lets
     * the typed numbers survive a round trip.
     */
    public static void carregaPopHorimetroObservacoes(final int flagTipo,
                                                      final Activity activity,
                                                      final double hodometroSalva,
                                                      final double horimetroSalva,
                                                      final Abastecimento abastecimento,
                                                      final Pesagem pesagem,
                                                      final String imageStringGalery,
                                                      final String signatureString
    ) {

        LayoutInflater factory = LayoutInflater.from(activity);
        final View alertDialogView = factory.inflate(R.layout.dialog_horimetro_obs, null);
        final EditText editHodometro = (EditText) alertDialogView.findViewById(R.id.editHodometro);
        final EditText editHorimetro = (EditText) alertDialogView.findViewById(R.id.editHorimetro);
        final LinearLayout layoutHodometro = (LinearLayout) alertDialogView.findViewById(R.id.layoutHodometro);
        final LinearLayout layoutHorimetro = (LinearLayout) alertDialogView.findViewById(R.id.layoutHorimetro);

        //alterar titulo
        String tPopHodonetroHorimetro = activity.getString(R.string.titulo_pop_por_favor_insira);

        // When the config removes the hour-meter, the field is hidden but set to "0", so the
        // non-empty check in the OK handler still passes.
        if (getDadosSistema().isCampo("removerHorimetroCheckList")) {
            layoutHorimetro.setVisibility(View.GONE);
            editHorimetro.setText("0");
        } else {
            // Prefill order: a value carried back from confirmation, then a forced blank when
            // "apagaHorimetro" is on, then the last stored reading. A zero stored reading leaves
            // the field as the layout defines it.
            if (horimetroSalva > 0) {
                editHorimetro.setText("" + horimetroSalva);
            } else if (getDadosSistema().isCampo("apagaHorimetro")) {
                editHorimetro.setText("");
            } else if (getVariaveis().getHorimetro() > 0) {
                editHorimetro.setText(String.format("%s", getVariaveis().getHorimetro()));
            }
        }

        // The odometer follows the same rules as the hour-meter, under its own config keys.
        if (getDadosSistema().isCampo("removerHodometroCheckList")) {
            layoutHodometro.setVisibility(View.GONE);
            editHodometro.setText("0");
        } else {
            if (hodometroSalva > 0) {
                editHodometro.setText("" + hodometroSalva);
            } else if (getDadosSistema().isCampo("apagaHodometro")) {
                editHodometro.setText("");
            } else if (getVariaveis().getHodometro() > 0) {
                editHodometro.setText(String.format("%s", getVariaveis().getHodometro()));
            }
        }

        // The positive button gets a null listener here and a real one in onShow; this stops
        // AlertDialog from closing itself before the input is checked.
        final AlertDialog builder = new AlertDialog.Builder(activity)
                .setView(alertDialogView)
                .setTitle(tPopHodonetroHorimetro)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .create();

        try {
            builder.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog) {
                    AlertDialog dialogAlert = (AlertDialog) dialog;
                    WindowManager.LayoutParams params = dialogAlert.getWindow().getAttributes();
                    TextView tvMessage = (TextView) dialogAlert.findViewById(android.R.id.message);

                    // getButton only returns the button once the dialog is shown, which is why the
                    // click handler is attached inside onShow.
                    Button btPositive = dialogAlert.getButton(AlertDialog.BUTTON_POSITIVE);
                    btPositive.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String hodometroStr = editHodometro.getText().toString();
                            String horimetroStr = editHorimetro.getText().toString();

                            // Both fields must hold text. A hidden field already holds "0", so
                            // this only rejects fields the user was asked to fill.
                            if (!horimetroStr.isEmpty() && !hodometroStr.isEmpty()) {
                                try {
                                    // Double.parseDouble accepts only a dot as decimal separator;
                                    // "12,5" throws and ends in the invalid-data toast, and the
                                    // dialog stays open.
                                    Double horimetro = Double.parseDouble(horimetroStr);
                                    Double hodometro = Double.parseDouble(hodometroStr);

                                    Log.d(TAG, String.format("HOR %f HODO %f", horimetro, hodometro));
                                    // With both meters disabled there is nothing to confirm: the
                                    // zeros are stored and the dialog closes with no action by
                                    // flagTipo, so accept, finish, refuel and weighing flows do
                                    // not continue from this path.
                                    if (getDadosSistema().isCampo("removerHorimetroCheckList") && getDadosSistema().isCampo("removerHodometroCheckList")) {
                                        getVariaveis().setHorimetro(horimetro);
                                        getVariaveis().setHodometro(hodometro);
                                    } else {
                                        abreDialogConfirmacaoHorimetro(flagTipo, activity, hodometro, horimetro, abastecimento, pesagem, imageStringGalery, signatureString);
                                    }
                                    dialog.dismiss();

                                } catch (Exception e) {
                                    showToast(activity.getString(R.string.toast_erro_dados_invalidos));
                                }
                            } else {
                                showToast(activity.getString(R.string.toast_erro_completar_dados));
                            }
                        }
                    });
                }
            });

            // Any failure while showing the dialog, for example an activity that is finishing, is
            // only logged, and the flow ends with no dialog.
            builder.show();
        } catch (Exception e) {
            Log.w(TAG, "carregaPopHorimetroObservacoes " + e.getMessage());
        }

    }

    /**
     * Second step: it asks the user to confirm the readings. On OK it stores them in Variaveis and
     * carries on with the action picked by flagTipo; on Back it reopens the entry dialog prefilled
     * with the same numbers.
     */
    private static void abreDialogConfirmacaoHorimetro(final int flagTipo, final Activity activity,
                                                       final double hodometro, final double horimetro,
                                                       final Abastecimento abastecimento,
                                                       final Pesagem pesagem,
                                                       final String imageStringGalery,
                                                       final String signatureString) {
        try {
            String textoConfirmacao = activity.getString(R.string.label_confirma);

            // The message lists only the meters that are enabled, each added after the common
            // confirmation label.
            if (!getDadosSistema().isCampo("removerHodometroCheckList")) {
                textoConfirmacao += activity.getString(R.string.label_confirma_hodometro) + hodometro + " " + "\n";
            }

            if (!getDadosSistema().isCampo("removerHorimetroCheckList")) {
                textoConfirmacao += activity.getString(R.string.label_confirma_horimetro) + horimetro;
            }

            AlertDialog builderConfirma = new AlertDialog.Builder(activity)
                    .setMessage(textoConfirmacao)
                    .setNegativeButton(activity.getString(R.string.voltar), null)
                    .setPositiveButton(R.string.ok, null)
                    .setCancelable(false)
                    .create();

            builderConfirma.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog) {
                    AlertDialog dialogAlert = (AlertDialog) dialog;
                    WindowManager.LayoutParams params = dialogAlert.getWindow().getAttributes();
                    TextView tvMessage = (TextView) dialogAlert.findViewById(android.R.id.message);

                    Button btPositive = dialogAlert.getButton(AlertDialog.BUTTON_POSITIVE);
                    btPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The readings are stored before the follow-up action runs, so the
                            // accept and finish flows and the events they raise see the confirmed
                            // values.
                            getVariaveis().setHorimetro(horimetro);
                            getVariaveis().setHodometro(hodometro);
                            dialog.dismiss();

                            // Dispatch by action code: accept and finish hand over to the map and
                            // menu screens, while refuel, load and unload record their event and
                            // close the calling activity. A code that is not listed only stores
                            // the readings.
                            if (flagTipo == Static.TIPO_ACEITE) {
                                TelaMapa.aceitaDemanda(getVariaveis().getDemanda(), activity);

                            } else if (flagTipo == Static.TIPO_FINALIZA) {
                                TelaMenu.finalizaDemanda(activity);

                            } else if (flagTipo == Static.TIPO_ABASTECIMENTO) {
                                adicionaEventoAbastecimento(activity, abastecimento, imageStringGalery);
                                activity.finish();

                            } else if (flagTipo == Static.TIPO_CARGA) {
                                adicionaEventoCarga(activity, pesagem, imageStringGalery, signatureString);
                                activity.finish();

                            }else if (flagTipo == Static.TIPO_DESCARGA) {
                                adicionaEventoDescarga(activity, pesagem, imageStringGalery, signatureString);
                                activity.finish();

                            }else if (flagTipo == Static.TIPO_FINALIZA_FECHA) {
                                TelaMenu.finalizaDemanda(activity);
                                adicionaEventoLoginLogout(activity, false, null);
                                activity.finish();
                            }
                        }
                    });

                    Button btNegative = dialogAlert.getButton(AlertDialog.BUTTON_NEGATIVE);
                    btNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmed values are non-zero here, so the reopened entry dialog
                            // shows what the user had typed rather than the stored readings.
                            Static.carregaPopHorimetroObservacoes(flagTipo, activity, hodometro, horimetro, abastecimento, pesagem, imageStringGalery, signatureString);
                            dialog.dismiss();
                        }
                    });
                }
            });

            builderConfirma.show();
        } catch (Exception e) {
            Log.w(TAG, "abreDialogConfirmacaoHorimetro " + e.getMessage());
        }

    }



    public static Activity getActivityAtual() {
        return activityAtual;
    }

    /**
     * Logs every change of the foreground activity, including clearing it to null, which helps
     * trace screen lifecycle problems.
     */
    public static void setActivityAtual(Activity activityAtual) {
        if (activityAtual == null) {
            Log.d(TAG, "setActivityAtual null");
        } else {
            Log.d(TAG, "setActivityAtual " + activityAtual.getClass().getSimpleName());
        }

        Static.activityAtual = activityAtual;
    }


    /**
     * Refreshes the device status in Variaveis: battery level, status and charger, then the Wi-Fi
     * hotspot, mobile data and airplane mode. The last three raise events only when their value
     * changes.
     */
    public static void getDadosBateria() {
        Context context = MyApp.getContext();

        //bateria
        try {
            // Passing a null receiver for the sticky battery broadcast returns the last battery
            // intent at once and registers nothing.
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Charge is level divided by scale as a fraction, for example 45/100 gives 0.45.
            getVariaveis().setBattery((float)level/(float)scale);

            int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            getVariaveis().setBatteryStatus(status);

            int chargerPlugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            getVariaveis().setChargerType(chargerPlugged, context);
            Log.v(context.getClass().getSimpleName(), String.format("getDadosBateria %s %s %s %s", level, scale, status, chargerPlugged));
        } catch (Exception ignored) {
            Log.v(context.getClass().getSimpleName(),  "Erro ao pegar dados de bateria inicial...");
            ignored.printStackTrace();
        }

        //wifi
        getDadosWifi(context);

        getDadosGPRS(context);

        //airplane
        isAirplaneModeOn(context);
    }

    /**
     * Gets the state of Airplane Mode.
     *
     * @param context
     * the Context
     * @return true if enabled.
     */
    public static boolean isAirplaneModeOnFlag(Context context) {

        // Android 4.2 moved the airplane flag to Settings.Global; older versions read it from
        // Settings.System. Both default to 0, which means off.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
                ? Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0
                : Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Gets the state of Airplane Mode.
     *
     * @param context
     * the Context
     * @return true if enabled.
     */
    public static boolean isAirplaneModeOn(Context context) {
        // Compares the live airplane flag with the last value kept in Variaveis and records an
        // enable or disable event only on a change, so repeated polls raise no duplicates.
        boolean airPlaneAtual = isAirplaneModeOnFlag(context);
        boolean existeAirPlane = getVariaveis().isAirplaneEnabled();

        //se houve alteração o substitui e gera evento
        if (existeAirPlane != airPlaneAtual) {
            getVariaveis().setAirplaneEnabled(airPlaneAtual);

            if (airPlaneAtual) {
                adicionaEventoAirPlaneEnable(context);
            } else {
                adicionaEventoAirPlaneDisable(context);
            }
        }

        return airPlaneAtual;
    }

    private static void getDadosGPRS(Context context) {
        try {
            ConnectivityManager dataManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Mobile data state is read through the hidden getMobileDataEnabled method by
            // reflection; if that method is missing or blocked, the exception is printed and the
            // stored state is left as it was.
            Method dataMtd = Class.forName(dataManager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            dataMtd.setAccessible(true);
            boolean gprsAtual = (boolean) dataMtd.invoke(dataManager);
            boolean existeGprs = getVariaveis().isDataEnabled();

            // Events fire only on a change between the reflected value and the value kept in
            // Variaveis.
            if (gprsAtual != existeGprs) {
                //gera evento
                getVariaveis().setDataEnabled(gprsAtual);

                if (gprsAtual) {
                    adicionaEventoDataEnable(context);
                } else {
                    adicionaEventoDataDisable(context);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when an active network exists and reports itself connected; it says nothing about
     * whether the server can be reached.
     */
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Reads the Wi-Fi hotspot (AP) state through hidden WifiManager methods by reflection. The
     * numeric AP state is only logged; the enabled flag is compared with Variaveis so that an
     * event fires only on a change.
     */
    public static void getDadosWifi(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            Method m = wm.getClass().getDeclaredMethod("getWifiApState");
            m.setAccessible(true);
            int stateInt = (int) m.invoke(wm, (Object[]) null);
            Method method2 = wm.getClass().getDeclaredMethod("isWifiApEnabled");
            method2.setAccessible(true);
            boolean wifiEnabled = (boolean) method2.invoke(wm);

            //checa se existe alteracao do status wifi
            boolean wifiEnabledExistente = getVariaveis().isApEnabled();

            if (wifiEnabled != wifiEnabledExistente) {
                getVariaveis().setApEnabled(wifiEnabled);

                if (wifiEnabled) {
                    //adiciona evento
                    adicionaEventoApEnable(context);
                } else {
                    //adiciona evento
                    adicionaEventoApDisable(context);
                }
            }
            Log.v(context.getClass().getSimpleName(), "getDadosWifi isWifiApEnabled " + wifiEnabled + " getWifiApState " + stateInt + " gerar evento false");
        } catch (Exception ignored) {
            Log.v(context.getClass().getSimpleName(), "getDadosWifi Erro ao pegar dados de getDadosWifi from method...");
            ignored.printStackTrace();
        }
    }

    //*************************************************************************************************************
    //Eventos padrão ***********************************************************************************************
    //*************************************************************************************************************

    @SuppressLint("MissingPermission")
    public static void adicionaEventoNovaMsgMqtt(final Context context, final String textoMensagem){
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoNovaMsgMqtt " + textoMensagem);
            // This call also makes sure the static variaveis field is loaded, since getVariaveis()
            // runs inside it; the following line dereferences the field directly.
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_mqtt_nova_mensagem), textoMensagem));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records a message sent by the operator, with its text as payload.
     */
    public static void adicionaEventoMsgEnviada(final Context context, final String textoMensagem){
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoMsgEnviada " + textoMensagem);
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_mensagem_enviada), textoMensagem));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records that a demand was updated, keyed by the demand id taken from the MQTT message.
     */
    public static void adicionaEventoDemandaAtualizada(final Context context, final String id_demanda){
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoDemandaAtualizada " + id_demanda);
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_mqtt_demanda_atualizada), id_demanda));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records the current registration number (matricula) from Variaveis as the payload.
     */
    public static void adicionaEventoMatricula(final Context context) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoMatricula " + variaveis.getMatricula());
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_matricula), variaveis.getMatricula()));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);

        };
        new Thread(runnable).start();
    }

    /**
     * Login and logout event. The logged flag is set first, so the availability computed next
     * already reflects the new session state; the optional message list goes along as payload.
     */
    public static void adicionaEventoLoginLogout(final Context context, final boolean login, final List<Mensagem> listMensagems) {
        Runnable runnable = () -> {
            getVariaveis().setLogged(login);

            Log.i(TAG, "adicionaEventoLoginLogout " + variaveis.getMatricula() + " tipo " + ((login) ? "login" : "logout"));
            verificaFlagDisponibilidadeSistema(context);

            //zerar a variavel
            if (!login) {
                // On logout the sequence is forced to the not-available code, which is also what
                // verificaFlagDisponibilidadeSistema gives once logged is false.
                getVariaveis().setSequenciaDisponivel(context.getResources().getInteger(R.integer.sequencia_disponibilidade_nao_disponivel));
            }

            int tipo = (login) ? context.getResources().getInteger(R.integer.tipo_login_ok) : context.getResources().getInteger(R.integer.tipo_logout);
            Evento evento = criaEventoESalvaNoSd(new Evento(tipo, listMensagems));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records an operator change with no payload beyond the event type.
     */
    public static void adicionaEventoTrocaOperador(final Context context) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoTrocaOperador " + variaveis.getMatricula());
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_troca_operador)));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);

        };
        new Thread(runnable).start();
    }

    /**
     * Central alert: it shows the text as a toast on the main thread and records it as an event.
     */
    public static void adicionaEventoAlerta(final Context context, final String textoAlertaCentral) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoAlerta " + textoAlertaCentral);
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_alerta_central, textoAlertaCentral));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_alerta_central), textoAlertaCentral));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Same as the central alert, but under the absence-alert event type.
     */
    public static void adicionaEventoAlertaAusencia(final Context context, final String textoAlertaCentral) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoAlertaAusencia " + textoAlertaCentral);
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_alerta_central, textoAlertaCentral));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_alerta_ausencia), textoAlertaCentral));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * internetOk decides the event type: true means the device has internet but the server failed,
     * so a server-offline event is recorded; false records an internet-offline event.
     */
    public static void adicionaEventoServidorOffline(final Context context, final boolean internetOk) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoServidorOffline " + variaveis.getMatricula() + " internetOk " + internetOk);
            verificaFlagDisponibilidadeSistema(context);

            if (internetOk) {
                Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_servidor_offline)));
                variaveis.getListEvento().add(evento);
            } else {
                Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_intenet_offline)));
                variaveis.getListEvento().add(evento);
            }

            AlarmSync.executaSync(context);

        };
        new Thread(runnable).start();
    }

    /**
     * Records an unregistered-matricula event carrying only its type; the error message parameter
     * is not put into the event.
     */
    public static void adicionaEventoMatriculaNaoCadastrada(final Context context, final String mensagemErro) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoMatriculaNaoCadastrada " + variaveis.getMatricula());
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_matricula_nao_cadastrada)));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records an unregistered-IMEI event; like the one above, it holds only the event type.
     */
    public static void adicionaEventoImeiNaoCadastrado(final Context context, final String mensagemErro) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoImeiNaoCadastrado " + variaveis.getMatricula());
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_imei_nao_cadastrado)));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records a system error event that holds only its type.
     */
    public static void adicionaEventoErroSistema(final Context context, final String mensagemErro) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoErroSistema " + variaveis.getMatricula());
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_erro)));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    //*************************************************************************************************************
    //Eventos específicos ******************************************************************************************
    //*************************************************************************************************************

    public static void adicionaEventoAusenciaInicioFim(final Context context, final Ausencia ausencia, final boolean finalizou){
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoAusenciaInicioFim " + ausencia + " finalizou " + finalizou);
            verificaFlagDisponibilidadeSistema(context);

            showToast(finalizou ? context.getString(R.string.toast_ausencia_cadastrada, ausencia.getTipo()) : context.getString(R.string.toast_iniciando_ausencia, ausencia.getTipo()));

            int tipo = finalizou ? context.getResources().getInteger(R.integer.tipo_saiu_ausencia) : context.getResources().getInteger(R.integer.tipo_entrou_ausencia);
            Evento evento = criaEventoESalvaNoSd(new Evento(tipo, ausencia));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records the opening checklist answers (item to status map) and the remark, with no toast.
     */
    public static void adicionaEventoCheckListInicio(final Context context, final Map<String, Integer> mapaCheckList, final String obs){
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoCheckListInicio " + mapaCheckList);
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_check_list_inicio), mapaCheckList, obs));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records a later checklist, and shows a toast to confirm it.
     */
    public static void adicionaEventoCheckList(final Context context, final Map<String, Integer> mapaCheckList, final String obs){
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoCheckList " + mapaCheckList);
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_check));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_check_list), mapaCheckList, obs));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records one checklist item that has a problem, together with its image string.
     */
    public static void adicionaEventoCheckListItemProblema(final Context context, final String problema, String imagem){
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoCheckListItemProblema " + problema);
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.message_checklist_item_problema));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_checklist_item_problema), problema, imagem));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Start or end of maintenance: finalizou picks the toast and the event type; the end toast
     * names the maintenance matricula.
     */
    public static void adicionaEventoManutencaoInicioFim(final Context context, final Manutencao manutencao, final boolean finalizou){
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoManutencaoInicioFim  " + manutencao + " finalizou " + finalizou);
            verificaFlagDisponibilidadeSistema(context);

            showToast(finalizou ? context.getString(R.string.toast_manutencao_cadastrada, manutencao.getMatriculaManutencao()) : context.getString(R.string.toast_manutencao_iniciada));

            int tipo = finalizou ? context.getResources().getInteger(R.integer.tipo_saiu_manutencao) : context.getResources().getInteger(R.integer.tipo_entrou_manutencao);
            Evento evento = criaEventoESalvaNoSd(new Evento(tipo, manutencao));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records an operator report with an optional image string.
     */
    public static void adicionaEventoRelato(final Context context, final Relato relato, String imagem){
        Runnable runnable = () ->{
            Log.i(TAG, "adicionaEventoRelato " + relato);
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_relato_cadastrado, relato.getTipoRelato()));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_relato), relato, imagem));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }
    /**
     * Same as adicionaEventoRelato, but under the SOS report type.
     */
    public static void adicionaEventoRelatoSOS(final Context context, final Relato relato, String imagem){
        Runnable runnable = () ->{
            Log.i(TAG, "adicionaEventoRelatoSOS " + relato);
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_relato_cadastrado, relato.getTipoRelato()));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_relato_sos), relato, imagem));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Route deviation report. It uses the application context rather than the argument, so it
     * works after the calling activity has gone, and it accepts a null relato in the toast.
     */
    public static void adicionaEventoRelatoDesvio(final Context context2, final Relato relato, String imagem){
        Runnable runnable = () ->{
            Log.i(TAG, "adicionaEventoRelatoDesvio " + relato);
            Context context = MyApp.getContext();
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_relato_cadastrado, relato != null ? relato.getTipoRelato() : ""));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_relato_desvio), relato, imagem));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }



    /**
     * Return-from-deviation report; it never carries an image.
     */
    public static void adicionaEventoRelatoRetornoDesvio(final Context context, final Relato relato){
        Runnable runnable = () ->{
            Log.i(TAG, "adicionaEventoRelatoRetornoDesvio " + relato);
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_relato_cadastrado, relato.getTipoRelato()));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_relato_retorno_desvio), relato, null));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records the list of collectors registered for the crew; the toast shows how many there are.
     */
    public static void adicionaEventoColetores(final Context context, final List<Coletor> listColetores) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoColetores " + listColetores);
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_coletores_cadastrados, listColetores.size()));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_cadastro_coletores), listColetores, ""));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records a collector's photo and shows that collector's matricula in the toast.
     */
    public static void adicionaEventoColetorFoto(final Context context, final Coletor coletor, final String imagem){
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoColetorFoto " + coletor);
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_coletor_cadastrado_foto, coletor.getMatricula()));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_cadastro_coletor_foto), coletor, imagem));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records a refuelling with its photo; reached from the confirmation dialog with
     * TIPO_ABASTECIMENTO.
     */
    public static void adicionaEventoAbastecimento(final Context context, final Abastecimento abastecimento, final String imagem) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoAbastecimento " + abastecimento);
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_abastecimento, abastecimento.getVolume()));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_abastecimento), abastecimento, imagem));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records the index of the next demand point the GPS logic moves to; package-private, so only
     * classes in this package call it.
     */
    static void adicionaEventoProximoPontoDemanda(final Context context, final int posPontoDemandaExec) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoProximoPonto " + posPontoDemandaExec);
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_proximo_ponto_gps), posPontoDemandaExec));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records a loading at a point of interest, showing the volume count and the place name.
     */
    public static void adicionaEventoCarregamentoPOI(final Context context, final CarregamentoPOI carregamentoPOI) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoCarregamentoPOI " + carregamentoPOI);
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_carregamento_poi, carregamentoPOI.getVolumes(), carregamentoPOI.getNome()));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_carregamento_poi), carregamentoPOI));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Load weighing event with photo and signature; reached from the confirmation dialog with
     * TIPO_CARGA.
     */
    public static void adicionaEventoCarga(final Context context, final Pesagem pesagem, final String imagem,  String signature){
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoPesagem " + pesagem.getGaragem());
            Log.d(TAG, pesagem.toString());
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_pesagem, pesagem.getPesagem()));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_carga), pesagem, imagem, signature));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Unload weighing event; it is built like the load event but uses the unload type code.
     */
    public static void adicionaEventoDescarga(final Context context, final Pesagem pesagem, final String imagem, String signature){
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoPesagem " + pesagem);
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_pesagem, pesagem.getPesagem()));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_descarga), pesagem, imagem, signature));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records a changed demand location; the stored payload is the formatted toast text, not the
     * bare location.
     */
    public static void adicionaEventoDemandaLocalModificado(final Context context, final String local) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoDemandaLocalModificado novo local " + local);
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_local_modificado, local));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_dedicado_local_modificado), context.getString(R.string.toast_local_modificado, local)));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Accept or reject of a demand: aceite picks the toast and the type, and the current collector
     * list is the payload.
     */
    public static void adicionaEventoDemandaAceita(final Context context, final boolean aceite) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoDemandaAceita aceite " + aceite);
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(aceite ? R.string.toast_demanda_aceita : R.string.toast_demanda_rejeitada));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(aceite ? R.integer.tipo_demanda_aceita : R.integer.tipo_demanda_rejeitada), getVariaveis().getListColetores(), ""));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records an extra service described by the given text.
     */
    public static void adicionaEventoServicoExtra(final Context context, final String servico) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoServicoExtra " + servico);
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_servico_extra));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_servico_extra), servico));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Trailer coupling event: the trailer name appears only in the toast, while the payload is the
     * collector list.
     */
    public static void adicionaEventoEngateCarreta(final Context context, final String carreta) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoEngateCarreta");
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_engate_carreta, carreta));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_engate_carreta), getVariaveis().getListColetores(), ""));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);

        };
        new Thread(runnable).start();
    }

    /**
     * Records a cancelled demand with the current collectors as payload.
     */
    public static void adicionaEventoDemandaCancelada(final Context context) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoDemandaCancelada");
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_demanda_cancelada));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_demanda_cancelada), getVariaveis().getListColetores(), ""));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records the finished demand with the collectors, then broadcasts through TelaMenu so open
     * screens can refresh after the sync request.
     */
    public static void adicionaEventoDemandaFinalizada(final Context context, final Demanda demanda) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoDemandaFinalizada");
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_demanda_finalizada));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_demanda_finalizada), getVariaveis().getListColetores(), demanda));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);

            TelaMenu.enviaBroadCast(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records that the driver lacks training for the demand, with the collectors as payload.
     */
    public static void adicionaEventoDemandaSemTreinamento(final Context context) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoDemandaSemTreinamento");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_motorista_sem_treinamento), getVariaveis().getListColetores(), ""));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Shows the human-readable status text as a toast but stores the status code string as the
     * payload.
     */
    public static void adicionaEventoMudancaStatusViagem(final Context context, final String demandaStatusExecucao, final String status) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoMudancaStatusViagem " + demandaStatusExecucao + " Status " + status);
            verificaFlagDisponibilidadeSistema(context);

            showToast(demandaStatusExecucao);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_demanda_status_viagem), status));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Delay alert: after recording the event it plays the default notification sound, so the
     * driver notices even without looking.
     */
    public static void adicionaEventoDemandaEmAtraso(final Context context, final String texto) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoDemandaEmAtraso");
            verificaFlagDisponibilidadeSistema(context);

            showToast(texto);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_tempo_atraso_demanda), texto));
            variaveis.getListEvento().add(evento);

            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
            AlarmSync.executaSync(context);

        };
        new Thread(runnable).start();
    }

    /**
     * Speed status alert for the demand, with a toast, a notification sound and a sync;
     * package-private.
     */
    static void adicionaEventoDemandaStatusVelocidade(final Context context, final String statusEvento) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoDemandaStatusVelocidade");
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_velocidade_demanda, statusEvento));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_tempo_demanda_status_velocidade), statusEvento));
            variaveis.getListEvento().add(evento);

            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();

    }

    /**
     * Records time spent logged in without a demand; silent, with no toast.
     */
    public static void adicionaEventoLogadoSemDemanda(final Context context) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoLogadoSemDemanda");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_tempo_logado_sem_demanda)));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();

    }

    /**
     * Alerts, with toast and sound, that a demand has not been accepted in time.
     */
    public static void adicionaEventoLogadoSemAceiteDemanda(final Context context) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoLogadoSemAceiteDemanda");
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_alerta_tempo_sem_aceite_demanda));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_tempo_sem_aceite_demanda)));
            variaveis.getListEvento().add(evento);

            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records the end of an interrupted meal, with the given text.
     */
    public static void adicionaEventoRefeicaoInterrompida(final Context context, final String text) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoRefeicaoInterrompida " + text);
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_refeicao_final), text));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Start of a meal, with toast and sound; verificaFlagDisponibilidadeSistema only reports the
     * in-meal state once Variaveis holds a meal start time above zero.
     */
    public static void adicionaEventoRefeicao(final Context context) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoRefeicao");
            verificaFlagDisponibilidadeSistema(context);

            showToast(context.getString(R.string.toast_refeicao));

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_refeicao_inicio)));
            variaveis.getListEvento().add(evento);

            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * App start event: it is stored and listed but does not start a sync; it goes out with the
     * next sync.
     */
    public static void adicionaEventoInicioAPP(final Context context) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoInicioAPP");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_inicio_app_event)));
            variaveis.getListEvento().add(evento);
        };
        new Thread(runnable).start();
    }

    /**
     * App start completed; like the one above, it waits for the next sync.
     */
    public static void adicionaEventoInicioAPPOk(final Context context) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoInicioAPPOk");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_inicio_app_ok)));
            variaveis.getListEvento().add(evento);
        };
        new Thread(runnable).start();
    }

    /**
     * Records that MQTT started, then requests a sync.
     */
    public static void adicionaEventoInicioMQTT(final Context context) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoInicioMQTT");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_inicio_mqtt)));
            variaveis.getListEvento().add(evento);

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Adiciona o evento de inicio do GPS a lista de eventos.
     *
     * @param context Contexto da aplicacao.
     *
     */
    static void adicionaEventoInicioGPS(Context context) {
        // GPS start is stored and listed without requesting a sync.
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoInicioGPS");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_inicio_gps)));
            variaveis.getListEvento().add(evento);
        };
        new Thread(runnable).start();
    }

    /**
     * Charger removed: it skips the availability refresh and the in-memory list, persists the
     * event, plays a sound and syncs.
     */
    public static void adicionaEventoAlertaCarregadorRemovido(final Context context) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoAlertaCarregadorRemovido");

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_alerta_carregador_removido)));

            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Charger connected: persisted and synced silently, with no availability refresh and no list
     * entry.
     */
    public static void adicionaEventoAlertaCarregadorConectado(final Context context) {
        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoAlertaCarregadorConectado");

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_alerta_carregador_conectado)));

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records a demand sync with the matricula and a timestamp formatted in the configured zone;
     * there is no list entry and no sync call, which avoids starting another sync from a sync.
     */
    public static void adicionaEventoExecutouSyncDemandas(final Context context) {

        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoExecutouSyncDemandas");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_recebeu_sync_demanda), variaveis.getMatricula(), sdfDataCompleta(System.currentTimeMillis())));
        };
        new Thread(runnable).start();
    }

    /**
     * Route sync receipt, handled the same way as the demand sync receipt.
     */
    public static void adicionaEventoExecutouSyncRotas(final Context context) {

        Runnable runnable = () -> {
            Log.i(TAG, "adicionaEventoExecutouSyncRotas");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_recebeu_sync_rotas), variaveis.getMatricula(), sdfDataCompleta(System.currentTimeMillis())));
        };
        new Thread(runnable).start();
    }

    /**
     * Keep-alive event: persisted and synced but not added to the in-memory list.
     */
    public static void adicionaEventoAlive(final Context context) {
        Runnable runnable = () -> {

            Log.i(TAG, "adicionaEventoAlive");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_alive)));

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * The hotspot, airplane, GPS, power, screen, shutdown and data events below all persist and
     * sync without adding to the in-memory list. This one records the hotspot turning on.
     */
    public static void adicionaEventoApEnable(final Context context) {
        Runnable runnable = () -> {

            Log.i(TAG, "adicionaEventoApEnable");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_ap_enabled)));

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }


    /**
     * Records the hotspot turning off; getDadosWifi raises it on a change.
     */
    public static void adicionaEventoApDisable(final Context context) {
        Runnable runnable = () -> {

            Log.i(TAG, "adicionaEventoApDisable");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_ap_disabled)));

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Raised by isAirplaneModeOn when airplane mode turns on.
     */
    public static void adicionaEventoAirPlaneEnable(final Context context) {
        Runnable runnable = () -> {

            Log.i(TAG, "adicionaEventoAirPlaneEnable");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_airplane_enabled)));

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Unlike the rest, it runs on the caller's thread with no new thread, so a main-thread caller
     * also runs the availability save and the sync request on the main thread.
     */
    public static void adicionaEventoGpsEnabled() {

        Log.i(TAG, "adicionaEventoGpsEnabled");
        Context context = MyApp.getContext();
        verificaFlagDisponibilidadeSistema(context);

        Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_gps_enabled)));

        AlarmSync.executaSync(context);

    }

    /**
     * GPS disabled; it takes the application context, so callers need not pass one.
     */
    public static void adicionaEventoGpsDisabled() {
        Runnable runnable = () -> {

            Log.i(TAG, "adicionaEventoGpsDisabled");
            Context context = MyApp.getContext();
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_gps_disabled)));

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Same type code as adicionaEventoInicioAPP, but this one requests a sync and does not add to
     * the in-memory list.
     */
    public static void adicionaEventoInicioApp(final Context context) {
        Runnable runnable = () -> {

            Log.i(TAG, "adicionaEventoInicioApp");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_inicio_app_event)));

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Same type code as adicionaEventoInicioAPPOk, but it syncs and does not add to the list.
     */
    public static void adicionaEventoInicioAppOk(final Context context) {
        Runnable runnable = () -> {

            Log.i(TAG, "adicionaEventoInicioAppOk");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_inicio_app_ok)));

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records a power button press.
     */
    public static void adicionaEventoPowerButton(final Context context) {
        Runnable runnable = () -> {

            Log.i(TAG, "adicionaEventoPowerButton");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_power_button)));

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records a long press of the power button.
     */
    public static void adicionaEventoPowerButtonHold(final Context context) {
        Runnable runnable = () -> {

            Log.i(TAG, "adicionaEventoPowerButtonHold");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_power_button_hold)));

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records the screen turning off.
     */
    public static void adicionaEventoScreenOff(final Context context) {
        Runnable runnable = () -> {

            Log.i(TAG, "adicionaEventoScreenOff");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_screen_off)));

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Records a reboot or shutdown; since it runs on a new thread, it may not complete if the
     * process dies first.
     */
    public static void adicionaEventoShutDown(final Context context) {
        Runnable runnable = () -> {

            Log.i(TAG, "adicionaEventoShutDown");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_reboot_shutdown)));

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Raised by isAirplaneModeOn when airplane mode turns off.
     */
    public static void adicionaEventoAirPlaneDisable(final Context context) {
        Runnable runnable = () -> {

            Log.i(TAG, "adicionaEventoAirPlaneDisable");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_airplane_disabled)));

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Raised by getDadosGPRS when mobile data turns on.
     */
    public static void adicionaEventoDataEnable(final Context context) {
        Runnable runnable = () -> {

            Log.i(TAG, "adicionaEventoDataEnable");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_data_enabled)));

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    /**
     * Raised by getDadosGPRS when mobile data turns off.
     */
    public static void adicionaEventoDataDisable(final Context context) {
        Runnable runnable = () -> {

            Log.i(TAG, "adicionaEventoDataDisable");
            verificaFlagDisponibilidadeSistema(context);

            Evento evento = criaEventoESalvaNoSd(new Evento(context.getResources().getInteger(R.integer.tipo_data_disabled)));

            AlarmSync.executaSync(context);
        };
        new Thread(runnable).start();
    }

    //*************************************************************************************************************
    //Métodos de apoio *********************************************************************************************
    //*************************************************************************************************************

    private static Evento criaEventoESalvaNoSd(Evento novoEvento){

        try {
            //salva no banco de dados
            new InsertTasks.insertAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, novoEvento);
        } catch (Exception e) {
            Log.d(TAG, "Erro ao adicionar evento na base");
        }

        return novoEvento;
    }

    /**
     * Recomputes the operator availability code from Variaveis and persists it. Checks run in
     * order and each later match overwrites the last, so precedence is meal, then absence, then
     * maintenance, then accepted own demand, then checklist done. For example, a logged-in
     * operator with a filled checklist, an accepted demand and a meal start time above zero ends
     * as in-meal.
     */
    private static void verificaFlagDisponibilidadeSistema(final Context context) {

        final Context appContext = MyApp.getContext();
        final Variaveis variaveis = getVariaveis();

        // Not logged in always gives not-available; logged in with no checklist gives the
        // without-check code no matter what else is set.
        if(variaveis.isLogged()) {
            if (variaveis.getMapaCheckList() != null && !variaveis.getMapaCheckList().isEmpty()) {

                variaveis.setSequenciaDisponivel(appContext.getResources().getInteger(R.integer.sequencia_disponibilidade_com_check));

                Demanda demanda = variaveis.getDemanda();
                // A demand counts only when it belongs to the operator's own account and has been
                // accepted.
                if (demanda != null && demanda.getContaDemanda().equals(variaveis.getConta()) && demanda.isAceito()) {
                    variaveis.setSequenciaDisponivel(appContext.getResources().getInteger(R.integer.sequencia_disponibilidade_em_operacao));
                }

                //manutenção
                if (variaveis.getManutencao() != null) {
                    variaveis.setSequenciaDisponivel(appContext.getResources().getInteger(R.integer.sequencia_disponibilidade_em_manutencao));
                }

                //ausencia
                if (variaveis.getAusencia() != null && variaveis.getAusencia().getDataInicialLong() > 0) {
                    variaveis.setSequenciaDisponivel(appContext.getResources().getInteger(R.integer.sequencia_disponibilidade_ausente));
                }

                //refeição
                if (variaveis.getDataInicioRefeicao() > 0) {
                    variaveis.setSequenciaDisponivel(appContext.getResources().getInteger(R.integer.sequencia_disponibilidade_em_refeicao));
                }
            } else {
                variaveis.setSequenciaDisponivel(appContext.getResources().getInteger(R.integer.sequencia_disponibilidade_sem_check));
            }
        } else {
            variaveis.setSequenciaDisponivel(appContext.getResources().getInteger(R.integer.sequencia_disponibilidade_nao_disponivel));
        }

        // Saves Variaveis after every recomputation, so the sequence survives a restart even when
        // nothing changed.
        Variaveis.save();
    }

    /**
     * Gathers app version, device id and SIM ICCID into Variaveis on customHandler's thread. It
     * tries up to 11 times in a row with no pause, and stops early once all three values are
     * non-empty; each time it sets an id, it notifies TelaLogin by broadcast.
     */
    public static void getSmartphoneImeiIccid (final Context context) {
        customHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //versão
                try {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    getVariaveis().setVersionName(pInfo.versionName);
                    getVariaveis().setVersion(pInfo.versionCode);
                } catch (Exception ignored) {

                }

                Log.v(TAG, "getSmartphoneImeiIccid");
                int count = 0;
                do {
                    count++;
                    Log.v(TAG, "getSmartphoneImeiIccid Tentando pegar IMEI e ICCID");
                    // Without READ_PHONE_STATE it returns from the whole runnable, so none of the
                    // retries run and the identifiers stay as they were.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Below Android 10 the hardware ids can be read: getImei from Android 8,
                    // getDeviceId before that, plus the SIM serial number for the ICCID.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Log.i(TAG, "getSmartphoneImeiIccid pegou IMEI: " + telephonyManager.getImei());
                            Log.i(TAG, "getSmartphoneImeiIccid getImei");
                            if (telephonyManager.getImei() != null && !telephonyManager.getImei().isEmpty()) {
                                getVariaveis().setImei(telephonyManager.getImei());
                                Log.i(TAG, "getSmartphoneImeiIccid setou IMEI: " + getVariaveis().getImei());
                                TelaLogin.enviaBroadcast(context, false);
                            }
                        } else {
                            Log.i(TAG, "getSmartphoneImeiIccid pegou IMEI: " + telephonyManager.getDeviceId());
                            Log.i(TAG, "getSmartphoneImeiIccid getDeviceId");
                            if (telephonyManager.getDeviceId() != null && !telephonyManager.getDeviceId().isEmpty()) {
                                getVariaveis().setImei(telephonyManager.getDeviceId());
                                Log.i(TAG, "getSmartphoneImeiIccid setou IMEI: " + getVariaveis().getImei());
                                TelaLogin.enviaBroadcast(context, false);
                            }
                        }


                        Log.i(TAG, "getSmartphoneImeiIccid pegou Iccid: " + getVariaveis().getIccid());
                        if (telephonyManager.getSimSerialNumber() != null && !telephonyManager.getSimSerialNumber().isEmpty()) {
                            getVariaveis().setIccid(telephonyManager.getSimSerialNumber());
                            Log.i(TAG, "getSmartphoneImeiIccid setou Iccid: " + getVariaveis().getIccid());
                        }

                    } else {
                        // From Android 10 the IMEI cannot be read by a normal app, so the id is a
                        // name-based UUID built from ANDROID_ID; the same ANDROID_ID always gives
                        // the same UUID.
                        Log.d(TAG, "getSmartphoneImeiIccid n\u00e3o pode pegar IMEI. Alterando para UUID");
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        try {
                            UUID uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            getVariaveis().setImei(uuid.toString());
                            Log.i(TAG, "getSmartphoneImeiIccid setou IMEI UUID: " + getVariaveis().getImei());
                            TelaLogin.enviaBroadcast(context, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String iccid = null;
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

                            List<SubscriptionInfo> subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();

                            if (subscriptionInfos != null ) {
                                // With more than one active SIM, the ICCID of the last non-null
                                // subscription in the list wins; a null list stores a null ICCID.
                                for (SubscriptionInfo subscription : subscriptionInfos) {
                                    if (subscription != null) {
                                        iccid = subscription.getIccId();
                                    }
                                }
                            }
                            getVariaveis().setIccid(iccid);
                            Log.i(TAG, "getSmartphoneImeiIccid setou Iccid: " + iccid);
                        }
                    }

                    //versão
                    try {
                        Log.v(TAG, "getSmartphoneImeiIccid Tentando pegar PackageInfo");
                        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        if(pInfo != null) {
                            getVariaveis().setVersion(pInfo.versionCode);
                            getVariaveis().setVersionName(pInfo.versionName);
                        }
                    }catch(Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "Erro ao pegar vers\u00e3o");
                    }
                } while(count <= 10 && (getVariaveis().getImei().isEmpty() || TextUtils.isEmpty(getVariaveis().getIccid()) || getVariaveis().getVersionName().isEmpty()));
            }
        }, 0);
    }

    /**
     * Reads the DRM device id for the constant scheme UUID and returns it as text; any failure,
     * such as an unsupported scheme, gives null.
     */
    private static String getUniqueID(Context context){
        final UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
        String uniqueId = null;
        try {
            MediaDrm m = new MediaDrm(WIDEVINE_UUID);
            byte[] widevineId = m.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            byte[] newWidevinId = new byte[widevineId.length];
            for (int i = 0; i < widevineId.length; i++) {
                newWidevinId[i] = (byte) (widevineId[i] % 16);
            }
            uniqueId = bytesToHex(widevineId);
        } catch (Exception ex) {
        }

        return uniqueId;
    }

    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j] = HEX_ARRAY[v & 0x0f];
        }
        return new String(hexChars);
    }

    /**
     * Every overload ends in the float version, which sets the text colour of the positive,
     * neutral and negative buttons to gray; the dialog must be shown already or the buttons are
     * null and skipped.
     */
    public static void configuraDialog(DialogInterface dialogInterface) {
        configuraDialog(dialogInterface, 0);
    }

    public static void configuraDialog(DialogInterface dialogInterface, final Context contextNovo) {
        configuraDialog(dialogInterface, 0);
    }

    public static void configuraDialog(DialogInterface dialogInterface, final float fontSizeNovo) {
        AlertDialog dialog = (AlertDialog) dialogInterface;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        Button btPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (btPositive != null) btPositive.setTextColor(MyApp.getContext().getResources().getColor(R.color.gray));

        Button btNeutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (btNeutral != null) btNeutral.setTextColor(MyApp.getContext().getResources().getColor(R.color.gray));

        Button btNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (btNegative != null) btNegative.setTextColor(MyApp.getContext().getResources().getColor(R.color.gray));
    }

    /**
     * Picks the clock correction to add to the device time from the source heard most recently.
     * Example: last GPS time 1000 and last server time 900 means the GPS delta is used; if only
     * one is above zero, that source's delta is used; if neither is, the correction is 0.
     */
    public static long getDelta() {
        long dataGPsTablet = getVariaveis().getDataGps();
        long dataLastOk = getDadosSistema().getDataServer();

        long delta = 0;
        if(dataGPsTablet > 0 && dataLastOk > 0) {
            if(dataGPsTablet > dataLastOk) {
                delta = getVariaveis().getDeltaGps();
                Log.v(TAG, "getDelta dataGpsTablet > " + delta);
            } else {
                delta = getDadosSistema().getDeltaServer();
                Log.v(TAG, "getDelta getDeltaServer > " + delta);
            }
        } else if (dataGPsTablet > 0) {
            delta = getVariaveis().getDeltaGps();
            Log.v(TAG, "getDelta dataGpsTablet unico " + delta);
        } else if (dataLastOk > 0 ) {
            delta = getDadosSistema().getDeltaServer();
            Log.v(TAG, "getDelta getDeltaServer unico " + delta);
        } else {
            Log.v(TAG, "getDelta ZERO");
        }

        return delta;
    }

    /**
     * Device time plus the correction from getDelta(); use it instead of
     * System.currentTimeMillis() wherever the time should follow GPS or server time.
     */
    public static long currentTimeMillisDelta() {
        return System.currentTimeMillis() + getDelta();
    }

    public static void atualizaDataEventoSistema(final Context context, final String TAG) {
        atualizaDataEventoSistema(context , TAG,true);
    }

    /**
     * The TAG parameter hides the class field, hence Static.TAG for the log. A true flag records
     * now as the last activity and resets the inactivity counter; false only logs.
     */
    public static void atualizaDataEventoSistema(final Context context, final String TAG, final Boolean flagLogado) {
        Log.d(Static.TAG, "atualizaDataEventoSistema " + TAG + " atualizaTimers " + flagLogado);

        if (flagLogado) {
            long dataAtual = System.currentTimeMillis();
            getVariaveis().setDataUltimaAtividade(dataAtual);
            getVariaveis().setCountInatividade(0);
        }
    }

    public static MqttHelper getMqttHelper() {return mqttHelper;}

    public static void setMqttHelper(MqttHelper newMqttHelper) {mqttHelper = newMqttHelper;}

    /**
     * Display choice for vehicle pickers: 0 shows the plate, 1 shows the vehicle name.
     */
    public static final int EXIBIR_PLACA_VEICULO = 0;
    public static final int EXIBIR_NOME_VEICULO  = 1;
    /**
     * Turns the config text into a display code: null or "" keeps the plate default 0, "1" gives
     * 1, and text that is not a number logs an error and also returns 0. Any other integer, such
     * as "5", comes back unchanged.
     */
    public static int verificaTipoDadoSelecaoVeiculo(String tipoDado) {
        int tipoExibicaodado = EXIBIR_PLACA_VEICULO;
        try{
            if (tipoDado !=null && !tipoDado.equals("")){
                tipoExibicaodado = Integer.parseInt(tipoDado);
            }
        } catch (Exception e) {
            Log.e(TAG, "Erro ao converter selecao veiculo");
        }

        return tipoExibicaodado;
    }

    public static List<String> retornaChecklistVeiculo() {
        List<String> listChecks = getDadosSistema().getListChecks();
        Map<String, List<String>> mapChecks = getDadosSistema().getMapCheckListTotal();

        if (mapChecks != null) {
            List<String> listAuxiliar;
            Executor executor = null;
            listAuxiliar = new ArrayList<>();
            listAuxiliar.add("TODOS");

            for (Executor e : getDadosSistema().getListExecutor()) {
                if (e.isAtivo() && getVariaveis().getChave_estrangeira().equals(e.getChave_estrangeira())) {
                    executor = e;
                    break;
                }
            }

            if (executor != null) {
                listAuxiliar.add(executor.getTipo_veiculo());
                listAuxiliar.add(executor.getModelo());
                listAuxiliar.add(executor.getGrupo_monitor());
                listAuxiliar.add(executor.getGrupo());
                listAuxiliar.add(executor.getNome());
                listAuxiliar.add(executor.getPlaca());
            }

            for (String mapKey : listAuxiliar) {
                if (mapChecks.get(mapKey) != null) {
                    listChecks = mapChecks.get(mapKey);
                }
            }
        }

        return listChecks;
    }

    /**
     * A route is non-sequential when a demand exists and either the demand or the global config
     * enables "rotaSomentePontos", or the demand field "__tipo_rota" equals "nao_sequencial"; a
     * null demand always gives false.
     */
    public static boolean isRotaNaoSequencial(Demanda demanda) {
        return  demanda != null &&
                (
                        demanda.isCampo("rotaSomentePontos") ||
                                getDadosSistema().isCampo("rotaSomentePontos") ||
                                (
                                        demanda.getValorCampo("__tipo_rota") != null &&
                                                demanda.getValorCampo("__tipo_rota").equals("nao_sequencial")
                                )
                );
    }

    /**
     * Created when the class initializes, so it is bound to the looper of the thread that first
     * touches Static; getSmartphoneImeiIccid posts its work there.
     */
    private static Handler customHandler = new Handler();

    private static AppDatabase appDatabase;

    /**
     * Returns the cached Room database, and builds a new one when there is none yet or the cached
     * one has been closed.
     */
    public static AppDatabase getDbInstance() {
        if(appDatabase == null || !appDatabase.isOpen()) {
            appDatabase = Room.databaseBuilder(MyApp.getContext(), AppDatabase.class, Static.DB_EVENTOS).build();
        }

        return appDatabase;
    }

    /**
     * The toast is posted to the main thread, which lets the worker threads above use it. It uses
     * the application context, so it needs no current activity.
     */
    public static void showToast(String toast) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MyApp.getContext(), toast, Toast.LENGTH_LONG).show());

    }

}
