/*
 * Callback that hands back the newly entered name string when sure is invoked.
 */
package com.garleno.zzwcamera.iface;

public interface onEditDialogListerner {
    void sure(String newName);

}
