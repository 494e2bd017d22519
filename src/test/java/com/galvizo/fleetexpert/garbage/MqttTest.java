/*
 * Robolectric test of the pushes the app receives over MQTT on its device topic, PDO/VALL/ plus
 * the IMEI: a message, a demand order and an end of meal. A second Paho client plays the server on
 * the host's local broker. It publishes to that topic and counts the acknowledgements the app
 * publishes on PDO/VALL/BACK/. Each push is checked through its recorded event, its notification
 * text and the shared state it changes. The test ends with the notification tap and the message
 * dialog.
 */
package com.galvizo.fleetexpert.garbage;

import static com.galvizo.fleetexpert.garbage.TestSupport.espera;
import static com.galvizo.fleetexpert.garbage.TestSupport.eventos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;

import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.telas.AlertDialogActivity;
import com.galvizo.fleetexpert.garbage.telas.NotificationActivity;
import com.galvizo.fleetexpert.garbage.util.Static;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.atomic.AtomicInteger;

import standin.host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class MqttTest {

    /** The company server's side: pushes to the device topic and reads the acknowledgements. */
    private MqttClient central(AtomicInteger acks) throws Exception {
        // MemoryPersistence keeps the client's in-flight state in memory only.
        MqttClient central = new MqttClient("tcp://127.0.0.1:" + AndroidHost.broker(), "central-teste", new MemoryPersistence());
        MqttConnectOptions opcoes = new MqttConnectOptions();
        opcoes.setUserName(AndroidHost.MQTT_USER);
        opcoes.setPassword(AndroidHost.MQTT_PASS.toCharArray());
        central.connect(opcoes);
        // Every message on the acknowledgement topic adds one, whatever it says; the waits below
        // compare this running total.
        central.subscribe("PDO/VALL/BACK/", 1, (topico, m) -> acks.incrementAndGet());
        return central;
    }

    private static String texto(ShadowNotificationManager notificacoes, int id) {
        // The notification's body text, looked up by the id the app posted it with.
        return notificacoes.getNotification(id).extras.getString(Notification.EXTRA_TEXT);
    }

    @After
    public void terminaSyncs() throws Exception {
        TestSupport.terminaSyncs();
    }

    @Test
    public void mensagemOrdemERefeicaoChegamPeloBroker() throws Exception {
        // A server that lists no messages: its syncs leave the pushed one in DadosSistema's list.
        AndroidHost.servidor().getDados().remove("listMensagens");
        AndroidHost.iniciaApp();
        AtomicInteger acks = new AtomicInteger();
        MqttClient central = central(acks);
        String topico = "PDO/VALL/" + Static.getVariaveis().getImei();
        ShadowNotificationManager notificacoes = shadowOf((NotificationManager) MyApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE));

        // Retained, so it reaches the app once its subscription is in place.
        central.publish(topico, "{\"aviso\":\"Nova: \",\"mensagem\":{\"remetente\":\"Sistema\",\"text\":\"Troca de turno\"}}".getBytes(), 1, true);
        // One ack plus the new-message event means the retained message was handled.
        espera(() -> acks.get() == 1 && !eventos(R.integer.tipo_mqtt_nova_mensagem).isEmpty());
        assertTrue(Static.getDadosSistema().getListMensagem().stream()
                .anyMatch(m -> "Sistema".equals(m.getRemetente()) && "Troca de turno".equals(m.getText())));
        assertEquals("Troca de turno", eventos(R.integer.tipo_mqtt_nova_mensagem).get(0).getTexto());
        // The notification text is the aviso prefix followed by the message text.
        assertEquals("Nova: Troca de turno", texto(notificacoes, 0));
        Intent dialogo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlertDialogActivity.class.getName(), dialogo.getComponent().getClassName());

        // The same order twice: handled once (both acknowledged).
        for (int i = 0; i < 2; i++)
            central.publish(topico, "{\"ordem\":\"D-1002\",\"aviso\":\"Demanda atualizada\"}".getBytes(), 1, false);
        // Acks go from 1 to 3, one per copy, while only one updated-demand event should appear.
        espera(() -> acks.get() == 3 && !eventos(R.integer.tipo_mqtt_demanda_atualizada).isEmpty());
        // The pause gives a duplicate handling time to record a second event before the count is
        // checked.
        Thread.sleep(500);
        assertEquals(1, eventos(R.integer.tipo_mqtt_demanda_atualizada).size());
        assertEquals("D-1002", eventos(R.integer.tipo_mqtt_demanda_atualizada).get(0).getTexto());
        assertEquals("Demanda atualizada", texto(notificacoes, 1));
        int tipoAtualizada = MyApp.getContext().getResources().getInteger(R.integer.tipo_mqtt_demanda_atualizada);
        // The event must also reach the server through a sync.
        espera(() -> AndroidHost.servidor().getEventos().stream().anyMatch(e -> e.get("tipo").getAsInt() == tipoAtualizada));

        // Starting a meal gives the interruption a start time to reset to 0.
        Static.getVariaveis().setDataInicioRefeicao(System.currentTimeMillis());
        central.publish(topico, "{\"interrompeRefeicao\":1,\"aviso\":\"Refeição encerrada\"}".getBytes(), 1, false);
        espera(() -> acks.get() == 4 && !eventos(R.integer.tipo_refeicao_final).isEmpty());
        assertEquals(0L, Static.getVariaveis().getDataInicioRefeicao());
        // The meal notice reuses id 1, replacing the order's text.
        assertEquals("Refeição encerrada", texto(notificacoes, 1));
        central.disconnect();

        // Tapping the notification opens NotificationActivity; the message dialog the message opened
        // shows its text, and its OK clears the notification.
        Intent toque = shadowOf(notificacoes.getNotification(0).contentIntent).getSavedIntent();
        // NotificationActivity closes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(NotificationActivity.class, toque).setup().get().isFinishing());
        AlertDialogActivity tela = Robolectric.buildActivity(AlertDialogActivity.class, dialogo).setup().get();
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Troca de turno", shadowOf(alerta).getMessage().toString());
        alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // OK on the message dialog cancels notification 0 and closes the dialog screen.
        assertNull(notificacoes.getNotification(0));
        assertTrue(tela.isFinishing());
    }
}
