package tw.edu.zenlator.oukapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import oukserver.OukServer;
import tw.edu.zenlator.oukapp.data.OukDataManager;
import tw.edu.zenlator.oukapp.ui.main.MainActivity;

/** Starts the app as the phone does, against the servers' stand-in, from a logged-out state with no push token. */
public class TestSupport {

    public static MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public static MainActivity launch(Intent intent) {
        return controller(intent).get();
    }

    /**
     * Every launch resets what these singletons hold, so a test starts logged out, with no push
     * token and no recorded registrations, whatever ran before it.
     */
    public static ActivityController<MainActivity> controller(Intent intent) {
        try {
            OukServer.start();
        } catch (Exception e) {
            // Wrapped, so launch() needs no throws clause.
            throw new IllegalStateException(e);
        }
        OukServer.tokens.clear();
        OukDataManager.getInstance().setToken("");
        OukDataManager.getInstance().doLogOut();
        // Makes any caller's intent point at MainActivity, even one built from an action alone.
        intent.setClassName("tw.edu.zenlator.oukapp", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Idles the main looper until the condition holds, as the stand-in's answers arrive; 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // 200 tries of 50 ms give the 10 s limit; the assert after the loop reports a timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lays the list out on a phone-sized screen, so that its rows exist as views. */
    public static void layout(RecyclerView rv) {
        // Exact 480 × 800 specs; only rows that fit become child views, so getChildAt counts from
        // the first row shown.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    /** Taps a row of the list, as a finger would: a touch down and up on it. */
    public static void tap(RecyclerView rv, int position) {
        View row = rv.getChildAt(position);
        // 10 px inside the row's corner, so findChildViewUnder finds it. Up follows down by 50 ms,
        // well under the long-press timeout, so the gesture counts as a tap.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the toolbar's back arrow and checks that the activity closes. */
    public static void clickBack(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton child is clicked, the navigation arrow among them.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    /** Presses 確定 on the dialog shown last. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails with an exception when no dialog has been shown.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
