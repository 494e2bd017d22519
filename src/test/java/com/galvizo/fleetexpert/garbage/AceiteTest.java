/*
 * Drives demand D-1001 from TelaServicos through TelaMapa to acceptance under Robolectric. It then
 * checks the shared state in Static.getVariaveis(), the activities started next, the action the
 * server from AndroidHost received and the events recorded. Each test begins with
 * TestSupport.novoProcesso and ends by ending syncs and calling ServicosTest.reabreD1001, so every
 * test starts from the same D-1001. The helpers continua, ok and acaoRecebida hold the repeated
 * steps: open the map and confirm, press OK on an appcompat dialog, and find the first D-1001
 * action past a given count.
 */
package com.galvizo.fleetexpert.garbage;

import static com.galvizo.fleetexpert.garbage.MapaTest.botao;
import static com.galvizo.fleetexpert.garbage.ServicosTest.entra;
import static com.galvizo.fleetexpert.garbage.ServicosTest.proxima;
import static com.galvizo.fleetexpert.garbage.TestSupport.espera;
import static com.galvizo.fleetexpert.garbage.TestSupport.eventos;
import static com.galvizo.fleetexpert.garbage.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.telas.TelaColetores;
import com.galvizo.fleetexpert.garbage.telas.TelaMapa;
import com.galvizo.fleetexpert.garbage.telas.TelaMenu;
import com.galvizo.fleetexpert.garbage.telas.TelaServicos;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class AceiteTest {

    @Before
    public void setUp() {
        TestSupport.novoProcesso();
    }

    /**
     * Runs after every test, failed ones too, so reabreD1001 is called whatever the test did to
     * D-1001.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.terminaSyncs();
        ServicosTest.reabreD1001();
    }

    /** TelaServicos -> D-1001 -> TelaMapa -> Continue -> Sim. */
    static TelaMapa continua(TelaServicos servicos) throws Exception {
        TelaMapa tela = ServicosTest.abreMapa(servicos);
        tela.findViewById(R.id.buttonContinue).performClick();
        // Runs the click's posted work so the confirmation dialog exists before the latest one is
        // read.
        idle();
        botao(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        return tela;
    }

    /** OK on the readings dialogs (appcompat's AlertDialog). */
    static void ok(Dialog dialog) {
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the caller checks its result.
        idle();
    }

    /** The first D-1001 action the server stand-in got on a sync after its first antes actions. */
    static JsonObject acaoRecebida(int antes) throws Exception {
        // A one-slot array, since the lambda can only capture effectively final locals but must
        // hand back the action it finds.
        JsonObject[] acao = new JsonObject[1];
        espera(() -> {
            List<JsonObject> acoes = AndroidHost.servidor().getDemandaAcoes();
            // subList(antes, size) skips actions the server held before the test: with antes 3 and
            // five actions, only indexes 3 and 4 are read, and the null check keeps the first
            // D-1001 among them.
            for (JsonObject a : acoes.subList(antes, acoes.size()))
                if (acao[0] == null && "D-1001".equals(a.get("id").getAsString())) acao[0] = a;
            return acao[0] != null;
        });
        return acao[0];
    }

    @Test
    public void aceitaAbreMenuEColetoresEOServidorRecebeAAcao() throws Exception {
        entra();
        TelaServicos servicos = Robolectric.buildActivity(TelaServicos.class).setup().get();
        // Counted before accepting, since the server's action list keeps what earlier tests sent.
        int antes = AndroidHost.servidor().getDemandaAcoes().size();
        TelaMapa tela = continua(servicos);

        Demanda demanda = Static.getVariaveis().getDemanda();
        assertTrue(demanda.isAceito());
        assertEquals(tela.getResources().getInteger(R.integer.tipo_ws_ordem_aprovada), demanda.getCodigoAcao());
        assertEquals("1", demanda.getMapaCamposExtrasAtualizacao().get("__mesmoMotoristaAceitou"));
        // Accepting finishes both TelaServicos and TelaMapa.
        assertTrue(servicos.isFinishing());
        assertTrue(tela.isFinishing());
        // Most recent first: TelaColetores over TelaMenu.
        assertEquals(TelaColetores.class.getName(), proxima(tela).getComponent().getClassName());
        assertEquals(TelaMenu.class.getName(), proxima(tela).getComponent().getClassName());

        JsonObject acao = acaoRecebida(antes);
        assertTrue(acao.get("aceito").getAsBoolean());
        assertEquals(demanda.getCodigoAcao(), acao.get("codigoAcao").getAsInt());
        assertEquals("1001", acao.get("matricula").getAsString());
        // The queued copy goes without the route; the demand in hand keeps it.
        assertFalse(acao.has("servicoList"));
        assertTrue(demanda.hasRota());
        // The local queue of demand actions empties once the sync has sent it.
        espera(() -> Static.getVariaveis().getListDemandaAcao().isEmpty());
        // Raised while TelaServicos was held in Variaveis: the event still reaches Room.
        espera(() -> !eventos(R.integer.tipo_demanda_aceita).isEmpty());
    }

    /** Accepted with the checklist done, then a new process: the next login and checklist reach the menu with D-1001. */
    @Test
    public void depoisDeReiniciarOMenuVoltaComADemandaAceita() throws Exception {
        // Accepts after CheckListTest.checklistOk, so the checklist is done, and waits for the
        // accept event before the process is replaced.
        continua(CheckListTest.checklistOk());
        espera(() -> !eventos(R.integer.tipo_demanda_aceita).isEmpty());
        // Starts a new process; the second login and checklist below must bring D-1001 back
        // already accepted.
        TestSupport.novoProcesso();

        TelaServicos servicos = CheckListTest.checklistOk();
        servicos.findViewById(R.id.buttonMenu).performClick();
        assertEquals(TelaMenu.class.getName(), proxima(servicos).getComponent().getClassName());
        assertEquals("D-1001", Static.getVariaveis().getDemanda().getId());
        assertTrue(Static.getVariaveis().getDemanda().isAceito());
    }

    @Test
    public void comOCampoDoSistemaPedeAsLeiturasAntesDeAceitar() throws Exception {
        // The server's config fields are changed in place and the field is removed in finally,
        // since the same server data serves later tests.
        JsonArray campos = AndroidHost.servidor().getDados().getAsJsonObject("config").getAsJsonArray("campos");
        JsonElement campo = JsonParser.parseString("{\"chave\": \"carregaPopupHodometroHorimetro\", \"valor\": \"1\"}");
        campos.add(campo);
        try {
            entra();
            int antes = AndroidHost.servidor().getDemandaAcoes().size();
            continua(Robolectric.buildActivity(TelaServicos.class).setup().get());
            // With carregaPopupHodometroHorimetro set to "1", Continue and Sim stop at the
            // readings dialog, so nothing is accepted yet.
            assertFalse(Static.getVariaveis().getDemanda().isAceito());

            Dialog leituras = ShadowDialog.getLatestDialog();
            ((EditText) leituras.findViewById(R.id.editHodometro)).setText("15300");
            ((EditText) leituras.findViewById(R.id.editHorimetro)).setText("820.5");
            ok(leituras);
            // A second appcompat dialog follows the readings; its OK completes the acceptance.
            ok(ShadowDialog.getLatestDialog());

            assertTrue(Static.getVariaveis().getDemanda().isAceito());
            JsonObject extras = acaoRecebida(antes).getAsJsonObject("mapaCamposExtrasAtualizacao");
            // The odometer typed as "15300" arrives as "15300.0", so it is parsed as a decimal
            // number before being queued; "820.5" keeps its form.
            assertEquals("15300.0", extras.get("__hodometro_inicial").getAsString());
            assertEquals("820.5", extras.get("__horimetro_inicial").getAsString());
        } finally {
            campos.remove(campo);
        }
    }
}
