/*
 * Exposes the SigMeshApi operations as a facade that forwards each call unchanged to the
 * SigMeshDelegate it creates, so connection state, status and search results live in that
 * delegate. INSTANCE is built when the class loads. The constructor is public, and any further
 * instance gets its own separate delegate.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

public final class SigMeshManager implements SigMeshApi {
    public static final SigMeshManager INSTANCE = new SigMeshManager();

    public final SigMeshDelegate delegate;

    public SigMeshManager() {
        this.delegate = new SigMeshDelegate();
    }

    public static SigMeshManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public void connect(SigMeshBean sigMeshBean,
                        long time, SigMeshCallback sigMeshCallback) {
        delegate.connect(sigMeshBean, time, sigMeshCallback);
    }

    @Override
    public void connect(SigMeshBean sigMeshBean, SigMeshCallback sigMeshCallback) {
        delegate.connect(sigMeshBean, sigMeshCallback);
    }

    @Override
    public void connect(SigMeshBean sigMeshBean, SearchDeviceBean searchDeviceBean,
                        SigMeshCallback sigMeshCallback) {
        delegate.connect(sigMeshBean, searchDeviceBean, sigMeshCallback);
    }

    @Override
    public String getConnectMeshNodeId() {
        return delegate.getConnectMeshNodeId();
    }

    @Override
    public MeshClientStatusEnum getStatus() {
        return delegate.getStatus();
    }

    /**
     * This method is not part of SigMeshApi, so callers need the concrete SigMeshManager type to
     * read the search result.
     */
    public String getSearchResult() {
        return delegate.getSearchResult();
    }

    @Override
    public void startSearch() {
        delegate.startSearch();
    }

    @Override
    public void stopSearch() {
        delegate.stopSearch();
    }

    /**
     * Result channel passed to every connect overload. onSuccess carries the mesh bean, and
     * onError carries an error code and message as strings.
     */
    public interface SigMeshCallback {
        void onSuccess(TuyaSigMeshBean bean);

        void onError(String errorCode, String errorMessage);
    }
}
