/*
 * Robolectric tests of the route map screen, TelaMapa, reached by picking D-1001 on TelaServicos
 * or, once the demand is accepted, through TelaMenu. They read back what the screen drew from its
 * MapboxMap: one polyline per trecho, the icons on the route's symbol manager, and the camera
 * target after the location and route buttons. Each test starts a fresh process. tearDown waits
 * for syncs, then clears the acceptance fields the server data keeps for D-1001, so the next test
 * finds it open again. Colour, point and coordinate expectations all come from the P-10 route in
 * the server data.
 */
package com.galvizo.fleetexpert.garbage;

import static com.galvizo.fleetexpert.garbage.ServicosTest.D1001;
import static com.galvizo.fleetexpert.garbage.ServicosTest.entra;
import static com.galvizo.fleetexpert.garbage.ServicosTest.proxima;
import static com.galvizo.fleetexpert.garbage.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.telas.TelaMapa;
import com.galvizo.fleetexpert.garbage.telas.TelaMenu;
import com.galvizo.fleetexpert.garbage.telas.TelaServicos;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class MapaTest {

    @Before
    public void setUp() {
        TestSupport.novoProcesso();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.terminaSyncs();
        ServicosTest.reabreD1001();
    }

    /**
     * Returns the map of the screen's MapView. getMapAsync delivers it in a callback, so a
     * one-slot array holds it for the lambda, and idle() runs the main looper so the callback has
     * fired before the slot is read.
     */
    static MapboxMap mapa(TelaMapa tela) {
        MapboxMap[] m = new MapboxMap[1];
        ((MapView) tela.findViewById(R.id.map)).getMapAsync(map -> m[0] = map);
        idle();
        return m[0];
    }

    /**
     * Clicks one dialog button, then idles so whatever its listener posts, such as the next dialog
     * or a toast, is in place before the test looks.
     */
    static void botao(AlertDialog dialog, int qual) {
        dialog.getButton(qual).performClick();
        idle();
    }

    @Test
    public void desenhaARotaPorTrechoComBandeirasEPontos() throws Exception {
        entra();
        TelaMapa tela = ServicosTest.abreMapa(Robolectric.buildActivity(TelaServicos.class).setup().get());
        MapboxMap mapa = mapa(tela);

        List<Integer> cores = new ArrayList<>();
        List<Integer> pontos = new ArrayList<>();
        // Collects colour and point count per polyline in drawing order, which follows the order
        // of the trechos.
        for (Polyline linha : mapa.getPolylines()) {
            cores.add(linha.getColor());
            pontos.add(linha.getPoints().size());
        }
        // P-10's 4 trechos in their colours, each joined to the previous trecho's last point.
        assertEquals(Arrays.asList(Color.parseColor("#2196F3"), Color.parseColor("#4CAF50"), Color.parseColor("#795548"),
                Color.parseColor("#9E9E9E")), cores);
        // Because of the join, every line after the first carries one extra point; the 4, for
        // example, is three points of the second trecho plus the first trecho's last point.
        assertEquals(Arrays.asList(2, 4, 2, 2), pontos);
        // The route's icons sit on the last symbol manager the map holds, so that one is taken.
        SymbolManager simbolos = mapa.getSymbolManagers().get(mapa.getSymbolManagers().size() - 1);
        List<String> icones = new ArrayList<>();
        for (Symbol s : simbolos.getSymbols()) icones.add(s.getIconImage());
        // The start and finish flags come first, then one pin per point of interest.
        assertEquals(Arrays.asList("start", "finishRed", "pinRed", "pinRed"), icones);
        // Each icon name must also be an image added to the map's style.
        for (String icone : icones) assertTrue(mapa.getStyle().getImage(icone) != null);
        assertEquals(D1001, ((TextView) tela.findViewById(R.id.textTitulo)).getText().toString());
        // A picked demand that is not yet accepted shows its progress bar at 0 and hides the
        // interrupt button.
        assertEquals(View.VISIBLE, tela.findViewById(R.id.progressDemanda).getVisibility());
        assertEquals(0, ((ProgressBar) tela.findViewById(R.id.progressDemanda)).getProgress());
        assertEquals(View.GONE, tela.findViewById(R.id.buttonInterromper).getVisibility());

        // Index 2 is the first pin; the click returns true and toasts the name of its point of
        // interest.
        assertTrue(simbolos.click(simbolos.getSymbols().get(2)));
        assertEquals("Ecoponto Centro", ShadowToast.getTextOfLatestToast());

        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(-23.56);
        aqui.setLongitude(-46.65);
        // The location is fed through the shadow LocationManager, so the my-location button has a
        // fix to centre on at zoom 17.
        shadowOf((LocationManager) MyApp.getContext().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(aqui);
        tela.findViewById(R.id.myLocationButton).performClick();
        assertEquals(new LatLng(-23.56, -46.65), mapa.getCameraPosition().target);
        assertEquals(17, mapa.getCameraPosition().zoom, 0);
        tela.findViewById(R.id.mapButton).performClick();
        // Back to the route: the centre of the lines and the points of interest.
        assertEquals(-23.55425, mapa.getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(-46.6345, mapa.getCameraPosition().target.getLongitude(), 1e-9);
    }

    /** Reopened after a destroy: the new screen draws on its own map, never on the destroyed one. */
    @Test
    public void reabertoDesenhaSoNoProprioMapa() throws Exception {
        entra();
        Intent intent = ServicosTest.abreMapa(Robolectric.buildActivity(TelaServicos.class).setup().get()).getIntent();
        ActivityController<TelaMapa> primeira = Robolectric.buildActivity(TelaMapa.class, intent).setup();
        MapboxMap antigo = mapa(primeira.get());
        primeira.pause().stop().destroy();
        // Emptying the destroyed screen's map means any drawing that still lands on it shows up in
        // the isEmpty check below.
        for (Polyline linha : antigo.getPolylines()) antigo.removePolyline(linha);
        TelaMapa tela = Robolectric.buildActivity(TelaMapa.class, intent).setup().get();
        assertTrue(antigo.getPolylines().isEmpty());
        // The second screen still draws all 4 trechos, on its own map.
        assertEquals(4, mapa(tela).getPolylines().size());
    }

    /** A route with no points of interest: the camera fits its lines. */
    @Test
    public void rotaSemPontosDeInteresseEnquadraAsLinhas() throws Exception {
        JsonArray p10 = AndroidHost.servidor().getDados().getAsJsonObject("rotas").getAsJsonArray("P-10");
        // Element 1 of P-10 holds its points of interest. Removing it from the server data makes
        // the route arrive without them, and the finally block adds it back for later tests.
        JsonElement pontos = p10.remove(1);
        try {
            entra();
            TelaMapa tela = ServicosTest.abreMapa(Robolectric.buildActivity(TelaServicos.class).setup().get());
            tela.findViewById(R.id.mapButton).performClick();
            // Without points, the centre differs from the first test's value because only the
            // lines are framed.
            assertEquals(-23.5545, mapa(tela).getCameraPosition().target.getLatitude(), 1e-9);
            assertEquals(-46.635, mapa(tela).getCameraPosition().target.getLongitude(), 1e-9);
        } finally {
            p10.add(pontos);
        }
    }

    @Test
    public void demandaAceitaRetomadaEInterrompidaNavegaABaseOuAoAterro() throws Exception {
        // With D-1001 marked accepted on the server before login, TelaServicos resumes it: it sets
        // the demand, finishes and starts TelaMenu.
        ServicosTest.demandaServidor("D-1001").addProperty("aceito", true);
        entra();
        TelaServicos servicos = Robolectric.buildActivity(TelaServicos.class).setup().get();
        assertEquals("D-1001", Static.getVariaveis().getDemanda().getId());
        assertTrue(servicos.isFinishing());
        Intent menu = proxima(servicos);
        assertEquals(TelaMenu.class.getName(), menu.getComponent().getClassName());
        TelaMenu telaMenu = Robolectric.buildActivity(TelaMenu.class, menu).setup().get();
        telaMenu.findViewById(R.id.buttonMapa).performClick();
        TelaMapa tela = Robolectric.buildActivity(TelaMapa.class, proxima(telaMenu)).setup().get();
        // Idling lets TelaMapa finish starting before its buttons are read; for an accepted
        // demand, interrupt is shown and continue is hidden.
        idle();
        assertEquals(View.VISIBLE, tela.findViewById(R.id.buttonInterromper).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.buttonContinue).getVisibility());

        // checkActivities(true) makes Robolectric throw for an intent that no installed activity
        // resolves, so with no navigation app the screen falls back to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tela.findViewById(R.id.buttonInterromper).performClick();
        idle();
        // The first dialog's positive answer sets the interrupt flag; the second dialog then asks
        // for navigation, which fails here.
        botao(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(Static.getVariaveis().isInterromper());
        botao(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(tela.getString(R.string.toast_maps_not_found), ShadowToast.getTextOfLatestToast());

        // A click while interrupted resumes instead: the flag clears and the return notice is
        // toasted.
        tela.findViewById(R.id.buttonInterromper).performClick();
        assertFalse(Static.getVariaveis().isInterromper());
        assertEquals(tela.getString(R.string.aviso_retorno_interromper), ShadowToast.getTextOfLatestToast());

        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(maps);
        IntentFilter filtro = new IntentFilter(Intent.ACTION_VIEW);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        filtro.addDataScheme("google.navigation");
        // Registering the maps activity with an ACTION_VIEW filter for the google.navigation
        // scheme lets the navigation intent resolve.
        pm.addIntentFilterForActivity(maps, filtro);
        tela.findViewById(R.id.buttonInterromper).performClick();
        idle();
        botao(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // The neutral choice picks the destination whose coordinates appear in the navigation URI
        // below.
        botao(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        Intent navegacao = proxima(tela);
        assertEquals("com.google.android.apps.maps", navegacao.getPackage());
        assertEquals("google.navigation:q=-23.559,-46.64", navegacao.getDataString());
    }
}
