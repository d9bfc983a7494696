/*
 * Tests adding and deleting rooms through the room management page. openAddRoom starts at
 * ActivityMain's add-room button and opens ActivityScenceModel. It waits for that page's grid to
 * hold its single add tile, then taps the tile to reach ActivityAddRoom. The tests check three
 * things: a chosen tile and a name create a room whose type is the tile's position, a name alone
 * is refused, and ticking the add tile in edit mode does not count as a selection for delete.
 */
package com.garleno.zzwcamera.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.CameraTestSupport;
import com.norvivik.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddRoomTest {

    @org.junit.After
    public void close() throws InterruptedException {
        CameraTestSupport.closeAll();
    }


    /** ActivityMain's add-room button → room management page → its add tile → ActivityAddRoom. */
    static ActivityAddRoom openAddRoom() {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        ActivityController<ActivityMain> main = CameraTestSupport.openMain(CameraTestSupport.PHONE, CameraTestSupport.PWD, addressId);
        main.get().findViewById(R.id.btn_activitymain_addroom).performClick();
        Intent manage = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ActivityScenceModel.class.getName(), manage.getComponent().getClassName());
        final ActivityScenceModel model = Robolectric.buildActivity(ActivityScenceModel.class, manage).setup().get();
        final GridView rooms = (GridView) model.findViewById(R.id.gv_scencemodel);
        // On a new address the grid loads asynchronously and holds one item, the add tile. A click
        // made before the adapter exists would reach nothing.
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rooms.getAdapter() != null && rooms.getAdapter().getCount() == 1;
            }
        });
        // performItemClick with a null view and position 0 calls the grid's item listener as a tap
        // on the first tile would.
        rooms.performItemClick(null, 0, 0);
        Intent add = shadowOf(model).getNextStartedActivity();
        assertEquals(ActivityAddRoom.class.getName(), add.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityAddRoom.class, add).setup().get();
    }

    @Test
    public void chosenTileAndNameAddTheRoomToTheAddress() {
        final ActivityAddRoom activity = openAddRoom();
        ((GridView) activity.findViewById(R.id.gridviewRoom)).performItemClick(null, 3, 3);
        EditText name = (EditText) activity.findViewById(R.id.edit_input_name);
        // Choosing a tile pre-fills the name from the room string array at the same index.
        assertEquals(activity.getResources().getStringArray(R.array.room)[3], name.getText().toString());
        // Overwriting the pre-filled name shows that the typed name, not the tile label, is the
        // one saved.
        name.setText("Kids room");
        activity.findViewById(R.id.but_connect).performClick();
        // The current address id is read from the camera_address key of the "app" preferences.
        final String addressId = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).getString("camera_address", null);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Saving is asynchronous. The address must hold exactly one room, and the page
                // must be finishing.
                return SDK.getInstance().getAllRoomByAddress(addressId).allrooms.size() == 1 && activity.isFinishing();
            }
        });
        assertEquals("Kids room", SDK.getInstance().getAllRoomByAddress(addressId).allrooms.get(0).roomname);
        // roomtype equals the tapped position, 3, not anything taken from the typed name.
        assertEquals(3, SDK.getInstance().getAllRoomByAddress(addressId).allrooms.get(0).roomtype);
    }

    @Test
    public void addTileTickedInEditModeIsNotDeleted() {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        ActivityController<ActivityMain> main = CameraTestSupport.openMain(CameraTestSupport.PHONE, CameraTestSupport.PWD, addressId);
        main.get().findViewById(R.id.btn_activitymain_addroom).performClick();
        ActivityScenceModel model = Robolectric.buildActivity(ActivityScenceModel.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        final GridView rooms = (GridView) model.findViewById(R.id.gv_scencemodel);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rooms.getAdapter() != null && rooms.getAdapter().getCount() == 1;
            }
        });
        // The right menu button switches the grid into edit mode, so the next item click ticks the
        // add tile instead of opening it.
        model.findViewById(R.id.but_menu_right).performClick();
        rooms.performItemClick(null, 0, 0);
        model.findViewById(R.id.tv_edit_delete).performClick();
        // With only the add tile ticked, delete reports not_select_item, so the add tile is not
        // counted as a selected room.
        assertEquals(model.getString(R.string.not_select_item), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameWithoutTileIsRefused() {
        ActivityAddRoom activity = openAddRoom();
        ((EditText) activity.findViewById(R.id.edit_input_name)).setText("Attic");
        activity.findViewById(R.id.but_connect).performClick();
        // The toast is checked at once without waiting, so the refusal happens synchronously in
        // the click handler.
        assertEquals(activity.getString(R.string.your_noselect_room), ShadowToast.getTextOfLatestToast());
        String addressId = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).getString("camera_address", null);
        // The address still has no rooms after the refused save.
        assertTrue(SDK.getInstance().getAllRoomByAddress(addressId).allrooms.isEmpty());
    }
}
