/*
 * Turns GPS fixes into progress on the current collection demand. gpsStart registers the one
 * listener for GPS fixes, restarting it at most once a minute. onLocationChanged filters each fix
 * by accuracy, adds it to the open detour track when it passes the detour filter, then matches it
 * against the demand's route points and points of interest. executaPonto marks matched points
 * executed and moves the last executed point and segment forward, while the scan may raise start,
 * finish or detour prompts through mostraPop. All state is static or in Static.getVariaveis(), and
 * gpsStart must set activity before fixes arrive, since strings, dialogs and screen calls use it.
 */
package com.galvizo.fleetexpert.garbage.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.pojo.PontoMapa;
import com.galvizo.fleetexpert.garbage.pojo.Servico;
import com.galvizo.fleetexpert.garbage.pojo.Trecho;
import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.services.RealtimeAppConfig;
import com.galvizo.fleetexpert.garbage.telas.TelaMapa;
import com.galvizo.fleetexpert.garbage.telas.TelaMenu;
import com.galvizo.fleetexpert.garbage.telas.TelaTextoAndFoto;

import java.util.List;

/**
 * Only one listener (instance) is ever registered, and all its state sits in static
 * fields. Any activity can call gpsStart and reuse it, and dialogs and strings always go through
 * the latest activity.
 */
public class GpsUtil implements LocationListener {

    /**
     * Holds the one prompt dialog on screen; mostraPop dismisses it before building a new one, so
     * prompts never stack.
     */
    private static AlertDialog alertDialog;
    /**
     * Set by gpsStart; gpsStop and the provider callbacks read it, so they rely on gpsStart having
     * run first.
     */
    private static LocationManager mLocationManager;
    public static Activity activity;
    private static GpsUtil instance;
    private static String TAG = "GpsUtil";
    /**
     * Time in ms of the last listener restart or last logged-in fix, set both in gpsStart and
     * onLocationChanged; gpsStart re-registers only when more than 60 000 ms have passed since it.
     */
    private static long lastUpdate;
    /**
     * Time in ms when the last prompt dialog was shown or dismissed; mostraPop drops any prompt
     * that arrives before ultimoAviso plus the configured pop time.
     */
    private static long ultimoAviso;
    /**
     * Event codes passed to mostraPop; the prompt text, the automatic action and the action on
     * "yes" are all chosen by comparing against these.
     */
    private static final int DEMANDA_INICIO = 0;
    private static final int DEMANDA_FIM = 1;
    private static final int DESVIO_INICIO = 3;

    private static final int DESVIO_FIM = 4;
    /**
     * Distance in metres from the fix to the route point most recently passed to calculaMenor; the
     * route scan reads it right after each calculaMenor call to decide whether that point was
     * reached.
     */
    private static double distanciaProximo;
    /**
     * Delay status codes returned by verificaAtrasoDemanda and stored on the demand; the sign of
     * ATRASADO and ADIANTADO matches the sign of elapsed minus expected time.
     */
    public static int NO_HORARIO = 0;
    public static int ATRASADO = +1;
    public static int ADIANTADO = -1;
    /**
     * Progress ratio from the previous fix, kept on the single instance so onLocationChanged can
     * tell the map whether progress changed.
     */
    private float totalPercorridoAnterior;


    /**
     * Only the static activity is set; gpsStart creates the single instance through this
     * constructor.
     */
    public GpsUtil(Activity activity) {
        GpsUtil.activity = activity;
    }


    /**
     * Must run from an activity before fixes are processed. Creates the single listener on first
     * call. When GPS is enabled and a location permission is granted, it records which providers
     * are on and re-registers the listener for GPS fixes every 1000 ms with no minimum distance,
     * at most once per 60 s. It then rebinds activity, applies the interrupted theme and clears
     * three pending notifications.
     */
    public static void gpsStart(Activity context) {
        if (instance == null) instance = new GpsUtil(context);
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (mLocationManager != null) {
            boolean gpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gpsEnabled) {
                // Either fine or coarse permission is enough to go on; with neither, the user gets
                // a toast and nothing after this point runs, so activity keeps pointing at the
                // previous screen.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, context.getString(R.string.permission), Toast.LENGTH_SHORT).show();
                    return;
                }


                Static.getVariaveis().setGpsByGps(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
                Static.getVariaveis().setGpsByNetwork(mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
                // Example: if the last fix or restart was 30 s ago, the listener is left alone;
                // after 61 s without either it is removed and registered again, so repeated
                // gpsStart calls from each screen don't keep resetting the provider.
                if (lastUpdate + 60000 < System.currentTimeMillis()) {
                    lastUpdate = System.currentTimeMillis();
                    Log.d(TAG, "REINICIANDO GPS...");
                    // Removing first keeps the single instance from being registered twice; a
                    // failure here is only logged, so registration still happens.
                    try {
                        mLocationManager.removeUpdates(instance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, instance);
                    // Each actual re-registration is recorded as a GPS start event; calls held
                    // back by the 60 s gate record nothing.
                    Static.adicionaEventoInicioGPS(context);
                }
                Log.d(TAG, "GPS LIGADO");
            }
        }
        // instance is always set at this point, so activity is rebound to the caller on every
        // call that passes the permission check, including when GPS is disabled.
        if (instance != null) activity = context;
        // setTheme affects only views inflated after it, so this matters when the caller runs it
        // before building its layout.
        if (Static.getVariaveis().isInterromper()) {
            context.setTheme(R.style.AppThemeInt);
        }

        // Each activity that calls gpsStart dismisses the message, meal and demand notifications
        // by their ids; a missing service just skips this.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (manager != null) {
            manager.cancel(Static.NOTIF_MESSAGE);
            manager.cancel(Static.NOTIF_ALMOCO);
            manager.cancel(Static.NOTIF_DEMANDA);
        }

    }

