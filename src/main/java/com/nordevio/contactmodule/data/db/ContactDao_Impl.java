/*
 * Reads and writes contacts, accounts, field definitions, contact methods, meeting rooms and
 * contact-company links through Room. Write methods run the entity adapters built in the
 * constructor inside a write transaction. One-shot reads run read-only and either suspend or block
 * the caller. Flow reads re-run their query whenever Room reports a change to the table they name.
 * Every row comes back through one of the private converters at the end. The converter fields
 * serve both binding and reading, so list columns stored as text are parsed by the same instances
 * that wrote them.
 */
package com.nordevio.contactmodule.data.db;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.nordevio.contactmodule.data.api.entity.FieldInfo;
import com.nordevio.contactmodule.domain.model.contact.Contact;
import com.nordevio.contactmodule.domain.model.contact.ContactWithCompany;
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField;
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFields;
import com.nordevio.contactmodule.domain.model.contact_helpper.Account;
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod;
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedLocations;
import com.nordevio.contactmodule.domain.model.contact_helpper.MeetingResponse;
import com.nordevio.contactmodule.domain.typeconverter.EventTypeConverter;
import com.nordevio.contactmodule.domain.typeconverter.LinkedAccountsMethodTypeConverter;
import com.nordevio.contactmodule.domain.typeconverter.LinkedContactMethodTypeConverter;
import com.nordevio.contactmodule.domain.typeconverter.LinkedCustomFieldsTypeConverter;
import com.nordevio.contactmodule.domain.typeconverter.LinkedCustomMethodTypeConverter;
import com.nordevio.contactmodule.domain.typeconverter.LinkedLocationsTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room's implementation of ContactDao over the tables that ContactDatabase_Impl creates. The
 * queries read the columns of that schema: a contact's id is `id`, its last change
 * `lastUpdatedDate`, its picture `photoID`, and its emails and phone numbers are values in the
 * `linkedContactMethods` JSON; the company is the contact whose category is "company".
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactDao_Impl implements ContactDao {
  // The database every call goes through. The adapters, DBUtil, FlowUtil and the paging sources
  // all take it, so they share its connections and its table-change notifications.
  private final RoomDatabase __db;

  // Contact insert that skips rows whose id already exists. Only addContactsNoReplace uses it; the
  // suffix tells it apart from the plain insert that the contact upsert wraps.
  private final EntityInsertAdapter<Contact> __insertAdapterOfContact_1;

  // Account insert that replaces a stored row with the same key; addAccount uses it.
  private final EntityInsertAdapter<Account> __insertAdapterOfAccount;

  // Field-definition insert with replace on conflict, used by addFieldInFo.
  private final EntityInsertAdapter<FieldInfo> __insertAdapterOfFieldInfo;

  // Contact-method insert with replace on conflict, used by addLinkedContactMethod.
  private final EntityInsertAdapter<LinkedContactMethod> __insertAdapterOfLinkedContactMethod;

  // Meeting insert with replace on conflict, used by the blocking addMeetingUrlsToDb.
  private final EntityInsertAdapter<MeetingResponse> __insertAdapterOfMeetingResponse;

  // Deletes a contact by its id alone; deleteContact and deleteContacts share it.
  private final EntityDeleteOrUpdateAdapter<Contact> __deleteAdapterOfContact;

  // Contact upsert: it tries the plain INSERT built in the constructor and, when the id already
  // exists, runs the full-row UPDATE instead. addContacts uses it.
  private final EntityUpsertAdapter<Contact> __upsertAdapterOfContact;

  // Upsert of a contact-company link, found by contactId when it already exists; used by
  // addContactWithCompany.
  private final EntityUpsertAdapter<ContactWithCompany> __upsertAdapterOfContactWithCompany;


  // Turns a contact's list of contact methods into text for the linkedContactMethods column and
  // back. That text is what the email and phone LIKE searches scan.
  private final LinkedContactMethodTypeConverter __linkedContactMethodTypeConverter = new LinkedContactMethodTypeConverter();

  // Converts the contact's LinkedCustomFields object for its linkedCustomFields column. The
  // account table stores its own linkedCustomFields as a plain string list through a different
  // converter.
  private final LinkedCustomFieldsTypeConverter __linkedCustomFieldsTypeConverter = new LinkedCustomFieldsTypeConverter();

  // Converts lists of LinkedCustomField for the customField column of both contact and account.
  private final LinkedCustomMethodTypeConverter __linkedCustomMethodTypeConverter = new LinkedCustomMethodTypeConverter();

  // One string-list converter shared by many columns. These are the contact's linkedAccounts,
  // linkedContacts and serviceId, the account's linkedContacts, linkedCustomFields,
  // linkedProducts, linkedTags and linkedTasks, and the meeting's roomNames. All of them are
  // stored in the same form.
  private final LinkedAccountsMethodTypeConverter __linkedAccountsMethodTypeConverter = new LinkedAccountsMethodTypeConverter();

  // Converts a contact's single Contact.Event to and from its event column.
  private final EventTypeConverter __eventTypeConverter = new EventTypeConverter();

  // Handles both a contact's list of locations and an account's single linkedLocation, through
  // separate method pairs.
  private final LinkedLocationsTypeConverter __linkedLocationsTypeConverter = new LinkedLocationsTypeConverter();

  // Builds every adapter once per DAO. Each holds only its SQL and binding code and is handed a
  // connection on each call. The insert and update adapters of the two upserts are locals, because
  // only the upsert adapters made from them are kept.
  public ContactDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The bind methods fill the ? marks by position, so position n must be the nth column named in
    // createQuery. For example, 14 is blocked, 20 is createdDate and 66 is contactType. Adding or
    // reordering a column means changing both together, here and in the plain-insert and update
    // adapters for contacts further down.
    this.__insertAdapterOfContact_1 = new EntityInsertAdapter<Contact>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Contact entity) {
        // A null Java value is bound as SQL NULL. The same null check guards every nullable text
        // column below.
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
        // Nullable Booleans keep three states: null binds NULL, true binds 1 and false binds 0.
        // The row converter reads them back the same way, with any nonzero number as true.
        final Integer _tmp_19 = entity.getBlocked() == null ? null : (entity.getBlocked() ? 1 : 0);
        if (_tmp_19 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_19);
        }
        if (entity.getBrandID() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getBrandID());
        }
        final Integer _tmp_20 = entity.getCallTransferFlowEnabled() == null ? null : (entity.getCallTransferFlowEnabled() ? 1 : 0);
        if (_tmp_20 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_20);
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
        // createdDate is a primitive long and is always bound; there is no null case.
        statement.bindLong(20, entity.getCreatedDate());
        if (entity.getCurrentTermsVersion() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getCurrentTermsVersion());
        }
        // deleted is a primitive boolean, so it is stored as 1 or 0 and never as NULL.
        statement.bindLong(22, entity.getDeleted() ? 1 : 0);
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
        final Integer _tmp_21 = entity.getGloballyShared() == null ? null : (entity.getGloballyShared() ? 1 : 0);
        if (_tmp_21 == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, _tmp_21);
        }
        // An Integer count is bound as a 64-bit integer; null stays NULL.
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
        final Integer _tmp_22 = entity.isALead() == null ? null : (entity.isALead() ? 1 : 0);
        if (_tmp_22 == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, _tmp_22);
        }
        final Integer _tmp_23 = entity.isAnUser() == null ? null : (entity.isAnUser() ? 1 : 0);
        if (_tmp_23 == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, _tmp_23);
        }
        final Integer _tmp_24 = entity.isPasswordPresent() == null ? null : (entity.isPasswordPresent() ? 1 : 0);
        if (_tmp_24 == null) {
          statement.bindNull(31);
        } else {
          statement.bindLong(31, _tmp_24);
        }
        final Integer _tmp_25 = entity.isVerified() == null ? null : (entity.isVerified() ? 1 : 0);
        if (_tmp_25 == null) {
          statement.bindNull(32);
        } else {
          statement.bindLong(32, _tmp_25);
        }
        statement.bindLong(33, entity.getLastUpdatedDate());
        // Structured fields go through a converter into one text column. When the converter
        // returns null, the column gets NULL.
        final String _tmp_26 = __linkedContactMethodTypeConverter.fromLinkedContactMethodList(entity.getLinkedContactMethods());
        if (_tmp_26 == null) {
          statement.bindNull(34);
        } else {
          statement.bindText(34, _tmp_26);
        }
        final String _tmp_27 = __linkedCustomFieldsTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedCustomFields());
        if (_tmp_27 == null) {
          statement.bindNull(35);
        } else {
          statement.bindText(35, _tmp_27);
        }
        final String _tmp_28 = __linkedCustomMethodTypeConverter.fromLinkedCustomMethods(entity.getCustomField());
        if (_tmp_28 == null) {
          statement.bindNull(36);
        } else {
          statement.bindText(36, _tmp_28);
        }
        final String _tmp_29 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedAccounts());
        if (_tmp_29 == null) {
          statement.bindNull(37);
        } else {
          statement.bindText(37, _tmp_29);
        }
        // linkedContacts uses the same string-list converter as linkedAccounts just above.
        final String _tmp_30 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedContacts());
        if (_tmp_30 == null) {
          statement.bindNull(38);
        } else {
          statement.bindText(38, _tmp_30);
        }
        // The event goes into its own text column through the event converter; a null result is
        // stored as NULL.
        final String _tmp_31 = __eventTypeConverter.fromEvent(entity.getEvent());
        if (_tmp_31 == null) {
          statement.bindNull(39);
        } else {
          statement.bindText(39, _tmp_31);
        }
        final String _tmp_32 = __linkedLocationsTypeConverter.fromLinkedLocationsList(entity.getLinkedLocations());
        if (_tmp_32 == null) {
          statement.bindNull(40);
        } else {
          statement.bindText(40, _tmp_32);
        }
        final Integer _tmp_33 = entity.getOnCallFlowEnabled() == null ? null : (entity.getOnCallFlowEnabled() ? 1 : 0);
        if (_tmp_33 == null) {
          statement.bindNull(41);
        } else {
          statement.bindLong(41, _tmp_33);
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
        final Integer _tmp_34 = entity.getPrimary() == null ? null : (entity.getPrimary() ? 1 : 0);
        if (_tmp_34 == null) {
          statement.bindNull(44);
        } else {
          statement.bindLong(44, _tmp_34);
        }
        if (entity.getProfileURL() == null) {
          statement.bindNull(45);
        } else {
          statement.bindText(45, entity.getProfileURL());
        }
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
        final Integer _tmp_35 = entity.getSpecificPeopleCallFlowEnabled() == null ? null : (entity.getSpecificPeopleCallFlowEnabled() ? 1 : 0);
        if (_tmp_35 == null) {
          statement.bindNull(49);
        } else {
          statement.bindLong(49, _tmp_35);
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
        // isStaff and isSelected are primitive booleans, always stored as 1 or 0.
        statement.bindLong(59, entity.isStaff() ? 1 : 0);
        statement.bindLong(60, entity.isSelected() ? 1 : 0);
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
        // serviceId is a list of strings, stored through the same converter as linkedAccounts.
        final String _tmp_36 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getServiceId());
        if (_tmp_36 == null) {
          statement.bindNull(63);
        } else {
          statement.bindText(63, _tmp_36);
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
        if (entity.getContactType() == null) {
          statement.bindNull(66);
        } else {
          statement.bindText(66, entity.getContactType());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // With OR IGNORE, a row whose id is already stored is left untouched, and the new one is
        // dropped without an error. Example: inserting ids a and b when a is stored adds only b,
        // and the stored a keeps all its old values.
        return "INSERT OR IGNORE INTO `contact` (`id`,`firstName`,`middleName`,`lastName`,`fullName`,`type`,`category`,`login`,`password`,`accountID`,`accountNumber`,`aliasName`,`appID`,`blocked`,`brandID`,`callTransferFlowEnabled`,`comments`,`convertedAt`,`convertedBy`,`createdDate`,`currentTermsVersion`,`deleted`,`department`,`departmentID`,`gender`,`globallyShared`,`incomingCallCount`,`ipaddress`,`isALead`,`isAnUser`,`isPasswordPresent`,`isVerified`,`lastUpdatedDate`,`linkedContactMethods`,`linkedCustomFields`,`customField`,`linkedAccounts`,`linkedContacts`,`event`,`linkedLocations`,`onCallFlowEnabled`,`ownerID`,`photoID`,`primary`,`profileURL`,`rating`,`salutation`,`source`,`specificPeopleCallFlowEnabled`,`ssn`,`stage`,`subBrandID`,`subStage`,`timeZone`,`title`,`verifiedSource`,`companyId`,`companyName`,`isStaff`,`isSelected`,`searchResult`,`searchResultType`,`serviceId`,`invitationStatus`,`userSearchedQuery`,`contactType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Binds an Account into the 30 columns of the account table, in the order its query lists
    // them.
    this.__insertAdapterOfAccount = new EntityInsertAdapter<Account>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Account entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        // Same null, 1 and 0 mapping as for the contact's Booleans.
        final Integer _tmp_73 = entity.getBilled() == null ? null : (entity.getBilled() ? 1 : 0);
        if (_tmp_73 == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp_73);
        }
        if (entity.getBrandID() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getBrandID());
        }
        // createdDate is a nullable Long here, unlike the contact's primitive createdDate.
        if (entity.getCreatedDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getCreatedDate());
        }
        final Integer _tmp_74 = entity.getDeleted() == null ? null : (entity.getDeleted() ? 1 : 0);
        if (_tmp_74 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_74);
        }
        if (entity.getDepartmentID() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getDepartmentID());
        }
        final Integer _tmp_75 = entity.isFHIR() == null ? null : (entity.isFHIR() ? 1 : 0);
        if (_tmp_75 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_75);
        }
        final Integer _tmp_76 = entity.isMFAEnabled() == null ? null : (entity.isMFAEnabled() ? 1 : 0);
        if (_tmp_76 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_76);
        }
        if (entity.getLastUpdatedDate() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getLastUpdatedDate());
        }
        final String _tmp_77 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedContacts());
        if (_tmp_77 == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmp_77);
        }
        final String _tmp_78 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedCustomFields());
        if (_tmp_78 == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, _tmp_78);
        }
        final String _tmp_79 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedProducts());
        if (_tmp_79 == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, _tmp_79);
        }
        final String _tmp_80 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedTags());
        if (_tmp_80 == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, _tmp_80);
        }
        final String _tmp_81 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedTasks());
        if (_tmp_81 == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, _tmp_81);
        }
        if (entity.getName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getName());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getNotes());
        }
        if (entity.getParentAccountID() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getParentAccountID());
        }
        if (entity.getSource() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getSource());
        }
        if (entity.getStage() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getStage());
        }
        // stageUpdatedDate is a primitive long and is always bound.
        statement.bindLong(20, entity.getStageUpdatedDate());
        if (entity.getStatus() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getStatus());
        }
        if (entity.getSubStage() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getSubStage());
        }
        if (entity.getTimeZone() == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.getTimeZone());
        }
        // value is the only floating-point column among these tables. It is bound as a double, or
        // as NULL.
        if (entity.getValue() == null) {
          statement.bindNull(24);
        } else {
          statement.bindDouble(24, entity.getValue());
        }
        // defaultStaffEnabled is a primitive boolean, always 1 or 0.
        statement.bindLong(25, entity.getDefaultStaffEnabled() ? 1 : 0);
        final String _tmp_82 = __linkedCustomMethodTypeConverter.fromLinkedCustomMethods(entity.getCustomField());
        if (_tmp_82 == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, _tmp_82);
        }
        if (entity.getType() == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.getType());
        }
        // linkedLocation holds a single location, converted by the single-item method rather than
        // the list method used for contacts.
        final String _tmp_83 = __linkedLocationsTypeConverter.fromLinkedLocation(entity.getLinkedLocation());
        if (_tmp_83 == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, _tmp_83);
        }
        if (entity.getVerificationStatus() == null) {
          statement.bindNull(29);
        } else {
          statement.bindText(29, entity.getVerificationStatus());
        }
        if (entity.getGracePeriodEndDate() == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, entity.getGracePeriodEndDate());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // OR REPLACE deletes a stored row with the same key and inserts this one. Every column
        // takes the new value, including those the new object leaves null.
        return "INSERT OR REPLACE INTO `account` (`id`,`billed`,`brandID`,`createdDate`,`deleted`,`departmentID`,`isFHIR`,`isMFAEnabled`,`lastUpdatedDate`,`linkedContacts`,`linkedCustomFields`,`linkedProducts`,`linkedTags`,`linkedTasks`,`name`,`notes`,`parentAccountID`,`source`,`stage`,`stageUpdatedDate`,`status`,`subStage`,`timeZone`,`value`,`defaultStaffEnabled`,`customField`,`type`,`linkedLocation`,`verificationStatus`,`gracePeriodEndDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Binds a FieldInfo into the 13 columns of fieldInfo.
    this.__insertAdapterOfFieldInfo = new EntityInsertAdapter<FieldInfo>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final FieldInfo entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getDataType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getDataType());
        }
        // deleted, compulsory, customField, multipleValuesAllowed and predefinedValueOnly are
        // primitive booleans here, always stored as 1 or 0.
        statement.bindLong(3, entity.getDeleted() ? 1 : 0);
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getName());
        }
        if (entity.getAccountID() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getAccountID());
        }
        statement.bindLong(6, entity.getCompulsory() ? 1 : 0);
        statement.bindLong(7, entity.getCreatedDate());
        statement.bindLong(8, entity.getCustomField() ? 1 : 0);
        if (entity.getDependencyMap() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getDependencyMap());
        }
        // maxLength is a primitive int and is always bound.
        statement.bindLong(10, entity.getMaxLength());
        statement.bindLong(11, entity.getMultipleValuesAllowed() ? 1 : 0);
        if (entity.getPermissions() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getPermissions());
        }
        statement.bindLong(13, entity.getPredefinedValueOnly() ? 1 : 0);
      }

      @NonNull
      @Override
      protected String createQuery() {
        // Replace on conflict: saving the field list again overwrites each stored definition that
        // has the same key.
        return "INSERT OR REPLACE INTO `fieldInfo` (`id`,`dataType`,`deleted`,`name`,`accountID`,`compulsory`,`createdDate`,`customField`,`dependencyMap`,`maxLength`,`multipleValuesAllowed`,`permissions`,`predefinedValueOnly`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Binds a LinkedContactMethod into the 25 columns of linked_contact_method. Nearly every field
    // is nullable, and each Boolean keeps its three states.
    this.__insertAdapterOfLinkedContactMethod = new EntityInsertAdapter<LinkedContactMethod>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final LinkedContactMethod entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getType());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTitle());
        }
        if (entity.getValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getValue());
        }
        if (entity.getCreatedDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCreatedDate());
        }
        if (entity.getTypeID() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getTypeID());
        }
        if (entity.getLocationID() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getLocationID());
        }
        if (entity.getAccountID() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getAccountID());
        }
        if (entity.getDepartmentID() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getDepartmentID());
        }
        final Integer _tmp_84 = entity.isSMSCompatible() == null ? null : (entity.isSMSCompatible() ? 1 : 0);
        if (_tmp_84 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_84);
        }
        final Integer _tmp_85 = entity.isVerified() == null ? null : (entity.isVerified() ? 1 : 0);
        if (_tmp_85 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_85);
        }
        final Integer _tmp_86 = entity.isValid() == null ? null : (entity.isValid() ? 1 : 0);
        if (_tmp_86 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_86);
        }
        if (entity.getSubType() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getSubType());
        }
        if (entity.getCountryCode() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getCountryCode());
        }
        if (entity.getExtension() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getExtension());
        }
        if (entity.getNationalNumber() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getNationalNumber());
        }
        // contactID ties the method row to its contact; fetchLinkedContactMethods selects on it.
        if (entity.getContactID() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getContactID());
        }
        final Integer _tmp_87 = entity.getCallTransferFlowEnabled() == null ? null : (entity.getCallTransferFlowEnabled() ? 1 : 0);
        if (_tmp_87 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_87);
        }
        final Integer _tmp_88 = entity.getOnCallFlowEnabled() == null ? null : (entity.getOnCallFlowEnabled() ? 1 : 0);
        if (_tmp_88 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_88);
        }
        final Integer _tmp_89 = entity.getSpecificPeopleCallFlowEnabled() == null ? null : (entity.getSpecificPeopleCallFlowEnabled() ? 1 : 0);
        if (_tmp_89 == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, _tmp_89);
        }
        final Integer _tmp_90 = entity.getDeliveryMethodEnabled() == null ? null : (entity.getDeliveryMethodEnabled() ? 1 : 0);
        if (_tmp_90 == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, _tmp_90);
        }
        final Integer _tmp_91 = entity.getDeleted() == null ? null : (entity.getDeleted() ? 1 : 0);
        if (_tmp_91 == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, _tmp_91);
        }
        final Integer _tmp_92 = entity.getPrimary() == null ? null : (entity.getPrimary() ? 1 : 0);
        if (_tmp_92 == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, _tmp_92);
        }
        final Integer _tmp_93 = entity.isPrivate() == null ? null : (entity.isPrivate() ? 1 : 0);
        if (_tmp_93 == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, _tmp_93);
        }
        if (entity.getAliasValue() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getAliasValue());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // Replace on conflict, as for accounts: a stored row with the same key gives way to this
        // one.
        return "INSERT OR REPLACE INTO `linked_contact_method` (`id`,`type`,`title`,`value`,`createdDate`,`typeID`,`locationID`,`accountID`,`departmentID`,`isSMSCompatible`,`isVerified`,`isValid`,`subType`,`countryCode`,`extension`,`nationalNumber`,`contactID`,`callTransferFlowEnabled`,`onCallFlowEnabled`,`specificPeopleCallFlowEnabled`,`deliveryMethodEnabled`,`deleted`,`primary`,`isPrivate`,`aliasValue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Binds a MeetingResponse into the three columns of meeting.
    this.__insertAdapterOfMeetingResponse = new EntityInsertAdapter<MeetingResponse>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final MeetingResponse entity) {
        if (entity.getContactId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getContactId());
        }
        // roomNames is a string list, stored through the shared string-list converter.
        final String _tmp_94 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getRoomNames());
        if (_tmp_94 == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp_94);
        }
        if (entity.getStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getStatus());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // Replace on conflict, so saving a meeting again with the same key overwrites the stored
        // rooms and status.
        return "INSERT OR REPLACE INTO `meeting` (`contactId`,`roomNames`,`status`) VALUES (?,?,?)";
      }
    };
    // Only the id is bound, and every other field of the given contact is ignored. A contact
    // object with just its id set therefore deletes the full row.
    this.__deleteAdapterOfContact = new EntityDeleteOrUpdateAdapter<Contact>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Contact entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // A null id binds NULL, and id = NULL matches no row, so such a delete removes nothing.
        return "DELETE FROM `contact` WHERE `id` = ?";
      }
    };
    // Plain INSERT of the full contact row. It fails on an existing id, and the upsert adapter
    // answers that failure by running the update built below.
    final EntityInsertAdapter<Contact> __insertAdapterOfContact_2 = new EntityInsertAdapter<Contact>() {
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
        final Integer _tmp_37 = entity.getBlocked() == null ? null : (entity.getBlocked() ? 1 : 0);
        if (_tmp_37 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_37);
        }
        if (entity.getBrandID() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getBrandID());
        }
        final Integer _tmp_38 = entity.getCallTransferFlowEnabled() == null ? null : (entity.getCallTransferFlowEnabled() ? 1 : 0);
        if (_tmp_38 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_38);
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
        statement.bindLong(20, entity.getCreatedDate());
        if (entity.getCurrentTermsVersion() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getCurrentTermsVersion());
        }
        statement.bindLong(22, entity.getDeleted() ? 1 : 0);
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
        final Integer _tmp_39 = entity.getGloballyShared() == null ? null : (entity.getGloballyShared() ? 1 : 0);
        if (_tmp_39 == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, _tmp_39);
        }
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
        final Integer _tmp_40 = entity.isALead() == null ? null : (entity.isALead() ? 1 : 0);
        if (_tmp_40 == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, _tmp_40);
        }
        final Integer _tmp_41 = entity.isAnUser() == null ? null : (entity.isAnUser() ? 1 : 0);
        if (_tmp_41 == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, _tmp_41);
        }
        final Integer _tmp_42 = entity.isPasswordPresent() == null ? null : (entity.isPasswordPresent() ? 1 : 0);
        if (_tmp_42 == null) {
          statement.bindNull(31);
        } else {
          statement.bindLong(31, _tmp_42);
        }
        final Integer _tmp_43 = entity.isVerified() == null ? null : (entity.isVerified() ? 1 : 0);
        if (_tmp_43 == null) {
          statement.bindNull(32);
        } else {
          statement.bindLong(32, _tmp_43);
        }
        statement.bindLong(33, entity.getLastUpdatedDate());
        final String _tmp_44 = __linkedContactMethodTypeConverter.fromLinkedContactMethodList(entity.getLinkedContactMethods());
        if (_tmp_44 == null) {
          statement.bindNull(34);
        } else {
          statement.bindText(34, _tmp_44);
        }
        final String _tmp_45 = __linkedCustomFieldsTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedCustomFields());
        if (_tmp_45 == null) {
          statement.bindNull(35);
        } else {
          statement.bindText(35, _tmp_45);
        }
        final String _tmp_46 = __linkedCustomMethodTypeConverter.fromLinkedCustomMethods(entity.getCustomField());
        if (_tmp_46 == null) {
          statement.bindNull(36);
        } else {
          statement.bindText(36, _tmp_46);
        }
        final String _tmp_47 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedAccounts());
        if (_tmp_47 == null) {
          statement.bindNull(37);
        } else {
          statement.bindText(37, _tmp_47);
        }
        final String _tmp_48 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedContacts());
        if (_tmp_48 == null) {
          statement.bindNull(38);
        } else {
          statement.bindText(38, _tmp_48);
        }
        final String _tmp_49 = __eventTypeConverter.fromEvent(entity.getEvent());
        if (_tmp_49 == null) {
          statement.bindNull(39);
        } else {
          statement.bindText(39, _tmp_49);
        }
        final String _tmp_50 = __linkedLocationsTypeConverter.fromLinkedLocationsList(entity.getLinkedLocations());
        if (_tmp_50 == null) {
          statement.bindNull(40);
        } else {
          statement.bindText(40, _tmp_50);
        }
        final Integer _tmp_51 = entity.getOnCallFlowEnabled() == null ? null : (entity.getOnCallFlowEnabled() ? 1 : 0);
        if (_tmp_51 == null) {
          statement.bindNull(41);
        } else {
          statement.bindLong(41, _tmp_51);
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
        final Integer _tmp_52 = entity.getPrimary() == null ? null : (entity.getPrimary() ? 1 : 0);
        if (_tmp_52 == null) {
          statement.bindNull(44);
        } else {
          statement.bindLong(44, _tmp_52);
        }
        if (entity.getProfileURL() == null) {
          statement.bindNull(45);
        } else {
          statement.bindText(45, entity.getProfileURL());
        }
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
        final Integer _tmp_53 = entity.getSpecificPeopleCallFlowEnabled() == null ? null : (entity.getSpecificPeopleCallFlowEnabled() ? 1 : 0);
        if (_tmp_53 == null) {
          statement.bindNull(49);
        } else {
          statement.bindLong(49, _tmp_53);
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
        statement.bindLong(59, entity.isStaff() ? 1 : 0);
        statement.bindLong(60, entity.isSelected() ? 1 : 0);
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
        final String _tmp_54 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getServiceId());
        if (_tmp_54 == null) {
          statement.bindNull(63);
        } else {
          statement.bindText(63, _tmp_54);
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
        if (entity.getContactType() == null) {
          statement.bindNull(66);
        } else {
          statement.bindText(66, entity.getContactType());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // There is no conflict clause, so SQLite's default ABORT applies and the unique-key error
        // reaches the upsert adapter.
        return "INSERT INTO `contact` (`id`,`firstName`,`middleName`,`lastName`,`fullName`,`type`,`category`,`login`,`password`,`accountID`,`accountNumber`,`aliasName`,`appID`,`blocked`,`brandID`,`callTransferFlowEnabled`,`comments`,`convertedAt`,`convertedBy`,`createdDate`,`currentTermsVersion`,`deleted`,`department`,`departmentID`,`gender`,`globallyShared`,`incomingCallCount`,`ipaddress`,`isALead`,`isAnUser`,`isPasswordPresent`,`isVerified`,`lastUpdatedDate`,`linkedContactMethods`,`linkedCustomFields`,`customField`,`linkedAccounts`,`linkedContacts`,`event`,`linkedLocations`,`onCallFlowEnabled`,`ownerID`,`photoID`,`primary`,`profileURL`,`rating`,`salutation`,`source`,`specificPeopleCallFlowEnabled`,`ssn`,`stage`,`subBrandID`,`subStage`,`timeZone`,`title`,`verifiedSource`,`companyId`,`companyName`,`isStaff`,`isSelected`,`searchResult`,`searchResultType`,`serviceId`,`invitationStatus`,`userSearchedQuery`,`contactType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Full-row update for the upsert. It binds all 66 columns in the same order as the insert,
    // then binds the id again for the WHERE clause.
    final EntityDeleteOrUpdateAdapter<Contact> __updateAdapterOfContact = new EntityDeleteOrUpdateAdapter<Contact>() {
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
        final Integer _tmp_55 = entity.getBlocked() == null ? null : (entity.getBlocked() ? 1 : 0);
        if (_tmp_55 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_55);
        }
        if (entity.getBrandID() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getBrandID());
        }
        final Integer _tmp_56 = entity.getCallTransferFlowEnabled() == null ? null : (entity.getCallTransferFlowEnabled() ? 1 : 0);
        if (_tmp_56 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_56);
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
        statement.bindLong(20, entity.getCreatedDate());
        if (entity.getCurrentTermsVersion() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getCurrentTermsVersion());
        }
        statement.bindLong(22, entity.getDeleted() ? 1 : 0);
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
        final Integer _tmp_57 = entity.getGloballyShared() == null ? null : (entity.getGloballyShared() ? 1 : 0);
        if (_tmp_57 == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, _tmp_57);
        }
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
        final Integer _tmp_58 = entity.isALead() == null ? null : (entity.isALead() ? 1 : 0);
        if (_tmp_58 == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, _tmp_58);
        }
        final Integer _tmp_59 = entity.isAnUser() == null ? null : (entity.isAnUser() ? 1 : 0);
        if (_tmp_59 == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, _tmp_59);
        }
        final Integer _tmp_60 = entity.isPasswordPresent() == null ? null : (entity.isPasswordPresent() ? 1 : 0);
        if (_tmp_60 == null) {
          statement.bindNull(31);
        } else {
          statement.bindLong(31, _tmp_60);
        }
        final Integer _tmp_61 = entity.isVerified() == null ? null : (entity.isVerified() ? 1 : 0);
        if (_tmp_61 == null) {
          statement.bindNull(32);
        } else {
          statement.bindLong(32, _tmp_61);
        }
        statement.bindLong(33, entity.getLastUpdatedDate());
        final String _tmp_62 = __linkedContactMethodTypeConverter.fromLinkedContactMethodList(entity.getLinkedContactMethods());
        if (_tmp_62 == null) {
          statement.bindNull(34);
        } else {
          statement.bindText(34, _tmp_62);
        }
        final String _tmp_63 = __linkedCustomFieldsTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedCustomFields());
        if (_tmp_63 == null) {
          statement.bindNull(35);
        } else {
          statement.bindText(35, _tmp_63);
        }
        final String _tmp_64 = __linkedCustomMethodTypeConverter.fromLinkedCustomMethods(entity.getCustomField());
        if (_tmp_64 == null) {
          statement.bindNull(36);
        } else {
          statement.bindText(36, _tmp_64);
        }
        final String _tmp_65 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedAccounts());
        if (_tmp_65 == null) {
          statement.bindNull(37);
        } else {
          statement.bindText(37, _tmp_65);
        }
        final String _tmp_66 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getLinkedContacts());
        if (_tmp_66 == null) {
          statement.bindNull(38);
        } else {
          statement.bindText(38, _tmp_66);
        }
        final String _tmp_67 = __eventTypeConverter.fromEvent(entity.getEvent());
        if (_tmp_67 == null) {
          statement.bindNull(39);
        } else {
          statement.bindText(39, _tmp_67);
        }
        final String _tmp_68 = __linkedLocationsTypeConverter.fromLinkedLocationsList(entity.getLinkedLocations());
        if (_tmp_68 == null) {
          statement.bindNull(40);
        } else {
          statement.bindText(40, _tmp_68);
        }
        final Integer _tmp_69 = entity.getOnCallFlowEnabled() == null ? null : (entity.getOnCallFlowEnabled() ? 1 : 0);
        if (_tmp_69 == null) {
          statement.bindNull(41);
        } else {
          statement.bindLong(41, _tmp_69);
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
        final Integer _tmp_70 = entity.getPrimary() == null ? null : (entity.getPrimary() ? 1 : 0);
        if (_tmp_70 == null) {
          statement.bindNull(44);
        } else {
          statement.bindLong(44, _tmp_70);
        }
        if (entity.getProfileURL() == null) {
          statement.bindNull(45);
        } else {
          statement.bindText(45, entity.getProfileURL());
        }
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
        final Integer _tmp_71 = entity.getSpecificPeopleCallFlowEnabled() == null ? null : (entity.getSpecificPeopleCallFlowEnabled() ? 1 : 0);
        if (_tmp_71 == null) {
          statement.bindNull(49);
        } else {
          statement.bindLong(49, _tmp_71);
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
        statement.bindLong(59, entity.isStaff() ? 1 : 0);
        statement.bindLong(60, entity.isSelected() ? 1 : 0);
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
        final String _tmp_72 = __linkedAccountsMethodTypeConverter.fromLinkedAccountsMethodList(entity.getServiceId());
        if (_tmp_72 == null) {
          statement.bindNull(63);
        } else {
          statement.bindText(63, _tmp_72);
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
        if (entity.getContactType() == null) {
          statement.bindNull(66);
        } else {
          statement.bindText(66, entity.getContactType());
        }
        // Position 67 is the WHERE id. It is the same id as position 1, so SET id = ? rewrites the
        // key with its own value.
        if (entity.getId() == null) {
          statement.bindNull(67);
        } else {
          statement.bindText(67, entity.getId());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // OR ABORT backs out this one statement on a constraint error and reports it. Every column
        // is rewritten, so an upsert replaces a stored contact's fields with the new object's
        // values, nulls included.
        return "UPDATE OR ABORT `contact` SET `id` = ?,`firstName` = ?,`middleName` = ?,`lastName` = ?,`fullName` = ?,`type` = ?,`category` = ?,`login` = ?,`password` = ?,`accountID` = ?,`accountNumber` = ?,`aliasName` = ?,`appID` = ?,`blocked` = ?,`brandID` = ?,`callTransferFlowEnabled` = ?,`comments` = ?,`convertedAt` = ?,`convertedBy` = ?,`createdDate` = ?,`currentTermsVersion` = ?,`deleted` = ?,`department` = ?,`departmentID` = ?,`gender` = ?,`globallyShared` = ?,`incomingCallCount` = ?,`ipaddress` = ?,`isALead` = ?,`isAnUser` = ?,`isPasswordPresent` = ?,`isVerified` = ?,`lastUpdatedDate` = ?,`linkedContactMethods` = ?,`linkedCustomFields` = ?,`customField` = ?,`linkedAccounts` = ?,`linkedContacts` = ?,`event` = ?,`linkedLocations` = ?,`onCallFlowEnabled` = ?,`ownerID` = ?,`photoID` = ?,`primary` = ?,`profileURL` = ?,`rating` = ?,`salutation` = ?,`source` = ?,`specificPeopleCallFlowEnabled` = ?,`ssn` = ?,`stage` = ?,`subBrandID` = ?,`subStage` = ?,`timeZone` = ?,`title` = ?,`verifiedSource` = ?,`companyId` = ?,`companyName` = ?,`isStaff` = ?,`isSelected` = ?,`searchResult` = ?,`searchResultType` = ?,`serviceId` = ?,`invitationStatus` = ?,`userSearchedQuery` = ?,`contactType` = ? WHERE `id` = ?";
      }
    };
    // Upsert per contact: an insert for a new id, the update for a stored one. Example: for
    // contacts a and b with only a stored, a gets an UPDATE and b an INSERT.
    this.__upsertAdapterOfContact = new EntityUpsertAdapter<Contact>(__insertAdapterOfContact_2, __updateAdapterOfContact);
    // Inserts a link row of contactId and companyId.
    final EntityInsertAdapter<ContactWithCompany> __insertAdapterOfContactWithCompany = new EntityInsertAdapter<ContactWithCompany>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final ContactWithCompany entity) {
        if (entity.getContactId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getContactId());
        }
        if (entity.getCompanyId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getCompanyId());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        return "INSERT INTO `contact_with_company_relation` (`contactId`,`companyId`) VALUES (?,?)";
      }
    };
    // Updates a contact's link row. It binds contactId and companyId to SET, then binds contactId
    // again for the WHERE clause, so the row is found by contactId.
    final EntityDeleteOrUpdateAdapter<ContactWithCompany> __updateAdapterOfContactWithCompany = new EntityDeleteOrUpdateAdapter<ContactWithCompany>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final ContactWithCompany entity) {
        if (entity.getContactId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getContactId());
        }
        if (entity.getCompanyId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getCompanyId());
        }
        if (entity.getContactId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getContactId());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // A contact that already has a link row gets the new companyId written over the old one.
        return "UPDATE OR ABORT `contact_with_company_relation` SET `contactId` = ?,`companyId` = ? WHERE `contactId` = ?";
      }
    };
    // Link upsert: an insert the first time, and an update of the stored row when its contactId
    // already exists.
    this.__upsertAdapterOfContactWithCompany = new EntityUpsertAdapter<ContactWithCompany>(__insertAdapterOfContactWithCompany, __updateAdapterOfContactWithCompany);
  }

  // Deletes one contact by id in a write transaction. Deleting an id that is not stored changes
  // nothing and raises no error.
  @Override
  public Object deleteContact(final Contact contact, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapterOfContact.handle(_connection, contact);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Deletes each contact by id inside one transaction, so an error partway through leaves all the
  // rows in place.
  @Override
  public Object deleteContacts(final List<Contact> contacts, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Runs the delete statement once per contact in the list; an empty list deletes nothing.
      __deleteAdapterOfContact.handleMultiple(_connection, contacts);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Stores or updates a contact's company link through the upsert, inside a write transaction.
  @Override
  public Object addContactWithCompany(final ContactWithCompany contactWithCompany, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __upsertAdapterOfContactWithCompany.upsert(_connection, contactWithCompany);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Upserts each contact in one write transaction: new ids are inserted, and stored ids get every
  // column rewritten. If a statement fails with an error the upsert does not handle, the whole
  // batch is rolled back.
  @Override
  public Object addContacts(final List<Contact> contacts, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __upsertAdapterOfContact.upsert(_connection, contacts);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Inserts contacts that are not stored yet and keeps every stored one as it is, using the OR
  // IGNORE adapter, in one write transaction.
  @Override
  public Object addContactsNoReplace(final List<Contact> contacts, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfContact_1.insert(_connection, contacts);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Saves the given accounts in one write transaction, replacing any stored account with the same
  // key.
  @Override
  public Object addAccount(final List<Account> contacts, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfAccount.insert(_connection, contacts);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Saves field definitions in one write transaction, replacing any with the same key.
  @Override
  public Object addFieldInFo(final List<FieldInfo> fieldInfoList, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfFieldInfo.insert(_connection, fieldInfoList);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Saves contact-method rows in one write transaction, replacing any with the same key.
  @Override
  public Object addLinkedContactMethod(final List<LinkedContactMethod> linkedContactMethods, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfLinkedContactMethod.insert(_connection, linkedContactMethods);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Blocks the calling thread until the meeting row is written. Room refuses blocking calls on the
  // main thread unless the database is set to allow them.
  @Override
  public void addMeetingUrlsToDb(final MeetingResponse meeting) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfMeetingResponse.insert(_connection, meeting);
      return Unit.INSTANCE;
    });
  }

  // Pages customer contacts in first-name order. The binder lambda binds nothing because the query
  // has no parameters, and each row goes through the contact row converter.
  @Override
  public PagingSource<Integer, Contact> getCustomerPagedList() {
    return new ContactLimitOffsetPagingSource(__db, "SELECT * FROM contact WHERE contactType = 'customer' ORDER BY firstName ASC", (_stmt) -> {
      return Unit.INSTANCE;
    }, this::__entityStatementConverter_Contact);
  }

  // Same paging as the customer list, for contacts whose contactType is staff or admin.
  @Override
  public PagingSource<Integer, Contact> getStaffPagedList() {
    return new ContactLimitOffsetPagingSource(__db, "SELECT * FROM contact WHERE contactType IN ('staff', 'admin') ORDER BY firstName ASC", (_stmt) -> {
      return Unit.INSTANCE;
    }, this::__entityStatementConverter_Contact);
  }

  // Pages staff and admin rows whose first or last name contains the query anywhere. The SQL wraps
  // the query in %, so "ann" matches "Joanne". The query is bound twice, once per name column. The
  // characters % and _ in the query act as wildcards. There is no ORDER BY, unlike the two paged
  // lists above.
  @Override
  public PagingSource<Integer, Contact> searchStaffPagedList(final String query) {
    return new ContactLimitOffsetPagingSource(__db, "SELECT * FROM contact WHERE contactType IN ('staff', 'admin') AND (firstName LIKE '%' || ? || '%' OR lastName LIKE '%' || ? || '%') ", (_stmt) -> {
      _stmt.bindText(1, query);
      _stmt.bindText(2, query);
      return Unit.INSTANCE;
    }, this::__entityStatementConverter_Contact);
  }

  // Reads every field definition once, read-only and without a transaction; an empty table gives
  // an empty list.
  @Override
  public Object getAllFieldInfo(final Continuation<? super List<FieldInfo>> $completion) {
    final String _sql = "SELECT * FROM fieldInfo";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<FieldInfo> _result = new ArrayList<FieldInfo>();
        // Each successful step yields one row, which is converted and added; the loop ends when
        // step reports no more rows.
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_FieldInfo(_stmt));
        }
        return _result;
      } finally {
        // The statement is closed in finally, so it is released even when a conversion throws.
        _stmt.close();
      }
    }, $completion);
  }

  // Empties the account table in a write transaction. The DELETE has no WHERE, so every row goes.
  @Override
  public Object clearAccountDatabase(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM account";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step runs the whole DELETE; it returns no rows.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Empties the contact table. Flows that watch contact then re-run and emit their now-empty
  // results.
  @Override
  public Object clearContactDatabase(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM contact";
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

  // Empties the fieldInfo table in a write transaction.
  @Override
  public Object clearFieldInfoDatabase(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM fieldInfo";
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

  // Empties linked_contact_method. Contact rows keep their own linkedContactMethods text, which
  // this does not touch.
  @Override
  public Object clearLinkedContactMethDatabase(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM linked_contact_method";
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

  // Empties the contact-company link table. The companyId and companyName columns on contact rows
  // stay as they were.
  @Override
  public Object clearContactWithCompanyRelDatabase(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM contact_with_company_relation";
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

  // Emits all customers, most recently changed first. It emits again after every write to the
  // contact table, even writes to staff rows that the query leaves out.
  @Override
  public Flow<List<Contact>> getAllContacts() {
    final String _sql = "SELECT * FROM contact WHERE contactType = 'customer' ORDER BY lastUpdatedDate DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Like getAllContacts, but capped at limit rows. In SQLite a negative LIMIT means no cap, and 0
  // gives an empty list.
  @Override
  public Flow<List<Contact>> getAllContactsByLimit(final int limit) {
    final String _sql = "SELECT * FROM contact WHERE contactType = 'customer' ORDER BY lastUpdatedDate DESC LIMIT ?";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The limit is bound again on every re-run of the Flow, so it stays fixed for the Flow's
        // life.
        _stmt.bindLong(1, limit);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // The first limit customers by first name from A to Z, emitted again after each contact change.
  @Override
  public Flow<List<Contact>> getCustomerContactsByLimitInAlphaOrder(final int limit) {
    final String _sql = "SELECT * FROM contact WHERE contactType = 'customer' ORDER BY firstName ASC LIMIT ?";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, limit);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Matches either name column against the caller's LIKE patterns, which carry their own % marks.
  // It covers every contactType and lists the oldest change first, unlike most lists here.
  @Override
  public Flow<List<Contact>> getContactsByFullName(final String firstNameQuery, final String lastNameQuery) {
    final String _sql = "SELECT * FROM contact WHERE firstName like ? OR lastName like ? ORDER BY lastUpdatedDate ASC";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, firstNameQuery);
        _stmt.bindText(2, lastNameQuery);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Both patterns are tried against companyName alone, so a row matches when its company name is
  // like either one. Newest change first, over every contactType.
  @Override
  public Flow<List<Contact>> getContactsByCompanyName(final String firstNameQuery, final String lastNameQuery) {
    final String _sql = "SELECT * FROM contact WHERE companyName like ? OR companyName like ? ORDER BY lastUpdatedDate DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, firstNameQuery);
        _stmt.bindText(2, lastNameQuery);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emails and phone numbers are values of the stored linkedContactMethods JSON.
  @Override
  public Flow<List<Contact>> getContactsByEmailAndPhone(final String query) {
    // Looks for the query as a whole quoted value inside the stored text. Example: query 555-0100
    // becomes the pattern %"555-0100"%, which finds a stored "555-0100". The query 555 does not
    // match, because a quote must follow it directly. SQLite's LIKE ignores ASCII case, so an
    // email matches in any letter case.
    final String _sql = "SELECT * FROM contact WHERE linkedContactMethods LIKE '%\"' || ? || '\"%' ORDER BY lastUpdatedDate DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, query);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Builds one ? per id, so the SQL depends on the list size and is made before the query runs.
  // Ids are bound from position 1 in list order. An id with no row is skipped, a repeated id still
  // yields its row once, and results come newest change first.
  @Override
  public Object getContactsByIds(final List<String> contactIds, final Continuation<? super List<Contact>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM contact WHERE id IN (");
    final int _inputSize = contactIds.size();
    // Appends one ? per id, separated by commas: three ids give ?,?,?.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY lastUpdatedDate DESC");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (String _item : contactIds) {
          _stmt.bindText(_argIndex, _item);
          _argIndex++;
        }
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Staff and admin rows whose firstName is like the given pattern, newest change first. Blocks
  // the caller.
  @Override
  public List<Contact> getCustomerContactsByFullName(final String fullName) {
    final String _sql = "SELECT * FROM contact WHERE firstName LIKE ? AND contactType IN ('staff', 'admin') ORDER BY lastUpdatedDate DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, fullName);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Staff and admin rows whose firstName starts with the query: the SQL appends %, so "Jo" matches
  // "John" and "Joanne". Blocks the caller.
  @Override
  public List<Contact> getContactsByLastName(final String query) {
    final String _sql = "SELECT * FROM contact WHERE firstName LIKE ? || '%' AND contactType IN ('staff', 'admin') ORDER BY lastUpdatedDate DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, query);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Staff and admin rows whose stored contact methods hold the email as a whole quoted value, as
  // in getContactsByEmailAndPhone. Blocks the caller.
  @Override
  public List<Contact> getStaffContactsByEmailId(final String email) {
    final String _sql = "SELECT * FROM contact WHERE linkedContactMethods LIKE '%\"' || ? || '\"%' AND contactType IN ('staff', 'admin') ORDER BY lastUpdatedDate DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, email);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Customer, bot and guest rows that hold the email as a whole quoted value, newest change first.
  // Blocks the caller.
  @Override
  public List<Contact> getCustomerContactsByEmailId(final String email) {
    final String _sql = "SELECT * FROM contact WHERE linkedContactMethods LIKE '%\"' || ? || '\"%' AND contactType IN ('customer', 'bot', 'guest') ORDER BY lastUpdatedDate DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, email);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Matches one pattern against first name, last name, company name and the quoted contact-method
  // values, over every contactType. The pattern is bound four times. With no ORDER BY, the row
  // order is whatever SQLite returns. Blocks the caller.
  @Override
  public List<Contact> searchContacts(final String queryString) {
    final String _sql = "SELECT * FROM contact WHERE firstName LIKE ? OR lastName LIKE ? OR linkedContactMethods LIKE '%\"' || ? || '\"%' OR companyName LIKE ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, queryString);
        _stmt.bindText(2, queryString);
        _stmt.bindText(3, queryString);
        _stmt.bindText(4, queryString);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Customer, bot and guest rows that hold the phone number as a whole quoted value. The number
  // must be written exactly as stored: 5550100 does not match a stored 555-0100.
  @Override
  public List<Contact> getCustomerContactsByPhoneNumber(final String phoneNumber) {
    final String _sql = "SELECT * FROM contact WHERE linkedContactMethods LIKE '%\"' || ? || '\"%' AND contactType IN ('customer', 'bot', 'guest') ORDER BY lastUpdatedDate DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, phoneNumber);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emits the customer count, and again after each contact change.
  @Override
  public Flow<Integer> getCustomerCount() {
    final String _sql = "SELECT COUNT(*) FROM contact WHERE contactType = 'customer'";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        // COUNT(*) always returns one row, so the 0 branch only covers a step that yields none.
        if (_stmt.step()) {
          _result = (int) _stmt.getLong(0);
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emits the number of staff and admin rows, counted again after each contact change.
  @Override
  public Flow<Integer> getStaffCount() {
    final String _sql = "SELECT COUNT(*) FROM contact WHERE contactType IN ('staff', 'admin')";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        if (_stmt.step()) {
          _result = (int) _stmt.getLong(0);
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reads the contact with this id, or null when there is none; read-only and suspending.
  @Override
  public Object getContactById(final String contactId, final Continuation<? super Contact> $completion) {
    final String _sql = "SELECT * FROM contact WHERE id = ? LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, contactId);
        final Contact _result;
        // No row means the id is not stored, and the result is null rather than an error.
        if (_stmt.step()) {
          _result = __entityStatementConverter_Contact(_stmt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Runs the same query as getContactById; both suspend.
  @Override
  public Object getContactByIdAsync(final String contactId, final Continuation<? super Contact> $completion) {
    final String _sql = "SELECT * FROM contact WHERE id = ? LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, contactId);
        final Contact _result;
        if (_stmt.step()) {
          _result = __entityStatementConverter_Contact(_stmt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Sets only photoID on the contact with this id. An unknown id updates no row and raises no
  // error.
  @Override
  public Object updateContactPhotoUrlToDB(final String contactId, final String photoUrl, final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE contact SET photoID = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, photoUrl);
        _stmt.bindText(2, contactId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // The company is the contact row whose category is the given one ("company").
  @Override
  public Flow<Contact> getCompanyInfo(final String category) {
    // Emits the most recently changed contact with the given category, or null when none exists,
    // and again after each contact change.
    final String _sql = "SELECT * FROM contact WHERE category = ? ORDER BY lastUpdatedDate DESC LIMIT 1";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, category);
        final Contact _result;
        if (_stmt.step()) {
          _result = __entityStatementConverter_Contact(_stmt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Counts contacts whose category is company; getCompanyContactByIdFlow filters on contactType
  // instead.
  @Override
  public Object getCompanyCount(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM contact WHERE category = 'company'";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        if (_stmt.step()) {
          _result = (int) _stmt.getLong(0);
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Reads one page of customers by first name: limit 20 with offset 40 returns rows 41 to 60. An
  // offset past the end gives an empty list.
  @Override
  public Object getCustomerPagedListNew(final String accountId, final int limit, final int offset, final Continuation<? super List<Contact>> $completion) {
    final String _sql = "SELECT * FROM contact WHERE contactType = 'customer' ORDER BY firstName ASC LIMIT ? OFFSET ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, limit);
        _stmt.bindLong(2, offset);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // The same page reading for staff and admin rows. Here limit and offset come before accountId in
  // the parameter list.
  @Override
  public Object getStaffPagedListNew(final int limit, final int offset, final String accountId, final Continuation<? super List<Contact>> $completion) {
    final String _sql = "SELECT * FROM contact WHERE contactType IN ('staff', 'admin') ORDER BY firstName ASC LIMIT ? OFFSET ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, limit);
        _stmt.bindLong(2, offset);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Emits every customer, newest change first; it runs the same query as getAllContacts.
  @Override
  public Flow<List<Contact>> getCustomerContact() {
    final String _sql = "SELECT * FROM contact WHERE contactType = 'customer' ORDER BY lastUpdatedDate DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // The limit most recently changed staff and admin rows, emitted again after each contact change.
  @Override
  public Flow<List<Contact>> getStaffContactByLimit(final int limit) {
    final String _sql = "SELECT * FROM contact WHERE contactType IN ('staff', 'admin') ORDER BY lastUpdatedDate DESC LIMIT ?";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, limit);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emits every staff and admin row, newest change first.
  @Override
  public Flow<List<Contact>> getStaffContact() {
    final String _sql = "SELECT * FROM contact WHERE contactType IN ('staff', 'admin') ORDER BY lastUpdatedDate DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Only rows whose contactType is exactly staff, so admins among the ids are left out, unlike
  // most staff queries here. Ids with no row are skipped.
  @Override
  public Object getStaffContactsByIds(final List<String> contactIds, final Continuation<? super List<Contact>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM contact WHERE id IN (");
    final int _inputSize = contactIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND contactType = 'staff'");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (String _item : contactIds) {
          _stmt.bindText(_argIndex, _item);
          _argIndex++;
        }
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // The type takes position 1, so the ids are bound from position 2: for ids [a, b], the two ?
  // marks of id IN (?,?) are positions 2 and 3.
  @Override
  public Object getContactsByIdAndContactType(final List<String> contactIds, final String contactType, final Continuation<? super List<Contact>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM contact WHERE (contactType = ?) AND id IN (");
    final int _inputSize = contactIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, contactType);
        int _argIndex = 2;
        for (String _item : contactIds) {
          _stmt.bindText(_argIndex, _item);
          _argIndex++;
        }
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // The limit most recently changed customers; the same query as getAllContactsByLimit.
  @Override
  public Flow<List<Contact>> getCustomerContactsByLimit(final int limit) {
    final String _sql = "SELECT * FROM contact WHERE contactType = 'customer' ORDER BY lastUpdatedDate DESC LIMIT ?";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, limit);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emits customer and bot rows, newest change first.
  @Override
  public Flow<List<Contact>> getAllCompanyContacts() {
    final String _sql = "SELECT * FROM contact WHERE contactType IN ('customer', 'bot') ORDER BY lastUpdatedDate DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns which of the given ids are stored. Each present id appears once however often it is
  // passed, and the order is not fixed. Blocks the caller.
  @Override
  public List<String> getAvailableContactIDs(final List<String> contactIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT id FROM contact WHERE id IN (");
    final int _inputSize = contactIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (String _item : contactIds) {
          _stmt.bindText(_argIndex, _item);
          _argIndex++;
        }
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          // A NULL id would come back as a null entry in the list.
          _result.add(_stmt.isNull(0) ? null : _stmt.getText(0));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Counts stored rows among the ids. With [a, a, b] and only a stored, the result is 1, because
  // IN matches each row once.
  @Override
  public int existingContactCount(final List<String> contactIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT COUNT(id) FROM contact WHERE id IN (");
    final int _inputSize = contactIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (String _item : contactIds) {
          _stmt.bindText(_argIndex, _item);
          _argIndex++;
        }
        final int _result;
        if (_stmt.step()) {
          _result = (int) _stmt.getLong(0);
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Staff, admin and bot rows among the ids. The number of ? marks is fixed from the list size
  // when the Flow is built, and the same ids are bound on every re-run.
  @Override
  public Flow<List<Contact>> getContactsByIdsFlow(final List<String> contactIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM contact WHERE contactType IN ('staff', 'admin', 'bot') AND id IN (");
    final int _inputSize = contactIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (String _item : contactIds) {
          _stmt.bindText(_argIndex, _item);
          _argIndex++;
        }
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emits the contact with this id, or null, and again after any contact change, even a change to
  // other rows.
  @Override
  public Flow<Contact> getContactByIdFlow(final String contactId) {
    final String _sql = "SELECT * FROM contact WHERE id = ? LIMIT 1";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, contactId);
        final Contact _result;
        if (_stmt.step()) {
          _result = __entityStatementConverter_Contact(_stmt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emits the row only when its contactType is company; any other contact with this id gives null.
  @Override
  public Flow<Contact> getCompanyContactByIdFlow(final String contactId) {
    final String _sql = "SELECT * FROM contact WHERE contactType ='company' AND id = ? LIMIT 1";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, contactId);
        final Contact _result;
        if (_stmt.step()) {
          _result = __entityStatementConverter_Contact(_stmt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emits the first bot row whose type is chat support, or null. With no ORDER BY, which row comes
  // first among several is not fixed.
  @Override
  public Flow<Contact> getChatSupportContact() {
    final String _sql = "SELECT * FROM contact WHERE contactType  = 'bot' AND type = 'chat support' LIMIT 1";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Contact _result;
        if (_stmt.step()) {
          _result = __entityStatementConverter_Contact(_stmt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // IN (?) with one value works as id = ?, so this emits that contact or null.
  @Override
  public Flow<Contact> getLinkedCompanyContact(final String contactId) {
    final String _sql = "SELECT * FROM contact WHERE id IN (?) LIMIT 1";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, contactId);
        final Contact _result;
        if (_stmt.step()) {
          _result = __entityStatementConverter_Contact(_stmt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // A gallery row whose id equals the argument. id is the key the delete and update adapters use,
  // so the list holds at most one contact.
  @Override
  public Flow<List<Contact>> getServiceId(final String serviceId) {
    final String _sql = "SELECT * FROM contact WHERE contactType  IN ('gallery') AND id = ?";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, serviceId);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emits the row whose id is businessProfile, or null when it is not stored.
  @Override
  public Flow<Contact> getBusinessProfileContact() {
    final String _sql = "SELECT * FROM contact WHERE id = 'businessProfile' LIMIT 1";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Contact _result;
        if (_stmt.step()) {
          _result = __entityStatementConverter_Contact(_stmt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Matches one pattern against first name, last name and the quoted contact-method values, for
  // customers only. The parentheses group the three ORs, so the type filter applies to all of
  // them.
  @Override
  public Flow<List<Contact>> searchContactsForCustomer(final String query) {
    final String _sql = "SELECT * FROM contact WHERE (firstName LIKE ? OR lastName LIKE ? OR linkedContactMethods LIKE '%\"' || ? || '\"%') AND contactType = 'customer' ORDER BY lastUpdatedDate DESC ";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, query);
        _stmt.bindText(2, query);
        _stmt.bindText(3, query);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // The same three-way search, for staff and admin rows.
  @Override
  public Flow<List<Contact>> searchContactsForStaff(final String query) {
    final String _sql = "SELECT * FROM contact WHERE (firstName LIKE ? OR lastName LIKE ? OR linkedContactMethods LIKE '%\"' || ? || '\"%') AND (contactType = 'staff' OR contactType = 'admin') ORDER BY lastUpdatedDate DESC ";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, query);
        _stmt.bindText(2, query);
        _stmt.bindText(3, query);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // The same three-way search over customers, staff and admin together.
  @Override
  public Flow<List<Contact>> searchContactsForCustomerAndStaff(final String query) {
    final String _sql = "SELECT * FROM contact WHERE (firstName LIKE ? OR lastName LIKE ? OR linkedContactMethods LIKE '%\"' || ? || '\"%') AND (contactType = 'customer' OR contactType = 'staff' OR contactType = 'admin') ORDER BY lastUpdatedDate DESC ";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, query);
        _stmt.bindText(2, query);
        _stmt.bindText(3, query);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reads the rows of the linked_contact_method table whose contactID is this contact. They are
  // separate from the contact's own linkedContactMethods text.
  @Override
  public Object fetchLinkedContactMethods(final String contactId, final Continuation<? super List<LinkedContactMethod>> $completion) {
    final String _sql = "SELECT * FROM linked_contact_method WHERE contactID = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, contactId);
        final List<LinkedContactMethod> _result = new ArrayList<LinkedContactMethod>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_LinkedContactMethod(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Emits one account, or null when the table is empty, and again after each account change. With
  // several accounts stored, the query does not fix which one comes back.
  @Override
  public Flow<Account> getSingleAccountFlow() {
    final String _sql = "SELECT * FROM account LIMIT 1";
    return FlowUtil.createFlow(__db, false, new String[] {"account"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Account _result;
        if (_stmt.step()) {
          _result = __entityStatementConverter_Account(_stmt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Every guest row, newest change first. Blocks the caller.
  @Override
  public List<Contact> getGuestList() {
    final String _sql = "SELECT * FROM contact WHERE contactType = 'guest' ORDER BY lastUpdatedDate DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // The location is stored on the account it names.
  @Override
  public Object updateAccountLinkedLocation(final LinkedLocations linkedLocation, final Continuation<? super Unit> $completion) {
    // Writes only the linkedLocation column. When no account has the location's accountID, no row
    // changes and no error is raised.
    final String _sql = "UPDATE account SET linkedLocation = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The single-location converter makes the text; a null result is stored as NULL.
        final String _tmpLocation = __linkedLocationsTypeConverter.fromLinkedLocation(linkedLocation);
        if (_tmpLocation == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, _tmpLocation);
        }
        _stmt.bindText(2, linkedLocation.getAccountID());
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // The account with this id, or null.
  @Override
  public Object getAccountById(final String accountId, final Continuation<? super Account> $completion) {
    final String _sql = "SELECT * FROM account WHERE id = ? LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, accountId);
        final Account _result;
        if (_stmt.step()) {
          _result = __entityStatementConverter_Account(_stmt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // A list of at most one account because of LIMIT 1; it is empty when no account is stored.
  @Override
  public Object getAccount(final Continuation<? super List<Account>> $completion) {
    final String _sql = "SELECT * FROM account LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Account> _result = new ArrayList<Account>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Account(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Stores the flag as 1 or 0 in the contact's isVerified column. Blocks the caller.
  @Override
  public void updateContactVerificationStatusByContactId(final boolean pIsVerified, final String pContactId) {
    final String _sql = "UPDATE contact SET isVerified = ? WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, pIsVerified ? 1 : 0);
        _stmt.bindText(2, pContactId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emits contacts changed strictly after the given time, so a row whose lastUpdatedDate equals it
  // is left out. With no ORDER BY, the row order is not fixed.
  @Override
  public Flow<List<Contact>> fetchContactsByLastUpdatedFlow(final long fromLastUpdatedInMills) {
    final String _sql = "SELECT * FROM contact WHERE lastUpdatedDate > ?";
    return FlowUtil.createFlow(__db, false, new String[] {"contact"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, fromLastUpdatedInMills);
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // The meeting row of this contact, or null. Blocks the caller.
  @Override
  public MeetingResponse fetchMeetingUrls(final String contactId) {
    final String _sql = "SELECT * FROM meeting WHERE contactId = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, contactId);
        final MeetingResponse _result;
        if (_stmt.step()) {
          _result = __entityStatementConverter_MeetingResponse(_stmt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Every staff and admin row in first-name order, read once.
  @Override
  public Object getAllStaffContacts(final Continuation<? super List<Contact>> $completion) {
    final String _sql = "SELECT * FROM contact WHERE contactType = 'staff' OR contactType = 'admin' ORDER BY firstName ASC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Contact> _result = new ArrayList<Contact>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_Contact(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // True when at least one customer or guest has exactly this fullName. The SQL itself yields 1 or
  // 0. Blocks the caller.
  @Override
  public boolean isSameCustomerContactExists(final String fullName) {
    final String _sql = "select Count(*) > 0 from contact where fullName = ? AND contactType IN ('customer', 'guest')";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, fullName);
        final boolean _result;
        if (_stmt.step()) {
          // Any nonzero result means a match exists.
          _result = _stmt.getLong(0) != 0;
        } else {
          _result = false;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reads one contact row of a SELECT * by column name.
  @NonNull
  private Contact __entityStatementConverter_Contact(@NonNull final SQLiteStatement statement) {
    // getColumnIndexOrThrow finds each column's position in the result, so the order of columns in
    // SELECT * does not matter, and a missing column throws instead of reading a wrong value.
    int _c;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
    final String _tmpId = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "firstName");
    final String _tmpFirstName = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "middleName");
    final String _tmpMiddleName = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastName");
    final String _tmpLastName = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fullName");
    final String _tmpFullName = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
    final String _tmpType = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "category");
    final String _tmpCategory = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "login");
    final String _tmpLogin = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "password");
    final String _tmpPassword = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "accountID");
    final String _tmpAccountID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "accountNumber");
    final String _tmpAccountNumber = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "aliasName");
    final String _tmpAliasName = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "appID");
    final String _tmpAppID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "blocked");
    // Nullable Boolean columns read NULL as null and any nonzero number as true.
    final Boolean _tmpBlocked = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "brandID");
    final String _tmpBrandID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "callTransferFlowEnabled");
    final Boolean _tmpCallTransferFlowEnabled = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "comments");
    final String _tmpComments = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "convertedAt");
    final String _tmpConvertedAt = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "convertedBy");
    final String _tmpConvertedBy = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdDate");
    // Primitive columns are read without a NULL check; a NULL there would read as 0, or false.
    final long _tmpCreatedDate = statement.getLong(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "currentTermsVersion");
    final String _tmpCurrentTermsVersion = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deleted");
    final boolean _tmpDeleted = statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "department");
    final String _tmpDepartment = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "departmentID");
    final String _tmpDepartmentID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "gender");
    final String _tmpGender = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "globallyShared");
    final Boolean _tmpGloballyShared = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "incomingCallCount");
    final Integer _tmpIncomingCallCount = statement.isNull(_c) ? null : (int) statement.getLong(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ipaddress");
    final String _tmpIpaddress = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isALead");
    final Boolean _tmpIsALead = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isAnUser");
    final Boolean _tmpIsAnUser = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isPasswordPresent");
    final Boolean _tmpIsPasswordPresent = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isVerified");
    final Boolean _tmpIsVerified = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastUpdatedDate");
    final long _tmpLastUpdatedDate = statement.getLong(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "linkedContactMethods");
    // The stored text is parsed back into the list by the same converter instance that wrote it.
    final List<LinkedContactMethod> _tmpLinkedContactMethods = __linkedContactMethodTypeConverter.toLinkedContactMethodList(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "linkedCustomFields");
    final LinkedCustomFields _tmpLinkedCustomFields = __linkedCustomFieldsTypeConverter.toLinkedAccountsMethodList(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "customField");
    final List<LinkedCustomField> _tmpCustomField = __linkedCustomMethodTypeConverter.toLinkedContactMethodList(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "linkedAccounts");
    final List<String> _tmpLinkedAccounts = __linkedAccountsMethodTypeConverter.toLinkedAccountsMethodList(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "linkedContacts");
    final List<String> _tmpLinkedContacts = __linkedAccountsMethodTypeConverter.toLinkedAccountsMethodList(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "event");
    final Contact.Event _tmpEvent = __eventTypeConverter.toEvent(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "linkedLocations");
    final List<LinkedLocations> _tmpLinkedLocations = __linkedLocationsTypeConverter.toLinkedLocationsList(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "onCallFlowEnabled");
    final Boolean _tmpOnCallFlowEnabled = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ownerID");
    final String _tmpOwnerID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "photoID");
    final String _tmpPhotoID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "primary");
    final Boolean _tmpPrimary = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "profileURL");
    final String _tmpProfileURL = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rating");
    final Integer _tmpRating = statement.isNull(_c) ? null : (int) statement.getLong(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "salutation");
    final String _tmpSalutation = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source");
    final String _tmpSource = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "specificPeopleCallFlowEnabled");
    final Boolean _tmpSpecificPeopleCallFlowEnabled = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ssn");
    final String _tmpSsn = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stage");
    final String _tmpStage = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subBrandID");
    final String _tmpSubBrandID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subStage");
    final String _tmpSubStage = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timeZone");
    final String _tmpTimeZone = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
    final String _tmpTitle = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "verifiedSource");
    final String _tmpVerifiedSource = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "companyId");
    final String _tmpCompanyId = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "companyName");
    final String _tmpCompanyName = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isStaff");
    final boolean _tmpIsStaff = statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isSelected");
    final boolean _tmpIsSelected = statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "searchResult");
    final String _tmpSearchResult = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "searchResultType");
    final String _tmpSearchResultType = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serviceId");
    final List<String> _tmpServiceId = __linkedAccountsMethodTypeConverter.toLinkedAccountsMethodList(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "invitationStatus");
    final String _tmpInvitationStatus = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userSearchedQuery");
    final String _tmpUserSearchedQuery = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "contactType");
    final String _tmpContactType = statement.isNull(_c) ? null : statement.getText(_c);
    // The last three constructor arguments have no column, so every loaded contact gets null, null
    // and false for them.
    return new Contact(_tmpId, _tmpFirstName, _tmpMiddleName, _tmpLastName, _tmpFullName, _tmpType, _tmpCategory, _tmpLogin, _tmpPassword, _tmpAccountID, _tmpAccountNumber, _tmpAliasName, _tmpAppID, _tmpBlocked, _tmpBrandID, _tmpCallTransferFlowEnabled, _tmpComments, _tmpConvertedAt, _tmpConvertedBy, _tmpCreatedDate, _tmpCurrentTermsVersion, _tmpDeleted, _tmpDepartment, _tmpDepartmentID, _tmpGender, _tmpGloballyShared, _tmpIncomingCallCount, _tmpIpaddress, _tmpIsALead, _tmpIsAnUser, _tmpIsPasswordPresent, _tmpIsVerified, _tmpLastUpdatedDate, _tmpLinkedContactMethods, _tmpLinkedCustomFields, _tmpCustomField, _tmpLinkedAccounts, _tmpLinkedContacts, _tmpEvent, _tmpLinkedLocations, _tmpOnCallFlowEnabled, _tmpOwnerID, _tmpPhotoID, _tmpPrimary, _tmpProfileURL, _tmpRating, _tmpSalutation, _tmpSource, _tmpSpecificPeopleCallFlowEnabled, _tmpSsn, _tmpStage, _tmpSubBrandID, _tmpSubStage, _tmpTimeZone, _tmpTitle, _tmpVerifiedSource, _tmpCompanyId, _tmpCompanyName, _tmpIsStaff, _tmpIsSelected, _tmpSearchResult, _tmpSearchResultType, _tmpServiceId, _tmpInvitationStatus, _tmpUserSearchedQuery, _tmpContactType, null, null, false);
  }
  // Reads one linked_contact_method row of a SELECT * by column name.
  @NonNull
  private LinkedContactMethod __entityStatementConverter_LinkedContactMethod(@NonNull final SQLiteStatement statement) {
    // Builds a LinkedContactMethod column by column; every Boolean here keeps its three states.
    int _c;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
    final String _tmpId = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
    final String _tmpType = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
    final String _tmpTitle = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "value");
    final String _tmpValue = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdDate");
    // Here createdDate is nullable, unlike the contact's.
    final Long _tmpCreatedDate = statement.isNull(_c) ? null : statement.getLong(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "typeID");
    final String _tmpTypeID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "locationID");
    final String _tmpLocationID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "accountID");
    final String _tmpAccountID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "departmentID");
    final String _tmpDepartmentID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isSMSCompatible");
    final Boolean _tmpIsSMSCompatible = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isVerified");
    final Boolean _tmpIsVerified = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isValid");
    final Boolean _tmpIsValid = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subType");
    final String _tmpSubType = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "countryCode");
    final String _tmpCountryCode = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extension");
    final String _tmpExtension = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nationalNumber");
    final String _tmpNationalNumber = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "contactID");
    final String _tmpContactID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "callTransferFlowEnabled");
    final Boolean _tmpCallTransferFlowEnabled = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "onCallFlowEnabled");
    final Boolean _tmpOnCallFlowEnabled = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "specificPeopleCallFlowEnabled");
    final Boolean _tmpSpecificPeopleCallFlowEnabled = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deliveryMethodEnabled");
    final Boolean _tmpDeliveryMethodEnabled = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deleted");
    final Boolean _tmpDeleted = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "primary");
    final Boolean _tmpPrimary = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isPrivate");
    final Boolean _tmpIsPrivate = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "aliasValue");
    final String _tmpAliasValue = statement.isNull(_c) ? null : statement.getText(_c);
    return new LinkedContactMethod(_tmpId, _tmpType, _tmpTitle, _tmpValue, _tmpCreatedDate, _tmpTypeID, _tmpLocationID, _tmpAccountID, _tmpDepartmentID, _tmpIsSMSCompatible, _tmpIsVerified, _tmpIsValid, _tmpSubType, _tmpCountryCode, _tmpExtension, _tmpNationalNumber, _tmpContactID, _tmpCallTransferFlowEnabled, _tmpOnCallFlowEnabled, _tmpSpecificPeopleCallFlowEnabled, _tmpDeliveryMethodEnabled, _tmpDeleted, _tmpPrimary, _tmpIsPrivate, _tmpAliasValue);
  }
  // Reads one account row of a SELECT * by column name.
  @NonNull
  private Account __entityStatementConverter_Account(@NonNull final SQLiteStatement statement) {
    // Builds an Account column by column, with the list columns parsed by their converters.
    int _c;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
    final String _tmpId = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "billed");
    final Boolean _tmpBilled = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "brandID");
    final String _tmpBrandID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdDate");
    final Long _tmpCreatedDate = statement.isNull(_c) ? null : statement.getLong(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deleted");
    final Boolean _tmpDeleted = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "departmentID");
    final String _tmpDepartmentID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isFHIR");
    final Boolean _tmpIsFHIR = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isMFAEnabled");
    final Boolean _tmpIsMFAEnabled = statement.isNull(_c) ? null : statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastUpdatedDate");
    final Long _tmpLastUpdatedDate = statement.isNull(_c) ? null : statement.getLong(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "linkedContacts");
    final List<String> _tmpLinkedContacts = __linkedAccountsMethodTypeConverter.toLinkedAccountsMethodList(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "linkedCustomFields");
    // The account's linkedCustomFields come back as a plain string list, unlike the contact's
    // object.
    final List<String> _tmpLinkedCustomFields = __linkedAccountsMethodTypeConverter.toLinkedAccountsMethodList(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "linkedProducts");
    final List<String> _tmpLinkedProducts = __linkedAccountsMethodTypeConverter.toLinkedAccountsMethodList(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "linkedTags");
    final List<String> _tmpLinkedTags = __linkedAccountsMethodTypeConverter.toLinkedAccountsMethodList(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "linkedTasks");
    final List<String> _tmpLinkedTasks = __linkedAccountsMethodTypeConverter.toLinkedAccountsMethodList(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
    final String _tmpName = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "notes");
    final String _tmpNotes = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parentAccountID");
    final String _tmpParentAccountID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source");
    final String _tmpSource = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stage");
    final String _tmpStage = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stageUpdatedDate");
    // stageUpdatedDate has no NULL check, so a NULL would read as 0.
    final long _tmpStageUpdatedDate = statement.getLong(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
    final String _tmpStatus = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subStage");
    final String _tmpSubStage = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timeZone");
    final String _tmpTimeZone = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "value");
    final Double _tmpValue = statement.isNull(_c) ? null : statement.getDouble(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "defaultStaffEnabled");
    final boolean _tmpDefaultStaffEnabled = statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "customField");
    final List<LinkedCustomField> _tmpCustomField = __linkedCustomMethodTypeConverter.toLinkedContactMethodList(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
    final String _tmpType = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "linkedLocation");
    // The single-location reader, matching the single-location writer in the account adapter.
    final LinkedLocations _tmpLinkedLocation = __linkedLocationsTypeConverter.toLinkedLocation(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "verificationStatus");
    final String _tmpVerificationStatus = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "gracePeriodEndDate");
    final Long _tmpGracePeriodEndDate = statement.isNull(_c) ? null : statement.getLong(_c);
    return new Account(_tmpId, _tmpBilled, _tmpBrandID, _tmpCreatedDate, _tmpDeleted, _tmpDepartmentID, _tmpIsFHIR, _tmpIsMFAEnabled, _tmpLastUpdatedDate, _tmpLinkedContacts, _tmpLinkedCustomFields, _tmpLinkedProducts, _tmpLinkedTags, _tmpLinkedTasks, _tmpName, _tmpNotes, _tmpParentAccountID, _tmpSource, _tmpStage, _tmpStageUpdatedDate, _tmpStatus, _tmpSubStage, _tmpTimeZone, _tmpValue, _tmpDefaultStaffEnabled, _tmpCustomField, _tmpType, _tmpLinkedLocation, _tmpVerificationStatus, _tmpGracePeriodEndDate);
  }
  // Reads one meeting row of a SELECT * by column name.
  @NonNull
  private MeetingResponse __entityStatementConverter_MeetingResponse(@NonNull final SQLiteStatement statement) {
    // Builds a MeetingResponse; roomNames is parsed with the shared string-list converter.
    int _c;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "contactId");
    final String _tmpContactId = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "roomNames");
    final List<String> _tmpRoomNames = __linkedAccountsMethodTypeConverter.toLinkedAccountsMethodList(statement.isNull(_c) ? null : statement.getText(_c));
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
    final String _tmpStatus = statement.isNull(_c) ? null : statement.getText(_c);
    return new MeetingResponse(_tmpContactId, _tmpRoomNames, _tmpStatus);
  }
  // Reads one fieldInfo row of a SELECT * by column name.
  @NonNull
  private FieldInfo __entityStatementConverter_FieldInfo(@NonNull final SQLiteStatement statement) {
    // Builds a FieldInfo; all its Boolean and number columns are primitives, read without NULL
    // checks.
    int _c;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
    final String _tmpId = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dataType");
    final String _tmpDataType = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deleted");
    final boolean _tmpDeleted = statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
    final String _tmpName = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "accountID");
    final String _tmpAccountID = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "compulsory");
    final boolean _tmpCompulsory = statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdDate");
    final long _tmpCreatedDate = statement.getLong(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "customField");
    final boolean _tmpCustomField = statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dependencyMap");
    final String _tmpDependencyMap = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "maxLength");
    // maxLength is read as a long and narrowed to int.
    final int _tmpMaxLength = (int) statement.getLong(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "multipleValuesAllowed");
    final boolean _tmpMultipleValuesAllowed = statement.getLong(_c) != 0;
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "permissions");
    final String _tmpPermissions = statement.isNull(_c) ? null : statement.getText(_c);
    _c = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "predefinedValueOnly");
    final boolean _tmpPredefinedValueOnly = statement.getLong(_c) != 0;
    return new FieldInfo(_tmpId, _tmpDataType, _tmpDeleted, _tmpName, _tmpAccountID, _tmpCompulsory, _tmpCreatedDate, _tmpCustomField, _tmpDependencyMap, _tmpMaxLength, _tmpMultipleValuesAllowed, _tmpPermissions, _tmpPredefinedValueOnly);
  }

  // The list is empty because each converter used here is created by this class itself, so none
  // has to be supplied when the database is built.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
