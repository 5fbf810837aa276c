/*
 * Gson-mapped reply of login.php, carrying status, message, user and guid.
 */
package tw.edu.zenlator.oukapp.data.remote.newappserver;

public class LoginResponse {
    public String status;
    public String msg;

    //user
    public String user;
    public String guid;
}
