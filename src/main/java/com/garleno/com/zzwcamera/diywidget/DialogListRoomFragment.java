/*
 * Fills the list dialog with the rooms of one address, fetched through UserClient, so each row
 * holds a RoomEntity.
 */
package com.garleno.com.zzwcamera.diywidget;

import android.widget.BaseAdapter;

import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.adapter.RoomDialogAdapter;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.norvivik.SDKCommonDef;

/**
 * Lists the rooms of an address; a tap hands the RoomEntity to the listener.
 */
public class DialogListRoomFragment extends DialogListviewFragment {

    /**
     * Set only by the two-argument constructor; it is the key the room request is made with.
     */
    private String addressId;

    public DialogListRoomFragment() {
        super(null);
    }

    public DialogListRoomFragment(onItemClickListerner listener, String addressId) {
        super(listener);
        this.addressId = addressId;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new RoomDialogAdapter(listData, getActivity());
    }

    @Override
    protected void loadData() {
        UserClient.getInstant().getAllRoomByAddress(addressId, new Response() {
            @Override
            public void CallBackSuccess(Object object) {
                final SDKCommonDef.GetAllRoom_01 allRoom = (SDKCommonDef.GetAllRoom_01) object;
                // The list and adapter are changed on the main thread, because the reply may
                // arrive on another thread and a ListView must see its data change on the UI
                // thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listData.clear();
                        // A reply with no room list leaves the dialog empty rather than failing.
                        if (allRoom.allrooms != null) {
                            for (SDKCommonDef.RoomEntity roomEntity : allRoom.allrooms) {
                                listData.add(roomEntity);
                            }
                        }
                        refresh();
                    }
                });
            }

            // On failure the list is left as it was.
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
            }
        });
    }
}
