/*
 * Chooses the authentication server base URL by build stage: HTTPS for production, plain HTTP
 * otherwise. Both end in "/" so Retrofit resolves Rauth.aspx under /App/.
 */
package tw.edu.zenlator.oukapp.data.remote.sasserver;

import tw.edu.zenlator.oukapp.BuildConfig;
import tw.edu.zenlator.oukapp.serverurl.STAGE;

public class SasServerUrl {
    private static final String URL_SERVER_PRODUCTION = "https://auth-server.example/App/";
    private static final String URL_SERVER_TEST = "http://auth-server.example/App/";

    public static String getDomain(){
        String url;
        if(BuildConfig.ENV_SERVER == STAGE.PRODUCTION) {
            url = URL_SERVER_PRODUCTION;
        } else {
            url = URL_SERVER_TEST;
        }
        return url;
    }
}
