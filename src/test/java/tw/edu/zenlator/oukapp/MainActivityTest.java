/*
 * Checks MainActivity's tab switching. The app starts on About, and for each bottom-navigation tab
 * the title text, toolbar and status bar colour, visible fragment and toolbar menu all change
 * together. A long press on the title shows the version in a toast.
 */
package tw.edu.zenlator.oukapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tw.edu.zenlator.oukapp.ui.main.AboutFragment;
import tw.edu.zenlator.oukapp.ui.main.AcademicFragment;
import tw.edu.zenlator.oukapp.ui.main.MainActivity;
import tw.edu.zenlator.oukapp.ui.main.QRCodeFragment;
import tw.edu.zenlator.oukapp.ui.main.message.MyMessageFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnAboutAndSwitchesEachTab() {
        MainActivity activity = TestSupport.launch();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView title = activity.findViewById(R.id.title);
        assertEquals(activity.getString(R.string.title_about), title.getText().toString());

        // The arrays are parallel: index i of each holds one tab's expected title, colour,
        // fragment and menu size.
        int[] tabs = {R.id.navigation_about, R.id.navigation_academic, R.id.navigation_mymessage, R.id.navigation_qr_code};
        int[] titles = {R.string.title_about, R.string.title_academic_affairs, R.string.title_my_message, R.string.title_qr_code};
        int[] colors = {R.color.colorTabAbout, R.color.colorTabAcademic, R.color.colorTabMyMessage, R.color.colorTabQrcode};
        // About shows its text-size item; academic has one item, the logout item; the other two
        // tabs show none.
        int[] menuSizes = {1, 1, 0, 0};
        Class<?>[] fragments = {AboutFragment.class, AcademicFragment.class, MyMessageFragment.class, QRCodeFragment.class};
        // Walking backwards starts away from About, where the app opens, so every selection is a
        // real change of tab.
        for (int i = tabs.length - 1; i >= 0; i--) {
            navigation.setSelectedItemId(tabs[i]);
            // Idling lets the posted tab switch finish before views are read.
            ShadowLooper.idleMainLooper();
            assertEquals(activity.getString(titles[i]), title.getText().toString());
            assertEquals(activity.getColor(colors[i]), ((ColorDrawable) toolbar.getBackground()).getColor());
            assertEquals(activity.getColor(colors[i]), activity.getWindow().getStatusBarColor());
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Only the selected tab's fragment may be visible.
                assertEquals(fragments[i].isInstance(fragment), fragment.isVisible());
            }
            Menu menu = toolbar.getMenu();
            assertEquals(menuSizes[i], menu.size());
            if (tabs[i] == R.id.navigation_academic) {
                // Logout stays hidden because launch() leaves the app logged out.
                assertFalse(menu.findItem(R.id.action_logout).isVisible());
            } else if (tabs[i] == R.id.navigation_about) {
                assertEquals(R.id.action_text_size, menu.getItem(0).getItemId());
            }
        }

        title.performLongClick();
        // The toast shows the version name followed by the code in brackets.
        assertEquals("版本：1.0(1)", ShadowToast.getTextOfLatestToast());
    }
}
