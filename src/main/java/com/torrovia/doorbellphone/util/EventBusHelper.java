/*
 * Wraps the default greenrobot EventBus. Subscribers register and unregister themselves, and each
 * post carries an EventMessage that pairs an int event code with an optional payload.
 */
package com.torrovia.doorbellphone.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    
    /**
     * Delivers only to subscribers registered on the default bus at posting time whose handler
     * accepts EventMessage.
     */
    public static void post(EventMessage message) {
        EventBus.getDefault().post(message);
    }
    
    public static void register(Object object) {
        EventBus.getDefault().register(object);
    }
    
    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }
    
    /**
     * The constructor is private, so instances come only from the build factories. A message built
     * without a payload has a null message.
     */
    public static class EventMessage {
        private int event;
        private EventMessage() {}
        private Object message;
        
        public int getEvent() {
            return event;
        }
        
        public Object getMessage() {
            return message;
        }
        
        public void setEvent(int event) {
            this.event = event;
        }
        
        public void setMessage(Object message) {
            this.message = message;
        }
        
        public static EventMessage build(int event) {
            EventMessage eventMessage = new EventMessage();
            eventMessage.setEvent(event);
            return eventMessage;
        }
        
        public static EventMessage build(int event, Object message) {
            EventMessage eventMessage = new EventMessage();
            eventMessage.setEvent(event);
            eventMessage.setMessage(message);
            return eventMessage;
        }
    }
}
