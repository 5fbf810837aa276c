package tw.edu.zenlator.oukapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import tw.edu.zenlator.oukapp.data.OukDataManager;
import tw.edu.zenlator.oukapp.data.remote.newappserver.NewAppServerUrl;
import tw.edu.zenlator.oukapp.ui.aboutDetail.AboutDetailActivity;
import tw.edu.zenlator.oukapp.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private MainActivity activity;
    private WebView webview;

    private void open() {
        activity = TestSupport.launch();
        webview = activity.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.webview);
    }

    private Intent click(String url) {
        // The shadow hands back the real WebViewClient so its routing runs. Idling lets posted
        // work such as dialogs and started activities happen before the check.
        shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, url);
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity pops the intent, so a call sees only activities started since the
        // last one; null means the link started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loadsTheAboutPageWhenTheNetworkIsUp() {
        // The active network is saved, then cleared, so the tab starts offline and must show its
        // refresh button instead of loading.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        View refresh = activity.findViewById(R.id.btnRefresh);
        assertNull(shadowOf(webview).getLastLoadedUrl());
        assertEquals(View.VISIBLE, refresh.getVisibility());

        // Restoring the saved network before the click is what lets refresh load the page and hide
        // the button again.
        shadowOf(cm).setActiveNetworkInfo(network);
        refresh.performClick();
        assertEquals(NewAppServerUrl.getPageUrl_about(), shadowOf(webview).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, refresh.getVisibility());

        boolean[] answered = {false};
        // The JsResult callback flips the flag, proving the chrome client answers the alert rather
        // than leaving it pending.
        shadowOf(webview).getWebChromeClient().onJsAlert(webview, NewAppServerUrl.getPageUrl_about(), "OUK", new JsResult(result -> answered[0] = true));
        assertTrue(answered[0]);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webview.getSettings().getMixedContentMode());
    }

    @Test
    public void linksOpenOutsideDialShareOrTheDetailPage() {
        open();
        // The value is URL-encoded, so this also checks that it is decoded before being opened.
        Intent open = click("ouk://app?action=open&value=http%3A%2F%2Fexample.edu%2Fnews");
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://example.edu/news"), open.getData());

        // Dialing asks first: no activity starts until the dialog showing the number is confirmed.
        assertNull(click("ouk://app?action=dial&value=075551234"));
        assertEquals("075551234", TestSupport.dialogMessage());
        TestSupport.confirm();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:075551234"), dial.getData());

        // Share goes through a chooser, so the ACTION_SEND intent is the EXTRA_INTENT inside the
        // started one.
        Intent share = click("ouk://app?action=share&value=OUK").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("OUK", share.getStringExtra(Intent.EXTRA_TEXT));

        // Other links open AboutDetailActivity with the URL in its "url" extra.
        Intent detail = click("http://app-server.example/page/news.php");
        assertEquals(AboutDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://app-server.example/page/news.php", detail.getStringExtra("url"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, the same link starts nothing, and a dialog titled 請開啟網路 (turn on the network)
        // appears instead.
        assertNull(click("http://app-server.example/page/news.php"));
        assertEquals("請開啟網路", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void detailPageShowsItsTitleAndLoadsLinksInPlace() {
        open();
        // The intent click() returned builds the detail activity, so it gets exactly what the tab
        // sent.
        AboutDetailActivity detail = Robolectric.buildActivity(AboutDetailActivity.class,
                click("http://app-server.example/page/news.php")).setup().get();
        WebView page = detail.findViewById(R.id.webview);
        assertEquals("http://app-server.example/page/news.php", shadowOf(page).getLastLoadedUrl());

        // Inside the detail page, links load in the same WebView and start no new activity.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app-server.example/page/news2.php");
        assertEquals("http://app-server.example/page/news2.php", shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand. The page title
        // must then appear as the toolbar title.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://app-server.example/page/news2.php");
        assertEquals(page.getTitle(), ((TextView) detail.findViewById(R.id.title)).getText().toString());
        TestSupport.clickBack(detail);
    }

    @Test
    public void textSizeChoiceIsKeptAndSetsTheZoom() {
        // Size 0 is stored before launch so the tab reads it on start. Index 0 maps to zoom 70,
        // and index 2 (較大, larger) maps to 130.
        OukDataManager.getInstance().setTextSize(0);
        open();
        assertEquals(70, webview.getSettings().getTextZoom());

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_text_size, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // The dialog opens with the stored choice already checked.
        assertEquals(0, choices.getCheckedItemPosition());
        assertEquals("較大", choices.getAdapter().getItem(2).toString());
        // The third item is picked, then confirmed with 確定, before the zoom is checked.
        choices.performItemClick(null, 2, 2);
        TestSupport.confirm();
        assertEquals(130, webview.getSettings().getTextZoom());

        // Launching again shows that the choice was stored, not only applied to the open WebView.
        open();
        assertEquals(130, webview.getSettings().getTextZoom());
    }
}
