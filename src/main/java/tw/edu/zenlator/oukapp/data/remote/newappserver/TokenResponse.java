/*
 * Gson target for the token.php reply, holding only a success flag.
 */
package tw.edu.zenlator.oukapp.data.remote.newappserver;

public class TokenResponse {
    boolean success;
}
