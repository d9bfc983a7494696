/*
 * Single-method callback that reports a click by the clicked item's integer position.
 */
package com.garleno.zzwcamera.iface;

public interface  OnItemClickListerner{
    void onClick(int position);
}
