/*
 * Robolectric tests of TelaMenu with D-1001 accepted: each menu button opens its screen, and
 * finishing the demand or logging out goes through the odometer and hour-meter readings dialog.
 * menuComDemanda logs driver 1001 in through TelaLogin and waits for the syncs to bring the demand
 * with its services. It then accepts the demand and builds the menu from the intent that was
 * started. Outcomes are checked on the app's Static state and, for finishing, on the server data
 * once the next sync has carried the event.
 */
package com.galvizo.fleetexpert.garbage;

import static com.galvizo.fleetexpert.garbage.TestSupport.espera;
import static com.galvizo.fleetexpert.garbage.TestSupport.eventos;
import static com.galvizo.fleetexpert.garbage.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.telas.TelaColetores;
import com.galvizo.fleetexpert.garbage.telas.TelaLogin;
import com.galvizo.fleetexpert.garbage.telas.TelaMapa;
import com.galvizo.fleetexpert.garbage.telas.TelaMenu;
import com.galvizo.fleetexpert.garbage.telas.TelaServicos;
import com.galvizo.fleetexpert.garbage.telas.TelaTextoAndFoto;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @After
    public void terminaSyncs() throws Exception {
        TestSupport.terminaSyncs();
    }

    @Before
    public void setUp() {
        TestSupport.novoProcesso();
        // The readings popup needs this config field; the contains check keeps repeated setups
        // from adding it twice to the shared server data.
        JsonArray campos = AndroidHost.servidor().getDados().getAsJsonObject("config").getAsJsonArray("campos");
        JsonElement campo = JsonParser.parseString("{\"chave\": \"carregaPopupHodometroHorimetro\", \"valor\": \"true\"}");
        if (!campos.contains(campo)) campos.add(campo);
        // Clearing executada on the server's D-1001 undoes what an earlier finish synced, so the
        // wait at the end of the first test starts from its absence.
        naoServidor().remove("executada");
    }

    @Test
    public void menuAbreAsTelasEFinalizaComLeituras() throws Exception {
        TelaMenu menu = menuComDemanda();
        Demanda demanda = Static.getVariaveis().getDemanda();
        assertTrue(titulo(menu).startsWith("Coleta domiciliar - Centro"));
        abre(menu, R.id.buttonServicos, TelaServicos.class);
        abre(menu, R.id.buttonMapa, TelaMapa.class);
        abre(menu, R.id.buttonColetores, TelaColetores.class);
        int[] botoes = {R.id.buttonCarga, R.id.buttonDescarga, R.id.buttonAbastecimento, R.id.buttonSos, R.id.buttonDesvio};
        int[] tipos = {R.string.CARGA, R.string.DESCARGA, R.string.ABASTECIMENTO, R.string.SOS, R.string.DESVIO};
        for (int i = 0; i < botoes.length; i++) {
            // The five event buttons all open TelaTextoAndFoto and differ only in the screen type
            // they set.
            abre(menu, botoes[i], TelaTextoAndFoto.class);
            assertEquals(menu.getString(tipos[i]), Static.getVariaveis().getScreenType());
        }

        menu.findViewById(R.id.buttonFinalizar).performClick();
        respondeLeituras();
        assertEquals(1500, Static.getVariaveis().getHodometro(), 0);
        assertNull(Static.getVariaveis().getDemanda());
        assertTrue(demanda.isExecutada());
        assertNotNull(demanda.getDataFinalizacao());
        // The finished list records the demand by its identificacao, OS-1001, not by its id.
        assertTrue(Static.getVariaveis().getListDemandasFinalizadas().contains("OS-1001"));
        assertEquals(TelaServicos.class.getName(), proxima(menu));
        // The finished-demand event refreshes the menu (TelaMenu.enviaBroadCast).
        espera(() -> titulo(menu).equals(menu.getString(R.string.toast_sem_demanda_cadastrada)));
        assertEquals("D-1001", eventos(R.integer.tipo_demanda_finalizada).get(0).getIdDemanda());
        // The next sync carries the event to the server; the demand syncs after it leave D-1001 out.
        espera(() -> naoServidor().has("executada") && demanda() == null);
    }

    @Test
    public void logoutFinalizaAndVoltaAoLogin() throws Exception {
        TelaMenu menu = menuComDemanda();
        menu.findViewById(R.id.buttonLogout).performClick();
        respondeLeituras();
        assertNull(Static.getVariaveis().getDemanda());
        assertEquals(TelaLogin.class.getName(), proxima(menu));
        assertTrue(menu.isFinishing());
        // Logout also finishes the open demand, so both events must be recorded.
        espera(() -> !eventos(R.integer.tipo_logout).isEmpty() && !eventos(R.integer.tipo_demanda_finalizada).isEmpty());
        assertFalse(Static.getVariaveis().isLogged());
    }

    /** Driver 1001 logged in on the login screen, D-1001 (with its route) accepted: the menu on top. */
    static TelaMenu menuComDemanda() throws Exception {
        TelaLogin login = AndroidHost.iniciaApp().get();
        ((EditText) login.findViewById(R.id.editMatricula)).setText("1001");
        ((EditText) login.findViewById(R.id.editSenha)).setText("1234");
        login.findViewById(R.id.buttonLogin).performClick();
        // Waits for the login, for a demand sync that brings D-1001, and for one where its service
        // list is filled.
        espera(() -> Static.getVariaveis().isLogged() && demanda() != null && !demanda().getServicoList().isEmpty());
        TelaMapa.aceitaDemanda(demanda(), login);
        Intent intent;
        while (!(intent = shadowOf(login).getNextStartedActivity()).getComponent().getClassName().equals(TelaMenu.class.getName())) ;
        return Robolectric.buildActivity(TelaMenu.class, intent).setup().get();
    }

    static Demanda demanda() {
        for (Demanda d : Static.getDadosSistema().getListDemanda())
            if ("D-1001".equals(d.getId())) return d;
        return null;
    }

    /**
     * The server's own JSON for D-1001, where syncs write executada.
     */
    private static JsonObject naoServidor() {
        for (JsonElement d : AndroidHost.servidor().getDados().getAsJsonArray("listDemanda"))
            if ("D-1001".equals(d.getAsJsonObject().get("id").getAsString())) return d.getAsJsonObject();
        return null;
    }

    private static String titulo(TelaMenu menu) {
        return ((TextView) menu.findViewById(R.id.textTitulo)).getText().toString();
    }

    private static String proxima(Activity tela) {
        return shadowOf(tela).getNextStartedActivity().getComponent().getClassName();
    }

    private static void abre(TelaMenu menu, int botao, Class<?> tela) {
        menu.findViewById(botao).performClick();
        assertEquals(tela.getName(), proxima(menu));
    }

    /** The readings dialog and its confirmation. */
    private static void respondeLeituras() {
        // Idles so the readings dialog is showing before it is fetched as the latest dialog.
        idle();
        AlertDialog leituras = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) leituras.findViewById(R.id.editHodometro)).setText("1500");
        ((EditText) leituras.findViewById(R.id.editHorimetro)).setText("300");
        // Positive on the readings opens a confirmation dialog, and that dialog's positive
        // completes the action.
        leituras.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
