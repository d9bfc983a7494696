/*
 * List-row callbacks by position for click, delete and title edit, with no add action.
 */
package com.garleno.zzwcamera.iface;

public interface onRoomListListerner {
        void onItemClick(int position);
        void onItemDelete(int position);
        void onItemEditTitle(int position);
}
