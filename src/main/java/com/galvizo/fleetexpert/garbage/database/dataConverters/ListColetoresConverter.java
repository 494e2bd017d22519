/*
 * Room converter that stores a List of Coletor as a JSON array and rebuilds it. A null list is
 * written as an empty array, and a null column reads back as an immutable empty list.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.galvizo.fleetexpert.garbage.pojo.interno.Coletor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListColetoresConverter {

    @TypeConverter
    public static String convertListToJson(List<Coletor> coletorList){
        if( coletorList == null ) coletorList = new ArrayList<>();

        return new Gson().toJson(coletorList);
    }

    @TypeConverter
    public static List<Coletor> convertJsonToList(String coletorListJson){
        if( coletorListJson == null ) return Collections.emptyList();

        // The anonymous TypeToken subclass keeps the element type past erasure, so Gson builds
        // Coletor objects instead of generic maps.
        Type listType = new TypeToken<List<Coletor>>(){}.getType();
        return new Gson().fromJson(coletorListJson, listType);
    }

}
