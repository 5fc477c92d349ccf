/*
 * Tells Room how to create, check and open the single-table breaks database and hands out its DAO.
 * createOpenDelegate declares schema version 1: on a fresh database it creates breaks plus Room's
 * bookkeeping table, and on each open it compares the live table with the expected column list.
 * The invalidation tracker watches only breaks, and breaksDao lazily builds one shared
 * BreaksDao_Impl bound to this database.
 */
package com.nordevio.workinghours_module.data.db;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation","removal"})
public final class BreaksDatabase_Impl extends BreaksDatabase {
  // Volatile so a DAO published by one thread is seen fully built by threads reading it outside
  // the lock in breaksDao.
  private volatile BreaksDao _breaksDao;

  @Override
  @NonNull
  @SuppressLint("RestrictedApi")
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 1 plus identity hashes that Room checks against the stored one; the first hash is
    // also written into room_master_table below, so the two must stay equal if either changes.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "2cf5aaacba84b4bfd366967426a5fd33", "50befaa5c5c1fa9f4647d2e050afdb10") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Column types and nullability here must match onValidateSchema exactly or opening the
        // database reports a mismatch; id is the only NOT NULL column and the primary key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `breaks` (`id` TEXT NOT NULL, `createdAt` TEXT, `timezone` TEXT, `roundTheClock` INTEGER, `weekDayConfig` TEXT, `accountId` TEXT, `userId` TEXT, `brandId` TEXT, `hoursType` TEXT, `updatedAt` TEXT, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps the identity hash in a single fixed row, replaced rather than duplicated when this
        // runs again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2cf5aaacba84b4bfd366967426a5fd33')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `breaks`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Sets up the invalidation tracker on every open so changes to breaks can be reported.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before migrations and removes any FTS sync triggers.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Expected layout of breaks, one entry per column: name, SQL type, not-null flag and
        // primary-key position (1 for id, 0 for all others).
        final Map<String, TableInfo.Column> _columnsBreaks = new HashMap<String, TableInfo.Column>(10);
        _columnsBreaks.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBreaks.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBreaks.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBreaks.put("roundTheClock", new TableInfo.Column("roundTheClock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBreaks.put("weekDayConfig", new TableInfo.Column("weekDayConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBreaks.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBreaks.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBreaks.put("brandId", new TableInfo.Column("brandId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBreaks.put("hoursType", new TableInfo.Column("hoursType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBreaks.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysBreaks = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesBreaks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBreaks = new TableInfo("breaks", _columnsBreaks, _foreignKeysBreaks, _indicesBreaks);
        // Reads the real table from the connection; any difference from the expected columns,
        // foreign keys or indices fails validation.
        final TableInfo _existingBreaks = TableInfo.read(connection, "breaks");
        if (!_infoBreaks.equals(_existingBreaks)) {
          // The message prints both layouts so a mismatch can be found by comparing Expected with
          // Found.
          return new RoomOpenDelegate.ValidationResult(false, "breaks(com.nordevio.workinghours_module.data.jdo.breaks.BreaksResponse).\n"
                  + " Expected:\n" + _infoBreaks + "\n"
                  + " Found:\n" + _existingBreaks);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views exist, so only breaks is tracked for change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "breaks");
  }

  @Override
  public void clearAllTables() {
    // Empties breaks; false is passed because the schema declares no foreign keys.
    super.performClear(false, "breaks");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Links the DAO to the converters it needs from outside, an empty list here.
    _typeConvertersMap.put(BreaksDao.class, BreaksDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // This single-version schema has no auto-migration specs or auto-migrations, so both
    // collections are returned empty.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public BreaksDao breaksDao() {
    // Double-checked locking: the unlocked read returns an existing DAO quickly, and the second
    // check inside the lock means at most one BreaksDao_Impl is created per database.
    if (_breaksDao != null) {
      return _breaksDao;
    } else {
      synchronized(this) {
        if(_breaksDao == null) {
          _breaksDao = new BreaksDao_Impl(this);
        }
        return _breaksDao;
      }
    }
  }
}
