package tw.edu.zenlator.oukapp.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import tw.edu.zenlator.oukapp.R;
import tw.edu.zenlator.oukapp.data.OukDataManager;
import tw.edu.zenlator.oukapp.data.remote.newappserver.NewAppServerDataManager;
import tw.edu.zenlator.oukapp.utility.L;
import tw.edu.zenlator.oukapp.utility.Utils;

public class AcademicFragment extends BaseFragment {
    /**
     * Cast from getActivity() in onCreateView; used only to close the keyboard.
     */
    private MainActivity mainActivity;

    private LinearLayout group_logout;
    private TextInputEditText etAccount;
    private TextInputEditText etPassword;
    private WebView webview;

    public AcademicFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        L.d();
        View view = inflater.inflate(R.layout.fragment_academic, container, false);

        mainActivity = (MainActivity)getActivity();

        group_logout = view.findViewById(R.id.group_logout);
        webview = view.findViewById(R.id.webview);
        etAccount = view.findViewById(R.id.editAccount);
        etPassword = view.findViewById(R.id.editPassword);
        webview.getSettings().setJavaScriptEnabled(true);

        etAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                L.d("id:" + id + " event=" + event);

                // soft keyboard actions arrive without a key event
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    etAccount.clearFocus();
                    etPassword.requestFocus();
                }
                // Returns true for every action, so the editor's default action handling is
                // skipped.
                return true;
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                L.d("shouldOverrideUrlLoading() url=" + request.getUrl().toString());

                Uri uri = Uri.parse(request.getUrl().toString());
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String action = uri.getQueryParameter("action");
                String value = uri.getQueryParameter("value");

                if ("ouk".equals(scheme) && "app".equals(host)) {
                    if ("open".equals(action)) {
                        L.d("外開Chrome");
                        if (value == null || value.length() == 0)
                            return true;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
                        startActivity(intent);

                        return true;
                    }
                }

                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(v -> onClickConfirm());
        TextView textRegister = view.findViewById(R.id.textRegister);
        textRegister.setOnClickListener(v -> onClickRegister());

        etPassword.setOnEditorActionListener((v, actionId, event) -> {
            // Hardware Enter or the IME Done action submits the form; returning false leaves the
            // event to the default handling.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                onClickConfirm();
            }
            return false;
        });

        processLogin();

        return view;
    }

    private void onClickRegister() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://reg.zenlator.edu.tw")));
    }

    /**
     * Sends the typed account and password unchanged; the callback either refreshes the view state
     * or shows the error.
     */
    private void onClickConfirm() {
        Utils.closeKeybord(mainActivity);

        String account = etAccount.getText().toString();
        String password = etPassword.getText().toString();

        OukDataManager.getInstance().login(account, password, new NewAppServerDataManager.NewAppServerCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                L.d();

                processLogin();
            }

            @Override
            public void onError(String errMsg) {
                L.e(errMsg);

                // Dialog titled with the app name shows the error message with a single confirm
                // button.
                new MaterialAlertDialogBuilder(getFragmentContext())
                        .setTitle(getFragmentContext().getString(R.string.app_name))
                        .setMessage(errMsg)
                        .setPositiveButton("確定", null)
                        .show();

            }
        });
    }

    /**
     * Called from MainActivity's logout menu item; clears the session, then resets the view to the
     * login form.
     */
    protected void onClickLogout() {
        OukDataManager.getInstance().doLogOut();

        processLogin();
    }

    private void processLogin() {
        L.d();
        if (!OukDataManager.getInstance().isLogin()) {
            group_logout.setVisibility(View.VISIBLE);

            webview.setVisibility(View.INVISIBLE);
            // Blanks the page so the previous session's content does not stay in the hidden
            // WebView.
            webview.loadUrl("about:blank");
        } else {
            group_logout.setVisibility(View.INVISIBLE);

            webview.setVisibility(View.VISIBLE);
            // Drops back history from earlier pages before loading the academic start page.
            webview.clearHistory();

            webview.loadUrl(OukDataManager.getInstance().getAcademicURL());
        }
        // Skipped while detached; otherwise onPrepareOptionsMenu re-checks isLogin to show or hide
        // the logout item.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

}
