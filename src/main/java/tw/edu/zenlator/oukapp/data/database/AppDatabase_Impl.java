/*
 * Concrete Room database: creates and drops the QRCodeItem table through an open helper, tracks
 * changes to that table, and hands out one shared DAO.
 */
package tw.edu.zenlator.oukapp.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  private volatile QRCodeItemDao _qRCodeItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // iNo is AUTOINCREMENT, matching autoGenerate on QRCodeItem, so inserts leave the number
        // to SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QRCodeItem` (`iNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `QRCodeItem`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the invalidation tracker is set up on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "5c0c0b1e4f1ee0d1b0d2c5c1a0f3e9b7", "5c0c0b1e4f1ee0d1b0d2c5c1a0f3e9b7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the QRCodeItem table is tracked for changes.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "QRCodeItem");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread; the delete runs in a transaction that is ended in finally
    // even if it throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `QRCodeItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public QRCodeItemDao qrCodeItemDao() {
    // Double-checked locking on the volatile field: the fast path skips the lock, and the second
    // check inside it keeps two threads from creating separate DAOs.
    if (_qRCodeItemDao != null) {
      return _qRCodeItemDao;
    }
    synchronized(this) {
      if (_qRCodeItemDao == null) {
        _qRCodeItemDao = new QRCodeItemDao_Impl(this);
      }
      return _qRCodeItemDao;
    }
  }
}
