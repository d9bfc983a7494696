package com.torrovia.doorbellphone.fragment;

/**
 * Same as DoorListSaveTask; the null added on failure makes createDoorListView stop.
 */
class DoorListSaveFailTask implements Runnable {
    final GetDoorsCallback cb;

    DoorListSaveFailTask(GetDoorsCallback cb) {
        this.cb = cb;
    }

    @Override
    public void run() {
        cb.fragment.createDoorListView(cb.list);
    }
}
