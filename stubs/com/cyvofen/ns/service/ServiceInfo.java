// Stand-in for the naming service's service info.
package com.cyvofen.ns.service;

import java.util.List;

public class ServiceInfo {

    private List<Node> nodes;

    public List<Node> getNodes() {
        return nodes;
    }
}
