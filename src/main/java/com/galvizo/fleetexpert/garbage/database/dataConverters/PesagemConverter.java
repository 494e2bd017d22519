/*
 * Room converter that writes a Pesagem as JSON text with a per-call Gson and reads it back. A null
 * value on either side stays null.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.galvizo.fleetexpert.garbage.pojo.Pesagem;
import com.google.gson.Gson;

public class PesagemConverter {

    @TypeConverter
    public static String convertPesagemToJson(Pesagem objPesagem) {
        if (objPesagem == null) return null;

        return new Gson().toJson(objPesagem);
    }

    @TypeConverter
    public static Pesagem convertJsonToPesagem(String json) {
        if (json == null) return null;

        return new Gson().fromJson(json, Pesagem.class);
    }

}
