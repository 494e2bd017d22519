/*
 * Sync task that also records battery level, status and charger type before sending. With no reply
 * it marks system data as failed with the no-internet string. With a reply it starts the demand
 * sync through AlarmSyncDemandas. When progress is shown, the outcome becomes an offline, IMEI,
 * matricula or system-error event. Re-runs are new instances stored in AlarmSync.syncTask.
 */
package com.galvizo.fleetexpert.garbage.ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.util.Log;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.pojo.DadosSistema;
import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.pojo.Mensagem;
import com.galvizo.fleetexpert.garbage.pojo.MensagemDados;
import com.galvizo.fleetexpert.garbage.services.AlarmSync;
import com.galvizo.fleetexpert.garbage.services.AlarmSyncDemandas;
import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.services.RealtimeAppConfig;
import com.galvizo.fleetexpert.garbage.telas.TelaLogin;
import com.galvizo.fleetexpert.garbage.telas.TelaServicos;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.galvizo.fleetexpert.garbage.ws.trafego.TrafegoResponseWS;
import com.galvizo.fleetexpert.garbage.ws.trafego.WS;

import java.util.ArrayList;
import java.util.List;

/**
 * Main sync. It snapshots the queue sizes, sends, converts the reply, flags acknowledged events in
 * the database and trims the queues. It re-runs itself while data remains.
 */
public class SyncTask extends AsyncTask<Void, Void, Void> {

	public static final String TAG = SyncTask.class.getSimpleName();
	private boolean internet = false;
	/**
	 * Queue-size snapshots: messages and demands are taken before the connectivity check, events
	 * after the database read. Trimming in onPostExecute never goes past them.
	 */
	private int countEventos, countMensagems, countDemandas;
	private boolean mostraDialog = false;
	private ProgressDialog dialogAviso = null;
	private TrafegoResponseWS resposta = null;
	/**
	 * Instance field, unlike the static list in SyncDemandas, so each run keeps its own batch of
	 * sent events for flagging and trimming.
	 */
	private List<Evento> listEventoEnvio = new ArrayList<>();

	public SyncTask(boolean mostraDialog) {
		super();
		Log.v(TAG, "Iniciando...");
		this.mostraDialog = mostraDialog;
	}

	/**
	 * Progress is shown through TelaLogin rather than a dialog. Setting mostraDialog makes
	 * onPostExecute hide it and raise the outcome event.
	 */
	public void showDialog() {
		mostraDialog = true;
		TelaLogin.showProgress(true);
	}

