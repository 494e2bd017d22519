package com.galvizo.fleetexpert.garbage.telas;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.galvizo.fleetexpert.garbage.util.Static;

/**
 * Takes a picture with the device's camera and leaves it in Variaveis.bitmap for the screen that
 * opened it (read back in its onResume); a cancelled camera leaves it null.
 */
public class TelaFoto extends TelaGarbage {

    static final int REQUEST_IMAGE_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Static.getVariaveis().setBitmap(null);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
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
