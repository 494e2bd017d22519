/*
 * Room converter between PontoMapa and a JSON text column, creating a new Gson for each call. Null
 * objects and null columns are passed through as null.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.galvizo.fleetexpert.garbage.pojo.PontoMapa;
import com.google.gson.Gson;

public class PontoMapaConverter {

    @TypeConverter
    public static String convertPontoMapaToJson(PontoMapa objPontoMapa){
        if( objPontoMapa == null ) return null;

        return new Gson().toJson(objPontoMapa);
    }

    @TypeConverter
    public static PontoMapa convertJsonToPontoMapa(String json){
        if( json == null ) return null;

        return new Gson().fromJson(json, PontoMapa.class);
    }

}
