/*
 * Model operations for listing the doors that can be opened and for opening a door.
 */
package com.torrovia.doorbellphone.ad.request;

import android.app.Activity;

import com.torrovia.doorbellphone.model.Doors;

public interface DoorContract {
    void getOpenDoorList(Activity context);

    void openDoor(Activity context, final Doors doors, int way);
}
