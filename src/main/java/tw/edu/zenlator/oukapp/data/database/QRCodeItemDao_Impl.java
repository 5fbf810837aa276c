/*
 * Implements QRCodeItemDao against a RoomDatabase. The constructor builds one insertion adapter,
 * and insertAll reuses it for every item inside a single transaction. getAll runs a fixed query
 * and copies each cursor row into a new QRCodeItem. Both methods run synchronously on the caller's
 * thread.
 */
package tw.edu.zenlator.oukapp.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class QRCodeItemDao_Impl implements QRCodeItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfQRCodeItem;

  public QRCodeItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQRCodeItem = new EntityInsertionAdapter<QRCodeItem>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an iNo of 0 into NULL before it is bound. INSERT OR ABORT makes a
        // constraint conflict throw instead of skipping the row.
        return "INSERT OR ABORT INTO `QRCodeItem`(`iNo`,`url`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QRCodeItem value) {
        stmt.bindLong(1, value.iNo);
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
      }
    };
  }

  @Override
  public void insertAll(QRCodeItem... items) {
    // All items share one transaction. If any insert throws, setTransactionSuccessful is skipped,
    // and endTransaction rolls back the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQRCodeItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<QRCodeItem> getAll() {
    final String sql = "SELECT * FROM QRCodeItem ORDER BY iNo DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfINo = _cursor.getColumnIndexOrThrow("iNo");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      // The list is presized to the cursor's row count. A query with no rows returns an empty
      // list, never null.
      final List<QRCodeItem> _result = new ArrayList<QRCodeItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QRCodeItem _item;
        _item = new QRCodeItem();
        _item.iNo = _cursor.getInt(_cursorIndexOfINo);
        // getString yields null for a NULL url, matching the null binding used on insert.
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if column lookup or reading
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
