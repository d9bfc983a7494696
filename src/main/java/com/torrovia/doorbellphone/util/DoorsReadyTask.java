/*
 * Hands a finished batch of door results to dispatchDoors; it is scheduled when the batch's last
 * result was a success.
 */
package com.torrovia.doorbellphone.util;

class DoorsReadyTask implements Runnable {
  final DoorListCallback callback;

  DoorsReadyTask(DoorListCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    this.callback.manager.dispatchDoors(this.callback.doorList);
  }
}
