/*
 * Shows one page in an AboutWebview whose URL comes from the Intent extra set by start, with a
 * toolbar back button and the status bar in the about-tab colour.
 */
package tw.edu.zenlator.oukapp.ui.aboutDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import tw.edu.zenlator.oukapp.R;
import tw.edu.zenlator.oukapp.ui.main.AboutWebview;
import tw.edu.zenlator.oukapp.utility.Utils;

/**
 * 關於空大 - 內頁, 連結在本頁開啟
 */
public class AboutDetailActivity extends AppCompatActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, AboutDetailActivity.class);
        // The key must match the getStringExtra call in onCreate; a missing extra reaches loadUrl
        // as null.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_detail);

        TextView title = findViewById(R.id.title);
        AboutWebview webview = findViewById(R.id.webview);
        webview.setInjection(this, 1);
        // The webview is handed the title view, and the action bar title is cleared below so only
        // this view shows a title.
        webview.setTitleView(title);
        webview.loadUrl(getIntent().getStringExtra("url"));

        Toolbar myToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);
        getSupportActionBar().setTitle(null);
        // Enabling up gives the toolbar its navigation icon, so this must come before
        // getNavigationIcon or that call returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 上一頁按鈕圖片設定
        myToolBar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.colorTextWhite), PorterDuff.Mode.SRC_ATOP);
        Utils.setStatusBarColor(this, R.color.colorTabAbout);
        myToolBar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
