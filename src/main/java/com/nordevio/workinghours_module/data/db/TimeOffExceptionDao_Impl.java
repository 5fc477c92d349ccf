/*
 * Stores and reads time-off exception records in the SQLite table "timeOffException", mapping each
 * row to an ExceptionResponse and back. One insert adapter built in the constructor serves both
 * insert methods. The fixed-SQL queries each prepare a statement on a connection supplied by Room,
 * bind one argument, walk the rows and rebuild ExceptionResponse objects field by field. The
 * raw-query methods copy the caller's SupportSQLiteQuery and read rows through a private converter
 * that tolerates missing columns. Writes run in a read-write transaction, one-shot reads run
 * read-only, and Flow-returning reads re-run whenever Room marks the "timeOffException" table as
 * changed.
 */
package com.nordevio.workinghours_module.data.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.RoomSQLiteQuery;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements TimeOffExceptionDao over a single RoomDatabase. Every database access goes through
 * DBUtil.performSuspending or FlowUtil.createFlow, so statements are only ever prepared on
 * connections those helpers hand out, never opened directly here. Every prepared statement is
 * closed in a finally block.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TimeOffExceptionDao_Impl implements TimeOffExceptionDao {
  // Database whose connections, transactions and table-invalidation tracking back every method; it
  // is set once in the constructor and never replaced.
  private final RoomDatabase __db;

  // Shared adapter that holds the insert SQL and the entity-to-parameter binding, so both insert
  // paths write identical column sets.
  private final EntityInsertAdapter<ExceptionResponse> __insertAdapterOfExceptionResponse;

  // Builds the insert adapter up front so later insert calls only bind values; the database
  // reference must be assigned before any DAO method is called.
  public TimeOffExceptionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies only the SQL text and the binding; preparing, stepping and
    // resetting the statement for each entity is left to EntityInsertAdapter.
    this.__insertAdapterOfExceptionResponse = new EntityInsertAdapter<ExceptionResponse>() {
      @Override
      protected @NonNull String createQuery() {
        // INSERT OR REPLACE means a row that collides with an existing row on a primary-key or
        // unique constraint deletes that row and inserts this one instead of failing. The 23
        // columns here fix the parameter order that bind() must follow exactly.
        return "INSERT OR REPLACE INTO `timeOffException` (`id`,`accountId`,`allDay`,`brandId`,`description`,`businessId`,`startsAt`,`endsAt`,`startsAtDate`,`endsAtDate`,`startsAtTimezone`,`endsAtTimezone`,`level`,`recurring`,`resourceId`,`type`,`userId`,`createdAt`,`updatedAt`,`status`,`parentExceptionId`,`startTimeInMilli`,`endTimeInMilli`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one entity's 23 values to parameters 1 through 23 in the same order as the column
      // list in createQuery. Nullable text fields bind SQL NULL when absent, so a missing
      // description is stored as NULL rather than as empty text.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @Nullable final ExceptionResponse entity) {
        // Parameter 1 is the id column; a null id is written as NULL, and later lookups by id
        // using "=" can never match such a row.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getAccountId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getAccountId());
        }
        // SQLite has no boolean type, so allDay is stored as an integer: true becomes 1 and false
        // becomes 0. The readers below invert this with "!= 0".
        final int _tmp = entity.getAllDay() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getBrandId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getBrandId());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getDescription());
        }
        if (entity.getBusinessId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getBusinessId());
        }
        // startsAt and endsAt come from primitive longs and have no null branch, so these columns
        // always receive a number, zero included.
        statement.bindLong(7, entity.getStartsAt());
        statement.bindLong(8, entity.getEndsAt());
        if (entity.getStartsAtDate() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getStartsAtDate());
        }
        if (entity.getEndsAtDate() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getEndsAtDate());
        }
        if (entity.getStartsAtTimezone() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getStartsAtTimezone());
        }
        if (entity.getEndsAtTimezone() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getEndsAtTimezone());
        }
        if (entity.getLevel() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getLevel());
        }
        if (entity.getRecurring() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getRecurring());
        }
        if (entity.getResourceId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getResourceId());
        }
        if (entity.getType() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getType());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getUserId());
        }
        // createdAt and updatedAt are likewise bound as plain longs with no NULL case.
        statement.bindLong(18, entity.getCreatedAt());
        statement.bindLong(19, entity.getUpdatedAt());
        if (entity.getStatus() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getStatus());
        }
        if (entity.getParentExceptionId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getParentExceptionId());
        }
        // The last two parameters, 22 and 23, match the final two columns, startTimeInMilli and
        // endTimeInMilli; adding a column means extending both the SQL and this numbering.
        statement.bindLong(22, entity.getStartTimeInMilli());
        statement.bindLong(23, entity.getEndTimeInMilli());
      }
    };
  }

  // Inserts or replaces one record and resumes the caller with the SQLite rowid that the insert
  // produced.
  @Override
  public Object insertTimeOffException(final ExceptionResponse timeOffException,
      final Continuation<? super Long> $completion) {
    // The false/true flags ask for a writable connection inside a transaction, so the insert is
    // either fully applied or rolled back.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // insertAndReturnId runs the bound statement once and yields the new rowid. With REPLACE, a
      // replaced record gets a fresh rowid instead of keeping the old one.
      return __insertAdapterOfExceptionResponse.insertAndReturnId(_connection, timeOffException);
    }, $completion);
  }

  // Inserts or replaces every record in the list, all inside one transaction, and resumes with
  // Unit.
  @Override
  public Object bulkInsertTimeOffException(final List<ExceptionResponse> listOfTimeOff,
      final Continuation<? super Unit> $completion) {
    // A single transaction covers the whole list, so if one row fails part-way, none of the rows
    // from this call remain stored.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // insert() reuses one prepared statement for every element. With an empty list nothing is
      // written, but the transaction still opens and commits.
      __insertAdapterOfExceptionResponse.insert(_connection, listOfTimeOff);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Emits, and re-emits after each change to the table, every record for one userId whose
  // parentExceptionId is stored as empty text.
  @Override
  public Flow<List<ExceptionResponse>> getTimeOffsForUser(@Nullable final String userId) {
    // Because "=" never matches NULL in SQL, rows whose parentExceptionId is NULL are excluded
    // even though this query compares it with ''. The same rule means a null userId binds NULL and
    // yields an empty list.
    final String _sql = "SELECT * FROM timeOffException WHERE userId=? and parentExceptionId=''";
    // createFlow watches only the "timeOffException" table. Any committed write to it, including
    // the inserts and deletes in this class, makes the query run again and a new list be emitted.
    return FlowUtil.createFlow(__db, false, new String[] {"timeOffException"}, (_connection) -> {
      // The statement is prepared inside the lambda, so each re-run of the flow binds and reads a
      // fresh statement.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binds the single "?" for userId; a null argument is bound as SQL NULL rather than
        // causing an error at this point.
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        // Column positions are looked up by name once per query run. getColumnIndexOrThrow fails
        // if a column is absent, which cannot happen for "SELECT *" while the table keeps these
        // columns.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfAllDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "allDay");
        final int _columnIndexOfBrandId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brandId");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfBusinessId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "businessId");
        final int _columnIndexOfStartsAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startsAt");
        final int _columnIndexOfEndsAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endsAt");
        final int _columnIndexOfStartsAtDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startsAtDate");
        final int _columnIndexOfEndsAtDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endsAtDate");
        final int _columnIndexOfStartsAtTimezone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startsAtTimezone");
        final int _columnIndexOfEndsAtTimezone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endsAtTimezone");
        final int _columnIndexOfLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "level");
        final int _columnIndexOfRecurring = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recurring");
        final int _columnIndexOfResourceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfParentExceptionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentExceptionId");
        final int _columnIndexOfStartTimeInMilli = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTimeInMilli");
        final int _columnIndexOfEndTimeInMilli = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTimeInMilli");
        // Collects one ExceptionResponse per row; no matching rows gives an empty list, never
        // null.
        final List<ExceptionResponse> _result = new ArrayList<ExceptionResponse>();
        // step() advances to the next row and returns false after the last one, ending the loop.
        while (_stmt.step()) {
          final ExceptionResponse _item;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final boolean _tmpAllDay;
          final int _tmp;
          // allDay is read as a long, narrowed to int and turned into a boolean: 1 reads as true,
          // 0 as false, and any other non-zero value also reads as true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfAllDay));
          _tmpAllDay = _tmp != 0;
          final String _tmpBrandId;
          if (_stmt.isNull(_columnIndexOfBrandId)) {
            _tmpBrandId = null;
          } else {
            _tmpBrandId = _stmt.getText(_columnIndexOfBrandId);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpBusinessId;
          if (_stmt.isNull(_columnIndexOfBusinessId)) {
            _tmpBusinessId = null;
          } else {
            _tmpBusinessId = _stmt.getText(_columnIndexOfBusinessId);
          }
          final long _tmpStartsAt;
          // The long columns are read with no isNull check, so whatever SQLite returns for the
          // column is taken as-is.
          _tmpStartsAt = _stmt.getLong(_columnIndexOfStartsAt);
          final long _tmpEndsAt;
          _tmpEndsAt = _stmt.getLong(_columnIndexOfEndsAt);
          final String _tmpStartsAtDate;
          if (_stmt.isNull(_columnIndexOfStartsAtDate)) {
            _tmpStartsAtDate = null;
          } else {
            _tmpStartsAtDate = _stmt.getText(_columnIndexOfStartsAtDate);
          }
          final String _tmpEndsAtDate;
          if (_stmt.isNull(_columnIndexOfEndsAtDate)) {
            _tmpEndsAtDate = null;
          } else {
            _tmpEndsAtDate = _stmt.getText(_columnIndexOfEndsAtDate);
          }
          final String _tmpStartsAtTimezone;
          if (_stmt.isNull(_columnIndexOfStartsAtTimezone)) {
            _tmpStartsAtTimezone = null;
          } else {
            _tmpStartsAtTimezone = _stmt.getText(_columnIndexOfStartsAtTimezone);
          }
          final String _tmpEndsAtTimezone;
          if (_stmt.isNull(_columnIndexOfEndsAtTimezone)) {
            _tmpEndsAtTimezone = null;
          } else {
            _tmpEndsAtTimezone = _stmt.getText(_columnIndexOfEndsAtTimezone);
          }
          final String _tmpLevel;
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmpLevel = null;
          } else {
            _tmpLevel = _stmt.getText(_columnIndexOfLevel);
          }
          final String _tmpRecurring;
          if (_stmt.isNull(_columnIndexOfRecurring)) {
            _tmpRecurring = null;
          } else {
            _tmpRecurring = _stmt.getText(_columnIndexOfRecurring);
          }
          final String _tmpResourceId;
          if (_stmt.isNull(_columnIndexOfResourceId)) {
            _tmpResourceId = null;
          } else {
            _tmpResourceId = _stmt.getText(_columnIndexOfResourceId);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          final String _tmpParentExceptionId;
          if (_stmt.isNull(_columnIndexOfParentExceptionId)) {
            _tmpParentExceptionId = null;
          } else {
            _tmpParentExceptionId = _stmt.getText(_columnIndexOfParentExceptionId);
          }
          final long _tmpStartTimeInMilli;
          _tmpStartTimeInMilli = _stmt.getLong(_columnIndexOfStartTimeInMilli);
          final long _tmpEndTimeInMilli;
          _tmpEndTimeInMilli = _stmt.getLong(_columnIndexOfEndTimeInMilli);
          // The constructor argument order must match ExceptionResponse's constructor exactly; the
          // 23 values follow the column order used in the insert SQL.
          _item = new ExceptionResponse(_tmpId,_tmpAccountId,_tmpAllDay,_tmpBrandId,_tmpDescription,_tmpBusinessId,_tmpStartsAt,_tmpEndsAt,_tmpStartsAtDate,_tmpEndsAtDate,_tmpStartsAtTimezone,_tmpEndsAtTimezone,_tmpLevel,_tmpRecurring,_tmpResourceId,_tmpType,_tmpUserId,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus,_tmpParentExceptionId,_tmpStartTimeInMilli,_tmpEndTimeInMilli);
          _result.add(_item);
        }
        // Each emission is a newly built list, so callers can hold an earlier emission without it
        // being changed by later ones.
        return _result;
      } finally {
        // Closing in finally releases the native statement even when a column lookup or row read
        // throws.
        _stmt.close();
      }
    });
  }

  // Emits every record whose parentExceptionId equals the given value, and re-emits after table
  // changes.
  @Override
  public Flow<List<ExceptionResponse>> getChildTimeOffsBasedOnParentId(
      @Nullable final String parentExceptionId) {
    // Unlike getTimeOffsForUser, there is no userId filter: all rows sharing this
    // parentExceptionId are returned, whatever user they belong to.
    final String _sql = "SELECT * FROM timeOffException WHERE parentExceptionId=?";
    // Observes the same single table as the other flows, so a deleteChildTimeOffByParentId call on
    // this parent triggers a new, possibly empty, emission.
    return FlowUtil.createFlow(__db, false, new String[] {"timeOffException"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null parentExceptionId binds NULL; since "= NULL" matches nothing, the flow then emits
        // empty lists.
        if (parentExceptionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, parentExceptionId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfAllDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "allDay");
        final int _columnIndexOfBrandId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brandId");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfBusinessId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "businessId");
        final int _columnIndexOfStartsAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startsAt");
        final int _columnIndexOfEndsAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endsAt");
        final int _columnIndexOfStartsAtDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startsAtDate");
        final int _columnIndexOfEndsAtDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endsAtDate");
        final int _columnIndexOfStartsAtTimezone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startsAtTimezone");
        final int _columnIndexOfEndsAtTimezone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endsAtTimezone");
        final int _columnIndexOfLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "level");
        final int _columnIndexOfRecurring = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recurring");
        final int _columnIndexOfResourceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfParentExceptionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentExceptionId");
        final int _columnIndexOfStartTimeInMilli = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTimeInMilli");
        final int _columnIndexOfEndTimeInMilli = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTimeInMilli");
        final List<ExceptionResponse> _result = new ArrayList<ExceptionResponse>();
        // The row mapping below repeats the mapping in getTimeOffsForUser field for field; both
        // must change together if ExceptionResponse's constructor changes.
        while (_stmt.step()) {
          final ExceptionResponse _item;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final boolean _tmpAllDay;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfAllDay));
          _tmpAllDay = _tmp != 0;
          final String _tmpBrandId;
          if (_stmt.isNull(_columnIndexOfBrandId)) {
            _tmpBrandId = null;
          } else {
            _tmpBrandId = _stmt.getText(_columnIndexOfBrandId);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpBusinessId;
          if (_stmt.isNull(_columnIndexOfBusinessId)) {
            _tmpBusinessId = null;
          } else {
            _tmpBusinessId = _stmt.getText(_columnIndexOfBusinessId);
          }
          final long _tmpStartsAt;
          _tmpStartsAt = _stmt.getLong(_columnIndexOfStartsAt);
          final long _tmpEndsAt;
          _tmpEndsAt = _stmt.getLong(_columnIndexOfEndsAt);
          final String _tmpStartsAtDate;
          if (_stmt.isNull(_columnIndexOfStartsAtDate)) {
            _tmpStartsAtDate = null;
          } else {
            _tmpStartsAtDate = _stmt.getText(_columnIndexOfStartsAtDate);
          }
          final String _tmpEndsAtDate;
          if (_stmt.isNull(_columnIndexOfEndsAtDate)) {
            _tmpEndsAtDate = null;
          } else {
            _tmpEndsAtDate = _stmt.getText(_columnIndexOfEndsAtDate);
          }
          final String _tmpStartsAtTimezone;
          if (_stmt.isNull(_columnIndexOfStartsAtTimezone)) {
            _tmpStartsAtTimezone = null;
          } else {
            _tmpStartsAtTimezone = _stmt.getText(_columnIndexOfStartsAtTimezone);
          }
          final String _tmpEndsAtTimezone;
          if (_stmt.isNull(_columnIndexOfEndsAtTimezone)) {
            _tmpEndsAtTimezone = null;
          } else {
            _tmpEndsAtTimezone = _stmt.getText(_columnIndexOfEndsAtTimezone);
          }
          final String _tmpLevel;
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmpLevel = null;
          } else {
            _tmpLevel = _stmt.getText(_columnIndexOfLevel);
          }
          final String _tmpRecurring;
          if (_stmt.isNull(_columnIndexOfRecurring)) {
            _tmpRecurring = null;
          } else {
            _tmpRecurring = _stmt.getText(_columnIndexOfRecurring);
          }
          final String _tmpResourceId;
          if (_stmt.isNull(_columnIndexOfResourceId)) {
            _tmpResourceId = null;
          } else {
            _tmpResourceId = _stmt.getText(_columnIndexOfResourceId);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          final String _tmpParentExceptionId;
          if (_stmt.isNull(_columnIndexOfParentExceptionId)) {
            _tmpParentExceptionId = null;
          } else {
            _tmpParentExceptionId = _stmt.getText(_columnIndexOfParentExceptionId);
          }
          final long _tmpStartTimeInMilli;
          _tmpStartTimeInMilli = _stmt.getLong(_columnIndexOfStartTimeInMilli);
          final long _tmpEndTimeInMilli;
          _tmpEndTimeInMilli = _stmt.getLong(_columnIndexOfEndTimeInMilli);
          _item = new ExceptionResponse(_tmpId,_tmpAccountId,_tmpAllDay,_tmpBrandId,_tmpDescription,_tmpBusinessId,_tmpStartsAt,_tmpEndsAt,_tmpStartsAtDate,_tmpEndsAtDate,_tmpStartsAtTimezone,_tmpEndsAtTimezone,_tmpLevel,_tmpRecurring,_tmpResourceId,_tmpType,_tmpUserId,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus,_tmpParentExceptionId,_tmpStartTimeInMilli,_tmpEndTimeInMilli);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Looks up one record by id in a single read and resumes with it, or with null when no row
  // matches.
  @Override
  public Object getTimeOffById(@Nullable final String id,
      final Continuation<? super ExceptionResponse> $completion) {
    // If the id is null, the bound NULL never equals any stored id, so the result is null.
    final String _sql = "SELECT * FROM timeOffException WHERE id=?";
    // The true/false flags request a read-only connection without a transaction, because this
    // method only reads.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfAllDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "allDay");
        final int _columnIndexOfBrandId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brandId");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfBusinessId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "businessId");
        final int _columnIndexOfStartsAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startsAt");
        final int _columnIndexOfEndsAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endsAt");
        final int _columnIndexOfStartsAtDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startsAtDate");
        final int _columnIndexOfEndsAtDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endsAtDate");
        final int _columnIndexOfStartsAtTimezone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startsAtTimezone");
        final int _columnIndexOfEndsAtTimezone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endsAtTimezone");
        final int _columnIndexOfLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "level");
        final int _columnIndexOfRecurring = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recurring");
        final int _columnIndexOfResourceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resourceId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfParentExceptionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentExceptionId");
        final int _columnIndexOfStartTimeInMilli = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTimeInMilli");
        final int _columnIndexOfEndTimeInMilli = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTimeInMilli");
        final ExceptionResponse _result;
        // Only the first row is read. If more than one row shared an id, the one SQLite returns
        // first wins and the rest are ignored.
        if (_stmt.step()) {
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final boolean _tmpAllDay;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfAllDay));
          _tmpAllDay = _tmp != 0;
          final String _tmpBrandId;
          if (_stmt.isNull(_columnIndexOfBrandId)) {
            _tmpBrandId = null;
          } else {
            _tmpBrandId = _stmt.getText(_columnIndexOfBrandId);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpBusinessId;
          if (_stmt.isNull(_columnIndexOfBusinessId)) {
            _tmpBusinessId = null;
          } else {
            _tmpBusinessId = _stmt.getText(_columnIndexOfBusinessId);
          }
          final long _tmpStartsAt;
          _tmpStartsAt = _stmt.getLong(_columnIndexOfStartsAt);
          final long _tmpEndsAt;
          _tmpEndsAt = _stmt.getLong(_columnIndexOfEndsAt);
          final String _tmpStartsAtDate;
          if (_stmt.isNull(_columnIndexOfStartsAtDate)) {
            _tmpStartsAtDate = null;
          } else {
            _tmpStartsAtDate = _stmt.getText(_columnIndexOfStartsAtDate);
          }
          final String _tmpEndsAtDate;
          if (_stmt.isNull(_columnIndexOfEndsAtDate)) {
            _tmpEndsAtDate = null;
          } else {
            _tmpEndsAtDate = _stmt.getText(_columnIndexOfEndsAtDate);
          }
          final String _tmpStartsAtTimezone;
          if (_stmt.isNull(_columnIndexOfStartsAtTimezone)) {
            _tmpStartsAtTimezone = null;
          } else {
            _tmpStartsAtTimezone = _stmt.getText(_columnIndexOfStartsAtTimezone);
          }
          final String _tmpEndsAtTimezone;
          if (_stmt.isNull(_columnIndexOfEndsAtTimezone)) {
            _tmpEndsAtTimezone = null;
          } else {
            _tmpEndsAtTimezone = _stmt.getText(_columnIndexOfEndsAtTimezone);
          }
          final String _tmpLevel;
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmpLevel = null;
          } else {
            _tmpLevel = _stmt.getText(_columnIndexOfLevel);
          }
          final String _tmpRecurring;
          if (_stmt.isNull(_columnIndexOfRecurring)) {
            _tmpRecurring = null;
          } else {
            _tmpRecurring = _stmt.getText(_columnIndexOfRecurring);
          }
          final String _tmpResourceId;
          if (_stmt.isNull(_columnIndexOfResourceId)) {
            _tmpResourceId = null;
          } else {
            _tmpResourceId = _stmt.getText(_columnIndexOfResourceId);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          final String _tmpParentExceptionId;
          if (_stmt.isNull(_columnIndexOfParentExceptionId)) {
            _tmpParentExceptionId = null;
          } else {
            _tmpParentExceptionId = _stmt.getText(_columnIndexOfParentExceptionId);
          }
          final long _tmpStartTimeInMilli;
          _tmpStartTimeInMilli = _stmt.getLong(_columnIndexOfStartTimeInMilli);
          final long _tmpEndTimeInMilli;
          _tmpEndTimeInMilli = _stmt.getLong(_columnIndexOfEndTimeInMilli);
          _result = new ExceptionResponse(_tmpId,_tmpAccountId,_tmpAllDay,_tmpBrandId,_tmpDescription,_tmpBusinessId,_tmpStartsAt,_tmpEndsAt,_tmpStartsAtDate,_tmpEndsAtDate,_tmpStartsAtTimezone,_tmpEndsAtTimezone,_tmpLevel,_tmpRecurring,_tmpResourceId,_tmpType,_tmpUserId,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus,_tmpParentExceptionId,_tmpStartTimeInMilli,_tmpEndTimeInMilli);
        } else {
          // Null is the "not found" signal here; callers have to handle it rather than expect an
          // exception.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes the record with the given id, if any, and resumes with Unit whether or not a row was
  // removed.
  @Override
  public Object deleteTimeOffById(@Nullable final String timeOffId,
      final Continuation<? super Unit> $completion) {
    // A null timeOffId binds NULL and therefore deletes nothing; the number of deleted rows is not
    // reported back.
    final String _sql = "DELETE FROM timeOffException where id=?";
    // Runs as a write in a transaction; on commit, open flows on this table run their queries
    // again.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binds the one "?" of the DELETE statement; the null branch keeps the call from failing
        // on a null id.
        if (timeOffId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, timeOffId);
        }
        // A single step() executes a DELETE completely; there are no result rows to walk.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes every record whose parentExceptionId equals the argument. Records whose id equals the
  // argument are left alone; deleting those is deleteTimeOffById's job.
  @Override
  public Object deleteChildTimeOffByParentId(@Nullable final String parentExceptionId,
      final Continuation<? super Unit> $completion) {
    // Passing the same value that getChildTimeOffsBasedOnParentId observes empties that flow's
    // next emission.
    final String _sql = "DELETE FROM timeOffException where parentExceptionId=?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (parentExceptionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, parentExceptionId);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Removes every row of the "timeOffException" table in one transaction; other tables are not
  // touched.
  @Override
  public Object clearDatabase(final Continuation<? super Unit> $completion) {
    // The DELETE has no WHERE clause and binds nothing, so every row goes regardless of user or
    // parent.
    final String _sql = "DELETE FROM timeOffException";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes every record whose id is in the list, using one statement with one placeholder per
  // element.
  @Override
  public Object deleteTimeOffsByIds(final List<String> ids,
      final Continuation<? super Unit> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM timeOffException where id IN (");
    // The placeholder count is fixed from the list size at call time, but the list is read again
    // later inside the lambda. Its size must not change between the call and the moment the lambda
    // runs, or bound arguments and placeholders disagree.
    final int _inputSize = ids.size();
    // appendPlaceholders writes comma-separated "?" marks; for three ids the SQL becomes "DELETE
    // FROM timeOffException where id IN (?,?,?)". The number of ids has to stay within SQLite's
    // limit on host parameters for one statement.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL string is built before the transaction starts; only binding and execution happen on
    // the connection.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Parameters are bound in list order starting at index 1; a null element binds NULL, which
        // matches no stored id, so it removes nothing.
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        // One step() removes all matching rows at once; ids that match nothing are skipped
        // silently.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Runs a caller-built query once as a read and maps every result row to an ExceptionResponse,
  // returning an empty list if nothing matches.
  @Override
  public Object getExceptionsByDateRangeFromDb(final SupportSQLiteQuery query,
      final Continuation<? super List<ExceptionResponse>> $completion) {
    // copyFrom takes the SQL text and argument bindings out of the caller's SupportSQLiteQuery at
    // call time. Building the RoomRawQuery from that copy lets the bindings be replayed later on
    // the connection's statement.
    final RoomRawQuery _rawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery();
    final String _sql = _rawQuery.getSql();
    // Read-only and with no transaction, like getTimeOffById.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The binding function fills the statement's placeholders with the arguments captured from
        // the caller's query, in its own order.
        _rawQuery.getBindingFunction().invoke(_stmt);
        final List<ExceptionResponse> _result = new ArrayList<ExceptionResponse>();
        while (_stmt.step()) {
          final ExceptionResponse _item_1;
          // Rows go through the tolerant converter instead of the fixed-column mapping, because a
          // raw query may select only some columns or add others.
          _item_1 = __entityStatementConverter_comAnywhereWorkinghoursModuleDataJdoExceptionsResponseExceptionResponse(_stmt);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Like getExceptionsByDateRangeFromDb, but as a Flow that runs the caller's query again whenever
  // the table changes.
  @Override
  public Flow<List<ExceptionResponse>> executeExceptionsByDateRange(final SupportSQLiteQuery query) {
    final RoomRawQuery _rawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery();
    final String _sql = _rawQuery.getSql();
    // Invalidation is tied only to "timeOffException". If the caller's query also reads other
    // tables, changes to those tables alone will not trigger a new emission.
    return FlowUtil.createFlow(__db, false, new String[] {"timeOffException"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _rawQuery.getBindingFunction().invoke(_stmt);
        final List<ExceptionResponse> _result = new ArrayList<ExceptionResponse>();
        while (_stmt.step()) {
          final ExceptionResponse _item;
          _item = __entityStatementConverter_comAnywhereWorkinghoursModuleDataJdoExceptionsResponseExceptionResponse(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Runs a caller-built query and returns the first column of each row as text, so the query is
  // expected to select the wanted value in column 0.
  @Override
  public Object getExceptionsKeysByQueryAsList(final SupportSQLiteQuery query,
      final Continuation<? super List<String>> $completion) {
    final RoomRawQuery _rawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery();
    final String _sql = _rawQuery.getSql();
    // Read-only and with no transaction, like the other one-shot reads.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _rawQuery.getBindingFunction().invoke(_stmt);
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          final String _item;
          // Column 0 is read by position, not by name. A NULL value adds a null entry to the list
          // rather than being skipped, so the list size always equals the row count.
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

  // Exposes the interface's default implementation for this overload and passes this DAO in, so
  // whatever that default does runs against the methods of this class.
  @Override
  public Flow<List<ExceptionResponse>> getExceptionsByDateRange(
      @NonNull final SupportSQLiteQuery query) {
    // Kotlin interface default methods are reached through the static DefaultImpls class; the
    // explicit TimeOffExceptionDao_Impl.this is the receiver it operates on.
    return TimeOffExceptionDao.DefaultImpls.getExceptionsByDateRange(TimeOffExceptionDao_Impl.this, query);
  }

  // Returns an empty list because every column maps to String, long or boolean directly, so no
  // type converter classes are needed to build this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Builds one ExceptionResponse from the statement's current row for raw queries, where the
  // column set is not known in advance. The caller must have already stepped onto a row.
  private ExceptionResponse __entityStatementConverter_comAnywhereWorkinghoursModuleDataJdoExceptionsResponseExceptionResponse(
      final SQLiteStatement statement) {
    // getColumnIndex returns -1 rather than throwing when a column is missing. Each field below
    // checks for -1 so a partial SELECT still produces an object.
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(statement, "id");
    final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndex(statement, "accountId");
    final int _columnIndexOfAllDay = SQLiteStatementUtil.getColumnIndex(statement, "allDay");
    final int _columnIndexOfBrandId = SQLiteStatementUtil.getColumnIndex(statement, "brandId");
    final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndex(statement, "description");
    final int _columnIndexOfBusinessId = SQLiteStatementUtil.getColumnIndex(statement, "businessId");
    final int _columnIndexOfStartsAt = SQLiteStatementUtil.getColumnIndex(statement, "startsAt");
    final int _columnIndexOfEndsAt = SQLiteStatementUtil.getColumnIndex(statement, "endsAt");
    final int _columnIndexOfStartsAtDate = SQLiteStatementUtil.getColumnIndex(statement, "startsAtDate");
    final int _columnIndexOfEndsAtDate = SQLiteStatementUtil.getColumnIndex(statement, "endsAtDate");
    final int _columnIndexOfStartsAtTimezone = SQLiteStatementUtil.getColumnIndex(statement, "startsAtTimezone");
    final int _columnIndexOfEndsAtTimezone = SQLiteStatementUtil.getColumnIndex(statement, "endsAtTimezone");
    final int _columnIndexOfLevel = SQLiteStatementUtil.getColumnIndex(statement, "level");
    final int _columnIndexOfRecurring = SQLiteStatementUtil.getColumnIndex(statement, "recurring");
    final int _columnIndexOfResourceId = SQLiteStatementUtil.getColumnIndex(statement, "resourceId");
    final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndex(statement, "type");
    final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndex(statement, "userId");
    final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndex(statement, "createdAt");
    final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndex(statement, "updatedAt");
    final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndex(statement, "status");
    final int _columnIndexOfParentExceptionId = SQLiteStatementUtil.getColumnIndex(statement, "parentExceptionId");
    final int _columnIndexOfStartTimeInMilli = SQLiteStatementUtil.getColumnIndex(statement, "startTimeInMilli");
    final int _columnIndexOfEndTimeInMilli = SQLiteStatementUtil.getColumnIndex(statement, "endTimeInMilli");
    final String _tmpId;
    // A missing column and a NULL value both give null. For example, "SELECT id, startsAt FROM
    // timeOffException" yields objects with only id and startsAt filled and every other text field
    // null.
    if (_columnIndexOfId == -1 || statement.isNull(_columnIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = statement.getText(_columnIndexOfId);
    }
    final String _tmpAccountId;
    if (_columnIndexOfAccountId == -1 || statement.isNull(_columnIndexOfAccountId)) {
      _tmpAccountId = null;
    } else {
      _tmpAccountId = statement.getText(_columnIndexOfAccountId);
    }
    final boolean _tmpAllDay;
    final int _tmp;
    // A missing allDay column leaves _tmp at 0, so allDay reads as false. When the column is
    // present, the same non-zero test as in the fixed queries applies.
    if (_columnIndexOfAllDay != -1) {
      _tmp = (int) (statement.getLong(_columnIndexOfAllDay));
    } else {
      _tmp = 0;
    }
    _tmpAllDay = _tmp != 0;
    final String _tmpBrandId;
    if (_columnIndexOfBrandId == -1 || statement.isNull(_columnIndexOfBrandId)) {
      _tmpBrandId = null;
    } else {
      _tmpBrandId = statement.getText(_columnIndexOfBrandId);
    }
    final String _tmpDescription;
    if (_columnIndexOfDescription == -1 || statement.isNull(_columnIndexOfDescription)) {
      _tmpDescription = null;
    } else {
      _tmpDescription = statement.getText(_columnIndexOfDescription);
    }
    final String _tmpBusinessId;
    if (_columnIndexOfBusinessId == -1 || statement.isNull(_columnIndexOfBusinessId)) {
      _tmpBusinessId = null;
    } else {
      _tmpBusinessId = statement.getText(_columnIndexOfBusinessId);
    }
    final long _tmpStartsAt;
    // Missing long columns default to 0, so a row selected without startsAt gets startsAt 0. That
    // 0 looks the same as a stored zero.
    if (_columnIndexOfStartsAt != -1) {
      _tmpStartsAt = statement.getLong(_columnIndexOfStartsAt);
    } else {
      _tmpStartsAt = 0;
    }
    final long _tmpEndsAt;
    if (_columnIndexOfEndsAt != -1) {
      _tmpEndsAt = statement.getLong(_columnIndexOfEndsAt);
    } else {
      _tmpEndsAt = 0;
    }
    final String _tmpStartsAtDate;
    if (_columnIndexOfStartsAtDate == -1 || statement.isNull(_columnIndexOfStartsAtDate)) {
      _tmpStartsAtDate = null;
    } else {
      _tmpStartsAtDate = statement.getText(_columnIndexOfStartsAtDate);
    }
    final String _tmpEndsAtDate;
    if (_columnIndexOfEndsAtDate == -1 || statement.isNull(_columnIndexOfEndsAtDate)) {
      _tmpEndsAtDate = null;
    } else {
      _tmpEndsAtDate = statement.getText(_columnIndexOfEndsAtDate);
    }
    final String _tmpStartsAtTimezone;
    if (_columnIndexOfStartsAtTimezone == -1 || statement.isNull(_columnIndexOfStartsAtTimezone)) {
      _tmpStartsAtTimezone = null;
    } else {
      _tmpStartsAtTimezone = statement.getText(_columnIndexOfStartsAtTimezone);
    }
    final String _tmpEndsAtTimezone;
    if (_columnIndexOfEndsAtTimezone == -1 || statement.isNull(_columnIndexOfEndsAtTimezone)) {
      _tmpEndsAtTimezone = null;
    } else {
      _tmpEndsAtTimezone = statement.getText(_columnIndexOfEndsAtTimezone);
    }
    final String _tmpLevel;
    if (_columnIndexOfLevel == -1 || statement.isNull(_columnIndexOfLevel)) {
      _tmpLevel = null;
    } else {
      _tmpLevel = statement.getText(_columnIndexOfLevel);
    }
    final String _tmpRecurring;
    if (_columnIndexOfRecurring == -1 || statement.isNull(_columnIndexOfRecurring)) {
      _tmpRecurring = null;
    } else {
      _tmpRecurring = statement.getText(_columnIndexOfRecurring);
    }
    final String _tmpResourceId;
    if (_columnIndexOfResourceId == -1 || statement.isNull(_columnIndexOfResourceId)) {
      _tmpResourceId = null;
    } else {
      _tmpResourceId = statement.getText(_columnIndexOfResourceId);
    }
    final String _tmpType;
    if (_columnIndexOfType == -1 || statement.isNull(_columnIndexOfType)) {
      _tmpType = null;
    } else {
      _tmpType = statement.getText(_columnIndexOfType);
    }
    final String _tmpUserId;
    if (_columnIndexOfUserId == -1 || statement.isNull(_columnIndexOfUserId)) {
      _tmpUserId = null;
    } else {
      _tmpUserId = statement.getText(_columnIndexOfUserId);
    }
    final long _tmpCreatedAt;
    if (_columnIndexOfCreatedAt != -1) {
      _tmpCreatedAt = statement.getLong(_columnIndexOfCreatedAt);
    } else {
      _tmpCreatedAt = 0;
    }
    final long _tmpUpdatedAt;
    if (_columnIndexOfUpdatedAt != -1) {
      _tmpUpdatedAt = statement.getLong(_columnIndexOfUpdatedAt);
    } else {
      _tmpUpdatedAt = 0;
    }
    final String _tmpStatus;
    if (_columnIndexOfStatus == -1 || statement.isNull(_columnIndexOfStatus)) {
      _tmpStatus = null;
    } else {
      _tmpStatus = statement.getText(_columnIndexOfStatus);
    }
    final String _tmpParentExceptionId;
    // A missing parentExceptionId column reads as null, not as empty text, so an object built here
    // can differ from a row that getTimeOffsForUser would match.
    if (_columnIndexOfParentExceptionId == -1 || statement.isNull(_columnIndexOfParentExceptionId)) {
      _tmpParentExceptionId = null;
    } else {
      _tmpParentExceptionId = statement.getText(_columnIndexOfParentExceptionId);
    }
    final long _tmpStartTimeInMilli;
    if (_columnIndexOfStartTimeInMilli != -1) {
      _tmpStartTimeInMilli = statement.getLong(_columnIndexOfStartTimeInMilli);
    } else {
      _tmpStartTimeInMilli = 0;
    }
    final long _tmpEndTimeInMilli;
    if (_columnIndexOfEndTimeInMilli != -1) {
      _tmpEndTimeInMilli = statement.getLong(_columnIndexOfEndTimeInMilli);
    } else {
      _tmpEndTimeInMilli = 0;
    }
    // The constructor call uses the same 23-argument order as the fixed-column queries; if that
    // constructor changes, all four mapping sites must change with it.
    return new ExceptionResponse(_tmpId,_tmpAccountId,_tmpAllDay,_tmpBrandId,_tmpDescription,_tmpBusinessId,_tmpStartsAt,_tmpEndsAt,_tmpStartsAtDate,_tmpEndsAtDate,_tmpStartsAtTimezone,_tmpEndsAtTimezone,_tmpLevel,_tmpRecurring,_tmpResourceId,_tmpType,_tmpUserId,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus,_tmpParentExceptionId,_tmpStartTimeInMilli,_tmpEndTimeInMilli);
  }
}
