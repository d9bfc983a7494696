package com.torrovia.doorbellphone.fragment;

/**
 * Same as DoorListSaveTask; the null added on failure makes saveDoors stop.
 */
class DoorListSaveFailTask implements Runnable {
    final GetDoorsCallback cb;

    DoorListSaveFailTask(GetDoorsCallback cb) {
        this.cb = cb;
    }

    @Override
    public void run() {
        cb.fragment.saveDoors(cb.list);
    }
}
