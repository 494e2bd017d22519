/*
 * Robolectric tests of the app's start routine. It schedules the repeating AlarmSync alarm, starts
 * MqttSmallService, reads the device IMEI once READ_PHONE_STATE is granted, and deletes old events
 * that were already sent. The routine runs from TelaLogin, again after a permission request is
 * granted, and from a boot broadcast in a fresh process with no login screen. Each test begins
 * from TestSupport.novoProcesso and ends by waiting for syncs. The boot case disconnects the
 * previous MQTT client, so only the new one talks to the broker.
 */
package com.galvizo.fleetexpert.garbage;

import static com.galvizo.fleetexpert.garbage.TestSupport.espera;
import static com.galvizo.fleetexpert.garbage.TestSupport.eventos;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionManager;
import android.widget.TextView;

import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.services.AlarmSync;
import com.galvizo.fleetexpert.garbage.services.MqttSmallService;
import com.galvizo.fleetexpert.garbage.telas.TelaLogin;
import com.galvizo.fleetexpert.garbage.util.Static;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import standin.host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void terminaSyncs() throws Exception {
        TestSupport.terminaSyncs();
    }

    @Before
    public void setUp() {
        TestSupport.novoProcesso();
    }

    /** The repeating AlarmSync alarm is set and MqttSmallService is asked for. */
    private void assertServicosIniciados() {
        // Only the next scheduled alarm is inspected; a positive interval shows that it repeats.
        ScheduledAlarm alarme = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertTrue(alarme.getIntervalMs() > 0);
        assertEquals(AlarmSync.class.getName(), shadowOf(alarme.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(MqttSmallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Stores an Evento of type tipo_matricula dated idade ms in the past. The insert runs on the
     * io scheduler and blocks until it completes.
     */
    private Evento evento(boolean enviado, long idade) {
        Evento e = new Evento(app.getResources().getInteger(R.integer.tipo_matricula), "ttl");
        e.setEnviado(enviado);
        e.setDataMillis(System.currentTimeMillis() - idade);
        Completable.fromAction(() -> Static.getDbInstance().eventoDao().insert(e)).subscribeOn(Schedulers.io()).blockingAwait();
        return e;
    }

    @Test
    public void startSetsServicesShowsImeiAndDeletesOldSentEvents() throws Exception {
        // 31 × 24 × 3600 × 1000 = 2,678,400,000 ms, which is above Integer.MAX_VALUE, so the 31L
        // literal keeps the product in long.
        long dias31 = 31L * 24 * 3600 * 1000;
        evento(true, dias31);
        Evento naoEnviado = evento(false, dias31);
        // Only the old event that was already sent should go: an unsent one stays whatever its
        // age, and a sent one a minute old stays.
        Evento novo = evento(true, 60000);

        TelaLogin tela = AndroidHost.iniciaApp().get();

        assertTrue(TelaLogin.permissions);
        assertServicosIniciados();
        String imei = Static.getVariaveis().getImei();
        assertFalse(imei.isEmpty());
        assertTrue(((TextView) tela.findViewById(R.id.textVersaoImei)).getText().toString().endsWith(imei));
        // The deletion runs in the background, so the test waits for the count to settle at 2.
        espera(() -> eventos().size() == 2);
        assertEquals(naoEnviado.getDataMillis(), eventos().get(0).getDataMillis());
        assertEquals(novo.getDataMillis(), eventos().get(1).getDataMillis());
    }

    @Test
    public void missingPermissionIsAskedAndStartRunsAgainOnceGranted() throws Exception {
        AndroidHost.preparaDispositivo();
        // The permission is denied before TelaLogin is built, so its start stops at the permission
        // request.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        TelaLogin tela = Robolectric.buildActivity(TelaLogin.class).setup().get();
        TestSupport.idle();
        assertFalse(TelaLogin.permissions);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, shadowOf(tela).getLastRequestedPermission().requestedPermissions);
        assertTrue(Static.getVariaveis().getImei().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // After granting, the test calls the result callback itself, and that makes the start run
        // again.
        tela.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.idle();
        assertTrue(TelaLogin.permissions);
        assertFalse(Static.getVariaveis().getImei().isEmpty());
    }

    @Test
    public void startWithoutSimStillGetsImei() throws Exception {
        AndroidHost.preparaDispositivo();
        // A null subscription list means no SIM: the IMEI is still read, and the ICCID stays null.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(null);
        Robolectric.buildActivity(TelaLogin.class).setup();
        TestSupport.idle();
        assertFalse(Static.getVariaveis().getImei().isEmpty());
        assertNull(Static.getVariaveis().getIccid());
    }

    /** In a new process (MyApp created, permissions granted, no login screen): the settings file is read and kept. */
    @Test
    public void bootCompletedRunsTheSameStart() throws Exception {
        AndroidHost.preparaDispositivo();
        File config = new File(app.getFilesDir(), Static.FILE_NAME_CONFIG_FILE);
        // The settings file is copied byte for byte to compare after the restart.
        byte[] configuracao = Files.readAllBytes(config.toPath());
        // The process that held the last test's MQTT client is gone.
        if (Static.getMqttHelper() != null)
            ReflectionHelpers.<MqttAndroidClient>getField(Static.getMqttHelper(), "mqttAndroidClient").disconnect();
        TelaLogin.permissions = false;
        Static.setMqttHelper(null);
        // Resetting the flag and the helper, then calling onCreate, reproduces a fresh process
        // before the boot broadcast.
        app.onCreate();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.idle();
        AndroidHost.rodaServicos();
        assertServicosIniciados();
        assertFalse(Static.getVariaveis().getImei().isEmpty());

        MqttAndroidClient cliente = ReflectionHelpers.getField(Static.getMqttHelper(), "mqttAndroidClient");
        // The new client targets the local broker's port.
        assertEquals("tcp://127.0.0.1:" + AndroidHost.broker(), cliente.getServerURI());
        espera(cliente::isConnected);
        assertArrayEquals(configuracao, Files.readAllBytes(config.toPath()));
    }
}
