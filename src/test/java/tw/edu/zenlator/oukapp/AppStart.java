package tw.edu.zenlator.oukapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The app's start, not a test (the test run leaves it out): Robolectric plays the phone, starting
 * MyApplication, then MainActivity from its launcher intent, against the servers' stand-in in stubs/;
 * it idles the main looper and saves the screen as target/screen.png.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The one-second sleep lets background requests answer before the looper is idled and the
        // screen is drawn.
        View screen = TestSupport.launch().getWindow().getDecorView();
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw render
        // real pixels. PNG ignores the quality of 100.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
