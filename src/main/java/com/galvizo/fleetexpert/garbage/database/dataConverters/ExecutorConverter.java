/*
 * Room converter for Executor that reuses the shared Static.gson instead of creating a Gson. Any
 * settings on that instance therefore apply to both writing and reading, and null stays null.
 */
package com.galvizo.fleetexpert.garbage.database.dataConverters;

import androidx.room.TypeConverter;

import com.galvizo.fleetexpert.garbage.pojo.Executor;
import com.galvizo.fleetexpert.garbage.util.Static;

public class ExecutorConverter {

    @TypeConverter
    public static String convertExecutorToJson(Executor objExecutor){
        if( objExecutor == null ) return null;

        return Static.gson.toJson(objExecutor);
    }

    @TypeConverter
    public static Executor convertJsonToExecutor(String json){
        if( json == null ) return null;

        return Static.gson.fromJson(json, Executor.class);
    }

}
