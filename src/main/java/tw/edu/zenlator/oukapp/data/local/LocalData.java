/*
 * Static wrapper over the default SharedPreferences for login and UI settings. Token, account and
 * GUID are AES-encrypted on write and decrypted on read. Text size and the init flag are stored as
 * plain values. Every setter uses one shared editor and apply(), so each write is queued to disk
 * asynchronously.
 */
package tw.edu.zenlator.oukapp.data.local;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import tw.edu.zenlator.oukapp.application.MyApplication;
import tw.edu.zenlator.oukapp.utility.AESEncryptor;
import tw.edu.zenlator.oukapp.utility.TextUtils;

public class LocalData {
    /**
     * This runs when the class first loads, so MyApplication.getAppContext() must already return a
     * context by then.
     */
    private static SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
    /**
     * A single editor is shared by all setters. Each setter puts its one key and applies it
     * immediately.
     */
    private static SharedPreferences.Editor editor = preferences.edit();
    private static String KEY_TOKEN = "TOKEN";
    private static String KEY_ACCOUNT = "ACCOUNT";
    private static String KEY_GUID = "GUID";
    private static String KEY_TEXT_SIZE = "TEXT_SIZE";
    private static String KEY_INIT_APP = "INIT_APP";

    public static void setToken(String iToken){
        editor.putString(KEY_TOKEN, AESEncryptor.encrypt(iToken));
        editor.apply();
    }

    public static String getToken(){
        // An empty default marks a missing value. Decryption is skipped for it, so callers get ""
        // rather than a decrypt of nothing.
        String iToken = preferences.getString(KEY_TOKEN, "");

        if(!TextUtils.isEmpty(iToken)){
            iToken = AESEncryptor.decrypt(iToken);
        }

        return iToken;
    }

    public static void setAccount(String iAccount){
        editor.putString(KEY_ACCOUNT, AESEncryptor.encrypt(iAccount));
        editor.apply();
    }

    public static String getAccount(){
        String iAccount = preferences.getString(KEY_ACCOUNT, "");

        if(!TextUtils.isEmpty(iAccount)){
            iAccount = AESEncryptor.decrypt(iAccount);
        }

        return iAccount;
    }

    public static void setGUID(String iGUID){
        editor.putString(KEY_GUID, AESEncryptor.encrypt(iGUID));
        editor.apply();
    }

    public static String getGUID(){
        String iGUID = preferences.getString(KEY_GUID, "");

        if(!TextUtils.isEmpty(iGUID)){
            iGUID = AESEncryptor.decrypt(iGUID);
        }

        return iGUID;
    }

    public static void setTextSize(int iSize){
        editor.putInt(KEY_TEXT_SIZE, iSize);
        editor.apply();
    }

    public static int getTextSize(){
        // The default is 1 until setTextSize stores a value.
        int iSize = preferences.getInt(KEY_TEXT_SIZE, 1);

        return iSize;
    }

    public static void setInitAPP(boolean boolInit){
        editor.putBoolean(KEY_INIT_APP, boolInit);
        editor.apply();
    }

    public static boolean getInitAPP(){
        // This reads true until setInitAPP(false) is stored.
        boolean boolInit = preferences.getBoolean(KEY_INIT_APP, true);
        return boolInit;
    }
}
