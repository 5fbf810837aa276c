/*
 * Rewrites scanned QR text: text containing "QR.aspx" gets the user's GUID appended as a GID
 * parameter, or becomes empty when logged out; other text returns unchanged.
 */
package tw.edu.zenlator.oukapp.utility;

import tw.edu.zenlator.oukapp.data.OukDataManager;

public class OUKUtils {
    public static String convertQRCodeIfNeed(String result) {
        String sRedirectUrl = result;
        if (result.contains("QR.aspx")) {
            if (OukDataManager.getInstance().isLogin()) {
                sRedirectUrl = result + "&GID=" + OukDataManager.getInstance().getGUID() + "-5C34D6D6";
            } else {
                sRedirectUrl = "";
            }
        }
        return sRedirectUrl;
    }
}
