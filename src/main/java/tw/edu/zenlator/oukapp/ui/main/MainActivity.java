/*
 * Hosts four tabs (about, academic, messages, QR code) as fragments that are added once and
 * switched by hiding and showing them under a bottom navigation bar. active holds the shown
 * fragment and active_item_id holds the selected tab id. The id drives the options menu and is
 * reapplied through changeTab on every onResume. A receiver registered for the activity's lifetime
 * lets other components choose the tab to show on resume and displays push messages as dialogs. QR
 * scan results are stored and handed to QRCodeFragment, and the text size menu updates both the
 * stored setting and the about page zoom.
 */
package tw.edu.zenlator.oukapp.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import tw.edu.zenlator.oukapp.R;
import tw.edu.zenlator.oukapp.data.OukDataManager;
import tw.edu.zenlator.oukapp.ui.main.message.MyMessageFragment;
import tw.edu.zenlator.oukapp.ui.receiver.MyBroadcastReceiver;
import tw.edu.zenlator.oukapp.utility.CommonUtils;
import tw.edu.zenlator.oukapp.utility.L;
import tw.edu.zenlator.oukapp.utility.Utils;

public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView textTitle;
    BottomNavigationView navigation;

    /**
     * Currently shown fragment; each tab switch hides it before showing the new one.
     */
    Fragment active;
    /**
     * Selected navigation item id; set by selection, the receiver and the launch intent, and read
     * by the menu callbacks.
     */
    private int active_item_id;
    MyBroadcastReceiver receiver = new MyBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            L.d();
            if (BROADCAST_ACTION_SELECTTAB.equals(intent.getAction())) {
                L.d();
                // Only records the tab; the switch happens on the next onResume via changeTab. A
                // missing extra yields 0, which matches no tab.
                active_item_id = intent.getIntExtra(BROADCAST_KEY_TAB_ID, 0);
            }
            if (BROADCAST_ACTION_PUSH_RECEIVE.equals(intent.getAction())) {
                L.d("收到APP廣播，跳出dialog");
                String title = intent.getStringExtra(BROADCAST_KEY_PUSH_TITLE);
                String content = intent.getStringExtra(BROADCAST_KEY_PUSH_CONTENT);
                CommonUtils.openDialogOK(MainActivity.this, title, content, null);

                // Notifies the message tab through onFragmentResume after the dialog is shown.
                mymessageFragment.onFragmentResume();
            }
        }
    };

    final AboutFragment aboutFragment = new AboutFragment();
    final AcademicFragment academicFragment = new AcademicFragment();
    final BaseFragment mymessageFragment = new MyMessageFragment();
    final BaseFragment qrcodeFragment = new QRCodeFragment();

    final FragmentManager fm = getSupportFragmentManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        L.d();
        // Theme set before super.onCreate so it applies to the inflated views.
        setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        textTitle = findViewById(R.id.title);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTabAbout));
        getSupportActionBar().setTitle(null);


        Utils.setStatusBarColor(this, R.color.colorTabAbout);

        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setItemIconTintList(null);
        navigation.setItemTextColor(getResources().getColorStateList(R.color.nav_menu_text_color_about, null));

        // Fragments are added once, tagged 1 to 4, with all but about hidden; later switches only
        // hide and show them, so each keeps its view and WebView state.
        fm.beginTransaction().add(R.id.main_container, qrcodeFragment, "4").hide(qrcodeFragment).commit();
        fm.beginTransaction().add(R.id.main_container, mymessageFragment, "3").hide(mymessageFragment).commit();
        fm.beginTransaction().add(R.id.main_container, academicFragment, "2").hide(academicFragment).commit();
        fm.beginTransaction().add(R.id.main_container, aboutFragment, "1").commit();
        active = aboutFragment;
        active_item_id = R.id.navigation_about;

        // Runs after the about defaults so a push-notification launch overrides them with the
        // message tab.
        processOnClickFcmNotify();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MyBroadcastReceiver.BROADCAST_ACTION_SELECTTAB);
        filter.addAction(MyBroadcastReceiver.BROADCAST_ACTION_PUSH_RECEIVE);
        // Unregistered only in onDestroy, so broadcasts still arrive while the activity is paused.
        registerReceiver(receiver, filter);
        textTitle.setOnLongClickListener(view -> {
            Toast.makeText(this, "版本：" + Utils.getAppVersion(this) + "(" + Utils.getAppVersionCode(this) + ")", Toast.LENGTH_LONG).show();
            // Returns false, leaving the long click unconsumed.
            return false;
        });
    }

    @Override
    protected void onResume() {
        L.d("onResume()");
        super.onResume();
        // Selecting the item fires the navigation listener, which does the hide/show and styling;
        // this applies tab changes requested while paused.
        changeTab(active_item_id);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Hides the active fragment before state is saved; commitAllowingStateLoss avoids an
        // exception if state has already been saved.
        fm.beginTransaction().hide(active).commitAllowingStateLoss();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d();
        // parseActivityResult returns null for request codes not from the scanner, and those go to
        // super; null contents means the scan produced nothing.
        IntentResult qr = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (qr != null) {
            if (qr.getContents() != null) {
                String url = qr.getContents();
                L.d(url);
                OukDataManager.getInstance().setQRCodeItem(url);
                QRCodeFragment.processQRCodeURL(this, url);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void changeTab(int id) {
        navigation.setSelectedItemId(id);
    }

    private void processOnClickFcmNotify() {
        // Only a launch with extras and this action, as from a tapped background push, opens the
        // message tab.
        if (getIntent().getExtras() != null && "android.intent.action.PROCESS_BACKGROUND_PUSH".equals(getIntent().getAction())) {
            active_item_id = R.id.navigation_mymessage;
        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            L.d();

            active_item_id = item.getItemId();

            switch (active_item_id) {
                case R.id.navigation_about:
                    fm.beginTransaction().hide(active).show(aboutFragment).commit();
                    active = aboutFragment;
                    navigation.setItemTextColor(getResources().getColorStateList(R.color.nav_menu_text_color_about, null));
                    textTitle.setText(getString(R.string.title_about));

                    aboutFragment.onFragmentResume();

                    toolbar.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorTabAbout));
                    Utils.setStatusBarColor(MainActivity.this, R.color.colorTabAbout);
                    return true;

                case R.id.navigation_academic:
                    fm.beginTransaction().hide(active).show(academicFragment).commit();
                    active = academicFragment;
                    navigation.setItemTextColor(getResources().getColorStateList(R.color.nav_menu_text_color_academic, null));
                    textTitle.setText(getString(R.string.title_academic_affairs));

                    academicFragment.onFragmentResume();

                    toolbar.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorTabAcademic));
                    Utils.setStatusBarColor(MainActivity.this, R.color.colorTabAcademic);

                    return true;

                case R.id.navigation_mymessage:
                    fm.beginTransaction().hide(active).show(mymessageFragment).commit();
                    active = mymessageFragment;
                    navigation.setItemTextColor(getResources().getColorStateList(R.color.nav_menu_text_color_mymessage, null));
                    textTitle.setText(getString(R.string.title_my_message));
                    mymessageFragment.onFragmentResume();
                    toolbar.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorTabMyMessage));
                    Utils.setStatusBarColor(MainActivity.this, R.color.colorTabMyMessage);
                    return true;

                case R.id.navigation_qr_code:
                    fm.beginTransaction().hide(active).show(qrcodeFragment).commit();
                    active = qrcodeFragment;
                    navigation.setItemTextColor(getResources().getColorStateList(R.color.nav_menu_text_color_qrcode, null));
                    textTitle.setText(getString(R.string.title_qr_code));
                    qrcodeFragment.onFragmentResume();


                    toolbar.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorTabQrcode));
                    Utils.setStatusBarColor(MainActivity.this, R.color.colorTabQrcode);
                    return true;
            }
            return false;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        L.d("onCreateOptionsMenu()");
        // Cleared first because this runs again after each invalidateOptionsMenu; the message and
        // QR tabs end with no items.
        menu.clear();
        switch (active_item_id) {
            case R.id.navigation_about:
                getMenuInflater().inflate(R.menu.setting_menu_about, menu);
                break;
            case R.id.navigation_academic:
                getMenuInflater().inflate(R.menu.setting_menu_academic, menu);
                break;
            case R.id.navigation_mymessage:
            case R.id.navigation_qr_code:
            default:
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        L.d("onPrepareOptionsMenu()");
        // Only the academic menu has action_logout, and it is shown exactly when a session exists.
        if (active_item_id == R.id.navigation_academic) {
            if (OukDataManager.getInstance().isLogin()) {
                menu.findItem(R.id.action_logout).setVisible(true);
            } else {
                menu.findItem(R.id.action_logout).setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_text_size) {
            // The choice index is the text size level. For example, picking the third entry stores
            // 2 and sets the about page zoom to 130%.
            CommonUtils.openSingleChoiceDialog(this, "選擇字體大小", new String[]{"較小", "適中", "較大"}, OukDataManager.getInstance().getTextSize(), new CommonUtils.DialogSingleChoiceListener() {
                @Override
                public void onClickConfirm(int iIndex) {
                    OukDataManager.getInstance().setTextSize(iIndex);
                    aboutFragment.setZoom(iIndex);
                }
            });
        }

        if (id == R.id.action_logout) {
            // Consumed here; the fragment clears the session and returns to the login form.
            academicFragment.onClickLogout();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
