package com.duanqu.struct.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the SDK's assets are kept. Clients attach to hear about changes (notifyDataChange passes
 * the kind that changed, ALL for everything) and ask for the assets of a kind with find.
 */
public abstract class AssetRepository {

    public enum Kind {
        ALL
    }

    private final List<AssetRepositoryClient> clients = new ArrayList<AssetRepositoryClient>();

    public abstract List<? extends AssetInfo> find(Kind kind);

    public void attachClient(AssetRepositoryClient client) {
        if (!clients.contains(client)) {
            clients.add(client);
        }
    }

    public void detachClient(AssetRepositoryClient client) {
        clients.remove(client);
    }

    /** Tells every attached client that assets of kind changed. */
    protected void notifyDataChange(Kind kind) {
        for (AssetRepositoryClient client : new ArrayList<AssetRepositoryClient>(clients)) {
            client.onDataChange(kind);
        }
    }
}
