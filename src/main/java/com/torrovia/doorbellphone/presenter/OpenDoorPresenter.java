/*
 * Connects a DoorOpenCallback view to a DoorbellFragmentModel that is built with this presenter.
 * Requests go out through getOpenDoorList and openDoor, and results come back through
 * receiveGetOpenDoorList and openStatus. Each direction checks its target for null before calling
 * it.
 */
package com.torrovia.doorbellphone.presenter;

import android.app.Activity;

import com.torrovia.doorbellphone.ad.request.DoorContract;
import com.torrovia.doorbellphone.ad.request.DoorbellFragmentModel;
import com.torrovia.doorbellphone.callback.DoorOpenCallback;
import com.torrovia.doorbellphone.model.Doors;

import java.util.List;

public class OpenDoorPresenter implements OpenDoorContract {
    private DoorContract model = null;
    private DoorOpenCallback view = null;

    public OpenDoorPresenter(DoorOpenCallback view){
        this.view = view;
        // The model is given this presenter, the OpenDoorContract side whose methods pass door
        // lists and open results on to the view.
        this.model = new DoorbellFragmentModel(this);
    }

    private boolean hasView(){
        return view != null;
    }

    private boolean hasModel(){
        return model != null;
    }

    @Override
    public void receiveGetOpenDoorList(List<Doors> doors) {
        if(hasView()){
            view.receiveOpenDoorList(doors);
        }
    }



    @Override
    public void openDoor(Activity activity, Doors door, int position) {
        if(hasModel()){
            // position is passed on with the door so the status reported later can carry the same
            // index.
            model.openDoor(activity, door, position);
        }
    }

    @Override
    public void openStatus(Doors door, boolean status, int position) {
        if(hasView()){
            // door and position pass through unchanged, pairing this status with the openDoor call
            // that named the same position.
            view.openStatus(door, status, position);
        }
    }

    public void getOpenDoorList(Activity activity){
        if(hasModel()){
            model.getOpenDoorList(activity);
        }
    }
}
