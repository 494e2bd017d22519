package com.galvizo.fleetexpert.garbage;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvizo.fleetexpert.garbage.pojo.DadosSistema;
import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.services.AlarmSync;
import com.galvizo.fleetexpert.garbage.services.AlarmSyncDemandas;
import com.galvizo.fleetexpert.garbage.services.AlarmSyncRotas;
import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.util.GpsUtil;
import com.galvizo.fleetexpert.garbage.util.Static;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

/** Shared by the tests: waiting on the app's threads and reading its events back from Room. */
public class TestSupport {

    /**
     * The app keeps its state in static fields, which outlive Robolectric's reset between the
     * tests of a class: this starts each test as a new process would.
     */
    public static void novoProcesso() {
        // The last test's syncs may still be converting a reply on their threads: let them end first.
        for (Object tarefa : sincronizacoes()) {
            try {
                if (tarefa != null) ((AsyncTask<?, ?, ?>) tarefa).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                // a failed sync ends too
            }
        }
        if (ReflectionHelpers.getStaticField(Static.class, "appDatabase") != null)
            Static.getDbInstance().close();
        ReflectionHelpers.setStaticField(Static.class, "appDatabase", null);
        ReflectionHelpers.setStaticField(Static.class, "variaveis", null);
        Static.setDadosSistema(new DadosSistema());
        AlarmSync.syncTask = null;
        ReflectionHelpers.setStaticField(AlarmSyncDemandas.class, "syncTask", null);
        ReflectionHelpers.setStaticField(AlarmSyncRotas.class, "syncTask", null);
        ReflectionHelpers.setStaticField(GpsUtil.class, "lastUpdate", 0L);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    private static Object[] sincronizacoes() {
        return new Object[]{AlarmSync.syncTask, ReflectionHelpers.getStaticField(AlarmSyncDemandas.class, "syncTask"),
                ReflectionHelpers.getStaticField(AlarmSyncRotas.class, "syncTask")};
    }

    /**
     * After each test: its syncs, and those they chain, end here (their replies applied on the main
     * looper), so none posts into the next test while Robolectric sets it up.
     */
    public static void terminaSyncs() throws Exception {
        long fim = System.currentTimeMillis() + 30000;
        boolean rodando = true;
        while (rodando && System.currentTimeMillis() < fim) {
            idle();
            rodando = false;
            for (Object tarefa : sincronizacoes())
                rodando |= tarefa != null && ((AsyncTask<?, ?, ?>) tarefa).getStatus() != AsyncTask.Status.FINISHED;
            Thread.sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the app's background threads run meanwhile. */
    public static void espera(Callable<Boolean> condicao) throws Exception {
        long fim = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < fim) {
            idle();
            if (Boolean.TRUE.equals(condicao.call())) return;
            Thread.sleep(50);
        }
        fail("condition not reached in 30 s");
    }

    /** The Evento rows in Room, read off the main thread as Room requires. */
    public static List<Evento> eventos() {
        return Static.getDbInstance().eventoDao().getAll().subscribeOn(Schedulers.io()).blockingGet();
    }

    /** The rows of one type, given by its R.integer.tipo_* resource. */
    public static List<Evento> eventos(int tipoRes) {
        int tipo = MyApp.getContext().getResources().getInteger(tipoRes);
        List<Evento> lista = new ArrayList<>();
        for (Evento e : eventos())
            if (e.getTipo() == tipo) lista.add(e);
        return lista;
    }
}
