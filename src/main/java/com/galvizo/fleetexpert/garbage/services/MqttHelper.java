/*
 * Connects an MQTT client to the configured broker, subscribes to a topic built from the
 * configured prefix plus the device IMEI, and turns each incoming JSON payload into app events,
 * notifications and a sync. The constructor builds the client and installs the message callback
 * before calling connect. Subscription happens only inside the connect success listener. Each
 * message handled without an exception ends with an empty publish to the back topic.
 * showNotification shares lastNotificationSound across calls to space out sounds.
 */
package com.galvizo.fleetexpert.garbage.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.telas.AlertDialogActivity;
import com.galvizo.fleetexpert.garbage.telas.NotificationActivity;
import com.galvizo.fleetexpert.garbage.util.ConfigPdo;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.galvizo.fleetexpert.garbage.ws.trafego.MqttResponseWS;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttHelper {
    private static String TAG = "MqttHelper";
    private MqttAndroidClient mqttAndroidClient;
    /**
     * Millisecond time of the last notification shown, with or without sound; starting at 0 lets
     * the first one ring.
     */
    private long lastNotificationSound = 0;

    public MqttHelper() {
        Log.d(TAG, "MqttHelper start");
        // The third argument is the MQTT client id, here the same string that subscribeToTopic
        // uses as the topic.
        mqttAndroidClient = new MqttAndroidClient(MyApp.getContext().getApplicationContext(),
                ConfigPdo.getConfigPdo().getMQTT_IP(),
                ConfigPdo.getConfigPdo().getMQTT_TOPIC() + Static.getVariaveis().getImei());
        mqttAndroidClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                Log.w(TAG, serverURI);
            }

            @Override
            public void connectionLost(Throwable throwable) {
                if (throwable != null) {
                    Log.w(TAG, throwable.getMessage());
                    throwable.printStackTrace();
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
                Log.w(TAG, mqttMessage.toString());
                try {
                    Log.d(TAG, "MQTT messageArrived --> Topic: " + topic + " Message: " + new String(mqttMessage.getPayload()) + "  QoS: " + mqttMessage.getQos());
                    MqttResponseWS ws = Static.gson.fromJson(new String(mqttMessage.getPayload()), MqttResponseWS.class);
                    // A non-null interrompeRefeicao marks a meal interruption; otherwise a
                    // non-empty ordem marks a work order, and anything else is handled as a chat
                    // message.
                    if (ws.getInterrompeRefeicao() != null) {
                        // Recebeu aviso para interromper uma tentativa de registro de almoço
                        if (ws.getInterrompeRefeicao() == 1) {
                            // Zera a data de início da refeição
                            Static.getVariaveis().setDataInicioRefeicao(0L);
                            Static.adicionaEventoRefeicaoInterrompida(MyApp.getContext(), ws.getAviso());
                            showNotification(ws.getAviso(), 1, ws.getTempoTela());
                        }
                    }
                    else {
                        if (ws.getOrdem() != null && !ws.getOrdem().isEmpty()) {
                            // Repeat detection uses MqttResponseWS equality in the in-memory list,
                            // so a redelivered order triggers no second sync or notification.
                            if (!Static.getVariaveis().getListMensagensMqtt().contains(ws)) {
                                Static.getVariaveis().getListMensagensMqtt().add(ws);
                                // Executa uma sincronização
                                AlarmSync.executaSync(MyApp.getContext());
                                Static.adicionaEventoDemandaAtualizada(MyApp.getContext(), ws.getOrdem());
                                showNotification(ws.getAviso(), Static.NOTIF_DEMANDA, ws.getTempoTela());
                            }
                            else {
                                Log.w(TAG, "Já recebi este aviso...");
                            }
                        }
                        else {
                            if (!Static.getDadosSistema().getListMensagem().contains(ws.getMensagem())) {
                                Static.getDadosSistema().getListMensagem().add(ws.getMensagem());
                                Static.adicionaEventoNovaMsgMqtt(MyApp.getContext(), ws.getMensagem().getText());
                                // Mensagem do próprio sistema?
                                if (ws.getMensagem().getRemetente().equals("Sistema")) {
                                    showNotification(ws.getAviso() + ws.getMensagem().getText(), Static.NOTIF_MESSAGE, ws.getTempoTela());
                                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is
                                    // started from the application context, not from an activity.
                                    MyApp.getContext().startActivity(new Intent(MyApp.getContext(), AlertDialogActivity.class)
                                            .putExtra("MESSAGE", ws.getMensagem().getText()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }
                            else {
                                Log.w(TAG, "Já recebi esta mensagem...");
                            }
                        }
                    }
                    // Sent for duplicates too, but skipped when anything above throws, since the
                    // catch bypasses it.
                    sendReply();
                }
                catch (Exception e) {
                    Log.e(TAG, "Erro ao processar mensagem: " + new String(mqttMessage.getPayload()) + " motivo: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
            }
        });

        connect();
    }

    /**
     * Replaces the callback set in the constructor, so the message handling defined there stops.
     */
    public void setCallback(MqttCallbackExtended callback) {
        mqttAndroidClient.setCallback(callback);
    }

    private void connect() {
        Log.d(TAG, "connect");
        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        // Automatic reconnect with a non-clean session lets the broker keep the subscription and
        // queued QoS 1 messages between reconnects.
        mqttConnectOptions.setAutomaticReconnect(true);
        mqttConnectOptions.setCleanSession(false);
        mqttConnectOptions.setUserName(ConfigPdo.getConfigPdo().getMQTT_USER());
        mqttConnectOptions.setPassword(ConfigPdo.getConfigPdo().getMQTT_PASS().toCharArray());
        try {
            mqttAndroidClient.connect(mqttConnectOptions, MyApp.getContext(), new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.d(TAG, "onSuccess");
                    // While offline, up to 100 publishes are held in memory only; once full, new
                    // publishes fail instead of evicting the oldest, and sendReply catches that
                    // failure.
                    DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                    disconnectedBufferOptions.setBufferEnabled(true);
                    disconnectedBufferOptions.setBufferSize(100);
                    disconnectedBufferOptions.setPersistBuffer(false);
                    disconnectedBufferOptions.setDeleteOldestMessages(false);
                    mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);
                    // Subscribing waits for this callback because the client must be connected
                    // first.
                    MqttHelper.this.subscribeToTopic();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.w(TAG, "Failed to connect to: " + ConfigPdo.getConfigPdo().getMQTT_IP() + ". Erro: " + exception.toString());
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private void subscribeToTopic() {
        Log.d(TAG, "subscribeToTopic");
        try {
           final String topic = ConfigPdo.getConfigPdo().getMQTT_TOPIC() + Static.getVariaveis().getImei();
            // QoS 1 delivers at least once, so the same message can arrive more than once; the
            // repeat checks in messageArrived absorb this.
            mqttAndroidClient.subscribe(topic, 1, MyApp.getContext(), new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.w(TAG,"Subscribed to "+topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.w(TAG,"Subscribed fail on "+topic);
                }
            });
        } catch (MqttException ex){
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
        }
    }

    private void sendReply() {
        sendReply(null);
    }

    private void sendReply(String message){
        try {
            if(message == null) {
                // An empty payload serves as the acknowledgement; the one-argument overload sends
                // bytes when given text.
                mqttAndroidClient.publish(ConfigPdo.getConfigPdo().getMQTT_TOPIC_BACK(), new MqttMessage());
            }
            else{
                mqttAndroidClient.publish(ConfigPdo.getConfigPdo().getMQTT_TOPIC_BACK(), new MqttMessage(message.getBytes()));
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private void showNotification(String notifyString, int tipoMensagem, int tempoTela){
        try {
            Log.i("showNotification", "showNotification " + notifyString);
            long currentTime = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) MyApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(MyApp.getContext(), NotificationActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent to NotificationActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(MyApp.getContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap largeIcon = BitmapFactory.decodeResource(MyApp.getContext().getResources(), R.mipmap.ic_launcher);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApp.getContext());
            builder.setContentIntent(pendingIntent);
            builder.setTicker(notifyString);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(MyApp.getContext().getString(R.string.titulo_notification));
            builder.setContentText(notifyString);
            builder.setLargeIcon(largeIcon);
            builder.setWhen(System.currentTimeMillis());
            builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            builder.setAutoCancel(true);

            // Condição para que o som ocorra apenas a cada 1 segundo
            if ((lastNotificationSound + 1000) <= currentTime) {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            lastNotificationSound = currentTime;

            // The type doubles as the notification id, so a new notification of the same type
            // replaces the one still showing.
            notificationManager.notify(tipoMensagem, builder.build());
            // tempoTela is only logged; the screen is not kept on here.
            Log.d(TAG, "Notificação OK. Tempo de tela ligada em segundos: " + tempoTela);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