	@Override
	protected void onPreExecute() {
		try {
			// Registering a null receiver for the sticky battery broadcast returns its last intent
			// without subscribing. Example: level 45 on scale 100 stores 0.45. Any exception here,
			// such as a missing intent, is swallowed and the earlier battery values remain.
			IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			Intent batteryStatus = MyApp.getContext().registerReceiver(null, ifilter);
			int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			float batteryPct = level / (float) scale;
			Static.getVariaveis().setBattery(batteryPct);
			int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			Static.getVariaveis().setBatteryStatus(status);
			int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			Static.getVariaveis().setChargerType(plugged);
		} catch (Exception e) {
		}

		Log.d(TAG, "Executando SYNC...");
		// Progress is only shown while an activity is current, but mostraDialog keeps its passed
		// value, so the outcome event is still raised.
		if (mostraDialog && MyApp.getCurrentActivityStatic() != null){
			showDialog();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Log.i(TAG, "Inicio...");
			if (!Static.getVariaveis().getImei().isEmpty()) {
				countMensagems = Static.getVariaveis().getListMensagens().size();
				countDemandas = Static.getVariaveis().getListDemandaAcao().size();

				ConnectivityManager cm = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				internet = netInfo != null && netInfo.isConnectedOrConnecting();
				// The message list is built even offline; it is simply not sent then.
				List<MensagemDados> listMensagensEnvio = new ArrayList<>();
				for (Mensagem m : Static.getVariaveis().getListMensagens()) {
					Demanda d = Static.getVariaveis().getDemanda();
					String codigoDemanda = null;
					if (d != null && d.isAceito()) {
						codigoDemanda = d.getId();
					}
					listMensagensEnvio.add(new MensagemDados(m.getText(), codigoDemanda, m.getPlaca()));
				}
				if (netInfo != null && netInfo.isConnectedOrConnecting()) {
					int maxEventos = Integer.MAX_VALUE;
					// A limit of 0 or less means no cap. Example: a limit of 20 caps the batch at
					// 20 rows.
					if (maxEventos > Static.getDadosSistema().getMaxEventosEnvio() && Static.getDadosSistema().getMaxEventosEnvio() > 0) {
						maxEventos = Static.getDadosSistema().getMaxEventosEnvio();
					}
					Static.getDbInstance().eventoDao().getAllUnsent().subscribe(
							eventos -> listEventoEnvio = eventos,
							throwable -> { listEventoEnvio = new ArrayList<>(); Log.e(TAG, "Throwable " + throwable.getMessage()); }
					);
					if (listEventoEnvio.size() > maxEventos) {
						listEventoEnvio = listEventoEnvio.subList(0, maxEventos);
					}
					// Taken once the rows are read, so an event whose row is sent is counted too.
					countEventos = Static.getVariaveis().getListEvento().size();
					Log.d(TAG, "listEventoEnvio => " + listEventoEnvio.toString());

					resposta = WS.sync(Static.getVariaveis().getImei(), Static.getVariaveis().getIccid(), Static.getVariaveis().getMatricula(),
							Static.getVariaveis().getSenha(), Static.getVariaveis().getConta(), listEventoEnvio, listMensagensEnvio,
							Static.getVariaveis().getListDemandaAcao(), false, false, false);
				}
			}
			// Covers an empty IMEI, no network and WS.sync returning null; all three get the same
			// no-internet error.
			if (resposta == null) {
				Log.i(TAG, "Sem conexao");
				Static.getDadosSistema().setOk(false);
				Static.getDadosSistema().setErro(MyApp.getContext().getString(R.string.erro_sem_interner));
			} else {
				Log.v(TAG, resposta.isOk() ? "OK" : "NOT OK");
				marcaEnviados(listEventoEnvio, resposta.getCountEventosOk());
				convertData(MyApp.getContext(), resposta, false);
			}
		} catch (Exception e) {
			Log.i(TAG, "Erro:" + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (resposta != null) {
			Log.i(TAG, "Sync OK. Apagando dados atuais.");

			{
				// DEMANDAS
				for (int i = 0; i < resposta.getCountDemandasOk(); i++) {
					if (countDemandas > i && Static.getVariaveis().getListDemandaAcao().size() > 0) {
						Static.getVariaveis().getListDemandaAcao().remove(0);
					}
				}
			}
			{
				// EVENTOS
				for (int i = 0; i < resposta.getCountEventosOk(); i++) {
					// Each removal is bounded by the batch actually sent, by the cap and by the
					// snapshot. Example: 10 sent, 12 acknowledged and cap 0 give at most 10
					// removals, fewer if the queue held less.
					if (i < listEventoEnvio.size()) {
						// a limit of 0 or less means no limit, as in doInBackground
						if (Static.getDadosSistema().getMaxEventosEnvio() > 0 && i >= Static.getDadosSistema().getMaxEventosEnvio()) {
							break;
						}
						if (countEventos > i && Static.getVariaveis().getListEvento().size() > 0) {
							Static.getVariaveis().getListEvento().remove(0);
						}
					}
				}
			}
			{
				// MSG
				for (int i = 0; i < resposta.getCountMensagemOk(); i++) {
					if (countMensagems > i && Static.getVariaveis().getListMensagens().size() > 0) {
						Static.getVariaveis().getListMensagens().remove(0);
					}
				}
			}
			// The demand sync is only started after a reply, whether ok or not.
			AlarmSyncDemandas.executaSync(MyApp.getContext());
		}

		if (mostraDialog) {
			TelaLogin.showProgress(false);
			// A reply with ok system data raises no event.
			if (resposta != null && Static.getDadosSistema().isOk()) {
				// Enviado
			} else if (resposta == null) {
				Static.adicionaEventoServidorOffline(MyApp.getContext(), internet);
			} else if (!Static.getDadosSistema().isOk() || resposta.getStatus() > 0) {
				// This branch runs when system data is not ok or the status is above 0. Status 4
				// and 5 get their own events; any other status raises a system error with the
				// server message.
				if (resposta.getStatus() == 4) {
					Static.adicionaEventoImeiNaoCadastrado(MyApp.getContext(), resposta.getMessage());
				} else if (resposta.getStatus() == 5) {
					Static.adicionaEventoMatriculaNaoCadastrada(MyApp.getContext(), resposta.getMessage());
				} else {
					Static.adicionaEventoErroSistema(MyApp.getContext(), resposta.getMessage());
				}
			}
		}

		// Screens are only notified while an application context exists.
		if (MyApp.getContext() != null) {
			TelaServicos.sendBroadcast(MyApp.getContext());
			TelaLogin.enviaBroadcast(MyApp.getContext(), mostraDialog);
		}

		// A re-run needs an ok reply and at least one non-empty queue. It runs without progress
		// and replaces AlarmSync.syncTask.
		if (resposta != null && resposta.isOk() && (Static.getVariaveis().getListDemandaAcao().size() > 0
				|| Static.getVariaveis().getListEvento().size() > 0 || Static.getVariaveis().getListMensagens().size() > 0)) {

			String tamanhosFilas = Static.getVariaveis().getListDemandaAcao().size() + " " + Static.getVariaveis().getListEvento().size()
					+ " " + Static.getVariaveis().getListMensagens().size();
			Log.d(TAG, "Executando SYNC novamente pois ainda existem dados para serem enviados: " + tamanhosFilas);
			if (resposta != null) {
				AlarmSync.syncTask = new SyncTask(false);
				AlarmSync.syncTask.execute();
			} else {
				Log.d(TAG, "Bloqueando SYNC pois recebeu resposta false...");
			}
		} else {
			Log.d(TAG, "Executando SYNC OK");
		}
	}

	/**
	 * Flags the acknowledged rows, the first countEventosOk of those sent, before the calling task
	 * ends: the syncs run one at a time on the serial executor, so the next one does not send them
	 * again.
	 */
	static void marcaEnviados(List<Evento> listEventoEnvio, int countEventosOk) {
		List<Long> idsEnviados = new ArrayList<>();
		// Bounded by both values, so an acknowledged count above the batch size flags only the
		// batch. Example: 5 sent and 8 acknowledged flag 5 ids.
		for (int i = 0; i < countEventosOk && i < listEventoEnvio.size(); i++)
			idsEnviados.add(listEventoEnvio.get(i).id);
		Static.getDbInstance().eventoDao().updateListIdEvento(idsEnviados);
	}

	/**
	 * atualizaManual is passed straight to the DadosSistema conversion; this class always passes
	 * false.
	 */
	private static void convertData(Context context, TrafegoResponseWS resposta, boolean atualizaManual) {
		// Conversor as respostas
		Log.d(TAG, "REALTIME");
		// System data is converted before the realtime config is read from the same reply.
		DadosSistema.converteTrafegoResponseWStoDadosSistema(context, resposta, atualizaManual);
		RealtimeAppConfig.convertResponseToRealTime(context, resposta.getConfigRealTime());
	}
}
