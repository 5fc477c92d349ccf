/*
 * Stores and reads ScheduleType rows in the SQLite table schedule_type_table through Room, mapping
 * each of its 30 columns to and from one ScheduleType. Writes go through a single insert adapter
 * that binds every field by position under INSERT OR REPLACE, so a row that collides with an
 * existing one on a unique key overwrites it. Complex fields pass through the converter fields as
 * text on the way in and back through the same converters on the way out. Reads come in three
 * shapes: Flows that re-run their query whenever the table changes, suspend calls that run once,
 * and blocking calls that return directly. Each read prepares a statement, binds arguments from
 * index 1, resolves column positions by name, builds ScheduleType objects row by row and closes
 * the statement in a finally block; some queries keep only rows whose isDeleted equals 0 while
 * others return every matching row.
 */
package com.nordevio.schedulingcommons.room;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.nordevio.schedulingcommons.api.jdo.Availability;
import com.nordevio.schedulingcommons.api.assigned_service_jdo.Buffer;
import com.nordevio.schedulingcommons.api.jdo.ScheduleColours;
import com.nordevio.schedulingcommons.api.jdo.ScheduleType;
import com.nordevio.schedulingcommons.api.jdo.SchedulingPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room-backed implementation of ScheduleTypeDAO whose only state is the database handle, six
 * converter instances and one insert adapter, all set once at construction and then shared by
 * every call without further mutation. Every query method repeats the same row-to-object mapping,
 * so a column added to the table has to be added to the insert adapter's SQL and bind method and
 * to each of the ten row-reading blocks below, in the matching position of the ScheduleType
 * constructor call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduleTypeDAO_Impl implements ScheduleTypeDAO {
  // Handle passed to DBUtil and FlowUtil on every call; they use it to obtain a connection and,
  // for the Flow-returning queries, to watch schedule_type_table for writes that should trigger a
  // re-run.
  private final RoomDatabase __db;

  // Turns an Availability into the text stored in the availability column and back; the insert
  // binding calls fromAvailability and every row-reading query calls toAvailability, so both
  // directions must agree on one text format or stored rows stop reading back.
  private final AvailabilityConverter __availabilityConverter = new AvailabilityConverter();

  // Converter for the buffer column only, used as fromBuffer when binding column 6 and toBuffer
  // when reading it; a null it returns is bound as SQL NULL, and a NULL column reaches toBuffer as
  // a Java null.
  private final BufferConverter __bufferConverter = new BufferConverter();

  // One instance serves two columns, category and provider, both HashSet<String>, so a change to
  // its text format affects both columns at once and rows already stored in either column.
  private final HashSetConverters __hashSetConverters = new HashSetConverters();

  // Handles only the scheduleColours column; the separate colour column is a plain string and
  // never passes through a converter.
  private final ScheduleColourConverter __scheduleColourConverter = new ScheduleColourConverter();

  // Serves both map-valued columns, location and meta, each a HashMap<String, Object>; as with the
  // set converter, one format change alters how both columns are written and read.
  private final HashMapConverters __hashMapConverters = new HashMapConverters();

  // Converts SchedulingPolicy for column 25 on insert and back on every read of the
  // schedulingPolicy column.
  private final SchedulingPolicyConverter __schedulingPolicyConverter = new SchedulingPolicyConverter();

  // Built once in the constructor and reused by both insertOrUpdate overloads; it holds the INSERT
  // SQL and the field-to-placeholder binding for one ScheduleType.
  private final EntityInsertAdapter<ScheduleType> __insertAdapterOfScheduleType;

  // Field initializers for the six converters run before this body, so by the time the anonymous
  // adapter's bind method is ever called, every converter it reads is already set.
  public ScheduleTypeDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Room's adapter prepares the statement from createQuery and calls bind once per entity, so
    // the single and list inserts share exactly the same column mapping.
    this.__insertAdapterOfScheduleType = new EntityInsertAdapter<ScheduleType>() {
      @Override
      protected String createQuery() {
        // The column list fixes the placeholder positions: id is 1, availability 2, and so on up
        // to userMaxBooking at 30; every bind index below depends on this order, so inserting a
        // column in the middle shifts all later indexes. OR REPLACE means a conflicting existing
        // row is removed and the new one inserted in its place.
        return "INSERT OR REPLACE INTO `schedule_type_table` (`id`,`availability`,`billable`,`bookingLink`,`brand`,`buffer`,`category`,`colour`,`scheduleColours`,`createdTime`,`currency`,`description`,`duration`,`imageLink`,`isDeleted`,`isPrivate`,`location`,`merchantId`,`meta`,`price`,`provider`,`referrerId`,`referrerType`,`scheduleType`,`schedulingPolicy`,`slotSize`,`source`,`title`,`updatedTime`,`userMaxBooking`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds all 30 fields in column-list order. For every nullable field a Java null becomes SQL
      // NULL rather than a default, so a field left unset reads back as null through the matching
      // query branch, not as 0, false or an empty string.
      @Override
      protected void bind(final SQLiteStatement statement,
          final ScheduleType entity) {
        // Position 1 is id; a null id is bound as NULL here without any check, so whether such a
        // row is accepted rests entirely on the table definition.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        // The converter produces text for column 2; when it yields null, NULL is bound instead of
        // calling bindText, which keeps the column distinguishable from an empty value on read.
        final String _tmp = __availabilityConverter.fromAvailability(entity.getAvailability());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        // Booleans are stored as integers with three states: null stays NULL, true becomes 1 and
        // false becomes 0. Keeping NULL separate means a missing billable flag is not silently
        // read back as false.
        final Integer _tmp_1;
        if (entity.getBillable() == null) {
          _tmp_1 = null;
        } else {
          // The read side turns this back with a non-zero test, so true written as 1 reads as true
          // and false written as 0 reads as false.
          _tmp_1 = entity.getBillable() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp_1);
        }
        // Plain strings such as bookingLink at position 4 need no converter; only the null check
        // decides between bindNull and bindText.
        if (entity.getBookingLink() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getBookingLink());
        }
        if (entity.getBrand() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getBrand());
        }
        // Position 6 takes the buffer's text form; the same null-to-NULL rule applies as for
        // availability.
        final String _tmp_2 = __bufferConverter.fromBuffer(entity.getBuffer());
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp_2);
        }
        // Category set goes to position 7 through the shared set converter; provider at position
        // 21 uses the same instance, so both columns hold text in one format.
        final String _tmp_3 = __hashSetConverters.fromHashSet(entity.getCategory());
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp_3);
        }
        // Position 8 holds colour as a raw string, while position 9 right after it holds
        // scheduleColours through its own converter; the two are independent columns.
        if (entity.getColour() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getColour());
        }
        final String _tmp_4 = __scheduleColourConverter.fromScheduleColours(entity.getScheduleColours());
        if (_tmp_4 == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, _tmp_4);
        }
        // createdTime is a Long bound with bindLong, so the full 64-bit value is stored without
        // narrowing; updatedTime at position 29 follows the same rule.
        if (entity.getCreatedTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getCreatedTime());
        }
        if (entity.getCurrency() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getCurrency());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getDescription());
        }
        // duration is an Integer widened to long for bindLong, which loses nothing; the read side
        // narrows back to int, so any value written from an Integer round-trips unchanged, for
        // example 45 stays 45.
        if (entity.getDuration() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getDuration());
        }
        if (entity.getImageLink() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getImageLink());
        }
        // isDeleted at position 15 uses the same three-state encoding as billable. This matters
        // for the filtered queries: rows written with false store 0 and pass an isDeleted = 0
        // test, while rows written with null store NULL and are excluded by it.
        final Integer _tmp_5;
        if (entity.isDeleted() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = entity.isDeleted() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_5);
        }
        // isPrivate at position 16 is encoded the same way: null to NULL, true to 1, false to 0.
        final Integer _tmp_6;
        if (entity.isPrivate() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = entity.isPrivate() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_6);
        }
        // location at position 17 and meta at position 19 both pass through the same map
        // converter, so they share one stored text format.
        final String _tmp_7 = __hashMapConverters.fromMap(entity.getLocation());
        if (_tmp_7 == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, _tmp_7);
        }
        if (entity.getMerchantId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getMerchantId());
        }
        final String _tmp_8 = __hashMapConverters.fromMap(entity.getMeta());
        if (_tmp_8 == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, _tmp_8);
        }
        // price is bound as a double at position 20 and read back with getDouble, so it keeps
        // binary floating-point precision; a value like 19.99 is stored as the nearest double, not
        // as an exact decimal.
        if (entity.getPrice() == null) {
          statement.bindNull(20);
        } else {
          statement.bindDouble(20, entity.getPrice());
        }
        // provider at position 21 reuses the set converter already used for category at position
        // 7.
        final String _tmp_9 = __hashSetConverters.fromHashSet(entity.getProvider());
        if (_tmp_9 == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, _tmp_9);
        }
        if (entity.getReferrerId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getReferrerId());
        }
        if (entity.getReferrerType() == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.getReferrerType());
        }
        // This text at position 24 is what getAllMeetingTypesByScheduleType and
        // getMeetingTypesByType compare with an SQL equality test, so the stored spelling and case
        // must match the argument exactly for those queries to find the row.
        if (entity.getScheduleType() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getScheduleType());
        }
        // schedulingPolicy at position 25 goes through its converter; a null result is bound as
        // NULL.
        final String _tmp_10 = __schedulingPolicyConverter.fromSchedulingPolicy(entity.getSchedulingPolicy());
        if (_tmp_10 == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, _tmp_10);
        }
        // slotSize at position 26 is an Integer widened for bindLong and narrowed back to int on
        // read.
        if (entity.getSlotSize() == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, entity.getSlotSize());
        }
        if (entity.getSource() == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.getSource());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getTitle());
        }
        // updatedTime at position 29 is bound as a full long, like createdTime.
        if (entity.getUpdatedTime() == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, entity.getUpdatedTime());
        }
        // userMaxBooking at position 30 fills the last placeholder; the thirty binds and thirty
        // question marks must stay equal in number, since an index past the last placeholder
        // cannot be bound.
        if (entity.getUserMaxBooking() == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, entity.getUserMaxBooking());
        }
      }
    };
  }

  // Inserts or replaces one ScheduleType as a suspend call and resumes the caller with the SQLite
  // row id of the written row. Because REPLACE deletes the conflicting row and inserts a fresh
  // one, the id returned for a replaced entry is that of the new row.
  @Override
  public Object insertOrUpdate(final ScheduleType scheduleType,
      final Continuation<? super Long> $completion) {
    // The flags mean not read-only and inside a transaction, so the write either completes or
    // leaves the table untouched; any Flow query in this DAO observing schedule_type_table re-runs
    // after it commits.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapterOfScheduleType.insertAndReturnId(_connection, scheduleType);
    }, $completion);
  }

  // List form of the insert: all entries are written in one transaction and the returned list
  // holds one row id per entry in input order. An empty list writes nothing and yields an empty
  // list; if two entries collide on a unique key, the later one replaces the earlier.
  @Override
  public Object insertOrUpdate(final List<ScheduleType> scheduleTypes,
      final Continuation<? super List<Long>> $completion) {
    // One transaction covers the whole list, so an exception on any entry propagates and none of
    // the list's rows are committed.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapterOfScheduleType.insertAndReturnIdsList(_connection, scheduleTypes);
    }, $completion);
  }

  // Returns a Flow that runs the query when collected and again after each committed change to
  // schedule_type_table, emitting a newly built list each time; it keeps only rows whose isDeleted
  // column equals 0.
  @Override
  public Flow<List<ScheduleType>> getAllMeetingTypes() {
    // A row whose isDeleted is NULL fails the test too, because NULL = 0 is not true in SQL; only
    // rows stored with 0 are emitted.
    final String _sql = "SELECT * FROM schedule_type_table WHERE isDeleted = 0";
    // The false flag runs the read outside a transaction; the table-name array is what FlowUtil
    // watches, so a query reading any other table would need that table listed to re-run on its
    // changes.
    return FlowUtil.createFlow(__db, false, new String[] {"schedule_type_table"}, (_connection) -> {
      // The statement is prepared inside the block, so each re-run of the Flow gets its own
      // statement and closes it in the finally clause at the end of that run.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Positions of the SELECT * columns are resolved by name once, before the row loop,
        // instead of assuming a fixed order; a missing column makes this throw rather than return
        // -1, so a table lacking any of the thirty columns fails here before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAvailability = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "availability");
        final int _columnIndexOfBillable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billable");
        final int _columnIndexOfBookingLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookingLink");
        final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _columnIndexOfBuffer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "buffer");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfColour = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "colour");
        final int _columnIndexOfScheduleColours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleColours");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageLink");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsPrivate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPrivate");
        final int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
        final int _columnIndexOfMerchantId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "merchantId");
        final int _columnIndexOfMeta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "meta");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
        final int _columnIndexOfReferrerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerId");
        final int _columnIndexOfReferrerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerType");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfSchedulingPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schedulingPolicy");
        final int _columnIndexOfSlotSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slotSize");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final int _columnIndexOfUserMaxBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userMaxBooking");
        // A new list per run; an empty table or one with every row deleted produces an empty list,
        // never null.
        final List<ScheduleType> _result = new ArrayList<ScheduleType>();
        // step returns true while rows remain; with no ORDER BY the list order is whatever SQLite
        // yields, not insertion or id order.
        while (_stmt.step()) {
          final ScheduleType _item;
          final String _tmpId;
          // Checking isNull first is what turns a NULL column into a Java null; every nullable
          // field below follows this pattern before calling a typed getter.
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final Availability _tmpAvailability;
          // The availability text is read into a temporary first, then handed to the converter,
          // which also receives null when the column is NULL and decides what that maps to.
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAvailability)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAvailability);
          }
          _tmpAvailability = __availabilityConverter.toAvailability(_tmp);
          final Boolean _tmpBillable;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfBillable)) {
            _tmp_1 = null;
          } else {
            // The stored integer is read as long and narrowed to int before the non-zero test; 1
            // gives true, 0 gives false and NULL gives null. Narrowing keeps the low 32 bits, so a
            // stored 4294967296 would narrow to 0 and read as false.
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfBillable));
          }
          if (_tmp_1 == null) {
            _tmpBillable = null;
          } else {
            _tmpBillable = _tmp_1 != 0;
          }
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
          final Buffer _tmpBuffer;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfBuffer)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfBuffer);
          }
          // Buffer text from column buffer goes back through the converter instance that wrote it,
          // keeping the format symmetric.
          _tmpBuffer = __bufferConverter.toBuffer(_tmp_2);
          final HashSet<String> _tmpCategory;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCategory);
          }
          // The category set is rebuilt from text by the set converter; provider later uses the
          // same call.
          _tmpCategory = __hashSetConverters.toHashSet(_tmp_3);
          final String _tmpColour;
          if (_stmt.isNull(_columnIndexOfColour)) {
            _tmpColour = null;
          } else {
            _tmpColour = _stmt.getText(_columnIndexOfColour);
          }
          final ScheduleColours _tmpScheduleColours;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfScheduleColours)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfScheduleColours);
          }
          _tmpScheduleColours = __scheduleColourConverter.toScheduleColours(_tmp_4);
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
            // duration is narrowed from long to int; any value written from an Integer fits, for
            // example 90 comes back as 90.
            _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          }
          final String _tmpImageLink;
          if (_stmt.isNull(_columnIndexOfImageLink)) {
            _tmpImageLink = null;
          } else {
            _tmpImageLink = _stmt.getText(_columnIndexOfImageLink);
          }
          final Boolean _tmpIsDeleted;
          final Integer _tmp_5;
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          }
          if (_tmp_5 == null) {
            _tmpIsDeleted = null;
          } else {
            // Since the WHERE clause only admits rows with isDeleted equal to 0, this branch
            // yields false for every row this query returns.
            _tmpIsDeleted = _tmp_5 != 0;
          }
          final Boolean _tmpIsPrivate;
          final Integer _tmp_6;
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsPrivate));
          }
          if (_tmp_6 == null) {
            _tmpIsPrivate = null;
          } else {
            _tmpIsPrivate = _tmp_6 != 0;
          }
          final HashMap<String, Object> _tmpLocation;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLocation);
          }
          // location is rebuilt as a map by the shared map converter; meta below uses the same
          // instance.
          _tmpLocation = __hashMapConverters.toMap(_tmp_7);
          final String _tmpMerchantId;
          if (_stmt.isNull(_columnIndexOfMerchantId)) {
            _tmpMerchantId = null;
          } else {
            _tmpMerchantId = _stmt.getText(_columnIndexOfMerchantId);
          }
          final HashMap<String, Object> _tmpMeta;
          final String _tmp_8;
          if (_stmt.isNull(_columnIndexOfMeta)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfMeta);
          }
          _tmpMeta = __hashMapConverters.toMap(_tmp_8);
          final Double _tmpPrice;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            // price is read with getDouble, mirroring bindDouble on insert.
            _tmpPrice = _stmt.getDouble(_columnIndexOfPrice);
          }
          final HashSet<String> _tmpProvider;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfProvider)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfProvider);
          }
          _tmpProvider = __hashSetConverters.toHashSet(_tmp_9);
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
          final SchedulingPolicy _tmpSchedulingPolicy;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfSchedulingPolicy)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfSchedulingPolicy);
          }
          _tmpSchedulingPolicy = __schedulingPolicyConverter.toSchedulingPolicy(_tmp_10);
          final Integer _tmpSlotSize;
          if (_stmt.isNull(_columnIndexOfSlotSize)) {
            _tmpSlotSize = null;
          } else {
            // slotSize narrows long to int in the same way as duration and userMaxBooking.
            _tmpSlotSize = (int) (_stmt.getLong(_columnIndexOfSlotSize));
          }
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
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
          // Arguments follow the constructor's parameter order, which matches the column order of
          // the insert list. Several neighbours share a type, such as bookingLink and brand as
          // String or createdTime and updatedTime as Long, so swapping two of them still compiles
          // but silently exchanges the fields.
          _item = new ScheduleType(_tmpId,_tmpAvailability,_tmpBillable,_tmpBookingLink,_tmpBrand,_tmpBuffer,_tmpCategory,_tmpColour,_tmpScheduleColours,_tmpCreatedTime,_tmpCurrency,_tmpDescription,_tmpDuration,_tmpImageLink,_tmpIsDeleted,_tmpIsPrivate,_tmpLocation,_tmpMerchantId,_tmpMeta,_tmpPrice,_tmpProvider,_tmpReferrerId,_tmpReferrerType,_tmpScheduleType,_tmpSchedulingPolicy,_tmpSlotSize,_tmpSource,_tmpTitle,_tmpUpdatedTime,_tmpUserMaxBooking);
          // Each row becomes one element; rows are added in the order step returns them.
          _result.add(_item);
        }
        // The list is returned to FlowUtil, which emits it to the collector and repeats the whole
        // block after the next table change.
        return _result;
      } finally {
        // Closing in finally releases the statement even when a converter or column lookup throws
        // partway through the rows.
        _stmt.close();
      }
    });
  }

  // Flow of rows whose scheduleType equals the argument and whose isDeleted equals 0, re-emitted
  // after every committed change to the table.
  @Override
  public Flow<List<ScheduleType>> getAllMeetingTypesByScheduleType(final String scheduleType) {
    // Both conditions must hold; the single placeholder receives the scheduleType argument.
    final String _sql = "SELECT * FROM schedule_type_table WHERE scheduleType=? AND isDeleted=0";
    return FlowUtil.createFlow(__db, false, new String[] {"schedule_type_table"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // SQLite parameters are numbered from 1, so the only argument goes to index 1.
        int _argIndex = 1;
        // A null argument binds NULL, and scheduleType=NULL is never true in SQL, so every
        // emission for a null argument is an empty list.
        if (scheduleType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, scheduleType);
        }
        // Binding is done before the column positions are resolved, but neither step depends on
        // the other; both must complete before the first step call.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAvailability = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "availability");
        final int _columnIndexOfBillable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billable");
        final int _columnIndexOfBookingLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookingLink");
        final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _columnIndexOfBuffer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "buffer");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfColour = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "colour");
        final int _columnIndexOfScheduleColours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleColours");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageLink");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsPrivate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPrivate");
        final int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
        final int _columnIndexOfMerchantId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "merchantId");
        final int _columnIndexOfMeta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "meta");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
        final int _columnIndexOfReferrerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerId");
        final int _columnIndexOfReferrerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerType");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfSchedulingPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schedulingPolicy");
        final int _columnIndexOfSlotSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slotSize");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final int _columnIndexOfUserMaxBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userMaxBooking");
        // A fresh list per emission; when no row has the given type, the Flow emits an empty list.
        final List<ScheduleType> _result = new ArrayList<ScheduleType>();
        while (_stmt.step()) {
          final ScheduleType _item;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final Availability _tmpAvailability;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAvailability)) {
            _tmp = null;
          } else {
            // The availability converter sees the raw text or null, exactly as in the unfiltered
            // queries.
            _tmp = _stmt.getText(_columnIndexOfAvailability);
          }
          _tmpAvailability = __availabilityConverter.toAvailability(_tmp);
          final Boolean _tmpBillable;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfBillable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfBillable));
          }
          if (_tmp_1 == null) {
            _tmpBillable = null;
          } else {
            _tmpBillable = _tmp_1 != 0;
          }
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
          final Buffer _tmpBuffer;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfBuffer)) {
            _tmp_2 = null;
          } else {
            // Buffer text is rebuilt into a Buffer by the same converter used on insert.
            _tmp_2 = _stmt.getText(_columnIndexOfBuffer);
          }
          _tmpBuffer = __bufferConverter.toBuffer(_tmp_2);
          final HashSet<String> _tmpCategory;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCategory);
          }
          _tmpCategory = __hashSetConverters.toHashSet(_tmp_3);
          final String _tmpColour;
          if (_stmt.isNull(_columnIndexOfColour)) {
            _tmpColour = null;
          } else {
            _tmpColour = _stmt.getText(_columnIndexOfColour);
          }
          final ScheduleColours _tmpScheduleColours;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfScheduleColours)) {
            _tmp_4 = null;
          } else {
            // The scheduleColours text returns through its own converter, separate from the plain
            // colour string read just above.
            _tmp_4 = _stmt.getText(_columnIndexOfScheduleColours);
          }
          _tmpScheduleColours = __scheduleColourConverter.toScheduleColours(_tmp_4);
          final Long _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            // createdTime keeps the full long; no narrowing applies to the two time columns.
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
            _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          }
          final String _tmpImageLink;
          if (_stmt.isNull(_columnIndexOfImageLink)) {
            _tmpImageLink = null;
          } else {
            _tmpImageLink = _stmt.getText(_columnIndexOfImageLink);
          }
          final Boolean _tmpIsDeleted;
          final Integer _tmp_5;
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          }
          if (_tmp_5 == null) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _tmp_5 != 0;
          }
          final Boolean _tmpIsPrivate;
          final Integer _tmp_6;
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsPrivate));
          }
          if (_tmp_6 == null) {
            _tmpIsPrivate = null;
          } else {
            // isPrivate uses the non-zero test, so any stored non-zero value such as 2 reads as
            // true.
            _tmpIsPrivate = _tmp_6 != 0;
          }
          final HashMap<String, Object> _tmpLocation;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLocation);
          }
          _tmpLocation = __hashMapConverters.toMap(_tmp_7);
          final String _tmpMerchantId;
          if (_stmt.isNull(_columnIndexOfMerchantId)) {
            _tmpMerchantId = null;
          } else {
            _tmpMerchantId = _stmt.getText(_columnIndexOfMerchantId);
          }
          final HashMap<String, Object> _tmpMeta;
          final String _tmp_8;
          if (_stmt.isNull(_columnIndexOfMeta)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfMeta);
          }
          // meta is rebuilt by the same map converter that handles location.
          _tmpMeta = __hashMapConverters.toMap(_tmp_8);
          final Double _tmpPrice;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getDouble(_columnIndexOfPrice);
          }
          final HashSet<String> _tmpProvider;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfProvider)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfProvider);
          }
          _tmpProvider = __hashSetConverters.toHashSet(_tmp_9);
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
            // Because the WHERE clause requires equality with the argument, this value always
            // equals the scheduleType passed in for rows returned here.
            _tmpScheduleType = _stmt.getText(_columnIndexOfScheduleType);
          }
          final SchedulingPolicy _tmpSchedulingPolicy;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfSchedulingPolicy)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfSchedulingPolicy);
          }
          // schedulingPolicy text returns through its converter, null included.
          _tmpSchedulingPolicy = __schedulingPolicyConverter.toSchedulingPolicy(_tmp_10);
          final Integer _tmpSlotSize;
          if (_stmt.isNull(_columnIndexOfSlotSize)) {
            _tmpSlotSize = null;
          } else {
            _tmpSlotSize = (int) (_stmt.getLong(_columnIndexOfSlotSize));
          }
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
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
            // userMaxBooking is narrowed to int; values written from an Integer fit exactly.
            _tmpUserMaxBooking = (int) (_stmt.getLong(_columnIndexOfUserMaxBooking));
          }
          // Same constructor order as in getAllMeetingTypes; the two mappings must change
          // together.
          _item = new ScheduleType(_tmpId,_tmpAvailability,_tmpBillable,_tmpBookingLink,_tmpBrand,_tmpBuffer,_tmpCategory,_tmpColour,_tmpScheduleColours,_tmpCreatedTime,_tmpCurrency,_tmpDescription,_tmpDuration,_tmpImageLink,_tmpIsDeleted,_tmpIsPrivate,_tmpLocation,_tmpMerchantId,_tmpMeta,_tmpPrice,_tmpProvider,_tmpReferrerId,_tmpReferrerType,_tmpScheduleType,_tmpSchedulingPolicy,_tmpSlotSize,_tmpSource,_tmpTitle,_tmpUpdatedTime,_tmpUserMaxBooking);
          _result.add(_item);
        }
        // The list goes back to FlowUtil for emission; the next table change repeats the whole
        // run.
        return _result;
      } finally {
        // The statement is closed on every run, whether the loop finished or threw.
        _stmt.close();
      }
    });
  }

  // Flow that emits the row with the given id, or null when none exists, and re-emits after each
  // table change. It has no isDeleted filter, so a soft-deleted row still comes back with
  // isDeleted true.
  @Override
  public Flow<ScheduleType> getMeetingTypeById(final String id) {
    // Only id is tested; unlike the list queries that filter on isDeleted, this one does not.
    final String _sql = "SELECT * FROM schedule_type_table where id =?";
    return FlowUtil.createFlow(__db, false, new String[] {"schedule_type_table"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL, which matches no row, so the Flow emits null.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAvailability = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "availability");
        final int _columnIndexOfBillable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billable");
        final int _columnIndexOfBookingLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookingLink");
        final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _columnIndexOfBuffer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "buffer");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfColour = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "colour");
        final int _columnIndexOfScheduleColours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleColours");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageLink");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsPrivate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPrivate");
        final int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
        final int _columnIndexOfMerchantId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "merchantId");
        final int _columnIndexOfMeta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "meta");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
        final int _columnIndexOfReferrerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerId");
        final int _columnIndexOfReferrerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerType");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfSchedulingPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schedulingPolicy");
        final int _columnIndexOfSlotSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slotSize");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final int _columnIndexOfUserMaxBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userMaxBooking");
        // Declared final and assigned exactly once in either branch below, so the method returns
        // either one built object or null.
        final ScheduleType _result;
        // if rather than while: only the first row is read, and any further rows the query might
        // produce are ignored.
        if (_stmt.step()) {
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final Availability _tmpAvailability;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAvailability)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAvailability);
          }
          _tmpAvailability = __availabilityConverter.toAvailability(_tmp);
          final Boolean _tmpBillable;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfBillable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfBillable));
          }
          if (_tmp_1 == null) {
            _tmpBillable = null;
          } else {
            _tmpBillable = _tmp_1 != 0;
          }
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
          final Buffer _tmpBuffer;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfBuffer)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfBuffer);
          }
          _tmpBuffer = __bufferConverter.toBuffer(_tmp_2);
          final HashSet<String> _tmpCategory;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCategory);
          }
          _tmpCategory = __hashSetConverters.toHashSet(_tmp_3);
          final String _tmpColour;
          if (_stmt.isNull(_columnIndexOfColour)) {
            _tmpColour = null;
          } else {
            _tmpColour = _stmt.getText(_columnIndexOfColour);
          }
          final ScheduleColours _tmpScheduleColours;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfScheduleColours)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfScheduleColours);
          }
          _tmpScheduleColours = __scheduleColourConverter.toScheduleColours(_tmp_4);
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
            _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          }
          final String _tmpImageLink;
          if (_stmt.isNull(_columnIndexOfImageLink)) {
            _tmpImageLink = null;
          } else {
            _tmpImageLink = _stmt.getText(_columnIndexOfImageLink);
          }
          final Boolean _tmpIsDeleted;
          final Integer _tmp_5;
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          }
          if (_tmp_5 == null) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _tmp_5 != 0;
          }
          final Boolean _tmpIsPrivate;
          final Integer _tmp_6;
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsPrivate));
          }
          if (_tmp_6 == null) {
            _tmpIsPrivate = null;
          } else {
            _tmpIsPrivate = _tmp_6 != 0;
          }
          final HashMap<String, Object> _tmpLocation;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLocation);
          }
          _tmpLocation = __hashMapConverters.toMap(_tmp_7);
          final String _tmpMerchantId;
          if (_stmt.isNull(_columnIndexOfMerchantId)) {
            _tmpMerchantId = null;
          } else {
            _tmpMerchantId = _stmt.getText(_columnIndexOfMerchantId);
          }
          final HashMap<String, Object> _tmpMeta;
          final String _tmp_8;
          if (_stmt.isNull(_columnIndexOfMeta)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfMeta);
          }
          _tmpMeta = __hashMapConverters.toMap(_tmp_8);
          final Double _tmpPrice;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getDouble(_columnIndexOfPrice);
          }
          final HashSet<String> _tmpProvider;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfProvider)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfProvider);
          }
          _tmpProvider = __hashSetConverters.toHashSet(_tmp_9);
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
          final SchedulingPolicy _tmpSchedulingPolicy;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfSchedulingPolicy)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfSchedulingPolicy);
          }
          _tmpSchedulingPolicy = __schedulingPolicyConverter.toSchedulingPolicy(_tmp_10);
          final Integer _tmpSlotSize;
          if (_stmt.isNull(_columnIndexOfSlotSize)) {
            _tmpSlotSize = null;
          } else {
            _tmpSlotSize = (int) (_stmt.getLong(_columnIndexOfSlotSize));
          }
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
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
          // Builds the single result with the same argument order used by the list queries.
          _result = new ScheduleType(_tmpId,_tmpAvailability,_tmpBillable,_tmpBookingLink,_tmpBrand,_tmpBuffer,_tmpCategory,_tmpColour,_tmpScheduleColours,_tmpCreatedTime,_tmpCurrency,_tmpDescription,_tmpDuration,_tmpImageLink,_tmpIsDeleted,_tmpIsPrivate,_tmpLocation,_tmpMerchantId,_tmpMeta,_tmpPrice,_tmpProvider,_tmpReferrerId,_tmpReferrerType,_tmpScheduleType,_tmpSchedulingPolicy,_tmpSlotSize,_tmpSource,_tmpTitle,_tmpUpdatedTime,_tmpUserMaxBooking);
        } else {
          // No matching row yields null rather than an exception, so collectors must handle a null
          // emission, for example right after the row is deleted.
          _result = null;
        }
        // Each emission carries either the current row or null.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // One-shot suspend lookup by id returning the row or null; unlike getMeetingTypeById it reads
  // once and does not follow later changes. Soft-deleted rows are returned as well.
  @Override
  public Object getSingleMeetingTypeById(final String id,
      final Continuation<? super ScheduleType> $completion) {
    final String _sql = "SELECT * FROM schedule_type_table where id =?";
    // The flags mark the call read-only and outside a transaction, matching a single SELECT.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // With a null id, NULL is bound and the lookup finds nothing, resuming the caller with
        // null.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAvailability = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "availability");
        final int _columnIndexOfBillable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billable");
        final int _columnIndexOfBookingLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookingLink");
        final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _columnIndexOfBuffer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "buffer");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfColour = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "colour");
        final int _columnIndexOfScheduleColours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleColours");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageLink");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsPrivate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPrivate");
        final int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
        final int _columnIndexOfMerchantId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "merchantId");
        final int _columnIndexOfMeta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "meta");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
        final int _columnIndexOfReferrerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerId");
        final int _columnIndexOfReferrerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerType");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfSchedulingPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schedulingPolicy");
        final int _columnIndexOfSlotSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slotSize");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final int _columnIndexOfUserMaxBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userMaxBooking");
        // Assigned once in either branch: the built object or null.
        final ScheduleType _result;
        // Reads at most one row; a second row, if one existed, would not be looked at.
        if (_stmt.step()) {
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final Availability _tmpAvailability;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAvailability)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAvailability);
          }
          // Availability is restored by the shared converter, the same as in every other read.
          _tmpAvailability = __availabilityConverter.toAvailability(_tmp);
          final Boolean _tmpBillable;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfBillable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfBillable));
          }
          if (_tmp_1 == null) {
            _tmpBillable = null;
          } else {
            _tmpBillable = _tmp_1 != 0;
          }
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
          final Buffer _tmpBuffer;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfBuffer)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfBuffer);
          }
          _tmpBuffer = __bufferConverter.toBuffer(_tmp_2);
          final HashSet<String> _tmpCategory;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCategory);
          }
          _tmpCategory = __hashSetConverters.toHashSet(_tmp_3);
          final String _tmpColour;
          if (_stmt.isNull(_columnIndexOfColour)) {
            _tmpColour = null;
          } else {
            _tmpColour = _stmt.getText(_columnIndexOfColour);
          }
          final ScheduleColours _tmpScheduleColours;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfScheduleColours)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfScheduleColours);
          }
          _tmpScheduleColours = __scheduleColourConverter.toScheduleColours(_tmp_4);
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
            // duration narrows long to int just as in the Flow queries.
            _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          }
          final String _tmpImageLink;
          if (_stmt.isNull(_columnIndexOfImageLink)) {
            _tmpImageLink = null;
          } else {
            _tmpImageLink = _stmt.getText(_columnIndexOfImageLink);
          }
          final Boolean _tmpIsDeleted;
          final Integer _tmp_5;
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          }
          if (_tmp_5 == null) {
            _tmpIsDeleted = null;
          } else {
            // isDeleted is not filtered here, so this may be true for a row that the filtered
            // queries hide.
            _tmpIsDeleted = _tmp_5 != 0;
          }
          final Boolean _tmpIsPrivate;
          final Integer _tmp_6;
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsPrivate));
          }
          if (_tmp_6 == null) {
            _tmpIsPrivate = null;
          } else {
            _tmpIsPrivate = _tmp_6 != 0;
          }
          final HashMap<String, Object> _tmpLocation;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLocation);
          }
          _tmpLocation = __hashMapConverters.toMap(_tmp_7);
          final String _tmpMerchantId;
          if (_stmt.isNull(_columnIndexOfMerchantId)) {
            _tmpMerchantId = null;
          } else {
            _tmpMerchantId = _stmt.getText(_columnIndexOfMerchantId);
          }
          final HashMap<String, Object> _tmpMeta;
          final String _tmp_8;
          if (_stmt.isNull(_columnIndexOfMeta)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfMeta);
          }
          _tmpMeta = __hashMapConverters.toMap(_tmp_8);
          final Double _tmpPrice;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getDouble(_columnIndexOfPrice);
          }
          final HashSet<String> _tmpProvider;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfProvider)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfProvider);
          }
          _tmpProvider = __hashSetConverters.toHashSet(_tmp_9);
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
          final SchedulingPolicy _tmpSchedulingPolicy;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfSchedulingPolicy)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfSchedulingPolicy);
          }
          _tmpSchedulingPolicy = __schedulingPolicyConverter.toSchedulingPolicy(_tmp_10);
          final Integer _tmpSlotSize;
          if (_stmt.isNull(_columnIndexOfSlotSize)) {
            _tmpSlotSize = null;
          } else {
            // slotSize narrows long to int, mirroring its widening on insert.
            _tmpSlotSize = (int) (_stmt.getLong(_columnIndexOfSlotSize));
          }
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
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
          // Same thirty-argument order as every other read; it must track the constructor's
          // parameter list.
          _result = new ScheduleType(_tmpId,_tmpAvailability,_tmpBillable,_tmpBookingLink,_tmpBrand,_tmpBuffer,_tmpCategory,_tmpColour,_tmpScheduleColours,_tmpCreatedTime,_tmpCurrency,_tmpDescription,_tmpDuration,_tmpImageLink,_tmpIsDeleted,_tmpIsPrivate,_tmpLocation,_tmpMerchantId,_tmpMeta,_tmpPrice,_tmpProvider,_tmpReferrerId,_tmpReferrerType,_tmpScheduleType,_tmpSchedulingPolicy,_tmpSlotSize,_tmpSource,_tmpTitle,_tmpUpdatedTime,_tmpUserMaxBooking);
        } else {
          // A missing row resumes the caller with null.
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed whether the row was found, missing or failed to convert.
        _stmt.close();
      }
    }, $completion);
  }

  // Counts rows with the given id as a one-shot suspend call; soft-deleted rows are counted too,
  // since isDeleted is not tested. A result of 0 means no such row exists.
  @Override
  public Object getMeetingTypeCount(final String id, final Continuation<? super Integer> $completion) {
    // COUNT(*) always yields exactly one row, with 0 when nothing matches.
    final String _sql = "SELECT COUNT(*) FROM schedule_type_table where id =?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL, which matches nothing, giving a count of 0.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final Integer _result;
        // For this aggregate the first step always finds the single row, so the else branch
        // returning null is not reached by this query.
        if (_stmt.step()) {
          final Integer _tmp;
          // Column 0 is the only result column; COUNT(*) never produces NULL, so the null branch
          // is not taken for this query.
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // SQLite returns the count as a 64-bit integer, narrowed here to int for the Integer
            // result.
            _tmp = (int) (_stmt.getLong(0));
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

  // Flow of every row whose id is in keys, with no isDeleted filter, re-emitted after each change
  // to the table.
  @Override
  public Flow<List<ScheduleType>> getAllMeetingTypesByIds(final List<String> keys) {
    // The SQL text is built once per call, outside the Flow block, so its placeholder count is
    // fixed at the size keys has when this method is called.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM schedule_type_table where id IN (");
    final int _inputSize = keys.size();
    // Appends one question mark per key, comma-separated: three keys give "id IN (?,?,?)". An
    // empty list gives "id IN ()", which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    // The finished SQL is captured by the block and reused unchanged on every re-run of the Flow.
    final String _sql = _stringBuilder.toString();
    // The same table name is observed as in the other Flow queries, so any write to
    // schedule_type_table re-runs this lookup.
    return FlowUtil.createFlow(__db, false, new String[] {"schedule_type_table"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Keys are bound in list order, so the Nth key fills placeholder N; with ["a", "b"], "a"
        // goes to 1 and "b" to 2. The list is walked again on every re-run of the Flow.
        for (String _item : keys) {
          // A null key binds NULL, which never matches in an IN test, so it contributes no row.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          // Advancing after each bind keeps the counter aligned with the placeholder just filled.
          _argIndex++;
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAvailability = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "availability");
        final int _columnIndexOfBillable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billable");
        final int _columnIndexOfBookingLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookingLink");
        final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _columnIndexOfBuffer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "buffer");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfColour = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "colour");
        final int _columnIndexOfScheduleColours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleColours");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageLink");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsPrivate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPrivate");
        final int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
        final int _columnIndexOfMerchantId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "merchantId");
        final int _columnIndexOfMeta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "meta");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
        final int _columnIndexOfReferrerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerId");
        final int _columnIndexOfReferrerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerType");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfSchedulingPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schedulingPolicy");
        final int _columnIndexOfSlotSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slotSize");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final int _columnIndexOfUserMaxBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userMaxBooking");
        // Result order is SQLite's, not the order of keys, and IN tests membership, so a key
        // repeated in the list still returns its row only once.
        final List<ScheduleType> _result = new ArrayList<ScheduleType>();
        while (_stmt.step()) {
          final ScheduleType _item_1;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final Availability _tmpAvailability;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAvailability)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAvailability);
          }
          _tmpAvailability = __availabilityConverter.toAvailability(_tmp);
          final Boolean _tmpBillable;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfBillable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfBillable));
          }
          if (_tmp_1 == null) {
            _tmpBillable = null;
          } else {
            _tmpBillable = _tmp_1 != 0;
          }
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
          final Buffer _tmpBuffer;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfBuffer)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfBuffer);
          }
          _tmpBuffer = __bufferConverter.toBuffer(_tmp_2);
          final HashSet<String> _tmpCategory;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCategory);
          }
          _tmpCategory = __hashSetConverters.toHashSet(_tmp_3);
          final String _tmpColour;
          if (_stmt.isNull(_columnIndexOfColour)) {
            _tmpColour = null;
          } else {
            _tmpColour = _stmt.getText(_columnIndexOfColour);
          }
          final ScheduleColours _tmpScheduleColours;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfScheduleColours)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfScheduleColours);
          }
          _tmpScheduleColours = __scheduleColourConverter.toScheduleColours(_tmp_4);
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
            _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          }
          final String _tmpImageLink;
          if (_stmt.isNull(_columnIndexOfImageLink)) {
            _tmpImageLink = null;
          } else {
            _tmpImageLink = _stmt.getText(_columnIndexOfImageLink);
          }
          final Boolean _tmpIsDeleted;
          final Integer _tmp_5;
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          }
          if (_tmp_5 == null) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _tmp_5 != 0;
          }
          final Boolean _tmpIsPrivate;
          final Integer _tmp_6;
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsPrivate));
          }
          if (_tmp_6 == null) {
            _tmpIsPrivate = null;
          } else {
            _tmpIsPrivate = _tmp_6 != 0;
          }
          final HashMap<String, Object> _tmpLocation;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLocation);
          }
          _tmpLocation = __hashMapConverters.toMap(_tmp_7);
          final String _tmpMerchantId;
          if (_stmt.isNull(_columnIndexOfMerchantId)) {
            _tmpMerchantId = null;
          } else {
            _tmpMerchantId = _stmt.getText(_columnIndexOfMerchantId);
          }
          final HashMap<String, Object> _tmpMeta;
          final String _tmp_8;
          if (_stmt.isNull(_columnIndexOfMeta)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfMeta);
          }
          _tmpMeta = __hashMapConverters.toMap(_tmp_8);
          final Double _tmpPrice;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getDouble(_columnIndexOfPrice);
          }
          final HashSet<String> _tmpProvider;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfProvider)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfProvider);
          }
          _tmpProvider = __hashSetConverters.toHashSet(_tmp_9);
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
          final SchedulingPolicy _tmpSchedulingPolicy;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfSchedulingPolicy)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfSchedulingPolicy);
          }
          _tmpSchedulingPolicy = __schedulingPolicyConverter.toSchedulingPolicy(_tmp_10);
          final Integer _tmpSlotSize;
          if (_stmt.isNull(_columnIndexOfSlotSize)) {
            _tmpSlotSize = null;
          } else {
            _tmpSlotSize = (int) (_stmt.getLong(_columnIndexOfSlotSize));
          }
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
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
          // Same constructor order as the other reads.
          _item_1 = new ScheduleType(_tmpId,_tmpAvailability,_tmpBillable,_tmpBookingLink,_tmpBrand,_tmpBuffer,_tmpCategory,_tmpColour,_tmpScheduleColours,_tmpCreatedTime,_tmpCurrency,_tmpDescription,_tmpDuration,_tmpImageLink,_tmpIsDeleted,_tmpIsPrivate,_tmpLocation,_tmpMerchantId,_tmpMeta,_tmpPrice,_tmpProvider,_tmpReferrerId,_tmpReferrerType,_tmpScheduleType,_tmpSchedulingPolicy,_tmpSlotSize,_tmpSource,_tmpTitle,_tmpUpdatedTime,_tmpUserMaxBooking);
          // Rows whose ids were not found simply do not appear; the list can be shorter than keys.
          _result.add(_item_1);
        }
        // Emitted to the Flow's collector, then rebuilt after the next table change.
        return _result;
      } finally {
        // Released on every run, including one that throws.
        _stmt.close();
      }
    });
  }

  // Blocking version of the id-list lookup: runs on the calling thread and returns the list
  // directly, without observing later changes. Soft-deleted rows are included.
  @Override
  public List<ScheduleType> getAllMeetingTypesByIdsFromDB(final List<String> keys) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // Same IN clause as the Flow version, with no isDeleted condition appended.
    _stringBuilder.append("SELECT * FROM schedule_type_table where id IN (");
    final int _inputSize = keys.size();
    // Placeholder count equals keys.size(); with two keys the SQL ends in "IN (?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The flags mark it read-only and outside a transaction; the block's return value becomes this
    // method's return value.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding follows key order, one key per placeholder, starting at index 1.
        for (String _item : keys) {
          // A null key becomes NULL and matches nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAvailability = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "availability");
        final int _columnIndexOfBillable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billable");
        final int _columnIndexOfBookingLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookingLink");
        final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _columnIndexOfBuffer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "buffer");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfColour = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "colour");
        final int _columnIndexOfScheduleColours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleColours");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageLink");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsPrivate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPrivate");
        final int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
        final int _columnIndexOfMerchantId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "merchantId");
        final int _columnIndexOfMeta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "meta");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
        final int _columnIndexOfReferrerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerId");
        final int _columnIndexOfReferrerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerType");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfSchedulingPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schedulingPolicy");
        final int _columnIndexOfSlotSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slotSize");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final int _columnIndexOfUserMaxBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userMaxBooking");
        // Empty when no id matches or keys is empty.
        final List<ScheduleType> _result = new ArrayList<ScheduleType>();
        while (_stmt.step()) {
          final ScheduleType _item_1;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final Availability _tmpAvailability;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAvailability)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAvailability);
          }
          _tmpAvailability = __availabilityConverter.toAvailability(_tmp);
          final Boolean _tmpBillable;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfBillable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfBillable));
          }
          if (_tmp_1 == null) {
            _tmpBillable = null;
          } else {
            _tmpBillable = _tmp_1 != 0;
          }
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
          final Buffer _tmpBuffer;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfBuffer)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfBuffer);
          }
          _tmpBuffer = __bufferConverter.toBuffer(_tmp_2);
          final HashSet<String> _tmpCategory;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCategory);
          }
          _tmpCategory = __hashSetConverters.toHashSet(_tmp_3);
          final String _tmpColour;
          if (_stmt.isNull(_columnIndexOfColour)) {
            _tmpColour = null;
          } else {
            _tmpColour = _stmt.getText(_columnIndexOfColour);
          }
          final ScheduleColours _tmpScheduleColours;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfScheduleColours)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfScheduleColours);
          }
          _tmpScheduleColours = __scheduleColourConverter.toScheduleColours(_tmp_4);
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
            _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          }
          final String _tmpImageLink;
          if (_stmt.isNull(_columnIndexOfImageLink)) {
            _tmpImageLink = null;
          } else {
            _tmpImageLink = _stmt.getText(_columnIndexOfImageLink);
          }
          final Boolean _tmpIsDeleted;
          final Integer _tmp_5;
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          }
          if (_tmp_5 == null) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _tmp_5 != 0;
          }
          final Boolean _tmpIsPrivate;
          final Integer _tmp_6;
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsPrivate));
          }
          if (_tmp_6 == null) {
            _tmpIsPrivate = null;
          } else {
            _tmpIsPrivate = _tmp_6 != 0;
          }
          final HashMap<String, Object> _tmpLocation;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLocation);
          }
          _tmpLocation = __hashMapConverters.toMap(_tmp_7);
          final String _tmpMerchantId;
          if (_stmt.isNull(_columnIndexOfMerchantId)) {
            _tmpMerchantId = null;
          } else {
            _tmpMerchantId = _stmt.getText(_columnIndexOfMerchantId);
          }
          final HashMap<String, Object> _tmpMeta;
          final String _tmp_8;
          if (_stmt.isNull(_columnIndexOfMeta)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfMeta);
          }
          _tmpMeta = __hashMapConverters.toMap(_tmp_8);
          final Double _tmpPrice;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getDouble(_columnIndexOfPrice);
          }
          final HashSet<String> _tmpProvider;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfProvider)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfProvider);
          }
          _tmpProvider = __hashSetConverters.toHashSet(_tmp_9);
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
          final SchedulingPolicy _tmpSchedulingPolicy;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfSchedulingPolicy)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfSchedulingPolicy);
          }
          _tmpSchedulingPolicy = __schedulingPolicyConverter.toSchedulingPolicy(_tmp_10);
          final Integer _tmpSlotSize;
          if (_stmt.isNull(_columnIndexOfSlotSize)) {
            _tmpSlotSize = null;
          } else {
            _tmpSlotSize = (int) (_stmt.getLong(_columnIndexOfSlotSize));
          }
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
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
          // Constructor order as in every other read.
          _item_1 = new ScheduleType(_tmpId,_tmpAvailability,_tmpBillable,_tmpBookingLink,_tmpBrand,_tmpBuffer,_tmpCategory,_tmpColour,_tmpScheduleColours,_tmpCreatedTime,_tmpCurrency,_tmpDescription,_tmpDuration,_tmpImageLink,_tmpIsDeleted,_tmpIsPrivate,_tmpLocation,_tmpMerchantId,_tmpMeta,_tmpPrice,_tmpProvider,_tmpReferrerId,_tmpReferrerType,_tmpScheduleType,_tmpSchedulingPolicy,_tmpSlotSize,_tmpSource,_tmpTitle,_tmpUpdatedTime,_tmpUserMaxBooking);
          _result.add(_item_1);
        }
        // The caller receives the list as soon as the block finishes.
        return _result;
      } finally {
        // Closed before performBlocking returns, even when reading fails.
        _stmt.close();
      }
    });
  }

  // Runs the same SQL with the same read-only, non-transactional flags as
  // getAllMeetingTypesByIdsFromDB. The query contains no DISTINCT keyword; each matching table row
  // is returned once because IN only tests membership, regardless of repeated keys.
  @Override
  public List<ScheduleType> getAllMeetingDistinctTypesByIdsList(final List<String> keys) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // No isDeleted condition, so soft-deleted rows are part of the result.
    _stringBuilder.append("SELECT * FROM schedule_type_table where id IN (");
    final int _inputSize = keys.size();
    // One placeholder per key, so the SQL grows with the list: five keys give five question marks.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Blocking call on the caller's thread, returning the list directly.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Each key is bound in order to the next placeholder.
        for (String _item : keys) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAvailability = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "availability");
        final int _columnIndexOfBillable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billable");
        final int _columnIndexOfBookingLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookingLink");
        final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _columnIndexOfBuffer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "buffer");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfColour = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "colour");
        final int _columnIndexOfScheduleColours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleColours");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageLink");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsPrivate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPrivate");
        final int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
        final int _columnIndexOfMerchantId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "merchantId");
        final int _columnIndexOfMeta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "meta");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
        final int _columnIndexOfReferrerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerId");
        final int _columnIndexOfReferrerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerType");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfSchedulingPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schedulingPolicy");
        final int _columnIndexOfSlotSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slotSize");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final int _columnIndexOfUserMaxBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userMaxBooking");
        // Empty for an empty key list or when no id matches.
        final List<ScheduleType> _result = new ArrayList<ScheduleType>();
        while (_stmt.step()) {
          final ScheduleType _item_1;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final Availability _tmpAvailability;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAvailability)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAvailability);
          }
          _tmpAvailability = __availabilityConverter.toAvailability(_tmp);
          final Boolean _tmpBillable;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfBillable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfBillable));
          }
          if (_tmp_1 == null) {
            _tmpBillable = null;
          } else {
            _tmpBillable = _tmp_1 != 0;
          }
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
          final Buffer _tmpBuffer;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfBuffer)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfBuffer);
          }
          _tmpBuffer = __bufferConverter.toBuffer(_tmp_2);
          final HashSet<String> _tmpCategory;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCategory);
          }
          _tmpCategory = __hashSetConverters.toHashSet(_tmp_3);
          final String _tmpColour;
          if (_stmt.isNull(_columnIndexOfColour)) {
            _tmpColour = null;
          } else {
            _tmpColour = _stmt.getText(_columnIndexOfColour);
          }
          final ScheduleColours _tmpScheduleColours;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfScheduleColours)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfScheduleColours);
          }
          _tmpScheduleColours = __scheduleColourConverter.toScheduleColours(_tmp_4);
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
            _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          }
          final String _tmpImageLink;
          if (_stmt.isNull(_columnIndexOfImageLink)) {
            _tmpImageLink = null;
          } else {
            _tmpImageLink = _stmt.getText(_columnIndexOfImageLink);
          }
          final Boolean _tmpIsDeleted;
          final Integer _tmp_5;
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          }
          if (_tmp_5 == null) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _tmp_5 != 0;
          }
          final Boolean _tmpIsPrivate;
          final Integer _tmp_6;
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsPrivate));
          }
          if (_tmp_6 == null) {
            _tmpIsPrivate = null;
          } else {
            _tmpIsPrivate = _tmp_6 != 0;
          }
          final HashMap<String, Object> _tmpLocation;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLocation);
          }
          _tmpLocation = __hashMapConverters.toMap(_tmp_7);
          final String _tmpMerchantId;
          if (_stmt.isNull(_columnIndexOfMerchantId)) {
            _tmpMerchantId = null;
          } else {
            _tmpMerchantId = _stmt.getText(_columnIndexOfMerchantId);
          }
          final HashMap<String, Object> _tmpMeta;
          final String _tmp_8;
          if (_stmt.isNull(_columnIndexOfMeta)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfMeta);
          }
          _tmpMeta = __hashMapConverters.toMap(_tmp_8);
          final Double _tmpPrice;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getDouble(_columnIndexOfPrice);
          }
          final HashSet<String> _tmpProvider;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfProvider)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfProvider);
          }
          _tmpProvider = __hashSetConverters.toHashSet(_tmp_9);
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
          final SchedulingPolicy _tmpSchedulingPolicy;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfSchedulingPolicy)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfSchedulingPolicy);
          }
          _tmpSchedulingPolicy = __schedulingPolicyConverter.toSchedulingPolicy(_tmp_10);
          final Integer _tmpSlotSize;
          if (_stmt.isNull(_columnIndexOfSlotSize)) {
            _tmpSlotSize = null;
          } else {
            _tmpSlotSize = (int) (_stmt.getLong(_columnIndexOfSlotSize));
          }
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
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
          // Same constructor order as the other reads.
          _item_1 = new ScheduleType(_tmpId,_tmpAvailability,_tmpBillable,_tmpBookingLink,_tmpBrand,_tmpBuffer,_tmpCategory,_tmpColour,_tmpScheduleColours,_tmpCreatedTime,_tmpCurrency,_tmpDescription,_tmpDuration,_tmpImageLink,_tmpIsDeleted,_tmpIsPrivate,_tmpLocation,_tmpMerchantId,_tmpMeta,_tmpPrice,_tmpProvider,_tmpReferrerId,_tmpReferrerType,_tmpScheduleType,_tmpSchedulingPolicy,_tmpSlotSize,_tmpSource,_tmpTitle,_tmpUpdatedTime,_tmpUserMaxBooking);
          _result.add(_item_1);
        }
        // Returned to the caller through performBlocking.
        return _result;
      } finally {
        // Statement closed in every case.
        _stmt.close();
      }
    });
  }

  // Flow of rows whose id is in keys and whose isDeleted equals 0; the other id-list Flow,
  // getAllMeetingTypesByIds, has no such filter.
  @Override
  public Flow<List<ScheduleType>> getMeetingTypesByIds(final List<String> keys) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // Same IN prefix as the unfiltered id lookups.
    _stringBuilder.append("SELECT * FROM schedule_type_table where id IN (");
    final int _inputSize = keys.size();
    // One placeholder per key, counted when this method is called.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Appended after the closing parenthesis so both conditions apply: two keys give "id IN (?,?)
    // AND isDeleted = 0". A NULL isDeleted fails the test just as in getAllMeetingTypes.
    _stringBuilder.append(") AND isDeleted = 0");
    final String _sql = _stringBuilder.toString();
    // Re-runs after every committed write to schedule_type_table, including soft deletes, so a row
    // whose isDeleted becomes 1 disappears from the next emission.
    return FlowUtil.createFlow(__db, false, new String[] {"schedule_type_table"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Keys bind in order to placeholders 1 to N; the filter condition has no placeholder of
        // its own.
        for (String _item : keys) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAvailability = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "availability");
        final int _columnIndexOfBillable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billable");
        final int _columnIndexOfBookingLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookingLink");
        final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _columnIndexOfBuffer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "buffer");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfColour = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "colour");
        final int _columnIndexOfScheduleColours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleColours");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageLink");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsPrivate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPrivate");
        final int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
        final int _columnIndexOfMerchantId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "merchantId");
        final int _columnIndexOfMeta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "meta");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
        final int _columnIndexOfReferrerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerId");
        final int _columnIndexOfReferrerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerType");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfSchedulingPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schedulingPolicy");
        final int _columnIndexOfSlotSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slotSize");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final int _columnIndexOfUserMaxBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userMaxBooking");
        // Can be empty even when every key exists, if all those rows have isDeleted other than 0.
        final List<ScheduleType> _result = new ArrayList<ScheduleType>();
        while (_stmt.step()) {
          final ScheduleType _item_1;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final Availability _tmpAvailability;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAvailability)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAvailability);
          }
          _tmpAvailability = __availabilityConverter.toAvailability(_tmp);
          final Boolean _tmpBillable;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfBillable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfBillable));
          }
          if (_tmp_1 == null) {
            _tmpBillable = null;
          } else {
            _tmpBillable = _tmp_1 != 0;
          }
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
          final Buffer _tmpBuffer;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfBuffer)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfBuffer);
          }
          _tmpBuffer = __bufferConverter.toBuffer(_tmp_2);
          final HashSet<String> _tmpCategory;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCategory);
          }
          _tmpCategory = __hashSetConverters.toHashSet(_tmp_3);
          final String _tmpColour;
          if (_stmt.isNull(_columnIndexOfColour)) {
            _tmpColour = null;
          } else {
            _tmpColour = _stmt.getText(_columnIndexOfColour);
          }
          final ScheduleColours _tmpScheduleColours;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfScheduleColours)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfScheduleColours);
          }
          _tmpScheduleColours = __scheduleColourConverter.toScheduleColours(_tmp_4);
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
            _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          }
          final String _tmpImageLink;
          if (_stmt.isNull(_columnIndexOfImageLink)) {
            _tmpImageLink = null;
          } else {
            _tmpImageLink = _stmt.getText(_columnIndexOfImageLink);
          }
          final Boolean _tmpIsDeleted;
          final Integer _tmp_5;
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          }
          if (_tmp_5 == null) {
            _tmpIsDeleted = null;
          } else {
            // Rows reaching this point passed isDeleted = 0, so this is false for each of them.
            _tmpIsDeleted = _tmp_5 != 0;
          }
          final Boolean _tmpIsPrivate;
          final Integer _tmp_6;
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsPrivate));
          }
          if (_tmp_6 == null) {
            _tmpIsPrivate = null;
          } else {
            _tmpIsPrivate = _tmp_6 != 0;
          }
          final HashMap<String, Object> _tmpLocation;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLocation);
          }
          _tmpLocation = __hashMapConverters.toMap(_tmp_7);
          final String _tmpMerchantId;
          if (_stmt.isNull(_columnIndexOfMerchantId)) {
            _tmpMerchantId = null;
          } else {
            _tmpMerchantId = _stmt.getText(_columnIndexOfMerchantId);
          }
          final HashMap<String, Object> _tmpMeta;
          final String _tmp_8;
          if (_stmt.isNull(_columnIndexOfMeta)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfMeta);
          }
          _tmpMeta = __hashMapConverters.toMap(_tmp_8);
          final Double _tmpPrice;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getDouble(_columnIndexOfPrice);
          }
          final HashSet<String> _tmpProvider;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfProvider)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfProvider);
          }
          _tmpProvider = __hashSetConverters.toHashSet(_tmp_9);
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
          final SchedulingPolicy _tmpSchedulingPolicy;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfSchedulingPolicy)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfSchedulingPolicy);
          }
          _tmpSchedulingPolicy = __schedulingPolicyConverter.toSchedulingPolicy(_tmp_10);
          final Integer _tmpSlotSize;
          if (_stmt.isNull(_columnIndexOfSlotSize)) {
            _tmpSlotSize = null;
          } else {
            _tmpSlotSize = (int) (_stmt.getLong(_columnIndexOfSlotSize));
          }
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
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
          // Same constructor order as the other reads.
          _item_1 = new ScheduleType(_tmpId,_tmpAvailability,_tmpBillable,_tmpBookingLink,_tmpBrand,_tmpBuffer,_tmpCategory,_tmpColour,_tmpScheduleColours,_tmpCreatedTime,_tmpCurrency,_tmpDescription,_tmpDuration,_tmpImageLink,_tmpIsDeleted,_tmpIsPrivate,_tmpLocation,_tmpMerchantId,_tmpMeta,_tmpPrice,_tmpProvider,_tmpReferrerId,_tmpReferrerType,_tmpScheduleType,_tmpSchedulingPolicy,_tmpSlotSize,_tmpSource,_tmpTitle,_tmpUpdatedTime,_tmpUserMaxBooking);
          _result.add(_item_1);
        }
        // Emitted to the collector; the next table change produces a fresh list.
        return _result;
      } finally {
        // Closed at the end of each run.
        _stmt.close();
      }
    });
  }

  // Blocking counterpart of getMeetingTypesByIds: same SQL with the isDeleted = 0 condition, run
  // once on the calling thread. The SQL has no DISTINCT keyword; IN alone keeps each row to one
  // appearance.
  @Override
  public List<ScheduleType> getMeetingDistinctTypesByIdsList(final List<String> keys) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // The prefix matches the other id-list queries.
    _stringBuilder.append("SELECT * FROM schedule_type_table where id IN (");
    final int _inputSize = keys.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The filter follows the IN list, so a key whose row has isDeleted 1 or NULL contributes
    // nothing.
    _stringBuilder.append(") AND isDeleted = 0");
    final String _sql = _stringBuilder.toString();
    // Read-only and outside a transaction; the list is returned straight to the caller.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Key N fills placeholder N; a null key becomes NULL and matches nothing.
        for (String _item : keys) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAvailability = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "availability");
        final int _columnIndexOfBillable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billable");
        final int _columnIndexOfBookingLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookingLink");
        final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _columnIndexOfBuffer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "buffer");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfColour = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "colour");
        final int _columnIndexOfScheduleColours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleColours");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageLink");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsPrivate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPrivate");
        final int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
        final int _columnIndexOfMerchantId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "merchantId");
        final int _columnIndexOfMeta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "meta");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
        final int _columnIndexOfReferrerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerId");
        final int _columnIndexOfReferrerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerType");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfSchedulingPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schedulingPolicy");
        final int _columnIndexOfSlotSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slotSize");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final int _columnIndexOfUserMaxBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userMaxBooking");
        // Empty for an empty key list, unknown ids, or rows not marked with 0.
        final List<ScheduleType> _result = new ArrayList<ScheduleType>();
        while (_stmt.step()) {
          final ScheduleType _item_1;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final Availability _tmpAvailability;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAvailability)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAvailability);
          }
          _tmpAvailability = __availabilityConverter.toAvailability(_tmp);
          final Boolean _tmpBillable;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfBillable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfBillable));
          }
          if (_tmp_1 == null) {
            _tmpBillable = null;
          } else {
            _tmpBillable = _tmp_1 != 0;
          }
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
          final Buffer _tmpBuffer;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfBuffer)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfBuffer);
          }
          _tmpBuffer = __bufferConverter.toBuffer(_tmp_2);
          final HashSet<String> _tmpCategory;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCategory);
          }
          _tmpCategory = __hashSetConverters.toHashSet(_tmp_3);
          final String _tmpColour;
          if (_stmt.isNull(_columnIndexOfColour)) {
            _tmpColour = null;
          } else {
            _tmpColour = _stmt.getText(_columnIndexOfColour);
          }
          final ScheduleColours _tmpScheduleColours;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfScheduleColours)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfScheduleColours);
          }
          _tmpScheduleColours = __scheduleColourConverter.toScheduleColours(_tmp_4);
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
            _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          }
          final String _tmpImageLink;
          if (_stmt.isNull(_columnIndexOfImageLink)) {
            _tmpImageLink = null;
          } else {
            _tmpImageLink = _stmt.getText(_columnIndexOfImageLink);
          }
          final Boolean _tmpIsDeleted;
          final Integer _tmp_5;
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          }
          if (_tmp_5 == null) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _tmp_5 != 0;
          }
          final Boolean _tmpIsPrivate;
          final Integer _tmp_6;
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsPrivate));
          }
          if (_tmp_6 == null) {
            _tmpIsPrivate = null;
          } else {
            _tmpIsPrivate = _tmp_6 != 0;
          }
          final HashMap<String, Object> _tmpLocation;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLocation);
          }
          _tmpLocation = __hashMapConverters.toMap(_tmp_7);
          final String _tmpMerchantId;
          if (_stmt.isNull(_columnIndexOfMerchantId)) {
            _tmpMerchantId = null;
          } else {
            _tmpMerchantId = _stmt.getText(_columnIndexOfMerchantId);
          }
          final HashMap<String, Object> _tmpMeta;
          final String _tmp_8;
          if (_stmt.isNull(_columnIndexOfMeta)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfMeta);
          }
          _tmpMeta = __hashMapConverters.toMap(_tmp_8);
          final Double _tmpPrice;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getDouble(_columnIndexOfPrice);
          }
          final HashSet<String> _tmpProvider;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfProvider)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfProvider);
          }
          _tmpProvider = __hashSetConverters.toHashSet(_tmp_9);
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
          final SchedulingPolicy _tmpSchedulingPolicy;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfSchedulingPolicy)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfSchedulingPolicy);
          }
          _tmpSchedulingPolicy = __schedulingPolicyConverter.toSchedulingPolicy(_tmp_10);
          final Integer _tmpSlotSize;
          if (_stmt.isNull(_columnIndexOfSlotSize)) {
            _tmpSlotSize = null;
          } else {
            _tmpSlotSize = (int) (_stmt.getLong(_columnIndexOfSlotSize));
          }
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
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
          // Same constructor order as the other reads.
          _item_1 = new ScheduleType(_tmpId,_tmpAvailability,_tmpBillable,_tmpBookingLink,_tmpBrand,_tmpBuffer,_tmpCategory,_tmpColour,_tmpScheduleColours,_tmpCreatedTime,_tmpCurrency,_tmpDescription,_tmpDuration,_tmpImageLink,_tmpIsDeleted,_tmpIsPrivate,_tmpLocation,_tmpMerchantId,_tmpMeta,_tmpPrice,_tmpProvider,_tmpReferrerId,_tmpReferrerType,_tmpScheduleType,_tmpSchedulingPolicy,_tmpSlotSize,_tmpSource,_tmpTitle,_tmpUpdatedTime,_tmpUserMaxBooking);
          _result.add(_item_1);
        }
        // Returned to the caller through performBlocking.
        return _result;
      } finally {
        // Closed even on failure.
        _stmt.close();
      }
    });
  }

  // One-shot suspend query for every row with the given scheduleType. Unlike the Flow method
  // getAllMeetingTypesByScheduleType, it does not test isDeleted, so soft-deleted rows are
  // included.
  @Override
  public Object getMeetingTypesByType(final String type,
      final Continuation<? super List<ScheduleType>> $completion) {
    // Equality test only; case and spelling must match the stored text exactly.
    final String _sql = "SELECT * FROM schedule_type_table where scheduleType =?";
    // Read-only and non-transactional, run once; the caller resumes with the list.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null type binds NULL, and an equality test with NULL matches no row, so the result is
        // an empty list.
        if (type == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, type);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfAvailability = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "availability");
        final int _columnIndexOfBillable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billable");
        final int _columnIndexOfBookingLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookingLink");
        final int _columnIndexOfBrand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "brand");
        final int _columnIndexOfBuffer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "buffer");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfColour = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "colour");
        final int _columnIndexOfScheduleColours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleColours");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfImageLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageLink");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsPrivate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPrivate");
        final int _columnIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location");
        final int _columnIndexOfMerchantId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "merchantId");
        final int _columnIndexOfMeta = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "meta");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
        final int _columnIndexOfReferrerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerId");
        final int _columnIndexOfReferrerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referrerType");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfSchedulingPolicy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schedulingPolicy");
        final int _columnIndexOfSlotSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slotSize");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUpdatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedTime");
        final int _columnIndexOfUserMaxBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userMaxBooking");
        // Empty list, not null, when no row has the given type.
        final List<ScheduleType> _result = new ArrayList<ScheduleType>();
        while (_stmt.step()) {
          final ScheduleType _item;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final Availability _tmpAvailability;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfAvailability)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfAvailability);
          }
          _tmpAvailability = __availabilityConverter.toAvailability(_tmp);
          final Boolean _tmpBillable;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfBillable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfBillable));
          }
          if (_tmp_1 == null) {
            _tmpBillable = null;
          } else {
            _tmpBillable = _tmp_1 != 0;
          }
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
          final Buffer _tmpBuffer;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfBuffer)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfBuffer);
          }
          _tmpBuffer = __bufferConverter.toBuffer(_tmp_2);
          final HashSet<String> _tmpCategory;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCategory);
          }
          _tmpCategory = __hashSetConverters.toHashSet(_tmp_3);
          final String _tmpColour;
          if (_stmt.isNull(_columnIndexOfColour)) {
            _tmpColour = null;
          } else {
            _tmpColour = _stmt.getText(_columnIndexOfColour);
          }
          final ScheduleColours _tmpScheduleColours;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfScheduleColours)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfScheduleColours);
          }
          _tmpScheduleColours = __scheduleColourConverter.toScheduleColours(_tmp_4);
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
            _tmpDuration = (int) (_stmt.getLong(_columnIndexOfDuration));
          }
          final String _tmpImageLink;
          if (_stmt.isNull(_columnIndexOfImageLink)) {
            _tmpImageLink = null;
          } else {
            _tmpImageLink = _stmt.getText(_columnIndexOfImageLink);
          }
          final Boolean _tmpIsDeleted;
          final Integer _tmp_5;
          if (_stmt.isNull(_columnIndexOfIsDeleted)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          }
          if (_tmp_5 == null) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _tmp_5 != 0;
          }
          final Boolean _tmpIsPrivate;
          final Integer _tmp_6;
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsPrivate));
          }
          if (_tmp_6 == null) {
            _tmpIsPrivate = null;
          } else {
            _tmpIsPrivate = _tmp_6 != 0;
          }
          final HashMap<String, Object> _tmpLocation;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfLocation);
          }
          _tmpLocation = __hashMapConverters.toMap(_tmp_7);
          final String _tmpMerchantId;
          if (_stmt.isNull(_columnIndexOfMerchantId)) {
            _tmpMerchantId = null;
          } else {
            _tmpMerchantId = _stmt.getText(_columnIndexOfMerchantId);
          }
          final HashMap<String, Object> _tmpMeta;
          final String _tmp_8;
          if (_stmt.isNull(_columnIndexOfMeta)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfMeta);
          }
          _tmpMeta = __hashMapConverters.toMap(_tmp_8);
          final Double _tmpPrice;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getDouble(_columnIndexOfPrice);
          }
          final HashSet<String> _tmpProvider;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfProvider)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfProvider);
          }
          _tmpProvider = __hashSetConverters.toHashSet(_tmp_9);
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
          final SchedulingPolicy _tmpSchedulingPolicy;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfSchedulingPolicy)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfSchedulingPolicy);
          }
          _tmpSchedulingPolicy = __schedulingPolicyConverter.toSchedulingPolicy(_tmp_10);
          final Integer _tmpSlotSize;
          if (_stmt.isNull(_columnIndexOfSlotSize)) {
            _tmpSlotSize = null;
          } else {
            _tmpSlotSize = (int) (_stmt.getLong(_columnIndexOfSlotSize));
          }
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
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
          // Same constructor order as the other reads.
          _item = new ScheduleType(_tmpId,_tmpAvailability,_tmpBillable,_tmpBookingLink,_tmpBrand,_tmpBuffer,_tmpCategory,_tmpColour,_tmpScheduleColours,_tmpCreatedTime,_tmpCurrency,_tmpDescription,_tmpDuration,_tmpImageLink,_tmpIsDeleted,_tmpIsPrivate,_tmpLocation,_tmpMerchantId,_tmpMeta,_tmpPrice,_tmpProvider,_tmpReferrerId,_tmpReferrerType,_tmpScheduleType,_tmpSchedulingPolicy,_tmpSlotSize,_tmpSource,_tmpTitle,_tmpUpdatedTime,_tmpUserMaxBooking);
          _result.add(_item);
        }
        // The caller resumes with this list.
        return _result;
      } finally {
        // Closed before the suspend call completes.
        _stmt.close();
      }
    }, $completion);
  }

  // Removes the row with the given id outright, blocking the calling thread; unlike the isDeleted
  // flag, the row is gone and no query can return it afterwards.
  @Override
  public void deleteMeetingTypeByID(final String id) {
    // Hard delete by id; a missing id simply deletes nothing.
    final String _sql = "DELETE FROM schedule_type_table where id =?";
    // Not read-only and inside a transaction, so the delete commits as a unit and the Flow queries
    // observing the table re-run afterwards.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL, which matches no row, so nothing is deleted.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // Stepping once executes the DELETE; it produces no result rows, so the return value is
        // ignored.
        _stmt.step();
        // The block must return a value, and the method is void, so null is returned and
        // discarded.
        return null;
      } finally {
        // Closed whether or not the delete succeeded.
        _stmt.close();
      }
    });
  }

  // Deletes every row of schedule_type_table, soft-deleted or not, as a suspend call; other tables
  // are untouched. Observing Flows then emit empty lists or null.
  @Override
  public Object clearDatabase(final Continuation<? super Unit> $completion) {
    // No WHERE clause and no arguments, so the statement is not bound before stepping.
    final String _sql = "DELETE FROM schedule_type_table";
    // Runs as a write inside a transaction, so either every row is removed or none are.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step executes the DELETE; it returns no rows.
        _stmt.step();
        // Unit.INSTANCE is the value a suspend function returning Unit resumes with.
        return Unit.INSTANCE;
      } finally {
        // Statement closed even if the delete fails.
        _stmt.close();
      }
    }, $completion);
  }

  // Delegates to the interface's default implementation.
  @Override
  public Flow<List<ScheduleType>> getAllMeetingDistinctTypesByIds(final List<String> keys) {
    // The interface's default body lives in its DefaultImpls class as a static method, so this DAO
    // passes itself as the receiver for that body to run against.
    return ScheduleTypeDAO.DefaultImpls.getAllMeetingDistinctTypesByIds(this, keys);
  }

  // Delegates to the interface's default implementation.
  @Override
  public Flow<List<ScheduleType>> getMeetingDistinctTypesByIds(final List<String> keys) {
    // As above, this instance is passed as the receiver of the interface's default body.
    return ScheduleTypeDAO.DefaultImpls.getMeetingDistinctTypesByIds(this, keys);
  }

  // Room asks this list for converter types that must be supplied to the database builder; it is
  // empty because every converter here is created directly by the field initializers above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
