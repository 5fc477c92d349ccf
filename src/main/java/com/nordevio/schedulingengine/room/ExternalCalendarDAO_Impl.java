/*
 * Implements ExternalCalendarDAO on a Room database, keeping external calendar accounts in the
 * ExternalCalendar table and their sub-calendars in ConnectedCalendar. Every operation hands a
 * lambda to Room's DBUtil or FlowUtil, which supplies a connection. The lambda prepares a
 * statement, binds parameters by position, steps through rows, maps columns into model objects and
 * closes the statement in a finally block. Inserts go through two adapters built once in the
 * constructor, updates and deletes through single statements, and the two composite operations run
 * the interface's default bodies inside one transaction. Enum columns are stored as constant names
 * and converted both ways by four private switch helpers shared by all reads and writes.
 */
package com.nordevio.schedulingengine.room;

import androidx.annotation.NonNull;
import androidx.room.AmbiguousColumnResolver;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarStatus;
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType;
import com.nordevio.schedulingengine.models.ConnectedCalendar;
import com.nordevio.schedulingengine.models.ExternalCalendar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * The class keeps no mutable state beyond its final fields, and each call prepares and closes its
 * own statement, so no statement outlives the call that made it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExternalCalendarDAO_Impl implements ExternalCalendarDAO {
  // Supplies the connection for every operation, and is also handed to FlowUtil so the Flow query
  // can observe changes to the two tables.
  private final RoomDatabase db;

  // Built once in the constructor and reused by insertCalendar; its bind step fills the eleven
  // placeholders of the INSERT OR REPLACE statement.
  private final EntityInsertAdapter<ExternalCalendar> insertAdapterOfExternalCalendar;

  // Reused by insertConnectedCalendars; binds the four placeholders of the ConnectedCalendar
  // insert for each element it is given.
  private final EntityInsertAdapter<ConnectedCalendar> insertAdapterOfConnectedCalendar;

  // Only stores the database and builds the two adapters; no statement is prepared until an
  // operation runs.
  public ExternalCalendarDAO_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    this.insertAdapterOfExternalCalendar = new EntityInsertAdapter<ExternalCalendar>() {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE means a row that collides on a primary key or unique constraint
        // deletes the old row and takes its place instead of failing, so saving the same calendar
        // twice overwrites it. The eleven column names must stay in the same order as the bind
        // indices below.
        return "INSERT OR REPLACE INTO `ExternalCalendar` (`id`,`userId`,`brand`,`email`,`type`,`accountCredentialId`,`isDeleted`,`isSynced`,`pushCalendarId`,`selectedCalendarId`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ExternalCalendar entity) {
        // Placeholders are 1-based and follow the column list, so index 1 is id and index 11 is
        // status. Each nullable text field binds SQL NULL when absent, not an empty string.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUserId());
        }
        if (entity.getBrand() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getBrand());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getEmail());
        }
        // Type has no null check: the helper switches on the enum, so a null type raises
        // NullPointerException before any row is written. The stored text is the constant name,
        // for example GOOGLE.
        statement.bindText(5, __ExternalCalendarType_enumToString(entity.getType()));
        if (entity.getAccountCredentialId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getAccountCredentialId());
        }
        // SQLite has no boolean type, so flags are stored as the integers 1 or 0; every read path
        // turns any nonzero value back into true.
        final int _tmp = entity.isDeleted() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.isSynced() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        if (entity.getPushCalendarId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getPushCalendarId());
        }
        if (entity.getSelectedCalendarId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getSelectedCalendarId());
        }
        // Status follows the same rule as type: it is stored by constant name and must be
        // non-null.
        statement.bindText(11, __ExternalCalendarStatus_enumToString(entity.getStatus()));
      }
    };
    this.insertAdapterOfConnectedCalendar = new EntityInsertAdapter<ConnectedCalendar>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Same replace-on-conflict rule as the ExternalCalendar insert; all four columns are
        // nullable text and bind NULL when absent.
        return "INSERT OR REPLACE INTO `ConnectedCalendar` (`id`,`title`,`scope`,`parentCalendarId`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ConnectedCalendar entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getScope() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getScope());
        }
        if (entity.getParentCalendarId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getParentCalendarId());
        }
      }
    };
  }

  @Override
  public Object insertCalendar(final ExternalCalendar externalCalendar,
      final Continuation<? super Unit> $completion) {
    // The flags request a writable connection inside a transaction, so the single insert either
    // commits fully or not at all.
    return DBUtil.performSuspending(db, false, true, (_connection) -> {
      insertAdapterOfExternalCalendar.insert(_connection, externalCalendar);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertConnectedCalendars(final List<ConnectedCalendar> connectedCalendars,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(db, false, true, (_connection) -> {
      // The adapter binds and runs the statement once per list element inside the one transaction.
      // An empty list writes nothing, and a failure on any element rolls back the rows already
      // written by the same call.
      insertAdapterOfConnectedCalendar.insert(_connection, connectedCalendars);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertAllCalendars(final ExternalCalendar externalCalendar,
      final List<ConnectedCalendar> connectedCalendars,
      final Continuation<? super Unit> $completion) {
    // Opens one transaction and runs the interface's default body inside it, so every DAO call
    // that body makes shares that transaction and is rolled back with the rest if any of them
    // throws.
    return DBUtil.performInTransactionSuspending(db, (__cont) ->
        ExternalCalendarDAO.DefaultImpls.insertAllCalendars(ExternalCalendarDAO_Impl.this, externalCalendar, connectedCalendars, __cont), $completion);
  }

  @Override
  public Object deleteCalendarData(final String calendarId,
      final Continuation<? super Unit> $completion) {
    // Same pattern as insertAllCalendars: the default body for this calendarId runs inside a
    // single transaction, so its steps apply together or not at all.
    return DBUtil.performInTransactionSuspending(db, (__cont) ->
        ExternalCalendarDAO.DefaultImpls.deleteCalendarData(ExternalCalendarDAO_Impl.this, calendarId, __cont), $completion);
  }

  @Override
  public Object getSavedCalendarsIds(final String userId,
      final Continuation<? super List<String>> $completion) {
    // SQLite treats == the same as =. If userId is null the comparison yields NULL for every row,
    // so the result is an empty list rather than the rows whose userId is null.
    final String _sql = "SELECT id FROM ExternalCalendar WHERE userId == ?";
    // Read-only and outside a transaction, since a plain query needs only a reader connection.
    return DBUtil.performSuspending(db, true, false, (_connection) -> {
      // Closing in the finally block below releases this prepared statement even when binding or
      // mapping throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        // Ids are appended in the order SQLite returns the rows; the query has no ORDER BY.
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          final String _item;
          // A NULL id in the table becomes a null element in the list rather than being skipped.
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getText(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getCalendarType(final String calendarId,
      final Continuation<? super ExternalCalendarType> $completion) {
    // Returns the type of the first matching row, or null when no row matches or the column holds
    // NULL.
    final String _sql = "SELECT type FROM ExternalCalendar WHERE id = ?";
    return DBUtil.performSuspending(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (calendarId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, calendarId);
        }
        final ExternalCalendarType _result;
        if (_stmt.step()) {
          final ExternalCalendarType _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // Text that does not match a known constant name throws IllegalArgumentException; the
            // finally block still closes the statement.
            _tmp = __ExternalCalendarType_stringToEnum(_stmt.getText(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getCalendarToSync(final String userId, final ExternalCalendarType calendarType,
      final Continuation<? super ExternalCalendar> $completion) {
    // Selects this user's calendars of one type that have no pushCalendarId yet. Only the first
    // row the statement yields is mapped, further matches are ignored, and null is returned when
    // none match.
    final String _sql = "SELECT * FROM ExternalCalendar WHERE type = ? AND userId = ? AND pushCalendarId IS NULL";
    return DBUtil.performSuspending(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // calendarType is converted without a null check, so a null type throws before the query
        // runs.
        _stmt.bindText(_argIndex, __ExternalCalendarType_enumToString(calendarType));
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        // Column positions are looked up by name once, before stepping, so the mapping does not
        // depend on the order SELECT * returns; a column absent from the result makes the lookup
        // throw.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfAccountCredentialId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountCredentialId");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfPushCalendarId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pushCalendarId");
        final int _columnIndexOfSelectedCalendarId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectedCalendarId");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final ExternalCalendar _result;
        if (_stmt.step()) {
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final String _tmpBrand;
          if (_stmt.isNull(_columnIndexOfBrand)) {
            _tmpBrand = null;
          } else {
            _tmpBrand = _stmt.getText(_columnIndexOfBrand);
          }
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final ExternalCalendarType _tmpType;
          // type and status are read without a NULL check and passed straight to the converters,
          // which accept only the known constant names.
          _tmpType = __ExternalCalendarType_stringToEnum(_stmt.getText(_columnIndexOfType));
          final String _tmpAccountCredentialId;
          if (_stmt.isNull(_columnIndexOfAccountCredentialId)) {
            _tmpAccountCredentialId = null;
          } else {
            _tmpAccountCredentialId = _stmt.getText(_columnIndexOfAccountCredentialId);
          }
          final boolean _tmpIsDeleted;
          final int _tmp_1;
          // Read as a long, narrowed to int, then compared with zero: 0 gives false, and 1 or any
          // other nonzero value gives true.
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_1 != 0;
          final boolean _tmpIsSynced;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp_2 != 0;
          final String _tmpPushCalendarId;
          if (_stmt.isNull(_columnIndexOfPushCalendarId)) {
            _tmpPushCalendarId = null;
          } else {
            _tmpPushCalendarId = _stmt.getText(_columnIndexOfPushCalendarId);
          }
          final String _tmpSelectedCalendarId;
          if (_stmt.isNull(_columnIndexOfSelectedCalendarId)) {
            _tmpSelectedCalendarId = null;
          } else {
            _tmpSelectedCalendarId = _stmt.getText(_columnIndexOfSelectedCalendarId);
          }
          final ExternalCalendarStatus _tmpStatus;
          _tmpStatus = __ExternalCalendarStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus));
          // Arguments follow the table's column order. A change to ExternalCalendar's constructor
          // must be mirrored here and in the three other places that build ExternalCalendar from a
          // row.
          _result = new ExternalCalendar(_tmpId,_tmpUserId,_tmpBrand,_tmpEmail,_tmpType,_tmpAccountCredentialId,_tmpIsDeleted,_tmpIsSynced,_tmpPushCalendarId,_tmpSelectedCalendarId,_tmpStatus);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAllCalendarForUser(final String userId,
      final Continuation<? super List<ExternalCalendar>> $completion) {
    // Returns every calendar of the user, including ones flagged isDeleted or lacking a
    // pushCalendarId. A null userId matches nothing and yields an empty list.
    final String _sql = "SELECT * FROM ExternalCalendar WHERE userId = ?";
    return DBUtil.performSuspending(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfAccountCredentialId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountCredentialId");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfPushCalendarId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pushCalendarId");
        final int _columnIndexOfSelectedCalendarId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectedCalendarId");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final List<ExternalCalendar> _result = new ArrayList<ExternalCalendar>();
        // Each row builds a new ExternalCalendar with the same field mapping as getCalendarToSync;
        // rows come in whatever order SQLite returns them.
        while (_stmt.step()) {
          final ExternalCalendar _item;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final String _tmpBrand;
          if (_stmt.isNull(_columnIndexOfBrand)) {
            _tmpBrand = null;
          } else {
            _tmpBrand = _stmt.getText(_columnIndexOfBrand);
          }
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final ExternalCalendarType _tmpType;
          _tmpType = __ExternalCalendarType_stringToEnum(_stmt.getText(_columnIndexOfType));
          final String _tmpAccountCredentialId;
          if (_stmt.isNull(_columnIndexOfAccountCredentialId)) {
            _tmpAccountCredentialId = null;
          } else {
            _tmpAccountCredentialId = _stmt.getText(_columnIndexOfAccountCredentialId);
          }
          final boolean _tmpIsDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _tmpIsDeleted = _tmp != 0;
          final boolean _tmpIsSynced;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _tmpIsSynced = _tmp_1 != 0;
          final String _tmpPushCalendarId;
          if (_stmt.isNull(_columnIndexOfPushCalendarId)) {
            _tmpPushCalendarId = null;
          } else {
            _tmpPushCalendarId = _stmt.getText(_columnIndexOfPushCalendarId);
          }
          final String _tmpSelectedCalendarId;
          if (_stmt.isNull(_columnIndexOfSelectedCalendarId)) {
            _tmpSelectedCalendarId = null;
          } else {
            _tmpSelectedCalendarId = _stmt.getText(_columnIndexOfSelectedCalendarId);
          }
          final ExternalCalendarStatus _tmpStatus;
          _tmpStatus = __ExternalCalendarStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus));
          _item = new ExternalCalendar(_tmpId,_tmpUserId,_tmpBrand,_tmpEmail,_tmpType,_tmpAccountCredentialId,_tmpIsDeleted,_tmpIsSynced,_tmpPushCalendarId,_tmpSelectedCalendarId,_tmpStatus);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object checkIsSynced(final String calendarId,
      final Continuation<? super Boolean> $completion) {
    // SQLite table names are case-insensitive, so EXTERNALCALENDAR names the same ExternalCalendar
    // table.
    final String _sql = "SELECT isSynced FROM EXTERNALCALENDAR WHERE id = ?";
    return DBUtil.performSuspending(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (calendarId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, calendarId);
        }
        // The boxed Boolean has three outcomes: null when no row has this id or the column is
        // NULL, otherwise true for nonzero and false for 0. Callers must handle null before
        // unboxing.
        final Boolean _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // Narrowed like the other flag reads; for example, a stored 1 becomes Integer 1 and
            // then true.
            _tmp = (int) (_stmt.getLong(0));
          }
          if (_tmp == null) {
            _result = null;
          } else {
            _result = _tmp != 0;
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getExternalCalendar(final String userId,
      final Continuation<? super Map<ExternalCalendar, ? extends List<ConnectedCalendar>>> $completion) {
    // The inner join keeps an external calendar only if its selectedCalendarId matches a
    // ConnectedCalendar id, it is not flagged deleted, and it already has a pushCalendarId. The
    // unqualified userId, isDeleted, pushCalendarId and type resolve to ExternalCalendar because
    // ConnectedCalendar has none of those columns.
    final String _sql = "SELECT * FROM ExternalCalendar JOIN ConnectedCalendar ON ExternalCalendar.selectedCalendarId = ConnectedCalendar.id WHERE userId = ? AND isDeleted = 0 AND pushCalendarId IS NOT NULL ORDER BY type";
    return DBUtil.performSuspending(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        // Both tables have an id column, so SELECT * returns that name twice; these two lists give
        // each entity's expected columns in constructor order.
        final String[][] _columnNames = {{"id", "userId", "brand", "email", "type", "accountCredentialId", "isDeleted", "isSynced", "pushCalendarId", "selectedCalendarId", "status"}, {"id", "title", "scope", "parentCalendarId"}};
        // The resolver gives each expected name its own position in the result, so
        // _columnIndices[0][0] reads ExternalCalendar.id and _columnIndices[1][0] reads
        // ConnectedCalendar.id.
        final int[][] _columnIndices = AmbiguousColumnResolver.resolve(_stmt.getColumnNames(), _columnNames);
        // LinkedHashMap keeps keys in first-seen order, which follows ORDER BY type. For example,
        // E1 (GOOGLE, selecting c1) and E2 (OFFICE365, selecting c2) produce {E1=[c1], E2=[c2]}
        // with E1 first, since GOOGLE sorts before OFFICE365 as text.
        final Map<ExternalCalendar, List<ConnectedCalendar>> _resultMap = new LinkedHashMap<ExternalCalendar, List<ConnectedCalendar>>();
        while (_stmt.step()) {
          final ExternalCalendar _key;
          final String _tmpId;
          if (_stmt.isNull(_columnIndices[0][0])) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndices[0][0]);
          }
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndices[0][1])) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndices[0][1]);
          }
          final String _tmpBrand;
          if (_stmt.isNull(_columnIndices[0][2])) {
            _tmpBrand = null;
          } else {
            _tmpBrand = _stmt.getText(_columnIndices[0][2]);
          }
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndices[0][3])) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndices[0][3]);
          }
          final ExternalCalendarType _tmpType;
          _tmpType = __ExternalCalendarType_stringToEnum(_stmt.getText(_columnIndices[0][4]));
          final String _tmpAccountCredentialId;
          if (_stmt.isNull(_columnIndices[0][5])) {
            _tmpAccountCredentialId = null;
          } else {
            _tmpAccountCredentialId = _stmt.getText(_columnIndices[0][5]);
          }
          final boolean _tmpIsDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndices[0][6]));
          _tmpIsDeleted = _tmp != 0;
          final boolean _tmpIsSynced;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndices[0][7]));
          _tmpIsSynced = _tmp_1 != 0;
          final String _tmpPushCalendarId;
          if (_stmt.isNull(_columnIndices[0][8])) {
            _tmpPushCalendarId = null;
          } else {
            _tmpPushCalendarId = _stmt.getText(_columnIndices[0][8]);
          }
          final String _tmpSelectedCalendarId;
          if (_stmt.isNull(_columnIndices[0][9])) {
            _tmpSelectedCalendarId = null;
          } else {
            _tmpSelectedCalendarId = _stmt.getText(_columnIndices[0][9]);
          }
          final ExternalCalendarStatus _tmpStatus;
          _tmpStatus = __ExternalCalendarStatus_stringToEnum(_stmt.getText(_columnIndices[0][10]));
          _key = new ExternalCalendar(_tmpId,_tmpUserId,_tmpBrand,_tmpEmail,_tmpType,_tmpAccountCredentialId,_tmpIsDeleted,_tmpIsSynced,_tmpPushCalendarId,_tmpSelectedCalendarId,_tmpStatus);
          final List<ConnectedCalendar> _tmpList;
          // Rows merge under one key only when the newly built ExternalCalendar equals an existing
          // key under its equals and hashCode. The list is created the first time a key is seen
          // and reused for later rows.
          if (_resultMap.containsKey(_key)) {
            _tmpList = _resultMap.get(_key);
          } else {
            _tmpList = new ArrayList<ConnectedCalendar>();
            _resultMap.put(_key, _tmpList);
          }
          // The connected calendar is added only when at least one of its four columns is
          // non-NULL. Otherwise the key still gets its map entry, and its list is left as it was.
          if (!((_stmt.isNull(_columnIndices[1][0]) && _stmt.isNull(_columnIndices[1][1]) && _stmt.isNull(_columnIndices[1][2]) && _stmt.isNull(_columnIndices[1][3])))) {
            final ConnectedCalendar _item_1;
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndices[1][0])) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndices[1][0]);
            }
            final String _tmpTitle;
            if (_stmt.isNull(_columnIndices[1][1])) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _stmt.getText(_columnIndices[1][1]);
            }
            final String _tmpScope;
            if (_stmt.isNull(_columnIndices[1][2])) {
              _tmpScope = null;
            } else {
              _tmpScope = _stmt.getText(_columnIndices[1][2]);
            }
            final String _tmpParentCalendarId;
            if (_stmt.isNull(_columnIndices[1][3])) {
              _tmpParentCalendarId = null;
            } else {
              _tmpParentCalendarId = _stmt.getText(_columnIndices[1][3]);
            }
            // Built in the same column order as the ConnectedCalendar insert: id, title, scope,
            // parentCalendarId.
            _item_1 = new ConnectedCalendar(_tmpId_1,_tmpTitle,_tmpScope,_tmpParentCalendarId);
            _tmpList.add(_item_1);
          }
        }
        // When no rows match, the result is an empty map, not null.
        return _resultMap;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Flow<Map<ExternalCalendar, List<ConnectedCalendar>>> getExternalCalendarFlow(
      final String userId) {
    // Same query and row mapping as getExternalCalendar; only the way results are delivered
    // differs.
    final String _sql = "SELECT * FROM ExternalCalendar JOIN ConnectedCalendar ON ExternalCalendar.selectedCalendarId = ConnectedCalendar.id WHERE userId = ? AND isDeleted = 0 AND pushCalendarId IS NOT NULL ORDER BY type";
    // The method itself does not suspend and runs nothing until the Flow is collected. FlowUtil
    // then runs the block, and runs it again after writes to ExternalCalendar or
    // ConnectedCalendar, emitting a fresh map each time; false runs each query outside a
    // transaction.
    return FlowUtil.createFlow(db, false, new String[] {"ExternalCalendar",
        "ConnectedCalendar"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        final String[][] _columnNames = {{"id", "userId", "brand", "email", "type", "accountCredentialId", "isDeleted", "isSynced", "pushCalendarId", "selectedCalendarId", "status"}, {"id", "title", "scope", "parentCalendarId"}};
        final int[][] _columnIndices = AmbiguousColumnResolver.resolve(_stmt.getColumnNames(), _columnNames);
        // A new map is built on every run, so an emitted map is not altered by later emissions.
        final Map<ExternalCalendar, List<ConnectedCalendar>> _resultMap = new LinkedHashMap<ExternalCalendar, List<ConnectedCalendar>>();
        while (_stmt.step()) {
          final ExternalCalendar _key;
          final String _tmpId;
          if (_stmt.isNull(_columnIndices[0][0])) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndices[0][0]);
          }
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndices[0][1])) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndices[0][1]);
          }
          final String _tmpBrand;
          if (_stmt.isNull(_columnIndices[0][2])) {
            _tmpBrand = null;
          } else {
            _tmpBrand = _stmt.getText(_columnIndices[0][2]);
          }
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndices[0][3])) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndices[0][3]);
          }
          final ExternalCalendarType _tmpType;
          _tmpType = __ExternalCalendarType_stringToEnum(_stmt.getText(_columnIndices[0][4]));
          final String _tmpAccountCredentialId;
          if (_stmt.isNull(_columnIndices[0][5])) {
            _tmpAccountCredentialId = null;
          } else {
            _tmpAccountCredentialId = _stmt.getText(_columnIndices[0][5]);
          }
          final boolean _tmpIsDeleted;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndices[0][6]));
          _tmpIsDeleted = _tmp != 0;
          final boolean _tmpIsSynced;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndices[0][7]));
          _tmpIsSynced = _tmp_1 != 0;
          final String _tmpPushCalendarId;
          if (_stmt.isNull(_columnIndices[0][8])) {
            _tmpPushCalendarId = null;
          } else {
            _tmpPushCalendarId = _stmt.getText(_columnIndices[0][8]);
          }
          final String _tmpSelectedCalendarId;
          if (_stmt.isNull(_columnIndices[0][9])) {
            _tmpSelectedCalendarId = null;
          } else {
            _tmpSelectedCalendarId = _stmt.getText(_columnIndices[0][9]);
          }
          final ExternalCalendarStatus _tmpStatus;
          _tmpStatus = __ExternalCalendarStatus_stringToEnum(_stmt.getText(_columnIndices[0][10]));
          _key = new ExternalCalendar(_tmpId,_tmpUserId,_tmpBrand,_tmpEmail,_tmpType,_tmpAccountCredentialId,_tmpIsDeleted,_tmpIsSynced,_tmpPushCalendarId,_tmpSelectedCalendarId,_tmpStatus);
          final List<ConnectedCalendar> _tmpList;
          if (_resultMap.containsKey(_key)) {
            _tmpList = _resultMap.get(_key);
          } else {
            _tmpList = new ArrayList<ConnectedCalendar>();
            _resultMap.put(_key, _tmpList);
          }
          // Same rule as the suspending version: an all-NULL connected part adds no element to the
          // key's list.
          if (!((_stmt.isNull(_columnIndices[1][0]) && _stmt.isNull(_columnIndices[1][1]) && _stmt.isNull(_columnIndices[1][2]) && _stmt.isNull(_columnIndices[1][3])))) {
            final ConnectedCalendar _item_1;
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndices[1][0])) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndices[1][0]);
            }
            final String _tmpTitle;
            if (_stmt.isNull(_columnIndices[1][1])) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _stmt.getText(_columnIndices[1][1]);
            }
            final String _tmpScope;
            if (_stmt.isNull(_columnIndices[1][2])) {
              _tmpScope = null;
            } else {
              _tmpScope = _stmt.getText(_columnIndices[1][2]);
            }
            final String _tmpParentCalendarId;
            if (_stmt.isNull(_columnIndices[1][3])) {
              _tmpParentCalendarId = null;
            } else {
              _tmpParentCalendarId = _stmt.getText(_columnIndices[1][3]);
            }
            _item_1 = new ConnectedCalendar(_tmpId_1,_tmpTitle,_tmpScope,_tmpParentCalendarId);
            _tmpList.add(_item_1);
          }
        }
        return _resultMap;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object getConnectedCalendars(final String calendarId,
      final Continuation<? super List<ConnectedCalendar>> $completion) {
    // Returns only rows whose scope text is exactly OWNER or WRITER. Other scopes and a NULL scope
    // are excluded, and a null calendarId matches nothing.
    final String _sql = "SELECT * FROM ConnectedCalendar WHERE parentCalendarId = ? AND scope IN ('OWNER', 'WRITER')";
    return DBUtil.performSuspending(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (calendarId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, calendarId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfScope = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scope");
        final int _columnIndexOfParentCalendarId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentCalendarId");
        // Rows are collected in the order SQLite returns them; the query has no ORDER BY.
        final List<ConnectedCalendar> _result = new ArrayList<ConnectedCalendar>();
        while (_stmt.step()) {
          final ConnectedCalendar _item;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpScope;
          if (_stmt.isNull(_columnIndexOfScope)) {
            _tmpScope = null;
          } else {
            _tmpScope = _stmt.getText(_columnIndexOfScope);
          }
          final String _tmpParentCalendarId;
          if (_stmt.isNull(_columnIndexOfParentCalendarId)) {
            _tmpParentCalendarId = null;
          } else {
            _tmpParentCalendarId = _stmt.getText(_columnIndexOfParentCalendarId);
          }
          _item = new ConnectedCalendar(_tmpId,_tmpTitle,_tmpScope,_tmpParentCalendarId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object markCalendarAsSynced(final String calendarId, final boolean isSynced,
      final Continuation<? super Unit> $completion) {
    // Writes the isSynced argument as 1 or 0 to the row with this id; an id with no row changes
    // nothing and raises no error.
    final String _sql = "UPDATE ExternalCalendar SET isSynced = ? WHERE id = ?";
    return DBUtil.performSuspending(db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final int _tmp = isSynced ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (calendarId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, calendarId);
        }
        // A single step executes the UPDATE; the number of affected rows is not read.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object markCalendarAsUnSynced(final String calendarId, final boolean isSynced,
      final Continuation<? super Unit> $completion) {
    // Runs the same UPDATE as markCalendarAsSynced. The stored value comes only from the isSynced
    // argument, so passing true here also sets the flag to 1.
    final String _sql = "UPDATE ExternalCalendar SET isSynced = ? WHERE id = ?";
    return DBUtil.performSuspending(db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final int _tmp = isSynced ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (calendarId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, calendarId);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteCalendar(final String calendarId,
      final Continuation<? super Unit> $completion) {
    // Removes only the ExternalCalendar row. ConnectedCalendar rows under it are removed
    // separately by deleteConnectedCalendar, which matches on parentCalendarId.
    final String _sql = "DELETE FROM ExternalCalendar WHERE id = ?";
    return DBUtil.performSuspending(db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (calendarId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, calendarId);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteConnectedCalendar(final String parentCalendarId,
      final Continuation<? super Unit> $completion) {
    // Deletes every connected calendar under the given parent; a null parentCalendarId deletes
    // nothing because = NULL is never true.
    final String _sql = "DELETE FROM ConnectedCalendar WHERE parentCalendarId = ?";
    return DBUtil.performSuspending(db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (parentCalendarId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, parentCalendarId);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Stores the enum as its constant name. Any constant not listed throws IllegalArgumentException,
  // so a constant added to ExternalCalendarType needs a case here and in
  // __ExternalCalendarType_stringToEnum, or writing it fails.
  private String __ExternalCalendarType_enumToString(@NonNull final ExternalCalendarType _value) {
    switch (_value) {
      case GOOGLE: return "GOOGLE";
      case OFFICE365: return "OFFICE365";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Same scheme for status: ACTIVE, INACTIVE and UNKNOWN map to their names, and any other
  // constant throws, so a new status needs a case here and in the reverse helper.
  private String __ExternalCalendarStatus_enumToString(
      @NonNull final ExternalCalendarStatus _value) {
    switch (_value) {
      case ACTIVE: return "ACTIVE";
      case INACTIVE: return "INACTIVE";
      case UNKNOWN: return "UNKNOWN";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Reverse of __ExternalCalendarType_enumToString. The String switch compares with equals, so
  // matching is case-sensitive; for example, google throws IllegalArgumentException, and a null
  // argument throws NullPointerException.
  private ExternalCalendarType __ExternalCalendarType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "GOOGLE": return ExternalCalendarType.GOOGLE;
      case "OFFICE365": return ExternalCalendarType.OFFICE365;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Reverse of the status conversion. A stored status other than ACTIVE, INACTIVE or UNKNOWN makes
  // any read of that row throw, and list and map reads then fail as a whole rather than skipping
  // the row.
  private ExternalCalendarStatus __ExternalCalendarStatus_stringToEnum(
      @NonNull final String _value) {
    switch (_value) {
      case "ACTIVE": return ExternalCalendarStatus.ACTIVE;
      case "INACTIVE": return ExternalCalendarStatus.INACTIVE;
      case "UNKNOWN": return ExternalCalendarStatus.UNKNOWN;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Returns an empty list because the enum columns are handled by the private helpers above, so no
  // TypeConverter class has to be supplied.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
