/*
 * Logs under one tag and prefixes the message with the class and method that called L.
 */
package tw.edu.zenlator.oukapp.utility;

import android.util.Log;

/**
 * Log工具, 自動帶上呼叫的類別與方法
 */
public class L {
    private static final String TAG = "OUK";

    public static void d() {
        Log.d(TAG, caller());
    }

    public static void d(String msg) {
        Log.d(TAG, caller() + " " + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, caller() + " " + msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, caller(), t);
    }

    private static String caller() {
        // Index 0 is caller() itself and 1 the L method, so 2 is the code that called L; d(tag,
        // msg) skips this lookup.
        StackTraceElement element = new Throwable().getStackTrace()[2];
        return element.getClassName() + "." + element.getMethodName() + "()";
    }
}
