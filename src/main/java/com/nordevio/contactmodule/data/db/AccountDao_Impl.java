/*
 * Writes lists of Contact objects into the `contact` table of a Room database as one suspending
 * write. The constructor builds an insert adapter whose bind step maps 66 Contact properties, in
 * order, onto the positional parameters of an INSERT OR REPLACE statement. Nullable Booleans
 * become 1, 0 or NULL, and list- or object-valued properties become text through the converter
 * instances held in the fields. addContacts hands the whole list to that adapter inside
 * DBUtil.performSuspending, and the converters are reused for every row it binds.
 */
package com.nordevio.contactmodule.data.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.nordevio.contactmodule.domain.model.contact.Contact;
import com.nordevio.contactmodule.domain.typeconverter.EventTypeConverter;
import com.nordevio.contactmodule.domain.typeconverter.LinkedAccountsMethodTypeConverter;
import com.nordevio.contactmodule.domain.typeconverter.LinkedContactMethodTypeConverter;
import com.nordevio.contactmodule.domain.typeconverter.LinkedCustomFieldsTypeConverter;
import com.nordevio.contactmodule.domain.typeconverter.LinkedCustomMethodTypeConverter;
import com.nordevio.contactmodule.domain.typeconverter.LinkedLocationsTypeConverter;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDao_Impl implements AccountDao {
  // Database that addContacts passes to performSuspending, which supplies the connection the
  // adapter inserts through.
  private final RoomDatabase __db;

  // Built once in the constructor. The index used for each property in bind must match that
  // column's place in the column list returned by createQuery, so parameter 1 fills `id` and
  // parameter 66 fills `contactType`.
  private final EntityInsertAdapter<Contact> __insertAdapterOfContact;

  // Each converter is created once with this DAO and reused for every row bound, so the same
  // instance serializes every contact in a batch.
  private final LinkedContactMethodTypeConverter __linkedContactMethodTypeConverter = new LinkedContactMethodTypeConverter();

  private final LinkedCustomFieldsTypeConverter __linkedCustomFieldsTypeConverter = new LinkedCustomFieldsTypeConverter();

  private final LinkedCustomMethodTypeConverter __linkedCustomMethodTypeConverter = new LinkedCustomMethodTypeConverter();

  // This single instance serializes three different columns: linkedAccounts at index 37,
  // linkedContacts at 38 and serviceId at 63.
  private final LinkedAccountsMethodTypeConverter __linkedAccountsMethodTypeConverter = new LinkedAccountsMethodTypeConverter();

  private final EventTypeConverter __eventTypeConverter = new EventTypeConverter();

  private final LinkedLocationsTypeConverter __linkedLocationsTypeConverter = new LinkedLocationsTypeConverter();

  // Only stores the database and prepares the adapter; no SQL runs until addContacts is called.
  public AccountDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfContact = new EntityInsertAdapter<Contact>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Contact entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getFirstName());
        }
        if (entity.getMiddleName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getMiddleName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getLastName());
        }
        if (entity.getFullName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getFullName());
        }
        if (entity.getType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getType());
        }
        if (entity.getCategory() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCategory());
        }
        if (entity.getLogin() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getLogin());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getPassword());
        }
        if (entity.getAccountID() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getAccountID());
        }
        if (entity.getAccountNumber() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getAccountNumber());
        }
        if (entity.getAliasName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getAliasName());
        }
        if (entity.getAppID() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getAppID());
        }
        // Nullable Booleans are stored as three states. Null gives NULL, true gives 1 and false
        // gives 0, so a blocked value of false writes 0 into parameter 14 rather than leaving the
        // column empty.
        final Integer _tmp;
        if (entity.getBlocked() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getBlocked() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp);
        }
        if (entity.getBrandID() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getBrandID());
        }
        final Integer _tmp_1;
        if (entity.getCallTransferFlowEnabled() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getCallTransferFlowEnabled() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_1);
        }
        if (entity.getComments() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getComments());
        }
        if (entity.getConvertedAt() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getConvertedAt());
        }
        if (entity.getConvertedBy() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getConvertedBy());
        }
        // createdDate has no null branch; its getter value goes straight to bindLong at index 20,
        // so this column always receives a number.
        statement.bindLong(20, entity.getCreatedDate());
        if (entity.getCurrentTermsVersion() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getCurrentTermsVersion());
        }
        // deleted also has no null branch, so it is always stored as 0 or 1, unlike the tri-state
        // flags around it.
        final int _tmp_2 = entity.getDeleted() ? 1 : 0;
        statement.bindLong(22, _tmp_2);
        if (entity.getDepartment() == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.getDepartment());
        }
        if (entity.getDepartmentID() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getDepartmentID());
        }
        if (entity.getGender() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getGender());
        }
        final Integer _tmp_3;
        if (entity.getGloballyShared() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.getGloballyShared() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, _tmp_3);
        }
        // incomingCallCount is numeric, so it is bound with bindLong instead of bindText; an
        // absent count still becomes NULL.
        if (entity.getIncomingCallCount() == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, entity.getIncomingCallCount());
        }
        if (entity.getIpaddress() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getIpaddress());
        }
        final Integer _tmp_4;
        if (entity.isALead() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.isALead() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, _tmp_4);
        }
        final Integer _tmp_5;
        if (entity.isAnUser() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = entity.isAnUser() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, _tmp_5);
        }
        final Integer _tmp_6;
        if (entity.isPasswordPresent() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = entity.isPasswordPresent() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(31);
        } else {
          statement.bindLong(31, _tmp_6);
        }
        final Integer _tmp_7;
        if (entity.isVerified() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = entity.isVerified() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          statement.bindNull(32);
        } else {
          statement.bindLong(32, _tmp_7);
        }
        // lastUpdatedDate, like createdDate, is bound as a long without a null check at index 33.
        statement.bindLong(33, entity.getLastUpdatedDate());
        // Structured properties are turned into a single string by their converter before binding.
        // Whatever the converter returns is what is stored, and a null return from it becomes a
        // NULL column.
        final String _tmp_8 = __linkedContactMethodTypeConverter.fromLinkedContactMethodList(entity.getLinkedContactMethods());
        if (_tmp_8 == null) {
          statement.bindNull(34);
        } else {
          statement.bindText(34, _tmp_8);
        }
        // linkedCustomFields goes through the custom-fields converter and is stored at index 35,
        // separately from customField at index 36, which uses the custom-method converter.
        final String _tmp_9 = __linkedCustomFieldsTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedCustomFields());
        if (_tmp_9 == null) {
          statement.bindNull(35);
        } else {
          statement.bindText(35, _tmp_9);
        }
        final String _tmp_10 = __linkedCustomMethodTypeConverter.fromLinkedCustomMethods(entity.getCustomField());
        if (_tmp_10 == null) {
          statement.bindNull(36);
        } else {
          statement.bindText(36, _tmp_10);
        }
        final String _tmp_11 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedAccounts());
        if (_tmp_11 == null) {
          statement.bindNull(37);
        } else {
          statement.bindText(37, _tmp_11);
        }
        // linkedContacts uses the same converter method as linkedAccounts, so both columns hold
        // text in the same serialized form.
        final String _tmp_12 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedContacts());
        if (_tmp_12 == null) {
          statement.bindNull(38);
        } else {
          statement.bindText(38, _tmp_12);
        }
        // event is a single value rather than a list, converted by its own converter and stored at
        // index 39.
        final String _tmp_13 = __eventTypeConverter.fromEvent(entity.getEvent());
        if (_tmp_13 == null) {
          statement.bindNull(39);
        } else {
          statement.bindText(39, _tmp_13);
        }
        final String _tmp_14 = __linkedLocationsTypeConverter.fromLinkedLocationsList(entity.getLinkedLocations());
        if (_tmp_14 == null) {
          statement.bindNull(40);
        } else {
          statement.bindText(40, _tmp_14);
        }
        final Integer _tmp_15;
        if (entity.getOnCallFlowEnabled() == null) {
          _tmp_15 = null;
        } else {
          _tmp_15 = entity.getOnCallFlowEnabled() ? 1 : 0;
        }
        if (_tmp_15 == null) {
          statement.bindNull(41);
        } else {
          statement.bindLong(41, _tmp_15);
        }
        if (entity.getOwnerID() == null) {
          statement.bindNull(42);
        } else {
          statement.bindText(42, entity.getOwnerID());
        }
        if (entity.getPhotoID() == null) {
          statement.bindNull(43);
        } else {
          statement.bindText(43, entity.getPhotoID());
        }
        final Integer _tmp_16;
        if (entity.getPrimary() == null) {
          _tmp_16 = null;
        } else {
          _tmp_16 = entity.getPrimary() ? 1 : 0;
        }
        if (_tmp_16 == null) {
          statement.bindNull(44);
        } else {
          statement.bindLong(44, _tmp_16);
        }
        if (entity.getProfileURL() == null) {
          statement.bindNull(45);
        } else {
          statement.bindText(45, entity.getProfileURL());
        }
        // rating is numeric like incomingCallCount and is bound with bindLong at index 46, or NULL
        // when absent.
        if (entity.getRating() == null) {
          statement.bindNull(46);
        } else {
          statement.bindLong(46, entity.getRating());
        }
        if (entity.getSalutation() == null) {
          statement.bindNull(47);
        } else {
          statement.bindText(47, entity.getSalutation());
        }
        if (entity.getSource() == null) {
          statement.bindNull(48);
        } else {
          statement.bindText(48, entity.getSource());
        }
        final Integer _tmp_17;
        if (entity.getSpecificPeopleCallFlowEnabled() == null) {
          _tmp_17 = null;
        } else {
          _tmp_17 = entity.getSpecificPeopleCallFlowEnabled() ? 1 : 0;
        }
        if (_tmp_17 == null) {
          statement.bindNull(49);
        } else {
          statement.bindLong(49, _tmp_17);
        }
        if (entity.getSsn() == null) {
          statement.bindNull(50);
        } else {
          statement.bindText(50, entity.getSsn());
        }
        if (entity.getStage() == null) {
          statement.bindNull(51);
        } else {
          statement.bindText(51, entity.getStage());
        }
        if (entity.getSubBrandID() == null) {
          statement.bindNull(52);
        } else {
          statement.bindText(52, entity.getSubBrandID());
        }
        if (entity.getSubStage() == null) {
          statement.bindNull(53);
        } else {
          statement.bindText(53, entity.getSubStage());
        }
        if (entity.getTimeZone() == null) {
          statement.bindNull(54);
        } else {
          statement.bindText(54, entity.getTimeZone());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(55);
        } else {
          statement.bindText(55, entity.getTitle());
        }
        if (entity.getVerifiedSource() == null) {
          statement.bindNull(56);
        } else {
          statement.bindText(56, entity.getVerifiedSource());
        }
        if (entity.getCompanyId() == null) {
          statement.bindNull(57);
        } else {
          statement.bindText(57, entity.getCompanyId());
        }
        if (entity.getCompanyName() == null) {
          statement.bindNull(58);
        } else {
          statement.bindText(58, entity.getCompanyName());
        }
        // isStaff and isSelected have no null branch, so both are always written as 0 or 1 at
        // indexes 59 and 60.
        final int _tmp_18 = entity.isStaff() ? 1 : 0;
        statement.bindLong(59, _tmp_18);
        final int _tmp_19 = entity.isSelected() ? 1 : 0;
        statement.bindLong(60, _tmp_19);
        if (entity.getSearchResult() == null) {
          statement.bindNull(61);
        } else {
          statement.bindText(61, entity.getSearchResult());
        }
        if (entity.getSearchResultType() == null) {
          statement.bindNull(62);
        } else {
          statement.bindText(62, entity.getSearchResultType());
        }
        // serviceId is serialized with the accounts converter, the third column that shares that
        // instance.
        final String _tmp_20 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getServiceId());
        if (_tmp_20 == null) {
          statement.bindNull(63);
        } else {
          statement.bindText(63, _tmp_20);
        }
        if (entity.getInvitationStatus() == null) {
          statement.bindNull(64);
        } else {
          statement.bindText(64, entity.getInvitationStatus());
        }
        if (entity.getUserSearchedQuery() == null) {
          statement.bindNull(65);
        } else {
          statement.bindText(65, entity.getUserSearchedQuery());
        }
        // contactType is the last parameter, index 66, matching the last name in the column list
        // and the last placeholder in the query.
        if (entity.getContactType() == null) {
          statement.bindNull(66);
        } else {
          statement.bindText(66, entity.getContactType());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // Lists 66 columns with 66 placeholders. To add a column, add its name, one more
        // placeholder and a bind call at the matching index. With OR REPLACE, SQLite deletes a row
        // that conflicts on a unique or primary-key constraint and inserts the new one, so
        // re-adding a contact overwrites every column, including those bound as NULL.
        return "INSERT OR REPLACE INTO `contact` (`id`,`firstName`,`middleName`,`lastName`,`fullName`,`type`,`category`,`login`,`password`,`accountID`,`accountNumber`,`aliasName`,`appID`,`blocked`,`brandID`,`callTransferFlowEnabled`,`comments`,`convertedAt`,`convertedBy`,`createdDate`,`currentTermsVersion`,`deleted`,`department`,`departmentID`,`gender`,`globallyShared`,`incomingCallCount`,`ipaddress`,`isALead`,`isAnUser`,`isPasswordPresent`,`isVerified`,`lastUpdatedDate`,`linkedContactMethods`,`linkedCustomFields`,`customField`,`linkedAccounts`,`linkedContacts`,`event`,`linkedLocations`,`onCallFlowEnabled`,`ownerID`,`photoID`,`primary`,`profileURL`,`rating`,`salutation`,`source`,`specificPeopleCallFlowEnabled`,`ssn`,`stage`,`subBrandID`,`subStage`,`timeZone`,`title`,`verifiedSource`,`companyId`,`companyName`,`isStaff`,`isSelected`,`searchResult`,`searchResultType`,`serviceId`,`invitationStatus`,`userSearchedQuery`,`contactType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  // Java form of a Kotlin suspend function: the caller's Continuation is passed in, and the Object
  // returned is either the result or a suspension marker. The false and true arguments request a
  // connection that is not read-only and a transaction around the block, so the whole list is
  // written as one unit and an exception from any row propagates out of the call.
  @Override
  public Object addContacts(final List<Contact> contacts, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The adapter binds and executes its statement for each contact in list order; an empty list
      // binds nothing and leaves the table unchanged. If two contacts in one list conflict, the
      // later one replaces the earlier.
      __insertAdapterOfContact.insert(_connection, contacts);
      // The suspend function returns Unit, so the block yields Unit.INSTANCE once all rows are
      // inserted.
      return Unit.INSTANCE;
    }, $completion);
  }

  // An empty list means the database does not need to supply any converter instances for this DAO,
  // because every converter used here is created directly in its field initializer.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
