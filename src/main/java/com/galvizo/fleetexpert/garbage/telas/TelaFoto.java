package com.galvizo.fleetexpert.garbage.telas;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.galvizo.fleetexpert.garbage.util.Static;

/**
 * Takes a picture with the device's camera and leaves it in Variaveis.bitmap for the screen that
 * opened it (read back in its onResume); a cancelled camera leaves it null.
 */
public class TelaFoto extends TelaGarbage {

    private static final String TAG = "TelaFoto";
    static final int REQUEST_IMAGE_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the camera is open: the camera's answer still comes to this screen.
        if (savedInstanceState != null)
            return;

        Static.getVariaveis().setBitmap(null);
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "Sem camera: " + e.getMessage());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Static.getVariaveis().setBitmap((Bitmap) data.getExtras().get("data"));
        }
        finish();
    }
}
