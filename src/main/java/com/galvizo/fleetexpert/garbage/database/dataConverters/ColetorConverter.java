/*
 * Room converter that writes a Coletor as Gson JSON text and reads it back with a new Gson each
 * time. Null stays null in both directions.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.galvizo.fleetexpert.garbage.pojo.interno.Coletor;
import com.google.gson.Gson;

public class ColetorConverter {

    @TypeConverter
    public static String convertColetorToJson(Coletor objColetor){
        if( objColetor == null ) return null;

        return new Gson().toJson(objColetor);
    }

    @TypeConverter
    public static Coletor convertJsonToColetor(String json){
        if( json == null ) return null;

        return new Gson().fromJson(json, Coletor.class);
    }

}
