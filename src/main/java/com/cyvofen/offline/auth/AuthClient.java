/*
 * Resolves the logged-in user from request cookies by asking a remote auth service, whose nodes it
 * looks up through a naming service, and builds login and logout redirect URLs. Settings come from
 * the "auth" configuration namespace when each instance's fields are initialized. The cookie-array
 * overload flattens cookies into a name-to-value map and serializes it to JSON. It then hands that
 * JSON to the retrying string overload, which repeats a single-attempt lookup that picks a random
 * node and makes the remote auth call.
 */
package com.cyvofen.offline.auth;

import com.cyvofen.auth.service.AuthService;
import com.cyvofen.auth.service.AuthUserInfo;
import com.cyvofen.ns.client.NamingServiceFetchClient;
import com.cyvofen.ns.service.Node;
import com.cyvofen.ns.service.ServiceInfo;
import com.google.gson.Gson;
import com.zgwangbo.framework.client.ClientImplProxy;
import com.zgwangbo.framework.util.Configure;
import com.zgwangbo.framework.util.L;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.Cookie;

public class AuthClient {

    private final Configure conf = Configure.getInstance();

    private final String nameSpace = "auth";

    private final String authName = conf.getValue(nameSpace, "auth_name");

    /**
     * Milliseconds, passed to the client proxy as its timeout; defaults to 1000.
     */
    private final int connectTimeout = conf.getIntValue(nameSpace, "auth_timeout_ms", 1000);

    private final int retryCount = conf.getIntValue(nameSpace, "auth_retry_count", 3);

    private final String loginUrl = conf.getValue(nameSpace, "auth_login_url");

    private final String logoutUrl = conf.getValue(nameSpace, "auth_logout_url");

    /**
     * Asks the auth service for the logged-in user, retrying up to the configured count.
     * @param cookies_json json string of the cookie
     * @return user info of the logged-in user
     * @throws Exception the last error when every attempt failed
     */
    public AuthUserInfo getLoginInfo(String cookies_json) throws Exception {
        if (cookies_json == null || cookies_json.isEmpty()) {
            throw new IllegalArgumentException("json cookie is null");
        }

        // Keeps only the most recent failure, so the exception finally thrown comes from the last
        // attempt.
        Exception error = null;
        for (int i = 0; i < retryCount; i++) {
            try {
                return doGetLoginInfo(cookies_json);
            } catch (Exception e) {
                L.log.warn(String.format("retry %d times error", i), e);
                error = e;
            }
        }
        // Still null only when retryCount is zero or negative, because the loop never runs; any
        // failed attempt sets it.
        if (error == null) {
            error = new Exception("get login info error");
        }
        throw error;
    }

    /**
     * Cookies sharing a name collapse into one map entry, and the later value wins: two cookies
     * named "sid" yield only the second value.
     */
    public AuthUserInfo getLoginInfo(Cookie[] cookies) throws Exception {
        if (cookies == null || cookies.length == 0) {
            throw new IllegalArgumentException("cookie is null");
        }

        Map<String, String> map = new HashMap<String, String>();
        for (Cookie cookie : cookies) {
            map.put(cookie.getName(), cookie.getValue());
        }

        Gson gson = new Gson();
        String s = gson.toJson(map);
        return getLoginInfo(s);
    }

    /**
     * The encoded jumpUrl is appended directly with no separator, so the configured login URL has
     * to supply any query prefix. If encoding throws, including for a null jumpUrl, the bare login
     * URL is returned.
     */
    public String getLoginUrl(String jumpUrl) {
        try {
            return loginUrl + URLEncoder.encode(jumpUrl, "utf8");
        } catch (Exception e) {
            L.log.warn("encode url error", e);
            return loginUrl;
        }
    }

    public String getLogoutUrl(String jumpUrl) {
        try {
            return logoutUrl + URLEncoder.encode(jumpUrl, "utf8");
        } catch (Exception e) {
            L.log.warn("encode url error", e);
            return logoutUrl;
        }
    }

    /**
     * Each attempt builds a new naming client and refetches the node list. Errors are logged and
     * rethrown so the retry loop can try again.
     */
    private AuthUserInfo doGetLoginInfo(String cookies_json) throws Exception {
        try {
            NamingServiceFetchClient nsClient = new NamingServiceFetchClient();
            if (authName == null) {
                throw new Exception("get auth name error");
            }
            ServiceInfo serviceInfo = nsClient.getNodes(authName);
            if (serviceInfo == null || serviceInfo.getNodes() == null || serviceInfo.getNodes().isEmpty()) {
                throw new Exception("get naming service info error");
            }

            // pick a random node of the auth service
            List<Node> nodes = serviceInfo.getNodes();
            int count = nodes.size();
            // nextInt(count) is uniform over 0 to count-1, for example 0, 1 or 2 for three nodes.
            // The empty check above guarantees count is positive.
            int id = new Random().nextInt(count);
            Node node = nodes.get(id);
            if (node == null) {
                throw new Exception("get naming service node error");
            }

            ClientImplProxy<AuthService.Client, AuthService.Iface> proxy = new ClientImplProxy<AuthService.Client, AuthService.Iface>(AuthService.Client.class, node.getIp(), node.getPort(), connectTimeout);
            AuthService.Iface client = proxy.get();
            // A null result counts as a failure, so the caller retries instead of returning null.
            AuthUserInfo authUserInfo = client.auth(cookies_json);
            if (authUserInfo == null) {
                throw new Exception("get auth user info error");
            }

            L.log.info("login success[{}]", authUserInfo);
            return authUserInfo;
        } catch (Exception e) {
            L.log.warn("login error", e);
            throw e;
        }
    }
}
