package com.galvizo.fleetexpert.garbage.telas;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.util.GpsUtil;
import com.galvizo.fleetexpert.garbage.util.Static;

/**
 * Menu kept under the other screens while the driver works (Variaveis.menu true while it lives).
 * Shows the demand in hand and opens the other screens, finishes the demand and logs out.
 */
public class TelaMenu extends TelaGarbage {
    private static final String TAG = "TelaMenu";
    public static String MESSAGE = "broadcast.message.tela.menu";
    /**
     * Set by the logout button: the finish that follows (directly or through the readings dialog
     * with TIPO_FINALIZA_FECHA) goes to the login instead of the services list.
     */
    private static boolean logout = false;
    BroadcastReceiver broadcastReceiver;

    public static void enviaBroadCast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MESSAGE));
    }

    /**
     * The collection starts at the route's first point (GpsUtil): the demand iniciada and a trip
     * status event.
     */
    public static void iniciaColeta(Activity activity, boolean automatico) {
        Static.getVariaveis().getDemanda().setIniciada(true);
        String status = activity.getString(automatico ? R.string.status_coleta_iniciada_automatica : R.string.toast_demanda_inicio);
        Static.adicionaEventoMudancaStatusViagem(activity, status, status);
        enviaBroadCast(activity);
    }

    /**
     * The route reached its end (GpsUtil). An automatic end finishes at once: GpsUtil raises it
     * again on every fix until the demand is gone, so it asks nothing.
     */
    public static void finalizaColeta(Activity activity, boolean automatico) {
        if (automatico) {
            finalizaDemanda(activity);
        } else {
            carregaPopHodometroHorimetroFinalizaDemanda(activity);
        }
    }

    public static void carregaPopHodometroHorimetroFinalizaDemanda(Activity activity) {
        if (Static.getDadosSistema().isCampo("carregaPopupHodometroHorimetro", false)) {
            Static.carregaPopHorimetroObservacoes(Static.TIPO_FINALIZA, activity);
        } else {
            finalizaDemanda(activity);
        }
    }

    /**
     * The demand in hand is executada and leaves Variaveis (with its detour and extra service);
     * its identificacao keeps later syncs from bringing it back. Then the services list, or the
     * login after the logout button.
     */
    public static void finalizaDemanda(Activity activity) {
        Demanda demanda = Static.getVariaveis().getDemanda();
        Log.d(TAG, "finalizaDemanda " + demanda + " logout " + logout);
        if (Static.getVariaveis().isDesvio()) {
            TelaMapa.finalizaDesvio(activity);
        }
        Static.getVariaveis().setDesvios(null);
        Static.getVariaveis().setServicoExtra("");
        Static.getVariaveis().setDemanda(null);
        if (demanda != null) {
            demanda.setExecutada(true);
            demanda.setDataFinalizacao(Static.sdfDataCompleta(Static.currentTimeMillisDelta()));
            Static.getVariaveis().getListDemandasFinalizadas().add(demanda.getIdentificacao());
            Static.adicionaEventoDemandaFinalizada(activity, demanda);
        }
        if (logout) {
            logout = false;
            Static.getVariaveis().setMenu(false);
            Intent intent = new Intent(activity, TelaLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(new Intent(activity, TelaServicos.class), 0);
        }
    }

    /**
     * TelaTextoAndFoto learns its type only from Variaveis.screenType.
     */
    public static void abreTelaTicket(Activity activity, String screenType) {
        Static.getVariaveis().setScreenType(screenType);
        activity.startActivityForResult(new Intent(activity, TelaTextoAndFoto.class), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Static.getVariaveis().setMenu(true);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                carregaTela();
            }
        };
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setContentView(R.layout.activity_menu);
        abre(R.id.buttonServicos, TelaServicos.class);
        abre(R.id.buttonMapa, TelaMapa.class);
        abre(R.id.buttonColetores, TelaColetores.class);
        ticket(R.id.buttonCarga, R.string.CARGA);
        ticket(R.id.buttonDescarga, R.string.DESCARGA);
        ticket(R.id.buttonAbastecimento, R.string.ABASTECIMENTO);
        ticket(R.id.buttonSos, R.string.SOS);
        ticket(R.id.buttonDesvio, R.string.DESVIO);
        findViewById(R.id.buttonFinalizar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout = false;
                carregaPopHodometroHorimetroFinalizaDemanda(TelaMenu.this);
            }
        });
        findViewById(R.id.buttonLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout = true;
                // Same steps as Static's TIPO_FINALIZA_FECHA branch after the readings.
                if (Static.getDadosSistema().isCampo("carregaPopupHodometroHorimetro", false)) {
                    Static.carregaPopHorimetroObservacoes(Static.TIPO_FINALIZA_FECHA, TelaMenu.this);
                } else {
                    finalizaDemanda(TelaMenu.this);
                    Static.adicionaEventoLoginLogout(TelaMenu.this, false, null);
                    finish();
                }
            }
        });
    }

    private void abre(int id, final Class<?> tela) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(TelaMenu.this, tela), 0);
            }
        });
    }

    private void ticket(int id, final int screenType) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abreTelaTicket(TelaMenu.this, getString(screenType));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        GpsUtil.gpsStart(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter(MESSAGE));
        carregaTela();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Static.getVariaveis().setMenu(false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The menu is the bottom screen of a work session: it is left only through logout.
    }

    private void carregaTela() {
        Demanda demanda = Static.getVariaveis().getDemanda();
        TextView titulo = findViewById(R.id.textTitulo);
        if (demanda != null) {
            titulo.setText(demanda.getDescricao() + "\n"
                    + getString(R.string.titulo_tela_progresso, demanda.getClassificacao_trecho(), (int) (demanda.getTotalPercorrido() * 100f)));
        } else if (!Static.getVariaveis().getServicoExtra().isEmpty()) {
            titulo.setText(Static.getVariaveis().getServicoExtra());
        } else {
            titulo.setText(R.string.toast_sem_demanda_cadastrada);
        }
        findViewById(R.id.buttonFinalizar).setVisibility(demanda != null || !Static.getVariaveis().getServicoExtra().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
