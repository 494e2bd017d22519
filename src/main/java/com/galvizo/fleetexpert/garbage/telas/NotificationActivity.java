/*
 * Finishes as soon as it is created and shows nothing, so starting it has no visible effect.
 */
package com.galvizo.fleetexpert.garbage.telas;

import android.app.Activity;
import android.os.Bundle;

public class NotificationActivity extends Activity {

    private static String TAG = "NotificationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();
    }

}
