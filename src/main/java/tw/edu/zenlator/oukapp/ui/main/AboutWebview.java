package tw.edu.zenlator.oukapp.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import tw.edu.zenlator.oukapp.data.OukDataManager;
import tw.edu.zenlator.oukapp.ui.aboutDetail.AboutDetailActivity;
import tw.edu.zenlator.oukapp.utility.CommonUtils;
import tw.edu.zenlator.oukapp.utility.L;
import tw.edu.zenlator.oukapp.utility.Utils;

public class AboutWebview extends WebView {

    private Context context;
    /**
     * 0 sends non-ouk links to AboutDetailActivity and 1 loads them in place; any other value
     * drops them.
     */
    private int type = 0;
    private TextView title;

    public void setInjection(Context context, int iType) {
        this.context = context;
        this.type = iType;
    }

    public void setTitleView(TextView title) {
        this.title = title;
    }

    public AboutWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        L.d();

        setWebChromeClient(new WebviewWebChromeClient());
        setWebViewClient(new WebViewWebClient());

        getSettings().setJavaScriptEnabled(true);
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        setZoom(OukDataManager.getInstance().getTextSize());
    }

    /**
     * Maps level 0, 1 and 2 to 70%, 100% and 130% text zoom; any other level leaves the current
     * zoom unchanged.
     */
    public void setZoom(int iLevel) {
        if (iLevel == 0) {
            getSettings().setTextZoom(70);
        } else if (iLevel == 1) {
            getSettings().setTextZoom(100);
        } else if (iLevel == 2) {
            getSettings().setTextZoom(130);
        }
    }

    class WebViewWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.d("shouldOverrideUrlLoading url=" + url);
            // Offline, the click is swallowed and an OK dialog is shown instead.
            if (!Utils.isNetworkConnected(context)) {
                CommonUtils.openDialogOK(context, "請開啟網路", "", null);
                return true;
            }

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String action = uri.getQueryParameter("action");
            String value = uri.getQueryParameter("value");

            if ("ouk".equals(scheme) && "app".equals(host)) {
                if ("open".equals(action)) {
                    L.d("外開Chrome");
                    // A missing or empty target is ignored.
                    if (value == null || value.length() == 0)
                        return true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
                    context.startActivity(intent);
                }

                if ("dial".equals(action)) {
                    // The number is passed to the dialer only after the user confirms; ACTION_DIAL
                    // opens the dialer without placing the call.
                    CommonUtils.openDialog(context, "是否撥出", value, new CommonUtils.DialogListener() {
                        @Override
                        public void onClickConfirm() {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
                            context.startActivity(intent);
                        }
                    });
                    return true;
                }

                if ("share".equals(action)) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, value);
                    sendIntent.setType("text/plain");
                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    context.startActivity(shareIntent);
                }
            } else {
                // For non-ouk URLs, type 0 opens a detail screen and type 1 navigates this view.
                if (type == 0) {
                    AboutDetailActivity.start(context, url);
                } else if (type == 1) {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            L.d("onPageFinished()");
            if (title != null) {
                title.setText(view.getTitle());
            }
            // Clears the cache, including disk files, after every finished page.
            view.clearCache(true);
        }
    }

    class WebviewWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Alerts are confirmed at once without showing any UI, so the page's script carries
            // on.
            result.confirm();
            return true;
        }

    }
}
