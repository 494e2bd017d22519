/*
 * Room converter that saves an Ausencia as JSON text with a fresh Gson per call and parses it
 * back. A null value in either direction stays null.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.galvizo.fleetexpert.garbage.pojo.Ausencia;
import com.google.gson.Gson;

public class AusenciaConverter {

    @TypeConverter
    public static String convertAusenciaToJson(Ausencia objAusencia){
        if( objAusencia == null ) return null;

        return new Gson().toJson(objAusencia);
    }

    @TypeConverter
    public static Ausencia convertJsonToAusencia(String json){
        if( json == null ) return null;

        return new Gson().fromJson(json, Ausencia.class);
    }

}
