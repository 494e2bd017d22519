/*
 * Starts the app through AndroidHost and checks that the Application is MyApp and that the
 * launcher activity is TelaLogin, with its login fields and version text. It also checks that a
 * matricula event raised from the login screen reaches the events store.
 */
package com.galvizo.fleetexpert.garbage;

import static com.galvizo.fleetexpert.garbage.TestSupport.espera;
import static com.galvizo.fleetexpert.garbage.TestSupport.eventos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.telas.TelaLogin;
import com.galvizo.fleetexpert.garbage.util.Static;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void terminaSyncs() throws Exception {
        // Ends syncs after the test so work started by the event does not run on into the next
        // test.
        TestSupport.terminaSyncs();
    }

    @Test
    public void appStartsAtLoginAndEventsReachRoom() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertEquals(TelaLogin.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID).getComponent().getClassName());
        TelaLogin tela = AndroidHost.iniciaApp().get();
        assertEquals(tela, MyApp.getInstance().getCurrentActivity());
        assertTrue(tela.findViewById(R.id.editMatricula) instanceof EditText);
        assertTrue(tela.findViewById(R.id.editSenha) instanceof EditText);
        assertTrue(((TextView) tela.findViewById(R.id.textVersaoImei)).getText().toString().contains("0.60"));

        // Set before adicionaEventoMatricula, since the event's text is this matricula, as the
        // last assertion checks.
        Static.getVariaveis().setMatricula("1001");
        Static.adicionaEventoMatricula(tela);
        // The event is stored asynchronously, so the check waits for it.
        espera(() -> !eventos(R.integer.tipo_matricula).isEmpty());
        assertEquals("1001", eventos(R.integer.tipo_matricula).get(0).getTexto());
    }
}
