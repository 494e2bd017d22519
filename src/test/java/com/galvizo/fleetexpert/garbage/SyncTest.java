/*
 * Drives the app's sync jobs under Robolectric and checks what reaches the test server and what
 * comes back into Static's DadosSistema, Variaveis, the Room event table and the file saved in
 * filesDir. Each test starts from cleared static state through TestSupport.novoProcesso. After
 * each test, terminaSyncs waits until the chained sync tasks have finished, so no reply lands in
 * the next test. Tests queue work through Static, then poll with espera, which idles the main
 * looper between checks so that replies posted there are applied. pedidosAssentados is also used
 * by other test classes to wait until the server's request count stops moving.
 */
package com.galvizo.fleetexpert.garbage;

import static com.galvizo.fleetexpert.garbage.TestSupport.espera;
import static com.galvizo.fleetexpert.garbage.TestSupport.eventos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.EditText;

import com.galvizo.fleetexpert.garbage.pojo.DadosSistema;
import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.pojo.Mensagem;
import com.galvizo.fleetexpert.garbage.pojo.Servico;
import com.galvizo.fleetexpert.garbage.pojo.Variaveis;
import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.services.RealtimeAppConfig;
import com.galvizo.fleetexpert.garbage.telas.TelaLogin;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.host.AndroidHost;
import standin.server.ServerStandIn;

