/*
 * Defines the action names and extra keys for two broadcasts, tab selection and received push
 * messages, plus static senders that pack values into an Intent under those keys and send it
 * through the given Context.
 */
package tw.edu.zenlator.oukapp.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tw.edu.zenlator.oukapp.utility.L;

public class MyBroadcastReceiver extends BroadcastReceiver {

    public static final String BROADCAST_ACTION_SELECTTAB = "tw.edu.zenlator.oukapp.action.selecttab";
    public static final String BROADCAST_KEY_TAB_ID = "tab_id";

    public static final String BROADCAST_ACTION_PUSH_RECEIVE = "tw.edu.zenlator.oukapp.action.push_receive";
    public static final String BROADCAST_KEY_PUSH_TITLE = "push_title";
    public static final String BROADCAST_KEY_PUSH_CONTENT = "push_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only logs; the intent's action and extras are not read here.
        L.d();

    }


    /**
     * The tab ID travels as an int extra under BROADCAST_KEY_TAB_ID, so readers must fetch it with
     * the same key.
     */
    public static void sendTabSelect(Context context, int tabID) {
        L.d();
        Intent inte = new Intent(BROADCAST_ACTION_SELECTTAB);
        inte.putExtra(BROADCAST_KEY_TAB_ID, tabID);
        context.sendBroadcast(inte);
    }


    /**
     * Both strings are added under their keys even when null.
     */
    public static void sendReceivePush(Context context, String sTitle, String sContent) {
        L.d();
        Intent inte = new Intent(BROADCAST_ACTION_PUSH_RECEIVE);
        inte.putExtra(BROADCAST_KEY_PUSH_TITLE, sTitle);
        inte.putExtra(BROADCAST_KEY_PUSH_CONTENT, sContent);
        context.sendBroadcast(inte);
    }

}
