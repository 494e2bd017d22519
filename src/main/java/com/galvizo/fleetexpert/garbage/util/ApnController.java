/*
 * Adds a named APN to the system telephony carriers provider and tries to make it the preferred
 * APN, working only through the Context's ContentResolver. InsertAPN first scans the carriers
 * table for a row with the same name; only when none exists does it insert a new row, copying
 * every field except name, APN, user and password from the current preferred APN. It reads back
 * the new row's _id and hands it to SetPreferredAPN, with -1 passed along to mean there is no row
 * to select.
 */
package com.galvizo.fleetexpert.garbage.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

public class ApnController {
    static String TAG = ApnController.class.getSimpleName();

    /**
     * Returns the new row's _id. It returns -1 when the name already exists, when insert yields no
     * URI, or when it throws SQLException. It returns null when any other exception escapes, for
     * example a null name in the scanned rows. An existing APN with the same name is not made
     * preferred, because apnID stays -1 in that case.
     */
    public static Integer InsertAPN(String name, String user, String password, Context ctx) {
        // The password is written as asterisks so it never reaches the log.
        Log.i(TAG, "InsertAPN: " + name + " " + user + " ****");
        try {
            Uri carriersUri = Uri.parse("content://telephony/carriers");
            Uri preferAPNUri = Uri.parse("content://telephony/carriers/preferapn");
            int apnID = -1;
            boolean encontrado = false;
            {
                final Cursor cursor = ctx.getContentResolver().query(carriersUri, null, null,
                        null, null);
                // Walks rows from last to first. The loop ends once the cursor steps before the
                // first row, so an empty table skips the body.
                cursor.moveToLast();
                while (!cursor.isBeforeFirst()) {
                    // The match is exact and case-sensitive on the "name" column.
                    if (cursor.getString(cursor.getColumnIndex("name")).equals(name)) {
                        encontrado = true;
                        break;
                    }
                    cursor.moveToPrevious();
                }
                cursor.close();
            }
            ContentResolver contentResolver = ctx.getContentResolver();
            if(!encontrado) {
                ContentValues v = new ContentValues();
                // Copia os demais campos da APN preferida atual
                Cursor cPreferApn = ctx.getContentResolver().query(preferAPNUri, null, null, null, null);
                // Reads values from the first row of the preferred-APN cursor, so the new APN
                // inherits its type, proxy, MMS and operator codes.
                cPreferApn.moveToFirst();
                String type = cPreferApn.getString(cPreferApn.getColumnIndex("type"));
                String proxy = cPreferApn.getString(cPreferApn.getColumnIndex("proxy"));
                String port = cPreferApn.getString(cPreferApn.getColumnIndex("port"));
                String server = cPreferApn.getString(cPreferApn.getColumnIndex("server"));
                String mmsc = cPreferApn.getString(cPreferApn.getColumnIndex("mmsc"));
                String mmsproxy = cPreferApn.getString(cPreferApn.getColumnIndex("mmsproxy"));
                String mmsport = cPreferApn.getString(cPreferApn.getColumnIndex("mmsport"));
                String mcc = cPreferApn.getString(cPreferApn.getColumnIndex("mcc"));
                String mnc = cPreferApn.getString(cPreferApn.getColumnIndex("mnc"));
                String numeric = cPreferApn.getString(cPreferApn.getColumnIndex("numeric"));
                cPreferApn.close();

                v.put("name", name);
                // The given name serves both as the display name and as the APN string itself.
                v.put("apn", name);

                v.put("port", port);
                v.put("user", user);
                v.put("type", type);
                v.put("proxy", proxy);
                v.put("password", password);

                v.put("server", server);
                v.put("mmsc", mmsc);
                v.put("mmsproxy", mmsproxy);
                v.put("mmsport", mmsport);
                v.put("mcc", mcc);
                v.put("mnc", mnc);
                v.put("numeric", numeric);

                Cursor cAPNInsert = null;

                try {
                    // insert returns the new row's URI, which is queried to read its "_id". A null
                    // URI leaves apnID at -1.
                    Uri insertUri = contentResolver.insert(carriersUri, v);
                    if (insertUri != null) {
                        cAPNInsert = contentResolver.query(insertUri, null, null, null, null);
                        final int apnIndex = cAPNInsert.getColumnIndex("_id");
                        cAPNInsert.moveToFirst();
                        apnID = cAPNInsert.getInt(apnIndex);
                    }
                } catch (SQLException e) {

                }
                if (cAPNInsert != null)
                    cAPNInsert.close();
            }
            // Called even when apnID is -1, in which case it returns false at once; the boolean
            // result is not used here.
            SetPreferredAPN(apnID, ctx);
            return apnID;
        } catch (Exception ex) {
            Log.i(TAG, "Erro ao adicionar APN: " + ex.getMessage());
            return null;
        }
    }

    /**
     * Returns false for the -1 sentinel without touching the provider. Otherwise it writes apn_id
     * into the preferapn URI. It reports true whenever the follow-up query returns any non-null
     * cursor, whether or not a row matched.
     */
    public static boolean SetPreferredAPN(int apnID, final Context ctx) {
        if (apnID == -1) {
            return false;
        }

        Uri preferAPNUri = Uri.parse("content://telephony/carriers/preferapn");
        boolean res = false;
        ContentResolver contentResolver = ctx.getContentResolver();
        ContentValues v = new ContentValues();
        v.put("apn_id", apnID);
        try {
            contentResolver.update(preferAPNUri, v, null, null);
            // The selection is built by concatenating the int id, e.g. 12 becomes "_id=12".
            Cursor c = contentResolver.query(preferAPNUri, new String[]{"name", "apn"}, "_id=" + apnID, null, null);
            if (c == null) {
                res = false;
            } else {
                res = true;
                c.close();
            }
        } catch (SQLException e) {
            res = false;
        }
        return res;
    }
}
