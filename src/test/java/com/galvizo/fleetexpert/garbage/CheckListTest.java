/*
 * Logs driver 1001 in against the server from AndroidHost and drives TelaCheckList. The steps are
 * answering each row OK or not OK, the photo question on a not-OK row, the observation text and
 * Continue. Tests check which activity starts next, the checklist event with its map of answers,
 * the toast on an incomplete list, and the photo event after TelaFoto returns. The static helpers
 * entra, linhas, titulo, checklistOk and naoOk are called by AceiteTest and ColetoresTest too;
 * checklistOk ends with the TelaServicos the checklist opens.
 */
package com.galvizo.fleetexpert.garbage;

import static com.galvizo.fleetexpert.garbage.TestSupport.espera;
import static com.galvizo.fleetexpert.garbage.TestSupport.eventos;
import static com.galvizo.fleetexpert.garbage.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.telas.TelaCheckList;
import com.galvizo.fleetexpert.garbage.telas.TelaFoto;
import com.galvizo.fleetexpert.garbage.telas.TelaLogin;
import com.galvizo.fleetexpert.garbage.telas.TelaServicos;
import com.galvizo.fleetexpert.garbage.util.Static;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class CheckListTest {

    @After
    public void terminaSyncs() throws Exception {
        // Ends syncs so events still being sent do not spill into the next test.
        TestSupport.terminaSyncs();
    }

    @Before
    public void setUp() {
        TestSupport.novoProcesso();
    }

    /** Driver 1001 logs in against the server stand-in; the login opens the checklist. */
    static ActivityController<TelaCheckList> entra() throws Exception {
        return entra("1001", "1234");
    }

    static ActivityController<TelaCheckList> entra(String matricula, String senha) throws Exception {
        // Each call starts the app afresh at TelaLogin.
        TelaLogin login = AndroidHost.iniciaApp().get();
        ((EditText) login.findViewById(R.id.editMatricula)).setText(matricula);
        ((EditText) login.findViewById(R.id.editSenha)).setText(senha);
        login.findViewById(R.id.buttonLogin).performClick();
        // The login answer comes back asynchronously; peek leaves the intent in place so the next
        // line can take it.
        espera(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The checklist is built from the intent the login started, so whatever the login put in
        // it reaches TelaCheckList.
        return Robolectric.buildActivity(TelaCheckList.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    /** The rows' titles and OK / not OK buttons, in screen order. */
    static List<View> linhas(Activity tela) {
        List<View> linhas = new ArrayList<>();
        ViewGroup checks = tela.findViewById(R.id.linearLayoutChecks);
        // Only children holding an OK button count as rows; any other child of linearLayoutChecks
        // is left out, so list indexes follow row order.
        for (int i = 0; i < checks.getChildCount(); i++)
            if (checks.getChildAt(i).findViewById(R.id.buttonOk) != null) linhas.add(checks.getChildAt(i));
        return linhas;
    }

    static String titulo(View linha) {
        return ((TextView) linha.findViewById(R.id.textCondicao)).getText().toString();
    }

    /** Driver 1001 logs in and answers every row OK: TelaServicos, which the checklist opens. */
    static TelaServicos checklistOk() throws Exception {
        TelaCheckList tela = entra().get();
        for (View linha : linhas(tela)) linha.findViewById(R.id.buttonOk).performClick();
        tela.findViewById(R.id.buttonContinue).performClick();
        // Read after Continue with every row answered, when the checklist has started
        // TelaServicos.
        return Robolectric.buildActivity(TelaServicos.class, shadowOf(tela).getNextStartedActivity()).setup().get();
    }

    /** Not OK on a row, and the photo question answered. */
    static void naoOk(View linha, int botao) {
        linha.findViewById(R.id.buttonNotOk).performClick();
        // Not OK opens a framework AlertDialog asking about a photo; positive leads to TelaFoto,
        // as fotoDoProblemaVolta shows, and negative does not.
        AlertDialog pergunta = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        pergunta.getButton(botao).performClick();
        // Runs the work posted by the answer before the caller goes on.
        idle();
    }

    @Test
    public void checklistRespondidoVaiParaServicos() throws Exception {
        TelaCheckList tela = entra().get();
        List<View> linhas = linhas(tela);
        // The device's vehicle list (EX-01, a COMPACTADOR: 6 items) is shown, not the 5 of the config's checklist.
        assertEquals(6, linhas.size());
        assertEquals("Óleo hidráulico", titulo(linhas.get(5)));
        assertEquals(5, Static.getDadosSistema().getListChecks().size());
        // Rows 1 to 5 get OK here; row 0 gets not OK below without a photo, so all six are
        // answered.
        for (View linha : linhas.subList(1, 6)) linha.findViewById(R.id.buttonOk).performClick();
        naoOk(linhas.get(0), AlertDialog.BUTTON_NEGATIVE);
        ((EditText) tela.findViewById(R.id.checklist_obs_text)).setText("Pneu careca");
        tela.findViewById(R.id.buttonContinue).performClick();

        assertEquals(TelaServicos.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tela.isFinishing());
        espera(() -> !eventos(R.integer.tipo_check_list).isEmpty());
        Evento evento = eventos(R.integer.tipo_check_list).get(0);
        assertEquals("Pneu careca", evento.getTexto());
        Map<String, Integer> mapa = evento.getMapaCheckList();
        assertEquals(6, mapa.size());
        // Keys are the row title followed by a comma; a not-OK answer is stored as 2 and an OK
        // answer as 1.
        assertEquals(Integer.valueOf(2), mapa.get(titulo(linhas.get(0)) + ","));
        assertEquals(Integer.valueOf(1), mapa.get(titulo(linhas.get(5)) + ","));
        // The event is tied to CH-01 through its foreign key.
        assertEquals("CH-01", evento.getChave_estrangeira());
    }

    @Test
    public void checklistIncompletoFicaNaTela() throws Exception {
        // The vehicle list longer (6) than the config's (5): five answers are not all of them.
        TelaCheckList tela = entra().get();
        List<View> linhas = linhas(tela);
        assertEquals(6, linhas.size());
        // Only rows 0 to 4 are answered, leaving row 5 open.
        for (View linha : linhas.subList(0, 5)) linha.findViewById(R.id.buttonOk).performClick();
        tela.findViewById(R.id.buttonContinue).performClick();

        assertEquals(tela.getString(R.string.completar_check_list), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tela).getNextStartedActivity());
        assertFalse(tela.isFinishing());
        // Half a second for any asynchronous event to be written, so the empty check below would
        // catch one.
        Thread.sleep(500);
        assertTrue(eventos(R.integer.tipo_check_list).isEmpty());
    }

    @Test
    public void fotoDoProblemaVolta() throws Exception {
        ActivityController<TelaCheckList> controller = entra();
        TelaCheckList tela = controller.get();
        View linha = linhas(tela).get(1);
        ((EditText) tela.findViewById(R.id.checklist_obs_text)).setText("Pneu careca");
        naoOk(linha, AlertDialog.BUTTON_POSITIVE);

        Intent abreFoto = shadowOf(tela).getNextStartedActivity();
        assertEquals(TelaFoto.class.getName(), abreFoto.getComponent().getClassName());
        // The checklist is paused and stopped while TelaFoto runs and restarted after, as when
        // another activity covers it.
        controller.pause().stop();
        TelaFoto foto = Robolectric.buildActivity(TelaFoto.class, abreFoto).setup().get();
        Intent camera = shadowOf(foto).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap imagem = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        // The camera result carries a 32 by 24 bitmap under the "data" extra, the key TelaFoto is
        // given it under.
        shadowOf(foto).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", imagem));
        assertTrue(foto.isFinishing());
        controller.restart().resume();

        espera(() -> !eventos(R.integer.tipo_checklist_item_problema).isEmpty());
        Evento evento = eventos(R.integer.tipo_checklist_item_problema).get(0);
        assertEquals(titulo(linha) + ",", evento.getTexto());
        assertTrue(evento.getImagem().length() > 0);
        // No bitmap stays in Variaveis after the photo has been handled.
        assertNull(Static.getVariaveis().getBitmap());
        // The row keeps its not-OK answer after the rebuild.
        assertFalse(linhas(controller.get()).get(1).findViewById(R.id.buttonNotOk).isEnabled());
        assertEquals("Pneu careca", ((EditText) tela.findViewById(R.id.checklist_obs_text)).getText().toString());
    }

    @Test
    public void cameraCanceladaNaoDeixaFoto() throws Exception {
        // A bitmap is put in Variaveis first, so the null check below shows that a cancelled
        // camera clears it.
        Static.getVariaveis().setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        TelaFoto foto = Robolectric.buildActivity(TelaFoto.class).setup().get();
        // Cancel with no data intent, the result a camera gives when nothing was taken.
        shadowOf(foto).receiveResult(shadowOf(foto).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(foto.isFinishing());
        assertNull(Static.getVariaveis().getBitmap());
    }
}
