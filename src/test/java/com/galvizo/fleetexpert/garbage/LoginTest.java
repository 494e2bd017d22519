/*
 * Drives TelaLogin against the server from AndroidHost. It covers an accepted login opening
 * TelaCheckList, a refused one showing the server's message, an empty field stopped before any
 * sync, and a newer ultimaVersao leading to an install intent for the downloaded APK. setUp starts
 * a new process and the app; tearDown ends syncs and puts ultimaVersao back.
 */
package com.galvizo.fleetexpert.garbage;

import static com.galvizo.fleetexpert.garbage.TestSupport.espera;
import static com.galvizo.fleetexpert.garbage.TestSupport.eventos;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvizo.fleetexpert.garbage.services.AlarmSync;
import com.galvizo.fleetexpert.garbage.telas.TelaCheckList;
import com.galvizo.fleetexpert.garbage.telas.TelaLogin;
import com.galvizo.fleetexpert.garbage.util.Static;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private TelaLogin tela;

    @Before
    public void setUp() throws Exception {
        TestSupport.novoProcesso();
        tela = AndroidHost.iniciaApp().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.terminaSyncs();
        // Restores 4060 after each test, since newerVersionOffersDownloadedApk raises it on server
        // data shared with later tests.
        AndroidHost.servidor().getDados().addProperty("ultimaVersao", 4060);
    }

    private void login(String matricula, String senha) {
        ((EditText) tela.findViewById(R.id.editMatricula)).setText(matricula);
        ((EditText) tela.findViewById(R.id.editSenha)).setText(senha);
        tela.findViewById(R.id.buttonLogin).performClick();
    }

    private String mensagem() {
        return ((TextView) tela.findViewById(R.id.textMensagem)).getText().toString();
    }

    @Test
    public void acceptedLoginGoesToCheckListWithLoginEvent() throws Exception {
        login("1001", "1234");
        // Both the next activity and the login event arrive asynchronously, so the wait covers
        // both.
        espera(() -> shadowOf(tela).peekNextStartedActivity() != null && !eventos(R.integer.tipo_login_ok).isEmpty());
        assertEquals(TelaCheckList.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", Static.getVariaveis().getMotorista().getMatricula());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void refusedLoginShowsServerMessageAndStays() throws Exception {
        login("1001", "errada");
        espera(() -> !mensagem().isEmpty() && !eventos(R.integer.tipo_matricula_nao_cadastrada).isEmpty());
        // The shown message is the error the server put in DadosSistema, and it names the
        // matricula.
        assertEquals(Static.getDadosSistema().getErro(), mensagem());
        assertTrue(mensagem().contains("1001"));
        assertTrue(eventos(R.integer.tipo_login_ok).isEmpty());
        assertNull(Static.getVariaveis().getMotorista());
        assertNull(shadowOf(tela).getNextStartedActivity());
        assertFalse(tela.isFinishing());
    }

    @Test
    public void emptyFieldShowsToastAndSendsNothing() {
        login("1001", "");
        TestSupport.idle();
        assertEquals(tela.getString(R.string.toast_erro_completar_dados), ShadowToast.getTextOfLatestToast());
        // No sync task was created, so nothing went to the server.
        assertNull(AlarmSync.syncTask);
    }

    @Test
    public void newerVersionOffersDownloadedApk() throws Exception {
        // One above the value tearDown restores, so the login sees a newer version.
        AndroidHost.servidor().getDados().addProperty("ultimaVersao", 4061);
        login("1001", "1234");
        espera(() -> shadowOf(tela).peekNextStartedActivity() != null);
        Intent install = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The Android package MIME type, which hands the intent to the package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the intent points to holds exactly the bytes of the APK the server serves.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/garbage-update.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }
}