    /**
     * Unregisters the listener if gpsStart ever created it; the permission check only logs, and
     * removal is attempted either way.
     */
    public static void gpsStop() {
        if (mLocationManager != null && instance != null) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "Permissão GPS negada.");
            }
            mLocationManager.removeUpdates(instance);
            Log.d(TAG, "GPS DESLIGADO");
        }
    }

    /**
     * Sets the demand's current segment classification from the point just executed.
     * Non-sequential routes or a missing service always get the total classification. Otherwise
     * every trecho whose inclusive index range holds the point's ordemTotal is applied in turn, so
     * with overlapping ranges the last one listed wins. A change is announced by toast and
     * notification sound, and the stored classification must be non-null for the comparison.
     */
    public static void setaTrecho(PontoMapa pontoMapa, @Nullable Servico servico, @NonNull Demanda demanda) {

        if (Static.isRotaNaoSequencial(demanda) || servico == null) {
            demanda.setClassificacao_trecho(activity.getString(R.string.classificacao_total));
        } else {

            Log.d(TAG, "Verificando trechos " + servico.getTrechos());
            for (Trecho trecho : servico.getTrechos()) {
                Log.d(TAG, "Verificando ponto " + pontoMapa.getOrdemTotal() + " em trecho in " + trecho.getIdx_inicial() + " fim " + trecho.getIdx_final());
                // Both bounds are inclusive: a trecho from 10 to 20 matches ordemTotal 10 and 20.
                if (trecho.getIdx_inicial() <= pontoMapa.getOrdemTotal() && pontoMapa.getOrdemTotal() <= trecho.getIdx_final()) {

                    String classificacao = trecho.getClassificacao();
                    // Falls back to the segment name when the classification code is null or
                    // empty.
                    if (classificacao == null || classificacao.isEmpty())
                        classificacao = trecho.getClassificacao_nome();
                    Log.d(TAG, "Encontrou trecho classificacao" + classificacao);

                    // Normalizes for display and comparison, e.g. "COLETA_NORMAL" becomes "Coleta
                    // normal"; the stored value is kept in this same form, so staying in an
                    // unchanged segment produces no toast.
                    classificacao = classificacao.replace("_", " ");
                    classificacao = classificacao.substring(0, 1).toUpperCase() + classificacao.substring(1).toLowerCase();
                    if (!demanda.getClassificacao_trecho().equals(classificacao)) {

                        Toast.makeText(MyApp.getContext(), MyApp.getContext().getString(R.string.novo_trecho, classificacao), Toast.LENGTH_SHORT).show();
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone r = RingtoneManager.getRingtone(MyApp.getContext(), notification);
                        r.play();
                        // This tests the classification being left, before it is overwritten
                        // below: leaving a segment whose name contains "aterro" or "descarga"
                        // opens the ticket screen for an unload entry.
                        if (demanda.getClassificacao_trecho().toLowerCase().contains("aterro") || demanda.getClassificacao_trecho().toLowerCase().contains("descarga")) {
                            TelaMenu.abreTelaTicket(activity, activity.getString(R.string.DESCARGA));
                        }

                        demanda.setClassificacao_trecho(classificacao);
                        demanda.setTrecho(trecho);
                    }
                }
            }
        }


    }


    /**
     * Reads the accuracy limit in metres from the realtime config key "ce_filtro_gps". It keeps 20
     * when the config is absent, the value is empty or parsing throws; "abc", for instance, raises
     * NumberFormatException and keeps 20. Called on every fix, so a config change takes effect on
     * the next fix.
     */
    private static float getMaxAcc() {
        float maxAcc = 20;
        try {
            if (Static.getDadosConfigRealTime().getConfigRealTime() != null) {
                String minAccuracyRoute = RealtimeAppConfig.getValorFromChave("ce_filtro_gps");
                if (minAccuracyRoute != null && !minAccuracyRoute.equals("")) {
                    maxAcc = Float.parseFloat(minAccuracyRoute);
                    Log.d(TAG, "maxAcc " + maxAcc);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Vou manter 10, nao consegui pegar do config realtime.");
        }
        return maxAcc;
    }

    /**
     * Processes each fix: ignored while logged out; otherwise lastUpdate is refreshed and fixes
     * less accurate than getMaxAcc are dropped. An accepted fix becomes the last location and may
     * extend the open detour track. For an accepted demand it drives route and interest-point
     * progress, delay status and the map broadcast. The first accepted fix, with no previous last
     * location, also triggers the menu broadcast.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "Recebeu dado GPS..." + location.getAccuracy());
        if (!Static.getVariaveis().isLogged()) {
            Log.d(TAG, "Recebeu dado GPS..." + location.getAccuracy() + " Ignorando GPS sem estar logado...");
            return;
        }
        // Set before the accuracy filter, so even inaccurate fixes count as the GPS being alive
        // for gpsStart's 60 s restart gate.
        lastUpdate = System.currentTimeMillis();

        // Lower accuracy values are better: with the default limit of 20, a 15 m fix passes and a
        // 25 m fix is dropped.
        if (location.getAccuracy() <= getMaxAcc()) {
            // Read before it is overwritten, so the menu broadcast below fires only for the first
            // accepted fix.
            Location ultimoPontoGpsLigado = Static.getVariaveis().getLastLocation();
            Static.getVariaveis().setLastLocation(location);
            boolean pontoAdicionadoDesvio = false;
            // Only while a detour is active and at least one detour track exists. The fix is
            // compared with the last point of the last track, or with null when that track is
            // empty, so a track's first point is always taken.
            if (Static.getVariaveis().isDesvio() && Static.getVariaveis().getDesvios().size() > 0 && aplicaFiltroDesvio(location, Static.getVariaveis().getDesvios().size() > 0 && Static.getVariaveis().getDesvios().get(Static.getVariaveis().getDesvios().size() - 1).size() > 0 ? Static.getVariaveis().getDesvios().get(Static.getVariaveis().getDesvios().size() - 1).get(Static.getVariaveis().getDesvios().get(Static.getVariaveis().getDesvios().size() - 1).size() - 1) : null)) {
                Log.d(TAG, "DESVIO: Adicionando ponto...");
                adicionaLocationAtualUltimoDesvio(location);
                pontoAdicionadoDesvio = true;
            }

            Demanda demanda = Static.getVariaveis().getDemanda();
            Log.d(TAG, "Demanda " + (demanda != null ? demanda.getDescricao() : "null"));
            if (demanda != null && demanda.isAceito()) {


                // Both ratios are computed on every fix because each call also marks nearby points
                // executed as a side effect.
                float totalPercorridoDemanda = verificaExecucaoPontosDeRota(demanda, location);
                float totalPercorridoDemandaAux = verificaExecucaoPontosInteresse(demanda, location);
                Log.d(TAG, "totalPercorridoDemanda = " + totalPercorridoDemanda);
                // Without route points, progress comes only from points of interest; any interest
                // point done switches the classification to total.
                if (!demanda.hasRota()) {
                    if (totalPercorridoDemandaAux > 0)
                        demanda.setClassificacao_trecho(activity.getString(R.string.classificacao_total));

                    totalPercorridoDemanda = totalPercorridoDemandaAux;
                }
                // A ratio of 1 means every counted point is executed, so the demand is shown as
                // finished.
                if (totalPercorridoDemanda >= 1) {
                    demanda.setClassificacao_trecho(activity.getString(R.string.classificacao_finalizada));
                    demanda.setDescricao(activity.getString(R.string.classificacao_finalizada));
                }
                verificaTempoDemanda(totalPercorridoDemanda, demanda);
                Log.d(TAG, "demanda setTotalPercorrido " + totalPercorridoDemanda);
                demanda.setTotalPercorrido(totalPercorridoDemanda);
                // true tells the map that something moved (the progress ratio changed or a detour
                // point was added); false is a plain refresh.
                if (totalPercorridoAnterior != totalPercorridoDemanda || pontoAdicionadoDesvio) {
                    TelaMapa.enviaBroadCast(activity, true);
                } else {
                    TelaMapa.enviaBroadCast(activity, false);
                }
                totalPercorridoAnterior = totalPercorridoDemanda;

            }
            if (ultimoPontoGpsLigado == null) {
                TelaMenu.enviaBroadCast(activity);
            }
        }
    }

    /**
     * Appends to the last track in getDesvios(); the caller has already checked that the list is
     * non-empty.
     */
    private void adicionaLocationAtualUltimoDesvio(Location location) {
        Static.getVariaveis().getDesvios().get(Static.getVariaveis().getDesvios().size() - 1).add(location);
    }


    /**
     * A zero latitude or longitude counts as no fix, so a point exactly on the equator or prime
     * meridian is also rejected.
     */
    private boolean validaLatLon(Location location) {
        return location != null && location.getLatitude() != 0 && location.getLongitude() != 0;
    }

    /**
     * Decides whether a fix is kept as a detour point. Invalid fixes are rejected, and the first
     * point of a track is always kept. After that the fix must be faster than the configured
     * speed. It must then either be farther than the configured distance from the last kept point,
     * or have a bearing toward it above the configured angle.
     */
    private boolean aplicaFiltroDesvio(Location originalLocation, Location lastLocation) {
        if (!validaLatLon(originalLocation)) return false;
        if (lastLocation == null) {
            Log.d(TAG, "DESVIO Adicionando primeiro ponto do desvio.");
            return true;
        }

        boolean validar = originalLocation.getSpeed() > Static.getDadosSistema().getVelocidadeParaConsiderarPontoDesvio();
        if (validar) {

            double distancia = devolveDistanciaEntreDoisPontosSemProjecao(lastLocation, originalLocation);
            // The bearing from the new fix toward the last kept point, in degrees east of true
            // north, is compared as is, not as a change of heading.
            float angulo = originalLocation.bearingTo(lastLocation);
            Log.d(TAG, "DESVIO Velocidade OK: " + originalLocation.getSpeed() + ". Verificando distancia: " + distancia + " ou angulo: " + angulo);
            validar = distancia > Static.getDadosSistema().getDistanciaParaConsiderarPontoDesvio();
            if (validar) {
                Log.d(TAG, "DESVIO Distancia OK: " + distancia);
            } else if (angulo > Static.getDadosSistema().getAnguloParaConsiderarPontoDesvio()) {
                validar = true;
                Log.d(TAG, "DESVIO Angulo OK");
            }
        }
        return validar;

    }

    /**
     * Each provider callback refreshes both the GPS and network flags, whatever provider triggered
     * it, and relies on gpsStart having set mLocationManager.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Static.getVariaveis().setGpsByGps(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        Static.getVariaveis().setGpsByNetwork(mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        Log.d(TAG, "onStatusChanged GPS_PROVIDER " + mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) + " NETWORK " + mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));

    }

    /**
     * Same refresh as onStatusChanged, run when a provider is switched on.
     */
    @Override
    public void onProviderEnabled(String provider) {
        Static.getVariaveis().setGpsByGps(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        Static.getVariaveis().setGpsByNetwork(mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        Log.d(TAG, "onProviderEnabled GPS_PROVIDER " + mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) + " NETWORK " + mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));

    }

    /**
     * Same refresh as onStatusChanged, run when a provider is switched off.
     */
    @Override
    public void onProviderDisabled(String provider) {
        Static.getVariaveis().setGpsByGps(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        Static.getVariaveis().setGpsByNetwork(mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        Log.d(TAG, "onProviderDisabled GPS_PROVIDER " + mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) + " NETWORK " + mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }


    /**
     * These overloads wrap Location values in PontoMapa, so every distance goes through the
     * spherical formula below.
     */
    private static double devolveDistanciaEntreDoisPontosSemProjecao(Location lastLocation, Location originalLocation) {
        PontoMapa lastPontoMapa = new PontoMapa(lastLocation);
        PontoMapa newPontoMapa = new PontoMapa(originalLocation);
        return devolveDistanciaEntreDoisPontosSemProjecao(lastPontoMapa, newPontoMapa);
    }

    private static double devolveDistanciaEntreDoisPontosSemProjecao(PontoMapa pontoMapa, Location originalLocation) {
        PontoMapa newPontoMapa = new PontoMapa(originalLocation);
        return devolveDistanciaEntreDoisPontosSemProjecao(pontoMapa, newPontoMapa);
    }

    /**
     * Great-circle distance in metres by the spherical law of cosines on colatitudes (90 minus
     * latitude), with an Earth radius of 6371.004 km. Returns 0 for a null point, identical
     * coordinates or a non-positive result. Example: (0, 0) to (0, 1) gives acos(cos 1°) =
     * 0.017453 rad, times 6 371 004 m, about 111 195 m.
     */
    private static double devolveDistanciaEntreDoisPontosSemProjecao(PontoMapa lastLocation, PontoMapa newLocation) {
        if (lastLocation != null && newLocation != null) {
            double lat1 = lastLocation.getLatitude();
            double lng1 = lastLocation.getLongitude();
            double lat2 = newLocation.getLatitude();
            double lng2 = newLocation.getLongitude();
            double distance = 0;

            if (lat1 == lat2 && lng1 == lng2) return distance;

    /*
    * A linha a seguir é o próprio cálculo da distância. A matemática
    * vem da esférica, ou seja, um cálculo entre cordenadas em uma
    * esfera, que é o nosso globo.
     */

            try {
                // The 360 added to both longitudes cancels in the difference. Math.acos returns
                // NaN instead of throwing when rounding pushes its argument just above 1, and NaN
                // fails the distance > 0 test below, so the result is 0.
                distance = Math.acos(Math.cos((90 - lat1) * Math.PI / 180) * Math.cos((90 - lat2) * Math.PI / 180) + Math.sin((90 - lat1) * Math.PI / 180) * Math.sin((90 - lat2) * Math.PI / 180) * Math.cos(Math.abs((360 + lng1) * Math.PI / 180 - (lng2 + 360) * Math.PI / 180))) * 6371.004D * 1000D;
            } catch (Exception e) {
                return 0;
            }
            if (distance > 0) return distance;

        }
        return 0;
    }


    /**
     * Route progress ratio: executed route points over all route points, with services named
     * "pontos" left out. A first pass counts points and, on non-sequential routes, executes any
     * unexecuted point within distanciaDemanda. A second, sequential pass walks on from the last
     * executed point, marking points reached, raising start, finish or detour prompts and watching
     * for a run of missed points. A ratio of 1 on a started demand raises the finish prompt.
     */
    private static float verificaExecucaoPontosDeRota(Demanda demanda, Location location) {
        double menorDistancia = Double.MAX_VALUE;
        int totalPontos = 0;
        float totalPercorrido = 0;
        // With no route at all the ratio is 0.
        if (demanda != null && demanda.isAceito() && demanda.hasRota()) {
            if (demanda.hasRotaNaoExec()) {
                if (demanda.isAceito())
                    for (Servico servico : demanda.getServicoList()) {
                        // Services named "pontos" hold points of interest and are counted by
                        // verificaExecucaoPontosInteresse instead.
                        if ("pontos".equals(servico.getNome())) continue;
                        for (PontoMapa pontoMapa : servico.getListPontos()) {
                            totalPontos++;
                            if (!pontoMapa.isExec()) {
                                // Sequential routes execute points only in the second pass, so
                                // here their unexecuted points add to the total but not to the
                                // count.
                                if (Static.isRotaNaoSequencial(demanda) && !Static.getVariaveis().isInterromper()) {
                                    double distancia =
                                            devolveDistanciaEntreDoisPontosSemProjecao(pontoMapa, location);
                                    if (distancia < Static.getDadosSistema().getDistanciaDemanda()) {
                                        executaPonto(pontoMapa, totalPontos, servico);
                                        // Counted now, so this fix's executions show in the ratio;
                                        // points executed in the second pass count only on the
                                        // next fix.
                                        totalPercorrido++;
                                    }
                                }
                            } else {
                                totalPercorrido++;
                            }
                        }
                    }

                Log.d(TAG, "Verificando ponto novo... distanciaDemanda " + Static.getDadosSistema().getDistanciaDemanda() + " desvio " + Static.getDadosSistema().getDistanciaDesvio());


                // Number of unexecuted points after which the sequential scan stops; during an
                // interruption detour it is raised to 99999, so the scan in effect never stops on
                // that count.
                int maximoPontosDesvio = Static.getDadosSistema().getQuantidadePontosDesvio();
                int count = 0;
                PontoMapa pontoAnterior = null;
                if (Static.getVariaveis().isDesvioInterrupcao()) {
                    maximoPontosDesvio = 99999;
                }
                // Becomes false when the last visited point in a service is unexecuted, and the
                // service loop then stops. If interromper skips the point loop, it keeps its
                // previous value.
                boolean execAll = true;
                int contadorPontosInicial = 0;
                for (Servico servico : demanda.getServicoList()) {
                    Log.d(TAG, "Verificando servico " + servico.getNome());
                    if (servico.getNome() != null && servico.getNome().equals("pontos")) continue;

                    if (!Static.getVariaveis().isInterromper()) {
                        for (PontoMapa pontoMapa : servico.getListPontos()) {
                            Log.d(TAG, "Verificando ponto " + pontoMapa.getOrdemTotal());

                            // Points behind the last executed one are not scanned further: a
                            // skipped one is caught up when close enough, and the route's last
                            // point raises the finish prompt on a started demand.
                            if (pontoMapa.getOrdemTotal() < demanda.getUltimoPonto()) {
                                // Pontos anteriores ao último executado
                                if (!pontoMapa.isExec() && devolveDistanciaEntreDoisPontosSemProjecao(pontoMapa, location) < Static.getDadosSistema().getDistanciaDemanda()) {
                                    executaPonto(pontoMapa, totalPontos, servico);
                                }
                                if (pontoMapa.getOrdemTotal() == demanda.getPontosRota() && demanda.isIniciada()) {
                                    Log.i(TAG, "Encontrou distancia " + distanciaProximo + " FIM PontoMapa GPS em getListaPontoMapa: " + pontoMapa.getLatitude() + " " + pontoMapa.getLongitude() + " - " + Static.getVariaveis().getListPontosOk().size());
                                    Log.i(TAG, "DEMANDA_FIM 1 getOrdemTotal " + pontoMapa + " para " + demanda.getPontosRota() + " servico " + servico.getNome());
                                    mostraPop(DEMANDA_FIM, pontoMapa, servico.getListPontos(), null);
                                }
                                continue;
                            }

                            // The counter is not reset between services, so the two-point limit
                            // below spans the whole route. Example: with point 7 last executed,
                            // points 7 and 8 are checked even if 8 is in the next service, and the
                            // scan breaks at 9.
                            contadorPontosInicial++;
                            // Fora de desvio, só os dois primeiros pontos a partir do último executado são verificados
                            if (!Static.getVariaveis().isDesvio() && contadorPontosInicial > 2) break;

                            Log.d(TAG, "Verificando ponto " + pontoMapa.getOrdemTotal() + " de " + totalPontos + " exec: " + pontoMapa.isExec() + " lat " + pontoMapa.getLatitude() + " lon " + pontoMapa.getLongitude());

                            // calculaMenor also sets distanciaProximo for this point, which the
                            // reach test below reads.
                            menorDistancia = calculaMenor(menorDistancia, pontoMapa, pontoAnterior, location, demanda);
                            // At the last executed point, a fix farther than a quarter of
                            // distanciaDemanda from the route is stored as ultimoPontoExecutado;
                            // otherwise that value is cleared. Example: a distanciaDemanda of 40 m
                            // gives a 10 m cut-off.
                            if (demanda.getUltimoPonto() != 0 && pontoMapa.getOrdemTotal() == demanda.getUltimoPonto()) {
                                if (menorDistancia > Static.getDadosSistema().getDistanciaDemanda() / 4.0F && pontoMapa.getOrdemTotal() == demanda.getUltimoPonto()) {
                                    Static.getVariaveis().setUltimoPontoExecutado(location);
                                } else {
                                    Static.getVariaveis().setUltimoPontoExecutado(null);
                                }


                            }

                            Log.d(TAG, "Verificando distancia para o proximo menor " + distanciaProximo + " com " + Static.getDadosSistema().getDistanciaDemanda());
                            // A point is reached when the fix is closer than distanciaDemanda, and
                            // the order of tests picks the action. A demand not yet started, at
                            // point 0 or 1 with nothing executed, asks to start. During a detour
                            // it asks to end the detour. At or past the route's last point on a
                            // started demand it asks to finish. Otherwise the point is simply
                            // executed.
                            if (distanciaProximo < Static.getDadosSistema().getDistanciaDemanda() && demanda.isAceito()) {

                                if (!demanda.isIniciada() && pontoMapa.getOrdemTotal() <= 1 && demanda.getUltimoPonto() == 0) {
                                    Log.i(TAG, "Encontrou distancia " + distanciaProximo + " INICIO PontoMapa GPS em getListaPontoMapa: " + pontoMapa.getLatitude() + " " + pontoMapa.getLongitude() + " - " + Static.getVariaveis().getListPontosOk().size());
                                    mostraPop(DEMANDA_INICIO, pontoMapa, servico.getListPontos(), servico);
                                } else if (Static.getVariaveis().isDesvio()) {
                                    Log.i(TAG, "Encontrou distancia " + distanciaProximo + " DESVIO PontoMapa GPS em getListaPontoMapa: " + pontoMapa.getLatitude() + " " + pontoMapa.getLongitude() + " - " + Static.getVariaveis().getListPontosOk().size());
                                    mostraPop(DESVIO_FIM, pontoMapa, servico.getListPontos(), servico);
                                } else if (pontoMapa.getOrdemTotal() >= demanda.getPontosRota() && demanda.isIniciada()) {
                                    Log.i(TAG, "Encontrou distancia " + distanciaProximo + " FIM PontoMapa GPS em getListaPontoMapa: " + pontoMapa.getLatitude() + " " + pontoMapa.getLongitude() + " - " + Static.getVariaveis().getListPontosOk().size());
                                    Log.i(TAG, "DEMANDA_FIM 2 getOrdemTotal " + pontoMapa.getOrdemTotal() + " para " + demanda.getPontosRota());
                                    mostraPop(DEMANDA_FIM, pontoMapa, servico.getListPontos(), servico);
                                } else {
                                    Log.d(TAG, "Executando ponto " + pontoMapa.getOrdemTotal());
                                    executaPonto(pontoMapa, totalPontos, servico);
                                }
                            }
                            // On a started demand each unexecuted point visited adds to count. If
                            // the smallest route distance exceeds distanciaDesvio and no detour is
                            // active, a detour-start prompt is raised, but not during a meal break
                            // (meal start non-zero) and only for a fix within the accuracy limit.
                            if (demanda.isAceito() && demanda.isIniciada() && !pontoMapa.isExec()) {
                                Log.d(TAG, "Identificado ponto nao executado. Verificando desvio.");
                                count++;
                                if (menorDistancia > Static.getDadosSistema().getDistanciaDesvio() && !Static.getVariaveis().isDesvio()) {
                                    Log.i(TAG, "Encontrou distancia " + menorDistancia + " DESVIO INICIO PontoMapa GPS em getListaPontoMapa: " + pontoMapa.getLatitude() + " " + pontoMapa.getLongitude() + " - " + Static.getVariaveis().getListPontosOk().size());
                                    if (Static.getVariaveis().getDataInicioRefeicao() == 0) {
                                        if (location != null && location.getAccuracy() > 0 && location.getAccuracy() <= getMaxAcc()) {

                                            mostraPop(DESVIO_INICIO, pontoMapa, servico.getListPontos(), servico);
                                        }
                                    } else {
                                        Log.d(TAG, "Nao posso efetuar desvio em refeicao.");
                                    }
                                }
                            }

                            execAll = pontoMapa.isExec();

                            Log.d(TAG, "execAll " + execAll + " demanda.isIniciada() " + demanda.isIniciada() + " countDesvio " + count + " maximoPontosDesvio " + maximoPontosDesvio);
                            // Stops at an unexecuted point when the demand hasn't started, since
                            // only the start point matters then, or once count reaches
                            // maximoPontosDesvio. Example: during a detour with a maximum of 3 and
                            // points 8, 9 and 10 all unexecuted, the scan breaks at 10.
                            if (!execAll && (!demanda.isIniciada() || count >= maximoPontosDesvio)) {
                                Log.d(TAG, "Entrou...");
                                if (!demanda.isIniciada()) {
                                    Log.d(TAG, "Demanda ainda nao iniciada e ponto nao executado");
                                } else {
                                    Log.d(TAG, "Identificado sequencia de pontos " + maximoPontosDesvio + " nao executados. Parando verificação");

                                }
                                break;
                            }

                            pontoAnterior = pontoMapa;
                        }
                        Log.d(TAG, "Acabou o FOR PONTOS...");

                    }
                    Log.d(TAG, "execAll " + execAll + " demanda.isIniciada() " + demanda.isIniciada() + " countDesvio " + count + " maximoPontosDesvio " + maximoPontosDesvio);

                    if (!execAll) break;
                }
                Log.d(TAG, "Acabou o FOR SERVICOS...");

            } else {
                // A route with no unexecuted points counts as 1 of 1, so the ratio is 1 and a
                // started demand gets the finish prompt.
                totalPercorrido++;
                totalPontos++;
            }
        }

        // Zero points gives 0 instead of dividing by zero; 10 route points with 4 executed gives
        // 0.4.
        float resposta = totalPontos == 0 ? 0 : totalPercorrido / totalPontos;
        if (resposta >= 1) {

            if (demanda.isIniciada()) {
                Log.i(TAG, "DEMANDA_FIM 3 resposta " + resposta);
                mostraPop(DEMANDA_FIM, null, null, null);
            }
        }

        Log.d(TAG, "verificaExecucaoPontosDeRota " + resposta);
        return resposta;
    }

    /**
     * Returns the smallest of menorDistancia and three measures for the segment from pontoAnterior
     * to pontoMapa: the distance to pontoMapa, the distance to pontoAnterior, and the excess media
     * = media2 + distancia − media1, which is near 0 when the fix lies on the segment. Example:
     * points 100 m apart with the fix 30 m off the midpoint gives 58.3 + 58.3 − 100 ≈ 16.6 m.
     */
    private static double calculaMenor(double menorDistancia, PontoMapa pontoMapa, PontoMapa pontoAnterior, Location originalLocation, Demanda demanda) {
        double media1 = 0;
        double media2 = 0;
        if (pontoAnterior != null) {
            media1 = devolveDistanciaEntreDoisPontosSemProjecao(pontoAnterior, pontoMapa);
            media2 = devolveDistanciaEntreDoisPontosSemProjecao(pontoAnterior, originalLocation);
        }
        double distancia = devolveDistanciaEntreDoisPontosSemProjecao(pontoMapa, originalLocation);
        // Written as a side effect for the caller's reach test.
        distanciaProximo = distancia;
        // A zero here (no previous point, or identical coordinates) is replaced by distancia, so
        // media falls back to one of the plain distances; with no previous point all three
        // measures equal distancia.
        if (media1 == 0) media1 = distancia;
        if (media2 == 0) media2 = distancia;
        double media = (media2 + distancia) - media1;

        if (menorDistancia > media) {
            menorDistancia = media;
        }

        if (menorDistancia > media2) {
            menorDistancia = media2;
        }

        if (menorDistancia > distancia) {
            menorDistancia = distancia;
        }

        Log.d(TAG, "Distancias: " + media2 + " " + distanciaProximo + " " + media1 + " " + media + " " + menorDistancia);
        return menorDistancia;
    }

    /**
     * Ratio of executed points of interest (services named "pontos") over all of them; any
     * unexecuted point within distanciaDemanda is executed, but counts only on the next fix. While
     * interromper is set the points still add to the total but none is visited or counted.
     * Example: 4 points with 1 executed gives 0.25.
     */
    private static float verificaExecucaoPontosInteresse(Demanda demanda, Location originalLocation) {
        int totalPontos;
        float totalPercorrido;
        totalPontos = 0;
        totalPercorrido = 0;
        if (demanda.hasPontoInteresse()) {
            for (Servico servico : demanda.getServicoList()) {
                if (servico.getNome() == null || !servico.getNome().equals("pontos")) continue;
                totalPontos += servico.getListPontos().size();
                if (Static.getVariaveis().isInterromper()) continue;
                for (PontoMapa pontoMapa : servico.getListPontos()) {
                    if (!pontoMapa.isExec()) {

                        double distancia =
                                devolveDistanciaEntreDoisPontosSemProjecao(pontoMapa, originalLocation);
                        if (distancia < Static.getDadosSistema().getDistanciaDemanda()) {
                            // totalPontos here is the running total so far, used only in
                            // executaPonto's log.
                            executaPonto(pontoMapa, totalPontos, servico);
                        }
                    } else {
                        totalPercorrido++;
                    }
                }
            }
        }

        float resposta = totalPontos == 0 ? 0 : totalPercorrido / totalPontos;

        Log.d(TAG, "verificaExecucaoPontosInteresse " + resposta);
        return resposta;
    }

    /**
     * Compares the time elapsed since the demand's start with the time expected for the progress
     * made. The reference time is in minutes and is turned into seconds; expected time is the
     * reference times the progress ratio. Example: 60 min (3600 s) at ratio 0.5 expects 1800 s,
     * and 2400 s elapsed leaves a 600 s difference: ATRASADO with a tolerance of 300, NO_HORARIO
     * with 600 or more.
     */
    private static int verificaAtrasoDemanda(double totalPercorrido, Demanda demanda) {

        int maximoTolerancia = Static.getDadosSistema().getTempoMaximoNoHorario();
        int tempoReferencia = demanda.getTempo_referencia() * 60;
        long tempoPercorrido = 0;
        try {
            // Start time is parsed from the demand's date by Static.sdfDataCompleta; if parsing or
            // the clock call throws, elapsed time stays 0 and the difference becomes minus the
            // expected time.
            long inicio = Static.sdfDataCompleta(demanda.getData()).getTime();

            long agora = Static.currentTimeMillisDelta();
            tempoPercorrido = (agora - inicio) / 1000L;
            Log.d(TAG, "Tempo inicial da demanda: " + demanda.getData() + " percorrido " + tempoPercorrido + "s");
        } catch (Exception e) {
            e.printStackTrace();
        }

        double tempoReferenciaPercorrido = tempoReferencia * totalPercorrido;
        double diferenca = tempoPercorrido - tempoReferenciaPercorrido;
        Log.d(TAG, "totalPercorrido " + totalPercorrido + " tempoReferencia " + tempoReferencia + " tempoReferenciaPercorrido " + tempoReferenciaPercorrido + " delta " + diferenca);
        int resultado;
        // The tolerance is compared directly with a difference in seconds, and the bound is
        // inclusive on both sides.
        if (Math.abs(diferenca) <= maximoTolerancia) {
            resultado = NO_HORARIO;
        } else {
            if (diferenca > 0) {
                resultado = ATRASADO;
            } else {
                resultado = ADIANTADO;
            }
        }

        Log.d(TAG, "verificaAtrasoDemanda " + tempoReferencia + " " + tempoPercorrido + " " + tempoReferenciaPercorrido + " " + maximoTolerancia + " " + diferenca + " " + totalPercorrido + " " + resultado);
        return resultado;
    }

    /**
     * Only demands with unexecuted route points are checked, and an event is recorded only when
     * the status differs from the stored one, so the same status isn't sent again on every fix.
     */
    private void verificaTempoDemanda(double totalPercorrido, Demanda demanda) {
        if (demanda != null && demanda.hasRotaNaoExec()) {
            int anterior = demanda.getStatusAtrasoDemanda();
            int resultado = verificaAtrasoDemanda(totalPercorrido, demanda);
            if (resultado != anterior) {
                demanda.setStatusAtrasoDemanda(resultado);
                Static.adicionaEventoDemandaStatusVelocidade(activity, converteCodigoEventoAtrasoString(resultado));
            }
        }
    }

    /**
     * Maps a status code to its event label; any other code gives an empty string.
     */
    private String converteCodigoEventoAtrasoString(int resultado) {
        if (resultado == ATRASADO) {
            return activity.getString(R.string.tipo_atrasado);
        } else if (resultado == NO_HORARIO) {
            return activity.getString(R.string.tipo_no_horario);
        } else if (resultado == ADIANTADO) {
            return activity.getString(R.string.tipo_adiantado);
        }
        return "";
    }

    /**
     * Raises a start, finish, detour-start or detour-end prompt. It returns early for a detour
     * start while the detour text/photo screen is open, and for any prompt within the configured
     * pop time of the last one. Each type can act automatically when its config flag is on, with a
     * sound and a toast; otherwise a yes/no dialog opens on the current activity. Automatic
     * actions return before ultimoAviso is set, so they start no wait.
     */
    private static void mostraPop(final int i, final PontoMapa pontoMapa, final List<PontoMapa> listaPontoMapa, final Servico servico) {
        long now = System.currentTimeMillis();
        Log.d(TAG, "mostraPop " + i + " tempoPop " + Static.getDadosSistema().getTempoPop() + " atual " + (now - ultimoAviso));
        Log.d(TAG, "inicioDesvioAutomatico = " + Static.getDadosSistema().isCampo("inicioDesvioAutomatico"));
        Log.d(TAG, "inicioFimAutomatico = " + Static.getDadosSistema().isCampo("inicioFimAutomatico", true));

        if (activity.getClass().equals(TelaTextoAndFoto.class) && i == DESVIO_INICIO && Static.getVariaveis().getScreenType().equals(activity.getString(R.string.DESVIO))) {
            return;
        } else if (now < ultimoAviso + Static.getDadosSistema().getTempoPop()) {
            return;
        }
        try {
            // The previous prompt is dismissed first; a failure to dismiss is only logged.
            if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }


        int msg = 0;
        if (i == DEMANDA_INICIO && Static.getDadosSistema().isCampo("inicioAutomatico", true)) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(activity, notification);
            r.play();
            Toast.makeText(MyApp.getContext(), activity.getString(R.string.toast_demanda_inicio), Toast.LENGTH_SHORT).show();
            iniciaDemanda(pontoMapa, servico, Static.getVariaveis().getDemanda(), true);
            return;
        } else if (i == DEMANDA_FIM && Static.getDadosSistema().isCampo("fimAutomatico", true)) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(activity, notification);
            r.play();
            Toast.makeText(MyApp.getContext(), activity.getString(R.string.toast_demanda_final), Toast.LENGTH_SHORT).show();
            TelaMenu.finalizaColeta(activity, true);
            return;
        } else if (i == DESVIO_INICIO && Static.getDadosSistema().isCampo("inicioDesvioAutomatico", true)) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(activity, notification);
            r.play();
            Toast.makeText(MyApp.getContext(), activity.getString(R.string.toast_demanda_desvio), Toast.LENGTH_SHORT).show();
            iniciaDesvio(Static.getDadosSistema().getValorCampo("inicioDesvioAutomaticoDescricao", "Desvio Automático com impossibilidade"));
            return;
        } else if (i == DESVIO_FIM && Static.getVariaveis().getTipoDesvio() == Static.TIPO_DESVIO_AUTOMATICO && Static.getDadosSistema().isCampo("fimDesvioAutomatico", true)) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(activity, notification);
            r.play();
            Toast.makeText(MyApp.getContext(), activity.getString(R.string.toast_demanda_desvio_fim), Toast.LENGTH_SHORT).show();
            finalizaDesvio(pontoMapa, listaPontoMapa, servico);
            return;
        } else if (i == DESVIO_FIM && Static.getVariaveis().getTipoDesvio() == Static.TIPO_DESVIO_MANUAL && Static.getDadosSistema().isCampo("fimDesvioManualAutomatico")) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(activity, notification);
            r.play();
            Toast.makeText(MyApp.getContext(), activity.getString(R.string.toast_demanda_desvio_fim), Toast.LENGTH_SHORT).show();
            finalizaDesvio(pontoMapa, listaPontoMapa, servico);
            return;
        }
        // Set before the dialog shows, so later fixes within the pop time return early instead of
        // replacing this dialog.
        ultimoAviso = now;
        if (i == DEMANDA_INICIO) {
            msg = R.string.dialog_demanda_inicio;
        } else if (i == DEMANDA_FIM) {
            msg = R.string.dialog_demanda_final;
        } else if (i == DESVIO_INICIO) {
            msg = R.string.dialog_demanda_desvio;
        } else if (i == DESVIO_FIM) {
            msg = R.string.dialog_demanda_desvio_fim;
        }


        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(activity, notification);
        r.play();

        // "Yes" runs the manual form of each action: start collection as not automatic, finish as
        // not automatic, open the detour screen (null description), or end the detour.
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialogTheme).setMessage(msg).setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (i == DEMANDA_INICIO) {
                    iniciaDemanda(pontoMapa, servico, Static.getVariaveis().getDemanda(), false);
                } else if (i == DEMANDA_FIM) {
                    TelaMenu.finalizaColeta(activity, false);
                } else if (i == DESVIO_INICIO) {
                    iniciaDesvio(null);
                } else if (i == DESVIO_FIM) {
                    finalizaDesvio(pontoMapa, listaPontoMapa, servico);
                }
            }
        }).setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining or cancelling restarts the wait from the moment of dismissal, so the
                // same prompt can't reappear until the pop time passes again.
                ultimoAviso = System.currentTimeMillis();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ultimoAviso = System.currentTimeMillis();
            }
        }).create();

        // show can fail when the stored activity is no longer running; catching Error too keeps
        // the location callback from crashing.
        try {
            alertDialog.show();
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Starts collection through TelaMenu, then marks the start point executed and sets its
     * segment; pontosRota is passed only for executaPonto's log.
     */
    private static void iniciaDemanda(PontoMapa pontoMapa, Servico servico, Demanda demanda, boolean automatico) {
        TelaMenu.iniciaColeta(activity, automatico);
        executaPonto(pontoMapa, demanda.getPontosRota(), servico);
        setaTrecho(pontoMapa, servico, demanda);

    }

    /**
     * A description means an automatic detour, and the report event is created directly with it;
     * null means the manual path, and the ticket screen opens for the user to describe it.
     */
    private static void iniciaDesvio(String descricao) {
        if (descricao != null) {
            TelaTextoAndFoto.newEventoRelatoDesvio(activity.getString(R.string.tipo_relato_desvio), new StringBuilder(descricao), null, null, null, null, true);
        } else {
            TelaMenu.abreTelaTicket(activity, activity.getString(R.string.DESVIO));
        }

    }

    /**
     * Ends the detour on the map screen and marks the rejoining route point executed, which moves
     * the last executed point and segment forward.
     */
    private static void finalizaDesvio(PontoMapa pontoMapa, List<PontoMapa> listaPontoMapa, Servico servico) {
        TelaMapa.finalizaDesvio(activity);
        executaPonto(pontoMapa, 0, servico);
    }


    /**
     * Marks a point executed and adds it once to the shared executed list; points of interest stop
     * there. Route points move the demand's last executed point forward only, never back, and
     * refresh the segment. Non-sequential routes then always return to the total classification. A
     * current demand must exist.
     */
    private static void executaPonto(PontoMapa pontoMapa, int totalPontos, Servico servico) {
        Demanda demanda = Static.getVariaveis().getDemanda();
        pontoMapa.setExec(true);
        if (!Static.getVariaveis().getListPontosOk().contains(pontoMapa)) {
            Static.getVariaveis().getListPontosOk().add(pontoMapa);
        }
        Log.d(TAG, "Executando ponto " + pontoMapa.getOrdemTotal() + " de " + totalPontos + " exec: " + pontoMapa.isExec() + " lat " + pontoMapa.getLatitude() + " lon " + pontoMapa.getLongitude() + "exec.");

        if (servico != null && "pontos".equals(servico.getNome())) return;


        // Example: with 12 as the last point, executing point 10 as a late catch-up leaves 12,
        // while executing 13 sets 13.
        if (demanda.getUltimoPonto() <= pontoMapa.getOrdemTotal()) {

            demanda.setUltimoPonto(pontoMapa.getOrdemTotal());
            setaTrecho(pontoMapa, servico, demanda);
            Log.i(TAG, "Setando ultimo ponto => " + demanda.getUltimoPonto());

        }

        if (Static.isRotaNaoSequencial(demanda)) {
            demanda.setClassificacao_trecho(activity.getString(R.string.classificacao_total));
        }

    }
}
