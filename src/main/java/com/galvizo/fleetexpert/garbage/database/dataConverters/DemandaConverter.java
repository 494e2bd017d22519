/*
 * Room converter that turns a Demanda into JSON text and back with a per-call Gson instance. A
 * null on either side is returned as null.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.google.gson.Gson;

public class DemandaConverter {

    @TypeConverter
    public static String convertDemandaToJson(Demanda objDemanda) {
        if (objDemanda == null) return null;

        return new Gson().toJson(objDemanda);
    }

    @TypeConverter
    public static Demanda convertJsonToDemanda(String json) {
        if (json == null) return null;

        return new Gson().fromJson(json, Demanda.class);
    }

}
