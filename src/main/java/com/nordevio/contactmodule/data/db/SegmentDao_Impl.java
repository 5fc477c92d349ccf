/*
 * Stores ScheduleType records in the SQLite table `services` through Room and reads them back as a
 * Flow of lists. The constructor builds an insert adapter whose bind step writes the 21 entity
 * properties into the positional parameters of an INSERT OR REPLACE statement. The parameters
 * follow the same column order as that statement's SQL. addServices runs the adapter inside a
 * suspending write transaction. getAllServices selects the whole table, finds each column by name
 * and rebuilds one ScheduleType per row, re-running when Room reports a change to `services`. Both
 * paths share only the RoomDatabase handle passed to the constructor.
 */
package com.nordevio.contactmodule.data.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.nordevio.contactmodule.domain.model.segments.services.ScheduleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SegmentDao_Impl implements SegmentDao {
  // Shared by the insert path and the query path; the Flow uses it to learn when `services` has
  // changed.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every addServices call, so the SQL text and bind
  // logic stay fixed for this DAO's lifetime.
  private final EntityInsertAdapter<ScheduleType> __insertAdapterOfScheduleType;

  // Only wires the database handle and the adapter; no SQL runs until addServices or a collector
  // of getAllServices starts work.
  public SegmentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfScheduleType = new EntityInsertAdapter<ScheduleType>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ScheduleType entity) {
        // Each nullable property is bound as SQL NULL when absent, never skipped, because every
        // one of the 21 placeholders must receive a value or keep the previous binding.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        // Booleans are stored as integers: true becomes 1, false becomes 0, and null becomes SQL
        // NULL, keeping three states; the read side turns any non-zero value back into true.
        final Integer _tmp = entity.getBillable() == null ? null : (entity.getBillable() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        if (entity.getBookingLink() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getBookingLink());
        }
        if (entity.getBrand() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getBrand());
        }
        if (entity.getColour() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getColour());
        }
        // Long properties are bound at full 64-bit width.
        if (entity.getCreatedTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getCreatedTime());
        }
        if (entity.getCurrency() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCurrency());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getDescription());
        }
        // Integer properties go through bindLong, which widens them to long; reading narrows them
        // back with an int cast.
        if (entity.getDuration() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getDuration());
        }
        if (entity.getImageLink() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getImageLink());
        }
        // Stored the same way as billable: 1, 0 or NULL.
        final Integer _tmp_1 = entity.isDeleted() == null ? null : (entity.isDeleted() ? 1 : 0);
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_1);
        }
        final Integer _tmp_2 = entity.isPrivate() == null ? null : (entity.isPrivate() ? 1 : 0);
        if (_tmp_2 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_2);
        }
        if (entity.getLink() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getLink());
        }
        if (entity.getMerchantId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getMerchantId());
        }
        if (entity.getReferrerId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getReferrerId());
        }
        if (entity.getReferrerType() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getReferrerType());
        }
        if (entity.getScheduleType() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getScheduleType());
        }
        if (entity.getSlotSize() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getSlotSize());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getTitle());
        }
        if (entity.getUpdatedTime() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getUpdatedTime());
        }
        if (entity.getUserMaxBooking() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getUserMaxBooking());
        }
      }

      // The column list and the bind indices 1 to 21 must stay in the same order. Moving a column
      // here without moving its bind call would write values into the wrong columns. Under
      // SQLite's OR REPLACE rule, a row that breaks a uniqueness constraint removes the old row
      // before the new one goes in, so re-adding a record overwrites it instead of failing.
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `services` (`id`,`billable`,`bookingLink`,`brand`,`colour`,`createdTime`,`currency`,`description`,`duration`,`imageLink`,`isDeleted`,`isPrivate`,`link`,`merchantId`,`referrerId`,`referrerType`,`scheduleType`,`slotSize`,`title`,`updatedTime`,`userMaxBooking`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  @NonNull
  @Override
  public Object addServices(@NonNull final List<ScheduleType> services,
      @NonNull final Continuation<? super Unit> $completion) {
    // Opened as a writable connection (isReadOnly false) inside a transaction (inTransaction
    // true), so the whole list is written as one unit; an exception thrown mid-list rolls back the
    // rows already written. The adapter binds and executes the statement once per list element, so
    // an empty list writes nothing. The returned Object is either Unit or the coroutine suspension
    // marker.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfScheduleType.insert(_connection, services);
      return Unit.INSTANCE;
    }, $completion);
  }

  @NonNull
  @Override
  public Flow<List<ScheduleType>> getAllServices() {
    // No ORDER BY, so SQLite does not promise any row order.
    final String _sql = "SELECT * from services";
    // The second argument (false) runs the read outside a transaction. The table array tells Room
    // which table's changes should re-run this block and emit a fresh list.
    return FlowUtil.createFlow(__db, false, new String[] {"services"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once per run, before stepping, so the mapping
        // does not depend on the physical column order that SELECT * returns. A missing column
        // makes this throw instead of reading a wrong index.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBillable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billable");
        final int _columnIndexOfBookingLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookingLink");
        final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _columnIndexOfColour = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "colour");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageLink");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsPrivate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPrivate");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfMerchantId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "merchantId");
        final int _columnIndexOfReferrerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerId");
        final int _columnIndexOfReferrerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerType");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfSlotSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slotSize");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final int _columnIndexOfUserMaxBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userMaxBooking");
        // A new list is built on every run; an empty table gives an empty list, not null.
        final List<ScheduleType> _result = new ArrayList<ScheduleType>();
        // step() moves to the next row and returns false after the last one, so each loop pass
        // reads exactly one row.
        while (_stmt.step()) {
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final Boolean _tmpBillable;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfBillable)) {
            _tmp = null;
          } else {
            // SQLite returns integers as 64-bit values, and the int cast keeps only the low 32
            // bits; 1 or 0 survive unchanged.
            _tmp = (int) (_stmt.getLong(_columnIndexOfBillable));
          }
          // Any non-zero value counts as true, so a stored 2 also reads as true, and NULL stays
          // null instead of false.
          _tmpBillable = _tmp == null ? null : _tmp != 0;
          final String _tmpBookingLink;
          if (_stmt.isNull(_columnIndexOfBookingLink)) {
            _tmpBookingLink = null;
          } else {
            _tmpBookingLink = _stmt.getText(_columnIndexOfBookingLink);
          }
          final String _tmpBrand;
          if (_stmt.isNull(_columnIndexOfBrand)) {
            _tmpBrand = null;
          } else {
            _tmpBrand = _stmt.getText(_columnIndexOfBrand);
          }
          final String _tmpColour;
          if (_stmt.isNull(_columnIndexOfColour)) {
            _tmpColour = null;
          } else {
            _tmpColour = _stmt.getText(_columnIndexOfColour);
          }
          // Timestamps are read as Long without narrowing, matching the bindLong used when they
          // were written.
          final Long _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getLong(_columnIndexOfCreatedTime);
          }
          final String _tmpCurrency;
          if (_stmt.isNull(_columnIndexOfCurrency)) {
            _tmpCurrency = null;
          } else {
            _tmpCurrency = _stmt.getText(_columnIndexOfCurrency);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final Integer _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            // Duration, slotSize and userMaxBooking are written as long but read through an int
            // cast, so only values within int range come back unchanged.
            _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          }
          final String _tmpImageLink;
          if (_stmt.isNull(_columnIndexOfImageLink)) {
            _tmpImageLink = null;
          } else {
            _tmpImageLink = _stmt.getText(_columnIndexOfImageLink);
          }
          final Boolean _tmpIsDeleted;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          }
          _tmpIsDeleted = _tmp_1 == null ? null : _tmp_1 != 0;
          final Boolean _tmpIsPrivate;
          final Integer _tmp_2;
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsPrivate));
          }
          _tmpIsPrivate = _tmp_2 == null ? null : _tmp_2 != 0;
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpMerchantId;
          if (_stmt.isNull(_columnIndexOfMerchantId)) {
            _tmpMerchantId = null;
          } else {
            _tmpMerchantId = _stmt.getText(_columnIndexOfMerchantId);
          }
          final String _tmpReferrerId;
          if (_stmt.isNull(_columnIndexOfReferrerId)) {
            _tmpReferrerId = null;
          } else {
            _tmpReferrerId = _stmt.getText(_columnIndexOfReferrerId);
          }
          final String _tmpReferrerType;
          if (_stmt.isNull(_columnIndexOfReferrerType)) {
            _tmpReferrerType = null;
          } else {
            _tmpReferrerType = _stmt.getText(_columnIndexOfReferrerType);
          }
          final String _tmpScheduleType;
          if (_stmt.isNull(_columnIndexOfScheduleType)) {
            _tmpScheduleType = null;
          } else {
            _tmpScheduleType = _stmt.getText(_columnIndexOfScheduleType);
          }
          final Integer _tmpSlotSize;
          if (_stmt.isNull(_columnIndexOfSlotSize)) {
            _tmpSlotSize = null;
          } else {
            _tmpSlotSize = (int) (_stmt.getLong(_columnIndexOfSlotSize));
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final Long _tmpUpdatedTime;
          if (_stmt.isNull(_columnIndexOfUpdatedTime)) {
            _tmpUpdatedTime = null;
          } else {
            _tmpUpdatedTime = _stmt.getLong(_columnIndexOfUpdatedTime);
          }
          final Integer _tmpUserMaxBooking;
          if (_stmt.isNull(_columnIndexOfUserMaxBooking)) {
            _tmpUserMaxBooking = null;
          } else {
            _tmpUserMaxBooking = (int) (_stmt.getLong(_columnIndexOfUserMaxBooking));
          }
          // The constructor takes its arguments by position, in the same order as the INSERT
          // column list. Swapping two same-typed arguments, such as two Strings, would compile but
          // put values into the wrong fields.
          _result.add(new ScheduleType(_tmpId,_tmpBillable,_tmpBookingLink,_tmpBrand,_tmpColour,_tmpCreatedTime,_tmpCurrency,_tmpDescription,_tmpDuration,_tmpImageLink,_tmpIsDeleted,_tmpIsPrivate,_tmpLink,_tmpMerchantId,_tmpReferrerId,_tmpReferrerType,_tmpScheduleType,_tmpSlotSize,_tmpTitle,_tmpUpdatedTime,_tmpUserMaxBooking));
        }
        // The list goes to createFlow, which emits it to collectors; each invalidation of
        // `services` produces a new list, not a change to this one.
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a getter
        // throws partway through the rows.
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps directly to a String, Long, Integer
    // or Boolean, and the Boolean conversion is done inline above.
    return Collections.emptyList();
  }
}
