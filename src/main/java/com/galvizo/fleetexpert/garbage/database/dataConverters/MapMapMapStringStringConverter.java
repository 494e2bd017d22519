/*
 * Room converter for a three-level map of strings keyed by strings, kept as nested JSON objects. A
 * null map is written as an empty object, and a null column reads as an immutable empty map.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MapMapMapStringStringConverter {

    @TypeConverter
    public static String convertMapToJson(Map<String, Map<String,Map<String, String>>> nestedMap){
        if( nestedMap == null ) nestedMap = new HashMap<>();

        return new Gson().toJson(nestedMap);
    }

    @TypeConverter
    public static Map<String, Map<String,Map<String, String>>> convertJsonToMap(String json){
        if( json == null ) return Collections.emptyMap();

        // The TypeToken carries all nested key and value types, so each level is rebuilt as a Map
        // instead of an untyped structure.
        Type triNestedMap = new TypeToken<Map<String, Map<String,Map<String, String>>>>(){}.getType();
        return new Gson().fromJson(json, triNestedMap);

    }

}
