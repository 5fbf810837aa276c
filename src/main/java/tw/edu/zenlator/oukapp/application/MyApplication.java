/*
 * Keeps the application context in a static field once the app process starts, so code without its
 * own Context can reach it; it is null until onCreate runs.
 */
package tw.edu.zenlator.oukapp.application;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    private static Context context;

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
