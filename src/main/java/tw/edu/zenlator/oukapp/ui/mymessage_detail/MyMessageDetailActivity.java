/*
 * Shows the detail page for one push message. start passes the message number as the "iNo" extra;
 * onCreate reads it back and loads the PushItem through OukDataManager.getPushItemByNo. It then
 * fills in the title, group and date, and renders the body as HTML. The toolbar becomes the action
 * bar with no title and a white up arrow, and pressing the arrow acts like the back key.
 */
package tw.edu.zenlator.oukapp.ui.mymessage_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import tw.edu.zenlator.oukapp.R;
import tw.edu.zenlator.oukapp.data.OukDataManager;
import tw.edu.zenlator.oukapp.data.database.PushItem;
import tw.edu.zenlator.oukapp.utility.Utils;

/**
 * 我的訊息 - 詳細資料頁
 */
public class MyMessageDetailActivity extends AppCompatActivity {

    /**
     * The iNo passed here is the key that onCreate uses to look the message up again.
     */
    public static void start(Context context, int iNo) {
        Intent intent = new Intent(context, MyMessageDetailActivity.class);
        intent.putExtra("iNo", iNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage_detail);

        // The activity must be launched with extras, as start() does, because getExtras() returns
        // null when there are none. A missing key reads as 0.
        int iNo = getIntent().getExtras().getInt("iNo");
        // The item is used without a null check, so a matching iNo must already be in the
        // manager's data.
        PushItem item = OukDataManager.getInstance().getPushItemByNo(iNo);

        TextView title = findViewById(R.id.title);
        TextView body = findViewById(R.id.body);
        TextView group = findViewById(R.id.group);
        TextView date = findViewById(R.id.date);

        title.setText(item.title);
        group.setText(item.group);
        date.setText(item.display_date);

        // 把html語法顯示, 並把換行的文字由\r\n改成html
        String html = item.body.replace("\r\n", "<br>");
        SpannableString spanBody = new SpannableString(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        body.setText(spanBody);


        Toolbar myToolBar = findViewById(R.id.toolbar);

        setSupportActionBar(myToolBar);

        // A null title keeps the toolbar free of the app name.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // 上一頁按鈕圖片設定
        myToolBar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.colorTextWhite), PorterDuff.Mode.SRC_ATOP);
        // 狀態列顏色
        Utils.setStatusBarColor(this, R.color.colorTabMyMessage);

        // 上一頁
        myToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow returns to the previous screen, just like the back key.
                onBackPressed();
            }
        });

    }
}
