/*
 * Starts a local auth server on port 9090, then prints the login info for the session id given as
 * the first argument.
 */
import com.cyvofen.auth.service.AuthService;
import com.cyvofen.offline.auth.AuthClient;

import javax.servlet.http.Cookie;

public class Login {

    public static void main(String[] args) throws Exception {
        new AuthService.Server(9090).start();
        AuthClient client = new AuthClient();
        try {
            System.out.println(client.getLoginInfo(new Cookie[] {new Cookie("sid", args[0])}));
        } catch (Exception e) {
            // Reached on any failure, including a missing argument, because args[0] is read inside
            // the try.
            System.out.println(client.getLoginUrl("http://127.0.0.1:8080/"));
        }
    }
}
