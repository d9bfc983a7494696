/*
 * Observer-list contract: implementers add and remove EventObserver instances and push an
 * EventSubjectType payload to them.
 */
package com.garleno.zzwcamera.iface;

import com.garleno.zzwteccamera.model.EventSubjectType;

public interface EventSubject {
    void registerObserver(EventObserver eventObserver);
    void noitfyObserver(EventSubjectType data);
    void removeObserver(EventObserver eventObserver);
}
