/*
 * Tests TelaColetores, where the driver adds collectors by matricula through a dialog and removes
 * them from the list. Known matriculas are confirmed by name and an unknown one is registered with
 * a photo through TelaFoto. An empty one is refused with a Snackbar, and a sixth is refused before
 * any dialog opens. setUp logs in through CheckListTest.entra before building the screen; the
 * helpers read the latest framework AlertDialog, the list rows and the Snackbar text.
 */
package com.galvizo.fleetexpert.garbage;

import static com.galvizo.fleetexpert.garbage.TestSupport.espera;
import static com.galvizo.fleetexpert.garbage.TestSupport.eventos;
import static com.galvizo.fleetexpert.garbage.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.pojo.interno.AdapterListView;
import com.galvizo.fleetexpert.garbage.pojo.interno.Coletor;
import com.galvizo.fleetexpert.garbage.telas.TelaColetores;
import com.galvizo.fleetexpert.garbage.telas.TelaFoto;
import com.galvizo.fleetexpert.garbage.telas.TelaMenu;
import com.galvizo.fleetexpert.garbage.util.Static;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColetoresTest {

    /**
     * Kept so tests can pause, restart and destroy the screen around TelaFoto and Continue.
     */
    private ActivityController<TelaColetores> controller;
    private TelaColetores tela;

    /** The driver logs in (DadosSistema from the server stand-in), then the collectors screen opens. */
    @After
    public void terminaSyncs() throws Exception {
        TestSupport.terminaSyncs();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.novoProcesso();
        // Logs in before the screen is built, so DadosSistema is loaded when TelaColetores starts.
        CheckListTest.entra();
        // Touch mode is set before the screen is built, so its views start in that mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        controller = Robolectric.buildActivity(TelaColetores.class).setup();
        tela = controller.get();
        // The device's part (a touch screen): Robolectric answers getCurrentFocus() with what it is given.
        shadowOf(tela).setCurrentFocus(tela.getWindow().getDecorView().findFocus());
    }

    private AlertDialog dialogo() {
        // The newest framework AlertDialog; each step of the add flow reads the one on top.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Add, the matricula typed in the dialog and OK. */
    private void digita(String matricula) {
        tela.findViewById(R.id.buttonCadastra).performClick();
        ((EditText) dialogo().findViewById(R.id.editText)).setText(matricula);
        ok();
    }

    private void ok() {
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs posted work so the next dialog or the updated list is in place.
        idle();
    }

    private ListView lista() {
        return tela.findViewById(R.id.listColetores);
    }

    private String linha(int posicao) {
        // Builds the row's view from the adapter with no view to reuse and reads its text, as the
        // row view is a TextView.
        return ((TextView) lista().getAdapter().getView(posicao, null, lista())).getText().toString();
    }

    /** The Snackbar's text on the screen, or null. */
    private String mensagem() {
        // Runs posted work first, so a Snackbar shown by the last step is attached before the
        // lookup.
        idle();
        TextView texto = tela.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return texto == null ? null : texto.getText().toString();
    }

    @Test
    public void coletoresConhecidosAdicionadosERemovido() throws Exception {
        // "Not this one" and no new one: the registered collector keeps its name.
        digita("2002");
        dialogo().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        dialogo().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        digita("2002");
        // 2002 is the collector named Lucas Lima, whose name the confirmation title shows.
        assertEquals(tela.getString(R.string.titulo_confirma_coletor, "Lucas Lima"),
                shadowOf(dialogo()).getTitle().toString());
        ok();
        digita("2003");
        // 2003 is confirmed the same way and lands at position 1, after 2002.
        ok();
        assertTrue(lista().getAdapter() instanceof AdapterListView);
        assertEquals(2, lista().getAdapter().getCount());
        assertEquals("Ana Costa", linha(1));

        // A click on position 0 asks to remove 2002; OK removes it, leaving Ana Costa at position
        // 0.
        lista().performItemClick(null, 0, 0);
        ok();
        assertEquals(1, lista().getAdapter().getCount());
        assertEquals("Ana Costa", linha(0));

        tela.findViewById(R.id.buttonContinue).performClick();
        assertEquals(TelaMenu.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tela.isFinishing());
        // The screen is taken through to destroyed before the event is awaited.
        controller.pause().stop().destroy();
        espera(() -> !eventos(R.integer.tipo_cadastro_coletores).isEmpty());
        List<Coletor> enviados = eventos(R.integer.tipo_cadastro_coletores).get(0).getListaColetores();
        // The event lists only the collector left, not the removed one.
        assertEquals(1, enviados.size());
        assertEquals("2003", enviados.get(0).getMatricula());
        assertEquals("Ana Costa", enviados.get(0).getNome());
    }

    @Test
    public void coletorNovoCadastradoComFoto() throws Exception {
        digita("2999");
        // 2999 matches no collector, so the title reports it not found, and OK opens TelaFoto.
        assertEquals(tela.getString(R.string.titulo_coletor_nao_encontrado), shadowOf(dialogo()).getTitle().toString());
        ok();
        Intent abreFoto = shadowOf(tela).getNextStartedActivity();
        assertEquals(TelaFoto.class.getName(), abreFoto.getComponent().getClassName());
        controller.pause().stop();
        TelaFoto foto = Robolectric.buildActivity(TelaFoto.class, abreFoto).setup().get();
        shadowOf(foto).receiveResult(shadowOf(foto).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888)));
        controller.restart().resume();

        // The new collector is named from nome_novo_coletor formatted with its matricula.
        assertEquals(tela.getString(R.string.nome_novo_coletor, "2999"), linha(0));
        espera(() -> !eventos(R.integer.tipo_cadastro_coletor_foto).isEmpty());
        Evento evento = eventos(R.integer.tipo_cadastro_coletor_foto).get(0);
        assertEquals("2999", evento.getColetor().getMatricula());
        assertEquals(tela.getString(R.string.nome_novo_coletor, "2999"), evento.getColetor().getNome());
        assertTrue(evento.getImagem().length() > 0);
    }

    @Test
    public void matriculaVaziaRecusada() {
        digita("");
        assertEquals(tela.getString(R.string.message_coletor_invalido), mensagem());
        assertEquals(0, lista().getAdapter().getCount());
    }

    @Test
    public void sextoColetorRecusado() {
        // Five collectors, 3001 to 3005 ("300" plus i for i from 1 to 5), put straight into the
        // Variaveis list to reach the limit.
        for (int i = 1; i <= 5; i++) Static.getVariaveis().getListColetores().add(new Coletor("300" + i));
        AlertDialog antes = dialogo();
        tela.findViewById(R.id.buttonCadastra).performClick();
        // The same latest dialog as before the click means Add opened none.
        assertSame(antes, dialogo());
        assertEquals(tela.getString(R.string.message_numero_maximo_coletores), mensagem());
    }
}
