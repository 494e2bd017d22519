/*
 * Maps Evento objects to and from rows of the Evento table in a SQLite database managed by Room.
 * The constructor prepares an insert adapter, a delete-by-id adapter and two reusable statements
 * that are bound and run later. Each write method runs its statement in its own transaction on the
 * calling thread. Each read method returns an RxJava Maybe whose query runs only on subscription,
 * rebuilding Evento objects column by column; twelve nested values are stored as JSON text through
 * the converter classes. The isEnviado flag links the methods: rows are marked sent by id, then
 * listed or counted by that flag, and sent rows are purged up to a dataMillis cutoff.
 */
package com.galvizo.fleetexpert.garbage.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvizo.fleetexpert.garbage.database.dataConverters.AbastecimentoConverter;
import com.galvizo.fleetexpert.garbage.database.dataConverters.AusenciaConverter;
import com.galvizo.fleetexpert.garbage.database.dataConverters.CarregamentoPOIConverter;
import com.galvizo.fleetexpert.garbage.database.dataConverters.ColetorConverter;
import com.galvizo.fleetexpert.garbage.database.dataConverters.ListColetoresConverter;
import com.galvizo.fleetexpert.garbage.database.dataConverters.ListMensagemConverter;
import com.galvizo.fleetexpert.garbage.database.dataConverters.ManutencaoConverter;
import com.galvizo.fleetexpert.garbage.database.dataConverters.MapMapMapStringStringConverter;
import com.galvizo.fleetexpert.garbage.database.dataConverters.MapStringIntegerConverter;
import com.galvizo.fleetexpert.garbage.database.dataConverters.PesagemConverter;
import com.galvizo.fleetexpert.garbage.database.dataConverters.PontoMapaConverter;
import com.galvizo.fleetexpert.garbage.database.dataConverters.RelatoConverter;
import com.galvizo.fleetexpert.garbage.pojo.Abastecimento;
import com.galvizo.fleetexpert.garbage.pojo.Ausencia;
import com.galvizo.fleetexpert.garbage.pojo.CarregamentoPOI;
import com.galvizo.fleetexpert.garbage.pojo.Evento;
import com.galvizo.fleetexpert.garbage.pojo.Manutencao;
import com.galvizo.fleetexpert.garbage.pojo.Mensagem;
import com.galvizo.fleetexpert.garbage.pojo.Pesagem;
import com.galvizo.fleetexpert.garbage.pojo.PontoMapa;
import com.galvizo.fleetexpert.garbage.pojo.Relato;
import com.galvizo.fleetexpert.garbage.pojo.interno.Coletor;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Holds one database handle and four prepared SQL helpers, all created in the constructor and
 * shared by every call. Write methods block the calling thread. Read methods only describe a query
 * until something subscribes to the returned Maybe.
 */
public final class EventoDao_Impl implements EventoDao {
  /**
   * Database that every statement, cursor and transaction in this class goes through. Each write
   * method opens and ends its own transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes all 55 columns of one Evento. The insert method calls it inside a transaction, so a
   * failed insert leaves the table unchanged.
   */
  private final EntityInsertionAdapter<Evento> __insertionAdapterOfEvento;

  /**
   * Deletes one row matching the Evento's id; no other field of the object is read.
   */
  private final EntityDeletionOrUpdateAdapter<Evento> __deletionAdapterOfEvento;

