/*
 * Room converter that saves a Manutencao as JSON text with a new Gson for each call and parses it
 * back. Null stays null in both directions.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.galvizo.fleetexpert.garbage.pojo.Manutencao;
import com.google.gson.Gson;

public class ManutencaoConverter {

    @TypeConverter
    public static String convertManutencaoToJson(Manutencao objManutencao) {
        if (objManutencao == null) return null;

        return new Gson().toJson(objManutencao);
    }

    @TypeConverter
    public static Manutencao convertJsonToManutencao(String json) {
        if (json == null) return null;

        return new Gson().fromJson(json, Manutencao.class);
    }

}
