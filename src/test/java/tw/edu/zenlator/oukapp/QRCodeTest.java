/*
 * Tests the QR code tab, fragment "4". scan() presses the scan button, checks that the scanner
 * activity was started, and hands a result back as the camera would. Results are kept in a history
 * list newest first. smsto: codes open an SMS, and QR.aspx links on the auth server require login
 * and get the GUID appended.
 */
package tw.edu.zenlator.oukapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import tw.edu.zenlator.oukapp.data.OukDataManager;
import tw.edu.zenlator.oukapp.ui.main.MainActivity;
import tw.edu.zenlator.oukapp.ui.qrcode_history.QRCodeHistoryActivity;

@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {
    private MainActivity activity;
    private View qrcode;

    private void open() {
        activity = TestSupport.launch();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_qr_code);
        qrcode = activity.getSupportFragmentManager().findFragmentByTag("4").getView();
    }

    /** Presses btnScan and hands the scanner's answer back, as the camera would. */
    private void scan(String contents) {
        qrcode.findViewById(R.id.btnScan).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", started.getComponent().getClassName());
        // SCAN_RESULT is the extra carrying the scanned text; RESULT_OK makes the tab act on it.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void scansAreKeptNewestFirstAndOpenAgainFromHistory() {
        open();
        scan("http://example.edu/one");
        scan("http://example.edu/two");
        // A scanned link is first shown in a dialog; the latest dialog holds the second scan.
        assertEquals("http://example.edu/two", TestSupport.dialogMessage());

        qrcode.findViewById(R.id.btnHistory).performClick();
        QRCodeHistoryActivity history = Robolectric.buildActivity(QRCodeHistoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView rv = history.findViewById(R.id.rv);
        TestSupport.layout(rv);
        // Newest first: row 0 is the later scan.
        assertEquals("http://example.edu/two", ((TextView) rv.getChildAt(0)).getText().toString());
        assertEquals("http://example.edu/one", ((TextView) rv.getChildAt(1)).getText().toString());

        // Tapping a history row shows its URL again and opens it only after confirming.
        TestSupport.tap(rv, 1);
        assertEquals("http://example.edu/one", TestSupport.dialogMessage());
        TestSupport.confirm();
        assertEquals(Uri.parse("http://example.edu/one"), shadowOf(history).getNextStartedActivity().getData());
        TestSupport.clickBack(history);
    }

    @Test
    public void smstoScanOpensSms() {
        open();
        // The text after the number's colon becomes sms_body, so later colons, as in 18:30, stay
        // in the message.
        scan("smsto:0912345678:上課通知");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:0912345678"), sms.getData());
        assertEquals("上課通知", sms.getStringExtra("sms_body"));

        scan("smsto:0912345678:18:30 上課");
        assertEquals("18:30 上課", shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
    }

    @Test
    public void qrAspxNeedsLoginAndCarriesTheGuid() {
        open();
        scan("http://auth-server.example/App/QR.aspx?ID=7");
        // Confirming while logged out shows 請先登入校務系統 (log in to the academic system first) and
        // starts nothing.
        TestSupport.confirm();
        Dialog notLoggedIn = ShadowDialog.getLatestDialog();
        assertEquals("請先登入校務系統", ((TextView) notLoggedIn.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        OukDataManager.getInstance().setAccount("A1090001");
        // With account and GUID set, the link opens with a GID parameter holding the GUID plus a
        // further part the app adds.
        OukDataManager.getInstance().setGUID("8F3A2C71");
        scan("http://auth-server.example/App/QR.aspx?ID=7");
        TestSupport.confirm();
        assertEquals(Uri.parse("http://auth-server.example/App/QR.aspx?ID=7&GID=8F3A2C71-5C34D6D6"),
                shadowOf(activity).getNextStartedActivity().getData());
    }
}
