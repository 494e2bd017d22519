/*
 * Shows an incoming text message, taken from the MESSAGE intent extra, in a dialog that back
 * presses and outside taps cannot close. Only the OK button closes it. That button first removes
 * the notification posted under Static.NOTIF_MESSAGE and then finishes the activity. The activity
 * never sets content of its own, so the dialog is all it shows.
 */
package com.galvizo.fleetexpert.garbage.telas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.util.Static;

public class AlertDialogActivity extends Activity {

    private static String TAG = "AlertDialogActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives null, and the dialog then shows only its title and button.
        String message = getIntent().getStringExtra("MESSAGE");

        mostraPop(message);

    }



    public void mostraPop(String message) {

        Log.d(TAG, "mostraPop "+message);

        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.dialog_nova_mensagem_recebida)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        NotificationManager notificationManager = (NotificationManager) AlertDialogActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(Static.NOTIF_MESSAGE);
                        finish();
                    }
                })
                .setCancelable(false)
                .create().show();

    }

}
