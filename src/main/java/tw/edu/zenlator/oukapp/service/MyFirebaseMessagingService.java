/*
 * Stores each new push token and registers it with the server, and forwards the title and body of
 * incoming notifications to the UI as a broadcast.
 */
package tw.edu.zenlator.oukapp.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import tw.edu.zenlator.oukapp.data.OukDataManager;
import tw.edu.zenlator.oukapp.ui.receiver.MyBroadcastReceiver;
import tw.edu.zenlator.oukapp.utility.L;

/**
 * FCM推播: 新的token存下並向伺服器註冊; APP開啟時收到的推播以廣播交給畫面顯示
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        L.d("token=" + token);
        // Saved first because updateTokenIfNeed reads the token back from storage.
        OukDataManager.getInstance().setToken(token);
        OukDataManager.getInstance().updateTokenIfNeed();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Messages carrying only data, with no notification part, are dropped.
        if (notification != null) {
            MyBroadcastReceiver.sendReceivePush(this, notification.getTitle(), notification.getBody());
        }
    }
}
