/*
 * Enumerates the two deployment stages, production and development.
 */
package tw.edu.zenlator.oukapp.serverurl;

public enum STAGE {
    PRODUCTION, DEVELOPMENT;
}
