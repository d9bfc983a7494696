/*
 * Callback contract through which an observer receives an EventSubjectType payload.
 */
package com.garleno.zzwcamera.iface;

import com.garleno.zzwteccamera.model.EventSubjectType;

public interface  EventObserver {
    void handleEvent(EventSubjectType data);
}
