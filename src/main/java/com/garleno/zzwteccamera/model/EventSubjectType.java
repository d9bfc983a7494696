/*
 * Event kinds for dispatch to other modules; only EVENT_CONNECTED_SERVICE is defined.
 */
package com.garleno.zzwteccamera.model;

//与其他模块通讯的分发Type
public enum EventSubjectType {

    EVENT_CONNECTED_SERVICE; //Service Connected

    EventSubjectType() {
    }

}
