package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.galvizo.fleetexpert.garbage.pojo.CarregamentoPOI;
import com.google.gson.Gson;

public class CarregamentoPOIConverter {

    @TypeConverter
    public static String convertCarregamentoPOIToJson(CarregamentoPOI objCarregamentoPOI) {
        if (objCarregamentoPOI == null) return null;

        return new Gson().toJson(objCarregamentoPOI);
    }

    /**
     * Room picks converters by parameter and return type, so this overload sharing the
     * serializer's name does not change which one runs.
     */
    @TypeConverter
    public static CarregamentoPOI convertCarregamentoPOIToJson(String json) {
        if (json == null) return null;

        return new Gson().fromJson(json, CarregamentoPOI.class);
    }

}
