// Stand-in for the auth service, a sign-in service: the user of cookie sid is the setting session.<sid>.
package com.cyvofen.auth.service;

import com.google.gson.Gson;
import com.zgwangbo.framework.util.Configure;
import com.zgwangbo.framework.util.L;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

public class AuthService {

    public interface Iface {
        AuthUserInfo auth(String cookies_json) throws Exception;
    }

    public static class Client implements Iface {

        private final Socket socket;

        public Client(Socket socket) {
            this.socket = socket;
        }

        public AuthUserInfo auth(String cookies_json) throws Exception {
            try (Socket s = socket) {
                new DataOutputStream(s.getOutputStream()).writeUTF(cookies_json);
                return new Gson().fromJson(new DataInputStream(s.getInputStream()).readUTF(), AuthUserInfo.class);
            }
        }
    }

    public static class Server extends Thread {

        private final ServerSocket serverSocket;

        public Server(int port) throws Exception {
            serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            setDaemon(true);
        }

        public void run() {
            while (true) {
                try (Socket s = serverSocket.accept()) {
                    Map<?, ?> cookies = new Gson().fromJson(new DataInputStream(s.getInputStream()).readUTF(), Map.class);
                    String user = Configure.getInstance().getValue("session", (String) cookies.get("sid"));
                    new DataOutputStream(s.getOutputStream()).writeUTF(user == null ? "null" : user);
                } catch (Exception e) {
                    L.log.warn("auth request error", e);
                }
            }
        }
    }
}
