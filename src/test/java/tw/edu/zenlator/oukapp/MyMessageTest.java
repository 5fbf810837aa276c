/*
 * Tests the message tab, fragment "3", which lists the messages the server holds for the current
 * account. openMessages() sets the account after launch but before switching tabs. It then waits
 * until the list's adapter holds the expected count and lays the list out so rows exist as child
 * views. Tests read row text and colours, the empty-state text and the detail page a tap opens.
 */
package tw.edu.zenlator.oukapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tw.edu.zenlator.oukapp.data.OukDataManager;
import tw.edu.zenlator.oukapp.ui.main.MainActivity;
import tw.edu.zenlator.oukapp.ui.mymessage_detail.MyMessageDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {
    private MainActivity activity;
    private View messages;

    private RecyclerView openMessages(String account, int count) {
        activity = TestSupport.launch();
        // The account is set before the tab switch so the tab's fetch uses it.
        OukDataManager.getInstance().setAccount(account);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_mymessage);
        messages = activity.getSupportFragmentManager().findFragmentByTag("3").getView();
        RecyclerView rv = messages.findViewById(R.id.rv);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == count);
        // Without a layout pass, the RecyclerView has no child rows to read.
        TestSupport.layout(rv);
        return rv;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void listsTheAccountsMessagesColouredByTextColor() {
        RecyclerView rv = openMessages("A1090001", 2);
        View first = rv.getChildAt(0);
        View second = rv.getChildAt(1);
        assertEquals("選課 | ", text(first, R.id.category));
        assertEquals("第二學期加退選開始", text(first, R.id.title));
        // The first message is shown in colorPrimary and the second in orange, following each
        // message's text colour.
        assertEquals(activity.getColor(R.color.colorPrimary), color(first, R.id.category));
        assertEquals(activity.getColor(R.color.colorPrimary), color(first, R.id.title));
        assertEquals("活動 | ", text(second, R.id.category));
        // The list row shows the body raw, with tags and CR/LF included.
        assertEquals("歡迎同學<b>踴躍參加</b>。\r\n地點：本校大禮堂", text(second, R.id.body));
        assertEquals(activity.getColor(R.color.colorTextOrange), color(second, R.id.title));
        // textNoMessage hides when there are messages and shows for an empty list.
        assertEquals(View.INVISIBLE, messages.findViewById(R.id.textNoMessage).getVisibility());
    }

    @Test
    public void showsNoMessageForAnAccountWithout() {
        openMessages("A1090002", 0);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.textNoMessage).getVisibility());
    }

    @Test
    public void tapOpensTheMessageDetail() {
        RecyclerView rv = openMessages("A1090001", 2);
        // Row 1 is the second message, the one the detail checks below expect.
        TestSupport.tap(rv, 1);

        MyMessageDetailActivity detail = Robolectric.buildActivity(MyMessageDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("校慶園遊會", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("學務處", ((TextView) detail.findViewById(R.id.group)).getText().toString());
        assertEquals("2020/03/02", ((TextView) detail.findViewById(R.id.date)).getText().toString());
        // The detail page renders the body, so the <b> tags are dropped and \r\n becomes a plain
        // line break.
        assertEquals("歡迎同學踴躍參加。\n地點：本校大禮堂", ((TextView) detail.findViewById(R.id.body)).getText().toString());
        TestSupport.clickBack(detail);
    }
}
