/*
 * Background task that fetches route data through WS.syncRotas. When the reply is marked ok, it
 * converts the reply into system data and the realtime config. It trims no queue and flags no
 * database event; the in-memory event, message and demand-action lists are only passed along.
 * onPostExecute saves system data and notifies the service and map screens whatever the outcome.
 */
package com.galvizo.fleetexpert.garbage.ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.galvizo.fleetexpert.garbage.pojo.DadosSistema;
import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.services.RealtimeAppConfig;
import com.galvizo.fleetexpert.garbage.telas.TelaMapa;
import com.galvizo.fleetexpert.garbage.telas.TelaServicos;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.galvizo.fleetexpert.garbage.ws.trafego.TrafegoResponseWS;
import com.galvizo.fleetexpert.garbage.ws.trafego.WS;

public class SyncRotas extends AsyncTask<Void, Void, Void> {
	public static final String TAG = SyncRotas.class.getSimpleName();
	boolean internet = false;
	private ProgressDialog dialog = null;
	private TrafegoResponseWS resposta = null;

	/**
	 * Neither argument is stored, so this task shows no dialog or toast.
	 */
	public SyncRotas(boolean mostraDialog, String toastMsg) {
		super();
		Log.v(TAG, "Iniciando...");
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Log.i(TAG, "Inicio...");
			// An empty IMEI or no active network leaves resposta null, and that is only logged.
			if (!Static.getVariaveis().getImei().isEmpty()) {
				ConnectivityManager cm = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnectedOrConnecting()) {
					resposta = WS.syncRotas(Static.getVariaveis().getImei(), Static.getVariaveis().getIccid(), Static.getVariaveis().getMatricula(),
							Static.getVariaveis().getConta(), Static.getVariaveis().getListEvento(), Static.getVariaveis().getListMensagens(),
							Static.getVariaveis().getListDemandaAcao(), Static.getVariaveis().getSenha(), false, false, true);
				}
			}
			if (resposta == null) {
				Log.i(TAG, "Sem conexao");
			} else {
				// A reply that is not ok is logged and dropped, so system data is not converted
				// before the save in onPostExecute.
				if (resposta.isOk()) {
					Log.i(TAG, "OK");
					convertData(MyApp.getContext(), resposta);
				} else {
					Log.i(TAG, "Not OK");
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "Sem conexao exc.");
			Log.i(TAG, "Erro:" + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs even when nothing was converted, saving the system data as it currently stands.
		DadosSistema.save(MyApp.getContext());
		TelaServicos.sendBroadcast(MyApp.getContext());
		TelaMapa.enviaBroadCast(MyApp.getContext(), false);
	}

	private static void convertData(Context context, TrafegoResponseWS resposta) {
		// Conversor as respostas
		Log.d(TAG, "REALTIME");
		DadosSistema.converteTrafegoResponseWStoDadosSistema(context, resposta);
		RealtimeAppConfig.convertResponseToRealTime(context, resposta.getConfigRealTime());
	}
}
