/*
 * Defines the SQLite schema behind the Db database and hands out its two DAOs. createOpenHelper
 * wraps an inner delegate in a RoomOpenHelper. On a new file the helper runs createAllTables and
 * then onCreate. After a version change it runs the migrations and then validateMigration, which
 * checks the live tables against the expected layout. On every open, onOpen stores the database
 * and starts the invalidation tracker. The same six table names appear in createAllTables,
 * dropAllTables, validateMigration, createInvalidationTracker and clearAllTables, so a table
 * change has to be made in each of them. The DAO instances are built lazily, at most once each,
 * and all share this database object.
 */
package com.zenvetro.icountries.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database class that supplies the open helper, the invalidation tracker and the DAO
 * getters declared on Db; it holds one cached instance of each DAO.
 */
@SuppressWarnings("unchecked")
public final class Db_Impl extends Db {
  /**
   * Volatile so the double-checked locking in getDao publishes a fully built DbDao_Impl to other
   * threads; null until the first call.
   */
  private volatile DbDao _dbDao;

  /**
   * Same lazy, volatile caching as _dbDao, used by getUpdatesDao.
   */
  private volatile DbUpdatesDao _dbUpdatesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 3 is passed to the delegate. The first string must equal the identity_hash
    // row inserted in createAllTables, because RoomOpenHelper compares the stored value with it on
    // open; a change to the schema SQL without a matching change here makes the open fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Main record table: UID is the autoincrement row key, and id is the business key used by
        // the other tables. The first thirteen text fields and version are NOT NULL, so inserting
        // null into any of them is rejected by SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbRaw` (`UID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `ticker` TEXT NOT NULL, `description` TEXT NOT NULL, `site` TEXT NOT NULL, `nameFull` TEXT NOT NULL, `nameEng` TEXT NOT NULL, `nameFullEng` TEXT NOT NULL, `nameForList` TEXT NOT NULL, `nameForListEng` TEXT NOT NULL, `tickerEng` TEXT NOT NULL, `descriptionEng` TEXT NOT NULL, `logo` TEXT, `version` INTEGER NOT NULL, `fireChatId` TEXT, `countryResidency` TEXT, `countryResidencyEng` TEXT, `photoStructRU` TEXT, `photoStructEN` TEXT, `mode` TEXT, `modeEng` TEXT, `group` TEXT, `groupEng` TEXT)");
        // Makes id unique across DbRaw, so a second row with an existing id raises a constraint
        // error unless the insert uses a conflict strategy.
        _db.execSQL("CREATE UNIQUE INDEX `index_DbRaw_id` ON `DbRaw` (`id`)");
        // Per-year value table: UID, id, year, and text columns value3 through value46, which is
        // 44 columns. That is 47 columns in all, the capacity used for its map in
        // validateMigration. Every value column is nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbRawValue` (`UID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `year` INTEGER NOT NULL, `value3` TEXT, `value4` TEXT, `value5` TEXT, `value6` TEXT, `value7` TEXT, `value8` TEXT, `value9` TEXT, `value10` TEXT, `value11` TEXT, `value12` TEXT, `value13` TEXT, `value14` TEXT, `value15` TEXT, `value16` TEXT, `value17` TEXT, `value18` TEXT, `value19` TEXT, `value20` TEXT, `value21` TEXT, `value22` TEXT, `value23` TEXT, `value24` TEXT, `value25` TEXT, `value26` TEXT, `value27` TEXT, `value28` TEXT, `value29` TEXT, `value30` TEXT, `value31` TEXT, `value32` TEXT, `value33` TEXT, `value34` TEXT, `value35` TEXT, `value36` TEXT, `value37` TEXT, `value38` TEXT, `value39` TEXT, `value40` TEXT, `value41` TEXT, `value42` TEXT, `value43` TEXT, `value44` TEXT, `value45` TEXT, `value46` TEXT)");
        // At most one row per (id, year) pair; for example, ("A", 2020) and ("A", 2021) can
        // coexist, but a second ("A", 2020) violates the index.
        _db.execSQL("CREATE UNIQUE INDEX `index_DbRawValue_id_year` ON `DbRawValue` (`id`, `year`)");
        // Links a DbRaw id to photo ids; the unique (id, photoId) index on the next line keeps
        // each pairing from being stored twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbRawPhoto` (`UID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `photoId` TEXT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_DbRawPhoto_id_photoId` ON `DbRawPhoto` (`id`, `photoId`)");
        // List entries with a unique id; parentId and logo are the only nullable columns here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbListItem` (`UID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `nameEng` TEXT NOT NULL, `parentId` TEXT, `type` TEXT NOT NULL, `logo` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX `index_DbListItem_id` ON `DbListItem` (`id`)");
        // Holds distinct year values only; the unique index on year rejects duplicates.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbListItemYear` (`UID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `year` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_DbListItemYear_year` ON `DbListItemYear` (`year`)");
        // Update log with nullable start and end timestamps and a required status; it is the one
        // table created without an index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbUpdates` (`UID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTs` INTEGER, `endTs` INTEGER, `status` TEXT NOT NULL, `reason` TEXT)");
        // The bookkeeping table is created alongside the entity tables so the identity check in
        // RoomOpenHelper has a row to read on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed row key keeps exactly one identity row even if this runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e131a5b036b31292e318496e7726623a\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the six entity tables; room_master_table is left in place. Each table is
        // guarded by IF EXISTS, so a partly built file does not fail.
        _db.execSQL("DROP TABLE IF EXISTS `DbRaw`");
        _db.execSQL("DROP TABLE IF EXISTS `DbRawValue`");
        _db.execSQL("DROP TABLE IF EXISTS `DbRawPhoto`");
        _db.execSQL("DROP TABLE IF EXISTS `DbListItem`");
        _db.execSQL("DROP TABLE IF EXISTS `DbListItemYear`");
        _db.execSQL("DROP TABLE IF EXISTS `DbUpdates`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks registered on the database builder and is null when none were
        // added, hence the guard.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before callbacks run, so both
        // already see the open database.
        mDatabase = _db;
        Db_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected layout of DbRaw, mirroring its CREATE statement; the map capacity 24 equals its
        // column count.
        final HashMap<String, TableInfo.Column> _columnsDbRaw = new HashMap<String, TableInfo.Column>(24);
        // In each Column, the boolean is the NOT NULL flag and the last argument is the
        // primary-key position: 1 for UID, and 0 for columns outside the key.
        _columnsDbRaw.put("UID", new TableInfo.Column("UID", "INTEGER", true, 1));
        _columnsDbRaw.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsDbRaw.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsDbRaw.put("ticker", new TableInfo.Column("ticker", "TEXT", true, 0));
        _columnsDbRaw.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsDbRaw.put("site", new TableInfo.Column("site", "TEXT", true, 0));
        _columnsDbRaw.put("nameFull", new TableInfo.Column("nameFull", "TEXT", true, 0));
        _columnsDbRaw.put("nameEng", new TableInfo.Column("nameEng", "TEXT", true, 0));
        _columnsDbRaw.put("nameFullEng", new TableInfo.Column("nameFullEng", "TEXT", true, 0));
        _columnsDbRaw.put("nameForList", new TableInfo.Column("nameForList", "TEXT", true, 0));
        _columnsDbRaw.put("nameForListEng", new TableInfo.Column("nameForListEng", "TEXT", true, 0));
        _columnsDbRaw.put("tickerEng", new TableInfo.Column("tickerEng", "TEXT", true, 0));
        _columnsDbRaw.put("descriptionEng", new TableInfo.Column("descriptionEng", "TEXT", true, 0));
        _columnsDbRaw.put("logo", new TableInfo.Column("logo", "TEXT", false, 0));
        _columnsDbRaw.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsDbRaw.put("fireChatId", new TableInfo.Column("fireChatId", "TEXT", false, 0));
        _columnsDbRaw.put("countryResidency", new TableInfo.Column("countryResidency", "TEXT", false, 0));
        _columnsDbRaw.put("countryResidencyEng", new TableInfo.Column("countryResidencyEng", "TEXT", false, 0));
        _columnsDbRaw.put("photoStructRU", new TableInfo.Column("photoStructRU", "TEXT", false, 0));
        _columnsDbRaw.put("photoStructEN", new TableInfo.Column("photoStructEN", "TEXT", false, 0));
        _columnsDbRaw.put("mode", new TableInfo.Column("mode", "TEXT", false, 0));
        _columnsDbRaw.put("modeEng", new TableInfo.Column("modeEng", "TEXT", false, 0));
        _columnsDbRaw.put("group", new TableInfo.Column("group", "TEXT", false, 0));
        _columnsDbRaw.put("groupEng", new TableInfo.Column("groupEng", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbRaw = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbRaw = new HashSet<TableInfo.Index>(1);
        // The index name, uniqueness and column list must match the CREATE UNIQUE INDEX statement
        // exactly, or the comparison below fails.
        _indicesDbRaw.add(new TableInfo.Index("index_DbRaw_id", true, Arrays.asList("id")));
        final TableInfo _infoDbRaw = new TableInfo("DbRaw", _columnsDbRaw, _foreignKeysDbRaw, _indicesDbRaw);
        // Reads the actual columns, foreign keys and indices of the live DbRaw table for
        // comparison.
        final TableInfo _existingDbRaw = TableInfo.read(_db, "DbRaw");
        // Any difference in a column type, nullability, key position or index causes an
        // IllegalStateException that prints both layouts, which stops the database from opening
        // with a mismatched table.
        if (!_infoDbRaw.equals(_existingDbRaw)) {
          throw new IllegalStateException("Migration didn't properly handle DbRaw(com.zenvetro.icountries.db.DbRaw).\n"
                  + " Expected:\n" + _infoDbRaw + "\n"
                  + " Found:\n" + _existingDbRaw);
        }
        // Capacity 47 covers UID, id, year and value3 through value46 (3 + 44).
        final HashMap<String, TableInfo.Column> _columnsDbRawValue = new HashMap<String, TableInfo.Column>(47);
        _columnsDbRawValue.put("UID", new TableInfo.Column("UID", "INTEGER", true, 1));
        _columnsDbRawValue.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsDbRawValue.put("year", new TableInfo.Column("year", "INTEGER", true, 0));
        _columnsDbRawValue.put("value3", new TableInfo.Column("value3", "TEXT", false, 0));
        _columnsDbRawValue.put("value4", new TableInfo.Column("value4", "TEXT", false, 0));
        _columnsDbRawValue.put("value5", new TableInfo.Column("value5", "TEXT", false, 0));
        _columnsDbRawValue.put("value6", new TableInfo.Column("value6", "TEXT", false, 0));
        _columnsDbRawValue.put("value7", new TableInfo.Column("value7", "TEXT", false, 0));
        _columnsDbRawValue.put("value8", new TableInfo.Column("value8", "TEXT", false, 0));
        _columnsDbRawValue.put("value9", new TableInfo.Column("value9", "TEXT", false, 0));
        _columnsDbRawValue.put("value10", new TableInfo.Column("value10", "TEXT", false, 0));
        _columnsDbRawValue.put("value11", new TableInfo.Column("value11", "TEXT", false, 0));
        _columnsDbRawValue.put("value12", new TableInfo.Column("value12", "TEXT", false, 0));
        _columnsDbRawValue.put("value13", new TableInfo.Column("value13", "TEXT", false, 0));
        _columnsDbRawValue.put("value14", new TableInfo.Column("value14", "TEXT", false, 0));
        _columnsDbRawValue.put("value15", new TableInfo.Column("value15", "TEXT", false, 0));
        _columnsDbRawValue.put("value16", new TableInfo.Column("value16", "TEXT", false, 0));
        _columnsDbRawValue.put("value17", new TableInfo.Column("value17", "TEXT", false, 0));
        _columnsDbRawValue.put("value18", new TableInfo.Column("value18", "TEXT", false, 0));
        _columnsDbRawValue.put("value19", new TableInfo.Column("value19", "TEXT", false, 0));
        _columnsDbRawValue.put("value20", new TableInfo.Column("value20", "TEXT", false, 0));
        _columnsDbRawValue.put("value21", new TableInfo.Column("value21", "TEXT", false, 0));
        _columnsDbRawValue.put("value22", new TableInfo.Column("value22", "TEXT", false, 0));
        _columnsDbRawValue.put("value23", new TableInfo.Column("value23", "TEXT", false, 0));
        _columnsDbRawValue.put("value24", new TableInfo.Column("value24", "TEXT", false, 0));
        _columnsDbRawValue.put("value25", new TableInfo.Column("value25", "TEXT", false, 0));
        _columnsDbRawValue.put("value26", new TableInfo.Column("value26", "TEXT", false, 0));
        _columnsDbRawValue.put("value27", new TableInfo.Column("value27", "TEXT", false, 0));
        _columnsDbRawValue.put("value28", new TableInfo.Column("value28", "TEXT", false, 0));
        _columnsDbRawValue.put("value29", new TableInfo.Column("value29", "TEXT", false, 0));
        _columnsDbRawValue.put("value30", new TableInfo.Column("value30", "TEXT", false, 0));
        _columnsDbRawValue.put("value31", new TableInfo.Column("value31", "TEXT", false, 0));
        _columnsDbRawValue.put("value32", new TableInfo.Column("value32", "TEXT", false, 0));
        _columnsDbRawValue.put("value33", new TableInfo.Column("value33", "TEXT", false, 0));
        _columnsDbRawValue.put("value34", new TableInfo.Column("value34", "TEXT", false, 0));
        _columnsDbRawValue.put("value35", new TableInfo.Column("value35", "TEXT", false, 0));
        _columnsDbRawValue.put("value36", new TableInfo.Column("value36", "TEXT", false, 0));
        _columnsDbRawValue.put("value37", new TableInfo.Column("value37", "TEXT", false, 0));
        _columnsDbRawValue.put("value38", new TableInfo.Column("value38", "TEXT", false, 0));
        _columnsDbRawValue.put("value39", new TableInfo.Column("value39", "TEXT", false, 0));
        _columnsDbRawValue.put("value40", new TableInfo.Column("value40", "TEXT", false, 0));
        _columnsDbRawValue.put("value41", new TableInfo.Column("value41", "TEXT", false, 0));
        _columnsDbRawValue.put("value42", new TableInfo.Column("value42", "TEXT", false, 0));
        _columnsDbRawValue.put("value43", new TableInfo.Column("value43", "TEXT", false, 0));
        _columnsDbRawValue.put("value44", new TableInfo.Column("value44", "TEXT", false, 0));
        _columnsDbRawValue.put("value45", new TableInfo.Column("value45", "TEXT", false, 0));
        _columnsDbRawValue.put("value46", new TableInfo.Column("value46", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbRawValue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbRawValue = new HashSet<TableInfo.Index>(1);
        // Column order in the list follows the index definition (id, then year); listing them the
        // other way would not match what TableInfo.read returns.
        _indicesDbRawValue.add(new TableInfo.Index("index_DbRawValue_id_year", true, Arrays.asList("id","year")));
        final TableInfo _infoDbRawValue = new TableInfo("DbRawValue", _columnsDbRawValue, _foreignKeysDbRawValue, _indicesDbRawValue);
        final TableInfo _existingDbRawValue = TableInfo.read(_db, "DbRawValue");
        if (!_infoDbRawValue.equals(_existingDbRawValue)) {
          throw new IllegalStateException("Migration didn't properly handle DbRawValue(com.zenvetro.icountries.db.DbRawValue).\n"
                  + " Expected:\n" + _infoDbRawValue + "\n"
                  + " Found:\n" + _existingDbRawValue);
        }
        final HashMap<String, TableInfo.Column> _columnsDbRawPhoto = new HashMap<String, TableInfo.Column>(3);
        _columnsDbRawPhoto.put("UID", new TableInfo.Column("UID", "INTEGER", true, 1));
        _columnsDbRawPhoto.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsDbRawPhoto.put("photoId", new TableInfo.Column("photoId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbRawPhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbRawPhoto = new HashSet<TableInfo.Index>(1);
        // Mirrors the unique (id, photoId) index; both columns are required for the comparison to
        // pass.
        _indicesDbRawPhoto.add(new TableInfo.Index("index_DbRawPhoto_id_photoId", true, Arrays.asList("id","photoId")));
        final TableInfo _infoDbRawPhoto = new TableInfo("DbRawPhoto", _columnsDbRawPhoto, _foreignKeysDbRawPhoto, _indicesDbRawPhoto);
        final TableInfo _existingDbRawPhoto = TableInfo.read(_db, "DbRawPhoto");
        if (!_infoDbRawPhoto.equals(_existingDbRawPhoto)) {
          throw new IllegalStateException("Migration didn't properly handle DbRawPhoto(com.zenvetro.icountries.db.DbRawPhoto).\n"
                  + " Expected:\n" + _infoDbRawPhoto + "\n"
                  + " Found:\n" + _existingDbRawPhoto);
        }
        final HashMap<String, TableInfo.Column> _columnsDbListItem = new HashMap<String, TableInfo.Column>(7);
        _columnsDbListItem.put("UID", new TableInfo.Column("UID", "INTEGER", true, 1));
        _columnsDbListItem.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsDbListItem.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsDbListItem.put("nameEng", new TableInfo.Column("nameEng", "TEXT", true, 0));
        // parentId is the only nullable key-like column in DbListItem, so top-level entries can
        // carry null here.
        _columnsDbListItem.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0));
        _columnsDbListItem.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsDbListItem.put("logo", new TableInfo.Column("logo", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbListItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbListItem = new HashSet<TableInfo.Index>(1);
        _indicesDbListItem.add(new TableInfo.Index("index_DbListItem_id", true, Arrays.asList("id")));
        final TableInfo _infoDbListItem = new TableInfo("DbListItem", _columnsDbListItem, _foreignKeysDbListItem, _indicesDbListItem);
        final TableInfo _existingDbListItem = TableInfo.read(_db, "DbListItem");
        if (!_infoDbListItem.equals(_existingDbListItem)) {
          throw new IllegalStateException("Migration didn't properly handle DbListItem(com.zenvetro.icountries.db.DbListItem).\n"
                  + " Expected:\n" + _infoDbListItem + "\n"
                  + " Found:\n" + _existingDbListItem);
        }
        final HashMap<String, TableInfo.Column> _columnsDbListItemYear = new HashMap<String, TableInfo.Column>(2);
        _columnsDbListItemYear.put("UID", new TableInfo.Column("UID", "INTEGER", true, 1));
        _columnsDbListItemYear.put("year", new TableInfo.Column("year", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbListItemYear = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbListItemYear = new HashSet<TableInfo.Index>(1);
        // The year index must stay unique here as well as in createAllTables.
        _indicesDbListItemYear.add(new TableInfo.Index("index_DbListItemYear_year", true, Arrays.asList("year")));
        final TableInfo _infoDbListItemYear = new TableInfo("DbListItemYear", _columnsDbListItemYear, _foreignKeysDbListItemYear, _indicesDbListItemYear);
        final TableInfo _existingDbListItemYear = TableInfo.read(_db, "DbListItemYear");
        if (!_infoDbListItemYear.equals(_existingDbListItemYear)) {
          throw new IllegalStateException("Migration didn't properly handle DbListItemYear(com.zenvetro.icountries.db.DbListItemYear).\n"
                  + " Expected:\n" + _infoDbListItemYear + "\n"
                  + " Found:\n" + _existingDbListItemYear);
        }
        final HashMap<String, TableInfo.Column> _columnsDbUpdates = new HashMap<String, TableInfo.Column>(5);
        _columnsDbUpdates.put("UID", new TableInfo.Column("UID", "INTEGER", true, 1));
        _columnsDbUpdates.put("startTs", new TableInfo.Column("startTs", "INTEGER", false, 0));
        _columnsDbUpdates.put("endTs", new TableInfo.Column("endTs", "INTEGER", false, 0));
        _columnsDbUpdates.put("status", new TableInfo.Column("status", "TEXT", true, 0));
        _columnsDbUpdates.put("reason", new TableInfo.Column("reason", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbUpdates = new HashSet<TableInfo.ForeignKey>(0);
        // An empty index set is expected for DbUpdates; adding an index in createAllTables without
        // adding it here would make validation throw.
        final HashSet<TableInfo.Index> _indicesDbUpdates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbUpdates = new TableInfo("DbUpdates", _columnsDbUpdates, _foreignKeysDbUpdates, _indicesDbUpdates);
        final TableInfo _existingDbUpdates = TableInfo.read(_db, "DbUpdates");
        if (!_infoDbUpdates.equals(_existingDbUpdates)) {
          throw new IllegalStateException("Migration didn't properly handle DbUpdates(com.zenvetro.icountries.db.DbUpdates).\n"
                  + " Expected:\n" + _infoDbUpdates + "\n"
                  + " Found:\n" + _existingDbUpdates);
        }
      }
    }, "e131a5b036b31292e318496e7726623a", "4174a7aaddb681f64806e935ff88ce24");
    // The helper is configured with the context and database name from the builder configuration,
    // and with the RoomOpenHelper above as its callback, so schema creation, migration checks and
    // open hooks all go through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen on the builder builds the concrete helper; no database file is opened
    // until the helper is first used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker watches these six tables so observers of any of them are notified after writes;
    // room_master_table is left out because no DAO reads it.
    return new InvalidationTracker(this, "DbRaw","DbRawValue","DbRawPhoto","DbListItem","DbListItemYear","DbUpdates");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The six deletes run in one transaction, so either all tables are emptied or, if one
      // statement fails, none are. DELETE does not reset the AUTOINCREMENT counters, so new UIDs
      // continue from the last ones used.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DbRaw`");
      _db.execSQL("DELETE FROM `DbRawValue`");
      _db.execSQL("DELETE FROM `DbRawPhoto`");
      _db.execSQL("DELETE FROM `DbListItem`");
      _db.execSQL("DELETE FROM `DbListItemYear`");
      _db.execSQL("DELETE FROM `DbUpdates`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even after a failure, so the transaction is never left open; without
      // setTransactionSuccessful it rolls the deletes back.
      super.endTransaction();
      // The full WAL checkpoint writes pending pages back into the main file before VACUUM
      // compacts it; the returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction, so when a caller's outer transaction is
      // still open, the compaction is skipped and only the deletes take effect.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DbUpdatesDao getUpdatesDao() {
    // Fast path with no lock once the instance exists; the volatile read sees a fully constructed
    // DAO.
    if (_dbUpdatesDao != null) {
      return _dbUpdatesDao;
    } else {
      // Locking on this and rechecking inside ensures two racing threads still create only one
      // DbUpdatesDao_Impl.
      synchronized(this) {
        if(_dbUpdatesDao == null) {
          _dbUpdatesDao = new DbUpdatesDao_Impl(this);
        }
        return _dbUpdatesDao;
      }
    }
  }

  @Override
  public DbDao getDao() {
    // Same double-checked pattern as getUpdatesDao, sharing the same lock, so at most one
    // DbDao_Impl is ever built for this database.
    if (_dbDao != null) {
      return _dbDao;
    } else {
      synchronized(this) {
        if(_dbDao == null) {
          _dbDao = new DbDao_Impl(this);
        }
        return _dbDao;
      }
    }
  }
}
