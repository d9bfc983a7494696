/*
 * Calls saveDoors on the callback's fragment with the responses it collected.
 */
package com.torrovia.doorbellphone.fragment;

class DoorListSaveTask implements Runnable {
    final GetDoorsCallback cb;

    DoorListSaveTask(GetDoorsCallback cb) {
        this.cb = cb;
    }

    @Override
    public void run() {
        cb.fragment.saveDoors(cb.list);
    }
}
