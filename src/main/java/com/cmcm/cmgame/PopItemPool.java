/*
 * Hands out reusable holders for a single PopItemBean from a shared pool guarded by one lock, and
 * creates a new holder when the pool is empty. The intended cycle is obtain, setBean, getBean,
 * then recycle.
 */
package com.cmcm.cmgame;

import android.support.v4.util.Pools;

import com.cmcm.cmgame.magicdialog.bean.PopItemBean;

/**
 * Description: 对象池复用PopItemPool对象，持有PopItemBean
 */
public class PopItemPool {

    private static final Byte[] LOCK = new Byte[0];
    /**
     * At most two released holders are kept. A release when both slots are full is dropped, and
     * releasing a holder that is already pooled throws.
     */
    private static Pools.Pool<PopItemPool> POOL = new Pools.SimplePool<>(2);
    private PopItemBean bean;

    private PopItemPool() {
    }

    public static PopItemPool obtain() {
        PopItemPool pool;
        synchronized (LOCK) {
            pool = POOL.acquire();
            if (pool != null) {
                return pool;
            }
        }
        return new PopItemPool();
    }

    public PopItemBean getBean() {
        return bean;
    }

    public void recycle() {
        // The bean is cleared before release so that an idle pooled holder does not keep the old
        // bean reachable.
        bean = null;
        synchronized (LOCK) {
            POOL.release(this);
        }
    }

    public PopItemPool setBean(PopItemBean bean) {
        this.bean = bean;
        return this;
    }
}
