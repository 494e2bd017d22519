/*
 * Room converter between a List of Mensagem and a JSON array column. A null list is stored as an
 * empty array, and a null column reads back as an immutable empty list.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.galvizo.fleetexpert.garbage.pojo.Mensagem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListMensagemConverter {

    @TypeConverter
    public static String convertListToJson(List<Mensagem> mensagemList){
        if( mensagemList == null ) mensagemList = new ArrayList<>();

        return new Gson().toJson(mensagemList);
    }

    @TypeConverter
    public static List<Mensagem> convertJsonToList(String mensagemListJson){
        if( mensagemListJson == null ) return Collections.emptyList();

        // The TypeToken subclass preserves the generic element type, so Gson creates Mensagem
        // instances instead of maps.
        Type listType = new TypeToken<List<Mensagem>>(){}.getType();
        return new Gson().fromJson(mensagemListJson, listType);
    }

}
