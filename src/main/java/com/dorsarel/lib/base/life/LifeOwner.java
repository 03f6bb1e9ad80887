/*
 * Holder of LifeCallbacks and a Handler; LifeManager registers and unregisters its wrapper
 * callback through this contract.
 */
package com.dorsarel.lib.base.life;

import android.os.Handler;

public interface LifeOwner {

    void registerCallback(LifeCallback callback);

    void unregisterCallback(LifeCallback callback);

    Handler createHandler();

    Handler getHandler();

    boolean isFinishing();
}
