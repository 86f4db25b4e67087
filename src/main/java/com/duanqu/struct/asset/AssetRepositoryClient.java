/*
 * Ties one consumer to an AssetRepository. connect and disconnect register this client with the
 * repository, find forwards queries, and the repository's change notices reach onDataChange, which
 * fans them out to listeners kept per Kind.
 */
package com.duanqu.struct.asset;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class AssetRepositoryClient {

    /**
     * Holds one listener per Kind, so adding another for the same Kind replaces the earlier one.
     */
    private final HashMap<AssetRepository.Kind, Listener> _Listener
            = new HashMap<AssetRepository.Kind, Listener>();

    private final AssetRepository _Repo;

    public AssetRepositoryClient(AssetRepository repo) {
        _Repo = repo;
    }

    public AssetRepository getRepository() {
        return _Repo;
    }

    public void connect() {
        _Repo.attachClient(this);
    }

    public void disconnect() {
        _Repo.detachClient(this);
    }

    public List<? extends AssetInfo> find(@Nonnull AssetRepository.Kind kind) {

        return _Repo.find(kind);
    }

    public void onDataChange(@Nonnull AssetRepository.Kind kind) {

        // A null kind or ALL is a broadcast: every stored listener is called, and each receives
        // null as the kind.
        if(null == kind || AssetRepository.Kind.ALL == kind) {
            for(Map.Entry<AssetRepository.Kind, Listener> it : _Listener.entrySet()) {
                final Listener l = it.getValue();
                if (null != l) {
                    l.onDataChange(this, null);
                }
            }
            return;
        }

        // Otherwise only the listener for that exact Kind is told; if none is stored, the notice
        // is dropped.
        Listener l = _Listener.get(kind);
        if(null != l) {
            l.onDataChange(this, kind);
        }
    }

    public void addListener(AssetRepository.Kind kind, Listener l) {

        _Listener.put(kind, l);
    }

    public interface Listener {

        public void onDataChange(@Nonnull AssetRepositoryClient client,
                                 @Nonnull AssetRepository.Kind kind);
    }

}
