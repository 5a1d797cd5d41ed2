/*
 * Tests AuthClient against a local auth server that is started once on port 9090: a known session,
 * an unknown session, empty cookies, and building login and logout URLs.
 */
package com.cyvofen.offline.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.cyvofen.auth.service.AuthService;

import javax.servlet.http.Cookie;

import org.junit.BeforeClass;
import org.junit.Test;

public class AuthClientTest {

    private final AuthClient client = new AuthClient();

    @BeforeClass
    public static void startAuthService() throws Exception {
        // The server thread is a daemon, so it does not keep the test JVM alive after the tests
        // finish.
        new AuthService.Server(9090).start();
    }

    @Test
    public void cookiesGiveTheirSessionUser() throws Exception {
        Cookie[] cookies = {new Cookie("lang", "en"), new Cookie("sid", "s1")};
        // The expected alice depends on conf.properties, because the stub server answers with the
        // setting session.s1.
        assertEquals("AuthUserInfo(userName:alice)", client.getLoginInfo(cookies).toString());
    }

    @Test
    public void unknownSessionFailsAfterRetries() {
        Cookie[] cookies = {new Cookie("sid", "s2")};
        // The test expects no session.s2 setting, so the server answers "null" and the client is
        // expected to throw.
        Exception e = assertThrows(Exception.class, () -> client.getLoginInfo(cookies));
        assertEquals("get auth user info error", e.getMessage());
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyCookiesAreRefused() throws Exception {
        client.getLoginInfo(new Cookie[0]);
    }

    @Test
    public void urlsEndWithTheEncodedJumpUrl() {
        String jump = "http://a/b?c=d";
        // The jump is percent-encoded, so ':' becomes %3A, '/' becomes %2F, '?' becomes %3F and
        // '=' becomes %3D, and it stays a single query value.
        assertEquals("http://127.0.0.1:8080/login?jump=http%3A%2F%2Fa%2Fb%3Fc%3Dd", client.getLoginUrl(jump));
        assertEquals("http://127.0.0.1:8080/logout?jump=http%3A%2F%2Fa%2Fb%3Fc%3Dd", client.getLogoutUrl(jump));
    }
}
