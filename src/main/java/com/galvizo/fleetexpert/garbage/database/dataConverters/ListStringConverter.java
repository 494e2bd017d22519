/*
 * Room converter that stores a List of String as a JSON array. A null list becomes an empty array,
 * and a null column becomes an immutable empty list, so callers must not add to that result.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListStringConverter {

    @TypeConverter
    public static String convertListToJson(List<String> stringList){
        if( stringList == null ) stringList = new ArrayList<>();

        return new Gson().toJson(stringList);
    }

    @TypeConverter
    public static List<String> convertJsonToList(String stringListJson){
        if( stringListJson == null ) return Collections.emptyList();

        // The TypeToken gives Gson the full List of String type, which erasure would otherwise
        // drop.
        Type listType = new TypeToken<List<String>>(){}.getType();
        return new Gson().fromJson(stringListJson, listType);
    }

}
