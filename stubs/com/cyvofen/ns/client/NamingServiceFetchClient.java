// Stand-in for the naming service client: the nodes of a service come from the setting ns.<name>.
package com.cyvofen.ns.client;

import com.cyvofen.ns.service.ServiceInfo;
import com.google.gson.Gson;
import com.zgwangbo.framework.util.Configure;

public class NamingServiceFetchClient {

    public ServiceInfo getNodes(String name) {
        String json = Configure.getInstance().getValue("ns", name);
        return json == null ? null : new Gson().fromJson(json, ServiceInfo.class);
    }
}
