/*
 * Lists saved QRCode URLs from OukDataManager and reopens one through
 * QRCodeFragment.processQRCodeURL when tapped. The list is read once in onCreate on the main
 * thread, so entries saved while the screen is open appear only after it is recreated.
 */
package tw.edu.zenlator.oukapp.ui.qrcode_history;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tw.edu.zenlator.oukapp.R;
import tw.edu.zenlator.oukapp.data.OukDataManager;
import tw.edu.zenlator.oukapp.data.database.QRCodeItem;
import tw.edu.zenlator.oukapp.ui.main.QRCodeFragment;
import tw.edu.zenlator.oukapp.ui.main.message.RecyclerItemClickListener;
import tw.edu.zenlator.oukapp.utility.Utils;

/**
 * QRCode掃描紀錄, 新的在前, 點選後再次開啟
 */
public class QRCodeHistoryActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, QRCodeHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_history);

        // A synchronous database query; it runs on the UI thread only because the database was
        // built with allowMainThreadQueries.
        List<QRCodeItem> items = OukDataManager.getInstance().getQRCodeItems();
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new QRCodeHistoryAdapter(this, items));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list object that was given to the adapter, so a
                // tap maps to its item without another query.
                QRCodeFragment.processQRCodeURL(QRCodeHistoryActivity.this, items.get(position).url);
            }

            // Long presses are ignored; the method exists because the listener interface requires
            // it.
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        Toolbar myToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);
        getSupportActionBar().setTitle("掃描紀錄");
        // Up must be enabled first so the toolbar has a navigation icon for the tint below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 上一頁按鈕圖片設定
        myToolBar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.colorTextWhite), PorterDuff.Mode.SRC_ATOP);
        Utils.setStatusBarColor(this, R.color.colorTabQrcode);
        myToolBar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
