/*
 * Stores and reads PackCachedZipEntity rows, each a packId plus three long timestamps, through
 * Room. insertAll upserts a batch in one transaction, dropAll empties the table, and getById
 * returns the first row matching an id, or null. All three run as suspending calls through
 * CoroutinesRoom.execute: the writes run in a transaction and the read does not. The insertion
 * adapter and the delete statement are created once in the constructor and reused by every call.
 */
package com.example.federico.stickerscreatorad3.utility.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.federico.stickerscreatorad3.models.database.PackCachedZipEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PackCachedZipDao_Impl implements PackCachedZipDao {
  private final RoomDatabase db;

  // Binds packId and the three timestamps, in that order, for each entity inserted.
  private final EntityInsertionAdapter<PackCachedZipEntity> insertionAdapter;

  // Shared DELETE statement; every acquire is paired with a release in dropAll.
  private final SharedSQLiteStatement dropAllStatement;

  public PackCachedZipDao_Impl(final RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<PackCachedZipEntity>(db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means an entity whose key already exists overwrites that row's timestamps
        // instead of failing.
        return "INSERT OR REPLACE INTO `PackCachedZipEntity` (`packId`,`thumbTimestamp`,`previewTimestamp`,`finalTimestamp`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final PackCachedZipEntity value) {
        // A null packId is stored as SQL NULL. The three timestamps are bound with bindLong with
        // no null check.
        if (value.getPackId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackId());
        }
        stmt.bindLong(2, value.getThumbTimestamp());
        stmt.bindLong(3, value.getPreviewTimestamp());
        stmt.bindLong(4, value.getFinalTimestamp());
      }
    };
    this.dropAllStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PackCachedZipEntity";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<PackCachedZipEntity> imagesList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction covers the whole batch, so a failure on any row rolls back every row.
        db.beginTransaction();
        try {
          insertionAdapter.insert(imagesList);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object dropAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is released in the outer finally, so it returns to the shared slot even
        // when the delete fails.
        final SupportSQLiteStatement _stmt = dropAllStatement.acquire();
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          dropAllStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getById(final String packId, final Continuation<? super PackCachedZipEntity> continuation) {
    // The match uses LIKE, not =. In SQLite that ignores ASCII letter case and treats % and _ in
    // packId as wildcards. A null packId makes LIKE evaluate to NULL, so no row matches and the
    // result is null.
    final String _sql = "SELECT * FROM PackCachedZipEntity WHERE packId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<PackCachedZipEntity>() {
      @Override
      public PackCachedZipEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfPackId = CursorUtil.getColumnIndexOrThrow(_cursor, "packId");
          final int _cursorIndexOfThumbTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbTimestamp");
          final int _cursorIndexOfPreviewTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "previewTimestamp");
          final int _cursorIndexOfFinalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "finalTimestamp");
          final PackCachedZipEntity _result;
          // Only the first row is mapped; if the pattern matches several rows, the rest are
          // ignored. When no row matches, the method returns null.
          if (_cursor.moveToFirst()) {
            final String _tmpPackId;
            if (_cursor.isNull(_cursorIndexOfPackId)) {
              _tmpPackId = null;
            } else {
              _tmpPackId = _cursor.getString(_cursorIndexOfPackId);
            }
            final long _tmpThumbTimestamp;
            _tmpThumbTimestamp = _cursor.getLong(_cursorIndexOfThumbTimestamp);
            final long _tmpPreviewTimestamp;
            _tmpPreviewTimestamp = _cursor.getLong(_cursorIndexOfPreviewTimestamp);
            final long _tmpFinalTimestamp;
            _tmpFinalTimestamp = _cursor.getLong(_cursorIndexOfFinalTimestamp);
            _result = new PackCachedZipEntity(_tmpPackId,_tmpThumbTimestamp,_tmpPreviewTimestamp,_tmpFinalTimestamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Releasing the pooled query here returns it for reuse whether mapping succeeds or
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // No type converters are needed, because all four columns are a string or a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
