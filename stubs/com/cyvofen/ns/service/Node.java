// Stand-in for the naming service's node of a service.
package com.cyvofen.ns.service;

public class Node {

    private String ip;

    private int port;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
