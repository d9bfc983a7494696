/*
 * Hands a finished batch of door results to dispatchDoors, just as DoorsReadyTask does; it is
 * scheduled when the last result was a failure.
 */
package com.torrovia.doorbellphone.util;

class DoorsRetryTask implements Runnable {
  final DoorListCallback callback;

  DoorsRetryTask(DoorListCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    this.callback.manager.dispatchDoors(this.callback.doorList);
  }
}
