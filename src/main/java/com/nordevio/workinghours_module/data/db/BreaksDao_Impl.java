/*
 * Writes BreaksResponse records into the Room table breaks. The constructor builds an insert
 * adapter whose bind step maps each entity field to one of ten statement parameters, passing
 * createdAt, weekDayConfig and updatedAt through converters and storing roundTheClock as 1 or 0.
 * insertBreaks runs that adapter on a write connection through Room's suspending helper, and the
 * new row id reaches the caller through the continuation.
 */
package com.nordevio.workinghours_module.data.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.nordevio.workinghours_module.data.db.converters.CreatedAtConverter;
import com.nordevio.workinghours_module.data.db.converters.UpdatedAtConverter;
import com.nordevio.workinghours_module.data.db.converters.WeekDayConfigConverters;
import com.nordevio.workinghours_module.data.jdo.breaks.BreaksResponse;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation","removal"})
public final class BreaksDao_Impl implements BreaksDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<BreaksResponse> __insertAdapterOfBreaksResponse;

  private final CreatedAtConverter __createdAtConverter = new CreatedAtConverter();

  private final WeekDayConfigConverters __weekDayConfigConverters = new WeekDayConfigConverters();

  private final UpdatedAtConverter __updatedAtConverter = new UpdatedAtConverter();

  public BreaksDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfBreaksResponse = new EntityInsertAdapter<BreaksResponse>() {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE overwrites a row whose id already exists instead of failing on the
        // conflict; the column order here fixes parameter positions 1 to 10 used in bind.
        return "INSERT OR REPLACE INTO `breaks` (`id`,`createdAt`,`timezone`,`roundTheClock`,`weekDayConfig`,`accountId`,`userId`,`brandId`,`hoursType`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final BreaksResponse entity) {
        // A field that is absent is bound as SQL NULL; the same check repeats for each nullable
        // column below.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        final String _tmp = __createdAtConverter.fromCreatedAt(entity.getCreatedAt());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        if (entity.getTimezone() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTimezone());
        }
        // The Boolean is stored as an INTEGER: true becomes 1, false becomes 0, and a null Boolean
        // stays NULL, so the column can hold three states.
        final Integer _tmp_1;
        if (entity.getRoundTheClock() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getRoundTheClock() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        // The converter turns the week-day configuration into one TEXT value; if it returns null,
        // NULL is bound.
        final String _tmp_2 = __weekDayConfigConverters.fromWeekDayConfig(entity.getWeekDayConfig());
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp_2);
        }
        if (entity.getAccountId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getAccountId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getUserId());
        }
        if (entity.getBrandId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getBrandId());
        }
        if (entity.getHoursType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getHoursType());
        }
        final String _tmp_3 = __updatedAtConverter.fromUpdatedAt(entity.getUpdatedAt());
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmp_3);
        }
      }
    };
  }

  @Override
  public Object insertBreaks(final BreaksResponse breaks, final Continuation<? super Long> $completion) {
    // A null argument is rejected before any database work starts.
    if (breaks == null) throw new NullPointerException();
    // The flags ask for a connection that is not read-only and for a transaction; the block's
    // result, the inserted row id, comes back through the continuation.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapterOfBreaksResponse.insertAndReturnId(_connection, breaks);
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converter instances need to be supplied from outside; the three used above are created as
    // fields of this class.
    return Collections.emptyList();
  }
}
