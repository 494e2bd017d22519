/*
 * Room converter for Motorista that uses the shared Static.gson instance in both directions, so
 * both share its settings. Null maps to null on write and on read.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.galvizo.fleetexpert.garbage.pojo.Motorista;
import com.galvizo.fleetexpert.garbage.util.Static;

public class MotoristaConverter {

    @TypeConverter
    public static String convertMotoristaToJson(Motorista objMotorista){
        if( objMotorista == null ) return null;

        return Static.gson.toJson(objMotorista);
    }

    @TypeConverter
    public static Motorista convertJsonToMotorista(String json){
        if( json == null ) return null;

        return Static.gson.fromJson(json, Motorista.class);
    }

}
