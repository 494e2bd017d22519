/*
 * Background sync that sends the driver's queued messages, demand actions and unsent database
 * events to the server, then applies the reply. doInBackground takes the queue sizes, builds the
 * payload and calls WS.sync. On a reply it flags the acknowledged event rows and converts the
 * reply into system data. onPostExecute then drops acknowledged entries from the head of each
 * in-memory queue, closes the optional dialog, notifies the service and map screens, shows the
 * optional toast and starts the route sync through AlarmSyncRotas.
 */
package com.galvizo.fleetexpert.garbage.ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.pojo.DadosSistema;
import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.pojo.Mensagem;
import com.galvizo.fleetexpert.garbage.pojo.MensagemDados;
import com.galvizo.fleetexpert.garbage.services.AlarmSyncRotas;
import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.services.RealtimeAppConfig;
import com.galvizo.fleetexpert.garbage.telas.TelaMapa;
import com.galvizo.fleetexpert.garbage.telas.TelaServicos;
import com.galvizo.fleetexpert.garbage.util.DialogUtil;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.galvizo.fleetexpert.garbage.ws.trafego.TrafegoResponseWS;
import com.galvizo.fleetexpert.garbage.ws.trafego.WS;

import java.util.ArrayList;
import java.util.List;

public class SyncDemandas extends AsyncTask<Void, Void, Void> {
	private static final String TAG = SyncDemandas.class.getSimpleName();
	/**
	 * True only when an active network was connected or connecting at send time; it is passed to
	 * adicionaEventoServidorOffline when no reply arrives.
	 */
	boolean internet = false;
	private boolean mostraDialog = false;
	private String toastMsg = null;
	private ProgressDialog dialog = null;
	private TrafegoResponseWS resposta = null;
	/**
	 * Queue sizes taken before sending. onPostExecute removes at most this many entries per queue,
	 * so entries added while the request was in flight are never dropped as acknowledged.
	 */
	int countEventos, countMensagems, countDemandas;

	/**
	 * Static, so every SyncDemandas instance shares it; it holds the events sent in the latest
	 * run, and marcaEnviados flags rows from it.
	 */
	static List<Evento> listEventoEnvio = new ArrayList<>();

	public SyncDemandas(boolean mostraDialog, String toastMsg) {
		Log.v(TAG, "Iniciando construçao atividade...");
		this.mostraDialog = mostraDialog;
		this.toastMsg = toastMsg;
	}

	/**
	 * Uses the current activity as the dialog context and reuses an existing dialog. Setting
	 * mostraDialog makes onPostExecute dismiss the dialog even if the constructor was given false.
	 */
	public void showDialog() {
		mostraDialog = true;
		if (dialog == null)
			dialog = new ProgressDialog(MyApp.getCurrentActivityStatic());
		dialog.setMessage(MyApp.getContext().getString(R.string.dialog_verificando_dados));
		dialog.setCancelable(false);
		dialog.show();
		DialogUtil.doKeepDialog(dialog);
	}

