// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), which no registry serves under a
// usable version; written from the app's calls.
// AVIMClient: a real-time messaging client, known by its client id.
package com.avos.avoscloud.im.v2;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {
    private static final Map<String, AVIMClient> sClients = new HashMap<>();
    private final String mClientId;

    private AVIMClient(String clientId) {
        mClientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = sClients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            sClients.put(clientId, client);
        }
        return client;
    }

    public String getClientId() {
        return mClientId;
    }
}
