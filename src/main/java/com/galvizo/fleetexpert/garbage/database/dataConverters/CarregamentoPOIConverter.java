/*
 * Room converter between CarregamentoPOI and a JSON text column, using a new Gson for every call.
 * Null objects and null columns pass through as null.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.galvizo.fleetexpert.garbage.pojo.CarregamentoPOI;
import com.google.gson.Gson;

public class CarregamentoPOIConverter {

    @TypeConverter
    public static String convertCarregamentoPOIToJson(CarregamentoPOI objCarregamentoPOI) {
        // Returning null here stores a NULL column instead of the JSON text null, so reads reach
        // the null check below.
        if (objCarregamentoPOI == null) return null;

        return new Gson().toJson(objCarregamentoPOI);
    }

    /**
     * Room picks converters by parameter and return type, not by method name.
     */
    @TypeConverter
    public static CarregamentoPOI convertJsonToCarregamentoPOI(String json) {
        if (json == null) return null;

        return new Gson().fromJson(json, CarregamentoPOI.class);
    }

}
