/*
 * Builds the QR code tab with two buttons: scan starts the ZXing scanner through IntentIntegrator,
 * and history opens QRCodeHistoryActivity. The static processQRCodeURL handles a scanned string.
 * An "smsto:" string that has both a receiver and a message opens the SMS composer directly. Any
 * other string is shown in a confirm dialog, and only after the user confirms is it converted by
 * OUKUtils.convertQRCodeIfNeed and opened with CommonUtils.openChrome. This fragment never reads
 * the scan result itself, because the integrator is bound to the hosting activity.
 */
package tw.edu.zenlator.oukapp.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.zxing.integration.android.IntentIntegrator;

import tw.edu.zenlator.oukapp.R;
import tw.edu.zenlator.oukapp.ui.qrcode_history.QRCodeHistoryActivity;
import tw.edu.zenlator.oukapp.utility.CommonUtils;
import tw.edu.zenlator.oukapp.utility.L;
import tw.edu.zenlator.oukapp.utility.OUKUtils;
import tw.edu.zenlator.oukapp.utility.TextUtils;

public class QRCodeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_qrcode, container, false);

        ImageButton btnScan = view.findViewById(R.id.btnScan);
        btnScan.setOnClickListener(v -> {
            L.d();
            onClickScan();
        });

        ImageButton btnHistory = view.findViewById(R.id.btnHistory);
        btnHistory.setOnClickListener(v -> {
            L.d();
            onClickHistory();
        });

        return view;
    }

    /**
     * This override only calls super, so resuming does nothing extra here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    private void onClickScan() {
        // Because the integrator is built from the activity rather than the fragment, the scan
        // result arrives in the activity's onActivityResult.
        IntentIntegrator integrator = new IntentIntegrator(getActivity());
        integrator.setPrompt("請掃描QRCode");
        integrator.initiateScan();
    }

    public void onClickHistory() {
        QRCodeHistoryActivity.start(getContext());
    }

    /**
     * The url must be non-null, since startsWith is called on it directly.
     */
    public static void processQRCodeURL(Context context, String url) {
        // 如果是sms的URL就直接開啟SMS
        if (url.startsWith("smsto:")) {
            // A limit of 3 keeps any later colons inside the message: "smsto:123:see you at 10:30"
            // gives "smsto", "123" and "see you at 10:30".
            String[] strs = url.split(":", 3);
            // A string such as "smsto:123" with no message splits into only 2 parts, so it skips
            // this branch and reaches the confirm dialog like any other URL.
            if (strs.length == 3) {
                String receiver = strs[1];
                String msg = strs[2];
                Uri uri = Uri.parse("smsto:" + receiver);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", msg);
                context.startActivity(it);
                return;
            }
        }

        // Show dialog before open URL
        CommonUtils.openDialog(context, "是否前往:", url, new CommonUtils.DialogListener() {
            @Override
            public void onClickConfirm() {
                // An empty converted URL is treated as not being logged in, so a login prompt is
                // shown instead of opening a browser.
                String newURL = OUKUtils.convertQRCodeIfNeed(url);
                if (TextUtils.isEmpty(newURL)) {
                    CommonUtils.openDialogOK(context, "請先登入校務系統", "", null);
                    return;
                }
                CommonUtils.openChrome(context, newURL);
            }
        });
    }


}
