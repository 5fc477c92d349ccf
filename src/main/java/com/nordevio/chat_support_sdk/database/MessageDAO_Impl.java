/*
 * Stores chat messages in the SQLite table message_table through Room and reads them back: one
 * insert, four bulk delete or status-update statements, an observed list of all messages and a
 * one-off lookup by delivery status. Each write acquires its statement from a per-query
 * SharedSQLiteStatement, binds its arguments, runs it inside its own transaction and releases the
 * statement once the transaction has ended. Both reads map cursor rows to MessageJDO objects
 * column by column, looking each column up by name. Every query or write run is wrapped in an
 * optional Sentry child span that is opened only when a span is already active, marked OK or
 * INTERNAL_ERROR, and finished in a finally block.
 */
package com.nordevio.chat_support_sdk.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.nordevio.chat_support_sdk.jdos.MessageJDO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDAO_Impl implements MessageDAO {
  // Database shared by every method here; it supplies the transactions and the invalidation
  // tracker that drives getAllMessages.
  private final RoomDatabase __db;

  // Binds a MessageJDO's ten fields to the INSERT OR REPLACE statement and is reused for every
  // insertMessage call.
  private final EntityInsertionAdapter<MessageJDO> __insertionAdapterOfMessageJDO;

  // Each SharedSQLiteStatement caches one statement for its SQL and hands it out through acquire,
  // so every write method must release what it acquired or later calls cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMessages;

  private final SharedSQLiteStatement __preparedStmtOfDeleteReadMessages;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUnreadMessages;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatus;

  public MessageDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageJDO = new EntityInsertionAdapter<MessageJDO>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides with an existing row on a primary or unique key
        // replaces it instead of failing, so inserting the same message twice keeps only the newer
        // copy.
        return "INSERT OR REPLACE INTO `message_table` (`messageId`,`conversationId`,`message`,`timestamp`,`messageFrom`,`type`,`senderName`,`senderID`,`photoUrl`,`deliveryStatus`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageJDO value) {
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        if (value.getConversationId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConversationId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        // timestamp is bound with no null check, matching the primitive long it is read back as in
        // the queries below.
        stmt.bindLong(4, value.getTimestamp());
        if (value.getMessageFrom() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessageFrom());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getSenderName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSenderName());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSenderId());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPhotoUrl());
        }
        if (value.getDeliveryStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDeliveryStatus());
        }
      }
    };
    this.__preparedStmtOfDeleteAllMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteReadMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQL equality never matches NULL, so a null argument disables its half of the OR; for
        // example, arguments ("READ", null) delete only rows whose status is READ.
        final String _query = "DELETE FROM message_table WHERE deliveryStatus=? OR deliveryStatus=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnreadMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the status on every row from the given sender, whatever its current status; a null
        // messageFrom updates no rows because messageFrom=NULL is never true.
        final String _query = "UPDATE message_table SET deliveryStatus=? WHERE messageFrom=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Selects rows by messageId; an id that matches nothing, or a null id, updates zero rows
        // and raises no error.
        final String _query = "UPDATE message_table SET deliveryStatus=? WHERE messageId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertMessage(final MessageJDO messageJDO) {
    final io.sentry.ISpan _sentry_tracer = io.sentry.Sentry.getSpan();
    final io.sentry.ISpan _sentry_span = _sentry_tracer!=null ? 
      _sentry_tracer.startChild("db", "com.nordevio.chat_support_sdk.database.MessageDAO") : null;
    // Fails fast when called from inside a suspending Room transaction, where this blocking call
    // should not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageJDO.insert(messageJDO);
      // Marking success inside the try means an exception skips it, and endTransaction then rolls
      // the insert back.
      __db.setTransactionSuccessful();
      if(_sentry_span!=null){
      _sentry_span.setStatus(io.sentry.SpanStatus.OK);
      }
    } catch(Exception _exception) {
      if(_sentry_span!=null){
      _sentry_span.setStatus(io.sentry.SpanStatus.INTERNAL_ERROR);
      _sentry_span.setThrowable(_exception);
      }
      throw _exception;
    } finally {
      // Commits if setTransactionSuccessful ran, otherwise rolls back; it sits in finally so the
      // transaction is closed on every path.
      __db.endTransaction();
      if(_sentry_span!=null){
      _sentry_span.finish();
      }
    }
  }

  @Override
  public void deleteAllMessages() {
    final io.sentry.ISpan _sentry_tracer = io.sentry.Sentry.getSpan();
    final io.sentry.ISpan _sentry_span = _sentry_tracer!=null ? 
      _sentry_tracer.startChild("db", "com.nordevio.chat_support_sdk.database.MessageDAO") : null;
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released only in finally, after endTransaction,
    // so the shared statement is never handed out while still in use here.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMessages.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned by executeUpdateDelete but is discarded, so callers
      // cannot tell whether the table was already empty.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      if(_sentry_span!=null){
      _sentry_span.setStatus(io.sentry.SpanStatus.OK);
      }
    } catch(Exception _exception) {
      if(_sentry_span!=null){
      _sentry_span.setStatus(io.sentry.SpanStatus.INTERNAL_ERROR);
      _sentry_span.setThrowable(_exception);
      }
      throw _exception;
    } finally {
      __db.endTransaction();
      if(_sentry_span!=null){
      _sentry_span.finish();
      }
      // Returning the statement lets the next deleteAllMessages call reuse it instead of preparing
      // a new one.
      __preparedStmtOfDeleteAllMessages.release(_stmt);
    }
  }

  @Override
  public void deleteReadMessages(final String readStatus, final String sentStatus) {
    final io.sentry.ISpan _sentry_tracer = io.sentry.Sentry.getSpan();
    final io.sentry.ISpan _sentry_span = _sentry_tracer!=null ? 
      _sentry_tracer.startChild("db", "com.nordevio.chat_support_sdk.database.MessageDAO") : null;
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReadMessages.acquire();
    // Arguments are bound by position, first readStatus and then sentStatus, matching the two
    // placeholders in the DELETE.
    int _argIndex = 1;
    if (readStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, readStatus);
    }
    _argIndex = 2;
    if (sentStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sentStatus);
    }
    // Binding happens before beginTransaction, so only the execution itself is inside the
    // transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      if(_sentry_span!=null){
      _sentry_span.setStatus(io.sentry.SpanStatus.OK);
      }
    } catch(Exception _exception) {
      if(_sentry_span!=null){
      _sentry_span.setStatus(io.sentry.SpanStatus.INTERNAL_ERROR);
      _sentry_span.setThrowable(_exception);
      }
      throw _exception;
    } finally {
      __db.endTransaction();
      if(_sentry_span!=null){
      _sentry_span.finish();
      }
      __preparedStmtOfDeleteReadMessages.release(_stmt);
    }
  }

  @Override
  public void updateUnreadMessages(final String status, final String messageFrom) {
    final io.sentry.ISpan _sentry_tracer = io.sentry.Sentry.getSpan();
    final io.sentry.ISpan _sentry_span = _sentry_tracer!=null ? 
      _sentry_tracer.startChild("db", "com.nordevio.chat_support_sdk.database.MessageDAO") : null;
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnreadMessages.acquire();
    // The first placeholder is the new status in SET and the second is the sender in WHERE, so
    // swapping the arguments would filter on the status value instead.
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    if (messageFrom == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageFrom);
    }
    __db.beginTransaction();
    try {
      // A single UPDATE changes every matching row at once, and the transaction makes that change
      // all-or-nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      if(_sentry_span!=null){
      _sentry_span.setStatus(io.sentry.SpanStatus.OK);
      }
    } catch(Exception _exception) {
      if(_sentry_span!=null){
      _sentry_span.setStatus(io.sentry.SpanStatus.INTERNAL_ERROR);
      _sentry_span.setThrowable(_exception);
      }
      throw _exception;
    } finally {
      __db.endTransaction();
      if(_sentry_span!=null){
      _sentry_span.finish();
      }
      __preparedStmtOfUpdateUnreadMessages.release(_stmt);
    }
  }

  @Override
  public void updateMessageStatus(final String status, final String id) {
    final io.sentry.ISpan _sentry_tracer = io.sentry.Sentry.getSpan();
    final io.sentry.ISpan _sentry_span = _sentry_tracer!=null ? 
      _sentry_tracer.startChild("db", "com.nordevio.chat_support_sdk.database.MessageDAO") : null;
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageStatus.acquire();
    // The status goes into SET and the id into WHERE; a null status writes SQL NULL into
    // deliveryStatus for the matched row.
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      if(_sentry_span!=null){
      _sentry_span.setStatus(io.sentry.SpanStatus.OK);
      }
    } catch(Exception _exception) {
      if(_sentry_span!=null){
      _sentry_span.setStatus(io.sentry.SpanStatus.INTERNAL_ERROR);
      _sentry_span.setThrowable(_exception);
      }
      throw _exception;
    } finally {
      __db.endTransaction();
      if(_sentry_span!=null){
      _sentry_span.finish();
      }
      __preparedStmtOfUpdateMessageStatus.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MessageJDO>> getAllMessages() {
    final String _sql = "SELECT * from message_table ORDER BY timestamp";
    // The query takes no arguments and stays acquired for the lifetime of the LiveData, because
    // the same query object is rerun on each refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the Callable while the LiveData is observed and again whenever the invalidation
    // tracker sees a write to message_table; the false flag means the query does not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_table"}, false, new Callable<List<MessageJDO>>() {
      @Override
      public List<MessageJDO> call() throws Exception {
        final io.sentry.ISpan _sentry_tracer = io.sentry.Sentry.getSpan();
        final io.sentry.ISpan _sentry_span = _sentry_tracer!=null ? 
          _sentry_tracer.startChild("db", "com.nordevio.chat_support_sdk.database.MessageDAO") : null;
        // false asks for the cursor to be used directly rather than copied, and null means no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          try {
            // Each index is looked up by column name once per run, so the column order of SELECT *
            // does not matter; a missing column throws, which the catch below records on the span.
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
            final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFrom");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
            final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderID");
            final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
            final int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStatus");
            // The cursor's row count presizes the list, so the loop adds rows without resizing; an
            // empty table yields an empty list, not null.
            final List<MessageJDO> _result = new ArrayList<MessageJDO>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final MessageJDO _item;
              final String _tmpMessageId;
              // The isNull check keeps SQL NULL as a Java null instead of relying on what
              // getString returns for NULL.
              _tmpMessageId = _cursor.isNull(_cursorIndexOfMessageId) ? null : _cursor.getString(_cursorIndexOfMessageId);
              final String _tmpConversationId;
              _tmpConversationId = _cursor.isNull(_cursorIndexOfConversationId) ? null : _cursor.getString(_cursorIndexOfConversationId);
              final String _tmpMessage;
              _tmpMessage = _cursor.isNull(_cursorIndexOfMessage) ? null : _cursor.getString(_cursorIndexOfMessage);
              final long _tmpTimestamp;
              // timestamp is read with getLong and no isNull check, because the constructor takes
              // a primitive long.
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
              final String _tmpMessageFrom;
              _tmpMessageFrom = _cursor.isNull(_cursorIndexOfMessageFrom) ? null : _cursor.getString(_cursorIndexOfMessageFrom);
              final String _tmpType;
              _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
              final String _tmpSenderName;
              _tmpSenderName = _cursor.isNull(_cursorIndexOfSenderName) ? null : _cursor.getString(_cursorIndexOfSenderName);
              final String _tmpSenderId;
              _tmpSenderId = _cursor.isNull(_cursorIndexOfSenderId) ? null : _cursor.getString(_cursorIndexOfSenderId);
              final String _tmpPhotoUrl;
              _tmpPhotoUrl = _cursor.isNull(_cursorIndexOfPhotoUrl) ? null : _cursor.getString(_cursorIndexOfPhotoUrl);
              final String _tmpDeliveryStatus;
              _tmpDeliveryStatus = _cursor.isNull(_cursorIndexOfDeliveryStatus) ? null : _cursor.getString(_cursorIndexOfDeliveryStatus);
              // The constructor arguments follow the same field order the insert adapter binds.
              _item = new MessageJDO(_tmpMessageId,_tmpConversationId,_tmpMessage,_tmpTimestamp,_tmpMessageFrom,_tmpType,_tmpSenderName,_tmpSenderId,_tmpPhotoUrl,_tmpDeliveryStatus);
              _result.add(_item);
            }
            if(_sentry_span!=null){
            _sentry_span.setStatus(io.sentry.SpanStatus.OK);
            }
            return _result;
          } catch(Exception _exception) {
            if(_sentry_span!=null){
            _sentry_span.setStatus(io.sentry.SpanStatus.INTERNAL_ERROR);
            _sentry_span.setThrowable(_exception);
            }
            throw _exception;
          }
        } finally {
          // Closing the cursor in finally frees it even when column lookup or row mapping throws.
          _cursor.close();
          if(_sentry_span!=null){
          _sentry_span.finish();
          }
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when the Callable itself is garbage-collected, since every
        // refresh of the LiveData reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public List<MessageJDO> getPendingMessages(final String pendingStatus) {
    final io.sentry.ISpan _sentry_tracer = io.sentry.Sentry.getSpan();
    final io.sentry.ISpan _sentry_span = _sentry_tracer!=null ? 
      _sentry_tracer.startChild("db", "com.nordevio.chat_support_sdk.database.MessageDAO") : null;
    // Unlike getAllMessages, this query has no ORDER BY, so the order of the returned rows is not
    // fixed by the SQL.
    final String _sql = "select * from message_table WHERE deliveryStatus=?";
    // The argument count of 1 matches the single placeholder; a null pendingStatus matches no rows
    // and yields an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pendingStatus == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pendingStatus);
    }
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread and returns a snapshot, so later writes do not
    // update the returned list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      try {
        final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
        final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFrom");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
        final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderID");
        final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
        final int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStatus");
        final List<MessageJDO> _result = new ArrayList<MessageJDO>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final MessageJDO _item;
          final String _tmpMessageId;
          _tmpMessageId = _cursor.isNull(_cursorIndexOfMessageId) ? null : _cursor.getString(_cursorIndexOfMessageId);
          final String _tmpConversationId;
          _tmpConversationId = _cursor.isNull(_cursorIndexOfConversationId) ? null : _cursor.getString(_cursorIndexOfConversationId);
          final String _tmpMessage;
          _tmpMessage = _cursor.isNull(_cursorIndexOfMessage) ? null : _cursor.getString(_cursorIndexOfMessage);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final String _tmpMessageFrom;
          _tmpMessageFrom = _cursor.isNull(_cursorIndexOfMessageFrom) ? null : _cursor.getString(_cursorIndexOfMessageFrom);
          final String _tmpType;
          _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
          final String _tmpSenderName;
          _tmpSenderName = _cursor.isNull(_cursorIndexOfSenderName) ? null : _cursor.getString(_cursorIndexOfSenderName);
          final String _tmpSenderId;
          _tmpSenderId = _cursor.isNull(_cursorIndexOfSenderId) ? null : _cursor.getString(_cursorIndexOfSenderId);
          final String _tmpPhotoUrl;
          _tmpPhotoUrl = _cursor.isNull(_cursorIndexOfPhotoUrl) ? null : _cursor.getString(_cursorIndexOfPhotoUrl);
          final String _tmpDeliveryStatus;
          _tmpDeliveryStatus = _cursor.isNull(_cursorIndexOfDeliveryStatus) ? null : _cursor.getString(_cursorIndexOfDeliveryStatus);
          _item = new MessageJDO(_tmpMessageId,_tmpConversationId,_tmpMessage,_tmpTimestamp,_tmpMessageFrom,_tmpType,_tmpSenderName,_tmpSenderId,_tmpPhotoUrl,_tmpDeliveryStatus);
          _result.add(_item);
        }
        if(_sentry_span!=null){
        _sentry_span.setStatus(io.sentry.SpanStatus.OK);
        }
        return _result;
      } catch(Exception _exception) {
        if(_sentry_span!=null){
        _sentry_span.setStatus(io.sentry.SpanStatus.INTERNAL_ERROR);
        _sentry_span.setThrowable(_exception);
        }
        throw _exception;
      }
    } finally {
      _cursor.close();
      if(_sentry_span!=null){
      _sentry_span.finish();
      }
      // Released last, after the cursor is closed, so the pooled query object can be reused by
      // later acquire calls.
      _statement.release();
    }
  }

  // Returns an empty list because every column maps to a String or a long, so no type converters
  // are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
