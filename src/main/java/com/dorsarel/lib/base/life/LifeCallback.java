package com.dorsarel.lib.base.life;

/**
 * Start, stop and destroy events that a LifeOwner sends to each registered callback.
 */
public interface LifeCallback {
    /**
     * LifeOwner 开始
     */
    void onStart();

    /**
     * LifeOwner 结束
     */
    void onStop();

    /**
     * LifeOwner 销毁
     */
    void onDestroy();
}
