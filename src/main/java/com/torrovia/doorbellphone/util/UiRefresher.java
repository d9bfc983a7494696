/*
 * Runs when the post-save timer fires on the main thread. It calls setMSGList on the
 * DoorBellFragment instance and setLifeMenuConfig on the LifeFragment instance.
 */
package com.torrovia.doorbellphone.util;

import com.torrovia.doorbellphone.fragment.DoorBellFragment;
import com.torrovia.doorbellphone.fragment.LifeFragment;
import io.reactivex.functions.Consumer;

class UiRefresher implements Consumer<Long> {
    UiRefresher(ConfigCollector collector) {
    }

    @Override
    public void accept(Long aLong) throws Exception {
        DoorBellFragment.getInstance().setMSGList();
        LifeFragment.getInstance().setLifeMenuConfig();
    }
}
