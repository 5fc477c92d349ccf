/*
 * Stores Event objects as rows of event_table and rebuilds them from rows, using SQLite statements
 * taken from one RoomDatabase. An insert adapter binds 37 Event values to an INSERT OR REPLACE,
 * and the read methods pull the same 37 columns back and pass them to the Event constructor in the
 * same order. Set, map, list and Location values go through four converter objects held as fields,
 * which turn them into text on write and parse text on read, so writes and reads share one
 * instance of each converter. The suspending methods run their work through
 * DBUtil.performSuspending, while getEventBetweenDates returns a Flow that runs its query again
 * whenever event_table changes. Each method that prepares its own statement binds any arguments,
 * steps it and closes it inside one lambda, with the close in a finally block so a failed bind or
 * read still releases the statement.
 */
package com.nordevio.schedulingengine.room;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.RoomSQLiteQuery;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.nordevio.schedulingengine.models.Event;
import com.nordevio.schedulingengine.models.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements EventDAO against a single RoomDatabase. Apart from its final fields, an instance
 * keeps no state between calls, and each instance builds its own converter objects and insert
 * adapter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDAO_Impl implements EventDAO {
  // Database whose connections every method borrows. It is set once in the constructor and serves
  // both the transactional writes and the read-only queries.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by each insertOrUpdate call. It owns both the INSERT
  // text and the mapping from Event getters to the 37 positional placeholders.
  private final EntityInsertAdapter<Event> __insertAdapterOfEvent;

  // Turns the provider, service, consumer and resource sets into text for binding, and parses that
  // text back when rows are read. Writes and reads go through this one object, so both directions
  // depend on the same pair of methods.
  private final HashSetConverters __hashSetConverters = new HashSetConverters();

  // Shared by the four HashMap<String, Object> values (scheduleTime, metaData, slotParams and
  // log), both when binding and when reading.
  private final HashMapConverters __hashMapConverters = new HashMapConverters();

  // Used only for the location column. It writes a Location as text and rebuilds a Location from
  // text on read.
  private final LocationConverters __locationConverters = new LocationConverters();

  // Handles exceptionDates, the only list value. It is stored in one text column and read back as
  // an ArrayList<Long>.
  private final ArrayListConverter __arrayListConverter = new ArrayListConverter();

  // Needs a non-null database. The insert adapter is built eagerly here, so the INSERT text and
  // its binding rules stay fixed for the life of this DAO.
  public EventDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter whose createQuery and bind must stay in step: placeholder n in the SQL
    // receives the value bound at index n, counting from 1.
    this.__insertAdapterOfEvent = new EntityInsertAdapter<Event>() {
      @Override
      protected @NonNull String createQuery() {
        // With INSERT OR REPLACE, a new row that clashes with an existing row on a unique or
        // primary key replaces that row, so insertOrUpdate both creates and overwrites. The column
        // order here sets the bind indexes below, from id at 1 to exceptionDates at 37.
        return "INSERT OR REPLACE INTO `event_table` (`id`,`calendar`,`merchant`,`brand`,`provider`,`service`,`consumer`,`resource`,`type`,`startDateTime`,`endDateTime`,`startTime`,`endTime`,`createdTime`,`updatedTime`,`maxSeats`,`isExternal`,`rRule`,`cost`,`scheduleTime`,`paymentStatus`,`label`,`bookingId`,`source`,`parent`,`title`,`location`,`notes`,`timezone`,`isDeleted`,`metaData`,`createdBy`,`isSlotCheck`,`eventColor`,`slotParams`,`log`,`exceptionDates`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds each Event value by position. A null object value becomes SQL NULL, primitive values
      // are bound directly, and a converted value is bound as NULL only when its converter returns
      // null.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Event entity) {
        // Index 1 pairs with id, the first column listed. Every nullable String below follows the
        // same pattern: NULL when null, otherwise text.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getCalendar() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getCalendar());
        }
        if (entity.getMerchant() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getMerchant());
        }
        if (entity.getBrand() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getBrand());
        }
        // The converter runs before the null test, so a null set still goes through fromHashSet,
        // and the column is NULL only if the converter itself returns null.
        final String _tmp = __hashSetConverters.fromHashSet(entity.getProvider());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp);
        }
        final String _tmp_1 = __hashSetConverters.fromHashSet(entity.getService());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp_1);
        }
        final String _tmp_2 = __hashSetConverters.fromHashSet(entity.getConsumer());
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp_2);
        }
        final String _tmp_3 = __hashSetConverters.fromHashSet(entity.getResource());
        if (_tmp_3 == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmp_3);
        }
        if (entity.getType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getType());
        }
        if (entity.getStartDateTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getStartDateTime());
        }
        if (entity.getEndDateTime() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getEndDateTime());
        }
        // startTime, endTime, createdTime and updatedTime are primitive on Event, so they are
        // always bound as integers with no null branch. An unset 0 is stored as 0, not as NULL.
        statement.bindLong(12, entity.getStartTime());
        statement.bindLong(13, entity.getEndTime());
        statement.bindLong(14, entity.getCreatedTime());
        statement.bindLong(15, entity.getUpdatedTime());
        // maxSeats is an int widened to a long for binding, so every int value is stored exactly.
        statement.bindLong(16, entity.getMaxSeats());
        // A nullable Boolean is stored as an integer flag with three states: true binds 1, false
        // binds 0 and null binds NULL.
        final Integer _tmp_4;
        if (entity.isExternal() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.isExternal() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_4);
        }
        // Index 18 is the rRule column, and a non-null value is stored unchanged as text.
        if (entity.getRRule() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getRRule());
        }
        // cost is a nullable Double. A present value is unboxed and bound as a real number, so
        // 12.5 is stored as 12.5.
        if (entity.getCost() == null) {
          statement.bindNull(19);
        } else {
          statement.bindDouble(19, entity.getCost());
        }
        // scheduleTime goes through the map converter and lands at index 20. The same converter
        // produces the text for indexes 31, 35 and 36.
        final String _tmp_5 = __hashMapConverters.fromMap(entity.getScheduleTime());
        if (_tmp_5 == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, _tmp_5);
        }
        if (entity.getPaymentStatus() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getPaymentStatus());
        }
        if (entity.getLabel() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getLabel());
        }
        if (entity.getBookingId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.getBookingId());
        }
        if (entity.getSource() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getSource());
        }
        if (entity.getParent() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getParent());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.getTitle());
        }
        // The location converter reduces the Location to one text value before it is bound at
        // index 27.
        final String _tmp_6 = __locationConverters.fromLocation(entity.getLocation());
        if (_tmp_6 == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, _tmp_6);
        }
        if (entity.getNotes() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getNotes());
        }
        if (entity.getTimezone() == null) {
          statement.bindNull(29);
        } else {
          statement.bindText(29, entity.getTimezone());
        }
        // isDeleted comes from the Event as a String and is bound as text, unlike isExternal and
        // isSlotCheck. The column therefore holds whatever text the Event carries rather than 0 or
        // 1.
        if (entity.isDeleted() == null) {
          statement.bindNull(30);
        } else {
          statement.bindText(30, entity.isDeleted());
        }
        final String _tmp_7 = __hashMapConverters.fromMap(entity.getMetaData());
        if (_tmp_7 == null) {
          statement.bindNull(31);
        } else {
          statement.bindText(31, _tmp_7);
        }
        if (entity.getCreatedBy() == null) {
          statement.bindNull(32);
        } else {
          statement.bindText(32, entity.getCreatedBy());
        }
        // Same three-state flag encoding as isExternal, written to index 33.
        final Integer _tmp_8;
        if (entity.isSlotCheck() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = entity.isSlotCheck() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          statement.bindNull(33);
        } else {
          statement.bindLong(33, _tmp_8);
        }
        if (entity.getEventColor() == null) {
          statement.bindNull(34);
        } else {
          statement.bindText(34, entity.getEventColor());
        }
        final String _tmp_9 = __hashMapConverters.fromMap(entity.getSlotParams());
        if (_tmp_9 == null) {
          statement.bindNull(35);
        } else {
          statement.bindText(35, _tmp_9);
        }
        final String _tmp_10 = __hashMapConverters.fromMap(entity.getLog());
        if (_tmp_10 == null) {
          statement.bindNull(36);
        } else {
          statement.bindText(36, _tmp_10);
        }
        // Last placeholder, index 37. Adding a column to the INSERT means adding its bind here at
        // the next index, and adding it to every reader's column handling as well.
        final String _tmp_11 = __arrayListConverter.fromArrayList(entity.getExceptionDates());
        if (_tmp_11 == null) {
          statement.bindNull(37);
        } else {
          statement.bindText(37, _tmp_11);
        }
      }
    };
  }

  // Suspends until the row is written. The work runs in a write transaction (not read-only, in a
  // transaction), and the call returns the row id the adapter reports for the insert.
  @Override
  public Object insertOrUpdate(final Event event, final Continuation<? super Long> $completion) {
    // A null event is rejected before any database work starts, so no connection is taken and no
    // transaction is opened.
    if (event == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The adapter prepares its INSERT on this connection, binds the event through bind above,
      // and runs it once.
      return __insertAdapterOfEvent.insertAndReturnId(_connection, event);
    }, $completion);
  }

  // Asks SQLite whether any row has the given id. It reads on a read-only connection without a
  // transaction.
  @Override
  public Object isEventAvailable(final String id, final Continuation<? super Boolean> $completion) {
    // EXISTS yields exactly one row holding 0 or 1, so a single step gives the answer. For
    // example, two rows with id 'a' still give 1, not 2.
    final String _sql = "SELECT EXISTS(SELECT * From event_table where id =?)";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding NULL makes id = ? compare against NULL, which is never true in SQL. A null id
        // therefore yields false rather than matching rows whose id is NULL.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final Boolean _result;
        // step() returns true when a result row is ready, and the answer is read from column 0 of
        // that row.
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          if (_tmp == null) {
            _result = null;
          } else {
            // Any nonzero integer maps to true, so 1 becomes true and 0 becomes false.
            _result = _tmp != 0;
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when binding or reading throws.
        _stmt.close();
      }
    }, $completion);
  }

  // Loads every event whose parent column equals ParentId. The query has no ORDER BY, so the rows
  // come in whatever order SQLite returns them. An empty list, never null, is returned when
  // nothing matches.
  @Override
  public Object getEventsByParentId(final String ParentId,
      final Continuation<? super List<Event>> $completion) {
    // SELECT * returns columns in table order, so the code below looks up each column's position
    // by name instead of assuming it.
    final String _sql = "SELECT * From event_table where parent =?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null ParentId compares parent = NULL, which matches nothing. Passing null therefore
        // does not return events that have no parent.
        if (ParentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, ParentId);
        }
        // Column positions are resolved once per call, before stepping, and reused for every row.
        // getColumnIndexOrThrow fails the whole call if the result lacks any of these 37 names.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCalendar = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calendar");
        final int _columnIndexOfMerchant = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "merchant");
        final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
        final int _columnIndexOfService = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "service");
        final int _columnIndexOfConsumer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "consumer");
        final int _columnIndexOfResource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resource");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startDateTime");
        final int _columnIndexOfEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endDateTime");
        final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
        final int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTime");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final int _columnIndexOfMaxSeats = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxSeats");
        final int _columnIndexOfIsExternal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isExternal");
        final int _columnIndexOfRRule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rRule");
        final int _columnIndexOfCost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cost");
        final int _columnIndexOfScheduleTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleTime");
        final int _columnIndexOfPaymentStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paymentStatus");
        final int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "label");
        final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookingId");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfParent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfTimezone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timezone");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfMetaData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "metaData");
        final int _columnIndexOfCreatedBy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdBy");
        final int _columnIndexOfIsSlotCheck = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSlotCheck");
        final int _columnIndexOfEventColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventColor");
        final int _columnIndexOfSlotParams = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slotParams");
        final int _columnIndexOfLog = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "log");
        final int _columnIndexOfExceptionDates = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exceptionDates");
        // Rows are appended in step order, so the list keeps the order SQLite produced.
        final List<Event> _result = new ArrayList<Event>();
        while (_stmt.step()) {
          final Event _item;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpCalendar;
          if (_stmt.isNull(_columnIndexOfCalendar)) {
            _tmpCalendar = null;
          } else {
            _tmpCalendar = _stmt.getText(_columnIndexOfCalendar);
          }
          final String _tmpMerchant;
          if (_stmt.isNull(_columnIndexOfMerchant)) {
            _tmpMerchant = null;
          } else {
            _tmpMerchant = _stmt.getText(_columnIndexOfMerchant);
          }
          final String _tmpBrand;
          if (_stmt.isNull(_columnIndexOfBrand)) {
            _tmpBrand = null;
          } else {
            _tmpBrand = _stmt.getText(_columnIndexOfBrand);
          }
          final HashSet<String> _tmpProvider;
          // The raw text is read first and the converter always runs, even when the column is
          // NULL. What an empty provider column becomes is therefore decided by how toHashSet
          // handles null.
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfProvider)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfProvider);
          }
          _tmpProvider = __hashSetConverters.toHashSet(_tmp);
          final HashSet<String> _tmpService;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfService)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfService);
          }
          _tmpService = __hashSetConverters.toHashSet(_tmp_1);
          final HashSet<String> _tmpConsumer;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfConsumer)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfConsumer);
          }
          _tmpConsumer = __hashSetConverters.toHashSet(_tmp_2);
          final HashSet<String> _tmpResource;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfResource)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfResource);
          }
          _tmpResource = __hashSetConverters.toHashSet(_tmp_3);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final String _tmpStartDateTime;
          if (_stmt.isNull(_columnIndexOfStartDateTime)) {
            _tmpStartDateTime = null;
          } else {
            _tmpStartDateTime = _stmt.getText(_columnIndexOfStartDateTime);
          }
          final String _tmpEndDateTime;
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _tmpEndDateTime = null;
          } else {
            _tmpEndDateTime = _stmt.getText(_columnIndexOfEndDateTime);
          }
          // The four times are read with getLong and no NULL check, because they fill primitive
          // long parameters of Event.
          final long _tmpStartTime;
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime);
          final long _tmpEndTime;
          _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime);
          final long _tmpCreatedTime;
          _tmpCreatedTime = _stmt.getLong(_columnIndexOfCreatedTime);
          final long _tmpUpdatedTime;
          _tmpUpdatedTime = _stmt.getLong(_columnIndexOfUpdatedTime);
          final int _tmpMaxSeats;
          // The long is narrowed to int, which keeps only its low 32 bits. A stored 4294967297
          // would read back as 1, while any value within int range comes back unchanged.
          _tmpMaxSeats = (int) (_stmt.getLong(_columnIndexOfMaxSeats));
          final Boolean _tmpIsExternal;
          // Reverses the three-state flag: NULL stays null, 0 becomes false, and any other value,
          // such as 1 or 2, becomes true.
          final Integer _tmp_4;
          if (_stmt.isNull(_columnIndexOfIsExternal)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsExternal));
          }
          if (_tmp_4 == null) {
            _tmpIsExternal = null;
          } else {
            _tmpIsExternal = _tmp_4 != 0;
          }
          final String _tmpRRule;
          if (_stmt.isNull(_columnIndexOfRRule)) {
            _tmpRRule = null;
          } else {
            _tmpRRule = _stmt.getText(_columnIndexOfRRule);
          }
          // getDouble is called only after the NULL check, so an empty cost column gives a null
          // Double instead of 0.0.
          final Double _tmpCost;
          if (_stmt.isNull(_columnIndexOfCost)) {
            _tmpCost = null;
          } else {
            _tmpCost = _stmt.getDouble(_columnIndexOfCost);
          }
          final HashMap<String, Object> _tmpScheduleTime;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfScheduleTime)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfScheduleTime);
          }
          _tmpScheduleTime = __hashMapConverters.toMap(_tmp_5);
          final String _tmpPaymentStatus;
          if (_stmt.isNull(_columnIndexOfPaymentStatus)) {
            _tmpPaymentStatus = null;
          } else {
            _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus);
          }
          final String _tmpLabel;
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null;
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel);
          }
          final String _tmpBookingId;
          if (_stmt.isNull(_columnIndexOfBookingId)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
          }
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
          }
          final String _tmpParent;
          if (_stmt.isNull(_columnIndexOfParent)) {
            _tmpParent = null;
          } else {
            _tmpParent = _stmt.getText(_columnIndexOfParent);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final Location _tmpLocation;
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfLocation);
          }
          _tmpLocation = __locationConverters.toLocation(_tmp_6);
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          final String _tmpTimezone;
          if (_stmt.isNull(_columnIndexOfTimezone)) {
            _tmpTimezone = null;
          } else {
            _tmpTimezone = _stmt.getText(_columnIndexOfTimezone);
          }
          // isDeleted is read back as text, matching how bind stored it at index 30.
          final String _tmpIsDeleted;
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _stmt.getText(_columnIndexOfIsDeleted);
          }
          final HashMap<String, Object> _tmpMetaData;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfMetaData)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfMetaData);
          }
          _tmpMetaData = __hashMapConverters.toMap(_tmp_7);
          final String _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null;
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy);
          }
          final Boolean _tmpIsSlotCheck;
          final Integer _tmp_8;
          if (_stmt.isNull(_columnIndexOfIsSlotCheck)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = (int) (_stmt.getLong(_columnIndexOfIsSlotCheck));
          }
          if (_tmp_8 == null) {
            _tmpIsSlotCheck = null;
          } else {
            _tmpIsSlotCheck = _tmp_8 != 0;
          }
          final String _tmpEventColor;
          if (_stmt.isNull(_columnIndexOfEventColor)) {
            _tmpEventColor = null;
          } else {
            _tmpEventColor = _stmt.getText(_columnIndexOfEventColor);
          }
          final HashMap<String, Object> _tmpSlotParams;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfSlotParams)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfSlotParams);
          }
          _tmpSlotParams = __hashMapConverters.toMap(_tmp_9);
          final HashMap<String, Object> _tmpLog;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfLog)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfLog);
          }
          _tmpLog = __hashMapConverters.toMap(_tmp_10);
          final ArrayList<Long> _tmpExceptionDates;
          final String _tmp_11;
          if (_stmt.isNull(_columnIndexOfExceptionDates)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _stmt.getText(_columnIndexOfExceptionDates);
          }
          _tmpExceptionDates = __arrayListConverter.toArrayList(_tmp_11);
          // The argument order must follow the Event constructor exactly. It mirrors the insert's
          // bind order, with id first and exceptionDates last.
          _item = new Event(_tmpId,_tmpCalendar,_tmpMerchant,_tmpBrand,_tmpProvider,_tmpService,_tmpConsumer,_tmpResource,_tmpType,_tmpStartDateTime,_tmpEndDateTime,_tmpStartTime,_tmpEndTime,_tmpCreatedTime,_tmpUpdatedTime,_tmpMaxSeats,_tmpIsExternal,_tmpRRule,_tmpCost,_tmpScheduleTime,_tmpPaymentStatus,_tmpLabel,_tmpBookingId,_tmpSource,_tmpParent,_tmpTitle,_tmpLocation,_tmpNotes,_tmpTimezone,_tmpIsDeleted,_tmpMetaData,_tmpCreatedBy,_tmpIsSlotCheck,_tmpEventColor,_tmpSlotParams,_tmpLog,_tmpExceptionDates);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Reads the whole table into memory in one pass. There is no filter or limit, so the list size
  // equals the table's row count when the query runs, and an empty table gives an empty list.
  @Override
  public Object getAllEvents(final Continuation<? super List<Event>> $completion) {
    // The columns are listed explicitly and aliased to their own names, so their positions are
    // fixed. Each position is one less than that column's bind index in the insert, from id at 0
    // to exceptionDates at 36.
    final String _sql = "SELECT `event_table`.`id` AS `id`, `event_table`.`calendar` AS `calendar`, `event_table`.`merchant` AS `merchant`, `event_table`.`brand` AS `brand`, `event_table`.`provider` AS `provider`, `event_table`.`service` AS `service`, `event_table`.`consumer` AS `consumer`, `event_table`.`resource` AS `resource`, `event_table`.`type` AS `type`, `event_table`.`startDateTime` AS `startDateTime`, `event_table`.`endDateTime` AS `endDateTime`, `event_table`.`startTime` AS `startTime`, `event_table`.`endTime` AS `endTime`, `event_table`.`createdTime` AS `createdTime`, `event_table`.`updatedTime` AS `updatedTime`, `event_table`.`maxSeats` AS `maxSeats`, `event_table`.`isExternal` AS `isExternal`, `event_table`.`rRule` AS `rRule`, `event_table`.`cost` AS `cost`, `event_table`.`scheduleTime` AS `scheduleTime`, `event_table`.`paymentStatus` AS `paymentStatus`, `event_table`.`label` AS `label`, `event_table`.`bookingId` AS `bookingId`, `event_table`.`source` AS `source`, `event_table`.`parent` AS `parent`, `event_table`.`title` AS `title`, `event_table`.`location` AS `location`, `event_table`.`notes` AS `notes`, `event_table`.`timezone` AS `timezone`, `event_table`.`isDeleted` AS `isDeleted`, `event_table`.`metaData` AS `metaData`, `event_table`.`createdBy` AS `createdBy`, `event_table`.`isSlotCheck` AS `isSlotCheck`, `event_table`.`eventColor` AS `eventColor`, `event_table`.`slotParams` AS `slotParams`, `event_table`.`log` AS `log`, `event_table`.`exceptionDates` AS `exceptionDates` FROM event_table";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Event> _result = new ArrayList<Event>();
        // Fixed positions are used directly instead of name lookups. Reordering the SELECT list
        // would shift which value lands in which field, so the numbers below must change along
        // with it.
        while (_stmt.step()) {
          final Event _item;
          final String _tmpId;
          // Position 0 is id, the first column of the SELECT list.
          if (_stmt.isNull(0)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(0);
          }
          final String _tmpCalendar;
          if (_stmt.isNull(1)) {
            _tmpCalendar = null;
          } else {
            _tmpCalendar = _stmt.getText(1);
          }
          final String _tmpMerchant;
          if (_stmt.isNull(2)) {
            _tmpMerchant = null;
          } else {
            _tmpMerchant = _stmt.getText(2);
          }
          final String _tmpBrand;
          if (_stmt.isNull(3)) {
            _tmpBrand = null;
          } else {
            _tmpBrand = _stmt.getText(3);
          }
          final HashSet<String> _tmpProvider;
          final String _tmp;
          if (_stmt.isNull(4)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(4);
          }
          _tmpProvider = __hashSetConverters.toHashSet(_tmp);
          final HashSet<String> _tmpService;
          final String _tmp_1;
          if (_stmt.isNull(5)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(5);
          }
          _tmpService = __hashSetConverters.toHashSet(_tmp_1);
          final HashSet<String> _tmpConsumer;
          final String _tmp_2;
          if (_stmt.isNull(6)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(6);
          }
          _tmpConsumer = __hashSetConverters.toHashSet(_tmp_2);
          final HashSet<String> _tmpResource;
          final String _tmp_3;
          if (_stmt.isNull(7)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(7);
          }
          _tmpResource = __hashSetConverters.toHashSet(_tmp_3);
          final String _tmpType;
          if (_stmt.isNull(8)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(8);
          }
          final String _tmpStartDateTime;
          if (_stmt.isNull(9)) {
            _tmpStartDateTime = null;
          } else {
            _tmpStartDateTime = _stmt.getText(9);
          }
          final String _tmpEndDateTime;
          if (_stmt.isNull(10)) {
            _tmpEndDateTime = null;
          } else {
            _tmpEndDateTime = _stmt.getText(10);
          }
          final long _tmpStartTime;
          // Positions 11 to 14 hold the four times, read as primitives with no NULL check.
          _tmpStartTime = _stmt.getLong(11);
          final long _tmpEndTime;
          _tmpEndTime = _stmt.getLong(12);
          final long _tmpCreatedTime;
          _tmpCreatedTime = _stmt.getLong(13);
          final long _tmpUpdatedTime;
          _tmpUpdatedTime = _stmt.getLong(14);
          final int _tmpMaxSeats;
          // Position 15 is maxSeats, narrowed from long to int as in the other readers.
          _tmpMaxSeats = (int) (_stmt.getLong(15));
          final Boolean _tmpIsExternal;
          final Integer _tmp_4;
          if (_stmt.isNull(16)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = (int) (_stmt.getLong(16));
          }
          if (_tmp_4 == null) {
            _tmpIsExternal = null;
          } else {
            _tmpIsExternal = _tmp_4 != 0;
          }
          final String _tmpRRule;
          if (_stmt.isNull(17)) {
            _tmpRRule = null;
          } else {
            _tmpRRule = _stmt.getText(17);
          }
          final Double _tmpCost;
          if (_stmt.isNull(18)) {
            _tmpCost = null;
          } else {
            // Position 18 is cost, and a NULL there gives a null Double.
            _tmpCost = _stmt.getDouble(18);
          }
          final HashMap<String, Object> _tmpScheduleTime;
          final String _tmp_5;
          if (_stmt.isNull(19)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(19);
          }
          _tmpScheduleTime = __hashMapConverters.toMap(_tmp_5);
          final String _tmpPaymentStatus;
          if (_stmt.isNull(20)) {
            _tmpPaymentStatus = null;
          } else {
            _tmpPaymentStatus = _stmt.getText(20);
          }
          final String _tmpLabel;
          if (_stmt.isNull(21)) {
            _tmpLabel = null;
          } else {
            _tmpLabel = _stmt.getText(21);
          }
          final String _tmpBookingId;
          if (_stmt.isNull(22)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(22);
          }
          final String _tmpSource;
          if (_stmt.isNull(23)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(23);
          }
          final String _tmpParent;
          if (_stmt.isNull(24)) {
            _tmpParent = null;
          } else {
            _tmpParent = _stmt.getText(24);
          }
          final String _tmpTitle;
          if (_stmt.isNull(25)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(25);
          }
          final Location _tmpLocation;
          final String _tmp_6;
          if (_stmt.isNull(26)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(26);
          }
          // Position 26 holds the location text, which the converter turns into a Location even
          // when the text is null.
          _tmpLocation = __locationConverters.toLocation(_tmp_6);
          final String _tmpNotes;
          if (_stmt.isNull(27)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(27);
          }
          final String _tmpTimezone;
          if (_stmt.isNull(28)) {
            _tmpTimezone = null;
          } else {
            _tmpTimezone = _stmt.getText(28);
          }
          final String _tmpIsDeleted;
          if (_stmt.isNull(29)) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _stmt.getText(29);
          }
          final HashMap<String, Object> _tmpMetaData;
          final String _tmp_7;
          if (_stmt.isNull(30)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(30);
          }
          _tmpMetaData = __hashMapConverters.toMap(_tmp_7);
          final String _tmpCreatedBy;
          if (_stmt.isNull(31)) {
            _tmpCreatedBy = null;
          } else {
            _tmpCreatedBy = _stmt.getText(31);
          }
          final Boolean _tmpIsSlotCheck;
          final Integer _tmp_8;
          if (_stmt.isNull(32)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = (int) (_stmt.getLong(32));
          }
          if (_tmp_8 == null) {
            _tmpIsSlotCheck = null;
          } else {
            _tmpIsSlotCheck = _tmp_8 != 0;
          }
          final String _tmpEventColor;
          if (_stmt.isNull(33)) {
            _tmpEventColor = null;
          } else {
            _tmpEventColor = _stmt.getText(33);
          }
          final HashMap<String, Object> _tmpSlotParams;
          final String _tmp_9;
          if (_stmt.isNull(34)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(34);
          }
          _tmpSlotParams = __hashMapConverters.toMap(_tmp_9);
          final HashMap<String, Object> _tmpLog;
          final String _tmp_10;
          if (_stmt.isNull(35)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(35);
          }
          _tmpLog = __hashMapConverters.toMap(_tmp_10);
          final ArrayList<Long> _tmpExceptionDates;
          final String _tmp_11;
          if (_stmt.isNull(36)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _stmt.getText(36);
          }
          // Position 36, the last column, supplies the exception dates list.
          _tmpExceptionDates = __arrayListConverter.toArrayList(_tmp_11);
          _item = new Event(_tmpId,_tmpCalendar,_tmpMerchant,_tmpBrand,_tmpProvider,_tmpService,_tmpConsumer,_tmpResource,_tmpType,_tmpStartDateTime,_tmpEndDateTime,_tmpStartTime,_tmpEndTime,_tmpCreatedTime,_tmpUpdatedTime,_tmpMaxSeats,_tmpIsExternal,_tmpRRule,_tmpCost,_tmpScheduleTime,_tmpPaymentStatus,_tmpLabel,_tmpBookingId,_tmpSource,_tmpParent,_tmpTitle,_tmpLocation,_tmpNotes,_tmpTimezone,_tmpIsDeleted,_tmpMetaData,_tmpCreatedBy,_tmpIsSlotCheck,_tmpEventColor,_tmpSlotParams,_tmpLog,_tmpExceptionDates);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns the event with this id, or null when there is none. It reads on a read-only connection
  // without a transaction.
  @Override
  public Object getEventById(final String id, final Continuation<? super Event> $completion) {
    final String _sql = "SELECT * From event_table where id =?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL and so matches no row, which gives a null result.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // Positions are resolved before stepping, as in getEventsByParentId. A missing column
        // makes the call throw rather than return null.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCalendar = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calendar");
        final int _columnIndexOfMerchant = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "merchant");
        final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
        final int _columnIndexOfService = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "service");
        final int _columnIndexOfConsumer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "consumer");
        final int _columnIndexOfResource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resource");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startDateTime");
        final int _columnIndexOfEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endDateTime");
        final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
        final int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTime");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final int _columnIndexOfMaxSeats = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxSeats");
        final int _columnIndexOfIsExternal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isExternal");
        final int _columnIndexOfRRule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rRule");
        final int _columnIndexOfCost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cost");
        final int _columnIndexOfScheduleTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleTime");
        final int _columnIndexOfPaymentStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paymentStatus");
        final int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "label");
        final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookingId");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfParent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
        final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
        final int _columnIndexOfTimezone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timezone");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfMetaData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "metaData");
        final int _columnIndexOfCreatedBy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdBy");
        final int _columnIndexOfIsSlotCheck = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSlotCheck");
        final int _columnIndexOfEventColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventColor");
        final int _columnIndexOfSlotParams = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slotParams");
        final int _columnIndexOfLog = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "log");
        final int _columnIndexOfExceptionDates = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exceptionDates");
        final Event _result;
        // Only the first row is read, so if several rows shared an id the others would be ignored.
        // When there is no row, the else branch returns null.
        if (_stmt.step()) {
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpCalendar;
          if (_stmt.isNull(_columnIndexOfCalendar)) {
            _tmpCalendar = null;
          } else {
            _tmpCalendar = _stmt.getText(_columnIndexOfCalendar);
          }
          final String _tmpMerchant;
          if (_stmt.isNull(_columnIndexOfMerchant)) {
            _tmpMerchant = null;
          } else {
            _tmpMerchant = _stmt.getText(_columnIndexOfMerchant);
          }
          final String _tmpBrand;
          if (_stmt.isNull(_columnIndexOfBrand)) {
            _tmpBrand = null;
          } else {
            _tmpBrand = _stmt.getText(_columnIndexOfBrand);
          }
          final HashSet<String> _tmpProvider;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfProvider)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfProvider);
          }
          _tmpProvider = __hashSetConverters.toHashSet(_tmp);
          final HashSet<String> _tmpService;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfService)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfService);
          }
          _tmpService = __hashSetConverters.toHashSet(_tmp_1);
          final HashSet<String> _tmpConsumer;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfConsumer)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfConsumer);
          }
          _tmpConsumer = __hashSetConverters.toHashSet(_tmp_2);
          final HashSet<String> _tmpResource;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfResource)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfResource);
          }
          _tmpResource = __hashSetConverters.toHashSet(_tmp_3);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final String _tmpStartDateTime;
          if (_stmt.isNull(_columnIndexOfStartDateTime)) {
            _tmpStartDateTime = null;
          } else {
            _tmpStartDateTime = _stmt.getText(_columnIndexOfStartDateTime);
          }
          final String _tmpEndDateTime;
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _tmpEndDateTime = null;
          } else {
            _tmpEndDateTime = _stmt.getText(_columnIndexOfEndDateTime);
          }
          final long _tmpStartTime;
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime);
          final long _tmpEndTime;
          _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime);
          final long _tmpCreatedTime;
          _tmpCreatedTime = _stmt.getLong(_columnIndexOfCreatedTime);
          final long _tmpUpdatedTime;
          _tmpUpdatedTime = _stmt.getLong(_columnIndexOfUpdatedTime);
          final int _tmpMaxSeats;
          _tmpMaxSeats = (int) (_stmt.getLong(_columnIndexOfMaxSeats));
          final Boolean _tmpIsExternal;
          final Integer _tmp_4;
          if (_stmt.isNull(_columnIndexOfIsExternal)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsExternal));
          }
          if (_tmp_4 == null) {
            _tmpIsExternal = null;
          } else {
            _tmpIsExternal = _tmp_4 != 0;
          }
          final String _tmpRRule;
          if (_stmt.isNull(_columnIndexOfRRule)) {
            _tmpRRule = null;
          } else {
            _tmpRRule = _stmt.getText(_columnIndexOfRRule);
          }
          final Double _tmpCost;
          if (_stmt.isNull(_columnIndexOfCost)) {
            _tmpCost = null;
          } else {
            _tmpCost = _stmt.getDouble(_columnIndexOfCost);
          }
          final HashMap<String, Object> _tmpScheduleTime;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfScheduleTime)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfScheduleTime);
          }
          _tmpScheduleTime = __hashMapConverters.toMap(_tmp_5);
          final String _tmpPaymentStatus;
          if (_stmt.isNull(_columnIndexOfPaymentStatus)) {
            _tmpPaymentStatus = null;
          } else {
            _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus);
          }
          final String _tmpLabel;
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null;
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel);
          }
          final String _tmpBookingId;
          if (_stmt.isNull(_columnIndexOfBookingId)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
          }
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
          }
          final String _tmpParent;
          if (_stmt.isNull(_columnIndexOfParent)) {
            _tmpParent = null;
          } else {
            _tmpParent = _stmt.getText(_columnIndexOfParent);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final Location _tmpLocation;
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfLocation);
          }
          _tmpLocation = __locationConverters.toLocation(_tmp_6);
          final String _tmpNotes;
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null;
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes);
          }
          final String _tmpTimezone;
          if (_stmt.isNull(_columnIndexOfTimezone)) {
            _tmpTimezone = null;
          } else {
            _tmpTimezone = _stmt.getText(_columnIndexOfTimezone);
          }
          final String _tmpIsDeleted;
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _stmt.getText(_columnIndexOfIsDeleted);
          }
          final HashMap<String, Object> _tmpMetaData;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfMetaData)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfMetaData);
          }
          _tmpMetaData = __hashMapConverters.toMap(_tmp_7);
          final String _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null;
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy);
          }
          final Boolean _tmpIsSlotCheck;
          final Integer _tmp_8;
          if (_stmt.isNull(_columnIndexOfIsSlotCheck)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = (int) (_stmt.getLong(_columnIndexOfIsSlotCheck));
          }
          if (_tmp_8 == null) {
            _tmpIsSlotCheck = null;
          } else {
            _tmpIsSlotCheck = _tmp_8 != 0;
          }
          final String _tmpEventColor;
          if (_stmt.isNull(_columnIndexOfEventColor)) {
            _tmpEventColor = null;
          } else {
            _tmpEventColor = _stmt.getText(_columnIndexOfEventColor);
          }
          final HashMap<String, Object> _tmpSlotParams;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfSlotParams)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfSlotParams);
          }
          _tmpSlotParams = __hashMapConverters.toMap(_tmp_9);
          final HashMap<String, Object> _tmpLog;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfLog)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfLog);
          }
          _tmpLog = __hashMapConverters.toMap(_tmp_10);
          final ArrayList<Long> _tmpExceptionDates;
          final String _tmp_11;
          if (_stmt.isNull(_columnIndexOfExceptionDates)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _stmt.getText(_columnIndexOfExceptionDates);
          }
          _tmpExceptionDates = __arrayListConverter.toArrayList(_tmp_11);
          // Uses the same constructor order as the list readers, so a single lookup and a list
          // lookup build identical Events from the same row.
          _result = new Event(_tmpId,_tmpCalendar,_tmpMerchant,_tmpBrand,_tmpProvider,_tmpService,_tmpConsumer,_tmpResource,_tmpType,_tmpStartDateTime,_tmpEndDateTime,_tmpStartTime,_tmpEndTime,_tmpCreatedTime,_tmpUpdatedTime,_tmpMaxSeats,_tmpIsExternal,_tmpRRule,_tmpCost,_tmpScheduleTime,_tmpPaymentStatus,_tmpLabel,_tmpBookingId,_tmpSource,_tmpParent,_tmpTitle,_tmpLocation,_tmpNotes,_tmpTimezone,_tmpIsDeleted,_tmpMetaData,_tmpCreatedBy,_tmpIsSlotCheck,_tmpEventColor,_tmpSlotParams,_tmpLog,_tmpExceptionDates);
        } else {
          // No row matched, so the caller receives null rather than an exception.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Removes rows whose id equals the argument, inside a write transaction. Nothing is returned, so
  // a caller cannot tell from the result whether any row existed.
  @Override
  public Object deleteEvent(final String id, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM event_table where id =? ";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id deletes nothing, because id = NULL is never true.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // A DELETE produces no result rows, so one step runs it to completion, and its boolean
        // result is not needed.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes every row whose parent equals parentId, in one statement within one transaction. All
  // matching rows go together, or none do if the statement fails.
  @Override
  public Object deleteEventByParentId(final String parentId,
      final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM event_table where parent =? ";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null parentId matches no row, so events without a parent are left untouched.
        if (parentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, parentId);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes rows that match both calendar and source. A row that matches only one of the two is
  // kept.
  @Override
  public Object deleteExternalCalendarEvents(final String calendar, final String source,
      final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM event_table where calendar =? AND source = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (calendar == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, calendar);
        }
        // The second placeholder receives source. The indexes follow the order of the question
        // marks in the SQL.
        _argIndex = 2;
        // If either argument is null, its comparison is never true, so nothing is deleted.
        if (source == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, source);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes rows under parentId that start strictly after currentStartTime. For rows starting at
  // 100, 200 and 300 with currentStartTime 200, only the row at 300 is removed, and the row at 200
  // stays.
  @Override
  public Object deleteEventByParentIdAndTime(final String parentId, final long currentStartTime,
      final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM event_table where parent =? AND startTime > ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (parentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, parentId);
        }
        _argIndex = 2;
        // The value is compared with the stored startTime as an integer, so it must use the same
        // units as those stored values.
        _stmt.bindLong(_argIndex, currentStartTime);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns a Flow that runs the caller's query and rebuilds Events from its rows. The query is
  // not run at call time but when the Flow is collected.
  @Override
  public Flow<List<Event>> getEventBetweenDates(final SupportSQLiteQuery query) {
    // The caller's SupportSQLiteQuery is turned into a raw query. Its SQL text and binding
    // function are taken here, once, and reused on every rerun.
    final RoomRawQuery _rawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery();
    final String _sql = _rawQuery.getSql();
    // event_table is the only table watched, so writes to it, such as insertOrUpdate or any of the
    // deletes here, make the block run again and emit a fresh list. The false argument means the
    // block is not wrapped in a transaction.
    return FlowUtil.createFlow(__db, false, new String[] {"event_table"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The binding function applies the caller's arguments to the newly prepared statement
        // before the first step.
        _rawQuery.getBindingFunction().invoke(_stmt);
        final List<Event> _result = new ArrayList<Event>();
        while (_stmt.step()) {
          final Event _item;
          // Rows are mapped by name lookups that tolerate missing columns, because the caller's
          // SQL may select any subset of event_table's columns.
          _item = __entityStatementConverter_comAnywhereSchedulingengineModelsEvent(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // One-shot version of getEventBetweenDates. It uses the same mapping but suspends, runs once on
  // a read-only connection, and returns the list directly instead of a Flow.
  @Override
  public Object getEventBetweenDateRangeList(final SupportSQLiteQuery query,
      final Continuation<? super List<Event>> $completion) {
    final RoomRawQuery _rawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery();
    final String _sql = _rawQuery.getSql();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The caller's arguments are bound before stepping. A query that matches nothing gives an
        // empty list.
        _rawQuery.getBindingFunction().invoke(_stmt);
        final List<Event> _result = new ArrayList<Event>();
        while (_stmt.step()) {
          final Event _item;
          _item = __entityStatementConverter_comAnywhereSchedulingengineModelsEvent(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Hands the work to the interface's default body, passing this instance, so that body's calls on
  // its receiver reach the methods of this class.
  @Override
  public Flow<List<Event>> getEventBetweenDateRange(final SupportSQLiteQuery query) {
    return EventDAO.DefaultImpls.getEventBetweenDateRange(this, query);
  }

  // Lists converters that must be supplied from outside. The list is empty because this class
  // constructs its four converters itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps the current row of a statement whose columns are not known ahead of time, looking up each
  // column by name. A column missing from the result leaves its field null, or 0 for primitive
  // fields, instead of failing. For example, a query selecting only id and startTime yields an
  // Event with those two values and every other field null or 0.
  private Event __entityStatementConverter_comAnywhereSchedulingengineModelsEvent(
      @NonNull final SQLiteStatement _stmt) {
    final Event _entity;
    // getColumnIndex returns -1 for a missing column rather than throwing, and each field below
    // checks for -1 before reading.
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
    final int _columnIndexOfCalendar = SQLiteStatementUtil.getColumnIndex(_stmt, "calendar");
    final int _columnIndexOfMerchant = SQLiteStatementUtil.getColumnIndex(_stmt, "merchant");
    final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndex(_stmt, "brand");
    final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndex(_stmt, "provider");
    final int _columnIndexOfService = SQLiteStatementUtil.getColumnIndex(_stmt, "service");
    final int _columnIndexOfConsumer = SQLiteStatementUtil.getColumnIndex(_stmt, "consumer");
    final int _columnIndexOfResource = SQLiteStatementUtil.getColumnIndex(_stmt, "resource");
    final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndex(_stmt, "type");
    final int _columnIndexOfStartDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "startDateTime");
    final int _columnIndexOfEndDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "endDateTime");
    final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndex(_stmt, "startTime");
    final int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndex(_stmt, "endTime");
    final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
    final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedTime");
    final int _columnIndexOfMaxSeats = SQLiteStatementUtil.getColumnIndex(_stmt, "maxSeats");
    final int _columnIndexOfIsExternal = SQLiteStatementUtil.getColumnIndex(_stmt, "isExternal");
    final int _columnIndexOfRRule = SQLiteStatementUtil.getColumnIndex(_stmt, "rRule");
    final int _columnIndexOfCost = SQLiteStatementUtil.getColumnIndex(_stmt, "cost");
    final int _columnIndexOfScheduleTime = SQLiteStatementUtil.getColumnIndex(_stmt, "scheduleTime");
    final int _columnIndexOfPaymentStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "paymentStatus");
    final int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndex(_stmt, "label");
    final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndex(_stmt, "bookingId");
    final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndex(_stmt, "source");
    final int _columnIndexOfParent = SQLiteStatementUtil.getColumnIndex(_stmt, "parent");
    final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndex(_stmt, "title");
    final int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndex(_stmt, "location");
    final int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndex(_stmt, "notes");
    final int _columnIndexOfTimezone = SQLiteStatementUtil.getColumnIndex(_stmt, "timezone");
    final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndex(_stmt, "isDeleted");
    final int _columnIndexOfMetaData = SQLiteStatementUtil.getColumnIndex(_stmt, "metaData");
    final int _columnIndexOfCreatedBy = SQLiteStatementUtil.getColumnIndex(_stmt, "createdBy");
    final int _columnIndexOfIsSlotCheck = SQLiteStatementUtil.getColumnIndex(_stmt, "isSlotCheck");
    final int _columnIndexOfEventColor = SQLiteStatementUtil.getColumnIndex(_stmt, "eventColor");
    final int _columnIndexOfSlotParams = SQLiteStatementUtil.getColumnIndex(_stmt, "slotParams");
    final int _columnIndexOfLog = SQLiteStatementUtil.getColumnIndex(_stmt, "log");
    final int _columnIndexOfExceptionDates = SQLiteStatementUtil.getColumnIndex(_stmt, "exceptionDates");
    final String _tmpId;
    // The -1 test comes first, so isNull is never called with a missing position.
    if (_columnIndexOfId == -1 || _stmt.isNull(_columnIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _stmt.getText(_columnIndexOfId);
    }
    final String _tmpCalendar;
    if (_columnIndexOfCalendar == -1 || _stmt.isNull(_columnIndexOfCalendar)) {
      _tmpCalendar = null;
    } else {
      _tmpCalendar = _stmt.getText(_columnIndexOfCalendar);
    }
    final String _tmpMerchant;
    if (_columnIndexOfMerchant == -1 || _stmt.isNull(_columnIndexOfMerchant)) {
      _tmpMerchant = null;
    } else {
      _tmpMerchant = _stmt.getText(_columnIndexOfMerchant);
    }
    final String _tmpBrand;
    if (_columnIndexOfBrand == -1 || _stmt.isNull(_columnIndexOfBrand)) {
      _tmpBrand = null;
    } else {
      _tmpBrand = _stmt.getText(_columnIndexOfBrand);
    }
    final HashSet<String> _tmpProvider;
    // A missing provider column yields null without calling the converter, while a present but
    // NULL column still goes through toHashSet. The two cases can therefore produce different
    // values.
    if (_columnIndexOfProvider == -1) {
      _tmpProvider = null;
    } else {
      final String _tmp;
      if (_stmt.isNull(_columnIndexOfProvider)) {
        _tmp = null;
      } else {
        _tmp = _stmt.getText(_columnIndexOfProvider);
      }
      _tmpProvider = __hashSetConverters.toHashSet(_tmp);
    }
    final HashSet<String> _tmpService;
    if (_columnIndexOfService == -1) {
      _tmpService = null;
    } else {
      final String _tmp_1;
      if (_stmt.isNull(_columnIndexOfService)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _stmt.getText(_columnIndexOfService);
      }
      _tmpService = __hashSetConverters.toHashSet(_tmp_1);
    }
    final HashSet<String> _tmpConsumer;
    if (_columnIndexOfConsumer == -1) {
      _tmpConsumer = null;
    } else {
      final String _tmp_2;
      if (_stmt.isNull(_columnIndexOfConsumer)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _stmt.getText(_columnIndexOfConsumer);
      }
      _tmpConsumer = __hashSetConverters.toHashSet(_tmp_2);
    }
    final HashSet<String> _tmpResource;
    if (_columnIndexOfResource == -1) {
      _tmpResource = null;
    } else {
      final String _tmp_3;
      if (_stmt.isNull(_columnIndexOfResource)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = _stmt.getText(_columnIndexOfResource);
      }
      _tmpResource = __hashSetConverters.toHashSet(_tmp_3);
    }
    final String _tmpType;
    if (_columnIndexOfType == -1 || _stmt.isNull(_columnIndexOfType)) {
      _tmpType = null;
    } else {
      _tmpType = _stmt.getText(_columnIndexOfType);
    }
    final String _tmpStartDateTime;
    if (_columnIndexOfStartDateTime == -1 || _stmt.isNull(_columnIndexOfStartDateTime)) {
      _tmpStartDateTime = null;
    } else {
      _tmpStartDateTime = _stmt.getText(_columnIndexOfStartDateTime);
    }
    final String _tmpEndDateTime;
    if (_columnIndexOfEndDateTime == -1 || _stmt.isNull(_columnIndexOfEndDateTime)) {
      _tmpEndDateTime = null;
    } else {
      _tmpEndDateTime = _stmt.getText(_columnIndexOfEndDateTime);
    }
    final long _tmpStartTime;
    // A missing startTime column defaults to 0L, since the field is primitive and cannot hold
    // null. The other three times follow the same rule.
    if (_columnIndexOfStartTime == -1) {
      _tmpStartTime = 0L;
    } else {
      _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime);
    }
    final long _tmpEndTime;
    if (_columnIndexOfEndTime == -1) {
      _tmpEndTime = 0L;
    } else {
      _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime);
    }
    final long _tmpCreatedTime;
    if (_columnIndexOfCreatedTime == -1) {
      _tmpCreatedTime = 0L;
    } else {
      _tmpCreatedTime = _stmt.getLong(_columnIndexOfCreatedTime);
    }
    final long _tmpUpdatedTime;
    if (_columnIndexOfUpdatedTime == -1) {
      _tmpUpdatedTime = 0L;
    } else {
      _tmpUpdatedTime = _stmt.getLong(_columnIndexOfUpdatedTime);
    }
    final int _tmpMaxSeats;
    // A missing maxSeats column gives 0. A present value is narrowed to int as in the other
    // readers.
    if (_columnIndexOfMaxSeats == -1) {
      _tmpMaxSeats = 0;
    } else {
      _tmpMaxSeats = (int) (_stmt.getLong(_columnIndexOfMaxSeats));
    }
    final Boolean _tmpIsExternal;
    // A missing column and a NULL value both end as a null Boolean. Only a stored integer gives
    // true or false.
    if (_columnIndexOfIsExternal == -1) {
      _tmpIsExternal = null;
    } else {
      final Integer _tmp_4;
      if (_stmt.isNull(_columnIndexOfIsExternal)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsExternal));
      }
      if (_tmp_4 == null) {
        _tmpIsExternal = null;
      } else {
        _tmpIsExternal = _tmp_4 != 0;
      }
    }
    final String _tmpRRule;
    if (_columnIndexOfRRule == -1 || _stmt.isNull(_columnIndexOfRRule)) {
      _tmpRRule = null;
    } else {
      _tmpRRule = _stmt.getText(_columnIndexOfRRule);
    }
    final Double _tmpCost;
    // cost becomes null both when the column is absent and when it holds NULL.
    if (_columnIndexOfCost == -1 || _stmt.isNull(_columnIndexOfCost)) {
      _tmpCost = null;
    } else {
      _tmpCost = _stmt.getDouble(_columnIndexOfCost);
    }
    final HashMap<String, Object> _tmpScheduleTime;
    if (_columnIndexOfScheduleTime == -1) {
      _tmpScheduleTime = null;
    } else {
      final String _tmp_5;
      if (_stmt.isNull(_columnIndexOfScheduleTime)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = _stmt.getText(_columnIndexOfScheduleTime);
      }
      _tmpScheduleTime = __hashMapConverters.toMap(_tmp_5);
    }
    final String _tmpPaymentStatus;
    if (_columnIndexOfPaymentStatus == -1 || _stmt.isNull(_columnIndexOfPaymentStatus)) {
      _tmpPaymentStatus = null;
    } else {
      _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus);
    }
    final String _tmpLabel;
    if (_columnIndexOfLabel == -1 || _stmt.isNull(_columnIndexOfLabel)) {
      _tmpLabel = null;
    } else {
      _tmpLabel = _stmt.getText(_columnIndexOfLabel);
    }
    final String _tmpBookingId;
    if (_columnIndexOfBookingId == -1 || _stmt.isNull(_columnIndexOfBookingId)) {
      _tmpBookingId = null;
    } else {
      _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
    }
    final String _tmpSource;
    if (_columnIndexOfSource == -1 || _stmt.isNull(_columnIndexOfSource)) {
      _tmpSource = null;
    } else {
      _tmpSource = _stmt.getText(_columnIndexOfSource);
    }
    final String _tmpParent;
    if (_columnIndexOfParent == -1 || _stmt.isNull(_columnIndexOfParent)) {
      _tmpParent = null;
    } else {
      _tmpParent = _stmt.getText(_columnIndexOfParent);
    }
    final String _tmpTitle;
    if (_columnIndexOfTitle == -1 || _stmt.isNull(_columnIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _stmt.getText(_columnIndexOfTitle);
    }
    final Location _tmpLocation;
    // A missing location column skips the converter and leaves null. A present column, NULL or
    // not, is passed to toLocation.
    if (_columnIndexOfLocation == -1) {
      _tmpLocation = null;
    } else {
      final String _tmp_6;
      if (_stmt.isNull(_columnIndexOfLocation)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = _stmt.getText(_columnIndexOfLocation);
      }
      _tmpLocation = __locationConverters.toLocation(_tmp_6);
    }
    final String _tmpNotes;
    if (_columnIndexOfNotes == -1 || _stmt.isNull(_columnIndexOfNotes)) {
      _tmpNotes = null;
    } else {
      _tmpNotes = _stmt.getText(_columnIndexOfNotes);
    }
    final String _tmpTimezone;
    if (_columnIndexOfTimezone == -1 || _stmt.isNull(_columnIndexOfTimezone)) {
      _tmpTimezone = null;
    } else {
      _tmpTimezone = _stmt.getText(_columnIndexOfTimezone);
    }
    final String _tmpIsDeleted;
    // isDeleted stays text here too, and it becomes null when the column is absent or NULL.
    if (_columnIndexOfIsDeleted == -1 || _stmt.isNull(_columnIndexOfIsDeleted)) {
      _tmpIsDeleted = null;
    } else {
      _tmpIsDeleted = _stmt.getText(_columnIndexOfIsDeleted);
    }
    final HashMap<String, Object> _tmpMetaData;
    if (_columnIndexOfMetaData == -1) {
      _tmpMetaData = null;
    } else {
      final String _tmp_7;
      if (_stmt.isNull(_columnIndexOfMetaData)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = _stmt.getText(_columnIndexOfMetaData);
      }
      _tmpMetaData = __hashMapConverters.toMap(_tmp_7);
    }
    final String _tmpCreatedBy;
    if (_columnIndexOfCreatedBy == -1 || _stmt.isNull(_columnIndexOfCreatedBy)) {
      _tmpCreatedBy = null;
    } else {
      _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy);
    }
    final Boolean _tmpIsSlotCheck;
    if (_columnIndexOfIsSlotCheck == -1) {
      _tmpIsSlotCheck = null;
    } else {
      final Integer _tmp_8;
      if (_stmt.isNull(_columnIndexOfIsSlotCheck)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = (int) (_stmt.getLong(_columnIndexOfIsSlotCheck));
      }
      if (_tmp_8 == null) {
        _tmpIsSlotCheck = null;
      } else {
        _tmpIsSlotCheck = _tmp_8 != 0;
      }
    }
    final String _tmpEventColor;
    if (_columnIndexOfEventColor == -1 || _stmt.isNull(_columnIndexOfEventColor)) {
      _tmpEventColor = null;
    } else {
      _tmpEventColor = _stmt.getText(_columnIndexOfEventColor);
    }
    final HashMap<String, Object> _tmpSlotParams;
    if (_columnIndexOfSlotParams == -1) {
      _tmpSlotParams = null;
    } else {
      final String _tmp_9;
      if (_stmt.isNull(_columnIndexOfSlotParams)) {
        _tmp_9 = null;
      } else {
        _tmp_9 = _stmt.getText(_columnIndexOfSlotParams);
      }
      _tmpSlotParams = __hashMapConverters.toMap(_tmp_9);
    }
    final HashMap<String, Object> _tmpLog;
    if (_columnIndexOfLog == -1) {
      _tmpLog = null;
    } else {
      final String _tmp_10;
      if (_stmt.isNull(_columnIndexOfLog)) {
        _tmp_10 = null;
      } else {
        _tmp_10 = _stmt.getText(_columnIndexOfLog);
      }
      _tmpLog = __hashMapConverters.toMap(_tmp_10);
    }
    final ArrayList<Long> _tmpExceptionDates;
    // A missing exceptionDates column leaves the list null without calling toArrayList.
    if (_columnIndexOfExceptionDates == -1) {
      _tmpExceptionDates = null;
    } else {
      final String _tmp_11;
      if (_stmt.isNull(_columnIndexOfExceptionDates)) {
        _tmp_11 = null;
      } else {
        _tmp_11 = _stmt.getText(_columnIndexOfExceptionDates);
      }
      _tmpExceptionDates = __arrayListConverter.toArrayList(_tmp_11);
    }
    // Uses the same constructor order as the other readers, so given a full row every reader
    // builds an Event with the same values.
    _entity = new Event(_tmpId,_tmpCalendar,_tmpMerchant,_tmpBrand,_tmpProvider,_tmpService,_tmpConsumer,_tmpResource,_tmpType,_tmpStartDateTime,_tmpEndDateTime,_tmpStartTime,_tmpEndTime,_tmpCreatedTime,_tmpUpdatedTime,_tmpMaxSeats,_tmpIsExternal,_tmpRRule,_tmpCost,_tmpScheduleTime,_tmpPaymentStatus,_tmpLabel,_tmpBookingId,_tmpSource,_tmpParent,_tmpTitle,_tmpLocation,_tmpNotes,_tmpTimezone,_tmpIsDeleted,_tmpMetaData,_tmpCreatedBy,_tmpIsSlotCheck,_tmpEventColor,_tmpSlotParams,_tmpLog,_tmpExceptionDates);
    return _entity;
  }
}
