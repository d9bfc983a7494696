/*
 * Single-method callback that reports an item click by its integer position.
 */
package com.garleno.zzwcamera.iface;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(int position);
}
