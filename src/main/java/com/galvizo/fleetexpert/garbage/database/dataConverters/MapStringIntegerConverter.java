/*
 * Room converter that stores a String-to-Integer map as a JSON object. A null map becomes an empty
 * object, and a null column reads back as an immutable empty map.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MapStringIntegerConverter {

    @TypeConverter
    public static String convertMapToJson(Map<String, Integer> stringIntegerMap){
        if( stringIntegerMap == null ) stringIntegerMap = new HashMap<>();

        return new Gson().toJson(stringIntegerMap);
    }

    @TypeConverter
    public static Map<String, Integer> convertJsonToMap(String json){
        if( json == null ) return Collections.emptyMap();

        // Without this type, Gson would parse the values as Double instead of Integer.
        Type type = new TypeToken<Map<String,Integer>>(){}.getType();
        return new Gson().fromJson(json, type);
    }

}
