/*
 * Downloads an updated APK in the background and hands it to the system package installer.
 * onPreExecute shows a blocking progress dialog. doInBackground builds a query URL from state held
 * in Static and streams the HTTP body into the app's files directory. onPostExecute dismisses the
 * dialog and either launches the installer or shows an error toast, and the ok flag carries the
 * outcome between the last two steps.
 */
package com.galvizo.fleetexpert.garbage.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.util.Static;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateApkTask extends AsyncTask<Void, Void, Void>{

	 public static final String TAG = "UpdateApkTask";
	 /**
	  * Written by doInBackground and read by onPostExecute, which AsyncTask runs afterwards; it
	  * stays false when any step of the download throws.
	  */
	 boolean ok = false;
	 
	 private ProgressDialog dialogAviso = null;
	 private Activity activity = null;
	 
	 public UpdateApkTask(Activity activity) {
		 Log.i(TAG, "Iniciando...");
		 this.activity = activity;
		 if(activity != null){
			 dialogAviso = new ProgressDialog(activity);	 
		 }	
	}
	 
	 @Override
	 protected void onPreExecute(){
		 if(dialogAviso != null){
			 dialogAviso.setMessage(activity.getString(R.string.dialog_carregando_novo_aplicativo));
			 // Not cancelable, so the user cannot dismiss the dialog while the download runs.
			 dialogAviso.setCancelable(false);
			 dialogAviso.show();		 
		 }	
	 }
	 
	 @Override
	protected Void doInBackground(Void... params) {
		try {
			String pathUltimaVersao =  Static.getDadosSistema().getPathUltimaVersao();	
			int versao = Static.getVariaveis().getVersion();

			String url = (pathUltimaVersao  
					+ "?imei=" + Static.getVariaveis().getImei() 
			        + "&matricula=" + Static.getVariaveis().getMatricula()
				    + "&versao=" + versao);
			Log.i(TAG,""+url);
			URL urlWS = new URL (url);
			HttpURLConnection connection = (HttpURLConnection) urlWS.openConnection();
			connection.connect();
			// The response code is only logged; the body is read below whatever the code is.
			Log.i(TAG, "Recebeu code "+connection.getResponseCode());
	
			String caminho = ""+activity.getApplicationContext().getFilesDir()+File.separator+"apk.apk";
			Log.i(TAG, "Internal");
			File file = new File(caminho);
			file.setReadable(true, false);
			file.setWritable(true, true);
			
			// Legivel por outros apps para que o instalador de pacotes consiga abrir o arquivo
			FileOutputStream fos = activity.getApplicationContext().openFileOutput("apk.apk", Context.MODE_WORLD_READABLE);
			InputStream is = connection.getInputStream();
			
			byte[] buffer = new byte[1024];
			int len1 = 0;
			// Copies in 1024-byte chunks until read returns -1; a 2500-byte body takes reads of
			// 1024, 1024 and 452.
			while ((len1 = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len1);
			}
			
			fos.close();
			is.close();
			// Set only after both streams are closed, so a failure at any earlier step leaves ok
			// false.
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "Erro:"+e);
		}
		return null;
	}
	 
	 @Override
	 protected void onPostExecute(Void result){
		 if(dialogAviso != null && dialogAviso.isShowing()){
			 dialogAviso.dismiss();
		 }
		 
		 if(ok){
			File pasta = new File(""+activity.getFilesDir());
		     File[] files = pasta.listFiles();
		     // Every file in the files directory whose name contains "apk" starts its own
		     // installer intent, not only apk.apk.
		     for (File file : files) {
		    	 Log.i("Files", file+" "+file.getName()+" "+file.length());
		    	 if(file.getName().contains("apk")){
		    		 Log.i(TAG,"Abrindo Intent");
		    		 instalaApkSemRoot(file);
		    	 }
			 }
		 }else{
			 Toast.makeText(activity, R.string.toast_erro_carregar_apk, Toast.LENGTH_SHORT).show();	 
		 }
	 }
	 
	 private void instalarApkComRoot(){
	 }
	 
	  private void instalaApkSemRoot(File arquivo){
		 Intent intent = new Intent(Intent.ACTION_VIEW);
	     intent.setDataAndType(android.net.Uri.fromFile(arquivo),
	       "application/vnd.android.package-archive");
	     // NEW_TASK lets the installer activity start in its own task.
	     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	     activity.startActivity(intent);
	  }
}
