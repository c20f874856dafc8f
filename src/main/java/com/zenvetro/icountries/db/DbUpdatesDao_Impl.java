/*
 * Stores and reads rows of the DbUpdates table through a Room database, each row recording one
 * update with a UID, optional start and end timestamps, a status and a reason. The constructor
 * builds an insertion adapter that binds a DbUpdates value to SQL parameters, turning the status
 * into text through a shared Converters instance. The insert method wraps that adapter in a
 * transaction. Each query acquires a RoomSQLiteQuery, runs it on the database and maps cursor
 * columns back into DbUpdates objects with the same converter.
 */
package com.zenvetro.icountries.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DbUpdatesDao_Impl implements DbUpdatesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDbUpdates;

  private final Converters __converters = new Converters();

  public DbUpdatesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbUpdates = new EntityInsertionAdapter<DbUpdates>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL for a UID of 0 so the key column can be filled by the database,
        // while a nonzero UID is written as given; OR ABORT makes a clashing key fail the
        // statement.
        return "INSERT OR ABORT INTO `DbUpdates`(`UID`,`startTs`,`endTs`,`status`,`reason`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbUpdates value) {
        // Parameter indices 1 to 5 follow the column order in the INSERT; UID is a primitive and
        // is always bound.
        stmt.bindLong(1, value.getUID());
        // A null timestamp is bound as SQL NULL rather than as a number.
        if (value.getStartTs() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getStartTs());
        }
        if (value.getEndTs() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getEndTs());
        }
        final String _tmp;
        // If the converter returns null, the status column is written as NULL.
        _tmp = __converters.updateStatusToString(value.getStatus());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getReason() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReason());
        }
      }
    };
  }

  @Override
  public void insert(DbUpdates dbUpdates) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbUpdates.insert(dbUpdates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getSuccessUpdatesCount() {
    // Only rows whose stored status text is exactly SUCCESS are counted; other statuses and NULL
    // are not.
    final String _sql = "select count(*) from DbUpdates where status='SUCCESS'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always yields one row, so the 0 fallback only covers a cursor with no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DbUpdates findLatestUpdate() {
    // Latest means highest UID, not latest timestamp; on an empty table max(UID) is NULL, nothing
    // matches and the method returns null.
    final String _sql = "select * from DbUpdates where UID = (select max(UID) from DbUpdates)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if a column is missing from the result, before any row is
      // read.
      final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
      final int _cursorIndexOfStartTs = _cursor.getColumnIndexOrThrow("startTs");
      final int _cursorIndexOfEndTs = _cursor.getColumnIndexOrThrow("endTs");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
      final DbUpdates _result;
      if(_cursor.moveToFirst()) {
        final int _tmpUID;
        _tmpUID = _cursor.getInt(_cursorIndexOfUID);
        final Long _tmpStartTs;
        if (_cursor.isNull(_cursorIndexOfStartTs)) {
          _tmpStartTs = null;
        } else {
          _tmpStartTs = _cursor.getLong(_cursorIndexOfStartTs);
        }
        final Long _tmpEndTs;
        if (_cursor.isNull(_cursorIndexOfEndTs)) {
          _tmpEndTs = null;
        } else {
          _tmpEndTs = _cursor.getLong(_cursorIndexOfEndTs);
        }
        final UpdateStatus _tmpStatus;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfStatus);
        // Whatever the converter returns for the stored text, including for a NULL status, goes
        // straight into the constructor.
        _tmpStatus = __converters.stringToUpdateStatus(_tmp);
        final String _tmpReason;
        // getString gives null for a NULL reason, matching how insert wrote a null reason.
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        _result = new DbUpdates(_tmpUID,_tmpStartTs,_tmpEndTs,_tmpStatus,_tmpReason);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DbUpdates> findAll() {
    // With no ORDER BY, the list order is whatever order SQLite returns the rows in.
    final String _sql = "select * from DbUpdates";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
      final int _cursorIndexOfStartTs = _cursor.getColumnIndexOrThrow("startTs");
      final int _cursorIndexOfEndTs = _cursor.getColumnIndexOrThrow("endTs");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
      // The list is sized to the row count up front; an empty table yields an empty list, never
      // null.
      final List<DbUpdates> _result = new ArrayList<DbUpdates>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbUpdates _item;
        final int _tmpUID;
        _tmpUID = _cursor.getInt(_cursorIndexOfUID);
        final Long _tmpStartTs;
        if (_cursor.isNull(_cursorIndexOfStartTs)) {
          _tmpStartTs = null;
        } else {
          _tmpStartTs = _cursor.getLong(_cursorIndexOfStartTs);
        }
        final Long _tmpEndTs;
        if (_cursor.isNull(_cursorIndexOfEndTs)) {
          _tmpEndTs = null;
        } else {
          _tmpEndTs = _cursor.getLong(_cursorIndexOfEndTs);
        }
        final UpdateStatus _tmpStatus;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfStatus);
        _tmpStatus = __converters.stringToUpdateStatus(_tmp);
        final String _tmpReason;
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        _item = new DbUpdates(_tmpUID,_tmpStartTs,_tmpEndTs,_tmpStatus,_tmpReason);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally returns the query object even
      // when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
