/*
 * Drives MyFirebaseMessagingService's callbacks directly and checks what they cause. That covers
 * token registration with the test server, a dialog for a message arriving while the app is in
 * front, and tab choice from a notification intent or a broadcast. Each test first goes through
 * TestSupport, which clears recorded tokens and logs out.
 */
package tw.edu.zenlator.oukapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import oukserver.OukServer;
import tw.edu.zenlator.oukapp.data.OukDataManager;
import tw.edu.zenlator.oukapp.service.MyFirebaseMessagingService;
import tw.edu.zenlator.oukapp.ui.main.MainActivity;
import tw.edu.zenlator.oukapp.ui.receiver.MyBroadcastReceiver;

/** FCM can't be had here: its service's callbacks are called as FCM would call them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static MyFirebaseMessagingService service() {
        // Each call creates a fresh service with onCreate already run.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void newTokenIsRegisteredWithTheAccountIfAny() {
        TestSupport.launch();
        // With no account, a new token is sent as an "init" call with os "2".
        service().onNewToken("fcm-1");
        TestSupport.waitFor(() -> OukServer.tokens.size() == 1);
        assertEquals("init", OukServer.tokens.get(0).get("action"));
        assertEquals("fcm-1", OukServer.tokens.get(0).get("token"));
        assertEquals("2", OukServer.tokens.get(0).get("os"));

        // With an account and GUID set, the next token goes out as a "login" call carrying the
        // account.
        OukDataManager.getInstance().setAccount("A1090001");
        OukDataManager.getInstance().setGUID("8F3A2C71");
        service().onNewToken("fcm-2");
        TestSupport.waitFor(() -> OukServer.tokens.size() == 2);
        assertEquals("login", OukServer.tokens.get(1).get("action"));
        assertEquals("A1090001", OukServer.tokens.get(1).get("account"));
    }

    @Test
    public void messageWhileOpenShowsDialogOnce() {
        // Pausing and resuming runs the activity's resume path before the message arrives.
        TestSupport.controller(new Intent(Intent.ACTION_MAIN)).pause().resume();
        Bundle data = new Bundle();
        // RemoteMessage reads a notification's title and body from these keys; gcm.n.e set to "1"
        // marks the payload as a notification.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "停課通知");
        data.putString("gcm.n.body", "颱風停課一天");
        service().onMessageReceived(new RemoteMessage(data));
        ShadowLooper.idleMainLooper();
        assertEquals("颱風停課一天", TestSupport.dialogMessage());
        assertEquals("停課通知", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Exactly one dialog is shown for the message.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tappedNotificationOpensMyMessages() {
        // A launch intent with this action and a "from" extra opens on the message tab.
        MainActivity activity = TestSupport.launch(new Intent("android.intent.action.PROCESS_BACKGROUND_PUSH").putExtra("from", "fcm"));
        assertEquals(activity.getString(R.string.title_my_message), title(activity));
    }

    @Test
    public void tabSelectBroadcastShowsThatTabOnResume() {
        ActivityController<MainActivity> controller = TestSupport.controller(new Intent(Intent.ACTION_MAIN));
        // The broadcast is sent while paused; the tab change is checked only after resume.
        controller.pause();
        MyBroadcastReceiver.sendTabSelect(RuntimeEnvironment.getApplication(), R.id.navigation_qr_code);
        ShadowLooper.idleMainLooper();
        controller.resume();
        assertEquals(controller.get().getString(R.string.title_qr_code), title(controller.get()));
    }
}
