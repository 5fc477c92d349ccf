/*
 * Defines the Room database implementation for the contact module: the schema of seven tables, the
 * checks run when the database opens, and lazy creation of the three DAOs. Room calls
 * createOpenDelegate once and uses the returned delegate in a fixed order. On a fresh file it
 * calls createAllTables; on every open it calls onValidateSchema and onOpen; around a version
 * change it calls onPreMigrate and onPostMigrate. The same seven table names appear in the CREATE
 * statements, the DROP statements, the validation blocks, the invalidation tracker and
 * clearAllTables, so adding or renaming a table means editing every one of those lists together.
 * The DAO getters share this object's monitor and create each DAO at most once.
 */
package com.nordevio.contactmodule.data.db;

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

/**
 * Unchecked and deprecation warnings are suppressed across the whole class, so new code added here
 * gets no compiler warnings of either kind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactDatabase_Impl extends ContactDatabase {
  // Cached ContactDao, created on the first call to contactDao(). It is volatile so the unlocked
  // null check in the getter sees a fully constructed instance once another thread has published
  // it.
  private volatile ContactDao _contactDao;

  // Cached SegmentDao, created lazily by segmentDao() under the same lock and volatile publishing
  // rule as the contact DAO.
  private volatile SegmentDao _segmentDao;

  // Cached AccountDao, created lazily by accountDao() under the same double-checked locking as the
  // other two DAO fields.
  private volatile AccountDao _accountDao;

  // Builds the delegate Room uses to create, validate and migrate the file. Every schema change
  // must update the DDL, the expected TableInfo and the identity hash together, otherwise
  // validation fails on open.
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first constructor argument is the schema version, 25. The two strings are identity
    // hashes of the schema. The first must match the value written into room_master_table below,
    // so a changed schema needs both the version and that hash changed together.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(25, "a8b8241140ec74a9876ad218e1c1b952", "e94deecb83e83877bf39d49097423b4d") {
      // Runs only when the database file has no schema yet. The IF NOT EXISTS guards make a
      // repeated run leave existing tables and their rows untouched.
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Primary contact table with 66 columns, keyed by the text id. Only id, createdDate,
        // deleted, lastUpdatedDate, isStaff and isSelected are NOT NULL, and the validation map
        // below must mark exactly those as not null. Columns such as linkedContactMethods and
        // customField are single TEXT cells, so any list they hold is stored as one encoded value
        // per row.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `contact` (`id` TEXT NOT NULL, `firstName` TEXT, `middleName` TEXT, `lastName` TEXT, `fullName` TEXT, `type` TEXT, `category` TEXT, `login` TEXT, `password` TEXT, `accountID` TEXT, `accountNumber` TEXT, `aliasName` TEXT, `appID` TEXT, `blocked` INTEGER, `brandID` TEXT, `callTransferFlowEnabled` INTEGER, `comments` TEXT, `convertedAt` TEXT, `convertedBy` TEXT, `createdDate` INTEGER NOT NULL, `currentTermsVersion` TEXT, `deleted` INTEGER NOT NULL, `department` TEXT, `departmentID` TEXT, `gender` TEXT, `globallyShared` INTEGER, `incomingCallCount` INTEGER, `ipaddress` TEXT, `isALead` INTEGER, `isAnUser` INTEGER, `isPasswordPresent` INTEGER, `isVerified` INTEGER, `lastUpdatedDate` INTEGER NOT NULL, `linkedContactMethods` TEXT, `linkedCustomFields` TEXT, `customField` TEXT, `linkedAccounts` TEXT, `linkedContacts` TEXT, `event` TEXT, `linkedLocations` TEXT, `onCallFlowEnabled` INTEGER, `ownerID` TEXT, `photoID` TEXT, `primary` INTEGER, `profileURL` TEXT, `rating` INTEGER, `salutation` TEXT, `source` TEXT, `specificPeopleCallFlowEnabled` INTEGER, `ssn` TEXT, `stage` TEXT, `subBrandID` TEXT, `subStage` TEXT, `timeZone` TEXT, `title` TEXT, `verifiedSource` TEXT, `companyId` TEXT, `companyName` TEXT, `isStaff` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `searchResult` TEXT, `searchResultType` TEXT, `serviceId` TEXT, `invitationStatus` TEXT, `userSearchedQuery` TEXT, `contactType` TEXT, PRIMARY KEY(`id`))");
        // Contact-method rows keyed by their own id. The contactID column holds a contact
        // reference but has no foreign key, so deleting a contact does not remove these rows.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `linked_contact_method` (`id` TEXT NOT NULL, `type` TEXT, `title` TEXT, `value` TEXT, `createdDate` INTEGER, `typeID` TEXT, `locationID` TEXT, `accountID` TEXT, `departmentID` TEXT, `isSMSCompatible` INTEGER, `isVerified` INTEGER, `isValid` INTEGER, `subType` TEXT, `countryCode` TEXT, `extension` TEXT, `nationalNumber` TEXT, `contactID` TEXT, `callTransferFlowEnabled` INTEGER, `onCallFlowEnabled` INTEGER, `specificPeopleCallFlowEnabled` INTEGER, `deliveryMethodEnabled` INTEGER, `deleted` INTEGER, `primary` INTEGER, `isPrivate` INTEGER, `aliasValue` TEXT, PRIMARY KEY(`id`))");
        // One row per contact id, holding at most one nullable companyId. Because contactId is the
        // primary key, a contact can map to only a single company here.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `contact_with_company_relation` (`contactId` TEXT NOT NULL, `companyId` TEXT, PRIMARY KEY(`contactId`))");
        // Account table. Unlike contact, its createdDate and lastUpdatedDate may be null, while
        // stageUpdatedDate and defaultStaffEnabled are NOT NULL. The value column is REAL, the
        // only floating-point column in the schema.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `account` (`id` TEXT NOT NULL, `billed` INTEGER, `brandID` TEXT, `createdDate` INTEGER, `deleted` INTEGER, `departmentID` TEXT, `isFHIR` INTEGER, `isMFAEnabled` INTEGER, `lastUpdatedDate` INTEGER, `linkedContacts` TEXT, `linkedCustomFields` TEXT, `linkedProducts` TEXT, `linkedTags` TEXT, `linkedTasks` TEXT, `name` TEXT, `notes` TEXT, `parentAccountID` TEXT, `source` TEXT, `stage` TEXT, `stageUpdatedDate` INTEGER NOT NULL, `status` TEXT, `subStage` TEXT, `timeZone` TEXT, `value` REAL, `defaultStaffEnabled` INTEGER NOT NULL, `customField` TEXT, `type` TEXT, `linkedLocation` TEXT, `verificationStatus` TEXT, `gracePeriodEndDate` INTEGER, PRIMARY KEY(`id`))");
        // Meeting state keyed by contactId, so each contact has at most one stored row, with
        // roomNames kept as a single TEXT cell.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `meeting` (`contactId` TEXT NOT NULL, `roomNames` TEXT, `status` TEXT, PRIMARY KEY(`contactId`))");
        // Services table keyed by id. Every column except id may be null, and all timing fields
        // such as duration, slotSize, createdTime and updatedTime are INTEGER.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `services` (`id` TEXT NOT NULL, `billable` INTEGER, `bookingLink` TEXT, `brand` TEXT, `colour` TEXT, `createdTime` INTEGER, `currency` TEXT, `description` TEXT, `duration` INTEGER, `imageLink` TEXT, `isDeleted` INTEGER, `isPrivate` INTEGER, `link` TEXT, `merchantId` TEXT, `referrerId` TEXT, `referrerType` TEXT, `scheduleType` TEXT, `slotSize` INTEGER, `title` TEXT, `updatedTime` INTEGER, `userMaxBooking` INTEGER, PRIMARY KEY(`id`))");
        // Field-definition table in which every column is NOT NULL. Inserting a row with any null
        // value, including dependencyMap or permissions, fails with a constraint error.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `fieldInfo` (`id` TEXT NOT NULL, `dataType` TEXT NOT NULL, `deleted` INTEGER NOT NULL, `name` TEXT NOT NULL, `accountID` TEXT NOT NULL, `compulsory` INTEGER NOT NULL, `createdDate` INTEGER NOT NULL, `customField` INTEGER NOT NULL, `dependencyMap` TEXT NOT NULL, `maxLength` INTEGER NOT NULL, `multipleValuesAllowed` INTEGER NOT NULL, `permissions` TEXT NOT NULL, `predefinedValueOnly` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Bookkeeping table Room reads on later opens to compare the stored identity hash with the
        // one passed to the delegate constructor.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row with id 42, so re-running this statement
        // overwrites the stored hash instead of adding a duplicate row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a8b8241140ec74a9876ad218e1c1b952')");
      }

      // Drops every entity table but leaves room_master_table in place. Room calls this when it
      // rebuilds the database destructively instead of migrating it.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // The order of the drops does not matter because no table declares a foreign key; each
        // statement is guarded with IF EXISTS, so a missing table is skipped.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `contact`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `linked_contact_method`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `contact_with_company_relation`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `account`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `meeting`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `services`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `fieldInfo`");
      }

      // Intentionally empty: table creation already happened in createAllTables, and there are no
      // seed rows or callbacks to run here.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      // Runs after the schema has been validated on every open, and before any DAO query uses the
      // connection.
      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Sets up the invalidation tracker's bookkeeping on this connection, so later writes to
        // the seven tracked tables can notify observers of those tables.
        internalInitInvalidationTracker(connection);
      }

      // Runs before migration steps when the stored version differs from 25.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes Room's full-text-search content-sync triggers before migrating. No FTS table is
        // declared here (the shadow-table map is empty), so there is normally nothing to remove.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // Left empty: no post-migration step is needed, since FTS triggers were never created for
      // this schema.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Compares the live schema with the expected one, one table at a time. It returns on the
      // first mismatch, so only that table's difference is reported, and returns a valid result
      // only if all seven match.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Expected columns for the contact table. The initial capacity of 66 equals the number of
        // entries put below. Each Column takes the name, the SQLite type affinity, the not-null
        // flag, the position in the primary key (0 means not part of it), the default value (null
        // here) and its origin.
        final Map<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(66);
        // id is NOT NULL and sits at primary-key position 1, mirroring PRIMARY KEY(`id`) in the
        // CREATE statement.
        _columnsContact.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("middleName", new TableInfo.Column("middleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("login", new TableInfo.Column("login", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("accountID", new TableInfo.Column("accountID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("accountNumber", new TableInfo.Column("accountNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("aliasName", new TableInfo.Column("aliasName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("appID", new TableInfo.Column("appID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("blocked", new TableInfo.Column("blocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("brandID", new TableInfo.Column("brandID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("callTransferFlowEnabled", new TableInfo.Column("callTransferFlowEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("convertedAt", new TableInfo.Column("convertedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("convertedBy", new TableInfo.Column("convertedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // createdDate is declared not null here, matching `createdDate` INTEGER NOT NULL in the
        // DDL. If a device's table had this column as nullable, TableInfo.read would report
        // notNull false, the equals check below would fail, and the open would report contact as
        // mismatched.
        _columnsContact.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("currentTermsVersion", new TableInfo.Column("currentTermsVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("department", new TableInfo.Column("department", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("departmentID", new TableInfo.Column("departmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("globallyShared", new TableInfo.Column("globallyShared", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("incomingCallCount", new TableInfo.Column("incomingCallCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("ipaddress", new TableInfo.Column("ipaddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("isALead", new TableInfo.Column("isALead", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("isAnUser", new TableInfo.Column("isAnUser", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("isPasswordPresent", new TableInfo.Column("isPasswordPresent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("lastUpdatedDate", new TableInfo.Column("lastUpdatedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("linkedContactMethods", new TableInfo.Column("linkedContactMethods", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("linkedCustomFields", new TableInfo.Column("linkedCustomFields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("customField", new TableInfo.Column("customField", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("linkedAccounts", new TableInfo.Column("linkedAccounts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("linkedContacts", new TableInfo.Column("linkedContacts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("event", new TableInfo.Column("event", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("linkedLocations", new TableInfo.Column("linkedLocations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("onCallFlowEnabled", new TableInfo.Column("onCallFlowEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("ownerID", new TableInfo.Column("ownerID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("photoID", new TableInfo.Column("photoID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("primary", new TableInfo.Column("primary", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("profileURL", new TableInfo.Column("profileURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("rating", new TableInfo.Column("rating", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("salutation", new TableInfo.Column("salutation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("specificPeopleCallFlowEnabled", new TableInfo.Column("specificPeopleCallFlowEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("ssn", new TableInfo.Column("ssn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("stage", new TableInfo.Column("stage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("subBrandID", new TableInfo.Column("subBrandID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("subStage", new TableInfo.Column("subStage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("verifiedSource", new TableInfo.Column("verifiedSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("companyId", new TableInfo.Column("companyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isStaff and isSelected are the last two NOT NULL columns of contact; every other non-key
        // column from here to the end of the map is nullable.
        _columnsContact.put("isStaff", new TableInfo.Column("isStaff", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("searchResult", new TableInfo.Column("searchResult", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("searchResultType", new TableInfo.Column("searchResultType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("invitationStatus", new TableInfo.Column("invitationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("userSearchedQuery", new TableInfo.Column("userSearchedQuery", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("contactType", new TableInfo.Column("contactType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets tell the comparison that the contact table must have no foreign keys and no
        // indices. Adding an index to the entity requires adding it both here and in the DDL.
        final Set<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesContact = new HashSet<TableInfo.Index>(0);
        // The expected description of the contact table, built from the column map and the two
        // empty sets.
        final TableInfo _infoContact = new TableInfo("contact", _columnsContact, _foreignKeysContact, _indicesContact);
        // Reads the actual columns, foreign keys and indices of contact from the open connection,
        // so the comparison reflects what is really on disk.
        final TableInfo _existingContact = TableInfo.read(connection, "contact");
        // TableInfo equality compares the table name, columns, foreign keys and indices. A
        // difference in type, nullability or primary-key position in any single column makes this
        // check fail.
        if (!_infoContact.equals(_existingContact)) {
          // The failure message names the table and its entity class and prints both schema
          // descriptions, so the mismatching column can be found by comparing the Expected and
          // Found text.
          return new RoomOpenDelegate.ValidationResult(false, "contact(com.nordevio.contactmodule.domain.model.contact.Contact).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        // Expected schema for linked_contact_method with 25 columns. Only id is not null;
        // createdDate is nullable here, unlike in contact, and the validation must keep that
        // difference.
        final Map<String, TableInfo.Column> _columnsLinkedContactMethod = new HashMap<String, TableInfo.Column>(25);
        _columnsLinkedContactMethod.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("typeID", new TableInfo.Column("typeID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("locationID", new TableInfo.Column("locationID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("accountID", new TableInfo.Column("accountID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("departmentID", new TableInfo.Column("departmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("isSMSCompatible", new TableInfo.Column("isSMSCompatible", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("isValid", new TableInfo.Column("isValid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("subType", new TableInfo.Column("subType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("nationalNumber", new TableInfo.Column("nationalNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("contactID", new TableInfo.Column("contactID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("callTransferFlowEnabled", new TableInfo.Column("callTransferFlowEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("onCallFlowEnabled", new TableInfo.Column("onCallFlowEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("specificPeopleCallFlowEnabled", new TableInfo.Column("specificPeopleCallFlowEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("deliveryMethodEnabled", new TableInfo.Column("deliveryMethodEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("primary", new TableInfo.Column("primary", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("isPrivate", new TableInfo.Column("isPrivate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedContactMethod.put("aliasValue", new TableInfo.Column("aliasValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are declared for this table, which is consistent with the DDL leaving
        // contactID unconstrained.
        final Set<TableInfo.ForeignKey> _foreignKeysLinkedContactMethod = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLinkedContactMethod = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLinkedContactMethod = new TableInfo("linked_contact_method", _columnsLinkedContactMethod, _foreignKeysLinkedContactMethod, _indicesLinkedContactMethod);
        // Reads the live linked_contact_method schema from the connection for the comparison that
        // follows.
        final TableInfo _existingLinkedContactMethod = TableInfo.read(connection, "linked_contact_method");
        if (!_infoLinkedContactMethod.equals(_existingLinkedContactMethod)) {
          return new RoomOpenDelegate.ValidationResult(false, "linked_contact_method(com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod).\n"
                  + " Expected:\n" + _infoLinkedContactMethod + "\n"
                  + " Found:\n" + _existingLinkedContactMethod);
        }
        // Two-column expected schema: contactId is the not-null key at position 1, and companyId
        // is nullable.
        final Map<String, TableInfo.Column> _columnsContactWithCompanyRelation = new HashMap<String, TableInfo.Column>(2);
        _columnsContactWithCompanyRelation.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactWithCompanyRelation.put("companyId", new TableInfo.Column("companyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysContactWithCompanyRelation = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesContactWithCompanyRelation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactWithCompanyRelation = new TableInfo("contact_with_company_relation", _columnsContactWithCompanyRelation, _foreignKeysContactWithCompanyRelation, _indicesContactWithCompanyRelation);
        // Reads the live contact_with_company_relation schema for the comparison that follows.
        final TableInfo _existingContactWithCompanyRelation = TableInfo.read(connection, "contact_with_company_relation");
        if (!_infoContactWithCompanyRelation.equals(_existingContactWithCompanyRelation)) {
          return new RoomOpenDelegate.ValidationResult(false, "contact_with_company_relation(com.nordevio.contactmodule.domain.model.contact.ContactWithCompany).\n"
                  + " Expected:\n" + _infoContactWithCompanyRelation + "\n"
                  + " Found:\n" + _existingContactWithCompanyRelation);
        }
        // Expected schema for account with 30 columns. Besides id, only stageUpdatedDate and
        // defaultStaffEnabled are flagged not null, matching the DDL.
        final Map<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(30);
        _columnsAccount.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("billed", new TableInfo.Column("billed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("brandID", new TableInfo.Column("brandID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("departmentID", new TableInfo.Column("departmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("isFHIR", new TableInfo.Column("isFHIR", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("isMFAEnabled", new TableInfo.Column("isMFAEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("lastUpdatedDate", new TableInfo.Column("lastUpdatedDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("linkedContacts", new TableInfo.Column("linkedContacts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("linkedCustomFields", new TableInfo.Column("linkedCustomFields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("linkedProducts", new TableInfo.Column("linkedProducts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("linkedTags", new TableInfo.Column("linkedTags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("linkedTasks", new TableInfo.Column("linkedTasks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("parentAccountID", new TableInfo.Column("parentAccountID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("stage", new TableInfo.Column("stage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // stageUpdatedDate must be not null, while the createdDate and lastUpdatedDate entries
        // above are nullable; swapping these flags without changing the DDL breaks validation.
        _columnsAccount.put("stageUpdatedDate", new TableInfo.Column("stageUpdatedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("subStage", new TableInfo.Column("subStage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // value is declared with REAL affinity; validation compares the declared type, so writing
        // it as INTEGER here would fail the open.
        _columnsAccount.put("value", new TableInfo.Column("value", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("defaultStaffEnabled", new TableInfo.Column("defaultStaffEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("customField", new TableInfo.Column("customField", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("linkedLocation", new TableInfo.Column("linkedLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("verificationStatus", new TableInfo.Column("verificationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("gracePeriodEndDate", new TableInfo.Column("gracePeriodEndDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccount = new TableInfo("account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        final TableInfo _existingAccount = TableInfo.read(connection, "account");
        if (!_infoAccount.equals(_existingAccount)) {
          return new RoomOpenDelegate.ValidationResult(false, "account(com.nordevio.contactmodule.domain.model.contact_helpper.Account).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
        // Meeting expects three columns, with contactId as the single not-null primary key.
        final Map<String, TableInfo.Column> _columnsMeeting = new HashMap<String, TableInfo.Column>(3);
        _columnsMeeting.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeeting.put("roomNames", new TableInfo.Column("roomNames", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeeting.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysMeeting = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesMeeting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeeting = new TableInfo("meeting", _columnsMeeting, _foreignKeysMeeting, _indicesMeeting);
        final TableInfo _existingMeeting = TableInfo.read(connection, "meeting");
        if (!_infoMeeting.equals(_existingMeeting)) {
          return new RoomOpenDelegate.ValidationResult(false, "meeting(com.nordevio.contactmodule.domain.model.contact_helpper.MeetingResponse).\n"
                  + " Expected:\n" + _infoMeeting + "\n"
                  + " Found:\n" + _existingMeeting);
        }
        // Expected schema for services with 21 columns, all nullable except the id primary key.
        final Map<String, TableInfo.Column> _columnsServices = new HashMap<String, TableInfo.Column>(21);
        _columnsServices.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("billable", new TableInfo.Column("billable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("bookingLink", new TableInfo.Column("bookingLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("colour", new TableInfo.Column("colour", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("imageLink", new TableInfo.Column("imageLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("isPrivate", new TableInfo.Column("isPrivate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("merchantId", new TableInfo.Column("merchantId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("referrerId", new TableInfo.Column("referrerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("referrerType", new TableInfo.Column("referrerType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("scheduleType", new TableInfo.Column("scheduleType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("slotSize", new TableInfo.Column("slotSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("userMaxBooking", new TableInfo.Column("userMaxBooking", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysServices = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesServices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServices = new TableInfo("services", _columnsServices, _foreignKeysServices, _indicesServices);
        final TableInfo _existingServices = TableInfo.read(connection, "services");
        if (!_infoServices.equals(_existingServices)) {
          // The failure message names the services table together with the entity class it maps
          // to.
          return new RoomOpenDelegate.ValidationResult(false, "services(com.nordevio.contactmodule.domain.model.segments.services.ScheduleType).\n"
                  + " Expected:\n" + _infoServices + "\n"
                  + " Found:\n" + _existingServices);
        }
        // Expected schema for fieldInfo: all 13 columns are not null, mirroring the DDL in which
        // every column is NOT NULL.
        final Map<String, TableInfo.Column> _columnsFieldInfo = new HashMap<String, TableInfo.Column>(13);
        _columnsFieldInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // dataType is TEXT and not null, and is not part of the key (position 0). The same pattern
        // holds for every following column of this table.
        _columnsFieldInfo.put("dataType", new TableInfo.Column("dataType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldInfo.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldInfo.put("accountID", new TableInfo.Column("accountID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldInfo.put("compulsory", new TableInfo.Column("compulsory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldInfo.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldInfo.put("customField", new TableInfo.Column("customField", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldInfo.put("dependencyMap", new TableInfo.Column("dependencyMap", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldInfo.put("maxLength", new TableInfo.Column("maxLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldInfo.put("multipleValuesAllowed", new TableInfo.Column("multipleValuesAllowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldInfo.put("permissions", new TableInfo.Column("permissions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldInfo.put("predefinedValueOnly", new TableInfo.Column("predefinedValueOnly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysFieldInfo = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesFieldInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldInfo = new TableInfo("fieldInfo", _columnsFieldInfo, _foreignKeysFieldInfo, _indicesFieldInfo);
        final TableInfo _existingFieldInfo = TableInfo.read(connection, "fieldInfo");
        if (!_infoFieldInfo.equals(_existingFieldInfo)) {
          return new RoomOpenDelegate.ValidationResult(false, "fieldInfo(com.nordevio.contactmodule.data.api.entity.FieldInfo).\n"
                  + " Expected:\n" + _infoFieldInfo + "\n"
                  + " Found:\n" + _existingFieldInfo);
        }
        // Reached only after all seven tables compare equal; a null message together with true
        // signals a valid schema.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    // The delegate holds no per-instance state beyond this database reference, which it uses for
    // invalidation tracking in onOpen.
    return _openDelegate;
  }

  // Builds the tracker that maps table names to observers, so queries observing a table are told
  // when it changes.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no FTS table with a content shadow table exists in this schema.
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no database views that would depend on these tables.
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Lists exactly the seven entity tables. A table missing from this list would not notify
    // observers when it is written to.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "contact","linked_contact_method","contact_with_company_relation","account","meeting","services","fieldInfo");
  }

  // Deletes all rows from every entity table while keeping the tables themselves and
  // room_master_table.
  @Override
  public void clearAllTables() {
    // The false argument says that no table has foreign keys, which matches the empty foreign-key
    // sets, so no foreign-key constraint handling is needed while clearing. The table list must
    // stay in step with the one given to the invalidation tracker.
    super.performClear(false, "contact","linked_contact_method","contact_with_company_relation","account","meeting","services","fieldInfo");
  }

  // Maps each DAO interface to the type-converter classes its implementation needs, so Room can
  // check at build time that those converters are registered.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each entry asks the DAO implementation class for its own converter list rather than
    // repeating it here, so converter needs stay defined alongside each DAO.
    _typeConvertersMap.put(ContactDao.class, ContactDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SegmentDao.class, SegmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AccountDao.class, AccountDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns a new empty set: this database declares no auto-migration specifications.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // The supplied spec map is ignored and an empty list is returned, so no automatic migration
  // steps come from this class.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked lazy getter. The fast path returns the cached DAO without locking once it
  // exists.
  @Override
  public ContactDao contactDao() {
    // Unlocked read of the volatile field. This is the common path after the first call and avoids
    // contention between threads.
    if (_contactDao != null) {
      return _contactDao;
    } else {
      // Locks on the database object itself, so this getter and the other two DAO getters
      // serialise on the same monitor while an instance is being created.
      synchronized(this) {
        // Second check under the lock: if two threads both saw null, only the first creates the
        // DAO, so the database holds a single ContactDao.
        if(_contactDao == null) {
          _contactDao = new ContactDao_Impl(this);
        }
        return _contactDao;
      }
    }
  }

  // Same double-checked pattern as contactDao, guarding the segment DAO field.
  @Override
  public SegmentDao segmentDao() {
    if (_segmentDao != null) {
      return _segmentDao;
    } else {
      synchronized(this) {
        if(_segmentDao == null) {
          _segmentDao = new SegmentDao_Impl(this);
        }
        return _segmentDao;
      }
    }
  }

  // Same double-checked pattern, for the account DAO. After the first call, every caller gets the
  // same AccountDao instance.
  @Override
  public AccountDao accountDao() {
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }
}
