/*
 * Builds the SQLite database behind AppDatabase and hands out one DAO object for each of its four
 * tables. createOpenHelper wraps a RoomOpenHelper delegate that Room calls to create, drop,
 * validate and open the file, and the open step stores the connection and starts the invalidation
 * tracker. The four table names are spelled out separately in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so a rename must touch all five.
 * Each DAO getter builds its object on first use under the instance lock and returns that same
 * object afterwards.
 */
package com.example.federico.stickerscreatorad3.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.example.federico.stickerscreatorad3.utility.database.AuthorDao;
import com.example.federico.stickerscreatorad3.utility.database.AuthorDao_Impl;
import com.example.federico.stickerscreatorad3.utility.database.CommunityPackDao;
import com.example.federico.stickerscreatorad3.utility.database.CommunityPackDao_Impl;
import com.example.federico.stickerscreatorad3.utility.database.PackCachedZipDao;
import com.example.federico.stickerscreatorad3.utility.database.PackCachedZipDao_Impl;
import com.example.federico.stickerscreatorad3.utility.database.TrendingImagesDao;
import com.example.federico.stickerscreatorad3.utility.database.TrendingImagesDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the shape of Room 2.6 generated code, since the Room processor is not run
 * here. Table names are the ones the *_Impl DAOs and the 1→2 migration use (the entity class
 * names). The two hashes are MD5s of the CREATE statements below; they only have to stay the same
 * between runs, so any change to a table must change them too.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Stays null until authorDao() fills it once. volatile lets the getter's unlocked first read see
  // a fully built DAO that another thread created.
  private volatile AuthorDao _authorDao;

  // Filled once by packCachedZipDao(), under the same lazy rule as _authorDao.
  private volatile PackCachedZipDao _packCachedZipDao;

  private volatile CommunityPackDao _communityPackDao;

  private volatile TrendingImagesDao _trendingImagesDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 2 given to the Delegate is the schema version the file is brought to. The two strings
    // after the delegate are the identity hash and the legacy hash, which RoomOpenHelper checks
    // against the value stored in room_master_table when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every column is NOT NULL, each table has a one-column primary key, and no table has
        // indices or foreign keys. onValidateSchema expects exactly this shape, so any change here
        // must be repeated there.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AuthorEntity` (`id` TEXT NOT NULL, `fb_link` TEXT NOT NULL, `insta_link` TEXT NOT NULL, `tw_link` TEXT NOT NULL, `name` TEXT NOT NULL, `downloaded_seconds` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PackCachedZipEntity` (`packId` TEXT NOT NULL, `thumbTimestamp` INTEGER NOT NULL, `previewTimestamp` INTEGER NOT NULL, `finalTimestamp` INTEGER NOT NULL, PRIMARY KEY(`packId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CommunityPackEntity` (`packId` TEXT NOT NULL, `aut_id` TEXT NOT NULL, `creation_time` INTEGER NOT NULL, `c_stick` INTEGER NOT NULL, `name` TEXT NOT NULL, `tags` TEXT NOT NULL, `type` INTEGER NOT NULL, `update_time_seconds` INTEGER NOT NULL, `thumbsDirPath` TEXT NOT NULL, PRIMARY KEY(`packId`))");
        // timestamp is TEXT in this table, unlike the INTEGER timestamps of the other tables. The
        // validation below expects TEXT as well.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrendingImageEntity` (`uid` TEXT NOT NULL, `searchTerm` TEXT NOT NULL, `originalUrl` TEXT NOT NULL, `thumbUrl` TEXT NOT NULL, `timestamp` TEXT NOT NULL, PRIMARY KEY(`uid`))");
        // room_master_table keeps the identity hash that RoomOpenHelper reads back on open to
        // decide whether the file matches this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash argument given to RoomOpenHelper. INSERT
        // OR REPLACE on a fixed primary key keeps a single row, so running creation again
        // overwrites that row instead of adding one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd25f9203bb9f091b7a0208ba456df722')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the four entity tables are dropped, not room_master_table. On a destructive
        // migration RoomOpenHelper then calls createAllTables, which rebuilds them and rewrites
        // the hash row.
        db.execSQL("DROP TABLE IF EXISTS `AuthorEntity`");
        db.execSQL("DROP TABLE IF EXISTS `PackCachedZipEntity`");
        db.execSQL("DROP TABLE IF EXISTS `CommunityPackEntity`");
        db.execSQL("DROP TABLE IF EXISTS `TrendingImageEntity`");
        // mCallbacks is copied to a local before the null check so the loop walks one list. The
        // check covers the case where the field is null.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Each registered callback is told about the destructive migration after the tables
            // are already gone.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Callbacks run on a newly created file after createAllTables has built the tables, so
        // they can rely on the tables existing.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before the tracker starts and before callbacks run, so any work
        // they do through this database finds the open connection.
        mDatabase = db;
        // Prepares the tracker on this connection so observers learn when any of the tables listed
        // in createInvalidationTracker change.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Runs before any migration step. This schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing to do after migrations. The schema check happens in onValidateSchema.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each table read back from SQLite must match the columns declared here (name, type,
        // NOT NULL, primary key position), or opening the database fails with the difference.
        final HashMap<String, TableInfo.Column> _columnsAuthorEntity = new HashMap<String, TableInfo.Column>(6);
        // Primary key position 1 marks id as the only key column, and 0 marks every other column
        // as outside the key. A null default value matches a CREATE statement that has no DEFAULT
        // clause.
        _columnsAuthorEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthorEntity.put("fb_link", new TableInfo.Column("fb_link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthorEntity.put("insta_link", new TableInfo.Column("insta_link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthorEntity.put("tw_link", new TableInfo.Column("tw_link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthorEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthorEntity.put("downloaded_seconds", new TableInfo.Column("downloaded_seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, so the live table must have no foreign keys and no indices, or the
        // equals check below fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuthorEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuthorEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAuthorEntity = new TableInfo("AuthorEntity", _columnsAuthorEntity, _foreignKeysAuthorEntity, _indicesAuthorEntity);
        // TableInfo.read reads the table's real shape from the open file, and that shape is
        // compared against the expected one built above.
        final TableInfo _existingAuthorEntity = TableInfo.read(db, "AuthorEntity");
        if (!_infoAuthorEntity.equals(_existingAuthorEntity)) {
          // Returning false stops at the first table that differs, and later tables are not
          // checked. The message names the entity class and prints both the expected and the found
          // shape.
          return new RoomOpenHelper.ValidationResult(false, "AuthorEntity(com.example.federico.stickerscreatorad3.models.database.AuthorEntity).\n"
                  + " Expected:\n" + _infoAuthorEntity + "\n"
                  + " Found:\n" + _existingAuthorEntity);
        }
        // Same check for PackCachedZipEntity: packId is the key, followed by three INTEGER
        // timestamp columns.
        final HashMap<String, TableInfo.Column> _columnsPackCachedZipEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsPackCachedZipEntity.put("packId", new TableInfo.Column("packId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackCachedZipEntity.put("thumbTimestamp", new TableInfo.Column("thumbTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackCachedZipEntity.put("previewTimestamp", new TableInfo.Column("previewTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackCachedZipEntity.put("finalTimestamp", new TableInfo.Column("finalTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPackCachedZipEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPackCachedZipEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPackCachedZipEntity = new TableInfo("PackCachedZipEntity", _columnsPackCachedZipEntity, _foreignKeysPackCachedZipEntity, _indicesPackCachedZipEntity);
        final TableInfo _existingPackCachedZipEntity = TableInfo.read(db, "PackCachedZipEntity");
        if (!_infoPackCachedZipEntity.equals(_existingPackCachedZipEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PackCachedZipEntity(com.example.federico.stickerscreatorad3.models.database.PackCachedZipEntity).\n"
                  + " Expected:\n" + _infoPackCachedZipEntity + "\n"
                  + " Found:\n" + _existingPackCachedZipEntity);
        }
        // CommunityPackEntity has nine columns. The map's starting capacity matches that count,
        // and every column must be present with the type it has in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsCommunityPackEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsCommunityPackEntity.put("packId", new TableInfo.Column("packId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityPackEntity.put("aut_id", new TableInfo.Column("aut_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityPackEntity.put("creation_time", new TableInfo.Column("creation_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityPackEntity.put("c_stick", new TableInfo.Column("c_stick", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityPackEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityPackEntity.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityPackEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityPackEntity.put("update_time_seconds", new TableInfo.Column("update_time_seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityPackEntity.put("thumbsDirPath", new TableInfo.Column("thumbsDirPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommunityPackEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommunityPackEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommunityPackEntity = new TableInfo("CommunityPackEntity", _columnsCommunityPackEntity, _foreignKeysCommunityPackEntity, _indicesCommunityPackEntity);
        final TableInfo _existingCommunityPackEntity = TableInfo.read(db, "CommunityPackEntity");
        if (!_infoCommunityPackEntity.equals(_existingCommunityPackEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CommunityPackEntity(com.example.federico.stickerscreatorad3.models.database.CommunityPackEntity).\n"
                  + " Expected:\n" + _infoCommunityPackEntity + "\n"
                  + " Found:\n" + _existingCommunityPackEntity);
        }
        // TrendingImageEntity's timestamp is declared TEXT here too. If it were INTEGER, the
        // comparison with the CREATE statement above would fail.
        final HashMap<String, TableInfo.Column> _columnsTrendingImageEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsTrendingImageEntity.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingImageEntity.put("searchTerm", new TableInfo.Column("searchTerm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingImageEntity.put("originalUrl", new TableInfo.Column("originalUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingImageEntity.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrendingImageEntity.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrendingImageEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrendingImageEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrendingImageEntity = new TableInfo("TrendingImageEntity", _columnsTrendingImageEntity, _foreignKeysTrendingImageEntity, _indicesTrendingImageEntity);
        final TableInfo _existingTrendingImageEntity = TableInfo.read(db, "TrendingImageEntity");
        if (!_infoTrendingImageEntity.equals(_existingTrendingImageEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "TrendingImageEntity(com.example.federico.stickerscreatorad3.models.database.TrendingImageEntity).\n"
                  + " Expected:\n" + _infoTrendingImageEntity + "\n"
                  + " Found:\n" + _existingTrendingImageEntity);
        }
        // Reached only when all four tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d25f9203bb9f091b7a0208ba456df722", "e6dad148793689cdeea0d9ad56d600d1");
    // Passing _openCallback is what makes the delegate above run on create, upgrade and open. The
    // file is named config.name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the database configuration, so the SQLite implementation in use is
    // chosen outside this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables and no views, so the tracker watches
    // only the four named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the CREATE statements exactly, because observers register by table
    // name.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AuthorEntity","PackCachedZipEntity","CommunityPackEntity","TrendingImageEntity");
  }

  @Override
  public void clearAllTables() {
    // Stops the call when it comes from the main thread, since the deletes, the checkpoint and
    // VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes run in one transaction: either every table is emptied, or on failure none
      // is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AuthorEntity`");
      _db.execSQL("DELETE FROM `PackCachedZipEntity`");
      _db.execSQL("DELETE FROM `CommunityPackEntity`");
      _db.execSQL("DELETE FROM `TrendingImageEntity`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so it commits when setTransactionSuccessful was reached and
      // rolls back otherwise. The checkpoint and VACUUM then run in both cases.
      super.endTransaction();
      // A FULL checkpoint moves changes from the write-ahead log into the main file. The cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open, for example when clearAllTables runs inside another transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation asks for, so the
    // converters handed to the builder can be checked against them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AuthorDao.class, AuthorDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PackCachedZipDao.class, PackCachedZipDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommunityPackDao.class, CommunityPackDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrendingImagesDao.class, TrendingImagesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty set: no auto-migration spec classes are needed.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are defined, so version upgrades depend only on what the database
    // builder is given.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public AuthorDao authorDao() {
    // Double-checked locking: the unlocked read serves every call after the first. The second null
    // check inside the lock stops two racing threads from each building a DAO.
    if (_authorDao != null) {
      return _authorDao;
    } else {
      synchronized(this) {
        if(_authorDao == null) {
          // The DAO receives this database instance. It is created only once, so every caller
          // shares the same object.
          _authorDao = new AuthorDao_Impl(this);
        }
        return _authorDao;
      }
    }
  }

  @Override
  public PackCachedZipDao packCachedZipDao() {
    // Same lazy, single-instance rule as authorDao().
    if (_packCachedZipDao != null) {
      return _packCachedZipDao;
    } else {
      synchronized(this) {
        if(_packCachedZipDao == null) {
          _packCachedZipDao = new PackCachedZipDao_Impl(this);
        }
        return _packCachedZipDao;
      }
    }
  }

  @Override
  public CommunityPackDao communityPackDao() {
    // Same lazy, single-instance rule as authorDao().
    if (_communityPackDao != null) {
      return _communityPackDao;
    } else {
      synchronized(this) {
        if(_communityPackDao == null) {
          _communityPackDao = new CommunityPackDao_Impl(this);
        }
        return _communityPackDao;
      }
    }
  }

  @Override
  public TrendingImagesDao trendingDao() {
    // Same lazy, single-instance rule as authorDao(). The method is named trendingDao but returns
    // a TrendingImagesDao.
    if (_trendingImagesDao != null) {
      return _trendingImagesDao;
    } else {
      synchronized(this) {
        if(_trendingImagesDao == null) {
          _trendingImagesDao = new TrendingImagesDao_Impl(this);
        }
        return _trendingImagesDao;
      }
    }
  }
}
