/*
 * Picks server addresses by build stage: BuildConfig.ENV_SERVER equal to STAGE.PRODUCTION selects
 * the production constants, and any other stage selects the test ones.
 */
package tw.edu.zenlator.oukapp.data.remote.newappserver;

import tw.edu.zenlator.oukapp.BuildConfig;
import tw.edu.zenlator.oukapp.serverurl.STAGE;

public class NewAppServerUrl {
    private static final String URL_SERVER_PRODUCTION = "https://app-server.example/";
    private static final String URL_SERVER_TEST = "http://203.0.113.10/";

    private static final String PAGE_ABOUT_PROD_HOST = "http://app-server.example/page/about.php";
    private static final String PAGE_ABOUT_TEST_HOST = "http://app-server.example/page/about.php";

    /**
     * The returned base URL ends with "/", which Retrofit requires so that relative paths like
     * "token.php" resolve under it.
     */
    public static String getDomain(){
        String url;
        if(BuildConfig.ENV_SERVER == STAGE.PRODUCTION) {
            url = URL_SERVER_PRODUCTION;
        } else {
            url = URL_SERVER_TEST;
        }
        return url;
    }

    /**
     * This returns the about-page address for both stages.
     */
    public static String getPageUrl_about(){
        String url;
        if(BuildConfig.ENV_SERVER == STAGE.PRODUCTION) {
            url = PAGE_ABOUT_PROD_HOST;
        } else {
            url = PAGE_ABOUT_PROD_HOST;
        }
        return url;
    }
}
