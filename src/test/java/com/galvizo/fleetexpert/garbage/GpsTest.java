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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpsTest {

    private long tempo;

    /** Route P-10 driven by fixes on its points, delivered to the listener GpsUtil registered. */
    @Test
    public void rotaPercorridaPeloGps() throws Exception {
        TelaMenu menu = MenuTest.menuComDemanda();
        Demanda demanda = Static.getVariaveis().getDemanda();
        List<PontoMapa> pontos = demanda.getServicoList().get(0).getListPontos();

        fix(pontos.get(0), 30);
        assertNull(Static.getVariaveis().getLastLocation());
        assertFalse(demanda.isIniciada());

        fix(pontos.get(0), 5);
        assertTrue(demanda.isIniciada());
        assertTrue(((TextView) menu.findViewById(R.id.textTitulo)).getText().toString().contains("Deslocamento - 0%"));
        for (int i = 1; i < 6; i++) fix(pontos.get(i), 5);
        for (int i = 0; i < 6; i++) assertTrue(pontos.get(i).isExec());
        assertEquals(6, (int) demanda.getUltimoPonto());
        assertEquals("Aterro sanitario", demanda.getClassificacao_trecho());

        // The last point ends the route (fimAutomatico): counted 6 of 7, it is not executed.
        fix(pontos.get(6), 5);
        assertNull(Static.getVariaveis().getDemanda());
        assertTrue(demanda.isExecutada());
        assertEquals(6 / 7f, demanda.getTotalPercorrido(), 1e-6);
        assertEquals(TelaServicos.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        espera(() -> !eventos(R.integer.tipo_demanda_finalizada).isEmpty() && !eventos(R.integer.tipo_tempo_demanda_status_velocidade).isEmpty());
        assertEquals(menu.getString(R.string.status_coleta_iniciada_automatica), eventos(R.integer.tipo_demanda_status_viagem).get(0).getTexto());
    }

    private void fix(PontoMapa ponto, float precisao) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(ponto.getLatitude());
        l.setLongitude(ponto.getLongitude());
        l.setAccuracy(precisao);
        l.setElapsedRealtimeNanos(tempo += 2_000_000_000L);
        shadowOf(lm).simulateLocation(l);
        TestSupport.idle();
    }
}
