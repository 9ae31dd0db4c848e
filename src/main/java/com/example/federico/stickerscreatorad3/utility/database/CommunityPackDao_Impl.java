/*
 * Implements the CommunityPackDao operations for CommunityPackEntity rows on a Room database: a
 * batch upsert, a full-table delete, and two paged reads ordered by update_time_seconds, newest
 * first. Each public method wraps its SQL in a Callable and hands it to CoroutinesRoom.execute, so
 * it runs as a suspending call, and the returned Object is what that call yields for the given
 * Continuation. Writes pass true for inTransaction and also open their own begin/setSuccessful/end
 * transaction. Reads pass false plus a CancellationSignal. The insertion adapter and the delete
 * statement are built once in the constructor and shared by all calls, while each read acquires
 * and releases its own pooled RoomSQLiteQuery.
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

import com.example.federico.stickerscreatorad3.models.database.CommunityPackEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommunityPackDao_Impl implements CommunityPackDao {
    // Database that every adapter, statement and transaction in this class runs against. It is
    // also handed to the adapter and the delete statement built in the constructor.
    private final RoomDatabase db;

    // Binds one entity's nine properties to the INSERT OR REPLACE statement. insert(list) reuses
    // this single binding routine for each element.
    private final EntityInsertionAdapter<CommunityPackEntity> insertionAdapter;

    // Compiled DELETE statement shared between calls. Each acquire must be paired with a release
    // so that later calls can reuse it.
    private final SharedSQLiteStatement dropAllStatement;

    public CommunityPackDao_Impl(final RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<CommunityPackEntity>(db) {
            @Override
            protected String createQuery() {
                // OR REPLACE makes a row that conflicts on a unique or primary key overwrite the
                // existing row instead of failing, so inserting the same pack twice leaves one row
                // with the later values. The column order here fixes the bind indices 1 to 9 used
                // in bind below.
                return "INSERT OR REPLACE INTO `CommunityPackEntity` (`packId`,`aut_id`,`creation_time`,`c_stick`,`name`,`tags`,`type`,`update_time_seconds`,`thumbsDirPath`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt, final CommunityPackEntity value) {
                // Every nullable string property is checked first, and null goes to bindNull so
                // the column stores SQL NULL. Index 1 is packId.
                if (value.getPackId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPackId());
                }
                if (value.getAut_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAut_id());
                }
                // creation_time and c_stick are bound with bindLong with no null check.
                stmt.bindLong(3, value.getCreation_time());
                stmt.bindLong(4, value.getC_stick());
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.getTags() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTags());
                }
                // type and update_time_seconds are likewise bound with bindLong with no null
                // check.
                stmt.bindLong(7, value.getType());
                stmt.bindLong(8, value.getUpdate_time_seconds());
                if (value.getThumbsDirPath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getThumbsDirPath());
                }
            }
        };
        // A DELETE with no WHERE clause empties the whole table.
        this.dropAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM CommunityPackEntity";
                return _query;
            }
        };
    }

    @Override
    public Object insertAll(final List<CommunityPackEntity> imagesList,
            final Continuation<? super Unit> continuation) {
        // Passing true runs the block on CoroutinesRoom's transaction path.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // One transaction around the whole list makes the batch all-or-nothing. If any row
                // throws, endTransaction runs without setTransactionSuccessful and every row of
                // the batch is rolled back. An empty list commits an empty transaction.
                db.beginTransaction();
                try {
                    insertionAdapter.insert(imagesList);
                    // This must run before endTransaction in the finally; without it the inserts
                    // are rolled back.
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
                // The statement is acquired outside the transaction and released in the outer
                // finally. That way the shared statement is returned even if beginTransaction or
                // the delete throws.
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
    public Object getByCreationTime(final long startingTimestamp, final int limit,
            final Continuation<? super List<CommunityPackEntity>> continuation) {
        // Returns rows with creation_time at or after startingTimestamp, sorted by
        // update_time_seconds descending, with at most limit rows. Example: startingTimestamp 1000
        // and limit 20 give up to 20 rows whose creation_time is at least 1000, newest update
        // first. In SQLite a negative LIMIT removes the bound.
        final String _sql = "SELECT * FROM CommunityPackEntity WHERE creation_time >= ? ORDER BY update_time_seconds DESC LIMIT ?";
        // The query comes from a pool sized for two arguments. It is released in the callable's
        // finally, so it must not be touched after the call completes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startingTimestamp);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        // The signal goes to CoroutinesRoom.execute together with the non-transactional flag.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<CommunityPackEntity>>() {
            @Override
            public List<CommunityPackEntity> call() throws Exception {
                // The cursor is read directly, without first being copied into memory, so all
                // mapping must finish before the finally closes it.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before the loop.
                    // getColumnIndexOrThrow throws if a column is absent instead of returning -1.
                    final int _cursorIndexOfPackId = CursorUtil.getColumnIndexOrThrow(_cursor, "packId");
                    final int _cursorIndexOfAutId = CursorUtil.getColumnIndexOrThrow(_cursor, "aut_id");
                    final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
                    final int _cursorIndexOfCStick = CursorUtil.getColumnIndexOrThrow(_cursor, "c_stick");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfUpdateTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time_seconds");
                    final int _cursorIndexOfThumbsDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsDirPath");
                    // The list is pre-sized to the row count. When no row matches, the result is
                    // an empty list, not null.
                    final List<CommunityPackEntity> _result = new ArrayList<CommunityPackEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CommunityPackEntity _item;
                        final String _tmpPackId;
                        // String columns are null-checked on each row, so SQL NULL becomes a Java
                        // null. Numeric columns are read directly with getLong or getInt.
                        if (_cursor.isNull(_cursorIndexOfPackId)) {
                            _tmpPackId = null;
                        } else {
                            _tmpPackId = _cursor.getString(_cursorIndexOfPackId);
                        }
                        final String _tmpAut_id;
                        if (_cursor.isNull(_cursorIndexOfAutId)) {
                            _tmpAut_id = null;
                        } else {
                            _tmpAut_id = _cursor.getString(_cursorIndexOfAutId);
                        }
                        final long _tmpCreation_time;
                        _tmpCreation_time = _cursor.getLong(_cursorIndexOfCreationTime);
                        final int _tmpC_stick;
                        _tmpC_stick = _cursor.getInt(_cursorIndexOfCStick);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpTags;
                        if (_cursor.isNull(_cursorIndexOfTags)) {
                            _tmpTags = null;
                        } else {
                            _tmpTags = _cursor.getString(_cursorIndexOfTags);
                        }
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final long _tmpUpdate_time_seconds;
                        _tmpUpdate_time_seconds = _cursor.getLong(_cursorIndexOfUpdateTimeSeconds);
                        final String _tmpThumbsDirPath;
                        if (_cursor.isNull(_cursorIndexOfThumbsDirPath)) {
                            _tmpThumbsDirPath = null;
                        } else {
                            _tmpThumbsDirPath = _cursor.getString(_cursorIndexOfThumbsDirPath);
                        }
                        // The constructor arguments are positional; their order must match the
                        // entity's constructor, or values land in the wrong properties.
                        _item = new CommunityPackEntity(_tmpPackId,_tmpAut_id,_tmpCreation_time,_tmpC_stick,_tmpName,_tmpTags,_tmpType,_tmpUpdate_time_seconds,_tmpThumbsDirPath);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the pooled query in finally keeps both from
                    // leaking if mapping throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getNextByCreationTime(final long nextStartingTimestamp,
            final int limit,
            final Continuation<? super List<CommunityPackEntity>> continuation) {
        // Filters on update_time_seconds strictly below nextStartingTimestamp, with no
        // creation_time filter, and keeps the same descending order. Passing the smallest
        // update_time_seconds of the previous page, for example 500, returns up to limit rows with
        // update_time_seconds below 500. The strict comparison excludes rows equal to the bound.
        final String _sql = "SELECT * FROM CommunityPackEntity WHERE update_time_seconds < ? ORDER BY update_time_seconds DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, nextStartingTimestamp);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<CommunityPackEntity>>() {
            @Override
            public List<CommunityPackEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // The column lookup and row mapping below are the same as in
                    // getByCreationTime.
                    final int _cursorIndexOfPackId = CursorUtil.getColumnIndexOrThrow(_cursor, "packId");
                    final int _cursorIndexOfAutId = CursorUtil.getColumnIndexOrThrow(_cursor, "aut_id");
                    final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
                    final int _cursorIndexOfCStick = CursorUtil.getColumnIndexOrThrow(_cursor, "c_stick");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfUpdateTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time_seconds");
                    final int _cursorIndexOfThumbsDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsDirPath");
                    final List<CommunityPackEntity> _result = new ArrayList<CommunityPackEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CommunityPackEntity _item;
                        final String _tmpPackId;
                        if (_cursor.isNull(_cursorIndexOfPackId)) {
                            _tmpPackId = null;
                        } else {
                            _tmpPackId = _cursor.getString(_cursorIndexOfPackId);
                        }
                        final String _tmpAut_id;
                        if (_cursor.isNull(_cursorIndexOfAutId)) {
                            _tmpAut_id = null;
                        } else {
                            _tmpAut_id = _cursor.getString(_cursorIndexOfAutId);
                        }
                        final long _tmpCreation_time;
                        _tmpCreation_time = _cursor.getLong(_cursorIndexOfCreationTime);
                        final int _tmpC_stick;
                        _tmpC_stick = _cursor.getInt(_cursorIndexOfCStick);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpTags;
                        if (_cursor.isNull(_cursorIndexOfTags)) {
                            _tmpTags = null;
                        } else {
                            _tmpTags = _cursor.getString(_cursorIndexOfTags);
                        }
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final long _tmpUpdate_time_seconds;
                        _tmpUpdate_time_seconds = _cursor.getLong(_cursorIndexOfUpdateTimeSeconds);
                        final String _tmpThumbsDirPath;
                        if (_cursor.isNull(_cursorIndexOfThumbsDirPath)) {
                            _tmpThumbsDirPath = null;
                        } else {
                            _tmpThumbsDirPath = _cursor.getString(_cursorIndexOfThumbsDirPath);
                        }
                        _item = new CommunityPackEntity(_tmpPackId,_tmpAut_id,_tmpCreation_time,_tmpC_stick,_tmpName,_tmpTags,_tmpType,_tmpUpdate_time_seconds,_tmpThumbsDirPath);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Reports that no type converters are needed, because every column is bound and read as a
    // plain string or integer.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
