// Stand-in for the zgwangbo framework's RPC client: a socket to ip:port handed to the client class.
package com.zgwangbo.framework.client;

import java.net.InetSocketAddress;
import java.net.Socket;

public class ClientImplProxy<C, I> {

    private final I client;

    @SuppressWarnings("unchecked")
    public ClientImplProxy(Class<C> clientClass, String ip, int port, int timeout) throws Exception {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(ip, port), timeout);
        socket.setSoTimeout(timeout);
        client = (I) clientClass.getConstructor(Socket.class).newInstance(socket);
    }

    public I get() {
        return client;
    }
}
