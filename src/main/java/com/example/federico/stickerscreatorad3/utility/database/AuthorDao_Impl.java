/*
 * Stores and reads AuthorEntity rows through the RoomDatabase given to the constructor, backing
 * AuthorDao's two suspend functions. insertAll hands the whole list to a shared insertion adapter
 * inside one write transaction. getById binds the id to a pooled query and maps the first cursor
 * row back into an AuthorEntity. Both return through the Continuation via CoroutinesRoom.execute,
 * so Kotlin callers see them as ordinary suspending calls.
 */
package com.example.federico.stickerscreatorad3.utility.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.federico.stickerscreatorad3.models.database.AuthorEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AuthorDao_Impl implements AuthorDao {
  // Every query and transaction in both methods runs against this database.
  private final RoomDatabase db;

  // Built once and reused for every insertAll call; its SQL comes from createQuery and its values
  // from bind.
  private final EntityInsertionAdapter<AuthorEntity> insertionAdapter;

  public AuthorDao_Impl(final RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<AuthorEntity>(db) {
      @Override
      protected String createQuery() {
        // OR REPLACE: an author fetched again under the same id overwrites the stored row and its
        // downloaded_seconds.
        return "INSERT OR REPLACE INTO `AuthorEntity` (`id`,`fb_link`,`insta_link`,`tw_link`,`name`,`downloaded_seconds`) VALUES (?,?,?,?,?,?)";
      }

      // Parameter indexes 1 to 6 follow the column list in createQuery, so a change to one must be
      // made in the other too. Null strings are bound as SQL NULL.
      @Override
      protected void bind(final SupportSQLiteStatement stmt, final AuthorEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFb_link() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFb_link());
        }
        if (value.getInsta_link() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInsta_link());
        }
        if (value.getTw_link() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTw_link());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        // downloaded_seconds is a primitive long, so it is bound with no null check.
        stmt.bindLong(6, value.getDownloaded_seconds());
      }
    };
  }

  @Override
  public Object insertAll(final List<AuthorEntity> authors,
      final Continuation<? super Unit> continuation) {
    // true asks Room to run the Callable as a write inside its transaction dispatcher. The caller
    // suspends until it finishes.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction for the whole list: if one insert throws, none of the rows are kept.
        db.beginTransaction();
        try {
          // An empty list inserts nothing, and the transaction still commits.
          insertionAdapter.insert(authors);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getById(final String id, final Continuation<? super AuthorEntity> continuation) {
    // LIKE, as in PackCachedZipDao_Impl.getById: % and _ inside id act as wildcards and ASCII
    // letters match regardless of case. A null id matches no row, so the result is null.
    final String _sql = "SELECT * FROM AuthorEntity WHERE id LIKE ?";
    // Takes a statement sized for one argument from Room's shared pool. The finally block gives it
    // back after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // CoroutinesRoom.execute cancels this signal when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks this as a plain read, with no transaction around it.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<AuthorEntity>() {
      @Override
      public AuthorEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are looked up by name, so SELECT * works whatever the table's column order is.
          // A missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFbLink = CursorUtil.getColumnIndexOrThrow(_cursor, "fb_link");
          final int _cursorIndexOfInstaLink = CursorUtil.getColumnIndexOrThrow(_cursor, "insta_link");
          final int _cursorIndexOfTwLink = CursorUtil.getColumnIndexOrThrow(_cursor, "tw_link");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDownloadedSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_seconds");
          final AuthorEntity _result;
          // Only the first row is read.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpFb_link;
            if (_cursor.isNull(_cursorIndexOfFbLink)) {
              _tmpFb_link = null;
            } else {
              _tmpFb_link = _cursor.getString(_cursorIndexOfFbLink);
            }
            final String _tmpInsta_link;
            if (_cursor.isNull(_cursorIndexOfInstaLink)) {
              _tmpInsta_link = null;
            } else {
              _tmpInsta_link = _cursor.getString(_cursorIndexOfInstaLink);
            }
            final String _tmpTw_link;
            if (_cursor.isNull(_cursorIndexOfTwLink)) {
              _tmpTw_link = null;
            } else {
              _tmpTw_link = _cursor.getString(_cursorIndexOfTwLink);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpDownloaded_seconds;
            // No isNull check is made here. SQLite's cursor returns 0 for a NULL in getLong.
            _tmpDownloaded_seconds = _cursor.getLong(_cursorIndexOfDownloadedSeconds);
            // The argument order must match AuthorEntity's constructor: id, fb_link, insta_link,
            // tw_link, name, downloaded_seconds.
            _result = new AuthorEntity(_tmpId,_tmpFb_link,_tmpInsta_link,_tmpTw_link,_tmpName,_tmpDownloaded_seconds);
          } else {
            // No match gives null, which the caller reads as "fetch from the cloud".
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // After release the statement belongs to the pool again, so it must not be touched
          // later.
          _statement.release();
        }
      }
    }, continuation);
  }

  // No type converters are needed, because every column maps to a String or a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