/** The sync jobs (SyncTask -> SyncDemandas -> SyncRotas) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Taken from AndroidHost once per test instance. The asserts read what it recorded (events,
     * messages, demand actions, request count), and servidorInacessivel reads its URL to point the
     * app away from it.
     */
    private final ServerStandIn servidor = AndroidHost.servidor();

    /**
     * Runs after every test so that its sync tasks end before Robolectric resets for the next one.
     */
    @After
    public void terminaSyncs() throws Exception {
        TestSupport.terminaSyncs();
    }

    /**
     * Static fields survive between the tests of a class, so they are cleared here before any test
     * starts the app.
     */
    @Before
    public void setUp() {
        TestSupport.novoProcesso();
    }

    /** a) A driver's event, a message and a demand action go out; the answer becomes DadosSistema. */
    @Test
    public void enviaEventosMensagensEAcoes() throws Exception {
        AndroidHost.iniciaApp();
        Variaveis v = Static.getVariaveis();
        // The matricula set here is later looked for in the texto field of the events the server
        // received.
        v.setMatricula("1001");
        v.setSenha("1234");
        // A message and an accepted demand action are queued in Variaveis; the sync must send both
        // and empty both lists.
        v.getListMensagens().add(new Mensagem("Pneu furado", "ABC1D23"));
        Demanda acao = new Demanda();
        acao.setId("D-1002");
        acao.setAceito(true);
        v.getListDemandaAcao().add(acao);

        // Recording the matricula event starts the sync that also carries the queued message and
        // action.
        Static.adicionaEventoMatricula(MyApp.getContext());
        // Polls without idling the main looper, for up to 1500 × 20 ms = 30 s, until the event row
        // shows up in Room.
        for (int i = 0; i < 1500 && eventos(R.integer.tipo_matricula).isEmpty(); i++) Thread.sleep(20);
        // Both conditions are needed: every Variaveis queue empty and each Room row marked
        // enviado.
        espera(() -> v.getListEvento().isEmpty() && v.getListMensagens().isEmpty() && v.getListDemandaAcao().isEmpty()
                && !eventos(R.integer.tipo_matricula).isEmpty() && eventos().stream().allMatch(Evento::isEnviado));

        // recebidos turns each received JSON object into that field's string, or null when the
        // field is absent, so contains can be used on the list.
        assertTrue(recebidos(servidor.getEventos(), "texto").contains("1001"));
        assertTrue(recebidos(servidor.getMensagens(), "msg").contains("Pneu furado"));
        assertTrue(recebidos(servidor.getDemandaAcoes(), "id").contains("D-1002"));
        // The counts below match the data the test server returns for this login.
        DadosSistema dados = Static.getDadosSistema();
        assertTrue(dados.isOk());
        assertEquals("Caminhão 01", dados.getEquipamento());
        assertEquals(2, dados.getListMotorista().size());
        assertEquals(3, dados.getListColetores().size());
        assertEquals(5, dados.getListChecks().size());
        assertEquals(3, dados.getMapCheckListTotal().size());
        assertEquals(Arrays.asList("Diesel S10", "Arla 32"), dados.getListCombustivel());
        // The reply's config is also applied to RealtimeAppConfig, which is read here by key.
        assertEquals("20", RealtimeAppConfig.getValorFromChave("ce_filtro_gps"));
        // Waits until the server has seen no request for 2 s, so no trailing sync can still change
        // the queue checked next.
        pedidosAssentados();
        assertTrue(v.getListEvento().isEmpty());
    }

    /** b, c) The alarm's sync with no screen in front: the demands, then their routes, saved in filesDir. */
    @Test
    public void alarmeSincronizaDemandasERotasESalva() throws Exception {
        // Starting the app and then pausing and stopping it leaves no current activity, so the
        // sync runs with no screen in front.
        AndroidHost.iniciaApp().pause().stop();
        Context ctx = MyApp.getContext();
        assertNull(MyApp.getCurrentActivityStatic());
        AlarmManager alarmes = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // Fires the next alarm the app scheduled at start-up; the demand and route jobs follow
        // from it.
        shadowOf(alarmes).fireAlarm(shadowOf(alarmes).peekNextScheduledAlarm());

        // The wait polls this file. salvo returns null while the file is missing or unparsable,
        // and servicos returns null for a missing demand, so both cases keep the wait going.
        File arquivo = new File(ctx.getFilesDir(), "DDMXPDOTransDadosSistema.json");
        espera(() -> {
            List<Servico> rotas = servicos(salvo(arquivo), "D-1001");
            return rotas != null && !rotas.isEmpty();
        });

        List<String> ids = new ArrayList<>();
        for (Demanda d : Static.getDadosSistema().getListDemanda()) ids.add(d.getId());
        assertEquals(Arrays.asList("D-1001", "D-1002", "D-1003", "D-1004"), ids);
        // The in-memory DadosSistema and the copy read back from the file must hold the same
        // routes.
        for (DadosSistema dados : Arrays.asList(Static.getDadosSistema(), salvo(arquivo))) {
            Servico rota = servicos(dados, "D-1001").get(0);
            assertEquals(7, rota.getListPontos().size());
            assertEquals(4, rota.getTrechos().size());
            // D-1001's second service is named Static.PONTOS. D-1004 has no routes, which may show
            // as null or as an empty list.
            assertEquals(Static.PONTOS, servicos(dados, "D-1001").get(1).getNome());
            assertEquals("Rota Ecoponto Norte", servicos(dados, "D-1002").get(0).getNome());
            assertEquals(7, servicos(dados, "D-1003").get(0).getListPontos().size());
            assertTrue(servicos(dados, "D-1004") == null || servicos(dados, "D-1004").isEmpty());
        }
    }

    /** Events that an earlier process saved with Variaveis and sent: the next process's login sync ends, with nothing unsent. */
    @Test
    public void depoisDeReiniciarOSyncTermina() throws Exception {
        // Logs in as 1002 through CheckListTest's helper, then waits for the syncs that follow to
        // settle.
        CheckListTest.entra("1002", "abcd");
        pedidosAssentados();
        // Back to back: the second event saves Variaveis with the first still queued (its sync waits for the main thread).
        Static.adicionaEventoMatricula(MyApp.getContext());
        // Waits up to 30 s for the first event to be queued in Variaveis before adding the second.
        for (int i = 0; i < 1500 && Static.getVariaveis().getListEvento().isEmpty(); i++) Thread.sleep(20);
        Static.adicionaEventoMatricula(MyApp.getContext());
        espera(() -> eventos(R.integer.tipo_matricula).size() == 2 && eventos().stream().allMatch(Evento::isEnviado));
        pedidosAssentados();
        // Clears Static's fields as a new process would; only what was written to disk carries
        // over to the next login.
        TestSupport.novoProcesso();

        // The second login must settle within fewer than 10 requests. A sync that kept resending
        // would keep the count rising, and pedidosAssentados would not return within its 30 s.
        int antes = servidor.getPedidos();
        CheckListTest.entra("1002", "abcd");
        assertTrue(pedidosAssentados() - antes < 10);
        // One tipo_login_ok row from each of the two logins.
        assertEquals(2, eventos(R.integer.tipo_login_ok).size());
        assertTrue(eventos().stream().allMatch(Evento::isEnviado));
    }

    /**
     * The server out of reach: DadosSistema says so and the event stays unsent; a login then, with
     * the network up, records the server (not the internet) as offline.
     */
    @Test
    public void servidorInacessivel() throws Exception {
        TelaLogin tela = AndroidHost.iniciaApp().get();
        File config = new File(MyApp.getContext().getFilesDir(), Static.FILE_NAME_CONFIG_FILE);
        int porta;
        // Binds port 0 to get a free port and closes the socket at once, so nothing is listening
        // there when the app connects.
        try (ServerSocket s = new ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        String json = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        // Rewrites the app's config file on disk, replacing the server URL with that port.
        Files.write(config.toPath(), json.replace(servidor.getUrl(), "http://127.0.0.1:" + porta + "/").getBytes(StandardCharsets.UTF_8));
        assertFalse(Static.getVariaveis().getImei().isEmpty());

        Static.adicionaEventoMatricula(MyApp.getContext());
        String erro = MyApp.getContext().getString(R.string.erro_sem_interner);
        // The failed connection shows up as the erro_sem_interner string in DadosSistema.getErro.
        espera(() -> erro.equals(Static.getDadosSistema().getErro()) && !eventos(R.integer.tipo_matricula).isEmpty());

        assertFalse(Static.getDadosSistema().isOk());
        assertFalse(eventos(R.integer.tipo_matricula).get(0).isEnviado());
        // The unsent event stays queued in Variaveis for the next sync.
        assertEquals(1, Static.getVariaveis().getListEvento().size());

        ((EditText) tela.findViewById(R.id.editMatricula)).setText("1001");
        ((EditText) tela.findViewById(R.id.editSenha)).setText("1234");
        // A login with the network up must record tipo_servidor_offline and no
        // tipo_intenet_offline row.
        tela.findViewById(R.id.buttonLogin).performClick();
        espera(() -> !eventos(R.integer.tipo_servidor_offline).isEmpty());
        assertTrue(eventos(R.integer.tipo_intenet_offline).isEmpty());
    }

    private static List<String> recebidos(List<JsonObject> lista, String campo) {
        List<String> valores = new ArrayList<>();
        for (JsonObject o : lista) valores.add(o.has(campo) ? o.get(campo).getAsString() : null);
        return valores;
    }

    /**
     * Returns null on any failure, such as the file not existing yet, so espera can keep polling.
     */
    private static DadosSistema salvo(File arquivo) {
        try {
            return Static.gson.fromJson(new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8), DadosSistema.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when dados is null or no demand has the id; otherwise it returns that demand's
     * list, which may itself be null or empty.
     */
    private static List<Servico> servicos(DadosSistema dados, String id) {
        if (dados != null)
            for (Demanda d : dados.getListDemanda())
                if (d.getId().equals(id)) return d.getServicoList();
        return null;
    }

    /** The stand-in's request count once it has stayed put for 2 s (an endless chain never settles). */
    static int pedidosAssentados() throws Exception {
        // ultimo[0] holds the last count seen and ultimo[1] the time it last changed; they are
        // array slots because the lambda cannot assign locals. The -1 makes the first read always
        // count as a change.
        long[] ultimo = {-1, 0};
        espera(() -> {
            if (AndroidHost.servidor().getPedidos() != ultimo[0]) {
                ultimo[0] = AndroidHost.servidor().getPedidos();
                ultimo[1] = System.currentTimeMillis();
            }
            // Becomes true once 2000 ms pass without a change. Example: if the count reaches 12
            // and stays there for 2 s, 12 is returned; a count that never settles ends in espera's
            // 30 s failure.
            return System.currentTimeMillis() - ultimo[1] > 2000;
        });
        return (int) ultimo[0];
    }
}