	@Override
	protected void onPreExecute() {
		if (mostraDialog) {
			showDialog();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Log.i(TAG, "Inicio Sync Demandas");
			// With an empty IMEI nothing is sent and resposta stays null, which onPostExecute
			// handles the same way as no reply.
			if (!Static.getVariaveis().getImei().isEmpty()) {
				ConnectivityManager cm = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				internet = netInfo != null && netInfo.isConnectedOrConnecting();
				if (netInfo != null && netInfo.isConnectedOrConnecting()) {
					countMensagems = Static.getVariaveis().getListMensagens().size();
					countDemandas = Static.getVariaveis().getListDemandaAcao().size();

					List<MensagemDados> listMensagensEnvio = new ArrayList<>();
					// Each message is tagged with the current demand's id only while that demand
					// is accepted; otherwise the code is null.
					for (Mensagem m : Static.getVariaveis().getListMensagens()) {
						Demanda d = Static.getVariaveis().getDemanda();
						String codigoDemanda = null;
						if (d != null && d.isAceito()) {
							codigoDemanda = d.getId();
						}
						listMensagensEnvio.add(new MensagemDados(m.getText(), codigoDemanda, m.getPlaca()));
					}
					// A limit of 0 or less means no cap. Example: a limit of 50 gives maxEventos
					// 50, while a limit of 0 leaves Integer.MAX_VALUE, so all unsent rows go.
					int maxEventos = Integer.MAX_VALUE;
					if (maxEventos > Static.getDadosSistema().getMaxEventosEnvio() && Static.getDadosSistema().getMaxEventosEnvio() > 0) {
						maxEventos = Static.getDadosSistema().getMaxEventosEnvio();
					}
					// The list is read right after subscribe returns. On error it is emptied, so the
					// list from the previous run is not sent again.
					Static.getDbInstance().eventoDao().getAllUnsent().subscribe(
							eventos -> listEventoEnvio = eventos,
							throwable -> { listEventoEnvio = new ArrayList<>(); Log.e(TAG, "Throwable " + throwable.getMessage()); }
					);
					if (listEventoEnvio.size() > maxEventos) {
						// subList is a view of the first maxEventos rows; marcaEnviados later
						// flags a prefix of this view.
						listEventoEnvio = listEventoEnvio.subList(0, maxEventos);
					}
					// Taken once the rows are read, so an event whose row is sent is counted too.
					countEventos = Static.getVariaveis().getListEvento().size();
					Log.d(TAG, "listEventoEnvio => " + listEventoEnvio.toString());

					// The first boolean flag is true here, while SyncTask passes false; the last
					// two are false in both.
					resposta = WS.sync(Static.getVariaveis().getImei(), Static.getVariaveis().getIccid(), Static.getVariaveis().getMatricula(),
							Static.getVariaveis().getSenha(), Static.getVariaveis().getConta(), listEventoEnvio, listMensagensEnvio,
							Static.getVariaveis().getListDemandaAcao(), true, false, false);
				}

				if (resposta == null) {
					Log.i(TAG, "Sem conexao (Demandas)");
				} else {
					Log.v(TAG, resposta.isOk() ? "OK" : "NOT OK");
					// Rows are flagged before conversion. If convertData throws, the flagged rows
					// stay flagged, and onPostExecute still trims the queues because resposta is
					// already set.
					SyncTask.marcaEnviados(listEventoEnvio, resposta.getCountEventosOk());
					convertData(MyApp.getContext(), resposta, true);
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "Erro (Demanda): " + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (resposta != null) {
			Log.i(TAG, "Sync OK. Apagando dados atuais: " + resposta.getCountDemandasOk() + " " + resposta.getCountEventosOk() + " " + resposta.getCountMensagemOk());
			{
				// Removal is from the head, one per acknowledged item, capped by both the snapshot
				// and the current size. Example: countDemandas 3, 5 acknowledged and a list of 3
				// give 3 removals.
				for (int i = 0; i < resposta.getCountDemandasOk(); i++) {
					if (countDemandas > i && Static.getVariaveis().getListDemandaAcao().size() > 0) {
						Static.getVariaveis().getListDemandaAcao().remove(0);
					}
				}
			}
			{
				for (int i = 0; i < resposta.getCountEventosOk(); i++) {
					if (countEventos > i && Static.getVariaveis().getListEvento().size() > 0) {
						Evento evento = Static.getVariaveis().getListEvento().get(0);
						Log.d(TAG, "Apagando evento tipo " + evento.getData() + " " + evento.getTexto() + " " + evento.getTipo());
						Static.getVariaveis().getListEvento().remove(0);
					}
				}
			}
			{
				for (int i = 0; i < resposta.getCountMensagemOk(); i++) {
					if (countMensagems > i && Static.getVariaveis().getListMensagens().size() > 0) {
						Static.getVariaveis().getListMensagens().remove(0);
					}
				}
			}
			Log.d(TAG, "ENTROU ENTROU");
		}

		if (mostraDialog) {
			if (dialog != null) {
				if (dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			}
			// Only recorded when mostraDialog is set; silent runs record nothing here.
			if (resposta == null) {
				Static.adicionaEventoServidorOffline(MyApp.getContext(), internet);
			}
		}
		TelaServicos.sendBroadcast(MyApp.getContext());
		TelaMapa.enviaBroadCast(MyApp.getContext(), false);

		if (toastMsg != null && MyApp.getCurrentActivityStatic() != null) {
			Handler handler = new Handler(Looper.getMainLooper());
			// onPostExecute already runs on the main thread. Posting with no delay shows the toast
			// after this method returns, on whatever activity is current by then.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MyApp.getCurrentActivityStatic(), toastMsg, Toast.LENGTH_SHORT).show();
				}
			}, 0);
		}

		// Route sync is started after every run, with or without a reply.
		AlarmSyncRotas.executaSync(MyApp.getContext());
	}

	private static void convertData(Context context, TrafegoResponseWS resposta, boolean atualizaManual) {
		// Conversor as respostas
		Log.d(TAG, "REALTIME");
		// The reply is converted with atualizaManual true, whereas SyncTask passes false.
		DadosSistema.converteTrafegoResponseWStoDadosSistema(context, resposta, atualizaManual);
		RealtimeAppConfig.convertResponseToRealTime(context, resposta.getConfigRealTime());
	}
}
