/*
 * Room access to the Evento table: reads come back as RxJava Maybe, while writes run directly. The
 * sended column is 0 for pending rows and is set to 1 by updateEvento or updateListIdEvento.
 */
package com.galvizo.fleetexpert.garbage.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galvizo.fleetexpert.garbage.pojo.Evento;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface EventoDao {

    @Query("SELECT count(*) FROM Evento")
    Maybe<Integer> getCountAll();

    @Query("SELECT count(*) FROM Evento WHERE sended = 0")
    Maybe<Integer> getCountAllUnsent();

    /**
     * Returns a list because several rows can share the newest data value.
     */
    @Query("SELECT data FROM evento WHERE data = (SELECT MAX(data) FROM Evento)")
    Maybe<List<String>> getLastEvento();

    /**
     * The maximum is taken over every row, so this is empty whenever the newest row still has
     * sended = 0.
     */
    @Query("SELECT data FROM evento WHERE sended = 1 AND data = (SELECT MAX(data) FROM Evento)")
    Maybe<List<String>> getLastEventoSent();

    @Query("SELECT * FROM evento")
    Maybe<List<Evento>> getAll();

    @Query("SELECT * FROM Evento WHERE sended = 0")
    Maybe<List<Evento>> getAllUnsent();

    @Query("SELECT * FROM Evento WHERE sended = 1 AND dateTime <= :dateTime")
    Maybe<List<Evento>> getAllSentUntilADate(long dateTime);

    @Query("UPDATE Evento SET sended = 1 WHERE id = :id")
    void updateEvento(long id);

    /**
     * Removes every row up to the given dateTime, whatever its sended value.
     */
    @Query("DELETE FROM Evento WHERE dateTime <= :data")
    void deleteListEventoByData(long data);

    @Query("UPDATE Evento SET sended = 1 WHERE id in (:idList)")
    void updateListIdEvento(List<Long> idList);

    @Query("DELETE FROM Evento WHERE id in (:idList)")
    void deleteListIdEvento(List<Long> idList);

    @Delete
    void delete(Evento evento);

    /**
     * A row whose key conflicts with an existing one replaces it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Evento evento);
}
