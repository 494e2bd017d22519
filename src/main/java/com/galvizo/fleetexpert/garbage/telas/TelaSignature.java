/*
 * Shows a signature pad: clear wipes it, and save passes a JPEG-compressed copy of the drawing to
 * Static.getVariaveis() and closes the screen.
 */
package com.galvizo.fleetexpert.garbage.telas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.kyanogen.signatureview.SignatureView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class TelaSignature extends TelaGarbage {
    private static final String IMAGE_DIRECTORY = "/signdemo";
    SignatureView signatureView;
    Button save;
    Button clear;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_assinatura);

        signatureView = findViewById(R.id.signature_view);
        clear = findViewById(R.id.clear);
        save = findViewById(R.id.save);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clearCanvas();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap = signatureView.getSignatureBitmap();
                // saveImage stores a separate bitmap decoded from the JPEG bytes, so recycling the
                // pad's bitmap afterwards leaves the stored signature intact.
                saveImage(bitmap);
                // Destroys/Recycles the already existing instance of bitmap
                bitmap.recycle();
                bitmap = null;
            }
        });
    }

    /**
     * Round-trips the bitmap through in-memory JPEG at quality 50, so the stored signature carries
     * that compression and shares no pixels with the pad's bitmap.
     */
    public void saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG,50, bytes);
        ByteArrayInputStream bs = new ByteArrayInputStream(bytes.toByteArray());

        Bitmap bitmap = BitmapFactory.decodeStream(bs);

        Static.getVariaveis().setBitmapSignature(bitmap);
        finish();
    }
}
