/*
 * Room database with one table, QRCodeItem, at schema version 1; PushItem is not an entity here.
 */
package tw.edu.zenlator.oukapp.data.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {QRCodeItem.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract QRCodeItemDao qrCodeItemDao();
}
