/*
 * Shows the about page in an AboutWebview inside a tab, loading it from
 * NewAppServerUrl.getPageUrl_about() only while the network is connected. The refresh button
 * retries the load and is hidden once a load has been started. setZoom passes a text size level
 * straight through to the web view.
 */
package tw.edu.zenlator.oukapp.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import tw.edu.zenlator.oukapp.R;
import tw.edu.zenlator.oukapp.data.remote.newappserver.NewAppServerUrl;
import tw.edu.zenlator.oukapp.utility.Utils;

public class AboutFragment extends BaseFragment {
    private AboutWebview webview;
    private Button btnRefresh;

    public AboutFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        webview = view.findViewById(R.id.webview);
        btnRefresh = view.findViewById(R.id.btnRefresh);

        // Type 0 makes non-ouk links open in AboutDetailActivity instead of inside this view.
        webview.setInjection(getFragmentContext(), 0);

        btnRefresh.setOnClickListener(v -> loadWebview());
        loadWebview();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setZoom(int iLevel) {
        webview.setZoom(iLevel);
    }


    /**
     * Without a connection nothing is loaded and the refresh button keeps its current visibility.
     */
    private void loadWebview() {
        if (Utils.isNetworkConnected(getFragmentContext())) {
            webview.loadUrl(NewAppServerUrl.getPageUrl_about());
            btnRefresh.setVisibility(View.INVISIBLE);
        }
    }
}
