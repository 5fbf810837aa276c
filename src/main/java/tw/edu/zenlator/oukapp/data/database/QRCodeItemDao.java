/*
 * Room data-access interface for QRCodeItem rows: a bulk insert and a read of every row, highest
 * iNo first.
 */
package tw.edu.zenlator.oukapp.data.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface QRCodeItemDao {
    @Insert
    void insertAll(QRCodeItem... items);

    @Query("SELECT * FROM QRCodeItem ORDER BY iNo DESC")
    List<QRCodeItem> getAll();
}
