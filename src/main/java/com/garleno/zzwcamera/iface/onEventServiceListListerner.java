/*
 * List-row callbacks for click, delete and title edit by position, plus an argument-free add-room
 * action.
 */
package com.garleno.zzwcamera.iface;

public interface onEventServiceListListerner {
        void onItemClick(int position);
        void onItemDelete(int position);
        void onItemEditTitle(int position);
        void onAddRoom();

}
