/*
 * Stand-in for the Android device that hosts the app (the app runs here under Robolectric): it
 * gives the device its ANDROID_ID and the app its permissions, starts the company-server stand-in
 * and the MQTT broker (Debian's mosquitto) on 127.0.0.1, points the app at them through the
 * settings file that ConfigPdo reads (PdoConfigGarbage.json in the app's files, with DEBUG true), and
 * starts the app the way Android does: MyApp, then the launcher TelaLogin and the services it asks
 * for (MqttSmallService, and Paho's MqttService bound by MqttHelper). main() runs that start
 * and prints the login screen's texts (README's start command).
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvizo.fleetexpert.garbage.telas.TelaLogin;
import com.galvizo.fleetexpert.garbage.util.Static;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import standin.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class AndroidHost {
    /** The device's ANDROID_ID: the app's IMEI is derived from it, and dados.json registers it. */
    public static final String ANDROID_ID = "5a1e7c0de0a1b2c3";
    /** The SIM card's ICCID. */
    public static final String ICCID = "8955000000000000001";
    public static final String MQTT_USER = "garbage";
    public static final String MQTT_PASS = "garbage-local";

    private static ServerStandIn servidor;
    private static int brokerPort;
    private static Application servicosApp;
    private static final Set<String> servicos = new HashSet<>();

    public static ServerStandIn servidor() {
        if (servidor == null) servidor = ServerStandIn.start(0);
        return servidor;
    }

    /** Starts mosquitto once per JVM on a free port, with MQTT_USER and MQTT_PASS. */
    public static synchronized int broker() throws IOException, InterruptedException {
        if (brokerPort == 0) {
            File pasta = Files.createTempDirectory("mosquitto").toFile();
            File senhas = new File(pasta, "passwd");
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            new ProcessBuilder("mosquitto_passwd", "-b", "-c", senhas.getPath(), MQTT_USER, MQTT_PASS)
                    .inheritIO().start().waitFor();
            File conf = new File(pasta, "mosquitto.conf");
            try (Writer w = new FileWriter(conf)) {
                w.write("listener " + port + " 127.0.0.1\nallow_anonymous false\npassword_file " + senhas.getPath()
                        + "\nuser " + System.getProperty("user.name") + "\n");
            }
            final Process broker = new ProcessBuilder("mosquitto", "-c", conf.getPath())
                    .redirectErrorStream(true).redirectOutput(new File(pasta, "log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
            for (int i = 0; i < 100; i++) {
                try (Socket s = new Socket("127.0.0.1", port)) {
                    brokerPort = port;
                    break;
                } catch (IOException e) {
                    Thread.sleep(100);
                }
            }
        }
        return brokerPort;
    }

    /**
     * The device and the settings: ANDROID_ID, the permissions granted, and the settings file that
     * points the app at the server stand-in and the broker.
     */
    public static void preparaDispositivo() throws IOException, InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setIccId(ICCID).buildSubscriptionInfo());
        shadowOf(app).grantPermissions(Static.LIST_PERMISSIONS.toArray(new String[0]));
        // The device's notification sound (RingtoneManager plays it; without it getRingtone is null).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        try (Writer w = new FileWriter(new File(app.getFilesDir(), Static.FILE_NAME_CONFIG_FILE))) {
            w.write("{\"DEBUG\": true, \"SERVER_URL\": \"" + servidor().getUrl() + "\", \"MQTT_IP\": \"tcp://127.0.0.1:" + broker()
                    + "\", \"MQTT_USER\": \"" + MQTT_USER + "\", \"MQTT_PASS\": \"" + MQTT_PASS
                    + "\", \"MQTT_TOPIC\": \"PDO/VALL/\", \"MQTT_TOPIC_BACK\": \"PDO/VALL/BACK/\"}");
        }
    }

    /** Starts the launcher as Android does and runs what it posts (services, IMEI, start-up work). */
    public static ActivityController<TelaLogin> iniciaApp() throws IOException, InterruptedException {
        preparaDispositivo();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<TelaLogin> controller = Robolectric.buildActivity(TelaLogin.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        rodaServicos();
        return controller;
    }

    /**
     * The system's part of startService/bindService, which Robolectric only records: Paho's
     * MqttService, which MqttHelper's client binds, is created and its binder given for its bind
     * intent (looked up when bindService is called); each service the app asked for is then
     * created and started once (MqttSmallService).
     */
    public static void rodaServicos() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicosApp != app) {
            servicos.clear();
            servicosApp = app;
        }
        if (servicos.add(MqttService.class.getName())) {
            Intent paho = new Intent().setClassName(app, MqttService.class.getName());
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(paho, paho.getComponent(),
                    Robolectric.buildService(MqttService.class, paho).create().get().onBind(paho));
        }
        for (int i = 0; i < shadowOf(app).getAllStartedServices().size(); i++) {
            Intent pedido = shadowOf(app).getAllStartedServices().get(i);
            String nome = pedido.getComponent().getClassName();
            if (servicos.add(nome))
                Robolectric.buildService(ReflectionHelpers.loadClass(app.getClassLoader(), nome)
                        .asSubclass(Service.class), pedido).create().startCommand(0, 1);
        }
    }

    @Test
    public void inicia() throws Exception {
        TelaLogin tela = iniciaApp().get();
        System.out.println("Servidor (stand-in): " + servidor().getUrl() + "  broker: tcp://127.0.0.1:" + broker());
        System.out.println("Tela: " + tela.getClass().getSimpleName() + " - " + tela.getTitle());
        imprime(tela.getWindow().getDecorView());
    }

    private static void imprime(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText()
                    + (((TextView) view).getHint() != null ? " (" + ((TextView) view).getHint() + ")" : ""));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                imprime(((ViewGroup) view).getChildAt(i));
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AndroidHost.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
