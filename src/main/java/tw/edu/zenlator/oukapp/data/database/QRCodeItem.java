package tw.edu.zenlator.oukapp.data.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class QRCodeItem {
    @PrimaryKey(autoGenerate = true)
    public int iNo;

    public String url;
}
