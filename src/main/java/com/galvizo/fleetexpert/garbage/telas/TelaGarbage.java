/*
 * Base activity that records each screen as the current one, in Static and in MyApp, and reports
 * user interaction. The MyApp reference is set on resume and cleared on pause or destroy, while
 * Static.setActivityAtual is set in onCreate and onResume and never cleared here.
 */
package com.galvizo.fleetexpert.garbage.telas;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.util.Static;

public class TelaGarbage extends AppCompatActivity {

    private static String TAG = TelaGarbage.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate " + this.getClass().getSimpleName());

        Static.setActivityAtual(this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Every touch or key press refreshes the system event time through Static, tagged
        // onUserInteraction.
        Static.atualizaDataEventoSistema(this, "onUserInteraction");
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "onResume " + this.getClass().getSimpleName());

        // set current activity
        if (MyApp.getInstance() != null)
            MyApp.getInstance().setCurrentActivity(this);

        Static.setActivityAtual(this);
    }

    @Override
    protected void onPause() {
        clearReferences();
        Log.d(TAG, "onPause " + this.getClass().getSimpleName());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        clearReferences();
        Log.d(TAG, "onDestroy " + this.getClass().getSimpleName());
        super.onDestroy();
    }

    private void clearReferences() {
        // Clears the reference only if this instance is still the registered one, so a screen that
        // registered itself in the meantime is left alone.
        if(MyApp.getInstance() != null && this.equals(MyApp.getInstance().getCurrentActivity()))
            MyApp.getInstance().setCurrentActivity(null);
    }

}
