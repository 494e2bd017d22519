/*
 * Room converter that stores an Abastecimento as a JSON text column through Gson and rebuilds it
 * on read. Null maps to null both ways, and each call builds its own Gson.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.galvizo.fleetexpert.garbage.pojo.Abastecimento;
import com.google.gson.Gson;

public class AbastecimentoConverter {

    @TypeConverter
    public static String convertAbastecimentoToJson(Abastecimento objAbastecimento){
        if( objAbastecimento == null ) return null;

        return new Gson().toJson(objAbastecimento);
    }

    @TypeConverter
    public static Abastecimento convertJsonToAbastecimento(String json){
        if( json == null ) return null;

        return new Gson().fromJson(json, Abastecimento.class);
    }

}