  /**
   * Reusable statement that flips isEnviado to 1 for a single id. It is acquired and released
   * around each updateEvento call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateEvento;

  /**
   * Reusable statement that removes sent rows up to a time cutoff. It is acquired and released
   * around each deleteListEventoByData call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteListEventoByData;

  /**
   * Only stores SQL text and binding code here; no statement runs until a DAO method is called.
   * All four helpers are tied to the same database instance.
   */
  public EventoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvento = new EntityInsertionAdapter<Evento>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the parameter indexes used in bind, so reordering a column means
        // renumbering every later bind call. OR ABORT makes a constraint conflict, such as a
        // duplicate id, throw and stop the statement. nullif(?, 0) turns an id of 0 into NULL
        // before it is stored; any other id is inserted as given.
        return "INSERT OR ABORT INTO `Evento` (`serviceState`,`dataConnectionState`,`networkType`,`battery`,`batteryStatus`,`chargerType`,`dataUltimaAtividade`,`tempoInatividade`,`countInatividade`,`airplaneEnabled`,`dataEnabled`,`apEnabled`,`apState`,`dataAndroid`,`dataLong`,`delta`,`deltaGps`,`dataGpsTablet`,`deltaServer`,`dataServerTablet`,`gpsByGps`,`gpsByNetwork`,`lat`,`lon`,`speed`,`id`,`isEnviado`,`dataMillis`,`tipo`,`data`,`operador`,`sequenciaDisponivel`,`imagem`,`imagemSignature`,`texto`,`idDemanda`,`nomeDemanda`,`posPontoDemandaExec`,`chave_estrangeira`,`versao`,`versaoCode`,`relato`,`ausencia`,`manutencao`,`abastecimento`,`pesagem`,`carregamentoPOI`,`pontoMapa`,`coletor`,`listaMensagens`,`listaColetores`,`mapaCheckList`,`mapaCamposExtras`,`horimetro`,`hodometro`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies each field of the Evento into its numbered parameter, 1 to 55 in the column order
      // of the INSERT text. Nullable strings and boxed integers become SQL NULL when absent.
      // Booleans become 1 or 0. The twelve nested objects are first turned into JSON text by their
      // converters.
      @Override
      public void bind(SupportSQLiteStatement stmt, Evento value) {
        // Reference-typed values are checked for null before binding, because a null value is
        // bound with bindNull instead of bindString.
        if (value.serviceState == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.serviceState);
        }
        if (value.dataConnectionState == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.dataConnectionState);
        }
        if (value.networkType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.networkType);
        }
        // battery is bound as a double and later read back with getFloat.
        stmt.bindDouble(4, value.battery);
        stmt.bindLong(5, value.batteryStatus);
        stmt.bindLong(6, value.chargerType);
        stmt.bindLong(7, value.dataUltimaAtividade);
        stmt.bindLong(8, value.tempoInatividade);
        stmt.bindLong(9, value.countInatividade);
        // SQLite has no boolean type, so each flag is written as 1 for true and 0 for false. The
        // read path treats any nonzero value as true.
        final int _tmp;
        _tmp = value.airplaneEnabled ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.dataEnabled ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.apEnabled ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        stmt.bindLong(13, value.apState);
        if (value.dataAndroid == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.dataAndroid);
        }
        stmt.bindLong(15, value.dataLong);
        stmt.bindLong(16, value.delta);
        stmt.bindLong(17, value.deltaGps);
        stmt.bindLong(18, value.dataGpsTablet);
        stmt.bindLong(19, value.deltaServer);
        stmt.bindLong(20, value.dataServerTablet);
        final int _tmp_3;
        _tmp_3 = value.gpsByGps ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.gpsByNetwork ? 1 : 0;
        stmt.bindLong(22, _tmp_4);
        stmt.bindDouble(23, value.lat);
        stmt.bindDouble(24, value.lon);
        stmt.bindDouble(25, value.speed);
        // id goes to parameter 26, which the SQL wraps in nullif(?, 0). An Evento with id 0 is
        // therefore inserted with a NULL id, while id 42 is inserted as 42.
        stmt.bindLong(26, value.id);
        final int _tmp_5;
        // The fields from here to the end are read through getters rather than public fields, but
        // they are bound the same way.
        _tmp_5 = value.isEnviado() ? 1 : 0;
        stmt.bindLong(27, _tmp_5);
        stmt.bindLong(28, value.getDataMillis());
        stmt.bindLong(29, value.getTipo());
        if (value.getData() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getData());
        }
        if (value.getOperador() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getOperador());
        }
        stmt.bindLong(32, value.getSequenciaDisponivel());
        if (value.getImagem() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getImagem());
        }
        if (value.getImagemSignature() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getImagemSignature());
        }
        if (value.getTexto() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getTexto());
        }
        if (value.getIdDemanda() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getIdDemanda());
        }
        if (value.getNomeDemanda() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getNomeDemanda());
        }
        // posPontoDemandaExec and versaoCode are boxed integers: a null is stored as NULL, and any
        // value is stored as a long. For example, 3 is stored as the integer 3.
        if (value.getPosPontoDemandaExec() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getPosPontoDemandaExec());
        }
        if (value.getChave_estrangeira() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getChave_estrangeira());
        }
        if (value.getVersao() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getVersao());
        }
        if (value.getVersaoCode() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getVersaoCode());
        }
        // Each nested object is turned into a JSON string by its converter. A null result is
        // stored as NULL, and any other result is stored as text in the matching column. The read
        // methods reverse this with the matching convertJsonTo call.
        final String _tmp_6 = RelatoConverter.convertRelatoToJson(value.getRelato());
        if (_tmp_6 == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, _tmp_6);
        }
        final String _tmp_7 = AusenciaConverter.convertAusenciaToJson(value.getAusencia());
        if (_tmp_7 == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, _tmp_7);
        }
        final String _tmp_8 = ManutencaoConverter.convertManutencaoToJson(value.getManutencao());
        if (_tmp_8 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, _tmp_8);
        }
        final String _tmp_9 = AbastecimentoConverter.convertAbastecimentoToJson(value.getAbastecimento());
        if (_tmp_9 == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, _tmp_9);
        }
        final String _tmp_10 = PesagemConverter.convertPesagemToJson(value.getPesagem());
        if (_tmp_10 == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, _tmp_10);
        }
        final String _tmp_11 = CarregamentoPOIConverter.convertCarregamentoPOIToJson(value.getCarregamentoPOI());
        if (_tmp_11 == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, _tmp_11);
        }
        final String _tmp_12 = PontoMapaConverter.convertPontoMapaToJson(value.getPontoMapa());
        if (_tmp_12 == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, _tmp_12);
        }
        final String _tmp_13 = ColetorConverter.convertColetorToJson(value.getColetor());
        if (_tmp_13 == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, _tmp_13);
        }
        final String _tmp_14 = ListMensagemConverter.convertListToJson(value.getListaMensagens());
        if (_tmp_14 == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, _tmp_14);
        }
        final String _tmp_15 = ListColetoresConverter.convertListToJson(value.getListaColetores());
        if (_tmp_15 == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, _tmp_15);
        }
        final String _tmp_16 = MapStringIntegerConverter.convertMapToJson(value.getMapaCheckList());
        if (_tmp_16 == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, _tmp_16);
        }
        final String _tmp_17 = MapMapMapStringStringConverter.convertMapToJson(value.getMapaCamposExtras());
        if (_tmp_17 == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, _tmp_17);
        }
        // horimetro and hodometro are plain strings stored in the last two columns, 54 and 55,
        // matching the end of the column list.
        if (value.getHorimetro() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getHorimetro());
        }
        if (value.getHodometro() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getHodometro());
        }
      }
    };
    // Used by delete: matches rows on id only, so an Evento whose other fields are stale still
    // deletes the row with the same id.
    this.__deletionAdapterOfEvento = new EntityDeletionOrUpdateAdapter<Evento>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Evento` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Evento value) {
        // The single parameter is the Evento's id. If no row has that id, the statement changes
        // nothing.
        stmt.bindLong(1, value.id);
      }
    };
    // Used by updateEvento to mark one row as sent. Rows already marked stay at 1, and an unknown
    // id matches nothing.
    this.__preparedStmtOfUpdateEvento = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Evento SET isEnviado = 1 WHERE id = ?";
        return _query;
      }
    };
    // Used by deleteListEventoByData. Both conditions must hold, so unsent rows survive no matter
    // how old their dataMillis is.
    this.__preparedStmtOfDeleteListEventoByData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Evento WHERE isEnviado = 1 AND dataMillis <= ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one Evento inside a transaction. Without setTransactionSuccessful being reached,
   * endTransaction rolls back, so an aborted insert leaves no partial state.
   */
  @Override
  public void insert(final Evento evento) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds every column and runs the INSERT. A constraint conflict throws here and skips
      // setTransactionSuccessful.
      __insertionAdapterOfEvento.insert(evento);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when the insert throws, so the transaction is always closed. It commits only if
      // setTransactionSuccessful ran first.
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals evento.id, within its own transaction. Passing an Evento that
   * is not stored is harmless: zero rows match.
   */
  @Override
  public void delete(final Evento evento) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the id through the deletion adapter and executes the DELETE. The adapter's row count
      // is not used here.
      __deletionAdapterOfEvento.handle(evento);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Marks the row with id idEvento as sent (isEnviado = 1), using the shared prepared statement.
   * After this call the row no longer appears in getAllUnsent or getCountAllUnsent. It becomes
   * eligible for deleteListEventoByData once its dataMillis is at or below a cutoff.
   */
  @Override
  public void updateEvento(final long idEvento) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must be returned with release, which the finally
    // block does even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEvento.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idEvento);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is handed back only once the
      // transaction is closed.
      __preparedStmtOfUpdateEvento.release(_stmt);
    }
  }

  /**
   * Deletes every sent row whose dataMillis is at or before finalDate. The comparison is
   * inclusive.
   */
  @Override
  public void deleteListEventoByData(final long finalDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteListEventoByData.acquire();
    int _argIndex = 1;
    // Example: with finalDate 1000, a sent row with dataMillis 1000 is deleted, a sent row with
    // dataMillis 1001 is kept, and an unsent row with dataMillis 500 is kept.
    _stmt.bindLong(_argIndex, finalDate);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteListEventoByData.release(_stmt);
    }
  }

  /**
   * Returns every row of Evento, sent or not, as a list. The query runs on whatever thread
   * subscribes, not when getAll is called. An empty table yields an empty list rather than an
   * empty Maybe.
   */
  @Override
  public Maybe<List<Evento>> getAll() {
    final String _sql = "SELECT * FROM Evento";
    // The query object takes zero bound arguments and is created once per getAll call. Every
    // subscription to the returned Maybe reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Maybe.fromCallable defers the work until subscription. A null return would complete the
    // Maybe without a value, but this callable always returns a list.
    return Maybe.fromCallable(new Callable<List<Evento>>() {
      @Override
      public List<Evento> call() throws Exception {
        // Opens a cursor over the query. The null argument passes no cancellation signal, so the
        // query runs to completion once started.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query rather than per row.
          // getColumnIndexOrThrow throws if a column is missing, so renaming a column in the
          // schema breaks this read at once.
          final int _cursorIndexOfServiceState = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceState");
          final int _cursorIndexOfDataConnectionState = CursorUtil.getColumnIndexOrThrow(_cursor, "dataConnectionState");
          final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "networkType");
          final int _cursorIndexOfBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "battery");
          final int _cursorIndexOfBatteryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryStatus");
          final int _cursorIndexOfChargerType = CursorUtil.getColumnIndexOrThrow(_cursor, "chargerType");
          final int _cursorIndexOfDataUltimaAtividade = CursorUtil.getColumnIndexOrThrow(_cursor, "dataUltimaAtividade");
          final int _cursorIndexOfTempoInatividade = CursorUtil.getColumnIndexOrThrow(_cursor, "tempoInatividade");
          final int _cursorIndexOfCountInatividade = CursorUtil.getColumnIndexOrThrow(_cursor, "countInatividade");
          final int _cursorIndexOfAirplaneEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "airplaneEnabled");
          final int _cursorIndexOfDataEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "dataEnabled");
          final int _cursorIndexOfApEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "apEnabled");
          final int _cursorIndexOfApState = CursorUtil.getColumnIndexOrThrow(_cursor, "apState");
          final int _cursorIndexOfDataAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "dataAndroid");
          final int _cursorIndexOfDataLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dataLong");
          final int _cursorIndexOfDelta = CursorUtil.getColumnIndexOrThrow(_cursor, "delta");
          final int _cursorIndexOfDeltaGps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaGps");
          final int _cursorIndexOfDataGpsTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "dataGpsTablet");
          final int _cursorIndexOfDeltaServer = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaServer");
          final int _cursorIndexOfDataServerTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "dataServerTablet");
          final int _cursorIndexOfGpsByGps = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsByGps");
          final int _cursorIndexOfGpsByNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsByNetwork");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsEnviado = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnviado");
          final int _cursorIndexOfDataMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMillis");
          final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfOperador = CursorUtil.getColumnIndexOrThrow(_cursor, "operador");
          final int _cursorIndexOfSequenciaDisponivel = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenciaDisponivel");
          final int _cursorIndexOfImagem = CursorUtil.getColumnIndexOrThrow(_cursor, "imagem");
          final int _cursorIndexOfImagemSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "imagemSignature");
          final int _cursorIndexOfTexto = CursorUtil.getColumnIndexOrThrow(_cursor, "texto");
          final int _cursorIndexOfIdDemanda = CursorUtil.getColumnIndexOrThrow(_cursor, "idDemanda");
          final int _cursorIndexOfNomeDemanda = CursorUtil.getColumnIndexOrThrow(_cursor, "nomeDemanda");
          final int _cursorIndexOfPosPontoDemandaExec = CursorUtil.getColumnIndexOrThrow(_cursor, "posPontoDemandaExec");
          final int _cursorIndexOfChaveEstrangeira = CursorUtil.getColumnIndexOrThrow(_cursor, "chave_estrangeira");
          final int _cursorIndexOfVersao = CursorUtil.getColumnIndexOrThrow(_cursor, "versao");
          final int _cursorIndexOfVersaoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versaoCode");
          final int _cursorIndexOfRelato = CursorUtil.getColumnIndexOrThrow(_cursor, "relato");
          final int _cursorIndexOfAusencia = CursorUtil.getColumnIndexOrThrow(_cursor, "ausencia");
          final int _cursorIndexOfManutencao = CursorUtil.getColumnIndexOrThrow(_cursor, "manutencao");
          final int _cursorIndexOfAbastecimento = CursorUtil.getColumnIndexOrThrow(_cursor, "abastecimento");
          final int _cursorIndexOfPesagem = CursorUtil.getColumnIndexOrThrow(_cursor, "pesagem");
          final int _cursorIndexOfCarregamentoPOI = CursorUtil.getColumnIndexOrThrow(_cursor, "carregamentoPOI");
          final int _cursorIndexOfPontoMapa = CursorUtil.getColumnIndexOrThrow(_cursor, "pontoMapa");
          final int _cursorIndexOfColetor = CursorUtil.getColumnIndexOrThrow(_cursor, "coletor");
          final int _cursorIndexOfListaMensagens = CursorUtil.getColumnIndexOrThrow(_cursor, "listaMensagens");
          final int _cursorIndexOfListaColetores = CursorUtil.getColumnIndexOrThrow(_cursor, "listaColetores");
          final int _cursorIndexOfMapaCheckList = CursorUtil.getColumnIndexOrThrow(_cursor, "mapaCheckList");
          final int _cursorIndexOfMapaCamposExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "mapaCamposExtras");
          final int _cursorIndexOfHorimetro = CursorUtil.getColumnIndexOrThrow(_cursor, "horimetro");
          final int _cursorIndexOfHodometro = CursorUtil.getColumnIndexOrThrow(_cursor, "hodometro");
          // The list is sized to the cursor's row count up front, so it grows no further while
          // rows are added.
          final List<Evento> _result = new ArrayList<Evento>(_cursor.getCount());
          // One Evento is built per row, in the order the cursor returns them. The SELECT has no
          // ORDER BY, so the database decides the order.
          while (_cursor.moveToNext()) {
            final Evento _item;
            final long _tmpId;
            // The 28 values the Evento constructor takes are read first. The other 27 columns are
            // assigned to the object after it is built.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final boolean _tmpIsEnviado;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsEnviado);
            // Converts the stored 0/1 back to a boolean. Any nonzero value, for example 2, reads
            // as true.
            _tmpIsEnviado = _tmp != 0;
            final long _tmpDataMillis;
            _tmpDataMillis = _cursor.getLong(_cursorIndexOfDataMillis);
            final int _tmpTipo;
            _tmpTipo = _cursor.getInt(_cursorIndexOfTipo);
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            final String _tmpOperador;
            if (_cursor.isNull(_cursorIndexOfOperador)) {
              _tmpOperador = null;
            } else {
              _tmpOperador = _cursor.getString(_cursorIndexOfOperador);
            }
            final int _tmpSequenciaDisponivel;
            _tmpSequenciaDisponivel = _cursor.getInt(_cursorIndexOfSequenciaDisponivel);
            final String _tmpImagem;
            if (_cursor.isNull(_cursorIndexOfImagem)) {
              _tmpImagem = null;
            } else {
              _tmpImagem = _cursor.getString(_cursorIndexOfImagem);
            }
            final String _tmpImagemSignature;
            if (_cursor.isNull(_cursorIndexOfImagemSignature)) {
              _tmpImagemSignature = null;
            } else {
              _tmpImagemSignature = _cursor.getString(_cursorIndexOfImagemSignature);
            }
            final String _tmpTexto;
            if (_cursor.isNull(_cursorIndexOfTexto)) {
              _tmpTexto = null;
            } else {
              _tmpTexto = _cursor.getString(_cursorIndexOfTexto);
            }
            final String _tmpIdDemanda;
            if (_cursor.isNull(_cursorIndexOfIdDemanda)) {
              _tmpIdDemanda = null;
            } else {
              _tmpIdDemanda = _cursor.getString(_cursorIndexOfIdDemanda);
            }
            final String _tmpNomeDemanda;
            if (_cursor.isNull(_cursorIndexOfNomeDemanda)) {
              _tmpNomeDemanda = null;
            } else {
              _tmpNomeDemanda = _cursor.getString(_cursorIndexOfNomeDemanda);
            }
            // Boxed Integer keeps the difference between NULL and 0. A NULL column gives null,
            // while a stored 0 gives 0.
            final Integer _tmpPosPontoDemandaExec;
            if (_cursor.isNull(_cursorIndexOfPosPontoDemandaExec)) {
              _tmpPosPontoDemandaExec = null;
            } else {
              _tmpPosPontoDemandaExec = _cursor.getInt(_cursorIndexOfPosPontoDemandaExec);
            }
            final String _tmpChave_estrangeira;
            if (_cursor.isNull(_cursorIndexOfChaveEstrangeira)) {
              _tmpChave_estrangeira = null;
            } else {
              _tmpChave_estrangeira = _cursor.getString(_cursorIndexOfChaveEstrangeira);
            }
            final String _tmpVersao;
            if (_cursor.isNull(_cursorIndexOfVersao)) {
              _tmpVersao = null;
            } else {
              _tmpVersao = _cursor.getString(_cursorIndexOfVersao);
            }
            final Integer _tmpVersaoCode;
            if (_cursor.isNull(_cursorIndexOfVersaoCode)) {
              _tmpVersaoCode = null;
            } else {
              _tmpVersaoCode = _cursor.getInt(_cursorIndexOfVersaoCode);
            }
            // The twelve JSON columns are each read as text, or as null when the column is NULL.
            // The string is then passed to its converter, which returns the nested object, list or
            // map the constructor expects.
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRelato)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfRelato);
            }
            final Relato _tmpRelato;
            _tmpRelato = RelatoConverter.convertJsonToRelato(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAusencia)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfAusencia);
            }
            final Ausencia _tmpAusencia;
            _tmpAusencia = AusenciaConverter.convertJsonToAusencia(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfManutencao)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfManutencao);
            }
            final Manutencao _tmpManutencao;
            _tmpManutencao = ManutencaoConverter.convertJsonToManutencao(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAbastecimento)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAbastecimento);
            }
            final Abastecimento _tmpAbastecimento;
            _tmpAbastecimento = AbastecimentoConverter.convertJsonToAbastecimento(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPesagem)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPesagem);
            }
            final Pesagem _tmpPesagem;
            _tmpPesagem = PesagemConverter.convertJsonToPesagem(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCarregamentoPOI)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCarregamentoPOI);
            }
            final CarregamentoPOI _tmpCarregamentoPOI;
            _tmpCarregamentoPOI = CarregamentoPOIConverter.convertJsonToCarregamentoPOI(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPontoMapa)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPontoMapa);
            }
            final PontoMapa _tmpPontoMapa;
            _tmpPontoMapa = PontoMapaConverter.convertJsonToPontoMapa(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfColetor)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfColetor);
            }
            final Coletor _tmpColetor;
            _tmpColetor = ColetorConverter.convertJsonToColetor(_tmp_8);
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfListaMensagens)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfListaMensagens);
            }
            final List<Mensagem> _tmpListaMensagens;
            _tmpListaMensagens = ListMensagemConverter.convertJsonToList(_tmp_9);
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfListaColetores)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfListaColetores);
            }
            final List<Coletor> _tmpListaColetores;
            _tmpListaColetores = ListColetoresConverter.convertJsonToList(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfMapaCheckList)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfMapaCheckList);
            }
            final Map<String, Integer> _tmpMapaCheckList;
            _tmpMapaCheckList = MapStringIntegerConverter.convertJsonToMap(_tmp_11);
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfMapaCamposExtras)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfMapaCamposExtras);
            }
            final Map<String, Map<String, Map<String, String>>> _tmpMapaCamposExtras;
            _tmpMapaCamposExtras = MapMapMapStringStringConverter.convertJsonToMap(_tmp_12);
            // Builds the Evento from the 28 values read so far, in the constructor's parameter
            // order. A mismatch in order would put values into the wrong fields rather than fail.
            _item = new Evento(_tmpId,_tmpIsEnviado,_tmpDataMillis,_tmpTipo,_tmpData,_tmpOperador,_tmpSequenciaDisponivel,_tmpImagem,_tmpImagemSignature,_tmpTexto,_tmpIdDemanda,_tmpNomeDemanda,_tmpPosPontoDemandaExec,_tmpChave_estrangeira,_tmpVersao,_tmpVersaoCode,_tmpRelato,_tmpAusencia,_tmpManutencao,_tmpAbastecimento,_tmpPesagem,_tmpCarregamentoPOI,_tmpPontoMapa,_tmpColetor,_tmpListaMensagens,_tmpListaColetores,_tmpMapaCheckList,_tmpMapaCamposExtras);
            // From here on, the 25 public fields and the two setters are filled from the remaining
            // columns of the same row.
            if (_cursor.isNull(_cursorIndexOfServiceState)) {
              _item.serviceState = null;
            } else {
              _item.serviceState = _cursor.getString(_cursorIndexOfServiceState);
            }
            if (_cursor.isNull(_cursorIndexOfDataConnectionState)) {
              _item.dataConnectionState = null;
            } else {
              _item.dataConnectionState = _cursor.getString(_cursorIndexOfDataConnectionState);
            }
            if (_cursor.isNull(_cursorIndexOfNetworkType)) {
              _item.networkType = null;
            } else {
              _item.networkType = _cursor.getString(_cursorIndexOfNetworkType);
            }
            // battery was bound as a double on insert and is read back as a float here.
            _item.battery = _cursor.getFloat(_cursorIndexOfBattery);
            _item.batteryStatus = _cursor.getInt(_cursorIndexOfBatteryStatus);
            _item.chargerType = _cursor.getInt(_cursorIndexOfChargerType);
            _item.dataUltimaAtividade = _cursor.getLong(_cursorIndexOfDataUltimaAtividade);
            _item.tempoInatividade = _cursor.getLong(_cursorIndexOfTempoInatividade);
            _item.countInatividade = _cursor.getInt(_cursorIndexOfCountInatividade);
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfAirplaneEnabled);
            _item.airplaneEnabled = _tmp_13 != 0;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfDataEnabled);
            _item.dataEnabled = _tmp_14 != 0;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfApEnabled);
            _item.apEnabled = _tmp_15 != 0;
            _item.apState = _cursor.getInt(_cursorIndexOfApState);
            if (_cursor.isNull(_cursorIndexOfDataAndroid)) {
              _item.dataAndroid = null;
            } else {
              _item.dataAndroid = _cursor.getString(_cursorIndexOfDataAndroid);
            }
            _item.dataLong = _cursor.getLong(_cursorIndexOfDataLong);
            _item.delta = _cursor.getLong(_cursorIndexOfDelta);
            _item.deltaGps = _cursor.getLong(_cursorIndexOfDeltaGps);
            _item.dataGpsTablet = _cursor.getLong(_cursorIndexOfDataGpsTablet);
            _item.deltaServer = _cursor.getLong(_cursorIndexOfDeltaServer);
            _item.dataServerTablet = _cursor.getLong(_cursorIndexOfDataServerTablet);
            final boolean _tmpGpsByGps;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfGpsByGps);
            _tmpGpsByGps = _tmp_16 != 0;
            _item.gpsByGps = _tmpGpsByGps;
            final boolean _tmpGpsByNetwork;
            final int _tmp_17;
            _tmp_17 = _cursor.getInt(_cursorIndexOfGpsByNetwork);
            _tmpGpsByNetwork = _tmp_17 != 0;
            _item.gpsByNetwork = _tmpGpsByNetwork;
            _item.lat = _cursor.getDouble(_cursorIndexOfLat);
            _item.lon = _cursor.getDouble(_cursorIndexOfLon);
            _item.speed = _cursor.getDouble(_cursorIndexOfSpeed);
            // horimetro and hodometro are assigned through setters, unlike the earlier columns,
            // which are written straight into public fields.
            final String _tmpHorimetro;
            if (_cursor.isNull(_cursorIndexOfHorimetro)) {
              _tmpHorimetro = null;
            } else {
              _tmpHorimetro = _cursor.getString(_cursorIndexOfHorimetro);
            }
            _item.setHorimetro(_tmpHorimetro);
            final String _tmpHodometro;
            if (_cursor.isNull(_cursorIndexOfHodometro)) {
              _tmpHodometro = null;
            } else {
              _tmpHodometro = _cursor.getString(_cursorIndexOfHodometro);
            }
            _item.setHodometro(_tmpHodometro);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even when a column lookup or a
          // converter throws.
          _cursor.close();
        }
      }

      // Returns the shared query object to its pool only when this callable is garbage collected.
      // Until then, every subscription can still run the same query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts rows in Evento. COUNT without GROUP BY yields one row, so a subscriber normally
   * receives a number, 0 for an empty table.
   */
  @Override
  public Maybe<Integer> getCountAll() {
    final String _sql = "SELECT COUNT(id) FROM Evento";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // If the cursor had no row, or the count were NULL, the callable returns null and the
          // Maybe completes without emitting a value.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns only rows not yet marked sent (isEnviado = 0). The rows are built the same way as in
   * getAll, and no rows gives an empty list.
   */
  @Override
  public Maybe<List<Evento>> getAllUnsent() {
    // Only rows stored with 0 match; a row with isEnviado 1 or any other nonzero value is
    // excluded.
    final String _sql = "SELECT * FROM Evento WHERE isEnviado = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<Evento>>() {
      @Override
      public List<Evento> call() throws Exception {
        // Same column lookup and row-to-Evento mapping as getAll. Only the WHERE clause differs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServiceState = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceState");
          final int _cursorIndexOfDataConnectionState = CursorUtil.getColumnIndexOrThrow(_cursor, "dataConnectionState");
          final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "networkType");
          final int _cursorIndexOfBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "battery");
          final int _cursorIndexOfBatteryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryStatus");
          final int _cursorIndexOfChargerType = CursorUtil.getColumnIndexOrThrow(_cursor, "chargerType");
          final int _cursorIndexOfDataUltimaAtividade = CursorUtil.getColumnIndexOrThrow(_cursor, "dataUltimaAtividade");
          final int _cursorIndexOfTempoInatividade = CursorUtil.getColumnIndexOrThrow(_cursor, "tempoInatividade");
          final int _cursorIndexOfCountInatividade = CursorUtil.getColumnIndexOrThrow(_cursor, "countInatividade");
          final int _cursorIndexOfAirplaneEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "airplaneEnabled");
          final int _cursorIndexOfDataEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "dataEnabled");
          final int _cursorIndexOfApEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "apEnabled");
          final int _cursorIndexOfApState = CursorUtil.getColumnIndexOrThrow(_cursor, "apState");
          final int _cursorIndexOfDataAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "dataAndroid");
          final int _cursorIndexOfDataLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dataLong");
          final int _cursorIndexOfDelta = CursorUtil.getColumnIndexOrThrow(_cursor, "delta");
          final int _cursorIndexOfDeltaGps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaGps");
          final int _cursorIndexOfDataGpsTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "dataGpsTablet");
          final int _cursorIndexOfDeltaServer = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaServer");
          final int _cursorIndexOfDataServerTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "dataServerTablet");
          final int _cursorIndexOfGpsByGps = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsByGps");
          final int _cursorIndexOfGpsByNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsByNetwork");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsEnviado = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnviado");
          final int _cursorIndexOfDataMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMillis");
          final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfOperador = CursorUtil.getColumnIndexOrThrow(_cursor, "operador");
          final int _cursorIndexOfSequenciaDisponivel = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenciaDisponivel");
          final int _cursorIndexOfImagem = CursorUtil.getColumnIndexOrThrow(_cursor, "imagem");
          final int _cursorIndexOfImagemSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "imagemSignature");
          final int _cursorIndexOfTexto = CursorUtil.getColumnIndexOrThrow(_cursor, "texto");
          final int _cursorIndexOfIdDemanda = CursorUtil.getColumnIndexOrThrow(_cursor, "idDemanda");
          final int _cursorIndexOfNomeDemanda = CursorUtil.getColumnIndexOrThrow(_cursor, "nomeDemanda");
          final int _cursorIndexOfPosPontoDemandaExec = CursorUtil.getColumnIndexOrThrow(_cursor, "posPontoDemandaExec");
          final int _cursorIndexOfChaveEstrangeira = CursorUtil.getColumnIndexOrThrow(_cursor, "chave_estrangeira");
          final int _cursorIndexOfVersao = CursorUtil.getColumnIndexOrThrow(_cursor, "versao");
          final int _cursorIndexOfVersaoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versaoCode");
          final int _cursorIndexOfRelato = CursorUtil.getColumnIndexOrThrow(_cursor, "relato");
          final int _cursorIndexOfAusencia = CursorUtil.getColumnIndexOrThrow(_cursor, "ausencia");
          final int _cursorIndexOfManutencao = CursorUtil.getColumnIndexOrThrow(_cursor, "manutencao");
          final int _cursorIndexOfAbastecimento = CursorUtil.getColumnIndexOrThrow(_cursor, "abastecimento");
          final int _cursorIndexOfPesagem = CursorUtil.getColumnIndexOrThrow(_cursor, "pesagem");
          final int _cursorIndexOfCarregamentoPOI = CursorUtil.getColumnIndexOrThrow(_cursor, "carregamentoPOI");
          final int _cursorIndexOfPontoMapa = CursorUtil.getColumnIndexOrThrow(_cursor, "pontoMapa");
          final int _cursorIndexOfColetor = CursorUtil.getColumnIndexOrThrow(_cursor, "coletor");
          final int _cursorIndexOfListaMensagens = CursorUtil.getColumnIndexOrThrow(_cursor, "listaMensagens");
          final int _cursorIndexOfListaColetores = CursorUtil.getColumnIndexOrThrow(_cursor, "listaColetores");
          final int _cursorIndexOfMapaCheckList = CursorUtil.getColumnIndexOrThrow(_cursor, "mapaCheckList");
          final int _cursorIndexOfMapaCamposExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "mapaCamposExtras");
          final int _cursorIndexOfHorimetro = CursorUtil.getColumnIndexOrThrow(_cursor, "horimetro");
          final int _cursorIndexOfHodometro = CursorUtil.getColumnIndexOrThrow(_cursor, "hodometro");
          // Capacity comes from the number of unsent rows the query returned.
          final List<Evento> _result = new ArrayList<Evento>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Evento _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final boolean _tmpIsEnviado;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsEnviado);
            _tmpIsEnviado = _tmp != 0;
            final long _tmpDataMillis;
            _tmpDataMillis = _cursor.getLong(_cursorIndexOfDataMillis);
            final int _tmpTipo;
            _tmpTipo = _cursor.getInt(_cursorIndexOfTipo);
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            final String _tmpOperador;
            if (_cursor.isNull(_cursorIndexOfOperador)) {
              _tmpOperador = null;
            } else {
              _tmpOperador = _cursor.getString(_cursorIndexOfOperador);
            }
            final int _tmpSequenciaDisponivel;
            _tmpSequenciaDisponivel = _cursor.getInt(_cursorIndexOfSequenciaDisponivel);
            final String _tmpImagem;
            if (_cursor.isNull(_cursorIndexOfImagem)) {
              _tmpImagem = null;
            } else {
              _tmpImagem = _cursor.getString(_cursorIndexOfImagem);
            }
            final String _tmpImagemSignature;
            if (_cursor.isNull(_cursorIndexOfImagemSignature)) {
              _tmpImagemSignature = null;
            } else {
              _tmpImagemSignature = _cursor.getString(_cursorIndexOfImagemSignature);
            }
            final String _tmpTexto;
            if (_cursor.isNull(_cursorIndexOfTexto)) {
              _tmpTexto = null;
            } else {
              _tmpTexto = _cursor.getString(_cursorIndexOfTexto);
            }
            final String _tmpIdDemanda;
            if (_cursor.isNull(_cursorIndexOfIdDemanda)) {
              _tmpIdDemanda = null;
            } else {
              _tmpIdDemanda = _cursor.getString(_cursorIndexOfIdDemanda);
            }
            final String _tmpNomeDemanda;
            if (_cursor.isNull(_cursorIndexOfNomeDemanda)) {
              _tmpNomeDemanda = null;
            } else {
              _tmpNomeDemanda = _cursor.getString(_cursorIndexOfNomeDemanda);
            }
            final Integer _tmpPosPontoDemandaExec;
            if (_cursor.isNull(_cursorIndexOfPosPontoDemandaExec)) {
              _tmpPosPontoDemandaExec = null;
            } else {
              _tmpPosPontoDemandaExec = _cursor.getInt(_cursorIndexOfPosPontoDemandaExec);
            }
            final String _tmpChave_estrangeira;
            if (_cursor.isNull(_cursorIndexOfChaveEstrangeira)) {
              _tmpChave_estrangeira = null;
            } else {
              _tmpChave_estrangeira = _cursor.getString(_cursorIndexOfChaveEstrangeira);
            }
            final String _tmpVersao;
            if (_cursor.isNull(_cursorIndexOfVersao)) {
              _tmpVersao = null;
            } else {
              _tmpVersao = _cursor.getString(_cursorIndexOfVersao);
            }
            final Integer _tmpVersaoCode;
            if (_cursor.isNull(_cursorIndexOfVersaoCode)) {
              _tmpVersaoCode = null;
            } else {
              _tmpVersaoCode = _cursor.getInt(_cursorIndexOfVersaoCode);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRelato)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfRelato);
            }
            final Relato _tmpRelato;
            _tmpRelato = RelatoConverter.convertJsonToRelato(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAusencia)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfAusencia);
            }
            final Ausencia _tmpAusencia;
            _tmpAusencia = AusenciaConverter.convertJsonToAusencia(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfManutencao)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfManutencao);
            }
            final Manutencao _tmpManutencao;
            _tmpManutencao = ManutencaoConverter.convertJsonToManutencao(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAbastecimento)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAbastecimento);
            }
            final Abastecimento _tmpAbastecimento;
            _tmpAbastecimento = AbastecimentoConverter.convertJsonToAbastecimento(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPesagem)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPesagem);
            }
            final Pesagem _tmpPesagem;
            _tmpPesagem = PesagemConverter.convertJsonToPesagem(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCarregamentoPOI)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCarregamentoPOI);
            }
            final CarregamentoPOI _tmpCarregamentoPOI;
            _tmpCarregamentoPOI = CarregamentoPOIConverter.convertJsonToCarregamentoPOI(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPontoMapa)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPontoMapa);
            }
            final PontoMapa _tmpPontoMapa;
            _tmpPontoMapa = PontoMapaConverter.convertJsonToPontoMapa(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfColetor)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfColetor);
            }
            final Coletor _tmpColetor;
            _tmpColetor = ColetorConverter.convertJsonToColetor(_tmp_8);
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfListaMensagens)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfListaMensagens);
            }
            final List<Mensagem> _tmpListaMensagens;
            _tmpListaMensagens = ListMensagemConverter.convertJsonToList(_tmp_9);
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfListaColetores)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfListaColetores);
            }
            final List<Coletor> _tmpListaColetores;
            _tmpListaColetores = ListColetoresConverter.convertJsonToList(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfMapaCheckList)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfMapaCheckList);
            }
            final Map<String, Integer> _tmpMapaCheckList;
            _tmpMapaCheckList = MapStringIntegerConverter.convertJsonToMap(_tmp_11);
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfMapaCamposExtras)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfMapaCamposExtras);
            }
            final Map<String, Map<String, Map<String, String>>> _tmpMapaCamposExtras;
            _tmpMapaCamposExtras = MapMapMapStringStringConverter.convertJsonToMap(_tmp_12);
            // Constructor arguments follow the same order as in getAll. A change to Evento's
            // constructor must be matched in all three list queries.
            _item = new Evento(_tmpId,_tmpIsEnviado,_tmpDataMillis,_tmpTipo,_tmpData,_tmpOperador,_tmpSequenciaDisponivel,_tmpImagem,_tmpImagemSignature,_tmpTexto,_tmpIdDemanda,_tmpNomeDemanda,_tmpPosPontoDemandaExec,_tmpChave_estrangeira,_tmpVersao,_tmpVersaoCode,_tmpRelato,_tmpAusencia,_tmpManutencao,_tmpAbastecimento,_tmpPesagem,_tmpCarregamentoPOI,_tmpPontoMapa,_tmpColetor,_tmpListaMensagens,_tmpListaColetores,_tmpMapaCheckList,_tmpMapaCamposExtras);
            if (_cursor.isNull(_cursorIndexOfServiceState)) {
              _item.serviceState = null;
            } else {
              _item.serviceState = _cursor.getString(_cursorIndexOfServiceState);
            }
            if (_cursor.isNull(_cursorIndexOfDataConnectionState)) {
              _item.dataConnectionState = null;
            } else {
              _item.dataConnectionState = _cursor.getString(_cursorIndexOfDataConnectionState);
            }
            if (_cursor.isNull(_cursorIndexOfNetworkType)) {
              _item.networkType = null;
            } else {
              _item.networkType = _cursor.getString(_cursorIndexOfNetworkType);
            }
            _item.battery = _cursor.getFloat(_cursorIndexOfBattery);
            _item.batteryStatus = _cursor.getInt(_cursorIndexOfBatteryStatus);
            _item.chargerType = _cursor.getInt(_cursorIndexOfChargerType);
            _item.dataUltimaAtividade = _cursor.getLong(_cursorIndexOfDataUltimaAtividade);
            _item.tempoInatividade = _cursor.getLong(_cursorIndexOfTempoInatividade);
            _item.countInatividade = _cursor.getInt(_cursorIndexOfCountInatividade);
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfAirplaneEnabled);
            _item.airplaneEnabled = _tmp_13 != 0;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfDataEnabled);
            _item.dataEnabled = _tmp_14 != 0;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfApEnabled);
            _item.apEnabled = _tmp_15 != 0;
            _item.apState = _cursor.getInt(_cursorIndexOfApState);
            if (_cursor.isNull(_cursorIndexOfDataAndroid)) {
              _item.dataAndroid = null;
            } else {
              _item.dataAndroid = _cursor.getString(_cursorIndexOfDataAndroid);
            }
            _item.dataLong = _cursor.getLong(_cursorIndexOfDataLong);
            _item.delta = _cursor.getLong(_cursorIndexOfDelta);
            _item.deltaGps = _cursor.getLong(_cursorIndexOfDeltaGps);
            _item.dataGpsTablet = _cursor.getLong(_cursorIndexOfDataGpsTablet);
            _item.deltaServer = _cursor.getLong(_cursorIndexOfDeltaServer);
            _item.dataServerTablet = _cursor.getLong(_cursorIndexOfDataServerTablet);
            final boolean _tmpGpsByGps;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfGpsByGps);
            _tmpGpsByGps = _tmp_16 != 0;
            _item.gpsByGps = _tmpGpsByGps;
            final boolean _tmpGpsByNetwork;
            final int _tmp_17;
            _tmp_17 = _cursor.getInt(_cursorIndexOfGpsByNetwork);
            _tmpGpsByNetwork = _tmp_17 != 0;
            _item.gpsByNetwork = _tmpGpsByNetwork;
            _item.lat = _cursor.getDouble(_cursorIndexOfLat);
            _item.lon = _cursor.getDouble(_cursorIndexOfLon);
            _item.speed = _cursor.getDouble(_cursorIndexOfSpeed);
            final String _tmpHorimetro;
            if (_cursor.isNull(_cursorIndexOfHorimetro)) {
              _tmpHorimetro = null;
            } else {
              _tmpHorimetro = _cursor.getString(_cursorIndexOfHorimetro);
            }
            _item.setHorimetro(_tmpHorimetro);
            final String _tmpHodometro;
            if (_cursor.isNull(_cursorIndexOfHodometro)) {
              _tmpHodometro = null;
            } else {
              _tmpHodometro = _cursor.getString(_cursorIndexOfHodometro);
            }
            _item.setHodometro(_tmpHodometro);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query object when the callable is garbage collected, as in getAll.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts rows with isEnviado = 0. It emits 0 when all rows are sent or the table is empty.
   */
  @Override
  public Maybe<Integer> getCountAllUnsent() {
    final String _sql = "SELECT COUNT(id) FROM Evento WHERE isEnviado = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The count query is returned to its pool only when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists sent rows with dataMillis at or before finalDate. These are the same rows
   * deleteListEventoByData would remove for that cutoff, so it can be used to inspect them first.
   */
  @Override
  public Maybe<List<Evento>> getAllSentUntilADate(final long finalDate) {
    final String _sql = "SELECT * FROM Evento WHERE isEnviado = 1 AND dataMillis <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // finalDate is bound now, when the method is called, not when the Maybe is subscribed. Later
    // subscriptions reuse this cutoff.
    _statement.bindLong(_argIndex, finalDate);
    return Maybe.fromCallable(new Callable<List<Evento>>() {
      @Override
      public List<Evento> call() throws Exception {
        // Mapping below repeats getAll's column reads. Only the filtered rows reach the loop.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServiceState = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceState");
          final int _cursorIndexOfDataConnectionState = CursorUtil.getColumnIndexOrThrow(_cursor, "dataConnectionState");
          final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "networkType");
          final int _cursorIndexOfBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "battery");
          final int _cursorIndexOfBatteryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryStatus");
          final int _cursorIndexOfChargerType = CursorUtil.getColumnIndexOrThrow(_cursor, "chargerType");
          final int _cursorIndexOfDataUltimaAtividade = CursorUtil.getColumnIndexOrThrow(_cursor, "dataUltimaAtividade");
          final int _cursorIndexOfTempoInatividade = CursorUtil.getColumnIndexOrThrow(_cursor, "tempoInatividade");
          final int _cursorIndexOfCountInatividade = CursorUtil.getColumnIndexOrThrow(_cursor, "countInatividade");
          final int _cursorIndexOfAirplaneEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "airplaneEnabled");
          final int _cursorIndexOfDataEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "dataEnabled");
          final int _cursorIndexOfApEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "apEnabled");
          final int _cursorIndexOfApState = CursorUtil.getColumnIndexOrThrow(_cursor, "apState");
          final int _cursorIndexOfDataAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "dataAndroid");
          final int _cursorIndexOfDataLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dataLong");
          final int _cursorIndexOfDelta = CursorUtil.getColumnIndexOrThrow(_cursor, "delta");
          final int _cursorIndexOfDeltaGps = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaGps");
          final int _cursorIndexOfDataGpsTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "dataGpsTablet");
          final int _cursorIndexOfDeltaServer = CursorUtil.getColumnIndexOrThrow(_cursor, "deltaServer");
          final int _cursorIndexOfDataServerTablet = CursorUtil.getColumnIndexOrThrow(_cursor, "dataServerTablet");
          final int _cursorIndexOfGpsByGps = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsByGps");
          final int _cursorIndexOfGpsByNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsByNetwork");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsEnviado = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnviado");
          final int _cursorIndexOfDataMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dataMillis");
          final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfOperador = CursorUtil.getColumnIndexOrThrow(_cursor, "operador");
          final int _cursorIndexOfSequenciaDisponivel = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenciaDisponivel");
          final int _cursorIndexOfImagem = CursorUtil.getColumnIndexOrThrow(_cursor, "imagem");
          final int _cursorIndexOfImagemSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "imagemSignature");
          final int _cursorIndexOfTexto = CursorUtil.getColumnIndexOrThrow(_cursor, "texto");
          final int _cursorIndexOfIdDemanda = CursorUtil.getColumnIndexOrThrow(_cursor, "idDemanda");
          final int _cursorIndexOfNomeDemanda = CursorUtil.getColumnIndexOrThrow(_cursor, "nomeDemanda");
          final int _cursorIndexOfPosPontoDemandaExec = CursorUtil.getColumnIndexOrThrow(_cursor, "posPontoDemandaExec");
          final int _cursorIndexOfChaveEstrangeira = CursorUtil.getColumnIndexOrThrow(_cursor, "chave_estrangeira");
          final int _cursorIndexOfVersao = CursorUtil.getColumnIndexOrThrow(_cursor, "versao");
          final int _cursorIndexOfVersaoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versaoCode");
          final int _cursorIndexOfRelato = CursorUtil.getColumnIndexOrThrow(_cursor, "relato");
          final int _cursorIndexOfAusencia = CursorUtil.getColumnIndexOrThrow(_cursor, "ausencia");
          final int _cursorIndexOfManutencao = CursorUtil.getColumnIndexOrThrow(_cursor, "manutencao");
          final int _cursorIndexOfAbastecimento = CursorUtil.getColumnIndexOrThrow(_cursor, "abastecimento");
          final int _cursorIndexOfPesagem = CursorUtil.getColumnIndexOrThrow(_cursor, "pesagem");
          final int _cursorIndexOfCarregamentoPOI = CursorUtil.getColumnIndexOrThrow(_cursor, "carregamentoPOI");
          final int _cursorIndexOfPontoMapa = CursorUtil.getColumnIndexOrThrow(_cursor, "pontoMapa");
          final int _cursorIndexOfColetor = CursorUtil.getColumnIndexOrThrow(_cursor, "coletor");
          final int _cursorIndexOfListaMensagens = CursorUtil.getColumnIndexOrThrow(_cursor, "listaMensagens");
          final int _cursorIndexOfListaColetores = CursorUtil.getColumnIndexOrThrow(_cursor, "listaColetores");
          final int _cursorIndexOfMapaCheckList = CursorUtil.getColumnIndexOrThrow(_cursor, "mapaCheckList");
          final int _cursorIndexOfMapaCamposExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "mapaCamposExtras");
          final int _cursorIndexOfHorimetro = CursorUtil.getColumnIndexOrThrow(_cursor, "horimetro");
          final int _cursorIndexOfHodometro = CursorUtil.getColumnIndexOrThrow(_cursor, "hodometro");
          // Sized to the number of sent rows that meet the cutoff.
          final List<Evento> _result = new ArrayList<Evento>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Evento _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final boolean _tmpIsEnviado;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsEnviado);
            _tmpIsEnviado = _tmp != 0;
            final long _tmpDataMillis;
            _tmpDataMillis = _cursor.getLong(_cursorIndexOfDataMillis);
            final int _tmpTipo;
            _tmpTipo = _cursor.getInt(_cursorIndexOfTipo);
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            final String _tmpOperador;
            if (_cursor.isNull(_cursorIndexOfOperador)) {
              _tmpOperador = null;
            } else {
              _tmpOperador = _cursor.getString(_cursorIndexOfOperador);
            }
            final int _tmpSequenciaDisponivel;
            _tmpSequenciaDisponivel = _cursor.getInt(_cursorIndexOfSequenciaDisponivel);
            final String _tmpImagem;
            if (_cursor.isNull(_cursorIndexOfImagem)) {
              _tmpImagem = null;
            } else {
              _tmpImagem = _cursor.getString(_cursorIndexOfImagem);
            }
            final String _tmpImagemSignature;
            if (_cursor.isNull(_cursorIndexOfImagemSignature)) {
              _tmpImagemSignature = null;
            } else {
              _tmpImagemSignature = _cursor.getString(_cursorIndexOfImagemSignature);
            }
            final String _tmpTexto;
            if (_cursor.isNull(_cursorIndexOfTexto)) {
              _tmpTexto = null;
            } else {
              _tmpTexto = _cursor.getString(_cursorIndexOfTexto);
            }
            final String _tmpIdDemanda;
            if (_cursor.isNull(_cursorIndexOfIdDemanda)) {
              _tmpIdDemanda = null;
            } else {
              _tmpIdDemanda = _cursor.getString(_cursorIndexOfIdDemanda);
            }
            final String _tmpNomeDemanda;
            if (_cursor.isNull(_cursorIndexOfNomeDemanda)) {
              _tmpNomeDemanda = null;
            } else {
              _tmpNomeDemanda = _cursor.getString(_cursorIndexOfNomeDemanda);
            }
            final Integer _tmpPosPontoDemandaExec;
            if (_cursor.isNull(_cursorIndexOfPosPontoDemandaExec)) {
              _tmpPosPontoDemandaExec = null;
            } else {
              _tmpPosPontoDemandaExec = _cursor.getInt(_cursorIndexOfPosPontoDemandaExec);
            }
            final String _tmpChave_estrangeira;
            if (_cursor.isNull(_cursorIndexOfChaveEstrangeira)) {
              _tmpChave_estrangeira = null;
            } else {
              _tmpChave_estrangeira = _cursor.getString(_cursorIndexOfChaveEstrangeira);
            }
            final String _tmpVersao;
            if (_cursor.isNull(_cursorIndexOfVersao)) {
              _tmpVersao = null;
            } else {
              _tmpVersao = _cursor.getString(_cursorIndexOfVersao);
            }
            final Integer _tmpVersaoCode;
            if (_cursor.isNull(_cursorIndexOfVersaoCode)) {
              _tmpVersaoCode = null;
            } else {
              _tmpVersaoCode = _cursor.getInt(_cursorIndexOfVersaoCode);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRelato)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfRelato);
            }
            final Relato _tmpRelato;
            _tmpRelato = RelatoConverter.convertJsonToRelato(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAusencia)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfAusencia);
            }
            final Ausencia _tmpAusencia;
            _tmpAusencia = AusenciaConverter.convertJsonToAusencia(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfManutencao)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfManutencao);
            }
            final Manutencao _tmpManutencao;
            _tmpManutencao = ManutencaoConverter.convertJsonToManutencao(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAbastecimento)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAbastecimento);
            }
            final Abastecimento _tmpAbastecimento;
            _tmpAbastecimento = AbastecimentoConverter.convertJsonToAbastecimento(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPesagem)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPesagem);
            }
            final Pesagem _tmpPesagem;
            _tmpPesagem = PesagemConverter.convertJsonToPesagem(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCarregamentoPOI)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCarregamentoPOI);
            }
            final CarregamentoPOI _tmpCarregamentoPOI;
            _tmpCarregamentoPOI = CarregamentoPOIConverter.convertJsonToCarregamentoPOI(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPontoMapa)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPontoMapa);
            }
            final PontoMapa _tmpPontoMapa;
            _tmpPontoMapa = PontoMapaConverter.convertJsonToPontoMapa(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfColetor)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfColetor);
            }
            final Coletor _tmpColetor;
            _tmpColetor = ColetorConverter.convertJsonToColetor(_tmp_8);
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfListaMensagens)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfListaMensagens);
            }
            final List<Mensagem> _tmpListaMensagens;
            _tmpListaMensagens = ListMensagemConverter.convertJsonToList(_tmp_9);
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfListaColetores)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfListaColetores);
            }
            final List<Coletor> _tmpListaColetores;
            _tmpListaColetores = ListColetoresConverter.convertJsonToList(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfMapaCheckList)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfMapaCheckList);
            }
            final Map<String, Integer> _tmpMapaCheckList;
            _tmpMapaCheckList = MapStringIntegerConverter.convertJsonToMap(_tmp_11);
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfMapaCamposExtras)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfMapaCamposExtras);
            }
            final Map<String, Map<String, Map<String, String>>> _tmpMapaCamposExtras;
            _tmpMapaCamposExtras = MapMapMapStringStringConverter.convertJsonToMap(_tmp_12);
            // Same 28-argument construction as getAll. The remaining fields are filled below in
            // the same way.
            _item = new Evento(_tmpId,_tmpIsEnviado,_tmpDataMillis,_tmpTipo,_tmpData,_tmpOperador,_tmpSequenciaDisponivel,_tmpImagem,_tmpImagemSignature,_tmpTexto,_tmpIdDemanda,_tmpNomeDemanda,_tmpPosPontoDemandaExec,_tmpChave_estrangeira,_tmpVersao,_tmpVersaoCode,_tmpRelato,_tmpAusencia,_tmpManutencao,_tmpAbastecimento,_tmpPesagem,_tmpCarregamentoPOI,_tmpPontoMapa,_tmpColetor,_tmpListaMensagens,_tmpListaColetores,_tmpMapaCheckList,_tmpMapaCamposExtras);
            if (_cursor.isNull(_cursorIndexOfServiceState)) {
              _item.serviceState = null;
            } else {
              _item.serviceState = _cursor.getString(_cursorIndexOfServiceState);
            }
            if (_cursor.isNull(_cursorIndexOfDataConnectionState)) {
              _item.dataConnectionState = null;
            } else {
              _item.dataConnectionState = _cursor.getString(_cursorIndexOfDataConnectionState);
            }
            if (_cursor.isNull(_cursorIndexOfNetworkType)) {
              _item.networkType = null;
            } else {
              _item.networkType = _cursor.getString(_cursorIndexOfNetworkType);
            }
            _item.battery = _cursor.getFloat(_cursorIndexOfBattery);
            _item.batteryStatus = _cursor.getInt(_cursorIndexOfBatteryStatus);
            _item.chargerType = _cursor.getInt(_cursorIndexOfChargerType);
            _item.dataUltimaAtividade = _cursor.getLong(_cursorIndexOfDataUltimaAtividade);
            _item.tempoInatividade = _cursor.getLong(_cursorIndexOfTempoInatividade);
            _item.countInatividade = _cursor.getInt(_cursorIndexOfCountInatividade);
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfAirplaneEnabled);
            _item.airplaneEnabled = _tmp_13 != 0;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfDataEnabled);
            _item.dataEnabled = _tmp_14 != 0;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfApEnabled);
            _item.apEnabled = _tmp_15 != 0;
            _item.apState = _cursor.getInt(_cursorIndexOfApState);
            if (_cursor.isNull(_cursorIndexOfDataAndroid)) {
              _item.dataAndroid = null;
            } else {
              _item.dataAndroid = _cursor.getString(_cursorIndexOfDataAndroid);
            }
            _item.dataLong = _cursor.getLong(_cursorIndexOfDataLong);
            _item.delta = _cursor.getLong(_cursorIndexOfDelta);
            _item.deltaGps = _cursor.getLong(_cursorIndexOfDeltaGps);
            _item.dataGpsTablet = _cursor.getLong(_cursorIndexOfDataGpsTablet);
            _item.deltaServer = _cursor.getLong(_cursorIndexOfDeltaServer);
            _item.dataServerTablet = _cursor.getLong(_cursorIndexOfDataServerTablet);
            final boolean _tmpGpsByGps;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfGpsByGps);
            _tmpGpsByGps = _tmp_16 != 0;
            _item.gpsByGps = _tmpGpsByGps;
            final boolean _tmpGpsByNetwork;
            final int _tmp_17;
            _tmp_17 = _cursor.getInt(_cursorIndexOfGpsByNetwork);
            _tmpGpsByNetwork = _tmp_17 != 0;
            _item.gpsByNetwork = _tmpGpsByNetwork;
            _item.lat = _cursor.getDouble(_cursorIndexOfLat);
            _item.lon = _cursor.getDouble(_cursorIndexOfLon);
            _item.speed = _cursor.getDouble(_cursorIndexOfSpeed);
            final String _tmpHorimetro;
            if (_cursor.isNull(_cursorIndexOfHorimetro)) {
              _tmpHorimetro = null;
            } else {
              _tmpHorimetro = _cursor.getString(_cursorIndexOfHorimetro);
            }
            _item.setHorimetro(_tmpHorimetro);
            final String _tmpHodometro;
            if (_cursor.isNull(_cursorIndexOfHodometro)) {
              _tmpHodometro = null;
            } else {
              _tmpHodometro = _cursor.getString(_cursorIndexOfHodometro);
            }
            _item.setHodometro(_tmpHodometro);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor even if a converter throws while mapping a row.
          _cursor.close();
        }
      }

      // Releases the query, and its bound cutoff, when the callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the dataAndroid value of the unsent row with the highest id, wrapped in a list. The
   * list is empty when no unsent rows exist, and holds one null when that row's dataAndroid is
   * NULL.
   */
  @Override
  public Maybe<List<String>> getLastEvento() {
    // LIMIT 0,1 means offset 0 and at most one row. Together with ORDER BY id DESC, it selects
    // only the newest unsent row by id.
    final String _sql = "SELECT dataAndroid FROM Evento WHERE isEnviado = 0 ORDER BY id DESC LIMIT 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Capacity is 0 or 1, since the query returns at most one row.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // A NULL dataAndroid is added as a null element rather than skipped, so the list size
            // still reflects whether a row existed.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same as getLastEvento but over sent rows. It gives the dataAndroid of the sent row with the
   * highest id, in a list of zero or one element.
   */
  @Override
  public Maybe<List<String>> getLastEventoSent() {
    final String _sql = "SELECT dataAndroid FROM Evento WHERE isEnviado = 1 ORDER BY id DESC LIMIT 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query object when the callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Marks every row whose id is in idsEventos as sent, with one UPDATE inside a transaction. Ids
   * that match no row are ignored, and duplicates in the list have no extra effect.
   */
  @Override
  public void updateListIdEvento(final List<Long> idsEventos) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE Evento SET isEnviado = 1 WHERE id IN (");
    final int _inputSize = idsEventos.size();
    // Adds one comma-separated ? per id. Three ids, for example, give "IN (?,?,?)" bound to
    // parameters 1, 2 and 3. An empty list gives no placeholders and binds nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL text depends on the list size, so a new statement is compiled on every call instead
    // of using a shared prepared one.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : idsEventos) {
      // A null element is bound as NULL. In SQL, id IN (NULL) is never true, so that element
      // matches no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction opens. Only executeUpdateDelete runs inside it, and
    // it commits only if no exception occurs.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row whose id is in idsEventos, whatever its isEnviado value. The IN list and
   * null handling are built as in updateListIdEvento.
   */
  @Override
  public void deleteListIdEvento(final List<Long> idsEventos) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM Evento WHERE id IN (");
    final int _inputSize = idsEventos.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : idsEventos) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns an empty list, so no converter instances are requested from the database. The
   * converters in this class are called as static methods.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
