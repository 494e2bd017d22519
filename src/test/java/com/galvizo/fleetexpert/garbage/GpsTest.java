/*
 * Feeds simulated GPS fixes through Robolectric's LocationManager shadow along the route of the
 * demand MenuTest.menuComDemanda sets up. It then checks how the demand in Static.getVariaveis()
 * starts, marks points, ends and raises events. Each fix is dated 2 seconds after the previous one
 * and followed by idle, so the listener's work has run before the assertions.
 */
package com.galvizo.fleetexpert.garbage;

import static com.galvizo.fleetexpert.garbage.TestSupport.espera;
import static com.galvizo.fleetexpert.garbage.TestSupport.eventos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.pojo.PontoMapa;
import com.galvizo.fleetexpert.garbage.telas.TelaMenu;
import com.galvizo.fleetexpert.garbage.telas.TelaServicos;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class GpsTest {

    /**
     * Elapsed realtime in nanoseconds of the last fix; it only grows within a test.
     */
    private long tempo;

    @After
    public void terminaSyncs() throws Exception {
        TestSupport.terminaSyncs();
    }

    @Before
    public void setUp() {
        TestSupport.novoProcesso();
    }

    /** Route P-10 driven by fixes on its points, delivered to the listener GpsUtil registered. */
    @Test
    public void rotaPercorridaPeloGps() throws Exception {
        TelaMenu menu = MenuTest.menuComDemanda();
        Demanda demanda = Static.getVariaveis().getDemanda();
        List<PontoMapa> pontos = demanda.getServicoList().get(0).getListPontos();

        // Accuracy 30 on the first point is ignored: no last location is stored and the demand
        // does not start.
        fix(pontos.get(0), 30);
        assertNull(Static.getVariaveis().getLastLocation());
        assertFalse(demanda.isIniciada());

        // The same point at accuracy 5 is accepted and starts the demand, with 0% travelled in the
        // menu title.
        fix(pontos.get(0), 5);
        assertTrue(demanda.isIniciada());
        assertTrue(((TextView) menu.findViewById(R.id.textTitulo)).getText().toString().contains("Deslocamento - 0%"));
        for (int i = 1; i < 6; i++) fix(pontos.get(i), 5);
        for (int i = 0; i < 6; i++) assertTrue(pontos.get(i).isExec());
        // ultimoPonto reads 6 after the six points 0 to 5.
        assertEquals(6, (int) demanda.getUltimoPonto());
        assertEquals("Aterro sanitario", demanda.getClassificacao_trecho());

        // The last point ends the route (fimAutomatico): counted 6 of 7, it is not executed.
        fix(pontos.get(6), 5);
        assertNull(Static.getVariaveis().getDemanda());
        assertTrue(demanda.isExecutada());
        // 6 of 7 points counted: 6 / 7f is about 0.857.
        assertEquals(6 / 7f, demanda.getTotalPercorrido(), 1e-6);
        assertEquals(TelaServicos.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        espera(() -> !eventos(R.integer.tipo_demanda_finalizada).isEmpty() && !eventos(R.integer.tipo_tempo_demanda_status_velocidade).isEmpty());
        // The first travel status event carries the automatic start text.
        assertEquals(menu.getString(R.string.status_coleta_iniciada_automatica), eventos(R.integer.tipo_demanda_status_viagem).get(0).getTexto());
    }

    /** A route service without a name counts as route (as the map draws it): the fixes still drive the demand. */
    @Test
    public void servicoSemNomeContaComoRota() throws Exception {
        // The server's route P-10 gets an unnamed service with one point, removed in finally since
        // the same data serves later tests.
        JsonArray p10 = AndroidHost.servidor().getDados().getAsJsonObject("rotas").getAsJsonArray("P-10");
        JsonElement semNome = JsonParser.parseString("{\"listPontos\": [{\"ordemTotal\": 8, \"latitude\": -23.56, \"longitude\": -46.65}]}");
        p10.add(semNome);
        try {
            MenuTest.menuComDemanda();
            Demanda demanda = Static.getVariaveis().getDemanda();
            assertTrue(demanda.hasRotaNaoExec());
            // A fix on the first point of the first service still starts the demand with the
            // unnamed service added.
            fix(demanda.getServicoList().get(0).getListPontos().get(0), 5);
            assertTrue(demanda.isIniciada());
        } finally {
            p10.remove(semNome);
        }
    }

    private void fix(PontoMapa ponto, float precisao) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(ponto.getLatitude());
        l.setLongitude(ponto.getLongitude());
        l.setAccuracy(precisao);
        // Each fix is 2,000,000,000 ns, 2 seconds, after the last: the first at 2 s, the second at
        // 4 s.
        l.setElapsedRealtimeNanos(tempo += 2_000_000_000L);
        shadowOf(lm).simulateLocation(l);
        // Runs the listener's posted work before the caller checks.
        TestSupport.idle();
    }
}
