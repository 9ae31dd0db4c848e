/*
 * Caches TrendingImageEntity rows, each a uid, searchTerm, two URLs and a timestamp, all stored as
 * text, grouped by search term. insertAll upserts a batch in one transaction, dropTrendingByTerm
 * deletes the rows whose searchTerm matches a term, and getByTerm reads those rows back. Every
 * method runs as a suspending call through CoroutinesRoom.execute. The two writes pass true and
 * run in a transaction, while the read passes false with a CancellationSignal. The insertion
 * adapter and the parameterised delete are built once in the constructor and shared by all calls.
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

import com.example.federico.stickerscreatorad3.models.database.TrendingImageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrendingImagesDao_Impl implements TrendingImagesDao {
  private final RoomDatabase db;

  // Binds the five string properties of each entity to the upsert statement.
  private final EntityInsertionAdapter<TrendingImageEntity> insertionAdapter;

  // Shared delete statement with one argument, which is rebound on each call.
  private final SharedSQLiteStatement dropTrendingByTermStatement;

  public TrendingImagesDao_Impl(final RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<TrendingImageEntity>(db) {
      @Override
      protected String createQuery() {
        // OR REPLACE makes an image whose key already exists overwrite its row, so re-inserting
        // the same images for a term does not fail.
        return "INSERT OR REPLACE INTO `TrendingImageEntity` (`uid`,`searchTerm`,`originalUrl`,`thumbUrl`,`timestamp`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final TrendingImageEntity value) {
        // All five columns, timestamp included, are bound as strings, and each null becomes SQL
        // NULL.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getSearchTerm() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSearchTerm());
        }
        if (value.getOriginalUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOriginalUrl());
        }
        if (value.getThumbUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbUrl());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimestamp());
        }
      }
    };
    this.dropTrendingByTermStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // LIKE ignores ASCII letter case, and any % or _ in the term acts as a wildcard. So "Cats"
        // also deletes rows stored under "cats".
        final String _query = "DELETE FROM TrendingImageEntity WHERE searchTerm LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<TrendingImageEntity> images,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The batch commits as a unit; if one insert throws, none of the batch remains.
        db.beginTransaction();
        try {
          insertionAdapter.insert(images);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object dropTrendingByTerm(final String term, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The term is bound after acquire on every call because the statement object is shared. A
        // null term binds NULL, LIKE then matches nothing, and no row is deleted.
        final SupportSQLiteStatement _stmt = dropTrendingByTermStatement.acquire();
        int _argIndex = 1;
        if (term == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, term);
        }
        try {
          // The delete runs in its own transaction and is committed only when
          // setTransactionSuccessful is reached.
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          // Releasing in the outer finally hands the statement back even when the delete throws.
          dropTrendingByTermStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getByTerm(final String term,
      final Continuation<? super List<TrendingImageEntity>> continuation) {
    // Uses the same LIKE match as dropTrendingByTerm, so it returns the rows that delete would
    // remove. With no ORDER BY, row order is not fixed. A null term matches nothing and yields an
    // empty list.
    final String _sql = "SELECT * FROM TrendingImageEntity WHERE searchTerm LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (term == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, term);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<TrendingImageEntity>>() {
      @Override
      public List<TrendingImageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfSearchTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "searchTerm");
          final int _cursorIndexOfOriginalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalUrl");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<TrendingImageEntity> _result = new ArrayList<TrendingImageEntity>(_cursor.getCount());
          // Each row becomes one entity. Each of the five columns is null-checked, so SQL NULL
          // maps to a Java null.
          while(_cursor.moveToNext()) {
            final TrendingImageEntity _item;
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final String _tmpSearchTerm;
            if (_cursor.isNull(_cursorIndexOfSearchTerm)) {
              _tmpSearchTerm = null;
            } else {
              _tmpSearchTerm = _cursor.getString(_cursorIndexOfSearchTerm);
            }
            final String _tmpOriginalUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalUrl)) {
              _tmpOriginalUrl = null;
            } else {
              _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
            }
            final String _tmpThumbUrl;
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _tmpThumbUrl = null;
            } else {
              _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            }
            final String _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            }
            // The arguments are positional and must follow the entity constructor's order: uid,
            // searchTerm, originalUrl, thumbUrl, timestamp.
            _item = new TrendingImageEntity(_tmpUid,_tmpSearchTerm,_tmpOriginalUrl,_tmpThumbUrl,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released here on both the normal and the
          // exception path.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // No type converters are needed, because every column is plain text.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
