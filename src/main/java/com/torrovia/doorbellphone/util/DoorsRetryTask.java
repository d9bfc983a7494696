package com.torrovia.doorbellphone.util;

import com.torrovia.doorbellphone.net.body.bean.GetDoorListBean;

import java.util.List;

/**
 * Started when the last response failed. The list's null entry makes dispatchDoors report the
 * failure.
 */
class DoorsRetryTask implements Runnable {
  final DoorListCallback callback;

  DoorsRetryTask(DoorListCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    this.callback.manager.dispatchDoors((List<GetDoorListBean>)this.callback.doorList);
  }
}
