package com.galvizo.fleetexpert.garbage.util;

import android.app.Dialog;
import android.view.WindowManager;

public class DialogUtil {

    /**
     * Call after show(). Gives the dialog's window its own copy of the attributes, sized
     * WRAP_CONTENT, so the shown dialog keeps its size when the screen rotates.
     */
    public static void doKeepDialog(Dialog dialog) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }
}
