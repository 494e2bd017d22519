/*
 * Exercises the ticket screens end to end under Robolectric. A driver logs in on TelaLogin and
 * accepts demand D-1001, and TelaMenu is opened. Each ticket button starts TelaTextoAndFoto, whose
 * form rows are found by their label text. Confirming opens TelaFoto, answered with a fake camera
 * bitmap, and for some tickets TelaSignature, answered with drawn touch strokes; bringing the form
 * back then stores an Evento in Room, read back through TestSupport.eventos. The tests also check
 * field limits and toasts, positions from simulated GPS, detours on the Mapbox map, and that each
 * event row reaches the server exactly once.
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
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.telas.TelaFoto;
import com.galvizo.fleetexpert.garbage.telas.TelaLogin;
import com.galvizo.fleetexpert.garbage.telas.TelaMapa;
import com.galvizo.fleetexpert.garbage.telas.TelaMenu;
import com.galvizo.fleetexpert.garbage.telas.TelaSignature;
import com.galvizo.fleetexpert.garbage.telas.TelaTextoAndFoto;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.host.AndroidHost;

/** TelaMenu's ticket buttons -> TelaTextoAndFoto (fields, limits) -> TelaSignature / TelaFoto -> Room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketTest {
    /**
     * Set by entraComDemandaAceita; abreTicket clicks its buttons.
     */
    private TelaMenu menu;
    /**
     * The D-1001 instance taken from DadosSistema; tests read its collected and unloaded volumes
     * after a ticket is saved.
     */
    private Demanda demanda;

    @After
    public void terminaSyncs() throws Exception {
        TestSupport.terminaSyncs();
    }

    @Before
    public void novoProcesso() {
        TestSupport.novoProcesso();
    }

    /** Driver 1001 logged in through TelaLogin and demand D-1001 accepted, then the menu. */
    private void entraComDemandaAceita() throws Exception {
        TelaLogin login = AndroidHost.iniciaApp().get();
        ((EditText) login.findViewById(R.id.editMatricula)).setText("1001");
        ((EditText) login.findViewById(R.id.editSenha)).setText("1234");
        login.findViewById(R.id.buttonLogin).performClick();
        // Waits until the login is done and the reply's demand list holds D-1001; the lambda
        // stores the match in the field.
        espera(() -> {
            for (Demanda d : Static.getDadosSistema().getListDemanda())
                if (d.getId().equals("D-1001")) demanda = d;
            return Static.getVariaveis().isLogged() && demanda != null;
        });
        // Makes the demand current in Variaveis, accepts it from the login activity, and only then
        // builds the menu.
        Static.getVariaveis().setDemanda(demanda);
        TelaMapa.aceitaDemanda(demanda, login);
        menu = Robolectric.buildActivity(TelaMenu.class).setup().get();
    }

    /** With the system field carregaPopupHodometroHorimetro the readings are asked before the event. */
    @Test
    public void cargaComLimiteAssinaturaFotoELeituras() throws Exception {
        // Adds a config field to the server's data before login so that the reply carries it. It
        // is removed in finally so that later tests get the data without it.
        JsonArray campos = AndroidHost.servidor().getDados().getAsJsonObject("config").getAsJsonArray("campos");
        JsonObject leiturasCampo = new JsonObject();
        leiturasCampo.addProperty("chave", "carregaPopupHodometroHorimetro");
        leiturasCampo.addProperty("valor", "true");
        campos.add(leiturasCampo);
        try {
            carga();
        } finally {
            campos.remove(leiturasCampo);
        }
    }

    private void carga() throws Exception {
        entraComDemandaAceita();
        ActivityController<TelaTextoAndFoto> tela = abreTicket(R.id.buttonCarga);
        Activity a = tela.get();
        // The setor row comes prefilled with Padrão.
        assertEquals("Padrão", linha(a, R.string.label_setor).<EditText>findViewById(R.id.editText).getText().toString());
        digita(a, R.string.label_dados_ticket, "T-77");
        escolhe(a, R.string.label_tipo_carga, "Seletiva");
        digita(a, R.string.label_responsavel, "Carlos");
        // Peso 1000 with quantidade 3 is refused: the toast_dados_invalidos toast shows and no
        // next screen starts.
        digita(a, R.string.label_peso_em_kg, "1000");
        digita(a, R.string.label_quantidade, "3");
        a.findViewById(R.id.buttonConfirm).performClick();
        assertEquals(a.getString(R.string.toast_dados_invalidos), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        digita(a, R.string.label_peso_em_kg, "850.5");
        // A quantidade of just "." is refused as well; no activity is started.
        digita(a, R.string.label_quantidade, ".");
        a.findViewById(R.id.buttonConfirm).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        digita(a, R.string.label_quantidade, "3");
        a.findViewById(R.id.buttonConfirm).performClick();
        // Stops the form as if TelaFoto covered it. The photo is then taken, and the signature is
        // drawn, cleared and drawn again.
        tela.pause().stop();
        fotografa(a);
        assina(shadowOf(a).getNextStartedActivity(), false);
        // Bringing the form back here opens the readings dialog, because of the config field added
        // above.
        tela.restart().start().resume();
        idle();

        // Enters hodometro 12345 and horimetro 678 and confirms; the positive button of the next
        // dialog then saves the event.
        Dialog leituras = ShadowDialog.getLatestDialog();
        ((EditText) leituras.findViewById(R.id.editHodometro)).setText("12345");
        ((EditText) leituras.findViewById(R.id.editHorimetro)).setText("678");
        ((androidx.appcompat.app.AlertDialog) leituras).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        espera(() -> eventos(R.integer.tipo_carga).size() == 1);
        Evento e = eventos(R.integer.tipo_carga).get(0);
        assertEquals(850.5, e.getPesagem().getPesagem(), 0);
        assertEquals(3, e.getPesagem().getQuantidade(), 0);
        assertEquals("Carlos", e.getPesagem().getResponsavel());
        assertEquals("T-77", e.getPesagem().getDadosTicket());
        assertTrue(Static.gson.toJson(e.getPesagem()).contains("Seletiva"));
        // The hodometro is stored as a decimal string, so 12345 becomes "12345.0".
        assertEquals("12345.0", e.getHodometro());
        assertFalse(e.getImagem().isEmpty());
        assertFalse(e.getImagemSignature().isEmpty());
        // The weight also lands on the demand's collected volume.
        assertEquals(850.5, demanda.getVolume_coletado(), 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void descargaComFoto() throws Exception {
        entraComDemandaAceita();
        ActivityController<TelaTextoAndFoto> t = abreTicket(R.id.buttonDescarga);
        Activity a = t.get();
        escolhe(a, R.string.label_tipo_descarga, "Transbordo");
        digita(a, R.string.label_peso_em_kg, "4200");
        digita(a, R.string.label_dados_ticket, "MTR-9");
        // With assinatura true the signature is a single stroke, with no clear.
        respondeEGrava(t, true);
        espera(() -> eventos(R.integer.tipo_descarga).size() == 1);
        Evento e = eventos(R.integer.tipo_descarga).get(0);
        assertEquals(4200, e.getPesagem().getPesagem(), 0);
        assertEquals("MTR-9", e.getPesagem().getDadosTicket());
        assertTrue(Static.gson.toJson(e.getPesagem()).contains("Transbordo"));
        assertFalse(e.getImagem().isEmpty());
        assertFalse(e.getImagemSignature().isEmpty());
        // A descarga fills the demand's unloaded volume, not its collected volume.
        assertEquals(4200, demanda.getVolume_descarregado(), 0);
    }

    @Test
    public void abastecimentoRecusaCamposVaziosEForaDosLimites() throws Exception {
        entraComDemandaAceita();
        ActivityController<TelaTextoAndFoto> t = abreTicket(R.id.buttonAbastecimento);
        Activity a = t.get();
        escolhe(a, R.string.label_tipo_combustivel, "Arla 32");
        digita(a, R.string.label_litros, "40");
        // With valor empty the confirm button is disabled, yet performClick still reaches the
        // listener, whose toast names the Valor field.
        assertFalse(a.findViewById(R.id.buttonConfirm).isEnabled());
        a.findViewById(R.id.buttonConfirm).performClick();
        assertEquals(a.getString(R.string.toast_dados_invalidos_string, "Valor"), ShadowToast.getTextOfLatestToast());
        // A value of 10000 is refused with the same toast.
        digita(a, R.string.label_valor_total, "10000");
        a.findViewById(R.id.buttonConfirm).performClick();
        assertEquals(a.getString(R.string.toast_dados_invalidos_string, "Valor"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // 245.9 is accepted; this ticket opens only the photo.
        digita(a, R.string.label_valor_total, "245.9");
        respondeEGrava(t, false);
        espera(() -> eventos(R.integer.tipo_abastecimento).size() == 1);
        Evento e = eventos(R.integer.tipo_abastecimento).get(0);
        assertEquals("Arla 32", e.getAbastecimento().getTipo());
        assertEquals(40, e.getAbastecimento().getVolume(), 0);
        assertEquals(245.9, e.getAbastecimento().getValor(), 0);
        // Garagem is not entered on this form, yet the event carries Central.
        assertEquals("Central", e.getAbastecimento().getGaragem());
        assertFalse(e.getImagem().isEmpty());
    }

    @Test
    public void sosComUltimaLocalizacao() throws Exception {
        entraComDemandaAceita();
        // The fix is set before the screen opens; the event takes it as the last known position
        // (lat -23.6, lon -46.7, within 1e-6).
        posicao(-23.6, -46.7);
        ActivityController<TelaTextoAndFoto> t = abreTicket(R.id.buttonSos);
        Activity a = t.get();
        escolhe(a, R.string.label_motivo, "Pane mecânica");
        respondeEGrava(t, false);
        espera(() -> eventos(R.integer.tipo_relato_sos).size() == 1);
        Evento e = eventos(R.integer.tipo_relato_sos).get(0);
        assertEquals("Pane mecânica", e.getRelato().getDescricao());
        assertEquals(-23.6, e.getRelato().getLat(), 1e-6);
        assertEquals(-46.7, e.getRelato().getLon(), 1e-6);
        assertFalse(e.getImagem().isEmpty());
    }

    /** Manual detour from the menu, the detour drawn on the map, and its end by finalizar_desvio. */
    @Test
    public void desvioManualNoMapaEFinalizado() throws Exception {
        entraComDemandaAceita();
        ActivityController<TelaTextoAndFoto> t = abreTicket(R.id.buttonDesvio);
        Activity a = t.get();
        escolhe(a, R.string.label_descricao, "Obra na via");
        respondeEGrava(t, false);
        espera(() -> eventos(R.integer.tipo_relato_desvio).size() == 1);
        Evento e = eventos(R.integer.tipo_relato_desvio).get(0);
        assertEquals("Obra na via", e.getRelato().getDescricao());
        // Setor is not typed on the form, yet the event carries Centro.
        assertEquals("Centro", e.getRelato().getSetor());
        assertFalse(e.getImagem().isEmpty());
        // Saving a detour ticket turns on detour mode in Variaveis, marked as a manual detour.
        assertTrue(Static.getVariaveis().isDesvio());
        assertEquals(Static.TIPO_DESVIO_MANUAL, Static.getVariaveis().getTipoDesvio());

        TelaMapa mapa = Robolectric.buildActivity(TelaMapa.class).setup().get();
        idle();
        // A new fix after the map is up makes it draw; at least one polyline must be magenta.
        posicao(-23.6, -46.7);
        List<Polyline> linhas = mapa(mapa).getPolylines();
        boolean desenhado = false;
        for (Polyline p : linhas) desenhado |= p.getColor() == Color.MAGENTA;
        assertTrue(desenhado);
        // In detour mode the back button reads finalizar_desvio. Clicking it records a
        // tipo_relato_retorno_desvio row and turns detour mode off.
        TextView fim = mapa.findViewById(R.id.buttonBack);
        assertEquals(mapa.getString(R.string.finalizar_desvio), fim.getText().toString());
        fim.performClick();
        espera(() -> eventos(R.integer.tipo_relato_retorno_desvio).size() == 1);
        assertFalse(Static.getVariaveis().isDesvio());
    }

    /** Login, checklist, accept and a ticket, each raising syncs: every event row reaches the server once. */
    @Test
    public void cadaEventoChegaUmaVezAoServidor() throws Exception {
        // The server's event count is taken first so that only the events sent during this test
        // are compared.
        int antes = AndroidHost.servidor().getEventos().size();
        try {
            // Runs the login, checklist and accept through other test classes' helpers.
            AceiteTest.continua(CheckListTest.checklistOk());
            menu = Robolectric.buildActivity(TelaMenu.class).setup().get();
            posicao(-23.6, -46.7);
            ActivityController<TelaTextoAndFoto> t = abreTicket(R.id.buttonSos);
            escolhe(t.get(), R.string.label_motivo, "Pane mecânica");
            respondeEGrava(t, false);
            espera(() -> eventos(R.integer.tipo_relato_sos).size() == 1 && eventos().stream().allMatch(Evento::isEnviado));
            SyncTest.pedidosAssentados();
        } finally {
            // Reopens D-1001 even when an assertion fails, so that later tests find it as before.
            ServicosTest.reabreD1001();
        }
        List<Long> recebidos = new ArrayList<>();
        for (JsonObject e : AndroidHost.servidor().getEventos().subList(antes, AndroidHost.servidor().getEventos().size()))
            recebidos.add(e.get("id").getAsLong());
        List<Long> linhas = new ArrayList<>();
        for (Evento e : eventos()) linhas.add(e.id);
        Collections.sort(recebidos);
        Collections.sort(linhas);
        // The sorted ids the server received must equal the sorted Room row ids; a duplicate send
        // or a missed row makes the lists differ.
        assertEquals(linhas, recebidos);
    }

    /** As GpsUtil records it (GpsUtil.java:860), with no screen: the open map hears of it through the application context. */
    @Test
    public void desvioAutomaticoSemTela() throws Exception {
        entraComDemandaAceita();
        TelaMapa mapa = Robolectric.buildActivity(TelaMapa.class).setup().get();
        idle();
        TextView voltar = mapa.findViewById(R.id.buttonBack);
        // The back button stays hidden until a detour starts.
        assertEquals(View.GONE, voltar.getVisibility());
        // Records an automatic detour while the map is open, and the map must show
        // finalizar_desvio without being called directly.
        desvioAutomatico(1);
        assertEquals(View.VISIBLE, voltar.getVisibility());
        assertEquals(mapa.getString(R.string.finalizar_desvio), voltar.getText().toString());
        assertTrue(Static.getVariaveis().isDesvioInterrupcao());
        assertEquals(Static.TIPO_DESVIO_AUTOMATICO, Static.getVariaveis().getTipoDesvio());
        // A process brought back on a screen that never used LocalBroadcastManager has none yet.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // The second event must still be recorded after LocalBroadcastManager's instance has been
        // reset.
        desvioAutomatico(2);
    }

    private static void desvioAutomatico(int total) throws Exception {
        // Calls the static event builder directly with nulls and a true flag, outside any screen.
        TelaTextoAndFoto.newEventoRelatoDesvio(MyApp.getContext().getString(R.string.tipo_relato_desvio),
                new StringBuilder("Desvio Automático com impossibilidade"), null, null, null, null, true);
        // Waits for the count of detour rows to reach total; the row at index total-1 must carry
        // the description.
        espera(() -> eventos(R.integer.tipo_relato_desvio).size() == total);
        assertEquals("Desvio Automático com impossibilidade", eventos(R.integer.tipo_relato_desvio).get(total - 1).getRelato().getDescricao());
    }

    private ActivityController<TelaTextoAndFoto> abreTicket(int botao) {
        // Clears the started-activity list after the check, so that the next ticket's intent is
        // the next one read, and builds the screen from that same intent.
        menu.findViewById(botao).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(TelaTextoAndFoto.class.getName(), intent.getComponent().getClassName());
        shadowOf(menu).clearNextStartedActivities();
        return Robolectric.buildActivity(TelaTextoAndFoto.class, intent).setup();
    }

    /** Confirms, answers the screens the ticket opens (the photo on top, then the signature) and comes back. */
    private void respondeEGrava(ActivityController<TelaTextoAndFoto> tela, boolean assinatura) {
        Activity a = tela.get();
        a.findViewById(R.id.buttonConfirm).performClick();
        // Stopping before the photo mirrors the form going to the background while TelaFoto covers
        // it; the restart then lets it save and finish.
        tela.pause().stop();
        fotografa(a);
        if (assinatura) assina(shadowOf(a).getNextStartedActivity(), true);
        tela.restart().start().resume();
        idle();
        assertTrue(a.isFinishing());
    }

    private void fotografa(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(TelaFoto.class.getName(), intent.getComponent().getClassName());
        TelaFoto foto = Robolectric.buildActivity(TelaFoto.class, intent).setup().get();
        // TelaFoto starts the camera itself; the result sent back is a 64x48 green bitmap in the
        // data extra, and TelaFoto must finish on it.
        Intent camera = shadowOf(foto).getNextStartedActivity();
        Bitmap imagem = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        imagem.eraseColor(Color.GREEN);
        shadowOf(foto).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", imagem));
        assertTrue(foto.isFinishing());
    }

    /** Draws a stroke, clears it, draws another and saves: only the second is in the saved image. */
    private void assina(Intent intent, boolean simples) {
        assertEquals(TelaSignature.class.getName(), intent.getComponent().getClassName());
        TelaSignature tela = Robolectric.buildActivity(TelaSignature.class, intent).setup().get();
        View quadro = tela.findViewById(R.id.signature_view);
        // First stroke along y = 10, from x 10 to x 60.
        traca(quadro, 10, 10, 60, 10);
        if (!simples) {
            // Clear, then a second stroke along y = 30.
            tela.findViewById(R.id.clear).performClick();
            traca(quadro, 10, 30, 60, 30);
        }
        tela.findViewById(R.id.save).performClick();
        Bitmap salva = Static.getVariaveis().getBitmapSignature();
        assertNotNull(salva);
        // The saved bitmap has the view's width.
        assertEquals(quadro.getWidth(), salva.getWidth());
        if (!simples) {
            // Pixel (35,30) lies on the second stroke and must be dark (red below 128). Pixel
            // (35,10) lies on the cleared first stroke and must be light (red above 200).
            assertTrue(Color.red(salva.getPixel(35, 30)) < 128);
            assertTrue(Color.red(salva.getPixel(35, 10)) > 200);
        }
        assertTrue(tela.isFinishing());
    }

    private static void traca(View v, float x1, float y1, float x2, float y2) {
        // Sends down at the start, one move to the midpoint and up at the end, at event times 0,
        // 10 and 20 ms. From (10,10) to (60,10) the move is at (35,10), the pixel checked later.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private static void posicao(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        // Feeds the fix through the shadow LocationManager, then idles so that listeners on the
        // main looper receive it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    private static com.mapbox.mapboxsdk.maps.MapboxMap mapa(TelaMapa tela) {
        final com.mapbox.mapboxsdk.maps.MapboxMap[] m = new com.mapbox.mapboxsdk.maps.MapboxMap[1];
        ((MapView) tela.findViewById(R.id.map)).getMapAsync(mapboxMap -> m[0] = mapboxMap);
        idle();
        return m[0];
    }

    /** The row of the ticket form whose label is the given string. */
    private static View linha(Activity a, int rotulo) {
        // Compares each row's textView with the label string; if no row matches, an AssertionError
        // naming the label is thrown.
        LinearLayout layout = a.findViewById(R.id.layoutInforme);
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView t = layout.getChildAt(i).findViewById(R.id.textView);
            if (t != null && t.getText().toString().equals(a.getString(rotulo))) return layout.getChildAt(i);
        }
        throw new AssertionError("sem campo " + a.getString(rotulo));
    }

    private static void digita(Activity a, int rotulo, String texto) {
        ((EditText) linha(a, rotulo).findViewById(R.id.editText)).setText(texto);
    }

    /** Taps the searchable spinner and picks the item in its pick-list dialog. */
    private static void escolhe(Activity a, int rotulo, String item) {
        linha(a, rotulo).findViewById(R.id.spinner).performClick();
        // The pick list is found in the view tree of the latest dialog.
        ListView lista = lista(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            if (item.equals(lista.getAdapter().getItem(i))) lista.performItemClick(null, i, i);
        idle();
    }

    /**
     * Depth-first search that returns the first ListView found, or null if there is none.
     */
    private static ListView lista(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = lista(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }
}
