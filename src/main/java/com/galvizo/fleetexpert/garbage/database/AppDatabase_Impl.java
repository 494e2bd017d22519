/*
 * Builds and checks the SQLite schema of the Evento table from one column table, COLUNAS_EVENTO.
 * Both the CREATE statement and the expected TableInfo come from that table, so creation and
 * validation cannot drift apart. Room calls createOpenHelper once per database and hands it a
 * RoomOpenHelper; that helper creates, migrates, validates and opens the file through the
 * Delegate. The same instance also builds the invalidation tracker, wipes the table on demand and
 * hands out one lazily built EventoDao.
 */
package com.galvizo.fleetexpert.garbage.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galvizo.fleetexpert.garbage.database.dao.EventoDao;
import com.galvizo.fleetexpert.garbage.database.dao.EventoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Kept by hand in the shape Room 2.2.5 generates (no annotation processing here); Room finds it
 * by name. The Evento table holds exactly the columns EventoDao_Impl reads and writes. Changing
 * them needs a new version in AppDatabase and a new IDENTITY_HASH.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * RoomOpenHelper compares the hash stored in the database file with this one, and with
     * LEGACY_HASH, to decide whether the schema must be validated or migrated.
     */
    private static final String IDENTITY_HASH = "5d0f6a3c9e8b47d1a2c4e6f8b1d3a5c7";
    private static final String LEGACY_HASH = "a7c5a3d1b8f6e4c2a1d74b8e9c3a6f0d";

    /**
     * name, SQLite type, NOT NULL ("1") or nullable ("0"). `id` is the auto-generated primary key.
     */
    private static final String[][] COLUNAS_EVENTO = {
            {"serviceState", "TEXT", "0"}, {"dataConnectionState", "TEXT", "0"}, {"networkType", "TEXT", "0"},
            {"battery", "REAL", "1"}, {"batteryStatus", "INTEGER", "1"}, {"chargerType", "INTEGER", "1"},
            {"dataUltimaAtividade", "INTEGER", "1"}, {"tempoInatividade", "INTEGER", "1"},
            {"countInatividade", "INTEGER", "1"}, {"airplaneEnabled", "INTEGER", "1"},
            {"dataEnabled", "INTEGER", "1"}, {"apEnabled", "INTEGER", "1"}, {"apState", "INTEGER", "1"},
            {"dataAndroid", "TEXT", "0"}, {"dataLong", "INTEGER", "1"}, {"delta", "INTEGER", "1"},
            {"deltaGps", "INTEGER", "1"}, {"dataGpsTablet", "INTEGER", "1"}, {"deltaServer", "INTEGER", "1"},
            {"dataServerTablet", "INTEGER", "1"}, {"gpsByGps", "INTEGER", "1"}, {"gpsByNetwork", "INTEGER", "1"},
            {"lat", "REAL", "1"}, {"lon", "REAL", "1"}, {"speed", "REAL", "1"},
            {"id", "INTEGER", "1"}, {"isEnviado", "INTEGER", "1"}, {"dataMillis", "INTEGER", "1"},
            {"tipo", "INTEGER", "1"}, {"data", "TEXT", "0"}, {"operador", "TEXT", "0"},
            {"sequenciaDisponivel", "INTEGER", "1"}, {"imagem", "TEXT", "0"}, {"imagemSignature", "TEXT", "0"},
            {"texto", "TEXT", "0"}, {"idDemanda", "TEXT", "0"}, {"nomeDemanda", "TEXT", "0"},
            {"posPontoDemandaExec", "INTEGER", "0"}, {"chave_estrangeira", "TEXT", "0"},
            {"versao", "TEXT", "0"}, {"versaoCode", "INTEGER", "0"}, {"relato", "TEXT", "0"},
            {"ausencia", "TEXT", "0"}, {"manutencao", "TEXT", "0"}, {"abastecimento", "TEXT", "0"},
            {"pesagem", "TEXT", "0"}, {"carregamentoPOI", "TEXT", "0"}, {"pontoMapa", "TEXT", "0"},
            {"coletor", "TEXT", "0"}, {"listaMensagens", "TEXT", "0"}, {"listaColetores", "TEXT", "0"},
            {"mapaCheckList", "TEXT", "0"}, {"mapaCamposExtras", "TEXT", "0"},
            {"horimetro", "TEXT", "0"}, {"hodometro", "TEXT", "0"}
    };

    /**
     * Volatile so the unsynchronized first read in eventoDao sees an instance that another thread
     * has fully built.
     */
    private volatile EventoDao _eventoDao;

    /**
     * Walks COLUNAS_EVENTO in order, so the columns appear in the table in that order. For
     * example, {"serviceState","TEXT","0"} gives "`serviceState` TEXT", and {"id","INTEGER","1"}
     * gives "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL".
     */
    private static String createTableEvento() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `Evento` (");
        for (int i = 0; i < COLUNAS_EVENTO.length; i++) {
            String[] c = COLUNAS_EVENTO[i];
            if (i > 0) sql.append(", ");
            sql.append('`').append(c[0]).append("` ").append(c[1]);
            if (c[0].equals("id")) sql.append(" PRIMARY KEY AUTOINCREMENT");
            if (c[2].equals("1")) sql.append(" NOT NULL");
        }
        return sql.append(")").toString();
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 4 is the schema version RoomOpenHelper compares with the file's version before
        // it calls createAllTables or the migrations.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(createTableEvento());
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Evento`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the tracker is initialized, and before the user
                // callbacks run, so they all act on the database just opened.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // The standard pre-migration step: FTS sync triggers are dropped so a migration
                // can change tables freely.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Rebuilds the expected schema from COLUNAS_EVENTO with the same rules as
                // createTableEvento. Flag "1" becomes notNull, and only id gets primary key
                // position 1 while the rest get 0.
                final HashMap<String, TableInfo.Column> _columnsEvento = new HashMap<String, TableInfo.Column>(COLUNAS_EVENTO.length);
                for (String[] c : COLUNAS_EVENTO) {
                    _columnsEvento.put(c[0], new TableInfo.Column(c[0], c[1], c[2].equals("1"), c[0].equals("id") ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
                }
                final HashSet<TableInfo.ForeignKey> _foreignKeysEvento = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEvento = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEvento = new TableInfo("Evento", _columnsEvento, _foreignKeysEvento, _indicesEvento);
                final TableInfo _existingEvento = TableInfo.read(_db, "Evento");
                // TableInfo.equals compares columns, foreign keys and indices. Any difference in a
                // column name, type affinity, nullability or key position makes validation fail.
                // RoomOpenHelper then refuses to open the database and reports the Expected and
                // Found text.
                if (!_infoEvento.equals(_existingEvento)) {
                    return new RoomOpenHelper.ValidationResult(false, "Evento(com.galvizo.fleetexpert.garbage.pojo.Evento).\n"
                            + " Expected:\n" + _infoEvento + "\n"
                            + " Found:\n" + _existingEvento);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, LEGACY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so Evento is the only table observers can
        // watch.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Evento");
    }

    @Override
    public void clearAllTables() {
        // Deleting and vacuuming block, so Room rejects a call made on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Evento`");
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not the DELETE succeeded. A failed delete is rolled back, but the
            // checkpoint and VACUUM still run.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller holds an
            // outer one. The checkpoint first moves the WAL contents into the main file.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public EventoDao eventoDao() {
        // Double-checked locking: after the first build, callers skip the lock, and only one
        // EventoDao_Impl is ever made per database instance.
        if (_eventoDao != null) {
            return _eventoDao;
        }
        synchronized (this) {
            if (_eventoDao == null) {
                _eventoDao = new EventoDao_Impl(this);
            }
            return _eventoDao;
        }
    }
}
