/*
 * Room database with Evento as its only entity at schema version 4; eventoDao returns the queries
 * that read and write it.
 */
package com.galvizo.fleetexpert.garbage.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.galvizo.fleetexpert.garbage.database.dao.EventoDao;
import com.galvizo.fleetexpert.garbage.pojo.Evento;

@Database(entities = {Evento.class}, version = 4, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract EventoDao eventoDao();
}
