/*
 * Robolectric tests for the academic tab, the fragment tagged "2". They cover login against the
 * OukServer test server, failure dialogs, logout, push-token registration and link routing inside
 * its WebView. login() launches the app, switches tabs, fills the form and presses confirm. The
 * answer arrives off the main thread, so each test then polls with TestSupport.waitFor until the
 * login state, a dialog or the server's recorded tokens change. OukServer.tokens holds the
 * server's record of token calls, as parameter maps in arrival order.
 */
package tw.edu.zenlator.oukapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;

import oukserver.OukServer;
import tw.edu.zenlator.oukapp.data.OukDataManager;
import tw.edu.zenlator.oukapp.data.local.LocalData;
import tw.edu.zenlator.oukapp.utility.AESEncryptor;
import tw.edu.zenlator.oukapp.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AcademicTest {
    private MainActivity activity;
    private View academic;

    private void login(String account, String password) {
        activity = TestSupport.launch();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_academic);
        // Tag "2" finds the academic tab's fragment; its root view holds both the login form and
        // the WebView.
        academic = activity.getSupportFragmentManager().findFragmentByTag("2").getView();
        ((EditText) academic.findViewById(R.id.editAccount)).setText(account);
        ((EditText) academic.findViewById(R.id.editPassword)).setText(password);
        // Login completes asynchronously, so callers must wait before checking its result.
        academic.findViewById(R.id.btnConfirm).performClick();
    }

    private WebView webview() {
        return academic.findViewById(R.id.webview);
    }

    @Test
    public void goodLoginShowsAcademicPageAndKeepsAccountEncrypted() throws Exception {
        login("A1090001", "ouk2020");
        // Polling lets the server's answer arrive; the extra idle then runs UI updates posted
        // after the login flag is set.
        TestSupport.waitFor(() -> OukDataManager.getInstance().isLogin());
        ShadowLooper.idleMainLooper();

        // The logged-out form group hides once login succeeds.
        assertEquals(View.INVISIBLE, academic.findViewById(R.id.group_logout).getVisibility());
        assertEquals(OukDataManager.getInstance().getAcademicURL(), shadowOf(webview()).getLastLoadedUrl());
        // The loaded URL must contain the GUID this test expects from the login answer.
        assertTrue(OukDataManager.getInstance().getAcademicURL().contains("8F3A2C71-1B4D-4E8A-9C11-2D5B7E6F0A93"));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_logout).isVisible());

        // preferences is a private static field of LocalData, read by reflection; get(null) works
        // because the field is static.
        Field field = LocalData.class.getDeclaredField("preferences");
        field.setAccessible(true);
        String stored = ((SharedPreferences) field.get(null)).getString("ACCOUNT", "");
        // The stored account must differ from the plain text yet decrypt back to it with
        // AESEncryptor.
        assertNotEquals("A1090001", stored);
        assertEquals("A1090001", AESEncryptor.decrypt(stored));
    }

    @Test
    public void wrongPasswordShowsDialogAndRegisterOpensSite() {
        login("A1090001", "wrong");
        // A wrong password yields a dialog rather than a login; waiting for the dialog covers the
        // round trip.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("帳號或密碼錯誤", TestSupport.dialogMessage());
        assertFalse(OukDataManager.getInstance().isLogin());

        academic.findViewById(R.id.textRegister).performClick();
        // The register link hands the registration site to a browser intent.
        assertEquals(Uri.parse("http://reg.zenlator.edu.tw"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void loginWithoutAGoodAnswerShowsError() throws Exception {
        // The server is started before http.proxyPort is read. The saved value is put back in
        // finally so later tests reach OukServer again.
        OukServer.start();
        String port = System.getProperty("http.proxyPort");
        // Port 0 asks the OS for a free port. With no handlers registered, the JDK server answers
        // every path with 404, so the login gets a reply that is not a good answer.
        HttpServer noSuchPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        noSuchPage.start();
        try {
            // Pointing the proxy port at this server makes the app's login request land there.
            System.setProperty("http.proxyPort", String.valueOf(noSuchPage.getAddress().getPort()));
            login("A1090001", "ouk2020");
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals("登入失敗，請稍後再試", TestSupport.dialogMessage());

            // Once stopped, nothing listens on that port, so the second attempt fails to connect
            // and shows a different message.
            noSuchPage.stop(0);
            academic.findViewById(R.id.btnConfirm).performClick();
            // Waiting for two shown dialogs ensures the second attempt's dialog is read, not the
            // first one again.
            TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
            assertEquals("連線失敗，請檢查網路(login)", TestSupport.dialogMessage());
            assertFalse(OukDataManager.getInstance().isLogin());
        } finally {
            // Restoring in finally keeps a failed assertion from leaving later tests pointed at
            // the dead port.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void logoutBringsFormBackAndRegistersTokenWithoutAccount() {
        login("A1090001", "ouk2020");
        // The token is set while the login request is still pending; the server then records one
        // "login" call carrying the account.
        OukDataManager.getInstance().setToken("token-1");
        TestSupport.waitFor(() -> OukDataManager.getInstance().isLogin());
        TestSupport.waitFor(() -> OukServer.tokens.size() == 1);
        assertEquals("login", OukServer.tokens.get(0).get("action"));
        assertEquals("A1090001", OukServer.tokens.get(0).get("account"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_logout, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(OukDataManager.getInstance().isLogin());
        assertEquals(View.VISIBLE, academic.findViewById(R.id.group_logout).getVisibility());
        assertFalse(toolbar.getMenu().findItem(R.id.action_logout).isVisible());
        // Logout sends the same token again as an "init" call with an empty account.
        TestSupport.waitFor(() -> OukServer.tokens.size() == 2);
        Map<String, String> init = OukServer.tokens.get(1);
        assertEquals("init", init.get("action"));
        assertEquals("token-1", init.get("token"));
        assertEquals("", init.get("account"));
    }

    @Test
    public void academicPageOpensOukLinksOutsideAndLoadsOthersInPlace() {
        login("A1090001", "ouk2020");
        TestSupport.waitFor(() -> OukDataManager.getInstance().isLogin());
        WebView webview = webview();
        // This tab's client is exercised through the WebResourceRequest overload of
        // shouldOverrideUrlLoading, so the URL is wrapped by request().
        shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, request("ouk://app?action=open&value=http%3A%2F%2Fexample.edu%2Fa"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("http://example.edu/a"), outside.getData());

        shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, request("http://auth-server.example/App/Score.aspx"));
        assertEquals("http://auth-server.example/App/Score.aspx", shadowOf(webview).getLastLoadedUrl());
    }

    /**
     * Minimal WebResourceRequest describing a user-tapped main-frame GET with no headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
