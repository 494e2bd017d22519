/*
 * Lists the service demands the driver may pick. It rebuilds linearLayoutServicos from
 * Static.getDadosSistema().getListDemanda() on resume, on a local broadcast, on a search edit and
 * when the other-services button is pressed. An unfiltered rebuild first lets
 * verifyDemandasEmExecucao jump to the menu when an accepted open demand of this driver exists and
 * none is selected. It then adds a row for each demand that verifyDemanda accepts by account,
 * garage, driver and time window. The static verTodos flag lifts the garage and driver checks and,
 * in carregaTela, adds the driver's extra services. Picking a row stores the choice in
 * Static.getVariaveis() and opens the map or the menu.
 */
package com.galvizo.fleetexpert.garbage.telas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.util.GpsUtil;
import com.galvizo.fleetexpert.garbage.util.Static;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TelaServicos extends TelaGarbage {
    private static final String TAG = "TelaServicos";
    /**
     * Expected format of Demanda.getData(): day/month/year and 24-hour time with seconds. It
     * parses in the account's time zone (config fuso), as Static.sdfDataCompleta does.
     */
    public static SimpleDateFormat sdfDataCompleta = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    EditText searchServicos;
    BroadcastReceiver broadcastReceiver;

    /**
     * Action of the local broadcast: sendBroadcast posts it, and the receiver built in onCreate
     * answers with carregaTela, but only between onStart and onStop.
     */
    public static String MESSAGE = "broadcast.message.tela.servicos";
    /**
     * Current search text; being an instance field, it outlives the layout that onResume
     * recreates, so carregaConteudoEstatico can put it back into the new search box.
     */
    String buscaDemandaText = "";
    LinearLayout linearLayoutServicos;
    /**
     * Static, so every instance of the screen shares it; loadOtherServices sets it, while
     * carregaTelaMenu and onDestroy clear it.
     */
    static boolean verTodos = false;

    /**
     * Any component with a Context can call this to make a started TelaServicos reload its list.
     */
    public static void sendBroadcast(Context context) {
        Log.d(TAG, "Enviando sendBroadcast");
        Intent intent = new Intent(MESSAGE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver already exists here because onCreate runs before onStart; unregistering in
        // onStop keeps a stopped screen from rebuilding rows.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,new IntentFilter(MESSAGE));
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Static.getVariaveis().setJaAbriuTelaServicos(true);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "Recebeu onReceive");
                carregaTela();
            }
        };

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Up navigation is offered only when the screen was reached from the menu, matching
        // onBackPressed, which goes back only in that case.
        if(Static.getVariaveis().isMenu() && getSupportActionBar() != null ) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // verifyDemanda and carregaTela read the driver's garage and extra services, so without a
        // driver the screen closes at once.
        if(Static.getVariaveis().getMotorista() == null) {
            finish();
            return;
        }

        GpsUtil.gpsStart(this);
        // The layout is set again on every resume, so every view reference is looked up afresh.
        // carregaTela must run before carregaConteudoEstatico because initFiltro uses the
        // linearLayoutServicos that carregaTela found.
        setContentView(R.layout.activity_servicos_list);
        carregaTela();
        carregaConteudoEstatico();
    }

    private void carregaConteudoEstatico() {
        searchServicos = findViewById(R.id.searchServicos);
        // The saved search text is restored before the watcher is attached, so this setText does
        // not trigger it. initFiltro applies the filter instead; with no filter the rows that
        // carregaTela built, other services included, stay.
        searchServicos.setText(buscaDemandaText);

        if (!buscaDemandaText.isEmpty())
            initFiltro();

        // Each edit rebuilds the list. A non-empty text keeps only demands whose description
        // contains it, ignoring case, and still passes them through verifyDemanda. Clearing the
        // text restores the full list, but without the extra-service rows.
        searchServicos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(final CharSequence s, final int start, int before, final int count) {
                buscaDemandaText = s.toString();

                if(linearLayoutServicos == null) {
                    linearLayoutServicos = findViewById(R.id.linearLayoutServicos);
                }

                while(linearLayoutServicos.getChildCount() > 0) {
                    linearLayoutServicos.removeView(linearLayoutServicos.getChildAt(0));
                }

                if(!buscaDemandaText.isEmpty()) {
                    List<Demanda> demandas = new ArrayList();
                    for (final Demanda demanda : Static.getDadosSistema().getListDemanda()) {
                        if (demanda.getDescricao().toLowerCase().contains(buscaDemandaText.toLowerCase())) {
                            demandas.add(demanda);
                        }
                    }

                    for (final Demanda demanda : demandas) {
                        if (verifyDemanda(demanda)) {
                            newGroup(demanda, linearLayoutServicos);
                        }
                    }
                } else {
                    // Only the unfiltered rebuild checks for an accepted demand in execution, so
                    // typing a filter never redirects to the menu.
                    verifyDemandasEmExecucao();
                    for (final Demanda demanda : Static.getDadosSistema().getListDemanda()) {
                        if (verifyDemanda(demanda)) {
                            newGroup(demanda, linearLayoutServicos);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Same rebuild as the watcher's onTextChanged, used to apply a saved search on resume; it
     * needs linearLayoutServicos already set by carregaTela.
     */
    private void initFiltro() {
        while(linearLayoutServicos.getChildCount() > 0) {
            linearLayoutServicos.removeView(linearLayoutServicos.getChildAt(0));
        }

        if(!buscaDemandaText.isEmpty()) {
            List<Demanda> demandas = new ArrayList();
            for (final Demanda demanda : Static.getDadosSistema().getListDemanda()) {
                if (demanda.getDescricao().toLowerCase().contains(buscaDemandaText.toLowerCase())) {
                    demandas.add(demanda);
                }
            }

            for (final Demanda demanda : demandas) {
                if (verifyDemanda(demanda)) {
                    newGroup(demanda, linearLayoutServicos);
                }
            }
        } else {
            verifyDemandasEmExecucao();
            for (final Demanda demanda : Static.getDadosSistema().getListDemanda()) {
                if (verifyDemanda(demanda)) {
                    newGroup(demanda, linearLayoutServicos);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was not opened from the menu, Back does nothing, so the driver leaves
        // only by picking a row or using the menu button.
        if(Static.getVariaveis().isMenu()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared flag here makes the next instance start with the driver's own list.
        verTodos = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always finishes this screen and clears verTodos; TelaMenu is started only when this screen
     * was not itself opened from the menu.
     */
    private void carregaTelaMenu() {
        verTodos = false;
        if(!Static.getVariaveis().isMenu()) {
            Intent intent = new Intent(this, TelaMenu.class);
            startActivityForResult(intent, 0);
        }

        finish();
    }

    private void carregaTelaMapa() {
        // Keeps a reference to this activity in the shared variables; this screen is not finished,
        // so it stays beneath the map.
        Static.getVariaveis().setActivityTelaServicos(this);
        Intent intent = new Intent(TelaServicos.this, TelaMapa.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Full rebuild: clears the rows, may redirect through verifyDemandasEmExecucao, adds the
     * accepted demands, then wires the buttons.
     */
    private void carregaTela() {
        linearLayoutServicos = findViewById(R.id.linearLayoutServicos);

        while(linearLayoutServicos.getChildCount() > 0) {
            linearLayoutServicos.removeView(linearLayoutServicos.getChildAt(0));
        }

        verifyDemandasEmExecucao();

        Log.i(TAG,"carregaTela demandas "+Static.getDadosSistema().getListDemanda().size());
        for (final Demanda demanda : Static.getDadosSistema().getListDemanda()) {
            if(verifyDemanda(demanda)) {
               newGroup(demanda, linearLayoutServicos);
            }
        }
        // getServicoExtra is read as a JSON array of strings through Static.gson, and each entry
        // becomes a row with no demand; for example, ["A","B"] adds two rows. A parse failure or a
        // non-string element is swallowed, leaving only the rows added so far.
        if(verTodos && Static.getVariaveis().getMotorista().getServicoExtra() != null && !Static.getVariaveis().getMotorista().getServicoExtra().isEmpty()) {
            try {
                for (String servicoOutraGaragem : (ArrayList<String>) Static.gson.fromJson(Static.getVariaveis().getMotorista().getServicoExtra(),ArrayList.class)) {
                    newGroup(null, linearLayoutServicos, servicoOutraGaragem);
                }
            } catch (Exception e) {

            }
        }

        Button button = findViewById(R.id.buttonMenu);
        if (button != null) {
            // From the menu this button is hidden, since carregaTelaMenu would then only finish
            // the screen.
            if(Static.getVariaveis().isMenu()) {
                button.setVisibility(View.GONE);
            } else {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        carregaTelaMenu();
                    }
                });
            }
        }

        Button buttonOutroServico = findViewById(R.id.buttonOutroServico);
        if (buttonOutroServico != null) {
            buttonOutroServico.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadOtherServices();
                }
            });
        }

        // In agenda mode the other-services button is hidden, so the list cannot be widened from
        // here, and the title shows the agenda label.
        if(Static.getVariaveis().getScreenType().equals(getString(R.string.AGENDA))) {
            if (buttonOutroServico != null) {
                buttonOutroServico.setVisibility(View.GONE);
            }

            TextView titulo = findViewById(R.id.textView);
            if( titulo != null) {
                titulo.setText(getString(R.string.button_agenda));
            }
        }
    }

    /**
     * Makes the first open, accepted demand of this driver the current one when none is set, then
     * leaves for the menu. Once it is set, getDemanda is non-null, so later matches are ignored.
     * The loop keeps running after carregaTelaMenu because finish only schedules the close.
     */
    private void verifyDemandasEmExecucao() {
        for (final Demanda demanda : Static.getDadosSistema().getListDemanda()) {
            if(verifyDemandaExecucao(demanda)) {
                if(demanda.isAceito()) {
                    if(Static.getVariaveis().getDemanda() == null) {
                        Static.getVariaveis().setDemanda(demanda);
                        carregaTelaMenu();
                    }
                }
            }
        }
    }

    /**
     * Narrower than verifyDemanda: it checks only execution state and driver, with no account,
     * garage or time filter. Any exception, such as a demand with no driver, is printed and the
     * demand passes.
     */
    private boolean verifyDemandaExecucao(Demanda demanda) {
        try {
            Log.d(TAG, "verifyDemandaExecucao demanda " + demanda.getDescricao() + " motorista " + demanda.getMotorista() + " tempo " + demanda.getTempoMaxInicio());
            if (demanda.isExecutada()) { return false; }

            Log.d(TAG, "verifyDemandaExecucao matricula " + Static.getVariaveis().getMatricula() + " motorista " + demanda.getMotorista());
            if (!demanda.getMotorista().equals(Static.getVariaveis().getMatricula())) {
                Log.d(TAG, "verifyDemandaExecucao Excluindo demanda pro motorista.");
                return false;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "verifyDemandaExecucao Passando demanda generica");
        return true;
    }

    /**
     * Decides whether a demand is listed. An executed demand or one from another account never is.
     * Unless verTodos is set, a differing non-empty garage or another driver also excludes it.
     * After that, the date decides. Only ParseException is caught, and an unparseable date lets
     * the demand pass.
     */
    private boolean verifyDemanda(Demanda demanda) {
        try {
            Log.d(TAG, "Verificando demanda " + demanda.getDescricao() + " motorista " + demanda.getMotorista() + " tempo " + demanda.getTempoMaxInicio());
            if(demanda.isExecutada()) {return false;}

            if(!demanda.getContaDemanda().equals(Static.getVariaveis().getConta())) {
                Log.d(TAG, "Excluindo demanda CONTA diferente: "+demanda.getContaDemanda()+" com "+Static.getVariaveis().getConta());
                return false;
            }

            if(!verTodos) {
                Log.d(TAG, "Verificando garagem demanda " + demanda.getGaragem() + " motorista " + Static.getVariaveis().getMotorista().getGaragem());
                if (demanda.getGaragem() != null && !demanda.getGaragem().isEmpty() && !demanda.getGaragem().equals(Static.getVariaveis().getMotorista().getGaragem())) {
                    Log.d(TAG, "Excluindo demanda garagem diferente.");
                    return false;
                }

                Log.d(TAG, "Verificando matricula " + Static.getVariaveis().getMatricula() + " motorista " + demanda.getMotorista());
                if (!demanda.getMotorista().equals(Static.getVariaveis().getMatricula())) {
                    Log.d(TAG, "Excluindo demanda pro motorista.");
                    return false;
                }
            } else {
                Log.d(TAG, "Liberando toda as ordens...");
            }

            // The formatter is static and shared, so its zone is set before each parse; for
            // example, a fuso of -3 gives "GMT-3".
            sdfDataCompleta.setTimeZone(TimeZone.getTimeZone("GMT" + Static.getDadosSistema().getConfig().getFuso()));
            long dataDemanda = sdfDataCompleta.parse(demanda.getData()).getTime();
            long dataAtual = System.currentTimeMillis();

            // With this config flag the time window is ignored and only the same calendar day
            // counts. The deprecated Date getters compare year, month and day of month in the
            // device's default time zone, not the account's.
            if(Static.getDadosSistema().isCampo("filtroDemandasSomenteMesmoDia")) {
                Log.d(TAG, "Verificando demanda com tempo 0 se é hoje");
                Date diaDemanda = new Date(dataDemanda);
                Date diaAtual = new Date(dataAtual);

                if(diaDemanda.getYear() == diaAtual.getYear() && diaDemanda.getMonth() == diaAtual.getMonth() && diaDemanda.getDate() == diaAtual.getDate()){
                    Log.d(TAG,"Passando demanda com tempo 0 que é hoje: "+diaDemanda.getDay()+" "+diaAtual.getDay());
                    return true;
                } else {
                    Log.d(TAG, "Excluindo demanda com tempo 0 que não é hoje: "+diaDemanda.getDay()+" "+diaAtual.getDay());
                    return false;
                }
            } else {
                // Lead time in minutes: the demand's own value, else the minutosSyncFuturo config,
                // else 180; then converted to milliseconds.
                long tempoMaxIniciarDemanda = demanda.getTempoMaxInicio();
                tempoMaxIniciarDemanda = tempoMaxIniciarDemanda == 0 ? Static.getDadosSistema().getValorCampoLong("minutosSyncFuturo") : tempoMaxIniciarDemanda;
                tempoMaxIniciarDemanda = tempoMaxIniciarDemanda == 0 ? 3 * 60 : tempoMaxIniciarDemanda;
                tempoMaxIniciarDemanda *= 60 * 1000;

                // How long after its date a demand stays listed, defaulting to 180 minutes when
                // the config is 0.
                long minutosSyncPassado = Static.getDadosSistema().getValorCampoLong("minutosSyncPassado");
                minutosSyncPassado = minutosSyncPassado == 0 ? 3 * 60 : minutosSyncPassado;
                minutosSyncPassado *= 60 * 1000;

                // The window is [date - lead, date + past]. Example: a demand at 10:00 with
                // tempoMaxInicio 0 and both configs 0 shows from 07:00 through 13:00 and is
                // dropped at 13:00:01.
                if (dataDemanda - tempoMaxIniciarDemanda <= dataAtual && dataAtual <= dataDemanda + minutosSyncPassado) {
                    Log.d(TAG, "Passando demanda com tempo dentro");
                    return true;
                } else {
                    if(Static.getVariaveis().getScreenType().equals(getString(R.string.AGENDA))) {
                        Log.d(TAG, "Função AGENDA ativada");
                        // In agenda mode, a demand outside the window still passes when its date
                        // is at least seven days (604,800,000 ms) before now; future demands
                        // beyond the lead time stay hidden.
                        if (dataDemanda + 7 * 24 * 60 * 60 * 1000 <= dataAtual) {
                            Log.d(TAG, "Passando demanda com tempo AGENDA");
                            return true;
                        }
                    }

                    Log.d(TAG, "Excluindo demanda por tempo");
                    return false;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached only after a ParseException, so a demand whose date cannot be read is listed.
        Log.d(TAG, "Passando demanda generica");
        return true;
    }

    /**
     * Widens the list to all garages and drivers plus extra services; the flag stays set until
     * carregaTelaMenu or onDestroy clears it.
     */
    private void loadOtherServices() {
        verTodos = true;
        carregaTela();
    }

    private View newGroup(final Demanda demanda, LinearLayout linearLayout) {
        return newGroup(demanda, linearLayout, null);
    }

    /**
     * Appends one selectable row. A demand row needs demanda non-null and servicoExtra null; any
     * other combination becomes an extra-service row labelled with servicoExtra.
     */
    private View newGroup(final Demanda demanda, final LinearLayout linearLayout, final String servicoExtra) {
        View newRow = LayoutInflater.from(this).inflate(R.layout.item_check_list, linearLayout, false);
        TextView textCondicao = newRow.findViewById(R.id.textCondicao);

        if(demanda != null && servicoExtra == null) {
            textCondicao.setText(demanda.getDescricao());
        } else {
            textCondicao.setText(servicoExtra);
        }

        Button buttonOk = newRow.findViewById(R.id.buttonOk);
        buttonOk.setVisibility(View.GONE);

        Button buttonNotOk = newRow.findViewById(R.id.buttonNotOk);
        buttonNotOk.setBackground(getResources().getDrawable(R.drawable.itemservico));
        buttonNotOk.setText(R.string.selecionar);
        buttonNotOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A demand is stored and the map opens over this screen; an extra service is
                // stored, recorded through Static.adicionaEventoServicoExtra, and the screen
                // leaves for the menu.
                if(demanda != null && servicoExtra == null) {
                    Static.getVariaveis().setDemanda(demanda);
                    carregaTelaMapa();
                } else {
                    Static.getVariaveis().setServicoExtra(servicoExtra);
                    Static.adicionaEventoServicoExtra(TelaServicos.this, servicoExtra);
                    carregaTelaMenu();
                }
            }
        });

        final Demanda demandaAceita = Static.getVariaveis().getDemanda();
        // Selection is blocked while an extra service is chosen or an accepted demand is current,
        // so the row stays visible but cannot be picked.
        if(!Static.getVariaveis().getServicoExtra().equals("") || demandaAceita != null && demandaAceita.isAceito()) {
            buttonNotOk.setVisibility(View.GONE);
        }

        // Passing getChildCount() as the index appends the row, so rows keep the list order.
        linearLayout.addView(newRow, linearLayout.getChildCount());
        return newRow;
    }
}
