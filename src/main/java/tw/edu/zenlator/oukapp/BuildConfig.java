package tw.edu.zenlator.oukapp;

import tw.edu.zenlator.oukapp.serverurl.STAGE;

public final class BuildConfig {
    public static final STAGE ENV_SERVER = STAGE.DEVELOPMENT;
}
