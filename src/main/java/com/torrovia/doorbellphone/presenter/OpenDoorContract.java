/*
 * Commands and results for opening doors: delivering the door list, opening a door at a position,
 * reporting its status.
 */
package com.torrovia.doorbellphone.presenter;

import android.app.Activity;

import com.torrovia.doorbellphone.model.Doors;

import java.util.List;

public interface OpenDoorContract {
    void receiveGetOpenDoorList(List<Doors> doors);
    void openDoor(Activity activity, Doors door, int position);
    void openStatus(Doors doors, boolean status, int position);
}
