package com.galvizo.fleetexpert.garbage.telas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvizo.fleetexpert.garbage.BuildConfig;
import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.database.tasks.TTLDeleteTask;
import com.galvizo.fleetexpert.garbage.pojo.DadosSistema;
import com.galvizo.fleetexpert.garbage.pojo.Executor;
import com.galvizo.fleetexpert.garbage.pojo.Motorista;
import com.galvizo.fleetexpert.garbage.services.AlarmSync;
import com.galvizo.fleetexpert.garbage.services.StartupIntentReceiver;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.galvizo.fleetexpert.garbage.ws.UpdateApkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: asks the permissions, starts the services and logs the driver in through a sync.
 */
public class TelaLogin extends TelaGarbage {

    private static final String TAG = "TelaLogin";
    public static String MESSAGE = "broadcast.message.tela.login";

    /** True once every permission of Static.LIST_PERMISSIONS is granted (FileHandler reads it). */
    public static boolean permissions = false;
    /** FileHandler asks the permissions through it. */
    public static Activity activity;
    private static ProgressDialog progressDialog;

    BroadcastReceiver broadcastReceiver;
    EditText editMatricula, editSenha;
    TextView textVersaoImei, textMensagem;
    /** The update is offered once per screen, so a cancelled install does not block the login. */
    UpdateApkTask updateApkTask;

    /**
     * Sent when a sync ends (SyncTask) or the IMEI arrives (Static). VALUE true: the end of a
     * login's sync, the screen goes on or shows the error.
     */
    public static void enviaBroadcast(Context context, boolean mostraDialog) {
        Intent intent = new Intent(MESSAGE);
        intent.putExtra("VALUE", mostraDialog);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Called by SyncTask on the main thread while a sync that shows a dialog runs.
     */
    public static void showProgress(boolean mostra) {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (mostra) return;
            progressDialog.dismiss();
        }
        progressDialog = null;
        if (mostra && activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.dialog_verificando_dados));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter(MESSAGE));
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_login);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onReceive " + intent.getBooleanExtra("VALUE", false));
                mostraVersaoImei();
                if (intent.getBooleanExtra("VALUE", false))
                    verificaLogin();
            }
        };

        textVersaoImei = findViewById(R.id.textVersaoImei);
        textMensagem = findViewById(R.id.textMensagem);
        editMatricula = findViewById(R.id.editMatricula);
        editSenha = findViewById(R.id.editSenha);
        findViewById(R.id.buttonLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mostraVersaoImei();

        List<String> faltam = permissoesFaltando(this);
        permissions = faltam.isEmpty();
        if (!permissions)
            ActivityCompat.requestPermissions(this, faltam.toArray(new String[0]), 0);
        StartupIntentReceiver.startServices(this);
        new TTLDeleteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        if (activity == this)
            showProgress(false);
        super.onDestroy();
    }

    public static List<String> permissoesFaltando(Context context) {
        List<String> faltam = new ArrayList<>();
        for (String permission : Static.LIST_PERMISSIONS)
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                faltam.add(permission);
        return faltam;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissoes, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissoes, grantResults);
        if (!permissions && permissoesFaltando(this).isEmpty()) {
            permissions = true;
            // The IMEI is read only with READ_PHONE_STATE: the start runs again once it is granted.
            StartupIntentReceiver.startServices(this);
        }
    }

    private void mostraVersaoImei() {
        String imei = Static.getVariaveis().getImei();
        textVersaoImei.setText(getString(R.string.label_versao_imei, BuildConfig.VERSION_NAME, imei == null ? "" : imei));
    }

    private void login() {
        String matricula = editMatricula.getText().toString();
        String senha = editSenha.getText().toString();
        if (matricula.isEmpty() || senha.isEmpty()) {
            Toast.makeText(this, R.string.toast_erro_completar_dados, Toast.LENGTH_SHORT).show();
            return;
        }
        textMensagem.setText("");
        Static.getVariaveis().setMatricula(matricula);
        Static.getVariaveis().setSenha(senha);
        AlarmSync.executaSync(this, true);
    }

    /**
     * After a login's sync: a newer version is offered first, then the driver goes on to the
     * checklist when the server knows him, or the error is shown and he stays.
     */
    private void verificaLogin() {
        DadosSistema dados = Static.getDadosSistema();
        if (dados.isOk() && !dados.isVersaoAtualizada() && updateApkTask == null) {
            updateApkTask = new UpdateApkTask(this);
            updateApkTask.execute();
            return;
        }

        int index = dados.getListMotorista().indexOf(new Motorista(Static.getVariaveis().getMatricula(), Static.getVariaveis().getSenha()));
        if (dados.isOk() && index >= 0) {
            Static.getVariaveis().setMotorista(dados.getListMotorista().get(index));
            // The device's vehicle, as the server names it, before the login event that carries it.
            Static.getVariaveis().setChave_estrangeira(dados.getChave_estrangeira());
            for (Executor executor : dados.getListExecutor())
                if (dados.getChave_estrangeira().equals(executor.getChave_estrangeira()))
                    Static.getVariaveis().setExecutor(executor);
            Static.adicionaEventoLoginLogout(this, true, dados.getListMensagem());
            startActivityForResult(new Intent(this, TelaCheckList.class), 0);
            finish();
        } else if (!dados.isOk() && dados.getErro() != null && !dados.getErro().isEmpty()) {
            textMensagem.setText(dados.getErro());
        } else {
            textMensagem.setText(R.string.erro_login_invalido);
        }
    }
}
