package com.galvizo.fleetexpert.garbage;

import static com.galvizo.fleetexpert.garbage.TestSupport.espera;
import static com.galvizo.fleetexpert.garbage.TestSupport.eventos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.pojo.Variaveis;
import com.galvizo.fleetexpert.garbage.services.AlarmSync;
import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.telas.TelaMapa;
import com.galvizo.fleetexpert.garbage.telas.TelaMenu;
import com.galvizo.fleetexpert.garbage.telas.TelaServicos;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import standin.host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class ServicosTest {
    static final String D1001 = "Coleta domiciliar - Centro", D1002 = "Coleta avulsa - Ecoponto Norte";

    @After
    public void terminaSyncs() throws Exception {
        TestSupport.terminaSyncs();
    }

    @Before
    public void setUp() {
        TestSupport.novoProcesso();
        // A device whose clock is in another zone than the account's (config fuso -3).
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+9"));
    }

    /** Driver 1001 logs in (CheckListTest.entra); the login's syncs bring the demands and their routes. */
    static void entra() throws Exception {
        CheckListTest.entra();
        esperaRota();
    }

    /**
     * Until D-1001 has its route: each demand sync brings new Demanda objects (and the list's rows
     * are rebuilt from them), which get their route on the route sync that follows it.
     */
    static void esperaRota() throws Exception {
        espera(() -> demanda("D-1001") != null && demanda("D-1001").hasRota());
    }

    static Intent proxima(android.app.Activity tela) {
        return shadowOf(tela).getNextStartedActivity();
    }

    static Demanda demanda(String id) {
        for (Demanda d : new ArrayList<>(Static.getDadosSistema().getListDemanda()))
            if (id.equals(d.getId())) return d;
        return null;
    }

    static JsonObject demandaServidor(String id) {
        for (Object e : AndroidHost.servidor().getDados().getAsJsonArray("listDemanda"))
            if (((JsonObject) e).get("id").getAsString().equals(id)) return (JsonObject) e;
        return null;
    }

    /** The server stand-in keeps an acceptance: the next test of the class finds D-1001 open again. */
    static void reabreD1001() {
        for (String chave : new String[]{"aceito", "matricula", "dataAtivacao"}) demandaServidor("D-1001").remove(chave);
    }

    static List<String> linhas(TelaServicos tela) {
        LinearLayout lista = tela.findViewById(R.id.linearLayoutServicos);
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++)
            textos.add(((TextView) lista.getChildAt(i).findViewById(R.id.textCondicao)).getText().toString());
        return textos;
    }

    static void toca(TelaServicos tela, String texto) {
        LinearLayout lista = tela.findViewById(R.id.linearLayoutServicos);
        lista.getChildAt(linhas(tela).indexOf(texto)).findViewById(R.id.buttonNotOk).performClick();
    }

    /** Driver 1001 picks D-1001 on the services list: TelaMapa opens (TelaServicos stays below it). */
    static TelaMapa abreMapa(TelaServicos servicos) throws Exception {
        esperaRota();
        toca(servicos, D1001);
        Intent intent = proxima(servicos);
        assertEquals(TelaMapa.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TelaMapa.class, intent).setup().get();
    }

    @Test
    public void listaAsDemandasNaJanelaBuscaAtualizaEAbreOMapa() throws Exception {
        entra();
        TelaServicos tela = Robolectric.buildActivity(TelaServicos.class).setup().get();
        // D-1003 is Norte's (driver 1002), D-1004 starts in 300 min: outside the 180 min window.
        assertEquals(Arrays.asList(D1001, D1002), linhas(tela));
        assertEquals(tela.getString(R.string.selecionar), ((TextView) ((LinearLayout) tela.findViewById(R.id.linearLayoutServicos))
                .getChildAt(0).findViewById(R.id.buttonNotOk)).getText().toString());

        EditText busca = tela.findViewById(R.id.searchServicos);
        busca.setText("AVULSA");
        assertEquals(Arrays.asList(D1002), linhas(tela));
        busca.setText("");

        JsonArray servidor = AndroidHost.servidor().getDados().getAsJsonArray("listDemanda");
        servidor.add(JsonParser.parseString("{\"id\": \"D-1005\", \"identificacao\": \"OS-1005\", \"descricao\": \"Coleta extra\","
                + " \"motorista\": \"1001\", \"garagem\": \"Central\", \"minutosAPartirDeAgora\": 10}"));
        try {
            AlarmSync.executaSync(MyApp.getContext());
            espera(() -> linhas(tela).contains("Coleta extra"));
        } finally {
            servidor.remove(servidor.size() - 1);
        }

        TelaMapa mapa = abreMapa(tela);
        assertEquals("D-1001", Static.getVariaveis().getDemanda().getId());
        assertEquals(tela, Static.getVariaveis().getActivityTelaServicos());
        // Saved on every event: the screen held in Variaveis stays out of it.
        Variaveis.save();
        assertTrue(MyApp.getPreferences("Garbage-Variaveis").contains("\"id\":\"D-1001\""));
        assertEquals(D1001, ((TextView) mapa.findViewById(R.id.textTitulo)).getText().toString());

        // With no driver (logged out) the list closes.
        Static.getVariaveis().setMotorista(null);
        assertTrue(Robolectric.buildActivity(TelaServicos.class).setup().get().isFinishing());
    }

    @Test
    public void outroServicoRegistraOEventoEVaiAoMenu() throws Exception {
        entra();
        ActivityController<TelaServicos> controle = Robolectric.buildActivity(TelaServicos.class).setup();
        TelaServicos tela = controle.get();
        tela.findViewById(R.id.buttonOutroServico).performClick();
        // Back from another screen: the other services stay listed.
        controle.pause().resume();
        // All garages (D-1003 of Norte) and the driver's servico_extra entries; D-1004 stays out by time.
        assertEquals(Arrays.asList(D1001, D1002, "Coleta seletiva - Norte", "Varrição manual", "Capina"), linhas(tela));

        toca(tela, "Capina");
        assertEquals("Capina", Static.getVariaveis().getServicoExtra());
        assertEquals(TelaMenu.class.getName(), proxima(tela).getComponent().getClassName());
        assertTrue(tela.isFinishing());
        espera(() -> !eventos(R.integer.tipo_servico_extra).isEmpty());
        assertEquals("Capina", eventos(R.integer.tipo_servico_extra).get(0).getTexto());
    }
}
