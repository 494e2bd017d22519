/*
 * Room converter that stores a Relato as Gson JSON text and parses it back with a fresh Gson each
 * call. Null stays null both ways.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.galvizo.fleetexpert.garbage.pojo.Relato;
import com.google.gson.Gson;

public class RelatoConverter {

    @TypeConverter
    public static String convertRelatoToJson(Relato objRelato){
        if( objRelato == null ) return null;

        return new Gson().toJson(objRelato);
    }

    @TypeConverter
    public static Relato convertJsonToRelato(String json){
        if( json == null ) return null;

        return new Gson().fromJson(json, Relato.class);
    }

}
